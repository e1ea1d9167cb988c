/*
 * Shows the discover list as an Android view driven by DiscoverMainPresenter. The presenter pushes
 * data in through refreshData and updateItem. Actions from the options menu, the filter dialog and
 * the adapter go back to the presenter. The filter dialog builds one checkbox per tag plus a sort
 * radio group; only on save does it write the checked states into the tags and hand them, with the
 * sort index, to the presenter. After data or filter changes the options menu is invalidated, so
 * prepareMenu re-evaluates filter and search visibility and the filter icon tint.
 */
package com.elberex.discover.screens.main

import android.app.Dialog
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.CheckBox
import android.widget.Checkable
import android.widget.LinearLayout
import android.widget.RadioGroup
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elberex.core.getModuleTitle
import com.elberex.core.di.annotations.IsTablet
import com.elberex.core.dialogs.NetworkDialogWrapper
import com.elberex.core.formatters.TimeFormatter
import com.elberex.core.services.Notifier
import com.elberex.core.services.favorites.FavoriteAddedSnackBar
import com.elberex.core.services.favorites.FavoriteRemovedSnackBar
import com.elberex.core.tint
import com.elberex.core.utils.DialogUtils
import com.elberex.core.utils.TintUtils
import com.elberex.discover.R
import com.elberex.discover.data.beans.DiscoverBean
import com.elberex.discover.data.beans.DiscoverCategoryBean
import com.elberex.discover.screens.main.adapter.DiscoverAdapter
import com.elberex.screens.android.screen.list.AndroidListView
import javax.inject.Inject

