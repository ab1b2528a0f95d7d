package com.ralnoro.analytics.app.mds.model;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.avp.swing.table.model.AppTableModel;

import java.util.List;
import java.util.Map;

/**
 * This class supplies table model for channel subjects.
 *
 */
public class ChannelSubjectModel extends AppTableModel {

	
	// Instance
	private Map vars = null;

	/***
	 * Constructor for this class. Adds in the column names.
	 */
	public ChannelSubjectModel() {

		// Define table columns
		addColumn(RB.getString("ChannelSubjectModel.Name.txt"), INIT_STRING, false);
		addColumn(RB.getString("ChannelSubjectModel.Mapping.txt"), INIT_STRING, false);

    }
	
	/**
	 * Clears the table; the given subject is not displayed.
	 */
    public void updateData(List subject) {
    	
		this.clearRowData();

		// Listeners are still notified, so a view drops whatever rows it showed before.
		this.fireTableDataChanged();

    }
    
}
