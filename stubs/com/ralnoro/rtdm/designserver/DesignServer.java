// Stand-in for the platform's decision design server client (com.ralnoro.rtdm.designserver.DesignServer, outside code
// that cannot be had here): the operations on one repository of the design server that the suite calls.
package com.ralnoro.rtdm.designserver;

import com.ralnoro.analytics.ph.common.jaxb.ActivityDefinition;
import com.ralnoro.analytics.ph.common.jaxb.ActivitySummaryType;
import com.ralnoro.analytics.ph.common.jaxb.EventDefinition;
import com.ralnoro.analytics.ph.common.jaxb.FlowDefinition;
import com.ralnoro.analytics.ph.common.jaxb.FlowSummaryType;
import com.ralnoro.analytics.ph.common.jaxb.GlobalValue;
import com.ralnoro.analytics.ph.common.jaxb.GlobalVariableDefinition;
import com.ralnoro.analytics.ph.common.jaxb.SimulationDescriptionType;
import com.ralnoro.analytics.ph.common.jaxb.SimulationStatusType;
import com.ralnoro.analytics.ph.common.jaxb.TestInput;
import com.ralnoro.analytics.ph.common.jaxb.TestOutput;
import com.ralnoro.analytics.ph.common.jaxb.ValidationResultType;

import java.util.List;

public interface DesignServer
{
    List<ActivitySummaryType> getActivitySummaries() throws DesignServerException;
    ActivityDefinition getActivity(String name) throws DesignServerException;
    boolean putActivity(ActivityDefinition activity) throws DesignServerException;
    boolean removeActivity(String name) throws DesignServerException;

    List<EventDefinition> getEvents() throws DesignServerException;
    EventDefinition getEvent(String name) throws DesignServerException;
    boolean putEvent(EventDefinition event) throws DesignServerException;
    boolean removeEvent(String name) throws DesignServerException;

    List<FlowSummaryType> getFlowSummaries() throws DesignServerException;
    FlowDefinition getFlow(String name) throws DesignServerException;
    boolean putFlow(FlowDefinition flow) throws DesignServerException;
    boolean removeFlow(String name) throws DesignServerException;

    List<GlobalVariableDefinition> getGlobalVariables() throws DesignServerException;
    GlobalVariableDefinition getGlobalVariable(String name) throws DesignServerException;
    boolean putGlobalVariable(GlobalVariableDefinition variable) throws DesignServerException;

    List<ValidationResultType> validate(List<FlowDefinition> flows) throws DesignServerException;
    List<TestOutput> test(List<FlowDefinition> flows, List<TestInput> inputs) throws DesignServerException;

    /** Starts a simulation of the flows and answers its job id. */
    long submitSimulation(List<FlowDefinition> flows, List<GlobalValue> globalValues, SimulationDescriptionType description)
            throws DesignServerException;
    SimulationStatusType getSimulationStatus(long jobId) throws DesignServerException;

    List<com.ralnoro.analytics.ph.common.jaxb.ActivityMethodSummaryType> getActivityMethodSummaries(String activityName) throws DesignServerException;
    com.ralnoro.analytics.ph.common.jaxb.ActivityMethodDefinitionType getActivityMethod(String activityName, String methodName) throws DesignServerException;
    boolean removeGlobalVariable(String name) throws DesignServerException;
    List<com.ralnoro.analytics.ph.common.jaxb.HTTPConnectionResource> getHTTPConnectionResources() throws DesignServerException;
    List<com.ralnoro.analytics.ph.common.jaxb.JDBCConnectionResource> getJDBCConnectionResources() throws DesignServerException;
    List<com.ralnoro.analytics.ph.common.jaxb.JDBCLibraryResource> getJDBCLibraryResources() throws DesignServerException;
    List<com.ralnoro.analytics.ph.common.jaxb.WSConnectionResource> getWSConnectionResources() throws DesignServerException;
    com.ralnoro.analytics.ph.common.jaxb.HTTPConnectionResource getHTTPConnectionResource(String name) throws DesignServerException;
    com.ralnoro.analytics.ph.common.jaxb.JDBCConnectionResource getJDBCConnectionResource(String name) throws DesignServerException;
    com.ralnoro.analytics.ph.common.jaxb.WSConnectionResource getWSConnectionResource(String name) throws DesignServerException;
    boolean putHTTPConnectionResource(com.ralnoro.analytics.ph.common.jaxb.HTTPConnectionResource resource) throws DesignServerException;
    boolean putWSConnectionResource(com.ralnoro.analytics.ph.common.jaxb.WSConnectionResource resource) throws DesignServerException;
    boolean removeSystemResource(String name) throws DesignServerException;
    List<com.ralnoro.analytics.ph.common.jaxb.ParserErrorType> validateAssignmentStatement(String expression, List<com.ralnoro.analytics.ph.common.jaxb.VariableDefinitionType> variables, String variableName) throws DesignServerException;
    com.ralnoro.analytics.ph.common.jaxb.SASOperationResultType publishActivity(com.ralnoro.analytics.ph.common.jaxb.ActivityDefinition activity) throws DesignServerException;
    com.ralnoro.analytics.ph.common.jaxb.SASOperationResultType dropActivity(String activityName) throws DesignServerException;
    com.ralnoro.analytics.ph.common.jaxb.ActivityDefinition generateActivityFromDS2(String ds2Code) throws DesignServerException;
    com.ralnoro.analytics.ph.common.jaxb.ActivityDefinition generateActivityFromDataStep(com.ralnoro.analytics.ph.common.jaxb.DataStepPackage dataStepPackage) throws DesignServerException;
    boolean checkForDecisionLogicObject(String name, String folder) throws com.ralnoro.rtdm.designserver.ws.FaultMessagesHolder;
    com.ralnoro.analytics.ph.common.jaxb.SASOperationResultType publishDecisionLogicObject(String name, String topFlowName, String folder, List<String> subFlowNames, List<com.ralnoro.analytics.ph.common.jaxb.DecisionLogicTargets> targets, boolean overwrite) throws com.ralnoro.rtdm.designserver.ws.FaultMessagesHolder;
}