class DiscoverMainAndroidView @Inject constructor(
    @IsTablet private val isTablet: Boolean,
    private val timeFormatter: TimeFormatter,
    private val networkDialogWrapper: NetworkDialogWrapper
) : AndroidListView<DiscoverMainPresenter, DiscoverAdapter<DiscoverMainPresenter>>() {

    /**
     * Set only by showDialog; it holds the last filter dialog shown so that isDialogShowed can
     * tell whether it is still on screen.
     */
    private var dialog: Dialog? = null

    override fun createAdapter(): DiscoverAdapter<DiscoverMainPresenter> {
        return DiscoverAdapter(
            presenter,
            timeFormatter,
            presenter
        )
    }

    /**
     * Refreshes a single row by adapter position; when there is no adapter this does nothing.
     */
    fun updateItem(position: Int) {
        getAdapter()?.updateItem(position)
    }

    fun showCantPlayError() {
        Notifier.notify(root, R.string.common_error_data_not_loaded, Notifier.Length.LONG)
    }

    fun showErrorNetworkToast() {
        Notifier.notify(
            root,
            R.string.common_internet_connect_error_alert_text,
            Notifier.Length.LONG
        )
    }

    fun showFavoriteAddedMessage() {
        tint(this, R.drawable.ic_bookmark_active, R.color.favoriteActive)
        FavoriteAddedSnackBar(root)
    }

    fun showFavoriteRemovedMessage() {
        tint(this, R.drawable.ic_bookmark_active, R.color.favoriteActive)
        FavoriteRemovedSnackBar(root).show()
    }

    /**
     * Tablets get a three-column grid; other devices get a single vertical list that is not
     * reversed.
     */
    override fun createLayoutManager(): RecyclerView.LayoutManager =
        if (isTablet) GridLayoutManager(context, 3)
        else LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

    override fun getEmptyViewLayoutId(): Int {
        return R.layout.discover_placeholder
    }

    /**
     * sort is used as the child index in the radio group, so it must lie between zero and the
     * number of its children minus one; otherwise getChildAt returns null and the cast to
     * Checkable throws.
     */
    fun showDialog(tags: List<FilteredTag<DiscoverCategoryBean>>, sort: Int) {
        val dialogView = LayoutInflater.from(context)
            .inflate(R.layout.dialog_discover_filter, null, false)
        val radioGroup = dialogView.findViewById<RadioGroup>(R.id.radioGroup_1)
        val tagsContainer = dialogView.findViewById<LinearLayout>(R.id.view_tags)
        tagsContainer.removeAllViews()
        for (tag in tags) {
            tagsContainer.addView(getFilteredView(tag, tagsContainer))
        }
        val mode = radioGroup.getChildAt(sort) as Checkable
        mode.isChecked = true
        val dialogBuilder = AlertDialog.Builder(context).setView(dialogView)
            .setPositiveButton(R.string.common_save_button) { _, _ ->
                val index =
                    radioGroup.indexOfChild(radioGroup.findViewById(radioGroup.checkedRadioButtonId))
                // Copy the checkbox states back to the tags, matched by name
                for (i in 0 until tagsContainer.childCount) {
                    val layout = tagsContainer.getChildAt(i)
                    // findViewById also matches the view itself, so this finds the checkbox
                    // inflated by getFilteredView as long as that checkbox has the id item.
                    val checkBox = layout.findViewById<CheckBox>(R.id.item)
                    for (tag in tags) {
                        // Every tag whose name equals the checkbox text takes that checkbox's
                        // state. For example, with tags Art and Music, unchecking Music sets only
                        // the Music tag's isChecked to false.
                        if (tag.tagObject.name == checkBox.text.toString()) {
                            tag.isChecked = checkBox.isChecked
                        }
                    }
                }
                // Tags are changed only in this save handler, so Cancel leaves them as they were.
                // The sort index is the position of the checked radio button among the group's
                // children.
                presenter?.sortDataAndApplyToView(tags, index)
                // Rebuilds the menu so prepareMenu can show the filter icon for the new filter
                // state.
                activity.invalidateOptionsMenu()
            }.setNegativeButton(android.R.string.cancel, null)
        dialog = dialogBuilder.show()
        if (isTablet) {
            DialogUtils.resizeDialogWindow(dialog, dialogView, false)
        }
    }

    override fun isSwipeEnabled(): Boolean = true
    override fun useFixedSize(): Boolean = true

    fun refreshData(materials: List<DiscoverBean>) {
        // Replaces the adapter's items and rebuilds the menu, so filter and search visibility
        // follows whether the list is now empty.
        getAdapter()?.set(materials)
        activity.invalidateOptionsMenu()
    }

    /**
     * The video starts only if the user confirms the charge-limit dialog and bean is not null;
     * position is passed through unchanged.
     */
    fun showNetworkDialog(bean: DiscoverBean?, position: Int) {
        networkDialogWrapper.showNetworkDialog(
            context, R.string.common_3g_charge_limit_alert_text
        ) { _: DialogInterface?, _: Int ->
            if (bean != null) {
                presenter?.showVideo(bean, position)
            }
        }
    }

    fun isDialogShowed(): Boolean {
        return dialog != null && dialog!!.isShowing
    }

    private fun getFilteredView(item: FilteredTag<DiscoverCategoryBean>, parent: LinearLayout): View {
        val convertView = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_learn_discover_filter, parent, false)
            as CheckBox
        convertView.let {
            it.text = item.tagObject.name
            it.isChecked = item.isChecked
            // A click only notifies the presenter; the tag's state is copied from the checkbox
            // later, when the dialog is saved.
            it.setOnClickListener {
                presenter?.onTagClick()
            }
            return it
        }
    }

    override fun getMenuResourceId(): Int {
        return R.menu.menu_discover
    }

    override fun prepareMenu(menu: Menu) {
        super.prepareMenu(menu)
        // A missing adapter counts as having no data, which hides both the filter and search
        // items.
        val hasData = adapter != null && adapter!!.itemCount > 0
        val filterItem = menu.findItem(R.id.action_filter)
        val searchItem = menu.findItem(R.id.action_search)
        if (filterItem != null) {
            changeFilterAndSearchMenuVisibility(menu, hasData)
            // The tinted filter icon is set only when the presenter reports an active filter;
            // otherwise the icon is left untouched here.
            if (presenter?.isFiltered() == true) {
                filterItem.icon = TintUtils.setDrawableTint(
                    context,
                    R.drawable.ic_filter,
                    R.color.navBarElementActive
                )
            }
            filterItem.isVisible = hasData
        }
        searchItem?.isVisible = hasData
    }

    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        // Returns true for the three handled item ids and false for any other, so unhandled items
        // can be processed elsewhere.
        return when (menuItem.itemId) {
            R.id.action_search -> {
                presenter?.startSearchScreen()
                true
            }
            R.id.action_filter -> {
                presenter?.showDialog()
                true
            }
            R.id.action_refresh -> {
                presenter?.onRefresh()
                true
            }
            else -> false
        }
    }

    override fun getTitle(): String {
        return getModuleTitle(this)
    }

    private fun changeFilterAndSearchMenuVisibility(menu: Menu, isVisible: Boolean) {
        menu.findItem(R.id.action_filter).isVisible = isVisible
        menu.findItem(R.id.action_search).isVisible = isVisible
    }
}
