/*
 * Each method here is one remote operation. Its first argument is usually the repository name,
 * taken from getRepositoryNames, and the objects are addressed within that repository by name.
 * Most writes and removals answer a boolean. Publishing, dropping and DS2 generation answer a
 * result object instead. A simulation is started with submitSimulation and then followed with
 * getSimulationStatus.
 */
package com.ralnoro.rtdm.designserver.ws;

import com.ralnoro.analytics.ph.common.jaxb.ActivityDefinition;
import com.ralnoro.analytics.ph.common.jaxb.ActivityMethodDefinitionType;
import com.ralnoro.analytics.ph.common.jaxb.ActivitySummaryType;
import com.ralnoro.analytics.ph.common.jaxb.DS2GenerationResultType;
import com.ralnoro.analytics.ph.common.jaxb.DataStepPackage;
import com.ralnoro.analytics.ph.common.jaxb.DecisionLogicTargets;
import com.ralnoro.analytics.ph.common.jaxb.EventDefinition;
import com.ralnoro.analytics.ph.common.jaxb.FlowDefinition;
import com.ralnoro.analytics.ph.common.jaxb.FlowSummaryType;
import com.ralnoro.analytics.ph.common.jaxb.GlobalValue;
import com.ralnoro.analytics.ph.common.jaxb.GlobalVariableDefinition;
import com.ralnoro.analytics.ph.common.jaxb.HTTPConnectionResource;
import com.ralnoro.analytics.ph.common.jaxb.JDBCConnectionResource;
import com.ralnoro.analytics.ph.common.jaxb.JDBCLibraryResource;
import com.ralnoro.analytics.ph.common.jaxb.ParserErrorType;
import com.ralnoro.analytics.ph.common.jaxb.SASOperationResultType;
import com.ralnoro.analytics.ph.common.jaxb.SimulationDescriptionType;
import com.ralnoro.analytics.ph.common.jaxb.SimulationStatusType;
import com.ralnoro.analytics.ph.common.jaxb.TestInput;
import com.ralnoro.analytics.ph.common.jaxb.TestOutput;
import com.ralnoro.analytics.ph.common.jaxb.ValidationResultType;
import com.ralnoro.analytics.ph.common.jaxb.VariableDefinitionType;
import com.ralnoro.analytics.ph.common.jaxb.WSConnectionResource;

import java.util.List;

/**
 * The operations of the decision design server's web service: its repositories and the flows, events,
 * activities, global variables and system resources in them, their validation, test runs, publishing and
 * simulations. Each fault that the service declares comes back as {@link FaultMessagesHolder}.
 */
public interface DesignServerWebservice {

    /**
     * Sends an expression to the service and returns the string it answers. It needs no
     * repository, so it can be used to reach the service before any other call.
     */
    String echo(String expression) throws FaultMessagesHolder;

    /**
     * Gives the names that every other operation takes as repositoryName.
     */
    List<String> getRepositoryNames() throws FaultMessagesHolder;

    /**
     * Returns summaries only. getActivity fetches one full definition by name.
     */
    List<ActivitySummaryType> getActivitySummaries(String repositoryName) throws FaultMessagesHolder;

    ActivityDefinition getActivity(String repositoryName, String name) throws FaultMessagesHolder;

    /**
     * Stores the definition in the repository and answers a boolean. publishActivity is a separate
     * operation.
     */
    boolean putActivity(String repositoryName, ActivityDefinition activityDefinition) throws FaultMessagesHolder;

    boolean removeActivity(String repositoryName, String name) throws FaultMessagesHolder;

    /**
     * Lists the methods of one activity, named by activityName, within the repository.
     */
    List<ActivityMethodDefinitionType> getActivityMethodSummaries(String repositoryName, String activityName) throws FaultMessagesHolder;

    ActivityMethodDefinitionType getActivityMethod(String repositoryName, String activityName, String methodName) throws FaultMessagesHolder;

    boolean putActivityMethod(String repositoryName, String activityName, ActivityMethodDefinitionType activityMethodDefinition) throws FaultMessagesHolder;

    boolean removeActivityMethod(String repositoryName, String activityName, String methodName) throws FaultMessagesHolder;

    /**
     * Unlike activities and flows, events are listed as full definitions, not summaries.
     */
    List<EventDefinition> getEvents(String repositoryName) throws FaultMessagesHolder;

    EventDefinition getEvent(String repositoryName, String name) throws FaultMessagesHolder;

    boolean putEvent(String repositoryName, EventDefinition eventDefinition) throws FaultMessagesHolder;

    boolean removeEvent(String repositoryName, String name) throws FaultMessagesHolder;

    /**
     * Returns summaries only. getFlow fetches one full definition by name.
     */
    List<FlowSummaryType> getFlowSummaries(String repositoryName) throws FaultMessagesHolder;

    FlowDefinition getFlow(String repositoryName, String name) throws FaultMessagesHolder;

    boolean putFlow(String repositoryName, FlowDefinition flowDefinition) throws FaultMessagesHolder;

    boolean removeFlow(String repositoryName, String name) throws FaultMessagesHolder;

    /**
     * Returns the full definitions of all global variables in the repository.
     */
    List<GlobalVariableDefinition> getGlobalVariables(String repositoryName) throws FaultMessagesHolder;

    GlobalVariableDefinition getGlobalVariable(String repositoryName, String name) throws FaultMessagesHolder;

