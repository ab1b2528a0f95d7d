/*
 * Declares the design-time operations on flows, processes and activity methods, events, global
 * variables, resources, test runs and engine deployment. Every method takes the caller's SID first
 * and declares ApplicationException. Validation, publishing, deployment and several save methods
 * return a ProblemReport, while lookups return data objects or lists of them. Methods that take a
 * DesignServer act on that server, which getDesignServer or getDesignServerForLocalEngine can
 * supply. getEngineManagedObjects yields a map of the same type that deployObjectsToEngine takes
 * as its existing objects.
 */
package com.ralnoro.analytics.crm.rdm;

import com.ralnoro.analytics.crm.cm.client.ContactRuleDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.flow.inbound.client.ActivityMethodDO;
import com.ralnoro.analytics.crm.flow.inbound.client.BatchDeploymentDO;
import com.ralnoro.analytics.crm.flow.inbound.client.EventConciseDO;
import com.ralnoro.analytics.crm.flow.inbound.client.EventDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.HTTPConnectionResourceDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBGlobalVariableConciseInfoDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBGlobalVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessConciseDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ResourceDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TestBatchJobDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TestCaseDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TestCaseResultsDO;
import com.ralnoro.analytics.crm.flow.inbound.client.WebServiceResourceDO;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.rtdm.designserver.DesignServer;
import com.ralnoro.analytics.ph.common.jaxb.ActivityDefinition;
import com.ralnoro.analytics.ph.common.jaxb.ActivityMethodDefinitionType;
import com.ralnoro.analytics.ph.common.jaxb.FlowDefinition;
import com.ralnoro.analytics.ph.common.jaxb.FlowSummaryType;
import com.ralnoro.analytics.ph.common.jaxb.ManagedObjectType;

import java.util.List;
import java.util.Map;

/**
 * Interface definition for RDMDesignTime tasks.
 *
 */
public interface RDMDesignTime {
    
    public List<ProcessConciseDO> getProcessMetadataList(SID sid) throws ApplicationException;
    
    /**
     * Both overloads return a raw List, so element types go unchecked and callers cast each
     * element; this one narrows by processName as well as methodType.
     */
    public List getProcessMethodList(SID sid, String processName, int methodType) throws ApplicationException;
    
    public List getProcessMethodList(SID sid, int methodType) throws ApplicationException;
    
    public ProcessDO getActivityMethod(SID sid, String methodName, String methodType) throws ApplicationException;
    
    /**
     * Adds an int type alongside the string methodType; both overloads return a ProcessDO.
     */
    public ProcessDO getActivityMethod(SID sid, String methodName, String methodType, int type) throws ApplicationException;

	public List<ActivityMethodDO> getActivityMethods(SID sid, String iconLibrary) throws ApplicationException;
    
    public EventDataDO getEvent(SID sid, String eventName) throws ApplicationException;
    
    public IBGlobalVariableDO getGlobalVariable(SID sid, String varName) throws ApplicationException;
    
    /**
     * FlowDefinition here is com.ralnoro.analytics.ph.common.jaxb.FlowDefinition, a different
     * class from the com.ralnoro.rtdm.designserver.jaxb.FlowDefinition that RDMMonitor's methods
     * take.
     */
    public void put(SID sid, FlowDefinition flow) throws ApplicationException;
    
    public void removeFlow(SID sid, String flowName) throws ApplicationException;
    
    /**
     * Three validate overloads: a list of flows checked with a given DesignServer, a single flow,
     * and a raw node list under a scope string with an int flavorType. Each returns a
     * ProblemReport.
     */
    public ProblemReport validate(SID sid, DesignServer ds, List<FlowDefinition> flowList) throws ApplicationException;
    
    public ProblemReport validate(SID sid, FlowDefinition flow) throws ApplicationException;
    
    public ProblemReport validate(SID sid, String scope, List nodeList, int flavorType) throws ApplicationException;
    
    public List<IBGlobalVariableConciseInfoDO> getGlobalVariableList(SID sid) throws ApplicationException;
    
    public Map<String, Map<String,Object>> getDeployedFlowsInfo(SID sid, DesignServer ds) throws ApplicationException;
    
    public List<EventConciseDO> getEventList(SID sid) throws ApplicationException;
   
    /**
     * runTest and runTests share the same context arguments. servers and webServices are raw
     * types, so their element types are not checked at compile time.
     */
    public TestCaseResultsDO runTest(SID sid, List servers, TestCaseDO tc, Map webServices, Map<String, Long> imsDefs, String ksName, String userName, Map<String, Integer> varMap, Map<Long, List<ContactRuleDO>> deploymentMap) throws ApplicationException;
    
    public List<TestCaseResultsDO> runTests(SID sid, List servers, List<TestCaseDO> tcList, Map webServices, Map<String, Long> imsDefs, String ksName, String userName, Map<String, Integer> varMap, Map<Long, List<ContactRuleDO>> deploymentMap) throws ApplicationException;

