package com.ralnoro.analytics.forecasting.client.api;

import org.apache.log4j.Logger;

/**
 * Used to provide information about the version and build of the High
 * Performance Forecasting API.
 */
public class Version {
	protected static Logger logger = Logger.getLogger(Version.class);
	
	/**
	 * The class's package.
	 */
	private static final Package PACKAGE = Version.class.getPackage();

	/**
	 * Log version and build information.
	 * @param args This parameter is unused.
	 */
	public static void main(String[] args) {
		logger.info("Acme High Performance Forecasting");
		logger.info("Copyright (c) 2004 by Acme Analytics Ltd., Springfield, XX. All Rights Reserved.");
		// main logs only at INFO, so nothing appears unless the log4j configuration enables INFO
		// for this class.
		logger.info("   Version:    " + getVersion());
		logger.info("   Build Date: " + getBuildDate());
	}

	/**
	 * Returns the implementation version 
	 * @return String representing this package's implementation version. 
	 * Returns <code>null</code> if this version information is not found or 
	 * <code>forecasting.version.check</code> is set to <code>"false"</code> 
	 */
	public static String getVersion() {
		// An unset property makes equalsIgnoreCase return false, so the version is returned unless
		// the property is "false" in any letter case.
		if	("false".equalsIgnoreCase(System.getProperty("forecasting.version.check"))) {
			return null;
		}
		else {
			return PACKAGE.getImplementationVersion();
		}
	}

	/**
	 * Retrieves the build date of this package.
	 * @return String representing the date, or <code>null</code> if no date is
	 * available.
	 */
	public static String getBuildDate() {
		String specVersion = PACKAGE.getSpecificationVersion();
		String implVersion = PACKAGE.getImplementationVersion();

		if	(implVersion == null || specVersion == null) {
			return null;
		}
		else if (!implVersion.startsWith(specVersion)) {
			// If the implementation version does not begin with the specification version, the
			// whole implementation version is returned as the build date.
			return implVersion;
		}
		else if (specVersion.length()+1 >= implVersion.length()) {
			return null;
		}
		else {
			// This skips the specification version and one separator character. For example, spec
			// "2.1" with impl "2.1.0917" gives "0917", while impl "2.1." returns null from the
			// branch above.
			return implVersion.substring(specVersion.length()+1);
		}
	}
	
	public static String getProductTitle() { 
		return PACKAGE.getImplementationTitle();
	}

	/** The release (the package's specification version, such as "3.1"); null when unknown. */
	public static String getReleaseVersion() {
		return PACKAGE.getSpecificationVersion();
	}

	/** The build (the package's implementation version); null when unknown. */
	public static String getBuildVersion() {
		return PACKAGE.getImplementationVersion();
	}

	/**
	 * Whether content saved under the given release belongs to this release. A build that does not
	 * know its own release takes every release as its own.
	 */
	public static boolean isCurrentRelease(String release) {
		String current = getReleaseVersion();
		return current == null || current.equals(release);
	}

	/**
	 * Whether a midtier of that build serves this client: the same build, or a build that either
	 * side does not know.
	 */
	public static boolean isCompatibleBuild(String build) {
		String current = getBuildVersion();
		return current == null || build == null || current.equals(build);
	}
}
