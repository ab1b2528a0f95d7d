package com.ralnoro.analytics.simulation.app.utility;

import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JComponent;

/**
 * Tracks a rectangle on a JComponent and draws its frame and resize handles.
 * The component on which the rectangle is drawn must be set via the
 * method <code>setComponent</code>.
 */
public class RectTracker {

	/**
	 * Hit codes are bit flags: a corner is the OR of its two edges, so one code can carry both
	 * directions and also index CURSORS.
	 */
	public static final int HIT_NONE = 0;
	public static final int HIT_W = 1;
	public static final int HIT_N = 2;
	public static final int HIT_E = 4;
	public static final int HIT_S = 8;
	public static final int HIT_NW = HIT_W | HIT_N;
	public static final int HIT_NE = HIT_N | HIT_E;
	public static final int HIT_SW = HIT_S | HIT_W;
	public static final int HIT_SE = HIT_S | HIT_E;
	public static final int HIT_INSIDE = 16;

	public static final int HANDLE_OUTSIDE = 0;
	public static final int HANDLE_INSIDE = 1;
	public static final int HANDLE_OVER = 2;

	/**
	 * Length 17 so HIT_INSIDE (16) is a valid index. Slots with no cursor, including HIT_NONE,
	 * stay null.
	 */
	private static final Cursor CURSORS[] = new Cursor[17];
	static {
		CURSORS[HIT_W] = Cursor
				.getPredefinedCursor(Cursor.W_RESIZE_CURSOR);
		CURSORS[HIT_E] = Cursor
				.getPredefinedCursor(Cursor.E_RESIZE_CURSOR);
		CURSORS[HIT_N] = Cursor
				.getPredefinedCursor(Cursor.N_RESIZE_CURSOR);
		CURSORS[HIT_S] = Cursor
				.getPredefinedCursor(Cursor.S_RESIZE_CURSOR);
		CURSORS[HIT_NW] = Cursor
				.getPredefinedCursor(Cursor.NW_RESIZE_CURSOR);
		CURSORS[HIT_NE] = Cursor
				.getPredefinedCursor(Cursor.NE_RESIZE_CURSOR);
		CURSORS[HIT_SW] = Cursor
				.getPredefinedCursor(Cursor.SW_RESIZE_CURSOR);
		CURSORS[HIT_SE] = Cursor
				.getPredefinedCursor(Cursor.SE_RESIZE_CURSOR);
		CURSORS[HIT_INSIDE] = Cursor
				.getPredefinedCursor(Cursor.MOVE_CURSOR);
	}

	private RubberbandRectangle m_rubberRect = new RubberbandRectangle();

	protected Rectangle m_rect = new Rectangle(-1, -1, -1, -1);

	/**
	 * Thickness of the frame used to draw edge of rectangle and handles
	 */
	protected int m_thickness = 0;

	/**
	 * Construct an instance.
	 */
	public RectTracker() {
	}

	/**
	 * Set the component on which the selection rectangle and/or handles will be drawn.
	 * 
	 * @param c The component to which the rectangle and handles will be drawn.
	 */
	public void setComponent(JComponent c) {
		m_rubberRect.setComponent(c);
	}

	/**
	 * Set the bounds of rectangle
	 * 
	 * @param x The value of upper-left point <code>x</code>
	 * @param y The value of upper-left point <code>y</code>
	 * @param width The width of rectangle
	 * @param height The height of rectangle
	 */
	public void setBounds(int x, int y, int width, int height) {
		// A negative size is flipped so the stored rect always has non-negative width and height,
		// e.g. x=10, width=-4 becomes x=6, width=4.
		if (width < 0) {
			x += width;
			width = -width;
		}
		if (height < 0) {
			y += height;
			height = -height;
		}
		m_rect.x = x;
		m_rect.y = y;
		m_rect.width = width;
		m_rect.height = height;
	}

	/**
	 * Set the bounds of the rectangle
	 * 
	 * @param rect The rectangle to set
	 */
	public void setBounds(Rectangle rect) {
		setBounds(rect.x, rect.y, rect.width, rect.height);
	}

	/**
	 * Get the bounds of the rectangle
	 * 
	 * @return The rectangle
	 */
	public Rectangle getBounds() {
		// Returns a copy, so callers cannot change the tracked rectangle through it.
		return new Rectangle(m_rect);
	}

	/**
	 * Set the edge thickness.
	 * 
	 * @param thickness the thickness in pixels
	 */
	public void setEdgeThickness(int thickness) {
		m_thickness = thickness;
	}

	/**
	 * Get the edge thickness.
	 * 
	 * @return the thickness in pixels
	 */
	public int getEdgeThickness() {
		return m_thickness;
	}

