package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.visuals.actions.DataExploreAction;
import com.ralnoro.analytics.eminer.visuals.util.Util;

import javax.swing.JOptionPane;

/**
 * Custom editor table cell that opens a Data Explorer for the table
 * named by the cell's property value.
 */
public class DataExplorerCell extends DialogCell {
    String dsname = null;

    /**
     * Initialization
     */
    public void init() {
        super.init();
        // dsname is read once here, so showDialog uses the property value as it was at init.
        dsname = properties.get(propertyName).toString();
        }

    /**
     * Show the dialog, i.e. Data Explorer
     */
    public void showDialog() {
        try {
            boolean exists = false;
            // A failed lookup counts as the table not existing.
            try {
                if (dsname!=null)
                    exists = VisualUtilities.existsTable(dsname);
            } catch (Exception ex) {
            }

            if (!exists) {
                Util.showMessageDialog(Main.window, RB.getString("messages.imports.tablenotexist.txt"), RB.getString("titles.notfound.txt"), JOptionPane.INFORMATION_MESSAGE);
                return;
            }

            new DataExploreAction(dsname).execute();
        } catch (Throwable e) {
            ExceptionHandler.handle(e);
        } finally {
            // Editing ends on every path, including the not-found return.
            cancelCellEditing();
        }
    }

}
