/*
 * Runs the signed-in user's profile dashboard. It loads widget data off the main thread and pushes
 * progress, profile data, the rating or materials header, the name and the avatar to the view.
 * Widget clicks become router navigation plus analytics actions. Widget loading and several click
 * handlers run as coroutines on the main dispatcher under one supervisor job that destroy cancels,
 * while like requests go through RxJava and are kept with addDisposable. Between showed and hided
 * the presenter listens to full sync and mirrors its outcome as a sync error banner. Most
 * navigation looks up the target module's id in the configuration manager at click time, so a
 * module missing from configuration makes that click do nothing.
 */
package com.elberex.profile.screens.profile

import com.elberex.core.app.BaseApp
import com.elberex.core.data.Category
import com.elberex.core.data.ComponentData
import com.elberex.core.data.ParentIdComponent
import com.elberex.core.data.ResultType
import com.elberex.core.data.Reward
import com.elberex.core.data.TypeStringComponent
import com.elberex.core.data.user.UserStorage
import com.elberex.core.events.AppEvent
import com.elberex.core.events.AppEventBus
import com.elberex.core.events.CoreEvents
import com.elberex.core.screens.profile.BaseProfileMainPresenter
import com.elberex.core.screens.profile.ProfileMainArguments
import com.elberex.core.screens.profile.progress.discover.adapter.DiscoverPair
import com.elberex.core.screens.profile.progress.favorites.FavoriteClickArguments
import com.elberex.core.screens.profile.progress.month_focus.adapter.MonthFocusItemHolder
import com.elberex.core.screens.profile.progress.month_focus.adapter.PairData
import com.elberex.core.screens.support_chooser.EmailAppLauncher
import com.elberex.core.screens.support_chooser.PhoneCallAppLauncher
import com.elberex.core.services.FullSyncListener
import com.elberex.core.services.FullSyncService
import com.elberex.core.services.ModuleAvailabilityProvider
import com.elberex.core.services.ModuleDescriptionProvider
import com.elberex.core.services.analytics.AnalyticTracker
import com.elberex.core.services.configuration.ConfigurationManager
import com.elberex.core.view.results_widget.LikeDto
import com.elberex.core.view.results_widget.ProfileRatingWidgetDataItem
import com.elberex.core.view.results_widget.ProfileResultsWidgetDataItem
import com.elberex.profile.ProfileAnalyticService
import com.elberex.profile.ProfileAndroidRouter
import com.elberex.myteam.data.HeaderData
import com.elberex.myteam.screens.employee_details.EmployeeDetailsArgument

import io.reactivex.Scheduler
import io.reactivex.functions.BiConsumer
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * mainThread is used only to deliver like responses. The remaining dependencies apart from
 * fullSyncService go straight to the base presenter. The class is its own CoroutineScope, so
 * launch calls inside it are children of the job built in coroutineContext.
 */
