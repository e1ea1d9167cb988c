/*
 * A screen type of its own, with all behaviour inherited from PlainScreen.
 */
package com.elberex.authorization.screens.verification.info;

import com.elberex.core.screens.plain.PlainScreen;

public class InfoScreen extends PlainScreen {
}
