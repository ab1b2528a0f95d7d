package com.ralnoro.analytics.forecasting.swing.fstudio.common;

/***
 * Holds column value and position index.
 * 
 * The sorting decorators map the column values to ColumnHolder objects,
 * which are then sorted using the ColumnComparableComparator.
 * 
 * In addition to the column value, ColumnHolder also holds the index of the original row in
 * which the value was in prior to sorting the values. This index information is necessary 
 * to create a map between the sorted and unsorted table model.
 */
class ColumnHolder { 
	
	public Object value;	
	/**
	 * Row of the value in the unsorted model. It is read back after sorting to fill the
	 * decorator's index map.
	 */
	public int index;
	
    public ColumnHolder(Object value, int index) 
    {
        this.value = value;
        this.index = index;
    }
}
