package com.ralnoro.analytics.crm.custdata.datapattern;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.iquery.metadata.business.InformationMap;

import java.lang.ref.PhantomReference;
import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

/**
 * InformationMapPoolReference is a subclass of InformationMapPoolBase
 * designed to support thread safe pooling of information maps for use 
 * by DataPatternInterface objects.
 * 
 * In this implementation, information maps which are released onto the 
 * pool will be retained and reused until they are reclaimed by the Java Garbage Collection 
 * handler. Information maps which are not returned to their pool after being requested will
 * not generate an error log and are subject to being reclaimed and released by JRE. Expiration 
 * is controlled by the Java Runtime Environment and follows the rules defined in the 
 * Java Reference class specification model.
 * 
 * @see com.ralnoro.analytics.crm.custdata.datapattern.InformationMapPoolManual
 * @see java.lang.ref.Reference
 * @see java.lang.ref.PhantomReference
 * @see java.lang.ref.SoftReference
 * 
 */
public class InformationMapPoolReference extends InformationMapPoolBase
{
	/**
	 * Subtype extension of the PhantomReference class for information maps that 
	 * flags the super with the hashCode of the referecent for easy retrieval
	 */
	class PhantomHashedReference< T > extends PhantomReference< T >
	{
		/**
		 * Saved at construction because a phantom reference's get() always returns null, so the
		 * referent's hash code cannot be read back later.
		 */
		final int _hashCode;
		
		/**
		 * Package access constructor accepting the reference and a referece queue
		 * @param object the referent
		 * @param queue the active waiting queue
		 */
		PhantomHashedReference( T object, ReferenceQueue<? super T> queue )
		{
			super( object, queue );
			_hashCode = object.hashCode();
		}
		
		/**
		 * Any dropped references should not be held and thus
		 * are cleared once they have been enqueued
		 */
		@Override
		public boolean enqueue()
		{
			if( super.enqueue() )
			{
				// A successful enqueue also clears the referent, so the reference holds nothing
				// once it is queued.
				clear();
				return true;
			}
			return false;
		}
	
		/**
		 * Retrieve the hashcode of the referent for quick Collection manipulation
		 * @return referent hashcode as an integer
		 */
		final int getHashCode()
		{
			return _hashCode;
		}
	}

	/**
	 * Subtype extension of the SoftReference class for information maps that 
	 * flags the super with the hashCode of the referecent for easy retrieval
	 */
	class SoftHashedReference< T > extends SoftReference< T >
	{
		final int hashCode;
		
		/**
		 * Package access constructor accepting the reference and a referece queue
		 * @param object the referent
		 * @param queue the active waiting queue
		 */
		SoftHashedReference( T object, ReferenceQueue<? super T> queue )
		{
			super( object, queue );
			// Saved now because get() returns null after the collector clears the referent, and
			// the audit still needs the hash code to log it.
			hashCode = object.hashCode();
		}

		/**
		 * Retrieve the hashcode of the referent for quick Collection manipulation
		 * @return referent hashcode as an integer
		 */
		final int getHashCode()
		{
			return hashCode;
		}
	}
	
	/**
	 * Subtype implementation for an internal stack. Items are pushed as strong
	 * references and held on the stack only as soft references, so the garbage
	 * collector may reclaim them while they sit unused. Popping returns a strong
	 * reference to the most recent item that has not been reclaimed.
	 */
	class SoftStack<T> extends Stack<SoftHashedReference<T>>
	{
		private static final long serialVersionUID = 1L;
		// Receives the soft references whose referents were reclaimed by the garbage collector
		private ReferenceQueue< T > _internalDropped = new ReferenceQueue< T >();
		
		/**
		 * Retrieve the stack item and convert it to a hard reference for passback
		 * @return a hard reference to the enqueued item
		 */
		public synchronized T popStrongReference()
		{
			T rv = null;
			// Skips entries already cleared by the collector. Returns null only when the stack
			// runs out.
			while( false == isEmpty() && null == rv )
			{
				rv = super.pop().get();
			}
			
			return rv;
		}
		
		/**
		 * Push the item onto the stack in the form of a SoftReference and
		 * notify a thread waiting on this stack
		 * @param item the object to push onto the stack as a soft reference
		 */
		public synchronized void pushStrongReference( T item )
		{
			super.push( new SoftHashedReference< T >( item, _internalDropped ) );
			// Wakes one thread waiting in acquireInformationMap on this stack's monitor, so it can
			// pop the map just returned.
			notify();
		}
		
		/**
		 * Audit the JRE reference queue and look for any freshly dequeued references,
		 * logging each reclaimed item.
		 */
		public synchronized void auditReferences( Log log )
		{
			// Only drains and logs. It does not remove anything from the stack.
			for( Reference<? extends T> ref = _internalDropped.poll(); null != ref; ref = _internalDropped.poll() )
			{
				SoftHashedReference< T > softRef = (SoftHashedReference< T >) ref;
				if( null != log && log.isDebugEnabled() )
					log.debug( "SoftStack - Garbage Collecter claimed: " + Integer.toHexString( softRef.getHashCode() ) );
			}
		}
	}

	private ReferenceQueue< InformationMap > _externalDroppedMaps = new ReferenceQueue< InformationMap >();
	/**
	 * Keyed by hash code. The map also keeps each phantom reference reachable, which is needed for
	 * the collector to enqueue it on _externalDroppedMaps.
	 */
	private Map< Integer, PhantomHashedReference< InformationMap > > _registeredHashCodes = new HashMap< Integer, PhantomHashedReference< InformationMap > >();
	/**
	 * Lock order is this, then _cachedMaps. Code that holds _cachedMaps must never lock this.
	 */
	private SoftStack< InformationMap > _cachedMaps = new SoftStack< InformationMap >();
	// Only allow one thread to read in a physical map at a time
	private boolean _mapBeingRead = false;
	
