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
            return _height + 1;
     }

     public int getIconWidth() {
            return 3*_width + 1;
     }

     public void paintIcon(Component component, Graphics graphics, int x, int y) {

        	// The previous color is restored at the end, leaving the caller's Graphics as it was.
        	Color oldColor = graphics.getColor();
        	graphics.setColor(Color.BLACK);

        	// The drawing is shifted right by the width so it stays within the reported size.
        	// Example with width 20 and height 5 at (0,0): the baseline runs from (0,5) to
        	// (24,5), the ramp rises to (36,0), and the top runs flat to (60,0). Integer division
        	// rounds down, so width 7 gives 7/5 = 1.
        	x += _width;
        	graphics.drawLine(x-_width, y+_height, x+(_width/5), y + _height);
        	graphics.drawLine(x+(_width/5), y + _height, x + (_width * 4 / 5), y);
        	graphics.drawLine(x + (_width * 4 / 5), y, x + 2*_width, y);
        	graphics.setColor(oldColor);
     }
 }
