package com.ralnoro.analytics.mfg.warranty.queueapi.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

/** Run times shown with their units, from the largest unit that the time exceeds. */
class QueueClientUtilTest
{
  private static String units(long millis)
  {
    StringBuffer sb = new StringBuffer();
    QueueClientUtil.displayTimeUnits(sb, millis);
    return sb.toString();
  }

  @Test
  void timesWithUnits()
  {
    assertEquals("6min 0.100s", units(360100));
    assertEquals("997ms", units(997));
    assertThrows(IllegalArgumentException.class, () -> units(-1));
  }
}
