/*
 * A PlainScreen subclass that adds nothing to its parent.
 */
package com.elberex.core.screens.certificates.certificate;

import com.elberex.core.screens.plain.PlainScreen;

public class CertificateWithToolbarAndroidScreen extends PlainScreen {
}
