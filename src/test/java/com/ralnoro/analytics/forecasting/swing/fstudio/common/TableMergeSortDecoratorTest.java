/*
 * Checks that TableMergeSortDecorator sorts a wrapped DefaultTableModel by column in either
 * direction, maps sorted rows back to the wrapped model's rows for reads and edits, returns to the
 * wrapped order when rows are added, and puts text after numbers in a numeric column.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.common;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.swing.table.DefaultTableModel;

import org.junit.jupiter.api.Test;

class TableMergeSortDecoratorTest {

    /**
     * Three projects with owners b, a and c, so sorting by owner gives a different order from
     * sorting by name.
     */
    private static DefaultTableModel projects() {
        return new DefaultTableModel(new Object[][] { { "sales", "b" }, { "demand", "a" }, { "units", "c" } },
                new Object[] { "name", "owner" });
    }

    @Test
    void sortsTheRowsOfTheWrappedModelByAColumn() {
        DefaultTableModel real = projects();
        TableMergeSortDecorator sorted = new TableMergeSortDecorator(real);

        // Ascending by owner gives a, b, c, that is demand, sales, units. Sorted row 0 is real row
        // 1.
        sorted.sort(1, true);
        assertEquals("demand", sorted.getValueAt(0, 0));
        assertEquals("units", sorted.getValueAt(2, 0));
        assertEquals(1, sorted.getRealModelIndex(0));

        // Descending by name gives units, sales, demand.
        sorted.sort(0, false);
        assertEquals("units", sorted.getValueAt(0, 0));
        assertEquals("demand", sorted.getValueAt(2, 0));

        // an edit of a sorted row reaches the row of the wrapped model
        sorted.setValueAt("x", 0, 1);
        // Sorted row 0 is units, which is real row 2, so the edit lands in real row 2.
        assertEquals("x", real.getValueAt(2, 1));
        assertEquals("owner", sorted.getColumnName(1));
    }

    @Test
    void followsRowsAddedToTheWrappedModel() {
        DefaultTableModel real = projects();
        TableMergeSortDecorator sorted = new TableMergeSortDecorator(real);
        sorted.sort(0, true);

        real.addRow(new Object[] { "aaa", "d" });

        // the change resets the order to the wrapped model's
        assertEquals(4, sorted.getRowCount());
        // After the added row, the rows are back in the model's order: sales, demand, units, aaa.
        assertEquals("sales", sorted.getValueAt(0, 0));
        assertEquals("aaa", sorted.getValueAt(3, 0));
    }

    @Test
    void aNumberColumnWithSomeTextSortsTheNumbersInOrderAndTheTextAfterThem() {
        DefaultTableModel real = new DefaultTableModel(
                new Object[][] { { "a", 3.0 }, { "b", "n/a" }, { "c", 1.0 }, { "d", 2.0 } },
                new Object[] { "name", "fit" });
        TableMergeSortDecorator sorted = new TableMergeSortDecorator(real);

        // Ascending by fit gives 1.0 for c, 2.0 for d and 3.0 for a, and then the text value of b.
        sorted.sort(1, true);
        assertEquals("c", sorted.getValueAt(0, 0));
        assertEquals("d", sorted.getValueAt(1, 0));
        assertEquals("a", sorted.getValueAt(2, 0));
        assertEquals("b", sorted.getValueAt(3, 0));
    }
}
