/*
 * Shows one test's name, status and score line, and opens the test through the evaluations module.
 * The presenter reads the material from the screen arguments and, when a test record exists,
 * refreshes it through the interactor before handing it to the view. If an attempt exists that is
 * neither checking nor checked, the presenter flags the record and syncs it. The view's open
 * button calls back into the presenter.
 */
package com.elberex.results.screens.test_scores

import android.view.View
import android.widget.TextView
import com.elberex.R
import com.elberex.core.app.BaseApp
import com.elberex.core.data.MaterialListBean
import com.elberex.core.services.configuration.ConfigurationManager
import com.elberex.results.ResultsAndroidRouter
import com.elberex.results.screens.attestation_common.AttestationArguments
import com.elberex.results.screens.main.STATUS_TEXTS
import com.elberex.screens.Screen
import com.elberex.screens.android.screen.base.AndroidView
import com.elberex.screens.types.base.presenter.Presenter
import javax.inject.Inject

/** A test's result: its status and scores; a checked result is marked seen (and sent) once shown. */
class TestScoresScreen @Inject constructor(presenter: TestScoresPresenter, view: TestScoresView, interactor: TestScoresInteractor) :
    Screen<ResultsAndroidRouter, TestScoresPresenter, TestScoresView, TestScoresInteractor, AttestationArguments>(presenter, view, interactor)

class TestScoresPresenter @Inject constructor() :
    Presenter<ResultsAndroidRouter, TestScoresView, TestScoresInteractor, AttestationArguments>() {

    override fun viewCreated() {
        // Without a test record, the material from the arguments is shown as it is, and nothing is
        // marked or synced.
        val test = interactor.getTest(arguments.material.id)
        if (test == null) {
            view.show(arguments.material)
            return
        }
        // The refreshed material, not the argument, drives both the view and the check below.
        val material = interactor.updateMaterial(arguments.material)
        view.show(material)
        // For example, currentTurn 1 with isChecking and isChecked both false marks the test.
        // currentTurn 0, or either flag true, shows the scores and changes nothing.
        if (material.currentTurn > 0 && !material.isChecking && !material.isChecked) {
            test.isChecked = true
            // The changed record is handed to syncIsChecked first, then sync is run once.
            interactor.syncIsChecked(test)
            interactor.sync()
        }
    }

    /**
     * Opens the test only when the configuration has an "evaluations" support module, passing that
     * module's id and the material id to the router. Otherwise the click does nothing.
     */
    fun onOpenTestClick() {
        BaseApp.getApplication().assembly.getInstance(ConfigurationManager::class.java)
            .getSupportModuleConfiguration("evaluations")
            ?.let { router.startTestScreen(it.id, arguments.material.id) }
    }
}

class TestScoresView : AndroidView<TestScoresPresenter>() {

    private lateinit var name: TextView
    private lateinit var status: TextView
    private lateinit var scores: TextView

    override fun getLayoutId() = R.layout.screen_test_scores

    override fun bindView(rootView: View) {
        name = rootView.findViewById(R.id.test_scores_name)
        status = rootView.findViewById(R.id.test_scores_status)
        scores = rootView.findViewById(R.id.test_scores_points)
        rootView.findViewById<View>(R.id.test_scores_open).setOnClickListener { presenter.onOpenTestClick() }
    }

    override fun getTitle(): String = context.getString(R.string.results_test_scores_title)

    fun show(material: MaterialListBean) {
        name.text = material.name
        // STATUS_TEXTS is indexed by the status ordinal, so its order must match the declaration
        // order of the status values.
        status.setText(STATUS_TEXTS[material.status.ordinal])
        // The format string gets four values in this order: user scores, max scores, current turn,
        // turns.
        scores.text = context.getString(R.string.results_test_scores_points, material.userScores, material.maxScores, material.currentTurn, material.turns)
    }
}
