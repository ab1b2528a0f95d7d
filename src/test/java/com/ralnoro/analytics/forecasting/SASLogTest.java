package com.ralnoro.analytics.forecasting;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.BufferedReader;
import java.io.StringReader;

import org.junit.jupiter.api.Test;

/**
 * The text of a log built from a string survives being written out and read back.
 */
class SASLogTest
{
    @Test
    void textOfAStringLogIsWrittenAndReadBack()
    {
        SASLog log = new SASLog("NOTE: step done\nBeginning of next step");
        SASLog back = new SASLog(new BufferedReader(new StringReader(log.toString())));
        assertEquals("NOTE: step done\nBeginning of next step\n", back.getLogText());
        assertFalse(back.containsErrors());
    }
}
