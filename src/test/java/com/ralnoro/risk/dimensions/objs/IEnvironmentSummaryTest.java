/*
 * Swaps the summary's _dbloads for an anonymous ISimpleDBLoads whose getPortfolioInputList returns
 * two empty rows, then checks that the summary's own getPortfolioInputList returns both of them,
 * with none dropped on the way.
 */
package com.ralnoro.risk.dimensions.objs;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ralnoro.risk.dimensions.db.ISimpleDBLoads;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class IEnvironmentSummaryTest
{
    @Test
    void everyLoadedInputListIsReturned() throws Exception
    {
        IEnvironmentSummary summary = new IEnvironmentSummary(null, "ENVLIB", "ENV", "/env");
        // A null connection is enough here because the overriding method builds its rows in
        // memory.
        summary._dbloads = new ISimpleDBLoads(null, "DETAILS", "XREF") {
            public List<Map<String, Object>> getPortfolioInputList(String... names)
            {
                List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
                rows.add(new HashMap<String, Object>());
                rows.add(new HashMap<String, Object>());
                return rows;
            }
        };
        assertEquals(2, summary.getPortfolioInputList().size());
    }
}
