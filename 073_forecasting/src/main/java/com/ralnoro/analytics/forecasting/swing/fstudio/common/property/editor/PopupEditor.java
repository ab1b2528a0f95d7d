package com.ralnoro.analytics.forecasting.swing.fstudio.common.property.editor;

import com.ralnoro.analytics.forecasting.swing.fstudio.common.property.Property;

import java.awt.BorderLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/** This class provides an text editor with a button to the right to popup more complicated editors. */
public class PopupEditor extends PropertyEditor implements PropertyChangeListener {
  private JTextField textField = new JTextField();
  private JButton popupButton = new JButton();

  public PopupEditor(Property property) {
    super(property);
    Action action = property.getAction();
    if (action != null) {
      popupButton.setAction(action);
      action.addPropertyChangeListener(this);
    }
    // The text is set after setAction, because setAction replaces the button text with the
    // action's name.
    popupButton.setText("...");
  }

  public JComponent getEditorComponent() {
    JPanel panel = new JPanel(new BorderLayout());
    panel.add(textField, BorderLayout.CENTER);
    panel.add(popupButton, BorderLayout.EAST);
    return panel;
  }

  /**
   * This editor has no label.
   */
  public JLabel getLabelComponent() { return null; }

  /**
   * Returns the field text, which may have been typed rather than selected.
   */
  public Object getValue() { return textField.getText(); }

  public void setValue(Object value) {
    if (value instanceof String) { // only String values are shown
      textField.setText((String)value);
    }
  }

  /** This is how the PopupEditor listens to what was selected from the Popup contained by the Action. */
  public void propertyChange(PropertyChangeEvent evt) {
    Object value = evt.getNewValue();
    if (value != null) {
      textField.setText(value.toString());
      this.firePropertyChange();
    }
  }
}
