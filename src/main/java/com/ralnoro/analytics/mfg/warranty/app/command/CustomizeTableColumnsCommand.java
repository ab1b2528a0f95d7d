/*
 * Opens a table customization dialog on the UI thread and waits for it to close. The dialog is
 * seeded with the viewer's column provider and current column order. If the user confirms, the
 * dialog's selected column ids become the viewer's visible columns, applied synchronously on the
 * UI thread.
 */
package com.ralnoro.analytics.mfg.warranty.app.command;

import com.ralnoro.analytics.mfg.warranty.app.table.CustomTableViewer;
import com.ralnoro.analytics.mfg.warranty.app.table.TableCustomizationDialog;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;

/**
 * Customizes columns in a table viewer.
 */
public class CustomizeTableColumnsCommand extends ThreadedCommand {
		
	private CustomTableViewer _tableViewer;	
	private TableCustomizationDialog _dialog;
	
	public CustomizeTableColumnsCommand(CustomTableViewer tableViewer) {
		_tableViewer = tableViewer;
	}
	
	protected void execute() throws Exception {		
		Runnable runnable1 = new Runnable() {
			public void run() {		
				_dialog = new TableCustomizationDialog(AppUtil.getActiveShell(),					                    					                   
							_tableViewer.getColumnProvider(), _tableViewer.getTable().getColumnOrder());
				_dialog.open();		
			}					
		};
		AppUtil.runSyncSWT(runnable1);
						
		// The _dialog field is set by runnable1 before runSyncSWT returns, so it is non-null here.
		if (_dialog.returnIsOK()) {
			// perform whatever steps are necessary to update the view			
			Runnable runnable2 = new Runnable() {
				public void run() {
					_tableViewer.setVisibleColumns(_dialog.getSelectedColumnIds());
				}					
			};
			AppUtil.runSyncSWT(runnable2);						
		}	
	}	
	
}
