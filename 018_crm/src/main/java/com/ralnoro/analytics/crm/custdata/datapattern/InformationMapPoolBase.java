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
  * Base implementation of an information map source
 */
public abstract class InformationMapPoolBase
implements InformationMapPoolInterface
{
	
	/*
	 * Member variables
	 */
	
	/**
	 * SID to use for acquiring information maps
	 */
	protected SID _sid;
	
	/**
	 * User log.
	 */
	protected Log _log = null;

	protected MASessionInterface _maSession = null;
	
	protected IntelligentQueryMetadataServiceInterface _iqService = null;
	
	/**
	 * The target metadata information map URL
	 */
	protected final String _infoMapURL;
	
	
	/*
	 * Constructors
	 */
	
	/**
	 * Construct a pooled information map collection
	 * 
	 * @param sid The SID to use for acquiring information maps
	 * @param infoMapURL The URL of the metadata Information Map
	 */
	InformationMapPoolBase(final SID sid, final String infoMapURL)
	{
		_sid = sid;
		_infoMapURL = infoMapURL;
		
		// The log is named after InformationMapPool, not the subclass, so every pool variant logs
		// under one name. Thread ids are prepended only when a log was obtained.
		if ( _log == null )
		{
			LoggingService ls = LoggingService.getInstance();
			String className = InformationMapPool.class.getName();
			_log = ls.getLog( _sid, className);
			
			if( null != _log)
				_log.enablePrependThreadIdentifier();
		}
	}
	
	
	/*
	 * Interface implementation
	 */
	
	/**
	 * Release an InfoMap, notifying concrete subclass implementations
	 */
	public final void releaseInformationMap(final Object resId, final InformationMap infoMap)
	throws ApplicationException
	{
		// Releasing without a flag always releases calculated items too.
		releaseInformationMap(resId, infoMap, true);
	}
	
	/**
	 * Acquire an InfoMap from concrete subclass implementations
	 * @return InfoMap instance
	 * @throws ApplicationException
	 */
	public final InformationMap acquireInformationMap(final Object resId)
	throws ApplicationException
	{
		// Acquiring without a flag always populates calculated items.
		return acquireInformationMap( resId, true /* populateCalcItems */);
	}
	
	/**
	 * Fetched for this pool's SID on first use and kept for the pool's lifetime.
	 */
	synchronized MASessionInterface getMASession()
	throws ApplicationException
	{
		if( null == _maSession)
			_maSession = MASessionHelper.getMASession( _sid);
		
		return _maSession;
	}
	
	/**
	 * Synchronized so that concurrent first calls share a single service instance.
	 */
	synchronized IntelligentQueryMetadataServiceInterface getIQService()
	throws MetadataException
	{
		if( null == _iqService)
			_iqService = IntelligentQueryMetadataServiceFactory.newService();
		
		return _iqService;
	}
	
	public String getInformationMapURL()
	{
		return _infoMapURL;
	}

	/**
	 * Get or create an information map context for the specified information map
	 * @param infoMap <code>InformationMap<code> instance that's acquired for a data function
	 * @return <code>CIInformationMapcontext<code> instance inspired by the specified information map
	 * @throws ApplicationException
	 */
	public CIInformationMapContext acquireInfoMapContext(final InformationMap infoMap)
	throws ApplicationException
	{
		// A null map yields a null context rather than an error.
		if( null == infoMap)
			return null;
		
		boolean initContext = false;
		
		CIInformationMapContext context = null;
		
		// Locking on the map makes lookup, creation and listener registration one step, so two
		// threads cannot each create a context for the same map.
		synchronized( infoMap)
		{
			context = CIInformationMapContext.getContext( infoMap);
			
			if( null == context)
			{
				context = new CIInformationMapContext( _sid, infoMap);
				infoMap.addListener( context);
				initContext = true;
			}
		}
		
		return context;
	}
}
