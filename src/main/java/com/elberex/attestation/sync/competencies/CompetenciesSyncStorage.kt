/*
 * Puts the competencies test, test statistic and is-new providers behind the operations that
 * synchronization needs. It reads pending is-new changes and changed statistics, saves received
 * tests and statistics, and deletes tests. Saving tests also copies favorite tests into the shared
 * favorites service. Statistics received from the server are stored with their changed flag
 * cleared.
 */
package com.elberex.attestation.sync.competencies

import com.elberex.attestation.data.db.competencies.CompetenciesStatisticItem
import com.elberex.attestation.data.db.competencies.CompetenciesTest
import com.elberex.attestation.data.db.competencies.CompetenciesTestStatistic
import com.elberex.attestation.data.dto.competencies.CompetenciesSendStatisticDto
import com.elberex.attestation.data.providers.competencies.CompetenciesIsNewProvider
import com.elberex.attestation.data.providers.competencies.CompetenciesProvider
import com.elberex.attestation.data.providers.competencies.CompetenciesTestStatisticProvider
import com.elberex.core.app.BaseApp
import com.elberex.core.services.favorites.FavoritesService
import com.elberex.core.services.favorites.attestationCompetencyFavorite
import com.elberex.core.services.isnew.IsNewDto

class CompetenciesSyncStorage(
    val testProvider: CompetenciesProvider,
    val testStatisticProvider: CompetenciesTestStatisticProvider,
    val isNewProvider: CompetenciesIsNewProvider,
) {
    /**
     * This is looked up from the application's assembly rather than passed into the constructor
     * like the providers.
     */
    private val favoritesService: FavoritesService =
        BaseApp.getApplication().assembly.getInstance(FavoritesService::class.java)

    fun getChangedTests(): List<IsNewDto> {
        return isNewProvider.changedIsNew
    }

    /**
     * Each id in each dto is handled the same way: its pending is-new record is deleted and the
     * stored test's isNew flag is cleared, so both stores agree afterwards.
     */
    fun clearChangedIsNew(tests: List<IsNewDto>) {
        tests.forEach { it ->
            it.ids.forEach {
                isNewProvider.deleteObject(it)
                testProvider.setIsNew(it, false)
            }
        }
    }

    fun deleteTest(id: Int) {
        testProvider.deleteObject(id)
    }

    fun getTimestamp(id: Int): Long {
        // getOrCreate is used, so an unknown id gets a new statistic record instead of failing.
        return testStatisticProvider.getOrCreate(id).timestamp
    }

    fun getTestUpdatedAt(id: Int): Long {
        // This returns -1 when no test with this id is stored, which lets callers tell a missing
        // test apart from any stored updatedAt.
        return testProvider.getObject(id)?.updatedAt ?: -1
    }

    fun saveTests(tests: List<CompetenciesTest>) {
        testProvider.addList(tests)
        // Only tests whose isFavorite is true become favorite entries. For example, three saved
        // tests with one favorite add a list of one. Non-favorite tests are not removed from
        // favorites here.
        val list = tests.mapNotNull { dto ->
            if (!dto.isFavorite) return@mapNotNull null

            return@mapNotNull attestationCompetencyFavorite(
                dto.id,
                dto.name,
                dto.isFavorite
            )
        }

        favoritesService.addList(list)
    }

    fun saveStatistic(statistics: List<CompetenciesTestStatistic>) {
        testStatisticProvider.addList(statistics)
    }

    fun saveReceivedStatistic(id: Int, dto: CompetenciesSendStatisticDto) {
        val testStatistic = testStatisticProvider.getOrCreate(id)
        // The received competencies replace the stored list entirely; they are not merged with it.
        testStatistic.competencies = ArrayList(dto.competencies.map { CompetenciesStatisticItem(it) })
        testStatistic.percent = dto.percent
        // The flag is cleared because these values came from the server. getChangedStatistic reads
        // changed elements from the same provider.
        testStatistic.changed = false
        testStatisticProvider.addObject(testStatistic)
    }

    fun getStatistic(): List<CompetenciesTestStatistic> = testStatisticProvider.list

    fun getChangedStatistic(): List<CompetenciesTestStatistic> = testStatisticProvider.getChangedElements()

    fun isEmpty(): Boolean {
        return testProvider.tests.isEmpty()
    }

}
