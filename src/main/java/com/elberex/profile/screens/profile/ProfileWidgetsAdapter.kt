/*
 * Lays out profile widgets in a RecyclerView and routes every tap to the shared presenter's
 * onWidgetClick with a type, an id and an extra value. Widget.type chooses the view type.
 * Favorites and month_focus get card group holders from the core library. Every other type gets a
 * LinesHolder, which rebuilds one TextView per item according to the class of the widget's data.
 * Assigning widgets or favoritesNew rebinds every row; changing the contents of the current list
 * without assigning it does not.
 */
package com.elberex.profile.screens.profile

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elberex.core.app.BaseApp
import com.elberex.core.data.Category
import com.elberex.core.data.ComponentData
import com.elberex.core.data.ItemComponent
import com.elberex.core.data.ResultType
import com.elberex.core.data.TitleDescriptionComponent
import com.elberex.core.data.beans.PersonalDataDto
import com.elberex.core.screens.profile.BaseProfileMainPresenter
import com.elberex.core.screens.profile.progress.WidgetGroupHolder
import com.elberex.core.screens.profile.progress.discover.adapter.DiscoverPair
import com.elberex.core.screens.profile.progress.favorites.FavoritesHolder
import com.elberex.core.screens.profile.progress.month_focus.adapter.MonthFocusAdapter
import com.elberex.core.services.ModuleDescriptionProvider
import com.elberex.core.view.results_widget.Discover
import com.elberex.core.view.results_widget.LearningProgramData
import com.elberex.core.view.results_widget.MonthFocus
import com.elberex.core.view.results_widget.OfflineWidget
import com.elberex.core.view.results_widget.ResultData
import com.elberex.core.view.results_widget.RewardData
import com.elberex.core.view.results_widget.RewardDataComponent
import com.elberex.core.view.results_widget.TestData
import com.elberex.core.view.results_widget.TrainingData
import com.elberex.core.view.results_widget.Widget
import com.elberex.core.view.results_widget.WidgetDataWrapper
import com.elberex.core.view.results_widget.WidgetList
import com.elberex.profile.R

