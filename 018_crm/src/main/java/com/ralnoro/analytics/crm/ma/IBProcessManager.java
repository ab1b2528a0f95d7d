/*
 * Keeps in-memory caches of inbound process data, one cache per business context ID, and fills
 * them from ProcessPersistenceManager on demand. A single shared instance from getInstance owns a
 * synchronized map from context ID to ProcessCache; sessions without a business context all share
 * the "BusinessContextIdUnknown" entry. Reads fill the summary list when it is empty, and
 * getProcesses also fills the detailed list by loading each process it has not yet seen. Saves and
 * deletes write through the persistor first, then clear the cache of the session's context, of
 * each context attached to the process and of any passed disassociated IDs, so the next read
 * reloads from persistence.
 */
package com.ralnoro.analytics.crm.ma;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextConciseInfoDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessConciseDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistencemanagers.ProcessPersistenceManager;
import com.ralnoro.analytics.crm.rdm.RDMDesignTime;
import com.ralnoro.analytics.crm.rdm.RDMDesignTimeFactory;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class IBProcessManager {              
  
    /**
     * Map key for sessions whose MA session has no business context, so all such sessions read and
     * fill one shared cache.
     */
    private static String  BC_ID_UNKNOWN = "BusinessContextIdUnknown";
    
    
    
     
    // in memory data.
    private class ProcessCache {
        
        /**
         * Summaries of every process visible in one business context; an empty list is treated by
         * the readers as "not loaded yet".
         */
        private List <ProcessConciseDO> _conciseList;
        /**
         * Full ProcessDO objects loaded so far for this context, filled one by one through
         * addOrUpdateCache(ProcessDO) when a load asks for caching.
         */
        private List <ProcessDO>        _detailedList;
        
        public ProcessCache() {
            _conciseList  = new ArrayList <ProcessConciseDO>();
            _detailedList = new ArrayList <ProcessDO>();
        }
       
         /**
          * Returns the live list, not a copy, so callers that iterate it while other threads may
          * change it take the lock on this cache object, as the usage filter and getProcesses do.
          */
         public synchronized List <ProcessConciseDO> getConciseList() {
             return _conciseList;
         }
         /**
          * Clears and refills the same list object, so references obtained earlier from
          * getConciseList see the new contents rather than a stale list.
          */
         public synchronized void setConciseList(List <ProcessConciseDO> conciseList){
             _conciseList.clear();
             _conciseList.addAll ( conciseList );
         }
         
         public synchronized List <ProcessDO> getDetailedList() {
             return _detailedList;
         }
         public synchronized void setDetailedList(List <ProcessDO> detailedList){
             _detailedList.clear();
             _detailedList.addAll ( detailedList );            
         }
         public synchronized void clear(){
             _detailedList.clear();
             _conciseList.clear();
         }
         
         /**
          * Replaces the summary with the same ID: the first match is removed and the new entry is
          * appended, so an update moves it to the end, e.g. [A, B, C] updated with B' becomes [A,
          * C, B'].
          */
         public synchronized void addOrUpdateCache ( ProcessConciseDO newProcess ) {
                        
            boolean found = false;
            ProcessConciseDO removeMe = null;
            List <ProcessConciseDO> conciseList = getConciseList();
            Iterator <ProcessConciseDO> it = conciseList.iterator();
            while ( (!found) && (it.hasNext()) ){                
                ProcessConciseDO process = it.next();
                if ( process.getId().equals(newProcess.getId())) {
                   removeMe = process;
                   found = true; 
                }                
            }
            if (removeMe != null) {
                conciseList.remove(removeMe);
            }
            conciseList.add(newProcess);            
         }     
         
         /**
          * Same replace-or-append rule for full process objects; loadProcessAllVars calls this
          * when its addToCache flag is true.
          */
         public synchronized void addOrUpdateCache ( ProcessDO newProcess ) {
                        
            boolean found = false;
            ProcessDO removeMe = null;
            List <ProcessDO> detailList = getDetailedList();
            Iterator <ProcessDO> it = detailList.iterator();
            while ( (!found) && (it.hasNext()) ){
                
                ProcessDO process = it.next();
                if ( process.getId().equals(newProcess.getId())) {
                   removeMe = process;
                   found = true; 
                }
                
            }
            if (removeMe != null) {                
               detailList.remove(removeMe);
            }
            detailList.add(newProcess);                    
         }
    } // ProcessCache class
      

    
    //*****************************************************************************    
    //***** IBProcessManager class
    //*****************************************************************************
    
       
    private static IBProcessManager _instance = null;

    // key - BusinessContext ID
    // value - Cache
    private Map _cacheMap;

    /**
     * Lazily creates the shared instance; the static lock makes concurrent first calls build only
     * one manager.
     */
    public static synchronized IBProcessManager getInstance() {
        if (_instance == null) {
            _instance = new IBProcessManager();
        }
        return _instance;
    }

    private IBProcessManager() {
        // The synchronized wrapper protects single calls, while getCache(String) also locks the
        // map so its get-then-put cannot create two caches for the same ID.
        _cacheMap = Collections.synchronizedMap(new HashMap());
    }

    /**
     * Empties the lists of one context's cache; if no cache exists yet for that ID, getCache
     * creates an empty one first.
     */
    public void clearCache(String bcId) throws ApplicationException  {
        ProcessCache cache = getCache(bcId);
        cache.clear();
    }
    
    /**
     * Drops every context's cache object; later reads create fresh empty caches and reload from
     * persistence.
     */
    public synchronized void clearCache() throws ApplicationException  {
        _cacheMap.clear();
    }
    
    /**
     * An empty cached list counts as unloaded, so a context with no processes queries persistence
     * on every call. The result is the cache's live list when already filled, or the list the
     * persistor just returned after its contents were copied into the cache.
     */
    public List<ProcessConciseDO> getProcessesConciseInfo(SID sid) throws ApplicationException {        
        List<ProcessConciseDO> conciseList;
        ProcessCache cache = getCache(sid);
        conciseList = cache.getConciseList();
        // If cache is empty, create it.
        if (conciseList == null || conciseList.size() == 0) {                        
            PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
            ProcessPersistenceManager persistor = new ProcessPersistenceManager(psdo);
            conciseList = persistor.getConciseInfoList();
            
            cache.setConciseList(conciseList);
        }
        return conciseList;
    }
    
    /**
     * Fills the summary cache the same way, then copies out the entries whose usage equals the
     * given one; the result is always a new list, empty when nothing matches.
     */
    public List<ProcessConciseDO> getProcessesConciseInfo(SID sid, ProcessDO.Usage usage) throws ApplicationException {
        List<ProcessConciseDO> conciseList;
        ProcessCache cache = getCache(sid);
        conciseList = cache.getConciseList();
        

        // If cache is empty, create it.
        if (conciseList == null || conciseList.size() == 0) {
            PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
            ProcessPersistenceManager persistor = new ProcessPersistenceManager(psdo);
            conciseList = persistor.getConciseInfoList();
            cache.setConciseList(conciseList);
        } 

        List<ProcessConciseDO> filteredList = new ArrayList<ProcessConciseDO>();
        if (conciseList != null) {            
            // Holds the cache lock while iterating because conciseList may be the live cache list,
            // which setConciseList or addOrUpdateCache could change mid-loop.
            synchronized (cache) {
                Iterator<ProcessConciseDO> iter = conciseList.iterator();
                while (iter.hasNext()) {
                    ProcessConciseDO processConcise = iter.next();
                    if (processConcise.getUsage().equals(usage)) {
                        filteredList.add(processConcise);
                    }
                }
            }
        }
        return filteredList;
    }
    
    
    /**
     * Applies the usage filter to the private overload's result, which is null when nothing passed
     * the variable filter; that case gives an empty list here.
     */
    public List<ProcessDO> getProcesses (SID sid, List<IBVariableDO> inputVariableFilter, String dsConnectionString, ProcessDO.Usage usage) throws ApplicationException {
        List<ProcessDO> processes = getProcesses(sid, inputVariableFilter, dsConnectionString);
        List<ProcessDO> filteredList = new ArrayList<ProcessDO>();
        if (processes != null) {
            for (Iterator<ProcessDO> iter = processes.iterator(); iter.hasNext();) {
                ProcessDO process = iter.next();
                if (process.getUsage().equals(usage)) {
                    filteredList.add(process);
                }
            }
        }       
        return filteredList;       
    }     
    
    /**
     * Synchronized on the manager, so only one thread at a time builds detailed lists. For each
     * summary it reuses the cached ProcessDO with the same ID or loads it, then keeps it when it
     * has no input variables or they match inputVariableFilter. Returns null, not an empty list,
     * when no process is kept.
     */
    private synchronized List<ProcessDO> getProcesses(SID sid, List<IBVariableDO> inputVariableFilter, String dsConnectionString) throws ApplicationException {
             
        List<ProcessDO> filteredList = null;
        List<IBVariableDO> objVars = null;               
        List<ProcessConciseDO> fullList;
        // Copies the summaries under the cache lock, filling the cache first if needed, so the
        // loop below iterates a private snapshot that concurrent cache changes cannot disturb.
        synchronized (getCache(sid)) {
            fullList = new ArrayList<ProcessConciseDO>(getProcessesConciseInfo(sid));
        }
        ProcessDO prDO;
        ProcessConciseDO prConciseDO;
        // Live detailed list; loads below with addToCache true append to it, so later calls find
        // these processes without reloading.
        List<ProcessDO>  detailCache = getCache(sid).getDetailedList();
                
        Iterator <ProcessConciseDO> it = fullList.iterator();
        while (it.hasNext()) {
            prConciseDO = it.next();
            
            prDO = findProcess(detailCache, prConciseDO.getId());
            if (prDO == null) {
                //not in cache then open it
                 prDO = loadProcess (sid, prConciseDO.getId(), prConciseDO.getFolder(),true,false,dsConnectionString,true);
            }
                            
            // A null here means the persistor found no process for this ID; that process is
            // skipped instead of failing the whole list.
            if ( prDO != null) {
                objVars = prDO.getInputVariableList();
                // A process with a missing or empty input variable list passes any filter.
                if (objVars == null || objVars.isEmpty() || VariableFilter.isMatchWithFilter ( objVars, inputVariableFilter) )  {
                    if (filteredList == null) {
                        filteredList = new ArrayList<ProcessDO>();
                    }
                    filteredList.add(prDO);
                }
            }
            
        }
        
        return filteredList;                       
    }
    
    /**
     * Public load that never caches; input and output variable lists are reduced to the selected
     * variables before returning.
     */
    public ProcessDO loadProcess(SID sid, String processID, FolderDO folderDO, boolean readOnly,boolean checkPersistState, String dsConnectionString) throws ApplicationException {
        return loadProcess ( sid,  processID,  folderDO,  readOnly, checkPersistState,  dsConnectionString,  false );
    }
    
    /**
     * Unlike loadProcess, this adds the loaded process with its full variable lists to the
     * session's detailed cache, replacing any entry with the same ID.
     */
    public ProcessDO loadProcessAllVars(SID sid, String processID, FolderDO folder, boolean readOnly, boolean checkPersistState, String dsConnectionString) throws ApplicationException {
        return loadProcessAllVars ( sid,  processID,  folder,  readOnly, checkPersistState,  dsConnectionString,  true);
    }
    
    //updates the cache
    public void saveProcess(SID sid, ProcessDO process, List<String> disassociatedBusinessContextIds) throws ApplicationException {
        
        // process types 4, 2 and 3 use their name as physical name
        if (process.getProcessType() == 4 || process.getProcessType()==2 || process.getProcessType()==3)
            process.setPhysicalName(process.getName());

        PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
        ProcessPersistenceManager persistor = new ProcessPersistenceManager(psdo);
        
        // The process is persisted before any cache is cleared, so a failing save throws and
        // leaves the caches untouched.
        persistor.saveObject(process); 
        ProcessCache cache;
        
        // Each business context the process is attached to may list it, so each of those caches is
        // emptied and will reload on next read.
        List<BusinessContextConciseInfoDO> businessContexts = process.getBusinessContexts();        
        if (businessContexts != null) {
            Iterator<BusinessContextConciseInfoDO> iter = businessContexts.iterator();                     
            while (iter.hasNext()) {
                BusinessContextConciseInfoDO bcDO = iter.next();                
                
                cache = getCache(bcDO.getId());
                cache.clear();                          
            }                        
        }        
        
        // Also clears the saving session's own context cache, or the shared unknown-context cache
        // when the session has none.
        cache = getCache(sid);
        cache.clear();
        
        // Contexts the process was removed from still hold it in their lists; clearing them drops
        // the stale entries.
        if (disassociatedBusinessContextIds != null) {
            Iterator<String> iter = disassociatedBusinessContextIds.iterator();
            while (iter.hasNext()){
                String businessContextId = iter.next();
                clearCache(businessContextId);                
            }
        }        
    }            
    
    //updates the cache
    public void deleteProcess(SID sid, ProcessDO process) throws ApplicationException {             
        
        PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
        ProcessPersistenceManager persistor = new ProcessPersistenceManager(psdo);
                
        persistor.deleteObject(process.getId());
        
        // Removes the process from the session's cache; the same cache is emptied again at the end
        // of this method.
        deleteFromCache(getCache(sid),process.getId());
        
        // Every business context attached to the deleted process gets its cache cleared so its
        // lists reload without the process.
        List<BusinessContextConciseInfoDO> businessContexts = process.getBusinessContexts();
                
        ProcessCache cache;
        if (businessContexts != null) {
            Iterator<BusinessContextConciseInfoDO> iter = businessContexts.iterator();                     
            while (iter.hasNext()) {
                BusinessContextConciseInfoDO bcDO = iter.next();                
                
                cache = getCache(bcDO.getId());
                cache.clear();                               
            }                        
        }
        
        cache =  getCache(sid);
        cache.clear();     
        
    }    
                      
    //*****************************************
    // Private methods
    //*****************************************
    
    private ProcessDO loadProcess(SID sid, String processID, FolderDO folderDO, boolean readOnly, boolean checkPersistState, String dsConnectionString, boolean addToCache) throws ApplicationException {
        // Loads with all variables, then trims both lists to the selected variables; because
        // loadProcessAllVars cached this same object when addToCache is true, the cached entry
        // ends up with the trimmed lists too.
        ProcessDO process = loadProcessAllVars(sid, processID, folderDO, readOnly, checkPersistState, dsConnectionString, addToCache );        
        if (process!=null){
            process.setInputVariableList(IBVariableDO.getSelectedVars( process.getInputVariableList()));
            process.setOutputVariableList (IBVariableDO.getSelectedVars( process.getOutputVariableList()));            
        }
        return process;
    }    
    
    private ProcessDO loadProcessAllVars(SID sid, String processID, FolderDO folder, boolean readOnly, boolean checkPersistState, String dsConnectionString, boolean addToCache) throws ApplicationException {
        
        PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
        ProcessPersistenceManager persistor = new ProcessPersistenceManager(psdo);
        
        // load ProcessDO
        ProcessDO ciProcessDO = null;
        try {            
            ciProcessDO = (ProcessDO) persistor.loadObjectByID(processID, readOnly);
            
            // The UserException thrown here is caught below, so a missing process yields null to
            // the caller instead of an exception.
            if (ciProcessDO == null) { // There should always be a process                
                throw new UserException(ErrorCode.OBJECT_DOES_NOT_EXIST);
            }
            // Only process types 0 and 6 get the RDM persist-state check; other types keep
            // whatever persist state the persistor loaded.
            if (ciProcessDO.getProcessType() == 0 || ciProcessDO.getProcessType() == 6 ) {  // no rdm lookup needed for the others                
                // Default kept when checkPersistState is false or the lookup is skipped.
                ciProcessDO.setPersistState("persistStateOK"); //default in case unable to check
                
                if (checkPersistState && ciProcessDO != null && 
                    ciProcessDO.getProcessType() != 4 && 
                    ciProcessDO.getProcessType() != 2 &&
                    ciProcessDO.getProcessType() != 3){
                    //  test persist state                              
                    RDMDesignTime rdmDesignTime = RDMDesignTimeFactory.getInstance(dsConnectionString);            
                    // Looks up the counterpart by physical name and activity method name, falling
                    // back on the next line to the activity name when that finds nothing.
                    ProcessDO rdmProcessDO = rdmDesignTime.getActivityMethod(sid, ciProcessDO.getPhysicalName(),ciProcessDO.getPhysicalActivityMethodName(), ciProcessDO.getProcessType());
                    if (rdmProcessDO==null)  rdmProcessDO = rdmDesignTime.getActivityMethod(sid, ciProcessDO.getPhysicalName(),ciProcessDO.getPhysicalActivityName(), ciProcessDO.getProcessType());// fall back to the activity name
                    
                    ciProcessDO = checkAndSetPersistState (ciProcessDO, rdmProcessDO);
                }
            }
            // Caching happens only after a successful load and check; a process returned from the
            // catch block is never cached.
            if (addToCache) {getCache(sid).addOrUpdateCache(ciProcessDO);}
            return ciProcessDO;
        }
        catch (UserException ue) {
            // Any UserException raised inside the try ends here; the caller gets null or the
            // process as loaded before the failure.
            return ciProcessDO;
        }
    }
    
    
    /**
     * Returns the first difference found, in order: deleted when there is no RDM counterpart,
     * changed when the types differ, then changed when the input variables differ, then when the
     * output variables differ. The == tests hold because state is only ever assigned these string
     * literals, which are the same interned instances.
     */
    private String checkPersistState (ProcessDO ciProcessDO, ProcessDO rdmProcessDO){
        String state = "persistStateOK";
        if (rdmProcessDO==null) {state = "persistStateDeleted";}
        else {
        
            if (ciProcessDO.getProcessType() != rdmProcessDO.getProcessType()) {state = "persistStateChanged";}

            if(state == "persistStateOK"){
                List<IBVariableDO> ciVars =  ciProcessDO.getInputVariableList();
                List<IBVariableDO>  rdmVars = rdmProcessDO.getInputVariableList();
                if(!VariableFilter.compareVars( ciVars, rdmVars)) {state = "persistStateChanged";}            
            }

            if(state == "persistStateOK"){
                List<IBVariableDO> ciVars =  ciProcessDO.getOutputVariableList();
                List<IBVariableDO> rdmVars = rdmProcessDO.getOutputVariableList();
                if(!VariableFilter.compareVars( ciVars,  rdmVars)) {
                    state = "persistStateChanged";
                }
            }
        }
        return state;
    }


    /**
     * Sets OK first and then overwrites it with the computed state, so the object always leaves
     * here holding the result of checkPersistState.
     */
    private ProcessDO checkAndSetPersistState (ProcessDO ciProcessDO, ProcessDO rdmProcessDO) throws ApplicationException{
        String state = "persistStateOK";
        ciProcessDO.setPersistState(state);
        
        state = checkPersistState (ciProcessDO,  rdmProcessDO);
        
        ciProcessDO.setPersistState(state);
        return ciProcessDO;
    }
    
    
    
    private ProcessCache getCache(SID sid) throws ApplicationException {        
        
       // Picks the session's business context ID as the cache key, or the shared unknown key when
       // the session has no business context.
       if (MASessionHelper.getMASession(sid).getBusinessContext() != null) {
          return getCache (MASessionHelper.getMASession(sid).getBusinessContext().getId()); 
       }
        return getCache (BC_ID_UNKNOWN);       
    }
    
    private ProcessCache getCache(String bcId) throws ApplicationException {        

        ProcessCache result = null;
        // Get-or-create under the map lock, so concurrent callers for a new ID receive the same
        // ProcessCache instance.
        synchronized (_cacheMap) {
            result = (ProcessCache) _cacheMap.get(bcId);            
            if (result == null) {
                result = new ProcessCache();
                _cacheMap.put(bcId, result);                
            }            
        }
        return result;
    }

    /**
     * Removes the first summary and the first full process whose ID equals processId, working
     * directly on the cache's live lists; an ID in neither list leaves both unchanged.
     */
    private void deleteFromCache(ProcessCache cache, String processId) { 
            
            boolean found = false;            
            ProcessConciseDO removeConcise = null;
            List <ProcessConciseDO> conciseList = cache.getConciseList();
            
            Iterator <ProcessConciseDO> processConciseIter = conciseList.iterator();
            while ( (!found) && (processConciseIter.hasNext()) ){
                
                ProcessConciseDO concise = processConciseIter.next();
                if (concise.getId().equals(processId)){
                    found = true;
                    removeConcise = concise;
                }
                
            }
            if (removeConcise != null) {conciseList.remove(removeConcise);}
            
            found = false;
            ProcessDO removeProcess = null;
            List <ProcessDO> detailedList = cache.getDetailedList();
            
            Iterator <ProcessDO> processDOIter = detailedList.iterator();
            while ( (!found) && (processDOIter.hasNext()) ){
                
                ProcessDO process = processDOIter.next();
                if (process.getId().equals(processId)){
                    found = true;
                    removeProcess = process;
                }
                
            }
            if (removeProcess != null) {detailedList.remove(removeProcess);}
        
    }
    
    
    /**
     * Linear search by ID that stops at the first match and returns null when the list has no
     * process with that ID.
     */
    private ProcessDO findProcess (List<ProcessDO> fullList, String id) {
        ProcessDO result = null;
        boolean stillLooking = true;
        Iterator<ProcessDO> it = fullList.iterator();
        while ( (stillLooking) &&  (it.hasNext())) {
            ProcessDO process = it.next();            
            if (process.getId().equals(id)){
                result = process;
                stillLooking = false;
            }
        }   
        return result;
    }    
    
}
