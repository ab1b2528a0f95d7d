package com.ralnoro.analytics.simulation.app.visual;

import com.ralnoro.analytics.simulation.app.utility.GraphicsUtilities;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;

import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * This class provides a mechanism for simple user-manipulation of an angle using the
 * mouse. The angle is picked by pressing or dragging the left mouse button around
 * the center of the panel.
 *
 */

@SuppressWarnings({ "serial", "unused" })

class AnglePicker extends JPanel {
    /** Whether the user is currently adjusting the angle via the mouse. */
    protected boolean m_isAdjusting = false;
    /** Current angle in radians. */
    protected double  m_angle       = 0.0;
    /** Support for change notification. */
    protected ChangeListener m_listener;

    // Gap between the border and the dial on every side.
    protected int m_margin   = 10;
    // Half of the dial's preferred inner size. Without insets the preferred size is 2*61 + 2*10 =
    // 142 pixels square.
    protected int m_minWidth = 61;

    /**
     * Create a new angle adjuster. It is initialized using the following parameters:
     * <ul>
     *   <li>Angle  (0 degrees)</li>
     *   <li>Border (Etched)</li>
     * </ul>
     */
    public AnglePicker() {
        setBorder(new EtchedBorder());

        addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                // Only button 1 starts adjusting, but releasing any button ends it.
                if ( (e.getModifiers()&InputEvent.BUTTON1_MASK) != 0 ) {
                    m_isAdjusting = true;
                    setAngle(findAngleAtPoint(e.getPoint()));
                }
            }

