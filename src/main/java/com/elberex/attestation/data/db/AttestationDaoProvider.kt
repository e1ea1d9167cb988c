/*
 * Declares the evaluations module's database, named "attestation" at version 1, with its entity
 * classes. It also declares Mark, a row recording something to tell the server.
 */
package com.elberex.attestation.data.db

import android.content.Context
import com.elberex.attestation.data.db.competencies.CompetenciesTest
import com.elberex.attestation.data.db.competencies.CompetenciesTestStatistic
import com.elberex.attestation.data.db.interview_statistic.InterviewStatistic
import com.elberex.attestation.data.db.interviews.Interview
import com.elberex.attestation.data.db.interviews.InterviewLevel
import com.elberex.attestation.data.db.interviews.InterviewQuestion
import com.elberex.attestation.data.db.test_statistic.TestStatistic
import com.elberex.attestation.data.db.tests.Test
import com.elberex.attestation.data.db.tests.TestLevel
import com.elberex.objectstore.AndroidDaoProvider
import com.elberex.screens.android.di.AppContext
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import javax.inject.Inject
import javax.inject.Singleton

/** The evaluations module's database: tests, interviews, competencies and the marks to send. */
@Singleton
class AttestationDaoProvider @Inject constructor(@AppContext context: Context) :
    AndroidDaoProvider(context, "attestation", null, 1) {
    /**
     * Seven classes match the lists of the server's evaluations data. The two competencies classes
     * and Mark are kept beside them.
     */
    override val tables = arrayOf<Class<out Any?>>(
        Test::class.java, TestLevel::class.java, TestStatistic::class.java, Interview::class.java,
        InterviewLevel::class.java, InterviewQuestion::class.java, InterviewStatistic::class.java,
        CompetenciesTest::class.java, CompetenciesTestStatistic::class.java, Mark::class.java
    )
}

/**
 * A mark to send to the server: a material of a kind ("tests", "interviews", "competencies" seen;
 * "checked" results seen) by its id.
 */
@DatabaseTable(tableName = "marks")
class Mark(@DatabaseField(id = true) var key: String = "", @DatabaseField(index = true) var kind: String = "", @DatabaseField var materialId: Int = 0) {
    /**
     * The key joins kind and id, so ("tests", 12) gives "tests:12". Marking the same item twice
     * under one kind keeps one row, while the same id under another kind is a separate row.
     * MarkProvider.remove rebuilds this key to delete.
     */
    constructor(kind: String, id: Int) : this("$kind:$id", kind, id)
}
