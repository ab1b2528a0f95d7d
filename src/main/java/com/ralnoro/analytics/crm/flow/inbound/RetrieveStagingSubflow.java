package com.ralnoro.analytics.crm.flow.inbound;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.custdata.client.SubjectDO;
import com.ralnoro.analytics.crm.custdata.client.SubjectDetailsDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.ContactHistoryHelper;
import com.ralnoro.analytics.crm.flow.FlowUtility;
import com.ralnoro.analytics.crm.flow.NodeHelper;
import com.ralnoro.analytics.crm.flow.inbound.assets.DecisionServicesAssetProvider;
import com.ralnoro.analytics.crm.flow.inbound.client.ReplyNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.generation.CalculatedVariableAssignment;
import com.ralnoro.analytics.crm.flow.inbound.generation.ProcessVariable;
import com.ralnoro.analytics.crm.flow.inbound.generation.UnconditionalNodeTransitions;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.ph.common.jaxb.AssignmentNodeEntryType;
import com.ralnoro.analytics.ph.common.jaxb.CodeNodeType;
import com.ralnoro.analytics.ph.common.jaxb.FlowDefinition;
import com.ralnoro.analytics.ph.common.jaxb.ForwardingNodeType;
import com.ralnoro.analytics.ph.common.jaxb.ObjectFactory;
import com.ralnoro.analytics.ph.common.jaxb.ProcessVariableToEventVariableMapType;
import com.ralnoro.analytics.ph.common.jaxb.SubFlowCallNodeType;

import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

import javax.xml.bind.JAXBException;

/**
 * Generates the run-time nodes that call the staged-treatments event for a reply node. These are a
 * code node that assigns four staging inputs, followed by a sub-flow call node whose replies fill
 * the public _STAGING_TREATMENTS* variables.
 */
public class RetrieveStagingSubflow implements RunTimeGenerationInterface {

    private static final Log log =     LoggingService.getInstance().getLog(RetrieveStagingSubflow.class);

    /**
     * Names of place-holder variables used for returning the results.
     */
    public static final String STAGING_TREATMENTS_CUSTOM_UDF_LISTS = "_STAGING_TREATMENTS_CUSTOM_UDF_LISTS";
    public static final String STAGING_TREATMENTS_CUSTOM_UDFS = "_STAGING_TREATMENTS_CUSTOM_UDFS";
    public static final String STAGING_TREATMENTS = "_STAGING_TREATMENTS";

    /**
     * Names of place-holder variables used for passing the staging inputs.
     */
    private static final String STAGING_CHANNEL_CD = "_STAGED_CHANNEL_CD";
    private static final String STAGING_SUBJECT_TABLE = "_STAGED_SUBJECT_TABLE";
    private static final String STAGING_SUBJECT_ID_CD = "_STAGED_SUBJECT_ID_CODE";
    private static final String STAGING_BUSINESS_CONTEXT_CD = "_STAGED_BUSINESS_CONTEXT_CD";

    private final AudienceDO audience;

    /**
     * Contains some data specific to the workings of the reply node.
     */
    private final ReplyNode replyNode;

    /**
     * Contains member data and methods supporting all inbound flow cell nodes.
     */
    private final IBCellNode cellNode;
    
    /**
     * Node helper of the cell node, used for formatting values.
     */
    private final NodeHelper nodeHelper;

    /**
     * To hold the last node of the sub-flow.
     */
    private ForwardingNodeType lastNode;


    /**
     * Constructor
     *
     * @param audience valid AudienceDO.
     * @param cell valid IBCellNode.
     * @param reply valid ReplyNode.
     */
    public RetrieveStagingSubflow(final AudienceDO audience, final IBCellNode cell, final ReplyNode reply) {
        this.audience = audience;
        this.replyNode = reply;
        this.cellNode = cell;
        this.nodeHelper = cell.getNodeHelper();
        this.lastNode = null;
    }


    public ForwardingNodeType getLastNode() {
        return this.lastNode;
    }

    
    /**
     * Callers get null, not an empty list.
     */
    public List getReferencedVariablesInNode() throws ApplicationException {
        // the staging place-holder variables are not reported as referenced
        return null;
    }


