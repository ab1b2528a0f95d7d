/*
 * Reads the panel's current data source and makes two filter-workspace calls, one for PRODUCT data
 * types and one for CLAIM data types. Both lists are then handed to the panel together in one
 * AppUtil.runSyncSWT runnable.
 */
package com.ralnoro.analytics.mfg.warranty.app.command;

import com.ralnoro.analytics.mfg.warranty.app.admin.DataSelectionsDefaultsDetailsPanel;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.WarrantyAnalysisApplication;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataSelectionType;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataSource;

import java.util.List;

public class RefreshDataSelectionsDefaultsDataTypesCommand extends ThreadedCommand {
	private DataSelectionsDefaultsDetailsPanel panel;
	
	/**
	 * Constructor
	 * @param p the panel
	 */
	public RefreshDataSelectionsDefaultsDataTypesCommand(DataSelectionsDefaultsDetailsPanel p) {	   
       panel = p;
    }
   
    @Override
    protected void execute() throws Exception {    	
    	DataSource dataSource = panel.getDataSource();
    	final List productDataTypes = WarrantyAnalysisApplication.getInstance().getFilterWorkspace().getDataTypes(dataSource, DataSelectionType.PRODUCT);
		// CLAIM types are what the panel receives as its event data types, in the second argument
		// of setDataTypes.
		final List eventDataTypes = WarrantyAnalysisApplication.getInstance().getFilterWorkspace().getDataTypes(dataSource, DataSelectionType.CLAIM);
		
    	AppUtil.runSyncSWT(new Runnable() {
			public void run() {   
				panel.setDataTypes(productDataTypes, eventDataTypes);
			}
		});
    }
}
