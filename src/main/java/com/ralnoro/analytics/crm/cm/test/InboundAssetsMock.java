/*
 * Keeps inbound flow assets in memory: events, identifiers, global variables and processes live in
 * HashMaps keyed by their id, and web service resources in one keyed by physical name. The create
 * methods build new objects with a fresh UUID but store nothing; the save methods stamp who and
 * when, validate, then put the object into its map, replacing any entry with the same key. Loads
 * and releases of events, identifiers and global variables share a per-type lock map from id to
 * the SID holding it, so a write-mode load by another SID fails with LOCKED_BY until the holder
 * releases. Process loads take no lock. List methods copy stored fields into concise objects, and
 * many other operations return null or an empty list, or do nothing.
 */
package com.ralnoro.analytics.crm.cm.test;


import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.persistence.client.MigrationResult;
import com.ralnoro.analytics.crm.persistence.client.RetrievalResult;
import com.ralnoro.analytics.crm.relationship.client.CIRelatableObjectID;
import com.ralnoro.analytics.crm.client.UUID;
import com.ralnoro.analytics.crm.cm.client.InboundAssetsInterface;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.inbound.client.EventConciseDO;
import com.ralnoro.analytics.crm.flow.inbound.client.EventDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBGlobalVariableConciseInfoDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBGlobalVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IdentifierConciseInfoDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IdentifierDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessConciseDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ResourceDO;
import com.ralnoro.analytics.crm.flow.inbound.client.WebServiceResourceDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.security.client.SID;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class InboundAssetsMock implements InboundAssetsInterface {

    // Transient maps for storing objects
    Map<String, EventDataDO> _events;
    Map<String, IdentifierDO> _identifiers;
    Map<String, IBGlobalVariableDO> _globalVariables;
    Map<String, ProcessDO> _processes;
    /**
     * Web service resources are keyed by physical name rather than id, so save, load and delete
     * all use that name, and a second save with the same name replaces the first. No lock map
     * exists for this type.
     */
    Map<String, WebServiceResourceDO> _webServiceResources;    
    
    // Transient maps for keeping track of objects locked by updaters
    Map<String, SID> _eventsLock;
    Map<String, SID> _identifiersLock;
    Map<String, SID> _globalVariablesLock;
    /**
     * Only releaseProcess reads this map, and nothing in the class adds to it, so releasing a
     * process never raises LOCKED_BY.
     */
    Map<String, SID> _processesLock;

    /**
     * Every map starts empty and belongs to this instance alone, so callers sharing one instance
     * see each other's saves and locks.
     */
    public InboundAssetsMock() {
        super();

        // Initialize transient maps
        _events = new HashMap<String, EventDataDO>();
        _identifiers = new HashMap<String, IdentifierDO>();
        _globalVariables = new HashMap<String, IBGlobalVariableDO>();
        _processes = new HashMap<String, ProcessDO>();
        _webServiceResources = new HashMap<String, WebServiceResourceDO>();
        
        // Initialize transient locking maps
        _eventsLock = new HashMap<String, SID>();
        _identifiersLock = new HashMap<String, SID>();
        _globalVariablesLock = new HashMap<String, SID>();
        _processesLock = new HashMap<String, SID>();

    }

    /**
     * The event gets a fresh id but is not stored, so getEvents and loadEvent will not see it
     * until saveEvent is called.
     */
    public EventDataDO createEvent(SID sid) {
        return new EventDataDO(new UUID().getUUID(), null);
    }

    public EventDataDO createEvent(SID sid, String name) throws ApplicationException {
        // To be implemented if needed.
        return null;
    }

    public IBGlobalVariableDO createGlobalVariable(SID sid) {
        // The global variable gets a fresh id but is not stored.
        return new IBGlobalVariableDO(new UUID().getUUID(), null, 1);
    }

    /**
     * Not stored until saveIdentifier is called; until then loadIdentifier with this id returns
     * null.
     */
    public IdentifierDO createIdentifier(SID sid) {
        return new IdentifierDO(new UUID().getUUID());
    }

    /**
     * Passes null names and a process type of -1, so a process made this way is returned by
     * getAvailableProcesses only when asked for type -1.
     */
    public ProcessDO createProcess(SID sid) throws RemoteException,  ApplicationException {
    	return this.createProcess(sid, null, null, -1);    
    }

    /**
     * The process type is set after construction, and the object is not stored; saveProcess must
     * be called before loadProcess or getProcesses can find it.
     */
    public ProcessDO createProcess(SID sid, String physicalActivityName, String physicalName, int processType) {
        ProcessDO process = new ProcessDO(new UUID().getUUID(), null, physicalActivityName, physicalName, null);
        process.setProcessType(processType);
        return process;
    }
    
    /**
     * The activity and method names become the physical activity name and physical name unchanged.
     */
    public ProcessDO createProcessFromActivityMethod(SID sid, String activityName, String methodName,int processType) throws ApplicationException {
        return this.createProcess(sid, activityName, methodName, processType);
    }

    /**
     * The fresh id is never used as a key: once saved, the resource is found by its physical name.
     */
    public WebServiceResourceDO createWebServiceResource(SID sid) {
        return new WebServiceResourceDO(new UUID().getUUID());
    }

    /**
     * Removes by id only, and physicalName is ignored; an unknown id is a no-op. Any lock entry
     * for the id is left in _eventsLock.
     */
    public void deleteEvent(SID sid, String id, String physicalName) {
        _events.remove(id);

    }

    /**
     * Iterates over a copy of the values so that removing from _events inside the loop cannot
     * throw ConcurrentModificationException. Every event whose physical name equals the argument
     * is removed, and events with a null physical name are skipped. A null argument throws
     * NullPointerException, because equals is called on it.
     */
    public void deleteEvent(SID sid, String physicalName) {
        for (EventDataDO event : new ArrayList<EventDataDO>(_events.values())) {
            if (physicalName.equals(event.getPhysicalName())) {
                _events.remove(event.getId());
            }
        }
    }

    /**
     * Removes by id only; physicalName is not read and the lock entry is left in place.
     */
    public void deleteGlobalVariable(SID sid, String id, String physicalName) {
        _globalVariables.remove(id);
    }

    public void deleteIdentifier(SID sid, String id) {
        _identifiers.remove(id);
    }

    /**
     * Only the id is used; folder, physical name, type and the temp flag have no effect.
     */
    public void deleteProcess(SID sid, String id, FolderDO folder, String physicalName, int processType, boolean tempProcess) {
        _processes.remove(id);
    }


    /**
     * The key is the resource's physical name, so a resource whose name changed since it was saved
     * is not removed.
     */
    public void deleteWebServiceResource(SID sid, WebServiceResourceDO resource) {
        _webServiceResources.remove(resource.getPhysicalName());
    }

    
    /**
     * Builds a new EventConciseDO for each stored event, copying six fields, so edits to the
     * returned items do not touch the stored events. The order follows HashMap iteration and is
     * not defined; with nothing saved the list is empty.
     */
    public List getEvents(SID sid) {
        List events = new ArrayList();
        Iterator iter = _events.values().iterator();
        while (iter.hasNext()) {
            EventDataDO event = (EventDataDO) iter.next();
            EventConciseDO concise = new EventConciseDO();
            concise.setId(event.getId());
            concise.setName(event.getName());
            concise.setDescription(event.getDescription());
            concise.setPhysicalName(event.getPhysicalName());
            concise.setDateModified(event.getDateModified());
            concise.setWhoModified(event.getWhoModified());                
            events.add(concise);
        }
        return events;    }
    
    /**
     * The filter is not read; every stored event is returned.
     */
    public List getEvents(SID sid, List inputVariableFilter) {
        // Mock doesn't have info to filter...
        return this.getEvents(sid);
    }

    public List getGlobalVariableAssociations(SID sid, String id) {
        // To be implemented if needed          
        return new ArrayList();
    }

    /**
     * Passes true, which the two-argument form does not read anyway.
     */
    public List getGlobalVariables(SID sid) {
        return this.getGlobalVariables(sid,true);
    } 
  
    /**
     * Copies eight fields of each stored variable into a concise object; checkPersistState plays
     * no part.
     */
    public List getGlobalVariables(SID sid, boolean checkPersistState) {
        List globalVariables = new ArrayList();
        Iterator iter = _globalVariables.values().iterator();
        while (iter.hasNext()) {
            IBGlobalVariableDO globalVariable = (IBGlobalVariableDO) iter.next();
            IBGlobalVariableConciseInfoDO concise = new IBGlobalVariableConciseInfoDO();
            concise.setId(globalVariable.getId());
            concise.setName(globalVariable.getName());
            concise.setPhysicalName(globalVariable.getPhysicalName());
            concise.setDescription(globalVariable.getDescription());
            concise.setIdentifier(globalVariable.getIdentifier());
            concise.setValue(globalVariable.getValue());
            concise.setDateModified(globalVariable.getDateModified());
            concise.setWhoModified(globalVariable.getWhoModified());            
            globalVariables.add(concise);
        }

        return globalVariables;
    }

    public List getIdentifierAssociations(SID sid, String id) {
        // To be implemented if needed  
        return new ArrayList();
    }

    /**
     * The identifier's getType value is carried over as the concise identifier type.
     */
    public List getIdentifiers(SID sid) {
        List identifiers = new ArrayList();
        Iterator<IdentifierDO> iter = _identifiers.values().iterator();
        while (iter.hasNext()) {
            IdentifierDO identifier = iter.next();
            IdentifierConciseInfoDO concise = new IdentifierConciseInfoDO();
            concise.setId(identifier.getId());
            concise.setName(identifier.getName());
            concise.setDescription(identifier.getDescription());
            concise.setIdentifierType(identifier.getType());
            concise.setDateModified(identifier.getDateModified());
            concise.setWhoModified(identifier.getWhoModified());            
            identifiers.add(concise);
        }
        return identifiers;
    }

    /**
     * Returns a concise copy of every stored process, whatever its type or folder; the folder
     * value is handed over as returned by getFolder.
     */
    public List getProcesses(SID sid) {
        List processes = new ArrayList();
        Iterator iter = _processes.values().iterator();
        while (iter.hasNext()) {
            ProcessDO process = (ProcessDO) iter.next();
            ProcessConciseDO concise = new ProcessConciseDO();
            concise.setId(process.getId());
            concise.setName(process.getName());
            concise.setDescription(process.getDescription());
            concise.setProcessType(process.getProcessType());
            concise.setFolder(process.getFolder());
            concise.setPhysicalName(process.getPhysicalName());
            concise.setPhysicalActivityName(process.getPhysicalActivityName());
            concise.setDateModified(process.getDateModified());
            concise.setWhoModified(process.getWhoModified());      
            processes.add(concise);
       }
        return processes;
    }
    
    /**
     * The filter is ignored and the full list is returned.
     */
    public List getProcesses(SID sid, List inputVariableFilter) throws RemoteException, ApplicationException {
        return this.getProcesses(sid);
    }

    /**
     * The usage argument is ignored and the full list is returned.
     */
    public List getProcesses(SID sid, ProcessDO.Usage usage) throws RemoteException, ApplicationException {
        return this.getProcesses(sid);
    }
    
    public List getProcesses(SID sid, boolean useOldFolder) throws RemoteException, ApplicationException {
        // The mock keeps one store, whatever the folder.
        return this.getProcesses(sid);
    }

    /**
     * Same copying as getProcesses, but keeps only entries whose type equals processType. For
     * example, with one process saved from createProcess(sid), whose type is -1, a call with 1
     * returns an empty list and a call with -1 returns that one process.
     */
    public List getAvailableProcesses(SID sid, int processType) throws RemoteException, ApplicationException {
        List processes = new ArrayList();
        Iterator iter = _processes.values().iterator();
        while (iter.hasNext()) {
            ProcessDO process = (ProcessDO) iter.next();
            ProcessConciseDO concise = new ProcessConciseDO();
            concise.setId(process.getId());
            concise.setName(process.getName());
            concise.setDescription(process.getDescription());
            concise.setProcessType(process.getProcessType());
            concise.setFolder(process.getFolder());
            concise.setPhysicalName(process.getPhysicalName());
            concise.setPhysicalActivityName(process.getPhysicalActivityName());
            concise.setDateModified(process.getDateModified());
            concise.setWhoModified(process.getWhoModified());
            if(concise.getProcessType()==processType) {
                processes.add(concise);
            }
       }

        return processes;
    }

    public ProcessDO getProcessMethodNames(SID sid, ProcessDO process) throws ApplicationException {
        // To be implemented if needed  
        return null;
    }

    /**
     * Adds the stored resource objects themselves rather than copies, so changes a caller makes to
     * them are visible through later loads.
     */
    public List getWebServiceResources(SID sid) {
        List resources = new ArrayList();
        Iterator iter = _webServiceResources.values().iterator();
        while (iter.hasNext()) {
            WebServiceResourceDO resource = (WebServiceResourceDO) iter.next();
            resources.add(resource);
        }
        return resources;
    }

    /**
     * processType is ignored; each call returns a new one-element list holding the same fixed
     * name.
     */
    public List getResources(SID sid,int processType) {
        // Fixed placeholder resource list
        List resources = new ArrayList();
        resources.add("SASConnection");
        return resources;
    }

    /**
     * A read-only load neither checks nor takes the lock. A write-mode load fails if another SID,
     * by SID.equals, holds the id, while the holder may load again freely. The lock is recorded
     * only when the event exists, so a write-mode load of a missing id returns null without
     * locking. Example: A loads "e1" for write and locks it; B's write load then throws LOCKED_BY,
     * B's read-only load succeeds, and after A releases, B's write load takes the lock.
     */
    public EventDataDO loadEvent(SID sid, String id, boolean readOnly) throws UserException {
        EventDataDO event = _events.get(id);
        
        if (!readOnly && _eventsLock.containsKey(id) &&
                !_eventsLock.get(id).equals(sid)) {
           Serializable[] args = new Serializable[2];
           args[0] = "test";
           args[1] = "test";
           throw new UserException(ErrorCode.LOCKED_BY, args);
        }
        
        if (!readOnly && event != null) {
            _eventsLock.put(id, sid);
        }
        return event;
    }

    /**
     * Always read-only, so this form never throws LOCKED_BY and never takes a lock.
     */
    public EventDataDO loadEvent(SID sid, String id) throws UserException {
        return this.loadEvent(sid, id, true);
    }

    /**
     * checkPersistState is dropped; the result is the same as the three-argument form.
     */
    public EventDataDO loadEvent(SID sid, String id, boolean readOnly, boolean checkPersistState) throws UserException {
        return this.loadEvent(sid, id, readOnly);
    }

    public EventDataDO loadEventByName(SID sid, String name, boolean readOnly, boolean checkPersistState) throws RemoteException, ApplicationException {
        // To be implemented if needed.
        return null;
    }

    /**
     * Same lock rules as loadEvent, kept in _globalVariablesLock.
     */
    public IBGlobalVariableDO loadGlobalVariable(SID sid, String id, boolean readOnly) throws UserException {
        IBGlobalVariableDO globalVariable = _globalVariables.get(id);
        
        if (!readOnly && _globalVariablesLock.containsKey(id) &&
                !_globalVariablesLock.get(id).equals(sid)) {
           Serializable[] args = new Serializable[2];
           args[0] = "test";
           args[1] = "test";
           throw new UserException(ErrorCode.LOCKED_BY, args);
        }
        
        if (!readOnly && globalVariable != null) {
            _globalVariablesLock.put(id, sid);
        }
        return globalVariable;
    }

    public IBGlobalVariableDO loadGlobalVariable(SID sid, String id, boolean readOnly, boolean checkPersistState) throws UserException {
        return this.loadGlobalVariable(sid, id, readOnly);
    }

    /**
     * Linear scan that returns the first match in HashMap order, so duplicate physical names give
     * no defined winner. No lock is taken, and a null physicalName throws NullPointerException.
     */
    public IBGlobalVariableDO loadGlobalVariable(SID sid, String physicalName) {
        for (IBGlobalVariableDO globalVariable : _globalVariables.values()) {
            if (physicalName.equals(globalVariable.getPhysicalName())) {
                return globalVariable;
            }
        }
        return null;
    }

    /**
     * Same lock rules as loadEvent, kept in _identifiersLock.
     */
    public IdentifierDO loadIdentifier(SID sid, String id, boolean readOnly) throws UserException {
        IdentifierDO identifier = _identifiers.get(id);
        
        if (!readOnly && _identifiersLock.containsKey(id) &&
                !_identifiersLock.get(id).equals(sid)) {
           Serializable[] args = new Serializable[2];
           args[0] = "test";
           args[1] = "test";
           throw new UserException(ErrorCode.LOCKED_BY, args);
        }
        
        if (!readOnly && identifier != null) {
            _identifiersLock.put(id, sid);
        }
        return identifier;
    }

    /**
     * Returns the stored object directly; folder and readOnly are not read and no lock entry is
     * written, so two writers can both load the same process.
     */
    public ProcessDO loadProcess(SID sid, String id, FolderDO folderDO, boolean readOnly) throws UserException {
        return _processes.get(id);
    }
    
    public ProcessDO loadProcess(SID sid, String id, FolderDO folderDO, boolean readOnly, boolean checkPersistState) throws UserException {
        return this.loadProcess(sid, id, folderDO, readOnly);
    }

    public ProcessDO loadProcess(SID sid, String id, boolean readOnly) throws UserException {
        return this.loadProcess(sid, id, (FolderDO) null, readOnly);
    }

    /**
     * checkPersistState is dropped.
     */
    public ProcessDO loadProcess(SID sid, String id, boolean readOnly, boolean checkPersistState) throws UserException {
        return this.loadProcess(sid, id, (FolderDO) null, readOnly);
    }

    public ProcessDO loadProcessByName(SID sid, String name, boolean readOnly, boolean checkPersistState) throws RemoteException, ApplicationException {
        // To be implemented if needed.
        return null;
    }
    
    /**
     * Passes true for checkPersistState, which the chain below never reads.
     */
    public ProcessDO loadProcessAllVars(SID sid, String id, FolderDO folderDO, boolean readOnly) throws UserException {
        return this.loadProcessAllVars(sid, id, folderDO, readOnly, true);
    }

    /**
     * Loads exactly as loadProcess does and returns the same stored object.
     */
    public ProcessDO loadProcessAllVars(SID sid, String id, FolderDO folderDO, boolean readOnly, boolean checkPersistState) throws UserException {
        return this.loadProcess(sid, id, folderDO, readOnly, checkPersistState);
    }

    /**
     * The name must be the physical name used as the key in saveWebServiceResource.
     */
    public WebServiceResourceDO loadWebServiceResource(SID sid, String name) {
        return _webServiceResources.get(name);
    }

    /**
     * Looks up by the argument's id and returns the stored object, not the argument; null if the
     * process was never saved or has been deleted.
     */
    public ProcessDO refreshProcess(SID sid, ProcessDO process) {
        return _processes.get(process.getId());
    }
 
    /**
     * oldPhysicalName is ignored; since events are keyed by id, a rename needs no extra removal.
     */
    public void saveEvent(SID sid, EventDataDO event, String oldPhysicalName) throws IllegalArgumentException {
        this.saveEvent(sid, event);
    }

    public void saveEvent(SID sid, EventDataDO event) throws IllegalArgumentException {
        this.saveEvent(sid, event, true);
    }
    
    /**
     * Who and when are stamped before validation, so an invalid event is still modified even
     * though it is rejected and not stored. Saving does not consult _eventsLock, so it succeeds
     * even while another SID holds the lock. A save with an existing id replaces that entry, and
     * ignore is not read.
     */
    public Object saveEvent(SID sid, EventDataDO event, boolean ignore) throws IllegalArgumentException {
        // Set DateModified and who modified
        event.setWhoModified(sid.toString());
        event.setDateModified(new Date());
       
        // Validate it before storing
        if (!event.isValid()) {
            throw new IllegalArgumentException("Event with id " + event.getId() +
            " cannot be saved because it is not valid.");
        }
        
        // Save it in the transient map
        _events.put(event.getId(), event);
        return event;
    }

    /**
     * Delegates to the void form, then hands back the same object it was given.
     */
    public Object saveGlobalVariable(SID sid, IBGlobalVariableDO globalVariable) throws IllegalArgumentException {
        this.saveGlobalVariable(sid, globalVariable, true);
        return globalVariable;
    }

    /**
     * checkPersistState is not read; as with events, the stamps are applied before validation can
     * reject the variable.
     */
    public void saveGlobalVariable(SID sid, IBGlobalVariableDO globalVariable, boolean checkPersistState) throws IllegalArgumentException {
     
        // Set DateModified and who modified
        globalVariable.setWhoModified(sid.toString());
        globalVariable.setDateModified(new Date());
       
        // Validate it and save it in the transient map
        if (!globalVariable.isValid()) {
            throw new IllegalArgumentException("Global variable with id " + globalVariable.getId() +
            " cannot be saved because it is not valid.");
        }
        
        _globalVariables.put(globalVariable.getId(), globalVariable);
    }

    /**
     * Stamps before validating; an existing id is overwritten, and locks are not checked.
     */
    public void saveIdentifier(SID sid, IdentifierDO identifier) throws IllegalArgumentException {
        // Set DateModified and who modified
        identifier.setWhoModified(sid.toString());
        identifier.setDateModified(new Date());

        // Validate it and save it in the transient map
        if (!identifier.isValid()) {
            throw new IllegalArgumentException("Identifier with id " + identifier.getId() +
            " cannot be saved because it is not valid.");
        }
        _identifiers.put(identifier.getId(), identifier);
    }

    /**
     * The old physical name and the disassociated business context ids are ignored.
     */
    public void saveProcess(SID sid, ProcessDO process, String oldPhysicalName, List disassociatedBusinessContextIds) throws IllegalArgumentException {
        this.saveProcess(sid, process);
    }

    public void saveProcess(SID sid, ProcessDO process) throws IllegalArgumentException {
    	this.saveProcess(sid, process, true);
    }
    
    /**
     * checkPersistState is not read. Stamps are applied before validation, and an invalid process
     * throws without being stored.
     */
    public void saveProcess(SID sid, ProcessDO process, boolean checkPersistState) throws IllegalArgumentException {
        // Set DateModified and who modified
        process.setWhoModified(sid.toString());
        process.setDateModified(new Date());

        // Validate it and save it in the transient map
        if (!process.isValid()) {
            throw new IllegalArgumentException("Process with id " + process.getId() +
            " cannot be saved because it is not valid.");
        }
        
        _processes.put(process.getId(), process);
    }
    
    /**
     * Unlike the other saves, this one neither stamps nor validates. A null physical name is
     * accepted, since HashMap allows a null key.
     */
    public void saveWebServiceResource(SID sid, WebServiceResourceDO resource) {
        _webServiceResources.put(resource.getPhysicalName(),resource);
    }

    /**
     * Returns null rather than an empty report, so callers must check for null before reading it.
     */
    public ProblemReport validateEvent(SID sid, EventDataDO event) {
        //To be implemented if needed.
        return null;
    }

    public ProblemReport validateGlobalVariable(SID sid, IBGlobalVariableDO globalVariable) {
        //To be implemented if needed.
        return null;
    }

    public ProblemReport validateIdentifier(SID sid, IdentifierDO identifier) {
        //To be implemented if needed.
        return null;
    }

    public ProblemReport validateProcess(SID sid, ProcessDO process) {
        //To be implemented if needed.
        return null;
    }

    public ProblemReport validateWebServiceResource(SID sid, WebServiceResourceDO resource) {
        //To be implemented if needed.
        return null;
    }

    /**
     * Throws only if another SID holds the lock; releasing an unlocked id does nothing. The lock
     * is removed only while the event is still stored, so after deleteEvent the entry stays and
     * write loads of that id by other SIDs keep failing.
     */
    public void releaseEvent(SID sid, String id) throws UserException {
        EventDataDO event = _events.get(id);
        if (_eventsLock.containsKey(id) &&
                !_eventsLock.get(id).equals(sid)) {
               Serializable[] args = new Serializable[2];
               args[0] = "mock";
               args[1] = "mock";
               throw new UserException(ErrorCode.LOCKED_BY, args);
            }
        if (event != null) {
            _eventsLock.remove(id);
        }
        
    }

    /**
     * Same rules as releaseEvent, applied to _globalVariablesLock.
     */
    public void releaseGlobalVariable(SID sid, String id) throws UserException {
        IBGlobalVariableDO globalVariable = _globalVariables.get(id);
        if (_globalVariablesLock.containsKey(id) &&
                !_globalVariablesLock.get(id).equals(sid)) {
               Serializable[] args = new Serializable[2];
               args[0] = "mock";
               args[1] = "mock";
               throw new UserException(ErrorCode.LOCKED_BY, args);
            }
        if (globalVariable != null) {
            _globalVariablesLock.remove(id);
        }
    }

    /**
     * Same rules as releaseEvent, applied to _identifiersLock.
     */
    public void releaseIdentifier(SID sid, String id) throws UserException {
        IdentifierDO identifier = _identifiers.get(id);
        if (_identifiersLock.containsKey(id) &&
                !_identifiersLock.get(id).equals(sid)) {
               Serializable[] args = new Serializable[2];
               args[0] = "mock";
               args[1] = "mock";
               throw new UserException(ErrorCode.LOCKED_BY, args);
            }
        if (identifier != null) {
            _identifiersLock.remove(id);
        }
    }
       
    /**
     * Because _processesLock stays empty, the check never fires and the removal has nothing to
     * take out.
     */
    public void releaseProcess(SID sid, String id) throws UserException {
        ProcessDO process = _processes.get(id);
        if (_processesLock.containsKey(id) &&
                !_processesLock.get(id).equals(sid)) {
               Serializable[] args = new Serializable[2];
               args[0] = "mock";
               args[1] = "mock";
               throw new UserException(ErrorCode.LOCKED_BY, args);
            }
        if (process != null) {
            _processesLock.remove(id);
        }
    }
    
    public void clearProcessCache() throws ApplicationException {
        //To be implemented if needed.        
    }

    /**
     * Returns null, not an empty list as getGlobalVariables does, so callers must check for null.
     */
    public List getGlobalVariablesFromRDM(SID sid) throws ApplicationException {
        return null;
    }

    /**
     * Does nothing; _events is not touched, so stored events with this name remain.
     */
    public void deleteRTDMEvent(SID sid, String name)
            throws ApplicationException {
        
    }

    public void saveRTDMEvent(SID sid, EventDataDO event, String oldPhysicalName)
            throws ApplicationException {
        
    }

    /**
     * Does nothing; stored processes are not removed.
     */
    public void deleteRTDMProcess(SID sid, String name)
            throws ApplicationException {
        
    }

    /**
     * Returns null rather than an empty list.
     */
    public List<ResourceDO> getLibraryResources(SID sid) throws ApplicationException {
        return null;
    }

    public void deleteProcessFromCIPersistenceOnly(SID sid, String id) throws ApplicationException, RemoteException {
        // like the other members of this test stand-in, it keeps nothing
    }

    public List<EventConciseDO> getEventsFromSystemFolder(SID sid) throws ApplicationException, RemoteException {
        // like the other members of this test stand-in, it keeps nothing
        return null;
    }

    public List<IBGlobalVariableConciseInfoDO> getGlobalVariablesFromSystemFolder(SID sid) throws ApplicationException, RemoteException {
        // like the other members of this test stand-in, it keeps nothing
        return null;
    }

    public ProcessDO getProcess(SID sid, String processName, List inputVariableFilter) throws ApplicationException, RemoteException {
        // like the other members of this test stand-in, it keeps nothing
        return null;
    }

    public EventDataDO loadEventFromCIPersistence(SID sid, String id, boolean readOnly) throws ApplicationException, RemoteException {
        // like the other members of this test stand-in, it keeps nothing
        return null;
    }

    public ProcessDO loadProcessByNameAndFolder(SID sid, String name, FolderDO folder, boolean readOnly, boolean checkPersistState) throws ApplicationException, RemoteException {
        // like the other members of this test stand-in, it keeps nothing
        return null;
    }

    public IBGlobalVariableDO loadGlobalVariableFromCIPersistence(SID sid, String id, boolean readOnly) throws ApplicationException, RemoteException {
        // like the other members of this test stand-in, it keeps nothing
        return null;
    }

    public ProcessDO removeOrphanedIdentifiersFromProcess(SID sid, ProcessDO processDO) throws ApplicationException, RemoteException {
        // like the other members of this test stand-in, it keeps nothing
        return null;
    }

    public ProcessDO saveModelProcessAs(SID sid, ProcessDO processDO, FolderDO rootFolder) throws ApplicationException, RemoteException {
        // like the other members of this test stand-in, it keeps nothing
        return null;
    }

    public RetrievalResult<IdentifierDO> getIdentifiersFromPreviousRelease(SID sid) throws ApplicationException {
        // like the other members of this test stand-in, it keeps nothing
        return null;
    }

    public List<MigrationResult> migrateIdentifiers(SID sid, List<IdentifierDO> identifiers, boolean test, boolean force) throws ApplicationException, RemoteException {
        // like the other members of this test stand-in, it keeps nothing
        return null;
    }

    public String getLineage(SID sid, CIRelatableObjectID id, boolean left, int processType, boolean deleteLineage) throws ApplicationException, RemoteException {
        // like the other members of this test stand-in, it keeps nothing
        return null;
    }

    public String getLineage(SID sid, CIRelatableObjectID id, boolean left, String domainName, boolean deleteLineage) throws ApplicationException, RemoteException {
        // like the other members of this test stand-in, it keeps nothing
        return null;
    }

    public List<String> getLineageObjects(SID sid, long domainType) throws ApplicationException, RemoteException {
        // like the other members of this test stand-in, it keeps nothing
        return null;
    }

    public List<String> getRelatedTOLineageObjects(SID sid, CIRelatableObjectID id, String domainName, String resultDomainNameFilter) throws ApplicationException, RemoteException {
        // like the other members of this test stand-in, it keeps nothing
        return null;
    }

    public ProblemReport putAndPublishActivity(SID sid, ProcessDO process) throws ApplicationException, RemoteException {
        // like the other members of this test stand-in, it keeps nothing
        return null;
    }

    public List<String> getRepositories(SID sid) throws ApplicationException, RemoteException {
        // like the other members of this test stand-in, it keeps nothing
        return null;
    }

    public ProblemReport configureCelebrus(SID sid, BusinessContextDO bcDO) throws ApplicationException, RemoteException {
        // like the other members of this test stand-in, it keeps nothing
        return null;
    }

    public void updateCelebrus(SID sid, BusinessContextDO bcDO) throws ApplicationException, RemoteException {
        // like the other members of this test stand-in, it keeps nothing
    }

    public void cleanupRepository(SID sid, List<Integer> cleanupFlags, String protocol, String remoteSystemName, String remotePort, String localAuthDomainForRemoteSystem, String remoteUserId, String remotePassword, boolean useInternalURLs) throws ApplicationException {
        // like the other members of this test stand-in, it keeps nothing
    }
}
