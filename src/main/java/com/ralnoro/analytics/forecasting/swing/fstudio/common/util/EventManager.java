/*
 * Keeps one process-wide registry from each event source to property names to sets of
 * PropertyChangeListener, and sends a PropertyChangeEvent to those listeners when
 * firePropertyChange runs. A source is either an object or a Class. A listener registered under a
 * Class also hears fires from an instance whose runtime class, or an interface that class declares
 * directly, is that Class. getPropertyChangeBroker creates the single instance on its first call,
 * and every subscribe, unsubscribe and fire call shares that instance's map.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.common.util;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

public class EventManager implements PropertyChangeBroker
{
  private static EventManager eventManagerInstance;
  /**
   * Maps source to property name to a HashSet of listeners. Entries are created on any lookup;
   * empty entries for a source are removed after fire and unsubscribe.
   */
  private HashMap sourceObjectMap;
  
  private EventManager()
  {
    sourceObjectMap=new HashMap();
  }
  
  /**
   * Sources are keyed by equals and hashCode, so two equal source objects share one property map.
   */
  private HashMap getPropertyMap(Object source)
  {
    Object value=sourceObjectMap.get(source);
    HashMap propertyMap=null;
    if(value!=null)
      propertyMap=(HashMap)value;
    else
    {
      propertyMap=new HashMap();
      sourceObjectMap.put(source,propertyMap);
    }
    return propertyMap;
  }

  private HashSet getSubscriberList(Object source, String propertyName)
  {
    HashMap propertyMap=getPropertyMap(source);
    Object value=propertyMap.get(propertyName);
    HashSet subscriberList=null;
    if(value!=null)
      subscriberList=(HashSet)value;
    else
    {
      subscriberList=new HashSet();
      propertyMap.put(propertyName,subscriberList);
    }
    return subscriberList;
  }

  /**
   * Prunes in two levels: it drops the property's set only if that set is empty, then drops the
   * source's map if no property is left. A source with no map returns at once.
   */
  private void removeIfEmpty(Object source, String propertyName)
  {
    HashMap propertyMap=(HashMap)sourceObjectMap.get(source);
    if(propertyMap==null)
      return;
    HashSet subscriberList=(HashSet)propertyMap.get(propertyName);
    if(subscriberList!=null && subscriberList.isEmpty())
      propertyMap.remove(propertyName);
    if(propertyMap.isEmpty())
      sourceObjectMap.remove(source);
  }

  /**
   * Looks only at the exact runtime class and the interfaces it declares directly; superclasses
   * and superinterfaces are not consulted. The stored class set is copied, so merging never
   * changes it. Merging into a set means a listener is called once even if it is registered in
   * several places. For example, L1 on Foo plus L2 on both Foo and its interface Bar gives {L1,
   * L2}.
   */
  private HashSet getClassLevelSubscriberList(Object source, String propertyName)
  {
    Class runTimeClass=source.getClass();
    Class[] interfaceClasses=runTimeClass.getInterfaces();
    HashSet clSubscriberList=new HashSet(getSubscriberList(runTimeClass,propertyName));
    for(int i=0;i<interfaceClasses.length;i++)
    {
      HashSet icSubscriberList=getSubscriberList(interfaceClasses[i],propertyName);
      Iterator iter=icSubscriberList.iterator();
      while(iter.hasNext())
        clSubscriberList.add(iter.next());
    }
    return clSubscriberList;
  }
  
  public static PropertyChangeBroker getPropertyChangeBroker()
  {
    if(eventManagerInstance==null)
      eventManagerInstance=new EventManager();
    return eventManagerInstance;
  }

  /* (non-Javadoc)
   * @see com.ralnoro.analytics.forecasting.swing.fstudio.common.util.PropertyChangeBroker#subscribe(java.beans.PropertyChangeListener, java.lang.Class, java.lang.String)
   */
  public boolean subscribe(PropertyChangeListener subscriber, Class source, String propertyName)
  {
    // The cast selects the Object overload; without it this call would resolve back to itself.
    return subscribe(subscriber,(Object)source,propertyName);
  }
  
  /* (non-Javadoc)
   * @see com.ralnoro.analytics.forecasting.swing.fstudio.common.util.PropertyChangeBroker#subscribe(java.beans.PropertyChangeListener, java.lang.Object, java.lang.String)
   */
  public boolean subscribe(PropertyChangeListener subscriber,Object source,String propertyName)
  {
    // Removing first means that if an equal listener is already present, the given instance
    // replaces it. The call always returns true.
    HashSet subscriberList=getSubscriberList(source,propertyName);
    subscriberList.remove(subscriber);
    subscriberList.add(subscriber);
    return true;
  }

  /* (non-Javadoc)
   * @see com.ralnoro.analytics.forecasting.swing.fstudio.common.util.PropertyChangeBroker#unsubscribe(java.beans.PropertyChangeListener, java.lang.Class, java.lang.String)
   */
  public boolean unsubscribe(PropertyChangeListener subscriber, Class source, String propertyName)
  {
    return unsubscribe(subscriber,(Object)source, propertyName);
  }
  
  /* (non-Javadoc)
   * @see com.ralnoro.analytics.forecasting.swing.fstudio.common.util.PropertyChangeBroker#unsubscribe(java.beans.PropertyChangeListener, java.lang.Object, java.lang.String)
   */
  public boolean unsubscribe(PropertyChangeListener subscriber,Object source,String propertyName)
  {
    // getSubscriberList may create an entry during the lookup, so removeIfEmpty must follow to
    // drop it again.
    HashSet subscriberList=getSubscriberList(source,propertyName);
    subscriberList.remove(subscriber);
    removeIfEmpty(source,propertyName);
    return true;
  }
  
  /* (non-Javadoc)
   * @see com.ralnoro.analytics.forecasting.swing.fstudio.common.util.PropertyChangeBroker#firePropertyChange(java.lang.Object, java.lang.String)
   */
  public void firePropertyChange(Object source,String propertyName)
  {
    HashSet subscriberList=getSubscriberList(source,propertyName);
    // The listeners are copied before any callback runs, so a listener can subscribe or
    // unsubscribe during delivery without changing this round.
    PropertyChangeListener[] listeners=(PropertyChangeListener[])subscriberList.toArray(new PropertyChangeListener[0]);
    // Drops the entry that getSubscriberList created when nobody had subscribed.
    removeIfEmpty(source,propertyName);
    // Old and new values are both null, so receivers learn only which source and property fired.
    PropertyChangeEvent event=new PropertyChangeEvent(source,propertyName,null,null);
    for(int i=0;i<listeners.length;i++)
      listeners[i].propertyChange( event );
    
    // The class-level subscribers for the source are notified when source is not a class.
    if(source instanceof Class == false)
    {
      // Instance listeners have already run, so a listener registered on both the instance and its
      // class is called twice. The source must be non-null here because getClass is called on it.
      HashSet classLevelSubscriberList=getClassLevelSubscriberList(source,propertyName);
      PropertyChangeListener[] clListeners=(PropertyChangeListener[])classLevelSubscriberList.toArray(new PropertyChangeListener[0]);
      for(int i=0;i<clListeners.length;i++)
        clListeners[i].propertyChange( event );
    }
  }

}
