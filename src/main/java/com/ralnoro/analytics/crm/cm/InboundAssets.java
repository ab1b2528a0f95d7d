package com.ralnoro.analytics.crm.cm;

import com.ralnoro.analytics.crm.attachment.AttachmentDelegate;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.bctx.ejb.BusinessContextBean;
import com.ralnoro.analytics.crm.brm.BRMUtil;
import com.ralnoro.analytics.crm.brm.model.DecisionRuleFlow;
import com.ralnoro.analytics.crm.brm.model.DecisionRuleFlowConcise;
import com.ralnoro.analytics.crm.brm.service.BRMServiceFactory;
import com.ralnoro.analytics.crm.client.ResourceHelper;
import com.ralnoro.analytics.crm.client.UUID;
import com.ralnoro.analytics.crm.cm.client.DefinitionDO;
import com.ralnoro.analytics.crm.cm.client.ExternalListRefDO;
import com.ralnoro.analytics.crm.cm.client.ImportDataGridIdentifierInfoResultsDO;
import com.ralnoro.analytics.crm.cm.client.ImportVariableResultsDO;
import com.ralnoro.analytics.crm.cm.client.InboundAssetsInterface;
import com.ralnoro.analytics.crm.cm.client.SelfLearnerDataItemInfoDO;
import com.ralnoro.analytics.crm.custdata.client.TableDataDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.FlowUtility;
import com.ralnoro.analytics.crm.flow.ejb.FlowContext;
import com.ralnoro.analytics.crm.flow.inbound.ObsidianHelper;
import com.ralnoro.analytics.crm.flow.inbound.assets.DecisionServicesAsset;
import com.ralnoro.analytics.crm.flow.inbound.assets.activity.DSActiveSessionVariablesActivity;
import com.ralnoro.analytics.crm.flow.inbound.assets.resource.DSActiveSessionVariablesResource;
import com.ralnoro.analytics.crm.flow.inbound.client.BRMInfoDO;
import com.ralnoro.analytics.crm.flow.inbound.client.EventConciseDO;
import com.ralnoro.analytics.crm.flow.inbound.client.EventDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.HTTPConnectionResourceDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBGlobalVariableConciseInfoDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBGlobalVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableValueDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IdentifierDO;
import com.ralnoro.analytics.crm.flow.inbound.client.InboundDO;
import com.ralnoro.analytics.crm.flow.inbound.client.MethodInfoDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessConciseDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ResourceDO;
import com.ralnoro.analytics.crm.flow.inbound.client.SelfLearnerDefinitionDO;
import com.ralnoro.analytics.crm.flow.inbound.client.WebServiceResourceDO;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.ma.IBProcessManager;
import com.ralnoro.analytics.crm.ma.VariableFilter;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.client.MAConfigFactory;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigBean;
import com.ralnoro.analytics.crm.modelmgr.MMUtil;
import com.ralnoro.analytics.crm.modelmgr.model.MMModel;
import com.ralnoro.analytics.crm.modelmgr.model.MMProjectConcise;
import com.ralnoro.analytics.crm.modelmgr.service.MMServiceFactory;
import com.ralnoro.analytics.crm.persistence.client.MigrationResult;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistence.client.RetrievalResult;
import com.ralnoro.analytics.crm.persistence.metadata.MAOMRQueries;
import com.ralnoro.analytics.crm.persistence.metadata.OMRFolderUtil;
import com.ralnoro.analytics.crm.persistence.metadata.MASmartObjectIOInterface;
import com.ralnoro.analytics.crm.persistencemanagers.EventPersistenceManager;
import com.ralnoro.analytics.crm.persistencemanagers.IBGlobalVariablePersistenceManager;
import com.ralnoro.analytics.crm.persistencemanagers.NewIdentifierPersistenceManager;
import com.ralnoro.analytics.crm.persistencemanagers.ProcessPersistenceManager;
import com.ralnoro.analytics.crm.rdm.RDMDesignTime;
import com.ralnoro.analytics.crm.rdm.RDMDesignTimeFactory;
import com.ralnoro.analytics.crm.rdm.RDMDesignTimeHelper;
import com.ralnoro.analytics.crm.relationship.CIRelationshipHelper;
import com.ralnoro.analytics.crm.relationship.client.CIRelatableObjectID;
import com.ralnoro.analytics.crm.schedule.ScheduleHelper;
import com.ralnoro.analytics.crm.schedule.Scheduler;
import com.ralnoro.analytics.crm.schedule.client.ScheduleDO;
import com.ralnoro.analytics.crm.schedule.ejb.SchedulerBean;
import com.ralnoro.analytics.crm.security.ContextHelper;
import com.ralnoro.analytics.crm.security.ContextHelpers;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.security.ejb.MASessionInterface;
import com.ralnoro.analytics.crm.security.ejb.RemoteSessionHelper;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.util.DefaultNamesHelper;
import com.ralnoro.analytics.crm.util.StopWatch;
import com.ralnoro.analytics.crm.util.SystemCheck;
import com.ralnoro.analytics.crm.util.TreatmentSelfLearningUtil;
import com.ralnoro.analytics.crm.variables.VarHelper;
import com.ralnoro.ci.services.common.persistence.repository.OmrUtil;
import com.ralnoro.ci.services.staging.persistence.PersistenceManager;
import com.ralnoro.framework.commons.holders.LocaleHolder;
import com.ralnoro.rtdm.designserver.DesignServer;
import com.ralnoro.rtdm.designserver.DesignServerException;
import com.ralnoro.analytics.ph.common.jaxb.ActivityDefinition;
import com.ralnoro.analytics.ph.common.jaxb.ManagedObjectType;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.ColumnAttributes;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.svcs.attachments.client.Attachment;
import com.ralnoro.text.SASCharacterFormat;
import com.ralnoro.text.SASDateTimeFormat;
import com.ralnoro.text.SASFormat;
import com.ralnoro.text.SASNumericFormat;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Service facade for inbound events, global variables, identifiers and processes. Work is split
 * between the design server (RDMDesignTime) and the persistence layer. Each instance keeps one
 * lazily created log and one shared stopwatch, so debug timings from concurrent calls on the same
 * instance can mix.
 */
public class InboundAssets implements InboundAssetsInterface {
	private StopWatch watch = null;
	private Log _log = null;
	public static final String METHOD_NAME_EXECUTE = "execute";
	/**
	 * Same value as METHOD_NAME_EXECUTE; doSaveProcess uses this one for rule flows (type 7).
	 */
	public static final String BRM_METHOD_NAME_EXECUTE = "execute";
	public static final String SELF_LEARNER_METHOD_NAME_GETSCORE = "getScore";

	/**
	 * Create new event object.
	 */
	public EventDataDO createEvent(SID sid) throws ApplicationException {
		try {
			EventDataDO event = new EventDataDO(new UUID().getUUID(), null);
			event.setName(DefaultNamesHelper.getDefaultDefinitionName(sid, event));
			try {
				// A failed user lookup does not stop creation; who-modified falls back to
				// "unknown".
				event.setWhoModified(MASessionHelper.getMAUser(sid).getDisplayableUserName());
			} catch (ApplicationException e) {
				event.setWhoModified("unknown");
			}
			event.setDateModified(new Date());
			return event;
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error creating event.", e);
			return null;
		}
	}

	/**
	 * Create new global variable object.
	 * 
	 */
	public IBGlobalVariableDO createGlobalVariable(SID sid) throws ApplicationException {
		try {
			IBGlobalVariableDO globalVariable = new IBGlobalVariableDO(new UUID().getUUID());
			globalVariable.setName(DefaultNamesHelper.getDefaultDefinitionName(sid, globalVariable));
			try {
				globalVariable.setWhoModified(MASessionHelper.getMAUser(sid).getDisplayableUserName());
			} catch (ApplicationException e) {
				globalVariable.setWhoModified("unknown");
			}
			globalVariable.setDateModified(new Date());
			return globalVariable;
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error creating global variable", e);
			return null;
		}
	}

	/**
	 * Create new identifier object.
	 */
	public IdentifierDO createIdentifier(SID sid) throws ApplicationException {
		try {
			IdentifierDO identifier = new IdentifierDO();
			identifier.setName(DefaultNamesHelper.getDefaultDefinitionName(sid, identifier));
			try {
				identifier.setWhoModified(MASessionHelper.getMAUser(sid).getDisplayableUserName());
			} catch (ApplicationException e) {
				identifier.setWhoModified("unknown");
			}
			identifier.setDateModified(new Date());
			return identifier;
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error creating identifier", e);
			return null;
		}
	}

	/**
	 * Create a process from the specified activity method, or a new process with the specified physical activity name and physical name
	 * if the activity method is not found.
	 */
	public ProcessDO createProcess(SID sid, String physicalActivityName, String physicalName, int processType) throws ApplicationException {
		try {
			if (getLog(sid).isDebugEnabled()) {
				startTimer();
			}
			ProcessDO process = null;
			RDMDesignTime dt = RDMDesignTimeFactory.getInstance();
			process = dt.getActivityMethod(sid, physicalActivityName, physicalName, processType);
			if (process == null) {
				process = createProcess(sid);
				process.setName(physicalActivityName);
				process.setPhysicalActivityName(physicalActivityName);
				process.setPhysicalName(physicalName);
				process.setProcessType(processType);
			}
			stopTimer("Time creating new process: ", sid);
			return process;
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error creating process, physical activity name: " + physicalActivityName + ", physical name: " + physicalName, e);
			return null;
		}
	}

	public ProcessDO createProcessFromActivityMethod(SID sid, String activityName, String methodName, int processType) throws ApplicationException {
		try {
			if (getLog(sid).isDebugEnabled()) {
				startTimer();
			}
			ProcessDO process = null;
			RDMDesignTime dt = RDMDesignTimeFactory.getInstance();
			process = dt.getActivityMethod(sid, activityName, methodName, processType);
			stopTimer("Time creating new process: ", sid);
			return process;
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error creating process from activity method, activity name: " + activityName + ", method name: " + methodName, e);
			return null;
		}
	}

	/**
	 * Create new process object.
	 */
	public ProcessDO createProcess(SID sid) throws ApplicationException {
		ProcessDO process = new ProcessDO(new UUID().getUUID(), null, null, null, null);
		process.setName(DefaultNamesHelper.getDefaultDefinitionName(sid, process));
		try {
			process.setWhoModified(MASessionHelper.getMAUser(sid).getDisplayableUserName());
		} catch (ApplicationException e) {
			process.setWhoModified("unknown");
		}
		process.setDateModified(new Date());
		return process;
	}

	/**
	 * Create new web service resource object.
	 */
	public WebServiceResourceDO createWebServiceResource(SID sid) throws ApplicationException {
		return new WebServiceResourceDO(new UUID().getUUID());
	}

	/**
	 * Delete the event from the persistence layer.
	 * 
	 */
	public void deleteEventFromCIPersistence(SID sid, String id) throws ApplicationException {
		try {
			if (getLog(sid).isDebugEnabled()) {
				getLog(sid).debug("Deleting event, ID: " + id);
				startTimer();
			}

			PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
			EventPersistenceManager persistor = new EventPersistenceManager(psdo);
			// Do a quick load of the complete object - this will tell us if this is
			// a pre-migrated definition or a migrated definition
			EventDataDO ciEventDO = (EventDataDO) persistor.loadObjectByID(id, true);
			if (ciEventDO == null) {
				ciEventDO = (EventDataDO) persistor.loadPreMigratedDefinitionByID(id, true);
				// A definition missing from both stores is only logged, and the call still
				// completes.
				if (ciEventDO == null) {
					getLog(sid).warn("Unable to find event with ID: " + id);
				} else {
					persistor.deletePreMigratedDefinitionByID(id);
				}
			} else {
				persistor.deleteObject(id);
			}
			stopTimer("Event, ID: " + id + " deleted in ", sid);
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error deleting event.", e);
		}
	}

	/**
	 * Delete the event from the design server.
	 * 
	 */
	@Override
	public void deleteEvent(SID sid, String physicalName) throws ApplicationException {
		try {
			if (getLog(sid).isDebugEnabled()) {
				getLog(sid).debug("Deleting event, name: " + physicalName);
				startTimer();
			}
			RDMDesignTime dt = RDMDesignTimeFactory.getInstance();
			dt.deleteEvent(sid, physicalName);
			stopTimer("Event, name: " + physicalName + " deleted in ", sid);
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error deleting event, name: " + physicalName, e);
		}
	}

	/**
	 * Delete the global variable from the persistence layer.
	 * 
	 */
	public void deleteGlobalVariableFromCIPersistence(SID sid, String id) throws ApplicationException {
		try {
			if (getLog(sid).isDebugEnabled()) {
				getLog(sid).debug("Deleting global variable, ID: " + id);
				startTimer();
			}

			PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
			IBGlobalVariablePersistenceManager persistor = new IBGlobalVariablePersistenceManager(psdo);
			// Do a quick load of the complete object - this will tell us if this is
			// a pre-migrated definition or a migrated definition
			IBGlobalVariableDO ibGlobalVariable = (IBGlobalVariableDO) persistor.loadObjectByID(id, true);
			if (ibGlobalVariable == null) {
				ibGlobalVariable = (IBGlobalVariableDO) persistor.loadPreMigratedDefinitionByID(id, true);
				// A definition missing from both stores is only logged, and the call still
				// completes.
				if (ibGlobalVariable == null) {
					getLog(sid).warn("Unable to find global variable with ID: " + id);
				} else {
					persistor.deletePreMigratedDefinitionByID(id);
				}
			} else {
				persistor.deleteObject(id);
			}
			stopTimer("Global variable, ID: " + id + " deleted in ", sid);
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error deleting global variable, ID: " + id, e);
		}
	}

	/**
	 * Delete the global variable from the design server.
	 * 
	 */
	public void deleteGlobalVariable(SID sid, String physicalName) throws ApplicationException {
		try {
			if (getLog(sid).isDebugEnabled()) {
				getLog(sid).debug("Deleting global variable, name: " + physicalName);
				startTimer();
			}
			RDMDesignTime dt = RDMDesignTimeFactory.getInstance();
			dt.deleteGlobalVariable(sid, physicalName);
			stopTimer("Global variable, name: " + physicalName + " deleted in ", sid);
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error deleting global variable, name: " + physicalName, e);
		}
	}

	/**
	 * Delete the identifier from the persistence layer.
	 * 
	 * 
	 * @param sid
	 *            The SID for this request.
	 * @param id
	 *            The ID of the identifier that is to be deleted.
	 */
	public void deleteIdentifier(SID sid, String id) throws ApplicationException {
		try {
			if (getLog(sid).isDebugEnabled()) {
				getLog(sid).debug("Deleting identifier, ID: " + id);
				startTimer();
			}
			PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
			NewIdentifierPersistenceManager persistor = new NewIdentifierPersistenceManager(psdo);
			// The value is passed as the identifier's name.
			persistor.deleteDataObjectByName(id);
			stopTimer("Identifier, ID: " + id + " deleted in ", sid);
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error deleting identifier.", e);
		}
	}

	/**
	 * Delete the process and the underlying RTDM activity that was created to support to the RDM process type
	 */
	public void deleteProcess(SID sid, String id, String physicalName, int processType, boolean tempProcess) throws ApplicationException {
		try {
			if (getLog(sid).isDebugEnabled()) {
				getLog(sid).debug("Deleting process, ID: " + id);
				startTimer();
			}
			ProcessDO process = null;
			// Temp processes were never persisted, so for them only the design server side is
			// deleted.
			if (!tempProcess) {
				IBProcessManager.getInstance().deleteProcess(sid, id); // delete
																		// from
																		// external
																		// BC
																		// repo
			}
			// The RTDM call is done at the end of the method, after the process itself was deleted.

			// Delete the activity from the design server for process types that are backed by an RTDM activity
			if (processType == 0 || processType == 6 || processType == 1
					|| processType == 7 || processType == 10 || processType == 11
					|| processType == 12) {
				if (process == null || !"persistStateDeleted".equals(process.getPersistState())) {
					// Only types 1, 7, 0 and 12 are also dropped from the federated server;
					// doSaveProcess uses the same set.
					boolean dropFromFedServer = processType == 1 || processType == 7
							|| processType == 0 || processType == 12;
					// deleteRTDMProcess swallows design server errors, so a failure there does not
					// undo the persistence delete above.
					deleteRTDMProcess(sid, physicalName, dropFromFedServer);
				}
			}
			stopTimer("Process, ID: " + id + " deleted in ", sid);
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error deleting process, physical name: " + physicalName, e);
		}
	}

