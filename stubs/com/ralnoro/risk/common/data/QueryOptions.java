package com.ralnoro.risk.common.data;

/** Stand-in for the platform's query options of a paged risk data connection (outside code): a filter, the columns and the sort order. */
public class QueryOptions {

    private String filter;
    private String columns;
    private String sortOrder;

    public QueryOptions(String filter, String columns, String sortOrder) {
        this.filter = filter;
        this.columns = columns;
        this.sortOrder = sortOrder;
    }

    public String getFilter() {
        return filter;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    public String getColumns() {
        return columns;
    }

    public void setColumns(String columns) {
        this.columns = columns;
    }

    public String getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(String sortOrder) {
        this.sortOrder = sortOrder;
    }
}
