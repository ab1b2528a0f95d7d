/*
 * Edits attribute names in a gate table. It records the row and model when editing starts and
 * refuses to finish when the text is invalid or already names another row. On refusal it beeps,
 * shows a message over the enclosing window, refocuses the field and returns false, so the editor
 * stays open.
 */
package com.ralnoro.analytics.simulation.block.des.gate;

import com.ralnoro.analytics.simulation.block.des.AttributeNameUtilities;

import java.awt.Component;
import java.awt.Toolkit;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class GateAttrNameEditor extends DefaultCellEditor {
    JTextField          _nameField;
    GateTableModel     _tableModel = null;
    /**
     * Stays at -1 until an edit begins; while no model or row is known, stopCellEditing skips
     * every check.
     */
    int                 _row = -1;
    
    public GateAttrNameEditor(JTextField nameField) {
        super(nameField);
        _nameField = nameField;
    }
    
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int col) {
        Component c = super.getTableCellEditorComponent(table, value, isSelected, row, col);
        _row = row;
        if (table != null) _tableModel = (GateTableModel) table.getModel();
        return c;
    }
    
    public boolean        stopCellEditing() {
        if  (_tableModel == null || _row < 0) return super.stopCellEditing();
        String editName = (String) getCellEditorValue();
        if (!AttributeNameUtilities.validName(editName)) {
            Toolkit.getDefaultToolkit().beep();
            AttributeNameUtilities.displayInvalidNameMessage(SwingUtilities.getWindowAncestor(_nameField));
            _nameField.requestFocus();
            return false;
        }
        // The lookup trims the text, so " Size" collides with an existing "Size". A match on the
        // row being edited means the name is unchanged, and that passes.
        int rowMatch = _tableModel.findAttributeName(editName);
        if (rowMatch < 0) return super.stopCellEditing();
        
        if (rowMatch == _row) return super.stopCellEditing();
        Toolkit.getDefaultToolkit().beep();
        AttributeNameUtilities.displayNonUniqueNameMessage(SwingUtilities.getWindowAncestor(_nameField));
        _nameField.requestFocus();
        return false;
    } 
    
    /**
     * Returns the field's text as a new String.
     */
    public Object       getCellEditorValue() {
        String s = _nameField.getText();
        return new String(s);
    }
}
