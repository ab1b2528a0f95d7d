package com.ralnoro.analytics.mfg.warranty.app.table;

import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldEditType;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableColumnMetadata;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.CheckboxCellEditor;
import org.eclipse.jface.viewers.ColorCellEditor;
import org.eclipse.jface.viewers.ComboBoxCellEditor;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

/**
 * Create an SWT CellEditor based on the SWT table column type.
 * @see CellEditor
 */
public class CellEditorFactory {

    /**
     * @param parent Parent the CellEditor will use to create the SWT widget.
     */
    public CellEditorFactory(Composite parent) {
        _parent = parent;
    }////CellEditorFactory().

    /**
     * @param colMeta Column metadata to create approriate CellEditor.
     * @return CellEditor
     */
    public CellEditor createCellEditor(TableColumnMetadata colMeta) {
        // Non-editable columns get null, not an exception.
        CellEditor ce = null;
        if (colMeta.isEditable()) {
            InputFieldEditType editType = colMeta.getEditType();
            if (InputFieldEditType.CHECKBOX_EDITOR.equals(editType)) {
                ce = new CheckboxCellEditor(_parent);
            } else if (InputFieldEditType.COMBOBOX_EDITOR.equals(editType)) {
                // READ_ONLY limits input to the listed values. This JFace editor's value is the
                // item index.
                ce = new ComboBoxCellEditor(_parent, colMeta.getRangeOfValuesAsStringArray(), SWT.READ_ONLY);
            } else if (InputFieldEditType.DIALOG_EDITOR.equals(editType)) {
                // DIALOG_EDITOR maps to the JFace color-picker dialog editor.
                ce = new ColorCellEditor(_parent);
            } else if (InputFieldEditType.TEXT_EDITOR.equals(editType)) {
                ce = new TextCellEditor(_parent);
            } else {
                // Any other type, including null, fails here, because every equals() above is
                // false for null.
                throw new IllegalStateException("unknown input field edit type: " + editType);
            }
        }
        return ce;
    }////createCellEditor().

    /** SWT Widget used as the parent for the CellEditor widgets. */
    private Composite _parent;
}////class
