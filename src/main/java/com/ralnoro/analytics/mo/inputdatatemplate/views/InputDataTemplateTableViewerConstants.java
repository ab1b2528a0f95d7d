/*
 * Collects the column layout of the input data template table as one interface of constants. Each
 * header label comes from Messages, so the shown text follows the localized bundle. Five parallel
 * arrays give, per column, the header, the SWT alignment, the pixel width, the ColumnType and
 * whether a tooltip is enabled; each holds 19 entries in the same order. The *_INDEX constants
 * name positions in those arrays, so adding, removing or reordering a column means editing every
 * array and renumbering the indices together, or entries will pair with the wrong column.
 */
package com.ralnoro.analytics.mo.inputdatatemplate.views;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.common.table.ColumnType;

import org.eclipse.swt.SWT;

/**
 * This object contains constants specific to the InputDataTemplateTableViewer class.
 * 
 */
public interface InputDataTemplateTableViewerConstants {

    // Values of column headers
    public static final String DUMMY = ""; //$NON-NLS-1$
    /**
     * Visible header labels start here; DUMMY comes before them at position 0 with an empty
     * header, and its width of 0 in COLUMN_WIDTHS means that column takes no space.
     */
    public static final String NAME = Messages.InputDataTemplateTableViewerConstants_INPUT_DATA_TEMP_TBL_VIEWER_CONST_COLNAME_NAME_txt;
    public static final String DESCRIPTION = Messages.InputDataTemplateTableViewerConstants_INPUT_DATA_TEMP_TBL_VIEWER_CONST_COLNAME_DESCRIPTION_txt;
    public static final String CREATED = Messages.InputDataTemplateTableViewerConstants_INPUT_DATA_TEMP_TBL_VIEWER_CONST_COLNAME_CREATED_txt;

    /**
     * These five headers fill positions 4 to 8 of COLUMN_NAMES in this order;
     * SELECTED_CUSTOMER_COLUMNS at position 8 is the one column whose COLUMN_TYPES entry is
     * HYPERLINK rather than TEXT.
     */
    public static final String CUSTOMER_TABLE = Messages.InputDataTemplateTableViewerConstants_INPUT_DATA_TEMP_TBL_VIEWER_CONST_COLNAME_CUST_TABLE_txt;
    public static final String CONTROL_TABLE = Messages.InputDataTemplateTableViewerConstants_INPUT_DATA_TEMP_TBL_VIEWER_CONST_COLNAME_CONTROL_TABLE_txt;
    public static final String CUSTOMER_ID_COLUMN = Messages.InputDataTemplateTableViewerConstants_INPUT_DATA_TEMP_TBL_VIEWER_CONST_COLNAME_CUST_ID_COL_txt;
    public static final String HOUSEHOLD_ID_COLUMN = Messages.InputDataTemplateTableViewerConstants_INPUT_DATA_TEMP_TBL_VIEWER_CONST_COLNAME_HOUSEHOLD_ID_COL_txt;
    public static final String SELECTED_CUSTOMER_COLUMNS = Messages.InputDataTemplateTableViewerConstants_INPUT_DATA_TEMP_TBL_VIEWER_CONST_COLNAME_SELECTED_CUST_COLS_txt;

    /**
     * The remaining ten headers fill positions 9 to 18, the last entries of every parallel array.
     */
    public static final String CAMPAIGN_TABLE = Messages.InputDataTemplateTableViewerConstants_INPUT_DATA_TEMP_TBL_VIEWER_CONST_COLNAME_CAMPAIGN_TABLE_txt;
    public static final String COMMUNICATION_TABLE = Messages.InputDataTemplateTableViewerConstants_INPUT_DATA_TEMP_TBL_VIEWER_CONST_COLNAME_COMM_TABLE_txt;
    public static final String CHANNEL_TABLE = Messages.InputDataTemplateTableViewerConstants_INPUT_DATA_TEMP_TBL_VIEWER_CONST_COLNAME_CHANNEL_TABLE_txt;
    public static final String TIME_PERIOD_TABLE = Messages.InputDataTemplateTableViewerConstants_INPUT_DATA_TEMP_TBL_VIEWER_CONST_COLNAME_TIME_PERIOD_TABLE_txt;
    public static final String AGENT_TABLE = Messages.InputDataTemplateTableViewerConstants_INPUT_DATA_TEMP_TBL_VIEWER_CONST_COLNAME_AGENT_TABLE_txt;
    public static final String AGENT_ID_COLUMN = Messages.InputDataTemplateTableViewerConstants_INPUT_DATA_TEMP_TBL_VIEWER_CONST_COLNAME_AGENT_ID_COL_txt;
    public static final String CONSTRAINT_TABLE = Messages.InputDataTemplateTableViewerConstants_INPUT_DATA_TEMP_TBL_VIEWER_CONST_COLNAME_CONSTRAINT_TABLE_txt;
    public static final String CONTACT_POLICY_TABLE = Messages.InputDataTemplateTableViewerConstants_INPUT_DATA_TEMP_TBL_VIEWER_CONST_COLNAME_CONTACT_POLICY_TABLE_txt;
    public static final String CONTACT_HISTORY_TABLE = Messages.InputDataTemplateTableViewerConstants_INPUT_DATA_TEMP_TBL_VIEWER_CONST_COLNAME_CONTACT_HISTORY_TABLE_txt;
    public static final String COMMUNICATION_HISTORY_TABLE = Messages.InputDataTemplateTableViewerConstants_INPUT_DATA_TEMP_TBL_VIEWER_CONST_COLNAME_COMMUNICATION_HISTORY_TABLE_txt;

