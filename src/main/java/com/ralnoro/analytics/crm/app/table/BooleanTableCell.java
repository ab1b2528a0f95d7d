/*
 * Uses one JCheckBox as both the table cell editor and the renderer. For rendering, the check box
 * sits centered in a BorderLayout panel that also carries the focus border. For editing, the bare
 * check box is handed to the table. Both paths load the cell value into the check box, then pick
 * its colors and enabled state by checking selection first and cell editability second.
 */
package com.ralnoro.analytics.crm.app.table;

import com.ralnoro.analytics.crm.app.Const;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

public class BooleanTableCell extends DefaultCellEditor implements TableCellRenderer {
   private boolean _showFocusBorder = true;
   private JPanel _renderer;
   
   public BooleanTableCell() {
      // The check box given to the superclass is the one getComponent returns everywhere below, so
      // the renderer and the editor share its state.
      super(new JCheckBox());
      ((JCheckBox)getComponent()).setHorizontalAlignment(JCheckBox.CENTER);
      _renderer = createRendererPanel();
   }

   public BooleanTableCell(boolean focusBorder) {
      this();
      setFocusBorder(focusBorder);
   }

   public void setFocusBorder(boolean flag) {
      _showFocusBorder = flag;
   }
   
   public Component getTableCellRendererComponent(JTable table, Object value,
   boolean isSelected, boolean hasFocus, int row, int column) {
      // Loads the value into the shared check box through the DefaultCellEditor delegate before
      // the colors are chosen.
      delegate.setValue(value);
      Component comp = getComponent();
      if (isSelected) {
         comp.setForeground(table.getSelectionForeground());
         comp.setBackground(table.getSelectionBackground());
         getComponent().setEnabled(true);
      } else if (table.isCellEditable(row, column)) {
         comp.setForeground(table.getForeground());
         comp.setBackground(table.getBackground());
         getComponent().setEnabled(true);
      } else {
         comp.setForeground(Const.NON_EDITABLE_CELL_FOREGROUND);
         comp.setBackground(Const.NON_EDITABLE_CELL_BACKGROUND);
         // Disabling the box makes a non-editable cell paint in the look and feel's disabled
         // style.
         getComponent().setEnabled(false);
      }
      if (comp.getParent() == null) {
         // The table took the check box away as editor and has since removed it.
         _renderer.add(comp, BorderLayout.CENTER);
      }
      if (hasFocus && _showFocusBorder) { 
         _renderer.setBorder(UIManager.getBorder("Table.focusCellHighlightBorder"));
      } else {
         _renderer.setBorder(null);
      }
      return _renderer;
   }
   
   public Component getTableCellEditorComponent(JTable table, Object value,
    boolean isSelected, int row, int column) {
      delegate.setValue(value);
      Component comp = getComponent();
      if (isSelected) {
         comp.setForeground(table.getSelectionForeground());
         comp.setBackground(table.getSelectionBackground());
         getComponent().setEnabled(true);
      } else if (table.isCellEditable(row, column)) {
         comp.setForeground(table.getForeground());
         comp.setBackground(table.getBackground());
         getComponent().setEnabled(true);
      } else {
         comp.setForeground(Const.NON_EDITABLE_CELL_FOREGROUND);
         comp.setBackground(Const.NON_EDITABLE_CELL_BACKGROUND);
         getComponent().setEnabled(false);
      }
      // Returns the bare check box rather than the panel. When the table adds it as the editor,
      // Swing removes it from _renderer, and the parent check in the renderer path puts it back.
      return comp;
   }

   private JPanel createRendererPanel() {
      JPanel p = new JPanel(new BorderLayout());
      p.add(getComponent(), BorderLayout.CENTER);
      return p;
   }
}
