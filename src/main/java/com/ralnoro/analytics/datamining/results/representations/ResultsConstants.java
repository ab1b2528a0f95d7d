/*
 * Holds the shared strings for Data Mining Results: the service context path, the link relation
 * names, the URI query parameter names and two data keys.
 */
package com.ralnoro.analytics.datamining.results.representations;

/**
 * Constants used by Data Mining Results
 * 
 *
 */
public class ResultsConstants {
    public static final String SERVICE_CONTEXT_PATH = "/dataMiningResults";
    public static final String REL_RESULTS = "results";
    public static final String REL_REGISTER = "register";
    public static final String REL_TABLES = "tables";
    public static final String REL_COMPARE = "compare";
    public static final String REL_PROJECT_METADATA_UPDATE = "projectMetadata";
    public static final String REL_COMPONENT_METADATA_UPDATE = "componentMetadata";
    public static final String REL_ASSESSMENT = "assessment";
    public static final String REL_PIPELINE_COMPARE = "pipelineCompare";
    public static final String RESULTS_ID_TOKEN = "resultsId";
    /**
     * Wrapping RESULTS_ID_TOKEN in braces gives the template placeholder {resultsId}, so the two
     * strings stay in step if the token changes.
     */
    public static final String RESULTS_ID_REPLACE_TOKEN = "{" + RESULTS_ID_TOKEN + "}";
    /**
     * URI_PARAM_NAME_COMPARE has the same value, compare, as REL_COMPARE.
     */
    public static final String URI_PARAM_NAME_REGISTER = "includeRegistrationResults";
    public static final String URI_PARAM_NAME_COMPARE = "compare";
    public static final String URI_PARAM_NAME_UUID = "uuid";
    public static final String MODEL_SOURCES_DATA_KEY = "modelGuid";
    public static final String COMPARISON_MODEL_NAME = "modelName";
}
