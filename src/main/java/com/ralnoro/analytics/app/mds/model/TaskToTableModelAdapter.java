/*
 * Lists the versions of a project as a read-only six-column table: name, description, creation
 * date, owner, life cycle and modify date. updateData takes an Object, casts it to Project, and
 * adds one row per entry of getVersions with the Version as its user object. The life cycle cell
 * always holds a fixed localized missing text. The change event is fired in a finally block.
 */
package com.ralnoro.analytics.app.mds.model;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.api.interfaces.Project;
import com.ralnoro.analytics.app.mds.api.interfaces.Version;
import com.ralnoro.analytics.avp.swing.table.model.AppTableModel;
import com.ralnoro.analytics.avp.swing.table.model.Row;

import java.util.Iterator;
import java.util.List;

public class TaskToTableModelAdapter extends AppTableModel {

    public TaskToTableModelAdapter() {
    	addColumn(RB.getString("TaskToTableModelAdapter.Name.txt"));
        addColumn(RB.getString("TaskToTableModelAdapter.Description.txt"));
        addColumn(RB.getString("TaskToTableModelAdapter.CreationDate.txt"));
        addColumn(RB.getString("TaskToTableModelAdapter.Owner.txt"));
        addColumn(RB.getString("TaskToTableModelAdapter.LifeCycle.txt"));
        addColumn(RB.getString("TaskToTableModelAdapter.ModifyDate.txt"));
    }

    public void updateData(Object obj) {

        clearRowData();
        // The cast happens before the try; a wrong type throws with rows cleared and no change
        // event.
        Project task = (Project)obj;

        try {
            List trackList = task.getVersions();

            // These are Version objects.
            for (Iterator iter = trackList.iterator(); iter.hasNext();) {
                Version track = (Version) iter.next();

                Object[] rowData = {track.getName(),
                        track.getDescription(),
                        track.getCreateDate(),
                        track.getOwner(),
                        RB.getString("TaskToTableModelAdapter.Missing.txt"),
                        track.getModifyDate()
                };

                addRow(new Row(rowData, track));

            }
        } finally {
            fireTableDataChanged();
        }
    }

    /**
     * No cell is editable.
     */
    public boolean isCellEditable(int row, int column) {
        return false;
    }

}
