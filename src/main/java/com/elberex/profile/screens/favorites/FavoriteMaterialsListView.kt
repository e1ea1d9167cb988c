/*
 * Runs the favorite materials list screen: it builds a menu with search, filter and sort actions,
 * passes user input to the presenter, and offers methods the presenter calls to update icons, list
 * rows, empty states and dialogs. Search text goes through a debounced Rx stream into
 * presenter.onSearchChange. The menu items are cached in fields during prepareMenu, and
 * presenter.onMenuPrepared runs only after they are set. Before that, calls such as setQuery or
 * filterApplied do nothing because of their null-safe access. Dialog results return through
 * onSortApplyClick, onFilterApplyClick, onGoToMaterialClick and onRemoveFromFavoriteClick.
 */
package com.elberex.profile.screens.favorites

import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import com.elberex.core.data.ComponentData
import com.elberex.core.services.Notifier
import com.elberex.core.string
import com.elberex.core.tint
import com.elberex.core.view.CustomSearchView
import com.elberex.profile.R
import com.elberex.screens.android.screen.list.AndroidListView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.jakewharton.rxbinding2.support.v7.widget.RxSearchView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class FavoriteMaterialsListView @Inject constructor() :
    AndroidListView<FavoriteMaterialsListPresenter, FavoriteMaterialsListAdapter>() {

    override fun getTitle(): String =
        context.resources.getString(R.string.common_favorites_text)

    override fun getLayoutId(): Int = R.layout.screen_list

    override fun getMenuResourceId(): Int = R.menu.menu_search_filter_sort

    /**
     * These stay null until prepareSearchView finds a CustomSearchView as the search action view,
     * and every method that uses them then does nothing.
     */
    private var searchItem: MenuItem? = null
    private var searchView: SearchView? = null
    private var filterItem: MenuItem? = null
    private var sortItem: MenuItem? = null

    /**
     * Filled in bindView in the order recently added, A–Z, Z–A; showSortDialog preselects by this
     * index and onSortApplyClick receives an index into it.
     */
    private var sortTypes: Array<String> = emptyArray()

    /**
     * Filter and sort are forwarded to the presenter, but the base class still gets every item and
     * its result is returned.
     */
    override fun onMenuItemSelected(menuItem: MenuItem):Boolean {
        when (menuItem.itemId) {
            R.id.filter -> presenter.onFilterClick()
            R.id.sort -> presenter.onSortClick()
        }
        return super.onMenuItemSelected(menuItem)
    }

    override fun bindView(view: View) {
        super.bindView(view)
        sortTypes = arrayOf(
            context.string(R.string.common_sort_recently_added_text),
            context.string(R.string.common_a_z_sorting_text),
            context.string(R.string.common_z_a_sorting_text)
        )
    }

    override fun createAdapter(): FavoriteMaterialsListAdapter =
        FavoriteMaterialsListAdapter(presenter)

    override fun prepareMenu(menu: Menu) {
        prepareSearchView(menu)
        super.prepareMenu(menu)
    }

    private fun prepareSearchView(menu: Menu) {
        val sort = menu.findItem(R.id.sort)
        val filter = menu.findItem(R.id.filter)
        val search = menu.findItem(R.id.search)
        (search.actionView as? CustomSearchView)
            ?.apply {
                // Without this, the expanded search field would stop at SearchView's default
                // maximum width instead of filling the toolbar.
                maxWidth = Integer.MAX_VALUE
                // skipInitialValue drops the text emitted on subscribe, debounce waits for 200 ms
                // without typing, and distinctUntilChanged suppresses repeats. For example, if
                // "ab" is typed, trimmed to "a" and retyped to "ab" within 200 ms, the second "ab"
                // is not sent. debounce emits on RxJava's computation scheduler, so observeOn
                // moves delivery back to the main thread.
                screen.addDisposable(RxSearchView.queryTextChanges(this)
                    .skipInitialValue()
                    .debounce(
                        200L,
                        TimeUnit.MILLISECONDS
                    )
                    .distinctUntilChanged()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer {
                        presenter.onSearchChange(it.toString())
                    })
                )
                // Sort and filter actions are hidden while the search field is expanded
                search.setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
                    // Returning true lets the expand or collapse go ahead.
                    override fun onMenuItemActionExpand(item: MenuItem): Boolean {
                        sort.isVisible = false
                        filter.isVisible = false
                        return true
                    }

                    override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
                        sort.isVisible = true
                        filter.isVisible = true
                        return true
                    }
                })
                searchItem = search
                searchView = this
                filterItem = filter
                sortItem = sort
                // Called last, so presenter calls made from here on find all four fields set.
                presenter.onMenuPrepared()
            }
    }

    fun setQuery(query: String) {
        // With submit false, the text is only set, but the change still passes through the query
        // stream above and reaches onSearchChange unless it equals the last value.
        searchView?.setQuery(query, false)
    }

    fun expandSearch() {
        searchItem?.expandActionView()
    }

    fun filterApplied() {
        // The active color marks a non-default filter, and filterByDefault restores the normal
        // color; the sort pair below works the same way.
        filterItem?.setIcon(this.tint(R.drawable.ic_filter, R.color.navBarElementActive))
    }

    fun filterByDefault() {
        filterItem?.setIcon(this.tint(R.drawable.ic_filter, R.color.navBarElement))
    }

    fun sortApplied() {
        sortItem?.setIcon(this.tint(R.drawable.ic_sort, R.color.navBarElementActive))
    }

    fun sortByDefault() {
        sortItem?.setIcon(this.tint(R.drawable.ic_sort, R.color.navBarElement))
    }

    /**
     * The three actions stay hidden until something shows them again; the collapse listener
     * re-shows sort and filter. Clearing emptyView first keeps repeated calls from stacking
     * placeholders.
     */
    fun showNoFavorites() {
        filterItem?.isVisible = false
        searchItem?.isVisible = false
        sortItem?.isVisible = false
        emptyView?.removeAllViews()
        emptyView?.addView(
            LayoutInflater.from(root.context).inflate(
                R.layout.favorites_empty,
                emptyView, false
            )
        )
    }

    /**
     * choose preselects an index in sortTypes. With a null listener, taps only move the check. OK
     * reads checkedItemPosition, which is -1 if nothing is checked, for example when choose is -1
     * and the user never taps.
     */
    fun showSortDialog(choose: Int) {
        MaterialAlertDialogBuilder(context)
            .setSingleChoiceItems(sortTypes, choose, null)
            .setTitle(R.string.common_filter_sort_text)
            .setNegativeButton(android.R.string.cancel) { dialog, _ -> dialog.cancel() }
            .setPositiveButton(android.R.string.ok) { dialog, _ ->
                presenter.onSortApplyClick((dialog as AlertDialog).listView.checkedItemPosition)
                dialog.dismiss()
            }
            .show()
    }

    /**
     * types and choices must be the same length. The presenter gets every toggle as it happens, so
     * cancelling does not undo toggles already reported. Only OK triggers onFilterApplyClick.
     */
    fun showFilterDialog(types: Array<String>, choices: BooleanArray) {
        MaterialAlertDialogBuilder(context)
            .setMultiChoiceItems(types, choices, presenter)
            .setTitle(R.string.common_filters_title_text)
            .setNegativeButton(android.R.string.cancel) { dialog, _ -> dialog.cancel() }
            .setPositiveButton(android.R.string.ok) { dialog, _ ->
                presenter.onFilterApplyClick()
                dialog.dismiss()
            }
            .create()
            .show()
    }

    /**
     * position is the adapter row and is passed back unchanged with the remove action. Each action
     * closes the sheet after forwarding.
     */
    fun showFavoriteActionsDialog(
        title: String,
        categoryName: String,
        categoryActionTitle: String,
        type: String,
        materialId: Int,
        categoryId: Int,
        time: Long?,
        position: Int
    ) {
        val dialog = BottomSheetDialog(root.context, R.style.BottomSheetDialogRound)
        // Passing root with attachToRoot false gives the layout proper params without adding it to
        // root.
        val layout = LayoutInflater.from(root.context).inflate(R.layout.dialog_favorite_actions, root as ViewGroup, false)
        dialog.setContentView(layout)
        val materialTitle = layout.findViewById<TextView>(R.id.material_title)
        materialTitle.text = title

        val parentCategory = layout.findViewById<TextView>(R.id.material_description)
        // Only learning programs show their parent category; other types use GONE so the line
        // takes no space.
        if (type=="learning_program")
            parentCategory.text = categoryName
        else {
            parentCategory.visibility = View.GONE
        }

        val goToCategory = layout.findViewById<TextView>(R.id.go_to_category)
        goToCategory.text = categoryActionTitle
        goToCategory.setOnClickListener {
            presenter.onGoToMaterialClick(type, categoryId, time)
            dialog.dismiss()
        }
        val removeFromFavorite = layout.findViewById<TextView>(R.id.remove_from_favorite)
        removeFromFavorite.setOnClickListener {
            presenter.onRemoveFromFavoriteClick(type, materialId, position)
            dialog.dismiss()
        }
        // After setContentView the layout sits inside the sheet container, which is what
        // BottomSheetBehavior.from needs.
        val parent = layout.parent as View
        val bottomSheetBehavior = BottomSheetBehavior.from(parent)
        dialog.setOnShowListener {
            // The layout height is known only once the view is laid out, so the peek height is set
            // on show to reveal the whole content.
            bottomSheetBehavior.peekHeight = layout.height
        }
        dialog.show()
    }

    fun showRemovedFromFavoriteToast() {
        Notifier.notify(root, R.string.common_removed_from_favorites_alert, Notifier.Length.LONG)
    }

    fun showNetworkError() {
        Notifier.notify(root, R.string.common_internet_connect_error_alert_text, Notifier.Length.LONG)
    }

    fun setData(data: List<ComponentData>) {
        adapter.setItems(data)
    }

    override fun hided() {
        super.hided()
        // Hiding the keyboard here keeps an open search field from leaving it on screen after the
        // screen is hidden.
        hideKeyboard()
    }

    fun removeFromList(position: Int){
        adapter.deleteItem(position)
    }

    fun showEmptyPlaceholder() {
        // Unlike showNoFavorites, this leaves the menu actions visible so the search or filter can
        // still be changed.
        emptyView?.removeAllViews()
        emptyView?.addView(
            LayoutInflater.from(root.context)
                .inflate(R.layout.empty_search_result_stub, emptyView, false)
        )
    }

}
