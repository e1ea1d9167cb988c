/*
 * Reads test results from the evaluations database.
 */
package com.elberex.attestation.data.providers.test_statistic

import com.elberex.attestation.data.db.AttestationDaoProvider
import com.elberex.attestation.data.db.test_statistic.TestStatistic
import com.elberex.core.app.BaseApp
import com.elberex.objectstore.DaoExtender
import javax.inject.Singleton

@Singleton
class TestStatisticProvider : DaoExtender<Int, TestStatistic>(
    BaseApp.getApplication().assembly.getInstance(AttestationDaoProvider::class.java), TestStatistic::class.java
) {
    /**
     * A missing result is built in memory with the id and zeroed fields; nothing is stored here.
     */
    fun getOrCreate(id: Int): TestStatistic = getObject(id) ?: TestStatistic().also { it.id = id }
}
