/*
 * Runs BuildDateGenerator.main into a temporary directory and reads back the source it writes. It
 * then checks ListVector's Vector view of a list for write-through, round trip, iteration,
 * printing and subList. Finally it checks SortedTableModel for sorting, reversing, keeping its
 * order when a row is added, and breaking ties with a second column; the column helper reads the
 * values in the sorted model's row order.
 */
package com.ralnoro.analytics.risk.c_shared.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.analytics.risk.c_swing.util.SortedTableModel;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The risk client's utilities that have mains of their own: the build date source, the list as a
 * vector and the sorted table model.
 */
class RiskUtilitiesTest
{
    @Test
    void buildDateGeneratorWritesTheBuildDateClass(@TempDir Path base) throws Exception
    {
        // The generated file is read from the package path below the base passed to main, and that
        // path is created before the generator runs.
        Path dir = base.resolve("com/ralnoro/analytics/risk/c_shared/util");
        Files.createDirectories(dir);
        // Taken before main runs, so the DATE written in milliseconds can be no earlier than this
        // value.
        long before = System.currentTimeMillis();
        BuildDateGenerator.main(new String[] { base.toString() });
        String source = new String(Files.readAllBytes(dir.resolve("BuildDate.java")), StandardCharsets.UTF_8);
        assertTrue(source.startsWith("package com.ralnoro.analytics.risk.c_shared.util;"), source);
        // The (?s) flag lets . match across lines, so the whole source is replaced by the digits
        // between "DATE = " and "L;".
        long date = Long.parseLong(source.replaceAll("(?s).*DATE = (\\d+)L;.*", "$1"));
        assertTrue(date >= before, source);
    }

    @Test
    void listVectorStaysBackedByItsList()
    {
        List<String> list = new ArrayList<String>(Arrays.asList("a", "b"));
        Vector vector = ListVector.toVector(list);
        vector.add("c");
        // The element added to the vector must appear in the original list, which shows that
        // writes pass through to it.
        assertEquals(Arrays.asList("a", "b", "c"), list);
        // assertSame requires toList to give back the very list that was wrapped.
        assertSame(list, ListVector.toList(vector));
        assertEquals(3, vector.toArray().length);
    }

    @Test
    void listVectorIteratesAndPrintsItsElements()
    {
        Vector vector = ListVector.toVector(new ArrayList<String>(Arrays.asList("a", "b")));
        List<Object> seen = new ArrayList<Object>();
        for (Object o : vector)
            seen.add(o);
        assertEquals(Arrays.asList("a", "b"), seen);
        assertEquals("[a, b]", vector.toString());
    }

    @Test
    void listVectorSubListReachesTheLastElement()
    {
        Vector vector = ListVector.toVector(new ArrayList<String>(Arrays.asList("a", "b", "c")));
        // subList(1, 3) excludes index 3, so it must hold the last two elements, b and c.
        assertEquals(Arrays.asList("b", "c"), Arrays.asList(vector.subList(1, 3).toArray()));
    }

    @Test
    void sortedTableModelSortsAndReverses()
    {
        DefaultTableModel model = new DefaultTableModel(new Object[][] { { 3, "c" }, { 1, "a" }, { 2, "b" } },
                                                        new Object[] { "n", "s" });
        SortedTableModel sorted = new SortedTableModel(model);
        sorted.sort(0);
        assertEquals(Arrays.asList(1, 2, 3), column(sorted, 0));
        sorted.reverse();
        assertEquals(Arrays.asList(3, 2, 1), column(sorted, 0));
        model.addRow(new Object[] { 0, "z" });
        // The row is added after reverse, so the descending order holds and 0 lands last: 3, 2, 1,
        // 0.
        assertEquals(Arrays.asList(3, 2, 1, 0), column(sorted, 0));
    }

    @Test
    void sortedTableModelBreaksTiesWithTheNextColumn()
    {
        DefaultTableModel model = new DefaultTableModel(new Object[][] { { 1, "b" }, { 2, "a" }, { 1, "a" } },
                                                        new Object[] { "n", "s" });
        SortedTableModel sorted = new SortedTableModel(model);
        sorted.sort(new int[] { 0, 1 });
        assertEquals(Arrays.asList(1, 1, 2), column(sorted, 0));
        // Rows (1,b) and (1,a) tie on column 0 and are ordered by column 1, giving (1,a), (1,b),
        // (2,a).
        assertEquals(Arrays.asList("a", "b", "a"), column(sorted, 1));
    }

    private static List<Object> column(SortedTableModel model, int col)
    {
        List<Object> values = new ArrayList<Object>();
        for (int row = 0; row < model.getRowCount(); row++)
            values.add(model.getValueAt(row, col));
        return values;
    }
}
