/*
 * Shows month focus items as a list of wide material cards, with one view type per entity kind.
 * getItemViewType turns each item's entityType into a number, and onCreateViewHolder turns that
 * number into a MonthFocusItemHolder paired with the matching module description. onBindViewHolder
 * then adds the item's 1-based place in the list. Replacing items refreshes the whole list.
 */
package com.elberex.core.screens.profile.progress.month_focus.adapter

import android.view.View
import android.view.ViewGroup
import com.elberex.core.R
import com.elberex.core.screens.profile.BaseProfileMainPresenter
import com.elberex.core.services.ModuleDescriptionProvider
import com.elberex.core.view.results_widget.MonthFocus
import com.elberex.core.view.results_widget.WidgetList
import com.elberex.screens.android.module.AndroidModuleDescription
import com.elberex.screens.android.screen.list.ListAdapter

class MonthFocusAdapter(
    moduleDescriptionProvider: ModuleDescriptionProvider,
    presenter: BaseProfileMainPresenter<*, *, *,*,*>
) : ListAdapter<BaseProfileMainPresenter<*, *, *,*,*>, MonthFocus, MonthFocusItemHolder>(presenter) {

    /**
     * Module descriptions are looked up lazily, so each is requested from the provider only when a
     * holder of its type is first created, and is then reused.
     */
    private val attestationModuleDescription: AndroidModuleDescription by lazy {
        moduleDescriptionProvider.getModuleDescription("evaluations")
    }

    private val discoverModuleDescription: AndroidModuleDescription by lazy {
        moduleDescriptionProvider.getModuleDescription("discovers")
    }

    private val learnModuleDescription: AndroidModuleDescription by lazy {
        moduleDescriptionProvider.getModuleDescription("trainings")
    }

    private val infoModuleDescription: AndroidModuleDescription by lazy {
        moduleDescriptionProvider.getModuleDescription("infos")
    }

    private val learnProgramsModuleDescription: AndroidModuleDescription by lazy {
        moduleDescriptionProvider.getModuleDescription("learning_programs")
    }

    /**
     * Assigning a new list calls notifyDataSetChanged, so every visible holder is rebound.
     */
    var items: WidgetList<MonthFocus> = WidgetList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getItem(position: Int) = items[position]

    override fun getItemCount() = items.size

    /**
     * Any type outside 0 to 5, such as one from the superclass default, gets a holder with type
     * -1, no module description and an empty plain View instead of an inflated layout.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
        presenter: BaseProfileMainPresenter<*, *, *,*,*>
    ) = when (viewType) {
        // Case numbers must match those returned by getItemViewType; interview items (0) and test
        // items (2) both use the evaluations module.
        0 -> MonthFocusItemHolder(
            viewType = viewType,
            moduleDescription = attestationModuleDescription,
            view = inflateView(parent, R.layout.material_wide_holder_ds),
            presenter = presenter
        )
        1 -> MonthFocusItemHolder(
            viewType = viewType,
            moduleDescription = discoverModuleDescription,
            view = inflateView(parent, R.layout.material_wide_holder_ds),
            presenter = presenter
        )
        // tests are shown with the evaluations module
        2 -> MonthFocusItemHolder(
            viewType = viewType,
            moduleDescription = attestationModuleDescription,
            view = inflateView(parent, R.layout.material_wide_holder_ds),
            presenter = presenter
        )
        3 -> MonthFocusItemHolder(
            viewType = viewType,
            moduleDescription = learnModuleDescription,
            view = inflateView(parent, R.layout.material_wide_holder_ds),
            presenter = presenter
        )
        4 -> MonthFocusItemHolder(
            viewType = viewType,
            moduleDescription = infoModuleDescription,
            view = inflateView(parent, R.layout.material_wide_holder_ds),
            presenter = presenter
        )
        5 -> MonthFocusItemHolder(
            viewType = viewType,
            moduleDescription = learnProgramsModuleDescription,
            view = inflateView(parent, R.layout.material_wide_holder_ds),
            presenter = presenter
        )
        else -> MonthFocusItemHolder(
            -1,
            null,
            view = View(parent.context),
            presenter = presenter
        )
    }

    override fun onBindViewHolder(holder: MonthFocusItemHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        // Positions are passed 1-based together with the total count, so the first of three items
        // gets 1 and 3.
        holder.initPosition(position + 1, items.size)
    }

    override fun getItemViewType(position: Int): Int {
        val item = items[position]
        // An unrecognised entityType falls back to the superclass view type, which
        // onCreateViewHolder sends to its else branch unless that value happens to be 0 to 5.
        return when (item.entityType) {
            "interview" -> {
                0
            }
            "discover" -> {
                1
            }
            "test" -> {
                2
            }
            "training" -> {
                3
            }
            "info" -> {
                4
            }
            "learning_program" -> {
                5
            }
            else -> super.getItemViewType(position)
        }
    }

}
