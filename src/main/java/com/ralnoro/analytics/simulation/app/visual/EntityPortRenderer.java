/*
 * Draws an entity port in the renderer's red color hint. An out-port gets an outlined rectangle
 * and an in-port gets a filled triangle pointing right. A port that is both gets both shapes, with
 * the rectangle grown by one pixel on each side.
 */
package com.ralnoro.analytics.simulation.app.visual;

/**
 * To render entity inport and outport.
 */
class EntityPortRenderer extends BasicPortRenderer
{
	public EntityPortRenderer()
	{
		super(java.awt.Color.red);
	}

	public void draw(java.awt.Graphics graphics, VisualPort port, int x, int y, int w, int h)
	{
		graphics.setColor(getColorHint());

		if (port.isOutPort())                   
		{
			if (port.isInPort())
				graphics.drawRect(x - 1, y - 1, w + 2, h + 2);
			else
				graphics.drawRect(x, y, w, h);
		}
							
		if (port.isInPort())
		{
			int[] xs = new int[3];
			int[] ys = new int[3];

			// A pure in-port's triangle spans y-1 to y+h+1. When the port is also an out-port, the
			// top corner starts at y instead. Either way the tip is at x+w+1, level with the
			// middle of the port.
			if (!port.isOutPort())
			{
				xs[0] = x;
				ys[0] = y - 1;
				xs[1] = x;
				ys[1] = y + h + 1;
				xs[2] = x + w + 1;
				ys[2] = y + h /2;
			}
			else
			{
				xs[0] = x;
				ys[0] = y;
				xs[1] = x;
				ys[1] = y + h + 1;
				xs[2] = x + w + 1;
				ys[2] = y + h /2;
			}

			graphics.fillPolygon(xs, ys, 3);
		}
	}
}
