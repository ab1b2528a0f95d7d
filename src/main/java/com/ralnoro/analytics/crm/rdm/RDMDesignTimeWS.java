/*
 * Bridges the application's inbound-flow objects and the RDM design server. Each method resolves a
 * DesignServer for the session's repository, calls it, and converts between design-server types
 * and DO types through RDMDesignTimeHelper. Most failures are logged and rethrown as UserException
 * codes, while validation, publishing and deployment gather problems into a ProblemReport instead.
 * updateProcessFromActivity generates an activity and caches its method in the MA session under
 * the process name, and saveProcess and publishActivityCode read that cache first. Deployment
 * collects a flow and its dependencies with getCandidatesForDeploymentToEngine, then puts them
 * with deployObjectsToEngine, checked against the map from getEngineManagedObjects.
 */
package com.ralnoro.analytics.crm.rdm;

import com.ralnoro.analytics.crm.brm.BRMUtil;
import com.ralnoro.analytics.crm.brm.model.DecisionRuleFlow;
import com.ralnoro.analytics.crm.brm.service.BRMServiceFactory;
import com.ralnoro.analytics.crm.cm.client.ContactRuleDO;
import com.ralnoro.analytics.crm.cm.client.SelfLearnerCustomDetailTagInfoDO;
import com.ralnoro.analytics.crm.cm.client.SelfLearnerDataItemInfoDO;
import com.ralnoro.analytics.crm.cm.client.SelfLearnerIdentifierDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.client.FlowResources;
import com.ralnoro.analytics.crm.flow.inbound.assets.DecisionServicesUtilityProvider;
import com.ralnoro.analytics.crm.flow.inbound.client.ActivityMethodDO;
import com.ralnoro.analytics.crm.flow.inbound.client.BRMInfoDO;
import com.ralnoro.analytics.crm.flow.inbound.client.BatchDeploymentDO;
import com.ralnoro.analytics.crm.flow.inbound.client.EventConciseDO;
import com.ralnoro.analytics.crm.flow.inbound.client.EventDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.HTTPConnectionResourceDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBGlobalVariableConciseInfoDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBGlobalVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.MethodInfoDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessConciseDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ResourceDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TestBatchJobDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TestCaseDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TestCaseResultsDO;
import com.ralnoro.analytics.crm.flow.inbound.client.WebServiceResourceDO;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.ma.client.MAConfigFactory;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;
import com.ralnoro.analytics.crm.modelmgr.MMUtil;
import com.ralnoro.analytics.crm.modelmgr.model.MMVariable;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistence.metadata.MAOMRQueries;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.security.ejb.MASessionInterface;
import com.ralnoro.analytics.crm.spring.CICoreContext;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.util.MAUtil;
import com.ralnoro.ci.services.common.config.ConfigurationService;
import com.ralnoro.ci.services.common.deployment.DeploymentEnvironmentVO;
import com.ralnoro.rtdm.designserver.DesignServer;
import com.ralnoro.rtdm.designserver.DesignServerException;
import com.ralnoro.rtdm.designserver.DesignServerFactory;
import com.ralnoro.rtdm.designserver.RepositoryServer;
import com.ralnoro.rtdm.designserver.client.implementation.DesignServerDelegatingFactory;
import com.ralnoro.analytics.ph.common.jaxb.ActivityDefinition;
import com.ralnoro.analytics.ph.common.jaxb.ActivityMethodCallNodeType;
import com.ralnoro.analytics.ph.common.jaxb.ActivityMethodDefinitionType;
import com.ralnoro.analytics.ph.common.jaxb.ActivityMethodSummaryType;
import com.ralnoro.analytics.ph.common.jaxb.ActivitySummaryType;
import com.ralnoro.analytics.ph.common.jaxb.DataStepPackage;
import com.ralnoro.analytics.ph.common.jaxb.DataStepVariable;
import com.ralnoro.analytics.ph.common.jaxb.DecisionLogicTargets;
import com.ralnoro.analytics.ph.common.jaxb.EventDefinition;
import com.ralnoro.analytics.ph.common.jaxb.FlowDefinition;
import com.ralnoro.analytics.ph.common.jaxb.FlowSummaryType;
import com.ralnoro.analytics.ph.common.jaxb.GlobalVariableToProcessVariableMapType;
import com.ralnoro.analytics.ph.common.jaxb.GlobalVariableDefinition;
import com.ralnoro.analytics.ph.common.jaxb.HTTPConnectionResource;
import com.ralnoro.analytics.ph.common.jaxb.JDBCConnectionResource;
import com.ralnoro.analytics.ph.common.jaxb.JDBCLibraryResource;
import com.ralnoro.analytics.ph.common.jaxb.ManagedObjectType;
import com.ralnoro.analytics.ph.common.jaxb.ObjectFactory;
import com.ralnoro.analytics.ph.common.jaxb.ParserErrorType;
import com.ralnoro.analytics.ph.common.jaxb.PropertyType;
import com.ralnoro.analytics.ph.common.jaxb.SASOperationResultType;
import com.ralnoro.analytics.ph.common.jaxb.SubFlowCallNodeType;
import com.ralnoro.analytics.ph.common.jaxb.ValidationResultType;
import com.ralnoro.analytics.ph.common.jaxb.VariableDefinitionType;
import com.ralnoro.analytics.ph.common.jaxb.WSConnectionResource;
import com.ralnoro.rtdm.designserver.ws.DesignServerWebservice;
import com.ralnoro.rtdm.designserver.ws.FaultMessagesHolder;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.datatype.XMLGregorianCalendar;

import org.apache.commons.lang.time.StopWatch;

/**
 * Public operations get their DesignServer afresh through getDesignServer, so no connection is
 * held between calls. The only instance state is the object factory, the lazily fetched log and
 * the optional fixed repository name. Methods that take a DesignServer parameter work against
 * whichever server the caller chose, such as a deployment engine, instead of the session's
 * repository.
 */
public class RDMDesignTimeWS implements RDMDesignTime
{
	/**
	 * Shared JAXB object factory handed to the helper and test-runner methods that build
	 * design-server objects such as global variables, events, activities, web service resources
	 * and process variables. It holds no per-call state, so one instance serves every call.
	 */
	private final ObjectFactory _objFactory = new ObjectFactory();
	/**
	 * Fetched on the first getLog call using that call's session id and then reused for every
	 * later call on this instance, whatever session those calls carry.
	 */
	private Log _log = null;
	/**
	 * When non-null, getRepository returns this name for every session. When null, the repository
	 * is looked up from the session user's configuration on each call.
	 */
	private final String _repository;
	
	/**
	 * Suffix appended to an activity name to form its key in the map built by
	 * getEngineManagedObjects and read back by deployObjectsToEngine. For example, activity Score
	 * is stored under ScoreActivitySummaryType.
	 */
	public static final String ACTIVITY_SUMMARY_TYPE = "ActivitySummaryType";
	/**
	 * Suffix for global variable keys in the same map. Because each kind has its own suffix, an
	 * activity and a global variable with the same name get different keys and do not overwrite
	 * each other.
	 */
	public static final String GLOBAL_VARIABLE_DEFINITION = "GlobalVariableDefinition";

	/**
	 * Leaves the repository unset, so each call resolves it from the session user's configuration.
	 */
	public RDMDesignTimeWS()
	{
		_repository = null;
	}
	
	/**
	 * Pins every call on this instance to the given repository, bypassing the per-user
	 * configuration lookup in getRepository.
	 */
	public RDMDesignTimeWS(String repository)
	{
		_repository = repository;
	}
	
	/*
	 * RDMDesignTime interface method implementations:
	 */
	
	/**
	 * Get an EventDataDO instance for a given event in the RDM design server repository
	 * 
	 * @param sid The session identifier
	 * @param name The physical name of the event to get 
	 * @return EventDataDO instance for the event with given name, or null if one does not exist in the RDM repository
	 * @throws ApplicationException Thrown if an unexpected error occurs while getting the event from the repository
	 */
	@Override
	public EventDataDO getEvent(SID sid, String name) throws ApplicationException  
	{
		EventDataDO event = null;
		try 
		{
			String repositoryName = getRepository(sid);
			// getDesignServer resolves the repository a second time through getRepository. A null
			// definition means the event is absent: it is logged and the method returns null
			// rather than throwing, so callers must treat null as not found.
			EventDefinition rdmEvent = getDesignServer(sid).getEvent(name);
			if (rdmEvent == null)
			{
				getLog(sid).error("Event does not exist in RDM design server. Event: " + name + ", RDM Design Server repository: " + repositoryName);
			}
			else
			{
				event = RDMDesignTimeHelper.convertEvent(rdmEvent, repositoryName, sid, getLog(sid));
			}

		} catch (DesignServerException e) {
			// A repository error and any runtime failure both surface to the caller as
			// RDM_OTHER_ERROR. The runtime branch logs a hint that the design server may be down
			// or its URL misconfigured. Most methods below follow this same two-branch pattern.
			getLog(sid).error("Error getting an event from RDM design server. Event: " + name, e);
			throw new UserException(ErrorCode.RDM_OTHER_ERROR); 
		} 		
		catch (RuntimeException e) {
			getLog(sid).error("Error communicating with the RDM design server.  Check the Design Server is started and that the correct Design Server URL is specified in your configuration.", e);
			throw new UserException(ErrorCode.RDM_OTHER_ERROR); 
		}
		return event;
	}
	
	/**
	 * Retrieve information for events available in the RDM repository
	 * 
	 * @param sid The session identifier
	 * @return List - A List of EventConciseDO instances
	 * @throws ApplicationException Thrown if an unexpected error occurs while getting the concise event information from the repository
	 */
	@Override
	public List<EventConciseDO> getEventList(SID sid) throws ApplicationException  
	{
		List<EventConciseDO> eventList = new ArrayList<EventConciseDO>();
		// The events are fetched once here. Any failure inside getEventDefinitionList has already
		// been logged and converted to a UserException, so this method adds no handling of its
		// own.
		List<EventDefinition> eventsList = getEventDefinitionList(sid, getDesignServer(sid));
		
		if (eventsList != null) {
			Iterator<EventDefinition> it = eventsList.iterator();
			while (it.hasNext()) {
				EventDefinition eventDefinition = it.next();
				if (! RDMDesignTimeHelper.isUserGeneratedEvent(eventDefinition)) continue; // only include user-generated events
				// getRepository is evaluated again for every included event. With no fixed
				// repository, the per-user configuration lookup therefore runs once per event.
				EventConciseDO evConcise = RDMDesignTimeHelper.convertConciseEvent(eventDefinition, getRepository(sid));
				eventList.add(evConcise);
			}
		}
		return eventList;
	}
	
	/**
	 * Shared by getEventList and cleanupRepository. It takes the DesignServer as a parameter so
	 * cleanup can read events from the engine it was given rather than from the session's
	 * repository. The StopWatch timing is written only at debug level.
	 */
	private List<EventDefinition> getEventDefinitionList(SID sid, DesignServer designServer) throws ApplicationException  
	{
		List<EventDefinition> events = new ArrayList<EventDefinition>();
		
		try
		{
			StopWatch watch = new StopWatch();
			watch.start();
			events = designServer.getEvents();
			watch.stop();
			getLog(sid).debug("Time getting events list from Design Server: " + watch.toString());
		}
		catch (DesignServerException e)
		{
			getLog(sid).error("Error getting a list of events from RDM design server.", e);
			throw new UserException(ErrorCode.RDM_OTHER_ERROR); 		
		}
		catch (RuntimeException e)
		{
			getLog(sid).error("Error communicating with the RDM design server.  Check the Design Server is started and that the correct Design Server URL is specified in your configuration.", e);
			throw new UserException(ErrorCode.RDM_OTHER_ERROR); 
		}

		return events ;
	}
	
	/**
	 * see interface javadoc
	 */
	@Override
	public Map<String, Map<String, Object>> getDeployedFlowsInfo(SID sid, DesignServer designServer) throws ApplicationException
	{
		// Keyed by flow name. Only flows carrying a deployedVersion property are included, and
		// each value is a small map of that version and an activation flag.
		Map<String, Map<String, Object>> ret = new HashMap<String, Map<String, Object>>();
		
		List<FlowSummaryType> flowSummaries = getFlowSummaries(sid, designServer);
		
		for(FlowSummaryType flowSummary : flowSummaries)
		{
			// A flow without this property is treated as not deployed and left out of the result
			// entirely.
			String version = RDMDesignTimeHelper.getPropertyValue(flowSummary, "deployedVersion");
			if(version != null)
			{
				
				Map flowProps = new HashMap<String, Object>();
				flowProps.put("deployedVersion", version);

				// Records only whether the summary has any activation value, not what it holds.
				// For example, a flow with deployedVersion 3 and an activation entry maps to
				// {deployedVersion=3, activated=true}.
				flowProps.put("activated", new Boolean(flowSummary.getActivated() != null));
				
				ret.put(flowSummary.getName(), flowProps);

			}
		}
		
		return ret;
	}
	
	/**
	 * see interface javadoc
	 */
	@Override
	public List<FlowSummaryType> getFlowSummaries(SID sid, DesignServer designServer) throws ApplicationException
	{
		List<FlowSummaryType> ret;
		
		try
		{
			StopWatch watch = new StopWatch();
			watch.start();
			// Unlike most methods here, the server comes from the caller. This lets
			// getDeployedFlowsInfo and cleanupRepository query a specific engine.
			ret = designServer.getFlowSummaries();
			watch.stop();
			getLog(sid).debug("Time getting flow summaries from Design Server: " + watch.toString());
		}
		catch (DesignServerException e)
		{
			getLog(sid).error("Error getting a list of flow summaries from RDM design server.", e);
			throw new UserException(ErrorCode.RDM_OTHER_ERROR); 		
		}
		catch (RuntimeException e)
		{
			getLog(sid).error("Error communicating with the RDM design server.  Check the Design Server is started and that the correct Design Server URL is specified in your configuration.", e);
			throw new UserException(ErrorCode.RDM_OTHER_ERROR); 
		}

		return ret;
	}
	
	/**
	 * Get an IBGlobalVariableDO instance for a given global variable in the RDM design server repository
	 * 
	 * @param sid The session identifier
	 * @param name The physical name of the global variable to get 
	 * @return IBGlobalVariableDO instance for the global variable with given name, or null if one does not exist in the RDM repository
	 * @throws ApplicationException Thrown if an unexpected error occurs while getting the global variable from the repository
	 */
	@Override
	public IBGlobalVariableDO getGlobalVariable(SID sid, String name) throws ApplicationException 
	{
		IBGlobalVariableDO gv = null;
		try 
		{
			String repositoryName = getRepository(sid);
			// As in getEvent, a missing definition is logged as an error but returned as null
			// rather than thrown.
			GlobalVariableDefinition rdmGlobalVar = getDesignServer(sid).getGlobalVariable(name);
			if (rdmGlobalVar == null)
			{
				getLog(sid).error("Global variable does not exist in RDM design server. Global variable: " + name + ", RDM Design Server repository: " + repositoryName);
			}
			else
			{
				gv = RDMDesignTimeHelper.convertGlobalVariable(rdmGlobalVar, sid, getLog(sid));
			}
 
		} catch (DesignServerException e) {
			getLog(sid).error("Error getting a global variable from RDM design server. Global variable: " + name, e);
			throw new UserException(ErrorCode.RDM_OTHER_ERROR); 
		} 		
		catch (RuntimeException e) {
			getLog(sid).error("Error communicating with the RDM design server.  Check the Design Server is started and that the correct Design Server URL is specified in your configuration.", e);
			throw new UserException(ErrorCode.RDM_OTHER_ERROR); 
		}
		return gv;
	}


	/**
	 * Retrieve information for global variables available in the RDM repository
	 * 
	 * @param sid The session identifier
	 * @return List - A List of  IBGlobalVariableConciseInfoDO instances
	 * @throws ApplicationException Thrown if an unexpected error occurs while getting the concise global variable 
	 *  information from the repository
	 */
	@Override
	public List<IBGlobalVariableConciseInfoDO> getGlobalVariableList(SID sid)  throws ApplicationException 
	{
		List<IBGlobalVariableConciseInfoDO> varList = new ArrayList<IBGlobalVariableConciseInfoDO>();
		
		try 
		{
			// Every global variable returned by the server is converted, with no filtering, unlike
			// getEventList, which keeps only user-generated events. A null list from the server
			// yields an empty result.
			List<GlobalVariableDefinition> globalVariables = getDesignServer(sid).getGlobalVariables();
			if (globalVariables != null) 
			{ 
	            Iterator<GlobalVariableDefinition> it = globalVariables.iterator();
	            while (it.hasNext()) 
		        {
	            	GlobalVariableDefinition gvDef = it.next();
	        		varList.add(RDMDesignTimeHelper.convertConciseGlobalVariable(gvDef, sid, getLog(sid)));
		        }		
			}
		
		} catch (DesignServerException e) {
			getLog(sid).error("Error getting a list of global variables from RDM design server.", e);
			throw new UserException(ErrorCode.RDM_OTHER_ERROR); 
		} 
		catch (RuntimeException e) 
		{
			getLog(sid).error("Error communicating with the RDM design server.  Check the Design Server is started and that the correct Design Server URL is specified in your configuration.", e);
			throw new UserException(ErrorCode.RDM_OTHER_ERROR); 
		}
		return varList;
	}