	/**
	 * Delete the process from the persistence layer.
	 * 
	 * 
	 * @param sid
	 *            The SID for this request.
	 * @param id
	 *            The ID of the process that is to be deleted.
	 */
	public void deleteProcessFromCIPersistenceOnly(SID sid, String id) throws ApplicationException {
		if (getLog(sid).isDebugEnabled()) {
			getLog(sid).debug("Deleting process, ID: " + id);
			startTimer();
		}

		// There is no catch here, unlike deleteProcess. Errors reach the caller, and the design
		// server activity is left in place.
		IBProcessManager.getInstance().deleteProcess(sid, id);

		stopTimer("Process, ID: " + id + " deleted in ", sid);
	}

	/**
	 * Delete the web service resource from the design server.
	 */
	public void deleteWebServiceResource(SID sid, WebServiceResourceDO resource) throws ApplicationException {
		try {
			if (getLog(sid).isDebugEnabled()) {
				getLog(sid).debug("Deleting web service resource, URI: " + resource.getWsdlUri());
				startTimer();
			}
			RDMDesignTime dt = RDMDesignTimeFactory.getInstance();
			dt.deleteWebServiceResource(sid, resource.getWsdlUri());
			stopTimer("Web service resource, name: " + resource.getName() + " deleted in ", sid);
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error deleting web service resource, name: " + resource.getName(), e);
		}
	}

	/**
	 * Delete the web service resource from the design server.
	 * 
	 */
	public void deleteWebServiceResource(SID sid, String uri) throws ApplicationException {
		try {
			if (getLog(sid).isDebugEnabled()) {
				getLog(sid).debug("Deleting web service resource, URI: " + uri);
				startTimer();
			}
			RDMDesignTime dt = RDMDesignTimeFactory.getInstance();
			dt.deleteWebServiceResource(sid, uri);
			stopTimer("Web service resource, uri: " + uri + " deleted in ", sid);
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error deleting web service resource, uri: " + uri, e);
		}
	}

	/**
	 * Get list of event objects from the design server. Returns list of EventConciseDO.
	 */
	public List<EventConciseDO> getEvents(SID sid) throws ApplicationException {
		try {
			if (getLog(sid).isDebugEnabled()) {
				startTimer();
			}
			RDMDesignTime dt = RDMDesignTimeFactory.getInstance();
			List<EventConciseDO> events = dt.getEventList(sid);
			stopTimer("Time getting events from design server: ", sid);
			return events;
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error getting events from design server.", e);
			return null;
		}
	}

	/**
	 * Get list of event objects from the system folder of the persistence layer. Returns list of EventConciseDO.
	 * 
	 */
	public List<EventConciseDO> getEventsFromSystemFolder(SID sid) throws ApplicationException {
		try {
			if (getLog(sid).isDebugEnabled()) {
				startTimer();
			}
			PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
			EventPersistenceManager persistor = new EventPersistenceManager(psdo);
			List<EventConciseDO> events = persistor.getConciseInfoList();
			stopTimer("Time getting events concise list: ", sid);
			return events;
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error getting events concise list.", e);
			return null;
		}
	}

	/**
	 * Get all associations of a global variable specified by its id.
	 * 
	 */
	public List getGlobalVariableAssociations(SID sid, String id) throws RemoteException, ApplicationException {
		// Not used
		return null;
	}

	/**
	 * Get list of global variable objects from the system folder of the persistence layer. Returns list of IBGlobalVariableConciseInfoDO.
	 * 
	 */
	public List<IBGlobalVariableConciseInfoDO> getGlobalVariablesFromSystemFolder(SID sid) throws ApplicationException {

		try {
			if (getLog(sid).isDebugEnabled()) {
				startTimer();
			}

			PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
			IBGlobalVariablePersistenceManager persistor = new IBGlobalVariablePersistenceManager(psdo);
			List<IBGlobalVariableConciseInfoDO> globalVariables = persistor.getConciseInfoList();
			if (getLog(sid).isDebugEnabled()) {
				splitTimer("Time getting global variables from CI persistence: ", sid);
			}
			return globalVariables;
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error getting global variables concise list.", e);
			return null;
		}
	}

	/**
	 * Get list of global variable objects from the design server. Returns list of IBGlobalVariableConciseInfoDO.
	 */
	@Override
	public List<IBGlobalVariableConciseInfoDO> getGlobalVariables(SID sid) throws ApplicationException {
		try {
			// A null list means FlowContext storage is inactive and nothing is cached. An empty
			// list means storage is active but not filled yet, so an empty design server result is
			// fetched again on every call.
			List<IBGlobalVariableConciseInfoDO> globalVars = FlowContext.getGlobalVariables();
			if (globalVars != null && !globalVars.isEmpty()) {
				return globalVars;
			}
			boolean storageActive = (globalVars != null);
			if (getLog(sid).isDebugEnabled()) {
				startTimer();
			}
			RDMDesignTime dt = RDMDesignTimeFactory.getInstance();
			List<IBGlobalVariableConciseInfoDO> rdmGlobalVariables = dt.getGlobalVariableList(sid);
			stopTimer("Time getting global variables from RDM Design Server: ", sid);
			// The cache is filled only when storage was active on entry.
			if (storageActive) {
				FlowContext.setGlobalVariables(rdmGlobalVariables);
			}
			return rdmGlobalVariables;
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error getting global variables from RDM Design Server.", e);
			return null;
		}
	}

	/**
	 * Get all associations of an identifier specified by its id.
	 * 
	 * 
	 * @param sid
	 *            The SID for this request.
	 * @param id
	 *            The id of the identifier for which this method is getting related objects.
	 */
	public List getIdentifierAssociations(SID sid, String id) throws RemoteException, ApplicationException {
		// Not used
		return null;
	}

	/**
	 * Get list of identifier objects from the persistence layer. Returns List of IdentifierDO.
	 * 
	 */
	@Override
	public List<IdentifierDO> getIdentifiers(SID sid) throws ApplicationException {
		return getIdentifiers(sid, false);
	}

	/**
	 * Get list of identifier objects from the persistence layer. Returns List of IdentifierDO.
	 */
	public List<IdentifierDO> getIdentifiers(SID sid, boolean includeActiveSessionIdentifiers) throws ApplicationException {
		try {
			if (getLog(sid).isDebugEnabled()) {
				startTimer();
			}
			PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
			NewIdentifierPersistenceManager persistor = new NewIdentifierPersistenceManager(psdo);
			List<IdentifierDO> identifiers = persistor.getDataObjects(false);
			if (includeActiveSessionIdentifiers) {
				// Add Active Session Identifiers
				identifiers = addActiveSessionIdentiers(identifiers);
			}
			// Obsidian identifiers are appended whenever ObsidianHelper is enabled, regardless of
			// includeActiveSessionIdentifiers. Neither addition checks for duplicates.
			if (ObsidianHelper.isEnabled()) {
				identifiers = addObsidianIdentifiers(identifiers);
			}
			stopTimer("Time getting identifiers concise list: ", sid);
			return identifiers;
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error getting identifiers concise list.", e);
			return null;
		}
	}

	/**
	 * Get list of process objects from the persistence layer. Returns list of ProcessConciseDO.
	 * 
	 */
	@Override
	public List<ProcessConciseDO> getProcesses(SID sid) throws ApplicationException {
		return getProcesses(sid, false);
	}

	/**
	 * Get list of process objects from the persistence layer. Returns list of ProcessConciseDO.
	 * 
	 */
	public List<ProcessConciseDO> getProcesses(SID sid, boolean useOldFolder) throws ApplicationException {

		try {
			boolean storageActive = false;

			// The cache covers only the current folder. useOldFolder reads persistence directly
			// and never fills the cache.
			if (!useOldFolder) {
				List<ProcessConciseDO> processes = FlowContext.getProcessConcises();
				if (processes != null && !processes.isEmpty()) {
					return processes;
				}
				storageActive = (processes != null);
			}
			if (getLog(sid).isDebugEnabled()) {
				startTimer();
			}
			IBProcessManager ibMan = IBProcessManager.getInstance();
			List<ProcessConciseDO> processes = ibMan.getProcessesConciseInfo(sid, useOldFolder);
			if (storageActive) {
				FlowContext.setProcessConcises(processes);
			}

			stopTimer("Time getting processes concise list: ", sid);
			return processes;
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error getting processes concise list.", e);
			return null;
		}
	}

	@Override
	@SuppressWarnings("rawtypes")
	public ProcessDO getProcess(SID sid, String processName, List inputVariableFilter) throws ApplicationException {
		// All processes are scanned by name, ignoring case. Each match is loaded read-only without
		// the persist state check, and the first whose inputs are empty or pass the filter is
		// returned. Later processes with the same name are tried in turn; the result is null when
		// none fits or no list is available.
		List<ProcessConciseDO> processes = getProcesses(sid);
		if (processes != null && processName != null) {
			Iterator<ProcessConciseDO> iter = processes.iterator();
			while (iter.hasNext()) {
				ProcessConciseDO processConcise = iter.next();
				if (processName.equalsIgnoreCase(processConcise.getName())) {
					ProcessDO process = loadProcessAllVars(sid, processConcise.getId(), true, false);
					List<IBVariableDO> objVars = process.getInputVariableList();
					if (objVars == null || objVars.isEmpty() || VariableFilter.isMatchWithFilter(objVars, inputVariableFilter)) {
						return process;
					}
				}
			}
		}
		return null;
	}

	/**
	 * Get list of process objects with the given usage from the persistence layer. Returns list of ProcessConciseDO.
	 */
	public List<ProcessConciseDO> getProcesses(SID sid, ProcessDO.Usage usage) throws RemoteException, ApplicationException {
		try {
			if (getLog(sid).isDebugEnabled()) {
				startTimer();
			}
			IBProcessManager ibMan = IBProcessManager.getInstance();
			List<ProcessConciseDO> processes = ibMan.getProcessesConciseInfo(sid, usage);
			stopTimer("Time getting processes concise list: ", sid);
			return processes;
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error getting processes concise list.", e);
			return null;
		}
	}

	/**
	 * Get list of RDM resources (processes) that can be used to create a new process for the specified process type. Returns List of
	 * ProcessConciseDO.
	 */

	public List getAvailableProcesses(SID sid, int processType) throws ApplicationException {
		try {
			if (getLog(sid).isDebugEnabled()) {
				startTimer();
			}
			RDMDesignTime rdmDesignTime = RDMDesignTimeFactory.getInstance();
			List rdmProcesses = rdmDesignTime.getProcessMethodList(sid, processType);
			stopTimer("Time getting available processes: ", sid);
			return rdmProcesses;
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error getting available processes.", e);
			return null;
		}
	}

	public List getAvailableProcessesDirect(SID sid, int processType) throws ApplicationException {
		try {
			if (getLog(sid).isDebugEnabled()) {
				startTimer();
			}

			// Rule flow processes
			if (processType == 7) {

				// The rule flow id serves as both id and external process id; model projects below
				// set only the external id.
				List<DecisionRuleFlowConcise> ruleFlows = BRMServiceFactory.getInstance().getDecisionRuleFlowConciseList(sid);

				List<ProcessConciseDO> processes = new ArrayList<ProcessConciseDO>();

				for (DecisionRuleFlowConcise conciseRuleFlow : ruleFlows) {

					ProcessConciseDO process = new ProcessConciseDO();
					process.setId(conciseRuleFlow.getId());
					process.setExternalProcessId(conciseRuleFlow.getId());
					process.setName(conciseRuleFlow.getName());
					process.setPhysicalName(conciseRuleFlow.getName());
					process.setPhysicalActivityName("Rules");
					process.setDescription(conciseRuleFlow.getDescription());
					process.setWhoModified(conciseRuleFlow.getModifiedUser());
					process.setDateModified(BRMUtil.getBRMTimeStampToDate(conciseRuleFlow.getModifiedTimeStamp()));
					process.setProcessType(7);
					processes.add(process);
				}

				return processes;
			} else if (processType == 1) {
				// Model processes
				List<MMProjectConcise> projects = MMServiceFactory.getInstance().getProjectList(sid);

				List<ProcessConciseDO> processes = new ArrayList<ProcessConciseDO>();

				for (MMProjectConcise project : projects) {
					ProcessConciseDO process = new ProcessConciseDO();
					process.setExternalProcessId(project.getId());
					process.setName(project.getName());
					process.setPhysicalName(project.getName());
					process.setPhysicalActivityName("Model");
					process.setDescription(project.getDescription());
					process.setWhoModified(project.getCreatedBy());
					process.setDateModified(MMUtil.convertMMGRTimeStampToDate(project.getModifiedTimeStamp(), null));
					process.setProcessType(1);
					processes.add(process);
				}

				return processes;
			}

			// Other process types are not listed here.
			return null;

		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error getting available processes.", e);
			return null;
		}
	}

	/**
	 * Get list of method names specific to a process. Populates the WebServiceResourceDO object in the process.
	 */
	public ProcessDO getProcessMethodNames(SID sid, ProcessDO process) throws ApplicationException {

		// The resource must be a WebServiceResourceDO or null, or the cast throws. Errors are
		// reported, but the process is still returned.
		WebServiceResourceDO webServiceResourceDO = (WebServiceResourceDO) process.getResource();
		if (webServiceResourceDO != null) {
			try {
				if (getLog(sid).isDebugEnabled()) {
					startTimer();
				}
				RDMDesignTime rdmDesignTime = RDMDesignTimeFactory.getInstance();
				List rdmActivityMethods = rdmDesignTime.getActivityMethods(sid, process.getPhysicalName());
				webServiceResourceDO.setActivityMethods(rdmActivityMethods);
				stopTimer("Time getting activity methods for process " + process.getPhysicalName() + " : ", sid);
			} catch (Exception e) {
				SystemCheck.handleExceptionForEJB(sid, "Error getting process activity methods, process name: " + process.getName(), e);
			}
		}

		return process;
	}

	/**
	 * Get list of RDM resources (web services) that can be used to create a new process. Returns List of WebServiceResourceDO.
	 */

	public List getResources(SID sid, int processType) throws ApplicationException {
		try {
			if (getLog(sid).isDebugEnabled()) {
				startTimer();
			}
			RDMDesignTime rdmDesignTime = RDMDesignTimeFactory.getInstance();
			List resources = rdmDesignTime.getResources(sid, processType);
			stopTimer("Time getting resources for process type " + processType + " : ", sid);
			return resources;
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error getting resources.", e);
			return null;
		}
	}

	/**
	 * Get list of RDM libnames (JDBC libraries) that can be used to create a new resource. Returns List of ResourceDO objects that correspond to
	 * libnames
	 */

	public List<ResourceDO> getLibraryResources(SID sid) throws ApplicationException {
		try {
			if (getLog(sid).isDebugEnabled()) {
				startTimer();
			}
			RDMDesignTime rdmDesignTime = RDMDesignTimeFactory.getInstance();
			List<ResourceDO> libraryResources = rdmDesignTime.getJDBCLibraryResources(sid);
			stopTimer("Time getting library resources : ", sid);
			return libraryResources;
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error getting JDBC library resources.", e);
			return null;
		}
	}

	/**
	 * Load event DataObject from the design server.
	 * 
	 * 
	 * @param sid
	 *            The SID for this request.
	 * @param physicalName
	 *            The name of the event that is to be loaded.
	 */
	@Override
	public EventDataDO loadEvent(SID sid, String physicalName) throws ApplicationException {

		try {
			EventDataDO event = null;
			Map<String, EventDataDO> events = FlowContext.getEvents();
			if (events != null) {
				event = events.get(physicalName);
				if (event != null) {
					return event;
				}
			}
			boolean storageActive = (events != null);

			if (getLog(sid).isDebugEnabled()) {
				getLog(sid).debug("Loading event, name: " + physicalName);
				startTimer();
			}
			RDMDesignTime dt = RDMDesignTimeFactory.getInstance();
			event = dt.getEvent(sid, physicalName);
			if (event != null) {
				stopTimer("Event, name: " + physicalName + " loaded in ", sid);
			} else {
				stopTimer(sid);
			}

			// A null event is stored too, but the lookup above treats null as a miss, so a missing
			// event is fetched again next time.
			if (storageActive) {
				events.put(physicalName, event);
				FlowContext.setEvents(events);
			}

			return event;
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error getting event from RDM Design Server.", e);
			return null;
		}
	}

