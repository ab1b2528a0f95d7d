package com.ralnoro.analytics.simulation.app.utility;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

/**
 * ---------------------------------------------------------------------------
 * The <b>Rubberband</b> class is an abstract base class that defines an object
 * representing a rubberband selection utility, much like rubberband drawing 
 * in a paint program.  This class is an abstract class that does not choose
 * how to paint the rubberband, that is the job of subclasses.  Concrete
 * subclasses of this abstract class provide the implementation for painting
 * the rubberband shapes onto the component's graphics, which is set to XOR
 * mode while the rubberband is stretched.
 *
 * This class simply provides the basic mouse anchoring, processing of mouse
 * event data, and schedhuling of rubberband painting through abstract 
 * methods that subclasses implement.
 *
 * This rubberband keeps track of it's anchor point, and the current and last
 * points, from which it determines it's show shape. It determines X,Y location
 * and width and height from these points according to a mode flag that indicates
 * whether the last point is stretched relative to the top-left anchor point,
 * or reative to some other symmetrically opposite point from the anchor point.
 * If rubberband is originated from very first point, and stretched to last point
 * the first method must be used.  If rubberband is centered at the anchor point
 * and stetched to other last controlling point, the second method must be used.
 * so pick the method of rubberbanding that best suits your needs.
 *
 * Create this rubberband object and add it our Rubberband as a MouseListener
 * on your compoenent, otherwise you won't get any rubberbanding functionality
 * and the Rubberband itself won't do anything.
 *
 *
 * *---------------------------------------------------------------------------
 * *
 * *
 * * // Create Rubberband (should be subclass)
 * * Rubberband rband = new Rubberband(component);
 * *
 * * // Attach rubberband to component by adding the rband
 * * // to the component as a MouseListener
 * * component.addMouseListener(rband);
 * * component.addMouseMotionListener(rband);
 * *
 * * // Use this rubberband for geometric selction  
 * *
 * * // Remove rubberband from component before throwing
 * * // away the rubberband
 * * component.removeMouseListener(rband);
 * * component.removeMouseMotionListener(rband);
 * *
 * * // now rband is done (gc will get it)
 * *
 * *---------------------------------------------------------------------------
 */
public abstract class Rubberband implements MouseListener, MouseMotionListener
{
	//------------------------------------------------------------------------
	// Data Members
	//------------------------------------------------------------------------
	private Component	m_component;				// parent compoennt that rubberband is attached to

	/**
	 * Within this class the three points are only mutated in place and never replaced. Callers of
	 * getAnchorPoint and getLastPoint therefore hold live references that change as the mouse
	 * moves.
	 */
	protected Point			m_anchorPoint	= new Point(0,0);	// initial point of action
	protected Point			m_currentPoint	= new Point(0,0);	// current user action point
	protected Point			m_lastPoint		= new Point(0,0);	// last user action point (for painting)

	/**
	 * True until the first stretch after anchoring, because that stretch has no earlier XOR shape
	 * to erase.
	 */
	private boolean		m_isFirstStretch	= true;	// flag for painting logic
	/**
	 * Active by default. When false, the mouse handlers ignore every event.
	 */
	private boolean		m_isActive				= true;	// the rubberband is active
	private boolean		m_isCentered			= false;// rubberband shape centered or stretched at last point

	//------------------------------------------------------------------------
	// Constructor(s)
	//------------------------------------------------------------------------
	/**
	 * Default Ctor
	 */
	public Rubberband()
	{
	}

	/**
	 * Ctor
	 */
	public Rubberband(Component c)
	{
		// set parent component (listeners must be added by the caller)
		setComponent(c);
	}

	//------------------------------------------------------------------------
	// Set/Get methods
	//------------------------------------------------------------------------

	// Replaces the parent component, detaching this rubberband's
	// listeners from the previous one.
	public void setComponent(Component c)
	{
		// Only detaches from the old component. The caller must still add this object as both
		// mouse and motion listener on the new one.
		if (m_component != null)
		{
			m_component.removeMouseListener(this);
			m_component.removeMouseMotionListener(this);
		}

		m_component = c;
	}
	public Component getComponent()
	{
		return m_component;
	}

	public void setActive(boolean isActive)
	{
		m_isActive = isActive;
	}
	public boolean isActive()
	{
		return m_isActive;	
	}

	public void setCentered(boolean isCentered)
	{
		m_isCentered = isCentered;
	}
	public boolean isCentered()
	{
		return m_isCentered;
	}

	 public Point getAnchorPoint() 
	 { 
		return m_anchorPoint; 
	}

	//
	// Return the last point.
	//
     public Point getLastPoint()
     {
         return m_lastPoint;
     }

	/**
	 * Get the bounds of the current rubberband rectangle
	 *  according to the rubber band method in effect.
	 *  
	 * @return Rectangle
	 */
	public Rectangle getBounds()
	{
		int	x;
		int	y;

		if (!isCentered())
		{
			x = m_anchorPoint.x;
			y = m_anchorPoint.y;
		}
		else
		{
			// In centered mode the anchor is the middle, so the opposite corner is the current
			// point reflected through it. E.g. anchor (10,10) and current (15,18) give the corner
			// (5,2) and the rectangle (5,2,10,16).
			x	= 2 * m_anchorPoint.x - m_currentPoint.x;
			y	= 2 * m_anchorPoint.y - m_currentPoint.y;
		}

		// Absolute sizes, plus moving x and y to the smaller coordinate, keep the size positive
		// when dragging up or left. E.g. anchor (50,40) and current (30,10) give (30,10,20,30).
		int	width		= Math.abs(m_currentPoint.x - x); 
		int	height	= Math.abs(m_currentPoint.y - y);

		if (x > m_currentPoint.x)
			x  = m_currentPoint.x;
		if (y > m_currentPoint.y)
			y  = m_currentPoint.y;

		return new Rectangle(x, y, width, height);
	}

