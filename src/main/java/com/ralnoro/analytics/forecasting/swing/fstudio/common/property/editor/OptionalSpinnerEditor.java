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

/** This class provides a spinner editor with a check box to enable/disable the spinner. */
public class OptionalSpinnerEditor
  extends PropertyEditor
  implements ActionListener, ChangeListener {

  private JLabel label = new JLabel();
  private JCheckBox valueOption = new JCheckBox();
  private JSpinner valueSpinner = new JSpinner();

  public OptionalSpinnerEditor(Property property) {
    super(property);
    String[] tokens;

    // The display name holds the check box text and the label text, separated by '%'.
    tokens = this.getProperty().getDisplayName().split("%",2);
    if (tokens.length >= 2) {
      this.valueOption.setText(tokens[0]);
      this.label.setText(tokens[1]);
    }

    SpinnerModel rangeModel = this.getProperty().getRangeModel();
    if (rangeModel != null) {
      // Without a range model, the spinner keeps its default model.
      this.valueSpinner.setModel(this.getProperty().getRangeModel());
    }

    this.valueOption.addActionListener(this);
    this.valueSpinner.addChangeListener(this);
    // The events this fires reach no property listener yet, because Property registers itself
    // after construction.
    this.setValue(this.getProperty().getValue());
  }

  public JComponent getEditorComponent() {
    JPanel panel = new JPanel();
    GridBag.addTo(panel, this.valueOption, 0, 0, 1, 1, 0.0, 0.0,
                  GridBagConstraints.WEST, GridBagConstraints.NONE,
                  new Insets(0,0,0,0));
    GridBag.addTo(panel, this.valueSpinner, 1, 0, 1, 1, 0.2, 0.0,
                  GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                  new Insets(0,0,0,0));
    GridBag.addTo(panel, this.label, 2, 0, 1, 1, 0.0, 0.0,
                  GridBagConstraints.WEST, GridBagConstraints.NONE,
                  new Insets(0,0,0,0));
    return panel;
  }

  public JLabel getLabelComponent() { return this.label; }

  
  /**
   * An unchecked box means no value: null is returned whatever the spinner shows.
   */
  public Object getValue() {
    if (this.valueOption.isSelected()) {
      return this.valueSpinner.getValue();
    }
    else {
      return null;
    }
  }
  
  /**
   * Null unchecks the box and disables the spinner, which keeps its last value. Any other value
   * must be acceptable to the spinner's model.
   */
  public void setValue(Object value) {
    if (value == null) {
      this.valueOption.setSelected(false);
      this.valueSpinner.setEnabled(false);
    }
    else {
      this.valueOption.setSelected(true);
      this.valueSpinner.setEnabled(true);
      this.valueSpinner.setValue(value);
    }
  }

  /**
   * Method called by the check box when an action event is received.
   * @param event  the action event
   */
  public void actionPerformed(ActionEvent event) {
    // The spinner is enabled exactly when the box is checked. Either way the change is reported,
    // so unchecking sends a null value.
    if (this.valueOption.isSelected()) {
      this.valueSpinner.setEnabled(true);
    }
    else {
      this.valueSpinner.setEnabled(false);
    }
    this.firePropertyChange();
  }

  /**
   * Method called by the spinner when a change event is received.
   * @param event  the change event
   */
  public void stateChanged(ChangeEvent event) {
    this.firePropertyChange();
  }

}
