package com.ralnoro.analytics.forecasting.client.api.dataspec;

/**
 * An exception thrown by TimeID calls.
 * 
 */
public class TimeIDException  extends DataVariableException {
	private static final long serialVersionUID = 1L;

	/**Constructor */
	public TimeIDException(Exception cause){
	    // Only construction from a cause exists, so every TimeIDException wraps another exception.
	    super(cause);
	}
	
	
	
}
