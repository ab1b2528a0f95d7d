/*
 * Checks that the mapper groups two rows with the same report id, 1000, into one collection entity
 * that holds both rows.
 */
package com.ralnoro.analytics.factoryminer.services.mapper;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ralnoro.analytics.factoryminer.persistence.entity.ReportDataCollectionEntity;
import com.ralnoro.analytics.factoryminer.services.domain.ReportDataCollection;

import java.util.ArrayList;
import java.util.Set;

import org.junit.jupiter.api.Test;

class ReportDataCollectionMapperTest {

    private static ReportDataCollection row(int reportId, int rowId) {
        ReportDataCollection rdc = new ReportDataCollection();
        // new Integer makes a separate object for each row, so the two report ids are equal only
        // by value, not as the same object.
        rdc.setReportId(new Integer(reportId));
        rdc.setRowId(rowId);
        return rdc;
    }

    /** Adjacent rows with the same large report id share one collection entity. */
    @Test
    void adjacentRowsWithTheSameLargeReportIdShareOneCollection() {
        ArrayList<ReportDataCollection> rows = new ArrayList<ReportDataCollection>();
        rows.add(row(1000, 1));
        rows.add(row(1000, 2));

        Set<ReportDataCollectionEntity> entities = ReportDataCollectionMapper.entityDataIdSet(rows, null);

        int collections = 0;
        int rowCount = 0;
        for (ReportDataCollectionEntity entity : entities) {
            collections++;
            // Keeps the size of the last entity seen; since exactly one entity is expected, that
            // is the size checked below.
            rowCount = entity.getReportDataRow().size();
        }
        assertEquals(1, collections);
        assertEquals(2, rowCount);
    }
}
