/*
 * Error raised on any attempt to set a computed system name.
 */
package com.ralnoro.analytics.forecasting.models;

public class CanNotSetSystemName extends Error {

	public CanNotSetSystemName() {

		super("You can not set system name. it is computed!");

	}

}
