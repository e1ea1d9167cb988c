/*
 * Renders the team's materials screen for `MaterialsPresenter`. Filters become rows of chips whose
 * taps go to the presenter. Materials become one row each, and the list is kept so a single bean
 * can later be matched to its row by position. Row selection is asked of the presenter, both after
 * a full fill and on each `refreshMaterialItem`.
 */
package com.elberex.myteam.screens.materials

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.elberex.R
import com.elberex.core.data.ComponentData
import com.elberex.core.data.SelectedTagComponent
import com.elberex.core.data.TagComponent
import com.elberex.core.data.TagListComponent
import com.elberex.core.services.Notifier
import com.elberex.myteam.data.beans.MaterialListBean
import com.elberex.screens.android.screen.base.AndroidView
import javax.inject.Inject

/** The team's materials: the type chips (the selected one marked, a clear chip while one is), the rows, progress and stub. */
class MaterialsView @Inject constructor() : AndroidView<MaterialsPresenter>() {

    /**
     * Kept in the same order as the rows, so a bean's index here is its row's child index.
     */
    private var materials: List<MaterialListBean> = emptyList()

    override fun getLayoutId() = R.layout.screen_team_materials

    override fun getTitle(): String = context.getString(R.string.team_materials_title)

    override fun bindView(rootView: View) = Unit

    private fun group(id: Int): ViewGroup = root.findViewById(id)

    /**
     * Returns the added text view so callers can still set its selection.
     */
    private fun row(parent: ViewGroup, value: String, click: () -> Unit) = TextView(context).also {
        it.text = value
        it.minHeight = 96
        it.setOnClickListener { click() }
        parent.addView(it)
    }

    fun fadeInProgress() = show(R.id.materials_progress, true)
    fun fadeOutProgress() = show(R.id.materials_progress, false)
    fun showStub() = show(R.id.materials_stub, true)

    private fun show(id: Int, visible: Boolean) {
        root.findViewById<View>(id).visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * For each filter, a chip is selected when its title equals the filter's selected title. The
     * clear chip is added only while some title is selected. For example, tags "Tests" and
     * "Events" with "Events" selected give two chips, the second selected, then a clear chip.
     */
    fun setFiltersData(filters: List<ComponentData>) {
        val chips = group(R.id.materials_filters).apply { removeAllViews() }
        filters.forEach { data ->
            val selected = data[SelectedTagComponent::class.java]?.title.orEmpty()
            data[TagListComponent::class.java]?.tags?.forEach { tag ->
                row(chips, tag[TagComponent::class.java]?.tagTitle.orEmpty()) { presenter.onTagClick(tag) }.isSelected =
                    tag[TagComponent::class.java]?.tagTitle == selected
            }
            if (selected.isNotEmpty()) row(chips, context.getString(R.string.team_materials_clear)) { presenter.onClearFilterClick() }
        }
    }

    /**
     * Stores the list, hides the stub, and rebuilds the rows in list order.
     */
    fun setMaterialsData(list: List<MaterialListBean>) {
        materials = list
        show(R.id.materials_stub, false)
        val rows = group(R.id.materials_list).apply { removeAllViews() }
        list.forEach { m -> row(rows, "${m.name} · ${m.doneCount}/${m.allCount}") { presenter.onMaterialClick(m) } }
        // Runs only after all rows are added, because `refreshMaterialItem` finds each row by its
        // index.
        list.forEach { refreshMaterialItem(it) }
    }

    /**
     * `indexOf` uses the data class's equality, so a bean equal in all fields to an earlier one
     * maps to that earlier row. A bean not in the list changes nothing.
     */
    fun refreshMaterialItem(material: MaterialListBean) {
        val index = materials.indexOf(material)
        if (index >= 0) group(R.id.materials_list).getChildAt(index).isSelected = presenter.isMaterialSelected(material)
    }

    fun showConnectionError() = Notifier.notify(root, R.string.common_internet_connect_error_alert_text, Notifier.Length.LONG)
}
