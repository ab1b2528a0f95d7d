/*
 * Wraps a graph Edge with drawing state: a polyline path, an optional arrow shape and heated and
 * visible flags.
 */
package com.ralnoro.analytics.simulation.app.visual;

import com.ralnoro.analytics.simulation.graph.Edge;

import java.awt.geom.GeneralPath;

public class VisualEdge {

  private Edge _edge;
  /**
   * Never null. setPath resets and refills it, and getPath returns this same object, so callers'
   * changes show up in the edge.
   */
  private GeneralPath _path = new GeneralPath();
  private boolean _isHeated = false;
  private boolean _isVisible = true;
  /**
   * Null until setArrow is called.
   */
  private GeneralPath _arrow;

  public VisualEdge(Edge decorated) {
    _edge = decorated;
  }

  public Edge getDecorated() {
    return _edge;
  }

  
  /**
   * Builds a polyline from the first n points. n must not exceed either array's length. With n=1
   * the path holds only a moveTo.
   */
  public void setPath(float x[],float y[], int n) {
          if (x==null || y==null || n<1 )
                  throw new IllegalArgumentException("null/empty inputs");
          //copy application data
          _path.reset();
          _path.moveTo(x[0],y[0]);
          for (int i=1; i<n; i++)
                  _path.lineTo(x[i],y[i]);
  }


  /**
   * @return generalpath. Will not be null but might be empty.
   */
  public GeneralPath getPath() {
    return _path;
  }

  public void setHeated(boolean value) {
    _isHeated = value;
  }

  public boolean isHeated() {
    return _isHeated;
  }
  
  void setVisible( boolean value) {
    _isVisible = value;
  }
  
  /**
   * Is visible in active diagram ?
   * @return true if is currently visible
   */
  public boolean isVisible() {
    return _isVisible;
  }

  public GeneralPath getArrow() {
    return _arrow;
  }

  public void setArrow(GeneralPath arrow) {
    _arrow = arrow;
  }
  
}
