/*
 * Preference page with one font picker, whose choice is kept under "prefs_font" in the same
 * instance-scope store as the other preference pages. OK follows the same
 * save-then-super.performOk() pattern.
 */
package com.ralnoro.analytics.mo.preferences;

import com.ralnoro.analytics.mo.Messages;

import java.io.IOException;

import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.FontFieldEditor;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.preferences.ScopedPreferenceStore;

public class FontPreferencePage extends FieldEditorPreferencePage implements IWorkbenchPreferencePage {

	public static final String FONT = Messages.FontPreferencePage_FONT_PREF_PAGE_FONT_txt;
	/**
	 * The field initializer creates the store before the constructor body hands it to
	 * setPreferenceStore.
	 */
	private ScopedPreferenceStore preferences = new ScopedPreferenceStore(new InstanceScope(), "sas.analytics.mo.client");

	public FontPreferencePage() {
		// noDefaultAndApplyButton is not called, so Restore Defaults and Apply stay visible on
		// this page.
		super(FieldEditorPreferencePage.GRID);
		setPreferenceStore(preferences);
	}

	@Override
	public void init(IWorkbench workbench) {

	}

	@Override
	protected void createFieldEditors() {
		final FontFieldEditor editor = new FontFieldEditor("prefs_font", FONT, getFieldEditorParent());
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
