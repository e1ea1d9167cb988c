/*
 * Builds the result screen data for one competency test and handles its favorite and connectivity
 * queries. getCompetency reads the test and its statistics by the same id, then merges the
 * provider-wide settings with the test's own. It ranks the per-competency percents and splits them
 * into best and worst lists. The merged settings decide whether each list is kept. It also sets
 * the test's favorite flag as a side effect. All dependencies come from the application assembly
 * when the object is created.
 */
package com.elberex.attestation.screens.competencies.competencies_result

import com.elberex.attestation.data.providers.competencies.CompetenciesProvider
import com.elberex.attestation.data.providers.competencies.CompetenciesSettingsProvider
import com.elberex.attestation.data.providers.competencies.CompetenciesTestStatisticProvider
import com.elberex.attestation.screens.common.competency.CompetencyResult
import com.elberex.attestation.screens.common.competency.CompetencyResultItem
import com.elberex.core.app.BaseApp
import com.elberex.core.data.user.UserStorage
import com.elberex.core.services.favorites.FavoritesService
import com.elberex.core.services.favorites.attestationCompetencyFavorite
import com.elberex.core.services.network.NetworkStateProvider
import com.elberex.core.services.time.ElberexTimeHandler
import com.elberex.screens.types.base.interactor.Interactor

class CompetenciesResultInteractor : Interactor() {

    private val favoritesService = BaseApp.getApplication().assembly.getInstance(FavoritesService::class.java)
    private val userStorage = BaseApp.getApplication().assembly.getInstance(UserStorage::class.java)
    private val timeHandler = BaseApp.getApplication().assembly.getInstance(ElberexTimeHandler::class.java)
    private val competencyProvider =
        BaseApp.getApplication().assembly.getInstance(CompetenciesProvider::class.java)
    private val competencyStatisticProvider =
        BaseApp.getApplication().assembly.getInstance(CompetenciesTestStatisticProvider::class.java)
    private val networkStateProvider =
        BaseApp.getApplication().assembly.getInstance(NetworkStateProvider::class.java)
    private val competenciesSettingsProvider =
        BaseApp.getApplication().assembly.getInstance(CompetenciesSettingsProvider::class.java)

    /**
     * A competency at this value is never listed among the worst ones.
     */
    private val maxResult = 100

    /**
     * Trace with percents [90, 0, 50, 70, 30]: sorted descending gives [90, 70, 50, 30, 0], best
     * is [90, 70, 50], and the remainder is [30, 0]. Worst is the last three or fewer of that
     * remainder, so [30, 0]; both are under 100. An empty statistic gives two empty lists.
     */
    fun getCompetency(id: Int): CompetencyResult {
        val test = competencyProvider.getObject(id)
        val statistic = competencyStatisticProvider.getObject(id)
        // The merged settings drive the best/worst switches below.
        val settings = competenciesSettingsProvider.settings.merge(test.testSettings)

        val listAll = statistic.competencies.map {
            CompetencyResultItem(it.name, it.percent)
        }.sortedByDescending { it.progress }.toMutableList()

        // up to three best competencies with a non-zero result
        val listBest = listAll.filter { it.progress > 0 }.toMutableList()
                .let { it.subList(0, it.size.coerceAtMost(3)) }
        // Taking best out first keeps the worst list from repeating the same entries when there
        // are few competencies.
        listAll.removeAll(listBest)

        // The start index is size minus min(size, 3), so it never goes negative. Entries at 100
        // are then dropped.
        val listWorst = listAll.subList(
                listAll.size - listAll.size.coerceAtMost(3), listAll.size)
                .filter { it.progress < maxResult }
                .toMutableList()

        // The lists are computed first and only emptied here. The result always carries both
        // lists, possibly empty.
        if (!settings.isShowBestCompetencies) {
            listBest.clear()
        }

        if (!settings.isShowWorstCompetencies) {
            listWorst.clear()
        }

        // Writes the favorite state back onto the provider's test object before it is copied into
        // the result.
        test.isFavorite = favoritesService.isFavorite(id, "competency_test")
        val userId = userStorage.user.id
        val completedDate = timeHandler.getFormattedDate(test.completedDate)
        val name = test.name
        // For example, a turnsCount of 3 with a currentTurn of 1 gives 2.
        val turnsCount = test.turnsCount - statistic.currentTurn
        val percent = statistic.percent
        val testSettings = test.testSettings
        val isFavorite = test.isFavorite

        return CompetencyResult(
                id,
                userId,
                completedDate,
                name,
                turnsCount,
                percent,
                listBest,
                listWorst,
                testSettings,
                isFavorite
        )
    }

    /**
     * Must be called from a coroutine. It passes the id, name and new state to the favorites
     * service as an attestation-competency favorite.
     */
    suspend fun setFavorite(id: Int, name: String, favorite: Boolean) {
        favoritesService.updateFavorite(attestationCompetencyFavorite(id, name, favorite))
    }

    /**
     * Reads the provider's current connection state each time it is called.
     */
    fun isOnline() = networkStateProvider.isConnected

}
