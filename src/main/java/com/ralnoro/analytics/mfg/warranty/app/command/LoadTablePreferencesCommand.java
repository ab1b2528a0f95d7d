package com.ralnoro.analytics.mfg.warranty.app.command;

import com.ralnoro.analytics.mfg.warranty.app.SWAPlugin;
import com.ralnoro.analytics.mfg.warranty.app.table.CustomTableViewer;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.AppUtilShared;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.TableColumn;

/**
 * Command to load any saved preferences for the given
 * table viewer.
 */
public class LoadTablePreferencesCommand extends ThreadedCommand {
	
	/** Table viewer */
	private CustomTableViewer _tableViewer;
	
	/** Table column used to sort the table */
	private TableColumn _tableCol;
	
	/**
	 * Creates an instance of this command with the given table viewer
	 * @param tableViewer table viewer
	 */
	public LoadTablePreferencesCommand(CustomTableViewer tableViewer) {
		_tableViewer = tableViewer;
	}

	protected void execute() throws Exception {
		//get the id used to store preferences for this viewer
		String tablePrefId = _tableViewer.getPreferencesKey();
		if (tablePrefId == null) {
			//no preferences for this viewer
			return;
		}

		IPreferenceStore prefs = SWAPlugin.getDefault().getPreferenceStore();
		String key;
		
		//load the list of visible columns
		key = tablePrefId + "VisibleColumns";
		String colIdsAsString = prefs.getString(key);
		if (! AppUtilShared.isEmpty(colIdsAsString)) {
			// For example, "3,1,4" becomes {3,1,4}.
			final int[] colIDs = parseColumnIDs(colIdsAsString);
			AppUtil.runSyncSWT(new Runnable() {
				public void run() {
					//specify visible columns
					_tableViewer.getColumnProvider().setVisibleColumns(colIDs);
				}
			});
		}		
		
		//load the sort column, if a column id was saved
		key = tablePrefId + "SortColumn";
		final String colId = prefs.getString(key);
		// A JFace preference store returns an empty string rather than null for a missing key, so
		// this lookup also runs when nothing was saved, and an unknown id leaves _tableCol null.
		if (colId != null) {
			AppUtil.runSyncSWT(new Runnable() {
				public void run() {
					_tableCol = _tableViewer.getTableColumnByID(colId);
				}
			});
			
			// _tableCol was set by the synchronous run above.
			if (_tableCol != null) {
				//load the sort direction
				key = tablePrefId + "SortDirection";
				int foundDir = prefs.getInt(key);
				// getInt returns 0 when no direction was saved, so the sort defaults to SWT.DOWN.
				if (foundDir == 0) {
					foundDir = SWT.DOWN;
				}
				
				//create a final variable to save the sort direction
				//required to refer that variable from a separate runSync method
				final int dir = foundDir;
				
				//sort the table
				AppUtil.runSyncSWT(new Runnable() {
					public void run() {
						_tableViewer.sort(_tableCol, dir);						
					}
				});
			}
		}
	}

	/**
	 * Parses the given string to extract the column ids
	 * @param colIdsAsString string with column ids separated
	 * by commas
	 * @return column ids
	 */
	private int[] parseColumnIDs(String colIdsAsString) {
		String[] colIdsAsArray = colIdsAsString.split(",");
		int[] colIds = new int[colIdsAsArray.length];
		for (int i=0; i<colIdsAsArray.length; i++) {
			// Entries are not trimmed, so "3, 1" or an empty entry throws NumberFormatException.
			colIds[i] = Integer.parseInt(colIdsAsArray[i]);
		}
		return colIds;
	}
}
