package com.ralnoro.analytics.crm.cm;

import com.ralnoro.analytics.crm.client.UUID;
import com.ralnoro.analytics.crm.cm.client.InboundAssetsInterface;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.inbound.client.EventDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBGlobalVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableValueDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IdentifierDO;
import com.ralnoro.analytics.crm.flow.inbound.client.InboundDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ResourceDO;
import com.ralnoro.analytics.crm.flow.inbound.client.WebServiceResourceDO;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.ma.IBProcessManager;
import com.ralnoro.analytics.crm.ma.VariableFilter;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.client.MAConfigFactory;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistencemanagers.EventPersistenceManager;
import com.ralnoro.analytics.crm.persistencemanagers.IBGlobalVariablePersistenceManager;
import com.ralnoro.analytics.crm.persistencemanagers.IdentifierPersistenceManager;
import com.ralnoro.analytics.crm.persistencemanagers.ProcessPersistenceManager;
import com.ralnoro.analytics.crm.rdm.RDMDesignTime;
import com.ralnoro.analytics.crm.rdm.RDMDesignTimeFactory;
import com.ralnoro.analytics.crm.rdm.RDMDesignTimeHelper;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.util.StopWatch;
import com.ralnoro.analytics.crm.util.SystemCheck;
import com.ralnoro.services.information.metadata.ColumnAttributes;
import com.ralnoro.text.SASCharacterFormat;
import com.ralnoro.text.SASDateTimeFormat;
import com.ralnoro.text.SASFormat;
import com.ralnoro.text.SASNumericFormat;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Design-time service for events, global variables, identifiers, processes and web service
 * resources, kept in persistence and, for some kinds, in the RDM design server. Most public
 * methods pass failures to SystemCheck.handleExceptionForEJB and then return null or nothing.
 */
public class InboundAssets implements InboundAssetsInterface {

  /**
   * One stopwatch is shared by every timed call on this instance, and each startTimer replaces it.
   * Starts happen only when debug is enabled, and stopTimer reads it only under the same test.
   */
  private StopWatch watch = null;

  private Log _log = null;

  /**
   * Method name forced onto type 0 processes in doSaveProcess.
   */
  private final static String METHOD_NAME_EXECUTE = "execute";

  /**
   * Create a new event. If null values are returned from the event some information may not be known (for example if the
   * user name is not known). The actual user information will be known only once the asset is saved.
   * 
   * @return An event with the minimum required data content that is still valid.
   * @exception ApplicationException
   *              when the event cannot be created.
   */
  public EventDataDO createEvent(SID sid) throws ApplicationException {

    EventDataDO event = null;
    try {
      event = new EventDataDO(new UUID().getUUID(), null);

      // set user and date modified to current values if we can get them
      // otherwise, the asset will get these values when it is saved to persistence
      try {
        // Only ApplicationException falls back to "unknown". Other failures reach the outer catch,
        // and the method then returns null.
        event.setWhoModified(MASessionHelper.getMAUser(sid).getUserName());
      }
      catch (ApplicationException ae) {
        // can't get the user - set the data during save
        event.setWhoModified("unknown");
      }
      // The date is stamped now even when the user is unknown.
      event.setDateModified(new Date());
    }
    catch (Exception ex) {
      SystemCheck.handleExceptionForEJB(sid, "Error creating event.", ex);
      return null;
    }
    return event;
  }

  /**
   * Create a new event. Creating an existing event will load the event into a new wrapper object (user/date
   * modified if not propagated from the persistence layer will be blank).
   * 
   * @param eventName
   *          String name of the event
   * @return A wrapper for the event. The object may not be consistent with the actual state of the event if the event
   *         was changed manually (changes should not be done manually).
   * @exception ApplicationException
   *              when the event cannot be created.
   */
  public EventDataDO createEvent(SID sid, String eventName) throws ApplicationException {
    EventDataDO event = null;
    try {
      // get the event from RDM
      RDMDesignTime dt = RDMDesignTimeFactory.getInstance(this.getDesignServerConnectionString(sid));
      // If getEvent throws, event stays null and null is returned after the failure is handled.
      event = dt.getEvent(sid, eventName);
    }
    catch (Exception ex) {
      SystemCheck.handleExceptionForEJB(sid, "Error creating event, name: " + eventName, ex);
    }
    return event;
  }

  /**
   * Create a new global variable. If null values are returned from the variable some information may not be known (for
   * example if the user name is not known). The actual user information will be known only once the asset is saved.
   * 
   * @return An global variable with the minimum required data content that is still valid.
   * @exception ApplicationException
   *              when the globalVariable cannot be created.
   */
  public IBGlobalVariableDO createGlobalVariable(SID sid) throws ApplicationException {

    IBGlobalVariableDO globalVariable = null;
    try {
      globalVariable = new IBGlobalVariableDO(new UUID().getUUID());

      // set user and date modified to current values if we can get them
      // otherwise, the asset will get these values when it is saved to persistence
      try {
        globalVariable.setWhoModified(MASessionHelper.getMAUser(sid).getUserName());
      }
      catch (ApplicationException ae) {
        // can't get the user - set the data during save
        globalVariable.setWhoModified("unknown");
      }
      globalVariable.setDateModified(new Date());
    }
    catch (Exception ex) {
      SystemCheck.handleExceptionForEJB(sid, "Error creating global variable", ex);
      return null;
    }
    return globalVariable;
  }

  /**
   * Create a new identifier. If null values are returned from the identifier some information may not be known (for
   * example if the user name is not known). The actual user information will be known only once the asset is saved.
   * 
   * @return An identifier with the minimum required data content that is still valid.
   * @exception ApplicationException
   *              when the identifier cannot be created.
   */
  public IdentifierDO createIdentifier(SID sid) throws ApplicationException {

    IdentifierDO identifier = null;
    try {
      identifier = new IdentifierDO(new UUID().getUUID());

      // set user and date modified to current values if we can get them
      // otherwise, the asset will get these values when it is saved to persistence
      try {
        identifier.setWhoModified(MASessionHelper.getMAUser(sid).getUserName());
      }
      catch (ApplicationException ae) {
        // can't get the user - set the data during save
        identifier.setWhoModified("unknown");
      }

      identifier.setDateModified(new Date());
    }
    catch (Exception ex) {
      SystemCheck.handleExceptionForEJB(sid, "Error creating identifier", ex);
      return null;
    }
    return identifier;
  }

  /**
   * Create a new process. Creating an existing process will load the process into a new wrapper object (user/date
   * modified if not propagated from the persistence layer will be blank).
   * 
   * @param physicalActivityName
   *          name of the activity
   * @param physicalName
   *          name of the Activity Method
   * @param processType
   *          the process type
   * @return A wrapper for the process. The object may not be consistent with the actual state of the process if the
   *         process was changed manually (changes should not be done manually).
   * @exception ApplicationException
   *              when the process cannot be created.
   */
  public ProcessDO createProcess(SID sid, String physicalActivityName, String physicalName, int processType)
      throws ApplicationException {
    ProcessDO process = null;
    try {
      // get the process from RDM
      if (getLog(sid).isDebugEnabled()) {
        this.startTimer();
      }
      RDMDesignTime dt = RDMDesignTimeFactory.getInstance(this.getDesignServerConnectionString(sid));
      process = dt.getActivityMethod(sid, physicalActivityName, physicalName, processType);
      // If RDM has no matching method, an unsaved new process is returned. Its name and physical
      // activity name are both physicalActivityName.
      if (process == null) {
        // create a new process
        process = createProcess(sid);
        process.setName(physicalActivityName);
        process.setPhysicalActivityName(physicalActivityName);
        process.setPhysicalName(physicalName);
        process.setProcessType(processType);
      }
      this.stopTimer("Time creating new process: ", sid);
    }
    catch (Exception ex) {
      SystemCheck.handleExceptionForEJB(sid, "Error creating process, physical activity name: " + physicalActivityName
          + ", physical name: " + physicalName, ex);
      return null;
    }
    return process;
  }

  /**
   * Create a process from an existing RDM activity method.
   * 
   * @param physicalActivityName
   *          name of the activity
   * @param physicalName
   *          name of the Activity Method
   * @param processType
   *          the process type
   * @return the process, or null if the activity method is not found
   * @exception ApplicationException
   *              when the process cannot be created.
   */
  public ProcessDO createProcessFromActivityMethod(SID sid, String physicalActivityName, String physicalName,
      int processType) throws ApplicationException {
    ProcessDO process = null;
    try {
      // get the process from RDM
      if (getLog(sid).isDebugEnabled()) {
        this.startTimer();
      }
      RDMDesignTime dt = RDMDesignTimeFactory.getInstance(this.getDesignServerConnectionString(sid));
      // Unlike createProcess with names, a missing RDM method yields null here, and no new process
      // is created.
      process = dt.getActivityMethod(sid, physicalActivityName, physicalName, processType);
      this.stopTimer("Time creating new process: ", sid);
    }
    catch (Exception ex) {
      SystemCheck.handleExceptionForEJB(sid, "Error creating process from activity method, activity name: "
          + physicalActivityName + ", method name: " + physicalName, ex);
      return null;
    }
    return process;
  }