	/**
	 * Get the bounds of the previous rubberband rectangle
	 *  (of last point user moved to)
	 * @return Rectangle
	 */
	protected Rectangle getLastBounds()
	{
		int	x;
		int	y;

		if (!isCentered())
		{
			x = m_anchorPoint.x;
			y = m_anchorPoint.y;
		}
		else
		{
			// Same computation as getBounds, but from the last point, i.e. the shape of the
			// previous stretch.
			x	= 2 * m_anchorPoint.x - m_lastPoint.x;
			y	= 2 * m_anchorPoint.y - m_lastPoint.y;
		}

		int	width		= Math.abs(m_lastPoint.x - x); 
		int	height	= Math.abs(m_lastPoint.y - y);

		if (x > m_lastPoint.x)
			x  = m_lastPoint.x;
		if (y > m_lastPoint.y)
			y  = m_lastPoint.y;

		return new Rectangle(x, y, width, height);
	}

	//
	// Flag whether the next stretch is the first one since anchoring
	//
	protected void setFirstStretch(boolean flag)
	{
		m_isFirstStretch = flag;
	}
	protected boolean isFirstStretch()
	{
		return m_isFirstStretch;
	}

	//------------------------------------------------------------------------
	// Drawing methods
	//------------------------------------------------------------------------
	public abstract void paintLast(Graphics g);
	public abstract void paintCurrent(Graphics g);

	//------------------------------------------------------------------------
	// Mouse Handling
	//------------------------------------------------------------------------

	//
	// Initialize rubberband start point and set first stretch flag
	//
	public void anchorAt(Point p)
	{
		setFirstStretch(true);

		m_anchorPoint.x	= p.x;
		m_anchorPoint.y	= p.y;

		// Collapsing current and last onto the anchor gives both bounds zero size until the first
		// drag.
		m_currentPoint.x	= m_lastPoint.x = m_anchorPoint.x;
		m_currentPoint.y	= m_lastPoint.y = m_anchorPoint.y;
	}

	//
	// User drag new point, setup current point and request painting
	//
	public void stretchTo(Point p)
	{
		// Current is copied to last before it is updated, so paintLast sees the previous shape and
		// paintCurrent the new one.
		m_lastPoint.x		= m_currentPoint.x;
		m_lastPoint.y		= m_currentPoint.y;
		m_currentPoint.x	= p.x;
		m_currentPoint.y	= p.y;

		// getGraphics returns null when the component is not displayable. The points are still
		// updated, but nothing is painted.
		Graphics g = m_component.getGraphics();
		if (g != null)
		{
			try
			{
				// With XOR against the background, drawing the same shape twice restores the
				// pixels. That is how paintLast erases the previous outline.
				g.setXORMode(m_component.getBackground());
				// On the first stretch nothing has been drawn yet, so an erase pass would leave a
				// stray outline instead.
				if (isFirstStretch())
				{
					setFirstStretch(false);
				}
				else
				{
					paintLast(g);
				}

				paintCurrent(g);
			}
			finally
			{
				// Graphics from getGraphics must be disposed, and finally does so even if a
				// subclass paint method throws.
				g.dispose();
			}
		}
	}

	//
	// User finished drawing, set last point and request painting
	public void endAt(Point p)
	{
		// The release point normally equals the current point. If paintLast draws getLastBounds,
		// it therefore XORs over the shape last drawn and removes it from the screen.
		m_lastPoint.x		= p.x;
		m_lastPoint.y		= p.y;

		Graphics g = m_component.getGraphics();
		if (g != null)
		{
			try
			{
				g.setXORMode(m_component.getBackground());
				paintLast(g);
			}
			finally
			{
				g.dispose();
			}
		}
	}

	//------------------------------------------------------------------------
	// Mouse Listener Interface
	//------------------------------------------------------------------------

	// Invoked when the mouse enters a component.
	public void mouseEntered(MouseEvent e)
	{
	}

	// Invoked when the mouse exits a component.
	public void mouseExited(MouseEvent e)
	{
	}

	// Invoked when a mouse button has been pressed on a component.
	public void mousePressed(MouseEvent e)
	{
		if (isActive())
		{
			anchorAt(e.getPoint());
		}
	}

	// Invoked when the mouse button has been clicked (wa pressed and  released) on a component.
	public void mouseClicked(MouseEvent e)
	{
		if (isActive())
		{
			endAt(e.getPoint());
		}
	}

	// Invoked when the mouse button has been released on a component.
	public void mouseReleased(MouseEvent e)
	{
		if (isActive())
		{
			endAt(e.getPoint());
		}
	}

	//------------------------------------------------------------------------
	// Mouse Motion Listener Interface
	//------------------------------------------------------------------------

	// Invoked when the mouse is moved on a component with no buttons pressed.
	public void mouseMoved(MouseEvent e)
	{
	}

	// Invoked when a mouse button is pressed on a component and then dragged.
	public void mouseDragged(MouseEvent e)
	{
		if (isActive())
		{
			// Each drag erases the previous shape and draws the new one through stretchTo.
			stretchTo(e.getPoint());
		}
	}
}
