/*
 * Renders the profile dashboard for ProfileMainPresenter and sends its taps, menu choices and
 * pull-to-refresh back to the presenter. Two ProfileWidgetsAdapter instances hold the progress and
 * data tabs. Both are lateinit and created in bindView, so bindView has to run before any method
 * that shows widgets or marks favorites. The presenter drives everything else through setters, and
 * the menu title is worked out from messagesCount each time the options menu is prepared.
 */
package com.elberex.profile.screens.profile

import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elberex.core.data.api.ApiFile
import com.elberex.core.data.api.Image
import com.elberex.core.getModuleTitle
import com.elberex.core.services.Notifier
import com.elberex.core.view.ElberexImageComponentView
import com.elberex.core.view.results_widget.Widget
import com.elberex.core.view.results_widget.WidgetDataWrapper
import com.elberex.profile.ProfileAndroidRouter
import com.elberex.profile.R
import com.elberex.screens.android.screen.base.AndroidView
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout
import javax.inject.Inject

/**
 * The profile dashboard: the user's name, avatar and rating or results in the header, the
 * progress and data tabs of widgets, the sync error banner, and the messages entry of the menu.
 */
class UserProfileMainView @Inject constructor() : AndroidView<ProfileMainPresenter>() {

    private lateinit var progressAdapter: ProfileWidgetsAdapter
    private lateinit var dataAdapter: ProfileWidgetsAdapter
    /**
     * Read only by prepareMenu; setNewMessagesCount changes it and invalidates the menu so that
     * the title is rebuilt.
     */
    private var messagesCount = 0

    override fun getLayoutId() = R.layout.screen_profile_main

    override fun getTitle(): String = getModuleTitle()

    override fun getMenuResourceId() = R.menu.menu_profile

    /**
     * Both adapters share the presenter. The tab buttons switch tabs inside the view, while the
     * sync banner and the pull refresh go to the presenter.
     */
    override fun bindView(rootView: View) {
        progressAdapter = ProfileWidgetsAdapter(presenter)
        dataAdapter = ProfileWidgetsAdapter(presenter)
        list(R.id.profile_progress_list, progressAdapter)
        list(R.id.profile_data_list, dataAdapter)
        rootView.findViewById<View>(R.id.profile_tab_progress).setOnClickListener { showTab(ProfileAndroidRouter.PROGRESS) }
        rootView.findViewById<View>(R.id.profile_tab_data).setOnClickListener { showTab(ProfileAndroidRouter.DATA) }
        rootView.findViewById<View>(R.id.profile_sync_error).setOnClickListener { presenter.onSyncClick() }
        rootView.findViewById<SwipyRefreshLayout>(R.id.profile_refresh).setOnRefreshListener { presenter.onRefreshClick() }
    }

    private fun list(id: Int, adapter: ProfileWidgetsAdapter) = root.findViewById<RecyclerView>(id).apply {
        layoutManager = LinearLayoutManager(context)
        this.adapter = adapter
    }

    private fun text(id: Int): TextView = root.findViewById(id)

    /**
     * A count of zero or less shows the plain title; 3 formats profile_messages_count with 3. A
     * menu without this item is left unchanged.
     */
    override fun prepareMenu(menu: Menu) {
        menu.findItem(R.id.profile_messages)?.title =
            if (messagesCount > 0) context.getString(R.string.profile_messages_count, messagesCount) else context.getString(R.string.profile_messages)
    }

