/*
 * Holds the string keys for the attributes of a data mining variable metadata record, such as its
 * name, role, level and summary statistics. It also holds two one-letter record type codes.
 * Callers use these constants instead of literals so every reference to an attribute spells it the
 * same way, including the mixed case of keys like nLevel and pctMiss.
 */
package com.ralnoro.analytics.datamining.provider;

/**
 * Provides constants applicable to data mining variable metadata.
 * 
 */

public class MetadataConstants {
    /**
     * Each value is the exact string used wherever the constant is referenced, so editing one
     * changes that key for every caller at once.
     */
    public static final String NAME = "name";
    public static final String LABEL = "label";
    public static final String IMPUTE = "impute";
    public static final String LEVEL = "level";
    public static final String ORDER = "order";
    public static final String ROLE = "role";
    public static final String TRANSFORM = "transform";
    public static final String TYPE = "type";
    public static final String MIN = "min";
    public static final String MAX = "max";
    public static final String MEAN = "mean";
    public static final String NLEVEL = "nLevel";
    public static final String PCTMISS = "pctMiss";
    public static final String UNAME = "uname";
    public static final String ROOTNAME = "rootName";
    public static final String CREATOR = "creator";
    public static final String FORMATTYPE = "formatType";
    public static final String FAMILY = "family";
    public static final String LOWERLIMIT = "lowerLimit";
    public static final String UPPERLIMIT = "upperLimit";
    public static final String DISTRIBUTION = "distribution";
    public static final String COMMENT = "comment";
    public static final String VARTYPE = "varType";
    public static final String FORMAT = "format";
    public static final String INFORMAT = "informat";
    public static final String INDEX = "index";
    public static final String INDEXTYPE = "indexType";
    public static final String LENGTH = "length";
    public static final String NOBS = "nobs";
    public static final String SUMFREQS = "sumFreqs";
    public static final String NMISS = "nMiss";
    public static final String STDDEV = "stdDev";
    public static final String SKEWNESS = "skewness";
    public static final String KURTOSIS = "kurtosis";
    /**
     * These two keys differ only by their trailing digit, so a mix-up between them is easy to
     * miss.
     */
    public static final String LEVELPCT1 = "levelPct1";
    public static final String LEVELPCT2 = "levelPct2";

    /**
     * Record type codes, paired by constant name with numeric (N) and character (C).
     */
    public static final String METADATA_RECORD_TYPE_NUMERIC = "N";
    public static final String METADATA_RECORD_TYPE_CHARACTER = "C";
}
