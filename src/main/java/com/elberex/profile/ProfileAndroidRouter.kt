/*
 * Routes every navigation request that starts in the profile feature. Screens owned by this module
 * are opened through the inherited BaseRouter calls (forward, setRoot, back) with a screen class
 * and optional arguments. Screens in other feature modules are reached by building a deeplink with
 * that module's Formatter and handing it to ModuleManager, with forward or replace. start() builds
 * the initial stack from an optional deeplink decoded by ProfileParser. In every branch it roots
 * ProfileMainScreen and marks it "home", and goBackToMain later returns to that mark.
 */
package com.elberex.profile

import com.elberex.attestation.deeplinks.AttestationCategory
import com.elberex.attestation.deeplinks.AttestationFormatter
import com.elberex.attestation.deeplinks.AttestationFormatterArguments
import com.elberex.core.data.Category
import com.elberex.core.data.ResultType
import com.elberex.core.di.annotations.IsTablet
import com.elberex.core.di.lazyInject
import com.elberex.core.parser.Deeplink
import com.elberex.core.screens.BaseRouter
import com.elberex.core.screens.cropper_screen.CropperAndroidScreen
import com.elberex.core.screens.cropper_screen.CropperScreenArguments
import com.elberex.core.screens.cropper_screen.CropperScreenCallback
import com.elberex.core.screens.profile.ProfileMainArguments
import com.elberex.core.screens.profile.ProfileModuleArguments
import com.elberex.core.screens.profile.progress.month_focus_details.MonthFocusDetailsScreen
import com.elberex.core.screens.profile.progress.month_focus_details.MonthFocusDetailsScreenArguments
import com.elberex.core.screens.rewards_cmn.rewards_infinity.RewardsInfinityScreen
import com.elberex.core.screens.rewards_cmn.rewards_infinity.RewardsInfinityScreenArguments
import com.elberex.discover.deeplinks.DiscoverFormatter
import com.elberex.discover.deeplinks.DiscoverFormatterArguments
import com.elberex.events.deeplinks.EventCategory
import com.elberex.events.deeplinks.EventsFormatter
import com.elberex.events.deeplinks.EventsFormatterArguments
import com.elberex.gift_store.deeplinks.GiftStoreFormatter
import com.elberex.gift_store.deeplinks.GiftStoreFormatterArguments
import com.elberex.info.deeplinks.InfoFormatter
import com.elberex.info.deeplinks.InfoFormatterArguments
import com.elberex.learn.deeplinks.LearnFormatter
import com.elberex.learn.deeplinks.LearnFormatterArguments
import com.elberex.learningprograms.deeplinks.LearningProgramFormatter
import com.elberex.learningprograms.deeplinks.LearningProgramFormatterArguments
import com.elberex.message_chat.deeplinks.MessagesFormatter
import com.elberex.message_chat.deeplinks.MessagesFormatterArguments
import com.elberex.modules.ModuleManager
import com.elberex.myteam.deeplinks.MyTeamFormatter
import com.elberex.myteam.deeplinks.MyTeamFormatterArguments
import com.elberex.myteam.screens.employee_details.EmployeeDetailsArgument
import com.elberex.profile.deeplinks.ProfilePage
import com.elberex.profile.deeplinks.ProfileParser
import com.elberex.profile.screens.downloads.DownloadsAndroidScreen
import com.elberex.profile.screens.edit.ProfileEditPhoneScreen
import com.elberex.profile.screens.favorites.FavoriteMaterialsListScreen
import com.elberex.profile.screens.info.InfoScreen
import com.elberex.profile.screens.profile.ProfileMainScreen
import com.elberex.profile.screens.profile_settings.ProfileSettingsScreen
import com.elberex.rating.deeplinks.RatingFormatter
import com.elberex.rating.deeplinks.RatingFormatterArguments
import com.elberex.results.deeplinks.ResultsFormatter
import com.elberex.results.deeplinks.ResultsFormatterArguments
import com.elberex.router.Router
import com.elberex.screens.Screen
import com.elberex.tasks.deeplinks.TasksFormatter
import com.elberex.tasks.deeplinks.TasksFormatterArguments
import com.elberex.tasks.deeplinks.WebUrlConsts

