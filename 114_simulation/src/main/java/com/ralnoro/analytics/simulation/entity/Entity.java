/*
 * A simulated entity whose attribute values live in one row of a shared DataModel, read and
 * written by attribute column index. Attribute names and types come from its EntityType. Column 0
 * holds the id and column 1 the birth time. An entity may have a parent, a child list, an owner
 * pushed down to all descendants, and change listeners. Typed setters write into the model and,
 * when a listener exists and events are enabled, fire an attribute change event with the old and
 * new values. dispose records the id, notifies listeners and disposes the children through their
 * own factories.
 */
package com.ralnoro.analytics.simulation.entity;

import com.ralnoro.sg.datamodel.DataModel;

import java.util.ArrayList;

public class Entity {
  
  protected static final EntityChangeListener[] EMPTY_ENTITY_CHANGE_LISTENERS = new EntityChangeListener[0];
  
  private EntityType _type;
  private Entity _parent = null;
  private ArrayList<Entity> _children = null;
  private DataModel _entityDM;
  /**
   * Row of this entity in _entityDM; it stays -1 until setEntityInfo is called.
   */
  private int _obsIndex = -1;
  /**
   * -1 while the entity is live. After dispose it holds the id captured then, and getId returns it
   * instead of reading the model.
   */
  private int _disposedId = -1;
  private Object _owner;
  private boolean _isChangeEventEnabled = false;
  
  /**
   * Holds null, a single listener, or a MyListenerList when two or more distinct listeners are
   * registered.
   */
  private EntityChangeListener _changeListener;
  
  protected Entity() { }
  
  /**
   * Clears disposal, listener and tree links, but leaves type, data model, row, owner and the
   * event flag as they were.
   */
  protected void init() {
      _disposedId = -1;
      _changeListener = null;
      _parent = null;
      _children = null;
  }
  
  protected void dispose() {
      // Captured first, so getId no longer depends on the model row for the rest of this method
      // and afterwards.
      _disposedId = getId();
      // Fired before the listener is cleared so listeners still receive DISPOSED; like every fire
      // method, it is sent only when events are enabled.
      fireChangeEvent(EntityChangeEvent.Type.DISPOSED);
      _changeListener = null;
      if (getAllowsChildren()) {
          ArrayList<Entity> children = getChildren();
          for (Entity child : children)
              child.getType().getEntityFactory().disposeEntity(child);
          setAllowsChildren(false);
      }
      _parent = null;
      _children = null;
  }
  
  final void setEntityInfo(EntityType type, DataModel dm, int obsIndex) {
    _type = type;
    _entityDM = dm;
    _obsIndex = obsIndex;
  }
  
  final int getIndex() {
    return _obsIndex;
  }
  
  final void setIndex(int index) {
    _obsIndex = index;
  }
  
  public EntityType getType() { return _type; }
  
  /**
   * Recurses through child lists, so every descendant gets the same owner.
   */
  public void setOwner(Object owner) {
      _owner = owner;
      if (getAllowsChildren()) {
          ArrayList<Entity> children = getChildren();
          for (Entity child : children)
              child.setOwner(owner);
      }
  }
  
  public Object getOwner() {
      return _owner;
  }
  
  public void addAttribute(String name, String type, Object defaultValue) {
    // The attribute is added to the shared EntityType, so it applies to every entity of that type.
    _type.addAttribute(name, type, defaultValue);
  }
  
  public int getAttributeCount() { return _type.getAttributeCount(); }
  
  public String getAttributeName(int index) { return _type.getAttributeName(index); }
  
  public int getAttributeIndex(String name) { return _type.getAttributeIndex(name); }
  
  public Object getAttribute(int attrIndex) { return _entityDM.getValue(attrIndex, _obsIndex); }
  
  public String getAttributeType(int attrIndex) { return _type.getAttributeType(attrIndex); }
  
  public double getBirthTime() {
    // column 1 holds the birth time
    return _entityDM.getDoubleValue(1, _obsIndex);
  }
  
  public int getId() {
    // column 0 holds the id
    if (_disposedId < 0)
        return (int) _entityDM.getDoubleValue(0, _obsIndex);
    else
        return _disposedId;
  }
  
  /**
   * Returns -1 when the type has no "Cloned" attribute; otherwise returns the stored number
   * truncated to an int.
   */
  public int getClonedId() {
    int attrIdx = getAttributeIndex("Cloned");
    if (attrIdx < 0)
      return -1;
    return (int) _entityDM.getDoubleValue(attrIdx, _obsIndex);
  }
  
  public void setValue(int attrIndex, Object value) {
      if (hasChangeListener() && isChangeEventEnabled()) {
          // The old value is read before the write so the event can carry both values. Without a
          // listener, or with events disabled, the extra read is skipped.
          Object oldValue = _entityDM.getValue(attrIndex, _obsIndex);
          _entityDM.setValue(attrIndex, _obsIndex, value);
          fireAttributeChangeEvent(attrIndex, oldValue, value);
      } else {
          _entityDM.setValue(attrIndex, _obsIndex, value);
      }
  }
  
  public void setValue(int attrIndex, double value) {
    if (hasChangeListener() && isChangeEventEnabled()) {
        Object oldValue = _entityDM.getValue(attrIndex, _obsIndex);
        _entityDM.setValue(attrIndex, _obsIndex, value);
        fireAttributeChangeEvent(attrIndex, oldValue, value);
    } else {
        _entityDM.setValue(attrIndex, _obsIndex, value);
    }
  }
  