            public void mouseReleased(MouseEvent e) {
                m_isAdjusting = false;
            }
        });

        addMouseMotionListener(new MouseMotionAdapter() {
            public void mouseDragged(MouseEvent e) {
                if ( m_isAdjusting ) {
                    setAngle(findAngleAtPoint(e.getPoint()));
                }
            }
        });
    }

    /**
     * Update the current angle.
     *
     * @param angle Angle in radians
     * @see   java.lang.Math#toRadians
     */
    public void setAngle(double angle) {
        // Changes smaller than 1e-5 radians are ignored, so there is no repaint or event for them.
        if ( Math.abs(angle - m_angle) < .00001 ) {
            return;
        }

        m_angle = angle;
        repaint();

        fireAngleChanged();
    }

    /**
     * Retrieve the current angle.
     *
     * @return The angle.
     */
    public double getAngle() {
        return m_angle;
    }

    public Dimension getPreferredSize() {
        Insets insets = getInsets();
        return new Dimension(insets.left+insets.right +2*m_minWidth + 2*m_margin,
                             insets.top +insets.bottom+2*m_minWidth + 2*m_margin);
    }

    public Dimension getMinimumSize() {
        return getPreferredSize();
    }

    public Dimension getMaximumSize() {
        return getPreferredSize();
    }


    /**
     * Register for changes to the current angle.
     */
    public void addAngleChangeListener(ChangeListener l) {
        // Only one listener is held, and adding another replaces it.
        m_listener = l;
    }

    /**
     * Remove the listener for the current angle.
     */
    public void removeAngleChangeListener(ChangeListener l) {
        // The listener is cleared only if it is the same instance.
        if ( m_listener == l ) {
            m_listener = null;
        }
    }

    /**
     * Compute the angle. The angle position represents the position of the mouse when
     * clicked, measured counter-clockwise around the circle center.
     *
     * @param  p Mouse point when clicked.
     * @return double Angle in radians of the mouse point around the circle center.
     *                The current angle is kept if the point is the center.
     */
    protected double findAngleAtPoint(Point p) {
        double angle = 0.0;

        Point  center = findCircleCenter();
        int    vx = p.x - center.x;
        int    vy = p.y - center.y;
        int    d2 = vx*vx + vy*vy;
        if ( d2 == 0 ) {
            angle = m_angle;
        } else {
            // vy is negated because screen y grows downward, so a point straight above gives pi/2.
            // asin gives values from -pi/2 to pi/2.
            angle = Math.asin((-vy)/Math.sqrt(d2));
        }

        // Points left of centre are mirrored, e.g. (-10,0) gives pi. The full range is -pi/2 up to
        // 3pi/2.
        if ( vx < 0 ) {
            angle = Math.PI - angle;
        }

        return angle;
    }

    /**
     * Get center of circular component based on the insets and margin.
     *
     * @return Point Center of the circular component.
     */
    protected Point findCircleCenter() {
        Insets insets = getInsets();
        // The centre is taken from the area inside the insets and margin, the same as
        // paintComponent uses.
        int    height = getHeight() - insets.top - insets.bottom - 2*m_margin;
        int    width  = getWidth()  - insets.left - insets.right  - 2*m_margin;

        return new Point(insets.left+m_margin+width/2,insets.top+m_margin+height/2);
    }

    /**
     * Paint this component on the graphics context.
     *
     * @param g Graphics context on which to paint this component.
     * @see   javax.swing.JComponent#paintComponent
     */
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);

        Insets insets = getInsets();
        int  height = getHeight() - insets.top  - insets.bottom - 2*m_margin;
        int  width  = getWidth()  - insets.left - insets.right  - 2*m_margin;

        Graphics2D g2 = (Graphics2D)g;
        g2.setColor(Color.red);

        int rd = 3;
        int[] xs = { -rd,  0, rd,  0 };
        int[] ys = {   0, rd,  0,-rd };
        // The marks sit on a radius of half the smaller inner side, and each shape starts on the
        // +x axis at that radius.
        int  r = Math.min(width,height)/2;
        for ( int i = 0; i < 4 ; ++i ) {
            xs[i] += r;
        }
        Polygon diamond = new Polygon(xs,ys,4);
        Rectangle  dot = new Rectangle(-1+r,-1,3,3);

        AffineTransform  oldXfrom = g2.getTransform();
        AffineTransform  shift    = new AffineTransform();
        Point    center = findCircleCenter();
        g2.translate(center.x,center.y);
        // Keeps the transform with its origin at the dial centre, so each group of marks starts
        // from the same place.
        shift = g2.getTransform();

        // A rotation of pi/2 plus steps of -45 degrees places 8 diamonds. There are 9 passes, so
        // the last one lands on the first.
        g2.rotate(Math.PI/2);
        int numMarks = 8;
        for ( int i = 0 ; i <= numMarks ; ++i ) {
            g2.fill(diamond);
            g2.draw(diamond);
            g2.rotate(-2.0*Math.PI/numMarks);
        }

        g2.setTransform(shift);

        g2.rotate(Math.PI/2);
        numMarks = 24;
        // 24 dots, one every 15 degrees.
        for ( int i = 0 ; i < numMarks ; ++i ) {
            g2.fill(dot);
            g2.rotate(-2.0*Math.PI/numMarks);
        }

        // The pointer is shortened by 6 pixels so that it ends inside the diamonds.
        r -= (rd+3);

        double  x1 = Math.cos(m_angle)*r;
        // Negated so that positive angles point up on screen.
        double	y1 = -Math.sin(m_angle)*r;
        double	x2 = x1/2;
        double	y2 = y1/2;

        // The label is truncated toward zero, e.g. 0.7854 radians shows as 45.
        Integer	angleInteger = new Integer((int)(180.0*m_angle/Math.PI));
        char degreeSymbol = '\u00b0';
        String	angleText = " " + angleInteger.toString() + degreeSymbol + " ";

        g2.setTransform(shift);
        g2.setColor(Color.blue);
        g2.fillRect(-1,-1,3,3);
        FontRenderContext frc = g2.getFontRenderContext();
        g2.drawLine(0,0,(int)x1,(int)y1);
        Rectangle2D bounds = GraphicsUtilities.getStringBounds(g2,frc,angleText,0.5,0.5);
        // The text box is moved to the middle of the pointer.
        bounds.setRect(bounds.getX()+x2,bounds.getY()+y2,bounds.getWidth(),bounds.getHeight());

        // The background patch is rotated about the pointer midpoint to match the text. The steps
        // after the fill undo it in reverse order.
        g2.translate(x2,y2);
        g2.rotate(-m_angle);
        g2.translate(-x2,-y2);
        g2.setColor(getBackground());
        g2.fill(bounds);
        g2.translate(x2,y2);
        g2.rotate(m_angle);
        g2.translate(-x2,-y2);

        g2.setColor(Color.blue);
        GraphicsUtilities.drawString(g2,frc,angleText,x2,y2,0.5,0.5,-m_angle);

        // The caller's transform is restored so that later painting is not shifted.
        g2.setTransform(oldXfrom);
    }

    /**
     * Notify all change listeners that an angle event has occurred.
     *
     * @see   javax.swing.event.ChangeEvent
     */
    protected void fireAngleChanged() {
        if ( m_listener != null ) {
            // A new event is created for each change and goes to the single listener, if one is
            // set.
            m_listener.stateChanged(new ChangeEvent(this));
        }
    }
}
