/*
 * Base for module routers: it wraps a Router, installs the Android screen operators on it, and
 * offers shared navigation to support, rewards, certificate, sharing and personal data screens.
 * Startup follows a fixed order. handleArguments takes the deeplink and calls the subclass's
 * start, which queues navigation lambdas with addScreenToBuffer, and then that queue is replayed.
 * During replay one screen receives the home mark that goBackToCommonHome returns to. Most other
 * methods are forward or replace calls with the matching argument object.
 */
package com.elberex.core.screens

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.elberex.core.app.BaseApp
import com.elberex.core.data.Category
import com.elberex.core.data.Certificate
import com.elberex.core.data.Reward
import com.elberex.core.module.accesscode.modules.screens.AccessCodeScreen
import com.elberex.core.parser.Deeplink
import com.elberex.core.parser.ModuleParsedData
import com.elberex.core.screens.blocking_message.BlockingMessageScreen
import com.elberex.core.screens.certificates.certificate.CertificateAndroidScreen
import com.elberex.core.screens.certificates.certificate.CertificateArguments
import com.elberex.core.screens.certificates.certificate.CertificateWithToolbarAndroidScreen
import com.elberex.core.screens.certificates.certificate_share.ShareCertificateAndroidScreen
import com.elberex.core.screens.certificates.certificate_share.ShareCertificateArguments
import com.elberex.core.screens.certificates.certificate_share.ShareCertificateWithToolbarAndroidScreen
import com.elberex.core.screens.contact_support.SupportScreen
import com.elberex.core.screens.details_bottom_sheet.BottomSheetDetailsArguments
import com.elberex.core.screens.details_bottom_sheet.BottomSheetDetailsScreen
import com.elberex.core.screens.personal_data.PersonalDataScreen
import com.elberex.core.screens.personal_data.PersonalDataThanksScreen
import com.elberex.core.screens.rewards_cmn.fabs.FabsArg
import com.elberex.core.screens.rewards_cmn.fabs.FabsScreen
import com.elberex.core.screens.rewards_cmn.reward_details.RewardDetailsArguments
import com.elberex.core.screens.rewards_cmn.reward_details.RewardDetailsScreen
import com.elberex.core.screens.rewards_cmn.rewards_infinity.RewardsInfinityScreen
import com.elberex.core.screens.rewards_cmn.rewards_infinity.RewardsInfinityScreenArguments
import com.elberex.core.screens.share_screen.ShareAndroidScreen
import com.elberex.core.screens.share_screen.ShareArguments
import com.elberex.core.screens.support_chooser.MessagesModuleLauncher
import com.elberex.core.services.configuration.ConfigurationManager
import com.elberex.modules.ModuleArguments
import com.elberex.router.Router
import com.elberex.screens.Screen
import com.elberex.screens.ScreenArguments
import com.elberex.screens.android.app.operators.AndroidScreenDestroyNavigationOperator
import com.elberex.screens.android.app.operators.AndroidScreenHidedNavigationOperator
import com.elberex.screens.android.app.operators.AndroidScreenPausedNavigationOperator
import com.elberex.screens.android.app.operators.AndroidScreenShowedNavigationOperator
import com.elberex.screens.routing.RouterWrapper

abstract class BaseRouter(router: Router<Screen<*, *, *, *, *>>) : RouterWrapper(router) {

    /**
     * The four operators are added as soon as the router is constructed, so they are in place
     * before any screen is opened.
     */
    init {
        with(router) {
            addOperator(AndroidScreenDestroyNavigationOperator())
            addOperator(AndroidScreenHidedNavigationOperator())
            addOperator(AndroidScreenPausedNavigationOperator())
            addOperator(AndroidScreenShowedNavigationOperator())
        }
    }

    /**
     * Lazy, so the configuration is looked up only when a subclass first reads it, not during
     * construction.
     */
    protected val config: ConfigurationManager by lazy {
        BaseApp.getApplication().assembly.getInstance(ConfigurationManager::class.java)
    }

