/*
 * Shows the results screen with three tabs: learning results filtered by type, certificates, and
 * KPI categories. The presenter keeps the selected tab and filter and launches each load on a
 * main-thread coroutine scope through the interactor. It hands the lists to the view, which draws
 * them as clickable text rows, and a failed load only shows a toast. The presenter also owns an
 * optional pane screen: showInPane replaces it, and showed, hided and destroy drive it alongside
 * the presenter's own. Each learning load first runs the attestation sync, and its outcome does
 * not stop the load.
 */
package com.elberex.results.screens.main

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.elberex.R
import com.elberex.core.data.Certificate
import com.elberex.core.data.MaterialListBean
import com.elberex.core.data.ResultType
import com.elberex.core.di.annotations.IsTablet
import com.elberex.core.services.synchronization.UpdateListener
import com.elberex.attestation.sync.AttestationSynchronizationService
import com.elberex.results.ResultsAndroidRouter
import com.elberex.results.services.KpiCategory
import com.elberex.results.services.ResultsApiService
import com.elberex.screens.Screen
import com.elberex.screens.ScreenArguments
import com.elberex.screens.android.screen.base.AndroidView
import com.elberex.screens.types.base.interactor.Interactor
import com.elberex.screens.types.base.presenter.Presenter
import com.elberex.tasks.screens.AnyScreen
import com.elberex.tasks.screens.assemble
import com.elberex.tasks.screens.attach
import javax.inject.Inject
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/** The text of each MaterialStatus, by ordinal. */
val STATUS_TEXTS = listOf(
    R.string.results_status_not_passed_yet, R.string.results_status_in_progress,
    R.string.results_status_passed, R.string.results_status_failed
)

/** tab: "learning", "certificates" or "kpi" (null: learning); resultType filters the learning tab. */
class MainResultsScreenArguments(val resultType: ResultType, val tab: String?) : ScreenArguments

/**
 * The results: the learning tab (the user's results, filtered by type), certificates and KPI. On a
 * tablet a result's details show in the pane beside the tabs (updateDualPaneScreen).
 */
class MainResultScreen @Inject constructor(presenter: MainResultPresenter, view: MainResultView, interactor: MainResultInteractor) :
    Screen<ResultsAndroidRouter, MainResultPresenter, MainResultView, MainResultInteractor, MainResultsScreenArguments>(presenter, view, interactor) {

    /**
     * Forwards to the presenter, which destroys the current pane screen and puts a new one of the
     * given type in its place.
     */
    fun updateDualPaneScreen(type: Class<out AnyScreen>, arguments: ScreenArguments?) = presenter.showInPane(type, arguments)
}

/**
 * The tab and filter are reset from the arguments on each viewCreated, while the pane screen
 * outlives the view and is reattached.
 */
