/*
 * Carries one change of an Entity to its listeners. It holds the source entity, an event type,
 * and, depending on the constructor, an attribute index or a property name, plus optional old and
 * new values. Fields a constructor does not set keep their defaults: -1 for the index and null for
 * the rest. The nested Type enum supplies the three built-in event types with ids 1, 2 and 3.
 */
package com.ralnoro.analytics.simulation.entity;

import java.util.EventObject;

public class EntityChangeEvent extends EventObject{

/*----------------------------------------------------------------------------*
*                            CONSTRUCTORS
*----------------------------------------------------------------------------*/
   public EntityChangeEvent(Entity source,EntityEventType type){
      super(source);
      // Kept in a field typed as Entity so that getSource can return it without a cast.
      _source = source;
      _type   = type;
   }


   public EntityChangeEvent(Entity source,EntityEventType type,int attributeIndex){
      super(source);
      _source          = source;
      _type            = type;
      // Old and new values stay null with this constructor.
      _attributeIndex  = attributeIndex;
   }


   public EntityChangeEvent(
      Entity source,
      EntityEventType type,
      int attributeIndex,
      Object oldValue,
      Object newValue){
      super(source);
      _source             = source;
      _type               = type;
      _attributeIndex     = attributeIndex;
      _oldValue           = oldValue;
      _newValue           = newValue;
   }


   public EntityChangeEvent(Entity source,EntityEventType type,String propertyName){
      super(source);
      _source             = source;
      _type               = type;
      // Used for PROPERTY_CHANGED events; the attribute index stays -1.
      _propertyName       = propertyName;
   }


   public EntityChangeEvent(
     Entity           source,
     EntityEventType  type,
     String           propertyName,
     Object           oldValue,
     Object           newValue){
     super(source);
     _source        = source;
     _type          = type;
     _propertyName  = propertyName;
     _oldValue      = oldValue;
     _newValue      = newValue;
   }


/*----------------------------------------------------------------------------*
*                             PUBLIC METHODS
*----------------------------------------------------------------------------*/
   public Entity getSource(){
      return _source;
   }


   public EntityEventType getType(){
      return _type;
   }


   public int getAttributeIndex(){
      return _attributeIndex;
   }


   public String getPropertyName(){
      return _propertyName;
   }


   public Object getNewValue(){
      // Null unless the event was built with old and new values. For boolean attributes Entity
      // passes a Boolean.
      return _newValue;
   }


   public Object getOldValue(){
      return _oldValue;
   }


/*-----------------------------------------------------------------------------
*                            INNER CLASSES
 *----------------------------------------------------------------------------*/
   public enum Type implements EntityEventType{
       ATTRIBUTE_CHANGED(1),
       PROPERTY_CHANGED(2),
       DISPOSED(3);

       /**
        * ID_FIRST is 1 and ID_LAST is 1 + 500 = 501, so the built-in ids 1 to 3 fall inside this
        * range.
        */
       public static final int ID_FIRST = ATTRIBUTE_CHANGED.getID();
       public static final int ID_LAST  = ID_FIRST + 500;

       Type(int id){
           // Each constant stores its id, which getID returns.
           _id = id;
       }


       public int getID(){
           return _id;
       }

       private int _id;
   }


/*-----------------------------------------------------------------------------
*                          PRIVATE DATA
 *----------------------------------------------------------------------------*/
    private EntityEventType _type;
    private Entity       _source;
    /**
     * -1 means the event does not concern an attribute.
     */
    private int          _attributeIndex = -1;
    private String       _propertyName;
    private Object       _newValue;
    private Object       _oldValue;


}
