package com.elberex.core.view.results_widget

import com.elberex.core.data.api.ApiFile
import com.elberex.core.data.api.Image

/** The data of a profile widget; its class follows the widget's type. */
interface WidgetData

/** A widget whose data is a plain list of items. */
class WidgetList<T> : ArrayList<T>(), WidgetData

/** Materials counted by outcome. */
class Amount(val success: Int, val failure: Int, val inProgress: Int) {
    val total: Int get() = success + failure + inProgress
}

/** The results of one material type (trainings, tests, interviews, learning_programs, events, all). */
class ResultData(val type: String, val amount: Amount)

class FavoritesData(val favorites: List<FavoriteWidgetDto>) : WidgetData

/** The user's place and points in the rating (shown in the header). */
class RatingData(val place: Int, val points: Int) : WidgetData

class ProfileRatingWidgetDataItem(val place: Int, val points: Int)

class ProfileResultsWidgetDataItem(val percent: Int, val count: Int)

/** A like (1) or unlike (0) of a discover video. */
class LikeDto(val id: Int, val liked: Int)

/** Marks the local (offline) widget set; reason 1: the server sent no widgets. */
class OfflineWidget(val reason: Int) : Widget(-1, "", -1, "offline", WidgetDataWrapper())

/** The badges of a "badge" widget and their categories, as the server sends them. */
class RewardData(val categories: List<Category>?, val badges: List<Badge>) : WidgetData {
    class Category(val id: Int, val name: String?)
    class Badge(
        val id: Int, val assignmentId: Int?, val name: String?, val description: String?, val categoryId: Int,
        val icon: ApiFile?, val scores: Int, val isAwarded: Boolean, val isNew: Boolean, val comment: String?, val awardDate: Long
    )
}

/** A "badge" widget reworked into the components its holder shows. */
class RewardDataComponent(val categories: List<com.elberex.core.data.ComponentData>, val badges: List<com.elberex.core.data.ComponentData>) : WidgetData

class Test(
    val id: Int, val name: String?, val order: Int, val isNew: Boolean = false, val currentScores: Int = 0,
    val maxScores: Int = 0, val currentTurn: Int = 0, val gradeLevel: Int = 0, val image: Image? = null
)

class TestData(val tests: Array<Test>) : WidgetData

class TrainingItem(
    val id: Int, val name: String?, val order: Int, val isNew: Int, val imageWide: Image?, val image: Image? = null, val isRequired: Int
)

class TrainingData(val trainings: Array<TrainingItem>) : WidgetData

class LearningProgramItem(
    val id: Int, val name: String?, val order: Int, val isNew: Int, val image: Image?, val imageWide: Image?, val duration: Int,
    val earnPoints: Int, val percent: Int, val status: String, val isRequired: Int, val inRating: Int, val maxPoints: Int
)

class LearningProgramData(val programs: Array<LearningProgramItem>) : WidgetData

/** A material of the month focus widget (also a discover video of the discover widget). */
class MonthFocus(
    val entityType: String, val entityId: Int, val name: String?, val categoryId: Int, val isLink: Boolean, val url: String?,
    var liked: Int, var likes: Int, var viewed: Int, var views: Int, val image: Image?
)

/** A discover video of the discover widget. */
class Discover(val id: Int, val name: String?, var liked: Int, var likes: Int, val views: Int, val image: Image?)

/** The video files of a favorite. */
class Video(val hd: ApiFile?, val sd: ApiFile?)
