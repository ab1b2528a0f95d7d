/*
 * Opens a rank-weight dialog for 14 models, presses its recommend button and checks that this
 * fills 14 weight fields whose values sum to 1 within 1e-9.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.combinationmodel;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.util.List;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.JButton;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;

import com.ralnoro.swing.visuals.util.Util;

class RankWeightDialogTest {

  /**
   * Adds every component below c, containers included, to out in depth-first order.
   */
  private static void collect(Container c, List<Component> out) {
    for (Component child : c.getComponents()) {
      out.add(child);
      if (child instanceof Container) collect((Container) child, out);
    }
  }

  @Test
  void recommendedWeightsForFourteenModelsAddUpToOne() throws Exception {
    Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
    RankWeightDialog dialog = new RankWeightDialog(null, 14);
    // The button is matched by its bundle label, with the mnemonic marker removed.
    String recommend = Util.getLabelWithoutMnemonic(ResourceBundle.getBundle(
        "com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.combinationmodel.resources")
        .getString("RankWeightDialog.recommendButton.txt"));
    List<Component> all = new ArrayList<Component>();
    collect((Container) dialog.getViewComponent(), all);
    double sum = 0;
    int fields = 0;
    // The component list is taken before the click, so the recommended weights must land in fields
    // that already exist.
    for (Component c : all) {
      if (c instanceof JButton && recommend.equals(((JButton) c).getText())) ((JButton) c).doClick();
    }
    for (Component c : all) {
      if (c instanceof CombinedModelDecimalFormattedTextField) {
        sum += ((CombinedModelDecimalFormattedTextField) c).getDecimalValue();
        fields++;
      }
    }
    assertEquals(14, fields);
    assertEquals(1.0, sum, 1e-9);
  }
}
