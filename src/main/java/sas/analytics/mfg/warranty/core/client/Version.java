/*
 * Reports the client jar's version and build stamp, stored as static strings, either printed from
 * main or returned by two getters.
 */
package sas.analytics.mfg.warranty.core.client;

public class Version {
    static String version = "4.2.0.0";
    static String buildDate = "20101123.1153";

    /**
     * Ignores its arguments and prints four lines to standard output.
     */
    public static void main(String[] args) {
	System.out.println(
	        "Copyright (c) 2010, Example Software Inc., Springfield, 00000 USA.  All Rights Reserved.");
	System.out.println("Example Warranty Analysis Client API Jar");
	System.out.println("   Version:    " + version);
	System.out.println("   Build Date: " + buildDate);
    }

    public static String getVersion() {
	return version;
    }

    public static String getBuildDate() {
	return buildDate;
    }
}
