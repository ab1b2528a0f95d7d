package com.ralnoro.analytics.mfg.pam.metadata;

/**
 * A utility class for reporting the version of the Predictive Asset Maintenance Smart Objects JAR file.
 * To get the version of this JAR file from the command line: <br>
 * <code> java com.ralnoro.analytics.mfg.pam.metadata.Version</code>
 * 
 */
public class Version
{
	// The build version.
	/** Release version */
	static String version = "4.3.0.0";

	// The date the build was created.
	/** Date of Build */
	static String buildDate  = "20130909.1411";

	/**
	 * Runtime entry point to display the Smart Objects JAR file's version number.
	 * @param args as command line arguments passed in. Ignored.
	 */
	public static void main(String args[])
	{
		System.out.println("Copyright (c) 2013, Example Corp., Sample City, 00000 USA.  All Rights Reserved.");
		System.out.println("Example Predictive Asset Maintenance Smart Object Jar");
		// Prints the same values that getVersion and getBuildDate return.
		System.out.println("   Version:    " + version);
		System.out.println("   Build Date: " + buildDate);
	}

	/**
	 * @return the version
	 */
	public static String getVersion()
	{
		// The fields are neither final nor private, so code in this package can change what these
		// getters return.
		return version;
	}

	/**
	 * @return the buildDate
	 */
	public static String getBuildDate()
	{
		return buildDate;
	}
}
