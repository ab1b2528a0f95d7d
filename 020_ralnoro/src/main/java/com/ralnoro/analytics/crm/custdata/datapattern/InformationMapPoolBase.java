package com.ralnoro.analytics.crm.custdata.datapattern;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.security.ejb.MASessionInterface;
import com.ralnoro.iquery.metadata.IntelligentQueryMetadataServiceFactory;
import com.ralnoro.iquery.metadata.IntelligentQueryMetadataServiceInterface;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.InformationMap;

/**
 * Common base class providing a skeletal implementation
 * for an InformationMapPoolInterface as well as package level
 * access to mutually shared resources.
 * 
 */
public abstract class InformationMapPoolBase implements InformationMapPoolInterface {

	/**
	 * The SID associated with the operations performed by this object
	 */
	protected SID _sid;
	
	/**
	 * Log instance appropriate for logging from this class
	 */
	protected Log _log = null;
	
	/**
	 * The most recently retrieved MASession instance.
	 * @see getMASession
	 */
	protected MASessionInterface _maSession = null;
	
	/**
	 * The most recently created IntelligentQueryMetadataService instance.
	 * @see getIQService
	 */
	protected IntelligentQueryMetadataServiceInterface _iqService = null;
	
	/**
	 * The URL of the information map
	 */
	protected final String _infoMapURL;
	
	/**
	 * <code>true</code> if the pool should use the cache.
	 */
	private final boolean _useCache;
	
	/**
	 * Package-private, so pools are created only from this package. The log is named after
	 * InformationMapPool, so every delegate logs under the facade's name. The one-argument acquire
	 * and release forms are final and pass true, so subclasses supply only the flagged forms.
	 */
	InformationMapPoolBase(SID sid, String infoMapURL, boolean useCache) {
		_sid = sid;
		_infoMapURL = infoMapURL;
		_useCache = useCache;
		
		// _log is always null here, since its initializer runs before the constructor body.
		if (_log == null) {
			LoggingService ls = LoggingService.getInstance();
			String className = InformationMapPool.class.getName();
			_log = ls.getLog(_sid, className);
		}
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.custdata.datapattern.InformationMapPoolInterface#releaseInformationMap(java.lang.Object, com.ralnoro.iquery.metadata.business.InformationMap)
	 */
	public final void releaseInformationMap(Object resId, InformationMap infoMap) throws ApplicationException
	{ releaseInformationMap(resId, infoMap, true); }

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.custdata.datapattern.InformationMapPoolInterface#acquireInformationMap(java.lang.Object)
	 */
	public final InformationMap acquireInformationMap(Object resId) throws ApplicationException
	{ return acquireInformationMap(resId, true); }
	
	boolean isUseCache() { return _useCache; }
	
	/**
	 * Get the most recently retrieved MASession instance
	 * associated with this instance, retrieving one if necessary.
	 * @throws ApplicationException
	 * @return the MASession instance associated with this instance
	 */
	synchronized MASessionInterface getMASession()
	throws ApplicationException {
		// Retrieved once per pool and reused afterwards.
		if (null == _maSession)
			_maSession = MASessionHelper.getMASession(_sid);
		
		return _maSession;
	}
	
	/**
	 * Get the IntelligentQueryMetadataService instance, creating one
	 * from the factory if necessary.
	 * @return IntelligentQueryMetadataService
	 * @throws MetadataException
	 */
	synchronized IntelligentQueryMetadataServiceInterface getIQService()
	throws MetadataException {
		// Synchronized, so concurrent first calls create only one service per pool instance.
		if (null == _iqService) 
			_iqService = IntelligentQueryMetadataServiceFactory.newService();
		return _iqService;
	}
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.custdata.datapattern.InformationMapPoolInterface#getInformationMapURL()
	 */
	public String getInformationMapURL() { return _infoMapURL; }
	
	/**
	 * Convenience to acquire or create a context from an existing
	 * InformationMap instance.<br>
	 * An existing context of the info map is returned; otherwise a new one is
	 * created and registered as a listener of the info map.
	 * @param infoMap InformationMap instance to get the context for
	 * @return the context, or {@code null} if infoMap is {@code null}
	 * @throws ApplicationException
	 */
	public CIInformationMapContext acquireInfoMapContext(InformationMap infoMap)
	throws ApplicationException
	{
		// error?
		if (null == infoMap)
			return null;
		// we synchronize on the InformationMap instance so that
		// if one context exists, a second will not be created.
		boolean initContext = false;
		CIInformationMapContext context = null;
		synchronized (infoMap) {
			// retrieve any current instance
			context = CIInformationMapContext.getContext(infoMap);
			if (null == context) {
				// create a context and register it as a listener
				context = new CIInformationMapContext(_sid, infoMap);
				// Registration happens inside the lock, so no other caller in this block sees the
				// map between creation of a context and its registration.
				infoMap.addListener(context);
				initContext = true;
			}
		}
		return context;
	}

}
