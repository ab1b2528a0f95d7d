package com.ralnoro.analytics.mfg.warranty.app.command;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.app.commons.Message;
import com.ralnoro.analytics.mfg.warranty.app.filter.DataSelectionImportDialog;
import com.ralnoro.analytics.mfg.warranty.app.filter.FilterListPanel;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.WarrantyAnalysisApplication;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.FilterWorkspaceProxy;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.ImportFilterResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Command to import a filter
 */
public class ImportFilterCommand extends ThreadedCommand {
	/** Parent panel */
	private FilterListPanel _panel;
	
	/** Select filters dialog */
	private DataSelectionImportDialog _dialog;
	
	/** Filters list */
	private List _dataSelectionsIds;
	
	/**
	 * Creates an instance of this command with the given parent panel
	 * @param panel parent panel
	 */
	public ImportFilterCommand(FilterListPanel panel) {
		_panel = panel;
	}
	
	/**
	 * Shows the import dialog, imports the chosen filters, and lists the ones that failed to
	 * import.
	 */
	protected void execute() throws Exception {
		FilterWorkspaceProxy filterProxy = WarrantyAnalysisApplication.getInstance()
							.getFilterWorkspace();
		
		//show a dialog to select the filters to import
		AppUtil.runSyncSWT(new Runnable() {
			public void run() {
				_dialog = new DataSelectionImportDialog(
						AppUtil.getActiveShell());
				_dialog.open();
			}
		});
		
		//if ok was clicked, get the list of filters to import
		if (_dialog.returnIsOK()) {
			_dataSelectionsIds = _dialog.getSelectedDataSelectionIds();
			// The list below is refreshed whenever OK was clicked, even when nothing was selected
			// or some imports failed.
			if (_dataSelectionsIds != null && !_dataSelectionsIds.isEmpty()) {
				
				//import selected filters
				List<ImportFilterResult> results = 
					filterProxy.importFilters(_dataSelectionsIds);
				
				//get the list of filterIds that were not successfully imported
				final ArrayList<ID> unsuccessful = new ArrayList<ID>();
				// Collect the source filter ids of the failed results so the dialog can map them
				// back to its filter objects.
				for(int i = 0, len = results.size(); i < len; i++){
					ImportFilterResult r = results.get(i);
					if(!r.isSucessful()){
						unsuccessful.add(r.getSourceFilterId());
					}
				}
				
				//if some filters could not be imported, show a warning to the user
				if (!unsuccessful.isEmpty()) {
					// The dialog's filter lookup and the message both run on the UI thread.
					AppUtil.runSyncSWT(new Runnable() {
						public void run() {
							//get the filters that were unsuccessfully imported
							List filters = _dialog.getFilters(unsuccessful);
							
							//there were filters that were
							//unsuccessfully imported, show a message
							//to the user
							Message.showDomainObjectListingMessage(
									RB.getStringResource("ImportFilterCommand.restrictedAccess.txt"),
									filters);
						}
	            	});
				}
			}
			
			//refresh the list
			_panel.refresh();
		}
	}
}
