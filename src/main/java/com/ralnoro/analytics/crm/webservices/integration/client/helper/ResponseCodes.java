package com.ralnoro.analytics.crm.webservices.integration.client.helper;

import java.math.BigInteger;

// Response codes used by Marketing Integration web service.
public class ResponseCodes {
    /**
     * Codes rise with severity, from 1001 for success to 5001 for fatal. Each comment states what
     * the output parameter then holds.
     */
    public final static BigInteger STATUS_WS_SUCCESSFUL = BigInteger.valueOf(1001); // ws output parameter has no value
    public final static BigInteger STATUS_WS_SUCCESSFUL_WITH_LOGGING = BigInteger.valueOf(2001); // ws output parameter only has error tables
    public final static BigInteger STATUS_WS_WARNING = BigInteger.valueOf(3001); // ws output parameter only has warning tables and maybe error tables
    public final static BigInteger STATUS_WS_ERROR = BigInteger.valueOf(4001); // ws output parameter has error table and maybe warning tables, but no ws fatal(throw exception)
    public final static BigInteger STATUS_WS_FATAL = BigInteger.valueOf(5001); // ws output parameter only has fatal errors
}