  /**
   * Create a new process. If null values are returned from the process some information may not be known (for example
   * if the user name is not known). The actual user information will be known only once the asset is saved.
   * 
   * @return An process with the minimum required data content that is still valid.
   * @exception ApplicationException
   *              when the process cannot be created.
   */
  public ProcessDO createProcess(SID sid) throws ApplicationException {

    // There is no outer catch here. Only an ApplicationException from the user lookup is absorbed;
    // anything else reaches the caller.
    ProcessDO process = new ProcessDO(new UUID().getUUID(), null, null, null, null);

    // set user and date modified to current values if we can get them
    // otherwise, the asset will get these values when it is saved to persistence
    try {
      process.setWhoModified(MASessionHelper.getMAUser(sid).getUserName());
    }
    catch (ApplicationException ae) {
      // can't get the user - set the data during save
      process.setWhoModified("unknown");
    }
    process.setDateModified(new Date());

    return process;
  }

  /**
   * Create a new web service resource.
   * 
   * @return A web service resource with a new ID.
   * @exception ApplicationException
   *              when the resource cannot be created.
   */
  public WebServiceResourceDO createWebServiceResource(SID sid) throws ApplicationException {
    WebServiceResourceDO resource = new WebServiceResourceDO(new UUID().getUUID());
    return resource;
  }

  /**
   * Permanently delete an event from persistence and from the RDM repository.
   * 
   * @param eventId
   *          String ID of the event to be deleted
   * @param physicalName
   *          physical name of the event in the RDM repository
   * @exception ApplicationException
   *              when the asset cannot be deleted
   */
  public void deleteEvent(SID sid, String eventId, String physicalName) throws ApplicationException {

    try {
      if (getLog(sid).isDebugEnabled()) {
        getLog(sid).debug("Deleting event, ID: " + eventId);
        this.startTimer();
      }

      // delete the event from persistence
      PersistenceSessionDO psdo = MASessionHelper.getMASession(sid)
          .getPersistenceSessionDO();
      // Persistence is deleted before RDM. deleteRTDMEvent propagates its failure, so an RDM error
      // leaves the event gone from persistence only.
      EventPersistenceManager persistor = new EventPersistenceManager(psdo);
      persistor.deleteObject(eventId);

      // delete the event from the RDM repository
      this.deleteRTDMEvent(sid, physicalName);

      this.stopTimer("Event, ID: " + eventId + " deleted in ", sid);
    }
    catch (Exception ex) {
      SystemCheck.handleExceptionForEJB(sid, "Error deleting event.", ex);
    }
  }

  /**
   * The RDM event will be permanently removed from the RDM repository.
   * 
   * @param eventName
   *          Event physical name
   * @exception ApplicationException
   *              when the event cannot be removed from the repository.
   */
  public void deleteRTDMEvent(SID sid, String eventName) throws ApplicationException {

    // Delete the event from RDM repository
    RDMDesignTime dt = RDMDesignTimeFactory.getInstance(this.getDesignServerConnectionString(sid));
    dt.deleteEvent(sid, eventName);
  }

  /**
   * Permanently delete a global variable from persistence and from the RDM repository.
   * 
   * @param globalVariableId
   *          String ID of the global variable to be deleted
   * @param physicalName
   *          physical name of the global variable in the RDM repository
   * @exception ApplicationException
   *              when the asset cannot be deleted
   */
  public void deleteGlobalVariable(SID sid, String globalVariableId, String physicalName) throws ApplicationException {

    try {
      if (getLog(sid).isDebugEnabled()) {
        getLog(sid).debug("Deleting global variable, ID: " + globalVariableId);
        this.startTimer();
      }

      // delete the global variable from persistence
      PersistenceSessionDO psdo = MASessionHelper.getMASession(sid)
          .getPersistenceSessionDO();
      IBGlobalVariablePersistenceManager persistor = new IBGlobalVariablePersistenceManager(psdo);
      // Persistence is deleted before RDM, by ID here and by physicalName in RDM.
      persistor.deleteObject(globalVariableId);

      // delete the global variable from RDM repository
      RDMDesignTime dt = RDMDesignTimeFactory.getInstance(this.getDesignServerConnectionString(sid));
      dt.deleteGlobalVariable(sid, physicalName);

      this.stopTimer("Global variable, ID: " + globalVariableId + " deleted in ", sid);
    }
    catch (Exception ex) {
      SystemCheck.handleExceptionForEJB(sid, "Error deleting global variable, physical name: " + physicalName, ex);
    }
  }

  /**
   * Permanently delete an identifier from persistence.
   * 
   * @param identifierId
   *          String ID of the identifier to be deleted
   * @exception ApplicationException
   *              when the asset cannot be deleted
   */
  public void deleteIdentifier(SID sid, String identifierId) throws ApplicationException {

    try {
      if (getLog(sid).isDebugEnabled()) {
        getLog(sid).debug("Deleting identifier, ID: " + identifierId);
        this.startTimer();
      }

      // delete the identifier from persistence
      PersistenceSessionDO psdo = MASessionHelper.getMASession(sid)
          .getPersistenceSessionDO();
      IdentifierPersistenceManager persistor = new IdentifierPersistenceManager(psdo);
      persistor.deleteObject(identifierId);
      this.stopTimer("Identifier, ID: " + identifierId + " deleted in ", sid);
    }
    catch (Exception ex) {
      SystemCheck.handleExceptionForEJB(sid, "Error deleting identifier.", ex);
    }
  }

  /**
   * Permanently delete a process. Processes of type 0 and 6 are also removed from the RDM repository.
   * 
   * @param processId
   *          String ID of the process to be deleted
   * @exception ApplicationException
   *              when the asset cannot be deleted
   */
  public void deleteProcess(SID sid, String processId, FolderDO folderDO, String processName, int processType,
      boolean isTempProcess) throws ApplicationException {

    try {
      if (getLog(sid).isDebugEnabled()) {
        getLog(sid).debug("Deleting process, ID: " + processId);
        this.startTimer();
      }

      // load the process so the process manager can delete it
      if (isTempProcess == false) {
        ProcessDO process = this.loadProcess(sid, processId, folderDO, true, false);
        IBProcessManager.getInstance().deleteProcess(sid, process);
      }

      // Only types 0 and 6 have an RDM copy, matching doSaveProcess. deleteRTDMProcess swallows
      // failures, so the persistence delete stands even if the RDM delete fails.
      if ((processType == 0) || (processType == 6)) {
        // delete the process
        this.deleteRTDMProcess(sid, processName);
      }

      this.stopTimer("Process, ID: " + processId + " deleted in ", sid);
    }
    catch (Exception ex) {
      SystemCheck.handleExceptionForEJB(sid, "Error deleting process, physical name: " + processName, ex);
    }
  }

  /**
   * Permanently delete a web service resource.
   * 
   * @param resource
   *          The web service resource to delete
   * @exception ApplicationException
   *              when the asset cannot be deleted
   */
  public void deleteWebServiceResource(SID sid, WebServiceResourceDO resource) throws ApplicationException {

    try {
      if (getLog(sid).isDebugEnabled()) {
        getLog(sid).debug("Deleting web service resource, URI: " + resource.getWsdlUri());
        this.startTimer();
      }
      RDMDesignTime dt = RDMDesignTimeFactory.getInstance(this.getDesignServerConnectionString(sid));
      // RDM removes the resource by its WSDL URI, not by its name.
      dt.deleteWebServiceResource(sid, resource.getWsdlUri());
      this.stopTimer("Web service resource, name: " + resource.getName() + " deleted in ", sid);
    }
    catch (Exception ex) {
      SystemCheck.handleExceptionForEJB(sid, "Error deleting web service resource, name: " + resource.getName(), ex);
    }
  }

  /**
   * Get the concise info list of events.
   * 
   * @return List of event concise info objects
   */
  public List getEvents(SID sid) throws ApplicationException {
    List events = null;
    try {
      if (getLog(sid).isDebugEnabled()) {
        this.startTimer();
      }
      // get all of the events concise info for the user
      PersistenceSessionDO psdo = MASessionHelper.getMASession(sid)
          .getPersistenceSessionDO();
      EventPersistenceManager persistor = new EventPersistenceManager(psdo);
      events = persistor.getConciseInfoList();
      this.stopTimer("Time getting events concise list: ", sid);
    }
    catch (Exception ex) {
      SystemCheck.handleExceptionForEJB(sid, "Error getting events concise list.", ex);
      return null;
    }
    return events;
  }

  /**
   * Not implemented; always returns null.
   * 
   * @param vars
   *          the variables to check for associated events
   */
  public List getEvents(SID sid, List vars) throws RemoteException, ApplicationException {
    return null;
  }

  /**
   * Not implemented; always returns null.
   * 
   * @param globalVariableId
   *          the id of the global variable
   */
  public List getGlobalVariableAssociations(SID sid, String globalVariableId) throws RemoteException,
      ApplicationException {
    return null;
  }

  /**
   * Get a list of all of the available global variables.
   * 
   * @return a list of global variable concise info objects
   */
  public List getGlobalVariables(SID sid) throws ApplicationException {
    return this.getGlobalVariables(sid, false);
  }
  
