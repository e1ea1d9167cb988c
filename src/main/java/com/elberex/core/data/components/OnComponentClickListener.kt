package com.elberex.core.data.components

import com.elberex.core.data.ComponentData

/**
 * Told that a list item was tapped; the argument names the part tapped ("item", "sync", "more",
 * ...) when the item has several.
 */
interface OnComponentClickListener {
    fun onComponentClick(item: ComponentData, argument: String? = null)
}