    boolean putGlobalVariable(String repositoryName, GlobalVariableDefinition globalVariableDefinition) throws FaultMessagesHolder;

    boolean removeGlobalVariable(String repositoryName, String name) throws FaultMessagesHolder;

    /**
     * The four system-resource kinds (HTTP connection, JDBC connection, JDBC library, web-service
     * connection) each have their own list, get and put operations.
     */
    List<HTTPConnectionResource> getHTTPConnectionResources(String repositoryName) throws FaultMessagesHolder;

    List<JDBCConnectionResource> getJDBCConnectionResources(String repositoryName) throws FaultMessagesHolder;

    List<JDBCLibraryResource> getJDBCLibraryResources(String repositoryName) throws FaultMessagesHolder;

    List<WSConnectionResource> getWSConnectionResources(String repositoryName) throws FaultMessagesHolder;

    HTTPConnectionResource getHTTPConnectionResource(String repositoryName, String name) throws FaultMessagesHolder;

    JDBCConnectionResource getJDBCConnectionResource(String repositoryName, String name) throws FaultMessagesHolder;

    JDBCLibraryResource getJDBCLibraryResource(String repositoryName, String name) throws FaultMessagesHolder;

    WSConnectionResource getWSConnectionResource(String repositoryName, String name) throws FaultMessagesHolder;

    boolean putHTTPConnectionResource(String repositoryName, HTTPConnectionResource httpConnectionResource) throws FaultMessagesHolder;

    boolean putJDBCConnectionResource(String repositoryName, JDBCConnectionResource jdbcConnectionResource) throws FaultMessagesHolder;

    boolean putJDBCLibraryResource(String repositoryName, JDBCLibraryResource jdbcLibraryResource) throws FaultMessagesHolder;

    boolean putWSConnectionResource(String repositoryName, WSConnectionResource wsConnectionResource) throws FaultMessagesHolder;

    /**
     * There is one remove operation for every system-resource kind, addressed by name alone.
     */
    boolean removeSystemResource(String repositoryName, String name) throws FaultMessagesHolder;

    /**
     * Takes a list of flow definitions, so several flows, such as a flow and the flows it uses,
     * can be validated together. It answers a list of validation results.
     */
    List<ValidationResultType> validate(String repositoryName, List<FlowDefinition> flowDefinition) throws FaultMessagesHolder;

    /**
     * Parses an expression against the given process variables and answers its parser errors. The
     * assignment and code-node forms below take the same inputs; the assignment form adds
     * processVariableName.
     */
    List<ParserErrorType> validateTransitionExpression(String repositoryName, String expression, List<VariableDefinitionType> processVariable) throws FaultMessagesHolder;

    List<ParserErrorType> validateAssignmentStatement(String repositoryName, String expression, List<VariableDefinitionType> processVariable, String processVariableName) throws FaultMessagesHolder;

    List<ParserErrorType> validateCodeNodeStatement(String repositoryName, String expression, List<VariableDefinitionType> processVariable) throws FaultMessagesHolder;

    /**
     * Runs the given flows on the given test inputs and answers a list of test outputs.
     */
    List<TestOutput> test(String repositoryName, List<FlowDefinition> flowDefinition, List<TestInput> testInput) throws FaultMessagesHolder;

    /**
     * Publishes the given definition. dropActivity undoes it by activity name.
     */
    SASOperationResultType publishActivity(String repositoryName, ActivityDefinition activityDefinition) throws FaultMessagesHolder;

    SASOperationResultType dropActivity(String repositoryName, String activityName) throws FaultMessagesHolder;

    /**
     * Builds an activity definition from DS2 source text; the next method builds one from a
     * data-step package.
     */
    ActivityDefinition generateActivityFromDS2(String repositoryName, String dS2Code) throws FaultMessagesHolder;

    ActivityDefinition generateActivityFromDataStep(String repositoryName, DataStepPackage dataStepPackage) throws FaultMessagesHolder;

    /**
     * Generates DS2 packages for the named flows of the repository and answers one generation
     * result for all of them.
     */
    DS2GenerationResultType generateDS2PackagesFromFlows(String repositoryName, List<String> flowName) throws FaultMessagesHolder;

    /**
     * Publishes a top flow with its sub-flows under a name in sMRFolder, for the given targets.
     * The overwrite flag controls replacing an existing object.
     */
    SASOperationResultType publishDecisionLogicObject(String repositoryName, String name, String topFlowName, String sMRFolder, List<String> subFlowName, List<DecisionLogicTargets> decisionLogicTarget, boolean overwrite) throws FaultMessagesHolder;

    /**
     * Asks whether a decision logic object of that name already exists in sMRFolder. Callers can
     * ask this before publishing with overwrite false.
     */
    boolean checkForDecisionLogicObject(String repositoryName, String name, String sMRFolder) throws FaultMessagesHolder;

    /**
     * Starts a simulation of the given flows, with the given global values and description, and
     * returns a long. getSimulationStatus takes a long simulationId together with the repository
     * name.
     */
    long submitSimulation(String repositoryName, List<FlowDefinition> flowDefinition, List<GlobalValue> globalValue, SimulationDescriptionType simulationDescription) throws FaultMessagesHolder;

    SimulationStatusType getSimulationStatus(String repositoryName, long simulationId) throws FaultMessagesHolder;

}
