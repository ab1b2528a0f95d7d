/*
 * Draws a port as a rectangle in the colour hint given to the constructor: input ports filled, all
 * other ports outlined. In AWT, drawRect covers one pixel more in each direction than fillRect
 * given the same width and height.
 */
package com.ralnoro.analytics.simulation.app.visual;

import java.awt.Color;
import java.awt.Graphics;

class 
BasicPortRenderer implements PortRenderer
{
    private Color _colorHint = Color.red;

    public 
    BasicPortRenderer(Color colorHint)
    {
        this.setColorHint(colorHint);
    }

    public void
    setColorHint(Color c)
    {
        this._colorHint = c;
    }

    public Color
    getColorHint()
    {
        return ( this._colorHint );
    }

    public void
    draw(Graphics g, VisualPort p, int x, int y, int w, int h)
    {
        g.setColor(getColorHint());
        if ( p.isInPort() )
            g.fillRect(x, y, w, h);
        else
            g.drawRect(x, y, w, h);
    }
}
