package com.ralnoro.analytics.qc.graphics.info;

import java.text.AttributedString;
import java.util.Vector;

/**
 * Contextual information about a legend entry
 */
public class EntryInfo {
	
	public int type;                // entry type
	public String label;           // entry label
	/**
	 * labelAttributes and labelAS hold styled forms of label; each stays null until set.
	 */
	public Vector labelAttributes;
	public AttributedString labelAS;
	public int index;               // entry index value
	public int marker;              // entry marker
	public boolean visible;         // entry visibility
	public boolean bold;            // entry bold
	/**
	 * name of the marker element
	 */
	public String markerElement;

}
