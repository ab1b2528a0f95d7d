package com.ralnoro.analytics.crm.rdm;

import com.ralnoro.analytics.crm.brm.BRMUtil;
import com.ralnoro.analytics.crm.brm.model.RuleFlow;
import com.ralnoro.analytics.crm.brm.service.BRMServiceFactory;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.client.FlowResources;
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
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.security.ejb.MASessionInterface;
import com.ralnoro.analytics.crm.spring.CICoreContext;
import com.ralnoro.analytics.crm.util.MAUtil;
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
import com.ralnoro.analytics.ph.common.jaxb.DecisionLogicTargets;
import com.ralnoro.analytics.ph.common.jaxb.EventDefinition;
import com.ralnoro.analytics.ph.common.jaxb.FlowDefinition;
import com.ralnoro.analytics.ph.common.jaxb.FlowSummaryType;
import com.ralnoro.analytics.ph.common.jaxb.GlobalVariableDefinition;
import com.ralnoro.analytics.ph.common.jaxb.HTTPConnectionResource;
import com.ralnoro.analytics.ph.common.jaxb.JDBCConnectionResource;
import com.ralnoro.analytics.ph.common.jaxb.JDBCLibraryResource;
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
 * Implementation of the design time interface for RDM, using webservices to communicate
 * with the Design Server.
 */
public class RDMDesignTimeWS implements RDMDesignTime
{
    private final ObjectFactory _objFactory = new ObjectFactory();

    private Log _log = null;

    /*
     * The default Design Repository specified by the RDM Decision Services on installation
     */
    private static final String DEFAULT_REPOSITORY = "SASDSDesignRepository";

    /*
     * Design Repository to use
     */
    private final String _repository;

    public RDMDesignTimeWS()
    {
        // The repository is looked up from the configuration when needed
        _repository = null;
    }

    /*
     * Constructor
     * @param repository Decision Services repository to communicate to
     */
    public RDMDesignTimeWS(String repository)
    {
        _repository = repository;
    }

   /**
    * Retrieves an event by name.
    *
    * @param sid Security ID.
    * @param name Name of the event to get.
    * @return The event data object, or <code>null</code>
    * if the event is not found.
    * @throws ApplicationException
    */
    public EventDataDO getEvent(SID sid, String name)
        throws ApplicationException
    {
        EventDataDO event = null;

        try
        {
            String repositoryName = getRepository(sid);
            EventDefinition rdmEvent = getDesignServer(sid).getEvent(name);
            if (rdmEvent == null)
            {
                getLog(sid).error("Event does not exist in RDM design server. Event: "+name+", RDM Design Server repository: "+repositoryName);
            }
            else
            {
                event = RDMDesignTimeHelper.convertEvent(rdmEvent, repositoryName, sid, getLog(sid));
            }

            return event;
        }
        catch ( DesignServerException e )
        {
            getLog(sid).error("Error getting an event from RDM design server. Event: "+name, e);
            throw new UserException(ErrorCode.RDM_OTHER_ERROR);
        }
        catch ( RuntimeException e )
        {
            getLog(sid).error("Error communicating with the RDM design server.  Check the Design Server is started and that the correct Design Server URL is specified in your configuration.", e);
            throw new UserException(ErrorCode.RDM_OTHER_ERROR);
        }
    }

   /**
    * Returns a list of all the events.
    *
    * @param sid Security ID.
    * @return List of the events that are user defined types.
    * @throws ApplicationException
    */
    public List<EventConciseDO> getEventList( SID sid )
        throws ApplicationException
    {
        List<EventConciseDO> eventList = new ArrayList<EventConciseDO>();
        List<EventDefinition> eventsList = getEventDefinitionList( sid );
        if(eventsList != null)
        {
            for ( Iterator it = eventsList.iterator(); it.hasNext(); )
            {
                EventDefinition eventDefinition = (EventDefinition) it.next();
                if ( !RDMDesignTimeHelper.isUserGeneratedEvent(eventDefinition) )
                {
                    continue;
                }

                EventConciseDO evConcise = RDMDesignTimeHelper.convertConciseEvent(eventDefinition, getRepository(sid));
                eventList.add( evConcise );
            }
        }

        return eventList;
    }

   /**
    * Returns a list of all the events.
    *
    * @param sid Security ID.
    * @return List of the events that are of type EventDefinition.
    * @throws ApplicationException
    */
    private List<EventDefinition> getEventDefinitionList( SID sid )
        throws ApplicationException
    {
        List<EventDefinition> events = new ArrayList<EventDefinition>();

        try
        {
            StopWatch watch = new StopWatch();
            watch.start();

            events = getDesignServer(sid).getEvents();

            watch.stop();
            getLog(sid).debug("Time getting events list from Design Server: " + watch.toString());
        }
        catch ( DesignServerException e )
        {
            getLog(sid).error("Error getting a list of events from RDM design server.", e);
            throw new UserException(ErrorCode.RDM_OTHER_ERROR);
        }
        catch ( RuntimeException e )
        {
            getLog(sid).error("Error communicating with the RDM design server.  Check the Design Server is started and that the correct Design Server URL is specified in your configuration.", e);
            throw new UserException(ErrorCode.RDM_OTHER_ERROR);
        }

        return events;
    }

   /**
    * Returns a list of all the flows with their deployed versions. The list will only contain flows which have
    * been deployed.
    *
    * @param sid Security ID.
    * @param engineRepositoryName the name of the Engine Repository within the Design Server
    * @return Map of <code>physical flow name (String)</code> -> <code>engine flow version on Design Server (String)</code>
    * @throws ApplicationException
    */
    public Map<String, String> getFlowVersions(SID sid, String engineRepositoryName)
        throws ApplicationException
    {
    	Map<String, String> ret = new HashMap<String, String>();
        try
        {
            StopWatch watch = new StopWatch();
            watch.start();
            List<FlowSummaryType> flowSummaries = getDesignServer(sid,engineRepositoryName).getFlowSummaries();
            for (FlowSummaryType flowSummary : flowSummaries)
            {
            	String version = RDMDesignTimeHelper.getPropertyValue(flowSummary, "deployedVersion");
            	if (version != null)
            	{
            		ret.put(flowSummary.getName(), version);
            	}
            }
            watch.stop();
            getLog(sid).debug("Time getting flow summaries from Design Server: " + watch.toString());
        }
        catch ( DesignServerException e )
        {
            getLog(sid).error("Error getting a list of flow summaries from RDM design server.", e);
            throw new UserException(ErrorCode.RDM_OTHER_ERROR);
        }
        catch ( RuntimeException e )
        {
            getLog(sid).error("Error communicating with the RDM design server.  Check the Design Server is started and that the correct Design Server URL is specified in your configuration.", e);
            throw new UserException(ErrorCode.RDM_OTHER_ERROR);
        }

        return ret;
    }

    /**
    * Retrieves global variable by name.
    *
    * @param sid Security ID.
    * @param name Name of the global variable to get.
    * @return The global variable, or null if the global variable is not found.
    * @throws ApplicationException
    */
    public IBGlobalVariableDO getGlobalVariable(SID sid, String name) throws ApplicationException
    {
        IBGlobalVariableDO gv = null;

        try
        {
            String repositoryName = getRepository(sid);
            GlobalVariableDefinition rdmGlobalVar = getDesignServer(sid).getGlobalVariable(name);
            if (rdmGlobalVar == null)
            {
                getLog(sid).error("Global variable does not exist in RDM design server. Global variable: "+name+", RDM Design Server repository: "+repositoryName);
            }
            else
            {
                gv = RDMDesignTimeHelper.convertGlobalVariable(rdmGlobalVar, sid, getLog(sid));
            }
            return gv;
        }
        catch ( DesignServerException e )
        {
            getLog(sid).error("Error getting a global variable from RDM design server. Global variable: "+name, e);
            throw new UserException(ErrorCode.RDM_OTHER_ERROR);
        }
        catch ( RuntimeException e )
        {
            getLog(sid).error("Error communicating with the RDM design server.  Check the Design Server is started and that the correct Design Server URL is specified in your configuration.", e);
            throw new UserException(ErrorCode.RDM_OTHER_ERROR);
        }
    }

    /**
    * Returns a list of all the (concise) global variables.
    *
    * @param sid Security ID.
    * @return List of the global variables. Each element is a GlobalVariableConcise object.
    * @throws ApplicationException
    */
    public List<IBGlobalVariableConciseInfoDO> getGlobalVariableList( SID sid ) throws ApplicationException
    {
        List<IBGlobalVariableConciseInfoDO> varList = new ArrayList<IBGlobalVariableConciseInfoDO>();

        try
        {
            List<GlobalVariableDefinition> globalVariables = getDesignServer(sid).getGlobalVariables();

            if (globalVariables != null)
            {
                for (Iterator it = globalVariables.iterator(); it.hasNext(); )
                {
                    GlobalVariableDefinition gvDef = (GlobalVariableDefinition) it.next();
                    varList.add( RDMDesignTimeHelper.convertConciseGlobalVariable(gvDef, sid, getLog(sid)) );
                }
            }
            return varList;
        }
        catch ( DesignServerException e )
        {
            getLog(sid).error("Error getting a list of global variables from RDM design server.", e);
            throw new UserException(ErrorCode.RDM_OTHER_ERROR);
        }
        catch ( RuntimeException e )
        {
            getLog(sid).error("Error communicating with the RDM design server.  Check the Design Server is started and that the correct Design Server URL is specified in your configuration.", e);
            throw new UserException(ErrorCode.RDM_OTHER_ERROR);
        }
    }

   /**
    * Returns a list of metadata for all the processes (activities) from the repository. The process (activity)
    * definition is not loaded.
    *
    * @param sid Security ID.
    * @return List of concise processes which contain the process metadata and experimental method name
    * @throws ApplicationException
    */
    public java.util.List<ProcessConciseDO> getProcessMetadataList(com.ralnoro.analytics.crm.security.client.SID sid) throws ApplicationException
    {
        java.util.List<ProcessConciseDO> processList = null;
        java.util.List activtyList = getActivityList(sid);

        processList = RDMDesignTimeHelper.convertActivityMetadataTypeToProcessConciseDO(activtyList);
        return processList;
    }

   /**
    * Returns a list of all the scoring methods.
    *
    * @param sid Security ID.
    * @param idProperty Physical name of the activity
    * @param processType Process type of the methods. Can be <code>ProcessTypeDO.MODEL_SCORING</code>,
    * <code>ProcessTypeDO.READ_DATA</code>, <code>ProcessTypeDO.UPDATE_DATA</code>
    * or <code>ProcessTypeDO.INSERT_DATA</code>
    * @return List of concise processes which contain a method name and experimental method name
    * @throws ApplicationException
    */
    public java.util.List getProcessMethodList(com.ralnoro.analytics.crm.security.client.SID sid, java.lang.String idProperty, int processType) throws ApplicationException
    {
        java.util.List processList = new ArrayList();
        try
        {
             java.util.List<ActivityMethodSummaryType> activityMethods = getDesignServer(sid).getActivityMethodSummaries(idProperty);
             if(activityMethods != null)
             {
                 for (Iterator it = activityMethods.iterator(); it.hasNext(); )
                 {
                     ActivityMethodSummaryType methodInfo = (ActivityMethodSummaryType) it.next();
                     processList.add( RDMDesignTimeHelper.convertConciseProcess(idProperty, methodInfo, processType) );
                 }
             }
            return processList;
        }
        catch ( DesignServerException e )
        {
            getLog(sid).error("Error trying to get method list for activity " + idProperty, e);
            String[] args = new String[1];
            args[0] = idProperty;
            throw new UserException(ErrorCode.RDM_OTHER_ERROR, args);
        }
        catch ( RuntimeException e )
        {
            getLog(sid).error("Error communicating with the RDM design server.  Check the Design Server is started and that the correct Design Server URL is specified in your configuration.", e);
            throw new UserException(ErrorCode.RDM_OTHER_ERROR);
        }
    }

