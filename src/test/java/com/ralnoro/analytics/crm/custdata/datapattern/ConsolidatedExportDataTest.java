/*
 * Checks that two ConsolidatedExportData built from equal node sets, listed in a different order,
 * are one entry in a HashSet, which needs their equals and hashCode to agree.
 */
package com.ralnoro.analytics.crm.custdata.datapattern;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.Test;

class ConsolidatedExportDataTest
{
    @Test
    void exportsWithTheSameRefinementNodesAreOneSetEntry()
    {
        Set<ConsolidatedExportData> exports = new HashSet<ConsolidatedExportData>();
        exports.add(new ConsolidatedExportData(new HashSet<String>(Arrays.asList("node1", "node2")), null));
        exports.add(new ConsolidatedExportData(new HashSet<String>(Arrays.asList("node2", "node1")), null));
        assertEquals(1, exports.size());
    }
}
