/*
 * Describes a table result; toMap merges the metadata map into the base entries, then sets type
 * last so it overrides any metadata key of that name.
 */
package com.ralnoro.solutions.risk.config;

import java.util.Map;

public class TableDescriptor extends ResultDescriptor {
  
  private Map<String, Object> _metadata;
  public TableDescriptor(String name, String path, Map<String, Object> metadata) {
    super(name, path);
    _metadata = metadata;
  }
  
  public String toString() {
    return _metadata.toString();
  }

  public Map<String, Object> toMap() {
    Map<String, Object> map = super.toMap();
    map.putAll(_metadata);
    map.put("type", "TABLE");
    return map;
  }

}
