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
		return _height;
	}
	public int getIconWidth() {
		return _width;
	}
	/**
	 * Draws a step: a low segment to the midpoint, a vertical rise, then a high segment. It spans
	 * from x minus the width to x plus twice the width. The caller's color is restored.
	 */
	public void paintIcon(Component c, Graphics g, int x, int y) {
		Color oldColor = g.getColor();
		g.setColor(Color.BLACK);
		g.drawLine(x - _width, (y + _height), (x + _width/2), (y + _height));
		g.drawLine((x + _width/2), (y + _height), (x + _width/2), y);
		g.drawLine((x+_width/2), y, (x + 2*_width), y);		
		g.setColor(oldColor);

	}
}
