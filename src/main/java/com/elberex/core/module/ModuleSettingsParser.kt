package com.elberex.core.module

import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import javax.inject.Singleton

/**
 * Reads the default settings of a module (the JSON object of the configuration, keys in snake
 * case) into the module's settings classes.
 */
@Singleton
class ModuleSettingsParser {

    val gson: Gson = GsonBuilder()
        .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
        .create()

    fun <T> parse(settings: Map<String, Any?>?, type: Class<T>): T? =
        settings?.let { gson.fromJson(gson.toJsonTree(it), type) }
}
