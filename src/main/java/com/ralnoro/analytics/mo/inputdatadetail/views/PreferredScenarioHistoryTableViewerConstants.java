package com.ralnoro.analytics.mo.inputdatadetail.views;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.common.table.ColumnType;

import org.eclipse.swt.SWT;

/**
 * 
 *  This class contains the constants for the table viewer to display the preferred scenario assignment history for a MOMA input data.
 *
 */

public class PreferredScenarioHistoryTableViewerConstants { 
    // constants
    //  DUMMY column is not to be displayed by any column name
    public static final String DUMMY = ""; 
    /**
     * Column titles come from the localized message bundle. Every column array below is parallel:
     * entry i describes table column i, so all arrays must keep the same length and order.
     */
    public static final String OWNER = Messages.PreferredScenarioHistoryTableViewerConstants_OWNER_COLUMN_txt;
    public static final String PROJECT_NAME = Messages.PreferredScenarioHistoryTableViewerConstants_PROJECT_NAME_COLUMN_txt;
    public static final String SCENARIO_NAME = Messages.PreferredScenarioHistoryTableViewerConstants_SCENARIO_NAME_COLUMN_txt;
    public static final String DESCRIPTION = Messages.PreferredScenarioHistoryTableViewerConstants_DESCRIPTION_COLUMN_txt;
    public static final String ASSIGNED_TIMESTAMP = Messages.PreferredScenarioHistoryTableViewerConstants_ASSIGNED_TIMESTAMP_COLUMN_txt;
    
    /**
     * Column Properties
     */     
    public static String[] COLUMN_NAMES = new String[] { 
        DUMMY, 
        OWNER, 
        PROJECT_NAME,
        SCENARIO_NAME,
        DESCRIPTION,
        ASSIGNED_TIMESTAMP
    }; 

    /**
     * Column Alignments
     */  
    public static int[] COLUMN_ALIGNMENTS = new int[] { 
        SWT.LEFT, 
        SWT.LEFT,
        SWT.LEFT,
        SWT.LEFT,
        SWT.LEFT,
        SWT.LEFT
    };  

    /**
     * Column Widths
     */  
    public static int[] COLUMN_WIDTHS = new int[] { 
        0,   
        150,
        150,
        150,
        150,
        150                
    };  

    /**
     * Column Types
     */  
    public static ColumnType[] COLUMN_TYPES = new ColumnType[] { 
        ColumnType.TEXT,  
        ColumnType.TEXT,
        ColumnType.TEXT,
        ColumnType.TEXT,
        ColumnType.TEXT,
        ColumnType.TEXT
    };  

    /**
     * Column Tooltips
     */  
    public static boolean[] COLUMN_TOOLTIPS = new boolean[] { 
        false,  // do not display tooltips for the dummy column 
        true,
        true,    
        true,
        true,
        true    
    };  
  
    /**
     * Column Indices
     */ 
    public static final int DUMMY_INDEX = 0;
    /**
     * These values are positions in COLUMN_NAMES. Index 0 is the untitled dummy column, so data
     * columns start at 1; for example, OWNER_INDEX 1 selects COLUMN_NAMES[1], OWNER.
     */
    public static final int OWNER_INDEX = 1;
    public static final int PROJECT_NAME_INDEX = 2;
    public static final int SCENARIO_NAME_INDEX = 3;
    public static final int DESCRIPTION_INDEX = 4;
    /**
     * getColumnText switches on these constants. Moving a position here without reordering the
     * arrays would show values under the wrong title.
     */
    public static final int ASSIGNED_TIMESTAMP_INDEX = 5;
}
