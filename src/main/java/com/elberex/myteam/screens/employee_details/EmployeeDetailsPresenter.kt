/*
 * Drives an employee profile screen by loading that employee's widgets for a given manager on an
 * IO thread and pushing the results to the view. The results are a rating or materials summary,
 * progress and data widgets, name, avatar, favorite state and last-active time. Reloads come from
 * refresh, which checks connectivity first and is called on tablet argument changes, the refresh
 * button and UpdateUserInfo events on the team bus. Widget and FAB clicks open other screens using
 * the current arguments. The favorite toggle needs the profile and manager stored by widget
 * loading. All coroutines share one scope that destroy cancels.
 */
package com.elberex.myteam.screens.employee_details

import com.elberex.core.app.BaseApp
import com.elberex.core.data.api.Image
import com.elberex.core.data.Category
import com.elberex.core.data.ResultType
import com.elberex.core.data.Reward
import com.elberex.core.data.user.Chief
import com.elberex.core.data.user.UserStorage
import com.elberex.core.di.annotations.IsTablet
import com.elberex.core.events.AppEvent
import com.elberex.core.events.AppEventBus
import com.elberex.core.events.AppEventListener
import com.elberex.core.events.MyTeamEventBus
import com.elberex.core.events.UpdateUserInfo
import com.elberex.core.screens.profile.BaseProfileMainPresenter
import com.elberex.core.screens.profile.TabsWidgets
import com.elberex.core.screens.support_chooser.EmailAppLauncher
import com.elberex.core.screens.support_chooser.PhoneCallAppLauncher
import com.elberex.core.services.FullSyncService
import com.elberex.core.services.ModuleAvailabilityProvider
import com.elberex.core.services.ModuleDescriptionProvider
import com.elberex.core.services.analytics.AnalyticTracker
import com.elberex.core.services.analytics.MyTeamAnalyticService
import com.elberex.core.services.network.NetworkStateProvider
import com.elberex.core.toBoolean
import com.elberex.core.view.results_widget.ProfileRatingWidgetDataItem
import com.elberex.core.view.results_widget.ProfileResultsWidgetDataItem
import com.elberex.core.view.results_widget.ProfileWidgetData
import com.elberex.myteam.MyTeamAndroidRouter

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
 * On tablets the screen starts empty with no FAB and reloads through setArguments, while other
 * view state is set by each getWidgets result.
 */
