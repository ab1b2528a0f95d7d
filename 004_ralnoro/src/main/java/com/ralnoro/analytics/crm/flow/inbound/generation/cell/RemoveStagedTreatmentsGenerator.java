/*
 * Generates what an inbound flow needs to remove staged treatments for one cell: assignment code
 * that fills a set of request variables, and a runtime subflow call node that passes those
 * variables to the subflow and maps its reply tables back. createCode appends assignments to the
 * caller's StringBuilder and returns the process variables it defines. doMainRunTimeCalls builds a
 * SubFlowCallNodeType whose request mappings read those same variable names, registers the
 * presented-treatment reply variables and adds the node to the runtime flow. Both methods produce
 * nothing when the audience is null. The subject and its variables come either from the downstream
 * reply node or from a data-pattern lookup, chosen by the node's subject ID.
 */
package com.ralnoro.analytics.crm.flow.inbound.generation.cell;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.custdata.client.SubjectDO;
import com.ralnoro.analytics.crm.custdata.client.SubjectDetailsDO;
import com.ralnoro.analytics.crm.custdata.datapattern.DataPatternManager;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.ContactHistoryHelper;
import com.ralnoro.analytics.crm.flow.RunTimeHelper;
import com.ralnoro.analytics.crm.flow.client.FlowResources;
import com.ralnoro.analytics.crm.flow.inbound.FlowReference;
import com.ralnoro.analytics.crm.flow.inbound.IBCellNode;
import com.ralnoro.analytics.crm.flow.inbound.IBFlow;
import com.ralnoro.analytics.crm.flow.inbound.RemoveStagedTreatmentsSubflow;
import com.ralnoro.analytics.crm.flow.inbound.RunTimeGenerationInterface;
import com.ralnoro.analytics.crm.flow.inbound.assets.DecisionServicesAssetProvider;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.RemoveStagedTreatmentsNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ReplyNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.generation.AssignmentEntry;
import com.ralnoro.analytics.crm.flow.inbound.generation.CodeGenerator;
import com.ralnoro.analytics.crm.flow.inbound.generation.ProcessVariable;
import com.ralnoro.analytics.crm.flow.inbound.generation.variables.PresentedTreatmentsCustomListVariable;
import com.ralnoro.analytics.crm.flow.inbound.generation.variables.PresentedTreatmentsCustomVariable;
import com.ralnoro.analytics.crm.flow.inbound.generation.variables.PresentedTreatmentsVariable;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.rtdm.designserver.jaxb.FlowDefinition;
import com.ralnoro.rtdm.designserver.jaxb.FlowNodeType;
import com.ralnoro.rtdm.designserver.jaxb.ObjectFactory;
import com.ralnoro.rtdm.designserver.jaxb.PV2EVMapType;
import com.ralnoro.rtdm.designserver.jaxb.SubFlowCallNodeType;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import javax.xml.bind.JAXBException;

import org.apache.commons.lang.StringUtils;

public class RemoveStagedTreatmentsGenerator implements CodeGenerator, RunTimeGenerationInterface {

    /**
     * Caller-side variable names shared by createCode, which assigns them, and doMainRunTimeCalls,
     * which maps them to the subflow's inputs. Both methods go through these string values, so
     * changing one value renames the variable in both places at once.
     */
    private static final String REMOVE_STAGED_BUSINESS_CONTEXT_CD = "_REMOVED_STAGED_BUSINESS_CONTEXT_CODE";
    private static final String REMOVE_STAGED_CHANNEL_CD = "_REMOVE_STAGED_CHANNEL_CODE";
    private static final String REMOVE_STAGED_SUBJECT_ID_CD = "_REMOVE_STAGED_SUBJECT_ID_CODE";
    private static final String REMOVE_STAGED_SUBJECT_TABLE = "_REMOVE_STAGED_SUBJECT_TABLE";
    private static final String REMOVE_STAGED_ALL_CHANNELS = "_ALL_CHANNELS";
    private static final String REMOVE_STAGED_ALL_TREATMENTS = "_ALL_TREATMENTS";
    private static final String REMOVE_STAGED_TREATMENT_GUID = "_REMOVE_STAGED_TREATMENT_GUID";
    private static final String REMOVE_STAGED_TREATMENT_TRACKING_CODES = "_REMOVE_STAGED_TREATMENT_TRACKING_CODES";

