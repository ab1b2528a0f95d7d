package com.ralnoro.analytics.forecasting.swing.fstudio.results.models;

import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.overrides.OverrideConflictPoint;
import com.ralnoro.analytics.forecasting.client.api.overrides.OverrideConflictRoot;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ApplicationErrorHandler;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingSessionHolder;
import com.ralnoro.text.SASFormat;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ResourceBundle;

import javax.swing.JCheckBox;
import javax.swing.JTextField;
import javax.swing.table.AbstractTableModel;

/**
 * One-row table for a conflict root. It holds the root's own editable value, the table of its
 * conflicting descendants and the derived equality and limits. NaN means a derived value was never
 * set.
 */
public class StatisticalOverrideRootLockTableModel extends AbstractTableModel {
      
	  private double derivedEquality 	 = Double.NaN;
	  private double derivedLowerLimit = Double.NaN;
	  private double derivedUpperLimit = Double.NaN;
	  
	  private StatisticalOverrideLockTableModel conflicts;
	  private StatisticalOverrideConflictValue rootValue;
      private String timeRepresentation;
      private ForecastingSessionHolder session;
	  private double timeID;
	  
	  static SASFormat _dataFormat = 
        com.ralnoro.text.SASFormat.getInstance("BEST10");
	  
      private SASFormat timeIdFormat = null;
      



  /**
     * The resource bundle for this model.
     */
    private static ResourceBundle rb =
        ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.results.models.resources");
    
    public StatisticalOverrideRootLockTableModel(ForecastingSessionHolder session) {
    	super();
    	// Created before the format lookup, so the descendant table exists even when that lookup
    	// fails.
    	conflicts = new StatisticalOverrideLockTableModel();
    	//Initialize the time ID format
    	try {
    		// Session is stored before the call that can throw, so setRootValues can still use it
    		// after a failure.
    		this.session = session;
    		timeIdFormat = session.getCurrentProject().getDataSpecificationHolder().getDateTimeFormat(); 
    	} 
    	catch(ForecastingException ex) {
			// On failure timeIdFormat stays null. setRootValues then shows the raw time ID value.
			if(!ApplicationErrorHandler.handleException(ex)) { 
				 GenericOptionPane.showErrorDialog ( null,
				        rb.getString ( "Models.errorDialog.message.txt" ), //$NON-NLS-1$
				        rb.getString ( "Models.errorDialog.title.txt" ), //$NON-NLS-1$
				        ex );
			} 		    		
    	}    	    		  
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
		// Always exactly one row, the root itself.
		return 1;
	}
	
   /* (non-Javadoc)
	 * @see javax.swing.table.TableModel#getColumnClass(int)
	 */
	public Class getColumnClass(int col) {
		
		// Columns 1 and 2 report JTextField and JCheckBox so the table picks the renderers and
		// editors registered for those classes. Column 0 falls back to Object.
		switch(col) {
		case 1:
			return JTextField.class;
		case 2:
			return JCheckBox.class;
		default:
			return Object.class;
		}
	}


