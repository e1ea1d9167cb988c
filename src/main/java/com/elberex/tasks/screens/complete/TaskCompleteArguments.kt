package com.elberex.tasks.screens.complete

import com.elberex.screens.ScreenArguments
import com.elberex.tasks.data.api.response.TaskDto

/** The answer sent for the task; the screen's title is the task's closing text. */
class TaskCompleteArguments(val id: Int, val task: TaskDto) : ScreenArguments {
    val title: String? = if (task.isCheckRequired == 1) task.submitForReviewText else task.successfulCompletionText
}