  /**
   * Get a list of all of the available global variables, optionally updated with the data from RDM.
   * 
   * @return a list of global variable concise info objects
   */
  public List getGlobalVariables(SID sid, boolean showPersistState) throws ApplicationException {
    List globalVariables = null;
    try {
      if (getLog(sid).isDebugEnabled()) {
        this.startTimer();
      }
      PersistenceSessionDO psdo = MASessionHelper.getMASession(sid)
          .getPersistenceSessionDO();
      IBGlobalVariablePersistenceManager persistor = new IBGlobalVariablePersistenceManager(psdo);
      // get all of the ciGlobalVariables concise info from CI persistence
      globalVariables = persistor.getConciseInfoList();
      if (getLog(sid).isDebugEnabled()) {
        // Guarded because splitTimer assumes a started watch.
        this.splitTimer("Time getting global variables from CI persistence: ", sid);
      }
      
      // When set, the CI concise list is updated in place from the RDM list, and the same list is
      // returned.
      if (showPersistState == true) {
        // get all of the rdmGlobalVariables from RDM design server
        RDMDesignTimeFactory.getInstance(this.getDesignServerConnectionString(sid));
        List rdmGlobalVariables = this.getGlobalVariablesFromRDM(sid);
        // update the CI global variables concise info with data from RDM global variables
        RDMDesignTimeHelper.updateCIGlobalVariablesFromRDM(globalVariables, rdmGlobalVariables);
        this.stopTimer("Time updating CI global variables from RDM persistence: ", sid);
      }
                
    }
    catch (Exception ex) {
      SystemCheck.handleExceptionForEJB(sid, "Error getting global variables concise list.", ex);
      return null;
    }
    return globalVariables;
  }

  /**
   * Not implemented; always returns null.
   * 
   * @param identifierId
   *          the id of the identifier
   */
  public List getIdentifierAssociations(SID sid, String identifierId) throws RemoteException, ApplicationException {
    return null;
  }

  /**
   * Get a list of all of the available identifiers.
   * 
   * @return a list of identifier concise info objects
   */
  public List getIdentifiers(SID sid) throws ApplicationException {
    List identifiers = null;
    try {
      if (getLog(sid).isDebugEnabled()) {
        this.startTimer();
      }
      // get all of the identifier concise info from the persistence manager
      PersistenceSessionDO psdo = MASessionHelper.getMASession(sid)
          .getPersistenceSessionDO();
      IdentifierPersistenceManager persistor = new IdentifierPersistenceManager(psdo);
      identifiers = persistor.getConciseInfoList();
      this.stopTimer("Time getting identifiers concise list: ", sid);
    }
    catch (Exception ex) {
      SystemCheck.handleExceptionForEJB(sid, "Error getting identifiers concise list.", ex);
      return null;
    }
    return identifiers;
  }

  /**
   * Get a list of all of the available processes.
   * 
   * @return a list of process concise info objects
   */
  public List getProcesses(SID sid) throws ApplicationException {
    List processes = null;
    try {
      if (getLog(sid).isDebugEnabled()) {
        this.startTimer();
      }
      // get all of the process concise info for the user
      IBProcessManager ibMan = IBProcessManager.getInstance();
      processes = ibMan.getProcessesConciseInfo(sid);
      this.stopTimer("Time getting processes concise list: ", sid);
    }
    catch (Exception ex) {
      SystemCheck.handleExceptionForEJB(sid, "Error getting processes concise list.", ex);
      return null;
    }
    return processes;
  }

  /**
   * Get the process nodes that match the input variable filter.
   * 
   * @return a list of processes
   */
  public List getProcesses(SID sid, List inputVariableFilter) throws ApplicationException {
    List processes = null;
    try {
      if (getLog(sid).isDebugEnabled()) {
        this.startTimer();
      }
      IBProcessManager ibMan = IBProcessManager.getInstance();
      // The usage is fixed to process nodes, whatever the filter.
      processes = ibMan.getProcesses(sid, inputVariableFilter, this.getDesignServerConnectionString(sid),
          ProcessDO.Usage.PROCESS_NODE);
      this.stopTimer("Time getting list of processes: ", sid);
    }
    catch (Exception ex) {
      SystemCheck.handleExceptionForEJB(sid, "Error getting processes.", ex);
      return null;
    }
    return processes;
  }

  /**
   * Get a list of all of the available processes for the given usage.
   * 
   * @param usage
   *          the process usage
   * @return a list of process concise info objects
   */
  public List getProcesses(SID sid, ProcessDO.Usage usage) throws RemoteException, ApplicationException {

    List processes = null;
    try {
      if (getLog(sid).isDebugEnabled()) {
        this.startTimer();
      }
      // get all of the process concise info for the user
      IBProcessManager ibMan = IBProcessManager.getInstance();
      processes = ibMan.getProcessesConciseInfo(sid, usage);
      this.stopTimer("Time getting processes concise list: ", sid);
    }
    catch (Exception ex) {
      SystemCheck.handleExceptionForEJB(sid, "Error getting processes concise list.", ex);
      return null;
    }
    return processes;
  }

  /**
   * Get the RDM process method list for the process type.
   * 
   * @param processType
   *          the process type
   */
  public List getAvailableProcesses(SID sid, int processType) throws ApplicationException {
    List rdmProcesses = null;
    try {
      if (getLog(sid).isDebugEnabled()) {
        this.startTimer();
      }
      // get processes from RDM repository
      RDMDesignTime rdmDesignTime = RDMDesignTimeFactory.getInstance(this.getDesignServerConnectionString(sid));
      rdmProcesses = rdmDesignTime.getProcessMethodList(sid, processType);
      this.stopTimer("Time getting available processes: ", sid);
    }
    catch (Exception ex) {
      SystemCheck.handleExceptionForEJB(sid, "Error getting available processes.", ex);
      return null;
    }
    return rdmProcesses;
  }

  /**
   * Set the activity methods from RDM on the web service resource of the process.
   */
  public ProcessDO getProcessMethodNames(SID sid, ProcessDO process) throws ApplicationException {
    // The resource must be a WebServiceResourceDO or null. The cast is outside the try, so any
    // other type fails straight to the caller.
    WebServiceResourceDO webServiceResourceDO = (WebServiceResourceDO) process.getResource();
    // A process without a resource is returned unchanged.
    if (webServiceResourceDO != null) {
      try {
        if (getLog(sid).isDebugEnabled()) {
          this.startTimer();
        }
        // get activity methods from RDM repository
        RDMDesignTime rdmDesignTime = RDMDesignTimeFactory.getInstance(this.getDesignServerConnectionString(sid));
        List rdmActivityMethods = rdmDesignTime.getActivityMethods(sid, process.getPhysicalName());
        webServiceResourceDO.setActivityMethods(rdmActivityMethods);
        this.stopTimer("Time getting activity methods for process " + process.getPhysicalName() + " : ", sid);
      }
      catch (Exception ex) {
        SystemCheck.handleExceptionForEJB(sid, "Error getting process activity methods, process name: "
            + process.getName(), ex);
      }
    }
    return process;
  }

  /**
   * Get a list of resources available on the rdm server based on this process type
   * 
   * @param processType
   *          the process type
   * @return a list of resources
   * @exception ApplicationException
   *              when a system error occurs trying to get the resources
   */
  public List getResources(SID sid, int processType) throws ApplicationException {
    List resources = null;
    try {
      if (getLog(sid).isDebugEnabled()) {
        this.startTimer();
      }
      // get resources from RDM repository
      RDMDesignTime rdmDesignTime = RDMDesignTimeFactory.getInstance(this.getDesignServerConnectionString(sid));
      resources = rdmDesignTime.getResources(sid, processType);
      this.stopTimer("Time getting resources for process type " + processType + " : ", sid);
    }
    catch (Exception ex) {
      SystemCheck.handleExceptionForEJB(sid, "Error getting resources.", ex);
      return null;
    }
    return resources;
  }

  /**
   * Get the JDBC library resources available on the rdm server.
   * 
   * @return a list of library resources
   * @exception ApplicationException
   *              when a system error occurs trying to get the resources
   */
  public List<ResourceDO> getLibraryResources(SID sid) throws ApplicationException {
    List<ResourceDO> libraryResources = null;
    try {
      if (getLog(sid).isDebugEnabled()) {
        this.startTimer();
      }
      // get resources from RDM repository
      RDMDesignTime rdmDesignTime = RDMDesignTimeFactory.getInstance(this.getDesignServerConnectionString(sid));
      libraryResources = rdmDesignTime.getJDBCLibraryResources(sid);
      this.stopTimer("Time getting library resources : ", sid);
    }
    catch (Exception ex) {
      SystemCheck.handleExceptionForEJB(sid, "Error getting JDBC library resources.", ex);
      return null;
    }
    return libraryResources;
  }

  /**
   * Get an event by ID.
   * 
   * @param eventId
   *          String ID of the event to be loaded
   * @param isReadOnly
   *          Boolean indicate if the event is being loaded in readonly mode
   * @return a populated event object, or null if it cannot be found
   * @exception ApplicationException
   *              when a system error occurs trying to load the asset
   */
  public EventDataDO loadEvent(SID sid, String eventId, boolean isReadOnly) throws ApplicationException {
    return this.loadEvent(sid, eventId, isReadOnly, false);
  }

