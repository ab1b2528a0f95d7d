package com.ralnoro.iquery.metadata.serverprop;

/**
 * The category of a server's function, as the server's properties list it: aggregates (a counting
 * aggregate counts rows rather than values), descriptive statistics, the functions of variables, custom
 * and custom-data functions.
 */
public enum Category {
    CAT_AGGREGATE,
    CAT_COUNTING_AGGREGATE,
    DESCRIPTIVE_STATISTIC,
    VARIABLE,
    CUSTOM,
    CUSTOM_DATA,
    OTHER
}
