package com.ralnoro.analytics.cmpfuncetsmdl.data.em;

import com.ralnoro.analytics.cmpfunceditor.utils.ObjectListDataEvent;

/**
 * This class is a container for list data change events that 
 * are the result of ListDataEvent(s) being fired from different
 * list models.
 * 
 */
public class ContainedListChangeEvent {

   
   /**
    * Both values are stored as given, with no null checks. The source identifies which list model
    * fired the wrapped event.
    */
   private Object _source = null;
   private ObjectListDataEvent _listEvent = null;
   
   /**
    * Constuctor
    * 
    * @param source Object
    * @param listEvent {@link ObjectListDataEvent}
    */
   public ContainedListChangeEvent( Object source, ObjectListDataEvent listEvent ) {
      _source = source;
      _listEvent = listEvent;
   }
   
   /**
    * getSource<br><br>
    * 
    * This will return the object that originarly fired
    * the list data change event.
    * 
    * @return Object
    */
   public Object getSource() {
      return _source;
   }
   
   /**
    * getListEvent<br><br>
    * 
    * This will return the ObjectListDataEvent.
    * 
    * @return {@link ObjectListDataEvent}
    */
   public ObjectListDataEvent getListEvent() {
      return _listEvent;
   }

}
