package com.elberex.core.parser

/**
 * The state of the app when a link of it is opened: shown, in the background, or not running.
 */
enum class ApplicationState {
    OPENED_APP,
    MINIMIZED_APP,
    KILLED_APP
}
