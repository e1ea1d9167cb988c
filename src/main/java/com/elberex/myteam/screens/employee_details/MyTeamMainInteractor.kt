/*
 * Loads an employee's profile for their manager and stores the favourite mark. `getWidgets`
 * fetches the server's widgets, reshapes badge widgets into components and picks one header item:
 * the rating when present, else a finished-materials percentage. It then returns both with the
 * profile's data and favourite flag. `setIsFavorite` sends the mark through the favourites
 * service.
 */
package com.elberex.myteam.screens.employee_details

import com.elberex.core.data.ComponentData
import com.elberex.core.data.ItemComponent
import com.elberex.core.data.Reward
import com.elberex.core.data.TitleDescriptionComponent
import com.elberex.core.data.api.Image
import com.elberex.core.screens.profile.BaseProfileMainInteractor
import com.elberex.core.screens.profile.TabsWidgets
import com.elberex.core.services.ModuleAvailabilityProvider
import com.elberex.core.services.configuration.ConfigurationManager
import com.elberex.core.services.favorites.FavoritesService
import com.elberex.core.services.favorites.myteamEmployeeFavorite
import com.elberex.core.services.network.NetworkStateProvider
import com.elberex.core.view.results_widget.ProfileRatingWidgetDataItem
import com.elberex.core.view.results_widget.ProfileResultsWidgetDataItem
import com.elberex.core.view.results_widget.ProfileWidgetData
import com.elberex.core.view.results_widget.RatingData
import com.elberex.core.view.results_widget.ResultData
import com.elberex.core.view.results_widget.RewardData
import com.elberex.core.view.results_widget.RewardDataComponent
import com.elberex.core.view.results_widget.WidgetList
import com.elberex.myteam.services.MyTeamApiService
import javax.inject.Inject

/**
 * An employee's profile for their manager: the server's widgets, the rating (else the results
 * ratio) for the header paired with the employee's own manager, and the favourite mark.
 */
class MyTeamMainInteractor @Inject constructor(
    manager: ConfigurationManager,
    private val api: MyTeamApiService,
    private val networkStateProvider: NetworkStateProvider,
    private val moduleAvailabilityProvider: ModuleAvailabilityProvider,
    private val favoritesService: FavoritesService
) : BaseProfileMainInteractor(manager) {

    /**
     * Online state is whatever the network provider reports now.
     */
    override fun isOnline() = networkStateProvider.isConnected()

    /**
     * Asks whether the module of type "achievements", which the router factory maps to the rating
     * router, is available.
     */
    fun isAchievementsEnabled() = moduleAvailabilityProvider.isModuleAvailable("achievements")

    /**
     * The rating widget is taken out of the shown list but kept for the header. Badge widgets have
     * their data replaced in place, so those objects change in the response too. The second list
     * of `TabsWidgets` is always empty.
     */
    override suspend fun getWidgets(id: Int, managerId: Int): TabsWidgets {
        val data = api.getWidgets(id, managerId)
        val widgets = data.widgets.filter { it.type != "rating" }
        widgets.filter { it.type == "badge" }.forEach { it.data = badges(it.data as RewardData) }
        val rating = data.widgets.firstOrNull { it.type == "rating" }?.data as? RatingData
        // When there is no rating, the header falls back to the results widget's ratio. With
        // neither, the item is null and is still paired with the employee's chief.
        val item = rating?.let { ProfileRatingWidgetDataItem(it.place, it.points) }
            ?: (widgets.firstOrNull { it.type == "results" }?.data as? WidgetList<*>)?.let { results(it) }
        val p = data.profile
        return TabsWidgets(widgets, emptyList(), ProfileWidgetData(p.id, p.firstname, p.lastname, p.avatar, p.lastActive, Pair(item, p.chief), data.isFavorite))
    }

    /** Finished of all materials (events and totals left out), in percent; null without any. */
    private fun results(list: WidgetList<*>): ProfileResultsWidgetDataItem? {
        // Events and the "all" total are left out so nothing is counted twice. For example, tests
        // 3/4 and courses 1/6 give 4*100/10 = 40. Integer division truncates, so 2/3 gives 66.
        val items = list.filterIsInstance<ResultData>().filter { it.type != "events" && it.type != "all" }
        val total = items.sumOf { it.amount.total }
        // A total of zero, including an empty list, yields null rather than dividing by zero.
        return if (total > 0) ProfileResultsWidgetDataItem(items.sumOf { it.amount.success } * 100 / total, total) else null
    }

    private fun badges(data: RewardData): RewardDataComponent {
        // A category with a null name maps to an empty string. When ids repeat, the last category
        // wins.
        val names = data.categories.orEmpty().associate { it.id to (it.name ?: "") }
        val categories = data.categories.orEmpty().map { ComponentData(ItemComponent(it)) }
        // Awarded badges come first; the sort is stable, so server order holds within each group.
        // Each row pairs a "+scores" title with the reward, whose category name is empty when the
        // id is unknown.
        return RewardDataComponent(categories, data.badges.sortedByDescending { it.isAwarded }.map {
            ComponentData {
                +TitleDescriptionComponent("+${it.scores}", it.name, 0)
                +ItemComponent(Reward(it, names[it.categoryId] ?: ""))
            }
        })
    }

    /**
     * A null name is stored as an empty string. The rest of the favourite's fields are passed
     * through unchanged.
     */
    suspend fun setIsFavorite(
        id: Int, name: String?, image: Image, managerEmail: String, managerName: String, isManager: Boolean, isFavorite: Boolean
    ) = favoritesService.updateFavorite(myteamEmployeeFavorite(id, name ?: "", image, managerEmail, managerName, isManager, isFavorite))
}
