/*
 * Behaves exactly as PlainScreen; it only gives that screen another type.
 */
package com.elberex.core.screens.certificates.certificate_share;

import com.elberex.core.screens.plain.PlainScreen;

public class ShareCertificateAndroidScreen extends PlainScreen {
}
