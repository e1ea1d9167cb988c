package com.elberex.core.data.beans

import com.elberex.core.data.user.Chief
import com.j256.ormlite.field.DataType
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

/**
 * What the profile of a user holds besides the User: the manager, the answers to the company's
 * profile form and the state of the personal data form. Kept per user id.
 */
@DatabaseTable(tableName = "profile_data")
class ProfileDataBean() {

    @DatabaseField(id = true, columnName = "user_id")
    var userId: Int = 0

    @DatabaseField(columnName = "chief", dataType = DataType.SERIALIZABLE)
    var chief: Chief? = null

    @DatabaseField(columnName = "form_answers", dataType = DataType.SERIALIZABLE)
    private var storedFormAnswers: ArrayList<FormAnswerDto>? = null

    @DatabaseField(columnName = "personal_data", dataType = DataType.SERIALIZABLE)
    var personalData: PersonalDataDto? = null

    val formAnswers: List<FormAnswerDto>?
        get() = storedFormAnswers

    constructor(
        userId: Int,
        chief: Chief?,
        formAnswers: List<FormAnswerDto>?,
        personalData: PersonalDataDto?
    ) : this() {
        this.userId = userId
        this.chief = chief
        this.storedFormAnswers = formAnswers?.let { ArrayList(it) }
        this.personalData = personalData
    }
}
