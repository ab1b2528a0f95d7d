/*
 * Uses one BooleanTableCell as both renderer and editor of a one-column table and ends an edit of
 * row 0. It then renders row 1 and checks that the drawn container holds exactly one child, the
 * cell's own component.
 */
package com.ralnoro.analytics.crm.app.table;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import org.junit.jupiter.api.Test;

class BooleanTableCellTest
{
    /** After one boolean cell has been edited, the cells are still drawn with their check box. */
    @Test
    void cellsKeepTheirCheckBoxAfterAnEdit()
    {
        DefaultTableModel model = new DefaultTableModel(new Object[][] {{Boolean.TRUE}, {Boolean.FALSE}}, new Object[] {"Flag"});
        JTable table = new JTable(model);
        BooleanTableCell cell = new BooleanTableCell();
        table.getColumnModel().getColumn(0).setCellRenderer(cell);
        // Renderer and editor are the same object, so an edit can change what the renderer
        // returns.
        table.getColumnModel().getColumn(0).setCellEditor(cell);

        table.editCellAt(0, 0);
        cell.stopCellEditing();

        Container shown = (Container) cell.getTableCellRendererComponent(table, Boolean.FALSE, false, false, 1, 0);
        assertEquals(1, shown.getComponentCount());
        assertSame(cell.getComponent(), shown.getComponent(0));
    }
}
