package com.ralnoro.analytics.forecasting.swing.fstudio.results.models;

import com.ralnoro.analytics.forecasting.client.api.overrides.OverrideConflictPoint;
import com.ralnoro.analytics.forecasting.client.api.overrides.OverrideConflictRoot;
import com.ralnoro.text.SASFormat;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.JCheckBox;
import javax.swing.table.AbstractTableModel;

/**
 * Table of the descendant conflict points under one root. Column 0 is the path, column 1 the
 * override value and column 2 the lock check box.
 */
public class StatisticalOverrideLockTableModel extends AbstractTableModel {
	private ArrayList conflicts = new ArrayList();
    
    /**
     * Format to use to display the data
     */
    static SASFormat _dataFormat = com.ralnoro.text.SASFormat.getInstance("BEST10");
    
    

	  /**
     * The resource bundle for this model.
     */
    private static ResourceBundle rb =
        ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.results.models.resources");
    
	/**
	 * Adds a StatisticalOverrideConflictValue to the conflicts <code>ArrayList</code>
	 * @param conflictPoint The OverrideConflictPoint associated with this StatisticalOverrideConflictValue
	 * @param root The OverrideConflictRoot to be used for path truncation
	 */
	public void addConflict(OverrideConflictPoint conflictPoint, OverrideConflictRoot root) {
		String path = formConflictPointRepresentation(conflictPoint, root);
		StatisticalOverrideConflictValue conflict = new StatisticalOverrideConflictValue(path, conflictPoint);
		conflicts.add(conflict);
	}
	
	public int getColumnCount() {
		//Columns: path, override value and lock
		return 3;
	}
	
	/* (non-Javadoc)
	 * @see javax.swing.table.TableModel#getColumnName(int)
	 */
	public String getColumnName(int column) {
		return null;
	}

	public int getRowCount() {
		return conflicts.size();
	}

	public Object getValueAt(int rowIndex, int colIndex) {
		StatisticalOverrideConflictValue value = (StatisticalOverrideConflictValue)conflicts.get(rowIndex);
		switch (colIndex) {
		case 0:
		  return value.getPath();
		case 1:		  
		  return new Double(value.getOverrideValue()); //JTextField will display this correctly without any additional formatting
		case 2:			
			if(value.isOverrideLocked()) {
				// A new JCheckBox is built on every call, and setValueAt reads isSelected from the
				// box the editor hands back.
				return new JCheckBox(rb.getString("StatisticalOverrideRootLockTableModel.locked.txt"), true);
			}
			else {
				return new JCheckBox(rb.getString("StatisticalOverrideRootLockTableModel.locked.txt"), false);
			}		
		default:
			return null;
		}
    }

	 /* (non-Javadoc)
     * @see javax.swing.table.TableModel#isCellEditable(int, int)
     */
    public boolean isCellEditable(int row, int column) {
        // Only the override value and the lock check box are editable
    	
    	if(column == 1 || column == 2) {
    		return true;
    	}
    	else {
        	return false;
        }
    } 


    /* (non-Javadoc)
     * @see javax.swing.table.TableModel#setValueAt(java.lang.Object, int, int)
     */
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
	         
        if (columnIndex == 1) {
        	double overrideValue = Double.NaN;        	
        	try {
        		// Parsed with the default locale's number format. Unparseable text stores NaN and
        		// still marks the row modified.
        		overrideValue = NumberFormat.getNumberInstance().parse(aValue.toString()).doubleValue();
        	}
        	catch (ParseException e) {        	
        		//An unparseable value is stored as NaN
        	}
        	((StatisticalOverrideConflictValue)conflicts.get(rowIndex)).setOverrideValue(overrideValue);
        }
        else if (columnIndex == 2) {
        	// Column 2 values must be JCheckBox instances, or the cast throws ClassCastException.
        	boolean locked = ((JCheckBox)aValue).isSelected();
        	((StatisticalOverrideConflictValue)conflicts.get(rowIndex)).setOverrideLocked(locked);
        }
        // Fired for every column index, including ones where nothing was written.
        fireTableCellUpdated(rowIndex, columnIndex);
	}
	
    /**
     * Joins the point's by-variable values with "/", skipping the ones the root already has. For
     * example, point {A,B,C} with root {A} gives "B/C", and a null root gives "A/B/C". A point no
     * longer than the root gives "".
     */
    static public String formConflictPointRepresentation(OverrideConflictPoint conflict, OverrideConflictRoot root) {
    	StringBuffer sb = new StringBuffer();
    	String[] ocpByVals = conflict.getByVarVals();
    	//Don't print any byvariable values that mirror the OverrideConflictRoot.
    	//The length of ==> conflict >= root
    	int startIndex = 0;
    	if(root != null) {
    		startIndex = root.getByVarVals().length;  
    		if(startIndex == -1) {
    			startIndex = 0;
    		}
    	}    	
    	
    	for(int i = startIndex;i<ocpByVals.length;i++) {
    		sb.append(ocpByVals[i]).append("/");
    	}
    	//Get rid of the last /
    	if(sb.length() != 0) {
    		// Drops the trailing separator. An empty result stays "".
    		sb.deleteCharAt(sb.length()-1);
    	}    	
    	return(sb.toString());
    }
    
	/**
	 * Only rows marked modified are written back.
	 */
	public void applyOverrideChanges() {
		for(Iterator itr = conflicts.iterator();itr.hasNext();) {
			StatisticalOverrideConflictValue value = (StatisticalOverrideConflictValue)itr.next(); 
			if(value.isModified()) {
				value.applyOverrideChanges();
			}
		}
	}    
    
 
}
