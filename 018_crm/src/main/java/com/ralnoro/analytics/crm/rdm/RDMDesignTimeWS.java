/*
 * Connects CRM design-time screens to a design server. Each public method opens a DesignServer for
 * the caller's SID through getDesignServer. That method reads the connection string from the
 * user's configuration and builds a new web-service proxy on every call. Server JAXB objects are
 * converted to and from CRM data objects by RDMDesignTimeHelper. Most DesignServerException
 * failures are logged and rethrown as UserException with RDM_OTHER_ERROR, while flow and
 * expression validation turn failures into ProblemReport entries. Across calls the instance reuses
 * one object factory and a lazily created log.
 */
package com.ralnoro.analytics.crm.rdm;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.inbound.client.ActivityMethodDO;
import com.ralnoro.analytics.crm.flow.inbound.client.EventConciseDO;
import com.ralnoro.analytics.crm.flow.inbound.client.EventDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBGlobalVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessConciseDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ResourceDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TestCaseDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TestCaseResultsDO;
import com.ralnoro.analytics.crm.flow.inbound.client.WebServiceResourceDO;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.ma.client.MAConfigFactory;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.rtdm.designserver.DesignServer;
import com.ralnoro.rtdm.designserver.DesignServerException;
import com.ralnoro.rtdm.designserver.DesignServerFactory;
import com.ralnoro.rtdm.designserver.client.implementation.DesignServerDelegatingFactory;
import com.ralnoro.rtdm.designserver.jaxb.ActivityDefinition;
import com.ralnoro.rtdm.designserver.jaxb.ActivityMethodDefinitionType;
import com.ralnoro.rtdm.designserver.jaxb.ActivityMethodSummaryType;
import com.ralnoro.rtdm.designserver.jaxb.ActivitySummaryType;
import com.ralnoro.rtdm.designserver.jaxb.EventDefinition;
import com.ralnoro.rtdm.designserver.jaxb.FlowDefinition;
import com.ralnoro.rtdm.designserver.jaxb.GlobalVariableDefinition;
import com.ralnoro.rtdm.designserver.jaxb.JDBCConnectionResource;
import com.ralnoro.rtdm.designserver.jaxb.JDBCLibraryResource;
import com.ralnoro.rtdm.designserver.jaxb.ObjectFactory;
import com.ralnoro.rtdm.designserver.jaxb.ParserErrorType;
import com.ralnoro.rtdm.designserver.jaxb.PropertyType;
import com.ralnoro.rtdm.designserver.jaxb.ValidationResultType;
import com.ralnoro.rtdm.designserver.jaxb.VariableDefinitionType;
import com.ralnoro.rtdm.designserver.jaxb.WSConnectionResource;
import com.ralnoro.rtdm.designserver.ws.proxy.DesignServerWebserviceProxy;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * This class serves as a common delegate for RDM design time methods
 */
public class RDMDesignTimeWS implements RDMDesignTime {

    private String _serviceAddress;
    /**
     * One JAXB factory is reused for everything this class builds for the server: events, global
     * variables, activities, web service resources, validation variables, test runs and the
     * session context id.
     */
    private ObjectFactory _objFactory = new ObjectFactory();
    /**
     * Stays null until getLog first runs, then is kept for the life of the instance.
     */
    private Log _log = null;
    private String _testConnection = null;

    /**
     * Constructor based on the address of the design server
     */
    public RDMDesignTimeWS(String serviceAddress) {
	_serviceAddress = serviceAddress;
    }

    /**
     * Get the RDM event with the specified name as an object
     */
    public EventDataDO getEvent(SID sid, String name) throws ApplicationException {
	EventDataDO event = null;
	try {
	    // getDesignServer can also throw a plain ApplicationException while setting up the
	    // connection. That exception is not caught by the handler below and reaches the caller
	    // unwrapped.
	    EventDefinition rdmEvent = getDesignServer(sid).getEvent(name);
	    // A missing event comes back as null rather than as an exception. The connection string is
	    // read again only so the log names the server that was searched. The UserException thrown
	    // here is not a DesignServerException, so the catch below lets it pass straight out.
	    if (rdmEvent == null) {
		String rdmDesignServerConnection = getDesignServerConnectionString(sid);
		getLog(sid).error("Event does not exist in RDM design server. Event: " + name + ", RDM Design Server: " + rdmDesignServerConnection);
		throw new UserException(ErrorCode.RDM_OTHER_ERROR);
	    }
	    event = RDMDesignTimeHelper.convertEvent(rdmEvent);
	} catch (DesignServerException e) {
	    getLog(sid).error("Error getting an event from RDM design server. Event: " + name, e);
	    throw new UserException(ErrorCode.RDM_OTHER_ERROR);
	}
	return event;
    }

