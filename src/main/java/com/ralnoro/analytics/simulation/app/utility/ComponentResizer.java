/*
 * Lets the user resize a component by dragging its edges: a press hit-tests the target's bounds in
 * parent coordinates with RectTracker, each drag feeds the mouse delta to
 * RectTracker.resizeRectangle and applies the result with setBounds, and a release ends the drag.
 * Presses in the interior or outside the edge band start nothing, so the component is resized but
 * not moved.
 */
package com.ralnoro.analytics.simulation.app.utility;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;

public class ComponentResizer extends MouseInputAdapter {
    private Component m_target;
    private Rectangle m_rect = new Rectangle();
    private int m_hitCase;
    private Point m_currentPoint = new Point(0,0);
    private Point m_lastPoint = new Point(0,0);
    protected RectTracker m_tracker = new RectTracker();
    protected Cursor m_currentCursor = Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);
    protected boolean m_isDragging;

    public ComponentResizer() {
        // mousePressed passes this full thickness as hit offset, so the band reaches 5 pixels to
        // either side of each edge.
        m_tracker.setEdgeThickness(5);
    }

    public ComponentResizer(Component target) {
        this();
        setTarget(target);
    }

    public void setTarget(Component target) {
        m_target = target;
    }

    public Component getTarget() {
        return m_target;
    }

    public Cursor getCursor() {
        return m_currentCursor;
    }

    // Convenience Method

    public static void addResizerTo(Component c) {
        ComponentResizer resizer = new ComponentResizer(c);
        c.addMouseListener(resizer);
        c.addMouseMotionListener(resizer);
        Component p = c.getParent();
        if (p!=null) {
            p.addMouseListener(resizer);
            p.addMouseMotionListener(resizer);
        }
    }

    // Implementation

    protected void setDragging(boolean isOn) {
        m_isDragging = isOn;
    }

    protected boolean isDragging() {
        return m_isDragging;
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        m_currentCursor = Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);
        // Cleared here; mousePressed sets it again before isDragging lets a drag use it.
        m_currentPoint = null;
        setDragging(false);
    }

    @Override
    public void mousePressed(MouseEvent e) {
        Component target = getTarget();
        if (target==null || target.getParent()==null) {
            return;
        }
        int x = target.getWidth();
        x = target.getHeight();
        x = target.getX();
        x = target.getY();
        m_rect.setBounds(target.getBounds());
        int offset = m_tracker.getEdgeThickness();
        Point p = SwingUtilities.convertPoint((Component)e.getSource(), e.getPoint(), target.getParent());
        m_hitCase = RectTracker.hitTest(p.x,p.y,m_rect,offset);
        if (m_hitCase==RectTracker.HIT_NONE || m_hitCase==RectTracker.HIT_INSIDE) {
            return;
        }
        setDragging(true);
        m_currentCursor = RectTracker.getCursor(m_hitCase);
        m_currentPoint = p;
    }

    @Override
    public void mouseDragged(MouseEvent e) {
        if (!isDragging()) {
            return;
        }
        Component target = getTarget();
        if (target==null || target.getParent()==null) {
            return;
        }
        m_lastPoint = m_currentPoint;
        m_currentPoint = SwingUtilities.convertPoint((Component)e.getSource(), e.getPoint(), target.getParent());
        int w = m_rect.width;
        int h = m_rect.height;
        // m_rect keeps any negative size from resizeRectangle across drags, so dragging an edge
        // back over the opposite one continues smoothly, and only the normalized values go to the
        // target. Example: x=10, width=20 with the west edge dragged from 10 to 40 gives width -10
        // and x=40, so the target gets x=30, width 10.
        m_rect = RectTracker.resizeRectangle(m_hitCase,m_rect,m_lastPoint,m_currentPoint);
        boolean toValidate = w!=m_rect.width || h!=m_rect.height;
        w = Math.abs(m_rect.width);
        h = Math.abs(m_rect.height);
        int x = (m_rect.width  > 0) ? m_rect.x : m_rect.x + m_rect.width;
        int y = (m_rect.height > 0) ? m_rect.y : m_rect.y + m_rect.height;
        target.setBounds(x,y,w,h);
        // Validation runs only when the size changed, not when just the origin moved.
        if (toValidate) {
            target.validate();
        }
    }
}
