/*
 * State handler for the competencies SyncFsm. Its send step pushes changed results and seen tests
 * through the storage and the API. Its receive step mirrors the server's test list and newer
 * results into the storage, then fires an is-new event for the competencies module when that
 * module is configured.
 */
package com.elberex.attestation.sync.competencies

import com.elberex.attestation.data.services.CompetenciesApiService
import com.elberex.core.app.BaseApp
import com.elberex.core.events.AppEventBus
import com.elberex.core.events.CoreEvents
import com.elberex.core.services.configuration.ConfigurationManager
import com.elberex.core.services.isnew.IsNewService
import com.elberex.core.services.synchronization.fsm.SyncStateHandler

/**
 * The competencies synchronization: sends the results taken on the device and the tests seen,
 * then stores the server's tests (dropping those gone) and its newer results.
 */
class CompetenciesStateHandler(
    private val eventBus: AppEventBus,
    private val syncStorage: CompetenciesSyncStorage,
    private val api: CompetenciesApiService,
    private val isNewService: IsNewService,
) : SyncStateHandler() {

    override fun send() {
        // Each changed result is sent on its own, and the server's answer is saved under that
        // result's id.
        syncStorage.getChangedStatistic().forEach { syncStorage.saveReceivedStatistic(it.id, api.sendStatistic(it)) }
        val seen = syncStorage.getChangedTests()
        isNewService.sendBlocking(TYPE, seen)
        // Only the seen ids that were sent are cleared, after the blocking send returns.
        syncStorage.clearChangedIsNew(seen)
    }

    override fun receive() {
        val data = api.getCompetencies()
        val ids = data.tests.map { it.id }
        // Local tests missing from the server's list are deleted.
        syncStorage.testProvider.tests.filter { it.id !in ids }.forEach { syncStorage.deleteTest(it.id) }
        // Only tests whose updatedAt differs from the stored value are saved; unchanged tests are
        // skipped.
        syncStorage.saveTests(data.tests.filter { it.updatedAt != syncStorage.getTestUpdatedAt(it.id) })
        // A result is saved only when its timestamp is greater than the stored one, so an equal or
        // older copy is skipped.
        syncStorage.saveStatistic(data.statistics.filter { it.timestamp > syncStorage.getTimestamp(it.id) })
        BaseApp.getApplication().assembly.getInstance(ConfigurationManager::class.java)
            .getSupportModuleConfiguration(TYPE)?.let { eventBus.fireEventOnUiThread(CoreEvents.IsNewChanged(it.id)) }
    }

    companion object {
        const val TYPE = "competencies"
    }
}