	/**
	 * Load event DataObject from the persistence layer.
	 * 
	 */
	public EventDataDO loadEventFromCIPersistence(SID sid, String id, boolean readOnly) throws ApplicationException {

		if (getLog(sid).isDebugEnabled()) {
			getLog(sid).debug("Loading event, ID: " + id);
			startTimer();
		}

		// There is no catch here: persistence errors reach the caller directly rather than through
		// handleExceptionForEJB.
		PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
		EventPersistenceManager persistor = new EventPersistenceManager(psdo);

		// Only migrated definitions honour readOnly; the pre-migrated fallback is always loaded
		// read-only.
		EventDataDO ciEventDO = (EventDataDO) persistor.loadObjectByID(id, readOnly);
		if (ciEventDO == null) {
			ciEventDO = (EventDataDO) persistor.loadPreMigratedDefinitionByID(id, true);
			if (ciEventDO == null) {
				getLog(sid).warn("Unable to find event with ID: " + id);
				return null;
			}
		}

		stopTimer("Event, ID: " + id + ", name: " + ciEventDO.getName() + " loaded in ", sid);
		return ciEventDO;
	}

	public ProcessDO loadProcessByName(SID sid, String name, boolean readOnly, boolean checkPersistState) throws ApplicationException {
		if (getLog(sid).isDebugEnabled()) {
			getLog(sid).debug("Loading process, name: " + name);
			startTimer();
		}

		PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
		ProcessPersistenceManager persistor = new ProcessPersistenceManager(psdo);

		ProcessDO processDO;
		try {
			// A UserException is taken as not found and returns null, the same as a null result.
			processDO = (ProcessDO) persistor.loadObjectByName(name, readOnly);
		} catch (UserException ue) {
			getLog(sid).warn("Unable to find process with name: " + name);
			return null;
		}

		if (null == processDO) {
			stopTimer("Process, name: " + name + " not found", sid);
			return processDO;
		}
		// Only selected variables are kept on the returned process.
		processDO.setInputVariableList(IBVariableDO.getSelectedVars(processDO.getInputVariableList()));
		processDO.setOutputVariableList(IBVariableDO.getSelectedVars(processDO.getOutputVariableList()));

		// Perform a migration of this document if the resource type is in a migrated state:
		processDO = RDMDesignTimeHelper.migrateResourceType(processDO);

		// Unlike loadProcessByNameAndFolder, this also refreshes model or rule flow details from
		// the external service.
		processDO = obtainLatestInfoFromExternalProcess(sid, processDO);

		stopTimer("Process, ID: " + processDO.getId() + ", name: " + processDO.getName() + " loaded in ", sid);

		return processDO;
	}

	@Override
	public ProcessDO loadProcessByNameAndFolder(SID sid, String name, FolderDO folder, boolean readOnly, boolean checkPersistState)
			throws ApplicationException {

		String folderPathName = folder == null ? "" : folder.getFullPathName();

		// The cache key is the folder path, a backslash and the name. A null folder gives an empty
		// path, so folder "Root\Procs" with name "P" keys "Root\Procs\P", and no folder keys "\P".
		Map<String, Object> processes = FlowContext.getProcessesByName();
		if (processes != null) {
			Object o = processes.get(folderPathName + "\\" + name);
			if (o != null) {
				if ("".equals(o)) {
					return null;
				}
				return (ProcessDO) o;
			}
		}
		boolean storageActive = (processes != null);
		if (getLog(sid).isDebugEnabled()) {
			getLog(sid).debug("Loading process, name: " + name + ", folder: " + folderPathName);
			startTimer();
		}

		PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
		ProcessPersistenceManager persistor = new ProcessPersistenceManager(psdo);

		ProcessDO processDO = null;
		try {
			// A UserException from persistence is treated as not found, so it is cached as a miss
			// as well.
			processDO = (ProcessDO) persistor.loadObjectByNameAndFolder(name, folder, readOnly);
		} catch (UserException e) {
		}

		if (null == processDO) {
			stopTimer("Process, name: " + name + " not found, folder:" + folderPathName, sid);

		} else {
			processDO.setInputVariableList(IBVariableDO.getSelectedVars(processDO.getInputVariableList()));
			processDO.setOutputVariableList(IBVariableDO.getSelectedVars(processDO.getOutputVariableList()));

			// Perform a migration of this document if the resource type is in a migrated state:
			processDO = RDMDesignTimeHelper.migrateResourceType(processDO);

			stopTimer("Process, ID: " + processDO.getId() + ", name: " + processDO.getName() + ", folder: " + folderPathName + " loaded in ", sid);
		}

		if (storageActive) {
			// A miss is cached as "" rather than null. The next lookup for the same folder and
			// name then returns null at once instead of querying persistence again; the check near
			// the top turns the marker back into null.
			processes.put(folderPathName + "\\" + name, (processDO != null) ? ((Object) processDO) : (""));
			FlowContext.setProcessesByName(processes);
		}

		return processDO;
	}

	/**
	 * Load global variable DataObject from the design server.
	 * 
	 * 
	 * @param sid
	 *            The SID for this request.
	 * @param physicalName
	 *            The name of the global variable that is to be loaded.
	 */
	@Override
	public IBGlobalVariableDO loadGlobalVariable(SID sid, String physicalName) throws ApplicationException {
		try {
			if (getLog(sid).isDebugEnabled()) {
				getLog(sid).debug("Loading global variable, name: " + physicalName);
				startTimer();
			}
			RDMDesignTime dt = RDMDesignTimeFactory.getInstance();
			IBGlobalVariableDO globalVariable = dt.getGlobalVariable(sid, physicalName);
			if (globalVariable != null) {
				stopTimer("Global variable, name: " + physicalName + " loaded in ", sid);
			} else {
				stopTimer(sid);
			}
			return globalVariable;
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error getting global variable from RDM Design Server.", e);
			return null;
		}
	}

	/**
	 * Load global variable DataObject from the persistence layer.
	 * 
	 */
	public IBGlobalVariableDO loadGlobalVariableFromCIPersistence(SID sid, String id, boolean readOnly) throws ApplicationException {

		if (getLog(sid).isDebugEnabled()) {
			getLog(sid).debug("Loading global variable, ID: " + id);
			startTimer();
		}

		PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
		IBGlobalVariablePersistenceManager persistor = new IBGlobalVariablePersistenceManager(psdo);

		// Only migrated definitions honour readOnly; the pre-migrated fallback is always loaded
		// read-only, and errors are not caught.
		IBGlobalVariableDO globalVariable = (IBGlobalVariableDO) persistor.loadObjectByID(id, readOnly);
		if (globalVariable == null) {
			globalVariable = (IBGlobalVariableDO) persistor.loadPreMigratedDefinitionByID(id, true);
			if (globalVariable == null) {
				getLog(sid).warn("Unable to find global variable with ID: " + id);
				return null;
			}
		}
		stopTimer("Global variable, ID: " + id + ", name: " + globalVariable.getName() + " loaded in ", sid);
		return globalVariable;
	}

	/**
	 * Load identifier DataObject by name from the persistence layer. The built-in active session and Obsidian identifiers are returned
	 * directly.
	 * 
	 * 
	 * @param sid
	 *            The SID for this request.
	 * @param name
	 *            The name of the identifier to be loaded.
	 */
	@Override
	public IdentifierDO loadIdentifier(SID sid, String name, boolean readOnly) throws ApplicationException {

		Locale locale = LocaleHolder.get();
		ResourceHelper resource = new ResourceHelper("com.ralnoro.analytics.crm.cm.client.CmResources", locale);

		// Built-in identifiers are matched case-insensitively against resource strings for the
		// current locale. They are returned directly, without a persistence lookup or lock, and a
		// null name matches none of them.
		if (resource.getResource("activeSessionID.notrans.txt").equalsIgnoreCase(name)) {
			return VarHelper.getActiveSessionID();
		}
		if (resource.getResource("activeSessionKey.notrans.txt").equalsIgnoreCase(name)) {
			return VarHelper.getActiveSessionKey();
		}
		if (resource.getResource("obsidian.datapicker.sid.identifier.notrans.txt").equalsIgnoreCase(name)) {
			return VarHelper.getObsidianSessionIdentifier();
		}
		if (resource.getResource("obsidian.datapicker.vid.identifier.notrans.txt").equalsIgnoreCase(name)) {
			return VarHelper.getObsidianVisitorIdentifier();
		}
		if (resource.getResource("obsidian.datapicker.cid.identifier.notrans.txt").equalsIgnoreCase(name)) {
			return VarHelper.getObsidianCustomerIdentifier();
		}

		if (getLog(sid).isDebugEnabled()) {
			getLog(sid).debug("Loading identifier, Name: " + name);
			startTimer();
		}

		PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
		NewIdentifierPersistenceManager persistor = new NewIdentifierPersistenceManager(psdo);

		IdentifierDO identifier = persistor.loadDataObjectByName(name, readOnly);
		if (identifier == null) {
			getLog(sid).warn("Unable to find identifier with Name: " + name);
			return null;
		}

		stopTimer("Identifier, Name: " + name + " loaded in ", sid);
		return identifier;
	}

	/**
	 * Load process DataObject from the persistence layer.
	 * 
	 * 
	 * @param sid
	 *            The SID for this request.
	 * @param id
	 *            The ID of the process that is to be loaded.
	 */
	@Override
	public ProcessDO loadProcess(SID sid, String id, boolean readOnly) throws ApplicationException {
		return loadProcess(sid, id, readOnly, false);
	}

	/**
	 * Load process DataObject from the persistence layer.
	 */
	@Override
	public ProcessDO loadProcess(SID sid, String id, boolean readOnly, boolean checkPersistState) throws ApplicationException {
		try {
			ProcessDO process = null;
			Map<String, ProcessDO> processes = FlowContext.getProcesses();
			// A cached process is returned as it is, whatever readOnly and checkPersistState say.
			// The flags of the first load in this context decide.
			if (processes != null) {
				process = processes.get(id);
				if (process != null) {
					return process;
				}
			}
			boolean storageActive = (processes != null);

			if (getLog(sid).isDebugEnabled()) {
				getLog(sid).debug("Loading process, ID: " + id);
				startTimer();
			}
			IBProcessManager ibMan = IBProcessManager.getInstance();
			process = ibMan.loadProcess(sid, id, readOnly, checkPersistState);
			if (process == null) {
				getLog(sid).warn("Unable to find process with ID: " + id);
				return null;
			}

			// Perform a migration of this document if the resource type is in a migrated state:
			process = RDMDesignTimeHelper.migrateResourceType(process);

			stopTimer("Process, ID: " + id + ", name: " + process.getName() + " loaded in ", sid);

			if (storageActive) {
				processes.put(id, process);
				FlowContext.setProcesses(processes);
			}

			return process;
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error loading process.", e);
			return null;
		}
	}

	/**
	 * Load process DataObject with all variables from the persistence layer, and lock the process.
	 */
	public ProcessDO loadProcessAllVars(SID sid, String id, boolean readOnly) throws ApplicationException {
		return loadProcessAllVars(sid, id, readOnly, true);
	}

	/**
	 * Load process DataObject with all variables from the persistence layer, and lock the process.
	 */
	public ProcessDO loadProcessAllVars(SID sid, String id, boolean readOnly, boolean checkPersistState) throws ApplicationException {
		ProcessDO process = null;
		try {

			if (getLog(sid).isDebugEnabled()) {
				getLog(sid).debug("Loading process with all variables, ID: " + id);
				startTimer();
			}
			process = IBProcessManager.getInstance().loadProcessAllVars(sid, id, readOnly, checkPersistState);
			stopTimer("Process with all variables, ID: " + id + ", name: " + process.getName() + " loaded in ", sid);
			// Perform a migration of this document if the resource type is in a migrated state:
			process = RDMDesignTimeHelper.migrateResourceType(process);

			// Load the correct model or BRM information
			process = obtainLatestInfoFromExternalProcess(sid, process);

			return process;
		} catch (Exception e) {
			// Release the process if this transaction is not readOnly
			if (!readOnly && process != null) {
				releaseProcess(sid, id);
			}

			SystemCheck.handleExceptionForEJB(sid, "Error loading process variables.", e);
			return null;
		}
	}

	/**
	 * Checks whether the process is referenced by a campaign that has been marked for deployment.
	 *
	 * All the objects related to the process are first queried from the lineage and then the TransformationActivity objects in the current
	 * business context. The intersection of the two lists is filtered with the condition markedForDeploymentVersion not null, empty or 0.
	 * Related objects that are left over (not found in the current business context) also count as a reference.
	 */

	public boolean isProcessReferencedByCampaignThatHasBeenMarkedForDeployment(SID sid, ProcessDO processDO) throws ApplicationException {

		CIRelatableObjectID roId = new CIRelatableObjectID(processDO.getId());

		// Entries have the form "<reposId>/TransformationActivity". Matched entries are removed
		// from this list, so it must be mutable, and whatever remains counts as a reference
		// outside the current business context.
		List<String> items = getRelatedFROMLineageObjects(sid, roId, "CIDecisionProcess", "CICampaign_Decision");
		PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();

		List<MASmartObjectIOInterface> miList = MAOMRQueries.getMIListFromBC(psdo.getBcRelatedRepository(), "TransformationActivity", "CICampaign_Decision",
				"<Templates><TransformationActivity><Notes/><Trees/><ReferencedObjects/></TransformationActivity><CustomAssociation><OwningObject/></CustomAssociation><Tree><ParentTree/></Tree></Templates>",
				processDO.getBusinessContextId(), true);

		for (MASmartObjectIOInterface mi : miList) {
			try {
				if (items.contains(mi.getReposId() + "/" + "TransformationActivity")) {
					items.remove(mi.getReposId() + "/" + "TransformationActivity");

					String markedForDeploymentVersion = (String) mi.getConciseAttribute("_markedForDeploymentVersion");
					// Null, "" and "0" all mean not marked for deployment.
					if (markedForDeploymentVersion != null && !markedForDeploymentVersion.equals("") && !markedForDeploymentVersion.equals("0"))
						return true;
				}
			} catch (RemoteException e) {
				// A repository error during the scan ends the check with an exception, not with
				// false.
				throw new ApplicationException(e);
			} catch (ServiceException e) {
				throw new ApplicationException(e);
			}
		}

		// Related objects that are not in the current business context
		if (!items.isEmpty())
			return true;

		return false;
	}

	public ProcessDO removeOrphanedIdentifiersFromProcess(SID sid, ProcessDO processDO) throws ApplicationException {
		ProcessDO retVal = processDO;
		// Active session identifiers are not included, so process variables using them are
		// detached. Obsidian identifiers are kept whenever ObsidianHelper is enabled.
		List<IdentifierDO> identifiers = getIdentifiers(sid, false);
		List<String> identifiersRemoved = processDO.getIdentifiersRemoved();

		processDO.setInputVariableList(removeOrphanedIdentifiersFromList(processDO.getInputVariableList(), identifiers, identifiersRemoved));
		processDO.setOutputVariableList(removeOrphanedIdentifiersFromList(processDO.getOutputVariableList(), identifiers, identifiersRemoved));

		return retVal;
	}

	public EventDataDO removeOrphanedIdentifiersFromEvent(SID sid, EventDataDO eventDO) throws ApplicationException {
		EventDataDO retVal = eventDO;
		boolean celebrusEnabled = MASessionHelper.getMASession(sid).getBusinessContext().getUseCelebrusIntegration();
		// Active session identifiers count as valid only when the business context uses Celebrus
		// integration; otherwise variables using them are treated as orphans.
		List<IdentifierDO> identifiers = getIdentifiers(sid, celebrusEnabled);
		List<String> identifiersRemoved = eventDO.getIdentifiersRemoved();

		eventDO.setRequestVars(removeOrphanedIdentifiersFromList(eventDO.getRequestVars(), identifiers, identifiersRemoved));
		eventDO.setReplyVars(removeOrphanedIdentifiersFromList(eventDO.getReplyVars(), identifiers, identifiersRemoved));
		return retVal;
	}

	public IBGlobalVariableDO removeOrphanedIdentifiersFromGV(SID sid, IBGlobalVariableDO gvDO) throws ApplicationException {
		IBGlobalVariableDO retVal = gvDO;
		IdentifierDO gvIdentifier = gvDO.getIdentifier();
		if (null != gvIdentifier) {
			List<String> identifiersRemoved = gvDO.getIdentifiersRemoved();
			List<IdentifierDO> identifiers = getIdentifiers(sid, false);
			// Matching here uses List.contains, that is IdentifierDO.equals, not the name as in
			// the list version. A null list leaves the identifier attached, and identifiersRemoved
			// must be non-null.
			if (null != identifiers && !identifiers.contains(gvIdentifier)) {
				identifiersRemoved.add(gvIdentifier.getName());
				gvDO.setIdentifier((IdentifierDO) null);
			}
		}
		return retVal;
	}

