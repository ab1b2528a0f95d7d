package com.ralnoro.analytics.forecasting.swing.fstudio.common.property.editor;

import com.ralnoro.analytics.forecasting.swing.fstudio.common.property.Property;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

/** This class provides a simple radio button editor. */
public class RadioButtonEditor
  extends PropertyEditor
  implements ActionListener {

  private JRadioButton option;

  public RadioButtonEditor(Property property) {
    super(property);
    this.option = new JRadioButton(property.getDisplayName());
    this.setValue(property.getValue());
    this.option.addActionListener(this);
  }

  /**
   * Method called by the radio button when an action event is received.
   * @param event  the action event
   */
  public void actionPerformed(ActionEvent event) {
    this.firePropertyChange();
  }

  public Object getValue() {
    return Boolean.valueOf(this.option.isSelected());
  }

  /**
   * Only true has an effect. false never deselects the button.
   */
  public void setValue(Object value) {
    if (value instanceof Boolean) {
      boolean isSelected = ((Boolean)value).booleanValue();
      if (isSelected && !this.option.isSelected()) {
        // doClick fires the action listeners. In the constructor, the listener is added after this
        // call, so the initial value is not reported back.
        this.option.doClick();
      }
    }
  }

  public JComponent getEditorComponent() { return this.option; }
  public JLabel getLabelComponent() { return null; }
}