class EmployeeDetailsPresenter @Inject constructor(
    @IsTablet private val isTablet: Boolean,
    private val networkStateProvider: NetworkStateProvider,
    private val fullSyncService: FullSyncService,
    private val teamEventBus: MyTeamEventBus,
    eventBus: AppEventBus,
    moduleAvailabilityProvider: ModuleAvailabilityProvider,
    moduleDescriptionProvider: ModuleDescriptionProvider,
    tracker: AnalyticTracker,
    userStorage: UserStorage,
    phoneCallAppLauncher: PhoneCallAppLauncher,
    emailAppLauncher: EmailAppLauncher
) : BaseProfileMainPresenter<MyTeamAndroidRouter, MyTeamMainInteractor, EmployeeDetailsArgument, EmployeeDetailsPresenter, EmployeeDetailsView>(
    moduleAvailabilityProvider,
    moduleDescriptionProvider,
    tracker,
    userStorage,
    eventBus,
    phoneCallAppLauncher,
    emailAppLauncher
), AppEventListener, CoroutineScope {
    /**
     * A local copy of the favorite flag, set on each load and flipped on each click so the view
     * changes before the save runs.
     */
    private var isFavorite: Boolean = false
    /**
     * This field and employeeManager stay null until a load sets them, and onFavoriteClick does
     * nothing while either is null.
     */
    private var employeeProfile: ProfileWidgetData? = null
    private var employeeManager: Chief? = null

    /**
     * One parent for the presenter's coroutines on the main thread, cancelled when the screen is
     * destroyed. A failed launch leaves the others running.
     */
    override val coroutineContext: CoroutineContext = Dispatchers.Main + SupervisorJob()
    /**
     * Looked up from the application assembly rather than injected, and used only for the
     * favorite-added event.
     */
    private val analyticService: MyTeamAnalyticService =
        BaseApp.getApplication().assembly.getInstance(MyTeamAnalyticService::class.java)

    /**
     * False when no arguments are set.
     */
    val isFabEnabled: Boolean
        get() = arguments?.enableRewardsActions ?: false

    override fun isCurrentUser(): Boolean {
        return false
    }

    override fun viewCreated() {
        super.viewCreated()
        // Registered here and removed in destroy, so UpdateUserInfo events reload the screen while
        // it exists.
        teamEventBus.addListener(this)
        view.hideRating()
        // On tablets the screen stays empty with no FAB until a load succeeds.
        if (isTablet) {
            view.showEmptyView()
            view.hideFab()
        }
    }

    override fun destroy() {
        // Cancelling first stops running loads, and the ensureActive check in getWidgets then
        // skips their error handling.
        cancel()
        teamEventBus.removeListener(this)
        super.destroy()
    }

    override fun setArguments(arguments: EmployeeDetailsArgument?) {
        // Captured before super replaces the arguments, and 0 when there were none. Switching from
        // employee 5 to employee 7 hides the old rating, while passing 5 again keeps it.
        val previousEmployeeId = this.arguments?.employee?.id ?: 0
        super.setArguments(arguments)
        if (isTablet) {
            if ((arguments == null || arguments.employee.id != previousEmployeeId) && screen.isConstructed) {
                view.hideRating()
            }
            if (!isFabEnabled) {
                view.hideFab()
            }
            // Only arguments flagged needUpdate trigger a reload here.
            if (arguments != null && arguments.needUpdate) {
                refresh()
            }
            router.unlockSearchString()
        }
    }

    override fun getWidgets(id: Int, managerId: Int) {
        launch(coroutineContext) {

            try {
                // The interactor call runs on IO, and the rest of the coroutine returns to the
                // main thread.
                val widgets: TabsWidgets = withContext(Dispatchers.IO) {
                    interactor.getWidgets(id, managerId)
                }
                view.hideEmptyView()
                // The FAB is shown only when achievements are enabled and the arguments allow
                // reward actions. Otherwise it is left as it was.
                if (interactor.isAchievementsEnabled() && isFabEnabled) {
                    view.showFab()
                }
                employeeProfile = widgets.profile
                isFavorite = employeeProfile?.isFavorite?.toBoolean() ?: false
                // The profile item pairs the rating/results data with the employee's manager
                (widgets.profile.item as Pair<*, *>).let { (item, chief) ->
                    // The manager is this load's Chief; without one the favorite toggle does nothing.
                    employeeManager = chief as? Chief
                    // A rating item shows place and points, a results item shows percent and
                    // count, and any other item shows an empty rating.
                    when (item) {
                        is ProfileRatingWidgetDataItem -> {
                            view.showRating(
                                widgets.profile.id,
                                item.place,
                                item.points
                            )
                        }
                        is ProfileResultsWidgetDataItem -> {
                            view.showMaterials(item.percent, item.count)
                        }
                        else -> {
                            view.showEmptyRating()
                        }
                    }
                }
                view.showProgress(widgets.progressWidgets)
                view.showProfileData(widgets.dataWidgets)
                view.setUserName(widgets.profile.name, widgets.profile.lastName)
                view.setUserAvatar(widgets.profile.avatar)
                // Reads the flag from the freshly loaded profile, the same value just stored in
                // isFavorite.
                if (widgets.profile.isFavorite.toBoolean()) {
                    view.setIsFavoriteActive()
                } else {
                    view.setIsFavoriteInactive()
                }
                // The favorite bar appears only when the arguments' managerId equals the signed-in
                // user's id, for example 12 and 12. A null managerId hides it.
                when (arguments?.managerId) {
                    userStorage.user.id -> view.showFavoriteBar()
                    else -> view.hideFavoriteBar()
                }
                // A last-active time of 0 or below hides the field.
                with(widgets.profile.lastActive) {
                    if (this > 0L) view.setLastActive(this)
                    else view.hideLastActive()
                }
            } catch (e: Throwable) {
                // A screen left meanwhile shows no error.
                ensureActive()
                // Any failure of a still-active load, including the pair cast, leaves an empty
                // view without a FAB.
                view.hideFab()
                view.showEmptyView()
            }
            // Runs after both success and handled failure, so the placeholder shown by
            // onRefreshClick is removed.
            view.hidePlaceholder()
        }
    }

    override fun refresh() {
        if (networkStateProvider.isConnected) {
            // Online with no arguments does nothing. The manager defaults to the signed-in user's
            // id when managerId is null.
            if (arguments != null)
                getWidgets(
                    arguments?.employee?.id ?: 0,
                    arguments?.managerId ?: userStorage.user.id
                )
        } else {
            // Offline refresh shows an error and hides the FAB, and tablets also get the router's
            // empty stub.
            view.showConnectionError()
            view.hideFab()
            if (isTablet) {
                router.showEmptyStub()
            }
        }
    }

    fun onFabClick() {
        // Requires arguments to be set, since the non-null assertion throws otherwise.
        router.startFabsScreen(arguments!!.employee.id, arguments!!.managerId)
    }

    override fun onEvent(event: AppEvent) {
        // Every UpdateUserInfo event reloads the whole profile.
        if (event is UpdateUserInfo) {
            refresh()
        }
    }

    override fun onWidgetClick(
        type: String,
        id: Int?,
        arg: Any?,
        callback: ((result: Any?) -> Unit)?
    ) {
        // For "badge", a null arg opens the rewards list. A non-null arg with an id opens category
        // details, casting arg to Category. A non-null arg with a null id shows reward details in
        // the view, casting arg to Reward.
        when (type) {
            "badge" -> if (arg == null) router.startRewardsScreen(
                arguments!!.employee.id,
                true,
                arguments!!.managerId
            ) else id?.let {
                router.startRewardsCategoryDetailsScreen(
                    arg as Category,
                    arguments!!.employee.id,
                    true,
                    arguments!!.managerId
                )
            } ?: run { view.showRewardDetails(arg as Reward) }
            "results" -> {
                // Materials open only while the interactor reports being online. An arg that is
                // not a ResultType falls back to ResultType.None.
                if (interactor.isOnline()) {
                    router.startEmployeeMaterialsScreen(
                        arguments!!.employee,
                        arg as? ResultType ?: ResultType.None,
                        arguments!!.managerId
                    )
                } else {
                    view.showConnectionError()
                }
            }
        }
    }

    fun showRewardDetails(reward: Reward) {
        // Passes the employee and manager from the current arguments, which must be set.
        router.startRewardDetailsScreen(
            reward,
            -1,
            arguments!!.employee.id,
            arguments!!.managerId
        )
    }

    fun onRefreshClick() {
        // The placeholder is hidden again at the end of the getWidgets coroutine.
        view.showPlaceholder()
        refresh()
    }

    fun onFavoriteClick() {
        val profile = employeeProfile
        val manager = employeeManager
        if (profile != null && manager != null) {
            // The toggle and messages happen before saving. Analytics is sent only when adding a
            // favorite.
            isFavorite = !isFavorite
            when (isFavorite) {
                true -> {
                    view.showFavoriteAddedMessage()
                    view.setIsFavoriteActive()
                    analyticService.sendAddEmployeeToFavoriteEvent()
                }
                false -> {
                    view.showFavoriteRemovedMessage()
                    view.setIsFavoriteInactive()
                }
            }
            // The profile and manager captured above are passed in, so a later load cannot change
            // which employee is saved.
            launch(coroutineContext) {
                saveFavorite(profile, manager)
            }
        }
    }

    private suspend fun saveFavorite(profile: ProfileWidgetData, manager: Chief) {

        // Reads isFavorite when the save runs, not when the click happened. isManager is true when
        // the signed-in user is the arguments' manager, and a missing manager email or name is
        // sent as an empty string.
        interactor.setIsFavorite(
            id = profile.id,
            name = profile.name,
            image = Image(profile.avatar),
            managerEmail = manager.email ?: "",
            managerName = manager.name ?: "",
            isManager = userStorage.user.id == arguments!!.managerId,
            isFavorite = isFavorite
        )
    }

}
