/*
 * Turns one server widget object into a Widget. The "type" string picks the class that the "data"
 * field is decoded into through Gson's context. Missing id, name or order fall back to 0 or an
 * empty string.
 */
package com.elberex.core.view.results_widget

import com.elberex.core.data.beans.PersonalDataDto
import com.elberex.core.screens.kpi.dto.KpiInformation
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

/** Reads a server widget: its data's class follows its type. */
object WidgetDeserializer : JsonDeserializer<Widget> {
    /**
     * List-shaped widgets need a TypeToken so that Gson keeps the element type of the list. A type
     * with no entry here gets no typed data.
     */
    private val types: Map<String, Type> = mapOf(
        "favorites" to FavoritesData::class.java,
        "kpi" to KpiInformation::class.java,
        "rating" to RatingData::class.java,
        "results" to object : TypeToken<WidgetList<ResultData>>() {}.type,
        "badge" to RewardData::class.java,
        "personal_data" to PersonalDataDto::class.java,
        "month_focus" to object : TypeToken<WidgetList<MonthFocus>>() {}.type,
        "discover" to object : TypeToken<WidgetList<Discover>>() {}.type,
        "training" to TrainingData::class.java,
        "test" to TestData::class.java,
        "learning_program" to LearningProgramData::class.java
    )

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Widget {
        val o = json.asJsonObject
        val type = o.get("type")?.asString ?: ""
        // Data is decoded only when the type is known and "data" is present. For an unknown type,
        // a missing "data" field, or data that decodes to null, the widget gets an empty
        // WidgetDataWrapper instead.
        val data: WidgetData = types[type]?.takeIf { o.has("data") }?.let { context.deserialize<WidgetData>(o.get("data"), it) }
            ?: WidgetDataWrapper()
        return Widget(o.get("id")?.asInt ?: 0, o.get("name")?.asString ?: "", o.get("order")?.asInt ?: 0, type, data)
    }
}
