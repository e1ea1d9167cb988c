/*
 * Stores competencies tests and results in the evaluations database, keeps marks of opened tests
 * to send, and holds fixed settings for competencies results.
 */
package com.elberex.attestation.data.providers.competencies

import com.elberex.attestation.data.db.AttestationDaoProvider
import com.elberex.attestation.data.db.competencies.CompetenciesTest
import com.elberex.attestation.data.db.competencies.CompetenciesTestStatistic
import com.elberex.attestation.data.providers.MarkProvider
import com.elberex.core.app.BaseApp
import com.elberex.core.data.common.TestSettings
import com.elberex.core.services.isnew.IsNewDto
import com.elberex.objectstore.DaoExtender
import javax.inject.Singleton

/**
 * A getter, so each provider asks the assembly for the database as it is constructed.
 */
private val daoProvider get() = BaseApp.getApplication().assembly.getInstance(AttestationDaoProvider::class.java)

@Singleton
class CompetenciesProvider : DaoExtender<Int, CompetenciesTest>(daoProvider, CompetenciesTest::class.java) {
    val tests: List<CompetenciesTest> get() = list

    fun deleteObject(id: Int) = deleteById(id)

    fun setIsNew(id: Int, isNew: Boolean) {
        // Reads, changes and writes back the row. An id with no stored test is ignored.
        getObject(id)?.let { it.isNew = isNew; addObject(it) }
    }
}

@Singleton
class CompetenciesTestStatisticProvider : DaoExtender<Int, CompetenciesTestStatistic>(daoProvider, CompetenciesTestStatistic::class.java) {
    /**
     * A missing result is made in memory with the given id and zero percent; nothing is written
     * here.
     */
    fun getOrCreate(id: Int): CompetenciesTestStatistic = getObject(id) ?: CompetenciesTestStatistic().also { it.id = id }

    /**
     * The indexed changed column picks the results not yet sent.
     */
    fun getChangedElements(): List<CompetenciesTestStatistic> = dao.queryBuilder().where().eq("changed", true).query()
}

/** The competencies tests the user has opened, whose "new" marks the server is to clear. */
@Singleton
class CompetenciesIsNewProvider : MarkProvider() {
    val changedIsNew: List<IsNewDto> get() = changes(KIND)

    fun addTest(id: Int) = add(KIND, id)

    fun deleteObject(id: Int) = remove(KIND, listOf(id))

    companion object {
        // Differs from the kinds used by AttestationIsNewProvider and
        // AttestationIsCheckedProvider, so each kind's marks stay apart in the shared table.
        const val KIND = "competencies"
    }
}

/** The settings of competencies tests before a test's own: the results show the best and worst. */
@Singleton
class CompetenciesSettingsProvider {
    /**
     * All arguments but the eighth and ninth are null.
     */
    val settings = TestSettings(null, null, null, null, null, null, null, true, true, null, null, null, null)
}
