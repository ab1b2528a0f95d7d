/*
 * Preference page with three combo boxes that choose the default filter for the projects,
 * optimization jobs and scheduled optimization jobs views. Each combo reads and writes its key in
 * the instance-scope store for "sas.analytics.mo.client", whose defaults of "0" come from
 * PreferenceInitializer.
 */
package com.ralnoro.analytics.mo.preferences;

import com.ralnoro.analytics.mo.Messages;

import java.io.IOException;

import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jface.preference.ComboFieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.preferences.ScopedPreferenceStore;

public class FiltersPreferencesPage extends FieldEditorPreferencePage implements IWorkbenchPreferencePage {

	private static final String DEFAULT_SCHEDULED_OPTIMIZATION_JOBS_VIEW_FILTER = Messages.FiltersPreferencesPage_DEFAULT_SCHEDULED_OPTIMIZATION_JOBS_VIEW_FILTER_txt;
	private static final String DEFAULT_OPTIMIZATION_JOBS_VIEW_FILTER = Messages.FiltersPreferencesPage_DEFAULT_OPTIMIZATION_JOBS_VIEW_FILTER_txt;
	private static final String DEFAULT_PROJECTS_VIEW_FILTER = Messages.FiltersPreferencesPage_DEFAULT_PROJECTS_VIEW_FILTER_txt;
	private ScopedPreferenceStore preferences;

	public FiltersPreferencesPage() {
		super(FieldEditorPreferencePage.GRID);
		// Hides the Restore Defaults and Apply buttons, so changes are committed only through OK.
		super.noDefaultAndApplyButton();
		preferences = new ScopedPreferenceStore(new InstanceScope(), "sas.analytics.mo.client");
		setPreferenceStore(preferences);
	}

	@Override
	public void init(IWorkbench workbench) {

	}

	@Override
	protected void createFieldEditors() {

		// The PreferenceValues array pairs each label shown to the user with the string value
		// stored under the key.
		final ComboFieldEditor editor = new ComboFieldEditor("prefs_views_projects_filter", DEFAULT_PROJECTS_VIEW_FILTER,
				PreferenceValues.PROJECTS_VIEW_FILTERS_LABELS_AND_VALUES, getFieldEditorParent());
		addField(editor);

		final ComboFieldEditor editor2 = new ComboFieldEditor("prefs_views_optimization_jobs_filter", DEFAULT_OPTIMIZATION_JOBS_VIEW_FILTER,
				PreferenceValues.OPTIMIZATION_JOBS_VIEW_FILTERS_LABELS_AND_VALUES, getFieldEditorParent());
		addField(editor2);

		final ComboFieldEditor editor3 = new ComboFieldEditor("prefs_views_scheduled_optimization_jobs_filter", DEFAULT_SCHEDULED_OPTIMIZATION_JOBS_VIEW_FILTER,
				PreferenceValues.SCHEDULED_OPTIMIZATION_JOBS_VIEW_FILTERS_LABELS_AND_VALUES, getFieldEditorParent());
		addField(editor3);
	}

	@Override
	public boolean performOk() {
		// save writes the store to its backing node. An IOException only prints a stack trace, and
		// the return value still comes from super.performOk().
		try {
			preferences.save();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return super.performOk();
	}
}
