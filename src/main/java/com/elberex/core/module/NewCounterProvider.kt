package com.elberex.core.module

/**
 * Counts the materials of a module that are new to the user (the badge of the module's menu
 * entry).
 */
interface NewCounterProvider {

    /** Counts again from the module's stored data. */
    fun recalculateNewCount()

    /** The last count. */
    fun getIsNewCount(): Int
}
