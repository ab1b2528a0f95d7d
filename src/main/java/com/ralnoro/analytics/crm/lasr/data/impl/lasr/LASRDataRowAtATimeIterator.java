/*
 * Streams rows from a LASR fetch result set and decodes one raw byte row into LASRDynamicData
 * values on each next call. Column positions are resolved once in the constructor. The hasNext
 * answer is cached, and the underlying iterator is asked again only after next has consumed a row,
 * so repeated hasNext calls do not query it again. The result set is closed as soon as no row
 * remains: in the constructor for an empty result, otherwise in next after the last row.
 */
package com.ralnoro.analytics.crm.lasr.data.impl.lasr;

import com.ralnoro.analytics.crm.lasr.data.client.DynamicData;
import com.ralnoro.analytics.crm.lasr.data.client.DynamicDataColumn;
import com.ralnoro.analytics.crm.lasr.data.client.DynamicDataIterator;
import com.ralnoro.analytics.crm.lasr.data.util.CollectionUtil;
import com.ralnoro.lasr.messages.LASRFetchResultSet;
import com.ralnoro.lasr.messages.LASRResultSetIterator;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * {@link DynamicDataIterator} implementation for data that will be loaded into memory one or a few rows at a time.
 */
public class LASRDataRowAtATimeIterator implements DynamicDataIterator {
    final List<LASRDataColumn> columnInfo;
    final int[] positions;
    final LASRFetchResultSet resultSet;
    final LASRResultSetIterator<byte[]> resultIterator;

    /**
     * Set after each consumed row so the following hasNext asks the underlying iterator again;
     * cleared once it has.
     */
    boolean okToTestNext = false;
    /**
     * Cached answer, first filled in by the constructor's probe.
     */
    boolean hasNext = false;

    LASRDataRowAtATimeIterator(List<LASRDataColumn> columnInfo, LASRFetchResultSet resultSet) {
        columnInfo = CollectionUtil.nonNullList(columnInfo);

        this.columnInfo = columnInfo;
        this.resultSet = resultSet;

        positions = new int[columnInfo.size()];
        int i = 0;
        for (LASRDataColumn ldc : columnInfo) {
            // A negative position marks a column absent from the result set, and that column's
            // value becomes null.
            positions[i++] = resultSet.getColumn(ldc.getName());
        }

        resultIterator = resultSet.getRowIterator();

        try {
            this.hasNext = resultIterator.hasNext();
            if (!this.hasNext) {
                // An empty result is closed here because next will never consume a row that would
                // trigger the close.
                resultSet.close();
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public List<DynamicData> next() {
        try {
            if (!hasNext()) { return null; }

            List<DynamicData> rv = new ArrayList<DynamicData>(positions.length);

            try {
                byte[] next = resultIterator.next();
                // Set straight after consuming, so the hasNext in the finally block probes the
                // iterator instead of returning the stale answer.
                okToTestNext = true;
                for (int i = 0; i < positions.length; i++) {
                    LASRDataColumn ldc = columnInfo.get(i);
                    // Same decoding as the all-loaded iterator, e.g. a NUMERIC cell holding 42
                    // becomes Double 42.0 and a CHARACTER cell a String.
                    Object value = 0 > positions[i] ? null
                            : ldc.getType() == DynamicDataColumn.Type.CHARACTER ? resultSet.getStringAt(next, positions[i]) : Double
                                    .valueOf(resultSet.getDoubleAt(next, positions[i]));
                    LASRDynamicData ldd = new LASRDynamicData(ldc, value);
                    rv.add(ldd);
                }
            } finally {
                // Runs even when decoding throws, so the result set is still closed once the last
                // row has been taken.
                if (!this.hasNext()) {
                    resultSet.close();
                }
            }

            return rv;
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public boolean hasNext() {
        if (okToTestNext) {
            try {
                hasNext = resultIterator == null ? false : resultIterator.hasNext();
                okToTestNext = false;
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
        return hasNext;
    }

}
