/*
 * Generates the two parts that invoke a remove-staged-treatments sub-flow from a cell node.
 * createCode emits script assignments for eight process variables: a subject table, the business
 * context code, the subject code, channel and treatment filters each with an all-flag, and a
 * tracking code list. doMainRunTimeCalls adds a sub-flow call node whose request mappings pass
 * those same eight variables, by the shared constant names, to the event's inputs. Its reply
 * mappings receive three treatment tables into process variables it registers. When the audience
 * is null, doMainRunTimeCalls returns null and createCode returns an empty list.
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
import com.ralnoro.analytics.crm.flow.inbound.FlowReference;
import com.ralnoro.analytics.crm.flow.inbound.IBCellNode;
import com.ralnoro.analytics.crm.flow.inbound.IBFlow;
import com.ralnoro.analytics.crm.flow.inbound.RunTimeGenerationInterface;
import com.ralnoro.analytics.crm.flow.inbound.assets.DecisionServicesAssetProvider;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.RemoveStagedTreatmentsNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ReplyNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.generation.AssignmentEntry;
import com.ralnoro.analytics.crm.flow.inbound.generation.CodeGenerator;
import com.ralnoro.analytics.crm.flow.inbound.generation.ProcessVariable;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.persistence.client.DefaultNodeDefinitions;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.ph.common.jaxb.FlowDefinition;
import com.ralnoro.analytics.ph.common.jaxb.FlowNodeType;
import com.ralnoro.analytics.ph.common.jaxb.ObjectFactory;
import com.ralnoro.analytics.ph.common.jaxb.ProcessVariableToEventVariableMapType;
import com.ralnoro.analytics.ph.common.jaxb.SubFlowCallNodeType;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import javax.xml.bind.JAXBException;

import org.apache.commons.lang.StringUtils;

public class RemoveStagedTreatmentsGenerator implements CodeGenerator,
		RunTimeGenerationInterface
{
	@SuppressWarnings({"unused"})
	private static final Log log = LoggingService.getInstance().getLog(RemoveStagedTreatmentsGenerator.class);

	/**
	 * Process variable names. Each one is assigned in createCode and passed as a caller in
	 * doMainRunTimeCalls, which is what links the generated values to the sub-flow inputs.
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
	 * A null audience turns this node off in both generation methods.
	 */
	private final AudienceDO audience;
	private final IBCellNode cellNode;
	private final IBFlow ibFlow;
	private final RemoveStagedTreatmentsNodeDataDO removeData;

	public RemoveStagedTreatmentsGenerator(final AudienceDO audienceArg,
			final IBFlow ibFlowArg,
			final RemoveStagedTreatmentsNodeDataDO removeDataArg,
			final IBCellNode cellNodeArg)
	{
		audience = audienceArg;
		cellNode = cellNodeArg;
		ibFlow = ibFlowArg;
		removeData = removeDataArg;
	}

	@Override
	public List getReferencedVariablesInNode()
																						throws ApplicationException
	{
		// Reports no referenced variables by returning null rather than a list.
		return null;
	}

	@Override
	public FlowNodeType doMainRunTimeCalls(final FlowDefinition runtimeFlow, final ObjectFactory factory)
																																				throws ApplicationException,
																																				JAXBException
	{

		if (audience == null)
		{
			return null;
		}

		final SubFlowCallNodeType subNode = factory.createSubFlowCallNodeType();
		// The name joins the next free run-time node name and the node id; for example, N5 and
		// node id 42 give N5_42.
		subNode.setName(cellNode.getNextAvailableRunTimeNodeName() + "_"
				+ removeData.getNodeId());
		subNode.setDisplayName(cellNode.getName());
		subNode.setDescription("Call remove staged treatments flow");

		// The call node raises this event; the callee names below are the event's variables.
		final String subFlowName = "_SAS_REMOVE_STAGED_TREATMENTS_EVENT";
		subNode.setEventName(subFlowName);

		ProcessVariableToEventVariableMapType mapping = null;

		// Request mappings: the caller is the process variable in this flow, and the callee is the
		// event input it fills.
		mapping = factory.createProcessVariableToEventVariableMapType();
		mapping.setCaller(REMOVE_STAGED_BUSINESS_CONTEXT_CD);
		mapping.setCallee("BUSINESS_CONTEXT_CODE");
		subNode.getRequestMappings().add(mapping);

		mapping = factory.createProcessVariableToEventVariableMapType();
		mapping.setCaller(REMOVE_STAGED_CHANNEL_CD);
		mapping.setCallee("CHANNEL_CODE");
		subNode.getRequestMappings().add(mapping);

		mapping = factory.createProcessVariableToEventVariableMapType();
		mapping.setCaller(REMOVE_STAGED_SUBJECT_ID_CD);
		mapping.setCallee("SUBJECT_ID_CODE");
		subNode.getRequestMappings().add(mapping);

		mapping = factory.createProcessVariableToEventVariableMapType();
		mapping.setCaller(REMOVE_STAGED_SUBJECT_TABLE);
		mapping.setCallee("SUBJECT_TABLE");
		subNode.getRequestMappings().add(mapping);

		mapping = factory.createProcessVariableToEventVariableMapType();
		mapping.setCaller(REMOVE_STAGED_ALL_CHANNELS);
		mapping.setCallee("ALL_CHANNELS");
		subNode.getRequestMappings().add(mapping);

		mapping = factory.createProcessVariableToEventVariableMapType();
		mapping.setCaller(REMOVE_STAGED_ALL_TREATMENTS);
		mapping.setCallee("ALL_TREATMENTS");
		subNode.getRequestMappings().add(mapping);

		mapping = factory.createProcessVariableToEventVariableMapType();
		mapping.setCaller(REMOVE_STAGED_TREATMENT_GUID);
		mapping.setCallee("TREATMENTS_GUID");
		subNode.getRequestMappings().add(mapping);

		mapping = factory.createProcessVariableToEventVariableMapType();
		mapping.setCaller(REMOVE_STAGED_TREATMENT_TRACKING_CODES);
		mapping.setCallee("TREATMENT_TRACKING_CODE_LIST");
		subNode.getRequestMappings().add(mapping);

		// reply mappings
		mapping = factory.createProcessVariableToEventVariableMapType();
		mapping.setCaller("_PRESENTED_TREATMENTS");
		mapping.setCallee("TREATMENTS_TABLE");
		subNode.getReplyMappings().add(mapping);
		// Each reply target is registered on runtimeFlow, so the table the sub-flow returns has a
		// process variable to land in.
		ProcessVariable processVariable = new ProcessVariable("_PRESENTED_TREATMENTS", "", 10);
		processVariable.register(runtimeFlow, factory);

		mapping = factory.createProcessVariableToEventVariableMapType();
		mapping.setCaller("_PRESENTED_TREATMENTS_CUSTOM_UDFS");
		mapping.setCallee("TREATMENTS_CUSTOM_TABLE");
		subNode.getReplyMappings().add(mapping);
		processVariable = new ProcessVariable("_PRESENTED_TREATMENTS_CUSTOM_UDFS", "", 10);
		processVariable.register(runtimeFlow, factory);

		mapping = factory.createProcessVariableToEventVariableMapType();
		mapping.setCaller("_PRESENTED_TREATMENTS_CUSTOM_UDF_LISTS");
		mapping.setCallee("TREATMENTS_CUSTOM_LIST_TABLE");
		subNode.getReplyMappings().add(mapping);
		processVariable = new ProcessVariable("_PRESENTED_TREATMENTS_CUSTOM_UDF_LISTS", "", 10);
		processVariable.register(runtimeFlow, factory);

		// The node is both added to runtimeFlow and returned.
		runtimeFlow.getSubFlowCallNodes().add(subNode);

		return subNode;
	}

	@Override
	public List<ProcessVariable> createCode(final StringBuilder sb)
																									throws ApplicationException
	{
		if (audience == null)
		{
			return Collections.emptyList();
		}
		final SID sid = ibFlow.getSID();
		final List<ProcessVariable> processVariables = new ArrayList<ProcessVariable>();
		final RunTimeHelper helper = new RunTimeHelper();

		// code for subject variables table
		final SubjectDO subject = getSubject();
		// The subject and its variables come from the same branch on removeData's subject id. The
		// subject must not be null, since its code is read below.
		final List<IBVariableDO> subjectVariables = getSubjectVariables();
		final SubjectDetailsDO subjectDetails = ContactHistoryHelper.subjectToSubjectDetails(sid, subject);
		// Appends the code that fills REMOVE_STAGED_SUBJECT_TABLE from the subject details, the
		// flow and the subject variables.
		sb.append(ContactHistoryHelper.subjectTableCode(REMOVE_STAGED_SUBJECT_TABLE, subjectDetails,
																										ibFlow,
																										subjectVariables));
		ProcessVariable pvSubjectTable = new ProcessVariable(REMOVE_STAGED_SUBJECT_TABLE, "",
																													10);
		processVariables.add(pvSubjectTable);

		// business context code
		final BusinessContextDO bcDO = ibFlow.getBusinessContextDO();
		// The business context display code is formatted as a value and assigned to its process
		// variable.
		AssignmentEntry ae = new AssignmentEntry(REMOVE_STAGED_BUSINESS_CONTEXT_CD,
																						helper.formatValueToString(bcDO.getDisplayCode(),
																																				true,
																																				null));
		sb.append(ae);
		final ProcessVariable pvBusinessCode = new ProcessVariable(REMOVE_STAGED_BUSINESS_CONTEXT_CD,
																																"", 1);
		processVariables.add(pvBusinessCode);

		// subject ID code
		final NumberFormat f = NumberFormat.getInstance(Locale.ROOT);
		f.setGroupingUsed(false);
		f.setMinimumIntegerDigits(2);
		final int subjectCode = subject.getCode();
		ae = new AssignmentEntry(REMOVE_STAGED_SUBJECT_ID_CD,
															helper.formatValueToString(f.format(subjectCode),
																																	true,
																																	null));
		sb.append(ae);
		final ProcessVariable pvSubjectIDCode = new ProcessVariable(REMOVE_STAGED_SUBJECT_ID_CD,
																																"", 1);
		processVariables.add(pvSubjectIDCode);

		// code for channel codes
		final List<String> channelsmatching = new ArrayList<String>();
		// Configured channel names, each of which is translated to a channel code below.
		final List<String> channelsnames = audience.getRemoveStagedTreatmentsChannels();
		if (channelsnames != null)
		{
			for (final String element : channelsnames)
			{

				// A name whose code is null or empty is dropped without notice.
				final String matchingCode = DefaultNodeDefinitions.getChannelCodeForServerChannelName(element);
				if (matchingCode != null && matchingCode.length() > 0)
				{
					channelsmatching.add(helper.formatValueToString(matchingCode,
																														true,
																														null));
				}
			}
		}

		// "." is assigned when no channel code matched. If names were configured but none
		// resolved, _ALL_CHANNELS stays false. Two formatted codes c1 and c2 give "{ c1,c2
		// }".
		String sholder = ".";
		if (channelsmatching.size() > 0)
		{
			sholder = "{ " + StringUtils.join(channelsmatching, ',') + " }";

		}
		/*
		 * _ALL_CHANNELS
		 */
		ae = new AssignmentEntry(REMOVE_STAGED_ALL_CHANNELS,
															channelsmatching.size() > 0
																	|| (channelsnames != null && !channelsnames.isEmpty()) ? "false" : "true");
		// The flag is true only when no channel names are configured at all, either a null or an
		// empty list, and in that case the channel code is ".".
		sb.append(ae);
		final ProcessVariable pvAllChannels = new ProcessVariable(REMOVE_STAGED_ALL_CHANNELS,
																												"", 2);
		processVariables.add(pvAllChannels);

		/*
		 * _REMOVE_STAGED_CHANNEL_CODE
		 */
		ae = new AssignmentEntry(REMOVE_STAGED_CHANNEL_CD, sholder);
		sb.append(ae);
		final ProcessVariable pvChannelCode = new ProcessVariable(REMOVE_STAGED_CHANNEL_CD,
																															"", 6);
		processVariables.add(pvChannelCode);

		// code for treatment codes
		final List<String> treatmentsmatchings = new ArrayList<String>();
		// Treatments from the audience become the GUID filter below.
		final List<TreatmentDO> treatmentsnames = audience.getTreatmentList();

		if (treatmentsnames != null)
		{
			for (TreatmentDO treatment : treatmentsnames)
			{
				// Every treatment id is formatted and kept; there is no filtering here.
				treatmentsmatchings.add(helper.formatValueToString(treatment.getId(),
																													true, null));
			}
		}

		// Resets the holder so the channel list built above does not carry over; two formatted ids
		// t1 and t2 give "{ t1,t2 }".
		sholder = ".";
		if (treatmentsmatchings.size() > 0)
		{
			sholder = "{ " + StringUtils.join(treatmentsmatchings, ',') + " }";
		}

		/*
		 * _ALL_TREATMENTS
		 */
		ae = new AssignmentEntry(REMOVE_STAGED_ALL_TREATMENTS,
															treatmentsmatchings.size() > 0 ? "false" : "true");
		// _ALL_TREATMENTS is true exactly when the treatment list is null or empty, which is also
		// when the GUID value is ".".
		sb.append(ae);
		final ProcessVariable pvAllTreatments = new ProcessVariable(REMOVE_STAGED_ALL_TREATMENTS,
																														"", 2);
		processVariables.add(pvAllTreatments);

		/*
		 * _REMOVE_STAGED_TREATMENT_GUID
		 */
		ae = new AssignmentEntry(REMOVE_STAGED_TREATMENT_GUID, sholder);
		sb.append(ae);
		final ProcessVariable pvTreatmentGUID = new ProcessVariable(REMOVE_STAGED_TREATMENT_GUID,
																																"", 6);
		processVariables.add(pvTreatmentGUID);

		/*
		 * _REMOVE_STAGED_TREATMENT_TRACKING_CODES
		 */
		ae = new AssignmentEntry(REMOVE_STAGED_TREATMENT_TRACKING_CODES,
														".");
		// Tracking codes are always assigned ".", whatever the audience holds.
		sb.append(ae);
		final ProcessVariable pvTreatmentTrackingCODE = new ProcessVariable(REMOVE_STAGED_TREATMENT_TRACKING_CODES,
																																		"",
																																		6);
		processVariables.add(pvTreatmentTrackingCODE);

		// Returns the eight variables in the order they were assigned, matching the eight request
		// mappings of the call node.
		return processVariables;
	}

	/**
	 * For the id SASSubjectMatchesInput, takes the subject from the reply node downstream of this
	 * node, and returns null if that node, its definition or its subject is absent. Any other id
	 * is looked up through DataPatternManager with the flow's SID.
	 */
	private SubjectDO getSubject()
																throws ApplicationException
	{
		final String subjectID = removeData.getSubjectID();
		SubjectDO subject = null;

		if ("SASSubjectMatchesInput".equals(subjectID))
		{
			// find the reply node
			final ReplyNodeDataDO replyNode = ibFlow.getDownstreamReplyNode(removeData.getNodeId());
			if (replyNode != null && replyNode.getDefinition() != null
					&& replyNode.getDefinition().getSubject() != null)
			{
				subject = replyNode.getDefinition().getSubject();
			}
		}
		else
		{
			subject = DataPatternManager.getInstance().getSubject(ibFlow.getSID(),
																														subjectID);
		}
		return subject;
	}

	/**
	 * Mirrors getSubject's branching so the variables match the subject. For
	 * SASSubjectMatchesInput it returns the reply node's subject variables under the same null
	 * checks, and otherwise the variables stored on removeData. It may return null.
	 */
	private List<IBVariableDO> getSubjectVariables()
																									throws ApplicationException
	{
		final String subjectID = removeData.getSubjectID();
		List<IBVariableDO> subjectVariables = null;

		if ("SASSubjectMatchesInput".equals(subjectID))
		{
			// find the reply node
			final ReplyNodeDataDO replyNode = ibFlow.getDownstreamReplyNode(removeData.getNodeId());
			if (replyNode != null && replyNode.getDefinition() != null
          && replyNode.getDefinition().getSubject() != null)
			{
				subjectVariables = replyNode.getSubjectVariables();
			}
		}
		else
		{
			subjectVariables = removeData.getSubjectVariables();
		}
		return subjectVariables;
	}

	/**
	 * Static lookup of the web-service flow reference by its fixed name, through the asset
	 * provider that WebAppContext holds; it needs no generator instance.
	 */
	public static FlowReference getFlowReference(final SID sid) throws ApplicationException
  {
	  final DecisionServicesAssetProvider assetProvider = WebAppContext.getDecisionServicesAssetProvider();
    return assetProvider.getFlowReference(sid, "_SAS_REMOVE_STAGED_TREATMENTS_WS_FLOW");
  }

}
