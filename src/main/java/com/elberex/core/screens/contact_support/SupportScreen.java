package com.elberex.core.screens.contact_support;

import com.elberex.core.screens.plain.PlainScreen;

public class SupportScreen extends PlainScreen {
}
