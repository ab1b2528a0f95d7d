/*
 * Holds the shared layout of the optimization jobs table as four parallel arrays of nine entries
 * each (header text, alignment, width and cell type), plus one index constant per column that
 * addresses the same slot in every array. Slot 0 has an empty header and a width of 0. The status
 * column is the only IMAGE_TEXT cell and the log file column is the only HYPERLINK cell.
 */
package com.ralnoro.analytics.mo.optimizationjobs;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.common.table.ColumnType;

import org.eclipse.swt.SWT;

/**
 * The OptimizationJobsViewConstants interface contains the OptimizationJobsView
 * constants common to all the optimization jobs viewer classes.
 */
public interface OptimizationJobsViewConstants {
	/**
	 * Column names.
	 */
	public static final String DUMMY = ""; //$NON-NLS-1$
	/**
	 * Header texts for the visible columns are read from Messages fields, so their wording is set
	 * there and not in this interface.
	 */
	public static final String OWNER = Messages.OptimizationJobsViewConstants_OPTIMIZATION_JOB_VIEW_CONST_COLNAME_OWNER_txt;
	public static final String PROJECT_NAME = Messages.OptimizationJobsViewConstants_OPTIMIZATION_JOB_VIEW_CONST_COLNAME_PROJECT_NAME_txt;
	public static final String SCENARIO_NAME = Messages.OptimizationJobsViewConstants_OPTIMIZATION_JOB_VIEW_CONST_COLNAME_SCENARIO_NAME_txt;
	public static final String STATUS = Messages.OptimizationJobsViewConstants_OPTIMIZATION_JOB_VIEW_CONST_COLNAME_SCENARIO_STATUS_txt;
	public static final String STARTED = Messages.OptimizationJobsViewConstants_OPTIMIZATION_JOB_VIEW_CONST_COLNAME_STARTED_txt;
	public static final String FINISHED = Messages.OptimizationJobsViewConstants_OPTIMIZATION_JOB_VIEW_CONST_COLNAME_FINISHED_txt;
	public static final String ELAPSED_TIME = Messages.OptimizationJobsViewConstants_OPTIMIZATION_JOB_VIEW_CONST_COLNAME_ELAPSED_TIME_txt;
	public static final String SAS_LOG_FILE = Messages.OptimizationJobsViewConstants_OPTIMIZATION_JOB_VIEW_CONST_COLNAME_SASLOG_txt;

	/**
	 * COLUMN_NAMES - table column names.
	 */
	public static final String[] COLUMN_NAMES = new String[] { DUMMY, OWNER, PROJECT_NAME, SCENARIO_NAME, STATUS,
			STARTED, FINISHED, ELAPSED_TIME, SAS_LOG_FILE };

	/**
	 * COLUMN_ALIGNMENTS - table column alignments.
	 */
	public static final int[] COLUMN_ALIGNMENTS = new int[] { SWT.LEFT, SWT.LEFT, SWT.LEFT, SWT.LEFT, SWT.LEFT,
			SWT.LEFT, SWT.LEFT, SWT.LEFT, SWT.LEFT };

	/**
	 * COLUMN_WIDTHS - table column widths.
	 */
	public static final int[] COLUMN_WIDTHS = new int[] { 0, 150, 150, 150, 150, 150, 150, 150, 150 };

	/**
	 * COLUMN_TYPES - table column data types
	 */
	public static final ColumnType[] COLUMN_TYPES = new ColumnType[] { ColumnType.TEXT, ColumnType.TEXT,
			ColumnType.TEXT, ColumnType.TEXT, ColumnType.IMAGE_TEXT, ColumnType.TEXT, ColumnType.TEXT, ColumnType.TEXT,
			ColumnType.HYPERLINK };

	/**
	 * The table column indexes.
	 */
	public static final int DUMMY_INDEX = 0;
	/**
	 * Each index must equal its column's position in all four arrays. For example, STATUS_INDEX 4
	 * selects STATUS, SWT.LEFT, width 150 and ColumnType.IMAGE_TEXT.
	 */
	public static final int OWNER_INDEX = 1;
	public static final int PROJECT_NAME_INDEX = 2;
	public static final int SCENARIO_NAME_INDEX = 3;
	public static final int STATUS_INDEX = 4;
	public static final int STARTED_INDEX = 5;
	public static final int FINISHED_INDEX = 6;
	public static final int ELAPSED_TIME_INDEX = 7;
	/**
	 * Index 8 is the last slot, so adding a column means extending every array together and adding
	 * its index here.
	 */
	public static final int SAS_LOG_FILE_INDEX = 8;

}
