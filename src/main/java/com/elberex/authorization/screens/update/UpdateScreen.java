/*
 * A separate screen type that inherits everything from PlainScreen.
 */
package com.elberex.authorization.screens.update;

import com.elberex.core.screens.plain.PlainScreen;

public class UpdateScreen extends PlainScreen {
}
