/*
 * Checks how test settings are layered. TestSettingsProvider gives the module's defaults over the
 * built-in values, and merge lays a test's own settings over those. The second test strips
 * default_settings from every module on the server before signing in, so only the built-in values
 * remain.
 */
package com.elberex.attestation;

import com.elberex.attestation.data.providers.test.TestProvider;
import com.elberex.attestation.screens.tests.process.TestSettingsProvider;
import com.elberex.core.data.common.TestSettings;
import com.google.gson.JsonElement;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J4: the settings of tests: built-in defaults, then the module's, then a test's own. */
public class TestSettingsTest extends AttestationTest {

    @Test
    public void theModuleDefaultsAndATestsOwnSettingsOverTheBuiltInOnes() {
        openSynced();
        TestSettings settings = get(TestSettingsProvider.class).getSettings();
        assertEquals(70, (int) settings.percentGood);
        assertFalse(settings.isShowWorstCompetencies);
        assertTrue(settings.isShowBestCompetencies);
        assertEquals("Well done! You passed the test.", settings.congratulations70);

        // Test 1's own settings raise percentGood to 80. They do not turn the worst competencies
        // on, so the module's false holds.
        TestSettings test = settings.merge(get(TestProvider.class).getObject(1).getTestSettings());
        assertEquals(80, (int) test.percentGood);
        assertFalse(test.isShowWorstCompetencies);
        // Test 2's own settings leave percentGood alone, so the module's 70 holds.
        assertEquals(70, (int) settings.merge(get(TestProvider.class).getObject(2).getTestSettings()).percentGood);
    }

    @Test
    public void withoutModuleDefaultsTheBuiltInOnesHold() {
        // The server state is changed before the app starts, so the first sync never sees module
        // defaults.
        synchronized (server) {
            for (JsonElement module : server.state().getAsJsonObject("company").getAsJsonArray("modules")) {
                module.getAsJsonObject().remove("default_settings");
            }
        }
        openMainAs("anna", "secret1");
        TestSettings settings = get(TestSettingsProvider.class).getSettings();
        // Built-in values: a pass mark of 50, with the worst competencies shown.
        assertEquals(50, (int) settings.percentGood);
        assertTrue(settings.isShowWorstCompetencies);
    }
}
