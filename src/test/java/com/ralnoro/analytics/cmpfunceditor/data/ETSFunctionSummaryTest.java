package com.ralnoro.analytics.cmpfunceditor.data;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ralnoro.analytics.cmpfunceditor.datamodel.DataModelManager;

import java.lang.reflect.Proxy;

import org.junit.jupiter.api.Test;

class ETSFunctionSummaryTest
{
    /** A comment left open at the end of a declaration line is blanked to the line's end. */
    @Test
    void aDeclarationWithAnUnclosedCommentStillGivesItsParameters()
    {
        assertEquals("w, h", ETSFunctionSummary.getFunctionParmsFromCL("function area(w, h) /* see note", "area"));
    }

    /** With the compile procedure prefix, old functions are converted by that procedure. */
    @Test
    void theCompilePrefixConvertsWithTheCompileProcedure()
    {
        DataModelManager dmm = (DataModelManager) Proxy.newProxyInstance(DataModelManager.class.getClassLoader(),
                new Class<?>[] { DataModelManager.class },
                (proxy, method, args) -> method.getName().equals("getProcPrefix") ? "compile" : null);
        ETSFunctionSummary function = new ETSFunctionSummary(dmm, "SASUSER", "FUNCS", "PKG", "area");

        assertEquals("proc compile;\n convert outlib=WORK.FUNCS package=SASUSER.FUNCS.PKG;\n run;\n quit;",
                function.getConvertPhrase("WORK.FUNCS", "SASUSER.FUNCS", "PKG"));
    }
}