    /**
     * Navigation queued by start; it is filled only between start and executeCommandBuffer and
     * emptied right after the replay.
     */
    private val commandBuffer: MutableList<() -> Unit> = mutableListOf()

    /**
     * Subclasses override this to queue their opening screens with addScreenToBuffer. It gets the
     * deeplink or null, and the default queues nothing.
     */
    open fun start(
        deeplink: Deeplink?
    ) {
        //override
    }

    override fun handleArguments(arguments: ModuleArguments?) {
        var isSkipScreens = false
        var deeplink: Deeplink? = null
        if (arguments is ModuleParsedData) {
            deeplink = arguments.deeplink
            // Only ModuleParsedData carries a deeplink. Skipping is turned on only when the
            // isSkipHomeScreen query value is true, ignoring case, so a missing or any other value
            // keeps normal startup.
            val value = deeplink?.getQueryOrNull("isSkipHomeScreen")
            if (value != null && value.toBoolean()) isSkipScreens = true
        }
        // start must run before the replay, since it is what fills the buffer.
        start(deeplink)
        executeCommandBuffer(isSkipScreens)
    }

    private fun executeCommandBuffer(isSkipScreens: Boolean) {
        // Skip mode runs only the last queued command. With home, list and detail queued, only
        // detail opens, and it gets the home mark if it has no mark yet. With nothing queued, an
        // existing unmarked screen is still marked.
        if (isSkipScreens) {
            commandBuffer.lastOrNull()?.invoke()
            if (currentScreen != null &&
                markFromCurrentScreen.isNullOrEmpty()
            ) {
                addMarkToCurrentScreen(COMMON_HOME_SCREEN)
            }
        } else {
            // Normal mode runs every command in queue order and marks the screen opened by the
            // first one. With home, list and detail queued, goBackToCommonHome later returns to
            // home.
            commandBuffer.forEachIndexed { index, function ->
                function.invoke()
                if (index == 0) addMarkToCurrentScreen(COMMON_HOME_SCREEN)
            }
        }
        // Clearing means a later handleArguments call starts from an empty queue instead of
        // replaying old commands.
        commandBuffer.clear()
    }

    protected fun addScreenToBuffer(callback: () -> Unit) {
        commandBuffer.add(callback)
    }

    // Kotlin forms of the wrapper's navigation, so that routers can name their arguments.
    override fun forward(screen: Class<out Screen<*, *, *, *, *>>?) = super.forward(screen)

    override fun forward(screen: Class<out Screen<*, *, *, *, *>>?, arguments: ScreenArguments?) = super.forward(screen, arguments)

    override fun setRoot(screen: Class<out Screen<*, *, *, *, *>>?) = super.setRoot(screen)

    override fun back(screenMark: String?) = super.back(screenMark)

    /**
     * Marked PublishedApi so the reified setRoot below can call this internal member from its
     * inlined body.
     */
    @PublishedApi
    internal fun setRootScreen(screen: Class<out Screen<*, *, *, *, *>>, arguments: ScreenArguments?) = setRoot(screen, arguments)

    /** Makes the screen of type T the root of the module's stack. */
    protected inline fun <reified T : Screen<*, *, *, *, *>> setRoot(arguments: ScreenArguments? = null) =
        setRootScreen(T::class.java, arguments)

    /**
     * Вернуться назад в общий холл
     */
    fun goBackToCommonHome() {
        back(COMMON_HOME_SCREEN)
    }

    fun startContactsScreen() {
        forward(SupportScreen::class.java)
    }

    fun startSupportScreen() {
        // Support is started through a launcher from the assembly, not by pushing a screen on this
        // router.
        BaseApp.getApplication().assembly.getInstance(MessagesModuleLauncher::class.java).startSupport()
    }

    fun startSupportContactsScreen() {
        forward(SupportScreen::class.java)
    }

