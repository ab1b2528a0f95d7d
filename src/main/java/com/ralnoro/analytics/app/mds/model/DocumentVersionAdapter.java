/*
 * Lists document versions as name and creation-date rows, keeping each ContentInterface as the
 * row's user object. If one version fails, the error goes to an ExceptionListener and that row is
 * skipped, while the others still load.
 */
package com.ralnoro.analytics.app.mds.model;

import com.ralnoro.analytics.app.mds.MDSApp;
import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.avp.app.App;
import com.ralnoro.analytics.avp.i18n.BaseERR;
import com.ralnoro.analytics.avp.swing.table.model.AppTableModel;
import com.ralnoro.analytics.avp.swing.table.model.Row;
import com.ralnoro.analytics.avp.util.ExceptionListener;
import com.ralnoro.services.information.metadata.ContentInterface;

import java.text.DateFormat;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class DocumentVersionAdapter extends AppTableModel {

	// Instance

	/***
	 * Constructor for this class. Adds in the column names.
	 */
	public DocumentVersionAdapter() {

		// Define table columns
		addColumn(RB.getString("VersionAdapter.version.name.txt"));
		addColumn(RB.getString("VersionAdapter.create.date.txt"));

	}
	public boolean isDelete() {
		return false;
	}
	
	/**
	 * Fills in the table with the given document versions.
	 */
	public void updateData(List versionList) {

		// Earlier rows are cleared, so the list replaces the table contents.
		this.clearRowData();

		for (Iterator iter = versionList.iterator(); iter.hasNext();) {
			ContentInterface content = (ContentInterface) iter.next();
				try{
					String versionName = content.getName();
					// The application frame must be an MDSApp, or the cast throws and the error
					// handler below reports it.
					Locale locale =((MDSApp)App.getAppFrame()).getLocale();  
					// Both date and time use the MEDIUM style for the frame's locale, and a new
					// formatter is built for each row.
					DateFormat dateFormatter = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, locale);
		            // Format the date in the application's locale
					String versionCreateDate = dateFormatter.format(content.getCreateDate()).toString();
	
					Object[] rowData = new Object[] {
						versionName, versionCreateDate };
					this.addRow(new Row(rowData, content));
				} catch (Throwable e) {
					String msg = BaseERR.GENERAL;
					ExceptionListener expl = new ExceptionListener();
					expl.exceptionThrown(msg, e);
				}		
		}
		this.fireTableDataChanged();
	}
}
