/*
 * Checks that the factory singleton maps a graph XML string to a parser class, and returns null
 * for a root it does not recognize.
 */
package com.ralnoro.analytics.mfg.warranty.coreapi.graph.client.parser;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The graph view's node names choose the parser of its graphical options (parsers.config). */
class ParserFactoryTest
{
  @Test
  void viewNodeChoosesTheParser()
  {
    ParserFactory factory = ParserFactory.getInstance();
    // Attributes on child elements, like reverse here, do not change which parser is chosen.
    assertTrue(factory.createParser("<Bar><YAxis reverse=\"true\"/></Bar>") instanceof CustomBarComponentParser);
    assertTrue(factory.createParser("<GraphView><Histogram/></GraphView>") instanceof CustomHistogramComponentParser);
    // An unrecognized root yields null, not an exception.
    assertNull(factory.createParser("<Unknown/>"));
  }
}
