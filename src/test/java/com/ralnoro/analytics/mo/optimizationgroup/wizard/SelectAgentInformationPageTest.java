/*
 * Builds the agent information page on a real SWT shell, gives it a library holding one table and
 * then a library with none, and checks that the agent table combo ends up empty. The test skips
 * itself where no display or GTK 3 library exists, and the shell is disposed afterwards.
 */
package com.ralnoro.analytics.mo.optimizationgroup.wizard;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ralnoro.analytics.mo.model.inputdata.SASLibraryDO;
import com.ralnoro.analytics.mo.model.inputdata.TableDO;

import java.util.ArrayList;

import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;

class SelectAgentInformationPageTest {

    /** A library without tables, loaded for another campaign group, offers none of the previous tables. */
    @Test
    void aLibraryWithoutTablesReplacesThePreviousTables() {
        Assumptions.assumeTrue(System.getenv("DISPLAY") != null);
        Display display;
        try {
            display = Display.getDefault();
        } catch (LinkageError noGtk) {
            // A missing GTK 3 library makes SWT fail to link, which is reported as a skip.
            Assumptions.abort("SWT needs GTK 3 (libgtk-3-0)");
            return;
        }
        Shell shell = new Shell(display);
        try {
            SelectAgentInformationPage page = new SelectAgentInformationPage();
            page.createControl(shell);
            TableDO table = new TableDO();
            table.setPhysicalName("AGENTS");
            ArrayList tables = new ArrayList();
            tables.add(table);
            SASLibraryDO library = new SASLibraryDO();
            library.setTables(tables);
            // The library with the AGENTS table is the earlier state that the second call must
            // replace.
            page.setAgentLibraryDO(library);

            // A fresh library with no tables set; the page must not keep offering AGENTS from the
            // previous call.
            page.setAgentLibraryDO(new SASLibraryDO());

            // The combo is found by position, the first child of the page control and then its
            // third child, so reordering the page's widgets breaks this lookup.
            Composite options = (Composite) ((Composite) page.getControl()).getChildren()[0];
            Combo agentTableCombo = (Combo) options.getChildren()[2];
            assertEquals(0, agentTableCombo.getItemCount());
        } finally {
            shell.dispose();
        }
    }
}
