/*
 * Builds a cross-series dialog for two variables and checks that its list shows the labels given
 * for them rather than the bare names. A recursive search finds the first JList in the dialog's
 * view component.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.analyzer.ui;

import static org.junit.jupiter.api.Assertions.*;

import com.ralnoro.analytics.forecasting.client.api.dataspec.TransformType;
import com.ralnoro.analytics.forecasting.swing.fstudio.analyzer.models.SeriesDisplayTypes;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;

import javax.swing.JList;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;

class CrossSeriesDialogTest {

  /**
   * Depth-first search of the component tree, including c itself, that returns the first JList
   * found, or null when there is none.
   */
  private static JList<?> findList(Component c) {
    if (c instanceof JList) return (JList<?>) c;
    if (c instanceof Container) {
      for (Component child : ((Container) c).getComponents()) {
        JList<?> found = findList(child);
        if (found != null) return found;
      }
    }
    return null;
  }

  @Test
  void listShowsTheLabelsOfTheVariables() throws Exception {
    Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
    String[] names = {"PRICE", "PROMO"};
    String[] labels = {"PRICE: Unit price", "PROMO: Promotion flag"};
    CrossSeriesDialog[] dialog = new CrossSeriesDialog[1];
    // The dialog is built on the event thread, and the holder array carries it out of the lambda.
    // Both variables are flagged true.
    SwingUtilities.invokeAndWait(() -> dialog[0] = new CrossSeriesDialog((Frame) null, names, labels, null,
        new boolean[] {true, true}, SeriesDisplayTypes.CROSS_SERIES_PLOT, TransformType.NONE));
    JList<?> list = findList(dialog[0].getViewComponent());
    assertNotNull(list);
    assertEquals(2, list.getModel().getSize());
    // The list model holds the label strings, in the order given, and not the names from the first
    // array.
    assertEquals("PRICE: Unit price", list.getModel().getElementAt(0));
    assertEquals("PROMO: Promotion flag", list.getModel().getElementAt(1));
  }
}
