package com.ralnoro.analytics.tminer.visuals;

import com.ralnoro.analytics.eminer.components.PropertyDescriptor;
import com.ralnoro.analytics.eminer.visuals.CellTextField;
import com.ralnoro.analytics.eminer.visuals.TextCell;

import java.awt.event.FocusEvent;

/**
 * This class is responsible for checking for valid data. 
 */
public class HierarchyCustomRangeCell extends TextCell {
    
	private Double m_min; // The minimum value as per the variable min-max range.
    private Double m_max; // The maximum value as per the variable min-max range.
    private boolean m_excludeMin;
    private boolean m_excludeMax;
    private String m_type;
    private CellTextField m_tf;
    private Object m_value;
    private PropertyDescriptor m_propertyDescriptor;
    
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.eminer.visuals.TextCell#init()
	 */
	public void init() {
	    super.init();
	    // With both exclude flags false, the accepted range is 2 to Integer.MAX_VALUE inclusive.
	    m_min = new Double(2);
	    m_max = new Double(Integer.MAX_VALUE);
	}

	 /* (non-Javadoc)
	 * @see com.ralnoro.analytics.eminer.visuals.TextCell#setValue(java.lang.Object)
	 */
	public void setValue(Object value) {
        m_value = value;
        if(value != null){
        	
        	// "." and "-1" both mean missing. The stored value is then "-1" and the field shows
        	// ".".
        	if(value.toString().equals(".") || value.toString().equals("-1")){
   	    		tf.setText(".");
         		m_value ="-1";
         		return;
         	}
        	
        	
        	// new Double throws NumberFormatException for non-numeric text. An in-range check
        	// failure, for example a value of 1, is stored as missing.
        	if (!isValid(new Double(value.toString()))) {
        		m_value ="-1";
        		tf.setText(".");
        		return;
        	}
        }
        else{
        	tf.setText(".");
    		m_value ="-1";
    		return;
        }
        super.setValue(m_value);
  }
  
  public Object getValue(){
	    Object value = super.getValue();
	    if(value != null){
	    	
	    	// Missing reads back as "-1" regardless of how it was entered.
	    	if(value.toString().equals(".") || value.toString().equals("-1")  ){
	    		return "-1";
	    	}
	    	
	    	// A number outside the range also reads back as -1.
	    	try {
	    		if (!isValid(new Double(value.toString()))) {
	    			return -1;
	    		}
	    	} catch (NumberFormatException e) {
	    		return -1;
	    	}
	    
	    }
	    else{
	        return "-1";
	    }
	    return value;
  }
  
    /**
	 * Checks if the value is within the min-max range defined for the variable.  
	 * @param value The value to be validated.
	 * @return True if the value passes the min-max check.
	 */
	private boolean isValid(Object value) {
		if (!(value instanceof Number)) return false;
        if(m_min == null && m_max == null)        	
        	return true;
	    Number n = (Number) value;
	    double nvalue = n.doubleValue();
	     	
	    // -1 is the missing marker and always passes, even though it lies below the minimum.
	    double missingvalue = -1.;
	    if(nvalue == missingvalue)
	       	return true;

	    boolean valid = false;
	    double maxvalue = 0;
	    double minvalue =0;

	    if(m_min != null) minvalue = m_min.doubleValue();
	    if(m_max != null) maxvalue = m_max.doubleValue();

	    // A null bound leaves that side open, and each exclude flag makes its bound strict.
	    if(m_min == null){
	    	valid = m_excludeMax ? (nvalue < maxvalue) : (nvalue <= maxvalue); 
	    }else if (m_max == null){
	    	valid = m_excludeMin ? (nvalue > minvalue) : (nvalue >=minvalue); 
	    }else{
	    	if(m_excludeMin){
	    		if(m_excludeMax){
	    			valid = (nvalue > minvalue && nvalue < maxvalue);   	
	    		}else{
	    			valid = (nvalue > minvalue && nvalue <= maxvalue);
	    		}
	    	}else{
	    		if(m_excludeMax){
	    			valid = (nvalue >= minvalue && nvalue < maxvalue);
	    		}else{
	    			valid = (nvalue >= minvalue && nvalue <= maxvalue);
	    		}
	    	}
	    }
	    return valid;
	}
	
	/**
	 * Called when the focus is lost.
	 */
	public void focusLost(FocusEvent fe) {
		// Losing focus commits the edit instead of leaving the cell in editing mode.
		stopCellEditing();
	}
}
