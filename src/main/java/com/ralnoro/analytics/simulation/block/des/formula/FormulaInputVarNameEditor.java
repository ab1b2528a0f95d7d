package com.ralnoro.analytics.simulation.block.des.formula;

import com.ralnoro.analytics.simulation.block.des.AttributeNameUtilities;

import java.awt.Component;
import java.awt.Toolkit;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Name cell editor for input variables. It refuses an invalid name, or a name held by another row,
 * and keeps the edit open until the name is changed.
 */
public class FormulaInputVarNameEditor extends DefaultCellEditor {

  JTextField _nameField;
  
  FormulaInputVarTableModel _ivarModel;
  
  int _row;
   
   /**
    * @param nameField
    */
   public FormulaInputVarNameEditor(JTextField nameField) {
      super(nameField);
      
      _ivarModel = null;
      _row = -1;
      _nameField = nameField;
   }

   /** 
    * Extend the method to save the row that the cell is in. This value is used
    * to prevent simple edits of a value to itself from erroring out.
    * 
    * (non-Javadoc)
    * @see javax.swing.DefaultCellEditor#getTableCellEditorComponent(
    *    javax.swing.JTable, java.lang.Object, boolean, int, int)
    */
   public Component getTableCellEditorComponent(
      JTable table, 
      Object value, 
      boolean isSelected, 
      int row, 
      int col) {
         
      Component c = super.getTableCellEditorComponent(table, value, isSelected, row, col);
      // The cast requires the table's model to be a FormulaInputVarTableModel.
      _row = row;
      if (table != null) {
         _ivarModel = (FormulaInputVarTableModel) table.getModel();
      }
      return c;
   }

   
   /* (non-Javadoc)
    * @see javax.swing.DefaultCellEditor#stopCellEditing()
    */
   public boolean stopCellEditing() {
      // If no edit has started through getTableCellEditorComponent, there is no model or row to
      // check against, so the value is accepted without checks.
      if (_ivarModel == null || _row < 0) {
         return super.stopCellEditing();
      }
      
      String editName = (String) getCellEditorValue();

      if (!AttributeNameUtilities.validName(editName)) {
         Toolkit.getDefaultToolkit().beep();
         AttributeNameUtilities.displayInvalidNameMessage(
         SwingUtilities.getWindowAncestor(_nameField));
         _nameField.requestFocus();
         // Returning false keeps the editor open, with focus back in the field.
         return false;
      }

      int rowMatch = _ivarModel.findVariableName(editName);

      // A negative result means no row holds this name.
      if (rowMatch < 0) {
         return super.stopCellEditing(); // does not match any of the variables
      }
      else if (rowMatch == _row) {
         return super.stopCellEditing(); // the same name and the same row
      }

      // matches another input variable
      Toolkit.getDefaultToolkit().beep();
      AttributeNameUtilities.displayNonUniqueNameMessage(
         SwingUtilities.getWindowAncestor(_nameField));
      _nameField.requestFocus();
      return false;
      
   }

   /* (non-Javadoc)
    * @see javax.swing.DefaultCellEditor#getCellEditorValue()
    */
   public Object getCellEditorValue() {
      String s = _nameField.getText();
      return new String(s);
   }

}