    /**
     * Set once in the constructor. A null audience turns off both code generation and runtime node
     * creation.
     */
    private final AudienceDO audience;
    private final IBCellNode cellNode;
    private final IBFlow ibFlow;
    private final RemoveStagedTreatmentsNodeDataDO removeData;

    public RemoveStagedTreatmentsGenerator(AudienceDO audience, IBFlow ibFlow, RemoveStagedTreatmentsNodeDataDO removeData, IBCellNode cellNode) {
        super();
        this.audience = audience;
        this.cellNode = cellNode;
        this.ibFlow = ibFlow;
        this.removeData = removeData;
    }

    /**
     * Returns null rather than a list, so callers must handle a null result.
     */
    @Override
    public List getReferencedVariablesInNode() throws ApplicationException {
        return null;
    }

    /**
     * With no audience, returns null and leaves rtFlow unchanged. Otherwise builds one subflow
     * call node, registers three reply variables on rtFlow, adds the node to rtFlow's subflow call
     * nodes and returns it.
     */
    @Override
    public FlowNodeType doMainRunTimeCalls(FlowDefinition rtFlow, ObjectFactory factory) throws ApplicationException, JAXBException {
        if (audience == null) {
            return null;
        }

        SubFlowCallNodeType removeStagedNode = factory.createSubFlowCallNodeType();
        // The runtime name joins the cell's next available runtime node name and the node ID with
        // an underscore, so a name R and node ID 5 give "R_5". The display name is the cell's own
        // name.
        removeStagedNode.setName(cellNode.getNextAvailableRunTimeNodeName() + "_" + removeData.getNodeId());
        removeStagedNode.setDisplayName(cellNode.getName());
        removeStagedNode.setEventName("_SAS_REMOVE_STAGED_TREATMENTS_EVENT");

        // One reference is reused for every mapping, but a new PV2EVMapType is created before each
        // one is filled, so the mappings already added are not overwritten.
        PV2EVMapType mapping = null;

        // Request
        mapping = factory.createPV2EVMapType();
        // Each request mapping pairs a caller variable that createCode assigns with the input name
        // the subflow expects, so these callers must match the names assigned there.
        mapping.setCaller(REMOVE_STAGED_BUSINESS_CONTEXT_CD);
        mapping.setCallee("BUSINESS_CONTEXT_CODE");
        removeStagedNode.getRequestMappings().add(mapping);

        mapping = factory.createPV2EVMapType();
        mapping.setCaller(REMOVE_STAGED_CHANNEL_CD);
        mapping.setCallee("CHANNEL_CODE");
        removeStagedNode.getRequestMappings().add(mapping);

        mapping = factory.createPV2EVMapType();
        mapping.setCaller(REMOVE_STAGED_SUBJECT_ID_CD);
        mapping.setCallee("SUBJECT_ID_CODE");
        removeStagedNode.getRequestMappings().add(mapping);

        mapping = factory.createPV2EVMapType();
        mapping.setCaller(REMOVE_STAGED_SUBJECT_TABLE);
        mapping.setCallee("SUBJECT_TABLE");
        removeStagedNode.getRequestMappings().add(mapping);

        mapping = factory.createPV2EVMapType();
        mapping.setCaller(REMOVE_STAGED_ALL_CHANNELS);
        mapping.setCallee("ALL_CHANNELS");
        removeStagedNode.getRequestMappings().add(mapping);

        mapping = factory.createPV2EVMapType();
        mapping.setCaller(REMOVE_STAGED_ALL_TREATMENTS);
        mapping.setCallee("ALL_TREATMENTS");
        removeStagedNode.getRequestMappings().add(mapping);

        mapping = factory.createPV2EVMapType();
        mapping.setCaller(REMOVE_STAGED_TREATMENT_GUID);
        mapping.setCallee("TREATMENTS_GUID");
        removeStagedNode.getRequestMappings().add(mapping);

        mapping = factory.createPV2EVMapType();
        mapping.setCaller(REMOVE_STAGED_TREATMENT_TRACKING_CODES);
        mapping.setCallee("TREATMENT_TRACKING_CODE_LIST");
        removeStagedNode.getRequestMappings().add(mapping);

        mapping = factory.createPV2EVMapType();
        // Unlike the eight mappings above, these two caller variables are not assigned by
        // createCode in this class.
        mapping.setCaller("_SAS_REPORTING_LIBREF");
        mapping.setCallee("REPORTING_LIBREF");
        removeStagedNode.getRequestMappings().add(mapping);

        mapping = factory.createPV2EVMapType();
        mapping.setCaller("_SAS_REPORTING_SCHEMA");
        mapping.setCallee("SCHEMA_NAME");
        removeStagedNode.getRequestMappings().add(mapping);

        // Reply
        mapping = factory.createPV2EVMapType();
        // Each reply mapping binds a subflow output table to a caller variable, and the matching
        // register call defines that variable on rtFlow, so the mapping has a variable to bind to.
        mapping.setCaller("_PRESENTED_TREATMENTS");
        mapping.setCallee("TREATMENTS_TABLE");
        removeStagedNode.getReplyMappings().add(mapping);
        PresentedTreatmentsVariable.instance().register(rtFlow, factory);

        mapping = factory.createPV2EVMapType();
        mapping.setCaller("_PRESENTED_TREATMENTS_CUSTOM_UDFS");
        mapping.setCallee("TREATMENTS_CUSTOM_TABLE");
        removeStagedNode.getReplyMappings().add(mapping);
        PresentedTreatmentsCustomVariable.instance().register(rtFlow, factory);

        mapping = factory.createPV2EVMapType();
        mapping.setCaller("_PRESENTED_TREATMENTS_CUSTOM_UDF_LISTS");
        mapping.setCallee("TREATMENTS_CUSTOM_LIST_TABLE");
        removeStagedNode.getReplyMappings().add(mapping);
        PresentedTreatmentsCustomListVariable.instance().register(rtFlow, factory);

        // The node is added to rtFlow here, and the same object is returned to the caller.
        rtFlow.getSubFlowCallNodes().add(removeStagedNode);
        return removeStagedNode;
    }

