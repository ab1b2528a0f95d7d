package com.ralnoro.analytics.modelmanager.core;

import com.ralnoro.analytics.modelmanager.util.Stopwatch;
import com.ralnoro.apps.session.server.Logger;
import com.ralnoro.services.logging.LoggerInterface;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * Remote service that maps uuids and entity keys to object ids, backed by the shared DAVDataCache.
 * The key maps are rebuilt lazily whenever the cache's last-updated timestamp differs from the one
 * recorded at the last rebuild.
 */
public class UUIDInfoImpl extends UnicastRemoteObject implements UUIDInfo {
	private static final long serialVersionUID = 4L;

	private final DAVDataCache cache = DAVDataCache.getInstance();
	private static UUIDInfoImpl SELF = null;
	private List modelFuntions = new ArrayList();

	private static LoggerInterface _log = Logger.getLogger(UUIDInfoImpl.class.getName());

			/*
				refresh() checks if the data has changed behind the scenes.  If data has changed internally, it will rebuild the key Map objects.
			 */
	private long lastRefreshedTS = 0;
	/**
	 * Both stay null until the first rebuild. They map entityKey to objId and uuid to objId.
	 */
	private Map entityKeys = null;
	private Map  uuids = null;

		/** Creates a new instance of UUIDInfoImpl */
	private UUIDInfoImpl() throws RemoteException {
	}

	public static UUIDInfo getInstance() throws RemoteException{
		/*
			since this is a custom written DataCache and we are in the same class loader domain,
			we don't care so much if more than one UUIDInfo is created.  The cache will store all information
			in one place.
		 */
		if (SELF == null) {
			SELF = new UUIDInfoImpl();
		}
		return SELF;
	} // getInstance()

	public Map getEntityKeys() throws RemoteException{
		try {
			cache.obtainLock();
			refresh();
			// Returns the live map. A later rebuild replaces the field rather than changing this
			// map, so a caller holding it keeps the older content.
			return entityKeys;
		} finally {
			cache.releaseLock();
		}
	}

	public Map getUUIDs() throws RemoteException{
		try {
			cache.obtainLock();
			refresh();
			return uuids;
		} finally {
			cache.releaseLock();
		}
	}

	 /** Returns a list of entity records (1 per entity table record)
	  * Each entity record contains a list of 5 values <br>
	  *  <ol>
	  *  <li> [0] = serial array position(int) </li>
	  *  <li> [1] = objID(int) </li>
	  *  <li> [2] = uuid (String)</li>
	  *  <li> [3] = reposKey(String UUID) </li>
	  *  <li> [4] = entityKey(String UUID) </li>
	  *  </ol>
	  */
	public List getRawEntityData() throws RemoteException{
		try {
			cache.obtainLock();
			refresh();

			int row = 0;
			List entityData = new ArrayList();
			List rowData = null;
			DAVDataCache.RawEntityData obj = null;
			// row counts from 0 in iteration order, giving each record's position in the list.
			for (Iterator it = cache.getRawEntityData().iterator(); it.hasNext(); row++) {
				obj = (DAVDataCache.RawEntityData) it.next();

				rowData = new ArrayList(5);
				rowData.add(new Integer(row));
				rowData.add(new Integer(obj.objId));
				rowData.add(obj.uuid);
				rowData.add(obj.reposKey);
				rowData.add(obj.entityKey);

				entityData.add(rowData);
			} // for
			return entityData;
		} finally {
			cache.releaseLock();
		}
	} // getRawEntityData()

	/** Returns a list of OBJ_DATA records where each item is a list containing the elements of an OBjectRow <br>
	 * Each objectRow (i.e. List) contains the following elements<br>
	 * [0] - row number(int) <br>
	 * [1] - objID (int) <br>
	 * [2] - parentObjID (int) <br>
	 * [3] - type (int) <br>
	 * [4] - name (String) <br>
	 */
	public List getRawObjData() throws RemoteException{
		try {
			cache.obtainLock();
			refresh();

			int row = 0;
			List objData = new ArrayList();
			List rowData = null;
			DAVDataCache.RawObjData obj = null;
			for (Iterator it = cache.getRawObjData().iterator(); it.hasNext(); row++) {
				obj = (DAVDataCache.RawObjData) it.next();
				rowData = new ArrayList(5);
				rowData.add(new Integer(row));
				rowData.add(new Integer(obj.objId));
				rowData.add(new Integer(obj.parentObjId));
				rowData.add(new Integer(obj.type));
				rowData.add(obj.name);
				objData.add(rowData);
			} // for

			return objData;
		} finally {
			cache.releaseLock();
		}
	} // getRawObjData()


/** Returns records from the entityIndices Map Ordered by objID.<br>
 * Each element in the returned list is itself a list with following elements<br>
 * [0] - objID (int)<br>
 * [1] - index into the entity data that corresponds to the objID
 */
	public List getRawEntityIndices(){
		try {
			cache.obtainLock();
			refresh();

			List r = new ArrayList();
			List data = null;
			Integer id = null;

			// Copying the keys into a TreeSet orders the objIDs ascending.
			for (Iterator it = new TreeSet(this.cache.getEntityIndices().keySet()).iterator(); it.hasNext(); ) {
				id = (Integer) it.next();
				data = new ArrayList(2);
				data.add(id);
				data.add(new Integer(cache.getEntityNdx(id)));
				r.add(data);
			} // for
			return r;
		} finally {
			cache.releaseLock();
		}
	} // getRawEntityIndices()