/** The widgets of a profile tab: favorites and month focus as card rows, the others as lines. */
class ProfileWidgetsAdapter(private val presenter: BaseProfileMainPresenter<*, *, *, *, *>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Rows in display order; the setter reports a full data change, so no per-item animations run.
     */
    var widgets: List<Widget> = emptyList()
        set(value) { field = value; notifyDataSetChanged() }

    /** Whether the favorites are new to the user (the "New" mark of their entry). */
    var favoritesNew = false
        set(value) { field = value; notifyDataSetChanged() }

    override fun getItemCount() = widgets.size

    /**
     * Types 1 and 2 choose the group holders in onCreateViewHolder; any other string, such as
     * "trainings", gives 0 and a LinesHolder.
     */
    override fun getItemViewType(position: Int) = when {
        widgets[position].type == "favorites" -> 1
        widgets[position].type == "month_focus" -> 2
        else -> 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            // Both group holders inflate the same core widget_group layout; they differ only in
            // their adapter and in what their widget click sends.
            1 -> FavoritesHolder(inflater.inflate(com.elberex.core.R.layout.widget_group, parent, false), presenter)
            2 -> MonthFocusHolder(inflater.inflate(com.elberex.core.R.layout.widget_group, parent, false), presenter)
            else -> LinesHolder(inflater.inflate(R.layout.item_profile_widget, parent, false))
        }
    }

    /**
     * MonthFocusHolder goes through the WidgetGroupHolder branch and LinesHolder through its own;
     * a holder of neither kind gets no bind call.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is WidgetGroupHolder<*, *> -> holder.bind(widgets[position])
            is LinesHolder -> holder.bind(widgets[position])
        }
    }

    /**
     * The widget click sends month_focus with no id and no extra, and the items are handed
     * straight to MonthFocusAdapter.
     */
    private class MonthFocusHolder(view: View, presenter: BaseProfileMainPresenter<*, *, *, *, *>) :
        WidgetGroupHolder<MonthFocusAdapter, WidgetList<MonthFocus>>(view, presenter) {
        override fun onWidgetClick() = presenter.onWidgetClick("month_focus", null, null)
        override fun setItems(items: WidgetList<MonthFocus>) { adapter.items = items }
        /**
         * Each new holder takes the ModuleDescriptionProvider from the app assembly for its
         * adapter.
         */
        override fun createAdapter() =
            MonthFocusAdapter(BaseApp.getApplication().assembly.getInstance(ModuleDescriptionProvider::class.java), presenter)
    }

    /** A widget as its name and one line per item; a tap on a line or on the name goes to the presenter. */
    private inner class LinesHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val title: TextView = view.findViewById(R.id.profile_widget_title)
        private val lines: LinearLayout = view.findViewById(R.id.profile_widget_items)

        /**
         * Appends a TextView with a minimum height of 96 pixels to the lines container and returns
         * it so the caller can change it later; with a null click, no listener is set.
         */
        private fun line(text: String, click: (() -> Unit)?) = TextView(itemView.context).also {
            it.text = text
            it.minHeight = 96
            click?.let { c -> it.setOnClickListener { c() } }
            lines.addView(it)
        }

        fun bind(widget: Widget) {
            val context = itemView.context
            val type = widget.type
            title.text = widget.name
            // An empty name hides the title, but its click listener is still set.
            title.visibility = if (widget.name.isEmpty()) View.GONE else View.VISIBLE
            title.setOnClickListener { presenter.onWidgetClick(type, null, null) }
            // Recycled holders still hold the lines of their previous widget, so the old lines
            // must be removed before the new ones are added.
            lines.removeAllViews()
            // The branch follows the runtime class of widget.data; data of any other class leaves
            // the row with only its title.
            when (val data = widget.data) {
                is TrainingData -> data.trainings.forEach { t -> line(t.name ?: "") { presenter.onWidgetClick(type, t.id, null) } }
                is TestData -> data.tests.forEach { t -> line(t.name ?: "") { presenter.onWidgetClick(type, t.id, null) } }
                is LearningProgramData -> data.programs.forEach { p -> line("${p.name} · ${p.percent}%") { presenter.onWidgetClick(type, p.id, null) } }
                is RewardDataComponent -> {
                    // Each category line sends the category's id and a Category built from its id
                    // and name. An item that is not a RewardData.Category shows an empty line that
                    // does nothing when tapped.
                    data.categories.forEach { c ->
                        val category = c[ItemComponent::class.java]?.item as? RewardData.Category
                        line(category?.name ?: "") { category?.let { presenter.onWidgetClick(type, it.id, Category(it.id, it.name)) } }
                    }
                    // Badge lines come after all category lines.
                    data.badges.forEach { b -> badgeLine(b) }
                }
                is PersonalDataDto -> line(context.getString(R.string.profile_personal_data)) { presenter.onWidgetClick("personal_data", widget.id, null) }
                is WidgetDataWrapper -> when {
                    // In this branch the OfflineWidget check comes first, so an offline widget
                    // never shows a favorites count; only reason 2 adds a line, and other reasons
                    // leave just the title.
                    widget is OfflineWidget -> if (widget.reason == 2) line(context.getString(R.string.profile_offline_widget), null)
                    // A negative favoritesCount draws no line, while 0 still draws the count line.
                    data.favoritesCount >= 0 -> {
                        val text = context.getString(R.string.profile_favorites_count, data.favoritesCount)
                        // With favoritesNew set, the new-status text follows the count after a
                        // middle dot, for example "<count text> · <new text>".
                        line(if (favoritesNew) "$text · ${context.getString(R.string.common_new_status_text)}" else text) {
                            presenter.onWidgetClick("favorites", null, widget)
                        }
                    }
                }
                is WidgetList<*> -> data.forEach { item ->
                    when (item) {
                        is ResultData -> line("${item.type}: ${item.amount.success}/${item.amount.total}") {
                            // The line reads type: success/total, for example "trainings: 3/5",
                            // and a tap sends the ResultType mapped from the type string as the
                            // extra.
                            presenter.onWidgetClick(type, null, resultType(item.type))
                        }
                        is Discover -> discoverLine(type, item)
                    }
                }
            }
        }

        private fun badgeLine(badge: ComponentData) {
            val text = badge[TitleDescriptionComponent::class.java]
            val reward = badge[ItemComponent::class.java]?.item
            // The badge's ItemComponent item is sent as the extra, together with an empty trailing
            // callback.
            line("${text?.description} ${text?.title}") { presenter.onWidgetClick("badge", null, reward) { } }
        }

        /**
         * Draws two lines per discover item: its name, which opens the item by id, and a like
         * line. Tapping the like line sends a DiscoverPair whose callback redraws that line from
         * an updated Discover, so the count and the selected state change without rebinding the
         * list.
         */
        private fun discoverLine(type: String, item: Discover) {
            line(item.name ?: "") { presenter.onWidgetClick(type, item.id, null) }
            val like = line("", null)
            // The line is selected only when liked is 1; for example, likes 4 and liked 1 show "♥
            // 4" selected.
            fun draw(d: Discover) { like.text = "♥ ${d.likes}"; like.isSelected = d.liked == 1 }
            draw(item)
            like.setOnClickListener { presenter.onWidgetClick(type, null, DiscoverPair(item) { draw(it) }) }
        }
    }

    /**
     * Maps the server's result type names; for example "tests" gives ResultType.Test, and any
     * unknown name gives ResultType.None.
     */
    private fun resultType(type: String) = when (type) {
        "trainings" -> ResultType.Training
        "tests" -> ResultType.Test
        "interviews" -> ResultType.Survey
        "events" -> ResultType.Events
        "learning_programs" -> ResultType.LearningPrograms
        else -> ResultType.None
    }
}
