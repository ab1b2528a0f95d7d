/*
 * Keeps the most recently created configuration as a static singleton along with the command-line
 * arguments, and reads two boolean flags from system properties.
 */
package com.ralnoro.analytics.forecasting.swing.application;

import org.apache.log4j.Logger;

public class ApplicationConfigurationHelper
{

	private final static Logger logger = Logger.getLogger(ApplicationConfigurationHelper.class);


	private static ApplicationConfigurationHelper _confHelper;
	static String[] commandLineArgs;


	private ApplicationConfigurationHelper(String[] args)
	{
		commandLineArgs = args;
	}

	public static ApplicationConfigurationHelper createApplicationConfiguration(String[] args)
	{
		_confHelper = new ApplicationConfigurationHelper(args);
		return _confHelper;
	}

	public static ApplicationConfigurationHelper getApplicationConfiguration()
	{
		// Returns null until createApplicationConfiguration has been called.
		return _confHelper;
	}

	public static boolean isExperimental() {

		// True only for a value equal to "true" ignoring case, such as "TRUE"; an unset property
		// gives null, which compares false.
		return Boolean.TRUE.toString().equalsIgnoreCase(System.getProperty("forecasting.experimental"));
	}

	public static boolean isDevelopment() {

		return Boolean.TRUE.toString().equalsIgnoreCase(System.getProperty("development"));

	}

}
