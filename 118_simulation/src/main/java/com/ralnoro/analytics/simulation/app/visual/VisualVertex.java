/*
 * Holds the on-screen state of a graph vertex: its bounds, a heated flag, a viewer-visible flag
 * and whether it is collapsed. Two rectangles store the collapsed and expanded bounds, and _bounds
 * points at one of them, so setBounds edits whichever the current state selects and getBounds
 * returns that live object rather than a copy.
 */
package com.ralnoro.analytics.simulation.app.visual;

import com.ralnoro.analytics.simulation.graph.Vertex;

import java.awt.geom.Rectangle2D;

public class VisualVertex implements VisualObject
{
	private Vertex _vertex;
	private Rectangle2D _boundsCollapsed = new Rectangle2D.Double(0,0, 33, 33);
	private Rectangle2D _boundsExpanded = new Rectangle2D.Double(0,0, 33, 33);
	/**
	 * An alias, not a third rectangle; it starts on the expanded one because the vertex starts
	 * expanded.
	 */
	private Rectangle2D _bounds = _boundsExpanded;
	private boolean _isHeated = false;
	private boolean _isViewerVisible = true;
	private boolean _isCollapsed = false;

	public VisualVertex(Vertex decorated)
	{
		_vertex = decorated;
	}
	
	public Vertex getDecorated()
	{
		return _vertex;
	}

	public void setBounds(double x, double y, double width, double height)
	{
		// Writes into the rectangle for the current state, leaving the other state's bounds
		// unchanged.
		_bounds.setRect(x, y, width, height);
	}

	public void setBounds(Rectangle2D bounds)
	{
		_bounds.setRect(bounds);
	}

	public Rectangle2D getBounds()
	{
		// Returns the stored rectangle itself, so a caller changing it moves the vertex.
		return _bounds;
	}

	public void setCollapsedBounds(double x, double y, double width, double height)
	{
		_boundsCollapsed.setRect(x, y, width, height);
	}

	public void setCollapsedBounds(Rectangle2D bounds)
	{
		_boundsCollapsed.setRect(bounds);
	}

	public Rectangle2D getCollapsedBounds()
	{
		return _boundsCollapsed;
	}

	public void setExpandedBounds(double x, double y, double width, double height)
	{
		_boundsExpanded.setRect(x, y, width, height);
	}

	public void setExpandedBounds(Rectangle2D bounds)
	{
		_boundsExpanded.setRect(bounds);
	}

	public Rectangle2D getExpandedBounds()
	{
		return _boundsExpanded;
	}

	public void setHeated(boolean value)
	{
		_isHeated = value;
	}

	public boolean isHeated()
	{
		return _isHeated;
	}

	/**
	 * Set the state of block: true is collapsed, false is expanded
	 * @param isCollapsed true to collapse, false to expand
	 */
	public void setCollapsed(boolean isCollapsed)
	{
		// Switches the alias only on a real state change; collapsing an expanded vertex makes
		// getBounds return the collapsed rectangle, 33 by 33 at the origin until set.
		if( isCollapsed() != isCollapsed )
			_bounds = ( isCollapsed ) ? _boundsCollapsed : _boundsExpanded;
		_isCollapsed = isCollapsed;
	}

	/**
	 * Return true if the block is collapsed
	 * 
	 * @return true if collapsed, false if expanded
	 */
	public boolean isCollapsed()
	{
		return _isCollapsed;
	}

	public void setViewerVisible(boolean value)
	{
		_isViewerVisible = value;
	}

	public boolean isViewerVisible()
	{
		return _isViewerVisible;
	}

};
