package com.elberex.results.support_services

import com.elberex.core.app.BaseApp
import com.elberex.core.events.AppEventBus
import com.elberex.core.events.CoreEvents
import com.elberex.core.new_support_services.SupportEventListenersManager
import com.elberex.core.new_support_services.SupportSynchronizable
import com.elberex.core.services.synchronization.UpdateListener
import com.elberex.results.ResultsModuleDescription
import com.elberex.results.services.ResultsApiService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class KpiModuleDescription(moduleId: Int) : ResultsModuleDescription(moduleId)

/** The ids of the user's new certificates, as of the last sync. */
object CertificatesNewMarks {
    @Volatile
    var ids: List<Int> = emptyList()
}

/** Fetches the user's certificates in the background and keeps which are new; the module's counter follows. */
class CertificatesSynchronizable(moduleId: Int) : SupportSynchronizable(moduleId) {
    override fun syncData(listener: UpdateListener) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val certificates = BaseApp.getApplication().assembly.getInstance(ResultsApiService::class.java).getCertificates()
                CertificatesNewMarks.ids = certificates.filter { it.isNew == 1 }.map { it.certificate.id }
                BaseApp.getApplication().assembly.getInstance(AppEventBus::class.java).fireEventOnUiThread(CoreEvents.IsNewChanged(moduleId))
                listener.onEndUpdate()
            } catch (e: Exception) {
                listener.onError(e)
            }
        }
    }
}

/** Recounts the new certificates when the module's "new" marks change. */
class CertificatesEventListenersManager(moduleId: Int) : SupportEventListenersManager(moduleId) {
    override fun recalculateNewMaterialsCount() = CertificatesNewMarks.ids.size
}
