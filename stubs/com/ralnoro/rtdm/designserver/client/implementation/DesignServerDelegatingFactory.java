// Stand-in for the platform's decision design server client
// (com.ralnoro.rtdm.designserver.client.implementation.DesignServerDelegatingFactory, outside code that cannot be had
// here): clients that send each operation to the design server's web service (DesignServerWebservice) with the
// repository's name; a fault of the service comes back as a DesignServerException with its message.
package com.ralnoro.rtdm.designserver.client.implementation;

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
import com.ralnoro.rtdm.designserver.DesignServer;
import com.ralnoro.rtdm.designserver.DesignServerException;
import com.ralnoro.rtdm.designserver.DesignServerFactory;
import com.ralnoro.rtdm.designserver.RepositoryServer;
import com.ralnoro.rtdm.designserver.ws.DesignServerWebservice;
import com.ralnoro.rtdm.designserver.ws.FaultMessagesHolder;

import java.util.List;

public class DesignServerDelegatingFactory implements DesignServerFactory
{
    private final DesignServerWebservice service;

    public DesignServerDelegatingFactory(DesignServerWebservice service)
    {
        this.service = service;
    }

    public DesignServer getDesignServer(String repositoryName) throws DesignServerException
    {
        return new Delegate(repositoryName);
    }

    public RepositoryServer getRepositoryServer() throws DesignServerException
    {
        return new RepositoryServer() {
            public List<String> getRepositoryNames() throws DesignServerException
            {
                try { return service.getRepositoryNames(); } catch (FaultMessagesHolder f) { throw fault(f); }
            }
        };
    }

    private static DesignServerException fault(FaultMessagesHolder f)
    {
        return new DesignServerException(f.getMessage(), f);
    }

    private final class Delegate implements DesignServer
    {
        private final String repository;

        Delegate(String repository) { this.repository = repository; }

        public List<ActivitySummaryType> getActivitySummaries() throws DesignServerException
        { try { return service.getActivitySummaries(repository); } catch (FaultMessagesHolder f) { throw fault(f); } }
        public ActivityDefinition getActivity(String name) throws DesignServerException
        { try { return service.getActivity(repository, name); } catch (FaultMessagesHolder f) { throw fault(f); } }
        public boolean putActivity(ActivityDefinition activity) throws DesignServerException
        { try { return service.putActivity(repository, activity); } catch (FaultMessagesHolder f) { throw fault(f); } }
        public boolean removeActivity(String name) throws DesignServerException
        { try { return service.removeActivity(repository, name); } catch (FaultMessagesHolder f) { throw fault(f); } }

        public List<EventDefinition> getEvents() throws DesignServerException
        { try { return service.getEvents(repository); } catch (FaultMessagesHolder f) { throw fault(f); } }
        public EventDefinition getEvent(String name) throws DesignServerException
        { try { return service.getEvent(repository, name); } catch (FaultMessagesHolder f) { throw fault(f); } }
        public boolean putEvent(EventDefinition event) throws DesignServerException
        { try { return service.putEvent(repository, event); } catch (FaultMessagesHolder f) { throw fault(f); } }
        public boolean removeEvent(String name) throws DesignServerException
        { try { return service.removeEvent(repository, name); } catch (FaultMessagesHolder f) { throw fault(f); } }

        public List<FlowSummaryType> getFlowSummaries() throws DesignServerException
        { try { return service.getFlowSummaries(repository); } catch (FaultMessagesHolder f) { throw fault(f); } }
        public FlowDefinition getFlow(String name) throws DesignServerException
        { try { return service.getFlow(repository, name); } catch (FaultMessagesHolder f) { throw fault(f); } }
        public boolean putFlow(FlowDefinition flow) throws DesignServerException
        { try { return service.putFlow(repository, flow); } catch (FaultMessagesHolder f) { throw fault(f); } }
        public boolean removeFlow(String name) throws DesignServerException
        { try { return service.removeFlow(repository, name); } catch (FaultMessagesHolder f) { throw fault(f); } }

        public List<GlobalVariableDefinition> getGlobalVariables() throws DesignServerException
        { try { return service.getGlobalVariables(repository); } catch (FaultMessagesHolder f) { throw fault(f); } }
        public GlobalVariableDefinition getGlobalVariable(String name) throws DesignServerException
        { try { return service.getGlobalVariable(repository, name); } catch (FaultMessagesHolder f) { throw fault(f); } }
        public boolean putGlobalVariable(GlobalVariableDefinition variable) throws DesignServerException
        { try { return service.putGlobalVariable(repository, variable); } catch (FaultMessagesHolder f) { throw fault(f); } }

        public List<ValidationResultType> validate(List<FlowDefinition> flows) throws DesignServerException
        { try { return service.validate(repository, flows); } catch (FaultMessagesHolder f) { throw fault(f); } }
        public List<TestOutput> test(List<FlowDefinition> flows, List<TestInput> inputs) throws DesignServerException
        { try { return service.test(repository, flows, inputs); } catch (FaultMessagesHolder f) { throw fault(f); } }

        public long submitSimulation(List<FlowDefinition> flows, List<GlobalValue> globalValues,
                SimulationDescriptionType description) throws DesignServerException
        { try { return service.submitSimulation(repository, flows, globalValues, description); } catch (FaultMessagesHolder f) { throw fault(f); } }
        public SimulationStatusType getSimulationStatus(long jobId) throws DesignServerException
        { try { return service.getSimulationStatus(repository, jobId); } catch (FaultMessagesHolder f) { throw fault(f); } }

