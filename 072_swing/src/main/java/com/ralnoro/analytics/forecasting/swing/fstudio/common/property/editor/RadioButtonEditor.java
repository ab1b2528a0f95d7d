/*
 * Edits a Boolean property as a radio button captioned with the property's display name. Selecting
 * it, by the user or through setValue, fires a property change carrying the button's selected
 * state.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.common.property.editor;

import com.ralnoro.analytics.forecasting.swing.fstudio.common.property.Property;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

public class RadioButtonEditor extends PropertyEditor implements ActionListener
{
	private JRadioButton option;
	
	public RadioButtonEditor(Property property)
	{
		super(property);
		
		option = new JRadioButton(property.getDisplayName());
		// Runs before the listener is added, so a doClick during construction fires no property
		// change.
		setValue(property.getValue());
		
		option.addActionListener(this);
	}

	public JComponent getEditorComponent()
	{
		return option;
	}

	public JLabel getLabelComponent()
	{
		// the button has a label
		return null;
	}

	public Object getValue()
	{
		return Boolean.valueOf(option.isSelected());
	}

	public void setValue(Object propertyValue)
	{
		if (propertyValue instanceof Boolean)
		{
			Boolean value = (Boolean)propertyValue;
			// Only true on an unselected button acts: doClick selects it and fires an ActionEvent,
			// which reaches firePropertyChange once the listener is attached. False, null and
			// non-Boolean values leave the button unchanged.
			if (value.booleanValue() && !option.isSelected())
				option.doClick();
		}
	}
	
	public void actionPerformed(ActionEvent e)
	{
		firePropertyChange();
	}
}
