package com.ralnoro.analytics.simulation.app.visual;

import com.ralnoro.analytics.simulation.block.InPort;
import com.ralnoro.analytics.simulation.block.OutPort;
import com.ralnoro.analytics.simulation.block.Port;
import com.ralnoro.analytics.simulation.entity.Entity;
import com.ralnoro.analytics.simulation.graph.GraphPort;

import java.awt.geom.Rectangle2D;

/**
 * Encapsulates a reference to a <code>GraphPort</code> and keeps some
 * presentation objects.
 */
public class VisualPort implements VisualObject {
    

    // References to our graph and simulation objects
    private GraphPort _port;
    private Port _simPort;

    //--- PRESENTATION ---
    
    // The bounds relative to the parent vertex's bounds, defined by anchor point
    // and span
    private Rectangle2D _bounds = new Rectangle2D.Float(0,0,5,5);
    /**
     * Anchor and span together place the port inside its parent vertex. The span is the offset
     * from the bounds' top-left corner to the anchor.
     */
    private float _anchorX;
    private float _anchorY;
    private float _spanX;
    private float _spanY;
    // The length of the studs
    private double _studLength;
    // The attach angle of the studs
    private float _inStudAngle = -1;
    /**
     * A value of -1 means there is no stud in that direction. It stays -1 for whichever direction
     * this port does not have.
     */
    private float _outStudAngle = -1;
    // Helper indicator
    private boolean _isInPort;
    private boolean _isOutPort;
    // Ports are visible by default
    private boolean _isVisible = true;
    private boolean _isActivated;
    private boolean _isHeated;

    /**
     * Creates a wrapper for a <code>GraphPort</code> and caches some
     * behavioral information based on the IO-type of the underlying <code>Port</code>.
     *
     * @param decorated The port to decorate with presentation info.
     */
    public VisualPort(GraphPort decorated) {
        _port = decorated;
        // The user object must be a Port. Anything else fails here with a ClassCastException, and
        // a null one fails below at getType().
        _simPort = (Port)decorated.getUserObject();
        // Direction is cached once, so these flags do not follow later changes to the user object.
        // A port may be neither input nor output, which leaves both flags false.
        _isInPort = _simPort instanceof InPort;
        _isOutPort = _simPort instanceof OutPort;
        
        // Setup studs for ports
        // angles are relative to PI circle, having 0deg at Easting
        if (_simPort.getType().equals(Port.ENTITY) ||
            Entity.class.isAssignableFrom(_simPort.getType().getValueClass())) {
            if (isInPort()) {
                _inStudAngle = 180;
            }
            if (isOutPort()) {
                _outStudAngle = 0;
            }
        } else {
            if (isInPort()) {
                _inStudAngle = 90;
            }
            if (isOutPort()) {
                _outStudAngle = 270;
            }
        }
    }

    /**
     * Returns our decorated port.
     *
     * @return The decorated <code>GraphPort</code>.
     */
    public GraphPort getDecorated() {
        return _port;
    }

    /**
     * Returns our simulation port.
     *
     * @return The simulation port.
     */
    public Port getSimPort() {
        return _simPort;
    }

    //--- PRESENTATION ---

    /**
     * Sets the parent-relative anchor for this port.
     *
     * @param x The x-position.
     * @param y The y-position.
     */
    public void setAnchor(float x, float y) {
        _anchorX = x;
        _anchorY = y;
    }

    /**
     * Gets the X-anchor of this port relative to its parent.
     *
     * @return An X-position.
     */
    public float getAnchorX() {
        return _anchorX;
    }

    /**
     * Gets the Y-anchor of this port relative to its parent.
     *
     * @return A Y-position.
     */
    public float getAnchorY() {
        return _anchorY;
    }

    /**
     * Sets the vector between the top left of the box and the anchor.
     *
     * @param sx The horizontal span.
     * @param sy The vertical span.
     */
    public void setSpansToUL(float sx, float sy) {
        _spanX = sx;
        _spanY = sy;
    }

