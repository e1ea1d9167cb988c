package com.elberex.attestation.data.db.competencies

import com.elberex.attestation.data.dto.competencies.CompetenciesSendStatisticDto
import com.elberex.core.data.common.TestSettings
import com.j256.ormlite.field.DataType
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import java.io.Serializable

/** A competencies test (its dates in seconds), as stored on the device and as the server sends it. */
@DatabaseTable(tableName = "competencies_tests")
class CompetenciesTest {
    @DatabaseField(id = true) var id: Int = 0
    @DatabaseField var name: String = ""
    @DatabaseField(columnName = "is_favorite") var isFavorite: Boolean = false
    @DatabaseField(columnName = "is_new") var isNew: Boolean = false
    @DatabaseField(columnName = "updated_at") var updatedAt: Long = 0
    @DatabaseField(columnName = "turns_count") var turnsCount: Int = 0
    @DatabaseField(columnName = "completed_date") var completedDate: Long = 0
    @DatabaseField(columnName = "test_settings", dataType = DataType.SERIALIZABLE) var testSettings: TestSettings? = null
}

/**
 * The user's result of a competencies test: the percent of each competency and of the whole.
 * changed: taken on the device and not yet sent.
 */
@DatabaseTable(tableName = "competencies_statistics")
class CompetenciesTestStatistic {
    @DatabaseField(id = true) var id: Int = 0
    @DatabaseField(dataType = DataType.SERIALIZABLE) var competencies: ArrayList<CompetenciesStatisticItem> = ArrayList()
    @DatabaseField var percent: Int = 0
    @DatabaseField(index = true) var changed: Boolean = false
    @DatabaseField var timestamp: Long = 0
    @DatabaseField(columnName = "current_turn") var currentTurn: Int = 0
}

class CompetenciesStatisticItem(var name: String = "", var percent: Int = 0) : Serializable {
    constructor(item: CompetenciesSendStatisticDto.Item) : this(item.name, item.percent)
}