	public Object getValueAt(int rowIndex, int colIndex) {
		switch (colIndex) {
		case 0:
		  // setRootValues must have run first, or rootValue is null here.
		  return rootValue.getPath();
		case 1:
		  return new Double(rootValue.getOverrideValue());
		case 2:
			if(rootValue.isOverrideLocked()) {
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
    	// Only row 0 exists, so any other row index is ignored and no event is fired.
    	if(rowIndex == 0) {
	        if (columnIndex == 1) {
	        		double overrideValue = Double.NaN;
	        	try {
	        		// Same rule as the descendant table: default-locale parsing, with NaN stored
	        		// for unparseable text.
	        		overrideValue = NumberFormat.getNumberInstance().parse(aValue.toString()).doubleValue();
	        	}
	        	catch (ParseException e) {        	
	        		//An unparseable value is stored as NaN
	        	}
	        	rootValue.setOverrideValue(overrideValue);
	        }
	        else if (columnIndex == 2) {
	        	boolean locked = ((JCheckBox)aValue).isSelected();
	        	rootValue.setOverrideLocked(locked);
	        }
	        fireTableCellUpdated(rowIndex, columnIndex);
    	}
	}
	
	public void setDerivedEquality(double value) {
		this.derivedEquality = value;
	}
	
	public void setDerivedLowerLimit(double limit) {
		this.derivedLowerLimit = limit;
	}
	
	public void setDerivedUpperLimit(double limit) {
		this.derivedUpperLimit = limit;
	}
	
	/**
	 * Lower limit takes precedence over upper limit, which takes precedence over equality. For
	 * example, lower NaN, upper 120 and equality 100 give 120. The result is NaN when none was
	 * set.
	 */
	public double getExpectedValue() {
		if(Double.isNaN(derivedLowerLimit)) {
			if(Double.isNaN(derivedUpperLimit)) {
				return derivedEquality;
			} else {
				return derivedUpperLimit;
			}
		} else {
			return derivedLowerLimit;
		}
	}
	
	/**
	 * This is also true when the root has no conflicting descendants, since the limits are then
	 * never set.
	 */
	public boolean allChildrenLocked() {
		// If we have no *_LIMIT entries, all children must be locked
		return Double.isNaN(derivedLowerLimit) && Double.isNaN(derivedUpperLimit);
	}
	
	public void setRootValues(OverrideConflictRoot root) {
		// A null root means no by-variable values are skipped, so the full root path is returned.
		String path = StatisticalOverrideLockTableModel.formConflictPointRepresentation(root, null);
		//Get the time representation
		if(timeIdFormat != null) {
			timeRepresentation = timeIdFormat.format(new Double(root.getTimeIDValue())).toString();
		} else {
			timeRepresentation = String.valueOf(root.getTimeIDValue());
		}
		
		// A root with no by-variable values is labelled with the library and data set names. If
		// that lookup fails, the time label is used instead.
		if(path.equals("")) { //$NON-NLS-1$
			//Print the name of the data set
			try {
				path = session.getCurrentProject().getDataSpecificationHolder().getOriginalLibName()+rb.getString("StatisticalOverrideRootLockTableModel.rootNameSeparator.txt")+session.getCurrentProject().getDataSpecificationHolder().getOriginalDataSetName(); //$NON-NLS-1$
			} catch(ForecastingException e) {
				path = timeRepresentation;
			}
		}
		timeID = root.getTimeIDValue();
		// The root is itself a conflict point, so its own override and lock are edited through
		// rootValue.
		rootValue = new StatisticalOverrideConflictValue(path, root);
	}
	
	public void addConflictPoint(OverrideConflictPoint conflictPoint, OverrideConflictRoot root) {
		conflicts.addConflict(conflictPoint, root);
	}

	/**
	 * @return The root conflict value
	 */
	public StatisticalOverrideConflictValue getRootValues() {
		return rootValue;
	}

	/**
	 * @return The table model of the conflicting descendants
	 */
	public StatisticalOverrideLockTableModel getConflicts() {
		return conflicts;
	}

	/**
	 * Signals the time representation for this <code>TableModel</code>
	 * @return time representation
	 */
	public String getTimeRepresentation() {
		return timeRepresentation;
	}
	
	/**
	 * Returns the time ID for this <code>StatisticalOverrideRootLockTableModel</code>
	 * @return The time id associated with this model
	 */
	public double getTimeId() {
		return timeID;
	}
	
	/**
	 * Calls <code>applyOverrideChanges</code> for the root if it has been modified,
	 * then for all of the held <code>StatisticalOverrideConflictValue</code>s
	 * that have been modified. 
	 * @see com.ralnoro.analytics.forecasting.swing.fstudio.results.models.StatisticalOverrideConflictValue#applyOverrideChanges()
	 */
	public void applyOverrideChanges() {
		// The root is written before its descendants.
		if(rootValue.isModified()) {
			rootValue.applyOverrideChanges();
		}
		conflicts.applyOverrideChanges();
	}
}
