/*
 * Supplies default window bounds and the allowed choices for several preference settings. Each
 * choice group pairs a display label with the value that is stored, and collects the pairs into a
 * String[][] whose rows are {label, value}, the shape that JFace's ComboFieldEditor and
 * RadioGroupFieldEditor accept. The filter and layout labels are read from Messages when this
 * class initializes, so they follow localized text. The perspective labels are fixed English
 * literals.
 */
package com.ralnoro.analytics.mo.preferences;

import com.ralnoro.analytics.mo.Messages;

public class PreferenceValues {

	// Default application window values
	public static final int APPLICATION_WINDOW_X_LOCATION_DEFAULT = 100; 
	/**
	 * The default window sits at (100, 100) and is 800 by 600. Nothing here keeps these values on
	 * the screen.
	 */
	public static final int APPLICATION_WINDOW_Y_LOCATION_DEFAULT = 100; 
	public static final int APPLICATION_WINDOW_WIDTH_DEFAULT = 800; 
	public static final int APPLICATION_WINDOW_HEIGHT_DEFAULT = 600; 
	
	// Default perspectives
	public static final String DEFAULT_PERSPECTIVE_SCENARIO_ANALYSIS_LABEL = "Scenario Analysis"; //$NON-NLS-1$
	/**
	 * The value, not the label, is what gets stored, so these identifiers must stay stable even if
	 * the labels change.
	 */
	public static final String DEFAULT_PERSPECTIVE_SCENARIO_ANALYSIS_VALUE = "scenarioAnalysis"; //$NON-NLS-1$
	public static final String DEFAULT_PERSPECTIVE_DATA_MANAGER_LABEL = "Data Manager"; //$NON-NLS-1$
	public static final String DEFAULT_PERSPECTIVE_DATA_MANAGER_VALUE = "dataManager"; //$NON-NLS-1$
	public static final String DEFAULT_PERSPECTIVE_MARKETING_AUTOMATION_LABEL = "SAS Marketing Automation"; //$NON-NLS-1$
	public static final String DEFAULT_PERSPECTIVE_MARKETING_AUTOMATION_VALUE = "marketingAutomation"; //$NON-NLS-1$
	public static final String DEFAULT_PERSPECTIVE_DASHBOARD_LABEL = "Dashboard"; //$NON-NLS-1$
	public static final String DEFAULT_PERSPECTIVE_DASHBOARD_VALUE = "dashboard"; //$NON-NLS-1$
	/**
	 * Row order sets the order of the choices and differs from the declaration order above:
	 * dashboard is third and marketing automation is last.
	 */
	public static final String[][] DEFAULT_PERSPECTIVE_LABELS_AND_VALUES = {
			{DEFAULT_PERSPECTIVE_SCENARIO_ANALYSIS_LABEL, DEFAULT_PERSPECTIVE_SCENARIO_ANALYSIS_VALUE},
			{DEFAULT_PERSPECTIVE_DATA_MANAGER_LABEL, DEFAULT_PERSPECTIVE_DATA_MANAGER_VALUE},
			{DEFAULT_PERSPECTIVE_DASHBOARD_LABEL, DEFAULT_PERSPECTIVE_DASHBOARD_VALUE},
			{DEFAULT_PERSPECTIVE_MARKETING_AUTOMATION_LABEL, DEFAULT_PERSPECTIVE_MARKETING_AUTOMATION_VALUE}
			};
	
	// Projects view filter values
	public static final String MY_PROJECTS_VIEW_FILTER_LABEL = Messages.PreferenceValues_MY_PROJECTS_VIEW_FILTER_LABEL_txt; 
	/**
	 * Every filter and layout group below reuses "0" and "1", so a stored value has meaning only
	 * together with the key it was saved under. In each filter group, "0" pairs with the MY label
	 * and "1" with the ALL label.
	 */
	public static final String MY_PROJECTS_VIEW_FILTER_VALUE = "0"; //$NON-NLS-1$
	public static final String ALL_PROJECTS_VIEW_FILTER_LABEL = Messages.PreferenceValues_ALL_PROJECTS_VIEW_FILTER_LABEL_txt;
	public static final String ALL_PROJECTS_VIEW_FILTER_VALUE = "1"; //$NON-NLS-1$
	/**
	 * The row index matches the numeric value: row 0 holds "0" and row 1 holds "1". The same holds
	 * for the other two-row arrays below.
	 */
	public static final String[][] PROJECTS_VIEW_FILTERS_LABELS_AND_VALUES = {
			{MY_PROJECTS_VIEW_FILTER_LABEL, MY_PROJECTS_VIEW_FILTER_VALUE},
			{ALL_PROJECTS_VIEW_FILTER_LABEL, ALL_PROJECTS_VIEW_FILTER_VALUE}
		};
	
