/*
 * String action names for chart commands. Each one begins with SHEWHART, and ACTION_SHEWHART is
 * exactly that prefix, so a startsWith test against it matches every action here.
 */
package com.ralnoro.analytics.qc.graphics.interfaces;

public interface ShewhartActionInterface {
	
	String ACTION_SHEWHART     		   = "SHEWHART";
	String ACTION_NEEDLES     		   = "SHEWHART_NEEDLES";
	String ACTION_ANNOTATE     		   = "SHEWHART_ANNOTATE";
	
	String ACTION_DRILLDOWN 	       = "SHEWHART_DRILLDOWN";
	String ACTION_COPY			       = "SHEWHART_COPY";
	
	String ACTION_SAVE_AS_IMAGE        = "SHEWHART_SAVE_AS_IMAGE";
	String ACTION_SAVE_AS_IMAGE_MAP    = "SHEWHART_SAVE_AS_IMAGE_MAP";
	String ACTION_SAVE_AS_XML          = "SHEWHART_SAVE_AS_XML";
	
	String ACTION_PRINT  		   	   = "SHEWHART_PRINT";

}
