/*
 * Builds a runtime flow definition for a treatment campaign set: an empty flow keyed by the set id
 * and a hash of its input variables, a start node, one concurrent subflow call per referenced
 * campaign in priority order, a code node that merges the treatment tables each call returns, and
 * a reply node. doGeneration drives these steps. It also creates the ObjectFactory held in the
 * factory field, which every helper uses, so the helpers depend on it having run first. Reply
 * variables from the calls carry the campaign's 1-based position as a suffix, and the generated
 * merge script reads them back under the same suffixes. Transitions are wired last: start, the
 * chained calls, a wait node, the merge code, then the reply, or straight from start to the code
 * and reply when no campaign is referenced.
 */
package com.ralnoro.analytics.crm.flow.inbound.generation;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.inbound.ArbitrationEvent;
import com.ralnoro.analytics.crm.flow.inbound.TreatmentCampaignSetEvent;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.InputVariableHash;
import com.ralnoro.analytics.crm.flow.inbound.client.TreatmentCampaignSetDO;
import com.ralnoro.analytics.crm.flow.inbound.generation.cell.TreatmentCustomTableVariables;
import com.ralnoro.analytics.crm.flow.inbound.generation.cell.TreatmentTableVariable;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.rtdm.designserver.jaxb.CodeNodeType;
import com.ralnoro.rtdm.designserver.jaxb.ConcurrentWaitNodeType;
import com.ralnoro.rtdm.designserver.jaxb.EV2PVMapType;
import com.ralnoro.rtdm.designserver.jaxb.FlowDefinition;
import com.ralnoro.rtdm.designserver.jaxb.ForwardingNodeType;
import com.ralnoro.rtdm.designserver.jaxb.ObjectFactory;
import com.ralnoro.rtdm.designserver.jaxb.PV2EVMapType;
import com.ralnoro.rtdm.designserver.jaxb.ReplyNodeType;
import com.ralnoro.rtdm.designserver.jaxb.SubFlowCallNodeType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.bind.JAXBException;

/**
 * Flow that executes each campaign in the treatment campaign set.
 */
public class TreatmentSetRDMFlow implements RDMFlowGenerator
{
    /**
     * Source of the id, name, folder, input variables and referenced campaigns read throughout
     * generation.
     */
    private final TreatmentCampaignSetDO treatmentCampaignSet;
    /**
     * User session, passed to the event creator and used to look up the business context name.
     */
    private final SID session;
    /**
     * Created afresh by each doGeneration call and shared by every helper method; it is null until
     * then, so the helpers, including public mergeCampaignTreatments, need doGeneration to have
     * run.
     */
    private ObjectFactory factory = null;

    /**
     * @param treatmentCampaignSet incoming treatment campaign set
     * @param session incoming user session
     */
    public TreatmentSetRDMFlow( final TreatmentCampaignSetDO treatmentCampaignSet,
                                final SID session )
    {
        this.treatmentCampaignSet = treatmentCampaignSet;
        this.session = session;
    }

    @Override
    public FlowDefinition generate() throws ApplicationException
    {
        // Non-testing run: no flow id prefix, and the empty prepend name makes each subflow event
        // name take the plain AE_ form.
        return doGeneration(false, "");
    }

    @Override
    public FlowDefinition generateForTesting(String prependName) throws ApplicationException {
        // Testing run: the testing flag changes the physical event name and prefixes the flow id
        // with an underscore, and a non-empty prependName switches subflow event names to the _AE_
        // form with that name appended.
        return doGeneration(true, prependName);
    }

