/*
 * Preference page for the default projects view layout, with the tree layout radio group below it.
 * The tree layout choice is enabled only while the layout value is "1". createFieldEditors sets
 * this from the stored value, propertyChange tracks the user's clicks on the layout editor, and
 * performDefaults applies it from the default scope.
 */
package com.ralnoro.analytics.mo.preferences;

import com.ralnoro.analytics.mo.Messages;

import java.io.IOException;

import org.eclipse.core.runtime.preferences.DefaultScope;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.preferences.ScopedPreferenceStore;

/**
 * Preference page for the default projects view layout and tree layout, using radio group field editors.
 */
public class LayoutsPreferencesPage extends FieldEditorPreferencePage implements IWorkbenchPreferencePage,
		IPropertyChangeListener {

	private static final String SELECT_DEFAULT_TREE_LAYOUT = Messages.LayoutsPreferencesPage_SELECT_DEFAULT_TREE_LAYOUT_txt;
	private static final String SELECT_DEFAULT_PROJECTS_VIEW_LAYOUT = Messages.LayoutsPreferencesPage_SELECT_DEFAULT_PROJECTS_VIEW_LAYOUT_txt;
	private ScopedPreferenceStore scopedPreferencesStore;
	private MORadioGroupFieldEditor layoutEditor;
	private MORadioGroupFieldEditor treeLayoutEditor;

	public LayoutsPreferencesPage() {
		super(FieldEditorPreferencePage.GRID);
		super.noDefaultAndApplyButton();
		scopedPreferencesStore = new ScopedPreferenceStore(new InstanceScope(), "sas.analytics.mo.client");
		setPreferenceStore(scopedPreferencesStore);
	}

	@Override
	public void init(IWorkbench workbench) {
	}

	@Override
	protected void createFieldEditors() {
		// The indent, column count and group flag are passed straight to MORadioGroupFieldEditor.
		// The second editor reuses these variables with the indent raised from 8 to 32.
		int indent = 8;
		int numberColumns = 1;
		boolean useGroup = false;

		layoutEditor = new MORadioGroupFieldEditor("prefs_views_projects_layout",
				SELECT_DEFAULT_PROJECTS_VIEW_LAYOUT, numberColumns,
				PreferenceValues.PROJECTS_VIEW_LAYOUTS_LABELS_AND_VALUES, getFieldEditorParent(), useGroup, indent,
				null);
		addField(layoutEditor);
		indent = 32;
		numberColumns = 1;
		useGroup = false;

		// NOTE: Add some spacing to the Tree label so it is indented below the layout options.
		final String labelWithSpacing = "        " + SELECT_DEFAULT_TREE_LAYOUT; //$NON-NLS-1$
		treeLayoutEditor = new MORadioGroupFieldEditor("prefs_views_projects_tree_layout", labelWithSpacing,
				numberColumns, PreferenceValues.PROJECTS_TREE_VIEW_LAYOUTS_LABELS_AND_VALUES,
				getFieldEditorParent(), useGroup, indent, null);
		// Integer.parseInt("1") is 1, so with the PreferenceInitializer default of "1" and no
		// stored override, the tree editor starts enabled.
		final boolean displayProjectsTreeView = scopedPreferencesStore
				.getInt("prefs_views_projects_layout") == Integer
		.parseInt("1");
		treeLayoutEditor.setEnabled(displayProjectsTreeView, getFieldEditorParent());
		addField(treeLayoutEditor);
	}

	@Override
	public boolean performOk() {
		try {
			scopedPreferencesStore.save();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return super.performOk();
	}

	@Override
	public void performDefaults() {

		super.performDefaults();

		// NOTE: Get the default preference values.
		final IEclipsePreferences defaults = new DefaultScope().getNode("sas.analytics.mo.client");

		final String key = "prefs_views_projects_layout";
		final String defaultValue = "1";
		final int defaultValueAsInt = Integer.parseInt(defaultValue);

		// The default scope node is read directly. With the initializer's "1" the comparison is 1
		// == 1, which enables the tree editor, and an absent key also falls back to 1.
		final boolean displayProjectsTreeView = defaults.getInt(key, defaultValueAsInt) == defaultValueAsInt;

		if (displayProjectsTreeView) {
			treeLayoutEditor.setEnabled(true, getFieldEditorParent());
		} else {
			treeLayoutEditor.setEnabled(false, getFieldEditorParent());
		}
	}

	/**
	 * FieldEditorPreferencePage registers the page as the property change listener of each added
	 * field editor, so events from both radio groups arrive here. Only events from the layout
	 * editor are acted on.
	 */
	@Override
	public void propertyChange(PropertyChangeEvent event) {
		final MORadioGroupFieldEditor source = (MORadioGroupFieldEditor) event.getSource();
		if (source.getPreferenceName().equals("prefs_views_projects_layout")) {
			final String value = (String) event.getNewValue();
			// Any value other than "1" disables the tree layout choice.
			if (value.equals("1")) {
				treeLayoutEditor.setEnabled(true, getFieldEditorParent());
			} else {
				treeLayoutEditor.setEnabled(false, getFieldEditorParent());
			}
		}
	}
}
