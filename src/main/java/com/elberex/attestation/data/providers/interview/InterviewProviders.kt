/*
 * Gives DAO access to stored interviews, their levels and their questions, all in the evaluations
 * database.
 */
package com.elberex.attestation.data.providers.interview

import com.elberex.attestation.data.db.AttestationDaoProvider
import com.elberex.attestation.data.db.interviews.Interview
import com.elberex.attestation.data.db.interviews.InterviewLevel
import com.elberex.attestation.data.db.interviews.InterviewQuestion
import com.elberex.core.app.BaseApp
import com.elberex.objectstore.DaoExtender
import javax.inject.Singleton

/**
 * A getter, evaluated as each provider is constructed.
 */
private val daoProvider get() = BaseApp.getApplication().assembly.getInstance(AttestationDaoProvider::class.java)

/**
 * AttestationRouter checks this provider before opening an interview's details.
 */
@Singleton
class InterviewProvider : DaoExtender<Int, Interview>(daoProvider, Interview::class.java)

@Singleton
class InterviewLevelProvider : DaoExtender<Int, InterviewLevel>(daoProvider, InterviewLevel::class.java)

/**
 * Questions are found through the indexed interview_id column, with no ordering clause.
 */
@Singleton
class InterviewQuestionProvider : DaoExtender<Int, InterviewQuestion>(daoProvider, InterviewQuestion::class.java) {
    /** The questions of the interview, or null when it has none stored. */
    fun getQuestionsByInterviewID(id: Int): List<InterviewQuestion>? =
        dao.queryBuilder().where().eq("interview_id", id).query().takeIf { it.isNotEmpty() }
}
