/*
 * Sets up the tag picker's screen, which reuses the program list's interactor and row adapter.
 * TagsArgument carries the category to take tags from and the callback that receives the chosen
 * tag.
 */
package com.elberex.learningprograms.screens.tags

import android.widget.Toast
import com.elberex.R
import com.elberex.core.data.ComponentData
import com.elberex.learningprograms.LearningProgramsRouter
import com.elberex.learningprograms.screens.RowsAdapter
import com.elberex.learningprograms.screens.main.LearningProgramsInteractor
import com.elberex.screens.Screen
import com.elberex.screens.ScreenArguments
import com.elberex.screens.android.screen.list.AndroidListView
import javax.inject.Inject

/** The tags of a category's programs (null: all); the chosen title goes to the callback. */
class TagsArgument(val categoryId: Int?, val callback: (String) -> Unit) : ScreenArguments

/**
 * Rows use RowsAdapter with the presenter as the listener, so RowHolder routes tag taps; errors
 * show a short toast.
 */
class TagsView @Inject constructor() : AndroidListView<TagsPresenter, RowsAdapter>() {

    override fun createAdapter() = RowsAdapter(presenter)

    override fun getTitle(): String = context.getString(R.string.lp_tags_title)

    fun showTags(items: List<ComponentData>) = adapter.setItems(items)

    fun showConnectionError() = Toast.makeText(context, R.string.lp_connection_error, Toast.LENGTH_SHORT).show()
}

class TagsScreen @Inject constructor(
    presenter: TagsPresenter,
    view: TagsView,
    interactor: LearningProgramsInteractor
) : Screen<LearningProgramsRouter, TagsPresenter, TagsView, LearningProgramsInteractor, TagsArgument>(presenter, view, interactor)
