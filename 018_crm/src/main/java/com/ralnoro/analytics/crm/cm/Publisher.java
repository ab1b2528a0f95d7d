package com.ralnoro.analytics.crm.cm;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.cm.client.CampaignConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDO;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.cm.client.ChannelDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.ResponseListItemDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentInterface;
import com.ralnoro.analytics.crm.custdata.client.MAQueryInterface;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.export.client.PublishedObjectsIndexDO;
import com.ralnoro.analytics.crm.flow.AudienceDoSkHelper;
import com.ralnoro.analytics.crm.flow.FlowExportUtilities;
import com.ralnoro.analytics.crm.flow.client.FlowKeyValuePair;
import com.ralnoro.analytics.crm.flow.client.MarketingCellNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TreatmentCampaignSetConciseInfoDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TreatmentCampaignSetDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.schedule.client.OccurenceDO;
import com.ralnoro.analytics.crm.schedule.client.OccurrenceIdentifierDO;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.task.client.TaskType;
import com.ralnoro.analytics.crm.task.ejb.TaskSequence;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Stack;

public class Publisher extends PublisherBase {
	// Values that are set when the object is built
	private CampaignInterface _campaign = null;
	private CampaignDO _campaignDeletionData = null;
	private CampaignConciseInfoDO _campaignDeletionDataConcise = null;
	private CampaignGroupDO _campaignGroup = null;
	private List _groupCampaigns = null;
	private CampaignGroupConciseInfoDO _campaignGroupConcise = null;
	private CampaignGroupDO _containingGroup = null;
	List _communicationOccurrenceExportData = null;
	TreatmentConciseInfoDO _deletedTreatmentConcise = null;
	TreatmentCampaignSetDO _treatmentCampaignSetDO = null;
	List<CampaignConciseInfoDO> _treatmentCampaignConcises = null;
	Long _usedByCampSK = null; // campaign that uses the treatment campaign set
	private List _treatmentUniverse = null;
	private TreatmentInterface _treatmentInterface = null;
	private List<ResponseListItemDO> _currentResponses = null;
	private ChannelDefinitionDO _channelDefinitionDO = null;
	private List<BusinessContextDO> _bcDOList = null;
	private HashMap _channelHashMap = new HashMap();
	private AudienceDoSkHelper _audienceDOSKHelper = new AudienceDoSkHelper();
	FlowKeyValuePair _campaignVersionFlowKeyValuePair = null;

	/**
	 * This field, _publishContextName and _lastEntityHashMap are static, so their values are
	 * shared by all Publisher instances rather than kept per publish.
	 */
	private static TreatmentDO _notTreatment = null;

	/** Identifiers of the objects that were published in a run.
	 */
	private HashMap _publishedIds = new HashMap();

	private static String _publishContextName = null;
	private static HashMap _lastEntityHashMap = null;

	/** Whether publication of other objects may be chained to this one.
	 */
	boolean _allowChainedPublish = false;
	private Long _standardReplySK = null;
	private MarketingCellNodeDataDO _standardReplyInputCell = null;

	private boolean _publishedCampaignUptoDate = false;

	private boolean _supressGroupPublish = false;

	private boolean _publishCampaignBasicOnlyIfPossible = false;

	private boolean _forceCommOrReplyDeletionPublish = false;
	private List<TreatmentCampaignSetConciseInfoDO> _treatmentCampaignSetsConcise = null;
	List<PostPublishActivity> _postPublishActivities = new ArrayList<PostPublishActivity>();
	protected Publisher() {
		super();
	}

	/**
	 * Work held in _postPublishActivities and run later rather than when it is created.
	 */
	private abstract class PostPublishActivity {
		public abstract void run() throws ApplicationException;
	}

	/**
	 * Keeps its arguments so the treatment campaign set publish can be run later through the
	 * enclosing Publisher.
	 */
	private class DoTreatmentCampaignSetPublish extends PostPublishActivity {
		private SID __sid = null;
		private Long __usedByCampSK = null;
		private List<TreatmentCampaignSetDescriptor> __treatmentCampaignSetDescriptors = null;
		public DoTreatmentCampaignSetPublish(final SID sid, final Long usedByCampSK, final List<TreatmentCampaignSetDescriptor> treatmentCampaignSetDescriptors) {
			super();
			__sid = sid;
			__usedByCampSK = usedByCampSK;
			__treatmentCampaignSetDescriptors = treatmentCampaignSetDescriptors;
		}

