/*
 * Builds the profile screen: a list of tab widgets, plus a header card with the user's name,
 * avatar and either a rating or a success ratio. getWidgets fetches the profile from the server,
 * saves the user and profile data locally, then filters and reshapes the server widgets. When the
 * server sends no widgets, it falls back to getLocalWidgets, which builds widgets from local
 * stores of trainings, tests, interviews and learning programs. getStatistics serves both paths
 * and feeds createProfileResultItem for the header. Smaller methods pass likes, favorite removals,
 * reward is-new marks and info view marks to their services.
 */
package com.elberex.profile.screens.profile

import com.elberex.attestation.data.db.interview_statistic.InterviewStatistic
import com.elberex.attestation.data.db.interviews.Interview
import com.elberex.attestation.data.db.test_statistic.TestStatistic
import com.elberex.attestation.data.db.tests.Test
import com.elberex.attestation.data.db.tests.TestLevel
import com.elberex.attestation.data.dto.tests.AttestationItemDTO
import com.elberex.attestation.data.providers.interview.InterviewProvider
import com.elberex.attestation.data.providers.interview_statistic.InterviewStatisticProvider
import com.elberex.attestation.data.providers.test.TestLevelProvider
import com.elberex.attestation.data.providers.test.TestProvider
import com.elberex.attestation.data.providers.test_statistic.TestStatisticProvider
import com.elberex.attestation.screens.tests.process.TestSettingsProvider
import com.elberex.attestation.sync.AttestationSynchronizationService
import com.elberex.core.getModuleConfiguration
import com.elberex.core.SystemExt
import com.elberex.core.app.BaseApp
import com.elberex.core.data.CategoryComponent
import com.elberex.core.data.ComponentData
import com.elberex.core.data.HasCommentComponent
import com.elberex.core.data.IdComponent
import com.elberex.core.data.ImageComponent
import com.elberex.core.data.ImageErrorDescComponent
import com.elberex.core.data.IsLockComponent
import com.elberex.core.data.IsNewComponent
import com.elberex.core.data.ItemComponent
import com.elberex.core.data.PointsComponent
import com.elberex.core.data.ProfileKeys
import com.elberex.core.data.ProfileWidgets
import com.elberex.core.data.Reward
import com.elberex.core.data.StatusMaterial
import com.elberex.core.data.TitleDescriptionComponent
import com.elberex.core.data.api.BaseElberexBean
import com.elberex.core.data.api.GroupBean
import com.elberex.core.data.api.Image
import com.elberex.core.data.beans.ProfileDataBean
import com.elberex.core.data.common.KpiSettings
import com.elberex.core.data.db.ProfileDataProvider
import com.elberex.core.data.user.SettingsGroups
import com.elberex.core.data.user.User
import com.elberex.core.data.user.UserStorage
import com.elberex.core.module.ModuleSettingsParser
import com.elberex.core.new_support_services.SupportServicesStore
import com.elberex.core.providers.AdaptationLinkProvider
import com.elberex.core.providers.ColorProvider
import com.elberex.core.providers.ErrorDescProvider
import com.elberex.core.providers.RewardsIsNewProvider
import com.elberex.core.providers.VerificationFieldsOrderProvider
import com.elberex.core.screens.kpi.dto.KpiInformation
import com.elberex.core.screens.profile.BaseProfileMainInteractor
import com.elberex.core.screens.profile.FavoriteBeanToWidgetDtoMapper
import com.elberex.core.screens.profile.ProfileStringsProvider
import com.elberex.core.screens.profile.TabsWidgets
import com.elberex.core.services.ModuleAvailabilityProvider
import com.elberex.core.services.ModuleDescriptionProvider
import com.elberex.core.services.configuration.ConfigurationManager
import com.elberex.core.services.favorites.FavoritesService
import com.elberex.core.services.favorites.database.FavoriteKey
import com.elberex.core.services.favorites.database.FavoriteOfflineBean
import com.elberex.core.services.synchronization.EmptyUpdateListener
import com.elberex.core.services.synchronization.RewardsSyncService
import com.elberex.core.view.results_widget.Amount
import com.elberex.core.view.results_widget.FavoritesData
import com.elberex.core.view.results_widget.LearningProgramData
import com.elberex.core.view.results_widget.LearningProgramItem
import com.elberex.core.view.results_widget.LikeDto
import com.elberex.core.view.results_widget.OfflineWidget
import com.elberex.core.view.results_widget.ProfileRatingWidgetDataItem
import com.elberex.core.view.results_widget.ProfileResultsWidgetDataItem
import com.elberex.core.view.results_widget.ProfileWidgetData
import com.elberex.core.view.results_widget.RatingData
import com.elberex.core.view.results_widget.ResultData
import com.elberex.core.view.results_widget.RewardData
import com.elberex.core.view.results_widget.RewardDataComponent
import com.elberex.core.view.results_widget.Test as TestItem
import com.elberex.core.view.results_widget.TestData
import com.elberex.core.view.results_widget.TrainingData
import com.elberex.core.view.results_widget.TrainingItem
import com.elberex.core.view.results_widget.Widget
import com.elberex.core.view.results_widget.WidgetData
import com.elberex.core.view.results_widget.WidgetList
import com.elberex.info.data.local.InfoMaterialIsNew
import com.elberex.info.data.local.InfoMaterialViewDate
import com.elberex.info.data.providers.InfoCompoundProvider
import com.elberex.learn.services.repo.LearnCompoundProvider
import com.elberex.learningprograms.LearningProgramConverter
import com.elberex.learningprograms.data.db.providers.LearningProgramsCompoundProvider
import com.elberex.myteam.data.beans.EmployeeListBean
import com.elberex.myteam.services.MyTeamApiService
import com.elberex.profile.services.ProfileApiService
import com.elberex.profile.utils.IProfileInteractorContextService

