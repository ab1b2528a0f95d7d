/*
 * Checks fragments of the option text that ClusterOptionsCodeGeneratorImpl builds. An outtree
 * given as a library and a member name becomes one dotted name, and an array of plots becomes a
 * list in parentheses with a space after each name, the last one included. The assertions use
 * contains, so other options may appear anywhere in getCode's text.
 */
package com.ralnoro.analytics.ets.tsx.impllocal.code.cluster;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.analytics.ets.tsx.code.cluster.ClusterOptionsCodeGenerator.Plot;

import org.junit.jupiter.api.Test;

class ClusterOptionsCodeGeneratorImplTest
{
  @Test
  void writesTheTreeDataSetAsOuttree() throws Exception
  {
    ClusterOptionsCodeGeneratorImpl options = new ClusterOptionsCodeGeneratorImpl();
    options.setData("_C1", "DISTANCE");
    options.setOuttree("_C1", "CLUSTER");

    String code = options.getCode();

    assertTrue(code.contains("outtree=_C1.CLUSTER "), code);
  }

  @Test
  void listsSeveralPlotsInParentheses() throws Exception
  {
    ClusterOptionsCodeGeneratorImpl options = new ClusterOptionsCodeGeneratorImpl();
    options.setPlots(new Plot[] {Plot.CCC, Plot.PSF});

    String code = options.getCode();

    assertTrue(code.contains("plots=(CCC PSF )"), code);
  }
}
