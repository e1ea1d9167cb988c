/*
 * A distinct screen type that adds nothing to what PlainScreen does.
 */
package com.elberex.authorization.screens.verification.form.form_dropdown;

import com.elberex.core.screens.plain.PlainScreen;

public class FormDropDownScreen extends PlainScreen {
}
