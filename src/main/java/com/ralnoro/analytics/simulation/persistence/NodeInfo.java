/*
 * Holds the saved state of one node for persistence: its key and id, custom ports, separate
 * expanded, collapsed and view bounds, label, image path, the selection, collapse and
 * viewer-visibility flags, and a free-form property map. Values are stored by reference as passed.
 */
package com.ralnoro.analytics.simulation.persistence;

import java.awt.Rectangle;
import java.util.HashMap;
import java.util.Vector;

public class NodeInfo {

    private String _key, _id;
    /**
     * Created lazily by addCustomPorts; setCustomPorts may replace it or leave it null.
     */
    private Vector       _customPorts;
    private Rectangle    _bounds;
    private Rectangle    _boundsCollapsed;
    private Rectangle    _viewBounds;
    private boolean      _isSelected;
    private boolean      _isCollapsed;
    /**
     * Nodes count as visible in the viewer unless set otherwise.
     */
    private boolean      _isViewerVisible = true;
    private Object       _label;
    private String       _imagePath;
    // Other properties maintained by node user
    private HashMap      _userProperties = new HashMap();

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

    public void addCustomPorts(PortInfo port) {
        if (_customPorts == null) _customPorts = new Vector();
        // PortInfo does not override equals, so contains rejects only the same port object, not
        // one with an equal description.
        if (!_customPorts.contains(port)) _customPorts.add(port);
    }

    public void setBounds(Rectangle bounds) {
        // The collapse flag picks which bounds are written, so setCollapsed must be called before
        // setBounds for the bounds to land in the intended slot.
        if (isCollapsed()) setCollapsedBounds(bounds);
        else setExpandedBounds(bounds);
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

    public void setLabel(Object label) {
        _label = label;
    }
    public Object getLabel() {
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

    public void setImagePath(String filePath) {
        _imagePath = filePath;
    }
    public String getImagePath() {
        return _imagePath;
    }

    public void setPropertyMap(HashMap map) {
        // Replaces the map used by putProperty and getProperty; passing null makes later
        // putProperty calls throw NullPointerException.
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
