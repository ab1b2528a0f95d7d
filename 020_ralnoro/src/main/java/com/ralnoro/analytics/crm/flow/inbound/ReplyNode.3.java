package com.ralnoro.analytics.crm.flow.inbound;
import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.custdata.client.SubjectDO;
import com.ralnoro.analytics.crm.custdata.client.SubjectDetailsDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.custdata.datapattern.LibraryHelper;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.AudienceDoSkHelper;
import com.ralnoro.analytics.crm.flow.ContactHistoryHelper;
import com.ralnoro.analytics.crm.flow.FlowEventListener;
import com.ralnoro.analytics.crm.flow.FlowUtility;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.StandardReplyDO;
import com.ralnoro.analytics.crm.flow.inbound.generation.CodeGenerator;
import com.ralnoro.analytics.crm.flow.inbound.generation.ContactHistorySubflow;
import com.ralnoro.analytics.crm.flow.inbound.generation.DynamicTreatmentSubflow;
import com.ralnoro.analytics.crm.flow.inbound.generation.NestedTestFlow;
import com.ralnoro.analytics.crm.flow.inbound.generation.ProcessVariable;
import com.ralnoro.analytics.crm.flow.inbound.generation.UnconditionalNodeTransitions;
import com.ralnoro.analytics.crm.flow.inbound.generation.cell.CellPackageSKCode;
import com.ralnoro.analytics.crm.flow.inbound.generation.cell.CellVariableCode;
import com.ralnoro.analytics.crm.flow.inbound.generation.cell.TreatmentAssignments;
import com.ralnoro.analytics.crm.flow.inbound.generation.cell.TreatmentCustomAssignments;
import com.ralnoro.analytics.crm.flow.inbound.generation.cell.TreatmentCustomTableVariables;
import com.ralnoro.analytics.crm.flow.inbound.generation.cell.TreatmentTableVariable;
import com.ralnoro.analytics.crm.flow.inbound.generation.cell.TreatmentTagAssignments;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.variables.VarHelper;
import com.ralnoro.rtdm.designserver.jaxb.AssignmentNodeEntryType;
import com.ralnoro.rtdm.designserver.jaxb.AssignmentNodeType;
import com.ralnoro.rtdm.designserver.jaxb.CodeNodeType;
import com.ralnoro.rtdm.designserver.jaxb.EV2PVMapType;
import com.ralnoro.rtdm.designserver.jaxb.FlowDefinition;
import com.ralnoro.rtdm.designserver.jaxb.FlowNodeType;
import com.ralnoro.rtdm.designserver.jaxb.ObjectFactory;
import com.ralnoro.rtdm.designserver.jaxb.ReplyNodeType;
import com.ralnoro.services.ServiceException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.xml.bind.JAXBException;

/**
 * Builds the runtime nodes for a reply. In order, they are an optional standard-reply treatments
 * code node, an optional assignment node, an optional contact history or dynamic treatment
 * subflow, and the reply node. Each node is chained to the next by an unconditional transition.
 */
public class ReplyNode extends IBNode implements RunTimeGenerationInterface, FlowEventListener, IBNodeCopyPaste, NestedTestFlow {

    private final AudienceDoSkHelper audienceDOSKHelper = new AudienceDoSkHelper();
    /**
     * Resolved once per instance during field initialisation, which runs after the superclass
     * constructor. It therefore depends on the session ID being available at that point.
     */
    private final String treatmentSeparator = FlowUtility.getTreatmentExportDelimiterValue(getSID());

