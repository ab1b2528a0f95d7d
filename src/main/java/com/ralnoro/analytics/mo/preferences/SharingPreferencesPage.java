/*
 * Preference page that hosts a single SharingPreferencesFieldEditor, backed by an instance-scope
 * preference store. The editor loads and saves the sharing list through the user service, not
 * through this store.
 */
package com.ralnoro.analytics.mo.preferences;

import com.ralnoro.analytics.mo.Messages;

import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.preferences.ScopedPreferenceStore;

public class SharingPreferencesPage extends FieldEditorPreferencePage implements IWorkbenchPreferencePage {
	
	private static final String NAME = Messages.SharingPreferencesPage_NAME_txt;
	private static final String LABEL_TEXT = Messages.SharingPreferencesPage_LABEL_TEXT_txt;
	private ScopedPreferenceStore preferences;
	private SharingPreferencesFieldEditor projectSharingEditor;
	
	
	/**
	 * Constructor for the sharing preferences page.
	 */
	public SharingPreferencesPage() {
		super(FieldEditorPreferencePage.FLAT);
		// Hides the Restore Defaults and Apply buttons, so changes are saved only through OK.
		super.noDefaultAndApplyButton();
		this.preferences = new ScopedPreferenceStore(new InstanceScope(), "sas.analytics.mo.client"); //$NON-NLS-1$
		// This must be set before createFieldEditors runs. Field editors take the page's store
		// when they are added, and FieldEditor.store skips doStore when there is no store.
		setPreferenceStore(this.preferences);
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.ui.IWorkbenchPreferencePage#init(org.eclipse.ui.IWorkbench)
	 */
	@Override
	public void init(IWorkbench workbench) {
	}
	
	
	/**
	 * Create the field editors.
	 */
	@Override
	protected void createFieldEditors() {
		projectSharingEditor = new SharingPreferencesFieldEditor(
				NAME, LABEL_TEXT, getFieldEditorParent());
		addField(projectSharingEditor);
	}

	/**
	 * @see org.eclipse.jface.preference.PreferencePage#performOk()
	 */
	@Override
	public boolean performOk() {
		// The inherited performOk calls store on each field editor, which runs the sharing
		// editor's doStore.
		return super.performOk();
	}

}