    /**
     * Appends the subject table code and then assignments for business context, subject ID,
     * all-channels flag, channel codes, all-treatments flag, treatment IDs and tracking codes, in
     * that order. Returns a process variable for each one in the same order. With no audience,
     * appends nothing and returns an empty list.
     */
    @Override
    public List<ProcessVariable> createCode(StringBuilder code) throws ApplicationException {

        if (audience == null) {
            return Collections.emptyList();
        }

        SID sid = ibFlow.getSID();

        List<ProcessVariable> processVariables = new ArrayList<ProcessVariable>();
        RunTimeHelper helper = new RunTimeHelper();
        // The subject and its variables are resolved from the same source by parallel helpers, so
        // the subject table is built from matching inputs.
        SubjectDO subject = getSubject();
        List<IBVariableDO> subjectVariables = getSubjectVariables();
        SubjectDetailsDO subjectDetail = ContactHistoryHelper.subjectToSubjectDetails(sid, subject);
        code.append(ContactHistoryHelper.subjectTableCode(REMOVE_STAGED_SUBJECT_TABLE, subjectDetail, ibFlow, subjectVariables));
        ProcessVariable variable = new ProcessVariable(REMOVE_STAGED_SUBJECT_TABLE, "", 10);
        processVariables.add(variable);

        BusinessContextDO bcDO = ibFlow.getBusinessContextDO();

        AssignmentEntry assignment = new AssignmentEntry(REMOVE_STAGED_BUSINESS_CONTEXT_CD, helper.formatValueToString(bcDO.getDisplayCode(), true, null));
        code.append(assignment);
        variable = new ProcessVariable(REMOVE_STAGED_BUSINESS_CONTEXT_CD, FlowResources.getResource("RemoveStagedBusinessContextCode.Name.txt"),
                FlowResources.getResource("RemoveStagedBusinessContextCode.Description.txt"), 1);
        processVariables.add(variable);

        // Pads the subject code to at least two digits, so code 7 becomes "07" while 123 stays
        // "123". The root locale is used without grouping, so 1234 stays "1234".
        NumberFormat f = NumberFormat.getInstance(Locale.ROOT);
        f.setGroupingUsed(false);
        f.setMinimumIntegerDigits(2);
        // Worked example of the existing format rule: a subject code of 7 yields the assignment
        // value built from "07".
        int subjectCode = subject.getCode();
        assignment = new AssignmentEntry(REMOVE_STAGED_SUBJECT_ID_CD, helper.formatValueToString(f.format(subjectCode), true, null));
        code.append(assignment);
        variable = new ProcessVariable(REMOVE_STAGED_SUBJECT_ID_CD, FlowResources.getResource("RemoveStagedSubjectIdCode.Name.txt"),
                FlowResources.getResource("RemoveStagedSubjectIdCode.Description.txt"), 1);
        processVariables.add(variable);

        // Null and empty channel codes are skipped. For example, channels ["A", "", null, "B"]
        // keep two codes, so the expression becomes "{ a,b }" (each code formatted by the helper,
        // joined by commas with no spaces) and the all-channels flag is "false".
        List<String> channelCodes = new ArrayList<String>();
        List<String> channels = audience.getRemoveStagedTreatmentsChannelCds();
        if (channels != null) {
            for (String channel : channels) {
                if (channel != null && channel.length() > 0) {
                    channelCodes.add(helper.formatValueToString(channel, true, null));
                }
            }
        }
        // With no usable channel, the channel variable gets the "." placeholder and the
        // all-channels flag is "true". The flag and the list therefore always agree: the flag is
        // "true" exactly when the list is empty.
        String channelExpression = ".";
        if (channelCodes.size() > 0) {
            channelExpression = "{ " + StringUtils.join(channelCodes, ',') + " }";
        }
        assignment = new AssignmentEntry(REMOVE_STAGED_ALL_CHANNELS, channelCodes.size() > 0 ? "false" : "true");
        code.append(assignment);
        variable = new ProcessVariable(REMOVE_STAGED_ALL_CHANNELS,
                FlowResources.getResource("RemoveStagedAllChannels.Name.txt"),
                FlowResources.getResource("RemoveStagedAllChannels.Description.txt"), 2);
        processVariables.add(variable);

        assignment = new AssignmentEntry(REMOVE_STAGED_CHANNEL_CD, channelExpression);
        code.append(assignment);
        variable = new ProcessVariable(REMOVE_STAGED_CHANNEL_CD, FlowResources.getResource("RemoveStagedChannelCode.Name.txt"),
                FlowResources.getResource("RemoveStagedChannelCode.Description.txt"), 6);
        processVariables.add(variable);

        // Every treatment in the audience list contributes its ID, with no filtering of null or
        // empty values, unlike the channel loop above. A null treatment list is treated as empty.
        List<String> treatmentsToRemove = new ArrayList<String>();
        List<TreatmentDO> treatments = audience.getTreatmentList();
        if (treatments != null) {
            for (TreatmentDO t : treatments) {
                treatmentsToRemove.add(helper.formatValueToString(t.getId(), true, null));
            }
        }
        // As with channels, an empty list yields the "." placeholder and an all-treatments flag of
        // "true", while two IDs give "{ x,y }" and "false".
        String treatmentExpression = ".";
        if (treatmentsToRemove.size() > 0) {
            treatmentExpression = "{ " + StringUtils.join(treatmentsToRemove, ',') + " }";
        }
        assignment = new AssignmentEntry(REMOVE_STAGED_ALL_TREATMENTS, treatmentsToRemove.size() > 0 ? "false" : "true");
        code.append(assignment);
        variable = new ProcessVariable(REMOVE_STAGED_ALL_TREATMENTS,
                FlowResources.getResource("RemoveStagedAllTreatments.Name.txt"),
                FlowResources.getResource("RemoveStagedAllTreatments.Description.txt"), 2);
        processVariables.add(variable);

        assignment = new AssignmentEntry(REMOVE_STAGED_TREATMENT_GUID, treatmentExpression);
        code.append(assignment);
        variable = new ProcessVariable(REMOVE_STAGED_TREATMENT_GUID,
                FlowResources.getResource("RemoveStagedTreatmentGUID.Name.txt"),
                FlowResources.getResource("RemoveStagedTreatmentGUID.Description.txt"), 6);
        processVariables.add(variable);

        // Tracking codes are unconditionally assigned the "." placeholder. Only treatment IDs,
        // never tracking codes, identify the treatments passed on here.
        assignment = new AssignmentEntry(REMOVE_STAGED_TREATMENT_TRACKING_CODES, ".");
        code.append(assignment);
        variable = new ProcessVariable(REMOVE_STAGED_TREATMENT_TRACKING_CODES,
                FlowResources.getResource("RemoveStagedTreatmentTrackingCodes.Name.txt"),
                FlowResources.getResource("RemoveStagedTreatmentTrackingCodes.Description.txt"), 6);
        processVariables.add(variable);

        return processVariables;
    }

