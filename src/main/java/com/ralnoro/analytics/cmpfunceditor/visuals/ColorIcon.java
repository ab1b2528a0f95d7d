/*
 * Draws a solid block of one colour as a Swing Icon. The size given to setSize is copied and
 * reported as the icon's width and height. A null colour paints nothing.
 */
package com.ralnoro.analytics.cmpfunceditor.visuals;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.Icon;

public class ColorIcon implements Icon {
  private Dimension _size;

  private Color _color;

  public ColorIcon() {
    this.setSize(new Dimension());
  }

  public ColorIcon(Color color) {
    this();
    this.setColor(color);
  }

  public Color getColor() {
    return _color;
  }

  public void setColor(Color color) {
    _color = color;
  }

  public Dimension getSize() {
    return _size;
  }

  public void setSize(Dimension size) {
    // The dimension is copied, so later changes to the caller's object do not resize the icon.
    _size = new Dimension(size);
  }

  public void paintIcon(Component c, Graphics g, int x, int y) {
    Color color = this.getColor();

    if (color != null) {
      // The fill uses the host component's full size from its origin, not the x and y arguments or
      // the icon's own size.
      Dimension size = c.getSize();
      Color oldcolor = g.getColor();

      g.setColor(color);
      g.fillRect(0, 0, size.width, size.height);
      g.setColor(oldcolor);
    }
  }

  public int getIconWidth() {
    return this.getSize().width;
  }

  public int getIconHeight() {
    return this.getSize().height;
  }
}
