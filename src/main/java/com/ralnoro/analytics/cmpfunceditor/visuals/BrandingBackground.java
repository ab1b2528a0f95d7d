package com.ralnoro.analytics.cmpfunceditor.visuals;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;

import javax.swing.Icon;
import javax.swing.JComponent;

/**
 * A JComponent implementation that paints the FEM background.
 *
 */
public class BrandingBackground extends JComponent
{
	final static Color BG_NW_CORNER = new Color(255, 255, 255);
	final static Color BG_SE_CORNER = new Color(242, 249, 255);
	final static Color BG_BACKGROUND = new Color(242, 249, 255);

	Icon _backgroundSquares = null;

	/**
	 * Constructs a component to display a FEM background.
	 *
	 * @param backgroundSquares The Icon painted in the lower right
	 *                corner of the background, or null.
	 *
             */
	public BrandingBackground(Icon backgroundSquares)
	{
		_backgroundSquares = backgroundSquares;
		setBackground(BG_BACKGROUND);
	}

	@Override
    public void paint(Graphics g)
	{
		super.paint(g);

		Dimension dim = getSize();
		// The gradient spans the component's current size, so it is rebuilt on every paint to
		// follow resizes. It runs from white at the top left to the background blue at the bottom
		// right.
		GradientPaint gradient = new GradientPaint(0, 0, BG_NW_CORNER, dim.width, dim.height, BG_SE_CORNER);
		Graphics2D g2 = (Graphics2D)g;
		Paint oldPaint = g2.getPaint();
		g2.setPaint(gradient);
		g2.fillRect(0, 0, dim.width, dim.height);
		// The previous paint is restored so the icon and any later painting on this Graphics do
		// not pick up the gradient.
		g2.setPaint(oldPaint);

		if (_backgroundSquares != null)
		{
			// These offsets line the icon's bottom-right corner up with the component's. If the
			// icon is larger than the component, they go negative and the top and left of the icon
			// are cut off.
			int xIcon = dim.width - _backgroundSquares.getIconWidth();
			int yIcon = dim.height - _backgroundSquares.getIconHeight();
			_backgroundSquares.paintIcon(this, g, xIcon, yIcon);
		}
	}

}