	/**
	 * Return a ProcessConciseDO instance for each activity that is available in the RDM design server. 
	 *  
	 */
	@Override
	public List<ProcessConciseDO> getProcessMetadataList(SID sid) throws ApplicationException  
	{
		List<ProcessConciseDO> processList  = null;
		
		// getActivityList returns a raw list of ActivitySummaryType. The helper turns each
		// activity into one ProcessConciseDO.
		List activtyList = getActivityList(sid);
		processList = RDMDesignTimeHelper.convertActivityMetadataTypeToProcessConciseDO(activtyList);
		 
		return processList;
	}


	/**
	 * Return a ProcessConciseDO instance for each activity method for a given activity
	 *  
	 */
	@Override
	public List getProcessMethodList(SID sid, String processName, int processType) throws ApplicationException  
    {
		List processList = new ArrayList();
		try 
		{
			// One ProcessConciseDO is made per method summary, each tagged with the caller's
			// process type. A null summary list yields an empty result rather than null.
			List<ActivityMethodSummaryType> activityMethods = getDesignServer(sid).getActivityMethodSummaries(processName);
            if (activityMethods != null) { 
                Iterator<ActivityMethodSummaryType> it = activityMethods.iterator();
                while (it.hasNext()) 
                {
                	ActivityMethodSummaryType methodInfo = it.next();
                	processList.add(RDMDesignTimeHelper.convertConciseProcess(processName, methodInfo, processType));
                }
            }
            return processList;
            
		} catch (DesignServerException e) {
            getLog(sid).error("Error trying to get method list for activity " + processName, e);
            // The activity name is passed as a message argument so the resulting error identifies
            // which activity failed.
            throw new UserException(ErrorCode.RDM_OTHER_ERROR, new String[] {processName}); 		
		} catch (RuntimeException e) {
			getLog(sid).error("Error communicating with the RDM design server.  Check the Design Server is started and that the correct Design Server URL is specified in your configuration.", e);
			throw new UserException(ErrorCode.RDM_OTHER_ERROR); 
		}
    }
	
	/**
	 * Return a list of ProcessConciseDO instances for each activity method for all activity processes of a given type
	 *  
	 */
	@Override
	public List getProcessMethodList(SID sid, int processType) throws ApplicationException  
    {	
		List result = new ArrayList();
		
		try
		{
			// Fetches all activity summaries once, filters them by the type code derived from each
			// activity's properties, and expands each match into its methods through the
			// three-argument overload.
			List allActivities = getActivityList(sid);
            for (Iterator it = allActivities.iterator();it.hasNext();)
            {
            	ActivitySummaryType activity = (ActivitySummaryType) it.next();
            	String processName = activity.getName();
            	String activityDesc = activity.getDescription();
            	// For web service activities (type 6), the four internal service names below are
            	// excluded. Every other type is matched by the type code alone.
            	int type = RDMDesignTimeHelper.getProcessType(activity.getProperties());
            	//internal web service activities are excluded from the list of service calls
            	if (type == processType && (type != 6 
            			|| (! processName.equals("CIContactHistory") && ! processName.equals("CIResponseHistory") && ! processName.equals("CIConfirmTreatment") && ! processName.equals("PTUpdateService")))
            	) {
            		// Each activity's methods are fetched separately. A failure for one activity
            		// is logged and skipped, so the rest of the list is still returned.
            		try {
            			List methods =  getProcessMethodList(sid, processName, type);
            			for (Iterator itMethod = methods.iterator();itMethod.hasNext();)
            			{
            				ProcessConciseDO prConcise = (ProcessConciseDO) itMethod.next();
            				// A method with no description of its own inherits its activity's
            				// description, so the list always shows some description when the
            				// activity has one.
            				if (prConcise.getDescription() == null) {
            					prConcise.setDescription(activityDesc);
            				}
            			}
            			result.addAll(methods);
            		} catch (ApplicationException ae) {
            			getLog(sid).error("Error trying to get method list for activity " + processName, ae);
            			//continue to next process in list
            		}
            	}
            }
		} catch (UserException e) {
			// A UserException is rethrown unchanged. Any other ApplicationException is wrapped
			// with the readable label from getProcessType; for example, type 6 is reported as web
			// service.
			throw e;
		} catch (ApplicationException e) {
			getLog(sid).error("Error getting processes of type " + processType + " from RDM design server.", e);
			throw new UserException(ErrorCode.RDM_OTHER_ERROR, new String[] {getProcessType(processType)}); 
		}
		return result;
    }
	
	/**
	 * Get an ProcessDO instance for a given activity method in the RDM design server repository
	 * 
	 * @param sid The session identifier
	 * @param activityName The physical name of the activity 
	 * @param methodName The name of the activity method
	 * @return ProcessDO instance for the activity with given name and method name, or null if one does not exist in the RDM repository
	 * @throws ApplicationException Thrown if an unexpected error occurs while getting the activity method from the repository
	 */
	@Override
	public ProcessDO getActivityMethod(SID sid, String activityName, String methodName) throws ApplicationException  
	{
		//use the generic getActivityMethod to get the method and make the call to set the physical name as these 
		//methods can only retrieve RDM activities 
		ProcessDO process = getActivityMethod(sid, activityName, methodName, -1);
		// The generic lookup runs with type -1 so the real type is derived from the activity's
		// properties. The physical name is then set to the activity name, and only when a process
		// was found.
		if (process != null) {
			process.setPhysicalName(activityName);
		}
		return process;
	}
	
	/**
	 * Get an ProcessDO instance for a given activity method in the RDM design server repository
	 * 
	 * @param sid The session identifier
	 * @param activityName The physical name of the activity 
	 * @param methodName The name of the activity method
	 * @param processType - the type of process to retrieve
	 * @return ProcessDO instance for the activity with given name and method name, or null if one does not exist in the RDM repository
	 * @throws ApplicationException Thrown if an unexpected error occurs while getting the activity method from the repository
	 */
	@Override
	public ProcessDO getActivityMethod(SID sid, String activityName, String methodName, int processType) throws ApplicationException  
	{
		ProcessDO process = null;
		try 
		{
			// Type 7 processes are built from a business rule flow and type 1 from a model manager
			// model, so neither branch reads the design server. Every other type reads the
			// activity definition.
			if (processType == 7) 
			{
				process = BRMUtil.createProcessDOFromRuleFlow(sid, activityName, methodName);
			}
			else if (processType == 1) {
				process = MMUtil.createProcessDOFromMMGRModel(sid, methodName);
			}
			else 
			{
				ActivityMethodDefinitionType rdmMethod = null;
				ActivityDefinition actDef = null;
				actDef = getDesignServer(sid).getActivity(activityName);
				// For type 6 the method is fetched directly. For other types it is found by exact
				// name in the activity's method list, and it stays null if the activity or the
				// method is missing.
				if (processType == 6){
					rdmMethod = getDesignServer(sid).getActivityMethod(activityName, methodName);
				} else if (actDef != null) {
					List<ActivityMethodDefinitionType> methodList = actDef.getMethods();
					for (ActivityMethodDefinitionType method : methodList) {
						if (method.getName().equals(methodName)) {
							rdmMethod = method;
							break;
						}
					}
				}
				if (rdmMethod != null) {
					process = RDMDesignTimeHelper.convertActivityMethod(rdmMethod, actDef, sid, processType, getLog(sid));
					// With type -1, the real type is looked up from the activity summaries after
					// conversion, which costs one more repository read. The converter has already
					// been given -1, and the derived value is stored on the process below.
					if (processType == -1) {
						//the process type has not been set yet
						processType = getActivityType(sid, activityName);
					}
				}
			}
		} catch (DesignServerException e) {
			getLog(sid).error("Error trying to get activity method definition for activity " + activityName + " method " + methodName, e);
			throw new UserException(ErrorCode.RDM_OTHER_ERROR, new String[] {activityName, methodName}); 		
		} catch (RuntimeException e) {
				getLog(sid).error("Error communicating with the RDM design server.  Check the Design Server is started and that the correct Design Server URL is specified in your configuration.", e);
				throw new UserException(ErrorCode.RDM_OTHER_ERROR); 
		}

		// A missing method leaves process null, so the method returns null without setting any
		// type. For types 7 and 1 the value stored is the caller's type.
		if (process != null) {
			process.setProcessType(processType);
		}
		
		return process;
	}

	/**
	 * Return a list of names of methods within an activity. 
	 * 
	 * @param sid The session identifier
	 * @param processName The physical name of the activity
	 * @return List - A list of ActivityMethodDO instances representing the activity methods 
	 * @throws ApplicationException Thrown if an unexpected error occurs while getting the activity methods from the repository
	 * 
	 */
	@Override
	public List<ActivityMethodDO> getActivityMethods(SID sid, String processName) throws ApplicationException 
	{
		List<ActivityMethodDO> activityMethods = new ArrayList<ActivityMethodDO>();
		
		try {
			List<ActivityMethodSummaryType> activityMethodSummaries = getDesignServer(sid).getActivityMethodSummaries(processName);
			if (activityMethodSummaries != null) { 
	            Iterator<ActivityMethodSummaryType> it = activityMethodSummaries.iterator();
	            while (it.hasNext()) {
	            	ActivityMethodSummaryType method = it.next();
	            	String name = method.getName();
	            	String displayName = method.getDisplayName();
	            	
		        	// Attempt to get display name from properties if it wasn't retrieved as expected
		        	if (displayName == null || displayName.trim().length() == 0) {
		    			List<PropertyType> properties = method.getProperties();
		    			if (properties != null) {
		    				Iterator propIter = properties.iterator();
		    				while (propIter.hasNext()) {
		    					PropertyType propertyType = (PropertyType)propIter.next();
		    					if (propertyType.getName().equals("operation")) {
		    						// Found the display name
		    						displayName = propertyType.getValue();
		    						break; 
		    					}
		    				}
		    			}
	            	}
	            	
		            ActivityMethodDO activityMethod = new ActivityMethodDO(name, displayName);
		            activityMethods.add(activityMethod);
	            }
			}
		} 
		catch (DesignServerException e) 
		{
			getLog(sid).error("Error trying to get activity methods for process: " + processName, e);
			// Here the server's own message is passed on as the error argument, whereas most
			// methods pass no detail.
			throw new UserException(ErrorCode.RDM_OTHER_ERROR, e.getMessage()); 		
		} 
		catch (RuntimeException e) 
		{
			getLog(sid).error("Error communicating with the RDM design server.  Check the Design Server is started and that the correct Design Server URL is specified in your configuration.", e);
			throw new UserException(ErrorCode.RDM_OTHER_ERROR); 
		}	
		
		return activityMethods;
	}


	/**
	 * Create or update a flow 
	 *  
	 */
	@Override
	public void put(SID sid, FlowDefinition flow) throws ApplicationException 
	{
		try 
		{
			// putFlow both creates and replaces, so the same call serves new and existing flows.
			// The display name is used in the error so the user sees a readable flow name.
			getDesignServer(sid).putFlow(flow);
		} catch (DesignServerException e) {
			getLog(sid).error("Error trying to save flow definition to RDM design server. Flow: " + flow.getDisplayName(), e);
			throw new UserException(ErrorCode.RDM_OTHER_ERROR, new String[] {flow.getDisplayName()}); 		
		} catch (RuntimeException e) {
			getLog(sid).error("Error communicating with the RDM design server.  Check the Design Server is started and that the correct Design Server URL is specified in your configuration.", e);
			throw new UserException(ErrorCode.RDM_OTHER_ERROR); 
		}
	}
	
	/**
	 * Remove a flow from the RDM design server
	 *  
	 */
	@Override
	public void removeFlow(SID sid, String name) throws ApplicationException 
	{
		try 
		{
			getDesignServer(sid).removeFlow(name);
		} catch (DesignServerException e) {
			getLog(sid).error("Error trying to remove flow definition from RDM design server. Flow " + name, e);
			throw new UserException(ErrorCode.RDM_OTHER_ERROR); 		
		} catch (RuntimeException e) {
			getLog(sid).error("Error communicating with the RDM design server.  Check the Design Server is started and that the correct Design Server URL is specified in your configuration.", e);
			throw new UserException(ErrorCode.RDM_OTHER_ERROR); 
		}
	}

	/**
	 * Validate a flow using the RDM design server
	 * 
	 * @param sid The session identifier
	 * @param flow The flow to validate
	 * @return ProblemReport containing any errors returned from validating the flow
	 */
	@Override
	public ProblemReport validate(SID sid, FlowDefinition flow) throws ApplicationException 
	{
		// The single flow is wrapped in a list because the design server validates lists. Each
		// ValidationResultType is converted and merged into the report, which starts as null.
		ProblemReport result = null;
		List<FlowDefinition> flows = new ArrayList<FlowDefinition>(); 
		flows.add(flow);
		List<ValidationResultType> validationResults;
		try {
			validationResults = getDesignServer(sid).validate(flows);
			for (Iterator<ValidationResultType> it = validationResults.iterator();it.hasNext();) {
				ValidationResultType rdmResults = it.next();
				result = ProblemReport.addAll(RDMDesignTimeHelper.createProblemReport(rdmResults), result);
			}
		} catch (DesignServerException e) {
			// A design-server error becomes an rdmValidation problem carrying the error message,
			// so the caller gets a report instead of an exception. Only runtime failures are
			// thrown.
			getLog(sid).error("Error validating flow " + flow.getDisplayName(), e);
			result = ProblemReport.addProblem(new MAProblem("rdmValidation", e.getMessage()), result);
		}
		catch (RuntimeException e) {
			getLog(sid).error("Error communicating with the RDM design server.  Check the Design Server is started and that the correct Design Server URL is specified in your configuration.", e);
			throw new UserException(ErrorCode.RDM_OTHER_ERROR); 
		}
		return result;
	}
	
	/**
	 * Validate a flow using the RDM design server
	 * 
	 * @param sid The session identifier
	 * @param designServer The DesignServer for the appropriate OM engine for validating the flow
	 * @param flows The flows to validate
	 * @return ProblemReport containing any errors returned from validating the flow
	 */
	@Override
	public ProblemReport validate(SID sid, DesignServer designServer, List<FlowDefinition> flows) throws ApplicationException 
	{
		ProblemReport result = null;
		List<ValidationResultType> validationResults;
		try {
			// Same merging as the single-flow overload, but against the server given by the
			// caller. This lets a set of flows be validated on a chosen engine.
			validationResults = designServer.validate(flows);
			for (Iterator<ValidationResultType> it = validationResults.iterator();it.hasNext();) {
				ValidationResultType rdmResults = it.next();
				result = ProblemReport.addAll(RDMDesignTimeHelper.createProblemReport(rdmResults), result);
			}
		} catch (DesignServerException e) {
			getLog(sid).error("Error validating flows.", e);
			result = ProblemReport.addProblem(new MAProblem("rdmValidation", e.getMessage()), result);
		}
		catch (RuntimeException e) {
			getLog(sid).error("Error communicating with the RDM design server.  Check the Design Server is started and that the correct Design Server URL is specified in your configuration.", e);
			throw new UserException(ErrorCode.RDM_OTHER_ERROR); 
		}
		return result;
	}

	/**
	 * Validate a simple expression using the RDM design server
	 * 
	 * @param sid The session identifier
	 * @param expression The expression to validate
	 * @return ProblemReport containing any errors returned from validating the expression
	 */
	@Override
	public ProblemReport validate(SID sid, String expression, List availableVariables, int type) throws ApplicationException 
	{
		ProblemReport result = null;
		
		try {
			
			// Variable references in the expression are rewritten to process-variable names using
			// the map built from the available variables. The rewritten text is then validated as
			// an assignment statement against process variables of the given type.
			Map varMap = RDMDesignTimeHelper.createVarInfoToProcessVarMap(_objFactory, availableVariables);
			String modifiedExpression = RDMDesignTimeHelper.substituteVariables(expression, varMap);

			List<VariableDefinitionType> pVars = RDMDesignTimeHelper.createProcessVariables(_objFactory, availableVariables, type);
			
			List<ParserErrorType> parserErrors = getDesignServer(sid).validateAssignmentStatement(modifiedExpression, pVars, "CalcDataItem");

			result = ProblemReport.addAll(RDMDesignTimeHelper.createProblemReport(parserErrors), result);
										
		} catch (Exception e) {
			// Any exception, runtime ones included, becomes an rdmValidation problem. This
			// overload therefore never throws for a design-server or communication failure.
			getLog(sid).error("Error validating expression " + expression, e);
			result = ProblemReport.addProblem(new MAProblem("rdmValidation", e.getLocalizedMessage()), result);
		}
		
		return result;
	}
	

	
	/**
	 * Runs a single test case against the given flows on the design server.
	 * 
	 * @param sid The session identifier
	 * @param flows - the flows to run the test against
	 * @param testCase - TestCaseDO instance representing the test case to run
	 * @param nodeMap - map of the nodes in the flow
	 * @param countMap - contains counts of things involved in a flow
	 * @param flowPath - the path to the root flow 
	 * @param flowName - String containing the flow name for this test
	 * @param nodeNameWithAudienceToTypeMap - map of node names with audiences to their type
	 * @param treatmentToContactRulesMap - the map containing the contact rules for treatments
	 * @return TestCaseResultsDO - the result of the test run  
	 * @throws ApplicationException
	 */
	@Override
	public TestCaseResultsDO runTest(SID sid, List flows, TestCaseDO testCase, Map nodeMap, Map<String, Long> countMap, String flowPath, String flowName, Map<String, Integer> nodeNameWithAudienceToTypeMap, Map<Long, List<ContactRuleDO>> treatmentToContactRulesMap) throws ApplicationException 
	{
		// A new runner is built per call. It receives this instance's design server and object
		// factory and does all the work.
		RDMTestRunner testRunner = new RDMTestRunner();
		TestCaseResultsDO result = testRunner.runTest(getDesignServer(sid), _objFactory, sid, flows, testCase, nodeMap, countMap, flowPath, flowName, nodeNameWithAudienceToTypeMap, treatmentToContactRulesMap);
		
		return result;
	}

