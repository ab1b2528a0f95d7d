package com.ralnoro.analytics.cmpfunceditor.data;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class ETSFunctionSummaryTest
{
    /** A comment left open at the end of a declaration line is blanked to the line's end. */
    @Test
    void aDeclarationWithAnUnclosedCommentStillGivesItsParameters()
    {
        assertEquals("w, h", ETSFunctionSummary.getFunctionParmsFromCL("function area(w, h) /* see note", "area"));
    }
}
