/*
 * Wraps a fake remote stream in SASInputStream and checks that a skip consumes bytes from the data
 * the remote side served, so the next single-byte read returns the byte just after them.
 */
package com.ralnoro.apps.session.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ralnoro.apps.session.RemoteInputStream;

import java.io.IOException;

import org.junit.jupiter.api.Test;

class SASInputStreamTest
{
    /** A remote stream that hands out the bytes 0..9, then nothing. */
    private static RemoteInputStream remote()
    {
        return new RemoteInputStream()
        {
            private boolean sent;

            // Only the first call returns data, the ten bytes 0 through 9, whatever len asks for;
            // each later call returns an empty wrapper.
            public ByteArrayWrapper read(int len)
            {
                byte[] bytes = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9 };
                if (sent)
                    return new ByteArrayWrapper(new byte[0], 0);
                sent = true;
                return new ByteArrayWrapper(bytes, bytes.length);
            }

            // The remote's own available, read, skip and mark calls report nothing, so the test
            // passes only if SASInputStream works from the bytes returned by read(len).
            public int available() { return 0; }
            public void close() { }
            public void mark(int readAheadLimit) { }
            public boolean markSupported() { return false; }
            public int read() { return -1; }
            public void reset() { }
            public long skip(long n) { return 0; }
        };
    }

    @Test
    void skipPassesOverTheBytesAndTheNextReadGoesOnAfterThem() throws IOException
    {
        SASInputStream in = new SASInputStream(remote());
        // Skipping 4 passes over bytes 0 to 3, so the next read must return byte 4.
        assertEquals(4, in.skip(4));
        assertEquals(4, in.read());
    }
}