	@Override
	public List<TestCaseResultsDO> runTests(SID sid, List flows, List<TestCaseDO> testCases, Map nodeMap, Map<String, Long> countMap, String flowPath, String flowName, Map<String, Integer> nodeNameWithAudienceToTypeMap, Map<Long, List<ContactRuleDO>> treatmentToContactRulesMap) throws ApplicationException 
	{
		// Runs the whole list in one runner call rather than calling runTest once per case.
		RDMTestRunner testRunner = new RDMTestRunner();
		List<TestCaseResultsDO> result = testRunner.runTests(getDesignServer(sid), _objFactory, sid, flows, testCases, nodeMap, countMap, flowPath, flowName, nodeNameWithAudienceToTypeMap, treatmentToContactRulesMap);
		
		return result;
	}
	
	/**
	 * see interface javadoc
	 */
	@Override
	public void runTestBatchJob(SID sid, String eventPhysName, List flows, TestBatchJobDO batchJob, String outputPhysTableName, BatchSimulationStatusUpdateInterface listener) throws ApplicationException 
	{
		// The listener is handed to the runner, which is left to report the batch job's progress
		// through it.
		RDMTestRunner testRunner = new RDMTestRunner();
		testRunner.runTestBatchJob(getDesignServer(sid), _objFactory, sid, eventPhysName, flows, batchJob, outputPhysTableName, listener);
	}
	
	/**
	 * Retrieve a list of all the activities available to a Decision Service Repository
	 * 
	 * @param sid
	 * @return List - A list of ActivitySummaryType instances
	 * @throws ApplicationException
	 */
	private  List getActivityList(SID sid) throws ApplicationException {
		List activities = new ArrayList();
		try {
			// Shared by getProcessMetadataList, getProcessMethodList and getActivityType. Errors
			// are converted to UserException here, so callers receive either a list or that
			// exception.
			activities = getDesignServer(sid).getActivitySummaries();
		} catch (DesignServerException e) {
			getLog(sid).error("Error getting a list of all activites from RDM design server.", e);
			throw new UserException(ErrorCode.RDM_OTHER_ERROR); 	
		} catch (RuntimeException e) {
			getLog(sid).error("Error communicating with the RDM design server.  Check the Design Server is started and that the correct Design Server URL is specified in your configuration.", e);
			throw new UserException(ErrorCode.RDM_OTHER_ERROR); 
		}

		return activities;

	}
	
	/**
	 * Returns -1 when the name is null or empty, the list is null, or no activity has exactly that
	 * name. Otherwise it returns the type derived from the first matching activity's properties.
	 * The scan stops at the first match.
	 */
	private int getActivityType(SID sid, String activityName) throws ApplicationException {
		int activityType = -1;
		
		if (activityName == null || activityName.length() == 0) {
			return activityType;
		}
		try {
						
			List activityList = getActivityList(sid);
			
			if (activityList == null) {
				return activityType;
			}
	        Iterator actIterator = activityList.iterator();
	        boolean isMatchFound = false;
	        while (actIterator.hasNext() && (!isMatchFound)) {
	        	ActivitySummaryType activity = (ActivitySummaryType) actIterator.next();
	        	if (activity.getName().equals(activityName)) {
	        		activityType =  RDMDesignTimeHelper.getProcessType(activity.getProperties());
	        		isMatchFound = true;
	        	}
	        }
       
		} catch (UserException e) {
			throw e;
		} catch (ApplicationException e) {
			getLog(sid).error("Error getting a list of all activites from RDM design server.", e);
			throw new UserException(ErrorCode.RDM_OTHER_ERROR); 		
		} 
		return activityType;
	}
	
	/**
	 * Maps a process type code to the label used in error message arguments. Codes not listed,
	 * such as 7, are reported as unknown.
	 */
	private String getProcessType(int type) {
		String result;
		switch (type) {
		case 0 : {
			result = "SAS custom";
			break;
		}
		case 1 : {
			result = "model score";
			break;
		}	
		case 2 : {
			result = "read data";
			break;
		}						
		case 3 : {
			result = "update data";
			break;
		}
		case 4 : {
			result = "insert data";
			break;
		}	
		case 5 : {
			result = "";
			break;
		}	
		case 6 : {
			result = "web service";
			break;
		}	
		case 10 : {
			result = "DS code activity";
			break;
		}					
		case 11 : {
			result = "Java code activity";
			break;
		}
		case 12 : {
			result = "Self Learner";
			break;
		}						
		default: {
			result = "unknown";
		}
		}
		return result;
	}
	
    /**
     * Lazily created and cached, so the first caller's session decides which log every later call
     * writes to.
     */
    private Log getLog( SID sid) {
    	if (_log == null) {
            LoggingService ls = LoggingService.getInstance();
            String className = this.getClass().getName();
            _log = ls.getLog( sid, className );
    	}
        return _log;
    }

	/**
	 * Delete the global variable with the specified name
	 * 
	 * @param sid - the session id
	 * @param name - the name of the global variable to delete
	 * @throws ApplicationException
	 */
	@Override
	public void deleteGlobalVariable(SID sid, String name) throws ApplicationException {
		try {

			// When removal fails, the variable is read back. If it is gone, the failure is
			// ignored. If it still exists, the original error is logged and thrown.
			getDesignServer(sid).removeGlobalVariable(name);
			
		} catch (DesignServerException e) {
			try {
				GlobalVariableDefinition global = getDesignServer(sid).getGlobalVariable(name);
				if (global == null) {
					// The variable no longer exists, so the delete is treated as done even though
					// removeGlobalVariable reported an error.
					return;
				} else {
					getLog(sid).error("Unable to delete global variable from RDM design server. Global variable: " + name, e);
				}
			} catch (DesignServerException dse) {
				getLog(sid).error("Error deleting global variable from RDM design server. Global variable: " + name, dse);
				throw new UserException(ErrorCode.RDM_OTHER_ERROR); 
			}
			catch (RuntimeException rte) {
				getLog(sid).error("Error communicating with the RDM design server.  Check the Design Server is started and that the correct Design Server URL is specified in your configuration.", rte);
				throw new UserException(ErrorCode.RDM_OTHER_ERROR); 
			}

			// Reached when the variable still exists after the failed removal. The original
			// removal error, not the read-back result, is logged.
			getLog(sid).error("Error deleting global variable from RDM design server. Global variable: " + name, e);
			throw new UserException(ErrorCode.RDM_OTHER_ERROR); 

		} 
		catch (RuntimeException e) {
			getLog(sid).error("Error communicating with the RDM design server.  Check the Design Server is started and that the correct Design Server URL is specified in your configuration.", e);
			throw new UserException(ErrorCode.RDM_OTHER_ERROR); 
		}

	}

	/**
	 * Add a global variable to the RDM repository
	 * 
	 * @param sid - the session id
	 * @param globalVariable - the IBGlobalVariableDO instance of to save to the repository 
	 * @throws ApplicationException if an unexpected error occurs
	 */
	@Override
	public ProblemReport saveGlobalVariable(SID sid, IBGlobalVariableDO globalVariable) throws ApplicationException 
	{
		ProblemReport pr = null;
		try 
		{
			// A false result from putGlobalVariable means the server did not store the definition.
			// The current repository copy is then read back and compared with the submitted one by
			// assertObjectModified, and its report is returned. A successful put returns null.
			GlobalVariableDefinition gvDef = RDMDesignTimeHelper.createGlobalVariable(_objFactory, globalVariable, sid);
			boolean ret  = getDesignServer(sid).putGlobalVariable(gvDef);
			if (ret == false) 
			{
				// Reads by physical name. If the variable is absent, getGlobalVariable returns
				// null and the helper receives null as the changed object.
				IBGlobalVariableDO changedObject = getGlobalVariable(sid, globalVariable.getPhysicalName());
				pr = RDMDesignTimeHelper.assertObjectModified(sid, globalVariable, changedObject, getLog(sid));				
			}
		} 
		catch (DesignServerException e) 
		{
			getLog(sid).error("Error saving global variable to the RDM design server. Global variable: " + globalVariable.getName(), e);
			throw new UserException(ErrorCode.RDM_OTHER_ERROR); 
		} 
		catch (RuntimeException e) 
		{
			getLog(sid).error("Error communicating with the RDM design server.  Check the Design Server is started and that the correct Design Server URL is specified in your configuration.", e);
			throw new UserException(ErrorCode.RDM_OTHER_ERROR); 
		}
		return pr;
		
	
	}

	
	/**
	 * Delete a user generated event from the RDM repository
	 * 
	 *  @param sid - the session id
	 *  @param name - the name of the event to delete
	 * @throws ApplicationException if an unexpected error occurs
	 */
	@Override
	public void deleteEvent(SID sid, String name) throws ApplicationException 
	{
		try 
		{
			// The existence check makes deleting a missing event a silent no-op rather than an
			// error.
			EventDefinition event = getDesignServer(sid).getEvent(name);
			if (event != null) 
			{	
				getDesignServer(sid).removeEvent(name);
			}
					
		} catch (DesignServerException e) {
				
			getLog(sid).error("Error deleting event from RDM design server. Event: " + name, e);
			throw new UserException(ErrorCode.RDM_OTHER_ERROR); 

		} catch (RuntimeException e) {
			getLog(sid).error("Error communicating with the RDM design server.  Check the Design Server is started and that the correct Design Server URL is specified in your configuration.", e);
			throw new UserException(ErrorCode.RDM_OTHER_ERROR); 
		}
		
	}

	
	/**
	 * Save an event to the RDM repository
	 * 
	 * @param sid - the session id
	 * @param event - the EventDataDO instance to be saved to the repository
	 * @param isUserGenerated - true if the event is user generated
	 * @throws ApplicationException if an unexpected error occurs
	 */
	@Override
	public ProblemReport saveEvent(SID sid, EventDataDO event, boolean isUserGenerated) throws ApplicationException {

		ProblemReport pr = null;
		try {
		
		// The definition is built with the user-generated flag. A false put result triggers the
		// same read-back comparison as saveGlobalVariable, here through getEvent.
		EventDefinition evDef = RDMDesignTimeHelper.createEvent(_objFactory, event, isUserGenerated, sid);
		boolean ret = getDesignServer(sid).putEvent(evDef);
		if (ret == false) 
		{
			EventDataDO changedObject = getEvent(sid, event.getPhysicalName());
			pr = RDMDesignTimeHelper.assertObjectModified(sid, event, changedObject, getLog(sid));
			
		}
			
				
		} catch (DesignServerException e) {
			
			getLog(sid).error("Error saving event to the RDM design server. Event: " + event.getName(), e);
			throw new UserException(ErrorCode.RDM_OTHER_ERROR); 
		} 
		catch (RuntimeException e) {
			getLog(sid).error("Error communicating with the RDM design server.  Check the Design Server is started and that the correct Design Server URL is specified in your configuration.", e);
			throw new UserException(ErrorCode.RDM_OTHER_ERROR); 
		}
		return pr;
		
	}

	/**
	 * Save an activity method as a user generated process in the RDM repository
	 * @param sid  - the session id
	 * @param process - a ProcessDO instance representing the activity method to save to the repository
	 * @throws ApplicationException
	 */
	@Override
	public ProblemReport saveProcess(SID sid, ProcessDO process) throws ApplicationException 
	{
		ProblemReport pr = null; 
		try 
		{
			ActivityMethodDefinitionType persistedActivityMethod = null;
         	
			// For these types, the method generated by updateProcessFromActivity is taken from the
			// session under the process name. If none is cached, it is looked up on the design
			// server by the process's physical activity and method names.
			if (process.getProcessType() == 0 || 
					process.getProcessType() == 7 || 
					process.getProcessType() == 7 || 
					process.getProcessType() == 1 || 
					process.getProcessType() == 12) {
				MASessionInterface session = MASessionHelper.getMASession(sid);
				persistedActivityMethod = (ActivityMethodDefinitionType) session.getAttribute(process.getName());		
				if (persistedActivityMethod == null) {
					persistedActivityMethod = getActivityMethodDefinitionType(sid, process);
				}
				// A type 0 process takes the cached method's name as its physical method name, so
				// the saved activity refers to the generated method.
				if (process.getProcessType() == 0 && null != persistedActivityMethod){
					process.setPhysicalActivityMethodName(persistedActivityMethod.getName());
				}
				
				// Restores the rule set count and DS2 code that updateProcessFromActivity cached
				// under prefixed session keys. A value of the wrong type is ignored and the
				// process keeps its own.
				if (process.getProcessType() == 7) {
					Object ruleSetCountObj = session.getAttribute("_sasrulesprocessrulesetcountprefix_" + process.getName());
					if (ruleSetCountObj != null && ruleSetCountObj instanceof Integer) {
						process.setRuleSetCount(((Integer)ruleSetCountObj).intValue());
					}
					
					Object ruleFlowCode = session.getAttribute("_sasrulesprocesscodeprefix_" + process.getName());
					if (ruleFlowCode != null && ruleFlowCode instanceof String) {
						process.setDs2Code((String)ruleFlowCode);
					}
					
				}
			}
			ActivityDefinition activityDef = null;
			// Self Learner processes are saved from a derived process supplied by the helper
			// rather than from the process itself. All other types use the process as given.
			if (process.getProcessType() == 12) {
				ProcessDO tempProcess = RDMDesignTimeHelper.getSelfLearnerProcessForActivityMethod(process);
				activityDef = RDMDesignTimeHelper.createActivity(sid, _objFactory, tempProcess, persistedActivityMethod);
			}
			else {
				activityDef = RDMDesignTimeHelper.createActivity(sid, _objFactory, process, persistedActivityMethod);
			}
			boolean ret = getDesignServer(sid).putActivity(activityDef);
			// On a false result, the stored activity is read back. Its name, physical name,
			// modification time and user are copied into a fresh ProcessDO so the helper can
			// compare it with the submitted process.
			if (ret == false) 
			{
				ActivityDefinition activity = getDesignServer(sid).getActivity(process.getPhysicalName());
				ProcessDO changedObject = new ProcessDO();
				changedObject.setName(activity.getDisplayName());
				changedObject.setPhysicalName(activity.getName());
		        // The XMLGregorianCalendar is converted through GregorianCalendar to a Date. A
		        // missing time leaves the date unset on the comparison object.
		        XMLGregorianCalendar cal = activity.getModified();
		        if (cal != null) {
		            GregorianCalendar gregorianCalendar = cal.toGregorianCalendar();
		            Date date = gregorianCalendar.getTime();
		            changedObject.setDateModified(date);
		        }
		        changedObject.setWhoModified(activity.getLastModifiedBy());
				pr = RDMDesignTimeHelper.assertObjectModified(sid, process, changedObject, getLog(sid));
			}

		} catch (DesignServerException e) {
			getLog(sid).error("Error saving process to the RDM design server. Process: " + process.getName(), e);
			throw new UserException(ErrorCode.RDM_OTHER_ERROR); 
		} catch (RuntimeException e) {
			getLog(sid).error("Error communicating with the RDM design server.  Check the Design Server is started and that the correct Design Server URL is specified in your configuration.", e);
			throw new UserException(ErrorCode.RDM_OTHER_ERROR); 
		}
		
		return pr;

	}

