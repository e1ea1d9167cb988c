/*
 * Connects the shared test-answers presenter to the interactor of ordinary test materials. Each
 * hook forwards the material id, with false as getMaterial's second argument, and contentLoaded
 * keeps its default of true. The screen binds this presenter, the shared TestAnswersView and the
 * interactor under TestAnswersArguments.
 */
package com.elberex.learningprograms.screens.test.answers

import com.elberex.attestation.screens.tests.process.TestSettingsProvider
import com.elberex.learningprograms.LearningProgramsRouter
import com.elberex.learningprograms.screens.test.TestAnswersArguments
import com.elberex.learningprograms.screens.test.TestAnswersPresenter
import com.elberex.learningprograms.screens.test.TestAnswersView
import com.elberex.screens.Screen
import javax.inject.Inject

class LearningProgramsMaterialTestAnswersPresenter @Inject constructor(settingsProvider: TestSettingsProvider) :
    TestAnswersPresenter<LearningProgramsMaterialTestAnswersInteractor>(settingsProvider) {
    override fun material(id: Int) = interactor.getMaterial(id, false)
    override fun questions(id: Int) = interactor.getQuestions(id)
    /**
     * The statistic is taken as non-null; its percent sets the header and its answers fill the
     * question rows.
     */
    override fun statistic(id: Int) = interactor.getStatistic(id)
}

class LearningProgramsMaterialTestAnswersScreen @Inject constructor(
    presenter: LearningProgramsMaterialTestAnswersPresenter,
    view: TestAnswersView,
    interactor: LearningProgramsMaterialTestAnswersInteractor
) : Screen<LearningProgramsRouter, LearningProgramsMaterialTestAnswersPresenter, TestAnswersView, LearningProgramsMaterialTestAnswersInteractor, TestAnswersArguments>(presenter, view, interactor)
