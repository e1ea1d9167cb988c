/*
 * Loads discover categories, flattens their materials into one list and their categories into
 * filter tags, then shows the materials filtered by checked tags and sorted by the chosen mode.
 * The fields data, tags and lastSort hold that state between calls: onRefresh rebuilds data and
 * tags and then calls sortDataAndApplyToView, which the filter dialog can also call with its own
 * tag states and sort. Like, view and favorite clicks change one bean and then redraw only its
 * position. Every coroutine runs on the main dispatcher under one supervisor job that destroy
 * cancels.
 */
package com.elberex.discover.screens.main

import com.elberex.core.events.AppEventBus
import com.elberex.core.events.CoreEvents
import com.elberex.core.moduleConfiguration
import com.elberex.core.services.network.NetworkStateProvider
import com.elberex.discover.DiscoverRouter
import com.elberex.discover.actions.GetAllMaterialsAction
import com.elberex.discover.actions.LikeAction
import com.elberex.discover.actions.ViewAction
import com.elberex.discover.data.beans.DiscoverBean
import com.elberex.discover.data.beans.DiscoverCategoryBean
import com.elberex.discover.screens.main.adapter.DiscoverClickListener
import com.elberex.discover.services.DiscoverAnalyticService
import com.elberex.screens.ScreenArguments
import com.elberex.screens.android.screen.list.ListPresenter
import java.util.Collections
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

