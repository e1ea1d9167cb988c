package com.elberex.attestation.data.providers

import com.elberex.attestation.data.db.AttestationDaoProvider
import com.elberex.attestation.data.db.Mark
import com.elberex.core.app.BaseApp
import com.elberex.core.services.isnew.IsNewDto
import com.elberex.objectstore.DaoExtender
import javax.inject.Singleton

/** The marks of some kinds, waiting to be sent to the server. */
open class MarkProvider : DaoExtender<String, Mark>(
    BaseApp.getApplication().assembly.getInstance(AttestationDaoProvider::class.java), Mark::class.java
) {
    fun add(kind: String, id: Int) = addObject(Mark(kind, id))

    /** The ids of the kind's marks, in one IsNewDto, or none. */
    fun changes(kind: String): List<IsNewDto> =
        dao.queryBuilder().where().eq("kind", kind).query().map { it.materialId }
            .let { if (it.isEmpty()) emptyList() else listOf(IsNewDto(it)) }

    fun remove(kind: String, ids: List<Int>) = ids.forEach { deleteById(Mark(kind, it).key) }
}

/** The tests and interviews the user has opened, whose "new" marks the server is to clear. */
@Singleton
class AttestationIsNewProvider : MarkProvider() {
    fun addTest(id: Int) = add(TESTS, id)
    fun addInterview(id: Int) = add(INTERVIEWS, id)

    companion object {
        const val TESTS = "tests"
        const val INTERVIEWS = "interviews"
    }
}

/** The checked test results the user has seen. */
@Singleton
class AttestationIsCheckedProvider : MarkProvider() {
    fun addTest(id: Int) = add(CHECKED, id)

    companion object {
        const val CHECKED = "checked"
    }
}
