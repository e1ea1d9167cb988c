package com.elberex.learningprograms.data.db.tables

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

/** A material's result made on the device (one per material), kept until the server takes it. */
@DatabaseTable(tableName = "offline_statistic")
class ProgramMaterialOfflineStatistic {
    @DatabaseField(id = true, columnName = "id") var id = 0
    @DatabaseField(columnName = "type") var type: String? = null
    @DatabaseField(columnName = "start_time") var startTime = 0L
    @DatabaseField(columnName = "percent") var percent = 0
    @DatabaseField(columnName = "status") var status: String? = null
    @DatabaseField(columnName = "data") var data: String? = null
    @DatabaseField(columnName = "last_scorm_attempt") var lastScormAttempt: String? = null
    @DatabaseField(columnName = "points") var points = 0
}

/** A stored program (its server JSON) and the marks changed on the device. */
@DatabaseTable(tableName = "programs")
class ProgramRow() {
    @DatabaseField(id = true, columnName = "id") var id = 0
    @DatabaseField(columnName = "json") var json: String? = null
    @DatabaseField(columnName = "new_cleared") var newCleared = false
    @DatabaseField(columnName = "checked_dropped") var checkedDropped = false

    constructor(id: Int, json: String) : this() {
        this.id = id
        this.json = json
    }
}
