/*
 * Renders an employee's profile and forwards taps to `EmployeeDetailsPresenter`. `bindView` builds
 * two widget lists and wires the favourite, button and empty-view taps. The presenter then drives
 * the setters, which look views up under `root` on each call. One header text view is shared by
 * the rating, materials and no-rating states, so whichever setter runs last decides what it shows
 * and what a tap does.
 */
package com.elberex.myteam.screens.employee_details

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elberex.R
import com.elberex.core.data.Reward
import com.elberex.core.data.api.ApiFile
import com.elberex.core.data.api.Image
import com.elberex.core.services.Notifier
import com.elberex.core.services.time.ElberexTimeHandler
import com.elberex.core.view.ElberexImageComponentView
import com.elberex.core.view.results_widget.Widget
import com.elberex.profile.screens.profile.ProfileWidgetsAdapter
import com.elberex.screens.android.screen.base.AndroidView
import javax.inject.Inject

/** An employee's profile: header (name, avatar, rating or results, last active), favourite bar, rewards button, widgets. */
class EmployeeDetailsView @Inject constructor(private val timeHandler: ElberexTimeHandler) : AndroidView<EmployeeDetailsPresenter>() {

    /**
     * Two adapters over the same presenter: one fills the progress list, the other the profile
     * data list.
     */
    private lateinit var progressAdapter: ProfileWidgetsAdapter
    private lateinit var dataAdapter: ProfileWidgetsAdapter

    override fun getLayoutId() = R.layout.screen_employee_details

    override fun getTitle(): String = context.getString(R.string.team_employee_title)

    /**
     * Adapters must be created here before `showProgress` or `showProfileData` are called, since
     * both are `lateinit`.
     */
    override fun bindView(rootView: View) {
        progressAdapter = ProfileWidgetsAdapter(presenter)
        dataAdapter = ProfileWidgetsAdapter(presenter)
        listOf(R.id.employee_progress_list to progressAdapter, R.id.employee_data_list to dataAdapter).forEach { (id, adapter) ->
            rootView.findViewById<RecyclerView>(id).apply { layoutManager = LinearLayoutManager(context); this.adapter = adapter }
        }
        rootView.findViewById<View>(R.id.employee_favorite).setOnClickListener { presenter.onFavoriteClick() }
        rootView.findViewById<View>(R.id.employee_fab).setOnClickListener { presenter.onFabClick() }
        // Tapping the empty view asks the presenter to reload.
        rootView.findViewById<View>(R.id.employee_empty).setOnClickListener { presenter.onRefreshClick() }
    }

    /**
     * Looks views up under `root`, so it and every setter below work only once the view is bound.
     */
    private fun text(id: Int): TextView = root.findViewById(id)

    private fun show(id: Int, visible: Boolean) {
        root.findViewById<View>(id).visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Each call makes the header visible and replaces its click listener. With a null click the
     * tap does nothing, so a materials header's tap does not linger after a switch to rating.
     */
    private fun header(value: String, click: (() -> Unit)?) = text(R.id.employee_header).apply {
        text = value
        visibility = View.VISIBLE
        setOnClickListener { click?.invoke() }
    }

    /**
     * Hides the shared header, whichever state it held.
     */
    fun hideRating() = show(R.id.employee_header, false)
    /**
     * Place and points fill the rating string, e.g. place 3 and 120 points. The `id` parameter is
     * not used in the text.
     */
    fun showRating(id: Int, place: Int, points: Int) = header(context.getString(R.string.profile_rating_text, place, points), null)
    /**
     * The percent and count come from the interactor's results ratio. Tapping opens the results
     * widget through the presenter, with no further arguments.
     */
    fun showMaterials(percent: Int, count: Int) = header(context.getString(R.string.profile_materials_text, percent, count)) {
        presenter.onWidgetClick("results", null, null)
    }
    fun showEmptyRating() = header(context.getString(R.string.profile_no_rating), null)
    fun showEmptyView() = show(R.id.employee_empty, true)
    fun hideEmptyView() = show(R.id.employee_empty, false)
    fun showFab() = show(R.id.employee_fab, true)
    fun hideFab() = show(R.id.employee_fab, false)

    fun showProgress(widgets: List<Widget>) {
        progressAdapter.widgets = widgets
    }

    fun showProfileData(widgets: List<Widget>) {
        dataAdapter.widgets = widgets
    }

    /**
     * Null parts are dropped before joining. ("Ann", null) gives "Ann", and both null give an
     * empty name.
     */
    fun setUserName(name: String?, lastName: String?) {
        text(R.id.employee_name).text = listOfNotNull(name, lastName).joinToString(" ")
    }

    /**
     * A null file passes a null image to the avatar view.
     */
    fun setUserAvatar(avatar: ApiFile?) {
        root.findViewById<ElberexImageComponentView>(R.id.employee_avatar).setImage(avatar?.let { Image(it) })
    }

    fun setIsFavoriteActive() = favorite(true)
    fun setIsFavoriteInactive() = favorite(false)

    /**
     * Selection state and label change together. When active, the label offers removal; when
     * inactive, it offers adding.
     */
    private fun favorite(active: Boolean) = text(R.id.employee_favorite).run {
        isSelected = active
        setText(if (active) R.string.team_favorite_remove else R.string.team_favorite_add)
    }

    fun showFavoriteBar() = show(R.id.employee_favorite, true)
    fun hideFavoriteBar() = show(R.id.employee_favorite, false)

    /**
     * The timestamp in seconds is formatted relative to now by the time handler, and the row is
     * made visible in the same call.
     */
    fun setLastActive(seconds: Long) {
        text(R.id.employee_last_active).text = context.getString(R.string.team_last_active, timeHandler.getRelativeDateWithoutDay(context, seconds))
        show(R.id.employee_last_active, true)
    }

    fun hideLastActive() = show(R.id.employee_last_active, false)
    fun showPlaceholder() = show(R.id.employee_placeholder, true)
    fun hidePlaceholder() = show(R.id.employee_placeholder, false)
    /**
     * Each message is shown as a long notice anchored to the root view.
     */
    fun showConnectionError() = Notifier.notify(root, R.string.common_internet_connect_error_alert_text, Notifier.Length.LONG)
    /**
     * Passes the reward straight back to the presenter.
     */
    fun showRewardDetails(reward: Reward) = presenter.showRewardDetails(reward)
    fun showFavoriteAddedMessage() = Notifier.notify(root, R.string.team_favorite_added, Notifier.Length.LONG)
    fun showFavoriteRemovedMessage() = Notifier.notify(root, R.string.team_favorite_removed, Notifier.Length.LONG)
}
