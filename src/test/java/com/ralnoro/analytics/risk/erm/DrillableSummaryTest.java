/*
 * Builds drillable summaries from query results over in-memory H2 tables and checks the summary
 * table model. One test checks that a numeric column reports Double and that its comparator orders
 * formatted strings by value; the other checks that chosen variables come out in the result set's
 * column order.
 */
package com.ralnoro.analytics.risk.erm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Locale;

import org.junit.jupiter.api.Test;

/**
 * The OLAP view's drillable summary of a data set: its formatted amounts sort as numbers, not as text.
 */
class DrillableSummaryTest
{
    @Test
    void formattedAmountsSortAsNumbers() throws Exception
    {
        // Each test names its own in-memory database, so the exposure table created in one does
        // not clash with the other's; the database lasts while the connection is open.
        try (Connection c = DriverManager.getConnection("jdbc:h2:mem:drillable"))
        {
            Statement st = c.createStatement();
            st.execute("create table exposure(amount double)");
            st.execute("insert into exposure values (1000), (200)");
            DrillableSummary summary = DrillableSummary.create("basel.exposure", st.executeQuery("select amount from exposure"),
                new HashMap<Object, Object>(), Locale.US);
            DrillableSummaryTableModel model = new DrillableSummaryTableModel(summary);
            model.setLocale(Locale.US);
            assertEquals(Double.class, model.getColumnClass(0));
            // As text "1,000" sorts before "200"; read with US grouping they are 1000 and 200, so
            // a positive result shows a numeric comparison.
            assertTrue(model.getFormatComparator(0).compare("1,000", "200") > 0);
        }
    }

    @Test
    void chosenVariablesKeepTheColumnsOrder() throws Exception
    {
        try (Connection c = DriverManager.getConnection("jdbc:h2:mem:drillableorder"))
        {
            Statement st = c.createStatement();
            st.execute("create table exposure(amount double, rating varchar(10))");
            st.execute("insert into exposure values (1000, 'AA')");
            DrillableSummary summary = DrillableSummary.create("basel.exposure", st.executeQuery("select amount, rating from exposure"),
                new HashMap<Object, Object>(), Locale.US);
            DrillableSummaryTableModel model = new DrillableSummaryTableModel(summary);
            // RATING is passed before AMOUNT, yet column 0 is expected to be the Double amount:
            // the model keeps the select list's order, not the array's. The names are upper case
            // because H2 stores unquoted identifiers that way.
            model.setVariablesToUse(new VariableDef[] { summary.getAnalysisVariableNamed("RATING"), summary.getAnalysisVariableNamed("AMOUNT") },
                null, null);
            assertEquals(Double.class, model.getColumnClass(0));
            assertEquals(String.class, model.getColumnClass(1));
        }
    }
}
