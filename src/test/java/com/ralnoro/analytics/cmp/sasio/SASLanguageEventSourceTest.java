/*
 * Checks that a DCE id string is split into the fields of a CP_ID.
 */
package com.ralnoro.analytics.cmp.sasio;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ralnoro.iom.SASIOMDefs.CP_ID;

import org.junit.jupiter.api.Test;

/** The id of the language events' connection point, read from its DCE text. */
class SASLanguageEventSourceTest
{
    @Test
    void readsADceIdWithoutAVersion()
    {
        CP_ID id = SASLanguageEventSource.Listener.stringToCP_ID("DCE:12345678-9abc-def0-1234-56789abcdef0");
        assertEquals(0x12345678, id.d1);
        // The casts are needed because 0x9abc and 0xdef0 exceed the short range, so the expected
        // values are the negative shorts with those bits.
        assertEquals((short) 0x9abc, id.d2);
        assertEquals((short) 0xdef0, id.d3);
        assertArrayEquals(new byte[] {0x12, 0x34, 0x56, 0x78, (byte) 0x9a, (byte) 0xbc, (byte) 0xde, (byte) 0xf0}, id.d4);
    }
}
