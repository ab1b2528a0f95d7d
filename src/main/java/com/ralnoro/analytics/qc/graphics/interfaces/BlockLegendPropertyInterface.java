/*
 * Integer codes for block legend and phase box display settings, numbered one after another from
 * 92000 to 92012 so no two constants here share a value.
 */
package com.ralnoro.analytics.qc.graphics.interfaces;

public interface BlockLegendPropertyInterface {
	
	int     LEGEND_DISPLAY		 = 92000;
	int     LEGEND_POSITION	     = 92001;
	int     VARIABLE_DISPLAY	 = 92002;
	int     LABEL_DISPLAY		 = 92003;
	int     LABEL_POSITION	     = 92004;
	int     REF_DISPLAY			 = 92005;
	int     REF_FILL			 = 92006;
	int     LEGEND_FILL			 = 92007;
	
	int     PHASE_BOX	         = 92008;
	int     PHASE_BOX_FILL	     = 92009;
	int     PHASE_BOX_LABEL	     = 92010;
	int     PHASE_BOX_CONNECT	 = 92011;
	int     PHASE_BREAK	         = 92012;
	}
