package com.ralnoro.analytics.crm.app.table;

import java.awt.Component;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;

/**
 * The combo box used by ComboCellEditor.
 */
class CustomComboBox extends JComboBox {
   public CustomComboBox(ComboBoxModel model) {
      super(model);
      init();
   }

   public CustomComboBox(Object[] items) {
      super(items);
      init();
   }

   /**
    * Also forwarded to the editor component, which holds focus while the combo box is editable.
    */
   public void setNextFocusableComponent(Component comp) {
      super.setNextFocusableComponent(comp);
      ((JComponent)getEditor().getEditorComponent()).setNextFocusableComponent(comp);
   }
         
   /**
    * Called by both constructors after the superclass has created the editor.
    */
   private void init() {
      // Create a little border inside the editor so that the cell's border
      // does not clip the editor.  The highlight border is ugly, so avoid it.
      setBorder(BorderFactory.createEmptyBorder(1, 2, 1, 1));
      
      // Without this, typing after focus lands on an editable combo box would not reach its text
      // field.
      addFocusListener(new FocusAdapter() {
         // If the combo box is editable, pass the focus to the editor component.
         public void focusGained(FocusEvent e) {
            if (isEditable()) {
               getEditor().getEditorComponent().requestFocus();
            }
         }
      });
   }
}
