package com.ralnoro.analytics.crm.custdata.datapattern;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.iquery.metadata.business.InformationMap;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Stack;

/**
 * InformationMapPoolManual is a subclass of InformationMapPoolBase
 * designed to support thread safe pooling of information maps for use 
 * by DataPatternInterface objects.
 * 
 * In this implementation, information maps which are released onto the 
 * pool will be retained and reused until they remain inactive for a configurable period
 * of time. Information maps which are not returned to their pool after being requested
 * are not guaranteed to expire and no error logs will be generated should that occur.
 * 
 * Expiration time is controlled by the property sas.crm.releaseInactiveMaps, 
 * the value of which should be the integer representation of the maximum number of 
 * seconds an information map should be allowed to sit in the pool idle. If the property
 * does not evaluate to a positive integer, the property is assumed to be the default value
 * (10 minutes).
 * 
 * @see com.ralnoro.analytics.crm.custdata.datapattern.InformationMapPoolReference
 * 
 */
public class InformationMapPoolManual extends InformationMapPoolBase
{
	private static final String SYSPROP_RELEASEMAP = "sas.crm.releaseInactiveMaps";
	private static Long MILLIS_INACTIVE_RELEASE = null;
	private static long DEFAULT_RELEASE_TIME = 10 * 60;

	/**
	 * Subtype container for managing the informations maps and their release time stamps
	 */
	class HoldingObject
	{
		/**
		 * The stamp is taken when the holder is built, and release builds a new holder each time,
		 * so it marks the latest return to the pool.
		 */
		private long _releasedAt = System.currentTimeMillis();
		private InformationMap _infoMap;
		
		/**
		 * Wraps the given map, stamping it with the current time as its release time
		 */
		HoldingObject(InformationMap map)
		{
			_infoMap = map;
		}
		
		public InformationMap getInformationMap()
		{
			return _infoMap;
		}
		
		public long getReleasedAt()
		{
			return _releasedAt;
		}
	}
	
	/**
	 * Releases push onto the top and acquires pop from the top, so the newest map is reused first
	 * and the older ones sink to the bottom to age out.
	 */
	private Stack<HoldingObject> _infoMapPool = new Stack<HoldingObject>();
	/**
	 * Hash codes of maps handed out and not yet released. A map that is never released keeps its
	 * entry here.
	 */
	private Set<Integer> _distributedMaps = new HashSet<Integer>();

