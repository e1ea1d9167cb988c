/*
 * Loads one learning program with its materials and turns it into a map of four named components
 * (header, sections, progress, rating) for the caller's listener. Before mapping, the module's
 * default test settings are merged into each material's own settings. Download, queue and progress
 * calls are forwarded to the shared context service. Material views are recorded as offline
 * statistics through the compound provider, and favorites are updated through the favorites
 * service. Every collaborator is resolved from the application assembly when the instance is
 * built, so the assembly must provide them all before construction.
 */
package com.elberex.learningprograms.screens.details

import com.elberex.core.SystemExt
import com.elberex.core.app.BaseApp
import com.elberex.core.data.ComponentData
import com.elberex.core.data.MapComponent
import com.elberex.core.data.common.CustomTestSettings
import com.elberex.core.data.user.UserStorage
import com.elberex.core.events.AppEventBus
import com.elberex.core.events.CoreEvents
import com.elberex.core.getModuleConfiguration
import com.elberex.core.module.ModuleSettingsParser
import com.elberex.core.providers.ScormStatusProvider
import com.elberex.core.services.configuration.ConfigurationManager
import com.elberex.core.services.favorites.FavoritesService
import com.elberex.core.services.favorites.learningProgramFavorite
import com.elberex.core.services.repository.EmitBuilder
import com.elberex.core.services.repository.EmitListener
import com.elberex.core.utils.FileSizeUtils
import com.elberex.downloadable.DownloadStatus
import com.elberex.downloadable.Downloadable
import com.elberex.keyvaluestore.KeyValueStore
import com.elberex.learningprograms.LearnProgramContextInteractorService
import com.elberex.learningprograms.data.db.providers.LearningProgramsCompoundProvider
import com.elberex.learningprograms.data.db.tables.LearningProgram
import com.elberex.learningprograms.data.db.tables.LearningProgramMaterial
import com.elberex.learningprograms.data.db.tables.LearningProgramMaterialStatistic
import com.elberex.learningprograms.data.db.tables.ProgramMaterialOfflineStatistic
import com.elberex.learningprograms.services.ProgramModuleTestSettingsDto
import com.elberex.learningprograms.services.repo.LearningProgramCompoundRepository
import com.elberex.learningprograms.services.repo.LearningProgramHeaderMapper
import com.elberex.learningprograms.services.repo.LearningProgramProgressMapper
import com.elberex.learningprograms.services.repo.LearningProgramRatingMapper
import com.elberex.learningprograms.services.repo.LearningProgramSectionMaterialMapper
import com.elberex.learningprograms.services.repo.LearningProgramsDataRepository
import com.elberex.screens.types.base.interactor.Interactor
import javax.inject.Inject

/**
 * The injected constructor takes no arguments. Each collaborator below is fetched eagerly from the
 * application assembly, so creating this class fails if any of them is missing there.
 */
class LearningProgramDetailsInteractor @Inject constructor() : Interactor() {

    companion object {
        /**
         * These strings are the keys of the component map built in getLearningProgram. Renaming
         * one changes the key that readers of that map must use.
         */
        const val HEADER_COMPONENT = "header_component"
        const val PROGRESS_COMPONENT = "progress_component"
        const val SECTIONS_COMPONENT = "sections_component"
        const val RATING_COMPONENT = "rating_component"
    }

    /**
     * Holds two mutable counters, a section index and a running index across sections, plus a
     * fixed numbering option that defaults to "none". The secondary constructor starts both
     * counters at zero with a chosen option.
     */
    class NumberingState(var sectionIndex: Int = 0, var throughIndex: Int = 0, val numberingOption: String = "none") {

        constructor(numberingOption: String) : this(0, 0, numberingOption)

    }

