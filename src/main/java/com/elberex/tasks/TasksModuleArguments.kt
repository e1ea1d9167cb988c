package com.elberex.tasks

import com.elberex.modules.ModuleArguments

/** Opens the tasks module on a tab ("tasks", "history", "answers"), optionally on a task or answer. */
class TasksModuleArguments(val tab: String, val id: Int?, val skipHomeScreen: Boolean = false) : ModuleArguments
