/*
 * Stores each server program as JSON in one local table and the device's offline material results
 * in another. Reads decode the JSON and lay the offline results and the two cleared marks over it.
 * getChanges collects what has not been sent, and clearChanges drops only what was sent and has
 * not changed since.
 */
package com.elberex.learningprograms.data.db.providers

import android.content.Context
import com.elberex.learningprograms.data.db.tables.ChangesDto
import com.elberex.learningprograms.data.db.tables.LearningProgram
import com.elberex.learningprograms.data.db.tables.LearningProgramMaterial
import com.elberex.learningprograms.data.db.tables.LearningProgramMaterialStatistic
import com.elberex.learningprograms.data.db.tables.ProgramMaterialOfflineStatistic
import com.elberex.learningprograms.data.db.tables.ProgramRow
import com.elberex.learningprograms.data.db.tables.Question
import com.elberex.objectstore.AndroidDaoProvider
import com.elberex.objectstore.DaoExtender
import com.elberex.screens.android.di.AppContext
import com.google.gson.Gson
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The learning programs kept on the device (the server's copy) merged with what the device changed
 * and has not sent yet: results of materials made offline, "new" and "checked" marks cleared.
 */
@Singleton
class LearningProgramsCompoundProvider @Inject constructor(@AppContext context: Context) {

    private val gson = Gson()
    /**
     * Database "learning_programs" at version 1, with two tables: program rows and offline
     * material statistics.
     */
    private val database = object : AndroidDaoProvider(context, "learning_programs", null, 1) {
        override val tables = arrayOf<Class<out Any?>>(ProgramRow::class.java, ProgramMaterialOfflineStatistic::class.java)
    }
    private val programs = DaoExtender<Int, ProgramRow>(database, ProgramRow::class.java)
    private val offline = DaoExtender<Int, ProgramMaterialOfflineStatistic>(database, ProgramMaterialOfflineStatistic::class.java)

    /** Stores the server's programs: all of them (the others go), or those loaded one by one; marks not sent yet stay. */
    @Synchronized
    fun save(list: List<LearningProgram>, all: Boolean) {
        // Read before writing so the new rows keep the marks of the same ids; a program never
        // stored before starts with both marks false.
        val stored = programs.list.associateBy { it.id }
        val rows = list.map { program ->
            ProgramRow(program.id, gson.toJson(program)).apply {
                newCleared = stored[id]?.newCleared == true
                checkedDropped = stored[id]?.checkedDropped == true
            }
        }
        if (all) programs.set(rows) else programs.addList(rows)
    }

    /** The programs with these ids (none given: all), by order, with the device's changes. */
    @Synchronized
    fun getLearningProgramsByIds(vararg ids: Int): List<LearningProgram> {
        val statistics = offline.list.associateBy { it.id }
        return programs.list.filter { ids.isEmpty() || it.id in ids }.map { row ->
            gson.fromJson(row.json, LearningProgram::class.java).apply {
                // The marks apply only when the program has a statistic; without one they have no
                // effect.
                statistic?.let {
                    if (row.newCleared) it.isNew = false
                    if (row.checkedDropped) it.isChecked = false
                }
                // Offline results are matched by material id; materials without one keep the
                // server's statistic.
                materials.forEach { material -> statistics[material.id]?.let { material.statistic = merge(material.statistic, it) } }
            }
        }.sortedBy { it.order }
    }

    private fun merge(server: LearningProgramMaterialStatistic?, device: ProgramMaterialOfflineStatistic) =
        (server ?: LearningProgramMaterialStatistic()).apply {
            percent = device.percent
            status = device.status ?: status
            points = device.points
            data = device.data ?: data
            startTime = device.startTime
        }

    fun getMaterialByIds(vararg ids: Int): List<LearningProgramMaterial> =
        getLearningProgramsByIds().flatMap { it.materials }.filter { it.id in ids }

    /**
     * An unknown material counts 0 points.
     */
    fun getMaterialScores(id: Int): Int = getMaterialByIds(id).firstOrNull()?.points ?: 0

    fun getStatistic(id: Int): LearningProgramMaterialStatistic =
        getMaterialByIds(id).firstOrNull()?.statistic ?: LearningProgramMaterialStatistic()

    fun getQuestions(id: Int): List<Question> = getMaterialByIds(id).firstOrNull()?.questions.orEmpty()

    fun addMaterialStatistic(statistic: ProgramMaterialOfflineStatistic) = offline.addObject(statistic)

    fun hasChangedStatistic(): Boolean = offline.isNotEmpty

    @Synchronized
    fun clearIsNew(id: Int) = mark(id) { it.newCleared = true }

    @Synchronized
    fun dropIsChecked(id: Int) = mark(id) { it.checkedDropped = true }

    private fun mark(id: Int, change: (ProgramRow) -> Unit) {
        // An id with no stored row is ignored. mark itself takes no lock, so it relies on its
        // synchronized callers.
        programs.getObject(id)?.let {
            change(it)
            programs.addObject(it)
        }
    }

    @Synchronized
    fun getChanges() = ChangesDto(offline.list, programs.list.filter { it.newCleared }.map { it.id },
        programs.list.filter { it.checkedDropped }.map { it.id })

    /** The server took these changes (results made since stay). */
    @Synchronized
    fun clearChanges(sent: ChangesDto) {
        val stored = offline.list.associateBy { it.id }
        // A result is deleted only if its stored JSON equals the sent one. A material redone after
        // the send keeps its newer result for the next round.
        sent.statistics.filter { stored[it.id]?.let { now -> gson.toJson(now) == gson.toJson(it) } == true }
            .forEach { offline.deleteById(it.id) }
        programs.list.filter { it.id in sent.isNew || it.id in sent.checked }.forEach {
            // Only the marks that were sent are reset, and a row in both lists has both reset.
            if (it.id in sent.isNew) it.newCleared = false
            if (it.id in sent.checked) it.checkedDropped = false
            programs.addObject(it)
        }
    }
}
