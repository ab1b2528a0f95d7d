package com.ralnoro.iquery.metadata.business;

import com.ralnoro.iquery.metadata.MetadataException;

import java.util.List;

/**
 * A business model that holds filter sets: it makes them and their rule items, and keeps the filter set
 * that applies to all its queries.
 */
public interface FilterSetRulesContainer {

    /** A new, empty filter set of the model (not yet added to it). */
    FilterSet newFilterSet() throws MetadataException;

    /** New rule items of the filters (joined by OR where orCombined is true, else by AND). */
    FilterSetRuleItems newFilterSetRuleItems(List<FilterItem> filters, boolean orCombined) throws MetadataException;

    /** Sets the filter set that applies to all the model's queries. */
    void setGeneralFilterSet(FilterSet filterSet) throws MetadataException;
}
