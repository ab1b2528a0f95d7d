package com.ralnoro.analytics.forecasting.swing.fstudio.events.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/********************************************************************************************
 * PulseEventIcon draws the outline of a pulse event.
 * 
 ********************************************************************************************/
public class PulseEventIcon implements Icon {

     private	int _height;
     private	int _width;

     PulseEventIcon(int width, int height) {
        	_height = height;
        	_width = width;
     }

     public int getIconHeight() {
            return 2*_height + 1;
     }

     public int getIconWidth() {
            return 3*_width + 1;
     }

     public void paintIcon(Component component, Graphics graphics, int x, int y) {

        	// The previous color is restored at the end, leaving the caller's Graphics as it was.
        	Color oldColor = graphics.getColor();
        	graphics.setColor(Color.BLACK);

        	// The drawing is shifted right by the width and down by the height so it stays within
        	// the reported size. Example with width 20 and height 5 at (0,0): the baseline runs
        	// from (0,10) to (24,10). The rise ends at (30,0), where the fall starts, and the fall
        	// ends at (36,10). The final line reaches (60,10).
        	x += _width;
        	y += _height;
        	graphics.drawLine(x-_width, y+_height,
        			x + (_width * 1 / 5), y + _height);
        	graphics.drawLine(x + (_width * 1 / 5), y + _height,
        			x + (_width * 5 / 10), y - _height);
        	graphics.drawLine(x + (_width * 5 / 10), y - _height,
        			x + (_width * 4 / 5), y + _height);
        	graphics.drawLine(x + (_width * 4 / 5), y + _height,
        			x + _width + _width, y + _height);
        	graphics.setColor(oldColor);
     }
 }
