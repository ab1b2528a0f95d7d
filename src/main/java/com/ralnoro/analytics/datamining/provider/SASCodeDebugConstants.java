/*
 * Holds string and character fragments for assembling debug settings for generated code:
 * configuration property IDs, the MPRINT and SYMBOLGEN option words, and the dm_debug assignment
 * prefix with its INFO and DETAILS levels.
 */
package com.ralnoro.analytics.datamining.provider;

/**
 * Constants used to pass dm_debug settings to SAS code
 */
public class SASCodeDebugConstants {
    
    /**
     * Each property ID's value is spelled exactly like its constant name.
     */
    public static final String DEBUG_CONFIGURATION_PROPERTY_ID = "DEBUG_CONFIGURATION_PROPERTY_ID";
    public static final String RESOLVE_MACRO_VARIABLES_CONFIGURATION_PROPERTY_ID = "RESOLVE_MACRO_VARIABLES_CONFIGURATION_PROPERTY_ID";
    public static final String ADD_TIMINGS_AND_HEADERS_CONFIGURATION_PROPERTY_ID = "ADD_TIMINGS_AND_HEADERS_CONFIGURATION_PROPERTY_ID";
    public static final String RETAIN_TEMPORARY_TABLES_CONFIGURATION_PROPERTY_ID = "RETAIN_TEMPORARY_TABLES_CONFIGURATION_PROPERTY_ID";
    public static final String OPTIONS_MPRINT = "OPTIONS MPRINT";
    public static final String OPTIONS_NOMPRINT = "OPTIONS NOMPRINT";
    public static final String SYMBOLGEN = "SYMBOLGEN";
    public static final String NOSYMBOLGEN = "NOSYMBOLGEN";

    /**
     * Built once at class load from SASCodeMacroVariables.DM_DEBUG. The doubled percent sign
     * yields one literal percent, so the result is "%let dm_debug=", ready for a level such as
     * INFO and the SEMICOLON below.
     */
    public static final String DM_DEBUG_SAS_CODE_PREFIX = String.format("%%let %s=", SASCodeMacroVariables.DM_DEBUG);
    public static final String INFO = "INFO";
    public static final String DETAILS = "DETAILS";
    
    public static final char SEMICOLON = ';';
	public static final char SPACE = ' ';
    
    public static final String CAS_CLIENT_DEBUG = "options set=CASCLIENTDEBUG=1;"; // for debugging cas session
}
