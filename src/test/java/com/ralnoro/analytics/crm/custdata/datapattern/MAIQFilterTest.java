/*
 * Calls private methods of MAIQFilter and MAIQFilterSQLExpression through reflection. The upper
 * bound of a whole-date range on a timestamp must be the last millisecond of its last day, and the
 * lower bound midnight of its first day. A "not" node over an empty "and" group must give no
 * filter item.
 */
package com.ralnoro.analytics.crm.custdata.datapattern;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.ralnoro.analytics.crm.sql.client.AbstractNodeDO;
import com.ralnoro.analytics.crm.sql.client.LogicNodeDO;
import com.ralnoro.analytics.crm.sql.client.SQLExpressionDO;
import com.ralnoro.iquery.metadata.business.DataSelection;
import com.ralnoro.iquery.metadata.expr.ConstantExpression;

import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;
import java.util.TimeZone;

import org.junit.jupiter.api.Test;

/**
 * The datetime constants a whole-date range on a timestamp variable gives.
 */
class MAIQFilterTest
{
    /**
     * Finds the named method that takes a DataSelection and a SAS date string, invokes it with a
     * null selection and returns the text of the ConstantExpression it gives.
     */
    private static String constant(MAIQFilter filter, String method, String sasDate) throws Exception
    {
        Method m = MAIQFilter.class.getDeclaredMethod(method, DataSelection.class, String.class);
        m.setAccessible(true);
        return ((ConstantExpression) m.invoke(filter, null, sasDate)).getValue();
    }

    @Test
    void wholeDateRangeOnATimestampCoversTheLastDay() throws Exception
    {
        SQLExpressionDO expression = new SQLExpressionDO();
        expression.setRootNode(new LogicNodeDO("and"));
        MAIQFilter filter = new MAIQFilterSQLExpression(new DataPatternFilter(null, expression));
        TimeZone zone = TimeZone.getDefault();
        // The default time zone is changed for the assertions and restored in the finally block,
        // so other tests in the same JVM keep the zone they started with.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
        try {
            // SAS dates 21915 and 21945 are 1 and 31 January 2020.
            assertEquals("'31Jan2020:23:59:59.999'dt", constant(filter, "createUpperTimestampValueExp", "21945"));
            assertEquals("'01Jan2020:00:00:00.000'dt", constant(filter, "createTimestampValueExpFromSASDate", "21915"));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    void notOverAnEmptyGroupAddsNoFilter() throws Exception
    {
        LogicNodeDO not = new LogicNodeDO("not");
        not.addNode(new LogicNodeDO("and"));
        SQLExpressionDO expression = new SQLExpressionDO();
        expression.setRootNode(not);
        MAIQFilterSQLExpression filter = new MAIQFilterSQLExpression(new DataPatternFilter(null, expression));
        Method m = MAIQFilterSQLExpression.class.getDeclaredMethod("createFilterItem",
                MAIQFilterSQLExpression.SelectionContext.class, DataSelection.class, AbstractNodeDO.class, Set.class);
        m.setAccessible(true);

        // SelectionContext is an inner class, so it is built from the filter instance. A null
        // result means the not-over-empty node adds nothing.
        assertNull(m.invoke(filter, filter.new SelectionContext(null, null, null, null, null, false, false, false), null, not,
                new HashSet<String>()));
    }
}