    @Override
    public FlowNodeType doMainRunTimeCalls(FlowDefinition rtFlow, ObjectFactory factory) throws ApplicationException, JAXBException {
        AssignmentNodeType replyAssignments = factory.createAssignmentNodeType();
        replyAssignments.setDescription(this.getDescription());
        replyAssignments.setDisplayName(this.getNodeName());

        ReplyNodeType reply = factory.createReplyNodeType();
        reply.setDescription(this.getDescription());
        reply.setDisplayName(this.getNodeName());             

        UnconditionalNodeTransitions transitions = null;                
        /*
         * if inbound node is a standard reply, create treatment code nodes to
         * be executed prior to the assignment nodes.
         */
        final boolean isStandardReply = (this instanceof StandardReply);
        if (isStandardReply) {
            StringBuilder treatmentsCode = new StringBuilder();
            createStandardReplyTreatmentsRuntime(rtFlow, factory, treatmentsCode);                 
            CodeNodeType standardReplyTreatmentsNode = factory.createCodeNodeType();
            standardReplyTreatmentsNode.setName(getNextAvailableRunTimeNodeName());
            standardReplyTreatmentsNode.setDescription(this.getDescription());
            standardReplyTreatmentsNode.setDisplayName(this.getNodeName());
            standardReplyTreatmentsNode.setExpression(treatmentsCode.toString()); // must be set AFTER the createStandardReplyTreatmentsRuntime call
            rtFlow.getCodeNodes().add(standardReplyTreatmentsNode);
            transitions = UnconditionalNodeTransitions.from(standardReplyTreatmentsNode);
        }      
        // check if we need to add any more assignment nodes
        replyAssignments.getAssignments().addAll(additionalRequiredAssignments(rtFlow, factory));        
        List<EV2PVMapType> replyMappings = reply.getReplyMappings();
        // A treatment campaign returns the three treatment tables instead of the individual reply
        // variables. The tables are then registered so that the mapped callees exist in the flow.
        if (isTreatmentCampaign()) {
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
            // these treatment table variables need to be in the flow
            ProcessVariable treatments = new ProcessVariable("_TREATMENTS", "", 10);
            ProcessVariable custom = new ProcessVariable("_TREATMENTS_CUSTOM_UDFS", "", 10);
            ProcessVariable customLists = new ProcessVariable("_TREATMENTS_CUSTOM_UDF_LISTS", "", 10);
            for (ProcessVariable variable : Arrays.asList(treatments, custom, customLists)) {
                variable.register(rtFlow, factory);
            }
        } else {
            // use list of calling node variables to generate grid
            // variables
            List<IBVariableDO> replyVariables = getReplyVariables();
            for (IBVariableDO variable : replyVariables) {
                String processVariableName = null;
                String mappingExpression = null;
                // the IBVariable itself can be used as the mapping source; only when it needs an
                // intermediate mapping variable is an extra assignment generated.
                String expressionValue = getNodeHelper().expressionFromIBVariable(variable, getIBFlow());
                // When no intermediate variable is needed, the expression itself becomes the
                // callee, so no extra assignment is generated. For example, a variable maps
                // straight to its expression rather than to a new process variable.
                if (VarHelper.needsIntermediateMappingVariable(variable)) {
                    // generate new PV and update IBVariable
                    processVariableName = getNodeHelper().getPVForIBVar(2, variable, null);
                    AssignmentNodeEntryType assign = factory.createAssignmentNodeEntryType();
                    assign.setProcessVariableName(processVariableName);
                    assign.setExpr(expressionValue);
                    variable.setProcessVariableName(processVariableName);
                    mappingExpression = processVariableName;
                    replyAssignments.getAssignments().add(assign);
                } else {
                    // use expression instead of additional PV
                    variable.setProcessVariableName(expressionValue);
                    mappingExpression = expressionValue;
                }
                EV2PVMapType process2reply = factory.createEV2PVMapType();
                process2reply.setCaller(variable.getPhysicalName());
                process2reply.setCallee(mappingExpression);
                replyMappings.add(process2reply);
            }
        }
        // The assignment node is added only when it holds at least one assignment. If a treatments
        // code node exists, it runs first and chains into this node.
        if (replyAssignments.getAssignments().size() > 0) {
            rtFlow.getAssignmentNodes().add(replyAssignments);
            replyAssignments.setName(getNextAvailableRunTimeNodeName());
            replyAssignments.setDisplayName(getName());                        
            if (transitions == null) {
                transitions = UnconditionalNodeTransitions.from(replyAssignments);
            } else {
                transitions.to(replyAssignments);
            }
        }  
        
        // only place the tracking code variables in the flow if they are needed.
        if (isExportingTreatmentTrackingCode()) {
            // These tracking code variables are only placed in the flow when treatment tracking
            // codes are exported.
            getNodeHelper().createAndAddPVToFlow("_REPLY_TREAT_TRACKINGCODE_ARRAY", "Treatment tracking codes (array)", 1, true, "Treatment tracking codes (array)", rtFlow, factory);
            getNodeHelper().createAndAddPVToFlow("_REPLY_TREAT_TRACKINGCODE", "Treatment tracking code", 1, false, "Treatment tracking code", rtFlow, factory);
        }   
        List<IBVariableDO> contactHistoryVariables = this.getContactHistoryVariables();
        List<IBVariableDO> subjectVariables = getSubjectVariables();
        // A null or empty subject variable list disables the contact history update even when the
        // node asks for it.
        boolean updateContactHistory = isUpdateContactHistory() && subjectVariables != null && subjectVariables.size() != 0;       
        if (updateContactHistory || isExportingTreatmentTrackingCodeWithDynamicUDFs()) {                                                                                                                                               
            // need reporting lib ref. Get both - schema name for ContactHistorySubflow, and libref for DynamicTreatmentSubflow
            String reportingLibRef = MASessionHelper.getReportingLibRef(getSID());            
            // The schema name is derived from the session's reporting library reference before
            // that variable is overwritten with the resolved libref below. Swapping these two
            // steps would pass the libref to the schema lookup.
            String schemaName = ContactHistoryHelper.schemaNameForLibRefName(getSID(), reportingLibRef);
            try {
                reportingLibRef = LibraryHelper.getLib(getSID(), reportingLibRef).getLibref();
            } catch (RemoteException re) {
                throw new ApplicationException("Failure getting libref for reporting library.", re);
            } catch (ServiceException e) {
                throw new ApplicationException("Failure getting libref for reporting library.", e);
            }
            // it's either the Contact History update, or the code to update dynamic UDFs for export.
            if (updateContactHistory) {
                SubjectDO subject = null;
                SubjectDetailsDO subjectDetail = null;                                         
                // get subject details from the definition
                subject = getDefinition().getSubject();                 
                subjectDetail = ContactHistoryHelper.subjectToSubjectDetails(getSID(), subject);
                ContactHistorySubflow historyCall = new ContactHistorySubflow(subjectVariables, contactHistoryVariables, reportingLibRef, schemaName,
                    subjectDetail, getIBFlow());
                transitions = historyCall.addNodesToFlow(rtFlow, nodeNamer, getNodeName(), transitions, getSID());
            } else {                 
                // call for updating dynamic UDFs for export
                DynamicTreatmentSubflow dtCall = new DynamicTreatmentSubflow(reportingLibRef, getIBFlow()); // just pass in reporting lib ref.
                transitions = dtCall.addNodesToFlow(rtFlow, nodeNamer, getNodeName(), transitions, getSID());
            }
        }       
        // register reply node
        List<ReplyNodeType> replyList = rtFlow.getReplyNodes();
        replyList.add(reply);
        reply.setName(getNextAvailableRunTimeNodeName());
        reply.setDisplayName(getName());
        // With no preceding nodes, the reply node is the entry point itself. Otherwise the caller
        // must enter at the head of the chain, not at the reply.
        if (transitions == null) {
            return reply;
        }
        transitions.to(reply);
        return transitions.getHeadNode();        
    }
    
    
    /**
     * Appends the standard reply treatment code to assignmentsCode and registers every process
     * variable that code uses. The caller reads the builder only after this returns.
     */
    private void createStandardReplyTreatmentsRuntime(FlowDefinition rtFlow, ObjectFactory factory, StringBuilder assignmentsCode) throws ApplicationException, JAXBException {
        final StringBuilder code = assignmentsCode;
        final boolean isDecisionTreatmentCampaign = "decisionTreatmentCampaign".equals(getIBFlow().getDecisionCampaignType());
        final ProcessVariable totalTreatments = new ProcessVariable("_TOTAL_TREATMENTS", "Total treatments", 0);
        final StandardReplyDO standardReply = getIBFlow().getStandardReply();
        final List treatments = standardReply.getTreatmentList();
        final List<ProcessVariable> processVariables = new ArrayList<ProcessVariable>();
        processVariables.add(totalTreatments);
        CodeGenerator cellVariables = new CellVariableCode(standardReply.getName(), standardReply.getCellCode(), standardReply.getDescription());
        processVariables.addAll(cellVariables.createCode(assignmentsCode));
        final ProcessVariable packageCode = new ProcessVariable("_REPLY_TREAT_PACKAGE_CODE", "Package Code", 1);
        // A missing package code is written as "." rather than as a formatted value.
        String packageCodeValue = standardReply.getPackageCode() != null ? getNodeHelper().formatValueToString(standardReply.getPackageCode(), true, null) : ".";
        code.append(packageCode).append(" = ").append(packageCodeValue).append(";\n");
        processVariables.add(packageCode);
        String businessContextCode = MASessionHelper.getMASession(getSID()).getBusinessContext().getDisplayCode();
        // The sign is dropped, so a subject code of -3 is passed as 3.
        int subjectCode = Math.abs(getSubjectCode());

        Long packageSK = standardReply.getPackageSurrogateKey();
        String cellPackageSKValue = null;
        // The cell package key is only resolved when the package has a surrogate key. Otherwise
        // both keys reach CellPackageSKCode as null.
        if (packageSK != null) {
            // Get the cell package SK from the package.
            audienceDOSKHelper.updatePackageOccurrenceSK(getSID(), 1, standardReply.getPackageDO(), false);
            // Reads occurrence 1, which the preceding update call has just set on the package.
            Long cellPackageSK = standardReply.getPackageDO().getSurrogateKeyNbr(1);
            cellPackageSKValue = cellPackageSK.toString();
        }
        String packageSKValue = packageSK != null ? packageSK.toString() : null;
        CodeGenerator cellPackageRuntime = new CellPackageSKCode(packageSKValue, cellPackageSKValue, businessContextCode, subjectCode);
        
        processVariables.addAll(cellPackageRuntime.createCode(assignmentsCode));
        NodeVariables nodeVariables = new NodeVariables(this, getNodeID(), getIBFlow(), getSID());
        // Both branches for a standard reply without treatments return early. They skip the
        // campaign variable assignments, the string list code, the tracking code extraction and
        // the tag and custom field assignments below.
        if (treatments == null || treatments.isEmpty()) {
            // with no treatments, create treatment table variables from package variables
            if (nodeVariables.packageVariables() == null || nodeVariables.packageVariables().isEmpty()) {
                // With neither treatments nor package variables, the empty treatment tables are
                // only generated for a decision treatment campaign. Every other case registers
                // just the variables collected so far.
                if (isDecisionTreatmentCampaign) {
                    // placeholder for the treatment table variables in a decision campaign
                    CodeGenerator tableVariableCode = new TreatmentTableVariable(null, null, null, null);
                    processVariables.addAll(tableVariableCode.createCode(code));
                    CodeGenerator customTableVariableCode = new TreatmentCustomTableVariables(null, null);
                    processVariables.addAll(customTableVariableCode.createCode(code));
                }
                // register variables
                for (ProcessVariable pv : processVariables) {
                    pv.register(rtFlow, factory);
                }
                return;
            }

            // The table variable code is wrapped in its own DO/END block.
            code.append("DO;\n");
            CodeGenerator tableVariableCode = new TreatmentTableVariable(null,null,null,null);
            processVariables.addAll(tableVariableCode.createCode(code));
            CodeGenerator customTableVariableCode = new TreatmentCustomTableVariables(null,null);
            processVariables.addAll(customTableVariableCode.createCode(code));
            code.append("END;\n");
            // Without treatments, the total is always zero.
            code.append(totalTreatments).append(" = ").append("0;\n");

            // assign package variables
            processVariables.addAll(assignPackageVariables(code, nodeVariables));
            if (!isTreatmentCampaign()) {
                String treatmentSeparator = FlowUtility.getTreatmentExportDelimiterValue(getSID());
                CodeGenerator treatmentAssignments = new TreatmentAssignments(treatmentSeparator, this);
                processVariables.addAll(treatmentAssignments.createCode(code));
            }
            for (ProcessVariable pv : processVariables) {
                pv.register(rtFlow, factory);
            }
            return;
        }
        // the standard reply has treatments
        else {
            processVariables.add(totalTreatments);
            // add calculated entries
            List assignments = new ArrayList();
            // Calculated items are emitted as plain "variable=expression;" statements ahead of the
            // treatment tables.
            addCalculatedItemAssignments(assignments, rtFlow);
            for (AssignmentNodeEntryType assignment : (List<AssignmentNodeEntryType>) assignments) {
                code.append(assignment.getProcessVariableName()).append("=").append(assignment.getExpr()).append(";\n");
            }

            code.append("DO;\n");
            CodeGenerator customTableVariableCode = new TreatmentCustomTableVariables(treatments, getIBFlow());
            processVariables.addAll(customTableVariableCode.createCode(code));
            CodeGenerator tableVariableCode = new TreatmentTableVariable(treatments, cellPackageSKValue, getIBFlow(), null);
            processVariables.addAll(tableVariableCode.createCode(code));
            code.append("END;\n");

            // This copy must follow the block that fills _TREATMENTS. It preserves the treatments
            // as first presented, before later code can change the working tables.
            code.append("/* Store the initial list of treatments */\n");
            code.append("_PRESENTED_TREATMENTS").append(" = ").append("_TREATMENTS").append(";\n");
            code.append("_PRESENTED_TREATMENTS_CUSTOM_UDFS").append(" = ").append("_TREATMENTS_CUSTOM_UDFS").append(";\n");
            code.append("_PRESENTED_TREATMENTS_CUSTOM_UDF_LISTS").append(" = ").append("_TREATMENTS_CUSTOM_UDF_LISTS").append(";\n");
            final ProcessVariable presentedTreatments = new ProcessVariable("_PRESENTED_TREATMENTS", "Table of Presented Treatments", 10);
            final ProcessVariable presentedTreatmentsCustom = new ProcessVariable("_PRESENTED_TREATMENTS_CUSTOM_UDFS", "Table of Presented Custom UDFs Treatments", 10);
            final ProcessVariable presentedTreatmentsLists = new ProcessVariable("_PRESENTED_TREATMENTS_CUSTOM_UDF_LISTS", "Table of Presented Custom List Treatments", 10);
            processVariables.add(presentedTreatments);
            processVariables.add(presentedTreatmentsCustom);
            processVariables.add(presentedTreatmentsLists);
            // Counted only after _TREATMENTS has been filled above.
            code.append(totalTreatments).append(" = TableRowCount(_TREATMENTS);\n");
            if (!isTreatmentCampaign()) {
                String treatmentSeparator = FlowUtility.getTreatmentExportDelimiterValue(getSID());
                CodeGenerator treatmentAssignments = new TreatmentAssignments(treatmentSeparator, this);
                processVariables.addAll(treatmentAssignments.createCode(code));
            }
        }
        // assign the campaign variables
        addMetadataAssignmentsToFlow(nodeVariables.campaignVariables(), null, rtFlow, factory);
        // The string list variable code is appended to the same treatments code rather than kept
        // as a separate expression.
        CodeNodeType codeNode = createCodeNodeForStringListProcessVars("standardReplyContext", "", "", this.getName(), factory, rtFlow);
        if (codeNode != null) {
            code.append(codeNode.getExpression());
            codeNode = null;
        }

        // For a non-treatment campaign, the tracking code column is pulled from _TREATMENTS into
        // an array. The single tracking code is then extracted from it.
        if (!isTreatmentCampaign()) {
            ProcessVariable trackingCodeArray = new ProcessVariable("_REPLY_TREAT_TRACKINGCODE_ARRAY", "", 6);
            trackingCodeArray.register(rtFlow, factory);
            
            ProcessVariable trackingCode = new ProcessVariable("_REPLY_TREAT_TRACKINGCODE", "", 1);
            trackingCode.register(rtFlow, factory);
            
            code.append(trackingCodeArray).append("= TableColumnDataGet(").append("_TREATMENTS").append(", '").append("TREATMENT_TRACKING_CODE").append("');\n");
            code.append("DO;\n");
            // The extraction code relies on this local index, declared inside its own DO/END
            // block.
            code.append("int index;\n");
            // adds the code that extracts the tracking code from the tracking code array
            extractTreatmentTrackingCode(code, "_REPLY_TREAT_TRACKINGCODE", "_REPLY_TREAT_TRACKINGCODE_ARRAY");
            code.append("END;\n");
        }

        List<VarInfoDO> packageTags = new ArrayList<VarInfoDO>();
        List<VarInfoDO> packageCustomFields = new ArrayList<VarInfoDO>();
        for (VarInfoDO variable : nodeVariables.packageVariables()) {
            // Package variables are split so that tags and custom fields get separate assignment
            // code. Tags also need the list value delimiter.
            if (TreatmentCellHelper.variableIsTag(variable)) {
                packageTags.add(variable);
            } else {
                packageCustomFields.add(variable);
            }
        }
        if (!packageTags.isEmpty()) {
            String listValueSeparator = FlowUtility.getListExportDelimiterValue(getSID());
            CodeGenerator tagAssignments = new TreatmentTagAssignments(packageTags, treatmentSeparator, listValueSeparator, nodeVariables.getIBNode());
            processVariables.addAll(tagAssignments.createCode(code));
        }
        if (!packageCustomFields.isEmpty()) {
            CodeGenerator fieldAssignments = new TreatmentCustomAssignments(packageCustomFields);
            processVariables.addAll(fieldAssignments.createCode(code));
        }
        // Registration happens after all code is generated, so that variables returned by every
        // generator are included.
        for (ProcessVariable variable : processVariables) {
            variable.register(rtFlow, factory);
        }

    }