	/** Returns records from the objIndices Map Ordered by objID.<br>
	 * This will give the same values as getRawEntityIndices() because the indices map will always have the same
	 * set of keys (i.e. objIDs)
	 */
	public List getRawObjIndices() {
		try {
			cache.obtainLock();
			refresh();

			List r = new ArrayList();
			List data = null;
			Integer id = null;

			for (Iterator it = new TreeSet(this.cache.getObjIndices().keySet()).iterator(); it.hasNext(); ) {
				id = (Integer) it.next();
				data = new ArrayList(2);
				data.add(id);
				data.add(new Integer(cache.getObjNdx(id)));
				r.add(data);
			} // for

			return r;
		} finally {
			cache.releaseLock();
		}
	} // getRawObjIndices()

	/** Returns the entityKey associated with the passed in uuid
	 * Be sure to use the object returned as it will hold the map for all uuid/entityKey usages.
	 */
	public String getEntityKey(String uuid) throws RemoteException{
		try {
			cache.obtainLock();
			return this.getEntityKeywoLock(uuid);
		} finally {
			cache.releaseLock();
		}
	} // getEntityKey()


		/** Returns the uuid given a entityKey
		 */
	public String getUUID(String entityKey) throws RemoteException{
		try {
			cache.obtainLock();
			return this.getUUIDwoLock(entityKey);
		} finally {
			cache.releaseLock();
		}
	} // getUUID()


	/**
	 * uuid must not be null. A key containing "//" is treated as an entity key and used directly.
	 * Anything else is looked up as a uuid, and an unknown uuid yields "".
	 */
	public String getSMMPath(String uuid) throws RemoteException {
		String pathKey = uuid;
		if (pathKey.indexOf("//") == -1) {
				//assume this is a uuid of the object.  Try to get the key
			pathKey = getEntityKey(uuid);
		}
		return trimKey(pathKey);
	} // getSMMPath()

	public void rename(
			String uuid, 
			String newName, 
			String reposKey, 
			String newEntityKey) 
		throws RemoteException
	{
		// Only uuid and newName are checked; reposKey and newEntityKey are passed on as given.
		if (uuid == null || newName == null || "".equals(newName))
			throw new IllegalArgumentException();
		
			// check that uuid exists
		String c = getUUID(uuid);
		// An empty result means no match was found.
		if ("".equals(c))
			throw new RemoteException("Can not find the object to rename - '" + uuid + "'");

		try {
			cache.obtainLock();
			cache.rename(uuid, newName, reposKey, newEntityKey);

			// This rebuilds the maps only if the cache's timestamp has moved since the last
			// rebuild.
			refresh();
		} finally {
			cache.releaseLock();
		}
	} // rename()
	
	
	public List getModelAlgorithms() throws RemoteException {
		String[] a = cache.getModelAlgorithms();
		List modelAlgorithms = new ArrayList();
		// Builds a new list on every call.
		for (int i = 0; i < a.length; i++) modelAlgorithms.add(a[i]);
		return modelAlgorithms;
	} // getModelAlgorithms()

	public List getModelFunctions() throws RemoteException {
		// Returns the stored list itself, not a copy. It holds whatever setModelFunctions last
		// stored, null included.
		return modelFuntions;
	} // getModelFunctions()
	
	public void setModelFunctions(List data) throws RemoteException {
		modelFuntions = data;
	} // setModelFunctions()
	
	/**
	 * Unlike the public accessors, this does not take the cache lock. key must not be null.
	 */
	int getRawEntityNdx(String key) {
		this.refresh();
		Integer objID = null;

		if (key.indexOf("//") == -1) {
				//assume this is a uuid of the object.  Try to get the id
			objID = (Integer) uuids.get(key);
		} else {
				//key looks like a directory key (i.e. path)
			objID = (Integer) entityKeys.get(key);
		}

		return cache.getEntityNdx(objID);
	} // getRawEntityNdx()

