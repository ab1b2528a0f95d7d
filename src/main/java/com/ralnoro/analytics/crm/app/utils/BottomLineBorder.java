/*
 * Draws a single horizontal line along the bottom pixel row of the component area in one color,
 * while reporting the configured insets as the border's space; default constructors use zero
 * insets and Const.PANEL_BORDER_COLOR.
 */
package com.ralnoro.analytics.crm.app.utils;

import com.ralnoro.analytics.crm.app.Const;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;

public class BottomLineBorder extends AbstractBorder
{
	private Insets _insets;
	private Color _color;

	public BottomLineBorder()
	{
		this(new Insets(0, 0, 0, 0));
	}
	
	public BottomLineBorder(Insets insets)
	{
		this(insets, Const.PANEL_BORDER_COLOR);
	}

	public BottomLineBorder(Color color)
	{
		this(new Insets(0, 0, 0, 0), color);
	}
	
	public BottomLineBorder(Insets insets, Color color)
	{
		_insets = insets;
		_color = color;
	}
	
	public void paintBorder(Component c, Graphics g, int x, int y, int w, int h)
	{
		g.setColor(_color);
		// The last row is y + h - 1, so with y=0 and h=20 the line runs along row 19 from x to x +
		// w - 1.
		g.drawLine(x, y + h - 1, x + w - 1, y + h - 1);
	}

	public Insets getBorderInsets(Component c)
	{
		// Returns the stored Insets object itself, not a copy.
		return _insets;
	}

	public Insets getBorderInsets(Component c, Insets insets)
	{
		insets.left = _insets.left;
		insets.top = _insets.top;
		insets.right = _insets.right;
		insets.bottom = _insets.bottom;
		return insets;
	}

}
