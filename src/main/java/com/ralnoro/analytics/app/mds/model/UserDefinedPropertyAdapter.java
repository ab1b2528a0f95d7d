/*
 * Shows user-defined properties as a two-column name/value table, rebuilt on each updateData call
 * and announced with a single change event.
 */
package com.ralnoro.analytics.app.mds.model;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.avp.swing.table.model.AppTableModel;
import com.ralnoro.analytics.avp.swing.table.model.Row;

import java.util.Iterator;
import java.util.Map;

public class UserDefinedPropertyAdapter extends AppTableModel {

    public UserDefinedPropertyAdapter() {
        addColumn(RB.getString("UserDefinedPropertyAdapter.Name.txt"));
        addColumn(RB.getString("UserDefinedPropertyAdapter.Value.txt"));
    }

    public void updateData(Map udpObjects) {
        clearRowData();

        // One row per property key, each row backed by the whole map
        for (Iterator it=udpObjects.keySet().iterator(); it.hasNext(); ) {
            // Each key is cast to String; a key of another type throws ClassCastException after
            // the rows are cleared, and the change event is skipped.
            String key = (String) it.next();
            // Values go into the row unchanged, so a null value appears as an empty cell value.
            Object value = udpObjects.get(key);
            Object[] rowData = {key,value};
            addRow(new Row(rowData, udpObjects));
        }

        fireTableDataChanged();
    }

}
