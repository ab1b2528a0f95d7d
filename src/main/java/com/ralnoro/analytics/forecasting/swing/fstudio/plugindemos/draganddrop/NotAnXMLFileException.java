/*
 * Checked exception thrown when a dropped file's name lacks ".xml".
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.plugindemos.draganddrop;

public class NotAnXMLFileException extends Exception {
	public NotAnXMLFileException(String message) {
		super(message);
	}
}
