/*
 * Column setup for the validation messages table, as parallel arrays indexed by column position: 0
 * is an unlabeled placeholder, 1 the timestamp and 2 the message. The table viewer loops up to the
 * length of COLUMN_NAMES and reads the alignment and width arrays at each index, so they must be
 * at least that long.
 */
package com.ralnoro.analytics.mo.inputdata.views;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.common.table.ColumnType;

import org.eclipse.swt.SWT;

/**
 * Class to define constants for the table viewer.
 *
 */
public interface InputDataValidationMessagesTableViewerConstants {

    public static final String DUMMY = "";
    public static final String TIMESTAMP = Messages.InputDataValidationMessagesTableViewerConstants_INPUT_DATA_VALIDATION_MSGS_TBL_VIEWER_CONSTS_TIMESTAMP_txt;
    public static final String VALIDATION_MESSAGE = Messages.InputDataValidationMessagesTableViewerConstants_INPUT_DATA_VALIDATION_MSGS_TBL_VIEWER_CONSTS_MSGS_txt;

    /**
     * Table column information.
     */
    static final String[] COLUMN_NAMES = {DUMMY, TIMESTAMP, VALIDATION_MESSAGE};
    static final int[] COLUMN_ALIGNMENTS = {SWT.LEFT, SWT.LEFT, SWT.LEFT};
    /**
     * The width of 0 hides the placeholder column.
     */
    static final int[] COLUMN_WIDTHS = {0, 100, 1000};
    static final ColumnType[] COLUMN_TYPES = {
            ColumnType.TEXT,
            ColumnType.TEXT,
            ColumnType.TEXT};
    /**
     * Only the message column is flagged for tooltips.
     */
    static final boolean[] COLUMN_TOOLTIPS = {false, false, true};

    /**
     * Column indexes.
     */
    static final int DUMMY_INDEX = 0;
    /**
     * Also selects the timestamp comparator, which is second in the sorter's comparator array.
     */
    static final int TIMESTAMP_INDEX = 1;
    static final int VALIDATION_MESSAGE_INDEX = 2;

}