		@Override
		public void run() throws ApplicationException {
			Publisher.this.publishTreatmentCampaignSets(__sid, __usedByCampSK, __treatmentCampaignSetDescriptors);
		}
	}
	/**
	 * Keeps a campaign's name, folder and id together.
	 */
	private class CampaignInfo {
		String _name = null;
		FolderDO _folder = null;
		String _id = null;
		private CampaignInfo() {
			super();
		}
		public CampaignInfo(final String name, final FolderDO folder, final String id) {
			super();
			_name = name;
			_folder = folder;
			_id = id;
		}
		String getName() {
			return _name;
		}
		FolderDO getFolder() {
			return _folder;
		}
		String getId() {
			return _id;
		}
	}
	/**
	 * Identifies a treatment campaign set by folder and name. When built from null concise info,
	 * both stay null.
	 */
	private class TreatmentCampaignSetDescriptor {
		private FolderDO _folder = null;
		private String _name = null;
		public TreatmentCampaignSetDescriptor(final FolderDO folder, final String name) {
			super();
			if (folder != null) {
				_folder = new FolderDO(folder);
			}
			_name = name;
		}
		public TreatmentCampaignSetDescriptor(TreatmentCampaignSetConciseInfoDO concise) {
			super();
			if (concise != null) {
				FolderDO folder = concise.getFolder();
				if (folder != null) {
					_folder = new FolderDO(folder);
				}
				_name = concise.getName();
			}
		}
		public String getName() {
			return _name;
		}
		public FolderDO getFolder() {
			return _folder;
		}
		@Override
		public boolean equals(final Object obj) {
			boolean areEqual = false;
			if (obj instanceof TreatmentCampaignSetDescriptor) {
				final TreatmentCampaignSetDescriptor other = (TreatmentCampaignSetDescriptor) obj;
				if (_name != null && _name.equals(other.getName())) {
					if (_folder != null) {
						if (_folder.equals(other.getFolder())) {
							areEqual = true;
						}
					} else if (other.getFolder() == null) {
						areEqual = true;
					}
				}
			}
			return areEqual;
		}
	}
	public Publisher(final SID sid, final CampaignInterface campaign, final CampaignGroupDO containingGroup, final boolean allowChainedPublish) {
		super();
		setSID(sid);
		this._campaign = campaign;
		this._allowChainedPublish = allowChainedPublish;
		this._containingGroup = containingGroup;
	}
	/**
	 * Private, so only Publisher itself can create one this way; the control values are taken from
	 * other after the campaign fields are set.
	 */
	private Publisher(final SID sid, final CampaignInterface campaign, final CampaignGroupDO containingGroup, final boolean allowChainedPublish, final Publisher other) {
		super();
		setSID(sid);
		this._campaign = campaign;
		this._allowChainedPublish = allowChainedPublish;
		this._containingGroup = containingGroup;
		getControlValues(other);
	}
	public Publisher(final SID sid, final CampaignDO campaignDeleteData, final boolean allowChainedPublish) {
		super();
		setSID(sid);
		this._campaignDeletionData = campaignDeleteData;
		this._allowChainedPublish = allowChainedPublish;
	}
	/**
	 * Publishing a deletion from concise info never allows chained publishing; the communication
	 * occurrence and treatment deletion forms below do the same.
	 */
	public Publisher(final SID sid, final CampaignConciseInfoDO campaignDeleteDataConcise) {
		super();
		setSID(sid);
		this._campaignDeletionDataConcise = campaignDeleteDataConcise;
		this._allowChainedPublish = false;
	}

