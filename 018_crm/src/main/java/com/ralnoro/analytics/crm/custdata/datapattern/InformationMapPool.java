package com.ralnoro.analytics.crm.custdata.datapattern;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.iquery.metadata.business.InformationMap;

/**
 * Facade that picks a pooling strategy once per instance and forwards every call to it.
 */
public class InformationMapPool
implements InformationMapPoolInterface
{
	private static final String SYSPROP_USE_WEAK_REFERENCES = "sas.crm.useWeakMapReferences";
	
	/*
	 * Application variables
	 */
	
	private static Boolean USE_WEAK_REFERENCES = null;
	
	
	/**
	 * Delegate implementation of pooling information maps
	 */
	private final InformationMapPoolInterface _delegate;
	
	
	/**
	 * Construct a pooled information map collection
	 * @param sid The SID to use for acquiring information maps
	 * @param infoMapURL The URL of the metadata Information Map
	 * 
	 */
	public InformationMapPool(final SID sid, final String infoMapURL)
	{
		// Weak references are the default. Setting sas.crm.useWeakMapReferences to false selects
		// the manual pool instead.
		if( useWeakReferences())
			_delegate = new InformationMapPoolReference(sid, infoMapURL);
		else
			_delegate = new InformationMapPoolManual(sid, infoMapURL);
	}
	
	/**
	 * Get the current setting for reference strength enforcement
	 * @return true if weak references are to be used
	 */
	private static final synchronized boolean useWeakReferences()
	{
		// The property is read on first use and cached in a static, so changing it later has no
		// effect on new pools.
		if( null == USE_WEAK_REFERENCES)
		{
			// Boolean.parseBoolean treats only "true" (in any case) as true, so a value such as
			// "yes" selects the manual pool.
			USE_WEAK_REFERENCES = Boolean.parseBoolean( System.getProperty( SYSPROP_USE_WEAK_REFERENCES, Boolean.toString( /* Default */ true)));
		}
		
		return USE_WEAK_REFERENCES;
	}

	/**
	 * Delegate to the corresponding <code>InformationMapPoolInterface</code> implementation method.
	 */
	public InformationMap acquireInformationMap(Object resId) throws ApplicationException
	{
		return _delegate.acquireInformationMap(resId);
	}
	
	/**
	 * Delegate to the corresponding <code>InformationMapPoolInterface</code> implementation method.
	 */
	public InformationMap acquireInformationMap(Object resId, boolean populateCalcItems)
	throws ApplicationException
	{
		return _delegate.acquireInformationMap(resId, populateCalcItems);
	}

	/**
	 * Delegate to the corresponding <code>InformationMapPoolInterface</code> implementation method.
	 */
	public void audit() throws ApplicationException
	{
		_delegate.audit();
	}
	
	/**
	 * Delegate to the corresponding <code>InformationMapPoolInterface</code> implementation method.
	 */
	public void releaseInformationMap(Object resId, InformationMap infoMap)
	throws ApplicationException
	{
		_delegate.releaseInformationMap(resId, infoMap);
	}

	/**
	 * Delegate to the corresponding <code>InformationMapPoolInterface</code> implementation method.
	 */
	public void releaseInformationMap(Object resId, InformationMap infoMap, boolean releaseCalcItems)
	throws ApplicationException
	{
		_delegate.releaseInformationMap(resId, infoMap, releaseCalcItems);
	}

	/**
	 * Delegate to the corresponding <code>InformationMapPoolInterface</code> implementation method.
	 */
	public String getInformationMapURL()
	{
		return _delegate.getInformationMapURL();
	}

}
