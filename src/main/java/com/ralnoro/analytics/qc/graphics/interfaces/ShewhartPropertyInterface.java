/*
 * Integer codes in the 95000 block for join style, highlighting and legend display settings. Each
 * interface here uses its own thousand block, so dividing a code by 1000 gives its group; for
 * example, 95012 / 1000 = 95.
 */
package com.ralnoro.analytics.qc.graphics.interfaces;

public interface ShewhartPropertyInterface {
	
	int    JOIN_TYPE				   = 95000;
	int    JOIN_NONE                   = 95001;
	int    JOIN_LINES                  = 95002;
	int    JOIN_NEEDLES                = 95003;
	int    JOIN_BOXES                  = 95004;
	int    JOIN_STARS                  = 95005;
	
	int    DRAW_HIGHLIGHT              = 95006;
	int    DISPLAY_SUBGRPN_LEGEND      = 95007;
	int    DISPLAY_HIDDEN_LEGEND       = 95008;
	int    DISPLAY_CLIP_LEGEND         = 95009;
	int    DISPLAY_PAGE_LEGEND         = 95010;
	int    DISPLAY_PARM_LEGEND	    = 95011;
	int    DISPLAY_STAR_LEGEND	    = 95012;
	int    DISPLAY_FILL_LEGEND	        = 95013;
	int    DISPLAY_OUTLINE_LEGEND	    = 95014;
	int    DISPLAY_SYMBOL_LEGEND	    = 95015;
	int    DISPLAY_PHASE_MEAN_LEGEND	= 95016;
	

	 }
