package com.ralnoro.analytics.crm.custdata.datapattern;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.util.MAUtil;
import com.ralnoro.analytics.crm.util.client.ControlProperties;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.DataSourceTable;
import com.ralnoro.iquery.metadata.business.InformationMap;

import java.lang.ref.PhantomReference;
import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Semaphore;

/**
 * Reference object based implementation of an InformationMap Pool Object. See
 * MAInformationMap for implementation of an InformationMap Pool Carousel Object
 * instead.
 * 
 * @see MAInformationMap
 */
@SuppressWarnings("synthetic-access")
public class InformationMapPoolReference extends InformationMapPoolBase {

	/**
	 * Generic PhantomReference sub-class designed to track an object's hashcode.
	 * 
	 * @param	<T>	Object type for reference
	 */
	class PhantomHashedReference<T> extends PhantomReference<T> {
		
		/*
		 * Allows for immediate hashcode calling. 
		 * Also should allow for some "faster" equality checks. 
		 * But still, cannot replace the reference equality check.
		 */
		final int _hashCode;
		
		PhantomHashedReference(T object, ReferenceQueue<? super T> queue){
			super(object, queue);
			// Hash is taken now because a phantom reference's get() always returns null, so the
			// map's hash cannot be read once this reference is polled from the queue; a null
			// object fails here.
			_hashCode = object.hashCode();
		}
		
		/**
		 * Clears the reference once it has been enqueued.
		 */
		@Override
		public boolean enqueue() {
			// Clears only when this call actually queued the reference; a repeated call returns
			// false and does nothing.
			if (super.enqueue()) {
				clear();
				return true;
			}
			return false;
		}
		
		/**
		 * This method will allow the garbage collected object to compared for equality.
		 * When the object cannot be obtained from the reference, then there has to be
		 * checks by reference. Note: either method of checking equality must be used
		 * with equal emphasis.
		 *  
		 * @return	The hashCode of the pointed object.
		 */
		final int getHashCode(){
			return _hashCode;
		}
	}
	
	/**
	 * Generic SoftReference sub-class designed to track an object's hashcode.
	 * 
	 * @param	<T>	Object type for reference
	 */	
	class SoftHashedReference<T> extends SoftReference<T> {
		
		/*
		 * Allows for immediate hashcode calling. 
		 * Also should allow for some "faster" equality checks. 
		 * But still, cannot replace the reference equality check.
		 */
		final int hashCode;
		
		SoftHashedReference(T object, ReferenceQueue<? super T> queue){
			super(object, queue);
			// Hash is taken now because get() returns null once the GC clears the referent, and
			// only this value can name the dropped map in the audit log.
			hashCode = object.hashCode();
		}
		
		/**
		 * This method will allow the garbage collected object to compared for equality.
		 * When the object cannot be obtained from the reference, then there has to be
		 * checks by reference. Note: either method of checking equality must be used
		 * with equal emphasis.
		 *  
		 * @return	The hashCode of the pointed object.
		 */
		final int getHashCode(){
			return hashCode;
		}
	}
	
	/**
	 * Stack methods synchronize on the stack itself, the same monitor acquireInformationMap waits
	 * on, so a push can wake a waiting acquirer.
	 */
	class SoftStack<T> extends Stack<SoftHashedReference<T>> {
		
		private static final long serialVersionUID = 1L;
		
		private ReferenceQueue<T> _internalDropped = new ReferenceQueue<T>();
		
		/**
		 * Returns the object after removing it from the stack. 
		 * References already claimed by the GC are skipped.
		 * If the stack is empty, it returns null.
		 */
		public synchronized T popStrongReference(){
			T rv = null;
			// Entries whose referent the GC already cleared are popped and discarded; null comes
			// back only when the stack runs out.
			while(!isEmpty() && (null == rv)){
				rv = super.pop().get();
			}
			return rv;
		}
		