	// Public constructor
	/**
	 * Constructor that accepts the infoMapURL which forwards to the super
	 * @param sid session identification
	 * @param infoMapURL the infomap url
	 * @param useCache whether the information map cache is used
	 */
	public InformationMapPoolManual(SID sid, String infoMapURL, boolean useCache)
	{
		super(sid, infoMapURL, useCache);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public InformationMap acquireInformationMap( Object resId, boolean populateCalcItems ) throws ApplicationException
	{
		InformationMap rv = null;
		// Only the pop is locked. Loading a new map happens outside the lock, so callers that find
		// the pool empty at the same time each load their own map.
		synchronized( this )
		{
			if( false == _infoMapPool.isEmpty() )
			{
				HoldingObject holder = _infoMapPool.pop();
				rv = holder.getInformationMap();
				if( _log.isDebugEnabled() )
					_log.debug( "Using cached infoMap: " + Integer.toHexString( rv.hashCode() ) );
			}
		}

		if( null == rv )
		{
			try
			{
				rv	= IQueryUtil.getInformationMap( _sid, getIQService(), getMASession().getInformationMapURL() );
				if( _log.isDebugEnabled() )
					_log.debug( "Acquired new infoMap: " + Integer.toHexString( rv.hashCode() ) );
			}
			catch( ApplicationException e )
			{
				_log.error( e.getLocalErrorString(), e );
				throw e;
			}
			catch( Exception e )
			{
				ApplicationException thr = new ApplicationException( e );
				_log.error( thr.getLocalErrorString(), thr );
				throw thr;
			}
		}

		if( null != rv )
		{
			synchronized( this )
			{
				// Recorded so release can tell a map from this pool apart from one it never gave
				// out.
				_distributedMaps.add( rv.hashCode() );
			}
	
			if( populateCalcItems )
			{
				// Get the calculated items from the server and add them to the information map
				MAInformationMap maInfoMap = DataPatternManager.getInstance().getMAInformationMap( _sid );
				if( maInfoMap != null )
				{
					maInfoMap.syncUpCalculatedItems( _sid, rv );
				}
			}
			
			acquireInfoMapContext( rv );
		}
		
		return rv;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public synchronized void audit() throws ApplicationException
	{
		long curTime = System.currentTimeMillis();
		
		// Drop maps idle longer than the release time, always keeping at least one
		for( Iterator<HoldingObject> iter = _infoMapPool.listIterator(); iter.hasNext(); )
		{
			HoldingObject holder = iter.next();
			if( ( curTime - holder.getReleasedAt() ) > getReleaseTime( _log ) && _infoMapPool.size() > 1 )
			{
				iter.remove();
			}
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void releaseInformationMap( Object resId, InformationMap infoMap, boolean releaseCalcItems ) throws ApplicationException
	{
		if( null == infoMap )
			return;
		
		if( releaseCalcItems )
		{
			// Remove reference to the calculated items from the information map
			MAInformationMap maInfoMap = DataPatternManager.getInstance().getMAInformationMap( _sid );
			if( maInfoMap != null )
			{
				maInfoMap.unSyncCalculatedItems( _sid, infoMap );
			}
			
			CIInformationMapContext ctxt = acquireInfoMapContext( infoMap );
			if( null != ctxt )
			{
				ctxt.cleanUpCreatedItems();
			}
		}
		
		synchronized( this )
		{
			// Maps are tracked by hash code only, so any map with a recorded hash code is accepted
			// here.
			Integer hashCode = infoMap.hashCode();
			if( false == _distributedMaps.contains( hashCode ) )
			{
				if( _log.isErrorEnabled() )
				{
					_log.error( "Bad resid/infoMap release combination!" );
				}
				// A map this pool did not hand out is logged and not pooled. The calculated-item
				// cleanup above has already run on it.
				return;
			}
			_distributedMaps.remove( hashCode );
			
			if( _log.isDebugEnabled() )
				_log.debug( "Releasing infoMap: " + Integer.toHexString( infoMap.hashCode() ) );
			
			_infoMapPool.push( new HoldingObject( infoMap ) );
		}
	}

	// Getter for active release time
	/**
	 * Static internal use for retrieving the configured releast time in milliseconds
	 * @return the release time in milliseconds
	 */
	private final static synchronized long getReleaseTime( Log log )
	{
		// Computed once per JVM and cached in a static field, so later changes to the property are
		// ignored. Synchronized so the first callers do not race to fill it.
		if( null == MILLIS_INACTIVE_RELEASE )
		{
			int sanity = -1;
			// The default "600" parses to 600 s, which gives 600000 ms.
			String propValue = System.getProperty( SYSPROP_RELEASEMAP, Long.toString( DEFAULT_RELEASE_TIME ) );
			
			// Sanity check
			try
			{
				sanity = Integer.valueOf( propValue );
			}
			catch( NumberFormatException e )
			{
				// Ignore, sanity is junk
			}

			// A non-numeric, zero or negative value falls back to 600 s. For example, "30" gives
			// 30000 ms. The log may be null.
			if( sanity <= 0 )
			{
				if( null != log )
					log.error( "Bad value passed for " + SYSPROP_RELEASEMAP + ": " + propValue + ", using " + DEFAULT_RELEASE_TIME );
				MILLIS_INACTIVE_RELEASE = new Long( DEFAULT_RELEASE_TIME * 1000 );
			}
			else
				MILLIS_INACTIVE_RELEASE = new Long( sanity * 1000 );
		}
		
		return MILLIS_INACTIVE_RELEASE;
	}
}
