package com.ralnoro.analytics.crm.ma;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextConciseInfoDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessConciseDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessDO;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistencemanagers.ProcessPersistenceManager;
import com.ralnoro.analytics.crm.rdm.RDMDesignTime;
import com.ralnoro.analytics.crm.rdm.RDMDesignTimeFactory;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.locks.ReentrantLock;

import net.sf.ehcache.Cache;
import net.sf.ehcache.CacheManager;
import net.sf.ehcache.Element;

/**
 * 
 * Inbound processes session manager.
 *
 */
public class IBProcessManager {
    /**
     * Cache key shared by every session whose MA session has no business context, so all such
     * sessions share one ProcessCache.
     */
    private static String BC_ID_UNKNOWN = "BusinessContextIdUnknown";
    /**
     * Process cache object
     */
    private class ProcessCache {
        /**
         * Copy-on-write collections let readers iterate while other threads add or clear, without
         * ConcurrentModificationException. Each write copies the backing array.
         */
        private final List<ProcessConciseDO> _conciseList = new CopyOnWriteArrayList<ProcessConciseDO>();
        /**
         * Being a Set, membership follows ProcessDO equality, which addOrUpdateCache relies on to
         * replace an older copy.
         */
        private final Set<ProcessDO> _detailedList = new CopyOnWriteArraySet<ProcessDO>();
        
        /**
         * Returns the live list rather than a copy, so callers that modify it change the cache.
         */
        public List<ProcessConciseDO> getConciseList() {
            return _conciseList;
        }
        
        /**
         * Clear and addAll are two separate writes. A concurrent reader can briefly see an empty
         * list and reload it from persistence.
         */
        public void setConciseList(List<ProcessConciseDO> conciseList) {
            _conciseList.clear();
            _conciseList.addAll(conciseList);
        }
        
        public Set<ProcessDO> getDetailedList() {
            return _detailedList;
        }
        
        public void clear() {
            _detailedList.clear();
            _conciseList.clear();
        }
        
        /**
         * Remove first because Set.add does nothing when an equal element is already present,
         * which would keep the stale copy.
         */
        public void addOrUpdateCache(ProcessDO newProcess) {
            Set<ProcessDO> detailList = getDetailedList();
            // add the new entry to the list, first removing the old one
            detailList.remove(newProcess);
            detailList.add(newProcess);
        }
    
    }
    
    private static final CacheManager _cacheManager = new CacheManager();
    /**
     * Ehcache: at most 25 entries in memory, no disk overflow, not eternal. Time-to-live is
     * 4*60*60 = 14400 s and time-to-idle is 60*60 = 3600 s. An evicted or expired business context
     * comes back as an empty ProcessCache and is reloaded on demand.
     */
    private static final Cache _cacheMap = new Cache("_bcIbProcesses", 25, false, false, 4*60*60, 60*60);
    /**
     * One lock for all business contexts. Process loading in getProcesses is serialised across
     * every context, not per context.
     */
    private static final ReentrantLock bcLock;
    /**
     * Makes the get-or-create in getCache atomic, so two threads cannot install different
     * ProcessCache objects for the same key.
     */
    private static final ReentrantLock cacheLock;
    static {
    	// A Cache must be added to a CacheManager before it can be used.
    	_cacheManager.addCache(_cacheMap);
    	bcLock = new ReentrantLock();
        cacheLock = new ReentrantLock();
    }
    private static final IBProcessManager _instance = new IBProcessManager();
    
    /**
     * Get reference to MA IB Process Manager singleton
     * 
     * @return IB Process Manager
     */
    public static IBProcessManager getInstance() {
        return _instance;
    }
    
    private IBProcessManager() {
        // prevents instantiation of this class outside itself
    }
    
    /**
     * Clear contents of the cache associated with the given business context ID, such that next
     * request for IB processes will return the latest state of the persisted processes.
     * 
     * @param bcId - the ID of the business context associated with the IB processes to purge from the cache
     * 
     * @throws ApplicationException
     */
    public void clearCache(String bcId) throws ApplicationException {
    	// getCache creates an entry when none exists. Clearing an unknown bcId leaves an empty
    	// cache behind instead of failing.
    	ProcessCache cache = getCache(bcId);
        cache.clear();
    }
    