    private val compoundRepository: LearningProgramCompoundRepository = BaseApp.getApplication().assembly.getInstance(LearningProgramCompoundRepository::class.java)
    private val contextService: LearnProgramContextInteractorService = BaseApp.getApplication().assembly.getInstance(LearnProgramContextInteractorService::class.java)
    private val userStorage: UserStorage = BaseApp.getApplication().assembly.getInstance(UserStorage::class.java)
    private val scormStatusProvider: ScormStatusProvider = BaseApp.getApplication().assembly.getInstance(ScormStatusProvider::class.java)
    private val learningProgramsCompoundProvider: LearningProgramsCompoundProvider = BaseApp.getApplication().assembly.getInstance(LearningProgramsCompoundProvider::class.java)
    private val keyValueStore: KeyValueStore = BaseApp.getApplication().assembly.getInstance(KeyValueStore::class.java)
    private val learningProgramHeaderMapper: LearningProgramHeaderMapper = BaseApp.getApplication().assembly.getInstance(LearningProgramHeaderMapper::class.java)
    private val learningProgramSectionMaterialMapper: LearningProgramSectionMaterialMapper = BaseApp.getApplication().assembly.getInstance(LearningProgramSectionMaterialMapper::class.java)
    private val learningProgramProgressMapper: LearningProgramProgressMapper = BaseApp.getApplication().assembly.getInstance(LearningProgramProgressMapper::class.java)
    private val learningProgramRatingMapper: LearningProgramRatingMapper = BaseApp.getApplication().assembly.getInstance(LearningProgramRatingMapper::class.java)
    private val favoritesService: FavoritesService = BaseApp.getApplication().assembly.getInstance(FavoritesService::class.java)
    private val configurationManager: ConfigurationManager = BaseApp.getApplication().assembly.getInstance(ConfigurationManager::class.java)
    private val eventBus: AppEventBus = BaseApp.getApplication().assembly.getInstance(AppEventBus::class.java)

    /**
     * Writes true under the "is_first_video" key rather than removing it.
     */
    fun clearFirstVideoWatched() {
        keyValueStore.setBoolean("is_first_video", true)
    }

    fun removeIsNew(id: Int) {
        learningProgramsCompoundProvider.clearIsNew(id)
        // The event is fired only after the provider has cleared the flag, so UI listeners read
        // the updated state. The module configuration id may be null when no configuration exists.
        eventBus.fireEventOnUiThread(CoreEvents.IsNewChanged(getModuleConfiguration()?.id))
    }

    fun dropChecked(id: Int) {
        learningProgramsCompoundProvider.dropIsChecked(id)
    }

    /**
     * The repository is queried by ID(id), and the returned list is filtered by id again. If no
     * entry matches, the listener gets no onSuccess call, only the onCompleted or onError that
     * follows.
     */
    fun getLearningProgram(id: Int, listener: EmitListener<ComponentData>) {
        compoundRepository.getData(
            EmitBuilder<List<LearningProgram>>()
                .onSuccess { source, learningPrograms ->
                    learningPrograms.firstOrNull { it.id == id }?.let { learningProgram ->
                        listener.onSuccess(source, ComponentData {
                            val componentsMap = mutableMapOf<Any, ComponentData>()
                            // Must run before the mappers, because it rewrites each material's
                            // customSettings and the sections mapper reads the result.
                            applyCustomSettings(learningProgram)
                            componentsMap[HEADER_COMPONENT] = learningProgramHeaderMapper.map(learningProgram)
                            componentsMap[SECTIONS_COMPONENT] = learningProgramSectionMaterialMapper.map(learningProgram)
                            componentsMap[PROGRESS_COMPONENT] = learningProgramProgressMapper.map(learningProgram)
                            componentsMap[RATING_COMPONENT] = learningProgramRatingMapper.map(learningProgram)
                            +MapComponent(componentsMap)
                        })
                    }
                }
                .onError { e ->
                    listener.onError(e)
                }
                .onCompleted {
                    listener.onCompleted()
                }
                .build(),
            LearningProgramsDataRepository.ID(id)
        )
    }

    /**
     * Converts the module's generic defaultSettings into ProgramModuleTestSettingsDto by
     * serialising them to JSON and parsing that back. The test defaults are then merged with every
     * material in every section. Null sections or material lists are skipped. Without a module
     * configuration, or when parsing yields null, the materials are left unchanged.
     */
    private fun applyCustomSettings(learningProgram: LearningProgram) {
        val configuration = getModuleConfiguration()
        if (configuration != null) {
            val settingsParser = BaseApp.getApplication().assembly.getInstance(ModuleSettingsParser::class.java)
            val settingsDto = settingsParser.gson.fromJson(settingsParser.gson.toJson(configuration.defaultSettings), ProgramModuleTestSettingsDto::class.java)
            if (settingsDto != null) {
                learningProgram.sections?.flatMap { section -> section.materials ?: emptyList() }?.forEach { material ->
                    material.customSettings = settingsDto.tests.merge(material.customSettings)
                }
            }
        }
    }

