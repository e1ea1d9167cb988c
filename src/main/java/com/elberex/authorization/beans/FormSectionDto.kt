package com.elberex.authorization.beans

/**
 * A section of the additional profile fields the user fills in during verification: its id, its
 * title and the fields in it.
 */
data class FormSectionDto(
    val id: Int = 0,
    val name: String? = null,
    val fields: List<FormFieldDto>? = null
)

/**
 * A field of a form section: the value the user gave, if any. Fields of type "dropdown" take
 * their value from a reference list.
 */
data class FormFieldDto(
    val id: Int = 0,
    val name: String? = null,
    val type: String? = null,
    val isRequired: Int = 0,
    val value: String? = null
)
