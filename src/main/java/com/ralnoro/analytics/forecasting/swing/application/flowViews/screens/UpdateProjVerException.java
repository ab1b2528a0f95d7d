/*
 * Checked exception that carries only a message string.
 */
package com.ralnoro.analytics.forecasting.swing.application.flowViews.screens;

public class UpdateProjVerException extends Exception {
	public UpdateProjVerException(String message) {
		super(message);
	}
}