        public List<com.ralnoro.analytics.ph.common.jaxb.ActivityMethodSummaryType> getActivityMethodSummaries(String activityName) throws DesignServerException
        { try { return new java.util.ArrayList<com.ralnoro.analytics.ph.common.jaxb.ActivityMethodSummaryType>(service.getActivityMethodSummaries(repository, activityName)); } catch (FaultMessagesHolder f) { throw fault(f); } }
        public com.ralnoro.analytics.ph.common.jaxb.ActivityMethodDefinitionType getActivityMethod(String activityName, String methodName) throws DesignServerException
        { try { return service.getActivityMethod(repository, activityName, methodName); } catch (FaultMessagesHolder f) { throw fault(f); } }
        public boolean removeGlobalVariable(String name) throws DesignServerException
        { try { return service.removeGlobalVariable(repository, name); } catch (FaultMessagesHolder f) { throw fault(f); } }
        public List<com.ralnoro.analytics.ph.common.jaxb.HTTPConnectionResource> getHTTPConnectionResources() throws DesignServerException
        { try { return service.getHTTPConnectionResources(repository); } catch (FaultMessagesHolder f) { throw fault(f); } }
        public List<com.ralnoro.analytics.ph.common.jaxb.JDBCConnectionResource> getJDBCConnectionResources() throws DesignServerException
        { try { return service.getJDBCConnectionResources(repository); } catch (FaultMessagesHolder f) { throw fault(f); } }
        public List<com.ralnoro.analytics.ph.common.jaxb.JDBCLibraryResource> getJDBCLibraryResources() throws DesignServerException
        { try { return service.getJDBCLibraryResources(repository); } catch (FaultMessagesHolder f) { throw fault(f); } }
        public List<com.ralnoro.analytics.ph.common.jaxb.WSConnectionResource> getWSConnectionResources() throws DesignServerException
        { try { return service.getWSConnectionResources(repository); } catch (FaultMessagesHolder f) { throw fault(f); } }
        public com.ralnoro.analytics.ph.common.jaxb.HTTPConnectionResource getHTTPConnectionResource(String name) throws DesignServerException
        { try { return service.getHTTPConnectionResource(repository, name); } catch (FaultMessagesHolder f) { throw fault(f); } }
        public com.ralnoro.analytics.ph.common.jaxb.JDBCConnectionResource getJDBCConnectionResource(String name) throws DesignServerException
        { try { return service.getJDBCConnectionResource(repository, name); } catch (FaultMessagesHolder f) { throw fault(f); } }
        public com.ralnoro.analytics.ph.common.jaxb.WSConnectionResource getWSConnectionResource(String name) throws DesignServerException
        { try { return service.getWSConnectionResource(repository, name); } catch (FaultMessagesHolder f) { throw fault(f); } }
        public boolean putHTTPConnectionResource(com.ralnoro.analytics.ph.common.jaxb.HTTPConnectionResource resource) throws DesignServerException
        { try { return service.putHTTPConnectionResource(repository, resource); } catch (FaultMessagesHolder f) { throw fault(f); } }
        public boolean putWSConnectionResource(com.ralnoro.analytics.ph.common.jaxb.WSConnectionResource resource) throws DesignServerException
        { try { return service.putWSConnectionResource(repository, resource); } catch (FaultMessagesHolder f) { throw fault(f); } }
        public boolean removeSystemResource(String name) throws DesignServerException
        { try { return service.removeSystemResource(repository, name); } catch (FaultMessagesHolder f) { throw fault(f); } }
        public List<com.ralnoro.analytics.ph.common.jaxb.ParserErrorType> validateAssignmentStatement(String expression, List<com.ralnoro.analytics.ph.common.jaxb.VariableDefinitionType> variables, String variableName) throws DesignServerException
        { try { return service.validateAssignmentStatement(repository, expression, variables, variableName); } catch (FaultMessagesHolder f) { throw fault(f); } }
        public com.ralnoro.analytics.ph.common.jaxb.SASOperationResultType publishActivity(com.ralnoro.analytics.ph.common.jaxb.ActivityDefinition activity) throws DesignServerException
        { try { return service.publishActivity(repository, activity); } catch (FaultMessagesHolder f) { throw fault(f); } }
        public com.ralnoro.analytics.ph.common.jaxb.SASOperationResultType dropActivity(String activityName) throws DesignServerException
        { try { return service.dropActivity(repository, activityName); } catch (FaultMessagesHolder f) { throw fault(f); } }
        public com.ralnoro.analytics.ph.common.jaxb.ActivityDefinition generateActivityFromDS2(String ds2Code) throws DesignServerException
        { try { return service.generateActivityFromDS2(repository, ds2Code); } catch (FaultMessagesHolder f) { throw fault(f); } }
        public com.ralnoro.analytics.ph.common.jaxb.ActivityDefinition generateActivityFromDataStep(com.ralnoro.analytics.ph.common.jaxb.DataStepPackage dataStepPackage) throws DesignServerException
        { try { return service.generateActivityFromDataStep(repository, dataStepPackage); } catch (FaultMessagesHolder f) { throw fault(f); } }
        public boolean checkForDecisionLogicObject(String name, String folder) throws FaultMessagesHolder
        { return service.checkForDecisionLogicObject(repository, name, folder); }
        public com.ralnoro.analytics.ph.common.jaxb.SASOperationResultType publishDecisionLogicObject(String name, String topFlowName, String folder, List<String> subFlowNames, List<com.ralnoro.analytics.ph.common.jaxb.DecisionLogicTargets> targets, boolean overwrite) throws FaultMessagesHolder
        { return service.publishDecisionLogicObject(repository, name, topFlowName, folder, subFlowNames, targets, overwrite); }
    }
}
