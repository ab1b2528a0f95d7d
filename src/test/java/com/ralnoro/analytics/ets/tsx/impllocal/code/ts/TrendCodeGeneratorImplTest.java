/*
 * Checks that TrendCodeGeneratorImpl writes a TREND statement listing the chosen statistics in
 * array order, each followed by a space, and ends it with ";" and a newline.
 */
package com.ralnoro.analytics.ets.tsx.impllocal.code.ts;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ralnoro.analytics.ets.tsx.code.ts.TrendCodeGenerator.STATISTIC;

import org.junit.jupiter.api.Test;

class TrendCodeGeneratorImplTest
{
  @Test
  void keepsStatisticNamesApart() throws Exception
  {
    TrendCodeGeneratorImpl trend = new TrendCodeGeneratorImpl();
    trend.setSTATISTICS(new STATISTIC[] {STATISTIC.MEAN, STATISTIC.MEDIAN});

    assertEquals("TREND MEAN MEDIAN ;\n", trend.getCode());
  }
}
