/*
 * Integer codes in the 99000 block for margin plot settings: positions at 99001 and 99002, plot
 * types from 99003 to 99011, and display switches at 99012 and 99013.
 */
package com.ralnoro.analytics.qc.graphics.interfaces;

public interface MarginPlotPropertyInterface {
	
	int     DUMMY					 = 99000; 
	int     POSITION_LTM		     = 99001; 
	int     POSITION_RTM			 = 99002;
	
	int     TYPE_BOX			     = 99003;
	int     TYPE_SKELETAL		     = 99004;
	int     TYPE_SCHEMATIC			 = 99005;
	int     TYPE_SCHEMATICID	     = 99006;
	int     TYPE_SCHEMATICIDFAR	     = 99007;
	int     TYPE_HISTOGRAM		     = 99008;
	int     TYPE_TABLE			     = 99009;
	int     TYPE_DIGIDOT		     = 99010;
	int     TYPE_NONE			     = 99011;
	
	int     DISPLAY_LTMPLOT          = 99012;
	int     DISPLAY_RTMPLOT          = 99013;
	
	}
