package com.elberex.core.screens.profile.progress.discover.adapter

import com.elberex.core.view.results_widget.Discover

/** A video of the discover widget and the redraw of its row. */
class DiscoverPair(val discover: Discover, private val onRefresh: (Discover) -> Unit) {
    fun refresh(discover: Discover) = onRefresh(discover)
}
