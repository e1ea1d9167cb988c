package com.elberex.tasks.data

import com.elberex.core.app.BaseApp
import com.elberex.keyvaluestore.KeyValueStore

/** The ids of the tasks new to the user, kept on the device for the module's counter. */
object TasksNewMarks {

    private const val KEY = "tasks_new_ids"

    private val store: KeyValueStore
        get() = BaseApp.getApplication().assembly.getInstance(KeyValueStore::class.java)

    @Synchronized
    fun ids(): Set<Int> = store.getString(KEY, "").split(',').mapNotNull { it.toIntOrNull() }.toSet()

    @Synchronized
    fun set(ids: Collection<Int>) = store.setString(KEY, ids.joinToString(","))

    @Synchronized
    fun remove(id: Int) = set(ids() - id)
}
