package com.ralnoro.analytics.crm.modelmgr;

/**
 * Constants used by the model manager service classes.
 *
 */
 public interface MMConstants {
    /**
     * Each type has an API version 1 and an API version 2 spelling. MMUtil compares against both,
     * ignoring case.
     */
    public static final String VARIABLE_TYPE_NUMERIC_API_1 = "N";
    public static final String VARIABLE_TYPE_NUMERIC_API_2 = "decimal";
    
    public static final String VARIABLE_TYPE_CHARACTER_API_1 = "C";
    public static final String VARIABLE_TYPE_CHARACTER_API_2 = "string";
    
    //Model Manager API version used in the Accept Header
    public static final String MMGR_ACCEPT_REQUEST_PROJECT = "application/json;version=1";
    /**
     * Each request kind has its own constant, so one can move to another version without changing
     * the others.
     */
    public static final String MMGR_ACCEPT_REQUEST_PROJECTS = "application/json;version=1";
    public static final String MMGR_ACCEPT_REQUEST_MODELS = "application/json;version=1";
    public static final String MMGR_ACCEPT_REQUEST_MODEL = "application/json;version=1";  
    public static final String MMGR_ACCEPT_REQUEST_SASCODE = "";    // no Accept header value used
    public static final String MMGR_ACCEPT_REQUEST_DSCODE = "";      // no Accept header value used
    
   public static final String MMGR_PROJECT_ACTIVE = "Active";
   //"In Development" is the API version 1 form, "inDevelopment" the API version 2 form
   //The following are needed to make MMGR API version independent compare
   public static final String MMGR_PROJECT_IN_DEVELOPMENT_API_1 = "In Development";
   public static final String MMGR_PROJECT_IN_DEVELOPMENT_API_2 = "inDevelopment";
}
