/*
 * Holds a numeric filter's bounds: the full min and max as primitives, and the filtered min and
 * max as boxed Doubles that stay null until set. It also carries the same paging fields as the
 * character filter and an optional list of values. The five-argument constructor sets only index
 * and both ranges. Values, totalRows, startRow and limit keep their defaults of null and 0 until
 * their setters run.
 */
package com.ralnoro.analytics.riskhp.mid.results;

import java.io.Serializable;
import java.util.List;

/** The risk mid tier's range (overall and within the current filter) and values of a numeric class variable (or portfolio column). */
public class FilterInfoNumeric implements Serializable {

    private static final long serialVersionUID = 1L;

    private int index;
    private double min;
    private double max;
    /**
     * Boxed so that null can stand for no filtered range; the default constructor leaves both
     * null.
     */
    private Double filteredMin;
    private Double filteredMax;
    private int startRow;
    private int totalRows;
    private int limit;
    /**
     * Boxed here, so it starts null, where the character page's countOnly starts false.
     */
    private Boolean countOnly;
    private Boolean searchResultsPaged;
    private List<FilterInfoNumericValue> values;

    public FilterInfoNumeric() {
    }

    public FilterInfoNumeric(int index, double min, double max, double filteredMin, double filteredMax) {
        this.index = index;
        this.min = min;
        this.max = max;
        // The double arguments are autoboxed, so this constructor never leaves filteredMin or
        // filteredMax null.
        this.filteredMin = filteredMin;
        this.filteredMax = filteredMax;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public double getMin() {
        return min;
    }

    public void setMin(double min) {
        this.min = min;
    }

    public double getMax() {
        return max;
    }

    public void setMax(double max) {
        this.max = max;
    }

    public Double getFilteredMin() {
        return filteredMin;
    }

    public void setFilteredMin(Double filteredMin) {
        this.filteredMin = filteredMin;
    }

    public Double getFilteredMax() {
        return filteredMax;
    }

    public void setFilteredMax(Double filteredMax) {
        this.filteredMax = filteredMax;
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

    public Boolean getSearchResultsPaged() {
        return searchResultsPaged;
    }

    public void setSearchResultsPaged(Boolean searchResultsPaged) {
        this.searchResultsPaged = searchResultsPaged;
    }

    public List<FilterInfoNumericValue> getValues() {
        return values;
    }

    /**
     * totalRows is not derived from this list; it must be set separately through setTotalRows.
     */
    public void setValues(List<FilterInfoNumericValue> values) {
        this.values = values;
    }

    public Boolean getCountOnly() {
        return countOnly;
    }

    public void setCountOnly(Boolean countOnly) {
        this.countOnly = countOnly;
    }
}
