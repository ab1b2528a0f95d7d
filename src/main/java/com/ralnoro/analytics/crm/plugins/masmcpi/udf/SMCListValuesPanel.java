package com.ralnoro.analytics.crm.plugins.masmcpi.udf;

import com.ralnoro.analytics.crm.app.udf.LibraryDataProvider;
import com.ralnoro.analytics.crm.app.udf.ListValuesPanel;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.ImportListValuesCommand;

/**
 * Manual list panel whose import action runs ImportListValuesCommand against this panel.
 */
public class SMCListValuesPanel extends ListValuesPanel {
	/**
	 * Creates the panel.
	 * @param libraryProvider the <code>LibraryDataProvider</code> object.
	 */
	public SMCListValuesPanel(LibraryDataProvider libraryProvider) {
		super(libraryProvider);
	}

	/**
	 * Uses the <code>SMCImportListValuesDialog</code> dialog to import list values from a table.
	 */
	protected void onImport() {
		// A new command is made for each import, with this panel as its target.
		ImportListValuesCommand cmd = new ImportListValuesCommand();
		cmd.execute(this);
	}
}
