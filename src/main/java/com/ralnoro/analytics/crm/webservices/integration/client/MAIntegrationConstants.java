/*
 * Shared constants: a string key, a path separator and the async flag value true.
 */
package com.ralnoro.analytics.crm.webservices.integration.client;

public class MAIntegrationConstants {

    public static final String MAUSER = "MAUSER";
    public static final String SEPARATOR = "/";

    public static final boolean RUN_ASYNC = true;
}
