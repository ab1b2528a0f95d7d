/*
 * Calls ProjectService's private updateSASLine by reflection to check how one line is rewritten on
 * rename. A %let line holding the full old directory gets the new directory, and its leading
 * spaces are kept. Values that are only the old name followed by a slash are left unchanged.
 */
package com.ralnoro.analytics.forecasting.midtier.impl.project;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.reflect.Method;

import org.junit.jupiter.api.Test;

/**
 * Renaming a project rewrites the lines of its files that refer to the old project directory.
 */
class ProjectServiceTest
{
    /**
     * Invokes updateSASLine on a service built with null. A checked exception thrown inside comes
     * back wrapped in InvocationTargetException.
     */
    private static String updateSASLine(String line, String oldName, String newName, String newDir) throws Exception
    {
        Method m = ProjectService.class.getDeclaredMethod("updateSASLine", String.class, String.class, String.class, String.class);
        m.setAccessible(true);
        return (String) m.invoke(new ProjectService(null), line, oldName, newName, newDir);
    }

    @Test
    void pathsThatAreJustTheOldNameAreKeptWhileFullPathsAreRewritten() throws Exception
    {
        assertEquals("%let dir=/env/Projects/NewSales/;",
            updateSASLine("%let dir=/env/Projects/Sales/;", "Sales", "NewSales", "/env/Projects/NewSales/"));
        assertEquals("%let dir=Sales/;",
            updateSASLine("%let dir=Sales/;", "Sales", "NewSales", "/env/Projects/NewSales/"));
        assertEquals("<string>Sales/</string>",
            updateSASLine("<string>Sales/</string>", "Sales", "NewSales", "/env/Projects/NewSales/"));
    }

    @Test
    void indentedLetLineIsRewrittenToTheNewDirectory() throws Exception
    {
        assertEquals("        %let dir=/env/NewSales/;",
            updateSASLine("        %let dir=/env/Sales/;", "Sales", "NewSales", "/env/NewSales/"));
    }
}
