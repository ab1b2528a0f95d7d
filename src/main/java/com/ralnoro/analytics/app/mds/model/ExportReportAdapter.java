package com.ralnoro.analytics.app.mds.model;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.avp.swing.table.model.AppTableModel;
import com.ralnoro.analytics.avp.swing.table.model.RadioChoice;
import com.ralnoro.analytics.avp.swing.table.model.Row;

import java.util.Iterator;
import java.util.List;

import javax.swing.ButtonGroup;

public class ExportReportAdapter extends AppTableModel {

	// Instance

	private boolean multipleSelection = false;
	
	/***
	 * Constructor for this class. Adds in the column names.
	 */
	public ExportReportAdapter() {

		// Define table columns
		addColumn(RB.getString("PublishedObjectsAdapter.Select.txt"), INIT_RADIO, true);
		addColumn(RB.getString("Report.export.format.txt"));

	}
	
	/**
	 * Fills in the table with the given export formats.
	 */
	public void updateData(List formats) {

		this.clearRowData();
		
		String format = null;
		// All radio choices share one group, so at most one format can be selected.
		ButtonGroup group1 = new ButtonGroup();

		for (Iterator iter = formats.iterator(); iter.hasNext();) {
			format = (String) iter.next();
			RadioChoice choose = new RadioChoice(group1);
			// "PDF" is preselected only on an exact, case-sensitive match; if it is absent,
			// nothing starts selected.
			if(format.equals("PDF")) {
				// Set PDF as the default value
				choose.setSelected(true);
			}
			
			Object[] rowData = new Object[] { choose, format };
			// The format string itself is the row's user object.
			this.addRow(new Row(rowData, format));
		}

		this.fireTableDataChanged();
	}

	public boolean isMultipleSelection() {
		return multipleSelection;
	}

	public void setMultipleSelection(boolean multipleSelection) {
		this.multipleSelection = multipleSelection;
	}
 
	
	
}
