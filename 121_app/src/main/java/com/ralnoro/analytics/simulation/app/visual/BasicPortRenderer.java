/*
 * Draws a port as a rectangle in a colour that can be changed after construction: filled when the
 * port reports itself as an in-port, outlined otherwise.
 */
package com.ralnoro.analytics.simulation.app.visual;

import java.awt.Color;
import java.awt.Graphics;

/**
 * A basic rendering for ports
 *
 */
class BasicPortRenderer implements PortRenderer
{
	public BasicPortRenderer(Color colorHint)
	{
		setColorHint(colorHint);
	}
	
	//----------------------------------------------------------------------------
	public void setColorHint(Color c){_colorHint = c;}
	
	//----------------------------------------------------------------------------
	public Color getColorHint(){return _colorHint;}
	
	//----------------------------------------------------------------------------
	public void draw(Graphics g, VisualPort p, int x, int y, int w, int h)
	{
		g.setColor(getColorHint());
		// fillRect covers w by h pixels while drawRect spans w+1 by h+1, so an outlined port ends
		// up one pixel wider and taller than a filled one.
		if ( p.isInPort())
			g.fillRect(x, y, w, h);
		else
			g.drawRect(x, y, w, h);
	}

	
	//----------------------------------------------------------------------------
	private Color _colorHint = Color.red;

}