    private FlowDefinition doGeneration(final boolean testing, String prependName) throws ApplicationException {
        // A new factory per call, stored in the field so eventMappings, arbitrationCampaignCalls,
        // mergeCampaignTreatments and replyNode build their nodes with it.
        factory = new ObjectFactory();
        final ForwardingNodeType startNode;
        FlowDefinition runtimeFlow = null;
        final FlowFactory flowFactory = new FlowFactory( factory, null );
        try {
            final TreatmentCampaignSetEvent eventCreator = new TreatmentCampaignSetEvent(treatmentCampaignSet.getId(),
                                                                                         treatmentCampaignSet.getInputVariables(),
                                                                                         session);
            final String eventName = eventCreator.physicalEventName(testing);
            // Flow id is the set id, an underscore and the hash of the set's input variables, e.g.
            // set S7 with hash abc gives S7_abc, which becomes _S7_abc when testing.
            String flowId = treatmentCampaignSet.getId() + "_"
                                + new InputVariableHash(treatmentCampaignSet.getId(),
                                                        treatmentCampaignSet.getInputVariables()).generate();
            flowId = testing ? "_" + flowId : flowId;
            // The business context name comes from the MA session looked up for the user session
            // and goes into the flow name.
            final String businessContextName = MASessionHelper.getMASession(session).getBusinessContext().getName();

            final FlowName flowName = new FlowName(flowId, treatmentCampaignSet.getName(),
                                                   treatmentCampaignSet.getDescription(),
                                                   treatmentCampaignSet.getFolder(), businessContextName);
            runtimeFlow = flowFactory.createEmpty(flowId,
                                                  flowName.name(),
                                                  flowName.description(),
                                                  eventName,
                                                  treatmentCampaignSet.getDateModified());
        }
        catch (final JAXBException e) {
            // JAXB failures while naming the event or creating the empty flow are rethrown as
            // ApplicationException, so runtimeFlow is always assigned when the code below runs.
            throw new ApplicationException(e);
        }

        // Create a start node and add it to the beginning of the flow.
        startNode = factory.createForwardingNodeType();
        startNode.setName( "start" );
        // The start node is only named here; its outgoing transitions are added at the end, once
        // the nodes it links to exist.
        runtimeFlow.setStartNode(startNode);

        // Set up the event data mappings
        eventMappings(runtimeFlow);

        // Adds the call nodes straight into the flow's subflow list and returns the per-campaign
        // reply process variables, which must then be registered on the flow.
        final List<ProcessVariable> arbitrationVariables =
                                                     arbitrationCampaignCalls(runtimeFlow.getSubFlowCallNodes(),
                                                                              prependName);
        for(final ProcessVariable variable : arbitrationVariables) {
            variable.register(runtimeFlow, factory);
        }

        // Adds the merge code node to the flow and returns the three combined-table variables for
        // registration.
        final List<ProcessVariable> codeVariables = mergeCampaignTreatments(runtimeFlow);
        for(final ProcessVariable variable : codeVariables) {
            variable.register(runtimeFlow, factory);
        }

        // The reply node must be in the flow before the transitions below fetch
        // getReplyNodes().get(0).
        replyNode(runtimeFlow);

        // We need to join all the branches before moving onto the code/reply
        if (treatmentCampaignSet.getCampaignsReferencedCount() > 0) {
            // The wait node gathers the concurrent subflow calls before the merge code runs, since
            // that code reads the tables the calls return.
            final ConcurrentWaitNodeType waitNode = factory.createConcurrentWaitNodeType();
            waitNode.setName("wait");
            waitNode.setDisplayName("TreatmentSetWait: " + treatmentCampaignSet.getName());
            runtimeFlow.getConcurrentWaitNodes().add(waitNode);
            // Start links only to the first call, because the calls are already chained to each
            // other; these get(0) and last-element lookups rely on arbitrationCampaignCalls having
            // added the call nodes.
            UnconditionalNodeTransitions.from(startNode)
                                        .to(runtimeFlow.getSubFlowCallNodes().get(0));
            UnconditionalNodeTransitions.from((runtimeFlow.getSubFlowCallNodes().get(
                                                                               runtimeFlow.getSubFlowCallNodes().size() -
                                                                                   1)))
                                        .to(waitNode);
            // One builder links wait to the merge code and then the code to the reply node,
            // because to() links from the last non-reply node added.
            UnconditionalNodeTransitions.from(waitNode)
                                        .to(runtimeFlow.getCodeNodes().get(0))
                                        .to(runtimeFlow.getReplyNodes().get( 0 ));
        }
        else { // No campaigns so just run the code and reply node.
            // With no campaigns the merge script has no per-campaign blocks, so start goes
            // directly to the code and then the reply.
            UnconditionalNodeTransitions.from(startNode)
                                        .to(runtimeFlow.getCodeNodes().get(0))
                                        .to(runtimeFlow.getReplyNodes().get( 0 ));
        }
        return runtimeFlow;
    }

