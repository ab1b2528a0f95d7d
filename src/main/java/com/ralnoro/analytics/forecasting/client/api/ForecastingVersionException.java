/*
 * Reports a failed forecasting server initialization as a ForecastingException that names the
 * failing component and its required minimum version. The constructor is private, so every
 * instance comes from one of the three static factories. Each factory builds the exception with a
 * fixed message key and then fills in component and expectedVersion.
 */
package com.ralnoro.analytics.forecasting.client.api;

import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;

/**
 * Exception encountered during forecasting application initialization.
 */
public class ForecastingVersionException extends ForecastingException {

	private static final long serialVersionUID = 1L;

	/**
	 * Both fields stay null unless a factory sets them; callers read them through the getters.
	 */
	String expectedVersion;
	String component;

	public static ForecastingVersionException macroFailure(String name, String expectedVersion) {
		// For name "abc" and version "2.0", the message key is 126 and the single message argument
		// is "abc.sas 2.0".
		ForecastingVersionException ex = new ForecastingVersionException("A minimum level for " + name + ".sas is required to be " + expectedVersion, 126, new String [] { name + ".sas " + expectedVersion});
		ex.component = name;
		ex.expectedVersion = expectedVersion;
		return ex;
	}

	public static ForecastingVersionException hpfCompatibilityFailure() {
		// Fixed message key 768 with no message arguments; the component is recorded as HPF.
		ForecastingVersionException ex = new ForecastingVersionException("HPF compatibility test failed", 768, null);
		ex.component = "HPF";
		ex.expectedVersion = "4.1";
		return ex;
	}

	public static ForecastingVersionException initFailure() {
		ForecastingVersionException ex = new ForecastingVersionException("Macro initialization failed", 769, null);
		ex.component = "forsrvr";
		ex.expectedVersion = "4.1";
		return ex;
	}

	private ForecastingVersionException(String msg, int messageKey, String [] messageArgs)  {
		super(msg, messageKey, messageArgs);
	}

	public String getExpectedVersion() {
		return expectedVersion;
	}

	public String getComponent() {
		return component;
	}
}
