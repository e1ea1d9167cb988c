package com.elberex.core.screens.certificates.certificate_share

import com.elberex.core.data.Certificate
import com.elberex.screens.ScreenArguments

/**
 * The certificate to share.
 */
class ShareCertificateArguments(val certificate: Certificate?) : ScreenArguments
