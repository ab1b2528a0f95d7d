/*
 * Fetches every analysis type and the warranty types from the analysis manager, then drops
 * analysis types whose report group is not MAIN. Both lists are built in execute before
 * AppUtil.runSyncSWT is called, so the runnable only passes finished lists to the options panel.
 */
package com.ralnoro.analytics.mfg.warranty.app.command;

import com.ralnoro.analytics.mfg.warranty.app.admin.AnalysisOptionsDetailsPanel;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AnalysisManagerProxy;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AnalysisType;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.ReportGroupType;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.WarrantyAnalysisApplication;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RefreshAnalysisOptionsDetailsPanelCommand extends ThreadedCommand {
	private AnalysisOptionsDetailsPanel panel;
	
	/**
	 * Constructor
	 * @param p the panel to fill with warranty and analysis types
	 */
	public RefreshAnalysisOptionsDetailsPanelCommand(AnalysisOptionsDetailsPanel p) {	   
       panel = p;
    }
   
    @Override
    protected void execute() throws Exception {
    	AnalysisManagerProxy analysisProxy = WarrantyAnalysisApplication.getInstance().getAnalysisManager();    	
    	final List allAnalysisTypes = analysisProxy.getAnalysisTypes();
    	// The lists are declared final so the anonymous Runnable can capture them; only the
    	// filtered analysis types reach the panel.
    	final List mainAnalysisTypes = removeEIAnalysisTypes(allAnalysisTypes);
    	final List warrantyTypes = analysisProxy.getWarrantyTypes();
    	AppUtil.runSyncSWT(new Runnable() {
    		public void run() {   
    			panel.setInitialData(warrantyTypes, mainAnalysisTypes);    			
    		}
    	});    	    	
    }
    
    // Keeps only the analysis types of the MAIN report group
    private List removeEIAnalysisTypes(List analysisTypes) {
    	List result = new ArrayList();
    	// A null list from the server gives an empty result rather than null, so the panel gets a
    	// list either way.
    	if (analysisTypes != null) {
    		Iterator analysisTypesIterator = analysisTypes.iterator();
    		while(analysisTypesIterator.hasNext()) {
    			AnalysisType analysisType = (AnalysisType)analysisTypesIterator.next();
    			// Constant-first equals means a type with a null report group fails the test and
    			// is dropped instead of throwing; a non-AnalysisType element would fail the cast
    			// above.
    			if (ReportGroupType.MAIN.equals(analysisType.getReportGroup())) {
    				result.add(analysisType);
    			}
    		}
    	}
		return result;
	}
}
