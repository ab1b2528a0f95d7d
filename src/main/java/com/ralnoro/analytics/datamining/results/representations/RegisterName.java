/*
 * Holds the key strings for a register entry's name, media type and value, plus a base media type
 * value.
 */
package com.ralnoro.analytics.datamining.results.representations;

public class RegisterName {
    public static final String REGISTER_NAME = "name";
    public static final String REGISTER_MEDIA_TYPE = "mediaType";
    public static final String REGISTER_VALUE = "value";
    public static final String ASTORE_MEDIA_TYPE_BASE_VALUE = "application/vnd.sas.analytics.astore";
}