    /*
     * Generates a code node assigning the staging inputs (business context, channel,
     * subject id code and subject table), followed by a sub-flow call node to
     * _SAS_RETRIEVE_STAGED_TREATMENTS_EVENT whose replies are mapped to the
     * staging treatment variables. Returns the head node, or null when the
     * audience is not staged.
     */
    public ForwardingNodeType doMainRunTimeCalls(FlowDefinition rtFlow, ObjectFactory factory ) 
        throws ApplicationException, JAXBException
    {
        final ReplyNodeDataDO replyNodeData = (ReplyNodeDataDO) this.replyNode.getNodeDataDO();

        // this will get the stagingFlow subflowcall attached to it
        // i.e. "Take me to stagingFlow."
        UnconditionalNodeTransitions transitions = null; 
        ForwardingNodeType headNode = null;

        AssignmentNodeEntryType assign = null;

        /*
         * if audience is not staged don't add the node. The test is whether the node has a valid staging priority.
         * If it is valid then it will be staged, if not then it won't. 
         */
        if (this.audience != null && this.audience.getStagingPriority() > 0 && replyNode != null) {

            // Variables for calling the staging sub-flow for this reply node are
            // created in this code node.
            CodeNodeType stagingInputs = factory.createCodeNodeType();
            // Each call to getNextAvailableRunTimeNodeName takes a new name, so the code node and
            // the call node below get distinct names.
            stagingInputs.setName(cellNode.getNextAvailableRunTimeNodeName());
            stagingInputs.setDisplayName(cellNode.getName());
            stagingInputs.setDescription("Assignments for staging subflow call");
            // The transition object starts at the code node and is linked to the call node further
            // down.
            transitions = UnconditionalNodeTransitions.from(stagingInputs);
            headNode = stagingInputs;

            // calculate input variable assignment code for this code node 
            StringBuilder code = new StringBuilder();

            // only add in the subject variables as we are only runtime referencing them here
            // for staging dms requests
            NodeVariablesInterface nodeInputs = new NodeVariablesInterface() {
                // Only the reply node's subject variables are treated as referenced by this
                // generated code node.
                public List getReferencedVariablesInNode() throws ApplicationException {
                    return RetrieveStagingSubflow.this.replyNode.getSubjectVariables();
                }
            };
            NodeVariables stagingVariables = new NodeVariables(nodeInputs, cellNode.getNodeID(),
                cellNode.getIBFlow(), cellNode.getIBFlow().getSID());

            // ensure variables are registered from flow and those that have item instances for them already
            CalculatedVariableAssignment.withFlowAndCalculatedItems(rtFlow, stagingVariables.calculatedItems()).inboundFlow(cellNode.getIBFlow())
                .nodeId(cellNode.getNodeID())
                .addCodeTo(code);

            // Add the following into the code node

            BusinessContextDO bcDO = cellNode.getCIFlow().getBusinessContextDO();
            // The business context display code is assigned as a formatted string value.
            code
            .append(STAGING_BUSINESS_CONTEXT_CD)
            .append("=")
            .append(nodeHelper.formatValueToString(bcDO.getDisplayCode(), true, null))
            .append(";\n");

            code.append(STAGING_CHANNEL_CD).append("=")
            .append(nodeHelper.formatValueToString(FlowUtility.getChannelCode(cellNode.getCIFlow().getMASession()
                .getSessionId(), replyNode.getDefinition().getChannel()), true, null)).append(";\n");

            // This pads the subject code to at least two digits, so 5 becomes "05" and 12 stays
            // "12". The root locale is used without grouping, so 1234 stays "1234".
            NumberFormat formatter = NumberFormat.getInstance(Locale.ROOT);
            formatter.setMinimumIntegerDigits(2);
            formatter.setGroupingUsed(false);

            final int subjectCode = replyNode.getSubjectCode();
            code.append(STAGING_SUBJECT_ID_CD).append("=")
            .append(nodeHelper.formatValueToString(formatter.format(subjectCode), true, null))
            .append(";\n");

            // The subject may be null when the reply definition is missing or not configured (see
            // getSubject).
            SubjectDetailsDO subjectDetail = ContactHistoryHelper.subjectToSubjectDetails(
                replyNode.getIBFlow().getSID(), this.getSubject());
            code.append(ContactHistoryHelper.subjectTableCode(STAGING_SUBJECT_TABLE, subjectDetail, replyNode
                .getIBFlow(), replyNode.getSubjectVariables()));
            

            
            // assign the aggregated assignment code to the code node
            stagingInputs.setExpression(code.toString());
            // The code node joins the flow before its outputs are registered. The three codes are
            // registered with type 1 and the subject table with type 10, the same type as the
            // reply tables below.
            rtFlow.getCodeNodes().add(stagingInputs);
            ProcessVariable variable = null;
            variable = new ProcessVariable(STAGING_BUSINESS_CONTEXT_CD, "", 1);
            variable.register(rtFlow, factory);
            variable = new ProcessVariable(STAGING_CHANNEL_CD, "", 1);
            variable.register(rtFlow, factory);
            variable = new ProcessVariable(STAGING_SUBJECT_ID_CD, "", 1);
            variable.register(rtFlow, factory);
            variable = new ProcessVariable(STAGING_SUBJECT_TABLE, "", 10);
            variable.register(rtFlow, factory);

            // Define the subflow node that we flow into 
            // - This is a sub-flow call that retrieves staged treatments into a dataset.

            SubFlowCallNodeType stagingNode = factory.createSubFlowCallNodeType();
            stagingNode.setName((cellNode).getNextAvailableRunTimeNodeName());
            stagingNode.setDisplayName((cellNode).getName());
            stagingNode.setDescription("Call staging flow");
            stagingNode.setEventName("_SAS_RETRIEVE_STAGED_TREATMENTS_EVENT");

            // This makes the call node follow the code node unconditionally.
            transitions = transitions.to(stagingNode);
            
            // Map caller to callee variables here.  Do this in the order of 
            // the inputs as defined in the event!!! 

            //Business Context
            ProcessVariableToEventVariableMapType mapping = null;
            mapping = factory.createProcessVariableToEventVariableMapType();
            // The caller is the flow variable assigned above, and the callee is the event's input
            // name.
            mapping.setCaller(STAGING_BUSINESS_CONTEXT_CD);
            mapping.setCallee("BUSINESS_CONTEXT_CODE");
            stagingNode.getRequestMappings().add(mapping);

            //Channel
            mapping = factory.createProcessVariableToEventVariableMapType();
            mapping.setCaller(STAGING_CHANNEL_CD);
            mapping.setCallee("CHANNEL_CODE");
            stagingNode.getRequestMappings().add(mapping);

            //Subject id
            mapping = factory.createProcessVariableToEventVariableMapType();
            mapping.setCaller(STAGING_SUBJECT_ID_CD);
            mapping.setCallee("SUBJECT_ID_CODE");
            stagingNode.getRequestMappings().add(mapping);

            //Subject table
            mapping = factory.createProcessVariableToEventVariableMapType();
            mapping.setCaller(STAGING_SUBJECT_TABLE);
            mapping.setCallee("SUBJECT_TABLE");
            stagingNode.getRequestMappings().add(mapping);

            // Do mappings from the callee to the caller here:

            // The Table name
            mapping = factory.createProcessVariableToEventVariableMapType();
            // The reply mappings copy the event's output tables into the public constants so that
            // later nodes can read them by those names. Each one is registered with type 10.
            mapping.setCaller(STAGING_TREATMENTS);
            mapping.setCallee("TREATMENTS_TABLE");
            stagingNode.getReplyMappings().add(mapping);
            variable = new ProcessVariable(STAGING_TREATMENTS, "", 10);
            variable.register(rtFlow, factory);

            // The custom udfs
            mapping = factory.createProcessVariableToEventVariableMapType();
            mapping.setCaller(STAGING_TREATMENTS_CUSTOM_UDFS);
            mapping.setCallee("TREATMENTS_CUSTOM_TABLE");
            stagingNode.getReplyMappings().add(mapping);
            variable = new ProcessVariable(STAGING_TREATMENTS_CUSTOM_UDFS, "", 10);
            variable.register(rtFlow, factory);

            // The custom udf list
            mapping = factory.createProcessVariableToEventVariableMapType();
            mapping.setCaller(STAGING_TREATMENTS_CUSTOM_UDF_LISTS);
            mapping.setCallee("TREATMENTS_CUSTOM_LIST_TABLE");
            stagingNode.getReplyMappings().add(mapping);
            variable = new ProcessVariable(STAGING_TREATMENTS_CUSTOM_UDF_LISTS, "", 10);
            variable.register(rtFlow, factory);

            // Add the subflow call node to the flow
            rtFlow.getSubFlowCallNodes().add(stagingNode);

            // Set as last node returned to src node processing
            this.lastNode = stagingNode;

        }
        // This is the code node when the audience is staged. Otherwise no nodes are added, null is
        // returned and lastNode is left unchanged.
        return headNode;
    }
    
    
    /**
     * Find the Flow Reference for the _SAS_RETRIEVE_STAGED_TREATMENTS_WS_FLOW
     *
     * @param sid valid SID.
     * @return FlowReference handle.
     * @throws ApplicationException on failure.
     */
    public static FlowReference getFlowReference(final SID sid) throws ApplicationException {

        // The flow is looked up by a fixed name, independent of any instance.
        final DecisionServicesAssetProvider assetProvider = WebAppContext.getDecisionServicesAssetProvider();
        return assetProvider.getFlowReference(sid, "_SAS_RETRIEVE_STAGED_TREATMENTS_WS_FLOW");
    }


    /**
     * Gets the subject of the reply node definition for this staging sub-flow.
     *
     * @return the subject, or null when it cannot be determined.
     * @throws ApplicationException on failure.
     */
    private SubjectDO getSubject() throws ApplicationException {
        // Returns null instead of throwing when the definition is missing, the subject is unset,
        // or lookup raises ApplicationException. Each failure is only logged at debug level.
        SubjectDO subject;

        try {
            subject = this.replyNode.getDefinition().getSubject();
            if (subject == null) { // true when node not "configured"
                return null;
            }
            return subject;

        } catch (NullPointerException npe) { // just log this
            // A null reply definition surfaces here as a NullPointerException from
            // getDefinition().getSubject().
            log.debug("Null reply definition", new Object[] {npe});

            return null;
        } catch (ApplicationException ae) {
            log.debug("Caught application exception trying to determine subject for retrieve staged treatments.",
                new Object[] {ae});
            return null;
        }
    }
}
