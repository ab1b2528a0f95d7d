package com.ralnoro.analytics.cmpfuncetsmdl.visuals.me;

import com.ralnoro.analytics.cmpfuncetsmdl.data.ETSModelSummary;

/**
 * Allows the Summary Details to be accessed and populate the details
 * model object.
 */
public interface ETSModelAware extends ETSCleanup {
	
	/**
	 * Set the Summary Details DataModel that this pane will
	 * interact with.
	 */
	void setSasCodeSummary( ETSModelSummary dataModel);
	/**
	 * Return the Summary Details SasCode that this Component
	 * uses.
	 */
	ETSModelSummary getSasCodeSummary();
	
}
