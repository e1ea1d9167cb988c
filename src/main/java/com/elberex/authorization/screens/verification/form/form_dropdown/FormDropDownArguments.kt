package com.elberex.authorization.screens.verification.form.form_dropdown

import com.elberex.screens.ScreenArguments

/**
 * The form field whose value is picked from its reference list.
 */
class FormDropDownArguments(val fieldId: Int, val fieldName: String?) : ScreenArguments
