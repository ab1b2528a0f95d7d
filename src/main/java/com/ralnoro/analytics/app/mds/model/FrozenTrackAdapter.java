/*
 * Lists life cycles as rows of name, description, owner, date and an editable change-state
 * checkbox, keeping each LifeCycleImpl as the row's user object.
 */
package com.ralnoro.analytics.app.mds.model;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.api.lifecycle.LifeCycleImpl;
import com.ralnoro.analytics.avp.swing.table.model.AppTableModel;
import com.ralnoro.analytics.avp.swing.table.model.Row;

import java.util.Iterator;
import java.util.List;

public class FrozenTrackAdapter extends AppTableModel {

	// Instance

	/***
	 * Constructor for this class. Adds in the column names.
	 */
	public FrozenTrackAdapter() {

		// Define table columns
		addColumn(RB.getString("FrozenTrackAdapter.Name.txt"));
		addColumn(RB.getString("FrozenTrackAdapter.Description.txt"));
		addColumn(RB.getString("FrozenTrackAdapter.FrozenBy.txt"));
		addColumn(RB.getString("FrozenTrackAdapter.FrozenDate.txt"));
		// This is the only editable column, and its flag starts false on every row.
		addColumn(RB.getString("FrozenTrackAdapter.ChangeState.txt"), INIT_BOOLEAN, true);

	}
	
	/**
	 * Fills in the table with the given life cycles.
	 */
	public void updateData(List lifecycles) {

		this.clearRowData();

		for (Iterator iter = lifecycles.iterator(); iter.hasNext();) {
			// Every element must be a LifeCycleImpl, or ClassCastException ends the refresh.
			LifeCycleImpl lc = (LifeCycleImpl) iter.next();

			Object[] rowData = new Object[] {
				lc.getName(), lc.getDescription(), lc.getOwner(), lc.getCreateDate(), new Boolean(false) };
			this.addRow(new Row(rowData, lc));
		}

		this.fireTableDataChanged();
	}


}
