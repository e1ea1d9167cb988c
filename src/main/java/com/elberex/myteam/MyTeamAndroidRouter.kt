/*
 * Drives the my-team module's screen stack. `start` parses an optional deeplink and buffers the
 * team list as root, then at most one screen chosen from the link. The other methods each forward
 * one screen with arguments built from their parameters. Wherever a link gives no manager, the
 * signed-in user's id stands in, so the screens show the user's own team.
 */
package com.elberex.myteam

import com.elberex.core.app.BaseApp
import com.elberex.core.data.Category
import com.elberex.core.data.ResultType
import com.elberex.core.data.Reward
import com.elberex.core.data.user.UserStorage
import com.elberex.core.parser.Deeplink
import com.elberex.core.screens.BaseRouter
import com.elberex.core.screens.rewards_cmn.rewards_infinity.RewardsInfinityScreen
import com.elberex.core.screens.rewards_cmn.rewards_infinity.RewardsInfinityScreenArguments
import com.elberex.myteam.data.beans.EmployeeListBean
import com.elberex.myteam.data.beans.MaterialListBean
import com.elberex.myteam.deeplinks.MyTeamParser
import com.elberex.myteam.deeplinks.WebUrlConsts
import com.elberex.myteam.screens.employee_details.EmployeeDetailsArgument
import com.elberex.myteam.screens.employee_details.EmployeeDetailsScreen
import com.elberex.myteam.screens.main.MyTeamMainScreen
import com.elberex.myteam.screens.materials.MaterialScreenArguments
import com.elberex.myteam.screens.materials.MaterialsScreen
import com.elberex.myteam.screens.stubs.EmployeeMaterialsArguments
import com.elberex.myteam.screens.stubs.EmployeeMaterialsScreen
import com.elberex.myteam.screens.stubs.EmptyStubScreen
import com.elberex.myteam.screens.stubs.MaterialDetailsArguments
import com.elberex.myteam.screens.stubs.MaterialDetailsScreen
import com.elberex.router.Router
import com.elberex.screens.Screen
import javax.inject.Inject

/**
 * The my-team module: the team list at its root; links open over it the team's materials, an
 * employee's profile or badges (of the link's manager, else the user's own team).
 */
class MyTeamAndroidRouter @Inject constructor(router: Router<Screen<*, *, *, *, *>>) : BaseRouter(router) {

    /**
     * A getter, so each use reads the current user from `UserStorage` rather than a value kept
     * from construction.
     */
    private val userId get() = BaseApp.getApplication().assembly.getInstance(UserStorage::class.java).user.id

    /**
     * With a null deeplink nothing is parsed, and only the root list is buffered.
     */
    override fun start(deeplink: Deeplink?) {
        val data = deeplink?.let { MyTeamParser().parse(it) }
        // The root is buffered before any linked screen, so the linked screen opens above the team
        // list.
        addScreenToBuffer { setRoot(MyTeamMainScreen::class.java, null) }
        val userId = data?.userId
        // The branches are tried in order. A materials link opens the materials screen even when
        // it also carries a user id, and badges win over the profile. For example,
        // "users/42/badges" with no manager opens the rewards of user 42 with the current user as
        // manager.
        when {
            data?.tab == WebUrlConsts.Tab.MATERIALS -> addScreenToBuffer { startMaterialsScreen(data.managerId) }
            // Local `userId` is the linked employee; `this.userId` is the signed-in user, used
            // when the link names no manager.
            userId != null && data.badges -> addScreenToBuffer { startRewardsScreen(userId, true, data.managerId ?: this.userId) }
            userId != null -> addScreenToBuffer { startEmployeeScreen(EmployeeDetailsArgument(userId, data.managerId ?: this.userId)) }
        }
    }

    /**
     * Opens an employee's profile above the current screen.
     */
    fun startEmployeeScreen(arguments: EmployeeDetailsArgument) = forward(EmployeeDetailsScreen::class.java, arguments)

    /**
     * A null `managerId` is passed through as is.
     */
    fun startMaterialsScreen(managerId: Int?) = forward(MaterialsScreen::class.java, MaterialScreenArguments(managerId))

    /** The team list's search stays usable while an employee loads beside it; this list has no search field. */
    fun unlockSearchString() = Unit

    /** On a tablet, the pane beside the list shows the empty stub in place of the employee. */
    fun showEmptyStub() = replace(EmptyStubScreen::class.java)

    /**
     * Category is left null here. The category variant below differs only in passing one.
     */
    fun startRewardsScreen(userId: Int, isBoss: Boolean, managerId: Int) =
        forward(RewardsInfinityScreen::class.java, RewardsInfinityScreenArguments(isBoss, 0, null, userId, managerId))

    /**
     * Same screen and arguments as `startRewardsScreen`, but filtered to the given category.
     */
    fun startRewardsCategoryDetailsScreen(category: Category, userId: Int, isBoss: Boolean, managerId: Int) =
        forward(RewardsInfinityScreen::class.java, RewardsInfinityScreenArguments(isBoss, 0, category, userId, managerId))

    /**
     * Delegates to the other `startRewardDetailsScreen` overload, with `true` as its second
     * argument.
     */
    fun startRewardDetailsScreen(reward: Reward, details: Int, userId: Int, managerId: Int) =
        startRewardDetailsScreen(reward, true, details, userId, managerId)

    /**
     * Only the employee's id is carried over from the bean, together with the result type and
     * manager.
     */
    fun startEmployeeMaterialsScreen(employee: EmployeeListBean, type: ResultType, managerId: Int) =
        forward(EmployeeMaterialsScreen::class.java, EmployeeMaterialsArguments(employee.id, type, managerId))

    /**
     * The whole material bean goes into the arguments, with the manager whose team it belongs to.
     */
    fun startMaterialDetailsScreen(material: MaterialListBean, managerId: Int) =
        forward(MaterialDetailsScreen::class.java, MaterialDetailsArguments(material, managerId))
}