    fun getUserId(): Int {
        return userStorage.getUser().id
    }

    /**
     * These download helpers pass the possibly null Downloadable straight to the context service.
     * How null is handled is decided there.
     */
    fun getDownloadStatus(downloadable: Downloadable?): DownloadStatus {
        return contextService.getDownloadStatus(downloadable)
    }

    fun cancelDownload(downloadable: Downloadable?) {
        contextService.cancelDownload(downloadable)
    }

    fun removeLearnProgram(downloadable: Downloadable?) {
        contextService.removeLearningProgram(downloadable)
    }

    fun isOnline(): Boolean = contextService.isOnline()
    fun hasFreeSpace(size: Long): Boolean = contextService.hasFreeSpace(size)

    fun downloadLearningProgram(downloadable: Downloadable?) {
        contextService.downloadLearnPrograms(downloadable)
    }

    /**
     * The presenter is registered with the context service as a progress listener. Each
     * registration should be matched by the unregister call below so the service stops calling it.
     */
    fun registerDownloadProgressListener(listener: LearningProgramDetailsPresenter) {
        contextService.registerDownloadProgressListener(listener)
    }

    fun unregisterDownloadProgressListener(listener: LearningProgramDetailsPresenter) {
        contextService.unregisterDownloadProgressListener(listener)
    }

    fun getActualSize(size: Long): String {
        return FileSizeUtils.readableFileSize(size)
    }

    fun getStorageSize(downloadable: Downloadable): String {
        return getActualSize(downloadable.size)
    }

    fun getDownloadingActualSize(downloadable: Downloadable, progress: Int): String {
        // The Long size times the Int progress is computed as a Long, and the division by 100f
        // turns it into a Float that is truncated back to Long. For example, 2,000,000 bytes at 25
        // gives 500,000 before formatting.
        val size = (downloadable.size) * progress / 100f
        return FileSizeUtils.readableFileSize(size.toLong())
    }

    fun getActualProgress(downloadable: Downloadable): Int {
        return contextService.getActualProgressForDownloadable(downloadable)
    }

    fun removeDownloadableFromQueue(downloadable: Downloadable?) {
        contextService.removeDownloadableFromQueue(downloadable)
    }

    /**
     * A link counts as fully viewed at once. It is stored with the current time in seconds, 100
     * percent and status "completed". The pdf and html variants below differ only in the type
     * string.
     */
    fun addUrlViewStatistic(id: Int) {
        val urlViewStatistic = ProgramMaterialOfflineStatistic()
        urlViewStatistic.id = id
        urlViewStatistic.type = "link"
        urlViewStatistic.startTime = SystemExt.currentTimeSeconds()
        urlViewStatistic.percent = 100
        urlViewStatistic.status = "completed"
        learningProgramsCompoundProvider.addMaterialStatistic(urlViewStatistic)
    }

    fun addPdfViewStatistic(id: Int) {
        val pdfViewStatistic = ProgramMaterialOfflineStatistic()
        pdfViewStatistic.id = id
        pdfViewStatistic.type = "pdf"
        pdfViewStatistic.startTime = SystemExt.currentTimeSeconds()
        pdfViewStatistic.percent = 100
        pdfViewStatistic.status = "completed"
        learningProgramsCompoundProvider.addMaterialStatistic(pdfViewStatistic)
    }

