package com.elberex.learningprograms.data.db.tables

import com.elberex.core.data.api.ApiFile
import com.elberex.core.data.api.Image
import com.elberex.core.services.ListDownloadable
import com.elberex.downloadable.DownloadItem
import com.elberex.downloadable.Downloadable
import com.google.gson.annotations.SerializedName

/**
 * A learning program as the server sends it (JSON keys in snake case): its sections of materials
 * (type link, pdf, html, scorm or test) with the user's results. numbering: none, sections
 * (1.1, 1.2, ...) or through (1, 2, ...).
 */
class LearningProgram {
    var id = 0
    var name = ""
    var order = 0
    var description: String? = null
    var imageWide: Image? = null
    var isRequired = false
    var inRating = false
    var numbering: String? = null
    var category = Category()
    var tags: List<String>? = null
    var sections: List<Section>? = null
    var statistic: ProgramStatistic? = null

    val materials: List<LearningProgramMaterial>
        get() = sections.orEmpty().flatMap { it.materials.orEmpty() }
}

class Category {
    var id = 0
    var name = ""
}

class Section {
    var id = 0
    var name = ""
    var materials: List<LearningProgramMaterial>? = null
}

/** The user's marks of a program: new to them, its results checked. */
class ProgramStatistic {
    var isNew = false
    var isChecked = false
}

class LearningProgramMaterial {
    var id = 0
    var name = ""
    var type = ""
    var url: String? = null
    var file: ApiFile? = null
    var points = 0
    var customSettings: HashMap<String, Any>? = null
    var statistic: LearningProgramMaterialStatistic? = null
    var hasImageQuestion = false
    var questions: List<Question>? = null
}

/** The user's result of a material; status completed, in_progress, failed or appointed. */
class LearningProgramMaterialStatistic {
    var percent = 0
    var status: String? = null
    var points = 0
    var data: String? = null
    var startTime = 0L
    var answers: List<Answer>? = null
}

class Answer {
    var questionId = 0
    var optionIds: List<Int>? = null
}

class Question {
    var id = 0
    var text = ""
    var image: Image? = null
    var options: List<Option> = emptyList()
}

class Option {
    var id = 0
    var text = ""
    var isCorrect = false
    var imageAnswer: ImageAnswer? = null
}

/** The image of an answer option, downloaded to the same place as an Image of that address. */
class ImageAnswer : Downloadable {
    var url: String? = null
    @SerializedName("size") private var bytes = 0L

    override fun getId(): Int = url?.hashCode() ?: 0
    override fun getType(): String = Image.TYPE
    override fun getSize(): Long = bytes.coerceAtLeast(0)
    override fun getItems(): List<DownloadItem> =
        url?.let { listOf(DownloadItem(it, it.substringBefore('?').substringAfterLast('/').ifEmpty { "image" }, bytes)) }.orEmpty()
}

/**
 * A program's files (of its pdf and scorm materials) for offline use; the images of each test
 * with image questions go as a set of their own, the one its answers screen looks for.
 */
class LearningProgramDownloadable(private val program: LearningProgram) : Downloadable {
    val imageSets: List<ListDownloadable>
        get() = program.materials.filter { it.hasImageQuestion }.map { material ->
            ListDownloadable(material.questions.orEmpty().flatMap { question ->
                question.options.mapNotNull { option -> option.imageAnswer?.takeIf { it.url != null } } +
                    listOfNotNull(question.image.takeIf { question.options.isNotEmpty() })
            })
        }

    override fun getId(): Int = program.id
    override fun getType(): String = "learning_programs"
    override fun getItems(): List<DownloadItem> = program.materials.mapNotNull { material ->
        material.file?.takeIf { it.url != null }?.let { DownloadItem(it.url, "${material.id}/${it.fileName}", it.size) }
    }
}

/** What the device sends: offline results, programs no longer new, checked results seen. */
class ChangesDto(val statistics: List<ProgramMaterialOfflineStatistic>, val isNew: List<Int>, val checked: List<Int>) {
    fun isEmpty() = statistics.isEmpty() && isNew.isEmpty() && checked.isEmpty()
}
