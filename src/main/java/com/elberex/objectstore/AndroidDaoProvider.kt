package com.elberex.objectstore

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper
import com.j256.ormlite.dao.Dao
import com.j256.ormlite.support.ConnectionSource
import com.j256.ormlite.table.TableUtils

/**
 * An SQLite database of the app, handled through ORMLite. A subclass names the bean classes of
 * its tables; they are created with the database. A new version drops the tables and creates
 * them again, since every table is a cache of what the server sends.
 */
abstract class AndroidDaoProvider(
    context: Context,
    databaseName: String,
    factory: SQLiteDatabase.CursorFactory?,
    databaseVersion: Int
) : OrmLiteSqliteOpenHelper(context, databaseName, factory, databaseVersion) {

    /**
     * The bean classes (annotated with DatabaseTable) of this database's tables.
     */
    protected abstract val tables: Array<Class<out Any?>>

    override fun onCreate(database: SQLiteDatabase, connectionSource: ConnectionSource) {
        for (table in tables) {
            TableUtils.createTableIfNotExists(connectionSource, table)
        }
    }

    override fun onUpgrade(database: SQLiteDatabase, connectionSource: ConnectionSource, oldVersion: Int, newVersion: Int) {
        for (table in tables) {
            TableUtils.dropTable<Any?, Any?>(connectionSource, table as Class<Any?>, true)
        }
        onCreate(database, connectionSource)
    }

    /**
     * The DAO of one of this database's tables.
     */
    fun <T, ID> getTypedDao(type: Class<T>): Dao<T, ID> = getDao<Dao<T, ID>, T>(type)

    /**
     * Empties every table of this database.
     */
    fun clearAll() {
        for (table in tables) {
            TableUtils.clearTable(connectionSource, table)
        }
    }
}