    /**
     * Clear contents of all cache contents for inbound processes such that the next request for inbound
     * processes will return the latest state of the persisted processes.
     * 
     * @throws ApplicationException
     */
    public void clearCache() throws ApplicationException {
        // Drops every business-context entry; later calls rebuild empty ProcessCache objects on
        // demand.
        _cacheMap.removeAll();
    }
    
    /**
     * Reloads from persistence only when the cached list is empty, so a context with no processes
     * queries persistence on every call. A fresh load returns the persistor's list; later calls
     * return the cache's live list.
     */
    public List<ProcessConciseDO> getProcessesConciseInfo(SID sid) throws ApplicationException {
    	ProcessCache cache = getCache(sid);
        List<ProcessConciseDO> conciseList = cache.getConciseList();
        if (conciseList == null || conciseList.size() == 0) {
            PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
            ProcessPersistenceManager persistor = new ProcessPersistenceManager(psdo);
            
            conciseList = persistor.getConciseInfoList();
            cache.setConciseList(conciseList);
        }
        return conciseList;
    }


	/**
	 * Get a list of concise information for all processes, read directly from persistence.
	 * 
	 * @deprecated do not use
	 * 
     * @param sid - the ServerIdentifier associated with the SAS Workspace Server connection
     * @param useOldFolder - whether to read from the old folder
     * @return a List of ProcessConciseDOs representing the processes to return
     * @throws ApplicationException
     */
    @Deprecated
    public List<ProcessConciseDO> getProcessesConciseInfo(SID sid, boolean useOldFolder) throws ApplicationException {
    	
    	// Bypasses the cache: it neither reads nor fills it.
    	PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
		ProcessPersistenceManager persistor = new ProcessPersistenceManager(psdo);
		List<ProcessConciseDO> conciseList = persistor.getConciseInfoList(useOldFolder);

		return conciseList;
    }

    
    /**
     * CELEBRUS processes are always dropped, even when usage is CELEBRUS, so that usage always
     * yields an empty list. The result is a new list and never null.
     */
    public List<ProcessConciseDO> getProcessesConciseInfo(SID sid, ProcessDO.Usage usage) throws ApplicationException { 
		ProcessCache cache = getCache(sid);
		List<ProcessConciseDO> conciseList = cache.getConciseList();
		if (conciseList == null || conciseList.size() == 0) {

			PersistenceSessionDO psdo = MASessionHelper.getMASession(sid)
					.getPersistenceSessionDO();
			ProcessPersistenceManager persistor = new ProcessPersistenceManager(
					psdo);
			conciseList = persistor.getConciseInfoList();
			cache.setConciseList(conciseList);

		}
		List<ProcessConciseDO> filteredList = new ArrayList<ProcessConciseDO>();
		if (conciseList != null) {
			Iterator<ProcessConciseDO> iter = conciseList.iterator();
			while (iter.hasNext()) {

				ProcessConciseDO processConcise = iter.next();
				/* Celebrus processes are never returned */
				if(processConcise.getUsage().equals(ProcessDO.Usage.CELEBRUS)){
					continue;
				}

				if (processConcise.getUsage().equals(usage)) {
					filteredList.add(processConcise);
				}
			}
		}
		return filteredList;

	}
    
    /**
     * Returns an empty list, never null, even though the private overload returns null when
     * nothing matches.
     */
    public List<ProcessDO> getProcesses(SID sid, List<IBVariableDO> inputVariableFilter, ProcessDO.Usage usage) throws ApplicationException {
    	List<ProcessDO> processes = getProcesses(sid, inputVariableFilter);
    	
    	List<ProcessDO> filteredList = new ArrayList<ProcessDO>();
    	if (processes != null) {
    		Iterator<ProcessDO> iter = processes.iterator();
    		while (iter.hasNext()) {
    			ProcessDO process = iter.next();
    			if (process.getUsage().equals(usage)) {
    				filteredList.add(process);
    			}
    		}
    	}
    	
    	return filteredList;
    }
    
