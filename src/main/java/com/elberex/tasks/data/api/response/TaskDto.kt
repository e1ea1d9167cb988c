/*
 * Holds one task as received from the API: text, answer limits and counters, image, favourite flag
 * and its fields, with yes/no flags typed as Int.
 */
package com.elberex.tasks.data.api.response

import com.elberex.core.data.api.Image

class TaskDto(
        val id: Int,
        val name: String?,
        val description: String?,
        val isNew: Int,
        val answersLimitType: String?,
        val isAnswersLimitReached: Int?,
        val answersCount: Int?,
        val answersLimit: Int?,
        val isCheckRequired: Int?,
        val submitForReviewText: String?,
        val successfulCompletionText: String?,
        val image: Image?,
        val isFavorite: Int,
        val fields: List<TaskFieldDto>?
) {
    companion object {
        /**
         * The only answersLimitType literal declared here.
         */
        const val LimitTypeDay = "day"
    }
}
