/*
 * Maps the test_statistics table, one row per id. The certificate is kept as a serialized Java
 * object.
 */
package com.elberex.attestation.data.db.test_statistic

import com.elberex.core.data.Certificate
import com.j256.ormlite.field.DataType
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

/**
 * The user's result of a test: scores of the last turn, turns taken, times in seconds.
 */
@DatabaseTable(tableName = "test_statistics")
class TestStatistic {
    @DatabaseField(id = true) var id: Int = 0
    @DatabaseField(columnName = "user_scores") var userScores: Int = 0
    /**
     * Zero in a row just made by getOrCreate.
     */
    @DatabaseField(columnName = "current_turn") var currentTurn: Int = 0
    @DatabaseField(columnName = "start_time") var startTime: Long = 0
    @DatabaseField var timestamp: Long = 0
    @DatabaseField(columnName = "is_new") var isNew: Boolean = false
    @DatabaseField(columnName = "is_checking") var isChecking: Boolean = false
    /**
     * Java serialization ties stored rows to Certificate's class, so an incompatible change to
     * that class leaves existing rows unreadable.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE) var certificate: Certificate? = null
}