    /**
     * Get a list of events
     */
    public List getEventList(SID sid) throws ApplicationException {
	// The list starts empty, so a null list from the server gives an empty result rather than
	// null. Each server definition is converted to a concise summary, keeping server order.
	List eventList = new ArrayList();

	try {
	    List eventsList = getDesignServer(sid).getEvents();
	    if (eventsList != null) {
		for (Iterator it = eventsList.iterator(); it.hasNext();) {
		    EventDefinition eventDefinition = (EventDefinition) it.next();
		    EventConciseDO evConcise = RDMDesignTimeHelper.convertConciseEvent(eventDefinition);
		    eventList.add(evConcise);
		}
	    }
	} catch (DesignServerException e) {
	    getLog(sid).error("Error getting a list of events from RDM design server.", e);
	    throw new UserException(ErrorCode.RDM_OTHER_ERROR);
	}
	return eventList;
    }

    /**
     * Get the global variable with the specified name as an object
     */
    public IBGlobalVariableDO getGlobalVariable(SID sid, String name) throws ApplicationException {
	IBGlobalVariableDO gv = null;
	try {
	    GlobalVariableDefinition rdmGlobalVar = getDesignServer(sid).getGlobalVariable(name);
	    // Handled the same way as a missing event: a null from the server is logged with the
	    // connection string and reported as RDM_OTHER_ERROR.
	    if (rdmGlobalVar == null) {
		String rdmDesignServerConnection = getDesignServerConnectionString(sid);
		getLog(sid).error("Global variable does not exist in RDM design server. Event: " + name + ", RDM Design Server: " + rdmDesignServerConnection);
		throw new UserException(ErrorCode.RDM_OTHER_ERROR);
	    }
	    gv = RDMDesignTimeHelper.convertGlobalVariable(rdmGlobalVar);
	} catch (DesignServerException e) {
	    getLog(sid).error("Error getting a global variable from RDM design server. Global variable: " + name, e);
	    throw new UserException(ErrorCode.RDM_OTHER_ERROR);
	}
	return gv;
    }

    /**
     * Get a list of global variables
     */
    public List getGlobalVariableList(SID sid) throws ApplicationException {
	// Returns an empty list rather than null when the server has no list. Unlike getEventList,
	// each definition gets the full conversion, not a concise one.
	List varList = new ArrayList();
	try {
	    List globalVariables = getDesignServer(sid).getGlobalVariables();
	    if (globalVariables != null) {
		for (Iterator it = globalVariables.iterator(); it.hasNext();) {
		    GlobalVariableDefinition gvDef = (GlobalVariableDefinition) it.next();
		    varList.add(RDMDesignTimeHelper.convertGlobalVariable(gvDef));
		}
	    }
	} catch (DesignServerException e) {
	    getLog(sid).error("Error getting a list of global variables from RDM design server.", e);
	    throw new UserException(ErrorCode.RDM_OTHER_ERROR);
	}
	return varList;
    }

    /**
     * Get a list of process metadata
     */
    public List getProcessMetadataList(SID sid) throws ApplicationException {
	List processList = null;
	// There is no local try, so a UserException from getActivityList propagates unchanged. The
	// whole summary list is converted in one helper call.
	List activtyList = getActivityList(sid);
	processList = RDMDesignTimeHelper.convertActivityMetadataTypeToProcessConciseDO(activtyList);
	return processList;
    }

    /**
     * Get a list of processes based on the activity name and process type
     */
    public List getProcessMethodList(SID sid, String processName, int processType) throws ApplicationException {

	// Each method summary of the named activity becomes one concise process entry tagged with the
	// caller's processType. That type is taken on trust and not checked against the activity's own
	// properties here.
	List processList = new ArrayList();
	try {
	    List<ActivityMethodSummaryType> activityMethods = getDesignServer(sid).getActivityMethodSummaries(processName);
	    if (activityMethods != null) {
		Iterator<ActivityMethodSummaryType> it = activityMethods.iterator();
		while (it.hasNext()) {
		    ActivityMethodSummaryType methodInfo = it.next();
		    processList.add(RDMDesignTimeHelper.convertConciseProcess(processName, methodInfo, processType));
		}

	    }
	} catch (DesignServerException e) {
	    getLog(sid).error("Error trying to get method list for activity " + processName, e);
	    // The activity name is passed as the error argument so the user-facing message can name
	    // it.
	    String[] args = new String[1];
	    args[0] = processName;
	    throw new UserException(ErrorCode.RDM_OTHER_ERROR, args);
	}
	return processList;
    }

