package com.ralnoro.analytics.crm.util.client.migration;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.OutputStream;
import java.nio.charset.Charset;

import org.junit.jupiter.api.Test;

class MigrationDriverTest
{
    /** A worker's log text reaches the collected log as written, also where a character takes several bytes. */
    @Test
    void workerLogKeepsCharactersOfSeveralBytes() throws Exception
    {
        StringBuilder log = new StringBuilder();
        OutputStream out = new MigrationDriver.StringBuilderOutputStream(log);
        out.write("Größe".getBytes(Charset.defaultCharset()));
        assertEquals("Größe", log.toString());
    }
}
