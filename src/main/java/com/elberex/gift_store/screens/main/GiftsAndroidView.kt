/*
 * Shows the gift products in a paged grid with swipe refresh, a sorting dialog and an empty state,
 * and sends user actions to the presenter. The presenter drives the view back through setProducts,
 * addProducts, setPaginationMetaInfo and showSortingDialog. Shared flags tie the callbacks
 * together: paginationLoading goes up on a page request and down when data arrives, and bySwipe
 * picks which progress indicator is used. isError follows the empty view and hides the sort
 * action. bindView must run first, because the adapter is lateinit.
 */
package com.elberex.gift_store.screens.main

import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.GridLayoutManager
import com.elberex.core.getModuleTitle
import com.elberex.core.di.annotations.IsTablet
import com.elberex.core.services.Notifier
import com.elberex.core.services.time.ElberexTimeHandler
import com.elberex.core.services.time.TimeHandler
import com.elberex.core.utils.DialogUtils
import com.elberex.core.utils.TintUtils
import com.elberex.core.view.pagination.PaginationDownScrollListener
import com.elberex.core.view.pagination.PaginationListener
import com.elberex.core.view.pagination.PaginationMetaInfo
import com.elberex.gift_store.R
import com.elberex.gift_store.data.dtos.ProductDto
import com.elberex.gift_store.screens.common.GiftsCommonAndroidView
import com.elberex.gift_store.screens.main.adapter.GiftsAdapter
import com.elberex.screens.android.screen.list.EmptyDataObserver
import com.elberex.screens.android.screen.list.OnEmptyListener
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.jakewharton.rxbinding2.view.RxView
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection
import kotlinx.android.synthetic.main.dialog_sorting.view.*
import kotlinx.android.synthetic.main.screen_gifts.view.*
import java.io.IOException
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class GiftsAndroidView @Inject constructor(
    @IsTablet private val isTablet: Boolean,
    timeHandler: ElberexTimeHandler
) : GiftsCommonAndroidView<GiftsPresenter>(),
    StoreMenuDelegate,
    OnEmptyListener,
    SwipyRefreshLayout.OnRefreshListener,
    PaginationListener {

    /**
     * Exposes paginationLoading to the scroll listener, which gets this view as its
     * PaginationListener.
     */
    override val isLoading: Boolean
        get() = paginationLoading

    override fun getLayoutId(): Int = R.layout.screen_gifts

    override fun getMenuResourceId(): Int = R.menu.menu_gifts_main

    override fun getTitle(): String = getModuleTitle()

    private lateinit var adapter: GiftsAdapter
    private var dialog: AlertDialog? = null
    private var isError: Boolean = false
    private val timeHandler: TimeHandler = timeHandler
    /**
     * Built while the view is constructed, with 4 columns on tablets and 2 otherwise.
     */
    private var gridLayoutManager: GridLayoutManager = createLayoutManager()
    private val paginationScrollListener = PaginationDownScrollListener(this)
    private var bySwipe: Boolean = false
    private var paginationLoading: Boolean = false

    /**
     * Only the page number is forwarded; index is ignored. The flag stays up until setProducts or
     * addProducts clears it.
     */
    override fun onRequestItem(index: Int, page: Int) {
        presenter.onLoadPage(page)
        paginationLoading = true
    }

    /**
     * False when no dialog has been created yet.
     */
    fun isDialogShowed(): Boolean = dialog?.isShowing == true

    override fun bindView(view: View) {
        // Until this runs, any method that touches adapter throws
        // UninitializedPropertyAccessException.
        adapter = createAdapter()
        root.list.layoutManager = gridLayoutManager
        root.list.adapter = adapter
        root.list.addOnScrollListener(paginationScrollListener)
        // This view is the empty listener, so data changes reach onEmpty and onNotEmpty, which
        // toggle the empty view, the FAB and isError.
        adapter.registerAdapterDataObserver(EmptyDataObserver(adapter, this, 1))

        view.refresh_layout.apply {
            setOnRefreshListener(this@GiftsAndroidView)
            setColorSchemeResources(R.color.refresh_color)
        }

        // throttleFirst drops clicks that come within 600 ms of the last accepted one, so a double
        // tap calls onConditionsClick once.
        RxView.clicks(view.conditions)
            .throttleFirst(600, TimeUnit.MILLISECONDS)
            .subscribe { presenter.onConditionsClick() }
    }

    override fun onEmpty() {
        showEmptyView()
    }

    override fun onNotEmpty() {
        hideEmptyView()
    }

    /**
     * Shows the swipe refresh indicator when the refresh was started by a swipe.
     */
    override fun fadeInProgress() {
        if (bySwipe) {
            root.refresh_layout.post { root.refresh_layout.isRefreshing = true }
        } else {
            super.fadeInProgress()
        }
    }

    private fun createAdapter(): GiftsAdapter {
        return GiftsAdapter(presenter, timeHandler)
    }

    private fun createLayoutManager(): GridLayoutManager {
        // Position 0 returns the live spanCount, so on a phone item 0 fills both columns and later
        // items fill one column each. It stays full width after the span count changes.
        return GridLayoutManager(context, if (isTablet) 4 else 2).also { manager ->
            manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                // The first item stretches over the whole row
                override fun getSpanSize(position: Int): Int =
                    if (position == 0) manager.spanCount else 1
            }
        }
    }

    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        when (menuItem.itemId) {
            R.id.action_sorting -> {
                presenter.onSortingMenuClick()
                return true
            }
            else -> return super.onMenuItemSelected(menuItem)
        }
    }

    fun showConnectionError() {
        // Stops a swipe spinner that would otherwise stay shown after a failed refresh.
        root.refresh_layout.isRefreshing = false
        Notifier.notify(root, R.string.common_internet_connect_error_alert_text, Notifier.Length.LONG)
    }

    /**
     * Replaces the whole list and clears both loading indicators. addProducts below appends a page
     * and clears only the pagination flag.
     */
    fun setProducts(data: List<ProductDto>) {
        root.refresh_layout.isRefreshing = false
        paginationLoading = false
        adapter.setData(data)
    }

    fun addProducts(data: List<ProductDto>) {
        paginationLoading = false
        adapter.addData(data)
    }

    fun hideFab() {
        root.conditions.hide()
    }

    fun showFab() {
        // The FAB shows only when there is more than one item, so with just the full-width item 0
        // it stays hidden.
        if (adapter.itemCount > 1) {
            root.conditions.show()
        }
    }

    fun showSortingDialog(checkIndex: Int) {
        // Inflated against root without attaching it, so the root's layout params apply and the
        // dialog takes the view.
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_sorting, root as ViewGroup, false)
        val radioGroup = view.sorting_radio_group
        (radioGroup.getChildAt(checkIndex) as Checkable).isChecked = true
        dialog = MaterialAlertDialogBuilder(context)
            .setView(view)
            .setTitle(R.string.common_filter_sort_text)
            .setPositiveButton(R.string.common_filter_sort_text) { _, _ ->
                presenter.onApplySortingClick(
                    radioGroup.indexOfChild(
                        radioGroup.findViewById(radioGroup.checkedRadioButtonId)
                    )
                )
                activity.invalidateOptionsMenu()
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()

        // Only tablets resize the window. The let guards the nullable dialog that was just
        // assigned.
        if (isTablet) {
            dialog?.let { DialogUtils.resizeDialogWindow(it, view, false) }
        }
    }

    fun setNormalSpanCount() {
        // These setters use fixed counts of 4 and 2 whatever isTablet is. notifyDataSetChanged
        // rebinds the items so the span lookup runs with the new count.
        gridLayoutManager.spanCount = 4
        adapter.notifyDataSetChanged()
    }

    fun setSmallSpanCount() {
        gridLayoutManager.spanCount = 2
        adapter.notifyDataSetChanged()
    }

    fun showEmptyView() {
        // isError follows the empty state, not handleError, and prepareMenu reads it to hide the
        // sort action.
        isError = true
        root.empty_view.visibility = View.VISIBLE
        root.list.visibility = View.INVISIBLE
        hideFab()
    }

    fun hideEmptyView() {
        isError = false
        root.empty_view.visibility = View.GONE
        root.list.visibility = View.VISIBLE
        showFab()
    }

    override fun handleError(throwable: Throwable) {
        // Only an IOException stops the swipe spinner here; every throwable still goes to the base
        // handler.
        if (throwable is IOException) {
            root.refresh_layout.isRefreshing = false
        }
        super.handleError(throwable)
    }

    override fun fadeOutProgress() {
        if (bySwipe) {
            root.refresh_layout.post { root.refresh_layout.isRefreshing = false }
        } else {
            super.fadeOutProgress()
        }
        // Reset after every fade-out, so the next progress uses the base indicator unless another
        // swipe starts one.
        bySwipe = false
    }

    override fun prepareMenu(menu: Menu) {
        super.prepareMenu(menu)
        // The sort icon is tinted with the active colour while the presenter reports a filter
        // applied.
        menu.findItem(R.id.action_sorting).apply {
            this.isVisible = !isError
            this.icon = TintUtils.setDrawableTint(
                context,
                R.drawable.ic_sort,
                if (presenter.isFiltered) R.color.navBarElementActive else R.color.navBarElement
            )
        }
    }

    override fun onRefresh(direction: SwipyRefreshLayoutDirection?) {
        // Set before onRefresh so that any fadeInProgress called during the refresh picks the
        // swipe indicator. The swipe direction is ignored.
        bySwipe = true
        presenter.onRefresh()
    }


    fun setPaginationMetaInfo(paginationMetaInfo: PaginationMetaInfo) {
        // Replaces the paging metadata held by the scroll listener that calls onRequestItem.
        paginationScrollListener.paginationMeta = paginationMetaInfo
    }
}
