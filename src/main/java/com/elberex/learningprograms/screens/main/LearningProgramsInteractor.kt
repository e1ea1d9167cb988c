/*
 * Turns the repository's full program list into list rows for one filter. Each result the
 * repository emits is filtered by ByCategory, mapped either to tag rows or to program rows, and
 * passed on with its source. Errors and completion go straight through, and only one request is
 * kept running at a time.
 */
package com.elberex.learningprograms.screens.main

import com.elberex.core.data.ComponentData
import com.elberex.core.data.DescriptionComponent
import com.elberex.core.data.IdComponent
import com.elberex.core.data.ListComponent
import com.elberex.core.data.TagComponent
import com.elberex.core.data.TitleComponent
import com.elberex.core.services.repository.EmitBuilder
import com.elberex.core.services.repository.EmitListener
import com.elberex.learningprograms.data.db.bean.ByCategory
import com.elberex.learningprograms.data.db.bean.OnlyTags
import com.elberex.learningprograms.data.db.bean.ViewType
import com.elberex.learningprograms.data.db.tables.LearningProgram
import com.elberex.learningprograms.services.repo.LearningProgramCompoundRepository
import com.elberex.learningprograms.services.repo.LearningProgramsDataRepository
import com.elberex.screens.types.base.interactor.Interactor
import kotlinx.coroutines.Job
import javax.inject.Inject

/** Loads the programs the filter picks, as rows of programs or (OnlyTags) of their tags, A-Z. */
class LearningProgramsInteractor @Inject constructor(
    private val repository: LearningProgramCompoundRepository
) : Interactor() {

    private var job: Job? = null

    /**
     * A new call cancels the previous job first, so an earlier request is stopped before the new
     * one starts.
     */
    fun getLearningPrograms(callback: EmitListener<ComponentData>, filter: ByCategory, viewType: ViewType) {
        cancel()
        job = repository.getData(
            EmitBuilder<List<LearningProgram>>()
                .onSuccess { source, programs ->
                    val chosen = programs.filter { filter.matches(it) }
                    val items = if (viewType == OnlyTags) {
                        // Takes the tags of all chosen programs, drops duplicates and sorts them
                        // in String order, which puts capitals first: tags [b, a] and [a, C] give
                        // rows C, a, b.
                        chosen.flatMap { it.tags.orEmpty() }.distinct().sorted().map { ComponentData(TagComponent(it)) }
                    } else {
                        // Any other view type gives one row per program, with its id for the tap,
                        // its name as the title and its category name below.
                        chosen.map { ComponentData(IdComponent(it.id), TitleComponent(it.name), DescriptionComponent(it.category.name)) }
                    }
                    callback.onSuccess(source, ComponentData(ListComponent(items)))
                }
                .onError { callback.onError(it) }
                .onCompleted { callback.onCompleted() }
                .build(),
            LearningProgramsDataRepository.All
        )
    }

    fun cancel() {
        job?.cancel()
    }
}
