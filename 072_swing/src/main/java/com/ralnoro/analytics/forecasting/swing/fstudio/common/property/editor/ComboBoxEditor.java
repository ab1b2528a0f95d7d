/*
 * Edits a property chosen from its domain values, shown in a combo box labelled with the
 * property's display name. Every ActionEvent from the box, whether from the user or from setValue,
 * is passed on as a property change.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.common.property.editor;

import com.ralnoro.analytics.forecasting.swing.fstudio.common.property.Property;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;

public class ComboBoxEditor extends PropertyEditor implements ActionListener
{
	private JLabel label = new JLabel();

	private JComboBox value;

	public ComboBoxEditor(Property property)
	{
		super(property);

		label.setText(getProperty().getDisplayName());

		value = new JComboBox(getProperty().getDomainValues());
		// The listener is added before the initial setValue, so that first selection also fires,
		// though no property change listener can be registered yet.
		value.addActionListener(this);

		setValue(getProperty().getValue());
	}

	public void actionPerformed(ActionEvent e)
	{
		firePropertyChange();
	}

	public Object getValue()
	{
		return value.getSelectedItem();
	}

	public void setValue(Object propertyValue)
	{
		// On a non-editable combo box, a value not in the domain list leaves the selection
		// unchanged.
		value.setSelectedItem(propertyValue);
	}

	public JComponent getEditorComponent()
	{
		return value;
	}

	public JLabel getLabelComponent()
	{
		return label;
	}

}