	/**
	 * Detaches each variable identifier whose exact, case-sensitive name is not in identifiers,
	 * and records the name when identifiersRemoved is non-null. A null identifiers list matches
	 * nothing, so every identifier is detached. Variables are changed in place, and a name is
	 * recorded once per variable, so repeats can appear.
	 */
	private List<IBVariableDO> removeOrphanedIdentifiersFromList(List<IBVariableDO> variables, List<IdentifierDO> identifiers,
			List<String> identifiersRemoved) {
		List<IBVariableDO> retVal = variables;
		if (null != variables) {
			List<String> identifierNameList = new ArrayList<String>();
			if (null != identifiers) {
				for (IdentifierDO identifier : identifiers) {
					identifierNameList.add(identifier.getName());
				}
			}
			for (IBVariableDO variable : variables) {
				IdentifierDO identifier = variable.getIdentifier();
				if (null != identifier) {
					// if we cannot find it as a valid identifier, remove as the
					// identifier from the variable and list it for display
					String name = identifier.getName();
					if (!identifierNameList.contains(name)) {
						if (null != identifiersRemoved) {
							identifiersRemoved.add(name);
						}
						variable.setIdentifier((IdentifierDO) null);
					}
				}
			}
		}
		return retVal;
	}

	/**
	 * Load resource DataObject that can be used to create a new process. Returns the ResourceDO, or null if it is not found.
	 */

	public ResourceDO loadResource(SID sid, String name, int processType) throws RemoteException, ApplicationException {
		try {
			if (getLog(sid).isDebugEnabled()) {
				startTimer();
			}

			RDMDesignTime dt = RDMDesignTimeFactory.getInstance();

			// Get the resource from the activity (just one resource)
			ResourceDO resource = dt.getResource(sid, name, processType);
			if (resource == null) {
				if (getLog(sid).isDebugEnabled()) {
					getLog(sid).warn("Resource could not be loaded: " + name);
				}
			} else {
				stopTimer("Resource, name: " + name + " loaded in ", sid);
			}
			return resource;
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error getting resource, name: " + name, e);
			return null;
		}
	}

	/**
	 * Refresh the input and output variable list of a process from the columns of the process's library table.
	 */
	public ProcessDO refreshProcess(SID sid, ProcessDO process) throws RemoteException, ApplicationException {
		// Clone the old process before refreshing the variables
		ProcessDO oldProcess = null;
		try {
			// The copy keeps the old variable lists, which are replaced below. It supplies names,
			// descriptions, identifiers and selection for columns that are still present.
			oldProcess = (ProcessDO) process.clone();
		} catch (CloneNotSupportedException e) {
		}

		try {
			if (getLog(sid).isDebugEnabled()) {
				startTimer();
			}

			List<IBVariableDO> inVars = new ArrayList<IBVariableDO>();
			List<IBVariableDO> outVars = new ArrayList<IBVariableDO>();

			MAConfigInterface config = MAConfigFactory.getInstance().getBusinessInterfaceImpl(MASessionHelper.getMAUser(sid));
			// The column list defines the variables completely, so variables for columns no longer
			// in the table are dropped.
			List<ColumnAttributes> columnList = config.getLibnameTableColumns(sid, process.getLibName(), process.getTableName());

			ColumnAttributes colAttr;
			for (Iterator<ColumnAttributes> it = columnList.iterator(); it.hasNext();) {
				colAttr = it.next();

				// Get the right column type based on the SAS format, and then
				// determine if it is a character or interval column.
				// Types: 1 = character, 3 = numeric, 4 = date/time
				int colType = colAttr.getSasColumnType().equals("C") ? 1 : 3;
				String colLevel = "Nominal";
				// A non-empty SAS format overrides the column type. A format of none of the three
				// kinds keeps the column's type and Nominal.
				if (colAttr.getSasFormat() != null && colAttr.getSasFormat().length() > 0) {
					SASFormat sasFormat = SASFormat.getInstance(colAttr.getSasFormat());
					if ((Object) sasFormat instanceof SASCharacterFormat) {
						colType = 1;
						colLevel = "Nominal";
					} else if ((Object) sasFormat instanceof SASDateTimeFormat) {
						colType = 4;
						colLevel = "Interval";
					} else if ((Object) sasFormat instanceof SASNumericFormat) {
						colType = 3;
						colLevel = "Interval";
					}
				}

				IBVariableDO inVar = new IBVariableDO(colAttr.getColumnName(), colAttr.getDescription(), colType);
				inVar.setLevel(colLevel);
				inVar.setSelected(false);
				IBVariableDO outVar = new IBVariableDO(colAttr.getColumnName(), colAttr.getDescription(), colType);
				outVar.setLevel(colLevel);
				outVar.setSelected(false);

				// Copy over the old information to the refreshed variables
				IBVariableDO oldInVar = FlowUtility.findIBVariableByPhysicalName(inVar.getPhysicalName(), oldProcess.getInputVariableList());
				// Old settings carry over only when a variable with the same physical name keeps
				// the same type. A column whose type changed comes back with defaults and
				// unselected.
				if (oldInVar != null && oldInVar.getType() == colType) {
					inVar.setName(oldInVar.getName());
					inVar.setDescription(oldInVar.getDescription());
					inVar.setIdentifier(oldInVar.getIdentifier());
					inVar.setSelected(oldInVar.getSelected());
				}

				IBVariableDO oldOutVar = FlowUtility.findIBVariableByPhysicalName(outVar.getPhysicalName(), oldProcess.getOutputVariableList());
				// Outputs also carry over the required flag and the level; inputs keep the level
				// derived from the format.
				if (oldOutVar != null && oldOutVar.getType() == colType) {
					outVar.setName(oldOutVar.getName());
					outVar.setDescription(oldOutVar.getDescription());
					outVar.setIdentifier(oldOutVar.getIdentifier());
					outVar.setRequired(oldOutVar.isRequired());
					outVar.setLevel(oldOutVar.getLevel());
					outVar.setSelected(oldOutVar.getSelected());
				}

				inVars.add(inVar);
				outVars.add(outVar);
			}

			process.setInputVariableList(inVars);
			process.setOutputVariableList(outVars);

			stopTimer("Time refreshing process: ", sid);
			return process;
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error refreshing process, name: " + process.getName(), e);
			return null;
		}
	}

	/**
	 * Release an event from the persistence layer.
	 * 
	 * 
	 * @param sid
	 *            The SID for this request.
	 * @param id
	 *            The ID of the event that is to be released.
	 */
	public void releaseEventFromCIPersistence(SID sid, String id) throws ApplicationException {

		try {
			if (getLog(sid).isDebugEnabled()) {
				getLog(sid).debug("Releasing event, ID: " + id);
			}

			PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
			EventPersistenceManager persistor = new EventPersistenceManager(psdo);
			// Do a quick load of the complete object - this will tell us if this is
			// a pre-migrated definition or a migrated definition
			EventDataDO event = (EventDataDO) persistor.loadObjectByID(id, true);
			if (event == null) {
				event = (EventDataDO) persistor.loadPreMigratedDefinitionByID(id, true);
				if (event == null) {
					getLog(sid).warn("Unable to release event with ID: " + id);
				} else {
					persistor.releasePreMigratedDefinitionByID(id);
				}
			} else {
				persistor.releaseObject(id);
			}
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error releasing event", e);
		}
	}

	/**
	 * Release a global variable from the persistence layer.
	 * 
	 */
	public void releaseGlobalVariableFromCIPersistence(SID sid, String id) throws ApplicationException {

		try {
			if (getLog(sid).isDebugEnabled()) {
				getLog(sid).debug("Releasing global variable, ID: " + id);
			}

			PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
			IBGlobalVariablePersistenceManager persistor = new IBGlobalVariablePersistenceManager(psdo);
			// Do a quick load of the complete object - this will tell us if this is
			// a pre-migrated definition or a migrated definition
			IBGlobalVariableDO globalVariable = (IBGlobalVariableDO) persistor.loadObjectByID(id, true);
			if (globalVariable == null) {
				globalVariable = (IBGlobalVariableDO) persistor.loadPreMigratedDefinitionByID(id, true);
				if (globalVariable == null) {
					getLog(sid).warn("Unable to release global variable with ID: " + id);
				} else {
					persistor.releasePreMigratedDefinitionByID(id);
				}
			} else {
				persistor.releaseObject(id);
			}
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error releasing global variable", e);
		}
	}

	/**
	 * Release an identifier from the persistence layer.
	 * 
	 * 
	 * @param sid
	 *            The SID for this request.
	 * @param name
	 *            The name of the identifier that is to be released.
	 */
	public void releaseIdentifier(SID sid, String name) throws ApplicationException {
		try {
			if (getLog(sid).isDebugEnabled()) {
				getLog(sid).debug("Releasing identifier, Name: " + name);
			}

			PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
			NewIdentifierPersistenceManager persistor = new NewIdentifierPersistenceManager(psdo);
			persistor.releaseDataObjectByName(name);
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error releasing identifier", e);
		}
	}

	/**
	 * Release a process from the persistence layer.
	 */
	public void releaseProcess(SID sid, String id) throws ApplicationException {
		try {
			if (getLog(sid).isDebugEnabled()) {
				getLog(sid).debug("Releasing process, ID: " + id);
			}

			PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
			ProcessPersistenceManager persistor = new ProcessPersistenceManager(psdo);
			persistor.releaseObject(id);
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error releasing process", e);
		}
	}

	private void updateAttachmentFlag(long objectType, String objectId, DefinitionDO ddo) {
		boolean attachmentsPresent = false;
		AttachmentDelegate delegate = new AttachmentDelegate();
		// The flag is true only for a non-null, non-empty attachment list.
		List<Attachment> list = delegate.findAttachments(objectType, objectId);
		if (list != null && list.size() > 0) {
			attachmentsPresent = true;
		}
		ddo.setAttachments(attachmentsPresent);
	}

	/**
	 * Save event DataObject to the design server and the persistence layer.
	 */
	@Override
	public Object saveEvent(SID sid, EventDataDO event, boolean isUserGenerated) throws ApplicationException {
		try {
			if (event == null) {
				throw new ApplicationException("Tried to save null event.");
			}

			// Create any new identifiers if needed
			List<IBVariableDO> vars = new ArrayList<IBVariableDO>();
			if (event.getRequestVars() != null) {
				vars.addAll(event.getRequestVars());
			}
			if (event.getReplyVars() != null) {
				vars.addAll(event.getReplyVars());
			}

			// Create and save any identifiers that need to be created during save operation
			saveIdentifiers(sid, getNewIdentifiersNeeded(sid, vars));

			// Set business context id based on current biz context
			MASessionInterface maSession = MASessionHelper.getMASession(sid);
			if (maSession != null && maSession.getBusinessContext() != null) {
				event.setBusinessContextId(maSession.getBusinessContext().getId());
			}

			// Identifiers were already saved above, so they persist even when this event fails
			// validation or the design server save.
			recordModification(sid, event);

			// if the event is not valid, prevent it from being saved.
			if (!event.isValid()) {
				throw new ApplicationException("Event, ID: " + event.getId() + ", name: " + event.getName() + " cannot be saved because it is not valid.");
			}

			updateAttachmentFlag(170008L, event.getId(), event);

			if (getLog(sid).isDebugEnabled()) {
				getLog(sid).debug("Saving event, ID: " + event.getId() + ", name: " + event.getName());
				startTimer();
			}
			RDMDesignTime dt = RDMDesignTimeFactory.getInstance();
			// A report with problems is returned in place of the event, and the reload is skipped.
			ProblemReport pr = dt.saveEvent(sid, event, isUserGenerated);
			if (ProblemReport.hasProblems(pr)) {
				return pr;
			}

			// The reload goes through loadEvent, which first returns the FlowContext copy when one
			// is cached under this physical name, so that copy is dropped first.
			stopTimer("Event, ID: " + event.getId() + ", name: " + event.getName() + " saved in ", sid);
			Map<String, EventDataDO> cachedEvents = FlowContext.getEvents();
			if (cachedEvents != null) {
				cachedEvents.remove(event.getPhysicalName());
			}

			// Reload the saved event from the design server
			event = loadEvent(sid, event.getPhysicalName());
			return event;
		} catch (Exception e) {
			if (event != null) {
				SystemCheck.handleExceptionForEJB(sid, "Error saving event, name: " + event.getName(), e);
			} else {
				SystemCheck.handleExceptionForEJB(sid, "Error saving event", e);
			}
		}
		// Reached only when handleExceptionForEJB returns. The caller then gets the event as
		// passed in, or as reloaded if the failure came later.
		return event;
	}

	/**
	 * Save global variable DataObject to the design server and the persistence layer.
	 */
	@Override
	public Object saveGlobalVariable(SID sid, IBGlobalVariableDO globalVariable) throws ApplicationException {
		try {
			if (globalVariable == null) {
				throw new ApplicationException("Tried to save null global variable.");
			}

			// Set the who modified and date modified if necessary:
			recordModification(sid, globalVariable);

			// if the global variable is not valid, prevent it from being saved.
			if (!globalVariable.isValid()) {
				throw new ApplicationException(
						"Global Variable, ID: " + globalVariable.getId() + ", name: " + globalVariable.getName() + " cannot be saved because it is not valid.");
			}
			updateAttachmentFlag(170016L, globalVariable.getId(), globalVariable);

			if (getLog(sid).isDebugEnabled()) {
				getLog(sid).debug("Saving global variable, ID: " + globalVariable.getId() + ", name: " + globalVariable.getName());
				startTimer();
			}
			RDMDesignTime dt = RDMDesignTimeFactory.getInstance();
			ProblemReport pr = dt.saveGlobalVariable(sid, globalVariable);

			if (ProblemReport.hasProblems(pr)) {
				return pr;
			}

			stopTimer("Global variable, ID: " + globalVariable.getId() + ", name: " + globalVariable.getName() + " saved in ", sid);
			// Reload the saved global variable from the design server
			globalVariable = loadGlobalVariable(sid, globalVariable.getPhysicalName());
			return globalVariable;
		} catch (Exception e) {
			if (globalVariable != null) {
				SystemCheck.handleExceptionForEJB(sid, "Error saving global variable, name: " + globalVariable.getName(), e);
			} else {
				SystemCheck.handleExceptionForEJB(sid, "Error saving global variable", e);
			}
		}
		return globalVariable;
	}

	/**
	 * Save identifier DataObject to the persistence layer.
	 * 
	 */
	public void saveIdentifier(SID sid, IdentifierDO identifier) throws ApplicationException {
		try {
			doSaveIdentifier(sid, identifier, false, null);
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error saving identifier, name: " + identifier.getName(), e);
		}
	}

	/**
	 * Save identifier DataObject under a new name to the persistence layer.
	 */
	public void saveAsIdentifier(SID sid, IdentifierDO identifier, String oldName) throws ApplicationException {
		try {
			doSaveIdentifier(sid, identifier, true, oldName);
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error saving identifier, name: " + identifier.getName(), e);
		}
	}

	/**
	 * Save a group of identifier DataObjects to the persistence layer.
	 */
	public void saveIdentifiers(SID sid, List identifiers) throws ApplicationException {
		try {
			if (identifiers != null) {
				Iterator it = identifiers.iterator();
				while (it.hasNext()) {
					// The first failing identifier stops the loop, and the earlier ones stay
					// saved.
					doSaveIdentifier(sid, (IdentifierDO) it.next(), false, null);
				}
			}
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error saving identifiers", e);
		}
	}

	/**
	 * Save identifier DataObject to the persistence layer.
	 * 
	 * 
	 * @param sid
	 *            The SID for this request.
	 * @param identifier
	 *            The Identifier DataObject to be saved.
	 * @param saveAs
	 *            True, if this is "Save As"
	 * @param oldName
	 *            The name of the identifer which is saved as
	 */
	private void doSaveIdentifier(SID sid, IdentifierDO identifier, boolean saveAs, String oldName) throws ApplicationException {
		if (identifier == null) {
			throw new ApplicationException("Tried to save null identifier.");
		}
		// Unlike recordModification, a failed user lookup here aborts the save instead of falling
		// back to "unknown".
		identifier.setWhoModified(MASessionHelper.getMAUser(sid).getDisplayableUserName());
		identifier.setDateModified(new Date());

		// If the identifier is not valid, prevent it from being saved.
		if (!identifier.isValid()) {
			throw new ApplicationException("Identifier, ID: " + identifier.getId() + ", name: " + identifier.getName() + " cannot be saved because it is not valid.");
		}

		if (getLog(sid).isDebugEnabled()) {
			if (getLog(sid).isDebugEnabled()) {
				getLog(sid).debug("Saving identifier, ID: " + identifier.getId() + ", name: " + identifier.getName());
			}
			startTimer();
		}

		PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
		NewIdentifierPersistenceManager persistor = new NewIdentifierPersistenceManager(psdo);
		if (saveAs) {
			persistor.saveAsDataObject(identifier, oldName);
		} else {
			persistor.saveDataObject(identifier);
		}

		stopTimer("Identifier, ID: " + identifier.getId() + ", name: " + identifier.getName() + " saved in ", sid);
	}

