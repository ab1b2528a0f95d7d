package com.ralnoro.analytics.qc.graphics.info;

/**
 * OverlayInfo
 *
 * This is the overlay information: the overlay control options that are not
 * part of the overlay data.
 *
 */
public class OverlayInfo {

	public boolean show;            // show the overlay plot
	public boolean clip;            // clip symbol to axis range
	public String title;            // legend overlay title
	/**
	 * varN is the number of variables in use for varList and the per-variable arrays below, which
	 * are read at the same index.
	 */
	public int varN;        // number of data variables
	public String[] varList;        	// data variable list
	public boolean[] markers;       // draw markers for each plot variable
	public boolean[] connect;       // connect plot variable points
	public int[] markerIndex;       // marker index
	public int[] markerColorIndex;  // marker color index
	public int[] lineColorIndex;    // line color index
	public boolean markerWeightNormal; // legend marker weight "normal"
	public boolean joinWeightNormal; // legend join weight "normal"
	/**
	 * HTML tip and ID variable lists, indexed like varList.
	 */
	public String[] overlayHTMLVarList;       	// overlay HTML Tip variable list 
	public String[] idVarList;        	// overlay ID variable list 
}
