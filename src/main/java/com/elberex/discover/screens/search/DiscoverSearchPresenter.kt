/*
 * Shows a searchable list of discover items and handles taps on them: opening a video, liking it
 * and marking it as a favorite. showed() reads every material from local storage into actualList,
 * newest order first, and search() filters that in-memory list without reloading it. The work runs
 * in coroutines on the main thread that all belong to one job, which destroy() cancels. filter
 * keeps the last query so the search field can be refilled after the menu is rebuilt.
 */
package com.elberex.discover.screens.search

import com.elberex.core.events.AppEventBus
import com.elberex.core.events.CoreEvents
import com.elberex.core.moduleConfiguration
import com.elberex.core.services.network.NetworkStateProvider
import com.elberex.core.utils.StringUtils
import com.elberex.discover.DiscoverRouter
import com.elberex.discover.actions.GetAllMaterialsAction
import com.elberex.discover.actions.LikeAction
import com.elberex.discover.actions.ViewAction
import com.elberex.discover.data.beans.DiscoverBean
import com.elberex.discover.screens.main.DiscoverInteractor
import com.elberex.discover.screens.main.adapter.DiscoverClickListener
import com.elberex.discover.services.DiscoverAnalyticService
import com.elberex.screens.ScreenArguments
import com.elberex.screens.android.screen.list.ListPresenter

import javax.inject.Inject

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DiscoverSearchPresenter @Inject constructor(
        private val eventBus: AppEventBus,
        private val analyticService: DiscoverAnalyticService,
        private val networkStateProvider: NetworkStateProvider,
        private val loadAction: GetAllMaterialsAction,
        private val likeAction: LikeAction,
        private val viewAction: ViewAction
): ListPresenter<DiscoverRouter, DiscoverSearchAndroidView, DiscoverInteractor, ScreenArguments>(), CoroutineScope, DiscoverClickListener {

    /**
     * One parent for the presenter's coroutines on the main thread, cancelled when the screen is
     * destroyed. A failed launch leaves the others running.
     */
    override val coroutineContext: CoroutineContext = Dispatchers.Main + SupervisorJob()

    override fun destroy() {
        // Cancelling first stops any pending callbacks before the base class tears the screen
        // down.
        cancel()
        super.destroy()
    }

    private var filter = ""

    private var actualList: MutableList<DiscoverBean> = mutableListOf()

    override fun showed() {
        launch {
            try {
                // Loads only into an empty list, so coming back to the screen keeps the current
                // results. With no view attached the check is false and nothing loads.
                if (view?.getItemsCount() == 0) {
                    val list = loadAction.useLocalStorageOnly(true).execute()

                    actualList = mutableListOf()
                    for (i in list) {
                        // Each loaded group adds its discovers, so actualList is the union of all
                        // groups.
                        actualList.addAll(i.discovers)
                    }

                    // Sorts by order, largest first: items with order 1, 3, 2 end up as 3, 2, 1.
                    actualList.sortWith(Comparator { b1, b0 -> b0.order.compareTo(b1.order) }) //reversed order

                    view?.refreshData(
                            if (list.isNotEmpty()) actualList
                            else emptyList()
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun hided() {
        view?.fadeOutProgress()
    }

    fun showVideo(bean: DiscoverBean, position: Int) {
        // Without a connection, no analytics event is sent and no view is recorded.
        if (!networkStateProvider.isConnected()) {
            view?.showErrorNetworkToast()
            return
        }

        analyticService.sendVideoStartEvent()

        // Passes the bean to the action before execute() runs it in the coroutine below.
        viewAction.view(bean)

        launch {
            try {
                view?.fadeInProgress()

                viewAction.execute()
                // Refreshes the row so it reflects the recorded view before the video screen
                // opens.
                view?.updateItem(position)

                eventBus.fireEventOnUiThread(CoreEvents.IsNewChanged(moduleConfiguration?.id))

                router?.startVideoScreen(bean.id)
            } catch (e: Exception) {
                // A screen left meanwhile shows no error.
                ensureActive()
                view?.showErrorNetworkToast()
            }
            // Runs after both success and error. A cancelled screen throws at ensureActive() and
            // skips this, but hided() also fades the progress out.
            view?.fadeOutProgress()
        }
    }

    override fun showVideoWithDialog(bean: DiscoverBean, position: Int) {
        view?.hideKeyboard()
        // The network dialog is offered only when an sd video exists, otherwise the item cannot be
        // played.
        if (bean.video?.sd != null) {
            view?.showNetworkDialog(bean, position)
        } else {
            view?.showCantPlayError()
        }
    }

    override fun onLikeClick(bean: DiscoverBean, position: Int) {
        analyticService.sendVideoLikeEvent()

        // Toggles the like on the bean first, so execute() sends the new state and the row is
        // redrawn afterwards.
        likeAction.toggleLike(bean)

        launch {
            try {
                likeAction.execute()
                view?.updateItem(position)
            } catch (e: Exception) {
                // A screen left meanwhile shows no error.
                ensureActive()
                e.printStackTrace()
                view?.showErrorNetworkToast()
            }
        }
    }

    override fun onFavoriteClick(bean: DiscoverBean, position: Int) {
        if (bean.isFavorite.not()) {
            // Analytics fires only when adding a favorite, judged from the state before the flip.
            analyticService.sendAddToFavoriteEvent()
        }

        // Flips the flag and redraws at once, then saves it on the IO dispatcher without waiting
        // for the result.
        bean.isFavorite = bean.isFavorite.not()

        if (bean.isFavorite) view.showFavoriteAddedMessage()
        else view.showFavoriteRemovedMessage()

        view.refreshItem(position)

        launch(coroutineContext) {
            withContext(Dispatchers.IO) {
                interactor?.setIsFavorite(bean)
            }
        }
    }

    /**
     * Searches actualList, which stays empty until showed() has loaded it.
     */
    fun search(filter: String) {
        this.filter = filter
        // Queries shorter than three characters, for example "ab", show the whole list. They are
        // still stored in filter, so onOptionsMenuPrepared can restore them.
        if (filter.length < 3) {
            view?.refreshData(actualList)
            return
        }

        analyticService.sendSearchClickEvent()

        val list = mutableListOf<DiscoverBean>()
        for (i in actualList) {
           // The filter is lowercased again for each item.
           if (isMatchFilter(i, filter.lowercase())) list.add(i)
        }
        view?.refreshData(list)
    }

    /**
     * A null name counts as a match, so such items are returned for every query. The name and tags
     * are lowercased; the caller passes the filter lowercased.
     */
    private fun isMatchFilter(b: DiscoverBean, filter: String) =
            b.name?.toLowerCase()?.contains(filter) ?: true
            || b.tags?.let {
                        // Tags are checked only when the name does not match. Null tags count as
                        // no match.
                        for (tag in it) {
                            if (tag.toLowerCase().contains(filter)) {
                                return@let true
                            }
                        }
                        false
                    }
            ?: false

    fun closeSearchScreen() {
        router?.back()
        // Cleared so that a later menu preparation does not put the old query back.
        filter = ""
    }

    fun onOptionsMenuPrepared() {
        // Only a non-empty stored query is written back into the search field.
        if (!StringUtils.isEmpty(filter)) {
            view?.setQuery(filter)
        }
    }
}
