/*
 * A screen type of its own; everything it does comes from PlainScreen.
 */
package com.elberex.authorization.screens.verification.form;

import com.elberex.core.screens.plain.PlainScreen;

public class FormScreen extends PlainScreen {
}
