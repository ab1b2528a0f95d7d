package com.ralnoro.analytics.mfg.warranty.app.command;

import com.ralnoro.analytics.mfg.warranty.app.admin.DataSelectionsDefaultsDetailsPanel;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.WarrantyAnalysisApplication;

import java.util.List;

/**
 * This command refreshes the data sources list of DataSelectionsDefaultsDetailsPanel
 */
public class RefreshDataSelectionsDefaultsDataSourcesCommand extends ThreadedCommand {
	private DataSelectionsDefaultsDetailsPanel panel;
    
	/**
	 * Constructor
	 * @param p Panel for which data_sources_list content will be obtained
	 */
	public RefreshDataSelectionsDefaultsDataSourcesCommand(DataSelectionsDefaultsDetailsPanel p) {	   
       panel = p;
    }
   
    @Override
    protected void execute() throws Exception {    	
    	// Fetched on the worker thread; the list is final so the anonymous Runnable can capture it
    	// for the UI-thread update.
    	final List dataSources = WarrantyAnalysisApplication.getInstance().getFilterWorkspace().getDataSources();		
    	    	
		AppUtil.runSyncSWT(new Runnable() {
			public void run() {   
				panel.setDataSources(dataSources);
			}
		});
    }
}