    /**
     * Returns null, not an empty list, when no process passes the filter. A process with no input
     * variables passes whatever the filter is.
     */
    private List<ProcessDO> getProcesses(SID sid, List<IBVariableDO> inputVariableFilter) throws ApplicationException{
        List<ProcessDO> filteredList = null; 

        List<IBVariableDO> objVars = null;
        
        List<ProcessConciseDO> fullList = getProcessesConciseInfo(sid);
        
        Set<ProcessDO> detailCache = getCache(sid).getDetailedList();
        
        Iterator<ProcessConciseDO> it = fullList.iterator();
        while(it.hasNext()) {
            ProcessConciseDO prConciseDO = it.next();
            // search in list 
            ProcessDO prDO = findProcess(detailCache, prConciseDO.getId());
            if (prDO == null) {
            	try {
            		// Double-checked lookup. The unlocked find skips the lock for processes
            		// already cached; the locked recheck stops two threads loading the same
            		// process. The load is read-only, skips the persist-state check and adds the
            		// result to the cache.
            		bcLock.lock();
            		// check list again, as another thread may have loaded it already
            		prDO = findProcess(detailCache, prConciseDO.getId());
            		if (prDO == null) 
            			prDO = loadProcess(sid, prConciseDO.getId(), true, false, true);
            	}
            	finally {
            		bcLock.unlock();
            	}
            }
            // loadProcess returns null for a missing process, because the UserException is
            // swallowed; such processes are skipped.
            if (prDO != null) {
                objVars = prDO.getInputVariableList();

                // A null filter matches only processes without input variables, because
                // isMatchWithFilter returns false for it.
                if( (objVars ==null) || (objVars.isEmpty()) || (VariableFilter.isMatchWithFilter(objVars, inputVariableFilter)) ){
                    if(filteredList ==null){
                        filteredList = new ArrayList<ProcessDO>(); 
                    }
                    filteredList.add(prDO);
                }
            }
        }
        
        return filteredList;
    }

    
    /**
     * Returns only the selected variables and does not add the result to the cache.
     */
    public ProcessDO loadProcess(SID sid, String processID, boolean readOnly, boolean checkPersistState) throws ApplicationException{
    	return loadProcess(sid, processID, readOnly, checkPersistState, false);
    }

    
    /**
	 * Similar to loadProcess, but returns the complete list of the input and output variables
	 * instead of only those that have been chosen for scoring.
	 * 
	 * @param sid - the ServerIdentifier associated with the SAS Workspace Server connection
	 * @param readOnly - if true, Process Concise will be opened in a read-only state
	 * @param checkPersistState - if true, the persisted process is compared with its design-time definition
	 * @return ProcessDO
	 * @throws ApplicationException
	 */
    public ProcessDO loadProcessAllVars(SID sid, String processID, boolean readOnly, boolean checkPersistState) throws ApplicationException{
    	// Caches the result and passes loadModelViaDS as false. With checkPersistState, a type 1
    	// process is then looked up by external process id and published model name.
    	return loadProcessAllVars(sid, processID, readOnly, checkPersistState, true, false);}
    
