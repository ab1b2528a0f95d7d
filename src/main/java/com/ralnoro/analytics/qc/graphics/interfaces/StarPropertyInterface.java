/*
 * Integer codes 98000 to 98004 for star type, fill, labels, circles and label type.
 */
package com.ralnoro.analytics.qc.graphics.interfaces;

public interface StarPropertyInterface {

	int    STAR_TYPE				   = 98000;
	int    STAR_FILL                   = 98001;
	int    STAR_LABELS                 = 98002;
	int    STAR_CIRCLES                = 98003;
	int    STAR_LABEL_TYPE             = 98004;
	
 }
