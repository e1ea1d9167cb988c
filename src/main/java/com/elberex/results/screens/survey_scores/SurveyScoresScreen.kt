/*
 * Declares another screen whose behaviour comes wholly from PlainScreen.
 */
package com.elberex.results.screens.survey_scores

import com.elberex.core.screens.plain.PlainScreen

class SurveyScoresScreen : PlainScreen()
