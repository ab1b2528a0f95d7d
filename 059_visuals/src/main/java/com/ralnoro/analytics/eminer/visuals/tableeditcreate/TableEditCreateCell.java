/*
 * Table editor cell that builds a TableEditCreateDialog from its launcher's text and property
 * name.
 */
package com.ralnoro.analytics.eminer.visuals.tableeditcreate;

import com.ralnoro.analytics.eminer.visuals.TableEditorCell;

@SuppressWarnings("serial")
public class TableEditCreateCell extends TableEditorCell {

	@Override
	public void createTableEditor()
	{
		// Each call assigns a new dialog, reading the launcher's text at that moment.
		dialog = new TableEditCreateDialog(control, dialogLauncher.getText(), propertyName, false); 
	}
}
