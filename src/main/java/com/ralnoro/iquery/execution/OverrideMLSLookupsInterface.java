package com.ralnoro.iquery.execution;

import com.ralnoro.iquery.metadata.physical.MLSLookup;

import java.util.Map;

/**
 * Implemented by the strategies and code generators that accept the multilingual lookups (by
 * column name) of a query, set from outside.
 */
public interface OverrideMLSLookupsInterface
{
    /**
     * @return the lookups set from outside, or null when none were set
     */
    Map<String, MLSLookup> getMLSLookups();

    /**
     * Keeps the given map itself (not a copy).
     */
    void setMLSLookups(Map<String, MLSLookup> mlsLookupsByColumnName);
}
