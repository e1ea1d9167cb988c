package com.elberex.authorization.screens.verification.form

import com.elberex.authorization.beans.FormSectionDto
import com.elberex.screens.ScreenArguments

/**
 * The sections of the additional fields (empty: still to be loaded), the section shown, and the
 * step's place in the verification chain.
 */
class FormsArguments(
    val sections: List<FormSectionDto>,
    val sectionIndex: Int,
    val index: Int,
    val length: Int
) : ScreenArguments
