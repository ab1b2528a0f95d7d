package com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.filters.server;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.ActionEvent;

import javax.swing.JFormattedTextField;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;

/**
 * The number cell editor of the filter properties: text that is not a number keeps the editor open.
 */
public class DoubleEditorTest {

  @Test
  void enterOnTextThatIsNotANumberKeepsTheEditorOpen() {
    JTable table = new JTable(new Object[][] { { 2.5 } }, new Object[] { "Value" });
    table.setDefaultEditor(Object.class, new DoubleEditor() {
      protected void showWarningMessage() {
      }
    });
    table.editCellAt(0, 0);
    JFormattedTextField field = (JFormattedTextField) table.getEditorComponent();
    field.setText("abc");

    field.getActionMap().get("check").actionPerformed(new ActionEvent(field, ActionEvent.ACTION_PERFORMED, ""));

    assertTrue(table.isEditing());
  }
}
