package com.ralnoro.analytics.mfg.warranty.app.commons;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.widgets.Control;

/**
 * Draws simple borders onto a control with the widget shadow colors.
 *
 * Use the constants on this class to pick the kind of border.
 */
public class Border {
	// draw constants...
	/**
	 * Raised 1 pixel border.
	 */
	public final static int SingleRaised = 0;
	/**
	 * Etched 1 pixel border.
	 */
	public final static int SingleEtched = 1;
	/**
	 * Shadow on the right and bottom edges only.
	 */
	public final static int SingleShadow = 2;
	/**
	 * Raised 2 pixel button border.
	 */
	public final static int Button = 3;
	/** 
	 * Draws the border on the given control using the specified graphics object.
	 * No SWT styles are relevant here...
	 * @param gc
	 * @param control
	 * @param type Use the constants on this class.
	 */
    public static void Draw(GC gc, Control control, int type) {
		// Coordinates start at 0,0 and use the full control size, so the border follows the
		// control's outer edge.
		int x = 0; 
		int y = 0;
    	int w = control.getSize().x;
    	int h = control.getSize().y;
		// A type value not listed here draws nothing.
		switch (type) {
		case SingleRaised:
    		// UL
            gc.setForeground(control.getDisplay().getSystemColor(SWT.COLOR_WIDGET_HIGHLIGHT_SHADOW));
            // Line end points are inclusive, so the far edges are w-1 and h-1. For a 20x10
            // control, the right edge is at x=19 and the bottom edge at y=9.
            gc.drawLine(x,   y+h-1, x,     y);  // l
            gc.drawLine(x,     y,   x+w-1, y);  // t
            // LR
            gc.setForeground(control.getDisplay().getSystemColor(SWT.COLOR_WIDGET_NORMAL_SHADOW));
			gc.drawLine(x+w-1, y,     x+w-1, y+h-1);  // r
			gc.drawLine(x+w-1, y+h-1, x,     y+h-1);  // b
			break;
		case SingleEtched:
        	// UL
            gc.setForeground(control.getDisplay().getSystemColor(SWT.COLOR_WIDGET_NORMAL_SHADOW));
            gc.drawLine(x,   y+h-1, x,     y);  // l
            gc.drawLine(x,     y,   x+w-1, y);  // t
            // LR
            gc.setForeground(control.getDisplay().getSystemColor(SWT.COLOR_WIDGET_HIGHLIGHT_SHADOW));
			gc.drawLine(x+w-1, y,     x+w-1, y+h-1);  // r
			gc.drawLine(x+w-1, y+h-1, x,     y+h-1);  // b
			break;
		case SingleShadow:
	        // LR
	        gc.setForeground(control.getDisplay().getSystemColor(SWT.COLOR_WIDGET_NORMAL_SHADOW));
			gc.drawLine(x+w-1, y,     x+w-1, y+h-1);  // r
			gc.drawLine(x+w-1, y+h-1, x,     y+h-1);  // b
			break;
		case Button:
	        // UL
	        gc.setForeground(control.getDisplay().getSystemColor(SWT.COLOR_WIDGET_HIGHLIGHT_SHADOW));
	        // The width stays 2 on the given GC after this returns.
	        gc.setLineWidth(2);
	        // The offsets of 1 and the ends at w and h keep the 2 pixel stroke along the control's
	        // edges.
	        gc.drawLine(x+1, y+h,   x+1, y);  // l
	        gc.drawLine(x,   y+1,   x+w, y+1);  // t
	        // LR
	        gc.setForeground(control.getDisplay().getSystemColor(SWT.COLOR_WIDGET_NORMAL_SHADOW));
			gc.drawLine(x+w-1, y+1,   x+w-1, y+h);  // r
			gc.drawLine(x+w,   y+h-1, x+1,   y+h-1);  // b
			break;
		}
	}
	/**
	 * Draws the border with cut corners on the given control using the specified graphics object.
	 * Only {@link #SingleRaised} and {@link #SingleShadow} are drawn.
	 * @param gc
	 * @param control
	 * @param arc size of the corners
	 * @param type Use the constants on this class.
	 */
	public static void DrawRounded(GC gc, Control control, int arc, int type) {
		int x = 0;
		int y = 0;
	 	int w = control.getSize().x;
	 	int h = control.getSize().y;
		// Decrementing arc makes each cut corner span exactly arc pixels. For example, arc 4 gives
		// a top left diagonal from (3,0) to (0,3).
		arc--;
		// Any type other than the two listed draws nothing.
		switch (type) {
		case SingleRaised: 
        	// UL
            gc.setForeground(control.getDisplay().getSystemColor(SWT.COLOR_WIDGET_HIGHLIGHT_SHADOW));
            gc.drawLine(x+w-arc,   y,        x+arc,       y);    // t
            gc.drawLine(x+arc,     y,        x,           y+arc); // tl
            gc.drawLine(x, y+arc, x, y+h-arc-1);  // l
    		// LR
            gc.setForeground(control.getDisplay().getSystemColor(SWT.COLOR_WIDGET_NORMAL_SHADOW));
            gc.drawLine(x, y+h-arc-1, x+arc, y+h-1);// bl
            gc.drawLine(x+arc, y+h-1, x+w-arc-1, y+h-1);   // b
            gc.drawLine(x+w-arc-1, y+h-1, x+w-1, y+h-arc-1); // br
			gc.drawLine(x+w-1, y+h-arc-1, x+w-1, y+arc);// r
			gc.drawLine(x+w-1, y+arc, x+w-arc-1, y); // tr
			break;
		// This case also draws the bottom left and top right diagonals, not only the right and
		// bottom edges.
		case SingleShadow:
	        // LR
	        gc.setForeground(control.getDisplay().getSystemColor(SWT.COLOR_WIDGET_NORMAL_SHADOW));
			gc.drawLine(x, y+h-arc-1, x+arc, y+h-1);// bl
            gc.drawLine(x+arc, y+h-1, x+w-arc-1, y+h-1);   // b
            gc.drawLine(x+w-arc-1, y+h-1, x+w-1, y+h-arc-1); // br
			gc.drawLine(x+w-1, y+h-arc-1, x+w-1, y+arc);// r
			gc.drawLine(x+w-1, y+arc, x+w-arc-1, y); // tr
			break;
		}
	}
}
