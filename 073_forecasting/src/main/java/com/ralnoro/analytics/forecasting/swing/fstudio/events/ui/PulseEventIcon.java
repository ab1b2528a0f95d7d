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
            return _height;
     }

     public int getIconWidth() {
            return _width;
     }

     public void paintIcon(Component component, Graphics graphics, int x, int y) {

        	// The previous color is restored at the end, leaving the caller's Graphics as it was.
        	Color oldColor = graphics.getColor();
        	graphics.setColor(Color.BLACK);

        	// Example with width 20 and height 5 at (0,0): the baseline runs from (-20,5) to
        	// (4,5). The rise ends at (10,-5), and the fall starts at (8,-5) and ends at (16,5).
        	// The final line reaches (40,5).
        	graphics.drawLine(x-_width, y+_height,
        			x + (_width * 1 / 5), y + _height);
        	graphics.drawLine(x + (_width * 1 / 5), y + _height,
        			x + (_width * 5 / 10), y - _height);
        	graphics.drawLine(x + (_width * 4 / 10), y - _height,
        			x + (_width * 4 / 5), y + _height);
        	graphics.drawLine(x + (_width * 4 / 5), y + _height,
        			x + _width + _width, y + _height);
        	graphics.setColor(oldColor);
     }
 }
