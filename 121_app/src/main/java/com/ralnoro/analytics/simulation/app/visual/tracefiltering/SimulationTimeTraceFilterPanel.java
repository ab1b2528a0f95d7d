/*
 * Builds a Swing panel that edits the start and end times of a SimulationTimeTraceFilter and
 * writes them back when the dialog applies. The constructor loads the filter's current bounds into
 * two number fields, each paired with a checkbox: one forces a zero start and the other an
 * infinite end, and a ticked box disables its field. Toggling either box marks the parent
 * configuration page modified. onApply reads the boxes and fields, rejects a start after the end,
 * then sets both bounds on the filter it was given and returns that same object.
 */
package com.ralnoro.analytics.simulation.app.visual.tracefiltering;

import com.ralnoro.analytics.simulation.DefaultSimModel;
import com.ralnoro.analytics.simulation.app.SimulationAppProperties;
import com.ralnoro.analytics.simulation.app.visual.TracingConfigurationDialog;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.NumberFormat;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

public class SimulationTimeTraceFilterPanel extends TraceFilterPanel
{
	
	/**
	 * The filter passed to the constructor; onApply changes it in place rather than building a new
	 * one.
	 */
	private SimulationTimeTraceFilter _simulationTimeTraceFilter;
	private TracingConfigurationDialog.TracingConfigurationPage _parentPage;
	
	private JFormattedTextField _startTimeTextField;
	private JCheckBox _zeroStartTimeCheckBox;
	private JFormattedTextField _endTimeTextField;
	private JCheckBox _infiniteEndTimeCheckBox;
	
	public SimulationTimeTraceFilterPanel (TraceFilter traceFilter, TracingConfigurationDialog.TracingConfigurationPage parentPage,
			DefaultSimModel model)
	{
		// Only this filter type has start and end times to edit, so any other type fails before a
		// component is built.
		if (!(traceFilter instanceof SimulationTimeTraceFilter))
			throw new IllegalArgumentException ("traceFilter parameter must be a SimulationTimeTraceFilter");
		_simulationTimeTraceFilter = (SimulationTimeTraceFilter) traceFilter;
		_parentPage = parentPage;
		Border simulationTimeBorder = new CompoundBorder (BorderFactory.createTitledBorder (
				SimulationAppProperties.SIMULATION_TIME_GROUPBOX_TITLE), 
				new EmptyBorder (10, 10, 10, 10));
		setBorder (simulationTimeBorder);
		setLayout (new GridBagLayout ());
		
		GridBagConstraints constraints = new GridBagConstraints ();
		
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.insets = new Insets (1, 1, 1, 1);
		constraints.anchor = GridBagConstraints.EAST;
		JLabel timeStartLabel = new JLabel (SimulationAppProperties.START_COMPONENT_LABEL);
		add (timeStartLabel, constraints);
		
		_startTimeTextField = _parentPage.createFormattedTextField (NumberFormat.getNumberInstance (), true);
		_startTimeTextField.setColumns (15);
		_startTimeTextField.setMaximumSize (new Dimension (100, 20));
		_startTimeTextField.setMinimumSize (new Dimension (50, 20));
		
		_zeroStartTimeCheckBox = new JCheckBox (SimulationAppProperties.ZERO_CHECKBOX_LABEL);
		double startTime = _simulationTimeTraceFilter.getSimulationStartTime ();
		// Any start at or below zero ticks the zero box. For example, a stored start of -5 shows a
		// ticked box beside a disabled field reading -5, and onApply then stores 0.
		if (startTime <= 0)
		{
			_zeroStartTimeCheckBox.setSelected (true);
			_startTimeTextField.setEnabled (false);
		}
		// The value is set even when the field is disabled, so unticking the box shows the stored
		// number instead of an empty field.
		_startTimeTextField.setValue (startTime);
		_zeroStartTimeCheckBox.addActionListener (new ActionListener ()
		{
			@Override
			public void actionPerformed (ActionEvent ae)
			{
				_parentPage.setModified (true);
				_startTimeTextField.setEnabled (
						!_zeroStartTimeCheckBox.isSelected ());
			}
		});
		
		// The text field column gets all extra width, while label and checkbox columns keep their
		// preferred size.
		constraints.gridx = 1;
		constraints.weightx = 1.0;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		add (_startTimeTextField, constraints);
		
		constraints.gridx = 2;
		constraints.weightx = 0.0;
		constraints.fill = GridBagConstraints.NONE;
		constraints.anchor = GridBagConstraints.WEST;
		add (_zeroStartTimeCheckBox, constraints);
		
		JLabel timeEndLabel = new JLabel (SimulationAppProperties.END_COMPONENT_LABEL);
		constraints.gridx = 0;
		// The constraints object is reused, so weight and fill from the previous cell must be
		// reset before the second row is added.
		constraints.gridy = 1;
		constraints.weightx = 0.0;
		constraints.fill = GridBagConstraints.NONE;
		add (timeEndLabel, constraints);
		
		_endTimeTextField = _parentPage.createFormattedTextField (NumberFormat.getNumberInstance (), true);
		_endTimeTextField.setColumns (15);
		_endTimeTextField.setMaximumSize (new Dimension (100, 20));
		_endTimeTextField.setMinimumSize (new Dimension (50, 20));
		
		_infiniteEndTimeCheckBox = new JCheckBox (SimulationAppProperties.INFINITY_CHECKBOX_LABEL);
		double endTime = _simulationTimeTraceFilter.getSimulationEndTime ();
		// Only exact positive infinity ticks the box; a large finite end stays editable.
		if (endTime == Double.POSITIVE_INFINITY)
		{
			_infiniteEndTimeCheckBox.setSelected (true);
			_endTimeTextField.setEnabled (false);
		}
		_endTimeTextField.setValue (endTime);
		_infiniteEndTimeCheckBox.addActionListener (new ActionListener ()
		{
			@Override
			public void actionPerformed (ActionEvent ae)
			{
				_parentPage.setModified (true);
				_endTimeTextField.setEnabled (
						!_infiniteEndTimeCheckBox.isSelected ());
			}
		});
		
		constraints.gridx = 1;
		constraints.weightx = 1.0;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		add (_endTimeTextField, constraints);
		
		constraints.gridx = 2;
		constraints.weightx = 0.0;
		constraints.fill = GridBagConstraints.NONE;
		add (_infiniteEndTimeCheckBox, constraints);
	}
	
	@Override
	public TraceFilter onApply ()
	{
		double simulationStartTime;
		if (_zeroStartTimeCheckBox.isSelected ())
			simulationStartTime = 0;
		else
			simulationStartTime = ((Double)_startTimeTextField.getValue ()).doubleValue ();
		
		double simulationEndTime;
		if (_infiniteEndTimeCheckBox.isSelected ())
			simulationEndTime = Double.POSITIVE_INFINITY;
		else
			simulationEndTime = ((Double)_endTimeTextField.getValue ()).doubleValue ();
		
		// Equal bounds pass; a start of 10 with an end of 5 throws before either setter runs,
		// leaving the filter unchanged.
		if (simulationStartTime > simulationEndTime)
			throw new IllegalStateException (SimulationAppProperties.SIMULATION_TIME_ERROR_MESSAGE);
		_simulationTimeTraceFilter.setSimulationStartTime (simulationStartTime);
		_simulationTimeTraceFilter.setSimulationEndTime (simulationEndTime);
		
		return _simulationTimeTraceFilter;
	}

}
