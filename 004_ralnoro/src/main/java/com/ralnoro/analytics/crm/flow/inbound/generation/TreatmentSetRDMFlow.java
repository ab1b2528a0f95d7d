/*
 * Builds a runtime flow definition for a treatment campaign set and returns it for deployment or
 * testing. generate creates the object factory, an empty flow named after the set, a start node,
 * request mappings for the set's input variables, one concurrent subflow call per referenced
 * campaign in priority order, a code node that merges the campaigns' treatment tables, and a reply
 * node that returns the merged tables. The private helpers and mergeCampaignTreatments read the
 * factory field, so they work only after generate has set it. When the set references campaigns, a
 * wait node sits between the last subflow call and the merge code.
 */
package com.ralnoro.analytics.crm.flow.inbound.generation;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.FlowUtility;
import com.ralnoro.analytics.crm.flow.client.FlowConciseInfoDO;
import com.ralnoro.analytics.crm.flow.inbound.ArbitrationEvent;
import com.ralnoro.analytics.crm.flow.inbound.IBFlow;
import com.ralnoro.analytics.crm.flow.inbound.TreatmentCampaignSetEvent;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TreatmentCampaignSetDO;
import com.ralnoro.analytics.crm.flow.inbound.generation.cell.TableVariable;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.rtdm.designserver.jaxb.CodeNodeType;
import com.ralnoro.rtdm.designserver.jaxb.ConcurrentWaitNodeType;
import com.ralnoro.rtdm.designserver.jaxb.EV2PVMapType;
import com.ralnoro.rtdm.designserver.jaxb.FlowDefinition;
import com.ralnoro.rtdm.designserver.jaxb.FlowNodeType;
import com.ralnoro.rtdm.designserver.jaxb.ForwardingNodeType;
import com.ralnoro.rtdm.designserver.jaxb.ObjectFactory;
import com.ralnoro.rtdm.designserver.jaxb.PV2EVMapType;
import com.ralnoro.rtdm.designserver.jaxb.ReplyNodeType;
import com.ralnoro.rtdm.designserver.jaxb.SubFlowCallNodeType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXBException;

/**
 * Generates a runtime flow for a Treatment Set.
 */
public class TreatmentSetRDMFlow implements RDMFlowGenerator
{
    /**
     * Source of the flow's id, name, description, folder, version and the ordered list of
     * referenced campaigns.
     */
    private final TreatmentCampaignSetDO treatmentCampaignSet;
    /**
     * The set's own input variables, which become event request mappings and process variables;
     * null or empty adds none.
     */
    private final List<IBVariableDO> tcsInputVariables;
    /**
     * Input variables of each referenced campaign, keyed by campaign id; a campaign with no entry
     * gets no request mappings on its subflow call.
     */
    private final Map<String, List<IBVariableDO>> memberIdToInputVariablesMap; 

    /**
     * Session used to look up the business context name and each referenced campaign's deployment
     * status.
     */
    private final SID session;
    /**
     * Stays null until generate runs, and generate replaces it with a new factory on every call.
     */
    private ObjectFactory factory = null;

    public TreatmentSetRDMFlow(TreatmentCampaignSetDO treatmentCampaignSet, List<IBVariableDO> tcsInputVariables, Map<String, List<IBVariableDO>> memberIdToInputVariablesMap, SID session)
    {
        this.treatmentCampaignSet = treatmentCampaignSet;
        this.tcsInputVariables = tcsInputVariables;
        this.memberIdToInputVariablesMap = memberIdToInputVariablesMap;
        this.session = session;
    }

