/*
 * Tracks a rectangle for interactive editing: hitTest sorts a point into one of eight edge or
 * corner zones, the interior or nothing, as bit flags, and those codes drive the cursor lookup,
 * the anchor point and resizeRectangle, which moves the grabbed edges by the mouse delta. The
 * drawing helpers paint the frame as nested outlines and eight square handles. The instance
 * methods wrap the static ones with the stored bounds and edge thickness.
 */
package com.ralnoro.analytics.simulation.app.utility;

import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JComponent;

public class RectTracker {
    /**
     * Edge flags are separate bits, so corners are their OR, for example HIT_NW is 2|1 = 3;
     * HIT_INSIDE is 16, beyond every edge combination.
     */
    public static final int HIT_NONE   = 0;
    public static final int HIT_W      = 1;
    public static final int HIT_N      = 2;
    public static final int HIT_E      = 4;
    public static final int HIT_S      = 8;
    public static final int HIT_NW     = (HIT_N|HIT_W);
    public static final int HIT_NE     = (HIT_N|HIT_E);
    public static final int HIT_SW     = (HIT_S|HIT_W);
    public static final int HIT_SE     = (HIT_S|HIT_E);
    public static final int HIT_INSIDE = 16;

    /**
     * Placement modes for drawHandles: OUTSIDE puts the squares just outside the rectangle and
     * INSIDE within it; HANDLE_OVER matches neither case there, so it draws nothing.
     */
    public static final int HANDLE_OUTSIDE = 0;
    public static final int HANDLE_INSIDE  = 1;
    public static final int HANDLE_OVER    = 2;

