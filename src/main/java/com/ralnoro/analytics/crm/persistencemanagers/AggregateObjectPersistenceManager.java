/*
 * Keeps all data objects of one business context in one aggregate file in a DAV repository, with
 * an in-memory name map and id-to-name map per business context that are shared by every instance
 * of the same subclass through getClassMap(). Reads load the whole file into those maps. Each
 * write first changes the maps under a rollback snapshot, then serializes the whole map back to
 * DAV inside a named critical section, after merging against the file when its timestamp differs
 * from the one this JVM last saw. Per-object edit locks are TextStore entries attached to a
 * lock-holder Group in the foundation repository. A static registry of subclass names lets the
 * allClasses methods repeat lock operations across every registered manager, building each one by
 * reflection.
 */
package com.ralnoro.analytics.crm.persistencemanagers;

import com.ralnoro.analytics.crm.client.AggregateObjectDO;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.UUID;
import com.ralnoro.analytics.crm.cm.client.DefinitionDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigBean;
import com.ralnoro.analytics.crm.persistence.MAPersistenceManagerBase;
import com.ralnoro.analytics.crm.persistence.client.LockedObject;
import com.ralnoro.analytics.crm.persistence.client.LockedObjectConciseInfoDO;
import com.ralnoro.analytics.crm.persistence.client.MigrationResult;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistence.client.RetrievalResult;
import com.ralnoro.analytics.crm.persistence.metadata.MALWDefinitionIO;
import com.ralnoro.analytics.crm.persistence.metadata.MASmartObjectIOInterface;
import com.ralnoro.analytics.crm.persistence.migration.MigrationFromOldToNewPersistenceInterface;
import com.ralnoro.analytics.crm.persistence.migration.MigrationToNewPersistenceInterface;
import com.ralnoro.analytics.crm.persistence.migration.Migrator;
import com.ralnoro.analytics.crm.persistence.objects.IODavUtil;
import com.ralnoro.analytics.crm.persistence.objects.MAPO;
import com.ralnoro.analytics.crm.persistence.objects.OMRUtil;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.util.StopWatch;
import com.ralnoro.analytics.crm.util.client.CINameValidatorImpl;
import com.ralnoro.ci.services.common.cache.CISharedCache;
import com.ralnoro.ci.services.common.session.UniqueClientIDHolder;
import com.ralnoro.ci.services.common.synchronization.CICriticalSection;
import com.ralnoro.ci.services.common.synchronization.CISynchronizationService;
import com.ralnoro.ci.services.common.util.ClusterUtil;
import com.ralnoro.ci.services.common.util.StringUtil;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.metadata.remote.TextStore;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.deployment.CorePlatformServices;
import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.InformationServiceInterface;
import com.ralnoro.services.information.OMIRepositoryInterface;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.TextStoreInterface;
import com.ralnoro.services.user.UserContextInterface;

import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.collections.map.CaseInsensitiveMap;

/**
 * This is a general abstract persistence manager for business context data objects that
 * serializes all the data objects of a business context together into one DAV file.
 */
