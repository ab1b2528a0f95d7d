/*
 * Holds per-column layout settings for a tree: widths, alignments, column types, optional tooltip
 * flags and an optional map from column index to hyperlink resolver. Every constructor chains to
 * the three-array one, which also sums the widths into the total width. Tooltip and resolver
 * lookups give false or null when their optional data was not supplied.
 */
package com.ralnoro.analytics.mo.common.table;

import java.util.HashMap;

public class TreeMetadata {
	private int totalWidth;
	private int[] columnWidths;
	private int[] columnAlignments;
	private ColumnType[] columnTypes;
	private boolean[] showTooltips;
	private HashMap conditionalHyperlinkResolverMap;
	
	
	public TreeMetadata(int[] columnWidths, int[] columnAlignments, ColumnType[] columnTypes ) {
		this.columnWidths = columnWidths;
		this.columnAlignments = columnAlignments;
		this.columnTypes = columnTypes;
		// The total is fixed here from the constructor's widths; for example, widths {120, 80, 40}
		// give 240.
		for(int i = 0; i < columnWidths.length; i++){
			this.totalWidth += columnWidths[i];
		}
	}
	public TreeMetadata(int[] columnWidths, int[] columnAlignments, ColumnType[] columnTypes, boolean[] showTooltips) {
	   this(columnWidths, columnAlignments, columnTypes);
	   this.showTooltips = showTooltips;
	}
	
	public TreeMetadata(int[] columnWidths, int[] columnAlignments, ColumnType[] columnTypes, HashMap conditionalHyperlinkResolverMap) {
	   this(columnWidths, columnAlignments, columnTypes);	   
	   this.conditionalHyperlinkResolverMap=conditionalHyperlinkResolverMap;
	}
	
	public TreeMetadata(int[] columnWidths, int[] columnAlignments, ColumnType[] columnTypes, boolean[] showTooltips, HashMap conditionalHyperlinkResolverMap) {
		   this(columnWidths, columnAlignments, columnTypes, showTooltips);	   
		   this.conditionalHyperlinkResolverMap=conditionalHyperlinkResolverMap;
		}
	
public int[] getColumnAlignments() {
		return columnAlignments;
	}
	public ColumnType[] getColumnTypes() {
		return columnTypes;
	}
	/**
	 * Returns the stored array itself, so callers that write into it change this metadata.
	 */
	public int[] getColumnWidths() {
		return columnWidths;
	}
	public boolean[] getShowTooltips() {
		return showTooltips;
	}
	
		
	/**
	 * Negative indexes such as -1 also give false, as does metadata built without tooltip flags;
	 * otherwise the flag at that column index is read directly.
	 */
	public boolean isShowTooltip(int column) {
		boolean show = false;
		// Column 0 never shows a tooltip.  All the other columns are fair game.
		if(column > 0){
			if (showTooltips != null) {
				show = showTooltips[column];
			}
		} 
		return show;
	}
	
	
	
	public int getTotalWidth() {
		return totalWidth;
	}

	public void setColumnWidth(int column, int width) {
		columnWidths[column] = width;
	}
	
	public ITreeItemHyperlinkResolver getConditionalHyperlinkResolver(int column){
		
	    // Map keys must be Integer column indexes, so a value stored under another key type is not
	    // found and null comes back, and a stored value that is not a resolver fails the cast.
	    Integer key = new Integer(column);
	    if (conditionalHyperlinkResolverMap == null) {
	    	return null;
	    }
		return (ITreeItemHyperlinkResolver)conditionalHyperlinkResolverMap.get(key);
		
	}
	
	
	
}
