package com.ralnoro.analytics.forecasting.swing.fstudio.holders;

import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEventSubscriber;

/**
 * A subscriber so that session events reach the factory. getHolder uses cachingSupported to choose
 * between a keyed cache and a fresh instance.
 */
public interface DomainHolderFactory extends DomainEventSubscriber {

	/**
	 * After use, the factory must be cleaned up. This allows for references it may be hanging on to 
	 * to be released.
	 */
	public void cleanup();
	
	/**
	 * Returns a new array on each call; getCount is that array's length.
	 */
	public DomainHolder[] getHolders();
	
	public int getCount();
	
	public DomainHolder getHolder(Object domainObject) throws ForecastingException;
	
	/*
	 * Return a unique key for the given domain object, to identify the DomainHolder. The value
	 * may be used in maps or sets, so the implementation of equals, hashCode, etc. in whatever
	 * class is used to return the key value must be properly done. If a class or some classes
	 * of keys need to be chosen over others, an abstract or parent class may be built as a superior 
	 * class to insist that the other methods be properly taken care of.
	 */
	public Object computeKey(Object domainObject) throws ForecastingException;
	
	/**
	 * Called by getHolder on a cache miss, or on every call when caching is off.
	 */
	public DomainHolder createNewInstance(Object domainObject) throws ForecastingException;
	
	/*
	 * Implementing classes must provide for the caching (or not) of the holder objects. 
	 * Caching may be viable in some situations, especially if no notifications for a given
	 * DomainHolder are known. This may be, for example, if no other objects hold a reference, 
	 * and the reference held by this holder cannot be destroyed.
	 */
	public boolean cachingSupported();
}
