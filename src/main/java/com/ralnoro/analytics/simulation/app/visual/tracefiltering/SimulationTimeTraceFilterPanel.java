/*
 * Swing panel that edits the start and end times of a simulation-time trace filter. The
 * constructor copies the filter's two times into number fields. Each field is paired with a check
 * box, "Zero" or "Infinity", which disables the field and stands for 0 or positive infinity.
 * Toggling either box marks the parent page as modified. onApply reads the controls back, rejects
 * a start later than the end, writes both times into the same filter object and returns it. The
 * layout is a grid of labels in column 0, stretching fields in column 1 and check boxes in column
 * 2.
 */
package com.ralnoro.analytics.simulation.app.visual.tracefiltering;

import com.ralnoro.analytics.simulation.DefaultSimModel;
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

public class SimulationTimeTraceFilterPanel
  extends TraceFilterPanel
{
  private SimulationTimeTraceFilter _simulationTimeTraceFilter;

  private TracingConfigurationDialog.TracingConfigurationPage _parentPage;

  private JFormattedTextField _startTimeTextField;

  private JCheckBox _zeroStartTimeCheckBox;

  private JFormattedTextField _endTimeTextField;

  private JCheckBox _infiniteEndTimeCheckBox;

  public SimulationTimeTraceFilterPanel(TraceFilter traceFilter,
                                        TracingConfigurationDialog.TracingConfigurationPage parentPage,
                                        DefaultSimModel model)
  {
    // Any other filter type is rejected at once, before any component is built.
    if (!(traceFilter instanceof SimulationTimeTraceFilter))
    {
      throw new IllegalArgumentException("traceFilter parameter must be a SimulationTimeTraceFilter");
    }

    _simulationTimeTraceFilter = (SimulationTimeTraceFilter) traceFilter;

    _parentPage = parentPage;

    Border simulationTimeBorder =
        new CompoundBorder(BorderFactory.createTitledBorder("Simulation Time"),
                           new EmptyBorder(10, 10, 10, 10));
    setBorder(simulationTimeBorder);
    setLayout(new GridBagLayout());
    // One constraints object is reused for every cell; GridBagLayout copies it on each add, so
    // settings carry over to later cells unless reset, which is why fill and weightx are set again
    // below.
    GridBagConstraints constraints = new GridBagConstraints();
    constraints.gridx = 0;
    constraints.gridy = 0;
    constraints.insets = new Insets(1, 1, 1, 1);
    constraints.anchor = GridBagConstraints.LINE_END;

    JLabel timeStartLabel = new JLabel("Start: ");
    this.add(timeStartLabel, constraints);

    _startTimeTextField = _parentPage.createFormattedTextField(NumberFormat
        .getNumberInstance(), true);
    _startTimeTextField.setColumns(15);
    _startTimeTextField.setMaximumSize(new Dimension(100, 20));
    _startTimeTextField.setMinimumSize(new Dimension(50, 20));

    _zeroStartTimeCheckBox = new JCheckBox("Zero");

    // populate text field and check box
    double startTime = _simulationTimeTraceFilter.getSimulationStartTime();
    // A start at or below zero shows as Zero checked with the field disabled, yet the field still
    // gets the real value; for example, -5 appears greyed out and onApply would save 0.
    if (startTime <= 0)
    {
      _zeroStartTimeCheckBox.setSelected(true);
      _startTimeTextField.setEnabled(false);
    }
    // The double is autoboxed to a Double, which onApply later casts back.
    _startTimeTextField.setValue(startTime);

    _zeroStartTimeCheckBox.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent ae)
      {
        _parentPage.setModified(true);
        // Only the enabled state changes; the field keeps its number, so unchecking the box brings
        // back the earlier value.
        _startTimeTextField.setEnabled(!(_zeroStartTimeCheckBox.isSelected()));
      }
    });

    constraints.gridx = 1;
    // weightx 1.0 makes the field column take all the extra width, while labels and check boxes
    // keep their preferred size.
    constraints.weightx = 1.0;
    constraints.fill = GridBagConstraints.HORIZONTAL;
    this.add(_startTimeTextField, constraints);

    constraints.gridx = 2;
    constraints.weightx = 0;
    constraints.fill = GridBagConstraints.NONE;
    constraints.anchor = GridBagConstraints.LINE_START;
    this.add(_zeroStartTimeCheckBox, constraints);

    JLabel timeEndLabel = new JLabel("End: ");
    constraints.gridy = 1;
    constraints.gridx = 0;
    constraints.weightx = 0;
    constraints.fill = GridBagConstraints.NONE;
    this.add(timeEndLabel, constraints);

    _endTimeTextField = _parentPage.createFormattedTextField(NumberFormat
        .getNumberInstance(), true);
    _endTimeTextField.setColumns(15);
    _endTimeTextField.setMaximumSize(new Dimension(100, 20));
    _endTimeTextField.setMinimumSize(new Dimension(50, 20));

    _infiniteEndTimeCheckBox = new JCheckBox("Infinity");
    // populate text field and check box
    double endTime = _simulationTimeTraceFilter.getSimulationEndTime();
    // Only exactly positive infinity checks Infinity; any finite end, however large, stays
    // editable.
    if (endTime == Double.POSITIVE_INFINITY)
    {
      _infiniteEndTimeCheckBox.setSelected(true);
      _endTimeTextField.setEnabled(false);
    }
    _endTimeTextField.setValue(endTime);

    _infiniteEndTimeCheckBox.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent ae)
      {
        _parentPage.setModified(true);
        _endTimeTextField.setEnabled(!(_infiniteEndTimeCheckBox
            .isSelected()));
      }
    });

    constraints.gridx = 1;
    constraints.weightx = 1.0;
    constraints.fill = GridBagConstraints.HORIZONTAL;
    this.add(_endTimeTextField, constraints);

    constraints.gridx = 2;
    constraints.weightx = 0;
    constraints.fill = GridBagConstraints.NONE;
    this.add(_infiniteEndTimeCheckBox, constraints);

  }

  @Override
  public TraceFilter onApply()
  {
    double simulationStartTime;
    // A checked box overrides whatever the field holds.
    if (_zeroStartTimeCheckBox.isSelected())
    {
      simulationStartTime = 0;
    }
    else
    {
      // Casts the field's value to Double; the constructor stored a Double there.
      simulationStartTime = ((Double) _startTimeTextField.getValue())
          .doubleValue();
    }

    double simulationEndTime;
    if (_infiniteEndTimeCheckBox.isSelected())
    {
      simulationEndTime = Double.POSITIVE_INFINITY;
    }
    else
    {
      simulationEndTime = ((Double) _endTimeTextField.getValue())
          .doubleValue();
    }

    // Equal times pass, for example Zero with end 0. A start of 10 with an end of 5 throws here,
    // before either setter runs, so the filter is left unchanged.
    if (simulationStartTime > simulationEndTime)
    {
      throw new IllegalStateException("Simulation start time cannot be "
                                     + "greater than simulation end time.");
    }

    // The filter is changed in place, and the same instance passed to the constructor is returned.
    _simulationTimeTraceFilter.setSimulationStartTime(simulationStartTime);
    _simulationTimeTraceFilter.setSimulationEndTime(simulationEndTime);

    return _simulationTimeTraceFilter;
  }
}
