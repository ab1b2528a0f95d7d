/*
 * Checks that the scoring-task adapter puts a task's name, description, model name and creation
 * date under their matching columns. Each column is located by its localized header from the
 * resource bundle rather than by a fixed index.
 */
package com.ralnoro.analytics.app.mds.model;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.api.interfaces.ScoringTask;

import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.Date;

import org.junit.jupiter.api.Test;

/** The table of scoring tasks shows each value of a task under its own column. */
class ScoringTasksToTableAdapterTest {

    @Test
    void showsEachValueUnderItsColumn() {
        // The same Date object is returned by the proxy and compared below, so the date cell is
        // checked by equality with this exact instant.
        final Date created = new Date(1700000000000L);
        // The proxy answers these four getters by name; any other method the adapter calls gets
        // null.
        ScoringTask task = (ScoringTask) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {ScoringTask.class},
            (proxy, method, args) -> "getName".equals(method.getName()) ? "Score A"
                : "getDescription".equals(method.getName()) ? "Monthly scoring"
                : "getModelName".equals(method.getName()) ? "Tree 1"
                : "getCreateDate".equals(method.getName()) ? created : null);
        ScoringTasksToTableAdapter table = new ScoringTasksToTableAdapter();
        table.updateData(Collections.singletonList(task));

        // Columns are looked up by their header text, so reordering the adapter's columns does not
        // change what these assertions test.
        assertEquals("Score A", table.getValueAt(0, table.getColumns().indexOf(RB.getString("ScoringTasksToTableAdapter.Name.txt"))));
        assertEquals("Monthly scoring", table.getValueAt(0, table.getColumns().indexOf(RB.getString("ScoringTasksToTableAdapter.Description.txt"))));
        assertEquals("Tree 1", table.getValueAt(0, table.getColumns().indexOf(RB.getString("ScoringTasksToTableAdapter.Model.txt"))));
        assertEquals(created, table.getValueAt(0, table.getColumns().indexOf(RB.getString("ScoringTasksToTableAdapter.CreationDate.txt"))));
    }
}
