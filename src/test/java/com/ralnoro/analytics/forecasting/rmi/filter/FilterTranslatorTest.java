/*
 * Translates a client-side hierarchy filter into a server-side filter and checks the result
 * through its name and the string form of each where-clause element. One case builds level,
 * statistic and note elements and expects one condition per element, in the order they were added.
 * The other adds a unit-key element and expects no server-side filter at all.
 */
package com.ralnoro.analytics.forecasting.rmi.filter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.ralnoro.analytics.forecasting.filter.ServerSideFilter;
import com.ralnoro.analytics.forecasting.hierarchy.filter.DescriptiveStatisticsFilter;
import com.ralnoro.analytics.forecasting.hierarchy.filter.HierarchyFilter;
import com.ralnoro.analytics.forecasting.hierarchy.filter.LevelFilter;
import com.ralnoro.analytics.forecasting.hierarchy.filter.NoteFilter;
import com.ralnoro.analytics.forecasting.hierarchy.filter.UnitKeyFilter;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * A client-side hierarchy filter is translated into the where clause of a server-side filter,
 * one element a condition on a filter variable.
 */
class FilterTranslatorTest
{
    @Test
    void hierarchyFilterBecomesWhereClauseOfFilterVariables() throws Exception
    {
        HierarchyFilter client = new HierarchyFilter();
        client.setName("busy regions");
        // The level name has surrounding spaces and lower case, yet the expected condition
        // compares with 'REGION', so it arrives trimmed and upper-cased.
        client.addHierarchyFilterElement(new LevelFilter(" region "));
        DescriptiveStatisticsFilter nobs = new DescriptiveStatisticsFilter();
        nobs.setStatisticNameOperationAndValue(DescriptiveStatisticsFilter.N_OBS_STATISTIC, "greater_or_equal", "10");
        client.addHierarchyFilterElement(nobs);
        client.addHierarchyFilterElement(new NoteFilter("O'Neil"));

        ServerSideFilter server = FilterTranslator.getEquivalentServerSideFilter(client);

        assertEquals("busy regions", server.getName());
        List<String> clause = new ArrayList<String>();
        for (Object element : server.getWhereClauseElements())
        {
            clause.add(element.toString());
        }
        // The text "10" comes back as the number 10.0, and the note element becomes a test for
        // 'YES', not a test for its own text.
        assertEquals("[_LEVEL__1002 = 'REGION', NOBS_1013 >= 10.0, _NOTE__1004 = 'YES']", clause.toString());
    }

    @Test
    void filterWithAnUntranslatableElementHasNoServerSideEquivalent() throws Exception
    {
        HierarchyFilter client = new HierarchyFilter();
        client.setName("by key");
        client.addHierarchyFilterElement(new LevelFilter("STORE"));
        client.addHierarchyFilterElement(new UnitKeyFilter());

        assertNull(FilterTranslator.getEquivalentServerSideFilter(client));
    }
}
