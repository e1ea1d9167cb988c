/*
 * Reads the user's interview passes, giving a default in place of a missing row.
 */
package com.elberex.attestation.data.providers.interview_statistic

import com.elberex.attestation.data.db.AttestationDaoProvider
import com.elberex.attestation.data.db.interview_statistic.InterviewStatistic
import com.elberex.core.app.BaseApp
import com.elberex.objectstore.DaoExtender
import javax.inject.Singleton

/**
 * The default that getObject returns for a missing row is never stored here. It is built anew on
 * each read, so the row stays absent until something saves it.
 */
@Singleton
class InterviewStatisticProvider : DaoExtender<Int, InterviewStatistic>(
    BaseApp.getApplication().assembly.getInstance(AttestationDaoProvider::class.java), InterviewStatistic::class.java
) {
    /** Never passed: a statistic with nothing done. */
    override fun getObject(id: Int): InterviewStatistic = super.getObject(id) ?: InterviewStatistic().also { it.id = id }
}
