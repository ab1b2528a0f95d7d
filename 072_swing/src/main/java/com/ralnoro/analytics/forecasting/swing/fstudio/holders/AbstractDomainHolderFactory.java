/*
 * Wraps domain objects in DomainHolder instances, either cached in a map under computeKey or, when
 * cachingSupported is false, appended to a list on every request. Subclasses supply the key, the
 * holder and the caching choice. Every read and cleanup branches on cachingSupported, so a holder
 * stored under one answer is not seen under the other. The constructor subscribes the factory to
 * SessionEvent notifications, which processEvent answers.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.holders;

import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEvent;
import com.ralnoro.analytics.forecasting.swing.framework.notification.SubscriptionToken;
import com.ralnoro.analytics.forecasting.swing.framework.notification.SubscriptionTokenFactory;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.SessionEvent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

abstract class AbstractDomainHolderFactory implements DomainHolderFactory {
	
	private HashMap holderMap;
	private ArrayList holderList;
	
	protected AbstractDomainHolderFactory() {
		
		this.holderMap = new HashMap();
		this.holderList = new ArrayList();
		
		SubscriptionToken stok = SubscriptionTokenFactory.createToken();
		stok.register(this, SessionEvent.class);
	}
	
	/**
	 * Each holder's cleanup runs before the active store is emptied.
	 */
	final public void cleanup() {
		DomainHolder[] holders = getHolders();
		
		for(int i=0;i<holders.length;i++)
			holders[i].cleanup();
		
		if(cachingSupported())
			holderMap.clear();
		else
			holderList.clear();
	}
	
	final public int getCount() {
		return getHolders().length;
	}
	
	final public DomainHolder[] getHolders() {
		if(cachingSupported()) {
			Collection values = holderMap.values();
			return (DomainHolder[])values.toArray(new DomainHolder[0]);
		}
		else {
			return (DomainHolder[])holderList.toArray(new DomainHolder[0]);
		}
	}
	
	/**
	 * Reads only the map, which getHolder fills only while caching is on; an absent key or a
	 * non-holder value gives null.
	 */
	protected DomainHolder getHolderByKey(Object key) {
		DomainHolder dh = null;
		
		Object obj = holderMap.get(key);
		
		if(obj != null && obj instanceof DomainHolder)
			dh = (DomainHolder)obj;

		return dh;
	}
	
	/**
	 * computeKey runs even when caching is off, so its type checks always apply. Uncached, two
	 * calls with the same object create two holders and getCount becomes 2. Cached, the second
	 * call returns the first holder.
	 */
	final public DomainHolder getHolder(Object domainObject) throws ForecastingException {
		DomainHolder dh = null;
		Object key = computeKey(domainObject);
		
		if(cachingSupported()) {
			Object obj = holderMap.get(key);
		
			if(obj == null) {
				dh = createNewInstance(domainObject);
				holderMap.put(key, dh);
			}
			else if(obj instanceof DomainHolder)
				dh = (DomainHolder)obj;
		}
		else {
			dh = createNewInstance(domainObject);
			holderList.add(dh);
		}
		return dh;
	}
		
	public void processEvent(DomainEvent e) {
		
		// Cached holders are discarded on these session events
		if(e.getID() == 0) {
			if((e.getTag() == 7 || e.getTag() == 8) && cachingSupported())
				cleanup(); 
		}
		if((e.getID() == 11) && 
		   (e.getTag() == 1)) {
			DomainHolderMap.clear();
		}
	}
	
	
}
