/*
 * Checks that BriefDataPanel and EqDataPanel, once cleaned up and then given a model whose details
 * cannot be read, each hold exactly one component. The model is a proxy whose detail-reading
 * methods throw.
 */
package com.ralnoro.analytics.cmpfuncetsmdl.visuals.me.fitwizard;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ralnoro.analytics.cmp.AbstractSystemManager;
import com.ralnoro.analytics.cmp.util.TestingAbstractSystemManager;
import com.ralnoro.analytics.cmpfunceditor.exceptions.FeEntityDetailsNotFoundException;
import com.ralnoro.analytics.cmpfuncetsmdl.data.ETSFittedModelSummary;

import java.lang.reflect.Proxy;
import java.util.Arrays;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class BriefDataPanelTest
{
    /**
     * Runs once before the tests so the panels find a system manager installed. The catch lets the
     * run go on when one already is.
     */
    @BeforeAll
    static void installSystemManager()
    {
        try
        {
            AbstractSystemManager.installSystemManager(new TestingAbstractSystemManager());
        }
        catch (RuntimeException alreadyInstalled)
        {
            // another test of this run installed one
        }
    }

    /** A model whose details cannot be read. */
    private static ETSFittedModelSummary model()
    {
        return (ETSFittedModelSummary) Proxy.newProxyInstance(BriefDataPanelTest.class.getClassLoader(),
            new Class[] { ETSFittedModelSummary.class }, (proxy, method, args) ->
            {
                // Every method that declares FeEntityDetailsNotFoundException throws it. Any other
                // method returns null, which throws NullPointerException for a primitive result.
                if (Arrays.asList(method.getExceptionTypes()).contains(FeEntityDetailsNotFoundException.class))
                    throw new FeEntityDetailsNotFoundException(null, null, "none");
                return null;
            });
    }

    /** A panel cleaned up and then given a model again shows only its rebuilt components. */
    @Test
    void rebuildingAfterCleanupKeepsOneBox()
    {
        BriefDataPanel brief = new BriefDataPanel();
        // cleanup runs before the model is set, and the count after setSasCodeSummary must be 1
        // for each panel.
        brief.cleanup();
        brief.setSasCodeSummary(model());
        assertEquals(1, brief.getComponentCount());

        EqDataPanel eq = new EqDataPanel();
        eq.cleanup();
        eq.setSasCodeSummary(model());
        assertEquals(1, eq.getComponentCount());
    }
}
