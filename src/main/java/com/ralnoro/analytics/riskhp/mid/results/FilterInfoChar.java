/*
 * Holds one page of a filter's values and the paging state around it: a start row, a limit, a
 * total row count and flags for count-only and paged search results. The two-argument constructor
 * fills index and values and derives totalRows from the list. The setters can then change any
 * field on its own.
 */
package com.ralnoro.analytics.riskhp.mid.results;

import java.io.Serializable;
import java.util.List;

/** The risk mid tier's page of the values of a character class variable (or portfolio column) that a filter offers. */
public class FilterInfoChar implements Serializable {

    private static final long serialVersionUID = 1L;

    private int index;
    private int startRow;
    private int totalRows;
    private int limit;
    private boolean countOnly;
    /**
     * Boxed, so null means not set, unlike countOnly, which defaults to false.
     */
    private Boolean searchResultsPaged;
    private List<FilterInfoCharValue> values;

    public FilterInfoChar() {
    }

    public FilterInfoChar(int index, List<FilterInfoCharValue> values) {
        this.index = index;
        this.values = values;
        // A null list gives 0 rows and three values give totalRows 3, while startRow and limit
        // stay 0.
        this.totalRows = values == null ? 0 : values.size();
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getStartRow() {
        return startRow;
    }

    public void setStartRow(int startRow) {
        this.startRow = startRow;
    }

    public int getTotalRows() {
        return totalRows;
    }

    public void setTotalRows(int totalRows) {
        this.totalRows = totalRows;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public boolean getCountOnly() {
        return countOnly;
    }

    public void setCountOnly(boolean countOnly) {
        this.countOnly = countOnly;
    }

    public Boolean getSearchResultsPaged() {
        return searchResultsPaged;
    }

    public void setSearchResultsPaged(Boolean searchResultsPaged) {
        this.searchResultsPaged = searchResultsPaged;
    }

    public List<FilterInfoCharValue> getValues() {
        return values;
    }

    /**
     * totalRows is not recomputed here, so it keeps whatever the constructor or setTotalRows gave
     * it.
     */
    public void setValues(List<FilterInfoCharValue> values) {
        this.values = values;
    }
}
