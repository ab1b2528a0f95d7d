/*
 * Represents one simulated entity as row _obsIndex of a DataModel, with its attributes described
 * by its EntityType. Column 0 holds the id and column 1 the birth time. The setValue overloads
 * write into that row and, when a listener exists and events are enabled, fire ATTRIBUTE_CHANGED
 * with the old and new values. Listeners are kept as one object, or as a MyListenerList that fans
 * out, once there are several. Entities can form a parent and child tree, and dispose fires
 * DISPOSED and then disposes every child through its own factory.
 */
package com.ralnoro.analytics.simulation.entity;

import com.ralnoro.sg.datamodel.DataModel;

import java.util.ArrayList;

public class Entity {

/*----------------------------------------------------------------------------*
 *                             CONSTRUCTORS                                 *
 *----------------------------------------------------------------------------*/
    protected Entity() {
    }


    /**
     * Clears the dispose marker, the listeners and the tree links. The type, data row and owner
     * are left as they are.
     */
    protected void init(){
        _disposedId = -1;
        _changeListener = null;
        _parent = null;
        _children = null;
    }

    protected void dispose(){
        // From here on getId returns this saved value instead of reading column 0.
        _disposedId = getId();

        //fire the dispose event first before any child is marked disposed
        fireChangeEvent(EntityChangeEvent.Type.DISPOSED);
        // Dropped after the event, so later changes notify nobody.
        _changeListener = null;

        if (getAllowsChildren()){
           ArrayList<Entity> children = getChildren();

           for (Entity child:children){
               // Each child is disposed through its own type's factory.
               child.getType().getEntityFactory().disposeEntity(child);
           }

           setAllowsChildren(false);
        }

        _parent = null;
        _children = null;
    }


    final void setEntityInfo(EntityType type,DataModel dm,int obsIndex) {
        _type     = type;
        _entityDM = dm;
        _obsIndex = obsIndex;
    }


    final int getIndex() {
         return _obsIndex;
    }

    final void setIndex(int index){
         _obsIndex = index;
    }


    public EntityType getType() {
        return _type;
    }


    public void setOwner(Object owner){
        // Propagates recursively, so a whole subtree ends up with the same owner.
        _owner = owner;

        if (getAllowsChildren()){
        	ArrayList<Entity> children = getChildren();

            for (Entity child:children){
                 child.setOwner(owner);
            }
        }
    }


    public Object getOwner(){
        return _owner;
    }


    public void addAttribute(String name,String type,Object defaultValue) {
        // The attribute is added to the shared type, so it applies to every entity of that type.
        _type.addAttribute(name,type,defaultValue);
    }


    public int getAttributeCount() {
        return _type.getAttributeCount();
    }


    public String getAttributeName(int index) {
        return _type.getAttributeName(index);
    }


    public int getAttributeIndex(String name) {
        return _type.getAttributeIndex(name);
    }


    public Object getAttribute(int attrIndex) {
        // The attribute index selects the column and _obsIndex the row.
        return _entityDM.getValue(attrIndex, _obsIndex);
    }


    public String getAttributeType(int attrIndex) {
        return _type.getAttributeType(attrIndex);
    }


    public double getBirthTime() {
        return _entityDM.getDoubleValue(1,_obsIndex);
    }


    public int getId() {
        // A negative _disposedId means the entity is live, so the id comes from column 0.
        if (_disposedId < 0){
           return (int)_entityDM.getDoubleValue(0,_obsIndex);
        }else{
           return _disposedId;
        }
    }


    public int getClonedId(){
        // Returns -1 when the type has no "Cloned" attribute.
        int attrIdx = getAttributeIndex("Cloned");

        if (attrIdx < 0){
           return -1;
        }

        return (int)_entityDM.getDoubleValue(attrIdx,_obsIndex);
    }

    // Important notice: No data validation is performed on the setXXX(xxx) methods of
    // this class, it is the responsibility of the user to provide the appropriate
    // type of values to ensure the data integrity of the entities. For example,
    // identical types of values must be put into a same attribute.

