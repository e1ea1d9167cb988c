/*
 * Starts the startup sync: it gathers the synchronizable parts of the support services, keeps
 * those whose module is available, and hands them with the progress listener to the core
 * synchronization service.
 */
package com.elberex.core.services

import com.elberex.core.app.BaseApp
import com.elberex.core.new_support_services.SupportServicesStore
import com.elberex.core.services.synchronization.CoreSynchronizationService
import com.elberex.core.services.synchronization.ModuleSynchronizable
import com.elberex.core.services.synchronization.SyncProgressListener
import javax.inject.Singleton

@Singleton
class StartupContentLoadService {

    private val synchronizationService: CoreSynchronizationService by lazy {
        BaseApp.getApplication().assembly.getInstance(CoreSynchronizationService::class.java)
    }

    fun load(syncListener: SyncProgressListener) {
        val synchronizables = ArrayList<ModuleSynchronizable<*>>()

        val availabilityService = BaseApp.getApplication().assembly.getInstance(ModuleAvailabilityProvider::class.java)

        val support = BaseApp.getApplication().assembly.getInstance(SupportServicesStore::class.java)
        // Keeps the store's order; when no module is available an empty list is still passed to
        // sync.
        support.getSynchronizables().forEach {
            if (availabilityService.isModuleAvailable(it.moduleId)) {
                synchronizables.add(it)
            }
        }

        synchronizationService.sync(synchronizables, syncListener)
    }
}
