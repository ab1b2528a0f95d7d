/*
 * Declares the remote operations on inbound flow assets: identifiers, global variables, events,
 * processes and web service resources. It also covers lineage queries, repository listing and
 * cleanup, configuration from a BusinessContextDO and migration of identifiers from a previous
 * release. Every method except clearProcessCache takes the caller's SID first, and most declare
 * RemoteException beside ApplicationException. Loads take a lock or load flag, and identifiers,
 * global variables, events and processes each have a release method that takes the asset's name.
 * InboundAssetsFactory returns instances of this type.
 */
package com.ralnoro.analytics.crm.cm.client;


import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.flow.inbound.client.EventConciseDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBGlobalVariableConciseInfoDO;
import com.ralnoro.analytics.crm.persistence.client.MigrationResult;
import com.ralnoro.analytics.crm.persistence.client.RetrievalResult;
import com.ralnoro.analytics.crm.relationship.client.CIRelatableObjectID;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.flow.inbound.client.EventDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBGlobalVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IdentifierDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ResourceDO;
import com.ralnoro.analytics.crm.flow.inbound.client.WebServiceResourceDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.security.client.SID;

import java.rmi.RemoteException;
import java.util.List;

public interface InboundAssetsInterface {

	// Identifiers api
	public abstract java.util.List getIdentifiers(SID sid) throws RemoteException, ApplicationException;

	/**
	 * The boolean chooses whether this load locks the identifier; releaseIdentifier names the
	 * identifier the same way, by name.
	 */
	public abstract IdentifierDO loadIdentifier(SID sid, String name, boolean lock) throws RemoteException, ApplicationException;

	public abstract IdentifierDO createIdentifier(SID sid) throws RemoteException, ApplicationException;

	public abstract void saveIdentifier(SID sid, IdentifierDO identifier) throws RemoteException, ApplicationException;

	public abstract void deleteIdentifier(SID sid, String name) throws RemoteException, ApplicationException;


	public abstract void releaseIdentifier(SID sid, String name) throws RemoteException, ApplicationException;

	/**
	 * Unlike the other identifier methods, this one takes an id rather than a name.
	 */
	public abstract List getIdentifierAssociations(SID sid, String id) throws RemoteException, ApplicationException;

	// Global Variables api
	public abstract IBGlobalVariableDO createGlobalVariable(SID sid) throws RemoteException, ApplicationException;

	public abstract List getGlobalVariables(SID sid, boolean fppublishedversionsonly) throws RemoteException, ApplicationException;
    /**
     * Carries no published-versions-only flag, unlike the overload above it.
     */
    public abstract List getGlobalVariables(SID sid) throws RemoteException, ApplicationException;

	// Modify API
	public abstract Object saveGlobalVariable(SID sid, IBGlobalVariableDO globalVariable) throws RemoteException, ApplicationException;

	/**
	 * Unlike the two-argument overload, which returns an Object, this form returns nothing, so a
	 * caller needing the save's result must use the other.
	 */
	public abstract void saveGlobalVariable(SID sid, IBGlobalVariableDO globalVariable, boolean fpCopies) throws RemoteException, ApplicationException;

    public abstract IBGlobalVariableDO loadGlobalVariable(SID sid, String name, boolean locking) throws RemoteException, ApplicationException;

	public abstract IBGlobalVariableDO loadGlobalVariable(SID sid, String name, boolean locking, boolean flagType) throws RemoteException, ApplicationException;

	/**
	 * Takes both the name and a full path, whereas releaseGlobalVariable and
	 * getGlobalVariableAssociations take only the name.
	 */
	public abstract void deleteGlobalVariable(SID sid, String name, String full_path) throws RemoteException, ApplicationException;


	public abstract void releaseGlobalVariable(SID sid, String name) throws RemoteException, ApplicationException;

	public abstract List getGlobalVariableAssociations(SID sid, String name) throws RemoteException, ApplicationException;

	// Events API
	public abstract java.util.List getEvents(SID sid) throws RemoteException, ApplicationException;

	public abstract java.util.List getEvents(SID sid, java.util.List names) throws RemoteException, ApplicationException;

	public abstract EventDataDO createEvent(SID sid) throws RemoteException, ApplicationException;

	//Get event with a new name
	public abstract EventDataDO createEvent(SID sid, String name) throws ApplicationException;


	/** Loads an event by its physical name for reading. */
	public abstract EventDataDO loadEvent(SID sid, String physicalName) throws RemoteException, ApplicationException;

	/**
	 * Differs from the two-argument loadEvent by the flag that chooses between loading and
	 * locking; the two-argument form takes a physical name rather than a name.
	 */
	public abstract EventDataDO loadEvent(SID sid, String name, boolean flagLoadOrLock) throws RemoteException, ApplicationException;

	public abstract EventDataDO loadEventByName(SID sid, String name, boolean flagLoadOrLock, boolean published) throws RemoteException, ApplicationException;

	/**
	 * Has the same parameter types as loadEventByName, so only the method name decides which
	 * lookup runs.
	 */
	public abstract EventDataDO loadEvent(SID sid, String name, boolean flagLoadOrLock, boolean published) throws RemoteException, ApplicationException;
	