  /**
   * Get an event by ID, and conditionally check persist state with RDM.
   * 
   * @param eventId
   *          String ID of the event to be loaded
   * @param isReadOnly
   *          Boolean indicate if the event is being loaded in readonly mode
   * @param showPersistState
   *          Boolean indicate if the persist state is being examined.
   * @return a populated event object, or null if it cannot be found
   * @exception ApplicationException
   *              when a system error occurs trying to load the asset
   */
  public EventDataDO loadEvent(SID sid, String eventId, boolean isReadOnly, boolean showPersistState)
      throws ApplicationException {

    EventDataDO ciEventDO = null;
    if (getLog(sid).isDebugEnabled()) {
      getLog(sid).debug("Loading event, ID: " + eventId);
      this.startTimer();
    }
    // get the event from CI persistence
    PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
    EventPersistenceManager persistor = new EventPersistenceManager(psdo);
    ciEventDO = (EventDataDO) persistor.loadObjectByID(eventId, isReadOnly);
    // A missing event returns before the timer is stopped and skips the persist state check.
    if (ciEventDO == null) {
      getLog(sid).warn("Unable to find event with ID: " + eventId);
      return ciEventDO;
    }

    this.stopTimer("Event, ID: " + eventId + ", name: " + ciEventDO.getName() + " loaded in ", sid);
    ciEventDO = this.checkAndSetPersistState(sid, ciEventDO, showPersistState);
    return ciEventDO;
  }

  /**
   * Get an event by name, and conditionally check persist state with RDM.
   * 
   * @param eventName
   *          Event name to be loaded
   * @return a populated event object, or null if it cannot be found
   * @exception ApplicationException
   *              when a system error occurs trying to load the asset
   */
  public EventDataDO loadEventByName(SID sid, String eventName, boolean isReadOnly, boolean showPersistState)
      throws ApplicationException {

    EventDataDO ciEventDO;
    if (getLog(sid).isDebugEnabled()) {
      getLog(sid).debug("Loading event, name: " + eventName);
      this.startTimer();
    }
    // get the event from CI persistence
    PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
    EventPersistenceManager persistor = new EventPersistenceManager(psdo);
    try {
      // UserException means no event by that name and is returned as null.
      ciEventDO = (EventDataDO) persistor.loadObjectByName(eventName, isReadOnly);
    }
    catch (UserException ue) {
      getLog(sid).warn("Unable to find event with name: " + eventName);
      return null;
    }

    if (null == ciEventDO) {
      this.stopTimer("Event, name: " + eventName + " not found ", sid);
    }
    else {
      this.stopTimer("Event, ID: " + ciEventDO.getId() + ", name: " + ciEventDO.getName() + " loaded in ", sid);
    }

    // The persist state is set only on a found event.
    if (null != ciEventDO) {
      ciEventDO = this.checkAndSetPersistState(sid, ciEventDO, showPersistState);
    }
    return ciEventDO;
  }

  /**
   * Get a process by name with only its selected input and output variables.
   * 
   * @param processName
   *          Process name to be loaded
   * @return a populated process object, or null if it cannot be found
   * @exception ApplicationException
   *              when a system error occurs trying to load the asset
   */
  public ProcessDO loadProcessByName(SID sid, String processName, boolean isReadOnly, boolean showPersistState)
      throws ApplicationException {

    ProcessDO processDO;
    if (getLog(sid).isDebugEnabled()) {
      getLog(sid).debug("Loading process, name: " + processName);
      this.startTimer();
    }
    // get the process from persistence
    PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
    ProcessPersistenceManager persistor = new ProcessPersistenceManager(psdo);
    try {
      // UserException from the name lookup is treated as not found, not as a failure.
      processDO = (ProcessDO) persistor.loadObjectByName(processName, isReadOnly);
    }
    catch (UserException ue) {
      getLog(sid).warn("Unable to find process with name: " + processName);
      return null;
    }

    if (null == processDO) {
      this.stopTimer("Process, name: " + processName + " not found", sid);
    }
    else {
      // only return the selected vars
      processDO.setInputVariableList(IBVariableDO.getSelectedVars(processDO.getInputVariableList()));
      processDO.setOutputVariableList(IBVariableDO.getSelectedVars(processDO.getOutputVariableList()));
      // migrateResourceType may hand back a different object, so the result replaces processDO.
      processDO = RDMDesignTimeHelper.migrateResourceType(processDO);
      this.stopTimer("Process, ID: " + processDO.getId() + ", name: " + processDO.getName() + " loaded in ", sid);
    }

    return processDO;
  }

  /**
   * Check and set the persist state of the event with RDM.
   */
  private EventDataDO checkAndSetPersistState(SID sid, EventDataDO ciEventDO, boolean checkPersistState)
      throws ApplicationException {
    // Persist state starts as OK, so callers that skip the RDM check still get a state.
    ciEventDO.setPersistState("persistStateOK");
    if (checkPersistState == true && ciEventDO != null) {
      // get the event from RDM
      RDMDesignTime dt = RDMDesignTimeFactory.getInstance(this.getDesignServerConnectionString(sid));
      String state = "persistStateOK";

      try {
        EventDataDO rdmEventDO = dt.getEvent(sid, ciEventDO.getPhysicalName());
        // The comparison runs before the RDM timeout values are copied. A timeout difference is
        // therefore reported as changed and then overwritten with the RDM values.
        state = this.checkPersistState(ciEventDO, rdmEventDO);
        // set timeout values in the CI
        if (rdmEventDO != null) {
          ciEventDO.setTimeoutEnabled(rdmEventDO.getTimeoutEnabled());
          // A default timeout of -1 from RDM leaves the CI value alone. If the CI value is set,
          // timeouts are enabled. For example, RDM -1 and CI 30 keeps 30 with timeouts enabled,
          // while RDM 45 sets 45.
          if (rdmEventDO.getDefaultTimeout() != -1) {
            ciEventDO.setDefaultTimeout(rdmEventDO.getDefaultTimeout());
          }
          else {
            if (ciEventDO.getDefaultTimeout() != -1) ciEventDO.setTimeoutEnabled(true);
          }
        }
      }
      catch (ApplicationException ae) {
        // the event could not be read from RDM - mark it as deleted
        getLog(sid).error(
            "Error getting event from RDM design server, ID: " + ciEventDO.getId() + ", name: "
                + ciEventDO.getPhysicalName(), ae);
        state = "persistStateDeleted";
      }
      ciEventDO.setPersistState(state);
    }
    return ciEventDO;
  }

  /**
   * Get a global variable by ID.
   * 
   * @param globalVariableId
   *          String ID of the global variable to be loaded
   * @param isReadOnly
   *          Boolean indicate if the global variable is being loaded in readonly mode
   * @return a populated global variable object, or null if it cannot be found
   * @exception ApplicationException
   *              when a system error occurs trying to load the asset
   */
  public IBGlobalVariableDO loadGlobalVariable(SID sid, String globalVariableId, boolean isReadOnly)
      throws ApplicationException {
    return loadGlobalVariable(sid, globalVariableId, isReadOnly,false);
  }
  
  /**
   * Get a global variable by ID, and conditionally check persist state with RDM.
   * 
   * @param globalVariableId
   *          String ID of the global variable to be loaded
   * @param isReadOnly
   *          Boolean indicate if the global variable is being loaded in readonly mode
   * @param showPersistState
   *          Boolean indicate if we need to examine persist state with RDM
   * @return a populated global variable object, or null if it cannot be found
   * @exception ApplicationException
   *              when a system error occurs trying to load the asset
   */
  public IBGlobalVariableDO loadGlobalVariable(SID sid, String globalVariableId, boolean isReadOnly, boolean showPersistState)
      throws ApplicationException {
    IBGlobalVariableDO globalVariable = null;
    if (getLog(sid).isDebugEnabled()) {
      getLog(sid).debug("Loading global variable, ID: " + globalVariableId);
      this.startTimer();
    }
    // get the global variable from CI persistence
    PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
    IBGlobalVariablePersistenceManager persistor = new IBGlobalVariablePersistenceManager(psdo);
    globalVariable = (IBGlobalVariableDO) persistor.loadObjectByID(globalVariableId, isReadOnly);
    if (globalVariable == null) {
      getLog(sid).warn("Unable to find global variable with ID: " + globalVariableId);
      return globalVariable;
    }

    this.stopTimer("Global variable, ID: " + globalVariableId + ", name: " + globalVariable.getName() + " loaded in ",
        sid);
    
    // State defaults to OK when showPersistState is false, matching checkAndSetPersistState for
    // events.
    globalVariable.setPersistState("persistStateOK");
    if (showPersistState == true && globalVariable != null) {
      // get the global variable from RDM
      RDMDesignTime dt = RDMDesignTimeFactory.getInstance(this.getDesignServerConnectionString(sid));
      String state = "persistStateOK";
      
      try {
        IBGlobalVariableDO rdmGlobalVariable = dt.getGlobalVariable(sid, globalVariable.getPhysicalName());
        
        // The comparison uses the CI value before the RDM value and description replace it. A
        // changed state therefore describes the stored CI copy, not the returned object.
        state = this.checkPersistState(globalVariable, rdmGlobalVariable);
        
        if (rdmGlobalVariable != null) {
          globalVariable.setValue(rdmGlobalVariable.getValue());
          globalVariable.setDescription(rdmGlobalVariable.getDescription());
        }
      }
      catch (ApplicationException ae) {
        // the global variable could not be read from RDM - mark it as deleted
        getLog(sid).error(
            "Error getting global variable from RDM design server, ID: " + globalVariableId + ", physical name: "
                + globalVariable.getPhysicalName(), ae);
        state = "persistStateDeleted";
      }
      globalVariable.setPersistState(state);
    }
    return globalVariable;
  }

