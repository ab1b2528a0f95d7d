/*
 * Describes the projects tree's columns as parallel arrays: position i of COLUMN_NAMES,
 * COLUMN_ALIGNMENTS, COLUMN_WIDTHS, COLUMN_TYPES and COLUMN_TOOLTIPS describes one column, and the
 * *_INDEX constants name those positions. There are 15 columns in project-first order, with no
 * zero-width placeholder at the front. As a result, the same column has a different index here
 * than in the table view. Any column change must update all five arrays and the indexes together.
 */
package com.ralnoro.analytics.mo.project.views;

import org.eclipse.swt.SWT;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.common.table.ColumnType;

public interface ProjectsTreeViewConstants
{

	/**
	 * Titles come from tree-specific Messages keys, except SAMPLE and the promoted-solution
	 * titles, which share keys with the table view. Each title is read once, when this interface
	 * is initialized.
	 */
	public static final String PROJECT_NAME = Messages.ProjectsTreeViewConstants_PROJECT_TREE_VIEW_CONSTS_COLNAME_PROJECT_NAME_txt;
	public static final String PROJECT_DESCRIPTION = Messages.ProjectsTreeViewConstants_PROJECT_TREE_VIEW_CONSTS_COLNAME_PROJECT_DESC_txt;
	public static final String PROJECT_INPUT_DATA_NAME = Messages.ProjectsTreeViewConstants_PROJECT_TREE_VIEW_CONSTS_COLNAME_PROJECT_INPUT_DATA_txt;
	public static final String OWNER = Messages.ProjectsTreeViewConstants_PROJECT_TREE_VIEW_CONSTS_COLNAME_OWNER_txt;
	
	public static final String SCENARIO_NAME = Messages.ProjectsTreeViewConstants_PROJECT_TREE_VIEW_CONSTS_COLNAME_SCENARIO_NAME_txt;
	public static final String SCENARIO_DESCRIPTION = Messages.ProjectsTreeViewConstants_PROJECT_TREE_VIEW_CONSTS_COLNAME_SCENARIO_DESC_txt;
	public static final String STATUS = Messages.ProjectsTreeViewConstants_PROJECT_TREE_VIEW_CONSTS_COLNAME_STATUS_txt;
	public static final String OBJECTIVE = Messages.ProjectsTreeViewConstants_PROJECT_TREE_VIEW_CONSTS_COLNAME_OBJECTIVE_txt;
	public static final String OBJECTIVE_VALUE = Messages.ProjectsTreeViewConstants_PROJECT_TREE_VIEW_CONSTS_COLNAME_OBJECTIVE_VALUE_txt;
	public static final String SAMPLE = Messages.ProjectsViewConstants_PROJECT_VIEW_CONSTS_COLNAME_SAMPLE_txt;
	
