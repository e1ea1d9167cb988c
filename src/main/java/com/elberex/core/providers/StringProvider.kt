/*
 * Supplies display text built from Android string and plural resources through one application
 * context. It also builds a web address from configuration and resources, and formats dates
 * through the time handler. Each getter reads its resource when it is called, and the three
 * collaborators are only read after construction.
 */
package com.elberex.core.providers

import android.content.Context
import com.elberex.core.R
import com.elberex.core.app.BaseApp
import com.elberex.core.quantityString
import com.elberex.core.services.configuration.ConfigurationManager
import com.elberex.core.services.time.ElberexTimeHandler
import com.elberex.core.string

@Suppress("TooManyFunctions")
class StringProvider {
    /**
     * All three collaborators are taken from the application's assembly when the provider is
     * constructed, so an instance can only be created once the application exists.
     */
    private val context: Context =
        BaseApp.getApplication().assembly.getInstance(Context::class.java)
    private val configurationManager: ConfigurationManager =
        BaseApp.getApplication().assembly.getInstance(ConfigurationManager::class.java)
    private val timeHandler: ElberexTimeHandler =
        BaseApp.getApplication().assembly.getInstance(ElberexTimeHandler::class.java)

    /**
     * The score sum is passed twice: once to pick the plural form and once as the number written
     * into it.
     */
    fun getResultsWidgetTitle(sumScores: Int): String {
        return quantityString(context, R.plurals.achievements_scores, sumScores, sumScores)
    }

    fun getTextCertificateReceivedDate(): String =
        string(context, R.string.common_certificate_received_date_text)

    fun getStartText(): String = string(context, R.string.learn_course_start_button)

    fun getAgainText(): String = string(context, R.string.learn_course_pass_again_button)

    fun getDetailsText(): String = string(context, R.string.common_details_final_test_button)

    fun getTitleLoginText(): String = string(context, R.string.auth_screen_authorization_hint_text)

    /**
     * The percent is turned into text before formatting, and the result ends with the HTML break
     * tag rather than a newline character.
     */
    fun getMinimalPassText(percent: Int?): String {
        return string(context, R.string.common_from_d_to_pass_text, percent.toString()) +
            LineBreak
    }

    fun getLineBreak(): String = LineBreak

    /**
     * As with the score title, the count both chooses the plural form and fills the number.
     */
    fun getAttemptsCountText(attempts: Int): String {
        return quantityString(context, R.plurals.common_d_attempts_left_text, attempts, attempts)
    }

    fun getExitText(): String = string(context, R.string.common_exit_button)

    fun getPointNumberText(points: Int): String {
        return quantityString(context, R.plurals.common_point_number_text, points, points)
    }

    fun getPercentText(percent: Int): String =
        string(context, R.string.learn_final_test_details_popup_title, percent)

    fun getTestTitleText(): String = string(context, R.string.learn_final_test_chck_knwge_alert_title)

    fun getCheckYourKnowledge(): String = string(context, R.string.learn_final_test_chck_knwge_alert_text)

    fun getWebLink(): String {
        val scheme = string(context, R.string.config_web_scheme)
        val host = configurationManager.configuration.branding?.domain ?: string(context, R.string.config_web_host)
        return java.lang.String.format(
            "%s://%s",
            scheme,
            host
        )
    }

    fun getLastDateText(): String = string(context, R.string.common_last_contacted_text)

    fun getEnter(): String = string(context, R.string.auth_screen_authorization_hint_text)

    fun getEnterWithHelp(): String = string(context, R.string.auth_enter_using_colon_text)

    fun getNoAttemptsText(): String = string(context, R.string.common_no_attempts_left_text)

    /**
     * Formatting is delegated to the time handler, which receives the provider's context.
     */
    fun getDateAndHourString(startDate: Long): String =
        timeHandler.getDateWithTimeFirst(context, startDate)

    fun getTestTitle(): String = context.getString(R.string.tests_test_tab)

    fun getInterviewTitle(): String = context.getString(R.string.tests_interview_tab)

    companion object {
        // An HTML break tag, appended by getMinimalPassText and returned by getLineBreak.
        private const val LineBreak = "<br/>"
    }
}
