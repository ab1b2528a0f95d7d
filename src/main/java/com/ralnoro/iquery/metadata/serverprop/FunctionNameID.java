package com.ralnoro.iquery.metadata.serverprop;

/**
 * The ids of the functions of a server's properties that the query engine asks for by id
 * ({@code ServerProperties.getFunctionByNameID}): the aggregates and statistics, the date parts, the
 * CASE forms and CONTAINS. INTERNAL_AGGREGATION marks an item that the engine aggregates itself.
 */
public enum FunctionNameID {
    N,
    NMISS,
    COUNT,
    FREQ,
    SUM,
    MEAN,
    MIN,
    MAX,
    STD,
    STDERR,
    VAR,
    USS,
    CSS,
    CV,
    DAY,
    MONTH,
    CONTAINS,
    CASE_SEARCH,
    CASE_WHENTHEN,
    INTERNAL_AGGREGATION
}
