/*
 * Draws value ports in blue: an outline rectangle for out ports and a filled triangle pointing
 * down for in ports, with both drawn when a port is both.
 */
package com.ralnoro.analytics.simulation.app.visual;

import java.awt.Color;
import java.awt.Graphics;

class ValuePortRenderer extends BasicPortRenderer
{

   public ValuePortRenderer()
   {
      super(Color.blue);
   }

   public void draw(Graphics g, VisualPort p, int x, int y, int w, int h)
   {

      g.setColor(getColorHint());

      // out port is rectangle ( double rectangle if also in port )
      if (p.isOutPort())
      {
         // For a port that is both in and out, the rectangle grows by one pixel on each side to
         // frame the triangle. With x=10, y=20 and w=h=8, it is drawn at (9,19) with size 10 by
         // 10.
         if (p.isInPort())
            g.drawRect(x - 1, y - 1, w + 2, h + 2);
         else
            g.drawRect(x, y, w, h);
      }

      // in port is triangle
      if (p.isInPort())
      {
         int[] xs = new int[3];
         int[] ys = new int[3];
         // in port only
         if (!p.isOutPort())
         {
            // In-only triangle with x=10, y=20 and w=h=8: corners (9,20), (19,20) and (14,29).
            xs[0] = x - 1;
            ys[0] = y;
            xs[1] = x + w + 1;
            ys[1] = y;
            xs[2] = x + w / 2;
            ys[2] = y + h + 1;
         }
         else
         {
            xs[0] = x;
            ys[0] = y;
            xs[1] = x + w + 1;
            ys[1] = y;
            xs[2] = x + w / 2;
            ys[2] = y + h + 1;
         }
         g.fillPolygon(xs, ys, 3);
      }
   }
}
