/*
 * Integer codes for control limit display, fill color and opacity settings, all within the 93000
 * block.
 */
package com.ralnoro.analytics.qc.graphics.interfaces;

public interface ControlLimitsPropertyInterface {
	
	int    LIMITS_DISPLAY_INFILL    = 93000;
	int    LIMITS_DISPLAY_OUTFILL   = 93001;
	int    LIMITS_DISPLAY_ALL       = 93002;
	int    LIMITS_DISPLAY_LINES     = 93003;
	int    LIMITS_DISPLAY_LABELS    = 93004;
	int    LIMITS_DISPLAY_SIGMAS    = 93005;

	
	/**
	 * The test codes pick up at 93010, so 93006 through 93009 are not assigned in this interface.
	 */
	int    LIMITS_DISPLAY_TEST_SEGMENTS = 93010;
	int    LIMITS_DISPLAY_TEST_LABELS   = 93011;
	
	int    LIMITS_INFILL_COLOR	    = 93012;
	int    LIMITS_INFILL_OPACITY	= 93013;
	int    LIMITS_OUTFILL_COLOR	    = 93014;
	int    LIMITS_OUTFILL_OPACITY	= 93015;
	
	}