public abstract class AggregateObjectPersistenceManager<T extends DefinitionDO> extends MAPersistenceManagerBase
   implements MigrationToNewPersistenceInterface<T> {
   // the critical section name is shared by all aggregate object persistence managers
    private static final String AGGOBJ_DISTRIBUTED_LOCK = "AggregateObjectLock"; 

    /**
     * Used by the static methods, which have no instance and so cannot call getLog().
     */
    protected static Log staticLogger = LoggingService.getInstance().getLog(AggregateObjectPersistenceManager.class.getName());
    
    /**
     * Goes into the file name in place of a business context id when isBCSpecific() is false, so
     * every business context reads and writes one shared file.
     */
    protected static final String ALL_BUSINESS_CONTEXTS_ID = "All";
    /**
     * Key into the all-business-context maps when isBCSpecific() is false, so every business
     * context shares one cache entry.
     */
    protected static final String ALL_BUSINESS_CONTEXTS_NAME = "";

    /**
     * Tells validateCacheIsCurrent how to merge the pending change into a DAV file that another
     * writer has changed.
     */
    protected enum Operation
    {
    	CREATE,
    	UPDATE,
    	DELETE
    }    

    /**
     * Fully qualified subclass names, added by register() and by the constructor when createBcMaps
     * is true. Every access holds the class monitor.
     */
    protected static Set<String> registeredClasses = new HashSet<String>();

    /**
     * Passed to MAPO as the description of the saved DAV file.
     */
    protected abstract String getDescription();
    
    /**
     * Object type stored in each lock this manager creates; allClassesReleaseDataObject matches it
     * against a lock's object type to find the owning class.
     */
    protected abstract String getObjectString();
    /**
     * Appended to a fixed prefix to form the name of the Group that holds this class's lock
     * TextStores.
     */
    protected abstract String getLockHolderNameSuffix();
    /**
     * The constructor looks up and publishes per-business-context maps in this holder, so
     * instances share a cache only if it returns the same maps every time.
     */
    protected abstract ClassPersistenceManagerAllBCsMap<T> getClassMap();
    /**
     * Asked by isCacheDirty whether another node has changed a business context's file since it
     * was loaded here.
     */
    protected abstract AggregateObjectCacheListener getCacheListener();
    /**
     * Key written to the shared aggregate-object cache after each successful write; the value is
     * the business context name.
     */
    protected abstract String getCacheKey();
    
    /**
     * The constructor calls this when the maps for the business context already exist, to decide
     * whether to reload them from DAV.
     */
    protected boolean isCacheDirty(String bcName) {
    	return getCacheListener().isCacheDirty(bcName);
    }
    protected Map<String, Map<String, T>> getAllBCsDataObjectMap() {
    	return getClassMap().getAllBCsDataObjectMap();
    }
    protected Map<String, Map<String, String>> getAllBCsDataObjectIdToNameMap() {
    	return getClassMap().getAllBCsDataObjectIdToNameMap();
    }
    
    /**
     * Adding a name twice has no effect. It holds the same class monitor as getRegisteredClasses
     * and the constructor's registration block.
     */
    public static void register(Class<? extends AggregateObjectPersistenceManager> registerClass) {
		synchronized (AggregateObjectPersistenceManager.class) {
	        String className = registerClass.getName();
	        if (!registeredClasses.contains(className)) {
	            staticLogger.debug("Registering AggregateObjectPersistenceManager " + className);
	            registeredClasses.add(className);
	        }
		}
    }

    /**
     * Returns a copy, so the fan-out loops can iterate outside the monitor while other threads
     * register classes.
     */
    private static synchronized Set<String> getRegisteredClasses() {    	
        return new HashSet<String>(registeredClasses);
    }

	/**
	 * For each registered class, builds a new instance with createBcMaps false, so no cache is
	 * loaded, and removes that class's locks held by sessionId. If a class cannot be built, the
	 * helper returns null and the synchronized statement throws; the catch logs it and the loop
	 * goes on to the next class.
	 */
	public static void allClassesReleaseDataObjectsForSession(PersistenceSessionDO psdo, String sessionId) {
        staticLogger.debug("calling to allClassesReleaseDataObjectsForSession");
        for (String className: getRegisteredClasses()) {
        	try {
        		staticLogger.debug("releasing data objects for class " + className);
        		AggregateObjectPersistenceManager<? extends DefinitionDO> persistenceManager =
        			getAggregateObjectPersistenceManager(psdo, className, false);
        		synchronized(persistenceManager) {	
        			persistenceManager.releaseDataObjectsForSession(sessionId);
        		}
        	} catch (Exception e) {
        		staticLogger.error(e.getMessage(), e);
        	}
        }
        staticLogger.debug("returning from allClassesReleaseDataObjectsForSession");
	}

	/**
	 * Merges the concise lock lists of all registered classes; a class that throws is logged and
	 * left out, and a null list is skipped.
	 */
	public static List<LockedObjectConciseInfoDO> allClassesGetAllLocksConcise(PersistenceSessionDO psdo) {
        staticLogger.debug("call to allClassesGetAllLocksConcise");
        List<LockedObjectConciseInfoDO> result = new ArrayList<LockedObjectConciseInfoDO>();
        for (String className: getRegisteredClasses()) {
        	try {
        		AggregateObjectPersistenceManager<? extends DefinitionDO> persistenceManager =
        			getAggregateObjectPersistenceManager(psdo, className, false);
        		synchronized(persistenceManager) {	
	        		List<LockedObjectConciseInfoDO> resultFromOneClass = persistenceManager.getAllLocksConcise();
	        		if (resultFromOneClass != null) {
	        			result.addAll(resultFromOneClass);
	        		}
        		}
        	} catch (Exception e) {
        		staticLogger.error(e.getMessage(), e);
        	}
        }
        staticLogger.debug("returning from allClassesGetAllLocksConciseBySession");
		return result;
	}
	
	/**
	 * Releases the named lock in every registered class whose object string equals the lock's
	 * object type. The result becomes true as soon as a type matches, before the release runs, so
	 * it stays true even when that release then throws and is logged.
	 */
	public static boolean allClassesReleaseDataObject(PersistenceSessionDO psdo,
		LockedObjectConciseInfoDO lockedObjConcise) {
        staticLogger.debug("call to allClassesReleaseDataObject");
        boolean result = false;

        for (String className: getRegisteredClasses()) {
        	try {
        		staticLogger.debug("releasing data object " + lockedObjConcise.getName() + " for class " + className);
        		AggregateObjectPersistenceManager<? extends DefinitionDO> persistenceManager =
        			getAggregateObjectPersistenceManager(psdo, className, false);
        		synchronized(persistenceManager) {	
	        		if (persistenceManager.getObjectString().equals(lockedObjConcise.getObjectType())) {
	        			result = true;
	        			persistenceManager.releaseDataObject(lockedObjConcise.getName());
	        		}
        		}
        	} catch (Exception e) {
        		staticLogger.error(e.getMessage(), e);
        	}
        }
        staticLogger.debug("allClassesReleaseDataObject result: " + result);
        return result;
	}

	/**
	 * Each subclass needs a public constructor taking (PersistenceSessionDO, Boolean). Any
	 * reflection or constructor failure is logged and yields null, which callers must expect.
	 */
	@SuppressWarnings("unchecked")
	protected static AggregateObjectPersistenceManager<? extends DefinitionDO> getAggregateObjectPersistenceManager(PersistenceSessionDO psdo,
		String className, Boolean createBcMaps) {
		try {
	        Class<?> persistenceClass = Class.forName(className);
	        Class<?>[] initArgsClass = new Class[] {PersistenceSessionDO.class, Boolean.class};
	        Constructor<?> persistenceConstructor = persistenceClass.getConstructor(initArgsClass);
	        Object[] myArgs = new Object[] {psdo, createBcMaps};
	        return (AggregateObjectPersistenceManager<DefinitionDO>) persistenceConstructor.newInstance(myArgs);
		} catch (Exception e) {
			staticLogger.error(e.getMessage(), e);
			return null;
		}
	}

	/**
	 * Name-to-object map for this business context. It is shared with every other instance of the
	 * same subclass for that context, and it is the monitor for all cache reads and writes. It
	 * stays null when the instance was built with createBcMaps false.
	 */
	private Map<String, T> _bcDataObjectMap;
	/**
	 * Copy of the name map taken by updateCacheWithRollback. It belongs to this instance alone,
	 * unlike the map it copies, and initiateRollback restores it after a failed write.
	 */
	private final Map<String, T> _rollbackBcDataObjectMap = new ConcurrentHashMap<String, T>();
	/**
	 * Object id to trimmed name. It is shared like the name map and is kept in step with it by
	 * putInCache and updateCacheWithRollback.
	 */
	private Map<String, String> _bcDataObjectIdToNameMap;
	private final Map<String, String> _rollbackBcDataObjectIdToNameMap = new ConcurrentHashMap<String, String>();
	/**
	 * True from updateCacheWithRollback until the next successful write or clearHashMaps, meaning
	 * the two rollback maps hold a valid snapshot.
	 */
	private boolean _rollbackSnapshotTaken;
	
	/**
	 * Static and keyed by file name, so it spans all subclasses and business contexts. It holds
	 * the aggregate's last-modified date as last read or written in this JVM, and
	 * validateCacheIsCurrent compares it with the date stored in DAV.
	 */
	private static Map<String, Date> bcCacheTimeStamps = new ConcurrentHashMap<String, Date>();
	
	/**
	 * Created on first use by getAdjunctPersistenceManager().
	 */
	private AdjunctPersistenceManager _adjunctPersistenceManager;
    /**
     * Set once this instance has read, written or seen a non-empty cache for the file;
     * validateCacheIsCurrent uses it to tell a file that was never written from one deleted since.
     */
    private boolean _fileCreated;

	/**
	 * With createBcMaps false, nothing is loaded or registered and both cache maps stay null, so
	 * only the lock and release methods are usable, as the static fan-out methods need. With true,
	 * the first instance for a business context creates, publishes and fills the maps; later
	 * instances reuse them and reload only when the cache listener reports them dirty.
	 */
	public AggregateObjectPersistenceManager(PersistenceSessionDO persistenceSessionDO, Boolean createBcMaps) throws ApplicationException {
		super(persistenceSessionDO);
		if (createBcMaps) {
		    // The business context name, or the shared key when the manager is not
		    // business-context specific.
		    String hashMapEntry = getBusinessContextName();
			// Creation, publication and the first load all happen under this monitor, so a second
			// constructor for the same context waits and then finds filled maps instead of
			// creating its own.
			synchronized(getAllBCsDataObjectMap()) {	
			    _bcDataObjectMap = getAllBCsDataObjectMap().get(hashMapEntry);
			    _bcDataObjectIdToNameMap = getAllBCsDataObjectIdToNameMap().get(hashMapEntry);
				if (_bcDataObjectMap == null) {
					// Keys ignore case, so "Offer" and "OFFER" are the same entry, which is why
					// the save and rename paths treat names that differ only in case as the same
					// object.
					_bcDataObjectMap = Collections.synchronizedMap(new CaseInsensitiveMap());
				    getAllBCsDataObjectMap().put(hashMapEntry, _bcDataObjectMap);
				    // A ConcurrentHashMap rejects null keys and values, so every cached object
				    // needs a non-null id and name.
				    _bcDataObjectIdToNameMap = new ConcurrentHashMap<String, String>();
				    getAllBCsDataObjectIdToNameMap().put(hashMapEntry, _bcDataObjectIdToNameMap); 
					refreshCache();
				} else if (isCacheDirty(hashMapEntry)) {	
					refreshCache();
				}
			}
            // Times the wait for the class monitor, which is shared with register() and the static
            // registry reads; the wait is logged at debug level.
            StopWatch timer = new StopWatch();
            timer.start();
			synchronized (AggregateObjectPersistenceManager.class) {
                if (getLog().isDebugEnabled()) {
                    getLog().debug("AggregateObjectPersistenceManager(): synchronized block delay, Time taken: " + timer.toString());
                }
                String className = this.getClass().getName();
		        if (!registeredClasses.contains(className)) {
		            staticLogger.debug("Registering AggregateObjectPersistenceManager " + className);
		            registeredClasses.add(this.getClass().getName());
		        }
			}
	        // A non-empty shared cache means some instance already read or wrote the file, so this
	        // instance counts it as created even though it did not load it itself.
	        if (!getBCDataObjectMap().isEmpty()) {
	        	setFileCreated(true);
	        }
		}
	}

    /**
     * Built on first call with the session id and the subclass's attachment hooks, then reused for
     * this instance.
     */
    protected AdjunctPersistenceManager getAdjunctPersistenceManager()
    {
        if (_adjunctPersistenceManager == null)
        {    
            _adjunctPersistenceManager = new AdjunctPersistenceManager(getPersistenceSessionDO().getSessionId(),
                                                                       getCiObjectType(), rollbackAttachmentsOnRelease(), copyAttachmentsOnSaveAs());
        }
        return _adjunctPersistenceManager;
    }
    
    private Map<String, T> getBCDataObjectMap() {
        return _bcDataObjectMap;
    }

    private Map<String, String> getBCDataObjectIdToNameMap() {
        return _bcDataObjectIdToNameMap;
    }
    
    protected boolean isFileCreated() {
        return _fileCreated;
    }
    protected void setFileCreated(boolean fileCreated) {
        _fileCreated = fileCreated;
    }
    
    // Objects that don't support locking return false here.  
    // These objects will always be editable.
    protected boolean supportsLocking() {
        // Returning false makes checkOut, checkIn and assertCanUpdate succeed without any
        // repository call and makes getLock return null.
        return true;
    }
    
    // Objects that don't work on a business context basis (ie cannot have the same object held in multiple bcs)
    // return false here.
    protected boolean isBCSpecific() {
        // Returning false switches both the cache key and the file name to the shared
        // all-business-context values, and makes getBusinessRootFolder return null.
        return true;
    }

    /**
     * allow customization of the data object after it is brought in from DAV
     * for example a default note could be added to the data object
     * @param dataObjectFromDAV The data object that was read from DAV
     * @return The modified data object
     */
    protected T modifyDataObjectFromDAV(T dataObjectFromDAV) {
        // Applied to each object in readBcDataObjectsFromDAV before it is cached; the merge in
        // validateCacheIsCurrent caches DAV objects without calling it.
        return dataObjectFromDAV;
    }

    /**
     * Default is to not use attachments 
     * @return an attachment type number
     */
    protected long getCiObjectType()
    {
    	// Passed unchanged to AdjunctPersistenceManager when it is first built.
    	return -1;
    }
    
    /**
     * Default is to rollback attachments on release
     * @return true if attachments should be rolled back   Default is true
     */
    protected boolean rollbackAttachmentsOnRelease()
    {
    	return true;
    }

    /**
     * Default is to copy attachments on saveAs
     * @return true if attachments should be copied   Default is true
     */
    protected boolean copyAttachmentsOnSaveAs()
    {
    	return true;
    }
    
    /**
     * When true, createNewDataObjects gives each migrated clone a newly generated id.
     */
    public boolean createNewUUIDOnMigration() {
    	return false;
    }
    
    /**
     * The default is empty, so addRequiredDataObjects adds nothing and returns false unless a
     * subclass overrides this.
     */
    public List<T> getRequiredDataObjects() throws ApplicationException {
    	return new ArrayList<T>();
    }
    
    /**
     * Returns a business context name if the persistence accesses business context specific
     * objects.
     * 
     * @return a business context name if the persistence accesses business context specific objects, an empty string otherwise.
     */
    public String getBusinessContextName() {
    	// Used as the key into the shared all-business-context maps and recorded in each lock.
    	if (isBCSpecific()) {
    		return getPersistenceSessionDO().getBusinessContext().getName();
    	} else {
    		return ALL_BUSINESS_CONTEXTS_NAME;
    	}
    }

    
	/**
	 * Recorded in each new lock as its business context root folder.
	 */
	public FolderDO getBusinessRootFolder() {
    	if (isBCSpecific()) {
    		return getPersistenceSessionDO().getBusinessContext().getRootDataFolder();
    	}
    	return null;
    }
	
	/**
	 * Returns the business context id, or "unknown" if the persistence session has no business context yet.
	 * @return
	 */
    protected String getBusinessContextId() {
        // The id forms the DAV file name, so before a business context is set the file name
        // becomes "unknown-" followed by the class's simple name.
        if (isBCSpecific()) {
            if(getPersistenceSessionDO() == null || getPersistenceSessionDO().getBusinessContext() == null) {
                getLog().debug("returning uninitialized business context ID");
                return "unknown";
            } else {
                return getPersistenceSessionDO().getBusinessContext().getId();
            }
        } else {
            return ALL_BUSINESS_CONTEXTS_ID;
        }
    }

    /**
     * The list is a new snapshot, but its elements are the cached objects themselves, so changing
     * them changes the shared cache without any DAV write or lock.
     */
    public List<T> getDataObjects(boolean refreshCache) throws ApplicationException {
        if (refreshCache) {
            refreshCache();
        }
        synchronized(getBCDataObjectMap()) {
            return new ArrayList<T>(getBCDataObjectMap().values());
        }
    }

    /**
     * Returns the current cache without reloading from DAV.
     */
    public List<T> getSavedDataObjects() throws ApplicationException {
    	return getDataObjects(false);
    }
    
    @SuppressWarnings("unchecked")
    public T cloneDataObject(T dataObject) {
        try {
            return (T) dataObject.clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }
    
    /**
     * Copies the values under the map monitor, then clones outside it, so clone work does not
     * block other users of the shared cache. Each element returned is a clone.
     */
    public List<T> getCloneOfDataObjects(boolean refreshCache) throws ApplicationException {
        if (refreshCache) {
            refreshCache();
        }
        List<T> result = new ArrayList<T>();
        List<T> snapshotList = null;
        synchronized(getBCDataObjectMap()) {
        	snapshotList = new ArrayList<T>(getBCDataObjectMap().values());
        }
        try {
	        for (T dataObject : snapshotList) {
                T dataObjectClone = (T) dataObject.clone();
		    	result.add(dataObjectClone);
	    	}
	        return result;
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }
    
    /**
     * Returns the last modified date of the IO cache for the given file.
     * @return
     */
    protected Date getBcCacheLastModifiedDate(String fileName){
        return bcCacheTimeStamps.get(fileName);
    }
    
    /**
     * Sets the last modified date of the IO cache for the given file.
     * @param d
     */
    protected void setBcCacheLastModifiedDate(String fileName, Date d) {
        getLog().debug("for file " + fileName + " set cache timestamp to " + d);
        bcCacheTimeStamps.put(fileName, d);
    }
    
    /**
     * Resolves the id to a name under the map monitor and deletes by that name; an unknown id is
     * only logged.
     */
    public void deleteDataObjectById(String id) throws ApplicationException {
    	logRequest("deleteDataObjectById", id, true, "");
    	synchronized(getBCDataObjectMap()) {
            String name = getBCDataObjectIdToNameMap().get(id);
            if (name == null) {
                getLog().debug("data object id " + id + " was not found");
            } else {
                deleteDataObjectByName(name);
            }
        }
    	logRequest("deleteDataObjectById", id, false, "");
    }

    /**
     * Refuses the delete even when this client holds the lock.
     */
    public void deleteDataObjectByName(String name) throws ApplicationException {
        deleteDataObjectByName(name, false, ErrorCode.CANNOT_DELETE_WHILE_LOCKED);
    }
    
    /**
     * The object must be lockable now: if this client holds the lock, the flag decides; otherwise
     * checkOut takes the lock, or fails when another client or session has it. The snapshot, write
     * and attachment delete then run, and checkIn in the finally releases the lock in every case,
     * including a lock the caller held beforehand. A name not in the cache returns early without
     * the completion log.
     */
    protected void deleteDataObjectByName(String name, boolean allowDeleteIfCurrentUserHasLock, ErrorCode lockError) throws ApplicationException {
    	logRequest("deleteDataObjectByName", name, true, "");
    	synchronized(getBCDataObjectMap()) {
            T lockableDO = getBCDataObjectMap().get(name);
            if (lockableDO == null) {
                getLog().debug("data object " + name + " was not found");
                return;
            } else {
                // If the object is locked by someone else, or (we don't allow deleting while locked by us and the object is locked by us), throw an error.
                // In some cases, deleting an object you have open is allowed (when saving as, for example).
                boolean allowDelete = true;
                LockedObject lockedObject = getLock(name);
                if (getLockStatus(lockedObject) == LockStatus.LOCKED_TO_THIS_CLIENT) {
                    allowDelete = allowDeleteIfCurrentUserHasLock;
                } else {
                    allowDelete = checkOut(name);
                }
                    
                if (!allowDelete) {
                    // The message gets the object's display name and the user name of whoever
                    // holds the lock.
                    Serializable[] args = { getDisplayName(lockableDO), getLockedByForObject(name) };
                    throw new UserException(lockError, args);
                }
                try {                
                // The entry is removed from the cache before the write; if the write throws,
                // initiateRollback restores it from the snapshot, and the attachment delete is
                // never reached.
                updateCacheWithRollback(lockableDO, true);
                writeBcDataObjectsToDAV(lockableDO, null, Operation.DELETE);
                getAdjunctPersistenceManager().deleteObject(lockableDO.getId());
                } finally {
                	// Runs whether or not the write succeeded. The lock taken above is released
                	// in both cases; attachments are deleted only after a successful write.
                	checkIn(name);
                }
            }
    	}
    	logRequest("deleteDataObjectByName", name, false, "");
    }

    /**
     * Returns a clone, so caller edits reach the cache only through a save. For a writable load,
     * checkOut takes or confirms the lock; if another client or session holds it, the clone comes
     * back read-only with the holder's name and session id rather than failing. A missing name or
     * a failed clone returns null.
     */
    @SuppressWarnings("unchecked")
    public T loadDataObjectByName(String name, boolean readOnly) throws ApplicationException {
        synchronized(getBCDataObjectMap()) {
            try {
                if (getBCDataObjectMap().get(name) == null) {
                    return null;
                }
                // The lookup ignores case, so the clone carries the stored spelling of the name,
                // not the spelling passed in.
                T lockableDO = (T) ((DefinitionDO)getBCDataObjectMap().get(name)).clone();
                if (!readOnly) {
                    if (!checkOut(name)) {
                        lockableDO.setReadOnly(true);
                        lockableDO.setLockedBy(getLockedByForObject(name));
                        lockableDO.setLockedBySid(getLockedBySessionIdForObject(name));
                    }
                } else {
                    lockableDO.setReadOnly(true);
                }
                return lockableDO;
            } catch (CloneNotSupportedException e) {
                return null;
            }
        }
    }

    /**
     * Returns a copy of the data object
     */
    public T loadDataObjectById(String id, boolean readOnly) throws ApplicationException {
        synchronized(getBCDataObjectMap()) {
            String name = getBCDataObjectIdToNameMap().get(id);
            if (name == null) {
                return null;
            }
            return loadDataObjectByName(name, readOnly);
        }
    }

    /**
     * Saves lockableDO under its own name, with oldName naming the object it was copied from. If
     * the new name is already cached (ignoring case) this is an UPDATE: a different name first
     * deletes the existing target, and the same name requires this session's lock. Attachments are
     * saved new when oldName is not cached, and copied from the old id otherwise.
     */
    public void saveAsDataObject(T lockableDO, String oldName) throws ApplicationException {
    	
    	if (!validateObject(lockableDO)) {
            throw new RuntimeException("saveAsDataObject: either the object is null or the object's name is null");
        }
        
        String name = lockableDO.getName();
    	logRequest("saveAsDataObject", name, true, "");
        
        validateName(name);

        // The modified date of the cached copy before this save; validateCacheIsCurrent reports a
        // conflict when the DAV copy was modified after it.
        Date origDateModified = null;
        synchronized (getBCDataObjectMap()) {
        	T oldLockableDO = getBCDataObjectMap().get(oldName);
            Operation operation = getBCDataObjectMap().containsKey(name) ? Operation.UPDATE : Operation.CREATE;
            
            validateOperation(lockableDO, oldLockableDO, getBCDataObjectMap().values(), operation);
            if (operation == Operation.UPDATE) {
                origDateModified = getBCDataObjectMap().get(name).getDateModified();
                if (!name.equals(oldName)) {
                	// Deleting here is ok if the user has the same case name locked (the
                	// save as name only differs in case from the old name). In all other
                	// cases, don't allow them to delete over a name they have open.
                	boolean allowDeleteIfCurrentUserHasLock = name.toUpperCase().equals(oldName.toUpperCase());
                    deleteDataObjectByName(name, allowDeleteIfCurrentUserHasLock, ErrorCode.CANNOT_DELETE_WHILE_LOCKED);
                } else {
                	// Test to see whether the user can save. If the object is currently locked by them,
                	// we allow the save. If it is not locked, then we prevent the update as we don't
                	// allow saving over a file you don't already have a lock on.
                	ErrorCode ec = lockableDO.isSaveAsSupported() ? ErrorCode.OBJECT_NO_LONGER_LOCKED
                        : ErrorCode.OBJECT_NO_LONGER_LOCKED_NO_SAVEAS;
                    assertCanUpdate(getPersistenceSessionDO().getMAUser(), lockableDO, ec);
                }
            }
        
            // The cache changes before the write; a failed write throws after initiateRollback has
            // restored the snapshot, so the attachment step below is reached only after a
            // successful write.
            updateCacheWithRollback(lockableDO, false);
            writeBcDataObjectsToDAV(lockableDO, origDateModified, operation);
       		try {
	            if (oldLockableDO == null) {
	            	getAdjunctPersistenceManager().saveObject(lockableDO.getId());
	        	} else {
        			String userDisplayName = getPersistenceSessionDO().getMAUser().getDisplayableUserName();
        			getAdjunctPersistenceManager().copyToNewObject(userDisplayName, oldLockableDO.getId(), lockableDO.getId());
	        	}
       		} catch (Exception e) {
       			// attachment failures are logged, not rethrown
       			getLog().error("Error saving attachments: " + e);
        	}
	    }
    	logRequest("saveAsDataObject", name, false, "");
	}

    /**
     * A CREATE needs no lock and does not take one; an UPDATE requires a lock held by this
     * session, checked by assertCanUpdate.
     */
    @Override
    public void saveDataObject(T lockableDO) throws ApplicationException {
    	if (!validateObject(lockableDO)) {
            throw new RuntimeException("saveDataObject: either the object is null or the object's name is null");
        }
    	String name = lockableDO.getName();
    	logRequest("saveDataObject", name, true, "");
        validateName(lockableDO.getName());
        Date origDateModified = null;
        synchronized (getBCDataObjectMap()) {
            Operation operation = getBCDataObjectMap().containsKey(name) ? Operation.UPDATE : Operation.CREATE;
            
            validateOperation(lockableDO, null, getBCDataObjectMap().values(), operation);
            if (operation == Operation.UPDATE) {
                ErrorCode ec = lockableDO.isSaveAsSupported() ? ErrorCode.OBJECT_NO_LONGER_LOCKED
                        : ErrorCode.OBJECT_NO_LONGER_LOCKED_NO_SAVEAS;
                assertCanUpdate(getPersistenceSessionDO().getMAUser(), lockableDO, ec);
                // Read after the lock check, so a refused save never touches the cache.
                origDateModified = getBCDataObjectMap().get(name).getDateModified();
            }
        
           	updateCacheWithRollback(lockableDO, false);
           	writeBcDataObjectsToDAV(lockableDO, origDateModified, operation);
           	try {
       			getAdjunctPersistenceManager().saveObject(lockableDO.getId());
           	} catch (Exception e) {
       			// attachment failures are logged, not rethrown
       			getLog().error("Error saving attachments: " + e);
       		}
        }
    	logRequest("saveDataObject", name, false, "");
    }

    /**
     * The new name is trimmed before any check, and an identical name returns at once without the
     * completion log. The object is cloned, the old entry is deleted, which fails with
     * CANNOT_RENAME_CURRENTLY_LOCKED while anyone holds its lock, and the renamed clone is saved.
     * The old name is gone from the cache by then, so the save is a CREATE.
     */
    public void renameObject(String id, String oldName, String newName, String user) throws ApplicationException {
    	logRequest("renameObject", oldName, true, newName);
        newName = newName.trim();
        if (oldName.equals(newName)) {
            return;
        }
        
        validateName(newName);

        synchronized(getBCDataObjectMap()) {
        	// A change of case only, such as "Sales" to "sales", skips the uniqueness check,
        	// because the lookup ignores case and would find the object being renamed.
        	if (!oldName.toUpperCase().equals(newName.toUpperCase())) {
                T objectForNewName = loadDataObjectByName(newName, true);
                if (objectForNewName != null) {
                	throw new UserException(ErrorCode.OBJECT_NAME_NOT_UNIQUE, newName);
                }
        	}
        	T lockableDO = getBCDataObjectMap().get(oldName);
            if (lockableDO == null) {
                Serializable[] args = {oldName};
                throw new UserException(ErrorCode.NOT_FOUND, args);
            }
            T newLockableDO = cloneDataObject(lockableDO);
            
            deleteDataObjectByName(oldName, false, ErrorCode.CANNOT_RENAME_CURRENTLY_LOCKED);
            newLockableDO.rename(newName);
            newLockableDO.setDateModified(new Date());
			newLockableDO.setWhoModified(user);
            saveDataObject(newLockableDO);
        }
    	logRequest("renameObject", oldName, false, newName);
    }

	public void validateName(String name) throws UserException
	{
		// Rejects names that CINameValidatorImpl does not accept, passing the name to the message.
		if (!new CINameValidatorImpl().isValidCIName(name)) {
			throw new UserException(ErrorCode.INVALID_NAME, new Serializable[]{name});
		}
	}

    /**
     * Every DAV write of every subclass and business context goes through this one named critical
     * section. Inside it the cache is checked against DAV and may be merged, then the whole name
     * map is saved with a fresh timestamp. On success the timestamp is recorded, the snapshot is
     * dropped and the shared cache is told which context changed.
     */
    @SuppressWarnings("unchecked")
    private void writeBcDataObjectsToDAV(T updatedDataObject, Date origDateModified, Operation operation) throws ApplicationException {

        CISynchronizationService syncService = WebAppContext.getSynchronizationService();
        CICriticalSection critSection = syncService.createCICriticalSection(AGGOBJ_DISTRIBUTED_LOCK);
        // When enter() returns false, nothing is written, the in-memory change is rolled back and
        // an exception is raised.
        if (!critSection.enter()) {
            initiateRollback();
            throw new ApplicationException("Could not enter critical section in AggregateObjectPersistenceManager::writeBcDataObjectsToDAV",
                new IllegalStateException(AGGOBJ_DISTRIBUTED_LOCK));
        } else {
            try {
                // for a delete, the updatedDataObject is already removed from the bcDataObjects
                if (updatedDataObject != null) {
                    // An exception from here bypasses the inner catch and so skips
                    // initiateRollback; validateCacheIsCurrent has already rebuilt the cache from
                    // DAV by the time it throws.
                    validateCacheIsCurrent(updatedDataObject, origDateModified, operation);
                }

                AggregateObjectDO<T> aggregateObjectDO = new AggregateObjectDO<T>();
                // The same date is written into the file and stored in bcCacheTimeStamps, so the
                // next check in this JVM finds them equal unless another writer has saved in
                // between.
                aggregateObjectDO.setLastModifiedDate(new Date());
                aggregateObjectDO.setBcDataObjects(new ArrayList<T>(getBCDataObjectMap().values()));
                try {
                    getLog().debug("writeBcDataObjectsToDAV " + getFileName());
                    InformationServiceInterface is = CorePlatformServices.getInformationService();
                    IODavUtil ioDavUtil = new IODavUtil();
                    UserContextInterface userContext = getPersistenceSessionDO().getSessionContext().getUserContext();
                    RepositoryInterface davConnection = 
                        ioDavUtil.getDAVRepositoryFolder(is, userContext, null);
                    MAPO mapo = new MAPO(getFileName(), aggregateObjectDO, getDescription());
                    mapo.save(davConnection, is);
                    setFileCreated(true);
                    setBcCacheLastModifiedDate(getFileName(), aggregateObjectDO.getLastModifiedDate());
                    _rollbackBcDataObjectMap.clear();
                    _rollbackBcDataObjectIdToNameMap.clear();
                    _rollbackSnapshotTaken = false;
                    
                    // signal other cache listeners (in other clusters) to update their cache
                    CISharedCache cache = WebAppContext.getAggregateObjectCache();
                    // Other nodes' cache listeners receive the business context name, which tells
                    // them which context's maps are stale.
                    cache.put(getCacheKey(), getBusinessContextName());
                } catch (Exception e) {
                    initiateRollback();
                    throw new ApplicationException("Exception in AggregateObjectPersistenceManager::writeBcDataObjectsToDAV", e);
                }
            } finally{
                critSection.exit();
            }
        }
    }
    
    /**
     * Called when the write fails or the critical section cannot be entered.
     */
    protected void initiateRollback() {
        // Both maps are replaced by the snapshot taken in updateCacheWithRollback. If no snapshot
        // was taken since the last successful write, the maps are kept and the cache timestamp is
        // dropped, so the next save merges with DAV.
        if (!_rollbackSnapshotTaken) {
            bcCacheTimeStamps.remove(getFileName());
            return;
        }
        _rollbackSnapshotTaken = false;
        _bcDataObjectMap.clear();
        _bcDataObjectMap.putAll(_rollbackBcDataObjectMap);
        _rollbackBcDataObjectMap.clear();

        _bcDataObjectIdToNameMap.clear();
        _bcDataObjectIdToNameMap.putAll(_rollbackBcDataObjectIdToNameMap);
        _rollbackBcDataObjectIdToNameMap.clear();
    }

    @SuppressWarnings("unchecked")
    private void readBcDataObjectsFromDAV() throws ApplicationException {
        MAPO mapo = getMapoFromDav();
        if (mapo.isContentNotFound()) {
            // If the requested folder/file does not exist in dav, then no objects could have been found.
            getLog().debug("no content found");
        } else {
            setFileCreated(true);
            AggregateObjectDO<T> aggregateObjectDO = getAggregateDOFromMapo(mapo);
            setBcCacheLastModifiedDate(getFileName(), aggregateObjectDO.getLastModifiedDate());
            getLog().debug("objects in DAV: " + aggregateObjectDO.getBcDataObjects().size());
            
            for (T dataObject : aggregateObjectDO.getBcDataObjects()) {
            		
            	T updatedDataObject = modifyDataObjectFromDAV(dataObject);
            	putInCache(updatedDataObject);
            }
        }
        
        // For every business context, make sure the required objects have been added.
        MAConfigBean config = WebAppContext.getMAConfigBean();
        SID sid = getPersistenceSessionDO().getSessionId();
        // While a migration runs for this session, required objects are not added, so a read
        // causes no DAV write.
        if (!config.isMigrationInProgress(sid))
        {
        	addRequiredDataObjects(false);
        }
    }
    
    /**
     * Add the data objects to the DAV repository and the in-memory map. Note: do not check if the objects
     * exist first. This method just blindly writes the objects to the map.
     */
    private void addDataObjectsToCacheAndDav(List<T> dataObjects) throws ApplicationException {
        if (dataObjects == null || dataObjects.isEmpty()) {
            return;
        }
        
        getLog().debug("adding " + dataObjects.size() + " data objects to cache and DAV");
        for (T dataObject : dataObjects) {        
            if (validateObject(dataObject)) {
                putInCache(dataObject);
			} else {
				getLog().warn("could not add object " + dataObject);
			}
        }
        // Try to write all objects now since they are all ready to go.
        // If it fails, do not retry it.
        writeBcDataObjectsToDAV(null, null, Operation.CREATE);
    }
    
    
    /**
     * Returns true only when at least one required object was missing and has been written. An
     * object counts as present when either its name or its id is already cached. With
     * clearHashMaps true the cache is emptied first, so every required object is added and the
     * file is rewritten with only them; an empty required list returns before anything is cleared.
     */
    public boolean addRequiredDataObjects(boolean clearHashMaps) throws ApplicationException {
        synchronized(getBCDataObjectMap()) {
            getLog().debug("verifying required data objects exist in cache");
        
            List<T> requiredDataObjects = getRequiredDataObjects();
            if (requiredDataObjects == null || requiredDataObjects.isEmpty()) {
                getLog().debug("no required data objects");
                return false;
            }
            
            if (clearHashMaps) {
            	clearHashMaps();
            }
            
            // Check which objects don't exist
            List<T> dataObjectsToAdd = new ArrayList<T>();
            for (T requiredDataObject : requiredDataObjects) {
                if (getBCDataObjectMap().get(requiredDataObject.getName()) == null &&
                     getBCDataObjectIdToNameMap().get(requiredDataObject.getId()) == null) {
                    getLog().debug("object " + requiredDataObject.getName() + " is being added.");
                    dataObjectsToAdd.add(requiredDataObject);
                }
            }
            
            // Add the objects that don't exist to the cache
            if (!dataObjectsToAdd.isEmpty()) {
                addDataObjectsToCacheAndDav(dataObjectsToAdd);
                return true;
            } else {
            	return false;
            }
        }
    }
    
    /**
     * Unlocks only a lock this client holds, because checkIn's result is ignored, then releases
     * attachments. It returns false only when the attachment release throws, and true for a name
     * that is not cached.
     */
    public boolean releaseDataObjectByName(String name) throws ApplicationException {
    	synchronized(getBCDataObjectMap()) {
    		T lockableDO = getBCDataObjectMap().get(name);
    		if (lockableDO != null) {
    			checkIn(name);
    			try {
    				getAdjunctPersistenceManager().releaseObject(lockableDO.getId());
    			} catch (Exception e) {
    				getLog().error("Error releasing attachments: " + e);
    				return false;
    			}
    		}
    		return true;
    	}
	}

	/**
	 * An unknown id still has its attachments released by that id, and the method returns false.
	 */
	public boolean releaseDataObjectById(String guid) throws ApplicationException {
    	synchronized(getBCDataObjectMap()) {
    		String name = getBCDataObjectIdToNameMap().get(guid);
    		if (name == null) {
    			try {
    				getAdjunctPersistenceManager().releaseObject(guid);
    			} catch (Exception e) {
    				getLog().error("Error releasing attachments: " + e);
    			}
    			return false;
    		} else {
    			return releaseDataObjectByName(name);
    		}
    	}
	}

	/**
	 * Looks up the lock by name and removes it whichever session holds it, then releases
	 * attachments by the lock's id; an attachment failure is only logged.
	 */
	public void releaseDataObject(String objectName) throws ApplicationException {
		LockedObject lockedObject = getLock(objectName);
		if (lockedObject != null)
		{
			unlockObject(objectName, lockedObject.getObjectType());
			try {
				getAdjunctPersistenceManager().releaseObject(lockedObject.getId());
			} catch (Exception e) {
				getLog().error("Error releasing attachments: " + e);
			}
		}
	}

	/**
	 * Scans every lock under this class's lock-holder Group and removes those whose session id
	 * equals sessionId. Passing the stored lock id back through the name lookup is harmless, since
	 * getLockId leaves ids it has already converted unchanged.
	 */
	public void releaseDataObjectsForSession(String sessionId)	throws ApplicationException {
    	List<LockedObject> lockedObjects = getLocks();
		
		for (LockedObject lockedObject : lockedObjects)
		{
			String curSessionId = lockedObject.getSessionId();
			if (sessionId.equals(curSessionId))
			{
				unlockObject(lockedObject.getId(), lockedObject.getObjectType());
				try {
					getAdjunctPersistenceManager().releaseObject(lockedObject.getId());
				} catch (Exception e) {
					getLog().error("Error releasing attachments: " + e);
				}
			}
		}
	}

	/**
	 * One concise entry per lock under this class's lock-holder Group; an empty list when there
	 * are none.
	 */
	public List<LockedObjectConciseInfoDO> getAllLocksConcise()
			throws ApplicationException {
		List<LockedObjectConciseInfoDO> ret = new ArrayList<LockedObjectConciseInfoDO>();
		List<LockedObject> lockedObjects = getLocks();
		for (LockedObject lock: lockedObjects) {
			LockedObjectConciseInfoDO lociDO =
					new LockedObjectConciseInfoDO(lock.getId(), lock.getUserId(), lock.getUserName(), lock.getSessionId(),
							lock.getName(), lock.getBusinessContext(),
							lock.getObjectType(), lock.getLockType(), lock.getClientType(),
							lock.getMidTierId(), 
							lock.getFolderDO(),
							lock.getDateCreated(), lock.getRepositoryName(), lock.getWritableLock(),
							lock.getBusinessContextRootFolder());
			ret.add(lociDO);
		}
		return ret;
	}

	/**
	 * Null when the object has no lock or the class does not support locking.
	 */
	public String getLockedByForObject(String name) throws ApplicationException
	{
    	logRequest("getLockedByForObject", name, true, "");
		String ret = null;
    	LockedObject lockedObject = getLock(name);
    	if (lockedObject != null)
    	{
    		ret = lockedObject.getUserName();
    	}
    	return ret;
	}

	/**
	 * Null when the object has no lock or the class does not support locking.
	 */
	public String getLockedBySessionIdForObject(String name) throws ApplicationException
	{
    	logRequest("getLockedBySessionIdForObject", name, true, "");
		String ret = null;
    	LockedObject lockedObject = getLock(name);
    	if (lockedObject != null)
    	{
    		ret = lockedObject.getSessionId();
    	}
    	return ret;
	}

    /**
     * Returns true when locking is off, when no lock existed and one has now been written for this
     * user, session and client, or when the existing lock is held by this client. It returns false
     * only when another client in the same session or another session holds the lock.
     */
    private boolean checkOut(String name) throws ApplicationException {
        if (!supportsLocking()) {
            return true;
        }
        
        LockedObject lockedObject = getLock(name);
        if (lockedObject == null) {
            MAUser user = getPersistenceSessionDO().getMAUser();
            String bcName = getBusinessContextName();
            FolderDO bcFolder = getBusinessRootFolder();
            int clientType = user.getClientType();
            String midTierId = ClusterUtil.getClusterID();
            // Slashes and single quotes in the name are replaced so the id can be used in the
            // repository search.
            String lockId = getLockId(name);
            lockedObject = new LockedObject(lockId,
                    user.getUserId(), user.getDisplayableUserName(), user.getSessionId().asString(),
                    UniqueClientIDHolder.get(),
                    name, bcName, getObjectString(),
                    "lockOutAllSession", 1, clientType, midTierId, null, new Date(), true, bcFolder);
            lockObject(lockedObject);
        } else {
            LockStatus lockStatus = getLockStatus(lockedObject);
            if (lockStatus == LockStatus.LOCKED_TO_DIFFERENT_CLIENT_SAME_SESSION || lockStatus == LockStatus.LOCKED_TO_DIFFERENT_SESSION) {
                getLog().debug("cannot check out " + name + " because it is already checked out by client " + lockedObject.getClientId() + " and session " + lockedObject.getSessionId());
                return false;
            }
        }
        return true;
    }
    
    /**
     * Returns false when another client or session holds the lock; removes a lock this client
     * holds; any other status returns true with no change.
     */
    private boolean checkIn(String name) throws ApplicationException {
        if (!supportsLocking()) {
            return true;
        }

        LockedObject lockedObject = getLock(name);
        LockStatus lockStatus = getLockStatus(lockedObject);
        if (lockStatus == LockStatus.LOCKED_TO_DIFFERENT_CLIENT_SAME_SESSION || lockStatus == LockStatus.LOCKED_TO_DIFFERENT_SESSION) {
            getLog().debug("cannot check in " + name + " because it is checked out by client " + lockedObject.getClientId() + " and session " + lockedObject.getSessionId());
            return false;
        } else if (lockStatus == LockStatus.LOCKED_TO_THIS_CLIENT) {
        	unlockObject(name, lockedObject.getObjectType());
        }
    	return true;
    }
    
    /**
     * Passes when the lock's session id equals the user's session id, so another client in the
     * same session also passes, unlike checkOut. Otherwise it throws a UserException with the
     * given code, which takes the display name as an argument only for
     * GENERIC_READ_ONLY_VIOLATION.
     */
    private void assertCanUpdate(MAUser user, T lockableDO, ErrorCode error) throws ApplicationException, UserException {
        if (!supportsLocking()) {
            return;
        }

        String name = lockableDO.getName();
        LockedObject lockedObject = getLock(name);
        if (lockedObject != null
            && lockedObject.getSessionId().equals(user.getSessionId().asString())) {
            return;
        }
        
        String info = "This session for the user [" + user.getDisplayableUserName() + "] does not have update rights on object, id="
            + getDisplayName(lockableDO);
        
        String extraInfo;
        UserException ue = null;
        if (lockedObject == null) {
            extraInfo = "lockedObject = null";
            if (error.equals(ErrorCode.GENERIC_READ_ONLY_VIOLATION)) {
                ue = new UserException(error, new String[] { getDisplayName(lockableDO) });
            }
        } else {
            extraInfo = "lockedBy/sessionId = " + lockedObject.getUserId() + "/" + lockedObject.getSessionId()
                + ", user/sessionId = " + user.getUserId() + "/" + user.getSessionId().asString();
            if (error.equals(ErrorCode.GENERIC_READ_ONLY_VIOLATION)) {
                ue = new UserException(error, new String[] { getDisplayName(lockableDO) });
            }
        }
            
        if (ue == null) 
            ue = new UserException(error);
        
        // Frame 0 is this method, where the exception was built, and frame 1 is its caller; both
        // appear only in the debug log.
        StackTraceElement[] ste = ue.getStackTrace();
        String thisElementInfo = (ste[0] == null) ? null : ste[0].toString();
        String callingElementInfo = (ste[1] == null) ? null : ste[1].toString();
        
        if (getLog().isDebugEnabled())
        {
            getLog().debug(info + " in " + thisElementInfo + " called from " + callingElementInfo
                           + (extraInfo != null && !extraInfo.equals("") ? (", extra info: " + extraInfo) : ""));
        }
        
        throw ue;
    }

    /**
     * Trims the object's own name in place, so the cache key, the id map value and the stored
     * object all hold the trimmed spelling; the id map needs a non-null id.
     */
    protected void putInCache(T lockableDO) {	
    	lockableDO.setName(lockableDO.getName().trim());
        // The name map is case-insensitive, so lookups by name ignore case.
        getBCDataObjectMap().put(lockableDO.getName(), lockableDO);
        getBCDataObjectIdToNameMap().put(lockableDO.getId(), lockableDO.getName());
    }

    /**
     * Copies both shared maps in full before each change, so the cost grows with the number of
     * objects, and then removes or adds the object. The previous snapshot is always replaced.
     */
    protected void updateCacheWithRollback(T lockableDO, boolean delete) {
        _rollbackBcDataObjectMap.clear();
        _rollbackBcDataObjectMap.putAll(getBCDataObjectMap());

        _rollbackBcDataObjectIdToNameMap.clear();
        _rollbackBcDataObjectIdToNameMap.putAll(getBCDataObjectIdToNameMap());
        _rollbackSnapshotTaken = true;

        if (delete) {
            getBCDataObjectMap().remove(lockableDO.getName());
            getBCDataObjectIdToNameMap().remove(lockableDO.getId());
        } else {
            putInCache(lockableDO);
        }
    }
    
    /**
     * Example: business context id "bc7" and subclass OfferPM give "bc7-OfferPM"; a manager that
     * is not business-context specific uses "All-OfferPM".
     */
    protected String getFileName() {
    	return getBusinessContextId() + "-" + this.getClass().getSimpleName();
    }
    
    /**
     * Opens the aggregate file for the current business context; callers check isContentNotFound()
     * before reading it.
     */
    protected MAPO getMapoFromDav() throws ApplicationException {
        try {
            String id = getFileName();
            getLog().debug("getMapo from " + id + " for bc " + getBusinessContextName());
            UserContextInterface userContext = getPersistenceSessionDO().getSessionContext().getUserContext();
            InformationServiceInterface is = CorePlatformServices.getInformationService();
            IODavUtil ioDavUtil = new IODavUtil();
            RepositoryInterface davRepository = 
                ioDavUtil.getDAVRepositoryFolder(is, userContext, null);
            MAPO mapo = MAPO.newInstance(id, davRepository, false);
            return mapo;
        } catch (RemoteException e) {
            throw new ApplicationException(e);
        }
    }

    /**
     * Reads the file of the given business context id without touching the cache, and returns 0
     * when the file or its list is missing.
     */
    protected int getBcObjectCount(String bcID) throws ApplicationException {

        int count = 0;
        try {
            String id = bcID + "-" + this.getClass().getSimpleName();
            getLog().debug("getMapo from " + id);
            UserContextInterface userContext = getPersistenceSessionDO().getSessionContext().getUserContext();
            InformationServiceInterface is = CorePlatformServices.getInformationService();
            IODavUtil ioDavUtil = new IODavUtil();
            RepositoryInterface davRepository = ioDavUtil.getDAVRepositoryFolder(is, userContext, null);

            MAPO mapo = MAPO.newInstance(id, davRepository, false);

            if (!mapo.isContentNotFound()) {
                AggregateObjectDO<T> aggregateObjectDO = getAggregateDOFromMapo(mapo);
                List<T> listFromDav = aggregateObjectDO.getBcDataObjects();
                if (listFromDav != null) {
                    count = listFromDav.size();
                }
            }
            return count;
        } catch (RemoteException e) {
            throw new ApplicationException(e);
        }

    }

    /**
     * The DAV content is turned into objects through the migration map from IODavUtil.
     */
    protected AggregateObjectDO<T> getAggregateDOFromMapo(MAPO mapo) throws ApplicationException {
        Map migration = IODavUtil.getMigrationMap();
        @SuppressWarnings("unchecked")
        AggregateObjectDO<T> aggregateObjectDO = (AggregateObjectDO<T>) mapo.toDO(migration);
        return aggregateObjectDO;
    }
    
    /**
     * Changes the object as it checks it: the name is trimmed, and a missing modified date is set
     * to now, which is how new objects get their first date. It returns false only for a null
     * object or a null name.
     */
    protected boolean validateObject(T lockableDO) {
        if (lockableDO == null) {
            return false;
        }
        if (lockableDO.getName() == null) {
            return false;
        }
        lockableDO.setName(lockableDO.getName().trim());
        
        if (lockableDO.getDateModified() == null) {
        	lockableDO.setDateModified(new Date());
        }
        return true;
    }

    /**
     * Hook that does nothing by default. An override receives the new object, the old one (saveAs
     * only, otherwise null), the live cached values and the operation, and can throw to stop the
     * save before the cache changes; it runs under the map monitor.
     */
    protected void validateOperation(T newLockableDO, T oldLockableDO, Collection<T> existingDOs, Operation operation) throws ApplicationException {
    }

    /**
     * Compare timestamps to determine if we need to refresh the cache
     * @param changedObject - if this object has been modified in DAV with a different modified date, then throw an error.
     * @param origDateModified - the modified date of changedObject
     * @throws ApplicationException
     */
    protected void validateCacheIsCurrent(T changedObject, Date origDateModified, Operation operation) throws ApplicationException {
    	
        if (origDateModified == null) {
            // With no original date, the epoch stands in, so any DAV copy with a real modified
            // date counts as newer.
            origDateModified = new Date(0);
        }
        MAPO mapo = getMapoFromDav();
        if (mapo.isContentNotFound()) {
            // The file existed and is now gone. If required objects exist, the cache is rewritten
            // with only them, reloaded and the caller gets DAV_FILE_DELETED, so the pending change
            // is not written; otherwise the method returns and the write recreates the file from
            // the cache.
            if (isFileCreated()) {
                // The file existed before but is gone now; re-add the required objects.
                getLog().debug("mapo not found in dav");
                if (addRequiredDataObjects(true)) {
                    refreshCache();
                    throw new UserException(ErrorCode.DAV_FILE_DELETED);
                }
            }
            // If the requested folder/file does not exist in dav, then no objects could have been found which would be
            // have been changed (except for an add).
            return;
        }
        AggregateObjectDO<T> aggregateObjectDO = getAggregateDOFromMapo(mapo);
        List<T> listFromDav = aggregateObjectDO.getBcDataObjects();
        Date davModifyDate = aggregateObjectDO.getLastModifiedDate();
        Date cacheModifyDate = getBcCacheLastModifiedDate(getFileName());

        // A null cache timestamp, for a file this JVM never read or wrote, never equals DAV's
        // date, so the merge path runs.
        if (!davModifyDate.equals(cacheModifyDate)) {
        	getLog().debug("davModifyDate is " + davModifyDate + " while cacheModifyDate is " + cacheModifyDate);
            
            UserException ue = null;
            
            // Get the object to be modified in the list of Dav objects, if it even exists.  
            // It might have been deleted by someone else, but perhaps they simply renamed it and 
            // the object is still there.  If it does exist, get the date modified off the object.
            T changedObjectInDav = null;
            for (T davObject : listFromDav) {
                // Unlike the cache, this match is case-sensitive.
                if (davObject.getName().equals(changedObject.getName())) {
                    changedObjectInDav = davObject;
                    break;
                }
            }
            Date changedObjectInDavModifiedTime = null;
            if (changedObjectInDav != null) {
                changedObjectInDavModifiedTime = changedObjectInDav.getDateModified();
            }
            if (changedObjectInDavModifiedTime == null) {
                changedObjectInDavModifiedTime = new Date(0);
            }
            
            // It is hard to tell from the timestamps what to do here.  Just give the most helpful 
            // warning to the user regarding what has changed and take the current state of the 
            // object.
            if (operation == Operation.CREATE) {
            	if (changedObjectInDav == null) {
                    // If the object is not in Dav, it is ok to go ahead and add it.
                    listFromDav.add(changedObject);
        		} else {
                    // Whole minutes since the DAV change plus one; for a change made 90 seconds
                    // ago, 90000 / 60000 is 1, so the message says 2.
                    long difference = (new Date().getTime() - changedObjectInDavModifiedTime.getTime()) / (1000 * 60) + 1;
            		Serializable[] args = { getDisplayName(changedObject), changedObjectInDav.getWhoModified(), new Long(difference) };
            		ue = new UserException(ErrorCode.OBJECT_ADDED, args);
            	}
            } else if (operation == Operation.UPDATE) {
                if (changedObjectInDav == null) {
                    Serializable[] args = { getDisplayName(changedObject) };
                    ue = new UserException(ErrorCode.OBJECT_DELETED, args);
                } else if (changedObjectInDavModifiedTime.after(origDateModified)) {
                    long difference = (new Date().getTime() - changedObjectInDavModifiedTime.getTime()) / (1000 * 60) + 1;
                    Serializable[] args = { getDisplayName(changedObject), changedObjectInDav.getWhoModified(), new Long(difference) };
                    ue = new UserException(ErrorCode.OBJECT_UPDATED, args);
                } else {
                    // If the object in DAV hasn't been updated since the last time we read the object in,
                    // we can update it.
                	listFromDav.remove(changedObjectInDav);
                    listFromDav.add(changedObject);
            	}
            } else if (operation == Operation.DELETE) {
            	// If this object is not in DAV, just continue. It is already deleted.
            	if (changedObjectInDav != null) {
            		listFromDav.remove(changedObjectInDav);
            	}
            }

            // The cache is rebuilt even when an exception follows, so every instance sharing the
            // maps sees the merged DAV state; in the conflict cases the DAV version is kept.
            clearHashMaps();
            setBcCacheLastModifiedDate(getFileName(), aggregateObjectDO.getLastModifiedDate());
            for (T dataObject : listFromDav) {
                putInCache(dataObject);
            }
            if (ue != null) {
                getLog().error(ue.getLocalErrorString(), ue);
                throw ue;
            }

            return;
        } 
    }
    
    /**
     * Empties the cache and writes an empty aggregate without lock checks, attachment handling or
     * the DAV check. If the write fails there is no snapshot, so the cache stays empty and only
     * its timestamp is dropped.
     */
    public void deleteAll() throws ApplicationException {
    	logRequest("deleteAll", "", true, null);
    	synchronized (getBCDataObjectMap()) {
    		clearHashMaps();
    		writeBcDataObjectsToDAV(null, null, Operation.DELETE);
    	}
    	logRequest("deleteAll", "", false, null);
    }
    
    /**
     * Two writes: first the empty aggregate, then the required objects, which are all missing
     * after the clear.
     */
    public void resetToDefaults() throws ApplicationException {
    	logRequest("resetToDefaults", "", true, null);
    	synchronized (getBCDataObjectMap()) {
            deleteAll();
            addRequiredDataObjects(false);
    	}
    	logRequest("resetToDefaults", "", false, null);
    }

    /**
     * Clears the maps and any pending snapshot, then reloads from DAV, all under the map monitor.
     */
    protected void refreshCache() throws ApplicationException {
    	logRequest("refreshingCache", "", true, null);
        StopWatch timer = new StopWatch();
        timer.start();
        synchronized(getBCDataObjectMap()) {
        	clearHashMaps();
        	readBcDataObjectsFromDAV();
        }
    	logRequest("refreshingCache", "", false, null);
        getLog().debug("refreshCache()), Time taken: " + timer.toString());
    }

    /**
     * Also drops any pending snapshot, so a rollback after this only removes the cache timestamp.
     */
    protected void clearHashMaps() {
    	_bcDataObjectMap.clear();
		_bcDataObjectIdToNameMap.clear();
		_rollbackBcDataObjectMap.clear();
        _rollbackBcDataObjectIdToNameMap.clear();
        _rollbackSnapshotTaken = false;
    }

    /**
     * Name shown in error messages and lock logs; subclasses may override it.
     */
    protected String getDisplayName(T lockableDO) {
        return lockableDO.getName();
    }
    
    /**
     * Logs at debug level with the file name, so calls for different business contexts can be told
     * apart.
     */
    protected void logRequest(String methodName, String id, boolean starting, String parameter) {
    	String prefix = "completed";
    	if (starting) {
    		prefix = "starting";
    	}
    	getLog().debug(prefix + " call to " + methodName + " for object " + id +
    			" for file " + getFileName() + " with parameter " + parameter);
    }

    @SuppressWarnings("unchecked")
    public List<MigrationResult> migrateDataObjects(List<T> objectsFromPreviousRelease, boolean test, boolean force) throws ApplicationException {
    	Migrator<T> m = new Migrator<T>(getLog(), getPersistenceSessionDO().getSessionId(), test, force);
    	return m.migrateDataObjects(objectsFromPreviousRelease, this);
    }
    
    @SuppressWarnings("unchecked")
    public List<MigrationResult> retrieveAndMigrateDataObjects(boolean test, boolean force) throws ApplicationException {
    	if (this instanceof MigrationFromOldToNewPersistenceInterface) {
    		Migrator<T> m = new Migrator<T>(getLog(), getPersistenceSessionDO().getSessionId(), test, force);
        	return m.retrieveAndMigrateDataObjects((MigrationFromOldToNewPersistenceInterface<T>)this);
    	} else {
    		throw new UnsupportedOperationException();
    	}
    }
    
    
    
    /**
     * Migration method
     */
	@Override
	public String getDataObjectName(T dataObject) {
		return dataObject.getName();
	}
	
	/**
     * Migration method
     */
	@Override
	public String getDataObjectId(T dataObject) {
		return dataObject.getId();
	}
	
	/**
     * Migration method
     */
	@Override
	@SuppressWarnings("unchecked")
	public List<T> createNewDataObjects(T oldDataObject, List<T> objectsFromPreviousRelease) throws ApplicationException {
		List<T> result = new ArrayList<T>();
		try {
			T newDataObject = (T) oldDataObject.clone();	
			result.add(newDataObject);
			if (createNewUUIDOnMigration()) {
				UUID uuid = new UUID();
				newDataObject.setId(uuid.getUUID());
			}
		} catch (CloneNotSupportedException ex) {
			throw new RuntimeException(ex);
		}
		return result;
	}
    
    /**
     * Acquires data objects from smart objects
     */
	@SuppressWarnings("unchecked")
    protected RetrievalResult<T> getDataObjectsFromMIList(Class<?> myClass, List<MASmartObjectIOInterface> miList) {
		List<T> retrievedDOs = new ArrayList<T>();
    	ProblemReport problemReport = new ProblemReport();
		
        for (MASmartObjectIOInterface mi : miList) {
            try {
            	BaseDO baseDO = mi.loadObject();
            	if (baseDO != null && (myClass == null || myClass.isInstance(baseDO))) {
                	T definitionDO = (T)baseDO;
                	retrievedDOs.add(definitionDO);	                		
            	}
            } catch (Exception e) {
            	getLog().error("could not load object " + mi, e);
            	String[] args = new String[1];
            	args[0] = mi.toString();
            	MAProblem maProblem = new MAProblem("appException", ErrorCode.COULD_NOT_LOAD_OBJECT, null, null, args);
            	ProblemReport.addProblem(maProblem, problemReport);
            }
        }
		return new RetrievalResult<T>(retrievedDOs, problemReport);
	}

    /**
     * Finds the Group named by the fixed prefix and this class's suffix. If the search returns
     * nothing usable, it builds a MALWDefinitionIO with that name and the object type to serve as
     * the holder.
     */
    private MASmartObjectIOInterface getMIForLockHolder(String objectType) throws ApplicationException {
    	try {
	        String lockHolderName = "Customer Intelligence" + getLockHolderNameSuffix();
	        StringBuffer filterString = new StringBuffer("<XMLSelect search=\"*[");
	        filterString.append("@name = '").append(lockHolderName).append("'");
	        filterString.append("]\"/>");
	        
	        Filter filter = new Filter();
	        filter.setExplicitSearchString("omi",filterString.toString() );
	        filter.setType("Group");
	        filter.setOMRTemplate("<Templates><Group><Notes/></Group></Templates>");
	        filter.setOMRFlags(67109252);
	        List objs =  getPersistenceSessionDO().getFoundationRepository().search(filter);
	        
	        if (objs == null || objs.isEmpty() || !(objs.get(0) instanceof MASmartObjectIOInterface)) {
	            MASmartObjectIOInterface lockHolderMI = new MALWDefinitionIO(lockHolderName, objectType, getPersistenceSessionDO().getFoundationRepository());
	        	return lockHolderMI;
	        } else {
	        	return  (MASmartObjectIOInterface)objs.get(0);
	        }
    	} catch (ServiceException se) {
	        throw new ApplicationException("ServiceException in AggregateObjectPersistenceManager.getMIForLockHolder",se);
	    } catch (RemoteException re) {
	        throw new ApplicationException("RemoteException in AggregateObjectPersistenceManager.getMIForLockHolder",re);
	    }
    }
    
    /**
     * Finds all TextStores attached to this class's lock-holder Group and turns each into a
     * LockedObject; an empty list when there are none.
     */
    private List<LockedObject> getLocks() throws ApplicationException {
    	try {
	    	List<LockedObject> retList = new ArrayList<LockedObject>();
	        String lockHolderName = "Customer Intelligence" + getLockHolderNameSuffix();
	        StringBuffer filterString = new StringBuffer("<XMLSelect search=\"*[");
	        filterString.append("Objects/Group[@name = '").append(lockHolderName).append("'");
	        filterString.append("]]\"/>");
	        
	        Filter filter = new Filter();
	        filter.setExplicitSearchString("omi",filterString.toString() );
	        filter.setType("TextStore");
	        filter.setOMRTemplate("<Templates><Group><Notes/></Group></Templates>");
	        filter.setOMRFlags(67109248);
	        List objs =  getPersistenceSessionDO().getFoundationRepository().search(filter);

	        if (objs == null || objs.isEmpty()) {
	        	return retList;
	        }

	        for (Iterator it = objs.iterator(); it.hasNext();) {
	        	TextStoreInterface textStore = (TextStoreInterface)it.next();
	        	retList.add(getLockedObjectFromTextStore(textStore));  
	        }
        	return retList;
    	} catch (ServiceException se) {
	        throw new ApplicationException("ServiceException in AggregateObjectPersistenceManager.getLocks",se);
	    } catch (RemoteException re) {
	        throw new ApplicationException("RemoteException in AggregateObjectPersistenceManager.getLocks",re);
	    }
    }
	
    /**
     * Callers pass either an object name or a stored lock id; getLockTextStore converts either one
     * the same way. Returns null when locking is off or no lock exists.
     */
    private LockedObject getLock(String guid) throws ApplicationException {
    	if (!supportsLocking()) {
            return null;
        }
    	try {
	        TextStoreInterface textStore = getLockTextStore(guid);
	        if (textStore == null) {
	        	return null;
	        }
	        return getLockedObjectFromTextStore(textStore);   
    	} catch (RemoteException re) {
	        throw new ApplicationException("RemoteException in AggregateObjectPersistenceManager.getLock",re);
    	} catch (ServiceException re) {
	        throw new ApplicationException("ServiceException in AggregateObjectPersistenceManager.getLock",re);
	    }
    }
    
    /**
     * Example: "Q1/Q2 'best'" becomes "Q1_Q2 ^best^". Removing single quotes keeps the value from
     * ending the quoted string in the XMLSelect search early.
     */
    private String getLockId(String name) {
    	String lockId = name;
        if (lockId.indexOf("/") != -1)
        {
        	lockId = lockId.replaceAll("/", "_");
        }
        if (lockId.indexOf("'") != -1)
        {
        	lockId = lockId.replaceAll("'", "^");
        }
        return lockId;
    }
    
    /**
     * Searches for a TextStore whose name is the converted and normalized id and which belongs to
     * this class's lock-holder Group; the first match is returned, or null.
     */
    private TextStoreInterface getLockTextStore(String name) throws ApplicationException
    {
    	try {
	        String lockId = getLockId(name);
	        lockId = StringUtil.normalize(lockId);
	        
	        StringBuffer filterString = new StringBuffer("<XMLSelect search=\"*[");
	        String lockHolderName = "Customer Intelligence" + getLockHolderNameSuffix();
	        filterString.append("@name = '").append(lockId).append("']");
	        filterString.append("[Objects/Group[@name = '").append(lockHolderName).append("']]\"/>");
	
	        Filter filter = new Filter();
	        filter.setExplicitSearchString("omi",filterString.toString() );
	        filter.setType("TextStore");
	        filter.setOMRFlags(67109248);

	        List objs =  getPersistenceSessionDO().getFoundationRepository().search(filter);

	        if (objs == null || objs.isEmpty()) {
	        	return null;
	        }
	        return (TextStoreInterface) objs.get(0);
    	} catch (ServiceException se) {
	        throw new ApplicationException("ServiceException in AggregateObjectPersistenceManager.getLockTextStore",se);
	    } catch (RemoteException re) {
	        throw new ApplicationException("RemoteException in AggregateObjectPersistenceManager.getLockTextStore",re);
	    }
    }

    /**
     * Parses the stored metadata text. A missing client type becomes 0, and missing strings stay
     * null.
     */
    private LockedObject getLockedObjectFromTextStore(TextStoreInterface textStore) throws ApplicationException, ServiceException, RemoteException
    {
    	Map metadataWithValuesMap = OMRUtil.getMetadataWithValuesMapFromString(textStore.getText());
    	String id = (String) metadataWithValuesMap.get("id");
    	Integer usageCount = (Integer) metadataWithValuesMap.get("usageCount");
    	if (usageCount == null) {
    		usageCount = new Integer(0);
    	}
    	String userId = (String) metadataWithValuesMap.get("userId");
    	String userName = (String) metadataWithValuesMap.get("userName");
    	String sessionId = (String) metadataWithValuesMap.get("sessionId");
    	String clientId = (String) metadataWithValuesMap.get("clientId");
    	String objectType = (String) metadataWithValuesMap.get("objectType");
    	String objectName = (String) metadataWithValuesMap.get("objectName");
    	Integer IntClientType = (Integer) metadataWithValuesMap.get("clientType");
    	int clientType = IntClientType == null ? 0:  IntClientType.intValue();
    	String midTierId = (String) metadataWithValuesMap.get("midTierId");
    	Date dateCreated = (Date) metadataWithValuesMap.get("dateCreated");
    	String businessContext = (String)metadataWithValuesMap.get("businessContext");
        FolderDO bcFolder = (FolderDO)metadataWithValuesMap.get("businessContextRootFolder");

    	LockedObject lockedObject = new LockedObject(id, userId, userName, sessionId, clientId, objectName, businessContext, objectType,
        		"lockOutAllSession", new Integer(1), clientType, midTierId, null, dateCreated, true, bcFolder);
    	return lockedObject;
    }
    
    /**
     * Writes the lock's non-null fields as metadata text. An existing TextStore with this id is
     * overwritten; otherwise a new one is created, marked as a lock and added to the holder's
     * notes. Updating the holder then saves the change.
     */
    private void lockObject(LockedObject lockedObject) throws ApplicationException {
        boolean successfullyAdded = false;
        TextStore newLockTextStore = null;
    	try {
	    	String id = lockedObject.getId();
	    	int usageCount =  lockedObject.getUsageCount();
	    	String userId =  lockedObject.getUserId();
	    	String userName =  lockedObject.getUserName();
	    	String sessionId =  lockedObject.getSessionId();
	    	String clientId =  lockedObject.getClientId();
	    	String objectType =  lockedObject.getObjectType();
	    	String objectName = lockedObject.getName();
	    	String lockType = lockedObject.getLockType();
	    	int clientType = lockedObject.getClientType();
	    	String midTierId = lockedObject.getMidTierId();
	    	FolderDO folder = lockedObject.getFolderDO();
	    	Date dateCreated = lockedObject.getDateCreated();
	    	String businessContext = lockedObject.getBusinessContext();
	    	String repository = lockedObject.getRepositoryName();
            FolderDO bcFolder = lockedObject.getBusinessContextRootFolder();
	    	
	    	Map<String, Object> metadataWithValuesMap = new HashMap<String, Object>();
	    	metadataWithValuesMap.put("id", id);
	
	    	metadataWithValuesMap.put("usageCount", new Integer(usageCount));
	    	if (null != userId) {
	    		metadataWithValuesMap.put("userId", userId);
	    	}
	    	if (null != userName) {
	    		metadataWithValuesMap.put("userName", userName);
	    	}
	    	if (null != sessionId) {
	    		metadataWithValuesMap.put("sessionId", sessionId);
	    	}
	    	if (null != clientId) {
	    		metadataWithValuesMap.put("clientId", clientId);
	    	}
	    	if (null != objectType) {
	    		metadataWithValuesMap.put("objectType", objectType);
	    	}
	    	if (null != objectName) {
	    		metadataWithValuesMap.put("objectName", objectName);
	    	}
	    	if (null != lockType) {
	    		metadataWithValuesMap.put("lockType", lockType);
	    	}
	    	metadataWithValuesMap.put("clientType", new Integer(clientType));
	    	if (null != midTierId) {
	    		metadataWithValuesMap.put("midTierId", midTierId);
	    	}
	    	if (null != folder) {
	    		metadataWithValuesMap.put("folder", folder);
	    	}
	    	if (null != dateCreated) {
	    		metadataWithValuesMap.put("dateCreated", dateCreated);
	    	}
	    	if (null != businessContext) {
	    		metadataWithValuesMap.put("businessContext", businessContext);
	    	}
	    	if (null != repository) {
	    		metadataWithValuesMap.put("repository", repository);
	    	}
	    	if (null != bcFolder) {
	    	    metadataWithValuesMap.put("businessContextRootFolder", bcFolder);
	    	}
	    	String lockMetadataString = OMRUtil.getStringFromMetadataWithValuesMap(metadataWithValuesMap, 1);
	    	
	    	MASmartObjectIOInterface lockHolderMI = getMIForLockHolder(objectType);
	    	
	    	TextStoreInterface lockTextStore = getLockTextStore(id);
	    	
	    	if (null != lockTextStore) {
	    		lockTextStore.setText(lockMetadataString);
	    	} else {
	    		
	            Root repositoryEntity = (Root)lockHolderMI.getRepositoryEntity();
	            repositoryEntity.getNotes();
	            
	            OMIRepositoryInterface omirepository = (OMIRepositoryInterface)getPersistenceSessionDO().getFoundationRepository();
	            newLockTextStore = (TextStore)omirepository.createMetadata(id, "TextStore");
	            
	            newLockTextStore.setTextRole("CI Application Lock");
	            newLockTextStore.setTextType("CI Application Lock");
	            newLockTextStore.setStoredText(lockMetadataString);
	            repositoryEntity.getNotes().add(newLockTextStore);
	            successfullyAdded = true;
	    	}
	        lockHolderMI.update();
	        
    	} catch (RemoteException re) {
    		throw new ApplicationException(re);
    	} catch (ServiceException se) {
    		throw new ApplicationException(se);
        } catch (MdException me) {
        	throw new ApplicationException(me);
    	} finally {
    		// Deletes a TextStore that was created but never added to the holder's notes; once it
    		// has been added, a later failure leaves it in place.
    		if (newLockTextStore != null && !successfullyAdded) {
	            try {
		            newLockTextStore.delete();
    			} catch (RemoteException e) {
    		        throw new ApplicationException(e);
    			}
    		}
    	}
    }
    
    /**
     * Deletes the lock TextStore if found and always updates the holder; returns whether a lock
     * was found.
     */
    private boolean unlockObject(String guid, String objectType) throws ApplicationException {
    	try {
	        boolean bFound = false;
	    	MASmartObjectIOInterface lockHolderMI = getMIForLockHolder(objectType);
	        TextStoreInterface lockTextStore = getLockTextStore(guid);
	        if (lockTextStore != null)
	        {
	            lockTextStore.delete();
	            bFound = true;
	        }
	        lockHolderMI.update();
	        return bFound;
    	} catch (RemoteException e) {
		        throw new ApplicationException(e);
    	} catch (ServiceException se) {
    		throw new ApplicationException(se);
		}
    }    
   	
}
