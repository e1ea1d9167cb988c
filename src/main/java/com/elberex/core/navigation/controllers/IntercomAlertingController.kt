package com.elberex.core.navigation.controllers

import com.elberex.core.app.BaseApp
import com.elberex.core.providers.IntercomActionsProvider
import com.elberex.core.screens.screen_interfaces.ContentScreen
import com.elberex.router.navigation.Navigation
import com.elberex.router.navigation.NavigationKey
import com.elberex.router.navigation.NavigationOperator
import com.elberex.router.navigation.NavigationResult
import com.elberex.router.navigation.NavigationState
import com.elberex.screens.Screen

/**
 * Keeps the support chat's in-app messages from popping up over content the user is studying
 * (a ContentScreen): they are hidden while such a screen is current and shown again on leaving it.
 */
class IntercomAlertingController : NavigationOperator<Screen<*, *, *, *, *>> {

    private val intercomActionsProvider: IntercomActionsProvider by lazy {
        BaseApp.getApplication().assembly.getInstance(IntercomActionsProvider::class.java)
    }

    /** In-app messages are visible until a content screen hides them. */
    private var messagesShown = true

    override fun handleNavigation(
        key: NavigationKey,
        state: NavigationState<Screen<*, *, *, *, *>>,
        navigation: Navigation<Screen<*, *, *, *, *>>
    ): NavigationResult {
        // The state is the one before the navigation; the target node is where it leads (null
        // when the stack becomes empty).
        applyTo(navigation.targetNode?.data?.item)
        return NavigationResult.Ok
    }

    override fun reapplyToCurrentState(state: NavigationState<Screen<*, *, *, *, *>>) {
        applyTo(state.getCurrentNode()?.data?.item)
    }

    private fun applyTo(screen: Screen<*, *, *, *, *>?) {
        val showMessages = screen !is ContentScreen
        if (showMessages != messagesShown) {
            messagesShown = showMessages
            if (showMessages) {
                intercomActionsProvider.showNotifications()
            } else {
                intercomActionsProvider.hideNotifications()
            }
        }
    }
}
