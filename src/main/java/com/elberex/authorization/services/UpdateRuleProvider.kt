package com.elberex.authorization.services

/**
 * Tells the start screen whether to look for a newer version of the app.
 */
interface UpdateRuleProvider {
    fun get(): UpdateRule
}