		/**
		 * Pushing an object onto the stack will wrap it into a soft reference,
		 * so Garbage Collection can still claim it while it sits on the stack.
		 */
		public synchronized void pushStrongReference(T item){
			super.push(new SoftHashedReference<T>(item, _internalDropped));
			// Wakes one thread waiting on this stack in acquireInformationMap, so a released map
			// ends its wait early.
			notify();
		}
		
		public synchronized void auditReferences(Log log){
			// Only drains the queue for logging; cleared entries stay on the stack until
			// popStrongReference skips them.
			Reference<? extends T> ref = _internalDropped.poll();
			while(null != ref){
				SoftHashedReference<T> softRef = (SoftHashedReference<T>)ref;
				/*
				 * Hopefully these references do not linger. As hashcode is basically
				 * a "pointer" we wouldn't know if the hashcode is really dead.
				 * Another minor risk exists in that hashcodes can collide.
				 */
				
				if(null!=log && log.isDebugEnabled() ){
					log.debug("SoftStack - Garbage Collecter claimed: " + Integer.toHexString(softRef.getHashCode()));
				}
				ref = _internalDropped.poll();
			}		
		}
	}
	
	private ReferenceQueue<InformationMap> _externalDroppedMaps = new ReferenceQueue<InformationMap>();
	
	/**
	 * Keyed by hash code: registering a map whose hash is already present replaces the earlier
	 * entry.
	 */
	private Map<Integer, PhantomHashedReference<InformationMap>> _registeredHashCodes
		= new HashMap<Integer, PhantomHashedReference<InformationMap>>();
	
	private SoftStack<InformationMap> _cachedMaps = new SoftStack<InformationMap>();
	
	/**
	 * Guarded by the _cachedMaps monitor; true while one thread is loading a new map.
	 */
	private boolean _mapBeingRead = false;

	/**
	 * Main constructor hands all values directly to base InformationMapPoolBase
	 */
	public InformationMapPoolReference(SID sid, String infoMapURL,
			boolean useCache) {
		super(sid, infoMapURL, useCache);
	}

