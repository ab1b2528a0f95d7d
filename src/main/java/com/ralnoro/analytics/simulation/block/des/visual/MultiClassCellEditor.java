/*
 * Edits table cells of mixed types by handing out one of three reusable components chosen from the
 * cell value: a check box for Boolean, a text field for String, and a shared default text field
 * for everything else, numbers and null included. The component picked in
 * getTableCellEditorComponent is stored in editor, and getCellEditorValue reads it back, so the
 * value can only be read after a component has been requested.
 */
package com.ralnoro.analytics.simulation.block.des.visual;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;

public class MultiClassCellEditor extends AbstractCellEditor implements TableCellEditor {
    
    Component editor = null;
    
    
    JTextField defaultEditor =  new JTextField();
    JTextField stringEditor = new JTextField();

    JCheckBox booleanEditor = new JCheckBox();
    
    Component numberEditor = null;
    
    /**
     * The editor is chosen by the cell value's runtime type. A null value matches none of the
     * types and gets the empty default field.
     */
    public Component getTableCellEditorComponent(JTable table,
            Object value,
            boolean isSelected,
            int row,
            int column ) {
        
        
        if ( value instanceof java.lang.Boolean ) {
            booleanEditor.setSelected(((Boolean)value).booleanValue());
            editor = booleanEditor;
        }
        else  if ( value instanceof java.lang.String ) {
            stringEditor.setText((String)value);
            editor = stringEditor;
        }
        else  if (value instanceof Number) {
            defaultEditor.setText(value.toString());
            editor = defaultEditor;
        }
        else {
            defaultEditor.setText(value == null ? "" : value.toString());
            editor = defaultEditor;
        }
        
        return editor;
    }
    
    public Object getCellEditorValue() {
        
        Object retValue = null;
        
        // Component does not override equals, so this matches the exact instance chosen by the
        // last getTableCellEditorComponent call.
        if ( editor.equals(booleanEditor) )
            retValue = new Boolean(booleanEditor.isSelected());
        else if ( editor.equals(stringEditor) )   
            retValue = new String(stringEditor.getText());
        else 
            retValue = defaultEditor.getText();
        
        return retValue;
        
    }
    
}
