/*
 * Holds the saved state of one diagram node: its type key, id, custom ports, separate expanded,
 * collapsed and view bounds, selection, collapse and visibility flags, a label and a map of user
 * properties. setBounds stores into the expanded or collapsed slot according to the collapsed flag
 * at call time, so setCollapsed should run before setBounds when both are restored.
 */
package com.ralnoro.analytics.simulation.persistence;

import com.ralnoro.analytics.simulation.app.utility.BlockLabel;

import java.awt.Rectangle;
import java.util.HashMap;
import java.util.Vector;

public class NodeInfo {

  private String _key;

  private String _id;

  private Vector _customPorts;

  private Rectangle _bounds;

  private Rectangle _boundsCollapsed;

  private Rectangle _viewBounds;

  private boolean _isSelected;

  private boolean _isCollapsed;

  /**
   * Nodes count as visible until setViewerVisible(false) is called.
   */
  private boolean _isViewerVisible = true;

  private BlockLabel _label;

  /**
   * Starts as an empty map so putProperty works without setPropertyMap; passing null to
   * setPropertyMap makes putProperty and getProperty throw NullPointerException.
   */
  private HashMap _userProperties = new HashMap();

  /**
   * Default constructor
   */
  public NodeInfo() {
  }

  public void setKey(String key) {
    _key = key;
  }

  public String getKey() {
    return _key;
  }

  public void setId(String id) {
    _id = id;
  }

  public String getId() {
    return _id;
  }

  public void setCustomPorts(Vector ports) {
    _customPorts = ports;
  }

  public Vector getCustomPorts() {
    return _customPorts;
  }

  /**
   * Creates the vector on first use; contains compares by equals, so a port equal to one already
   * held is not added twice.
   */
  public void addCustomPorts(PortInfo port) {

    if (_customPorts == null) {
      _customPorts = new Vector();
    }

    if (!_customPorts.contains(port)) {
      _customPorts.add(port);
    }

  }

  public void setBounds(Rectangle bounds) {
    // For example, after setCollapsed(true) a call fills only the collapsed bounds and leaves the
    // expanded bounds unchanged.
    if (isCollapsed()) {
      //specified bounds is for collapsed node
      setCollapsedBounds(bounds);
    } else {
      //specified bounds is for expanded node
      setExpandedBounds(bounds);
    }
  }

  public Rectangle getBounds() {
    return null;
  }

  public void setExpandedBounds(Rectangle bounds) {
    _bounds = bounds;
  }

  public Rectangle getExpandedBounds() {
    return _bounds;
  }

  public void setCollapsedBounds(Rectangle bounds) {
    _boundsCollapsed = bounds;
  }

  public Rectangle getCollapsedBounds() {
    return _boundsCollapsed;
  }

  public void setViewBounds(Rectangle bounds) {
    _viewBounds = bounds;
  }

  public Rectangle getViewBounds() {
    return _viewBounds;
  }

  public void setLabel(BlockLabel label) {
    _label = label;
  }

  public BlockLabel getLabel() {
    return _label;
  }

  public void setSelected(boolean value) {
    _isSelected = value;
  }

  public boolean isSelected() {
    return _isSelected;
  }

  public void setCollapsed(boolean value) {
    _isCollapsed = value;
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

  public void setPropertyMap(HashMap map) {
    _userProperties = map;

  }

  public HashMap getPropertyMap() {
    return _userProperties;
  }

  public void putProperty(String key, Object value) {
    _userProperties.put(key, value);
  }

  public Object getProperty(Object key) {
    return _userProperties.get(key);
  }

}
