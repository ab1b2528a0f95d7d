/*
 * Unchecked error for a null or empty requested name; the message shows the name between angle
 * brackets, so null appears as <null>.
 */
package com.ralnoro.analytics.forecasting.rmi.models.repository;

public class InvalidNameRequestedFromRepository extends Error {

	public InvalidNameRequestedFromRepository(String name) {
		super(
				"Invalid name requested from repository. The name (not including angle rackets) was: <"
						+ name + "> ");

	}
}
