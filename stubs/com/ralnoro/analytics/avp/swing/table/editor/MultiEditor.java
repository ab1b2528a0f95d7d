/*
 * Stand-in for the platform desktop-application framework's cell editor for mixed values
 * (com.ralnoro.analytics.avp.swing.table.editor.MultiEditor): a small working replacement on Swing that edits a
 * ChoiceList value in a combo box, a Boolean in a check box (a click ends the edit), selects a RadioChoice value (the button itself) and edits
 * other values as text, and remembers the cell and the
 * value it began with. Only the members that the model-management client calls.
 */
package com.ralnoro.analytics.avp.swing.table.editor;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;

import com.ralnoro.analytics.avp.swing.table.model.BoundData;
import com.ralnoro.analytics.avp.swing.table.model.ChoiceList;
import com.ralnoro.analytics.avp.swing.table.model.RadioChoice;

public class MultiEditor extends AbstractCellEditor implements TableCellEditor
{
    private Object initialObject;
    private Object previousValue;
    private Component editor;
    private JTable table;
    private int editedRow = -1, editedColumn = -1;

    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
    {
        this.table = table;
        editedRow = row;
        editedColumn = column;
        initialObject = value;
        Object shown = value instanceof BoundData ? ((BoundData) value).getValue() : value;
        previousValue = shown instanceof ChoiceList ? ((ChoiceList) shown).getSelectedItem() : shown;
        if (shown instanceof RadioChoice) { ((RadioChoice) shown).setSelected(true); editor = (RadioChoice) shown; }
        else if (shown instanceof ChoiceList) editor = new JComboBox((ChoiceList) shown);
        else if (shown instanceof Boolean) { editor = new JCheckBox("", ((Boolean) shown).booleanValue()); ((JCheckBox) editor).addActionListener(e -> stopCellEditing()); }
        else editor = new JTextField(shown == null ? "" : shown.toString());
        if (editor instanceof JTextField && maxChars > 0)
        {
            ((javax.swing.text.AbstractDocument) ((JTextField) editor).getDocument()).setDocumentFilter(new javax.swing.text.DocumentFilter() {
                public void insertString(FilterBypass fb, int offset, String text, javax.swing.text.AttributeSet attr) throws javax.swing.text.BadLocationException
                {
                    replace(fb, offset, 0, text, attr);
                }

                public void replace(FilterBypass fb, int offset, int length, String text, javax.swing.text.AttributeSet attrs) throws javax.swing.text.BadLocationException
                {
                    int room = maxChars - (fb.getDocument().getLength() - length);
                    if (text != null && text.length() > room) text = text.substring(0, Math.max(room, 0));
                    fb.replace(offset, length, text, attrs);
                }
            });
        }
        return editor;
    }

    private Object editedValue()
    {
        if (editor instanceof RadioChoice) return editor;
        if (editor instanceof JComboBox) return ((JComboBox) editor).getSelectedItem();
        if (editor instanceof JCheckBox) return Boolean.valueOf(((JCheckBox) editor).isSelected());
        return editor == null ? null : ((JTextField) editor).getText();
    }

    public Object getCellEditorValue()
    {
        Object value = editedValue();
        if (initialObject instanceof BoundData)
        {
            if (!(((BoundData) initialObject).getValue() instanceof ChoiceList)) ((BoundData) initialObject).setValue(value);
            return initialObject;
        }
        return initialObject instanceof ChoiceList ? initialObject : value;
    }

    /** Whether the edited value differs from the one the edit began with. */
    public boolean valueChanged()
    {
        Object value = editedValue();
        return previousValue == null ? value != null && !"".equals(value) : !previousValue.equals(value);
    }

    public Object getPreviousValue() { return previousValue; }

    public Object getInitialObject() { return initialObject; }

    public boolean isChoiceList() { return initialObject instanceof ChoiceList; }

    public int getEditedRow() { return editedRow; }

    public int getEditedColumn() { return editedColumn; }

    public JTable getTable() { return table; }

    /** Forgets the edit. */
    public void reset()
    {
        initialObject = previousValue = null;
        editor = null;
        editedRow = editedColumn = -1;
    }

    // ---- members used by the model-management client's publish to database form
    private int maxChars;

    /** The most characters that a text cell takes (0: no limit); cells edited from now on keep to it. */
    public void setMaxChars(int maxChars) { this.maxChars = maxChars; }
}
