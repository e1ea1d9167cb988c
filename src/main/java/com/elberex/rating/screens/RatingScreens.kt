/*
 * Plain screens of the rating module and their arguments: the list's title and formatted places, a
 * user's id with optional title, place and points, and the conditions text.
 */
package com.elberex.rating.screens

import com.elberex.core.screens.plain.PlainScreen
import com.elberex.screens.ScreenArguments

class RatingListScreen : PlainScreen()

class RatingListArguments(val title: String?, val places: List<String>) : ScreenArguments

class RatingUserScreen : PlainScreen()

class RatingUserArguments(val title: String?, val userId: Int, val place: Int?, val points: Int?) : ScreenArguments

class RatingConditionsScreen : PlainScreen()

class RatingConditionsArguments(val conditions: String?) : ScreenArguments