    /**
     * The statistic always carries percent 100 but no start time. If the provider finds no data
     * field in scormData, it is stored with only id, type and percent, with no data or status.
     */
    fun addScormStatistic(id: Int, scormData: String) {
        val learnProgramMaterial = learningProgramsCompoundProvider.getMaterialByIds(id).firstOrNull()
        val statistic = learnProgramMaterial?.statistic
        val scormStatistic = ProgramMaterialOfflineStatistic()
        scormStatistic.id = id
        scormStatistic.type = "scorm"
        scormStatistic.percent = 100
        val dataNewField = scormStatusProvider.getDataField(scormData)
        if (dataNewField != null) {
            // The previous value comes from the statistic attached to the first material the
            // provider returns for this id.
            val dataField = statistic?.data
            // A null data value is handed to the parser as an empty string. The old value is the
            // stored material statistic's best attempt.
            val dataOldScorm = scormStatusProvider.getScormData(dataField ?: "")
            val dataNewScorm = scormStatusProvider.getScormData(dataNewField)
            // The provider picks between the stored attempt and the new one. Its status is mapped
            // for storage, so "incomplete" becomes "in_progress" and anything other than
            // "completed" becomes "appointed".
            val resultPair = scormStatusProvider.getBest(dataOldScorm, dataNewScorm)
            scormStatistic.data = resultPair.data
            // The raw new data field is kept as the last attempt, even when getBest chose the
            // older data.
            scormStatistic.lastScormAttempt = dataNewField
            scormStatistic.status = when (resultPair.status) {
                "completed" -> "completed"
                "incomplete" -> "in_progress"
                else -> "appointed"
            }
            // Points are fetched from the provider only when the new attempt itself counts as
            // completed. Otherwise points stay unset.
            if (scormStatusProvider.isCompleted(dataNewField)) {
                scormStatistic.points = learningProgramsCompoundProvider.getMaterialScores(id)
            }
        }
        learningProgramsCompoundProvider.addMaterialStatistic(scormStatistic)
    }

    fun addHtmlViewStatistic(id: Int) {
        val htmlViewStatistic = ProgramMaterialOfflineStatistic()
        htmlViewStatistic.id = id
        htmlViewStatistic.type = "html"
        htmlViewStatistic.startTime = SystemExt.currentTimeSeconds()
        htmlViewStatistic.percent = 100
        htmlViewStatistic.status = "completed"
        learningProgramsCompoundProvider.addMaterialStatistic(htmlViewStatistic)
    }

    /**
     * Applies the same default-settings merge as applyCustomSettings, but to the first material
     * found for this id. Returns null if there is none. The material's customSettings are replaced
     * only when both the parsed test defaults and the material exist; otherwise it is returned as
     * stored.
     */
    fun getMaterial(materialId: Int): LearningProgramMaterial? {
        val material = learningProgramsCompoundProvider.getMaterialByIds(materialId).firstOrNull()
        val moduleConfiguration = getModuleConfiguration()
        var settings: HashMap<String, Any>? = null
        var tests: CustomTestSettings? = null
        if (moduleConfiguration != null) {
            val settingsParser = BaseApp.getApplication().assembly.getInstance(ModuleSettingsParser::class.java)
            val settingsDto = settingsParser.gson.fromJson(settingsParser.gson.toJson(moduleConfiguration.defaultSettings), ProgramModuleTestSettingsDto::class.java)
            tests = settingsDto?.tests
        }
        if (tests != null) {
            settings = tests.merge(material?.customSettings)
        }
        if (settings != null && material != null) {
            material.customSettings = settings
        }
        return material
    }

    /**
     * Reports the provider's flag for statistics that were changed locally.
     */
    fun hasOfflineStatistic(): Boolean {
        return learningProgramsCompoundProvider.hasChangedStatistic()
    }

    fun getStatistic(materialId: Int): LearningProgramMaterialStatistic {
        return learningProgramsCompoundProvider.getStatistic(materialId)
    }

    fun downloadImmediately(downloadable: Downloadable) {
        contextService.downloadImmediately(downloadable)
    }

    /**
     * Builds the favorite from the stored program's name, wide image and category. If no program
     * with this id is stored, nothing is updated.
     */
    suspend fun setIsFavorite(id: Int, value: Boolean) {
        val learningProgram = learningProgramsCompoundProvider.getLearningProgramsByIds(id).firstOrNull()
        learningProgram?.let {
            favoritesService.updateFavorite(learningProgramFavorite(id, it.name, it.imageWide, it.category.id, it.category.name, value))
        }
    }

}
