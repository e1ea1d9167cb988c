package com.elberex.attestation.data.db.interviews

import com.elberex.core.data.api.Image
import com.j256.ormlite.field.DataType
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import java.io.Serializable

/**
 * An interview (a survey of the evaluations module), as stored on the device and as the server
 * sends it.
 */
@DatabaseTable(tableName = "interviews")
class Interview {
    @DatabaseField(id = true) var id: Int = 0
    @DatabaseField var name: String = ""
    @DatabaseField var description: String? = null
    @DatabaseField(columnName = "level_id") var levelId: Int = 0
    @DatabaseField(columnName = "question_count") var questionCount: Int = 0
    @DatabaseField(columnName = "is_new") var isNew: Boolean = false
    @DatabaseField(columnName = "is_favorite") var isFavorite: Boolean = false
}

@DatabaseTable(tableName = "interview_levels")
class InterviewLevel {
    @DatabaseField(id = true) var id: Int = 0
    @DatabaseField var name: String = ""
}

@DatabaseTable(tableName = "interview_questions")
class InterviewQuestion {
    @DatabaseField(id = true) var id: Int = 0
    @DatabaseField(columnName = "interview_id", index = true) var interviewId: Int = 0
    @DatabaseField var text: String? = null
    @DatabaseField(dataType = DataType.SERIALIZABLE) var image: Image = Image()
    @DatabaseField(dataType = DataType.SERIALIZABLE) var options: ArrayList<InterviewOption> = ArrayList()
}

/** An answer option of a question: a text, or an image. */
class InterviewOption(var text: String? = null, var imageAnswer: Image? = null) : Serializable
