/*
 * Fills a one-column table model with recipient mail addresses, rebuilding every row from a list
 * of recipient maps on each updateData call.
 */
package com.ralnoro.analytics.app.mds.model;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.avp.swing.table.model.AppTableModel;
import com.ralnoro.analytics.avp.swing.table.model.Row;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * @suppress ComTypeAdapter
 * Adapter connecting the recipient lists to JTable
 */
public class RetrainRecipientAdapter extends AppTableModel {

    /**
     * @variable multipleSelection boolean
     * Flag to set if multipleSelection is allowed
     */
    private boolean multipleSelection = false;

    public RetrainRecipientAdapter() {
        super();

        // add columns
        addColumn(RB.getString("DashboardContactAdapter.MailAddress.txt"), null, false);
    }

    /**
     * Clears existing rows first, so each call replaces rather than appends; every non-null
     * element must be a Map or the cast fails.
     */
    public void updateData(List recipientObjects) {
        clearRowData();

        Iterator iter = recipientObjects.iterator();
        while (iter.hasNext()) {
            Map recipient = (Map)iter.next();
            
            // Null entries are skipped; the single cell shows the map's "recipient" value, and the
            // whole map is kept with the row.
            if (recipient != null) {
				Object rowData [] = { recipient.get("recipient") };
				addRow(new Row(rowData, recipient));
            }
        }
        fireTableDataChanged();
    }
}