    /**
     * The display name is copied to the physical name for types 2, 3 and 4. Persistence happens
     * before any cache is cleared, so a failed save leaves every cache untouched.
     */
    public void saveProcess(SID sid, ProcessDO process, List<String> disassociatedBusinessContextIds) throws ApplicationException{
        if (process.getProcessType()==4 || process.getProcessType()==2 || process.getProcessType()==3) {
            // these processes always use the Display Name, so update the Physical Name to be the same
            process.setPhysicalName(process.getName());
        }

        PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
        ProcessPersistenceManager persistor = new ProcessPersistenceManager(psdo);
        persistor.saveObject(process);
        
        // delete the related business contexts from the cache
        List<BusinessContextConciseInfoDO> businessContexts = process.getBusinessContexts();
        if (businessContexts != null) {
            Iterator<BusinessContextConciseInfoDO> iter = businessContexts.iterator();
            while (iter.hasNext()) {
                BusinessContextConciseInfoDO bcDO = iter.next();
                
                ProcessCache cache = getCache(bcDO.getId());
                cache.clear();
            }
        }

        // delete the current user's cache too
        ProcessCache cache = getCache(sid);
        cache.clear();
        
        // Contexts the process was removed from may still list it in their cached entries.
        if (disassociatedBusinessContextIds != null) {
            Iterator<String> iter = disassociatedBusinessContextIds.iterator();
            while (iter.hasNext()) {
                String businessContextId = iter.next();
                clearCache(businessContextId);
            }
        }
    }

    
    /**
     * Deletes the process with the given id (see deleteProcess(SID, ProcessDO)); an id that names
     * no process deletes nothing.
     */
    public void deleteProcess(SID sid, String processId) throws ApplicationException {
        ProcessDO process = loadProcessAllVars(sid, processId, true, false);
        if (process != null) {
            deleteProcess(sid, process);
        }
    }

