/*
 * Checks that the field writes a color as CX followed by two uppercase hex digits per channel, so
 * 0, 10 and 255 give 00, 0A and FF.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.util;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;

import org.junit.jupiter.api.Test;

class ColorFieldTest {

  @Test
  void writesTwoHexDigitsPerChannel() {
    ColorField field = new ColorField();
    field.setColor(new Color(0, 10, 255));
    assertEquals("CX000AFF", field.getText());
  }
}