  /**
   * Get an identifier by ID.
   * 
   * @param identifierId
   *          String ID of the identifier to be loaded
   * @param isReadOnly
   *          Boolean indicate if the identifier is being loaded in readonly mode
   * @return a populated identifier object, or null if it cannot be found
   * @exception ApplicationException
   *              when a system error occurs trying to load the asset
   */
  public IdentifierDO loadIdentifier(SID sid, String identifierId, boolean isReadOnly) throws ApplicationException {

    IdentifierDO identifier = null;
    if (getLog(sid).isDebugEnabled()) {
      getLog(sid).debug("Loading identifier, ID: " + identifierId);
      this.startTimer();
    }
    // get the identifier from persistence
    PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
    IdentifierPersistenceManager persistor = new IdentifierPersistenceManager(psdo);
    identifier = (IdentifierDO) persistor.loadObjectByID(identifierId, isReadOnly);
    if (identifier == null) {
      getLog(sid).warn("Unable to find identifier with ID: " + identifierId);
      return null;
    }
    this.stopTimer("Identifier, ID: " + identifierId + ", name: " + identifier.getName() + " loaded in ", sid);
    return identifier;
  }

  /**
   * Get a process by ID.
   * 
   * @param processId
   *          String ID of the process to be loaded
   * @param isReadOnly
   *          Boolean indicate if the process is being loaded in readonly mode
   * @return a populated process object, or null if it cannot be found
   * @exception ApplicationException
   *              when a system error occurs trying to load the asset
   */
  public ProcessDO loadProcess(SID sid, String processId, FolderDO processFolderDO, boolean isReadOnly)
      throws ApplicationException {
    return loadProcess(sid, processId, processFolderDO, isReadOnly, false);
  }
  
  /**
   * Get a process by ID, and conditionally check persist state with RDM.
   * 
   * @param processId
   *          String ID of the process to be loaded
   * @param isReadOnly
   *          Boolean indicate if the process is being loaded in readonly mode
   * @param showPersistState
   *          Boolean indicate if we need to examine persist state with RDM
   * @return a populated process object, or null if it cannot be found
   * @exception ApplicationException
   *              when a system error occurs trying to load the asset
   */
  public ProcessDO loadProcess(SID sid, String processId, FolderDO processFolderDO, boolean isReadOnly,
      boolean showPersistState) throws ApplicationException {
    ProcessDO process = null;
    try {
      if (getLog(sid).isDebugEnabled()) {
        getLog(sid).debug("Loading process, ID: " + processId);
        this.startTimer();
      }
      // get the process from persistence
      IBProcessManager ibMan = IBProcessManager.getInstance();
      process = ibMan.loadProcess(sid, processId, processFolderDO, isReadOnly, showPersistState, getDesignServerConnectionString(sid));
      if (process == null) {
        getLog(sid).warn("Unable to find process with ID: " + processId);
        return null;
      }
      // migrate the resource type of the process
      process = RDMDesignTimeHelper.migrateResourceType(process);
      this.stopTimer("Process, ID: " + processId + ", name: " + process.getName() + " loaded in ", sid);
    }
    catch (Exception ex) {
      SystemCheck.handleExceptionForEJB(sid, "Error loading process.", ex);
      return null;
    }
    return process;
  }

  public ProcessDO loadProcessAllVars(SID sid, String processId, FolderDO processFolderDO, boolean isReadOnly)
      throws ApplicationException {
    // This overload defaults showPersistState to true, unlike loadProcess, which defaults to
    // false.
    return this.loadProcessAllVars(sid, processId, processFolderDO, isReadOnly, true);
  }

  /**
   * Get a process by ID with all of its variables.
   * 
   * @param processId
   *          String ID of the process to be loaded
   * @param isReadOnly
   *          Boolean indicate if the process is being loaded in readOnly mode
   * @param showPersistState
   *          Boolean indicate if we need to examine persist state with RDM
   * @return a populated process object
   * @exception ApplicationException
   *              when a system error occurs trying to load the asset
   */
  public ProcessDO loadProcessAllVars(SID sid, String processId, FolderDO processFolderDO, boolean isReadOnly,
      boolean showPersistState) throws ApplicationException {
    ProcessDO process = null;
    try {
      if (getLog(sid).isDebugEnabled()) {
        getLog(sid).debug("Loading process with all variables, ID: " + processId);
        this.startTimer();
      }
      // get the process from persistence
      IBProcessManager ibMan = IBProcessManager.getInstance();
      process = ibMan.loadProcessAllVars(sid, processId, processFolderDO, isReadOnly, showPersistState,
          getDesignServerConnectionString(sid));
      this.stopTimer("Process with all variables, ID: " + processId + ", name: " + process.getName()
          + " loaded in ", sid);
    }
    catch (Exception ex) {
      SystemCheck.handleExceptionForEJB(sid, "Error loading process variables.", ex);
      return null;
    }
    return process;
  }

  /**
   * Load a web service resource.
   * 
   * @param resourceName
   *          - name of the resource to load.
   * @return the resource if it exists
   */
  public WebServiceResourceDO loadWebServiceResource(SID sid, String resourceName) throws RemoteException,
      ApplicationException {
    WebServiceResourceDO resource = null;
    try {
      if (getLog(sid).isDebugEnabled()) {
        this.startTimer();
      }
      RDMDesignTime dt = RDMDesignTimeFactory.getInstance(this.getDesignServerConnectionString(sid));
      resource = dt.getWebServiceResource(sid, resourceName);
      if (resource == null) {
        // The missing-resource warning is logged only when debug is on.
        if (getLog(sid).isDebugEnabled()) {
          getLog(sid).warn("Web service resource could not be loaded: " + resourceName);
        }
      }
      else {
        this.stopTimer("Resource, name: " + resourceName + " loaded in ", sid);
      }
    }
    catch (Exception ex) {
      SystemCheck.handleExceptionForEJB(sid, "Error getting web service resource, name: " + resourceName, ex);
      return null;
    }
    return resource;
  }

  /**
   * Refresh the process variables from the columns of the process table
   * 
   * @param process
   *          the process to refresh
   * @return process refreshed process
   */
  public ProcessDO refreshProcess(SID sid, ProcessDO process) throws RemoteException, ApplicationException {

    ProcessDO processDO = null;
    try {
      if (getLog(sid).isDebugEnabled()) {
        this.startTimer();
      }

      List inVars = new ArrayList();
      List outVars = new ArrayList();

      // get MA Config interface and query table info
      MAConfigInterface config = MAConfigFactory.getInstance().getBusinessInterfaceImpl(MASessionHelper.getMAUser(sid));

      List columnList = config.getLibnameTableColumns(sid, process.getLibName(), process.getTableName());
      Iterator it = columnList.iterator();
      while (it.hasNext()) {
        ColumnAttributes colAttr = (ColumnAttributes) it.next();
        // Base type comes from the SAS column type: "C" gives 1, anything else gives 3, and the
        // level defaults to Nominal. A non-empty format overrides both. A numeric column with a
        // datetime format becomes type 4 and Interval, while a numeric column with no format stays
        // type 3 and Nominal.
        int colType = colAttr.getSasColumnType().equals("C") ? 1 : 3;
        String colLevel = "Nominal";
        // A null or empty format keeps the type derived from the column type. A format that is
        // none of the three kinds below also leaves type and level unchanged.
        if (colAttr.getSasFormat() != null && colAttr.getSasFormat().length() > 0) {
          SASFormat sasFormat = SASFormat.getInstance(colAttr.getSasFormat());
          if (sasFormat instanceof SASCharacterFormat) {
            colType = 1;
            colLevel = "Nominal";
          }
          else if (sasFormat instanceof SASDateTimeFormat) {
            colType = 4;
            colLevel = "Interval";
          }
          else if (sasFormat instanceof SASNumericFormat) {
            colType = 3;
            colLevel = "Interval";
          }
        }
        // Input and output lists get separate objects, so a change to an input variable's level
        // does not show up in the output list.
        IBVariableDO inVar = new IBVariableDO(colAttr.getColumnName(), colAttr.getDescription(), colType);
        inVar.setLevel(colLevel);
        IBVariableDO outVar = new IBVariableDO(colAttr.getColumnName(), colAttr.getDescription(), colType);
        outVar.setLevel(colLevel);
        inVars.add(inVar);
        outVars.add(outVar);
      }

      // Both lists are replaced wholesale from the table columns, so earlier selections on the
      // process are discarded. The caller's object is changed in place and also returned.
      process.setInputVariableList(inVars);
      process.setOutputVariableList(outVars);
      processDO = process;
      this.stopTimer("Time refreshing process: ", sid);
    }
    catch (Exception ex) {
      SystemCheck.handleExceptionForEJB(sid, "Error refreshing process, name: " + process.getName(), ex);
      return null;
    }
    return processDO;
  }

