package com.ralnoro.analytics.forecasting.swing.fstudio.application;

import com.ralnoro.analytics.timeseries.commons.PropertiesUtility;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * The class <code>ApplicationConfigurationHelper</code> will parse the command
 * line arguments and the system properties set to retrieve the experimental
 * status of the application. The command lines arguments overrides the system
 * properties defined.
 */
public class ApplicationConfigurationHelper {

	private static final Logger logger = Logger.getLogger(ApplicationConfigurationHelper.class);

	/**
	 * The singleton <code>ApplicationConfigurationHelper</code> instance.
	 */
	private static ApplicationConfigurationHelper _confHelper = null;

	/**
	 * Command line arguments used
	 */
	static String[] commandLineArgs;

	/**
	 * Constructs a <code>ApplicationConfigurationHelper</code> instance.
	 * 
	 * @param args
	 *            the array of String arguments.
	 */
	private ApplicationConfigurationHelper(String[] args) {
		commandLineArgs = args;
	}

	/**
	 * Create a singleton instance of <code>ApplicationConfigurationHelper</code>.
	 * 
	 * @param args
	 *            the array of String arguments.
	 * @return the singleton <code>ApplicationConfigurationHelper</code> instance.
	 */
	public static ApplicationConfigurationHelper createApplicationConfiguration(String[] args) {
		// Each call replaces the singleton and the shared argument array.
		_confHelper = new ApplicationConfigurationHelper(args);
		return _confHelper;
	}

	/**
	 * Retrieve the singleton <code>ApplicationConfigurationHelper</code> instance.
	 * 
	 * @return the singleton <code>ApplicationConfigurationHelper</code> instance.
	 */
	public static ApplicationConfigurationHelper getApplicationConfiguration() {
		// Returns null until createApplicationConfiguration has been called.
		return _confHelper;
	}

	/**
	 * Builds the launch settings; the result is never null. A readable "launchFile=" argument wins
	 * over system properties. For "launchFile=launch.properties" the file "launch.properties" is
	 * loaded. Arguments are only seen after createApplicationConfiguration has run.
	 */
	public static Properties getLaunchProperties() {
		// First try to read props from file, if specified
		if (commandLineArgs != null) {
			// The first launch file that loads is returned. A file that is unreadable or fails to
			// load is logged and skipped, and the scan goes on to later arguments.
			for (int i = 0; i < commandLineArgs.length; i++) {
				String prefix = "launchFile=";
				if (commandLineArgs[i].startsWith(prefix)) {
					File f = new File(commandLineArgs[i].substring(prefix.length()));
					if (f.exists() && f.isFile() && f.canRead()) {
						try {
							return PropertiesUtility.loadFileProperties(new FileInputStream(f), null, true);
						} catch (Exception ex) {
							logger.error("Loading of launch file " + f.getPath() + " failed -- ignoring", ex);
						}
					} else {
						logger.error("Launch file " + f.getPath() + " is not accessible -- ignoring");
					}
				}
			}
		}

		// If we didn't load via a file, check system properties for env and prj
		if (System.getProperty("forecasting.launch.environment") != null) {
			String env = System.getProperty("forecasting.launch.environment");
			String prj = System.getProperty("forecasting.launch.project");
			String lhsView = System.getProperty("forecasting.launch.LHSView");
			String rhsView = System.getProperty("forecasting.launch.RHSView");
			String seriesSelection = System.getProperty("forecasting.launch.seriesSelection");
			String byVarDelimiter= System.getProperty("forecasting.launch.byVarDelimiter");
			Properties p = new Properties();
			p.setProperty("environment", env);
			if (prj != null) {
				p.setProperty("project", prj);
			}
			if (lhsView != null) {
				p.setProperty("LHSView", lhsView);
			}
			if (rhsView != null) {
				p.setProperty("RHSView", rhsView);
			}
			if (seriesSelection != null) {
				p.setProperty("seriesSelection", seriesSelection);
			}
			if (byVarDelimiter != null) {
				p.setProperty("byVarDelimiter", byVarDelimiter);
			}
			return p;
		}
		// With no file and no environment property, an empty Properties is returned.
		return new Properties();
	}

	/**
	 * Verify if the application is processed with experimental option turned on.
	 * 
	 * @return <code>true</code> if the application is in experimental mode;
	 *         otherwise, <code>false</code>
	 */
	public static boolean isExperimental() {
		// Only a case-insensitive "true" enables it; an unset property gives false.
		return Boolean.TRUE.toString().equalsIgnoreCase(System.getProperty("forecasting.experimental"));
	}

	/**
	 * Verify if the application is processed with development mode turned on.
	 * 
	 * @return <code>true</code> if the application is in development mode;
	 *         otherwise, <code>false</code>
	 */
	public static boolean isDevelopment() {
		return Boolean.TRUE.toString().equalsIgnoreCase(System.getProperty("development"));
	}

}
