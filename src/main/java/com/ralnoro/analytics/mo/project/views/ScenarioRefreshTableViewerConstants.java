/*
 * Holds the parallel per-column arrays and index constants read by
 * ScenarioRefreshMessagesTableViewer, where entry i of each array describes column i.
 */
package com.ralnoro.analytics.mo.project.views;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.common.table.ColumnType;

import org.eclipse.swt.SWT;

/**
 * Contains all the constants for the Scenario Refresh Messages Table Viewer.
 */
public interface ScenarioRefreshTableViewerConstants 
{
	public static final String DUMMY = ""; //$NON-NLS-1$
	public static final String REFRESHED = Messages.ScenarioRefreshTableViewerConstants_SCENARIO_REFRESH_TBL_VIEWER_CONST_COLNAME_REFRESHED_txt;
	public static final String MESSAGE = Messages.ScenarioRefreshTableViewerConstants_SCENARIO_REFRESH_TBL_VIEWER_CONST_COLNAME_MESSAGE_txt;
	public static final String REASON = Messages.ScenarioRefreshTableViewerConstants_SCENARIO_REFRESH_TBL_VIEWER_CONST_COLNAME_REASON_txt;


	/**
	 * Index 0 is an untitled placeholder column; the other header texts come from Messages.
	 */
	public static final String[] COLUMN_NAMES = new String[] {DUMMY, REFRESHED, MESSAGE, REASON};

	public static final int[] COLUMN_ALIGNMENTS = new int[] {SWT.LEFT, SWT.LEFT, SWT.LEFT, SWT.LEFT};

	/**
	 * Widths in pixels; the 0 keeps the placeholder column out of sight.
	 */
	public static final int[] COLUMN_WIDTHS = new int[] {0, 100, 300, 450};

	public static ColumnType[] COLUMN_TYPES = new ColumnType[] {ColumnType.TEXT, ColumnType.TEXT, ColumnType.TEXT, ColumnType.TEXT};

	/**
	 * Only the message and reason columns are flagged for tooltips.
	 */
	public static final boolean[] COLUMN_TOOLTIPS = new boolean[] {false, false, true, true};

	/**
	 * These indices must stay in step with the array order above, since the label provider
	 * switches on them.
	 */
	public static final int DUMMY_INDEX = 0;
	public static final int REFRESHED_INDEX = 1;
	public static final int MESSAGE_INDEX = 2;
	public static final int REASON_INDEX = 3;
} // interface ScenarioRefreshTableViewerConstants
