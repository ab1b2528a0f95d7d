/*
 * Describes the three columns of the events table as parallel arrays, where position i in every
 * array belongs to the column whose index constant is i; the label provider switches on these
 * indexes, so reordering one array without the others misaligns the columns.
 */
package com.ralnoro.analytics.mo.welcomeview;

import com.ralnoro.analytics.mo.common.table.ColumnType;

import org.eclipse.swt.SWT;

public class EventsTableViewerConstants
{
    // labels
    public static final String DUMMY = "";
    public static final String TIMESTAMP = "";
    public static final String EVENT = "";

    // column names
    public static String[] COLUMN_NAMES = { DUMMY, TIMESTAMP, EVENT };

    // column alignments
    public static int[] COLUMN_ALIGNMENTS = { SWT.LEFT, SWT.LEFT, SWT.LEFT };

    // column widths
    public static int[] COLUMN_WIDTHS = { 0, 100, 150 };

    // column types
    public static ColumnType[] COLUMN_TYPES = { ColumnType.TEXT, ColumnType.IMAGE_TEXT, ColumnType.TEXT };

    // column tooltips
    public static boolean[] COLUMN_TOOLTIPS = { false, false, true };

    // column indexes
    public static final int DUMMY_INDEX = 0;
    public static final int TIMESTAMP_INDEX = 1;
    public static final int EVENT_INDEX = 2;
}
