package com.elberex.core.screens.profile

import com.elberex.screens.ScreenArguments

/** The profile screen's arguments: the tab to show (the default one when null). */
open class ProfileMainArguments(val profileTab: ProfileModuleArguments.ProfileTab? = null) : ScreenArguments

/** The profile module's tabs: progress (widgets) and data (the user's data). */
class ProfileModuleArguments {
    enum class ProfileTab(val value: Int) { PROGRESS(0), DATA(1) }
}

/** The widgets of the two tabs and the header's data. */
class TabsWidgets(
    val progressWidgets: List<com.elberex.core.view.results_widget.Widget>,
    val dataWidgets: List<com.elberex.core.view.results_widget.Widget>,
    val profile: com.elberex.core.view.results_widget.ProfileWidgetData
)