	/**
	 * An individual reader algorithm deadlocking occurs if threads needing to be
	 * release()d, wait() in sync with threads with the acquire()ing underlying lock on _cachedMaps. 
	 */
	@Override
	public InformationMap acquireInformationMap(Object resId,
			boolean populateCalcItems) throws ApplicationException {
		InformationMap rv = null;
		// Purges collected maps from the registry before any map is handed out.
		audit();	
		boolean cleanUpSyncBoolean = false;
		// Each round: take a cached map, else claim the reader role, else wait up to 10000 ms (10
		// seconds) and try again.
		while(null == rv){
			synchronized(this){		
				rv = _cachedMaps.popStrongReference();
				if(null !=rv){
					if(_log.isDebugEnabled(7)){
						_log.debug(7, "Using cached infoMap: " + Integer.toHexString(rv.hashCode()), new Object[0]);
					}
					//A cached map is perfect!
					break;
				}
			}
			// The two monitors are taken one after the other, never nested; releaseInformationMap
			// nests _cachedMaps inside this, so nesting them the other way here could deadlock.
			synchronized(_cachedMaps){
				if(!_mapBeingRead){
					_mapBeingRead = true;
					cleanUpSyncBoolean = true;
					/*
					 * After finishing this synchronized() we know that this thread
					 * should be reading the Map.
					 */
					break;
				}
				//Sleep here will release lock!
				try {
					// wait() gives up the _cachedMaps monitor; a push, the end of a read or the
					// timeout resumes the loop.
					_cachedMaps.wait(10000);
				} catch (InterruptedException e) {
					// Keeps the interrupt status and stops waiting for the map.
					Thread.currentThread().interrupt();
					throw new ApplicationException(e);
				}
			}
		}
		// rv is null here only when this thread claimed the reader role.
		if(null==rv)
			try {
				rv = IQueryUtil.getInformationMap(_sid, getIQService(),
							getInformationMapURL(), isUseCache());
				if(_log.isDebugEnabled(7)){
					_log.debug(7, "Acquired new infoMap: " + Integer.toHexString(rv.hashCode()), new Object[0]);
				}
				
			} catch (ApplicationException e) {
				_log.error(e.getLocalErrorString(), e);
				throw e;
			} catch (Exception e) {
				ApplicationException thr = new ApplicationException(e);
				_log.error(thr.getLocalErrorString(), thr);
				throw thr;
			} finally {
				// Only the thread that set the flag resets it, also when loading throws, so
				// waiters move on rather than waiting in 10-second rounds.
				if(cleanUpSyncBoolean)
					synchronized(_cachedMaps){
						_mapBeingRead = false;
						// Wake one thread waiting for the map read to finish
						_cachedMaps.notify();
					}
			}
		if(null != rv){
			synchronized(this){
				// Without registration releaseInformationMap would refuse to cache this map; the
				// phantom reference lets audit drop the entry once the map is collected.
				_registeredHashCodes.put(rv.hashCode(),
						new PhantomHashedReference<InformationMap>(rv, _externalDroppedMaps));
			}

			if (populateCalcItems) {
				// Synchronize the Calculated DataItems
				MAInformationMap maInfoMap = DataPatternManager.getInstance()
						.getMAInformationMap(_sid);
				if (null != maInfoMap)
					maInfoMap.syncUpCalculatedItems(_sid, rv);
			}

			// Apply Data Set Options
			CIInformationMapContext ctxt = acquireInfoMapContext(rv);
			
			// Runs for cached and new maps alike; the context flag makes a repeat a no-op.
			applyAllDataSetOptions(ctxt, rv);

			// Apply Custom Advice
			if (null != ControlProperties
					.getProperty("sas.ci.infomap.libname.macrovars"))
				IQueryUtil.applyAdviceToAllSASLibraries(IQueryUtil
						.getDataSourceTables(rv), libnameStatementAdvice);
		}
		return rv;
	}
	
	
	@Override
	public void audit() throws ApplicationException {
		synchronized (this) {
			// Drains every phantom reference queued since the last call and removes its
			// registration by recorded hash.
			Reference<? extends InformationMap> ref = _externalDroppedMaps.poll();
			while(null != ref){
				PhantomHashedReference<InformationMap> softRef = (PhantomHashedReference<InformationMap>)ref;

				/*
				 * Hopefully these references do not linger. As hashcode is basically
				 * a "pointer" we wouldn't know if the hashcode is really dead.
				 * Another minor risk exists in that hashcodes can collide.
				 */				
				_registeredHashCodes.remove(softRef.getHashCode());
				if(_log.isDebugEnabled() )
					_log.debug("PoolRef EXTERNAL - Garbage Collecter claimed: " + Integer.toHexString(softRef.getHashCode()));	
				
				ref = _externalDroppedMaps.poll();
			}
			_cachedMaps.auditReferences(_log);
		}
	}


	@Override
	public void releaseInformationMap(Object resId, InformationMap infoMap, boolean releaseCalcItems) throws ApplicationException {
		audit();
		if(null==infoMap){
			return;
		}
		CIInformationMapContext ctxt = acquireInfoMapContext(infoMap);
		
		if (releaseCalcItems) {
			// Release Calculated Items
			MAInformationMap maInfoMap = DataPatternManager.getInstance()
					.getMAInformationMap(_sid);
			if (maInfoMap != null)
				maInfoMap.unSyncCalculatedItems(_sid, infoMap);
			
			if(null != ctxt)
				ctxt.cleanUpCreatedItems();
		}
		
		synchronized(this){
			// -1 in the log means the map had no context.
			long timesUsed = -1;
			if(null != ctxt)
				timesUsed = ctxt.incrementTimesUsed();
			
			// Maps not handed out by this pool, or already released, are only logged and never
			// cached.
			if(!_registeredHashCodes.containsKey(infoMap.hashCode())){
				if(_log.isErrorEnabled()){
					_log.error("Unregistered Map Requested Release: " +Integer.toHexString(infoMap.hashCode()));
				}
			} else if (null != ctxt && ctxt.isStale()) {
				//Do nothing, so map lost here, beyond this point is just log statements.
				_registeredHashCodes.remove(infoMap.hashCode());
				if(_log.isDebugEnabled(7))
					_log.debug(7,"Stale map used " +timesUsed  +" times given to garbage collector: "+Integer.toHexString(infoMap.hashCode()),new Object[0]);
			}
			else {
				if(_log.isDebugEnabled(7))
					_log.debug(7,"Releasing infoMap used " +timesUsed  +" times: "+Integer.toHexString(infoMap.hashCode()),new Object[0]);
				_registeredHashCodes.remove(infoMap.hashCode());
				// Stored as a soft reference, so the GC may reclaim it under memory pressure
				// before anyone reuses it.
				_cachedMaps.pushStrongReference(infoMap);
			}
		}
	}
	