    /**
     * Deletes from persistence first; if that throws, no cache is touched.
     */
    public void deleteProcess(SID sid, ProcessDO process) throws ApplicationException {
        PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
        ProcessPersistenceManager persistor = new ProcessPersistenceManager(psdo);
        persistor.deleteObject(process.getId());

        deleteFromCache(getCache(sid), process.getId());
        // delete the related business contexts from the cache
        List<BusinessContextConciseInfoDO> businessContexts = process.getBusinessContexts();
        if (businessContexts != null) {
            Iterator<BusinessContextConciseInfoDO> iter = businessContexts.iterator();
            while (iter.hasNext()) {
                BusinessContextConciseInfoDO bcDO = iter.next();
                
                ProcessCache cache = getCache(bcDO.getId());
                cache.clear();
            }
        }

        ProcessCache cache = getCache(sid);
        cache.clear();
    }


        
    /**
     * The returned object is the same one placed in the cache by loadProcessAllVars. The variable
     * filtering below therefore also changes the cached copy.
     */
    private ProcessDO loadProcess(SID sid, String processID, boolean readOnly, boolean checkPersistState, boolean addToCache)  throws ApplicationException{
        // load the process off the server, then load the selected variables only into the Process DO
        ProcessDO process = loadProcessAllVars(sid, processID, readOnly, checkPersistState, addToCache /* Add to Cache */, true /* LoadModelViaDS */);
        
        //only filter vars if no null reference
        if(process!=null){
            // filter the variables before returning process object
            if (process.getProcessType() != 6) {
            	// Type 6 keeps its full input variable list; only its outputs are reduced to the
            	// selected ones.
            	process.setInputVariableList(IBVariableDO.getSelectedVars(process.getInputVariableList()));
            }
            process.setOutputVariableList(IBVariableDO.getSelectedVars(process.getOutputVariableList()));
        }

        return process;
    }

    
    /**
     * Returns null when no object has the id, or when any UserException is thrown, including
     * during the design-time lookup. In those cases nothing is cached. Only types 0, 1, 6, 7, 10
     * and 11 get a persistState assigned here.
     */
    private ProcessDO loadProcessAllVars(SID sid, String processID, boolean readOnly, boolean checkPersistState, boolean addToCache, boolean loadModelViaDS)  throws ApplicationException{
        PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
        ProcessPersistenceManager persistor = new ProcessPersistenceManager(psdo);
        ProcessDO ciProcessDO = null;
        try {

            ciProcessDO = (ProcessDO) persistor.loadObjectByID(processID, readOnly);
            if (ciProcessDO == null) {
                // Use an exception for the delete case.
                throw new UserException(ErrorCode.OBJECT_DOES_NOT_EXIST);
            }
            if (ciProcessDO.getProcessType() == 0
                    || ciProcessDO.getProcessType() == 6
                    || ciProcessDO.getProcessType() == 1
                    || ciProcessDO.getProcessType() == 7
                    || ciProcessDO.getProcessType() == 10
                    || ciProcessDO.getProcessType() == 11) {

                // set the persistState to OK before calling checkPersistState.
                ciProcessDO.setPersistState("persistStateOK");

                if (checkPersistState) {
                    // check the state of the persisted process with the state on the workspace server
                    if (ciProcessDO != null && ciProcessDO.getProcessType() != 4 && (ciProcessDO.getProcessType() != 2)
                    		&& (ciProcessDO.getProcessType() != 3) ) {
                        RDMDesignTime rdmDesignTime = RDMDesignTimeFactory.getInstance();

                        // determine which names to look the activity method up by
                        String activityName = ciProcessDO.getPhysicalName();
                        // Defaults are physical name plus physical activity method name. Type 1
                        // without DS uses external process id plus published model name. Type 7
                        // uses external process id as the method. Type 1 with DS uses physical
                        // activity name.
                        String methodName = ciProcessDO.getPhysicalActivityMethodName();
                        if (!loadModelViaDS && ciProcessDO.getProcessType() == 1) {
                            methodName = ciProcessDO.getModelManagerPublishedModelName();
                            activityName = ciProcessDO.getExternalProcessId();
                        } else if (ciProcessDO.getProcessType() == 7) {
                            methodName = ciProcessDO.getExternalProcessId();
                        }
                        if (loadModelViaDS && (ciProcessDO.getProcessType() == 1)) {
                        	activityName = ciProcessDO.getPhysicalActivityName();
                        }
                                                    
                        ProcessDO rdmProcessDO = rdmDesignTime.getActivityMethod (sid, activityName, methodName, ciProcessDO.getProcessType());
                        // Type 7 falls back to itself, so a failed lookup compares it with its own
                        // variables and yields OK, not Deleted.
                        if (rdmProcessDO==null) {
                        	// it is possible that the process id has changed due to reentering the activity name
                        	// search by ProcessDO and see if we can find a new process id - if so update our version of the ProcessDO ProcessID
                        	if (ciProcessDO.getProcessType() == 7) {
                                rdmProcessDO = ciProcessDO;
                            } else {
                                rdmProcessDO = rdmDesignTime.getActivityMethod(sid, ciProcessDO.getPhysicalName(), ciProcessDO.getPhysicalActivityName(), ciProcessDO.getProcessType());
                            }
                        } else if (ciProcessDO.getProcessType() == 7) {
                        	// Carries the persisted id onto the design-time copy, so
                        	// checkPersistState does not read an id difference as a deletion.
                        	rdmProcessDO.setId(ciProcessDO.getId());
                        }
                        ciProcessDO = checkAndSetPersistState(ciProcessDO, rdmProcessDO);
                    }
                }
            }
            
            if (addToCache) {
                ProcessCache cache = getCache(sid);
                cache.addOrUpdateCache(ciProcessDO);
            }
        } catch (UserException ue){
            // not an error -- return what has been loaded
        }
        return ciProcessDO;
    }

    
    /**
     * Deleted when there is no design-time definition, or its non-null id differs; a null id there
     * is not treated as deleted. Changed when the type or the input or output variables differ.
     * Otherwise OK.
     */
    private String checkPersistState(ProcessDO ciProcessDO, ProcessDO rdmProcessDO) {
        String state = "persistStateOK";

        if ((rdmProcessDO == null) || (rdmProcessDO != null && rdmProcessDO.getId() != null && !rdmProcessDO.getId().equals(ciProcessDO.getId()))) {
            state = "persistStateDeleted";
        } else {
            if (ciProcessDO.getProcessType() != rdmProcessDO.getProcessType()) {
                // repository ProcessType is now different than the persisted Process Type!
                state = "persistStateChanged";
            }
            // The == identity comparison holds only while state is assigned from string literals,
            // which Java interns.
            if (state == "persistStateOK") {
                List<IBVariableDO> ciVars = ciProcessDO.getInputVariableList();
                List<IBVariableDO> rdmVars = rdmProcessDO.getInputVariableList();
                
                if (!VariableFilter.compareVars(ciVars, rdmVars)) {
                    state = "persistStateChanged";
                }
            }
            if (state == "persistStateOK") {
                List<IBVariableDO> ciVars = ciProcessDO.getOutputVariableList();
                List<IBVariableDO> rdmVars = rdmProcessDO.getOutputVariableList();
                
                if (!VariableFilter.compareVars(ciVars, rdmVars)) {
                    state = "persistStateChanged";
                }
            }
        }
        
        return state;
    }

    
    /**
     * Mutates and returns the same ciProcessDO.
     */
    private ProcessDO checkAndSetPersistState(ProcessDO ciProcessDO, ProcessDO rdmProcessDO) throws ApplicationException {
        // default the status to OK, but then check the status of the underlying process
        String state = "persistStateOK";
        ciProcessDO.setPersistState(state);
        state = checkPersistState(ciProcessDO, rdmProcessDO);
        ciProcessDO.setPersistState(state);

        return ciProcessDO;
    }
    
    
    
