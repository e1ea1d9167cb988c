/*
 * A screen type of its own that adds no members to PlainScreen.
 */
package com.elberex.authorization.screens.verification.password;

import com.elberex.core.screens.plain.PlainScreen;

public class PasswordScreen extends PlainScreen {
}