  /**
   * Release a event
   * 
   * @param eventId
   *          String ID of the event to be released
   * 
   * @exception ApplicationException
   *              when the asset could not be released.
   */
  public void releaseEvent(SID sid, String eventId) throws ApplicationException {

    try {
      if (getLog(sid).isDebugEnabled()) {
        getLog(sid).debug("Releasing event, ID: " + eventId);
      }
      PersistenceSessionDO psdo = MASessionHelper.getMASession(sid)
          .getPersistenceSessionDO();
      EventPersistenceManager persistor = new EventPersistenceManager(psdo);
      // Release touches persistence only, never RDM.
      persistor.releaseObject(eventId);
    }
    catch (Exception ex) {
      SystemCheck.handleExceptionForEJB(sid, "Error releasing event", ex);
    }
  }

  /**
   * Release a global variable
   * 
   * @param globalVariableId
   *          String ID of the global variable to be released
   * 
   * @exception ApplicationException
   *              when the asset could not be released.
   */
  public void releaseGlobalVariable(SID sid, String globalVariableId) throws ApplicationException {

    try {
      if (getLog(sid).isDebugEnabled()) {
        getLog(sid).debug("Releasing global variable, ID: " + globalVariableId);
      }
      PersistenceSessionDO psdo = MASessionHelper.getMASession(sid)
          .getPersistenceSessionDO();
      IBGlobalVariablePersistenceManager persistor = new IBGlobalVariablePersistenceManager(psdo);
      persistor.releaseObject(globalVariableId);
    }
    catch (Exception ex) {
      SystemCheck.handleExceptionForEJB(sid, "Error releasing global variable", ex);
    }
  }

  /**
   * Release a identifier
   * 
   * @param identifierId
   *          String ID of the identifier to be released
   * 
   * @exception ApplicationException
   *              when the asset could not be released.
   */
  public void releaseIdentifier(SID sid, String identifierId) throws ApplicationException {

    try {
      if (getLog(sid).isDebugEnabled()) {
        getLog(sid).debug("Releasing identifier, ID: " + identifierId);
      }

      PersistenceSessionDO psdo = MASessionHelper.getMASession(sid)
          .getPersistenceSessionDO();
      IdentifierPersistenceManager persistor = new IdentifierPersistenceManager(psdo);
      persistor.releaseObject(identifierId);
    }
    catch (Exception ex) {
      SystemCheck.handleExceptionForEJB(sid, "Error releasing identifier", ex);
    }
  }

  /**
   * Release a process
   * 
   * @param processId
   *          String ID of the process to be released
   * 
   * @exception ApplicationException
   *              when the asset could not be released.
   */
  public void releaseProcess(SID sid, String processId) throws ApplicationException {

    try {
      if (getLog(sid).isDebugEnabled()) {
        getLog(sid).debug("Releasing process, ID: " + processId);
      }
      PersistenceSessionDO psdo = MASessionHelper.getMASession(sid)
          .getPersistenceSessionDO();
      ProcessPersistenceManager persistor = new ProcessPersistenceManager(psdo);
      persistor.releaseObject(processId);
    }
    catch (Exception ex) {
      SystemCheck.handleExceptionForEJB(sid, "Error releasing process", ex);
    }
  }

  /**
   * Save an event to the RDM repository and to persistence.
   * 
   * @param event
   *          EventDataDO the event to be saved
   * @param oldPhysicalName
   *          previous physical name of the event if it has been changed
   * @exception ApplicationException
   *              when the asset cannot be saved
   */
  public void saveEvent(SID sid, EventDataDO event, String oldPhysicalName) throws ApplicationException {
    try {
      // Saving with an old physical name always writes RDM too.
      this.doSaveEvent(sid, event, oldPhysicalName, true);
    }
    catch (Exception ex) {
      SystemCheck.handleExceptionForEJB(sid, "Error saving event, name: " + event.getName(), ex);
    }
  }

  /**
   * Defaults to writing RDM.
   */
  public void saveEvent(SID sid, EventDataDO event) throws ApplicationException {
    this.saveEvent(sid, event, true);
  }

  /*
   * Saves the event to persistence, and to the RDM repository only when checkPersistState is set.
   */
  public void saveEvent(SID sid, EventDataDO event, boolean checkPersistState) throws ApplicationException {
    try {
      this.doSaveEvent(sid, event, null, checkPersistState);
    }
    catch (Exception ex) {
      SystemCheck.handleExceptionForEJB(sid, "Error saving event, name: " + event.getName(), ex);
    }
  }

  private void doSaveEvent(SID sid, EventDataDO event, String oldPhysicalName, boolean checkPersistState)
      throws ApplicationException {
    // The null check must stay ahead of recordModification, which dereferences the asset.
    if (event == null) {
      throw new ApplicationException("Tried to save null event.");
    }
    // record the modification with an unknown user
    this.recordModification(sid, event);

    // Validity is checked after the modification stamp, so an invalid event is still stamped in
    // memory when the exception is thrown.
    if (!event.isValid()) throw new ApplicationException("Event, ID: " + event.getId() + ", name: " + event.getName()
        + " cannot be saved because it is not valid.");

    if (getLog(sid).isDebugEnabled()) {
      getLog(sid).debug("Saving event, ID: " + event.getId() + ", name: " + event.getName());
      this.startTimer();
    }

    // RDM is written first so that a persistence failure can remove the RDM entry again.
    if (checkPersistState == true) {
      // save the event to the RDM persistent repository
      this.saveRTDMEvent(sid, event, oldPhysicalName);
    }

    try {
      // save the event in the persistence repository
      PersistenceSessionDO psdo = MASessionHelper.getMASession(sid)
          .getPersistenceSessionDO();
      EventPersistenceManager persistor = new EventPersistenceManager(psdo);
      persistor.saveObject(event);
    }
    catch (ApplicationException ex) {
      // Only ApplicationException triggers cleanup, by event.getPhysicalName(). After a rename, the
      // entry already removed under oldPhysicalName is not recreated.
      if (checkPersistState == true) {
        // problem saving event to persistence, delete from RDM repository
        if (getLog(sid).isDebugEnabled()) {
          getLog(sid).debug("Performing cleanup for event ID: " + event.getId());
        }
        this.deleteRTDMEvent(sid, event.getPhysicalName());
      }
      throw ex;
    }

    this.stopTimer("Event, ID: " + event.getId() + ", name: " + event.getName() + " saved in ", sid);
  }

  public void saveRTDMEvent(SID sid, EventDataDO event, String oldPhysicalName) throws ApplicationException {
    // save the event to the RDM persistent repository
    RDMDesignTime dt = RDMDesignTimeFactory.getInstance(this.getDesignServerConnectionString(sid));

    // deleteRTDMEvent does not catch, so a failed delete of the old name aborts the save before
    // the new name is written.
    if (oldPhysicalName != null) {
      // Event physical name has changed, delete it from RDM repository
      this.deleteRTDMEvent(sid, oldPhysicalName);
    }

    dt.saveEvent(sid, event);
  }

  /**
   * Save a global variable to the RDM repository and to persistence.
   * 
   * @param globalVariable
   *          IBGlobalVariableDO the global variable to be saved
   * @exception ApplicationException
   *              when the asset cannot be saved
   */
  public void saveGlobalVariable(SID sid, IBGlobalVariableDO globalVariable) throws ApplicationException {
    // Defaults to writing RDM.
    this.saveGlobalVariable(sid, globalVariable,true);
  }

  public void saveGlobalVariable(SID sid, IBGlobalVariableDO globalVariable, boolean checkPersistState) throws ApplicationException {
    try {
      this.doSaveGlobalVariable(sid, globalVariable, checkPersistState);
    }
    catch (Exception ex) {
      SystemCheck.handleExceptionForEJB(sid, "Error saving global variable, name: " + globalVariable.getName(), ex);
    }
  }

  private void doSaveGlobalVariable(SID sid, IBGlobalVariableDO globalVariable, boolean checkPersistState) throws ApplicationException {
    if (globalVariable == null) {
      throw new ApplicationException("Tried to save null global variable.");
    }
    // record the modification with an unknown user
    this.recordModification(sid, globalVariable);

    if (!globalVariable.isValid())
      throw new ApplicationException("Global Variable, ID: " + globalVariable.getId() + ", name: "
          + globalVariable.getName() + " cannot be saved because it is not valid.");

    if (getLog(sid).isDebugEnabled()) {
      getLog(sid).debug("Saving global variable, ID: " + globalVariable.getId() + ", name: " + globalVariable.getName());
      this.startTimer();
    }
    
    RDMDesignTime dt = null;
    if (checkPersistState == true) {
      // save the global variable to the RDM persistent repository
      dt = RDMDesignTimeFactory.getInstance(this.getDesignServerConnectionString(sid));
      dt.saveGlobalVariable(sid, globalVariable);
    }

    try {
      PersistenceSessionDO psdo = MASessionHelper.getMASession(sid)
          .getPersistenceSessionDO();
      IBGlobalVariablePersistenceManager persistor = new IBGlobalVariablePersistenceManager(psdo);
      persistor.saveObject(globalVariable);
    }
    catch (ApplicationException ex) {
      // dt is set only when the RDM save was attempted, so cleanup never runs for a
      // persistence-only save. The cleanup deletes by getPhysicalName().
      if ((checkPersistState == true) && (dt != null)) {
        // problem saving global variable to persistence, delete from RDM repository
        if (getLog(sid).isDebugEnabled()) {
          getLog(sid).debug("Performing cleanup for global variable ID: " + globalVariable.getId());
        }
        dt.deleteGlobalVariable(sid, globalVariable.getPhysicalName());
      }
      throw ex;
    }

    this.stopTimer("Global variable, ID: " + globalVariable.getId() + ", name: " + globalVariable.getName()
        + " saved in ", sid);
  }

