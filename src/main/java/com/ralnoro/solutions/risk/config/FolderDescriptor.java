/*
 * Holds an ordered list of child descriptors (tasks or nested folders) so that a folder tree can
 * be rebuilt level by level, and flattens the whole subtree into nested maps through toMap.
 */
package com.ralnoro.solutions.risk.config;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
* Container class that contains descriptions of all RiskTasks, organized into a hierarchical fashion, similar to the
  metadata repo folder tree.
 */
public class FolderDescriptor extends MetaDescriptor {

  private List<MetaDescriptor> _children = new ArrayList<MetaDescriptor>();

  public FolderDescriptor(String name, String path) {
    super(name, path);
  }

  public void addChild(MetaDescriptor descriptor) {
    _children.add(descriptor);
  }

  public List<MetaDescriptor> getChildren() {
    // Returns a copy, so changes to the returned list do not affect this folder; children are
    // added only through addChild.
    return new ArrayList<MetaDescriptor>(_children);
  }

  public Map<String, Object> toMap() {
    Map<String, Object> map = super.toMap();
    List<Map<String, Object>> children = new ArrayList<Map<String, Object>>(_children.size());
    // Each child's own toMap runs here, so nested folders become nested lists of maps.
    for (MetaDescriptor child : _children) {
      children.add(child.toMap());
    }

    map.put("children", children);
    String code = getCode();
    if (code != null)
      map.put("configuration_type_cd", code);
    // Written after the superclass entries, so this value replaces any "type" key they hold.
    map.put("type", "folder");
    return map;
  }

  public String toString() {
    return toMap().toString();
  }
}
