package com.ralnoro.analytics.mfg.warranty.app.export;

import com.ralnoro.analytics.mfg.warranty.app.table.CustomTableViewer;

/**
 * Indicates that the class has a table to operate with for the Export to
 * Spreadsheet functionality
 */
public interface ISpreadsheetExportable {
	
	/**
	 * This method is for the class to return a CustomTableViewer that contains the necessary data to export to a spreadsheet.
	 * 
	 * @return CustomTableViewer
	 */
	CustomTableViewer getExportableTable();
	
}
