/*
 * Unchecked Error whose message prefixes the given text with "Copy failed ".
 */
package com.ralnoro.analytics.forecasting.model.support;

public class CopyFailedException extends java.lang.Error {

	public CopyFailedException(String message, Throwable cause) {
		super("Copy failed " + message, cause);
	}
}
