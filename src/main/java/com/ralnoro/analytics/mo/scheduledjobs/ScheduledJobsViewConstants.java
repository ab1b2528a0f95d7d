/*
 * Describes the scheduled jobs table's columns as parallel arrays: entry i of each array belongs
 * to column i, and the index constants name those positions. Header texts come from the localized
 * Messages class.
 */
package com.ralnoro.analytics.mo.scheduledjobs;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.common.table.ColumnType;

import org.eclipse.swt.SWT;

public interface ScheduledJobsViewConstants
{
	public static final String DUMMY = ""; //$NON-NLS-1$
	
	public static final String OWNER = Messages.ScheduledJobsViewConstants_OWNER_txt;
	public static final String PROJECT_NAME = Messages.ScheduledJobsViewConstants_PROJECT_NAME_txt; 
	public static final String SCENARIO_NAME = Messages.ScheduledJobsViewConstants_SCENARIO_NAME_txt; 
	public static final String INPUT_DATA_NAME = Messages.ScheduledJobsViewConstants_INPUT_DATA_NAME_txt;

	public static final String REFRESH = Messages.ScheduledJobsViewConstants_REFRESH_INPUT_DATA_txt;
	public static final String PROMOTE = Messages.ScheduledJobsViewConstants_PROMOTE_SOLUTION_txt;
	public static final String SCHEDULE = Messages.ScheduledJobsViewConstants_SCHEDULE_txt;

	/**
	 * All five arrays hold eight entries in the same order, so adding or moving a column means
	 * changing every array and the index constants together.
	 */
	public static final String[] COLUMN_NAMES = new String[] {DUMMY, OWNER, PROJECT_NAME, SCENARIO_NAME, INPUT_DATA_NAME, REFRESH, PROMOTE, SCHEDULE};
	public static final int[] COLUMN_ALIGNMENTS = new int[] {SWT.LEFT, SWT.LEFT, SWT.LEFT, SWT.LEFT, SWT.LEFT, SWT.LEFT, SWT.LEFT, SWT.LEFT};
	/**
	 * The first column has zero width, so it takes no visible space in the table.
	 */
	public static final int[] COLUMN_WIDTHS = new int[] {0, 150, 150, 150, 150, 150, 150, 300};
	/**
	 * The scenario name column, at index 3, is the only one typed CONDITIONAL_HYPERLINK.
	 */
	public static final ColumnType[] COLUMN_TYPES = new ColumnType[] {ColumnType.TEXT, ColumnType.TEXT, ColumnType.TEXT, ColumnType.CONDITIONAL_HYPERLINK, ColumnType.TEXT, ColumnType.TEXT, ColumnType.TEXT, ColumnType.TEXT};
	/**
	 * Only the schedule column, the widest at 300, shows tooltips.
	 */
	public static final boolean[] COLUMN_TOOLTIPS = new boolean[] {false, false, false, false, false, false, false, true};	
	
	public static final int DUMMY_INDEX = 0;
	public static final int OWNER_INDEX = 1;
	public static final int PROJECT_NAME_INDEX = 2;
	public static final int SCENARIO_NAME_INDEX = 3;
	public static final int INPUT_DATA_NAME_INDEX = 4;
	public static final int REFRESH_INDEX = 5;
	public static final int PROMOTE_INDEX = 6;
	public static final int SCHEDULE_INDEX = 7;	
	
}
