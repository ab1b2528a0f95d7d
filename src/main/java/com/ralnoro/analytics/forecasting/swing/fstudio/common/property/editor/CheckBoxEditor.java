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

/** This class provides a simple check box editor. */
public class CheckBoxEditor
  extends PropertyEditor
  implements ActionListener {

  /**
   * The box carries no text of its own, so the editor offers an empty label.
   */
  private JLabel emptyLabel = new JLabel();
  private JCheckBox propertyOption = new JCheckBox();

  public CheckBoxEditor(Property property) {
    super(property);
    // setSelected fires no action event, so only a user click reaches firePropertyChange. Values
    // that are not Boolean leave the box unchanged.
    this.setValue(this.getProperty().getValue());
    this.propertyOption.addActionListener(this);
  }

  public JComponent getEditorComponent() {
    JPanel panel = new JPanel();
      GridBag.addTo(panel, this.propertyOption, 0, 0, 1, 1, 1.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.NONE,
                    new Insets(0,0,0,0));
      return panel;
  }
  public JLabel getLabelComponent() { return this.emptyLabel; }

  /**
   * Method used to get the current value from the editor.
   */
  public Object getValue() {
    // Never returns null: an unchecked box reads as FALSE.
    if (this.propertyOption.isSelected()) {
      return Boolean.TRUE;
    }
    else {
      return Boolean.FALSE;
    }
  }

  /**
   * Method used to set the editor to a new value.
   * @param value  the new value
   */
  public void setValue(Object value) {
    if (value instanceof Boolean) {
      this.propertyOption.setSelected(((Boolean)value).booleanValue());
    }
  }

  /**
   * Method called by the check box when an action event is received.
   * @param event  the action event
   */
  public void actionPerformed(ActionEvent event) {
    this.firePropertyChange();
  }

}
