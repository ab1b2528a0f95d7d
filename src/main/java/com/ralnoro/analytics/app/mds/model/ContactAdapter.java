package com.ralnoro.analytics.app.mds.model;

import com.ralnoro.analytics.app.mds.i18n.TXT;
import com.ralnoro.analytics.avp.swing.table.model.AppTableModel;
import com.ralnoro.analytics.avp.swing.table.model.ChoiceList;
import com.ralnoro.analytics.avp.swing.table.model.Row;

import java.util.List;

import javax.swing.ButtonGroup;

/**
 * This class supplies table model for contacts.
 *
 */
public class ContactAdapter extends AppTableModel {

	/***
	 * Constructor for this class. Adds in the column names.
	 */
	public ContactAdapter() {

		// Define table columns
		addColumn(TXT.Performance_EMAIL, null, true);
		addColumn(TXT.Performance_ALERT, null, true);
		addColumn(TXT.Performance_JOB_STATUS, null, true);

    }
	
	/**
	 * Fills in the table with the given contacts (e-mail, alert, job status).
	 */
    public void updateData(List contacts) {

		this.clearRowData();
		
		ButtonGroup grp = new ButtonGroup();
		ChoiceList cell1;
		ChoiceList cell2;
		Object[] rowObj;
		// Each element must be a String[] with at least three entries. Entry 0 fills the e-mail
		// column, and entries 1 and 2 select YES or NO for alert and job status.
		for (int i = 0; i < contacts.size(); i++) {
			// Each cell gets its own ChoiceList, so a selection in one row never changes another
			// row.
			cell1 = new ChoiceList(new String[]{TXT.YES,TXT.NO});
			cell1.setSelectedItem(((String[])contacts.get(i))[1]);
			 
			cell2 = new ChoiceList(new String[]{TXT.YES,TXT.NO});
			cell2.setSelectedItem(((String[])contacts.get(i))[2]);

			rowObj = new Object[]{
					((String[])contacts.get(i))[0], 
					cell1, 
					cell2, 
				};
			this.addRow(new Row(rowObj));
		}
		this.fireTableDataChanged();
    }

}
