/*
 * Supplies the column layout for the preferred scenario projects tree viewer as parallel arrays.
 * Position i of each array describes the same column, and the *_INDEX constants name those
 * positions.
 */
package com.ralnoro.analytics.mo.projectinputdata.editor;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.common.table.ColumnType;

import org.eclipse.swt.SWT;

/**
 * Constants for the SelectPreferredScenarioProjectsTreeViewer.
 * 
 */
public interface SelectPreferredScenarioProjectsTreeViewerConstants {

    public static final String PROJECT_NAME = Messages.ProjectsTreeViewConstants_PROJECT_TREE_VIEW_CONSTS_COLNAME_PROJECT_NAME_txt;
    public static final String PROJECT_DESCRIPTION = Messages.ProjectsTreeViewConstants_PROJECT_TREE_VIEW_CONSTS_COLNAME_PROJECT_DESC_txt;
    public static final String OWNER = Messages.ProjectsTreeViewConstants_PROJECT_TREE_VIEW_CONSTS_COLNAME_OWNER_txt;
    public static final String SCENARIO_NAME = Messages.ProjectsTreeViewConstants_PROJECT_TREE_VIEW_CONSTS_COLNAME_SCENARIO_NAME_txt;
    public static final String SCENARIO_DESCRIPTION = Messages.ProjectsTreeViewConstants_PROJECT_TREE_VIEW_CONSTS_COLNAME_SCENARIO_DESC_txt;
    public static final String STATUS = Messages.ProjectsTreeViewConstants_PROJECT_TREE_VIEW_CONSTS_COLNAME_STATUS_txt;
    public static final String OBJECTIVE = Messages.ProjectsTreeViewConstants_PROJECT_TREE_VIEW_CONSTS_COLNAME_OBJECTIVE_txt;
    /**
     * Sets the column order. Each array below must keep seven entries in this same order, so
     * adding or moving a column means editing every array and the index constants together.
     */
    public static final String[] COLUMN_NAMES = { PROJECT_NAME, PROJECT_DESCRIPTION, OWNER, SCENARIO_NAME, SCENARIO_DESCRIPTION, STATUS, OBJECTIVE };
    public static final int[] COLUMN_ALIGNMENTS = { SWT.LEAD, SWT.LEAD, SWT.LEAD, SWT.LEAD, SWT.LEAD, SWT.LEAD, SWT.LEAD };
    public static final int[] COLUMN_WIDTHS = { 150, 150, 150, 150, 150, 150, 150 };
    /**
     * The status column is the only one that renders an image beside its text. It is also the only
     * column with tooltips turned off in COLUMN_TOOLTIPS.
     */
    public static final ColumnType[] COLUMN_TYPES = { ColumnType.TEXT, ColumnType.TEXT, ColumnType.TEXT, ColumnType.TEXT, ColumnType.TEXT, ColumnType.IMAGE_TEXT, ColumnType.TEXT };
    public static final boolean[] COLUMN_TOOLTIPS = { true, true, true, true, true, false, true };

    /**
     * Interface fields are implicitly public static final, so these are constants. Each one equals
     * the position of its name in COLUMN_NAMES; for example, STATUS is at position 5.
     */
    public int PROJECT_NAME_INDEX = 0;
    public int PROJECT_DESCRIPTION_INDEX = 1;
    public int OWNER_INDEX = 2;
    public int SCENARIO_NAME_INDEX = 3;
    public int SCENARIO_DESCRIPTION_INDEX = 4;
    public int STATUS_INDEX = 5;
    public int OBJECTIVE_INDEX = 6;
}
