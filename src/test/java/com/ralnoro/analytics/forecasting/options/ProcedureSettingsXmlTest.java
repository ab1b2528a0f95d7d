/*
 * Builds scope-1 procedure settings, changes two of them and writes them with toXML. It loads that
 * XML into a fresh set of definitions from the factory. Both changed values must come back, and an
 * unchanged one must match in both sets.
 */
package com.ralnoro.analytics.forecasting.options;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.analytics.forecasting.client.api.options.ProcedureSetting;
import com.ralnoro.analytics.forecasting.client.api.options.ProcedureSettings;

import org.junit.jupiter.api.Test;

/**
 * A project's procedure settings are written as XML and read back into fresh definitions, as the
 * project service stores and loads them.
 */
class ProcedureSettingsXmlTest
{
    @Test
    void changedSettingsSurviveTheXmlRoundTrip() throws Exception
    {
        // parseValue changes the stored value, and the set must be dirty before it is saved.
        ProcedureSettings saved = new ProcedureSettings(ProcedureSettingFactory.getProcedureSettingsForScope(null, 1));
        saved.getProcedureSetting("LeadOption").parseValue("24");
        saved.getProcedureSetting("CriterionOption").parseValue("RMSE");
        assertTrue(saved.isDirty());

        ProcedureSetting[] fresh = ProcedureSettingFactory.getProcedureSettingsForScope(null, 1);
        // loadSettings writes into the fresh definitions in place; they are wrapped in a
        // ProcedureSettings only afterwards.
        ProcedureSettings.loadSettings(fresh, saved.toXML());
        ProcedureSettings loaded = new ProcedureSettings(fresh);

        assertEquals("24", loaded.getProcedureSettingValue("LeadOption"));
        assertEquals("RMSE", loaded.getProcedureSettingValue("CriterionOption"));
        assertEquals(saved.getProcedureSettingValue("MissingOption"), loaded.getProcedureSettingValue("MissingOption"));
    }
}