    /**
     * Maps each hashed input variable of the incoming event onto a process variable of the same
     * physical name and registers that variable with its declared type.
     */
    private void eventMappings(final FlowDefinition flow) {
        // Null or empty input variables leave the flow with no request mappings and no input
        // process variables.
        if(treatmentCampaignSet.getInputVariables() == null ||
               treatmentCampaignSet.getInputVariables().isEmpty()) {
            return;
        }
        final List<IBVariableDO> indexInputVariables =
                              TreatmentCampaignSetEvent.appendHashToVariables(treatmentCampaignSet.getInputVariables(),
                                                                              true);
        // Each variable yields one request mapping, using the same physical name as caller and
        // callee, plus one registered process variable.
        for(final IBVariableDO variable : indexInputVariables) {
            final EV2PVMapType eventMapping = factory.createEV2PVMapType();
            eventMapping.setCallee(variable.getPhysicalName());
            eventMapping.setCaller(variable.getPhysicalName());
            flow.getRequestMappings().add(eventMapping);
            final ProcessVariable processVariable =
                                                  new ProcessVariable(variable.getPhysicalName(),
                                                                      "",
                                                                      variable.getType());
            processVariable.register(flow, factory);
        }
    }

    /**
     * Adds a concurrent subflow call node to subFlows for every campaign id in priority order,
     * chains each to the next with an unconditional transition, and returns the reply process
     * variables, which the caller must register.
     */
    private List<ProcessVariable> arbitrationCampaignCalls(final List<SubFlowCallNodeType> subFlows,
                                                           final String prependName)
                                                                              throws ApplicationException
    {
        // Create a subflow call for each referenced campaign in priority order
        final List<ProcessVariable> variables = new ArrayList<>();
        SubFlowCallNodeType previousNode = null;
        // The campaign's 1-based position, used as the suffix on its reply process variables; it
        // matches the i in the merge script's Treatments<i>, CustomUDFs<i> and CustomUDFLists<i>.
        int treatmentsIndex = 1;
        for(final String referencedCampaignId : treatmentCampaignSet.getCampaignsReferencedPriority()) {
            // May be null when the map has no entry for the campaign; the hash is still built, and
            // the request mappings are then skipped.
            List<IBVariableDO> inputVariables = treatmentCampaignSet.getCampIdVarsMap()
                                                                    .get( referencedCampaignId );
            final InputVariableHash hash = new InputVariableHash(referencedCampaignId, inputVariables);
            // Example: campaign C1 with hash h gives AE_C1_h, or _AE_C1_hT when prependName is T;
            // a null or empty prependName picks the first form.
            final String eventName = (prependName != null && prependName.length() != 0)
                                          ? "_AE_" + referencedCampaignId + "_"
                                                + hash.generate()
                                              + prependName
                                          : "AE_" +
                                                referencedCampaignId + "_" +
                                                hash.generate();
            final SubFlowCallNodeType callNode = factory.createSubFlowCallNodeType();
            callNode.setName(referencedCampaignId);
            callNode.setDisplayName(referencedCampaignId);
            callNode.setEventName(eventName);
            // Calls are marked concurrent; doGeneration adds the wait node that joins them.
            callNode.setConcurrent(true);
            subFlows.add(callNode);
            if(inputVariables != null) {
                // Request mappings pass each process variable, under its hashed physical name,
                // into the campaign event's variable of the plain name.
                inputVariables =
                           TreatmentCampaignSetEvent.appendHashToVariables(inputVariables,
                                                                                          false);
                for(final IBVariableDO variable : inputVariables) {
                    final PV2EVMapType mapping = factory.createPV2EVMapType();
                    mapping.setCaller(variable.getPhysicalName());
                    mapping.setCallee(variable.getName());
                    callNode.getRequestMappings().add(mapping);
                }
            }
            final List<IBVariableDO> replyVars =
                                               ArbitrationEvent.getArbitrationReplyTreatmentVariables();
            // A null reply variable list leaves the call without reply mappings and adds no
            // process variables for it.
            if(replyVars != null) {
                for(final IBVariableDO replyVariable : replyVars) {
                    final PV2EVMapType mapping = factory.createPV2EVMapType();
                    // The position suffix keeps different campaigns' reply variables apart, e.g.
                    // physical name X becomes X1 for the first campaign and X2 for the second.
                    String processVariableName = replyVariable.getPhysicalName() + treatmentsIndex;

                    mapping.setCaller(processVariableName);
                    mapping.setCallee(replyVariable.getPhysicalName());
                    callNode.getReplyMappings().add(mapping);
                    final ProcessVariable variable = new ProcessVariable(processVariableName, "", 10);
                    variables.add(variable);
                }
            }
            // Each node after the first gets a transition from its predecessor, so the calls form
            // one chain in priority order; the link into the first node is added by doGeneration.
            if(previousNode != null) {
                UnconditionalNodeTransitions.from(previousNode).to(callNode);
            }
            previousNode = callNode;
            treatmentsIndex++;
        }
        return variables;
    }

