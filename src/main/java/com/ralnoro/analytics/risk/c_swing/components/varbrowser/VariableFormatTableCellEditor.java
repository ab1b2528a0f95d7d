/*
 * Edits variable-format text in both tables and trees using one VariableFormatTextField, created
 * lazily on the first request for an editor component. Each request loads the cell text, which is
 * a JLabel's text, String.valueOf for other values, or empty for null. It then copies the
 * background and border from the cell's own renderer so the editor blends with the rendered cell.
 * getCellEditorValue returns the field's current text.
 */
package com.ralnoro.analytics.risk.c_swing.components.varbrowser;

import com.ralnoro.analytics.risk.c_swing.components.variables.VariableFormatTextField;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.TreeCellEditor;
import javax.swing.tree.TreeCellRenderer;

public class VariableFormatTableCellEditor extends AbstractCellEditor implements TableCellEditor,
    TreeCellEditor
{

    /**
     * Shared by the table and tree paths; each request overwrites its text, opacity, background
     * and border.
     */
    VariableFormatTextField _editorComponent = null;

    public Object getCellEditorValue() {

        // An empty string is returned if the value is requested before any editor component was
        // created.
        if (_editorComponent == null) {
            return "";
        }

        // the model is updated only when the edit is complete
        return _editorComponent.getText();
    }

    public Component getTreeCellEditorComponent(
        JTree tree,
        Object value,
        boolean isSelected,
        boolean expanded,
        boolean leaf,
        int row
    )
    {

        // The field is created on the first edit and reused for every later cell.
        if (_editorComponent == null) {
            _editorComponent = new VariableFormatTextField();
        }

        String txt = "";
        if (value instanceof JLabel) {
            txt = ((JLabel) value).getText();
        }

        else if (value != null) {
            txt = String.valueOf(value);
        }

        _editorComponent.setText(txt);

        // The renderer is called with hasFocus true, so the copied background and border are those
        // of a focused cell.
        TreeCellRenderer renderer = tree.getCellRenderer();
        Component c = renderer.getTreeCellRendererComponent(tree, value, isSelected, expanded,
            leaf, row, true);
        if (c != null) {
            _editorComponent.setOpaque(true);
            _editorComponent.setBackground(c.getBackground());

            if (c instanceof JComponent) {
                _editorComponent.setBorder(((JComponent) c).getBorder());
            }
        }

        else {
            // With no renderer component to copy from, the field is made transparent so its
            // container shows through.
            _editorComponent.setOpaque(false);
        }

        return _editorComponent;
    }

    public Component getTableCellEditorComponent(
        JTable table,
        Object value,
        boolean isSelected,
        int row,
        int column
    )
    {
        if (_editorComponent == null) {
            _editorComponent = new VariableFormatTextField();
        }

        String txt = "";
        if (value instanceof JLabel) {
            txt = ((JLabel) value).getText();
        }

        else if (value != null) {
            txt = String.valueOf(value);
        }

        _editorComponent.setText(txt);

        // The per-cell renderer is used, so the editor matches whatever renderer this row and
        // column actually use.
        TableCellRenderer renderer = table.getCellRenderer(row, column);
        Component c = renderer.getTableCellRendererComponent(table, value, isSelected, true, row,
            column);

        if (c != null) {
            _editorComponent.setOpaque(true);
            _editorComponent.setBackground(c.getBackground());

            if (c instanceof JComponent) {
                _editorComponent.setBorder(((JComponent) c).getBorder());
            }
        }

        else {
            _editorComponent.setOpaque(false);
        }

        return _editorComponent;
    }

}