    // Column names
    public static final String[] COLUMN_NAMES = { DUMMY, NAME, DESCRIPTION, CREATED, CUSTOMER_TABLE, CONTROL_TABLE,
            CUSTOMER_ID_COLUMN, HOUSEHOLD_ID_COLUMN, SELECTED_CUSTOMER_COLUMNS, CAMPAIGN_TABLE, COMMUNICATION_TABLE,
            CHANNEL_TABLE, TIME_PERIOD_TABLE, AGENT_TABLE, AGENT_ID_COLUMN, CONSTRAINT_TABLE, CONTACT_POLICY_TABLE,
            CONTACT_HISTORY_TABLE, COMMUNICATION_HISTORY_TABLE };

    // Column alignments
    public static final int[] COLUMN_ALIGNMENTS = { SWT.LEFT, SWT.LEFT, SWT.LEFT, SWT.LEFT, SWT.LEFT, SWT.LEFT,
            SWT.LEFT, SWT.LEFT, SWT.LEFT, SWT.LEFT, SWT.LEFT, SWT.LEFT, SWT.LEFT, SWT.LEFT, SWT.LEFT, SWT.LEFT,
            SWT.LEFT, SWT.LEFT, SWT.LEFT };

    // Column widths
    public static final int[] COLUMN_WIDTHS = { 0, 200, 200, 200, 200, 200, 200, 200, 200, 200, 200, 200, 200, 200, 200,
            200, 200, 200, 200 };

    // Column types
    public static final ColumnType[] COLUMN_TYPES = { ColumnType.TEXT, ColumnType.TEXT, ColumnType.TEXT,
            ColumnType.TEXT, ColumnType.TEXT, ColumnType.TEXT, ColumnType.TEXT, ColumnType.TEXT, ColumnType.HYPERLINK,
            ColumnType.TEXT, ColumnType.TEXT, ColumnType.TEXT, ColumnType.TEXT, ColumnType.TEXT, ColumnType.TEXT,
            ColumnType.TEXT, ColumnType.TEXT, ColumnType.TEXT, ColumnType.TEXT };

    // Column tooltips
    public static final boolean[] COLUMN_TOOLTIPS = { false, false, true, false, false, false, false, false, false,
            false, false, false, false, false, false, false, false, false, false };

    /**
     * Each index equals the position of its header in COLUMN_NAMES; for example, CREATED is the
     * fourth entry, so CREATED_INDEX is 3, and COLUMN_WIDTHS[CREATED_INDEX] gives its width of
     * 200.
     */
    public static final int DUMMY_INDEX = 0;
    public static final int NAME_INDEX = 1;
    /**
     * Position 2 is the only true entry in COLUMN_TOOLTIPS, so description cells are the only ones
     * flagged for tooltips.
     */
    public static final int DESCRIPTION_INDEX = 2;
    public static final int CREATED_INDEX = 3;
    public static final int CUSTOMER_TABLE_INDEX = 4;
    public static final int CONTROL_TABLE_INDEX = 5;
    public static final int CUSTOMER_ID_COLUMN_INDEX = 6;
    public static final int HOUSEHOLD_ID_COLUMN_INDEX = 7;
    public static final int SELECTED_CUSTOMER_COLUMNS_INDEX = 8;
    public static final int CAMPAIGN_TABLE_INDEX = 9;
    public static final int COMMUNICATION_TABLE_INDEX = 10;
    public static final int CHANNEL_TABLE_INDEX = 11;
    public static final int TIME_PERIOD_TABLE_INDEX = 12;
    public static final int AGENT_TABLE_INDEX = 13;
    public static final int AGENT_ID_COLUMN_INDEX = 14;
    public static final int CONSTRAINT_TABLE_INDEX = 15;
    /**
     * These three names drop the TABLE suffix that their header constants carry, yet they still
     * point to CONTACT_POLICY_TABLE, CONTACT_HISTORY_TABLE and COMMUNICATION_HISTORY_TABLE at
     * positions 16 to 18.
     */
    public static final int CONTACT_POLICY_INDEX = 16;
    public static final int CONTACT_HISTORY_INDEX = 17;
    /**
     * The last index, 18, is one less than the 19-entry array length; a new column would need
     * index 19 and an entry appended to each of the five arrays.
     */
    public static final int COMMUNICATION_HISTORY_INDEX = 18;

}