class DiscoverMainPresenter @Inject constructor(
    private val eventBus: AppEventBus,
    private val analyticService: DiscoverAnalyticService,
    private val networkStateProvider: NetworkStateProvider,
    private val loadAction: GetAllMaterialsAction,
    private val likeAction: LikeAction,
    private val viewAction: ViewAction
) : ListPresenter<DiscoverRouter, DiscoverMainAndroidView, DiscoverInteractor, ScreenArguments>(),
        DiscoverClickListener,
        CoroutineScope{

    /**
     * One parent for the presenter's coroutines on the main thread, cancelled when the screen is
     * destroyed. A failed launch leaves the others running.
     */
    override val coroutineContext: CoroutineContext = Dispatchers.Main + SupervisorJob()

    /**
     * Cancels every running launch before the base teardown, so none of them reaches the view
     * afterwards.
     */
    override fun destroy() {
        cancel()
        super.destroy()
    }


    companion object {
        /**
         * Sort mode codes handed to the view with showDialog and received back in
         * sortDataAndApplyToView; any other value leaves the list in tag order.
         */
        private const val POPULARITY = 0
        private const val DATE = 1
        private const val RATING = 2
        private const val BY_DEFAULT = 3
    }

    override fun showed() {
        analyticService.sendDiscoverModuleOpenEvent()
        // Each time the screen is shown, the list is loaded again from the network.
        onRefresh()
    }

    override fun hided() {
        view?.fadeOutProgress()
    }

    override fun onRefresh() {
        var entities: List<DiscoverCategoryBean> = emptyList()

        if(networkStateProvider.isConnected()) {
            launch {
                try {
                    view?.fadeInProgress()
                    entities = loadAction
                            .useLocalStorageOnly(false)
                            .execute()

                    eventBus.fireEventOnUiThread(
                            CoreEvents.IsNewChanged(moduleConfiguration?.id)
                    )

                    // Old tags are copied before clearing so their checked states can be restored
                    // by id below.
                    val tempTags = ArrayList(tags)

                    // Read before tags is cleared, because isFiltered looks at the old tags; when
                    // the old view was filtered, new tags start unchecked and only ids that were
                    // checked before are checked again.
                    val isFiltered = isFiltered()

                    tags.clear()
                    data.clear()

                    // Sorts the loaded categories in place by their own ordering, which sets the
                    // tag order and so the grouping of the shown list.
                    Collections.sort(entities)
                    entities.forEach { entity ->
                        data.addAll(entity.discovers)
                        tags.add(FilteredTag(entity, isFiltered.not()))
                    }

                    // Matches old and new tags by id; a category that did not exist before keeps
                    // its starting state.
                    tempTags.forEach { oldTag ->
                        tags.forEach { newTag ->
                            if(newTag.tagObject.id == oldTag.tagObject.id) {
                                newTag.isChecked = oldTag.isChecked
                            }
                        }
                    }

                    data.sortByDescending { it.order }

                    // Passing lastSort as the sort means no sort-click analytics event is sent on
                    // refresh.
                    sortDataAndApplyToView(tags, lastSort)
                    view?.fadeOutProgress()

                } catch (ex: Exception) {
                    // A screen left meanwhile shows no error.
                    ensureActive()
                    ex.printStackTrace()
                    // On failure data and tags keep whatever was set before the error, and only
                    // progress is hidden.
                    view?.showErrorNetworkToast()
                    entities = emptyList()
                    view?.fadeOutProgress()
                }
            }
        } else {
            view?.showErrorNetworkToast()
            entities = emptyList()
            // Offline, the view is emptied but data and tags are left as they were.
            view?.refreshData(emptyList())
            view?.fadeOutProgress()
        }
    }

    fun showVideo(bean: DiscoverBean, position: Int) {
        if(!networkStateProvider.isConnected()) {
            view?.showErrorNetworkToast()
            return
        }
        analyticService.sendVideoStartEvent()
        // The bean is handed to the action before execute runs, and the item, the new-state event
        // and the video screen follow only after it succeeds.
        viewAction.view(bean)

        launch {
            try {
                view?.fadeInProgress()
                viewAction.execute()

                view?.updateItem(position)

                eventBus.fireEventOnUiThread(
                        CoreEvents.IsNewChanged(moduleConfiguration?.id)
                )

                router?.startVideoScreen(bean.id)

                view?.fadeOutProgress()
            } catch (e: Exception) {
                // A screen left meanwhile shows no error.
                ensureActive()
                e.printStackTrace()
                view?.showErrorNetworkToast()
                view?.fadeOutProgress()
            }
        }
    }

    override fun showVideoWithDialog(bean: DiscoverBean, position: Int) {
        view?.hideKeyboard()
        // Only a bean with a non-null sd video gets the network dialog; the others get a
        // cannot-play error.
        if(bean.video?.sd != null) {
            view?.showNetworkDialog(bean, position)
        } else {
            view?.showCantPlayError()
        }
    }

    fun startSearchScreen() {
        router?.startSearchScreen()
    }

    fun sortDataAndApplyToView(tags: List<FilteredTag<DiscoverCategoryBean>>, sort: Int) {
        // When no tag is checked, all of them get checked
        var check = true

        // return@forEach only skips to the next tag; check ends true only when no tag is checked.
        tags.forEach { tag ->
            if(tag.isChecked) {
                check = false
                return@forEach
            }
        }

        if(check) {
            tags.forEach { tag ->
                tag.isChecked = true
            }
        }

        // Analytics fire only when the mode changes, then the mode is kept for later refreshes and
        // the dialog.
        if (sort != lastSort) analyticService.sendSortClickEvent()
        lastSort = sort
        val dataTemp = ArrayList<DiscoverBean>()

        // Output is grouped in tag order, and a bean whose categoryId matches no checked tag is
        // left out.
        tags.forEach {
            data.forEach { bean ->
                if(it.tagObject.id == bean.categoryId){
                    if(it.isChecked) {
                        dataTemp.add(bean)
                    }
                }
            }
        }

        // When the checked tags match no bean, all beans are shown and all tags are checked again.
        if(dataTemp.size == 0) {
            dataTemp.addAll(data)
            tags.forEach {
                it.isChecked = true
            }
        }

        // sortByDescending is stable, so for POPULARITY two beans with 5 views each keep their
        // tag-group order.
        when(sort) {
            POPULARITY ->  {
                dataTemp.sortByDescending { it.views }}
            DATE ->  {
                dataTemp.sortByDescending { it.id }}
            RATING ->  {
                dataTemp.sortByDescending { it.likes }}
            BY_DEFAULT ->  {
                dataTemp.sortByDescending { it.order }}
        }
        view?.refreshData(dataTemp)
    }

    override fun onLikeClick(bean: DiscoverBean, position: Int) {
        analyticService.sendVideoLikeEvent()
        // The like is toggled on the bean before the request, and the item is redrawn only after
        // execute succeeds.
        likeAction.toggleLike(bean)

        launch {
            try {
                likeAction.execute()

                view?.updateItem(position)
            } catch (ex: Exception) {
                // A screen left meanwhile shows no error.
                ensureActive()
                ex.printStackTrace()
                view?.showErrorNetworkToast()
            }
        }
    }

    override fun onFavoriteClick(bean:DiscoverBean, position: Int) {
        // Analytics are sent only when adding a favorite, not when removing one.
        if(!bean.isFavorite) {
            analyticService.sendAddToFavoriteEvent()
        }
        // The flag is flipped and the item redrawn at once; the interactor then saves the bean on
        // the IO dispatcher, and nothing is saved when interactor is null.
        bean.isFavorite = !bean.isFavorite
        if(bean.isFavorite) view?.showFavoriteAddedMessage()
        else view?.showFavoriteRemovedMessage()
        view?.refreshItem(position)
        launch(coroutineContext) {
            withContext(Dispatchers.IO) {
                interactor?.setIsFavorite(bean)
            }
        }
    }

    fun showDialog() {
        // A null view yields null, not false, so nothing is shown.
        if(view?.isDialogShowed() == false) {
            var check = true

            tags.forEach {
                if(it.isChecked.not()) {
                    check = false
                    return@forEach
                }
            }

            // When every tag is checked they are all unchecked before the dialog opens, so the
            // dialog starts with none checked, which sortDataAndApplyToView reads as all.
            if(check) {
                tags.forEach {
                    it.isChecked = false
                }
            }

            view?.showDialog(tags, lastSort)
        }
    }

    fun isFiltered():Boolean {
        // True when the sort differs from BY_DEFAULT or some but not all tags are checked (none
        // checked stands for all, as after a cancelled dialog).
        if(lastSort != BY_DEFAULT){
            return true
        }

        // With tags checked, unchecked it returns true; with all checked or none checked it
        // returns false.
        return tags.any { it.isChecked } && tags.any { !it.isChecked }
    }

    fun  onTagClick() {
        analyticService.sendFiltersClickEvent()
    }

    /**
     * Every bean from the last successful load, across all categories.
     */
    private var data:MutableList<DiscoverBean> = arrayListOf()
    /**
     * One tag per loaded category; these same objects go to the dialog, so its changes to
     * isChecked apply here directly.
     */
    private var tags:MutableList<FilteredTag<DiscoverCategoryBean>> = arrayListOf()
    /**
     * Last applied sort mode, kept across refreshes.
     */
    private var lastSort:Int = BY_DEFAULT
}
