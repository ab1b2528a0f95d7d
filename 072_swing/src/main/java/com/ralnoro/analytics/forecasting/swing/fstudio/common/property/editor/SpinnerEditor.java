/*
 * Edits a numeric property in a spinner labelled with the property's display name, firing a
 * property change on each spinner ChangeEvent. The fields are protected so subclasses can reach
 * the label and spinner directly.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.common.property.editor;

import com.ralnoro.analytics.forecasting.swing.fstudio.common.property.Property;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;

import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class SpinnerEditor extends PropertyEditor implements ChangeListener
{
	protected JLabel label = new JLabel();

	protected JSpinner value = new JSpinner();
	protected JLabel suffixLabel = new JLabel();

	public SpinnerEditor(Property property)
	{
		super(property);

		label.setText(getProperty().getDisplayName());

		SpinnerModel rangeModel = getProperty().getRangeModel();
		// Without a range model the spinner keeps JSpinner's default number model, which has no
		// bounds.
		if (rangeModel != null)
			value.setModel(rangeModel);

		// Loaded before the change listener is attached, so the initial value fires nothing; later
		// calls, such as from contextChange, fire when the value changes.
		setValue(getProperty().getValue());

		value.addChangeListener(this);
	}

	public void stateChanged(ChangeEvent e)
	{
		firePropertyChange();
	}

	public JComponent getEditorComponent()
	{
		JPanel panel = new JPanel();

		// Weight 1.0 with horizontal fill stretches the spinner across the whole panel width.
		GridBag.addTo(panel, value, 0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0));

		return panel;
	}

	public JLabel getLabelComponent()
	{
		return label;
	}

	public Object getValue()
	{
		return value.getValue();
	}

	public void setValue(Object propertyValue)
	{
		// Null is skipped, leaving the spinner's current value in place.
		if (propertyValue != null)
			value.setValue(propertyValue);
	}
}
