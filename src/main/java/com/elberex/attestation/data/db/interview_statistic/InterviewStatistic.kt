/*
 * Maps the interview_statistics table: for each id, whether the interview was completed and when.
 */
package com.elberex.attestation.data.db.interview_statistic

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

/** The user's pass of an interview. */
@DatabaseTable(tableName = "interview_statistics")
class InterviewStatistic {
    @DatabaseField(id = true) var id: Int = 0
    @DatabaseField var completed: Boolean = false
    /**
     * Zero until completed.
     */
    @DatabaseField(columnName = "completed_date") var completedDate: Long = 0
}
