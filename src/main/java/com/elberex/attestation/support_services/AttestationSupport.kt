/*
 * Support-module hooks for evaluations and competencies. Two sync entries start the modules'
 * synchronization services, a counter adds up new items, and a reminder handler turns a reminder
 * type and id into a named object with a link. Each class fetches its services from the
 * application assembly at call time through inject.
 */
package com.elberex.attestation.support_services

import com.elberex.attestation.AttestationModuleDescription
import com.elberex.attestation.data.providers.competencies.CompetenciesProvider
import com.elberex.attestation.data.providers.interview.InterviewProvider
import com.elberex.attestation.data.providers.test.TestProvider
import com.elberex.attestation.data.providers.test_statistic.TestStatisticProvider
import com.elberex.attestation.deeplinks.AttestationCategory
import com.elberex.attestation.deeplinks.AttestationFormatter
import com.elberex.attestation.deeplinks.AttestationFormatterArguments
import com.elberex.attestation.sync.AttestationSynchronizationService
import com.elberex.attestation.sync.competencies.CompetenciesSynchronizationService
import com.elberex.core.app.BaseApp
import com.elberex.core.module.ReminderHandler
import com.elberex.core.module.ReminderObject
import com.elberex.core.new_support_services.SupportEventListenersManager
import com.elberex.core.new_support_services.SupportSynchronizable
import com.elberex.core.services.synchronization.UpdateListener

/**
 * Resolves the type from the app's assembly on every call, so none of these classes takes
 * constructor dependencies.
 */
private fun <T> inject(type: Class<T>): T = BaseApp.getApplication().assembly.getInstance(type)

class AttestationSynchronizable(moduleId: Int) : SupportSynchronizable(moduleId) {
    // The listener is passed through unchanged, so the caller learns when the evaluations sync
    // ends or fails.
    override fun syncData(listener: UpdateListener) = inject(AttestationSynchronizationService::class.java).sync(listener)
}

class CompetenciesSynchronizable(moduleId: Int) : SupportSynchronizable(moduleId) {
    override fun syncData(listener: UpdateListener) = inject(CompetenciesSynchronizationService::class.java).sync(listener)
}

/** The competencies have no entry of their own: they show inside the evaluations module. */
class CompetenciesModuleDescription(moduleId: Int) : AttestationModuleDescription(moduleId)

/** Counts the module's new tests (not yet taken) and interviews. */
class AttestationEventListenersManager(moduleId: Int) : SupportEventListenersManager(moduleId) {
    /**
     * Adds the test statistics marked new to the interviews marked new. For example, 2 new test
     * statistics and 1 new interview give 3.
     */
    override fun recalculateNewMaterialsCount(): Int =
        inject(TestStatisticProvider::class.java).list.count { it.isNew } + inject(InterviewProvider::class.java).list.count { it.isNew }
}

/** The tests and interviews that reminders name ("new_test", "new_interview"), with their links. */
class AttestationReminderHandler(private val moduleId: Int) : ReminderHandler {
    override fun getObjectForType(type: String, id: Int): ReminderObject? {
        // Each known type picks its provider and link category. Any other type returns null at
        // once.
        val (name, category) = when (type) {
            "new_test" -> inject(TestProvider::class.java).getObject(id)?.name to AttestationCategory.TESTS
            "new_interview" -> inject(InterviewProvider::class.java).getObject(id)?.name to AttestationCategory.INTERVIEWS
            "new_competency" -> inject(CompetenciesProvider::class.java).getObject(id)?.name to AttestationCategory.COMPETENCIES
            else -> return null
        }
        // An id the provider no longer holds, or one whose name is null, gives no reminder object.
        name ?: return null
        // The link is built from this module's id, the chosen category and the object's id.
        return ReminderObject(id, name, AttestationFormatter().format(AttestationFormatterArguments(moduleId, category, id)))
    }
}
