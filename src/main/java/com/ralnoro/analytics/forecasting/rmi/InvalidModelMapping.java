package com.ralnoro.analytics.forecasting.rmi;

/**
 * Thrown when a model mapping has no reference to its model spec.
 */
public class InvalidModelMapping extends Exception {
	/**
	 * A null model name appears as "null" in the message.
	 */
	public InvalidModelMapping(String modelName){
		super("The model mapping is invalid, it has no reference to its spec. The name is "+ modelName);
	}
}
