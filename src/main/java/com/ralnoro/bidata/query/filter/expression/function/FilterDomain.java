package com.ralnoro.bidata.query.filter.expression.function;

/**
 * Filters come from several domains. Keep a simple indication of which type the filter belongs to, so the UI knows what operations can be done on the filter
 *  
 */
public enum FilterDomain {
    /** A range filter lasr (D)ata (R)eduction filter */
    DATA_REDUCTION_FILTER, 
    /** built from another objects ranks or other (unknown) object specific filters */
    OTHER_FROM_RANK, 
    /** built from "interaction" - data item + value (if pie) or level/row (if chart) */
    INTERACTION, 
    /** data source filter - for example from query composer. Would be a where clause, or SAM. */
    DATA_SOURCE, 
    /** whole axis data definition - ie. x-axis = company, cars for sales, or median (income) */
    DATA_DEFINITION, 
    /** 
     * user selected rows from object size/navigation on chart - if x-axis data item company has 200 levels
     * but chart only needs to show top 20 (for size), the bottom 180 are included via a NOT() filter
     * plus a calculation of "Other / Other Other" for "other" filter (to give the bottom 180 a name) 
     */
    SUBDIVISION_FOR_SIZE,
    /** Crosstab navigation from outer filter removed as unneeded */
    CROSSTAB_NAVIGATION,
    /** WHERE clause settings that were converted into a query-time calculation */
    CONVERTED_TO_CALCULATION,
    /** unclassified */
    UNKNOWN
            
}
