package com.elberex.core.data

/**
 * The state of a material for the user. Where one label is shown for several states, the one
 * declared first wins.
 */
enum class StatusMaterial {
    NEW,
    ASSIGNED,
    IN_PROGRESS,
    ON_CHECKING,
    CHECKED,
    CHECKED_NOT_ACTIVE,
    FAILURE,
    SUCCESS,
    NONE
}