  /**
   * Save an identifier to persistence.
   * 
   * @param identifier
   *          IdentifierDO the identifier to be saved
   * @exception ApplicationException
   *              when the asset cannot be saved
   */
  public void saveIdentifier(SID sid, IdentifierDO identifier) throws ApplicationException {

    try {
      this.doSaveIdentifier(sid, identifier);
    }
    catch (Exception ex) {
      SystemCheck.handleExceptionForEJB(sid, "Error saving identifier, name: " + identifier.getName(), ex);
    }
  }

  private void doSaveIdentifier(SID sid, IdentifierDO identifier) throws ApplicationException {
    if (identifier == null) {
      throw new ApplicationException("Tried to save null identifier.");
    }
    // record the modification with an unknown user
    this.recordModification(sid, identifier);

    if (!identifier.isValid()) throw new ApplicationException("Identifier, ID: " + identifier.getId() + ", name: "
        + identifier.getName() + " cannot be saved because it is not valid.");

    if (getLog(sid).isDebugEnabled()) {
      if (getLog(sid).isDebugEnabled()) {
        getLog(sid).debug("Saving identifier, ID: " + identifier.getId() + ", name: " + identifier.getName());
      }
      this.startTimer();
    }

    // save the identifier in the persistence repository
    PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
    IdentifierPersistenceManager persistor = new IdentifierPersistenceManager(psdo);
    // Identifiers are saved only to persistence, with no RDM write or cleanup.
    persistor.saveObject(identifier);
    this.stopTimer("Identifier, ID: " + identifier.getId() + ", name: " + identifier.getName() + " saved in ", sid);
  }

  /**
   * Save a process to the RDM repository and to persistence.
   * 
   * @param process
   *          ProcessDO the process to be saved
   * @exception ApplicationException
   *              when the asset cannot be saved
   */
  public void saveProcess(SID sid, ProcessDO process) throws ApplicationException {
    // Defaults to writing RDM.
    this.saveProcess(sid, process, true);
  }
  
  public void saveProcess(SID sid, ProcessDO process, boolean checkPersistState) throws ApplicationException {
    try {
      doSaveProcess(sid, process, null, null, checkPersistState);
    }
    catch (Exception ex) {
      SystemCheck.handleExceptionForEJB(sid, "Error saving process, name: " + process.getName(), ex);
    }
  }

  /**
   * Save a process to the RDM repository and to persistence.
   * 
   * @param process
   *          ProcessDO the process to be saved
   * @param oldPhysicalName
   *          previous physical name of the process if it has been changed
   * @param folderIdList
   *          IDs of the business context folders that the process had been disassociated from
   * 
   * @exception ApplicationException
   *              when the asset cannot be saved
   */
  public void saveProcess(SID sid, ProcessDO process, String oldPhysicalName, List folderIdList)
      throws ApplicationException {
    try {
      doSaveProcess(sid, process, oldPhysicalName, folderIdList, true);
    }
    catch (Exception ex) {
      SystemCheck.handleExceptionForEJB(sid, "Error saving process, name: " + process.getName(), ex);
    }
  }

  /**
   * Save a process to the RDM repository and to persistence.
   * 
   * @param newProcess
   *          ProcessDO the process to be saved
   * @param folderIds
   *          list of Strings (IDs of the business context folders) for the business context folders that the process
   *          had been disassociated from
   */
  private void doSaveProcess(SID sid, ProcessDO newProcess, String oldPhysicalName, List folderIds,
      boolean checkPersistState) throws ApplicationException {

    if (newProcess == null) {
      throw new ApplicationException("Tried to save null process.");
    }
    // record the modification with an unknown user
    this.recordModification(sid, newProcess);

    if (!newProcess.isValid()) throw new ApplicationException("Process, ID: " + newProcess.getId() + ", name: "
        + newProcess.getName() + " cannot be saved because it is not valid.");

    if (getLog(sid).isDebugEnabled()) {
      getLog(sid).debug("Saving process, ID: " + newProcess.getId() + ", name: " + newProcess.getName());
      this.startTimer();
    }

    // for process types other than 0, 1 and 6 the activity method name is set to the activity name
    if ((newProcess.getProcessType() != 6) && 
        (newProcess.getProcessType() != 1) &&
        (newProcess.getProcessType() != 0) &&
        (!newProcess.getPhysicalActivityMethodName().equals(newProcess.getPhysicalActivityName()))) {
      newProcess.setPhysicalActivityMethodName(newProcess.getPhysicalActivityName());
    }
    
    // process type 0 always uses the execute method
    if (newProcess.getProcessType() == 0) {
      newProcess.setPhysicalActivityMethodName(METHOD_NAME_EXECUTE);
    }
    
    RDMDesignTime dt = null;
    
    // The RDM copy is written before the persistence save, so that a persistence failure can
    // remove it again. Only types 0 and 6 with checkPersistState set ever reach RDM, and
    // deleteProcess and the cleanup below use the same test.
    if ((checkPersistState == true) && 
        ((newProcess.getProcessType() == 0) ||
            (newProcess.getProcessType() == 6))) {
      // For process types 0 and 6, first save it to the RDM persistent repository
      dt = RDMDesignTimeFactory.getInstance(this.getDesignServerConnectionString(sid));
      // The old RDM entry is removed before the new one is saved. deleteRTDMProcess swallows its
      // own failures, so a failed delete under the old name does not stop this save.
      if (oldPhysicalName != null) {
        // Process physical name has changed, delete it from RDM repository
        this.deleteRTDMProcess(sid, oldPhysicalName);
      }
      dt.saveProcess(sid, newProcess);
    }  

    // Temp processes never go to persistence, and their timer is never stopped. At most their RDM
    // copy is written above.
    if (newProcess.isTempProcess() == false) {
      try {
        // save the process in the persistence repository
        IBProcessManager.getInstance().saveProcess(sid, newProcess, folderIds);
      }
      catch (UserException ue) {
        // user errors are passed on without RDM cleanup
        throw ue;
      }
      catch (ApplicationException ex) {
        // problem saving process to persistence, delete from RDM repository
        if ((checkPersistState == true) && 
           ((newProcess.getProcessType() == 0) ||
            (newProcess.getProcessType() == 6))) {
          if (getLog(sid).isDebugEnabled()) {
            getLog(sid).debug("Performing cleanup for process ID: " + newProcess.getId());
          }
          // dt is non-null only when the RDM save above was reached in this call. The cleanup
          // deletes by the physical name, as the delete of the old entry above does.
          if (dt != null) this.deleteRTDMProcess(sid, newProcess.getPhysicalName());
        }
        throw ex;
      }
    }

    if (newProcess.isTempProcess() == false) {
      this.stopTimer("process, ID: " + newProcess.getId() + ", name: " + newProcess.getName() + " saved in ", sid);
    }
  }

  /**
   * Save a web service resource to the rdm server.
   * 
   * @param resource
   *          the resource to save
   */
  public void saveWebServiceResource(SID sid, WebServiceResourceDO resource) throws ApplicationException {
    try {
      doSaveWebServiceResource(sid, resource);
    }
    catch (Exception ex) {
      SystemCheck.handleExceptionForEJB(sid, "Error saving web service resource, name: " + resource.getName(), ex);
    }
  }

  private void doSaveWebServiceResource(SID sid, WebServiceResourceDO resource) throws ApplicationException {

    // A null resource reaches the throw at the bottom. Resources are saved only to RDM, never to
    // persistence.
    if (resource != null) {
      if (getLog(sid).isDebugEnabled()) {
        getLog(sid).debug("Saving web service resource, ID: " + resource.getId() + ", name: " + resource.getName());
      }
      // The session user is used with an "unknown" fallback, instead of recordModification.
      String whoModified;
      try {
        whoModified = MASessionHelper.getMAUser(sid).getUserName();
      }
      catch (ApplicationException ae) {
        whoModified = "unknown";
      }
      // record who modified the resource
      resource.recordModification(whoModified);

      if (!resource.isValid()) throw new ApplicationException("Resource, ID: " + resource.getId() + ", name: "
          + resource.getName() + " cannot be saved because it is not valid.");

      if (getLog(sid).isDebugEnabled()) {
        this.startTimer();
      }
      // save the resource to RDM
      RDMDesignTime dt = RDMDesignTimeFactory.getInstance(this.getDesignServerConnectionString(sid));
      dt.saveWebServiceResource(sid, resource);
      this.stopTimer("Resource, ID: " + resource.getId() + ", name: " + resource.getName() + " saved in ", sid);
    }
    else {
      throw new ApplicationException("Tried to save null resource.");
    }
  }

  /**
   * Validate the configured event with RDM. Returns a problem report that indicates validation success or a list of
   * problems.
   * 
   * @param event
   *          EventDataDO the event to be validated
   * @return a report that contains the validation results
   * @exception ApplicationException
   *              when a system error occurs trying to validate the asset
   */
  public ProblemReport validateEvent(SID sid, EventDataDO event) throws ApplicationException {
    ProblemReport problemReport = null;
    try {
      RDMDesignTime dt = RDMDesignTimeFactory.getInstance(this.getDesignServerConnectionString(sid));
      // The report stays null if validation fails and the failure is handled without throwing.
      problemReport = dt.validate(sid, event);
    }
    catch (Exception ex) {
      SystemCheck.handleExceptionForEJB(sid, "Error validating event, name: " + event.getName(), ex);
    }
    return problemReport;
  }

