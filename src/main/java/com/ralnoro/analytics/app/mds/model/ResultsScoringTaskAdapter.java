/*
 * Lists scoring tasks as a read-only table of name, description, type, owner and creation date.
 * updateData clears the rows, adds one row per list element with the task as its user object, and
 * fires a single change event once the loop completes.
 */
package com.ralnoro.analytics.app.mds.model;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.api.folder.ScoringTaskImpl;
import com.ralnoro.analytics.avp.swing.table.model.AppTableModel;
import com.ralnoro.analytics.avp.swing.table.model.Row;

import java.util.Iterator;
import java.util.List;

public class ResultsScoringTaskAdapter extends AppTableModel {

    public ResultsScoringTaskAdapter() {
        addColumn(RB.getString("ResultsScoringTaskAdapter.Name.txt"));
        addColumn(RB.getString("ResultsScoringTaskAdapter.Description.txt"));
        addColumn(RB.getString("ResultsScoringTaskAdapter.Type.txt"));
        addColumn(RB.getString("ResultsScoringTaskAdapter.Owner.txt"));
        addColumn(RB.getString("ResultsScoringTaskAdapter.CreationDate.txt"));
    }

    public void updateData(List scoringtasks) {

        clearRowData();

        // These are ScoringTaskImpl objects.
        for (Iterator iter = scoringtasks.iterator(); iter.hasNext();) {
            // Each element must be a ScoringTaskImpl; any other type throws ClassCastException and
            // ends the update before the change event.
            ScoringTaskImpl st = (ScoringTaskImpl) iter.next();

            Object[] rowData = {st.getName(),
                                st.getDescription(),
                                st.getType(),
                                st.getOwner(),
                                st.getCreateDate()};

            addRow(new Row(rowData, st));
        }

        fireTableDataChanged();
    }

    /**
     * All cells are read-only.
     */
    public boolean isCellEditable(int row, int column) {
        return false;
    }

}
