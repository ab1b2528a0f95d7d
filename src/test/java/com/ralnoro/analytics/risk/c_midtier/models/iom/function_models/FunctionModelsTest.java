/*
 * Exercises IFunction_SAS and IFunction_C_XML with a null first argument. A three-part SAS name is
 * split into dataset and package, with WORK as the library. C functions come from cFunction, whose
 * getPrototype returns the given text, and are checked for the return type parsed from that
 * prototype and for argument descriptions and types read from mapped lists.
 */
package com.ralnoro.analytics.risk.c_midtier.models.iom.function_models;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.ralnoro.analytics.cmp.util.DefaultMappedList;
import com.ralnoro.analytics.cmp.util.MappedList;
import com.ralnoro.analytics.risk.c_shared.models.Function;

import java.util.ArrayList;
import java.util.List;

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
        // The expected value keeps the blank before the name: the return type is the prototype
        // text up to the function name d, trailing space included.
        assertEquals("double ", cFunction("SASUSER.FUNCS.TRADE.D", "double d(double x)").getReturnType());
    }

    @Test
    void labelWithOneQuoteKeepsItsText()
    {
        MappedList arg = new DefaultMappedList();
        arg.add("ARGNAME", "RATE");
        // The label ends in a single double quote, which must come back unchanged as the
        // argument's description.
        arg.add("LABEL", "Rate\"");
        // The key Mod1 matches the last argument passed to getArguments below.
        arg.add("Mod1", new Double(1));
        List args = new ArrayList();
        args.add(arg);

        Function.Argument[] result = cFunction("SASUSER.FUNCS.TRADE.F", "double f(double)")
            .getArguments(args, "double f(double)", "Mod1");
        assertNotNull(result);
        assertEquals("Rate\"", result[0].getDescription());
        // The type double is taken from the parameter list of the prototype "double f(double)".
        assertEquals("double", result[0].getType());
    }
}
