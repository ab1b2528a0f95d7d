/*
 * Checks that two shades built with the same title are equal and have equal hash codes.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.shade;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class JWindowShadeTest {

  @Test
  void shadesWithTheSameTitleHashAlike() {
    JWindowShade first = new JWindowShade("Details");
    JWindowShade second = new JWindowShade("Details");
    assertEquals(first, second);
    assertEquals(first.hashCode(), second.hashCode());
  }
}
