package com.elberex.myteam.services.sync

import com.elberex.core.services.FullSyncService
import javax.inject.Inject

/** Brings the app's data up to date while the team's materials are shown beside it (tablets). */
class SyncInteractorService @Inject constructor(private val fullSyncService: FullSyncService) {
    fun sync() = fullSyncService.sync()
}
