package com.ralnoro.analytics.forecasting.swing.fstudio.events.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/********************************************************************************************
 * RampEventIcon draws the outline of a ramp event.
 * 
 ********************************************************************************************/
public class RampEventIcon implements Icon {

     private	int _height;
     private	int _width;

     RampEventIcon(int width, int height) {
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
        	// (4,5), the ramp rises to (16,0), and the top runs flat to (40,0). Integer division
        	// rounds down, so width 7 gives 7/5 = 1.
        	graphics.drawLine(x-_width, y+_height, x+(_width/5), y + _height);
        	graphics.drawLine(x+(_width/5), y + _height, x + (_width * 4 / 5), y);
        	graphics.drawLine(x + (_width * 4 / 5), y, x + 2*_width, y);
        	graphics.setColor(oldColor);
     }
 }
