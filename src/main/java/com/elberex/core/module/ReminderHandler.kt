package com.elberex.core.module

/**
 * Finds the objects of a module that reminders and notifications point to (a new training, a
 * test, ...), so that a notification can name them and open them.
 */
interface ReminderHandler {

    /**
     * The object of this kind ("new_training", "new_test", "program", ...) with this id, or null
     * when the module has none.
     */
    fun getObjectForType(type: String, id: Int): ReminderObject?
}

/**
 * What a reminder shows and opens: the object's title and the app link to it.
 */
data class ReminderObject(
    val id: Int,
    val title: String?,
    val url: String
)