	private volatile boolean hasAcquiredDSO = false;
	private final Map<String, String> dataSetOptionsByTableID = new ConcurrentHashMap<String, String>();
	/**
	 * One permit: only one thread builds the options table, others block until it is done.
	 */
	private final Semaphore dsoAcquisitionSem = new Semaphore(1);

	/**
	 * Applies the metadata server discovered DataSetOptions to all tables of the infoMap.
	 * The options per table are looked up once and cached for later maps.
	 */
	private void applyAllDataSetOptions(CIInformationMapContext ctxt, InformationMap infoMap) throws ApplicationException {
		if(null==infoMap)
			return;
		
		// Skipped while data patterns load and when this context already has its options.
		if(InformationMapLoadContext.isLoadingDataPatterns() || ctxt.hasAppliedDataSetOptions())
			return;
		List<DataSourceTable> dataSourceList = null;
		dsoAcquisitionSem.acquireUninterruptibly();

		try {
			// The table is built once per pool, from whichever map arrives first; if building
			// throws, the flag stays false and the next caller rebuilds.
			if(!hasAcquiredDSO){
				Map<String, List<DataSourceTable>> tableByEngine = new HashMap<String, List<DataSourceTable>>();
				dataSourceList = (List<DataSourceTable>)infoMap.getObjects(true, DataSourceTable.class);
				for(DataSourceTable dst: dataSourceList){
					String engine = IQueryUtil.getEngineFromDataSources(Collections.singletonList(dst));
					if(!MAUtil.isStringAllBlank(engine)){
						// Upper-casing lets "oracle" and "ORACLE" share one options lookup; tables
						// with a blank engine get no options.
						engine = engine.toUpperCase();
						List<DataSourceTable> targetDSL = tableByEngine.get(engine);
						if(null == targetDSL){ 
							targetDSL = new ArrayList<DataSourceTable>();
							tableByEngine.put(engine, targetDSL);
						}
						targetDSL.add(dst);
					}
				}
				for(Map.Entry<String, List<DataSourceTable>> entry: tableByEngine.entrySet()){
					String engine = entry.getKey();
					String dso = DataPatternManager.getInstance().getDataSetOptions(_sid,getInformationMapURL(), engine);
					// Tables left without an entry get null in the lookup below and no options.
					if(MAUtil.isStringAllBlank(dso)){
						continue; //nothing to do. Do not log.
					}
					for(DataSourceTable dst: entry.getValue()){
						try {
							dataSetOptionsByTableID.put(dst.getID(), dso);
						} catch (MetadataException e) {
							_log.error("Unexpected problem getting DataSourceTable ID:", e);
						}
					}
				}
				// Set even if some table IDs failed to read; those tables never get options from
				// this pool.
				hasAcquiredDSO = true;
			}
		} finally {
			dsoAcquisitionSem.release();
		}
		
		// The list is non-null only when this call built the table; otherwise it is fetched here.
		if(null == dataSourceList){
			dataSourceList = (List<DataSourceTable>)infoMap.getObjects(true, DataSourceTable.class);
		}
		for(DataSourceTable dst: dataSourceList){
			try {
				String dso = dataSetOptionsByTableID.get(dst.getID());
				if(null != dso)
					ctxt.setTableDataSetOptions(dst, dso);
			} catch (MetadataException e) {
				_log.error("Unexpected problem getting DataSourceTable ID:", e);
			}
		}
		
	}
}
