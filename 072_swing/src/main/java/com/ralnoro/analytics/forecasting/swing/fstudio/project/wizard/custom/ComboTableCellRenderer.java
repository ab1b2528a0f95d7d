package com.ralnoro.analytics.forecasting.swing.fstudio.project.wizard.custom;

import java.awt.Component;

import javax.swing.ComboBoxEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellRenderer;

/**
 * ComboBox used by the cell with the table.
 * 
 */
public class ComboTableCellRenderer extends JComboBox implements TableCellRenderer {

    /**
     * Initializes the combo with the options
     * 
     * @param options
     */
    public void setComboOptions(Object[] options) {
        // One renderer instance draws every cell, so the previous cell's items are cleared first.
        // A null array leaves the combo empty, and null entries are skipped.
        removeAllItems();
        if (options != null) {
            for (int i = 0; i < options.length; i++) {
                Object obj = options[i];
                // the option i is not null, add to combo
                if (obj != null) addItem(obj);
            }
        }
    }

    /**
     * Return the component
     */
    public Component getTableCellRendererComponent(JTable table, Object value,
                                                   boolean isSelected, boolean hasFocus, int row, int column) {

        // The value must be a ComboBoxOption or null. With null, the combo is shown with no items
        // and no selection.
        ComboBoxOption cbo = (ComboBoxOption)value;
        setComboOptions(cbo != null ? cbo.getComboBoxOptions() : null);
        if (hasFocus) {
            // A focused cell goes straight into editing, with its text selected. The column's
            // editor must be a JComboBox whose editor component is a JTextField, or these casts
            // fail.
            table.editCellAt(row, column);
            JComboBox combo = (JComboBox)
                              table.getColumnModel().getColumn(column).getCellEditor();
            ComboBoxEditor editor = combo.getEditor();
            JTextField tf = (JTextField)editor.getEditorComponent();
            tf.requestFocusInWindow();
            tf.selectAll();
        } // End if
        if (isSelected) {
            // because JComboBox extends JComponent
            setForeground(table.getSelectionForeground());
            super.setBackground(table.getSelectionBackground());
        } else {
            setForeground(table.getForeground());
            setBackground(table.getBackground());
        } // End if
        // set the selected item from the value object
        // and return the ComboTableCellRenderer itself which is a JComboBox
        if (cbo != null) setSelectedItem(cbo.getSelectedItem());
        return this;
    } // End method getTableCellRendererComponent

} // End ComboTableCellRenderer