   /**
    * Returns a list of all the scoring methods.
    *
    * @param sid Security ID.
    * @param processType Process type of the methods. Can be <code>ProcessTypeDO.MODEL_SCORING</code>,
    * <code>ProcessTypeDO.READ_DATA</code>, <code>ProcessTypeDO.UPDATE_DATA</code>
    * or <code>ProcessTypeDO.INSERT_DATA</code>
    * @return List of concise processes which contain a method name and experimental method name
    * @throws ApplicationException
    */
    public java.util.List getProcessMethodList(com.ralnoro.analytics.crm.security.client.SID sid, int processType) throws ApplicationException
    {
        java.util.List result = new ArrayList();

        try
        {
             java.util.List allActivities = getActivityList(sid);
             Iterator it = allActivities.iterator();

             while (it.hasNext())
             {
                 ActivitySummaryType activity = (ActivitySummaryType) it.next();
                 java.lang.String processName = activity.getName();
                 java.lang.String activityDesc = activity.getDescription();
                 int type = RDMDesignTimeHelper.getProcessType(activity.getProperties());

                 // Skip other types and the built-in web service activities
                 if (type != processType || (type == 6 && (processName.equals("CIContactHistory") || processName.equals("CIResponseHistory") || processName.equals("CIConfirmTreatment") || processName.equals("PTUpdateService") )))
                 {
                     continue;
                 }

                 try
                 {
                     java.util.List methods = getProcessMethodList(sid, processName, type);
                     Iterator itMethod = methods.iterator();

                     // Methods without a description take the description of the activity
                     while (itMethod.hasNext())
                     {
                         ProcessConciseDO prConcise = (ProcessConciseDO) itMethod.next();
                         if (prConcise.getDescription() == null)
                         {
                             prConcise.setDescription(activityDesc);
                         }
                     }

                     result.addAll(methods);
                 }
                 catch (ApplicationException ae)
                 {
                     getLog(sid).error("Error trying to get method list for activity " + processName, ae);
                     continue;
                 }
             }

             return result;
         }
         catch (UserException e)
         {
             throw e;
         }
        catch ( ApplicationException e )
        {
            getLog(sid).error("Error getting processes of type " + processType + " from RDM design server.", e);
            String[] args = new String[1];
            args[0] = getProcessType(processType);
            throw new UserException(ErrorCode.RDM_OTHER_ERROR, args);
        }
    }

   /**
    * Returns a list of all the scoring methods.
    *
    * @param sid Security ID.
    * @param processType Process type of the methods. Can be <code>ProcessTypeDO.MODEL_SCORING</code>,
    * <code>ProcessTypeDO.READ_DATA</code>, <code>ProcessTypeDO.UPDATE_DATA</code>
    * or <code>ProcessTypeDO.INSERT_DATA</code>
    * @return List of concise processes which contain a method name and experimental method name
    * @throws ApplicationException
    */
    public java.util.List getProcessMethodListDirect(com.ralnoro.analytics.crm.security.client.SID sid, int processType) throws com.ralnoro.analytics.crm.error.client.ApplicationException
    {
        // Only model scoring methods are read directly
        if(processType != 1)
        {
            return getProcessMethodList(sid, processType);
        }

        List<ProcessConciseDO> result = new ArrayList<ProcessConciseDO>();
        try
        {
            String modelPath = null;

            // get the list of methods
            ModelMetadataRetriever mmr = new ModelMetadataRetriever(sid, modelPath);
            Map<String, ActivityMethodSummaryType> methods = mmr.getMethodSummaries();
            for(String modelUUID : methods.keySet())
            {
                ActivityMethodSummaryType method = methods.get(modelUUID);
                ProcessConciseDO concise = RDMDesignTimeHelper.convertConciseProcess(modelUUID, method, processType);
                concise.setExternalProcessId(modelUUID);
                result.add(concise);
            }

        }
        catch(Exception e)
        {
            getLog(sid).error("Error getting scoring methods of type " + processType + " from RDM design server.", e);
            String[] args = new String[1];
            args[0] = getProcessType(processType);
            throw new UserException(ErrorCode.RDM_OTHER_ERROR, args);
        }
        return result;
    }

   /**
    * Get the activity method definition from the design server.
    *
    * @param sid Security Id
    * @param idProperty The activity name
    * @param idValue The method name
    * @return ProcessDO
    * @throws ApplicationException
    */
    public ProcessDO getActivityMethod(com.ralnoro.analytics.crm.security.client.SID sid, java.lang.String idProperty, java.lang.String idValue) throws ApplicationException
    {
	  	ProcessDO process = getActivityMethod(sid, idProperty, idValue, -1, false);
	  	if (process != null)
        {
            process.setPhysicalName(idProperty);
        }
	  	return process;
    }

   /**
    * Get the activity method definition from the design server.
    *
    * @param sid Security Id
    * @param idProperty The activity name
    * @param idValue The method name
    * @param processType The process type
    * @param loadModelViaDS boolean that dictates if we load models via the DS
    * @return ProcessDO
    * @throws ApplicationException
    */
    public ProcessDO getActivityMethod(com.ralnoro.analytics.crm.security.client.SID sid, java.lang.String idProperty, java.lang.String idValue, int processType, boolean loadModelViaDS) throws ApplicationException
    {
        ProcessDO process = null;
        try
        {
        	//RuleFlows
        	if (processType == 7)
        	{
        		process = BRMUtil.createProcessDOFromRuleFlow(sid, idProperty, idValue);
        	}
        	else //All but RuleFlows
        	{
        		ActivityMethodDefinitionType rdmMethod = null;
        		ActivityDefinition actDef = null;

        		//Models
        		if (!loadModelViaDS && processType == 1)
        		{
        			try
        			{
                        String modelPath = null;

        				// get the method details
        				rdmMethod = new ModelMetadataRetriever(sid, modelPath).getMethodDetails(idValue, idProperty);
        			}
        			catch (RemoteException rex)
        			{
                        getLog(sid).error("Error trying to get activity method definition from ModelMetadataRetriever " + idProperty + " method " + idValue, rex);
        				throw new ApplicationException(rex);
        			}
        		}
        		else
        		{
        			//DS2 or get Models via DS
        			actDef = getDesignServer(sid).getActivity(idProperty);
        			rdmMethod = getDesignServer(sid).getActivityMethod(idProperty, idValue);
        		}

			    if (rdmMethod != null)
			    {
			        process = RDMDesignTimeHelper.convertActivityMethod(rdmMethod, actDef, sid, processType, getLog(sid));
                    if (processType == -1)
                    {
                        processType = getActivityType( sid, idProperty );
                    }
			    }
        	}
        }
        catch ( DesignServerException e )
        {
            getLog(sid).error("Error trying to get activity method definition for activity "+ idProperty + " method " + idValue, e);
            String[] args = new String[2];
            args[0] = idProperty;
            args[1] = idValue;
            throw new UserException(ErrorCode.RDM_OTHER_ERROR, args);
        }
        catch ( RuntimeException e )
        {
            getLog(sid).error("Error communicating with the RDM design server.  Check the Design Server is started and that the correct Design Server URL is specified in your configuration.", e);
            throw new UserException(ErrorCode.RDM_OTHER_ERROR);
        }

        if ( process != null ) process.setProcessType(processType);

        return process;
    }