	/**
	 * Delete a user generated process from the RDM repository
	 * 
	 *  @param sid - the session id
	 *  @param name - the name of the process (activity) to delete
	 * @throws ApplicationException if an unexpected error occurs
	 */
	@Override
	public void deleteProcess(SID sid, String name, boolean dropFromFedServer) throws ApplicationException 
	{
		// Dropping from the federation server is attempted first. A design-server failure there is
		// only logged at debug level, so a process without DS2 code can still be removed from the
		// repository.
		if(dropFromFedServer)
		{
			try {

				getDesignServer(sid).dropActivity(name);

			} catch (DesignServerException e) {

				getLog(sid).debug("Unable to drop DS2 package from Federation Server, this may be due to the process not containing any DS2 code, process name: " + name, e);

			} 
			catch (RuntimeException e) {
				getLog(sid).error("Error communicating with the RDM design server.  Check the Design Server is started and that the correct Design Server URL is specified in your configuration.", e);
				throw new UserException(ErrorCode.RDM_OTHER_ERROR); 
			}
		}
		
		try {

			// As in deleteGlobalVariable, a failed removal is ignored when the activity no longer
			// exists and is thrown otherwise.
			getDesignServer(sid).removeActivity(name);

		} catch (DesignServerException e) {
			try {
				ActivityDefinition activity = getDesignServer(sid).getActivity(name);
				if (activity == null) {
					return;
				} else {
					getLog(sid).error("Unable to delete process from RDM design server. Physical activity name: " + name, e);
				}
			} catch (DesignServerException dse) {
				getLog(sid).error("Error deleting process from RDM design server. Physical activity name: " + name, dse);
				throw new UserException(ErrorCode.RDM_OTHER_ERROR); 
			}
			catch (RuntimeException rte) {
				getLog(sid).error("Error communicating with the RDM design server.  Check the Design Server is started and that the correct Design Server URL is specified in your configuration.", rte);
				throw new UserException(ErrorCode.RDM_OTHER_ERROR); 
			}

			getLog(sid).error("Error deleting process from RDM design server. Physical activity name: " + name, e);
			throw new UserException(ErrorCode.RDM_OTHER_ERROR); 

		} 
		catch (RuntimeException e) {
			getLog(sid).error("Error communicating with the RDM design server.  Check the Design Server is started and that the correct Design Server URL is specified in your configuration.", e);
			throw new UserException(ErrorCode.RDM_OTHER_ERROR); 
		}
		
	}
	
	
	/**
	 * 
	 * Get an instance of WebServiceResourceDO from the RDM repository
	 *  
	 * @param sid The session id
	 * @param name The name of the resource to get
	 * @return WebServiceResourceDO containing details of the resource, or null if none can be found with the given name
	 * @throws ApplicationException Thrown if an unexpected error occurs while getting the resource
	 */
	private WebServiceResourceDO getWebServiceResource(SID sid, String name) throws ApplicationException 
	{
		WebServiceResourceDO ciObject = null;
		try 
		{
			WSConnectionResource rdmObject = getDesignServer(sid).getWSConnectionResource(name);
			ciObject = RDMDesignTimeHelper.convertWSConnectionResourceToWebServiceResourceDO(rdmObject);

		} catch (DesignServerException e) {
			getLog(sid).error("Error getting web service resource from the RDM design server.  Resource name: " + name, e);
			throw new UserException(ErrorCode.RDM_OTHER_ERROR); 
		} 		
		catch (RuntimeException e) {
			getLog(sid).error("Error communicating with the RDM design server.  Check the Design Server is started and that the correct Design Server URL is specified in your configuration.", e);
			throw new UserException(ErrorCode.RDM_OTHER_ERROR); 
		}
		return ciObject;
	}

	/**
	 * 
	 * Gets a DO instance of a resource of a particular type from the RDM repository
	 * 
	 * @param sid -  the session id
	 * @param name - the name of the resource to get
	 * @param processType - the process type of the resource to get
	 * @return ResourceDO instance containing details of the resource
	 * @throws ApplicationException thrown if an unexpected error occurs while getting the resource
	 */
	@Override
	public ResourceDO getResource(SID sid, String name, int processType) throws ApplicationException 
	{
		// Types 0 and 12 use JDBC connections, type 6 a web service connection, and types 2, 3 and
		// 4 activity resources matched by name. Any other type returns null.
		switch (processType) {
		case 0 :
		case 12 : {
			return getJDBCConnectionResource(sid, name);
		}
		case 6 : {
			return getWebServiceResource(sid, name);
		}
		case 2 :
		case 3 :
		case 4 :
		{
			return getActivityResource(sid, name, processType);
		}
		}
		return null;
	}
	
	/**
	 * Save a WebServiceResourceDO instance to the RDM repository
	 * 
	 * @param sid - the session id
	 * @param webServiceResourceDO - the WebServiceResourceDO instance to be saved
	 * @throws ApplicationException - thrown if an unexpected error occurs while saving the resource to the repository
	 */
	@Override
	public void saveWebServiceResource(SID sid, WebServiceResourceDO webServiceResourceDO) 
	throws ApplicationException 
	{	
		try {
					
			// Same save pattern as the other resources: on a false put result, the current copy is
			// read back by physical name and compared with the submitted one.
			WSConnectionResource wsDef = RDMDesignTimeHelper.createWSConnectionResource(_objFactory, webServiceResourceDO, getLog(sid));
			boolean ret = getDesignServer(sid).putWSConnectionResource(wsDef);
			if (ret == false) 
			{
				WebServiceResourceDO changedObject = getWebServiceResource(sid, webServiceResourceDO.getPhysicalName());
				RDMDesignTimeHelper.assertObjectModified(sid, webServiceResourceDO, changedObject, getLog(sid));
			}	
		} catch (DesignServerException e) {
			getLog(sid).error("Error saving web service resource to the RDM design server. Resource: " + webServiceResourceDO.getName(), e);
			throw new UserException(ErrorCode.RDM_OTHER_ERROR); 
		} 
		catch (RuntimeException e) {
			getLog(sid).error("Error communicating with the RDM design server.  Check the Design Server is started and that the correct Design Server URL is specified in your configuration.", e);
			throw new UserException(ErrorCode.RDM_OTHER_ERROR); 
		}
		
	}

	/**
	 * 
	 * @param sid - the session id
	 * @param uri - the URI of the web service resource to delete
	 * @throws ApplicationException Thrown if an unexpected error occurs while deleting the web service resource from the repository
	 */
	@Override
	public void deleteWebServiceResource(SID sid, String uri) throws ApplicationException 
	{
		try 
		{
			// Removes by URI through the generic system-resource call rather than a
			// web-service-specific one.
			getDesignServer(sid).removeSystemResource(uri);

		} catch (DesignServerException e) {
			getLog(sid).error("Error deleting web service resource from RDM design server. Resource: " + uri, e);
			throw new UserException(ErrorCode.RDM_OTHER_ERROR); 
		} 
		catch (RuntimeException e) {
			getLog(sid).error("Error communicating with the RDM design server.  Check the Design Server is started and that the correct Design Server URL is specified in your configuration.", e);
			throw new UserException(ErrorCode.RDM_OTHER_ERROR); 
		}
		
	}
	
	/**
	 * 
	 * Gets a list of all available resources for the specified process type  
	 * @param sid - the session id
	 * @param processType - the type to get available resources for
	 * @return List - A list of ResourceDO instances for the given process type
	 * @throws ApplicationException Thrown if an unexpected error occurs while getting the resources list
	 */
	@Override
	public List<ResourceDO> getResources(SID sid, int processType) throws ApplicationException 
	{
		// Types 0, 12, 1, 7, 2, 3 and 4 all list JDBC connections, and type 6 lists web service
		// connections. Other types return null, not an empty list.
		switch (processType) {
		case 0 :
		case 12 :
		{
			return getJDBCConnectionResources(sid, processType);
		}
		case 1 :
		case 7 :
		case 2 :
		case 3 :
		case 4 :
		{
			return getJDBCConnectionResources(sid, processType);
		}
		case 6 : {
			return getWebServiceResources(sid);
		}
		}
		return null;
		
	}
	
 /**
 * Gets all the available JDBC library resources
  * 
  * @param sid - the session id
  * @return List of ResourceDO instances 
  * @throws ApplicationException Thrown if an unexpected error occurs while getting the JDBC library resources
  */
	@Override
	public List<ResourceDO> getJDBCLibraryResources(SID sid) throws ApplicationException 
	{
		// Stays null when the server returns null, so callers must handle null as well as an empty
		// list.
		List<ResourceDO> resources = null;
		
		try 
		{
			List<JDBCLibraryResource> jdbcLibraryResources = getDesignServer(sid).getJDBCLibraryResources();
			if (jdbcLibraryResources != null) 
			{ 
				resources = RDMDesignTimeHelper.convertJDBCLibrariesToResourceDOs(jdbcLibraryResources);
		    }
			
		} catch (DesignServerException e) {
			getLog(sid).error("Error getting JDBC library resources from RDM design server.", e);
			throw new UserException(ErrorCode.RDM_OTHER_ERROR); 
		} 
		catch (RuntimeException e) 
		{
			getLog(sid).error("Error communicating with the RDM design server.  Check the Design Server is started and that the correct Design Server URL is specified in your configuration.", e);
			throw new UserException(ErrorCode.RDM_OTHER_ERROR); 
		}
		return resources;
	}

	/**
	 * Lists every JDBC connection resource. A design-server failure here uses the dedicated
	 * JDBC-connection error code rather than RDM_OTHER_ERROR.
	 */
	private List<ResourceDO> getJDBCConnectionResources(SID sid, @SuppressWarnings("unused") int processType) throws ApplicationException 
	{
		List<ResourceDO> resources = null;
		
		try 
		{
			
			List<JDBCConnectionResource> jdbcConnectionResources = getDesignServer(sid).getJDBCConnectionResources();
			if (jdbcConnectionResources != null) 
			{ 
				resources = RDMDesignTimeHelper.convertJDBCConnectionsToResourceDOs(jdbcConnectionResources);
		    }
			
		} catch (DesignServerException e) {
			getLog(sid).error("Error getting JDBC connections from RDM design server.", e);
			throw new UserException(ErrorCode.RDM_GET_JDBC_CONNECTION_RESOURCES_ERROR); 
		} 
		catch (RuntimeException e) 
		{
			getLog(sid).error("Error communicating with the RDM design server.  Check the Design Server is started and that the correct Design Server URL is specified in your configuration.", e);
			throw new UserException(ErrorCode.RDM_OTHER_ERROR); 
		}
		return resources;
	}
	
	/* Get all the activity resources for the type
	 * 
	 */
	private List<ResourceDO> getActivityResources(SID sid, int processType) throws ApplicationException 
	{
		List<ResourceDO> resources = null;
		
		try 
		{
			// All activity summaries are passed with the process type to the helper for
			// conversion. The result stays null if the server returns null.
			List<ActivitySummaryType> activitySummaries = getDesignServer(sid).getActivitySummaries();
			if (activitySummaries != null) 
			{ 
				resources = RDMDesignTimeHelper.convertActivitySummaryTypesToResourceDOs(activitySummaries, processType);
		    }
					
		} catch (DesignServerException e) {
			getLog(sid).error("Error getting activity resources from RDM design server.", e);
			throw new UserException(ErrorCode.RDM_OTHER_ERROR); 
		} 
		catch (RuntimeException e) {
			getLog(sid).error("Error communicating with the RDM design server.  Check the Design Server is started and that the correct Design Server URL is specified in your configuration.", e);
			throw new UserException(ErrorCode.RDM_OTHER_ERROR); 
		}
		return resources;
	}
	
	/**
	 * 
	 * @param sid - the session id
	 * @return List of WebServiceResourceDO instances containing information for all available web service resources 
	 *  in the RDM repository
	 * @throws ApplicationException Thrown if an unexpected error occurs while gettng a list of available web service resources
	 */
	private List<ResourceDO> getWebServiceResources(SID sid) throws ApplicationException 
	{
		List<ResourceDO> ciObjects = null;
		try 
		{
			List<WSConnectionResource> rdmObjects = getDesignServer(sid).getWSConnectionResources();
			ciObjects = RDMDesignTimeHelper.convertWSConnectionResourcesToWebServiceResourceDOs(rdmObjects);
		} catch (DesignServerException e) {
			getLog(sid).error("Error getting list of web service resources from the RDM design server.", e);
			throw new UserException(ErrorCode.RDM_OTHER_ERROR); 
		} 
		catch (RuntimeException e) {
			getLog(sid).error("Error communicating with the RDM design server.  Check the Design Server is started and that the correct Design Server URL is specified in your configuration.", e);
			throw new UserException(ErrorCode.RDM_OTHER_ERROR); 
		}
		return ciObjects;
	}
	
	/*
	 * RDM Design Server helper methods:
	 */
	
	/**
	 * Return an instance of a Design Server from the factory
	 * 
	 * @param sid The session identifier
	 * @return
	 * @throws ApplicationException
	 */
	public DesignServer getDesignServer(SID sid) throws ApplicationException   	
	{
		// Resolves the repository through getRepository on every call, so each design-server
		// operation in this class repeats the repository lookup.
		return getDesignServer(sid, getRepository(sid));
	}

	@Override
	public DesignServer getDesignServer(SID sid, String repositoryName) throws ApplicationException 
	{
		// A null or blank name falls back to the default repository name from configuration, so a
		// factory lookup is never made with an empty name.
		if (repositoryName == null || repositoryName.trim().length() == 0) 
		{
			repositoryName = getDecisionServicesDefaultRepositoryName();
		}
		
        CICoreContext coreContext = CICoreContext.getInstance();
        // The web service bean is fetched from the core context on each call and wrapped in a new
        // delegating factory, which supplies the DesignServer for the named repository.
        DesignServerWebservice designServerWebservice = (DesignServerWebservice) coreContext.getBean("designServerWebservice");
        DesignServerFactory designServerFactory = new DesignServerDelegatingFactory(designServerWebservice);
	
		try
		{	
			DesignServer designServer = designServerFactory.getDesignServer(repositoryName);
			return designServer;
		}
		catch (DesignServerException e)
		{
			// Factory errors become a plain ApplicationException here, while runtime failures
			// become the usual UserException.
			throw new ApplicationException("Error getting DesignServer instance " + e);
		}
		catch (RuntimeException e)
		{
			getLog(sid).error("Error communicating with the RDM design server.  Check the Design Server is started and that the correct Design Server URL is specified in your configuration.", e);
			throw new UserException(ErrorCode.RDM_OTHER_ERROR); 
		}

	}
	
	@Override
	public DesignServer getDesignServerForLocalEngine(SID sid) throws ApplicationException 
	{
		// The first local deployment environment's id is used as the repository name. With no
		// environment configured, the call fails with an ApplicationException.
		PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
		List<DeploymentEnvironmentVO> engines = MAOMRQueries.getLocalDeploymentEnvironments(psdo.getServerInterface());
		if (engines != null && !engines.isEmpty()) 
		{
			return getDesignServer(sid, engines.get(0).id);
		} 
		else
		{
			throw new ApplicationException("No engine configured on this environment");
		}
	}
	
	/**
	 * Return an instance of a Repository Server from the factory
	 * 
	 * @param sid The session identifier
	 * @return
	 * @throws ApplicationException
	 */
	private RepositoryServer getRepositoryServer(SID sid) throws ApplicationException 	
	{
        // Built the same way as getDesignServer but without a repository name, because the
        // repository server spans repositories and is used to list them.
        DesignServerWebservice designServerWebservice = (DesignServerWebservice) CICoreContext.getInstance().getBean("designServerWebservice");

        DesignServerFactory designServerFactory = new DesignServerDelegatingFactory(designServerWebservice);
	
		try
		{			
			RepositoryServer repositoryServer = designServerFactory.getRepositoryServer();
			return repositoryServer;
		}
		catch (DesignServerException e)
		{
			throw new ApplicationException("Error getting RepositoryServer instance " + e);
		}
		catch (RuntimeException e)
		{
			getLog(sid).error("Error communicating with the RDM design server.  Check the Design Server is started and that the correct Design Server URL is specified in your configuration.", e);
			throw new UserException(ErrorCode.RDM_OTHER_ERROR); 
		}

	}


	/**
	 * Retrieve a FlowDefinition object from the RDM repository
	 * 
	 * @param sid The session identifier
	 * @param name Physical name of the flow in the RDM repository
	 * @return
	 * @throws ApplicationException
	 */
	@Override
	public FlowDefinition getFlow(SID sid, String name) throws ApplicationException  
	{
		// Delegates to the overload with the session's design server.
		return getFlow(sid, name, getDesignServer(sid));
	}
		
	@Override
	public FlowDefinition getFlow(SID sid, String name, DesignServer designServer) throws ApplicationException 
	{
		try {
			return designServer.getFlow(name);
		} catch (DesignServerException e) {
			getLog(sid).error("Error trying to get flow definition from RDM design server. Flow " + name, e);
			throw new UserException(ErrorCode.RDM_OTHER_ERROR); 		
		} catch (RuntimeException e) {
			getLog(sid).error("Error communicating with the RDM design server.  Check the Design Server is started and that the correct Design Server URL is specified in your configuration.", e);
			throw new UserException(ErrorCode.RDM_OTHER_ERROR); 
		}
	}
    
	@Override
	public ActivityMethodDefinitionType getActivityMethodDefinitionType(SID sid, ProcessDO process) throws ApplicationException {
		try {
			// Finds the method by exact physical method name in the activity named by the
			// process's physical activity name. Returns null if either one is missing.
			ActivityMethodDefinitionType rdmMethod = null;
			ActivityDefinition actDef = getDesignServer(sid).getActivity(process.getPhysicalActivityName());
			if (actDef != null) {
				List<ActivityMethodDefinitionType> methodList = actDef.getMethods();
				for (ActivityMethodDefinitionType method : methodList) {
					if (method.getName().equals(process.getPhysicalActivityMethodName())) {
						rdmMethod = method;
						break;
					}
				}
			}
			return rdmMethod;
		} catch (DesignServerException e) {
			getLog(sid).error("Error trying to get activity method definition for process " + process.getName(), e);
			throw new UserException(ErrorCode.RDM_OTHER_ERROR, new String[] {process.getName()}); 		
		} catch (RuntimeException e) {
			getLog(sid).error("Error communicating with the RDM design server.  Check the Design Server is started and that the correct Design Server URL is specified in your configuration.", e);
			throw new UserException(ErrorCode.RDM_OTHER_ERROR); 
		}	
	}
	
