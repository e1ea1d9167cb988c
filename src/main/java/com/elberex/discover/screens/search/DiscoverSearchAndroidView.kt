/*
 * Search screen for discover materials. It shows results as a vertical list, or a three-column
 * grid on tablets, and keeps the search action view expanded in the toolbar. Typed text is
 * debounced and passed to the presenter. The presenter also handles row taps, pushes results
 * through refreshData and single-row changes through updateItem, and calls the dialog and snackbar
 * methods for network, playback and favorite feedback. showed invalidates the options menu so the
 * toolbar menu, and with it the search view, is rebuilt.
 */
package com.elberex.discover.screens.search

import android.content.DialogInterface
import android.view.Menu
import android.view.MenuItem
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elberex.core.di.annotations.IsTablet
import com.elberex.core.dialogs.NetworkDialogWrapper
import com.elberex.core.formatters.TimeFormatter
import com.elberex.core.services.Notifier
import com.elberex.core.services.favorites.FavoriteAddedSnackBar
import com.elberex.core.services.favorites.FavoriteRemovedSnackBar
import com.elberex.core.view.CustomSearchView
import com.elberex.core.view.LogoController
import com.elberex.discover.R
import com.elberex.discover.data.beans.DiscoverBean
import com.elberex.discover.screens.main.adapter.DiscoverAdapter
import com.elberex.screens.android.screen.list.AndroidListView
import com.jakewharton.rxbinding2.support.v7.widget.RxSearchView
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class DiscoverSearchAndroidView @Inject constructor(
        @IsTablet private val isTablet: Boolean,
        private val timeFormatter: TimeFormatter,
        private val networkDialogWrapper: NetworkDialogWrapper,
        private val logoController: LogoController
) : AndroidListView<DiscoverSearchPresenter, DiscoverAdapter<DiscoverSearchPresenter>>() {
    /**
     * Assigned in prepareMenu from the search item's action view.
     */
    private lateinit var searchView: CustomSearchView
    override fun createAdapter(): DiscoverAdapter<DiscoverSearchPresenter> {
        // The presenter is passed both as presenter and as click listener, so it must implement
        // DiscoverClickListener.
        return DiscoverAdapter(presenter, timeFormatter, presenter)
    }

    fun refreshData(materials: List<DiscoverBean>) {
        adapter?.set(materials)
    }

    fun updateItem(position: Int) {
        adapter?.updateItem(position)
    }

    /**
     * Requires the adapter to exist already; the non-null assertion throws otherwise.
     */
    fun getItemsCount(): Int {
        return adapter!!.itemCount
    }

    fun showCantPlayError() {
        Notifier.notify(root, R.string.common_error_data_not_loaded, Notifier.Length.LONG)
    }

    fun showNetworkDialog(bean: DiscoverBean, position: Int) {
        // Confirming the dialog plays the same bean at the same position through the presenter.
        networkDialogWrapper.showNetworkDialog(context, R.string.common_3g_charge_limit_alert_text, DialogInterface.OnClickListener { _, _ -> presenter?.showVideo(bean, position) })
    }

    fun showErrorNetworkToast() {
        Notifier.notify(root, R.string.common_internet_connect_error_alert_text, Notifier.Length.LONG)
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        return if (isTablet) {
            GridLayoutManager(context, 3)
        } else LinearLayoutManager(context, RecyclerView.VERTICAL, false)
    }

    override fun showed() {
        super.showed()
        activity.invalidateOptionsMenu()
    }

    override fun getMenuResourceId(): Int {
        return R.menu.menu_search
    }

    override fun prepareMenu(menu: Menu) {
        super.prepareMenu(menu)
        val menuItem = menu.findItem(R.id.search)
        // Expanded before the listener below is set, so that listener's false from
        // onMenuItemActionExpand cannot block this first expansion.
        menuItem.expandActionView()
        menuItem.setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
            override fun onMenuItemActionExpand(item: MenuItem): Boolean {
                return false
            }

            // Returning false stops the action view from collapsing; leaving the search is handed
            // to the presenter instead.
            override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
                presenter?.closeSearchScreen()
                return false
            }
        })
        // Casts the action view from menu_search; any other view type throws ClassCastException.
        searchView = menuItem.actionView as CustomSearchView
        searchView.onActionViewExpanded()
        searchView.invalidate()
        // Search is triggered once typing pauses
        screen.addDisposable(RxSearchView.queryTextChanges(searchView)
                .debounce(400, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { searchText -> presenter?.search(searchText.toString()) })
        // Called once searchView is assigned, so a setQuery from the presenter at this point finds
        // it initialized.
        presenter?.onOptionsMenuPrepared()
        if (isTablet) {
            logoController.hideLogo()
        }
    }

    override fun getTitle(): String {
        return context.getString(R.string.discover_screen_title_text)
    }

    override fun getEmptyViewLayoutId(): Int {
        return R.layout.learn_search_placeholder
    }

    /**
     * submit is false, so the query is not submitted. The text change still enters the debounced
     * stream, so presenter.search runs about 400 ms later.
     */
    fun setQuery(query: String?) {
        if (searchView != null) {
            searchView.setQuery(query, false)
        }
    }

    fun showFavoriteAddedMessage() {
        FavoriteAddedSnackBar(root)
    }

    fun showFavoriteRemovedMessage() {
        FavoriteRemovedSnackBar(root)
    }

    /**
     * Returns false, so a selected menu item is not consumed here.
     */
    override fun onMenuItemSelected(item: MenuItem): Boolean {
        return false
    }
}
