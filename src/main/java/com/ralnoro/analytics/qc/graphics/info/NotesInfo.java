package com.ralnoro.analytics.qc.graphics.info;

import java.util.Vector;

/** 
 * Contextual information about footnotes
 * 
 * This class is just a container for all of the notes info.
 */
public class NotesInfo {
	
	public boolean show; // show footnotes
	public boolean stylized; // is text stylized
	public int position; // notes position
	/**
	 * n is the number of notes; labels, glyphs and both attribute arrays are read at the same
	 * index.
	 */
	public int n; // number of labels
	public String [] labels;  // display labels
	public Vector[] labelAttributes;
	public String [] glyphs; // glyph labels
	public Vector[] glyphAttributes;

}
