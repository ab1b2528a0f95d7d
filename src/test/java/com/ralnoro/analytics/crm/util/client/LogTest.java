package com.ralnoro.analytics.crm.util.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;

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
}
