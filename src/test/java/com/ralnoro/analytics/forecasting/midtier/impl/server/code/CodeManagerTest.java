/*
 * Calls CodeManager's private splitCode by reflection and checks where it breaks a program. A
 * segment ends just before each PROC keyword, in upper or lower case, and the text before the
 * first PROC forms its own segment. A program that starts with PROC yields no empty leading
 * segment.
 */
package com.ralnoro.analytics.forecasting.midtier.impl.server.code;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import java.lang.reflect.Method;

import org.junit.jupiter.api.Test;

/**
 * Code submitted to the server is split into segments before each PROC statement.
 */
class CodeManagerTest
{
    @Test
    void upperCaseProcBeforeLowerCaseProcStartsItsOwnSegment() throws Exception
    {
        Method split = CodeManager.class.getDeclaredMethod("splitCode", String.class);
        split.setAccessible(true);

        // Each segment keeps its trailing space, so joining the segments gives back the input
        // text.
        String[] segments = (String[]) split.invoke(new CodeManager(),
            "data a; run; PROC PRINT data=a; run; proc means data=a; run;");

        assertArrayEquals(new String[] { "data a; run; ", "PROC PRINT data=a; run; ", "proc means data=a; run;" }, segments);
    }

    @Test
    void codeStartingWithProcGivesNoEmptyFirstSegment() throws Exception
    {
        Method split = CodeManager.class.getDeclaredMethod("splitCode", String.class);
        split.setAccessible(true);

        String[] segments = (String[]) split.invoke(new CodeManager(), "proc print data=a; run; proc means data=a; run;");

        assertArrayEquals(new String[] { "proc print data=a; run; ", "proc means data=a; run;" }, segments);
    }
}
