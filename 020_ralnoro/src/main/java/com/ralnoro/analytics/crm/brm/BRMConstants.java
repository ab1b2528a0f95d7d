/*
 * Shared string constants: term data-type names that BRMUtil matches case-insensitively to numeric
 * variable types, and Accept header values sent by the HTTP service; the code and fedcode requests
 * use the same value.
 */
package com.ralnoro.analytics.crm.brm;

public interface BRMConstants {
    String TERM_TYPE_BOOLEAN = "Boolean";
    String TERM_TYPE_DATETIME = "Datetime";
    String TERM_TYPE_DECIMAL = "Decimal";
    String TERM_TYPE_INTEGER = "Integer";
    String TERM_TYPE_STRING = "String";
    String TERM_TYPE_DATE = "Date";

    String BRM_ACCEPT_REQUEST_RULES = "application/vnd.sas.businessrules.flows+json;version=1";
    String BRM_ACCEPT_REQUEST_RULE = "application/vnd.sas.businessrules.flow+json;version=1";
    String BRM_ACCEPT_REQUEST_CODE = "text/vnd.sas.source.ds2";
    String BRM_ACCEPT_REQUEST_FEDCODE = "text/vnd.sas.source.ds2";
}
