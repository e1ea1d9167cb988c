package com.elberex.learningprograms

import com.elberex.core.data.StatusMaterial
import com.elberex.learningprograms.data.db.tables.LearningProgram
import com.elberex.learningprograms.data.db.tables.LearningProgramMaterial

/** A program's points, counts of materials and status, from its materials' results. */
class LearningProgramConverter {
    class RatingData(val earnPoints: Int, val inRating: Boolean, val maxPoints: Int)
    class MaterialsCount(val maxCount: Int, val successCount: Double, val failureCount: Int)

    fun getRatingData(program: LearningProgram) =
        RatingData(program.materials.sumOf { it.statistic?.points ?: 0 }, program.inRating, program.materials.sumOf { it.points })

    fun getMaterialsCount(program: LearningProgram) =
        MaterialsCount(program.materials.size, program.materials.count { passed(it) == true }.toDouble(), program.materials.count { passed(it) == false })

    /** Completed: passed; failed: not; otherwise not done yet (null). */
    private fun passed(material: LearningProgramMaterial): Boolean? = when (material.statistic?.status) {
        "completed" -> true
        "failed" -> false
        else -> null
    }

    /** All passed: success; one failed: failure; some passed: in progress; none done: assigned. */
    fun getStatus(count: MaterialsCount): StatusMaterial = when {
        count.maxCount > 0 && count.successCount == count.maxCount.toDouble() -> StatusMaterial.SUCCESS
        count.failureCount > 0 -> StatusMaterial.FAILURE
        count.successCount > 0 -> StatusMaterial.IN_PROGRESS
        else -> StatusMaterial.ASSIGNED
    }
}