    private ProcessCache getCache(SID sid) throws ApplicationException {
    	// A session without a business context falls back to the shared BC_ID_UNKNOWN entry.
    	if(MASessionHelper.getMASession(sid).getBusinessContext()!= null) {
    		return getCache(MASessionHelper.getMASession(sid).getBusinessContext().getId());
    	} else {
    		return getCache(BC_ID_UNKNOWN);
    	}
    }
    
    private ProcessCache getCache(String bcId) throws ApplicationException {
        ProcessCache result = null;
        cacheLock.lock();
        try {
        	Element el = _cacheMap.get(bcId);
            // An element holding a null value is treated as missing and replaced with a new empty
            // ProcessCache.
            if (el != null && el.getObjectValue() != null) {
            	result = (IBProcessManager.ProcessCache) el.getObjectValue();
            }
            else {
            	result = new ProcessCache();
            	el = new Element(bcId, result);
            	_cacheMap.put(el);
            }
        } finally {
            cacheLock.unlock();
        }

        return result;
    }

    /**
     * Removes only the first entry with a matching id from each collection. A cached entry with a
     * null id throws.
     */
    private void deleteFromCache(ProcessCache cache, String processId) {
        boolean found = false;

        ProcessConciseDO removeConcise = null;
        List<ProcessConciseDO> conciseList = cache.getConciseList();
        Iterator<ProcessConciseDO> processConciseIter = conciseList.iterator();
        while (!found && processConciseIter.hasNext()) {
            ProcessConciseDO concise = processConciseIter.next();
            if (concise.getId().equals(processId)) {
                found = true;
                removeConcise = concise;
            }
        }
        if (removeConcise != null) {
            conciseList.remove(removeConcise);
        }
        
        found = false;
        ProcessDO removeProcess = null;
        Set<ProcessDO> detailedList = cache.getDetailedList();
        Iterator<ProcessDO> processDOIter = detailedList.iterator();
        while (!found && processDOIter.hasNext()) {
            ProcessDO process = processDOIter.next();
            if (process.getId().equals(processId)) {
                found = true;
                removeProcess = process;
            }
        }
        if (removeProcess != null) {
            detailedList.remove(removeProcess);
        }
    }

    
    /**
     * Linear scan by id, first match or null. A cached process with a null id throws
     * NullPointerException.
     */
    private ProcessDO findProcess(Set<ProcessDO> fullList, String id) {
        ProcessDO result = null;

        boolean stillLooking = true;
        Iterator<ProcessDO> it = fullList.iterator();
        while (stillLooking && it.hasNext()) {
            ProcessDO process = it.next();
            if (process.getId().equals(id)) {
                result = process;
                stillLooking = false;
            }
        }    

        return result;
    }

}
