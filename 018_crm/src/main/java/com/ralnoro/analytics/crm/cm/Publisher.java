/*
 * Turns campaigns, campaign groups, deleted treatments, treatment campaign sets and channels into
 * publish queries and runs them. Each public publish method checks the data its constructor
 * stored. It then calls an overload of buildPublishTaskSequence, which appends key/value pairs
 * between object start and end markers to a flat list. buildPublishEntityHashMap converts that
 * list into a map of entity names to rows, and the map is wrapped in MAQuery tasks. When runProc()
 * allows, executePseudoSync runs the sequence; otherwise the stored-process XML is only logged.
 * Queued PostPublishActivity objects run last, and chained publishes create further Publisher
 * instances that copy the control flags.
 */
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
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.cm.client.StatusDO;
import com.ralnoro.analytics.crm.export.client.ExportHelper;
import com.ralnoro.analytics.crm.flow.client.DeletedNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ReplyNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.StandardReplyDO;
import java.rmi.RemoteException;
import java.util.Iterator;
import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.PackageDO;
import com.ralnoro.analytics.crm.cm.client.ReplyDefinitionDO;
import com.ralnoro.analytics.crm.custdata.client.StoredProcessInterface;
import com.ralnoro.analytics.crm.custdata.datapattern.MAQuery;
import com.ralnoro.analytics.crm.custdata.ejb.PublishStoredProcessData;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.StoredProcessException;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.cm.client.CampaignHelper;
import com.ralnoro.analytics.crm.cm.client.VersionEntryDO;
import com.ralnoro.analytics.crm.cm.client.VersionHistoryDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDOHelper;
import com.ralnoro.analytics.crm.cm.client.LinkDO;
import com.ralnoro.analytics.crm.cm.client.ResponseChannelCode;
import com.ralnoro.analytics.crm.cm.client.TreatmentContentDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentMessageDO;
import com.ralnoro.analytics.crm.export.client.ExportFieldKeyDO;
import com.ralnoro.analytics.crm.flow.ObjectMarker;
import com.ralnoro.analytics.crm.flow.FlowUtility;
import com.ralnoro.analytics.crm.flow.client.LinkedNodeDO;
import com.ralnoro.analytics.crm.flow.client.MarketingCellNodeDataDOHelper;
import com.ralnoro.analytics.crm.flow.client.NodeDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDefinitionDO;
import com.ralnoro.analytics.crm.flow.client.CellNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.FlowConst;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigLocal;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigLocalFactory;
import java.util.Collections;
import java.util.Set;
import com.ralnoro.analytics.crm.client.LockableDO;
import com.ralnoro.analytics.crm.cm.client.AssociationDO;
import com.ralnoro.analytics.crm.cm.client.CampaignBriefDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerFactory;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerInterface;
import com.ralnoro.analytics.crm.cm.client.CheckListItemDO;
import com.ralnoro.analytics.crm.cm.client.SurrogateKey;
import com.ralnoro.analytics.crm.cm.client.TreatmentFactory;
import com.ralnoro.analytics.crm.cm.client.TreatmentCampaignSet;
import com.ralnoro.analytics.crm.cm.client.TreatmentCampaignSetFactory;
import com.ralnoro.analytics.crm.cm.ejb.CampaignGroupServiceLocal;
import com.ralnoro.analytics.crm.cm.ejb.CampaignGroupServiceLocalFactory;
import com.ralnoro.analytics.crm.custdata.client.SubjectDO;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerLocal;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerLocalFactory;
import com.ralnoro.analytics.crm.flow.inbound.client.ArbitrationGroupDO;
import com.ralnoro.analytics.crm.ma.client.MAConfigFactory;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistencemanagers.CampaignPersistenceManager;
import com.ralnoro.analytics.crm.cm.client.DeletedCommunicationDO;
import com.ralnoro.analytics.crm.flow.client.CommunicationSKHelper;
import com.ralnoro.analytics.crm.flow.inbound.client.DeletedReplyNodeDataDO;
import com.ralnoro.analytics.crm.util.StopWatch;

/**
 * Each constructor fills only the fields for one kind of publish and leaves the rest null. The
 * matching public publish method throws ApplicationException when its field is missing, so a
 * constructor must be paired with its own method, for example the CampaignGroupDO constructor with
 * publishCampaignGroup or publishCampaignGroupDeletion.
 */
public class Publisher extends PublisherBase {
	// Values that are set when the object is built
	private CampaignInterface _campaign = null;
	/**
	 * Full record of a deleted campaign used by publishCampaignDeletion. When only
	 * _campaignDeletionDataConcise was given, publishCampaignDeletion builds this record from it
	 * with copyValues and the concise folder.
	 */
	private CampaignDO _campaignDeletionData = null;
	/**
	 * Concise form of a deleted campaign. It is read only while _campaignDeletionData is still
	 * null.
	 */
	private CampaignConciseInfoDO _campaignDeletionDataConcise = null;
	/**
	 * Group being published. For a deletion it may be built from _campaignGroupConcise.
	 * publishCampaignGroup and publishTreatmentCampaignSet also pass it as the containing group of
	 * chained campaign publishes, and it is null there unless a group constructor set it.
	 */
	private CampaignGroupDO _campaignGroup = null;
	/**
	 * Member campaigns of _campaignGroup, held as CampaignDO or CampaignConciseInfoDO elements;
	 * the helpers that scan this list skip any other element type. A group deletion fetches the
	 * list through getCampaignConcises when it is null.
	 */
	private List _groupCampaigns = null;
	private CampaignGroupConciseInfoDO _campaignGroupConcise = null;
	/**
	 * Group supplied by the caller of publishCampaign. When it is null, publishCampaign looks the
	 * group up through the stored campaign-to-group association. A non-null value is used as
	 * given, even one whose name, folder and SK are all null.
	 */
	private CampaignGroupDO _containingGroup = null;
	/**
	 * Elements are read as CommunicationExportPublishData, each naming a communication and the
	 * occurrence just exported; buildPublishTaskSequence skips any other element.
	 * publishCommunicationExports refuses to run without this list.
	 */
	List _communicationOccurrenceExportData = null;
	/**
	 * Deleted treatment. Its concise data alone supplies the SK, id, name and folder of the single
	 * DELETED_FLG row built by the treatment overload of buildPublishTaskSequence.
	 */
	TreatmentConciseInfoDO _deletedTreatmentConcise = null;
	/**
	 * Set either directly or by copying values from a concise record. publishTreatmentCampaignSet
	 * and publishTreatmentCampaignSetDelete throw when it stays null.
	 */
	TreatmentCampaignSetDO _treatmentCampaignSetDO = null;
	/**
	 * Member campaigns of the treatment campaign set. Their SKs feed the set-to-campaign join
	 * rows, and those whose current version is unpublished are published before the set itself.
	 */
	List<CampaignConciseInfoDO> _treatmentCampaignConcises = null;
	Long _usedByCampSK = null; // campaign that uses the treatment campaign set
	/**
	 * Treatment universe of the campaign being published, prepared by getTreatmentUniverse with
	 * deleted-in-context flags and real versions set. getTreatmentFromUniverse swaps each audience
	 * treatment for the entry with the same id. It is null during a campaign deletion publish.
	 */
	private List _treatmentUniverse = null;
	/**
	 * Created on first use by getTreatmentInterface and reused for all concise and external
	 * treatment lookups made by this instance.
	 */
	private TreatmentInterface _treatmentInterface = null;
	/**
	 * Configured responses loaded once by getResponses. populateChannelCodeList later attaches
	 * channel code lists to these cached entries in place, so each response is loaded in full at
	 * most once per instance.
	 */
	private List<ResponseListItemDO> _currentResponses = null;
	/**
	 * Channel row to add. publishChannelAdd rejects it when it, its code or its name is null.
	 */
	private ChannelDefinitionDO _channelDefinitionDO = null;
	/**
	 * Business contexts whose reporting lib refs receive the channel row. Contexts that share a
	 * lib ref get a single query between them.
	 */
	private List<BusinessContextDO> _bcDOList = null;
	/**
	 * Cache from channel name to channel code used by getChannelCode for the life of the instance;
	 * entries are never removed.
	 */
	private HashMap _channelHashMap = new HashMap();
	/**
	 * Supplies the not-treatment used when an audience lists no treatments, and the test that
	 * recognises it.
	 */
	private AudienceDoSkHelper _audienceDOSKHelper = new AudienceDoSkHelper();
	/**
	 * The CAMPAIGN_VERSION_NO pair stored by setVersionValues. The same object is appended again
	 * to each communication occurrence row and each reply row. setVersionValues must therefore run
	 * before publishCommunications or publishReplyNodes in a campaign publish.
	 */
	FlowKeyValuePair _campaignVersionFlowKeyValuePair = null;

	/**
	 * This field and _publishContextName are kept per Publisher instance. _lastEntityHashMap is
	 * static, so its value is shared by all Publisher instances rather than kept per publish.
	 */
	private TreatmentDO _notTreatment = null;

	/** Identifiers of the objects that were published in a run.
	 */
	private HashMap _publishedIds = new HashMap();

	/**
	 * Name of the business context seen by the last detectBusinessContextSwitch call. A different
	 * name, or null, clears the cached not-treatment, so the next audience without treatments
	 * fetches it again.
	 */
	private String _publishContextName = null;
	/**
	 * Entity map of the most recent campaign publish query built by any instance. An incremental
	 * campaign publish compares its own map against this one and sends no query when every row is
	 * already present.
	 */
	private static HashMap _lastEntityHashMap = null;

	/** Whether publication of other objects may be chained to this one.
	 */
	boolean _allowChainedPublish = false;
	/**
	 * SK of the in-memory reply built from the standard reply;
	 * isStandardReplyDummy(ReplyNodeDataDO) matches replies against it. Set by
	 * createStandardReplyNodeData.
	 */
	private Long _standardReplySK = null;
	private MarketingCellNodeDataDO _standardReplyInputCell = null;

	/**
	 * Set true by publishCampaign after the query ran or was logged. It is then copied into the
	 * campaign's published-on-save flag before the optional save.
	 */
	private boolean _publishedCampaignUptoDate = false;

	/**
	 * When true, publishCampaignGroup neither builds nor runs the group query and does not mark
	 * the group published. It still publishes member campaigns when chaining is allowed. The value
	 * is copied to chained Publisher instances.
	 */
	private boolean _supressGroupPublish = false;

	/**
	 * When true and the campaign's current version is already published, a campaign publish writes
	 * only the campaign row and its simple values. It then skips the version log, brief UDFs,
	 * checklists, responses, communications, cells and status rows. The value is copied to chained
	 * instances.
	 */
	private boolean _publishCampaignBasicOnlyIfPossible = false;

	/**
	 * Set by callers through setForceCommOrReplyDeletionPublish. A campaign publish then also
	 * turns on basic-only-if-possible and still publishes the list of deleted communications and
	 * replies.
	 */
	private boolean _forceCommOrReplyDeletionPublish = false;
	/**
	 * All treatment campaign set concise records, fetched once by getTreatmentCampaignSetConcises
	 * and searched by folder and name.
	 */
	private List<TreatmentCampaignSetConciseInfoDO> _treatmentCampaignSetsConcise = null;
	/**
	 * First-in, first-out queue. getNextPostPublishActivity removes entries from the head and
	 * doPostPublishActivties loops until the queue is empty, so an activity queued while the queue
	 * is being drained still runs in that same drain.
	 */
	List<PostPublishActivity> _postPublishActivities = new ArrayList<PostPublishActivity>();
	/**
	 * Leaves the SID and all data unset; any publish method called on such an instance throws for
	 * missing data.
	 */
	protected Publisher() {
		super();
	}

	/**
	 * Deferred work that doPostPublishActivties runs after the main query of this instance has
	 * been executed or logged.
	 */
	private abstract class PostPublishActivity {
		public abstract void run() throws ApplicationException;
	}

	/**
	 * Queued by publishReplyNodes, so the treatment campaign sets named in a campaign's reply
	 * audiences are published only after the campaign itself. run() calls the enclosing instance's
	 * publishTreatmentCampaignSets with the stored arguments.
	 */
	private class DoTreatmentCampaignSetPublish extends PostPublishActivity {
		private SID __sid = null;
		private Long __usedByCampSK = null;
		private List<TreatmentCampaignSetDescriptor> __treatmentCampaignSetDescriptors = null;
		/**
		 * Stores the arguments as given; the descriptor list is the one built by publishReplyNodes
		 * and may hold duplicates, which are removed only when run() is called.
		 */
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
	 * Name, folder and id needed to load a campaign through the campaign manager. It is built by
	 * the three helpers that choose campaigns to publish, and each of them drops campaigns missing
	 * any of the three values.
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
	 * Identifies a treatment campaign set by folder and name. A new FolderDO is built from the
	 * given folder, so later changes to the caller's object do not affect matching.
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
		/**
		 * Builds a descriptor from a stored set's concise record, so
		 * getTreatmentCampaignSetIdFromDescriptor can compare stored sets with the wanted one. A
		 * null concise record gives a descriptor with a null name, which equals nothing.
		 */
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
		/**
		 * Two descriptors are equal only when both names are non-null and equal and the folders
		 * are either both null or equal by FolderDO.equals. A null name never matches, so such a
		 * descriptor is not even equal to itself. publishTreatmentCampaignSets relies on this
		 * through List.contains to drop duplicates.
		 */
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
	/**
	 * Campaign publish. containingGroup may be null, and allowChainedPublish lets publishCampaign
	 * first publish a containing group that is not yet published.
	 */
	public Publisher(final SID sid, final CampaignInterface campaign, final CampaignGroupDO containingGroup, final boolean allowChainedPublish) {
		super();
		setSID(sid);
		this._campaign = campaign;
		this._allowChainedPublish = allowChainedPublish;
		this._containingGroup = containingGroup;
	}
	/**
	 * Used for chained publishes; getControlValues copies the group-suppression and basic-only
	 * flags from the instance that started the chain.
	 */
	private Publisher(final SID sid, final CampaignInterface campaign, final CampaignGroupDO containingGroup, final boolean allowChainedPublish, final Publisher other) {
		super();
		setSID(sid);
		this._campaign = campaign;
		this._allowChainedPublish = allowChainedPublish;
		this._containingGroup = containingGroup;
		getControlValues(other);
	}
	/**
	 * Campaign deletion from full data; publishCampaignDeletion uses this record directly.
	 */
	public Publisher(final SID sid, final CampaignDO campaignDeleteData, final boolean allowChainedPublish) {
		super();
		setSID(sid);
		this._campaignDeletionData = campaignDeleteData;
		this._allowChainedPublish = allowChainedPublish;
	}
	/**
	 * Campaign deletion from concise data; chaining is always off.
	 */
	public Publisher(final SID sid, final CampaignConciseInfoDO campaignDeleteDataConcise) {
		super();
		setSID(sid);
		this._campaignDeletionDataConcise = campaignDeleteDataConcise;
		this._allowChainedPublish = false;
	}

	/**
	 * Communication export publish. The list pairs communications with their exported occurrences,
	 * and chaining is off.
	 */
	public Publisher(final SID sid, final CampaignInterface campaign, final List commOccurrenceExportData) {
		super();
		setSID(sid);
		this._campaign = campaign;
		this._communicationOccurrenceExportData = commOccurrenceExportData;
		this._allowChainedPublish = false;
	}
	/**
	 * Group deletion from concise data; publishCampaignGroupDeletion converts it to a
	 * CampaignGroupDO.
	 */
	public Publisher(final SID sid, final CampaignGroupConciseInfoDO campaignGroupConcise) {
		super();
		setSID(sid);
		this._campaignGroupConcise = campaignGroupConcise;
	}
	/**
	 * Group publish. groupCampaigns may be null, in which case the chained campaign selection
	 * finds nothing to publish.
	 */
	public Publisher(final SID sid, final CampaignGroupDO campaignGroup, final List groupCampaigns, final boolean allowChainedPublish) {
		super();
		setSID(sid);
		this._campaignGroup = campaignGroup;
		this._groupCampaigns = groupCampaigns;
		this._allowChainedPublish = allowChainedPublish;
	}
	/**
	 * Group publish started from publishCampaign; it copies the control flags from that Publisher.
	 */
	private Publisher(final SID sid, final CampaignGroupDO campaignGroup, final List groupCampaigns, final boolean allowChainedPublish, final Publisher other) {
		super();
		setSID(sid);
		this._campaignGroup = campaignGroup;
		this._groupCampaigns = groupCampaigns;
		this._allowChainedPublish = allowChainedPublish;
		getControlValues(other);
	}

	/**
	 * Deleted treatment publish; chaining is off.
	 */
	public Publisher(final SID sid, final TreatmentConciseInfoDO deletedTreatmentConcise) {
		super();
		setSID(sid);
		this._deletedTreatmentConcise = deletedTreatmentConcise;
		this._allowChainedPublish = false;
	}