    /**
     * Get a list of processes of a specified type (i.e. read data, update data, web service)
     */
    public List getProcessMethodList(SID sid, int processType) throws ApplicationException {
	List result = new ArrayList();
	try {
	    List allActivities = getActivityList(sid);
	    for (Iterator it = allActivities.iterator(); it.hasNext();) {
		ActivitySummaryType activity = (ActivitySummaryType) it.next();
		String processName = activity.getName();
		String activityDesc = activity.getDescription();
		// The helper derives the type from the activity's properties. Activities of any other type
		// are skipped, so a request for type 2 returns only methods of activities the helper
		// classifies as 2.
		int type = RDMDesignTimeHelper.getProcessType(activity.getProperties());
		if (type != processType) {
		    // not the type we're interested in
		    continue;
		}
		// Code 6 is labelled "web service" by getProcessType. The four names below are matched
		// exactly and case-sensitively.
		if (type == 6) {
		    // these built-in activities are left out of the web service list
		    if (processName.equals("CIContactHistory") || processName.equals("CIResponseHistory") || processName.equals("CIConfirmTreatment")
                    || processName.equals("PTUpdateService")) {
			continue;
		    }
		}
		try {            
		    // Each matching activity costs its own server round trip. An ApplicationException for
		    // one activity is logged, that activity is skipped, and the results of the others are
		    // kept.
		    List methods = getProcessMethodList(sid, processName, type);
		    Iterator itMethod = methods.iterator();
		    while (itMethod.hasNext()) {
			ProcessConciseDO prConcise = (ProcessConciseDO) itMethod.next();
                        //if no description, set it to the activity description
                        if (prConcise.getDescription() == null) {
                            prConcise.setDescription(activityDesc);
                        }
		    }
		    // The descriptions were filled in on these same objects, so the patched descriptions
		    // reach the caller.
		    result.addAll(methods);
		} catch (ApplicationException ae) {
		    getLog(sid).error("Error trying to get method list for activity " + processName, ae);
		}
	    }
	} catch (UserException e) {
            // A UserException, such as the one getActivityList throws on a server failure, is
            // rethrown here before the broader handler below. This keeps it from being logged
            // again and rewrapped with a type label.
            throw e;
        } catch (ApplicationException e) {
	    getLog(sid).error("Error getting processes of type " + processType + " from RDM design server.", e);
	    String[] args = new String[1];
	    // For example, processType 3 makes the error argument "update data", and an unrecognised
	    // code gives "unknown".
	    args[0] = getProcessType(processType);
	    throw new UserException(ErrorCode.RDM_OTHER_ERROR, args);
	}
	return result;
    }

    /**
     * Get the details for an activity method based on the activity name and the method name
     */
    public ProcessDO getActivityMethod(SID sid, String activityName, String methodName) throws ApplicationException {
	// Passing -1 makes the four-argument overload look up the activity's type itself. The physical
	// name is then set to the activity name the caller used, but only when a method was found.
	ProcessDO process = getActivityMethod(sid, activityName, methodName, -1);
    if (process != null) {
         process.setPhysicalName(activityName);
    }
    return process;
    }

    /**
     * Get the details for an activity method based on the activity name and the method name
     */
    public ProcessDO getActivityMethod(SID sid, String activityName, String methodName, int processType) throws ApplicationException {
	ProcessDO process = null;
    
    
	try {
	    ActivityMethodDefinitionType rdmMethod = getDesignServer(sid).getActivityMethod(activityName, methodName);
	    if (rdmMethod != null) {
		process = RDMDesignTimeHelper.convertActivityMethod(rdmMethod);
		// Resolving -1 costs a second server call that lists every activity. It happens only when
		// the method exists, and the type can still end up as -1 if no listed activity has that
		// name.
		if (processType == -1)
		    processType = getActivityType(sid, activityName);
	    }
	} catch (DesignServerException e) {
	    getLog(sid).error("Error trying to get activity method definition for activity " + activityName + " method " + methodName, e);
	    String[] args = new String[2];
	    args[0] = activityName;
	    args[1] = methodName;
	    throw new UserException(ErrorCode.RDM_OTHER_ERROR, args);
	}
    // The type is set outside the try, so it holds either the caller's value or the resolved one.
    // A missing method returns null without any error.
    if (process!=null) {
        process.setProcessType(processType);
    }
	return process;
    }

