package com.elberex.discover.actions

/**
 * One step of the module's work, run in a coroutine.
 */
abstract class Action {
    abstract suspend fun execute(): Any?
}