	public Publisher(final SID sid, final CampaignInterface campaign, final List commOccurrenceExportData) {
		super();
		setSID(sid);
		this._campaign = campaign;
		this._communicationOccurrenceExportData = commOccurrenceExportData;
		this._allowChainedPublish = false;
	}
	/**
	 * Chained publishing is left at its default of false here.
	 */
	public Publisher(final SID sid, final CampaignGroupConciseInfoDO campaignGroupConcise) {
		super();
		setSID(sid);
		this._campaignGroupConcise = campaignGroupConcise;
	}
	public Publisher(final SID sid, final CampaignGroupDO campaignGroup, final List groupCampaigns, final boolean allowChainedPublish) {
		super();
		setSID(sid);
		this._campaignGroup = campaignGroup;
		this._groupCampaigns = groupCampaigns;
		this._allowChainedPublish = allowChainedPublish;
	}
	private Publisher(final SID sid, final CampaignGroupDO campaignGroup, final List groupCampaigns, final boolean allowChainedPublish, final Publisher other) {
		super();
		setSID(sid);
		this._campaignGroup = campaignGroup;
		this._groupCampaigns = groupCampaigns;
		this._allowChainedPublish = allowChainedPublish;
		getControlValues(other);
	}

	public Publisher(final SID sid, final TreatmentConciseInfoDO deletedTreatmentConcise) {
		super();
		setSID(sid);
		this._deletedTreatmentConcise = deletedTreatmentConcise;
		this._allowChainedPublish = false;
	}


	 public Publisher (final SID sid,final ChannelDefinitionDO channelDefinitionDO, final List<BusinessContextDO> bcDOList) throws ApplicationException {
			super();
			// An empty business context list is rejected along with null arguments. The message
			// includes the channel only when it is non-null.
			if (sid == null || channelDefinitionDO == null || bcDOList == null || bcDOList.size() == 0) {
				StringBuilder errMess = new StringBuilder();
				errMess.append("All arguments of Publisher() must be non-null: ");
				if (channelDefinitionDO != null) {
					errMess.append(channelDefinitionDO.toString());
				}
				throw new ApplicationException(errMess);
			}
			setSID(sid);
			this._channelDefinitionDO = channelDefinitionDO;
			this._bcDOList = bcDOList;
			this._allowChainedPublish = false;

		}

	 public Publisher(final SID sid, final TreatmentCampaignSetConciseInfoDO treatmentCampaignSetConciseInfoDO) {
			super();
			setSID(sid);
			// With null concise info the set stays null and nothing is copied.
			if (treatmentCampaignSetConciseInfoDO != null) {
				_treatmentCampaignSetDO = new TreatmentCampaignSetDO();
				copyValues(treatmentCampaignSetConciseInfoDO, _treatmentCampaignSetDO);
			}
		}

	 public Publisher(final SID sid, final TreatmentCampaignSetDO treatmentCampaignSetDO, final Long usedByCampSK, final List<CampaignConciseInfoDO> campaignConcises) throws ApplicationException {
			super();
			setSID(sid);
			_treatmentCampaignSetDO = treatmentCampaignSetDO;
			_treatmentCampaignConcises = campaignConcises;
			// When the caller passes no member campaigns, they are looked up from the set itself.
			if (_treatmentCampaignConcises == null) {
				_treatmentCampaignConcises = getMemberCampaignConcises(treatmentCampaignSetDO);
			}
			_usedByCampSK = usedByCampSK;
		}

	private class ObjectStack {
		Stack _myStack = new Stack();
		public ObjectStack() {
		}
		/**
		 * Pairs with a null type or id are dropped without notice, so the stack only ever holds
		 * complete two-element lists of type then id.
		 */
		public void push(final String type, final String id) {
			if (type != null && id != null) {
				List pair = new ArrayList();
				pair.add(type);
				pair.add(id);
				_myStack.push(pair);
			}
		}
		/**
		 * On an empty stack every peek and pop returns null instead of throwing.
		 */
		private List peekTopPair() {
			if (!_myStack.isEmpty()) {
				return (List) _myStack.peek();
			}
			return null;
		}
		public String peekTopType() {
			List topPair = peekTopPair();
			if (topPair != null) {
				return (String) topPair.get(0);
			}
			return null;
		}
		public String getTopID() {
			List topPair = peekTopPair();
			if (topPair != null) {
				return (String) topPair.get(1);
			}
			return null;
		}
		public List pop() {
			List topPair = peekTopPair();
			if (topPair != null) {
				_myStack.pop();
			}
			return topPair;
		}
		public String popType() {
			List list = pop();
			if (list != null) {
				return (String) list.get(0);
			}
			return null;
		}
		public String popID() {
			List list = pop();
			if (list != null) {
				return (String) list.get(1);
			}
			return null;
		}
		public boolean isEmpty() {
			return _myStack.isEmpty();
		}
	}

