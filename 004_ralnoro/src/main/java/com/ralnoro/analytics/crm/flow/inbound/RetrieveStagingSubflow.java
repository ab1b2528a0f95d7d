/*
 * Builds, into a runtime flow definition, the two nodes that call the retrieve-staged-treatments
 * subflow: a code node that assigns the subflow's inputs, and a subflow call node that maps those
 * inputs in and three result tables back out. doMainRunTimeCalls returns the code node as the head
 * and stores the call node in lastNode, so a caller links its predecessor to the returned node and
 * its successor from getLastNode() after that call. Every variable the generated code or mappings
 * write is registered as a process variable in the same flow. The static getFlowReference and
 * getFlowName locate the subflow asset by a fixed name without needing an instance.
 */
package com.ralnoro.analytics.crm.flow.inbound;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.custdata.client.SubjectDO;
import com.ralnoro.analytics.crm.custdata.client.SubjectDetailsDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.ContactHistoryHelper;
import com.ralnoro.analytics.crm.flow.NodeHelper;
import com.ralnoro.analytics.crm.flow.client.FlowResources;
import com.ralnoro.analytics.crm.flow.inbound.assets.DecisionServicesAssetProvider;
import com.ralnoro.analytics.crm.flow.inbound.client.ReplyNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.generation.CalculatedVariableAssignment;
import com.ralnoro.analytics.crm.flow.inbound.generation.ProcessVariable;
import com.ralnoro.analytics.crm.flow.inbound.generation.UnconditionalNodeTransitions;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.rtdm.designserver.jaxb.AssignmentNodeEntryType;
import com.ralnoro.rtdm.designserver.jaxb.CodeNodeType;
import com.ralnoro.rtdm.designserver.jaxb.FlowDefinition;
import com.ralnoro.rtdm.designserver.jaxb.ForwardingNodeType;
import com.ralnoro.rtdm.designserver.jaxb.ObjectFactory;
import com.ralnoro.rtdm.designserver.jaxb.PV2EVMapType;
import com.ralnoro.rtdm.designserver.jaxb.SubFlowCallNodeType;

import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

import javax.xml.bind.JAXBException;

/*
 * Generates the nodes which call the retrieve staged treatments subflow.
 */
public class RetrieveStagingSubflow implements RunTimeGenerationInterface {

    /**
     * Used only by getSubject, to record at debug level the failures it swallows.
     */
    private static final Log log = LoggingService.getInstance().getLog(RetrieveStagingSubflow.class);
    /**
     * The three public names below are the output process variables that receive the subflow's
     * reply tables; being public, they can be read outside this class.
     */
    public static final String STAGING_TREATMENTS_CUSTOM_UDF_LISTS = "_STAGING_TREATMENTS_CUSTOM_UDF_LISTS";
    public static final String STAGING_TREATMENTS_CUSTOM_UDFS = "_STAGING_TREATMENTS_CUSTOM_UDFS";
    public static final String STAGING_TREATMENTS = "_STAGING_TREATMENTS";

    // Variables to input into the subflow
    private static final String STAGING_CHANNEL_CD = "_STAGED_CHANNEL_CD";
    /**
     * Registered with a last constructor argument of 10, like the reply tables, whereas the other
     * three inputs are registered with 1.
     */
    private static final String STAGING_SUBJECT_TABLE = "_STAGED_SUBJECT_TABLE";
    private static final String STAGING_SUBJECT_ID_CD = "_STAGED_SUBJECT_ID_CODE";
    private static final String STAGING_BUSINESS_CONTEXT_CD = "_STAGED_BUSINESS_CONTEXT_CD";

    private final AudienceDO audience;
    private final ReplyNode replyNode;
    private final IBCellNode cellNode;
    private final NodeHelper nodeHelper;
    /**
     * Null until doMainRunTimeCalls generates nodes; afterwards it holds the subflow call node,
     * the node from which the next step of the flow must continue.
     */
    private ForwardingNodeType lastNode;

