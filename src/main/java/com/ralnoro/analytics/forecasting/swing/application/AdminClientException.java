/*
 * Checked exception carrying a message and a cause, thrown when a server node refresh fails.
 */
package com.ralnoro.analytics.forecasting.swing.application;

public class AdminClientException extends Exception {

	public AdminClientException(String msg, Throwable t) {
		super(msg, t);
	}

}
