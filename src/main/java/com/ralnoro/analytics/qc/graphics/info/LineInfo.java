package com.ralnoro.analytics.qc.graphics.info;

/**
 * Information about one or more reference lines
 */
public class LineInfo {
	public boolean showLines;   // draw reference line
	public boolean showLabels;  // label the reference line
	public int labelPosition;   // position of the label
	public int labelWhen;       // when to label the reference lines
	/**
	 * n is the line count, and values, vars, labels and fixed are parallel arrays read at the same
	 * index.
	 */
	public int n;               // number of lines described by this structure
	public Object[] values;     // values of the lines
	public Object[] vars;           // var
	public String[] labels;     // labels of the lines
	public boolean[] fixed;     // fixed line flags

}
