package com.ralnoro.iquery.metadata.business;

/**
 * The kind of statement that the IMSTAT query tool generates for a data selection: SUMMARY summarizes the
 * measures by the categories.
 */
public enum IMStatStatementType {
    SUMMARY
}
