/*
 * Integer codes 97000 to 97008 for inset settings. LABEL_TEXT and VALUE_TEXT lack the INSET prefix
 * but still sit in the same 97000 block.
 */
package com.ralnoro.analytics.qc.graphics.interfaces;

public interface InsetPropertyInterface {

	int    INSET_DISPLAY			   = 97000;
	int    INSET_POSITION              = 97001;
	int    INSET_FILL				   = 97002;
	int    INSET_SCROLLABLE            = 97003;
	int    LABEL_TEXT            = 97004;
	int    VALUE_TEXT            = 97005;
	int    INSET_BACKGROUND_COLOR     = 97006;
	int    INSET_BACKGROUND_OPACITY   = 97007;
	int    INSET_FONT                 = 97008;
	
	
	 }
