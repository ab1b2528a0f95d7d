/*
 * Checked exception that carries only a detail message, with no cause.
 */
package com.ralnoro.analytics.forecasting.plugins.viewer.screen;

public class UpdateProjVerException extends Exception {

	public UpdateProjVerException(String message) {
		super(message);
	}

}
