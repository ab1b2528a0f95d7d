/*
 * Integer codes 94000 to 94002 for panel count, clipping and secondary display.
 */
package com.ralnoro.analytics.qc.graphics.interfaces;

public interface LayoutPropertyInterface {
	
	int    NPANEL		   = 94000;
	int    CLIP		       = 94001;
	int    DISPLAY_SECONDARY = 94002;
	
	}
