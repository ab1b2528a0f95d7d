/*
 * Checked exception raised by filter elements and their setters; every constructor passes its
 * arguments to ForecastingException, and the filters here supply message keys 1 to 4 and 103 along
 * with the underlying cause.
 */
package com.ralnoro.analytics.forecasting.client.api.hierarchy.filter;

import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;

public class HierarchyFilterException extends ForecastingException {

	private static final long serialVersionUID = 1L;
	
	public HierarchyFilterException(String msg, int messageKey, String[] messageArgs, Throwable t) {
		super(msg, messageKey, messageArgs, t);
	}
	
	public HierarchyFilterException(Throwable t) {
		super(t);
	}
	
	public HierarchyFilterException(String msg, int messageKey, String[] messageArgs) {
		super(msg, messageKey, messageArgs);
	}

	public HierarchyFilterException() {
		super();
	}

	public HierarchyFilterException(ForecastingException fe) {
		super(fe);
	}
	
}