	private class ForcedOccurrenceInfo {
		private String _communicationId = null;
		private int _sequenceNumber = -1;
		private ForcedOccurrenceInfo() {
			super();
		}
		public ForcedOccurrenceInfo(final CampaignDO camp) {
			super();
			if (camp != null) {
				OccurrenceIdentifierDO forcedOccurrenceDetails = camp.getForceOccurrenceDetails();
				if (forcedOccurrenceDetails != null) {
					_communicationId = forcedOccurrenceDetails.getCommunicationId();
					_sequenceNumber = forcedOccurrenceDetails.getSequence();
				}
			}
		}
		/**
		 * An occurrence counts as forced only with a communication id and a sequence above zero;
		 * the default of -1 means none was set on the campaign.
		 */
		public boolean isForced() {
			return _communicationId != null && _sequenceNumber > 0;
		}
		public String getCommunicationId() {
			return _communicationId;
		}
		public int getSequenceNumber() {
			return _sequenceNumber;
		}
		/**
		 * Anything other than an OccurenceDO, including null, never matches.
		 */
		public boolean isForcedOccurrenceMatch(final CommunicationDO communication, final Object occurrence) {
			boolean match = false;
			if (occurrence instanceof OccurenceDO) {
				match = isForcedOccurrenceMatch(communication, (OccurenceDO) occurrence);
			}
			return match;
		}
		public boolean isForcedOccurrenceMatch(final CommunicationDO communication, final OccurenceDO occurrence) {
			boolean match = false;
			if (communication != null && occurrence != null) {
				if (isForced()) {
					String thisCommunicationId = communication.getId();
					int thisSequenceNumber = occurrence.getSequenceNumber();
					// Both the sequence number and the communication id must match; a null id on
					// the communication gives no match.
					if (_sequenceNumber == thisSequenceNumber && _communicationId.equals(thisCommunicationId)) {
						match = true;
					}
				}
			}
			return match;
		}
	}