    /**
     * Handled items notify the presenter and return true; any other item goes to the base class.
     */
    override fun onMenuItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        R.id.profile_messages -> true.also { presenter.onMessagesClick() }
        R.id.profile_refresh_item -> true.also { presenter.onRefreshClick() }
        else -> super.onMenuItemSelected(item)
    }

    fun invalidateOptionsMenu() {
        activity?.invalidateOptionsMenu()
    }

    fun setNewMessagesCount(count: Int) {
        messagesCount = count
        invalidateOptionsMenu()
    }

    /** Shows tab 0 (progress) or 1 (data). */
    fun showTab(tab: Int) {
        // A tab value other than PROGRESS or DATA hides both lists and deselects both buttons.
        root.findViewById<View>(R.id.profile_progress_list).visibility = if (tab == ProfileAndroidRouter.PROGRESS) View.VISIBLE else View.GONE
        root.findViewById<View>(R.id.profile_data_list).visibility = if (tab == ProfileAndroidRouter.DATA) View.VISIBLE else View.GONE
        text(R.id.profile_tab_progress).isSelected = tab == ProfileAndroidRouter.PROGRESS
        text(R.id.profile_tab_data).isSelected = tab == ProfileAndroidRouter.DATA
    }

    /** Marks a block new (flag 1) or not; block 1 is the favorites. */
    fun changeIsNew(block: Int, flag: Int) {
        // Only the data adapter holds the favorites entry, so other blocks are ignored; any flag
        // other than 1 clears the mark.
        if (block == 1) dataAdapter.favoritesNew = flag == 1
    }

    fun showProgress(widgets: List<Widget>) {
        progressAdapter.widgets = widgets
    }

    /** The data tab: the server's or local data widgets, then the downloads, settings and about entries. */
    fun showProfileData(widgets: List<Widget>) {
        // The fixed entries come after the given widgets, so they are always last. Each is a
        // Widget with id -1, a -1 field, an empty WidgetDataWrapper and the type downloads,
        // settings or info. They render through the WidgetDataWrapper branch of
        // ProfileWidgetsAdapter, and tapping the title sends their type to the presenter.
        dataAdapter.widgets = widgets + listOf(
            "downloads" to R.string.profile_downloads, "settings" to R.string.profile_settings, "info" to R.string.profile_info
        ).map { Widget(-1, context.getString(it.second), -1, it.first, WidgetDataWrapper()) }
    }

    fun hideRating() {
        text(R.id.profile_header).visibility = View.GONE
    }

    /**
     * Rating, materials and empty rating share one header TextView; each call replaces its text
     * and click action and makes it visible.
     */
    fun showRating(id: Int, place: Int, points: Int) = header(context.getString(R.string.profile_rating_text, place, points)) {
        presenter.onWidgetClick("rating", id, null)
    }

    /**
     * When clickable is false the header still takes taps but does nothing.
     */
    fun showMaterials(percent: Int, count: Int, clickable: Boolean) = header(context.getString(R.string.profile_materials_text, percent, count)) {
        if (clickable) presenter.onWidgetClick("results", null, null)
    }

    fun showEmptyRating() = header(context.getString(R.string.profile_no_rating)) { presenter.onWidgetClick("rating", null, null) }

    private fun header(value: String, click: () -> Unit) = text(R.id.profile_header).apply {
        text = value
        visibility = View.VISIBLE
        setOnClickListener { click() }
    }

    fun setUserName(name: String?, lastName: String?) {
        // Null parts are skipped: a first name alone gives just that name, and two nulls give an
        // empty text.
        text(R.id.profile_name).text = listOfNotNull(name, lastName).joinToString(" ")
    }

    fun setUserAvatar(avatar: ApiFile?) {
        // A null avatar passes null to setImage.
        root.findViewById<ElberexImageComponentView>(R.id.profile_avatar).setImage(avatar?.let { Image(it) })
    }

    fun showPlaceholder() {
        root.findViewById<View>(R.id.profile_placeholder).visibility = View.VISIBLE
    }

    /**
     * Also stops the pull-to-refresh spinner, so hideErrorMessage ends a running refresh too.
     */
    fun hidePlaceholder() {
        root.findViewById<View>(R.id.profile_placeholder).visibility = View.GONE
        root.findViewById<SwipyRefreshLayout>(R.id.profile_refresh).isRefreshing = false
    }

    fun hideErrorMessage() = hidePlaceholder()

    fun showSyncError() {
        text(R.id.profile_sync_error).visibility = View.VISIBLE
    }

    fun hideSyncError() {
        text(R.id.profile_sync_error).visibility = View.GONE
    }

    fun showNoNetworkToast() = Notifier.notify(root, R.string.common_internet_connect_error_alert_text, Notifier.Length.LONG)

    fun showToastErrorOffline() = showNoNetworkToast()

    /**
     * Falls back to the no-connection text when the error has no message.
     */
    fun showError(error: Throwable) {
        Toast.makeText(context, error.message ?: context.getString(R.string.common_internet_connect_error_alert_text), Toast.LENGTH_LONG).show()
    }
}