	/**
     * Convert the physical data step, stored in the process, to a physical activity.
     * @param sid the SID
     * @param process the ProcessDO instance containing the DS source
     * @return the updated process
     */
    @Override
    public ProcessDO updateProcessFromActivity(SID sid, ProcessDO process) throws ApplicationException {
    	
    	// The session caches the generated activity method under the process name. For types 0, 7
    	// and 1 it is cleared first, so a method from an earlier generation is not reused if this
    	// one stops early.
    	MASessionInterface session = MASessionHelper.getMASession(sid);
    	if (process.getProcessType() == 0 
    			|| process.getProcessType() == 7 
    			|| process.getProcessType() == 1) {
    		session.removeAttribute(process.getName());		
    	}
    	
    	// Types other than 1 and 7 need DS2 code to generate from. A process without it is
    	// returned unchanged, with any cache entry already cleared.
    	if (process.getProcessType() != 1 
    			&& process.getProcessType() != 7 
    			&& (process.getDs2Code() == null || process.getDs2Code().trim().length() == 0)) {
    		return process;
    	}

    	try {   
        	
        	// Self Learner processes build a one-method data step package from the treatment score
        	// code. Inputs come from getTreatmentScoreInputVariables, the output is the single
        	// score variable, and the method is named getScore.
        	if (process.getProcessType() == 12) {
                ActivityDefinition activity = null;
                DataStepPackage dsPackage = new DataStepPackage();
                dsPackage.setName(process.getPhysicalName());
                MethodInfoDO methodInfo = process.getMethodInfo();
                String dsCode = process.getSelfLearnerDefinition().getTreatmentScoreDataStep();
                DataStepPackage.DataStepMethod method = new DataStepPackage.DataStepMethod();
                method.setInput(new DataStepPackage.DataStepVariables());
                method.setOutput(new DataStepPackage.DataStepVariables());
                // Any failure building the input or output variables becomes an
                // ApplicationException naming the process, so no activity is generated from a
                // half-built method.
                try {
                	List<MMVariable> inputVars = getTreatmentScoreInputVariables(sid, process);
                	method.getInput().setCount(inputVars.size());
                    List<DataStepVariable> dsVarList = method.getInput().getDataStepVariable();
                    MMUtil.modelVarsToScoringParameters(_objFactory, inputVars, dsVarList);
                } catch (Exception e) {
                    throw new ApplicationException("Unable to retrieve input columns for Self Learner definition \"" + process.getName(), e);
                }
               try {
                	List<MMVariable> outputVars = getTreatmentScoreOutputVariables();
                	method.getOutput().setCount(outputVars.size());
                    List<DataStepVariable> dsVarList = method.getOutput().getDataStepVariable();
                    MMUtil.modelVarsToScoringParameters(_objFactory, outputVars, dsVarList);
                }  catch (Exception e) {
                    throw new ApplicationException("Unable to retrieve output columns for Self Learner definition \"" + process.getName(), e);
                }
                method.setDataStepCode(dsCode);
                // The method info takes the process's own modification time, user and description.
                methodInfo.setDateModelModified(process.getDateModified());
                methodInfo.setModelModifiedUser(process.getWhoModified());
                methodInfo.setModelDescription(process.getDescription());
                if (method != null) {
                    method.setName("getScore");
                    dsPackage.getDataStepMethod().add(method);

                    // The design server turns the data step into an activity. Its code is then
                    // wrapped by insertGeneratedDS2Code, and the getScore method is cached in the
                    // session for saveProcess and publishActivityCode.
                    activity = getDesignServer(sid).generateActivityFromDataStep(dsPackage);
                    String code = activity.getCode();
                    StringBuilder ds2Code = insertGeneratedDS2Code(sid, code, process);
                    process.setDs2Code(ds2Code.toString());
                    if (activity != null) {
                        process.setPhysicalActivityName(activity.getName());
                        List<ActivityMethodDefinitionType> methods = activity.getMethods();
                        if (methods != null) { 
                            for (ActivityMethodDefinitionType amethod : methods) {
                                if ("getScore".equals(amethod.getName())) {
                                	session.setAttribute(process.getName(), amethod);
                                }
                            }
                        }
                    }
                }
                // Self Learner processes return here and skip the execute-method variable
                // extraction below.
                return process;
        	}

        	ActivityDefinition activity = null;
        	// Model processes (type 1) use a data step method from model manager, renamed execute,
        	// in a package with a shortened unique name. A null method returns the process
        	// unchanged.
        	if (process.getProcessType() == 1) {
                DataStepPackage dsPackage = new DataStepPackage();
                dsPackage.setName(makeModelOrRulesPhysicalActivityName(process));
                MethodInfoDO methodInfo = process.getMethodInfo();
                DataStepPackage.DataStepMethod method = MMUtil.getDataStepMethod(sid, _objFactory, process.getExternalProcessId(), methodInfo.getModelUUId());
                // The method info copies the model manager's modification time, user and
                // description.
                methodInfo.setDateModelModified(methodInfo.getModelManagerDateModelModified());
                methodInfo.setModelModifiedUser(methodInfo.getModelManagerModelModifiedUser());
                methodInfo.setModelDescription(methodInfo.getModelManagerModelDescription());
                if (method == null) {
                    return process;
                }
                method.setName("execute");
                dsPackage.getDataStepMethod().add(method);

                // After generation, the code and physical activity name are set and the execute
                // method is cached. Control then continues to the shared null check and variable
                // extraction below.
                activity = getDesignServer(sid).generateActivityFromDataStep(dsPackage);
                String code = activity.getCode();
                process.setDs2Code(code);
                if (activity != null) {
                    process.setPhysicalActivityName(activity.getName());
                    List<ActivityMethodDefinitionType> methods = activity.getMethods();
                    if (methods != null) { 
                        for (ActivityMethodDefinitionType amethod : methods) {
                            if ("execute".equals(amethod.getName())) {
                            	session.setAttribute(process.getName(), amethod);
                            }
                        }
                    }
                }
             } else {
            	 // Rule flow processes (type 7) return from inside this branch on every path:
            	 // unchanged when the flow is missing or complex, otherwise after generating from
            	 // the DS2 code supplied by the rules service.
            	 if (process.getProcessType() == 7) {
            		 BRMInfoDO brmInfo = process.getBrmInfo();

            		 DecisionRuleFlow ruleFlow = BRMServiceFactory.getInstance().getDecisionRuleFlow(sid, process.getExternalProcessId());
            		 if (ruleFlow == null || ruleFlow.isComplex()) {
            			 return process;
            		 }
            		 String ds2Code = BRMServiceFactory.getInstance().getDecisionRuleDS2Code(sid, process.getExternalProcessId());

            		 process.setDs2Code(ds2Code);
            		 getLog(sid).debug("Generating activity for rule flow " + process.getExternalProcessId() + " using ds2code from rules web service. Code is:");
            		 getLog(sid).debug(ds2Code);

            		 // Rule-set modification details are copied only when the flow has rule sets.
            		 // The flow's own modification data is then set and refreshed through BRMUtil.
            		 if (null != ruleFlow.getRuleSets()) {
            			 brmInfo.setCurrentRuleSetsModifiedDate(BRMUtil.getRuleSetsModifiedDate(ruleFlow.getRuleSets()));
            			 brmInfo.setCurrentRuleSetsModifiedUser(BRMUtil.getRuleSetsModifiedUser(ruleFlow.getRuleSets()));
            			 brmInfo.setLatestRuleSetsModifiedDate(brmInfo.getCurrentRuleSetsModifiedDate());
            			 brmInfo.setLatestRuleSetsModifiedUser(brmInfo.getLatestRuleSetsModifiedUser());
            		 } 
            		 brmInfo.setCurrentModifiedDate(BRMUtil.getBRMTimeStampToDate(ruleFlow.getModifiedTimeStamp()));
            		 brmInfo.setCurrentModifiedUser(ruleFlow.getModifiedUser());
            		 process = BRMUtil.setRuleFlowLatestModifiedDateAndUser(process);
            		 brmInfo.setCurrentModifiedDate(brmInfo.getLatestModifiedDate());
            		 brmInfo.setCurrentModifiedUser(brmInfo.getLatestModifiedUser());
            		 brmInfo.setCurrentDescription(ruleFlow.getDescription());
            		 brmInfo.setLatestDescription(brmInfo.getLatestDescription());
            		 process.setVocabularyName(ruleFlow.getVocabularyName());
            		 // Rule inputs and outputs are converted from the flow's terms and merged with
            		 // the process's existing variable lists through updateVariableProperties
            		 // before the activity is generated.
            		 List<IBVariableDO> ruleInputVariables = BRMUtil.termsToVariables(ruleFlow.getInputs(), false, BRMUtil.isDecisionBuilderFlow(process.getExternalProcessId()));
            		 List<IBVariableDO> ruleOutputVariables = BRMUtil.termsToVariables(ruleFlow.getOutputs(), true, BRMUtil.isDecisionBuilderFlow(process.getExternalProcessId()));

            		 List<IBVariableDO> inputVariables = RDMDesignTimeHelper.updateVariableProperties(ruleInputVariables, process.getInputVariableList());
            		 List<IBVariableDO> outputVariables = RDMDesignTimeHelper.updateVariableProperties(ruleOutputVariables, process.getOutputVariableList());
            		 process.setInputVariableList(inputVariables);
            		 process.setOutputVariableList(outputVariables);

            		 // Generate the activity from the DS2 code
            		 activity = getDesignServer(sid).generateActivityFromDS2(process.getDs2Code());

            		 // The rule set count and code are cached in the session only when the flow
            		 // has rule sets. saveProcess reads them back under the same prefixed keys.
            		 if (activity != null) {
            			 if (null != ruleFlow.getRuleSets()) {
            				 process.setRuleSetCount(ruleFlow.getRuleSets().size());
            				 session.setAttribute("_sasrulesprocessrulesetcountprefix_" + process.getName(), process.getRuleSetCount());
            				 session.setAttribute("_sasrulesprocesscodeprefix_" + process.getName(), process.getDs2Code());
            			 }
            			 process.setPhysicalActivityName(activity.getName());
            			 List<ActivityMethodDefinitionType> methods = activity.getMethods();
            			 if (methods != null) { 
            				 for (ActivityMethodDefinitionType method : methods) {
            					 if ("execute".equals(method.getName())) {
            						 session.setAttribute(process.getName(), method);
            					 }
            				 }
            			 }
            			 return process;
            		 }
            		 else {
            			 // A null activity for a rule flow is logged and the process returned, not
            			 // thrown, unlike the other types.
            			 getLog(sid).error("Activity is null in updateProcessFromActivity for rule definition process:  " + process.getName());

            			 return process;
            		 }
            	 }

            	 // Remaining types, including 0, generate directly from the process's DS2 code.
            	 activity = getDesignServer(sid).generateActivityFromDS2(process.getDs2Code());
             }

            // A null activity is an error. Model processes get a model-specific code, and every
            // other type gets the generic generation error naming the process.
            if (activity == null) {
            	if (process.getProcessType() == 1) {
            		getLog(sid).error("Activity is null in updateProcessFromActivity. Process: " + process.getName());
            		throw new UserException(ErrorCode.RDM_GENERATE_MODEL_ACTIVITY_ERROR);
            	}
            	else if (process.getProcessType() == 7) {
            		getLog(sid).error("Activity is null in updateProcessFromActivity for rule definition process:  " + process.getName());
            	}
            	throw new UserException(ErrorCode.RDM_GENERATE_ACTIVITY_ERROR, new String[] {process.getName()});
            }

            List<ActivityMethodDefinitionType> methods = activity.getMethods();
            if (methods != null) { 
            	List<IBVariableDO> changedInputVars = null;
            	List<IBVariableDO> changedOutputVars = null;
            	for (ActivityMethodDefinitionType method : methods) {
            		// The execute method is matched ignoring case. For type 0 it is cached,
            		// together with a second entry that maps the activity name back to the process
            		// name.
            		if ("execute".equalsIgnoreCase(method.getName())) {
            			if (process.getProcessType() == 0) {
            				session.setAttribute(process.getName(), method);
            				session.setAttribute("_sasprocessnameattributekeyprefix_" + activity.getName(), process.getName());
            			}
            			// Parameters are converted to variables and passed through the
            			// arbitration-aware filters. If conversion yields null, the changed list
            			// stays null for the merge below.
            			List<IBVariableDO> methodInputVars = RDMDesignTimeHelper.convertParameterDefinitionsToIBVars(method.getInputParameters(), sid, getLog(sid), null);
            			List<IBVariableDO> methodOutputVars = RDMDesignTimeHelper.convertParameterDefinitionsToIBVars(method.getOutputParameters(), sid, getLog(sid), null);
            			if (methodInputVars != null) changedInputVars = getInputVariablesFromDS2Code(process, methodInputVars);
            			if (methodOutputVars != null) changedOutputVars = getOutputVariablesFromDS2Code(process, methodOutputVars);
            		}
            	}

            	// Merges the variables found in the generated method with the process's current
            	// lists through updateVariableProperties, then replaces both lists on the process.
            	List<IBVariableDO> inputVars = RDMDesignTimeHelper.updateVariableProperties(changedInputVars, process.getInputVariableList());
            	List<IBVariableDO> outputVars = RDMDesignTimeHelper.updateVariableProperties(changedOutputVars, process.getOutputVariableList());
            	process.setInputVariableList(inputVars);
            	process.setOutputVariableList(outputVars);
            }

            process.setPhysicalActivityName(activity.getName());
            return process;
        } catch (DesignServerException e) {
        	// On any failure, the cached method is removed so a later save does not pick up a
        	// partial generation.
        	session.removeAttribute(process.getName());
            getLog(sid).error("Error trying to generate activity for process " + process.getName(), e);
			throw new UserException(ErrorCode.RDM_GENERATE_ACTIVITY_ERROR, new String[] {process.getName()}); 		
		} catch (RuntimeException e) {
			session.removeAttribute(process.getName());
			getLog(sid).error("Error communicating with the RDM design server.  Check the Design Server is started and that the correct Design Server URL is specified in your configuration.", e);
			throw new UserException(ErrorCode.RDM_OTHER_ERROR); 
		}
   } 
    
    /**
     * Publish the process definition
     * 
     * @param sid - the session id
     * @param process - the process
     * @return ProblemReport if problems occurred, else null
     * @throws ApplicationException 
     */
    @Override
    public ProblemReport publishActivityCode(SID sid, ProcessDO process) throws ApplicationException {

    	// A null process returns null without contacting the server.
    	if (process == null) {
    		return null;
    	}
    	
    	ProblemReport problemReport = null;
    	
		try {

			ActivityMethodDefinitionType persistedActivityMethod = null;
        	
			// Same session-then-repository method lookup as saveProcess, so the published activity
			// uses the method from updateProcessFromActivity when one is cached.
			if (process.getProcessType() == 0 || 
					process.getProcessType() == 7 || 
					process.getProcessType() == 1 ||
					process.getProcessType() == 12) {
				MASessionInterface session = MASessionHelper.getMASession(sid);
				persistedActivityMethod = (ActivityMethodDefinitionType) session.getAttribute(process.getName());		
				if (persistedActivityMethod == null) {
					persistedActivityMethod = getActivityMethodDefinitionType(sid, process);
				}
			}
			ActivityDefinition activity = RDMDesignTimeHelper.createActivity(sid, _objFactory, process, persistedActivityMethod);	
			getLog(sid).debug("Publishing activity " + process.getPhysicalActivityName());
			StopWatch watch = new StopWatch();
			watch.start();
			SASOperationResultType response = getDesignServer(sid).publishActivity(activity);
			watch.stop();
			// An unsuccessful publish is not thrown. It becomes a problem holding the physical
			// name and the server's log text, and the report is returned to the caller.
			if (!response.isSuccess()) {
				Serializable[] args = {process.getPhysicalName(), response.getLog()};
				getLog(sid).error("Publish of activity " + process.getPhysicalActivityName() + " failed");
				problemReport = ProblemReport.addProblem(new MAProblem("userException", 
	    				ErrorCode.RDM_PUBLISH_ACTIVITY_CODE_ERROR,
	    				null, 
	    				null,
	    				args), problemReport);
			}
			else {
				getLog(sid).debug("Time taken publishing activity " + process.getPhysicalActivityName() + ": " + watch);
			}
		} catch (DesignServerException e) {
			getLog(sid).error("Error publishing activity for process " + process.getName(), e);
			throw new UserException(ErrorCode.RDM_OTHER_ERROR, new String[] {process.getName()}); 		
		} catch (RuntimeException e) {
			getLog(sid).error("Error communicating with the RDM design server.  Check the Design Server is started and that the correct Design Server URL is specified in your configuration.", e);
			throw new UserException(ErrorCode.RDM_OTHER_ERROR); 
		}

		return problemReport;

    	
    }
    
