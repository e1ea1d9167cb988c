/*
 * An empty PlainScreen subclass with no members of its own.
 */
package com.elberex.core.screens.certificates.certificate_share;

import com.elberex.core.screens.plain.PlainScreen;

public class ShareCertificateWithToolbarAndroidScreen extends PlainScreen {
}
