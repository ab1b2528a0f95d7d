/*
 * Builds the graph grid from a Swing table model and counts the cells placed in the view of its
 * scroll pane. One test checks the cells for labels the model already holds. The other checks that
 * emptying the model removes them.
 */
package com.ralnoro.analytics.mfg.warranty.app.graph;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ralnoro.graphics.silk.util.SILKGlobal;
import com.ralnoro.graphics.styles.Style;

import java.awt.Container;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.table.DefaultTableModel;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The grid of graphs shown by the graph panel. */
class GridComponentTest {

    @BeforeAll
    static void setStyle() {
        // The global style property is set once for the class, before any grid is constructed.
        SILKGlobal.getInstance().setPropertyValue(29, new Style("Default"));
    }

    private static int cellCount(GridComponent grid) {
        // The container is a scroll pane, and its viewport's view holds one component per cell.
        return ((Container) ((JScrollPane) grid.getContainer()).getViewport().getView()).getComponentCount();
    }

    @Test
    void showsTheGraphsTheModelAlreadyHolds() {
        DefaultTableModel model = new DefaultTableModel(new Object[][] { { new JLabel("a"), new JLabel("b") } }, new Object[] { "1", "2" });
        // One row of two labels gives two cells.
        assertEquals(2, cellCount(new GridComponent(model)));
    }

    @Test
    void aModelClearedOfAllRowsLeavesAnEmptyGrid() {
        DefaultTableModel model = new DefaultTableModel(new Object[][] { { new JLabel("a") } }, new Object[] { "1" });
        GridComponent grid = new GridComponent(model);
        // setRowCount(0) makes the model fire a rows-deleted event, and the grid must react to it
        // by dropping its cells.
        model.setRowCount(0);
        assertEquals(0, cellCount(grid));
    }
}
