/*
 * A test-answers screen whose presenter reads a material, its questions and the user's statistic
 * through abstract hooks that each subclass wires to its own interactor. It then builds the rows
 * that the view shows. viewCreated stops early with a single message row when the material is
 * absent or its content is not loaded. Otherwise the first row is a passed or failed header,
 * followed by one row per question. The view keeps the title for getTitle and fades out its
 * progress once the rows arrive.
 */
package com.elberex.learningprograms.screens.test

import com.elberex.R
import com.elberex.attestation.screens.tests.process.TestSettingsProvider
import com.elberex.core.data.ComponentData
import com.elberex.core.data.DescriptionComponent
import com.elberex.core.data.IsTitleComponent
import com.elberex.core.data.TitleComponent
import com.elberex.core.data.common.TestSettings
import com.elberex.learningprograms.LearningProgramsRouter
import com.elberex.learningprograms.data.db.tables.LearningProgramMaterial
import com.elberex.learningprograms.data.db.tables.LearningProgramMaterialStatistic
import com.elberex.learningprograms.data.db.tables.Question
import com.elberex.learningprograms.screens.RowsAdapter
import com.elberex.screens.ScreenArguments
import com.elberex.screens.android.screen.list.AndroidListView
import com.elberex.screens.android.screen.list.ListPresenter
import com.elberex.screens.types.base.interactor.Interactor
import javax.inject.Inject

/**
 * The material id; the presenter passes it unchanged to all three data hooks.
 */
class TestAnswersArguments(val materialId: Int) : ScreenArguments

/**
 * The user's answers of a program's test: the result (passed at the "percent_good" of the test
 * settings: the app's, the module's, the test's own), then each question with, by
 * "show_answers_mode", nothing (0), the user's answers (1) or these and the correct ones (2).
 */
abstract class TestAnswersPresenter<I : Interactor>(private val settingsProvider: TestSettingsProvider) :
    ListPresenter<LearningProgramsRouter, TestAnswersView, I, TestAnswersArguments>() {

    /**
     * A null result ends the screen with the missing-answers message and no title.
     */
    protected abstract fun material(id: Int): LearningProgramMaterial?
    protected abstract fun questions(id: Int): List<Question>
    protected abstract fun statistic(id: Int): LearningProgramMaterialStatistic
    /**
     * Defaults to true; a subclass returns false to stop the screen before any settings or
     * statistic are read.
     */
    protected open fun contentLoaded(material: LearningProgramMaterial) = true

    override fun viewCreated() {
        super.viewCreated()
        val id = arguments.materialId
        val material = material(id) ?: return view.showMessage(null, R.string.lp_answers_missing)
        if (!contentLoaded(material)) return view.showMessage(material.name, R.string.lp_answers_images_missing)
        // The provider's settings are merged with the material's own custom settings, and the
        // merged percentGood and showAnswersMode drive the rest.
        val settings = settingsProvider.settings.merge(TestSettings(material.customSettings))
        val statistic = statistic(id)
        // A null percentGood means a threshold of 0. For example, percent 70 against percentGood
        // 80 fails, while 80 against 80 passes.
        val passed = statistic.percent >= (settings.percentGood ?: 0)
        val context = view.context
        val rows = mutableListOf(ComponentData(IsTitleComponent, TitleComponent(context.getString(
            if (passed) R.string.lp_answers_passed else R.string.lp_answers_failed, statistic.percent))))
        questions(id).forEach { question ->
            val chosen = statistic.answers?.firstOrNull { it.questionId == question.id }?.optionIds.orEmpty()
            // Joined with ", " in the order of the question's options, not the order the user
            // chose them. For example, choosing C then A over options A, B, C gives "A, C".
            val yours = question.options.filter { it.id in chosen }.joinToString { it.text }
            val correct = question.options.filter { it.isCorrect }.joinToString { it.text }
            // A null mode counts as 0; any value other than 0 or 1 (2, or even 5) shows both the
            // user's and the correct answers.
            rows += ComponentData(TitleComponent(question.text), DescriptionComponent(when (settings.showAnswersMode ?: 0) {
                0 -> null
                1 -> context.getString(R.string.lp_answers_yours, yours)
                else -> context.getString(R.string.lp_answers_yours_correct, yours, correct)
            }))
        }
        view.show(material.name, rows)
    }
}

class TestAnswersView @Inject constructor() : AndroidListView<TestAnswersPresenter<*>, RowsAdapter>() {

    private var name: String? = null

    override fun createAdapter() = RowsAdapter(null)

    override fun getTitle(): String? = name

    /**
     * Stores the title for getTitle, sets it on the action bar when there is one, replaces the
     * rows and hides the progress.
     */
    fun show(title: String?, rows: List<ComponentData>) {
        name = title
        actionBar?.setTitle(title)
        adapter.setItems(rows)
        fadeOutProgress()
    }

    /**
     * Wraps the message string in a single title row, so an error looks like a one-row list.
     */
    fun showMessage(title: String?, message: Int) = show(title, listOf(ComponentData(TitleComponent(context.getString(message)))))
}
