package com.ralnoro.analytics.risk.c_midtier.models.iom.function_models;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/**
 * Names and prototypes of the function models, read from plain full names and prototype text
 * without a workspace server.
 */
class FunctionModelsTest
{
    @Test
    void threePartSasFunctionNameGivesItsDataset()
    {
        IFunction_SAS function = new IFunction_SAS(null, "FUNCS.TRADE.NPV");
        assertEquals("WORK", function.getLibraryName());
        assertEquals("FUNCS", function.getDatasetShortName());
        assertEquals("TRADE", function.getPackageName());
    }
}