    public void setValue(int attrIndex,Object value) {
        if (hasChangeListener() && isChangeEventEnabled()){
            // The old value is read before writing so that the event can carry both values.
            Object oldValue = _entityDM.getValue(attrIndex, _obsIndex);
            _entityDM.setValue(attrIndex,_obsIndex,value);
            fireAttributeChangeEvent(attrIndex,oldValue,value);
        }else{
            _entityDM.setValue(attrIndex,_obsIndex,value);
        }
    }

    public void setValue(int attrIndex,double value) {
        if (hasChangeListener() && isChangeEventEnabled()){
            Object oldValue = _entityDM.getValue(attrIndex, _obsIndex);
            _entityDM.setValue(attrIndex,_obsIndex,value);
            fireAttributeChangeEvent(attrIndex,oldValue,value);
        }else{
            _entityDM.setValue(attrIndex,_obsIndex,value);
        }
    }


    public double getDoubleValue(int attrIndex) {
       return _entityDM.getDoubleValue(attrIndex,_obsIndex);
    }

    public void setValue(int attrIndex,int value) {
        if (hasChangeListener() && isChangeEventEnabled()){
            Object oldValue = _entityDM.getValue(attrIndex, _obsIndex);
            _entityDM.setValue(attrIndex,_obsIndex,value);
            fireAttributeChangeEvent(attrIndex,oldValue,value);
        }else{
            _entityDM.setValue(attrIndex,_obsIndex,value);
        }
    }


    public int  getIntegerValue(int attrIndex) {
       return (int)_entityDM.getDoubleValue(attrIndex,_obsIndex);
    }


    public void setValue(int attrIndex,boolean value) {
	    // Booleans are stored as 1 or 0 in the data model.
	    int tmp = value?1:0;

        if (hasChangeListener() && isChangeEventEnabled()){
            // Read through getBooleanValue, so the event's old value is a Boolean, matching the
            // new one.
            Object oldValue = getBooleanValue(attrIndex);
            _entityDM.setValue(attrIndex,_obsIndex,tmp);
            fireAttributeChangeEvent(attrIndex,oldValue,value);
        }else{
            _entityDM.setValue(attrIndex,_obsIndex,tmp);
        }
    }


    public boolean  getBooleanValue(int attrIndex) {
       // Truncation toward zero means a stored 0.5 reads as false and 1.7 reads as true.
       int value = (int)_entityDM.getDoubleValue(attrIndex,_obsIndex);
       return (value!=0);
    }


    public MaskProxy createMaskProxy(Object location) {
        return new EntityMaskProxy(this, location);
    }

    public void setAllowsChildren(boolean allows){
        // Returns early when nothing changes, so an existing child list is not replaced by an
        // empty one.
        if (allows == getAllowsChildren()){
        	return;
        }

        if (allows){
           _children = new ArrayList<Entity>();
        }else{
           _children = null;
        }
    }


    public boolean getAllowsChildren(){
        return _children != null;
    }

    public ArrayList<Entity> getChildren(){
        // Returns the live list, or null when children are not allowed.
        return _children;
    }

    public void setParent(Entity parent){
        _parent = parent;
    }


    public Entity getParent(){
        return _parent;
    }



    protected void setChangeEventEnabled(boolean isEnabled){
        _isChangeEventEnabled = isEnabled;
    }


    protected boolean isChangeEventEnabled(){
        return _isChangeEventEnabled;
    }

    private class MyListenerList extends ArrayList<EntityChangeListener>
                                 implements EntityChangeListener{

        public void entityChanged(EntityChangeEvent e){
           // Checked again because the list may be invoked directly. The listeners are copied to
           // an array so that one of them can add or remove listeners during dispatch.
           if (Entity.this.isChangeEventEnabled()){
              EntityChangeListener[] listeners =
                 this.toArray(EMPTY_ENTITY_CHANGE_LISTENERS);

              for (EntityChangeListener listener:listeners){
                  listener.entityChanged(e);
              }
           }
        }
    }


