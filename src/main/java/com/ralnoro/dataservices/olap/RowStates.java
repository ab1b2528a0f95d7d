package com.ralnoro.dataservices.olap;

import java.util.List;

/**
 * A plain holder with public fields. Nothing ties _nRows to the size of _selected.
 */
public class RowStates {
	
	/** Number of rows in this result set. */
	public int _nRows;
	
	/** A list of row selection states; the list index is the row number (zero-based), and the value is the state. */
	public List<Boolean> _selected;

}
