/*
 * Checks that a button placed in no window has no frame ancestor, so the lookup answers null.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.util;

import static org.junit.jupiter.api.Assertions.*;

import javax.swing.JButton;

import org.junit.jupiter.api.Test;

class SwingUtilTest {

  @Test
  void componentOutsideAnyWindowHasNoFrameAncestor() {
    assertNull(SwingUtil.getFrameAncestor(new JButton("OK")));
  }
}
