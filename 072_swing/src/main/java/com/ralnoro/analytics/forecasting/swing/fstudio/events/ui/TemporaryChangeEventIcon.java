package com.ralnoro.analytics.forecasting.swing.fstudio.events.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * Icon drawing the symbol of a temporary change event.
 */
public class TemporaryChangeEventIcon implements Icon
{
   private int _height, _width;
   
   TemporaryChangeEventIcon(int width, int height)
   {
      this._height = height;
      this._width = width;
   }
   public int getIconHeight()
   {
      return 3 * _height + 1;
   }

   public int getIconWidth()
   {
      return 3 * _width + 1;
   } 

   /**
    * The drawing starts at x and is shifted down by 2*_height so it stays within the reported size.
    * With width 10 and height 5, the baseline runs x..x+12 and the arc box is 12 x 15 at (x+12,
    * y).
    */
   public void paintIcon(Component c, Graphics g, int x, int y)
   {
      Color oldColor = g.getColor();
      y += 2 * _height;
      
      g.setColor(Color.BLACK);
      g.drawLine(x, y + _height, x + (_width * 6 / 5), y + _height);
      g.drawLine(x + (_width * 6 / 5), y + _height, x + (_width * 6 / 5), y);
      g.drawArc(x + (_width * 6 / 5), y - (2 * _height), _width * 6 / 5, 3 * _height, 168, 120);
      g.drawLine(x + (2 * _width), y + _height, x + (3 * _width), y + _height);
      
      g.setColor(oldColor);
   }
}