    /**
     * Gets the horizontal span from the top left of the bounds
     * to the anchor.
     *
     * @return The horizontal span.
     */
    public float getXSpanToUL() {
        return _spanX;
    }

    /**
     * Gets the vertical span from the top left of the bounds
     * to the anchor.
     *
     * @return The vertical span.
     */
    public float getYSpanToUL() {
        return _spanY;
    }

    /**
     * Sets the parent-relative top-left corner location.
     *
     * @param x The x-position.
     * @param y The y-position.
     */
    public void setLocation(int x, int y) {
        // Only the corner moves; the current size is kept, which is 5 by 5 unless setSize or
        // setBounds changed it.
        _bounds.setRect(x, y, _bounds.getWidth(), _bounds.getHeight());
    }

    /**
     * Gets the X-component of the port's parent-relative top-left corner location.
     *
     * @return An X-position.
     */
    public double getX() {
        return _bounds.getX();
    }

    /**
     * Gets the Y-component of the port's parent-relative top-left corner location.
     *
     * @return A Y-position.
     */
    public double getY() {
        return _bounds.getY();
    }

    /**
     * Sets the size of this port.
     *
     * @param width The desired width.
     * @param height The desired height.
     */
    public void setSize(int width, int height) {
        _bounds.setRect(_bounds.getX(), _bounds.getY(), width, height);
    }

    /**
     * Gets the width of this port.
     *
     * @return This port's width.
     */
    public double getWidth() {
        return _bounds.getWidth();
    }

    /**
     * Gets the height of this port.
     *
     * @return The port's height.
     */
    public double getHeight() {
        return _bounds.getHeight();
    }

    @Override
    public void setBounds(Rectangle2D bounds) {
        // The values are copied, so later changes to the argument do not move this port.
        _bounds.setRect(bounds);
    }

    @Override
    public Rectangle2D getBounds() {
        // This is the live rectangle, so a caller that changes it changes this port's bounds.
        return _bounds;
    }

    /**
     * Indicates whether this is an input port or not.
     *
     * @return Whether this is an input port.
     */
    public boolean isInPort() {
        return _isInPort;
    }

    /**
     * Indicates whether this is an output port or not.
     *
     * @return Whether this is an output port.
     */
    public boolean isOutPort() {
        return _isOutPort;
    }

    /**
     * Indicates whether the port should show or not.
     *
     * @param value Whether the port should be visible.
     */
    void setVisible(boolean value) {
        _isVisible = value;
    }

    /**
     * Indicates whether the port is visible or not.
     *
     * @return Whether the port is visible.
     */
    public boolean isVisible() {
        return _isVisible;
    }

    /**
     * Shows, that this port has data to output.
     *
     * @param value Whether this port shows activity.
     */
    void setActivated(boolean value) {
        _isActivated = value;
    }

    /**
     * Indicates whether this port is having or just get data.
     *
     * @return Whether this port shows activity.
     */
    public boolean isActivated() {
        return _isActivated;
    }

    /**
     * Indicates whether the user has a mouse over the port.
     *
     * @param value Whether the user has a mouse over the port.
     */
    @Override
    public void setHeated(boolean value) {
        // Setting the value the port already has changes nothing.
        if (isHeated() == value) {
            return;
        }
        _isHeated = value;
    }

    /**
     * Indicates whether the user has a mouse over the port.
     *
     * @return Whether the user has a mouse over the port.
     */
    @Override
    public boolean isHeated() {
        return _isHeated;
    }

    /**
     * Returns the angle on PI circle at which the input port's
     * attachment line should be, relative to East, being 0 deg.
     *
     * @return Input port angle.
     */
    public float getInStudAngle() {
        return _inStudAngle;
    }

    /**
     * Returns the angle on PI circle at which the output port's
     * attachment line should be, relative to East, being 0 deg.
     *
     * @return Output port angle.
     */
    public float getOutStudAngle() {
        return _outStudAngle;
    }
}
