/*
 * Gives the action bar menu to the screen a navigation step targets, as a NavigationOperator that
 * always returns NavigationResult.Ok. The target comes from the navigation entry for forward-type
 * keys, from the current node for ReplaceOnContainer, and from the current node's parent for Back.
 * reapplyToCurrentState sets the menu for the current node with no transparency check. Unlike
 * ActionBarNavigationController, it leaves the title, toolbar icon and drawer alone.
 */
package com.elberex.core.navigation.operators

import com.elberex.router.navigation.Navigation
import com.elberex.router.navigation.NavigationKey
import com.elberex.router.navigation.NavigationOperator
import com.elberex.router.navigation.NavigationResult
import com.elberex.router.navigation.NavigationState
import com.elberex.screens.Screen
import com.elberex.screens.android.app.activity.MenuActivity

class ActionBarNavigationOperator(
    private val activity: MenuActivity
) : NavigationOperator<Screen<*, *, *, *, *>> {

    override fun handleNavigation(
        key: NavigationKey,
        state: NavigationState<Screen<*, *, *, *, *>>,
        navigation: Navigation<Screen<*, *, *, *, *>>
    ): NavigationResult {
        val targetScreen = when (key) {
            NavigationKey.Forward,
            NavigationKey.NewRoot,
            NavigationKey.Replace,
            NavigationKey.BackToMark -> navigation.entry?.item
            NavigationKey.ReplaceOnContainer -> state.getCurrentNode()?.data?.item
            // A missing parent or item yields no target, so nothing changes.
            NavigationKey.Back -> state.getCurrentNode()?.parent?.data?.item
        }

        if (targetScreen != null) {
            // Transparent and view-less screens leave the current menu in place.
            if (targetScreen.view?.isTransparent == false) {
                handleMenuAndTitle(targetScreen)
            }
        }

        return NavigationResult.Ok
    }

    override fun reapplyToCurrentState(state: NavigationState<Screen<*, *, *, *, *>>) {
        state.getCurrentNode()?.data?.item?.run {
            handleMenuAndTitle(this)
        }
    }

    private fun handleMenuAndTitle(target: Screen<*, *, *, *, *>) {
        // From handleNavigation the isTransparent == false check guarantees a non-null view here.
        val view = target.view!!
        view.setActionBar(activity.supportActionBar)
        activity.setMenuResourceId(view.menuResourceId)
        activity.setMenuController(view)
        // Invalidation comes last so the rebuilt menu reads the resource id and controller just
        // set.
        activity.invalidateOptionsMenu()
    }

}
