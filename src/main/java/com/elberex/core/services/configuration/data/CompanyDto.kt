package com.elberex.core.services.configuration.data

import java.io.Serializable

/** The company of the configuration: {"id", "name"}. */
data class CompanyDto(
    val id: Int = 0,
    val name: String? = null
) : Serializable