    /**
     * The cell must not be null because its node helper is read at once; a null audience or reply
     * is accepted and makes doMainRunTimeCalls generate nothing.
     */
    public RetrieveStagingSubflow(AudienceDO audience, IBCellNode cell, ReplyNode reply) {
        this.audience = audience;
        this.replyNode = reply;
        this.cellNode = cell;
        this.nodeHelper = cell.getNodeHelper();
        this.lastNode = null;
    }

    public ForwardingNodeType getLastNode() {
        return lastNode;
    }

    /**
     * Returns null rather than a list, so this generator reports no referenced variables of its
     * own.
     */
    @Override
    public List getReferencedVariablesInNode() throws ApplicationException {
        return null;
    }

    @Override
    public ForwardingNodeType doMainRunTimeCalls(FlowDefinition rtFlow, ObjectFactory f)
            throws ApplicationException, JAXBException {
        final ReplyNodeDataDO replyNodeData = replyNode == null ? null : (ReplyNodeDataDO) replyNode.getNodeDataDO();
        UnconditionalNodeTransitions transitions = null;
        ForwardingNodeType headNode=null;
        AssignmentNodeEntryType assign=null;

        // Nothing to generate without a staged audience and a reply node
        if (this.audience == null || this.audience.getStagingPriority() <= 0 || this.replyNode == null) {
            // For example, a staging priority of 0 or -1 returns null here, adds nothing to rtFlow
            // and leaves lastNode as it was.
            return headNode;
        }

        // The code node takes the cell's next runtime name but shows the cell's own name, as does
        // the call node created later.
        CodeNodeType stagingInputs = f.createCodeNodeType();
        stagingInputs.setName(cellNode.getNextAvailableRunTimeNodeName());
        stagingInputs.setDisplayName(cellNode.getName());
        stagingInputs.setDescription("Assignments for staging subflow call");
        // The transition chain starts at the code node; the later to(stagingNode) call makes the
        // subflow call follow it.
        transitions = UnconditionalNodeTransitions.from(stagingInputs);
        headNode=stagingInputs;

        StringBuilder code = new StringBuilder();
        // Supplies the reply node's subject variables as the referenced variables, so the
        // calculated items found among them get assignment code.
        NodeVariablesInterface nodeInputs = new NodeVariablesInterface() {
            @Override
            public List getReferencedVariablesInNode() throws ApplicationException {
                return replyNode.getSubjectVariables();
            }
        };
        NodeVariables stagingVariables = new NodeVariables(nodeInputs,
                cellNode.getNodeID(), cellNode.getIBFlow(), cellNode.getIBFlow().getSID());
        // The calculated-item assignments go into the code buffer first, ahead of the staging
        // input assignments and the subject table code appended after them.
        CalculatedVariableAssignment.withFlowAndCalculatedItems(rtFlow, stagingVariables.calculatedItems())
                .inboundFlow(cellNode.getIBFlow())
                .nodeId(cellNode.getNodeID())
                .addCodeTo(code);

        // Each input is appended as a statement of the form NAME=value; followed by a newline,
        // with the value passed through formatValueToString using the same true and null arguments
        // for all three scalar inputs.
        BusinessContextDO bcDO = cellNode.getCIFlow().getBusinessContextDO();
        code.append(STAGING_BUSINESS_CONTEXT_CD).append("=").append(
                nodeHelper.formatValueToString(bcDO.getDisplayCode(), true, null)).append(";\n");
        
        code.append(STAGING_CHANNEL_CD).append("=").append(
                nodeHelper.formatValueToString(replyNode.getDefinition().getChannelCd(), true, null)).append(";\n");
        
        // Pads the subject code to at least two digits: 5 becomes "05" and 123 stays "123". The
        // root locale is used without grouping, so 1234 stays "1234".
        NumberFormat f2 = NumberFormat.getInstance(Locale.ROOT);
        f2.setGroupingUsed(false);
        f2.setMinimumIntegerDigits(2);
        // With the formatter above, a subject code of 7 is written as "07" before being formatted
        // as a value.
        int subjectCode = replyNode.getSubjectCode();
        code.append(STAGING_SUBJECT_ID_CD).append("=").append(
                nodeHelper.formatValueToString(f2.format(subjectCode), true, null)).append(";\n");
        
        // getSubject may return null, and that null is passed on unchanged to build the subject
        // details.
        SubjectDetailsDO subjectDetail = ContactHistoryHelper.subjectToSubjectDetails(replyNode.getIBFlow().getSID(), getSubject());
        // The subject table code comes last and is built from the subject details together with
        // the reply node's subject variables.
        code.append(ContactHistoryHelper.subjectTableCode(STAGING_SUBJECT_TABLE, subjectDetail, 
                replyNode.getIBFlow(), replyNode.getSubjectVariables()));
        
        // The expression is set only once all code is assembled; the node is then added to the
        // flow's code nodes.
        stagingInputs.setExpression(code.toString());
        rtFlow.getCodeNodes().add(stagingInputs);

        // register variables used in the subflow.
        ProcessVariable procVar = null;
        // Each registration declares in rtFlow a variable that the code node assigns or a mapping
        // uses; the input variables and STAGING_SUBJECT_TABLE are registered here, and the output
        // variables after their reply mappings.
        procVar = new ProcessVariable(STAGING_BUSINESS_CONTEXT_CD,
                FlowResources.getResource("StagedBusinessContextCode.Name.txt"),
                FlowResources.getResource("StagedBusinessContextCode.Description.txt"),
                1);
        procVar.register(rtFlow, f);

        procVar = new ProcessVariable(STAGING_CHANNEL_CD,
                FlowResources.getResource("StagedChannelCode.Name.txt"),
                FlowResources.getResource("StagedChannelCode.Description.txt"),
                1);
        procVar.register(rtFlow, f);

        procVar = new ProcessVariable(STAGING_SUBJECT_ID_CD,
                FlowResources.getResource("StagedSubjectId.Name.txt"),
                FlowResources.getResource("StagedSubjectId.Description.txt"),
                1);
        procVar.register(rtFlow, f);

        procVar = new ProcessVariable(STAGING_SUBJECT_TABLE,
                FlowResources.getResource("StagedSubjectTable.Name.txt"),
                FlowResources.getResource("StagedSubjectTable.Description.txt"),
                10);
        procVar.register(rtFlow, f);

        // The call node takes the cell's next runtime name after the code node has taken its own.
        SubFlowCallNodeType stagingNode = f.createSubFlowCallNodeType();
        stagingNode.setName(cellNode.getNextAvailableRunTimeNodeName());
        stagingNode.setDisplayName(cellNode.getName());
        stagingNode.setDescription("Call staging flow");

        // The subflow is reached by raising this event name.
        stagingNode.setEventName("_SAS_RETRIEVE_STAGED_TREATMENTS_EVENT");

        
        // Set the transition from the last node to this node.
        transitions = transitions.to(stagingNode);
        
        PV2EVMapType mapping = null;
        // inputs
        mapping = f.createPV2EVMapType();
        mapping.setCaller(STAGING_BUSINESS_CONTEXT_CD);
        mapping.setCallee("BUSINESS_CONTEXT_CODE");
        stagingNode.getRequestMappings().add(mapping);

        mapping = f.createPV2EVMapType();
        mapping.setCaller(STAGING_CHANNEL_CD);
        mapping.setCallee("CHANNEL_CODE");
        stagingNode.getRequestMappings().add(mapping);

        mapping = f.createPV2EVMapType();
        mapping.setCaller(STAGING_SUBJECT_ID_CD);
        mapping.setCallee("SUBJECT_ID_CODE");
        stagingNode.getRequestMappings().add(mapping);

        mapping = f.createPV2EVMapType();
        mapping.setCaller(STAGING_SUBJECT_TABLE);
        mapping.setCallee("SUBJECT_TABLE");
        stagingNode.getRequestMappings().add(mapping);

        mapping = f.createPV2EVMapType();
        mapping.setCaller("_SAS_REPORTING_LIBREF");
        mapping.setCallee("REPORTING_LIBREF");
        stagingNode.getRequestMappings().add(mapping);

        mapping = f.createPV2EVMapType();
        mapping.setCaller("_SAS_REPORTING_SCHEMA");
        mapping.setCallee("SCHEMA_NAME");
        stagingNode.getRequestMappings().add(mapping);


        // outputs
        mapping = f.createPV2EVMapType();
        // Each reply mapping copies one subflow table into a variable of this flow, which is
        // registered straight after; this literal is equal to STAGING_TREATMENTS.
        mapping.setCaller("_STAGING_TREATMENTS");
        mapping.setCallee("TREATMENTS_TABLE");
        stagingNode.getReplyMappings().add(mapping);
        procVar = new ProcessVariable("_STAGING_TREATMENTS",
                FlowResources.getResource("StagingTreatmentsVariable.Name.txt"),
                FlowResources.getResource("StagingTreatmentsVariable.Description.txt"),
                10);
        procVar.register(rtFlow, f);

        mapping = f.createPV2EVMapType();
        mapping.setCaller(STAGING_TREATMENTS_CUSTOM_UDFS);
        mapping.setCallee("TREATMENTS_CUSTOM_TABLE");
        stagingNode.getReplyMappings().add(mapping);
        procVar = new ProcessVariable(STAGING_TREATMENTS_CUSTOM_UDFS,
                FlowResources.getResource("StagingTreatmentsCustom.Name.txt"),
                FlowResources.getResource("StagingTreatmentsCustom.Description.txt"),
                10);
        procVar.register(rtFlow, f);

        mapping = f.createPV2EVMapType();
        mapping.setCaller(STAGING_TREATMENTS_CUSTOM_UDF_LISTS);
        mapping.setCallee("TREATMENTS_CUSTOM_LIST_TABLE");
        stagingNode.getReplyMappings().add(mapping);
        procVar = new ProcessVariable(STAGING_TREATMENTS_CUSTOM_UDF_LISTS,
                FlowResources.getResource("StagingTreatmentsCustomList.Name.txt"),
                FlowResources.getResource("StagingTreatmentsCustomList.Description.txt"),
                10);
        procVar.register(rtFlow, f);

        // The call node is added last and kept as lastNode, while the code node is returned as the
        // head of the generated pair.
        rtFlow.getSubFlowCallNodes().add(stagingNode);
        this.lastNode = stagingNode;

        return headNode;
    }

