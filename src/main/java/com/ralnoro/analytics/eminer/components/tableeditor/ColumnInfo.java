package com.ralnoro.analytics.eminer.components.tableeditor;

import com.ralnoro.analytics.eminer.midtier.client.component.ColumnInfoDTO;

import java.io.Serializable;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.w3c.dom.Element;

/**
 * The name and texts of a table editor column: a Column element's attributes name, displayName
 * (a key of the component's bundle, or the text) and resource (the bundle's name).
 */
public class ColumnInfo implements Serializable {

  private static final long serialVersionUID = 1L;

  private static final String NAME_ATTR = "name";
  private static final String DISPLAYNAME_ATTR = "displayName";
  private static final String RESOURCE_ATTR = "resource";

  protected String _name;

  protected String _displayName;

  protected String _resourceName;

  protected transient ResourceBundle _resourceBundle;

  protected boolean _resourceApplied = false;

  public ColumnInfo(Element columnElement) {
    _name = columnElement.getAttribute(NAME_ATTR);
    _displayName = columnElement.getAttribute(DISPLAYNAME_ATTR);
    _resourceName = columnElement.getAttribute(RESOURCE_ATTR);
    if (_displayName.length() == 0) {
      _displayName = _name;
    }
  }

  /**
   * The mid tier's transfer object holds no name or texts; they are set afterwards.
   */
  public ColumnInfo(ColumnInfoDTO dto) {
  }

  public String getName() {
    return _name;
  }

  public void setName(String name) {
    _name = name;
  }

  public String getDisplayName() {
    return _displayName == null || _displayName.length() == 0 ? _name : _displayName;
  }

  public String getResourceName() {
    return _resourceName;
  }

  /**
   * Keeps the bundle and replaces the display name by its text where it is a key of the bundle.
   */
  public void applyResource(ResourceBundle rb) {
    _resourceBundle = rb;
    _resourceApplied = true;
    if (rb != null && _displayName != null && _displayName.length() > 0) {
      try {
        _displayName = rb.getString(_displayName);
      } catch (MissingResourceException e) {
        // the display name is a text already
      }
    }
  }
}
