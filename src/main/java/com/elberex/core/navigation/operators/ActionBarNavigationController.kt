/*
 * Keeps the action bar, the toolbar navigation icon and the drawer lock in step with the screen a
 * navigation step lands on. handle picks the target screen by key: the forward-type keys use the
 * incoming navigation entry, and Back and ReplaceOnContainer read the state's current node. It
 * then gives menu and title to a screen whose view exists and is not transparent, sets the toolbar
 * icon, and locks or unlocks the drawer on a ContainerActivity. reapplyToCurrentState runs the
 * same three steps on the current node, without the transparency check.
 */
package com.elberex.core.navigation.operators

import com.elberex.core.app.BaseApp
import com.elberex.router.NavigationController
import com.elberex.router.navigation.Navigation
import com.elberex.router.navigation.NavigationKey
import com.elberex.router.navigation.NavigationState
import com.elberex.screens.Screen
import com.elberex.screens.android.app.activity.BaseModuleActivity
import com.elberex.screens.android.app.activity.ContainerActivity
import com.elberex.screens.android.view.ToolbarController

class ActionBarNavigationController(
    private val activity: BaseModuleActivity
) : NavigationController<Screen<*, *, *, *, *>> {

    /**
     * Resolved from the application assembly on first use, so the assembly must provide a
     * ToolbarController before the first icon update.
     */
    private val toolbarController: ToolbarController by lazy {
        BaseApp.getApplication().assembly.getInstance(ToolbarController::class.java)
    }

    override fun handle(
        key: NavigationKey,
        state: NavigationState<Screen<*, *, *, *, *>>,
        navigation: Navigation<Screen<*, *, *, *, *>>
    ): Boolean {
        val targetScreen = when (key) {
            NavigationKey.Forward,
            NavigationKey.NewRoot,
            NavigationKey.Replace,
            NavigationKey.BackToMark -> navigation.entry?.item
            // Back reads the current node itself, not its parent as ActionBarNavigationOperator
            // does.
            NavigationKey.ReplaceOnContainer,
            NavigationKey.Back -> state.getCurrentNode()?.data?.item
        }

        if (targetScreen != null) {
            // Only a non-transparent screen with a view takes over menu and title. A transparent one
            // leaves those of the screen beneath.
            if (targetScreen.view?.isTransparent == false) handleMenuAndTitle(targetScreen)
            updateToolbarIcon(targetScreen)
            updateAccessDrawer()
        }
        // Always returns false, whatever the key or target.
        return false
    }

    private fun updateToolbarIcon(targetScreen: Screen<*, *, *, *, *>) {
        // On the last screen the icon becomes the menu icon even for a transparent target;
        // otherwise a transparent or view-less target leaves the icon unchanged.
        if (activity.isLastScreen()) {
            toolbarController.setBackIconToMenu()
        } else if (targetScreen.view?.isTransparent == false) {
            toolbarController.setBackIconToBackArrow()
        }
    }

    private fun updateAccessDrawer() {
        val activity = activity

        // Only a ContainerActivity has a drawer to lock; any other activity is left as it is.
        if (activity is ContainerActivity) {
            if (activity.isLastScreen()) {
                activity.unlockDrawer()
            } else {
                activity.lockDrawer()
            }
        }
    }

    override fun reapplyToCurrentState(state: NavigationState<Screen<*, *, *, *, *>>) {
        // Does nothing when there is no current node or item; the current screen is expected to
        // have a view, since handleMenuAndTitle asserts it.
        state.getCurrentNode()?.data?.item?.run {
            handleMenuAndTitle(this)
            updateToolbarIcon(this)
            updateAccessDrawer()
        }
    }

    private fun handleMenuAndTitle(target: Screen<*, *, *, *, *>) {
        // From handle, the isTransparent == false check guarantees a non-null view here.
        val view = target.view!!
        view.setActionBar(activity.supportActionBar)
        activity.setMenuResourceId(view.menuResourceId)
        activity.setMenuController(view)
        activity.updateActionBarTitle()
        // Invalidation comes last so the rebuilt options menu uses the resource id and controller
        // just set.
        activity.invalidateOptionsMenu()
    }

}
