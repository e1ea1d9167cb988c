/*
 * Pager view for the events home screen that reports page changes to its presenter and switches
 * tabs by index, by name or straight to plans.
 */
package com.elberex.events.screens.home

import com.elberex.core.moduleTitle
import com.elberex.core.screens.PagerAndroidView

class EventsHomeView : PagerAndroidView<EventsHomePresenter>() {
    override fun getTitle(): String? {
        return moduleTitle
    }

    override fun onPageSelected(position: Int) {
        super.onPageSelected(position)
        presenter.onPageSelected(position)
    }

    fun showTab(index: Int) {
        pagerView.currentItem = index
    }

    fun showPlansTab(){
        showTab(1)
    }

    fun showTabByString(tab: String){
        val screen = screen
        if (screen is EventsHomeScreen){
            // Unknown tab names fall back to the first tab.
            showTab(screen.tabStringToIndexScreen[tab] ?: 0)
        }
    }
}
