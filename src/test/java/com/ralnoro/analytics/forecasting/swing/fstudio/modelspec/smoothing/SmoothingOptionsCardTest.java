/*
 * Checks that the smoothing options card writes its averaging choice to the transform of the
 * specification on setCardInfo. After a property change reports a transform of NONE, the averaging
 * combo must be disabled and its choice no longer written.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.smoothing;

import static org.junit.jupiter.api.Assertions.*;

import com.ralnoro.analytics.forecasting.client.api.modelspec.ModelSpecificationFactory;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.ESMModelSpecification;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.modelcontext.DefaultProjectContext;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.smoothing.models.SmoothingCardModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ComboPair;

import java.awt.Component;
import java.awt.Container;
import java.beans.PropertyChangeEvent;

import javax.swing.JComboBox;

import org.junit.jupiter.api.Test;

class SmoothingOptionsCardTest {

  /**
   * Returns the first JComboBox found depth-first below c, or null.
   */
  private static JComboBox combo(Container c) {
    for (Component child : c.getComponents()) {
      if (child instanceof JComboBox) return (JComboBox) child;
      if (child instanceof Container && combo((Container) child) != null) return combo((Container) child);
    }
    return null;
  }

  @Test
  void averagingChoiceGoesToTheSmoothingModelUnlessTheTransformIsNone() throws Exception {
    ESMModelSpecification spec = ModelSpecificationFactory.createInstance().createESMModelSpecification();
    DefaultProjectContext context = new DefaultProjectContext(null);
    context.setModelSpecification(spec);
    SmoothingOptionsCard card = new SmoothingOptionsCard(new SmoothingCardModel(context));
    JComboBox forecast = combo(card);
    // The first combo in the card is the averaging choice, with two items; item 1 gives MEDIAN.
    assertEquals(2, forecast.getItemCount());

    forecast.setSelectedIndex(1);
    card.setCardInfo();
    assertEquals("MEDIAN", spec.getTransform().getAveragingOption());

    // A transform event whose source combo holds only the NONE pair must disable the averaging
    // combo.
    JComboBox transform = new JComboBox(new Object[] {new ComboPair("NONE", "None")});
    card.propertyChange(new PropertyChangeEvent(transform, "transform", null, null));
    assertFalse(forecast.isEnabled());
    // Selecting item 0 on the disabled combo must change nothing, so MEDIAN stays.
    forecast.setSelectedIndex(0);
    card.setCardInfo();
    assertEquals("MEDIAN", spec.getTransform().getAveragingOption());
  }
}
