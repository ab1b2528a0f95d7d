/*
 * Preference page with one integer field for the number of decimal places, stored as
 * "prefs_numbers" in the instance-scope store shared by the other pages. OK saves the store,
 * prints any IOException, and takes its result from super.performOk().
 */
package com.ralnoro.analytics.mo.preferences;

import com.ralnoro.analytics.mo.Messages;

import java.io.IOException;

import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.IntegerFieldEditor;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.preferences.ScopedPreferenceStore;

public class NumbersPreferencePage extends FieldEditorPreferencePage implements IWorkbenchPreferencePage {

	public static final String NUMBER_OF_DECIMAL_PLACES = Messages.NumbersPreferencePage_NUMBERS_PREF_PAGE_NUMBER_OF_DECIMAL_PLACES_MESSAGE_txt;
	private ScopedPreferenceStore preferences = new ScopedPreferenceStore(new InstanceScope(), "sas.analytics.mo.client");

	public NumbersPreferencePage() {
		super(FieldEditorPreferencePage.GRID);
		setPreferenceStore(preferences);
	}

	@Override
	public void init(IWorkbench workbench) {

	}

	@Override
	protected void createFieldEditors() {
		// IntegerFieldEditor accepts only whole numbers in its default range of 0 to
		// Integer.MAX_VALUE. Any other text marks the page invalid until it is corrected.
		final IntegerFieldEditor editor = new IntegerFieldEditor("prefs_numbers",
				NUMBER_OF_DECIMAL_PLACES, getFieldEditorParent());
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