	/**
	 * Put the process definition to the design server
	 * 
	 * @param sid - the session id
	 * @param process - the process
	 * @return ProblemReport if problems occurred, else null
	 * @throws ApplicationException 
	 */
	@Override
	public ProblemReport putActivityToDesignServer(SID sid, ProcessDO process) throws ApplicationException {

		if (process == null) {
			return null;
		}

		ProblemReport problemReport = null;

		try
		{
			// Built without a persisted method, unlike saveProcess. A false put result is reported
			// as RDM_PUT_ACTIVITY_ERROR with the physical name.
			ActivityDefinition activity = RDMDesignTimeHelper.createActivity(sid, _objFactory, process, (ActivityMethodDefinitionType) null);
			getLog(sid).debug("Putting activity " + process.getPhysicalActivityName());
			StopWatch watch = new StopWatch();
			watch.start();
			boolean ok = getDesignServer(sid).putActivity(activity);
			watch.stop();
			if (!ok)
			{
				Serializable[] args = {process.getPhysicalName()};
				getLog(sid).error("Putting of activity " + process.getPhysicalActivityName() + " to the RDM design server has failed");
				problemReport = ProblemReport.addProblem(new MAProblem("userException", 
						ErrorCode.RDM_PUT_ACTIVITY_ERROR,
						null, 
						null,
						args), problemReport);
			}
			else
			{
				getLog(sid).debug("Time taken putting activity " + process.getPhysicalActivityName() + ": " + watch);
			}
		}
		catch (DesignServerException e)
		{
			getLog(sid).error("Error putting activity to the RDM design server for process " + process.getName(), e);
			throw new UserException(ErrorCode.RDM_OTHER_ERROR, new String[] {process.getName()}); 		
		}
		catch (RuntimeException e)
		{
			getLog(sid).error("Error communicating with the RDM design server.  Check the Design Server is started and that the correct Design Server URL is specified in your configuration.", e);
			throw new UserException(ErrorCode.RDM_OTHER_ERROR); 
		}

		return problemReport;


	}

	@Override
	public ProblemReport putActivityDefinition(SID sid, ActivityDefinition definition) throws ApplicationException
	{
		ProblemReport problems = null;
		
		try
		{
			// Puts the given definition as it is. A false result becomes a problem naming the
			// definition.
			boolean ok = getDesignServer(sid).putActivity(definition);
			if (!ok)
			{
				getLog(sid).error("Putting of activity definition " + definition.getName() + " to the RDM design server has failed");
				String[] args = {definition.getName()};
				problems = ProblemReport.addProblem(new MAProblem("userException", 
						ErrorCode.RDM_PUT_ACTIVITY_ERROR,
						null, 
						null,
						args), problems);
			}
		}
		catch (DesignServerException e)
		{
			getLog(sid).error("Error putting activity to the RDM design server for activity definition " + definition.getName(), e);
			throw new UserException(ErrorCode.RDM_OTHER_ERROR, new String[] {definition.getName()}); 		
		}
		
		return problems;
	}
	
    /**
     * Return true if an activity with the given name exists in the current RDM design server.  
     * @param sid the user's MA session handle
     * @param name the unique identifier for the activity (i.e. processDO.physical_name)
     * @return true if an activity exists, false otherwise
     * @throws ApplicationException 
     */    
    @Override
    public boolean isActivityNameExists(SID sid, String name) throws ApplicationException {
		try {
			// An activity counts as existing when the repository returns any definition for the
			// name.
			return getDesignServer(sid).getActivity(name) != null;
		} catch (DesignServerException throwAgain) {
			getLog(sid).error("Exception trying to determine if activity " + name + " exists.", throwAgain);
			throw new UserException(ErrorCode.RDM_OTHER_ERROR);
		}
    }
    
    /**
     *  
     * @param process The ProcessDO being saved
     * @return The truncated name for this model or ruleSet 
     * 
     * Make a short, valid activity name. The physical activity name is
     * shortened and the end of the process id is appended to keep it unique.
     * 
     */
    private String makeModelOrRulesPhysicalActivityName(ProcessDO process) {
    	String name = process.getPhysicalActivityName();
    	String id = process.getId();
    	// Keeps the first 15 characters of the physical activity name and the last 14 of the id,
    	// joined by an underscore. For example, ChurnScoringModelV2 and the 18-character id
    	// a1b2c3d4e5f6g7h8i9 give ChurnScoringMod_c3d4e5f6g7h8i9. Both the name and the id must be
    	// non-null.
    	int nameEndIndex = (name.length() > 15) ? 15 : name.length();
    	int idStartIndex = process.getId().length() - 14;
    	// An id shorter than 14 characters is kept whole.
    	if ( idStartIndex < 0 ) {
    		idStartIndex = 0;
    	}
    	String retVal = name.substring(0, nameEndIndex) + "_" + id.substring(idStartIndex);

    	if ( ! retVal.matches("") ) {
    		retVal = "" + process.getId();
    	}
    	
    	// The result is finally passed through makeFieldNameValid before use as the package name.
    	retVal = MAUtil.makeFieldNameValid(retVal);

    	return retVal;
    }
    
	private ResourceDO getJDBCConnectionResource(SID sid, String name) throws ApplicationException 
	{
		ResourceDO ciObject = null;
		try 
		{
			JDBCConnectionResource rdmObject = getDesignServer(sid).getJDBCConnectionResource(name);
			ciObject = RDMDesignTimeHelper.convertJDBCConnectionResourceToResourceDO(rdmObject);
		
		} catch (DesignServerException e) {
			getLog(sid).error("Error getting resource from the RDM design server.  Resource name: " + name, e);
			throw new UserException(ErrorCode.RDM_OTHER_ERROR); 
		} 		
		catch (RuntimeException e) {
			getLog(sid).error("Error communicating with the RDM design server.  Check the Design Server is started and that the correct Design Server URL is specified in your configuration.", e);
			throw new UserException(ErrorCode.RDM_OTHER_ERROR); 
		}
		return ciObject;
	}

	/* Get a single activity resource
	 * 
	 */
	private ResourceDO getActivityResource(SID sid, String name, int processType) throws ApplicationException 
	{
		ResourceDO ciObject = null;
		
		// Fetches all activity resources of the type and returns the first whose name matches
		// ignoring case, or null.
		List<ResourceDO> resources = getActivityResources(sid, processType);
		
		if (resources != null) {
			for(ResourceDO resource : resources)
			{
				if(resource.getName().equalsIgnoreCase(name))
				{
					return resource;
				}
			}
		}
		
		return ciObject;	
	}
	
	/**
	 * Builds the four fixed arbitration inputs with localized names and descriptions and the
	 * physical names Treatments, Treatments_Custom, Treatments_Custom_List and Arbitration_Count.
	 * Each is first marked as not present in the DS2 code.
	 */
	private List<IBVariableDO> getArbitrationStandardInputVariables() {
		List<IBVariableDO> inputVars = new ArrayList<IBVariableDO>();
		
		IBVariableDO inputVar = new IBVariableDO(FlowResources.getResource("process.arbitration.treatments.name.txt"), FlowResources.getResource("process.arbitration.treatments.description.txt"), 10);
		inputVar.setPhysicalName("Treatments");
		inputVar.setPresentInDS2Code(false);
		inputVars.add(inputVar);
		inputVar = new IBVariableDO(FlowResources.getResource("process.arbitration.treatmentsCustomDetails.name.txt"), FlowResources.getResource("process.arbitration.treatmentsCustomDetails.description.txt"), 10);
		inputVar.setPhysicalName("Treatments_Custom");
		inputVar.setPresentInDS2Code(false);
		inputVars.add(inputVar);
		inputVar = new IBVariableDO(FlowResources.getResource("process.arbitration.treatmentsCustomListDetails.name.txt"), FlowResources.getResource("process.arbitration.treatmentsCustomListDetails.description.txt"), 10);
		inputVar.setPhysicalName("Treatments_Custom_List");
		inputVar.setPresentInDS2Code(false);
		inputVars.add(inputVar);
		
		inputVar = new IBVariableDO(FlowResources.getResource("process.arbitration.count.name.txt"), FlowResources.getResource("process.arbitration.count.description.txt"), 0);
		inputVar.setPhysicalName("Arbitration_Count");
		inputVar.setPresentInDS2Code(false);
		inputVars.add(inputVar);			
		return inputVars;
	}
	
	/**
	 * For an arbitration process, the result starts with the four standard inputs: matching method
	 * inputs only set flags, and all other method inputs follow. For example, method inputs
	 * Treatments and Age give the four standard inputs with only Treatments marked present, then
	 * Age. For other usages the result is a copy of the method inputs.
	 */
	private List<IBVariableDO> getInputVariablesFromDS2Code(ProcessDO process, List<IBVariableDO> activityMethodInputVars) {
		List<IBVariableDO> inputVars = new ArrayList<IBVariableDO>();
		
		if (process.getUsage() == ProcessDO.Usage.ARBITRATION) {
			inputVars = getArbitrationStandardInputVariables();
		}
		
		boolean arbitrationTreatmentsPresent = false;
		boolean arbitrationTreatmentsCustomPresent = false;
		boolean arbitrationTreatmentsCustomListPresent = false;
		boolean arbitrationCountPresent = false;
		
		// Names are matched exactly here, so a method input spelled treatments would be added as
		// an ordinary input.
		for (IBVariableDO methodInputVar : activityMethodInputVars) {
						
			if (ProcessDO.Usage.ARBITRATION == process.getUsage()) {
				if (methodInputVar.getPhysicalName().equals("Treatments")) {
					arbitrationTreatmentsPresent = true;
				}
				else if (methodInputVar.getPhysicalName().equals("Treatments_Custom")) {
					arbitrationTreatmentsCustomPresent = true;
				}
				else if (methodInputVar.getPhysicalName().equals("Treatments_Custom_List")) {
					arbitrationTreatmentsCustomListPresent = true;
				}
				else if (methodInputVar.getPhysicalName().equals("Arbitration_Count")) {
					arbitrationCountPresent = true;
				}
				else {
					inputVars.add(methodInputVar);
				}	
			} else{
				inputVars.add(methodInputVar);
			}
		}
		// Marks each standard input as present when the generated method declared it. The loop
		// changes nothing for non-arbitration processes.
		for (IBVariableDO inputVar : inputVars) {
			if (ProcessDO.Usage.ARBITRATION == process.getUsage()) {
				if (arbitrationTreatmentsPresent && inputVar.getPhysicalName().equals("Treatments")) {
					inputVar.setPresentInDS2Code(true);
				}
				else if (arbitrationTreatmentsCustomPresent && inputVar.getPhysicalName().equals("Treatments_Custom")) {
					inputVar.setPresentInDS2Code(true);
				}
				else if (arbitrationTreatmentsCustomListPresent && inputVar.getPhysicalName().equals("Treatments_Custom_List")) {
					inputVar.setPresentInDS2Code(true);
				}
				else if (arbitrationCountPresent && inputVar.getPhysicalName().equals("Arbitration_Count")) {
					inputVar.setPresentInDS2Code(true);
				}
				
			}
			
		}
		return inputVars;
	}
	
	/**
	 * Same as getInputVariablesFromDS2Code, except that standard names are matched ignoring case
	 * and the matched method input is renamed in place to the standard spelling.
	 */
	private List<IBVariableDO> getInputVariablesFromGroovyCode(ProcessDO process, List<IBVariableDO> activityMethodInputVars) {
		List<IBVariableDO> inputVars = new ArrayList<IBVariableDO>();
		
		if (process.getUsage() == ProcessDO.Usage.ARBITRATION) {
			inputVars = getArbitrationStandardInputVariables();
		}
		
		boolean arbitrationTreatmentsPresent = false;
		boolean arbitrationTreatmentsCustomPresent = false;
		boolean arbitrationTreatmentsCustomListPresent = false;
		boolean arbitrationCountPresent = false;
		
		for (IBVariableDO methodInputVar : activityMethodInputVars) {
						
			if (ProcessDO.Usage.ARBITRATION == process.getUsage()) {
				if (methodInputVar.getPhysicalName().equalsIgnoreCase("Treatments")) {
					methodInputVar.setPhysicalName("Treatments");
					arbitrationTreatmentsPresent = true;
				}
				else if (methodInputVar.getPhysicalName().equalsIgnoreCase("Treatments_Custom")) {
					methodInputVar.setPhysicalName("Treatments_Custom");
					arbitrationTreatmentsCustomPresent = true;
				}
				else if (methodInputVar.getPhysicalName().equalsIgnoreCase("Treatments_Custom_List")) {
					methodInputVar.setPhysicalName("Treatments_Custom_List");
					arbitrationTreatmentsCustomListPresent = true;
				}
				else if (methodInputVar.getPhysicalName().equalsIgnoreCase("Arbitration_Count")) {
					methodInputVar.setPhysicalName("Arbitration_Count");
					arbitrationCountPresent = true;
				}
				else {
					inputVars.add(methodInputVar);
				}	
			} else{
				inputVars.add(methodInputVar);
			}
		}
		for (IBVariableDO inputVar : inputVars) {
			if (ProcessDO.Usage.ARBITRATION == process.getUsage()) {
				if (arbitrationTreatmentsPresent && inputVar.getPhysicalName().equals("Treatments")) {
					inputVar.setPresentInDS2Code(true);
				}
				else if (arbitrationTreatmentsCustomPresent && inputVar.getPhysicalName().equals("Treatments_Custom")) {
					inputVar.setPresentInDS2Code(true);
				}
				else if (arbitrationTreatmentsCustomListPresent && inputVar.getPhysicalName().equals("Treatments_Custom_List")) {
					inputVar.setPresentInDS2Code(true);
				}
				else if (arbitrationCountPresent && inputVar.getPhysicalName().equals("Arbitration_Count")) {
					inputVar.setPresentInDS2Code(true);
				}
				
			}
			
		}
		return inputVars;
	}
	
	/**
	 * Copies every output unchanged except Treatments_Order. When present, that output is marked
	 * as present in the code and given its localized name and description.
	 */
	private List<IBVariableDO> getOutputVariablesFromDS2Code(ProcessDO process, List<IBVariableDO> activityMethodOutputVars) {
		List<IBVariableDO> outputVars = new ArrayList<IBVariableDO>();
		
		boolean arbitrationTreatmentsOrderPresent = false;
		
		for (IBVariableDO methodOutputVar : activityMethodOutputVars) {
			if (methodOutputVar.getPhysicalName().equals("Treatments_Order")) {
				arbitrationTreatmentsOrderPresent = true;
			}
			outputVars.add(methodOutputVar);
		}
		
		for (IBVariableDO outputVar : outputVars) {
			if (arbitrationTreatmentsOrderPresent) {
				if (outputVar.getPhysicalName().equals("Treatments_Order")) {
					outputVar.setPresentInDS2Code(true);
					outputVar.setName(FlowResources.getResource("process.arbitration.treatments.order.name.txt"));
					outputVar.setDescription(FlowResources.getResource("process.arbitration.treatments.order.description.txt"));
				}
			}

		}
		return outputVars;
	}
	
	/**
	 * Gets a list of repositories in the current environment
	 * @param sid The SID
	 * @return
	 */
	@Override
	public List<String> getRepositories(SID sid) throws ApplicationException {
		// Lists repository names from the repository server rather than from a design server.
		List<String> repositories = new ArrayList<String>();
		try {	
			repositories = getRepositoryServer(sid).getRepositoryNames();
		} catch (DesignServerException e) {
			getLog(sid).error("Error getting a list of repositories from RDM design server.", e);
			throw new UserException(ErrorCode.RDM_OTHER_ERROR); 		
		} catch (RuntimeException e) {
			getLog(sid).error("Error communicating with the RDM design server.  Check the Design Server is started and that the correct Design Server URL is specified in your configuration.", e);
			throw new UserException(ErrorCode.RDM_OTHER_ERROR); 
		}
		
		return repositories;
	}

	@Override
	public String getRepository(SID sid) throws ApplicationException {
		// A fixed repository from the constructor wins. Otherwise the user's configured repository
		// is used, falling back to the configured default when it is blank.
		if (_repository == null) {
			try {
								
				MAConfigInterface config = MAConfigFactory.getInstance().getBusinessInterfaceImpl(MASessionHelper.getMAUser(sid));
				String repository = config.getRDMDecisionServicesRepository(sid);
				
				if (repository == null || repository.trim().length() == 0) 
				{
					repository = getDecisionServicesDefaultRepositoryName();
				}
				
				return repository;
			} catch (RemoteException e) {
				// A remote failure reading the configuration becomes RDM_OTHER_ERROR.
				getLog(sid).error("Error getting Decision Services repository from business context");
				throw new ApplicationException(ErrorCode.RDM_OTHER_ERROR);
			}
		} else {
			return _repository;
		}
		
	}
	
