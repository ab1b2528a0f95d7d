/*
 * Remembers a table's sort column index, which defaults to zero, and whether sorting is ascending,
 * which defaults to true.
 */
package com.ralnoro.analytics.mo.scenario.editor;

public class TableViewerSortingPreference {
	private int sortingIndex;
	private boolean ascendingSort = true;
	
	
	public boolean isAscendingSort() {
		return ascendingSort;
	}
	public void setAscendingSort(boolean ascendingSort) {
		this.ascendingSort = ascendingSort;
	}
	public int getSortingIndex() {
		return sortingIndex;
	}
	public void setSortingIndex(int sortingIndex) {
		this.sortingIndex = sortingIndex;
	}    
	
	
}
