/*
 * Its own screen type; everything it does comes from PlainScreen.
 */
package com.elberex.authorization.screens.restore.input_code;

import com.elberex.core.screens.plain.PlainScreen;

public class InputCodeScreen extends PlainScreen {
}