	 /**
	  * Channel add publish. All three arguments are required and the list must hold at least one
	  * business context; otherwise ApplicationException is thrown, with the channel text in the
	  * message when the channel is present.
	  */
	 public Publisher (final SID sid,final ChannelDefinitionDO channelDefinitionDO, final List<BusinessContextDO> bcDOList) throws ApplicationException {
			super();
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

	 /**
	  * Deletion of a treatment campaign set known only by concise data; its values are copied into
	  * a new TreatmentCampaignSetDO. With a null argument the field stays null and both set
	  * publish methods throw.
	  */
	 public Publisher(final SID sid, final TreatmentCampaignSetConciseInfoDO treatmentCampaignSetConciseInfoDO) {
			super();
			setSID(sid);
			if (treatmentCampaignSetConciseInfoDO != null) {
				_treatmentCampaignSetDO = new TreatmentCampaignSetDO();
				copyValues(treatmentCampaignSetConciseInfoDO, _treatmentCampaignSetDO);
			}
		}

	 /**
	  * Treatment campaign set publish. When campaignConcises is null the member campaigns are
	  * fetched here, so construction itself can fail with ApplicationException.
	  */
	 public Publisher(final SID sid, final TreatmentCampaignSetDO treatmentCampaignSetDO, final Long usedByCampSK, final List<CampaignConciseInfoDO> campaignConcises) throws ApplicationException {
			super();
			setSID(sid);
			_treatmentCampaignSetDO = treatmentCampaignSetDO;
			_treatmentCampaignConcises = campaignConcises;
			if (_treatmentCampaignConcises == null) {
				_treatmentCampaignConcises = getMemberCampaignConcises(treatmentCampaignSetDO);
			}
			_usedByCampSK = usedByCampSK;
		}

	/**
	 * Tracks the nesting of open objects in buildPublishEntityHashMap as (entity type, id) pairs.
	 * Its peek and pop methods return null on an empty stack instead of throwing.
	 */
	private class ObjectStack {
		Stack _myStack = new Stack();
		public ObjectStack() {
		}
		/**
		 * A pair with a null type or null id is not pushed.
		 */
		public void push(final String type, final String id) {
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
		 * Removes and returns the top pair, or returns null on an empty stack.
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
	 * Snapshot of a campaign's forced occurrence, holding its communication id and sequence
	 * number. publishCommunications takes it before its loop, so the forced target stays fixed
	 * while publish states change during the loop.
	 */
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
		 * Forcing needs a communication id and a sequence number above zero; the default of -1
		 * means nothing is forced.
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
		 * Accepts raw elements of an occurrence list; anything other than an OccurenceDO never
		 * matches.
		 */
		public boolean isForcedOccurrenceMatch(final CommunicationDO communication, final Object occurrence) {
			boolean match = false;
			if (occurrence instanceof OccurenceDO) {
				match = isForcedOccurrenceMatch(communication, (OccurenceDO) occurrence);
			}
			return match;
		}
		/**
		 * Matches when forcing is on, the sequence numbers are equal and the communication ids are
		 * equal. For example, forced ("C7", 3) matches communication C7 only at occurrence 3.
		 */
		public boolean isForcedOccurrenceMatch(final CommunicationDO communication, final OccurenceDO occurrence) {
			boolean match = false;
			if (communication != null && occurrence != null) {
				if (isForced()) {
					String thisCommunicationId = communication.getId();
					int thisSequenceNumber = occurrence.getSequenceNumber();
					if (_sequenceNumber == thisSequenceNumber && _communicationId.equals(thisCommunicationId)) {
						match = true;
					}
				}
			}
			return match;
		}
	}

	/**
	 * Builds the single-query sequence for a campaign group or its deletion. The group row is
	 * always written with publish state 2 and keyed by the group SK. Checklists, brief UDFs and
	 * the optimization scenario are nested inside that row only when the group is not deleted.
	 * Version and occurrence are fixed at 1, and the type code comes from getCampaignGroupTypeCd.
	 */
	private TaskSequence buildPublishTaskSequence(final SID sid, final CampaignGroupDO campaignGroup, final List groupCampaigns, final boolean campaignGroupDeleted) throws ApplicationException {
		TaskSequence taskSequence = new TaskSequence(sid, TaskType.TASK_TYPE_NOEVENT);
		MAUser user = MASessionHelper.getMAUser(sid);
		// A missing user is logged and raised as CodingException before any data is read.
		if (user == null) {
			final String errMess = "Publish called with null user";
			getLog().error(errMess);
			throw new CodingException(errMess);
		}
		// Clean publish is decided by the inherited isCleanPublish and is passed through to the
		// query builder unchanged.
		boolean cleanPublish = isCleanPublish(this, campaignGroup, campaignGroupDeleted);

		PublishedObjectsIndexDO publishedObjectsIndex = new PublishedObjectsIndexDO();

		BusinessContextDO businessContext = MASessionHelper.getMASession(sid).getBusinessContext();
		String contextName = businessContext.getName();
		String lib = businessContext.getReportingLibref();
		// A missing lib ref statement stops the publish. getLibStatement returns null both when
		// the lib ref is null and when the configuration lookup fails.
		String libStatement = getLibStatement(sid, lib);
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
		int groupPublishStatus = 2;
		// Opens the group row. Everything added until the matching end marker belongs to this
		// object, including nested checklist and UDF objects, which get rows of their own.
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
		// The scenario id is wrapped as a Long and turned into an SK string.
		// publishOptimizationScenario later writes the scenario row itself when the id is above
		// zero.
		Long optimizeScenarioSKL = new Long(campaignGroup.getScenarioId());
		String optimizeScenarioSK = FlowExportUtilities.getSKString(optimizeScenarioSKL);
		FlowExportUtilities.addValueToPublishValues(optimizeScenarioSK, "MO_OPT_SCENARIO_SK", "String", publishValues);
		// A deleted group carries only its basic fields and the deleted flag; checklists and UDFs
		// are not sent.
		if (!campaignGroupDeleted) {
			publishContainedCheckListItems(sid, campaignGroup, publishedObjectsIndex, publishValues, true);
			publishBriefUdfs(sid, campaignGroup, publishedObjectsIndex, true, publishValues);
		}

		// These values are added after any nested checklist and UDF objects have closed.
		// buildPublishEntityHashMap then returns to the group's last row, so the values still land
		// on the group row.
		String groupCode = campaignGroup.getCode();
		FlowExportUtilities.addValueToPublishValues(groupCode, "CAMPAIGN_GROUP_CD", "String", publishValues);
		// Path relative to the business context root, or a single backslash when the folder is the
		// root itself or is missing.
		String folderPath = getRelativeFolderPath(campaignGroup.getFolder(), businessContext);
		FlowExportUtilities.addValueToPublishValues(folderPath, "CAMPAIGN_GROUP_FOLDER_TXT", "String", publishValues);
		String groupOptimizationStatus = "__1"; // not ready for optimization
		// The ready code needs both an optimization data object and the ready flag.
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
		// Scenario rows are nested inside the group object before it is closed.
		if (!campaignGroupDeleted) {
			publishOptimizationScenario(sid, campaignGroup, publishedObjectsIndex, publishValues, true);
		}

		// Mark the end of the campaign group
		FlowExportUtilities.markObjectEnd(campaignGroup, publishValues, groupPublishStatus);

		// Converts the flat list into rows per entity. A marker mismatch or a missing id throws
		// here, before any query is built.
		HashMap entityHashMap = buildPublishEntityHashMap(sid, publishValues);
		String objectId = "CampaignGroup";
		String objectName = campaignGroup.getName();
		FolderDO objectFolder = campaignGroup.getFolder();
		// The purpose string tells the query builder whether this is a group publish or a group
		// deletion. The object id is the literal "CampaignGroup", while name and folder come from
		// the group.
		String publishPurpose = "CAMPAIGN_GROUP";
		if (campaignGroupDeleted) {
			publishPurpose = "CAMPAIGN_GROUP_DELETION";
		}
		MAQueryInterface maQuery = FlowExportUtilities.buildPublishQuery(sid, publishPurpose, cleanPublish, user, contextName, libStatement, businessContext.getUploadOptions(), objectId, objectName, objectFolder, entityHashMap);

		// The sequence holds this one query; the caller runs it or logs it.
		taskSequence.add(maQuery);
		return taskSequence;
	}

	/**
	 * Builds the query for a deleted treatment: one row keyed by the treatment SK with only
	 * DELETED_FLG set. The SK and the object id, name and folder come from the concise record,
	 * while a new empty TreatmentDO is handed to the start and end markers. Only the mode
	 * "PublishTreatmentDelete" is accepted.
	 */
	private TaskSequence buildPublishTaskSequence(final SID sid, final TreatmentConciseInfoDO treatment, final String publishMode) throws ApplicationException {
		TaskSequence taskSequence = new TaskSequence(sid, TaskType.TASK_TYPE_NOEVENT);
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
		TreatmentDO dummyTreatment = new TreatmentDO();
		FlowExportUtilities.markObjectStart(dummyTreatment, publishValues, treatment.getSurrogateKeyNbr(), null, 2);
		// The flag is passed as a Boolean but declared with the field type "String".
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
		// The query uses the purpose "TREATMENT_CAMPAIGN_SET" with clean publish set to false; id,
		// name and folder are those of the deleted treatment.
		MAQueryInterface maQuery = FlowExportUtilities.buildPublishQuery(sid, "TREATMENT_CAMPAIGN_SET", false, user, contextName, libStatement, businessContext.getUploadOptions(), objectID, objectName, objectFolder, entityHashMap);

		taskSequence.add(maQuery);
		return taskSequence;
	}

	////////////////////////////////////////////////////////////////////////////////    
    /**
     * 
     * Builds the task sequence which exports and publishes the treatment campaign set definition.   
     *  
     * @param sid
     * @param treatmentCampaignSetDO
     * @param campaignSKs list of surrogate keys for all campaigns attached to this treatment campaign set 
     * @param publishMode the mode of publish
     * @return
     * @throws ApplicationException
     */
    private TaskSequence buildPublishTaskSequence(SID sid, TreatmentCampaignSetDO treatmentCampaignSetDO,
    		List<Long> campaignSKs, String publishMode)
    		throws ApplicationException
    {
    	
    	// The sequence receives one query; delete mode writes only the set row with the deleted
    	// flag set.
    	TaskSequence taskSequence = new TaskSequence(sid, TaskType.TASK_TYPE_NOEVENT);    	
    	
    	// Only "PublishTreatmentCampaignSet" and "PublishTreatmentCampaignSetDelete" are accepted;
    	// any other mode throws CodingException before the user check. A null mode throws
    	// NullPointerException from equals.
    	boolean deleteMode = false;
    	if (publishMode.equals("PublishTreatmentCampaignSet"))
    		;
    	else if (publishMode.equals("PublishTreatmentCampaignSetDelete"))
    		{
    		deleteMode = true;
    		}
    	else
    		throw new CodingException("Unexpected publish mode " + publishMode);
    	    	    	
    	// The delete flag is passed to the inherited isCleanPublish together with the set.
    	boolean cleanPublish = isCleanPublish(this, treatmentCampaignSetDO, deleteMode);    		    	      	
    	
    	
    	
        MAUser user = MASessionHelper.getMAUser(sid);
        if (user == null)
        	{
        	String errMess = "Publish called with null user";            	
        	getLog().error("Publish called with null user");
            throw new CodingException("Publish called with null user");
        	}
            		                        
        List publishValues = new ArrayList();
        
        // initial publish state will always be "2" for the treatment campaign set
        int initialPublishState = 2;
        
        // The initial state is always 2 here, so buildPublishTreatmentCampaignSet writes the set
        // row on every call.
        buildPublishTreatmentCampaignSet(sid, publishValues, treatmentCampaignSetDO, 
        		deleteMode, initialPublishState);
        
        // Join rows link the set SK to each member campaign SK. For a deletion campaignSKs is null
        // and no join rows are written.
        if (!deleteMode)
        	buildTreatCampSetCampJoin(treatmentCampaignSetDO, campaignSKs, publishValues);
        
        // The set row and every join row become separate entity rows here. The join rows all use
        // the literal id "Dummy value" and differ only by the campaign SK passed to
        // markObjectStart.
        HashMap entityHashMap = buildPublishEntityHashMap(sid, publishValues);
        
        String objectID = treatmentCampaignSetDO.getId();
        String objectName = treatmentCampaignSetDO.getName();
        FolderDO objectFolder = treatmentCampaignSetDO.getFolder(); 
        
        
        BusinessContextDO businessContext = MASessionHelper.getMASession(sid).getBusinessContext();
        String contextName = businessContext.getName();
        String lib = businessContext.getReportingLibref();
        String libStatement = getLibStatement(sid, lib);
        if (libStatement == null)
        	{
            StringBuffer errBuff = new StringBuffer("For business context ");
            errBuff.append(contextName).append(" with lib ref "); 
            errBuff.append(lib).append(" the lib ref statement could not be found.");
            throw new ApplicationException(errBuff.toString());
        	}
                    	    	    
        MAQueryInterface maQuery = FlowExportUtilities.buildPublishQuery(sid, "TREATMENT_CAMPAIGN_SET", 
        		cleanPublish, user, contextName, libStatement, businessContext.getUploadOptions(), 
        		objectID, objectName, objectFolder, entityHashMap);            
        
        
        taskSequence.add(maQuery);
        
        return taskSequence;
    	}
        
            
    /********************************************************************************
     * 
     * The following method builds the list of tasks which export and publish the 
     * given communication, reply node, or campaign details, in preparation to 
     * publishing it to the reporting database.
     * 
     * 
     * @param sid
     * @param campaign
     * @param containingGroup
     * @param campaignDeletionData
     * @param publishMode   // values: PublishCampaign - normal publish as a result of a valid publish call
     * 		                // PublishCampaignDelete - publish of campaign deletion record
     * 		                // PublishCommunicationExport  - publish as a result of the communication exports task
	 * @param cleanPublish if true, force to do a clean publish, ie publish everything ignoring what was already published
     * @return
     * @throws ApplicationException
     */
    private TaskSequence buildPublishTaskSequence (SID sid,
                                                    CampaignInterface campaign,
                                                    CampaignGroupDO containingGroup,
                                                    CampaignDO campaignDeletionData, // only exists for campaign (campaign template) deletion
                                                    String publishMode, // values: PublishCampaign - normal publish as a result of a valid publish call
                                                      			 		// PublishCampaignDelete - publish of campaign deletion record
                                                       					// PublishCommunicationExport  - publish as a result of the communication exports task
                                                    boolean cleanPublish)    // if true, force to do a clean publish, ie publish everything ignoring what was already published                                           
        throws ApplicationException 
    {
    	// A null mode becomes the text "null", so the equals tests below do not throw and the
    	// CodingException names the mode.
    	if (publishMode == null)
    		publishMode = "null";
    	    	
    	// Purpose passed to the query builder: "CAMPAIGN", "CAMPAIGN_DELETION" or
    	// "COMMUNICATION_EXPORT", chosen from the mode below.
    	String publishPurpose = "CAMPAIGN";
    	
    	boolean publishCampaign = false;
    	boolean publishCampaignDelete = false;
    	boolean publishCommunicationExport = false;
    	boolean publishCampaignBasicOnly = false;
    	
    	if (publishMode.equals("PublishCampaign"))
    		{
    		publishCampaign = true;
    		publishPurpose = "CAMPAIGN";
    		}
    	else if (publishMode.equals("PublishCampaignDelete"))
    		{
    		publishCampaignDelete = true;
    		publishPurpose = "CAMPAIGN_DELETION";
    		}
    	else if (publishMode.equals("PublishCommunicationExport"))
    		{
    		publishCommunicationExport = true;
    		publishPurpose = "COMMUNICATION_EXPORT";
    		}
    	else
    		throw new CodingException("Unexpected publish mode " + publishMode);

    	// Forcing a deletion publish also turns on the basic-only flag for this instance. A
    	// campaign whose version is already published then sends its basic row and the deletion
    	// list without republishing communications.
    	if (isForceCommOrReplyDeletionPublish())
    		setPublishCampaignBasicOnlyIfPossible(true);
    	    	
        TaskSequence taskSequence = new TaskSequence(sid, TaskType.TASK_TYPE_NOEVENT);
                         
        MAUser user = MASessionHelper.getMAUser(sid);
        if (user == null)
        	{
        	String errMess = "Publish called with null user";            	
        	getLog().error("Publish called with null user");
            throw new CodingException("Publish called with null user");
        	}
                
    	// Clears the cached not-treatment when the user's business context name differs from the
    	// last name seen.
    	detectBusinessContextSwitch(user);
        
    	
    	// Stays null for a campaign deletion; only the non-deletion paths use it.
    	FlowMethods flow = null;
    	CampaignDO campDO = null;
    	
    	// A deletion uses the stored CampaignDO. The campaign argument is null on this path, so
    	// getTreatmentUniverse below returns null.
    	if (publishCampaignDelete)
    		{
    		campDO = campaignDeletionData;
    		}
    	else
    		{
    		// get campaign details
    		try 
    	    	{
    			// FlowMethods gives access to the campaign's flow nodes. An ApplicationException
    			// from it is rethrown as is; any other exception is wrapped in one.
    			flow = new FlowMethods(campaign);
    	    	} 
    		catch (Exception e) 
    	    	{
    			if (e instanceof ApplicationException)  // anything else is wrapped in an ApplicationException
    				throw (ApplicationException) e; 
    			else
    				throw new ApplicationException(e);
    	    	}
            try 
                {
                campDO = campaign.getCampRefData();
                // A clean publish sets both publish-all flags. Otherwise basic-only applies only
                // when it was requested and the current version was already published. Example:
                // with the flag on and the version published the publish is basic-only; with the
                // flag on and the version unpublished it is full.
                if(cleanPublish)
                	{
	                campDO.setPublishAll(true);
	                campDO.setForcePublishAll(true);
                	}
                else
                	publishCampaignBasicOnly = isPublishCampaignBasicOnlyIfPossible() && campDO.isThisVersionPublished();
                }
            catch (RemoteException re) 
                {
                throw new ApplicationException(re);
                }
    		}
    	
        BusinessContextDO businessContext = MASessionHelper.getMASession(sid).getBusinessContext();
    	_treatmentUniverse = getTreatmentUniverse(campaign, campDO, businessContext);
        
        // Flow type "maFlow" takes the communication path; any other flow type takes the reply
        // node path.
        String flowType = campDO.getFlowType();
        boolean outbound = "maFlow".equals(flowType);

        // Index of objects already published for this campaign. Its new-campaign flag forces a
        // full publish below, and publishCampaign clears that flag after a successful publish.
        PublishedObjectsIndexDO publishedObjectsIndex = campDO.getPublishedObjects();

        // get the exports used for publishing
        List exportDOList = ExportHelper.getExportDOsForPublish();
        
        List publishValues = new ArrayList();
                
        // a new campaign forces a fresh publish of the campaign and its nodes
        boolean forceNew = publishedObjectsIndex.isNewCampaign();

        
        // Setting state 2 on the campaign here makes every step below treat it as new.
        if (forceNew)
    		campDO.setPublishState(2);  // flag the campaign as needing publishing 
        
        
        int initialCampaignPublishStatus = campDO.getPublishState();
        // Worked cases: state 2 stays 2 and forces the brief UDFs; state 0 becomes 1 with no UDF
        // forcing; a deletion always uses 1. The resulting value is also the state passed to the
        // campaign start and end markers.
        boolean forceUDFpublish = initialCampaignPublishStatus == 2;
        
        // a zero publish state is treated as publish state 1
        if (initialCampaignPublishStatus == 0)
        	initialCampaignPublishStatus = 1;
        
        if (publishCampaignDelete)  // a campaign delete always starts with publish state 1
        	initialCampaignPublishStatus = 1;
        	
        
        Long campaignSK = campDO.getSurrogateKeyNbr();
      
        // Opens the campaign row. Every nested object below, including responses, occurrences,
        // cells, packages and deletions, is added before the matching end marker.
        FlowExportUtilities.markObjectStart(campDO, publishValues, campaignSK, null, initialCampaignPublishStatus);
        
        // Campaign fields chosen by the export definitions, written with the resolved campaign
        // state.
        buildPublishFlatObject (campDO, exportDOList, sid, publishValues, 
        		false, null, null, publishedObjectsIndex, initialCampaignPublishStatus);
        
        // Start and end dates are filled only for "maFlow" campaigns and written as null values
        // otherwise.
        writeStartAndEndDate(campDO, publishValues);
        
        // Excludes the modification time from comparison, so a changed timestamp alone does not
        // count as new data in an incremental publish. The value is still sent.
        setFlowKeyValuePairNoCompare(publishValues, "LAST_MODIFIED_DTTM");
        
        // Adds CAMPAIGN_STATUS_CD and returns copies of the statuses that need publishing; those
        // copies are written as separate rows after the campaign row closes.
        List campaignStatusList = publishCampaignStatus(campDO, publishValues, initialCampaignPublishStatus);
        
        setDeletedFlag(publishValues, publishCampaignDelete);
        
        // Captures the version pair reused by every occurrence and reply row, so this call must
        // come before the communication and reply publishes.
        setVersionValues(publishValues, campDO);
        
        String contextName = businessContext.getName();
        FlowExportUtilities.addValueToPublishValues(contextName, "BUSINESS_CONTEXT_NM", "String", publishValues);
        
        String folderPath = getRelativeFolderPath(campDO.getFolder(), businessContext);
        FlowExportUtilities.addValueToPublishValues(folderPath, "CAMPAIGN_FOLDER_TXT", "String", publishValues);
        
        // Campaign type code from setCampaignTypeCode; campaign types it does not know give a null
        // code.
        setCampaignTypeCode(campDO, publishValues);         
                
        // Parent group SK that publishCampaign set on campDO through setGroupInfo; it is null when
        // the campaign is not in a group.
        Long groupSKL = campDO.getParentGroupSurrogateKeyNbr();
        String groupSK = FlowExportUtilities.getSKString(groupSKL);
        FlowExportUtilities.addValueToPublishValues(groupSK, "CAMPAIGN_GROUP_SK", "String", publishValues);
        
        // Full content is added only for a normal campaign publish that is not basic-only.
        if (publishCampaign && !publishCampaignBasicOnly)
        	{
	        // Version log entries become nested rows; a new campaign forces every entry to state
	        // 2.
	        publishVersionChangeLog(sid, exportDOList, campDO, publishValues, publishedObjectsIndex, forceNew);
	
	        publishBriefUdfs(sid, campDO, publishedObjectsIndex, forceUDFpublish, publishValues);
	        
	        // Checklists are published according to their own deep state here, since forcePublish
	        // is false.
	        publishContainedCheckListItems(sid, campDO, publishedObjectsIndex, publishValues, false);
	        
	        // Inherited publishCodeChanges is given the campaign here and later each cell and each
	        // written occurrence.
	        publishCodeChanges(publishValues, campDO);
        	}
          
        // Filled by publishCommunications with communication statuses that need publishing; it
        // stays empty on the reply node path.
        List communicationStatusList = new ArrayList();
        
        
        // publish communication / reply nodes
        if (publishCampaign && !publishCampaignBasicOnly)
        	{
	        List commList = null;    
	        try 
		    	{
		        // Communications come from the campaign. Reply nodes come from the flow, with an
		        // in-memory reply appended when the flow's standard reply has a definition, name,
		        // cell code, reply code and SK.
		        if (outbound)
		            commList = campaign.getAllCommunications();
		        else
		            {
		            List<ReplyNodeDataDO> replyNodeList = flow.getAllReplyNodes();
		            if (replyNodeList != null)
		            	{
	            		commList = new ArrayList();
	            		Iterator<ReplyNodeDataDO> it = replyNodeList.iterator();
	            		while (it.hasNext())
	            			commList.add(it.next());
	            		
	            		// add in the standard reply after fixing any null package codes in the standard reply
	            		StandardReplyDO standardReply = flow.getStandardReply();
	            		// Null package codes are replaced by an empty string before the standard
	            		// reply is checked or copied.
	            		AudienceDoSkHelper.replaceNullPackageCodes(standardReply, "");
	            		if (standardReplyOK(standardReply))
			            	{
			            	ReplyNodeDataDO dummyReply = createStandardReplyNodeData (standardReply, sid);
			            	commList.add(dummyReply);
		            		}
		            	}
		            }
		    	}
		    catch (RemoteException re) 
		    	{
		        throw new ApplicationException(re);
		        }
	        
	        // Responses are added before the communications and reply nodes that use them, with
	        // each response code at most once per publish.
	        publishResponses(commList, publishValues, publishedObjectsIndex, sid);
	        
	        List campaignCellDataPairs =  null;
	        
	        // Each method returns a list of [cell node data, expected response rate] pairs for the
	        // cells feeding the nodes it wrote.
	        if (outbound)
	        	campaignCellDataPairs = publishCommunications(commList, null, communicationStatusList, forceNew, campDO, publishValues, campaignSK, exportDOList, sid, flow, initialCampaignPublishStatus);
	        else
	        	campaignCellDataPairs = publishReplyNodes(commList, forceNew, campDO, publishValues, campaignSK, exportDOList, sid, flow, initialCampaignPublishStatus);
	        
	        
			// publish marketing cell exports 
	        
	        List publishedMarketingCellSKs = new ArrayList();   // keep track of published cell skeys so that we don't publish any cell more than once
	        // A cell that feeds several communications appears once per communication.
	        // publishedMarketingCellSKs keeps only the first pair per cell SK, so that pair's rate
	        // is the one written. Example: cell K feeds A (rate 5) and B (rate 8), and A comes
	        // first, so K is written once with 5.0.
	        Iterator cellIt = campaignCellDataPairs.iterator();
	        while (cellIt.hasNext())
	        	{
				Object next = cellIt.next();
				if (next != null && next instanceof List)
					{
					List pair = (List) next;                           				
					MarketingCellNodeDataDO campaignCell  =			(MarketingCellNodeDataDO)	pair.get(0);
				       
					// Called for every pair, including repeats of a cell that was already written.
					publishCodeChanges(publishValues, (BaseDO) campaignCell);
					  
					Long cellSK = campaignCell.getSurrogateKeyNbr();
					if (!publishedMarketingCellSKs.contains(cellSK))
						{
						// Cells are always written with state 2, whatever their own state; a new
						// campaign also sets the cell's own state to 2.
						if (forceNew)
							((NodeDataDO) campaignCell).setPublishState(2);
					               			
						// build content for this cell
						int initialCellPublishState = 2;
							
						Double expectedResponseRate = (Double)	pair.get(1);
						FlowExportUtilities.markObjectStart((NodeDataDO) campaignCell, publishValues, cellSK, campaignSK,initialCellPublishState);
						// Cell fields chosen by the export definitions, nested inside the campaign
						// row, with the campaign SK passed to markObjectStart.
						buildPublishFlatObject(campaignCell, exportDOList, sid, publishValues, false, null,null, publishedObjectsIndex, initialCellPublishState);
						FlowExportUtilities.addValueToPublishValues(expectedResponseRate, "ESTIMATED_RESPONSE_RT", "Double", publishValues);
					                
						// Inherited helper that adds the control group type code for this cell.
						addControlGroupTypeCd(campaignCell, publishValues);
						
						FlowExportUtilities.markObjectEnd(campaignCell, publishValues, initialCellPublishState);
					            	              	
		            	
						if(initialCellPublishState != 0)
							{ 
			                ((NodeDataDO) campaignCell).setPublished();  //last, mark object published
			                // don't record publishing of the dummy reply nodes
							if (!isStandardReplyDummy(campaignCell))
								{
								((NodeDataDO) campaignCell).setDeepPublished();
		                	
								flow.updateNode((NodeDataDO) campaignCell); 
								}
							}		            	

		            
						publishedMarketingCellSKs.add(cellSK);  // note, this is the cell SK, NOT the reply node SK
						}
					}
	          	}
	        
        	}
        else if (publishCommunicationExport)
        	{
	        // Communication export path. commList and occurrenceNumbersExported are built in step,
	        // one entry each per matched communication, and publishCommunications uses their equal
	        // sizes to recognise a post-execution publish.
	        List commList = new ArrayList();
	        List occurrenceNumbersExported = new ArrayList();
	        try 
		    	{
		        if (outbound)
		        	{
		        	List allComms = campaign.getAllCommunications();
		        	Iterator it = allComms.iterator();
		        	while (it.hasNext())
		        		{
		        		Object next = it.next();
		        		if (next != null && next instanceof CommunicationDO)
		        			{
		        			CommunicationDO thisComm = (CommunicationDO)next;
		        			// For each communication, the first export entry with the same id
		        			// supplies the occurrence, and later entries for it are ignored.
		        			// Example: campaign communications A, B and C with exports (A,3) and
		        			// (C,1) give commList [A, C] and numbers [3, 1].
		        			Iterator expIt = _communicationOccurrenceExportData.iterator();
		        		    while (expIt.hasNext())
		        				{
		        				Object nextExp = expIt.next();
		        				if (nextExp != null && nextExp instanceof CommunicationExportPublishData)
		        					{
		        					CommunicationExportPublishData commExpPubData = (CommunicationExportPublishData) nextExp;            		
		        					if (thisComm.getId().equals(commExpPubData.getCommunication().getId()))
		        						{
		        						commList.add(thisComm);
		        						Integer sequence = new Integer(commExpPubData.getOccurrence().getSequenceNumber());
		        						occurrenceNumbersExported.add(sequence);
		        						break;
		        						}
		        					}
		        				}
		        			}
		        		}
		        	}
		    	}
		    catch (RemoteException re) 
		    	{
		        throw new ApplicationException(re);
		        }
	        
	        // The reply node path has nothing to export, so an inbound campaign sends only its
	        // campaign row here.
	        if (outbound)
	        	{
	        	publishCommunications(commList, occurrenceNumbersExported, communicationStatusList, false, campDO, publishValues, campaignSK, exportDOList, sid, flow, initialCampaignPublishStatus);
		        
	        	}
        	}
        
    	if (publishCampaign)
    		{
	    	//	test to see if ok to force a deletion of deleted communication or reply nodes
	    	boolean publishAnyCommOrReplyDeletions = isForceCommOrReplyDeletionPublish();
	    	// Deletions are sent when forced or on a full publish that is not basic-only, but
	    	// never on a clean publish.
	    	publishAnyCommOrReplyDeletions |= !publishCampaignBasicOnly;
	    	
	    	// check to see if a deletion requested of comms or reply nodes
	    	if (publishAnyCommOrReplyDeletions &&
	    		!isCleanPublish(this, campDO))
	    		{    		
		    	// Deleted communications and replies recorded in the flow; the value is null when
		    	// the flow keeps no list.
		    	List<DeletedNodeDataDO> deletedCommOrReplyList = getDeletedCommOrReplyList();
		    	publishDeletedCommOrReplyList(publishValues, campaignSK, deletedCommOrReplyList);
	    		}
    		}
    	
            
        // Closes the campaign row opened above. All nested rows must already be closed, or the
        // entity map build throws.
        FlowExportUtilities.markObjectEnd(campDO, publishValues, initialCampaignPublishStatus);
        
        // Status rows are written outside the campaign row, with state 2, and only on a full
        // publish.
        if (publishCampaign && !publishCampaignBasicOnly)
        	{	 
	        boolean publishCampStatusses = (campaignStatusList != null && campaignStatusList.size() > 0);
	        boolean publishComStatusses = (communicationStatusList != null && communicationStatusList.size() > 0);
	        
	        if (publishCampStatusses)
	            publishCampaignStatusObjects(campaignStatusList, publishValues, publishedObjectsIndex, 2);
	        
	        if (publishComStatusses)
	            publishCommunicationStatusObjects(communicationStatusList, publishValues, publishedObjectsIndex, 2);
        	}

        
                           
        String lib = businessContext.getReportingLibref();
        String libStatement = getLibStatement(sid, lib);
        if (libStatement == null)
        	{
            StringBuffer errBuff = new StringBuffer("For business context ");
            errBuff.append(contextName).append(" with lib ref ");
            errBuff.append(lib).append(" the lib ref statement could not be found.");
            throw new ApplicationException(errBuff.toString());
        	}
                
        // The campaign is marked published before the query is built and run. If a later step
        // throws, publishCampaign rolls back the version history.
        campDO.setPublished();   // mark the campaign as published
              
        HashMap entityHashMap = buildPublishEntityHashMap(sid, publishValues);
        
        boolean doPublish = true;
        // Without publish-all, the query is sent only when lastPublishContainsThisPublish finds a
        // row missing from the previous query's map. Example: a republish whose comparable values
        // are all unchanged adds no task, and the caller then runs nothing.
        boolean incremental = !campDO.isPublishAll();
        if (incremental)
        	doPublish = newPublishDataFound(entityHashMap); 
        
        if (doPublish)
        	{
        	
            String objectID = campDO.getId();
            String objectName = campDO.getName();
            FolderDO objectFolder = campDO.getFolder(); 
            
            
	        // Clean publish and the business context's upload options go to the query builder
	        // together with the campaign's id, name and folder.
	        MAQueryInterface maQuery = FlowExportUtilities.buildPublishQuery(sid, publishPurpose, cleanPublish, 
	            		user, contextName, libStatement, businessContext.getUploadOptions(), 
	            	        objectID, objectName, objectFolder, entityHashMap);            
	        
	        taskSequence.add(maQuery);
	        
	        // Stored in the static field only when a query was built. The next incremental
	        // campaign publish of any instance compares against it.
	        _lastEntityHashMap = entityHashMap;
        	}
        
        return taskSequence;            	    	
    }
     
    ////////////////////////////////////////////////////////////////////////
    /**
     * 
     * Publishes the given list of campaign status objects.
     */
    private void xxxpublishCampaignStatusObjects(List statusList, List publishValues, PublishedObjectsIndexDO publishedObjectsIndex, 
    		int publishStatus)
        throws ApplicationException 
    {
    	// Delegates with CampaignDO as the class that selects the status table.
    	publishStatusList(statusList ,CampaignDO.class, publishValues, publishedObjectsIndex);
    }
    
    /**
     * Same as the campaign variant, with CommunicationDO selecting the status table.
     */
    private void xxxpublishCommunicationStatusObjects(List statusList, List publishValues, PublishedObjectsIndexDO publishedObjectsIndex, 
    		int publishValue)
        throws ApplicationException 
    {
    	
    	publishStatusList(statusList ,CommunicationDO.class, publishValues, publishedObjectsIndex);
		}
    
    /**
     * Writes one row per StatusDO, keyed by the status id under the derived _CD name and carrying
     * the status name under _DESC. Other list elements are skipped, and a null list writes
     * nothing.
     */
    private void xxxpublishStatusList(List statusList, Class referenceClass, List publishValues, PublishedObjectsIndexDO publishedObjectsIndex)
            throws ApplicationException
    	{
    	String entityName = ExportHelper.getStatusTableNameFor(referenceClass);
		
		if (statusList != null)
			{
			int publishState = 2;	// we (re)write all the status entries
			
			String keyBase = entityName;
			// A "CI_" prefix is dropped before the key names are built. An entity named CI_X gives
			// the keys X_CD and X_DESC, and an entity named X without the prefix gives the same
			// keys.
			if (keyBase.startsWith("CI_"))
				keyBase = keyBase.substring(3);
			String cdKeyName = keyBase + "_CD";
			String descKeyName = keyBase + "_DESC";
			Iterator it = statusList.iterator();
			while (it.hasNext())
				{
				Object  object = it.next();
				if (object instanceof StatusDO)
					{
					StatusDO status = (StatusDO) object;
					String code = status.getId();
					String description = status.getName();
		        	FlowExportUtilities.markObjectStart(entityName, code, cdKeyName, publishValues, null, null, publishState);
                    FlowExportUtilities.addValueToPublishValues(description, descKeyName, "String", publishValues);
                    FlowExportUtilities.markObjectEnd(entityName, publishValues, publishState);
					}
				}
			}
    	}
            
    /*************************************************************************\
     *  NAME        :   buildPublishCellPackageTreatments
     *                      
     *  DESCRIPTION
     *      This method appends all the publish tasks required to publish the
     *      Treatments and the Response Join for this Communication Audience 
     *      Where needed. A package is published after its Treatments and
     *      Response Joins.
    \*************************************************************************/
    private boolean buildPublishCellPackageTreatments(CampaignDO campDO, NodeDataDO nodeDataDO,List cellsThisComm,
                                               List<Integer> occurrenceNumbers, int initialCampaignPublishState,
                                               SID sid, List publishValues, PublishedObjectsIndexDO publishedObjectsIndex)
        throws ApplicationException {

        // True when anything was written or an audience occurrence was marked published; callers
        // then write the node back to the flow.
        boolean updated = false;
        String channelName = null;
        List audienceList = null;
        List responses = null;
        
        // A ReplyJob publishes its Audiences the same way a Communication does,
        // so this method handles both with slightly different logic in a few places
         if(nodeDataDO instanceof CommunicationDO){
            CommunicationDO commDO = (CommunicationDO)nodeDataDO;
            channelName = commDO.getChannelName();
            audienceList = commDO.getAudienceList();
            responses = commDO.getResponseList(); 
        } else if (nodeDataDO instanceof ReplyNodeDataDO) {
            // Reply nodes share the audience handling below, with channel, audiences and responses
            // read from the reply instead.
            ReplyNodeDataDO replyDO = (ReplyNodeDataDO)nodeDataDO;
            channelName = replyDO.getChannel();
            audienceList = replyDO.getAudienceList();
            responses = replyDO.getResponseList();
            /* ReplyJobs don't have Occurrence Numbers like Communications do,
               so a single occurrence is used for them
            */
            occurrenceNumbers = new ArrayList<Integer>();
            occurrenceNumbers.add(new Integer(1));    
        } else {
            // Any other node type is logged and rejected with ApplicationException.
            StringBuffer errMess = new StringBuffer();
            errMess.append("NodeDataDO object is unexpected class ");
            errMess.append(nodeDataDO.getClass().getName());
            getLog().error(errMess);
            throw new ApplicationException(errMess.toString());
        }


        // Reply nodes always reach this point with the list [1]; a communication with a null list
        // writes nothing.
        if(occurrenceNumbers != null){  
            // Determine the Channel Dimension Code
            // Needed when publishing Packages and Treatments 
            String channelCode = getChannelCode(sid, channelName);
    
            if (audienceList != null) {
                // Process Audience/Package/Treatments for this node
                Iterator audienceIt = audienceList.iterator();
        
                while (audienceIt.hasNext()) {
                    Object object = audienceIt.next();
                    if(object != null && object instanceof AudienceDO){
                        // Elements that are not AudienceDO are skipped.
                        AudienceDO audienceDO = (AudienceDO)object;
                    
                        // Synchronize the load sequence numbers.  Other processing expects the data to be in sequence order
                        audienceDO.synchronizeSequenceNumbers();
                    
                        int initialPackagePublishState = 0;
                        boolean forcePackagePublish = false;
                        PackageDO packageDO = audienceDO.getPackageDO();
                        // Without a package the package state stays 0 and nothing forces a package
                        // row; treatment rows and cell joins are still considered.
                        if (packageDO!=null) {
                            initialPackagePublishState = audienceDO.getDeepPublishState();
                            // A campaign in state 2 forces every downstream package to state 2.
                            if (initialCampaignPublishState==2) {
                                // force publish on downstream packages
                                initialPackagePublishState = 2;
                                forcePackagePublish = true;
                            }
                        }
                               
                        // Process Treatments for this Audience                    
                        List treatmentList = audienceDO.getTreatmentList();
                        // An empty or missing treatment list is replaced by a new list holding
                        // only the not-treatment; the audience's own list is left unchanged.
                        treatmentList = defaultTreatmentIfNoneSet(treatmentList, sid);
                        Iterator treatmentIt = treatmentList.iterator();
                        while (treatmentIt.hasNext()) {
                            Object treatmentObject = treatmentIt.next();
                            if (treatmentObject instanceof TreatmentDO) {
                                TreatmentDO treatmentDO = (TreatmentDO)treatmentObject;
                                // The sequence number is read from the audience's copy before that
                                // copy is replaced by the universe entry, so the join keeps the
                                // audience's ordering.
                                int treatmentSeqNumber = treatmentDO.getSequenceNo();
                                // sync up the treatment with the latest version
                                // so that if user wants to force publish,
                                // we don't push out obsolete data
                                treatmentDO = getTreatmentFromUniverse(treatmentDO);
                                // if treatment publish state is not 0, force publish
                                int initialTreatmentPublishState = treatmentDO.getDeepPublishState();
                                // The universe copy supplies the deep state. publishTreatment also
                                // skips any treatment id already written by this instance.
                                if (initialTreatmentPublishState!=0) {
                                    publishTreatment(treatmentDO, channelCode, publishValues,
                                        publishedObjectsIndex, sid);
                                    updated = true;
                                }
                               // The package and treatment states are combined. When the result is
                               // non-zero, one join row is written per occurrence, each with that
                               // occurrence's cell package SK. Example: occurrences [1, 2] give
                               // two join rows for the same treatment.
                               int packageTreatmentInitialPublishState = FlowExportUtilities.resolvePublishState(initialPackagePublishState, initialTreatmentPublishState);
                               if (packageTreatmentInitialPublishState != 0) {
                                   forcePackagePublish = true;
                                   for (Integer occurrenceNumber : occurrenceNumbers){                       
                                    Long cellPackageSK = audienceDO.getPackageSurrogateKeyNbr(occurrenceNumber.intValue());
                                    publishPackageTreatment(packageDO, cellPackageSK, treatmentDO, treatmentSeqNumber,
                                        publishValues, publishedObjectsIndex,  packageTreatmentInitialPublishState);
                                    updated = true;
    
                                   }
                                }
                            } 
                        }

                        // Process Response Join for each occurrence, one for each Cell,
                        // before the corresponding Package is published
                        Iterator occurrenceIt = occurrenceNumbers.iterator();
                        // Starts at -1 and is resolved from the responses when it is not a valid
                        // publish state, then reused for the remaining occurrences.
                        int responsesPublishState = -1;
                        while(occurrenceIt.hasNext()){
                            Object next = occurrenceIt.next();
                            if (next != null && next instanceof Integer) {                
                                int occurrenceNumber = ((Integer)next).intValue();
                                if(!BaseDO.isValidPublishState(responsesPublishState)){
                                    responsesPublishState = FlowExportUtilities.resolvePublishState(responses);
                                }
                                // The audience's own state for this occurrence, later combined
                                // with the responses' state.
                                int cellPackagePublishState =
                                    audienceDO.getPublishState(occurrenceNumber);

                                cellPackagePublishState = FlowExportUtilities.resolvePublishState(cellPackagePublishState,responsesPublishState);

                                // Cells are matched to the audience by node id, and every matching
                                // cell gets a cell package row and response joins for this
                                // occurrence. A null cell list writes no joins.
                                if (cellPackagePublishState != 0) {
                                    // If cells list is null then no Cells are
                                    // associated with this Communication.. No Join required                                                            
                                    if(cellsThisComm != null){
                                        
                                        // Loop through each cell and extract the Cell to Package
                                        // data and build the corresponding task
                                        Iterator cellIt = cellsThisComm.iterator();

                                        while (cellIt.hasNext()) {
                                            Object nextCell = cellIt.next();
                                            if (nextCell != null && nextCell instanceof MarketingCellNodeDataDO) {
                                                MarketingCellNodeDataDO cell = (MarketingCellNodeDataDO)nextCell;
                                                // If the Audience Node ID matches the Cell's Audience...add..
                                                if (cell.getNodeId().equals(audienceDO.getNodeID())) {
                                                    if(cellPackagePublishState != 0){
                                                        forcePackagePublish=true;
                                                    }
                                                  publishCellPackageAndResponseJoin(sid, audienceDO, campDO, nodeDataDO, cell,
                                                    packageDO, occurrenceNumber, responses, publishValues, publishedObjectsIndex,
                                                    cellPackagePublishState);
                                                }
                                            }
                                        } // End Cell While Loop
                                    }

                                    /* Now that package and related cell tasks are handled set publish state on audience */
                                    audienceDO.setPublished(occurrenceNumber);
                                    // Only occurrences whose combined state was non-zero are
                                    // marked published on the audience.
                                    updated = true;
                                }
                            }
                        }
                        
                        // The package is published last, after its treatments and cell joins
                        if(packageDO != null){
                            // The package row comes last. It is written with state 2 and then left
                            // at state 0; publishPackage skips a package in state 0, which is why
                            // 2 is set first.
                            if (forcePackagePublish || (initialPackagePublishState != 0)) {
                                packageDO.setPublishState(2);
                                publishPackage(packageDO, channelCode, publishValues,
                                    publishedObjectsIndex);
                                packageDO.setPublishState(0);  
    
                                updated = true;
                            }
                        }
                    }
                }
            }
        } // End of occurrenceNumbers null check
            
        return updated;
    }

    /*************************************************************************\
     *  NAME        :   buildPublishTreatmentUDFs
     *                      
     *  DESCRIPTION
     *      This method will call the publishUDFs for the Treatment's User Definedfields
     *      Need to handle NULL data carefully
    \*************************************************************************/
    private boolean buildPublishTreatmentUDFs(TreatmentDO treatment, SID sid, List publishValues,
                                            PublishedObjectsIndexDO publishedObjectsIndex, boolean forceUDFpublish)
        throws ApplicationException {
        // The returned value is false in every case.
        boolean updated = false;
    
        if (treatment != null) {

            List udfs = treatment.getCustomDetailList();

            if (udfs != null) {
                List additionalValuesDontTakeTypePrefix = null;
                List additionalValuesTakeTypePrefix = null;
                
                // Treatment UDF rows are keyed by the treatment SK with no extra scope items; a
                // null UDF list writes nothing.
                publishUDFs(sid, treatment, treatment.getSurrogateKeyNbr(), udfs,
                            additionalValuesTakeTypePrefix,
                            additionalValuesDontTakeTypePrefix,
                            publishValues, publishedObjectsIndex,
                            forceUDFpublish);
            }
        }

        return updated;
    }

    /*************************************************************************\
     *  NAME        :   buildPublishCommunicationUDFs
     *                      
     *  DESCRIPTION
     *      This method will call the publishUDFs for the Communication's User 
     *      Defined fields. Need to handle NULL data carefully
    \*************************************************************************/
    private boolean buildPublishCommunicationUDFs(CommunicationDO commDO, int occurrenceNumber,
                                                List exportDOList, SID sid, List publishValues,
                                                PublishedObjectsIndexDO publishedObjectsIndex, boolean forceUDFpublish)
        throws ApplicationException {

        // True when publishUDFs reports a write; publishCommunications then writes the
        // communication back to the flow.
        boolean updated=false;

        CommunicationDefinitionDO commDefDO = commDO.getCommunicationDefinition();
        if (commDefDO!=null) {


            List udfs = commDefDO.getUserDefinedFields();

            if (udfs != null && udfs.size() > 0) {

                List additionalItems = null;

                //add analytic scope here for occurrenceNo
                List occurrencePair = new ArrayList();
                // Each UDF row carries COMMUNICATION_OCCURRENCE_NO as an extra item without type
                // prefix and is keyed by the SK of this occurrence rather than the communication
                // SK.
                occurrencePair.add("COMMUNICATION_OCCURRENCE_NO");
                occurrencePair.add(new Integer(occurrenceNumber));
                additionalItems = new ArrayList();
                additionalItems.add(occurrencePair);

                Long commOccurrSK = commDO.getSurrogateKeyNbr(occurrenceNumber);
                updated=publishUDFs(sid, commDO, commOccurrSK, udfs, null,
                          additionalItems,
                          publishValues, publishedObjectsIndex, forceUDFpublish);

            }
        }

        return updated;    
    }  

    /*************************************************************************\
     *  NAME        :   buildPublishReplyUDFs
     *                      
     *  DESCRIPTION
     *      This method will create all of the tasks that publish Reply User
     *      Definded Field data.  Need to handle NULL data carefully
    \*************************************************************************/
     private boolean buildPublishReplyUDFs(ReplyNodeDataDO reply, List exportDOList,
                                                SID sid, List publishValues,
                                                PublishedObjectsIndexDO publishedObjectsIndex, boolean forceUDFpublish)
        throws ApplicationException {
         
        // Same as the communication form, with the occurrence fixed at 1 and the reply SK as key.
        boolean updated=false;
          ReplyDefinitionDO definition = reply.getDefinition();
          if(definition != null){
          List udfs = definition.getUserDefinedFields();
          if (udfs != null && udfs.size() > 0) {

              List additionalItems = null;
              
              //add analytic scope here for occurrenceNo
              List occurrencePair = new ArrayList();
              occurrencePair.add("COMMUNICATION_OCCURRENCE_NO");
              occurrencePair.add(new Integer(1));       
              additionalItems = new ArrayList();
              additionalItems.add(occurrencePair);

              Long sk = reply.getSurrogateKeyNbr();
              updated=publishUDFs(sid, reply, sk, udfs, null,
                              additionalItems,
                              publishValues, publishedObjectsIndex, forceUDFpublish);

          }
        }
        return updated;    
    }
    
    /**************************************************************************
     *
     *  NAME        :   publishCampaignDeletion
     *  DESCRIPTION :   Called by Campaign Mgmt to publish a Deleted Campaign.
     */         
    public void publishCampaignDeletion() throws ApplicationException {
        // No version history is touched here, and a problem report from the run is not turned into
        // an exception.
        TaskSequence ts = null;

        // if only partial data loaded convert to full data set
        if (_campaignDeletionData == null && _campaignDeletionDataConcise != null) {
            // A concise record is expanded into a full CampaignDO, including its folder, only when
            // no full record was given.
            _campaignDeletionData = new CampaignDO();
            copyValues(_campaignDeletionDataConcise, _campaignDeletionData);
            _campaignDeletionData.setFolder(_campaignDeletionDataConcise.getFolderDO());
        } 
        if (_campaignDeletionData == null) {
            String errMess = "Campaign deletion data has not been set.";
            getLog().error(errMess);
            throw new ApplicationException(errMess);
        }

        // The containing group is looked up through the stored association of the campaign id.
        CampaignGroupDO group = getContainingGroup(_campaignDeletionData);

        // Clean publish is off. The delete mode forces campaign state 1 and sets the deleted flag.
        ts = buildPublishTaskSequence(getSID(), null, group, _campaignDeletionData, "PublishCampaignDelete", false);

        boolean runProc = true;
        
        // If run proc is set to true - run the procedure
        if(runProc()){
            // If some tasks exist execute
            if (ts.size() > 0) {
                // The query runs only when runProc() is true and the sequence holds a task; the
                // incremental comparison can leave the sequence empty.
                executePseudoSync(ts, getSID());
            }
        } else {
            // If the Complete Task Sequence has 1 MA Query with a StoredProcess,
            // log the XML stream passed to the Stored Process.
            // If it does not meet this criteria...Do NOT Print
            if(ts.size() == 1){
                // With runProc() false, the stored-process XML of a single MAQuery goes to the
                // debug log and nothing is published.
                Object object = ts.get(0);                
                if(object instanceof MAQuery){
                    MAQuery maQuery = (MAQuery)object;
                    StoredProcessInterface storedProc = maQuery.getStoredProcess();
                    if(storedProc != null){
                        Object data = storedProc.getData();
                        if(data != null && data instanceof PublishStoredProcessData){
                            PublishStoredProcessData publishStoredProcessData = (PublishStoredProcessData)data;
                            StringBuffer buf = new StringBuffer("Publisher.publishCampaignDeletion() - ");
                            buf.append("argsMap and xmlStrean recovered ok.");
                            buf.append(publishStoredProcessData.buildXmlStream());
                            getLog().debug(buf.toString());                                  
                        }      
                    }
                }
            }        
        }
        // Deferred activities run last, whichever branch was taken.
        doPostPublishActivties();
    }

    /**************************************************************************
     *
     *  NAME        :   publishCampaignGroupDeletion
     *  DESCRIPTION :   Called by Campaign Group Mgmt to publish a Deleted Campaign.
     *                  Group.                                    
     *
    \*************************************************************************/         
    public void publishCampaignGroupDeletion() throws ApplicationException {
        // Publishes the group deletion and then republishes every published member campaign
        // detached from the group.
        TaskSequence ts = null;

        // if only partial data loaded convert to full data set
        if (_campaignGroup == null && _campaignGroupConcise != null) {
            // Concise group data is copied into a new CampaignGroupDO when no full group was
            // supplied.
            _campaignGroup = new CampaignGroupDO();
            copyValues(_campaignGroupConcise, _campaignGroup);
        }
        if (_campaignGroup == null) {
            String errMess = "Campaign data has not been set.";
            getLog().error(errMess);
            throw new ApplicationException(errMess);
        }

        // Member campaigns are fetched through the group's campaign associations when they were
        // not supplied.
        if (_groupCampaigns == null) {
            _groupCampaigns = getCampaignConcises(_campaignGroup);
        }

        // In deletion mode the group row carries only its basic fields and the deleted flag.
        ts = buildPublishTaskSequence(getSID(), _campaignGroup, _groupCampaigns, true);

        boolean runProc = true;

        // If run proc is set to true - run the procedure
        if(runProc()){
            // If some tasks exist execute
            if (ts.size() > 0) {
                executePseudoSync(ts, getSID());
            }
        } else {
            // If the Complete Task Sequence has 1 MA Query with a StoredProcess,
            // log the XML stream passed to the Stored Process.
            // If it does not meet this criteria...Do NOT Print
            if(ts.size() == 1){
                Object object = ts.get(0);                
                if(object instanceof MAQuery){
                    MAQuery maQuery = (MAQuery)object;
                    StoredProcessInterface storedProc = maQuery.getStoredProcess();
                    if(storedProc != null){
                        Object data = storedProc.getData();
                        if(data != null && data instanceof PublishStoredProcessData){
                            PublishStoredProcessData publishStoredProcessData = (PublishStoredProcessData)data;

                            String testXML = publishStoredProcessData.buildXmlStream();

                            getLog().debug(testXML);

                            StringBuffer buf = new StringBuffer("Publisher.publishCampaignDeletion() - ");
                            buf.append("argsMap and xmlStrean recovered ok.");
                            buf.append(publishStoredProcessData.buildXmlStream());
                        }      
                    }
                }
            }        
        }

        // Publishing the deletion of group/campaign hierarchy
        // does not publish all the other objects in the campaigns
        // under the group. Must explicitly publish (delete) campaigns
        // for other objects to be updated accordingly.
        List<CampaignInfo> publishedCampaigns = getPublishedCampaigns(_groupCampaigns);
        // Only campaigns whose current version is published are republished; each is loaded and
        // published again with the blank group built below.
        Iterator<CampaignInfo> campIt = publishedCampaigns.iterator();
        while (campIt.hasNext()) {
            CampaignInfo campaignInfo = campIt.next();
            // A group with null name, folder and SK is passed as the containing group. Each
            // campaign is then republished with its parent group fields cleared and with chaining
            // off.
            CampaignGroupDO containingGroup = new CampaignGroupDO();
            containingGroup.setName(null);
            containingGroup.setFolder(null);
            containingGroup.setSurrogateKeyNbr(null);

            publishCampaign(getSID(), campaignInfo, containingGroup, true, false);
        }

        doPostPublishActivties();
    }

    /**************************************************************************
     *
     *  NAME        :   publishTreatmentDeletion
     *  DESCRIPTION :   Called by Campaign Mgmt to publish a Deleted Treatment
     *                                      
     *
    \*************************************************************************/         
    public void publishTreatmentDeletion() throws ApplicationException {
        // Publishes the deletion row of one treatment.
        TaskSequence ts = null;

        // Only the concise record is needed.
        if (_deletedTreatmentConcise == null) {
            String errMess = "Deleted Treatment data has not been set.";
            getLog().error(errMess);
            throw new ApplicationException(errMess);
        }

        // On ApplicationException the version history is rolled back and the exception is
        // rethrown; the finally block below still inspects the problem report.
        try {        
            ts = buildPublishTaskSequence(getSID(), _deletedTreatmentConcise, "PublishTreatmentDelete");
         
            if (ts == null) {
                String errMess = "No publish tasks produced";
                getLog().error(errMess);
                throw new ApplicationException(errMess);
            }

            boolean runProc = true;
            
            // If run proc is set to true - run the procedure
            if(runProc()){
                // If some tasks exist execute
                if (ts.size() > 0) {
                    executePseudoSync(ts, getSID());
                }
            } else {
                // If the Complete Task Sequence has 1 MA Query with a StoredProcess,
                // log the XML stream passed to the Stored Process.
                // If it does not meet this criteria...Do NOT Print
                if(ts.size() == 1){
                    Object object = ts.get(0);                
                    if(object instanceof MAQuery){
                        MAQuery maQuery = (MAQuery)object;
                        StoredProcessInterface storedProc = maQuery.getStoredProcess();
                        if(storedProc != null){
                            Object data = storedProc.getData();
                            if(data != null && data instanceof PublishStoredProcessData){
                                PublishStoredProcessData publishStoredProcessData = (PublishStoredProcessData)data;
                                StringBuffer buf = new StringBuffer("Publisher.publishCampaign() - ");
                                buf.append("argsMap and xmlStrean recovered ok.");
                                buf.append(publishStoredProcessData.buildXmlStream());                                
                                String message = buf.toString();
                                getLog().debug(message);                                
                            }      
                        }
                    }
                }        
            }
        } catch (ApplicationException ae) {
            // Roll back the version history
            rollBackVersionHistory();
            throw ae;
        } finally {
            // Runs on success and on failure alike. A non-null problem report always ends in an
            // exception, and that exception replaces any exception already on its way out.
            if (ts != null) {
                ProblemReport problemReport = ts.getProblemReport();
                if (problemReport != null) {
                    StoredProcessException stpe = null;
                    ErrorCode errorCode = null;
                    StringBuffer errBuff = new StringBuffer();
                    
                    List probList = problemReport.getProblemList();
                    if (probList != null) {                                            
                        Iterator probIterator = probList.iterator();

                        while (probIterator.hasNext()) {
                            Object next = probIterator.next();
                            if (next instanceof MAProblem) {
                                MAProblem problem = (MAProblem)next;
                                
                                // Gets the thrown Exception
                                Throwable exception = problem.getEnclosedException();
                       
                                // If the cause is a Stored Process Exception
                                // collect its details and copy the error code                       
                                if (exception != null && exception instanceof StoredProcessException) {
                                    // Messages from all stored-process problems are concatenated;
                                    // the error code and the cause are those of the last such
                                    // problem found.
                                    stpe = (StoredProcessException)exception;
                                    errBuff.append(stpe.getLocalizedMessage());
                                    errBuff.append(": MA error code ");
                                    errBuff.append(stpe.getErrorKey());
                                    errBuff.append(": Vendor code ");
                                    errBuff.append(stpe.getVendorCode());
                                    errorCode = stpe.getErrorCode();
                                }
                            }
                        }
                    }
                    
                    // If we found a stored procedure exception, throw application
                    // exception                    
                    if (errBuff.length() > 0) {
                        throw new ApplicationException(errorCode, errBuff.toString(), stpe);
                    } 
                    
                    // Else throw user exception.                    
                    throw new UserException(ts.getProblemReport());
                }
            }
        }        
        // Reached only when nothing threw and there was no problem report.
        doPostPublishActivties();        
    }    
    
    /*************************************************************************\
     *  NAME        :   publishCommunicationExports
     *                      
     *  DESCRIPTION
     *      This method will publish all of the Communications that have been
     *      marked for Publish:
     *      <ul>
     *          <li>Communications......
     *          <li>Response & Response Communication Joins
     *      </ul>          
    \*************************************************************************/
    public void publishCommunicationExports() throws ApplicationException {

        // The version history written next is rolled back on any ApplicationException; the
        // rollback cache is cleared only after the run succeeded.
        if (_communicationOccurrenceExportData == null) {
            String errMess = "Communication occurrence export data has not been set.";
            getLog().error(errMess);
            throw new ApplicationException(errMess);
        }

        // establish a version history with rollback if needed
        setVersionHistory();

        TaskSequence ts = null;

        try{
            CampaignDO campDO = null;
            try {
                campDO = _campaign.getCampRefData();
            } catch (RemoteException re) {
                throw new ApplicationException(re);
            }

            CampaignGroupDO containingGroup = getContainingGroup(campDO);

            // Export mode writes only the communications named in the export data, each at its
            // exported occurrence.
            ts = buildPublishTaskSequence(getSID(), _campaign, containingGroup, null, "PublishCommunicationExport", false);	


            if (ts == null) {
                String errMess = "No publish tasks produced";
                getLog().error(errMess);
                throw new ApplicationException(errMess);
            }
            boolean runProc = true;

            // If run proc is set to true - run the procedure
            if(runProc()){
                // If some tasks exist execute
                if (ts.size() > 0) {
                    executePseudoSync(ts, getSID());
                }
            } else {
                // If the Complete Task Sequence has 1 MA Query with a StoredProcess,
                // log the XML stream passed to the Stored Process.
                // If it does not meet this criteria...Do NOT Print
                if(ts.size() == 1){
                    Object object = ts.get(0);                
                    if(object instanceof MAQuery){
                        MAQuery maQuery = (MAQuery)object;
                        StoredProcessInterface storedProc = maQuery.getStoredProcess();
                        if(storedProc != null){
                            Object data = storedProc.getData();
                            if(data != null && data instanceof PublishStoredProcessData){
                                PublishStoredProcessData publishStoredProcessData = (PublishStoredProcessData)data;
                                StringBuffer buf = new StringBuffer("Publisher.publishCampaign() - ");
                                buf.append("argsMap and xmlStrean recovered ok.");
                                buf.append(publishStoredProcessData.buildXmlStream());                                
                                String message = buf.toString();
                                getLog().debug(message);                                
                            }      
                        }
                    }
                }        
            }
            // Cleared only after the sequence ran or was logged without error.
            clearVersionRollBackCache();
        } catch (ApplicationException ae) {
            // Roll back the entire version history
            rollBackVersionHistory();
            throw ae;
        } finally {
            if (ts != null) {
                ProblemReport problemReport = ts.getProblemReport();
                if (problemReport != null) {
                    StoredProcessException stpe = null;
                    ErrorCode errorCode = null;
                    StringBuffer errBuff = new StringBuffer();
                    
                    List probList = problemReport.getProblemList();
                    if (probList != null) {
                        Iterator probIterator = probList.iterator();

                        while (probIterator.hasNext()) {                        
                            Object next = probIterator.next();
                            if (next instanceof MAProblem) {
                                MAProblem problem = (MAProblem)next;
                                
                                // Gets the thrown Exception
                                Throwable exception = problem.getEnclosedException();
                       
                                // If the cause is a Stored Process Exception
                                // collect its details and copy the error code                       
                                if (exception != null && exception instanceof StoredProcessException) {
                                    stpe = (StoredProcessException)exception;
                                    errBuff.append(stpe.getLocalizedMessage());
                                    errBuff.append(": MA error code ");
                                    errBuff.append(stpe.getErrorKey());
                                    errBuff.append(": Vendor code ");
                                    errBuff.append(stpe.getVendorCode());
                                    errorCode = stpe.getErrorCode();
                                }
                            }
                        }
                    }

                    // If we found a stored procedure exception, throw application
                    // exception                    
                    if (errBuff.length() > 0) {
                        throw new ApplicationException(errorCode, errBuff.toString(), stpe);
                    } 
                    
                    // Else throw user exception.                    
                    throw new UserException(ts.getProblemReport());
                }
            }
        }        
        doPostPublishActivties();
    }

	/**
	 * Publishes the campaign set by a campaign constructor. It resolves and optionally publishes
	 * the containing group first, then builds and runs the campaign query. It then records the
	 * publish on the campaign and saves it when saveCampaign is true and the campaign is writable.
	 * Failures roll back the version history, and a problem report from the run always ends in an
	 * exception.
	 */
	public void publishCampaign(boolean saveCampaign)
			throws ApplicationException {
		if (_campaign == null) {
			String errMess = "Campaign data has not been set.";
			getLog().error(errMess);
			throw new ApplicationException(errMess);
		}

		CampaignDO campDO = null;

		try {
			campDO = _campaign.getCampRefData();
		} catch (RemoteException re) {
			throw new ApplicationException(re);
		}

		// A group supplied by the caller takes precedence over the stored association.
		CampaignGroupDO group = _containingGroup;

		if (group == null) {
			group = getContainingGroup(campDO);
		}

		// Copies the group's folder, id, name and SK onto the campaign, or clears them when there
		// is no group, before the campaign row reads its parent SK.
		setGroupInfo(campDO, group);
		
		// With chaining allowed, a group that is not yet published is published first, through a
		// separate Publisher.
		if (_allowChainedPublish && group != null) {
			boolean groupPublished = group.isGroupPublished();
			
			if (!groupPublished) {
				boolean groupWriteAccess = false;
				// The group is reloaded for update. Write access is taken from the reloaded copy,
				// which is then the copy that is published and saved.
				CampaignGroupDO loadedGroup = tryLoadCampaignGroup(group);

				if (loadedGroup != null) {
					group = loadedGroup;
					groupWriteAccess = ! group.isReadOnly();
				}

				try {
					// The member list is null and chaining is off, so only the group row is
					// published; this instance's control flags are copied.
					Publisher groupPublisher = new Publisher(getSID(), group,
							null, false, this);

					groupPublisher.publishCampaignGroup(false);
					
					if (groupWriteAccess) {
						saveCampaignGroup(group);
					}
				} catch (ApplicationException ae) {
					throw ae;
				}
				finally {
					// The group is released only when it was loaded writable, even if publishing
					// it failed.
					if (groupWriteAccess) {
						releaseCampaignGroup(group);
					}
				}
			}
		}

		TaskSequence ts = null;
		
		try {
			// A clean publish sets both publish-all flags before the build.
			boolean doCleanPublish = isCleanPublish(this, campDO);
				
			if (doCleanPublish) {
				campDO.setPublishAll(true);
				campDO.setForcePublishAll(true);
			}
				
			ts = buildPublishTaskSequence(getSID(), _campaign, group, null, "PublishCampaign", doCleanPublish);

			if (ts == null) {
				String errMess = "No publish tasks produced";
				getLog().error(errMess);
				throw new ApplicationException(errMess);
			}			
			
			boolean publishDone = false;

			boolean runProc = true;
			
			if (runProc()) {
				if (ts.size() > 0) {
					executePseudoSync(ts, getSID());
				}
			}
						
			else {
			
				if (ts.size() == 1) {
					Object object = ts.get(0);
					
					if (object instanceof MAQuery) {
						MAQuery maQuery = (MAQuery) object;
						StoredProcessInterface storedProc = maQuery.getStoredProcess();
						
						if (storedProc != null) {
							Object data = storedProc.getData();

							if (data != null && data instanceof PublishStoredProcessData) {
								PublishStoredProcessData publishStoredProcessData = (PublishStoredProcessData) data;
								StringBuffer buf = new StringBuffer("Publisher.publishCampaign() - ");
								buf.append("argsMap and xmlStrean recovered ok.");
								buf.append(publishStoredProcessData.buildXmlStream());

								String message = buf.toString();
								getLog().debug(message);
							}
						}
					}
				}
			}
			 
			publishDone = true;
			
			if (publishDone) {
				// The version history is recorded after the run; a failure here also triggers the
				// rollback in the catch below.
				setVersionHistory();
	
				setPublishedCampaignUptoDate();
	
				try {
					// The campaign data is fetched again, so the publish date, the
					// published-on-save flag and the cleared new-campaign flag go on the current
					// copy.
					campDO = _campaign.getCampRefData();
					boolean writeAccess = !campDO.isReadOnly();
	
					campDO.setPublishDate();
					campDO.setPublishedOnSave(isPublishedCampaignUptoDate());
					campDO.getPublishedObjects().setNewCampaign(false);
					campDO.clearVersionRollBackCache();

					// Written back and saved only when the caller asked for it and the campaign is
					// not read-only.
					if (saveCampaign && writeAccess) {
						_campaign.updateCampRefData(campDO);
						_campaign.saveCampaign();
					}
	
				} catch (RemoteException re) {
					throw new ApplicationException(re);
				}
			}
		} catch (ApplicationException ae) {
			// Any ApplicationException, whether from the build, the run or the save, rolls back
			// the version history before being rethrown.
			rollBackVersionHistory();
			throw ae;
		} finally {
			if (ts != null) {
				ProblemReport problemReport = ts.getProblemReport();

				if (problemReport != null) {
					StoredProcessException stpe = null;
					ErrorCode errorCode = null;
					StringBuffer errBuff = new StringBuffer();
					List probList = problemReport.getProblemList();

					if (probList != null) {
						Iterator probIterator = probList.iterator();

						while (probIterator.hasNext()) {
							Object next = probIterator.next();

							if (next instanceof MAProblem) {
								MAProblem problem = (MAProblem) next;
								Throwable exception = problem
										.getEnclosedException();

								if (exception != null
										&& exception instanceof StoredProcessException) {
									stpe = (StoredProcessException) exception;
									errBuff.append(stpe
											.getLocalizedMessage());
									errBuff
											.append(": MA error code ");
									errBuff.append(stpe.getErrorKey());
									errBuff.append(": Vendor code ");
									errBuff.append(stpe.getVendorCode());

									errorCode = stpe.getErrorCode();
								}
							}
						}
					}

					if (errBuff.length() > 0) {
						throw new ApplicationException(errorCode, errBuff
								.toString(), stpe);
					} else {
						throw new UserException(ts.getProblemReport());
					}
				}
			}
		}

		doPostPublishActivties();
	}

	/**
	 * Publishes the group row unless suppressed and marks the group published in memory. Then,
	 * when chaining is allowed, it publishes the member campaigns that need it with full
	 * publishes.
	 */
	public void publishCampaignGroup(boolean incremental)
			throws ApplicationException {
		if (_campaignGroup == null) {
			String errMess = "Campaign data has not been set.";
			getLog().error(errMess);
			throw new ApplicationException(errMess);
		}

		if (!_supressGroupPublish) {
			TaskSequence ts = null;

			ts = buildPublishTaskSequence(getSID(), _campaignGroup,
					_groupCampaigns, false);
			boolean runProc = true;
			
			if (runProc()) {
				if (ts.size() > 0) {
					executePseudoSync(ts, getSID());
				}
			}
						
			else {
			
				if (ts.size() == 1) {
					Object object = ts.get(0);
					
					if (object instanceof MAQuery) {
						MAQuery maQuery = (MAQuery) object;
						StoredProcessInterface storedProc = maQuery.getStoredProcess();
						
						if (storedProc != null) {
							Object data = storedProc.getData();

							if (data != null && data instanceof PublishStoredProcessData) {
								PublishStoredProcessData publishStoredProcessData = (PublishStoredProcessData) data;

								String testXML = publishStoredProcessData
										.buildXmlStream();
								getLog().debug(testXML);

								StringBuffer buf = new StringBuffer("Publisher.publishCampaignDeletion() - ");
								buf
										.append("argsMap and xmlStrean recovered ok.");
								buf
										.append(publishStoredProcessData
												.buildXmlStream());
							}
						}
					}
				}
			}
			// Publish flags are set in memory only; saving the group is left to the caller, as
			// publishCampaign does when it loaded the group for update.
			_campaignGroup.setDeepPublished();
			_campaignGroup.setGroupPublished(true);

			// The execution-published flag follows the group's execution-publish setting.
			if (_campaignGroup.isExecutionPublish()) {
				_campaignGroup.setGroupExecutionPublished(true);
			}
		}

		if (_allowChainedPublish) {
			// Picks members whose version is unpublished, whose parent SK differs from this
			// group's SK, or that require publish.
			List<CampaignInfo> campaignsToPublish = getCampsToPublishFromGroupPublish(
					_campaignGroup, _groupCampaigns);

			// Each selected campaign is published with this group as container. incremental is
			// false, so each campaign is forced to publish everything, and chaining is off.
			publishCampaigns(getSID(), campaignsToPublish, _campaignGroup,
					false, false);
		}
		
		doPostPublishActivties();
	}

	/**
	 * Publishes a treatment campaign set. It first publishes member campaigns whose current
	 * version is unpublished, then writes the set row and one join row per member campaign, and
	 * finally marks the set published in memory.
	 */
	public void publishTreatmentCampaignSet()
			throws ApplicationException {
		if (_treatmentCampaignSetDO == null) {
			String errMess = "Treatment campaign set data has not been set.";
			getLog().error(errMess);
			throw new ApplicationException(errMess);
		}

		// Collect the keys of all set campaigns and the campaigns whose
		// current version has not been published yet, so those get
		// published first.
		List<CampaignConciseInfoDO> campsToPublish = new ArrayList<CampaignConciseInfoDO>();
		// The SKs of all members, published or not, are joined to the set.
		List<Long> campaignSKs = new ArrayList<Long>();
		
		if (_treatmentCampaignConcises != null && _treatmentCampaignConcises.size() > 0) {
			for (CampaignConciseInfoDO concise : _treatmentCampaignConcises) {
				Long sk = concise.getSurrogateKeyNbr();
				
				campaignSKs.add(sk);
				
				if (! concise.isThisVersionPublished()) {
					campsToPublish.add(concise);
				}
			}
		}
		
		// The treatment set constructors do not set _campaignGroup, so each campaign is published
		// with its stored containing group. incremental is false, which forces a full publish.
		if (campsToPublish.size() > 0) {		
			List<CampaignInfo> campaignsToPublish = getCampsToPublish(campsToPublish);

			publishCampaigns(getSID(), campaignsToPublish, _campaignGroup,
					false, false);
		}
		
		TaskSequence ts = null;

		ts = buildPublishTaskSequence(getSID(), _treatmentCampaignSetDO, campaignSKs, "PublishTreatmentCampaignSet");
		boolean runProc = true;
		
		if (runProc()) {
			if (ts.size() > 0) {
				executePseudoSync(ts, getSID());
			}
		}
					
		else {
		
			if (ts.size() == 1) {
				Object object = ts.get(0);
				
				if (object instanceof MAQuery) {
					MAQuery maQuery = (MAQuery) object;
					StoredProcessInterface storedProc = maQuery.getStoredProcess();
					
					if (storedProc != null) {
						Object data = storedProc.getData();

						if (data != null && data instanceof PublishStoredProcessData) {
							PublishStoredProcessData publishStoredProcessData = (PublishStoredProcessData) data;
							StringBuffer buf = new StringBuffer("Publisher.publishTreatmentCampaignSet() - ");
							buf.append("argsMap and xmlStrean recovered ok.");
							buf.append(publishStoredProcessData.buildXmlStream());

							getLog().debug(buf.toString());
						}
					}
				}
			}
		}
		
		// Set in memory only; the private publishTreatmentCampaignSet saves the set when the flag
		// was not already set at load time.
		_treatmentCampaignSetDO.setSetPublished(true);

		doPostPublishActivties();
	}

	/**
	 * Publishes only the set row with the deleted flag: no join rows and no member campaign
	 * publishes.
	 */
	public void publishTreatmentCampaignSetDelete()
	throws ApplicationException {
		if (_treatmentCampaignSetDO == null) {
			String errMess = "Treatment campaign set data has not been set.";
			getLog().error(errMess);
			throw new ApplicationException(errMess);
		}

		TaskSequence ts = null;

		ts = buildPublishTaskSequence(getSID(), _treatmentCampaignSetDO, null, "PublishTreatmentCampaignSetDelete");
		boolean runProc = true;
		
		if (runProc()) {
			if (ts.size() > 0) {
				executePseudoSync(ts, getSID());
			}
		}
					
		else {
		
			if (ts.size() == 1) {
				Object object = ts.get(0);
				
				if (object instanceof MAQuery) {
					MAQuery maQuery = (MAQuery) object;
					StoredProcessInterface storedProc = maQuery.getStoredProcess();
					
					if (storedProc != null) {
						Object data = storedProc.getData();

						if (data != null && data instanceof PublishStoredProcessData) {
							PublishStoredProcessData publishStoredProcessData = (PublishStoredProcessData) data;
							StringBuffer buf = new StringBuffer("Publisher.publishTreatmentCampaignSetDelete() - ");
							buf.append("argsMap and xmlStrean recovered ok.");
							buf.append(publishStoredProcessData.buildXmlStream());

							getLog().debug(buf.toString());
						}
					}
				}
			}
		}
		
		doPostPublishActivties();
	}
	
	/**
	 * Sum of the expected rates of the selected responses in the node's definition, or -1.0 when
	 * none qualifies.
	 */
	private Double getExpectedResponseRate(NodeDataDO nodeDataDO) {
		return getResponseRate(nodeDataDO, true);
	}

	/**
	 * With expected false the rate calculation is skipped, so this always returns -1.0.
	 */
	private Double getActualResponseRate(NodeDataDO nodeDataDO) {
		return getResponseRate(nodeDataDO, false);
	}

	/**
	 * Worked case: selected responses with rates 10 and 5 and an unselected one with 20 give 15.0.
	 * Selected responses with negative rates are ignored, and if every selected rate is negative
	 * the result is -1.0. Nodes other than communications and replies also give -1.0.
	 */
	private Double getResponseRate(NodeDataDO nodeDataDO, boolean expected) {
		Double returnValue = new Double(-1);

		if (expected && nodeDataDO != null) {
			List responseList = null;
			
			if (nodeDataDO instanceof CommunicationDO) {
				CommunicationDefinitionDO communicationDefinition = ((CommunicationDO) nodeDataDO).getCommunicationDefinition();
		
				if (communicationDefinition != null) {
					responseList = communicationDefinition.getResponseList();
				}
			}
			else if (nodeDataDO instanceof ReplyNodeDataDO){
				ReplyDefinitionDO replyDefinition = ((ReplyNodeDataDO) nodeDataDO).getDefinition();
				
				if (replyDefinition != null) {
					responseList = replyDefinition.getResponseList();
				}
			}
			
			double total = 0;
			boolean rateSet = false;

			if (responseList != null) {
				Iterator it = responseList.iterator();

				while (it.hasNext()) {
					Object object = it.next();

					if (object != null
							&& object instanceof ResponseListItemDO) {
						ResponseListItemDO response = (ResponseListItemDO) object;
						int responseRate;

						if (expected) {
							responseRate = response
									.getExpectedResponseRate();
						} else {
							responseRate = 0;
						}

						if (response.isSelected() && responseRate >= 0) {
							rateSet = true;
							total = total + responseRate;
						}
					}
				}

				if (rateSet) {
					returnValue = new Double(total);
				}
			}
		}

		return returnValue;
	}

	private void addResponseRatesToPublishValues(List publishValues,
			Double expectedResponseRate, Double actualResponseRate) {
		FlowExportUtilities.addValueToPublishValues(expectedResponseRate,
				"FORECAST_RESPONSE_RT", "Double", publishValues);

		FlowExportUtilities.addValueToPublishValues(actualResponseRate,
				"ACTUAL_RESPONSE_RT", "Double", publishValues);
	}

	private void setVersionValues(List publishValues, CampaignDO campDO) {
		// The version number is the highest version index of the campaign, and the current-version
		// flag is always true.
		Integer version = new Integer(CampaignHelper
				.getMaxVersionIndex(campDO));
		boolean current = true;

		FlowExportUtilities.addValueToPublishValues(version,
				"CAMPAIGN_VERSION_NO", "Integer", publishValues);

		// The pair just added is kept so that communication and reply rows can reuse the same
		// object.
		_campaignVersionFlowKeyValuePair = (FlowKeyValuePair) publishValues
				.get(publishValues.size() - 1);

		FlowExportUtilities.addValueToPublishValues(new Boolean(current),
				"CURRENT_VERSION_FLG", "String", publishValues);
	}

	/**
	 * Writes a row for each version entry that needs publishing, nested in the campaign with the
	 * campaign SK, and then marks the entry published. A new campaign forces every entry to state
	 * 2.
	 */
	private void publishVersionChangeLog(SID sid, List exportDOList,
			CampaignDO campDO, List publishList,
			PublishedObjectsIndexDO publishedObjectsIndex, boolean forceNew)
			throws ApplicationException {

		VersionHistoryDO versionHistoryDO = campDO.getVersionHistory();

		if (versionHistoryDO != null) {
			List versionEntries = versionHistoryDO.getVersionEntries();

			if (versionEntries != null) {
				Long campaignSK = campDO.getSurrogateKeyNbr();

				Iterator versionIt = versionEntries.iterator();

				while (versionIt.hasNext()) {
					Object object = versionIt.next();

					if (object instanceof VersionEntryDO) {
						VersionEntryDO entry = (VersionEntryDO) object;

						if (forceNew) {
							entry.setPublishState(2);
						}

						if (entry.requiresPublish()) {
							int publishStatus = entry.getPublishState();
							
							buildPublishFlatObject(entry, exportDOList, sid,
									publishList, null, campaignSK,
									publishedObjectsIndex, publishStatus);

							String fieldName = "CHANGE_TYPE_CD";
							String changeTypeCd = "_NV";
							FlowExportUtilities.addValueToPublishValues(changeTypeCd,
									fieldName, "String", publishList);
							
							// Move the change type value in front of the last entry
							Object lastValue = publishList.remove(publishList.size() - 1);
							publishList.add(publishList.size() - 1, lastValue);
									
							entry.setPublished();
						}
					}
				}
			}

		}
	}

	/**
	 * A status id that is not exactly three characters long is written as "__0".
	 */
	private void setCommunicationOccurrenceValues(List publishValues,
			int occurrence, String occurrenceStatusID) {
		FlowExportUtilities.addValueToPublishValues(new Integer(occurrence),
				"COMMUNICATION_OCCURRENCE_NO", "Integer", publishValues);

		occurrenceStatusID = verifyStatusId(occurrenceStatusID);
		
		FlowExportUtilities.addValueToPublishValues(occurrenceStatusID,
				"COMMUNICATION_STATUS_CD", "String", publishValues);
	}

	//--------------------------------------------------------------------------------------
	private HashMap buildPublishEntityHashMap(SID sid, List publishValues) throws ApplicationException
	{
		// The result maps each entity name to a list of rows, and each row is a list of
		// FlowKeyValuePair with string values. Example: [start A, id a1, x, start B, id b1, y, end
		// B, z, end A] gives A: [[a1, x, z]] and B: [[b1, y]].
		HashMap entityHashMap = new HashMap();

		// Open objects are pushed as (entity, id) pairs; each end marker must match the top of the
		// stack.
		ObjectStack objectStack = new ObjectStack();

		List entityList = null;

		String entityName = null;

		List rowList = null;

		for(int kvpi = 0 ; kvpi < publishValues.size() ; kvpi++)
		{

			Object next = publishValues.get(kvpi);
			if(next instanceof FlowKeyValuePair)
			{

				FlowKeyValuePair fkvp = (FlowKeyValuePair) next;

				if(fkvp instanceof ObjectMarker)
				{

					ObjectMarker marker = (ObjectMarker) fkvp;

					if(marker.isStart())
					{

						// The marker's full entity name selects the list; repeated objects of one
						// entity share that list, with one row each.
						entityName = marker.getEntityNameFull();

						Object entityObject = entityHashMap.get(entityName);

						if(entityObject == null)
						{
							entityObject = new ArrayList();
							entityHashMap.put(entityName,entityObject);
						}

						entityList = (List)entityObject;

						rowList = new ArrayList();

						entityList.add(rowList);

						//
						// Get the first key value pair and assume it is for the
						// ID of the object instance.
						//

						String id = null;
						String idName = null;

						// The pair right after a start marker is consumed here as the row's id, so
						// the loop does not also treat it as data.
						kvpi++;

						if(publishValues.size() > kvpi)
						{
							// The element is cast without a type check, so anything other than a
							// FlowKeyValuePair there throws ClassCastException.
							FlowKeyValuePair idfkvp = (FlowKeyValuePair) publishValues.get(kvpi);

							//
							// If no ID field was provided for the entity, then
							// the next key/value pair found will be another marker.
							//

							if(idfkvp instanceof ObjectMarker)
							{
								StringBuffer errMess = new StringBuffer("Value after an object marker is an object marker ");
								getLog().error(errMess);
								throw new ApplicationException(errMess.toString());
							}

							// Only an ExportFieldKeyDO key with a String value counts as an id;
							// any other combination leads to the failure below. A start marker as
							// the last list element fails there as well.
							Object idKey = idfkvp.getKey();
							Object idObject = idfkvp.getValue();
							if(idKey != null &&
							  idKey instanceof ExportFieldKeyDO &&
							  idObject != null && idObject instanceof String)
							{

								id = (String) idObject;
								idName = FlowExportUtilities.getKeyValue(idKey);

							}

						}

						if(id == null || idName == null)
						{

							StringBuffer errMess = new StringBuffer("Failed to find id for instance of entity ");
							errMess.append(entityName);
							getLog().error(errMess);
							throw new ApplicationException(errMess.toString());

						}

						objectStack.push(entityName,id);

						//
						// Add the identifier to the current row list
						//

						ExportFieldKeyDO idKey = new ExportFieldKeyDO(idName);

						FlowKeyValuePair idPair = new FlowKeyValuePair(idKey,id);

						//
						// Fields that look like ID fields are not published
						//

						if(ExportHelper.looksLikeIDField(idName))
							idPair.setSuppressPublish(true);

						rowList.add(idPair);

					}
					else
					{

						//
						// This is the end of an object.  It must match the
						// object that was started last.
						//

						String entityToLeave = marker.getEntityNameFull();

						String entityLeft = objectStack.popType();

						// Closing a different entity from the one on top, or closing with an empty
						// stack, throws.
						boolean match = entityToLeave != null && entityToLeave.equals(entityLeft);

						if(!match)
						{
							StringBuffer errMess = new StringBuffer("Expected to leave entity ");
							errMess.append(entityToLeave);
							errMess.append(" but left entity ");
							errMess.append(entityLeft);
							getLog().error(errMess);
							throw new ApplicationException(errMess.toString());
						}

						entityHashMap.put(entityName,entityList);

						//
						// Set the entity list up for the parent of this entity,
						// taken from the top of the stack after the pop.
						//

						entityName = objectStack.peekTopType();

						// After the pop, the new top is the parent, and its last row becomes
						// current again, so data added after a nested child lands on the parent
						// row. With an empty stack entityName is null and rowList still points at
						// the row just closed.
						if(entityName != null && !entityName.equals(""))
						{
							Object entityObject = entityHashMap.get(entityName);

							if(entityObject == null)
							{

								StringBuffer errMess = new StringBuffer("Unwinding to ");
								errMess.append(entityToLeave);
								errMess.append(" into ");
								errMess.append(entityName);
								errMess.append(" but no data was found.");
								getLog().error(errMess);
								throw new ApplicationException(errMess.toString());

							}


							//
							// Set the entity list (which contains row lists) and then
							// the row list (which contains key value pairs for a
							// single database row)
							//

							entityList = (List)entityObject;

							rowList = null;

							// The parent's last row is the open one, since each start marker
							// appends its new row at the end of its entity list.
							int topOffset = entityList.size() - 1;

							if(topOffset >= 0)
								rowList = (List)entityList.get(topOffset);

						}

					}

				}
				else
				{

					//
					// This key value pair is for data.
					//

					if(rowList == null)
					{

						StringBuffer errMess = new StringBuffer("rowList is null for entity ");
						errMess.append(entityName);
						getLog().error(errMess);
						throw new ApplicationException(errMess.toString());

					}

					// A data pair needs an open row and a key that maps to a name; otherwise the
					// build fails.
					Object key = fkvp.getKey();

					boolean canCompare = fkvp.getCanCompare();

					boolean suppress = fkvp.isSuppressPublish();

					//
					//	A null key means the mapping is bad.
					//

					Object keyString = FlowExportUtilities.getKeyValue(key);

					if(keyString == null)
					{

						StringBuffer errMess = new StringBuffer("null key for value in instance of ");
						errMess.append(entityName);
						getLog().error(errMess);
						throw new ApplicationException(errMess.toString());

					}

					// Replace null and empty strings with values that depend on the field type
					String sValue = ExportHelper.convertValueToStringTrim(fkvp.getValue());
					// A null value becomes "." for numeric and date fields and "" otherwise; an
					// empty result, including one from a null String, is then replaced by
					// getEmptyValueFor. Example: null under a Long key gives ".".
					if (sValue == null) sValue = replaceNullStringFor(fkvp);
					if (sValue != null)
					{
						if (sValue.equals("")) sValue = getEmptyValueFor(fkvp);
					}

					// A new pair is stored, so the input list keeps its original values; the
					// publish, compare and tag attribute settings are copied over.
					FlowKeyValuePair thisValuePair = new FlowKeyValuePair(key,sValue);

					thisValuePair.setSuppressPublish(suppress);

					thisValuePair.setCanCompare(canCompare);

					thisValuePair.setTagAttributes(fkvp.getTagAttributes());

					rowList.add(thisValuePair);

				}

			}

		}

		return entityHashMap;

	}

	//---------------------------------------------------------------------------
	// Returns the replacement for a null value, based on the key's field type
	//---------------------------------------------------------------------------
	private String replaceNullStringFor(FlowKeyValuePair kvp)
	{
		// Falls back to an empty class name when the key is not an ExportFieldKeyDO, which yields
		// "".
		String className = "";
		if(kvp != null)
		{
			Object key = kvp.getKey();

			if (key instanceof ExportFieldKeyDO)
			{
				className = ((ExportFieldKeyDO)key).getFieldReturnType();
			}
			else
			{
				System.out.println("!");
			}
		}
		return replaceNullStringFor (className);
	}

	//---------------------------------------------------------------------------
	// Numeric and date types get "."; everything else gets an empty string
	//---------------------------------------------------------------------------
	private String replaceNullStringFor(String className)
	{
		String returnVal = "";
		if(className != null)
		{
			// Only the simple class name after the last dot is compared, upper-cased.
			// "java.lang.Long" gives "."; "java.util.Date" ends in DATE and gives ".";
			// "java.lang.String" and "java.sql.Timestamp" give "".
			int pos = className.lastIndexOf(".");
			if(pos >= 0)
				className = className.substring(pos+1);

			className = className.toUpperCase();

			if(className.equals("INT") ||
			   className.equals("LONG") ||
			   className.equals("INTEGER") ||
			   className.equals("DOUBLE") ||
			   className.equals("FLOAT") ||
			   className.endsWith("DATE"))
			{
				returnVal = ".";
			}

		}
		else
		{
			System.out.println("!");
		}
		return returnVal;
	}

	String getEmptyValueFor(FlowKeyValuePair fkvp)
	{
		// Defaults to "" when the pair or its key type is missing; otherwise the inherited
		// overload decides by the field return type.
		String returnVal = "";
		if(fkvp != null)
		{
			Object key = fkvp.getKey();

			if (key instanceof ExportFieldKeyDO)
			{
				String fieldReturnType = ((ExportFieldKeyDO)key).getFieldReturnType();
				returnVal = getEmptyValueFor(fieldReturnType);
			}
		}

		return returnVal;
	}

	//--------------------------------------------------------------------------------------
	private String getCDUFlag(int publishState) throws ApplicationException
	{
		String flag = null;

		// States 0 and 1 map to "U" and state 2 to "C"; any other value throws
		// ApplicationException.
		switch(publishState)
		{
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

	//--------------------------------------------------------------------------------------
	/**
	 *	There can be multiple packages, each containing multiple treatments.
	 *	Each treatment can be included in multiple packages.
	 *	Each leaf object may or may not be in an export/publish.
	 *	The objects on the highest level of instancing need to be
	 *	set up with their IDs to make sense.
	 */

	/**
	 * Publish the responses associated with the passed communications or replies
	 * to the current export/publish.
	 * @param commOrReplyList list containing the CommunicationDO or ReplyNodeDataDO objects whose
	 * responses should be published
	 * @param publishValues the key/value pairs to which to add the responses
	 */
	//---------------------------------------------------------------------------------------
	private void publishResponses(List commOrReplyList, List publishValues, PublishedObjectsIndexDO publishedObjectsIndex, SID sid) throws ApplicationException
	{

		// responses holds the chosen items in first-seen order, and responseCodes holds their
		// codes for de-duplication.
		List responses = new ArrayList();

		List responseCodes = new ArrayList();

		if(commOrReplyList != null)
		{

			Iterator commIt = commOrReplyList.iterator();

			while(commIt.hasNext())
			{

				Object next = commIt.next();

				if(next != null)
				{

					List theseResponses = null;

					// Communication responses need both a publish requirement and selection in the
					// communication definition; reply responses need only the publish requirement.
					boolean responseRequiresSelection = false;

					if(next instanceof CommunicationDO)
					{

						//
						// We use responses marked as selected in a communication
						// definition.
						//

						CommunicationDefinitionDO def = ((CommunicationDO)next).getCommunicationDefinition();

						if(def != null)
						{

							theseResponses = def.getResponseList();

							responseRequiresSelection = true;

						}

					}
					else if(next instanceof ReplyNodeDataDO)
					{

						//
						// We use responses on inbound reply nodes.
						//

						ReplyDefinitionDO def = ((ReplyNodeDataDO)next).getDefinition();

						if(def != null)
						{

							theseResponses = def.getResponseList();

						}

					}

					if(theseResponses != null)
					{

						Iterator responseIt = theseResponses.iterator();

						while(responseIt.hasNext())
						{

							Object respObj = responseIt.next();

							if(respObj != null && respObj instanceof ResponseListItemDO)
							{

								ResponseListItemDO thisResponse = (ResponseListItemDO)respObj;

								boolean doThisResponse = thisResponse.requiresPublish();

								if(responseRequiresSelection)
								{

									doThisResponse &= thisResponse.isSelected();

								}

								if(doThisResponse)
								{

									//
									// Make sure that we only export each response with
									// the same code at most one time per the current
									// publish.
									//

									String thisCode = thisResponse.getCode();

									// The first response with a given code wins; later items with
									// the same code and items with a null code are dropped.
									// Example: A has R1 and R2, B has R2 and R3, so R1, R2 and R3
									// are written once each, with R2 taken from A.
									if(thisCode != null && !responseCodes.contains(thisCode))
									{
										responses.add(thisResponse);
										responseCodes.add(thisCode);
									}

								}

							}

						}

					}

				}

			}

		}

		// Response rows and channel response rows use the publish table names registered for the
		// two classes.
		String responseEntityName = ExportHelper.getPublishTableNameFor(ResponseListItemDO.class);

		String responseChannelResponseEntityName = ExportHelper.getPublishTableNameFor(ResponseChannelCode.class);

		String responseKeyFieldName = "RESPONSE_CD";

		String responseChannelCodeFieldName = "RESPONSE_CHANNEL_CD";

		Iterator responseIt = responses.iterator();
		while(responseIt.hasNext())
		{

			ResponseListItemDO response = (ResponseListItemDO)responseIt.next();

			String responseCode = response.getCode();

			String responseName = response.getName();

			// Each response row is written with the response's own state.
			int responsePublishState = response.getPublishState();

			FlowExportUtilities.markObjectStart(responseEntityName,responseCode,responseKeyFieldName,publishValues,null,null,responsePublishState);

			FlowExportUtilities.addValueToPublishValues(responseName,"RESPONSE_NM","String",publishValues);

			// Channel codes come from the configured response with the same code, not from the
			// item in the node; the returned list is never null.
			List<ResponseChannelCode> responseChannels = getCurrentChannelCodeList(response);
			if(responseChannels != null)
			{

				Iterator channelIt = responseChannels.iterator();

				while(channelIt.hasNext())
				{

					Object next = channelIt.next();

					if(next != null && next instanceof ResponseChannelCode)
					{

						ResponseChannelCode rccObj = (ResponseChannelCode)next;

						int rccPublishState = rccObj.getPublishState();

						// Only channel entries with a non-zero state are written. A missing
						// channel code or response code is logged and that row is skipped without
						// failing the publish.
						if(rccPublishState != 0)
						{

							String code = rccObj.getCode();

							String channelName = rccObj.getChannel();

							String channelCode = getChannelCode(sid,channelName);

							boolean channelCodeOk = channelCode != null && channelCode.trim().length() > 0;

							boolean codeOk = code != null && code.trim().length() > 0;

							if(!channelCodeOk)
							{

								StringBuffer errBuf = new StringBuffer("Publisher.publishResponses() null or empty channel code for channel name ");
								errBuf.append(channelName);
								getLog().error(errBuf.toString());

							}

							if(!codeOk)
							{

								StringBuffer errBuf = new StringBuffer("Publisher.publishResponses() null or empty channel response code for channel name ");
								errBuf.append(channelName);
								errBuf.append(" in response ");
								errBuf.append(response.getName());
								getLog().error(errBuf.toString());

							}

							if(codeOk && channelCodeOk)
							{

								//
								// Placeholder container SK for the channel response row.
								//

								Long dummyContainerSK = new Long(1);

								// Channel rows are nested inside the response row, keyed by the
								// channel code, and marked published once added.
								FlowExportUtilities.markObjectStart(responseChannelResponseEntityName,channelCode,responseChannelCodeFieldName,publishValues,null,dummyContainerSK,rccPublishState);

								FlowExportUtilities.addValueToPublishValues(code,"RESPONSE_CHANNEL_RESPONSE_CD","String",publishValues);

								FlowExportUtilities.markObjectEnd(responseChannelResponseEntityName,publishValues,rccPublishState);

								//
								// Flag the channel response code as published.
								//

								rccObj.setPublished();

							}

						}

					}

				}

			}

			FlowExportUtilities.markObjectEnd(responseEntityName,publishValues,responsePublishState);

			// The response is marked published after its channel rows, whatever happened to them.
			response.setPublished();

		}

	}

	// --------------------------------------------------------------------
	private void setCampaignTypeCode(CampaignDO campaign, List publishValues)
	{
		// Only three campaign types map to a code ("O", "I" or "T"); any other type writes a null
		// CAMPAIGN_TYPE_CD.
		String flag = null;
		String campaignType = CampaignDOHelper.getCampaignType(campaign);

		if("selectionCampaign".equals(campaignType))
		{
			flag = "O";
		}
		else if("decisionCampaign".equals(campaignType))
		{
			flag = "I";
		}
		else if("decisionTreatmentCampaign".equals(campaignType))
		{
			flag = "T";
		}
		FlowExportUtilities.addValueToPublishValues(flag,"CAMPAIGN_TYPE_CD","String",publishValues);
	}



	//--------------------------------------------------------------------------------------
	private void publishPackage(PackageDO packageDO, String channel, List publishValues, PublishedObjectsIndexDO publishedObjectsIndex) throws ApplicationException
	{
		// A package in state 0 writes nothing. Otherwise its row, keyed by the package SK string,
		// is written with the package's current state.
		if(packageDO != null && packageDO.getPublishState() != 0)
		{

			int publishState = packageDO.getPublishState();

			Long packageSK = packageDO.getSurrogateKeyNbr();
			String skString = FlowExportUtilities.getSKString(packageSK);
			String entityName = "PACKAGE";
			String idKeyName = "PACKAGE_SK";

			FlowExportUtilities.markObjectStart(entityName,skString,idKeyName,publishValues,null,null,publishState);

			String packageCD = packageDO.getPackageCode();
			String keyName = "PACKAGE_CD";
			FlowExportUtilities.addValueToPublishValues(packageCD,keyName,"String",publishValues);

			String channelCD = channel;
			String keyNameCC = "CHANNEL_CD";
			FlowExportUtilities.addValueToPublishValues(channelCD,keyNameCC,"String",publishValues);

			// The end marker is given the PackageDO, while the start used the literal "PACKAGE"
			// entity name.
			FlowExportUtilities.markObjectEnd(packageDO,publishValues,publishState);
		}
	}

	// --------------------------------------------------------------------
	private boolean publishTreatment(TreatmentDO treatmentDO, String channelCode, List publishValues, PublishedObjectsIndexDO publishedObjectsIndex, SID sid) throws ApplicationException
	{
		// Writes at most one row per treatment id per instance; the return value tells whether a
		// row was added by this call.
		boolean treatmentPublished = false;

		// A null treatment stands for the not-treatment.
		if(treatmentDO == null)
		{
			treatmentDO = _audienceDOSKHelper.getNotTreatment(sid);
		}

		// The not-treatment is written without a channel code.
		if(_audienceDOSKHelper.isNotTreatment(treatmentDO))
		{
			channelCode = null;
		}


			int initialTreatmentPublishState = treatmentDO.getPublishState();

			int treatmentDeepPublishState = treatmentDO.getDeepPublishState();

			// A treatment already written by this instance for an earlier audience or
			// communication gets only the deep-published flag below.
			boolean alreadyPublished = isObjetPublished(treatmentDO);

			if(!alreadyPublished && treatmentDeepPublishState != 0)
			{

				Long treatmentSK = treatmentDO.getSurrogateKeyNbr();

				Long messageSK = null;
				Long contentSK = null;

				TreatmentMessageDO message = treatmentDO.getMessageDO();
				if(message != null)
				{
					messageSK = message.getSurrogateKeyNbr();
				}

				TreatmentContentDO content = treatmentDO.getContentDO();
				if(content != null)
				{
					contentSK = content.getSurrogateKeyNbr();
				}

				FlowExportUtilities.markObjectStart(treatmentDO,publishValues,treatmentSK,null,treatmentDeepPublishState);

				String treatmentCD = treatmentDO.getCode();
				FlowExportUtilities.addValueToPublishValues(treatmentCD,"TREATMENT_CD","String",publishValues);

				String treatmentName = treatmentDO.getName();
				FlowExportUtilities.addValueToPublishValues(treatmentName,"TREATMENT_NM","String",publishValues);

				String treatmentDescription = treatmentDO.getDescription();
				FlowExportUtilities.addValueToPublishValues(treatmentDescription,"TREATMENT_DESC","String",publishValues);

				// The version written is the user version.
				Long userVersion = new Long(treatmentDO.getUserVersion());
				FlowExportUtilities.addValueToPublishValues(userVersion,"TREATMENT_VERSION_NO","Long",publishValues);

				// The asset link supplies label and link text; both are null when the treatment
				// has no link.
				LinkDO assetLinkDO = treatmentDO.getAssetLink();
				String treatmentReferenceTxt = null;
				String treatmentReferenceURL = null;
				if(assetLinkDO != null)
				{
					treatmentReferenceTxt = assetLinkDO.getLabel();
					treatmentReferenceURL = assetLinkDO.getLink();
				}
				FlowExportUtilities.addValueToPublishValues(treatmentReferenceTxt,"TREATMENT_REFERENCE_TXT","String",publishValues);
				FlowExportUtilities.addValueToPublishValues(treatmentReferenceURL,"TREATMENT_REFERENCE_URL","String",publishValues);

				Boolean deleted = new Boolean(treatmentDO.isDeletedForPublish());
				FlowExportUtilities.addValueToPublishValues(deleted,"DELETED_FLG","String",publishValues);

				FlowExportUtilities.addValueToPublishValues(channelCode,"CHANNEL_CD","String",publishValues);

				FlowExportUtilities.addValueToPublishValues(messageSK,"MESSAGE_SK","Long",publishValues);
				FlowExportUtilities.addValueToPublishValues(contentSK,"CONTENT_SK","Long",publishValues);

				// Publish whether this is the current version of the treatment.
				Boolean current_version = treatmentDO.isCurrentVersion();
				FlowExportUtilities.addValueToPublishValues(current_version,"CURRENT_VERSION_FLG","String",publishValues);

				// The treatment's own publish state, not its deep state, decides whether its UDFs
				// are forced.
				boolean forceUDFpublish = initialTreatmentPublishState == 2;

				buildPublishTreatmentUDFs(treatmentDO, sid, publishValues, publishedObjectsIndex, forceUDFpublish);

				FlowExportUtilities.markObjectEnd(treatmentDO,publishValues,treatmentDeepPublishState);

				treatmentPublished = true;

				// Records the id, so later calls for the same treatment skip the row.
				setObjectPublished(treatmentDO);
			}

			// Deep-published even when no row was written.
			treatmentDO.setDeepPublished();

		return treatmentPublished;
	}



	//--------------------------------------------------------------------------------------
	private void publishPackageTreatment(PackageDO packageDO, Long cellPackageSK, TreatmentDO treatmentDO, int treatmentSeqNumber, List publishValues, PublishedObjectsIndexDO publishedObjectsIndex, int packageTreatmentInitialPublishState) throws ApplicationException
	{
		// A missing package or treatment, or a state of 0, writes nothing.
		if(packageDO != null && treatmentDO != null && packageTreatmentInitialPublishState != 0)
		{

			Long packageSKL = packageDO.getSurrogateKeyNbr();

			String entityName = "CI_PACKAGE_X_TREATMENT";

			String idKeyName = "PACKAGE_ID";
			// Every join row uses the same literal id. Rows differ by the package SK passed to
			// markObjectStart and by treatment SK, contributing cell package SK and sequence
			// number.
			String id = "Dummy value";

			FlowExportUtilities.markObjectStart(entityName,id,idKeyName,publishValues,packageSKL,null,packageTreatmentInitialPublishState);

			Long treatmentSKL = treatmentDO.getSurrogateKeyNbr();

			String treatmentSK = FlowExportUtilities.getSKString(treatmentSKL);

			FlowExportUtilities.addValueToPublishValues(treatmentSK,"TREATMENT_SK","String",publishValues);

			String contributingCellPackageSK = FlowExportUtilities.getSKString(cellPackageSK);

			FlowExportUtilities.addValueToPublishValues(contributingCellPackageSK,"CONTRIBUTING_CELL_PACKAGE_SK","String",publishValues);

			Integer sequenceNumber = new Integer(treatmentSeqNumber);

			FlowExportUtilities.addValueToPublishValues(sequenceNumber,"SEQUENCE_NO","Integer",publishValues);

			// The hash value column is always the constant "S".
			FlowExportUtilities.addValueToPublishValues("S","PACKAGE_HASH_VAL","String",publishValues);

			FlowExportUtilities.markObjectEnd(entityName,publishValues,packageTreatmentInitialPublishState);

			// Both the package and the treatment are marked published after the row.
			packageDO.setPublished();

			treatmentDO.setPublished();

		}

	} 
    
	/**
	 * Writes the cell package row for one cell, occurrence and audience, then one response join
	 * row per qualifying response. Nothing is written when the state is 0 or a required argument
	 * is null.
	 */
	private void publishCellPackageAndResponseJoin(SID sid,
	        AudienceDO            audienceDO,
			CampaignDO            campaignDO,
			NodeDataDO            nodeDataDO,
			MarketingCellNodeDataDO  marketingCell,
			PackageDO             packageDO,
			int                   occurrenceNumber,
			List                  responses,
			List                  publishValues,
			PublishedObjectsIndexDO publishedObjectsIndex,
			int                   cellPackagePublishState)
			throws ApplicationException{
		
			//Ensure mandatory values are provided
		if (cellPackagePublishState != 0 &&
		        nodeDataDO != null &&
		        audienceDO != null &&
		        publishValues != null &&
		        publishedObjectsIndex != null) {
			
			Long commOrReplySKL = null;
			String code = null;
			String name = null;
            String channelName = null;
            String subjectName = null;
            // Communications use the SK of this occurrence and a subject name from the data
            // pattern manager; replies use the reply SK and their stored subject name.
            if (nodeDataDO instanceof CommunicationDO) {		    
                CommunicationDO comm = (CommunicationDO)nodeDataDO;
                commOrReplySKL = comm.getSurrogateKeyNbr(occurrenceNumber);
                code = comm.getCode();
                name = comm.getName();
                channelName = comm.getChannelName();
                subjectName = getSubjectName(sid, comm);
            } else if (nodeDataDO instanceof ReplyNodeDataDO) {
                ReplyNodeDataDO reply = (ReplyNodeDataDO) nodeDataDO;
                commOrReplySKL = reply.getSurrogateKeyNbr();
                code = reply.getNodeCode();
                name = reply.getNodeName();
                channelName = reply.getChannel();
                subjectName = getSubjectName(reply);
            } else {
                StringBuffer errMess = new StringBuffer();
                errMess.append("NodeDataDO object is unexpected class ");
                errMess.append(nodeDataDO.getClass().getName());
                this.getLog().error(errMess);
                throw new ApplicationException(errMess.toString());
            }		
			//Decide if the communication package needs to be written
			boolean publishCICellPackage = true;
			// Both flags start true, so the cell package row and the response joins are both
			// written.
			boolean publishResponseCellPackage = publishCICellPackage;
			if (!publishResponseCellPackage) {
				int responsesPublishState = FlowExportUtilities.resolvePublishState(responses);
				if (responsesPublishState != 0) {
					publishResponseCellPackage = true;
				}
			}
			
			if (publishResponseCellPackage ||
					publishCICellPackage) {
				// The cell package SK of this occurrence keys both the cell package row and the
				// response join ids.
				Long cellPackageSK = audienceDO.getPackageSurrogateKeyNbr(occurrenceNumber);
	
				//Communication Occurrence Cell Package
				if (publishCICellPackage) {
					//Initialise as the start of the cell package section
					FlowExportUtilities.markObjectStart(
						audienceDO,
						publishValues,
						cellPackageSK,
						null,
						cellPackagePublishState);
					
					//CAMPAIGN_SK
					Long campaignSKL = campaignDO.getSurrogateKeyNbr();
					String campaignSK =
						FlowExportUtilities.getSKString(campaignSKL);
					FlowExportUtilities.addValueToPublishValues(
						campaignSK,
						"CAMPAIGN_SK",
						"String",
						publishValues);
	
					//COMMUNICATION_SK
					String commOrReplySK =
						FlowExportUtilities.getSKString(commOrReplySKL);
					FlowExportUtilities.addValueToPublishValues(
						commOrReplySK,
						"COMMUNICATION_SK",
						"String",
						publishValues);
	
					//COMMUNICATION_OCCURRENCE_NO
					Integer occurrenceInteger = new Integer(occurrenceNumber);
					FlowExportUtilities.addValueToPublishValues(
						occurrenceInteger,
						"COMMUNICATION_OCCURRENCE_NO",
						"Integer",
						publishValues);
	
					//MARKETING_CELL_SK
					fixSK(marketingCell,sid);
					// A cell without an SK gets the next cell SK from configuration before it is
					// read; the SK is set on the cell object itself.
					Long marketingCellSKL = marketingCell.getSurrogateKeyNbr();
					String marketingCellSK = FlowExportUtilities.getSKString(marketingCellSKL);
					
					FlowExportUtilities.addValueToPublishValues(
							marketingCellSK,
							"MARKETING_CELL_SK",
							"String",
							publishValues);	

					//MARKETING_CELL_NM
					String marketingCellName = marketingCell.getNodeName();
					FlowExportUtilities.addValueToPublishValues(
						marketingCellName,
						"MARKETING_CELL_NM",
						"String",
						publishValues);
	
					//MARKETING_CELL_CD
					String marketingCellCode = marketingCell.getNodeCode();
					FlowExportUtilities.addValueToPublishValues(
						marketingCellCode,
						"MARKETING_CELL_CD",
						"String",
						publishValues);
					
					//MARKETING_CELL_DESC
					String marketingCellDesc = marketingCell.getNodeDescription();
					FlowExportUtilities.addValueToPublishValues(
						marketingCellDesc,
						"MARKETING_CELL_DESC",
						"String",
						publishValues);
                    
                   //CONTROL_GROUP_TYPE_CD
                   addControlGroupTypeCd(marketingCell, publishValues);                        
	
                    // Track presented treatments
                    boolean trackTreatments = isTrackingPresentedTreatments(nodeDataDO);   
                    // The flag is true only for reply nodes whose definition tracks presented
                    // treatments.
                    String trackPresentedTreatments = ExportHelper.convertValueToStringTrim(trackTreatments);
                    FlowExportUtilities.addValueToPublishValues(
                        trackPresentedTreatments,
                        "TRACK_PRESENTED_TREATMENTS_FLG",
                        "String",
                        publishValues);

                    //PACKAGE_SK
                    Long packageSKL = packageDO.getSurrogateKeyNbr();
                    // packageDO must not be null here, since both its SK and its code are read.
                    String packageSK =
                        FlowExportUtilities.getSKString(packageSKL);
                    FlowExportUtilities.addValueToPublishValues(
                        packageSK,
                        "PACKAGE_SK",
                        "String",
                        publishValues);
	
					//CAMPAIGN_CD
					String campaignCode = campaignDO.getCode();
					FlowExportUtilities.addValueToPublishValues(
						campaignCode,
						"CAMPAIGN_CD",
						"String",
						publishValues);
	
					//CAMPAIGN_NM
					String campaignName = campaignDO.getName();
					// After the campaign name, the node code is written twice, as COMMUNICATION_CD
					// and CAMPAIGN_CELL_CD, while the cell name and description come from the
					// marketing cell.
					FlowExportUtilities.addValueToPublishValues(
						campaignName,
						"CAMPAIGN_NM",
						"String",
						publishValues);

					//COMMUNICATION_CD
					FlowExportUtilities.addValueToPublishValues(
						code,
						"COMMUNICATION_CD",
						"String",
						publishValues);
	
					//COMMUNICATION_NM
					FlowExportUtilities.addValueToPublishValues(
						name,
						"COMMUNICATION_NM",
						"String",
						publishValues);
	
					//CAMPAIGN_CELL_CD
					FlowExportUtilities.addValueToPublishValues(
						code,
						"CAMPAIGN_CELL_CD",
						"String",
						publishValues);
	
					//CAMPAIGN_CELL_NM
					String campaignCellName = marketingCell.getNodeName();
					FlowExportUtilities.addValueToPublishValues(
						campaignCellName,
						"CAMPAIGN_CELL_NM",
						"String",
						publishValues);
							
					//CAMPAIGN_CELL_DESC
					String campaignCellDesc = marketingCell.getNodeDescription();
					FlowExportUtilities.addValueToPublishValues(
						campaignCellDesc,
						"CAMPAIGN_CELL_DESC",
						"String",
						publishValues);

                    //PACKAGE_CD
                    String packageCode = packageDO.getPackageCode();
                    FlowExportUtilities.addValueToPublishValues(
                        packageCode,
                        "PACKAGE_CD",
                        "String",
                        publishValues);

                    //CHANNEL_CD
                    String channelCode = getChannelCode(sid,channelName);
                    // The channel code is resolved through the per-instance cache.
                    FlowExportUtilities.addValueToPublishValues(
                        channelCode,
                        "CHANNEL_CD",
                        "String",
                        publishValues);
                    
                    // Subject type
                    FlowExportUtilities.addValueToPublishValues(
                        subjectName,
                        "SUBJECT_TYPE_NM",
                        "String",
                        publishValues);
                    //MAX_TREATMENT_CNT
                    addMaxTreatmentCntToPublishValues(audienceDO, publishValues);
					//Initialise as the end of the cell package section
					FlowExportUtilities.markObjectEnd(
						audienceDO,
						publishValues,
						cellPackagePublishState);
                }
				
				//Now, if required, output the Response Cell Package joins
				
				if (publishResponseCellPackage &&
					responses != null) {
					String responseCellPackageEntityName = "CI_RESPONSE_X_CELL_PACKAGE";
					
					Iterator responseIt = responses.iterator();
					while (responseIt.hasNext()) {
						Object responseObject = responseIt.next();
						if (responseObject != null &&
							responseObject instanceof ResponseListItemDO) {
							
							ResponseListItemDO response = (ResponseListItemDO)responseObject;
							
                            // Communications join only selected responses; reply nodes join every
                            // response.
                            boolean doThisResponse = (response.isSelected() || nodeDataDO instanceof ReplyNodeDataDO);
							
							if (doThisResponse) {
								int responsePublishState = response.getPublishState();

								// A join is written when the combined state of response and cell
								// package is non-zero and the response code is not empty.
								int joinPublishState =
									FlowExportUtilities.resolvePublishState(
										responsePublishState,
										cellPackagePublishState);
								if (joinPublishState != 0) {
									String responseTypeCode = response.getUserResponseTypeCode();
									String responseCode = response.getCode();
                                    // The join id concatenates type code, response code and cell
                                    // package SK; for example "T1", "R5" and 1234 give "T1R51234".
                                    // A null type code adds the text "null". The expected rate is
                                    // written as an Integer.
                                    int expectedResponseRate = response.getExpectedResponseRate();
									
									//Ensure mandatory values are provided
									if (responseCode != null &&
										responseCode.length() > 0) {
										
										//Create a dummyId
										String dummyId = responseTypeCode + responseCode + cellPackageSK;
										
										//Key name of the dummy id
										String dummyIdKeyName = "ID";										
										
										//Start of the cell package response join section
										FlowExportUtilities.markObjectStart(
											responseCellPackageEntityName,
											dummyId,
											dummyIdKeyName,
											publishValues,
											null,
											null,
											joinPublishState);
																			
										//CELL_PACKAGE_SK
										FlowExportUtilities.addValueToPublishValues(
											cellPackageSK,
											"CELL_PACKAGE_SK",
											"String",
											publishValues);
																				
										//RESPONSE_CD
										FlowExportUtilities.addValueToPublishValues(
											responseCode,
											"RESPONSE_CD",
											"String",
											publishValues);
																						
										//RESPONSE_TYPE_CD
										FlowExportUtilities.addValueToPublishValues(
											responseTypeCode,
											"RESPONSE_TYPE_CD",
											"String",
											publishValues);

										//ESTIMATED_RESPONSE_RT
										FlowExportUtilities.addValueToPublishValues(
                                            new Integer(expectedResponseRate),
											"ESTIMATED_RESPONSE_RT",
											"Integer",
											publishValues);
						
										//Initialise as the end of the cell package
										// response join section
										FlowExportUtilities.markObjectEnd(
											responseCellPackageEntityName,
											publishValues,
											joinPublishState);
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
     * Returns null for a null name; otherwise looks the code up through FlowUtility once and
     * caches it. A lookup result of null is stored as null, and HashMap.get then returns null
     * again, so that name is looked up on every call.
     */
    private String getChannelCode(SID sid, String channelName) throws ApplicationException {
        
        String code   = null;
        
        if (channelName != null) {
            Object obj = _channelHashMap.get(channelName);
            if (obj==null) {
                obj = FlowUtility.getChannelCode(sid,channelName);
                _channelHashMap.put(channelName,obj);
            }
            code = (String)obj;
        }
        return code;
    }

    
    // Collects regular information and UDFs from the Communications supplied in the list.
    //  Not all Communications in the list are necessarily published; in post-execution
    //  publishing only the occurrence given in exportOccurrenceNumbers is current.
	private List publishCommunications(List commList, List exportOccurrenceNumbers, List communicationStatusList,
							boolean forceNew, CampaignDO campDO, List publishValues, 
							Long campaignSK, List exportDOList, SID sid, PublisherBase.FlowMethods flow, 
							int initialCampaignPublishStatus) throws ApplicationException {
		
		// Walks each communication: decides which occurrences to write, writes an occurrence row
		// with UDFs for each chosen sequence and collects the feeding cells once. It then handles
		// packages, treatments, joins and statuses, and writes the node back when anything
		// changed. The returned [cell, rate] pairs let the caller write the cells.
		List campaignCellDataPairs = new ArrayList();
		// Update package publish states when campaign cells have changed.
		updatePackagePublishStatusOnCellChange(commList,flow);
		
		// The force-all value read here is set back on campDO after each communication and while
		// each row is written, since the loop narrows it to the current occurrence while states
		// are evaluated.
		boolean trueForcePublishAll = CampaignDO.isForcePublishAll();                         // save value, restore at end
		if (commList != null) {
			// A post-execution publish is recognised by one export occurrence per communication.
			// Example: two communications with export numbers [3, 1] qualify; a null list, as on a
			// normal publish, does not.
			boolean postExecutionPublish = (commList.size() > 0) && (exportOccurrenceNumbers!=null) && (exportOccurrenceNumbers.size()==commList.size());
			PublishedObjectsIndexDO publishedObjectsIndex = campDO.getPublishedObjects();
			// save occurrence force values on entry
			ForcedOccurrenceInfo forcedOccurrenceInfo = new ForcedOccurrenceInfo(campDO);
			// Elements of commList are cast to CommunicationDO without a check.
			for (int commIndex=0; commIndex<commList.size(); commIndex++) {
				campDO.setForcePublishAll(false);
				List<Integer> occurrenceNumbersPublished = new ArrayList<Integer>();
				List campaignCellIDs = new ArrayList();
				boolean doStatusSearch = false;
				boolean updateCommunication = false;
				CommunicationDO commDO = (CommunicationDO) commList.get(commIndex);
				AudienceDoSkHelper.replaceNullPackageCodes(commDO,"");
				List campaignCellsThisComm = new ArrayList();
				boolean campaignCellsThisCommCollected = false;
				if (forceNew) {
					commDO.setPublishState(2);
					updateCommunication = true;
				}
				int initialCommunicationPublishState = commDO.getPublishState();
				if (initialCommunicationPublishState == 0) {
					// Occurrence, UDF, package or treatment changes require the Communication record to be published.
					if  (
						   FlowExportUtilities.communicationHasOccurrenceChanges(commDO)
						   ||
						   FlowExportUtilities.communicationOrReplyHasUDFChanges(commDO)
						   ||
						   FlowExportUtilities.communicationOrReplyHasPackageOrTreatmentChanges(commDO)
						 ) {
						initialCommunicationPublishState = 1;
					}
				}
				String commID = commDO.getId();
				List occurrences = null;
				// Past occurrences are considered only for a publish-only campaign, and only when
				// the inherited publishPastOccurrences() also agrees.
				boolean doPastOccurrences = campDO.isPublishOnly();
				if (doPastOccurrences) {
					doPastOccurrences = this.publishPastOccurrences();
				}
				// Defaults to 1 when no current or exported occurrence is found.
				int currentOccurrenceNumber = 1;
				int realCurrentOccurrenceNumber = -1;
				occurrences = commDO.getOccurences();
				OccurenceDO currentOccurrence = null;
				// After an export, the exported occurrence becomes current and is raised to state
				// 1 when it did not need publishing, so its row is written.
				if(postExecutionPublish) {
					// Find the occurrence of the event just processed.
					int sequenceToFind = (Integer)(exportOccurrenceNumbers.get(commIndex));
					Iterator occurrenceIterator = occurrences.iterator();
					while(occurrenceIterator.hasNext()) {
						Object next = occurrenceIterator.next();
						if ((next!=null) && (next instanceof OccurenceDO)) {
							OccurenceDO thisOccurrence = (OccurenceDO)next;
							if(thisOccurrence.getSequenceNumber()==sequenceToFind) {
								if (!thisOccurrence.requiresPublish()) {
									thisOccurrence.setPublishState(1);
								}
								currentOccurrence             = thisOccurrence;
								currentOccurrenceNumber       = sequenceToFind;
								break;
							}
						}
					}
				}
				else {
					// Get the occurrence related to the current position of the Communication in the timeline,
					//  falling back to the last exported occurrence.
					currentOccurrence = commDO.getCurrentOccurrence();
					// Otherwise the communication's current occurrence is used; without one, the
					// loop below keeps the last exported occurrence in list order.
					if (currentOccurrence!=null) {
						currentOccurrenceNumber = currentOccurrence.getSequenceNumber();
					}
					else {
						Iterator occurrenceIterator = occurrences.iterator();
						while(occurrenceIterator.hasNext()) {
							Object nextOcc = occurrenceIterator.next();
							if((nextOcc!=null) && (nextOcc instanceof OccurenceDO)) {
								OccurenceDO thisOccurrence = (OccurenceDO)nextOcc;
								boolean isExported = thisOccurrence.isExported();
								if(isExported) {
									currentOccurrenceNumber = thisOccurrence.getSequenceNumber();
								}
							}
						}
					}
				}
				// A forced occurrence of this communication replaces the current one, and the real
				// current number is kept. The forced sequence must exist in the occurrence list,
				// or the publish fails.
				if(forcedOccurrenceInfo.isForced()) {
					String forceCommId            = forcedOccurrenceInfo.getCommunicationId();
					int forceOccurrenceNumber     = forcedOccurrenceInfo.getSequenceNumber();
					if(forceCommId.equals(commID)  &&  (forceOccurrenceNumber > -1)  &&  forceOccurrenceNumber != currentOccurrenceNumber) {
						// switch to the forced occurrence number; ensure the occurrence is valid for commDO
						realCurrentOccurrenceNumber = currentOccurrenceNumber;
						currentOccurrenceNumber     = forceOccurrenceNumber;
						boolean found         = false;
						Iterator it           = occurrences.iterator();
						while(it.hasNext()){
							Object next = it.next();
							if(forcedOccurrenceInfo.isForcedOccurrenceMatch(commDO,next)) {found=true; break;}
						}
						if(!found) {
							String msg = "Attempt to publish communication "+commDO.getName()+" occurrence "+currentOccurrenceNumber +" - occurrence not available.";
							throw new ApplicationException(msg);
						}
					}
				}
				// Trace: with current 4 and forced 2, current becomes 2 and real becomes 4; at
				// sequence 3 the real value 4 is restored, so occurrences up to 4 are still
				// visited. With current 3 and forced 5, occurrences up to 5 are visited.
				Iterator occurrenceIterator = occurrences.iterator();
				boolean collectCampaignCells = true;                                       // campaign cells are collected once per communication
				while(occurrenceIterator.hasNext()) {
					boolean doingPreviousOccurrence = false;
					boolean forceThisOccurrence     = false;
					campDO.setForcePublishAll(false);
					Object nextOcc = occurrenceIterator.next();
					if(nextOcc instanceof OccurenceDO) {
						OccurenceDO thisOccurrence = (OccurenceDO)nextOcc;
						int sequenceNumber=thisOccurrence.getSequenceNumber();
						boolean isCurrentOccurrence = (sequenceNumber==currentOccurrenceNumber);
						// While states are evaluated, force-all applies only to the current
						// occurrence.
						campDO.setForcePublishAll(trueForcePublishAll && isCurrentOccurrence);
						// A new campaign sets the communication's state for each occurrence to 2.
						if(forceNew) { commDO.setPublishState(Integer.valueOf(sequenceNumber),2); }
						int initialOccurrencePublishState = commDO.getPublishState(sequenceNumber);
						
						int resolvedOccurrencePublishState = 0;
						// An occurrence is considered when past occurrences are enabled, when it
						// is current and the communication needs a deep publish for it, when a
						// non-current occurrence changed, or when it is the forced occurrence.
						boolean doThisOne = doPastOccurrences;
						boolean occurrenceChange = thisOccurrence.requiresDeepPublish();
						if(isCurrentOccurrence) { if(commDO.requiresDeepPublish(sequenceNumber)) doThisOne = true; }
						else if(occurrenceChange) { doThisOne = true; doingPreviousOccurrence = true; }
						forceThisOccurrence = forcedOccurrenceInfo.isForcedOccurrenceMatch(commDO,thisOccurrence);
						if(forceThisOccurrence) doThisOne = true;
						// occurrences after the current one end the loop
						if(sequenceNumber>currentOccurrenceNumber) {
							if(realCurrentOccurrenceNumber > currentOccurrenceNumber) currentOccurrenceNumber = realCurrentOccurrenceNumber;
							if(sequenceNumber>currentOccurrenceNumber) break;
						}
						if(doThisOne) {
							// A forced occurrence is written with state 2. Otherwise the
							// communication state is combined with the occurrence, UDF and
							// audience states for this sequence, and a combined state of 0 drops
							// the occurrence.
							if(forceThisOccurrence) {resolvedOccurrencePublishState = 2;}
							else                    {
								// resolve the communication state against the occurrence, UDF and audience states
								resolvedOccurrencePublishState = commDO.getPublishState();
								int occurrencePublishState = thisOccurrence.getDeepPublishState();
								resolvedOccurrencePublishState = FlowExportUtilities.resolvePublishState(resolvedOccurrencePublishState,occurrencePublishState);
								List udfs             = null;
								CommunicationDefinitionDO def = commDO.getCommunicationDefinition();
								if(def!=null) udfs    = def.getUserDefinedFields();
								resolvedOccurrencePublishState = FlowExportUtilities.resolvePublishState(resolvedOccurrencePublishState,udfs);
								List audienceList     = commDO.getAudienceList();
								resolvedOccurrencePublishState = FlowExportUtilities.resolvePublishState(resolvedOccurrencePublishState,audienceList,sequenceNumber);
							}
							if(resolvedOccurrencePublishState==0) doThisOne = false;
						}
						// A forced occurrence keeps its own state and only the communication's
						// state for this sequence is updated; otherwise both get the resolved
						// state, including 0.
						if(forceThisOccurrence) commDO.setPublishState(Integer.valueOf(sequenceNumber),resolvedOccurrencePublishState);
						else { thisOccurrence.setPublishState(resolvedOccurrencePublishState); commDO.setPublishState(Integer.valueOf(sequenceNumber),resolvedOccurrencePublishState); }
						if (doThisOne) {
							// The full force-all value applies while the row is built.
							campDO.setForcePublishAll(trueForcePublishAll);
							String statusID = thisOccurrence.getStatusId();
							// The row id joins the communication id and the sequence number, for
							// example "C12" and 3 give "C123"; the row key is the SK of this
							// occurrence.
							String occurrenceId      = commDO.getId()+sequenceNumber;
							Long occurrenceSK        = commDO.getSurrogateKeyNbr(sequenceNumber);
							String className         = commDO.getClass().getName();
							FlowExportUtilities.markObjectStart(className,occurrenceId,publishValues,occurrenceSK,campaignSK,resolvedOccurrencePublishState);
							buildPublishFlatObject(commDO,exportDOList,sid,publishValues,false,null,null,publishedObjectsIndex, resolvedOccurrencePublishState);
							setDeletedFlag(publishValues,false);
							// The export date is written only for exported occurrences.
							Date exportDate = null;
							if(thisOccurrence.isExported()) exportDate =
								thisOccurrence.getExportDate();
							FlowExportUtilities.addValueToPublishValues(exportDate,"EXPORT_DTTM","Date",publishValues);
							String subjectName = this.getSubjectName(sid, commDO);
							FlowExportUtilities.addValueToPublishValues(subjectName,"SUBJECT_TYPE_NM","String",publishValues);
							// The same pair object from setVersionValues is appended, which puts
							// CAMPAIGN_VERSION_NO on each occurrence row.
							publishValues.add(_campaignVersionFlowKeyValuePair);
							setCommunicationOccurrenceValues(publishValues, sequenceNumber, statusID);
							Double expectedResponseRate = getExpectedResponseRate(commDO);
							// Always -1.0, since getActualResponseRate never computes a rate.
							Double actualResponseRate   = getActualResponseRate(commDO);
							addResponseRatesToPublishValues(publishValues, expectedResponseRate, actualResponseRate);
							addRecurrenceTypeToPublishValues(commDO, publishValues);
							addBudgetUnitUsageAmount(commDO,publishValues);
							addBudgetUnitCostAmount(commDO,publishValues);
							// collect the campaign cells feeding this communication
							if(collectCampaignCells) {
								// Cells are gathered on the first written occurrence only. Each
								// potential marketing cell feeding the node joins this
								// communication's cell list. The pair list gets one entry per cell
								// id within this communication, carrying this communication's
								// expected rate, which is never null.
								LinkedNodeDO commLinked = null;
								commLinked = flow.getLinkedNode(commID);
								List inputNodes       = commLinked.getInputNodes();
								Iterator inputIterator = inputNodes.iterator();
								while(inputIterator.hasNext()){
									Object next = inputIterator.next();
									if((next!=null)&&(next instanceof NodeDO)){
										NodeDO cellNodeDO = (NodeDO)next;
										if(MarketingCellNodeDataDOHelper.isPotentialCDMMarketingCellNode(cellNodeDO)){
											String cellID=cellNodeDO.getId();
											NodeDataDO cellNodeDataDO=null;
											cellNodeDataDO=flow.getNodeData(cellID);
											if(!campaignCellIDs.contains(cellID)){
												campaignCellIDs.add(cellID);
												List pair = new ArrayList();
												pair.add(cellNodeDataDO); pair.add(new Double(expectedResponseRate.doubleValue()));
												campaignCellDataPairs.add(pair);
											}
											campaignCellsThisCommCollected = true;
											campaignCellsThisComm.add(cellNodeDataDO);
										}
									}
								}
								collectCampaignCells=false;
							}
							// UDFs are forced on a normal publish and left to their own state
							// after an export.
							boolean forceUDFpublish = !postExecutionPublish;
							if (this.buildPublishCommunicationUDFs(commDO,sequenceNumber,exportDOList,sid,publishValues,publishedObjectsIndex,forceUDFpublish))
								updateCommunication = true;
							FlowExportUtilities.markObjectEnd(commDO,publishValues,resolvedOccurrencePublishState);
							thisOccurrence.setDeepPublished();
							commDO.setPublished(sequenceNumber);
							// A changed occurrence state on the communication means the node must
							// be written back.
							if (commDO.getPublishState(sequenceNumber)!=initialOccurrencePublishState) updateCommunication = true;
							occurrenceNumbersPublished.add(new Integer(sequenceNumber));
							doStatusSearch = true;
							this.publishCodeChanges(publishValues, commDO);
						}
					}
				} // while
				campDO.setForcePublishAll(trueForcePublishAll);
				// When no occurrence was written, the current occurrence is still passed on, so
				// packages and joins can be evaluated.
				if(occurrenceNumbersPublished.isEmpty()) {               // fall back to the current occurrence
					OccurenceDO currentOccrrence = commDO.getCurrentOccurrence();
					if(currentOccrrence!=null) {
						Integer current = new Integer(currentOccrrence.getSequenceNumber()); occurrenceNumbersPublished.add(current);					
					}
				}
				
				// collect the campaign cells if no occurrence was published above
				if(!campaignCellsThisCommCollected) {
					// Without a written occurrence the feeding cells are still gathered for the
					// joins, but no [cell, rate] pairs are added, so these cells get no cell rows
					// from this communication.
					LinkedNodeDO commLinked = null;
					commLinked = flow.getLinkedNode(commID);
					List inputNodes       = commLinked.getInputNodes();
					Iterator inputIterator = inputNodes.iterator();
					while(inputIterator.hasNext()){
						Object next = inputIterator.next();
						if((next!=null)&&(next instanceof NodeDO)){
							NodeDO cellNodeDO = (NodeDO)next;
							if(MarketingCellNodeDataDOHelper.isPotentialCDMMarketingCellNode(cellNodeDO)){
								String cellID=cellNodeDO.getId();
								NodeDataDO cellNodeDataDO=null;
								cellNodeDataDO=flow.getNodeData(cellID);
								campaignCellsThisComm.add(cellNodeDataDO);
							}
						}
					}
				}
				// Packages, treatments and joins for the occurrences collected above.
				if(this.buildPublishCellPackageTreatments(campDO, commDO, campaignCellsThisComm, occurrenceNumbersPublished, initialCampaignPublishStatus, sid, publishValues, publishedObjectsIndex))
					updateCommunication = true;
				// Statuses needing publish are added once per id and only with a valid
				// three-character id; every such status is marked published, even when it was not
				// added.
				if(doStatusSearch && (communicationStatusList!=null)) {
					CommunicationDefinitionDO def = commDO.getCommunicationDefinition();
					if(def!=null) {
						List thisStatusList=def.getStatusList();
						if(thisStatusList!=null){
							Iterator it = thisStatusList.iterator();
							while(it.hasNext()){
								Object next = it.next();
								if((next!=null)&&(next instanceof StatusDO)){
									StatusDO thisStatus = (StatusDO)next;
									if(thisStatus.requiresPublish()) {
										// avoid adding the same status more than once
										if(!this.containsStatusObject(communicationStatusList, thisStatus) && this.isValidStatusId(thisStatus.getId())){
											communicationStatusList.add(thisStatus);
										}
										thisStatus.setPublished();
									}
								}
							}
						}
					}
				}
				
				// On change, the communication's response items are reset to state 0, the
				// published occurrences are marked, and the node is written back to the flow.
				if (updateCommunication) {
					this.setResponseLineItemsState(commDO, 0);
					commDO.setPublished(occurrenceNumbersPublished);
					flow.updateNode(commDO);
				}
			} // for
		}
		return campaignCellDataPairs;
	}
	/**
	 * "publish" the campaign replies.  Handles publishing of reply UDFs, cell/treatment links etc etc
	 * 
	 * @param replyList List of ReplyNodeDataDO objects
	 * @param forceNew true => initial publish, false => update publish
	 * @param publishValues the estimate columns to be added to each cell
	 * @param campaignSK surrogate key for the campaign
	 * @param exportDOList a list of FlowExportableNodeDO objects.
	 * @param flow an interface that gives access to nodes in the flow service
	 * @param initialCampaignPublishStatus the campaign publish state
	 * @return campaignCellDataPairs, a list of campaign cell node data objects and their expected reply rate
	 * @throws ApplicationException
	 */
	private List publishReplyNodes(List replyList, boolean forceNew, CampaignDO campDO, List publishValues, Long campaignSK, List exportDOList, SID sid, PublisherBase.FlowMethods flow, int initialCampaignPublishStatus) throws ApplicationException {
		List campaignCellDataPairs = new ArrayList();
		updatePackagePublishStatusOnCellChange(replyList, flow);
		// Sets named by the arbitration groups of any reply, collected for one deferred publish
		// after this campaign.
		List<TreatmentCampaignSetDescriptor> treatmentCampaignSetDescriptors = new ArrayList<TreatmentCampaignSetDescriptor>();
		if (replyList != null) {
			PublishedObjectsIndexDO publishedObjectsIndex = campDO.getPublishedObjects();
			Iterator replyIterator = replyList.iterator();
			while (replyIterator.hasNext()) {
				boolean updateReply = false;
				Object nextReply = replyIterator.next();
				if ((nextReply != null) && (nextReply instanceof ReplyNodeDataDO)) {
					ReplyNodeDataDO replyDO = (ReplyNodeDataDO)nextReply;
					// Null package codes become empty strings before the reply is read.
					AudienceDoSkHelper.replaceNullPackageCodes(replyDO, "");
					
					List<TreatmentCampaignSetDescriptor> thisTreatmentCampaignSetDescriptors = getTreatmentCampaignSetDescriptors(replyDO);
					treatmentCampaignSetDescriptors.addAll(thisTreatmentCampaignSetDescriptors);
					
					List campaignCellsThisReply = new ArrayList();
					//find out if we need to publish communication, using tags/publish state.
					if (forceNew) {
						//we are in forcibly in publish campaign-deep mode
						replyDO.setPublishState(2);
					}
					int replyPublishState = replyDO.getPublishState();
					// Reply UDFs are forced only when the reply is in state 2.
					boolean forceUDFpublish = replyPublishState == 2;
					if (replyPublishState == 0) {
						if (FlowExportUtilities.communicationOrReplyHasUDFChanges(replyDO)
								|| FlowExportUtilities.communicationOrReplyHasPackageOrTreatmentChanges(replyDO)
								) {
							replyPublishState = 1;
							//this sets it permanently to modified version even if we do noting this time,
							//and causes this reply to always get exported after any change!
							replyDO.setPublishState(replyPublishState);
						}
					}
					// A reply row uses occurrence 1, the node id as object id, the reply SK as key
					// and the campaign SK as container.
					if (replyPublishState != 0) {
						Long replySK = replyDO.getSurrogateKeyNbr();
						String replyId = replyDO.getNodeId();
						String className = replyDO.getClass().getName();
						FlowExportUtilities.markObjectStart(className, replyId, publishValues, replySK, campaignSK, replyPublishState);
						//"deleted" field
						setDeletedFlag(publishValues, false);
						//occurrence no
						FlowExportUtilities.addValueToPublishValues(new Integer(1), "COMMUNICATION_OCCURRENCE_NO", "Integer", publishValues);
						//"MEASURING_PERFORMANCE" etc columns
						addDummyColumnsForReplyPublish(publishValues);
						//campaign version
						publishValues.add(_campaignVersionFlowKeyValuePair);
						//-----------------
						String subjectName = getSubjectName(replyDO);
						FlowExportUtilities.addValueToPublishValues(subjectName, "SUBJECT_TYPE_NM", "String", publishValues);
						//response rates
						Double expectedResponseRate = getExpectedResponseRate(replyDO);
						Double actualResponseRate = getActualResponseRate(replyDO);
						addResponseRatesToPublishValues(publishValues, expectedResponseRate, actualResponseRate);
						//-----------------
						String code = replyDO.getNodeCode();
						FlowExportUtilities.addValueToPublishValues(code, "COMMUNICATION_CD", "String", publishValues);
						String description = replyDO.getNodeDescription();
						FlowExportUtilities.addValueToPublishValues(description, "COMMUNICATION_DESC", "String", publishValues);
						String nodeName = replyDO.getNodeName();
						FlowExportUtilities.addValueToPublishValues(nodeName, "COMMUNICATION_NM", "String", publishValues);
						
						String channel = replyDO.getChannel();
						FlowExportUtilities.addValueToPublishValues(channel, "CHANNEL", "String", publishValues);
						Boolean updateContactHistory = new Boolean(replyDO.isUpdateContactHistory());
						FlowExportUtilities.addValueToPublishValues(updateContactHistory, "UPDATE_CONTACT_HISTORY_FLG", "String", publishValues);

						//recurrence type
						addRecurrenceTypeToPublishValues(replyDO, publishValues);

						List inputNodes = new ArrayList();
						if (isStandardReplyDummy(replyDO)) {
							List pair = new ArrayList();
							pair.add(_standardReplyInputCell);
							pair.add(new Double(expectedResponseRate.doubleValue()));
							campaignCellDataPairs.add(pair);
							campaignCellsThisReply.add(_standardReplyInputCell);
						} else {
							LinkedNodeDO replyLinked = null;
							replyLinked = flow.getLinkedNode(replyId);
							//get the cells providing traffic
							inputNodes = replyLinked.getInputNodes();
							Iterator inputIterator = inputNodes.iterator();
							while (inputIterator.hasNext()) {
								Object next = inputIterator.next();
								if ((next != null) && (next instanceof NodeDO)) {
									NodeDO cellNodeDO = (NodeDO)next;
									if (cellNodeDO.getNodeType() == 56) {
										String cellID = cellNodeDO.getId();
										NodeDataDO cellNodeDataDO = null;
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
						// Publishing the reply UDFs can mark the reply as changed.
						if (buildPublishReplyUDFs(replyDO, exportDOList, sid, publishValues, publishedObjectsIndex, forceUDFpublish)) {
							updateReply = true;
						}
						FlowExportUtilities.markObjectEnd(replyDO, publishValues, replyPublishState);
						replyDO.setPublished();
						// A state change during the UDF publish also means the reply must be
						// written back.
						if (replyDO.getPublishState() != replyPublishState) {
							//replyDO has been modified during UDF publish, also need to update.
							updateReply = true;
						}
						//-----------------
						if (buildPublishCellPackageTreatments(campDO, replyDO, campaignCellsThisReply, null, initialCampaignPublishStatus, sid, publishValues, publishedObjectsIndex)) {
							updateReply = true;
						}
						// The state is non-zero inside this block, so updateReply becomes true for
						// every written reply.
						if (replyPublishState != 0) {
                            //mark the reply as published only if we actually do a publish and
							//do it every time.
							updateReply = true;
							replyDO.setPublished();
						}
						// The in-memory standard reply is never written back to the flow.
						if (updateReply && !isStandardReplyDummy(replyDO)) {
							replyDO.setDeepPublished();
							flow.updateNode(replyDO);
						}
					}
				}
			}
		}
		// The activity is queued even when no set was found. It runs after the campaign query, and
		// duplicate descriptors are dropped only then.
		Long usedByCampSK = campDO.getSurrogateKeyNbr();
		PostPublishActivity activity = new DoTreatmentCampaignSetPublish(getSID(), usedByCampSK, treatmentCampaignSetDescriptors);
		addPostPublishActivity(activity);
		return campaignCellDataPairs;
	}
	
	/**
	 * Returns null when sid or lib is null, or when the configuration lookup throws; the error is
	 * logged and callers decide how to react.
	 */
	private String getLibStatement(SID sid, String lib) {
		String statement = null;
		if (sid != null && lib != null) {
			try {
				MAConfigLocal maConfigLocal = MAConfigLocalFactory.getMAConfig();
				statement = maConfigLocal.getLibRefStatement(sid, lib);
			} catch (ApplicationException ae) {
				//continue without the statement if it's not found.
				getLog().error("Lookup of the lib ref statement failed for lib ref " + lib, ae);
			}
		}
		return statement;
	}
	
	/**
	 * Assigns the next cell SK from configuration when the cell has none.
	 */
	private void fixSK(MarketingCellNodeDataDO marketingCell, SID sid) throws ApplicationException {
		if (marketingCell != null) {
			Long sk = marketingCell.getSurrogateKeyNbr();
			if (sk == null) {
				MAConfigLocal maConfigLocal = MAConfigLocalFactory.getMAConfig();
				sk = maConfigLocal.getNextSK(FlowConst.SKCELL, sid);
				marketingCell.setSurrogateKeyNbr(sk);
			}
		}
	}
	
	/**
	 * Fills missing SKs of the standard reply from the communication sequence, then of its cell,
	 * and then of its package key from the package sequence, the last only when a PackageDO
	 * exists.
	 */
	private void fixSKs(StandardReplyDO reply, SID sid) throws ApplicationException {
		if (reply != null) {
			Long sk = reply.getSurrogateKeyNbr();
			if (sk == null) {
				MAConfigLocal maConfigLocal = MAConfigLocalFactory.getMAConfig();
				sk = maConfigLocal.getNextSK(FlowConst.SKCOMMUNICATION, sid);
				reply.setSurrogateKeyNbr(sk);
			}
			fixSK(reply.getCellNodeData(), sid);
			Long psk = reply.getPackageSurrogateKey();
			if (psk == null && reply.getPackageDO() != null) {
				MAConfigLocal maConfigLocal = MAConfigLocalFactory.getMAConfig();
				psk = maConfigLocal.getNextSK(FlowConst.SKPACKAGE, sid);
				reply.setPackageSurrogateKey(psk);
			}
		}
	}
	
	/**
	 * The not-treatment is fetched once per business context and shared by every empty audience; a
	 * new list is returned and the audience's own list is left as is.
	 */
	private List defaultTreatmentIfNoneSet(List treatmentList,SID sid) throws ApplicationException {
		if (treatmentList == null || treatmentList.size() == 0) {
			treatmentList = new ArrayList();
            if (_notTreatment == null) {
				_notTreatment = _audienceDOSKHelper.getNotTreatment(sid);
            }
			treatmentList.add(_notTreatment);
		}
		return treatmentList;
	}
	/**
	 * With state 0 nothing is added and an empty list is returned. Otherwise each status needing
	 * publish with a valid id is copied into a new StatusDO holding only id and name, every status
	 * is marked published, and CAMPAIGN_STATUS_CD is written.
	 */
	private List publishCampaignStatus(CampaignDO campDO, List publishValues, int publishStatus) {
		List statusList = new ArrayList();
		if (publishStatus != 0) {
			//publish status
			String statusCode = campDO.getCampaignStatus();
			CampaignDefinitionDO def = campDO.getDefinition();
			if (def != null) {
				List availableStatusList = def.getStatusList();
				if (availableStatusList != null) {
					Iterator it = availableStatusList.iterator();
					while (it.hasNext()) {
						Object next = it.next();
						if (next instanceof StatusDO) {
							//need to find only statusList that require publish
							//capture the id, name... all the rest are set in a canned view.
							StatusDO nextStatus = (StatusDO)next;
							if (nextStatus.requiresPublish()) {
								String id = nextStatus.getId();
								String name = nextStatus.getName();
								if (isValidStatusId(id)) {
									StatusDO newOne = new StatusDO();
									newOne.setId(id);
									newOne.setName(name);
									statusList.add(newOne);
								}
							}
							//should always set published in case the status has changed.
							nextStatus.setPublished();
						}
					}
				}
			}
			FlowExportUtilities.addValueToPublishValues(statusCode, "CAMPAIGN_STATUS_CD", "String", publishValues);
		}
		return statusList;
	}
	/**
	 * Compares by id only; a status with a null id is never found.
	 */
	private boolean containsStatusObject(List statusList, StatusDO thisStatus) {
		boolean contains = false;
		if (statusList != null && thisStatus != null) {
			String testId = thisStatus.getId();
			if (testId != null) {
				Iterator it = statusList.iterator();
				while (it.hasNext()) {
					Object next = it.next();
					if (next != null && next instanceof StatusDO) {
						String nextId = ((StatusDO)next).getId();
						if (testId.equals(nextId)) {
							contains = true;
							break;
						}
					}
				}
			}
		}
		return contains;
	}
	
	/**
	 * The id must be exactly three characters long, such as "__0"; null or any other length fails.
	 */
	boolean isValidStatusId(String id) {
		return (id != null && id.length() == 3);
	}
	
	private String verifyStatusId(String id) {
		if (isValidStatusId(id)) {
			return id;
		} else {
			return "__0";
		}
	}
	
	private void detectBusinessContextSwitch(MAUser user) {
		if (user != null) {
			detectBusinessContextSwitch(user.getBusinessContext().getName());
		}
	}
	
	/**
	 * A null name always counts as a switch.
	 */
	private void detectBusinessContextSwitch(String context) {
		if (context == null || !context.equals(_publishContextName)) {
			_publishContextName = context;
			_notTreatment = null;
		}
	}
	
	/**
	 * True only when every row of this map has an identical row in the last published map. Any key
	 * "DELETED_COMMUNICATION", or any entity missing from the last map, means false. Each row is
	 * sorted and reduced to a string of its comparable pairs' unique strings. Example: an
	 * unchanged campaign with only a new LAST_MODIFIED_DTTM still matches, since that pair is not
	 * comparable.
	 */
	private boolean lastPublishContainsThisPublish(HashMap thisEntityHashMap) {
		boolean contains = false;
		if (thisEntityHashMap != null && _lastEntityHashMap != null) {
			contains = true;
			//quick check on structure
			List thisKeyList = new ArrayList();
			if (contains) {
				Set lastKeySet = _lastEntityHashMap.keySet();
				Set thisKeySet = thisEntityHashMap.keySet();
				//a "Deleted Communication" group key always counts as new data
				List lastKeyList = new ArrayList();
				Iterator lastKeyIterator = lastKeySet.iterator();
				while (lastKeyIterator.hasNext()) {
					lastKeyList.add(lastKeyIterator.next());
				}
				Iterator thisKeyIterator = thisKeySet.iterator();
				while (thisKeyIterator.hasNext()) {
					Object thisKey = thisKeyIterator.next();
					if ("DELETED_COMMUNICATION".equals(thisKey)) {
						contains = false;
						break;
					} else {
						if (!lastKeyList.contains(thisKey)) {
							contains = false;
							break;
						}
					}
					thisKeyList.add(thisKey);
				}
			}
			if (contains) {
				//search lastData for each object
				Iterator keyIterator = thisKeyList.iterator();
				while (keyIterator.hasNext() && contains) {
					Object key = keyIterator.next();
					Object thisRowsObject = thisEntityHashMap.get(key);
					Object lastRowsObject = _lastEntityHashMap.get(key);
					// An entity whose rows are missing or not a List counts as new data.
					if ((thisRowsObject == null) || (lastRowsObject == null) || !(thisRowsObject instanceof List) || !(lastRowsObject instanceof List)) {
						contains = false;
						break;
					} else {
						//loop over each row in this last list, create a string, add to a list of rows
						List lastRowIds = new ArrayList();
						List lastRowsList = (List)lastRowsObject;
						Iterator lastRowsIterator = lastRowsList.iterator();
						while (lastRowsIterator.hasNext()) {
							Object next = lastRowsIterator.next();
							if (next instanceof List) {
								StringBuffer idBuff = new StringBuffer();
								List lastRowList = (List)next;
								// Sorting reorders the row lists stored in both maps, including
								// the static one; the order of pairs inside a row does not affect
								// the comparison.
								Collections.sort(lastRowList);
								Iterator lastRowIterator = lastRowList.iterator();
								while (lastRowIterator.hasNext()) {
									Object fkvpObject = lastRowIterator.next();
									if (fkvpObject instanceof FlowKeyValuePair) {
										FlowKeyValuePair fkvp = (FlowKeyValuePair)fkvpObject;
										if (fkvp.getCanCompare()) {
											idBuff.append(fkvp.getUniqueString());
										}
									}
								}
								lastRowIds.add(idBuff.toString());
							}
						}
						//now loop over each row in this row, and try and find a match for its string value
						List thisRowsList = (List)thisRowsObject;
						Iterator thisRowsIterator = thisRowsList.iterator();
						while (thisRowsIterator.hasNext()) {
							Object next = thisRowsIterator.next();
							if (next instanceof List) {
								StringBuffer idBuff = new StringBuffer();
								List thisRowList = (List)next;
								Collections.sort(thisRowList);
								Iterator thisRowIterator = thisRowList.iterator();
								while (thisRowIterator.hasNext()) {
									Object fkvpObject = thisRowIterator.next();
									if (fkvpObject instanceof FlowKeyValuePair) {
										FlowKeyValuePair fkvp = (FlowKeyValuePair)fkvpObject;
										if (fkvp.getCanCompare()) {
											idBuff.append(fkvp.getUniqueString());
										}
									}
								}
								String thisRowId = idBuff.toString();
								if (!lastRowIds.contains(thisRowId)) {
									contains = false;
									break;
								}
							}
						}
					}
					if (!contains) {
						break;
					}
				}
			}
		}
		return contains;
	}
	
	/**
	 * New data means the query must be sent; a missing last map always counts as new data.
	 */
	private boolean newPublishDataFound(HashMap entityHashMap) {
		return !lastPublishContainsThisPublish(entityHashMap);
	}
	
	/**
	 * Finds the last pair in the list whose key compares equal to keyName and only turns off its
	 * comparison, leaving its value in place. Searching from the end picks the value added most
	 * recently.
	 */
	private void setFlowKeyValuePairNoCompare(List publishValues, String keyName) {
		if (publishValues != null && publishValues.size() > 0) {
			ExportFieldKeyDO dummyKey = new ExportFieldKeyDO(keyName);
			FlowKeyValuePair dummyFkvp = new FlowKeyValuePair(dummyKey, null);
			for (int i=publishValues.size()-1; i>=0; i--) {
				Object next = publishValues.get(i);
				if (next != null && next instanceof FlowKeyValuePair) {
					FlowKeyValuePair thisFkvp = (FlowKeyValuePair)next;
					if (0 == thisFkvp.compareTo(dummyFkvp)) {
						thisFkvp.setCanCompare(false);
						//only the key is set to false.
						//the value still contains the updated value.
						break;
					}
				}
			}
		}
	}
	
	/**
	 * Set version history (i.e.&nbsp;campaign reference information)
	 */
	private void setVersionHistory() throws ApplicationException {
		// Records the publishing user in the campaign's version information, only when the
		// campaign is writable.
		try {
			MAUser user = MASessionHelper.getMASession(this.getSID()).getMAUser();
			String userName = user.getUserName();
			CampaignDO camp = _campaign.getCampRefData();
			if (camp != null && !camp.isReadOnly()) {
				camp.setPublishVersionInfo(userName);
				_campaign.updateCampRefData(camp);
			}
		} catch (RemoteException re) {
			throw new ApplicationException(re);
		}
	}
	private void clearVersionRollBackCache() throws ApplicationException {
		try {
			_campaign.getCampRefData().clearVersionRollBackCache();
		} catch (RemoteException re){
			throw new ApplicationException(re);
		}
	}
	
	/**
	 * Any failure of the rollback is ignored, including a missing campaign.
	 */
	private void rollBackVersionHistory() {
		try {
			_campaign.getCampRefData().rollBackVersion();
		} catch (Exception e) {
			;//do nothing
		}
	}
	private boolean isTrackingPresentedTreatments(NodeDataDO nodeDataDO) {
		boolean returnValue = false;
		if (nodeDataDO != null && nodeDataDO instanceof ReplyNodeDataDO) {
			ReplyNodeDataDO replyData = (ReplyNodeDataDO)nodeDataDO;
			ReplyDefinitionDO definition = replyData.getDefinition();
			if (definition != null) {
				returnValue = definition.isTrackingPresentedTreatments();
			}
		}
		return returnValue;
	}
	/**
	 * Builds an in-memory reply node from the standard reply, so it can go through the same path
	 * as the flow's reply nodes. SKs are assigned first, and the node id comes from
	 * getDummyStandardReplyID with the campaign SK.
	 */
	private ReplyNodeDataDO createStandardReplyNodeData(StandardReplyDO standardReply, SID sid) throws ApplicationException{
		ReplyNodeDataDO reply = null;
		_standardReplyInputCell = null;
		if (standardReply != null) {
			fixSKs(standardReply, sid);
			_standardReplySK = standardReply.getSurrogateKeyNbr();
			reply = new ReplyNodeDataDO();
			ReplyDefinitionDO definition = standardReply.getDefinition();
			reply.setDefinition(definition);
			reply.setSurrogateKeyNbr(standardReply.getSurrogateKeyNbr());
			reply.setEventReply(standardReply.getEventReply());
			reply.setUpdateContactHistory(standardReply.isUpdateContactHistory());
			reply.setContactHistoryVariables(standardReply.getContactHistoryVariables());
			reply.setTrackingPresentedTreatments(standardReply.isTrackingPresentedTreatments());
			String replyName = standardReply.getName();
			
			//set node management attributes from standard reply
			reply.setNodeName(replyName);
			reply.setNodeDescription(standardReply.getDescription());
			reply.setNodeCode(standardReply.getReplyCode());
			reply.setContactHistoryMapped(standardReply.isContactHistoryMapped());
			//set dummy node id - this indicates a standard reply node
			try {
				Long campSK = _campaign.getCampRefData().getSurrogateKeyNbr();
				String dummyId = getDummyStandardReplyID(standardReply, campSK);
				reply.setNodeId(dummyId);
			} catch (RemoteException re) {
				throw new ApplicationException(re);
			}
			reply.setSurrogateKeyNbr(standardReply.getSurrogateKeyNbr());
			
			//set a dummy marketing cell to provide _cell code, cell sk and treatments
			_standardReplyInputCell = new CellNodeDataDO();
			((CellNodeDataDO)_standardReplyInputCell).setNodeType(56);
			((CellNodeDataDO)_standardReplyInputCell).setNodeCode(standardReply.getCellCode());
			_standardReplyInputCell.setCellAvailableForLinking(standardReply.isCellAvailableForLinking()); //Applies to CELL_AVAILABLE_FOR_LINKING_FLG.
			_standardReplyInputCell.setSurrogateKeyNbr(standardReply.getCellSK());
			((CellNodeDataDO)_standardReplyInputCell).setNodeName(replyName);
			PackageDO pack = standardReply.getPackageDO();
			if (pack != null) {
				//create an audience list for the reply - this provides pkg code and pkg sk
				List audienceList = new ArrayList();
				AudienceDO audience = new AudienceDO();
				//the packageDO sk is used as a fake marketing cell id
				String dummyCellId = pack.getSurrogateKeyNbr().toString();
				audience.setNodeID(dummyCellId);
				//setting the id here allows the marketing cell export to capture the marketing cell sk
				((NodeDataDO)_standardReplyInputCell).setNodeId(dummyCellId);
				audience.setPackageDO(pack);
				audience.setPackageCode(pack.getPackageCode());
				audience.setCellCode(standardReply.getCellCode());
				audience.setTreatmentList(standardReply.getTreatmentList());
				audience.setPackageSurrogateKeyNbr(pack.getSurrogateKeyNbr());
				audienceList.add(audience);
				reply.setAudienceList(audienceList);
			}
		}
		return reply;
	}

	private boolean isStandardReplyDummy(ReplyNodeDataDO replyDO) {
		boolean isStandard = false;
		// Matches when the SK equals the stored standard reply SK; a null SK never matches.
		if (replyDO != null && replyDO.getSurrogateKeyNbr() != null && replyDO.getSurrogateKeyNbr().equals(_standardReplySK)) {
			isStandard = true;
		}
		return isStandard;
	}

	private boolean isStandardReplyDummy(MarketingCellNodeDataDO cell) {
		boolean isStandard = (cell != null && cell.equals(_standardReplyInputCell));
		return isStandard;
	}

	private boolean standardReplyOK(StandardReplyDO reply) {
		boolean ok = false;
		if (reply != null) {
			ReplyDefinitionDO def = reply.getDefinition();
			String name = reply.getName();
			String cellCode = reply.getCellCode();
			String replyCode = reply.getReplyCode();
			Long sk = reply.getSurrogateKeyNbr();
			// Definition, name, cell code, reply code and SK must all be present; an empty string
			// fails.
			ok = def != null && name != null && name.length() > 0 && cellCode != null && cellCode.length() > 0 && replyCode != null && replyCode.length() > 0 && sk != null;
		}
		return ok;
	}

	/**
	 * Path below the business context root: with root "/a/b" and folder "/a/b/c/d" the root plus
	 * one separator is cut, giving "c/d". A folder at or above the root, or a missing folder or
	 * context, gives a single backslash.
	 */
	private String getRelativeFolderPath(FolderDO folder, BusinessContextDO context) {
		String path = null;
		if (folder != null && context != null) {
			String fullPath = folder.getFullPathName();
			String root = context.getRootDataFolderPath();
			int lengthToGo = root.length() + 1;
			if (lengthToGo < fullPath.length()) {
				path = fullPath.substring(lengthToGo);
			}
		}
		if (path == null || path.length() == 0) {
			path = "\\";
		}
		return path;
	}

	private void writeStartAndEndDate(CampaignDO campaignDO, List publishValues) {
		if (campaignDO != null && publishValues != null) {
			String flowType = campaignDO.getFlowType();
			boolean outbound = "maFlow".equals(flowType);
			Date startDate = null;
			Date endDate = null;
			if (outbound) {
				startDate = campaignDO.getStartDate();
				endDate = campaignDO.getEndDate();
			}
			FlowExportUtilities.addValueToPublishValues(startDate, "START_DTTM", "Date", publishValues);
			FlowExportUtilities.addValueToPublishValues(endDate, "END_DTTM", "Date", publishValues);
		}
	}

	/**
	 * The not-treatment is returned unchanged. Any other treatment is replaced by the universe
	 * entry with the same id; a missing universe or id, or no match, throws ApplicationException
	 * naming the id.
	 */
	private TreatmentDO getTreatmentFromUniverse(TreatmentDO treatment) throws ApplicationException {
		TreatmentDO treatmentFound = treatment;
		if (treatment != null) {
			if (_audienceDOSKHelper.isNotTreatment(treatment) == true) {
				treatmentFound = treatment;
			} else {
				treatmentFound = null;
				String id = treatment.getId();
				loop: {
					if (_treatmentUniverse != null && id != null) {
						Iterator it = _treatmentUniverse.iterator();
						Object next;
						do {
							if (!it.hasNext()) {
								break loop;
							}
							next = it.next();
						} while (next == null || next instanceof TreatmentDO == false || !id.equals(((TreatmentDO) next).getId()));
						treatmentFound = (TreatmentDO) next;
					}
				}
				if (treatmentFound == null) {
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
	 * Builds a three-character type code: optimization flag, inbound/outbound flag and an unused slot.
	 */
	private String getCampaignGroupTypeCd(CampaignGroupDO campaignGroup, List groupCampaigns) {
		// Example: scenario id 7 and a first campaign of flow type "ibFlow" give "OI_"; scenario 0
		// and no campaigns give "___". Only the first campaign counts, and any other flow type, or
		// a first element of another class, gives "O".
		String cd1 = "_";
		String cd2 = "_";
		String cd3 = "_";
		if (campaignGroup != null) {
			int scenarioID = campaignGroup.getScenarioId();
			if (scenarioID > 0) {
				cd1 = "O";
			}
			if (groupCampaigns != null && groupCampaigns.size() > 0 && groupCampaigns.get(0) != null) {
				Object camp = groupCampaigns.get(0);
				String flowType = null;
				if (camp instanceof CampaignConciseInfoDO) {
					flowType = ((CampaignConciseInfoDO) camp).getFlowType();
				} else if (camp instanceof CampaignDO) {
					flowType = ((CampaignDO) camp).getFlowType();
				}
				if (flowType != null && flowType.equals("ibFlow")) {
					cd2 = "I";
				} else {
					cd2 = "O";
				}
			}
		}
		return cd1 + cd2 + cd3;
	}

	/**
	 * Only TreatmentDO objects may be recorded; getId throws CodingException for any other class.
	 */
	private void setObjectPublished(BaseDO baseDO) throws ApplicationException {
		String id = getId(baseDO);
		if (id != null) {
			_publishedIds.put(id, new Boolean(true));
		}
	}

	private boolean isObjetPublished(BaseDO baseDO) throws ApplicationException {
		boolean published = false;
		String id = getId(baseDO);
		if (id != null) {
			Object object = _publishedIds.get(id);
			if (object != null && object instanceof Boolean) {
				published = (Boolean) object;
			}
		}
		return published;
	}

	private String getId(BaseDO baseDO) throws CodingException {
		String id = null;
		if (baseDO != null) {
			if (!(baseDO instanceof TreatmentDO)) {
				throw new CodingException("Unexpected class " + baseDO.getClass().getName());
			}
			id = ((TreatmentDO) baseDO).getId();
		}
		return id;
	}

	/**
	 * Returns null when any argument is null or the campaign has no universe. Each treatment takes
	 * its real version from its concise record, or else from the external list when that is
	 * enabled; a treatment found in neither is flagged deleted in the context. The entries
	 * themselves are updated and collected.
	 */
	private List getTreatmentUniverse(CampaignInterface campaign, CampaignDO campDO, BusinessContextDO businessContext) throws ApplicationException {
		List treatmentUniverse = null;
		if (campaign != null && campDO != null && businessContext != null) {
			List thisUniverse = campDO.getTreatmentUniverse();
			if (thisUniverse != null) {
				treatmentUniverse = new ArrayList();
				if (thisUniverse.size() > 0) {
					boolean useExternalTreatments = businessContext.isUseExternalTreatmentList();
					List<TreatmentDO> externalTreatments = getExternalTreatments();
					Iterator thisUniIt = thisUniverse.iterator();
					while (thisUniIt.hasNext()) {
						Object next = thisUniIt.next();
						if (next != null && next instanceof TreatmentDO) {
							TreatmentDO thisTreatment = (TreatmentDO) next;
							boolean deleted = false;
							long realVersion = thisTreatment.getRealVersion();
							TreatmentConciseInfoDO concise = getTreatmentConcise(thisTreatment.getId());
							if (concise != null) {
								realVersion = concise.getRealVersion();
							} else if (useExternalTreatments == true) {
								TreatmentDO externalTreatment = findTreatment(externalTreatments, thisTreatment);
								if (externalTreatment != null) {
									realVersion = externalTreatment.getRealVersion();
								} else {
									deleted = true;
								}
							} else {
								deleted = true;
							}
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

	/**
	 * Returns the first treatment with the same id, or null.
	 */
	private TreatmentDO findTreatment(List<TreatmentDO> treatments, TreatmentDO treatment) {
		TreatmentDO found = null;
		if (treatments != null && treatment != null && treatment.getId() != null) {
			String id = treatment.getId();
			Iterator<TreatmentDO> it = treatments.iterator();
			TreatmentDO thisTreatment;
			do {
				if (!it.hasNext()) {
					return found;
				}
				thisTreatment = it.next();
			} while (thisTreatment == null || !id.equals(thisTreatment.getId()));
			found = thisTreatment;
		}
		return found;
	}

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

	/**
	 * Returns an empty list unless the business context uses an external treatment list; elements
	 * that are not TreatmentDO are skipped.
	 */
	private List<TreatmentDO> getExternalTreatments() throws ApplicationException {
		List<TreatmentDO> treatments = new ArrayList<>();
		BusinessContextDO businessContext = MASessionHelper.getMASession(getSID()).getBusinessContext();
		if (businessContext.isUseExternalTreatmentList() == true) {
			try {
				List list = getTreatmentInterface().getExternalTreatments(getSID());
				if (list != null) {
					Iterator it = list.iterator();
					while (it.hasNext()) {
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
	 * Only groups and campaigns are accepted; other containers throw CodingException. Positions
	 * start at 1 and count only CheckListItemDO entries, so a null element does not use up a
	 * position.
	 */
	private void publishContainedCheckListItems(SID sid, LockableDO container, PublishedObjectsIndexDO publishedObjectsIndex, List publishValues, boolean forcePublish) throws ApplicationException {
		if (container != null && publishValues != null) {
			List checkListItems = null;
			if (container instanceof CampaignGroupDO) {
				checkListItems = ((CampaignGroupDO) container).getDefinition().getCheckListItems();
			} else {
				if (!(container instanceof CampaignDO)) {
					throw new CodingException("Unexpected container class <" + container.getClass().getName() + ">");
				}
				checkListItems = ((CampaignDO) container).getDefinition().getCheckListItems();
			}
			if (checkListItems != null && checkListItems.size() > 0) {
				Iterator it = checkListItems.iterator();
				int sequenceNumber = 0;
				while (it.hasNext()) {
					Object next = it.next();
					if (next != null && next instanceof CheckListItemDO) {
						PublisherBase.CheckListItemPublishInfo info = new PublisherBase.CheckListItemPublishInfo((SurrogateKey) container, (CheckListItemDO) next, ++sequenceNumber);
						publishCheckListItem(sid, info, forcePublish, publishedObjectsIndex, publishValues);
					}
				}
			}
		}
	}

	private void publishCheckListItem(SID sid, PublisherBase.CheckListItemPublishInfo info, boolean forcePublish, PublishedObjectsIndexDO publishedObjectsIndex, List publishValues) throws ApplicationException {
		if (info != null) {
			int publishStateToUse;
			// Forcing uses state 2; otherwise the item's deep state decides, and a deep state of 0
			// skips the item.
			if (forcePublish == true) {
				publishStateToUse = 2;
			} else {
				publishStateToUse = info.getDeepPublishState();
			}
			if (publishStateToUse != 0) {
				// Rows that are written always use state 2 and are nested in the container with
				// its SK.
				int publishState = 2;
				String tableName = info.getCheckListItemTableName();
				Long containerSK = info.getContainerSK();
				String id = info.getId();
				CheckListItemDO checkListItem = info.getCheckListItem();
				FlowExportUtilities.markObjectStart(tableName, id, publishValues, null, containerSK, publishState);
				FlowExportUtilities.addValueToPublishValues(info.getPosition(), "UDF_SEQ_NO", "Long", publishValues);
				String label = info.getLabel();
				FlowExportUtilities.addValueToPublishValues(label, "CHECKLIST_NM", "String", publishValues);
				// A status of "complete" gives true, and any other status gives false.
				boolean complete = "complete".equals(checkListItem.getStatus());
				FlowExportUtilities.addValueToPublishValues(complete, "CHECKLIST_STATUS_FLG", "String", publishValues);
				List udfs = checkListItem.getUserDefinedFields();
				List additionaItemsPrefix = null;
				List additionaItemsNoPrefix = new ArrayList();
				// The item's UDF rows carry UDF_SEQ_NO with the item's position, without type
				// prefix.
				List seqPair = new ArrayList();
				seqPair.add("UDF_SEQ_NO");
				seqPair.add(info.getPosition());
				additionaItemsNoPrefix.add(seqPair);
				publishUDFs(sid, info, info.getContainerSK(), udfs, additionaItemsPrefix, additionaItemsNoPrefix, publishValues, publishedObjectsIndex, forcePublish);
				FlowExportUtilities.markObjectEnd(tableName, publishValues, publishState);
				info.setDeepPublished();
			}
		}
	}

	private boolean isDeveloperUser() throws ApplicationException {
		boolean isDeveloper = false;
		isDeveloper = false;
		MAUser user = MASessionHelper.getMASession(getSID()).getMAUser();
		String userName = user.getUserName().toUpperCase();
		if (userName.indexOf("ALEX") >= 0 && userName.indexOf("MORGAN") > 0) {
			isDeveloper = true;
		}
		if (userName.indexOf("TAYLOR") >= 0) {
			isDeveloper = true;
		}
		return isDeveloper;
	}

	/**
	 * Campaigns take their UDFs from the brief and groups from their definition; the UDF rows
	 * carry UDF_SEQ_NO 0 with type prefix.
	 */
	private void publishBriefUdfs(SID sid, LockableDO camp, PublishedObjectsIndexDO publishedObjectsIndex, boolean forceUDFpublish, List publishValues) throws ApplicationException {
		List udfs = null;
		boolean isGroup = false;
		Long containerSK = null;
		if (camp != null) {
			if (camp instanceof CampaignDO) {
				CampaignDefinitionDO def = ((CampaignDO) camp).getDefinition();
				containerSK = ((CampaignDO) camp).getSurrogateKeyNbr();
				CampaignBriefDO brief = def.getBriefData();
				if (brief != null) {
					udfs = brief.getUserDefinedFields();
				}
			} else if (camp instanceof CampaignGroupDO) {
				isGroup = true;
				containerSK = ((CampaignGroupDO) camp).getSurrogateKeyNbr();
				CampaignGroupDefinitionDO def = ((CampaignGroupDO) camp).getDefinition();
				udfs = def.getBriefUserDefinedFields();
			}
		}
		if (udfs != null && udfs.size() > 0) {
			List additionalItems = new ArrayList();
			List seqPair = new ArrayList();
			seqPair.add("UDF_SEQ_NO");
			seqPair.add(new Integer(0));
			additionalItems.add(seqPair);
			publishUDFs(sid, camp, containerSK, udfs, additionalItems, null, publishValues, publishedObjectsIndex, forceUDFpublish);
		}
	}

	private void publishOptimizationScenario(SID sid, CampaignGroupDO campaignGroup, PublishedObjectsIndexDO publishedObjectsIndex, List publishValues, boolean forcePublish) throws ApplicationException { 
		Integer scenarioId = campaignGroup.getScenarioId();
		// Writes nothing unless the scenario id is above zero. Otherwise it writes a scenario row
		// keyed by the scenario SK string and a join row linking the group SK to it, both with
		// state 2.
		if (scenarioId != null && scenarioId.intValue() > 0 ) {
			Integer scenarioVersionNo = campaignGroup.getScenarioVersionNum();
			String scenarioName = campaignGroup.getScenarioName();
			String scenarioDescription = campaignGroup.getScenarioDescription();
			String scenarioProjectName = campaignGroup.getProjectName();
			String scenarioProjectDescription = campaignGroup.getProjectDescription();
			Date scenarioRunDate = campaignGroup.getScenarioRunDate();
			String scenarioOwner = campaignGroup.getScenarioOwner();
			int publishState = 2;
			String entityName = "MO_OPTIMIZATION_SCENARIO";
			String moOptimSKString = FlowExportUtilities.getSKString(scenarioId.intValue());
			FlowExportUtilities.markObjectStart(entityName, moOptimSKString, "MO_OPT_SCENARIO_SK", publishValues, null, null, publishState);
			FlowExportUtilities.addValueToPublishValues(scenarioVersionNo, "MO_OPT_SCENARIO_VERSION_NO", "Integer", publishValues);
			FlowExportUtilities.addValueToPublishValues(scenarioName, "MO_OPT_SCENARIO_NM", "String", publishValues);
			FlowExportUtilities.addValueToPublishValues(scenarioDescription, "MO_OPT_SCENARIO_DESC", "String", publishValues);
			FlowExportUtilities.addValueToPublishValues(scenarioProjectName, "MO_OPT_SCENARIO_PROJECT_NM", "String", publishValues);
			FlowExportUtilities.addValueToPublishValues(scenarioProjectDescription, "MO_OPT_SCENARIO_PROJECT_DESC", "String", publishValues);
			FlowExportUtilities.addValueToPublishValues(scenarioRunDate, "MO_OPT_SCENARIO_RUN_DTTM", "Date", publishValues);
			FlowExportUtilities.addValueToPublishValues(scenarioOwner, "MO_OPT_SCENARIO_OWNER_NM", "String", publishValues);
			FlowExportUtilities.markObjectEnd(entityName, publishValues, publishState);
			entityName = "CI_CAMP_GRP_X_MO_OPT_SCENARIO";
			String idKeyName = "CAMPAIGN_GROUP_ID";
			String id = "Dummy value";
			Long campGroupSK = campaignGroup.getSurrogateKeyNbr();
			FlowExportUtilities.markObjectStart(entityName, id, idKeyName, publishValues, campGroupSK, null, publishState);
			FlowExportUtilities.addValueToPublishValues(moOptimSKString, "MO_OPT_SCENARIO_SK", "Integer", publishValues);
			FlowExportUtilities.markObjectEnd(entityName, publishValues, publishState);
		}
	}

	/**
	 * Collects the ids of associations of type "campaign" and fetches their concise records in one
	 * call; elements of other types in the result are dropped.
	 */
	private List<CampaignConciseInfoDO> getCampaignConcises(CampaignGroupDO group) throws ApplicationException {
		List camps = new ArrayList();
		List<String> campIds = new ArrayList();
		if (group != null) {
			List<AssociationDO> associations = group.getAssociationList();
			if (associations != null) {
				Iterator<AssociationDO> it = associations.iterator();
				while (it.hasNext()) {
					AssociationDO next = it.next();
					if (next != null && "campaign".equals(next.getReferencedObjectType())) {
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
				Iterator it = matching.iterator();
				while (it.hasNext()) {
					Object next = it.next();
					if (next instanceof CampaignConciseInfoDO) {
						camps.add((CampaignConciseInfoDO) next);
					}
				}
			}
			return camps;
		} catch (RemoteException re) {
			throw new ApplicationException(re);
		}
	}

	/**
	 * Chooses campaigns whose current version is unpublished or that require publish; entries
	 * missing name, folder or id, and elements of other types, are dropped.
	 */
	private List<CampaignInfo> getCampsToPublish(List campaigns) { 
		List camps = new ArrayList();
		if (campaigns != null && campaigns.size() > 0) {
			Iterator it = campaigns.iterator();
			while (it.hasNext()) {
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
				boolean doPublish = !thisVersionPublished || requiresPublish; 
				if (doPublish && name != null && folder != null && id != null ) { 
					CampaignInfo ci = new CampaignInfo(name, folder, id);
					camps.add(ci);
				}
			}
		}
		return camps;
	}
	

	
	/**
	 * Deduces a list of campaigns to publish as part of a group publish. The returned list is deduced from a combination of the supplied list of campaigns used by the group passed
	 * in as a parameter and the state of those campaigns. A campaign appears on the list if this version is unpublished, if it is not recorded as
	 * belonging to the group being published, or if it requires publish.
	 * <p>
	 * Otherwise the campaign does not appear on the list. (As a consequence, if no campaign qualifies then an empty list is returned.)
	 * @param group The campaign group to be published
	 * @param groupCampaigns All campaigns belonging to the given group
	 * @return A list of campaigns to publish. If no campaigns require publish then an empty list is returned.
	 */
	private List<CampaignInfo> getCampsToPublishFromGroupPublish(CampaignGroupDO group, List groupCampaigns){
		List<CampaignInfo> camps = new ArrayList<CampaignInfo>();
		// Example: for group SK 10, a campaign with a published current version, parent SK 10 and
		// no pending changes is skipped, while the same campaign with parent SK 11 is republished.
		if(groupCampaigns != null && groupCampaigns.size() > 0 & group != null){
			Long groupSK = group.getSurrogateKeyNbr();
			for (Iterator it = groupCampaigns.iterator(); it.hasNext();) {
				String name = null;
				FolderDO folder = null;
				String id = null;
				Long parentSk = null;
				boolean thisVersionPublished = false;
				boolean requiresPublish = false;
				Object next = it.next();
				if(next instanceof CampaignDO){
					CampaignDO camp = (CampaignDO) next;
					parentSk = camp.getParentGroupSurrogateKeyNbr();
					thisVersionPublished = camp.isThisVersionPublished();
					requiresPublish = camp.requiresPublish();
					name = camp.getName();
					folder = camp.getFolder();
					id = camp.getId();
					
				} else if(next instanceof CampaignConciseInfoDO){
					CampaignConciseInfoDO camp = (CampaignConciseInfoDO) next;
					parentSk = camp.getParentGroupSurrogateKeyNbr();
					thisVersionPublished = camp.isThisVersionPublished();
					requiresPublish = camp.requiresPublish();
					name = camp.getName();
					folder = camp.getFolderDO();
					id = camp.getId();
				}
				
				boolean doPublish = (!thisVersionPublished || !groupSK.equals(parentSk) || requiresPublish);
				
				if(doPublish && name != null && folder != null && id != null){
					CampaignInfo ci = new CampaignInfo(name,folder,id);
					camps.add(ci);
				}
			}
		}
		return camps;
	}
	
	
	
	

	/**
	 * Return the group that contains campDO or null if campDO is null or is not a member of a group
	 * @param campDO The campaign to test
	 * @return null if campDO is null or not a member of a CampaignGroupDO
	 * @throws ApplicationException E
	 */
	private CampaignGroupDO getContainingGroup(CampaignDO campDO) throws ApplicationException{
		// Null when the campaign or its id is null or when no group association exists; otherwise
		// the group is loaded through the campaign group service.
		CampaignGroupDO group = null;
		if(campDO != null && campDO.getId() != null){
			String campId = campDO.getId();
			PersistenceSessionDO psdo = MASessionHelper.getMASession(getSID()).getPersistenceSessionDO();
			CampaignPersistenceManager campPersistor = new CampaignPersistenceManager(psdo);
		
			AssociationDO association = campPersistor.getCampGroupAssocWithCamp(campId);
			if(association != null){
				String groupId = association.getDefiningObjectId();
				group = getCampaignGroup(groupId);
			}
		}
		return group;
	}
	
	private CampaignGroupDO getCampaignGroup(String groupId) throws ApplicationException{
		CampaignGroupServiceLocal cgsl = CampaignGroupServiceLocalFactory.getCampaignGroupService();
		CampaignGroupDO group = cgsl.loadCampaignGroup(getSID(), groupId,
				null,
				true,
				false);
		return group;
	}

	
	/**
	 * Loads the group for update by id and folder; returns null only for a null template.
	 */
	private CampaignGroupDO tryLoadCampaignGroup(CampaignGroupDO template) throws ApplicationException{
		CampaignGroupDO group = null;
		if(template != null){
			CampaignGroupServiceLocal cgsl = CampaignGroupServiceLocalFactory.getCampaignGroupService();
			String groupId = template.getId();
			FolderDO folder = template.getFolder();
			try {
				group = cgsl.loadCampaignGroup(getSID(),groupId,folder,false);
			} catch (ApplicationException ae){
				throw ae;
				}
			}
		return group;
	}
	
	/**
	 * group must not be null.
	 */
	private void releaseCampaignGroup(CampaignGroupDO group) throws ApplicationException {
		CampaignGroupServiceLocal cgsl = CampaignGroupServiceLocalFactory.getCampaignGroupService();
		String groupId = group.getId();
		cgsl.releaseCampaignGroup(getSID(), groupId);
	}
	
	/**
	 * Saving is skipped for read-only groups.
	 */
	private void saveCampaignGroup(CampaignGroupDO group) throws ApplicationException {
		if(group != null && !group.isReadOnly()){
			CampaignGroupServiceLocal cgsl = CampaignGroupServiceLocalFactory.getCampaignGroupService();
			cgsl.saveCampaignGroup(getSID(), group);
		}
	}
	
	private void publishCampaigns(SID sid,
			List<CampaignInfo> campaignsToPublish,
			CampaignGroupDO containingGroup,
			boolean incremental,
			boolean publishGroups) throws ApplicationException{
		if(campaignsToPublish != null && campaignsToPublish.size() > 0 ){
			for (Iterator<CampaignInfo> it = campaignsToPublish.iterator(); it.hasNext();) {
				CampaignInfo nextInfo = it.next();
				publishCampaign(sid,nextInfo, containingGroup, incremental,publishGroups);
			}
		}
	}
	
	/**
	 * Loads the campaign for update and forces a full publish when not incremental. It publishes
	 * the campaign through a new Publisher that copies this instance's flags, saving when
	 * writable. A writable campaign is then released: by the persistence manager when the user
	 * already held its lock, otherwise by closing it.
	 */
	private void publishCampaign(SID sid,CampaignInfo campaignInfo,
			CampaignGroupDO containingGroup,
			boolean incremental,
			boolean publishGroups) throws ApplicationException{
		CampaignInterface ci = null;
		boolean writeAccess = false;
		String name = null;
		FolderDO folder = null;
		String id = null;
		if(campaignInfo != null){
			name = campaignInfo.getName();
			folder = campaignInfo.getFolder();
			id = campaignInfo.getId();
		}
		PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
		CampaignPersistenceManager campPersistor = new CampaignPersistenceManager(psdo);
		// The lock is checked before the campaign is loaded, so a lock the user already held is
		// released by id rather than by closing the campaign.
		boolean currentUserHasCampLock = campPersistor.isObjectOutForUpdateByUser(id);
		try{
			if(folder != null && id != null){
				MAUser user = MASessionHelper.getMAUser(sid);
				CampaignManagerInterface campMgr = CampaignManagerFactory.getInstance().getBusinessInterfaceImpl(user);
				boolean readOnly = false;
				writeAccess = false;
				ci = campMgr.loadCampaign(getSID(), id, folder, readOnly );
				if(ci != null){
					CampaignDO camp = ci.getCampRefData();
					writeAccess = !camp.isReadOnly();
					if(!incremental){
						camp.setForcePublishAll(true);
					}

					Publisher publisher = new Publisher(getSID(),ci, containingGroup, publishGroups, this);
					publisher.publishCampaign(writeAccess);
				}
			}			
		} catch (ApplicationException ae){
			throw ae;
		} catch (RemoteException re){
			throw new ApplicationException(re);
		} finally {
			if(writeAccess && ci != null){
				try {
					if(currentUserHasCampLock){
						campPersistor.releaseObject(id);
					} else {
						ci.closeCampaign();
					}
				} catch (RemoteException re){
					throw new ApplicationException(re);
				}
			}
		}		
	}
	
	/**
	 * Keeps only campaigns whose current version is published and whose name, folder and id are
	 * all present.
	 */
	private List<CampaignInfo> getPublishedCampaigns(List campaigns){
		List<CampaignInfo> publishedCamps = new ArrayList<CampaignInfo>();
		if(campaigns != null){
			Iterator it = campaigns.iterator();
			Object next = null;
			while(it.hasNext()){
				next = it.next();
				String name = null;
				String id = null;
				FolderDO folder = null;
				boolean published = false;
				if(next instanceof CampaignDO){
					CampaignDO camp = (CampaignDO) next;
					published = camp.isThisVersionPublished();
					if(published)
					{
						name = camp.getName();
						id = camp.getId();
						folder = camp.getFolder();
					}
				} else if(next instanceof CampaignConciseInfoDO){
					CampaignConciseInfoDO camp = (CampaignConciseInfoDO) next;
					published = camp.isThisVersionPublished();
					if(published)
					{
						name = camp.getName();
						id = camp.getId();
						folder = camp.getFolderDO();
					}
				}
				if(name != null && id != null && folder != null){
					CampaignInfo info = new CampaignInfo(name,folder,id);
					publishedCamps.add(info);
				}
			}
		}
		return publishedCamps;
	}		
	
	/**
	 * Indicate the published campaign is uptodate 
	 */
	private void setPublishedCampaignUptoDate(){
		setPublishedCampaignUptoDate(true);
	}
	/**
	 * Indicate the published campaign is uptodate 
	 * @param publishedCampaignUptoDate the new value for _publishedCampaignUpToDate
	 */
	private void setPublishedCampaignUptoDate(boolean publishedCampaignUptoDate){
		_publishedCampaignUptoDate = publishedCampaignUptoDate;
	}
	
	
	/** 
	 * Indicate whether the published version for this campaign was uptodate w.r.t. the latest version of the campaign.
	 * @return the current value for _publishedCampaignUptoDate
	 */
	public boolean isPublishedCampaignUptoDate() {
		return _publishedCampaignUptoDate;
	}

	
	/**
	 * Sets the given state on every BaseDO in the communication definition's response list.
	 */
	private void setResponseLineItemsState(CommunicationDO communication, int publishState){
		if(communication != null){
			CommunicationDefinitionDO def = communication.getCommunicationDefinition();
			if(def != null){
				List responses = def.getResponseList();
				if(responses != null){
					Iterator it = responses.iterator();
					Object next = null;
					while(it.hasNext()){
						next = it.next();
						if(next instanceof BaseDO)
							((BaseDO) next).setPublishState(publishState);
					}
				}
			}
		}
	}

	/**
	 * Subject name from the data pattern manager, looked up by subject id; null when the id or the
	 * subject is missing.
	 */
	private String getSubjectName(SID sid,CommunicationDO communication) throws ApplicationException{
		String subjectName = null;
		if(communication != null){
			String subjectId = communication.getSubjectID();
			if(subjectId !=  null){
				DataPatternManagerLocal dpml = DataPatternManagerLocalFactory.getDataPatternManager();
				SubjectDO subjectDO = dpml.getSubject(sid, subjectId);
				if(subjectDO != null)
					subjectName = subjectDO.getName();
			}
		}
		return subjectName;
	}
	
	/**
	 * Extract subject name from reply. Assumes that reply has been loaded if needed
	 * @param reply Input instance of ReplyNode
	 * @return A possibly null subject name
	 */
	private String getSubjectName(ReplyNodeDataDO reply){
		String subjectName = null;
		if(reply != null){
			subjectName = reply.getSubjectName();
		}
		return subjectName;
	}
	
	/**
	 * Called before the campaign row is built, so CAMPAIGN_GROUP_SK reflects the group chosen for
	 * this publish.
	 */
	private void setGroupInfo(CampaignDO campDO, CampaignGroupDO group){
		if(campDO != null){
			if(group == null){
				campDO.setParentGroupFolder(null);
				campDO.setParentGroupId(null);
				campDO.setParentGroupName(null);
				campDO.setParentGroupSurrogateKeyNbr(null);
			} else {
				campDO.setParentGroupFolder(group.getFolder());
				campDO.setParentGroupId(group.getId());
				campDO.setParentGroupName(group.getName());
				campDO.setParentGroupSurrogateKeyNbr(group.getSurrogateKeyNbr());
			}
		}
	}
	
	/**
	 * When true, publish of a campaign group or of a single campaign will not publish the campaigns within the group.
	 * @param supressGroupPublish the new value for _supressGroupPublish
	 */
	public void setSupressGroupPublish(boolean supressGroupPublish) {
		_supressGroupPublish = supressGroupPublish;
	}

	/**
	 * Indicate whether group publish should skip publish of underlying campaigns
	 * @return the current value for _supressGroupPublish
	 */
	public boolean isSupressGroupPublish() {
		return _supressGroupPublish;
	}

	/**
	 * When true, this variable indicates that the campaign should be minimally published if this is possible.
	 * <br>The default behavior is to publish the entire campaign
	 * @param publishCampaignBasicOnlyIfPossible the new value for _publishCampaignBasicOnlyIfPossible
	 */
	public void setPublishCampaignBasicOnlyIfPossible(
			boolean publishCampaignBasicOnlyIfPossible) {
		_publishCampaignBasicOnlyIfPossible = publishCampaignBasicOnlyIfPossible;
	}

	/**
	 * Indicate if the publisher should only do a "Basic" publish of the current campaign. (See setPublishCampaignBasicOnlyIfPossible() for details)
	 * @return the current value for the _publishCampaignBasicOnlyIfPossible
	 */
	public boolean isPublishCampaignBasicOnlyIfPossible() {
		return _publishCampaignBasicOnlyIfPossible;
	}
	
	/**
	 * Pushes this instance's two control flags onto other.
	 */
	private void setControlValues(Publisher other){
		other.setSupressGroupPublish(isSupressGroupPublish());
		other.setPublishCampaignBasicOnlyIfPossible(isPublishCampaignBasicOnlyIfPossible());
	}
	
	/**
	 * Pulls the two control flags from other.
	 */
	private void getControlValues(Publisher other){
		setSupressGroupPublish(other.isSupressGroupPublish());
		setPublishCampaignBasicOnlyIfPossible(other.isPublishCampaignBasicOnlyIfPossible());
	}
	
	private void addMaxTreatmentCntToPublishValues(AudienceDO audienceDO, List publishValues){
		if(publishValues != null){
			// -1 is written when no audience is given.
			int maxTreatmentCnt = -1;
			if(audienceDO != null)
				maxTreatmentCnt = audienceDO.getMaximumTreatments();
			FlowExportUtilities.addValueToPublishValues(new Integer(maxTreatmentCnt), "MAX_TREATMENT_CNT", "Integer", publishValues);
		}
	}
	
	/**
	 * Return a list of available ResponseChannelCodes for a given response. The list contains the response level channel codes
	 * @param response The response
	 * @return A non-null list of basic info Channel codes
	 * @throws ApplicationException E
	 */
	private List<ResponseChannelCode> getCurrentChannelCodeList(ResponseListItemDO response) throws ApplicationException{
		List<ResponseChannelCode> channelCodeList = new ArrayList<ResponseChannelCode>();
		if(response != null){
			String responseCode = response.getCode();
			// A response without a code gives an empty list. Otherwise the first configured
			// response with the same code supplies its channel codes, which are loaded on first
			// use.
			if(responseCode != null && responseCode.length() > 0){
				List<ResponseListItemDO> responses = getResponses();
				for(Iterator<ResponseListItemDO> rit = responses.iterator();rit.hasNext();){
					ResponseListItemDO thisResponse = rit.next();
					if(responseCode.equals(thisResponse.getCode())){
						populateChannelCodeList(thisResponse);
						List foundList = thisResponse.getChannelCodeList();
						if(foundList != null){
							for (Iterator it = foundList.iterator(); it.hasNext();) {
								Object next = it.next();
								if(next instanceof ResponseChannelCode)
									channelCodeList.add((ResponseChannelCode) next);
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
	 * Returns the list of current Responses.
	 * @return a non null list (possibly empty)
	 * @throws ApplicationException E
	 */
	private List<ResponseListItemDO> getResponses() throws ApplicationException {
		// Loaded once per instance, so later configuration changes are not seen by this instance.
		if(_currentResponses == null){
			_currentResponses = new ArrayList<ResponseListItemDO>();
			try {
				MAUser user = MASessionHelper.getMAUser(getSID());
				MAConfigInterface config = MAConfigFactory.getInstance().getBusinessInterfaceImpl(user);
				List responses = config.getResponseList(user.getSessionId());
				if(responses != null){
					for(Iterator it = responses.iterator(); it.hasNext();){
						Object next = it.next();
						if (next instanceof ResponseListItemDO){
							_currentResponses.add((ResponseListItemDO) next);
						}
					}
				}
			} catch (RemoteException re){
				throw new ApplicationException(re);
			}
		}
		return _currentResponses;
	}
	
	/**
	 * Populate a response line item with its associated channel code data
	 * @param thisResponse The base info response item; its channel code list is set to a non-null list
	 * @throws ApplicationException E
	 */
	private void populateChannelCodeList(ResponseListItemDO thisResponse) throws ApplicationException{
		// Loaded only when the cached item has a code and no channel list yet. Afterwards its list
		// is never null, so it is not loaded again.
		if(thisResponse != null && thisResponse.getCode() != null && thisResponse.getChannelCodeList() == null){
			try {
				MAUser user = MASessionHelper.getMAUser(getSID());
				MAConfigInterface config = MAConfigFactory.getInstance().getBusinessInterfaceImpl(user);				
				ResponseListItemDO fullResponse = config.loadResponse(getSID(), thisResponse.getId(), true);
				List channelCodeList = fullResponse.getChannelCodeList();
				//ensure an empty channel code list is not null
				if(channelCodeList == null)
					channelCodeList = new ArrayList<ResponseChannelCode>();
				thisResponse.setChannelCodeList(channelCodeList);
			} catch (RemoteException re){
				throw new ApplicationException(re);
			}
		}
	}
	
	private List<TreatmentCampaignSetDescriptor> getTreatmentCampaignSetDescriptors(ReplyNodeDataDO replyDO){
		List<TreatmentCampaignSetDescriptor> list = new ArrayList<TreatmentCampaignSetDescriptor>();
		if(replyDO != null){
			List audienceList = replyDO.getAudienceList();
			if(audienceList != null){
				for (Iterator it = audienceList.iterator(); it.hasNext();) {
					Object obj = it.next();
					if(obj instanceof AudienceDO){
						AudienceDO audience = (AudienceDO)obj;
						// Only audiences with an arbitration group selected and a set name
						// contribute; the folder may be null.
						if(!audience.isArbitrationGroupSelected())
							continue;
						ArbitrationGroupDO arbitrationGroup = audience.getArbitrationGroup();
						if(arbitrationGroup != null){
							String name = arbitrationGroup.getTreatmentCampaignSetName();
							if(name != null){
								FolderDO folder = arbitrationGroup.getTreatmentCampaignSetFolder();
								list.add(new TreatmentCampaignSetDescriptor(folder, name));
							}
						}
					}
				}
			}
		}
		return list;
	}
	
	/**
	 * Duplicates by folder and name are dropped, then each remaining set is published once, never
	 * as a deletion.
	 */
	private void publishTreatmentCampaignSets(SID sid, Long usedByCampSK, List<TreatmentCampaignSetDescriptor> treatmentCampaignSetDetails) throws ApplicationException {
		if(treatmentCampaignSetDetails != null){
			List<TreatmentCampaignSetDescriptor> uniqueList = new ArrayList<TreatmentCampaignSetDescriptor>();
			for(TreatmentCampaignSetDescriptor descriptor : treatmentCampaignSetDetails){
				if(descriptor != null)
					if(!uniqueList.contains(descriptor))
						uniqueList.add(descriptor);
			}
			for(TreatmentCampaignSetDescriptor descriptor : uniqueList){
				publishTreatmentCampaignSet(sid,usedByCampSK,descriptor,false); 
			}
		}
	}
	
	/*
	 * Given a campaign set descriptor loads the corresponding TreatmentCampaignSetDO, loads its members and publishes the set. If the publish succeeds then the set will be marked published.
	 * For a delete the set is loaded read only; otherwise it is loaded for update and released at the end.
	 */
	private void publishTreatmentCampaignSet(SID sid, Long usedByCampaignSK, TreatmentCampaignSetDescriptor setDescriptor, boolean delete) throws ApplicationException {
		// A null sid or descriptor does nothing.
		if(sid != null && setDescriptor != null){
			MAUser user = MASessionHelper.getMAUser(sid);
			TreatmentCampaignSet campSet = null;
			String setName = setDescriptor.getName();
			boolean campSetLoaded = false;
			String setId = null;
			try {
				campSet = TreatmentCampaignSetFactory.getInstance().getBusinessInterfaceImpl(user);
				// The id is taken from the cached list of all sets, matched by folder and name.
				setId = getTreatmentCampaignSetIdFromDescriptor(sid, campSet, setDescriptor);				
				// Outside a deletion the set is loaded for update, which sets campSetLoaded; only
				// then is the set released in finally.
				boolean readOnly = delete;				
				TreatmentCampaignSetDO treatmentCampaignSetDO = campSet.load(sid, setId, readOnly,false);
				campSetLoaded = !readOnly;
				boolean alreadyMarkedSetPublished = treatmentCampaignSetDO.isSetPublished();
				// A set without an SK is saved and reloaded to obtain one before publishing.
				if(treatmentCampaignSetDO.getSurrogateKeyNbr() == null && !delete){
					campSet.save(sid, treatmentCampaignSetDO);
					treatmentCampaignSetDO = campSet.load(sid, setId, false, false); 
				}
				List<CampaignConciseInfoDO> campsConcise = null;
				if(!delete)
					campsConcise = campSet.getMemberCampaigns(sid, treatmentCampaignSetDO);
				// Member campaigns are fetched for a publish and left null for a deletion.
				Publisher publisher = new Publisher(sid,treatmentCampaignSetDO,usedByCampaignSK, campsConcise);
				if(delete)
					publisher.publishTreatmentCampaignSetDelete();
				else {
					publisher.publishTreatmentCampaignSet();
					// The published flag is saved only when it was not set at load time.
					if(!alreadyMarkedSetPublished){
						treatmentCampaignSetDO.setSetPublished(true);
						campSet.save(sid, treatmentCampaignSetDO);
					}
				}
			} catch (RemoteException re){
				throw new ApplicationException(re);
			} finally {
				// A release failure is logged as a warning and does not replace the outcome of the
				// publish.
				if(campSet != null && campSetLoaded){
					try {
						campSet.release(sid, setId);
					} catch(ApplicationException ae){
						String msg = "Error encountered releasing treatment campiagn set:" + setName + " id" + setId;
						getLog().debug(msg);
						getLog().dumpStack(ae,"warn");
					}
				}
			}
		}
	}
	
	/*
	 * Obtain the id of the treatment campaign set matching the descriptor, or null if none matches.
	 */
	private String getTreatmentCampaignSetIdFromDescriptor(SID sid, TreatmentCampaignSet set, TreatmentCampaignSetDescriptor setDescriptor) throws ApplicationException {
		String id = null;
		if(setDescriptor != null) {
			List<TreatmentCampaignSetConciseInfoDO> allConcises = getTreatmentCampaignSetConcises(sid,set);
			for(Iterator<TreatmentCampaignSetConciseInfoDO> it = allConcises.iterator();it.hasNext();){
				TreatmentCampaignSetConciseInfoDO concise = it.next();
				TreatmentCampaignSetDescriptor test = new TreatmentCampaignSetDescriptor(concise);
				if(setDescriptor.equals(test)){
					id = concise.getId();
					break;
				}
			}
		}
		return id;
	}
	
	/*
	 * Returns the cached list of TreatmentCampaignSet concise info, loading it on first use
	 */
	private List<TreatmentCampaignSetConciseInfoDO> getTreatmentCampaignSetConcises(SID sid, TreatmentCampaignSet set) throws ApplicationException{
		// Loaded once per instance, with null entries dropped.
		if(_treatmentCampaignSetsConcise == null){
			_treatmentCampaignSetsConcise = new ArrayList<TreatmentCampaignSetConciseInfoDO>();
			List<TreatmentCampaignSetConciseInfoDO> list = set.getTreatmentCampaignSets(sid);
			if(list != null){
				for(TreatmentCampaignSetConciseInfoDO concise : list){
					if(concise != null)
						_treatmentCampaignSetsConcise.add(concise);
				}
			}
		}
		return _treatmentCampaignSetsConcise;
	}


  /**
   * Builds the treatment campaign set publishing list
   *
   * @param publishValues the list of publish values
   * @param treatmentCampaignSetDO - the TreatmentCampaignSetDO being published
   * @param deleted true if this is actually a deletion
   *
   * @throws ApplicationException if there is a problem
   *
   */
  private void buildPublishTreatmentCampaignSet(final SID sid,
    final List publishValues,
    final TreatmentCampaignSetDO treatmentCampaignSetDO,
    final boolean deleted,
    final int initialPublishState)
    throws ApplicationException {

    // nothing is published when the initial publish state is 0
    if (0 == initialPublishState) {
      // A state of 0 writes nothing.
      return;
    }

    // ADD THE EVENT MARKER
    long treatmentCampaignSetSK = treatmentCampaignSetDO.getSurrogateKeyNbr();
    // The SK read just above is a primitive long, so a set without an SK throws
    // NullPointerException there; the private publishTreatmentCampaignSet saves such sets before
    // publishing.
    FlowExportUtilities.markObjectStart(treatmentCampaignSetDO, publishValues,
      treatmentCampaignSetSK, null, initialPublishState);

    // TREATMENT_CAMP_SET_NM
    String name = treatmentCampaignSetDO.getName();
    FlowExportUtilities.addValueToPublishValues(name, "TREATMENT_CAMP_SET_NM",
      "String", publishValues);

    // TREATMENT_CAMP_SET_DESC
    String description = treatmentCampaignSetDO.getDescription();
    FlowExportUtilities.addValueToPublishValues(description,
      "TREATMENT_CAMP_SET_DESC", "String", publishValues);

    // TREATMENT_CAMP_SET_FOLDER_TXT
    BusinessContextDO businessContext = MASessionHelper.getMASession(sid)
      .getBusinessContext();
    String folderTxt = getRelativeFolderPath(treatmentCampaignSetDO.getFolder(),
      businessContext);
      
    FlowExportUtilities.addValueToPublishValues(folderTxt,
      "TREATMENT_CAMP_SET_FOLDER_TXT", "String", publishValues);

    // LAST_MODIFIED_BY_USER_NM
    String whoModified = treatmentCampaignSetDO.getWhoModified();
    FlowExportUtilities.addValueToPublishValues(whoModified,
      "LAST_MODIFIED_BY_USER_NM", "String", publishValues);

    // LAST_MODIFIED_DTTM
    Date lastModified = treatmentCampaignSetDO.getDateModified();
    // Followed by the deleted flag and then the end marker, which always uses state 2.
    FlowExportUtilities.addValueToPublishValues(lastModified,
      "LAST_MODIFIED_DTTM", "Date", publishValues);

    // DELETE_IND
    setDeletedFlag(publishValues, deleted);

    // ADD THE EVENT END MARKER
    FlowExportUtilities.markObjectEnd(treatmentCampaignSetDO, publishValues, 2);

  }

  /**
   * Builds the Treatment Campaign Set / Campaign join table
   *
   * @param treatmentCampaignSetDO the treatment campaign set that has been published
   * @param campaignSKs the List of campaign SKs in
   * @param publishValues the list of entities to publish
   *
   * @throws ApplicationException if there is an error
   *
   */
  private void buildTreatCampSetCampJoin(
    TreatmentCampaignSetDO treatmentCampaignSetDO, List<Long> campaignSKs,
    List publishValues)
    throws ApplicationException {
    int publishState = 2;
    String entityName;
    String idKeyName;
    // One join row per member campaign SK, all with the literal id "Dummy value" and state 2; the
    // rows differ by the campaign SK passed to markObjectStart.
    if (treatmentCampaignSetDO != null && campaignSKs != null && campaignSKs.size() > 0) {
      for (Long campaignSK : campaignSKs) {
        entityName = "CI_TREAT_CAMP_SET_X_CAMPAIGN";
        idKeyName = "CAMPAIGN_ID";
        String id = "Dummy value";
        FlowExportUtilities.markObjectStart(entityName, id, idKeyName,
          publishValues, campaignSK, null, publishState);

        Long treatCampSetSKL = treatmentCampaignSetDO.getSurrogateKeyNbr();
        String treatCampSetSKS = FlowExportUtilities.getSKString(treatCampSetSKL);
        FlowExportUtilities.addValueToPublishValues(treatCampSetSKS,
          "TREATMENT_CAMPAIGN_SET_SK", "String", publishValues);

        FlowExportUtilities.markObjectEnd(entityName, publishValues,
          publishState);
      }
    }
  }


  /**
   * Null activities are ignored.
   */
  private void addPostPublishActivity(PostPublishActivity activity) {

    if (activity != null) {
      _postPublishActivities.add(activity);
    }
  }


  private boolean hasPostPublishActivity() {

    return _postPublishActivities.size() > 0;
  }


  private PostPublishActivity getNextPostPublishActivity() {

    PostPublishActivity returnValue = null;
    if (_postPublishActivities.size() > 0) {
      returnValue = _postPublishActivities.remove(0);
    }
    return returnValue;
  }


  /**
   * Each activity is removed before it runs, so if one throws, the activities after it stay queued
   * on this instance.
   */
  private void doPostPublishActivties() throws ApplicationException {

    // run and remove the queued activities in order
    while (hasPostPublishActivity()) {
      PostPublishActivity postPublishActivity = getNextPostPublishActivity();
      postPublishActivity.run();
    }

  }

  /**
   * Fetch a list of DeletedNodeDataDO objects from the current campaign flow object.
   *
   * @return the List of DeletedNodeDataDO objects (excluding null entries), or null if the flow has no list
   *
   * @throws ApplicationException if there is a problem
   */
  private List<DeletedNodeDataDO> getDeletedCommOrReplyList()
    throws ApplicationException {

    List<DeletedNodeDataDO> deletedList = null;
    // A new FlowMethods reads the current campaign's deleted node list; null entries are dropped,
    // and null is returned when the flow has no list.
    FlowMethods flow = new FlowMethods(_campaign);
    List<DeletedNodeDataDO> list = flow.getDeletedNodeDataDOList();
    if (list != null) {
      deletedList = new ArrayList<DeletedNodeDataDO>();
      for (DeletedNodeDataDO thisOne : list) {
        if (thisOne != null) {
          deletedList.add(thisOne);
        }
      }
    }
    return deletedList;
  }
  

  /**
   * Adds the DummyNodeData objects from a list of DeletedNodeDataDOs to the node And do some tests
   *
   * @param commList the List of CommunicationDO and ReplyNodeDataDO objects to update
   * @param deletedList the List of DeletedNodeDataDO objects
   *
   * @throws ApplicationException if there is a problem
   */
  private void createDeletedCommOrReplyDOs(List commList,
    List<DeletedNodeDataDO> deletedList)
    throws ApplicationException {

    if (commList != null && deletedList != null) { // this is just paranoia
      // first test for bad data, then do the work
      List<Long> deletedSKs = new ArrayList<Long>();
      for (DeletedNodeDataDO deleted : deletedList) {
        if (deleted != null) {
          Long deletedSK = deleted.getSurrogateKey();
          if (deletedSK != null) {
            deletedSKs.add(deletedSK);
          }
        }
      }

      for (Object obj : commList) {
        if (obj instanceof SurrogateKey) {
          SurrogateKey skObj = (SurrogateKey) obj;
          if (deletedSKs.contains(skObj)) {
            StringBuilder builder = null;
            if (skObj instanceof CommunicationDO) {
              builder = new StringBuilder("The communication <").
                append(((CommunicationDO) obj).getName()).
                append("> " +
                "is present in the publish list and the delete list");
            } else if (skObj instanceof ReplyNodeDataDO) {
              builder = new StringBuilder("The reply <").
                append(((ReplyNodeDataDO) obj).getNodeName()).
                append("> " +
                "is present in the publish list and the delete list");
            } else {
              builder = new StringBuilder(
                "Unexpected node of type <").
                append(skObj.getClass().getName()).
                append(">");
            }
            throw new ApplicationException(builder.toString());
          }
        }
      }

      // no errors found in the data so we proceed to update the List
      for (DeletedNodeDataDO deleted : deletedList) {
        if (deleted != null) {
          // After the validation loop, each deletion's dummy node data is appended to commList.
          NodeDataDO dummyNode = deleted.getDummyNodeData();
          commList.add(dummyNode);
        }
      }
    } // end if there was a list
  }

  /**
   * Builds the DELETED_COMMUNICATION publish data from the deletions list.
   *
   * @param publishValues the list of publish values
   * @param campaignSK the SK of the campaign
   * @param deletedCommOrReplyList the DeletedNodeDataDO list with the deletion info.
   *
   * @throws ApplicationException if there is a problem
   */
  private void xxxpublishDeletedCommOrReplyList(List publishValues, Long campaignSK,
    List<DeletedNodeDataDO> deletedCommOrReplyList)
    throws ApplicationException {

    // Writes one DELETED_COMMUNICATION pseudo object holding a COMMUNICATION_SK entry for each SK
    // of every deletion that is marked published and has dummy node data.
    if (deletedCommOrReplyList != null) {
      String className = "DELETED_COMMUNICATION";
      String id = null;
      boolean isFirst = true;
      boolean isLast = false;
      for (Iterator<DeletedNodeDataDO> deletedIt = deletedCommOrReplyList.iterator();
           deletedIt.hasNext();) {
        DeletedNodeDataDO deleted = deletedIt.next();
        if (deleted.isPublished() && deleted.getDummyNodeData() != null) {
          deleted.setPublishState(2);
          if (isFirst) {
            id = deleted.getNodeId();
            Long SK = new Long(1L); // we don't really need it
            // The pseudo object is opened at the first qualifying deletion.
            FlowExportUtilities.markPseudoObjectStart(className, publishValues);
            isFirst = false;
          }
          List<Long> skList = new ArrayList<Long>();
          if (deleted instanceof DeletedReplyNodeDataDO) {
            Long sk = deleted.getSurrogateKey();
            if (sk != null) {
              skList.add(sk);
            }
          } else if (deleted instanceof DeletedCommunicationDO) {
            // A deleted communication expands to one SK per published occurrence, regenerated from
            // its base SK from the highest occurrence down to 1. Example: a maximum of 3 gives SKs
            // for occurrences 3, 2 and 1; a null maximum gives none.
            DeletedCommunicationDO deletedComm = (DeletedCommunicationDO) deleted;
            // one SK is regenerated for each published occurrence of the communication
            Integer maxOccurrenceNumber = deletedComm.getMaxPublishedOccurrence();
            if (maxOccurrenceNumber != null && maxOccurrenceNumber < 1) { // sanity check
              maxOccurrenceNumber = 1;
            }
            Long commSk = deletedComm.getSurrogateKey();
            if (maxOccurrenceNumber != null && maxOccurrenceNumber > 0) {
              for (int occurrenceNumber = maxOccurrenceNumber; occurrenceNumber > 0;
                   occurrenceNumber--) {
                Long thisSk = CommunicationSKHelper.reGenerateCommSkForOccurrenceNumber(
                  commSk, occurrenceNumber);
                if (thisSk != null) {
                  skList.add(thisSk);
                }
              }
            }
          } else {
            StringBuffer buf = new StringBuffer("unexpected deleted node of class ");
            buf.append(deleted.getClass().getName());
            throw new ApplicationException(buf.toString());
          }

          String skString;
          // Each SK is added as a COMMUNICATION_SK entry with a null value, and the SK string goes
          // into a VAL tag attribute.
          for (Long sk : skList) {
            // NOTE: COMMUNICATION_SK / VAL / <SK value>
            FlowExportUtilities.addValueToPublishValues(null, "COMMUNICATION_SK",
              "Long", publishValues);
            skString = FlowExportUtilities.getSKString(sk);
            FlowExportUtilities.addTagAttribute("VAL", skString, publishValues);
          }
          // The pseudo object is closed after a qualifying deletion when no element follows it.
          isLast = ! deletedIt.hasNext();
          if (isLast) {
            FlowExportUtilities.markPseudoObjectEnd(className, publishValues);
          }
        } // end if isPublished
      }
    }
  }
  
  /**
   * Call if the publish need occurs for removal, and we cannot tell from deletedComms/replies list/
   */
  public void setForceCommOrReplyDeletionPublish(boolean forceCommOrReplyDeletionPublish){
      _forceCommOrReplyDeletionPublish = forceCommOrReplyDeletionPublish;
  }
  
  /**
   * @return the isForceCommOrReplyDeletionPublish
   */
  protected boolean isForceCommOrReplyDeletionPublish() {
    return _forceCommOrReplyDeletionPublish;
  }

  /**
   *
   * * Makes a UE Task collection and posts them to UE
   *
   * @throws ApplicationException if there is a problem
   */
  public void publishChannelAdd()
    throws ApplicationException {

    // Validates the channel, builds one query per distinct reporting lib ref and runs the
    // sequence. Any problem report is turned into an exception, and timing is logged at debug
    // level.
    if ( _channelDefinitionDO == null ||
      _channelDefinitionDO.getChannelCd() == null ||
      _channelDefinitionDO.getName() == null) {
      StringBuilder stb = new StringBuilder();
      stb.append("Null or malformed ChannelDefinitionDO passed to Publisher#publishChannelAdd");
      if (_channelDefinitionDO != null) {
        stb.append(": ");
        stb.append(_channelDefinitionDO.toString());
      }
      getLog().error(stb);
      throw new ApplicationException(stb);
    }

    // create a timer - for diagnostics
    StopWatch timer = null;
    // The timer exists only when debug logging is on; the final debug message reads it.
    if (getLog().isDebugEnabled()) {
      timer = new StopWatch();
      timer.start();
    }

    // create a TaskSequence to do the tasks
    TaskSequence ts = null;
    try {

      if (getLog().isDebugEnabled()) {
        StringBuilder stb = new StringBuilder();
        stb.append("Starting to build task sequence for adding channel ");
        stb.append(_channelDefinitionDO.getChannelCd());
        stb.append(" - ");
        stb.append(_channelDefinitionDO.getName());
        getLog().debug(stb);
      }

      String publishMode = "PublishChannelAdd";

      // A context whose lib ref statement is missing is skipped with a warning, so the sequence
      // can be empty.
      ts = buildPublishTaskSequence(getSID(), _channelDefinitionDO, publishMode);
      if (ts == null) {
        String errMess = "No publish tasks produced for adding channel entry to CI_Channel Table";
        getLog().error(errMess);
        throw new ApplicationException(errMess);
      }


      // execute the task
      boolean runProc = true;
      
      if(runProc()){
        if (ts.size() > 0) {
           executePseudoSync(ts, getSID());
        }
      }else{
        // When runProc() is false, every MAQuery in the sequence has its XML logged at debug
        // level.
        if (ts.size() > 0) {
          Iterator iterator = ts.iterator();
          while(iterator.hasNext()){
          Object object = iterator.next();
          if(object instanceof MAQuery){
            MAQuery maQuery = (MAQuery) object;
            StoredProcessInterface storedProc = maQuery.getStoredProcess();
            if(storedProc != null){
           Object data= storedProc.getData();
           if(data != null && data instanceof PublishStoredProcessData){
                PublishStoredProcessData publishStoredProcessData = (PublishStoredProcessData) data;
                 if (getLog().isDebugEnabled()) {
                        StringBuffer buf = new StringBuffer();
                        buf.append("In Publisher#publishChannelAdd() Map and xmlStrean recovered ok.");
                        buf.append(publishStoredProcessData.buildXmlStream());
                        String message = buf.toString();
                        getLog().debug(message);
                    }
              }
            }
          }
         }
      }
    }

    } catch (ApplicationException ae) {
      // Logged with its cause and rethrown unchanged.
      StringBuilder errMess = new StringBuilder();
      errMess.append("Exception attempting to add channel ");
      getLog().error(errMess, ae);
      throw ae;

    } finally {
      // As in the other publish methods, a non-null problem report always ends in an exception.
      if (ts != null) {
        ProblemReport problemReport = ts.getProblemReport();
        if (problemReport != null) {
          StoredProcessException stpe = null;
          ErrorCode errorCode = null;
          StringBuffer errBuff = new StringBuffer();
          List probList = problemReport.getProblemList();
          Iterator probIterator;
          Object nextProblem;
          if (probList != null) {
            probIterator = probList.iterator();
            while (probIterator.hasNext()) {
              nextProblem = probIterator.next();
              if (nextProblem instanceof MAProblem) {
                MAProblem problem = (MAProblem) nextProblem;
                Throwable exception = problem.getEnclosedException();
                if (exception != null &&
                  exception instanceof StoredProcessException) {
                  stpe = (StoredProcessException) exception;
                  errBuff.append("in Publisher#publishChannelAdd() ");
                  errBuff.append(stpe.getMessage());
                  errBuff.append(": MA error code ");
                  errBuff.append(stpe.getErrorKey());
                  errBuff.append(": Vendor code ");
                  errBuff.append(stpe.getVendorCode());
                  errorCode = stpe.getErrorCode();
                }
              }
            }
          }
          if (errBuff.length() > 0) {
            getLog().error(errBuff);
            throw new ApplicationException(errorCode, errBuff.toString(), stpe);
          }
          throw new UserException(ts.getProblemReport());
        }
      }
    } // finally


    if (getLog().isDebugEnabled()) {
      StringBuilder stb = new StringBuilder();
      stb.append("Published row to CI_CHANNEL table for ");
      stb.append(ts.size());
      stb.append(" databases for channel definition ");
      stb.append(_channelDefinitionDO.getChannelCd());
      stb.append(" / ");
      stb.append(_channelDefinitionDO.getName());
      stb.append(" which took ");
      stb.append(timer.toString());
      getLog().debug(stb);
    }

    // now do any post activities that are needed
    doPostPublishActivties();

  }



  /**
   * Builds the task sequence that adds the channel row to the CI_CHANNEL table,
   * one publish query per distinct reporting lib ref of the business contexts.
   *
   * @param sid the SID with the current user
   * @param channelDefinitionDO the channel being added
   * @param publishMode the publish mode (only PublishChannelAdd is accepted)
   * @throws ApplicationException if there is a problem
   */
  private TaskSequence buildPublishTaskSequence(
    SID sid, ChannelDefinitionDO channelDefinitionDO, String publishMode)
    throws ApplicationException {

    // The sequence can hold several queries, one per distinct lib ref, all sharing one entity map.
    TaskSequence taskSequence = new TaskSequence(sid, TaskType.TASK_TYPE_NOEVENT);

    // Only "PublishChannelAdd" is accepted.
    if (! "PublishChannelAdd".equals(publishMode)) {
      throw new CodingException("Unexpected publish mode " + publishMode);
    }

    MAUser user = MASessionHelper.getMAUser(sid);
    if (user == null) {
      String errMess = "Publish called with null user";
      getLog().error("Publish called with null user");
      throw new CodingException("Publish called with null user");
    }

    List publishValues = new ArrayList();

    // dummy channel used to mark the end of the CI_CHANNEL object
    ChannelDefinitionDO dummyChannel = new ChannelDefinitionDO();

    // The row is keyed by the channel code with state 2, and the description is the name followed
    // by " Channel". The end marker uses an empty ChannelDefinitionDO.
    FlowExportUtilities.markObjectStart("CI_CHANNEL", channelDefinitionDO.getChannelCd(), "CHANNEL_CD",  publishValues, null, null, 2);
    FlowExportUtilities.addValueToPublishValues(channelDefinitionDO.getName(), "CHANNEL_NM",
      "String", publishValues);
    FlowExportUtilities.addValueToPublishValues(channelDefinitionDO.getName() + " Channel", "CHANNEL_DESC",
      "String", publishValues);
    FlowExportUtilities.markObjectEnd(dummyChannel, publishValues, 2);

    // make entityHashMap
    HashMap entityHashMap = buildPublishEntityHashMap(sid, publishValues);


    // The channel id and name identify the published object, and no folder is passed.
    String objectID = channelDefinitionDO.getId();
    String objectName = channelDefinitionDO.getName();
    FolderDO objectFolder = null; // folders do not have a place in the channel table
    // Holds the lib refs already handled. The first context with a given lib ref names the query,
    // and later contexts with the same lib ref add nothing. Example: contexts A and B on lib X and
    // C on lib Y give two queries, for A and C.
    List<String> libRefList = new ArrayList<String>(_bcDOList.size());
    boolean found;
    String contextName;
    String lib;
    BusinessContextDO bcDO;
    String libStatement;
    for (Iterator<BusinessContextDO> bcIt = _bcDOList.iterator(); bcIt.hasNext();) {
      bcDO = bcIt.next();
      contextName = bcDO.getName();
      lib = bcDO.getReportingLibref();
      found = false;
      for (String libRef : libRefList) {
        if (libRef.equals(lib)) {
          found = true;
          break;
        }
      }
      if (! found) {
        libRefList.add(lib);
        // get a lib statement
        libStatement = getLibStatement(sid, lib);
        // if null - log warning and skip
        if (libStatement == null) {
          StringBuffer errBuff = new StringBuffer("For business context ");
          errBuff.append(contextName);
          errBuff.append(" with lib ref ");
          errBuff.append(lib);
          errBuff.append(" the lib ref statement could not be found, ");
          errBuff.append("channel ");
          errBuff.append(objectName);
          errBuff.append(" will not be added to the CI_Channel table for this BC");
          getLog().warn(errBuff);
        } else {
          // The same entity map goes to every query, no upload options are passed, and the
          // execution rule comes from FlowUtility.getExecutionRule(null).
          MAQueryInterface maQuery = FlowExportUtilities.buildPublishQuery(sid, "CHANNEL", false, user, contextName, libStatement, null, objectID, objectName, objectFolder, entityHashMap);
          maQuery.setExeRule(FlowUtility.getExecutionRule(null));

          // add the MAQuery to the task sequence
          taskSequence.add(maQuery);
        }
      }
    }

    return taskSequence;
 }}
