/*
 * Checks that rendering a cell with no value right after a cell with choices leaves the renderer
 * with no items and no selection.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.project.wizard.custom;

import static org.junit.jupiter.api.Assertions.*;

import javax.swing.JTable;

import org.junit.jupiter.api.Test;

/**
 * The wizard's combo renderer: each cell shows its own choices.
 */
public class ComboTableCellRendererTest {

  @Test
  void cellWithoutChoicesShowsNoneOfThePreviousCell() {
    JTable table = new JTable(2, 1);
    ComboTableCellRenderer renderer = new ComboTableCellRenderer();
    ComboBoxOption sums = new ComboBoxOption(new Object[] { "SUM", "AVERAGE" });
    sums.setSelectedItem("AVERAGE");

    renderer.getTableCellRendererComponent(table, sums, false, false, 0, 0);
    // The same renderer instance serves both cells, so the second call must clear the choices and
    // the selection that the first call put in.
    renderer.getTableCellRendererComponent(table, null, false, false, 1, 0);

    assertEquals(0, renderer.getItemCount());
    assertNull(renderer.getSelectedItem());
  }
}
