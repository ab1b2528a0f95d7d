/*
 * Fills cells of a ResultSet whose metadata has two axes, each with two single-element tuples,
 * which gives four cells at ordinals 0 to 3. It reads them back by ordinal range, or as the
 * "cells" property through OLAPProxy.
 */
package com.ralnoro.dataservices.olap;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import com.ralnoro.storage.olap.AxisInterface;
import com.ralnoro.storage.olap.TupleElementInterface;
import com.ralnoro.storage.olap.TupleInterface;

import org.junit.jupiter.api.Test;

/** The cells of an OLAP result set, kept by cell ordinal. */
public class ResultSetTest {

    /**
     * Makes an axis with the given number, null as its second argument, and one tuple of one
     * element for each name.
     */
    private static Axis axis(int number, String... names) throws Exception {
        TupleInterface[] tuples = new TupleInterface[names.length];
        for (int i = 0; i < names.length; i++)
            tuples[i] = new Tuple(new TupleElementInterface[] { new TupleElement(names[i]) });
        return new Axis(number, null, tuples);
    }

    @Test
    void cellsSetForALaterRowStayOnTheirOrdinals() throws Exception {
        ResultSet resultSet = new ResultSet();
        resultSet.setResultSetMetadata(new ResultSetMetadata(new AxisInterface[] { axis(0, "Value", "Delta"), axis(1, "East", "West") }));

        resultSet.setCells(2L, 3L, new Object[] { "w1", "w2" });

        // Ordinals 0 and 1 were never set, and they read back as ".".
        assertArrayEquals(new Object[] { ".", ".", "w1", "w2" }, resultSet.getCells(0L, 3L));
    }

    @Test
    void cellsSetWithAReversedEndStartAtTheirStartOrdinal() throws Exception {
        ResultSet resultSet = new ResultSet();
        resultSet.setResultSetMetadata(new ResultSetMetadata(new AxisInterface[] { axis(0, "Value", "Delta"), axis(1, "East", "West") }));

        // The end ordinal 0 is below the start ordinal 2, yet the two values still land on
        // ordinals 2 and 3.
        resultSet.setCells(2L, 0L, new Object[] { "w1", "w2" });

        assertArrayEquals(new Object[] { ".", ".", "w1", "w2" }, resultSet.getCells(0L, 3L));
    }

    @Test
    void theCellsPropertyIsSentAsRows() throws Exception {
        ResultSet resultSet = new ResultSet();
        resultSet.setResultSetMetadata(new ResultSetMetadata(new AxisInterface[] { axis(0, "Value", "Delta"), axis(1, "East", "West") }));
        resultSet.setCells(0L, 3L, new Object[] { "e1", "e2", "w1", "w2" });

        Object cells = new OLAPProxy().getValue(resultSet, "cells");

        // With two tuples on each axis, ordinal n lands in row n / 2, column n % 2, so ordinal 2
        // ("w1") is row 1, column 0.
        assertArrayEquals(new String[][] { { "e1", "e2" }, { "w1", "w2" } }, (String[][]) cells);
    }
}
