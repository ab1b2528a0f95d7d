/*
 * Collects the names of macro variables handed to generated code. They fall into
 * output-suppression flags, project and connection settings, database settings, folders and
 * locale, and run options. The last two constants are complete option statements rather than
 * names.
 */
package com.ralnoro.analytics.datamining.provider;

/**
 * Constants used to pass macro variables to SAS code
 */
public class SASCodeMacroVariables {

    public static final String OMIT_JSON_LISTING = "_omitJsonListing";
    public static final String OMIT_TEXT_LISTING = "_omitTextListing";
    public static final String OMIT_SESSION_RESULTS = "_omitSessionResults";

    public static final String DM_PROJECT_ID = "dm_projectId";

    //  CAS specific
    public static final String CAS_HOST = "casHost";
    public static final String CAS_BACKUP_HOST = "casBackupHost";
    public static final String CAS_PORT = "casPort";
    public static final String CAS_SESSION_ID = "casSessionId";
    public static final String DS_CAS_LIB = "dm_dsCasLib";
    public static final String DM_OUTPUT_CAS_LIB = "dmoutputcaslib";
    public static final String PROJECT_CAS_LIB = "dm_projectCasLib";

    public static final String DM_DB_SCHEMA = "dm_dbSchema";

    public static final String DM_DB_SERVER = "dm_dbServer";
    public static final String DM_DB_PORT = "dm_dbPort";
    public static final String DM_DB_USER = "dm_dbUser";
    public static final String DM_DB_PSWD = "dm_dbPswd";
    public static final String DM_DB_NAME = "dm_dbName";
    public static final String DM_DB_SSL_ENABLED = "dm_dbSSLModeEnabled";

    public static final String JAVA_FOLDER = "javaFolder";
    public static final String CODE_FOLDER = "codeFolder";
    public static final String DM_LOCALE = "dm_locale";

    /**
     * The Y and N constants below are the string values paired by name with dm_useFirstNode, not
     * Java booleans.
     */
    public static final String DM_USE_FIRST_NODE = "dm_useFirstNode";
    public static final String DM_CLASSIFICATION_CUTOFF = "dm_classificationCutoff";
    /**
     * SASCodeDebugConstants builds its %let prefix from this name, so renaming it changes that
     * generated assignment as well.
     */
    public static final String DM_DEBUG = "dm_debug";
    public static final String USE_FIRST_NODE_VALUE_TRUE = "Y";
    public static final String USE_FIRST_NODE_VALUE_FALSE = "N";

    // turn on and off source listing of submitted code
    public static final String OPTIONS_NOSOURCE = "options nosource;";
    /**
     * Unlike the names above, these two are whole statements that already end in a semicolon, so
     * they can be emitted as they are.
     */
    public static final String OPTIONS_SOURCE = "options source;";

}
