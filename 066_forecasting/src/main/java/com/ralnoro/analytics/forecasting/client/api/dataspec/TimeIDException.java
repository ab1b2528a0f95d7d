/*
 * DataVariableException subtype whose two constructors pass either a cause or a message, key and
 * string array straight through.
 */
package com.ralnoro.analytics.forecasting.client.api.dataspec;

public class TimeIDException extends DataVariableException{

	private static final long serialVersionUID = 1L;

	public TimeIDException (Exception ex){
		super(ex);
	}

	public TimeIDException (String message, int key, String[] bundle){
		super (message, key, bundle);
	}
}
