package com.elberex.authorization.services

/**
 * Whether the app asks the server for a newer version at start: a build installed from a store
 * is updated by the store and asks nothing.
 */
enum class UpdateRule {
    SHOULD_UPDATE,
    SHOULD_NOT_UPDATE
}
