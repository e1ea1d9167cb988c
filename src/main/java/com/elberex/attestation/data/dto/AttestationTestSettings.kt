package com.elberex.attestation.data.dto

/** The default settings of the evaluations module: those of its tests. */
class AttestationTestSettings(val tests: Map<String, Any>? = null)
