/*
 * Defines the string keys under which application settings are saved: window position and size,
 * auto login, font, numbers, default perspective, and per-view filter and layout choices. Each key
 * is a distinct "prefs_"-prefixed literal, and the matching defaults and allowed choices are in
 * PreferenceValues.
 */
package com.ralnoro.analytics.mo.preferences;

public class PreferenceNames {

	/**
	 * The NON-NLS markers keep Eclipse externalization tools from treating these keys as
	 * translatable text. Renaming a value would leave settings saved under the old key unread.
	 */
	public static final String AUTO_LOGIN = "prefs_auto_login"; //$NON-NLS-1$
	public static final String FONT = "prefs_font"; //$NON-NLS-1$
	public static final String DEFAULT_PERSPECTIVE = "prefs_default_perspective"; //$NON-NLS-1$
	public static final String NUMBERS = "prefs_numbers"; //$NON-NLS-1$
	public static final String APPLICATION_WINDOW_X_LOCATION = "prefs_application_window_x_location"; //$NON-NLS-1$
	public static final String APPLICATION_WINDOW_Y_LOCATION = "prefs_application_window_y_location"; //$NON-NLS-1$
	public static final String APPLICATION_WINDOW_WIDTH = "prefs_application_window_width"; //$NON-NLS-1$
	public static final String APPLICATION_WINDOW_HEIGHT = "prefs_application_window_height"; //$NON-NLS-1$
	public static final String VIEWS_PROJECTS_FILTER = "prefs_views_projects_filter"; //$NON-NLS-1$
	public static final String VIEWS_OPTIMIZATION_JOBS_FILTER = "prefs_views_optimization_jobs_filter"; //$NON-NLS-1$
	public static final String VIEWS_SCHEDULED_OPTIMIZATION_JOBS_FILTER = "prefs_views_scheduled_optimization_jobs_filter"; //$NON-NLS-1$
	public static final String VIEWS_PROJECTS_LAYOUT = "prefs_views_projects_layout"; //$NON-NLS-1$
	public static final String VIEWS_PROJECTS_TREE_LAYOUT = "prefs_views_projects_tree_layout"; //$NON-NLS-1$
	
}
