/*
 * Integer codes 96000 to 96004 for box display settings, one value per constant.
 */
package com.ralnoro.analytics.qc.graphics.interfaces;

public interface BoxPropertyInterface {
	
	int    BOX_NOTCHES		 = 96000;
	int    BOX_FILL			 = 96001;
	int    BOX_SERIFS	     = 96002;
	int    BOX_TYPE		     = 96003;
	int    BOX_CONNECT       = 96004;

	
	}