    /**
     * Looks the subflow up by getFlowName() through the asset provider taken from the web
     * application context.
     */
    public static FlowReference getFlowReference(SID sid) throws ApplicationException {
        DecisionServicesAssetProvider assetProvider = WebAppContext.getDecisionServicesAssetProvider();
        FlowReference flow = assetProvider.getFlowReference(sid, getFlowName());
        return flow;
    }

    /**
     * Returns null when the reply definition has no subject, when getDefinition yields null
     * (caught as a NullPointerException), or when an ApplicationException is thrown; the two
     * failures are logged and never rethrown.
     */
    private SubjectDO getSubject() throws ApplicationException {
        try {
            final SubjectDO subject = replyNode.getDefinition().getSubject();
            if (subject == null) {
                return null;
            }
            return subject;
        } catch (NullPointerException npe) {
            log.debug("Null reply definition", new Object[]{npe});
        } catch (ApplicationException ae) {
            log.debug("Caught application exception trying to determine subject for retrieve staged treatments.",
                    new Object[]{ae});
        }
        return null;
    }

    /**
     * Fixed asset name used by getFlowReference to find the retrieve-staged-treatments flow.
     */
    public static String getFlowName() {
        return "_SAS_RETRIEVE_STAGED_TREATMENTS_GIO_FLOW";
    }
}
