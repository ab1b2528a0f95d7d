/*
 * Builds a table with one three-row column and walks its cursor forward and back, checking that
 * previous() lands on the row before the current one and that next() carries on from there.
 */
package com.ralnoro.analytics.ph.common;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** A table's cursor moving through its rows. */
class RTDMTableTest
{
    @Test
    void cursorStepsBackToTheRowBeforeTheCurrentOne()
    {
        RTDMTable table = new RTDMTable();
        table.columnAdd("name", new String[] { "A", "B", "C" });
        RTDMTable.Cursor cursor = table.cursor();

        cursor.first();
        cursor.next();
        cursor.next();
        // first() puts the cursor on A and the two next() calls move it to C, so previous() must
        // give B and not A.
        cursor.previous();
        assertEquals("B", cursor.current().columnDataGet("name"));
        cursor.next();
        assertEquals("C", cursor.current().columnDataGet("name"));
    }
}
