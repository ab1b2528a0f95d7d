/*
 * Checks that LASRDataRowAtATimeIterator, over a result set that yields no rows, reports no next
 * row, returns null from next and closes the result set.
 */
package com.ralnoro.analytics.crm.lasr.data.impl.lasr;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.analytics.crm.lasr.data.client.DynamicDataColumn;
import com.ralnoro.lasr.messages.LASRFetchResultSet;
import com.ralnoro.lasr.messages.LASRResultSetIterator;

import java.util.Collections;

import org.junit.jupiter.api.Test;

/**
 * Rows fetched one at a time from the in-memory server, from a result set that holds no rows.
 */
class LASRDataRowAtATimeIteratorTest {

    /**
     * Set by the stub's close, so the test can see that the iterator released the result set.
     */
    private boolean closed = false;

    @Test
    void aResultWithNoRowsIsClosed() {
        LASRFetchResultSet noRows = new LASRFetchResultSet() {
            @Override
            public LASRResultSetIterator<byte[]> getRowIterator() {
                // A newly built iterator, which this result set hands out as one that holds no
                // rows.
                return new LASRResultSetIterator<byte[]>();
            }

            @Override
            public void close() {
                closed = true;
            }
        };

        LASRDataRowAtATimeIterator rows = new LASRDataRowAtATimeIterator(
                Collections.singletonList(new LASRDataColumn("ID", DynamicDataColumn.Type.NUMERIC)), noRows);

        assertFalse(rows.hasNext());
        // Asking past the end is expected to give null rather than throw.
        assertNull(rows.next());
        // Closing has to happen by the time the rows run out, without any explicit close call from
        // the caller.
        assertTrue(closed);
    }
}
