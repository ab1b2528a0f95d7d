package com.ralnoro.analytics.forecasting.swing.fstudio.common.util;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

/**
 * Single registry of listeners keyed by source object and then by property name. A Class can also
 * be a source, which reaches instances whose runtime class or direct interface is that Class.
 */
public class EventManager implements PropertyChangeBroker
{
	private static EventManager eventManagerInstance = null;
	private HashMap sourceObjectMap = new HashMap();

	private EventManager()
	{
		super();
	}
	
	private HashMap getPropertyMap(Object source)
	{
		// Lookups create and store an empty map on first use; fire and unsubscribe remove it again
		// when it is left empty.
		Object value = sourceObjectMap.get(source);
		HashMap propertyMap = null;
		
		if(value != null)
		{
			propertyMap = (HashMap) value;
		}
		else
		{
			propertyMap = new HashMap();
			sourceObjectMap.put(source, propertyMap);
		}
		
		return propertyMap;
	}	
	
	private HashSet getSubscriberList(Object source, String propertyName)
	{
		HashMap propertyMap = getPropertyMap(source);
		Object value = propertyMap.get(propertyName);
		HashSet subscriberList = null;
		
		if(value != null)
		{
			subscriberList = (HashSet) value;
		}
		else
		{
			subscriberList = new HashSet();
			propertyMap.put(propertyName, subscriberList);			
		}
		
		return subscriberList;
	}

	private void removeIfEmpty(Object source, String propertyName)
	{
		HashMap propertyMap = (HashMap) sourceObjectMap.get(source);
		if(propertyMap == null)
		{
			return;
		}
		HashSet subscriberList = (HashSet) propertyMap.get(propertyName);
		if(subscriberList != null && subscriberList.isEmpty())
		{
			propertyMap.remove(propertyName);
		}
		if(propertyMap.isEmpty())
		{
			sourceObjectMap.remove(source);
		}
	}

	private HashSet getClassLevelSubscriberList(Object source, String propertyName)
	{
		// Only the runtime class and the interfaces it declares directly are searched.
		// Superclasses and interfaces inherited from them are not.
		Class runTimeClass = source.getClass();
				
		Class[] interfaceClasses = runTimeClass.getInterfaces();		
		// Work on a copy so the stored class-level list is not changed.
		HashSet clSubscriberList = new HashSet(getSubscriberList(runTimeClass, propertyName));
		
		for(int i = 0; i < interfaceClasses.length; i++)
		{
			HashSet icSubscriberList =  getSubscriberList(interfaceClasses[i], propertyName);			
			Iterator iter = icSubscriberList.iterator();
			while(iter.hasNext())
			{
				clSubscriberList.add(iter.next());
			}
		}
		
		return clSubscriberList;
	}

	public static PropertyChangeBroker getPropertyChangeBroker()
	{
		if(eventManagerInstance == null)
		{
			eventManagerInstance = new EventManager();	
		}
		return eventManagerInstance;		
	}
	
	/**
	 * Subscribes (adds) the listener to a list of listeners who will be notified
	 * when the named property of the object changes.
	 *  
	 * @param source
	 * @param propertyName
	 * @return always true.
	 */
	public boolean subscribe(PropertyChangeListener subscriber, Class source, String propertyName)
	{
		return subscribe(subscriber, (Object) source, propertyName);		
	}	

	public boolean subscribe(PropertyChangeListener subscriber, Object source, String propertyName)
	{
		HashSet subscriberList = getSubscriberList(source, propertyName);
		// A listener is held at most once per source and property, so subscribing twice still
		// gives one notification.
		subscriberList.remove(subscriber);
		subscriberList.add(subscriber);
		
		return true;
	}

	/**
	 * Unsubscribes (removes) the listener from the list of listeners who will be notified
	 * when the named property of the object changes.
	 *  
	 * @param source
	 * @param propertyName
	 * @return always true.
	 */
	public boolean unsubscribe(PropertyChangeListener subscriber, Class source, String propertyName)
	{
		return unsubscribe(subscriber, (Object) source, propertyName);		
	}	

	public boolean unsubscribe(PropertyChangeListener subscriber, Object source, String propertyName)
	{
		HashSet subscriberList = getSubscriberList(source, propertyName);
		subscriberList.remove(subscriber);
		removeIfEmpty(source, propertyName);
		
		return true;
	}
	
	public void firePropertyChange(Object source, String propertyName)
	{
		HashSet subscriberList = getSubscriberList(source, propertyName);
		// Notification runs over an array copy, so a listener may subscribe or unsubscribe during
		// the loop without disturbing it.
		PropertyChangeListener[] listeners = 
				(PropertyChangeListener[]) subscriberList.toArray(
						new PropertyChangeListener[0]);
		removeIfEmpty(source, propertyName);
		// Old and new values are both null. Listeners learn only which property changed and must
		// read the value from the source.
		PropertyChangeEvent event = new PropertyChangeEvent(source, propertyName, null, null);
		
		int i;
		for(i = 0; i < listeners.length; i++)
		{
			listeners[i].propertyChange(event);
		}
		
		// A listener registered on both the instance and its class is called twice. The order
		// within each set is unspecified.
		if(!(source instanceof Class))
		{
			// Call subscribers to the runtime class and its interfaces.
			HashSet classLevelSubscriberList = 
					getClassLevelSubscriberList(source, propertyName);
			
			PropertyChangeListener[] clListeners = 
					(PropertyChangeListener[]) classLevelSubscriberList.toArray(
							new PropertyChangeListener[0]);
			
			for(i = 0; i < clListeners.length; i++)
			{
				clListeners[i].propertyChange(event);
			}			
			
		}
	}	
}
