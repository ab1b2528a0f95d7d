/*
 * Keeps presentation state for a wrapped Vertex: two bounds rectangles, one for the collapsed and
 * one for the expanded view, with _bounds always pointing at the one matching the collapsed flag.
 * setCollapsed swaps that pointer, and setBounds/getBounds act on whichever rectangle is active,
 * alongside mouse-over, viewer-visibility and image-path flags.
 */
package com.ralnoro.analytics.simulation.app.visual;

import com.ralnoro.analytics.simulation.graph.Vertex;

import java.awt.Image;
import java.awt.geom.Rectangle2D;

/**
 * Our vertex decorator. It keeps presentation information for the underlying vertex.
 */
public class VisualVertex implements VisualObject {

    // Our underlying vertex
    private Vertex _vertex;

    private Rectangle2D _boundsCollapsed = new Rectangle2D.Double(0,0,33,33);
    private Rectangle2D _boundsExpanded = new Rectangle2D.Double(0,0,33,33);
    /**
     * An alias, not a copy; it starts at the expanded rectangle because _isCollapsed starts false.
     */
    private Rectangle2D _bounds = _boundsExpanded;
    
    // Whether the user has a mouse over this object
    private boolean _isHeated = false;
    // Whether this node is currently shown by the viewer
    private boolean _isViewerVisible = true;
    private boolean _isCollapsed = false;
    private String _imagePath;
    private Image _Image;

    /**
     * Creates a decorator for the given vertex.
     *
     * @param decorated The vertex to decorate with graphical information.
     */
    public VisualVertex(Vertex decorated) {
        _vertex = decorated;
    }

    /**
     * Returns the decorated vertex.
     *
     * @return The decorated object.
     */
    public Vertex  getDecorated() {
        return _vertex;
    }

    /**
     * Writes into the active rectangle in place, so this also changes the collapsed or expanded
     * bounds, whichever is current.
     */
    public void setBounds(double x, double y, double width, double height) {
        _bounds.setRect(x, y, width, height);
    }
    @Override
    public void setBounds(Rectangle2D bounds) {
        _bounds.setRect(bounds);
    }
    @Override
    public Rectangle2D getBounds() {
        // Returns the live rectangle, so a caller that mutates it moves or resizes this vertex
        // directly.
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
        // Swaps the alias only on a real change; calling with the current state leaves the pointer
        // as is, which keeps _bounds and _isCollapsed in step.
        if (isCollapsed() != isCollapsed) {
            _bounds = isCollapsed ? _boundsCollapsed : _boundsExpanded;
        }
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

    public void setImagePath(String filePath) {
        // A blank or whitespace-only path such as "  " is stored as null, so getImagePath returns
        // either null or a non-blank string.
        if (filePath != null && filePath.trim().length() == 0) {
            filePath = null;
        }
        _imagePath = filePath;
    }

    public String getImagePath() {
        return _imagePath;
    }
}
