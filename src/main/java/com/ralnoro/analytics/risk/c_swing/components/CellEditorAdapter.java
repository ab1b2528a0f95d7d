/*
 * Wraps another CellEditor and forwards the CellEditor calls to it, while as a
 * TextChangeEventAdapter it follows the text component handed out for the current edit.
 * getTableCellEditorComponent records the table, row and column and passes the editor's component
 * to the superclass. An internal listener on the wrapped editor clears that record after editing
 * stops or is cancelled. Before editing stops, the text component's InputVerifier must accept the
 * input, and both stopping and cancelling call die on the undo manager before delegating. When no
 * editor was supplied, a DefaultCellEditor over a black-bordered text field is created on first
 * use.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import java.awt.Color;
import java.awt.Component;
import java.util.EventObject;

import javax.swing.CellEditor;
import javax.swing.DefaultCellEditor;
import javax.swing.InputVerifier;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableCellEditor;
import javax.swing.text.JTextComponent;

public class CellEditorAdapter extends TextChangeEventAdapter implements TableCellEditor {
    private CellEditor _cellEditor;
    private JTable	   _table;
    private int			   _row;
    private int			   _column;
    private CellEditorListener _cellEditorlistener = new CellEditorListener() {
        public void editingStopped(ChangeEvent e) {
            // The hook runs before the fields are reset, so overriding methods can still read the
            // table, row and column of the edit that ended.
            processEditingStopped(e);
            //
            // Clean table member data.
            //
            _row = -1;
            _column = -1;
            _table = null;
        }
        public void editingCanceled(ChangeEvent e) {
            processEditingCanceled(e);
            //
            // Clean table member data.
            //
            _row = -1;
            _column = -1;
            _table = null;
        }
    };
    
    // ------------
    // Constructors
    // ------------
    
    public CellEditorAdapter() {
        this(null);
    }
            
    public CellEditorAdapter(CellEditor cellEditor) {
        setCellEditor(cellEditor);
    }
    
    // -------
    // Methods
    // -------

    public CellEditor getCellEditor() {
        CellEditor cellEditor = _cellEditor;
        // Follows nested adapters to the innermost editor; a default is installed only when that
        // chain ends without one, and it replaces the direct editor.
        while(cellEditor instanceof CellEditorAdapter) {
            cellEditor = ((CellEditorAdapter)cellEditor)._cellEditor;
        }
        if(cellEditor == null) {
            // Created lazily when no editor was supplied; it is installed through setCellEditor
            // so the internal listener is attached.
            setCellEditor(createDefaultTableCellEditor());
        }
        return _cellEditor;
    }
    
    public JTable getJTable() {
        return _table;
    }
    
    public int getEditingRow() {
        return _row;
    }
    
    public int getEditingColumn() {
        return _column;
    }
    
    protected TableCellEditor createDefaultTableCellEditor() {
        JTextField field = new JTextField();
        field.setBorder(new LineBorder(Color.black));
        return new DefaultCellEditor(field);
    }
    
    protected void setCellEditor(CellEditor cellEditor) {
        // Setting the same editor again does nothing, which keeps the internal listener from being
        // added twice.
        if(_cellEditor == null || !_cellEditor.equals(cellEditor)) {
            if(_cellEditor != null) {
                _cellEditor.removeCellEditorListener(_cellEditorlistener);
            }
            _cellEditor = cellEditor;
            if(_cellEditor != null) {
                // Removing before adding leaves a single registration even if the listener was
                // already attached.
                _cellEditor.removeCellEditorListener(_cellEditorlistener);
                _cellEditor.addCellEditorListener(_cellEditorlistener);
            }
        }
    }
    
    // ----------------------
    // CellEditor interface
    // ----------------------
    
    public void addCellEditorListener(CellEditorListener l) {
        // Outside listeners register on the wrapped editor itself and receive its events alongside
        // the internal listener.
        getCellEditor().addCellEditorListener(l);
    }
    
    public void cancelCellEditing() {
        getUndoManager().die();
        getCellEditor().cancelCellEditing();
    }
    
    public Object getCellEditorValue() {
        return getCellEditor().getCellEditorValue();
    }
    
    public boolean isCellEditable(EventObject anEvent) {
        return getCellEditor().isCellEditable(anEvent);
    }
        
    public boolean stopCellEditing() {
        // The text component comes from getTableCellEditorComponent, which must have run for the
        // current edit.
        JTextComponent textComponent = getJTextComponent();
	if (!shouldStopEditing(textComponent)) {
	    // A rejected value keeps the editor open and leaves the undo history alive.
	    return false;
	}
        getUndoManager().die();
        return getCellEditor().stopCellEditing();
    }

    public boolean shouldStopEditing(JTextComponent input) {
	InputVerifier verifier = input.getInputVerifier();
	return (verifier != null) ? verifier.verify(input) : true;
    }
    
    public void removeCellEditorListener(CellEditorListener l) {
        getCellEditor().removeCellEditorListener(l);
    }
            
    public boolean shouldSelectCell(EventObject anEvent) {
        return getCellEditor().shouldSelectCell(anEvent);
    }
    
    // ---------------------------
    // TableCellEditor interface
    // ---------------------------
    
    public Component getTableCellEditorComponent(JTable table, Object value,
        boolean isSelected, int row, int column) {
        // Requires the direct editor to be a DefaultCellEditor whose component is a
        // JTextComponent, as the default editor is.
        DefaultCellEditor editor = (DefaultCellEditor)getCellEditor();
        JTextComponent textComponent = (JTextComponent)editor.getTableCellEditorComponent(table,
            value, isSelected, row, column);
        //
        // Update table member data.
        //
        _table = table;
        _row = row;
        _column = column;
        //
        // Update the TextChangeEventAdapter's TextComponent.
        //
        setJTextComponent(textComponent);
        return textComponent;
    }
    
    // ---------------------
    // Event handlers
    // ---------------------
    
    protected void processEditingStopped(ChangeEvent event) {
    }
    
    protected void processEditingCanceled(ChangeEvent event) {
    }
}
