package com.elberex.core.module

/**
 * Opens the app's modules from anywhere, by their configured type.
 */
interface ModuleNavigation {
    /**
     * Opens the module of this type on top of the current one, at the given path inside it (its
     * start screen when empty). False when no module of this type is configured.
     */
    fun openModule(type: String, path: String = ""): Boolean
}
