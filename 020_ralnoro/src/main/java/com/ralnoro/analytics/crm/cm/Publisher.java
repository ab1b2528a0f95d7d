package com.ralnoro.analytics.crm.cm;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.bctx.client.UploadOptionsDO;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.cm.client.CampaignConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDO;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.cm.client.ChannelDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.ResponseListItemDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentInterface;
import com.ralnoro.analytics.crm.custdata.client.MAQueryInterface;
import com.ralnoro.analytics.crm.custdata.client.SubjectMetaData;
import com.ralnoro.analytics.crm.custdata.datapattern.DataPatternManager;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.export.client.PublishedObjectsIndexDO;
import com.ralnoro.analytics.crm.flow.FlowExportUtilities;
import com.ralnoro.analytics.crm.flow.client.FlowKeyValuePair;
import com.ralnoro.analytics.crm.flow.inbound.client.TreatmentCampaignSetConciseInfoDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TreatmentCampaignSetDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.task.client.TaskType;
import com.ralnoro.analytics.crm.task.ejb.TaskSequence;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import org.apache.log4j.Logger;

public class Publisher extends PublisherBase {

	private static Logger log = Logger.getLogger(Publisher.class);
	private static final String ALL_CH_TABLES = "AllCHTables";
	private static final String ALL_RH_TABLES = "AllRHTables";
	private static final String ALL_PT_TABLES = "AllPTHTables";
	private static final String CH_COLUMN_ID = "CHColumnID";
	private static final String RH_COLUMN_ID = "RHColumnID";
	private static final String PT_COLUMN_ID = "PTColumnID";
	private static final String CH_SUBJECT_ID = "CHSubjectID";
	private static final String RH_SUBJECT_ID = "RHSubjectID";
	private static final String PT_SUBJECT_ID = "PTSubjectID";
	private CampaignInterface _campaign = null;
	private CampaignDO _campaignDeletionData = null;
	private CampaignConciseInfoDO _campaignDeletionDataConcise = null;
	private CampaignGroupDO _campaignGroup = null;
	private boolean _campaignManualPublish = false;
	/**
	 * Flag indicating whether the manual publish history is to be included in the published data.
	 */
	private boolean _addManualPublishHistory = false;
	private List _groupCampaigns = null;
	private CampaignGroupConciseInfoDO _campaignGroupConcise = null;

	// Null unless the campaign to be published is currently part of a group or group relationships are being
	// published.
	private CampaignGroupDO _containingGroup = null;
	// List of CommunicationOccurenceExportDO.
	List _communicationOccurrenceExportData = null;
	TreatmentConciseInfoDO _deletedTreatmentConcise = null;
	TreatmentCampaignSetDO _treatmentCampaignSetDO = null;
	List<CampaignConciseInfoDO> _treatmentCampaignConcises = null;
	Long _usedByCampSK = null;
	private List _treatmentUniverse = null; // a list of treatments that are in play or could be in play.
	private TreatmentInterface _treatmentInterface = null;
	private List<ResponseListItemDO> _currentResponses = null;
	private ChannelDefinitionDO _channelDefinitionDO = null;
	private List<BusinessContextDO> _bcDOList = null;
	private final List<String> _holdoutProcessedCommIDs = new ArrayList<>();
	private Map<String, Map<Long, Map<Long, List<TreatmentDO>>>> _campaignSetTreatments = null;
	private List<CampaignUniverseTreatments> _campaignTreatmentUniverse = null;
	private final HashMap _channelHashMap = new HashMap();

	FlowKeyValuePair _campaignVersionFlowKeyValuePair = null;

	/**
	 * A mapping of object ID's that have been published.
	 */
	private final HashMap _publishedIds = new HashMap();

	/**
	 * Static, so this value is shared by every Publisher instance rather than held per publish.
	 */
	private static String _publishContextName = null;
	/**
	 * Static like the context name above: one map shared across all instances.
	 */
	private static HashMap _lastEntityHashMap = null;
	boolean _allowChainedPublish = false;
	boolean _removedMembers = false;
	private String _previousCampaignStatus = null;

