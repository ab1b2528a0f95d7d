/*
 * Checks that TotalRowTableModel's raw total of a numeric column counts negative values as well as
 * positive ones. The rows are Object arrays of a name and an amount.
 */
package com.ralnoro.analytics.crm.app.table;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class TotalRowTableModelTest
{
    /** A column holding -1 and 5 totals 4. */
    @Test
    void totalCountsEveryValue()
    {
        List rows = new ArrayList(Arrays.asList(new Object[] {"x", new Double(-1)}, new Object[] {"y", new Double(5)}));
        // The array {1} names Amount as the totalled column, and getColumnClass reports Double for
        // that column and String for any other.
        TotalRowTableModel model = new TotalRowTableModel(new String[] {"Name", "Amount"}, rows, new int[] {1}) {
            public Object getColumnValue(Object rowObject, int column)
            {
                return ((Object[]) rowObject)[column];
            }

            public Class getColumnClass(int column)
            {
                return column == 1 ? Double.class : String.class;
            }
        };

        // Worked: -1 + 5 gives 4.0, while a total that left out negatives would give 5.0; the
        // delta of 0.0 asks for an exact match.
        assertEquals(4.0, model.getRawColumnTotal(1), 0.0);
    }
}
