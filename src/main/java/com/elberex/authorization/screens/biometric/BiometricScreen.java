/*
 * A distinct screen type whose behaviour all comes from PlainScreen.
 */
package com.elberex.authorization.screens.biometric;

import com.elberex.core.screens.plain.PlainScreen;

public class BiometricScreen extends PlainScreen {
}
