package com.elberex.attestation.data.dto.tests

/** A question of a test as the server sends it. */
class AttestationItemDTO(val id: Int = 0, val text: String? = null)
