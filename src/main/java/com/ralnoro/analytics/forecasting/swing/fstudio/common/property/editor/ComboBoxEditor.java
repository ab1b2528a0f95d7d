package com.ralnoro.analytics.forecasting.swing.fstudio.common.property.editor;

import com.ralnoro.analytics.forecasting.swing.fstudio.common.property.Property;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;

/** This class provides a combo box editor. */
public class ComboBoxEditor extends PropertyEditor implements ActionListener {
  private JLabel label = new JLabel();
  private JComboBox value;

  public ComboBoxEditor(Property property) {
    super(property);
    label.setText(this.getProperty().getDisplayName());
    this.value = new JComboBox(this.getProperty().getDomainValues());
    // An action event fired during construction reaches no property listener yet, because Property
    // registers itself after the editor is built.
    this.value.addActionListener(this);
    // Select the initial value last, once the domain values are in the combo box.
    this.setValue(this.getProperty().getValue());
  }

  /**
   * Method called by the combo box when an action event is received.
   * @param event  the action event
   */
  public void actionPerformed(ActionEvent event) {
    this.firePropertyChange();
  }
  
  public Object getValue() { return this.value.getSelectedItem(); }
  /**
   * A value that is not among the domain values does not select an item.
   */
  public void setValue(Object value) { this.value.setSelectedItem(value); }
  public JComponent getEditorComponent() { return this.value; }
  public JLabel getLabelComponent() { return this.label; }

}
