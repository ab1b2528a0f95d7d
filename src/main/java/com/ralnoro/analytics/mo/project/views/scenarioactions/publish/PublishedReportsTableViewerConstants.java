/*
 * Column setup for the published reports table, held as parallel arrays in column order. The
 * *_INDEX constants give each column's position in every array, and PublishedReportsTableViewer
 * switches on them. Adding or moving a column means changing every array and the indexes together.
 * The viewer picks between the two width sets from the session configuration.
 */
package com.ralnoro.analytics.mo.project.views.scenarioactions.publish;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.common.table.ColumnType;

import org.eclipse.swt.SWT;

/**
 * Defines constants for the table viewer.
 */
public interface PublishedReportsTableViewerConstants
{
    /**
     * Header of the hidden first column, and the default cell text returned by the label provider.
     */
    static final String DUMMY = "";
    static final String NAME = Messages.PublishedReportsTableViewerConstants_PUBLISHED_RPTS_TBL_VIEWER_CONSTS_COLNAME_NAME_txt;
    static final String COMMUNICATION_FILTER = Messages.PublishedReportsTableViewerConstants_PUBLISHED_RPTS_TBL_VIEWER_CONSTS_COLNAME_COMM_FILTER_txt;
    static final String MEASURE_FILTER = Messages.PublishedReportsTableViewerConstants_PUBLISHED_RPTS_TBL_VIEWER_CONSTS_COLNAME_MEASURE_FILTER_txt;
    static final String CONSTRAINT_FILTER = Messages.PublishedReportsTableViewerConstants_PUBLISHED_RPTS_TBL_VIEWER_CONSTS_COLNAME_CONSTRAINT_FILTER_txt;
    static final String SCENARIO_NAMES = Messages.PublishedReportsTableViewerConstants_PUBLISHED_RPTS_TBL_VIEWER_CONSTS_COLNAME_SCENARIO_NAME_txt; 
    
    static final String[] COLUMN_NAMES = 
    {
        DUMMY,
        NAME,
        COMMUNICATION_FILTER,
        MEASURE_FILTER,
        CONSTRAINT_FILTER,
        SCENARIO_NAMES
    };

    /**
     * Alignments
     */
    static final int[] COLUMN_ALIGNMENTS =
    {
        SWT.LEFT,
        SWT.LEFT,
        SWT.LEFT,
        SWT.LEFT,
        SWT.LEFT,
        SWT.LEFT
    };    
    
    /**
     * A width of 0 hides the dummy column; the other five columns total 850 pixels.
     */
    static final int[] COLUMN_WIDTHS =
    {
        0,
        150,
        150,
        150,
        150,
        250
    };
    
    
    
    /**
     * The measure and constraint filter columns get width 0 and are hidden. The remaining three
     * columns total 750 pixels (200 + 200 + 350).
     */
    static final int[] COLUMN_WIDTHS_MO_LIGHT =
    {
        0,
        200,
        200,
        0,
        0,
        350
    };
    
    
    /**
     * Only the name column mixes an icon with text, matching the one column for which
     * getColumnImage returns an image.
     */
    static final ColumnType[] COLUMN_TYPES = 
    {
        ColumnType.TEXT,
        ColumnType.IMAGE_TEXT,
        ColumnType.TEXT,
        ColumnType.TEXT,
        ColumnType.TEXT,
        ColumnType.TEXT
    };    
    
    
    /**
     * Only the scenario names column, whose text can list several names, shows hover tooltips.
     */
    static final boolean[] COLUMN_TOOLTIPS =
    {
            false,
            false,
            false,
            false,
            false,
            true
    };
    
    /**
     * Column positions used to index the arrays above and in the label provider switches.
     */
    static final int DUMMY_INDEX = 0;
    static final int NAME_INDEX = 1;
    static final int COMMUNICATION_FILTER_INDEX = 2;
    static final int MEASURE_FILTER_INDEX = 3;
    static final int CONSTRAINT_FILTER_INDEX = 4;
    static final int SCENARIO_NAMES_INDEX = 5;

}