	private TaskSequence buildPublishTaskSequence(final SID sid, final CampaignGroupDO campaignGroup, final List groupCampaigns, final boolean campaignGroupDeleted) throws ApplicationException {
		TaskSequence taskSequence = new TaskSequence(sid, TaskType.TASK_TYPE_NOEVENT);
		MAUser user = MASessionHelper.getMAUser(sid);
		// A session without a user is treated as a coding error and stops the publish before any
		// values are built.
		if (user == null) {
			final String errMess = "Publish called with null user";
			getLog().error(errMess);
			throw new CodingException(errMess);
		}
		boolean cleanPublish = isCleanPublish(this, campaignGroup, campaignGroupDeleted);

		PublishedObjectsIndexDO publishedObjectsIndex = new PublishedObjectsIndexDO();

		BusinessContextDO businessContext = MASessionHelper.getMASession(sid).getBusinessContext();
		String contextName = businessContext.getName();
		String lib = businessContext.getReportingLibref();
		String libStatement = getLibStatement(sid, lib);
		// Without a lib statement the publish query cannot be built, so the whole sequence fails
		// with the context name and libref in the message.
		if (libStatement == null) {
			StringBuffer errBuff = new StringBuffer("For business context ");
			errBuff.append(contextName);
			errBuff.append(" with lib ref ");
			errBuff.append(lib);
			errBuff.append(" the lib ref statement could not be found.");
			throw new ApplicationException(errBuff.toString());
		}
		List publishValues = new ArrayList();

		// Publish the campaign group basic.
		Long groupSK = campaignGroup.getSurrogateKeyNbr();
		// The same status value goes to markObjectStart and markObjectEnd, so the group's start
		// and end markers agree; change both together.
		int groupPublishStatus = 2;
		FlowExportUtilities.markObjectStart(campaignGroup, publishValues, groupSK, null, groupPublishStatus);
		String name = campaignGroup.getName();
		FlowExportUtilities.addValueToPublishValues(name, "CAMPAIGN_GROUP_NM", "String", publishValues);
		String description = campaignGroup.getDescription();
		FlowExportUtilities.addValueToPublishValues(description, "CAMPAIGN_GROUP_DESC", "String", publishValues);
		String groupType = getCampaignGroupTypeCd(campaignGroup, groupCampaigns);
		FlowExportUtilities.addValueToPublishValues(groupType, "CAMPAIGN_GROUP_TYPE_CD", "String", publishValues);
		// version and occurrence of a campaign group are always published as 1
		Long version = new Long(1l);
		FlowExportUtilities.addValueToPublishValues(version, "CAMPAIGN_GROUP_VERSION_NO", "Long", publishValues);
		Long occurrenceNum = new Long(1l);
		FlowExportUtilities.addValueToPublishValues(occurrenceNum, "CAMPAIGN_GROUP_OCCURRENCE_NO", "Long", publishValues);
		// The scenario id is boxed into a Long so it can be turned into the SK string.
		Long optimizeScenarioSKL = new Long(campaignGroup.getScenarioId());
		String optimizeScenarioSK = FlowExportUtilities.getSKString(optimizeScenarioSKL);
		FlowExportUtilities.addValueToPublishValues(optimizeScenarioSK, "MO_OPT_SCENARIO_SK", "String", publishValues);
		// Check-list items and brief UDFs are written only for a group that was not deleted, and
		// at this point, so they fall between the start marker and the group code. A deleted group
		// carries only the basic fields and the deleted flag.
		if (!campaignGroupDeleted) {
			publishContainedCheckListItems(sid, campaignGroup, publishedObjectsIndex, publishValues, true);
			publishBriefUdfs(sid, campaignGroup, publishedObjectsIndex, true, publishValues);
		}

		String groupCode = campaignGroup.getCode();
		FlowExportUtilities.addValueToPublishValues(groupCode, "CAMPAIGN_GROUP_CD", "String", publishValues);
		String folderPath = getRelativeFolderPath(campaignGroup.getFolder(), businessContext);
		FlowExportUtilities.addValueToPublishValues(folderPath, "CAMPAIGN_GROUP_FOLDER_TXT", "String", publishValues);
		String groupOptimizationStatus = "__1"; // not ready for optimization
		// Ready only when optimization data exists and the group reports itself ready; if either
		// is missing the status stays "__1".
		if (campaignGroup.getOptimizationData() != null && campaignGroup.isReadyForOptimization()) {
			groupOptimizationStatus = "__2"; // ready for optimization
		}
		FlowExportUtilities.addValueToPublishValues(groupOptimizationStatus, "CAMPAIGN_GROUP_STATUS_CD", "String", publishValues);
		int minNumOffers = campaignGroup.getMinNumOffers();
		FlowExportUtilities.addValueToPublishValues(minNumOffers, "MIN_BUDGET_OFFER_AMT", "Integer", publishValues);
		int maxNumOffers = campaignGroup.getMaxNumOffers();
		FlowExportUtilities.addValueToPublishValues(maxNumOffers, "MAX_BUDGET_OFFER_AMT", "Integer", publishValues);
		double minBudget = campaignGroup.getMinBudget();
		FlowExportUtilities.addValueToPublishValues(minBudget, "MIN_BUDGET_AMT", "Double", publishValues);
		double maxBudget = campaignGroup.getMaxBudget();
		FlowExportUtilities.addValueToPublishValues(maxBudget, "MAX_BUDGET_AMT", "Double", publishValues);
		String modifiedBy = campaignGroup.getWhoModified();
		FlowExportUtilities.addValueToPublishValues(modifiedBy, "LAST_MODIFIED_BY_USER_NM", "String", publishValues);
		Date dateModified = campaignGroup.getDateModified();
		FlowExportUtilities.addValueToPublishValues(dateModified, "LAST_MODIFIED_DTTM", "Date", publishValues);
		// Add the deleted flag if needed
		this.setDeletedFlag(publishValues, campaignGroupDeleted);
		// As with check-list items, the optimization scenario is published only for a group that
		// was not deleted.
		if (!campaignGroupDeleted) {
			publishOptimizationScenario(sid, campaignGroup, publishedObjectsIndex, publishValues, true);
		}

		// Mark the end of the campaign group
		FlowExportUtilities.markObjectEnd(campaignGroup, publishValues, groupPublishStatus);

		// The entity map is built from the complete list, so every value must be added and the end
		// marker written before this call.
		HashMap entityHashMap = buildPublishEntityHashMap(sid, publishValues);
		String objectId = "CampaignGroup";
		String objectName = campaignGroup.getName();
		FolderDO objectFolder = campaignGroup.getFolder();
		String publishPurpose = "CAMPAIGN_GROUP";
		// Deletions are published under their own purpose name; the entity values are built the
		// same way in both cases.
		if (campaignGroupDeleted) {
			publishPurpose = "CAMPAIGN_GROUP_DELETION";
		}
		MAQueryInterface maQuery = FlowExportUtilities.buildPublishQuery(sid, publishPurpose, cleanPublish, user, contextName, libStatement, businessContext.getUploadOptions(), objectId, objectName, objectFolder, entityHashMap);

		taskSequence.add(maQuery);
		return taskSequence;
	}

