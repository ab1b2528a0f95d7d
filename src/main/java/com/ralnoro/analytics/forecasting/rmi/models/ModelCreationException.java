/*
 * Unchecked Error with a message, raised by ModelFactory for a null model.
 */
package com.ralnoro.analytics.forecasting.rmi.models;

public class ModelCreationException extends Error {
	
	public ModelCreationException(String msg) { 
		super(msg);
	}
	
}
