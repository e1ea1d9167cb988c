/*
 * Gives access to stored tests and test levels, each listed in ascending sort_order.
 */
package com.elberex.attestation.data.providers.test

import com.elberex.attestation.data.db.AttestationDaoProvider
import com.elberex.attestation.data.db.tests.Test
import com.elberex.attestation.data.db.tests.TestLevel
import com.elberex.attestation.data.dto.tests.AttestationItemDTO
import com.elberex.core.app.BaseApp
import com.elberex.objectstore.DaoExtender
import javax.inject.Singleton

private val daoProvider get() = BaseApp.getApplication().assembly.getInstance(AttestationDaoProvider::class.java)

/**
 * Test is generic, so its class literal is cast to the parameterized type the DAO works with.
 */
@Suppress("UNCHECKED_CAST")
@Singleton
class TestProvider : DaoExtender<Int, Test<AttestationItemDTO>>(daoProvider, Test::class.java as Class<Test<AttestationItemDTO>>) {
    // A level with no tests gives an empty list.
    fun getListByLevelId(levelId: Int): List<Test<AttestationItemDTO>> =
        dao.queryBuilder().orderBy("sort_order", true).where().eq("level_id", levelId).query()
}

@Singleton
class TestLevelProvider : DaoExtender<Int, TestLevel>(daoProvider, TestLevel::class.java) {
    /**
     * Read anew from the database on each access.
     */
    val listOrdered: List<TestLevel> get() = dao.queryBuilder().orderBy("sort_order", true).query()
}
