/*
 * Builds a default data selection for the data type chosen in the admin panel. It asks the filter
 * workspace for that type's default attribute values and wraps them in a new DataSelection for the
 * filter workspace. It then hands the selection to the panel inside an AppUtil.runSyncSWT
 * runnable.
 */
package com.ralnoro.analytics.mfg.warranty.app.command;

import com.ralnoro.analytics.mfg.warranty.app.admin.AdminDataSelectionDetailsPanel;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.WarrantyAnalysisApplication;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldHolder;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataSelection;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataType;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.FilterWorkspaceProxy;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.WorkspaceFlag;

public class RefreshDataSelectionDefaultsCommand extends ThreadedCommand {
	private AdminDataSelectionDetailsPanel panel;
	
	/**
	 * Constructor
	 * @param p Panel for which data selection parameters are to be obtained
	 */
	public RefreshDataSelectionDefaultsCommand(AdminDataSelectionDetailsPanel p) {	   
       panel = p;
    }
   
    @Override
    protected void execute() throws Exception {  
		// The selected type is read first because it drives both the server call and the
		// DataSelection's selection type, which keeps the two consistent with each other.
		DataType dataType = panel.getSelectedDataType();		
		
		//get defaults from server
		FilterWorkspaceProxy proxy = WarrantyAnalysisApplication.getInstance().getFilterWorkspace();		
		InputFieldHolder holder = proxy.getDataSelectionAttributeDefaultValues(dataType);      
		
		//create DataSelection and set its values
		final DataSelection dataSelection = new DataSelection(dataType.getDataSelectionType(), WorkspaceFlag.FILTER_WORKSPACE);
		dataSelection.setDataType(dataType);
		// The holder's members become the selection's input fields, so the panel shows the server
		// defaults for every attribute the server returned.
		dataSelection.setInputFields(holder.getMembers());		
		
		AppUtil.runSyncSWT(new Runnable() {
			public void run() {   
				panel.setDataSelection(dataSelection);
			}
		});
    }
    
	private DataSelection dataSelection = null;
}
