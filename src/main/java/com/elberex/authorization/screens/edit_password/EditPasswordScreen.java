/*
 * A screen type that adds nothing to what PlainScreen provides.
 */
package com.elberex.authorization.screens.edit_password;

import com.elberex.core.screens.plain.PlainScreen;

public class EditPasswordScreen extends PlainScreen {
}
