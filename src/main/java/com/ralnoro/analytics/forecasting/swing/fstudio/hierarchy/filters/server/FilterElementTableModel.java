package com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.filters.server;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

/**
 * Hierarchy Filter Element Table Model
 * 
 */
public class FilterElementTableModel extends AbstractTableModel
{
	public final static int CATEGORY = 0;

	public final static int PROPERTY = 1;

	public final static int CONDITION = 2;

	public final static int VALUE = 3;

	/**
	 * Column names held by this model, set by its constructor.
	 */
	private final String[] columns = new String[4];

	private ArrayList<FilterElementData> dataList;

	/**
	 * FilterElementTableModel
	 * 
	 * @param columnNames
	 *            names of columns
	 */
	public FilterElementTableModel(String[] columnNames)
	{
		// Set Column Names
		if (columnNames != null && columns.length == columnNames.length)
		{
			// Reached only with exactly four names. A null array or any other length throws below.
			columns[0] = columnNames[0];
			columns[1] = columnNames[1];
			columns[2] = columnNames[2];
			columns[3] = columnNames[3];
		}
		else
		{
			throw new IllegalArgumentException("Illegal arguments for column names");
		}
		dataList = new ArrayList<FilterElementData>();
	}

	/**
	 * get column count
	 * 
	 * @return count
	 */
	public int getColumnCount()
	{
		return columns.length;
	}

	/**
	 * get row count
	 * 
	 * @return count
	 */
	public int getRowCount()
	{
		return dataList.size();
	}

	/**
	 * get column name
	 * 
	 * @param column
	 *            column element position
	 * @return name
	 */
	public String getColumnName(int column)
	{
		return columns[column];
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.table.TableModel#isCellEditable(int, int)
	 */
	public boolean isCellEditable(int rowIndex, int columnIndex)
	{
		// An out-of-range row index throws from the list.
		FilterElementData row = dataList.get(rowIndex);
		
		// The Category column, and any column not handled below, is always editable.
		if (row != null)
		{
			// if column is Condition
			if (columnIndex == CONDITION)
			{
				return row.isOperatorEditable();
			}
			
			// if column is Property or Value
			else if (columnIndex == PROPERTY
					|| columnIndex == VALUE)
			{
				return row.isCellEditable();
			}
		}

		// Default to true
		return true;
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.table.TableModel#setValueAt(java.lang.Object, int, int)
	 */
	public void setValueAt(Object aValue, int rowIndex, int columnIndex)
	{
		// Null or out of bounds row.
		if (rowIndex == -1 || rowIndex == getRowCount()) return;

		// Index -1 and the index just past the end are ignored above. Other out-of-range indexes
		// throw here.
		FilterElementData row = dataList.get(rowIndex);
		// Not a valid row or there's no data, so do nothing.
		if (row == null || (aValue == null && columnIndex != VALUE)) return;

		switch (columnIndex)
		{
			case CATEGORY:
				row.setCategory((String) aValue);
				break;
			case PROPERTY:
				row.setProperty((String) aValue);
				break;
			case CONDITION:
				row.setOperator((String) aValue);
				break;
			case VALUE:
				// A null value leaves the stored value unchanged, but the cell update is still
				// fired.
				if (aValue != null)
					row.setValue(aValue);
				break;
			default:

		}
		fireTableCellUpdated(rowIndex, columnIndex);
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.table.TableModel#getValueAt(int, int)
	 */
	public Object getValueAt(int rowIndex, int columnIndex)
	{
		Object returnValue = null;

		FilterElementData row = dataList.get(rowIndex);
		if (row != null)
		{
			switch (columnIndex)
			{
				case CATEGORY:
					returnValue = row.getCategory();
					break;
				case PROPERTY:
					returnValue = row.getProperty();
					break;
				case CONDITION:
					returnValue = row.getOperator();
					break;
				case VALUE:
					returnValue = row.getValue();

				default:

			}
		}

		return returnValue;
	}

	/**
	 * remove element data
	 * 
	 * @param row
	 *            remove row custom data
	 */
	public void removeFilterElementData(int row)
	{
		dataList.remove(row);
		fireTableDataChanged();
	}
	
    /**
     *  Remove all of the elements from the table model
     */
	public void clear()
	{
		dataList.clear();
		fireTableDataChanged();
	}


	/**
	 * add filter element data
	 * 
	 * @param filterElementData
	 *            custom data element
	 */
	public void addFilterElementData(FilterElementData filterElementData)
	{
		dataList.add(filterElementData);
	    fireTableDataChanged();
	}

	/**
	 * get filter element data at table row
	 * 
	 * @param row of table
	 * @return custom filter element data
	 */
	public FilterElementData getFilterElementData(int row)
	{ 
		// Index -1 is read as row 0. On an empty model the get below still throws.
		if (row == -1){
			row = row+1;
		}
		return dataList.get(row);
	}
	
	/**
	 * @return boolean indication whether the table contains
	 * multiple input auxiliary variable categories.
	 */
	public boolean areMultipleInputAuxiliaryCetegoryExists()
	{
		// Counts rows of category type 1015 or 1016 and stops at the second, since only "more than
		// one" matters.
		int inputAuxCount = 0; 
		for(FilterElementData fed : dataList){
			if (fed != null)
			{
				if((fed.getCategoryType() == 1015)
						|| (fed.getCategoryType() == 1016) ){
					inputAuxCount++;
					if (inputAuxCount > 1)break;
				}
			}			
		}
		return (inputAuxCount > 1);
	}
	
	/**
	 * @return boolean indication whether the table contains
	 * one or more input auxiliary category.
	 */
	public boolean isInputAuxiliaryCetegoryExists()
	{
		for(FilterElementData fed : dataList){
			if (fed != null)
			{
				if((fed.getCategoryType() == 1015)
						|| (fed.getCategoryType() == 1016) ){
					return true;
					
				}
			}			
		}
		return false;
	}
	
	/**
	 * @return boolean indication whether the table contains
	 * one or more properties belonging to a series property category.
	 */
	public boolean isSeriesPropertyCetegoryExists()
	{
		for(FilterElementData fed : dataList){
			if (fed != null)
			{
				// True as soon as any row has category type 1013.
				if(fed.getCategoryType() == 1013){
					return true;					
				}
			}			
		}
		return false;
	}



}
