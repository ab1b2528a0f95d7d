package com.ralnoro.analytics.datamining.results.representations;

/**
 * Helper class for code names
 */
public class CodeName {
    /**
     * Keys of a code entry; TYPE_SAS is one value for TYPE.
     */
    public static final String CODE = "code";
    public static final String TYPE = "type";
    public static final String TYPE_SAS = "SAS";
}
