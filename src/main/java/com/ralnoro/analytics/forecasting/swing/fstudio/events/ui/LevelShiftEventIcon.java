package com.ralnoro.analytics.forecasting.swing.fstudio.events.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

public class LevelShiftEventIcon implements Icon {
	private int _height;
	private int _width;
	LevelShiftEventIcon(int width, int height) {
		_height = height;
		_width = width;
	}
	public int getIconHeight() {
		return _height + 1;
	}
	public int getIconWidth() {
		return 3*_width + 1;
	}
	/**
	 * Draws a step: a low segment to the midpoint, a vertical rise, then a high segment. It is
	 * shifted right by the width, so it spans from x to x plus three times the width, within the
	 * reported size. The caller's color is restored.
	 */
	public void paintIcon(Component c, Graphics g, int x, int y) {
		Color oldColor = g.getColor();
		x += _width;
		g.setColor(Color.BLACK);
		g.drawLine(x - _width, (y + _height), (x + _width/2), (y + _height));
		g.drawLine((x + _width/2), (y + _height), (x + _width/2), y);
		g.drawLine((x+_width/2), y, (x + 2*_width), y);		
		g.setColor(oldColor);

	}
}
