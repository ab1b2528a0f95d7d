/*
 * Turns a list of contacts into table rows, each holding an email address and two Yes/No choice
 * lists that show whether the contact gets alerts and job-status messages. updateData replaces all
 * rows and then notifies listeners once.
 */
package com.ralnoro.analytics.app.mds.model;

import com.ralnoro.analytics.app.mds.i18n.TXT;
import com.ralnoro.analytics.avp.swing.table.model.AppTableModel;
import com.ralnoro.analytics.avp.swing.table.model.ChoiceList;
import com.ralnoro.analytics.avp.swing.table.model.Row;
import com.ralnoro.analytics.modelmanager.metadata.ContactVO;

import java.util.List;

public class ContactAdapter extends AppTableModel {
	private static final long serialVersionUID = 310L;
	
	public ContactAdapter() {
		addColumn(TXT.Performance_EMAIL, null, true);
		addColumn(TXT.Performance_ALERT, null, true);
		addColumn(TXT.Performance_JOB_STATUS, null, true);	
	}
	
	public void updateData(List<ContactVO> contacts) {
		clearRowData();
		for (int i = 0; i < contacts.size(); i++) {
			// A new ChoiceList is built for each row and each column, so changing one contact's
			// choice does not move another's. A contact with sendAlert true starts on YES.
			ChoiceList alertCombo = new ChoiceList(new String[] {TXT.YES, TXT.NO});
			String alertString = (contacts.get(i).sendAlert) ? TXT.YES : TXT.NO;
			alertCombo.setSelectedItem(alertString);
			ChoiceList statusCombo = new ChoiceList(new String[] {TXT.YES, TXT.NO});
			String statusString = (contacts.get(i).sendJobStatus) ? TXT.YES : TXT.NO;
			statusCombo.setSelectedItem(statusString);
			Object[] rowData = { contacts.get(i).email, alertCombo, statusCombo};
			addRow(new Row(rowData));
		}
		fireTableDataChanged();
	}
}
