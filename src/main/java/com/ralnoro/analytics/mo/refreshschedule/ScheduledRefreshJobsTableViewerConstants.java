/*
 * Describes the scheduled refresh jobs table layout: a display name, alignment, width, column type
 * and tooltip flag for each column, plus named index constants. All five arrays have eight
 * entries, and entry i in each array describes the same column. The viewer reads these arrays to
 * build columns and metadata. Column 0 is an untitled placeholder with zero width.
 */
package com.ralnoro.analytics.mo.refreshschedule;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.common.table.ColumnType;

import org.eclipse.swt.SWT;

public class ScheduledRefreshJobsTableViewerConstants {
	
	public static final String DUMMY = "";
	
	public static final String INPUT_DATA_NAME = Messages.ScheduledRefreshJobsTableViewerConstants_SCHEDULED_REFRESH_JOBS_TBL_VIEWER_CONSTS_COLNAME_INPUT_DATA_NAME_txt;
	
	public static final String INPUT_DATA_DESCRIPTION = Messages.ScheduledRefreshJobsTableViewerConstants_SCHEDULED_REFRESH_JOBS_TBL_VIEWER_CONSTS_COLNAME_INPUT_DATA_DESC_txt;
	
	public static final String SCHEDULE = Messages.ScheduledRefreshJobsTableViewerConstants_SCHEDULED_REFRESH_JOBS_TBL_VIEWER_CONSTS_COLNAME_SCHEDULE_txt;
	
	public static final String INCLUDED_IN_SCHEDULED_OPTIMIZATION = Messages.ScheduledRefreshJobsTableViewerConstants_SCHEDULED_REFRESH_JOBS_TBL_VIEWER_CONSTS_COLNAME_IN_SCHEDULED_OPTIMIZATION_txt;
	
	public static final String OWNER = Messages.ScheduledRefreshJobsTableViewerConstants_SCHEDULED_REFRESH_JOBS_TBL_VIEWER_CONSTS_COLNAME_OWNER_txt;
	
	public static final String PROJECT_NAME = Messages.ScheduledRefreshJobsTableViewerConstants_SCHEDULED_REFRESH_JOBS_TBL_VIEWER_CONSTS_COLNAME_PROJECT_NAME_txt;
	
	public static final String SCENARIO_NAME = Messages.ScheduledRefreshJobsTableViewerConstants_SCHEDULED_REFRESH_JOBS_TBL_VIEWER_CONSTS_COLNAME_SCENARIO_NAME_txt;
	
	/**
	 * The order here sets the column positions that the *_INDEX constants and the viewer's
	 * comparator list depend on.
	 */
	public static String COLUMN_NAMES[] = new String[] { 	DUMMY,
															INPUT_DATA_NAME,
															INPUT_DATA_DESCRIPTION,
															SCHEDULE,
															INCLUDED_IN_SCHEDULED_OPTIMIZATION,
															OWNER,
															PROJECT_NAME,
															SCENARIO_NAME };
	
	public static int COLUMN_ALIGNMENTS[] = new int[] { 	SWT.LEFT,
															SWT.LEFT,
															SWT.LEFT,
															SWT.LEFT,
															SWT.LEFT,
															SWT.LEFT,
															SWT.LEFT,
															SWT.LEFT };
	
	/**
	 * Width 0 hides column 0; the other widths are the initial pixel widths set when each column
	 * is created.
	 */
	public static int COLUMN_WIDTHS[] = new int[] { 0, 150, 300, 300, 200, 150, 150, 150 };
	
	/**
	 * Only column 1 is a conditional hyperlink, matching the resolver the viewer registers under
	 * INPUT_DATA_NAME_INDEX.
	 */
	public static ColumnType COLUMN_TYPES[] = new ColumnType[] { 	ColumnType.TEXT,
																	ColumnType.CONDITIONAL_HYPERLINK,
																	ColumnType.TEXT,
																	ColumnType.TEXT,
																	ColumnType.TEXT,
																	ColumnType.TEXT,
																	ColumnType.TEXT,
																	ColumnType.TEXT };
	
	/**
	 * Only the description and schedule columns, indexes 2 and 3, are flagged for tooltips.
	 */
	public static boolean COLUMN_TOOLTIPS[] = new boolean[] { false, false, true, true, false, false, false, false };
	
	/**
	 * These indexes are the positions in the arrays above and the cases used by the label provider
	 * and click listener.
	 */
	public static final int DUMMY_INDEX = 0;
	public static final int INPUT_DATA_NAME_INDEX = 1;
	public static final int INPUT_DATA_DESCRIPTION_INDEX = 2;
	public static final int SCHEDULE_INDEX = 3;
	public static final int INCLUDED_IN_SCHEDULED_OPTIMIZATION_INDEX = 4;
	public static final int OWNER_INDEX = 5;
	public static final int PROJECT_NAME_INDEX = 6;
	public static final int SCENARIO_NAME_INDEX = 7;
	
}
