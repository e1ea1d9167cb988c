/*
 * Its own screen type; PlainScreen supplies all of its behaviour.
 */
package com.elberex.authorization.screens.license;

import com.elberex.core.screens.plain.PlainScreen;

public class LicenseScreen extends PlainScreen {
}
