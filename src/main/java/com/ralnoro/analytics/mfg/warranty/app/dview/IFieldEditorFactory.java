package com.ralnoro.analytics.mfg.warranty.app.dview;

import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputField;

import org.eclipse.swt.widgets.Composite;

/**
 * Defines an interface used to create field editor instances.
 */
public interface IFieldEditorFactory
{
	/**
	 * Creates a field editor instance that reflects the input field provided for the parent composite provided.
	 * @param parent the parent widget that a field editor is added to
	 * @param field the input field to create the field editor for
	 * @param allowValidate whether the field editor may validate
	 * @return a new instance of a field editor
	 */
	public FieldEditor createFieldEditor(Composite parent, InputField field, boolean allowValidate);
	
	/**
	 * Creates a field editor instance that reflects the input field provided for the parent composite provided.
	 * @param parent the parent widget that a field editor is added to
	 * @param field the input field to create the field editor for
	 * @return a new instance of a field editor
	 */
	public FieldEditor createFieldEditor(Composite parent, InputField field);
}
