/*
 * Shows the module's program list. The presenter loads rows for the argument's category and the
 * chosen tag through the interactor, and the view shows them with the tag added to the title.
 * Picking a tag on the tags screen stores it and reloads the list, a row tap opens that program's
 * details, and destroy cancels the running load.
 */
package com.elberex.learningprograms.screens.main

import android.view.MenuItem
import android.widget.Toast
import com.elberex.R
import com.elberex.core.data.ComponentData
import com.elberex.core.data.IdComponent
import com.elberex.core.data.ListComponent
import com.elberex.core.moduleTitle
import com.elberex.core.services.repository.MainThreadEmitBuilder
import com.elberex.core.services.repository.Source
import com.elberex.core.view.adapters.rows.RowClickListener
import com.elberex.learningprograms.LearningProgramsRouter
import com.elberex.learningprograms.data.db.bean.ByCategory
import com.elberex.learningprograms.data.db.bean.ProgramList
import com.elberex.learningprograms.screens.RowsAdapter
import com.elberex.screens.Screen
import com.elberex.screens.ScreenArguments
import com.elberex.screens.android.screen.list.AndroidListView
import com.elberex.screens.android.screen.list.ListPresenter
import javax.inject.Inject

/** The programs of a category (null: all). */
class LearningProgramsArguments(val categoryId: Int?) : ScreenArguments

/** The module's list of programs; the tag picker narrows it to the programs with the tag chosen. */
class LearningProgramsPresenter @Inject constructor() :
    ListPresenter<LearningProgramsRouter, LearningProgramsView, LearningProgramsInteractor, LearningProgramsArguments>(), RowClickListener {

    /**
     * Null means no tag filter; the view reads this value for its title.
     */
    var tag: String? = null
        private set

    override fun viewCreated() {
        super.viewCreated()
        load()
    }

    /**
     * The progress indicator is shown before each load and hidden on completion, and an error only
     * shows a message.
     */
    private fun load() {
        view.fadeInProgress()
        interactor.getLearningPrograms(
            callback = MainThreadEmitBuilder<ComponentData, Source>()
                .onSuccess { data, _ -> view.showPrograms(data[ListComponent::class.java]?.items.orEmpty()) }
                .onError { view.showConnectionError() }
                .onCompleted { view.fadeOutProgress() }
                .build(),
            filter = ByCategory(arguments?.categoryId, tag),
            viewType = ProgramList
        )
    }

    /**
     * The tags screen gets the same category, and its callback stores the chosen tag and reloads
     * the list with it.
     */
    fun onTagsClick() {
        router.startTagsScreen(arguments?.categoryId) {
            tag = it
            load()
        }
    }

    override fun onComponentClick(item: ComponentData, argument: String?) {
        // Rows without an id are ignored.
        item[IdComponent::class.java]?.let { router.startDetailsScreen(it.id) }
    }

    /**
     * Cancels the interactor's running load before the screen is torn down.
     */
    override fun destroy() {
        interactor.cancel()
        super.destroy()
    }
}

class LearningProgramsView @Inject constructor() : AndroidListView<LearningProgramsPresenter, RowsAdapter>() {

    override fun createAdapter() = RowsAdapter(presenter)

    /**
     * With a tag, the title becomes the module title, a middle dot and the tag, for example
     * "Programs · safety".
     */
    override fun getTitle(): String = presenter.tag?.let { "$moduleTitle · $it" } ?: moduleTitle

    override fun getMenuResourceId(): Int = R.menu.menu_lp_programs

    override fun onMenuItemSelected(item: MenuItem): Boolean {
        if (item.itemId != R.id.lp_action_tags) return false
        presenter.onTagsClick()
        return true
    }

    /**
     * The title is set again here, because a new tag changes it only once the reload has finished.
     */
    fun showPrograms(items: List<ComponentData>) {
        adapter.setItems(items)
        actionBar?.setTitle(title)
    }

    fun showConnectionError() = Toast.makeText(context, R.string.lp_connection_error, Toast.LENGTH_SHORT).show()
}

class LearningProgramsScreen @Inject constructor(
    presenter: LearningProgramsPresenter,
    view: LearningProgramsView,
    interactor: LearningProgramsInteractor
) : Screen<LearningProgramsRouter, LearningProgramsPresenter, LearningProgramsView, LearningProgramsInteractor, LearningProgramsArguments>(presenter, view, interactor)
