package com.ralnoro.analytics.crm.util.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

/** The utilities' log on a stream. */
class LogTest
{
    /** A second log on the same stream, made on the same thread, writes each record once. */
    @Test
    void secondStreamLogOnTheSameThreadWritesEachRecordOnce() throws Exception
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        Log.getStreamInstance(bytes);
        Log.getStreamInstance(bytes).info("one record");
        assertEquals("one record" + System.lineSeparator(), bytes.toString("UTF-8"));
    }

    /** Disposing a log on a stream leaves the log file writing. */
    @Test
    void logFileKeepsWritingAfterAStreamLogIsDisposed() throws Exception
    {
        File file = File.createTempFile("LogTest", ".log");
        Log fileLog = new Log(file.getAbsolutePath());
        try
        {
            Log.getStreamInstance(new ByteArrayOutputStream()).dispose();
            fileLog.info("after dispose");
        }
        finally
        {
            fileLog.dispose();
        }
        assertTrue(new String(Files.readAllBytes(file.toPath()), "UTF-8").contains("after dispose"));
    }
}
