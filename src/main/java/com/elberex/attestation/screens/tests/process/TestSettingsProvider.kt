/*
 * Builds the test settings once, when the provider is constructed. It starts from built-in
 * defaults whose three congratulation texts are read from string resources. If the configuration
 * manager has an "evaluations" support module, its default settings are turned into
 * AttestationTestSettings, and their tests part is merged over the defaults. The result stays in
 * the public, writable settings property.
 */
package com.elberex.attestation.screens.tests.process

import android.content.Context

import com.elberex.attestation.R
import com.elberex.attestation.data.dto.AttestationTestSettings
import com.elberex.core.app.BaseApp
import com.elberex.core.data.common.TestSettings
import com.elberex.core.module.ModuleSettingsParser
import com.elberex.core.services.configuration.ConfigurationManager
import com.elberex.screens.android.di.AppContext

import javax.inject.Inject

class TestSettingsProvider @Inject constructor(
    manager: ConfigurationManager,
    @AppContext private val context: Context
) {

    /**
     * These are the fallback settings when no evaluations module is configured. Only the three
     * strings depend on the context, and they are resolved in the current locale at construction.
     */
    private val default = TestSettings(
        true,
        context.getString(R.string.tests_congratulations_70_percent),
        context.getString(R.string.tests_congratulations_100_percent),
        context.getString(R.string.tests_congratulations_below_70_percent),
        1, true, 2, true, true, 2, 50,
        true, null
    )

    /**
     * The initializer runs once per instance. Later changes to the configuration are not picked up
     * unless the property is reassigned.
     */
    var settings: TestSettings = let {
        var result = default

        val attestationSettings = manager
            .getSupportModuleConfiguration("evaluations")
            ?.let {
                val settingsParser = BaseApp.getApplication().assembly.getInstance(ModuleSettingsParser::class.java)

                // Writing defaultSettings to JSON and parsing it back converts it, whatever its
                // runtime type, into AttestationTestSettings with the same Gson instance.
                val json = settingsParser.gson.toJson(it.defaultSettings)

                settingsParser.gson.fromJson(json, AttestationTestSettings::class.java)
            }

        if (attestationSettings != null) {
            // The module's tests values go through merge on the defaults, so the settings come
            // from merge's result rather than from the raw module object.
            result = result.merge(TestSettings(attestationSettings.tests))
        }

        result
    }
}
