/*
 * Builds a two-column tree layout without giving it any hyperlink resolvers and checks that asking
 * for the second column's resolver yields null rather than failing.
 */
package com.ralnoro.analytics.mo.common.table;

import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

/** The column layout of the optimization client's trees. */
class TreeMetadataTest {

    @Test
    void aTreeWithoutResolversHasNoneForAColumn() {
        TreeMetadata treeMetadata = new TreeMetadata(new int[] { 100, 50 }, new int[] { 0, 0 }, new ColumnType[] { ColumnType.TEXT, ColumnType.TEXT }, new boolean[] { false, true });

        assertNull(treeMetadata.getConditionalHyperlinkResolver(1));
    }
}
