package com.ralnoro.analytics.mo.scenario.runnables;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.common.table.ColumnType;

import org.eclipse.swt.SWT;

/**
 * Column definitions for the copy messages table. All arrays are parallel and have exactly one
 * entry per column.
 */
public interface CopyScenarioMessagesTableViewerConstants
{
	String DUMMY          = "";             //$NON-NLS-1$
	String MESSAGE        = Messages.CopyScenarioMessagesTableViewerConstants_COPY_SCENARIO_MSGS_TBL_VIEWER_CONSTS_COLNAME_MESSAGE_txt;
	String REASON         = Messages.CopyScenarioMessagesTableViewerConstants_COPY_SCENARIO_MSGS_TBL_VIEWER_CONSTS_COLNAME_REASON_txt;

	/* These column names are visible in the UI. The 1st one is a dummy, so its name is blank. */
	String[] COLUMN_NAMES =
	{
	      DUMMY, MESSAGE, REASON
	};

	/**
	 * Every array here must have the same length as COLUMN_NAMES, which is three.
	 */
	int[] COLUMN_ALIGNMENTS =
	{
	      SWT.LEFT, SWT.LEFT, SWT.LEFT
	};

	/*
	 * The column size represents the minimum width of the column. This size is
	 * used when a column does is empty, doesn't fill the column's initial size,
	 * or contains a string representation of a numeric value.
	 */
	int[] COLUMN_WIDTHS =
	{
	      0, 300, 550
	};

	ColumnType[] COLUMN_TYPES =
	{
	      ColumnType.TEXT, ColumnType.TEXT, ColumnType.TEXT
	};

	/**
	 * boolean array representing if the column width should be adjusted to
	 * include a tooltip
	 */
	boolean[] COLUMN_TOOLTIPS =
	{
	      false, true, true
	};

	/*
	 * The following constants represent the positions of each column in the array. If the column array order changes,
	 * these constants must be reorganized. Their values must correspond to their column's position in the column array.
	 */

	int DUMMY_INDEX          = 0;
	/**
	 * The switch in TableLabelProvider.getColumnText and the comparator list in createComparators
	 * both depend on these index values.
	 */
	int MESSAGE_INDEX        = 1;
	int REASON_INDEX         = 2;
}
