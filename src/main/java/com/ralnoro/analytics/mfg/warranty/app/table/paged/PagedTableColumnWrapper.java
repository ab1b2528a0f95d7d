package com.ralnoro.analytics.mfg.warranty.app.table.paged;

import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.DefaultTableColumnMetadata;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.SortDirection;

/**
 * A class to wrap a column in order to hold extra information.
 */
public class PagedTableColumnWrapper {
    private DefaultTableColumnMetadata _column;
    /**
     * Only the sort direction can change after construction, and the column stays fixed.
     */
    private SortDirection _sortDirection;

    /**
     * Constructs a PagedTableColumnWrapper object.
     */
    public PagedTableColumnWrapper(DefaultTableColumnMetadata column, SortDirection sortDirection) {
        _column = column;
        _sortDirection = sortDirection;
    }

    /**
     * Gets the column.
     * 
     * @return Returns the column.
     */
    public DefaultTableColumnMetadata getDefaultTableColumnMetadata() {
        return _column;
    }

    /**
     * Gets the sort direction.
     * 
     * @return Returns the sort direction.
     */
    public SortDirection getSortDirection() {
        return _sortDirection;
    }

    /**
     * @see java.lang.Object#toString()
     */
    public String toString() {
        // The label is the display text. A null label falls back to the name, but an empty label
        // is returned unchanged.
        String s = _column.getLabel();
        if ( s == null ) {
            s = _column.getName();
        }

        return s;
    }

    /**
     * Sets the sort direction.
     * 
     * @param direction - sort direction.
     */
    public void setSortDirection(SortDirection direction) {
        _sortDirection = direction;
    }
}
