/*
 * Reads version details from this package's manifest attributes through Package, and main logs a
 * banner with the version and build date.
 */
package com.ralnoro.analytics.forecasting;

import java.util.logging.Logger;

/**
 * Run from the command line, this class logs the version number, the build date and copyright
 * information. For example: java com.ralnoro.analytics.forecasting.Version
 */
public class Version {
    protected static Logger logger = Logger.getLogger (Version.class.getName ());
    private static final Package PACKAGE = Version.class.getPackage ();

    public static void main (String[] args){
        logger.info ("Example Corp High Performance Forecasting");
        logger.info ("Copyright (c) 2004 by Example Corp, Example City, USA. All Rights Reserved.");
        logger.info ("   Version:    " + getVersion());
        logger.info ("   Build Date: " + getBuildDate());
    }

    public static String getVersion(){
        return PACKAGE.getImplementationVersion();
    }

    /**
     * Takes the build date as whatever follows the specification version plus one separator
     * character in the implementation version, e.g. spec "9.1" and impl "9.1-b42" give "b42". An
     * impl that does not start with the spec is returned whole; null comes back if either is
     * missing or nothing follows the separator.
     */
    public static String getBuildDate() {
        String specVersion = PACKAGE.getSpecificationVersion();
        String implVersion = PACKAGE.getImplementationVersion();

        if (implVersion == null || specVersion == null)
            return null;

        if (!implVersion.startsWith(specVersion))
            return implVersion;

        if (specVersion.length() + 1 >= implVersion.length())
            return null;

        return implVersion.substring(specVersion.length() + 1);
    }

    public static String getProductTitle(){
        return PACKAGE.getImplementationTitle();
    }
}
