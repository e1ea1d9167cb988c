package com.elberex.core.events

/**
 * The events of the app core, sent through the AppEventBus.
 */
class CoreEvents {

    /** A user has logged in, or has passed the access code gate. */
    class Login : AppEvent

    /** The user logs out; the app restarts from its launcher. */
    class Logout : AppEvent

    /**
     * The server asked for the access code. The error log carries the attempts left and the time
     * of the block: an AccessLogError, or the untyped map Gson read it into.
     */
    class AccessCodeNeeded(val errorLog: Any) : AppEvent

    /** The access code screen was left, or is gone. */
    class AccessCodeScreenExit : AppEvent

    /** A valid access code was entered. */
    class AccessCodeEntered : AppEvent

    /** The main activity became visible. */
    class ApplicationOpened : AppEvent

    /** The main activity was closed. */
    class ApplicationClosed : AppEvent

    /** The app came back with a fresh configuration. */
    class ApplicationResumed : AppEvent

    /**
     * The "new" marks of a module changed. A module id that is not known gives NO_MODULE, which
     * matches no module.
     */
    class IsNewChanged(val moduleId: Int) : AppEvent {
        constructor(moduleId: Int?) : this(moduleId ?: NO_MODULE)

        companion object {
            const val NO_MODULE = -1
        }
    }

    /** The profile of the user (name, avatar) changed. */
    class ProfileChanged : AppEvent

    /** The navigation drawer must redraw its items (counters, sync state). */
    class UpdateDrawer : AppEvent

    /** A synchronization finished without errors. */
    class SyncSuccess : AppEvent

    /** A synchronization failed. */
    class SyncError : AppEvent

    /** The server is under maintenance: nothing can be done until it is back. */
    class Maintenance : AppEvent

    /** The app must start anew (e.g. its stored data no longer fits the server). */
    class Restart : AppEvent

    /** The user's access to the app was revoked; the user is logged out. */
    class AccessDenied : AppEvent

    /** The user's company is disabled on the server; the user is logged out. */
    class CompanyDisabled : AppEvent

    /** The server sent a blocking message (kept by BlockingMessageDataStorage) to show at once. */
    class BlockingMessage : AppEvent

    /** An action ran out of memory (e.g. opening a large file). */
    class OutOfMemory : AppEvent
}