class MainResultPresenter @Inject constructor() :
    Presenter<ResultsAndroidRouter, MainResultView, MainResultInteractor, MainResultsScreenArguments>() {

    private val scope = MainScope()
    private var tab = 0
    var filter = ResultType.None
        private set
    var pane: AnyScreen? = null
        private set

    override fun viewCreated() {
        // TABS.indexOf gives -1 for a null or unknown tab name, and -1 is clamped to 0. So
        // "certificates" opens tab 1, while null or "other" opens the learning tab.
        tab = TABS.indexOf(arguments?.tab).coerceAtLeast(0)
        filter = arguments?.resultType ?: ResultType.None
        // A pane assembled before the view existed was not attached by showInPane, so it is
        // attached here once the view is created.
        pane?.let { view.showPane(it) }
        selectTab(tab)
    }

    override fun showed() {
        val shown = pane
        // With no pane yet, each show asks the router for the select-material tablet screen;
        // otherwise the existing pane is told it is shown.
        if (shown == null) router.startSelectMaterialTabletScreen() else shown.showed()
    }

    override fun hided() {
        pane?.hided()
    }

    override fun destroy() {
        super.destroy()
        // Cancelling the scope cancels any load still running; the pane screen is destroyed after
        // it.
        scope.cancel()
        pane?.destroy()
    }

    fun selectTab(tab: Int) {
        // The tab is stored first; showTab then marks the tab and filter and clears the list, and
        // the launched load fills the list when it completes.
        this.tab = tab
        view.showTab(tab, filter)
        // MainScope dispatches on the main thread, so the view calls here run there while the
        // interactor's suspend calls wait.
        scope.launch {
            try {
                // Any tab index other than 0 or 1 loads the KPI list.
                when (tab) {
                    0 -> view.showLearning(interactor.getLearning(filter))
                    1 -> view.showCertificates(interactor.getCertificates())
                    else -> view.showKpi(interactor.getKpi())
                }
            } catch (e: Exception) {
                // A failed load leaves the list as showTab cleared it and shows a short toast.
                view.showLoadError()
            }
        }
    }

    /**
     * Filters only apply to the learning tab, so choosing one always switches to tab 0 and reloads
     * it.
     */
    fun selectFilter(filter: ResultType) {
        this.filter = filter
        selectTab(0)
    }

    /**
     * Destroys any previous pane before assembling the new one with this presenter's router. The
     * view attaches the new pane at once only if the screen's view already exists; otherwise
     * viewCreated attaches it.
     */
    fun showInPane(type: Class<out AnyScreen>, arguments: ScreenArguments?) {
        pane?.destroy()
        pane = assemble(type, router, arguments).also { if (screen.isViewCreated) view.showPane(it) }
    }

    /**
     * Only training, test, survey and learning-program results open a details screen, and other
     * types such as events do nothing. Trainings and programs pass the id, while tests and surveys
     * pass the whole material.
     */
    fun onMaterialClick(material: MaterialListBean) = when (material.type) {
        ResultType.Training -> router.startTrainingScoresStat(material.id)
        ResultType.Test -> router.startTestScoresStat(material)
        ResultType.Survey -> router.startSurveyScoresStat(material)
        ResultType.LearningPrograms -> router.startProgramStatisticScreen(material.id)
        else -> Unit
    }

    /**
     * The tablet flag is the view's injected IsTablet value.
     */
    fun onCertificateClick(certificate: Certificate) = router.startCertificateScreen(certificate, view.isTablet)

    fun onKpiClick(id: Int) = router.startKpiDetailsScreen(id)

    companion object {
        val TABS = listOf("learning", "certificates", "kpi")
    }
}

class MainResultInteractor @Inject constructor(
    private val api: ResultsApiService,
    private val attestationSync: AttestationSynchronizationService
) : Interactor() {

    /** The results of the type (None: all), in order; the tests' results are first brought to the device. */
    suspend fun getLearning(filter: ResultType): List<MaterialListBean> {
        // Bridges the callback-based sync into the coroutine. Both the end and the error resume
        // it, so a failed sync still goes on to fetch the server list.
        suspendCoroutine { done ->
            attestationSync.sync(object : UpdateListener {
                override fun onEndUpdate() = done.resume(Unit)
                override fun onError(e: Exception) = done.resume(Unit)
            })
        }
        // Example: with filter Survey and items A (Survey, order 3), B (Test, order 2) and C
        // (Survey, order 1), B is dropped and the result is [C, A].
        return api.getLearning().filter { filter == ResultType.None || it.type == filter }.sortedBy { it.order }
    }

    /**
     * Each entry from the server is unwrapped to its certificate.
     */
    suspend fun getCertificates() = api.getCertificates().map { it.certificate }

    suspend fun getKpi() = api.getKpi()
}

/**
 * Rows are built in code inside one list container; the tabs, filter row, list and pane containers
 * come from the layout.
 */
class MainResultView @Inject constructor(@IsTablet val isTablet: Boolean) : AndroidView<MainResultPresenter>() {

    private lateinit var tabs: List<TextView>
    private lateinit var filters: ViewGroup
    private lateinit var list: ViewGroup
    private lateinit var pane: ViewGroup

    override fun getLayoutId() = R.layout.screen_results_main

