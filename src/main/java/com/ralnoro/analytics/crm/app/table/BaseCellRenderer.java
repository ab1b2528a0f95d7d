package com.ralnoro.analytics.crm.app.table;

import com.ralnoro.analytics.crm.app.Const;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Defines the base functionality for the table cell renderers.
 */
public class BaseCellRenderer extends DefaultTableCellRenderer {
   
   /**
    * Used to specify whether editable cells should be marked so that they can
    * be differentiated from non-editable cells.
    */
   private boolean _editableCellsMarked = false;
      
   /**
    * Used to specify the color to apply to all unselected cells.
    */
   private Color _cellBackgroundColor = null;
   
   /**
    * Creates a new instance of the BaseCellRenderer class.
    */
   public BaseCellRenderer() {
   }

   /**
    * Specifies whether editable cells should be marked so that they can
    * be differentiated from non-editable cells.
    */
   public void setEditableCellsMarked(boolean flag) {
      _editableCellsMarked = flag;
   }

   /**
    * Specifies the color to use for unselected cells.
    * @param cellBackgroundColor Color to use.
    */
   public void setCellBackgroundColor(Color cellBackgroundColor) {
      _cellBackgroundColor = cellBackgroundColor;
   }

   public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                                                  boolean hasFocus, int row, int column) {
      // The superclass call sets the text and the default selection colors and focus border first,
      // so the code below only needs to override colors.
      super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

      // A disabled table shows every cell disabled.
      setEnabled(table.isEnabled());

      // Selected cells keep the selection colors set by the superclass, so marking applies to
      // unselected cells only.
      if (!isSelected && _editableCellsMarked) {
         if (table.isCellEditable(row, column)) {
            this.setForeground(table.getForeground());

            // Editable cells use the specified cell background, if any.
            if (_cellBackgroundColor == null) {
               this.setBackground(table.getBackground());
            } else {
               this.setBackground(_cellBackgroundColor);
            }
         } else {
            this.setForeground(Const.NON_EDITABLE_CELL_FOREGROUND); 
            this.setBackground(Const.NON_EDITABLE_CELL_BACKGROUND); 
         }
      } else if (!isEnabled()) {
         this.setForeground(table.getForeground());
         this.setBackground(table.getBackground());
      }

      // The same renderer instance is returned for every cell.
      return this;
   }
}
