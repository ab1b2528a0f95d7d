/*
 * Shows a property's String value in a text field labelled with its display name, read-only when
 * the property is not editable. No listener is attached to the field, so typing fires no property
 * change.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.common.property.editor;

import com.ralnoro.analytics.forecasting.swing.fstudio.common.property.Property;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class TextFieldEditor extends PropertyEditor
{
	private JLabel label = new JLabel();
	private JTextField value = new JTextField();

	public TextFieldEditor(Property property)
	{
		super(property);

		label.setText(getProperty().getDisplayName());

		// get the initial value
		setValue(property.getValue());

		// is the field editable
		value.setEditable(property.isEditable());
	}

	public JComponent getEditorComponent()
	{
		return value;
	}

	public JLabel getLabelComponent()
	{
		return label;
	}

	public Object getValue()
	{
		return null;
	}

	public void setValue(Object propertyValue)
	{
		// Only String values are shown; null and other types leave the field text as it was.
		if (propertyValue instanceof String)
		{
			value.setText((String)propertyValue);
		}
	}
}
