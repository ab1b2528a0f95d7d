/*
 * Wraps a graph port for drawing. It holds the simulation Port taken from the graph port's user
 * object, together with on-screen geometry and display flags. The constructor fixes the port's
 * direction from its class and picks stud angles from its value type. The setters only store
 * values that drawing code reads back. The bounds start as a 5 by 5 rectangle at the origin.
 */
package com.ralnoro.analytics.simulation.app.visual;

import com.ralnoro.analytics.simulation.block.InPort;
import com.ralnoro.analytics.simulation.block.OutPort;
import com.ralnoro.analytics.simulation.block.Port;
import com.ralnoro.analytics.simulation.entity.Entity;
import com.ralnoro.analytics.simulation.graph.GraphPort;

import java.awt.geom.Rectangle2D;

/**
 *  A GraphPort adapter
 *
 */
public class VisualPort implements VisualObject {

  private GraphPort _port;
  private Port _simPort;
  
  private Rectangle2D _bounds = new Rectangle2D.Float(0f, 0f, 5f, 5f);
  private float _anchorX;
  private float _anchorY;
  private float _spanX;
  private float _spanY;
  private double _studLength;
  /**
   * A value of -1 means no stud in that direction; the constructor replaces it only for the port's
   * own direction or directions.
   */
  private float _inStudAngle = -1;
  private float _outStudAngle = -1;

  private boolean _isInPort, _isOutPort, _isVisible = true, _isActivated, _isHeated;

  public VisualPort(GraphPort decorated) {
    _port = decorated;
    // The graph port's user object must be a Port, or this cast throws ClassCastException.
    _simPort = (Port) decorated.getUserObject();
    _isInPort = _simPort instanceof InPort;
    // The two tests are independent, so a port that is both an InPort and an OutPort gets both
    // flags and both angles.
    _isOutPort = _simPort instanceof OutPort;
    
    //Sets port stud angles depending on port direction and value type
    
    if ((_simPort.getType().equals(Port.ENTITY)) || 
    		(Entity.class.isAssignableFrom(_simPort.getType().getValueClass()))) {
    	if (isInPort())
    		_inStudAngle = 180f;
    	if (isOutPort())
    		_outStudAngle = 0f;     // sets the in-stud angle and out-stud angle to 180 and 0 degrees respectively
    } else {
    	if (isInPort())
    		_inStudAngle = 90f;
    	if (isOutPort())
    		_outStudAngle = 270f;
    }
  }
  
  public GraphPort getDecorated() {
    return _port;
  }

  public Port getSimPort() {
    return _simPort;
  }

  public void setAnchor(float x, float y) {
    _anchorX = x;
    _anchorY = y;
  }
  
  public float getAnchorX() {
    return _anchorX;
  }

  public float getAnchorY() {
    return _anchorY;
  }

  public void setSpansToUL(float sx, float sy) {
    _spanX = sx;
    _spanY = sy;
  }

  public float getXSpanToUL() {
    return _spanX;
  }

  public float getYSpanToUL() {
    return _spanY;
  }

  /**
   * Only the position changes; the width and height are kept.
   */
  public void setLocation(int x, int y) {
    _bounds.setRect(x, y, _bounds.getWidth(), _bounds.getHeight());
  }

  public double getX() {
    return _bounds.getX();
  }

  public double getY() {
    return _bounds.getY();
  }

  public void setSize(int width, int height) {
    _bounds.setRect(_bounds.getX(), _bounds.getY(), width, height);
  }

  public double getWidth() {
    return _bounds.getWidth();
  }

  public double getHeight() {
    return _bounds.getHeight();
  }

  public void setBounds(Rectangle2D bounds) {
    // Copies the given rectangle's values into the existing one rather than keeping the caller's
    // object.
    _bounds.setRect(bounds);
  }

  /**
   * Returns the live rectangle, so a caller that changes it moves or resizes the port.
   */
  public Rectangle2D getBounds() {
    return _bounds;
  }

  public boolean isInPort() {
    return _isInPort;
  }

  public boolean isOutPort() {
    return _isOutPort;
  }

  void setVisible(boolean value) {
    _isVisible = value;
  }

  public boolean isVisible() {
    return _isVisible;
  }

  void setActivated(boolean value) {
    _isActivated = value;
  }

  public boolean isActivated() {
    return _isActivated;
  }

  public void setHeated(boolean value) {
    // Setting the same value again returns early without doing anything.
    if (isHeated() == value) {
      return;
    }
    _isHeated = value;
  }

  public boolean isHeated() {
    return _isHeated;
  }
  
  public float getInStudAngle() {
	    return _inStudAngle;
	  }
  
  public float getOutStudAngle() {
	    return _outStudAngle;
	  }
}
