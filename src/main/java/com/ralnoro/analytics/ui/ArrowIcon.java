package com.ralnoro.analytics.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * An {@link Icon} which is drawn in the shape of arrows. Arrows can point in
 * one of four directions: up, down, left or right, and can have one or more
 * arrow heads.
 */
public class ArrowIcon implements Icon {

	/** Up-arrow direction */
	public static final int UP = 1;
	/** Down-arrow direction */
	public static final int DOWN = 5;
	/** Left-arrow direction */
	public static final int LEFT = 7;
	/** Right-arrow direction */
	public static final int RIGHT = 3;

	/**
	 * A negative width or height means the size is taken from the component's font on the first
	 * paint.
	 */
	private int _direction;
	/**
	 * Always at least 1, because the constructor clamps it. The paint code divides by this value.
	 */
	private int _count;
	private int _width;
	private int _height;
	private Color _color;


	/**
	 * Compute the preferred icon size for a single arrow with the font's
	 * natural baseline height. Useful if you want all your Icons to be aligned
	 * vertically with the font's baseline and don't want to set the icon size in
	 * the constructor.
	 *
	 * @param component
	 * @param direction
	 * @return preferred icon size
	 */
	public static Dimension getPreferredIconSize(Component component, int direction) {
		return getPreferredIconSize(component, direction, 1);
	}

	/**
	 * Compute the preferred icon size for the specified arrow with the font's
	 * natural baseline height. Useful if you want all your Icons to be aligned
	 * vertically with the font's baseline and don't want to set the icon size in
	 * the constructor.
	 *
	 * @param component
	 * @param direction
	 * @param count
	 * @return preferred icon size
	 */
	public static Dimension getPreferredIconSize(Component component, int direction, int count) {
		ArrowIcon icon = new ArrowIcon(direction, count);

		Font f = component.getFont();
		FontMetrics fm = component.getFontMetrics(f);

		// The icon is a square whose side is the font height, rounded up to an even number (15
		// becomes 16).
		int width = fm.getHeight();
		width += width % 2;  // round up to an even size
		int height = width;
		icon._width = width;
		icon._height = height;

		// The result is never smaller than that square. It can be larger when stacked heads need
		// more room: side 16 and count 5 give heads of (16-4)/3 = 4, which is 20 tall.
		Dimension dim = icon.getPreferredArrowSize();
		dim.width = Math.max(dim.width, icon.getIconWidth());
		dim.height = Math.max(dim.height, icon.getIconHeight());

		return dim;
	}


	private ArrowIcon() {
	}

	/**
	 * Create a single arrow of default size (15 x 15).
	 *
	 * @param direction arrow direction: UP, DOWN, LEFT, RIGHT
	 */
	public ArrowIcon(int direction) {
		this(direction, 15, 15, 1);
	}

	/**
	 * Create an arrow whose size is computed from the component's font when it
	 * is painted.
	 *
	 * @param direction arrow direction: UP, DOWN, LEFT, RIGHT
	 * @param count the number of arrow heads, at least 1.
	 */
	public ArrowIcon(int direction, int count) {
		// The -1 sizes make paintIcon compute the size from the component's font.
		this(direction, -1, -1, count);
	}

	/**
	 * Create a single arrow of the specified size.
	 *
	 * @param direction
	 * @param size
	 */
	public ArrowIcon(int direction, Dimension size) {
		this(direction, size.width, size.height, 1);
	}

	/**
	 * Create a single arrow of the specified size.
	 *
	 * @param direction
	 * @param width
	 * @param height
	 */
	public ArrowIcon(int direction, int width, int height) {
		this(direction, width, height, 1);
	}

	/**
	 * Create an icon of the specified arrow and size.
	 *
	 * @param direction
	 * @param size
	 * @param count
	 */
	public ArrowIcon(int direction, Dimension size, int count) {
		this(direction, size.width, size.height, count);
	}

	/**
	 * Create an icon of the specified arrow and size.
	 *
	 * @param direction
	 * @param width
	 * @param height
	 * @param count
	 */
	public ArrowIcon(int direction, int width, int height, int count) {
		this();
		switch (direction) {
			case UP:
			case DOWN:
			case LEFT:
			case RIGHT:
				_direction = direction;
				// Counts below 1 become 1, so the per-head spacing in drawArrow never divides by
				// zero.
				_count = Math.max(1, count);
				_width = width;
				_height = height;
				break;
			default:
				// Only the four direction constants are accepted. Any other int is rejected here,
				// so _direction is always one of them.
				throw new IllegalArgumentException("Direction: " + direction);
		}
	}


	////////////////////////////////////////////////////////////
	// javax.swing.Icon Interface
	////////////////////////////////////////////////////////////

	/**
	 * Paints the ArrowIcon.
	 * <p>
	 * If the icon width and/or height is not specified, these values are
	 * determined each time the icon is drawn. This has the benefit that the
	 * resulting icon changes to reflect changes in a component's appearance.
	 * However it also can be quite slow.<p>
	 *
	 * All preferred sizes are calculated to integer values of the font's natural
	 * baseline height. This make is look nicer when adjacent to fonts.
	 *
	 * @param component
	 * @param g
	 * @param x
	 * @param y
	 */
	public void paintIcon(Component component, Graphics g, int x, int y) {
		// Negative sizes are resolved only once. After that, the stored size stays fixed.
		if (_width < 0 || _height < 0) {
			Dimension dim = getPreferredIconSize(component, _direction, _count);
			// TODO:  reset these values when the component font changes
			if (_width < 0) {
				_width = dim.width;
			}
			if (_height < 0) {
				_height = dim.height;
			}
		}
		drawArrow(component, g, x, y);
	}

