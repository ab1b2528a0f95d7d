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
import java.util.Locale;
import java.util.Map;
import java.util.Stack;

import org.apache.log4j.Logger;
import com.ralnoro.analytics.crm.cm.client.CampaignOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.ContactRuleDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.DeletedPackageDO;
import com.ralnoro.analytics.crm.export.client.ExportHelper;
import com.ralnoro.analytics.crm.flow.AudienceDoSkHelper;
import com.ralnoro.analytics.crm.flow.client.DeletedNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.MarketingCellNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ReplyNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.StandardReplyDO;
import java.rmi.RemoteException;
import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.cm.client.CellOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.CommOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.PackageDO;
import com.ralnoro.analytics.crm.cm.client.ReplyDefinitionDO;
import com.ralnoro.analytics.crm.util.HashValueGenerator;
import com.ralnoro.analytics.crm.cm.client.CampaignHelper;
import com.ralnoro.analytics.crm.cm.client.VersionEntryDO;
import com.ralnoro.analytics.crm.cm.client.VersionHistoryDO;
import com.ralnoro.analytics.crm.custdata.ejb.PublishStoredProcessData;
import com.ralnoro.analytics.crm.flow.client.FlowDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDOHelper;
import com.ralnoro.analytics.crm.cm.client.LinkDO;
import com.ralnoro.analytics.crm.cm.client.ResponseChannelCode;
import com.ralnoro.analytics.crm.cm.client.TreatmentContentDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentMessageDO;
import com.ralnoro.analytics.crm.export.client.ExportFieldKeyDO;
import com.ralnoro.analytics.crm.flow.ObjectMarker;
import com.ralnoro.analytics.crm.custdata.client.SubjectDO;
import com.ralnoro.analytics.crm.flow.FlowUtility;
import java.text.NumberFormat;
import com.ralnoro.analytics.crm.cm.client.StatusDO;
import com.ralnoro.analytics.crm.flow.client.CellNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.LinkedNodeDO;
import com.ralnoro.analytics.crm.flow.client.MarketingCellNodeDataDOHelper;
import com.ralnoro.analytics.crm.flow.client.NodeDO;
import com.ralnoro.analytics.crm.schedule.client.OccurenceDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDefinitionDO;
import com.ralnoro.analytics.crm.flow.inbound.client.AddStagedTreatmentsNodeDataDO;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigBean;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.cm.client.PublishConst;
import com.ralnoro.ci.services.common.util.DateUtil;
import com.ralnoro.ci.services.common.util.LocalDateTimeDTO;
import java.util.Collections;
import java.util.Set;
import com.ralnoro.analytics.crm.client.LockableDO;
import com.ralnoro.analytics.crm.cm.client.AssociationDO;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerFactory;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignStateMachine;
import com.ralnoro.analytics.crm.cm.client.CustomDetailPageDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;
import com.ralnoro.analytics.crm.cm.client.SurrogateKey;
import com.ralnoro.analytics.crm.cm.client.TreatmentFactory;
import com.ralnoro.analytics.crm.cm.ejb.CampaignGroupServiceBean;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistencemanagers.CampaignGroupPersistenceManager;
import com.ralnoro.analytics.crm.persistencemanagers.CampaignPersistenceManager;
import com.ralnoro.analytics.crm.cm.client.TreatmentCampaignSet;
import com.ralnoro.analytics.crm.cm.client.TreatmentCampaignSetFactory;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerBean;
import com.ralnoro.analytics.crm.flow.inbound.client.ArbitrationGroupDO;
import com.ralnoro.analytics.crm.ma.client.MAConfigFactory;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;
import java.util.LinkedHashMap;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.ejb.FlowContext;
import com.ralnoro.analytics.crm.security.client.SecurityManagerInterface;
import com.ralnoro.analytics.crm.util.StopWatch;
import com.ralnoro.analytics.crm.util.client.PromptHelper;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.flow.ContactHistoryHelper;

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
	private ContactRuleDO _globalContactRuleDO = null;
	// The reporting library to publish to; null publishes to the business context's.
	private String _reportingLibref = null;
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
	 * Kept per Publisher instance, like the not-treatment whose cache it resets.
	 */
	private String _publishContextName = null;
	/**
	 * Static, so this value is shared by every Publisher instance rather than held per publish.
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

	public Publisher(SID sid, ContactRuleDO globalContactRuleDO) throws ApplicationException {
		setSID(sid);
		_globalContactRuleDO = globalContactRuleDO;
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


    /**
     * Accepts only the mode "PublishTreatmentDelete"; any other mode, null included, ends in a
     * CodingException, because equals is called on the constant.
     */
    private TaskSequence buildPublishTaskSequence(SID inSID,
                                                  TreatmentConciseInfoDO inTreatmentConciseInfoDO,
                                                  String inPublishMode)
        throws ApplicationException
    {
        TaskSequence lTS = new TaskSequence( inSID, TaskType.TASK_TYPE_NOEVENT );
        MAQueryInterface lMAQuery;


        // CHECK FOR A VALID PUBLISH MODE
        if ( ! "PublishTreatmentDelete".equals( inPublishMode ) )
        {
            String lErrMess = "Unexpected publish mode ";
            lErrMess += inPublishMode;
            throw new CodingException( lErrMess ); // serious error
        }


        // GET THE USER
        MAUser lUser = MASessionHelper.getMAUser( inSID );
        // A missing session user is logged before throwing, so it shows in the log as well as
        // reaching the caller.
        if ( lUser == null )
        {
            String lErrMess = "Publish called with null user";
            getLog().error( lErrMess );
            throw new CodingException( lErrMess ); // serious error
        }




        // add a publish object that marks the treatment as deleted
        List lPublishValues = new ArrayList();
        TreatmentDO lTreatmentDO = new TreatmentDO();
        // The object is bracketed by markObjectStart and markObjectEnd with the same value, 2, so
        // change both together. Every value for the object must be added between the two calls.
        FlowExportUtilities.markObjectStart(
            lTreatmentDO,
            lPublishValues,
            inTreatmentConciseInfoDO.getSurrogateKeyNbr(), // entity id
            null, // variables
            2 );
        // we are deleting the treatment
        Boolean lDeleted = new Boolean( true );
        FlowExportUtilities.addValueToPublishValues(
            lDeleted,
            "DELETED_FLG", 
            "String", 
            lPublishValues );
        // end that object
        FlowExportUtilities.markObjectEnd( lTreatmentDO,
                                           lPublishValues,
                                           2 );

        

        // BUILD THE NAMED ENTITY HASH MAP
        HashMap lEntityHashMap = buildPublishEntityHashMap( inSID, lPublishValues );
        
        
        String lObjectID              = inTreatmentConciseInfoDO.getId();
        String lObjectName            = inTreatmentConciseInfoDO.getName();
        FolderDO lObjectFolder        = inTreatmentConciseInfoDO.getFolder();
        BusinessContextDO lBCDO = MASessionHelper.getMASession( inSID ).getBusinessContext();
        String lBusinessContextName   = lBCDO.getName();
        String lLibRef                = lBCDO.getReportingLibref();
        
        String lLibStatement = getLibStatement( inSID, lLibRef );
        
        // A reporting libref with no matching lib statement stops the publish with an
        // ApplicationException naming both the business context and the libref.
        if ( lLibStatement == null )
        {
            StringBuffer lSB = new StringBuffer( "For business context " );
            lSB.append( lBusinessContextName );
            lSB.append( " with lib ref " );
            lSB.append( lLibRef  );
            lSB.append( " the lib ref statement could not be found." );
            
        	throw new ApplicationException( lSB.toString() );
        
        }
        
        UploadOptionsDO lUploadOptionsDO = DataPatternManager.getInstance().getUploadOptionsDO( getSID(), true );
              
        // The clean flag is always false for a treatment deletion; only the campaign set publish
        // can ask for a clean step.
        lMAQuery = FlowExportUtilities.buildPublishQuery(
            inSID,
            "TREATMENT_DELETION",
            false,
            null,
            null,
            lUser,
            lBusinessContextName,
            lLibStatement,
            lUploadOptionsDO,
            lObjectID,
            lObjectName,
            lObjectFolder,
            lEntityHashMap);
                
        // The sequence always holds exactly this one query and is built with TASK_TYPE_NOEVENT.
        lTS.add( lMAQuery );
        
        return lTS;
    }

    
    /**
     * Accepts "PublishTreatmentCampaignSet" to publish and "PublishTreatmentCampaignSetDelete" to
     * delete; any other mode throws a CodingException. A null mode throws NullPointerException
     * instead, since equals is called on the argument.
     */
    private TaskSequence buildPublishTaskSequence(SID inSID,
                                                  TreatmentCampaignSetDO inTreatmentCampaignSetDO,
                                                  List<Long> inCampaignSKList, 
                                                  String inPublishMode)
        throws ApplicationException
    {
        TaskSequence lTS = new TaskSequence( inSID, TaskType.TASK_TYPE_NOEVENT );
        
        //
        // CHECK FOR VALID PUBLISH MODES
        //
        boolean lDelete = false;   
        if ( ! inPublishMode.equals( "PublishTreatmentCampaignSet" ) )
        {
        	if ( inPublishMode.equals( "PublishTreatmentCampaignSetDelete" ) )
        	{
        		lDelete = true;
        	}
        	else
        	{
            	String lErrMess = "Unexpected publish mode ";
            	lErrMess += inPublishMode;
            
            	throw new CodingException( lErrMess ); // serious error
        	}

        }
        
    
    	// 
    	// Work out whether the publish needs a clean step first
    	//
   
    	boolean lClean = isCleanPublish( this, inTreatmentCampaignSetDO, lDelete, getPreviousCampStatus() );


        //
        // GET THE USER
        //
        MAUser lUser = MASessionHelper.getMAUser( inSID );
        
        if ( lUser == null )
        {
            String lErrMess = "Publish called with null user";
            getLog().error( lErrMess );
            throw new CodingException( lErrMess ); // serious error
        }
        
       
        //
        // Add a publish object for:
        //      treatment campaign set 
        //      collection of  treatment campaign set campaign joins (unless deleting)
        //

        List lPublishValues = new ArrayList();

        //
        // BUILD THE TREATMENT CAMPAIN SET OBJECT
        //
        int lInitialPublishState = 2;
        // On delete only the campaign set object is published, because the campaign joins below
        // are added just for a normal publish. Everything must be in lPublishValues before the
        // entity hash map is built from it.
        buildPublishTreatmentCampaignSet( inSID, lPublishValues,
        		                          inTreatmentCampaignSetDO,
        		                          lDelete, lInitialPublishState );
              

        //
        // TREATMENT CAMPAIGN SET CAMPAIGN JOINS
        //
        if ( !lDelete )
        {
            // add the collection of campaigns for this treatment campaign set
            buildTreatCampSetCampJoin( inTreatmentCampaignSetDO, inCampaignSKList, lPublishValues );
        }

        //
        // BUILD THE NAMED ENTITY HASH MAP
        //
        HashMap lEntityHashMap = buildPublishEntityHashMap( inSID, lPublishValues );
   
    
        String lObjectID              = inTreatmentCampaignSetDO.getId();
        String lObjectName            = inTreatmentCampaignSetDO.getName();
        FolderDO lObjectFolder        = inTreatmentCampaignSetDO.getFolder();
        
        BusinessContextDO lBusinessContextDO = MASessionHelper.getMASession( inSID ).getBusinessContext();
              
        String lBusinessContextName = lBusinessContextDO.getName();
        String lLibRef              = (_reportingLibref != null) ? _reportingLibref : lBusinessContextDO.getReportingLibref();
        
        String lLibStatement = getLibStatement( inSID, lLibRef );
        
        if ( lLibStatement == null )
        {
            StringBuffer lSB = new StringBuffer( "For business context " );
            lSB.append( lBusinessContextName );
            lSB.append( " with lib ref " );
            lSB.append( lLibRef  );
            lSB.append( " the lib ref statement could not be found." );
            
        	throw new ApplicationException( lSB.toString() );    
        
        }
        
        UploadOptionsDO lUploadOptionsDO = DataPatternManager.getInstance().getUploadOptionsDO( getSID(), true );
         
        // lClean was worked out before the user check, from the set, the delete flag and the
        // previous campaign status.
        MAQueryInterface lMAQuery = FlowExportUtilities.buildPublishQuery(
            inSID,
            "TREATMENT_CAMPAIGN_SET",
            lClean,
            null,
            null,
            lUser,
            lBusinessContextName,
            lLibStatement,
            lUploadOptionsDO,
            lObjectID,
            lObjectName,
            lObjectFolder,
            lEntityHashMap);
                
        // As with the deletion publish, the sequence holds this one query only.
        lTS.add(lMAQuery);
        
        return lTS;
    }
    
    /**
     * Builds the publish task sequence.
     * 
     * @throws ApplicationException
     */
    private TaskSequence buildPublishTaskSequence(SID sid,
                    CampaignInterface campaign, CampaignDO campaignDeletionData,
                    String publishMode, boolean cleanPublish) throws ApplicationException
    {
        // A null mode becomes the text "null" so the equals chain below can run without a
        // NullPointerException and the CodingException message can show it. That mode always ends
        // in the exception.
        if(publishMode==null)
        {
            publishMode="null";
        }
        
        String publishPurpose="CAMPAIGN";
        
        boolean publishCampaign=false;
        
        boolean publishCampaignDelete=false;
        
        boolean publishCommunicationExport=false;
        
        boolean campCodeChanged=false;
        
        boolean publishCampaignBasicOnly=false;

        // This stays null unless an outbound campaign publish finds an execute communication. It
        // is passed to the publish query either way.
        Long executeCommSK=null;
        
        // publishType is only set to PreExec, Full or Incremental in the full campaign branch.
        // Deletion and communication export publishes pass it on empty.
        String publishType = ""; 
        // Exactly one of the three mode flags ends up true. publishPurpose is then passed
        // unchanged to the publish query.
        if (publishMode.equals("PublishCampaign"))
        {
            publishCampaign=true;
            publishPurpose="CAMPAIGN";
        }
        else if(publishMode.equals("PublishCampaignDelete"))
        {
            publishCampaignDelete=true;
            publishPurpose="CAMPAIGN_DELETION";
        }
        else if(publishMode.equals("PublishCommunicationExport"))
        {
            publishCommunicationExport=true;
            publishPurpose="COMMUNICATION_EXPORT";
        }
        else
        {
            throw new CodingException("Unexpected publish mode "+publishMode);
        }

       
        //override basic flag
        if(isForceCommOrReplyDeletionPublish())
        {
            // A forced deletion publish only asks for a basic publish. It takes effect later only
            // if this campaign version is already published, and never on a clean publish.
            setPublishCampaignBasicOnlyIfPossible(true);
        }
        if(isForcePackageDeletionPublish())
        {
            setPublishCampaignBasicOnlyIfPossible(true);
        }
        
        TaskSequence taskSequence = new TaskSequence(sid,TaskType.TASK_TYPE_NOEVENT);
        
        MAUser user = MASessionHelper.getMAUser(sid);
        // This check runs before any campaign state is changed, so a missing user leaves the
        // reference data untouched.
        if (user == null)
        {
            String errMess = "Publish called with null user";
            getLog().error("Publish called with null user");
            throw new CodingException("Publish called with null user");
        }

        detectBusinessContextSwitch(user);

        boolean publishForExecChanged = false;
        PublisherBase.FlowMethods flow=null;
        CampaignDO campDO  = null;
        // A deletion publish works from the supplied deletion data alone. flow stays null, so
        // later steps must accept a null flow in this mode.
        if(publishCampaignDelete)
        {
            //flag deleted
            campDO=campaignDeletionData;
        }
        else
        {
	        try {
	            //Fetch the flow methods helper object for this campaign.
	            flow = new PublisherBase.FlowMethods(campaign);
	            
	        }
	        catch(Exception e)
	        {
	        	// Application exceptions pass through unchanged. Anything else is wrapped so
	        	// callers only ever see ApplicationException.
	        	if (e instanceof ApplicationException)
	        	{
	        		throw (ApplicationException) e;
	        	}
	        	else
	        	{
	        		throw new ApplicationException(e);
	        	}
	        }
	
	        //use the campaign reference data
	        try
	        {
	            campDO = campaign.getCampRefData();
	            // A clean publish forces a full publish and skips both the basic-only rule and the
	            // execution check, so publishCampaignBasicOnly stays false.
	            if(cleanPublish==true)
	            {
	                campDO.setPublishAll(true);
	                campDO.setForcePublishAll(true);
	            }
	            else
	            {
	                //normally check if the basic campaign overrule is prevailing
	                publishCampaignBasicOnly = isPublishCampaignBasicOnlyIfPossible() && campDO.isThisVersionPublished();
	                
	                // Test publishes never switch to a full publish for execution.
	                // publishForExecChanged records the override so publishAll can be reset before
	                // returning.
	                if (campDO.isPublishForExecution() && !isTestPublish())
	                {
	                    //publish all for execution
	                    campDO.setPublishAll(true);
	                    publishForExecChanged=true;
	                }
	            }
	        }
	        catch (RemoteException re) {
	            throw new ApplicationException(re);
	        }
        }
        
        //get business context
        BusinessContextDO businessContext = MASessionHelper.getMASession(sid).getBusinessContext();
       
        // With no campaign object, such as on a deletion publish, the treatment universe keeps
        // whatever value it already had.
        if (campaign != null) {
            // Cache treatment universe for this campaign.
            _treatmentUniverse = this.getTreatmentUniverse(campDO, businessContext);
        }
        
        String flowType = campDO.getFlowType();
        // Only the flow type "maFlow" counts as outbound. Any other value, including null, takes
        // the inbound reply-node path.
        boolean outbound = "maFlow".equals(flowType);

        boolean markDeploy = campDO.isMarkDeployPublish();

        //get the published objects index
        PublishedObjectsIndexDO publishedObjectsIndex = campDO.getPublishedObjects();
        
        //get the export formats collection bean
        List exportDOList = ExportHelper.getExportDOsForPublish();
        
        //start a fresh publish values array
        List publishValues = new ArrayList();

        // For a new campaign the state is set to 2 before the initial status is read, so
        // forceUDFpublish is true.
        boolean forceNew=publishedObjectsIndex.isNewCampaign();
        if(forceNew)
        {
        	//if new lie about publish status force all UDFs to be written
        	campDO.setPublishState(2);
        }

        int initialCampaignPublishStatus=campDO.getPublishState();

        boolean forceUDFpublish=initialCampaignPublishStatus==2;

        boolean forceCampaignPublish=false;
        // A stored state of 0 is published as 1 so the campaign record is still written.
        // forceCampaignPublish then enables the test-publish skip check further down.
        if(initialCampaignPublishStatus==0)
        {
            //force published campaigns to be published
            initialCampaignPublishStatus=1;
            forceCampaignPublish=true;
        }
        // Deletion always writes the campaign at status 1, whatever the stored state. For example,
        // a stored 2 is also written as 1.
        if(publishCampaignDelete)
        {
            //force published campaigns to be published
            initialCampaignPublishStatus=1;
        }

        Long campaignSK=campDO.getSurrogateKeyNbr();
        // This opens the campaign object. Every value up to the markObjectEnd call below belongs
        // to it, including the cell objects nested inside.
        FlowExportUtilities.markObjectStart(campDO,publishValues,campaignSK,null,initialCampaignPublishStatus);
        //configure the flat data structure for CAMPAIGN with what we have
        buildPublishFlatObject(campDO,exportDOList,sid,publishValues,false,null,null,publishedObjectsIndex,initialCampaignPublishStatus);

        //write start and end dates
        writeStartAndEndDate(campDO,publishValues);

        //write the last modified and run dates without comparing them
        setFlowKeyValuePairNoCompare(publishValues, "LAST_MODIFIED_DTTM");
        
        setFlowKeyValuePairNoCompare(publishValues, "RUN_DTTM");

        //get campaign status object
        List campaignStatusList = publishCampaignStatus(campDO,publishValues,initialCampaignPublishStatus);

        //set the deleted flag
        setDeletedFlag(publishValues,publishCampaignDelete);
            
        setVersionValues(flow,publishValues,campDO);
        
        //write business context
        String contextName = businessContext.getName();
        FlowExportUtilities.addValueToPublishValues(contextName, "BUSINESS_CONTEXT_NM", "String", publishValues);
        
        //write folder path
        String folderPath = getRelativeFolderPath(campDO.getFolder(), businessContext);
        FlowExportUtilities.addValueToPublishValues(folderPath, "CAMPAIGN_FOLDER_TXT", "String", publishValues);
        
        //write campaign type code
        setCampaignTypeCode(campDO,publishValues);
        
        //write group SK
        Long groupSKL = campDO.getParentGroupSurrogateKeyNbr();
        String groupSK = FlowExportUtilities.getSKString(groupSKL);
        if ((groupSK == null) || groupSK.trim().length() == 0)
        {
            System.out.println("!");
        }
        FlowExportUtilities.addValueToPublishValues(groupSK, "CAMPAIGN_GROUP_SK", "String", publishValues);

        // This is the number of values written for the campaign record itself. It is compared with
        // the final size to detect a test publish that added only one more value.
        int campPublishSize=publishValues.size();
        
        // A basic-only publish skips the version log, custom pages and code-change check, so
        // campCodeChanged stays false.
        if(publishCampaign && publishCampaignBasicOnly == false)
        {
	        //add version change records
	        publishVersionChangeLog(sid,exportDOList,campDO,publishValues,publishedObjectsIndex,forceNew);
	        
	        //publish the custom pages contained in the campaign
	        publishContainedCustomPages(sid,campDO,publishedObjectsIndex,publishValues,false);
	
	        //check if we have code changes
	        campCodeChanged=publishCodeChanges(publishValues ,campDO);
        }

        List communicationStatusList = new ArrayList();
        List commList = null;
       
        List<CommunicationDO> forcedComms = new ArrayList<CommunicationDO>();
        PublisherBase.ForcedOccurrenceInfo forcedOccurrenceInfo = new PublisherBase.ForcedOccurrenceInfo(campDO);

        CampaignOptimizeSummaryDO campOptimizeSummary = null;
        if(publishCampaign && publishCampaignBasicOnly == false)
        {
	        try {
	            if (outbound)
	            {
	                    commList = campaign.getAllCommunications();
	
	                    if (commList != null)
	                    {
	                        // Keep only the communications matching the forced occurrence, if any match.
	                        for (int commIndex = 0; commIndex < commList.size(); commIndex++) {
	                            CommunicationDO commDO = (CommunicationDO) commList.get(commIndex);
	                            if (forcedOccurrenceInfo.isCommunicationMatch(commDO)) {
	                                forcedComms.add(commDO);
	                            }
	                        }
	                        // If no communication matches the forced occurrence, the full list is
	                        // kept.
	                        if (!forcedComms.isEmpty()) {
	                            commList = forcedComms;
	                        }
	                    }
	                    
	                    if (campDO.getOptimizable())
	                    {	                    	
	                        Long commSK = this.getExecuteCommSK(campDO, commList, forcedOccurrenceInfo);
	                        // The optimize summary is only fetched for optimizable campaigns that
	                        // are going to execution or have an execute communication SK above 0.
	                        // Otherwise it stays null.
	                        if (campDO.isPublishForExecution() || (commSK != null && commSK > 0))
	                        {
	                            //need the summary if we are going to be writing out any announcement runs
	                            campOptimizeSummary = campaign.getOptimizeSummary();
	                        }
	                    }
	                    
	            }
	            else
	            {
	                // Inbound flows don't use forced run dates.
	                List<ReplyNodeDataDO> replyNodeList = flow.getAllReplyNodes();
	                if (replyNodeList != null)
	                {
	                    commList  = new ArrayList();
	                    // Copy the replies so the list we build is side-effect free.
	                    for (Iterator<ReplyNodeDataDO> it = replyNodeList.iterator(); it.hasNext();)
	                    {
	                        commList.add(it.next());
	                    }
	                    //add a dummy reply node for a valid standard reply
	                    StandardReplyDO standardReply=flow.getStandardReply();

	                    // Null package codes are filled in before standardReplyOK judges the
	                    // standard reply.
	                    AudienceDoSkHelper.replaceNullPackageCodes(getSID(), standardReply);
	                    
	                    if(standardReplyOK(standardReply))
	                    {
	                        //we have a valid std reply
	                        ReplyNodeDataDO dummyReply = createStandardReplyNodeData(standardReply,sid);
	                        commList.add(dummyReply);
	                    }
	                    else if(null != standardReply && null == standardReply.getDefinition())
	                    { //standard reply node has been deselected, clear last publish for it.
	                        clearLastStandardReplyPublish(standardReply);
	                    }

	                }
	            }
	        }
	        catch (RemoteException re) {
	            // On a remote failure the publish flags are reset, so the next attempt is not
	            // treated as already done.
	            if(campDO!=null)
	            {
	                campDO.clearPublishFlags();
	                campDO.setExecutionPublishDone(false);
	                campDO.setForceIncrementalPublish(false);
	            }
	            throw new ApplicationException(re);
	        }
	
	        // Publish the responses prior to publishing the campaign cells.
	        publishResponses(commList, publishValues, publishedObjectsIndex, sid);
	
	        List campaignCellDataPairs = null;
	
	        // For outbound campaigns, publish the communications and get the cells back.  For inbound
	        // campaigns, publish the reply nodes and get the cells back.
	        if (outbound)
	        {	        	
	            campaignCellDataPairs = this.publishCommunications(commList, null, communicationStatusList,forceNew,campDO,publishValues,campaignSK,exportDOList,sid,flow,campOptimizeSummary,forcedOccurrenceInfo,initialCampaignPublishStatus);
	           
	            publishType="";
	            executeCommSK = this.getExecuteCommSK(campDO, commList, forcedOccurrenceInfo);
	            // A positive execute communication SK makes this a PreExec publish even when
	            // publish-for-execution is off.
	            if(executeCommSK!=null && executeCommSK>0)
	            {
	                publishType="PreExec";
	            }
	            else if(campDO.isPublishForExecution())
	            {
	                publishType = "PreExec";
	            }
	            else
	            {
	                if(campDO.isPublishAll())
	                {
	                    publishType = "Full";
	                }
	                else
	                {	
	                    publishType = "Incremental";
	                }
	            }
	        }
	        else
	        {
	        	 // The inbound publish type is decided before the reply nodes are published. The
	        	 // inbound path never sets executeCommSK.
	        	 if(campDO.isPublishForExecution())
	        	{
	        		publishType = "PreExec";
	        	}
	        	else
	        	{
	        		 if(campDO.isPublishAll())
	        	 		{
	        			 publishType = "Full";
	        	 		}
	        	 	else
		        	{	
	        			 publishType = "Incremental";
	        	 		}
	        	 	}
	        	
	            campaignCellDataPairs = this.publishReplyNodes(commList, forceNew,campDO,publishValues,campaignSK,exportDOList,sid,flow,campCodeChanged,initialCampaignPublishStatus);
	            // flow is never null here, because this branch excludes deletion publishes.
	            publishAddStagedTreatmentsNodes(flow.getAllAddStagedTreatmentsNodes(),campDO,publishValues,sid);

	        }
	
	        // SKs of the marketing cells already published, so each cell is published only once.
	        List publishedMarketingCellSKs = new ArrayList();
	        // campaignCellDataPairs must not be null. Entries that are not Lists are skipped;
	        // element 0 is the cell and element 1 is a Double response rate.
	        for (Iterator it = campaignCellDataPairs.iterator(); it.hasNext(); )
	        {
	            Object next = it.next();
	
	            // Each entry is a pair of the campaign cell and its expected response rate.
	            if (next != null && next instanceof List)
	            {
	                List pair = (List)next;
	                
	                MarketingCellNodeDataDO campaignCell = (MarketingCellNodeDataDO)pair.get(0);
	                NodeDataDO nodeDataDO=(NodeDataDO)campaignCell;
	                
	                // Dangling cells are skipped entirely, including their code-change check.
	                if (!isCellDangler(campaignCell, flow))
	                {
	                	publishCodeChanges(publishValues ,(BaseDO)campaignCell);
	                	Long cellSK = campaignCell.getSurrogateKeyNbr();
	                	// Code changes are published for every occurrence of a cell. The cell
	                	// record itself is written only for the first occurrence of its SK.
	                	if (!publishedMarketingCellSKs.contains(cellSK))
	                	{
	                	    if(forceNew){
	                	        nodeDataDO.setPublishState(2);
	                	    }
	                	    
	                	    // Cells are always written with state 2, whatever their stored state.
	                	    int initialCellPublishState = 2;
	                	    Double expectedResponseRate = (Double) pair.get(1);
	                	    FlowExportUtilities.markObjectStart(nodeDataDO,publishValues,cellSK,campaignSK,initialCellPublishState);
	                	    //any non change master fields
	                	    String marketingCellCode= campaignCell.getCode();
	                	    FlowExportUtilities.addValueToPublishValues(marketingCellCode, "MARKETING_CELL_CD","String",publishValues);
	
	                	    String marketingCellDesc= campaignCell.getNodeDescription();
	                	    FlowExportUtilities.addValueToPublishValues(marketingCellDesc, "MARKETING_CELL_DESC","String",publishValues);
	
	                	    String marketingCellName= campaignCell.getNodeName();
	                	    FlowExportUtilities.addValueToPublishValues(marketingCellName, "MARKETING_CELL_NM","String",publishValues);
	
	                	    //control group type code
	                	    addControlGroupTypeCd(campaignCell,flow,publishValues);
	
	                	    FlowExportUtilities.markObjectEnd(campaignCell,publishValues,initialCellPublishState);
	
	                	    //clear if we wrote a record
	                	    if(initialCellPublishState!=0)
	                	    {
	                	        nodeDataDO.setPublished();
	                	        // Standard reply dummy cells and new-style control group cells are
	                	        // never passed to flow.updateNode.
	                	        if(isStandardReplyDummyInputCell(campaignCell) || isControlGroupNewStyle(campaignCell))
	                	        {
	                	            if(isStandardReplyDummyInputCell(campaignCell)&& (!isControlGroupNewStyle(campaignCell)))
	                	            {
	                	                nodeDataDO.setDeepPublished();
	                	                //always set last publish for std reply input cell
	                	                if(flow!=null &&flow.getStandardReply()!=null && flow.getStandardReply().getCellSK()!=null
	                	                        && _standardReplyInputCell!=null && flow.getStandardReply().getCellSK().equals(_standardReplyInputCell.getSurrogateKeyNbr()))
	                	                {
	                	                    flow.getStandardReply().getCellNodeData().setDeepPublished();
	                	                }
	                	            }
	                	        }
	                	        else
	                	        {
	                	            //real cells from main loop
	                	            nodeDataDO.setDeepPublished();
	                	            // For a read-only campaign the node is marked published but
	                	            // the flow is not updated.
	                	            if(!isReadOnlyCampaign(campDO))
	                	            	flow.updateNode(nodeDataDO);
	                	        }
	                	    }
	                	    publishedMarketingCellSKs.add(cellSK);
	                	}
	                }
	            }
	        }
        }
        else
        {
        	//Communication Export Option Selected
        	if(publishCommunicationExport)
        	{
        		//include only those selected communication occurrences
        		commList = new ArrayList();
        		// This list runs parallel to commList: one occurrence number is added for each
        		// communication added, in the same order.
        		List occurrenceNumbersExported = new ArrayList();
        		
        		try {
		        	if(outbound)
		        	{
		        		List allComms =campaign.getAllCommunications();
		        		
		                if (!forcedComms.isEmpty())
		                {
		                    commList = forcedComms;
		                }	        		
		        		
		        		 Iterator it = allComms.iterator();
		        		 
		        		 while(it.hasNext())
		             	{
		             		Object next = it.next();
		
		                     if (next == null || !(next instanceof CommunicationDO))
		                     {
		                         continue;
		                     }
		                     
		                     CommunicationDO thisComm = (CommunicationDO) next;
		                     
		                     // _communicationOccurrenceExportData must be set before an outbound
		                     // communication export, or this iteration fails.
		                     Iterator it2 = _communicationOccurrenceExportData.iterator();
		                     while(it2.hasNext())
		                     {
		                     	Object nextExp = it2.next();
		                     	if(nextExp==null || nextExp instanceof CommunicationExportPublishData==false)	                     		
		                     		{
		                     		continue;	                     		
		                     		}
		                     	
		                     	CommunicationExportPublishData commExpPubData = (CommunicationExportPublishData)nextExp;
		                     	
		                     	// The break means each communication is added once, with the
		                     	// occurrence of the first matching export entry.
		                     	if(thisComm.getId().equals(commExpPubData.getCommunication().getId()))
		                     	{	                     	
		                     		//Communication Ids equal so add comm occurrence to comm list
		                     		commList.add(thisComm);
		                     		
		                     		//Collect the occurrence numbers of each occurrence being exported
		                     		 Integer sequence = new Integer(commExpPubData.getOccurrence().getSequenceNumber());		                     		 
		                     		 occurrenceNumbersExported.add(sequence);	                     		 	                     		 
		                     		break;
		                     	}
		                     }                     
		             	}
		        	}
        		} catch (RemoteException re) {
		        		 if(campDO!=null)
			             {
			                 campDO.clearPublishFlags();
			                 campDO.setExecutionPublishDone(false);
			                 campDO.setForceIncrementalPublish(false);
			             }
		            	throw new ApplicationException(re);
	            }
        		
	        	if (outbound)
	           {
	        		// An export always publishes with forceNew false and no optimize summary.
	        		this.publishCommunications(commList, occurrenceNumbersExported, communicationStatusList,false,campDO,publishValues,campaignSK,exportDOList,sid,flow,campOptimizeSummary,forcedOccurrenceInfo,initialCampaignPublishStatus);
	           }
        	}
        }

        if(publishCampaign)
        {
            //clear down the last publish objects belonging to the campaign ready for new build
            publishTreatmentOldVersions(campDO,publishValues,initialCampaignPublishStatus!=0);
        }
        
        if(publishCampaign)
        {
        	boolean publishAnyCommOrReplyDeletions = isForceCommOrReplyDeletionPublish();
        	boolean publishAnyPackageDeletions = isForcePackageDeletionPublish();
        	// A full publish always writes deletions. A basic-only publish writes only the forced
        	// kinds, and a clean publish writes none.
        	publishAnyCommOrReplyDeletions |= !publishCampaignBasicOnly;
        	publishAnyPackageDeletions |= !publishCampaignBasicOnly;
        	if(publishAnyCommOrReplyDeletions && !isCleanPublish(this, campDO, getPreviousCampStatus()))
        	{
        		List<DeletedNodeDataDO> deletedCommOrReplyList = this.getDeletedCommOrReplyList();
        		publishDeletedCommOrReplyList(publishValues, deletedCommOrReplyList);
        	}
        	if(publishAnyPackageDeletions && !isCleanPublish(this, campDO, getPreviousCampStatus()))
        	{
        		List<DeletedPackageDO> deletedPackageDOList = this.getDeletedPackageDOList();
        		
        		this.publishDeletedCellPackages(publishValues, deletedPackageDOList);
        		
        		//remove the deleted packages from the communications
        		this.removePublishedPackageSKsFromMapOnComm(commList,deletedPackageDOList);
        	}
        }
       
        //mark the end of the campaign object
        FlowExportUtilities.markObjectEnd(campDO, publishValues, initialCampaignPublishStatus);

        if(publishCampaign && publishCampaignBasicOnly == false)
        {
	        boolean publishCampStatusses = false;
	
	        boolean publishComStatusses = communicationStatusList != null && communicationStatusList.size()>0;
	
	        if(publishCampStatusses)
	        {
	            publishCampaignStatusObjects(businessContext, campaignStatusList, publishValues,publishedObjectsIndex,2);
	        }
	
	        if(publishComStatusses)
	        {
	            publishCommunicationStatusObjects(businessContext, communicationStatusList, publishValues,publishedObjectsIndex,2);
	        }
	
        }
        
        //get the library statement
        String lib = businessContext.getReportingLibref();
        String libStatement = getLibStatement(sid, lib);
        // A missing library statement aborts after the values are built, but before the campaign
        // is marked published or any query is added.
        if(libStatement==null)
        {
            StringBuffer errBuff= new StringBuffer("For business context ");
            errBuff.append(contextName);
            errBuff.append(" with lib ref ");
            errBuff.append(lib);
            errBuff.append(" the lib ref statement could not be found.");
            
            throw new ApplicationException(errBuff.toString());
        }
        
        // This runs before the incremental check, so a publish that is skipped below still marks
        // the campaign published.
        campDO.setPublished();
        

        //build the map of the main entity info for last publish
        HashMap entityHashMap = buildPublishEntityHashMap(sid,publishValues);

        boolean doPublish = true;

        boolean incremental = !campDO.isPublishAll();
        if(incremental)
        {
            doPublish = newPublishDataFound(entityHashMap);
            
            //for a test publish with no code change, skip when only one value was added after the campaign values
            if(isTestPublish() && forceCampaignPublish && campCodeChanged==false && publishValues.size()==(campPublishSize+1))
            {
                doPublish = false;
            }
        }

        if (doPublish)
        {
	        List<String> precursorTasks = new ArrayList<String>(0);
	        
	        // delete history rows before the publish query
	        if ((cleanPublish && markDeploy && campDO.isFlowRDM() && !"decisionTreatmentCampaign".equals(campDO.getDecisionCampaignType())))
			{
	        	Map<String, String> historyTablesMap = this.getAllHistoryTablesMap(this.getSID());
	        	
	        	// Each delete query takes the name of the last query added as its precursor, so
	        	// the deletes run in a chain and the publish query waits for the last one. A null
	        	// query leaves the chain on the previous one.
	        	MAQueryInterface ptQuery = this.buildDeletePTQuery(this.getSID(), campDO, historyTablesMap, precursorTasks);
	        	if (ptQuery != null){
	        		taskSequence.add(ptQuery);
	        		// reset the precursorTasks
	        		precursorTasks = new ArrayList<String>(1);
	        		precursorTasks.add(ptQuery.getName());
	        	}
	        	
	        	MAQueryInterface rhQuery = this.buildDeleteRHQuery(this.getSID(), campDO, historyTablesMap, precursorTasks);
	        	if (rhQuery != null){
	        		taskSequence.add(rhQuery);
	        		// reset the precursorTasks
	        		precursorTasks = new ArrayList<String>(1);
	        		precursorTasks.add(rhQuery.getName());
	        	}
	        	
	        	MAQueryInterface chQuery = this.buildDeleteCHQuery(this.getSID(), campDO, historyTablesMap, precursorTasks);
	        	if (chQuery != null){
	        		taskSequence.add(chQuery);
	        		// reset the precursorTasks
	        		precursorTasks = new ArrayList<String>(1);
	        		precursorTasks.add(chQuery.getName());
	        	}
	        	
			}

			String objectID = campDO.getId();
			String objectName = campDO.getName();
			FolderDO objectFolder = campDO.getFolder();

			UploadOptionsDO uploadOptions = DataPatternManager.getInstance().getUploadOptionsDO(this.getSID(),true);

			MAQueryInterface maQuery = FlowExportUtilities.buildPublishQuery(sid, publishPurpose, cleanPublish, executeCommSK, publishType,user, contextName, libStatement, uploadOptions, objectID, objectName, objectFolder,precursorTasks, entityHashMap, null);

			//add campaign level query to the task sequence
			taskSequence.add(maQuery);
			// Test publishes never replace the shared last-entity map.
			if (!isTestPublish()) {
				_lastEntityHashMap = entityHashMap;
			}
        }
        //restore previous values
        if(publishForExecChanged && campDO!=null)
        {
            campDO.setPublishAll(false);
        }
        // When doPublish is false, the returned sequence holds no tasks.
        return taskSequence;
    }

	/**
	 * builds the necessary tasks to publish the specified package/treatment events
	 * published MAs objects will be written to the specified PublishedObjectsIndexDO, grouped by MA name
	 * @param occurrenceNumbers - The occurrence numbers managed by this action
	 * @param initialCampaignPublishState - The deep or folder publish level that forced the call to this
	 * method, or None
	 */
	@Override
	protected boolean buildPublishCellPackageTreatments(CampaignDO campDO
			, NodeDataDO nodeDataDO
			, List cellsThisComm
			, List<Integer> occurrenceNumbers
			, int initialCampaignPublishState
			, SID sid
			, FlowMethods flow
			, CommOptimizeSummaryDO commOptimizeSummary
			, List publishValues
			, PublishedObjectsIndexDO publishedObjectsIndex
			, HashMap<String, List<String>> publishedPkgs)
		throws ApplicationException {
		// True once any treatment, package treatment, cell occurrence or package shell was
		// published or marked.
		boolean updated = false;
		String channelName = null;
		List audienceList = null;
		List responses = null;
		if (nodeDataDO instanceof CommunicationDO) {
			CommunicationDO commDO = (CommunicationDO) nodeDataDO;
			channelName = commDO.getChannelName();
			audienceList = commDO.getAudienceList();
			responses = commDO.getResponseList();
		} else if (nodeDataDO instanceof ReplyNodeDataDO) {
			ReplyNodeDataDO replyDO = (ReplyNodeDataDO) nodeDataDO;
			channelName = replyDO.getChannel();
			audienceList = replyDO.getAudienceList();
			responses = replyDO.getResponseList();
			// replies always use a single occurrence
			occurrenceNumbers = new ArrayList<Integer>();
			occurrenceNumbers.add(new Integer(1));
		} else {
			StringBuffer errMess = new StringBuffer();
			errMess.append("NodeDataDO object is unexpected class ");
			errMess.append(nodeDataDO.getClass().getName());
			getLog().error(errMess);
			throw new ApplicationException (errMess.toString());
		}
		// With no occurrence numbers nothing is published and false is returned.
		if (null == occurrenceNumbers) {
			// Do nothing, start with a special case out of the way
			// no occurrences for this communication or reply.
		} else {
			// The channel code is looked up once and shared by every treatment and package
			// published in this call.
			String channelCode = getChannelCode(sid, channelName);
			Iterator occurrenceIt = occurrenceNumbers.iterator();
			while (occurrenceIt.hasNext()) {
				Object item = occurrenceIt.next();
				if (nodeDataDO instanceof CommunicationDO) {
					Integer occurrenceNumber = (Integer) item;
					CommunicationDO commDO = (CommunicationDO) nodeDataDO;
					// make sure there is an AudienceDO for this communication occurrence
					checkAddDummyOccurence(commDO, sid, occurrenceNumber);
				} else if (nodeDataDO instanceof ReplyNodeDataDO) {
					int occurrenceNumber = (Integer) item;
					_audienceDOSKHelper.updatePackageOccurrenceSKs(sid, occurrenceNumber, audienceList);
				}
			}
			if (null == audienceList) {
				// Do nothing, start with a special case out of the way
			} else {
				Map<Long,Map<Long,List<TreatmentDO>>> trSetMap = null;
				Map<Long,Integer> trSetPriMap = null;
				if (nodeDataDO instanceof ReplyNodeDataDO) {
					trSetMap = getCamapaignSetTreatments(sid, (ReplyNodeDataDO)nodeDataDO);
					trSetPriMap = getTreatmentSetPriorityMap((ReplyNodeDataDO)nodeDataDO);
				}
				Iterator audienceIt = audienceList.iterator();
				while (audienceIt.hasNext()) {
					Object object = audienceIt.next();
					// Null entries and entries that are not AudienceDO are skipped.
					if (null == object || !(object instanceof AudienceDO)) {
						// Do nothing, start with a special case out of the way
					} else {
						AudienceDO audienceDO = (AudienceDO) object;
						audienceDO.synchronizeSequenceNumbers();
						int initialPackagePublishState = 0;
						boolean forcePackagePublish = false;
						PackageDO packageDO = audienceDO.getPackageDO();
						if (packageDO != null) {
							initialPackagePublishState = audienceDO.getDeepPublishState();
							// A deep publish level of 2 on the campaign forces every package that
							// exists to state 2 and to be published. An audience without a package
							// keeps state 0.
							if (initialCampaignPublishState == 2) {
								initialPackagePublishState = 2;
								// force this package to be published because of a publish level set
								// higher up in the hierarchy
								forcePackagePublish = true;
							}
						}
						List<TreatmentDO> treatmentList = audienceDO.getTreatmentList();
						// make sure there is at least one treatment in the treatment list
						treatmentList = defaultTreatmentIfNoneSet(treatmentList, sid);
						// set as much treatment-related publishing info as possible.
						setPublishVersionInfoFromUniverse(treatmentList);
						Map<Long,Integer> setCPXTSKs = getUsedTreatmentSeqNbrs(trSetMap, trSetPriMap);
						Map<Long,Integer> campCPXTSKs = new HashMap<Long,Integer> ();
						List<String> treatmentHashVals = new ArrayList<String> ();
						HashMap<Integer,Integer> occurencesStatus = new HashMap<Integer,Integer> ();
						Iterator treatmentIt = treatmentList.iterator();
						while(treatmentIt.hasNext()) {
							Object o = treatmentIt.next();
							if (o instanceof TreatmentDO) {
								TreatmentDO objTreatmentDO = (TreatmentDO) o;
								int treatmentSeqNumber = objTreatmentDO.getSequenceNo();
								boolean isNullTreatment = false;
								if (TreatmentDO.isNotTreatment(objTreatmentDO)) {
									// Not-treatments always use sequence number 0 for their
									// package treatment.
									treatmentSeqNumber = 0;
									isNullTreatment = true;
								}
								TreatmentDO treatmentDO = getTreatmentFromUniverse(objTreatmentDO);
								// The flow treatment's state is only ever raised to the universe
								// state, never lowered.
								if (null != treatmentDO
										&& treatmentDO.getDeepPublishState() > objTreatmentDO.getDeepPublishState()) {
									// raise the publish state of the flow object to that of the
									// campaign universe object
									objTreatmentDO.setPublishState(treatmentDO.getDeepPublishState());
								}
								// test execution auto override case
								boolean execPublish = !isTestPublish()
										&& null != campDO
										&& campDO.isPublishForExecution()
										&& !objTreatmentDO.isExecPublished();
								int initialTreatmentPublishState = objTreatmentDO.getDeepPublishState();
								if ( initialTreatmentPublishState != 0
										|| execPublish) {
									boolean foundTreatmentInSet = isRealTreatmentInSet(occurrenceNumbers,
											trSetMap, audienceDO, isNullTreatment);
									// A not-treatment is skipped only when treatment sets exist
									// and a real treatment was found in a set. Otherwise it is
									// published like any other treatment.
									if ( !isNullTreatment
											|| null == trSetMap
											|| !foundTreatmentInSet) {
										// publish the treatment
										TreatmentDO trDO = objTreatmentDO;
										if (campDO.isPublishAll()
												&& campDO.isPublishOnly()) {
											// when all objects are published, the treatment
											// comes from the campaign universe (ie treatmentDO)
											trDO = treatmentDO;
										}
										publishTreatment(trDO, campDO, channelCode, publishValues, publishedObjectsIndex, sid);
									}
									// The universe treatment is marked deep-published even when
									// the not-treatment rule above skipped the publish.
									if (null != treatmentDO) {
										treatmentDO.setDeepPublished();
									}
									updated = true;
								}
								Iterator occurrenceItx = occurrenceNumbers.iterator();
								while(occurrenceItx.hasNext()) {
									int occurrenceNumber = (Integer) occurrenceItx.next();
									// consider a packageDO as having been "published" in time, if it or the AudienceDO has
									// some sort of publish level.
									int cellPackagePublishState = audienceDO.getDeepPublishState(occurrenceNumber);
									// inherit a folder-level (ie shallow) publishing state as a minimum
									int packagePublishState = audienceDO.getPublishState();
									cellPackagePublishState = FlowExportUtilities.resolvePublishState(cellPackagePublishState, packagePublishState);
									// The saved state is reinstated in the occurrence loop further
									// down. There the not-treatment forcing still counts toward
									// publishing the cell package and its responses.
									if (cellPackagePublishState == 0
											&& isNullTreatment) {
										// only use the OK package publishing state to force the not-treatment
										// package to be published
										cellPackagePublishState = initialPackagePublishState;
										// but put our package state aside for reinstating for
										// the final package publish check
										occurencesStatus.put(occurrenceNumber
												, new Integer(cellPackagePublishState));
									}
									if ( cellPackagePublishState != 0) {
										forcePackagePublish = true;
										boolean duppedTreatment = false;
										// The hash list is built per audience, so duplicates are
										// only suppressed within one AudienceDO. A null or blank
										// hash is never treated as a duplicate. A duplicate still
										// forces the package publish and marks the result updated.
										if (objTreatmentDO.isDynamic()) {
											// prevent double publishing of dynamic treatments
											String treatmentHashVal = HashValueGenerator.generateTreatmentHashValue(objTreatmentDO);
											if (null != treatmentHashVal && !treatmentHashVal.trim().equals("")) {
												if (!treatmentHashVals.contains(treatmentHashVal)) {
													treatmentHashVals.add(treatmentHashVal);
												} else {
													duppedTreatment = true;
												}
											}
										}
										if(!duppedTreatment) {
											// The cell package SK is looked up per occurrence, so
											// the same treatment can publish one package treatment
											// per occurrence.
											Long cellPackageSK = audienceDO.getPackageSurrogateKeyNbr(occurrenceNumber);
											int cpSeq = treatmentSeqNumber;
											if (null != setCPXTSKs.get(cellPackageSK)
													&& null != trSetPriMap
													&& null != trSetPriMap.get(cellPackageSK)
													&& cpSeq >= trSetPriMap.get(cellPackageSK))
												{
													// check if we need to re-seq the treatment sequence number
													// to start at 1
													int setPri = trSetPriMap.get(cellPackageSK);
													int hiSetSeq = setCPXTSKs.get(cellPackageSK);
													// Treatments at or past the set priority are shifted
													// past the sequence numbers already used by the
													// treatment set. For example, with setPri 2,
													// hiSetSeq 4 and treatmentSeqNumber 2, cpSeq becomes
													// (4 - 2 + 1) + 2 = 5. Sequence numbers below setPri
													// are left as they are.
													cpSeq = (hiSetSeq - setPri + 1) + treatmentSeqNumber;
												}
											// Records the highest treatment sequence number per
											// cell package SK, and only when treatment sets exist.
											// These keys decide which cell packages get set'd
											// treatments published in the loop after this one.
											if (null != trSetMap
													&& (null == campCPXTSKs.get(cellPackageSK)
															|| campCPXTSKs.get(cellPackageSK) < treatmentSeqNumber)) {
												// keep track of used treatment sequence numbers
												campCPXTSKs.put(cellPackageSK, treatmentSeqNumber);
											}
											boolean foundTreatmentInSet = false;
											// A not-treatment's package treatment is not published
											// when another campaign has set a non-empty treatment
											// list for this cell package.
											if (isNullTreatment
													&& null != trSetMap) {
												Map<Long,List<TreatmentDO>> trInSet = trSetMap.get(cellPackageSK);
												if (null != trInSet && !trInSet.isEmpty()) {
													foundTreatmentInSet = true;
												}
											}
											if (!isNullTreatment
														|| null == trSetMap
														|| !foundTreatmentInSet) {
												// publish the package/package treatment
												publishPackageTreatment(packageDO
														, cellPackageSK
														, treatmentDO
														, cpSeq
														, publishValues
														, publishedObjectsIndex
														, 2
														, publishedPkgs);
											}
										}
										updated = true;
									}
								}
							}
						}
						// Publish any treatments set by another campaign
						if (null != trSetMap && null != trSetPriMap) {
							Iterator campCpskIt = campCPXTSKs.keySet().iterator();
							while(campCpskIt.hasNext()) {
								Long cpsk = (Long)campCpskIt.next();
								if (null == cpsk || null == campCPXTSKs.get(cpsk)) {
									continue;
								}
								// Priority defaults to 1 when the cell package has no set
								// priority.
								int priNum = 1;
								if (null != trSetPriMap.get(cpsk)) {
									priNum = trSetPriMap.get(cpsk);
								}
								Map<Long,List<TreatmentDO>> trInSet = trSetMap.get(cpsk);
								if (null != trInSet) {
									Iterator trInSetIt = trInSet.entrySet().iterator();
									while(trInSetIt.hasNext()) {
										Map.Entry<Long,List<TreatmentDO>> trEntry =
											(Map.Entry<Long,List<TreatmentDO>>)trInSetIt.next();
										Long contribSK = trEntry.getKey();
										List<TreatmentDO> trList = trEntry.getValue();
										if (null != trList) {
											int pos = getTreatmentPosition(contribSK);
											for (TreatmentDO tDO : trList) {
												TreatmentDO utDO = getTreatmentFromCampaignUniverse(contribSK, tDO);
												// Sequence for a treatment set by another campaign
												// is offset by the priority and by this
												// contributor's position. For example, priNum 3,
												// sequence 2 and pos 1 give 3 + 2 + 1 - 2 = 4. With
												// the default priNum 1 and pos 1, sequence 1 maps to
												// 1.
												int useSeq = priNum + tDO.getSequenceNo() + pos - 2;
												// publish the set'd treatment
												publishPackageTreatment(packageDO
														, contribSK
														, utDO
														, useSeq
														, publishValues
														, publishedObjectsIndex
														, 2
														, publishedPkgs);
											}
										}
									}
								}
							}
						}
						occurrenceIt = occurrenceNumbers.iterator();
						// -1 marks the responses state as not yet computed. It is computed once,
						// on the first occurrence where the current value is not a valid publish
						// state.
						int responsesPublishState = -1;
						while (occurrenceIt.hasNext()) {
							Object next = occurrenceIt.next();
							if (null == next || !(next instanceof Integer)) {
								continue;
							}
							int occurrenceNumber = (Integer) next;
							if (!BaseDO.isValidPublishState(responsesPublishState)) {
								responsesPublishState = FlowExportUtilities.resolvePublishState(responses);
							}
							int cellPackagePublishState = audienceDO.getPublishState(occurrenceNumber);
							cellPackagePublishState = FlowExportUtilities.resolvePublishState(cellPackagePublishState, responsesPublishState);

							// consider a packageDO as having been "published" in time, if it or the AudienceDO has
							// some sort of publish level
							
							// inherit a folder-level (ie shallow) publishing state as a minimum
							int packagePublishState = audienceDO.getPublishState();
							cellPackagePublishState = FlowExportUtilities.resolvePublishState(cellPackagePublishState, packagePublishState);
							// This state was saved by the not-treatment case in the treatment
							// loop.
							Integer savedStatus = occurencesStatus.get(new Integer(occurrenceNumber));
							if (null != savedStatus) {
								// reinstate the package publishing status (it will be checked again momentarily)
								cellPackagePublishState = FlowExportUtilities.resolvePublishState(cellPackagePublishState, savedStatus.intValue());
							}
							if (cellPackagePublishState != 0) {
								if (null != cellsThisComm) {
									Iterator cellIt = cellsThisComm.iterator();
									while (cellIt.hasNext()) {
										Object nextCell = cellIt.next();
										if (null == nextCell || !(nextCell instanceof MarketingCellNodeDataDO)) {
											continue;
										}
										MarketingCellNodeDataDO cell = (MarketingCellNodeDataDO) nextCell;
										// Only the cell whose node id matches this audience's node
										// is published for the occurrence.
										if (cell.getNodeId().equals(audienceDO.getNodeID())) {
											if (cellPackagePublishState != 0 ) {
												forcePackagePublish = true;
											}

											CellOptimizeSummaryDO cellOptimizeSummary = null;
											if (null != commOptimizeSummary) {
												cellOptimizeSummary = commOptimizeSummary.getCellOptimizeSummaryDO(audienceDO.getNodeID());
											}
											// publish the optimized cell and any needed joins
											publishCellPackageAndResponseJoin(sid, flow, audienceDO
													, cellOptimizeSummary, campDO, nodeDataDO, cell
													, packageDO, occurrenceNumber, responses
													, publishValues
													, publishedObjectsIndex
													, cellPackagePublishState
													, publishedPkgs);
										}
									}
								}
								// The occurrence is marked published whenever its resolved state
								// is non-zero, even if no matching cell was found.
								audienceDO.setPublished(occurrenceNumber);
								updated = true;
							}
						}

						// The package shell is published once per audience, after all of its
						// occurrences, if anything forced it or the package already had a publish
						// state.
						if (null != packageDO
								&& (forcePackagePublish
										|| initialPackagePublishState != 0)) {
							// make sure the package is published
							packageDO.setPublishState(2);
							// publish the package (shell)
							publishPackage(campDO,
									packageDO, channelCode,
									publishValues,
									publishedObjectsIndex,
									publishedPkgs);
							// The forced state 2 applies only while the shell is published.
							// Afterwards the package state is always left at 0.
							packageDO.setPublishState(0);
							updated = true;
						}
					}
				}
			}
		}
		return updated;
	}

	/**
	 * builds the necessary tasks to publish the UDFs for the specified treatment
	 * published UDF MAs will be written to the specified PublishedObjectsIndexDO, grouped by MA name
	 */
	private boolean buildPublishTreatmentUDFs(TreatmentDO treatment
			, SID sid
			, List publishValues
			, PublishedObjectsIndexDO publishedObjectsIndex
			, boolean forceUDFpublish) throws ApplicationException {
		boolean updated = false;
		if (null != treatment) {
			List udfs = treatment.getPromptValues() != null
				? PromptHelper.getPromptBasedUserDefinedFields(treatment.getPromptValues(), null) : treatment.getCustomDetailList();
			if (null != udfs && udfs.size() > 0) {
				// Treatment UDFs carry no extra values of either kind.
				List additionalValuesDontTakeTypePrefix = null;
				List additionalValuesTakeTypePrefix = null;
				updated = publishUDFs(sid
						, treatment
						, treatment.getSurrogateKeyNbr()
						, udfs
						, additionalValuesTakeTypePrefix
						, additionalValuesDontTakeTypePrefix
						, publishValues
						, publishedObjectsIndex
						, forceUDFpublish);
			}
		}
		return updated;
	}

	/**
	 * builds the necessary tasks to publish the UDFs for the specified communication occurrence
	 * published UDF MAs will be written to the specified PublishedObjectsIndexDO, grouped by MA name
	 */
	private boolean buildPublishCommunicationUDFs(CommunicationDO commDO
			, int occurrenceNumber, List exportDOList, SID sid
			, List publishValues
			, PublishedObjectsIndexDO publishedObjectsIndex
			, boolean forceUDFpublish) throws ApplicationException {
		boolean updated = false;
		CommunicationDefinitionDO commDefDO = commDO.getCommunicationDefinition();
		if (null != commDefDO) {
			List udfs = commDefDO.getPromptValues() != null
				? PromptHelper.getPromptBasedUserDefinedFields(commDefDO.getPromptValues(), null) : commDefDO.getUserDefinedFields();
			if (null != udfs && udfs.size() > 0) {
				List additionalItems = new ArrayList();
				List occurrencePair = new ArrayList();
				// The occurrence number goes in as a name/value pair that does not take the type
				// prefix.
				occurrencePair.add("COMMUNICATION_OCCURRENCE_NO");
				occurrencePair.add(new Integer(occurrenceNumber));
				additionalItems.add(occurrencePair);
				Long commOccurrSK = commDO.getSurrogateKeyNbr(occurrenceNumber);
				updated = publishUDFs(sid
						, commDO
						, commOccurrSK
						, udfs
						, null // values that take the type prefix
						, additionalItems // values that don't take the type prefix
						, publishValues
						, publishedObjectsIndex
						, forceUDFpublish);
			}
		}
		return updated;
	}

	/**
	 * builds the necessary tasks to publish the UDFs for the specified reply
	 * published UDF MAs will be written to the specified PublishedObjectsIndexDO, grouped by MA name
	 */
	private boolean buildPublishReplyUDFs(ReplyNodeDataDO reply
			, List exportDOList
			, SID sid
			, List publishValues
			, PublishedObjectsIndexDO publishedObjectsIndex
			, boolean forceUDFpublish) throws ApplicationException {
		boolean updated = false;
		ReplyDefinitionDO definition = reply.getDefinition();
		if (null != definition) {
			List udfs = definition.getPromptValues() != null
				? PromptHelper.getPromptBasedUserDefinedFields(definition.getPromptValues(), null) : definition.getUserDefinedFields();
			if (null != udfs && udfs.size() > 0) {
				List additionalItems = new ArrayList();
				List occurrencePair = new ArrayList();
				occurrencePair.add("COMMUNICATION_OCCURRENCE_NO");
				occurrencePair.add(new Integer(1));
				additionalItems.add(occurrencePair);
				Long sk = reply.getSurrogateKeyNbr();
				updated = publishUDFs(sid
						, reply
						, sk
						, udfs
						, null // values that take the type prefix
						, additionalItems // values that don't take the type prefix
						, publishValues
						, publishedObjectsIndex
						, forceUDFpublish);
			}
		}
		return updated;
	}

	/**
	 * Build and execute the necessary tasks to publish the
	 * specified campaign delete event
	 */
	public void publishCampaignDeletion() throws ApplicationException {
		// A full CampaignDO set directly takes precedence. The concise form is only copied into a
		// new CampaignDO when no full one is set.
		if (null == _campaignDeletionData && null != _campaignDeletionDataConcise) {
			_campaignDeletionData = new CampaignDO();
			BaseDO.copyValues(_campaignDeletionDataConcise, _campaignDeletionData);
			_campaignDeletionData.setFolder(_campaignDeletionDataConcise.getFolderDO());
		}
		if (null == _campaignDeletionData) {
			String errMess = "Campaign deletion data has not been set.";
			getLog().error(errMess);
			throw new ApplicationException(errMess);
		}
		TaskSequence ts = null;
		ts = buildPublishTaskSequence(getSID(), null, _campaignDeletionData, "PublishCampaignDelete", false);
		try {
			executeTaskSequence(ts);
		} finally {
			handleStpException(ts);
		}
		doPostPublishActivties();
	}

	/**
	 * Build and execute the necessary tasks to publish the specified campaign group
	 * delete event, then republish the group's published campaigns without the group
	 */
	public void publishCampaignGroupDeletion() throws ApplicationException {
		if (null == _campaignGroup && null != _campaignGroupConcise) {
			_campaignGroup = new CampaignGroupDO();
			BaseDO.copyValues(_campaignGroupConcise, _campaignGroup);
		}
		if (null == _campaignGroup) {
			String errMess = "Campaign data has not been set.";
			getLog().error(errMess);
			throw new ApplicationException(errMess);
		}
		// Group campaigns are only looked up when none were set beforehand.
		if (null == _groupCampaigns) {
			_groupCampaigns = getCampaignConcises(_campaignGroup);
		}
		TaskSequence ts = null;
		ts = buildPublishTaskSequence(getSID(), _campaignGroup, _groupCampaigns, true);
		try {
			executeTaskSequence(ts);
		} finally {
			handleStpException(ts);
		}
		List<CampaignInfo> publishedCampaigns = getPublishedCampaigns(_groupCampaigns);
		Iterator<CampaignInfo> campIt = publishedCampaigns.iterator();
		while (campIt.hasNext()) {
			CampaignInfo campaignInfo = campIt.next();
			// the campaign no longer belongs to a group
			CampaignGroupDO dummyGroup = new CampaignGroupDO();
			dummyGroup.setName(null);
			dummyGroup.setFolder(null);
			dummyGroup.setSurrogateKeyNbr(null);
			publishCampaign(getSID(), campaignInfo, dummyGroup, true, false);
		}
		doPostPublishActivties();
	}

	/**
	 * Build and execute the necessary tasks to publish the
	 * specified treatment delete event
	 */
	public void publishTreatmentDeletion() throws ApplicationException {
		if (null == _deletedTreatmentConcise) {
			String errMess = "Deleted Treatment data has not been set.";
			getLog().error(errMess);
			throw new ApplicationException(errMess);
		}
		TaskSequence ts = null;
		// A null task sequence is raised inside the try, so it also rolls back version history.
		try {
			ts = buildPublishTaskSequence(getSID(), _deletedTreatmentConcise, "PublishTreatmentDelete");
			if (ts == null) {
				String errMess = "No publish tasks produced";
				getLog().error(errMess);
				throw new ApplicationException(errMess);
			}
			executeTaskSequence(ts);
		} catch (ApplicationException ae) {
			// Version history is rolled back only for ApplicationException. Other exceptions
			// propagate without a rollback.
			rollBackVersionHistory();
			throw ae;
		} finally {
			handleStpException(ts);
		}
		doPostPublishActivties();
	}


    /**
     * Publish data required for communication export.
     */
    public void publishCommunicationExports() throws ApplicationException {
        if ( _communicationOccurrenceExportData == null ){
            String errMess = "Communication occurrence export data has not been set.";
            getLog().error(errMess);
            throw new ApplicationException(errMess);
        }
        // Record the version history before executing. On failure it is rolled back, and on
        // success its rollback cache is cleared.
        setVersionHistory();
        TaskSequence ts = null;
        try {
            CampaignDO campDO = null;
            try {
                campDO = _campaign.getCampRefData();
            }
            catch ( RemoteException re ){
                throw new ApplicationException(re);
            }
            setForcePackagePublishIfExecution(campDO);
            ts = buildPublishTaskSequence(getSID(), _campaign, null, "PublishCommunicationExport", false);
            if ( ts == null ){
                String errMess = "No publish tasks produced";
                getLog().error(errMess);
                throw new ApplicationException(errMess);
            }
            ts.addProperty("postProcessInline", "postProcessInline");
            executeTaskSequence(ts);
            clearVersionRollBackCache();
        }
        catch ( ApplicationException ae ){
            rollBackVersionHistory();
            throw ae;
        }
        finally {
            // This runs whether or not the sequence was built, so ts may be null here.
            handleStpException(ts);
        }
        // Post-publish activities run only if the sequence completed without an exception.
        doPostPublishActivties();
    }

    public boolean publishCampaign(boolean saveCampaign) throws ApplicationException {
        boolean dataWritten = false;
        if ( _campaign == null ){
            String errMess = "Campaign data has not been set.";
            getLog().error(errMess);
            throw new ApplicationException(errMess);
        }

        CampaignDO campDO = null;
        try {
            campDO = _campaign.getCampRefData();
        }
        catch ( RemoteException re ){
            if (campDO != null){
                campDO.clearPublishFlags();
                campDO.setExecutionPublishDone(false);
                campDO.setForceIncrementalPublish(false);
            }
            throw new ApplicationException(re);
        }
        // Snapshot the campaign before any publish flag below is changed. If nothing is saved and
        // no data is written, this copy is written back at the end, which also undoes those flags.
        CampaignDO originalCampaignDO;
        try {
            originalCampaignDO = (CampaignDO)campDO.fullClone();
        } catch (CloneNotSupportedException e) {
            throw new ApplicationException(e);
        }


// Get some info needed to reset the campaign to what it was BEFORE any publishing.

// Remember whether the flow was modified on entry.
        FlowMethods flow = new FlowMethods(_campaign);
        boolean campaignModifiedAtStart = flow.isFlowModified();

        boolean campaignChangedOrDataWritten = false;
// We don't want to restore the campaign data if the stored procedures have written data.

        setForcePackagePublishIfExecution(campDO);

        if ( isCampaignManualPublish() ){
// If the current version is not published then force a full publish.
            if ( !campDO.isCurrentVersionPublished() ){
                campDO.setForcePublishAll(true);
            }
            campDO.setPublishAll(true);
            campDO.setPublishOnly(true);
        }
        try {
            CampaignGroupDO group = _containingGroup;
            CampaignGroupConciseInfoDO groupConcise = null;
            boolean groupPublished = false;
            String id = null;
            String name = null;
            Long sk = null;
            FolderDO folder = null;
            // Force the group to be unknown if we're static/test publishing the campaign.
            if (isTestPublish()) {
                group = null;
            }
           if (!isRemovedMembers()) {
               // Look up the containing group only if it was not passed in.
               if (group == null && !isTestPublish()) {
                   groupConcise = getContainingConciseGroup(campDO);
                   // If the campaign is a member of a group, take over the group info.
                   if (groupConcise != null) {
                       groupPublished = groupConcise.isGroupPublished();
                       id = groupConcise.getId();
                       name = groupConcise.getName();
                       sk = groupConcise.getSurrogateKeyNbr();
                       folder = groupConcise.getFolder();
                       // The concise info may lack a surrogate key. In that case the full group is
                       // loaded to get it, and if loading returns null, sk stays null.
                       if (sk == null) {
                           group = loadCampaignGroup(id, folder, true);
                           if (group != null) {
                               sk = group.getSurrogateKeyNbr();
                           }
                       }
                   }
               } else {
            	   // Has the passed-in or known containing group been published yet?
                   if (!isTestPublish()) {
                       groupPublished = group.isGroupPublished();
                       id = group.getId();
                       name = group.getName();
                       sk = group.getSurrogateKeyNbr();
                       folder = group.getFolder();
                   }
               }
           }

            setGroupInfo(campDO, id, name, sk, folder);

// -- The actual PUBLISH! --
// The containing group is published first.

            if (_allowChainedPublish && (group != null || groupConcise != null)) {
                // Only an unpublished containing group is published first. The group publisher
                // receives a list holding just this campaign, plus this publisher as its parent.
                if (!groupPublished) {
                    boolean groupWriteAccess = false;
                    CampaignGroupDO loadedGroup = loadCampaignGroup(id, folder, false);
                    if (loadedGroup != null) {
                    	group = loadedGroup;
                    	groupWriteAccess = !group.isReadOnly();
                    }
                    if (group != null) {
                        try {
                            List tmpList = new ArrayList();
                            tmpList.add(campDO);
                            Publisher groupPublisher = new Publisher(getSID(), group, tmpList, false, this);
                            groupPublisher.publishCampaignGroup(false);
                            // Save only with write access. The release in the finally block uses
                            // the same condition, so saves and releases stay paired.
                            if (groupWriteAccess) {
                                saveCampaignGroup(group);
                           }
                        }
                        catch (ApplicationException ae) {
                            // Try to reset only the publish flags.
                            if (campDO != null) {
                                campDO.clearPublishFlags();
                                campDO.setExecutionPublishDone(false);
                                campDO.setForceIncrementalPublish(false);
                            }
                            throw ae;
                        }
                        finally {
                            if (groupWriteAccess) {
                            	releaseCampaignGroup(group);
                            }
                        }
                    }
                }
            }

            //----------------------------------------
            // Also publish any inbound treatments referenced by any reply nodes.
            String flowType = campDO.getFlowType();
            boolean inbound = false;
            // Only an inbound flow has treatment campaigns to publish, and test publishes skip
            // them.
            if ( "ibFlow".equals(flowType) ){
                inbound = true;
            }
            if ( inbound && !isTestPublish() ){
                List<CampaignConciseInfoDO> cciDOList = getAllMemberTreatmentCampaigns(flow, getSID());
                // Reply nodes are checked only for a publish-all or an execution publish.
                boolean checkReplyNodes = campDO.isPublishAll() || campDO.isPublishForExecution();
                List<CampaignConciseInfoDO> filtCciDOList = filterPublishedCampaigns(getSID(), cciDOList, checkReplyNodes);
                if ( !filtCciDOList.isEmpty() ){
                    List<CampaignInfo> campaignsToPublish = getCampsToPublish(filtCciDOList);
                    publishCampaigns(getSID(), campaignsToPublish, _campaignGroup, false, false);
                }
            }

            // Now publish the individual campaign.
            TaskSequence ts = null;
            try {
                boolean doCleanPublish = isCleanPublish(this, campDO, getPreviousCampStatus());
                // Set both flags before building the task sequence, because the sequence is built
                // from the campaign's current flags.
                if (doCleanPublish) {
                    campDO.setPublishAll(true);
                    campDO.setForcePublishAll(true);
                }
                ts = buildPublishTaskSequence(getSID(), _campaign, null, "PublishCampaign", doCleanPublish);
                if (ts == null) {
                    String errMess = "No publish tasks produced";
                    getLog().error(errMess);
                    throw new ApplicationException(errMess);
                }
                boolean publishDone = false;
                // Reset the written-data marker just before executing, so removeDataWritten afterwards
                // reflects only this task sequence.
                PublishStoredProcessData.setDataWritten(campDO.getId(), false);
                executeTaskSequence(ts);
                dataWritten = PublishStoredProcessData.removeDataWritten(campDO.getId());
                campaignChangedOrDataWritten |= dataWritten;
                publishDone = !isTestPublish();
                if (publishDone) {
                    setVersionHistory();
                    setPublishedCampaignUptoDate();
                    try {
                        // Re-read the campaign data after executing, so the flags and dates below
                        // are set on the current object rather than the earlier reference.
                        campDO = _campaign.getCampRefData();
                        boolean writeAccess = !campDO.isReadOnly();
                        campDO.setPublishDate();
                        campDO.setPublishedOnSave(isPublishedCampaignUptoDate());
                        campDO.getPublishedObjects().setNewCampaign(false);
                        campDO.clearVersionRollBackCache();
                        if (saveCampaign && writeAccess) {
                            // Clear publish-all before saving, so the stored campaign does not
                            // carry the request into the next publish.
                            campDO.setPublishAll(false);
                            _campaign.updateCampRefData(campDO);
                            if (_campaign instanceof Campaign) {
                                ((Campaign) _campaign).saveCampaign(Boolean.valueOf(false), true);
                            } else {
                                _campaign.saveCampaign();
                            }
                            // A saved campaign must not be overwritten by the entry snapshot
                            // below.
                            campaignChangedOrDataWritten = true;
                        }
                    }
                    catch (RemoteException re) {
                        // Try to reset only the publish flags.
                        if (campDO != null) {
                            campDO.clearPublishFlags();
                            campDO.setExecutionPublishDone(false);
                            campDO.setForceIncrementalPublish(false);
                        }
                        throw new ApplicationException(re);
                    }
                }
            }
            catch (ApplicationException ae) {
                // Try to reset only the publish flags.
                if (campDO != null) {
                    campDO.clearPublishFlags();
                    campDO.setExecutionPublishDone(false);
                    campDO.setForceIncrementalPublish(false);
                }
                rollBackVersionHistory();
                throw ae;
            }
            finally {
                handleStpException(ts);
            }
            if ( !isTestPublish() ){
                doPostPublishActivties();
            }
// A test publish discards the post-publish activities and keeps the campaign data as is.
            else {
                // A test publish always restores the entry state, even if the stored processes
                // wrote data.
                campaignChangedOrDataWritten = false;
                clearPostPublishActivities();
                restoreDeletedNodePublishState();
            }

// If nothing changed and no data was written, restore the campaign to its state on entry.
            if ( !campaignChangedOrDataWritten ){
                try {
                    _campaign.updateCampRefData(originalCampaignDO);
                    // The modified flag is restored only for a writable campaign.
                    if (!isReadOnlyCampaign(campDO)){
                        flow.setFlowModified(campaignModifiedAtStart);
                    }
                }
                catch ( RemoteException re ){
                    throw new ApplicationException(re);
                }
            }
        }
        finally {
            // This pairs with setForcePackagePublishIfExecution above and runs on every exit,
            // including exceptions.
            clearForcePackagePublishIfExecution();
        }
        return dataWritten;
    }


    public void publishCampaignGroup(boolean incremental) throws ApplicationException {
        if ( _campaignGroup == null ){
            String errMess = "Campaign data has not been set.";
            getLog().error(errMess);
            throw new ApplicationException(errMess);
        }
        
        // When group publish is suppressed, the group's own tasks and flags are skipped, but
        // chained member publishing below still runs.
        if (!isSupressGroupPublish()) {
            TaskSequence ts = null;
            ts = buildPublishTaskSequence(getSID(), _campaignGroup, _groupCampaigns, false);
            try {
                executeTaskSequence(ts);
            }
            finally {
                handleStpException(ts);
            }
            // The flags are set only after the task sequence returns normally. An exception leaves
            // them unchanged.
            _campaignGroup.setDeepPublished();
            _campaignGroup.setGroupPublished(true);
            // Only if this is execution / package mode, set the published flag, too!
            if (_campaignGroup.isExecutionPublish()){
                _campaignGroup.setGroupExecutionPublished(true);
            }
        }

        if (_allowChainedPublish) {
            List<CampaignInfo> campaignsToPublish = getCampsToPublishFromGroupPublish(_campaignGroup, _groupCampaigns);
            publishCampaigns(getSID(), campaignsToPublish, _campaignGroup, false, false);
        }
        doPostPublishActivties();
    }


    public void publishTreatmentCampaignSet() throws ApplicationException {
        if ( _treatmentCampaignSetDO == null ){
            String errMess = "Treatment campaign set data has not been set.";
            getLog().error(errMess);
            throw new ApplicationException(errMess);
        }

// Publish any treatment campaigns (just in case).
        List<CampaignConciseInfoDO> campsToPublish = new ArrayList<CampaignConciseInfoDO>();
        List<Long> campaignSKs = new ArrayList<Long>();
        // Only need to do some work if there are Treatment Campaigns...
        if ( _treatmentCampaignConcises != null && _treatmentCampaignConcises.size() > 0 ){
            // For each concise campaign, find out if it has been published for its current version.
            for ( CampaignConciseInfoDO concise : _treatmentCampaignConcises ){
                Long sk = concise.getSurrogateKeyNbr();
                // Every member's key goes to the set's task sequence, including members already
                // published and keys that are null.
                campaignSKs.add(sk);
                // If the campaign has not been published for its current version, add it to the list of Campaigns to be published.
                if ( !concise.isThisVersionPublished() ){
                    campsToPublish.add(concise);
                }
            }
        }
        // We are ready to publish any Campaigns...
        if ( campsToPublish.size() > 0 ){
            List<CampaignInfo> campaignsToPublish = getCampsToPublish(campsToPublish);
            publishCampaigns(getSID(), campaignsToPublish, _campaignGroup, false, false);
        }

        TaskSequence ts = null;
        ts = buildPublishTaskSequence(getSID(), _treatmentCampaignSetDO, campaignSKs, "PublishTreatmentCampaignSet");
        try {
            executeTaskSequence(ts);
        }
        finally {
            handleStpException(ts);
        }
        // Always mark the TCS as set published, along with its deployment marking.
            _treatmentCampaignSetDO.setSetPublished(true);
            _treatmentCampaignSetDO.setPublishedMarkedForDeployment(_treatmentCampaignSetDO.getMarkedForDeployment());
        doPostPublishActivties();
    }


    public void publishTreatmentCampaignSetDelete() throws ApplicationException {
        if ( _treatmentCampaignSetDO == null ){
            String errMess = "Treatment campaign set data has not been set.";
            getLog().error(errMess);
            throw new ApplicationException(errMess);
        }

        TaskSequence ts = null;
        // A delete publish passes no member keys.
        ts = buildPublishTaskSequence(getSID(), _treatmentCampaignSetDO, null, "PublishTreatmentCampaignSetDelete");
        try {
            executeTaskSequence(ts);
        }
        finally {
            handleStpException(ts);
        }
        doPostPublishActivties();
    }


    public void publishTreatmentCampaignSet(String reportingLibref) throws ApplicationException {
        _reportingLibref = reportingLibref;
        publishTreatmentCampaignSet();
    }

    public void publishTreatmentCampaignSetDelete(String reportingLibref) throws ApplicationException {
        _reportingLibref = reportingLibref;
        publishTreatmentCampaignSetDelete();
    }

    public void publishGlobalContactRule(String reportingLibref) throws ApplicationException {
        publishGlobalContactRule(reportingLibref, "PublishGlobalContactRule");
    }

    public void publishGlobalContactRuleDelete(String reportingLibref) throws ApplicationException {
        publishGlobalContactRule(reportingLibref, "PublishGlobalContactRuleDelete");
        doPostPublishActivties();
    }

    private void publishGlobalContactRule(String reportingLibref, String publishMode) throws ApplicationException {
        if ( _globalContactRuleDO == null ){
            String errMess = "Global contact rule data has not been set.";
            getLog().error(errMess);
            throw new ApplicationException(errMess);
        }
        SID sid = getSID();
        MAUser user = MASessionHelper.getMAUser(sid);
        if (user == null) {
            getLog().error("Publish called with null user");
            throw new CodingException("Publish called with null user");
        }
        List<Object> publishValues = new ArrayList<Object>();
        ContactRuleDO rule = _globalContactRuleDO;
        FlowExportUtilities.markObjectStart(ContactRuleDO.class.getName(), rule.getSurrogateKey().toString(), publishValues,
                rule.getSurrogateKey(), null, 2);
        FlowExportUtilities.addValueToPublishValues(rule.getName(), "CONTACT_RULE_NM", "String", publishValues);
        FlowExportUtilities.addValueToPublishValues(null, "TREATMENT_SK", "String", publishValues);
        FlowExportUtilities.addValueToPublishValues(getContactRuleCode(rule.getType(),
                new String[] {"contact", "_CT", "presented", "_PR", "responseAny", "_RP", "responseAccepted", "_RA", "responseRejected", "_RR"}),
                "CONTACT_RULE_TYPE_CD", "String", publishValues);
        FlowExportUtilities.addValueToPublishValues(getContactRuleCode(rule.getIntervalUnits(),
                new String[] {"none", "_NO", "hour", "_HR", "day", "_DY", "week", "_WK", "month", "_MN"}),
                "CONTACT_RULE_INTERVAL_CD", "String", publishValues);
        FlowExportUtilities.addValueToPublishValues(rule.getIntervalPeriods(), "CONTACT_RULE_PERIOD", "Integer", publishValues);
        FlowExportUtilities.addValueToPublishValues(rule.getFrequency(), "CONTACT_RULE_FREQUENCY", "Integer", publishValues);
        FlowExportUtilities.addValueToPublishValues(rule.getChannelCd(), "CHANNEL_CD", "String", publishValues);
        FlowExportUtilities.addValueToPublishValues(Boolean.valueOf("PublishGlobalContactRuleDelete".equals(publishMode)), "DELETED_FLG", "String", publishValues);
        FlowExportUtilities.markObjectEnd(rule, publishValues, 2);

        HashMap entityHashMap = buildPublishEntityHashMap(sid, publishValues);
        BusinessContextDO businessContext = MASessionHelper.getMASession(sid).getBusinessContext();
        String lib = (reportingLibref != null) ? reportingLibref : businessContext.getReportingLibref();
        String libStatement = getLibStatement(sid, lib);
        if (libStatement == null) {
            throw new ApplicationException("For business context " + businessContext.getName() + " with lib ref " + lib
                    + " the lib ref statement could not be found.");
        }
        UploadOptionsDO uploadOptions = DataPatternManager.getInstance().getUploadOptionsDO(sid, true);
        TaskSequence ts = new TaskSequence(sid, TaskType.TASK_TYPE_NOEVENT);
        ts.add(FlowExportUtilities.buildPublishQuery(sid, "GLOBAL_CONTACT_RULE", true, null, null, user,
                businessContext.getName(), libStatement, uploadOptions, rule.getId(), rule.getName(), rule.getFolder(), entityHashMap));
        try {
            executeTaskSequence(ts);
        }
        finally {
            handleStpException(ts);
        }
    }

    /** The code paired with the value in the pairs of value and code; null for another value. */
    private static String getContactRuleCode(String value, String[] valueCodePairs) {
        for (int i = 0; i < valueCodePairs.length; i += 2) {
            if (valueCodePairs[i].equals(value)) {
                return valueCodePairs[i + 1];
            }
        }
        return null;
    }

    private Double getExpectedResponseRate(NodeDataDO nodeDataDO){
        return getResponseRate(nodeDataDO,true);
    }


    private Double getActualResponseRate(NodeDataDO nodeDataDO){
        return getResponseRate(nodeDataDO,false);
    }


    /**
     * Returns -1.0 when the node is null, when expected is false, when the definition or response
     * list is missing, or when no selected item has a rate of at least 0. Otherwise it returns the
     * sum of the selected non-negative rates. Example: selected rates 5, 10 and -1 with an
     * unselected 20 give 15.0.
     */
    private Double getResponseRate(NodeDataDO nodeDataDO, boolean expected){
        Double returnValue = new Double(-1.0);
        if (expected && nodeDataDO != null){
            List responseList = null;
            if (nodeDataDO instanceof CommunicationDO){
                CommunicationDefinitionDO communicationDefinition = ((CommunicationDO)nodeDataDO).getCommunicationDefinition();
                if (communicationDefinition != null){
                    responseList = communicationDefinition.getResponseList();
                }
            }
            else if (nodeDataDO instanceof ReplyNodeDataDO){
                ReplyDefinitionDO replyDefinition = ((ReplyNodeDataDO)nodeDataDO).getDefinition();
                if (replyDefinition != null){
                    responseList = replyDefinition.getResponseList();
                }
            }
            double total = 0.0;
            boolean rateSet = false;
            if (responseList != null){
                Iterator it = responseList.iterator();
                while (it.hasNext()){
                    Object object = it.next();
                    // Skip null entries and any entries that are not response items.
                    if (object != null && object instanceof ResponseListItemDO){
                        ResponseListItemDO response = (ResponseListItemDO)object;
                        int responseRate;
                        if (expected){
                            responseRate = response.getExpectedResponseRate();
                        }
                        // Reserved for future use!
                        else {
                            // NOT CALLED!!!
                            responseRate = 0;
                        }
                        if (response.isSelected() && responseRate >= 0){
                            rateSet = true;
                            total += responseRate;
                        }
                    }
                }
                if (rateSet){
                    returnValue = new Double(total);
                }
            }
        }
        return returnValue;
    }


    private void addResponseRatesToPublishValues(List publishValues, Double expectedResponseRate, Double actualResponseRate){
        // Only the expected rate is exported.
        FlowExportUtilities.addValueToPublishValues(expectedResponseRate, "FORECAST_RESPONSE_RT", "Double", publishValues);
    }

    private void setVersionValues(FlowMethods flowMethods, List publishValues, CampaignDO campDO){
        Integer version = CampaignHelper.getMaxVersionIndex(campDO);
        // The Campaign version being exported should ALWAYS be the current version.  A historical version should only be added to the version table.
        boolean current = true;
        FlowExportUtilities.addValueToPublishValues(version, "CAMPAIGN_VERSION_NO", "Integer", publishValues);
        // Make note of the pair that holds the current version number.
        _campaignVersionFlowKeyValuePair = (FlowKeyValuePair)publishValues.get(publishValues.size()-1);
        // If the current flow set the value.
        try {
            if (flowMethods != null && flowMethods.getCIFlow() != null){
                FlowDO flowDO = flowMethods.getCIFlow().getFlowDO();
                if (flowDO != null){
                    // Only an inbound flow carries a deployment version.
                    if ( "ibFlow".equals(flowDO.getFlowType()) ){
                        FlowExportUtilities.addValueToPublishValues(flowDO.getMarkedForDeploymentVersion(), "DEPLOYMENT_VERSION_NO", "Integer", publishValues);
                    }
                    else {
                        FlowExportUtilities.addValueToPublishValues(null, "DEPLOYMENT_VERSION_NO", "Integer", publishValues);
                    }
                }
                else {
                    log.debug("Not a FlowDO, DEPLOYMENT_VERSION_NO set to NULL");
                    FlowExportUtilities.addValueToPublishValues(null, "DEPLOYMENT_VERSION_NO", "Integer", publishValues);
                }
            }
        }
        catch (Throwable t){
            log.trace("Problem retrieving flowDO for campaign.", t);
                FlowExportUtilities.addValueToPublishValues(null, "DEPLOYMENT_VERSION_NO", "Integer", publishValues);
        }
        FlowExportUtilities.addValueToPublishValues(current, "CURRENT_VERSION_FLG", "String", publishValues);
    }

    private void publishVersionChangeLog(SID sid, List exportDOList, CampaignDO campDO, List publishList, PublishedObjectsIndexDO publishedObjectsIndex, boolean forceNew) throws ApplicationException {
        VersionHistoryDO versionHistoryDO = campDO.getVersionHistory();
        if ( versionHistoryDO != null ){
            List versionEntries = versionHistoryDO.getVersionEntries();
            if ( versionEntries != null ){
                Long campaignSK = campDO.getSurrogateKeyNbr();
                Iterator versionIt = versionEntries.iterator();
                while ( versionIt.hasNext() ){
                    Object object = versionIt.next();
                    if ( object instanceof VersionEntryDO ){
                        VersionEntryDO entry = (VersionEntryDO)object;
                        // forceNew marks every entry with publish state 2 before the filter, so
                        // all of them are exported.
                        if ( forceNew ) {
                            entry.setPublishState(2);
                        }
                        // Entries whose publish state value is 0 are skipped and stay unchanged.
                        if (entry.getPublishStateValue() != 0 ){
                            int publishStatus = entry.getPublishState();
                            buildPublishFlatObject(entry, exportDOList, sid, publishList, null, campaignSK, publishedObjectsIndex, publishStatus);

                            String fieldName = "CHANGE_TYPE_CD";
                            String changeTypeCd = "_NV";
                            FlowExportUtilities.addValueToPublishValues(changeTypeCd, fieldName, "String", publishList);
                            // Move the content field to the end.
                            Object lastValue = publishList.remove(publishList.size()-1);
                            publishList.add(publishList.size()-1, lastValue);

                            // Only exported entries are marked as published.
                            entry.setPublished();
                        }
                    }
                }
            }
        }
    }

    private void setCommunicationOccurrenceValues(List publishValues, int occurrence, String occurrenceStatusID){
        FlowExportUtilities.addValueToPublishValues(new Integer(occurrence), "COMMUNICATION_OCCURRENCE_NO", "Integer", publishValues);
        // Make sure the communication status ID is a valid one before exporting it.
        occurrenceStatusID = verifyCommunicationStatusId(occurrenceStatusID);
        FlowExportUtilities.addValueToPublishValues(occurrenceStatusID, "COMMUNICATION_STATUS_CD", "String", publishValues);
    }

    /**
     * Rebuilds nested entities from a flat list in which each instance is bracketed by a start and
     * an end ObjectMarker. The result maps each full entity name to a list of rows, one row per
     * instance, and each row is a list of key/value pairs whose first pair is the ID. Elements
     * that are not FlowKeyValuePairs are skipped. Mismatched markers, a missing ID, or a value
     * outside any open instance throw ApplicationException.
     */
    private HashMap buildPublishEntityHashMap(SID sid, List publishValues)
            throws ApplicationException {
        HashMap entityHashMap = new HashMap();
        ObjectStack objectStack = new ObjectStack();
        List entityList = null; // List of rows of entity objects
        String entityName = null; // Fully qualified name of entity currently collected
        List rowList = null; // List of key/value pairs for entity object currently collected

        for (int kvpi = 0; kvpi < publishValues.size(); kvpi++) {
            Object next = publishValues.get(kvpi);
            if (next instanceof FlowKeyValuePair) {
                FlowKeyValuePair fkvp = (FlowKeyValuePair) next;
                if (fkvp instanceof ObjectMarker) {
                    ObjectMarker marker = (ObjectMarker) fkvp;
                    if (marker.isStart()) {
                        // Starting a new entity instance
                        entityName = marker.getEntityNameFull();

                        Object entityObject = entityHashMap.get(entityName);
                        if (entityObject == null) {
                            // First time to enter this type
                            entityObject = new ArrayList();
                            entityHashMap.put(entityName, entityObject);
                        }
                        entityList = (List) entityObject;

                        // Block of rows of key/value pairs in which to collect values
                        rowList = new ArrayList();
                        entityList.add(rowList);
                        String id = null;
                        String idName = null;
                        // Assume next FlowKeyValuePair starts the new entity and is the ID field
                        kvpi++;
                        if (publishValues.size() > kvpi) {
                            FlowKeyValuePair idfkvp = (FlowKeyValuePair) publishValues.get(kvpi);
                            // The ID value must not be another object marker
                            if (idfkvp instanceof ObjectMarker) {
                                StringBuffer errMess = new StringBuffer(
                                        "Value after an object marker is an object marker ");
                                getLog().error(errMess);
                                throw new ApplicationException(errMess.toString());
                            }
                            Object idKey = idfkvp.getKey();
                            Object idObject = idfkvp.getValue();
                            if (idKey != null && idKey instanceof ExportFieldKeyDO && idObject != null
                                    && idObject instanceof String) {
                                id = (String) idObject;
                                idName = FlowExportUtilities.getKeyValue(idKey);
                            }
                        }
                        if (id == null || idName == null) {
                            StringBuffer errMess = new StringBuffer("Failed to find id for instance of entity ");
                            errMess.append(entityName);
                            getLog().error(errMess);
                            throw new ApplicationException(errMess.toString());
                        }
                        objectStack.push(entityName, id);
                        ExportFieldKeyDO idKey = new ExportFieldKeyDO(idName);
                        FlowKeyValuePair idPair = new FlowKeyValuePair(idKey, id);
                        // Don't publish the ID fields we make up for the entities.
                        if (ExportHelper.looksLikeIDField(idName))
                            idPair.setSuppressPublish(true);
                        rowList.add(idPair);
                    } else {
                        String entityToLeave = marker.getEntityNameFull();
                        // Out of the entity currently being processed.
                        String entityLeft = objectStack.popType();
                        boolean match = (entityToLeave != null && entityToLeave.equals(entityLeft));
                        if (!match) {
                            StringBuffer errMess = new StringBuffer("Expected to leave entity ");
                            errMess.append(entityToLeave);
                            errMess.append(" but left entity ");
                            errMess.append(entityLeft);
                            getLog().error(errMess);
                            throw new ApplicationException(errMess.toString());
                        }

                        // Store back the row list of the entity just left.
                        entityHashMap.put(entityName, entityList);

                        // Set current entity to top of stack.
                        entityName = objectStack.peekTopType();
                        if (entityName != null && !entityName.equals("")) {
                            Object entityObject = entityHashMap.get(entityName);
                            if (entityObject == null) {
                                StringBuffer errMess = new StringBuffer("Unwinding to ");
                                errMess.append(entityToLeave);
                                errMess.append(" into ");
                                errMess.append(entityName);
                                errMess.append(" but no data was found.");
                                getLog().error(errMess);
                                throw new ApplicationException(errMess.toString());
                            }

                            // Get ready to read the top block
                            entityList = (List) entityObject;
                            // Reset first, so that an enclosing entity with no rows leaves rowList
                            // null and the next plain value throws instead of landing in the
                            // closed instance's row.
                            rowList = null;
                            int topOffset = entityList.size() - 1;
                            if (topOffset >= 0) {
                                // Get ready to continue reading at top of stack.
                                rowList = (List) entityList.get(topOffset);
                            }
                        }
                    }
                } else {
                    if (rowList == null) {
                        StringBuffer errMess = new StringBuffer("rowList is null for entity ");
                        errMess.append(entityName);
                        getLog().error(errMess);
                        throw new ApplicationException(errMess.toString());
                    }

                    // Extract and transform the values for publishing
                    Object key = fkvp.getKey();
                    boolean canCompare = fkvp.getCanCompare();
                    boolean suppress = fkvp.isSuppressPublish();
                    String keyString = FlowExportUtilities.getKeyValue(key);
                    if (keyString == null) {
                        StringBuffer errMess =
                                new StringBuffer("null key for value in instance of ");
                        errMess.append(entityName);
                        getLog().error(errMess);
                        throw new ApplicationException(errMess.toString());
                    }
                    // Null and empty values are normalised in two steps. A null first gets the
                    // type placeholder ("." for numeric or date fields, "" otherwise). Any "" then
                    // goes through getEmptyValueFor, so a null string field ends up with whatever
                    // getEmptyValueFor returns for its type.
                    String sValue = ExportHelper.convertValueToStringTrim(fkvp.getValue());
                    // Replace a null value with the placeholder for the field type.
                    if (sValue == null) {
                        sValue = replaceNullStringFor(fkvp);
                    }
                    // Make sure there is no empty string put into the publish - which is not for native string fields
                    if (sValue != null && sValue.equals("")) {
                        sValue = getEmptyValueFor(fkvp);
                    }
                    // Added the key, value pair as a flow key value pair.
                    FlowKeyValuePair thisValuePair = new FlowKeyValuePair(key, sValue);
                    thisValuePair.setSuppressPublish(suppress);
                    thisValuePair.setCanCompare(canCompare);
                    thisValuePair.setTagAttributes(fkvp.getTagAttributes());
                    rowList.add(thisValuePair);
                }
            }
        }
        return entityHashMap;
    }

    /**
     * what's the replacement for null based on the field; return "." or "" for string
     */
    private String replaceNullStringFor(FlowKeyValuePair kvp) {
        String className = "";
        if (kvp != null) {
            Object key = kvp.getKey();
            if (key instanceof ExportFieldKeyDO) {
                className = ((ExportFieldKeyDO) key).getFieldReturnType();
            } else {
                System.out.println("!");
            }
        }
        return replaceNullStringFor(className);
    }

    /**
     * Replace null for the class <code>className</code>
     *
     * @param className
     * @return '.' for numeric and date types, '' for others
     */
    private String replaceNullStringFor(String className) {
        String returnVal = "";
        if (className != null) {
            // Get "String" off "java.lang.String"
            int pos = className.lastIndexOf(".");
            if (pos >= 0) {
                className = className.substring(pos + 1);
            }
            className = className.toUpperCase();
            if (className.equals("INT") || className.equals("LONG") || className.equals("INTEGER")
                    || className.equals("DOUBLE") || className.equals("FLOAT") || className.endsWith("DATE")) {
                returnVal = ".";
            }
        } else {
            // Unknown field type
            System.out.println("!");
        }
        return returnVal;
    }

    /**
     * Empty-value lookup by the field's declared return type. A null pair or a key that is not an
     * ExportFieldKeyDO gives "".
     */
    String getEmptyValueFor(FlowKeyValuePair fkvp) {
        String returnVal = "";
        if (fkvp != null) {
            Object key = fkvp.getKey();
            if (key instanceof ExportFieldKeyDO) {
                String fieldReturnType = ((ExportFieldKeyDO) key).getFieldReturnType();
                returnVal = getEmptyValueFor(fieldReturnType);
            }
        }
        return returnVal;
    }

    /**
     * Maps a publish state to a change flag: 0 and 1 give "U", 2 gives "C". Any other state throws
     * rather than publishing with no flag.
     */
    private String getCDUFlag(int publishState) throws ApplicationException {
        String flag = null;
        switch (publishState) {
            case 0:
                flag = "U";
                break;
            case 1:
                flag = "U";
                break;
            case 2:
                flag = "C";
                break;
            default:
                throw new ApplicationException("Unexpected publish state " + publishState);
        }
        return flag;
    }

    /**
     * Appends one response instance per distinct response SK to publishValues. Each one carries
     * the nested channel-response instances inside its own start and end markers, so
     * buildPublishEntityHashMap sees the channel rows as children of the response.
     */
    private void publishResponses(List commOrReplyList, List publishValues, PublishedObjectsIndexDO publishedObjectsIndex,
            SID sid) throws ApplicationException {
        ArrayList<ResponseListItemDO> responses = new ArrayList<ResponseListItemDO>();

        // Gather the responses from the communication and reply definitions
        // which need to be published; responses of communications must also be selected.
        ArrayList<Long> responseSKs = new ArrayList<Long>();

        if (commOrReplyList != null) {
            Iterator commIt = commOrReplyList.iterator();
            while (commIt.hasNext()) {
                Object next = commIt.next();
                if (next != null) {
                    List theseResponses = null;
                    boolean responseRequiresSelection = false;
                    if (next instanceof CommunicationDO) {
                        CommunicationDefinitionDO def =
                                ((CommunicationDO) next).getCommunicationDefinition();
                        if (def != null) {
                            theseResponses = def.getResponseList();
                            responseRequiresSelection = true;
                        }
                    } else if (next instanceof ReplyNodeDataDO) {
                        ReplyDefinitionDO def = ((ReplyNodeDataDO) next).getDefinition();
                        if (def != null)
                            theseResponses = def.getResponseList();
                    }
                    if (theseResponses != null) {
                        Iterator responseIt = theseResponses.iterator();
                        while (responseIt.hasNext()) {
                            Object respObj = responseIt.next();
                            if (respObj != null && respObj instanceof ResponseListItemDO) {
                                ResponseListItemDO thisResponse = (ResponseListItemDO) respObj;
                                boolean doThisResponse = thisResponse.requiresPublish();
                                // Responses of a communication need both requiresPublish and
                                // isSelected. Responses of a reply definition need only
                                // requiresPublish.
                                if (responseRequiresSelection)
                                    doThisResponse &= thisResponse.isSelected();
                                if (doThisResponse) {
                                    String code = thisResponse.getCode();
                                    Long responseSK = thisResponse.getSurrogateKeyNbr();
                                    // Responses with a null SK are dropped. The same SK reached
                                    // through several communications or replies is published once,
                                    // in first-seen order.
                                    if (responseSK != null && !responseSKs.contains(responseSK)) {
                                        responses.add(thisResponse);
                                        responseSKs.add(responseSK);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        String responseEntityName = ExportHelper.getPublishTableNameFor(ResponseListItemDO.class);
        String responseChannelResponseEntityName =
                ExportHelper.getPublishTableNameFor(ResponseChannelCode.class);
        String responseKeyFieldName = "RESPONSE_CD";
        String responseChannelCodeFieldName = "RESPONSE_CHANNEL_CD";
        Iterator responseIt = responses.iterator();
        while (responseIt.hasNext()) {
            ResponseListItemDO response = (ResponseListItemDO) responseIt.next();
            String responseCode = response.getCode();
            String responseName = response.getName();
            int responsePublishState = response.getPublishState();
            Long responseSK = response.getSurrogateKeyNbr();
            String responseSKString = FlowExportUtilities.getSKString(responseSK);
            FlowExportUtilities.markObjectStart(responseEntityName, responseCode, responseKeyFieldName,
                    publishValues, null, null, responsePublishState);
            FlowExportUtilities.addValueToPublishValues(responseSKString, "RESPONSE_SK", "String",
                    publishValues);
            FlowExportUtilities.addValueToPublishValues(responseName, "RESPONSE_NM", "String",
                    publishValues);

            // Build the list of response channel codes associated with this response
            List<ResponseChannelCode> responseChannels = getCurrentChannelCodeList(response);
            if (responseChannels != null) {
                Iterator channelIt = responseChannels.iterator();
                while (channelIt.hasNext()) {
                    Object next = channelIt.next();
                    if (next != null && next instanceof ResponseChannelCode) {
                        ResponseChannelCode rccObj = ((ResponseChannelCode) next);
                        int rccPublishState = rccObj.getPublishState();
                        // Channel codes in publish state 0 are left out. A blank channel code or a
                        // blank channel response code is logged and that channel entry is skipped.
                        // The response itself is still published.
                        if (rccPublishState != 0) {
                            String code = rccObj.getCode();
                            String channelName = rccObj.getChannel();
                            String channelCode = getChannelCode(sid, channelName);
                            boolean channelCodeOk =
                                    (channelCode != null && channelCode.trim().length() > 0);
                            boolean codeOk =
                                    (code != null && code.trim().length() > 0);
                            if (!channelCodeOk) {
                                StringBuffer errBuf = new StringBuffer(
                                        "Publisher.publishResponses() null or empty channel code for channel name ");
                                errBuf.append(channelName);
                                getLog().error(errBuf.toString());
                            }
                            if (!codeOk) {
                                StringBuffer errBuf = new StringBuffer(
                                        "Publisher.publishResponses() null or empty channel response code for channel name ");
                                errBuf.append(channelName);
                                errBuf.append(" in response ");
                                errBuf.append(response.getName());
                                getLog().error(errBuf.toString());
                            }
                            if (codeOk && channelCodeOk) {
                                Long id = new Long(1);
                                // The channel instance is identified by the channel code, not by
                                // the response code, and is tied back to its response through
                                // RESPONSE_SK.
                                FlowExportUtilities.markObjectStart(responseChannelResponseEntityName, channelCode,
                                        responseChannelCodeFieldName, publishValues, null, null, rccPublishState);
                                FlowExportUtilities.addValueToPublishValues(responseSKString,
                                        "RESPONSE_SK", "String", publishValues);
                                FlowExportUtilities.addValueToPublishValues(code, "RESPONSE_CHANNEL_RESPONSE_CD",
                                        "String", publishValues);
                                FlowExportUtilities.markObjectEnd(responseChannelResponseEntityName, publishValues,
                                        rccPublishState);
                                rccObj.setPublished(); // Don't republish this object in current Marketing Automation session.
                            }
                        }
                    }
                }
            }

            FlowExportUtilities.markObjectEnd(responseEntityName, publishValues, responsePublishState);
            // Marked only after its end marker, including any channel children, has been appended.
            response.setPublished(); // Don't republish this object in current Marketing Automation session.
        }
    }

    /**
     * Campaign types other than the three listed leave the flag null, and CAMPAIGN_TYPE_CD is
     * still added with that null.
     */
    private void setCampaignTypeCode(CampaignDO campaign, List publishValues) {
        String flag = null;

        String campaignType = CampaignDOHelper.getCampaignType(campaign);
        if ("selectionCampaign".equals(campaignType)) {
            // it's selectionCampaign
            flag = "O";
        } else if ("decisionCampaign".equals(campaignType)) {
            // it's decisionCampaign
            flag = "I";
        } else if ("decisionTreatmentCampaign".equals(campaignType)) {
            // it's decisionTreatmentCampaign
            flag = "T";
        }
        FlowExportUtilities.addValueToPublishValues(flag, "CAMPAIGN_TYPE_CD", "String", publishValues);
    }

    private void publishPackage(CampaignDO campDO, PackageDO packageDO, String channel, List publishValues,
            PublishedObjectsIndexDO publishedObjectsIndex, HashMap<String, List<String>> publishedPkgs)
            throws ApplicationException {
        // Packages in publish state 0 are not published at all.
        if (packageDO != null && packageDO.getPublishState() != 0) {
            int publishState = packageDO.getPublishState();
            Long packageSK = packageDO.getSurrogateKeyNbr();

            // Check to be sure package was not published earlier within this communication
            List<String> publishedPkgSKs = null;
            // Duplicate check across one communication. SKs already published are kept as strings
            // under "CI_PACKAGE" in publishedPkgs. When publishedPkgs or the SK is null, no check
            // is made and the package is always published.
            if (publishedPkgs != null && packageSK != null) {
                // First check that we have not published the package before.
                publishedPkgSKs = publishedPkgs.get("CI_PACKAGE");
                if (publishedPkgSKs == null) {
                    // No CI_PACKAGE objects have been published.
                    publishedPkgSKs = new ArrayList<String>();
                    publishedPkgs.put("CI_PACKAGE", publishedPkgSKs);
                }
            }
            // Reaching contains() means publishedPkgSKs is non-null, and that only happens when
            // packageSK was non-null.
            if (publishedPkgSKs == null || !publishedPkgSKs.contains(packageSK.toString())) {

                if (publishedPkgSKs != null && packageSK != null)
                    publishedPkgSKs.add(packageSK.toString());

                String skString = FlowExportUtilities.getSKString(packageSK);
                String entityName = "PACKAGE";
                String idKeyName = "PACKAGE_SK";

                FlowExportUtilities.markObjectStart(entityName, skString, idKeyName, publishValues, null, null,
                        publishState);
                String packageCD = packageDO.getPackageCode();
                String keyName = "PACKAGE_CD";
                FlowExportUtilities.addValueToPublishValues(packageCD, keyName, "String", publishValues);

                // campDO and its campaign type must be non-null here. Treatment campaigns publish
                // packages without CHANNEL_CD.
                if (!campDO.getCampaignType().equals("treatmentCampaign")) {
                    // put channel cd only if campaign type is not treatmentCampaign

                    String channelCD = channel;
                    String keyNameCC = "CHANNEL_CD";
                    FlowExportUtilities.addValueToPublishValues(channelCD, keyNameCC, "String", publishValues);
                }
                FlowExportUtilities.markObjectEnd(packageDO, publishValues, publishState);
            }
        }
    }

    /**
     * Returns true only when the treatment's values were appended in this call. A null treatment
     * is replaced by the "not treatment" of the session's user, whose channel code is cleared.
     */
    private boolean publishTreatment(TreatmentDO treatmentDO, CampaignDO campDO, String channelCode,
            List publishValues, PublishedObjectsIndexDO publishedObjectsIndex, SID sid)
            throws ApplicationException {
        boolean treatmentPublished = false;
        if (treatmentDO == null) {
            treatmentDO = TreatmentDO.getNotTreatment(MASessionHelper.getMAUser(sid).getUserId());
        }
        if (TreatmentDO.isNotTreatment(treatmentDO))
            channelCode = null;

        int initialTreatmentPublishState = treatmentDO.getPublishState();
        int treatmentDeepPublishState = treatmentDO.getDeepPublishState();

        boolean alreadyPublished = isObjetPublished(treatmentDO);
        boolean execPublished = false;
        // treatments in the exec campaign are published once regardless of the deep publish state.
        if (!isTestPublish() && campDO != null && campDO.isPublishForExecution()) {
            if (!treatmentDO.isExecPublished()) {
                initialTreatmentPublishState = 2;
                treatmentDeepPublishState = 2;
                execPublished = true;
            }
        }

        // Skipped when the treatment was already published in this run or its deep state is 0.
        // Nothing is appended in that case.
        if ((!alreadyPublished && (treatmentDeepPublishState != 0))) {
            Long treatmentSK = treatmentDO.getSurrogateKeyNbr();
            Long messageSK = null;
            Long contentSK = null;
            TreatmentMessageDO message = treatmentDO.getMessageDO();
            if (message != null) {
                messageSK = message.getSurrogateKeyNbr();
            }
            TreatmentContentDO content = treatmentDO.getContentDO();
            if (content != null) {
                contentSK = content.getSurrogateKeyNbr();
            }


            FlowExportUtilities.markObjectStart(
                                                treatmentDO,
                                                publishValues,
                                                treatmentSK,
                                                null,
                                                treatmentDeepPublishState);
            writeTreatmentPublishValues(treatmentDO, publishValues);
            // force publishing the UDFs when the treatment's own publish state is 2.
            boolean forceUDFpublish = (initialTreatmentPublishState ==
                    2);

            buildPublishTreatmentUDFs(treatmentDO, sid,
                    publishValues, publishedObjectsIndex, forceUDFpublish);
            FlowExportUtilities.markObjectEnd(treatmentDO, publishValues, treatmentDeepPublishState);
            treatmentPublished = true;
            setObjectPublished(treatmentDO);
        }
        // The exec and deep-published flags are set even when nothing was appended above.
        if(execPublished) {
            treatmentDO.setExecPublished(true);
        }
        treatmentDO.setDeepPublished();
        return treatmentPublished;
    }

    /**
     * Appends every old version held by the campaign as a state-2 instance, then clears the list,
     * so a later call appends nothing more. Nothing is cleared when doPublish is false or when
     * either argument is null.
     */
    private void publishTreatmentOldVersions(CampaignDO campaignDO, List publishValues, boolean doPublish)
            throws ApplicationException {
        if (campaignDO != null && publishValues != null && doPublish) {
            List<TreatmentDO> oldVersionTreatments = campaignDO.getOldVersionTreatments();
            if (oldVersionTreatments != null) {
                for (TreatmentDO oldTreatment : oldVersionTreatments) {
                    if (oldTreatment != null) {
                        TreatmentDO treatmentInUniverse =
                                findTreatment(campaignDO.getTreatmentUniverse(), oldTreatment);
                        if (treatmentInUniverse != null) {
                            // set the 'real' treatment version found from the universe
                            oldTreatment.setRealVersionForPublish(treatmentInUniverse.getRealVersionForPublish());
                        }

                        Long treatmentSK = oldTreatment.getSurrogateKeyNbr();
                        // Old versions without an SK are not published.
                        if (treatmentSK != null) {
                            // publish the old version with publish state 2
                            FlowExportUtilities.markObjectStart(
                                                                oldTreatment,
                                                                publishValues,
                                                                treatmentSK,
                                                                null,
                                                                2);
                            writeTreatmentPublishValues(oldTreatment, publishValues);
                            FlowExportUtilities.markObjectEnd(
                                                              oldTreatment,
                                                              publishValues,
                                                              2);
                        }
                    }
                }
            }
            campaignDO.setOldVersionTreatments(null);
        }
    }

    /**
     * Writes the treatment's field values in a fixed order. Current and old versions share this
     * one field set. The caller supplies the surrounding start and end markers.
     */
    private void writeTreatmentPublishValues(TreatmentDO treatmentDO, List publishValues) {
        if (treatmentDO != null && publishValues != null) {
            Long treatmentSK = treatmentDO.getSurrogateKeyNbr();
            Long messageSK = null;
            Long contentSK = null;
            String treatmentCD = treatmentDO.getCode();
            FlowExportUtilities.addValueToPublishValues(treatmentCD, "TREATMENT_CD", "String", publishValues);
            String treatmentName = treatmentDO.getName();
            FlowExportUtilities.addValueToPublishValues(treatmentName, "TREATMENT_NM", "String", publishValues);
            String treatmentDescription = treatmentDO.getDescription();
            FlowExportUtilities.addValueToPublishValues(treatmentDescription, "TREATMENT_DESC", "String", publishValues);
            Date startDate = treatmentDO.getStartDate();
            Date endDate = treatmentDO.getEndDate();
            FlowExportUtilities.addValueToPublishValues(startDate, "START_DTTM", "Date", publishValues);
            FlowExportUtilities.addValueToPublishValues(endDate, "END_DTTM", "Date", publishValues);
            // The primitive user version is boxed so that it can pass through the generic value
            // list. A value of 0 is published as 0, not as a null placeholder.
            Long userVersion = new Long(treatmentDO.getUserVersion());
            FlowExportUtilities.addValueToPublishValues(userVersion, "TREATMENT_VERSION_NO", "Long", publishValues);
            LinkDO assetLinkDO = treatmentDO.getAssetLink();
            String treatmentReferenceTxt = null;
            String treatmentReferenceURL = null;
            if (assetLinkDO != null) {
                treatmentReferenceTxt = assetLinkDO.getLabel();
                treatmentReferenceURL = assetLinkDO.getLink();
            }
            FlowExportUtilities.addValueToPublishValues(treatmentReferenceTxt, "TREATMENT_REFERENCE_TXT",
                    "String", publishValues);
            FlowExportUtilities.addValueToPublishValues(treatmentReferenceURL, "TREATMENT_REFERENCE_URL",
                    "String", publishValues);
            // The Boolean flags are declared as "String" fields, so their text form is what gets
            // published.
            Boolean deleted = new Boolean(treatmentDO.isDeletedForPublish());
            FlowExportUtilities.addValueToPublishValues(deleted, "DELETED_FLG", "String", publishValues);
            Boolean current_version = treatmentDO.isCurrentVersion();
            FlowExportUtilities.addValueToPublishValues(current_version, "CURRENT_VERSION_FLG", "String",
                    publishValues);
        }
    }  // channel name -> channel code

    // Handles a single Package-Treatment join.
    private void publishPackageTreatment(PackageDO packageDO, Long cellPackageSK,
    							   		 TreatmentDO treatmentDO, int treatmentSeqNumber,
    							   		 List publishValues, PublishedObjectsIndexDO publishedObjectsIndex,
    							   		 int packageTreatmentInitialPublishState,
    							   		 HashMap<String, List<String>> publishedPkgs) throws ApplicationException {
    	
    	// With publish state 0 nothing is written, and neither the package nor the treatment is
    	// marked published.
    	if (packageDO == null || treatmentDO == null || packageTreatmentInitialPublishState == 0) {
    		return;
    	}
		
		Long packageSKL = packageDO.getSurrogateKeyNbr();
    	String contributingCellPackageSK = FlowExportUtilities.getSKString(cellPackageSK);
		
		Long treatmentSKL = treatmentDO.getSurrogateKeyNbr();
		String treatmentSK = FlowExportUtilities.getSKString(treatmentSKL);
		
		String entityName = "CI_PACKAGE_X_TREATMENT";
		String idKeyName = "PACKAGE_ID";
		String id = "Dummy value";

		// Key identifying the join: package SK, join type, treatment SK, contributing cell package SK and sequence number
		String key = FlowExportUtilities.getSKString(packageSKL) + "S" + treatmentSK + contributingCellPackageSK + treatmentSeqNumber;
		
		// publishedPkgs is shared across calls and holds the keys of joins already written, listed
		// per entity name.
		List<String> publishedPkgTrmt = null;
		if (publishedPkgs != null) {
			publishedPkgTrmt = publishedPkgs.get("CI_PACKAGE_X_TREATMENT");
			if (publishedPkgTrmt == null) {  // If no publishedPkgTrmt list yet, create one
				publishedPkgTrmt = new ArrayList<>();
				publishedPkgs.put("CI_PACKAGE_X_TREATMENT", publishedPkgTrmt);
			}			
		} 
		// Without a publishedPkgs map there is no de-duplication, and the join is published on
		// every call.
		if (publishedPkgTrmt == null || !publishedPkgTrmt.contains(key)) {		
			if (publishedPkgTrmt != null) {
				// The key is recorded before the record is written, so later calls in the same
				// publish with the same key skip it.
				publishedPkgTrmt.add(key); 
			}
			// The values between markObjectStart and markObjectEnd form one CI_PACKAGE_X_TREATMENT
			// record in publishValues.
			FlowExportUtilities.markObjectStart(entityName, id, idKeyName, publishValues, packageSKL, null, packageTreatmentInitialPublishState); //Mark object start
			FlowExportUtilities.addValueToPublishValues(treatmentSK, "TREATMENT_SK", "String", publishValues); 
			FlowExportUtilities.addValueToPublishValues(contributingCellPackageSK, "CONTRIBUTING_CELL_PACKAGE_SK", "String", publishValues); 
			Integer sequenceNumber = new Integer(treatmentSeqNumber);
			FlowExportUtilities.addValueToPublishValues(sequenceNumber, "SEQUENCE_NO", "Integer", publishValues);
			// The same "S" join type marker is used in the key above.
			FlowExportUtilities.addValueToPublishValues("S", "PACKAGE_HASH_VAL", "String", publishValues);
			FlowExportUtilities.markObjectEnd(entityName, publishValues, packageTreatmentInitialPublishState); //Mark object end 
			
	        // Only reached when the join was actually written in this call.
	        packageDO.setPublished(); //Mark the package as published
	        treatmentDO.setPublished(); //Mark the treatment as published
		}
    }    

    // Handles a cell-package join and its response joins.
    private void publishCellPackageAndResponseJoin(SID sid, PublisherBase.FlowMethods flow, AudienceDO audienceDO, CellOptimizeSummaryDO cellOptimizeSummary, CampaignDO campaignDO, NodeDataDO nodeDataDO,
					   		 					   MarketingCellNodeDataDO marketingCell, PackageDO packageDO, int occurrenceNumber, 
					   		 					   List responses, List publishValues, PublishedObjectsIndexDO publishedObjectsIndex,
					   		 					   int cellPackagePublishState, 
					   		 					   HashMap<String, List<String>> publishedPkgs) throws ApplicationException {    	

    	// campaignDO, marketingCell and packageDO are not checked here, but they are dereferenced
    	// below, so callers must pass non-null values.
    	if (cellPackagePublishState == 0 || nodeDataDO == null || audienceDO == null || publishValues == null || publishedObjectsIndex == null) {
    		return;
    	}
    	
    	Long commOrReplySKL = null;  //Could be surrogate key for communicationDO or replyNodeDataDO
    	String code = null;
    	String name = null;
    	String channelName = null;
    	String subjectName = null;
    	Integer subjectCode = null;
        String responseTrackingCode = null; //Used for Response Tracking 
        
    	// A communication's SK depends on the occurrence number; a reply has a single SK.
    	if (nodeDataDO instanceof CommunicationDO) {
    		CommunicationDO comm = (CommunicationDO) nodeDataDO;
    		commOrReplySKL = comm.getSurrogateKeyNbr(occurrenceNumber);
    		code = comm.getCode();
    		name = comm.getName();
    		channelName = comm.getChannelName();
    		subjectName = getSubjectName(sid, comm);
            try {
    		    // If the subject lookup fails with a NullPointerException or ApplicationException,
    		    // subjectCode stays null, and then no response tracking code is built.
    		    SubjectDO subject = DataPatternManager.getInstance().getSubject(getSID(), getSubjectID(nodeDataDO));
    		    if (subject != null) {
    			    subjectCode = subject.getCode();
    		    }
	        } catch (NullPointerException npe) {
		        log.debug("Null datapatternmanager", npe);
	        } catch (ApplicationException ae) {
    		    log.debug("Caught application exception trying to determine subject for communication: " + comm.getName(), ae);
    	    }
    	} else if (nodeDataDO instanceof ReplyNodeDataDO) {
    		ReplyNodeDataDO reply = (ReplyNodeDataDO) nodeDataDO;
    		commOrReplySKL = reply.getSurrogateKeyNbr();
    		code = reply.getNodeCode();
    		name = reply.getNodeName();
    		channelName = reply.getChannel();
    		subjectName = getSubjectName(reply);
    		subjectCode = reply.getSubjectCode();
    	} else {
    		// Any other node type is logged and rejected, so the variables above are always set
    		// from a known node type.
    		StringBuilder errMess = new StringBuilder();
    		errMess.append("NodeDataDO object is unexpected class ");
    		errMess.append(nodeDataDO.getClass().getName());
    		getLog().error(errMess);    		
    		throw new ApplicationException(errMess.toString());
    	}
    	
    	boolean publishCICellPackage = true;
    	
    	// Otherwise the response joins are only published if the responses have something to publish.
    	boolean publishResponseCellPackage = publishCICellPackage;
    	if (!publishResponseCellPackage) {
    		int responsesPublishState = FlowExportUtilities.resolvePublishState(responses); //Resolve publish state of the responses component
    		if (responsesPublishState != 0) {
    			publishResponseCellPackage = true;
    		}
    	}
    	
    	if (!(publishResponseCellPackage || publishCICellPackage)) {
    		return; //Don't actually do the Cell Package and Response Join
    	}
    	    	
    	Long cellPackageSK = audienceDO.getPackageSurrogateKeyNbr(occurrenceNumber);  //Retrieve PKG SK from the audience
        
        List<String> publishedCellPkgSKs = null;
        // The cell package de-dup list and the tracking code are both skipped when there is no
        // publishedPkgs map or no cell package SK.
        if (publishedPkgs != null && cellPackageSK != null) { 
        	publishedCellPkgSKs = publishedPkgs.get("CI_CELL_PACKAGE");  
			if (publishedCellPkgSKs == null) {  // If no publishedCellPkgSKs list yet, create one
				publishedCellPkgSKs = new ArrayList<>();
				publishedPkgs.put("CI_CELL_PACKAGE", publishedCellPkgSKs);
			}
			
			if (cellPackageSK != null) {        
                // Response tracking code: cell package SK + business context display code + two-digit subject code
                if ((subjectCode != null) && 
                    !subjectCode.equals("sAsSubjectNotDefined")) {
                    BusinessContextDO bcdo = MASessionHelper.getMASession(sid).getBusinessContext();
                    NumberFormat f = NumberFormat.getInstance(Locale.ROOT);
                    f.setGroupingUsed(false);
                    f.setMinimumIntegerDigits(2);
                    // The root locale is used without grouping, so a subject code of 1234 stays
                    // "1234". For example, SK 1234, display code "BC" and subject 5 give "1234BC05".
                    responseTrackingCode = cellPackageSK.toString() + bcdo.getDisplayCode() + f.format(subjectCode);
                }		
			}
		}

        // The contains() check only runs when the list exists, and the list exists only when
        // cellPackageSK is non-null, so toString() is not reached with a null SK. With no
        // publishedPkgs map, every call publishes the cell package again.
        if (publishCICellPackage && 
        	(publishedCellPkgSKs == null ||
            !publishedCellPkgSKs.contains(cellPackageSK.toString()))) {

            // Recorded before publishing, so a second package with the same cell package SK in
            // this publish is skipped.
            if (publishedCellPkgSKs != null && cellPackageSK != null) { 
        	    publishedCellPkgSKs.add(cellPackageSK.toString());  //Add cell package SK string to list of published cell packages
            }
	       	// Every value added until markObjectEnd belongs to this cell package record in
	       	// publishValues, so the start, add and end calls must stay in this order.
	       	FlowExportUtilities.markObjectStart(audienceDO, publishValues, cellPackageSK, null, cellPackagePublishState); //Mark object start
        	
        	//Publish Campaign SK
	        Long campaignSKL = campaignDO.getSurrogateKeyNbr();
    		String campaignSK = FlowExportUtilities.getSKString(campaignSKL);
			FlowExportUtilities.addValueToPublishValues(campaignSK, "CAMPAIGN_SK", "String", publishValues);
    		    		    		   			
    		//Publish Communication with its occurrence number
    		String commOrReplySK = FlowExportUtilities.getSKString(commOrReplySKL);
    		FlowExportUtilities.addValueToPublishValues(commOrReplySK, "COMMUNICATION_SK", "String", publishValues); //Use to hold reply sk whether communication or reply
    		Integer occurrenceInteger = new Integer(occurrenceNumber);
    		FlowExportUtilities.addValueToPublishValues(occurrenceInteger, "COMMUNICATION_OCCURRENCE_NO", "Integer", publishValues);
   			
    		// The SK must be assigned before it is read on the next line.
    		fixSKs(marketingCell, sid); //Make sure marketing cell has SK
    		Long marketingCellSKL = marketingCell.getSurrogateKeyNbr();
    		String marketingCellSK = FlowExportUtilities.getSKString(marketingCellSKL);
			FlowExportUtilities.addValueToPublishValues(marketingCellSK, "MARKETING_CELL_SK", "String", publishValues);

			String marketingCellName = marketingCell.getNodeName();
			FlowExportUtilities.addValueToPublishValues(marketingCellName, "MARKETING_CELL_NM", "String", publishValues);

			String marketingCellCode = marketingCell.getNodeCode();
			FlowExportUtilities.addValueToPublishValues(marketingCellCode, "MARKETING_CELL_CD", "String", publishValues);

			String marketingCellDesc = marketingCell.getNodeDescription();
			FlowExportUtilities.addValueToPublishValues(marketingCellDesc, "MARKETING_CELL_DESC", "String", publishValues);
			
			addControlGroupTypeCd(marketingCell, flow, publishValues);
			
			boolean trackTreatments = isTrackingPresentedTreatments(nodeDataDO);
			String trackPresentedTreatments = ExportHelper.convertValueToStringTrim(trackTreatments);
			FlowExportUtilities.addValueToPublishValues(trackPresentedTreatments, "TRACK_PRESENTED_TREATMENTS_FLG", "String", publishValues);
    		
    		//Publish Package SK
    		Long packageSKL = packageDO.getSurrogateKeyNbr();
    		String packageSK = FlowExportUtilities.getSKString(packageSKL);
			FlowExportUtilities.addValueToPublishValues(packageSK, "PACKAGE_SK", "String", publishValues);	

			//Campaign, communication, cell and package codes and names
    		String campaignCode = campaignDO.getCode();
			FlowExportUtilities.addValueToPublishValues(campaignCode, "CAMPAIGN_CD", "String", publishValues);

    		String campaignName = campaignDO.getName();
			FlowExportUtilities.addValueToPublishValues(campaignName, "CAMPAIGN_NM", "String", publishValues);

			FlowExportUtilities.addValueToPublishValues(code, "COMMUNICATION_CD", "String", publishValues); //Use to hold reply code or communication code, depending on whether this is a communication or a reply	

			FlowExportUtilities.addValueToPublishValues(name, "COMMUNICATION_NM", "String", publishValues); //Use to hold reply name or communication name, depending on whether this is a communication or a reply
    		
			FlowExportUtilities.addValueToPublishValues(code, "CAMPAIGN_CELL_CD", "String", publishValues);
		
			String campaignCellName = marketingCell.getNodeName();			
			FlowExportUtilities.addValueToPublishValues(campaignCellName, "CAMPAIGN_CELL_NM", "String", publishValues);
			
			String campaignCellDesc = marketingCell.getNodeDescription();			
			FlowExportUtilities.addValueToPublishValues(campaignCellDesc, "CAMPAIGN_CELL_DESC", "String", publishValues);
    		
			String packageCode = packageDO.getPackageCode();
			FlowExportUtilities.addValueToPublishValues(packageCode, "PACKAGE_CD", "String", publishValues);
			
			// Here for handling execution publishes.
			if (!isTestPublish() && campaignDO.isPublishForExecution()) {
				// The execution flag is set only for real publishes of campaigns marked for
				// execution, never for test publishes.
				packageDO.setExecPublished(true);
			}
    		
			//Channel Code is not added for treatment campaigns
			if (! campaignDO.getCampaignType().equals("treatmentCampaign")) {
				// Cached per channel name in _channelHashMap.
				String channelCode = getChannelCode(sid, channelName);
				FlowExportUtilities.addValueToPublishValues(channelCode, "CHANNEL_CD", "String", publishValues);
			}				
			
			FlowExportUtilities.addValueToPublishValues(subjectName, "SUBJECT_TYPE_NM", "String", publishValues);	
						
			//Add published count values
    		addPublishedCountsValues(audienceDO, cellOptimizeSummary, publishValues);

    		//Clear deleted flag 
    		setDeletedFlag(publishValues, false);
            
            // An empty string is used instead of null, so the column is always written.
            FlowExportUtilities.addValueToPublishValues((responseTrackingCode != null) ? responseTrackingCode : "", "RESPONSE_TRACKING_CD", "String", publishValues);  

			//Mark object end
			FlowExportUtilities.markObjectEnd(audienceDO, publishValues, cellPackagePublishState); 

	        // Publish the response joins for this cell package.
	        boolean isControlGroupNewStyle = isControlGroupNewStyle(marketingCell);
	        // Response joins are written only after the cell package record is closed, and only
	        // when that cell package was newly published in this call. A cell package already in
	        // the list skips its responses as well. New-style control group cells get no response
	        // joins.
	        if (publishResponseCellPackage && responses != null && !isControlGroupNewStyle) {
	        	
	        	String responseCellPackageEntityName = "CI_RESPONSE_X_CELL_PACKAGE";				
	        	Iterator responseIt = responses.iterator();	
	        	
	    		while (responseIt.hasNext()) {
	    			Object responseObject = responseIt.next();
	    			if (responseObject != null && responseObject instanceof ResponseListItemDO) {
	    				ResponseListItemDO response = (ResponseListItemDO) responseObject;
	    				
	    				// Reply nodes publish every response in the list; communication nodes
	    				// publish only the selected ones.
	    				boolean doThisResponse = response.isSelected() || (nodeDataDO instanceof ReplyNodeDataDO); // Do publish for this response?
	    								
	    				if (doThisResponse) {
	    					int responsePublishState = response.getPublishState();
	    					// If the combined state is 0, this response gets no join record.
	    					int joinPublishState = FlowExportUtilities.resolvePublishState(responsePublishState, cellPackagePublishState); //Join publish state combines response and cell package state
	    					
	    					if (joinPublishState != 0) {
	    						
								String responseTypeCode = response.getUserResponseTypeCode();
			    				String responseCode = response.getCode();		
			    				int expectedResponseRate = response.getExpectedResponseRate();
	    						
	    						// Responses without a code produce no join record.
	    						if (responseCode != null && responseCode.length() > 0) {
			    					// For example, type "R", code "CLICK" and SK 1234 give
			    					// "RCLICK1234".
			    					String dummyId = responseTypeCode + responseCode + cellPackageSK; 
			    					String dummyIdKeyName = "ID";
			    					
		    						//Mark Object Start
	    				    		FlowExportUtilities.markObjectStart(responseCellPackageEntityName, dummyId, dummyIdKeyName, publishValues, null, null, joinPublishState);
			    				
		    				   		//Cell Package SK
		    				    	FlowExportUtilities.addValueToPublishValues(cellPackageSK, "CELL_PACKAGE_SK", "String", publishValues);
		    				    							
		    				   		//Response SK
		    				   		Long responseSK = response.getSurrogateKeyNbr();
			    				    String responseSKString = FlowExportUtilities.getSKString(responseSK);
		    				    	FlowExportUtilities.addValueToPublishValues(responseSKString, "RESPONSE_SK", "String", publishValues);	
	    				    	
			    				    // Finish off object, add response type code and value.
			    					FlowExportUtilities.addValueToPublishValues(responseTypeCode, "RESPONSE_TYPE_CD", "String", publishValues);
			    					Integer expIntObj = null;
			    					// -1 means no expected rate, so the column is written as null.
			    					if (expectedResponseRate != -1) {
			    						expIntObj = new Integer(expectedResponseRate);
			    					}
			    					FlowExportUtilities.addValueToPublishValues(expIntObj, "ESTIMATED_RESPONSE_RT", "Integer", publishValues);
			    					
	    				    		//Mark Object End
	        				    	FlowExportUtilities.markObjectEnd(responseCellPackageEntityName, publishValues, joinPublishState);		    				    							
	    						}
							}						
	    				}
	    			}
	    		}
	        }            	
        }
    }
    
    /**
     * Returns null for a null channel name without a lookup. A lookup that returns null is stored
     * as null, and get() cannot tell that apart from a miss, so the lookup is repeated next time.
     */
    private String getChannelCode(SID sid, String channelName) throws ApplicationException {
        String code = null;
        if (channelName != null) {
            Object obj = _channelHashMap.get(channelName);
            if (obj == null) {
                obj = FlowUtility.getChannelCode(sid, channelName);
                _channelHashMap.put(channelName, obj);
            }
            code = (String) obj;
        }
        return code;
    }

    /**
     * Publishes the communications for this campaign
     *
     * @param commList the list of CommunicationDO objects being published
     * @param exportOccurrenceNumbers a list of occurrence numbers that have been exported (must match the sequence of commList - same number of entries - and each element corrsponds to one communication)
     * @param communicationStatusList collects the status objects that require publishing
     * @param forceNew force publish the flat objects as new
     * @param campDO the campaign flat object
     * @param publishValues a list of flow values (FlowKeyValuePair objects)for the current publish transaction
     * @param campaignSK the campaign surrogate key
     * @param exportDOList the export objects for the current publish
     * @param sid a security ID object for the current user
     * @param flow the flow data for the campaign
     * @param campOptimizeSummary optional optimize summary used for cell package treatments
     * @param forcedOccurrenceInfo only set when doing a forced publish, contains the communication and occurrence number to be forced published
     * @param initialCampaignPublishStatus the publish state of the campaign before this update
     * @returns a list of pairs of cell node data and their expected response rate (Double)
     */
    private List publishCommunications(List commList, List exportOccurrenceNumbers, List communicationStatusList, boolean forceNew, CampaignDO campDO, List publishValues, Long campaignSK, List exportDOList,
                                       SID sid, FlowMethods flow, CampaignOptimizeSummaryDO campOptimizeSummary,
                                       ForcedOccurrenceInfo forcedOccurrenceInfo, int initialCampaignPublishStatus) throws ApplicationException
    {
        // see if just execution is cause of force publish and if so check for changes that would require a force publish of package objects
        setForcePackagePublishIfExecution(campDO);
        // Each entry is a two-element list holding the cell data and a Double expected response
        // rate, where -1 means no rate. The list stays empty when commList is null.
        List campaignCellDataPairs = new ArrayList();
        // Runs before the loop so package publish states already reflect cell changes when
        // communications are examined.
        updatePackagePublishStatusOnCellChange(commList, flow);
        // Captured once because the loop clears the campaign flag for each communication. It is
        // restored at the end of every iteration that is not skipped.
        boolean trueForcePublishAll = CampaignDO.isForcePublishAll();
        if (commList != null)
        {
            // Shared across all communications in this call and passed to both join publishers.
            List<String> publishedJoins = new ArrayList<String>();
            // Post-execution mode needs exactly one export occurrence number per communication,
            // matched by index. For example, three communications with three numbers publish those
            // exported occurrences, while three communications with two numbers fall back to the
            // branch below.
            boolean postExecutionPublish = (commList.size() > 0 && exportOccurrenceNumbers != null && exportOccurrenceNumbers.size() == commList.size());
            PublishedObjectsIndexDO publishedObjectsIndex = campDO.getPublishedObjects();
            // Package cache shared by every communication's treatment publish. It is cleared once
            // the loop ends.
            HashMap<String, List<String>> publishedPkgs = new HashMap<String, List<String>>();
            // update test split control cells
            updateTestSplitControlGroup(commList, campDO, flow, _holdoutProcessedCommIDs);
            // Deduplicates campaign cells across all communications.
            List campaignCellIDs = new ArrayList();
            // loop through all communications
            for (int commIndex = 0; commIndex < commList.size(); commIndex++)
            {
                // set back to false so will only be set to true if true for this communication
                campDO.setForcePublishAll(false);
                List<Integer> occurrenceNumbersPublished = new ArrayList<Integer>();
                boolean doStatusSearch = false;
                boolean updateCommunication = false;
                CommunicationDO commDO = (CommunicationDO) commList.get(commIndex);
                if (forcedOccurrenceInfo != null)
                    forcedOccurrenceInfo.checkForCurrentOccurrenceMatch(commDO);
                // Null package codes are replaced before any flat object is built from this
                // communication.
                AudienceDoSkHelper.replaceNullPackageCodes(sid, commDO);
                List campaignCellsThisComm = new ArrayList();
                // set once campaign cells have been collected for this comm
                boolean campaignCellsThisCommCollected = false;
                // forceNew marks the communication as state 2 and always triggers a flow update.
                if (forceNew)
                {
                    commDO.setPublishState(2);
                    updateCommunication = true;
                }
                commDO.getPublishState();
                String commID = commDO.getId();
                // initialize occurrence number to issue first occurrence
                int currentOccurrenceNumber = 1;
                int realCurrentOccurrenceNumber = -1;
                OccurenceDO currentOccurrence = null;
                if (postExecutionPublish) // exported occurrences for publish, bother with these
                {
                    // Cast to Integer, so the list must hold Integers. A value below 1 is clamped
                    // to 1 for publishing, but the raw value still updates the occurrence state.
                    int sequenceToFind = ((Integer) exportOccurrenceNumbers.get(commIndex)).intValue();
                    currentOccurrenceNumber = sequenceToFind;
                    if (currentOccurrenceNumber < 1)
                        currentOccurrenceNumber = 1;
                    commDO.updatePublishStateOfOccurrence(sequenceToFind);
                }
                else if (campDO.isPublishForExecution() || (campDO.isPublishAll() && campDO.isPublishOnly())) // not exports
                {
                    // A value below 1 is clamped so that publishing starts at the first
                    // occurrence.
                    currentOccurrenceNumber = commDO.getNextUsableOccurrenceNumber();
                    if (currentOccurrenceNumber < 1)
                        currentOccurrenceNumber = 1;
                }
                else
                {
                    // A communication that is neither exported nor due for execution or
                    // publish-all is skipped entirely. It gets no occurrence publish, no status
                    // collection, no cell package treatments and no flow update.
                    continue;
                }
                int forceOccurrenceNumber = -1;
                if (forcedOccurrenceInfo != null && forcedOccurrenceInfo.isForced()){
                  String forceCommId = forcedOccurrenceInfo.getCommunicationId();
                  forceOccurrenceNumber = getForcedOccurrenceNumber( forcedOccurrenceInfo,commDO,campDO.isPublishForExecution() );
                  // The forced occurrence replaces the computed one only for the matching
                  // communication, and only when it is a real number that differs.
                  // realCurrentOccurrenceNumber keeps the number that was replaced.
                  if (forceCommId.equals(commID) && forceOccurrenceNumber > -1 && forceOccurrenceNumber != currentOccurrenceNumber){
                      realCurrentOccurrenceNumber = currentOccurrenceNumber;
                      currentOccurrenceNumber = forceOccurrenceNumber;
                  }
                }
                // Ensures an occurrence object exists for this number before it is fetched below.
                checkAddDummyOccurence(commDO, sid, currentOccurrenceNumber);
                boolean collectCampaignCells = true;
                int trueCurrentSequenceForcePublish = -1;
                boolean doingPreviousOccurrence = false;
                boolean forceThisOccurrence = false;
                    // reset
                    campDO.setForcePublishAll(false);
                    int initialOccurrencePublishState = 0;
                    boolean doThisOne;
                    int resolvedOccurrencePublishState;
                    OccurenceDO thisOccurrence = commDO.getOccurrenceOrDummy(currentOccurrenceNumber);
                    boolean isCurrentOccurrence = true;
                    int sequenceNumber = currentOccurrenceNumber;
                    // make sure false unless about to publish the current occurrence
                    if (sequenceNumber == currentOccurrenceNumber)
                        campDO.setForcePublishAll(trueForcePublishAll);
                    if (forceNew)
                        commDO.setPublishState(Integer.valueOf(sequenceNumber), 2);
                    // Read after the forceNew override, so the comparison after publishing detects
                    // a change made by this publish rather than by forceNew.
                    initialOccurrencePublishState = commDO.getPublishState(sequenceNumber);
                    resolvedOccurrencePublishState = 0;
                    doThisOne = false;
                    // only publishing 'selected' response survey objects
                    if (commDO.getCommunicationDefinition() != null)
                        commDO.getCommunicationDefinition().setSelectedResponsesOnly(true);

                    // examine occurrence for deep publish
                    boolean occurrenceChange = thisOccurrence.requiresDeepPublish();
                    // decide if this is to be fully flat published
                    if (isCurrentOccurrence)
                    {
                        // Decides whether the current occurrence gets a full flat publish.
                        if (commDO.requiresDeepPublish(sequenceNumber))
                        {
                            doThisOne = true;
                        }
                    }
                    else
                    {
                        // test occurrence itself
                        if (occurrenceChange)
                        {
                            doThisOne = true;
                            doingPreviousOccurrence = true;
                        }
                    }
                    if (forcedOccurrenceInfo != null)
                    {
                        // A matching forced occurrence is published even without changes.
                        forceThisOccurrence = forcedOccurrenceInfo.isForcedOccurrenceMatch(commDO, thisOccurrence);
                    }

                    if (forceThisOccurrence)
                    {
                        doThisOne = true;
                    }
                    if (doThisOne)
                    {
                        if (forceThisOccurrence)
                        {
                            // set state so will certainly publish
                            resolvedOccurrencePublishState = 2;
                        }
                        else
                        {
                            // after comm, occurrence, UDF, lineitem determine final state
                            // set state to match comm
                            resolvedOccurrencePublishState = commDO.getDeepPublishState();
                            // get occurrence publish state
                            int occurrencePublishState = thisOccurrence.getDeepPublishState();
                            // now set state to match combination of comm and occurrence
                            resolvedOccurrencePublishState = FlowExportUtilities.resolvePublishState(resolvedOccurrencePublishState, occurrencePublishState);
                            // combine with the state of the UDF's
                            List udfs = null;
                            CommunicationDefinitionDO def = commDO.getCommunicationDefinition();
                            if (def != null)
                                udfs = def.getUserDefinedFields();
                            resolvedOccurrencePublishState = FlowExportUtilities.resolvePublishState(resolvedOccurrencePublishState, udfs);
                            // check to see if line items are different
                            List audienceList = commDO.getAudienceList();
                            resolvedOccurrencePublishState = FlowExportUtilities.resolvePublishState(resolvedOccurrencePublishState, audienceList, sequenceNumber);

                        }
                        // A communication that still needs a deep publish is never left at state
                        // 0. It is raised to 1 so the occurrence is still published.
                        if (commDO.requiresDeepPublish(sequenceNumber) && resolvedOccurrencePublishState == 0) // in odd case have to probably publish!
                            resolvedOccurrencePublishState = 1;
                        // State 0 means nothing changed, so the flat publish below is skipped. The
                        // state is still written back to the communication.
                        if (resolvedOccurrencePublishState == 0)
                            doThisOne = false;
                    }
                    if (commDO.getCommunicationDefinition() != null)
                        commDO.getCommunicationDefinition().setSelectedResponsesOnly(false);

                    // A forced publish records state 2 only in the communication's per-occurrence
                    // map. The occurrence object keeps its own state.
                    if (forceThisOccurrence)
                        commDO.setPublishState(Integer.valueOf(sequenceNumber), resolvedOccurrencePublishState);
                    else
                    {
                        thisOccurrence.setPublishState(resolvedOccurrencePublishState);
                        commDO.setPublishState(Integer.valueOf(sequenceNumber), resolvedOccurrencePublishState);
                    }
                    if (doThisOne)
                    {
                        // based on whether being directly forced or current -- may have false set, need to reset
                        campDO.setForcePublishAll(trueForcePublishAll);

                        // based on whether being directly forced or current - may have different status than current definition
                        String statusID = thisOccurrence.getStatusId();
                        // set up occurrence ID - unique ID and actual control number

                        String occurrenceId = commDO.getId() + sequenceNumber;
                        // get the occurrence surrogate key
                        Long occurrenceSK = commDO.getSurrogateKeyNbr(sequenceNumber);
                        // The occurrence ID is the communication ID followed by the sequence
                        // number. For example, ID "ABC" with sequence 12 gives "ABC12".
                        String className = commDO.getClass().getName();
                        // Opens the flat object for this occurrence. Values added until
                        // markObjectEnd belong to it.
                        FlowExportUtilities.markObjectStart(className, occurrenceId, publishValues, occurrenceSK, campaignSK, resolvedOccurrencePublishState);
                        // make sure fully flat published before any other SKs issued so that keys will be right
                        buildPublishFlatObject(commDO, exportDOList, sid, publishValues, false, null, null, publishedObjectsIndex, resolvedOccurrencePublishState);
                        // make sure some indicator is set it is not deleted
                        setDeletedFlag(publishValues, false);
                        // export date only if the occurrence has been exported
                        Date exportDate = null;
                        // A null export date is published when the occurrence has not been
                        // exported.
                        if (thisOccurrence.isExported())
                            exportDate = thisOccurrence.getExportDate();
                        FlowExportUtilities.addValueToPublishValues(exportDate, "EXPORT_DTTM", "Date", publishValues);
                        // add in the communication subject type
                        String subjectName = getSubjectName(sid, commDO);
                        FlowExportUtilities.addValueToPublishValues(subjectName, "SUBJECT_TYPE_NM", "String", publishValues);
                        // now campaign Version
                        publishValues.add(_campaignVersionFlowKeyValuePair);
                        // now communication occurrence fields
                        // set occurrence values in publish values map
                        setCommunicationOccurrenceValues(publishValues, sequenceNumber, statusID);
                        // collect response data for publish
                        Double expectedResponseRate = getExpectedResponseRate(commDO);
                        // Both rates go into the occurrence's publish values.
                        Double actualResponseRate = getActualResponseRate(commDO);
                        addResponseRatesToPublishValues(publishValues, expectedResponseRate, actualResponseRate);

                        // attach communication recurrence type to flat object for publish
                        addRecurrenceTypeToPublishValues(commDO, publishValues);
                        addBudgetUnitUsageAmount(commDO, publishValues);
                        addBudgetUnitCostAmount(commDO, publishValues);

                        // handle control groups new style
                        if (collectCampaignCells)
                        {
                            LinkedNodeDO commLinked = null;
                            commLinked = flow.getLinkedNode(commID);
                            List inputNodes = commLinked.getInputNodes();
                            // collect the marketing cells feeding this communication
                            List<MarketingCellNodeDataDO> marketingCells = getMarketingCellNodes(flow, inputNodes);
                            // find all optional dangling hold out cells for these marketing cells, add to cell list
                            List<MarketingCellNodeDataDO> danglers = getFirstCellDanglerHoldOutsFromABSplitNodes(flow, marketingCells);
                            // Dangling hold-out cells are merged in so they are processed like
                            // cells feeding the communication.
                            marketingCells.addAll(danglers);

                            Iterator<MarketingCellNodeDataDO> marketingCellIterator = marketingCells.iterator();
                            while (marketingCellIterator.hasNext())
                            {
                                MarketingCellNodeDataDO marketingCellNodeDataDO = marketingCellIterator.next();
                                String cellID = marketingCellNodeDataDO.getNodeId();
                                // campaignCellIDs spans all communications, so a cell feeding
                                // several communications appears once in the result. It carries
                                // the expected response rate of the first communication that
                                // reached it.
                                if (!campaignCellIDs.contains(cellID))
                                {
                                    campaignCellIDs.add(cellID);
                                    List pair = new ArrayList();
                                    pair.add(marketingCellNodeDataDO);
                                    // include response rate pair
                                    pair.add(new Double(expectedResponseRate.doubleValue()));
                                    campaignCellDataPairs.add(pair);
                                }
                                // hold out code
                                List<CellNodeDataDO> controlGroupMarketingCells = getControlGroupMarketingCells(commDO, campDO, marketingCellNodeDataDO,
                                                                                                                marketingCells, flow);
                                // Control group cells are not checked against campaignCellIDs, so
                                // the same control cell can be added once for each marketing cell
                                // that yields it.
                                for (CellNodeDataDO controlGroupMarketingCell : controlGroupMarketingCells)
                                {
                                    // make sure only new style control cells are added
                                    if (isControlGroupNewStyle(controlGroupMarketingCell))
                                    {
                                        List pair = new ArrayList();
                                        pair.add(controlGroupMarketingCell);
                                        // set expected response rate to "no value"
                                        pair.add(new Double(-1));
                                        campaignCellDataPairs.add(pair);
                                    }
                                }
                                // Prevents the input-node fallback below from collecting this
                                // communication's cells a second time.
                                campaignCellsThisCommCollected = true;
                                campaignCellsThisComm.add(marketingCellNodeDataDO);

                                // publish all control group join objects
                                publishControlGroupMarketingCellJoins(flow, marketingCellNodeDataDO, controlGroupMarketingCells, publishedJoins, publishValues);

                                // set up for champion challenger
                                List<MarketingCellNodeDataDO> challengers = new ArrayList<MarketingCellNodeDataDO>();
                                MarketingCellNodeDataDO championCell = null;

                                // Challenger-challenger membership is checked only when the cell
                                // is not already a champion or challenger cell.
                                boolean isCellFromChampionChallenger = isChampionOrChallengerCell(flow, marketingCellNodeDataDO, true);
                                boolean isCellFromChallengerChalleger = false;
                                if (!isCellFromChampionChallenger)
                                    isCellFromChallengerChalleger = isChallengerChallengerCell(flow, marketingCellNodeDataDO, true);

                                if (isCellFromChampionChallenger || isCellFromChallengerChalleger)
                                {
                                    List<MarketingCellNodeDataDO> siblings = getABTestNodeSiblings(flow, marketingCellNodeDataDO, false, true);
                                    // prune out dangling test split cells
                                    siblings = dropDanglingTestSplitCells(siblings, marketingCells, flow);
                                    if (siblings != null)
                                    {
                                        for (MarketingCellNodeDataDO mcndDO : siblings)
                                        {
                                            // Null sibling entries are skipped.
                                            if (mcndDO == null)
                                                continue;

                                            String sibCellID = mcndDO.getNodeId();
                                            if (!campaignCellIDs.contains(sibCellID))
                                            {
                                                campaignCellIDs.add(sibCellID);
                                                List pair = new ArrayList();
                                                pair.add(mcndDO);
                                                // set response rate to no value
                                                pair.add(new Double(-1));
                                                campaignCellDataPairs.add(pair);
                                            }

                                        }
                                    }

                                    championCell = getChampion(flow, siblings);
                                    challengers = getChallengers(flow, siblings);

                                    // always publish champion challenger joins even if no challengers - may be new champion
                                    publishChampionChallengerJoins(controlGroupMarketingCells, championCell, challengers, publishedJoins, publishValues);
                                }
                            }
                            // campaign cells are collected only once per communication
                            collectCampaignCells = false;
                        }

                        // check for user defined fields
                        boolean forceUDFpublish = !postExecutionPublish;
                        // UDFs are force-published on every publish except a post-execution
                        // publish.
                        if (buildPublishCommunicationUDFs(commDO, sequenceNumber, exportDOList, sid, publishValues, publishedObjectsIndex, forceUDFpublish))
                            updateCommunication = true;
                        // communication and communication occurrence objects, say that deep (important) attributes have been published
                        FlowExportUtilities.markObjectEnd(commDO, publishValues, resolvedOccurrencePublishState);
                        // Marked only after markObjectEnd, so an occurrence counts as deep
                        // published only once its flat object is complete.
                        thisOccurrence.setDeepPublished();
                        // The occurrence is recorded as published on the communication.
                        commDO.setPublished(sequenceNumber);
                        // check to see if need to resave flow
                        if (commDO.getPublishState(sequenceNumber) != initialOccurrencePublishState)
                            updateCommunication = true;
                        // Feeds the package treatment publish and the dummy occurrence checks
                        // below.
                        occurrenceNumbersPublished.add(new Integer(sequenceNumber));
                        doStatusSearch = true;
                        // for any allowed code changes - handle needed processing
                        publishCodeChanges(publishValues, commDO);
                        // if any packages were deleted, delete from commDO
                        if (!isCleanPublish(this, campDO, getPreviousCampStatus()) && (sequenceNumber == forceOccurrenceNumber || sequenceNumber == currentOccurrenceNumber))
                        {
                            // Deleted package keys are published, then removed from the
                            // communication's map.
                            List<Long> deletedPackageSKs = commDO.getDeletedPublishedPackageDOs(sequenceNumber);
                            List<DeletedPackageDO> deletedPackageDOs = publishDeletedCellPackages(publishValues, Integer.valueOf(sequenceNumber), deletedPackageSKs);
                            // purge package from flow
                            commDO.removePublshedPackageSKsFromMap(Integer.valueOf(sequenceNumber), deletedPackageSKs);
                            // The flow is modified only for campaigns that are not read-only.
                            if (!isReadOnlyCampaign(campDO))
                                removePublishedPackageDOsFromFlow(deletedPackageDOs);
                        }
                        // Runs for every deep-published occurrence, whether or not deletes were
                        // processed.
                        commDO.markPackagesPublished(sequenceNumber);
                }
                // reset to field value
                campDO.setForcePublishAll(trueForcePublishAll);
                // if not collected any occurrence
                if (occurrenceNumbersPublished.isEmpty())
                {
                    // May be null when the communication has no used occurrence. The list then
                    // stays empty.
                    Integer currentOccrrence = commDO.getHighestUsedOccurrenceNumber();
                    if (currentOccrrence != null)
                        occurrenceNumbersPublished.add(currentOccrrence);
                }

                // if no campaign cells collected, collect cells from input nodes
                if (!campaignCellsThisCommCollected)
                {
                    LinkedNodeDO commLinked = null;
                    commLinked = flow.getLinkedNode(commID);
                    List inputNodes = commLinked.getInputNodes();
                    Iterator inputIterator = inputNodes.iterator();
                    while (inputIterator.hasNext())
                    {
                        Object next = inputIterator.next();
                        // Null entries and entries that are not NodeDO are skipped.
                        if (next == null || next instanceof NodeDO == false)
                            continue;
                        NodeDO cellNodeDO = (NodeDO) next;
                        if (MarketingCellNodeDataDOHelper.isPotentialCDMMarketingCellNode(cellNodeDO))
                        {
                            String cellID = cellNodeDO.getId();
                            NodeDataDO cellNodeDataDO = null;
                            cellNodeDataDO = flow.getNodeData(cellID);
                            campaignCellsThisComm.add(cellNodeDataDO);
                        }
                    }
                }

                // get any cell optimized allocation info
                CommOptimizeSummaryDO commOptimizeSummary = null;
                // Optimize data is optional. Without it, commOptimizeSummary stays null.
                if (campOptimizeSummary != null)
                    commOptimizeSummary = campOptimizeSummary.getCommOptimizeSummaryDO(commID);


                // Runs for every communication that is not skipped, even when no occurrence was
                // deep published.
                if (buildPublishCellPackageTreatments(campDO, commDO, campaignCellsThisComm, occurrenceNumbersPublished, initialCampaignPublishStatus, sid, flow,
                                                      commOptimizeSummary, publishValues, publishedObjectsIndex, publishedPkgs))
                    updateCommunication = true;

                // if the communication changed, which could mean cell packages changed, need to publish control group treatments to cell package given that changes
                // will have caused new versions of the already published control group treatments, do regardless of user setting
                if (updateCommunication)
                    buildPublishControlCellpackageTreatments(campDO, commDO, campaignCellsThisComm, occurrenceNumbersPublished, 2, sid, flow,
                                                             commOptimizeSummary, publishValues, publishedObjectsIndex, publishedPkgs);
                // collect status objects that require publish and are not yet in the list
                if (doStatusSearch && communicationStatusList != null)
                {
                    CommunicationDefinitionDO def = commDO.getCommunicationDefinition();
                    if (def != null)
                    {
                        List thisStatusList = def.getStatusList();
                        if (thisStatusList != null)
                        {
                            Iterator it = thisStatusList.iterator();
                            while (it.hasNext())
                            {
                                Object next = it.next();
                                if (next == null || next instanceof StatusDO == false)
                                    continue;
                                StatusDO thisStatus = (StatusDO) next;
                                if (thisStatus.requiresPublish())
                                {
                                    // The status list is shared by all communications, so a status
                                    // used by several communications is added only once.
                                    if (!containsStatusObject(communicationStatusList, thisStatus) && isValidStatusId(thisStatus.getId()))
                                    {
                                        communicationStatusList.add(thisStatus);
                                    }
                                    // A status needing publish is marked published even when it is
                                    // already listed or its id is rejected, so it is not collected
                                    // again for a later communication.
                                    thisStatus.setPublished();
                                }
                            }
                        }
                    }
                }
                if (updateCommunication)
                {
                    // Response line items are reset to state 0 before the communication is saved.
                    setResponseLineItemsState(commDO, 0);
                    // make sure all occurrences (including quasi deleted ones covered)
                    if (occurrenceNumbersPublished != null)
                    {
                        // Every recorded occurrence gets an occurrence object, including the
                        // fallback number added when nothing was published.
                        Iterator<Integer> numberIterator = occurrenceNumbersPublished.iterator();
                        while (numberIterator.hasNext())
                        {
                            Integer seqNum = numberIterator.next();
                            checkAddDummyOccurence(commDO, sid, seqNum.intValue());
                        }
                    }
                    // only publishing 'selected' response survey objects
                    if (commDO.getCommunicationDefinition() != null)
                        commDO.getCommunicationDefinition().setSelectedResponsesOnly(true);
                    // Selected-responses-only is switched on just around setPublished, as it is
                    // around the deep publish check above.
                    commDO.setPublished(occurrenceNumbersPublished);
                    if (commDO.getCommunicationDefinition() != null)
                        commDO.getCommunicationDefinition().setSelectedResponsesOnly(false);
                    // read-only campaigns are not persisted
                    if (!isReadOnlyCampaign(campDO))
                        flow.updateNode(commDO);
                }
            }
            // finished looping through all comm objects
            publishedPkgs.clear();
        }
        return campaignCellDataPairs;
    }

	private List publishReplyNodes(List replyList,
								boolean forceNew,
								CampaignDO campDO,
								List publishValues,
								Long campaignSK,
								List exportDOList,
								SID sid,
								FlowMethods flow,
								boolean campCodeChanged,
								int initialCampaignPublishStatus)
			throws ApplicationException
	{
	    List campaignCellDataPairs = new ArrayList();  								//This will hold pairs of [cell node data DO, expected response rate]

		updatePackagePublishStatusOnCellChange(replyList,flow);

		//Will accumulate the treatment campaign set descriptors we see for all the audiences on all the replies
		//on this campaign.  They are published later as a post publish activity.
		List<TreatmentCampaignSetDescriptor> treatmentCampaignSetDescriptors = new ArrayList<TreatmentCampaignSetDescriptor>();

		if ( replyList != null )
		{
			// publishedJoins and publishedPkgs span every reply in the list, so later replies see
			// what earlier ones published.
			List<String> publishedJoins = new ArrayList<String>();
			PublishedObjectsIndexDO publishedObjectsIndex = campDO.getPublishedObjects();

			/*
			 * keep track of published package codes across the replies.
			 */
			HashMap<String,List<String>> publishedPkgs = new HashMap<String,List<String>>();

			Iterator replyIterator = replyList.iterator();
			while(replyIterator.hasNext())
			{
				boolean updateReply = false;  //tell update to write out changed reply
				Object nextReply = replyIterator.next();
				if( nextReply != null &&
					nextReply instanceof ReplyNodeDataDO )
				{
					ReplyNodeDataDO replyDO = (ReplyNodeDataDO)nextReply;

					//fill in package codes that are still null
					AudienceDoSkHelper.replaceNullPackageCodes(getSID(),replyDO);

					//Scan the audiences on this reply and record them for the later treatment campaign set publish
					if(replyDO != null)
					{
						List<TreatmentCampaignSetDescriptor> thisTreatmentCampaignSetDescriptors = getTreatmentCampaignSetDescriptors(replyDO.getAudienceList());

						treatmentCampaignSetDescriptors.addAll(thisTreatmentCampaignSetDescriptors);
					}

					List campaignCellsThisReply = new ArrayList();  //Will hold cell data dos, use when deciding to publish a package below

					/**********************************************************************************************************************
				 	 * Set reply publication state.  forceNew forces a new version of the reply to be published.
					 * A reply with UDF, package or treatment changes is published in the same version.
					 **********************************************************************************************************************/
					if(forceNew)
						replyDO.setPublishState(2);

					// Publish states: 0 means nothing to publish, 1 publishes within the current
					// version, and 2 activates a new occurrence. UDFs are force-published only at
					// state 2.
					int replyPublishState = replyDO.getDeepPublishState();
					boolean forceUDFpublish = (replyPublishState == 2);

					// A state 0 reply with UDF, package or treatment changes is raised to 1, never
					// to 2.
					if(replyPublishState == 0 &&
					  (FlowExportUtilities.communicationOrReplyHasUDFChanges(replyDO) ||
					   FlowExportUtilities.communicationOrReplyHasPackageOrTreatmentChanges(replyDO)))
					{
						replyPublishState = 1;
						replyDO.setPublishState(1);
					}

					boolean publishCellPackage = false; //default not to publish a cell package
					// A changed campaign code raises a state 0 reply to 1 and forces a cell
					// package publish for every reply.
					if(campCodeChanged)
					{
						if(replyPublishState == 0)
						{
							replyPublishState = 1;
							replyDO.setPublishState(1);
						}

						//Always want to publish a package for a changed campaign code, even if the reply itself
						//is at publish state zero.
						publishCellPackage = true;
					}

					//republish packages if the code has changed since it was last published.
					if(replyDO.isPublishedCodeChanged())
						publishCellPackage = true;

					if( publishCellPackage ||  //Publish if cell code changed
					   (replyPublishState == 2) ) //or occurrence is new
					{
						if(replyDO != null &&
						   replyDO.getAudienceList() != null )
						{
							// Audiences follow the reply: 2 only when the reply gets a new
							// occurrence, otherwise 1. Audiences already at a nonzero state are
							// left as they are.
							int usePublishState = 1;
							if(replyPublishState == 2)
								usePublishState = 2;

							//If the reply itself is not marked but has at least one audience then make sure
							//reply gets published, and all unpublished audiences get marked as well.
							if(replyDO.getPublishState() == 0 &&
								replyDO.getAudienceList().size() > 0)
							{
								replyDO.setPublishState(usePublishState);
							}

							List auList = replyDO.getAudienceList();
							Iterator it = auList.iterator();
							while (it.hasNext())
							{
								Object auObj = it.next();
								if(auObj != null &&
								   auObj instanceof AudienceDO )
								{
									// Audience publish state is read and set for occurrence 1
									// only, matching the fixed COMMUNICATION_OCCURRENCE_NO of 1
									// written for the reply below.
									Integer replyOccurrence = new Integer(1);
									if(((AudienceDO)auObj).getPublishState(replyOccurrence.intValue()) == 0)
										((AudienceDO)auObj).setPublishState(replyOccurrence,usePublishState);
								}
							}
						}
					}

					//Publish the reply itself only when its publish state requires it.
					if(replyPublishState != 0)
					{
						Long replySK = replyDO.getSurrogateKeyNbr();

						String replyId = replyDO.getNodeId();
						String className = replyDO.getClass().getName();

						//Note that replyPublishState indicates whether we should activate a new occurrence
						FlowExportUtilities.markObjectStart(className,
															replyId,
															publishValues,
															replySK,
															campaignSK,
															replyPublishState);

						setDeletedFlag(publishValues,false);

						FlowExportUtilities.addValueToPublishValues(new Integer(1),
																	"COMMUNICATION_OCCURRENCE_NO",
																	"Integer",
																	publishValues);

						addDummyColumnsForReplyPublish(publishValues);

						// The pair object itself is added, not a copy of its value.
						publishValues.add(_campaignVersionFlowKeyValuePair);

						//add the subject name to publish values
						String subjectName = getSubjectName(replyDO);
						FlowExportUtilities.addValueToPublishValues(subjectName,
																	"SUBJECT_TYPE_NM",
																	"String",
																	publishValues);

						// get the expected response and actual response for the node data and add
						// it to the publish values
						Double expectedResponseRate = getExpectedResponseRate(replyDO);
						Double actualResponseRate = getActualResponseRate(replyDO);
						addResponseRatesToPublishValues(publishValues,
														expectedResponseRate,
														actualResponseRate);

						String code = replyDO.getNodeCode();
						FlowExportUtilities.addValueToPublishValues(code,
																	"COMMUNICATION_CD",
																	"String",
																	publishValues);

						//A test publish leaves the code change flag alone.
						if(!isTestPublish())
							replyDO.setPublishedCodeChanged(false);

						String description = replyDO.getNodeDescription();
						FlowExportUtilities.addValueToPublishValues(description,
																	"COMMUNICATION_DESC",
																	"String",
																	publishValues);

						String nodeName = replyDO.getNodeName();
						FlowExportUtilities.addValueToPublishValues(nodeName,
																	"COMMUNICATION_NM",
																	"String",
																	publishValues);

						//Only add channel to non treatment campaign flows
						if(!campDO.getCampaignType().equals("treatmentCampaign"))
						{
							String channel = replyDO.getChannel();
							FlowExportUtilities.addValueToPublishValues(channel,
																		"CHANNEL",
																		"String",
																		publishValues);
						}

						Boolean updateContactHistory = new Boolean(replyDO.isUpdateContactHistory());
						FlowExportUtilities.addValueToPublishValues(updateContactHistory,
																	"UPDATE_CONTACT_HISTORY_FLG",
																	"String",
																	publishValues);

						//Flag whether this reply is the flow's standard reply
						Boolean standardReply = false;
						// When the flow has a standard reply, this reply's surrogate key must be
						// non-null for the comparison.
						if(flow.getStandardReply() != null)
							standardReply = replyDO.getSurrogateKeyNbr().equals(flow.getStandardReply().getSurrogateKeyNbr());
						FlowExportUtilities.addValueToPublishValues(standardReply,
																	"STANDARD_REPLY_FLG",
																	"String",
																	publishValues);

						addRecurrenceTypeToPublishValues(replyDO,publishValues);

						String statusCd = getReplyStatusCode(campDO,replyDO);
						FlowExportUtilities.addValueToPublishValues(statusCd,
																	"COMMUNICATION_STATUS_CD",
																	"String",
																	publishValues);

						//A standard reply dummy uses the standard reply input cell and has no input nodes.
						//Otherwise the campaign cells are collected from the upstream nodes of the reply.
						List inputNodes = new ArrayList();
						if(isStandardReplyDummy(replyDO))
						{
							List pair = new ArrayList();
							pair.add(_standardReplyInputCell);
							// expectedResponseRate must be non-null here. Each pair is [cell node
							// data, expected response rate], and every cell of this reply gets the
							// reply's rate.
							pair.add(new Double(expectedResponseRate.doubleValue()));
							campaignCellDataPairs.add(pair);

							campaignCellsThisReply.add(_standardReplyInputCell);
						}
						else
						{
							inputNodes = flow.getUpstreamCellNodeDOs(replyId);    //A package will only provide one cell, but could be indirect input

							//Look for any direct MA champion challenger cells
							List<MarketingCellNodeDataDO> marketingCells = getMarketingCellNodes(flow,inputNodes);
							Iterator<MarketingCellNodeDataDO> marketingCellIterator = marketingCells.iterator();
							while(marketingCellIterator.hasNext())
							{
								MarketingCellNodeDataDO marketingCellNodeDataDO = marketingCellIterator.next();
								List<MarketingCellNodeDataDO> challengers = new ArrayList<MarketingCellNodeDataDO>();
								MarketingCellNodeDataDO championCell = null;

								boolean isCellFromChampionChallenger = isIBChampionOrChallengerCell(flow,marketingCellNodeDataDO,true);
								// The challenger-challenger check only runs when the cell is not
								// from a champion-challenger test.
								boolean isCellFromChallengerChalleger = false;
								if(!isCellFromChampionChallenger)
									isCellFromChallengerChalleger = isIBChallengerChallengerCell(flow,marketingCellNodeDataDO,true);

								if(isCellFromChampionChallenger || isCellFromChallengerChalleger)
								{
									List<MarketingCellNodeDataDO> siblings = getIBABTestNodeSiblings(flow,marketingCellNodeDataDO,false,true);
									// Siblings are filtered against the marketing cells found
									// upstream of this reply before the champion and challengers
									// are chosen.
									siblings = dropDanglingTestSplitCells(siblings,marketingCells,flow);

									MarketingCellNodeDataDO champion = getIBChampion(flow,siblings);
									challengers = getIBChallengers(flow,siblings);

									// publishedJoins lives across all replies in this call, so the
									// joins seen for earlier replies stay recorded.
									publishChampionChallengerJoins((List)null,champion,challengers,publishedJoins,publishValues);
								}
							}

							//Collect the campaign cell nodes (node type 56) feeding this reply
							Iterator inputIterator = inputNodes.iterator();
							while(inputIterator.hasNext())
							{
								Object next = inputIterator.next();
								if( next != null &&
									next instanceof NodeDO )
								{
									NodeDO cellNodeDO = (NodeDO)next;
									// Only nodes of type 56 are taken as campaign cells. Other
									// upstream nodes are skipped.
									if(cellNodeDO.getNodeType() == 56)
									{
										String cellID = cellNodeDO.getId();
										NodeDataDO cellNodeDataDO = null;										//will be required by packageHandler

										cellNodeDataDO = flow.getNodeData(cellID);

										List pair = new ArrayList();
										pair.add(cellNodeDataDO);
										pair.add(new Double(expectedResponseRate.doubleValue()));
										campaignCellDataPairs.add(pair);

										campaignCellsThisReply.add(cellNodeDataDO);
									}
								}
							}
						}

						if(buildPublishReplyUDFs(replyDO,
												 exportDOList,
												 sid,
												 publishValues,
												 publishedObjectsIndex,
												 forceUDFpublish))
						{
							updateReply = true;
						}

						FlowExportUtilities.markObjectEnd(replyDO,
														  publishValues,
														  replyPublishState);

						replyDO.setPublished();
						// setPublished() may change the state. If it no longer matches the state
						// used for this publish, the reply must be written back.
						if(replyDO.getPublishState() != replyPublishState)
							updateReply = true;

						/**************************************************************************************************************************
						 * Publish cell package and related treatments.
				   		 **************************************************************************************************************************/
						if(buildPublishCellPackageTreatments(campDO,
																   replyDO,
																   campaignCellsThisReply,
																   null,
																   initialCampaignPublishStatus,
																   sid,
																   flow,
																   null,
																   publishValues,
																   publishedObjectsIndex,
																   publishedPkgs))
							updateReply = true;

						//A published reply always needs to be written back
						if(replyPublishState != 0)
						{
							updateReply = true;
							replyDO.setPublished();
						}

						//Update node only if something changed.
						if(updateReply)
						{
							// The standard reply dummy is never written through flow.updateNode.
							// Other replies are written only when the campaign is not read-only.
							if(!isStandardReplyDummy(replyDO))
							{
								replyDO.setDeepPublished();

								if(!isReadOnlyCampaign(campDO))
									flow.updateNode(replyDO);
							}
							else
							{
								// the standard reply dummy is not updated in the flow, so mark it
								// deep published here, and the flow's standard reply as well.
								replyDO.setDeepPublished();
								// Only the flow's standard reply with the same surrogate key is
								// deep published. A missing key or standard reply skips this.
								if(flow != null &&
								   flow.getStandardReply() != null &&
								   flow.getStandardReply().getSurrogateKeyNbr() != null &&
								   flow.getStandardReply().getSurrogateKeyNbr().equals(replyDO.getSurrogateKeyNbr()))
									flow.getStandardReply().setDeepPublished();
							}
						}
					}
				}
			}

			//No longer need the published package map
			publishedPkgs.clear();
		}

		//Get campDO data we'll need
		Long usedByCampSK = campDO.getSurrogateKeyNbr();

		//setup the work we'll have to do as a post publish activity
		PostPublishActivity activity = new DoTreatmentCampaignSetPublish(getSID(),
																		usedByCampSK,
																		treatmentCampaignSetDescriptors);

		//Add the activity to be done later
		addPostPublishActivity(activity);

		return campaignCellDataPairs;
	}

	private void publishAddStagedTreatmentsNodes(List<AddStagedTreatmentsNodeDataDO> astList,
												 CampaignDO campDO,
												 List publishedValues,
												 SID sid) 	throws ApplicationException
	{
        // A null list publishes nothing.
        if( astList == null){ return ;}

        PublishedObjectsIndexDO publishedObjectsIndex = campDO.getPublishedObjects();

        Iterator<AddStagedTreatmentsNodeDataDO> names = ((List)astList).iterator();

        while (names.hasNext())
		{
        	AddStagedTreatmentsNodeDataDO astNode = names.next();
        	List<AudienceDO>audienceList = astNode.getStagingAudienceList();
        	if (audienceList != null)
        	{
                Iterator audienceIt = audienceList.iterator();
                while (audienceIt.hasNext())
                {
                	Object object = audienceIt.next();
                    if (object != null && object instanceof AudienceDO)
                    {
						AudienceDO audienceDO = (AudienceDO) object;
						// Sequence numbers are synchronized before the treatments are read and
						// published.
						audienceDO.synchronizeSequenceNumbers();
						List<TreatmentDO> treatmentList = audienceDO.getTreatmentList();
						//publish version info has to be set before the treatments can be used
						setPublishVersionInfoFromUniverse(treatmentList);

						if (treatmentList != null)
						{
							Iterator treatmentIt = treatmentList.iterator();

							while (treatmentIt.hasNext())
							{
								Object treatmentObject = treatmentIt.next();
								if (treatmentObject instanceof TreatmentDO)
								{

									TreatmentDO objTreatmentDO = (TreatmentDO) treatmentObject;
									TreatmentDO treatmentDO = getTreatmentFromUniverse(objTreatmentDO);
									// The incoming treatment's state is only ever raised to the
									// universe's, never lowered.
									if (treatmentDO != null && treatmentDO.getDeepPublishState() > objTreatmentDO.getDeepPublishState())
									{
										//treatmentDO came from universe and has a higher publish state than the incoming node,
										//so use the universe's publish state
										objTreatmentDO.setPublishState(treatmentDO.getDeepPublishState());
									}

									/**************************************************************************************************
									 * A treatment is published when its publish state requires it, or when this is an
									 * execution publish and the treatment has not been execution published yet.
									 ***************************************************************************************************/
									boolean execPublish = !isTestPublish()&&
															campDO != null &&
															campDO.isPublishForExecution() &&
														  !objTreatmentDO.isExecPublished();

									int initialTreatmentPublishState = objTreatmentDO.getDeepPublishState();
									if(initialTreatmentPublishState != 0 ||
									   execPublish)
									{
										TreatmentDO trDO = objTreatmentDO;

										/*
										 * for a publish-all, publish-only campaign, publish the universe's treatment
										 * instead of the flow's.
										 */
										if(campDO.isPublishAll() && campDO.isPublishOnly())
											trDO = treatmentDO;

										publishTreatment(trDO,campDO,astNode.getChannel(), publishedValues, publishedObjectsIndex, sid);
										if (treatmentDO != null)
											treatmentDO.setDeepPublished();
									}
								}
							}
						}
                    }
                }
        	}
        }
	}

   	/**
	 * Returns the lib reference statement for the given lib, or null if there is none.
	 */
    private String getLibStatement(SID sid,String lib)
    {
		// A null sid or lib, or an ApplicationException from the config bean, yields null.
		String statement = null;

		if(sid != null)
		{
			if(lib != null)
			{
				try
				{
					MAConfigBean maConfigLocal = WebAppContext.getMAConfigBean();
					statement = maConfigLocal.getLibRefStatement(sid,lib);
				}
				catch(com.ralnoro.analytics.crm.error.client.ApplicationException ae)
				{
					log.error("Lookup of the lib ref statement failed for lib ref " + lib, ae);
				}
			}
		}

		return statement;
	}

	private List publishCampaignStatus(CampaignDO campDO,
		List publishValues,
		int publishStatus
		)
		{
		List statusList = new ArrayList();

		//If we have to publish then write out campaign status info into publish line
		//and also create a list of campaign status history objects to send back to engine
		if(publishStatus != 0)
		{
			// If getCampaignStatus() returns null, null is written.
			String statusCode = campDO.getCampaignStatus();

			CampaignDefinitionDO def = campDO.getDefinition();
			if(def!= null)
			{
				List availableStatusList = def.getStatusList();
				if(availableStatusList != null)
				{
					Iterator it = availableStatusList.iterator();
					while(it.hasNext())
					{
						Object next = it.next();
						if(next instanceof StatusDO)
						{
							StatusDO nextStatus = (StatusDO)next;

							// Only statuses that require publish and have a valid id go into the
							// history list.
							if(nextStatus.requiresPublish())
							{
								//Create a new history object
								String id = nextStatus.getId();
								String name = nextStatus.getName();
								if(isValidStatusId(id))
								{
									StatusDO newOne = new StatusDO();
									newOne.setId(id);
									newOne.setName(name);
									statusList.add(newOne);
								}
							}

							// Every StatusDO in the definition is marked published, whether or not
							// it went into the history list.
							nextStatus.setPublished();
						}
					}
				}
			}
			FlowExportUtilities.addValueToPublishValues(statusCode,
														"CAMPAIGN_STATUS_CD",
														"String",
														publishValues);
		}

		return statusList;
	}

	private boolean containsStatusObject(List statusList,StatusDO thisStatus)
	{
		boolean contains = false;

		// Matching is by id. A null list, status or id gives false, and the scan stops at the
		// first match.
		if(statusList != null &&
			thisStatus != null )
		{
			String testId = thisStatus.getId();
			if(testId != null)
			{
				Iterator it = statusList.iterator();
				while(it.hasNext())
				{
					Object next = it.next();
					if(next != null &&
						next instanceof StatusDO )
					{
						if(testId.equals(((StatusDO)next).getId()))
						{
							contains = true;
							break;
						}
					}
				}
			}
		}

		return contains;
	}

	boolean isValidStatusId(String id)
	{
		// Only the length is checked, e.g. "_32" is valid and "_3" or null is not.
		return (id != null &&
				id.length() == 3 );
	}

	//Returns the id if it is a valid status id other than '_XX', otherwise '_32'
	private String verifyCommunicationStatusId(String id)
	{
		String validID = id;
		// For example, null, "_3" and "_XX" all become "_32", while "_05" is returned as is.
		if(!isValidStatusId(id) ||
			"_XX".equals(id)
		  )
		{
			validID = "_32";
		}
		return validID;
	}

	/**
	 * Only a null user is ignored; the user's business context must be non-null, or its name
	 * lookup fails.
	 */
	private void detectBusinessContextSwitch( MAUser user ){
		if( null == user )
			return;
		detectBusinessContextSwitch( user.getBusinessContext().getName() );
	}

	/**
	 * The first non-null context always counts as a switch because the field starts null. A null
	 * context also counts as a switch every time and resets the stored name to null. Each switch
	 * calls setNotTreatmentNull().
	 */
	private void detectBusinessContextSwitch(String context)
	{
		if( null == context ||
			false == context.equals( _publishContextName ) ) {
			//keep track of the last publish context, detect a switch
			_publishContextName = context;

			setNotTreatmentNull();
		}
	}

	
    /**
     * Returns true if every row of this publish is already contained
     * in the last publish.
     */
    private boolean lastPublishContainsThisPublish(HashMap thisEntityHashMap)
    {
        // The result is false whenever either map is null. If both are present and this map has no
        // keys, it stays true, so an empty publish counts as already contained.
        boolean contains = false;
        // assume that last publish contains this publish
        // until proven otherwise...
        if ((thisEntityHashMap != null) &&
            (_lastEntityHashMap != null))
        {
            contains = true;

            // Check all keys
            List thisKeyList = new ArrayList();

            if (contains)
            {
                // Make sure that the entities/table names match...
                Set lastKeySet = _lastEntityHashMap.keySet();
                Set thisKeySet = thisEntityHashMap.keySet();
                
                List lastKeyList = new ArrayList();
                Iterator lastKeyIterator = lastKeySet.iterator();
                while (lastKeyIterator.hasNext())
                    lastKeyList.add(lastKeyIterator.next());
                
                Iterator thisKeyIterator = thisKeySet.iterator();
                while (thisKeyIterator.hasNext())
                {
                    Object thisKey = thisKeyIterator.next();
                    
                    // Data for one of the pseudo-tables is never
                    // treated as contained in the last publish.
                    for (String pseudoTableName : PublishConst.PUBLISH_PSEUDO_TABLES)
                    {
                        // Any pseudo-table key forces false. The break leaves only the name loop;
                        // the key loop keeps running, but no later key is queued for row checks
                        // once contains is false.
                        if (pseudoTableName.equals(thisKey))
                        {
                            contains = false;
                            break;
                        }
                    }
                    
                    if (contains)
                    {
                        // If last publish doesn't have any entries of the 
                        // type that this publish has, they don't match.
                        if (!lastKeyList.contains(thisKey))
                        {
                            contains = false;
                            break;
                        }

                        // if we get here, these need to be checked further...
                        thisKeyList.add(thisKey);
                    }
                }                
            }
            
            // Check elements within each key
            if (contains)
            {
                Object thisRowsObject = null;
                Object lastRowsObject = null;

                Iterator keyIterator = thisKeyList.iterator();
                while (keyIterator.hasNext() && contains)
                {
                    Object key = keyIterator.next();
                    thisRowsObject = thisEntityHashMap.get(key);
                    lastRowsObject = _lastEntityHashMap.get(key);

                    // A missing or non-List value for a queued key means the two publishes can't
                    // be compared, so the result is false.
                    if ((thisRowsObject == null) ||
                        (lastRowsObject == null) ||
                        (!(thisRowsObject instanceof List)) ||
                        (!(lastRowsObject instanceof List)))
                    {
                        // We shouldn't get here, but if things are
                        // in an incomparable state, they don't match.
                        contains = false;
                        break;
                    }
                    
                    // Construct the ID string for each row...
                    // so we can check to make sure all rows in this publish
                    // are contained in last publish, even if out of order...
                    List lastRowIds = new ArrayList();
                    List lastRowsList = (List)lastRowsObject;
                    Iterator lastRowsIterator = lastRowsList.iterator();
                    while (lastRowsIterator.hasNext())
                    {
                        Object next = lastRowsIterator.next();
                        // Elements that are not Lists are skipped and contribute no row ID.
                        if (next instanceof List)
                        {                        
                            StringBuffer idBuff = new StringBuffer();
                            List lastRowList = (List)next;

                            // Make sure the row is sorted before creating ID...
                            Collections.sort(lastRowList);

                            Iterator lastRowIterator = lastRowList.iterator();
                            while (lastRowIterator.hasNext())
                            {
                                Object fkvpObject = lastRowIterator.next();
                                if (fkvpObject instanceof FlowKeyValuePair)
                                {
                                    FlowKeyValuePair fkvp = (FlowKeyValuePair)fkvpObject;
                                    if (fkvp.getCanCompare())
                                        idBuff.append(fkvp.getUniqueString());    
                                }
                            }

                            // Add the ID to the list of row ids for last publish...
                            lastRowIds.add(idBuff.toString());
                        }
                    }
                    
                    // Ok, we have all the row ids for last publish.
                    // Now compare each row from this publish...
                    List thisRowsList = (List)thisRowsObject;
                    Iterator thisRowsIterator = thisRowsList.iterator();
                    while (thisRowsIterator.hasNext())
                    {
                        Object next = thisRowsIterator.next();
                        if (next instanceof List)
                        {
                            // Construct the ID string for this row,
                            // then check to see if this ID is in last list...
                            StringBuffer idBuff = new StringBuffer();
                            List thisRowList = (List)next;
    
                            // Make sure the row is sorted before creating ID...
                            Collections.sort(thisRowList);
                            
                            Iterator thisRowIterator = thisRowList.iterator();                            
                            while (thisRowIterator.hasNext())
                            {
                                Object fkvpObject = thisRowIterator.next();
                                if (fkvpObject instanceof FlowKeyValuePair)
                                {
                                    FlowKeyValuePair fkvp = (FlowKeyValuePair)fkvpObject;
                                    if (fkvp.getCanCompare())
                                        idBuff.append(fkvp.getUniqueString());    
                                }
                            }

                            String thisRowId = idBuff.toString();                            
                            // The check is membership only, so rows may come in any order, and
                            // several identical rows here all match one cached row. Rows in the
                            // last publish with no counterpart here do not affect the result.
                            if (!lastRowIds.contains(thisRowId))
                            {
                                contains = false;
                                break;
                            }
                        }
                    }
                }
            }
        }
                
        return contains;
    }
    
    
    /**
     * True whenever either map is null, so a missing cache always means there is data to insert.
     */
    private boolean newPublishDataFound(HashMap entityHashMap)
    {
        // Is there any new publish data that will need to be inserted
        // compared to last publish?
        boolean newPublishDataFound = (!lastPublishContainsThisPublish(entityHashMap));
        return newPublishDataFound;
    }
    
    
    private void clearlastPublishMap()
    {
        // Clears the shared map in place instead of dropping it, so later publishes still see a
        // non-null, empty cache.
        if (_lastEntityHashMap != null)
        {
            _lastEntityHashMap.clear();
        }
    }
    
    
    // Change DELETED_FLG to 'Y' for cached/previous published standard reply...
    private void clearLastStandardReplyPublish(StandardReplyDO srDO)
    {
        // Have we cached data from the previous publish?
        if ((_lastEntityHashMap != null) &&
            (srDO != null) &&
            (srDO.getSurrogateKeyNbr() != null))
        {
            // Find the existing comm data that should be deleted...
            // The pair that should be deleted will have the same communication sk
            // as this standard reply that is being deleted + we need to update
            // the deleted flag to 'Y'.
            Long sk = srDO.getSurrogateKeyNbr();

            // Only rows cached under "CI_COMMUNICATION" are searched. Each row is a list of
            // key/value pairs, and one row is flagged at most.
            Object commObj = _lastEntityHashMap.get("CI_COMMUNICATION");
            if ((commObj != null) && (commObj instanceof List))
            {
                List commList = (List)commObj;
                
                boolean foundMatch = false;

                // Loop through the list comm list...
                Iterator coIt = commList.iterator();
                while (coIt.hasNext())
                {
                    Object commEntryObj = coIt.next();
                    if ((commEntryObj != null) && (commEntryObj instanceof List))
                    {
                        List fkvpList = (List)commEntryObj;
                        FlowKeyValuePair dltFlgFkvp = null;
                        
                        // Loop through the fkvp's in this comm entry...
                        Iterator fkvpIt = fkvpList.iterator();
                        while (fkvpIt.hasNext())
                        {
                            Object fkvpObj = fkvpIt.next();
                            if ((fkvpObj == null) || (!(fkvpObj instanceof FlowKeyValuePair)))
                                continue;   // should never get here...
                            
                            FlowKeyValuePair fkvp = (FlowKeyValuePair)fkvpObj;

                            try
                            {
                                String fkvpKey = FlowExportUtilities.getKeyValue(fkvp);

                                // Look for the surrogate key...
                                String skKeyName = "COMMUNICATION_SK";
                                // Once a row's COMMUNICATION_SK matches, every later key in that
                                // row falls through to the DELETED_FLG check. The flag pair is
                                // kept per row, so it can come before or after the SK in the list.
                                if (!foundMatch && skKeyName.equals(fkvpKey))
                                {
                                    Object skObj = fkvp.getValue();

                                    // Compare the SKs
                                    if ((skObj != null) && (!skObj.toString().trim().equals("")))
                                    {
                                        // A value that isn't a number throws
                                        // NumberFormatException. The catch below logs it and moves
                                        // on to the next pair.
                                        Long thisSK = Long.parseLong(skObj.toString());
                                        if (sk.equals(thisSK))
                                            foundMatch = true;
                                    }
                                }
                                else   // look for the delete flag fkvp...
                                {
                                    String dltFlgKeyName = "DELETED_FLG";
                                    if (dltFlgKeyName.equals(fkvpKey))
                                        dltFlgFkvp = fkvp;
                                }
                            }
                            catch(Exception e)
                            {
                                // Should never get here...
                                getLog().warn("Unexpected key/value in last publish cached data", e);
                            }
                            
                            // If we found the comm sk and the deleted flag for the standard reply...
                            if (foundMatch && (dltFlgFkvp != null))
                            {
                                // Update the deletion flag now
                                dltFlgFkvp.setValue("Y");
                                // Don't bother to keep looking...
                                break;
                            }
                        }
                        
                        // If we found and flagged the comm, there is nothing more to do here,
                        // so bug out.
                        if (foundMatch)
                                break;
                    }
                }                
            }
        }        
    }
    
    
    /**
     * Excludes the key/value pair with the given key name from comparisons
     * with the last publish.
     */
    private void setFlowKeyValuePairNoCompare(List publishValues, String keyName)
    {
        // A null or empty list is left unchanged.
        if ((publishValues != null) && (publishValues.size() > 0))
        {
            ExportFieldKeyDO dummyKey = new ExportFieldKeyDO(keyName);
            FlowKeyValuePair dummyFkvp = new FlowKeyValuePair(dummyKey, null);
            
            // Most likely that we want to fkvp at the end of the list,
            // so search backwards...
            for (int i = publishValues.size() - 1; i >= 0; i--)
            {
                Object next = publishValues.get(i);
                if ((next != null) && (next instanceof FlowKeyValuePair))
                {
                    FlowKeyValuePair thisFkvp = (FlowKeyValuePair)next;
                    // The dummy pair has a null value, so this match relies on compareTo comparing
                    // key names alone. Only the last matching pair is excluded; earlier pairs with
                    // the same name stay comparable.
                    if (thisFkvp.compareTo(dummyFkvp) == 0)
                    {
                        // match found based on key name alone, so exit search now...
                        thisFkvp.setCanCompare(false);
                        break;
                    }
                }
            }            
        }
    }
    
    
    private void setVersionHistory() throws ApplicationException
    {
        try
        {
        	MAUser user = MASessionHelper.getMASession(getSID()).getMAUser();
        	String userName = user.getDisplayableUserName();
        	CampaignDO camp = _campaign.getCampRefData();
        	// A read-only campaign gets no version info and is not updated.
        	if ((camp != null) && (!camp.isReadOnly()))
        	{
        		camp.setPublishVersionInfo(userName);
        		_campaign.updateCampRefData(camp);
        	}
        }
        catch (RemoteException re)
        {
            throw new ApplicationException(re);
        }
    }
    
    
    private void clearVersionRollBackCache() throws ApplicationException
    {
        try
        {
        	_campaign.getCampRefData().clearVersionRollBackCache();
        }
        catch (RemoteException re)
        {
            throw new ApplicationException(re);
        }
    }
    
    
    private void rollBackVersionHistory()
    {
        try
        {
        	// Any failure is ignored, so this never throws.
        	_campaign.getCampRefData().rollBackVersion();
        }
        catch (Exception e)
        {
        }
    }
    
    
    /**
     * Returns true if the node being published represents a reply
     * node that is tracking presented treatments.
     */
    private boolean isTrackingPresentedTreatments(NodeDataDO nodeDataDO)
    {
        // False for non-reply nodes and for a reply without a definition.
        boolean returnValue = false;
        
        if ((nodeDataDO != null) && (nodeDataDO instanceof ReplyNodeDataDO))
        {
            ReplyNodeDataDO replyData = (ReplyNodeDataDO)nodeDataDO;
            if (replyData.getDefinition() != null)
                returnValue = replyData.getDefinition().isTrackingPresentedTreatments();
        }
        
        return returnValue;
    }


    private ReplyNodeDataDO createStandardReplyNodeData(StandardReplyDO standardReply, SID sid) throws ApplicationException
    {
        ReplyNodeDataDO reply = null;
        // clear the standard reply cell, but keep SK so we can
        // find/replace later if this
        // reply is part of the flow.
        _standardReplyInputCell = null;
        if (standardReply != null)
        {
            // Make sure the standard reply has valid SKs before they are used.
            fixSKs(standardReply, sid);

            _standardReplySK = standardReply.getSurrogateKeyNbr();
            
            // Manufacture a ReplyDO/ReplyNodeData with an ID that
            // will show up as a reply node in the flow.
            try
            {
                reply = createReplyNodeFromStandardReply(standardReply
                        , _campaign.getCampRefData());
            }
            catch (RemoteException re)
            {
                throw new ApplicationException(re);
            }

            // Remember the standard reply's cell for potential
            // use when it is referenced for output in the flow as
            // an output cell node (keeps same connection intact in 
            // published data).
            _standardReplyInputCell = new CellNodeDataDO();

            // Set cell SK to match standard reply's cell, but 
            // set type to cell (56) for purposes of publishing.
            _standardReplyInputCell.setSurrogateKeyNbr(standardReply.getCellSK());
            ((CellNodeDataDO)_standardReplyInputCell).setNodeType(56);
            ((CellNodeDataDO)_standardReplyInputCell).setNodeCode(standardReply.getCellCode());

            // Get the cell available for linking flag...
            boolean cellAvail = standardReply.isCellAvailableForLinking();

            _standardReplyInputCell.setCellAvailableForLinking(cellAvail);
            ((CellNodeDataDO)_standardReplyInputCell).setNodeName(standardReply.getName());
            
            // Manufacture an audience for the standard reply's package
            // and attach it to the reply, if there is a package.
            PackageDO pack = standardReply.getPackageDO();
            if (pack != null)
            {
                List audienceList = new ArrayList();
                AudienceDO audience = new AudienceDO();

                // Doesn't matter as long as unique; use package SK...
                String dummyCellId = pack.getSurrogateKeyNbr().toString();
                audience.setNodeID(dummyCellId);
                
                ((NodeDataDO)_standardReplyInputCell).setNodeId(dummyCellId);
                
                audience.setPackageDO(pack);
                audience.setPackageCode(pack.getPackageCode());   // set for output file also...
                audience.setCellCode(standardReply.getCellCode());
                audience.setTreatmentList(standardReply.getTreatmentList());
                audience.setPackageSurrogateKeyNbr(pack.getSurrogateKeyNbr());
                // Publish state for a standard package is derived from its treatments...
                int treatmentPublishState = getTreatmentListPublishState(standardReply.getTreatmentList());
                // The audience state combines the state derived from the treatments with the
                // package's own state.
                int audiencePublishState = FlowExportUtilities.resolvePublishState(treatmentPublishState, pack.getPublishState());
                audience.setPublishState(audiencePublishState);
                audienceList.add(audience);
                reply.setAudienceList(audienceList);
            }
            
            // Set publish state of the cell node data from the cell that is 
            // associated with a standard reply
            if (standardReply.getCellNodeData() != null)
            {
                ((CellNodeDataDO)_standardReplyInputCell).setPublishState(standardReply.getCellNodeData().getPublishState());
            }
            
            // Set the publish state of the entire reply node
            reply.setPublishState(standardReply.getPublishState());
        }

        return reply;
    }


    public static ReplyNodeDataDO createReplyNodeFromStandardReply(StandardReplyDO standardReply, CampaignDO campDO)
    {
        if (standardReply == null)
            return null;
        
        ReplyNodeDataDO reply = new ReplyNodeDataDO();
        
        // The node's SK is the standard reply's SK. isStandardReplyDummy depends on this to
        // recognize the generated node.
        reply.setSurrogateKeyNbr(standardReply.getSurrogateKeyNbr());

        ReplyDefinitionDO definition = standardReply.getDefinition();

        reply.setDefinition(definition);
        reply.setEventReply(standardReply.getEventReply());
        reply.setUpdateContactHistory(standardReply.isUpdateContactHistory());
        reply.setContactHistoryVariables(standardReply.getContactHistoryVariables());
        reply.setSubjectVariables(standardReply.getSubjectVariables());
        
        reply.setTrackingPresentedTreatmentsEnabled(standardReply.isTrackingPresentedTreatments());
        
        String replyName = standardReply.getName();

        reply.setNodeName(replyName);
        reply.setNodeDescription(standardReply.getDescription());
        reply.setNodeCode(standardReply.getReplyCode());
        
        reply.setContactHistoryMapped(standardReply.isContactHistoryMapped());
        
        // We've got to set some kind of unique ID (other than SK) so that
        // this replyNode can be found and replaced by the actual input
        // cell later...
        Long campSK = null;
        if(campDO != null){
        	campSK = campDO.getSurrogateKeyNbr();
        }
        // campSK is null when no campaign is given. The node ID is what lets this node be found
        // and replaced later, so it must not be the SK.
        String dummyId = getDummyStandardReplyID(standardReply, campSK);
        reply.setNodeId(dummyId);
        
        reply.setPublishState(standardReply.getPublishState());

        return reply;
    }


    /**
     * Matches on SK only. A node without an SK is never the standard reply dummy.
     */
    private boolean isStandardReplyDummy(ReplyNodeDataDO replyDO)
    {
        boolean isStandard = false;
        if ((replyDO != null) &&
            (replyDO.getSurrogateKeyNbr() != null) &&
            ((replyDO.getSurrogateKeyNbr()).equals(_standardReplySK)))
        {
            isStandard = true;
        }
        return isStandard;
    }


    /**
     * Valid only with a definition, an SK, and non-empty name, cell code and reply code. An empty
     * string fails the same way as null.
     */
    private boolean standardReplyOK(StandardReplyDO reply)
    {
        boolean ok = false;
        if (reply != null)
        {
            ReplyDefinitionDO def = reply.getDefinition();
            String name = reply.getName();
            String cellCode = reply.getCellCode();
            String replyCode = reply.getReplyCode();
            Long sk = reply.getSurrogateKeyNbr();
            
            ok = ((def != null) &&
                  (name != null) &&
                  (name.length() > 0) &&
                  (cellCode != null) &&
                  (cellCode.length() > 0) &&
                  (replyCode != null) &&
                  (replyCode.length() > 0) &&
                  (sk != null));
            
        }
        return ok;
    }
    
    
    /**
     * Returns the folder path relative to the business context's root data
     * folder, or "\" if there is none.
     */
    private String getRelativeFolderPath(FolderDO folder, BusinessContextDO context)
    {
        String path = null;
        
        if ((folder != null) && (context != null))
        {
            String fullPath = folder.getFullPathName();
            String root = context.getRootDataFolderPath();
    
            // Skips the root and one separator. For root "\Data" (5 chars) and full path
            // "\Data\Camp\Q1", 6 characters are skipped, giving "Camp\Q1".
            int lengthToGo = root.length() + 1;
            
            if (lengthToGo < fullPath.length())
                path = fullPath.substring(lengthToGo);
        }

        // A full path no longer than root plus separator, or a missing folder or context, gives
        // "\".
        if ((path == null) || (path.length() == 0))
            path = "\\";

        return path;
    }
    
    
    private void writeStartAndEndDate(CampaignDO campaignDO, List publishValues)
    {
        if ((campaignDO != null) && (publishValues != null))
        {
            campaignDO.getFlowType();
            Date startDate = null;
            Date endDate = null;
            
            // RDM flows publish their processing dates; every other flow publishes the campaign
            // start and end dates.
            if (campaignDO.isFlowRDM())
            {
                // If it is a RDM flow, then get the Processing dates.
                LocalDateTimeDTO processingStartDate = campaignDO.getProcessingStartDate();
                if(processingStartDate != null)
                    startDate = (Date)DateUtil.convertLocalDateTimeDTOToDate(processingStartDate);
                
                LocalDateTimeDTO processingEndDate = campaignDO.getProcessingEndDate();
                if(processingEndDate != null)
                    endDate = (Date)DateUtil.convertLocalDateTimeDTOToDate(processingEndDate);
            }
            else
            {
                // Otherwise, get the Start and End date off of the Campaign.
                startDate = campaignDO.getStartDate();
                endDate = campaignDO.getEndDate();
            }
            
            // A null date is left out of the publish values rather than written as empty.
            if(startDate != null)
                FlowExportUtilities.addValueToPublishValues(startDate, "START_DTTM", "Date", publishValues);
            if(endDate != null)
                FlowExportUtilities.addValueToPublishValues(endDate, "END_DTTM", "Date", publishValues);
        }
    }
    
    
    @Override
    protected TreatmentDO getTreatmentFromUniverse(TreatmentDO treatment) throws ApplicationException
    {
    	// A null treatment is returned as null, and non-treatment entries pass through unchanged.
    	TreatmentDO treatmentFound = treatment;
    	
    	if (treatment != null)
    	{
    		if (TreatmentDO.isNotTreatment(treatment))
				treatmentFound = treatment;
			else
			{
			    // Find the Treatment in the treatment universe by its ID.
				treatmentFound = null;
				String id = treatment.getId();
				// A null universe or null ID leaves treatmentFound null, so the exception below is
				// thrown.
				if ((_treatmentUniverse != null) && (id != null))
				{
					Iterator it = _treatmentUniverse.iterator();
					while (it.hasNext())
					{
						Object next = it.next();
						if ((next != null) && (next instanceof TreatmentDO))
						{
							String tempid = ((TreatmentDO)next).getId();
							// The first entry with an equal ID wins.
							if (id.equals(tempid))
							{
								treatmentFound = (TreatmentDO)next;
								break;
							}
						}
					}
				}
				
				if (treatmentFound == null)
				{
					StringBuffer buf = new StringBuffer("Unable to find Treatment in Campaign Treatemnt Universe with code <");
					buf.append(id);
					buf.append(">");
					throw new ApplicationException(buf.toString());
				}
			}
    	}
    	
    	return treatmentFound;
    }
	
	
	/**
	 * Builds a three-character code; the third character is always "_". Example: scenario ID 3
	 * with an "ibFlow" first campaign gives "OI_". No scenario and no campaigns gives "___".
	 */
	private String getCampaignGroupTypeCd(CampaignGroupDO campaignGroup, List groupCampaigns)
	{
        // Determine value of typeCd...
        String cd1 = "_";
        String cd2 = "_";
        String cd3 = "_";

        if (campaignGroup != null)
        {
            int scenarioID = campaignGroup.getScenarioId();

            if (scenarioID > 0)
                cd1 = "O";

            // Inbound or outbound, based on the flow type of the first campaign.
            if ((groupCampaigns != null) &&
                (groupCampaigns.size() > 0) &&
                (groupCampaigns.get(0) != null))
            {
                Object camp = groupCampaigns.get(0);
                String flowType = null;
                if (camp instanceof CampaignConciseInfoDO)
                    flowType = ((CampaignConciseInfoDO)camp).getFlowType();
                else if (camp instanceof CampaignDO)
                    flowType = ((CampaignDO)camp).getFlowType();
                
                // Only the first campaign decides. A null or any other flow type counts as
                // outbound.
                if ((flowType != null) &&
                    (flowType.equals("ibFlow")))
                {
                    cd2 = "I";
                }
                else
                {
                    cd2 = "O";
                }
            }
        }

        return cd1 + cd2 + cd3;
	}

    private void setObjectPublished(BaseDO baseDO) throws ApplicationException
    {
        // getId throws for anything that is not a treatment, so only treatments or null can be
        // recorded. A null ID is never recorded.
        String id = getId(baseDO);
        if (id != null)
        	_publishedIds.put(id, new Boolean(true));
    }
    
    
    private boolean isObjetPublished(BaseDO baseDO) throws ApplicationException
    {
    	boolean published = false;
        String id = getId(baseDO);
        if (id != null)
        {
        	Object object = _publishedIds.get(id);
        	if ((object != null) && (object instanceof Boolean))
        		published = ((Boolean)object).booleanValue();
        }
        
        return published;
    }
	    
    
    /**
     * Returns the ID of the given object, which must be a treatment.
     *
     * @throws CodingException if the object is not a treatment
     */
    private String getId (BaseDO baseDO) throws CodingException
    {
        String id = null;

        if(baseDO != null)
        {
           if (baseDO instanceof TreatmentDO)
               id = ((TreatmentDO)baseDO).getId();
           else
               throw new CodingException("Unexpected class " + baseDO.getClass().getName());
        }

        return id;
    }

    
    /**
     * Returns the campaign's treatment universe with the deleted flag and
     * the real version for publish set on each treatment.
     */
    private List getTreatmentUniverse(CampaignDO campDO, BusinessContextDO businessContext) throws ApplicationException
    {
        List treatmentUniverse = null;
        
        // Returns null when the campaign, the context or the campaign's universe is null, and an
        // empty list when the universe is empty.
        if ((campDO != null) && (businessContext != null))
        {
            List thisUniverse = campDO.getTreatmentUniverse();            
            if (thisUniverse != null)
            {
                treatmentUniverse = new ArrayList();
                if (thisUniverse.size() > 0)
                {
                    // Determine if we can use existing treatment list or have to
                    // refer to business context.
                    boolean useExternalTreatments = businessContext.isUseExternalTreatmentList();
                    // Fetched once before the loop, even when external treatments are turned off.
                    List<TreatmentDO> externalTreatments = getExternalTreatments();
                    Iterator thisUniIt = thisUniverse.iterator();
                    while (thisUniIt.hasNext())
                    {
                        Object next = thisUniIt.next();
                        if ((next != null) && (next instanceof TreatmentDO))
                        {
                            TreatmentDO thisTreatment = (TreatmentDO)next;

                            boolean deleted = false;
                            long realVersion = thisTreatment.getRealVersion();

                            // Try to find the latest version of the treatment; if it is not found,
                            // try external treatments (if used). Otherwise
                            // this treatment has been deleted...
                            TreatmentConciseInfoDO concise = getTreatmentConcise(thisTreatment.getId());
                            // Concise info comes first; the external list is consulted only when
                            // the context enables it. A treatment found in neither is marked
                            // deleted but kept, with its current real version.
                            if (concise != null)
                            {
                                realVersion = concise.getRealVersion();
                            }
                            else if (useExternalTreatments)
                            {
                                // Try to find updated version of treatment in external list...
                                TreatmentDO externalTreatment = findTreatment(externalTreatments, thisTreatment);
                                if (externalTreatment != null)
                                {
                                    // Got it. Update real version so that we export the latest version...
                                    realVersion = externalTreatment.getRealVersion();
                                }
                                else
                                {
                                    // If we don't find it, it has been deleted...
                                    deleted = true;
                                }
                            }
                            else
                            {
                                // If we don't find it, it has been deleted...
                                deleted = true;
                            }
                            
                            // The flags are set on the same objects taken from the campaign's
                            // list, and those objects are what is returned.
                            thisTreatment.setDeletedInBC(deleted);
                            thisTreatment.setRealVersionForPublish(realVersion);
                            
                            treatmentUniverse.add(thisTreatment);
                        }
                    }
                }
            }
        }
        
        return treatmentUniverse;
    }


    private TreatmentDO findTreatment(List<TreatmentDO> treatments, TreatmentDO treatment)
    {
        TreatmentDO found = null;
        
        // Returns the first treatment with an equal ID, or null when an input or the ID is null or
        // nothing matches.
        if ((treatments != null) && (treatment != null) && (treatment.getId() != null))
        {
            String id = treatment.getId();
            Iterator<TreatmentDO> it = treatments.iterator();
            while (it.hasNext())
            {
                TreatmentDO thisTreatment = it.next();
                if (thisTreatment != null)
                {
                    if (id.equals(thisTreatment.getId()))
                    {
                        found = thisTreatment;
                        break;
                    }
                }
            }
        }
        
        return found;
    }
    
    /**
     * Created on first use and cached for the life of this Publisher. A RemoteException is wrapped
     * in ApplicationException.
     */
    private TreatmentInterface getTreatmentInterface() throws ApplicationException {
        if (_treatmentInterface == null) {
            MAUser user = MASessionHelper.getMAUser(getSID());

            try {
                _treatmentInterface = TreatmentFactory.getInstance().getBusinessInterfaceImpl(user);
            } catch (RemoteException re) {
                throw new ApplicationException(re);
            }
        }

        return _treatmentInterface;
    }
    
    private TreatmentConciseInfoDO getTreatmentConcise(String id) throws ApplicationException {
        try {
            return getTreatmentInterface().getConciseTreatment(getSID(), id);
        } catch (RemoteException re) {
            throw new ApplicationException(re);
        }
    }
    
    @SuppressWarnings("unchecked")
    private List<TreatmentDO> getExternalTreatments() throws ApplicationException {
        List<TreatmentDO> treatments = new ArrayList<TreatmentDO>();
        BusinessContextDO businessContext = MASessionHelper.getMASession(getSID()).getBusinessContext();
        if (businessContext.isUseExternalTreatmentList()) {
            try {
                List list = getTreatmentInterface().getExternalTreatments(getSID());
                if (list != null) {
                    for (Iterator it = list.iterator(); it.hasNext();) {
                        Object next = it.next();
                        if (next instanceof TreatmentDO) {
                            treatments.add((TreatmentDO) next);
                        }
                    }
                }
            } catch (RemoteException re) {
                throw new ApplicationException(re);
            }
        }
        return treatments;
    }
    
    /**
     * Returns the highest publish state among the TreatmentDO entries, or 0 for a null or empty
     * list. For example, states 1, 0, 2, 1 give 2, and the scan stops at the third entry.
     */
    private int getTreatmentListPublishState(List treatmentList) {
        int retState = 0;
        
        if (treatmentList == null) {
            return retState;
        }
        
        for (Iterator it = treatmentList.iterator(); it.hasNext();) {
            Object next = it.next();
            if (next instanceof TreatmentDO) {
                TreatmentDO nextTreatment = (TreatmentDO) next;
                if (nextTreatment != null) {
                    if (nextTreatment.getPublishState() > retState) {
                        retState = nextTreatment.getPublishState();
                    }
                }
            }
            // 2 is the highest state, no need to look further
            if (retState == 2) {
                break;
            }
        }
        
        return retState;
    }
    
    private void publishContainedCustomPages(SID sid, LockableDO container, PublishedObjectsIndexDO publishedObjectsIndex,
                                             List publishValues, boolean forcePublish) throws ApplicationException {
        // A null container or null publishValues writes nothing.
        if ((container == null) || (publishValues == null)) {
            return;
        }
        
        List customDetailPages = null;
        // Only campaign groups and campaigns can hold custom detail pages. Any other container is
        // a coding error.
        if (container instanceof CampaignGroupDO) {
            customDetailPages = ((CampaignGroupDO)container).getDefinition().getCustomDetailPages();
        } else if (container instanceof CampaignDO) {
            customDetailPages = ((CampaignDO)container).getDefinition().getCustomDetailPages();
        } else {
            throw new CodingException("Unexpected container class <" + container.getClass().getName() + ">");
        }
        
        if ((customDetailPages == null) || (customDetailPages.size() <= 0)) {
            return;
        }
        
        for (Iterator it = customDetailPages.iterator(); it.hasNext();) {
            Object next = it.next();
            if ((next != null) && (next instanceof CustomDetailPageDO)) {
                // The container is cast to SurrogateKey, so it must implement that interface.
                // Entries that are not CustomDetailPageDO are skipped.
                CustomDetailPublishInfo info = new CustomDetailPublishInfo((SurrogateKey) container, (CustomDetailPageDO) next);
                publishCustomDetail(sid, info, forcePublish, publishedObjectsIndex, publishValues);
            }
        }
    }
    
    private void publishCustomDetail(SID sid, CustomDetailPublishInfo info, boolean forcePublish, PublishedObjectsIndexDO publishedObjectsIndex,
                                     List publishValues) throws ApplicationException {
        if (info == null) {
            getLog().warn("Custom details not published (Pulish info not specified)");
            return;
        }
        
        int publishStateToUse;
        
        // A forced publish treats the page as fully changed. Otherwise state 0 means nothing
        // changed and the page is skipped.
        if (forcePublish) {
            publishStateToUse = 2;
        } else {
            publishStateToUse = info.getDeepPublishState();
        }
        
        if (publishStateToUse == 0) {
            return;
        }
        
        // The record is always written with state 2, even when the deep state that let it through
        // is lower. The deep state only decides whether anything is written at all.
        int publishState = 2;
        
        String tableName = info.getPageTableName();
        Long containerSK = info.getContainerSK();
        String id = info.getId();
        // Every value added between markObjectStart and markObjectEnd belongs to this page record,
        // including the UDF values written by publishUDFs. Keep those calls inside the bracket.
        FlowExportUtilities.markObjectStart(tableName, id, publishValues, null, containerSK, publishState);
        
        String label = info.getLabel();
        FlowExportUtilities.addValueToPublishValues(label, "PAGE_NM", "String", publishValues);
        
        // The page is incomplete when any required field has no value
        boolean complete = true;
        List<FieldInfoDO> fieldDOs = info.getUserDefinedFields();
        if (fieldDOs != null) {
            for (Iterator fieldIterator = fieldDOs.iterator(); fieldIterator.hasNext();) {
                Object fieldObj = fieldIterator.next();
                FieldInfoDO fiDO = (FieldInfoDO) fieldObj;
                if ((fiDO != null) && (fiDO.isRequired())) {
                    Object obj = fiDO.getResolvedValue();
                    if (obj == null) {
                        complete = false;
                        break;
                    }
                }
            }
        }
        
        FlowExportUtilities.addValueToPublishValues(complete, "PAGE_STATUS_FLG", "String", publishValues);

        // The page name goes in as an unprefixed pair, so each UDF record published for this page
        // carries PAGE_NM.
        List udfs = info.getUserDefinedFields();
        List additionaItemsPrefix = null;
        List additionaItemsNoPrefix = new ArrayList();
        List seqPair = new ArrayList();
        seqPair.add("PAGE_NM");
        seqPair.add(label);
        additionaItemsNoPrefix.add(seqPair);
        
        publishUDFs(sid, info, info.getContainerSK(), udfs, additionaItemsPrefix, additionaItemsNoPrefix, publishValues, publishedObjectsIndex, forcePublish);
        FlowExportUtilities.markObjectEnd(tableName, publishValues, publishState);
        
        // This runs only after the record is closed. If an earlier step throws, the page stays not
        // deep-published.
        info.setDeepPublished();
    }
    
    private boolean isDeveloperUser() throws ApplicationException {
        boolean isDeveloper = false;

        isDeveloper = false;

        MAUser user = MASessionHelper.getMASession(getSID()).getMAUser();
        String userName = user.getUserName().toUpperCase();
        if (userName.indexOf("DEVONE") >= 0) {
            if (userName.indexOf("SAMPLE") > 0) {
                isDeveloper = true;
            }
        } 
        if (userName.indexOf("DEVTWO") >= 0) {
            isDeveloper = true;
        } 

        return isDeveloper;
    }
    
    private void publishOptimizationScenario(SID sid, CampaignGroupDO campaignGroup, PublishedObjectsIndexDO publishedObjectsIndex,
                                              List publishValues, boolean forcePublish) throws ApplicationException {
        Integer scenarioId = campaignGroup.getScenarioId();
        // A null or non-positive scenario id means the group has no optimization scenario, so
        // nothing is written.
        if ((scenarioId == null) || (scenarioId.intValue() <= 0)) {
            return;
        }

        Integer scenarioVersionNo = campaignGroup.getScenarioVersionNum();
        String scenarioName = campaignGroup.getScenarioName();
        String scenarioDescription = campaignGroup.getScenarioDescription();
        Date scenarioOptDate = campaignGroup.getMostRecentOptimizationDate();
        String scenarioOwner = campaignGroup.getScenarioOwner();
        
        int publishState = 2;

        String entityName = "MO_OPTIMIZATION_SCENARIO";
        String moOptimSKString = FlowExportUtilities.getSKString(scenarioId.intValue());
        // The scenario record is keyed by the scenario id formatted as an SK string. The same
        // string is reused in the link record below.
        FlowExportUtilities.markObjectStart(entityName, moOptimSKString, "MO_OPT_SCENARIO_SK", publishValues, null, null, publishState);
        FlowExportUtilities.addValueToPublishValues(scenarioVersionNo, "MO_OPT_SCENARIO_VERSION_NO", "Integer", publishValues);
        FlowExportUtilities.addValueToPublishValues(scenarioName, "MO_OPT_SCENARIO_NM", "String", publishValues);
        FlowExportUtilities.addValueToPublishValues(scenarioDescription, "MO_OPT_SCENARIO_DESC", "String", publishValues);
        FlowExportUtilities.addValueToPublishValues(scenarioOptDate, "MO_OPT_SCENARIO_RUN_DTTM", "Date", publishValues);
        FlowExportUtilities.addValueToPublishValues(scenarioOwner, "MO_OPT_SCENARIO_OWNER_NM", "String", publishValues);
        FlowExportUtilities.markObjectEnd(entityName, publishValues, publishState);

        // A second record links the group, through its surrogate key, to the scenario SK written
        // above. It is always emitted together with the scenario record.
        entityName = "CI_CAMP_GRP_X_MO_OPT_SCENARIO";
        String idKeyName = "CAMPAIGN_GROUP_ID";
        String id = "Dummy value";
        Long campGroupSK = campaignGroup.getSurrogateKeyNbr();
        FlowExportUtilities.markObjectStart(entityName, id, idKeyName, publishValues, campGroupSK, null, publishState);
        FlowExportUtilities.addValueToPublishValues(moOptimSKString, "MO_OPT_SCENARIO_SK", "Integer", publishValues);
        FlowExportUtilities.markObjectEnd(entityName, publishValues, publishState);
    }

    private List<CampaignConciseInfoDO> getCampaignConcises(CampaignGroupDO group) throws ApplicationException {
        List camps = new ArrayList();
        List<String> campIds = new ArrayList<String>();
        // A null group still reaches the campaign manager, with an empty id list.
        if (group == null) {
            ;
        } else {
            List<AssociationDO> associations = group.getAssociationList();
            if (associations != null) {
                Iterator<AssociationDO> it = associations.iterator();
                while (it.hasNext()) {
                    AssociationDO next = it.next();
                    if (next != null) {
                        String id = next.getReferencedObjectId();
                        if (id != null) {
                            campIds.add(id);
                        }
                    }
                }
            }
        }

        MAUser user = MASessionHelper.getMAUser(getSID());

        try {
            CampaignManagerInterface campMgr = CampaignManagerFactory.getInstance().getBusinessInterfaceImpl(user);
            List matching = campMgr.getCampaignsConciseInfo(getSID(), campIds);
            if (matching != null) {
                // Only CampaignConciseInfoDO results are kept. A null result gives an empty list.
                for (Iterator it = matching.iterator(); it.hasNext();) {
                    Object next = it.next();
                    if (next instanceof CampaignConciseInfoDO) {
                        camps.add(next);
                    }
                }
            }
        } catch (RemoteException re) {
            throw new ApplicationException(re);
        }

        return camps;
    }
    
    private List<CampaignInfo> getCampsToPublish(List campaigns) {
        List camps = new ArrayList();
        if ((campaigns == null) || (campaigns.size() <= 0)) {
            return camps;
        }

        for (Iterator it = campaigns.iterator(); it.hasNext();) {
            String name = null;
            FolderDO folder = null;
            String id = null;
            Long parentSk = null;
            boolean thisVersionPublished = false;
            boolean requiresPublish = false;
            Object next = it.next();
            
            if (next instanceof CampaignDO) {
                CampaignDO camp = (CampaignDO) next;
                parentSk = camp.getParentGroupSurrogateKeyNbr();
                thisVersionPublished = camp.isThisVersionPublished();
                requiresPublish = camp.requiresPublish();
                name = camp.getName();
                folder = camp.getFolder();
                id = camp.getId();
            } else if (next instanceof CampaignConciseInfoDO) {
                CampaignConciseInfoDO camp = (CampaignConciseInfoDO) next;
                parentSk = camp.getParentGroupSurrogateKeyNbr();
                thisVersionPublished = camp.isThisVersionPublished();
                requiresPublish = camp.requiresPublish();
                name = camp.getName();
                folder = camp.getFolderDO();
                id = camp.getId();
            }
    
            // A campaign is picked when its current version was never published or it is flagged
            // as needing a publish. Entries without a name, folder or id are dropped without
            // notice, as are objects of any other type.
            boolean doPublish = (! thisVersionPublished) || requiresPublish;
            if (doPublish) {
                if ((name == null) || (folder == null) || (id == null)) {
                    ;
                } else {
                    CampaignInfo ci = new CampaignInfo(name, folder, id);
                    camps.add(ci);
                }
            }
        }
        
        return camps;
    }

    private List<CampaignInfo> getCampsToPublishFromGroupPublish(CampaignGroupDO group, List groupCampaigns) {
        List camps = new ArrayList();
        if ((groupCampaigns == null) || (groupCampaigns.size() <= 0) || (group == null)) {
            return camps;
        }

        Long groupSK = group.getSurrogateKeyNbr();
        
        for (Iterator it = groupCampaigns.iterator(); it.hasNext();) {
            String name = null;
            FolderDO folder = null;
            String id = null;
            Long parentSk = null;
            boolean thisVersionPublished = false;
            boolean requiresPublish = false;
            Object next = it.next();

            if (next instanceof CampaignDO) {
                CampaignDO camp = (CampaignDO) next;
                parentSk = camp.getParentGroupSurrogateKeyNbr();
                thisVersionPublished = camp.isThisVersionPublished();
                requiresPublish = camp.requiresPublish();
                name = camp.getName();
                folder = camp.getFolder();
                id = camp.getId();
            } else if (next instanceof CampaignConciseInfoDO) {
                CampaignConciseInfoDO camp = (CampaignConciseInfoDO) next;
                parentSk = camp.getParentGroupSurrogateKeyNbr();
                thisVersionPublished = camp.isThisVersionPublished();
                requiresPublish = camp.requiresPublish();
                name = camp.getName();
                folder = camp.getFolderDO();
                id = camp.getId();
            }

            // Compared with getCampsToPublish, a group publish also includes campaigns whose
            // parent group key differs from this group's, including a null parent key, and every
            // campaign when the publish is manual.
            boolean doPublish = (! thisVersionPublished) || (! groupSK.equals(parentSk)) || requiresPublish || isCampaignManualPublish();
            if (doPublish) {
                if ((name == null) || (folder == null) || (id == null)) {
                    ;
                } else {
                    CampaignInfo ci = new CampaignInfo(name, folder, id);
                    camps.add(ci);
                }
            }
        }

        return camps;
    }
    
    /**
     * Returns null when the campaign or its id is null, or when no group association exists for
     * the campaign.
     */
    private CampaignGroupConciseInfoDO getContainingConciseGroup(CampaignDO campDO) throws ApplicationException {
        CampaignGroupConciseInfoDO group = null;
        
        if ((campDO != null) && (campDO.getId() != null)) {
            String campId = campDO.getId();

            PersistenceSessionDO psdo = MASessionHelper.getMASession(getSID()).getPersistenceSessionDO();
            CampaignPersistenceManager campPersistor = new CampaignPersistenceManager(psdo);
            AssociationDO association = campPersistor.getCampGroupAssocWithCamp(campId);
            if (association != null) {
                String groupId = association.getDefiningObjectId();
                group = getCampaignGroupConcise(groupId);
            }
        }
        
        return group;
    }
    
    /**
     * A null group id returns null without calling the service.
     */
    private CampaignGroupDO loadCampaignGroup(String groupId, FolderDO folder, boolean readOnly) throws ApplicationException {
        CampaignGroupDO group = null;
        if (groupId != null) {
            CampaignGroupServiceBean cgsl = WebAppContext.getCampaignGroupServiceBean();
            group = cgsl.loadCampaignGroup(getSID(), groupId, folder, readOnly, false);
            getLog().debug("Loaded campaign group with ID: " + groupId + " Folder: " + folder + " needed RO: " + readOnly);
        }
   
        return group;
    }

    private CampaignGroupConciseInfoDO getCampaignGroupConcise(String groupId) throws ApplicationException {
        PersistenceSessionDO psdo = MASessionHelper.getMASession(getSID()).getPersistenceSessionDO();
        CampaignGroupPersistenceManager campGrpPersistor = new CampaignGroupPersistenceManager(psdo);
        CampaignGroupConciseInfoDO cgConcise = (CampaignGroupConciseInfoDO) campGrpPersistor.getConciseByID(groupId);

        return cgConcise;
    }

    @SuppressWarnings("unused")
    private void releaseCampaignGroup(CampaignGroupDO group) throws ApplicationException {
        CampaignGroupServiceBean cgsl = WebAppContext.getCampaignGroupServiceBean();
        String groupId = group.getId();
        cgsl.releaseCampaignGroup(getSID(), groupId);
    }
    

    /**
     * Null or read-only groups are not saved, and the caller gets no signal of this.
     */
    private void saveCampaignGroup(CampaignGroupDO group) throws ApplicationException {
        
        if ((group == null) || group.isReadOnly()) {
            return;
        }
        
        CampaignGroupServiceBean cgsl = WebAppContext.getCampaignGroupServiceBean();
        cgsl.saveCampaignGroup(getSID(), group);
    }
    
    private void publishCampaigns(SID sid, List<CampaignInfo> campaignsToPublish, CampaignGroupDO containingGroup, boolean incremental, boolean publishGroups) throws ApplicationException {
        if ((campaignsToPublish == null) || (campaignsToPublish.size() <= 0)) {
            return;
        }
        
        // Campaigns are published in list order. The first failure stops the rest.
        for (Iterator<CampaignInfo> it = campaignsToPublish.iterator(); it.hasNext();) {
            CampaignInfo nextInfo = it.next();
            publishCampaign(sid, nextInfo, containingGroup, incremental, publishGroups);
        }   
    }
    
    private void publishCampaign(SID sid, CampaignInfo campaignInfo, CampaignGroupDO containingGroup, boolean incremental, boolean publishGroups) throws ApplicationException {
        CampaignInterface ci = null;
        boolean writeAccess = false;
        String name = null;
        FolderDO folder = null;
        String id = null;
        
        if (campaignInfo != null) {
            name = campaignInfo.getName();
            folder = campaignInfo.getFolder();
            id = campaignInfo.getId();
        }
        
        PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
        CampaignPersistenceManager campPersistor = new CampaignPersistenceManager(psdo);
        // Read before the campaign is loaded, so it reflects whether this user already held the
        // lock; the finally block uses it to pick between releasing that lock and closing the
        // campaign.
        boolean currentUserHasCampLock = campPersistor.isObjectOutForUpdateByUser(id);

        try {
            if ((folder == null) || (id == null)) {
            } else {
                MAUser user = MASessionHelper.getMAUser(sid);
                CampaignManagerInterface campMgr = CampaignManagerFactory.getInstance().getBusinessInterfaceImpl(user);
                writeAccess = false;
                ci = campMgr.loadCampaign(getSID(), id, folder, false);
                if (ci != null) {
                    CampaignDO camp = ci.getCampRefData();
                    writeAccess = ! camp.isReadOnly();
                    setForcePackagePublishIfExecution(camp);
                    // A full publish forces every part of the campaign out. An incremental publish
                    // leaves the campaign's own flags to decide.
                    if (! incremental) {        // Full publish: publish everything
                        camp.setForcePublishAll(true);
                        camp.setPublishAll(true);
                    
                        // A history entry is appended only for a full publish that is not for
                        // execution, when manual publish history is enabled, and only for "maFlow"
                        // flows.
                        if (! camp.isPublishForExecution()) {
                            if (isAddManualPublishHistory()) {
                                if ("maFlow".equals(camp.getFlowType())) {
                                    CampaignStateMachine.getInstance();
                                    CampaignStateMachine.appendPublishEntry(getMAUser().getDisplayableUserName(), camp.getVersionHistory());
                                }
                            }
                        }
                    }
                    // Each campaign gets its own nested Publisher that is handed this one as its
                    // parent. The campaign is published writably only if the load was not
                    // read-only.
                    Publisher publisher = new Publisher(getSID(), ci, containingGroup, publishGroups, this);
                    publisher.publishCampaign((writeAccess ? true : false));
                }
            }
        } catch (ApplicationException ae) {
            throw ae;
        } catch (RemoteException re) {
            throw new ApplicationException(re);
        } finally {
            // Cleanup runs only for a campaign loaded with write access. Read-only loads are left
            // as they are.
            if (writeAccess && (ci != null)) {
                try {
                    if (currentUserHasCampLock) {
                        campPersistor.releaseObject(id);
                    } else {
                        ci.closeCampaign();
                    }
                } catch (RemoteException re) {
                    throw new ApplicationException(re);
                }
            }
        }
    }
    
    /**
     * The opposite selection to getCampsToPublish: only campaigns whose current version is already
     * published, whatever their requiresPublish flag.
     */
    private List<CampaignInfo> getPublishedCampaigns(List campaigns) {
        List<CampaignInfo> publishedCamps = new ArrayList<CampaignInfo>();
        if (campaigns != null) {
            for (Iterator it = campaigns.iterator(); it.hasNext();) {
                Object next = it.next();
                String name = null;
                String id = null;
                FolderDO folder = null;
                boolean published = false;
                if (next instanceof CampaignDO) {
                    CampaignDO camp = (CampaignDO) next;
                    published = camp.isThisVersionPublished();
                    if (published) {
                        name = camp.getName();
                        id = camp.getId();
                        folder = camp.getFolder();
                    }
                } else if (next instanceof CampaignConciseInfoDO) {
                    CampaignConciseInfoDO camp = (CampaignConciseInfoDO) next;
                    published = camp.isThisVersionPublished();
                    if (published) {
                        name = camp.getName();
                        id = camp.getId();
                        folder = camp.getFolderDO();
                    }
                }
                if ((name != null) && (id != null) && (folder != null)) {
                    CampaignInfo info = new CampaignInfo(name, folder, id);
                    publishedCamps.add(info);
                }
            }
        }
        
        return publishedCamps;
    }
    
    private void setPublishedCampaignUptoDate() {
        setPublishedCampaignUptoDate(true);
    }

    private void setPublishedCampaignUptoDate(boolean publishedCampaignUptoDate) {
        _publishedCampaignUptoDate = publishedCampaignUptoDate;
    }

    /**
     * Determine if the published campaign is up to date.
     * 
     * @return true if the published campaign is up to date
     */
    public boolean isPublishedCampaignUptoDate() {
        return _publishedCampaignUptoDate;
    }

    /**
     * A null communication, definition or response list makes this a no-op. Items that are not
     * BaseDO are skipped.
     */
    private void setResponseLineItemsState(CommunicationDO communication,
            int publishState) {
        if (communication != null) {
            CommunicationDefinitionDO def = communication
                    .getCommunicationDefinition();
            if (def != null) {
                List responses = def.getResponseList();
                if (responses != null) {
                    Iterator it = responses.iterator();
                    while (it.hasNext()) {
                        Object next = it.next();
                        if (next instanceof BaseDO) {
                            ((BaseDO) next).setPublishState(publishState);
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns null when the communication, its subject id or the subject lookup is null.
     */
    private String getSubjectName(SID sid, CommunicationDO communication)
            throws ApplicationException {
        String subjectName = null;
        if (communication != null) {
            String subjectId = communication.getSubjectID();
            if (subjectId != null) {
                DataPatternManagerBean dpml = WebAppContext
                        .getDataPatternManagerBean();
                SubjectDO subjectDO = dpml.getSubject(sid, subjectId);
                if (subjectDO != null) {
                    subjectName = subjectDO.getName();
                }
            }
        }
        return subjectName;
    }

    private String getSubjectName(ReplyNodeDataDO reply) {
        String subjectName = null;
        if (reply != null) {
            subjectName = reply.getSubjectName();
        }
        return subjectName;
    }

    private String getSubjectID(NodeDataDO reply) {
        String subjectID = null;
        if (reply != null) {
            subjectID = reply.getSubjectID();
        }
        return subjectID;
    }


    /**
     * Does nothing for a null campaign. Otherwise all four parent group fields are set together,
     * nulls included.
     */
    private void setGroupInfo(CampaignDO campDO, String id, String name,
            Long sk, FolderDO folder) {
        if (campDO != null) {
            campDO.setParentGroupFolder(folder);
            campDO.setParentGroupId(id);
            campDO.setParentGroupName(name);
            campDO.setParentGroupSurrogateKeyNbr(sk);
        }

    }

    /**
     * Pushes only these two flags onto the other publisher.
     */
    private void setControlValues(Publisher other) {
        other.setSupressGroupPublish(isSupressGroupPublish());

        other.setPublishCampaignBasicOnlyIfPossible(isPublishCampaignBasicOnlyIfPossible());
    }

    /**
     * Pulls four flags back from the other publisher, including the removed members and manual
     * publish flags.
     */
    private void getControlValues(Publisher other) {
        setSupressGroupPublish(other.isSupressGroupPublish());

        setPublishCampaignBasicOnlyIfPossible(other.isPublishCampaignBasicOnlyIfPossible());
        setRemovedMembers(other.isRemovedMembers());
        setCampaignManualPublish(other.isCampaignManualPublish());
    }

    

    private void addPublishedCountsValues(AudienceDO audienceDO,
            CellOptimizeSummaryDO cellOptimizeSummary, List publishValues) {
        if (publishValues != null) {
            Integer maxTreatmentCnt = null;
            if (audienceDO != null) {
                // A maximum of -1 is written as a null value.
                if (audienceDO.getMaximumTreatments() != -1) {
                    maxTreatmentCnt = audienceDO.getMaximumTreatments();

                }
            }
            FlowExportUtilities.addValueToPublishValues(maxTreatmentCnt,
                    "MAX_TREATMENT_CNT", "Integer", publishValues);

            Long preOptimizedCnt = null;
            if (cellOptimizeSummary != null) {
                // A null or -1 initial count is written as a null value. Both values are always
                // added when the list is not null.
                if (cellOptimizeSummary.getInitialCount() != null
                        && cellOptimizeSummary.getInitialCount().longValue() != -1) {
                    preOptimizedCnt = cellOptimizeSummary.getInitialCount();
                }

            }

            FlowExportUtilities.addValueToPublishValues(preOptimizedCnt,
                    "TOTAL_PREOPTIMIZED_CONTACT_CNT", "Long", publishValues);
        }
    }

    
    private List<ResponseChannelCode> getCurrentChannelCodeList(ResponseListItemDO response) throws ApplicationException {
    	List<ResponseChannelCode> channelCodeList = new ArrayList<ResponseChannelCode>();
    	if (response != null) {
    		String responseCode = response.getCode();
    		// A null response, a null or empty code, or no matching response gives an empty list,
    		// never null.
    		if (responseCode != null && responseCode.length() > 0) {
                List<ResponseListItemDO> responses = getResponses();
                Iterator<ResponseListItemDO> rit = responses.iterator();
                while (rit.hasNext()) {
                	ResponseListItemDO thisResponse = rit.next();
                	// Only the first response with a matching code is used. Its channel codes are
                	// loaded on demand before they are read.
                	if (responseCode.equals(thisResponse.getCode())) {
                		populateChannelCodeList(thisResponse);
                		List foundList = thisResponse.getChannelCodeList();
                		if (foundList != null) {
                			Iterator it = foundList.iterator();
                			while (it.hasNext()) {
                				Object next = it.next();
                				if (next instanceof ResponseChannelCode) {
                					channelCodeList.add((ResponseChannelCode)next);
                				}
                			}
                		}
                		break;
                	}
                }
            }
    	}
    	return channelCodeList;
    }

	/**
	 * Responses are fetched once per Publisher and then reused by every channel code lookup.
	 */
	private List<ResponseListItemDO> getResponses() throws ApplicationException {
	    if (_currentResponses == null) {
	        _currentResponses = new ArrayList<ResponseListItemDO>();
	        try {
	            MAUser user = MASessionHelper.getMAUser(getSID());
	    		MAConfigInterface config = MAConfigFactory.getInstance().getBusinessInterfaceImpl(user);
	    		List responses = config.getResponseList(user.getSessionId());
	        	if (responses != null) {
	    			Iterator it = responses.iterator();
	    			while (it.hasNext()) {
	    				Object next = it.next();
	    				if (next instanceof ResponseListItemDO) {
	    					_currentResponses.add((ResponseListItemDO)next);
	    				}
	    			}
	    		}
	        }catch (RemoteException re) {
	    		throw new ApplicationException(re);
	    	}
	    }
	    return _currentResponses;
	}

	private void populateChannelCodeList(ResponseListItemDO thisResponse) throws ApplicationException {
		if (thisResponse != null && thisResponse.getCode() != null 
				&& thisResponse.getChannelCodeList() == null) {
			try {
	            MAUser user = MASessionHelper.getMAUser(getSID());
	    		MAConfigInterface config = MAConfigFactory.getInstance().getBusinessInterfaceImpl(user);
	    		ResponseListItemDO fullResponse = config.loadResponse(
	    				getSID(), thisResponse.getId(), true);
	    	    List channelCodeList = fullResponse.getChannelCodeList();
	    	    // An empty list is stored when the loaded response has none, so the null check
	    	    // above stops a second remote load for the same response.
	    	    if (channelCodeList == null) {
	    	    	channelCodeList = new ArrayList();
	    	    }
	    	    thisResponse.setChannelCodeList(channelCodeList);
	    	    
	        }catch (RemoteException re) {
	    		throw new ApplicationException(re);
	    	}
		}
	}
	/** 
	 * get List of TreatmentCampaignSetDescriptor objects, referenced by a list of audiences.
	 * @param audienceList
	 * @return a list of TreatmentCampaignSetDescriptor objects, one per package surrogate key.
	 */
	private List<TreatmentCampaignSetDescriptor> getTreatmentCampaignSetDescriptors(List<AudienceDO> audienceList) {
		List<TreatmentCampaignSetDescriptor> list = new ArrayList<TreatmentCampaignSetDescriptor>();
		
		Map<Long, TreatmentCampaignSetDescriptor> trMap = getTreatmentCampaignSetDescriptorMap(audienceList);
		list.addAll(trMap.values());
        return list;
	}
	/**
	 * Get the Treatment Campaign Set Descriptor Map for a list of audiences, organized by package surrogate key.
	 * @param audienceList
	 * @return Map of TreatmentCampaignSetDescriptor keyed by Package SKs
	 */
	private Map<Long, TreatmentCampaignSetDescriptor> getTreatmentCampaignSetDescriptorMap(List<AudienceDO> audienceList) {
		Map<Long, TreatmentCampaignSetDescriptor> trMap = new LinkedHashMap<Long, TreatmentCampaignSetDescriptor>();
		if (audienceList != null) {
			Iterator it = audienceList.iterator();
			while (it.hasNext()) {
				Object obj = it.next();
				if (obj instanceof AudienceDO) {
					AudienceDO audience = (AudienceDO)obj;
					// Only audiences with an arbitration group selected contribute a descriptor.
					if (!audience.isArbitrationGroupSelected()) {
						continue;
					}
			        ArbitrationGroupDO arbitrationGroup = audience.getArbitrationGroup();
			        if (arbitrationGroup != null) {
			        	String name = arbitrationGroup.getTreatmentCampaignSetName();
			            if (name != null) {
			            	FolderDO folder = arbitrationGroup.getTreatmentCampaignSetFolder();
			                // Audiences that share a package key keep only the last descriptor.
			                // LinkedHashMap leaves the entry in its first position, so the output
			                // order follows the first audience seen for each key.
			                trMap.put(audience.getPackageSurrogateKeyNbr(1), new TreatmentCampaignSetDescriptor(folder, name));
			            }
			        }
				}
			}
		}
		return trMap;
	}
	private void publishTreatmentCampaignSets(SID sid, Long usedByCampSK, List<TreatmentCampaignSetDescriptor> treatmentCampaignSetDetails) throws ApplicationException{
		if (treatmentCampaignSetDetails != null) {
			List<TreatmentCampaignSetDescriptor> uniqueList = new ArrayList<TreatmentCampaignSetDescriptor>();
			Iterator it = treatmentCampaignSetDetails.iterator();
			while (it.hasNext()) {
				TreatmentCampaignSetDescriptor descriptor = (TreatmentCampaignSetDescriptor)it.next();
				// Duplicates are detected by descriptor equality, and the first one seen is kept.
				// Nulls are dropped, and the publish order follows the input order.
				if (descriptor != null && !uniqueList.contains(descriptor)) {
					uniqueList.add(descriptor);
				}
			}
			it = uniqueList.iterator();
			while(it.hasNext()) {
				TreatmentCampaignSetDescriptor descriptor = (TreatmentCampaignSetDescriptor)it.next();
				publishTreatmentCampaignSet(sid, usedByCampSK, descriptor, false);
			}
		}
	}
	
	private void publishTreatmentCampaignSet(SID sid, Long usedByCampaignSK, TreatmentCampaignSetDescriptor setDescriptor, boolean delete) throws ApplicationException{
		if (sid == null || setDescriptor == null) {
			return;
		}
		MAUser user = MASessionHelper.getMAUser(sid);
		TreatmentCampaignSet campSet = null;
		String setName = setDescriptor.getName();
		boolean campSetLoaded = false;
		String setId = null;
		
		try {
			campSet = TreatmentCampaignSetFactory
			.getInstance().getBusinessInterfaceImpl(user);
			
			// setId stays null when no listed set equals the descriptor, and that null is what the
			// load below receives.
			setId = getTreatmentCampaignSetIdFromDescriptor(sid, campSet, setDescriptor);
			
			boolean readOnly = delete;
			TreatmentCampaignSetDO treatmentCampaignSetDO = campSet.load(sid,
					setId, readOnly, false);
			// A delete loads the set read-only, and any other publish loads it for edit. The
			// finally block releases only an edit load, so this flag must match that rule. It is
			// set after the load returns, so a failed load never triggers a release.
			campSetLoaded = !readOnly;
			
			boolean alreadyMarkedSetPublished = treatmentCampaignSetDO.isSetPublished();
			boolean markedForDeployment = treatmentCampaignSetDO.getMarkedForDeployment();
			// An unsaved set has no surrogate key yet. It is saved and loaded again so the key
			// exists before any rows are written. The two flags above were read before this
			// reload.
			if (treatmentCampaignSetDO.getSurrogateKeyNbr() == null && !delete) {
				//this set has not been persisted yet, so save and reload it
				campSet.save(sid, treatmentCampaignSetDO);
				treatmentCampaignSetDO = campSet.load(sid,
						setId, false, false);
			}			
			
			List<CampaignConciseInfoDO> campsConcise = null;
			//member campaigns are only needed when the set is not being deleted
			if (!delete ) {
				campsConcise = campSet.getMemberCampaigns(sid, treatmentCampaignSetDO);
			}
			Publisher publisher = new Publisher(sid, treatmentCampaignSetDO, usedByCampaignSK, campsConcise);
			 
			if (delete) {
				publisher.publishTreatmentCampaignSetDelete();
			} else if (!markedForDeployment) {
				// if the treatmentCampaignSet is marked for deployment, don't
				// publish it
				publisher.publishTreatmentCampaignSet();
				// The published flag and the deployment mark are saved only the first time the set
				// is published. Later publishes leave both as stored.
				if (!alreadyMarkedSetPublished) {
					treatmentCampaignSetDO.setSetPublished(true);
					treatmentCampaignSetDO.setPublishedMarkedForDeployment(treatmentCampaignSetDO
									.getMarkedForDeployment());
					campSet.save(sid, treatmentCampaignSetDO);

				}
			}
		} catch (RemoteException re) {
			throw new ApplicationException(re);
		} finally {
			// A failed release is logged and swallowed, so it never hides an exception already
			// thrown from the try block.
			if (campSet != null && campSetLoaded) {
				try {
					campSet.release(sid, setId);
				} catch (ApplicationException ae) {
					String msg = "Error encountered releasing treatment campiagn set:" + setName 
						+ " id" + setId;
					getLog().debug(msg);
					getLog().dumpStack(ae, "warn");
					//a failed release is only logged
				}
			}
		}
	}
	/**
	 * Matching builds a descriptor from each concise record and compares it with equals, so the
	 * result depends on how the descriptor defines equality.
	 */
	private String getTreatmentCampaignSetIdFromDescriptor(SID sid,
			TreatmentCampaignSet set, TreatmentCampaignSetDescriptor setDescriptor) throws ApplicationException {
		String id = null;
		if (setDescriptor != null) {
			List<TreatmentCampaignSetConciseInfoDO> allConcises = getTreatmentCampaignSetConcises(sid, set);
			Iterator<TreatmentCampaignSetConciseInfoDO> it = allConcises.iterator();
			while (it.hasNext()) {
				TreatmentCampaignSetConciseInfoDO concise = it.next();
				TreatmentCampaignSetDescriptor test = new TreatmentCampaignSetDescriptor(concise);
				if (setDescriptor.equals(test)) {
					id = concise.getId();
					break;
				}
			}
		}
		return id;
	}
	/**
	 * The set list is fetched once per Publisher and reused for every later descriptor lookup.
	 * Null entries are left out.
	 */
	private List<TreatmentCampaignSetConciseInfoDO> getTreatmentCampaignSetConcises(
			SID sid, TreatmentCampaignSet set) throws ApplicationException {
		if (_treatmentCampaignSetsConcise == null) {
			_treatmentCampaignSetsConcise = new ArrayList<TreatmentCampaignSetConciseInfoDO>();
			List<TreatmentCampaignSetConciseInfoDO> list = set
			.getTreatmentCampaignSets(sid);
			if (list != null) {
				Iterator<TreatmentCampaignSetConciseInfoDO> it = list
				.iterator();
				while (it.hasNext()) {
					TreatmentCampaignSetConciseInfoDO concise = it.next();
					if (concise != null) {
						_treatmentCampaignSetsConcise.add(concise);
					}
				}
			}
		}
		
		return _treatmentCampaignSetsConcise;

	}
	private void buildPublishTreatmentCampaignSet(SID sid, List publishValues,
			TreatmentCampaignSetDO treatmentCampaignSetDO, boolean deleted, int initialPublishState) throws ApplicationException {
		// A publish state of 0 writes nothing for the set.
		if (0 != initialPublishState) {
			long treatmentCampaignSetSK = treatmentCampaignSetDO.getSurrogateKeyNbr();
			FlowExportUtilities.markObjectStart(treatmentCampaignSetDO,
					publishValues, treatmentCampaignSetSK, null,
					initialPublishState);
			
			String name = treatmentCampaignSetDO.getName();
			FlowExportUtilities.addValueToPublishValues(name,
					"TREATMENT_CAMP_SET_NM", "String", publishValues);
			
			
			String description = treatmentCampaignSetDO.getDescription();
			FlowExportUtilities.addValueToPublishValues(description,
					"TREATMENT_CAMP_SET_DESC", "String", publishValues);
			
			BusinessContextDO businessContext = MASessionHelper
			.getMASession(sid).getBusinessContext();
			String folderTxt = getRelativeFolderPath(treatmentCampaignSetDO
					.getFolder(), businessContext);
			FlowExportUtilities.addValueToPublishValues(folderTxt,
					"TREATMENT_CAMP_SET_FOLDER_TXT", "String", publishValues);
			
			String whoModified = treatmentCampaignSetDO.getWhoModified();
			FlowExportUtilities.addValueToPublishValues(whoModified,
					"LAST_MODIFIED_BY_USER_NM", "String", publishValues);
			
			boolean markedForDeployment = treatmentCampaignSetDO.getMarkedForDeployment();
			// The status code follows the current deployment mark.
			if (markedForDeployment) {
				FlowExportUtilities.addValueToPublishValues("__D", "TREAT_CAMP_SET_STATUS_CD",
						"String", publishValues);
			} else {
				FlowExportUtilities.addValueToPublishValues("__N", "TREAT_CAMP_SET_STATUS_CD",
						"String", publishValues);
			}
			Date lastModified = treatmentCampaignSetDO.getDateModified();
			FlowExportUtilities.addValueToPublishValues(
					lastModified, "LAST_MODIFIED_DTTM",
					"Date", publishValues);

			// The deleted flag is the last value written, and then markObjectEnd closes the object
			// with publish state 2.
			setDeletedFlag(publishValues, deleted);
			FlowExportUtilities.markObjectEnd(treatmentCampaignSetDO, publishValues, 2);
		}
	}
	
	private void buildTreatCampSetCampJoin(
			TreatmentCampaignSetDO treatmentCampaignSetDO, List<Long> campaignSKs, List publishValues) throws ApplicationException {
		// Live and deleted join rows both use publish state 2.
		int publishState = 2;
		if (treatmentCampaignSetDO != null && campaignSKs != null && campaignSKs.size() > 0) {
			Long treatCampSetSKL = treatmentCampaignSetDO.getSurrogateKeyNbr();
			String treatCampSetSKS = FlowExportUtilities.getSKString(treatCampSetSKL);
			Iterator<Long> it = campaignSKs.iterator();
			while (it.hasNext()) {
				Long campaignSK = it.next();
				String entityName = "CI_TREAT_CAMP_SET_X_CAMPAIGN";
				String idKeyName = "CAMPAIGN_ID";
				String id = "Dummy value"; //placeholder id; the row is keyed by the campaign SK
				FlowExportUtilities.markObjectStart(entityName, 
						id, idKeyName, publishValues, campaignSK, null, publishState);	
	
					FlowExportUtilities.addValueToPublishValues(treatCampSetSKS, 
							"TREATMENT_CAMPAIGN_SET_SK", "String", publishValues);	

					setDeletedFlag(publishValues, false);
					FlowExportUtilities.markObjectEnd(entityName, publishValues, publishState);
			}
		}
		
		// Current members get join rows that are not deleted, and former members that have dropped
		// out get deleted rows. For example, last published [1, 2, 3] and current [2, 4] give live
		// rows for 2 and 4 and deleted rows for 1 and 3.
		if (treatmentCampaignSetDO != null && treatmentCampaignSetDO.getLastPublishedMembers() != null) {
			Long treatCampSetSKL = treatmentCampaignSetDO.getSurrogateKeyNbr();
			String treatCampSetSKS = FlowExportUtilities.getSKString(treatCampSetSKL);
			
			List<Long> lastPublishedMembers = treatmentCampaignSetDO.getLastPublishedMembers();
			if (lastPublishedMembers != null) {
				Iterator<Long> it = lastPublishedMembers.iterator();
				while (it.hasNext()) {
					Long campaignSK = it.next();
					// When campaignSKs is null, every previously published member gets a deleted
					// row.
					if (campaignSKs == null || !campaignSKs.contains(campaignSK)) {
						String entityName = "CI_TREAT_CAMP_SET_X_CAMPAIGN";
						String idKeyName = "CAMPAIGN_ID";
						String id = "Dummy delete"; //placeholder id; the row is keyed by the campaign SK
						FlowExportUtilities.markObjectStart(entityName, 
								id, idKeyName, publishValues, campaignSK, null, publishState);	
			
							FlowExportUtilities.addValueToPublishValues(treatCampSetSKS, 
									"TREATMENT_CAMPAIGN_SET_SK", "String", publishValues);	
		
							setDeletedFlag(publishValues, true);
							FlowExportUtilities.markObjectEnd(entityName, publishValues, publishState);
					}
				}
			}
		}
		if (treatmentCampaignSetDO != null) {
			// The current list becomes the baseline for the next publish. A null list is stored as
			// null, so the next publish writes no deleted rows.
			treatmentCampaignSetDO.setLastPublishedMembers(campaignSKs);
		}
	}
	private void addPostPublishActivity(PostPublishActivity activity) {
		if (activity != null) {
			_postPublishActivities.add(activity);
		}
	}
	private boolean hasPostPublishActivity() {
		return _postPublishActivities.size() > 0;
	}
	private void clearPostPublishActivities() {
		_postPublishActivities.clear();
	}
	
	private PostPublishActivity getNextPostPublishActivity() {
		PostPublishActivity returnValue = null;
		if (_postPublishActivities.size() > 0) {
			returnValue = _postPublishActivities.remove(0);
		}
		return returnValue;
	}
	
	private void doPostPublishActivties() throws ApplicationException {
		// Activities run first in, first out. Any activity added while the loop runs is also run.
		// An exception stops the loop and leaves the remaining activities queued.
		while (hasPostPublishActivity()) {
			getNextPostPublishActivity().run();
		}
	}
	
    /* Collects, per cell package SK of the reply node, the treatments of the
     * published member campaigns of the treatment campaign sets it uses.
     * The result is cached by the reply node's id.
     */
    public Map<Long,Map<Long,List<TreatmentDO>>> getCamapaignSetTreatments(
            SID sid, ReplyNodeDataDO replyDO) 
        throws ApplicationException {
        // The cache is only read once it exists, so the first call always computes. Node ids that
        // are null or empty are never cached.
        if( _campaignSetTreatments == null){
            _campaignSetTreatments = 
                new HashMap<String,Map<Long,Map<Long,List<TreatmentDO>>>>();
        } else if ((replyDO.getNodeId() != null ) && 
                ( ! replyDO.getNodeId().equals(""))&&
                (_campaignSetTreatments.containsKey(replyDO.getNodeId()))) {
            return _campaignSetTreatments.get(replyDO.getNodeId());
        }
        Map<Long,Map<Long,List<TreatmentDO>>> retMap = 
            new HashMap<Long,Map<Long,List<TreatmentDO>>>();
        Map<Long,TreatmentCampaignSetDescriptor> trMap = 
            new LinkedHashMap<Long,TreatmentCampaignSetDescriptor>();
        if( replyDO != null ) {
            trMap = getTreatmentCampaignSetDescriptorMap( replyDO.getAudienceList() );
        }
        MAUser user = MASessionHelper.getMAUser(sid);
        PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
        new CampaignPersistenceManager(psdo);        
        for( Map.Entry<Long, TreatmentCampaignSetDescriptor> entry : trMap.entrySet() ) {
            Long pkgSK = entry.getKey();
            TreatmentCampaignSetDescriptor tcsDesc = entry.getValue();
            TreatmentCampaignSet campSet = null;
            String setId = null;
            boolean campSetLoaded = false;
            try {
                // Load the treatment campaign set to harvest its member
                // campaigns and their treatments.
                campSet = TreatmentCampaignSetFactory.getInstance().getBusinessInterfaceImpl(user);
                setId = getTreatmentCampaignSetIdFromDescriptor(sid, campSet, tcsDesc);
                TreatmentCampaignSetDO tcsDO = campSet.load(sid, setId, true, false);
                List<CampaignConciseInfoDO> cciDOList = getMemberCampaignConcises(tcsDO);
                if( cciDOList == null ) {
                	continue;
                }
                int position = 0;
                CampaignManagerInterface campMgr = 
                    CampaignManagerFactory.getInstance().getBusinessInterfaceImpl(user);
                for( CampaignConciseInfoDO cciDO : cciDOList) {
                    // Position is 1-based and counts every member in set order, including members
                    // skipped below, so later members keep a stable position.
                    position++;
                    int treatmentCount = 0;
                    // Use the campaign data cached on the flow context if present,
                    // otherwise load it and cache it there.
                    Map<String,List<Object>> campaigns = FlowContext.getCampaigns();
                    List<Object> campaignData = null;
                    // Cached data is only read from a non-empty map, but a non-null empty map
                    // still receives the loaded data.
                    if(campaigns!=null && !campaigns.isEmpty()) {
                        campaignData = campaigns.get(cciDO.getId());
                    }
                    boolean useStorage = (campaigns != null);
                    if (campaignData == null) {
                        campaignData = campMgr.fastLoadCampaignData(getSID(), cciDO.getId(), cciDO.getFolderDO());
                        if (useStorage) {
                            campaigns.put(cciDO.getId(), campaignData);
                            // The updated map is set back so later lookups in this flow context
                            // reuse the loaded campaign.
                            FlowContext.setCampaigns(campaigns);
                        }
                    }
                    if (campaignData != null) {
                        CampaignDO camp = getCampaignDO(campaignData);
                        // Only campaigns with publish state 0 contribute treatments or universe
                        // entries.
                        if (camp.getPublishStateValue() != 0) {
                        	continue;
                        }
                        if( _campaignTreatmentUniverse == null ) {
                            _campaignTreatmentUniverse  = new ArrayList<CampaignUniverseTreatments>();
                        }
                        CampaignUniverseTreatments cuvt = null;
                        // One universe entry per campaign id. A campaign met again in another set
                        // keeps the position and set id from where it was first seen.
                        for(CampaignUniverseTreatments ct : _campaignTreatmentUniverse ) {
                               if( camp.getId().equals(ct.getCampaignId()) ) {
                                   cuvt = ct;
                                   break;
                               }
                        }
                        if( cuvt == null ) {
                            cuvt = new CampaignUniverseTreatments( camp.getId() );
                            BusinessContextDO bctxDO = MASessionHelper.getMASession(sid).getBusinessContext();
                            List trUniv = getTreatmentUniverse( camp, bctxDO );
                            cuvt.setUniverseTreatments( trUniv );
                            cuvt.setCampaignPosition( position );
                            cuvt.setCampaignSetId( setId );
                            _campaignTreatmentUniverse.add(cuvt);
                        }
                        List<ReplyNodeDataDO> replyList = getAllReplyNodes(campaignData);
                        for( ReplyNodeDataDO rndDO : replyList ) {
                            if( rndDO != null ) {
                                // Force update any package & occurrenceNbrs
                                _audienceDOSKHelper.updatePackageOccurrenceSKs(
                                        sid, 1, rndDO.getAudienceList() );
                                if( rndDO.getPublishStateValue() == 0 ) {
                                    Map<Long,List<TreatmentDO>> srTrMap = getTreatmentLists( 
                                            sid, rndDO.getAudienceList(), false, cuvt);
                                    if( ! srTrMap.isEmpty()  ) {
                                        if( retMap.get( pkgSK ) == null ) {
                                            retMap.put(pkgSK,new HashMap<Long,List<TreatmentDO>>());
                                        }
                                        // A cell package SK already present from an earlier
                                        // campaign or node is overwritten.
                                        retMap.get(pkgSK).putAll(srTrMap);
                                        for( Long skKey : srTrMap.keySet() ) {
                                            // Counts the treatments taken from reply nodes and the
                                            // standard reply; stored at the end and used by
                                            // getTreatmentPosition to shift later campaigns of the
                                            // same set.
                                            treatmentCount += srTrMap.get(skKey).size();
                                        }
                                    }
                                }
                            }
                        }
                        StandardReplyDO standardReply = getStandardReplyDO(campaignData);
                        if(standardReply!=null && standardReply.getPublishStateValue()==0) {
                            List<TreatmentDO> srTrList = 
                                defaultTreatmentIfNoneSet( standardReply.getTreatmentList(), sid );
                            // Leave out the NotTreatment treatment.
                            List<TreatmentDO> filteredTrList = new ArrayList<TreatmentDO>();
                            for(int i=0; i< srTrList.size(); i++ ) {
                                if( ! TreatmentDO.isNotTreatment(srTrList.get(i))) {
                                    filteredTrList.add( srTrList.get(i) );
                                }
                            }
                            if( ! filteredTrList.isEmpty()) {
                                Map<Long,List<TreatmentDO>> srTrMap = new HashMap<Long,List<TreatmentDO>>();
                                // The standard reply contributes only when its package has a
                                // surrogate key for occurrence 1.
                                if( standardReply.getPackageDO() != null && 
                                    standardReply.getPackageDO().
                                        getSurrogateKeyNbr(1) != null ) 
                                {
                                    Long srcpSK = 
                                        standardReply.getPackageDO().getSurrogateKeyNbr(1);
                                    cuvt.addCellPackageSKs( srcpSK );
                                    srTrMap.put(srcpSK,filteredTrList);
                                    if( retMap.get( pkgSK ) == null ) {
                                        retMap.put(pkgSK,new HashMap<Long,List<TreatmentDO>>() );
                                    }
                                    treatmentCount += filteredTrList.size();
                                    retMap.get(pkgSK).putAll(srTrMap);
                                }
                            }
                        }
                        cuvt.setTreatmentAssignmentsCount( treatmentCount );
                    }
                }
            } catch (RemoteException re ) {
                throw new ApplicationException(re);
            } finally {
                if( campSet != null && campSetLoaded ) {
                    try {
                        campSet.release(sid, setId);
                    } catch(ApplicationException ae ) {
                        getLog().debug("Error releasing treatment campaign set:" +
                                tcsDesc.getName() + " id"  + setId );
                        getLog().dumpStack(ae, "warn");
                    }
                }
            }
        }
        if ((replyDO.getNodeId() != null ) && (! replyDO.getNodeId().equals(""))) {
            _campaignSetTreatments.put(replyDO.getNodeId(), retMap);
        }
        return retMap;
    }

	private FlowMethods getFlowMethods( CampaignInterface cif ) throws ApplicationException {
		FlowMethods flow = null;
		try {
			 flow = new FlowMethods(cif);
		} catch (Exception e) {
			// ApplicationException passes through unchanged; any other exception is wrapped.
			if (e instanceof ApplicationException)
				throw (ApplicationException)e;
			else
				throw new ApplicationException(e);
		}
		return flow;
	}
	
    private Map<Long,List<TreatmentDO>> getTreatmentLists( 
            SID sid, List<AudienceDO> audienceList, boolean includeNotTreatment, 
            CampaignUniverseTreatments cuvt ) 
        throws ApplicationException {
        Map<Long,List<TreatmentDO>> trMap = new HashMap<Long,List<TreatmentDO>>();
        if( audienceList == null ) {
            return trMap;
        }
        List<Long> trSKList = new ArrayList<Long>();
        for( AudienceDO aDO : audienceList ) {
            if( aDO != null && 
                    aDO.getPublishStateValue() == 0 ) {
                aDO.synchronizeSequenceNumbers();
                Long pkgSK = aDO.getPackageSurrogateKeyNbr(1);
                // Audiences without an occurrence-1 package SK are skipped and not registered on
                // the universe entry.
                if( pkgSK == null ){
                        continue;
                }
                cuvt.addCellPackageSKs(pkgSK);
                List<TreatmentDO> trList = new ArrayList<TreatmentDO>();
                List<TreatmentDO> trDOs = aDO.getTreatmentList();
                trDOs = defaultTreatmentIfNoneSet(trDOs, sid);
                for( TreatmentDO trDO : trDOs ){
                    if( (trDO != null ) && 
                            (trDO.getSurrogateKeyNbr() != null ) &&
                            ( ! trSKList.contains( trDO.getSurrogateKeyNbr() ))&&
                        (includeNotTreatment || ( ! TreatmentDO.isNotTreatment(trDO)))
                        ){
                        trSKList.add( trDO.getSurrogateKeyNbr() );
                        trList.add(trDO);
                    }
                }
                // A cell whose treatments were all filtered out gets no entry.
                if( ! trList.isEmpty() && pkgSK != null ) {
                    trMap.put(pkgSK,trList);
                }    
            }
        }
        return trMap;
    }

    /***
    * getUsedTreatmentSeqNbrs 
    * Return a mapping of "TreatmentCampaignSet Surrogate Key" to the highest treatment sequence number already used for that SK
    */
   private Map<Long, Integer> getUsedTreatmentSeqNbrs(Map<Long, Map<Long, List<TreatmentDO>>> trSetMap,Map<Long, Integer>trPriMap) {
	   Map<Long,Integer> setCPXTSKs = new HashMap<Long, Integer>();

	   if( trSetMap != null ) {
		   for(Long sk: trSetMap.keySet() ){
			   if (sk != null && trSetMap.get(sk) != null) {
				   int priNum = 1;		   
				   // Sets without a priority entry use priority 1.
				   if (trPriMap != null && trPriMap.get(sk) != null)
				       priNum = trPriMap.get(sk);
				   // Loop through all treatments related to the particular treatment campaign set
				   Map<Long, List<TreatmentDO>> trInSet = trSetMap.get(sk);		
				   if (trInSet != null) {   
					   for (Map.Entry<Long, List<TreatmentDO>> trEntry : trInSet.entrySet()) {
						   Long contribSK = trEntry.getKey();
						   List<TreatmentDO> trList = trEntry.getValue();
						   if (trList != null) {
							   // Position is -1 when the universe is unknown, lowering the slot by
							   // one more.
							   int pos = getTreatmentPosition(contribSK);							   
							   for (TreatmentDO tDO : trList) {
								   // Sequence slot is priority + treatment sequence + cell
								   // position - 2; e.g. priority 2, sequence 3, position 4 gives
								   // 7, and the defaults of 1, 1, 1 give 1. Only the highest slot
								   // per key is kept.
								   int useSeq = (priNum + tDO.getSequenceNo() + pos) - 2;
								   if (setCPXTSKs.get(sk) == null || setCPXTSKs.get(sk) < useSeq)
									   setCPXTSKs.put(sk, useSeq);
							   }
						   }
					   }
				   }
			   }
		   }
	   }    
	   return setCPXTSKs;
   }

    /***
    * isRealTreatmentInSet
    * Look at the occurence numbers and compare to surrogate keys in the mapping trSetMap
    * if not null, and if isNullTreatment is true return true.
    */
   private boolean isRealTreatmentInSet(List<Integer>occurrenceNumbers, Map<Long, Map<Long, List<TreatmentDO>>> trSetMap,AudienceDO audienceDO,boolean isNullTreatment) {
       boolean foundTreatmentInSet = false;

       // Loop through all occurrenceNumbers
       if (isNullTreatment && trSetMap != null) {
           for (Integer occurrenceNumber : occurrenceNumbers) {
               Long cellPackageSK = audienceDO.getPackageSurrogateKeyNbr(occurrenceNumber);                  	
               // Get the package surrogate key from the map trSetMap and compare 
               Map<Long, List<TreatmentDO>> trInSet = trSetMap.get(cellPackageSK);
               if (trInSet != null && !trInSet.isEmpty()) {
                   foundTreatmentInSet = true;
               }
           }
       }

       return foundTreatmentInSet;
   }	
   
  /**
   * Returns a Map which maps cell package Surrogate Keys to the priority 
   * specified for the cell.  
   */
  private Map<Long,Integer> getTreatmentSetPriorityMap(ReplyNodeDataDO replyDO) {
      Map<Long,Integer> trMap = new HashMap<Long, Integer>();
      if( replyDO != null ) {
          List audienceList = replyDO.getAudienceList();
          if( audienceList != null ){
              for( Iterator it = audienceList.iterator(); it.hasNext(); ) {
                  Object obj = it.next();
                  // Elements that are not AudienceDO are skipped.
                  if( obj instanceof AudienceDO ) {
                      AudienceDO audience = (AudienceDO) obj;
                      // Only audiences with an arbitration group selected and a group naming a
                      // treatment campaign set count. Entries are keyed by the occurrence-1
                      // package SK, so a later audience with the same SK replaces the priority.
                      if( ! audience.isArbitrationGroupSelected() ) {
                          continue;
                      }
                      ArbitrationGroupDO arbitrationGroup = audience.getArbitrationGroup();
                      if( arbitrationGroup != null ) {
                          String name = arbitrationGroup.getTreatmentCampaignSetName();
                          int priority = arbitrationGroup.getPriority();
                          if( name != null ) {
                              trMap.put(audience.getPackageSurrogateKeyNbr(1),priority);
                          }
                      }
                  }
              }
          }
      }
      return trMap;
  }
  
    /**
     * Finds the given treatment for the cell package in the universe of
     * treatments of the campaigns.
     */
    private TreatmentDO getTreatmentFromCampaignUniverse(
            Long cpsk, TreatmentDO trDO ) throws ApplicationException {
        // Null inputs are a UserException; a treatment that no universe entry knows is an
        // ApplicationException.
        if( _campaignTreatmentUniverse == null ||
            cpsk == null || trDO == null ) {
            throw new UserException("Invalid options for finding treatment from universe: " +
                    _campaignTreatmentUniverse + " - " + cpsk  +  " - " + trDO );
        }
        TreatmentDO univTrDO = null;
        // The first universe entry, in insertion order, that knows the cell and treatment wins.
        for( CampaignUniverseTreatments cuvt : _campaignTreatmentUniverse ) {
              univTrDO = cuvt.getTreatmentFromUniverse(cpsk, trDO);
              if( univTrDO != null ) {
                  break;
              }
        }
        if( univTrDO == null ) {
            throw new ApplicationException( "Could not find treatment from campaign set " +
                    "universe: Name=" + trDO.getName() + " ID=" + trDO.getId() +
                    " cell package=" + cpsk );
        }
        return univTrDO;
    }
    /**
     * Returns the position of the campaign holding the cell package, plus the
     * treatment assignments of earlier campaigns in the same set; -1 if unknown.
     */
   private int getTreatmentPosition( Long cpsk ) {
       if( _campaignTreatmentUniverse == null || cpsk == null ) {
           return -1;
       }
       String campSetId = null;
       int campPos = 0;
       for( CampaignUniverseTreatments cuvt : _campaignTreatmentUniverse ) {
             campPos = cuvt.getCampaignPosition(cpsk);
             // Positions start at 1. When no entry knows the cell, the last non-positive value
             // reported is returned, or 0 for an empty universe.
             if(campPos > 0 ) {
                 campSetId = cuvt.getCampaignSetId();
                 break;
             }
       }
       int prevPosTrCnt = 0;
       if( campPos > 0 && campSetId != null ) {
           for( CampaignUniverseTreatments cuvt : _campaignTreatmentUniverse ) {
               if( campSetId.equals( cuvt.getCampaignSetId() ) ) {
                   int currPos = cuvt.getCampaignPosition();
                   if( currPos > 0 && currPos < campPos ) {
                       // Each earlier campaign of the same set adds its count minus one, so a
                       // campaign with a single treatment shifts nothing.
                       prevPosTrCnt += ( cuvt.getTreatmentAssignmentsCount() - 1 );
                   }
               }
           }
       }
       // Example: campaigns at positions 1 and 2 of the same set with 3 and 2 counted treatments;
       // a cell of the campaign at position 3 gives 3 + (3-1) + (2-1) = 6.
       return campPos + prevPosTrCnt;
   }
    
    
	
	/**
	 * Returns member campaigns of every treatment campaign set used by the audiences, without
	 * duplicate ids.
	 */
	public List<CampaignConciseInfoDO> getMemberTreatmentCampaigns(SID sid, 
			List<AudienceDO> audienceList ) throws ApplicationException {
		List<CampaignConciseInfoDO> cciDOList = new ArrayList<CampaignConciseInfoDO>();
		List<TreatmentCampaignSetDescriptor> trSetList = 
			getTreatmentCampaignSetDescriptors( audienceList );
		MAUser user = MASessionHelper.getMAUser(sid);
		for( TreatmentCampaignSetDescriptor tcsd : trSetList ) {
			TreatmentCampaignSet campSet = null;
			try {
				campSet = TreatmentCampaignSetFactory.getInstance().getBusinessInterfaceImpl(user);
			} catch( RemoteException re ){
				throw new ApplicationException(re);
			}
			if( campSet != null ){
				String setId = 
					getTreatmentCampaignSetIdFromDescriptor(sid, campSet, tcsd);
				TreatmentCampaignSetDO tcsDO = campSet.load(sid, setId, true, false);
				List<CampaignConciseInfoDO> campList = getMemberCampaignConcises(tcsDO);
				cciDOList = getMergedList( cciDOList, campList );
			}
		}
		return cciDOList;
	}
	
	public List<CampaignConciseInfoDO> getAllMemberTreatmentCampaigns( 
	        FlowMethods flow, 
			SID sid ) throws ApplicationException {
		List<CampaignConciseInfoDO> cciDOList = new ArrayList<CampaignConciseInfoDO>();
		List<ReplyNodeDataDO> replyNodeList = flow.getAllReplyNodes();
		if( replyNodeList != null ) {
			for( ReplyNodeDataDO rnDO  : replyNodeList ) {
				if( rnDO != null ) {
					List<CampaignConciseInfoDO> campList = 
						getMemberTreatmentCampaigns( sid, rnDO.getAudienceList() );
					cciDOList = getMergedList( cciDOList, campList );
				}
			}
		}
		
		// Staging audiences of staged treatment nodes are searched after the reply nodes, so their
		// campaigns are appended last.
		List<AddStagedTreatmentsNodeDataDO> astNodeList = flow.getAllAddStagedTreatmentsNodes();
		if (astNodeList != null) {
			for( AddStagedTreatmentsNodeDataDO astDO  : astNodeList ) {
				if( astDO != null ) {
					List<CampaignConciseInfoDO> campList = 
						getMemberTreatmentCampaigns( sid, astDO.getStagingAudienceList() );
					cciDOList = getMergedList( cciDOList, campList );
				}
			}
		}
		
		return cciDOList;
	}

	private List<CampaignConciseInfoDO> getMergedList( 
			List<CampaignConciseInfoDO> list1, List<CampaignConciseInfoDO> list2 ){
		// Returns a new list: list1 in order, then list2 entries whose id is not already present.
		// Null entries of list2 are always appended.
		List<CampaignConciseInfoDO> cciDOList = new ArrayList<CampaignConciseInfoDO>();
		if( list1 != null ) {
			cciDOList.addAll(list1);
		}
		if( list2 != null ) {
			for( CampaignConciseInfoDO ccid2 : list2 ) {
				boolean found = false;
				for( CampaignConciseInfoDO ccid1 : cciDOList ){
					if( ccid1 != null && ccid2 != null &&
							ccid1.getId().equals( ccid2.getId() )){ 
						found = true;
						break;
					}
				}
				if( ! found ) {
					cciDOList.add(ccid2);
				}
			}
		}
		return cciDOList;
	}
	
	private List<CampaignConciseInfoDO> filterPublishedCampaigns(SID sid, 
			List<CampaignConciseInfoDO> cciDOList, boolean checkReplyNodes ) 
			    throws ApplicationException {
		// A null list gives null, not an empty list.
		if( cciDOList == null ) {
			return null;
		}
		List<CampaignConciseInfoDO> retList = new ArrayList<CampaignConciseInfoDO>();
        try {
            MAUser user = MASessionHelper.getMAUser(sid);
            CampaignManagerInterface campMgr = 
                CampaignManagerFactory.getInstance().getBusinessInterfaceImpl(user);
            for( CampaignConciseInfoDO cciDO : cciDOList ) {
            	// Entries without an id, and those whose data cannot be loaded, are dropped from
            	// the result.
            	if( cciDO != null && cciDO.getId() != null ) {
            		
					// load the campaign
					List<Object> campaignData = null;
					Map<String,List<Object>> campaigns = FlowContext.getCampaigns();
					if(campaigns!=null && !campaigns.isEmpty()) {
						campaignData = campaigns.get(cciDO.getId());
					}
					boolean useStorage = (campaigns != null);
					if (campaignData == null) {
						campaignData = campMgr.fastLoadCampaignData(getSID(), cciDO.getId(), cciDO.getFolderDO());
						if (useStorage) {
							campaigns.put(cciDO.getId(), campaignData);
							FlowContext.setCampaigns(campaigns);
						}
					}
					
					if (campaignData != null) {
	            		CampaignDO camp = getCampaignDO(campaignData);
	                    // Campaigns with a non-zero publish state are always returned.
	                    if ( camp.getPublishStateValue() != 0 ) {
	                        retList.add(cciDO);
							continue;
						}

						// A state-0 campaign is returned only when reply checking is requested and
						// the deep check of its reply and staged treatment nodes fails.
						if (checkReplyNodes) {
   	            		    StandardReplyDO standardReply = getStandardReplyDO(campaignData);
                            List<ReplyNodeDataDO> replyList = getAllReplyNodes(campaignData);
                            List<AddStagedTreatmentsNodeDataDO> astList = 
                            	getAllAddStagedTreatmentsNodes(campaignData);
   	            		    if (!checkReplyNodesAddStagedTreatmentNodesDeepPublished(replyList,standardReply,astList,sid)) {
   	            			    retList.add(cciDO);
   	            		    }
						}
					}
				}	
			}
		} catch( RemoteException re ) {
			throw new ApplicationException(re);
		}
		return retList;
	}

	private List<DeletedNodeDataDO> getDeletedCommOrReplyList() 
            throws ApplicationException {
		List<DeletedNodeDataDO> deletedList = null;
		FlowMethods flow = new FlowMethods( _campaign );
		List<DeletedNodeDataDO> list = flow.getDeletedNodeDataDOList();
		// Null when the flow reports no list; otherwise a new list without null entries.
		if( list != null ){
    		deletedList = new ArrayList<DeletedNodeDataDO>();
    		for( DeletedNodeDataDO thisOne : list ){
    			if( thisOne != null )deletedList.add( thisOne );
    		}
		}
		return deletedList;
	}

    private List<DeletedPackageDO> getDeletedPackageDOList() throws ApplicationException {

        List<DeletedPackageDO> deletedList = new ArrayList<DeletedPackageDO>();

        PublisherBase.FlowMethods flow =  new PublisherBase.FlowMethods(_campaign);

        @SuppressWarnings("unchecked")
        List<DeletedPackageDO> list = flow.getDeletedPackageList();

        if ( list != null ) {
            for ( DeletedPackageDO deleted : list ) {
                if ( null != deleted )
                    deletedList.add(deleted);
            }
        }
        return deletedList;
    }

    private void removePublishedPackageDOsFromFlow(List<DeletedPackageDO> deletedPackageDOs) throws ApplicationException {

        // code for removing published package entries from flow node data.
        if ( deletedPackageDOs != null ) {
            // The flow's list is read again here, with null entries already dropped. The filtered
            // copy written back below therefore replaces the stored list without those nulls as
            // well.
            List<DeletedPackageDO> flowPkgs = getDeletedPackageDOList(); 
            List<DeletedPackageDO> toDelete = new ArrayList<DeletedPackageDO>();

            for ( DeletedPackageDO deletedPackageDO : deletedPackageDOs ) {
                for ( DeletedPackageDO flowPkg : flowPkgs ) {
                    if ( (deletedPackageDO != null) && (flowPkg != null) &&
                            (deletedPackageDO.getCellPackageSK() == flowPkg.getCellPackageSK()) ) {
                        toDelete.add(flowPkg);
                    }
                }
            }
            // Matches are gathered first and removed afterwards, because removing from flowPkgs
            // while iterating over it would throw ConcurrentModificationException. A flow package
            // whose cell package key matches several entries is added once per match.
            for ( DeletedPackageDO delDO : toDelete ) {
                flowPkgs.remove(delDO);
            }

            PublisherBase.FlowMethods flow =  new PublisherBase.FlowMethods(_campaign);
            flow.setDeletedPackageDOList(flowPkgs);
        }
    }

    private void restoreDeletedNodePublishState() throws ApplicationException {

        // code for rolling back publish states.

        List<DeletedNodeDataDO> deletedList = getDeletedCommOrReplyList();

        if ( deletedList != null ) {

            for ( DeletedNodeDataDO dndDO : deletedList ) {

                // An archived state of -1 means there is nothing to restore, so the current
                // publish state is kept.
                if ( dndDO != null && dndDO.getArchivedPublishState() != -1 ) {

                    dndDO.setPublishState(dndDO.getArchivedPublishState());
                }
            }
        }
    }

    // Channel exec publish

    /**
     * Publishes an channel to reporting data mart. 
     * 
     * @throws ApplicationException 
     */
    public void publishChannelAdd() throws ApplicationException {

        // Validation happens before any timing or logging, so a malformed definition fails without
        // building a task sequence. The message includes the object's toString when it is not
        // null.
        if ( _channelDefinitionDO == null ||
             _channelDefinitionDO.getChannelCd() == null || 
             _channelDefinitionDO.getName() == null ) {

            StringBuilder stb = new StringBuilder();
            stb.append("Null or malformed ChannelDefinitionDO passed to Publisher#publishChannelAdd");
            if ( _channelDefinitionDO != null ) {
                stb.append(": ").append(_channelDefinitionDO.toString());
            }
            getLog().error(stb);
            throw new ApplicationException(stb);
        }

        StopWatch timer = null;
        if ( getLog().isDebugEnabled() ) {
            timer = new StopWatch();
            timer.start();
        }
        TaskSequence ts = null;
        try { 
            if ( getLog().isDebugEnabled() ) {
                StringBuilder stb = new StringBuilder();
                stb.append("Starting to build task sequence for adding channel ")
                   .append(_channelDefinitionDO.getChannelCd())
                   .append(" - ")
                   .append(_channelDefinitionDO.getName());
                getLog().debug(stb);
            }

            // create hash by library statement
            HashMap<String, List<BusinessContextDO>> contextsMap = getContextsHashMap(_channelDefinitionDO.getName());

            // for each library statement, get one business context and process
            Set<String> keys = contextsMap.keySet();
            // A HashMap gives no iteration order, so libraries are published in no fixed order. A
            // failure on one library throws out of the loop: libraries handled before it stay
            // published and the rest are never tried.
            for ( Iterator<String> contextMapIter = keys.iterator(); contextMapIter.hasNext(); ) { 
                String libStatement = contextMapIter.next();
                List<BusinessContextDO> contexts = contextsMap.get(libStatement);
                if ( contexts != null && contexts.size() > 0 ) {
                    SecurityManagerInterface secMgr = WebAppContext.getSecurityManagerBean();
                    boolean published = false;
                    // Contexts that share a lib statement are tried in turn until one of them
                    // builds and runs a non-empty sequence. Each library is therefore written
                    // once, through the first context that works.
                    for ( BusinessContextDO context : contexts ) {
                        String thisContextName = context.getName();
                        try {
                            secMgr.switchBusinessContext(getSID(), context.getId());
                            ts = buildPublishTaskSequence(getSID(), _channelDefinitionDO, libStatement, thisContextName, "PublishChannelAdd");
                            if ( ts.size() > 0 ) {
                                executeTaskSequence(ts);
                                published = true;
                                break;
                            }
                        } catch (ApplicationException ae) {
                            // A failing context is not reported on its own. It only shows up in
                            // the combined message if no context for this library succeeds.
                            continue; // try the next business context
                        } catch (RemoteException re) {
                            continue; // same as for application exception, try next.
                        }
                    }
                    // This covers both a context that threw and one that built an empty sequence.
                    if ( !published ) {
                        StringBuffer buf = new StringBuffer("It was not possible to publish channel definition information for ");
                        buf.append(_channelDefinitionDO.getName()).append(" using any of the following business context(s):");
                        boolean isFirst = true;
                        for ( BusinessContextDO context : contexts ) {
                            if ( !isFirst ) {
                                buf.append(",");
                            }
                            isFirst = false;
                            buf.append(" ");
                            buf.append(context.getName());
                        }
                        getLog().warn(buf.toString());
                        throw new ApplicationException(buf.toString());                                            
                    }
                }
            }
        } finally {
            // This runs whether or not publishing succeeded. ts holds only the last sequence
            // built, and is still null if no context got as far as building one.
            handleStpException(ts);
        }

        if ( getLog().isDebugEnabled() ) {
            StringBuilder stb = new StringBuilder();
            stb.append("Published row to CI_CHANNEL table for ").append(ts.size()).
                append(" databases for channel definition ").append(_channelDefinitionDO.getChannelCd()).
                append(" / ").append(_channelDefinitionDO.getName()).
                append(" which took ").append(timer.toString());
            getLog().debug(stb);
        }

        doPostPublishActivties();
    }

    /**
     * Creates a TaskSequence that publishes the channel definition to the CI_CHANNEL table.
     */
    @SuppressWarnings("unchecked")
    private TaskSequence buildPublishTaskSequence(SID sid,
            ChannelDefinitionDO channelDefinitionDO,
            String libStatement, String contextName, String publishMode) throws ApplicationException {

        TaskSequence taskSequence = new TaskSequence(sid, TaskType.TASK_TYPE_NOEVENT);

        // Only the channel-add mode is supported. Any other mode is a programming error, not a
        // data error.
        if ( "PublishChannelAdd".equals(publishMode) ) {
            // nothing, setup above.
        } else {
            throw new CodingException("Unexpected publish mode " + publishMode);
        }

        MAQueryInterface maQuery = null;
        MAUser user = MASessionHelper.getMAUser(sid);
        if ( user == null ) { // shouldn't happen
            String errMess = "Publish called with null user";
            getLog().error("Publish called with null user");
            throw new CodingException("Publish called with null user");
        }

        List publishValues = new ArrayList();
        ChannelDefinitionDO dummyChannel = new ChannelDefinitionDO();

        // The values added between markObjectStart and markObjectEnd form one CI_CHANNEL row keyed
        // by CHANNEL_CD. Both calls use the same level argument, 2.
        FlowExportUtilities.markObjectStart("CI_CHANNEL", channelDefinitionDO.getChannelCd(), "CHANNEL_CD", publishValues, null, null, 2);

        // fill in publishValues
        FlowExportUtilities.addValueToPublishValues(channelDefinitionDO.getName(), "CHANNEL_NM", "String", publishValues);
        // The description is derived from the name, for example "Email" becomes "Email Channel".
        FlowExportUtilities.addValueToPublishValues(channelDefinitionDO.getName() + " Channel", "CHANNEL_DESC", "String", publishValues);

        FlowExportUtilities.markObjectEnd(dummyChannel, publishValues, 2);

        HashMap entityHashMap = buildPublishEntityHashMap(sid, publishValues);

        String objectID         = channelDefinitionDO.getId();       
        String objectName       = channelDefinitionDO.getName();
        FolderDO objectFolder   = null;

        maQuery = FlowExportUtilities.buildPublishQuery(sid,"CHANNEL",false,null,null,user,contextName,
                libStatement,null,objectID,objectName,objectFolder,entityHashMap);

        // The returned sequence always holds exactly this one query. Any failure before this point
        // surfaces as an exception, not as an empty sequence.
        taskSequence.add(maQuery);

        return taskSequence; 
    }

    /**
     * Tries to get the the communication surrogate key for the executed communication.
     */
    @SuppressWarnings("unchecked")
    private Long getExecuteCommSK(CampaignDO campDO, List commList, 
            ForcedOccurrenceInfo forcedOccurrenceInfo) throws ApplicationException {

        Long sk = null;

        // Null is returned if any input is missing, if no communication has the forced id, or if
        // its occurrence number is not positive.
        if ( campDO != null &&
             commList != null &&
             forcedOccurrenceInfo != null &&
             forcedOccurrenceInfo.getCommunicationId() != null ) {

            String forcedCommId = forcedOccurrenceInfo.getCommunicationId();

            for ( Object obj : commList ) {

                // Entries that are not CommunicationDO are skipped.
                if ( obj instanceof CommunicationDO ) {

                    CommunicationDO communicationDO = (CommunicationDO)obj;

                    // This is called for every communication up to and including the match, not
                    // only the matching one. The loop stops once a surrogate key is found.
                    forcedOccurrenceInfo.checkForCurrentOccurrenceMatch(communicationDO);

                    if ( forcedCommId.equals(communicationDO.getId()) ) {
                        int sequenceNumber = getForcedOccurrenceNumber(forcedOccurrenceInfo,
                                communicationDO,campDO.isPublishForExecution());
                        // only a positive occurrence number selects a surrogate key
                        if ( sequenceNumber > 0 ) { 
                            sk = communicationDO.getSurrogateKeyNbr(sequenceNumber);
                            break;
                        }
                    }
                }
            }       
        }
        return sk;
    }

    private List<MarketingCellNodeDataDO> dropDanglingTestSplitCells(
            List<MarketingCellNodeDataDO> absiblings,
            List<MarketingCellNodeDataDO> marketingCells,
            FlowMethods flow) throws ApplicationException {

        List<MarketingCellNodeDataDO> splitCells = new ArrayList<MarketingCellNodeDataDO>();

        // A null list on either side yields an empty result, not null.
        if ( marketingCells == null || absiblings == null ) {
            return splitCells;
        }

        ArrayList<String> marketingCellIds = new ArrayList<String>();

        List<MarketingCellNodeDataDO> danglers = new ArrayList<MarketingCellNodeDataDO>();

        // get list of marketingCell id's
        for ( MarketingCellNodeDataDO marketingCell : marketingCells ) {                
            if ( marketingCell != null ) {
                String id = marketingCell.getNodeId();
                if ( id != null ) {
                    marketingCellIds.add(id);
                }
            }
        }               
        // Siblings with a null id are dropped entirely. The rest go to the result if their id is
        // among the marketing cells, and otherwise become danglers.
        for ( MarketingCellNodeDataDO absibling : absiblings ) { 
            if ( absibling != null ) {
                String id = absibling.getNodeId(); 
                if ( id != null ) { 
                    if ( marketingCellIds.contains(id) ) {
                        splitCells.add(absibling);
                    } else {
                        danglers.add(absibling);
                    }
                }
            }
        }

        // now look for test split nodes
        for ( MarketingCellNodeDataDO absibling : danglers ) {  
            if ( isMarketingCell(absibling, flow) ) { 
                splitCells.add(absibling);
            }   
        }

        return splitCells;
    }

    /**
     * Groups the business contexts by the lib statement of their reporting library.
     * Contexts without a reporting library or lib statement are skipped with a warning.
     */
    private HashMap<String, List<BusinessContextDO>> getContextsHashMap(String channelName) {

        HashMap<String, List<BusinessContextDO>> contextsMap = new HashMap<String, List<BusinessContextDO>>();

        if ( _bcDOList != null ) {

            for ( BusinessContextDO bcDO : _bcDOList ) {

                String contextName = bcDO.getName();
                String lib = bcDO.getReportingLibref();
                if ( lib == null || lib.length() == 0 ) {
                    StringBuffer errBuff = new StringBuffer("For business context ");
                    errBuff.append(contextName);
                    errBuff.append(" the reporting lib ref is not defined.");
                    errBuff.append(" The channel ");
                    errBuff.append(channelName);
                    errBuff.append(" will not be added to the CI_Channel table for this BC");
                    getLog().warn(errBuff);
                    continue;
                }

                String libStatement = getLibStatement(getSID(), lib);

                if ( libStatement == null || libStatement.length() == 0 ) {
                    StringBuffer errBuff = new StringBuffer("For business context ");
                    errBuff.append(contextName);
                    errBuff.append(" with reporting lib ref ");
                    errBuff.append(lib);
                    errBuff.append(" the lib ref statement could not be found. Channel ");
                    errBuff.append(channelName);
                    errBuff.append(" will not be added to the CI_Channel table for this BC");
                    getLog().warn(errBuff);
                    continue;
                }

                // Contexts resolving to the same lib statement share one list, in the order they
                // appear in _bcDOList.
                List<BusinessContextDO> contextList = contextsMap.get(libStatement);
                if ( contextList == null ) {
                    contextList = new ArrayList<BusinessContextDO>();
                }
                contextList.add(bcDO);
                contextsMap.put(libStatement, contextList);
            }
        }

        return contextsMap;
    }

    public void setPreviousCampStatus(String status) {
        _previousCampaignStatus = status;
    }

    public String getPreviousCampStatus() {
        return _previousCampaignStatus;
    }

    /**
     * The standard reply counts only when it has a definition. For the standard reply and for each
     * audience, an unpublished package makes the node require publishing. If the package is
     * published or absent, any treatment not yet exec-published does the same.
     */
    public static boolean requireExecPublish(List<ReplyNodeDataDO> replyDOs, StandardReplyDO sReplyDO, List<AddStagedTreatmentsNodeDataDO> astDOs) {
        boolean pubRequired = false;
        if ( replyDOs == null && sReplyDO == null ) {
            return pubRequired;
        }
        if ( sReplyDO != null ) {
            if ( sReplyDO.getDefinition() != null ) {
                pubRequired = sReplyDO.getPackageDO() != null ? !sReplyDO.getPackageDO().isExecPublished() : pubRequired;
                pubRequired = pubRequired ? pubRequired : requireExecPublish(sReplyDO.getTreatmentList());
            }
        }
        if ( pubRequired == false && replyDOs != null ) {
            for ( ReplyNodeDataDO rndo : replyDOs ) {
                if ( rndo == null || rndo.getAudienceList() == null ) {
                    continue;
                }
                List<AudienceDO> audoList = rndo.getAudienceList();
                for ( AudienceDO audo : audoList ) {
                    if ( audo == null ) {
                        continue;
                    }
                    pubRequired = audo.getPackageDO() != null ? !audo.getPackageDO().isExecPublished() : pubRequired;
                    pubRequired = pubRequired ? pubRequired : requireExecPublish(audo.getTreatmentList());
                    // The flag is recomputed for each audience, so returning on the first true
                    // keeps an earlier result from being overwritten.
                    if ( pubRequired  ) {
                        return pubRequired;
                    }
                }
            }
        }
        if ( pubRequired == false && astDOs != null ) {
            for ( AddStagedTreatmentsNodeDataDO astDO : astDOs ) {
                if ( astDO == null || astDO.getStagingAudienceList() == null ) {
                    continue;
                }
               List<AudienceDO> audoList = astDO.getStagingAudienceList();
                for ( AudienceDO audo : audoList ) {
                    if ( audo == null ) {
                        continue;
                    }
                    pubRequired = audo.getPackageDO() != null ? !audo.getPackageDO().isExecPublished() : pubRequired;
                    pubRequired = pubRequired ? pubRequired : requireExecPublish(audo.getTreatmentList());
                    if ( pubRequired  ) {
                        return pubRequired;
                    }
                }
            }
        }
        return pubRequired;
    }

    /**
     * Null treatments are skipped. The result is true as soon as one treatment is not
     * exec-published, and false for a null or empty list.
     */
    private static boolean requireExecPublish(List<TreatmentDO> trDOList) {
        boolean pubRequired = false;
        if ( trDOList !=  null ) {
            for ( TreatmentDO trDO :  trDOList ) {
                pubRequired = trDO != null ? !trDO.isExecPublished() : pubRequired;
                if ( pubRequired ) {
                    break;
                }
            }
        }
        return pubRequired;
    }

    /**
     * A reply node requires publishing if its own publish state value is non-zero, or if any of
     * its audiences has a non-zero value. The node itself is checked before its audiences.
     */
    public boolean requirePublish(List<ReplyNodeDataDO> replyDOs) {

        boolean pubRequired = false;
        if ( replyDOs == null ) {
            return pubRequired;
        }
        for ( ReplyNodeDataDO rndo : replyDOs ) {
            if ( rndo == null ) {
                continue;
            }
            if ( rndo.getPublishStateValue() != 0 ) {
                pubRequired = true;
                break;
            }
            List<AudienceDO> audoList = rndo.getAudienceList();
            if ( audoList != null ) {
                for ( AudienceDO audo : audoList ) {
                    if ( audo == null ) {
                        continue;
                    }
                    pubRequired = ( audo.getPublishStateValue() != 0 );
                    if ( pubRequired  ) {
                        break;
                    }
                }
                if ( pubRequired  ) {
                    break;
                }
            }
        }
        return pubRequired;         
    }

    /**
     * This returns false as soon as anything is found unpublished. A standard reply only counts
     * when it has a definition. True is also returned when every list argument is null.
     */
    public boolean checkReplyNodesAddStagedTreatmentNodesDeepPublished(List<ReplyNodeDataDO> replyList, 
                                                                       StandardReplyDO standardReply,
                                                                       List<AddStagedTreatmentsNodeDataDO> astList, SID sid) throws ApplicationException {

        if ( (standardReply != null) && (standardReply.getDefinition() != null) && 
              (standardReply.getPublishStateValue() != 0) ) {
            return false;
        }

        boolean published = true;
        if ( replyList != null ) {

            if ( requirePublish(replyList) ) {
                return false;
            }
            // The user and persistence manager come from the session of the given sid and are
            // built separately for each list that is present.
            MAUser user = MASessionHelper.getMAUser(sid);
            PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
            CampaignPersistenceManager campPersistor = new CampaignPersistenceManager(psdo); 

            for ( ReplyNodeDataDO rndDO : replyList ) {
                if ( rndDO != null ) {
                    Map<Long, TreatmentCampaignSetDescriptor> trMap = getTreatmentCampaignSetDescriptorMap(rndDO.getAudienceList());
                    published = checkTreatmentSetReplyNodesDeepPublished(campPersistor,user,sid,trMap);
                    if ( !published ) {
                        return false;
                    }
                }
            }
        }
        if ( astList != null ) {

            MAUser user = MASessionHelper.getMAUser(sid);
            PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
            CampaignPersistenceManager campPersistor = new CampaignPersistenceManager(psdo); 

            for ( AddStagedTreatmentsNodeDataDO astDO : astList ) {

                Map<Long, TreatmentCampaignSetDescriptor> trMap = getTreatmentCampaignSetDescriptorMap(astDO.getStagingAudienceList());
                published = checkTreatmentSetReplyNodesDeepPublished(campPersistor,user,sid,trMap);
                if ( !published ) {
                    return false;
                }
            }
        }
        return true;
    }	

	
	/**
	 * Return false as soon as a contained treatment campaign set that is not marked for deployment
	 * has a member campaign, not marked for deployment, whose Standard Reply or reply nodes are not
	 * published; otherwise return true.
	 *  
	 * @param campPersistor
	 * @param user
	 * @param sid
	 * @param trMap
	 * @return
	 */
	private boolean checkTreatmentSetReplyNodesDeepPublished(CampaignPersistenceManager campPersistor,
			MAUser user,	
			SID sid,
			Map<Long, TreatmentCampaignSetDescriptor> trMap) 						
	throws ApplicationException {
		
		boolean published = true;
		
		//Check each Treatment Campaign Set contained by the current campaign
		Iterator<Map.Entry<Long, TreatmentCampaignSetDescriptor>> trcsI = trMap.entrySet().iterator();
		
		Map.Entry<Long, TreatmentCampaignSetDescriptor> currTRCSMapEntry = null;
		
		while (trcsI.hasNext()) {
					
			currTRCSMapEntry = trcsI.next();												
			Long pkgSK = currTRCSMapEntry.getKey();						
			TreatmentCampaignSetDescriptor tcsDesc = currTRCSMapEntry.getValue();
						
			TreatmentCampaignSet campSet = null;
			String setId = null;
			boolean campSetLoaded = false; 
			
			try {
																
				//Obtain the treatment campaign set ID from the campaign
				campSet = TreatmentCampaignSetFactory.getInstance().getBusinessInterfaceImpl(user);
							
				//Multiple ids
				setId = getTreatmentCampaignSetIdFromDescriptor(sid, campSet, tcsDesc);	
							
				//Multiple ids
				final TreatmentCampaignSetDO  tcsDO = campSet.load(sid, setId, true, false);
				
				//Check whether the set was already deployed. TODO: should this be done deep too?
				if (tcsDO != null && !tcsDO.getMarkedForDeployment()) {
					
					//Now that a set is not deployed, check if each contained campaign
					//has been published or is marked for deployment
										
					List<CampaignConciseInfoDO> cciDOList = getMemberCampaignConcises(tcsDO);

					// A set without member campaigns passes; the finally block still runs for this
					// continue.
					if (cciDOList == null) {
						continue;
					}
					
					CampaignManagerInterface campMgr = 
						CampaignManagerFactory.getInstance().getBusinessInterfaceImpl(user);
					
					for (CampaignConciseInfoDO cciDO : cciDOList) {
					
						if (cciDO == null) {
							continue;
						}
															
						if (isCampaignMarkedForDeployment(cciDO)){
							continue; //check next
						}
												
						//Load the underlying contact designer campaign data objects with their deliver
						//capable nodes and determine if all delivery-capable nodes have been published 
						//and are not null.												
						List<Object> campaignData = null;

						@SuppressWarnings("unchecked")
						Map<String, List<Object>> campaigns = FlowContext.getCampaigns();							
						
						// An empty cache is not searched, but it is still filled below.
						if (campaigns != null && !campaigns.isEmpty()) {
							campaignData = campaigns.get(cciDO.getId());
						}									
						
						// Any non-null map, even an empty one, receives the freshly loaded data,
						// so later members and later checks in the same flow context reuse it
						// instead of loading again.
						boolean useStorage = campaigns != null;
												
						if (campaignData == null) {
							campaignData = campMgr.fastLoadCampaignData(getSID(), cciDO.getId(), cciDO.getFolderDO());
							if (useStorage) {
								campaigns.put(cciDO.getId(), campaignData);
								// The map is written back so the flow context holds the entry just
								// added.
								FlowContext.setCampaigns(campaigns);
							}
						}
						
						// A member whose data cannot be loaded is skipped and counts as published.
						if (campaignData == null) {
							continue;
						}
						
						//Check the supplied Standard Reply, when present, before checking the
						//contained reply nodes.
						
						StandardReplyDO standardReply = getStandardReplyDO(campaignData);
						
						// A nonzero publish state counts as unpublished. A Standard Reply with no
						// definition does not block; its reply nodes are checked instead.
						if (standardReply != null 
								&& standardReply.getDefinition() != null 
								&& standardReply.getPublishStateValue() != 0) {
												
							//return immediately
							
							published = false;
													
						} else {	
							
							//The Standard Reply node wasn't present or was published,
							//check all of the contained reply nodes
							List<ReplyNodeDataDO> replyList = getAllReplyNodes(campaignData);
							
							// The result of the last member checked is what the method returns
							// when no set fails, so a passing member leaves published true.
							published = !requirePublish(replyList);
							
							if (published) {
								continue;
							}
							//If any reply node in the current campaign failed, the whole check does 
							//not hold, leave immediately.
							
						}
						
						// Reached only when the member campaign is unpublished, so the remaining
						// members of this set are skipped once one fails.
						break;
					}
					
					// One unpublished member in any undeployed set makes the whole check false;
					// later sets are not examined.
					if (!published) {
						return published;
					}
				}				
				
			} catch (RemoteException re) {
				// Remote failures abort the whole check; the finally block runs before the
				// exception leaves.
				throw new ApplicationException(re);
			} finally {					
				if (campSet != null && campSetLoaded) {
					try {
						campSet.release(sid, setId);
					} catch (ApplicationException ae) {
						getLog().debug("Error releasing treatment campaign set:" + tcsDesc.getName() + " id" + setId);
						getLog().dumpStack(ae, "warn");
					}
				}	
			}
			
		}
		
		// True when every undeployed set passed, and also when trMap is empty.
		return published;
	}

	private boolean isCampaignMarkedForDeployment(CampaignConciseInfoDO cciDO) {
		// Comparing from the literal keeps a null deployment type from throwing; it simply counts
		// as not marked. Matching is exact and case sensitive.
		boolean engineMarkedForDeployment = "engine".equals(cciDO.getDeploymentType());
		boolean batchMarkedForDeployment = "batch".equals(cciDO.getDeploymentType());
		boolean engineBatchMarkedForDeployment = "enginebatch".equals(cciDO.getDeploymentType());						
		return engineMarkedForDeployment || batchMarkedForDeployment || engineBatchMarkedForDeployment;
	}
	
		
	public boolean isAddManualPublishHistory() {
		return _addManualPublishHistory;
	}

	public void setAddManualPublishHistory(boolean manualPublishHistory) {
		_addManualPublishHistory = manualPublishHistory;
	}

	public boolean isCampaignManualPublish() {
		return _campaignManualPublish;
	}

	public void setCampaignManualPublish(boolean campaignManualPublish) {
		_campaignManualPublish = campaignManualPublish;
	}

	public boolean isRemovedMembers() {
		return _removedMembers;
	}

	public void setRemovedMembers(boolean removedMembers) {
		_removedMembers = removedMembers;
	}

	
	//
	//Private methods
	//
	private CampaignDO getCampaignDO(List<Object> campaignData) {
		// Only the first CampaignDO in the data is used; null when there is none or the list is
		// null.
		CampaignDO campaign = null;
		
		if (campaignData != null) {
			for (Object obj : campaignData) {
				if (obj instanceof CampaignDO) {
					campaign = (CampaignDO)obj;
					break;
				}
			}												
		}
		
		return campaign;
	}


	private List<ReplyNodeDataDO> getAllReplyNodes(List<Object> campaignData) {
		
		// Never returns null; a null or reply-free data list gives an empty list.
		List<ReplyNodeDataDO> replyNodes = new ArrayList<ReplyNodeDataDO>();
		
		if (campaignData != null) {
			for (Object obj : campaignData) {
				if (obj instanceof ReplyNodeDataDO) {
					ReplyNodeDataDO reply = (ReplyNodeDataDO)obj;				
					replyNodes.add(reply); 					
				}
			}												
		}
		
		return replyNodes;
	}	
	
	
	private List<AddStagedTreatmentsNodeDataDO> getAllAddStagedTreatmentsNodes(List<Object> campaignData) {
		
		List<AddStagedTreatmentsNodeDataDO> astNodes = new ArrayList<AddStagedTreatmentsNodeDataDO>();
		
		if (campaignData != null) {
			for (Object obj : campaignData) {
				if (obj instanceof AddStagedTreatmentsNodeDataDO) {
					AddStagedTreatmentsNodeDataDO astNode = (AddStagedTreatmentsNodeDataDO)obj;				
					astNodes.add(astNode); 					
				}
			}												
		}
		
		return astNodes;
	}		
	

	
	/**
	 * Only the first Standard Reply in the campaign data is used.
	 */
	private StandardReplyDO getStandardReplyDO(List<Object> campaignData) {
		StandardReplyDO standardReply = null;	
		
		if (campaignData != null) {
			for (Object obj : campaignData) {
				if (obj instanceof StandardReplyDO) {
					standardReply = (StandardReplyDO)obj;
					break;
				}
			}												
		}
		
		return standardReply;
	}	
	
	//Clear phases	
	//Code to manage history tables
	private Map<String, String> getAllHistoryTablesMap(SID sid) throws ApplicationException {
						
		// Keys read later: AllCHTables, AllRHTables, AllPTHTables, and the subject ID and column
		// ID entries for each history type.
		Map<String, String> tablesMap = new HashMap<String, String>();									

		DataPatternManagerBean dpmb = WebAppContext.getDataPatternManagerBean();											
		List<SubjectDO> sbjDOs = dpmb.getSubjects(sid);
		
		if (sbjDOs != null) {			
			for (SubjectDO sbjDO : sbjDOs) {
				
				if (sbjDO == null) {
					continue;
				}
				
				//Obtain the history tables of each subject

				//Obtain the CH table
				String chTable = dpmb.getContactHistoryTable(sid, sbjDO.getId());
				
				// Table names from all subjects build up under one key as a comma-separated list.
				addTableName(tablesMap, "AllCHTables",chTable);
				
				//Locate columns of interest in the CH table when defined
				if (chTable != null && !chTable.trim().equals("")) {
					
					List idVars = dpmb.getSubjectVariableList(this.getSID(), sbjDO.getId());
					
					String idColName = getIDColName(idVars);
					
					// The trimmed result is empty only when the variable list gave no names, so
					// any subject with variables has its ID recorded.
					if (idColName != null && !idColName.trim().equals("")) {
						tablesMap.put("CHSubjectID", sbjDO.getId());						
					}
					
					// Written even when empty. A later subject with a table overwrites an earlier
					// one, so the last such subject wins.
					tablesMap.put("CHColumnID", idColName);
				}
				
				
				//Obtain the RH table
				String rhTable = dpmb.getResponsesTable(sid, sbjDO.getId());
				
				addTableName(tablesMap, "AllRHTables",rhTable);
				
				//Locate columns of interest in the RH table when defined
				if (rhTable != null && !rhTable.trim().equals("")) {
					
					List idVars = dpmb.getSubjectVariableList(this.getSID(), sbjDO.getId());
					
					String idColName = getIDColName(idVars);
					
					if (idColName != null && !idColName.trim().equals("")) {
						tablesMap.put("RHSubjectID", sbjDO.getId());						
					}
					
					tablesMap.put("RHColumnID", idColName);
				}
				
				
				//Obtain the PTH table
				String ptTable = dpmb.getPresentedTreatmentTable(sid, sbjDO.getId());
				
				addTableName(tablesMap, "AllPTHTables",ptTable);
				
				//Locate columns of interest in the PTH table when defined
				if (ptTable != null && !ptTable.trim().equals("")) {
					
					List idVars = dpmb.getSubjectVariableList(this.getSID(), sbjDO.getId());
					
					String idColName = getIDColName(idVars);
					
					if (idColName != null && !idColName.trim().equals("")) {
						tablesMap.put("PTSubjectID", sbjDO.getId());						
					}
					
					tablesMap.put("PTColumnID", idColName);
				}
				
			}					
		}
		
		getLog().debug("History mapped tables: " + tablesMap);
		
		return tablesMap;
	}
	
	/**
	 * Joins the SAS names, each followed by one space, e.g. variables ID and HH give "ID HH ". An
	 * empty list gives "". Every element must be a VarInfoDO.
	 */
	public String getIDColName(List subjVars) throws ApplicationException {						
		StringBuffer subjCols = new StringBuffer();					
			
		Iterator iter = subjVars.iterator();										
		while (iter.hasNext()){
			VarInfoDO vido = (VarInfoDO) iter.next();
			String sasVarName = vido.getSasName();
									
			subjCols.append(sasVarName).append(" ");
		}
		
		return subjCols.toString();
	}	
	
	private void addTableName(Map<String, String> map, String key, String table) {
		
		// Null or blank table names are ignored, so a subject without that history adds nothing.
		if (map == null || key == null || table == null || table.trim().equals("")) {
			return;
		}	
			
		String tableName = table.trim();
		
		//Strip any libname prefix from the table name
		int dotIdx = tableName.lastIndexOf('.');
		
		// Strips the libname, e.g. "MYLIB.CH_TBL" becomes "CH_TBL". A name starting with its only
		// dot, or ending with a dot, is kept whole.
		if (dotIdx > 0 && !tableName.endsWith(".")) {
			tableName = tableName.substring(dotIdx + 1);
		}
		
		String currTables = map.get(key) ;
		
		// Appends to the existing list, e.g. "CH1" then "CH2" gives "CH1,CH2". Duplicates are
		// kept.
		if (currTables != null) {
			currTables = currTables + "," + tableName;
		} else {
			currTables = tableName;
		}
		
		map.put(key, currTables);
	}
	
	/**
	 * Concatenates in the order contact, response, presented treatment, e.g. "CH1" and "PT1" give
	 * "CH1,PT1". Returns null when all three are absent or empty.
	 */
	private String getHistoryTablesString(Map<String, String> historyTablesMap) {
		
		String historyTables = null;
		
		//Contact History directly mapped
		String chTables = historyTablesMap.get("AllCHTables");
		
		if (chTables != null && !chTables.equals("")) {
			if (historyTables != null && !historyTables.equals("")) {
				historyTables = historyTables + "," + chTables;
			} else {
				historyTables = chTables;
			}
		}
		
		//Response History directly mapped
		String rhTables = historyTablesMap.get("AllRHTables");
		
		if (rhTables != null && !rhTables.equals("")) {
			if (historyTables != null && !historyTables.equals("")) {
				historyTables = historyTables + "," + rhTables;
			} else {
				historyTables = rhTables;
			}
		}
		
		//Presented Treatment History directly mapped
		String ptTables = historyTablesMap.get("AllPTHTables");
		
		if (ptTables != null && !ptTables.equals("")) {
			if (historyTables != null && !historyTables.equals("")) {
				historyTables = historyTables + "," + ptTables;
			} else {
				historyTables = ptTables;
			}
		}				
		
		return historyTables;
	}		
	
	private boolean isAnyCHMapped(SID sid) throws ApplicationException {
		boolean isMapped = false;
		
		Map<String, String> tablesMap = new HashMap<String, String>();
		

		DataPatternManagerBean dpmb = WebAppContext.getDataPatternManagerBean();											
		List<SubjectDO> sbjDOs = dpmb.getSubjects(sid);
		
		if (sbjDOs != null) {			
			for (SubjectDO sbjDO : sbjDOs) {
				
				if (sbjDO == null) {
					continue;
				}

				//Obtain the CH table
				String chTable = dpmb.getContactHistoryTable(sid, sbjDO.getId());
				
				if (chTable == null || chTable.trim().equals("")) {
					continue;
				}		
						
				isMapped = ContactHistoryHelper.isContactHistoryMapped(sid, sbjDO.getId());
				
				if (isMapped) {
					_subjMeta = dpmb.getSubjectMetaData(sid, sbjDO.getId());
					// Stops at the first subject whose contact history is mapped, so _subjMeta
					// holds that subject's metadata. If none is mapped, _subjMeta keeps whatever
					// an earlier call left there.
					break;
				}
				
			}					
		}
		
		return isMapped;
	}	
	
	/**
	 * Return true if the response history tables of any subject are mapped.
	 * 
	 * @param sid
	 * @return
	 * @throws ApplicationException
	 */
	private boolean isAnyRHMapped(SID sid) throws ApplicationException {
		
		boolean isMapped = false;
		
		Map<String, String> tablesMap = new HashMap<String, String>();
		

		DataPatternManagerBean dpmb = WebAppContext.getDataPatternManagerBean();											
		List<SubjectDO> sbjDOs = dpmb.getSubjects(sid);
		
		if (sbjDOs != null) {			
			for (SubjectDO sbjDO : sbjDOs) {
				
				if (sbjDO == null) {
					continue;
				}

				//Obtain the RH table
				String rhTable = dpmb.getResponsesTable(sid, sbjDO.getId());
				
				if (rhTable == null || rhTable.trim().equals("")) {
					continue;
				}		
						
				SubjectMetaData subjMeta  = dpmb.getSubjectMetaData(this.getSID(), sbjDO.getId());
				
				if (subjMeta != null) {
					
					// _subjMeta is updated for every subject with metadata, even one not mapped,
					// so after a full pass without a match it holds the last subject examined.
					_subjMeta = subjMeta;
					
					isMapped = subjMeta.getResponsesTable() != null && 
						subjMeta.getResponsesTableLibname() != null;
					
					if (isMapped) {
						break;
					}					
				}
				
			}					
		}
		
		return isMapped;
	}
	
	/**
	 * Return true if the presented treatment history tables of any 
	 * subject are mapped.
	 * 
	 * @param sid
	 * @return
	 * @throws ApplicationException
	 */
	private boolean isAnyPTMapped(SID sid) throws ApplicationException {
		
		boolean isMapped = false;
		
		Map<String, String> tablesMap = new HashMap<String, String>();
		

		DataPatternManagerBean dpmb = WebAppContext.getDataPatternManagerBean();											
		List<SubjectDO> sbjDOs = dpmb.getSubjects(sid);
		
		if (sbjDOs != null) {			
			for (SubjectDO sbjDO : sbjDOs) {
				
				if (sbjDO == null) {
					continue;
				}

				//Obtain the RH table
				String rhTable = dpmb.getResponsesTable(sid, sbjDO.getId());
				
				if (rhTable == null || rhTable.trim().equals("")) {
					continue;
				}		
						
				SubjectMetaData subjMeta  = dpmb.getSubjectMetaData(this.getSID(), sbjDO.getId());
				
				if (subjMeta != null) {
					
					_subjMeta = subjMeta;
					
					isMapped = subjMeta.getPresentedTreatmentsTable() != null && 
							subjMeta.getPresentedTreatmentsTableLibname() != null;
					
					if (isMapped) {
						break;
					}											
				}
				
			}					
		}
		
		return isMapped;
	}	
	
	private MAQueryInterface buildDeleteCHQuery( 
			SID sid,
			CampaignDO campDO,
			Map<String, String> tablesMap,
			List<String> precursorTasks) 
		throws ApplicationException {
		
		getLog().debug("buildDeleteCHQuery called with: " + campDO.getName());
		
		// This check must run before the query is built, because it sets _subjMeta to the subject
		// passed to the query below.
		if (!isAnyCHMapped(sid)) {
			
			if (getLog().isInfoEnabled()) {
		
				StringBuffer msg = new StringBuffer(80);
				msg.append("Attempted contact history update ");
				msg.append(campDO.getName());
				msg.append(" but contact history is not mapped for any subject");
				
				getLog().info(msg);			
			}
			
			// Callers get null rather than a query when nothing is mapped or publishing is
			// unavailable, and must handle that.
			return null;
		}
		
		BusinessContextDO context = MASessionHelper.getMASession(sid).getBusinessContext();
									
		if (!context.isPublishAvailable()) {
			
			if (getLog().isInfoEnabled()) {
		
				StringBuilder stb = new StringBuilder();
				stb.append("Campaign "); 
				stb.append(campDO.getName());							
				stb.append(" tried to update contact history but no reporting libref has been created");
				getLog().info(stb.toString());			
			}
			
			return null;	
		}				
				
		String userId = MASessionHelper.getMAUser(sid).getUserName();					
											
		// Holds the value written for the last subject that had a contact history table, which may
		// be an empty string.
		String idColName = tablesMap.get("CHColumnID");						
		
		String chTables = tablesMap.get("AllCHTables");					
		
		// The surrogate key must be non-null; it is passed as its decimal string, e.g. 1042
		// becomes "1042".
		String campSKSt = Long.toString(campDO.getSurrogateKeyNbr().longValue());
						
		//Clear the contact history of this campaign
		MAQueryInterface maQuery = FlowExportUtilities.buildPublishClearCHQuery(
				sid, 
				userId, 
				chTables, 				
				campSKSt, 
				campDO.getId(), 
				campDO.getCode(), 
				campDO.getStartDate(), 
				campDO.getLastDeployDate(), 
				idColName,
				_subjMeta, 
				"UPOP", 
				precursorTasks);
		
						
		return maQuery;

	}
	
	/**
	 * Insert a clear command for the response history table.  Commands
	 * are not inserted when the history is not mapped.
	 * 
	 * @param sid
	 * @param campDO
	 * @param tablesMap
	 * @param precursorTasks
	 * @return
	 * @throws ApplicationException
	 */
	private MAQueryInterface buildDeleteRHQuery( 
			SID sid,
			CampaignDO campDO,
			Map<String, String> tablesMap,
			List<String> precursorTasks) 
		throws ApplicationException {
		
		getLog().debug("buildDeleteRHQuery called with: " + campDO.getName());
				
		if (!isAnyRHMapped(sid)) {
			
			if (getLog().isInfoEnabled()) {
		
				StringBuffer msg = new StringBuffer(80);
				msg.append("Attempted response history update ");
				msg.append(campDO.getName());
				msg.append(" but response history is not mapped for any subject");
				
				getLog().info(msg);			
			}
			
			return null;
		}
		
		BusinessContextDO context = MASessionHelper.getMASession(sid).getBusinessContext();
									
		if (!context.isPublishAvailable()) {
			
			if (getLog().isInfoEnabled()) {
		
				StringBuilder stb = new StringBuilder();
				stb.append("Campaign "); 
				stb.append(campDO.getName());							
				stb.append(" tried to update response history but no reporting libref has been created");
				getLog().info(stb.toString());			
			}
			
			return null;	
		}				
												
		String userId = MASessionHelper.getMAUser(sid).getUserName();					
											
		String idSubjName = tablesMap.get("RHSubjectID");						
		
		String rhTables = tablesMap.get("AllRHTables");					
		
		String campSKSt = Long.toString(campDO.getSurrogateKeyNbr().longValue());
				
		//Clear the response history of this campaign
		MAQueryInterface maQuery = FlowExportUtilities.buildPublishClearRHQuery(
				sid, 
				userId, 
				rhTables, 				
				campSKSt, 
				campDO.getId(), 
				campDO.getCode(), 
				idSubjName, 
				_subjMeta, 
				"UPOP", 
				precursorTasks);
		
		return maQuery;

	}
	
	/**
	 * Insert a clear command for the presented treatments history table.  Commands
	 * are not inserted when the history is not mapped.
	 * 
	 * @param sid
	 * @param campDO
	 * @param tablesMap
	 * @param precursorTasks
	 * @return
	 * @throws ApplicationException
	 */
	private MAQueryInterface buildDeletePTQuery( 
			SID sid,
			CampaignDO campDO,
			Map<String, String> tablesMap,
			List<String> precursorTasks) 
		throws ApplicationException {
		
		getLog().debug("buildDeletePTQuery called with: " + campDO.getName());
				
		if (!isAnyPTMapped(sid)) {
			
			if (getLog().isInfoEnabled()) {
		
				StringBuffer msg = new StringBuffer(80);
				msg.append("Attempted presented treatments update ");
				msg.append(campDO.getName());
				msg.append(" but presented treatments is not mapped for any subject");
				
				getLog().info(msg);			
			}
			
			return null;
		}
		
		BusinessContextDO context = MASessionHelper.getMASession(sid).getBusinessContext();
									
		if (!context.isPublishAvailable()) {
			
			if (getLog().isInfoEnabled()) {
		
				StringBuilder stb = new StringBuilder();
				stb.append("Campaign "); 
				stb.append(campDO.getName());							
				stb.append(" tried to update presented treatments but no reporting libref has been created");
				getLog().info(stb.toString());			
			}
			
			return null;	
		}				
												
		String userId = MASessionHelper.getMAUser(sid).getUserName();					
											
		String idSubjName = tablesMap.get("PTSubjectID");						
		
		String ptTables = tablesMap.get("AllPTHTables");					
		
		String campSKSt = Long.toString(campDO.getSurrogateKeyNbr().longValue());
				
		//Clear the presented treatments history of this campaign
		MAQueryInterface maQuery = FlowExportUtilities.buildPublishClearPTQuery(
				sid, 
				userId, 
				ptTables, 				
				campSKSt, 
				campDO.getId(), 
				campDO.getCode(), 
				idSubjName, 
				_subjMeta, 
				"UPOP", 
				precursorTasks);
		
		return maQuery;

	}}
