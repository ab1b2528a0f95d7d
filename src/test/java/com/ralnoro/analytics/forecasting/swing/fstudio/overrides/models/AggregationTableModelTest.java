/*
 * Checks that an aggregation table model over two override table models sends a cell edit only to
 * the model that owns the row, using that model's own row index.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.overrides.models;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.ListModel;

import org.junit.jupiter.api.Test;

import com.ralnoro.analytics.forecasting.swing.fstudio.holders.StatisticalOverrideHolder;

public class AggregationTableModelTest {

  /** A one-row model that records the rows it is asked to change. */
  static class OneRowModel extends AbstractForecastOverrideTableModel {
    /**
     * Rows passed to setValueAt, in call order.
     */
    final List<Integer> editedRows = new ArrayList<Integer>();

    /**
     * The other members give fixed answers; only setValueAt records anything.
     */
    public int getRowCount() { return 1; }
    public Object getValueAt(int row, int col) { return null; }
    public void setValueAt(Object value, int row, int col) { editedRows.add(row); }
    double getPrimitiveValueAt(int row, int col) { return 0; }
    public boolean isOverrideAvailable(int row, int col) { return false; }
    public ListModel getRowHeaderListModel() { return new DefaultListModel(); }
    public StatisticalOverrideHolder getOverrideHolder() { return null; }
    public double getOverride(int col) { return Double.NaN; }
  }

  @Test
  public void editingARowChangesOnlyTheModelThatOwnsIt() {
    OneRowModel first = new OneRowModel();
    OneRowModel second = new OneRowModel();
    AggregationTableModel model =
        new AggregationTableModel(new AbstractForecastOverrideTableModel[] {first, second});

    // Row 0 of the aggregate is the first model's only row, so the edit must arrive there as row 0
    // and never reach the second model.
    model.setValueAt(Double.valueOf(5), 0, 0);

    assertEquals(1, first.editedRows.size());
    assertEquals(0, first.editedRows.get(0).intValue());
    assertTrue(second.editedRows.isEmpty());
  }
}
