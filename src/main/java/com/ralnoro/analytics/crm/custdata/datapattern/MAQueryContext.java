package com.ralnoro.analytics.crm.custdata.datapattern;

import com.ralnoro.analytics.crm.custdata.client.FilteredMatchColumn;

import java.util.List;

/**
 * Carries query-specific information, such as widened column filters,
 * to the code that builds a query.
 */
public class MAQueryContext {
    /**
     * Stored and returned as given. Null until set.
     */
    private List<FilteredMatchColumn> _widenedColumnFilters = null;
    
    public MAQueryContext() {}

    public void setWidenedColumnFilters(List<FilteredMatchColumn> filters) {
        _widenedColumnFilters = filters;
    }

    public List<FilteredMatchColumn> getWidenedColumnFilters() {
        return _widenedColumnFilters;
    }
}
