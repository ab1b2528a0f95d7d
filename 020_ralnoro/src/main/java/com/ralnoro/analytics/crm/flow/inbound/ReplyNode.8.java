package com.ralnoro.analytics.crm.flow.inbound;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;
import com.ralnoro.analytics.crm.cm.client.ReplyDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.ResponseListItemDO;
import com.ralnoro.analytics.crm.cm.client.ResponseListItemVO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentReferenceDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentReferenceVO;
import com.ralnoro.analytics.crm.custdata.client.SubjectDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.flow.CIFlow;
import com.ralnoro.analytics.crm.flow.CINode;
import com.ralnoro.analytics.crm.flow.ContactHistoryHelper;
import com.ralnoro.analytics.crm.flow.FlowEvent;
import com.ralnoro.analytics.crm.flow.FlowEventListener;
import com.ralnoro.analytics.crm.flow.FlowUtility;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataVO;
import com.ralnoro.analytics.crm.flow.inbound.assets.DecisionServicesAssetProvider;
import com.ralnoro.analytics.crm.flow.inbound.client.ArbitrationGroupDO;
import com.ralnoro.analytics.crm.flow.inbound.client.EventReplyDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableVO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableValueDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ReplyNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ReplyNodeDataVO;
import com.ralnoro.analytics.crm.flow.inbound.client.StandardReplyDO;
import com.ralnoro.analytics.crm.flow.inbound.generation.NestedTestFlow;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.variables.VarHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

