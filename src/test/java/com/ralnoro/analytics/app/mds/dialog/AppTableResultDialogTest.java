/*
 * Checks that the results dialog, given a name-to-status map, shows one table row per entry, with
 * the name in column 0 and the status in column 1. A depth-first search finds the table inside the
 * dialog's content pane, and the dialog is disposed even when an assertion fails.
 */
package com.ralnoro.analytics.app.mds.dialog;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JTable;

import org.junit.jupiter.api.Test;

/** The publish results dialog lists one row a published function with its status (run under Xvfb). */
class AppTableResultDialogTest {

    /**
     * Depth-first search that returns the first JTable met, testing each child before its own
     * children, or null when the tree holds none.
     */
    private static JTable table(Container c) {
        for (Component child : c.getComponents()) {
            if (child instanceof JTable) return (JTable) child;
            if (child instanceof Container) {
                JTable t = table((Container) child);
                if (t != null) return t;
            }
        }
        return null;
    }

    @Test
    void listsEachFunctionWithItsStatus() {
        AppTableResultDialog dialog = new AppTableResultDialog(null, "Publish", null, true);
        try {
            // A LinkedHashMap keeps insertion order, which the check on row 1 relies on.
            Map<String, String> results = new LinkedHashMap<String, String>();
            results.put("score_a", "Completed successfully");
            results.put("score_b", "Not completed");
            dialog.updateData(results);

            JTable table = table(dialog.getContentPane());
            assertEquals(2, table.getRowCount());
            assertEquals("score_b", table.getValueAt(1, 0));
            assertEquals("Not completed", table.getValueAt(1, 1));
        } finally {
            dialog.dispose();
        }
    }
}
