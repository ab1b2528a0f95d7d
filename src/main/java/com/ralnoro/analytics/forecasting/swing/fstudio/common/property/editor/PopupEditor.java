/*
 * Edits a text property with a text field and a "..." button that runs the property's Action. When
 * that action reports a property change with a non-null new value, its text replaces the field's
 * contents and the editor fires its own change with the field text as new value.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.common.property.editor;

import com.ralnoro.analytics.forecasting.swing.fstudio.common.property.Property;

import java.awt.BorderLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class PopupEditor extends PropertyEditor implements PropertyChangeListener
{
	private JTextField textField = new JTextField();
	private JButton popupButton = new JButton();
	
	public PopupEditor(Property property)
	{
		super(property);
		
		// set the action and listen for changes
		Action action = property.getAction();
		if (action != null)
		{
			popupButton.setAction(action);		
			action.addPropertyChangeListener(this);
		}
		// Set after setAction, because setAction copies the action's name onto the button; this
		// keeps the button showing "...".
		popupButton.setText("...");
	}
	
	public JComponent getEditorComponent()
	{
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(textField, BorderLayout.CENTER);
		panel.add(popupButton, BorderLayout.EAST);
		
		return panel;
	}

	public JLabel getLabelComponent()
	{
		return null;
	}

	public Object getValue()
	{
		// The constructor loads no initial value, so the field stays empty until setValue or a
		// popup selection fills it.
		return textField.getText();
	}

	public void setValue(Object propertyValue)
	{
		if (propertyValue instanceof String)
			textField.setText((String)propertyValue);
	}

	public void propertyChange(PropertyChangeEvent evt)
	{
		// Null new values are skipped, so a popup that returns nothing leaves the field as it was.
		if (evt.getNewValue()!=null)
		{
			textField.setText(evt.getNewValue().toString());
			firePropertyChange();
		}
	}


}
