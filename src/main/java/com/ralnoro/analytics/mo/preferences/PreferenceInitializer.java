/*
 * Fills the default scope of "sas.analytics.mo.client", the node the preference pages' stores fall
 * back to when no instance value exists. Every value is put as a string.
 */
package com.ralnoro.analytics.mo.preferences;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;
import org.eclipse.core.runtime.preferences.DefaultScope;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;

public class PreferenceInitializer extends AbstractPreferenceInitializer {

	@Override
	public void initializeDefaultPreferences() {

		// NOTE: Get the default preference node for the application.
		final IEclipsePreferences defaults = new DefaultScope().getNode("sas.analytics.mo.client");

		// The application window defaults to position 100,100 and a size of 800 by 600.
		defaults.put("prefs_application_window_x_location", String.valueOf(100));
		defaults.put("prefs_application_window_y_location", String.valueOf(100));
		defaults.put("prefs_application_window_width", String.valueOf(800));
		defaults.put("prefs_application_window_height", String.valueOf(600));

		defaults.put("prefs_views_projects_filter", "0");
		defaults.put("prefs_views_optimization_jobs_filter", "0");
		defaults.put("prefs_views_scheduled_optimization_jobs_filter", "0");
		// "1" is the value LayoutsPreferencesPage checks to enable its tree layout choice.
		defaults.put("prefs_views_projects_layout", "1");
		defaults.put("prefs_views_projects_tree_layout", "0");
	}
}
