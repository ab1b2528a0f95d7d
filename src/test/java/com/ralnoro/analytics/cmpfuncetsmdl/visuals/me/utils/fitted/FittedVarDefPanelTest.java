/*
 * Checks that FittedVarDefPanel, given a model proxy whose divisor setting is held in a local
 * array, leaves that setting as it was each time it shows the model.
 */
package com.ralnoro.analytics.cmpfuncetsmdl.visuals.me.utils.fitted;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ralnoro.analytics.cmp.AbstractSystemManager;
import com.ralnoro.analytics.cmp.util.TestingAbstractSystemManager;
import com.ralnoro.analytics.cmpfuncetsmdl.data.ETSFittedModelSummary;
import com.ralnoro.analytics.cmpfuncetsmdl.data.em.ETSFitVarDefType;

import java.lang.reflect.Proxy;

import org.junit.jupiter.api.Test;

class FittedVarDefPanelTest
{
    /** Showing a model keeps its divisor, also when both the choice and the minus box change. */
    @Test
    void showingAModelKeepsItsDivisor()
    {
        try
        {
            AbstractSystemManager.installSystemManager(new TestingAbstractSystemManager());
        }
        catch (RuntimeException alreadyInstalled)
        {
            // another test of this run installed one
        }
        // A one-element array, so that the lambda, which may only capture effectively final
        // locals, can both read and change the value.
        final ETSFitVarDefType[] varDef = { ETSFitVarDefType.SUM_OF_WEIGHT_MINUS_DF };
        ETSFittedModelSummary model = (ETSFittedModelSummary) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class[] { ETSFittedModelSummary.class }, (proxy, method, args) ->
            {
                if (method.getName().equals("getVarDef")) return varDef[0];
                // setVarDef writes through to the array, so any change the panel makes while
                // showing the model would appear in the assertions.
                if (method.getName().equals("setVarDef")) varDef[0] = (ETSFitVarDefType) args[0];
                return null;
            });
        FittedVarDefPanel panel = new FittedVarDefPanel();
        panel.setSasCodeSummary(model);
        assertEquals(ETSFitVarDefType.SUM_OF_WEIGHT_MINUS_DF, varDef[0]);

        // A second value is set behind the panel's back before the model is shown again.
        varDef[0] = ETSFitVarDefType.NUM_NONMISSING;
        panel.setSasCodeSummary(model);
        assertEquals(ETSFitVarDefType.NUM_NONMISSING, varDef[0]);
    }
}