	public abstract void saveEvent(SID sid, EventDataDO eventDO,String commaDelimitedValuesReleased) throws RemoteException, ApplicationException;
    
	public abstract void saveEvent(SID sid, EventDataDO eventDO) throws RemoteException, ApplicationException;
	
	/** Returns the saved event, or the ProblemReport of a save that found problems. */
	public abstract Object saveEvent(SID sid, EventDataDO eventDO, boolean isUserGenerated) throws RemoteException, ApplicationException;

	public abstract void saveRTDMEvent(SID sid, EventDataDO eventDO,String commaDelimitedValuesReleased) throws RemoteException, ApplicationException;

	/**
	 * Three delete paths exist for events: this one by name and full path, deleteRTDMEvent by
	 * name, and deleteEvent by physical name, which declares no RemoteException.
	 */
	public abstract void deleteEvent(SID sid, String name, String full_path) throws RemoteException, ApplicationException;
    public abstract void deleteRTDMEvent(SID sid, String name) throws RemoteException, ApplicationException;


	
	public abstract void releaseEvent(SID sid, String name) throws RemoteException, ApplicationException;

	/**
	 * Because of the List and ProcessDO.Usage overloads, a bare null second argument will not
	 * compile; cast it to the intended type.
	 */
	public abstract java.util.List getProcesses(SID sid) throws RemoteException, ApplicationException;

	public abstract java.util.List getProcesses(SID sid, java.util.List names) throws RemoteException, ApplicationException;

	public abstract java.util.List getProcesses(SID sid, ProcessDO.Usage usage) throws RemoteException, ApplicationException;

	/**
	 * useOldFolder reads the processes from the folder that older releases kept them in.
	 */
	public abstract java.util.List getProcesses(SID sid, boolean useOldFolder) throws RemoteException, ApplicationException;

	public abstract List getAvailableProcesses(SID sid, int deployType) throws RemoteException, ApplicationException;
	public abstract ProcessDO getProcessMethodNames(SID sid, ProcessDO processModel) throws RemoteException, ApplicationException;
	
	public abstract ProcessDO createProcess(SID sid) throws RemoteException, ApplicationException;
	public abstract ProcessDO createProcess(SID sid,String methodName, String type, int deploytype) throws RemoteException, ApplicationException;
	public abstract ProcessDO createProcessFromActivityMethod(SID sid,String methodName, String type, int deploytype) throws RemoteException, ApplicationException;
	/**
	 * In the folder-based loads the boolean is the load-or-lock flag, while in the id-based
	 * loadProcess overloads below it means read-only, so swapping overloads changes the meaning of
	 * true.
	 */
	public abstract ProcessDO loadProcess(SID sid, String name, FolderDO fp_folder, boolean flagLoadOrLock) throws RemoteException, ApplicationException;
	public abstract ProcessDO loadProcess(SID sid, String name, FolderDO fp_folder,  	boolean flagLoadOrLock, boolean refresh) throws RemoteException, ApplicationException;
	/**
	 * Its parameter types match the four-argument id-based loadProcess, so only the method name
	 * separates a lookup by name from one by id.
	 */
	public abstract ProcessDO loadProcessByName(SID sid, String name, boolean flagLoadOrLock,boolean refresh) throws RemoteException, ApplicationException;
	/**
	 * Processes located by id.
	 */
	public abstract ProcessDO loadProcess(SID sid, String id, boolean readOnly) throws ApplicationException;
	/**
	 * Like loadGlobalVariable and deleteEvent by physical name next to it, this declares only
	 * ApplicationException, so callers need not handle RemoteException here.
	 */
	public abstract ProcessDO loadProcess(SID sid, String id, boolean readOnly, boolean checkPersistState) throws ApplicationException;
	public abstract IBGlobalVariableDO loadGlobalVariable(SID sid, String physicalName) throws ApplicationException;
	public abstract void deleteEvent(SID sid, String physicalName) throws ApplicationException;
	public abstract ProcessDO loadProcessAllVars(SID sid, String name, FolderDO fp_folder,  	boolean flagLoadOrLock) throws RemoteException, ApplicationException;
	public abstract ProcessDO loadProcessAllVars(SID sid, String name, FolderDO fp_folder,  	boolean flagLoadOrLock, boolean refresh) throws RemoteException, ApplicationException;

	/**
	 * The richest save takes the released values as one comma-delimited string plus a raw list of
	 * parameter elements; the two shorter overloads omit them.
	 */
	public abstract void saveProcess(SID sid, ProcessDO processDO, String commaDelimitedValueReleased, java.util.List parameterElements) throws RemoteException, ApplicationException;
    
    public abstract void saveProcess(SID sid, ProcessDO processDO) throws RemoteException, ApplicationException;

    public abstract void saveProcess(SID sid, ProcessDO processDO, boolean savePublished) throws RemoteException, ApplicationException;
    
	public abstract ProcessDO refreshProcess(SID sid,  ProcessDO processDO) throws RemoteException, ApplicationException;