    public void addChangeListener(EntityChangeListener listener){
        // The first listener is stored directly. A second distinct one wraps both in a
        // MyListenerList, and duplicates are ignored in either form.
        if (_changeListener == null){
           _changeListener = listener;
        }else if (_changeListener.getClass() == MyListenerList.class){
           MyListenerList listeners = (MyListenerList)_changeListener;

           if (!listeners.contains(listener)){
        	   listeners.add(listener);
           }
        }else if (listener != _changeListener){
           MyListenerList listeners = new MyListenerList();
           listeners.add(_changeListener);
           listeners.add(listener);
           _changeListener = listeners;
        }
    }


    /**
     * Same as addChangeListener, except the new listener goes first and so is notified before the
     * existing ones.
     */
    public void InsertChangeListener(EntityChangeListener listener){
        if (_changeListener == null){
           _changeListener = listener;
        }else if (_changeListener.getClass() == MyListenerList.class){
           MyListenerList listeners = (MyListenerList)_changeListener;

           if (!listeners.contains(listener)){
        	   listeners.add(0,listener);
           }
        }else if (listener != _changeListener){
           MyListenerList listeners = new MyListenerList();
           listeners.add(listener);
           listeners.add(_changeListener);
           _changeListener = listeners;
        }
    }


    public void removeChangeListener(EntityChangeListener listener){
        if (_changeListener == null){
           return;
        }else if (_changeListener == listener){
            _changeListener = null;
        }else if (_changeListener.getClass() == MyListenerList.class){
           MyListenerList listeners = (MyListenerList)_changeListener;
           listeners.remove(listener);

           // Falls back to the single-listener form when one remains, or to null when none remain.
           if (listeners.size() == 1){
               _changeListener = listeners.get(0);
           }else if (listeners.isEmpty()){
               _changeListener = null;
           }
        }
    }


    protected boolean hasChangeListener(){
      return _changeListener != null;
    }


    protected void fireChangeEvent(EntityChangeEvent event){
       // A null event is ignored.
       if (_changeListener != null && event != null && isChangeEventEnabled()){
          _changeListener.entityChanged(event);
       }
    }


    protected void fireChangeEvent(EntityEventType eventType){
       if (_changeListener != null && isChangeEventEnabled()){
          _changeListener.entityChanged(new EntityChangeEvent(this,eventType));
       }
    }


    protected void fireAttributeChangeEvent(int attibuteIndex,Object oldValue,Object newValue){
       if (_changeListener != null && isChangeEventEnabled()){
          _changeListener.entityChanged(
              new EntityChangeEvent(this,
                                    EntityChangeEvent.Type.ATTRIBUTE_CHANGED,
                                    attibuteIndex,oldValue,newValue));
       }
    }


    protected void firePropertyChangeEvent(String propertyName){
       if (_changeListener != null && isChangeEventEnabled()){
          _changeListener.entityChanged(
             new EntityChangeEvent(this,
                                   EntityChangeEvent.Type.PROPERTY_CHANGED,
                                   propertyName));
       }
    }


    /**
     * Lets toArray size a correctly typed array.
     */
    protected static final EntityChangeListener[] EMPTY_ENTITY_CHANGE_LISTENERS =
       new EntityChangeListener[0];

/*----------------------------------------------------------------------------*
 *                            PRIVATE DATA                                    *
 *----------------------------------------------------------------------------*/
    private EntityType _type;
    private Entity     _parent = null;
    private ArrayList<Entity>  _children = null;
    private DataModel  _entityDM;
    /**
     * Stays -1 until setEntityInfo assigns a row.
     */
    private int        _obsIndex = -1;
    private int        _disposedId = -1;
    private Object     _owner;
    /**
     * Events are off until setChangeEventEnabled(true), so no listener is notified before that.
     */
    private boolean    _isChangeEventEnabled = false;
    private EntityChangeListener _changeListener;
}
