/*
 * Table model that lists templates as rows holding a running number, the template name and a
 * yes/no reserved flag, and each row keeps its TemplateDTO with it. The constructor sets up the
 * three columns, and updateData clears and refills the rows and then notifies listeners once.
 */
package com.ralnoro.analytics.app.mds.template.editor.models;

import com.ralnoro.analytics.app.mds.MDSApp;
import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.template.editor.i18n.TemplateText;
import com.ralnoro.analytics.avp.app.App;
import com.ralnoro.analytics.avp.i18n.BaseERR;
import com.ralnoro.analytics.avp.swing.table.model.AppTableModel;
import com.ralnoro.analytics.avp.swing.table.model.Row;
import com.ralnoro.analytics.avp.util.ExceptionListener;
import com.ralnoro.modelmanager.domain.TemplateDTO;

import java.text.DateFormat;
import java.util.List;
import java.util.Locale;

public class FileTableAdapter extends AppTableModel {
	public FileTableAdapter(){
		addColumn(TemplateText.TABLE_COLUMN_NO);
		addColumn(TemplateText.TABLE_COLUMN_NAME);
		addColumn(TemplateText.TABLE_COLUMN_RESERVED);
	}
	/**
	 * Replaces the table rows with the supplied templates.
	 * @param contentList List of Templates
	 */
	public void updateData(List<TemplateDTO> contentList) {
		clearRowData();
		for (int i = 0; i < contentList.size(); i++) {
			try {
				TemplateDTO content = contentList.get(i);
				String fileName = content.getName();
				Locale locale = ((MDSApp)App.getAppFrame()).getLocale();
				DateFormat df = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, locale);
				// The number column shows the 1-based list position, so the third template shows
				// 3, and the reserved flag appears as a localized yes or no text.
				Object[] rowData = new Object[] { i+1, 
						fileName,
						((content.reserved)? RB.getString("common_yes.txt"): RB.getString("common_no.txt"))};
				addRow(new Row(rowData, content));
			}
			catch(Throwable e){
				String msg = BaseERR.GENERAL;
				new ExceptionListener().exceptionThrown(msg, e);
			}
		}
		// This fires once after the loop, even when some rows failed or the list was empty.
		fireTableDataChanged();
	}
}
