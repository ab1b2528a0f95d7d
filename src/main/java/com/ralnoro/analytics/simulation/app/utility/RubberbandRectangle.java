package com.ralnoro.analytics.simulation.app.utility;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * This subclass of <code>Rubberband</code> overrides the painting methods to paint a 
 * rectangle on the view.
 *
 */

@SuppressWarnings("rawtypes")

public class RubberbandRectangle extends Rubberband {

	/**
	 * Create a new instance that is not attached to a view.
	 */
    public RubberbandRectangle() { }

	/**
	 * Create a new instance attached to the supplied view.
     * @param view View onto which this rubberband is to be installed.
	 */
    public RubberbandRectangle(Component view) {
        super(view);
    }

	/**
	 * Paint this component in the previous bounds. This method gets called when the rubberband
	 * needs to erase the previous footprint on the graphics context.
     * @param g Graphics context.
	 * @see    java.awt.Component#paint
	 */
    public void paintLast(Graphics g) {
    	Rectangle r = getLastBounds();
        // Erasing redraws the outline over exactly the bounds that were painted last time.
        g.drawRect(r.x,r.y,r.width,r.height);
    }

	/**
	 * Paint this component in the current bounds. This method gets called when the rubberband
	 * needs to paint a new footprint on the graphics context.
     * @param g Graphics context.
	 * @see    java.awt.Component#paint
	 */
    public void paintCurrent(Graphics g) {
    	Rectangle r = getBounds();
        // No expansion is done here, so the outline is the rubberband rectangle itself.
        g.drawRect(r.x,r.y,r.width,r.height);
    }
}
