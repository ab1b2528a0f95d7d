/*
 * Declares the design-time operations on flows, activity methods, events, global variables,
 * resources and repositories. Every method takes the caller's SID first and declares
 * ApplicationException. Callers get an implementation from RDMDesignTimeFactory, which returns
 * RDMDesignTimeTest or RDMDesignTimeWS depending on a system property. Validation, publishing,
 * deployment and most saves return a ProblemReport, so a caller must inspect that report and also
 * catch the exception. The test-running methods take caches and an options map that the caller
 * creates and passes in on each call.
 */
package com.ralnoro.analytics.crm.rdm;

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
import com.ralnoro.analytics.ph.common.jaxb.ActivityDefinition;
import com.ralnoro.analytics.ph.common.jaxb.ActivityMethodDefinitionType;
import com.ralnoro.analytics.ph.common.jaxb.FlowDefinition;

import java.util.List;
import java.util.Map;

public interface RDMDesignTime
{
    List<ProcessConciseDO> getProcessMetadataList(SID sid) throws ApplicationException;

    /**
     * Returns a raw List, so the signature does not fix the element type and callers must cast.
     * This overload selects by a String type and a version number; the next two select by an int
     * type.
     */
    List getProcessMethodList(SID sid, String type, int version) throws ApplicationException;
    
    List getProcessMethodList(SID sid, int type) throws ApplicationException;
    
    List getProcessMethodListDirect(SID sid, int type) throws ApplicationException;

    ProcessDO getActivityMethod(SID sid, String activityName, String methodName) throws ApplicationException;
    
    /**
     * Adds a version number and a serverSource flag to the three-argument form above.
     */
    ProcessDO getActivityMethod(SID sid, String activityName, String methodName, int version, boolean serverSource) throws ApplicationException;

    List<ActivityMethodDO> getActivityMethods(SID sid, String activityName) throws ApplicationException;

    EventDataDO getEvent(SID sid, String eventName) throws ApplicationException;

    IBGlobalVariableDO getGlobalVariable(SID sid, String globalVariableName) throws ApplicationException;

    void put(SID sid, FlowDefinition flow) throws ApplicationException;

    void removeFlow(SID sid, String flowName) throws ApplicationException;

    ProblemReport validate(SID sid, FlowDefinition flow) throws ApplicationException;

    /**
     * Validates from a source string and a raw list of flow XML rather than a parsed
     * FlowDefinition. skipNodeCheckRef is an int, not a boolean.
     */
    ProblemReport validate(SID sid, String source, List flowXml, int skipNodeCheckRef) throws ApplicationException;

    List<IBGlobalVariableConciseInfoDO> getGlobalVariableList(SID sid) throws ApplicationException;

    Map<String, String> getFlowVersions(SID sid, String name) throws ApplicationException;

    List<EventConciseDO> getEventList(SID sid) throws ApplicationException;

    /**
     * The caller owns both caches and the options map and passes them in. runTests below takes the
     * same arguments but a list of test cases, and it returns a list of results.
     */
    TestCaseResultsDO runTest(SID sid, List activityOrder, TestCaseDO testCase, Map codeNodeCache, Map<String, Long> tiCodeCache, String flowType, String flowName, Map<String, Integer> options) throws ApplicationException;

    List<TestCaseResultsDO> runTests(SID sid, List activityOrder, List<TestCaseDO> testCaseList, Map codeNodeCache, Map<String, Long> tiCodeCache, String flowType, String flowName, Map<String, Integer> options) throws ApplicationException;

    /**
     * Has no result value. Apart from an ApplicationException, the caller learns about the job
     * only through the status-update argument or the return-codes path it passes in.
     */
    void runTestBatchJob(SID sid, String activityName, List activityOrder, TestBatchJobDO simulationJobData, String jobReturnCodesPath, BatchSimulationStatusUpdateInterface batchSimulationJobStatus) throws ApplicationException;

    void deleteGlobalVariable(SID sid, String globalVarName) throws ApplicationException;

    ProblemReport saveGlobalVariable(SID sid, IBGlobalVariableDO ibGlobalVariableDO) throws ApplicationException;

    void deleteEvent(SID sid, String eventName) throws ApplicationException;

    /**
     * saveAndPublish is a flag on the save call itself; this interface has no separate method for
     * publishing an event.
     */
    ProblemReport saveEvent(SID sid, EventDataDO eventData, boolean saveAndPublish) throws ApplicationException;

    ProblemReport saveProcess(SID sid, ProcessDO process) throws ApplicationException;

    void deleteProcess(SID sid, String activityName, boolean disabled) throws ApplicationException;

    ResourceDO getResource(SID sid, String name, int type) throws ApplicationException;

    /**
     * saveProcess, saveEvent and saveGlobalVariable return a ProblemReport, but this save returns
     * void, as does saveHttpConnectionResource. Problems here can only surface as an
     * ApplicationException.
     */
    void saveWebServiceResource(SID sid, WebServiceResourceDO webServiceDO) throws ApplicationException;

    void deleteWebServiceResource(SID sid, String resourceId) throws ApplicationException;

    /**
     * Here and in getResource, resources are selected by an int type code. getJDBCLibraryResources
     * and getHTTPConnectionResource take no such code.
     */
    List<ResourceDO> getResources(SID sid, int type) throws ApplicationException;

    FlowDefinition getFlow(SID sid, String name) throws ApplicationException;

    ActivityMethodDefinitionType getActivityMethodDefinitionType(SID sid, ProcessDO process) throws ApplicationException;

    List<ResourceDO> getJDBCLibraryResources(SID sid) throws ApplicationException;

    ProcessDO updateProcessFromActivity(SID sid, ProcessDO process) throws ApplicationException;

    ProblemReport publishActivityCode(SID sid, ProcessDO process) throws ApplicationException;

    ProblemReport putActivityToDesignServer(SID sid, ProcessDO process) throws ApplicationException;

    ProblemReport putActivityDefinition(SID sid, ActivityDefinition activityDefinition) throws ApplicationException;

    boolean isActivityNameExists(SID sid, String activityName) throws ApplicationException;

    /**
     * getRepositories returns a list of names, while getRepository returns a single String for the
     * session.
     */
    List<String> getRepositories(SID sid) throws ApplicationException;

    ProblemReport publishBatchFlow(SID sid, BatchDeploymentDO deploymentData) throws ApplicationException;
    
    /**
     * Returns the Boolean wrapper, so the type allows null. Unboxing a null result into a boolean
     * throws NullPointerException.
     */
    Boolean batchDeploymentExists(SID sid, BatchDeploymentDO deploymentData) throws ApplicationException;

    HTTPConnectionResourceDO getHTTPConnectionResource(SID sid, String resourceId) throws ApplicationException;

    void saveHttpConnectionResource(SID sid, HTTPConnectionResourceDO httpConnectionResourceDO) throws ApplicationException;

    String getRepository(SID sid) throws ApplicationException;

    ProblemReport deployToEngine(SID sid, Map<String, String> engineSelectionSettings, String engineConfigurationType, String activityName) throws ApplicationException;
}