    /**
     * Indexed directly by hit code, hence 17 slots for codes 0 to 16; slots with no resize
     * meaning, such as HIT_NONE, stay null.
     */
    private static final Cursor[] m_cursors = new Cursor[17];
    static {
        m_cursors[HIT_W] = Cursor.getPredefinedCursor(Cursor.W_RESIZE_CURSOR);
        m_cursors[HIT_E] = Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR);
        m_cursors[HIT_N] = Cursor.getPredefinedCursor(Cursor.N_RESIZE_CURSOR);
        m_cursors[HIT_S] = Cursor.getPredefinedCursor(Cursor.S_RESIZE_CURSOR);
        m_cursors[HIT_NW] = Cursor.getPredefinedCursor(Cursor.NW_RESIZE_CURSOR);
        m_cursors[HIT_NE] = Cursor.getPredefinedCursor(Cursor.NE_RESIZE_CURSOR);
        m_cursors[HIT_SW] = Cursor.getPredefinedCursor(Cursor.SW_RESIZE_CURSOR);
        m_cursors[HIT_SE] = Cursor.getPredefinedCursor(Cursor.SE_RESIZE_CURSOR);
        m_cursors[HIT_INSIDE] = Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR);
    }

    /**
     * Only setComponent touches it; it hands the component on.
     */
    private RubberbandRectangle m_rubberRect = new RubberbandRectangle();
    /**
     * Starts with negative width and height until setBounds is called.
     */
    protected Rectangle m_rect = new Rectangle(-1,-1,-1,-1);
    protected int m_thickness = 0;

    public void setComponent(JComponent c) {
        m_rubberRect.setComponent(c);
    }

    /**
     * Normalizes a negative extent by moving the origin, e.g. x=10, width=-4 becomes x=6, width=4,
     * so after this call m_rect has non-negative size.
     */
    public void setBounds(int x,int y,int width,int height) {
        if (width<0) {
            x+=width;
            width=-width;
        }
        if (height<0) {
            y+=height;
            height=-height;
        }
        m_rect.x = x;
        m_rect.y = y;
        m_rect.width  = width;
        m_rect.height = height;
    }

    public void setBounds(Rectangle rect) {
        setBounds(rect.x, rect.y, rect.width, rect.height);
    }

    /**
     * Returns a copy, so changing the result does not move the tracked rectangle.
     */
    public Rectangle getBounds() {
        return new Rectangle(m_rect);
    }

    public void setEdgeThickness(int thickness) {
        m_thickness = thickness;
    }

    public int getEdgeThickness() {
        return m_thickness;
    }

    public int hitTest(int x, int y, Rectangle rect) {
        // Uses half the edge thickness as the band on each side of an edge; integer division turns
        // thickness 5 into offset 2.
        return hitTest(x,y,rect,getEdgeThickness()/2);
    }

    public static int hitTest(int x, int y, Rectangle rect, int offset) {
        int left   = rect.x;
        int right  = rect.x+rect.width;
        int top    = rect.y;
        int bottom = rect.y+rect.height;
        int outLeft   = left    - offset;
        int outRight  = right   + offset;
        int outTop    = top     - offset;
        int outBottom = bottom  + offset;
        // A point farther than offset beyond any side is a miss.
        if (x<outLeft || x>outRight || y<outTop || y>outBottom) {
            return RectTracker.HIT_NONE;
        }
        int hitCase = 0;
        // West is tested before east and north before south, so in a rectangle narrower than
        // 2*offset a point near both sides reports only west or north. With rect (0,0,100,50) and
        // offset 2, point (1,1) gives HIT_NW, (99,25) gives HIT_E and (50,25) falls through to the
        // interior test.
        if (x>=left-offset && x<=left+offset) {
            hitCase |= RectTracker.HIT_W;
        } else if (x>=right-offset && x<=right+offset) {
            hitCase |= RectTracker.HIT_E;
        }
        if (y>=top-offset && y<=top+offset) {
            hitCase |= RectTracker.HIT_N;
        } else if (y>=bottom-offset && y<=bottom+offset) {
            hitCase |= RectTracker.HIT_S;
        }
        // The interior counts only strictly between the edges and only when no edge band matched.
        if (hitCase==RectTracker.HIT_NONE && x>left && x<right && y>top && y<bottom) {
            hitCase = RectTracker.HIT_INSIDE;
        }
        return hitCase;
    }

    /**
     * Returns a point on the side opposite the grabbed one: the mirrored corner for corner hits,
     * and for single edges a corner on the far side, e.g. HIT_W gives the top-right corner.
     * HIT_INSIDE, HIT_NONE and other codes return null.
     */
    public static Point getAnchorPoint(Rectangle rect, int hitCase) {
        Point p = null;
        switch (hitCase) {
            case RectTracker.HIT_W:
            case RectTracker.HIT_SW: {
                p = new Point(rect.x+rect.width,rect.y);
                break;
            }
            case RectTracker.HIT_N:
            case RectTracker.HIT_NE: {
                p = new Point(rect.x,rect.y+rect.height);
                break;
            }
            case RectTracker.HIT_NW: {
                p = new Point(rect.x+rect.width,rect.y+rect.height);
                break;
            }
            case RectTracker.HIT_E:
            case RectTracker.HIT_S:
            case RectTracker.HIT_SE: {
                p = rect.getLocation();
                break;
            }
        }
        return p;
    }

    /**
     * Mutates and returns the given rectangle. Moving edges subtract the delta from the size and
     * snap the origin to the pointer, e.g. x=10, width=100 dragged west from 10 to 15 gives x=15,
     * width=95; dragging past the opposite edge leaves a negative size, which this method does not
     * normalize.
     */
    public static Rectangle resizeRectangle(int hitCase, Rectangle rect, Point lastPoint, Point point) {
        int dx = point.x - lastPoint.x;
        int dy = point.y - lastPoint.y;
        switch (hitCase) {
            case (RectTracker.HIT_W):
                rect.width  -= dx;
                rect.x      = point.x;
                break;
            case (RectTracker.HIT_E):
                rect.width  += dx;
                break;
            case (RectTracker.HIT_S):
                rect.height += dy;
                break;
            case (RectTracker.HIT_SW):
                rect.width  -= dx;
                rect.x      = point.x;
                rect.height += dy;
                break;
            case (RectTracker.HIT_SE):
                rect.height += dy;
                rect.width  += dx;
                break;
            case (RectTracker.HIT_N):
                rect.height -= dy;
                rect.y      = point.y;
                break;
            case (RectTracker.HIT_NW):
                rect.width  -= dx;
                rect.x      = point.x;
                rect.height -= dy;
                rect.y      = point.y;
                break;
            case (RectTracker.HIT_NE):
                rect.height -= dy;
                rect.y      = point.y;
                rect.width  += dx;
                break;
            // The interior moves the whole rectangle by the delta without changing its size.
            case (RectTracker.HIT_INSIDE):
                rect.x      += dx;
                rect.y      += dy;
                break;
            // HIT_NONE and unmapped codes leave the rectangle untouched.
            default:
                break;
        }
        return rect;
    }

    /**
     * Returns the cursor for the hit case
     * @param x the X position of the mouse
     * @param y the Y position of the mouse
     * @param rect the rectangle for the drawing region
     * @param offset the frame width of the rectangle for hit checking
     * @return the cursor
     */
    public static Cursor getCursor(int x, int y, Rectangle rect, int offset) {
        int hitCase = hitTest(x,y,rect,offset);
        return getCursor(hitCase);
    }

    /**
     * Returns the cursor for the hit case
     * @param x the X position of the mouse
     * @param y the Y position of the mouse
     * @param rect the rectangle for the drawing region
     * @return the cursor
     */
    public Cursor getCursor(int x, int y, Rectangle rect) {
        int hitCase = hitTest(x,y,rect);
        return getCursor(hitCase);
    }
    
    /**
     * Codes outside 0..16 raise an index exception that is caught and turned into null; in-range
     * codes without a cursor also give null.
     */
    public static Cursor getCursor(int hitCase) {
        try {
            return m_cursors[hitCase];
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Draws a rectangle
     *
     * @param edgeOffset the edge thickness or offset
     * @param rect the rectangle to draw
     * @param g the graphic context for drawing
     */
    public static void drawFrame(Graphics g, int edgeOffset, Rectangle rect) {
        if (g == null) {
            return;
        }
        int x = rect.x;
        int y = rect.y;
        int w = rect.width;
        int h = rect.height;
        // Works on local copies, so a negative size is drawn normalized without changing rect.
        if (w<0) {
            x+= w;
            w =-w;
        }
        if (h<0) {
            y+= h;
            h =-h;
        }
        // Offset 0 draws the outline itself; a positive offset instead draws that many outlines
        // growing outward by one pixel each, e.g. offset 2 draws at x-1,w+2 and x-2,w+4; a
        // negative offset draws nothing.
        if (edgeOffset==0) {
            g.drawRect(x,y,w,h);
        }
        for (int i=1; i<=edgeOffset; i++) {
            g.drawRect(x-i,y-i,w+2*i,h+2*i);
        }
    }

    public void drawFrame(Graphics g) {
        drawFrame(g, getEdgeThickness(), m_rect);
    }

    /**
     * Draws the handles of a rectangle
     *
     * @param g the graphic context for drawing
     * @param edgeThickness the size of the handles
     * @param rect the rectangle whose handles are drawn
     */
    public static void drawHandles(Graphics g, int edgeThickness, Rectangle rect) {
        drawHandles(g,edgeThickness,rect,0);
    }

    public static void drawHandles(Graphics g, int edgeThickness, Rectangle rect, int handlePosition) {
        if (g==null) {
            return;
        }
        int size = edgeThickness;
        int x1=0,y1=0,x2=0,y2=0,x3=0,y3=0;
        switch (handlePosition) {
            // Squares sit just outside the corners and centred on the side midpoints: for rect
            // (10,10,100,50) and size 4, x1=6, x2=6+52=58 and x3=110, so the top-middle square
            // spans 58 to 62 around the centre x 60.
            case (HANDLE_OUTSIDE):
                x1 = rect.x-size;
                y1 = rect.y-size;
                x2 = x1+(rect.width+size)/2;
                y2 = y1+(rect.height+size)/2;
                x3 = rect.x+rect.width;
                y3 = rect.y+rect.height;
                break;
            // Squares sit inside the corners, with the far ones pulled in by size.
            case (HANDLE_INSIDE):
                x1 = rect.x;
                y1 = rect.y;
                x2 = x1+(rect.width-size)/2;
                y2 = y1+(rect.height-size)/2;
                x3 = x1+rect.width-size;
                y3 = y1+rect.height-size;
                break;
            // HANDLE_OVER and unknown values draw nothing.
            default: return;
        }
        // Order: top-left, left-middle, bottom-left, bottom-middle, bottom-right, right-middle,
        // top-right, top-middle.
        g.drawRect(x1,y1,size,size);
        g.drawRect(x1,y2,size,size);
        g.drawRect(x1,y3,size,size);
        g.drawRect(x2,y3,size,size);
        g.drawRect(x3,y3,size,size);
        g.drawRect(x3,y2,size,size);
        g.drawRect(x3,y1,size,size);
        g.drawRect(x2,y1,size,size);
    }

    public void drawHandles(Graphics g) {
        // Uses the default placement, HANDLE_OUTSIDE.
        drawHandles(g,getEdgeThickness(),m_rect);
    }

}