	/**
	 * Publishes the flow for batch deployment using the details held in the given BatchDeploymentDO
	 * 
	 * @param sid - the session id
	 * @param batchDeploymentDO - the smart object name, parent flow name, folder path, sub-flow names and overwrite flag to publish with
	 * @return ProblemReport if problems occurred, else null
	 * @throws ApplicationException 
	 */
	@Override
	public ProblemReport publishBatchFlow(SID sid, BatchDeploymentDO batchDeploymentDO) throws ApplicationException {

		if (batchDeploymentDO == null) {
			return null;
		}

		ProblemReport problemReport = null;

		try { 
			getLog(sid).debug("Marking flow for batch deployment " + batchDeploymentDO.getParentFlowName());
			StopWatch watch = new StopWatch();
			watch.start();
			
			// Publishes only to the DI target. The smart object name, folder, sub-flow names and
			// overwrite flag come straight from the deployment object.
			List<DecisionLogicTargets> targets = new ArrayList<DecisionLogicTargets>();
			targets.add(DecisionLogicTargets.DI);
			SASOperationResultType response = getDesignServer(sid).publishDecisionLogicObject(batchDeploymentDO.getSmartObjectName(), //smartObjectName, 
					batchDeploymentDO.getParentFlowName(), //parentFlowName, 
					batchDeploymentDO.getFolderPath(), //folderPath, 
					batchDeploymentDO.getSubFlowNames(), //subFlowNames, 
					targets, //targets, 
					batchDeploymentDO.getOverwrite());
			watch.stop();
			// A failed publish becomes a problem whose first argument is the server log. Fault
			// messages and runtime errors are thrown instead.
			if (!response.isSuccess()) {
				Serializable[] args = {response.getLog(), null};
				getLog(sid).error("Batch deployment of flow " + batchDeploymentDO.getParentFlowName() + " failed");
				problemReport = ProblemReport.addProblem(new MAProblem("userException", 
						ErrorCode.RDM_PUBLISH_BATCH_FLOW_ERROR,
						null, 
						null,
						args), problemReport);
			}
			else {
				getLog(sid).debug("Time taken marking flow for batch deployment " + batchDeploymentDO.getParentFlowName() + ": " + watch.toString());
			}
		} catch (FaultMessagesHolder e) {
			getLog(sid).error("Error marking flow for batch deployment " + batchDeploymentDO.getParentFlowName(), e);
			throw new UserException(ErrorCode.RDM_OTHER_ERROR, new String[] {batchDeploymentDO.getParentFlowName()});
		} catch (RuntimeException e) {
			getLog(sid).error("Error communicating with the RDM design server.  Check the Design Server is started and that the correct Design Server URL is specified in your configuration.", e);
			throw new UserException(ErrorCode.RDM_OTHER_ERROR); 
		}

		return problemReport;


	}

	/**
	 * Checks to see if a smart object with the name given in the BatchDeploymentDO exists in its target folder
	 * 
	 * @param sid - the session id
	 * @param batchDeploymentDO - holds the smart object name and target folder path
	 * @return true if the batch deployment exists, else false
	 * @throws ApplicationException 
	 */
	@Override
	public Boolean batchDeploymentExists(SID sid, BatchDeploymentDO batchDeploymentDO) throws ApplicationException {

		// A null deployment returns false without contacting the server.
		if (batchDeploymentDO == null) {
			return false;
		}

		Boolean deploymentExists = false; 

		try { 
			getLog(sid).debug("Checking if batch deployment exists " + batchDeploymentDO.getParentFlowName());
			StopWatch watch = new StopWatch();
			watch.start();
			
			List<DecisionLogicTargets> targets = new ArrayList<DecisionLogicTargets>();
			targets.add(DecisionLogicTargets.DI);
			String smartObjectName = batchDeploymentDO.getSmartObjectName();
			String folderPath = batchDeploymentDO.getFolderPath();
			// Checks by smart object name and folder path only.
			deploymentExists = getDesignServer(sid).checkForDecisionLogicObject(smartObjectName, folderPath);
			watch.stop();
			getLog(sid).debug("Time taken checking if batch deployment exists " + batchDeploymentDO.getParentFlowName() + ": " + watch.toString());

		} catch (FaultMessagesHolder e) {
			getLog(sid).error("Error checking if batch deployment exists " + batchDeploymentDO.getParentFlowName(), e);
			throw new UserException(ErrorCode.RDM_OTHER_ERROR, new String[] {batchDeploymentDO.getParentFlowName()});
		} catch (RuntimeException e) {
			getLog(sid).error("Error communicating with the RDM design server.  Check the Design Server is started and that the correct Design Server URL is specified in your configuration.", e);
			throw new UserException(ErrorCode.RDM_OTHER_ERROR); 
		}

		return deploymentExists;


	}

	/**
	 * 
	 * Get a HTTPConnectionResourceDO instance from the RDM repository
	 *  
	 * @param sid The session id
	 * @param name The name of the HTTP Connection resource to get
	 * @return HTTPConnectionResourceDO containing details of the resource, or null if none can be found with the given name
	 * @throws ApplicationException Thrown if an unexpected error occurs while getting the resource
	 */
	@Override
	public HTTPConnectionResourceDO getHTTPConnectionResource(SID sid,
			String name) throws ApplicationException {
		HTTPConnectionResourceDO ciObject = null;
		try 
		{
			HTTPConnectionResource rdmObject = getDesignServer(sid).getHTTPConnectionResource(name);
			ciObject = RDMDesignTimeHelper.convertHTTPConnectionResourceToHTTPConnectionResourceDO(rdmObject);

		} catch (DesignServerException e) {
			getLog(sid).error("Error getting HTTP connection resource from the RDM design server.  Resource name: " + name, e);
			throw new UserException(ErrorCode.RDM_OTHER_ERROR); 
		} 		
		catch (RuntimeException e) {
			getLog(sid).error("Error communicating with the RDM design server.  Check the Design Server is started and that the correct Design Server URL is specified in your configuration.", e);
			throw new UserException(ErrorCode.RDM_OTHER_ERROR); 
		}
		return ciObject;
	}

	/**
	 * Save a HTTPConnectionResourceDO instance to the RDM repository
	 * 
	 * @param sid - the session id
	 * @param httpConnectionResourceDO - the HTTPConnectionResourceDO instance to be saved
	 * @throws ApplicationException - thrown if an unexpected error occurs while saving the resource to the repository
	 */
	@Override
	public void saveHttpConnectionResource(SID sid,
			HTTPConnectionResourceDO httpConnectionResourceDO)
			throws ApplicationException {
		try {
			HTTPConnectionResource resource = RDMDesignTimeHelper.createHTTPConnectionResource(_objFactory, httpConnectionResourceDO, getLog(sid));
			// Same false-result read-back comparison as the other save methods.
			boolean ret = getDesignServer(sid).putHTTPConnectionResource(resource);
			if (ret == false) {
				HTTPConnectionResourceDO changedObject = getHTTPConnectionResource(sid, httpConnectionResourceDO.getPhysicalName());
				RDMDesignTimeHelper.assertObjectModified(sid, httpConnectionResourceDO, changedObject, getLog(sid));
			}	
		} catch (DesignServerException e) {
			getLog(sid).error("Error saving HTTP connection resource to the RDM design server. Resource: " + httpConnectionResourceDO.getName(), e);
			throw new UserException(ErrorCode.RDM_OTHER_ERROR); 
		} 
		catch (RuntimeException e) {
			getLog(sid).error("Error communicating with the RDM design server.  Check the Design Server is started and that the correct Design Server URL is specified in your configuration.", e);
			throw new UserException(ErrorCode.RDM_OTHER_ERROR); 
		}
	}
	
	/**
	 * Get a list of all of the items this flow will depend on to be  deployed to an engine
	 * 
	 * @param sid - the session id
	 * @param flowNamesToObjectNameMap - map of physical flow names to their object names
	 * @param designServer - the design server to retrieve the items from
	 * @param candidatesForDeployment - the list of items to deploy to the engine
	 * @return ProblemReport if problems occurred, else null
	 * @throws ApplicationException
	 */
	@Override
	public ProblemReport getCandidatesForDeploymentToEngine(SID sid, Map<String, String> flowNamesToObjectNameMap, DesignServer designServer, List<ManagedObjectType> candidatesForDeployment) throws ApplicationException
	{
		// Adds each listed flow and everything it needs to the candidate list, recording a problem
		// for each missing object. The three checked lists ensure each global variable, activity
		// and event is fetched at most once across all flows.
		ProblemReport pr = null;
		List<String> gvsAlreadyChecked = new ArrayList<String>(); 
		List<String> actsAlreadyChecked = new ArrayList<String>();
		List<String> eventsAlreadyChecked = new ArrayList<String>();
		Set<String> physicalFlowNames = flowNamesToObjectNameMap.keySet();
		String currentObject = null;
		for(String physicalFlowName : physicalFlowNames)
		{
			FlowDefinition flow = null;
			EventDefinition event = null;
			try
			{
				// currentObject tracks the object being fetched so a design-server exception can
				// be reported against it.
				currentObject = physicalFlowName;
				flow = designServer.getFlow(physicalFlowName);
				// A flow missing from the design server is reported by its object name and
				// skipped.
				if(flow == null)
				{
					Serializable[] args = {flowNamesToObjectNameMap.get(physicalFlowName)};
					MAProblem problem = new MAProblem("userException", 
							ErrorCode.CANNOT_DEPLOY_WHEN_DS_FLOW_NO_LONGER_EXISTS, 
							null, 
							null,
							args);
					pr = ProblemReport.addProblem(problem, pr);
					continue;
				}
				else
				{
					((List) candidatesForDeployment).add((Object) flow);
					String eventName = flow.getEventName();
					currentObject = eventName;
					// The flow's own event is checked once across flows. A missing event is not
					// recorded as checked, so each flow that uses it reports it again.
					if(!eventsAlreadyChecked.contains(eventName))
					{
						event = designServer.getEvent(eventName);
						if(event == null)
						{
							Serializable[] args = {flowNamesToObjectNameMap.get(physicalFlowName), eventName};
							MAProblem problem = new MAProblem("userException", 
									ErrorCode.CANNOT_FIND_EVENT_TO_DEPLOY, 
									null, 
									null,
									args);
							pr = ProblemReport.addProblem(problem, pr);
							// A missing event skips the rest of this flow's checks, including the
							// utility step at the end.
							continue;
						}	
						else
						{
							eventsAlreadyChecked.add(eventName);
							((List) candidatesForDeployment).add((Object) event);
						}
					}
					List<GlobalVariableToProcessVariableMapType> gvMappings = flow.getGlobalVariableToProcessVariableMappings();
					if(gvMappings != null) //if there are no global variable mappings, then do not need to do any checks
					{
						boolean success = true;
						// Global variables come from the caller side of each mapping. The first
						// missing one records a problem and stops this flow's checks. For example,
						// if flows A and B both map gv1, gv1 is fetched while A is processed and
						// skipped for B.
						for(GlobalVariableToProcessVariableMapType gvMapping : gvMappings)
						{
							String gvName = gvMapping.getCaller();
							if(gvsAlreadyChecked.contains(gvName))
								continue;
							currentObject = gvName;
							GlobalVariableDefinition designGV = designServer.getGlobalVariable(gvName);
							gvsAlreadyChecked.add(gvName);
							if(designGV != null)
							{
								((List) candidatesForDeployment).add((Object) designGV);
							}
							else
							{
								Serializable[] args = {flowNamesToObjectNameMap.get(physicalFlowName), gvName};
								MAProblem problem = new MAProblem("userException", 
										ErrorCode.CANNOT_FIND_GLOBAL_VARIABLE_TO_DEPLOY,
										null, 
										null,
										args);
								pr = ProblemReport.addProblem(problem, pr);
								success = false;
								break;
							}
						}
						if(!success)
							continue;
					}
					List<ActivityMethodCallNodeType> actNodes = flow.getActivityMethodCallNodes();
					if(actNodes != null) //if there are no activity calls, then do not need to do any checks
					{
						boolean success = true;
						// Activities are deduplicated within this flow and across flows before
						// being fetched.
						List<String> actNamesInThisFlow = new ArrayList<String>();
						for(ActivityMethodCallNodeType actNode : actNodes)
						{
							String actName = actNode.getActivityName();
							if(actNamesInThisFlow.contains(actName))
								continue;
							actNamesInThisFlow.add(actName);
							if(actsAlreadyChecked.contains(actName))
								continue;
							currentObject = actName;
							ActivityDefinition designActivity = designServer.getActivity(actName);
							actsAlreadyChecked.add(actName);
							if(designActivity != null)
							{
								((List) candidatesForDeployment).add((Object) designActivity);
							}
							else
							{
								Serializable[] args = {flowNamesToObjectNameMap.get(physicalFlowName), actName};
								MAProblem problem = new MAProblem("userException", 
										ErrorCode.CANNOT_FIND_ACTIVITY_TO_DEPLOY, 
										null, 
										null,
										args);
								pr = ProblemReport.addProblem(problem, pr);
								success = false;
								break;
							}
						}
						if(!success)
							continue;
					}
					List<SubFlowCallNodeType> subflowCallNodes = flow.getSubFlowCallNodes();
					if(subflowCallNodes != null) //if there are no sub flow calls, then do not need to do any checks
					{
						boolean success = true;
						List<String> subFlowEventNamesInThisFlow = new ArrayList<String>();
						for(SubFlowCallNodeType subFlowCallNode : subflowCallNodes)
						{
							String subFlowEventName = subFlowCallNode.getEventName();
							if(subFlowEventNamesInThisFlow.contains(subFlowEventName))
								continue;
							subFlowEventNamesInThisFlow.add(subFlowEventName);
							if(eventsAlreadyChecked.contains(subFlowEventName))
								continue;
							// Sub-flow events are marked as checked before lookup, so a missing
							// one is reported only for the first flow that calls it.
							eventsAlreadyChecked.add(subFlowEventName);
							currentObject = subFlowEventName;
							EventDefinition designEvent = designServer.getEvent(subFlowEventName);
							if(designEvent != null)
							{
								((List) candidatesForDeployment).add((Object) designEvent);
							}
							else
							{
								Serializable[] args = {flowNamesToObjectNameMap.get(physicalFlowName), subFlowEventName};
								MAProblem problem = new MAProblem("userException", 
										ErrorCode.CANNOT_FIND_EVENT_TO_DEPLOY, 
										null, 
										null,
										args);
								pr = ProblemReport.addProblem(problem, pr);
								success = false;
								break;
							}
						}
						if(!success)
							continue;
					}
				}
			}
			catch (DesignServerException e)
			{
				// A retrieval error records a problem naming the current object and moves on to
				// the next flow.
				getLog(sid).error("Deployment failed while retrieving object from design server: " + currentObject, e);
				Serializable[] args = {currentObject};
				MAProblem problem = new MAProblem("userException", 
						ErrorCode.DEPLOYMENT_FAILED_DURING_DESIGN_SERVER_RETRIEVAL, 
						null, 
						null,
						args);
				pr = ProblemReport.addProblem(problem, pr);
				continue;
			}
			
			//Add the Decision Services utilities to the list of candidates 
			//so that the deployment also deploys them
			ProblemReport utilityProblems = getUtilitiesToDeployToEngine(sid, designServer, candidatesForDeployment);
			if(ProblemReport.hasProblems(utilityProblems))
			{
				pr = ProblemReport.addAll(utilityProblems, pr);
			}					
		}
		
		return pr;
	}
	
	@Override
	public ProblemReport deployObjectsToEngine(SID sid, List<ManagedObjectType> candidatesForDeploymentToEngine, Map<String, ManagedObjectType> currentEngineObjects, DesignServer designServer) throws ApplicationException
	{
		ProblemReport pr = null;
		String currentObject = null;

		// Each candidate is put according to its type. A design-server failure records a problem
		// naming the candidate, and deployment continues with the next one.
		for(ManagedObjectType candidateToDeploy : candidatesForDeploymentToEngine)
		{
			try
			{
				currentObject = candidateToDeploy.getName(); 
				if((Object) candidateToDeploy instanceof FlowDefinition)
				{
					// Flows and events are always put, with their modified time cleared.
					candidateToDeploy.setModified(null);
					designServer.putFlow((FlowDefinition) (Object) candidateToDeploy);
				}
				if((Object) candidateToDeploy instanceof EventDefinition)
				{
					candidateToDeploy.setModified(null);
					designServer.putEvent((EventDefinition) (Object) candidateToDeploy);
				}
				if((Object) candidateToDeploy instanceof GlobalVariableDefinition)
				{
					candidateToDeploy.setModified(null);
					GlobalVariableDefinition designGV = (GlobalVariableDefinition) (Object) candidateToDeploy;
					String gvName = designGV.getName();
					GlobalVariableDefinition engineGV = (GlobalVariableDefinition)currentEngineObjects.get(gvName + GLOBAL_VARIABLE_DEFINITION);
					// A global variable is put only when the engine has none with that name, so an
					// existing engine value is never overwritten.
					if(engineGV == null) //only if the gv does not exist in the engine put it
						designServer.putGlobalVariable((GlobalVariableDefinition) (Object) candidateToDeploy);
				}
				if((Object) candidateToDeploy instanceof ActivityDefinition)
				{
					ActivityDefinition designActivity = (ActivityDefinition) (Object) candidateToDeploy;
					String actName = designActivity.getName();
					ActivitySummaryType engineActivity = (ActivitySummaryType)currentEngineObjects.get(actName + ACTIVITY_SUMMARY_TYPE);
					// An activity missing from the engine, or present there without a modified
					// time, is put as it is. One without a design modified time is skipped.
					if(engineActivity == null || engineActivity.getModified() == null) //if the activity does not exist in the engine put it
					{
						designServer.putActivity((ActivityDefinition) (Object) candidateToDeploy);
						continue;
					}
					if(designActivity.getModified() == null) //if the activity's date modified is not set, do not put the activity
					{
						continue;
					}
					XMLGregorianCalendar engineDateModified = engineActivity.getModified();
					XMLGregorianCalendar designDateModified = designActivity.getModified();
					// compare is negative only when the engine time is strictly earlier. Equal,
					// later or indeterminate times leave the engine copy alone.
					if(engineDateModified.compare(designDateModified) < 0) //if the activity engine date is older than the design date, push the latest
					{
						candidateToDeploy.setModified(null);
						designServer.putActivity((ActivityDefinition) (Object) candidateToDeploy);
					}
				}
			}
			catch (DesignServerException e)
			{
				getLog(sid).error("Failed to deploy flow: " + currentObject, e);
				Serializable[] args = {currentObject};
				MAProblem problem = new MAProblem("userException", 
						ErrorCode.DEPLOY_TO_ENGINE_FAILED, 
						null, 
						null,
						args);
				pr = ProblemReport.addProblem(problem, pr);
			}
		}
		
		return pr;
	}
	
