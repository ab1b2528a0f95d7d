package com.ralnoro.analytics.crm.custdata.datapattern;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.iquery.metadata.business.InformationMap;

/**
 * Information map pool that delegates to a reference-based or a manual
 * pool implementation, chosen by a system property.
 * 
 */
public class InformationMapPool implements InformationMapPoolInterface {

	/**
	 * The setting of this System Property controls whether this class uses 
	 * weak references to track released Information Maps.
	 */
	private static final String 	SYSPROP_USE_WEAK_REFERENCES = 
		"sas.crm.useWeakMapReferences";
	
	/**
	 * This member holds the result of checking the System Property which 
	 * determines whether this instance of InformationMapPool will use 
	 * WeakReferences when tracking Information Maps.
	 */
	private static Boolean USE_WEAK_REFERENCES = null;

	/**
	 * Chosen once at construction. Every interface call is forwarded to it unchanged.
	 */
	private final InformationMapPoolInterface _delegate;
	
	/**
	 * Use the default settings of "cache" and "use weak reference checking".
	 * @param sid
	 * @param infoMapURL
	 */
	private InformationMapPool(SID sid, String infoMapURL)
	{ this(sid, infoMapURL, true); }
	
	/**
	 * Create an information pool instance.
	 * @param sid
	 * @param infoMapURL
	 * @param useCache passed on to the delegate pool
	 */
	private InformationMapPool(SID sid, String infoMapURL, boolean useCache)
	{
		// The property is read only once per class load, so changing it later does not switch the
		// pool type of new instances. The two-argument constructor passes useCache true, so
		// defaultPool uses the cache and withoutCache does not.
		if (InformationMapPool.useWeakReferences())
			_delegate = new InformationMapPoolReference(sid, infoMapURL, useCache);
		else
			_delegate = new InformationMapPoolManual(sid, infoMapURL, useCache);
	}

	/**
	 * Construct an InformationMapPool of the "default" type, which uses the cache.
	 * @param sid
	 * @param infoMapURL
	 * @return
	 */
	public static InformationMapPool defaultPool(SID sid, String infoMapURL) 
	{ return new InformationMapPool(sid, infoMapURL); }
	
	/**
	 * Construct an InformationMapPool that does not use the cache.
	 * @param sid
	 * @param infoMapURL
	 * @return
	 */
	public static InformationMapPool withoutCache(SID sid, String infoMapURL) 
	{ return new InformationMapPool(sid, infoMapURL, false); }
	
	/**
	 * Get the value of the System property controlling this instance.  Cache the result.
	 * Set to "true" by default.  To disable, set to "false".
	 * @return
	 */
	private static final synchronized boolean useWeakReferences() {
		// Synchronized, so concurrent first calls agree on one cached value.
		if (null == USE_WEAK_REFERENCES) {
			// Only "true", in any letter case, selects weak references. The default is "true", and
			// any other value, including a misspelling, selects the manual pool.
			USE_WEAK_REFERENCES = Boolean.parseBoolean(
					System.getProperty(SYSPROP_USE_WEAK_REFERENCES, "true"));
		}
		return USE_WEAK_REFERENCES;
	}
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.custdata.datapattern.InformationMapPoolInterface#acquireInformationMap(java.lang.Object)
	 */
	public InformationMap acquireInformationMap(Object resId)
	throws ApplicationException {
		return _delegate.acquireInformationMap(resId);
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.custdata.datapattern.InformationMapPoolInterface#acquireInformationMap(java.lang.Object, boolean)
	 */
	public InformationMap acquireInformationMap(Object resId,
			boolean populateCalcItems) throws ApplicationException {
		return _delegate.acquireInformationMap(resId, populateCalcItems);
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.custdata.datapattern.InformationMapPoolInterface#audit()
	 */
	public void audit() throws ApplicationException {
		_delegate.audit();
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.custdata.datapattern.InformationMapPoolInterface#releaseInformationMap(java.lang.Object, com.ralnoro.iquery.metadata.business.InformationMap)
	 */
	public void releaseInformationMap(Object resId, InformationMap infoMap)
	throws ApplicationException {
		_delegate.releaseInformationMap(resId, infoMap);
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.custdata.datapattern.InformationMapPoolInterface#releaseInformationMap(java.lang.Object, com.ralnoro.iquery.metadata.business.InformationMap, boolean)
	 */
	public void releaseInformationMap(Object resId, InformationMap infoMap,
			boolean releaseCalcItems) throws ApplicationException {
		_delegate.releaseInformationMap(resId, infoMap, releaseCalcItems);
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.custdata.datapattern.InformationMapPoolInterface#getInformationMapURL()
	 */
	public String getInformationMapURL() { return _delegate.getInformationMapURL(); }
}
