/*
 * Checks that an outlier table model over an empty list answers null, rather than failing, when
 * cell (0, 0) is read.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.arima.models;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;

import org.junit.jupiter.api.Test;

class OutlierInputCardTableModelTest {

  @Test
  void readingRowZeroOfAnEmptyOutlierListGivesNoValue() {
    OutlierInputCardTableModel model = new OutlierInputCardTableModel(new Object[] { "Occurrence", "Type", "Description" }, new ArrayList(), null);

    assertNull(model.getValueAt(0, 0));
  }
}
