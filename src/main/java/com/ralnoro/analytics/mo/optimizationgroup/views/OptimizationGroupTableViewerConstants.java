/*
 * Describes the columns of the optimization group table as parallel arrays of labels, alignments,
 * pixel widths, cell types and tooltip flags, plus index constants that address one column across
 * all of them. A column's settings sit at the same position in every array. Adding, removing or
 * reordering a column therefore means editing all five arrays and the index constants together.
 */
package com.ralnoro.analytics.mo.optimizationgroup.views;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.common.table.ColumnType;

import org.eclipse.swt.SWT;

public interface OptimizationGroupTableViewerConstants
{
  /* column labels */
  public static final String DUMMY = "";
  /**
   * Labels come from the Messages bundle, and several reuse keys of the input data table, so
   * editing those keys changes the text in both tables.
   */
  public static final String NAME = Messages.InputDataTableViewerConstants_INPUT_DATA_TBL_VIEWER_CONSTS_NAME_txt;
  public static final String DESCRIPTION = Messages.InputDataTableViewerConstants_INPUT_DATA_TBL_VIEWER_CONSTS_DESCRIPTION_txt;
  public static final String STATUS = Messages.InputDataTableViewerConstants_INPUT_DATA_TBL_VIEWER_CONSTS_STATUS_txt;
  public static final String CAMPAIGN_GROUP_DELETED = Messages.InputDataTableViewerConstants_INPUT_DATA_TBL_VIEWER_CONSTS_CAMPAIGN_GROUP_DELETED_txt;
  /**
   * Label for the column at REFERENCED_INDEX 5, which at 120 pixels is the narrowest column that
   * has a visible width.
   */
  public static final String REFERENCED = Messages.InputDataTableViewerConstants_INPUT_DATA_TBL_VIEWER_CONSTS_USED_BY_PROJECTS_txt;
  public static final String SUBJECT = Messages.OptimizationGroupTableViewerConstants_SUBJECT_txt;
  public static final String PREFERRED_SCENARIO = Messages.OptimizationGroupTableViewerConstants_PREFERRED_SCENARIO_txt;
  public static final String CREATED = Messages.InputDataTableViewerConstants_INPUT_DATA_TBL_VIEWER_CONSTS_CREATED_txt;
  public static final String REFRESHED = Messages.InputDataTableViewerConstants_INPUT_DATA_TBL_VIEWER_CONSTS_REFRESHED_txt;
  public static final String LIBRARY_NAME = Messages.InputDataTableViewerConstants_INPUT_DATA_TBL_VIEWER_CONSTS_LIB_NAME_txt;
  public static final String VALIDATION_MESSAGES = Messages.InputDataTableViewerConstants_INPUT_DATA_TBL_VIEWER_CONSTS_VALIDATION_MSGS_txt;

  /**
   * Twelve entries at positions 0 to 11. This length fixes how many entries each of the other
   * arrays must hold.
   */
  public static final String[] COLUMN_NAMES = { DUMMY, NAME, DESCRIPTION,
                                                STATUS,
                                                CAMPAIGN_GROUP_DELETED,
                                                REFERENCED,
                                                SUBJECT, PREFERRED_SCENARIO,
                                                CREATED,
                                                REFRESHED,
                                                LIBRARY_NAME,
                                                VALIDATION_MESSAGES };

  // same length and order as COLUMN_NAMES
  public static final int[] COLUMN_ALIGNMENTS = { SWT.LEFT, SWT.LEFT, SWT.LEFT,
                                                  SWT.LEFT, SWT.LEFT,
                                                  SWT.LEFT, SWT.LEFT,
                                                  SWT.LEFT, SWT.LEFT,
                                                  SWT.LEFT, SWT.LEFT,
                                                  SWT.LEFT };

  // same length and order as COLUMN_NAMES - pixels
  public static final int[] COLUMN_WIDTHS = { 0, 200, 200, 150, 150, 120, 150, 200, 150, 150, 200, 200 };

  // same length and order as COLUMN_NAMES
  // TEXT - just display text
  // IMAGE_TEXT - display image and text
  public static final ColumnType[] COLUMN_TYPES = { ColumnType.TEXT, ColumnType.CONDITIONAL_HYPERLINK,
                                                    ColumnType.TEXT, ColumnType.IMAGE_TEXT, ColumnType.TEXT, ColumnType.TEXT, ColumnType.TEXT,
                                                    ColumnType.TEXT,
                                                    ColumnType.TEXT, ColumnType.TEXT, ColumnType.TEXT, ColumnType.CONDITIONAL_HYPERLINK };

  // same length and order as COLUMN_NAMES
  public static final boolean[] COLUMN_TOOLTIPS = { false, false, true, false,
                                                    false,
                                                    false, false, true,
                                                    false, false, false, false };

  /**
   * Each index selects one column in every array. For example, STATUS_INDEX 3 gives the STATUS
   * label, SWT.LEFT alignment, width 150, type IMAGE_TEXT and no tooltip.
   */
  public static final int DUMMY_INDEX = 0;
  /**
   * Name and validation messages (index 11) are the two CONDITIONAL_HYPERLINK columns in
   * COLUMN_TYPES, a type besides the TEXT and IMAGE_TEXT described above.
   */
  public static final int NAME_INDEX = 1;
  /**
   * Description and preferred scenario (index 7) are the only columns whose COLUMN_TOOLTIPS flag
   * is true.
   */
  public static final int DESCRIPTION_INDEX = 2;
  public static final int STATUS_INDEX = 3;
  public static final int CAMPAIGN_GROUP_DELETED_INDEX = 4;
  public static final int REFERENCED_INDEX = 5;
  public static final int SUBJECT_INDEX = 6;
  public static final int PREFERRED_SCENARIO_INDEX = 7;
  public static final int CREATED_INDEX = 8;
  public static final int REFRESHED_INDEX = 9;
  public static final int LIBRARY_NAME_INDEX = 10;
  public static final int VALIDATION_MESSAGES_INDEX = 11;
}
