package com.ralnoro.analytics.qc.graphics.info;

import java.util.Vector;

/**
 * Represents the information for a single limit
 *
 * This class defines the limit line's label, visibility, line type, and
 * limits by index
 */
public class LimitsInfo {
	
	public String type;          // type of limit
	public boolean show;         // should limit be displayed
	public boolean showLabels;   // should limit labels be displayed
	public int nDec;             // decimal places in label
	public int lineType;         // line type
	public int median;           // median setting
	/**
	 * limit and label describe one fixed limit; indices carries a limit and label for each index
	 * value.
	 */
	public Object limit;        // single value limit
	public String label;        // single limit label
	public Vector labelAttributes;
	public String glyphLabel;        // single glyph limit label
	public Vector glyphLabelAttributes;
	public IndexInfo[] indices;  // list of limits controlled by index variable

}
