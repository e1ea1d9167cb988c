package com.elberex.attestation.data.db.tests

import com.elberex.core.data.api.Image
import com.elberex.core.data.common.TestSettings
import com.j256.ormlite.field.DataType
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

/**
 * A test of the evaluations module (T: the type of its items as the server sends them), as stored
 * on the device and as the server sends it.
 */
@DatabaseTable(tableName = "tests")
class Test<T> {
    @DatabaseField(id = true) var id: Int = 0
    @DatabaseField var name: String = ""
    @DatabaseField(columnName = "level_id") var levelId: Int = 0
    @DatabaseField(columnName = "sort_order") var order: Int = 0
    /** The score of one question. */
    @DatabaseField var scores: Int = 0
    @DatabaseField(columnName = "question_count") var questionCount: Int = 0
    @DatabaseField(columnName = "is_checked") var isChecked: Boolean = false
    @DatabaseField(columnName = "test_settings", dataType = DataType.SERIALIZABLE) var testSettings: TestSettings? = null
    @DatabaseField(dataType = DataType.SERIALIZABLE) var image: Image? = null

    val maxScores: Int get() = scores * questionCount
}

@DatabaseTable(tableName = "test_levels")
class TestLevel {
    @DatabaseField(id = true) var id: Int = 0
    @DatabaseField var name: String? = null
    @DatabaseField(columnName = "sort_order") var order: Int = 0
}
