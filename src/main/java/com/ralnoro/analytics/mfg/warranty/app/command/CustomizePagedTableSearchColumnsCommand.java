/*
 * Lets the user choose which table columns appear in a paged table's search. It builds two lists
 * from the panel, all columns and the currently selected ones, keeping only visible columns that
 * have at least one search option. It then opens a customization dialog on the SWT UI thread and
 * waits for it to close. If the user confirms, the dialog's chosen columns are written back to the
 * panel, again synchronously on the UI thread.
 */
package com.ralnoro.analytics.mfg.warranty.app.command;

import com.ralnoro.analytics.mfg.warranty.app.table.paged.PagedTableSearchCustomizationDialog;
import com.ralnoro.analytics.mfg.warranty.app.table.paged.PagedTableSearchPanel;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.DefaultTableColumnMetadata;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CustomizePagedTableSearchColumnsCommand extends BaseCommand {
	
	private PagedTableSearchPanel panel;
		
	private PagedTableSearchCustomizationDialog dialog;
	
	private List colMeta;
	
	private List selectedColMeta;
		
	public CustomizePagedTableSearchColumnsCommand(PagedTableSearchPanel p) {
		this.panel = p;				
	}			
	
	protected void execute() throws Exception {	
		colMeta = new ArrayList();
		List tempColMeta = panel.getTableMetadata().getColumnMetadata();
		Iterator i = tempColMeta.iterator();
		
		while (i.hasNext()) {
			
			DefaultTableColumnMetadata col = (DefaultTableColumnMetadata) i.next();
			// Hidden columns and columns with an empty search-option list are dropped, so the
			// dialog only offers visible, searchable columns.
			if (col.getSearchOptions().size() > 0 && col.isVisible())
				colMeta.add(col);
		}
				
		selectedColMeta = new ArrayList();
		List tempSelectedColMeta = panel.getSelectedColumnMetadata();
		i = tempSelectedColMeta.iterator();
		
		while (i.hasNext()) {
			
			DefaultTableColumnMetadata col = (DefaultTableColumnMetadata) i.next();
			// The same test is applied to the selected list, so a hidden or unsearchable column
			// that was selected is not handed to the dialog.
			if (col.getSearchOptions().size() > 0 && col.isVisible())
				selectedColMeta.add(col);
		}
		
		
		Runnable openDialogRunnable = new Runnable() {
			public void run() {		
				dialog = new PagedTableSearchCustomizationDialog(AppUtil.getActiveShell(), colMeta, selectedColMeta);
				dialog.open();		
			}					
		};
		AppUtil.runSyncSWT(openDialogRunnable);
		
		// The dialog field is assigned inside a synchronous UI-thread run, so it is already set
		// when it is read here, after open has returned.
		if (dialog.returnIsOK()) {
			// perform whatever steps are necessary to update the view			
			Runnable updateTableRunnable = new Runnable() {
				public void run() {
					panel.setSelectedColumnMetadata(dialog.getSelectedColumns());
				}					
			};
			AppUtil.runSyncSWT(updateTableRunnable);						
		}	
	}

}
