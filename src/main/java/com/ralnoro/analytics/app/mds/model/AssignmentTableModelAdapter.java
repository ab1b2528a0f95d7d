package com.ralnoro.analytics.app.mds.model;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.api.interfaces.Table;
import com.ralnoro.analytics.avp.swing.table.model.AppTableModel;
import com.ralnoro.analytics.avp.swing.table.model.Row;

import java.util.Iterator;
import java.util.List;

/**
 * This class supplies table model for assignment tables.
 *
 */
public class AssignmentTableModelAdapter extends AppTableModel {

	/***
	 * Constructor for this class. Adds in the column names.
	 */
	public AssignmentTableModelAdapter() {

		// Define table columns
		addColumn(RB.getString("AssignmentTableModelAdapter.Name.txt"), INIT_STRING, false);
		addColumn(RB.getString("AssignmentTableModelAdapter.Description.txt"), INIT_STRING, false);
    }
	
	/**
	 * Fills in the table with the given assignment tables.
	 */

    public void updateData(List assignmentTables) {

		// Old rows are cleared first, so each call replaces the table contents rather than
		// appending to them.
		this.clearRowData();
		
		// Every element must be a Table; any other type throws ClassCastException at the cast.
		for (Iterator iter = assignmentTables.iterator(); iter.hasNext();) {
		    Table table = (Table) iter.next();
		    
			Object[] row = new Object[]{
				table.getName(),
				table.getDescription()
			};
			
			// The Table itself travels with the row as its user object.
			Row tableRow = new Row(row, table);
			
			this.addRow(tableRow);
		}

		this.fireTableDataChanged();

    }

}
