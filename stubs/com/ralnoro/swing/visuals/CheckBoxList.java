/*
 * Stand-in for the platform's com.ralnoro.swing.visuals.CheckBoxList (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use: a list whose items show as check
 * boxes, a click toggling an item's selection.
 */
package com.ralnoro.swing.visuals;

public class CheckBoxList extends javax.swing.JList
{
    public CheckBoxList()
    {
        setSelectionModel(new javax.swing.DefaultListSelectionModel() {
            public void setSelectionInterval(int index0, int index1) {
                if (index0 == index1 && isSelectedIndex(index0)) removeSelectionInterval(index0, index1);
                else addSelectionInterval(index0, index1);
            }
        });
        setCellRenderer(new javax.swing.ListCellRenderer() {
            private final javax.swing.JCheckBox box = new javax.swing.JCheckBox();
            public java.awt.Component getListCellRendererComponent(javax.swing.JList list, Object value,
                    int index, boolean isSelected, boolean cellHasFocus) {
                box.setText(value == null ? "" : value.toString());
                box.setSelected(isSelected);
                box.setEnabled(list.isEnabled());
                box.setBackground(list.getBackground());
                box.setForeground(list.getForeground());
                return box;
            }
        });
    }
}
