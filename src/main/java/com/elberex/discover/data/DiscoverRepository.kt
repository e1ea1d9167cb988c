package com.elberex.discover.data

import android.content.Context
import com.elberex.core.services.isnew.IsNewDto
import com.elberex.discover.data.beans.DiscoverBean
import com.elberex.discover.data.beans.DiscoverCategoryBean
import com.elberex.objectstore.AndroidDaoProvider
import com.elberex.objectstore.DaoExtender
import com.elberex.screens.android.di.AppContext
import com.j256.ormlite.stmt.SelectArg
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The video library on the device: the categories and the videos of the last load, and the
 * "new" marks cleared here that the server has not taken yet.
 */
@Singleton
class DiscoverRepository @Inject constructor(@AppContext context: Context) {

    private val database = object : AndroidDaoProvider(context, "discover", null, 1) {
        override val tables = arrayOf<Class<out Any?>>(DiscoverCategoryBean::class.java, DiscoverBean::class.java)
    }
    private val categories = DaoExtender<Int, DiscoverCategoryBean>(database, DiscoverCategoryBean::class.java)
    private val discovers = DaoExtender<Int, DiscoverBean>(database, DiscoverBean::class.java)

    /** The categories, each with its videos. */
    fun getAllMaterials(): List<DiscoverCategoryBean> {
        val byCategory = discovers.list.groupBy { it.categoryId }
        return categories.list.onEach { it.discovers.addAll(byCategory[it.id].orEmpty()) }
    }

    fun deleteAll() {
        database.clearAll()
    }

    fun saveCategories(list: List<DiscoverCategoryBean>) = categories.addList(list)

    fun saveDiscovers(list: List<DiscoverBean>) = discovers.addList(list)

    fun updateDiscover(bean: DiscoverBean) = discovers.addObject(bean)

    fun getIsNewChanges(): List<IsNewDto> {
        val ids = discovers.dao.queryBuilder().where().eq("changed", SelectArg(true)).query().map { it.id }
        return if (ids.isEmpty()) emptyList() else listOf(IsNewDto(ids))
    }

    /** The server took these marks (told on a background thread, so one statement, no DAO lock). */
    fun clearIsNewChanges(changes: List<IsNewDto>) {
        val ids = changes.flatMap { it.ids }.map { SelectArg(it) }
        if (ids.isEmpty()) return
        discovers.dao.updateBuilder().apply {
            updateColumnValue("changed", false)
            where().`in`("id", ids)
        }.update()
    }
}