	public static final String CREATED = Messages.ProjectsTreeViewConstants_PROJECT_TREE_VIEW_CONSTS_COLNAME_CREATED_txt;
	public static final String UPDATED = Messages.ProjectsTreeViewConstants_PROJECT_TREE_VIEW_CONSTS_COLNAME_UPDATED_txt;
	public static final String PROMOTED_SOLUTION_NAME = Messages.ProjectsViewConstants_PROJECT_VIEW_CONSTS_COLNAME_PROMOTED_SOL_NAME_txt;    
	public static final String PROMOTED_SOLUTION_DESCRIPTION = Messages.ProjectsViewConstants_PROJECT_VIEW_CONSTS_COLNAME_PROMOTED_SOL_DESC_txt;	
	public static final String REFRESH_MESSAGES = Messages.ProjectsTreeViewConstants_PROJECT_TREE_VIEW_CONSTS_COLNAME_REFRESH_MESSAGES_txt;
 
     
    /**
     * Project columns come first (0 to 3), then scenario columns (4 to 9), then the two dates, the
     * promoted solution and refresh messages. Every array below follows this order.
     */
    public static final String [] COLUMN_NAMES = 
    {
    	PROJECT_NAME,
    	PROJECT_DESCRIPTION,
    	PROJECT_INPUT_DATA_NAME, 
    	OWNER,
    	SCENARIO_NAME,
    	SCENARIO_DESCRIPTION,
       	STATUS,    
    	OBJECTIVE,
    	OBJECTIVE_VALUE,
		SAMPLE,
    	CREATED,
    	UPDATED,
    	PROMOTED_SOLUTION_NAME,
    	PROMOTED_SOLUTION_DESCRIPTION,
    	REFRESH_MESSAGES
    };          
    
    
    /**
     * All 15 columns are left-aligned, the numeric objective value at index 8 included.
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
        SWT.LEFT

    };

    /**
     * Status keeps 100 and objective keeps 200, as in the table view, though here they sit at
     * indexes 6 and 7. The promoted-solution columns at 12 and 13 are the widest, at 250.
     */
    public static final int [] COLUMN_WIDTHS = 
    {
        150,
        150,
        150,
        150,
        
        150,
        150,
        100,
        200,
        150,
        150,

        150,
        150,
        250,
        250,
        150

    };
    
    /**
     * Cell kinds follow the column, not the position: scenario name, for example, is an image
     * conditional hyperlink at index 4 here and at index 1 in the table view. Input data name (2)
     * has the same kind, status (6) is image plus text, objective value (8) is a number and
     * refresh messages (14) is a conditional hyperlink.
     */
    public static final ColumnType [] COLUMN_TYPES =
    {
    	ColumnType.TEXT,
    	ColumnType.TEXT,
    	ColumnType.IMAGE_CONDITIONAL_HYPERLINK,
    	ColumnType.TEXT,
    	
    	ColumnType.IMAGE_CONDITIONAL_HYPERLINK,
    	ColumnType.TEXT,
    	ColumnType.IMAGE_TEXT,
    	ColumnType.TEXT,
    	ColumnType.NUMBER,
    	ColumnType.TEXT,
    	
    	ColumnType.TEXT,
    	ColumnType.TEXT,
    	ColumnType.TEXT,
    	ColumnType.TEXT,
    	ColumnType.CONDITIONAL_HYPERLINK
    };

    /**
     * Unlike the table view, the input data name at index 2 also has a tooltip. The project,
     * scenario and promoted-solution descriptions at 1, 5 and 13 have them as well.
     */
    public static final boolean [] COLUMN_TOOLTIPS = 
    {    	
        false,
        true,
        true,
        false,
        
        false,
        true,
        false,
        false,
        false,
        false,
        
        false,
        false,
        false,
        true,
        false
    };

    
    /**
     * These fields share names such as OWNER_INDEX with the table interface but hold different
     * values (3 here, 10 there). A class implementing both interfaces must therefore qualify them,
     * or the simple name is an ambiguous reference that fails to compile.
     */
    public static final int PROJECT_NAME_INDEX = 0;
    public static final int PROJECT_DESCRIPTION_INDEX = 1;
    public static final int PROJECT_INPUT_DATA_NAME_INDEX = 2;
    public static final int OWNER_INDEX = 3; 
    public static final int SCENARIO_NAME_INDEX = 4;
    public static final int SCENARIO_DESCRIPTION_INDEX = 5;
    public static final int STATUS_INDEX = 6;
    public static final int OBJECTIVE_INDEX = 7;
    public static final int OBJECTIVE_VALUE_INDEX = 8;
    public static final int SAMPLE_INDEX = 9;
    public static final int CREATED_INDEX = 10;
    public static final int UPDATED_INDEX = 11;
    public static final int PROMOTE_SOLUTION_NAME_INDEX = 12;
    public static final int PROMOTE_SOLUTION_DESCRIPTION_INDEX = 13;
    public static final int REFRESH_MESSAGES_INDEX = 14;
 
}
