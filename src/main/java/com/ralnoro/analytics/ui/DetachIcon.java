package com.ralnoro.analytics.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * Draws an empty box, like the application is detached from its parent.
 */
public class DetachIcon implements Icon {

	private int _width;
	private int _height;
	private Color _color;


	/**
	 * Compute the preferred icon size for a box with the font's
	 * natural baseline height. Useful if you want all your Icons to be aligned
	 * vertically with the font's baseline and don't want to set the icon size in
	 * the constructor.
	 *
	 * @param component
	 * @return preferred icon size
	 */
	public static Dimension getPreferredIconSize(Component component) {
		DetachIcon icon = new DetachIcon();

		Font f = component.getFont();
		FontMetrics fm = component.getFontMetrics(f);

		// The icon is a square of the font height, rounded up to even (15 becomes 16).
		int width = fm.getHeight();
		width += width % 2;  // round up to an even size
		int height = width;
		icon._width = width;
		icon._height = height;

		// For any side of 2 or more, the box is smaller than the side. With 16, the box is
		// (16-3)/2+2 = 8, so the square of 16 is returned.
		Dimension dim = icon.getPreferredDetachSize();
		dim.width = Math.max(dim.width, icon.getIconWidth());
		dim.height = Math.max(dim.height, icon.getIconHeight());

		return dim;
	}


	/**
	 * Create a default size (15 x 15) detach icon.
	 */
	public DetachIcon() {
		// A fixed size, so paintIcon never recomputes it. Only explicitly negative sizes are
		// resolved from the font.
		this(15, 15);
	}

	/**
	 * Create a detach icon of the specified size.
	 *
	 * @param dimension the size of this icon
	 */
	public DetachIcon(Dimension dimension) {
		this(dimension.width, dimension.height);
	}

	/**
	 * Create a detach icon of the specified size.
	 *
	 * @param width the width of the detach icon
	 * @param height the height of the deatch icon
	 */
	public DetachIcon(int width, int height) {
		_width = width;
		_height = height;
	}


	////////////////////////////////////////////////////////////
	// javax.swing.Icon Interface
	////////////////////////////////////////////////////////////

	/**
	 * Returns the height of the icon.
	 *
	 * @return the height
	 */
	public int getIconHeight() {
		return _height;
	}

	/**
	 * Returns the width of the DetachIcon.
	 *
	 * @return the width
	 */
	public int getIconWidth() {
		return _width;
	}

	public void paintIcon(Component component, Graphics graphics, int x, int y) {
		// Negative sizes are resolved on the first paint and then kept.
		if (_width < 0 || _height < 0) {
			Dimension dim = getPreferredIconSize(component);
			// TODO:  reset these values when the component font changes
			if (_width < 0) {
				_width = dim.width;
			}
			if (_height < 0) {
				_height = dim.height;
			}
		}
		drawDetach(component, graphics, x, y);
	}


	////////////////////////////////////////////////////////////
	// Public API
	////////////////////////////////////////////////////////////

	/**
	 * Return the size of a detach icon in this component. The size returned
	 * depends on the font size, but this is cropped to the width and/or height of
	 * this Icon. See also getPreferredDetachSize() which is <i>not</i> cropped
	 * to the size of this icon.
	 *
	 * @return detach box size
	 */
	public final Dimension getDetachSize() {
		Dimension dim = getPreferredDetachSize();
		dim.width = Math.min(_width, dim.width);
		dim.height = Math.min(_height, dim.height);
		return dim;
	}

	/**
	 * Return the preferred size of a detach icon the font size and <i>not</i>
	 * size of this icon.
	 *
	 * @return an Icon preferred size
	 *
	 * @see #getDetachSize()
	 * @see #getIconHeight()
	 * @see #getIconWidth()
	 */
	public final Dimension getPreferredDetachSize() {
		// The box is about half the icon plus 2, and never less than 2. A 15 x 15 icon gives
		// 12/2+2 = 8.
		int size = Math.min((_height - 3) / 2, (_width - 3) / 2) + 2;
		size = Math.max(size, 2);
		Dimension dim = new Dimension(size, size);
		return dim;
	}


	/*
	 * Actually do the drawing of the detach icon based on the computed size.
	 *
	 * @param c
	 * @param x
	 * @param y
	 * @param g
	 */
	protected void drawDetach(Component c, Graphics g, int x, int y) {
		Color oldColor = g.getColor();
		Color newColor = getIconColor();
		Dimension size = getDetachSize();
		newColor = (newColor == null)
				? (c.isEnabled()
				? c.getForeground()
				: c.getBackground())
				: newColor;
		// Any color, explicit or fallback, is darkened when the component is disabled.
		newColor = c.isEnabled() ? newColor : newColor.darker();

		// This centers the box inside the icon's bounds.
		x += (_width - size.width) / 2;
		y += (_height - size.height) / 2;
		g.setColor(newColor);
		// drawRect covers width+1 by height+1 pixels, so the box is size.width+1 columns by
		// size.height rows.
		g.drawRect(x, y, size.width, size.height - 1);
		// A second line just below the top edge gives the box a two-pixel title bar.
		g.drawLine(x, y + 1, x + size.width, y + 1);

		g.setColor(oldColor);
	}

	/**
	 * Return the color used to draw this DetachIcon. If the color is
	 * <CODE>null</CODE> the component's foreground color (when enabled) or
	 * background color (when disabled) is used.
	 */
	public final Color getIconColor() {
		return _color;
	}

	/**
	 * Set the color used to draw this DetachIcon. Set the color to
	 * <CODE>null</CODE> to use the component's foreground or background color.
	 * By default it it set to <CODE>null</CODE>.
	 * @param color
	 */
	public final void setIconColor(Color color) {
		_color = color;
	}
}