    /**
     * With the subject ID "SASSubjectMatchesInput", takes the subject from this node's downstream
     * reply node. The result is null if that reply node, its definition or its subject is missing.
     * Any other ID is looked up through DataPatternManager under the flow's SID.
     */
    private SubjectDO getSubject() throws ApplicationException {
        SubjectDO subject = null;
        String subjectId = removeData.getSubjectID();
        if ("SASSubjectMatchesInput".equals(subjectId)) {
            ReplyNodeDataDO reply = ibFlow.getDownstreamReplyNode(removeData.getNodeId());
            if (reply != null && reply.getDefinition() != null && reply.getDefinition().getSubject() != null) {
                subject = reply.getDefinition().getSubject();
            }
        } else {
            subject = DataPatternManager.getInstance().getSubject(ibFlow.getSID(), subjectId);
        }
        return subject;
    }

    /**
     * Follows the same branching as getSubject. In the match-input case it returns the reply
     * node's subject variables, but only when that node has a definition with a subject, and
     * otherwise null. In every other case it returns the variables stored on this node's own data.
     */
    private List<IBVariableDO> getSubjectVariables() throws ApplicationException {
        String subjectId = removeData.getSubjectID();
        List<IBVariableDO> variables = null;
        if ("SASSubjectMatchesInput".equals(subjectId)) {
            ReplyNodeDataDO reply = ibFlow.getDownstreamReplyNode(removeData.getNodeId());
            if (reply != null && reply.getDefinition() != null && reply.getDefinition().getSubject() != null) {
                variables = reply.getSubjectVariables();
            }
        } else {
            variables = removeData.getSubjectVariables();
        }
        return variables;
    }

    /**
     * Static and independent of any generator instance: asks the decision services asset provider
     * from WebAppContext for the flow reference of the remove-staged-treatments subflow, found by
     * that subflow's name under the given SID.
     */
    public static FlowReference getFlowReference(SID sid) throws ApplicationException {
        DecisionServicesAssetProvider assetProvider = WebAppContext.getDecisionServicesAssetProvider();
        return assetProvider.getFlowReference(sid, RemoveStagedTreatmentsSubflow.getFlowName());
    }

}
