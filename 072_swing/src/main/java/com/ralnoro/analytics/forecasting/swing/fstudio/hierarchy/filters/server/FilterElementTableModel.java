package com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.filters.server;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

/**
 * An AbstractTableModel subclass that supports an ArrayList of FilterElementData objects
 * that contain information about the properties contained in each cell of the table.
 **/
public class FilterElementTableModel extends AbstractTableModel {

    public final static int CATEGORY = 0;
    public final static int PROPERTY = 1;
    public final static int CONDITION = 2;
    public final static int VALUE = 3;
    
    /**
     * Names of the four columns in the server filter editor
     */
    private final static String[] columns = new String[4];
    /**
     * Holds FilterElementData rows; the row index is also used to look up that row's editors in
     * FilterCellEditorModel.
     */
    private ArrayList dataList;
    
    /**
     * Exactly four names are required, otherwise IllegalArgumentException is thrown. The columns
     * array is static, so a new model overwrites the headers shared with existing models.
     */
    public FilterElementTableModel(String[] columnNames) {
        if (columnNames  ==null ||
        	columns.length != columnNames.length) {
            throw new IllegalArgumentException("Illegal arguments for column names");
        }
        columns[CATEGORY] = columnNames[CATEGORY];
        columns[PROPERTY] = columnNames[PROPERTY];
        columns[CONDITION] = columnNames[CONDITION];
        columns[VALUE] = columnNames[VALUE];
        dataList = new ArrayList();
    }
    
    /**
     * Returns the number of columns in the model.
     * @return the number of columns in the model.
     */
      public int getColumnCount() {
        return columns.length;
    }
    
    
    /**
     * Returns the number of rows in the model.
     * @return the number of rows in the model.
     */
     public int getRowCount() {
        return dataList.size();
    }
	
      /**
       * Returns the name of the column at columnIndex. This is used to initialize the table's column header name. 
       * Note: this name does not need to be unique; two columns in a table can have the same name.
       * @return the name of the column. 
       */
     public String getColumnName(int column) {
        return columns[column];
    }
	
	
    /**
     * Returns true if the cell at rowIndex and columnIndex is editable. 
     * Otherwise, setValueAt on the cell will not change the value of that cell. 
     * @param rowIndex the row whose value is to be looked up 
     * @param columnIndex the column whose value is to be looked up
     * @return true if the cell is editable. 
     */
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        // CATEGORY, and a null row entry, are always editable. A row index outside the list throws
        // from ArrayList.get.
        FilterElementData filterElementData = (FilterElementData)dataList.get(rowIndex);
        if (filterElementData != null) {
            if (columnIndex == CONDITION) {
                return filterElementData.isOperatorEditable();
            } else if (columnIndex == PROPERTY || columnIndex == VALUE) {
                return filterElementData.isCellEditable();
            }
        }
        
        return true;
    }
    
    /**
     * Sets the value in the cell at columnIndex and rowIndex to aValue.  
     * If aValue is null, the FilterElementData object at the rowIndex row is not changed.
     * The FilterElementData object is responsible for handling the value of the specified columnIndex column.
     * @param aValue the new value 
     * @param rowIndex the row whose value is to be changed 
     * @param columnIndex the column whose value is to be changed
     */
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
        // Only -1 and exactly the row count are skipped: with 3 rows, index 3 returns, while index
        // 4 reaches get and throws.
        if (rowIndex == -1 || rowIndex == this.getRowCount()) {
            return;
        }
        
		FilterElementData filterElementData = (FilterElementData) dataList
				.get(rowIndex);

		if (filterElementData != null) {
            // A null is dropped for every column. For VALUE only, the update event still fires.
            if (aValue != null || columnIndex == VALUE) {
                
                switch (columnIndex) {
                    case CATEGORY:
                        filterElementData.setCategory((String) aValue);
                        break;
                    case PROPERTY:
                        filterElementData.setProperty((String) aValue);
                        break;
                    case CONDITION:
                        filterElementData.setOperator((String) aValue);
                        break;
                    case VALUE:
                        // Value can be null.
                        if (aValue != null) {
                            filterElementData.setValue(aValue);
                        }
                        break;
                    default:

                }
            
            // Notify listeners that the data changed.
			fireTableCellUpdated(rowIndex, columnIndex);
        }
        }
	}

    /**
     * Returns the value for the cell at columnIndex and rowIndex. 
     * @param rowIndex the row whose value is to be queried. 
     * @param columnIndex the column whose value is to be queried. 
     * @return null if the value cannot be found or the related FilterElementData object; otherwise, the value object.
     */
   public Object getValueAt(int rowIndex, int columnIndex) {
		Object value = null;
		FilterElementData filterElementData = (FilterElementData) dataList
				.get(rowIndex);

		if (filterElementData != null) {
            switch (columnIndex) {
                case CATEGORY: value = filterElementData.getCategory();
                break;
                case PROPERTY: value = filterElementData.getProperty();
                break;
                case CONDITION: value = filterElementData.getOperator();
                break;
                case VALUE: value = filterElementData.getValue(); 
                default: 
            }
		}
		return value;
	}
    
    /**
     * Removes the FilterElementData object from the filter element data list (dataList ArrayList). 
     * Fires a table data changed event after removing FilterElementData object from dataList. 
     * @param index the row to remove. 
     */
    public void removeFilterElementData(int index) {
        dataList.remove(index);
        // A full data-changed event, since every row after the removed one shifts index.
        fireTableDataChanged();

    }
    
    /**
     * Clears the dataList ArrayList. 
     * Fires a table data changed event after clearing dataList. 
     */
    public void clear() {
        dataList.clear();
        fireTableDataChanged();
    }
    
    /**
     * Add the filterElementData object to the list. 
     * Fires a table data changed event after adding FilterElementData object to dataList. 
     * @param filterElementData
     */
    public void addFilterElementData(FilterElementData filterElementData) {
        dataList.add(filterElementData);
        fireTableDataChanged();
    }
    
    public FilterElementData getFilterElementData(int row) {
        // -1 (no selection) is mapped to the first row. An empty list still throws.
        if (row == -1) {
            row = row + 1;
        }
        return (FilterElementData) dataList.get(row);      
    }
 
}
