/*
 * Supplies the table cell editor for keep check boxes. For each edited cell it reads the icon
 * value from model column 0 of that row. When that value is "." or the cell value is not a
 * Boolean, it shows an empty panel; otherwise it shows the inherited check box, centered. The
 * chosen component is always painted with the table's selection background, because setInverse is
 * called with true.
 */
package com.ralnoro.analytics.tminer.visuals;

import java.awt.Color;
import java.awt.Component;
import java.util.EventObject;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTable;

import org.apache.log4j.Logger;

/**
 * Editor for keep check boxes. Rows whose model column 0 holds "." show an empty panel
 * instead of a check box.
 */
public class KeepEditor extends DefaultCellEditor {
  JCheckBox chkKeep;

  JPanel plainPanel;

  private String icon;

  private Color backgroundColor;

  private int iconIndex = -1;
  
  private Component c;
 
  private static Logger logger=Logger.getLogger("com.ralnoro.analytics.tminer.visuals");

  public KeepEditor() {
    super(new JCheckBox());
    chkKeep = new JCheckBox();
    plainPanel = new JPanel();
    // Light gray, used only by the non-inverse branch of setInverse for "." rows.
    backgroundColor=new Color(235, 235, 235);
  }
  @Override
  public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {

    // Model column 0 holds the icon value, wherever it is displayed; "." means no check box is shown
    int iconIndex =  table.convertColumnIndexToView(0);
    // A null value in this cell throws NullPointerException, since toString is called unchecked.
    icon = table.getValueAt(row,iconIndex).toString();
    if( icon.equals(".")){

        c = plainPanel;
    }
    else if (value instanceof Boolean){
    c = super.getTableCellEditorComponent(table, value, isSelected,
        row, column);
    if (c instanceof JCheckBox) {
      ((JCheckBox) c).setHorizontalAlignment(JCheckBox.CENTER);
    }

    }
    else{
    	c = plainPanel;
    }
    setInverse( true, icon, table);
    return c;
  }

  /**
   * Any event, including a single click, starts editing.
   */
  public boolean isCellEditable(EventObject e) {
    return true;
  }

  public void setInverse(boolean inverse, String icon, JTable table){
  if (inverse) {
    c.setBackground(table.getSelectionBackground());
    chkKeep.setBackground(table.getSelectionBackground());
  }
  else {
   if( icon.equals(".")){
        c.setBackground(this.backgroundColor);
        c.setForeground(table.getForeground());
    }
    else {
        chkKeep.setBackground(table.getBackground());
        c.setBackground(table.getBackground());
        c.setForeground(table.getForeground());

    }
  }
  }
}
