/*
 * Checks that StringBuilderOutputStream turns each written byte, including those from 128 to 255,
 * into the char of the same unsigned value, so (byte) 0xE9 reads back as U+00E9.
 */
package com.ralnoro.analytics.crm.custdata.ejb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/**
 * How the LASR table download collects written bytes as text.
 */
class LASRTableDownloadStoredProcessDataTest
{
    @Test
    void bytesFrom128To255BecomeTheCharsOfTheSameValue() throws Exception
    {
        StringBuilder text = new StringBuilder();
        LASRTableDownloadStoredProcessData.StringBuilderOutputStream out =
            new LASRTableDownloadStoredProcessData.StringBuilderOutputStream(text);
        out.write(new byte[] { 'a', (byte) 0xE9, (byte) 0xFF });
        assertEquals("a\u00E9\u00FF", out.toString());
    }
}
