/*
 * Checks that HelpSystem.getInstance returns one shared object per help-set name, and that
 * setCurrentID with a tag the help set lacks prints a notice on standard output.
 */
package com.ralnoro.analytics.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

class HelpSystemTest
{
    /** One help system a help set; a tag that the help set does not hold is reported, and still shown. */
    @Test
    void sharesAHelpSystemPerHelpSetAndReportsAnUnknownTag()
    {
        HelpSystem help = HelpSystem.getInstance("riskjgui");
        assertSame(help, HelpSystem.getInstance("riskjgui"));
        assertNotSame(help, HelpSystem.getInstance("other"));
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // System.out is replaced by an autoflushing stream into a buffer and restored in finally,
        // so the printed notice can be compared.
        System.setOut(new PrintStream(printed, true));
        try
        {
            help.setCurrentID("riskh_jfileintro", false, null);
        }
        finally
        {
            System.setOut(out);
        }
        assertEquals("help tag is invalid. riskh_jfileintro", printed.toString().trim());
    }
}
