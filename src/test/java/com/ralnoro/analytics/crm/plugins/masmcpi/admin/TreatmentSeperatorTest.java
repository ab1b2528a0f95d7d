package com.ralnoro.analytics.crm.plugins.masmcpi.admin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.ralnoro.analytics.crm.ma.client.EnvironmentDataDO;

import org.junit.jupiter.api.Test;

/**
 * The treatment separator setting of an environment that has none stored shows no value and the blank entry.
 */
class TreatmentSeperatorTest
{
    @Test
    void anEnvironmentWithoutSeparatorShowsTheBlankEntry()
    {
        EnvironmentDataDO env = new EnvironmentDataDO();
        env.setTreatmentSeperator(null);
        TreatmentSeperator setting = new TreatmentSeperator(env);
        assertNull(setting.getValue());
        assertEquals(0, setting.getListComboValue());
    }
}