    /**
     * Returns void, so the eventHandler parameter is the only result channel in the signature.
     */
    public void runTestBatchJob(SID sid, String jobName, List servers, TestBatchJobDO batchJob, String ksName,
                                BatchSimulationStatusUpdateInterface eventHandler) throws ApplicationException;

    public void deleteGlobalVariable(SID sid, String gvName) throws ApplicationException;
    
    public ProblemReport saveGlobalVariable(SID sid, IBGlobalVariableDO gVar) throws ApplicationException;
    
    public void deleteEvent(SID sid, String eventName) throws ApplicationException;
    
    public ProblemReport saveEvent(SID sid, EventDataDO event, boolean overwrite) throws ApplicationException;
	
    public ProblemReport saveProcess(SID sid, ProcessDO process) throws ApplicationException;

    public void deleteProcess(SID sid, String processName, boolean subProcessOwner) throws ApplicationException;
 
    /**
     * resourceType is an int code, the same kind that getResources takes to list resources.
     */
    public ResourceDO getResource(SID sid, String resourceName, int resourceType) throws ApplicationException;
    
    /**
     * Web service and HTTP connection resources have their own save methods, which return void
     * rather than a ProblemReport.
     */
    public void saveWebServiceResource(SID sid, WebServiceResourceDO resource) throws ApplicationException;

    public void deleteWebServiceResource(SID sid, String resourceName) throws ApplicationException;
	
    public List<ResourceDO> getResources(SID sid, int resourceType) throws ApplicationException;
	
	/**
	 * In the overload that also takes a DesignServer, the String argument names an engine rather
	 * than a flow.
	 */
	public FlowDefinition getFlow(SID sid, String flowName) throws ApplicationException;
	
	public FlowDefinition getFlow(SID sid, String engineName, DesignServer ds) throws ApplicationException;

	public ActivityMethodDefinitionType getActivityMethodDefinitionType(SID sid, ProcessDO process) throws ApplicationException;
	
	public List<ResourceDO> getJDBCLibraryResources(SID sid) throws ApplicationException;
	
	public ProcessDO updateProcessFromActivity(SID sid, ProcessDO process) throws ApplicationException;

	public ProblemReport publishActivityCode(SID sid, ProcessDO process) throws ApplicationException;

	public ProblemReport putActivityToDesignServer(SID sid, ProcessDO process) throws ApplicationException;

	public ProblemReport putActivityDefinition(SID sid, ActivityDefinition activity) throws ApplicationException;
	
	public boolean isActivityNameExists(SID sid, String activityName) throws ApplicationException;
	
	public List<String> getRepositories(SID sid) throws ApplicationException;

	public ProblemReport publishBatchFlow(SID sid, BatchDeploymentDO object) throws ApplicationException;

	public Boolean batchDeploymentExists(SID sid, BatchDeploymentDO dp) throws ApplicationException;

	public HTTPConnectionResourceDO getHTTPConnectionResource(SID sid, String resource) throws ApplicationException;

	public void saveHttpConnectionResource(SID sid, HTTPConnectionResourceDO connection) throws ApplicationException;

	public String getRepository(SID sid) throws ApplicationException;

	public Map<String, ManagedObjectType> getEngineManagedObjects(SID sid, DesignServer ds) throws ApplicationException;

	/**
	 * This method takes the existing objects as a List, while deployObjectsToEngine takes them as
	 * a String-keyed Map, the shape getEngineManagedObjects returns.
	 */
	public ProblemReport getCandidatesForDeploymentToEngine(SID sid, Map<String, String> objectNames,
			DesignServer designServer, List<ManagedObjectType> existingObjects) throws ApplicationException;

	public ProblemReport deployObjectsToEngine(SID sid, List<ManagedObjectType> deploymentCandidates, Map<String, ManagedObjectType>  existingObjects, DesignServer ds) throws ApplicationException;

	/**
	 * Undeployment takes two String-to-String maps, objectMap and typeMap, instead of
	 * ManagedObjectType values.
	 */
	public ProblemReport undeployObjectsFromEngine(SID sid, Map<String, String> objectMap, Map<String, String> typeMap, DesignServer ds) throws ApplicationException;

	public DesignServer getDesignServer(SID sid, String engineName) throws ApplicationException;

	public DesignServer getDesignServerForLocalEngine(SID sid) throws ApplicationException;

	/**
	 * deletionTypes is a list of Integer codes applied against the given DesignServer.
	 */
	public void cleanupRepository(SID sid, List<Integer> deletionTypes, DesignServer designServer) throws ApplicationException;

    public String getPackageName(SID sid, String flowName) throws ApplicationException;

	public List<FlowSummaryType> getFlowSummaries(SID sid, DesignServer ds) throws ApplicationException;
    
}