    /**
     * Get a list of activity methods for the given activity
     */
    public List<ActivityMethodDO> getActivityMethods(SID sid, String processName) throws ApplicationException {
	List<ActivityMethodDO> activityMethods = new ArrayList<ActivityMethodDO>();
	try {
	    List<ActivityMethodSummaryType> activityMethodSummaries = getDesignServer(sid).getActivityMethodSummaries(processName);
	    if (activityMethodSummaries != null) {
		Iterator<ActivityMethodSummaryType> it = activityMethodSummaries.iterator();
		while (it.hasNext()) {
		    ActivityMethodSummaryType method = it.next();
		    String name = method.getName();
		    String displayName = method.getDisplayName();
		    // A null or whitespace-only display name falls back to the value of the first property
		    // named "operation"; with no such property it stays as it was. For example, display
		    // name "  " with property operation="lookupCustomer" yields "lookupCustomer".
		    if ((displayName == null) || (displayName.trim().length() == 0)) {
			List<PropertyType> properties = method.getProperties();
			if (properties != null) {
			    for (Iterator propIter = properties.iterator(); propIter.hasNext();) {
				PropertyType propertyType = (PropertyType) propIter.next();
				if (propertyType.getName().equals("operation")) {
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
	} catch (DesignServerException e) {
	    getLog(sid).error("Error trying to get activity methods for process: " + processName, e);
	    // Unlike the other handlers, this one passes the server's message as the error argument
	    // instead of the process name.
	    throw new UserException(ErrorCode.RDM_OTHER_ERROR, e.getMessage());
	}
	return activityMethods;
    }

    /**
     * Save a RDM flow definition to RDM
     */
    public void put(SID sid, FlowDefinition flow) throws ApplicationException {
	try {
	    getDesignServer(sid).putFlow(flow);
	} catch (DesignServerException e) {
	    getLog(sid).error("Error trying to save flow definition to RDM design server. Flow: " + flow.getDisplayName(), e);
	    String[] args = new String[1];
	    // The flow's display name, not an internal name, is what both the log and the user-facing
	    // argument show.
	    args[0] = flow.getDisplayName();
	    throw new UserException(ErrorCode.RDM_OTHER_ERROR, args);
	}
    }

    /**
     * Delete a flow from RDM based on the name
     */
    public void removeFlow(SID sid, String name) throws ApplicationException {
	try {
	    getDesignServer(sid).removeFlow(name);
	} catch (DesignServerException e) {
	    getLog(sid).error("Error trying to remove flow definition from RDM design server. Flow " + name, e);
	    throw new UserException(ErrorCode.RDM_OTHER_ERROR);
	}
    }

    /**
     * Validate an RDM event object. Not implemented; always returns null.
     */
    public ProblemReport validate(SID sid, EventDataDO event) throws ApplicationException {
    	ProblemReport result = null;
    	return result;
    }
    
    /**
     * Validate an RDM flow definition
     */
    public ProblemReport validate(SID sid, FlowDefinition flow) throws ApplicationException {
	ProblemReport result = null;

	// The server validates a list, so the single flow is wrapped in a one-element list. Each
	// returned result is merged into the report, which stays null if the server returns no
	// results.
	List<FlowDefinition> flows = new ArrayList<FlowDefinition>();
	flows.add(flow);

	try {
	    List<ValidationResultType> validationResults = getDesignServer(sid).validate(flows);
	    for (Iterator<ValidationResultType> it = validationResults.iterator(); it.hasNext();) {
		ValidationResultType rdmResults = it.next();
		result = ProblemReport.addAll(RDMDesignTimeHelper.createProblemReport(rdmResults), result);
	    }

	} catch (DesignServerException e) {
	    getLog(sid).error("Error validating flow " + flow.getDisplayName(), e);
	    // Server failures become a problem in the returned report instead of an exception, so
	    // callers must inspect the report to notice them.
	    result = ProblemReport.addProblem(new MAProblem("rdmValidation", e.getMessage()), result);
	}
	return result;
    }

    /**
     * Validate an RDM global variable object. Not implemented; always returns null.
     */
    public ProblemReport validate(SID sid, IBGlobalVariableDO globalVariable) throws ApplicationException {
    	ProblemReport result = null;
    	return result;
    }
    
    
    /**
     * Validate an RDM process object. Not implemented; always returns null.
     */
    public ProblemReport validate(SID sid, ProcessDO process) throws ApplicationException {
    	ProblemReport result = null;
    	return result;
    }
    
    
    /**
     * Validate an RDM webServiceResource object. Not implemented; always returns null.
     */
    public ProblemReport validate(SID sid, WebServiceResourceDO webServiceResource) throws ApplicationException {
    	ProblemReport result = null;
    	return result;
    }
    
    /**
     * Validate an expression that will appear in RDM as part of a flow definition.
     */
    public ProblemReport validate(SID sid, String expression, List availableVariables, int type) throws ApplicationException {
	ProblemReport result = null;

	try {
	    // The order matters. The variable map is built first so the expression can be rewritten
	    // with the names the server will see before it is parsed. The same variable list, together
	    // with type, then supplies the declared process variables.
	    Map varMap = RDMDesignTimeHelper.createVarInfoToProcessVarMap(_objFactory, availableVariables);
	    // replace variables with the physical names of the variables as they will appear in a RDM flow definition
	    String modifiedExpression = RDMDesignTimeHelper.substituteVariables(expression, varMap);
	    List<VariableDefinitionType> pVars = RDMDesignTimeHelper.createProcessVariables(_objFactory, availableVariables, type);
	    // The statement is checked under the fixed name "CalcDataItem". An invalid expression is
	    // described by parser errors, not by an exception.
	    List<ParserErrorType> parserErrors = getDesignServer(sid).validateAssignmentStatement(modifiedExpression, pVars, "CalcDataItem");
        result = ProblemReport.addAll(RDMDesignTimeHelper.createProblemReport(parserErrors), result);
	} catch (Exception e) {
	    getLog(sid).error("Error validating expression " + expression, e);
	    // Catching Exception rather than DesignServerException means helper conversion failures,
	    // as well as server errors, end up as a single problem entry carrying the localized
	    // message.
	    result = ProblemReport.addProblem(new MAProblem("rdmValidation", e.getLocalizedMessage()), result);
	}
	return result;
    }

    /**
     * Generate an RDM test case based on the given test case
     */
    public TestCaseResultsDO runTest(SID sid, List flows, TestCaseDO testCase, Map nodeMap) throws ApplicationException {
	// A new runner is created per call. The design server is opened once here and handed to the
	// runner together with the shared object factory.
	RDMTestRunner testRunner = new RDMTestRunner();
	TestCaseResultsDO result = testRunner.runTest(getDesignServer(sid), _objFactory, sid, flows, testCase, nodeMap);
	return result;
    }

    /**
     * Get a list of activities
     */
    private List getActivityList(SID sid) throws ApplicationException {
	// The empty list is replaced by whatever the server returns, so a null from the server is
	// passed on as null.
	List activities = new ArrayList();

	try {
	    activities = getDesignServer(sid).getActivitySummaries();
	} catch (DesignServerException e) {
	    getLog(sid).error("Error getting a list of all activites from RDM design server.", e);
	    throw new UserException(ErrorCode.RDM_OTHER_ERROR);
	}
	return activities;
    }

    /**
     * Get the type of an RDM activity based on its name
     */
    private int getActivityType(SID sid, String activityName) throws ApplicationException {

	// -1 means not found. It is returned for a null or empty name, a null activity list, or a name
	// that matches no activity. Names must match exactly, and the first match wins.
	int activityType = -1;
	if ((activityName == null) || (activityName.length() == 0))
	    return activityType;
	try {
	    List activityList = getActivityList(sid);
	    if (activityList == null)
		return activityType;
	    Iterator actIterator = activityList.iterator();
	    boolean isMatchFound = false;
	    while (actIterator.hasNext() && !isMatchFound) {
		ActivitySummaryType activity = (ActivitySummaryType) actIterator.next();
		if (activity.getName().equals(activityName)) {
		    activityType = RDMDesignTimeHelper.getProcessType(activity.getProperties());
		    isMatchFound = true;
		}
	    }
	} catch (UserException e) {
	        // Rethrown unchanged so that a server error already logged by getActivityList is not
	        // logged a second time by the handler below.
	        throw e;
	} catch (ApplicationException e) {
	    getLog(sid).error("Error getting a list of all activites from RDM design server.", e);
	    throw new UserException(ErrorCode.RDM_OTHER_ERROR);
	}
	return activityType;
    }

    /**
     * Turns a process type code 0 through 6 into the label used in error arguments; any other
     * value gives "unknown". The cases are ordered by label, not by code.
     */
    private String getProcessType(int type) {
	String result;
	switch (type) {
	    // Alphabetical
	    case 4:
		result = "insert data";
		break;
	    case 1:
		result = "model score";
		break;
	    case 2:
		result = "read data";
		break;
	    case 0:
		result = "SAS custom";
		break;
	    case 5:
		result = "SDM";
		break;
	    case 3:
		result = "update data";
		break;
	    case 6:
		result = "web service";
		break;
	    default:
		result = "unknown";
	}
	return result;
    }

    /**
     * Lazily create the logger for this class
     */
    private Log getLog(SID sid) {
	// The log is created from the first caller's SID and then reused for every later call,
	// whatever SID that call carries.
	if (_log == null) {
	    LoggingService ls = LoggingService.getInstance();
	    String className = this.getClass().getName();
	    _log = ls.getLog(sid, className);
	}
	return _log;
    }

    /**
     * Delete the global variable with the given name
     */
    public void deleteGlobalVariable(SID sid, String name) throws ApplicationException {
	try {
	    // On failure the variable is read back. If the server now reports it missing, the delete
	    // counts as done and nothing is logged or thrown. If it still exists, two error lines are
	    // logged and RDM_OTHER_ERROR is thrown. If the read-back itself fails, the original delete
	    // exception is logged and the same error is thrown.
	    getDesignServer(sid).removeGlobalVariable(name);
	} catch (DesignServerException e) {
	    /**
	     * If the delete failed, check whether the global variable still exists. If it doesn't, there is nothing to report; otherwise
	     * log the error and throw.
	     */
	    try {
		GlobalVariableDefinition global = getDesignServer(sid).getGlobalVariable(name);
		if (global == null) {
		    return;
		}
		getLog(sid).error("Unable to delete global variable from RDM design server. Global variable: " + name, e);
	    } catch (DesignServerException dse) {
		getLog(sid).error("Error deleting global variable from RDM design server. Global variable: " + name, e);
		throw new UserException(ErrorCode.RDM_OTHER_ERROR);
	    }
	    getLog(sid).error("Error deleting global variable from RDM design server. Global variable: " + name, e);
	    throw new UserException(ErrorCode.RDM_OTHER_ERROR);
	}
    }

    /**
     * Save the given global variable object
     */
    public void saveGlobalVariable(SID sid, IBGlobalVariableDO globalVariable) throws ApplicationException {
	try {
	    // The conversion receives the log as well as the factory. Only a DesignServerException,
	    // from either the conversion or the put, is translated here.
	    GlobalVariableDefinition gvDef = RDMDesignTimeHelper.createGlobalVariable(_objFactory, globalVariable, getLog(sid));
	    getDesignServer(sid).putGlobalVariable(gvDef);
	} catch (DesignServerException e) {
	    getLog(sid).error("Error saving global variable to the RDM design server. Global variable: " + globalVariable.getName(), e);
	    throw new UserException(ErrorCode.RDM_OTHER_ERROR);
	}
    }

    /**
     * Delete the event with the given name
     */
    public void deleteEvent(SID sid, String name) throws ApplicationException {
	try {
	    // Uses the same read-back pattern as deleteGlobalVariable: an event that is already gone
	    // after a failed remove is treated as deleted.
	    getDesignServer(sid).removeEvent(name);
	} catch (DesignServerException e) {
	    /**
	     * If the delete failed, check whether the event still exists. If it doesn't, there is nothing to report; otherwise log the
	     * error and throw.
	     */
	    try {
		EventDefinition event = getDesignServer(sid).getEvent(name);
		if (event == null) {
		    return;
		}
		getLog(sid).error("Unable to delete event from RDM design server. Event: " + name, e);
	    } catch (DesignServerException dse) {
		getLog(sid).error("Error deleting event from RDM design server. Event: " + name, e);
		throw new UserException(ErrorCode.RDM_OTHER_ERROR);
	    }
	    getLog(sid).error("Error deleting event from RDM design server. Event: " + name, e);
	    throw new UserException(ErrorCode.RDM_OTHER_ERROR);
	}
    }

    /**
     * Save the given event object
     */
    public void saveEvent(SID sid, EventDataDO event) throws ApplicationException {
	try {
	    // The event data object is turned into a server definition with the shared factory before
	    // the put, and a failure is reported under the event's name.
	    EventDefinition evDef = RDMDesignTimeHelper.createEvent(_objFactory, event);
	    getDesignServer(sid).putEvent(evDef);
	} catch (DesignServerException e) {
	    getLog(sid).error("Error saving event to the RDM design server. Event: " + event.getName(), e);
	    throw new UserException(ErrorCode.RDM_OTHER_ERROR);
	}
    }

    /**
     * Save the given process object
     */
    public void saveProcess(SID sid, ProcessDO process) throws ApplicationException {
	try {
	    // The process data is converted to an activity definition and stored on the server as an
	    // activity.
	    ActivityDefinition activityDef = RDMDesignTimeHelper.createActivity(_objFactory, process);
	    getDesignServer(sid).putActivity(activityDef);
	} catch (DesignServerException e) {
	    getLog(sid).error("Error saving process to the RDM design server. Process: " + process.getName(), e);
	    throw new UserException(ErrorCode.RDM_OTHER_ERROR);
	}
    }

    /**
     * Delete the given RDM activity
     */
    public void deleteProcess(SID sid, String name) throws ApplicationException {
	try {
	    // Uses the same read-back pattern as deleteGlobalVariable, this time looking the activity
	    // up by its physical name.
	    getDesignServer(sid).removeActivity(name);
	} catch (DesignServerException e) {
	    /**
	     * If the delete failed, check whether the process still exists. If it doesn't, there is nothing to report; otherwise log the
	     * error and throw.
	     */
	    try {
		ActivityDefinition activity = getDesignServer(sid).getActivity(name);
		if (activity == null) {
		    return;
		}
		getLog(sid).error("Unable to delete process from RDM design server. Physical activity name: " + name, e);
	    } catch (DesignServerException dse) {
		getLog(sid).error("Error deleting process from RDM design server. Physical activity name: " + name, e);
		throw new UserException(ErrorCode.RDM_OTHER_ERROR);
	    }
	    getLog(sid).error("Error deleting process from RDM design server. Physical activity name: " + name, e);
	    throw new UserException(ErrorCode.RDM_OTHER_ERROR);
	}
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ralnoro.analytics.crm.rdm.RDMDesignTime#getWebServiceResource(com.ralnoro.analytics.crm.security.client.SID, java.lang.String)
     */
    public WebServiceResourceDO getWebServiceResource(SID sid, String name) throws ApplicationException {
	WebServiceResourceDO ciObject = null;
	try {
	    // Unlike getEvent, there is no null check here; the server result goes directly to the
	    // conversion.
	    WSConnectionResource rdmObject = getDesignServer(sid).getWSConnectionResource(name);
	    ciObject = RDMDesignTimeHelper.convertWSConnectionResourceToWebServiceResourceDO(rdmObject);
	} catch (DesignServerException e) {
	    getLog(sid).error("Error getting web service resource from the RDM design server.  Resource name: " + name, e);
	    throw new UserException(ErrorCode.RDM_OTHER_ERROR);
	}
	return ciObject;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ralnoro.analytics.crm.rdm.RDMDesignTime#saveWebServiceResource(com.ralnoro.analytics.crm.security.client.SID,
     * com.ralnoro.analytics.crm.flow.inbound.client.WebServiceResourceDO)
     */
    public void saveWebServiceResource(SID sid, WebServiceResourceDO webServiceResourceDO) throws ApplicationException {
	try {
	    // As in saveGlobalVariable, the conversion receives the log, and only a
	    // DesignServerException is translated.
	    WSConnectionResource wsDef = RDMDesignTimeHelper.createWSConnectionResource(_objFactory, webServiceResourceDO, getLog(sid));
	    getDesignServer(sid).putWSConnectionResource(wsDef);
	} catch (DesignServerException e) {
	    getLog(sid).error("Error saving web service resource to the RDM design server. Resource: " + webServiceResourceDO.getName(), e);
	    throw new UserException(ErrorCode.RDM_OTHER_ERROR);
	}
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ralnoro.analytics.crm.rdm.RDMDesignTime#deleteWebServiceResource(com.ralnoro.analytics.crm.security.client.SID, java.lang.String)
     */
    public void deleteWebServiceResource(SID sid, String uri) throws ApplicationException {
	try {
	    // The resource is removed through the generic system-resource call keyed by the given uri.
	    // Unlike the other delete methods, there is no read-back after a failure.
	    getDesignServer(sid).removeSystemResource(uri);
	} catch (DesignServerException e) {
	    getLog(sid).error("Error deleting web service resource from RDM design server. Resource: " + uri, e);
	    throw new UserException(ErrorCode.RDM_OTHER_ERROR);
	}
    }

    /**
     * Get a list of resources of a certain process type
     */
    public List getResources(SID sid, int processType) throws ApplicationException {
	List resources = null;
	// Dispatches by process type. Code 0 lists JDBC connections, codes 1 to 4 list activities of
	// that type, and code 6 lists web service connections. Code 5 and any other code return null.
	switch (processType) {
	    case 0:
		resources = getJDBCConnectionResources(sid, processType);
		break;
	    case 1:
	    case 2:
	    case 3:
	    case 4:
	        resources = getActivityResources(sid, processType);
	        break;
	    case 6:
		resources = getWebServiceResources(sid);
		break;

	}
	return resources;
    }

    /**
     * Get a list of JDBC libraries
     */
    public List getJDBCLibraryResources(SID sid) throws ApplicationException {
	List resources = null;

	try {
	    List<JDBCLibraryResource> jdbcLibraryResources = getDesignServer(sid).getJDBCLibraryResources();
	    // Returns null, not an empty list, when the server returns no list.
	    if (jdbcLibraryResources != null) {
		resources = RDMDesignTimeHelper.convertJDBCLibrariesToResourceDOs(jdbcLibraryResources);
	    }
	} catch (DesignServerException e) {
	    getLog(sid).error("Error getting JDBC library resources from RDM design server.", e);
	    throw new UserException(ErrorCode.RDM_OTHER_ERROR);
	}
	return resources;
    }

    /**
     * Get a list of JDBC connections
     */
    private List getJDBCConnectionResources(SID sid, int processType) throws ApplicationException {
	List resources = null;

	try {
	    List<JDBCConnectionResource> jdbcConnectionResources = getDesignServer(sid).getJDBCConnectionResources();
	    if (jdbcConnectionResources != null) {
		resources = RDMDesignTimeHelper.convertJDBCConnectionsToResourceDOs(jdbcConnectionResources);
	    }
	} catch (DesignServerException e) {
	    getLog(sid).error("Error getting JDBC connections from RDM design server.", e);
	    throw new UserException(ErrorCode.RDM_OTHER_ERROR);
	}
	return resources;
    }

    /**
     * Get a list of activity resources of the given process type
     */
    private List getActivityResources(SID sid, int processType) throws ApplicationException {
        List<ResourceDO> resources = null;

        try {
            List<ActivitySummaryType> activitySummaries = getDesignServer(sid).getActivitySummaries();
            if (activitySummaries != null) {
                // Filtering by processType happens in the helper; the raw summaries include every
                // activity.
                resources = RDMDesignTimeHelper.convertActivitySummaryTypesToResourceDOs(activitySummaries, processType);
            }
        } catch (DesignServerException e) {
            getLog(sid).error("Error getting activity resources from RDM design server.", e);
            throw new UserException(ErrorCode.RDM_OTHER_ERROR);
        }
        return resources;
    }
	/**
	 * Get a list of web service connections
	 */
	private List getWebServiceResources(SID sid) throws ApplicationException {
        
		List ciObjects = null;

		try {
			// The result goes straight to the conversion, with no null check like the one in the
			// JDBC lookups.
			List rdmObjects = getDesignServer(sid).getWSConnectionResources();
			ciObjects = RDMDesignTimeHelper.convertWSConnectionResourcesToWebServiceResourceDOs(rdmObjects);
		} catch (DesignServerException e) {
			getLog(sid).error("Error getting list of web service resources from the RDM design server.", e);
			throw new UserException(ErrorCode.RDM_OTHER_ERROR);
		}
		return ciObjects;
	} 


    /**
     * Get the design server instance for the given session id
     */
    private DesignServer getDesignServer(SID sid) throws ApplicationException {
        
    	// Nothing is cached. Every call reads the connection string from configuration and builds
    	// a new proxy and factory, so the read-back in a delete method opens a second server
    	// instance.
    	DesignServerWebserviceProxy designServerWebserviceProxy = new DesignServerWebserviceProxy(getDesignServerConnectionString(sid));
    	DesignServerFactory designServerFactory = new DesignServerDelegatingFactory(designServerWebserviceProxy);    
    	DesignServer designServer;
    	try {
			// The session context id is built from the caller's SID, so the server instance is
			// tied to that session.
			designServer = designServerFactory.getDesignServer(RDMDesignTimeHelper.getSessionContextId(_objFactory,sid));
		} catch (DesignServerException e) {
			// This failure is wrapped as a plain ApplicationException, not as a UserException with
			// RDM_OTHER_ERROR. Callers' DesignServerException handlers therefore never see it, and
			// it propagates as it is.
			throw new ApplicationException("Error getting DesignServer instance " + e );
		}
    	
	return designServer;
    }

    /**
     * return connection string for RDM design server
     */
    private String getDesignServerConnectionString(SID sid) throws ApplicationException {
        try {
            // The configuration is resolved on every call for the user behind the SID.
            MAConfigInterface config = MAConfigFactory.getInstance().getBusinessInterfaceImpl(MASessionHelper.getMAUser(sid));
            return config.getDesignServerConnectionString();
        } catch (RemoteException e) {
            getLog(sid).error("Error getting RDM design server");
            // Only RemoteException is translated here, and the logged line carries no exception
            // detail.
            throw new ApplicationException("Error getting RDM design server connection string");
        }
    }

    /**
     * Get a flow definition based on name
     */
    public FlowDefinition getFlow(SID sid, String name) throws ApplicationException {
	try {
	    // Returns whatever getFlow gives, with no null check, unlike getEvent's handling of a
	    // missing item.
	    return getDesignServer(sid).getFlow(name);
	} catch (DesignServerException e) {
	    getLog(sid).error("Error trying to get flow definition from RDM design server. Flow " + name, e);
	    throw new UserException(ErrorCode.RDM_OTHER_ERROR);
	}
    }
}
