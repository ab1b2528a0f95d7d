/*
 * Fills the whole component with a diagonal gradient from white at the top-left to a pale blue at
 * the bottom-right, then paints the optional icon flush against the bottom-right corner.
 */
package com.ralnoro.analytics.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;

import javax.swing.Icon;
import javax.swing.JComponent;

public class BrandingBackground extends JComponent {

	static final Color BG_NW_CORNER = new Color(255, 255, 255);
	static final Color BG_SE_CORNER = new Color(242, 249, 255);
	static final Color BG_BACKGROUND = new Color(242, 249, 255);


	Icon _backgroundSquares = null;

	public BrandingBackground(Icon backgroundSquares) {
		super();
		_backgroundSquares = backgroundSquares;
		setBackground(BG_BACKGROUND);
	}

	public void paint(Graphics g) {
		super.paint(g);
		Dimension dim = getSize();

		// Paint the background gradient
		GradientPaint gradient = new GradientPaint(
				0, 0, BG_NW_CORNER, dim.width, dim.height, BG_SE_CORNER);

		Graphics2D g2 = (Graphics2D) g;
		Paint oldPaint = g2.getPaint();
		g2.setPaint(gradient);
		g2.fillRect(0, 0, dim.width, dim.height);
		g2.setPaint(oldPaint);

		// Draw the icon in the lower right corner
		if (_backgroundSquares != null) {
			// For a 400 by 300 component and a 100 by 80 icon, the icon is placed at (300, 220); a
			// larger icon gets a negative offset and is clipped.
			int xIcon = dim.width - _backgroundSquares.getIconWidth();
			int yIcon = dim.height - _backgroundSquares.getIconHeight();
			_backgroundSquares.paintIcon(this, g, xIcon, yIcon);
		}
	}
}
