package com.elberex.authorization.screens.auth2_screen;

import com.elberex.core.screens.plain.PlainScreen;

public class OAuth2WrapperScreen extends PlainScreen {
}
