package com.ralnoro.analytics.mo.inputdata.views;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.common.table.ColumnType;

import org.eclipse.swt.SWT;

/**
 * Provides input data table names, width, and column index position constants.
 */
public interface InputDataTableViewerConstants {

	/** Input data table empty column name constant. It is used for the dummy column. It is blank. */
	public static final String DUMMY = ""; //$NON-NLS-1$

	/** Input data table names. */
	static final String NAME = Messages.InputDataTableViewerConstants_INPUT_DATA_TBL_VIEWER_CONSTS_NAME_txt;
	/**
	 * Column header labels, in the order used by COLUMN_NAMES.
	 */
	static final String DESCRIPTION = Messages.InputDataTableViewerConstants_INPUT_DATA_TBL_VIEWER_CONSTS_DESCRIPTION_txt;
	static final String STATUS = Messages.InputDataTableViewerConstants_INPUT_DATA_TBL_VIEWER_CONSTS_STATUS_txt;
	static final String SCHEDULED_LIGHTS_OUT_REFRESH = Messages.InputDataTableViewerConstants_INPUT_DATA_TBL_VIEWER_CONSTS_SCHEDULED_LIGHTS_OUT_REFRESH_txt;
	/**
	 * The REFERENCED header text comes from the USED_BY_PROJECTS message.
	 */
	static final String REFERENCED = Messages.InputDataTableViewerConstants_INPUT_DATA_TBL_VIEWER_CONSTS_USED_BY_PROJECTS_txt;
	static final String CREATED = Messages.InputDataTableViewerConstants_INPUT_DATA_TBL_VIEWER_CONSTS_CREATED_txt;
	static final String REFRESHED = Messages.InputDataTableViewerConstants_INPUT_DATA_TBL_VIEWER_CONSTS_REFRESHED_txt;
	static final String LIBRARY_NAME = Messages.InputDataTableViewerConstants_INPUT_DATA_TBL_VIEWER_CONSTS_LIB_NAME_txt;
	static final String VALIDATION_MESSAGES = Messages.InputDataTableViewerConstants_INPUT_DATA_TBL_VIEWER_CONSTS_VALIDATION_MSGS_txt;

	/** Input data table column names. */
	static final String COLUMN_NAMES[] = { DUMMY, NAME, DESCRIPTION, STATUS, SCHEDULED_LIGHTS_OUT_REFRESH, REFERENCED, CREATED, REFRESHED, LIBRARY_NAME, VALIDATION_MESSAGES };

	/** Input data table column alignments. */
	static final int COLUMN_ALIGNMENTS[] = { SWT.LEFT, SWT.LEFT, SWT.LEFT, SWT.LEFT, SWT.LEFT, SWT.LEFT, SWT.LEFT, SWT.LEFT, SWT.LEFT, SWT.LEFT };

	/** Input data table column widths. */
	static final int COLUMN_WIDTHS[] = { 0, 200, 200, 150, 200, 120, 150, 150, 200, 200 };

	/** Input data table column value types. */
	static final ColumnType COLUMN_TYPES[] = { ColumnType.TEXT, ColumnType.CONDITIONAL_HYPERLINK, ColumnType.TEXT, ColumnType.IMAGE_TEXT, ColumnType.TEXT, ColumnType.TEXT, ColumnType.TEXT, ColumnType.TEXT, ColumnType.TEXT, ColumnType.CONDITIONAL_HYPERLINK };

	/** Input data table column tool tip types (true when a column will provide a tooltip for the text of each cell). */
	static final boolean COLUMN_TOOLTIPS[] = { false, false, true, false, false, false, false, false, false, false };


	/** Input data table column indexes. */
	static final int DUMMY_INDEX = 0;
	/**
	 * Each index is a position in COLUMN_NAMES and in every parallel array here (alignments,
	 * widths, types, tooltips). It is also a position in the viewer's comparator list. Reordering
	 * one means reordering all of them. Index 0 is the zero-width, non-resizable dummy column.
	 */
	static final int NAME_INDEX = 1;
	static final int DESCRIPTION_INDEX = 2;
	static final int STATUS_INDEX = 3;
	static final int SCHEDULED_LIGHTS_OUT_REFRESH_INDEX = 4;
	static final int REFERENCED_INDEX = 5;
	static final int CREATED_INDEX = 6;
	static final int REFRESHED_INDEX = 7;
	static final int LIBRARY_NAME_INDEX = 8;
	/**
	 * NAME_INDEX and VALIDATION_MESSAGES_INDEX are the two CONDITIONAL_HYPERLINK columns. The
	 * viewer registers a resolver for exactly these keys.
	 */
	static final int VALIDATION_MESSAGES_INDEX = 9;

}
