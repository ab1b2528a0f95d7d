/*
 * Checks the preferred size ResizableLayout computes for two labels stacked with a gap of 10. The
 * border is 5 top, 6 left, 7 bottom and 8 right.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.exview;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

public class ResizableLayoutTest {

  @Test
  public void preferredSizeCountsTheContainerBorder() {
    JPanel panel = new JPanel(null);
    panel.setBorder(BorderFactory.createEmptyBorder(5, 6, 7, 8));
    JLabel first = new JLabel();
    first.setPreferredSize(new Dimension(100, 20));
    JLabel second = new JLabel();
    second.setPreferredSize(new Dimension(80, 30));
    panel.add(first);
    panel.add(second);

    Dimension size = new ResizableLayout(10).preferredLayoutSize(panel);

    // Width is the widest child, 100, plus left 6 and right 8: 114.
    assertEquals(100 + 6 + 8, size.width);
    // Height is 20 + 10 + 30 for the children and the gap, plus 5 and 7 for the border: 72.
    assertEquals(20 + 10 + 30 + 5 + 7, size.height);
  }
}