	// Optimization Jobs view filter values
	public static final String MY_OPTIMIZATION_JOBS_VIEW_FILTER_LABEL = Messages.PreferenceValues_MY_OPTIMIZATION_JOBS_VIEW_FILTER_LABEL_txt; 
	public static final String MY_OPTIMIZATION_JOBS_VIEW_FILTER_VALUE = "0"; //$NON-NLS-1$
	public static final String ALL_OPTIMIZATION_JOBS_VIEW_FILTER_LABEL = Messages.PreferenceValues_ALL_OPTIMIZATION_JOBS_VIEW_FILTER_LABEL_txt;
	public static final String ALL_OPTIMIZATION_JOBS_VIEW_FILTER_VALUE = "1"; //$NON-NLS-1$
	public static final String[][] OPTIMIZATION_JOBS_VIEW_FILTERS_LABELS_AND_VALUES = {
			{MY_OPTIMIZATION_JOBS_VIEW_FILTER_LABEL, MY_OPTIMIZATION_JOBS_VIEW_FILTER_VALUE},
			{ALL_OPTIMIZATION_JOBS_VIEW_FILTER_LABEL, ALL_OPTIMIZATION_JOBS_VIEW_FILTER_VALUE}
	};

	// Scheduled Optimization Jobs view filter values
	public static final String MY_SCHEDULED_OPTIMIZATION_JOBS_VIEW_FILTER_LABEL = Messages.PreferenceValues_MY_SCHEDULED_OPTIMIZATION_JOBS_VIEW_FILTER_LABEL_txt; 
	public static final String MY_SCHEDULED_OPTIMIZATION_JOBS_VIEW_FILTER_VALUE = "0"; //$NON-NLS-1$
	public static final String ALL_SCHEDULED_OPTIMIZATION_JOBS_VIEW_FILTER_LABEL = Messages.PreferenceValues_ALL_SCHEDULED_OPTIMIZATION_JOBS_VIEW_FILTER_LABEL_txt;
	public static final String ALL_SCHEDULED_OPTIMIZATION_JOBS_VIEW_FILTER_VALUE = "1"; //$NON-NLS-1$
	public static final String[][] SCHEDULED_OPTIMIZATION_JOBS_VIEW_FILTERS_LABELS_AND_VALUES = {
			{MY_SCHEDULED_OPTIMIZATION_JOBS_VIEW_FILTER_LABEL, MY_SCHEDULED_OPTIMIZATION_JOBS_VIEW_FILTER_VALUE},
			{ALL_SCHEDULED_OPTIMIZATION_JOBS_VIEW_FILTER_LABEL, ALL_SCHEDULED_OPTIMIZATION_JOBS_VIEW_FILTER_VALUE}
	};

	// Projects view layout values
	public static final String PROJECTS_VIEW_TABLE_LAYOUT_LABEL = Messages.PreferenceValues_PROJECTS_VIEW_TABLE_LAYOUT_LABEL_txt; 
	/**
	 * In the layout group, table is "0" and tree is "1".
	 */
	public static final String PROJECTS_VIEW_TABLE_LAYOUT_VALUE = "0"; //$NON-NLS-1$
	public static final String PROJECTS_VIEW_TREE_LAYOUT_LABEL = Messages.PreferenceValues_PROJECTS_VIEW_TREE_LAYOUT_LABEL_txt;
	public static final String PROJECTS_VIEW_TREE_LAYOUT_VALUE = "1"; //$NON-NLS-1$
	public static final String[][] PROJECTS_VIEW_LAYOUTS_LABELS_AND_VALUES = {
			{PROJECTS_VIEW_TABLE_LAYOUT_LABEL, PROJECTS_VIEW_TABLE_LAYOUT_VALUE},
			{PROJECTS_VIEW_TREE_LAYOUT_LABEL, PROJECTS_VIEW_TREE_LAYOUT_VALUE}
		};

	// Projects tree view layout values
	public static final String PROJECTS_TREE_VIEW_COLLAPSED_LAYOUT_LABEL = Messages.PreferenceValues_PROJECTS_TREE_VIEW_COLLAPSED_LAYOUT_LABEL_txt; 
	/**
	 * Collapsed is "0" and expanded is "1". These values form a separate set from the table/tree
	 * values above and have their own key.
	 */
	public static final String PROJECTS_TREE_VIEW_COLLAPSED_LAYOUT_VALUE = "0"; //$NON-NLS-1$
	public static final String PROJECTS_TREE_VIEW_EXPANDED_LAYOUT_LABEL = Messages.PreferenceValues_PROJECTS_TREE_VIEW_EXPANDED_LAYOUT_LABEL_txt; 
	public static final String PROJECTS_TREE_VIEW_EXPANDED_LAYOUT_VALUE = "1"; //$NON-NLS-1$
	public static final String[][] PROJECTS_TREE_VIEW_LAYOUTS_LABELS_AND_VALUES = {
			{PROJECTS_TREE_VIEW_COLLAPSED_LAYOUT_LABEL, PROJECTS_TREE_VIEW_COLLAPSED_LAYOUT_VALUE},
			{PROJECTS_TREE_VIEW_EXPANDED_LAYOUT_LABEL, PROJECTS_TREE_VIEW_EXPANDED_LAYOUT_VALUE}
		};

	
}
