package com.ralnoro.analytics.qc.graphics.info;

import java.util.Vector;

/**
 * Contextual information regarding a inset
 */
public class InsetInfo {
	
	/**
	 * nEntry is the number of entries used in the per-entry arrays below: labels, values, their
	 * glyph and attribute forms, title, separator and fill.
	 */
	public int nEntry; // number of entries
	public boolean frame; // show a frame around the inset
	public String header; // custom header
	public String position; // one of the position keywords
	/**
	 * Used with refPoint when position is free.
	 */
	public double x, y;   // free positions
	public String refPoint; // used with the above
	public char alignLabel; // alignment label
	public char alignValue; // alignment value
	public int rows; // rows in two dimensional inset
	public int cols; // cols in two dimensional inset
	public int layoutType; // layout type
	public int frameType; // frame type
	public double opacity; // background opacity
	public double headerOpacity; // opacity of the header
	public boolean padding; // use internal padding
	public boolean compress; // compress table
	public boolean smallFont; // use a smaller font
	public String [] labels; // entry labels
	/**
	 * Brackets on the name give the same type as Vector[].
	 */
	public Vector labelAttributes[]; // attributes of labels
	public String [] glyphLabels; // glyph labels
	public String [] values; // value labels
	public String [] glyphValues; // glyph value labels
	public Vector[] glyphLabelAttributes; // attributes of glyph labels
	public Vector[] valueAttributes; // attributes of values
	public Vector[] glyphValueAttributes; // attributes of glyph values
	public boolean[] title; // entry type title
	public boolean[] separator; // entry is horizontal separator
	public boolean[] fill; // fill area
}
