/*
 * Checks a case name typed into a Swing table cell before the edit is committed.
 * getTableCellEditorComponent records the edited row and the table's model, and stopCellEditing
 * relies on both. An invalid name, or one already used on another row, makes it beep, show a
 * message, keep focus and refuse the commit. It must be called first; until then the name is
 * committed unchecked.
 */
package com.ralnoro.analytics.simulation.block.des.switchblock;

import com.ralnoro.analytics.simulation.block.des.AttributeNameUtilities;

import java.awt.Component;
import java.awt.Toolkit;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Custom editor for the case name to ensure that case names are
 * unique and particular characters are not allowed.
 */
public class SwitchCaseNameEditor extends DefaultCellEditor
{
    JTextField  _nameField;
    SwitchTableModel _switchModel=null;
    int _row=-1;
   
    public SwitchCaseNameEditor(JTextField nameField)
    {
        super(nameField);
        _nameField = nameField;
    }   
    
    public java.awt.Component getTableCellEditorComponent(JTable table,
                                                        Object value,
                                                        boolean isSelected,
                                                        int row,
                                                        int col)
    {
        Component c=super.getTableCellEditorComponent(table, value, isSelected, row, col);
    	_row=row;
    	if(table!=null) {
    		// The cast throws ClassCastException if the table's model is not a SwitchTableModel.
    		_switchModel=(SwitchTableModel)table.getModel();
    	}
    	return c;
    }
    
    public boolean stopCellEditing()
    {
        // Before any editor component was requested, the model is null and the row is -1, so no
        // checks run.
        if ((_switchModel!=null) && (_row>=0)) {
            String editName = (String) getCellEditorValue();
            if (!AttributeNameUtilities.validName(editName)) {
                Toolkit.getDefaultToolkit().beep();
                AttributeNameUtilities.displayInvalidNameMessage(SwingUtilities.getWindowAncestor(_nameField));
                _nameField.requestFocus();
                // Returning false keeps the editor open on the rejected text.
                return false;
            }
            int rowMatch = _switchModel.findCaseName(editName);
            if(rowMatch<0) {
            	return super.stopCellEditing();
            } else if(rowMatch==_row) {
            	return super.stopCellEditing();
            } else {
            	 Toolkit.getDefaultToolkit().beep();
                 AttributeNameUtilities.displayNonUniqueNameMessage( SwingUtilities.getWindowAncestor(_nameField));
                 _nameField.requestFocus();
                  return false;
            }
        }

        return super.stopCellEditing();
    }

    public Object getCellEditorValue()
    {
        String s = _nameField.getText();
        return new String(s);
    }


}