	/**
	 * Test a point with the bounding rectangle and its edge offset.
	 * 
	 * @param x The value of <code>x</code> to test
	 * @param y The value of <code>y</code> to test
	 * @param rect The rectangle to test against
	 * 
	 * @return Integer indicated position of (x,y) relative to rect
	 */
	public int hitTest(int x, int y, Rectangle rect) {
		// Half the thickness is used on each side of an edge, e.g. thickness 6 gives offset 3 and
		// a hit band from edge-3 to edge+3 inclusive.
		return hitTest(x, y, rect, getEdgeThickness() / 2);
	}

	/**
	 * Test a point with the bounding rectangle and its edge offset.
	 * 
	 * @param x The value of <code>x</code> to test
	 * @param y The value of <code>y</code> to test
	 * @param rect The rectangle tracker is tracking.
	 * @param offset The value of offset for the margin of edge.
	 * @return Integer indicated position of (x,y) relative to rect
	 */
	public static int hitTest(int x, int y, Rectangle rect, int offset) {
		// Compute the client rectangle
		// Start with its top-left
		int cx = rect.x;
		int cy = rect.y;
		// Set its bottom-right
		int cxx = cx + rect.width;
		int cyy = cy + rect.height;
		// Compute frame rectangle
		int cx0 = cx - offset;
		int cx1 = cxx + offset;
		int cy0 = cy - offset;
		int cy1 = cyy + offset;
		// Test for miss
		if (x < cx0 || x > cx1 || y < cy0 || y > cy1)
			return HIT_NONE;
		int hitCase = 0;
		// W is tested before E, and N before S. When the rect is narrower than 2*offset, a point
		// in both bands counts as W or N.
		if (x >= cx - offset && x <= cx + offset) {
			hitCase |= HIT_W;
		} else {
			if (x >= cxx - offset && x <= cxx + offset) {
				hitCase |= HIT_E;
			}
		}
		if (y >= cy - offset && y <= cy + offset) {
			hitCase |= HIT_N;
		} else {
			if (y >= cyy - offset && y <= cyy + offset) {
				hitCase |= HIT_S;
			}
		}

		// If we are within the rect and no other hits found, we are inside....
		if (hitCase == HIT_NONE && x > cx && x < cxx && y > cy && y < cyy)
			return HIT_INSIDE;
		return hitCase;
	}

	/**
	 * Get the anchor position of the rectangle for a resizing mode
	 * 
	 * @param rect The specified bounding rectangle
	 * @param hitCase The specified resizing mode to query
	 * 
	 * @return The anchor position
	 */
	public static Point getAnchorPoint(Rectangle rect, int hitCase) {
		// Returns the corner or edge start opposite the dragged handle. It is null for HIT_NONE,
		// HIT_INSIDE and any other code.
		Point p = null;
		switch (hitCase) {
		case HIT_N:
		case HIT_NE:
			p = new Point(rect.x, rect.y + rect.height);
			break;
		case HIT_E:
		case HIT_S:
		case HIT_SE:
			p = rect.getLocation();
			break;
		case HIT_W:
		case HIT_SW:
			p = new Point(rect.x + rect.width, rect.y);
			break;
		case HIT_NW:
			p = new Point(rect.x + rect.width, rect.y + rect.height);
			break;
		}
		return p;
	}

	/**
	 * Compute a rectangle given a transformed lastPoint to curPoint
	 * and a RectTracker movement indicator
	 * 
	 * @param hitCase Indicate the resizing mode
	 * @param rect The bounding rectangle
	 * @param lastPoint The previous point
	 * @param point The current point
	 * 
	 * @return The transformed rectangle
	 */
	public static Rectangle resizeRectangle(int hitCase, Rectangle rect,
			Point lastPoint, Point point) {
		// Mutates and returns the given rect. W and N set the edge straight to the point and
		// shrink the size by the delta, so the opposite edge stays fixed. E.g. HIT_W with x=10,
		// width=20, lastPoint.x=10, point.x=15 gives dx=5, x=15, width=15; the right edge stays at
		// 30. Dragging past the opposite edge leaves a negative size.
		int dx = point.x - lastPoint.x;
		int dy = point.y - lastPoint.y;
		switch (hitCase) {
		case HIT_NW:
			rect.width -= dx;
			rect.x = point.x;
			rect.height -= dy;
			rect.y = point.y;
			break;
		case HIT_SW:
			rect.width -= dx;
			rect.x = point.x;
			rect.height += dy;
			break;
		case HIT_NE:
			rect.height -= dy;
			rect.y = point.y;
			rect.width += dx;
			break;
		case HIT_SE:
			rect.height += dy;
			rect.width += dx;
			break;
		case HIT_N:
			rect.height -= dy;
			rect.y = point.y;
			break;
		case HIT_S:
			rect.height += dy;
			break;
		case HIT_W:
			rect.width -= dx;
			rect.x = point.x;
			break;
		case HIT_E:
			rect.width += dx;
			break;
		case RectTracker.HIT_INSIDE:
			rect.x += dx;
			rect.y += dy;
			break;
		}
		return rect;
	}