public class ReplyNode extends IBNode
    implements RunTimeGenerationInterface, FlowEventListener, IBNodeCopyPaste, NestedTestFlow {
    /**
     * Merges the client's edits into the DO returned by the superclass. The step order matters:
     * the definition is swapped and refreshed first, client settings are applied next, and the
     * change event fires last.
     */
    @Override
    public NodeDataDO updateNodeDataDO(SID sid, NodeDataVO nodeDataVO) throws ApplicationException {
        ReplyNodeDataDO replyNode = (ReplyNodeDataDO) super.updateNodeDataDO(sid, nodeDataVO);
        // Casting through Object lets the compiler accept a cast it would reject between these two
        // types directly.
        ReplyNodeDataVO replyNodeVO = (ReplyNodeDataVO) (Object) nodeDataVO;

        EventReplyDO eventReply = replyNode.getEventReply();

        if (eventReply != null && replyNodeVO.eventReply != null) {
            CIFlow ciFlow = getCIFlow();
            List<IBVariableDO> replyVars = eventReply.getReplyVars();
            List<IBVariableVO> replyVarsVO = replyNodeVO.eventReply.replyVars;

            if (replyVars != null && replyVarsVO != null) {
                // The two lists are paired by index, so the client list must hold at least as many
                // entries as replyVars; extra client entries are ignored.
                for (int i = 0; i < replyVars.size(); i++) {
                    IBVariableDO replyVar = replyVars.get(i);
                    replyVar.setValue(IBVariableHelper.getValue(ciFlow, sid, replyNodeVO.id, replyVarsVO.get(i).value));
                }
            }
        }

        // if the node has a reply/contact history variable defined yet and we force update of the
        // contact history but the shadow objects are not set at the moment either we have to
        // instantiate this objects automatically
        List<IBVariableDO> treatmentReplyVarDOs = replyNode.getTreatmentReplyVariables();
        List<IBVariableVO> treatmentReplyVarVOs = replyNodeVO.treatmentReplyVariables;

        // The shadow list is created only when the node has none yet. An existing non-empty list
        // is never overwritten from the client.
        if (treatmentReplyVarVOs != null && treatmentReplyVarVOs.size() > 0
            && (treatmentReplyVarDOs == null || treatmentReplyVarDOs.size() == 0)) {
            if (treatmentReplyVarDOs == null) {
                treatmentReplyVarDOs = new ArrayList<IBVariableDO>();
                replyNode.setTreatmentReplyVariables(treatmentReplyVarDOs);
            }

            // Only the first client variable is copied. Its value must be non-null because
            // value.value is read directly.
            IBVariableVO varVO = treatmentReplyVarVOs.get(0);
            IBVariableDO v = new IBVariableDO(varVO.name, varVO.description, varVO.type);
            v.setValue(new IBVariableValueDO(varVO.value.value));
            v.setRequired(varVO.required);
            treatmentReplyVarDOs.add(v);
        }

        // update treatments to show
        List<TreatmentReferenceVO> treatmentVOsToDisplay = replyNodeVO.availableTreatments;
        List<TreatmentDO> treatmentUniverse = getCampaignDO().getTreatmentUniverse();

        if (treatmentVOsToDisplay != null && treatmentUniverse != null) {
            List<TreatmentReferenceDO> treatmentDOsToDisplay = new ArrayList<TreatmentReferenceDO>(treatmentVOsToDisplay.size());

            // The result keeps the client order. Entries whose treatmentId is not in the
            // campaign's treatment universe are dropped, and duplicates are kept. For example,
            // client ids [A, X, A] against a universe {A, B} give [A, A].
            for (TreatmentReferenceVO treatRefVO : treatmentVOsToDisplay) {
                for (TreatmentDO treatmentDO : treatmentUniverse) {
                    if (treatmentDO.getId().equals(treatRefVO.treatmentId)) {
                        TreatmentReferenceDO treatmentRefDO = new TreatmentReferenceDO(treatRefVO.treatmentId, treatRefVO.treatmentCopyNumber);
                        treatmentDOsToDisplay.add(treatmentRefDO);
                        break;
                    }
                }

            }
            replyNode.setTreatmentsToDisplay(treatmentDOsToDisplay);
        }

        ReplyDefinitionDO definition = replyNode.getDefinition();
        boolean sameSubjectReplyDefChange = false;
        // evaluated before the definition is replaced, so the change event below still fires
        boolean replyDefinitionChanged = replyNodeVO.refreshReplyDefinition
            || (replyNodeVO.definition != null && (definition == null || !definition.getId().equals(replyNodeVO.definition.id)));
        if (replyDefinitionChanged) {
            // The definition id is read even on a forced refresh, so the client definition must be
            // non-null whenever refreshReplyDefinition is set.
            definition = WebAppContext.getMAConfigBean().loadReplyDefinition(sid, replyNodeVO.definition.id, true);
            replyNode.setDefinition(definition);
            // The old subject comes from the client's copy of the definition, and the new one from
            // the definition just loaded by id.
            String oldSubjectId = replyNodeVO.definition.subject != null ? replyNodeVO.definition.subject.id : null;
            String newSubjectId = definition.getSubject() != null ? definition.getSubject().getId() : null;
            // StringUtils.equals counts two nulls as equal, so a change between two subject-less
            // definitions also counts as the same subject.
            sameSubjectReplyDefChange = StringUtils.equals(oldSubjectId, newSubjectId);
        }
        refreshNodeData(replyNode, replyNodeVO.refreshReplyDefinition);
        if (!replyNodeVO.refreshReplyDefinition && replyNodeVO.definition != null) {
            // copy track treatment, response list and update contact history from the client.
            definition.setTrackingPresentedTreatments(replyNodeVO.definition.trackingPresentedTreatments);
            // Contact history updating stays on only when the client asks for it and the node
            // allows it.
            replyNode.setUpdateContactHistory(replyNodeVO.updateContactHistory && isUpdateContactHistoryAndSubjectApplicable());
            replyNode.setSurrogateKeyNbr(replyNodeVO.surrogateKeyNbr);
            replyNode.setTrackingPresentedTreatmentsEnabled(replyNodeVO.trackingPresentedTreatmentsEnabled);
            // Merge changes of the response list - add / update responses from the client to the corresponding DO set
            List<ResponseListItemDO> responses = definition.getResponseList();
            // The merge runs only when both lists are non-empty. If the stored list is empty, the
            // client responses are not added at all.
            if (null != responses && !responses.isEmpty() && null != replyNodeVO.definition.responseList
                && !replyNodeVO.definition.responseList.isEmpty()) {
                // The capacity of twice the size keeps the map below the default 0.75 load factor,
                // so it never rehashes. For example, 5 responses give a capacity of 10, rounded up
                // to 16.
                Map<String, ResponseListItemDO> responseMap = new HashMap<String, ResponseListItemDO>(2 * responses.size());
                for (ResponseListItemDO rliDO : responses) {
                    // If two stored items share an id, the later one wins and only that one gets
                    // updated.
                    responseMap.put(rliDO.getID(), rliDO);
                }
                for (ResponseListItemVO rliVO : replyNodeVO.definition.responseList) {
                    ResponseListItemDO rliDO = responseMap.get(rliVO.id);
                    if (null != rliDO) {
                        rliDO.updateResponseListItemDO(rliVO);
                    } else {
                        rliDO = new ResponseListItemDO();
                        rliDO.updateResponseListItemDO(rliVO);
                        responses.add(rliDO);
                    }
                }
            }
        } else if (sameSubjectReplyDefChange) {
            replyNode.setUpdateContactHistory(replyNodeVO.updateContactHistory && isUpdateContactHistoryAndSubjectApplicable());
        }

        // Contact history values from the client are kept unless a refresh changed the subject.
        // The lists are paired by index, so the node's list must be non-null and at least as long
        // as the client's. A null client value clears the stored value.
        if ((!replyNodeVO.refreshReplyDefinition || sameSubjectReplyDefChange) && replyNodeVO.contactHistoryVariables != null) {
            List<IBVariableDO> replyHistoryVariables = replyNode.getContactHistoryVariables();

            CIFlow ciFlow = getCIFlow();
            for (int i = 0; i < replyNodeVO.contactHistoryVariables.size(); i++) {
                IBVariableVO ibVariableVO = (IBVariableVO) replyNodeVO.contactHistoryVariables.get(i);
                IBVariableDO ibVariableDO = replyHistoryVariables.get(i);
                if (ibVariableVO.value != null) {
                    ibVariableDO.setValue(IBVariableHelper.getValue(ciFlow, sid, replyNodeVO.id, ibVariableVO.value));
                } else {
                    ibVariableDO.setValue(null);
                }
            }
        }

        // Same rule as for contact history variables: kept unless a refresh changed the subject,
        // paired by index, and a null client value clears the stored value.
        if ((!replyNodeVO.refreshReplyDefinition || sameSubjectReplyDefChange) && replyNodeVO.subjectVariables != null) {
            List<IBVariableDO> replySubjectVariables = replyNode.getSubjectVariables();

            CIFlow ciFlow = getCIFlow();
            for (int i = 0; i < replyNodeVO.subjectVariables.size(); i++) {
                IBVariableVO ibVariableVO = (IBVariableVO) replyNodeVO.subjectVariables.get(i);
                IBVariableDO ibVariableDO = replySubjectVariables.get(i);
                if (ibVariableVO.value != null) {
                    ibVariableDO.setValue(IBVariableHelper.getValue(ciFlow, sid, replyNodeVO.id, ibVariableVO.value));
                } else {
                    ibVariableDO.setValue(null);
                }
            }
        }
        // This fires last, after all DO fields are updated, so listeners see the final state.
        if (replyDefinitionChanged) {
            getCIFlow().fire(getNodeID(), "reply definition changed", replyNode.getDefinition());
        }

        return replyNode;
    }

    /**
     * Non-null prompt values take precedence, even when they are empty. Custom details are used
     * only when prompt values are null. A null treatment list does nothing.
     */
    private void updateTreatmentVariableAssignments(FlowEvent event, List<TreatmentDO> treatments) throws ApplicationException {
        if (treatments != null) {
            Iterator treatmentIter = treatments.iterator();

            while (treatmentIter.hasNext()) {
                final TreatmentDO treatment = (TreatmentDO) treatmentIter.next();

                if (treatment.getPromptValues() != null) {
                    getNodeHelper().handleChangeForTreatments(event, treatment.getPromptValues());
                } else {
                    getNodeHelper().handleChangeForTreatments(event, treatment.getCustomDetailList());
                }
            }
        }
    }

    /**
     * Returns true as soon as one reply variable has a value of type 11 whose var info id matches.
     * Items that are not IBVariableDO are skipped.
     */
    @Override
    protected boolean isCalculatedDataItemInUse(String varInfoID) throws ApplicationException {
        boolean used = false;
        List vars = getReplyVariables();

        if (vars != null) {
            Iterator it = vars.iterator();

            while (it.hasNext() && !used) {
                Object item = it.next();

                if (item instanceof IBVariableDO) {
                    IBVariableValueDO value = ((IBVariableDO) item).getValue();

                    if (value != null && value.getType() == 11) {
                        // varInfoID must be non-null. The loop stops at the first match.
                        used = varInfoID.equals(value.getVarInfoId());
                    }
                }
            }
        }

        return used;
    }

    /* Deletes the process variable assignments held by the treatments' prompt values
     * or, when there are none, by their custom details. */
    private void handleProcessReturnAsDataGridChangeEventForTreatments(FlowEvent event, List<TreatmentDO> treatments)
        throws ApplicationException {
        if (treatments != null) {
            Iterator treatmentsIter = treatments.iterator();

            while (treatmentsIter.hasNext()) {
                final TreatmentDO treatment = (TreatmentDO) treatmentsIter.next();

                // As elsewhere, non-null prompt values win over custom details.
                if (treatment.getPromptValues() != null) {
                    getNodeHelper().deleteProcessVariableAssignments(event, treatment.getPromptValues());
                } else {
                    List<FieldInfoDO> customDetails = treatment.getCustomDetailList();

                    if (customDetails != null) {
                        Iterator customDetailsIter = customDetails.iterator();

                        while (customDetailsIter.hasNext()) {
                            FieldInfoDO customDetail = (FieldInfoDO) customDetailsIter.next();
                            getNodeHelper().deleteProcessVariableAssignment(event, customDetail);
                        }
                    }
                }
            }
        }
    }

    /**
     * Prompt values are passed whole. From custom details, only values of type 11 pass on their
     * var info.
     */
    private void handleNodeChangeEventForTreatments(FlowEvent event, List<TreatmentDO> treatments) throws ApplicationException {
        if (treatments != null) {
            Iterator treatmentsIter = treatments.iterator();

            while (treatmentsIter.hasNext()) {
                final TreatmentDO treatment = (TreatmentDO) treatmentsIter.next();

                if (treatment.getPromptValues() != null) {
                    getNodeHelper().handleNodeChangeEvent(event, treatment.getPromptValues());
                } else {
                    List<FieldInfoDO> customDetails = treatment.getCustomDetailList();

                    if (customDetails != null) {
                        Iterator customDetailsIter = customDetails.iterator();

                        while (customDetailsIter.hasNext()) {
                            FieldInfoDO customDetail = (FieldInfoDO) customDetailsIter.next();

                            if (customDetail.getValue() instanceof IBVariableValueDO) {
                                IBVariableValueDO value = (IBVariableValueDO) customDetail.getValue();

                                if (value != null && value.getType() == 11) {
                                    getNodeHelper().handleNodeChangeEvent(event, value.getValueTypeVarInfoDO());
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Puts a new cell node between this node and every input that is not already a cell node. It
     * then rebuilds the audience lists and switches off contact history updating and presented
     * treatment tracking.
     */
    public ProblemReport diagramToCampaignMigration(ProblemReport problemReport) throws ApplicationException {
        List<String> inputNodeIDList = getInputNodeIDList();

        // Not able to manage no inputs to reply node
        if (inputNodeIDList == null) {
            // A null list returns the report unchanged. An empty list inserts no nodes but still
            // resets the contact history flags below.
            return problemReport;
        }

        IBCellNode newCellNode = null;
        Map<String, String> newInputNodeMap = new HashMap<String, String>(inputNodeIDList.size());

        for (Iterator<String> it = inputNodeIDList.iterator(); it.hasNext();) {
            String inputNodeID = it.next();
            IBNode inputNode = getIBFlow().getIBNodeReference(inputNodeID);

            // insert a new cell node between this node and any input that is not a cell node
            if (inputNode.getNodeType() != 56) {
                newCellNode = (IBCellNode) getIBFlow().getIBNodeFactory().createIBNode(56, getIBFlow());
                problemReport = inputNode.replaceInputOutputNodeRef(getNodeID(), newCellNode.getNodeID(), CINode.NodeConnectionType.OUTPUT,
                    problemReport);
                // The input rewiring is deferred until after the loop, which is still iterating
                // over this node's input list.
                newInputNodeMap.put(inputNode.getNodeID(), newCellNode.getNodeID());
                newCellNode.addInputNode(inputNode.getNodeID());
                newCellNode.addOutputNode(getNodeID());
                newCellNode.getNodeDataDO().setNodeCode(newCellNode.generateNewCellCode());
                getCIFlow().addNode(newCellNode);
                newCellNode.setNodeState(newCellNode.updateNodeState());
                FlowUtility.insertNewNodeAtMidpoint(this, inputNode, newCellNode);
                getNodeHelper().buildAudienceList(newCellNode.getNodeID(), true);
            } else {
                getNodeHelper().buildAudienceList(inputNode.getNodeID(), true);
            }
        }

        // Update input nodes
        Set<String> oldIDSet = newInputNodeMap.keySet();

        if (oldIDSet != null) {
            for (Iterator<String> it = oldIDSet.iterator(); it.hasNext();) {
                String oldID = it.next();

                // replace the old input reference with the new cell node
                problemReport = replaceInputOutputNodeRef(oldID, newInputNodeMap.get(oldID), CINode.NodeConnectionType.INPUT, problemReport);
            }
        }

        // Recompute the contact history mapping and switch off contact history and treatment tracking
        ReplyNodeDataDO replyNodeData = (ReplyNodeDataDO) getNodeDataDO();
        // The mapping counts only when the subject has an inbound contact history mapping and the
        // business context can publish. It stays false when there is no definition or no subject.
        boolean isContactHistoryMapped = false;
        if (replyNodeData != null) {
            ReplyDefinitionDO replyDefinition = replyNodeData.getDefinition();
            if (replyDefinition != null) {
                SubjectDO subjectDO = replyDefinition.getSubject();
                if (subjectDO != null) {
                    isContactHistoryMapped = ContactHistoryHelper.isInboundContactHistoryMapped(getSID(), subjectDO.getId());
                    isContactHistoryMapped &= getBusinessContextDO().isPublishAvailable();
                }

            }
            replyNodeData.setContactHistoryMapped(isContactHistoryMapped);
            // After migration, contact history updating and treatment tracking are always off,
            // whatever the mapping result.
            replyNodeData.setUpdateContactHistory(false);
            // Set track presented treatments to false
            replyNodeData.setTrackingPresentedTreatmentsEnabled(false);
            if (replyNodeData.getDefinition() != null) {
                replyNodeData.getDefinition().setTrackingPresentedTreatments(false);
            }
        }

        return problemReport;
    }

    private void handleCampaignDefinitionChangeEvent(FlowEvent event) throws ApplicationException {
        ReplyNodeDataDO nodeData = (ReplyNodeDataDO) getNodeDataDO();
        EventReplyDO eventReply = nodeData.getEventReply();

        // A standard reply takes its treatments and event reply from the flow-level standard
        // reply. When that is null, the node's own event reply is used instead.
        if (this instanceof StandardReply) {
            StandardReplyDO standardReply = getIBFlow().getStandardReply();

            if (standardReply != null) {
                List<TreatmentDO> treatments = standardReply.getTreatmentList();
                updateTreatmentVariableAssignments(event, treatments);

                // Set event reply reference seperate
                eventReply = standardReply.getEventReply();
            }
        }

        if (eventReply != null) {
            getNodeHelper().handleCampaignDefinitionChangeEvent(event, eventReply.getReplyVars(), false);
        }

        // For each audience handle the arbitration inputs and the treatment assignments
        List<AudienceDO> audienceList = nodeData.getAudienceList();

        if (audienceList != null) {
            Iterator<AudienceDO> iter = audienceList.iterator();

            while (iter.hasNext()) {
                AudienceDO audience = iter.next();
                ArbitrationGroupDO arbitrationGroup = audience.getArbitrationGroup();

                if (arbitrationGroup != null) {
                    getNodeHelper().handleCampaignDefinitionChangeEvent(event, arbitrationGroup.getInputVariables(), false);
                }

                ProcessDO arbitrationProcess = audience.getArbitrationProcess();

                if (arbitrationProcess != null) {
                    getNodeHelper().handleCampaignDefinitionChangeEvent(event, arbitrationProcess.getInputVariableList(), false);
                }

                List<TreatmentDO> treatments = audience.getTreatmentList();

                updateTreatmentVariableAssignments(event, treatments);
            }
        }

        // For reply nodes updating contact history, handle the contact history
        // and subject variables as well
        if (isUpdateContactHistory()) {
            List<IBVariableDO> contactHistoryVars = null;
            List<IBVariableDO> subjectVars = null;

            getNodeHelper().handleNodeChangeEvent(event, contactHistoryVars);
            getNodeHelper().handleNodeChangeEvent(event, subjectVars);

            // Retrieve contact history and subject varibles
            if (this instanceof StandardReply) {
                StandardReplyDO standardReply = getCIFlow().getStandardReply();

                // For a standard reply, this assumes the flow has a standard reply whenever
                // contact history updating is on.
                contactHistoryVars = standardReply.getContactHistoryVariables();
                subjectVars = standardReply.getSubjectVariables();
            } else {
                contactHistoryVars = nodeData.getContactHistoryVariables();
                subjectVars = nodeData.getSubjectVariables();
            }

            if (contactHistoryVars != null) {
                getNodeHelper().handleCampaignDefinitionChangeEvent(event, contactHistoryVars, false);
            }

            if (subjectVars != null) {
                getNodeHelper().handleCampaignDefinitionChangeEvent(event, subjectVars, false);
            }
        }
    }

    /**
     * Only the event reply's variables get identifier assignments. If there is no event reply,
     * nothing is added.
     */
    @Override
    public void addIdentifierAssignments(BaseDO nodeData) throws ApplicationException {
        ReplyNodeDataDO rnddo = (ReplyNodeDataDO) nodeData;

        EventReplyDO event = rnddo.getEventReply();
        if (event != null) {
            List<IBVariableDO> replyVars = event.getReplyVars();
            VarHelper.addIdentifierAssignments(getIBFlow(), getNodeID(), replyVars);
        }

    }

    /**
     * Returns null, not an empty report, when the node neither updates contact history nor exports
     * tracking code with dynamic UDFs. Contact history takes precedence when both apply.
     * Restricted campaigns use the DS2 flow, and all others use the WS flow.
     */
    @Override
    public ProblemReport getFlowReferencesRecursively(Set<FlowReference> flowReferences, String flowName) throws ApplicationException {
        boolean exportingTreatmentTrackingCodeWithDynamicUDFs = isExportingTreatmentTrackingCodeWithDynamicUDFs();

        if (!isUpdateContactHistory() && !exportingTreatmentTrackingCodeWithDynamicUDFs) {
            return null;
        }
        ProblemReport problemReport = new ProblemReport();

        String name = null;
        if (isUpdateContactHistory()) {
            if (isRestrictedCampaign()) {
                name = "_SAS_CONTACT_HISTORY_DS2_FLOW";
            } else {
                name = "_SAS_CONTACT_HISTORY_WS_FLOW";
            }
        } else {
            if (isRestrictedCampaign()) {
                name = "_SAS_DYNAMIC_TREATMENT_DS2_FLOW";
            } else {
                name = "_SAS_DYNAMIC_TREATMENT_WS_FLOW";
            }
        }

        // The generated-name set is reached statically and shared, so each flow name is looked up
        // only once.
        if (!IBFlow.getGeneratedFlowNames().contains(name)) {
            DecisionServicesAssetProvider assetProvider = WebAppContext.getDecisionServicesAssetProvider();
            FlowReference chFlow = assetProvider.getFlowReference(getSID(), name);
            if (chFlow != null) {
                flowReferences.add(chFlow);
            } else {
                StringBuilder stb = new StringBuilder();
                stb.append("Contact History flow not in repository, referenced in node ");
                stb.append(getNodeName());
                stb.append(" within Flow ");
                stb.append(getFlowName());
                getLog().error(stb);
                // add problem to report
                Serializable[] args = {};
                problemReport = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.CONTACT_HISTORY_FLOW_MISSING, getNodeID(),
                    getNodeName(), args), problemReport);
            }
            // The name is recorded even when the lookup failed, so a missing flow is reported only
            // once.
            IBFlow.getGeneratedFlowNames().add(name);
        }
        return problemReport;
    }
}
