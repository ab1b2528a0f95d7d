package com.ralnoro.analytics.dtree.visuals.table.editor;

import com.ralnoro.analytics.dtree.model.NameValuePair;
import com.ralnoro.analytics.dtree.model.Variable;
import com.ralnoro.analytics.dtree.visuals.table.DTreeTableSorter;
import com.ralnoro.analytics.dtree.visuals.table.VariablesTable;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;

/**
 * Variable measurement table cell editor.
 * 
 * 
 */
public class VariableMeasurementTableCellEditor extends DTreeVariableTableCellEditor {
    /**
     * Constructor will create a table cell editor with a combobox containing the
     * <code>definedMeasurements<code> as the editing choices.
     * <p>
     * A listener is added to the combobox so that editor knows when the measurement
     * has changed.
     * 
     */
    public VariableMeasurementTableCellEditor(VariablesTable T, NameValuePair[] definedMeasurements) {
        super(T, definedMeasurements);
        // This is the base class's combobox, so this listener runs alongside the Enter key
        // listener.
        final JComboBox comboBox = (JComboBox) super.getTableCellEditorComponent();
        comboBox.addItemListener(new ItemListener() {
            // Each selection change is written into the model at once, without waiting for editing
            // to stop. Deselect and select both fire, and each writes the current item.
            public void itemStateChanged(ItemEvent e) {
                Object selectedVal = comboBox.getSelectedItem();
                // The cast requires the table's model to be a DTreeTableSorter.
                DTreeTableSorter mdl = (DTreeTableSorter) table.getModel();
                int row = table.getSelectedRow();
                int col = table.getSelectedColumn();
                // A row or column of -1 means nothing is selected, and the write is skipped.
                if (row >= 0 && col >= 0) {
                    mdl.setValueAt(selectedVal, row, col);
                    // The edited row is selected again after the model update.
                    table.getSelectionModel().setSelectionInterval(row, row);
                }
            }
        });
    }

    /**
     * Returns <code>true</code> if the new value is valid. It is not valid
     * when a variable of type 2 is given the measurement value 1.
     */
    protected boolean isNewValueValid(Object row, NameValuePair newValue) {
        // Type 2 with measurement value 1 is the one rejected pairing. Every other combination
        // passes.
        boolean isValid = true;
        Variable var = (Variable) row;
        if ((var.getType() == 2)
            && (newValue.getIntValue() == 1)) {
            isValid = false;
        }
        return isValid;
    }
}