	/**
	 * Save process DataObject to the design server and the persistence layer.
	 */
	public Object saveProcess(SID sid, ProcessDO process, String oldProcessId) throws ApplicationException {
		// Defaults checkPersistState to true, so the design server activity is written as well.
		return saveProcess(sid, process, true, oldProcessId);
	}

	/**
	 * Save process DataObject to the design server and the persistence layer.
	 */
	public Object saveProcess(SID sid, ProcessDO process, boolean checkPersistState, String oldProcessId) throws ApplicationException {
		try {
			return doSaveProcess(sid, process, null, null, checkPersistState, oldProcessId);
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error saving process, name: " + process.getName(), e);
		}
		return null;
	}

	/**
	 * Save process DataObject (that has had its name or physical name changed) to the design server and the persistence layer.
	 */
	public Object saveProcess(SID sid, ProcessDO process, String oldPhysicalName, List disassociatedBusinessContextIds, String oldProcessId) throws ApplicationException {
		try {
			return doSaveProcess(sid, process, oldPhysicalName, disassociatedBusinessContextIds, true,
					oldProcessId);
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error saving process, name: " + process.getName(), e);
		}
		return null;
	}

	/**
	 * Save process DataObject (that has had its name or physical name changed) to the design server and the persistence layer.
	 */
	public Object saveProcess(SID sid, ProcessDO process, String oldPhysicalName, List disassociatedBusinessContextIds, boolean createIdentifiers,
			String oldProcessid) throws ApplicationException {

		try {
			// Here the input and output variable lists must be non-null. Identifiers are saved
			// before the process, so they remain even when the process save fails or returns
			// problems.
			if (createIdentifiers) {
				List<IBVariableDO> vars = new ArrayList<IBVariableDO>();
				vars.addAll(process.getInputVariableList());
				vars.addAll(process.getOutputVariableList());

				saveIdentifiers(sid, getNewIdentifiersNeeded(sid, vars));
			}
			return doSaveProcess(sid, process, oldPhysicalName, disassociatedBusinessContextIds, true, oldProcessid);
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error saving process, name: " + process.getName(), e);
		}
		return null;
	}

	public ProcessDO saveModelProcessAs(SID sid, ProcessDO processDO, FolderDO rootFolder) throws ApplicationException {
		String name = processDO == null ? "null" : processDO.getName();
		try {
			StopWatch timer = new StopWatch();
			timer.start();

			PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();

			// A full clone with a new id, so the source process stays unchanged and the copy is
			// saved as a separate object.
			ProcessDO newProcessDO = (ProcessDO) processDO.fullClone();
			newProcessDO.setId(new UUID().getUUID());

			// Instantiate the business context id with the current business context
			MASessionInterface maSession = MASessionHelper.getMASession(sid);
			BusinessContextDO bc = maSession.getBusinessContext();
			if (maSession != null && bc != null) {
				newProcessDO.setBusinessContextId(bc.getId());
			}

			MAConfigBean config = WebAppContext.getMAConfigBean();
			FolderDO rootProcesesFolder = config.getRootProcessesFolder(sid);
			String userDefinedFolderPath = null;
			if (rootProcesesFolder != null) {
				// The folder path relative to the root processes folder is re-created under
				// rootFolder. A null or blank result falls back to a folder named like rootFolder
				// under the business context's root data folder.
				userDefinedFolderPath = FolderDO.chopPrefix(rootProcesesFolder.getFullPathName(), newProcessDO.getFolder().getFullPathName());
			}

			String destinationFolderPath = null;
			if (userDefinedFolderPath != null && userDefinedFolderPath.trim().length() != 0) {
				// user defined folder path
				destinationFolderPath = rootFolder.getFullPathName() + "\\" + userDefinedFolderPath;

				// Simplify folder path by replacing slashes.
				destinationFolderPath = destinationFolderPath.replaceAll("\\\\+", "/");
				// The path above had runs of backslashes collapsed to "/", so "Root\\Sub\X"
				// becomes "Root/Sub/X". The folder lookup is serialized on this instance.
				synchronized (this) {
					try {
						FolderInterface fi = OMRFolderUtil.getOMRFolderInterface(MASessionHelper.getMASession(sid).getPersistenceSessionDO().getServerInterface(), destinationFolderPath);
						FolderDO destinationFolder = new FolderDO(fi.getName(), fi.getParentPath(null));
						newProcessDO.setFolder(destinationFolder);
					} catch (Exception e) {
						SystemCheck.handleExceptionForEJB(sid, "Error migrating model or process " + newProcessDO.getName() + " in folder " + destinationFolderPath, e);
					}
				}
			} else {
				// We didn't find any user defined folder path, so let's use the
				// rootFolder
				destinationFolderPath = rootFolder.getName();
				FolderDO destinationFolder = new FolderDO(destinationFolderPath);
				FolderDO bcRootDataFolder = bc.getRootDataFolder();
				destinationFolder.setParentFolder(bcRootDataFolder.getFullPathName());
				newProcessDO.setFolder(destinationFolder);
			}

			// Model processes: keep a non-"execute" method name as the external process id
			// and use the "execute" method
			if (newProcessDO.getProcessType() == 1) {
				if (!METHOD_NAME_EXECUTE.equals(newProcessDO.getPhysicalActivityMethodName())) {
					newProcessDO.setExternalProcessId(newProcessDO.getPhysicalActivityMethodName());
				}
				// This runs before the method name is forced to "execute", so it sees the original
				// method name.
				newProcessDO = updateProcessFromActivity(sid, newProcessDO);
				newProcessDO.setPhysicalActivityMethodName(METHOD_NAME_EXECUTE);

			}

			// Rule flow processes use the "execute" method
			if (newProcessDO.getProcessType() == 7) {
				newProcessDO.setPhysicalActivityMethodName(METHOD_NAME_EXECUTE);
			}

			// Set the physical activity method name for these process types to "execute"
			if (newProcessDO.getProcessType() == 0 || newProcessDO.getProcessType() == 10
					|| newProcessDO.getProcessType() == 11 || newProcessDO.getProcessType() == 12) {
				newProcessDO.setPhysicalActivityMethodName(METHOD_NAME_EXECUTE);
			}

			// Perform a migration of this document if the resource type is in a migrated state:
			newProcessDO = RDMDesignTimeHelper.migrateResourceType(newProcessDO);

			ProcessPersistenceManager persistor = new ProcessPersistenceManager(psdo);
			// The copy is persisted before the activity is put and published, so a put or publish
			// failure reported below does not remove it.
			persistor.saveObject(newProcessDO);

			if (newProcessDO.getProcessType() == 1) {
				if (newProcessDO.getDs2Code() != null && newProcessDO.getDs2Code().trim().length() > 0) {
					// First put the activity to DS and then publish
					ProblemReport putProblemReport = putActivityToTheDesignServer(sid, newProcessDO);
					// Publish runs even when the put reported problems, and both reports are
					// merged.
					ProblemReport publishProblemReport = publishActivityCode(sid, newProcessDO);

					ProblemReport ret = new ProblemReport();

					if (ProblemReport.hasProblems(putProblemReport)) {
						ret = putProblemReport;
					}

					if (ProblemReport.hasProblems(publishProblemReport)) {
						ret = ProblemReport.addAll(publishProblemReport, ret);
					}

					if (ProblemReport.hasProblems(ret)) {
						// This UserException goes to the catch below like any other failure, after
						// the copy has been saved.
						throw new UserException(ret);
					}

				}
			}

			name = newProcessDO.getName();
			getLog(sid).debug("Saved process " + name + " in " + timer.toString());

			return newProcessDO;

		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error saving model process " + name + ".", e);
			return null;

		}

	}

	/**
	 * Visits every variable whose identifier has type -1. It attaches an existing identifier with
	 * the same name, compared case-insensitively, or queues one new identifier per distinct name
	 * in newIdentifiers. Names that clash with an incompatible type are added to problemReport,
	 * and all variables are still visited. The report is returned because it may start as null.
	 */
	private ProblemReport getNewIdentifiersNeeded(SID sid, List<IBVariableDO> vars, List<IdentifierDO> newIdentifiers, ProblemReport problemReport)
			throws ApplicationException {
		// Create and save any identifiers that need to be created during save operation
		List<IdentifierDO> existingIdentifiers = getIdentifiers(sid);

		// Look through all the variables and attach or create
		// identifiers as needed

		for (IBVariableDO v : vars) {
			IdentifierDO ident = v.getIdentifier();

			// If the identifier is new, but its name is not a duplicate of an
			// existing identifier, then create it and save this information.
			if (ident != null && ident.getType() == -1) {

				// The reserved active session identifiers are left untouched

				if (ident.getName().equals("Active-Session-Key") || ident.getName().equals("Active-Session-ID")) {
					// do nothing
				} else {
					// Copy the variable type to the identifier type. This is done so
					// when we search for the identifier, the search will match the
					// names.
					ident.setType(v.getType());

					// If it is a duplicate name and it is not a compatible type, report a problem.
					if (isBadIdentifier(ident, existingIdentifiers)) {
						problemReport = ProblemReport.addProblem(
								new MAProblem("userException", ErrorCode.CANNOT_GENERATE_IDENTIFIER, null, null, new String[] { ident.getName() }),
								problemReport);
						// The variable keeps its identifier, but that identifier's type has
						// already been set from the variable.
						continue;
					}
					// If it is an existing identifier, attach it to the variable.
					IdentifierDO existingIdentifier = getIdentifier(sid, ident.getName(), existingIdentifiers);
					if (existingIdentifier == null) {

						// IDENTIFIER CREATE case. The name changed but it did not match any existing identifiers.

						IdentifierDO newIdentifier = createIdentifier(sid, ident.getName(), v.getType());
						// An identifier is created for each distinct new ident name.
						// If the new ident being created was already added to newIdentifiers, then use the existing.
						// If the identifier has not been newly added, add it to the newIdentifiers list - this will get
						// saved.
						int indexOf = newIdentifiers.indexOf(newIdentifier);
						if (indexOf >= 0) { // then this identifier has been added to new identifiers
							// Set the variable identifier to the one that will be added to the database
							v.setIdentifier(newIdentifiers.get(indexOf));
						} else {
							// Check that the name is not already in the list:

							boolean found = false;
							IdentifierDO foundIdentifier = null;
							// This catches a queued identifier with the same name that indexOf did
							// not find as equal. The variable then shares that identifier.
							for (IdentifierDO added : newIdentifiers) {
								if (ident.getName().equalsIgnoreCase(added.getName())) {
									found = true;
									foundIdentifier = added;
									break;
								}
							}

							if (!found) {
								newIdentifiers.add(newIdentifier);
								v.setIdentifier(newIdentifier);
							} else {
								v.setIdentifier(foundIdentifier);
							}
						}
					}
					// Else, the new identifier matches one already defined.
					// Attach the existing identifier to the variable
					else {
						v.setIdentifier(existingIdentifier);

					}

				}

			}

		}
		return problemReport;
	}

	/**
	 * Throws a UserException carrying every clash found, so callers get either the full list of
	 * identifiers to create or nothing. Nothing is saved here, but the variables already point at
	 * the new identifiers.
	 */
	public List<IdentifierDO> getNewIdentifiersNeeded(SID sid, List<IBVariableDO> vars) throws ApplicationException {
		ProblemReport problemReport = null;
		List<IdentifierDO> newIdentifiers = new ArrayList<IdentifierDO>();

		problemReport = getNewIdentifiersNeeded(sid, vars, newIdentifiers, problemReport);
		if (ProblemReport.hasProblems(problemReport)) {
			throw new UserException(problemReport);
		}
		return newIdentifiers;
	}

	public String getUnusedIdentifierName(SID sid, String preferredName) throws ApplicationException {
		String ret = preferredName;
		List<IdentifierDO> existingIdentifiers = getIdentifiers(sid);
		List<String> existingIdentifierNames = new ArrayList<String>();
		for (IdentifierDO identifierDO : existingIdentifiers) {
			existingIdentifierNames.add(identifierDO.getName().toUpperCase());
		}
		String suffix = "";
		int i = 1;
		while (true) {
			// Names are capped at 60 characters including the suffix and are compared upper-cased.
			// With "Cust" and "CUST(1)" taken, "cust" yields "cust(2)"; a 60-character name with
			// one clash becomes its first 57 characters plus "(1)".
			ret = preferredName.substring(0, Math.min(preferredName.length(), 60 - suffix.length())) + suffix;
			if (!existingIdentifierNames.contains(ret.toUpperCase())) {
				break;
			}
			suffix = "(" + String.valueOf(i++) + ")";
		}

		return ret;
	}

	/**
	 * 
	 * @param ident
	 * @param existingIdentifiers
	 * @return true if there is a name match, but not a compatible type
	 */
	private boolean isBadIdentifier(IdentifierDO ident, List<IdentifierDO> existingIdentifiers) {
		// Returns true at the first existing identifier with the same name, ignoring case, whose
		// type ident cannot take. Same-name entries with compatible types are passed over.
		boolean isBad = false;
		for (IdentifierDO existing : existingIdentifiers) {
			isBad = existing.getName().equalsIgnoreCase(ident.getName()) && !ident.isCompatibleType(existing.getType());

			if (isBad) {
				break;
			}
		}
		return isBad;
	}

	public IdentifierDO getIdentifier(SID sid, String name, List<IdentifierDO> identifiers) throws ApplicationException {
		IdentifierDO retVal = null;
		for (IdentifierDO existing : identifiers) {
			if (existing.getName().equalsIgnoreCase(name)) {
				retVal = existing;
			}
		}
		return retVal;
	}

	private IdentifierDO createIdentifier(SID sid, String identifierName, int type) throws ApplicationException {
		IdentifierDO identifier = createIdentifier(sid);
		identifier.setType(type);
		identifier.setName(identifierName); // overrides the name given in createIdentifier
		return identifier;
	}

