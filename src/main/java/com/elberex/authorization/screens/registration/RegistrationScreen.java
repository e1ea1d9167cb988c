/*
 * A separate screen type that adds no behaviour to PlainScreen.
 */
package com.elberex.authorization.screens.registration;

import com.elberex.core.screens.plain.PlainScreen;

public class RegistrationScreen extends PlainScreen {
}