    @Override
    public FlowDefinition generate(boolean testing) throws ApplicationException
    {
        // Set before anything else, because every helper below creates its nodes through this
        // field.
        factory = new ObjectFactory();

        FlowDefinition runtimeFlow = null;
        //Create the skeleton flow.
        FlowFactory flowFactory = new FlowFactory(factory, null);
        try
        {
            FlowName flowName = this.getFlowName();
            String eventName = getEventName(testing);
            // The version string is "1." plus one more than the version marked for deployment, so
            // a marked version of 3 gives "1.4".
            runtimeFlow = flowFactory.createEmpty(flowName.Id(testing), flowName.name(),
                    flowName.description(), eventName, treatmentCampaignSet.getDateModified(), "1."
                            + Integer.toString(treatmentCampaignSet.getMarkedForDeploymentVersion() + 1));
        }
        catch (JAXBException e)
        {
            // The JAXB failure is wrapped, so callers deal only with ApplicationException.
            throw new ApplicationException(e);
        }

        // Start Node            
        ForwardingNodeType startNode = factory.createForwardingNodeType();
        startNode.setName("start");
        // Nodes are linked only after the subflow, code and reply nodes exist, which is why this
        // node's transitions are added at the end of generate.
        runtimeFlow.setStartNode(startNode);
        
        //Request Mappings
        eventMappings(runtimeFlow);
        
        //arbitration campaign calls
        List<ProcessVariable> arbitrationVariables = arbitrationCampaignCalls(runtimeFlow.getSubFlowCallNodes(), testing);
        // Registers one process variable for each reply variable of each subflow call, so the
        // merge code can read the numbered tables those calls fill.
        for (ProcessVariable variable : arbitrationVariables)
        {
            variable.register(runtimeFlow, factory);
        }


        //Merge the treatments
        List<ProcessVariable> codeVariables = mergeCampaignTreatments(runtimeFlow);
        // Registers the default tables that the merge code creates when a campaign returns no
        // treatments.
        for (ProcessVariable variable : codeVariables)
        {
            variable.register(runtimeFlow, factory);
        }
        
            //Reply Node
        replyNode(runtimeFlow);
        
        // Uses the referenced count, while the subflow nodes come from the priority list, so this
        // branch relies on that list holding at least one id; both get(0) and get(size - 1) read
        // from it.
        if (treatmentCampaignSet.getCampaignsReferencedCount() > 0)
        {
            //ConcurrentWait Node
            ConcurrentWaitNodeType waitNode = factory.createConcurrentWaitNodeType();
            waitNode.setName("wait");
            waitNode.setDisplayName("TreatmentSetWait: " + treatmentCampaignSet.getName());
            runtimeFlow.getConcurrentWaitNodes().add(waitNode);

            //Edges
            UnconditionalNodeTransitions.from(startNode).to(runtimeFlow.getSubFlowCallNodes().get(0));
            
            // The subflow calls are already chained to each other in priority order, so only the
            // last one needs a link to the wait node.
            SubFlowCallNodeType lastSubflow = runtimeFlow.getSubFlowCallNodes().get(runtimeFlow.getSubFlowCallNodes().size() - 1);
            UnconditionalNodeTransitions.from(lastSubflow).to(waitNode);
            UnconditionalNodeTransitions.from(waitNode)
                .to(runtimeFlow.getCodeNodes().get(0))
                .to(runtimeFlow.getReplyNodes().get(0));
        }
        else
        {
            //There are no subflows to wait for, so don't include the wait
            //Edges
            UnconditionalNodeTransitions.from(startNode).to(runtimeFlow.getCodeNodes().get(0)).to(runtimeFlow.getReplyNodes().get(0));
        }
        
        // With no referenced campaigns, the flow runs start, merge and reply, and the merge code
        // then replies with default tables only.
        return runtimeFlow;
    }
    
    /**
     * The flow name combines the set's id, name, description and folder with the type code "TS"
     * and the business context of the session.
     */
    public FlowName getFlowName() throws ApplicationException
    {
        String businessContextName = MASessionHelper.getMASession(session).getBusinessContext().getName();
        FlowName flowName 
            = new FlowName(treatmentCampaignSet.getId(), treatmentCampaignSet.getName(), "TS", treatmentCampaignSet.getDescription(), 
                    treatmentCampaignSet.getFolder(), businessContextName);
        return flowName;
    }

    /**
     * Builds the physical event name from the set's name, folder path, business context, id and
     * input variables; the testing flag is passed on so test and deployed flows can get different
     * event names.
     */
    public String getEventName(boolean testing) throws ApplicationException 
    {
        TreatmentCampaignSetEvent eventCreator 
            = new TreatmentCampaignSetEvent(treatmentCampaignSet.getName(), treatmentCampaignSet.getFolder().getFullPathName(), MASessionHelper.getMASession(session).getBusinessContext().getName(), treatmentCampaignSet.getId(), tcsInputVariables, session);
        String eventName = eventCreator.physicalEventName(testing);
        return eventName;
    }
    
    private void eventMappings(FlowDefinition flow)
    {
        // appendHashToVariables gives each variable a hashed physical name, and that name serves
        // as both event field and process variable, so caller and callee match.
        if (null != tcsInputVariables && !tcsInputVariables.isEmpty()) {
            
            //Append the hash to the input variables
            List<IBVariableDO> indexInputVariables = 
                    TreatmentCampaignSetEvent.appendHashToVariables(tcsInputVariables, true);
                    
            for (IBVariableDO variable : indexInputVariables)
            {
                EV2PVMapType eventMapping = factory.createEV2PVMapType();
                eventMapping.setCallee(variable.getPhysicalName());
                eventMapping.setCaller(variable.getPhysicalName());
                // Add event mapping
                flow.getRequestMappings().add(eventMapping);
    
                // Add process variable
                ProcessVariable processVariable = new ProcessVariable(variable.getPhysicalName(), "", variable.getType());
                processVariable.register(flow, factory);
            }
        }
    }
    