	/**
	 * Save process DataObject to the design server and the persistence layer.
	 */
	private Object doSaveProcess(SID sid, ProcessDO process, String oldPhysicalName, List disassociatedBusinessContextIds, boolean checkPersistState,
			String oldProcessId) throws ApplicationException {
		if (process == null) {
			throw new ApplicationException("Tried to save null process.");
		}

		// The modification stamp is recorded before validation, so an invalid process still comes
		// back with its who and date fields changed.
		recordModification(sid, process);
		// If the process is not valid, prevent it from being saved.
		if (!process.isValid()) {
			throw new ApplicationException("Process, ID: " + process.getId() + ", name: " + process.getName() + " cannot be saved because it is not valid.");
		}

		String id = process.getId();
		// Attachments are looked up under the old id when one is given, for a process being saved
		// under a new id.
		if (oldProcessId != null) {
			id = oldProcessId;
		}
		updateAttachmentFlag(170010L, id, process);

		if (getLog(sid).isDebugEnabled()) {
			getLog(sid).debug("Saving process, ID: " + process.getId() + ", name: " + process.getName());
			startTimer();
		}

		if (process.getProcessType() == 7) {
			process.setPhysicalActivityMethodName(BRM_METHOD_NAME_EXECUTE);
		}

		if (process.getProcessType() == 0 || process.getProcessType() == 10 || process.getProcessType() == 11
				|| process.getProcessType() == 1 || process.getProcessType() == 12) {
			process.setPhysicalActivityMethodName(METHOD_NAME_EXECUTE);
		}

		// The data grid output is added before the variables are collected, so this hidden
		// variable is part of both the identifier scan and the design server save.
		if (process.getReturnDatagridFlag() && process.getDatagridName() != null && process.getDatagridName().trim().length() > 0) {
			addOutputDataGridVariable(process);
		}

		List<IBVariableDO> vars = new ArrayList<IBVariableDO>();
		if (process.getInputVariableList() != null) {
			vars.addAll(process.getInputVariableList());
		}
		if (process.getOutputVariableList() != null) {
			vars.addAll(process.getOutputVariableList());
		}
		List<IdentifierDO> newIdentifiers = null;
		// Identifier clashes throw here, before the design server or the persistence layer is
		// written. The new identifiers themselves are saved only after the design server save, and
		// only for non-temp processes.
		if (vars.size() > 0) {
			newIdentifiers = getNewIdentifiersNeeded(sid, vars);
		}

		// associate the selected input with self learner data items identifiers
		if (process.getProcessType() == 12 && process.getInputVariableList() != null) {
			// Input variables are paired with self learner data items by position. The process
			// must have a self learner definition with at least as many data items as input
			// variables, or next() throws NoSuchElementException.
			Iterator<SelfLearnerDataItemInfoDO> dataItemIter = process.getSelfLearnerDefinition().getSelfLearnerDataItems().iterator();
			for (IBVariableDO ibVar : process.getInputVariableList()) {
				dataItemIter.next().setIdentifier(ibVar.getIdentifier());
			}
		}

		// Save the process to the design server before saving it to the persistence layer.

		RDMDesignTime dt = null;

		// Only these types have a design server activity. With checkPersistState false the design
		// server is skipped entirely, as the self learner schedule saves do.
		if (checkPersistState && (process.getProcessType() == 0 || process.getProcessType() == 6
				|| process.getProcessType() == 1 || process.getProcessType() == 7 || process.getProcessType() == 10
				|| process.getProcessType() == 11 || process.getProcessType() == 12)) {

			dt = RDMDesignTimeFactory.getInstance();
			// Processes migrated to multiple business contexts keep the activity under the old
			// physical name.
			if (!(process.isMigratedTo61WithMultipleBCs())) {
				// if the physical name changed, delete the activity with the old name
				boolean dropFromFedServer = process.getProcessType() == 1 || process.getProcessType() == 7
						|| process.getProcessType() == 0 || process.getProcessType() == 12;

				if (oldPhysicalName != null) {
					deleteRTDMProcess(sid, oldPhysicalName, dropFromFedServer);
				}
			}
			ProblemReport pr = dt.saveProcess(sid, process);

			// A problem report is returned before persistence is touched. When the name changed,
			// the old activity has already been deleted by then.
			if (ProblemReport.hasProblems(pr)) {
				return pr;
			}
		}

		// Temp processes exist only on the design server, and their new identifiers are not saved.
		if (process.isTempProcess()) {
			return process;
		} else {

			try {
				// make sure the process has a business context before saving
				if (process.getBusinessContextId() == null) {
					MASessionInterface maSession = MASessionHelper.getMASession(sid);
					BusinessContextDO bc = maSession.getBusinessContext();
					if (maSession != null && bc != null) {
						process.setBusinessContextId(bc.getId());
					}
				}

				// Save any identifiers that need to be created during save operation
				if (newIdentifiers != null) {
					saveIdentifiers(sid, newIdentifiers);
				}

				IBProcessManager.getInstance().saveProcess(sid, process, disassociatedBusinessContextIds);
			} catch (UserException e) {
				throw e;
			} catch (ApplicationException e) {
				// If the save operation failed, attempt to cleanup by deleting the Resource and/or associated activities
				if (checkPersistState && (process.getProcessType() == 0 || process.getProcessType() == 6
						|| process.getProcessType() == 1 || process.getProcessType() == 7
						|| process.getProcessType() == 10 || process.getProcessType() == 11
						|| process.getProcessType() == 12)) {
					if (getLog(sid).isDebugEnabled()) {
						getLog(sid).debug("Performing cleanup for process ID: " + process.getId());
					}
					boolean dropFromFedServer = process.getProcessType() == 1 || process.getProcessType() == 7
							|| process.getProcessType() == 0 || process.getProcessType() == 12;

					if (dt != null) {
						// only if we actually saved a process
						// should we delete go to the RTDM repository to delete information
						deleteRTDMProcess(sid, process.getPhysicalName(), dropFromFedServer);
					}
				}
				// rethrow the exception after cleanup.
				throw e;
			}
		}

		if (!process.isTempProcess()) {
			stopTimer("process, ID: " + process.getId() + ", name: " + process.getName() + " saved in ", sid);
		}
		return process;
	}

	/**
	 * Save web service resource DataObject to the design server.
	 * 
	 * 
	 * @param sid
	 *            The SID for this request.
	 * @param resource
	 *            The WebServiceResourceDO that is to be saved.
	 */
	public void saveWebServiceResource(SID sid, WebServiceResourceDO resource) throws ApplicationException {
		try {
			doSaveWebServiceResource(sid, resource);
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error saving web service resource, name: " + resource.getName(), e);
		}
	}

	/**
	 * Save web service resource DataObject to the design server.
	 * 
	 * 
	 * @param sid
	 *            The SID for this request.
	 * @param resource
	 *            The WebServiceResourceDO that is to be saved.
	 */
	private void doSaveWebServiceResource(SID sid, WebServiceResourceDO resource) throws ApplicationException {
		if (resource != null) {
			if (getLog(sid).isDebugEnabled()) {
				getLog(sid).debug("Saving web service resource, ID: " + resource.getId() + ", name: " + resource.getName());
			}

			String whoModified;
			try {
				whoModified = MASessionHelper.getMAUser(sid).getDisplayableUserName();
			} catch (ApplicationException e) {
				whoModified = "unknown";
			}
			resource.recordModification(whoModified);

			// If the resource is not valid, prevent it from being saved.
			if (!resource.isValid()) {
				throw new ApplicationException("Resource, ID: " + resource.getId() + ", name: " + resource.getName() + " cannot be saved because it is not valid.");
			}

			if (getLog(sid).isDebugEnabled()) {
				startTimer();
			}
			RDMDesignTime dt = RDMDesignTimeFactory.getInstance();
			dt.saveWebServiceResource(sid, resource);

			stopTimer("Resource, ID: " + resource.getId() + ", name: " + resource.getName() + " saved in ", sid);
		} else {
			throw new ApplicationException("Tried to save null resource.");
		}
	}

	/**
	 * There is one watch field per instance, so nested or concurrent timings on the same instance
	 * overwrite each other.
	 */
	private StopWatch startTimer() {
		watch = new StopWatch();
		watch.reset();
		watch.start();
		return watch;
	}

	protected void stopTimer(String title, SID sid) throws ApplicationException {
		// Callers start the watch only under isDebugEnabled, and this stops it only under the same
		// check.
		if (getLog(sid).isDebugEnabled()) {
			watch.stop();
			getLog(sid).debug(title + watch.toString());
		}
	}

	protected void stopTimer(SID sid) throws ApplicationException {
		if (getLog(sid).isDebugEnabled()) {
			watch.stop();
		}
	}

	protected void splitTimer(String title, SID sid) throws ApplicationException {
		// There is no debug check here, so callers must check it themselves and must have started
		// the watch.
		watch.split();
		getLog(sid).debug(title + watch.splitToString());
	}

	private String checkPersistState(InboundDO ciAsset, InboundDO rdmAsset) {
		// Check against design server to see if persisted object is still in sync with the design server
		String state = "persistStateOK";

		// if the rdmDO is null then the object is no longer available on the design server.
		if (rdmAsset == null) {
			state = "persistStateDeleted";
		} else {
			if (!ciAsset.getPhysicalName().equals(rdmAsset.getPhysicalName())) {
				state = "persistStateChanged";
			}

			// Check specific attributes of Event
			if (ciAsset instanceof EventDataDO && rdmAsset instanceof EventDataDO) {

				EventDataDO ciEventDO = (EventDataDO) ciAsset;
				EventDataDO rdmEventDO = (EventDataDO) rdmAsset;

				if (state == "persistStateOK") {
					List ciVars = ciEventDO.getRequestVars();
					List rdmVars = rdmEventDO.getRequestVars();
					if (!VariableFilter.compareVars(ciVars, rdmVars)) {
						state = "persistStateChanged";
					}
				}
				if (state == "persistStateOK") {
					List ciVars = ciEventDO.getReplyVars();
					List rdmVars = rdmEventDO.getReplyVars();
					if (!VariableFilter.compareVars(ciVars, rdmVars)) {
						state = "persistStateChanged";
					}
				}
				if (state == "persistStateOK") {
					if (ciEventDO.isTimeoutEnabled() != rdmEventDO.isTimeoutEnabled() || ciEventDO.getDefaultTimeout() != rdmEventDO.getDefaultTimeout()) {
						state = "persistStateChanged";
					}
				}
			}

			// Check specific attributes of global variables
			if (ciAsset instanceof IBGlobalVariableDO && rdmAsset instanceof IBGlobalVariableDO) {

				IBVariableValueDO ciIBVariableValueDO = ((IBGlobalVariableDO) ciAsset).getValue();
				IBVariableValueDO rdmIBVariableValueDO = ((IBGlobalVariableDO) rdmAsset).getValue();

				if (ciIBVariableValueDO.getValue() != null) {
					if (ciIBVariableValueDO.isArray() && ciIBVariableValueDO.getListValue().isEmpty()) {
						if (rdmIBVariableValueDO != null && rdmIBVariableValueDO.getListValue() != null && !rdmIBVariableValueDO.getListValue().isEmpty()) {
							state = "persistStateChanged";
						}
					} else if (rdmIBVariableValueDO == null || !ciIBVariableValueDO.getValue().equals(rdmIBVariableValueDO.getValue())) {
						state = "persistStateChanged";
					}
				}
			}
		}
		return state;
	}

	protected Log getLog(SID sid) throws ApplicationException {
		// The log is created once with the first caller's sid and reused for all later sids.
		if (_log == null) {
			LoggingService ls = LoggingService.getInstance();
			String className = this.getClass().getName();
			_log = ls.getLog(sid, className);
		}
		return _log;
	}

	private void recordModification(SID sid, InboundDO inboundDO) throws ApplicationException {
		String whoModified;
		try {
			whoModified = MASessionHelper.getMAUser(sid).getDisplayableUserName();
		} catch (ApplicationException e) {
			whoModified = "unknown";
		}
		inboundDO.recordModification(whoModified);
	}

	public void deleteRTDMProcess(SID sid, String name, boolean dropFromFedServer) throws ApplicationException {
		try {
			// Delete the underlying activity from the design server.
			RDMDesignTime dt = RDMDesignTimeFactory.getInstance();
			// Exceptions from the design server call are swallowed and logged only at debug level.
			// Delete and cleanup callers depend on this so their own outcome stands.
			dt.deleteProcess(sid, name, dropFromFedServer);
		} catch (Exception e) {
			// don't throw an exception
			if (getLog(sid).isDebugEnabled()) {
				getLog(sid).debug("Error deleting activity from RTDM repository: " + name);
			}
		}
	}

	private void addOutputDataGridVariable(ProcessDO process) {
		List<IBVariableDO> ibVars = process.getOutputVariableList();
		// At most one data grid output is kept, so nothing is added when an output of type 10
		// already exists. A new list is created when the process had none.
		if (!isHasDataGridOutputVariable(ibVars)) {
			if (ibVars == null) {
				ibVars = new ArrayList<IBVariableDO>();
			}
			IBVariableDO ibVar = createOutputDataGridVariable(process);
			ibVars.add(ibVar);
			process.setOutputVariableList(ibVars);
		}
	}

	private boolean isHasDataGridOutputVariable(List<IBVariableDO> ibVars) {
		if (ibVars != null && !ibVars.isEmpty()) {
			Iterator<IBVariableDO> iter = ibVars.iterator();
			while (iter.hasNext()) {
				IBVariableDO ibVar = iter.next();
				// 10 = data grid type
				if (ibVar.getType() == 10) {
					return true;
				}
			}
			return false;
		} else {
			return false;
		}
	}

	private IBVariableDO createOutputDataGridVariable(ProcessDO process) {
		IBVariableDO ibVar = new IBVariableDO();
		ibVar.setName(process.getDatagridName());
		ibVar.setPhysicalName(process.getDatagridName());
		ibVar.setType(10);
		// Force the is hidden flag to true. This variable is required by inbound processes but
		// is not shown to the user.
		ibVar.setHideVariable(true);
		return ibVar;
	}

	/**
	 * Get event meta object based on the library and table name of the external list reference.
	 * 
	 * @param sid
	 *            SID object
	 * @param ref
	 *            external list ref from metadata
	 * @param isRequest
	 *            True if passed in metadata table is request
	 * @param checkColumnNames
	 *            Used to check for column names if matches
	 * @return TableDataDO instance
	 */
	public TableDataDO getExternalEventVariableMetaContent(SID sid, ExternalListRefDO ref, boolean isRequest, String[] checkColumnNames)
			throws RemoteException, ApplicationException {
		VariableAndIdentifierInfoImporter extVars = new VariableAndIdentifierInfoImporter(this, sid, getLog(sid));
		return extVars.getExternalEventVariableMetaContent(sid, ref.getLibname(), ref.getTableName(), isRequest, checkColumnNames);
	}

	/**
	 * Imports variables for a given library and table name.
	 * 
	 * @param sid
	 *            The SID for this request.
	 * @param libName
	 *            the libname to load the table from.
	 * @param tableName
	 *            the table to load the variables from.
	 * @param variables
	 *            the existing variables.
	 * @param importType
	 *            the import type.
	 * @return the import results
	 */
	public ImportVariableResultsDO importVariablesFromTable(SID sid, String libName, String tableName, List<IBVariableDO> variables, int importType)
			throws ApplicationException {
		try {
			VariableAndIdentifierInfoImporter extVars = new VariableAndIdentifierInfoImporter(this, sid, getLog(sid));
			return extVars.getExternalVariablesFromTable(libName, tableName, variables, importType, getIdentifiers(sid));
		} catch (Exception e) {
			// An ApplicationException passes through unchanged, and anything else is wrapped.
			if (e instanceof ApplicationException) {
				throw (ApplicationException) e;
			} else {
				throw new ApplicationException(e);
			}
		}
	}

	/**
	 * Retrieves the data grid identifier information for a given library and table name.
	 * 
	 * @param sid
	 *            The SID for this request.
	 * @param libName
	 *            the libname to load the table from.
	 * @param tableName
	 *            the table to load identifiers from.
	 * @return ImportDataGridIdentifierInfoResultsDO object
	 */
	public ImportDataGridIdentifierInfoResultsDO importDataGridIdentifierInfoFromTable(SID sid, String libName, String tableName) throws ApplicationException {
		try {
			VariableAndIdentifierInfoImporter importer = new VariableAndIdentifierInfoImporter(this, sid, getLog(sid));
			return importer.getIdentifierInfoListFromTable(libName, tableName);
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error getting identifiers from table " + tableName + " , libName " + libName, e);
		}
		return null;

	}

	/**
	 * Gets identifiers from the previous release.
	 * 
	 * @return RetrievalResult with the identifiers of the previous release. Container Content: IdentifierDO
	 * @throws ApplicationException
	 */
	public RetrievalResult<IdentifierDO> getIdentifiersFromPreviousRelease(SID sid) throws ApplicationException {
		try {
			PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
			NewIdentifierPersistenceManager idPersistenceManager = new NewIdentifierPersistenceManager(psdo, Boolean.valueOf(true));
			return idPersistenceManager.getDataObjectsFromPreviousRelease();
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error getting identifiers from previous release", e);
		}
		return null;
	}

	/**
	 * Migrate identifiers from the previous release.
	 * 
	 * @param sid
	 *            The SID for this request.
	 * @param identifiers
	 *            the identifiers to migrate
	 * @param test
	 *            whether this is a test run
	 * @param force
	 *            whether to force the migration
	 * @return a List of migration results
	 */
	public List<MigrationResult> migrateIdentifiers(SID sid, List<IdentifierDO> identifiers, boolean test, boolean force) throws ApplicationException {

		try {
			PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
			NewIdentifierPersistenceManager idPersistenceManager = new NewIdentifierPersistenceManager(psdo, Boolean.valueOf(true));
			List<MigrationResult> result = idPersistenceManager.migrateDataObjects(identifiers, test, force);
			getLog(sid).debug("migration results for identifiers:\n" + MigrationResult.migrationResultsAsString(result));
			return result;
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error migrating identifiers", e);
		}
		return null;
	}

	public ProcessDO updateProcessFromActivity(SID sid, ProcessDO process) throws ApplicationException {
		try {

			RDMDesignTime dt = RDMDesignTimeFactory.getInstance();

			return dt.updateProcessFromActivity(sid, process);

		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error generating activity for process " + process.getName(), e);
		}
		return process;
	}

	/**
	 * Do a synch for the MM champion ( and ds2 code if needed ) and activity generation for a give input model object
	 */
	public ProcessDO syncModelObject(SID sid, ProcessDO process, ProblemReport problemReport) throws ApplicationException {

		MMUtil.getMMGRChanges(sid, process, problemReport, getLog(sid));
		RDMDesignTime dt = RDMDesignTimeFactory.getInstance();
		return dt.updateProcessFromActivity(sid, process);

	}

