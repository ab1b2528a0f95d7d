/*
 * Holds the column layout of the filter rules table as parallel arrays indexed by column position
 * 0 to 5. FilterRulesTableViewer, its cell editors and the row paint listener all look up columns
 * through the *_INDEX constants. Each array entry at position i therefore describes the same
 * column as COLUMN_NAMES[i], and all the arrays must stay the same length and order.
 */
package com.ralnoro.analytics.mo.scenario.filters;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.common.table.ColumnType;

import org.eclipse.swt.SWT;

/**
 * This class stores all of the constant values used by
 * FilterRulesTableViewer and its helper classes
 * 
 */
public class FilterRulesTableViewerConstants
{

	// table column names
	public static final String DUMMY_NAME = "";
	/**
	 * Header texts come from localized Messages keys, not literals.
	 */
	public static final String MEASURE_NAME = Messages.FilterRulesTableViewerConstants_FILTER_RULES_TBL_VIEWER_CONSTS_COLNAME_ATTRIBUTE_txt;
	public static final String OPERATOR = Messages.FilterRulesTableViewerConstants_FILTER_RULES_TBL_VIEWER_CONSTS_COLNAME_OPERATOR_txt;
	public static final String VALUE = Messages.FilterRulesTableViewerConstants_FILTER_RULES_TBL_VIEWER_CONSTS_COLNAME_VALUES_txt;
	public static final String END_VALUE = Messages.FilterRulesTableViewerConstants_FILTER_RULES_TBL_VIEWER_CONSTS_COLNAME_END_VALUE_txt;
	public static final String CONDITION = Messages.FilterRulesTableViewerConstants_FILTER_RULES_TBL_VIEWER_CONSTS_COLNAME_CONDITION_txt;

	/**
	 * This order defines the column indexes; a hidden dummy column comes first at index 0.
	 */
	public static String[] COLUMN_NAMES =
	                                      {
	    DUMMY_NAME,
			MEASURE_NAME, OPERATOR, VALUE, END_VALUE, CONDITION
	                                      };
	/**
	 * All six columns are left-aligned.
	 */
	public static int[] COLUMN_ALIGNMENTS =
	                                        {
			SWT.LEFT, SWT.LEFT, SWT.LEFT, SWT.LEFT, SWT.LEFT, SWT.LEFT
	                                        };

	// column widths
	public static int[] COLUMN_WIDTHS =
	                                    {
			0, 150, 100, 150, 150, 100
	                                    };
	/**
	 * Every column is TEXT, so the row paint listener draws text in every cell.
	 */
	public static ColumnType[] COLUMN_TYPES =
	                                          {
	    ColumnType.TEXT, ColumnType.TEXT, ColumnType.TEXT, ColumnType.TEXT,
			ColumnType.TEXT, ColumnType.TEXT
	                                          };

	/**
	 * Only the value and end value columns (indexes 3 and 4) show tooltips, with tooltip widths of
	 * 300 and 150 from COLUMN_TOOLTIP_WIDTHS.
	 */
	public static boolean[] COLUMN_TOOLTIPS =
	                                          {
			false, false, false, true, true, false
	                                          };

	// column tool-tip widths
	public static int[] COLUMN_TOOLTIP_WIDTHS =
	                                            {
			0, 0, 0, 300, 150, 0
	                                            };

	// table column indexes
	public static final int DUMMY_NAME_INDEX = 0;
	/**
	 * These values must match the positions in COLUMN_NAMES; moving a column means updating both.
	 */
	public static final int MEASURE_NAME_INDEX = 1;
	public static final int OPERATOR_INDEX = 2;
	public static final int VALUE_INDEX = 3;
	public static final int END_VALUE_INDEX = 4;
	public static final int CONDITION_INDEX = 5;
}
