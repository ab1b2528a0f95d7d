/*
 * Checks that a FilterTableModel over a three-row source hides rows while a filter is attached and
 * shows all of them again once that filter is removed. All counts and values are read through the
 * wrapper, not the source.
 */
package com.ralnoro.analytics.crm.app.table;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

import org.junit.jupiter.api.Test;

class FilterTableModelTest
{
    /** Removing the only filter shows again the rows it had hidden. */
    @Test
    void removingAFilterShowsTheRowsItHid()
    {
        DefaultTableModel source = new DefaultTableModel(new Object[][] {{"a"}, {"b"}, {"c"}}, new Object[] {"Name"});
        FilterTableModel model = new FilterTableModel(source);
        // This filter keeps only rows whose first column is "b", so of "a", "b" and "c" one row
        // stays visible; its clear() does nothing.
        FilterInterface onlyB = new FilterInterface() {
            public boolean isRowVisible(int row, TableModel m)
            {
                return "b".equals(m.getValueAt(row, 0));
            }

            public void clear()
            {
            }
        };
        model.addFilter(onlyB);
        assertEquals(1, model.getRowCount());

        model.removeFilter(onlyB);

        assertEquals(3, model.getRowCount());
        // Index 2 holds "c" only if removing the filter brings back the source's full order.
        assertEquals("c", model.getValueAt(2, 0));
    }
}
