/*
 * Declares the task-complete screen as a plain screen with no logic of its own.
 */
package com.elberex.tasks.screens.main

import com.elberex.core.screens.plain.PlainScreen

class TaskCompleteScreen : PlainScreen()