   /**
    * Retrieves list of methods within a scoring activity.
    *
    * @param sid Security Id
    * @param physicalProcessName The activity name
    * @return <code>ActivityMethodDO</code>
    * @throws ApplicationException
    */
    public List<ActivityMethodDO> getActivityMethods(SID sid, String physicalProcessName)
            throws ApplicationException
    {
        List<ActivityMethodDO> activityMethods = new ArrayList<ActivityMethodDO>();

        try
        {
            List<ActivityMethodSummaryType> activityMethodSummaries = getDesignServer(sid).getActivityMethodSummaries(physicalProcessName);
            if (activityMethodSummaries != null) {
                for (Iterator it = activityMethodSummaries.iterator(); it.hasNext();)
                {
                    ActivityMethodSummaryType method = (ActivityMethodSummaryType) it.next();

                    String name = method.getName();
                    String displayName = method.getDisplayName();
                    if (displayName == null || (displayName.trim().length() == 0))
                    {
                        // attempt to get displayname from "operation" property
                        List<PropertyType> properties =  method.getProperties();
                        if (properties != null)
                        {
                            for (Iterator propIter = properties.iterator(); propIter.hasNext();)
                            {
                                PropertyType propertyType = (PropertyType)propIter.next();

                                if (propertyType.getName().equals("operation"))
                                {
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
            getLog(sid).error("Error trying to get activity methods for process: " + physicalProcessName, e);
            throw new UserException(ErrorCode.RDM_OTHER_ERROR,e.getMessage());
        }
        catch (RuntimeException e)
        {
            getLog(sid).error("Error communicating with the RDM design server.  Check the Design Server is started and that the correct Design Server URL is specified in your configuration.", e);
            throw new UserException( ErrorCode.RDM_OTHER_ERROR );
        }

        return activityMethods;
    }

   /**
    * Saves flow definition for given business interface rule set.
    *
    * @param sid Security ID.
    * @param flow Flow definition to save. This must not be null.
    * @throws ApplicationException
    */
    public void put(SID sid, FlowDefinition flow) throws ApplicationException
    {
        try
        {
            getDesignServer(sid).putFlow(flow);
        }
        catch ( DesignServerException e )
        {
            getLog(sid).error("Error trying to save flow definition to RDM design server. Flow: "+flow.getDisplayName(), e);
            String[] args = new String[1];
            args[0] = flow.getDisplayName();
            throw new UserException(ErrorCode.RDM_OTHER_ERROR, args);
        }
        catch ( RuntimeException e )
        {
            getLog(sid).error("Error communicating with the RDM design server.  Check the Design Server is started and that the correct Design Server URL is specified in your configuration.", e);
            throw new UserException(ErrorCode.RDM_OTHER_ERROR);
        }
    }

   /**
    * Deletes flow definition for given flow name.
    *
    * @param sid Security ID.
    * @param name Name of flow to delete.
    * @throws ApplicationException
    */
    public void removeFlow( SID sid, String name ) throws ApplicationException
    {
        try
        {
            getDesignServer(sid).removeFlow(name);
        }
        catch ( DesignServerException e )
        {
            getLog(sid).error("Error trying to remove flow definition from RDM design server. Flow "+name, e);
            throw new UserException(ErrorCode.RDM_OTHER_ERROR);
        }
        catch ( RuntimeException e )
        {
            getLog(sid).error("Error communicating with the RDM design server.  Check the Design Server is started and that the correct Design Server URL is specified in your configuration.", e);
            throw new UserException(ErrorCode.RDM_OTHER_ERROR);
        }
    }

   /**
    * Validates flow definition for given Flow Definition.
    *
    * @param sid Security ID.
    * @param flow Flow definition to validate.
    * @return ProblemReport.
    * @throws ApplicationException
    */
    public com.ralnoro.analytics.crm.error.client.ProblemReport validate(SID sid, com.ralnoro.analytics.ph.common.jaxb.FlowDefinition flow) throws ApplicationException {
        ProblemReport result = null;
        List<FlowDefinition> flows = new ArrayList<FlowDefinition>();
        flows.add( flow );
        try
        {
            List<ValidationResultType> validationResults = getDesignServer(sid).validate(flows);
            for (Iterator it = validationResults.iterator(); it.hasNext(); )
            {
                ValidationResultType rdmResults = (ValidationResultType) it.next();
                result = ProblemReport.addAll(RDMDesignTimeHelper.createProblemReport(rdmResults),result);
            }
        }
        catch (DesignServerException e)
        {
            getLog(sid).error("Error validating flow " + flow.getDisplayName(), e);
            result = ProblemReport.addProblem(new com.ralnoro.analytics.crm.error.client.MAProblem("rdmValidation", e.getMessage()), result);
        }
        catch ( RuntimeException e )
        {
            getLog(sid).error("Error communicating with the RDM design server.  Check the Design Server is started and that the correct Design Server URL is specified in your configuration.", e);
            throw new UserException(ErrorCode.RDM_OTHER_ERROR);
        }
        return result;
    }

   /**
    * Validates the given expression and available variables
    *
    * @param sid Security ID.
    * @param expression Expression to validate
    * @param availableVariables List of available variable objects
    * @param type type of the expression
    * @return ProblemReport
    * @throws ApplicationException
    */
    public com.ralnoro.analytics.crm.error.client.ProblemReport validate(SID sid, java.lang.String expression, java.util.List availableVariables, int type) throws ApplicationException
    {
        ProblemReport result = null;
        try
        {
        	Map varMap = RDMDesignTimeHelper.createVarInfoToProcessVarMap(_objFactory, availableVariables);
            String modifiedExpression = RDMDesignTimeHelper.substituteVariables(expression, varMap);
            List<VariableDefinitionType> pVars = RDMDesignTimeHelper.createProcessVariables(_objFactory, availableVariables, type);
            List<ParserErrorType> parserErrors = getDesignServer(sid).validateAssignmentStatement(modifiedExpression, pVars, "CalcDataItem");
            result = ProblemReport.addAll(RDMDesignTimeHelper.createProblemReport(parserErrors),result);
        }
        catch (Exception e)
        {
            getLog(sid).error("Error validating expression " + expression, e);
            result = ProblemReport.addProblem(new com.ralnoro.analytics.crm.error.client.MAProblem("rdmValidation", e.getLocalizedMessage()), result);
        }
        return result;
    }

    /**
    * Runs test case
    *
    * @param sid Security ID.
    * @param flows Flows definition to run.
    * @param testCase Test case to run.
    * @param nodeMap Map of node ID to node info
    * @param countMap Map of node ID to count of test cases
    * @param intputEventPath Folder path of test case input event table.
    * @param intputEventName Event name to which test case input events(test cases) are attached.
    * @param nodeNameWithAudienceToTypeMap Map with node names with audience to type of treatment node.
    * @return results wrapper (TestCaseResultsDO)
    * @throws ApplicationException
    */
    public TestCaseResultsDO runTest(SID sid, List flows, TestCaseDO testCase, Map nodeMap, Map<String, Long> countMap, String intputEventPath, String intputEventName, Map<String, Integer> nodeNameWithAudienceToTypeMap) throws ApplicationException
    {
	    RDMTestRunner testRunner = new RDMTestRunner();
        TestCaseResultsDO result = testRunner.runTest( getDesignServer(sid), _objFactory, sid, flows, testCase, nodeMap, countMap, intputEventPath, intputEventName, nodeNameWithAudienceToTypeMap );
        return result;
    }

   /**
    * Run test cases
    *
    * @param sid Security ID.
    * @param flows Flows definitions to run.
    * @param testCases Test case to run.
    * @param nodeMap Map of node ID to node info
    * @param countMap Map of node ID to count of test cases
    * @param intputEventPath Folder path of test case input event table.
    * @param intputEventName Event name to which test case input events(test cases) are attached.
    * @param nodeNameWithAudienceToTypeMap Map with node names with audience to type of treatment node.
    * @return List of results wrapper (TestCaseResultsDO)
    * @throws ApplicationException
    */
    public List<TestCaseResultsDO> runTests(SID sid, List flows, List<TestCaseDO> testCases, Map nodeMap, Map<String, Long> countMap, String intputEventPath, String intputEventName, Map<String, Integer> nodeNameWithAudienceToTypeMap) throws ApplicationException
    {
	    RDMTestRunner testRunner = new RDMTestRunner();
        List<TestCaseResultsDO> result = testRunner.runTests( getDesignServer(sid), _objFactory, sid, flows, testCases, nodeMap, countMap, intputEventPath, intputEventName, nodeNameWithAudienceToTypeMap);
        return result;
    }

   /**
    * Run a set of test cases against a given event
    *
    * @param sid Security ID.
    * @param eventPhysName physical event name
    * @param flows List of flows to test.
    * @param batchJob Test batch job definition
    * @param outputPhysTableName Physical table name of output
    * @param listener listener for callback of events during execution
    * @throws ApplicationException
    */
    public void runTestBatchJob(SID sid, String eventPhysName, List flows, TestBatchJobDO batchJob, String outputPhysTableName, BatchSimulationStatusUpdateInterface listener) throws ApplicationException
    {
       RDMTestRunner runner = new RDMTestRunner();
       runner.runTestBatchJob(getDesignServer(sid), _objFactory, sid, eventPhysName, flows, batchJob, outputPhysTableName, listener);
    }

   /**
    * Gets list of metadata for all the processes (activities) from the repository. The process (activity)
    * definition is not loaded.
    *
    */
    private java.util.List getActivityList(com.ralnoro.analytics.crm.security.client.SID sid) throws ApplicationException
    {
        java.util.List activities = new ArrayList();

        try
        {
            activities = getDesignServer(sid).getActivitySummaries();
        }
        catch ( DesignServerException e )
        {
            getLog(sid).error("Error getting a list of all activites from RDM design server.", e);
            throw new UserException(ErrorCode.RDM_OTHER_ERROR);
        }
        catch ( RuntimeException e )
        {
            getLog(sid).error("Error communicating with the RDM design server.  Check the Design Server is started and that the correct Design Server URL is specified in your configuration.", e);
            throw new UserException(ErrorCode.RDM_OTHER_ERROR);
        }

        return activities;
    }

   /**
    * Retrieves the process (activity) type of the activity with the given physical name
    *
    * @param sid Security ID.
    * @param activityName Name of activity to get type for.
    * @return process type, or -1 if the activity is not found
    * @throws ApplicationException
    */
    private int getActivityType( SID sid, String activityName )
        throws ApplicationException
    {
        int activityType = -1;

        if ( activityName == null || activityName.length() == 0 ) return activityType;

        try
        {
            java.util.List activityList = getActivityList(sid);
            if(activityList == null) return activityType;

            Iterator actIterator = activityList.iterator();
            boolean isMatchFound = false;
            while ( actIterator.hasNext() && !isMatchFound )
            {
                ActivitySummaryType activity = (ActivitySummaryType) actIterator.next();

                if ( activity.getName().equals(activityName) )
                {
                    activityType = RDMDesignTimeHelper.getProcessType(activity.getProperties());
                    isMatchFound = true;
                }
            }
            return activityType;
        }
        catch (UserException e)
        {
            throw e;
        }
        catch (ApplicationException e)
        {
            getLog(sid).error("Error getting a list of all activites from RDM design server.", e);
            throw new UserException(ErrorCode.RDM_OTHER_ERROR);
        }
    }

    /*
     * Returns process type as a user readable string
     *
     * @param type process type
     * @return process type as a string
     */
    private String getProcessType(int type)
    {
        String result;

        switch (type)
        {
            case 1:
                result = "model score";
                break;
            case 2:
                result = "read data";
                break;
            case 3:
                result = "update data";
                break;
            case 4:
                result = "insert data";
                break;
            case 6:
                result = "web service";
                break;
            case 10:
                result = "DS code activity";
                break;
            case 11:
                result = "Java code activity";
                break;
            case 5:
                result = "";
                break;
            case 0:
                result = "SAS custom";
                break;
            default:
                result = "unknown";
        }

        return result;
    }

   /**
    * Returns the log for this class, created on first use.
    */
    private Log getLog( SID sid )
    {
        if ( _log == null )
        {
            LoggingService ls = LoggingService.getInstance();
            String className = getClass().getName();
            _log = ls.getLog( sid, className );
        }
        return _log;
    }

   /**
    * Remove global variable definition by name.
    *
    * @param sid Security ID.
    * @param name Name of the global variable to remove.
    * @throws ApplicationException
    */
    public void deleteGlobalVariable(SID sid, String name) throws ApplicationException
    {
        try
        {
            getDesignServer(sid).removeGlobalVariable( name );
        }
        catch ( DesignServerException e )
        {
            try
            {
            	GlobalVariableDefinition global = getDesignServer(sid).getGlobalVariable( name );
                if ( global == null )
                {
                    // It was successfully deleted
                    return;
                }
                // Something else went wrong
                getLog(sid).error("Unable to delete global variable from RDM design server. Global variable: "+name, e);
            }
            catch ( DesignServerException ee )
            {
                getLog(sid).error("Error deleting global variable from RDM design server. Global variable: "+name, ee);
                throw new UserException(ErrorCode.RDM_OTHER_ERROR);
            }
            catch ( RuntimeException re )
            {
                getLog(sid).error("Error communicating with the RDM design server.  Check the Design Server is started and that the correct Design Server URL is specified in your configuration.", re);
                throw new UserException(ErrorCode.RDM_OTHER_ERROR);
            }
            getLog(sid).error("Error deleting global variable from RDM design server. Global variable: "+name, e);
            throw new UserException(ErrorCode.RDM_OTHER_ERROR);
        }
        catch ( RuntimeException e )
        {
            getLog(sid).error("Error communicating with the RDM design server.  Check the Design Server is started and that the correct Design Server URL is specified in your configuration.", e);
            throw new UserException(ErrorCode.RDM_OTHER_ERROR);
        }
    }

    /**
     * Saves global variable.
     *
     * @param sid Security ID.
     * @param globalVariable Global variable to save.
     * @return problem report if save error.
     * @throws ApplicationException
     */
    public ProblemReport saveGlobalVariable(SID sid, IBGlobalVariableDO globalVariable) throws ApplicationException
    {
        ProblemReport pr = null;

        try
        {
            GlobalVariableDefinition gvDef = RDMDesignTimeHelper.createGlobalVariable(_objFactory, globalVariable, sid);
            boolean ret = getDesignServer(sid).putGlobalVariable(gvDef);

            if ( !ret )
            {
                IBGlobalVariableDO changedObject = getGlobalVariable( sid, globalVariable.getPhysicalName() );
                pr = RDMDesignTimeHelper.assertObjectModified( sid, globalVariable, changedObject, getLog(sid) );
            }
            return pr;
        }
        catch ( DesignServerException e )
        {
            getLog(sid).error("Error saving global variable to the RDM design server. Global variable: "+globalVariable.getName(), e);
            throw new UserException(ErrorCode.RDM_OTHER_ERROR);
        }
        catch ( RuntimeException e )
        {
            getLog(sid).error("Error communicating with the RDM design server.  Check the Design Server is started and that the correct Design Server URL is specified in your configuration.", e);
            throw new UserException(ErrorCode.RDM_OTHER_ERROR);
        }
    }

    /**
     * Delete process event definition by name.
     *
     * @param sid Security ID.
     * @param name Name of the event to remove
     * @throws ApplicationException
     */
    public void deleteEvent( SID sid, String name )
        throws ApplicationException
    {
        try
        {
            // Check the event exists
            EventDefinition event = getDesignServer(sid).getEvent( name );
            if ( event != null )
            {
                // remove the event
            	getDesignServer(sid).removeEvent( name );
            }
        }
        catch ( DesignServerException e )
        {
            getLog(sid).error("Error deleting event from RDM design server. Event: "+name, e);
            throw new UserException(ErrorCode.RDM_OTHER_ERROR);
        }
        catch ( RuntimeException e )
        {
            getLog(sid).error("Error communicating with the RDM design server.  Check the Design Server is started and that the correct Design Server URL is specified in your configuration.", e);
            throw new UserException(ErrorCode.RDM_OTHER_ERROR);
        }
    }

    /**
     * Saves event.
     *
     * @param sid Security ID.
     * @param event Event to save.
     * @param isUserGenerated indicates if an event was generated by a user or by RDM
     * @return ProblemReport
     * @throws ApplicationException
     */
    public ProblemReport saveEvent(SID sid, EventDataDO event, boolean isUserGenerated) throws ApplicationException
    {
        ProblemReport pr = null;

        try
        {
            EventDefinition evDef = RDMDesignTimeHelper.createEvent(_objFactory, event, isUserGenerated, sid);
            boolean ret = getDesignServer(sid).putEvent(evDef);

            if ( !ret )
            {
                EventDataDO changedObject = getEvent( sid, event.getPhysicalName() );
                pr = RDMDesignTimeHelper.assertObjectModified( sid, event, changedObject, getLog(sid) );
            }
            return pr;
        }
        catch ( DesignServerException e )
        {
            getLog(sid).error("Error saving event to the RDM design server. Event: "+event.getName(), e);
            throw new UserException(ErrorCode.RDM_OTHER_ERROR);
        }
        catch ( RuntimeException e )
        {
            getLog(sid).error("Error communicating with the RDM design server.  Check the Design Server is started and that the correct Design Server URL is specified in your configuration.", e);
            throw new UserException(ErrorCode.RDM_OTHER_ERROR);
        }
    }

    /**
     * Saves activity,
     *
     * @param sid Security ID.
     * @param process Activity use to create activity representation of the process definition.
     * @return ProblemReport
     * @throws ApplicationException
     */
    public ProblemReport saveProcess(SID sid, ProcessDO process) throws ApplicationException
    {
        ProblemReport pr = null;

        try
        {
            ActivityMethodDefinitionType persistedActivityMethod = null;
            if (process.getProcessType() == 0 || process.getProcessType() == 7 )
            {
                MASessionInterface session = MASessionHelper.getMASession(sid);
                persistedActivityMethod = (ActivityMethodDefinitionType)session.getAttribute(process.getName());

                //Only do this if this process has not just been generated
                if (persistedActivityMethod == null)
                {
                    persistedActivityMethod = getActivityMethodDefinitionType(sid, process);
                }
            }

            ActivityDefinition activityDef = RDMDesignTimeHelper.createActivity(sid, _objFactory, process, persistedActivityMethod);
            boolean ret = getDesignServer(sid).putActivity(activityDef);

            if ( !ret )
            {
                ActivityDefinition activity = getDesignServer(sid).getActivity( process.getPhysicalName() );
                ProcessDO changedObject = new ProcessDO();
                changedObject.setName(activity.getDisplayName());
                changedObject.setPhysicalName(activity.getName());
                XMLGregorianCalendar cal = activity.getModified();
                if ( cal != null )
                {
                    GregorianCalendar gregorianCalendar = cal.toGregorianCalendar();
                    Date date = gregorianCalendar.getTime();
                    changedObject.setDateModified(date);
                }
                changedObject.setWhoModified(activity.getLastModifiedBy());
                pr = RDMDesignTimeHelper.assertObjectModified( sid, process, changedObject, getLog(sid) );
            }
            return pr;
        }
        catch ( DesignServerException e )
        {
            getLog(sid).error("Error saving process to the RDM design server. Process: "+process.getName(), e);
            throw new UserException(ErrorCode.RDM_OTHER_ERROR);
        }
        catch ( RuntimeException e )
        {
            getLog(sid).error("Error communicating with the RDM design server.  Check the Design Server is started and that the correct Design Server URL is specified in your configuration.", e);
            throw new UserException(ErrorCode.RDM_OTHER_ERROR);
        }
    }

    /**
     * Delete activity with the given physical name.
     *
     * @param sid Security ID.
     * @param name physical process name
     * @param dropFromFedServer indicate whether to also drop the activity from the Federation Server
     * @throws ApplicationException
     */
    public void deleteProcess(SID sid, String name, boolean dropFromFedServer)
        throws ApplicationException
    {
        if ( dropFromFedServer )
        {
            try
            {
            	getDesignServer(sid).dropActivity( name );
            }
            catch ( DesignServerException e )
            {
                /* This can happen, for example, if there is no DS code in an activity,
                 * so it is not treated as an error
                 */
                getLog(sid).debug("Unable to drop DS2 package from Federation Server, this may be due to the process not containing any DS2 code, process name: "+name, new Object[]{e});
                //Don't throw an error as OK to continue
            }
            catch ( RuntimeException e )
            {
                getLog(sid).error("Error communicating with the RDM design server.  Check the Design Server is started and that the correct Design Server URL is specified in your configuration.", e);
                throw new UserException(ErrorCode.RDM_OTHER_ERROR);
            }
        }


        try
        {
        	getDesignServer(sid).removeActivity( name );
        }
        catch ( DesignServerException e )
        {
            try
            {
                ActivityDefinition activity = getDesignServer(sid).getActivity(name);
                if ( activity == null )
                {
                    // It was successfully deleted
                    return;
                }
                // Something else went wrong
                getLog(sid).error("Unable to delete process from RDM design server. Physical activity name: "+name, e);
            }
            catch ( DesignServerException ee )
            {
                getLog(sid).error("Error deleting process from RDM design server. Physical activity name: "+name, ee);
                throw new UserException(ErrorCode.RDM_OTHER_ERROR);
            }
            catch ( RuntimeException re )
            {
                getLog(sid).error("Error communicating with the RDM design server.  Check the Design Server is started and that the correct Design Server URL is specified in your configuration.", re);
                throw new UserException(ErrorCode.RDM_OTHER_ERROR);
            }
            getLog(sid).error("Error deleting process from RDM design server. Physical activity name: "+name, e);
            throw new UserException(ErrorCode.RDM_OTHER_ERROR);
        }
        catch ( RuntimeException e )
        {
            getLog(sid).error("Error communicating with the RDM design server.  Check the Design Server is started and that the correct Design Server URL is specified in your configuration.", e);
            throw new UserException(ErrorCode.RDM_OTHER_ERROR);
        }
    }

   /**
    * Retrieves a web service resource by name.
    *
    * @param sid Security ID.
    * @param name Name of the web service to get.
    * @return The web service resource, or null if the web service is not found.
    * @throws ApplicationException
    */
    private WebServiceResourceDO getWebServiceResource(SID sid, String name) throws ApplicationException
    {
        WebServiceResourceDO ciObject = null;

        try
        {
            WSConnectionResource rdmObject = getDesignServer(sid).getWSConnectionResource(name);
            ciObject = RDMDesignTimeHelper.convertWSConnectionResourceToWebServiceResourceDO(rdmObject);
            return ciObject;
        }
        catch ( DesignServerException e )
        {
            getLog(sid).error("Error getting web service resource from the RDM design server.  Resource name: "+name, e);
            throw new UserException(ErrorCode.RDM_OTHER_ERROR);
        }
        catch ( RuntimeException e )
        {
            getLog(sid).error("Error communicating with the RDM design server.  Check the Design Server is started and that the correct Design Server URL is specified in your configuration.", e);
            throw new UserException(ErrorCode.RDM_OTHER_ERROR);
        }
    }

   /**
    * Retrieves a resource by name.
    *
    * @param sid Security ID.
    * @param name Name of the resource to get.
    * @param resourceType Type of resource to get.  Can be <code>ProcessTypeDO.MODEL_SCORING</code>,
    * <code>ProcessTypeDO.PROCESS_DATA_INSERT</code>,
    * <code>ProcessTypeDO.PROCESS_DATA_SELECT</code>,
    * <code>ProcessTypeDO.PROCESS_DATA_UPDATE</code>, or
    * <code>ProcessTypeDO.PROCESS_WEB_SERVICE</code>.
    * @return The resource, or null if the resource is not found.
    * @throws ApplicationException
    */
    public ResourceDO getResource(SID sid, String name, int resourceType) throws ApplicationException
    {
        switch ( resourceType )
        {
            case 2 :
            case 3 :
            case 4 :
            	return getActivityResource(sid, name, resourceType);
            case 1 :
            case 7 :
            	return getActivityResource(sid, name, resourceType);
            case 0 :
                return getJDBCConnectionResource(sid, name);
            case 6 :
                return getWebServiceResource(sid, name);
            default:
                return null;
       }
    }

    /**
     * Saves web service resource.
     *
     * @param sid Security ID.
     * @param webServiceResourceDO Web service resource to save.
     * @throws ApplicationException
     */
     public void saveWebServiceResource(SID sid, WebServiceResourceDO webServiceResourceDO)
        throws ApplicationException
    {
        try
        {
            WSConnectionResource wsDef = RDMDesignTimeHelper.createWSConnectionResource(_objFactory, webServiceResourceDO, getLog(sid));
            boolean ret = getDesignServer(sid).putWSConnectionResource(wsDef);
            if ( !ret )
            {
                WebServiceResourceDO changedObject = getWebServiceResource( sid, webServiceResourceDO.getPhysicalName() );
                RDMDesignTimeHelper.assertObjectModified( sid, webServiceResourceDO, changedObject, getLog(sid) );
            }
        }
        catch ( DesignServerException e )
        {
            getLog(sid).error("Error saving web service resource to the RDM design server. Resource: "+webServiceResourceDO.getName(), e);
            throw new UserException(ErrorCode.RDM_OTHER_ERROR);
        }
        catch ( RuntimeException e )
        {
            getLog(sid).error("Error communicating with the RDM design server.  Check the Design Server is started and that the correct Design Server URL is specified in your configuration.", e);
            throw new UserException(ErrorCode.RDM_OTHER_ERROR);
        }
    }

   /**
    * Delete the connection resource by URI.
    *
    * @param sid Security ID.
    * @param uri URI of the resource
    * @throws ApplicationException
    */
    public void deleteWebServiceResource(SID sid, String uri) throws ApplicationException
    {
        try
        {
        	getDesignServer(sid).removeSystemResource( uri );
        }
        catch ( DesignServerException e )
        {
            getLog(sid).error("Error deleting web service resource from RDM design server. Resource: "+uri, e);
            throw new UserException(ErrorCode.RDM_OTHER_ERROR);
        }
        catch ( RuntimeException e )
        {
            getLog(sid).error("Error communicating with the RDM design server.  Check the Design Server is started and that the correct Design Server URL is specified in your configuration.", e);
            throw new UserException(ErrorCode.RDM_OTHER_ERROR);
        }
    }

   /**
    * Returns a list of all the resources of the given type.
    *
    * @param sid Security ID.
    * @param resourceType Only resources of this type will be returned.  Can be <code>ProcessTypeDO.MODEL_SCORING</code>,
    * <code>ProcessTypeDO.PROCESS_DATA_INSERT</code>,
    * <code>ProcessTypeDO.PROCESS_DATA_SELECT</code>,
    * <code>ProcessTypeDO.PROCESS_DATA_UPDATE</code>, or
    * <code>ProcessTypeDO.PROCESS_WEB_SERVICE</code>.
    * @return List of resources. Each element is an ResourceDO object.
    * @throws ApplicationException
    */
    public List<ResourceDO> getResources(SID sid, int resourceType) throws ApplicationException
    {
        switch ( resourceType )
        {
            case 2 :
            case 3 :
            case 4 :
            	return getJDBCConnectionResources(sid, resourceType);
            case 1 :
            case 7 :
            	return getJDBCConnectionResources(sid, resourceType);
            case 0 :
                return getJDBCConnectionResources(sid, resourceType);
            case 6 :
                return getWebServiceResources(sid);
            default:
                return null;
       }
    }

   /**
    * Returns a list of all the JDBC library resources.
    *
    * @param sid Security ID.
    * @return List of the JDBC library resources.
    * @throws ApplicationException
    */
    public List<ResourceDO> getJDBCLibraryResources(SID sid) throws ApplicationException
    {
        List<ResourceDO> resources = null;

        try
        {
            List<JDBCLibraryResource> jdbcLibraryResources =getDesignServer(sid).getJDBCLibraryResources();
            if (jdbcLibraryResources != null)
            {
                resources = RDMDesignTimeHelper.convertJDBCLibrariesToResourceDOs(jdbcLibraryResources);
            }
            return resources;
        }
        catch ( DesignServerException e )
        {
            getLog(sid).error("Error getting JDBC library resources from RDM design server.", e);
            throw new UserException(ErrorCode.RDM_OTHER_ERROR);
        }
        catch ( RuntimeException e )
        {
            getLog(sid).error("Error communicating with the RDM design server.  Check the Design Server is started and that the correct Design Server URL is specified in your configuration.", e);
            throw new UserException(ErrorCode.RDM_OTHER_ERROR);
        }
    }

    /*
     * Gets all the JDBC connection resources.
     *
     * @param sid Security ID.
     * @param resourceType Only resources of this type will be returned.  Can be <code>ProcessTypeDO.MODEL_SCORING</code>,
     * <code>ProcessTypeDO.PROCESS_DATA_INSERT</code>,
     * <code>ProcessTypeDO.PROCESS_DATA_SELECT</code>,
     * <code>ProcessTypeDO.PROCESS_DATA_UPDATE</code>, or
     * <code>ProcessTypeDO.PROCESS_WEB_SERVICE</code>.
     * @return List of the JDBC connection resources.
     * @throws ApplicationException
     */
    private List<ResourceDO> getJDBCConnectionResources(SID sid, int resourceType) throws ApplicationException
    {
        List<ResourceDO> resources = null;

        try
        {
            List<JDBCConnectionResource> jdbcConnectionResources = getDesignServer(sid).getJDBCConnectionResources();
            if (jdbcConnectionResources != null)
            {
                resources = RDMDesignTimeHelper.convertJDBCConnectionsToResourceDOs(jdbcConnectionResources);
            }
            return resources;
        }
        catch ( DesignServerException e )
        {
            getLog(sid).error("Error getting JDBC connections from RDM design server.", e);
            throw new UserException(ErrorCode.RDM_GET_JDBC_CONNECTION_RESOURCES_ERROR);
        }
        catch ( RuntimeException e )
        {
            getLog(sid).error("Error communicating with the RDM design server.  Check the Design Server is started and that the correct Design Server URL is specified in your configuration.", e);
            throw new UserException(ErrorCode.RDM_OTHER_ERROR);
        }
    }

    /**
     * Returns a list of all the resources of the given type.
     *
     * @param sid Security ID.
     * @param resourceType Only resources of this type will be returned.  Can be <code>ProcessTypeDO.MODEL_SCORING</code>,
     * <code>ProcessTypeDO.PROCESS_DATA_INSERT</code>,
     * <code>ProcessTypeDO.PROCESS_DATA_SELECT</code>,
     * <code>ProcessTypeDO.PROCESS_DATA_UPDATE</code>, or
     * <code>ProcessTypeDO.PROCESS_WEB_SERVICE</code>.
     * @return List of resources. Each element is an ResourceDO object.
     */
    private List<ResourceDO> getActivityResources(SID sid, int resourceType) throws ApplicationException
    {
        List<ResourceDO> resources = null;

        try
        {
            List<ActivitySummaryType> activitySummaries = getDesignServer(sid).getActivitySummaries();
            if (activitySummaries != null)
            {
                resources = RDMDesignTimeHelper.convertActivitySummaryTypesToResourceDOs(activitySummaries, resourceType);
            }
            return resources;
        }
        catch ( DesignServerException e )
        {
            getLog(sid).error("Error getting activity resources from RDM design server.", e);
            throw new UserException(ErrorCode.RDM_OTHER_ERROR);
        }
        catch ( RuntimeException e )
        {
            getLog(sid).error("Error communicating with the RDM design server.  Check the Design Server is started and that the correct Design Server URL is specified in your configuration.", e);
            throw new UserException(ErrorCode.RDM_OTHER_ERROR);
        }
    }

   /**
    * Returns a list of all the web service resources.
    *
    * @param sid Security ID.
    * @return List of resources. Each element is a WebServiceResourceDO object.
    * @throws ApplicationException
    */
    private List<ResourceDO> getWebServiceResources(SID sid) throws ApplicationException
    {
        List<ResourceDO> ciObjects = null;

        try
        {
            List<WSConnectionResource> rdmObjects = getDesignServer(sid).getWSConnectionResources();
            ciObjects = RDMDesignTimeHelper.convertWSConnectionResourcesToWebServiceResourceDOs(rdmObjects);
            return ciObjects;
        }
        catch ( DesignServerException e )
        {
            getLog(sid).error("Error getting list of web service resources from the RDM design server.", e);
            throw new UserException(ErrorCode.RDM_OTHER_ERROR);
        }
        catch ( RuntimeException e )
        {
            getLog(sid).error("Error communicating with the RDM design server.  Check the Design Server is started and that the correct Design Server URL is specified in your configuration.", e);
            throw new UserException(ErrorCode.RDM_OTHER_ERROR);
        }
    }

    /**
     * Get a reference to the RDM Design Server.
     *
     * @param sid Security Identifier
     * @return Reference to the design server of type DesignServer
     * @throws ApplicationException
     */
    private DesignServer getDesignServer(SID sid) throws ApplicationException
    {
    	return getDesignServer( sid, getRepository(sid));
    }

    /**
     * Get a reference to the RDM Design Server.
     *
     * @param sid Security Identifier
     * @param repositoryName Name of the repository from which to get the Design Server as retrieved
     * from getRepository or listRepositories of RepositoryServer
     * @return Reference to the design server of type DesignServer
     * @throws ApplicationException
     */
    private DesignServer getDesignServer(SID sid, String repositoryName)
        throws ApplicationException
    {
        DesignServerWebservice designServerWebservice = (DesignServerWebservice)CICoreContext.getInstance().getBean( "designServerWebservice" );
        DesignServerFactory designServerFactory = new DesignServerDelegatingFactory( designServerWebservice );

        try
        {
        	DesignServer designServer = designServerFactory.getDesignServer( repositoryName );
            return designServer;
        }
        catch ( DesignServerException e )
        {
            throw new com.ralnoro.analytics.crm.error.client.ApplicationException("Error getting DesignServer instance " + e);
        }
        catch ( RuntimeException e )
        {
            getLog(sid).error("Error communicating with the RDM design server.  Check the Design Server is started and that the correct Design Server URL is specified in your configuration.", e);
            throw new UserException(ErrorCode.RDM_OTHER_ERROR);
        }
    }

    /**
     * Get a reference to the RDM Repository Server.
     *
     * @param sid Security Identifier
     * @return Reference to the repository server of type RepositoryServer
     * @throws ApplicationException
     */
    private RepositoryServer getRepositoryServer(SID sid) throws ApplicationException
    {
        DesignServerWebservice designServerWebservice = (DesignServerWebservice)CICoreContext.getInstance().getBean( "designServerWebservice" );
        DesignServerFactory designServerFactory = new DesignServerDelegatingFactory( designServerWebservice );

        try
        {
	        RepositoryServer repositoryServer = designServerFactory.getRepositoryServer();
	        return repositoryServer;
        }
        catch ( DesignServerException e )
        {
            throw new com.ralnoro.analytics.crm.error.client.ApplicationException("Error getting RepositoryServer instance " + e);
        }
        catch ( RuntimeException e )
        {
            getLog(sid).error("Error communicating with the RDM design server.  Check the Design Server is started and that the correct Design Server URL is specified in your configuration.", e);
            throw new UserException(ErrorCode.RDM_OTHER_ERROR);
        }
    }

    /**
     * Retrieves flow definition for given business interface rule set.
     *
     * @param sid Security ID
     * @param ruleSetName Name of rule set.
     * @return The flow definition, or <code>null</code> if it couldn't be found.
     * @throws ApplicationException
     */
    public FlowDefinition getFlow(SID sid, String ruleSetName) throws ApplicationException
    {
        try
        {
        	return getDesignServer(sid).getFlow(ruleSetName);
        }
        catch ( DesignServerException e )
        {
            getLog(sid).error("Error trying to get flow definition from RDM design server. Flow "+ruleSetName, e);
            throw new UserException(ErrorCode.RDM_OTHER_ERROR);
        }
        catch ( RuntimeException e )
        {
            getLog(sid).error("Error communicating with the RDM design server.  Check the Design Server is started and that the correct Design Server URL is specified in your configuration.", e);
            throw new UserException(ErrorCode.RDM_OTHER_ERROR);
        }
    }

   /**
    * Get the activity method definition associated with the physical activity and method names of the process.
    *
    * @param sid Security Id
    * @param process The process holding the physical activity name and method name
    * @return ActivityMethodDefinitionType, or null if not found
    * @throws ApplicationException
    */
    public ActivityMethodDefinitionType getActivityMethodDefinitionType(SID sid, ProcessDO process) throws ApplicationException
    {
        try
        {
        	ActivityMethodDefinitionType rdmMethod = getDesignServer(sid).getActivityMethod(process.getPhysicalActivityName(), process.getPhysicalActivityMethodName());
        	if (rdmMethod == null)
        	{
        		return null;
        	}
        	return rdmMethod;
        }
        catch ( DesignServerException e )
        {
            getLog(sid).error("Error trying to get activity method definition for process "+ process.getName(), e);
            String[] args = new String[1];
            args[0] = process.getName();
            throw new UserException(ErrorCode.RDM_OTHER_ERROR, args);
        }
        catch ( RuntimeException e )
        {
            getLog(sid).error("Error communicating with the RDM design server.  Check the Design Server is started and that the correct Design Server URL is specified in your configuration.", e);
            throw new UserException(ErrorCode.RDM_OTHER_ERROR);
        }
    }

   /**
    * Generates activity representation of process using activity method, which is persisted in
    * MASessionInterface.
    *
    * @param sid Security ID.
    * @param process Activity representation of process definition.
    * @return Updated process provided activity is successfully generated.
    * @throws ApplicationException
    */
    public ProcessDO updateProcessFromActivity(SID sid, ProcessDO process) throws ApplicationException
    {
        MASessionInterface session = MASessionHelper.getMASession(sid);

        // Always remove the persisted method details
        // this is engaged while creating activity for save
        // Models do not get stored in the session
        if (process.getProcessType() == 0 || process.getProcessType() == 7 )
        {
            session.removeAttribute(process.getName());
        }

        if ( process.getProcessType() != 1 &&
        	 process.getProcessType() != 7 &&
             ( process.getDs2Code() == null || process.getDs2Code().trim().length() == 0 ) )
        {
            // do not parse DS2 code that has not been defined
            return process;
        }


        try
        {
            ActivityDefinition activity = null;

            //If Models
            if (process.getProcessType() == 1 )
            {
                ModelMetadataRetriever mmr = new ModelMetadataRetriever(sid, process.getMethodInfo().getModelPath());
                DataStepPackage dsPackage = _objFactory.createDataStepPackage();
                dsPackage.setName(makeModelOrRulesPhysicalActivityName(process));
                MethodInfoDO methodInfo = process.getMethodInfo();

                DataStepPackage.DataStepMethod method = mmr.getDataStepMethod(process.getModelManagerPublishedModelName(),process.getExternalProcessId(), methodInfo);

                if (method != null)
                {
                    // set the currently known method info into the processDO
                    methodInfo.setDateModelModified( methodInfo.getModelManagerDateModelModified() );
                    methodInfo.setModelModifiedUser( methodInfo.getModelManagerModelModifiedUser() );
                    methodInfo.setModelDescription( methodInfo.getModelManagerModelDescription() );

                    // set additional details here
                    method.setName("execute");
                    dsPackage.getDataStepMethod().add(method);
                    activity = getDesignServer(sid).generateActivityFromDataStep(dsPackage);

                    // Set the generated DS2 code into the ProcessDO
                    String code = activity.getCode();
                    process.setDs2Code(code);
                }
            }
            else if ( process.getProcessType() == 7 )
            {
            	RuleFlow ruleFlow = BRMServiceFactory.getInstance().getRuleFlow(sid, BRMUtil.getRuleFlowKey(process.getExternalProcessId()));

                if (ruleFlow != null)
                {
                    if(!ruleFlow.isComplex())
                    {
                    	// Use DS2 from Rules Web Service
                        String ds2Code = BRMServiceFactory.getInstance().getRuleDS2Code(sid, BRMUtil.getRuleFlowKey(process.getExternalProcessId()));
                        // Rename the package generated by the rules web service so it is based on the process id, eg: B12345_
                        String packageNameChangedDS2Code = ds2Code.replace("package BRM_RuleFlow_","package B" + process.getId() + "_");
                        process.setDs2Code(packageNameChangedDS2Code);
                        getLog(sid).debug("Generating activity for rule flow " + process.getExternalProcessId() + " using ds2code from rules web service. Code is:");
                        getLog(sid).debug(packageNameChangedDS2Code);

                        // update the brm info
                        BRMInfoDO brmInfo = process.getBrmInfo();
                        brmInfo.setCurrentRuleSetsModifiedDate(BRMUtil.getRuleSetsModifiedDate(ruleFlow.getRuleSets()));
                        brmInfo.setCurrentRuleSetsModifiedUser(BRMUtil.getRuleSetsModifiedUser(ruleFlow.getRuleSets()));
                        brmInfo.setLatestRuleSetsModifiedDate(brmInfo.getCurrentRuleSetsModifiedDate());
                        brmInfo.setLatestRuleSetsModifiedUser(brmInfo.getCurrentRuleSetsModifiedUser());
//                      update latest modified date/latest modified user by comparing rule set's latest modified date
                        brmInfo.setCurrentModifiedDate(BRMUtil.getBRMTimeStampToDate(ruleFlow.getModifiedTimeStamp()));
                        brmInfo.setCurrentModifiedUser(ruleFlow.getModifiedUser());
                        
                        process = BRMUtil.setRuleFlowLatestModifiedDateAndUser(process);
                        brmInfo.setCurrentModifiedDate(brmInfo.getLatestModifiedDate());
                        brmInfo.setCurrentModifiedUser(brmInfo.getLatestModifiedUser());
                        brmInfo.setCurrentDescription(ruleFlow.getDescription());
                        brmInfo.setLatestDescription(brmInfo.getLatestDescription());
                        process.setVocabularyName(ruleFlow.getVocabularyName());

                        if (ruleFlow.getRuleSets()!=null)
                        {
                           process.setRuleSetCount(ruleFlow.getRuleSets().size());
                        }

                        // input variables update
                		List<IBVariableDO> ruleInputVariables = BRMUtil.termsToVariables (ruleFlow.getInputs(), "");
                		List<IBVariableDO> ruleOutputVariables = BRMUtil.termsToVariables (ruleFlow.getOutputs(), "_out");

                		List<IBVariableDO> inputVariables = RDMDesignTimeHelper.updateVariableProperties(ruleInputVariables,  process.getInputVariableList());
                		List<IBVariableDO> outputVariables = RDMDesignTimeHelper.updateVariableProperties(ruleOutputVariables,  process.getOutputVariableList());

                		//Update input variables
                		process.setInputVariableList(inputVariables);

						//Update output variables
						process.setOutputVariableList(outputVariables);

                        activity = getDesignServer(sid).generateActivityFromDS2(process.getDs2Code());
                        if(activity != null)
                        {
                            // update the physical activity name
                            process.setPhysicalActivityName(activity.getName());
                            // Find the execute method
                            List<ActivityMethodDefinitionType> methods = activity.getMethods();
                            if(methods != null)
                            {
                                for (ActivityMethodDefinitionType method:methods)
                                {
                                    if (!"execute".equals(method.getName()))
                                    {
                                        // not the execute method
                                        continue;
                                    }

                                    // store the execute method info for later
                                    session.setAttribute(process.getName(), method);
                                }
                            }
                        }
                        else
                        {
                        	getLog(sid).error("Activity is null in updateProcessFromActivity for rule definition process:  " + process.getName());
                        }
                    }
                }
                return process;
            }
            else
            {
            	//If not a Model or Rule...
                activity = getDesignServer(sid).generateActivityFromDS2(process.getDs2Code());
            }

            if(activity == null)
            {
            	if (process.getProcessType() == 1 )
            	{
            		getLog(sid).error("Activity is null in updateProcessFromActivity. " +
	            								  "** Is the model mining result object published? ** " +
	            								  "If published is it in the correct folder - check model location " +
	            								  "environment setting. " +
	            								  "Process: " + process.getName());
            	}
            	else if ( process.getProcessType() == 7 )
            	{
            		getLog(sid).error("Activity is null in updateProcessFromActivity for rule definition process:  " + process.getName());
            	}

            	String[] args = new String[1];
                args[0] = process.getName();
            	throw new UserException( ErrorCode.RDM_GENERATE_ACTIVITY_ERROR, args);
            }

            // Find the execute method
            List<ActivityMethodDefinitionType> methods = activity.getMethods();
            if ( methods != null )
            {
                List<IBVariableDO> changedInputVars = null;
                List<IBVariableDO> changedOutputVars = null;

                for ( ActivityMethodDefinitionType method : methods )
                {
                    if ( !"execute".equals(method.getName()) )
                    {
                        // not the execute method
                        continue;
                    }

                            if (process.getProcessType() == 0 )
                            {
                                // store the execute method info for later
                                session.setAttribute(process.getName(), method);
                            }

                    List<IBVariableDO> methodInputVars = RDMDesignTimeHelper.convertParameterDefinitionsToIBVars( method.getInputParameters(), sid, getLog(sid), null );
                    List<IBVariableDO> methodOutputVars = RDMDesignTimeHelper.convertParameterDefinitionsToIBVars( method.getOutputParameters(), sid, getLog(sid), null );

                   if (methodInputVars!= null){
            		   //remove any standard input variables not present in the generated ds2 code
            		   changedInputVars = getInputVariablesFromDS2Code(process, methodInputVars);
            	   }

                   if(methodOutputVars!= null)
                   {
                	//mark any standard output variables present in the generated ds2 code
        		   changedOutputVars = getOutputVariablesFromDS2Code(process, methodOutputVars);
                   }
                }

                // input variables update
        		List<IBVariableDO> inputVariables = RDMDesignTimeHelper.updateVariableProperties(changedInputVars,  process.getInputVariableList());
        		List<IBVariableDO> outputVariables = RDMDesignTimeHelper.updateVariableProperties(changedOutputVars,  process.getOutputVariableList());

                //Update input variables
				process.setInputVariableList(inputVariables);

				//Update output variables
				process.setOutputVariableList(outputVariables);
            }

            // update the physical activity name
            process.setPhysicalActivityName(activity.getName());
        }
        catch ( DesignServerException e )
        {

        	//Always remove if an attribute exists
        	session.removeAttribute(process.getName());
        	getLog(sid).error("Error trying to generate activity for process "+ process.getName(), e);
            String[] args = new String[1];
            args[0] = process.getName();
            throw new UserException( ErrorCode.RDM_GENERATE_ACTIVITY_ERROR, args );
        }
        catch ( RuntimeException e )
        {
        	session.removeAttribute(process.getName());
            getLog(sid).error("Error communicating with the RDM design server.  Check the Design Server is started and that the correct Design Server URL is specified in your configuration.", e);
            throw new UserException(ErrorCode.RDM_OTHER_ERROR);
        }

        return process;
    }

    /**
     * Publish activity representation of process to Federation Server.
     *
     * @param sid Security ID.
     * @param process Activity's representation to publish.
     * @return Publish error log if publish failed.
     * @throws ApplicationException
     */
    public ProblemReport publishActivityCode(SID sid, ProcessDO process) throws ApplicationException
    {
        if ( process == null )
            return null;

        ProblemReport problemReport = null;

        try
        {
            // get the activity definition
            ActivityMethodDefinitionType persistedActivityMethod = null;
            if (process.getProcessType() == 0 || process.getProcessType() == 7 )
            {
                MASessionInterface session = MASessionHelper.getMASession(sid);
                persistedActivityMethod = (ActivityMethodDefinitionType)session.getAttribute(process.getName());

                //Only do this if this process has not just been generated
                if (persistedActivityMethod == null)
                {
                    persistedActivityMethod = getActivityMethodDefinitionType(sid, process);
                }
            }

            ActivityDefinition activity = RDMDesignTimeHelper.createActivity( sid, _objFactory, process, persistedActivityMethod );

            getLog(sid).debug("Publishing activity " + process.getPhysicalActivityName());
            StopWatch watch = new StopWatch();
            watch.start();

            SASOperationResultType response = getDesignServer(sid).publishActivity(activity);

            watch.stop();

            if(!response.isSuccess())
            {
                Serializable[] args = new Serializable[2];
                args[0] = process.getPhysicalName();
                args[1] = response.getLog();

                getLog(sid).error("Publish of activity "+ process.getPhysicalActivityName() + " failed");
                problemReport = com.ralnoro.analytics.crm.error.client.ProblemReport.addProblem( new com.ralnoro.analytics.crm.error.client.MAProblem("userException",ErrorCode.RDM_PUBLISH_ACTIVITY_CODE_ERROR, null, null,  args ),problemReport );
            }
            else
            {
                getLog(sid).debug("Time taken publishing activity "+ process.getPhysicalActivityName() + ": " + watch.toString());
            }
            return problemReport;
        }
        catch ( DesignServerException e )
        {
            getLog(sid).error("Error publishing activity for process "+ process.getName(), e);
            String[] args = new String[1];
            args[0] = process.getName();
            throw new UserException(ErrorCode.RDM_OTHER_ERROR, args);
        }
        catch ( RuntimeException e )
        {
            getLog(sid).error("Error communicating with the RDM design server.  Check the Design Server is started and that the correct Design Server URL is specified in your configuration.", e);
            throw new UserException(ErrorCode.RDM_OTHER_ERROR);
        }
    }

   /**
    * Put activity representation of process to Design Server.
    *
    * @param sid Security ID.
    * @param process Activity's representation to publish.
    * @return ProblemReport set if publish failed.
    * @throws ApplicationException
    */
    public ProblemReport putActivityToDesignServer( SID sid, ProcessDO process )
        throws ApplicationException
    {
        if ( process == null )
            return null;

        ProblemReport problemReport = null;

        try
        {
            ActivityDefinition activity = RDMDesignTimeHelper.createActivity( sid, _objFactory, process, (ActivityMethodDefinitionType)null );

            getLog(sid).debug("Putting activity "+process.getPhysicalActivityName());
            StopWatch watch = new StopWatch();
            watch.start();

            boolean ok = getDesignServer(sid).putActivity(activity);

            watch.stop();

            if ( !ok )
            {
                Serializable[] args = new Serializable[1];
                args[0] = process.getPhysicalName();
               
                getLog(sid).error("Putting of activity "+process.getPhysicalActivityName()+" to the RDM design server has failed" );
                problemReport = com.ralnoro.analytics.crm.error.client.ProblemReport.addProblem( new com.ralnoro.analytics.crm.error.client.MAProblem("userException",ErrorCode.RDM_PUT_ACTIVITY_ERROR, null, null,  args ),problemReport );
            }
            else
            {
                getLog(sid).debug("Time taken putting activity "+process.getPhysicalActivityName()+": "+ watch.toString());
            }
            return problemReport;
        }
        catch ( DesignServerException e )
        {
            getLog(sid).error("Error putting activity to the RDM design server for process "+process.getName(), e);
            String[] args = new String[1];
            args[0] = process.getName();
            throw new UserException(ErrorCode.RDM_OTHER_ERROR, args);
        }
        catch ( RuntimeException e )
        {
            getLog(sid).error("Error communicating with the RDM design server.  Check the Design Server is started and that the correct Design Server URL is specified in your configuration.", e);
            throw new UserException(ErrorCode.RDM_OTHER_ERROR);
        }
    }

    /**
    * Put activity definition to Design Server.
    *
    * @param sid Security ID.
    * @param definition Activity's representation to publish.
    * @return ProblemReport set if publish failed.
    * @throws ApplicationException
    */
    public ProblemReport putActivityDefinition( SID sid, ActivityDefinition definition  )
        throws ApplicationException
    {
        ProblemReport problems = null;
        try
        {
            boolean ok = getDesignServer(sid).putActivity(definition);

            if ( !ok )
            {
                getLog(sid).error("Putting of activity definition "+definition.getName()+" to the RDM design server has failed" );
                String[] args = new String[1];
                args[0] = definition.getName();
                problems = com.ralnoro.analytics.crm.error.client.ProblemReport.addProblem( new com.ralnoro.analytics.crm.error.client.MAProblem("userException",ErrorCode.RDM_PUT_ACTIVITY_ERROR, null, null,  args ),problems );
            }
            return problems;
        }
        catch ( DesignServerException e )
        {
            getLog(sid).error("Error putting activity to the RDM design server for activity definition "+definition.getName(), e);
            String[] args = new String[1];
            args[0] = definition.getName();
            throw new UserException(ErrorCode.RDM_OTHER_ERROR, args);
        }

    }



    public boolean isActivityNameExists(SID sid, String name)
        throws ApplicationException
    {
        try
        {
        	ActivityDefinition activity = getDesignServer(sid).getActivity(name);
            return (activity != null) ? true : false;
        }
        catch ( DesignServerException ee )
        {
            getLog(sid).error("Exception trying to determine if activity "+name+" exists.", ee);
            throw new UserException(ErrorCode.RDM_OTHER_ERROR);
        }
    }

    /*
     * Builds a valid physical activity name for a model or rules process.
     */
    private String makeModelOrRulesPhysicalActivityName( ProcessDO process )
    {
        String name = process.getPhysicalName() + "_" + process.getId();

        if (!name.matches(""))
        {
            name = "" + process.getId();
        }
        name = MAUtil.makeFieldNameValid(name);

        return name;
    }

    /**
     * Retrieves JDBC connection resource by name.
     *
     * @param sid Security ID.
     * @param name Name of the JDBC connection resource to retrieve.
     * @return JDBC connection resource data object.
     * @throws ApplicationException
     */
    private ResourceDO getJDBCConnectionResource(SID sid, String name) throws ApplicationException
    {
        ResourceDO ciObject = null;

        try
        {
            JDBCConnectionResource rdmObject = getDesignServer(sid).getJDBCConnectionResource(name);
            ciObject = RDMDesignTimeHelper.convertJDBCConnectionResourceToResourceDO(rdmObject);
            return ciObject;
        }
        catch ( DesignServerException e )
        {
            getLog(sid).error("Error getting resource from the RDM design server.  Resource name: "+name, e);
            throw new UserException(ErrorCode.RDM_OTHER_ERROR);
        }
        catch ( RuntimeException e )
        {
            getLog(sid).error("Error communicating with the RDM design server.  Check the Design Server is started and that the correct Design Server URL is specified in your configuration.", e);
            throw new UserException(ErrorCode.RDM_OTHER_ERROR);
        }
    }

    /**
     * Retrieves a connection resource by name.
     *
     * @param sid Security ID.
     * @param name Name of the connection resource to get.
     * @param resourceType Type of resource to get.  Can be <code>ProcessTypeDO.MODEL_SCORING</code>,
     * <code>ProcessTypeDO.PROCESS_DATA_INSERT</code>,
     * <code>ProcessTypeDO.PROCESS_DATA_SELECT</code>,
     * <code>ProcessTypeDO.PROCESS_DATA_UPDATE</code>, or
     * <code>ProcessTypeDO.PROCESS_WEB_SERVICE</code>.
     * @return The resource, or null if the resource is not found.
     */
    private ResourceDO getActivityResource(SID sid, String name, int resourceType) throws ApplicationException
    {
        ResourceDO ciObject = null;
        List<ResourceDO> resources = getActivityResources(sid, resourceType);
        if(resources != null)
        {
        	for (ResourceDO resource:resources)
        	{
        		if (resource.getName().equalsIgnoreCase(name))
        		{
        			return resource;
        		}
        	}
        }
        return ciObject;
    }

    /**
     *
     * Gives a list of standard arbitration input variables.
     *
     * @return List of standard arbitration input variables.
     */
     private List<IBVariableDO> getArbitrationStandardInputVariables()
     {
    	  List<IBVariableDO>  inputVars = new ArrayList<IBVariableDO>();
 	      IBVariableDO  inputVar = new IBVariableDO(FlowResources.getResource("process.arbitration.treatments.name.txt"), FlowResources.getResource("process.arbitration.treatments.description.txt"), 10);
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
     * Gives a list of variables present in the generated ds2 code.
     *
     * Checks which of the standard arbitration input variables are specified in the ds2 code of the activity method.
     * @param process the current process.
     * @param activityMethodInputVars the input variables that are defined in the activity method.
     *
     * @return List of variables present in the generated ds2 code.
     */
     private List<IBVariableDO> getInputVariablesFromDS2Code(ProcessDO process, List<IBVariableDO> activityMethodInputVars)
     {
    	 List<IBVariableDO>  inputVars = new ArrayList<IBVariableDO>();
    	 if (ProcessDO.Usage.ARBITRATION == process.getUsage())
    	 {
    		 inputVars = getArbitrationStandardInputVariables();
    	 }
    	 boolean arbitrationTreatmentsPresent =false;
    	 boolean arbitrationTreatmentsCustomPresent =false;
    	 boolean arbitrationTreatmentsCustomListPresent =false;
    	 boolean arbitrationCountPresent =false;
    	 for (IBVariableDO methodInputVar :activityMethodInputVars)
         {
             	if (ProcessDO.Usage.ARBITRATION == process.getUsage()) {
    	               if (methodInputVar.getPhysicalName().equals("Treatments"))
    	               {
    	            	     arbitrationTreatmentsPresent = true;
    	               }
    	               else if (methodInputVar.getPhysicalName().equals("Treatments_Custom"))
                       {
    	            	     arbitrationTreatmentsCustomPresent =true;
                       }
    	               else if (methodInputVar.getPhysicalName().equals("Treatments_Custom_List"))
                       {
    	            	     arbitrationTreatmentsCustomListPresent =true;
                       }
    	               else if (methodInputVar.getPhysicalName().equals("Arbitration_Count"))
                       {
    	            	     arbitrationCountPresent =true;
                       }
    	               else
    	               {
    	                  //non standard input variable, present by default
    	                  inputVars.add(methodInputVar);
    	               }
    	         }
            	else
            	{
            		inputVars.add(methodInputVar);
            	}
          }

    	  for (IBVariableDO inputVar : inputVars)
          {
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
      * Gives a list of variables present in the generated ds2 code.
      *
      * Checks which of the standard arbitration output variables are specified in the ds2 code of the activity method.
      * @param process the current process.
      * @param activityMethodOutputVars the output variables that are defined in the activity method.
      *
      * @return List of variables present in the generated ds2 code.
      */
      private List<IBVariableDO> getOutputVariablesFromDS2Code(ProcessDO process, List<IBVariableDO> activityMethodOutputVars)
      {
     	 List<IBVariableDO>  outputVars = new ArrayList<IBVariableDO>();
     	 boolean arbitrationTreatmentsOrderPresent =false;
     	 for (IBVariableDO methodOutputVar :activityMethodOutputVars)
          {

             if (methodOutputVar.getPhysicalName().equals("Treatments_Order"))
                {
                    arbitrationTreatmentsOrderPresent = true;
                }
            outputVars.add(methodOutputVar);
           }

     	  for (IBVariableDO outputVar : outputVars)
           {
               if (arbitrationTreatmentsOrderPresent && outputVar.getPhysicalName().equals("Treatments_Order")) {
                 	   outputVar.setPresentInDS2Code(true);
                 	 outputVar.setName(FlowResources.getResource("process.arbitration.treatments.order.name.txt"));
                  	 outputVar.setDescription(FlowResources.getResource("process.arbitration.treatments.order.description.txt"));
               }
            }

     	  return outputVars;
      }

   /**
    * Retrieves a list of the Decision Services repositories from the RDM Repository Server.  The repository returned
    * at getRepository will be available in this list.
    *
    * @param sid Security ID.
    * @return List of Decision Services repository names (String names)
    * @throws ApplicationException
    */
    public List<String> getRepositories(SID sid) throws com.ralnoro.analytics.crm.error.client.ApplicationException
    {
        List<String> repositories = new ArrayList<String>();

        try
        {
            repositories = getRepositoryServer(sid).getRepositoryNames();
            return repositories;
        }
        catch ( DesignServerException e )
        {
            getLog(sid).error("Error getting a list of repositories from RDM design server.", e);
            throw new UserException(ErrorCode.RDM_OTHER_ERROR);
        }
        catch ( RuntimeException e )
        {
            getLog(sid).error("Error communicating with the RDM design server.  Check the Design Server is started and that the correct Design Server URL is specified in your configuration.", e);
            throw new UserException(ErrorCode.RDM_OTHER_ERROR);
        }
    }

   /**
    * Retrieves the current Design Server repository as specified on MA Config.
    *
    * @param sid Security ID.
    * @return String name of repository from which the current Design Server is obtained
    * @throws ApplicationException
    */
    public String getRepository(com.ralnoro.analytics.crm.security.client.SID sid) throws com.ralnoro.analytics.crm.error.client.ApplicationException
    {
        if ( _repository == null )
        {
            try
            {
        	    MAConfigInterface config = MAConfigFactory.getInstance().getBusinessInterfaceImpl( MASessionHelper.getMAUser(sid) );
                String repository = config.getRDMDecisionServicesRepository(sid);

               //If its not set then set it to the default
                if (repository == null || repository.trim().length() == 0)
                {
                	repository = DEFAULT_REPOSITORY;
                }
                return repository;
            }
            catch (RemoteException e)
            {
            	getLog(sid).error("Error getting Decision Services repository from business context");
            	throw new com.ralnoro.analytics.crm.error.client.ApplicationException(ErrorCode.RDM_OTHER_ERROR);
            }
        }

        return _repository;
    }

   /**
    * Publishes a batch decision logic object to the DI Package Server.
    *
    * @param sid Security ID.
    * @param batchDeploymentDO
    * @return ProblemReport
    * @throws ApplicationException
    */
    public ProblemReport publishBatchFlow(SID sid, BatchDeploymentDO batchDeploymentDO)
        throws ApplicationException
    {
        if ( (batchDeploymentDO) == null )
            return null;

        ProblemReport problemReport = null;

        try
        {
            getLog(sid).debug("Marking flow for batch deployment "+batchDeploymentDO.getParentFlowName());
            StopWatch watch = new StopWatch();
            watch.start();

     	       //publishing options
            List<DecisionLogicTargets> targets = new ArrayList<DecisionLogicTargets>();
            targets.add(DecisionLogicTargets.DI);
            SASOperationResultType response = getDesignServer(sid).publishDecisionLogicObject(batchDeploymentDO.getSmartObjectName(), batchDeploymentDO.getParentFlowName(), batchDeploymentDO.getFolderPath(), batchDeploymentDO.getSubFlowNames(), targets,batchDeploymentDO.getOverwrite());
            watch.stop();
            if (!response.isSuccess())
            {
            	Serializable[] args = new Serializable[2];
                args[0] = response.getLog();

                getLog(sid).error("Batch deployment of flow "+ batchDeploymentDO.getParentFlowName() + " failed");
                problemReport = com.ralnoro.analytics.crm.error.client.ProblemReport.addProblem( new com.ralnoro.analytics.crm.error.client.MAProblem("userException",ErrorCode.RDM_PUBLISH_BATCH_FLOW_ERROR, null, null,  args ),problemReport );
            }
            else
            {
                getLog(sid).debug("Time taken marking flow for batch deployment "+ batchDeploymentDO.getParentFlowName() + ": " + watch.toString());
            }

            return problemReport;
        }
        catch ( FaultMessagesHolder e )
        {
            getLog(sid).error("Error marking flow for batch deployment "+ batchDeploymentDO.getParentFlowName(), e);
            String[] args = new String[1];
            args[0] = batchDeploymentDO.getParentFlowName();
            throw new UserException(ErrorCode.RDM_OTHER_ERROR, args);
        }
        catch ( RuntimeException e )
        {
            getLog(sid).error("Error communicating with the RDM design server.  Check the Design Server is started and that the correct Design Server URL is specified in your configuration.", e);
            throw new UserException(ErrorCode.RDM_OTHER_ERROR);
        }
    }

   /**
    * Checks if the batch deployment already exists in the DI Package Server.
    *
    * @param sid Security ID.
    * @param batchDeploymentDO
    * @return boolean
    * @throws ApplicationException
    */
    public Boolean batchDeploymentExists(SID sid, BatchDeploymentDO batchDeploymentDO)
        throws ApplicationException
    {
        if ( (batchDeploymentDO) == null )
            return false;

        Boolean deploymentExists = false;

        try
        {
            getLog(sid).debug("Checking if batch deployment exists "+batchDeploymentDO.getParentFlowName());
            StopWatch watch = new StopWatch();
            watch.start();

     	    //publishing options
            List<DecisionLogicTargets> targets = new ArrayList<DecisionLogicTargets>();
            targets.add(DecisionLogicTargets.DI);
            String smartObjectName = batchDeploymentDO.getSmartObjectName();
            String folderPath = batchDeploymentDO.getFolderPath();
            deploymentExists = getDesignServer(sid).checkForDecisionLogicObject(smartObjectName ,folderPath);
            watch.stop();

            getLog(sid).debug("Time taken checking if batch deployment exists "+ batchDeploymentDO.getParentFlowName() + ": " + watch.toString());
            return deploymentExists;
        }
        catch ( FaultMessagesHolder e )
        {
            getLog(sid).error("Error checking if batch deployment exists "+ batchDeploymentDO.getParentFlowName(), e);
            String[] args = new String[1];
            args[0] = batchDeploymentDO.getParentFlowName();
            throw new UserException(ErrorCode.RDM_OTHER_ERROR, args);
        }
        catch ( RuntimeException e )
        {
            getLog(sid).error("Error communicating with the RDM design server.  Check the Design Server is started and that the correct Design Server URL is specified in your configuration.", e);
            throw new UserException(ErrorCode.RDM_OTHER_ERROR);
        }
    }

   /**
    * Retrieves an HTTP connection resource by name.
    *
    * @param sid Security ID.
    * @param name Name of the web service to get.
    * @return The web service resource, or null if the web service is not found.
    * @throws ApplicationException
    */
    public HTTPConnectionResourceDO getHTTPConnectionResource(SID sid, String name) throws ApplicationException
    {
        HTTPConnectionResourceDO ciObject = null;

        try
        {
            HTTPConnectionResource rdmObject = getDesignServer(sid).getHTTPConnectionResource(name);
            ciObject = RDMDesignTimeHelper.convertHTTPConnectionResourceToHTTPConnectionResourceDO(rdmObject);
            return ciObject;
        }
        catch ( DesignServerException e )
        {
            getLog(sid).error("Error getting HTTP connection resource from the RDM design server.  Resource name: "+name, e);
            throw new UserException(ErrorCode.RDM_OTHER_ERROR);
        }
        catch ( RuntimeException e )
        {
            getLog(sid).error("Error communicating with the RDM design server.  Check the Design Server is started and that the correct Design Server URL is specified in your configuration.", e);
            throw new UserException(ErrorCode.RDM_OTHER_ERROR);
        }
    }

   /**
    * Saves HTTP connection resource.
    *
    * @param sid Security ID.
    * @param httpConnectionResourceDO HTTP connection resource to save.
    * @throws ApplicationException
    */
    public void saveHttpConnectionResource(SID sid, HTTPConnectionResourceDO httpConnectionResourceDO)
        throws ApplicationException
    {
        try
        {
            HTTPConnectionResource resource = RDMDesignTimeHelper.createHTTPConnectionResource(_objFactory, httpConnectionResourceDO, getLog(sid));
            boolean ret = getDesignServer(sid).putHTTPConnectionResource(resource);
            if ( !ret )
            {
            	HTTPConnectionResourceDO changedObject = getHTTPConnectionResource( sid, httpConnectionResourceDO.getPhysicalName() );
                RDMDesignTimeHelper.assertObjectModified( sid, httpConnectionResourceDO, changedObject, getLog(sid) );
            }
        }
        catch ( DesignServerException e )
        {
            getLog(sid).error("Error saving HTTP connection resource to the RDM design server. Resource: "+httpConnectionResourceDO.getName(), e);
            throw new UserException(ErrorCode.RDM_OTHER_ERROR);
        }
        catch ( RuntimeException e )
        {
            getLog(sid).error("Error communicating with the RDM design server.  Check the Design Server is started and that the correct Design Server URL is specified in your configuration.", e);
            throw new UserException(ErrorCode.RDM_OTHER_ERROR);
        }
    }

    /**
     * Deploys flows from the design repository to the engine repository, together with their events,
     * global variables, activities and subflow events.
     * Global variables already in the engine repository are not pushed again; activities are pushed if
     * they are missing from the engine repository or older there (by modified timestamp).
     *
     * @param sid Security ID.
     * @param flowNamesToObjectNameMap Map of: physical flow name -> publish object name (used any error messages returned)
     * @param designRepositoryName repository from which to extract flow
     * @param engineRepositoryName repository in the engine to deploy the flow into
     *
     * @return problem report if errors occur
     * @throws ApplicationException
     */
    public ProblemReport deployToEngine(SID sid, Map<String,String> flowNamesToObjectNameMap, String designRepositoryName, String engineRepositoryName) throws ApplicationException
    {
        ProblemReport pr = null;

        List gvsPushedOrInEngineAlready = new ArrayList<String>();
        List actsPushedOrUpToDate = new ArrayList<String>();
        List eventsPushedOrUpToDate = new ArrayList<String>();

        DesignServer designRepository = getDesignServer(sid, designRepositoryName);
        DesignServer engineRepository = getDesignServer(sid, engineRepositoryName);

        Set physicalFlowNames = flowNamesToObjectNameMap.keySet();
        String currentObject = null;
        for(Iterator it = physicalFlowNames.iterator(); it.hasNext();)
        {
        	FlowDefinition flow = null;
        	EventDefinition event = null;
        	List<GlobalVariableDefinition> gvsToPush = new ArrayList<GlobalVariableDefinition>();
        	List<ActivityDefinition> actsToPush = new ArrayList<ActivityDefinition>();
        	List<EventDefinition> subFlowEventsToPush = new ArrayList<EventDefinition>();

            String physicalFlowName = (String)it.next();
	        try
	        {
	        	currentObject = physicalFlowName;
	        	//Get the flow from the design server
        		flow = designRepository.getFlow(physicalFlowName);

        		if ( flow == null )
        		{
        			// The flow no longer exists - has been deleted (or not yet created)
                    Serializable[] args = new Serializable[1];
                    args[0] = flowNamesToObjectNameMap.get(physicalFlowName);
                    com.ralnoro.analytics.crm.error.client.MAProblem problem;
                    problem = new com.ralnoro.analytics.crm.error.client.MAProblem( "userException", ErrorCode.CANNOT_DEPLOY_WHEN_DS_FLOW_NO_LONGER_EXISTS, null, null, args );
                    pr = com.ralnoro.analytics.crm.error.client.ProblemReport.addProblem(  problem,pr );
            		continue;
        		}

        		//Add the event (if not already in the list)
        		String eventName = flow.getEventName();
        		currentObject = eventName;
        		if (!eventsPushedOrUpToDate.contains(eventName))
        		{
        			event = designRepository.getEvent(eventName);
        			if ( event == null )
        			{
        				// The event no longer exists - has been deleted
                        Serializable[] args = new Serializable[2];
                        args[0] = flowNamesToObjectNameMap.get(physicalFlowName);
                        args[1] = eventName;
                        com.ralnoro.analytics.crm.error.client.MAProblem problem;
                        problem = new com.ralnoro.analytics.crm.error.client.MAProblem( "userException", ErrorCode.CANNOT_FIND_EVENT_TO_DEPLOY, null, null, args );
                        pr = com.ralnoro.analytics.crm.error.client.ProblemReport.addProblem(  problem,pr );
                		continue;
        			}
        			eventsPushedOrUpToDate.add(eventName);
        		}

	            // add any GVs into prepop list
		        List<com.ralnoro.analytics.ph.common.jaxb.GlobalVariableToProcessVariableMapType> gvMappings = flow.getGlobalVariableToProcessVariableMappings();
		        if (gvMappings != null)
		        {
		        	boolean success = true;
	            	for (com.ralnoro.analytics.ph.common.jaxb.GlobalVariableToProcessVariableMapType gvMapping : gvMappings)
	            	{
	            		String gvName = gvMapping.getCaller();
	            		if (gvsPushedOrInEngineAlready.contains(gvName))
	            		{
	            			continue;
	            		}

	            		currentObject = gvName;

	            		GlobalVariableDefinition designGV = designRepository.getGlobalVariable(gvName);
	            		GlobalVariableDefinition engineGV = null;

	            		//Does the GV exist in the engine for a 'fresh deploy'??
	            		try
	            		{
	            			engineGV = engineRepository.getGlobalVariable(gvName);
	            		}
		            	catch ( DesignServerException e )
		            	{
		            		getLog(sid).error("Deployment failed while retrieving object from engine server: "+gvName, e);
		                    Serializable[] args = new Serializable[1];
		                    args[0] = gvName;
		                    com.ralnoro.analytics.crm.error.client.MAProblem problem;
		                    problem = new com.ralnoro.analytics.crm.error.client.MAProblem( "userException", ErrorCode.DEPLOYMENT_FAILED_DURING_ENGINE_SERVER_RETRIEVAL, null, null, args );
		                    pr = com.ralnoro.analytics.crm.error.client.ProblemReport.addProblem(  problem,pr );
		            		success = false;
		            		break;
		            	}
	            		if (engineGV != null)
	            		{
	            			// Already in the engine, so not pushed again
	            			gvsPushedOrInEngineAlready.add(gvName);
	            			continue;
	            		}

	            		if (designGV != null)
	            		{
	            			gvsToPush.add(designGV);
            			    continue;
	            		}
             			// The global variable no longer exists - has been deleted or renamed
		                Serializable[] args = new Serializable[2];
		                args[0] = flowNamesToObjectNameMap.get(physicalFlowName);
		                args[1] = gvName;
		                com.ralnoro.analytics.crm.error.client.MAProblem problem;
		                problem = new com.ralnoro.analytics.crm.error.client.MAProblem( "userException", ErrorCode.CANNOT_FIND_GLOBAL_VARIABLE_TO_DEPLOY, null, null, args );
		                pr = com.ralnoro.analytics.crm.error.client.ProblemReport.addProblem(  problem,pr );
		            	success = false;
	            		break;
	            	}
	            	if (!success)
	            	{
	            		continue;
	            	}
		        }

	            // A flow can have multiple instances of an activity
	            List<ActivityMethodCallNodeType> actNodes = flow.getActivityMethodCallNodes();
		        if (actNodes != null)
		        {
		        	boolean success = true;
		        	List actNamesInThisFlow = new ArrayList<String>();
	            	for (ActivityMethodCallNodeType actNode : actNodes)
	            	{
	            		String actName = actNode.getActivityName();

	            		//Only push once and do all instances
	            		if (actNamesInThisFlow.contains(actName))
	            		{
	            			continue;
	            		}
	            		actNamesInThisFlow.add(actName);
	            		if (actsPushedOrUpToDate.contains(actName))
	            		{
	            			continue;
	            		}

	            		currentObject = actName;

	            		ActivityDefinition designActivity = designRepository.getActivity(actName);
	            		ActivityDefinition engineActivity = null;

	            		//Does the Activity exist in the engine for a 'fresh deploy'??
	            		try
	            		{
	            			engineActivity = engineRepository.getActivity(actName);
	            		}
		            	catch ( DesignServerException e )
		            	{
		            		getLog(sid).error("Deployment failed while retrieving object from engine server: "+actName, e);
		                    Serializable[] args = new Serializable[1];
		                    args[0] = actName;
		                    com.ralnoro.analytics.crm.error.client.MAProblem problem;
		                    problem = new com.ralnoro.analytics.crm.error.client.MAProblem( "userException", ErrorCode.DEPLOYMENT_FAILED_DURING_ENGINE_SERVER_RETRIEVAL, null, null, args );
		                    pr = com.ralnoro.analytics.crm.error.client.ProblemReport.addProblem(  problem,pr );
		            		success = false;
		            		break;
		            	}

	            		if (engineActivity != null)
	            		{
	            			// activities can change after creation, so compare the modified timestamps
		            		if( designActivity != null && engineActivity.getModified().compare(designActivity.getModified()) < 0)
		            		{
		            			//the version on the engine is an older version
	            			    actsToPush.add(designActivity);
            			    	continue;
		            		}

		            		actsPushedOrUpToDate.add(actName);
		            		continue;
	            		}

	            		if (designActivity != null)
	            		{
            			    actsToPush.add(designActivity);
            			    continue;
	            		}

	            		// The activity no longer exists - has been deleted or renamed
	                    Serializable[] args = new Serializable[2];
	                    args[0] = flowNamesToObjectNameMap.get(physicalFlowName);
	                    args[1] = actName;
	                    com.ralnoro.analytics.crm.error.client.MAProblem problem;
	                    problem = new com.ralnoro.analytics.crm.error.client.MAProblem( "userException", ErrorCode.CANNOT_FIND_ACTIVITY_TO_DEPLOY, null, null, args );
	                    pr = com.ralnoro.analytics.crm.error.client.ProblemReport.addProblem(  problem,pr );
	            		success = false;
		            	break;
	            	}
	            	if (!success)
	            	{
	            		continue;
	            	}
		        }

	            List<SubFlowCallNodeType> subflowCallNodes = flow.getSubFlowCallNodes();
		        if (subflowCallNodes != null)
		        {
		        	boolean success = true;
		        	List subFlowEventNamesInThisFlow = new ArrayList<String>();
	            	for (SubFlowCallNodeType subFlowCallNode : subflowCallNodes)
	            	{
	            		String subFlowEventName = subFlowCallNode.getEventName();

	            		//Only push once and do all instances
	            		if (subFlowEventNamesInThisFlow.contains(subFlowEventName))
	            		{
	            			continue;
	            		}

	            		subFlowEventNamesInThisFlow.add(subFlowEventName);
	            		if (eventsPushedOrUpToDate.contains(subFlowEventName))
	            		{
	            			continue;
	            		}

	            		currentObject = subFlowEventName;

	            		EventDefinition designEvent = designRepository.getEvent(subFlowEventName);

	            		if (designEvent == null)
	            		{
	            			// The subflow event cannot be found
		                    Serializable[] args = new Serializable[2];
		                    args[0] = flowNamesToObjectNameMap.get(physicalFlowName);
		                    args[1] = subFlowEventName;
		                    com.ralnoro.analytics.crm.error.client.MAProblem problem;
		                    problem = new com.ralnoro.analytics.crm.error.client.MAProblem( "userException", ErrorCode.CANNOT_FIND_EVENT_TO_DEPLOY, null, null, args );
		                    pr = com.ralnoro.analytics.crm.error.client.ProblemReport.addProblem(  problem,pr );
		            		success = false;
			            	break;
	            		}
	            		subFlowEventsToPush.add(designEvent);
	            	}
	            	if (!success)
	            	{
	            		continue;
	            	}
		        }
	        }
        	catch ( DesignServerException e )
        	{
        		getLog(sid).error("Deployment failed while retrieving object from design server: "+currentObject, e);
                Serializable[] args = new Serializable[1];
                args[0] = currentObject;
                com.ralnoro.analytics.crm.error.client.MAProblem problem;
                problem = new com.ralnoro.analytics.crm.error.client.MAProblem( "userException", ErrorCode.DEPLOYMENT_FAILED_DURING_DESIGN_SERVER_RETRIEVAL, null, null, args );
                pr = com.ralnoro.analytics.crm.error.client.ProblemReport.addProblem(  problem,pr );
        		continue;
        	}

        	try
        	{
        		//For a 'fresh deploy' set the modified to null
        		currentObject = flow.getName();
        		flow.setModified(null);
				boolean ret = engineRepository.putFlow(flow);

	            if (event != null)
	            {
	    			currentObject = event.getName();
	    			event.setModified(null);
	    			ret = engineRepository.putEvent(event);
	            }

	            for (GlobalVariableDefinition gv : gvsToPush)
	            {
	    			currentObject = gv.getName();
        			gv.setModified(null);
	    			ret = engineRepository.putGlobalVariable(gv);
        			gvsPushedOrInEngineAlready.add(gv.getName());
	            }

	            for (ActivityDefinition act : actsToPush)
	            {
	    			currentObject = act.getName();
        			act.setModified(null);
	    			ret = engineRepository.putActivity(act);
        			actsPushedOrUpToDate.add(act.getName());
	            }

	            for (EventDefinition subFlowEvent : subFlowEventsToPush)
	            {
	    			currentObject = subFlowEvent.getName();
	    			subFlowEvent.setModified(null);
	    			ret = engineRepository.putEvent(subFlowEvent);
        			eventsPushedOrUpToDate.add(subFlowEvent.getName());
	            }
			}
            catch ( DesignServerException e )
            {
                getLog(sid).error("Failed to deploy flow: "+currentObject, e);
                Serializable[] args = new Serializable[1];
                args[0] = currentObject;
                com.ralnoro.analytics.crm.error.client.MAProblem problem;
                problem = new com.ralnoro.analytics.crm.error.client.MAProblem( "userException", ErrorCode.DEPLOY_TO_ENGINE_FAILED, null, null, args );
                pr = com.ralnoro.analytics.crm.error.client.ProblemReport.addProblem(  problem,pr );
            }
        }
        return pr;
    }
}
