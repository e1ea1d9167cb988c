/*
 * A distinct screen type; PlainScreen supplies all of its behaviour unchanged.
 */
package com.elberex.authorization.screens.verification.info.group;

import com.elberex.core.screens.plain.PlainScreen;

public class InfoGroupDropDownScreen extends PlainScreen {
}
