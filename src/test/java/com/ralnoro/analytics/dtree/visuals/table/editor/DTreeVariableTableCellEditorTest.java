/*
 * Checks that stopCellEditing on the variable cell editor tells its listeners that editing
 * stopped, and not that it was canceled, when the subclass accepts every new value.
 */
package com.ralnoro.analytics.dtree.visuals.table.editor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ralnoro.analytics.dtree.model.NameValuePair;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;

import org.junit.jupiter.api.Test;

/**
 * Stopping the edit of a variable cell hands the chosen value to the table.
 */
class DTreeVariableTableCellEditorTest {

    @Test
    void stoppingTheEditCommitsIt() {
        NameValuePair[] items = { new NameValuePair(1, "Input"), new NameValuePair(2, "Target") };
        DTreeVariableTableCellEditor editor = new DTreeVariableTableCellEditor(new JTable(), items) {
            // Accepts any value, so validation cannot block the commit.
            protected boolean isNewValueValid(Object row, NameValuePair newValue) {
                return true;
            }
        };
        final List<String> heard = new ArrayList<String>();
        editor.addCellEditorListener(new CellEditorListener() {
            public void editingStopped(ChangeEvent e) {
                heard.add("stopped");
            }

            public void editingCanceled(ChangeEvent e) {
                heard.add("canceled");
            }
        });

        editor.stopCellEditing();

        // Exactly one editingStopped must follow, and no editingCanceled.
        assertEquals(1, heard.size());
        assertEquals("stopped", heard.get(0));
    }
}
