/*
 * Radio-button page that selects the default perspective, stored under
 * "prefs_default_perspective". The labels and stored values come from PreferenceValues, and OK
 * saves the store before super.performOk() runs.
 */
package com.ralnoro.analytics.mo.preferences;

import com.ralnoro.analytics.mo.Messages;

import java.io.IOException;

import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.RadioGroupFieldEditor;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.preferences.ScopedPreferenceStore;

/**
 * Preference page for the default perspective. The value is stored in the instance scope preferences.
 */
public class PerspectivePreferencePage extends FieldEditorPreferencePage implements IWorkbenchPreferencePage {

	private static final String TITLE = Messages.PerspectivePreferencePage_PRESPECTIVE_PREF_PAGE_TITLE_txt;
	private ScopedPreferenceStore preferences = new ScopedPreferenceStore(new InstanceScope(), "sas.analytics.mo.client");

	public PerspectivePreferencePage() {
		super(FieldEditorPreferencePage.GRID);
		// Restore Defaults and Apply remain visible because noDefaultAndApplyButton is not called.
		setPreferenceStore(preferences);
	}

	@Override
	public void init(IWorkbench workbench) {

	}

	@Override
	protected void createFieldEditors() {
		// One column stacks the choices vertically, and the final true wraps them in a group box
		// titled with TITLE instead of a plain label.
		final RadioGroupFieldEditor editor = new RadioGroupFieldEditor("prefs_default_perspective", TITLE,
				1, PreferenceValues.DEFAULT_PERSPECTIVE_LABELS_AND_VALUES, getFieldEditorParent(), true);
		addField(editor);
	}

	@Override
	public boolean performOk() {
		try {
			preferences.save();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return super.performOk();
	}
}
