/*
 * Edits a number with a horizontal scroll bar and shows it as text; init must run before getValue
 * or setValue.
 */
package com.ralnoro.analytics.eminer.visuals;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

import javax.swing.JScrollBar;
import javax.swing.JTextField;

public class ScrollBarCell extends PropertyCell implements AdjustmentListener {

   private JTextField textField;
   private JScrollBar scrollBar;

   /**
    * Editing ends only after a drag is released, not on every intermediate value.
    */
   public void adjustmentValueChanged(AdjustmentEvent e) {
      if (!scrollBar.getValueIsAdjusting()) {
         stopCellEditing();
      }
   }

   public Object getValue() {
      double position = scrollBar.getValue();
      return new Double(position);
   }

   public void init() {
      scrollBar = new JScrollBar(JScrollBar.HORIZONTAL);
      editorComponent = scrollBar;
      scrollBar.addAdjustmentListener(this);

      textField = new JTextField();
      rendererComponent = textField;
   }

   /**
    * The text always shows value.toString(), but only a Double moves the bar, truncated by
    * intValue: 3.7 gives 3.
    */
   public void setValue(Object value) {
      textField.setText(value.toString());      
      if (value instanceof Double) {
         scrollBar.setValue(((Double) value).intValue());
      }
   }
}