    override fun bindView(rootView: View) {
        filters = rootView.findViewById(R.id.results_filters)
        list = rootView.findViewById(R.id.results_list)
        pane = rootView.findViewById(R.id.results_pane)
        // The pane container is visible only on tablets.
        pane.visibility = if (isTablet) View.VISIBLE else View.GONE
        tabs = listOf(R.id.results_tab_learning, R.id.results_tab_certificates, R.id.results_tab_kpi).map { rootView.findViewById(it) }
        // A tab's position in this list is its index, which matches TABS and the presenter's when:
        // 0 learning, 1 certificates, 2 KPI.
        tabs.forEachIndexed { index, tab -> tab.setOnClickListener { presenter.selectTab(index) } }
        // One label is added per FILTERS entry in FILTERS order, and showTab relies on child i
        // matching FILTERS[i].
        FILTERS.forEach { (type, label) ->
            filters.addView(TextView(context).apply {
                setText(label)
                setPadding(PAD, PAD, PAD, PAD)
                setOnClickListener { presenter.selectFilter(type) }
            })
        }
    }

    fun showTab(tab: Int, filter: ResultType) {
        tabs.forEachIndexed { index, view -> view.isSelected = index == tab }
        filters.visibility = if (tab == 0) View.VISIBLE else View.GONE
        // Selects only the label whose type equals the current filter; for example, Test selects
        // child 2.
        for (i in 0 until filters.childCount) filters.getChildAt(i).isSelected = FILTERS[i].first == filter
        list.removeAllViews()
    }

    /**
     * STATUS_TEXTS is indexed by the status ordinal, so ordinal 2 shows the passed text; the
     * enum's order has to match that list.
     */
    fun showLearning(materials: List<MaterialListBean>) = show(materials) { material ->
        val status = STATUS_TEXTS[material.status.ordinal]
        // The type label is looked up in FILTERS, so each material's type needs an entry there,
        // because first throws when none matches.
        row("${material.name}\n${context.getString(FILTERS.first { it.first == material.type }.second)} · ${context.getString(status)}") {
            presenter.onMaterialClick(material)
        }
    }

    fun showCertificates(certificates: List<Certificate>) = show(certificates) { certificate ->
        row("${certificate.name}\n${certificate.materialName}") { presenter.onCertificateClick(certificate) }
    }

    /**
     * A missing fact or plan value is shown as 0.0.
     */
    fun showKpi(categories: List<KpiCategory>) = show(categories) { category ->
        row("${category.name}\n${context.getString(R.string.results_kpi_values, category.fact ?: 0.0, category.plan ?: 0.0)}") {
            presenter.onKpiClick(category.id)
        }
    }

    fun showPane(screen: AnyScreen) = attach(pane, activity, screen)

    fun showLoadError() = Toast.makeText(context, R.string.results_load_error, Toast.LENGTH_SHORT).show()

    /**
     * Clears the list and adds one row per item; an empty list gets only the empty-results label.
     */
    private fun <T> show(items: List<T>, row: (T) -> View) {
        list.removeAllViews()
        if (items.isEmpty()) list.addView(TextView(context).apply { setText(R.string.results_empty) })
        items.forEach { list.addView(row(it)) }
    }

    /**
     * Each row is a full-width text view that runs the given action when tapped.
     */
    private fun row(text: String, click: () -> Unit) = TextView(context).apply {
        this.text = text
        setPadding(PAD, PAD, PAD, PAD)
        layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        setOnClickListener { click() }
    }

    companion object {
        /**
         * Padding in pixels, since setPadding takes raw pixels.
         */
        private const val PAD = 24
        /**
         * Filter types paired with their labels. The order sets the filter row and the index
         * showTab matches, and the labels also serve as the type names in learning rows.
         */
        private val FILTERS = listOf(
            ResultType.None to R.string.results_filter_all,
            ResultType.Training to R.string.results_type_training,
            ResultType.Test to R.string.results_type_test,
            ResultType.Survey to R.string.results_type_survey,
            ResultType.Events to R.string.results_type_events,
            ResultType.LearningPrograms to R.string.results_type_programs
        )
    }
}
