/*
 * Holds courses in memory in insertion order. addList replaces stored courses by id, and
 * getTrainingsByIds filters them; both lock the provider.
 */
package com.elberex.learn.services.repo

import com.elberex.core.data.api.Image
import javax.inject.Singleton

/** The courses kept on the device, with their final tests and the user's results of them. */
@Singleton
class LearnCompoundProvider {
    class TestSettings(val percentGood: Int)
    class FinalTestStatistic(val userScores: Int, val currentTurn: Int)
    class FinalTest(val questions: List<Int>, val scores: Int, val finalTestStatistic: FinalTestStatistic?)
    class Training(
        val id: Int, val name: String?, val order: Int, val isNew: Boolean, val image: Image?, val isRequired: Boolean,
        val finalTest: FinalTest?, val testSettings: TestSettings?
    ) {
        val isHasFinalTestAndQuestions: Boolean get() = finalTest?.questions?.isNotEmpty() == true
    }

    private val trainings = mutableListOf<Training>()

    @Synchronized
    fun addList(list: List<Training>) {
        // Each stored course whose id appears in the new list is dropped before the list is
        // appended, so replaced courses move to the end.
        trainings.removeAll { old -> list.any { it.id == old.id } }
        trainings.addAll(list)
    }

    @Synchronized
    fun getTrainingsByIds(ids: List<Int>? = null): List<Training> = trainings.filter { ids == null || it.id in ids }
}
