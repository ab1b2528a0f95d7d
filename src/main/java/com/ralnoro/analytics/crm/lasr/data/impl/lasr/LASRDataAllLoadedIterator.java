/*
 * Loads every fetched row into memory up front, then hands the rows out one at a time. The
 * constructor resolves each requested column to its position in the fetch result and reads all
 * getNrows() rows into lists of LASRDynamicData. next and hasNext then only move an index along
 * that list.
 */
package com.ralnoro.analytics.crm.lasr.data.impl.lasr;

import com.ralnoro.analytics.crm.lasr.data.client.DynamicData;
import com.ralnoro.analytics.crm.lasr.data.client.DynamicDataColumn;
import com.ralnoro.analytics.crm.lasr.data.client.DynamicDataIterator;
import com.ralnoro.analytics.crm.lasr.data.util.CollectionUtil;
import com.ralnoro.lasr.messages.LASRFetchInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * {@link DynamicDataIterator} implementation for data that will be loaded into memory all at once.
 */
public class LASRDataAllLoadedIterator implements DynamicDataIterator {
    /**
     * Number of rows the constructor reads; hasNext compares idx against it.
     */
    final private int maxIdx;

    private int idx = 0;

    private final List<List<DynamicData>> dynamicData;

    LASRDataAllLoadedIterator(List<LASRDataColumn> columnInfo, LASRFetchInfo fetchInfo) {
        columnInfo = CollectionUtil.nonNullList(columnInfo);
        this.maxIdx = (int) fetchInfo.getNrows();

        List<List<DynamicData>> tempList = new ArrayList<>(maxIdx);

        // Positions are looked up by name once, so the row loop only indexes; a negative position
        // means the fetch result lacks that column.
        int[] position = new int[columnInfo.size()];
        for (int i = 0; i < position.length; i++) {
            LASRDataColumn c = columnInfo.get(i);
            position[i] = fetchInfo.getColumn(c.getName());
        }

        try {
            for (int row = 0; row < maxIdx; row++) {
                List<DynamicData> rowData = new ArrayList<>(position.length);

                for (int i = 0; i < position.length; i++) {
                    LASRDataColumn ldc = columnInfo.get(i);
                    // A missing column yields null, CHARACTER columns are read as strings and
                    // every other type as a boxed Double, e.g. a NUMERIC cell holding 3 becomes
                    // 3.0.
                    Object value = 0 > position[i] ? null
                            : ldc.getType() == DynamicDataColumn.Type.CHARACTER ? fetchInfo.getStringAt(row, position[i]) : Double
                                    .valueOf(fetchInfo.getDoubleAt(row, position[i]));
                    LASRDynamicData ldd = new LASRDynamicData(ldc, value);
                    rowData.add(ldd);
                }
                tempList.add(rowData);
            }
        } catch (IOException e) {
            // A read error aborts construction as an unchecked exception, so no partly filled
            // iterator is returned.
            throw new RuntimeException(e);
        }

        this.dynamicData = tempList;
    }

    @Override
    public List<DynamicData> next() {
        // Past the last row this returns null instead of throwing.
        if (!hasNext()) { return null; }
        return dynamicData.get(idx++);
    }

    @Override
    public boolean hasNext() {
        return idx < maxIdx;
    }
}
