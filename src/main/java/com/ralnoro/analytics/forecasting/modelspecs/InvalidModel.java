/*
 * Error raised with a message that names the class of the specification being built.
 */
package com.ralnoro.analytics.forecasting.modelspecs;

public class InvalidModel extends Error {
	public InvalidModel(final ModelSpecification specification) {
		super("Invalid model used to create Specification:"
				+ specification.getClass());
	}
}
