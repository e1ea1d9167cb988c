package com.elberex.tasks.screens

import android.app.Activity
import android.view.ViewGroup
import com.elberex.core.app.BaseApp
import com.elberex.screens.Screen
import com.elberex.screens.ScreenArguments
import com.elberex.screens.routing.RouterWrapper

typealias AnyScreen = Screen<*, *, *, *, *>

/** Builds a screen of the module to be shown inside another screen's view (a tab or a pane). */
@Suppress("UNCHECKED_CAST")
fun assemble(type: Class<out AnyScreen>, router: RouterWrapper, arguments: ScreenArguments?): AnyScreen =
    (BaseApp.getApplication().assembly.getInstance(type) as Screen<RouterWrapper, *, *, *, ScreenArguments>).apply {
        setRouter(router)
        setArguments(arguments)
    }

/** Puts the screen's view into the container (alone) and starts it. */
fun attach(container: ViewGroup, activity: Activity, screen: AnyScreen) {
    container.removeAllViews()
    container.addView(screen.view.createView(activity, container))
    screen.viewCreated()
    screen.showed()
}
