/*
 * Shared constants for business rule and decision requests: names of term data types, media type
 * strings for Accept headers, prefixes for process ids, and suffixes added to term names.
 */
package com.ralnoro.analytics.crm.brm;

public interface BRMConstants {

   public static final String TERM_TYPE_BOOLEAN = "Boolean";
   public static final String TERM_TYPE_DATETIME = "Datetime";
   public static final String TERM_TYPE_DECIMAL = "Decimal";
   public static final String TERM_TYPE_INTEGER = "Integer";
   public static final String TERM_TYPE_STRING = "String";
   /**
    * Unlike the other type names, this one is all lowercase, so comparisons against it must match
    * that case exactly.
    */
   public static final String TERM_TYPE_CHARACTER = "character";
   public static final String TERM_TYPE_DATE = "Date";
   

   public static final String BRM_ACCEPT_REQUEST_RULES = "application/vnd.sas.businessrules.flows+json;version=1";
   public static final String BRM_ACCEPT_REQUEST_RULE = "application/vnd.sas.businessrules.flow+json;version=1";
   /**
    * The three DS2 source media types are identical strings held under separate names.
    */
   public static final String BRM_ACCEPT_REQUEST_CODE = "text/vnd.sas.source.ds2;charset=utf-8";
   public static final String BRM_ACCEPT_REQUEST_FEDCODE = "text/vnd.sas.source.ds2;charset=utf-8";
   public static final String BDM_ACCEPT_REQUEST_DECISIONS = "application/vnd.sas.collection+json;version=1";
   public static final String BDM_ACCEPT_REQUEST_DECISION = "application/vnd.sas.dcm.decision+json;version=1";
   public static final String BDM_ACCEPT_REQUEST_CODE = "text/vnd.sas.source.ds2;charset=utf-8";

   /**
    * Prefixes that tell rule flows ("sas.brm.") apart from decisions ("sas.bdm.") in a process id.
    */
   public static final String BRM_PROCESS_ID_PREFIX = "sas.brm.";
   public static final String BDM_PROCESS_ID_PREFIX = "sas.bdm.";

   /**
    * Suffixes marking term names: "_out" for output terms of rules and "_" for input terms of
    * decisions.
    */
   public static final String BRM_OUTPUT_TERM_POSTFIX = "_out";
   public static final String BDM_INPUT_TERM_POSTFIX = "_";

}
