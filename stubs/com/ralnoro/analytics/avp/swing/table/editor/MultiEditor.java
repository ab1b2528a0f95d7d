/*
 * Stand-in for the platform desktop-application framework's cell editor for mixed values
 * (com.ralnoro.analytics.avp.swing.table.editor.MultiEditor): a small working replacement on Swing that edits a
 * ChoiceList value in a combo box, a Boolean in a check box and other values as text. Only the members that the
 * model-management client calls.
 */
package com.ralnoro.analytics.avp.swing.table.editor;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;

import com.ralnoro.analytics.avp.swing.table.model.ChoiceList;

public class MultiEditor extends AbstractCellEditor implements TableCellEditor
{
    private Object value;
    private Component editor;

    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
    {
        this.value = value;
        if (value instanceof ChoiceList)
        {
            JComboBox box = new JComboBox(((ChoiceList) value).getChoices().toArray());
            box.setSelectedItem(((ChoiceList) value).getSelectedItem());
            editor = box;
        }
        else if (value instanceof Boolean) editor = new JCheckBox("", ((Boolean) value).booleanValue());
        else editor = new JTextField(value == null ? "" : value.toString());
        return editor;
    }

    public Object getCellEditorValue()
    {
        if (editor instanceof JComboBox)
        {
            ((ChoiceList) value).setSelectedItem(((JComboBox) editor).getSelectedItem());
            return value;
        }
        if (editor instanceof JCheckBox) return Boolean.valueOf(((JCheckBox) editor).isSelected());
        return ((JTextField) editor).getText();
    }
}
