/*
 * Edits a Boolean property with a single check box and no caption text. The constructor loads the
 * property's value before registering itself as the box's listener, and each user click fires a
 * property change carrying Boolean.TRUE or Boolean.FALSE through the inherited firePropertyChange.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.common.property.editor;

import com.ralnoro.analytics.forecasting.swing.fstudio.common.property.Property;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class CheckBoxEditor extends PropertyEditor implements ActionListener
{

	/**
	 * Returned by getLabelComponent; nothing here ever gives it text.
	 */
	private JLabel emptyLabel = new JLabel();

	private JCheckBox propertyOption = new JCheckBox();

	public CheckBoxEditor(Property property)
	{
		super(property);
		// Uses setSelected, which fires no ActionEvent, so loading a value here or later through
		// contextChange does not call firePropertyChange.
		setValue(getProperty().getValue());

		propertyOption.addActionListener(this);
	}

	public JComponent getEditorComponent()
	{
		JPanel panel = new JPanel();
		// A new panel is built on each call, but the check box is one shared instance, so a second
		// call moves it into the newer panel.
		GridBag.addTo(panel, propertyOption, 0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0));

		return panel;
	}

	public JLabel getLabelComponent()
	{
		return emptyLabel;
	}

	public Object getValue()
	{
		Object ret;

		if (propertyOption.isSelected())
			ret = Boolean.TRUE;
		else
			ret = Boolean.FALSE;

		return ret;
	}

	public void setValue(Object propertyValue)
	{
		// Null and non-Boolean values are ignored, leaving the box as it was.
		if (propertyValue instanceof Boolean)
		{
			propertyOption.setSelected(((Boolean) propertyValue).booleanValue());
		}
	}

	public void actionPerformed(ActionEvent e)
	{
		firePropertyChange();
	}

}