    /**
     * Adds one concurrent subflow call node to the given list for each referenced campaign and
     * chains them in priority order. It returns the reply process variables so generate can
     * register them.
     */
    private List<ProcessVariable> arbitrationCampaignCalls(List<SubFlowCallNodeType> subFlows, boolean testing) throws ApplicationException
    {
        List<ProcessVariable> variables = new ArrayList<>();
        // Holds the node built in the last pass, so each new call node is linked after it; the
        // first node has no predecessor here and is linked from the start node by generate.
        SubFlowCallNodeType previousNode = null;
        
        // A 1-based counter that suffixes reply variables, which matches the Treatments1,
        // Treatments2 names read by the merge code node.
        int treatmentsIndex = 1;
        for (String referencedCampaignId : treatmentCampaignSet.getCampaignsReferencedPriority())
        {
            //Input variables of the referenced campaign.
            List<IBVariableDO> inputVariables = memberIdToInputVariablesMap.get(referencedCampaignId);
            
            // Determine whether to use the physical name (for deployed flows) or spawn instances
            // of the flow if it is not been deployed yet.  To determine if the flow has been
            // deployed, check if the deployment status is marked for deployment. 
            FlowConciseInfoDO flowConcise = FlowUtility.getFlowConcise(this.session, referencedCampaignId);
            
            String eventName;
            
            // Outside testing, the deployed event "AE_" plus the campaign id is always used.
            if (!testing)
            {
                eventName = "AE_" + referencedCampaignId;
            }
            else if (Boolean.getBoolean("com.ralnoro.analytics.crm.rtdm.disableUsingDeployedFlowsDuringGeneration"))
            {
                // When the JVM system property named here is "true", tests always call a test
                // instance, named "_AE_" plus the id plus the current prefix, and the deployment
                // status is ignored.
                String prependName = IBFlow.prependName.get();
                eventName = "_AE_" + referencedCampaignId + prependName;
            }
            else
            {
                // A null status, or any status other than "MarkedForDeployment", falls through to
                // the test instance name.
                if (flowConcise.getDeploymentStatus() != null && flowConcise.getDeploymentStatus().equals("MarkedForDeployment"))
                {
                    eventName = "AE_" + referencedCampaignId;
                }
                else
                {
                    String prependName = IBFlow.prependName.get();
                    eventName = "_AE_" + referencedCampaignId + prependName;
                }
            }

            SubFlowCallNodeType callNode = factory.createSubFlowCallNodeType();
            
            
            callNode.setName(referencedCampaignId);
            callNode.setDisplayName(referencedCampaignId);
            callNode.setEventName(eventName);
            // Concurrent calls let all campaigns run at once, and the wait node added by generate
            // collects their results.
            callNode.setConcurrent(true);
            subFlows.add(callNode);

            //Request mappings

            if (inputVariables != null)
            {
                for (IBVariableDO variable : inputVariables)
                {
                    PV2EVMapType mapping = factory.createPV2EVMapType();
                    // The caller is the set's process variable, named with an underscore and
                    // hashed token after the physical name, while the callee keeps the campaign's
                    // own variable name.
                    mapping.setCaller(variable.getPhysicalName() + "_" + TreatmentCampaignSetEvent.hashedVariableToken(variable));
                    mapping.setCallee(variable.getPhysicalName());
                    callNode.getRequestMappings().add(mapping);
                }
            }
            
            List<IBVariableDO> replyVars = ArbitrationEvent.getArbitrationReplyTreatmentVariables();
            if (replyVars != null)
            {
                for (IBVariableDO replyVariable : replyVars)
                {            
                    PV2EVMapType mapping = factory.createPV2EVMapType();
                    // For the first campaign, a reply variable named X maps to the process
                    // variable X1, for the second to X2, and so on, so each campaign's results
                    // stay separate until the merge.
                    String processVariableName = replyVariable.getPhysicalName() + treatmentsIndex;
                    mapping.setCaller(processVariableName);
                    mapping.setCallee(replyVariable.getPhysicalName());
                    callNode.getReplyMappings().add(mapping);
                    
                    
                    ProcessVariable variable = new ProcessVariable(processVariableName, "", 10);
                    variables.add(variable);
                }
            }
            
            if (previousNode != null)
            {
                UnconditionalNodeTransitions.from(previousNode).to(callNode);
            }
            previousNode = callNode;
            treatmentsIndex++;
        }
        
        return variables;
    }