    /**
     * Builds one script that appends every campaign's treatments, custom fields and custom lists
     * into the combined _TREATMENTS, _TREATMENTS_CUSTOM_UDFS and _TREATMENTS_CUSTOM_UDF_LISTS
     * tables, adds it as code node mergeTreatments and returns process variables for those three
     * tables. It uses the factory field, so doGeneration must have set it.
     */
    public List<ProcessVariable> mergeCampaignTreatments( final FlowDefinition runtimeFlow )
    {
        final StringBuilder code = new StringBuilder();
        // Table structure declarations from the two helpers are written ahead of the DO block.
        TreatmentTableVariable.createTableStructure(code);
        TreatmentCustomTableVariables.createTableStructure(code);
        // Everything below runs inside one DO block, closed by the END appended after the campaign
        // loop.
        code.append("DO;\n");
        code.append( "/* Merge the treatments */\n" );
        code.append( "Int TreatmentsIndex;\n" );
        // TreatmentsOffset holds the number of treatment rows already merged, so ids keep counting
        // upward across campaigns.
        code.append( "Int TreatmentsOffset; TreatmentsOffset = 0;\n" );
        code.append( "Int Id; Int OldId; String Name; String Guid; String Column; String Code; String RefUrl; String RefText; String Desc; " +
                     "String Sk; String CellPackSk; String Folder; String ParentFolder;\n");
        code.append("String Tag; String Type; String VarId; String ColumnName; Boolean DynamicFlag; Boolean RequiredFlag; " +
        		    "Float NumValue; String StringValue; DateTime DateValue; Boolean BooleanValue; String XRefListId; String LinkValue;\n");
        code.append("Table CustomFieldsSelect;\n");
        code.append("String ListId; Int Order; String DisplayValue; String ListValue;\n" );

        // One block per referenced campaign, with i starting at 1 to match the suffix on the reply
        // variables from arbitrationCampaignCalls; with zero campaigns the script holds only the
        // declarations.
        for ( int i = 1; i <= treatmentCampaignSet.getCampaignsReferencedCount(); i++)
        {
            code.append("TreatmentsIndex = 1;\n");
            code.append("DO WHILE (TableRowNext(Treatments").append(i).append("));\n");
            // Example: campaign 1 has three treatment rows, which get ids 1 to 3; the offset then
            // becomes 3, so campaign 2's two rows get ids 4 and 5.
            code.append("Id = TreatmentsIndex + TreatmentsOffset;\n"); // Renumbering the ID.
            // OldId keeps the campaign's own treatment id so its custom field rows can still be
            // found after renumbering.
            code.append("OldId = TableRowColumnGet(Treatments").append(i)
                .append(", '").append("TREATMENT_ID")
                .append("');\n");
            code.append("Name = TableRowColumnGet(Treatments").append(i)
                .append(", '").append("TREATMENT_NAME")
                .append("');\n");
            code.append("Guid = TableRowColumnGet(Treatments").append(i)
                .append(", '").append("TREATMENT_GUID")
                .append("');\n");
            code.append("Column = TableRowColumnGet(Treatments").append(i)
                .append(", '").append("TREATMENT_COLUMN")
                .append("');\n");
            code.append("Code = TableRowColumnGet(Treatments").append(i)
                .append(", '").append("TREATMENT_CODE")
                .append("');\n");
            code.append("RefUrl = TableRowColumnGet(Treatments").append(i)
                .append(", '").append("TREATMENT_REF_URL")
                .append("');\n");
            code.append("RefText = TableRowColumnGet(Treatments").append(i)
                .append(", '").append("TREATMENT_REF_TEXT")
                .append("');\n");
            code.append("Desc = TableRowColumnGet(Treatments").append(i)
                .append(", '").append("TREATMENT_DESC")
                .append("');\n");
            code.append("Sk = TableRowColumnGet(Treatments").append(i)
                .append(", '").append("TREATMENT_SK")
                .append("');\n");
            code.append("CellPackSk = TableRowColumnGet(Treatments").append(i)
                .append(", '").append("TREATMENT_CONTRIB_CELL_PACKAGE_SK")
                .append("');\n");
            code.append("Folder = TableRowColumnGet(Treatments").append(i)
                .append(", '").append("TREATMENT_FOLDER")
                .append("');\n");
            code.append("ParentFolder = TableRowColumnGet(Treatments").append(i)
                .append(", '").append("TREATMENT_PARENT_FOLDER")
                .append("');\n");
            code.append("TableRowsAdd(_TREATMENTS, { { Id, Name, Guid, Column, Code, RefUrl, RefText, Desc, Sk, CellPackSk, Folder, ParentFolder } });\n");
            // CUSTOM UDFS
            code.append("/* Reindex the Custom Fields Tables */\n");
            // Selects only this campaign's custom field rows whose XREF_TREATMENT_ID equals the
            // old id; each is copied with the new Id so it follows its renumbered treatment.
            code.append("CustomFieldsSelect = TableSelect(CustomUDFs").append(i)
                .append(", '*', 'CustomUDFs").append(i).append(".")
                .append("XREF_TREATMENT_ID").append(" EQ OldId')")
                .append(";\n");
            // Inner loop nested in the treatment loop; its END comes before TreatmentsIndex is
            // advanced.
            code.append("DO WHILE (TableRowNext(CustomFieldsSelect));\n");
            // Columns
            code.append("Name = TableRowColumnGet(CustomFieldsSelect, '").append("NAME")
                .append("');\n");
            code.append("Type = TableRowColumnGet(CustomFieldsSelect, '").append("TYPE")
                .append("');\n");
            code.append("Tag = TableRowColumnGet(CustomFieldsSelect, '").append("TAG")
                .append("');\n");
            code.append("VarId = TableRowColumnGet(CustomFieldsSelect, '").append("VAR_ID")
                .append("');\n");
            code.append("ColumnName = TableRowColumnGet(CustomFieldsSelect, '").append("COLUMN_NAME")
                .append("');\n");
            code.append("DynamicFlag = TableRowColumnGet(CustomFieldsSelect, '").append("DYNAMIC_FLAG")
                .append("');\n");
            code.append("RequiredFlag = TableRowColumnGet(CustomFieldsSelect, '").append("REQUIRED_FLAG")
                .append("');\n");
            code.append("NumValue = TableRowColumnGet(CustomFieldsSelect, '").append("NUM_VALUE")
                .append("');\n");
            code.append("StringValue = TableRowColumnGet(CustomFieldsSelect, '").append("STRING_VALUE")
                .append("');\n");
            code.append("DateValue = TableRowColumnGet(CustomFieldsSelect, '").append("DATE_VALUE")
                .append("');\n");
            code.append("BooleanValue = TableRowColumnGet(CustomFieldsSelect, '").append("BOOLEAN_VALUE")
                .append("');\n");
            code.append("XRefListId = TableRowColumnGet(CustomFieldsSelect, '").append("XREF_LIST_ID")
                .append("');\n");
            code.append("LinkValue = TableRowColumnGet(CustomFieldsSelect, '").append("LINK_VALUE")
                .append("');\n");
            code.append("TableRowsAdd(_TREATMENTS_CUSTOM_UDFS, { { Id, Name, Type, Tag, VarId, " +
                        "ColumnName, DynamicFlag, RequiredFlag, NumValue, StringValue, DateValue, BooleanValue, XRefListId, LinkValue } });\n");
            code.append("END;\n");
            // CUSTOM UDFS END
            code.append("TreatmentsIndex = TreatmentsIndex + 1;\n");
            code.append("END;\n");
            // The offset grows by this campaign's whole row count after its loop, so the next
            // campaign's ids start right after these.
            code.append("TreatmentsOffset = TreatmentsOffset + TableRowCount(Treatments").append(i).append(");\n");
            // INSERT CUSTOM UDF LISTS
            code.append("/* Insert the custom lists data */\n");
            // Each campaign declares its own t<i> table, so no name is declared twice inside the
            // one DO block.
            code.append("Table t").append(i).append(";\n");
            // List rows are copied as they are, neither filtered nor renumbered, because this
            // script does not tie them to a treatment id.
            code.append("t").append(i).append(" = TableSelect(CustomUDFLists").append(i).append(", '*', '*');\n");
            code.append("DO WHILE (TableRowNext(t").append(i).append("));\n");
            code.append("ListId = TableRowColumnGet(t").append(i).append(",'LIST_ID');\n");
            code.append("Order = TableRowColumnGet(t").append(i).append(",'ORDER');\n");
            code.append("DisplayValue = TableRowColumnGet(t").append(i).append(",'DISPLAY_VALUE');\n");
            code.append("ListValue = TableRowColumnGet(t").append(i).append(",'LIST_VALUE');\n");
            code.append("TableRowsAdd(_TREATMENTS_CUSTOM_UDF_LISTS, { { ListId, Order, DisplayValue, ListValue } });\n");
            code.append("END;\n");
            // END INSERT CUSTOM UDF LISTS
        }
        code.append("END;\n");
        final CodeNodeType codeNode = factory.createCodeNodeType();
        codeNode.setName( "mergeTreatments" );
        // The whole script becomes the expression of a single code node.
        codeNode.setExpression( code.toString() );
        runtimeFlow.getCodeNodes().add(codeNode);

        // These names match the tables filled by the script and the callees in replyNode, so
        // renaming one side alone breaks the reply.
        final ProcessVariable treatments = new ProcessVariable( "_TREATMENTS", "", 10);
        final ProcessVariable customTable = new ProcessVariable( "_TREATMENTS_CUSTOM_UDFS", "", 10);
        final ProcessVariable listTable = new ProcessVariable( "_TREATMENTS_CUSTOM_UDF_LISTS", "", 10);

        return Arrays.asList(treatments, customTable, listTable);
    }

    /**
     * Adds the single reply node, pairing the event's Treatments, CustomUDFs and CustomUDFLists
     * variables with the three merged process variables; doGeneration links it after the merge
     * code.
     */
    private void replyNode( final FlowDefinition runtimeFlow )
    {
        final ReplyNodeType reply = factory.createReplyNodeType();
        reply.setName( "reply" );
        reply.setDisplayName( "Reply" );

        final List<EV2PVMapType> replyMappings = reply.getReplyMappings();
        // A new mapping object is created for each pair, since each one is added to the list.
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
