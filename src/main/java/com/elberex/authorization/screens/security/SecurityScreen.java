/*
 * A distinct screen type; PlainScreen supplies all of its behaviour.
 */
package com.elberex.authorization.screens.security;

import com.elberex.core.screens.plain.PlainScreen;

public class SecurityScreen extends PlainScreen {
}
