/*
 * Lists milestone action results as rows of name, four-up ancestor, three-up ancestor, parent,
 * status and entity URL. All cells are read-only. A null entry becomes a warning row, and an entry
 * whose lookup throws is reported and left out.
 */
package com.ralnoro.analytics.app.mds.model;

import com.ralnoro.analytics.app.mds.i18n.TXT;
import com.ralnoro.analytics.avp.i18n.BaseERR;
import com.ralnoro.analytics.avp.swing.table.model.AppTableModel;
import com.ralnoro.analytics.avp.swing.table.model.Row;
import com.ralnoro.analytics.avp.util.ExceptionListener;
import com.ralnoro.analytics.modelmanager.metadata.MilestoneActionInterface;

import java.util.Iterator;
import java.util.List;

public class LifeCycleResultsToTableModelAdapter extends AppTableModel {

	/***
	 * Constructor for this class. Adds in the column names.
	 */
	public LifeCycleResultsToTableModelAdapter() {

		// Define table columns
		addColumn(TXT.NAME);
		addColumn(TXT.TASK);
		addColumn(TXT.VERSION);
		addColumn(TXT.MILESTONE);
		addColumn(TXT.STATUS);
		addColumn(TXT.PATH);
	}
	
	public boolean isCellEditable(int row,int column) {
		// This override makes every cell read-only, whatever the column setup says.
		return false;
	}
	
	/**
	 * Display table with information from the milestone action objects.
	 */
	public void updateData (List mmobj) {

		this.clearRowData();

		for (Iterator iter = mmobj.iterator(); iter.hasNext();) {

			MilestoneActionInterface obj = (MilestoneActionInterface)iter.next();
			if(obj==null) {
				// The placeholder fills only the first three cells, and its user object is null.
				Object[] rowData = new Object[] {TXT.WARNING_OBJECT_NOT_FOUND,"",""};
				this.addRow(new Row(rowData, obj));
			} else {
				try {
					// The path is walked through getParent: four steps up gives the second cell,
					// three steps up the third, and the direct parent the fourth. A missing
					// ancestor throws and drops the row.
					Object[] rowData = new Object[] { obj.getName(), obj.getParent().getParent().getParent().getParent().getName(), obj.getParent().getParent().getParent().getName(), obj.getParent().getName(), obj.getStatus(), obj.getEntityURL() };
					this.addRow(new Row(rowData, obj));
				} catch (Throwable e) {
					// The failure is reported through an ExceptionListener, and the loop goes on
					// with the next entry.
					String msg = BaseERR.GENERAL;
					ExceptionListener expl = new ExceptionListener();
					expl.exceptionThrown(msg, e);
				}
			}
		}

		// One change event is fired after all entries are processed.
		this.fireTableDataChanged();
	}
}
