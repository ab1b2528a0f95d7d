/*
 * Checked exception with an optional message and no wrapped cause.
 */
package com.ralnoro.analytics.forecasting.server.datastep;

public class ForecastStudioBridgeException extends Exception {

    public ForecastStudioBridgeException() {
    	super();
    }

    public ForecastStudioBridgeException(String msg) {
	super(msg);
    }
}
