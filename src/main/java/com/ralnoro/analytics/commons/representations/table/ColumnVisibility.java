package com.ralnoro.analytics.commons.representations.table;

/** Whether a table column is shown. */
public enum ColumnVisibility {
    ALWAYS_VISIBLE, VISIBLE, HIDDEN, ALWAYS_HIDDEN;
}