	/**
	 * Do a synch for the BRM ( and ds2 code if needed ) and activity generation for a give input model object
	 */
	public ProcessDO syncBRMObject(SID sid, ProcessDO process, ProblemReport problemReport) throws ApplicationException {

		BRMUtil.getBRMChanges(sid, process, problemReport, getLog(sid));
		RDMDesignTime dt = RDMDesignTimeFactory.getInstance();
		return dt.updateProcessFromActivity(sid, process);

	}

	public String getLineage(SID sid, CIRelatableObjectID id, boolean left, int processType, boolean deleteLineage) throws ApplicationException {
		if (left) {
			return CIRelationshipHelper.getProcessDefinitionLineage(sid, id, deleteLineage);
		} else {
			return CIRelationshipHelper.getExternalObjectLineage(sid, id, "", processType, deleteLineage);
		}
	}

	public String getLineage(SID sid, CIRelatableObjectID id, boolean left, String domainName, boolean deleteLineage) throws ApplicationException {
		return CIRelationshipHelper.getDecisionLineage(sid, id, domainName, deleteLineage);

	}

	public List<String> getLineageObjects(SID sid, long domainType) throws ApplicationException {
		return CIRelationshipHelper.getLineageObjects(sid, domainType);
	}

	public List<String> getRelatedTOLineageObjects(SID sid, CIRelatableObjectID id, String domainName, String resultDomainNameFilter) throws ApplicationException {
		return CIRelationshipHelper.getTOLineageObjects(sid, id, "", domainName, resultDomainNameFilter);
	}

	/**
	 * @param sid
	 * @param id
	 * @param domainName
	 * @param resultDomainNameFilter
	 * @return list of BO's
	 * @throws ApplicationException
	 */
	public List<String> getRelatedFROMLineageObjects(SID sid, CIRelatableObjectID id, String domainName, String resultDomainNameFilter)
			throws ApplicationException {
		return CIRelationshipHelper.getFROMLineageObjects(sid, id, "", domainName, resultDomainNameFilter);
	}

	private ProcessDO obtainLatestInfoFromExternalProcess(SID sid, ProcessDO process) throws ApplicationException {
		// Model process
		if (process.getProcessType() == 1) {
			try {
				// For imported models, or when the score code is empty, a method name other than
				// "execute" becomes the external process id used for the champion lookup below.
				if (process.getImportDetails() != null || "".equals(process.getMethodInfo().getScoreCode())) {
					RDMDesignTimeFactory.getInstance();
					if (!METHOD_NAME_EXECUTE.equals(process.getPhysicalActivityMethodName())) {
						process.setExternalProcessId(process.getPhysicalActivityMethodName());
					}
				}

				MMModel latestModel = MMServiceFactory.getInstance().getChampionModel(sid, process.getExternalProcessId());
				if (latestModel != null) {
					MethodInfoDO methodInfo = process.getMethodInfo();
					methodInfo.setModelManagerDateModelModified(MMUtil.convertMMGRTimeStampToDate(latestModel.getModifiedTimeStamp(),
							methodInfo.getDateModelModified()));
					methodInfo.setModelManagerModelModifiedUser(latestModel.getCreatedBy());
					methodInfo.setModelManagerModelDescription(latestModel.getDescription());
					methodInfo.setModelUUId(latestModel.getId());
					methodInfo.setProjectVersion(latestModel.getProjectVersion());
				} else {
					// Without a champion model, the model manager fields mirror the stored values.
					MethodInfoDO methodInfo = process.getMethodInfo();

					methodInfo.setModelManagerDateModelModified(methodInfo.getDateModelModified());
					methodInfo.setModelManagerModelModifiedUser(methodInfo.getModelModifiedUser());

				}
			} catch (Exception e) {
				SystemCheck.handleExceptionForEJB(sid, "Error getting latest method info (" + process.getExternalProcessId() + ") for process "
						+ process.getName(), e);
			}

		} else if (process.getProcessType() == 7) {
			// get the latest BRM rule flow
			BRMInfoDO brmInfo = process.getBrmInfo();
			// The rule flow branch has no catch, so service errors reach the caller.
			DecisionRuleFlow ruleFlow = BRMServiceFactory.getInstance().getDecisionRuleFlow(sid, process.getExternalProcessId());

			if (ruleFlow != null) {

				if (ruleFlow.isComplex() == false) {
					// simple rule flows: take the latest information from the rule flow
					brmInfo.setLatestDateModified(BRMUtil.getBRMTimeStampToDate(ruleFlow.getModifiedTimeStamp()));
					brmInfo.setLatestModifiedUser(ruleFlow.getModifiedUser());
					brmInfo.setLatestDescription(ruleFlow.getDescription());
					process.setVocabularyName(ruleFlow.getVocabularyName());
					if (ruleFlow.getRuleSets() != null) {
						process.setRuleSetCount(ruleFlow.getRuleSets().size());
						brmInfo.setLatestRuleSetsModifiedDate(BRMUtil.getRuleSetsModifiedDate(ruleFlow.getRuleSets()));
						brmInfo.setLatestRuleSetsModifiedUser(BRMUtil.getRuleSetsModifiedUser(ruleFlow.getRuleSets()));
						process = BRMUtil.setRuleFlowLatestModifiedDateAndUser(process);
					}

				} else {
					// Complex rule flows keep the current values as the latest ones; only the
					// vocabulary name is taken from the service.
					brmInfo.setLatestDateModified(brmInfo.getCurrentModifiedDate());
					brmInfo.setLatestModifiedUser(brmInfo.getCurrentModifiedUser());
					brmInfo.setLatestDescription(brmInfo.getCurrentDescription());
					process.setVocabularyName(ruleFlow.getVocabularyName());
					if (ruleFlow.getRuleSets() != null) {

						brmInfo.setLatestRuleSetsModifiedDate(brmInfo.getCurrentRuleSetsModifiedDate());
						brmInfo.setLatestRuleSetsModifiedUser(brmInfo.getCurrentRuleSetsModifiedUser());
						process = BRMUtil.setRuleFlowLatestModifiedDateAndUser(process);
					}
				}
			} else {
				brmInfo.setLatestDateModified(brmInfo.getCurrentModifiedDate());
				brmInfo.setLatestModifiedUser(brmInfo.getCurrentModifiedUser());
			}

		}
		return process;
	}

	public ProblemReport publishActivityCode(SID sid, ProcessDO process) throws ApplicationException {
		ProblemReport problemReport = null;
		try {
			RDMDesignTime dt = RDMDesignTimeFactory.getInstance();

			problemReport = dt.publishActivityCode(sid, process);

		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error publishing activity for process " + process.getName(), e);
		}

		return problemReport;

	}

	private ProblemReport putActivityToTheDesignServer(SID sid, ProcessDO process) throws ApplicationException {
		ProblemReport problemReport = null;
		try {

			RDMDesignTime dt = RDMDesignTimeFactory.getInstance();
			problemReport = dt.putActivityToDesignServer(sid, process);
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error putting activity for process " + process.getName(), e);
		}

		return problemReport;

	}

	/**
	 * Put the activity of the process to the design server and publish it.
	 * 
	 * @param sid
	 *            , processDO
	 * @return the problems found
	 */

	public ProblemReport putAndPublishActivity(SID sid, ProcessDO process) throws ApplicationException {

		ProblemReport problemReport = new ProblemReport();

		try {
			// With no external process id, the model UUID comes from the published model name, or
			// from the physical method name when that name is empty.
			if (process.getExternalProcessId() == null ) {
				if ("".equals(process.getModelManagerPublishedModelName())) {
					process.getMethodInfo().setModelUUId(process.getPhysicalActivityMethodName());
				} else {
					process.getMethodInfo().setModelUUId(process.getModelManagerPublishedModelName());
				}
			}
			// These types skip updateProcessFromActivity, and their activity is put as it stands.
			if (process.getProcessType() != 10 && process.getProcessType() != 11
					&& process.getProcessType() != 12 && process.getProcessType() != 7
					&& process.getProcessType() != 1) {
				process = updateProcessFromActivity(sid, process);
			}

			// create or modify the activity on the activity server
			ProblemReport putProblemReport = putActivityToTheDesignServer(sid, process);

			// publish the activity for these process types
			if (process.getProcessType() == 0 || process.getProcessType() == 1
					|| process.getProcessType() == 7 || process.getProcessType() == 12) {
				// Publish problems are collected first and put problems are merged in after.
				// Publish runs even when the put reported problems.
				ProblemReport publishProblemReport = publishActivityCode(sid, process);
				if (ProblemReport.hasProblems(publishProblemReport)) {
					problemReport = publishProblemReport;
				}
			}

			if (ProblemReport.hasProblems(putProblemReport)) {
				problemReport = ProblemReport.addAll(putProblemReport, problemReport);
			}

			CIRelationshipHelper.updateProcessDefinitionRelationships(sid, process); // update new relationship after activity creation

		}

		finally {
			// remove it from the session
			MASessionInterface session = MASessionHelper.getMASession(sid);
			// The session attribute keyed by the process name is removed even when a step throws.
			// The name is read from process after any update above.
			session.removeAttribute(process.getName());

		}

		return problemReport;
	}

	@Override
	public List<String> getRepositories(SID sid) throws ApplicationException {
		List<String> repositories = new ArrayList<String>();
		try {
			RDMDesignTime dt = RDMDesignTimeFactory.getInstance();
			repositories = dt.getRepositories(sid);
		} catch (Exception e) {
			// Failures are only logged and the empty list is returned, so an error looks the same
			// as having no repositories.
			if (getLog(sid).isErrorEnabled()) {
				getLog(sid).error("Error getting list of design server repositories");
			}
		}
		return repositories;
	}

	@Override
	public ProblemReport configureCelebrus(SID sid, BusinessContextDO bcDO) throws ApplicationException {

		ProblemReport pr = null;

		// Check for existence of Active Session Variables
		ProcessDO persistedProcess = loadProcessByNameAndFolder(sid, "Active Session Variables", bcDO.getRootDataFolder(), true, false);

		// The persisted process, looked up read-only above, decides whether one is created
		// (integration on) or deleted (integration off).
		if (bcDO.getUseCelebrusIntegration()) {

			ProcessDO processToDeploy = null;
			RDMDesignTime dt = RDMDesignTimeFactory.getInstance(bcDO.getRdmDecisionServicesRepository());
			// The resource is deployed before the activity, in list order.
			List<DecisionServicesAsset> assets = Arrays.asList((DecisionServicesAsset) new DSActiveSessionVariablesResource(bcDO),
					(DecisionServicesAsset) new DSActiveSessionVariablesActivity(bcDO));
			for (DecisionServicesAsset asset : assets) {
				asset.deployIfMissing(sid, dt);
				if (asset instanceof DSActiveSessionVariablesActivity) {
					processToDeploy = ((DSActiveSessionVariablesActivity) asset).getProcess();
				}
			}

			// Verify URL of existing resource
			HTTPConnectionResourceDO resource = dt.getHTTPConnectionResource(sid, "ActiveSessionVariables");
			// This assumes the resource exists after deployment and the business context has a
			// Celebrus URI. A differing URI redeploys the resource from bcDO.
			if (!bcDO.getCelebrusURI().equals(resource.getUri())) {
				// If not the same, update URL using current resource and deploy
				DecisionServicesAsset asset = new DSActiveSessionVariablesResource(bcDO);
				asset.deploy(sid, dt);
			}

			if (persistedProcess == null) {
				if (processToDeploy != null) {
					processToDeploy.setId(UUID.next());
					processToDeploy.setPhysicalActivityName("ActiveSessionVariables");
					processToDeploy.setPhysicalActivityMethodName("getCXAData");
					processToDeploy.setFolder(bcDO.getRootDataFolder());

					Object saveStatus = saveProcess(sid, processToDeploy, null);
					// A problem report is merged into pr; otherwise the saved process is released.
					if (saveStatus instanceof ProblemReport) {
						ProblemReport saveProblems = (ProblemReport) saveStatus;
						pr = ProblemReport.addAll(saveProblems, pr);
					} else {
						releaseProcess(sid, processToDeploy.getId());
					}
				}
			}
		} else if (persistedProcess != null) {

			if (getLog(sid).isDebugEnabled()) {
				getLog(sid).debug("Deleting Active Session Variables process, ID: " + persistedProcess.getId());
				startTimer();
			}

			// Turning integration off deletes only the persisted process; the design server
			// resource and activity stay.
			IBProcessManager.getInstance().deleteProcess(sid, persistedProcess.getId());

			stopTimer("Active Session Variables process, ID: " + persistedProcess.getId() + " deleted in ", sid);
		}

		return pr;
	}

	private List<IdentifierDO> addActiveSessionIdentiers(List<IdentifierDO> identifiers) {

		if (identifiers == null) {
			identifiers = new ArrayList<IdentifierDO>();
		}

		// special internal only identifiers
		identifiers.add(VarHelper.getActiveSessionID());
		identifiers.add(VarHelper.getActiveSessionKey());

		return identifiers;
	}

	/**
	 * Method to add Obsidian identifiers to identifier list
	 * 
	 * @param identifiers
	 *            the identifier list
	 * @return List of identifiers after adding Obsidian identifiers
	 */
	private List<IdentifierDO> addObsidianIdentifiers(List<IdentifierDO> identifiers) {

		if (null == identifiers) {
			identifiers = new ArrayList<IdentifierDO>();
		}

		identifiers.add(VarHelper.getObsidianSessionIdentifier());
		identifiers.add(VarHelper.getObsidianVisitorIdentifier());
		identifiers.add(VarHelper.getObsidianCustomerIdentifier());

		return identifiers;
	}

	/**
	 * 
	 * Returns the list of available processes from RTDM.
	 *
	 * @param sid
	 *            The SID for this request.
	 * @return List
	 */
	public List<ProcessConciseDO> getActivityList(SID sid) throws ApplicationException {
		try {
			if (getLog(sid).isDebugEnabled()) {
				startTimer();
			}
			RDMDesignTime rdmDesignTime = RDMDesignTimeFactory.getInstance();
			List<ProcessConciseDO> rdmProcesses = rdmDesignTime.getProcessMetadataList(sid);
			stopTimer("Time getting available processes: ", sid);
			return rdmProcesses;
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Error getting available processes.", e);
			return null;
		}
	}

	@Override
	public void updateCelebrus(SID sid, BusinessContextDO bcDO) throws ApplicationException {
		// Copy the URL of the existing resource
		RDMDesignTime dt = RDMDesignTimeFactory.getInstance(bcDO.getRdmDecisionServicesRepository());
		HTTPConnectionResourceDO resource = dt.getHTTPConnectionResource(sid, "ActiveSessionVariables");
		if (resource != null) {
			bcDO.setCelebrusURI(resource.getUri());
		}
	}

	public boolean isStagingServiceAvailable() throws ApplicationException {
		return !PersistenceManager.isNullPersistenceEngine();
	}

	/**
	 * Get the package name for the given code
	 * 
	 * @param code
	 *            the code
	 * @return the package name
	 * */
	public String getPackageName(SID sid, String code) throws ApplicationException {
		RDMDesignTime dt = RDMDesignTimeFactory.getInstance();
		return dt.getPackageName(sid, code);

	}

	/**
	 * 
	 * 
	 * Clean up repository assets with flags for different types
	 *
	 * @param sid
	 * @param cleanupFlags
	 * @param protocol
	 * @param remoteSystemName
	 * @param remotePort
	 * @param localAuthDomainForRemoteSystem
	 * @param remoteUserId
	 * @param remotePassword
	 * @throws ApplicationException
	 */
	@Override
	public void cleanupRepository(SID sid, List<Integer> cleanupFlags, String protocol, String remoteSystemName, String remotePort,
			String localAuthDomainForRemoteSystem, String remoteUserId, String remotePassword, boolean useInternalURLs) throws ApplicationException {

		// A non-null protocol means a remote engine reached with the given credentials, and its
		// session is cleaned up in finally even on failure. Otherwise the local engine's design
		// server is used.
		if (protocol != null) {
			RemoteSessionHelper helper = new RemoteSessionHelper();
			try {
				helper.makeRemoteConnection(sid, protocol, remoteSystemName, remotePort, localAuthDomainForRemoteSystem, remoteUserId, remotePassword,
						useInternalURLs);
				DesignServer designServer = helper.getDesignServer();
				RDMDesignTime dt = RDMDesignTimeFactory.getInstance();
				try {
					dt.cleanupRepository(sid, cleanupFlags, designServer);
				} catch (UserException e) {
					// Only the remote path wraps UserException; the local path lets it through
					// unchanged.
					throw new ApplicationException(e);
				}
			} finally {
				helper.cleanup();
			}
		} else {
			RDMDesignTime dt = RDMDesignTimeFactory.getInstance();
			DesignServer designServer = dt.getDesignServerForLocalEngine(sid);
			dt.cleanupRepository(sid, cleanupFlags, designServer);
		}
	}

