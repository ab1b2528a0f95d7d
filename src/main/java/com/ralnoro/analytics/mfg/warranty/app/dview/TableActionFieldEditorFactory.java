package com.ralnoro.analytics.mfg.warranty.app.dview;

import com.ralnoro.analytics.mfg.warranty.app.util.UserUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputField;

import org.eclipse.swt.widgets.Composite;

/**
 * Picks the editor type for a table action field from its lookup table and possible values. It is
 * a single shared instance.
 */
public class TableActionFieldEditorFactory implements IFieldEditorFactory
{
	private static IFieldEditorFactory _instance = new TableActionFieldEditorFactory();
	
	private TableActionFieldEditorFactory()
	{
	}
	
	public static IFieldEditorFactory getInstance()
	{
		return _instance;
	}
	
	public FieldEditor createFieldEditor(Composite parent, InputField field)
	{
		return createFieldEditor(parent, field, false);
	}
	
	/**
	 * Creates a field editor for a Table Action Task
	 * 
	 * @param parent parent composite
	 * @param field input field
	 * @param isAdminWorkspace ignored
	 */
	public FieldEditor createFieldEditor(Composite parent, InputField field, boolean isAdminWorkspace)
	{
		FieldEditor editor = null;

		// A paged lookup table takes precedence over the possible value count.
		if (isDialogField(field))
		{
			editor = new DialogFieldEditor(parent, 0, field);
		} else
		{
			int values = field.getPossibleValues().size();
			// Categories are counted for the current user's locale.
			int categories = field.getInputFieldValueCategories(UserUtil.getUserLocale()).size();
			
			// Check order matters: 12 values with 2 categories, or 13 values with none, fall
			// through to the table editor.
			if (values == 0)
				// Parameter has no possible values therefore let user provide free-form input
				editor = new TextFieldEditor(parent, 0, field);
			else if (values == 1)
				// Parameter has single possible value therefore just output the possible value
				// as a label
				editor = new LabelFieldEditor(parent, 0, field);
			else if(field.isAllowedMultiCurrentValues())
				// Parameter allows multiple current values. The table field editor can provide 
				// a good view and editing experience because of its name and description columns.
				editor = new TableFieldEditor(parent, 0, field);
			else if (values <= 12 && categories <= 1)
				// Display combo box for small number of possible values if categories are not in
				// use, otherwise display a table viewer
				editor = new ComboBoxFieldEditor(parent, 0, field);
			else
				// Table field editor can provide 
				// a good view and editing experience because of its name and description columns.
				editor = new TableFieldEditor(parent, 0, field);
		}
		
		return editor;
	}
	
	/**
	 * True only when a lookup table exists and it supports paging.
	 */
	private static boolean isDialogField(InputField field)
	{
		return (field.getLookupTable() != null &&
			field.getLookupTable().isPagingSupported());
	}
}
