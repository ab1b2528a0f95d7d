/*
 * Calls two private where-clause builders of DataPatternFilter by reflection, each appending to a
 * StringBuffer. It checks the SQL they write for a character variable, both for a missing-value
 * test and for a NOT IN list that holds an empty value.
 */
package com.ralnoro.analytics.crm.custdata.datapattern;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ralnoro.analytics.crm.sql.client.LogicNodeDO;
import com.ralnoro.analytics.crm.sql.client.SQLExpressionDO;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The where clauses a multi-select node's filter items give for a character variable.
 */
class DataPatternFilterTest
{
    /**
     * The SAS name REGION becomes the column in both expected clauses, and the Char type is why
     * the list values come out quoted.
     */
    private static DataPatternVar region()
    {
        DataPatternVar var = new DataPatternVar("region", new DataPattern("customers"));
        var.setSasName("REGION");
        var.setType("Char");
        return var;
    }

    private static DataPatternFilter filter()
    {
        SQLExpressionDO expression = new SQLExpressionDO();
        expression.setRootNode(new LogicNodeDO("and"));
        return new DataPatternFilter(null, expression);
    }

    @Test
    void isNotMissingSelectsRowsWithAValue() throws Exception
    {
        Method m = DataPatternFilter.class.getDeclaredMethod("createFilterItemWhere",
                StringBuffer.class, DataPatternVar.class, String.class, String.class, String.class);
        m.setAccessible(true);
        StringBuffer buf = new StringBuffer();
        m.invoke(filter(), buf, region(), "IS NOT MISSING", "", null);
        assertEquals("REGION IS NOT NULL", buf.toString());
    }

    @Test
    void notInListWithAMissingValueExcludesMissingRows() throws Exception
    {
        Method m = DataPatternFilter.class.getDeclaredMethod("createInFilterWhere",
                StringBuffer.class, DataPatternVar.class, String.class, List.class, String.class);
        m.setAccessible(true);
        StringBuffer buf = new StringBuffer();
        // The empty string counts as the missing value: it is left out of the quoted list and
        // becomes an AND REGION IS NOT NULL term, with the whole clause wrapped in parentheses.
        m.invoke(filter(), buf, region(), "NOT IN", Arrays.asList("North", "South", ""), null);
        assertEquals("(REGION NOT IN ('North','South') AND REGION IS NOT NULL)", buf.toString());
    }
}
