/*
 * Describes the projects table's columns as parallel arrays: position i of COLUMN_NAMES,
 * COLUMN_ALIGNMENTS, COLUMN_WIDTHS, COLUMN_TYPES and COLUMN_TOOLTIPS all describe the same column,
 * and the *_INDEX constants name those positions. Each array holds 16 entries. A placeholder
 * column sits at position 0, followed by the scenario columns and then the project columns. Adding
 * or moving a column means editing every array and renumbering the indexes together, or a cell
 * picks up another column's width, type or tooltip flag.
 */
package com.ralnoro.analytics.mo.project.views;

import org.eclipse.swt.SWT;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.common.table.ColumnType;

public interface ProjectsTableViewConstants
{

    /**
     * Header of the placeholder column at index 0, and the only title not read from Messages.
     */
    String DUMMY = "";
    
    /**
     * Titles are copied from Messages once, when this interface is initialized. As interface
     * fields they are implicitly public static final.
     */
    final String SCENARIO_NAME = Messages.ProjectsTableViewConstants_PROJECTS_TABLE_VIEW_CONSTS_COLNAME_SCENARIO_NAME_txt;
    final String SCENARIO_DESCRIPTION = Messages.ProjectsTableViewConstants_PROJECTS_TABLE_VIEW_CONSTS_COLNAME_SCENARIO_DESC_txt;
    final String STATUS = Messages.ProjectsTableViewConstants_PROJECTS_TABLE_VIEW_CONSTS_COLNAME_STATUS_txt;  
    final String OBJECTIVE = Messages.ProjectsTableViewConstants_PROJECTS_TABLE_VIEW_CONSTS_COLNAME_OBJECTIVE_txt;   
    final String OBJECTIVE_VALUE = Messages.ProjectsTableViewConstants_PROJECTS_TABLE_VIEW_CONSTS_COLNAME_OBJECTIVE_VALUE_txt;
	/**
	 * SAMPLE and the two promoted-solution titles use the same Messages keys as the tree view, so
	 * both views show identical headers for them.
	 */
	final String SAMPLE = Messages.ProjectsViewConstants_PROJECT_VIEW_CONSTS_COLNAME_SAMPLE_txt;
    final String PROJECT_NAME = Messages.ProjectsTableViewConstants_PROJECTS_TABLE_VIEW_CONSTS_COLNAME_PROJECT_NAME_txt;
    final String PROJECT_DESCRIPTION = Messages.ProjectsTableViewConstants_PROJECTS_TABLE_VIEW_CONSTS_COLNAME_PROJECT_DESC_txt;
      
    final String PROJECT_INPUT_DATA_NAME = Messages.ProjectsTableViewConstants_PROJECTS_TABLE_VIEW_CONSTS_COLNAME_PROJECT_INPUT_DATA_txt;
    
    final String OWNER = Messages.ProjectsTableViewConstants_PROJECTS_TABLE_VIEW_CONSTS_COLNAME_OWNER_txt;
    final String CREATED = Messages.ProjectsTableViewConstants_PROJECTS_TABLE_VIEW_CONSTS_COLNAME_CREATED_txt;
    final String UPDATED = Messages.ProjectsTableViewConstants_PROJECTS_TABLE_VIEW_CONSTS_COLNAME_UPDATED_txt;
    final String PROMOTED_SOLUTION_NAME = Messages.ProjectsViewConstants_PROJECT_VIEW_CONSTS_COLNAME_PROMOTED_SOL_NAME_txt;
    final String PROMOTED_SOLUTION_DESCRIPTION = Messages.ProjectsViewConstants_PROJECT_VIEW_CONSTS_COLNAME_PROMOTED_SOL_DESC_txt;
    final String REFRESH_MESSAGES = Messages.ProjectsTableViewConstants_PROJECTS_TABLE_VIEW_CONSTS_COLNAME_REFRESH_MESSAGES_txt;


