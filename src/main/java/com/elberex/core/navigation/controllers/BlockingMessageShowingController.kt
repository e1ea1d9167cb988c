package com.elberex.core.navigation.controllers

import com.elberex.core.navigation.BlockingMessageShowListener
import com.elberex.core.screens.blocking_message.BlockingMessageScreen
import com.elberex.router.NavigationController
import com.elberex.router.navigation.Navigation
import com.elberex.router.navigation.NavigationKey
import com.elberex.router.navigation.NavigationState
import com.elberex.screens.Screen

/**
 * After each navigation of a module's screens, lets the listener show a pending blocking message
 * on top of the screen navigated to. Nothing is shown over the blocking message itself.
 */
class BlockingMessageShowingController(
    private val listener: BlockingMessageShowListener
) : NavigationController<Screen<*, *, *, *, *>> {

    override fun handle(
        key: NavigationKey,
        state: NavigationState<Screen<*, *, *, *, *>>,
        navigation: Navigation<Screen<*, *, *, *, *>>
    ): Boolean {
        val current = state.getCurrentNode()?.data?.item
        if (current != null && current !is BlockingMessageScreen) {
            listener.showBlockingMessage()
        }
        return false
    }

    override fun reapplyToCurrentState(state: NavigationState<Screen<*, *, *, *, *>>) {
    }
}
