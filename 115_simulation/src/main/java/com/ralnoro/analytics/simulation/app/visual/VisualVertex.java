/*
 * Wraps a graph Vertex with display state: a current bounds rectangle, separate collapsed and
 * expanded rectangles, and heated, viewer-visible and collapsed flags. The current bounds field
 * points at one of the two stored rectangles rather than holding its own copy. So setBounds writes
 * into whichever rectangle is active, and setCollapsed switches which one that is.
 */
package com.ralnoro.analytics.simulation.app.visual;

import com.ralnoro.analytics.simulation.graph.Vertex;

import java.awt.geom.Rectangle2D;

public class VisualVertex
    implements VisualObject
{
    private Vertex _vertex;
    private Rectangle2D _boundsCollapsed = new Rectangle2D.Double(0, 0, 33, 33);
    private Rectangle2D _boundsExpanded = new Rectangle2D.Double(0, 0, 33, 33);
    /**
     * Starts as the very same object as _boundsExpanded, so until the vertex is collapsed,
     * setBounds and setExpandedBounds change one shared rectangle.
     */
    private Rectangle2D _bounds = _boundsExpanded;
    private boolean _isHeated = false;
    private boolean _isViewerVisible = true;
    private boolean _isCollapsed = false;
    
    public VisualVertex(Vertex decorated) {
        _vertex = decorated;
    }
    
    public Vertex getDecorated() {
        return _vertex;
    }

    public void setBounds(double x, double y, double width, double height) {
        // setRect changes the active rectangle in place, so a rectangle obtained earlier from
        // getBounds shows the new values too.
        _bounds.setRect(x, y, width, height);
    }
    
    @Override
    public void setBounds(Rectangle2D bounds) {
        _bounds.setRect(bounds);
    }

    @Override
    public Rectangle2D getBounds() {
        return _bounds;
    }

    public void setCollapsedBounds(double x, double y, double width, double height) {
        _boundsCollapsed.setRect(x, y, width, height);
    }
    
    public void setCollapsedBounds(Rectangle2D bounds) {
        _boundsCollapsed.setRect(bounds);
    }

    public Rectangle2D getCollapsedBounds() {
        return _boundsCollapsed;
    }
    
    public void setExpandedBounds(double x, double y, double width, double height) {
        _boundsExpanded.setRect(x, y, width, height);
    }

    public void setExpandedBounds(Rectangle2D bounds) {
        _boundsExpanded.setRect(bounds);
    }

    public Rectangle2D getExpandedBounds() {
        return _boundsExpanded;
    }
    
    @Override
    public void setHeated(boolean value) {
        _isHeated = value;
    }
    
    @Override
    public boolean isHeated() {
        return _isHeated;
    }
    
    public void setCollapsed(boolean isCollapsed) {
        // The active rectangle is switched only when the flag actually changes. Collapsing points
        // _bounds at the collapsed rectangle and expanding points it back at the expanded one;
        // later setBounds calls then edit that rectangle.
        if ( isCollapsed() != isCollapsed)
            _bounds = isCollapsed ? _boundsCollapsed : _boundsExpanded;
        _isCollapsed = isCollapsed;
    }
    
    public boolean isCollapsed() {
        return _isCollapsed;
    }

    public void setViewerVisible(boolean value) {
        _isViewerVisible = value;
    }
    
    public boolean isViewerVisible() {
        return _isViewerVisible;
    }
}
