/*
 * Edits a property with a JSpinner that uses the property's range model when one is given, and
 * otherwise the spinner's default model. Each change the spinner reports is forwarded to the
 * Property as a property change. Values the Property pushes back through contextChange go into the
 * spinner through setValue.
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

/** This class provides a simple spinner editor. */
public class SpinnerEditor extends PropertyEditor implements ChangeListener {

  protected JLabel label = new JLabel();
  protected JSpinner value = new JSpinner();
  protected JLabel suffixLabel = new JLabel();

  public SpinnerEditor(Property property) {
    super(property);

    label.setText(this.getProperty().getDisplayName());
    SpinnerModel rangeModel = this.getProperty().getRangeModel();
    if (rangeModel != null) {
      this.value.setModel(rangeModel);
    }

    // Set the initial value before listening for changes.
    this.setValue(this.getProperty().getValue());
    // Because the listener is attached last, the constructor sends no change event to the
    // Property.
    this.value.addChangeListener(this);
  }

  /**
   * Method called by the spinner when a change event is received.
   * @param event  the change event
   */
  public void stateChanged(ChangeEvent event) {
   // A value pushed in by contextChange can come back here. Property.propertyChange ignores it
   // when it is the same object the property already holds.
   this.firePropertyChange();
  }

  public JComponent getEditorComponent() {
    JPanel panel = new JPanel();
    GridBag.addTo(panel, this.value, 0, 0, 1, 1, 1.0, 0.0,
                  GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                  new Insets(0,0,0,0));
    return panel;
  }

  public JLabel getLabelComponent() { return this.label; }


  public Object getValue() { return this.value.getValue(); }

  /**
   * null is ignored and leaves the spinner on its previous value. A value the spinner's model does
   * not accept makes JSpinner.setValue throw IllegalArgumentException.
   */
  public void setValue(Object value) {
    if (value != null) {
      this.value.setValue(value);
    }
  }
}
