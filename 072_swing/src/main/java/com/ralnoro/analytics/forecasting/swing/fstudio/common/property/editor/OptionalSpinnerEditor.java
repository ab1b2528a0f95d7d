/*
 * Edits an optional setting: a check box turns the value on or off, a spinner holds it, and a
 * trailing label follows. getValue returns the spinner's value only while the box is checked and
 * null otherwise, and setValue maps null back to an unchecked box and a disabled spinner. Both a
 * click on the box and any spinner change call firePropertyChange.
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
import javax.swing.JSpinner;
import javax.swing.SpinnerModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class OptionalSpinnerEditor extends PropertyEditor implements ActionListener, ChangeListener
{
	private JLabel label = new JLabel();

	private JCheckBox valueOption = new JCheckBox();

	private JSpinner valueSpinner = new JSpinner();

	public OptionalSpinnerEditor(Property property)
	{
		super(property);

		// set the check box label
		String[] tokens = getProperty().getDisplayName().split("%", 2);
		// The display name is split at the first '%': text before it captions the box, text after
		// it goes on the trailing label. For example "Use last%periods" gives a box reading "Use
		// last" and the label "periods"; a name without '%' yields one token and both stay blank.
		if (tokens.length >= 2)
		{
			valueOption.setText(tokens[0]);
			label.setText(tokens[1]);
		}
		// set the spinner model
		SpinnerModel rangeModel = getProperty().getRangeModel();
		// Without a range model the spinner keeps JSpinner's default unbounded number model.
		if (rangeModel != null)
			valueSpinner.setModel(getProperty().getRangeModel());

		// add action listeners
		valueOption.addActionListener(this);
		// Both listeners are attached before the initial setValue, so loading the first value
		// already fires stateChanged, while no outside listener can be registered yet.
		valueSpinner.addChangeListener(this);

		// set the initial state
		setValue(getProperty().getValue());
	}

	public JComponent getEditorComponent()
	{
		JPanel panel = new JPanel();

		// build the checkbox and spinner
		GridBag.addTo(panel, valueOption, 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0));
		// Only the spinner has horizontal weight and fill, so it takes all extra width while the
		// box and trailing label keep their preferred sizes.
		GridBag.addTo(panel, valueSpinner, 1, 0, 1, 1, 0.2, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0));
		GridBag.addTo(panel, label, 2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0));

		return panel;
	}

	public JLabel getLabelComponent()
	{
		return label;
	}

	public Object getValue()
	{
		Object ret = null;

		// enabled
		if (valueOption.isSelected())
			ret = valueSpinner.getValue();
		else
			ret = null;

		return ret;
	}

	public void setValue(Object propertyValue)
	{
		if (propertyValue == null)
		{
			valueOption.setSelected(false);
			valueSpinner.setEnabled(false);
		}
		else
		{
			valueOption.setSelected(true);
			valueSpinner.setEnabled(true);
			// The spinner model decides which values it accepts; JSpinner.setValue throws
			// IllegalArgumentException for one it rejects.
			valueSpinner.setValue(propertyValue);
		}
	}

	public void actionPerformed(ActionEvent e)
	{
		// Keeps the spinner's enabled state in step with the box, the same rule setValue applies;
		// the event then carries the spinner's value or null.
		if (valueOption.isSelected())
			valueSpinner.setEnabled(true);
		else
			valueSpinner.setEnabled(false);

		firePropertyChange();
	}

	public void stateChanged(ChangeEvent e)
	{
		// Also fires when setValue changes the spinner, for example through contextChange.
		firePropertyChange();
	}

}
