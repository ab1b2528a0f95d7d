package com.ralnoro.analytics.simulation.app.utility;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * This subclass of <code>Rubberband</code> overrides the painting methods to paint an ellipse
 * on the view.
 *
 */

@SuppressWarnings("rawtypes")

public class RubberbandEllipse extends Rubberband {
	/**
	 * The start angle, in degrees, for the ellipse drawn in the rubberband.
	 * @see java.awt.Graphics#drawArc
	 */
	private final int startAngle = 0;
	/**
	 * The arc angle, in degrees, for the ellipse drawn in the rubberband. A full
	 * turn draws the whole ellipse.
	 * @see java.awt.Graphics#drawArc
	 */
    private final int endAngle   = 360;

	/**
	 * Create a new instance that is not attached to a view.
	 */
    public RubberbandEllipse() { }

	/**
	 * Create a new instance attached to the supplied view.
     * @param view View onto which this rubberband is to be installed.
	 */
    public RubberbandEllipse(Component view) {
        super(view);
    }

    /**
     * Get the current bounds, expanded to bound the ellipse.
     *
     * @return Rectangle bounding the current ellipse.
     */
    public Rectangle getBounds() {
        return expandRectangle(super.getBounds());
    }

    /**
     * Get the previous bounds, expanded to bound the ellipse.
     *
     * @return Rectangle bounding the previous ellipse.
     */
    public Rectangle getLastBounds() {
        return expandRectangle(super.getLastBounds());
    }

    /**
     * Using the supplied rectangle, expand it about its center so that the ellipse
     * inscribed in the result passes through the corners of the supplied rectangle.
     * A rectangle with zero width or height is returned unchanged.
     *
     * @param  rect Rectangle to be expanded into an ellipse.
     * @return Rectangle that has been expanded for an ellipse.
     */
    protected Rectangle expandRectangle(Rectangle rect) {
        // A zero width or height would divide by zero in the sum below, so such a rectangle is
        // returned as it is.
        if (  rect.width  == 0  || rect.height == 0 ) {
            return rect;
        }

        double cx = rect.x + rect.width/2.0;
        double cy = rect.y + rect.height/2.0;


        // For any rectangle, the corner lies half a side from the centre on each axis, so the sum
        // is 1/4 + 1/4 and t is always about 1.414 (the square root of 2).
        double t  = 2*Math.sqrt( (rect.x - cx)*(rect.x - cx)/(rect.width*rect.width)
                                +(rect.y - cy)*(rect.y - cy)/(rect.height*rect.height));

        // For example, (0,0,100,50) gives centre (50,25) and result (-20,-10,141,70). The casts
        // truncate toward zero, so an edge can move by up to a pixel.
        return new Rectangle((int)(cx - t*rect.width/2.0),(int)(cy - t*rect.height/2.0),
        		             (int)(t*rect.width),         (int)(t*rect.height));
    }

	/**
	 * Paint this component in the previous bounds. This method gets called when the rubberband
	 * needs to erase the previous footprint on the graphics context.
     * @param g Graphics context.
	 * @see    java.awt.Component#paint
	 */
    public void paintLast(Graphics g) {
    	Rectangle r = getLastBounds();
        // The previous ellipse is erased by redrawing it with the same expanded bounds it was
        // painted with, so the expansion must stay the same in both methods.
        g.drawArc(r.x,r.y,r.width,r.height,startAngle,endAngle);
    }

	/**
	 * Paint this component in the current bounds. This method gets called when the rubberband
	 * needs to paint a new footprint on the graphics context.
     * @param g Graphics context.
	 * @see    java.awt.Component#paint
	 */
    public void paintCurrent(Graphics g) {
    	Rectangle r = getBounds();
        // Start 0 and extent 360 make drawArc draw the full ellipse.
        g.drawArc(r.x,r.y,r.width,r.height,startAngle,endAngle);
    }
}
