/*
 * Checks skipping and reading on the input stream over a binary stream. The binary stream yields
 * each given byte array in turn and then an empty array once the queue runs out.
 */
package com.ralnoro.analytics.forecasting.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ralnoro.iom.SAS.IBinaryStream;
import com.ralnoro.iom.SASIOMDefs.OctetSeqHolder;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;

import org.junit.jupiter.api.Test;

/**
 * Reading a server binary stream, which hands out its bytes in chunks and an empty chunk at the end.
 */
class IOMInputStreamTest
{
    @Test
    void skipPassesOverBytesAndReadGoesOnAfterThem() throws Exception
    {
        IOMInputStream in = new IOMInputStream(chunks(new byte[] { 1, 2, 3, 4, 5 }));

        assertEquals(3, in.skip(3));
        assertEquals(4, in.read());
        assertEquals(5, in.read());
        assertEquals(-1, in.read());
    }

    @Test
    void readReturnsEndOfStreamWhenTheDataEndsOnAChunkBoundary() throws Exception
    {
        IOMInputStream in = new IOMInputStream(chunks(new byte[] { 1, 2, 3 }));
        byte[] b = new byte[3];

        assertEquals(3, in.read(b, 0, 3));
        // The three bytes end exactly where the chunk ends. The next read gets the empty chunk and
        // must report end of stream instead of a count of zero.
        assertEquals(-1, in.read(b, 0, 3));
    }

    private static IBinaryStream chunks(byte[]... values)
    {
        final Deque<byte[]> queue = new ArrayDeque<byte[]>(Arrays.asList(values));
        return new IBinaryStream()
        {
            @Override
            public void Read(int max, OctetSeqHolder holder)
            {
                // An empty chunk is handed out whenever the queue is empty, however often Read is
                // called; the max argument is ignored.
                holder.value = queue.isEmpty() ? new byte[0] : queue.poll();
            }
        };
    }
}