	private TaskSequence buildPublishTaskSequence(final SID sid, final TreatmentConciseInfoDO treatment, final String publishMode) throws ApplicationException {
		TaskSequence taskSequence = new TaskSequence(sid, TaskType.TASK_TYPE_NOEVENT);
		// Only treatment deletion is handled here; any other mode is rejected before the user or
		// business context is looked up.
		if (!("PublishTreatmentDelete".equals(publishMode))) {
			throw new CodingException("Unexpected publish mode " + publishMode);
		}
		MAUser user = MASessionHelper.getMAUser(sid);
		if (user == null) {
			final String errMess = "Publish called with null user";
			getLog().error(errMess);
			throw new CodingException(errMess);
		}
		List publishValues = new ArrayList();
		// A new TreatmentDO is passed to the markers while the surrogate key is taken from the
		// concise info; DELETED_FLG is the only value written between the start and end markers.
		TreatmentDO dummyTreatment = new TreatmentDO();
		FlowExportUtilities.markObjectStart(dummyTreatment, publishValues, treatment.getSurrogateKeyNbr(), null, 2);
		Boolean deleted = new Boolean(true);
		FlowExportUtilities.addValueToPublishValues(deleted, "DELETED_FLG", "String", publishValues);
		FlowExportUtilities.markObjectEnd(dummyTreatment, publishValues, 2);

		HashMap entityHashMap = buildPublishEntityHashMap(sid, publishValues);
		String objectID = treatment.getId();
		String objectName = treatment.getName();
		FolderDO objectFolder = treatment.getFolder();

		BusinessContextDO businessContext = MASessionHelper.getMASession(sid).getBusinessContext();
		String contextName = businessContext.getName();
		String lib = businessContext.getReportingLibref();

		String libStatement = getLibStatement(sid, lib);
		if (libStatement == null) {
			StringBuffer errBuff = new StringBuffer("For business context ");
			errBuff.append(contextName);
			errBuff.append(" with lib ref ");
			errBuff.append(lib);
			errBuff.append(" the lib ref statement could not be found.");
			throw new ApplicationException(errBuff.toString());
		}
		MAQueryInterface maQuery = FlowExportUtilities.buildPublishQuery(sid, "TREATMENT_CAMPAIGN_SET", false, user, contextName, libStatement, businessContext.getUploadOptions(), objectID, objectName, objectFolder, entityHashMap);

		taskSequence.add(maQuery);
		return taskSequence;
	}
}
