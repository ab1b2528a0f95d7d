package com.ralnoro.analytics.mfg.warranty.app.command;

import com.ralnoro.analytics.mfg.warranty.app.SWAPlugin;
import com.ralnoro.analytics.mfg.warranty.app.table.ColumnInfo;
import com.ralnoro.analytics.mfg.warranty.app.table.CustomTableViewer;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;

import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

/**
 * Saves displayed table columns and sort order to users preferences.
 * This command should be run on a thread.
 * 
 *
 */
public class SaveTablePreferencesCommand extends ThreadedCommand {
	private CustomTableViewer _tableViewer;
	private int _sortDir;
	private Object _sortColData;
	
	/**
	 * Constructor
	 * @param tableViewer viewer with columns in use and sort order
	 */
	public SaveTablePreferencesCommand(CustomTableViewer tableViewer) {
		_tableViewer = tableViewer;
	}
	
	@Override
	protected void execute() throws Exception {
		// Update preferences with the new columns and sort order
		String tablePrefId = _tableViewer.getPreferencesKey();
		
		// A table without a preferences key saves nothing: not its columns and not its sort order.
		if(tablePrefId != null) {
			IPreferenceStore prefs = SWAPlugin.getDefault().getPreferenceStore();
		
			// Add the new value as a comma separated string
			List columns = _tableViewer.getColumnProvider().getAllColumnInfo();
			
			// Visible column ids are joined in column order. For columns a, b, c with b hidden,
			// the value is "a,c".
			StringBuffer val =  new StringBuffer();
			Iterator iter = columns.iterator();
			
			while(iter.hasNext()) {
				ColumnInfo column = (ColumnInfo) iter.next();
				if(column.isVisible()) {
					val.append(column.getId());
					if(iter.hasNext()) {
						val.append(",");
					}
				}
			}
			// Each key is the table key plus a suffix. For the table key "claims", this gives
			// "claimsVisibleColumns".
			String key = tablePrefId +
									"VisibleColumns";
			
			prefs.setValue(key, val.toString());
			
			// Update preferences with the new table sort column
			// Read the sort state on the SWT display thread
			AppUtil.runSyncSWT(new Runnable() {
				@Override
				public void run() {
					Table table = _tableViewer.getTable();
					if(!table.isDisposed()) {
						TableColumn sortCol = table.getSortColumn();
						if(sortCol != null) {
							_sortColData = sortCol.getData();
							_sortDir = table.getSortDirection();
						}
					}
				}
			});
			
			// The sort keys are written only when the table has a sort column and is not disposed.
			// Otherwise the sort values saved earlier stay as they were.
			if(_sortColData != null) {
				key = tablePrefId + 
						"SortColumn";
				// The sort column's data must be a String, or this throws ClassCastException.
				prefs.setValue(key, (String) _sortColData);
			
				key = tablePrefId + 
						"SortDirection";
				prefs.setValue(key, _sortDir);
			}
		}
	}
}
