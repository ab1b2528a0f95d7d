/*
 * Mouse-driven rubber band: a press anchors, each drag stretches, and a release or click ends the
 * gesture, with all drawing in XOR mode against the component's background so that painting a
 * shape a second time erases it. Subclasses supply paintLast and paintCurrent for the previous and
 * current shapes. setComponent only detaches this object from the previous component; the caller
 * must register it as mouse and motion listener on the new one.
 */
package com.ralnoro.analytics.simulation.app.utility;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

public abstract class Rubberband implements MouseListener, MouseMotionListener {
    protected Point m_anchorPoint = new Point(0,0);
    protected Point m_currentPoint = new Point(0,0);
    protected Point m_lastPoint = new Point(0,0);
    private Component m_component;
    private boolean m_isFirstStretch = true;
    private boolean m_isActive = true;
    /**
     * When true the anchor is the centre of the rectangle rather than a corner.
     */
    private boolean m_isCentered = false;

    public Rubberband() {}

    public Rubberband(Component c) {
        setComponent(c);
    }

    public void setComponent(Component c) {
        if (m_component!=null) {
            m_component.removeMouseListener(this);
            m_component.removeMouseMotionListener(this);
        }
        m_component = c;
    }

    public Component getComponent() {
        return m_component;
    }

    public void setActive(boolean isActive) {
        m_isActive = isActive;
    }

    public boolean isActive() {
       return m_isActive;
    }

    public void setCentered(boolean isCentered) {
        m_isCentered = isCentered;
    }

    public boolean isCentered() {
        return m_isCentered;
    }

    public Point getAnchorPoint() {
        // Returns the live Point, so changes by the caller move the anchor.
        return m_anchorPoint;
    }

    public Point getLastPoint() {
        return m_lastPoint;
    }

    public Rectangle getBounds() {
        int x,y;
        if (!isCentered()) {
            x = m_anchorPoint.x;
            y = m_anchorPoint.y;
        } else {
            // Mirrors the current point through the anchor: anchor (50,50) and current (60,70)
            // give x=40, y=30 and the rectangle (40,30,20,40).
            x = 2*m_anchorPoint.x-m_currentPoint.x;
            y = 2*m_anchorPoint.y-m_currentPoint.y;
        }
        int width = Math.abs(m_currentPoint.x-x);
        int height = Math.abs(m_currentPoint.y-y);
        // Takes the smaller coordinate so the rectangle keeps a top-left origin and positive size
        // whichever way the pointer moved.
        if (x>m_currentPoint.x) {
            x=m_currentPoint.x;
        }
        if (y>m_currentPoint.y) {
            y=m_currentPoint.y;
        }
        return new Rectangle(x,y,width,height);
    }

    /**
     * Same computation as getBounds but from the previous point, which gives the shape that must
     * be redrawn to erase it.
     */
    protected Rectangle getLastBounds() {
        int x,y;
        if (!isCentered()) {
            x = m_anchorPoint.x;
            y = m_anchorPoint.y;
        } else {
            x= 2*m_anchorPoint.x-m_lastPoint.x;
            y= 2*m_anchorPoint.y-m_lastPoint.y;
        }
        int width = Math.abs(m_lastPoint.x-x);
        int height = Math.abs(m_lastPoint.y-y);
        if (x>m_lastPoint.x) {
            x=m_lastPoint.x;
        }
        if (y>m_lastPoint.y) {
            y=m_lastPoint.y;
        }
        return new Rectangle(x,y,width,height);
    }

    protected void setFirstStretch(boolean flag) {
        m_isFirstStretch = flag;
    }

    protected boolean isFirstStretch() {
        return m_isFirstStretch;
    }

    public abstract void paintLast(Graphics g);

    public abstract void paintCurrent(Graphics g);

    /**
     * Collapses last and current onto the anchor and re-arms the first-stretch flag, so the next
     * drag does not erase a shape never drawn.
     */
    public void anchorAt(Point p) {
        setFirstStretch(true);
        m_anchorPoint.x = p.x;
        m_anchorPoint.y = p.y;
        m_lastPoint.x = m_currentPoint.x = m_anchorPoint.x;
        m_lastPoint.y = m_currentPoint.y = m_anchorPoint.y;
    }

    public void stretchTo(Point p) {
        m_lastPoint.x = m_currentPoint.x;
        m_lastPoint.y = m_currentPoint.y;
        m_currentPoint.x = p.x;
        m_currentPoint.y = p.y;
        // Needs a component set; when getGraphics returns null the points still advance but
        // nothing is drawn.
        Graphics g = m_component.getGraphics();
        if (g!=null) {
            try {
                g.setXORMode(m_component.getBackground());
                // Painting the last shape in XOR erases it before the current one is drawn; the
                // first stretch has nothing to erase.
                if (isFirstStretch()) {
                    setFirstStretch(false);
                } else {
                    paintLast(g);
                }
                paintCurrent(g);
            } finally {
                g.dispose();
            }
        }
    }

    /**
     * Moves only the last point, then XOR-paints the last shape, which erases the band when the
     * end point matches the last drag position.
     */
    public void endAt(Point p) {
        m_lastPoint.x = p.x;
        m_lastPoint.y = p.y;
        Graphics g = m_component.getGraphics();
        if (g!=null) {
            try {
                g.setXORMode(m_component.getBackground());
                paintLast(g);
            } finally {
                g.dispose();
            }
        }
    }

    public void mouseEntered(MouseEvent e) {}

    public void mouseExited(MouseEvent e) {}

    public void mousePressed(MouseEvent e) {
        if (isActive()) {
            anchorAt(e.getPoint());
        }
    }

    /**
     * Click and release both route to endAt.
     */
    public void mouseClicked(MouseEvent e) {
        if (isActive()) {
            endAt(e.getPoint());
        }
    }

    public void mouseReleased(MouseEvent e) {
        if (isActive()) {
            endAt(e.getPoint());
        }
    }

    public void mouseMoved(MouseEvent e) {}

    public void mouseDragged(MouseEvent e) {
        if (isActive()) {
            stretchTo(e.getPoint());
        }
    }
}
