package com.ralnoro.analytics.risk.c_swing.components;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

/**
 * The launch thread, run with the command override set to echo so the launch prints what it
 * would hand over.
 */
class ToolsJMPStartThreadTest
{
    @Test
    void aFileSetAsTheDatasetIsHandedToTheLaunch()
    {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setProperty("JMPCommand.windows", "echo");
        System.setOut(new PrintStream(printed, true));
        try
        {
            ToolsJMPStartThread thread = new ToolsJMPStartThread(null, null);
            thread.setDatasetNameAsFile("prices.csv");
            thread.run();
        }
        finally
        {
            System.setOut(out);
            System.clearProperty("JMPCommand.windows");
        }
        assertTrue(printed.toString().contains("prices.csv"), printed.toString());
    }
}
