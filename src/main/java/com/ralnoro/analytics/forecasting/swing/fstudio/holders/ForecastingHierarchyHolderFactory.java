/*
 * Supplies ForecastingHierarchyHolders for a data specification or project by looking them up
 * through the base factory's getHolder. This class tells the base factory that caching is on, uses
 * the hierarchy's name as the cache key, and builds new holders through the package-private holder
 * constructor. Lookups that return some other holder type fail with a ClassCastException.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.holders;

import com.ralnoro.analytics.forecasting.client.api.ForecastingHierarchy;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecification;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProject;

public class ForecastingHierarchyHolderFactory extends AbstractDomainHolderFactory 
{
	/**
	 * Get the ForecastingHierarchyHolder associated with the DataSpecification
	 * @param dataSpec DataSpecification
	 * @return ForecastingHierarchyHolder object from cache
	 * @throws ForecastingException
	 */
	public ForecastingHierarchyHolder getHierarchyHolder(DataSpecification dataSpec) 
	throws ForecastingException {
		// The base lookup may return null, and that null is passed straight back to the caller.
		DomainHolder domainHolder = super.getHolder(dataSpec.getHierarchy());
		ForecastingHierarchyHolder hierarchyHolder = null;
		if (domainHolder != null) {
			if(domainHolder instanceof ForecastingHierarchyHolder) {
				hierarchyHolder = (ForecastingHierarchyHolder)domainHolder;
			}
			else {
				// A non-null holder of another type under this key is raised as an error instead
				// of being returned.
				throw new ClassCastException();
			}
		}
		return hierarchyHolder;
	}
	
	/**
	 * Get the ForecastingHierarchyHolder associated with the Project
	 * @param project ForecastingProject
	 * @return ForecastingHierarchyHolder object from cache
	 * @throws ForecastingException
	 */
	public ForecastingHierarchyHolder getHierarchyHolder(ForecastingProject project) 
	throws ForecastingException
	{
		// Opens the project's data specification on every call, then resolves its hierarchy
		// through the overload above.
		return getHierarchyHolder(project.openDataSpecification());
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.swing.fstudio.holders.AbstractDomainHolderFactory#cachingSupported()
	 */
	public boolean cachingSupported() 
	{				
		return true;							
	}
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.swing.fstudio.holders.AbstractDomainHolderFactory#computeKey(java.lang.Object)
	 */
	public Object computeKey(Object domainObject) 
	{
		Object key = null;
		if (domainObject instanceof ForecastingHierarchy) 
		{
			ForecastingHierarchy hierarchy = (ForecastingHierarchy)domainObject;
			// The key is only the name, so two hierarchies with equal names share one cache entry.
			key = hierarchy.getName();
		} else {
			// Any other object, including null, is rejected, because instanceof is false for null.
			throw new ClassCastException("Expecting a ForecastingHierarchy object");
		}
		return key;
	}
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.swing.fstudio.holders.AbstractDomainHolderFactory#createNewInstance(java.lang.Object)
	 */
	public DomainHolder createNewInstance(Object domainObject) 
	{
		ForecastingHierarchy hierarchy = null;
		if (domainObject instanceof ForecastingHierarchy) 
		{
			hierarchy = (ForecastingHierarchy)domainObject;
			// The holder's constructor is package-private, so this factory is one of the few
			// places able to build it.
			return new ForecastingHierarchyHolder(hierarchy);
		} else {
			throw new ClassCastException("Expecting a ForecastingHierarchy object");
		}
	}	
}
