package com.elberex.screens.android.module

/**
 * What the app shows of a module outside of it (menu entries, profile widgets): its title.
 */
abstract class AndroidModuleDescription(val moduleId: Int) {
    abstract val title: String
}