import javax.inject.Inject

/**
 * The Router is passed straight to BaseRouter, which owns the navigation stack that the local
 * forward, setRoot and back calls act on.
 */
class ProfileAndroidRouter @Inject constructor(
    @IsTablet
    private val isTablet: Boolean,
    router: Router<Screen<*, *, *, *, *>>
) : BaseRouter(router) {

    /**
     * Used only by start() to turn an incoming deeplink into a page and nextPage pair.
     */
    private val parser = ProfileParser()
    /**
     * Obtained through the lazyInject delegate rather than the constructor. Every cross-module
     * opener below goes through this instance.
     */
    private val moduleManager by lazyInject<ModuleManager>()

    companion object {
        const val PROGRESS = 0
        const val DATA = 1
    }

    /**
     * With no deeplink, or with a page other than INFO, the result is one ProfileMainScreen root
     * with default arguments. With INFO, the root opens on the DATA tab. If nextPage is also
     * FAVORITES, the favorites list is added above it, so a deeplink with page INFO and nextPage
     * FAVORITES yields the main screen on DATA with favorites on top.
     */
    override fun start(deeplink: Deeplink?) {
        if (deeplink != null) {
            val data = parser.parse(deeplink)

            // Only INFO selects a non-default tab. Any other parsed page falls to the else branch
            // and gets the same stack as a missing deeplink.
            if (data.page == ProfilePage.INFO) {
                addScreenToBuffer {
                    setRoot<ProfileMainScreen>(
                        ProfileMainArguments(
                            profileTab = ProfileModuleArguments.ProfileTab.DATA
                        )
                    )
                    // goBackToMain returns to this mark, so each branch sets it and the return
                    // target exists however the profile was entered.
                    addMarkToCurrentScreen("home")
                }
                // Checked only inside the INFO branch, so a FAVORITES nextPage paired with any
                // other page is ignored.
                if (data.nextPage == ProfilePage.FAVORITES) {
                    // Queued as a separate buffer step after the root block, so the forward runs
                    // once ProfileMainScreen is in place and favorites stacks above it.
                    addScreenToBuffer {
                        forward(
                            screen = FavoriteMaterialsListScreen::class.java,
                        )
                    }

                }
            } else {
                // Same root and mark as the null-deeplink branch below; both branches must change
                // together to keep the two entry paths identical.
                addScreenToBuffer {
                    setRoot<ProfileMainScreen>()
                    addMarkToCurrentScreen("home")
                }
            }
        } else {
            addScreenToBuffer {
                setRoot<ProfileMainScreen>()
                addMarkToCurrentScreen("home")
            }
        }
    }

    /**
     * Local screen opened through BaseRouter with no arguments, unlike the cross-module openers
     * that go through moduleManager.
     */
    fun startDownloadsScreen() {
        forward(
            screen = DownloadsAndroidScreen::class.java,
        )
    }

    /**
     * Cross-module pattern used throughout: build arguments, format them into a deeplink with the
     * target module's formatter, then let moduleManager navigate. Openers aimed at a single item
     * mostly pass isBack = true. List openers such as startLearningProgramsScreen leave it at the
     * formatter's default.
     */
    fun startLearningProgramScreen(moduleId: Int,learningProgramId: Int) {
        moduleManager.forward(
            LearningProgramFormatter().format(
                LearningProgramFormatterArguments(
                    learningProgramId = learningProgramId,
                    moduleId = moduleId,
                    isBack = true,
                )
            )
        )
    }

    /**
     * Only moduleId is set, so the formatter's defaults choose what the learning-program module
     * shows.
     */
    fun startLearningProgramsScreen(moduleId: Int) {
        moduleManager.forward(
            LearningProgramFormatter().format(
                LearningProgramFormatterArguments(
                    moduleId = moduleId,
                )
            )
        )
    }

    /**
     * Surveys are attestation items in the INTERVIEWS category, and surveyId is passed as testId.
     */
    fun startSurveyScreen(
        moduleId: Int,
        surveyId: Int
    ) {
        moduleManager.forward(
            AttestationFormatter().format(
                AttestationFormatterArguments(
                    testCategory = AttestationCategory.INTERVIEWS,
                    testId = surveyId,
                    moduleId = moduleId,
                    isBack = true
                )
            )
        )
    }


    /**
     * materialId is passed on as the formatter's articleId field.
     */
    fun startInfoMaterialScreen(
        moduleId: Int,
        categoryId: Int,
        materialId: Int
    ) {
        moduleManager.forward(
            InfoFormatter().format(
                InfoFormatterArguments(
                    moduleId = moduleId,
                    categoryId = categoryId,
                    articleId = materialId,
                    isBack = true
                )
            )
        )
    }

    /**
     * Same formatter and fields as startSurveyScreen. Only the category differs: TESTS here,
     * INTERVIEWS there.
     */
    fun startTestScreen(
        moduleId: Int,
        testId: Int,
    ) {
        moduleManager.forward(
            AttestationFormatter().format(
                AttestationFormatterArguments(
                    testCategory = AttestationCategory.TESTS,
                    testId = testId,
                    moduleId = moduleId,
                    isBack = true
                )
            )
        )
    }

    /**
     * Builds the same arguments as startCompetenciesScreen further down, so the two methods open
     * the same destination.
     */
    fun startCompetencyTestScreen(
        moduleId: Int,
        testId: Int,
    ) {
        moduleManager.forward(
            AttestationFormatter().format(
                AttestationFormatterArguments(
                    testCategory = AttestationCategory.COMPETENCIES,
                    testId = testId,
                    moduleId = moduleId,
                    isBack = true
                )
            )
        )
    }

    /**
     * Scheduled events and plans share EventsFormatter. Only eventCategory separates this method
     * from startPlansScreen(moduleId, id).
     */
    fun startEventScreen(moduleId: Int,id: Int) {
        moduleManager.forward(
            EventsFormatter().format(
                EventsFormatterArguments(
                    eventCategory = EventCategory.SCHEDULED,
                    eventId = id,
                    isBack = true,
                    moduleId = moduleId
                )
            )
        )
    }

    /**
     * Overloads the one-argument startPlansScreen, which opens the PLANS list with replace instead
     * of forward.
     */
    fun startPlansScreen(moduleId: Int,id: Int) {
        moduleManager.forward(
            EventsFormatter().format(
                EventsFormatterArguments(
                    eventCategory = EventCategory.PLANS,
                    eventId = id,
                    isBack = true,
                    moduleId = moduleId
                )
            )
        )
    }

    /**
     * subTabName comes from the tasks module's WebUrlConsts, the only WebUrlConsts imported by
     * name. The other modules' constants are written fully qualified.
     */
    fun startTaskScreen(moduleId: Int,id: Int) {
        moduleManager.forward(
            TasksFormatter().format(
                TasksFormatterArguments(
                    moduleId = moduleId,
                    subTabName = WebUrlConsts.Tab.TASKS,
                    taskId = id,
                    isBack = true
                )
            )
        )
    }

    /**
     * Only moduleId is set, in contrast with startDiscoverScreen, which adds discoverId and
     * isBack.
     */
    fun startDiscoverMainScreen(moduleId: Int) {
        moduleManager.forward(
            DiscoverFormatter().format(
                DiscoverFormatterArguments(
                    moduleId = moduleId
                )
            )
        )
    }

    /**
     * discoverId picks the item inside the discover module.
     */
    fun startDiscoverScreen(moduleId: Int,discoverId: Int) {
        moduleManager.forward(
            DiscoverFormatter().format(
                DiscoverFormatterArguments(
                    moduleId = moduleId,
                    discoverId = discoverId,
                    isBack = true
                )
            )
        )
    }

    /**
     * Opens the team module with defaults only. The two startEmployeeScreen overloads add the
     * USERS sub-tab and ids.
     */
    fun startMyTeamScreen(moduleId: Int) {
        moduleManager.forward(
            MyTeamFormatter().format(
                MyTeamFormatterArguments(
                    moduleId = moduleId
                )
            )
        )
    }

    /**
     * Overload taking plain ids. Both overloads target the USERS sub-tab with isBack = true.
     */
    fun startEmployeeScreen(moduleId: Int,employeeId: Int, managerId: Int) {
        moduleManager.forward(
            MyTeamFormatter().format(
                MyTeamFormatterArguments(
                    moduleId = moduleId,
                    subTabName = com.elberex.myteam.deeplinks.WebUrlConsts.Tab.USERS,
                    userId = employeeId,
                    managerId = managerId,
                    isBack = true
                )
            )
        )
    }

    /**
     * Ids are read through safe calls. A null args, or a null employee inside it, passes null for
     * userId, and for managerId when args itself is null, leaving those choices to the formatter.
     */
    fun startEmployeeScreen(moduleId: Int, args: EmployeeDetailsArgument?) {
        moduleManager.forward(
            MyTeamFormatter().format(
                MyTeamFormatterArguments(
                    moduleId = moduleId,
                    subTabName = com.elberex.myteam.deeplinks.WebUrlConsts.Tab.USERS,
                    userId = args?.employee?.id,
                    managerId = args?.managerId,
                    isBack = true
                )
            )
        )
    }

    /**
     * Same arguments as startTestsScreen. This method pushes the attestation module with forward,
     * while startTestsScreen uses replace.
     */
    fun startTestsModule(moduleId: Int) {
        moduleManager.forward(
            AttestationFormatter().format(
                AttestationFormatterArguments(
                    moduleId = moduleId
                )
            )
        )
    }

    /**
     * Opens the learn module at its default view, yet still passes isBack = true, unlike the other
     * module-level openers here.
     */
    fun startTrainingScreen(moduleId: Int) {
        moduleManager.forward(
            LearnFormatter().format(
                LearnFormatterArguments(
                    moduleId = moduleId,
                    isBack = true
                )
            )
        )
    }

    /**
     * id is passed as the learn formatter's materialId.
     */
    fun startTrainingDetailsScreen(
        moduleId: Int,
        id: Int
    ) {
        moduleManager.forward(
            LearnFormatter().format(
                LearnFormatterArguments(
                    materialId = id,
                    moduleId = moduleId,
                    isBack = true
                )
            )
        )
    }

    /**
     * Pushes ProfileEditPhoneScreen, the class this method targets, with no arguments.
     */
    fun startEditPasswordScreen() {
        forward(
            screen = ProfileEditPhoneScreen::class.java
        )
    }

    fun startProfileSettingsScreen() {
        forward(
            screen = ProfileSettingsScreen::class.java
        )
    }

    /**
     * Pops back to the screen marked "home" in start().
     */
    fun goBackToMain() {
        back(
            screenMark = "home"
        )
    }

    /**
     * The callback travels inside the screen arguments rather than as a return value, so the
     * caller receives whatever the cropper reports through it.
     */
    fun startCropperScreen(
        sourceUri: String,
        callback: CropperScreenCallback
    ) {
        forward(
            screen = CropperAndroidScreen::class.java,
            arguments = CropperScreenArguments(
                sourceUri = sourceUri,
                callback = callback
            )
        )
    }

    /**
     * Opens the chat module on its MESSAGES sub-tab, named through the message_chat module's own
     * WebUrlConsts.
     */
    fun startMessages(moduleId: Int) {
        moduleManager.forward(
            MessagesFormatter().format(
                MessagesFormatterArguments(
                    moduleId = moduleId,
                    subTabName = com.elberex.message_chat.deeplinks.WebUrlConsts.Tab.MESSAGES
                )
            )
        )
    }

    /**
     * Uses replace rather than forward, like the other category-list openers: startTestsScreen,
     * startSurveysScreen, startCompetencyTestsScreen, startEventsScreen and
     * startPlansScreen(moduleId). startRatingDetailsScreen below uses forward.
     */
    fun startRatingScreen(moduleId: Int) {
        moduleManager.replace(
            RatingFormatter().format(
                RatingFormatterArguments(
                    moduleId = moduleId
                )
            )
        )
    }

    /**
     * Same formatter as startRatingScreen with userId added, and opened with forward instead of
     * replace.
     */
    fun startRatingDetailsScreen(moduleId: Int, userId: Int) {
        moduleManager.forward(
            RatingFormatter().format(
                RatingFormatterArguments(
                    moduleId = moduleId,
                    userId = userId
                )
            )
        )
    }

    /**
     * Results module on its KPI tab, with singleScreen = true as in startResultsScreen.
     */
    fun startResultsKpiScreen(moduleId: Int) {
        moduleManager.forward(
            ResultsFormatter().format(
                ResultsFormatterArguments(
                    moduleId = moduleId,
                    tab = com.elberex.results.deeplinks.WebUrlConsts.Tab.KPI,
                    singleScreen = true
                )
            )
        )
    }

    /**
     * Always opens the LEARNING tab and turns the ResultType into a results filter. For example,
     * ResultType.Test gives Filter.Test and ResultType.Events gives Filter.Events. Any ResultType
     * not listed falls to Filter.None.
     */
    fun startResultsScreen(moduleId: Int, type: ResultType) {
        moduleManager.forward(
            ResultsFormatter().format(
                ResultsFormatterArguments(
                    moduleId = moduleId,
                    tab = com.elberex.results.deeplinks.WebUrlConsts.Tab.LEARNING,
                    filter = when (type) {
                        ResultType.Training -> com.elberex.results.deeplinks.WebUrlConsts.Filter.Training
                        ResultType.Test -> com.elberex.results.deeplinks.WebUrlConsts.Filter.Test
                        ResultType.Survey -> com.elberex.results.deeplinks.WebUrlConsts.Filter.Survey
                        ResultType.Events -> com.elberex.results.deeplinks.WebUrlConsts.Filter.Events
                        ResultType.LearningPrograms -> com.elberex.results.deeplinks.WebUrlConsts.Filter.LearningPrograms
                        else -> com.elberex.results.deeplinks.WebUrlConsts.Filter.None
                    },
                    singleScreen = true
                )
            )
        )
    }

    /**
     * Positional arguments match startRewardsCategoryDetailsScreen except the third. Here it is
     * null, so no category is preselected.
     */
    fun startProfileRewardsScreen() {
        forward(
            screen = RewardsInfinityScreen::class.java,
            arguments = RewardsInfinityScreenArguments(
                false,
                0,
                null,
                null,
                null
            )
        )
    }

    /**
     * Only id and name are copied from the given category into a new Category. type is forced to
     * -1 whatever the caller's value was.
     */
    fun startRewardsCategoryDetailsScreen(category: Category) {
        forward(
            screen = RewardsInfinityScreen::class.java,
            arguments = RewardsInfinityScreenArguments(
                false,
                0,
                Category(
                    id = category.id,
                    name = category.name,
                    type = -1
                ),
                null,
                null
            )
        )
    }

    /**
     * Opens the screen with MonthFocusDetailsScreenArguments built from its defaults.
     */
    fun startMonthFocusDetailsScreen() {
        forward(
            screen = MonthFocusDetailsScreen::class.java,
            arguments = MonthFocusDetailsScreenArguments()
        )
    }

    /**
     * With skipHomeScreen = true, favorites becomes the stack root instead of sitting above the
     * current screen. With the default false, it is pushed like any other local screen.
     */
    fun startFavoritesScreen(skipHomeScreen: Boolean = false) {
        if (skipHomeScreen) {
            setRoot(
                screen = FavoriteMaterialsListScreen::class.java
            )
        } else {
            forward(
                screen = FavoriteMaterialsListScreen::class.java,
            )
        }
    }

    fun startInfoUserScreen() {
        forward(
            screen = InfoScreen::class.java,
        )
    }

    /**
     * isInteractive decides which field receives id. For example, id 7 with the default true is
     * sent as popularCategoryId = 7, and with false as categoryId = 7.
     */
    fun startInfoCategoryScreen(moduleId: Int,id: Int, isInteractive: Boolean = true) {
        moduleManager.forward(
            InfoFormatter().format(
                if (isInteractive) {
                    InfoFormatterArguments(
                        moduleId = moduleId,
                        popularCategoryId = id,
                        isBack = true
                    )
                } else {
                    InfoFormatterArguments(
                        moduleId = moduleId,
                        categoryId = id,
                        isBack = true
                    )
                }
            )
        )
    }

    /**
     * Module-level entry with only moduleId, no isBack, leaving the info module at its default
     * view.
     */
    fun startInfoScreen(moduleId: Int) {
        moduleManager.forward(
            InfoFormatter().format(
                InfoFormatterArguments(
                    moduleId = moduleId,
                )
            )
        )
    }

    /**
     * Argument set identical to startCompetencyTestScreen; only the named-argument order differs.
     */
    fun startCompetenciesScreen(
        moduleId: Int,
        id: Int
    ) {
        moduleManager.forward(
            AttestationFormatter().format(
                AttestationFormatterArguments(
                    moduleId = moduleId,
                    testCategory = AttestationCategory.COMPETENCIES,
                    testId = id,
                    isBack = true
                )
            )
        )
    }

    /**
     * categoryId selects a category inside the learning-program module, with isBack = true.
     */
    fun startLearningProgramCategoryScreen(moduleId: Int, categoryId: Int) {
        moduleManager.forward(
            LearningProgramFormatter().format(
                LearningProgramFormatterArguments(
                    moduleId = moduleId,
                    categoryId = categoryId,
                    isBack = true
                )
            )
        )
    }

    /**
     * replace counterpart of startTestsModule, with the same arguments.
     */
    fun startTestsScreen(moduleId: Int) {
        moduleManager.replace(
            AttestationFormatter().format(
                AttestationFormatterArguments(
                    moduleId = moduleId
                )
            )
        )
    }

    /**
     * Category-list opener for surveys, using replace like the other list openers.
     */
    fun startSurveysScreen(moduleId: Int) {
        moduleManager.replace(
            AttestationFormatter().format(
                AttestationFormatterArguments(
                    moduleId = moduleId,
                    testCategory = AttestationCategory.INTERVIEWS
                )
            )
        )
    }

    /**
     * Competency list, opened with replace and the COMPETENCIES category, without a testId.
     */
    fun startCompetencyTestsScreen(moduleId: Int) {
        moduleManager.replace(
            AttestationFormatter().format(
                AttestationFormatterArguments(
                    moduleId = moduleId,
                    testCategory = AttestationCategory.COMPETENCIES
                )
            )
        )
    }

    /**
     * Scheduled-events list with no eventId, opened with replace.
     */
    fun startEventsScreen(moduleId: Int) {
        moduleManager.replace(
            EventsFormatter().format(
                EventsFormatterArguments(
                    moduleId = moduleId,
                    eventCategory = EventCategory.SCHEDULED
                )
            )
        )
    }

    /**
     * One-argument overload. It opens the PLANS list with replace, while the two-argument version
     * opens one plan with forward.
     */
    fun startPlansScreen(moduleId: Int) {
        moduleManager.replace(
            EventsFormatter().format(
                EventsFormatterArguments(
                    moduleId = moduleId,
                    eventCategory = EventCategory.PLANS
                )
            )
        )
    }

    /**
     * Tasks list with defaults only. Unlike startTaskScreen, no sub-tab or task id is set, and it
     * uses forward, not replace.
     */
    fun startTasksScreen(moduleId: Int) {
        moduleManager.forward(
            TasksFormatter().format(
                TasksFormatterArguments(
                    moduleId = moduleId
                )
            )
        )
    }

    /**
     * Opens the gift store with defaults only. startGiftShopScreen adds a product id.
     */
    fun startGiftsShopScreen(moduleId: Int) {
        moduleManager.forward(
            GiftStoreFormatter().format(
                GiftStoreFormatterArguments(
                    moduleId = moduleId,
                )
            )
        )
    }

    /**
     * id is passed as productId, with isBack = true like the other single-item openers.
     */
    fun startGiftShopScreen(moduleId: Int, id: Int) {
        moduleManager.forward(
            GiftStoreFormatter().format(
                GiftStoreFormatterArguments(
                    moduleId = moduleId,
                    productId = id,
                    isBack = true
                )
            )
        )
    }

}
