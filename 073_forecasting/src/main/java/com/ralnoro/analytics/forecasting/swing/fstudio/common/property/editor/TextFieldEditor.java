/*
 * Shows the property's display name in a label and its String value in a text field, which is
 * editable only when the property was editable at construction time.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.common.property.editor;

import com.ralnoro.analytics.forecasting.swing.fstudio.common.property.Property;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;

/** This class provides a text field editor. */
public class TextFieldEditor extends PropertyEditor {

  private JLabel label = new JLabel();
  private JTextField value = new JTextField();

  public TextFieldEditor(Property property) {
    super(property);

    this.label.setText(this.getProperty().getDisplayName());
    // Only String values are shown, so a property holding any other type, or null, leaves the
    // field empty.
    this.setValue(property.getValue());
    // The editable flag is read once here, so later calls to Property.setEditable do not change
    // this field.
    this.value.setEditable(property.isEditable());
  }

  public JComponent getEditorComponent() { return value; }
  public JLabel getLabelComponent() { return this.label; }
  public Object getValue() {  return null; }

  public void setValue(Object value) {
    if (value instanceof String) {
      this.value.setText((String) value);
    }
  }

}
