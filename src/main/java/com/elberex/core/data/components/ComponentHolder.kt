package com.elberex.core.data.components

import android.view.View
import com.elberex.core.data.ComponentData
import com.elberex.screens.android.screen.list.ScreenViewHolder
import com.elberex.screens.types.base.presenter.Presenter

/**
 * A holder of a component item; it shows the item's components in refreshState.
 */
abstract class ComponentHolder(view: View) : ScreenViewHolder<ComponentData, Presenter<*, *, *, *>>(view, null)

class EmptyComponentHolder(view: View) : ComponentHolder(view) {
    override fun refreshState(actualData: ComponentData) {
    }
}
