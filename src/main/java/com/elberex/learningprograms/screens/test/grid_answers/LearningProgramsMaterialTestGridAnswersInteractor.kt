/*
 * Provides the grid answers test screen with its material, questions and statistics, and merges
 * module default test settings into the material as its sibling interactor does. contentLoaded
 * decides whether the test can be shown. It returns true when online or when there are no image
 * questions. Otherwise it collects every image the questions reference and asks the context
 * service whether all of them are loaded.
 */
package com.elberex.learningprograms.screens.test.grid_answers

import com.elberex.core.app.BaseApp
import com.elberex.core.getModuleConfiguration
import com.elberex.core.module.ModuleSettingsParser
import com.elberex.core.services.ListDownloadable
import com.elberex.core.services.configuration.ConfigurationManager
import com.elberex.downloadable.Downloadable
import com.elberex.learningprograms.LearnProgramContextInteractorService
import com.elberex.learningprograms.data.db.providers.LearningProgramsCompoundProvider
import com.elberex.learningprograms.data.db.tables.LearningProgramMaterial
import com.elberex.learningprograms.services.ProgramModuleTestSettingsDto
import com.elberex.screens.types.base.interactor.Interactor

import javax.inject.Inject

class LearningProgramsMaterialTestGridAnswersInteractor @Inject constructor(
        val learningProgramsCompoundProvider: LearningProgramsCompoundProvider,
        val contextInteractorService: LearnProgramContextInteractorService
) : Interactor() {

    private val configurationManager: ConfigurationManager = BaseApp.getApplication().assembly
            .getInstance(ConfigurationManager::class.java)

    fun getMaterial(materialId: Int, isShowBestResult: Boolean): LearningProgramMaterial? {
        val programMaterialDto = learningProgramsCompoundProvider.getMaterialByIds(materialId).firstOrNull()

        // Same Gson round trip as in getMaterial: defaults are serialized, then parsed as
        // ProgramModuleTestSettingsDto, and its tests part is taken.
        var mergedSettings = getModuleConfiguration(this)?.let {
            val settings = BaseApp.getApplication().assembly.getInstance(ModuleSettingsParser::class.java)
                    .gson.run { fromJson(toJson(it.defaultSettings), ProgramModuleTestSettingsDto::class.java) }

            settings?.tests
        }
        if (mergedSettings != null) {
            mergedSettings = mergedSettings.merge(programMaterialDto?.customSettings)
        }

        // Returns null when no material matches; otherwise it is the same object, mutated.
        return programMaterialDto?.apply {
            if (mergedSettings != null) {
                customSettings = mergedSettings
            }
        }
    }

    fun getQuestions(materialId: Int) = learningProgramsCompoundProvider.getQuestions(materialId)

    fun getStatistic(materialId: Int) = learningProgramsCompoundProvider.getStatistic(materialId)

    fun contentLoaded(testMaterial: LearningProgramMaterial): Boolean {
        // Online, images can be fetched on demand, so nothing needs to be present locally.
        if (contextInteractorService.isOnline()) return true
        if (!testMaterial.hasImageQuestion) return true

        val downloadables = mutableListOf<Downloadable>()

        // Example: a question with three options, two of which have an imageAnswer with a url,
        // plus a question image, gives 3 downloadables. Null questions give an empty list.
        testMaterial.questions?.forEach { question ->
            question.options.forEach { option ->
                if (option.imageAnswer != null && option.imageAnswer?.url != null)
                    // Options whose imageAnswer has a null url are skipped.
                    downloadables.add(option.imageAnswer!!)
            }
            // The question image counts only when the question has at least one option.
            if (question.options.isNotEmpty() && question.image != null) downloadables.add(question.image!!)
        }

        // All collected images are checked together as one ListDownloadable.
        return contextInteractorService.isLoaded(ListDownloadable(downloadables))
    }
}
