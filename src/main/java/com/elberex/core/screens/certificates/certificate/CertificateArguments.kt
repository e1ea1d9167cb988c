package com.elberex.core.screens.certificates.certificate

import com.elberex.core.data.Certificate
import com.elberex.screens.ScreenArguments

/**
 * The certificate a certificate screen shows.
 */
class CertificateArguments(val certificate: Certificate?) : ScreenArguments
