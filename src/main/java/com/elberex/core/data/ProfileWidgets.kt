package com.elberex.core.data

import com.elberex.core.data.api.ProfileDto
import com.elberex.core.view.results_widget.Widget

/** The profile screen's answer: the user's profile and the server's widgets. */
class ProfileWidgets(val profile: ProfileDto, val widgets: List<Widget>)

/** The kinds of results the results screen filters by. */
enum class ResultType { Training, Test, Survey, Events, LearningPrograms, None }

/** The profile's stored keys. */
class ProfileKeys
