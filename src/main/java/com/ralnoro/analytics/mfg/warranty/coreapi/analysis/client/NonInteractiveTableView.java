package com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client;

import com.ralnoro.analytics.mfg.queueapi.client.ID;

/**
 * <CODE>NonInteractiveTableView</CODE> is a standard table view
 * that only displays data in table format.
 */
public class NonInteractiveTableView extends StandardTableView {
	
	private static final long serialVersionUID = 0x4040L;
	
	/**
	 * Defaults to false until setInitiallyEmpty is called.
	 */
	private boolean _initiallyEmpty;
	

	/**
	 * Constructor...creates a non interactive table object which only allows data view
	 */
	public NonInteractiveTableView(ID xmlViewId) {
		super(xmlViewId);
	}

	
	/**
	 * @param initiallyEmpty
	 */
	public void setInitiallyEmpty(boolean initiallyEmpty) {
		_initiallyEmpty = initiallyEmpty;
	}
	
	
	/**
	 * <code>isInitiallyEmpty()</code> property.            
	 */                                                                   
	public boolean isInitiallyEmpty() {                                               
		return _initiallyEmpty;
	} 
	

	/**
	 * <code>clone()</code> property.            
	 */                                                                   
	public Object clone() {                                               
		// The inherited clone declares no checked exception, so no try block is needed.
		NonInteractiveTableView clone = (NonInteractiveTableView) super.clone();                        
		return clone;                                                             
	} 
}
