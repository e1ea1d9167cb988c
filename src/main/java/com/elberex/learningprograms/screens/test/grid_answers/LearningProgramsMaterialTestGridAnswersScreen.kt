/*
 * Connects the shared test-answers presenter to the interactor of image-question tests. It
 * forwards the same three data hooks as the plain variant, with false for getMaterial's second
 * argument. It also overrides contentLoaded, so the interactor decides whether the answers can be
 * shown at all. The screen binds it with the shared view and TestAnswersArguments.
 */
package com.elberex.learningprograms.screens.test.grid_answers

import com.elberex.attestation.screens.tests.process.TestSettingsProvider
import com.elberex.learningprograms.LearningProgramsRouter
import com.elberex.learningprograms.data.db.tables.LearningProgramMaterial
import com.elberex.learningprograms.screens.test.TestAnswersArguments
import com.elberex.learningprograms.screens.test.TestAnswersPresenter
import com.elberex.learningprograms.screens.test.TestAnswersView
import com.elberex.screens.Screen
import javax.inject.Inject

/** The answers of a test with image questions; offline, only once its images are downloaded. */
class LearningProgramsMaterialTestGridAnswersPresenter @Inject constructor(settingsProvider: TestSettingsProvider) :
    TestAnswersPresenter<LearningProgramsMaterialTestGridAnswersInteractor>(settingsProvider) {
    override fun material(id: Int) = interactor.getMaterial(id, false)
    override fun questions(id: Int) = interactor.getQuestions(id)
    override fun statistic(id: Int) = interactor.getStatistic(id)
    /**
     * Checked before the settings or statistic are read; false ends the screen with the
     * images-missing message, titled with the material's name.
     */
    override fun contentLoaded(material: LearningProgramMaterial) = interactor.contentLoaded(material)
}

class LearningProgramsMaterialTestGridAnswersScreen @Inject constructor(
    presenter: LearningProgramsMaterialTestGridAnswersPresenter,
    view: TestAnswersView,
    interactor: LearningProgramsMaterialTestGridAnswersInteractor
) : Screen<LearningProgramsRouter, LearningProgramsMaterialTestGridAnswersPresenter, TestAnswersView, LearningProgramsMaterialTestGridAnswersInteractor, TestAnswersArguments>(presenter, view, interactor)
