/*
 * Feeds UcmSpecHandler the element callbacks a parser would make for a UCM specification table
 * that declares two independent inputs and lists two. It then checks that the model holds both
 * predictors and keeps the declared count.
 */
package com.ralnoro.analytics.forecasting.client.impl.models.parsers;

import static org.junit.jupiter.api.Assertions.*;

import com.ralnoro.analytics.forecasting.client.api.models.Ucm;

import org.junit.jupiter.api.Test;
import org.xml.sax.helpers.AttributesImpl;

/**
 * Reading the inputs of a stored UCM specification.
 */
public class UcmSpecHandlerTest {

  /**
   * Takes names at even positions, each followed by its value, so it needs an even number of
   * arguments. Each pair becomes one CDATA attribute with no namespace.
   */
  private static AttributesImpl attributes(String... namesAndValues) {
    AttributesImpl attrs = new AttributesImpl();
    for (int i = 0; i < namesAndValues.length; i += 2) {
      attrs.addAttribute("", namesAndValues[i], namesAndValues[i], "CDATA", namesAndValues[i + 1]);
    }
    return attrs;
  }

  @Test
  void theInputCountEqualsTheDeclaredNumberOfInputs() throws Exception {
    UcmSpecHandler handler = new UcmSpecHandler();
    handler.handleElement("UCMSpecTable", attributes("numIndependent", "2"));
    handler.handleElement("Input", attributes("symbol", "PRICE", "type", "VARIABLE"));
    handler.handleElement("Input", attributes("symbol", "ADVERT", "type", "VARIABLE"));

    Ucm model = (Ucm) handler.getModel();
    assertEquals(2, model.getPredictors().size());
    assertEquals(2, model.getNumIndependent());
  }
}
