/*
 * Cell editor for the value column that accepts only text that parses as an int and is not already
 * the value of another row. getTableCellEditorComponent records the edited row and the table's
 * model, and stopCellEditing uses them to check the text before it commits. When a check fails,
 * the editor beeps, shows a localized error dialog, gives focus back to the field and returns
 * false, so the table stays in editing mode. The committed text reaches
 * SwitchTableModel.setValueAt as a String, and that method parses it.
 */
package com.ralnoro.analytics.simulation.block.des.switchblock;

import java.awt.Component;
import java.awt.Toolkit;
import java.util.ResourceBundle;

import javax.swing.DefaultCellEditor;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class SwitchCaseValueEditor extends DefaultCellEditor {

  // resources
  private static final String INVALID_VALUE_MSG = 
    "invalid.value.gui.msg.txt";
  private static final String NON_UNIQUE_VALUE_MSG = 
    "nonunique.value.gui.msg.txt";
  private static final String VALUE_ERROR_TITLE = 
    "value.error.gui.msg.txt";

  /**
   * Loaded once, from the bundle named after the Switch class, when this class is first
   * initialized.
   */
  private static ResourceBundle _resourceBundle =
    ResourceBundle.getBundle(Switch.class.getName());
  // instance variables
  JTextField _valueField;
  SwitchTableModel _switchModel = null;
  /**
   * -1 means editing has not started yet. In that case stopCellEditing skips the checks and
   * commits.
   */
  int         _row = -1;

  public SwitchCaseValueEditor (JTextField valueField) {
    super(valueField);
    _valueField = valueField;
  }

  public Component getTableCellEditorComponent(JTable table, 
                                               Object value, boolean isSelected, int row, int col) {
    Component c = super.getTableCellEditorComponent(table, value, 
                                                    isSelected, row, col);
    _row = row;
    // The model must be a SwitchTableModel, or the cast throws.
    if (table != null) _switchModel = (SwitchTableModel) table.getModel();
    return c;
  }

  public boolean stopCellEditing() {
    if (_switchModel != null && _row >= 0) {
      String editedValue = (String) getCellEditorValue();
      // check that the value is valid integer
      try {
        // The text is parsed as it is, with no trimming. For example, "05" passes, but " 5" fails
        // and shows the invalid-value message.
        Integer.parseInt( editedValue);
      } catch (NumberFormatException nfe) {
        Toolkit.getDefaultToolkit().beep();
        JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor
                                            (_valueField),
                                            _resourceBundle.getString(INVALID_VALUE_MSG),
                                            _resourceBundle.getString(VALUE_ERROR_TITLE),
                                            JOptionPane.ERROR_MESSAGE);
                                            _valueField.requestFocus();
        return false; // not valid value
      }
       // check that it is unique
      int rowMatch = _switchModel.findCaseValue(editedValue);
      if (rowMatch < 0) { // no match
        return super.stopCellEditing();
      } else if (rowMatch == _row) { // match is the edited row itself
        return super.stopCellEditing();
      } else {
        Toolkit.getDefaultToolkit().beep();
        JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor
                                        (_valueField),
                                        _resourceBundle.getString
                                           (NON_UNIQUE_VALUE_MSG),
                                        _resourceBundle.getString
                                           (VALUE_ERROR_TITLE),
                                        JOptionPane.ERROR_MESSAGE);
        _valueField.requestFocus();
        return false; // not unique value
      }
    }
    // With no model or row recorded, commits without any checks.
    return super.stopCellEditing();
  }

  /**
   * Returns the field's raw text, so the model always receives a String for column 1.
   */
  public Object getCellEditorValue() {
    return _valueField.getText();
  }


}