class ProfileMainPresenter @Inject constructor(private val mainThread: Scheduler,
                                                       internal val fullSyncService: FullSyncService,
                                                       moduleAvailabilityProvider: ModuleAvailabilityProvider,
                                                       moduleDescriptionProvider: ModuleDescriptionProvider,
                                                       tracker: AnalyticTracker,
                                                       userStorage: UserStorage,
                                                       appEventBus: AppEventBus,
                                                       phoneCallAppLauncher: PhoneCallAppLauncher,
                                                       emailAppLauncher: EmailAppLauncher) :
        BaseProfileMainPresenter<ProfileAndroidRouter, ProfileMainInteractor, ProfileMainArguments, ProfileMainPresenter, UserProfileMainView>(
                moduleAvailabilityProvider,
                moduleDescriptionProvider,
                tracker,
                userStorage,
                appEventBus,
                phoneCallAppLauncher,
                emailAppLauncher
        ), FullSyncListener, CoroutineScope {

    /**
     * Resolved from the application assembly while the presenter is being built, so the assembly
     * must already hold ProfileAnalyticService at that moment. It is used only for the
     * favorites-widget events in onWidgetClick.
     */
    private val analyticService: ProfileAnalyticService =
        BaseApp.getApplication().getAssembly().getInstance(ProfileAnalyticService::class.java)

    /**
     * Resolved from the assembly on first use. analyticService above is resolved at construction.
     */
    internal val configurationManager: ConfigurationManager by lazy {
        BaseApp.getApplication().getAssembly().getInstance(ConfigurationManager::class.java)
    }

    /**
     * Favorite types whose card needs the network. When the device is offline, a favorite of one
     * of these types shows the no-network toast instead of opening. For example, a "task" favorite
     * clicked offline shows the toast, while an "event" favorite still opens.
     */
    private val onlineFavoriteWidgetModules: ArrayList<String> = arrayListOf("shop_product", "task", "discover", "team")

    /**
     * Computed once on first access and then cached, so onEvent compares against the id the
     * messages configuration had at that moment. onMessagesClick, by contrast, re-reads the
     * configuration on each click.
     */
    private val messagesModuleId: Int? by lazy {
        configurationManager.getSupportModuleConfiguration("messages")?.id
    }

    /**
     * The main dispatcher lets coroutine bodies call the view directly. SupervisorJob keeps one
     * failed child, such as a click handler, from cancelling the scope and the later launches.
     */
    override val coroutineContext: CoroutineContext = Dispatchers.Main + SupervisorJob()

    /**
     * Cancelling before super.destroy stops running widget and employee coroutines before the base
     * presenter is torn down. Once the job is cancelled, any later launch on this scope starts
     * already cancelled.
     */
    override fun destroy() {
        cancel()
        super.destroy()
    }

    /**
     * Only an IsNewChanged event for the cached messages module id refreshes the unread badge;
     * every other event is ignored here.
     */
    override fun onEvent(event: AppEvent) {
        when (event) {
            is CoreEvents.IsNewChanged -> {
                if (event.moduleId == messagesModuleId) {
                    updateMessagesCount()
                }
            }
        }
    }

    /**
     * The rating is hidden until getWidgets decides which header to show. The tab comes from the
     * screen arguments and is left as is when there are none.
     */
    override fun viewCreated() {
        super.viewCreated()
        view.hideRating()
        arguments?.profileTab?.let {
            view.showTab(it.value)
        }
    }

    override fun showed() {
        super.showed()

        // The registration is paired with removeListener in hided, so sync callbacks reach the
        // view only while the screen is shown.
        fullSyncService.addListener(this@ProfileMainPresenter)
        tracker.sendAction("dashboard_section_open")
        view.invalidateOptionsMenu();
        // The unread count is fetched only when the messages module is available; otherwise the
        // badge keeps its last value.
        if (moduleAvailabilityProvider.isModuleAvailable("messages")) {
            updateMessagesCount()
        }
    }

    /**
     * The messages count is updated synchronously, before widget loading starts in a coroutine for
     * the stored user's id.
     */
    override fun refresh() {
        if (moduleAvailabilityProvider.isModuleAvailable("messages")) {
            updateMessagesCount()
        }

        getWidgets(userStorage.user.id, -1)
    }

    private fun updateMessagesCount() {
        // This runs on the calling thread, which is main for showed, refresh and onEvent.
        view.setNewMessagesCount(interactor.getMessagesCount())
    }

    fun onMessagesClick() {
        // If no messages configuration exists, nothing happens.
        configurationManager.getSupportModuleConfiguration("messages")?.let { messagesModuleConfiguration ->
            router.startMessages(messagesModuleConfiguration.id)
        }
    }

    /**
     * The primary widget data is loaded on the IO dispatcher. Any Throwable thrown inside the try
     * switches to getWidgetsFallback, including one from the view calls or from the empty-list
     * check below. Only the primary result is checked for an empty progress list; the fallback
     * result is rendered as returned.
     */
    override fun getWidgets(id: Int, managerId: Int) {
        launch(coroutineContext) {
            val widgets = try {
                val widgetsArgs = withContext(Dispatchers.IO) {
                    getWidgetsData(id, managerId)
                }

                // 1 — номер блока избранного
                if (false == interactor.wasOpenedFavoritesScreen()) {
                    // The second argument is 1 while the favorites screen has never been opened,
                    // marking block 1 as new; otherwise it is 0.
                    view.changeIsNew(1, 1)
                } else {
                    view.changeIsNew(1, 0)
                }

                if (widgetsArgs.progressWidgets.isEmpty()) {
                    // Throwing here moves control to the catch, so an empty primary progress list
                    // leads to fallback data being shown instead.
                    throw IllegalStateException("empty progress widget list")
                }

                widgetsArgs
            } catch (error: Throwable) {
                // If the scope was cancelled during the IO call, the catch also receives the
                // cancellation. The fallback withContext then throws it again on entry, so nothing
                // reaches the view.
                error.printStackTrace()
                withContext(Dispatchers.IO) {
                    getWidgetsFallback(id, managerId)
                }
            }

            // These lines are reached with either the primary or the fallback data; the error
            // message is hidden before the widgets are filled.
            view.hideErrorMessage()
            view.showProgress(widgets.progressWidgets)
            view.showProfileData(widgets.dataWidgets)


            // The profile item's runtime type picks the header. A rating item shows place and
            // points, and a results item shows percent and count. Any other item, or null, falls
            // to else and shows the empty rating.
            when (val dataItem = widgets.profile.item) {
                is ProfileRatingWidgetDataItem -> {
                    view.showRating(id, dataItem.place, dataItem.points)
                }
                is ProfileResultsWidgetDataItem -> {
                    view.showMaterials(dataItem.percent, dataItem.count, true)
                }
                else -> {
                    view.showEmptyRating()
                }
            }

            view.setUserName(widgets.profile.name, widgets.profile.lastName)
            view.setUserAvatar(widgets.profile.avatar)

            // A sync is started only when the service reports statistics. Its outcome arrives
            // through the listener callbacks below.
            if (fullSyncService.hasStatistics) {
                fullSyncService.sync()
            }

            // The placeholder is removed last, after all widgets are filled; onRefreshClick is the
            // path that shows it again.
            view.hidePlaceholder()
        }
    }

    override fun hided() {
        super.hided()
        fullSyncService.removeListener(this)
    }

    /**
     * Finished and not-needed both clear the sync error, while failed and error both show it.
     */
    override fun onSyncFinished() {
        view.hideSyncError()
    }

    override fun onSyncNotNeeded() {
        view.hideSyncError()
    }

    override fun onSyncFailed() {
        view.showSyncError()
    }

    override fun onSyncError() {
        view.showSyncError()
    }

    /**
     * Dispatches a widget click by its type string. In most branches a null id means the widget's
     * title was clicked and a non-null id means one of its items was. arg carries a payload
     * specific to each type and is cast without checks in several branches, so a payload of the
     * wrong class throws ClassCastException there. Unknown types do nothing.
     */
    override fun onWidgetClick(type: String, id: Int?, arg: Any?, callback: ((Any?) -> Unit)?) {
        when (type) {
            "favorites" -> {
                //нет идентификатора избранного материала и аргументов, кликнули по плашке, иначе - по материалу
                if (arg is FavoriteClickArguments) {
                    // FavoriteClickArguments is checked before id, so such clicks take this path
                    // whether or not an id is present.
                    clickOnFavorite(arg, callback)
                } else if (id == null) {
                    // Both cases open the favorites list; only the analytics event differs
                    // depending on whether arg is null.
                    if (arg == null) {
                        analyticService.sendStartFavoriteListFromWidgetNameEvent()
                    } else {
                        analyticService.sendStartFavoriteScreenFromProfileBtnEvent()
                    }
                    router.startFavoritesScreen()
                } else {
                    (arg as? ComponentData)?.let { componentData ->
                        val type = (componentData.data[TypeStringComponent::class.java] as? TypeStringComponent)?.type
                        // Если офлайн. То проверить, что выбранное избранное доступно в оффлайне и
                        // можно открыть карточку. В противном случае, показать тоаст о невозможности открытия в оффлайне.
                        if (type != null && onlineFavoriteWidgetModules.contains(type) && !interactor.isOnline()) {
                            // The toast needs all three conditions. A favorite with no type
                            // component, or with a type outside the online list, goes on to the
                            // navigation below even when offline.
                            view.showNoNetworkToast()
                        } else {
                            // This event is sent before the type is examined, so it is also
                            // counted when the type is null or unhandled and nothing opens.
                            analyticService.sendStartFavoriteMaterialFromWidgetEvent()
                            type?.let {
                                when (it) {
                                    "event" -> {
                                        configurationManager.getSupportModuleConfiguration("events")?.let { eventModuleConfiguration ->
                                            router.startEventScreen(eventModuleConfiguration.id, id)
                                        }
                                    }
                                    "discover" -> {
                                        configurationManager.getSupportModuleConfiguration("discovers")?.let { discoverModuleConfiguration ->
                                            router.startDiscoverScreen(discoverModuleConfiguration.id, id)
                                        }
                                    }
                                    "info" -> {
                                        (componentData.data[ParentIdComponent::class.java] as? ParentIdComponent)?.let {
                                            // An info favorite needs its parent category id; a
                                            // missing ParentIdComponent or a null id leaves the
                                            // click without effect.
                                            val categoryId = it.id ?: return@let
                                            configurationManager.getSupportModuleConfiguration("infos")?.let { infoModuleConfiguration ->
                                                router.startInfoMaterialScreen(infoModuleConfiguration.id, categoryId, id)
                                            }
                                        }
                                    }
                                    "info_category" -> {
                                        configurationManager.getSupportModuleConfiguration("infos")?.let { infoModuleConfiguration ->
                                            router.startInfoCategoryScreen(infoModuleConfiguration.id, id)
                                        }
                                    }
                                    "learning_program" -> {
                                        configurationManager.getSupportModuleConfiguration("learning_programs")?.let { learningProgramModuleConfiguration ->
                                            router.startLearningProgramScreen(learningProgramModuleConfiguration.id, id)
                                        }
                                    }
                                    "competency_test" -> {
                                        configurationManager.getSupportModuleConfiguration("evaluations")?.let { evaluationsModuleConfiguration ->
                                            router.startCompetenciesScreen(evaluationsModuleConfiguration.id, id)
                                        }
                                    }
                                    "team" -> {
                                        // Team favorites reuse the employee lookup, which loads
                                        // data in a coroutine before navigating.
                                        startEmployeeScreen(id)
                                    }
                                    "test" -> {
                                        configurationManager.getSupportModuleConfiguration("evaluations")?.let { evaluationsModuleConfiguration ->
                                            router.startTestScreen(evaluationsModuleConfiguration.id, id)
                                        }
                                    }
                                    "interview" -> {
                                        configurationManager.getSupportModuleConfiguration("evaluations")?.let { evaluationsModuleConfiguration ->
                                            router.startSurveyScreen(evaluationsModuleConfiguration.id, id)
                                        }
                                    }
                                    "task" -> {
                                        configurationManager.getSupportModuleConfiguration("tasks")?.let { tasksModuleConfiguration ->
                                            router.startTaskScreen(tasksModuleConfiguration.id, id)
                                        }
                                    }
                                    "shop_product" -> {
                                        configurationManager.getSupportModuleConfiguration("shop")?.let { shopModuleConfiguration ->
                                            router.startGiftShopScreen(shopModuleConfiguration.id, id)
                                        }
                                    }
                                    else -> {}
                                }
                            }
                        }
                    }
                }
            }
            "rating" -> {
                // Both rating paths need the achievements configuration. A null id opens the
                // overall rating, and an id opens that entry's details.
                if (id == null) {
                    configurationManager.getSupportModuleConfiguration("achievements")?.let { achievementsModuleConfiguration ->
                        router.startRatingScreen(achievementsModuleConfiguration.id)
                    }
                } else {
                    configurationManager.getSupportModuleConfiguration("achievements")?.let { achievementsModuleConfiguration ->
                        router.startRatingDetailsScreen(achievementsModuleConfiguration.id, id)
                    }
                }
            }
            "learning_program" -> {
                // The action is tracked even when no learning_programs configuration exists and
                // navigation is skipped.
                if (id == null) {
                    tracker.sendAction("dashboard_lj_name_btn")
                    configurationManager.getSupportModuleConfiguration("learning_programs")?.let { learningProgramModuleConfiguration ->
                        router.startLearningProgramsScreen(learningProgramModuleConfiguration.id)
                    }
                } else {
                    tracker.sendAction("dashboard_lj_view_btn")
                    configurationManager.getSupportModuleConfiguration("learning_programs")?.let { learningProgramModuleConfiguration ->
                        router.startLearningProgramScreen(learningProgramModuleConfiguration.id, id)
                    }
                }
            }
            "continue_learning" -> {
                // The action is tracked before the null checks. arg must be a String or null,
                // since any other class fails the cast. Any string other than "learning_program"
                // opens the id as a training.
                tracker.sendAction("dashboard_continue_course_btn")
                id?.let { notNullID ->
                    (arg as String?)?.let { notNullType ->
                        if (notNullType == "learning_program") {
                            configurationManager.getSupportModuleConfiguration("learning_programs")?.let { learningProgramsModuleConfiguration ->
                                router.startLearningProgramScreen(learningProgramsModuleConfiguration.id, notNullID)
                            }
                        } else {
                            configurationManager.getSupportModuleConfiguration("trainings")?.let { trainingsModuleConfiguration ->
                                router.startTrainingDetailsScreen(trainingsModuleConfiguration.id, notNullID)
                            }
                        }
                    }
                }
            }
            "kpi" -> {
                // The KPI action is sent after the navigation attempt, whether or not a results
                // configuration was found.
                configurationManager.getSupportModuleConfiguration("results")?.let { resultsModuleConfiguration ->
                    router.startResultsKpiScreen(resultsModuleConfiguration.id)
                }
                tracker.sendAction("dashboard_kpi_btn")
            }
            "info" -> {
                router.startInfoUserScreen()
            }
            "team" -> {
                // A null id opens the team module through its configuration. An id goes through
                // startEmployeeScreen, which does its own lookup of the same configuration.
                if (id == null) {
                    tracker.sendAction("dashboard_myteam_name_btn")
                    configurationManager.getSupportModuleConfiguration("team")?.let { teamModuleConfiguration ->
                        router.startMyTeamScreen(teamModuleConfiguration.id)
                    }
                } else {
                    tracker.sendAction("dashboard_myteam_employee_btn")
                    startEmployeeScreen(id)
                }
            }
            "test" -> {
                if (id == null) {
                    tracker.sendAction("dashboard_tests_name_btn")
                    configurationManager.getSupportModuleConfiguration("evaluations")?.let { evaluationsModuleConfiguration ->
                        router.startTestsModule(evaluationsModuleConfiguration.id)
                    }
                } else {
                    tracker.sendAction("dashboard_tests_view_btn")
                    configurationManager.getSupportModuleConfiguration("evaluations")?.let { evaluationsModuleConfiguration ->
                        router.startTestScreen(evaluationsModuleConfiguration.id, id)
                    }
                }
            }
            "badge" -> {
                // arg selects the case. Null opens all rewards, a Reward with a null id opens that
                // reward, and with an id present arg must be a Category.
                if (arg == null) {
                    // Вальсируем разом к списку всех бейджей и наград
                    router.startProfileRewardsScreen()
                } else if (id == null) {
                    // Открываем экран конкретной награды
                    val reward = arg as Reward
                    // The interactor is told about the reward first. The callback receives false
                    // so the widget can drop its marker, and the local reward object is cleared
                    // before the details screen opens for the stored user's id.
                    interactor.sendRewardIsNew(reward)
                    callback?.invoke(false)
                    reward.setNew(false)
                    router.startRewardDetailsScreen(reward, false, 0, null, userStorage.user.id)
                } else {
                    // Вальсируем к бейджу конкретной категории
                    router.startRewardsCategoryDetailsScreen(arg as Category)
                }
            }
            "discover" -> {
                if (arg != null) {
                    val pairData = arg as DiscoverPair
                    val discover = pairData.discover
                    // The like state flips locally before the request is sent. For example, liked
                    // 0 with likes 5 becomes liked 1 with likes 6, and a second click returns to
                    // liked 0 with likes 5.
                    if (discover.liked == 0) {
                        discover.liked = 1
                        discover.likes += 1
                    } else {
                        discover.liked = 0
                        discover.likes -= 1
                    }
                    // The pair's refresh runs only when the request succeeds; on failure sendLike
                    // shows the error instead.
                    sendLike(discover.id, discover.liked) { pairData.refresh(discover) }
                } else {
                    if (id == null) {
                        tracker.sendAction("dashboard_discover_name_btn")
                        configurationManager.getSupportModuleConfiguration("discovers")?.let { discoverModuleConfiguration ->
                            router.startDiscoverMainScreen(discoverModuleConfiguration.id)
                        }
                    } else {
                        tracker.sendAction("dashboard_discover_view_btn")
                        configurationManager.getSupportModuleConfiguration("discovers")?.let { discoverModuleConfiguration ->
                            router.startDiscoverScreen(discoverModuleConfiguration.id, id)
                        }
                    }
                }
            }
            "personal_data" -> {
                // A null id opens the thanks screen without any network check. Opening the
                // personal data screen requires the device to be online.
                if (id == null) {
                    router.startPersonalDataThanksScreen()
                } else if (interactor.isOnline()) {
                    tracker.sendAction("personaldata_view_profile_btn")
                    router.startPersonalDataScreen()
                } else {
                    view.showToastErrorOffline()
                }
            }
            "month_focus" -> {
                // A null arg opens the month focus details. Otherwise arg must be a PairData,
                // whose entityType picks the target; types not listed do nothing.
                if (arg == null) {
                    router.startMonthFocusDetailsScreen()
                } else {
                    val pair = arg as PairData
                    when (pair.entityType) {
                        "learning_program" -> {
                            id?.let { notNullID ->
                                configurationManager.getSupportModuleConfiguration("learning_programs")?.let { learningProgramsModuleConfiguration ->
                                    router.startLearningProgramScreen(learningProgramsModuleConfiguration.id, notNullID)
                                }
                            }
                        }
                        "info" -> {
                            tracker.sendAction("dashboard_focus_widget_material_btn")
                            // Info items are handled only when arg is an InfoPair. A link is
                            // opened through openInfoLink inside a coroutine, and an item without
                            // a URL is skipped. A non-link item opens the info material by its
                            // category and entity ids, without using id.
                            if (arg is MonthFocusItemHolder.InfoPair) {
                                if (arg.actualData.isLink) {
                                    arg.actualData.url?.let { notNullURL ->
                                        launch(coroutineContext) {
                                            openInfoLink(notNullURL, id, arg)
                                        }
                                    }
                                } else {
                                    configurationManager.getSupportModuleConfiguration("infos")?.let { infosModuleConfiguration ->
                                        router.startInfoMaterialScreen(infosModuleConfiguration.id, arg.actualData.categoryId, arg.actualData.entityId)
                                    }
                                }
                            }
                        }
                        "training" -> {
                            tracker.sendAction("dashboard_focus_widget_material_btn")
                            id?.let { notNullID ->
                                configurationManager.getSupportModuleConfiguration("trainings")?.let { trainingsModuleConfiguration ->
                                    router.startTrainingDetailsScreen(trainingsModuleConfiguration.id, notNullID)
                                }
                            }

                        }
                        "discover" -> {
                            // This cast throws ClassCastException when arg is not an InfoPair.
                            // After it, arg is smart-cast to InfoPair for the lines below.
                            arg as MonthFocusItemHolder.InfoPair

                            val discover = arg.actualData
                            // A null id means the like control was clicked. It toggles liked and
                            // likes on actualData the same way as the discover widget, and sends
                            // the like for entityId.
                            if (id == null) {

                                if (discover.liked == 0) {
                                    discover.liked = 1
                                    discover.likes += 1
                                } else {
                                    discover.liked = 0
                                    discover.likes -= 1
                                }
                                sendLike(discover.entityId, discover.liked) { arg.refresh(discover); }
                            } else {
                                tracker.sendAction("dashboard_focus_widget_material_btn")
                                // A view is counted only once. With viewed 0 and views 4 the item
                                // becomes viewed 1 with views 5, and later clicks leave both
                                // unchanged. The discover screen opens either way.
                                if (discover.viewed == 0) {
                                        discover.views += 1
                                        discover.viewed = 1
                                        arg.actualData = discover
                                }
                                    configurationManager.getSupportModuleConfiguration("discovers")?.let { discoverModuleConfiguration ->
                                        router.startDiscoverScreen(discoverModuleConfiguration.id, discover.entityId)
                                    }
                            }
                        }
                        "test" -> {
                            tracker.sendAction("dashboard_focus_widget_material_btn")
                            id?.let { notNullID ->
                                configurationManager.getSupportModuleConfiguration("evaluations")?.let { evaluationsModuleConfiguration ->
                                    router.startTestScreen(evaluationsModuleConfiguration.id, notNullID)
                                }
                            }
                        }
                        "interview" -> {
                            tracker.sendAction("dashboard_focus_widget_material_btn")
                            id?.let { notNullID ->
                                configurationManager.getSupportModuleConfiguration("evaluations")?.let { evaluationsModuleConfiguration ->
                                    router.startSurveyScreen(evaluationsModuleConfiguration.id, notNullID)
                                }
                            }
                        }
                    }
                }
            }
            "results" -> {
                // While the results module is unavailable, clicks on this widget do nothing, not
                // even analytics.
                if (moduleAvailabilityProvider.isModuleAvailable("results")) {
                    if (arg == null) {
                        tracker.sendAction("dashboard_results_name_btn")
                        configurationManager.getSupportModuleConfiguration("results")?.let { resultsModuleConfiguration ->
                            router.startResultsScreen(resultsModuleConfiguration.id, ResultType.None)
                        }
                    } else {
                        // A null arg opens results with ResultType.None; any other arg must be a
                        // ResultType.
                        val resultType = arg as ResultType
                        tracker.sendAction("dashboard_results_widget_btn")
                        configurationManager.getSupportModuleConfiguration("results")?.let { resultsModuleConfiguration ->
                            router.startResultsScreen(resultsModuleConfiguration.id, resultType)
                        }
                    }
                }
            }
            "training" -> {
                // A null id opens the trainings list, and an id opens that training's details;
                // both need the trainings configuration.
                if (id == null) {
                    tracker.sendAction("dashboard_learn_name_btn")
                    configurationManager.getSupportModuleConfiguration("trainings")?.let { trainingsModuleConfiguration ->
                        router.startTrainingScreen(trainingsModuleConfiguration.id)
                    }
                } else {
                    tracker.sendAction("dashboard_learn_course_btn")
                    configurationManager.getSupportModuleConfiguration("trainings")?.let { trainingsModuleConfiguration ->
                        router.startTrainingDetailsScreen(trainingsModuleConfiguration.id, id)
                    }
                }
            }
            "downloads" -> {
                router.startDownloadsScreen()
            }
            "settings" -> {
                router.startProfileSettingsScreen()
            }
        }
    }

    private fun clickOnFavorite(args: FavoriteClickArguments, callback: ((Any?) -> Unit)?) {
        // Only clicks whose clickOn is "favorites" and whose data carries a type component are
        // handled. The rest of the work happens in clickOnFavoriteDetails inside a coroutine.
        if (args.clickOn == "favorites") {
            val data = args.actualData
            (data.data[TypeStringComponent::class.java] as? TypeStringComponent)?.type?.let { type ->
                launch(coroutineContext) {
                    clickOnFavoriteDetails(args, type, callback)
                }
            }
        }
    }

    private fun sendLike(id: Int, liked: Int, callback: () -> Unit) {
       // The request runs on the IO scheduler and its result is observed on mainThread, so view
       // and callback calls happen there. The BiConsumer receives a non-null error only on
       // failure, which shows the error; otherwise the callback runs.
       addDisposable(interactor.sendLike(LikeDto(id, liked))
               .subscribeOn(Schedulers.io())
               .observeOn(mainThread)
               .subscribe(BiConsumer { _, error ->
                   error?.let {
                       view.showError(error)
                   } ?: callback()
               }))
    }

    fun onSyncClick() {
        // Unlike getWidgets, this starts a sync without checking hasStatistics.
        fullSyncService.sync()
    }

    fun onRefreshClick() {
        // The placeholder shown here is removed by getWidgets once widgets are rendered.
        view.showPlaceholder()
        refresh()
    }

    fun startEmployeeScreen(id: Int) {
        // The employee list for the stored user is loaded on IO, and the entry whose id matches is
        // picked. When none matches, a null argument is passed to the router. The header is built
        // from the employee's name and last active date.
        launch(coroutineContext) {
            try {
                val users = withContext(Dispatchers.IO) {
                    interactor.getEmployeeDetailArgs(userStorage.user.id)
                }

                val employeeDetailsArgument = users
                        .firstOrNull { u -> u.id == id }
                        ?.let { u -> EmployeeDetailsArgument(u, HeaderData(u.name, u.lastActiveDate), userStorage.user.id, true) }

                configurationManager.getSupportModuleConfiguration("team")?.let { teamModuleConfiguration ->
                    router.startEmployeeScreen(teamModuleConfiguration.id, employeeDetailsArgument)
                }
            } catch (error: Throwable) {
                // A screen left meanwhile shows no error.
                ensureActive()
                // This catch covers failures of both the loading step and the navigation step.
                view.showError(error)
            }
        }
    }

    /**
     * This presenter returns true here: the profile it shows is the signed-in user's own.
     */
    override fun isCurrentUser(): Boolean {
        return true
    }
}
