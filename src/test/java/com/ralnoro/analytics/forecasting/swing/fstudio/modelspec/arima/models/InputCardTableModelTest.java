/*
 * Checks how an input card table model handles a renamed event, passed to fireTableChanged
 * together with the old system name. The model works on the input list it was given, so rows added
 * to that list afterwards are its rows, and the result of the rename is read back from it.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.arima.models;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.TableModelEvent;

import org.junit.jupiter.api.Test;

import com.ralnoro.analytics.forecasting.client.api.model.support.Predictor;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.arima.ForecastingEventAdapter;

class InputCardTableModelTest {

  /**
   * An event adapter with no wrapped object, whose only overridden answer is its system name.
   */
  private static ForecastingEventAdapter event(final String name) {
    return new ForecastingEventAdapter(null) {
      public String getSystemName() {
        return name;
      }
    };
  }

  @Test
  void renamingAnEventNextToARowOfTheNewNameLeavesOneRow() {
    List inputs = new ArrayList();
    InputCardTableModel model = new InputCardTableModel(new Object[] { "Name", "Transfer", "Use" }, inputs, null);
    inputs.add(event("OLDEVENT"));
    inputs.add(event("NEWEVENT"));
    ForecastingEventAdapter renamed = event("NEWEVENT");

    // The row named OLDEVENT is replaced by the renamed event, and the row already named NEWEVENT
    // must not survive beside it.
    model.fireTableChanged(new TableModelEvent(model), renamed, "OLDEVENT");

    assertEquals(1, model.getRowCount());
    assertSame(renamed, inputs.get(0));
  }

  @Test
  void renamingAnEventKeepsItsLagUnderTheNewName() throws Exception {
    List inputs = new ArrayList();
    InputCardTableModel model = new InputCardTableModel(new Object[] { "Name", "Transfer", "Use" }, inputs, null);
    ForecastingEventAdapter old = event("OLDEVENT");
    Predictor predictor = new Predictor();
    predictor.setEventSymbol("OLDEVENT");
    predictor.setLag(2);
    old.setPredictor(predictor);
    inputs.add(old);
    ForecastingEventAdapter renamed = event("NEWEVENT");

    // The predictor moves with the rename: its symbol becomes NEWEVENT and its Lag(2) is kept.
    model.fireTableChanged(new TableModelEvent(model), renamed, "OLDEVENT");

    assertEquals("NEWEVENT", renamed.getPredictor().getSymbol());
    assertTrue(renamed.getPredictorString().contains("Lag(2)"));
  }
}