import io.reactivex.Single

import javax.inject.Inject

/**
 * Receives two ConfigurationManager parameters: `manager` goes only to the base class, and
 * `configurationManager` is kept as a property. Several collaborators are not injected; they are
 * fetched from the application assembly when the object is built or first used.
 */
class ProfileMainInteractor @Inject constructor(
    private val profileApi: ProfileApiService,
    private val userStorage: UserStorage,
    private val myTeamApiService: MyTeamApiService,
    private val isNewProvider: RewardsIsNewProvider,
    private val rewardsSyncService: RewardsSyncService,
    private val colorProvider: ColorProvider,
    private val contextInteractor: IProfileInteractorContextService,
    manager: ConfigurationManager,
    private val attestationSynchronizationService: AttestationSynchronizationService,
    private val errorDescProvider: ErrorDescProvider,
    private val moduleAvailabilityProvider: ModuleAvailabilityProvider,
    private val testLevelProvider: TestLevelProvider,
    private val learningProgramsCompoundProvider: LearningProgramsCompoundProvider,
    private val stringProvider: ProfileStringsProvider,
    private val testProvider: TestProvider,
    private val interviewProvider: InterviewProvider,
    private val testStatisticProvider: TestStatisticProvider,
    private val interviewStatisticProvider: InterviewStatisticProvider,
    private val profileKeys: ProfileKeys,
    private val configurationManager: ConfigurationManager,
    private val profileDataProvider: ProfileDataProvider,
    private val linkProvider: AdaptationLinkProvider,
    private val infoCompoundProvider: InfoCompoundProvider,
    private val verificationFieldsOrderProvider: VerificationFieldsOrderProvider,
    private val testSettingsProvider: TestSettingsProvider
) : BaseProfileMainInteractor(manager) {
    // Holds the cap on how many favorites the favorites widget loads.
    companion object {
        /**
         * Passed to favoritesService.getFavorites in getFavorites, so the widget shows at most 20
         * entries. getFavoriteSize calls the service without this limit.
         */
        private const val FAVORITES_LIMIT = 20
    }

    // Resolved from the application assembly on first access. It supplies the titles of the
    // trainings, learning-programs and results widgets.
    private val moduleDescriptionProvider: ModuleDescriptionProvider by lazy {
        BaseApp.getApplication().assembly.getInstance(ModuleDescriptionProvider::class.java)
    }
    // Converts the module's default settings into KpiSettings by writing them to JSON and reading
    // that JSON back with the module settings parser's Gson. It is evaluated once and is null when
    // getModuleConfiguration returns null. getWidgets attaches it to the "kpi" widget.
    private val kpiSettings: KpiSettings? by lazy {
        getModuleConfiguration()?.let { configuration ->
            val gson = BaseApp.getApplication().assembly.getInstance(ModuleSettingsParser::class.java).gson
            gson.fromJson<KpiSettings>(gson.toJson(configuration.defaultSettings), KpiSettings::class.java)
        }
    }
    // Fetched from the assembly while the object is constructed, not lazily, so FavoritesService
    // must already be registered when this interactor is created.
    private val favoritesService: FavoritesService =
        BaseApp.getApplication().assembly.getInstance(FavoritesService::class.java)
    // Converts each favorite returned by the service into the item type that FavoritesData holds.
    private val favoriteMapper = FavoriteBeanToWidgetDtoMapper()

    // Delegates to the context service; the base class decides what to do with the answer.
    override fun isOnline(): Boolean = contextInteractor.isOnline()

    // Forwards the manager id to the team API and returns its employee list unchanged.
    suspend fun getEmployeeDetailArgs(managerId: Int): List<EmployeeListBean> {
        return myTeamApiService.getEmployees(managerId)
    }

    // Returns the API's Single as it is; nothing in this method subscribes to it.
    fun sendLike(likeDTO: LikeDto): Single<BaseElberexBean<Int, Any>> {
        return profileApi.sendLike(likeDTO)
    }

    // Online path. The order of steps matters: the attestation sync and the profile request come
    // first, the user and profile data are saved before getDataWidgets reads them back by user id,
    // and the server widgets are filtered before the header item is chosen.
    override suspend fun getWidgets(id: Int, managerId: Int): TabsWidgets {
        // Attestation data is synced only when the evaluations module is enabled, so the local
        // test statistics that getStatistics may read later are as fresh as that sync leaves them.
        if (moduleAvailabilityProvider.isModuleAvailable("evaluations")) {
            attestationSynchronizationService.sync(EmptyUpdateListener())
        }
        // Takes the success payload of the profile response and treats it as ProfileWidgets.
        val data = profileApi.getProfile().success as ProfileWidgets
        // Keeps a local copy of the user for offline use: userType 1 maps to BOSS and any other
        // value to USER, and verified 1 maps to true. getLocalWidgets and getDataWidgets later
        // read this copy back.
        userStorage.saveUser(
            User(
                data.profile.id,
                data.profile.login,
                data.profile.firstname,
                data.profile.lastname,
                data.profile.email,
                data.profile.phone,
                data.profile.avatar,
                SettingsGroups(
                    GroupBean(data.profile.groups.region.id, data.profile.groups.region.name),
                    GroupBean(
                        data.profile.groups.region.city.id,
                        data.profile.groups.region.city.name
                    ),
                    GroupBean(data.profile.groups.position.id, data.profile.groups.position.name),
                    GroupBean(data.profile.groups.team.id, data.profile.groups.team.name),
                    GroupBean(data.profile.groups.department.id, data.profile.groups.department.name),
                    GroupBean(data.profile.groups.assignment.id, data.profile.groups.assignment.name),
                    GroupBean(data.profile.groups.role.id, data.profile.groups.role.name)
                ),
                if (data.profile.userType == 1) User.Role.BOSS else User.Role.USER,
                data.profile.verified == 1,
                data.profile.allowSkipMaterial,
                data.profile.chief
            )
        )
        // Saves form answers and personal data under the profile id. getDataWidgets looks them up
        // by the stored user's id to build the personal-data widget.
        profileDataProvider.addObject(
            ProfileDataBean(
                data.profile.id,
                data.profile.chief,
                data.profile.formAnswers,
                data.profile.personalData
            )
        )
        // Copied into a mutable list because the steps below remove widgets and replace widget
        // data in place.
        val widgets: MutableList<Widget> = data.widgets.toMutableList()
        // A favorites widget with an empty favorites list is dropped. If it was the only widget,
        // the method then takes the local fallback below.
        widgets.firstOrNull { it.type == "favorites" }?.let {
            if ((it.data as FavoritesData).favorites.isEmpty())
                widgets.remove(it)
        }
        // An empty server list means nothing is left to show, so the locally built widgets are
        // used with reason 1, which becomes the OfflineWidget's reason.
        return if (widgets.isNullOrEmpty()) {
            getLocalWidgets(1)
        } else {
            // Attaches the lazily parsed KPI settings to the KPI widget's data. If either the data
            // or the settings are null, the data gets no settings.
            widgets.firstOrNull { it.type == "kpi" }?.let { kpi ->
                val kpiData = kpi.data as KpiInformation?
                kpiData?.kpiSettings = kpiSettings
            }
            // Both are captured before the rating widget is removed from the list, because the
            // header item below is built from them.
            val rating = widgets.firstOrNull { it.type == "rating" }
            val results = widgets.firstOrNull { it.type == "results" }
            // Set when any badge widget turns out to have no badges; the removal waits until after
            // the loop.
            var removeBadges = false
            // Each badge widget's RewardData is replaced by a RewardDataComponent: one component
            // per category, and one per badge with its icon, title, lock state and flags.
            widgets.filter { it.type == "badge" }.toMutableList().forEach { widget ->
                val categoryNames = mutableMapOf<Int, String>()
                // Holds the sum of scores per category id, counting awarded badges only. It is
                // filled inside the badge map below and read afterwards.
                val categoryPoints = mutableMapOf<Int, Int>()
                // The widget data is treated as RewardData.
                val rewardData = widget.data as RewardData
                // A null category list gives an empty list, so hideCategory becomes true and no
                // badge gets a CategoryComponent.
                val categoryComponents = rewardData.categories?.map { category ->
                    categoryNames[category.id] = category.name ?: ""
                    ComponentData().apply {
                        plusAssign(IdComponent(category.id))
                        plusAssign(CategoryComponent(category.name ?: ""))
                        plusAssign(ItemComponent(category))
                    }
                }.orEmpty()

                // Sorting on the boolean puts awarded badges (true) before unawarded ones, and the
                // order within each group is kept. Because map runs eagerly, categoryPoints is
                // complete by the time the loop below reads it.
                val badges = rewardData.badges.sortedByDescending { it.isAwarded }.map {
                    // The category name comes from the map built above; a badge whose category id
                    // is not listed gets an empty name.
                    val reward = Reward(it, categoryNames[it.categoryId] ?: "")
                    // With zero or one category there is nothing to tell badges apart by, so the
                    // category label is hidden.
                    reward.hideCategory = categoryComponents.size <= 1
                    ComponentData().apply {
                        // The id is the assignment id, or 0 when it is null.
                        plusAssign(IdComponent(reward.assignmentId ?: 0))
                        if (reward.isNew) plusAssign(IsNewComponent)
                        if (!reward.comment.isNullOrEmpty()) plusAssign(HasCommentComponent)
                        // Unawarded badges get the lock marker and, below, the disabled text
                        // color.
                        if (!reward.isAwarded) plusAssign(IsLockComponent)
                        // The same icon string is used for the image and its medium size.
                        plusAssign(ImageComponent(Image(reward.icon).apply { medium = reward.icon }))
                        // Supplies the stub shown when the icon image cannot be shown.
                        plusAssign(ImageErrorDescComponent(errorDescProvider.materialStub))
                        // The score text gets a plus sign only when it is positive: 5 gives "+5",
                        // while 0 gives "0" and -3 gives "-3".
                        plusAssign(
                            TitleDescriptionComponent(
                                reward.scores.let { points -> if (points > 0) "+$points" else points.toString() },
                                reward.name,
                                when {
                                    // The title is drawn in the disabled color when the badge is
                                    // not awarded, and in the high-emphasis color otherwise.
                                    !reward.isAwarded -> colorProvider.disabledColor
                                    else -> colorProvider.highEmphasisColor
                                }
                            )
                        )
                        // Keeps the whole Reward so the UI can reach it, for example for
                        // sendRewardIsNew.
                        plusAssign(ItemComponent(reward))
                        // A category label is added only when there are at least two categories,
                        // which matches hideCategory above.
                        if (categoryComponents.size > 1) plusAssign(
                            CategoryComponent(
                                categoryNames[reward.categoryId] ?: ""
                            )
                        )
                        // Example: awarded badges worth 10 and 5 in category 3 give
                        // categoryPoints[3] = 15. An unawarded badge in that category adds
                        // nothing.
                        if (reward.isAwarded) categoryPoints[reward.categoryId] = (categoryPoints[reward.categoryId]
                            ?: 0) + reward.scores
                    }
                }
                // Gives each category component its awarded-point total, or 0 when none of its
                // badges is awarded. The category id is read back from the IdComponent stored
                // earlier.
                categoryComponents.forEach { categoryComponent: ComponentData ->
                    (categoryComponent.data[IdComponent::class.java] as? IdComponent)?.id?.let {
                        categoryComponent.plusAssign(PointsComponent(categoryPoints[it] ?: 0))
                    }
                }
                // Only a widget with at least one badge gets the new component data.
                if (badges.isNotEmpty())
                    widget.data = RewardDataComponent(categoryComponents, badges)
                else
                    removeBadges = true
            }
            // Removes every widget of type "badge" when any one of them had no badges.
            if (removeBadges) {
                widgets.removeAll(widgets.filter { it.type == "badge" })
            }

            // The rating widget is not shown as a tab; it only feeds the header item below.
            rating?.let {
                widgets.remove(it)
            }
            // Because && binds tighter than ||, this reads: not available, or status is none of
            // filling/check/reject, or module disabled. So the personal-data widget stays only
            // when availability is 1, the status is one of those three and the module is enabled.
            if (data.profile.personalData.isAvailable() != 1 || data.profile.personalData.status != "filling" &&
                data.profile.personalData.status != "check" &&
                data.profile.personalData.status != "reject" ||
                !moduleAvailabilityProvider.isModuleAvailable("personal_data")
            ) {
                widgets.firstOrNull {
                    it.type == "personal_data"
                }?.let { widget ->
                    widgets.remove(widget)
                }
            }

            // A results widget whose list is empty is removed from the tabs. The local `results`
            // reference is still used for the header.
            results?.let {
                if (it.data is WidgetList<*> && (it.data as WidgetList<*>).isEmpty())
                    widgets.remove(it)
            }
            // the rating widget takes precedence, otherwise the results statistics are shown
            val profileItem =
                (rating?.data as? RatingData?)?.let { res ->
                    return@let ProfileRatingWidgetDataItem(
                        res.place,
                        res.points
                    )
                } ?: (results ?: getStatistics(1))
                    ?.data
                    ?.let { data -> createProfileResultItem(data) }
            // Bundles the filtered server widgets, the locally built data widgets and the header
            // card. The trailing null is passed as it is.
            TabsWidgets(
                widgets,
                getDataWidgets(),
                ProfileWidgetData(
                    data.profile.id,
                    data.profile.firstname,
                    data.profile.lastname,
                    data.profile.avatar,
                    data.profile.lastActive,
                    profileItem,
                    null
                )
            )
        }
    }

    // Turns a results list into a success percentage and a total count for the header.
    fun createProfileResultItem(widgetData: WidgetData): ProfileResultsWidgetDataItem? {
        return if (widgetData is WidgetList<*>) {
            // Entries of type "events" and "all" are left out, so only the other categories count
            // toward the ratio.
            val items = widgetData
                .filterIsInstance<ResultData>()
                .filter { result -> result.type != "events" && result.type != "all" }
            val total = items.map { result -> result.amount.total }.sum()
            val successTotal = items.map { result -> result.amount.success }.sum()
            // The percentage is truncated, not rounded. Example: totals 8 and 2 with successes 5
            // and 1 give 6 of 10, so 60. A total of 60 with 41 successes gives 68.33, so 68.
            val ratio = if (total > 0) (successTotal.toFloat() / total.toFloat() * 100f).toInt() else null
            // The local return leaves the function with the item. When total is 0, ratio is null
            // and the method returns null.
            ratio?.let {
                return ProfileResultsWidgetDataItem(ratio, total)
            }
            null
        } else {
            // Any other kind of widget data has no header item.
            null
        }
    }

    // Builds the widgets for the data tab from local state only, so it works both online and
    // offline.
    suspend fun getDataWidgets(): List<Widget> {
        val data: MutableList<Widget> = mutableListOf()
        // Reads the profile data saved by getWidgets under the current stored user's id. If
        // nothing is stored for that id, no personal-data widget is added.
        profileDataProvider.getObject(userStorage.getUser().id)?.personalData?.let {
            // The personal-data widget is added only when its availability is 1 and the
            // personal_data module is enabled. It goes at index 0, ahead of the favorites entry.
            if (it.isAvailable() == 1 && moduleAvailabilityProvider.isModuleAvailable(
                    "personal_data"
                )
            ) data.add(
                0,
                Widget(11, "", 1, "", it)
            )
        }
        // The favorites entry carries the number of favorites and whether the favorites screen has
        // been opened.
        data.add(
            Widget(
                getFavoriteSize(),
                wasOpenedFavoritesScreen()
            )
        )
        return data
    }

    // Favorite

    suspend fun getFavoriteSize(): Int {
        // Calls the service without FAVORITES_LIMIT, so the count covers every favorite the
        // service returns.
        return favoritesService.getFavorites().size
    }

    // Asks the favorites service whether the favorites screen has been opened.
    fun wasOpenedFavoritesScreen(): Boolean {
        return favoritesService.wasOpenedFavoritesScreen()
    }

    // Builds the learning-programs widget from local data: it keeps the ten programs with the
    // lowest order and returns null when there are none.
    fun getLearningPrograms(order: Int = 4): Widget? {
        // Each program is wrapped in a one-element list and then flattened, which yields one
        // LearningProgramItem per program.
        val items: Array<LearningProgramItem> = learningProgramsCompoundProvider.getLearningProgramsByIds()
            .map { item ->
                var status = ""
                // Supplies the rating values used below: earned points, whether the program is in
                // the rating, and maximum points.
                val learningProgramUI = learningProgramConverter.getRatingData(item)
                // When maxCount is 0, no status is chosen and the status stays an empty string.
                val materialsCount = learningProgramConverter.getMaterialsCount(item)
                // Statuses map to the strings the widget expects. Every status not listed here,
                // including a null one, becomes "appointed".
                if (materialsCount.maxCount > 0) {
                    when (learningProgramConverter.getStatus(materialsCount)) {
                        StatusMaterial.SUCCESS -> status = "completed"
                        StatusMaterial.IN_PROGRESS -> status = "in_progress"
                        StatusMaterial.FAILURE -> status = "fail"
                        StatusMaterial.ON_CHECKING -> status = "checking"
                        else -> status = "appointed"
                    }
                }
                // Progress is successCount / maxCount * 100, rounded to the nearest integer.
                // Example: 3 of 7 gives 42.86, which becomes 43. isNew, isRequired and inRating
                // are encoded as 1 or 0.
                listOf(
                    LearningProgramItem(
                        item.id, item.name, item.order, if (item.statistic?.isNew == true) 1 else 0, null,
                        item.imageWide, 0, learningProgramUI.earnPoints,
                        Math.rint((materialsCount.successCount / materialsCount.maxCount.toFloat()) * 100.0)
                            .toFloat().toInt(), status,
                        if (item.isRequired) 1 else 0, if (learningProgramUI.inRating) 1 else 0
                        , learningProgramUI.maxPoints
                    )
                )
            }.flatten().sortedBy { it.order }.take(10).toTypedArray()
        // An empty result gives no widget, so callers skip it.
        return if (items.isNotEmpty()) {
            Widget(
                9900,
                moduleDescriptionProvider.getModuleDescription("learning_programs")
                    ?.title ?: "",
                order,
                "learning_program",
                LearningProgramData(items)
            )
        } else {
            null
        }
    }

    // Wraps the default trainings in a widget and returns null when there are none.
    private fun getTrainings(order: Int = 2): Widget? {
        val data =
            TrainingData(getDefaultTrainingsArray())
        return if (data.trainings.isNotEmpty()) {
            Widget(
                8800,
                moduleDescriptionProvider.getModuleDescription("trainings")?.title ?: "",
                order,
                "training",
                data
            )
        } else {
            null
        }
    }

    // Counts successes, failures and in-progress items in four categories: trainings, tests,
    // interviews and learning programs. A category is added only when its Amount total is above
    // zero, and the method returns null when no category is added.
    fun getStatistics(order: Int = 1): Widget? {
        val data = WidgetList<ResultData>()
        var successTrainingsCount = 0
        var failureTrainingsCount = 0
        var inProgressTrainingsCount = 0

        // Only trainings with a final test and questions, and with a final-test statistic, are
        // counted. Any other training is skipped entirely.
        learnCompoundProvider.getTrainingsByIds().forEach { training ->
            if (training.isHasFinalTestAndQuestions) {
                // The maximum score is the number of questions times the per-question score.
                // Example: 10 questions worth 2 each give 20.
                training.finalTest?.let { finalTest ->
                    val maxScores = finalTest.questions.size * finalTest.scores
                    // Example: 15 of 20 points gives 75.
                    finalTest.finalTestStatistic?.let { result ->
                        // percentage of the maximum possible scores
                        val currentScores = result.userScores.toFloat() / maxScores * 100f
                        // A current turn above 0 means the test was completed, so it is graded. A
                        // turn of 0 counts the training as in progress.
                        when {
                            result.currentTurn > 0 -> {
                                // Without test settings the pass threshold is 0, so any score
                                // above 0 passes.
                                val gradeLevel = training.testSettings?.percentGood ?: 0

                                when {
                                    // The comparison is strict: with a threshold of 70, exactly 70
                                    // percent counts as a failure here, while tests below pass at
                                    // exactly the threshold.
                                    currentScores > gradeLevel -> successTrainingsCount++
                                    else -> failureTrainingsCount++
                                }
                            }
                            else -> {
                                inProgressTrainingsCount++
                            }
                        }
                    }
                }
            }
        }

        Amount(successTrainingsCount, failureTrainingsCount, inProgressTrainingsCount).let { amount ->
            if (amount.total > 0) {
                data.add(ResultData("trainings", amount))
            }
        }

        // Loaded once, then searched for each test by findTest.
        val testStatistics: List<TestStatistic> = testStatisticProvider.getList()
        var successTestsCount = 0
        var failureTestsCount = 0
        var inProgressTestsCount = 0

        // Only tests that have a statistic are counted; tests never started are skipped.
        testProvider.list.forEach { test ->
            val testStatistic = findTest(test.id, testStatistics)
            if (testStatistic != null) {
                val testScores = testStatistic.userScores
                val maxScores = test.maxScores
                // Example: maxScores 40 and 28 points give 2.5 × 28 = 70.
                val currentScores: Float = (100f / maxScores) * testScores
                // A nonzero turn means the test was finished and is graded. A turn of 0 counts it
                // as in progress.
                if (testStatistic.currentTurn != 0) {
                    // The global test settings are merged with the test's own settings to get the
                    // pass percent.
                    val gradeLevel = testSettingsProvider.settings.merge(test.testSettings).percentGood
                    // The percentage is truncated and compared inclusively: with a threshold of
                    // 70, 70.0 passes and 69.9 fails.
                    if (currentScores.toInt() >= gradeLevel) {
                        successTestsCount++
                    } else {
                        failureTestsCount++
                    }
                } else {
                    inProgressTestsCount++
                }
            }
        }

        Amount(successTestsCount, failureTestsCount, inProgressTestsCount).let { amount ->
            if (amount.total > 0) {
                data.add(ResultData("tests", amount))
            }
        }

        val interviews: List<Interview> = interviewProvider.list
        val interviewStatistics: List<InterviewStatistic> = interviewStatisticProvider.list
        var successInterviewsCount = 0
        var failureInterviewsCount = 0
        var inProgressInterviewsCount = 0

        // Interviews have no failure state: a completed statistic counts as success and any other
        // statistic as in progress. Interviews without a statistic are skipped.
        interviews.forEach { interview ->
            val interviewStatistic = findInterview(interview.id, interviewStatistics)
            if (interviewStatistic != null) {
                if (interviewStatistic.completed) {
                    successInterviewsCount++
                } else {
                    inProgressInterviewsCount++
                }
            }
        }

        Amount(successInterviewsCount, failureInterviewsCount, inProgressInterviewsCount).let { amount ->
            if (amount.total > 0) {
                data.add(ResultData("interviews", amount))
            }
        }

        var successLearningProgramsCount = 0
        var failureLearningProgramsCount = 0
        var inProgressLearningProgramsCount = 0
        // Programs with no materials are skipped. ON_CHECKING, IN_PROGRESS and every other status
        // besides SUCCESS and FAILURE count as in progress.
        learningProgramsCompoundProvider.getLearningProgramsByIds().forEach { learningProgramLocal ->
            val materialsCount = learningProgramConverter.getMaterialsCount(learningProgramLocal)
            if (materialsCount.maxCount > 0) {
                when (learningProgramConverter.getStatus(materialsCount)) {
                    StatusMaterial.SUCCESS -> successLearningProgramsCount++
                    StatusMaterial.FAILURE -> failureLearningProgramsCount++
                    else -> inProgressLearningProgramsCount++
                }
            }
        }

        Amount(successLearningProgramsCount, failureLearningProgramsCount, inProgressLearningProgramsCount).let { amount ->
            if (amount.total > 0) {
                data.add(ResultData("learning_programs", amount))
            }
        }

        // The category list becomes a "results" widget titled from the module description, with an
        // empty title when the description is missing.
        return when {
            data.isNotEmpty() -> Widget(
                1488,
                moduleDescriptionProvider.getModuleDescription("results")?.title ?: "",
                order,
                "results",
                data
            )
            else -> null
        }
    }

    // Linear search that returns the first statistic whose id equals the test id, or null when
    // there is none.
    fun findTest(testId: Int, testStatistics: List<TestStatistic>): TestStatistic? {
        for (statistic in testStatistics) {
            if (statistic.id == testId) {
                return statistic
            }
        }
        return null
    }

    // Linear search that returns the first interview statistic whose id equals the interview id,
    // or null when there is none.
    private fun findInterview(interviewId: Int, interviewStatistics: List<InterviewStatistic>): InterviewStatistic? {
        for (statistic in interviewStatistics) {
            if (statistic.id == interviewId) {
                return statistic
            }
        }
        return null
    }

    // Builds the attestation widget from the tests of the current level, sorted by order. Missing
    // statistics default to not new, 0 points and turn 0, and the method returns null when the
    // level list is empty.
    private fun getTests(order: Int = 3): Widget? {
        val testStatistics = testStatisticProvider.list
        return TestData(
            findLevelTests(testStatistics).asSequence().sortedBy { it.order }.map {
                // The statistic is searched again so each item can show the user's points, turn
                // and new flag.
                val testStatistic = findTest(it.id, testStatistics)
                TestItem(
                    it.id, it.name, it.order,
                    isNew = testStatistic?.isNew == true,
                    currentScores = testStatistic?.userScores ?: 0,
                    maxScores = it.maxScores,
                    currentTurn = testStatistic?.currentTurn ?: 0,
                    gradeLevel = testSettingsProvider.settings.merge(it.testSettings).percentGood,
                    image = it.image
                )
            }.toList().toTypedArray()
        ).let {
            val widget = Widget(
                0,
                stringProvider.attestationWidgetTitle,
                order,
                "test",
                it
            )
            // When findLevelTests returns nothing, the widget is dropped.
            if ((widget.data as TestData).tests.isNotEmpty()) widget else null
        }
    }

    // Walks the levels in their listed order and returns every test of the first level that has a
    // started test either unfinished (turn 0) or below its pass percent. Tests without a statistic
    // never stop the walk. When no level stops it, the result is empty and getTests shows no
    // widget.
    private fun findLevelTests(testStatistics: List<TestStatistic>): List<Test<AttestationItemDTO>> {
        testLevelProvider.listOrdered.forEach { level: TestLevel ->
            val levelTests: List<Test<AttestationItemDTO>> = testProvider.getListByLevelId(level.id)

            levelTests.forEach { test: Test<AttestationItemDTO> ->
                test.run {
                    findTest(test.id, testStatistics)?.let { testStatistic: TestStatistic ->
                        val userScores = (100f / test.maxScores * testStatistic.userScores).toInt()
                        if (testStatistic.currentTurn == 0 || userScores < testSettingsProvider.settings.merge(test.testSettings).percentGood) {
                            // проход по уровням останавливается
                            return levelTests
                        }
                    }
                }
            }
        }

        return emptyList()
    }

    // Loads up to FAVORITES_LIMIT favorites and maps them to widget items. An empty result gives
    // null, so no favorites widget appears.
    internal suspend fun getFavorites(order: Int): Widget? {
        val favorites = favoritesService.getFavorites(FAVORITES_LIMIT)
        if (favorites.isEmpty())
            return null
        return Widget(
            0,
            stringProvider.favoritesWidgetTitle,
            order,
            "favorites",
            FavoritesData(favorites.map(favoriteMapper::map))
        )
    }

    // Fetches the support store and configuration manager from the application assembly.
    fun getMessagesCount(): Int {
        val store = BaseApp.getApplication().assembly.getInstance(SupportServicesStore::class.java)
        val configurationManager = BaseApp.getApplication().assembly.getInstance(ConfigurationManager::class.java)
        val config = configurationManager.getSupportModuleConfiguration("messages")
        // The event manager is looked up by the "messages" module's id, or by 0 when that config
        // is missing. The method returns 0 when there is no event manager or no counter.
        return (store.getEventManager(config?.id ?: 0)?.newMaterialsCounterProvider?.get() ?: 0)
    }

    // Fetched from the assembly during construction; getStatistics and getDefaultTrainingsArray
    // read trainings through it.
    private val learnCompoundProvider: LearnCompoundProvider = BaseApp.getApplication()
        .assembly.getInstance(LearnCompoundProvider::class.java)

    // First keeps the ten trainings with the highest ids, then orders those ten by order, highest
    // first. Trainings with lower ids are never shown, whatever their order.
    private fun getDefaultTrainingsArray(): Array<TrainingItem> =
        learnCompoundProvider.getTrainingsByIds()
            .sortedByDescending { it.id }
            .take(10)
            .sortedByDescending { it.order }
            .map { trainingFull ->
                TrainingItem(
                    trainingFull.id, trainingFull.name, trainingFull.order,
                    if (trainingFull.isNew) 1 else 0,
                    trainingFull.image, image = null,
                    if (trainingFull.isRequired) 1 else 0
                )
            }.toTypedArray()

    // Records the reward's assignment id (0 when null) and then starts a rewards sync. The order
    // matters: the sync runs after the id is recorded.
    fun sendRewardIsNew(item: Reward) {
        isNewProvider.addId(item.assignmentId ?: 0)
        rewardsSyncService.sync(EmptyUpdateListener())
    }

    // Fetched from the assembly during construction. It computes program status, material counts
    // and rating data for both learning-program paths.
    private val learningProgramConverter: LearningProgramConverter = BaseApp.getApplication().assembly
        .getInstance(LearningProgramConverter::class.java)

    // Passes the URL and the token flag to the link provider and returns its result.
    suspend fun getExternalLink(url: String, withToken: Boolean) =
        linkProvider.get(url, withToken)

    // Uses only the first statistic for the material; nothing happens when there is none.
    suspend fun clearInfoIsNew(id: Int) {
        infoCompoundProvider.getMaterialStatistic(id).firstOrNull()?.let {
            // Only a material still marked as new gets an is-new record.
            if (it.isNew) {
                infoCompoundProvider.addMaterialStatisticIsNew(InfoMaterialIsNew(id))
            }
            // A view date of 0 means it has never been viewed, so the current time in seconds is
            // stored. A material that already has a view date keeps it.
            if (it.viewDate == 0) {
                infoCompoundProvider.addMaterialStatisticView(InfoMaterialViewDate(id, SystemExt.currentTimeSeconds().toInt()))
            }
        }
    }

    // Offline path. Widget order is favorites if any, then the offline notice carrying `reason`,
    // then results, trainings, evaluations and learning programs, each only when its module is
    // enabled.
    suspend fun getLocalWidgets(reason: Int): TabsWidgets {
        val data = mutableListOf<Widget>()

        getFavorites(0)?.let { data.add(it) }
        // Computed once, before the module checks, so the header ratio below uses local statistics
        // even when the results module is disabled.
        val statistics = getStatistics(1)
        data.add(OfflineWidget(reason))

        // The lambdas run only for enabled modules, so disabled modules' widgets are never built.
        addWidget("results", data) { statistics }
        addWidget("trainings", data) { getTrainings(2) }
        addWidget("evaluations", data) { getTests(3) }
        addWidget("learning_programs", data) { getLearningPrograms(4) }

        val dataWidgets = getDataWidgets()

        // The header comes from the locally stored user. Last activity is unknown offline, so it
        // is 0.
        val user = userStorage.getUser()
        return TabsWidgets(
            data,
            dataWidgets,
            ProfileWidgetData(
                user.id,
                user.firstName,
                user.lastName,
                user.avatar,
                0L,
                statistics?.let { createProfileResultItem(it.data) },
                null
            )
        )
    }

    // Runs the callback only when the module is available, and adds its widget only when the
    // callback returns one.
    private fun addWidget(moduleKey: String, widgets: MutableList<Widget>, callback: () -> Widget?) {
        if (moduleAvailabilityProvider.isModuleAvailable(moduleKey))
            callback()?.also { widgets.add(it) }
    }

    // Sends an offline favorite record keyed by type and id with its favorite flag set to false.
    suspend fun updateFavorite(type: String, id: Int) {
        val favoriteOfflineBean = FavoriteOfflineBean()
        favoriteOfflineBean.setFavorite(false)
        // The key is the (type, id) pair, so the same id can appear under different types.
        favoriteOfflineBean.id = FavoriteKey(type, id)
        favoritesService.updateFavorite(favoriteOfflineBean)
    }

}
