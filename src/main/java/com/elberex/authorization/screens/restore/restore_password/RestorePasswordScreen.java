/*
 * A screen type with no members of its own, built on PlainScreen.
 */
package com.elberex.authorization.screens.restore.restore_password;

import com.elberex.core.screens.plain.PlainScreen;

public class RestorePasswordScreen extends PlainScreen {
}
