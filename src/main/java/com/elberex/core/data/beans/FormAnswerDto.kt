package com.elberex.core.data.beans

import java.io.Serializable

/**
 * The user's answer to a field of the company's profile form: {"id", "name", "answer"}.
 */
data class FormAnswerDto(
    val id: Int = 0,
    val name: String? = null,
    val answer: String? = null
) : Serializable
