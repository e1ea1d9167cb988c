/*
 * Loads the tag list for one category when the view is created and shows it, or shows a connection
 * error. When a tag is chosen, its title is passed back through the argument callback and the
 * screen closes. Any load still pending is cancelled on destroy and on tag click.
 */
package com.elberex.learningprograms.screens.tags

import com.elberex.core.data.ComponentData
import com.elberex.core.data.ListComponent
import com.elberex.core.data.TagComponent
import com.elberex.core.services.repository.MainThreadEmitBuilder
import com.elberex.core.services.repository.Source
import com.elberex.core.view.adapters.rows.RowClickListener
import com.elberex.core.view.adapters.tags.ChipListener
import com.elberex.learningprograms.LearningProgramsRouter
import com.elberex.learningprograms.data.db.bean.ByCategory
import com.elberex.learningprograms.data.db.bean.OnlyTags
import com.elberex.learningprograms.screens.main.LearningProgramsInteractor
import com.elberex.screens.android.screen.list.ListPresenter

import javax.inject.Inject

class TagsPresenter @Inject constructor(
) : ListPresenter<
        LearningProgramsRouter,
        TagsView,
        LearningProgramsInteractor,
        TagsArgument
        >(), ChipListener, RowClickListener {

    override fun viewCreated() {
        super.viewCreated()
        // The request is narrowed to the category id from the arguments and asks only for tags. A
        // success payload without a ListComponent is shown as a connection error, the same as a
        // failed request.
        interactor.getLearningPrograms(
                callback = MainThreadEmitBuilder<ComponentData, Source>()
                        .onSuccess { dto, _ ->
                            val tagsComponent = dto.data.get(ListComponent::class.java) as? ListComponent

                            if (tagsComponent != null) {
                                view.showTags(tagsComponent.items)
                            } else {
                                view.showConnectionError()
                            }
                        }
                        .onError { view.showConnectionError() }
                        .onCompleted { view.fadeOutProgress() }
                        .build(),
                filter = ByCategory(arguments.categoryId),
                viewType = OnlyTags
        )
    }


    // Row clicks do nothing here; selection is handled only through onTagClick.
    override fun onComponentClick(item: ComponentData, argument: String?) {
    }

    override fun destroy() {
        // Cancels the pending tag request before the base teardown runs.
        interactor.cancel()
        super.destroy()
    }

    override fun onTagClick(tagData: ComponentData) {
        // Cancels any load still running before the screen may close.
        interactor.cancel()

        (tagData.data.get(TagComponent::class.java) as? TagComponent)?.tagTitle
                ?.let {
                    // An empty title becomes null. A tag with no TagComponent, or with an empty
                    // title, therefore does nothing: no callback and no navigation.
                    if (it.isNotEmpty()) it else null
                }?.also {
                    // The callback receives the title before router.back, so the caller has the
                    // choice before the screen closes.
                    arguments.callback.invoke(it)
                    router.back()
                }
    }

    fun onBackPressed() {
        router.back()
    }
}