    /**
     * Returns true if any audience has an arbitration group selected or has treatments with
     * dynamic UDFs. A null list returns false, and null entries are skipped.
     */
    public boolean hasDynamicUDFs() throws ApplicationException {
        List audienceList = getAudienceList();
        if (audienceList == null) {
            return false;
        }
        Iterator audienceIter = audienceList.iterator();
        while (audienceIter.hasNext()) {
            AudienceDO audienceDO = (AudienceDO) audienceIter.next();
            if (audienceDO == null) {
                continue;
            }
            if (audienceDO.isArbitrationGroupSelected()) {
                return true;
            }
            if (TreatmentCellHelper.hasDynamicUDFs(audienceDO.getTreatmentList())) {
                return true;
            }
        }
        return false;
    }


    public void updateUniqueValues() throws ApplicationException {
        updateUniqueValues(true);
    }

    /**
     * Call IBNode to update node ID, then if code fixup is needed, regenerate
     * the reply code and the package code of each audience DO.
     */
    @Override
    public void updateUniqueValues(boolean newNodeID) throws ApplicationException {
        // The node ID is updated first, so that any code regenerated below uses the new values.
        super.updateUniqueValues(newNodeID);

        // check to see if this is generate code mode
        if (getCIFlow().getFlowDOBrief().getFixupStatus().isNeedsCodeFixup()) {

            // Reply code and package code are only regenerated when the flow is marked as needing
            // code fixup.
            generateReplyCode();

            // A null audience list skips the package code step.
            if (getAudienceList() != null) {
                Iterator audienceIter = getAudienceList().iterator();
                while (audienceIter.hasNext()) {
                    AudienceDO audienceDO = (AudienceDO) audienceIter.next();
                    getNodeHelper().generatePkgCode(audienceDO, WebAppContext.getMAConfigBean());
                }
            }
        }
    }
}
