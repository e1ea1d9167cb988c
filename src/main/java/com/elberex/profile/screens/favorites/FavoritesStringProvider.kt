/*
 * Builds texts for the favorite actions sheet: a title that pairs a localized type label with the
 * item name, and a go-to button label with a category name. The Context is taken from the
 * application's assembly once per instance, when it is constructed.
 */
package com.elberex.profile.screens.favorites

import android.content.Context
import com.elberex.core.app.BaseApp
import com.elberex.core.string
import com.elberex.profile.R

class FavoritesStringProvider {

    private val context: Context = BaseApp.getApplication().assembly.getInstance(Context::class.java)

    /**
     * Unknown types fall back to info_screen_title_text, and "test" and "competency_test" share
     * one label. For example, type "task" and name "Intro" give the task label followed by "Intro"
     * in double quotes.
     */
    fun getTitleForFavoriteActionDialog(type: String, name: String): String {
        return when (type) {
            "task" -> String.format(titleString, context.string(R.string.common_task_text), name)
            "learning_program" -> String.format(titleString, context.string(R.string.common_journey_text), name)
            "test" -> String.format(titleString, context.string(R.string.common_test_text), name)
            "shop_product" -> String.format(titleString, context.string(R.string.common_gift_text), name)
            "competency_test" -> String.format(titleString, context.string(R.string.common_test_text), name)
            "discover" -> String.format(titleString, context.string(R.string.common_video_text), name)
            "team" -> String.format(titleString, context.string(R.string.common_colleague_text), name)
            "event" -> String.format(titleString, context.string(R.string.common_event_title_text), name)
            "interview" -> String.format(titleString, context.string(R.string.common_survey_text), name)
            else -> String.format(titleString, context.string(R.string.info_screen_title_text), name)
        }
    }

    fun getActionTitleForFavoriteActionDialog(categoryName: String): String {
        return String.format(context.string(R.string.common_go_to_material_s_button), categoryName)
    }

    companion object {
        /**
         * The first %s is the type label and the second is the name, wrapped in literal double
         * quotes.
         */
        const val titleString = "%s \"%s\""
    }
}