	/**
	 * Check connectivity to another engine repository
	 *
	 * @param sid
	 * @param protocol
	 * @param remoteSystemName
	 * @param remotePort
	 * @param localAuthDomainForRemoteSystem
	 * @param remoteUserId
	 * @param remotePassword
	 * @throws ApplicationException
	 */
	public void checkConnectivityToEngineRepository(SID sid, String protocol, String remoteSystemName, String remotePort,
			String localAuthDomainForRemoteSystem, String remoteUserId, String remotePassword, boolean useInternalURLs) throws ApplicationException {
		if (protocol != null) {
			RemoteSessionHelper helper = new RemoteSessionHelper();
			try {
				helper.makeRemoteConnection(sid, protocol, remoteSystemName, remotePort, localAuthDomainForRemoteSystem, remoteUserId, remotePassword,
						useInternalURLs);
				DesignServer designServer = helper.getDesignServer();
				designServer.getGlobalVariables();// call to test the connection
			} catch (DesignServerException e) {
				throw new ApplicationException(e);
			} finally {
				// Release DesignServer & logout
				helper.cleanup();
			}
		} else {
			try {
				RDMDesignTime dt = RDMDesignTimeFactory.getInstance();
				DesignServer designServer = dt.getDesignServerForLocalEngine(sid);
				designServer.getGlobalVariables();// call to test the connection
			} catch (DesignServerException e) {
				throw new ApplicationException(e);
			}
		}
	}

	/**
	 * Deploy an activity from local engine to an engine on a different system.
	 *
	 * @param sid
	 * @param actName
	 *            Activity name
	 * @param bctxId
	 *            Business Context ID
	 * @param protocol
	 *            http/https
	 * @param remoteSystemName
	 *            Remote machine hostname
	 * @param remotePort
	 *            Remote port number
	 * @param localAuthDomainForRemoteSystem
	 *            Authentication domain
	 * @param remoteUserId
	 *            User ID for remote system
	 * @param remotePassword
	 *            Password for remote system
	 * @return the problems found
	 * @throws ApplicationException
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public ProblemReport deployActivityToRemote(SID sid, String actName, String bctxId, String protocol, String remoteSystemName, String remotePort,
			String localAuthDomainForRemoteSystem, String remoteUserId, String remotePassword, boolean useInternalURLs) throws ApplicationException {

		ProblemReport pr = null;

		BusinessContextBean bcLocal = WebAppContext.getBusinessContextBean();
		BusinessContextDO bctx = bcLocal.getBusinessContext(sid, bctxId);

		String localDesignRepositoryName = bctx.getRdmDecisionServicesRepository();

		if (protocol != null) {
			RDMDesignTime dtLocal = RDMDesignTimeFactory.getInstance();

			DesignServer localDesignServer = dtLocal.getDesignServer(sid, localDesignRepositoryName);

			RemoteSessionHelper helper = new RemoteSessionHelper();
			try {

				// The activity is read from the business context's local repository before the
				// remote login, so a missing activity fails without connecting.
				ActivityDefinition activity = localDesignServer.getActivity(actName);
				if (null == activity) {
					throw new UserException(ErrorCode.CANNOT_FIND_ACTIVITY_TO_REMOTEDEPLOY);
				}
				RDMDesignTime dt = RDMDesignTimeFactory.getInstance();

				helper.makeRemoteConnection(sid, protocol, remoteSystemName, remotePort, localAuthDomainForRemoteSystem, remoteUserId, remotePassword,
						useInternalURLs);

				DesignServer designServerForRemoteEngine = helper.getDesignServer();

				Map<String, ManagedObjectType> currentEngineObjects = dtLocal.getEngineManagedObjects(sid, designServerForRemoteEngine);

				List<ManagedObjectType> candidateEngineObjects = new ArrayList<ManagedObjectType>();
				((List) candidateEngineObjects).add(activity);

				ProblemReport deployReport = dt.deployObjectsToEngine(sid, candidateEngineObjects, currentEngineObjects, designServerForRemoteEngine);
				pr = ProblemReport.addAll(deployReport, pr);

			} catch (DesignServerException dse) {
				// The design server cause is not passed on; callers see only RDM_OTHER_ERROR.
				throw new UserException(ErrorCode.RDM_OTHER_ERROR);
			} finally {
				// Release DesignServer & logout
				helper.cleanup();
			}
		} else {
			RDMDesignTime dtLocal = RDMDesignTimeFactory.getInstance();
			// Design Server of the current engine
			DesignServer localDesignServer = dtLocal.getDesignServer(sid, localDesignRepositoryName);
			try {
				ActivityDefinition activity = localDesignServer.getActivity(actName);
				if (null == activity) {
					throw new UserException(ErrorCode.CANNOT_FIND_ACTIVITY_TO_REMOTEDEPLOY);
				}
				DesignServer designServerForEngine = dtLocal.getDesignServerForLocalEngine(sid);

				Map<String, ManagedObjectType> currentEngineObjects = dtLocal.getEngineManagedObjects(sid, designServerForEngine);

				List<ManagedObjectType> candidateEngineObjects = new ArrayList<ManagedObjectType>();
				((List) candidateEngineObjects).add(activity);

				ProblemReport deployReport = dtLocal.deployObjectsToEngine(sid, candidateEngineObjects, currentEngineObjects, designServerForEngine);
				pr = ProblemReport.addAll(deployReport, pr);

			} catch (DesignServerException dse) {
				throw new UserException(ErrorCode.RDM_OTHER_ERROR);
			}
		}
		return pr;
	}

	public void sendSelfLearnerTrainingToScheduler(SID sid, ProcessDO process, boolean executeNow) throws ApplicationException {

		SelfLearnerDefinitionDO selfLearnerDefinitionDO = process.getSelfLearnerDefinition();

		// check to make sure model has not been already scheduled. If its scheduled, return
		if (selfLearnerDefinitionDO.getScheduleUUID() != null && selfLearnerDefinitionDO.getScheduleUUID().length() != 0) {
			return;
		}

		// The UUID is set first because it goes into the schedule MD5 sum below and marks the
		// process as scheduled.
		selfLearnerDefinitionDO.setScheduleUUID(new UUID().getUUID());
		String processID = process.getId();
		String uuID = selfLearnerDefinitionDO.getScheduleUUID();
		String userID = MASessionHelper.getMAUser(sid).getUserId();
		selfLearnerDefinitionDO.setTempScheduleMD5Sum(ScheduleHelper.generateScheduleGUID(userID, processID, uuID));

		new Scheduler();

		// Submit the schedule to scheduler
		String scheduleFlowId = null;
		if (executeNow) {
			scheduleFlowId = Scheduler.createScheduleFlowForSelfLearnerTrainingAndSubmit(sid, process);
		} else {
			scheduleFlowId = Scheduler.createScheduleFlowForSelfLearnerTraining(sid, process);
		}

		// With no flow id, the process is still saved below with the new UUID, so later calls
		// return early.
		if (scheduleFlowId != null) {
			// Update the process with scheduleFlowId, user name and state
			selfLearnerDefinitionDO.setScheduleFlowId(scheduleFlowId, MASessionHelper.getMAUser(sid).getUserDisplayName(), "flowSubmitted",
					new Date());

			// Get schedule detail information from the scheduler
			SchedulerBean schedulerBean = WebAppContext.getSchedulerBean();
			ScheduleDO scheduleManagerScheduleDO = schedulerBean.getFlowSchedule(sid, scheduleFlowId);
			// Update information if found
			if (scheduleManagerScheduleDO != null) {
				scheduleManagerScheduleDO.updateScheduleManagerDOFromOldScheduleDO(selfLearnerDefinitionDO.getSchedule());
			}
			selfLearnerDefinitionDO.setSubmittedScheduleManagerScheduleDO(scheduleManagerScheduleDO);
		}

		// Save the schedule information without checking the persist state
		saveProcess(sid, process, false, null);
	}

	public void removeSelfLearnerTrainingFromScheduler(SID sid, ProcessDO process) throws ApplicationException {

		SelfLearnerDefinitionDO selfLearnerDefinitionDO = process.getSelfLearnerDefinition();

		// remove scheduled flows from the Scheduling server only if the schedule start date is set
		// otherwise we won't have any existing scheduled flows to delete.
		if (selfLearnerDefinitionDO.getSchedule() != null && selfLearnerDefinitionDO.getSchedule().getStartDate() != null) {
			String flowId = process.getSelfLearnerDefinition().getScheduleFlowId();
			// just delete scheduled flows if scheduleFlowId is present
			if (flowId != null) {
				List<String> scheduleFlowIds = new ArrayList<String>();
				scheduleFlowIds.add(flowId);
				// Delete the schedule
				Scheduler.deleteScheduledFlows(sid, scheduleFlowIds);

			}
		}

		// remove the scheduleUUID so the model will show up in selflearner list without an attached scheduled training flow.
		selfLearnerDefinitionDO.setScheduleUUID(null);

		// Save the process again without checking the persist state
		saveProcess(sid, process, false, null);
	}

	public boolean checkRelationshipServiceIsAvailable(SID sid) throws ApplicationException {
		return CIRelationshipHelper.checkRelationshipServiceIsAvailable(sid);

	}

	public void executeSelfLearning(final SID sid, final ProcessDO process, final MAUser user) throws ApplicationException {
		// The context is captured on the calling thread and loaded in the worker. The finally
		// clears it so the executor thread does not keep it.
		ContextHelper context = ContextHelpers.defaultContext();
		WebAppContext.getAsynchronousExecutor().execute(new Runnable() {

			@Override
			public void run() {
				// We must load the context for each worker thread
				try {
					context.load();
					// Only ApplicationException is logged; any other exception leaves run() after
					// the finally.
					TreatmentSelfLearningUtil.executeSelfLearning(sid, process, user);
				} catch (ApplicationException t) {
					LoggingService ls = LoggingService.getInstance();
					// Here this is the anonymous Runnable, so the log is named after that class
					// rather than InboundAssets.
					String className = this.getClass().getName();
					Log log = ls.getLog(sid, className);
					log.error("Error training self learner process.", t);
				} finally {
					ContextHelper.clear();
				}
			}
		});
	}

	// The interface's other forms of the members above: names are physical names, ids are ids, and
	// a lock flag set means the object is not loaded read-only.

	public List getGlobalVariables(SID sid, boolean publishedVersionsOnly) throws ApplicationException {
		return getGlobalVariables(sid);
	}

	public List getGlobalVariablesFromRDM(SID sid) throws ApplicationException {
		return getGlobalVariables(sid);
	}

	public void saveGlobalVariable(SID sid, IBGlobalVariableDO globalVariable, boolean checkPersistState) throws ApplicationException {
		saveGlobalVariable(sid, globalVariable);
	}

	public IBGlobalVariableDO loadGlobalVariable(SID sid, String physicalName, boolean lock) throws ApplicationException {
		return loadGlobalVariable(sid, physicalName);
	}

	public IBGlobalVariableDO loadGlobalVariable(SID sid, String physicalName, boolean lock, boolean published) throws ApplicationException {
		return loadGlobalVariable(sid, physicalName);
	}

	public void deleteGlobalVariable(SID sid, String physicalName, String fullPath) throws ApplicationException {
		deleteGlobalVariable(sid, physicalName);
	}

	public void releaseGlobalVariable(SID sid, String id) throws ApplicationException {
		releaseGlobalVariableFromCIPersistence(sid, id);
	}

	/** The events whose physical names are in the list. */
	public List getEvents(SID sid, List names) throws ApplicationException {
		List<EventConciseDO> events = new ArrayList<EventConciseDO>();
		for (EventConciseDO event : getEvents(sid)) {
			if (names != null && names.contains(event.getPhysicalName())) {
				events.add(event);
			}
		}
		return events;
	}

	public EventDataDO createEvent(SID sid, String name) throws ApplicationException {
		EventDataDO event = createEvent(sid);
		event.setName(name);
		return event;
	}

	public EventDataDO loadEvent(SID sid, String physicalName, boolean lock) throws ApplicationException {
		return loadEvent(sid, physicalName);
	}

	public EventDataDO loadEvent(SID sid, String physicalName, boolean lock, boolean published) throws ApplicationException {
		return loadEvent(sid, physicalName);
	}

	public EventDataDO loadEventByName(SID sid, String physicalName, boolean lock, boolean published) throws ApplicationException {
		return loadEvent(sid, physicalName);
	}

	public void saveEvent(SID sid, EventDataDO event, String releasedValues) throws ApplicationException {
		saveEvent(sid, event, true);
	}

	public void saveEvent(SID sid, EventDataDO event) throws ApplicationException {
		saveEvent(sid, event, true);
	}

	public void saveRTDMEvent(SID sid, EventDataDO event, String releasedValues) throws ApplicationException {
		saveEvent(sid, event, true);
	}

	public void deleteEvent(SID sid, String physicalName, String fullPath) throws ApplicationException {
		deleteEvent(sid, physicalName);
	}

	/** Deletes the event from the design server only. */
	public void deleteRTDMEvent(SID sid, String physicalName) throws ApplicationException {
		RDMDesignTimeFactory.getInstance().deleteEvent(sid, physicalName);
	}

	public void releaseEvent(SID sid, String id) throws ApplicationException {
		releaseEventFromCIPersistence(sid, id);
	}

	/** The processes whose physical names are in the list. */
	public List getProcesses(SID sid, List names) throws ApplicationException {
		List<ProcessConciseDO> processes = new ArrayList<ProcessConciseDO>();
		for (ProcessConciseDO process : getProcesses(sid)) {
			if (names != null && names.contains(process.getPhysicalName())) {
				processes.add(process);
			}
		}
		return processes;
	}

	public ProcessDO loadProcess(SID sid, String name, FolderDO folder, boolean lock) throws ApplicationException {
		return loadProcessByNameAndFolder(sid, name, folder, !lock, true);
	}

	public ProcessDO loadProcess(SID sid, String name, FolderDO folder, boolean lock, boolean refresh) throws RemoteException, ApplicationException {
		ProcessDO process = loadProcess(sid, name, folder, lock);
		return refresh && process != null ? refreshProcess(sid, process) : process;
	}

	public ProcessDO loadProcessAllVars(SID sid, String name, FolderDO folder, boolean lock) throws ApplicationException {
		ProcessDO process = loadProcessByNameAndFolder(sid, name, folder, true, false);
		return process == null ? null : loadProcessAllVars(sid, process.getId(), !lock);
	}

	public ProcessDO loadProcessAllVars(SID sid, String name, FolderDO folder, boolean lock, boolean refresh) throws RemoteException, ApplicationException {
		ProcessDO process = loadProcessAllVars(sid, name, folder, lock);
		return refresh && process != null ? refreshProcess(sid, process) : process;
	}

	public void saveProcess(SID sid, ProcessDO process, String releasedValues, List parameterElements) throws ApplicationException {
		saveProcess(sid, process, process.getId());
	}

	public void saveProcess(SID sid, ProcessDO process) throws ApplicationException {
		saveProcess(sid, process, process.getId());
	}

	public void saveProcess(SID sid, ProcessDO process, boolean checkPersistState) throws ApplicationException {
		saveProcess(sid, process, checkPersistState, process.getId());
	}

	/** Deletes the process of that name in the folder, if there is one. */
	public void deleteProcess(SID sid, String name, FolderDO folder, String lockState, int getVariables, boolean reloadList) throws ApplicationException {
		ProcessDO process = loadProcessByNameAndFolder(sid, name, folder, true, false);
		if (process != null) {
			deleteProcess(sid, process.getId(), process.getPhysicalName(), process.getProcessType(), false);
		}
	}

	public WebServiceResourceDO loadWebServiceResource(SID sid, String physicalName) throws RemoteException, ApplicationException {
		return (WebServiceResourceDO) loadResource(sid, physicalName, 6);
	}

	public void clearProcessCache() throws ApplicationException {
		IBProcessManager.getInstance().clearCache();
	}

	/** Deletes the process's activity from the design server, keeping it on the federation server. */
	public void deleteRTDMProcess(SID sid, String physicalName) throws ApplicationException {
		deleteRTDMProcess(sid, physicalName, false);
	}
}
