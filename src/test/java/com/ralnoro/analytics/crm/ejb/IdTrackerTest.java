/*
 * Checks that IdTracker.main prints nothing but hello world, by capturing standard output in a
 * byte buffer.
 */
package com.ralnoro.analytics.crm.ejb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

class IdTrackerTest
{
    /** The tracker's main only greets. */
    @Test
    void mainGreets()
    {
        // The real output stream is kept so finally can restore it even if main throws.
        PrintStream out = System.out;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        System.setOut(new PrintStream(bytes, true));
        try {
            IdTracker.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        // trim drops surrounding whitespace such as a trailing line separator.
        assertEquals("hello world", bytes.toString().trim());
    }
}