	@Override
	public ProblemReport undeployObjectsFromEngine(SID sid, Map<String, String> flowNamesToObjectNameMap, Map<String, String> flowNamesToObjectTypeMap, DesignServer designServer) throws ApplicationException
	{
		ProblemReport pr = null;
		
		// Each flow is first read from the engine: a missing one is skipped and a read failure is
		// reported. Only flows that exist are removed, and a removal failure is reported too.
		Set<String> physicalFlowNames = flowNamesToObjectNameMap.keySet();

		String currentObject = null;
		for(String physicalFlowName : physicalFlowNames)
		{
			try
			{
				currentObject = flowNamesToObjectNameMap.get(physicalFlowName);
				FlowDefinition flow = designServer.getFlow(physicalFlowName);
				if(flow == null)
				{
					continue;
				}
			}
			catch (DesignServerException e)
			{
				getLog(sid).error("Undeployment failed while retrieving object from design server: " + currentObject, e);
				Serializable[] args = {currentObject};
				MAProblem problem = new MAProblem("userException", 
						ErrorCode.UNDEPLOYMENT_FAILED_DURING_ENGINE_RETRIEVAL, 
						null, 
						null,
						args);
				pr = ProblemReport.addProblem(problem, pr);
				continue;
			}
			
			try
			{
				currentObject = physicalFlowName;
				designServer.removeFlow(physicalFlowName);
			}
			catch (DesignServerException e)
			{
				getLog(sid).error("Undeployment failed while retrieving object from design server: " + currentObject, e);
				Serializable[] args = {currentObject};
				MAProblem problem = new MAProblem("userException", 
						ErrorCode.UNDEPLOYMENT_FAILED_DURING_OBJECT_REMOVAL, 
						null, 
						null,
						args);
				pr = ProblemReport.addProblem(problem, pr);
			}
		}

		return pr;
	}
	
	/**
	 * Gets the utility activities from the Decision Services utility provider and adds those found on the
	 * design server to the candidates for deployment. Stops at the first utility that cannot be retrieved
	 * or does not exist on the design server.
	 * 
	 * @param sid
	 * @param designServer
	 * @param candidatesForDeployment
	 * @return ProblemReport if problems occurred, else null
	 * @throws ApplicationException
	 */
	public ProblemReport getUtilitiesToDeployToEngine(SID sid, DesignServer designServer, List<ManagedObjectType> candidatesForDeployment) throws ApplicationException
	{
		ProblemReport pr = null; 
		
		// Utility names come from the web application's provider. The first name that fails to
		// load or is missing on the design server stops the loop, and the utilities already added
		// stay.
		DecisionServicesUtilityProvider utilityProvider = WebAppContext.getDecisionServicesUtilityProvider();
		
		String[] utilities = utilityProvider.getUtilities();
		
		if (utilities != null) {
			for (String utility : utilities) {
				ActivityDefinition designActivity = null;
				try {
					designActivity = designServer.getActivity(utility);
				}
				catch (DesignServerException e) {
					getLog(sid).error("Deployment failed while retrieving object from design server: " + utility, e);
					Serializable[] args = {utility};
					MAProblem problem = new MAProblem("userException", 
							ErrorCode.DEPLOYMENT_FAILED_DURING_DESIGN_SERVER_RETRIEVAL, 
							null, 
							null,
							args);
					pr = ProblemReport.addProblem(problem, pr);
					break;
				}
				// A missing utility ends the loop without recording a problem.
				if (designActivity == null) { 
					break;
				}
				((List) candidatesForDeployment).add((Object) designActivity);

			}
		}
		
		return pr;
	}
	
	@Override
	public Map<String, ManagedObjectType> getEngineManagedObjects(SID sid, DesignServer designServer) throws ApplicationException
	{
		// Keys combine the name with a type suffix. Only activity summaries and global variables
		// are included, which are the two kinds deployObjectsToEngine looks up.
		Map<String, ManagedObjectType> rv = new HashMap<String, ManagedObjectType>();
		
		try
		{
			List<ActivitySummaryType> activities = designServer.getActivitySummaries();
			for(ActivitySummaryType activity : activities)
			{
				((Map) rv).put(activity.getName() + ACTIVITY_SUMMARY_TYPE, activity);
			}
			
			List<GlobalVariableDefinition> globalVars = designServer.getGlobalVariables();
			for (GlobalVariableDefinition globalVar : globalVars)
			{
				((Map) rv).put(globalVar.getName() + GLOBAL_VARIABLE_DEFINITION, globalVar);
			}
		}
		catch (DesignServerException e)
		{
			// Errors are wrapped in ApplicationException rather than converted to a UserException.
			throw new ApplicationException(e);
		}

		
		return rv;
	}

	@Override
	public void cleanupRepository(SID sid, List<Integer> cleanUpFlags, DesignServer designServer) throws ApplicationException {
		
		// Flags select the cleanup steps: 1 inactive flows, 2 unused events, 3 unused TCS flows, 4
		// unused treatment campaigns, 5 unused activities. Flag 10 is a test mode that logs
		// removals at debug level without removing anything.
		boolean cleanupInactiveFlows = cleanUpFlags.contains(1);
		boolean cleanupUnusedEvents = cleanUpFlags.contains(2);
		boolean cleanupUnusedTCSs = cleanUpFlags.contains(3);
		boolean cleanupUnusedTreatmentCampaigns = cleanUpFlags.contains(4);
		boolean cleanupUnusedActivities = cleanUpFlags.contains(5);
		boolean cleanupTest = cleanUpFlags.contains(10);
		
		try {
			
			// flowList holds the fully loaded flows not selected for removal, and each later step
			// works from it. In test mode the decisions therefore match those of a real run.
			List<FlowDefinition> flowList = new ArrayList<FlowDefinition>();
			List<FlowSummaryType> flowSummaries = getFlowSummaries(sid, designServer);
			for (FlowSummaryType flowSummary : flowSummaries) {
				// Only unactivated flows that pass the name test are removed. Every other flow is
				// loaded with getFlow and kept.
				if (cleanupInactiveFlows && !flowSummary.isSetActivated() && !flowSummary.getName().startsWith("")) {
	    			if (getLog(sid).isDebugEnabled()) {
	    				getLog(sid).debug("Removing flow: " + flowSummary.getName());
	    			}
	    			if (!cleanupTest) {
	    				designServer.removeFlow(flowSummary.getName());
	    			}
				} else {
					flowList.add(getFlow(sid, flowSummary.getName(), designServer));
				}
			}
						
			// Event usage is gathered from the kept flows: each flow's own event and every event
			// called as a sub-flow.
			if (cleanupUnusedEvents || cleanupUnusedTCSs) {
				List<String> flowEventNames = new ArrayList<String>();
				List<String> calledEventNames = new ArrayList<String>();
				for (FlowDefinition flow : flowList) {
					flowEventNames.add(flow.getEventName());
					List<SubFlowCallNodeType> subFlowCalls = flow.getSubFlowCallNodes();
					for (SubFlowCallNodeType subFlowCall : subFlowCalls) {
						calledEventNames.add(subFlowCall.getEventName());
					}
				}
				
				if (cleanupUnusedEvents) {
					List<EventDefinition> events = getEventDefinitionList(sid, designServer);
					for (EventDefinition event : events) {
						// An event is removed when it passes the name test and no kept flow uses
						// it, either directly or as a sub-flow call.
						if (!(flowEventNames.contains(event.getName()) || calledEventNames.contains(event.getName())) && !event.getName().startsWith("")) {
			    			if (getLog(sid).isDebugEnabled()) {
			    				getLog(sid).debug("Removing event: " + event.getName());
			    			}
			    			if (!cleanupTest) {
			    				designServer.removeEvent(event.getName());
			    			}
						}
						
					}
				}
				
				// Flows selected by the event-name test are removed together with their event
				// unless another flow calls that event as a sub-flow. The survivors replace
				// flowList.
				if (cleanupUnusedTCSs) {
					List<FlowDefinition> newFlowList = new ArrayList<FlowDefinition>();
					for (FlowDefinition flow : flowList) {
						if (flow.getEventName().startsWith("")) {
							if (calledEventNames.contains(flow.getEventName())) {
								newFlowList.add(flow);
							}
							else {
								if (getLog(sid).isDebugEnabled()) {
									getLog(sid).debug("Removing TCS flow: " + flow.getName());
								}
								if (getLog(sid).isDebugEnabled()) {
									getLog(sid).debug("Removing TCS event: " + flow.getEventName());
								}
								if (!cleanupTest) {
									designServer.removeFlow(flow.getName());
									designServer.removeEvent(flow.getEventName());
								}
							}
						}
						else {
							newFlowList.add(flow);
						}
					}	
					flowList = newFlowList;
				}
			}
			
			if (cleanupUnusedTreatmentCampaigns) {
				
				// Sub-flow calls are gathered again from the current flowList, which already
				// excludes any flows removed by the previous step.
				List<String> calledEventNames = new ArrayList<String>();
				for (FlowDefinition flow : flowList) {
					List<SubFlowCallNodeType> subFlowCalls = flow.getSubFlowCallNodes();
					for (SubFlowCallNodeType subFlowCall : subFlowCalls) {
						calledEventNames.add(subFlowCall.getEventName());
					}
				}			
				
				List<FlowDefinition> newFlowList = new ArrayList<FlowDefinition>();
				for (FlowDefinition flow : flowList) {
					if (flow.getEventName().startsWith("")) {
						if (calledEventNames.contains(flow.getEventName())) {
							newFlowList.add(flow);
						}
						else {
							if (getLog(sid).isDebugEnabled()) {
								getLog(sid).debug("Removing Treatment campaign flow: " + flow.getName());
							}
							if (getLog(sid).isDebugEnabled()) {
								getLog(sid).debug("Removing Treatment campaign event: " + flow.getEventName());
							}
							if (!cleanupTest) {
								designServer.removeFlow(flow.getName());
								designServer.removeEvent(flow.getEventName());
							}
						}
					}
					else {
						newFlowList.add(flow);
					}
				}	
				flowList = newFlowList;
			}
			
			// Activities called by the kept flows, and a fixed set of utility activity names, are
			// never removed.
			if (cleanupUnusedActivities) {
				List<String> usedActivities = new ArrayList<String>();
				for (FlowDefinition flow : flowList) {
					List<ActivityMethodCallNodeType> activityCalls = flow.getActivityMethodCallNodes();
					for (ActivityMethodCallNodeType activityCall : activityCalls) {
						usedActivities.add(activityCall.getActivityName());
					}
				}
				
				List<ActivitySummaryType> activities = designServer.getActivitySummaries();
				for (ActivitySummaryType activity : activities) {
					if (!activity.getName().startsWith("") && 
							!activity.getName().equals("ArrayUtils") &&
							!activity.getName().equals("TableUtils") && 
							!activity.getName().equals("GeneralIO") && 
							!activity.getName().equals("GeneralIORead") && 
							!activity.getName().equals("GeneralIOWrite") && 
							!activity.getName().equals("SAS_Activity_Tests") && 
							!usedActivities.contains(activity.getName())) {
		    			if (getLog(sid).isDebugEnabled()) {
		    				getLog(sid).debug("Removing activity: " + activity.getName());
		    			}
		    			if (!cleanupTest) {
		    				designServer.removeActivity(activity.getName());
		    			}
					}
				}
				
			}
			
		} catch (DesignServerException e) {
			// Design-server errors are wrapped in ApplicationException, and removals already made
			// stay in place.
			throw new ApplicationException(e);
		}
	}

	@Override
	public String getPackageName(SID sid, String code) throws ApplicationException {
		String packageName = null;
		
		try {
			// The package name is the name of the activity the design server generates from the
			// code. A design-server error is logged and the method returns null.
			ActivityDefinition activity = getDesignServer(sid).generateActivityFromDS2(code);
			if (activity != null) {
				packageName = activity.getName();
			}
		} catch (DesignServerException e) {
			getLog(sid).error("Error trying to get package name from DS2 code", e);
		} catch (RuntimeException e) {
			getLog(sid).error("Error communicating with the RDM design server.  Check the Design Server is started and that the correct Design Server URL is specified in your configuration.", e);
			throw new UserException(ErrorCode.RDM_OTHER_ERROR); 
		}

		
		return packageName;
	}
	
	private String getDecisionServicesDefaultRepositoryName()
	{
		String name = null;
    	// Any failure reading the configured default falls back to a fixed repository name.
    	try
    	{
    		ConfigurationService service = new ConfigurationService();
    		name = service.getDecisionServicesDefaultRepositoryName();
    	}
    	catch (Exception e)
    	{
    		//just default the value
    		name = "SASDSDesignRepository";
    	}
		
		return name;
	}
	
	/**
	 * Builds the scoring inputs in a fixed order: the treatment key, then one per data item, one
	 * per custom detail tag and one per identifier, all with the helper's variable length.
	 */
	private List<MMVariable> getTreatmentScoreInputVariables(SID sid, ProcessDO process) throws Exception {
		List<MMVariable> inputVars = new ArrayList<MMVariable>();
		
		MMVariable inputVar = new MMVariable();
		inputVar.setName("TREATMENT_SK");
		inputVar.setLength(RDMDesignTimeHelper.getVariableLength().toString());
		inputVar.setType("");
		inputVars.add(inputVar);
		
		ProcessDO tempProcess = RDMDesignTimeHelper.getSelfLearnerProcessForDS2WrapperCode(process);
		List<SelfLearnerDataItemInfoDO> dataItems = tempProcess.getSelfLearnerDefinition().getSelfLearnerDataItems();
		if (dataItems != null) {
			List<String> columnNames = new ArrayList<String>();
			for (SelfLearnerDataItemInfoDO dataItem : dataItems) {
				inputVar = new MMVariable();
				// columnNames holds the names already used, so the helper can keep each data
				// item's column name unique.
				String columnName = RDMDesignTimeHelper.getSASColumnName(sid, dataItem, columnNames, getLog(sid));
				columnNames.add(columnName);
				inputVar.setName(columnName);
				inputVar.setLength(RDMDesignTimeHelper.getVariableLength().toString());
				if ("Char".equalsIgnoreCase(dataItem.getDataItem().getType())) {
					inputVar.setType("");
				}
				else {
					inputVar.setType("");
				}
				inputVars.add(inputVar);
			}
		}
		
		List<SelfLearnerCustomDetailTagInfoDO> tags = tempProcess.getSelfLearnerDefinition().getSelfLearnerCustomDetailTags();
		if (tags != null) {
			for (SelfLearnerCustomDetailTagInfoDO tag : tags) {
				inputVar = new MMVariable();
				// The tag part of the name is the base-36 form of the absolute hash of the tag
				// name. For example, abc hashes to 96354, which gives 22ci. A hash of
				// Integer.MIN_VALUE stays negative under Math.abs and keeps a minus sign.
				inputVar.setName("" + Long.toString(Math.abs(tag.getCustomDetailTagName().hashCode()), 36));
				inputVar.setLength(RDMDesignTimeHelper.getVariableLength().toString());
				if (2 == tag.getType()) {
					inputVar.setType("");
				}
				else{
					inputVar.setType("");
				}
				inputVars.add(inputVar);
			}
		}
		
		List<SelfLearnerIdentifierDO> identifiers = tempProcess.getSelfLearnerDefinition().getSelfLearnerIdentifiers();
		if (identifiers != null) {
			for (SelfLearnerIdentifierDO identifier : identifiers) {
				inputVar = new MMVariable();
				// Identifier names are hashed by RDMTestHelper.
				inputVar.setName(RDMTestHelper.hashIdentifierName(identifier.getName()));
				inputVar.setLength(RDMDesignTimeHelper.getVariableLength().toString());
				if (1 == identifier.getType()) {
					inputVar.setType("");
				}
				else{
					inputVar.setType("");
				}
				inputVars.add(inputVar);
			}
		}
		
		return inputVars;
	}
	
	/**
	 * The scoring method has a single output, score.
	 */
	private List<MMVariable> getTreatmentScoreOutputVariables() {
		List<MMVariable> inputVars = new ArrayList<MMVariable>();
		
		MMVariable inputVar = new MMVariable();
		inputVar.setName("score");
		inputVar.setType("");
		inputVars.add(inputVar);
		
		return inputVars;
	}

	/**
	 * Wraps the generated code through TreatmentScoreCode. On any exception it logs the error and
	 * returns stub code built from the physical name, so this step never throws.
	 */
	private StringBuilder insertGeneratedDS2Code(SID sid, String ds2Code, ProcessDO process) {
		TreatmentScoreCode scoreCode = new TreatmentScoreCode();
		try {
			StringBuilder code = scoreCode.getCode(ds2Code, process, sid);
			if (getLog(sid).isTraceEnabled()) {
				getLog(sid).trace("DS2 self-learner code: " + code.toString());
			}
			return code;
		} catch (Exception e) {
			getLog(sid).error("Error occurred generating DS2 code for self-learner definition, reverting to random score code");
			getLog(sid).error(e.getMessage());
			return scoreCode.getStubCode(process.getPhysicalName());
		}
	}

}
