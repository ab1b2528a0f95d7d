/*
 * Checks the SAS code that updateGSDataSetColumns builds for a goal seeking data set that lacks
 * the PRICE columns. A MidtierContext is installed as the global midtier, with a CodeService whose
 * submitCode records the code instead of running it. The test then checks that exactly one program
 * was submitted. That program must read only PRICE from WORK.data and set PRICE and its _MIN and
 * _MAX columns to missing.
 */
package com.ralnoro.analytics.forecasting.midtier.impl.sa;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.analytics.forecasting.client.api.dataspec.ByVariableValue;
import com.ralnoro.analytics.forecasting.client.api.dataspec.VariableMetaData;
import com.ralnoro.analytics.forecasting.midtier.impl.MidtierContext;
import com.ralnoro.analytics.forecasting.midtier.impl.MidtierServiceArray;
import com.ralnoro.analytics.forecasting.midtier.impl.request.MidtierRequestContext;
import com.ralnoro.analytics.forecasting.midtier.impl.server.code.CodeService;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The goal seeking data set gains the columns of inputs it lacks; their attributes come from the
 * source data, which holds the inputs but not their _MIN and _MAX limits.
 */
class ScenarioAnalysisPersistanceDataSetTest
{
    /**
     * Programs passed to submitCode, in order; each test instance starts with an empty list.
     */
    private final List<String> submitted = new ArrayList<String>();
    private MidtierContext previous;

    private void captureSubmittedCode() throws Exception
    {
        // The context is made without running its constructor, which would start the midtier.
        Class<?> unsafeClass = Class.forName("sun.misc.Unsafe");
        Field f = unsafeClass.getDeclaredField("theUnsafe");
        f.setAccessible(true);
        MidtierContext context = (MidtierContext) unsafeClass.getMethod("allocateInstance", Class.class).invoke(f.get(null), MidtierContext.class);
        // Only the code service is filled in. The private services field is set by reflection
        // because no constructor ran to set it.
        MidtierServiceArray services = new MidtierServiceArray();
        services.code = new CodeService(null)
        {
            @Override
            public boolean submitCode(MidtierRequestContext request, String code, boolean checkLog, boolean saveLog)
            {
                submitted.add(code);
                // Answers false for every submission; the test looks only at the code text.
                return false;
            }
        };
        Field servicesField = MidtierContext.class.getDeclaredField("services");
        servicesField.setAccessible(true);
        servicesField.set(context, services);
        // Keeps the earlier global context so restore can put it back after the test.
        previous = MidtierContext.midtier;
        MidtierContext.midtier = context;
    }

    @AfterEach
    void restore()
    {
        MidtierContext.midtier = previous;
    }

    private static VariableMetaData variable(String name)
    {
        VariableMetaData v = new VariableMetaData();
        v.setName(name);
        return v;
    }

    @Test
    void missingInputColumnsTakeOnlyTheInputFromTheSourceData() throws Exception
    {
        captureSubmittedCode();

        // None of the current columns is PRICE or one of its limit columns, so PRICE is the one
        // input whose columns are added.
        new ScenarioAnalysisPersistanceDataSet().updateGSDataSetColumns(null,
            new VariableMetaData[] { variable("DATE"), variable("_NAME_"), variable("_REQFORECAST_"), variable("_FINFORECAST_") },
            "WORK", new ByVariableValue[0], "SALES", "DATE", new String[] { "PRICE" });

        assertEquals(1, submitted.size());
        String code = submitted.get(0);
        assertTrue(code.contains("set WORK.data (keep=PRICE )"), code);
        assertTrue(code.contains("call missing(PRICE,PRICE_MIN,PRICE_MAX);"), code);
    }
}
