package com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.filters;

import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.filter.ServerSideFilter;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.table.AbstractTableModel;

/**
 * This class is the table model for the filter definition.
  */
public class ExceptionRuleTableModel extends AbstractTableModel{
	private ForecastingProjectHolder projectHolder;
	private List<ServerSideFilter> list = new ArrayList<ServerSideFilter>();
	
	private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.filters.resources");
	/**
	 * Shared by every instance because the array is static; each constructor overwrites both
	 * entries from the bundle, so the column count is always 2.
	 */
	private static final String[] columnNames = new String[2];
	private static int DEFINITION = 0;
	private static int DESCRIPTION = 1;
	/**
	 * Constructor
	 * @param projectHolder used to check whether a filter definition is valid.
	 */
	public ExceptionRuleTableModel (ForecastingProjectHolder projectHolder) {
		this.projectHolder = projectHolder;
		// The column indexes come from the DEFINITION and DESCRIPTION constants, so those must
		// stay 0 and 1 to fit this two-slot array.
		columnNames[DEFINITION] = rb.getString("ExceptionRuleTableModel.filter.txt");
		columnNames[DESCRIPTION] = rb.getString("ExceptionRuleTableModel.filter.description.txt");
	}

	/**
	 * This method returns the number of filters.
     * @return int  The number of filters.
	 */
	public int getRowCount() {
		return list.size();
	}

	/**
	 * This method returns the number of columns in the filter table.
	 * @return int The number of columns in the filter table.
	 */
	public int getColumnCount() {
		return columnNames.length ;
	}

	/**
	 * This method returns the name of the exception rule table column that is located
	 * in the columnIndex column of the table.
	 * @return String The name of the exception rule table column that is located in the
	 * columnIndex column of the table.
	 */
	public String getColumnName(int columnIndex) {
		return columnNames[columnIndex];
	}

	/**
	 * The exception rule table must be read only, always return false.
     * @return boolean The cell is not editable.
	 */
	public boolean isCellEditable(int row, int column) {
		return false;
	}

	/**
	 * This method returns the exception rule at the (row, col) position in the table.
     * @return Object The report exception rule.
	 */
	public Object getValueAt(int row, int col) {
		Object obj = null;
		// An empty table yields null for any cell; a row out of range on a non-empty table still
		// throws from list.get.
		if ( getRowCount() > 0 ) {
			ServerSideFilter ssf = list.get(row);
			if (ssf != null) {
				if (col == DEFINITION) {
					obj = ssf.getName().trim();
				}
				else if (col == DESCRIPTION) {	
					try {
						obj = ssf.getDescription();
						// A null description is shown as an empty string rather than as null.
						obj = (obj != null) ? ssf.getDescription().trim() : "";
						// An invalid definition wraps the description in the invalid-filter
						// message. If the check throws ForecastingException, it is printed and the
						// trimmed description is still returned without that marker.
						if (!projectHolder.isFilterDefinitionValid(ssf.getName())){
							obj = MessageFormat.format(rb.getString("ManageFiltersView.filter.invalid.fmt.txt"), obj); 
						}
					} catch (ForecastingException e) {
						e.printStackTrace();
					}
				}
			}
		}	
		return obj;
	}

	/**
	 * Adds a filter to the end of the table unless it is already present.
	 * 
	 * @param obj The filter to add.
	 */
	public void addElement(ServerSideFilter obj) {
		// If the element is already in the filter list do not add it.
		 if ( !list.contains(obj) ) {
		 	// Duplicates are judged by ServerSideFilter.equals, not by name. Any add redraws the
		 	// whole table.
		 	list.add(obj);
		 	fireTableDataChanged();
		 } 
	}
	

	/**
	 * Does the table contain a filter that has the same name as elem?
	 * 
	 * @param elem The name of the filter is looking for.
	 * @return boolean True if the filter is already in the list else false is returned.
	 */
	public boolean contains(String elem) {
		boolean isContain = false;
		
		if ( elem != null ) {
			int rowCount = getRowCount();
			
			for ( int i = 0; i < rowCount; i++ ) {
				Object element = list.get(i);
				
				if ( element != null ) {
					ServerSideFilter filter = (ServerSideFilter)element;
	
					// Only the argument is trimmed, and the match is case-sensitive, unlike
					// remove(String[]), which ignores case.
					if( filter.getName().compareTo(elem.trim()) == 0 ) {
						isContain = true;
						break;
					}
				}
			}
		}
		return isContain;
	}


	/**
	 * This method returns the row that contains the filter.
     * @param obj  The filter
	 * @return int The row that contains the filter.
	 */

	public int indexOf(Object obj) {
		return list.indexOf(obj);
	}

	public int indexOf(String filterName) {
		int index = -1;
		int size = getRowCount();

		for (int i=0; i<size; i++){
			ServerSideFilter filter = list.get(i);
			if (filter != null){
				// Exact, case-sensitive match with no trimming. Returns -1 when no filter has this
				// name.
				if (filter.getName().compareTo(filterName) == 0){
					index = i;
					break;
				}
			}
		}
		return index;
	}


	/**
	 * Removes all the elements in the list of filters that have the same name as
	 * any of the names in the filterNames array.
	 * @param filterNames An array of names of filters to remove from the list.
	 */
	public void remove(String[] filterNames) {
		if (filterNames != null && filterNames.length > 0) {
			
		 	ArrayList<ServerSideFilter> toBeRemoved = new ArrayList<ServerSideFilter>();
		 	int size = getRowCount();
		 	for (String name : filterNames ) {
		 		if (name != null ) {	
		 			for (int i=0; i<size; i++){
		 				ServerSideFilter filter = list.get(i);
		 				if (filter != null) {
		 					// Case-insensitive. The break means each name marks only the first
		 					// matching filter, even if several differ only in case.
		 					if (filter.getName().compareToIgnoreCase(name) ==0){
		 						toBeRemoved.add(filter);
		 						break;
		 					}
		 				}
		 			}
		 		}
		 	}
		 	// Removal is deferred until after the scan so indexes stay stable during the loop.
		 	// removeAll drops every entry equal to a marked filter.
		 	list.removeAll(toBeRemoved);
		 	// Fires even when nothing matched.
		 	fireTableDataChanged();
		}
	}	
	
	/**
     * Returns the element at the specified position in this list.
     *
	 * @param index The position in the list to return the element.
     * @return the element at the specified position in this list.
     */
	public Object getElement( int index ) {
		return list.get(index);
	}

	/**
     * Returns the number of components in this list.
     *
     * @return  the number of components in this list.
     */
    public int getSize() {
        return list.size();
    }

    /**
     * Tests whether this list has any components.
     *
     * @return  <code>true</code> if and only if this list has
     *          no components, that is, its size is zero;
     *          <code>false</code> otherwise.
     */
    public boolean isEmpty() {
        return list.isEmpty();
    }

    public Object remove(int index) {
        Object obj = list.remove(index);
        // Only the deleted row is reported here, whereas the other mutators refresh the whole
        // table.
        fireTableRowsDeleted(index, index);
        return obj;
    }

    /**
     * Returns the elements from the list as objects in an array.
     *
     * @return  an array of the elements from the list.
     */
    public Object[] toArray() {
        return list.toArray();
    }
}
