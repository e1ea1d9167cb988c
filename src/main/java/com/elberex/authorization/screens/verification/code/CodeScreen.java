/*
 * Its own screen type, adding nothing to what PlainScreen provides.
 */
package com.elberex.authorization.screens.verification.code;

import com.elberex.core.screens.plain.PlainScreen;

public class CodeScreen extends PlainScreen {
}
