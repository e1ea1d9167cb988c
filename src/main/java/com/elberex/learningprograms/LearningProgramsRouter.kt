/*
 * Builds the learning programs module's screen stack from a deeplink and opens its other screens
 * forward on top of the current one. start reads two segments, a kind and an id. It buffers the
 * list as root and, for a program link, that program's details above it.
 */
package com.elberex.learningprograms

import com.elberex.core.parser.Deeplink
import com.elberex.core.screens.BaseRouter
import com.elberex.learningprograms.data.db.tables.LearningProgramMaterial
import com.elberex.learningprograms.deeplinks.LearningProgramUrlConverter.Companion.SEGMENT_CATEGORIES
import com.elberex.learningprograms.deeplinks.LearningProgramUrlConverter.Companion.SEGMENT_PROGRAMS
import com.elberex.learningprograms.screens.details.LearningProgramDetailsArguments
import com.elberex.learningprograms.screens.details.LearningProgramDetailsScreen
import com.elberex.learningprograms.screens.details.LearningProgramMaterialArguments
import com.elberex.learningprograms.screens.details.LearningProgramMaterialScreen
import com.elberex.learningprograms.screens.main.LearningProgramsArguments
import com.elberex.learningprograms.screens.main.LearningProgramsScreen
import com.elberex.learningprograms.screens.tags.TagsArgument
import com.elberex.learningprograms.screens.tags.TagsScreen
import com.elberex.learningprograms.screens.test.TestAnswersArguments
import com.elberex.learningprograms.screens.test.answers.LearningProgramsMaterialTestAnswersScreen
import com.elberex.learningprograms.screens.test.grid_answers.LearningProgramsMaterialTestGridAnswersScreen
import com.elberex.router.Router
import com.elberex.screens.Screen
import javax.inject.Inject

/**
 * The learning programs module: the list (of a category, from ".../categories/{id}") at its root,
 * a program's details on top of it (".../programs/{id}").
 */
class LearningProgramsRouter @Inject constructor(router: Router<Screen<*, *, *, *, *>>) : BaseRouter(router) {

    override fun start(deeplink: Deeplink?) {
        // The segments are read in order, so the kind must come before the id; a missing or
        // non-numeric id becomes null.
        val segment = deeplink?.getNextSegmentOrNull()
        val id = deeplink?.getNextSegmentOrNull()?.toIntOrNull()
        addScreenToBuffer {
            // The category filter is passed only for a categories link: "categories/4" gives the
            // list of category 4, while "programs/12" gives the unfiltered list.
            setRoot(LearningProgramsScreen::class.java, LearningProgramsArguments(id.takeIf { segment == SEGMENT_CATEGORIES }))
        }
        // For "programs/12" the details of program 12 are buffered after the root; a non-numeric
        // id buffers no details.
        if (segment == SEGMENT_PROGRAMS && id != null) addScreenToBuffer { startDetailsScreen(id) }
    }

    fun startDetailsScreen(id: Int) = forward(LearningProgramDetailsScreen::class.java, LearningProgramDetailsArguments(id))

    /**
     * The callback travels inside the arguments, so the tags screen can hand the chosen tag back
     * to the caller.
     */
    fun startTagsScreen(categoryId: Int?, callback: (String) -> Unit) = forward(TagsScreen::class.java, TagsArgument(categoryId, callback))

    fun startMaterialScreen(material: LearningProgramMaterial) = forward(LearningProgramMaterialScreen::class.java,
        LearningProgramMaterialArguments(material.name, material.type, material.url ?: material.file?.url))

    /** The answers of a test; a test with image questions shows them in the grid. */
    fun startAnswersScreen(materialId: Int, grid: Boolean) = forward(
        if (grid) LearningProgramsMaterialTestGridAnswersScreen::class.java else LearningProgramsMaterialTestAnswersScreen::class.java,
        TestAnswersArguments(materialId)
    )
}
