package com.elberex.core.view.adapters.tags

import com.elberex.core.data.ComponentData

/** Told that a tag (an item with a TagComponent) was tapped. */
interface ChipListener {
    fun onTagClick(tagData: ComponentData)

    fun onClearFilterClick() {}
}