	/**
	 * Takes a lock state string, an int named getvariables and a reload flag beside the name and
	 * folder, so callers must supply all of them even when only deleting.
	 */
	public abstract void deleteProcess(SID sid, String name, FolderDO fp_folder, String lock_state, int getvariables, boolean reloadlist) throws RemoteException, ApplicationException;
	
	public abstract void releaseProcess(SID sid, String name) throws RemoteException, ApplicationException;


	public abstract WebServiceResourceDO loadWebServiceResource(SID sid, String name) throws RemoteException, ApplicationException;

	public abstract WebServiceResourceDO createWebServiceResource(SID sid) throws RemoteException, ApplicationException;

	public abstract List getResources(SID sid, int moduleId) throws RemoteException, ApplicationException;

	public abstract void saveWebServiceResource(SID sid, WebServiceResourceDO webServiceDO) throws RemoteException, ApplicationException;

	public abstract void deleteWebServiceResource(SID sid, WebServiceResourceDO webServiceDO) throws RemoteException, ApplicationException;

	/**
	 * The only method here without a SID, so it acts on no particular user's session.
	 */
	public abstract void clearProcessCache() throws RemoteException, ApplicationException;

    public abstract List getGlobalVariablesFromRDM(SID sid) throws ApplicationException ;

   public abstract void deleteRTDMProcess(SID sid, String name) throws ApplicationException;
   public abstract List<ResourceDO> getLibraryResources(SID sid) throws ApplicationException;

    // members the cycle's callers use (as the implementation declares them)
    public void deleteProcessFromCIPersistenceOnly(SID sid, String id) throws ApplicationException, RemoteException;

    public List<EventConciseDO> getEventsFromSystemFolder(SID sid) throws ApplicationException, RemoteException;

    public List<IBGlobalVariableConciseInfoDO> getGlobalVariablesFromSystemFolder(SID sid) throws ApplicationException, RemoteException;

    public ProcessDO getProcess(SID sid, String processName, List inputVariableFilter) throws ApplicationException, RemoteException;

    public EventDataDO loadEventFromCIPersistence(SID sid, String id, boolean readOnly) throws ApplicationException, RemoteException;

    public ProcessDO loadProcessByNameAndFolder(SID sid, String name, FolderDO folder, boolean readOnly, boolean checkPersistState) throws ApplicationException, RemoteException;

    public IBGlobalVariableDO loadGlobalVariableFromCIPersistence(SID sid, String id, boolean readOnly) throws ApplicationException, RemoteException;

    public ProcessDO removeOrphanedIdentifiersFromProcess(SID sid, ProcessDO processDO) throws ApplicationException, RemoteException;

    public ProcessDO saveModelProcessAs(SID sid, ProcessDO processDO, FolderDO rootFolder) throws ApplicationException, RemoteException;

    /**
     * Declares only ApplicationException, unlike migrateIdentifiers, which also declares
     * RemoteException.
     */
    public RetrievalResult<IdentifierDO> getIdentifiersFromPreviousRelease(SID sid) throws ApplicationException;

    /**
     * Takes a list of the same IdentifierDO type that getIdentifiersFromPreviousRelease wraps and
     * returns one MigrationResult list; the test and force flags are passed through as given.
     */
    public List<MigrationResult> migrateIdentifiers(SID sid, List<IdentifierDO> identifiers, boolean test, boolean force) throws ApplicationException, RemoteException;

    /**
     * The two getLineage overloads differ only in selecting by an int process type or by a String
     * domain name.
     */
    public String getLineage(SID sid, CIRelatableObjectID id, boolean left, int processType, boolean deleteLineage) throws ApplicationException, RemoteException;

    public String getLineage(SID sid, CIRelatableObjectID id, boolean left, String domainName, boolean deleteLineage) throws ApplicationException, RemoteException;

    public List<String> getLineageObjects(SID sid, long domainType) throws ApplicationException, RemoteException;

    public List<String> getRelatedTOLineageObjects(SID sid, CIRelatableObjectID id, String domainName, String resultDomainNameFilter) throws ApplicationException, RemoteException;

    public ProblemReport putAndPublishActivity(SID sid, ProcessDO process) throws ApplicationException, RemoteException;

    public List<String> getRepositories(SID sid) throws ApplicationException, RemoteException;

    /**
     * Returns a ProblemReport, whereas updateCelebrus, which takes the same arguments, returns
     * nothing.
     */
    public ProblemReport configureCelebrus(SID sid, BusinessContextDO bcDO) throws ApplicationException, RemoteException;

    public void updateCelebrus(SID sid, BusinessContextDO bcDO) throws ApplicationException, RemoteException;

    /**
     * Takes the cleanup flags as a list of Integer and the remote system's protocol, host, port,
     * authentication domain, user id and password as plain strings; it declares no
     * RemoteException.
     */
    public void cleanupRepository(SID sid, List<Integer> cleanupFlags, String protocol, String remoteSystemName, String remotePort, String localAuthDomainForRemoteSystem, String remoteUserId, String remotePassword, boolean useInternalURLs) throws ApplicationException;

}
