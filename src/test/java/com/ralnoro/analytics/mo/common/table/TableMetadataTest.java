/*
 * Builds a two-column table layout with every flag array filled for both columns and checks that
 * the first column reports that it shows its tooltip.
 */
package com.ralnoro.analytics.mo.common.table;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The column layout of the optimization client's tables. */
class TableMetadataTest {

    @Test
    void theFirstColumnShowsItsTooltipWhenAskedTo() {
        // The four arrays hold one entry per column, so each has length two.
        TableMetadata tableMetadata = new TableMetadata(new int[] { 100, 50 }, new int[] { 0, 0 }, new ColumnType[] { ColumnType.TEXT, ColumnType.TEXT }, new boolean[] { true, true });

        assertTrue(tableMetadata.isShowTooltip(0));
    }
}