  public double getDoubleValue(int attrIndex) {
    return _entityDM.getDoubleValue(attrIndex, _obsIndex);
  }
  
  public void setValue(int attrIndex, int value) {
      if (hasChangeListener() && isChangeEventEnabled()) {
          Object oldValue = _entityDM.getValue(attrIndex, _obsIndex);
          _entityDM.setValue(attrIndex, _obsIndex, value);
          fireAttributeChangeEvent(attrIndex, oldValue, value);
      } else {
          _entityDM.setValue(attrIndex, _obsIndex, value);
      }
  }
  
  public int getIntegerValue(int attrIndex) {
    return (int) _entityDM.getDoubleValue(attrIndex, _obsIndex);
  }
  
  public void setValue(int attrIndex, boolean value) {
      // Booleans are stored as 1 or 0. The event's old value is a Boolean read back from the
      // model, and its new value is the boolean passed in.
      int tmp = (value ? 1 : 0);
      if (hasChangeListener() && isChangeEventEnabled()) {
          Object oldValue = getBooleanValue(attrIndex);
          _entityDM.setValue(attrIndex, _obsIndex, tmp);
          fireAttributeChangeEvent(attrIndex, oldValue, value);
      } else {
          _entityDM.setValue(attrIndex, _obsIndex, tmp);
      }
  }
  
  public boolean getBooleanValue(int attrIndex) {
    // The stored number is truncated toward zero before testing, so 0.5 reads as false and 1.5
    // reads as true.
    int value = (int) _entityDM.getDoubleValue(attrIndex, _obsIndex);
    return value != 0;
  }
  
  public MaskProxy createMaskProxy(Object location) {
    return new EntityMaskProxy(this, location);
  }
  
  public void setAllowsChildren(boolean allows) {
    // Repeating the current setting does nothing, so existing children are kept. Disabling drops
    // the list without disposing the children in it.
    if (allows == getAllowsChildren()) { return; }
    if (allows) {
      _children = new ArrayList<Entity>();
    } else {
      _children = null;
    }
  }
  
  public boolean getAllowsChildren() {
    return _children != null;
  }
  
  public ArrayList<Entity> getChildren() { return _children; }
  
  public void setParent(Entity parent) { _parent = parent; }
  
  public Entity getParent() { return _parent; }
  
  protected void setChangeEventEnabled(boolean isEnabled) { _isChangeEventEnabled = isEnabled; }
  
  protected boolean isChangeEventEnabled() { return _isChangeEventEnabled; }
  

  //  ------------  Begin EventListener Staff  ------------
  private class MyListenerList extends ArrayList<EntityChangeListener> implements EntityChangeListener {
      public void entityChanged(EntityChangeEvent e) {
          if (isChangeEventEnabled()) {
              // Copying to an array lets listeners add or remove listeners during dispatch without
              // disturbing the loop. Delivery also re-checks the outer entity's event flag.
              EntityChangeListener[] listeners = toArray(EMPTY_ENTITY_CHANGE_LISTENERS);
              for (EntityChangeListener listener : listeners)
                  listener.entityChanged(e);
          }
      }
  }
  
  /**
   * A duplicate instance is ignored. For example, adding A then B wraps both in a MyListenerList,
   * and adding A again changes nothing.
   */
  public void addChangeListener(EntityChangeListener listener) {
      if (_changeListener == null)
          _changeListener = listener;
      else if (_changeListener.getClass() == MyListenerList.class) {
          MyListenerList listeners = (MyListenerList)_changeListener;
          if (!listeners.contains(listener))
              listeners.add(listener);
      } else
          if (listener != _changeListener) {
              MyListenerList listeners = new MyListenerList();
              listeners.add(_changeListener);
              listeners.add(listener);
              _changeListener = listeners;
          }
  }
  
  /**
   * The list collapses back to a single reference when one listener remains, so removing B from
   * [A, B] leaves A stored directly.
   */
  public void removeChangeListener(EntityChangeListener listener) {
      if (_changeListener == null) return;
      if (_changeListener == listener)
          _changeListener = null;
      else if (_changeListener.getClass() == MyListenerList.class) {
          MyListenerList listeners = (MyListenerList)_changeListener;
          listeners.remove(listener);
          if (listeners.size() == 1)
              _changeListener = listeners.get(0);
          else if (listeners.isEmpty())
              _changeListener = null;
      }
  }
  
  protected boolean hasChangeListener() { return _changeListener != null; }
  
  protected void fireChangeEvent(EntityChangeEvent event) {
      if (_changeListener != null && event != null && isChangeEventEnabled())
          _changeListener.entityChanged(event);
  }
  
  protected void fireChangeEvent(EntityEventType eventType) {
      if (_changeListener != null && isChangeEventEnabled())
          _changeListener.entityChanged(new EntityChangeEvent(this, eventType));
  }
  
  protected void fireAttributeChangeEvent(int attibuteIndex, Object oldValue, Object newValue) {
      if (_changeListener != null && isChangeEventEnabled())
          _changeListener.entityChanged(new EntityChangeEvent(this, EntityChangeEvent.Type.ATTRIBUTE_CHANGED, 
                  attibuteIndex, oldValue, newValue));
  }
  
  protected void firePropertyChangeEvent(String propertyName) {
      if (_changeListener != null && isChangeEventEnabled())
          _changeListener.entityChanged(new EntityChangeEvent(this, EntityChangeEvent.Type.PROPERTY_CHANGED, 
                  propertyName));
  }
  
  //  ------------  End EventListener Staff  ------------
}
