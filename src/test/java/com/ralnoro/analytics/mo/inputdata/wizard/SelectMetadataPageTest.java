/*
 * Drives the metadata selection page of the input data wizard with a hand-built set of matching
 * tables in which both history lists are empty. A real SWT shell hosts the page, so the test is
 * skipped when no display or GTK 3 library is available. Two helpers build one-element lists and
 * tables whose logical and physical names match.
 */
package com.ralnoro.analytics.mo.inputdata.wizard;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;

import com.ralnoro.analytics.mo.model.inputdata.ColumnDO;
import com.ralnoro.analytics.mo.model.inputdata.MatchingInputDataTables;
import com.ralnoro.analytics.mo.model.inputdata.SASLibraryDO;
import com.ralnoro.analytics.mo.model.inputdata.TableDO;

import java.util.ArrayList;
import java.util.HashMap;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;

/** The metadata page filled from a library that holds no contact or communication history tables. */
class SelectMetadataPageTest {

    @Test
    void populatesALibraryWithoutHistoryTables() throws Exception {
        // Without an X display SWT cannot open one, so the test is skipped instead of failing.
        Assumptions.assumeTrue(System.getenv("DISPLAY") != null);
        Display display;
        try {
            display = Display.getDefault();
        } catch (LinkageError noGtk) {
            Assumptions.abort("SWT needs GTK 3 (libgtk-3-0)");
            // Abort throws, but the compiler does not know that; the return lets it treat display
            // as assigned below.
            return;
        }
        MatchingInputDataTables tables = new MatchingInputDataTables();
        tables.setCustomerTables(list(table("CUSTOMERS", new String[] { "CUST_ID", "REGION" })));
        tables.setControlTables(list(table("CONTROL", new String[] { "REGION" })));
        // Keyed by the control table's name, with that table's column names as the value.
        HashMap controlColumns = new HashMap();
        controlColumns.put("CONTROL", new String[] { "REGION" });
        tables.setControlTableColumnNameValuesMap(controlColumns);
        tables.setCampaignTables(list(table("CAMPAIGNS", new String[0])));
        tables.setCommunicationTables(list(table("COMMUNICATIONS", new String[0])));
        // Each remaining category gets an empty list, so the page sees empty collections rather
        // than unset ones for channels, time periods, agents, constraints, contact policies and
        // both histories.
        tables.setChannelTables(new ArrayList());
        tables.setTimePeriodTables(new ArrayList());
        tables.setAgentTables(new ArrayList());
        tables.setConstraintTables(new ArrayList());
        tables.setContactPolicyTables(new ArrayList());
        tables.setContactHistoryTables(new ArrayList());
        tables.setCommunicationHistoryTables(new ArrayList());

        // The page needs a parent composite; disposing the shell in finally also disposes the
        // widgets that createControl adds to it.
        Shell shell = new Shell(display);
        try {
            SelectMetadataPage page = new SelectMetadataPage();
            // createControl runs first because populateMetadata fills the widgets it builds.
            page.createControl(shell);

            // the single communication table is selected at once and left out of the empty history combos
            assertDoesNotThrow(() -> page.populateMetadata(new SASLibraryDO(), tables));
        } finally {
            shell.dispose();
        }
    }

    /**
     * Wraps one table in a new raw list, the form each table-list setter receives here.
     */
    private static ArrayList list(TableDO table) {
        ArrayList list = new ArrayList();
        list.add(table);
        return list;
    }

    /**
     * Gives one column per name, each with equal logical and physical names; an empty array yields
     * a table with no columns, as used for the campaign and communication tables.
     */
    private static TableDO table(String name, String[] columnNames) {
        ArrayList columns = new ArrayList();
        for (int i = 0; i < columnNames.length; i++) {
            ColumnDO column = new ColumnDO();
            column.setName(columnNames[i]);
            column.setPhysicalName(columnNames[i]);
            columns.add(column);
        }
        TableDO table = new TableDO();
        table.setName(name);
        table.setPhysicalName(name);
        table.setColumns(columns);
        return table;
    }
}