    /**
     * Builds SAS-style DS2 code that copies the first campaign's tables into _TREATMENTS,
     * _TREATMENTS_CUSTOM_UDFS and _TREATMENTS_CUSTOM_UDF_LISTS, or creates empty default tables.
     * It then unions each later campaign's tables into them. The code node is added to the flow,
     * and the default table variables are returned for registration.
     */
    public List<ProcessVariable> mergeCampaignTreatments(FlowDefinition runtimeFlow)
    {
        StringBuilder code = new StringBuilder();
        List<ProcessVariable> processVariables = new ArrayList<>(); 
        
        code.append("DO;\n");        
        code.append("PRINT('DEBUG', 'Merging treatments');\n");
        code.append("/* Merge the treatments */\n");
        code.append("Int TreatmentsOffset;\n");
        
        if (treatmentCampaignSet.getCampaignsReferencedCount() > 0)
        {
            // A missing first result (NE .) leads to default tables, so later unions still have a
            // target table.
            code.append("IF Treatments1 NE . THEN DO;\n");
            code.append("_TREATMENTS=Treatments1;\n");
            code.append("_TREATMENTS_CUSTOM_UDFS=CustomUDFs1;\n");
            code.append("_TREATMENTS_CUSTOM_UDF_LISTS=CustomUDFLists1;\n");
            code.append("END;\n");
            code.append("ELSE DO;\n");
            // createDefaultTables appends its declaration code into this builder and returns the
            // variables it uses.
            processVariables.addAll(TableVariable.createDefaultTables(code));
            code.append("END;\n");
            // With three campaigns this emits unions for 2 and 3 only, each skipped at runtime
            // when that campaign's Treatments value is missing.
            for ( int i = 2; i <=  treatmentCampaignSet.getCampaignsReferencedCount(); i++)
            {
                code.append("IF Treatments").append(i).append(" NE . THEN DO;\n");
                code.append("TableUnion(_TREATMENTS, _TREATMENTS, Treatments").append(i).append(", 'ALL');\n");
                code.append("TableUnion(_TREATMENTS_CUSTOM_UDFS, _TREATMENTS_CUSTOM_UDFS, CustomUDFs").append(i).append(", 'ALL');\n");
                code.append("TableUnion(_TREATMENTS_CUSTOM_UDF_LISTS, _TREATMENTS_CUSTOM_UDF_LISTS, CustomUDFLists").append(i).append(", 'ALL');\n");
                code.append("END;\n");
            }
        }
        else
        {
            // With no campaigns, only default tables are created, so the reply node still has
            // tables to map.
            processVariables.addAll(TableVariable.createDefaultTables(code));
        }
        
        code.append("PRINT('DEBUG', 'Finished merging treatments');\n");
        code.append("END;\n");
        
        
        CodeNodeType codeNode = factory.createCodeNodeType();
        codeNode.setName("mergeTreatments");
        codeNode.setExpression(code.toString());
        runtimeFlow.getCodeNodes().add(codeNode);
        
        return processVariables;
    }

    
    /**
     * Maps the three merged process tables back to the reply event fields Treatments, CustomUDFs
     * and CustomUDFLists. These tables are filled by the merge code node.
     */
    private void replyNode(FlowDefinition runtimeFlow)
    {
        ReplyNodeType reply = factory.createReplyNodeType();
        reply.setName("reply");
        reply.setDisplayName("Reply");
        
        List<EV2PVMapType> replyMappings = reply.getReplyMappings();
        
        
        EV2PVMapType mapping = factory.createEV2PVMapType();
        mapping.setCaller("Treatments");
        mapping.setCallee("_TREATMENTS");
        replyMappings.add(mapping);
        
        mapping = factory.createEV2PVMapType();
        mapping.setCaller("CustomUDFs");
        mapping.setCallee("_TREATMENTS_CUSTOM_UDFS");
        replyMappings.add(mapping);
        
        mapping = factory.createEV2PVMapType();
        mapping.setCaller("CustomUDFLists");
        mapping.setCallee("_TREATMENTS_CUSTOM_UDF_LISTS");
        replyMappings.add(mapping);

        runtimeFlow.getReplyNodes().add(reply);
    }
    
    
}