	private SubjectMetaData _subjMeta = null;

	private boolean _publishedCampaignUptoDate = false;

	private List<TreatmentCampaignSetConciseInfoDO> _treatmentCampaignSetsConcise = null;

	/**
	 * Activities deferred until after the initial publish, such as publishing related objects.
	 */
	List<PostPublishActivity> _postPublishActivities = new ArrayList<>();

	protected Publisher() {
	}

	/**
	 * Work queued in _postPublishActivities and run after the main publish has finished.
	 */
	private abstract class PostPublishActivity {
		public abstract void run() throws ApplicationException;
	}

	/**
	 * Captures the session, using-campaign key and descriptors at construction, so a later run()
	 * publishes with these values rather than the Publisher's current fields.
	 */
	private class DoTreatmentCampaignSetPublish extends PostPublishActivity {
		private SID __sid = null;
		private Long __usedByCampSK = null;
		private List<TreatmentCampaignSetDescriptor> __treatmentCampaignSetDescriptors = null;

		public DoTreatmentCampaignSetPublish(SID sid, Long usedByCampSK,
				List<TreatmentCampaignSetDescriptor> treatmentCampaignSetDescriptors) {
			super();
			__sid = sid;
			__usedByCampSK = usedByCampSK;
			__treatmentCampaignSetDescriptors = treatmentCampaignSetDescriptors;
		}

		@Override
		public void run() throws ApplicationException {
			publishTreatmentCampaignSets(__sid, __usedByCampSK, __treatmentCampaignSetDescriptors);
		}
	}

	/**
	 * Simple container class to hold essential campaign information
	 */
	private class CampaignInfo {
		String _name = null;
		FolderDO _folder = null;
		String _id = null;

		private CampaignInfo() {
		}