    /**
     * This order fixes every column position, and each other array and *_INDEX value must follow
     * it.
     */
    public static final String [] COLUMN_NAMES = 
    {
        DUMMY, // empty, zero-width column
        SCENARIO_NAME,
        SCENARIO_DESCRIPTION,
        STATUS,
        OBJECTIVE,
        OBJECTIVE_VALUE,
		SAMPLE,
        PROJECT_NAME,
        PROJECT_DESCRIPTION,
        PROJECT_INPUT_DATA_NAME,
        OWNER,
        CREATED,
        UPDATED,
        PROMOTED_SOLUTION_NAME,
        PROMOTED_SOLUTION_DESCRIPTION,
        REFRESH_MESSAGES
    };

    /**
     * Every column is left-aligned, including the numeric objective value at index 5.
     */
    public static final int [] COLUMN_ALIGNMENTS = 
    {
        SWT.LEFT,
        SWT.LEFT,
        SWT.LEFT,
        SWT.LEFT,      
        SWT.LEFT,
        SWT.LEFT,
		SWT.LEFT,
        SWT.LEFT,
        SWT.LEFT,
        SWT.LEFT,
        
        SWT.LEFT,
        SWT.LEFT,
        SWT.LEFT,
        SWT.LEFT,
        SWT.LEFT,
        SWT.LEFT

        
    };

    /**
     * The zero width at index 0 keeps the placeholder column hidden. Status gets 100, objective
     * 200, and the promoted-solution columns at 13 and 14 get 250.
     */
    public static final int [] COLUMN_WIDTHS = 
    {
        0,
        150,
        150,
        100,
        200,
        150,
        150,
        150,
        150,
        150,
        
        150,
        150,
        150,
        250,
        250,
        150

    };
    
    /**
     * Scenario name (1) and input data name (9) are image conditional hyperlinks, status (3) is
     * image plus text, objective value (5) is a number and refresh messages (15) is a conditional
     * hyperlink. All other columns are plain text.
     */
    public static final ColumnType [] COLUMN_TYPES =
    {
    	ColumnType.TEXT,
    	ColumnType.IMAGE_CONDITIONAL_HYPERLINK,
    	ColumnType.TEXT,
    	ColumnType.IMAGE_TEXT,
    	ColumnType.TEXT,
    	ColumnType.NUMBER,
    	ColumnType.TEXT,
    	ColumnType.TEXT,
    	ColumnType.TEXT,
    	ColumnType.IMAGE_CONDITIONAL_HYPERLINK,
    	
    	ColumnType.TEXT,
    	ColumnType.TEXT,
    	ColumnType.TEXT,
    	ColumnType.TEXT,
    	ColumnType.TEXT,
    	ColumnType.CONDITIONAL_HYPERLINK
    };

    /**
     * Tooltips are on only for the three description columns, at indexes 2, 8 and 14.
     */
    public static final boolean [] COLUMN_TOOLTIPS = 
    {
    	false,
        false,
        true,
        false,
        false,
        false,
        false,
        false,
        true,
        false,
        
        false,
        false,
        false,
        false,
        true,
        false
    };

    /**
     * These indexes must match the array positions above. Being implicitly static final with
     * literal values, they are compile-time constants that can serve as switch case labels.
     */
    public static final int DUMMY_INDEX = 0;

    int SCENARIO_NAME_INDEX = 1;
    int SCENARIO_DESCRIPTION_INDEX = 2;
    int STATUS_INDEX = 3;
    int OBJECTIVE_INDEX = 4;
    int OBJECTIVE_VALUE_INDEX = 5;
    int SAMPLE_INDEX = 6;
    int PROJECT_NAME_INDEX = 7;
    int PROJECT_DESCRIPTION_INDEX = 8;
    int PROJECT_INPUT_DATA_NAME_INDEX = 9;
    int OWNER_INDEX = 10;
    int CREATED_INDEX = 11;
    int UPDATED_INDEX = 12;
    int PROMOTE_SOLUTION_NAME_INDEX = 13;
    int PROMOTE_SOLUTION_DESCRIPTION_INDEX = 14;
    int REFRESH_MESSAGES_INDEX = 15;
 
}
