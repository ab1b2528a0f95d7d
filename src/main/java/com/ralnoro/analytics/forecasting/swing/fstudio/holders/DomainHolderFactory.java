/*
 * Declares the contract for factories that create, key, count and hand out DomainHolder objects
 * for domain objects, and that subscribe to domain events; cachingSupported reports whether the
 * factory caches its holders.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.holders;

import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEventSubscriber;

public interface DomainHolderFactory extends DomainEventSubscriber {

	public void cleanup();

	public DomainHolder[] getHolders();

	public int getCount();

	public DomainHolder getHolder(Object domainObject)
			throws ForecastingException;

	public Object computeKey(Object domainObject)
			throws ForecastingException;

	public DomainHolder createNewInstance(Object domainObject)
			throws ForecastingException;

	public boolean cachingSupported();

}