  /**
   * Validate the configured global variable with RDM. Returns a problem report that indicates validation success or a
   * list of problems.
   * 
   * @param globalVariable
   *          IBGlobalVariableDO the global variable to be validated
   * @return a report that contains the validation results
   * @exception ApplicationException
   *              when a system error occurs trying to validate the asset
   */
  public ProblemReport validateGlobalVariable(SID sid, IBGlobalVariableDO globalVariable) throws ApplicationException {
    ProblemReport problemReport = null;
    try {
      RDMDesignTime dt = RDMDesignTimeFactory.getInstance(this.getDesignServerConnectionString(sid));
      problemReport = dt.validate(sid, globalVariable);
    }
    catch (Exception ex) {
      SystemCheck.handleExceptionForEJB(sid, "Error validating global variable, name: " + globalVariable.getName(), ex);
    }
    return problemReport;
  }

  /**
   * Not implemented; always returns null.
   * 
   * @param identifier
   *          IdentifierDO the identifier to be validated
   */
  public ProblemReport validateIdentifier(SID sid, IdentifierDO identifier) throws RemoteException,
      ApplicationException {
    return null;
  }

  /**
   * Validate the configured process with RDM. Returns a problem report that indicates validation success or a list of
   * problems.
   * 
   * @param process
   *          ProcessDO the process to be validated
   * @return a report that contains the validation results
   * @exception ApplicationException
   *              when a system error occurs trying to validate the asset
   */
  public ProblemReport validateProcess(SID sid, ProcessDO process) throws RemoteException, ApplicationException {
    ProblemReport problemReport = null;
    try {
      RDMDesignTime dt = RDMDesignTimeFactory.getInstance(this.getDesignServerConnectionString(sid));
      problemReport = dt.validate(sid, process);
    }
    catch (Exception ex) {
      SystemCheck.handleExceptionForEJB(sid, "Error validating process, name: " + process.getName(), ex);
    }
    return problemReport;
  }

  /**
   * Not implemented; always returns null.
   * 
   * @param resource
   *          the resource to validate
   */
  public ProblemReport validateWebServiceResource(SID sid, WebServiceResourceDO resource) throws RemoteException,
      ApplicationException {
    return null;
  }

  /**
   * Start a stop watch for this object
   */
  private StopWatch startTimer() {
    // A fresh watch per call, so an earlier reading cannot carry over.
    this.watch = new StopWatch();
    this.watch.reset();
    this.watch.start();
    return this.watch;
  }

  /**
   * Stop a stop watch for this object and log it
   */
  protected void stopTimer(String message, SID sid) throws ApplicationException {
    // Stopping only under debug mirrors the guard around every startTimer call.
    if (getLog(sid).isDebugEnabled()) {
      this.watch.stop();
      getLog(sid).debug(message + this.watch.toString());
    }
  }

  /**
   * Take a split timer reading for some event that occured durring the life of this object
   */
  protected void splitTimer(String message, SID sid) throws ApplicationException {
    // Unlike stopTimer, this does not check debug. Callers must guard it so that the watch has
    // been started.
    this.watch.split();
    getLog(sid).debug(message + this.watch.splitToString());
  }

  /**
   * Get the RDM design server connection string from the MA config interface.
   */
  private String getDesignServerConnectionString(SID sid) throws ApplicationException {
    // Each call reads the connection string from the config afresh. A RemoteException is rethrown
    // as ApplicationException without its cause, while an ApplicationException from the session
    // user lookup passes through unchanged.
    try {
      MAConfigInterface config = MAConfigFactory.getInstance().getBusinessInterfaceImpl(MASessionHelper.getMAUser(sid));
      return config.getDesignServerConnectionString();
    }
    catch (RemoteException re) {
      getLog(sid).error("Error getting RDM design server");
      throw new ApplicationException("Error getting RDM design server connection string");
    }
  }

  /**
   * Compare a CI asset with its RDM counterpart and return the persist state.
   */
  private String checkPersistState(InboundDO ciAsset, InboundDO rdmAsset) {

    // The result is one of three literals: OK, Deleted when RDM has no counterpart, or Changed.
    // The == tests below hold only because state is never assigned anything but these literals.
    String state = "persistStateOK";
    if (rdmAsset == null) {
      // event or global variable has been deleted from RDM
      state = "persistStateDeleted";
    }
    else {
      // A physical name mismatch is checked first. The event checks below run only while the state
      // is still OK.
      if (!ciAsset.getPhysicalName().equals(rdmAsset.getPhysicalName())) {
        // physical name has changed
        state = "persistStateChanged";
      }
      
      // Both sides must be events. Mixed types skip the variable and timeout checks.
      if ((ciAsset instanceof EventDataDO) && (rdmAsset instanceof EventDataDO)) {
        EventDataDO ciEventDO = (EventDataDO) ciAsset;
        EventDataDO rdmEventDO = (EventDataDO) rdmAsset;
        if (state == "persistStateOK") {
          List ciVars = ciEventDO.getRequestVars();
          List rdmVars = rdmEventDO.getRequestVars();
          if (VariableFilter.compareVars(ciVars, rdmVars) == false) {
            // request variable list has changed in RDM
            state = "persistStateChanged";
          }
        }
        if (state == "persistStateOK") {
          List ciVars = ciEventDO.getReplyVars();
          List rdmVars = rdmEventDO.getReplyVars();
          if (VariableFilter.compareVars(ciVars, rdmVars) == false) {
            // reply variable list has changed in RDM
            state = "persistStateChanged";
          }
        }
        if (state == "persistStateOK") {
          if (ciEventDO.isTimeoutEnabled() != rdmEventDO.isTimeoutEnabled() || ciEventDO.getDefaultTimeout() != rdmEventDO.getDefaultTimeout()) {
            // timeout values have changed in RDM
            state = "persistStateChanged";
          }
        }
      }
      
      if ((ciAsset instanceof IBGlobalVariableDO) && (rdmAsset instanceof IBGlobalVariableDO)) {
        IBVariableValueDO ciIBVariableValueDO = ((IBGlobalVariableDO) ciAsset).getValue();
        IBVariableValueDO rdmIBVariableValueDO = ((IBGlobalVariableDO) rdmAsset).getValue();
        // A value is compared only when both sides have one. A null on either side never counts as
        // a change.
        if ((ciIBVariableValueDO.getValue() != null) && (rdmIBVariableValueDO.getValue() != null)) {
          if (ciIBVariableValueDO.getValue().equals(rdmIBVariableValueDO.getValue()) == false) {
            // global variable value has changed in RDM
            state = "persistStateChanged";
          }
        }
      }
    }
    
    return state;
  }

  /**
   * The log is created once, with the sid of the first caller, and reused for every later sid.
   */
  protected Log getLog(SID sid) throws ApplicationException {
    if (this._log == null) {
      LoggingService ls = LoggingService.getInstance();
      String className = this.getClass().getName();
      this._log = ls.getLog(sid, className);
    }
    return this._log;
  }

  /**
   * Record the modification of the asset with an unknown user
   */
  private void recordModification(SID sid, InboundDO inboundDO) {
    // Saves always stamp "unknown". Only the create methods and doSaveWebServiceResource look up
    // the session user.
    String whoModified;
    whoModified = "unknown";
    inboundDO.recordModification(whoModified);
  }

  public void clearProcessCache() throws ApplicationException {
    IBProcessManager.getInstance().clearCache();
  }

  /**
   * Get the list of global variables from the RDM Design Server.
   * 
   * @return a list of global variables
   */
  public List getGlobalVariablesFromRDM(SID sid) throws ApplicationException {
    List rdmGlobalVariables = null;
    
    try {
      if (getLog(sid).isDebugEnabled()) {
        this.startTimer();
      }
      // get the RDM interface implementation
      RDMDesignTime dt = RDMDesignTimeFactory.getInstance(this.getDesignServerConnectionString(sid));
      // get list of global variables from RDM Design Server
      rdmGlobalVariables = dt.getGlobalVariableList(sid);
      this.stopTimer("Time getting global variables from RDM Design Server: ", sid);
    }
    catch (Exception ex) {
      SystemCheck.handleExceptionForEJB(sid, "Error getting global variables from RDM Design Server.", ex);
      return null;
    }
    
    return rdmGlobalVariables;
  }

  /**
   * The process will be permanently removed from the RDM Design Server repository.
   * 
   * @param processName
   *          Process name
   * @exception ApplicationException
   *              - failures of the delete are only logged
   */
  public void deleteRTDMProcess(SID sid, String processName) throws ApplicationException {
    // Every failure is swallowed and logged only when debug is on, so callers never learn whether
    // the RDM delete happened.
    try {
      // Delete the process from RDM repository
      RDMDesignTime dt = RDMDesignTimeFactory.getInstance(this.getDesignServerConnectionString(sid));
      dt.deleteProcess(sid, processName);
    }
    catch (Exception e) {
      // failures are only logged
      if (getLog(sid).isDebugEnabled()) getLog(sid).debug("Error deleting activity from RTDM repository: " + processName);
    }
  }
}
