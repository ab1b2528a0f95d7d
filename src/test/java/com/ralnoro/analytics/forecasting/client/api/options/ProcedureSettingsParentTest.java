/*
 * Checks that a disabled setting marked to use its parent's value keeps that mark when copied. It
 * also checks that the value is looked up through a chain of parent settings objects. The lead
 * helper builds the same LeadOption setting each time and varies only whether it is enabled and
 * whether it gets a value.
 */
package com.ralnoro.analytics.forecasting.client.api.options;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * A setting that is switched off can take its value from the parent settings, as a project takes
 * it from its environment.
 */
class ProcedureSettingsParentTest
{
    private static ProcedureSetting lead(boolean enabled, String value)
    {
        ProcedureSetting s = new ProcedureSetting(1, "LeadOption", "HPF_LEAD", ProcedureSetting.TYPE_STRING, "12", false, enabled, true, "General");
        s.setIndex(0);
        if (value != null)
        {
            s.setValue(value);
        }
        return s;
    }

    @Test
    void aCopyStillTakesItsValueFromTheParent()
    {
        ProcedureSetting s = lead(false, null);
        s.setUseParentEnabled(true);

        // The check is on the copy, not the original, so makeCopy must carry the use-parent flag
        // over.
        assertTrue(s.makeCopy().isUseParentEnabled());
    }

    @Test
    void theValueComesFromTheNearestAncestorThatHoldsTheSetting()
    {
        // The top holds 24, the middle holds no settings, and the child's own setting is disabled,
        // so 24 can reach the child only by passing through the middle to the top.
        ProcedureSettings top = new ProcedureSettings(new ProcedureSetting[] { lead(true, "24") });
        ProcedureSettings middle = new ProcedureSettings(new ProcedureSetting[0]);
        middle.setParent(top);
        ProcedureSetting own = lead(false, null);
        own.setUseParentEnabled(true);
        ProcedureSettings child = new ProcedureSettings(new ProcedureSetting[] { own });
        child.setParent(middle);

        assertEquals("24", child.getValue(own));
    }
}