	int getRawObjNdx(String key) {
		this.refresh();

		Integer objID = null;

		if (key.indexOf("//") == -1) {
				//assume this is a uuid of the object.  Try to get the id
			objID = (Integer) uuids.get(key);
		} else {
				//key looks like a directory key (i.e. path)
			objID = (Integer) entityKeys.get(key);
		}

		return cache.getObjNdx(objID);
	} // getRawObjNdx()


	/**
	 * The woLock variants do not take the cache lock; getEntityKey and getUUID wrap them in it. A
	 * null argument throws IllegalArgumentException, and an unknown key returns "".
	 */
	synchronized String getEntityKeywoLock(String uuid) throws RemoteException {
		if (uuid == null)
			throw new IllegalArgumentException("The passed in argument was null.");

		refresh();

		String r = "";
		Integer objID = null;

		objID = (Integer) uuids.get(uuid);
		if (objID == null) return r;

		int ndx = cache.getEntityNdx(objID);
		// getEntityNdx turns the objID into a position in the raw entity list, and the record at
		// that position supplies the key.
		DAVDataCache.RawEntityData entity = (DAVDataCache.RawEntityData) cache.getRawEntityData().get(ndx);

		r = entity.entityKey;

		return r;
	} // getEntityKeywoLock()


	synchronized String getUUIDwoLock(String entityKey) throws RemoteException {
		if (entityKey == null)
			throw new IllegalArgumentException("The passed in argument was null.");

		refresh();

		String r = "";
		Integer objID = null;

		objID = (Integer) entityKeys.get(entityKey);
		if (objID == null) return r;

		int ndx = cache.getEntityNdx(objID);
		DAVDataCache.RawEntityData entity = (DAVDataCache.RawEntityData) cache.getRawEntityData().get(ndx);

		r = entity.uuid;

		return r;
	} // getUUIDwoLock()

		//-----------------------
		//private utility methods
		//-----------------------

	private synchronized void refresh(){
			//make sure the data objects within the key maps isn't stale
		if (lastRefreshedTS == cache.getLastUpdatedTimeStamp()) return;
		
		// Reached only when the cache timestamp differs from lastRefreshedTS. Because
		// lastRefreshedTS starts at 0, the first call rebuilds unless the cache also reports 0.
		Stopwatch time = new Stopwatch();
		try {
			time.start();
			this.buildKeyMaps();
			// The timestamp is recorded only after buildKeyMaps returns, so if it throws, the next
			// call tries again.
			lastRefreshedTS = cache.getLastUpdatedTimeStamp();
		} finally {
			time.stop();
			time.output("TOTAL FOR: refresh()", _log);
		}
	} // refresh()


	/**
	 * Returns "" for null and the whole key when it has no "//". Otherwise it keeps the part from
	 * "//" up to, but not including, the last '/'. Example: "a//b/c/d" gives "//b/c".
	 */
	private String trimKey(String key) {
		String rtn = "";

		if (key == null) return rtn;

		rtn = key;

		int startPos = key.indexOf("//");
		int endPos = key.lastIndexOf('/');

		if (startPos > -1) {
			if (endPos > -1) {
				rtn = key.substring (startPos, endPos);
			} else {
				key.substring (startPos);
			}
		}
		return rtn;
	} // trimKey()


	private void buildKeyMaps() {
		Stopwatch time = new Stopwatch();

		try {
			time.start();

				//rawDataList is in index order or faster to go through.
			double d = this.cache.getRawEntityData().size();
			// Example: 1000 records give an initial capacity of 250, and 10 records give 2 because
			// intValue truncates. The maps grow beyond this on demand.
			d = d * 0.25; //set the initial capacity to 25% of the size of raw data.
			int capacity = new Double(d).intValue();

			this.entityKeys = new HashMap(capacity);
			this.uuids = new HashMap(capacity);

	 		DAVDataCache.RawEntityData entity = null;
			Integer objID = null;

			for (Iterator it = this.cache.getRawEntityData().iterator(); it.hasNext(); ) {
				entity = (DAVDataCache.RawEntityData) it.next();

				objID = new Integer(entity.objId);
				// If an entityKey or uuid appears twice, the later record's objId wins, because
				// put overwrites.
				entityKeys.put(entity.entityKey, objID);
				uuids.put(entity.uuid, objID);
			} // for

		} finally {
			time.stop();
			time.output("buildKeyMaps()", _log);
		}
	} // buildKeyMaps()

} // UUIDInfoImpl class
