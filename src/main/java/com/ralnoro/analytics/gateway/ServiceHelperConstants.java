/*
 * Holds shared string constants for the gateway: service context paths, a collection link
 * relation, job definition field names, the fixed identifier, type and argument names of the
 * analytics flow job definition, and two current-job name strings.
 */
package com.ralnoro.analytics.gateway;

public class ServiceHelperConstants {

    /*
     * /jobDefinitions
     */   
    public static final String JOB_DEFINITIONS_SERVICE_CONTEXT_PATH = "/jobDefinitions"; 
    public static final String JOB_DEFINITIONS_COLLECTION_REL = "job-definitions";
    
     /*
     * Job Definition Attributes
     */
    public static final String JOB_DEFINTION_TYPE_FIELD = "type";
    
    public static final String JOB_DEFINITION_ID_FIELD = "id";
        
    
    /*
     * JobExecution 
     */
    public static final String JOB_EXECUTION_SERVICE_CONTEXT_PATH = "/jobExecution";    
    
    /**
     * AnalyticsFlow Definition referenced by the AnalyticsFlow JobDefinition. 
     */
    public static final String ANALYTICS_FLOW_JOB_DEFINITION_ID = "801d5009-3b33-41c1-b7e4-b33f77248ede";
    /**
     * The type value and the two argument names that go with the analytics flow job definition
     * identifier above.
     */
    public static final String ANALYTICS_FLOW_JOB_DEFINITION_TYPE = "AnalyticsFlow";
    public static final String ANALYTICS_FLOW_JOB_FLOW_ID_ARGUMENT = "flowId";
    public static final String ANALYTICS_FLOW_JOB_TO_NODE_URI_ARGUMENT = "toNodeUri";    

    public static final String CURRENT_JOB = "CurrentJob";
    public static final String CURRENT_FLOW_JOB = "Current Flow Job";
    
}
