package com.ralnoro.analytics.forecasting.swing.fstudio.events.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * Draws a temporary change event icon for the given size.
 * 
 */
public class TemporaryChangeEventIcon implements Icon {

	private int _height;
	private int _width;
	
	
	/**
	 * Constructs a new temporary change event icon for the given width and height.
	 *
	 * @param width The icon width.
	 * @param height The icon height.
	 */
	TemporaryChangeEventIcon(int width, int height) {
		_height = height;
		_width = width;
	}

		
	/**
	 * Reports a size of width*3+1 by height*3+1; width 10 and height 5 give 31 x 16.
	 */
	public int getIconHeight() {
		return 3*_height+1;
	}

	
	public int getIconWidth() {
		return 3*_width+1;
	}


	public void paintIcon(Component c, Graphics g, int x, int y) {
		Color oldColor = g.getColor();
		g.setColor(Color.BLACK);
		// The drawing starts at x and is shifted down by 2*_height so it stays within the reported
		// size. With width 10 and height 5: a base line from x to x+12 at y+15, a rise at x+12 up
		// to y+10, an arc in a 12 x 15 box at (x+12, y) from 168 degrees through 120, and a base
		// line from x+20 to x+30.
		y += 2*_height;
		g.drawLine(x,y+_height,x+_width*6/5,y+_height); //-----
		g.drawLine(x+_width*6/5,y+_height,x+_width*6/5,y);    // |
		g.drawArc(x+_width*6/5,y-2*_height,_width*6/5,3*_height,168,120); // curve
		g.drawLine(x+2*_width,y+_height,x+3*_width,y+_height);//-----
		// Restore the caller's color so later painting is unaffected.
		g.setColor(oldColor);		
	}

	
}
