/*
 * Stand-in for the platform desktop-application framework's table cell renderer of many value types
 * (com.ralnoro.analytics.avp.swing.table.renderer.MultiRenderer): a label of the value's text (a choice list: its selected
 * item; true and false as a check box). Only the members that the model-management client calls.
 */
package com.ralnoro.analytics.avp.swing.table.renderer;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import com.ralnoro.analytics.avp.swing.table.model.ChoiceList;

public class MultiRenderer extends DefaultTableCellRenderer
{
    private final JCheckBox check = new JCheckBox();

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
    {
        if (value instanceof Boolean)
        {
            check.setSelected(((Boolean) value).booleanValue());
            check.setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
            return check;
        }
        if (value instanceof ChoiceList) value = ((ChoiceList) value).getSelectedItem();
        return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    }
}
