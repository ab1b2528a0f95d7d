/*
 * Paints a TemporaryChangeEventIcon at (100, 60) on a white 300 by 200 image. It checks that every
 * non-white pixel falls inside the rectangle given by getIconWidth and getIconHeight, and that
 * something was painted.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.events.ui;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

public class TemporaryChangeEventIconTest {

  @Test
  public void paintsOnlyInsideItsReportedSize() {
    TemporaryChangeEventIcon icon = new TemporaryChangeEventIcon(15, 10);
    BufferedImage image = new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB);
    Graphics2D g = image.createGraphics();
    g.setColor(Color.WHITE);
    g.fillRect(0, 0, 300, 200);
    int x = 100;
    int y = 60;
    // A null component is passed, so the icon is expected to paint from the graphics alone.
    icon.paintIcon(null, g, x, y);
    g.dispose();

    int painted = 0;
    for (int i = 0; i < image.getWidth(); i++) {
      for (int j = 0; j < image.getHeight(); j++) {
        if (image.getRGB(i, j) != Color.WHITE.getRGB()) {
          painted++;
          assertTrue(i >= x && i < x + icon.getIconWidth() && j >= y && j < y + icon.getIconHeight(),
              "pixel (" + i + "," + j + ") outside the icon");
        }
      }
    }
    // Guards against an icon that paints nothing, which would pass the bounds check trivially.
    assertTrue(painted > 0);
  }
}
