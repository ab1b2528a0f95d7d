/*
 * Carries the source entity and an event kind. Depending on the constructor, it also carries an
 * attribute index or a property name, optionally with old and new values. Fields a constructor
 * does not set stay -1 or null, so receivers check the kind before reading them.
 */
package com.ralnoro.analytics.simulation.entity;

import java.util.EventObject;

/**
 * Event fired when an attribute or property of an Entity changes or the Entity is disposed.
 */
public class EntityChangeEvent extends EventObject {
  
  //  ------------  Begin Event Staff  ------------
  
  public enum Type implements EntityEventType {
    ATTRIBUTE_CHANGED(1),
    PROPERTY_CHANGED(2),
    DISPOSED(3);
    
    /**
     * ID_FIRST is 1, so ID_LAST is 501.
     */
    public static final int ID_FIRST = ATTRIBUTE_CHANGED.getID();
    public static final int ID_LAST = ID_FIRST + 500;
    
    private int _id;
    Type(int id) { _id = id; };
    public int getID() { return _id; }
  };
  
  private EntityEventType _type;
  private Entity _source;
  /**
   * Stays -1 for events that are not about an attribute, such as property or disposal events.
   */
  private int _attributeIndex = -1;
  private String _propertyName;
  private Object _newValue, _oldValue;
  
  public EntityChangeEvent(Entity source, EntityEventType type) {
      super(source);
      _source = source;
      _type = type;
  }
  
  public EntityChangeEvent(Entity source, EntityEventType type, int attributeIndex) {
      super(source);
      _source = source;
      _type = type;
      _attributeIndex = attributeIndex;
  }
  
  public EntityChangeEvent(Entity source, EntityEventType type, int attributeIndex, Object oldValue, Object newValue) {
      super(source);
      _source = source;
      _type = type;
      _attributeIndex = attributeIndex;
      _oldValue = oldValue;
      _newValue = newValue;
  }
  
  public EntityChangeEvent(Entity source, EntityEventType type, String propertyName) {
      super(source);
      _source = source;
      _type = type;
      _propertyName = propertyName;
  }
  
  public EntityChangeEvent(Entity source, EntityEventType type, String propertyName, Object oldValue, Object newValue) {
      super(source);
      _source = source;
      _type = type;
      _propertyName = propertyName;
      _oldValue = oldValue;
      _newValue = newValue;
  }
  
  /**
   * Kept as an Entity so callers get the source without casting the Object returned by
   * EventObject.
   */
  public Entity getSource() { return _source; }
  public EntityEventType getType() { return _type; }
  public int getAttributeIndex() { return _attributeIndex; }
  public String getPropertyName() { return _propertyName; }
  public Object getNewValue() { return _newValue; }
  public Object getOldValue() { return _oldValue; }
  //  ------------  End Event Staff  ------------
}
