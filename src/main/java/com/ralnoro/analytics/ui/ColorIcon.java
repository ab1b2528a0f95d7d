/*
 * Icon that fills with one color, or paints nothing when the color is null; its reported width and
 * height come from a stored size that starts at zero.
 */
package com.ralnoro.analytics.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.Icon;

public class ColorIcon implements Icon {
	private Dimension _size;
	private Color _color;

	public ColorIcon() {
		setSize(new Dimension());
	}

	public ColorIcon(Color color) {
		this();
		setColor(color);
	}

	public Color getColor() {
		return _color;
	}

	public void setColor(Color color) {
		_color = color;
	}

	public Dimension getSize() {
		return _size;
	}

	public void setSize(Dimension size) {
		// Stores a copy, so later changes to the caller's Dimension do not resize the icon.
		_size = new Dimension(size);
	}


	//////////////////////////////////////////////////////
	//  javax.swing.Icon Interface
	//////////////////////////////////////////////////////

	public void paintIcon(Component c, Graphics g, int x, int y) {
		Color color = getColor();
		if (color != null) {
			Dimension size = c.getSize();
			Color oldcolor = g.getColor();
			g.setColor(color);
			// Covers the whole component from its origin, using neither x, y nor the stored size.
			g.fillRect(0, 0, size.width, size.height);
			g.setColor(oldcolor);
		}
	}

	public int getIconWidth() {
		return getSize().width;
	}

	public int getIconHeight() {
		return getSize().height;
	}

}
