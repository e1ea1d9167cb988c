/*
 * Loads a test material by id and overlays the module's default test settings with the material's
 * own custom settings. Questions and statistics for a material are passed straight through from
 * the compound provider. The material returned by getMaterial has its customSettings replaced in
 * place, but only when defaults exist.
 */
package com.elberex.learningprograms.screens.test.answers

import com.elberex.core.app.BaseApp
import com.elberex.core.getModuleConfiguration
import com.elberex.core.module.ModuleSettingsParser
import com.elberex.core.services.configuration.ConfigurationManager
import com.elberex.learningprograms.data.db.providers.LearningProgramsCompoundProvider
import com.elberex.learningprograms.data.db.tables.LearningProgramMaterial
import com.elberex.learningprograms.services.ProgramModuleTestSettingsDto
import com.elberex.screens.types.base.interactor.Interactor

import javax.inject.Inject

class LearningProgramsMaterialTestAnswersInteractor @Inject constructor(
        private val learningProgramsCompoundProvider: LearningProgramsCompoundProvider,
) : Interactor() {

    private val configurationManager: ConfigurationManager = BaseApp.getApplication().assembly
            .getInstance(ConfigurationManager::class.java)

    fun getMaterial(materialId: Int, isShowBestResult: Boolean): LearningProgramMaterial? {
        // Only the first material matching the id is used; with no match the result is null.
        val programMaterial = learningProgramsCompoundProvider.getMaterialByIds(materialId).firstOrNull()

        // Default settings are copied by round-tripping them through Gson into
        // ProgramModuleTestSettingsDto, and only its tests part is kept. The result is null when
        // there is no module configuration or the parsed result is null.
        var mergedSettings = getModuleConfiguration(this)?.let {
            val settings = BaseApp.getApplication().assembly.getInstance(ModuleSettingsParser::class.java)
                    .gson.run { fromJson(toJson(it.defaultSettings), ProgramModuleTestSettingsDto::class.java) }

            settings?.tests
        }
        if (mergedSettings != null) {
            // The defaults are the merge receiver and the material's customSettings the argument,
            // which may be null.
            mergedSettings = mergedSettings.merge(programMaterial?.customSettings)
        }

        // With no defaults, the material keeps its own customSettings unchanged.
        return programMaterial?.apply {
            if (mergedSettings != null) {
                customSettings = mergedSettings
            }
        }
    }

    fun getQuestions(materialId: Int) = learningProgramsCompoundProvider.getQuestions(materialId)

    fun getStatistic(materialId: Int) = learningProgramsCompoundProvider.getStatistic(materialId)
}
