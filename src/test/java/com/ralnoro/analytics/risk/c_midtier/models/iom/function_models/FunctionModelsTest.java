package com.ralnoro.analytics.risk.c_midtier.models.iom.function_models;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/**
 * Names and prototypes of the function models, read from plain full names and prototype text
 * without a workspace server.
 */
class FunctionModelsTest
{
    /** A C function whose prototype is given directly instead of read from the catalog. */
    private static IFunction_C_XML cFunction(String fullName, final String prototype)
    {
        return new IFunction_C_XML(null, fullName) {
            @Override
            public String getPrototype()
            {
                return prototype;
            }
        };
    }

    @Test
    void threePartSasFunctionNameGivesItsDataset()
    {
        IFunction_SAS function = new IFunction_SAS(null, "FUNCS.TRADE.NPV");
        assertEquals("WORK", function.getLibraryName());
        assertEquals("FUNCS", function.getDatasetShortName());
        assertEquals("TRADE", function.getPackageName());
    }

    @Test
    void returnTypeStopsAtTheFunctionName()
    {
        assertEquals("double ", cFunction("SASUSER.FUNCS.TRADE.D", "double d(double x)").getReturnType());
    }
}
