/*
 * Shows at most one read-only row: the champion model of a Version, with name, description, model
 * type, owner, creation date and function.
 */
package com.ralnoro.analytics.app.mds.model;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.api.interfaces.Model;
import com.ralnoro.analytics.app.mds.api.interfaces.Version;
import com.ralnoro.analytics.avp.swing.table.model.AppTableModel;

public class TrackToTableModelAdapter extends AppTableModel {

    public TrackToTableModelAdapter() {

        addColumn(RB.getString("TrackToTableModelAdapter.Name.txt"));
        addColumn(RB.getString("TrackToTableModelAdapter.Description.txt"));
        addColumn(RB.getString("TrackToTableModelAdapter.Type.txt"));
        addColumn(RB.getString("TrackToTableModelAdapter.Owner.txt"));
        addColumn(RB.getString("TrackToTableModelAdapter.CreationDate.txt"));
        addColumn(RB.getString("TrackToTableModelAdapter.Function.txt"));
    }

    public void updateData(Object obj) {

        // Clears the backing list directly, and the finally block below announces the change.
        dataList.clear();
        Version track = (Version)obj;

        try {

            Model champ = track.getChampionModel();
            // Without a champion model the table stays empty; the return still runs the finally,
            // so listeners see the cleared table.
            if (champ == null)
                return;

            // This is a Model object
            Object[] row = {champ.getName(),
                    champ.getDescription(),
                    champ.getModelType(),
                    champ.getOwner(),
                    champ.getCreateDate(),
                    champ.getModelFunction()};

            // Adds the bare array rather than a Row carrying the model, unlike the other adapters
            // in this package.
            addRow(row);

        } finally {
            fireTableDataChanged();
        }
    }

    public boolean isCellEditable(int row, int column) {
        return false;
    }

}
