/*
 * Shows one competencies test result and lets the user mark it as a favorite. The presenter loads
 * the result by the id in its arguments and hands it to the view. When the provider still marks
 * that test as new, the presenter records it and starts a competencies sync. The favorite flag
 * lives in the presenter's copy of the result. The view reads it back through isFavorite whenever
 * the options menu is rebuilt. The change is stored on an IO coroutine in the presenter's main
 * scope, which destroy cancels.
 */
package com.elberex.attestation.screens.competencies.competencies_result

import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.elberex.attestation.AttestationRouter
import com.elberex.attestation.R
import com.elberex.attestation.data.providers.competencies.CompetenciesIsNewProvider
import com.elberex.attestation.data.providers.competencies.CompetenciesProvider
import com.elberex.attestation.screens.common.competency.CompetencyResult
import com.elberex.attestation.screens.common.competency.CompetencyResultItem
import com.elberex.attestation.sync.competencies.CompetenciesSynchronizationService
import com.elberex.core.app.BaseApp
import com.elberex.core.services.synchronization.EmptyUpdateListener
import com.elberex.core.tint
import com.elberex.screens.Screen
import com.elberex.screens.ScreenArguments
import com.elberex.screens.android.screen.base.AndroidView
import com.elberex.screens.types.base.presenter.Presenter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import javax.inject.Inject

class CompetenciesResultArguments(val id: Int) : ScreenArguments

class CompetenciesResultScreen @Inject constructor(
    presenter: CompetenciesResultPresenter,
    view: CompetenciesResultView,
    interactor: CompetenciesResultInteractor
) : Screen<AttestationRouter, CompetenciesResultPresenter, CompetenciesResultView, CompetenciesResultInteractor, CompetenciesResultArguments>(presenter, view, interactor)

/**
 * The result of a competencies test; opening a new one clears its "new" mark.
 */
class CompetenciesResultPresenter :
    Presenter<AttestationRouter, CompetenciesResultView, CompetenciesResultInteractor, CompetenciesResultArguments>(),
    CoroutineScope by MainScope() {

    /**
     * Set in viewCreated. isFavorite and onFavoriteClick must not run before that, or the lateinit
     * access throws.
     */
    private lateinit var result: CompetencyResult

    override fun viewCreated() {
        super.viewCreated()
        result = interactor.getCompetency(arguments.id)
        view.show(result)
        val assembly = BaseApp.getApplication().assembly
        // Only a test the provider marks as new is recorded. A missing object gives null, which
        // fails the == true check, so nothing is recorded or synced.
        if (assembly.getInstance(CompetenciesProvider::class.java).getObject(result.id)?.isNew == true) {
            assembly.getInstance(CompetenciesIsNewProvider::class.java).addTest(result.id)
            // Starts a sync right away and ignores its outcome through the empty listener.
            assembly.getInstance(CompetenciesSynchronizationService::class.java).sync(EmptyUpdateListener())
        }
    }

    fun isFavorite() = result.isFavorite

    fun onFavoriteClick() {
        // The result is a data class, so it is replaced by a copy with the flipped flag. The menu
        // rebuild that follows calls prepareMenu, which reads the new flag through isFavorite.
        result = result.copy(isFavorite = !result.isFavorite)
        view.invalidateMenu()
        // The store call runs on the IO dispatcher so it does not block the UI. If it is still
        // pending when the screen is destroyed, the cancel in destroy stops it.
        launch(Dispatchers.IO) { interactor.setFavorite(result.id, result.name, result.isFavorite) }
    }

    override fun destroy() {
        // Cancels the MainScope so any pending favorite write ends with the screen.
        cancel()
        super.destroy()
    }
}

class CompetenciesResultView : AndroidView<CompetenciesResultPresenter>() {

    override fun getLayoutId() = R.layout.screen_competencies_result

    override fun bindView(rootView: View) {}

    override fun getTitle(): String = context.getString(R.string.competencies_result_title)

    override fun getMenuResourceId() = R.menu.menu_favorite

    /**
     * Runs each time the menu is built or invalidated. The active icon is tinted with the favorite
     * colour; the inactive one is the plain drawable.
     */
    override fun prepareMenu(menu: Menu?) {
        menu?.findItem(R.id.favorite)?.icon =
            if (presenter.isFavorite()) tint(R.drawable.ic_bookmark_active, R.color.favoriteActive)
            else context.getDrawable(R.drawable.ic_bookmark)
    }

    override fun onMenuItemSelected(item: MenuItem?): Boolean {
        // Returning false leaves any other menu item unconsumed.
        if (item?.itemId != R.id.favorite) return false
        presenter.onFavoriteClick()
        return true
    }

    /**
     * Does nothing when the view has no activity.
     */
    fun invalidateMenu() = activity?.invalidateOptionsMenu()

    fun show(result: CompetencyResult) {
        root.findViewById<TextView>(R.id.competency_name).text = result.name
        root.findViewById<TextView>(R.id.competency_percent).text = context.getString(R.string.competencies_result_percent, result.percent)
        // The turns count both picks the plural form and fills the number into it. For example, 1
        // gives the singular form with "1".
        root.findViewById<TextView>(R.id.competency_turns).text =
            context.resources.getQuantityString(R.plurals.competencies_result_turns_left, result.turnsCount, result.turnsCount)
        root.findViewById<TextView>(R.id.competency_date).text = result.completedDate
        fill(R.id.competency_best, R.id.competency_best_title, result.best)
        fill(R.id.competency_worst, R.id.competency_worst_title, result.worst)
    }

    private fun fill(listId: Int, titleId: Int, items: List<CompetencyResultItem>) {
        val list = root.findViewById<LinearLayout>(listId)
        // The list is cleared first, so a second call does not add its rows twice.
        list.removeAllViews()
        items.forEach { item ->
            list.addView(TextView(context).apply { text = context.getString(R.string.competencies_result_item, item.name, item.progress) })
        }
        // The title is hidden when its list is empty. For example, a result with no worst
        // competencies shows only the best block.
        root.findViewById<View>(titleId).visibility = if (items.isEmpty()) View.GONE else View.VISIBLE
    }
}