    fun startAccessNeededScreen(arguments: ScreenArguments?) {
        // Nothing happens on an empty stack, and a second access code screen is never stacked on
        // one already current.
        if (!router.isEmpty && currentScreen !is AccessCodeScreen) {
            forward(AccessCodeScreen::class.java, arguments)
        }
    }

    /**
     * Null when there is no current item or it has no view, in which case makeCall and openLink
     * start nothing.
     */
    protected val activity: Activity?
        get() = router.currentItem?.view?.activity

    fun makeCall(phoneNumber: String?) {
        // ACTION_DIAL opens a dialer with the number filled in but places no call. The new task
        // flag is set on the inner intent, which is then wrapped in a chooser.
        val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:${phoneNumber}"))
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        activity?.startActivity(Intent.createChooser(intent, null))
    }

    fun openLink(url: String?) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        activity?.startActivity(intent)
    }

    fun startPersonalDataScreen() {
        forward(PersonalDataScreen::class.java)
    }

    fun startPersonalDataThanksScreen() {
        // Coming from the form, the thanks screen replaces it so the form is not left below; from
        // anywhere else it is pushed.
        if (currentScreen is PersonalDataScreen)
            replace(PersonalDataThanksScreen::class.java)
        else forward(PersonalDataThanksScreen::class.java)
    }

    fun startFabsScreen(userId: Int, managerId: Int?) {
        forward(
            FabsScreen::class.java,
            FabsArg(userId, managerId)
        )
    }

    fun startRewardsCategoryScreen(isBoss: Boolean, details: Int, category: Category?, userId: Int?, managerId: Int?) {
        val arg = RewardsInfinityScreenArguments(
            isBoss,
            details,
            category,
            userId,
            managerId,
            false,
            false,
            ""
        )
        // replace swaps out the current screen instead of keeping it below the category list.
        replace(RewardsInfinityScreen::class.java, arg)
    }

    fun startRewardDetailsScreen(data: Reward?, isBoss: Boolean, details: Int, userId: Int?, managerId: Int?) {
        // data must not be null, since !! throws NullPointerException otherwise.
        forward(RewardDetailsScreen::class.java, RewardDetailsArguments(data!!, isBoss, details, userId, null, managerId))
    }

    fun startRewardDetailizationScreen(badgeId: Int, managerId: Int?) {
        // Opens the same details screen from only a badge id, through the other arguments
        // constructor.
        forward(RewardDetailsScreen::class.java, RewardDetailsArguments(badgeId, managerId))
    }

    fun startBlockingMessage() {
        forward(BlockingMessageScreen::class.java)
    }

    /**
     * Phones get the plain certificate screen, and tablets get the variant with a toolbar.
     */
    fun startCertificateScreen(cert: Certificate?, isTablet: Boolean) {
        forward(
            if (!isTablet) {
               CertificateAndroidScreen::class.java
            } else {
                CertificateWithToolbarAndroidScreen::class.java
            },
            CertificateArguments(cert)
        )
    }

    /**
     * Open so subclasses can change where sharing goes; the toolbar variant below cannot be
     * overridden.
     */
    open fun startCertificateShareScreen(certificate: Certificate?) {
        forward(ShareCertificateAndroidScreen::class.java, ShareCertificateArguments(certificate))
    }

    fun startCertificateWithToolbarShareScreen(certificate: Certificate?) {
        forward(ShareCertificateWithToolbarAndroidScreen::class.java, ShareCertificateArguments(certificate))
    }

    fun startShareScreen(title: String?, url: String?) {
        // url must not be null because of !!, while a null title is passed on as it is.
        forward(ShareAndroidScreen::class.java, ShareArguments(title, url!!))
    }

    fun startBottomSheetDescription(title: String, description: String) {
        forward(BottomSheetDetailsScreen::class.java, BottomSheetDetailsArguments(title, description))
    }

    companion object {
        /**
         * Mark name used both to tag the home screen during startup and to go back to it.
         */
        const val COMMON_HOME_SCREEN = "home"
    }
}