	/**
	 * Constructor that passes info map generation info for metadata load
	 * @param sid the session ID
	 * @param infoMapURL the URL of the information map to load up
	 * @param useCache whether the information map cache is used
	 */
	public InformationMapPoolReference( SID sid, String infoMapURL, boolean useCache )
	{
		super( sid, infoMapURL, useCache );
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public InformationMap acquireInformationMap( Object resId, boolean populateCalcItems ) throws ApplicationException
	{
		InformationMap rv = null;
		
		// Post a friendly audit prior to asking for content
		audit();

		// Loop till we get something out of the pool or we have the lock to load content.
		boolean cleanUpSyncBoolean = false;
		// Exits with a popped map, or with rv null after this thread has claimed _mapBeingRead and
		// so must load one itself.
		while( null == rv )
		{
			// Look for something in the cache
			synchronized( this )
			{
				rv = _cachedMaps.popStrongReference();
				if( null != rv )
				{
					if( _log.isDebugEnabled( 7 ) )
						_log.debug( 7, "Using cached infoMap: " + Integer.toHexString( rv.hashCode() ) );
				}
			}
			
			// Nothing there, stand in line if someone else is loading
			if( null != rv )
				continue;
			else
			{
				synchronized( _cachedMaps )
				{
					if( false == _mapBeingRead )
					{
						_mapBeingRead = true;
						cleanUpSyncBoolean = true;
						break;
					}
					else
					{
						try
						{
							// Waiting releases the _cachedMaps monitor. A push or a finished load
							// wakes one waiter early, and the 10 s timeout keeps a missed notify
							// from stalling it.
							_cachedMaps.wait( 1000 * 10 );
						}
						catch( InterruptedException e )
						{
							// Keeps the interrupt status and stops waiting for the map.
							Thread.currentThread().interrupt();
							throw new ApplicationException( e );
						}
					}
				}
			}
		}
		
		if( null == rv )
		{
			try
			{
				rv	= IQueryUtil.getInformationMap( _sid, getIQService(), getInformationMapURL(), isUseCache() );
				if( _log.isDebugEnabled( 7 ) )
					_log.debug( 7, "Acquired new infoMap: " + Integer.toHexString( rv.hashCode() ) );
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
			finally
			{
				// Always notify after read completes or explodes
				if( cleanUpSyncBoolean )
				{
					synchronized( _cachedMaps )
					{
						_mapBeingRead = false;
						_cachedMaps.notify();
					}
				}
			}
		}

		if( null != rv )
		{
			synchronized( this )
			{
				// New information map, add it to the registry with a phantom link
				_registeredHashCodes.put( rv.hashCode(), new PhantomHashedReference< InformationMap >( rv, _externalDroppedMaps ) );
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
	public void audit() throws ApplicationException
	{
		synchronized( this )
		{
			for( Reference<? extends InformationMap> ref = _externalDroppedMaps.poll(); null != ref; ref = _externalDroppedMaps.poll() )
			{
				PhantomHashedReference< InformationMap > softRef = (InformationMapPoolReference.PhantomHashedReference<InformationMap>) ref;
				_registeredHashCodes.remove( softRef.getHashCode() );
				if( _log.isDebugEnabled() )
					_log.debug( "PoolRef EXTERNAL - Garbage Collecter claimed: " + Integer.toHexString( softRef.getHashCode() ) );
			}
			
			_cachedMaps.auditReferences( _log );
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void releaseInformationMap( Object resId, InformationMap infoMap, boolean releaseCalcItems ) throws ApplicationException
	{
		// Audit references before anything else synchronizes
		audit();

		if( null == infoMap )
			return;

		// Context of the map, if any
		CIInformationMapContext ctxt = acquireInfoMapContext( infoMap );
		if( releaseCalcItems )
		{
			// Remove reference to the calculated items from the information map
			MAInformationMap maInfoMap = DataPatternManager.getInstance().getMAInformationMap( _sid );
			if( maInfoMap != null )
			{
				maInfoMap.unSyncCalculatedItems( _sid, infoMap );
			}
			
			if( null != ctxt )
			{
				ctxt.cleanUpCreatedItems();
			}
		}
		
		synchronized( this )
		{
			long timesUsed = -1;
			if( null != ctxt )
				timesUsed = ctxt.incrementTimesUsed();

			// Only registered maps are returned to the pool
			if( false == _registeredHashCodes.containsKey( infoMap.hashCode() ) )
			{
				if( _log.isErrorEnabled() )
				{
					_log.error( "Unregistered Map Requested Release: " + Integer.toHexString( infoMap.hashCode() ) );
				}
			}
			else if( null != ctxt && ctxt.isStale() )
			{
				// A stale map leaves the registry and is not pooled, so it can be collected once
				// the caller drops it.
				_registeredHashCodes.remove( infoMap.hashCode() );
				if( _log.isDebugEnabled( 7 ) )
				{
					_log.debug( 7, "Stale map used " + timesUsed + " times given to garbage collector: " + Integer.toHexString( infoMap.hashCode() ) );
				}
			}
			else
			{
				if( _log.isDebugEnabled( 7 ) )
					_log.debug( 7, "Releasing infoMap used " + timesUsed + " times: " + Integer.toHexString( infoMap.hashCode() ) );

				// Unregistered so the phantom link is dropped while the map sits in the pool. It
				// is registered again on the next acquire.
				_registeredHashCodes.remove( infoMap.hashCode() );
				_cachedMaps.pushStrongReference( infoMap );
			}
		}
	}
}
