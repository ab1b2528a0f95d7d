/*
 * Checks that MutableTableModel keeps its rows when setRowData is given the very list it was built
 * with. The anonymous subclass returns the row object itself as the column value.
 */
package com.ralnoro.analytics.crm.app.table;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class MutableTableModelTest
{
    /** Setting the rows again from the list the model was built with keeps every row. */
    @Test
    void setRowDataWithTheSharedListKeepsTheRows()
    {
        List rows = new ArrayList(Arrays.asList("a", "b", "c"));
        MutableTableModel model = new MutableTableModel(new String[] {"Name"}, rows) {
            public Object getColumnValue(Object rowObject, int column)
            {
                return rowObject;
            }
        };

        // The same list instance goes back in, so old and new rows are one object; the model must
        // still report 3 rows with "b" at index 1.
        model.setRowData(rows);

        assertEquals(3, model.getRowCount());
        assertEquals("b", model.getValueAt(1, 0));
    }
}