		public CampaignInfo(String name, FolderDO folder, String id) {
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
	 * The folder is copied at construction, so later changes to the caller's FolderDO do not alter
	 * this descriptor or its equality.
	 */
	private class TreatmentCampaignSetDescriptor {
		private FolderDO _folder = null;
		private String _name = null;

		public TreatmentCampaignSetDescriptor(FolderDO folder, String name) {
			if (folder != null) {
				_folder = new FolderDO(folder);
			}
			_name = name;
		}

		/**
		 * A null concise leaves both name and folder null; because the name is null, the
		 * descriptor then never equals another one.
		 */
		public TreatmentCampaignSetDescriptor(TreatmentCampaignSetConciseInfoDO concise) {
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
		public boolean equals(Object obj) {
			boolean areEqual = false;
			if (obj instanceof TreatmentCampaignSetDescriptor) {
				TreatmentCampaignSetDescriptor other = (TreatmentCampaignSetDescriptor) obj;
				if (_name != null && _name.equals(other.getName())) {
					if (_folder != null) {
						if (_folder.equals(other.getFolder())) {
							areEqual = true;
						}
					} else {
						if (other.getFolder() == null) {
							areEqual = true;
						}
					}
				}
			}
			return areEqual;
		}
	}

	private class CampaignUniverseTreatments {
		String _campaignId = null;
		String _campaignSetId = null;
		List<Long> _cellPackageSKs = null;
		List _universeTreatments = null; // a List of TreatmentDO;
		int _capaignPosition = -1; // its position in the treatment inventory.
		int _treatmentAssignmentsCount = 0;

		public CampaignUniverseTreatments(String campId) {
			_campaignId = campId;
			_cellPackageSKs = new ArrayList<>();
			_universeTreatments = new ArrayList<>();
		}

		/**
		 * Null keys are ignored and duplicates are added only once, so each package key appears at
		 * most once.
		 */
		public void addCellPackageSKs(Long cpkgSK) {
			if (cpkgSK != null) {
				if (!_cellPackageSKs.contains(cpkgSK)) {
					_cellPackageSKs.add(cpkgSK);
				}
			}
		}

		/**
		 * A null list keeps the current one, which starts empty. Any other list is kept by
		 * reference, so later changes to it by the caller show up here.
		 */
		public void setUniverseTreatments(List treatments) {
			if (treatments != null) {
				_universeTreatments = treatments;
			}
		}

		public void setCampaignPosition(int position) {
			_capaignPosition = position;
		}

		public int getCampaignPosition() {
			return _capaignPosition;
		}

		/**
		 * Returns -2 for a null package key and -3 for a key never added with addCellPackageSKs;
		 * otherwise the stored position. That position is still -1 if setCampaignPosition was
		 * never called, so callers can tell all three cases apart.
		 */
		public int getCampaignPosition(Long cpkgSK) {
			if (cpkgSK == null) {
				return -2;
			}
			if (_cellPackageSKs.contains(cpkgSK)) {
				return _capaignPosition;
			}
			return -3;
		}

		public void setTreatmentAssignmentsCount(int count) {
			_treatmentAssignmentsCount = count;
		}

		public int getTreatmentAssignmentsCount() {
			return _treatmentAssignmentsCount;
		}

		public void setCampaignSetId(String setId) {
			_campaignSetId = setId;
		}

		public String getCampaignSetId() {
			return _campaignSetId;
		}

		public String getCampaignId() {
			return _campaignId;
		}

		/**
		 * Returns null when any argument or the treatment id is null, or when the package key was
		 * never added. Otherwise returns the first universe entry whose id matches; entries that
		 * are null or not TreatmentDO are skipped.
		 */
		public TreatmentDO getTreatmentFromUniverse(Long cpkgSK, TreatmentDO tDO) {
			if (cpkgSK == null || tDO == null || tDO.getId() == null) {
				return null;
			}
			TreatmentDO univTrDO = null;
			if (_cellPackageSKs.contains(cpkgSK)) {
				Iterator it = _universeTreatments.iterator();
				while (it.hasNext()) {
					Object nextTr = it.next();
					if (nextTr != null && nextTr instanceof TreatmentDO) {
						if (tDO.getId().equals(((TreatmentDO) nextTr).getId())) {
							univTrDO = (TreatmentDO) nextTr;
							break;
						}
					}
				}
			}
			return univTrDO;
		}

	}

	/* constructor used for campaign publishing */
	public Publisher(SID sid, CampaignInterface campaign, CampaignGroupDO containingGroup, boolean allowChainedPublish) {
		setSID(sid);
		_campaign = campaign;
		_allowChainedPublish = allowChainedPublish;
		_containingGroup = containingGroup;
	}

	/* private constructor used for a Campaign Group Publish */
	private Publisher(SID sid, CampaignInterface campaign, CampaignGroupDO containingGroup, boolean allowChainedPublish,
			Publisher other) {
		setSID(sid);
		_campaign = campaign;
		_allowChainedPublish = allowChainedPublish;
		_containingGroup = containingGroup;
		getControlValues(other);
	}

	/* constructor used for campaign deletion */
	public Publisher(SID sid, CampaignDO campaignDeleteData, boolean allowChainedPublish) {
		setSID(sid);
		_campaignDeletionData = campaignDeleteData;
		_allowChainedPublish = allowChainedPublish;
	}

	/*
	 * Alternate constructor used for campaign deletion, uses concise version of Campaign
	 * known as CampaignConciseInfoDO
	 */
	public Publisher(SID sid, CampaignConciseInfoDO campaignDeleteDataConcise) {
		setSID(sid);
		_campaignDeletionDataConcise = campaignDeleteDataConcise;
		// Deletion through the concise form never chains further publishes.
		_allowChainedPublish = false;
	}

	/* constructor used only for communication occurence publishing */
	public Publisher(SID sid, CampaignInterface campaign, List commOccurrenceExportData) {
		setSID(sid);
		_campaign = campaign;
		_communicationOccurrenceExportData = commOccurrenceExportData;
		_allowChainedPublish = false;
	}

	/* constructor used for campaign group deletion */
	public Publisher(SID sid, CampaignGroupConciseInfoDO campaignGroupConcise) {
		setSID(sid);
		_campaignGroupConcise = campaignGroupConcise;
	}

	/* constructor used for campaign group publish */
	public Publisher(SID sid, CampaignGroupDO campaignGroup, List groupCampaigns, boolean allowChainedPublish) {
		setSID(sid);
		_campaignGroup = campaignGroup;
		_groupCampaigns = groupCampaigns;
		_allowChainedPublish = allowChainedPublish;
	}

	/*
	 * private constructor used for campaign group treatment deletion
	 * (not for deletion of treatments in isolation)
	 */
	private Publisher(SID sid, CampaignGroupDO campaignGroup, List groupCampaigns, boolean allowChainedPublish,
			Publisher other) {
		setSID(sid);
		_campaignGroup = campaignGroup;
		_groupCampaigns = groupCampaigns;
		_allowChainedPublish = allowChainedPublish;
		getControlValues(other);
	}

	/* Constructor used to delete treatments */
	public Publisher(SID sid, TreatmentConciseInfoDO deletedTreatmentConcise) {
		setSID(sid);
		_deletedTreatmentConcise = deletedTreatmentConcise;
		_allowChainedPublish = false;
	}

	public Publisher(SID sid, ChannelDefinitionDO channelDefinitionDO, List<BusinessContextDO> bcDOList)
			throws ApplicationException {
		// An empty business context list is rejected as well as nulls. The definition is added to
		// the message only when it is present.
		if (sid == null || channelDefinitionDO == null || bcDOList == null || bcDOList.size() == 0) {
			StringBuilder errMess = new StringBuilder();
			errMess.append("All arguments of Publisher() must be non-null: ");
			if (channelDefinitionDO != null) {
				errMess.append(channelDefinitionDO.toString());
			}
			throw new ApplicationException(errMess);
		}
		setSID(sid);
		_channelDefinitionDO = channelDefinitionDO;
		_bcDOList = bcDOList;
		_allowChainedPublish = false;
	}

	/* Constructor for treatment campaign set deletion */
	public Publisher(SID sid, TreatmentCampaignSetConciseInfoDO treatmentCampaignSetConciseInfoDO) {
		// A null concise leaves _treatmentCampaignSetDO null. Otherwise its values are copied into
		// a new full TreatmentCampaignSetDO.
		setSID(sid);
		if (treatmentCampaignSetConciseInfoDO != null) {
			_treatmentCampaignSetDO = new TreatmentCampaignSetDO();
			BaseDO.copyValues(treatmentCampaignSetConciseInfoDO, _treatmentCampaignSetDO);
		}
	}

	public Publisher(SID sid, TreatmentCampaignSetDO treatmentCampaignSetDO, Long usedByCampSK,
			List<CampaignConciseInfoDO> campaignConcises) throws ApplicationException {
		setSID(sid);
		_treatmentCampaignSetDO = treatmentCampaignSetDO;
		_treatmentCampaignConcises = campaignConcises;
		// without a supplied list of campaign details, build it from the set
		if (_treatmentCampaignConcises == null) {
			_treatmentCampaignConcises = getMemberCampaignConcises(treatmentCampaignSetDO);
		}
		_usedByCampSK = usedByCampSK;
	}

	/**
	 * Stack of (type, id) pairs stored as two-element lists: element 0 is the type and element 1
	 * is the id. Pushes with a null type or id are silently dropped.
	 */
	private class ObjectStack {
		Stack _myStack = new Stack();

		public ObjectStack() {
		}

		public void push(String type, String id) {
			if (type != null && id != null) {
				List pair = new ArrayList();
				pair.add(type);
				pair.add(id);
				_myStack.push(pair);
			}
		}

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

		/**
		 * Peeks before popping, so an empty stack returns null instead of letting java.util.Stack
		 * throw EmptyStackException. The pop helpers below also return null on an empty stack.
		 */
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

	/**
	 * Builds a task sequence holding a single publish query for the group, or a deletion query
	 * when campaignGroupDeleted is true. campaignGroup must be non-null. Throws CodingException
	 * when the session has no user, and ApplicationException when the reporting libref has no lib
	 * statement.
	 */
	private TaskSequence buildPublishTaskSequence(SID sid, CampaignGroupDO campaignGroup, List groupCampaigns,
			boolean campaignGroupDeleted) throws ApplicationException {
		TaskSequence taskSequence = new TaskSequence(sid, TaskType.TASK_TYPE_NOEVENT);
		MAUser user = MASessionHelper.getMAUser(sid);
		if (user == null) {
			String errMess = "Publish called with null user";
			getLog().error("Publish called with null user");
			throw new CodingException("Publish called with null user");
		}
		// Clean-publish mode is decided up front from this instance's previous campaign status and
		// then passed unchanged to buildPublishQuery.
		boolean cleanPublish = isCleanPublish(this, campaignGroup, campaignGroupDeleted, this.getPreviousCampStatus());
		PublishedObjectsIndexDO publishedObjectsIndex = new PublishedObjectsIndexDO();
		BusinessContextDO businessContext = MASessionHelper.getMASession(sid).getBusinessContext();
		String contextName = businessContext.getName();
		String lib = businessContext.getReportingLibref();
		String libStatement = getLibStatement(sid, lib);
		// A missing lib statement aborts the publish before any column values are collected.
		if (libStatement == null) {
			StringBuffer errBuff = new StringBuffer("For business context ");
			errBuff.append(contextName);
			errBuff.append(" with lib ref ");
			errBuff.append(lib);
			errBuff.append(" the lib ref statement could not be found.");
			throw new ApplicationException(errBuff.toString());
		}
		// Collects the column values of the objects to publish
		List publishValues = new ArrayList();

		Long groupSK = campaignGroup.getSurrogateKeyNbr();

		// The same status value is passed to both markObjectStart and markObjectEnd, so the two
		// markers around this object agree.
		int groupPublishStatus = 2;
		FlowExportUtilities.markObjectStart(campaignGroup, publishValues, groupSK, null, groupPublishStatus);

		// CAMPAIGN_GROUP_NM
		String name = campaignGroup.getName();
		FlowExportUtilities.addValueToPublishValues(name, "CAMPAIGN_GROUP_NM", "String", publishValues);
		// CAMPAIGN_GROUP_DESC
		String description = campaignGroup.getDescription();
		FlowExportUtilities.addValueToPublishValues(description, "CAMPAIGN_GROUP_DESC", "String", publishValues);
		// CAMPAIGN_GROUP_TYPE_CD
		String groupType = getCampaignGroupTypeCd(campaignGroup, groupCampaigns);
		FlowExportUtilities.addValueToPublishValues(groupType, "CAMPAIGN_GROUP_TYPE_CD", "String", publishValues);
		// CAMPAIGN_GROUP_VERSION_NO
		Long version = new Long(1);
		FlowExportUtilities.addValueToPublishValues(version, "CAMPAIGN_GROUP_VERSION_NO", "Long", publishValues);
		// MO_OPT_SCENARIO_SK
		Long optimizeScenarioSKL = new Long(campaignGroup.getScenarioId());
		String optimizeScenarioSK = FlowExportUtilities.getSKString(optimizeScenarioSKL);
		FlowExportUtilities.addValueToPublishValues(optimizeScenarioSK, "MO_OPT_SCENARIO_SK", "String", publishValues);

		// Custom pages contained in the group are only published when the group is not being deleted.
		if (!campaignGroupDeleted) {
			publishContainedCustomPages(sid, campaignGroup, publishedObjectsIndex, publishValues, true);
		}

		// CAMPAIGN_GROUP_CD
		String groupCode = campaignGroup.getCode();
		FlowExportUtilities.addValueToPublishValues(groupCode, "CAMPAIGN_GROUP_CD", "String", publishValues);
		// CAMPAIGN_GROUP_FOLDER_TXT
		String folderPath = getRelativeFolderPath(campaignGroup.getFolder(), businessContext);
		FlowExportUtilities.addValueToPublishValues(folderPath, "CAMPAIGN_GROUP_FOLDER_TXT", "String", publishValues);
		// CAMPAIGN_GROUP_STATUS_CD
		String groupOptimizationStatus = "__1";
		if (!(campaignGroup.getOptimizationData() == null) && campaignGroup.isReadyForOptimization()) {
			groupOptimizationStatus = "__2";
		}
		FlowExportUtilities.addValueToPublishValues(groupOptimizationStatus, "CAMPAIGN_GROUP_STATUS_CD", "String",
				publishValues);

		// MIN_BUDGET_OFFER_AMT
		int minNumOffers = campaignGroup.getMinNumOffers();
		Integer useMinNumOffer = null;
		if (minNumOffers != -1) {
			useMinNumOffer = new Integer(minNumOffers);
		}
		FlowExportUtilities.addValueToPublishValues(useMinNumOffer, "MIN_BUDGET_OFFER_AMT", "Integer", publishValues);
		// MAX_BUDGET_OFFER_AMT
		int maxNumOffers = campaignGroup.getMaxNumOffers();
		Integer useMaxNumOffer = null;
		if (maxNumOffers != -1) {
			useMaxNumOffer = new Integer(maxNumOffers);
		}
		FlowExportUtilities.addValueToPublishValues(useMaxNumOffer, "MAX_BUDGET_OFFER_AMT", "Integer", publishValues);
		// MIN_BUDGET_AMT
		double minBudget = campaignGroup.getMinBudget();
		Double useMinBudget = null;
		if (minBudget != -1) {
			useMinBudget = new Double(minBudget);
		}
		FlowExportUtilities.addValueToPublishValues(useMinBudget, "MIN_BUDGET_AMT", "Double", publishValues);
		// MAX_BUDGET_AMT
		double maxBudget = campaignGroup.getMaxBudget();
		Double useMaxBudget = null;
		if (maxBudget != -1) {
			useMaxBudget = new Double(maxBudget);
		}
		FlowExportUtilities.addValueToPublishValues(useMaxBudget, "MAX_BUDGET_AMT", "Double", publishValues);
		// LAST_MODIFIED_BY_USER_NM
		String modifiedBy = campaignGroup.getWhoModified();
		FlowExportUtilities.addValueToPublishValues(modifiedBy, "LAST_MODIFIED_BY_USER_NM", "String", publishValues);
		// LAST_MODIFIED_DTTM
		Date dateModified = campaignGroup.getDateModified();
		FlowExportUtilities.addValueToPublishValues(dateModified, "LAST_MODIFIED_DTTM", "Date", publishValues);

		// The deletion flag goes between the start and end markers, so it must stay before
		// markObjectEnd to be recorded against this group.
		setDeletedFlag(publishValues, campaignGroupDeleted);

		// The optimization scenario is only published when the group is not being deleted.
		if (!campaignGroupDeleted) {
			publishOptimizationScenario(sid, campaignGroup, publishedObjectsIndex, publishValues, true);
		}

		FlowExportUtilities.markObjectEnd(campaignGroup, publishValues, groupPublishStatus);

		// Built only after markObjectEnd, so the map sees the complete marked set of values.
		HashMap entityHashMap = buildPublishEntityHashMap(sid, publishValues);

		String objectId = "CampaignGroup";
		String objectName = campaignGroup.getName();
		FolderDO objectFolder = campaignGroup.getFolder();

		// The deletion flag both sets the deleted column and switches the publish purpose passed
		// to the query.
		String publishPurpose = "CAMPAIGN_GROUP";
		if (campaignGroupDeleted) {
			publishPurpose = "CAMPAIGN_GROUP_DELETION";
		}
		UploadOptionsDO uploadOptions = DataPatternManager.getInstance().getUploadOptionsDO(this.getSID(), true);
		MAQueryInterface maQuery = FlowExportUtilities.buildPublishQuery(sid, publishPurpose, cleanPublish, null, null,
				user, contextName, libStatement, uploadOptions, objectId, objectName, objectFolder, entityHashMap);
		taskSequence.add(maQuery);
		return taskSequence;
	}

}
