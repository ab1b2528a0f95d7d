/*
 * Edits table cells with a CustomComboBox built from a model, an array or a list. The setters
 * reach the combo through getComponent(), and setCellEditorValue lets callers preset the selected
 * item.
 */
package com.ralnoro.analytics.crm.app.table;

import java.util.List;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.ListCellRenderer;

public class ComboCellEditor extends DefaultCellEditor implements MutableCellEditor {
   public ComboCellEditor(ComboBoxModel model) {
      super(new CustomComboBox(model));
   }
   
   public ComboCellEditor(Object[] items) {
      super(new CustomComboBox(items));
   }

   /**
    * The list is copied into an array, so a null list throws NullPointerException.
    */
   public ComboCellEditor( List items) {
      super(new CustomComboBox(items.toArray()));
   }
  
   public void setComboEditable(boolean editable) {
      ((JComboBox)getComponent()).setEditable(editable);
   }
   
   public void setListCellRenderer(ListCellRenderer lcr) {
      ((JComboBox)getComponent()).setRenderer(lcr);
   }
   
   public void setCellEditorValue(Object value) {
      ((JComboBox)getComponent()).setSelectedItem(value);
   }
}
