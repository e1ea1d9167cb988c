package com.elberex.core.new_support_services

import com.elberex.screens.android.module.AndroidModuleDescription

/**
 * The description of a module that is not shown outside of itself: it has no title.
 */
class EmptyModuleDescription(moduleId: Int) : AndroidModuleDescription(moduleId) {
    override val title: String = ""
}