	/** Instance method to return the width of this ArrowIcon. */
	public final int getIconWidth() {
		return _width;
	}

	/** Instance method to return the height of this ArrowIcon. */
	public final int getIconHeight() {
		return _height;
	}


	////////////////////////////////////////////////////////////
	// ArrowIcon Public API
	////////////////////////////////////////////////////////////

	/**
	 * Return the integer constant representing the direction of the
	 * arrow, i.e. UP, DOWN, LEFT, or RIGHT
	 *
	 * @return direction the required direction
	 */
	public final int getArrowDirection() {
		return _direction;
	}

	/**
	 * Returns the number of arrows drawn.
	 * @return count the number of arrows
	 */
	public final int getArrowCount() {
		return _count;
	}

	/**
	 * Return the size of an arrow in this component. The size returned depends on
	 * the font size, but this is cropped to the width and/or height of this Icon.
	 * See also getPreferredArrowSize() which is <i>not</i> cropped to the size of
	 * this icon.
	 *
	 * @return arrow size
	 */
	public final Dimension getArrowSize() {
		Dimension dim = getPreferredArrowSize();

		// Cropping keeps the stacked heads inside the icon. When there are too many heads, they
		// overlap instead of spilling out.
		dim.width = Math.min(_width, dim.width);
		dim.height = Math.min(_height, dim.height);
		return dim;
	}

	/**
	 * Return the preferred size of an arrow in this component. The size returned
	 * depends on the font size and <i>not</i> the size of this icon.
	 *
	 * @return an Arrows preferred size
	 * @see #getArrowSize()
	 * @see #getIconHeight()
	 * @see #getIconWidth()
	 */
	public final Dimension getPreferredArrowSize() {
		// Each head is a third of the icon, less a 4-pixel margin, and never less than 2. A 15 x
		// 15 icon gives (15-4)/3 = 3.
		int size = Math.min((_height - 4) / 3, (_width - 4) / 3);
		size = Math.max(size, 2);
		Dimension dim = new Dimension(size, size);

		switch (_direction) {
			case UP:    // fall through
			case DOWN:
				// Several heads are stacked along the arrow's own axis, so only that dimension
				// grows.
				dim.height *= _count;
				break;
			case RIGHT: // fall through
			case LEFT:
				dim.width *= _count;
				break;
		}
		return dim;
	}


	/**
	 * The default Arrow drawing algorithm.
	 *
	 * @param c
	 * @param x
	 * @param y
	 * @param g
	 */
	protected void drawArrow(Component c, Graphics g, int x, int y) {
		Color oldColor = g.getColor();
		Color newColor = getIconColor();
		Dimension size = getArrowSize();
		// With no explicit color, an enabled component uses its foreground and a disabled one uses
		// its background.
		newColor = (newColor == null)
				? (c.isEnabled()
				? c.getForeground()
				: c.getBackground())
				: newColor;
		// Any color, explicit or fallback, is darkened when the component is disabled.
		newColor = c.isEnabled() ? newColor : newColor.darker();
		g.setColor(newColor);

		// This centers the block of heads inside the icon's bounds.
		x += (_width - size.width) / 2;
		y += (_height - size.height) / 2;
		int mid, i, j = 0;

		switch (_direction) {
			case UP:
				mid = size.width / 2;
				for (j = 0; j < _count; j++) {
					// Row i is 2i+1 pixels wide, so a head is size.width rows tall and up to
					// 2*size.width-1 wide. With size 3 and mid 1, the last row runs from x-1 to
					// x+3.
					for (i = 0; i < size.width; i++) {
						g.drawLine(
								x + mid - i, y + i,
								x + mid + i, y + i);
					}

					// Without cropping, this step equals one head, because the height was
					// multiplied by _count.
					y += size.height / _count;
				}
				break;

			case DOWN:
				mid = size.width / 2;
				for (j = 0; j < _count; j++) {
					for (i = 0; i < size.width; i++) {
						// DOWN draws each head from the bottom edge upward, then moves the next
						// head up.
						g.drawLine(
								x + mid - i, y + size.height - i,
								x + mid + i, y + size.height - i);
					}

					y -= size.height / _count;
				}
				break;

			case LEFT:
				mid = size.height / 2;
				for (j = 0; j < _count; j++) {
					for (i = 0; i < size.height; i++) {
						g.drawLine(
								x + i, y + mid - i,
								x + i, y + mid + i);
					}

					x += size.width / _count;
				}
				break;

			case RIGHT:
				mid = size.height / 2;
				for (j = 0; j < _count; j++) {
					for (i = 0; i < size.height; i++) {
						g.drawLine(
								x + size.width - i, y + mid - i,
								x + size.width - i, y + mid + i);
					}

					x -= size.width / _count;
				}
				break;
		}
		// The caller's Graphics color is restored, so later painting is unaffected.
		g.setColor(oldColor);
	}

	/**
	 * Return the color used to draw this ArrowIcon. If the color is
	 * <CODE>null</CODE> the component's foreground color (when enabled) or
	 * background color (when disabled) is used.
	 */
	public final Color getIconColor() {
		return _color;
	}

	/**
	 * Set the color used to draw this ArrowIcon. Set the color to
	 * <CODE>null</CODE> to use the component's foreground or background color.
	 * By default it it set to <CODE>null</CODE>.
	 * @param color the arrow's color
	 */
	public final void setIconColor(Color color) {
		_color = color;
	}
}