	/**
	 * Return a cursor describing the handle code.
	 */
	public static Cursor getCursor(int hitCase) {
		// A negative code or one above 16 throws out of the array and is caught. A null return
		// means no cursor for that code.
		try {
			return CURSORS[hitCase];
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * Draw a frame using the specified thickness at the rect bounds.
	 * 
	 * @param g The graphics object to draw upon
	 * @param edgeOffset Edge margin width
	 * @param rect The rectangle to be drawn
	 */
	public static void drawFrame(Graphics g, int edgeOffset, Rectangle rect) {
		if (g == null)
			return;

		// Compute the client rectangle
		// Start with its top-left
		int x = rect.x;
		int y = rect.y;

		int w = rect.width;
		int h = rect.height;

		// Make sure there is a non-negative width and height
		if (w < 0) {
			x += w;
			w = -w;
		}
		if (h < 0) {
			y += h;
			h = -h;
		}
		// With zero offset a single outline is drawn at the rect. Otherwise rings are drawn
		// 1..edgeOffset pixels outside it, and the rect's own outline is not drawn. A negative
		// offset draws nothing.
		if (edgeOffset == 0) {
			g.drawRect(x, y, w, h);
		}
		// Step through each pass of the donut
		for (int i = 1; i <= edgeOffset; i++) {
			g.drawRect(x - i, y - i, w + i * 2, h + i * 2);

		}
	}

	/**
	 * Draw the bounding frame while tracking
	 * 
	 * @param g The graphics object to draw upon
	 */
	public void drawFrame(Graphics g) {
		// The full thickness is drawn outside the rect, while hitTest uses only half of it on each
		// side of an edge.
		drawFrame(g, getEdgeThickness(), m_rect);
	}

	/**
	 * Draw a resize handle at each edge and corner, outside the rectangle.
	 * The size of a handle as drawn is edgeThickness.
	 * 
	 * @param g The graphics object to draw upon
	 */
	public static void drawHandles(Graphics g, int edgeThickness,
			Rectangle rect) {
		drawHandles(g, edgeThickness, rect, HANDLE_OUTSIDE);
	}

	/**
	 * Draw a set of resize handles drawn for rect.
	 * 
	 * @param g The graphics object to draw upon
	 * @param edgeThickness The thickness of edge
	 * @param rect The specified rectangle to be drawn
	 * @param handlePosition The position to draw handles
	 */
	public static void drawHandles(Graphics g, int edgeThickness,
			Rectangle rect, int handlePosition) {
		if (g == null)
			return;

		// Handles are size x size. E.g. x=0, width=100, size=6 gives outside x1=-6, x2=47, x3=100,
		// and inside x1=0, x2=47, x3=94.
		int size = edgeThickness;
		int x1 = 0, y1 = 0, x2 = 0, y2 = 0, x3 = 0, y3 = 0;
		switch (handlePosition) {
		case HANDLE_OUTSIDE:
			x1 = rect.x - size;
			y1 = rect.y - size;
			x2 = x1 + (rect.width + size) / 2;
			y2 = y1 + (rect.height + size) / 2;
			x3 = rect.x + rect.width;
			y3 = rect.y + rect.height;
			break;

		case HANDLE_INSIDE:
			x1 = rect.x;
			y1 = rect.y;
			x2 = x1 + (rect.width - size) / 2;
			y2 = y1 + (rect.height - size) / 2;
			x3 = x1 + rect.width - size;
			y3 = y1 + rect.height - size;
			break;
		// Any other position, including HANDLE_OVER, draws nothing.
		default:
			return;
		}

		// Eight handles: down the left side, along the bottom, up the right side and back to the
		// top middle.
		g.drawRect(x1, y1, size, size);
		g.drawRect(x1, y2, size, size);
		g.drawRect(x1, y3, size, size);
		g.drawRect(x2, y3, size, size);
		g.drawRect(x3, y3, size, size);
		g.drawRect(x3, y2, size, size);
		g.drawRect(x3, y1, size, size);
		g.drawRect(x2, y1, size, size);
	}

	/**
	 * Draw a set of resize handles drawn for rect.
	 * 
	 * @param g The graphics object to draw upon
	 */
	public void drawHandles(Graphics g) {
		// Uses the outside handle placement.
		drawHandles(g, getEdgeThickness(), m_rect);
	}
}
