package com.ralnoro.analytics.crm.cm;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.bctx.client.UploadOptionsDO;
import com.ralnoro.analytics.crm.cm.client.CampaignConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDO;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.cm.client.ChannelDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.ContactRuleDO;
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
import com.ralnoro.analytics.crm.flow.client.MarketingCellNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TreatmentCampaignSetConciseInfoDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TreatmentCampaignSetDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.task.client.TaskType;
import com.ralnoro.analytics.crm.task.ejb.TaskSequence;
import com.ralnoro.ci.services.common.util.StringUtil;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Stack;

import org.apache.log4j.Logger;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.cm.client.CampaignOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.DeletedPackageDO;
import com.ralnoro.analytics.crm.cm.client.StatusDO;
import com.ralnoro.analytics.crm.export.client.ExportDO;
import com.ralnoro.analytics.crm.export.client.ExportHelper;
import com.ralnoro.analytics.crm.flow.AudienceDoSkHelper;
import com.ralnoro.analytics.crm.flow.client.DeletedNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ReplyNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.StandardReplyDO;
import java.rmi.RemoteException;
import java.util.Iterator;
import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDOHelper;
import com.ralnoro.analytics.crm.cm.client.CellOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.CommOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;
import com.ralnoro.analytics.crm.cm.client.PackageDO;
import com.ralnoro.analytics.crm.cm.client.ReplyDefinitionDO;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.util.HashValueGenerator;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignHelper;
import com.ralnoro.analytics.crm.cm.client.VersionEntryDO;
import com.ralnoro.analytics.crm.cm.client.VersionHistoryDO;
import com.ralnoro.analytics.crm.custdata.ejb.PublishStoredProcessData;
import com.ralnoro.analytics.crm.flow.client.FlowDO;
import com.ralnoro.analytics.crm.cm.client.LinkDO;
import com.ralnoro.analytics.crm.cm.client.ResponseChannelCode;
import com.ralnoro.analytics.crm.export.client.ExportFieldKeyDO;
import com.ralnoro.analytics.crm.flow.ObjectMarker;
import com.ralnoro.analytics.crm.custdata.client.SubjectDO;
import java.text.NumberFormat;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.client.CellNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.ChannelCodesHelper;
import com.ralnoro.analytics.crm.flow.client.LinkedNodeDO;
import com.ralnoro.analytics.crm.flow.client.MarketingCellNodeDataDOHelper;
import com.ralnoro.analytics.crm.flow.client.NodeDO;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigBean;
import com.ralnoro.analytics.crm.schedule.client.OccurenceDO;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.cm.client.CampaignDefinitionDO;
import com.ralnoro.analytics.crm.flow.inbound.client.AddStagedTreatmentsNodeDataDO;
import com.ralnoro.analytics.crm.persistence.client.DefaultNodeDefinitions;
import com.ralnoro.analytics.crm.cm.client.PublishConst;
import com.ralnoro.analytics.crm.cm.client.TreatmentFactory;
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
import com.ralnoro.analytics.crm.cm.client.SurrogateKey;
import com.ralnoro.analytics.crm.cm.ejb.CampaignGroupServiceBean;
import com.ralnoro.analytics.crm.error.client.ErrorCodeHelper;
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
import com.ralnoro.analytics.crm.flow.ejb.FlowContext;
import com.ralnoro.analytics.crm.error.client.PublicationException;
import com.ralnoro.analytics.crm.security.client.SecurityManagerInterface;
import com.ralnoro.analytics.crm.util.StopWatch;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.flow.ContactHistoryHelper;

public class Publisher extends PublisherBase {
    private static Logger log = Logger.getLogger(com.ralnoro.analytics.crm.cm.Publisher.class);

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
    private CampaignGroupDO _campaignGroup = null;
    private boolean _campaignManualPublish = false;
    private boolean _addManualPublishHistory = false;
    private List<?> _groupCampaigns = null;
    private CampaignGroupDO _containingGroup = null;
    private List<?> _communicationOccurrenceExportData = null;
    private TreatmentConciseInfoDO _deletedTreatmentConcise = null;
    private TreatmentCampaignSetDO _treatmentCampaignSetDO = null;
    private ContactRuleDO _globalContactRuleDO = null;
    private List<CampaignConciseInfoDO> _treatmentCampaignConcises = null;
    private List<TreatmentDO> _treatmentUniverse = null;
    private TreatmentInterface _treatmentInterface = null;
    private List<ResponseListItemDO> _currentResponses = null;
    private ChannelDefinitionDO _channelDefinitionDO = null;
    private List<BusinessContextDO> _bcDOList = null;
    /**
     * Final and created up front, so it is never null and accumulates across the whole publish.
     */
    private final List<String> _holdoutProcessedCommIDs = new ArrayList<String>();
    private Map<String, Map<Long, Map<Long, List<TreatmentDO>>>> _campaignSetTreatments = null;
    private List<CampaignUniverseTreatments> _campaignTreatmentUniverse = null;
    private final HashMap<String, String> _channelHashMap = new HashMap<String, String>();
    private FlowKeyValuePair _campaignVersionFlowKeyValuePair = null;
    private final HashMap<String, Boolean> _publishedIds = new HashMap<String, Boolean>();
    /**
     * Kept per Publisher instance, like the not-treatment whose cache it resets.
     */
    private String _publishContextName = null;
    /**
     * Static, so this is shared by every Publisher instance in the class loader, not per publish.
     */
    private static HashMap<String, List<List<FlowKeyValuePair>>> _lastEntityHashMap = null;
    boolean _allowChainedPublish = false;
    boolean _removedMembers = false;
    private String _previousCampaignStatus = null;
    private SubjectMetaData _subjMeta = null;
    private boolean _publishedCampaignUptoDate = false;
    private List<TreatmentCampaignSetConciseInfoDO> _treatmentCampaignSetsConcise = null;
    // Activities that are run after the publish itself.
    private List<PostPublishActivity> _postPublishActivities = new ArrayList<PostPublishActivity>();


    protected Publisher() {}
    

    /**
     * A unit of work queued in _postPublishActivities to run after the main publish.
     */
    private abstract class PostPublishActivity {
        public abstract void run() throws ApplicationException;
    }

    /**
     * Holds the arguments captured when it was queued, so run() publishes with those values rather
     * than the outer object's later state.
     */
    private class DoTreatmentCampaignSetPublish extends PostPublishActivity {
        private SID __sid = null;
        private Long __usedByCampSK = null;
        private List<TreatmentCampaignSetDescriptor> __treatmentCampaignSetDescriptors = null;
        private String __reportingLibref;  
        public DoTreatmentCampaignSetPublish(SID sid, Long usedByCampSK, List<TreatmentCampaignSetDescriptor> treatmentCampaignSetDescriptors,
                String reportingLibref) {
            super();
            __sid = sid;
            __usedByCampSK = usedByCampSK;
            __treatmentCampaignSetDescriptors = treatmentCampaignSetDescriptors;
            __reportingLibref = reportingLibref;
        }

       
        @Override
        public void run() throws ApplicationException {
            publishTreatmentCampaignSets( __sid, __usedByCampSK, __treatmentCampaignSetDescriptors, __reportingLibref);
            
        }

    }

    
    
    private class CampaignInfo {
        String _name = null;
        FolderDO _folder = null;
        String _id = null;
        private CampaignInfo() {
            
        }
        public CampaignInfo(String name, FolderDO folder, String id) {
            this._name = name;
            this._folder = folder;
            this._id = id;
        }
        public String getName() {
            return _name;
        }
        public FolderDO getFolder() {
            return _folder;
        }
        public String getId() {
            return _id;
        }
    }
 
    /**
     * Identifies a treatment campaign set by folder and name. It builds its own FolderDO from the
     * given folder instead of keeping the caller's instance.
     */
    private class TreatmentCampaignSetDescriptor  {
        private FolderDO _folder = null;
        private String _name = null;
        public TreatmentCampaignSetDescriptor(FolderDO folder, String name) {
            if (folder != null ) {
                _folder = new FolderDO(folder);
            }
            _name = name;
        }
        
        /**
         * A null concise leaves both name and folder null.
         */
        public TreatmentCampaignSetDescriptor(TreatmentCampaignSetConciseInfoDO concise) {
            if (concise != null) {
                FolderDO folder = concise.getFolder();
                if (folder != null ) {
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
         * Two descriptors match only when the names are equal and the folders are either equal or
         * both null. A descriptor with a null name never equals anything, not even itself.
         */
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
                        //Both are null
                        if (other.getFolder() == null) {
                            areEqual = true;
                        }
                    }
                }
            }
            
            return areEqual;
        }
        
        
    }
  
     

    /**
     * Collects the cell package SKs and universe treatments of one campaign. A position of -1
     * means no position has been set.
     */
    private class CampaignUniverseTreatments {
        String _campaignId = null;
        String _campaignSetId = null;
        List<Long> _cellPackageSKs = null;
        List<TreatmentDO> _universeTreatments = null;
        int _capaignPosition = -1;
        int _treatmentAssignmentsCount = 0;
        
        public CampaignUniverseTreatments(String campId) {
            _campaignId = campId;
            _cellPackageSKs = new ArrayList<Long>();
            _universeTreatments = new ArrayList<TreatmentDO>();
        }
        
        /**
         * Null and duplicate SKs are ignored, so the list holds each SK at most once.
         */
        public void addCellPackageSKs(Long cpkgSK) {
            if (cpkgSK != null && !_cellPackageSKs.contains(cpkgSK)) {
                _cellPackageSKs.add(cpkgSK);
            }
        }
        
        /**
         * A null list is ignored and the previous list is kept. That list is empty until one is
         * first set.
         */
        public void setUniverseTreatments(List<TreatmentDO> treatments) {
            if (treatments != null) {
                _universeTreatments = treatments;
            }
        }
        
        public void setCampaignPosition(int position) {
            this._capaignPosition = position;
        }
        public int getCampaignPosition() {
            return this._capaignPosition;
        }

        /**
         * Returns -2 for a null SK and -3 for an SK never added through addCellPackageSKs.
         * Otherwise it returns the stored position, which stays -1 if setCampaignPosition was
         * never called. Callers must tell these sentinels apart from real positions.
         */
        public int getCampaignPosition(Long cpkgSK) {
            if (cpkgSK == null) {
                return -2;
            }
            if (_cellPackageSKs.contains(cpkgSK)) {
                return this._capaignPosition;
            }
            
            //CpkgSK in not known
            return -3;
        }

        public void setTreatmentAssignmentsCount(int count) {
            this._treatmentAssignmentsCount = count;
        }
        public int getTreatmentAssignmentsCount() {
            return this._treatmentAssignmentsCount;
        }
        public void setCampaignSetId(String setId) {
            this._campaignSetId = setId;
        }
        public String getCampaignSetId() {
            return this._campaignSetId;
        }
        public String getCampaignId() {
            return this._campaignId;
            
        }
        
        /**
         * Returns null unless the SK was registered and tDO has an id. The match is the first
         * universe treatment whose id equals tDO's id. Non-TreatmentDO entries are skipped.
         */
        public TreatmentDO getTreatmentFromUniverse(Long cpkgSK, TreatmentDO tDO) {
            if (cpkgSK != null && tDO != null && tDO.getId() != null) {
                TreatmentDO univTrDO = null;
                if (_cellPackageSKs.contains(cpkgSK)) {
                    for(Object nextTr: _universeTreatments ) {
                        if (nextTr != null && nextTr instanceof TreatmentDO) {
                            if (tDO.getId().equals(((TreatmentDO)nextTr).getId())) {
                                univTrDO = (TreatmentDO) nextTr;
                                break;
                            }
                        }
                    }
                }
                return univTrDO; 
            }
            return null;
        }
    };

    /**
     * A stack of type/id pairs. A push with a null type or id is dropped silently.
     */
    private class ObjectStack {
        Stack<List<String>> _myStack = new Stack<List<String>>();
        
        public ObjectStack() {
            
        }
        public void push(String type, String id) {
            if (type == null || id == null) {
                return;
            }
            List<String> pair = new ArrayList<String>();
            pair.add(type);
            pair.add(id);
            _myStack.push(pair);
        }
        
        private List<String> peekTopPair() {
            if (!_myStack.isEmpty()) {
                return _myStack.peek();
            }
            return null;
        }
        
        public String peekTopType() {
            List<String> topPair = peekTopPair();
            if (topPair != null) {
                return topPair.get(0);
            }
            return null;
        }
        
        public String getTopID() {
            List<String> topPair = peekTopPair();
            if (topPair != null) {
                return topPair.get(1);
            }
            return null;
        }
        
        /**
         * On an empty stack this returns null instead of throwing EmptyStackException. popType and
         * popID return null in the same case.
         */
        public List<String> pop() {
            List<String> topPair = peekTopPair();
            if (topPair != null) {
                _myStack.pop();
            }
            return topPair;
        }
        public String popType() {
            List<String> list = pop();
            if (list != null) {
                return list.get(0);
            }
            return null;
        }
        
        public String popID() {
            List<String> list = pop();
            if (list != null) {
                return list.get(1);
            }
            return null;
        }

       
        public boolean isEmpty() {
            return _myStack.isEmpty();
        }
    }

    private class CellRateData {
        private MarketingCellNodeDataDO _cellDataDO = null;
        private Double _expectedResponseRate = null;

        public CellRateData(MarketingCellNodeDataDO mcnddo, Double rate) {
            setCellDataDO(mcnddo);
            setExpectedResponseRate(rate);
        }

        public MarketingCellNodeDataDO getCellDataDO() {
            return _cellDataDO;
        }

        public void setCellDataDO(MarketingCellNodeDataDO cellDataDO) {
            this._cellDataDO = cellDataDO;
        }

        public Double getExpectedResponseRate() {
            return _expectedResponseRate;
        }

        public void setExpectedResponseRate(Double _expectedResponseRate) {
            this._expectedResponseRate = _expectedResponseRate;
        }
    }

	/**
	 * Delegates with a null other publisher, so no control values are carried over.
	 */
	public Publisher(SID sid, CampaignInterface campaign, CampaignGroupDO containingGroup, boolean allowChainedPublish) {
        this(sid, campaign, containingGroup, allowChainedPublish, null);
    }

    //inbound Publish support ctor
    private Publisher(SID sid, CampaignInterface campaign, CampaignGroupDO containingGroup, boolean allowChainedPublish, Publisher other) {
        setSID(sid);
        this._campaign = campaign;
        this._allowChainedPublish = allowChainedPublish;
        this._containingGroup = containingGroup;
        setOtherControlValues(other);
    }

    /**
     * Used when the campaign is being deleted. Only the deletion data is kept, and _campaign stays
     * null.
     */
    public Publisher(SID sid, CampaignDO campaignDeleteData, boolean allowChainedPublish) {
        setSID(sid);
        this._campaignDeletionData = campaignDeleteData;
        this._allowChainedPublish = allowChainedPublish;
    }

    /**
     * Chained publish is always off for communication occurrence export.
     */
    public Publisher(SID sid, CampaignInterface campaign, List<?> commOccurrenceExportData) {
        setSID(sid);
        this._campaign = campaign;
        this._communicationOccurrenceExportData = commOccurrenceExportData;
        this._allowChainedPublish = false;
    }

    public Publisher(SID sid, CampaignGroupDO campaignGroup, List<?> groupCampaigns, boolean allowChainedPublish) {
        this(sid, campaignGroup, groupCampaigns, allowChainedPublish, null);
    }


    //inbound Publish support ctor
    private Publisher(SID sid, CampaignGroupDO campaignGroup, List<?> groupCampaigns, boolean allowChainedPublish, Publisher other) {
        setSID(sid);
        this._campaignGroup = campaignGroup;
        this._groupCampaigns = groupCampaigns;
        this._allowChainedPublish = allowChainedPublish;
        setOtherControlValues(other);
    }

    /**
     * Chained publish is always off when publishing a treatment deletion.
     */
    public Publisher(SID sid, TreatmentConciseInfoDO deletedTreatmentConcise) {
        setSID(sid);
        this._deletedTreatmentConcise = deletedTreatmentConcise;
        this._allowChainedPublish = false;
    }

    public Publisher(SID sid, ChannelDefinitionDO channelDefinitionDO, List<BusinessContextDO> bcDOList) throws ApplicationException {
        // An empty business context list is rejected as well as nulls. The message includes the
        // channel definition only when one was given.
        if (sid == null || channelDefinitionDO == null || bcDOList == null || bcDOList.size() == 0) { // NOSONAR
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

    public Publisher(SID sid, TreatmentCampaignSetDO treatmentCampaignSetDO, Long usedByCampSK,
            List<CampaignConciseInfoDO> campaignConcises) throws ApplicationException {
        setSID(sid);
        _treatmentCampaignSetDO = treatmentCampaignSetDO;
        _treatmentCampaignConcises = campaignConcises;
        // When no member concises are passed, they are looked up from the set itself.
        if (_treatmentCampaignConcises == null) {
            _treatmentCampaignConcises = getMemberCampaignConcises(treatmentCampaignSetDO);
        }

    }

    public Publisher(SID sid, ContactRuleDO globalContactRuleDO) throws ApplicationException {
        setSID(sid);
        _globalContactRuleDO = globalContactRuleDO;
    }

    /**
     * Builds a sequence holding one publish query for the group, or a deletion query when
     * campaignGroupDeleted is true. campaignGroup must be non-null because it is dereferenced from
     * the surrogate key onward. Throws CodingException when the session has no user and
     * ApplicationException when the reporting libref has no lib statement.
     */
    private TaskSequence buildPublishTaskSequence(SID sid, CampaignGroupDO campaignGroup,
            List<?> groupCampaigns, boolean campaignGroupDeleted) throws ApplicationException {

        TaskSequence taskSequence = new TaskSequence(sid, TaskType.TASK_TYPE_NOEVENT);
        MAUser user = MASessionHelper.getMAUser(sid);

        if (user == null) {
            String errMess = "Publish called with null user";
            getLog().error("Publish called with null user");
            throw new CodingException("Publish called with null user");
        }
        // Whether the publish is clean depends on the previous campaign status, so that status
        // must be set before this is called.
        boolean cleanPublish = isCleanPublish(this, campaignGroup, campaignGroupDeleted, getPreviousCampStatus(), getLog());

        if (null != campaignGroup && !StringUtil.isEmpty(campaignGroup.getCode())) {
            taskSequence.addProperty("campaign_code", campaignGroup.getCode());
        }

        PublishedObjectsIndexDO publishedObjectsIndex = new PublishedObjectsIndexDO();

        BusinessContextDO businessContext = MASessionHelper.getMASession(sid).getBusinessContext();
        String contextName = businessContext.getName();
        String lib = businessContext.getReportingLibref();

        // A null lib statement stops the publish before any values are built.
        String libStatement = getLibStatement(sid, lib);
        if (libStatement == null) {
            StringBuffer errBuff = new StringBuffer("For business context ");
            errBuff.append(contextName);
            errBuff.append(" with lib ref ");
            errBuff.append(lib);
            errBuff.append(" the lib ref statement could not be found.");
            throw new ApplicationException(errBuff.toString());
        }

        List<Object> publishValues = new ArrayList<Object>();

        Long groupSK = campaignGroup.getSurrogateKeyNbr();
        int groupPublishStatus = 2;

        // Everything appended between markObjectStart and markObjectEnd belongs to this group
        // object. Custom pages and the optimization scenario are added inside this bracket, and
        // only when the group is not being deleted.
        FlowExportUtilities.markObjectStart(campaignGroup, publishValues, groupSK, null, groupPublishStatus);
        String name = campaignGroup.getName();
        FlowExportUtilities.addValueToPublishValues(name, "CAMPAIGN_GROUP_NM", "String", publishValues);
        String description = campaignGroup.getDescription();
        FlowExportUtilities.addValueToPublishValues(description, "CAMPAIGN_GROUP_DESC", "String", publishValues);
        String groupType = getCampaignGroupTypeCd(campaignGroup, groupCampaigns);
        FlowExportUtilities.addValueToPublishValues(groupType, "CAMPAIGN_GROUP_TYPE_CD", "String", publishValues);
        // The group version is always published as 1.
        Long version = Long.valueOf(1);
        FlowExportUtilities.addValueToPublishValues(version, "CAMPAIGN_GROUP_VERSION_NO", "Long", publishValues);

        Long optimizeScenarioSKL = Long.valueOf(campaignGroup.getScenarioId());
        String optimizeScenarioSK = FlowExportUtilities.getSKString(optimizeScenarioSKL);
        FlowExportUtilities.addValueToPublishValues(optimizeScenarioSK, "MO_OPT_SCENARIO_SK", "String", publishValues);
        //publish custom pages before containing object
        if (!campaignGroupDeleted) {
            publishContainedCustomPages(sid, campaignGroup, publishedObjectsIndex, publishValues, true);
        }

        String groupCode = campaignGroup.getCode();
        FlowExportUtilities.addValueToPublishValues(groupCode, "CAMPAIGN_GROUP_CD", "String", publishValues);
        String folderPath = getRelativeFolderPath(campaignGroup.getFolder(), businessContext);
        FlowExportUtilities.addValueToPublishValues(folderPath, "CAMPAIGN_GROUP_FOLDER_TXT", "String", publishValues);
        String groupOptimizationStatus = "__1";
        // The second status code is used only when optimization data exists and the group reports
        // itself ready. Either condition alone keeps the first code.
        if (campaignGroup.getOptimizationData() != null && campaignGroup.isReadyForOptimization()) {
            groupOptimizationStatus = "__2";
        }
        FlowExportUtilities.addValueToPublishValues(groupOptimizationStatus, "CAMPAIGN_GROUP_STATUS_CD", "String", publishValues);
        //A min/max value of -1 is published as null.
        int minNumOffers = campaignGroup.getMinNumOffers();
        Integer useMinNumOffer = null;
        if (minNumOffers != -1) {
            useMinNumOffer = Integer.valueOf(minNumOffers);
        }
        FlowExportUtilities.addValueToPublishValues(useMinNumOffer, "MIN_BUDGET_OFFER_AMT", "Integer", publishValues);
        int maxNumOffers = campaignGroup.getMaxNumOffers();
        Integer useMaxNumOffer = null;
        if (maxNumOffers != -1) {
            useMaxNumOffer = Integer.valueOf(maxNumOffers);
        }
        FlowExportUtilities.addValueToPublishValues(useMaxNumOffer, "MAX_BUDGET_OFFER_AMT", "Integer", publishValues);
        // Budgets follow the same -1 rule as the offer counts. For example, -1.0 publishes as null
        // while 0.0 publishes as 0.
        double minBudget = campaignGroup.getMinBudget();
        Double useMinBudget = null;
        if (minBudget != -1) {
            useMinBudget = Double.valueOf(minBudget);
        }
        FlowExportUtilities.addValueToPublishValues(useMinBudget, "MIN_BUDGET_AMT", "Double", publishValues);
        double maxBudget = campaignGroup.getMaxBudget();
        Double useMaxBudget = null;
        if (maxBudget != -1) {
            useMaxBudget = Double.valueOf(maxBudget);
        }
        FlowExportUtilities.addValueToPublishValues(useMaxBudget, "MAX_BUDGET_AMT", "Double", publishValues);

        String modifiedBy = campaignGroup.getWhoModified();
        FlowExportUtilities.addValueToPublishValues(modifiedBy, "LAST_MODIFIED_BY_USER_NM", "String", publishValues);
        Date dateModified = campaignGroup.getDateModified();
        FlowExportUtilities.addValueToPublishValues(dateModified, "LAST_MODIFIED_DTTM", "Date", publishValues);
        // The deleted flag is written after the modification fields and before the optional
        // scenario values, so it stays inside the group's block.
        setDeletedFlag(publishValues, campaignGroupDeleted);

        if (!campaignGroupDeleted) {
            publishOptimizationScenario(sid, campaignGroup, publishedObjectsIndex, publishValues, true);
        }
        FlowExportUtilities.markObjectEnd(campaignGroup, publishValues, groupPublishStatus);
		// This must run after markObjectEnd so the group's value block is complete before it is
		// turned into entities.
		HashMap<String, List<List<FlowKeyValuePair>>> entityHashMap = buildPublishEntityHashMap(sid, publishValues);

		String objectId = "CampaignGroup";
		String objectName = campaignGroup.getName();
		FolderDO objectFolder = campaignGroup.getFolder();

        String publishPurpose = "CAMPAIGN_GROUP";
        // Deletion changes only the purpose passed to the query. The same value block is still
        // sent, without custom pages or scenario.
        if (campaignGroupDeleted) {
        	publishPurpose = "CAMPAIGN_GROUP_DELETION";
        }

        String solutionTable = null;
        // A treatment-optimization group must carry optimization data here. Otherwise the solution
        // table stays null and the query is built without one.
        if (campaignGroup.isTreatmentOptimization()) {
            solutionTable = campaignGroup.getOptimizationData().getMoSolutionTable();
            getLog().debug("buildPublishTaskSequence(CampaignGroupDO) purpose: " 
            + publishPurpose + ", campaignGroup: " + campaignGroup.getName() 
            + ", solutionTable: " + solutionTable);
        }

        // Upload options come from the publisher's own SID set in the constructor, not from the
        // sid argument.
        UploadOptionsDO uploadOptions = DataPatternManager.getInstance().getUploadOptionsDO(getSID(), true);

        MAQueryInterface maQuery = FlowExportUtilities.buildPublishQuery(sid, publishPurpose, cleanPublish, null, null, user,
                contextName, libStatement, uploadOptions, objectId, objectName, objectFolder, null, entityHashMap, solutionTable);
        taskSequence.add(maQuery);

      
        
    	return taskSequence;
    }

	/**
	 * Only "PublishTreatmentDelete" is accepted. Any other mode throws CodingException before the
	 * user or business context is looked up.
	 */
	private TaskSequence buildPublishTaskSequence(SID sid,
			TreatmentConciseInfoDO treatment, String publishMode)
			throws ApplicationException {
		TaskSequence taskSequence = new TaskSequence(sid,
				TaskType.TASK_TYPE_NOEVENT);

		if (!("PublishTreatmentDelete".equals(publishMode))) {
			throw new CodingException("Unexpected publish mode " + publishMode);
		}

		MAUser user = MASessionHelper.getMAUser(sid);
		if (user == null) {
			String errMess = "Publish called with null user";
			this.getLog().error("Publish called with null user");
			throw new CodingException("Publish called with null user");
		}

		List<Object> publishValues = new ArrayList<Object>();

		int initialPublishState = 2;

		// The empty TreatmentDO only frames the record. Between the start and end markers just
		// DELETED_FLG is added, keyed by the treatment's surrogate key, so no other treatment
		// attributes are sent. The start, value and end calls must stay in this order.
		TreatmentDO dummyTreatment = new TreatmentDO();
		FlowExportUtilities.markObjectStart(dummyTreatment, publishValues,
				treatment.getSurrogateKeyNbr(), null, initialPublishState);
		Boolean deleted = new Boolean(true);
		// The flag is a Boolean but is declared with type "String".
		FlowExportUtilities.addValueToPublishValues(deleted, "DELETED_FLG",
				"String", publishValues);
		FlowExportUtilities.markObjectEnd(dummyTreatment, publishValues,
				initialPublishState);

		// The flat list of markers and values is turned into lists of key/value rows keyed by
		// string, which is the form buildPublishQuery takes.
		HashMap<String, List<List<FlowKeyValuePair>>> entityHashMap = buildPublishEntityHashMap(
				sid, publishValues);
		String objectID = treatment.getId();
		String objectName = treatment.getName();
		FolderDO objectFolder = treatment.getFolder();
		BusinessContextDO businessContext = MASessionHelper
				.getMASession(sid).getBusinessContext();
		String contextName = businessContext.getName();
		String lib = businessContext.getReportingLibref();
		// This overload has no libref override, so a missing statement is always reported against
		// the business context.
		String libStatement = getLibStatement(sid, lib);
		if (libStatement == null) {
			StringBuffer errBuff = new StringBuffer(
					"For business context ");
			errBuff.append(contextName);
			errBuff.append(" with lib ref ");
			errBuff.append(lib);
			errBuff
					.append(" the lib ref statement could not be found.");
			throw new ApplicationException(errBuff.toString());
		}
		UploadOptionsDO uploadOptions = DataPatternManager.getInstance()
				.getUploadOptionsDO(getSID(), true);
		MAQueryInterface maQuery = FlowExportUtilities
				.buildPublishQuery(sid, "TREATMENT_DELETION", false, null,
						null, user, contextName, libStatement,
						uploadOptions, objectID, objectName, objectFolder,
						entityHashMap);
		taskSequence.add(maQuery);

		return taskSequence;
	}

	/**
	 * A non-null reportingLibref replaces the business context's reporting libref. It also selects
	 * which error message is thrown when no lib statement is found.
	 */
	private TaskSequence buildPublishTaskSequence(SID sid,
			TreatmentCampaignSetDO treatmentCampaignSetDO,
			List<Long> campaignSKs, String publishMode, String reportingLibref)
			throws ApplicationException {
		TaskSequence taskSequence = new TaskSequence(sid,
				TaskType.TASK_TYPE_NOEVENT);
		boolean deleteMode = false;
		if (publishMode.equals("PublishTreatmentCampaignSet")) {
			// ok
		} else if (publishMode
				.equals("PublishTreatmentCampaignSetDelete")) {
			deleteMode = true;
		} else {
			throw new CodingException("Unexpected publish mode " + publishMode);
		}

		// The clean-publish decision depends on the previous campaign status and the delete flag.
		// It is passed through to buildPublishQuery.
		boolean cleanPublish = isCleanPublish(this, treatmentCampaignSetDO,
				deleteMode, getPreviousCampStatus(), getLog());

		MAUser user = MASessionHelper.getMAUser(sid);
		if (user == null) {
			String errMess = "Publish called with null user";
			this.getLog().error("Publish called with null user");
			throw new CodingException("Publish called with null user");
		}

		List<Object> publishValues = new ArrayList<Object>();

		int initialPublishState = 2;

		buildPublishTreatmentCampaignSet(sid, publishValues,
				treatmentCampaignSetDO, deleteMode, initialPublishState);

		// The links between the set and campaignSKs are published only when not deleting, so a
		// delete sends only the set's own record.
		if (!deleteMode) {
			buildTreatCampSetCampJoin(treatmentCampaignSetDO, campaignSKs,
					publishValues);
		}

		HashMap<String, List<List<FlowKeyValuePair>>> entityHashMap = buildPublishEntityHashMap(
				sid, publishValues);

		String objectID = treatmentCampaignSetDO.getId();
		String objectName = treatmentCampaignSetDO.getName();
		FolderDO objectFolder = treatmentCampaignSetDO.getFolder();
		BusinessContextDO businessContext = MASessionHelper
				.getMASession(sid).getBusinessContext();
		String contextName = businessContext.getName();
		String lib = businessContext.getReportingLibref();
		if (reportingLibref != null) {
			lib = reportingLibref;
		}
		String libStatement = getLibStatement(sid, lib);
		// The two checks give different messages. The first fires when the context's own libref
		// has no statement, the second when a supplied override has none.
		if ((libStatement == null) && (reportingLibref == null)) {
			StringBuffer errBuff = new StringBuffer(
					"For business context ");
			errBuff.append(contextName);
			errBuff.append(" with lib ref ");
			errBuff.append(lib);
			errBuff
					.append(" the lib ref statement could not be found.");
			throw new ApplicationException(errBuff.toString());
		}
		if (libStatement == null) {
			StringBuffer errBuff = new StringBuffer(
					"Reporting lib ref supplied is ");
			errBuff.append(lib);
			errBuff.append(". This lib ref statement could not be found.");
			throw new ApplicationException(errBuff.toString());
		}
		UploadOptionsDO uploadOptions = DataPatternManager.getInstance()
				.getUploadOptionsDO(getSID(), true);
		MAQueryInterface maQuery = FlowExportUtilities
				.buildPublishQuery(sid, "TREATMENT_CAMPAIGN_SET",
						cleanPublish, null, null, user, contextName,
						libStatement, uploadOptions, objectID, objectName,
						objectFolder, entityHashMap);
		taskSequence.add(maQuery);

		return taskSequence;
	}

	/**
	 * Publishes or deletes a global contact rule. Only the two listed modes are accepted, and the
	 * clean-publish argument passed to the query is always true.
	 */
	private TaskSequence buildPublishTaskSequence(SID sid,
			ContactRuleDO globalContactRuleDO, String publishMode,
			String reportingLibref) throws ApplicationException {
		TaskSequence taskSequence = new TaskSequence(sid,
				TaskType.TASK_TYPE_NOEVENT);
		boolean deleteMode = false;
		if (publishMode.equals("PublishGlobalContactRule")) {
			// ok
		} else if (publishMode
				.equals("PublishGlobalContactRuleDelete")) {
			deleteMode = true;
		} else {
			throw new CodingException("Unexpected publish mode " + publishMode);
		}

		MAUser user = MASessionHelper.getMAUser(sid);
		if (user == null) {
			String errMess = "Publish called with null user";
			this.getLog().error("Publish called with null user");
			throw new CodingException("Publish called with null user");
		}

		List<Object> publishValues = new ArrayList<Object>();

		int initialPublishState = 2;

		publishContactRule(globalContactRuleDO, sid, publishValues,
				deleteMode, null, initialPublishState);

		HashMap<String, List<List<FlowKeyValuePair>>> entityHashMap = buildPublishEntityHashMap(
				sid, publishValues);

		String objectID = globalContactRuleDO.getId();
		String objectName = globalContactRuleDO.getName();
		FolderDO objectFolder = globalContactRuleDO.getFolder();
		BusinessContextDO businessContext = MASessionHelper
				.getMASession(sid).getBusinessContext();
		String contextName = businessContext.getName();
		String lib = businessContext.getReportingLibref();
		if (reportingLibref != null) {
			lib = reportingLibref;
		}
		String libStatement = getLibStatement(sid, lib);
		if ((libStatement == null) && (reportingLibref == null)) {
			StringBuffer errBuff = new StringBuffer(
					"For business context ");
			errBuff.append(contextName);
			errBuff.append(" with lib ref ");
			errBuff.append(lib);
			errBuff
					.append(" the lib ref statement could not be found.");
			throw new ApplicationException(errBuff.toString());
		}
		if (libStatement == null) {
			StringBuffer errBuff = new StringBuffer(
					"Reporting lib ref supplied is ");
			errBuff.append(lib);
			errBuff.append(". This lib ref statement could not be found.");
			throw new ApplicationException(errBuff.toString());
		}
		UploadOptionsDO uploadOptions = DataPatternManager.getInstance()
				.getUploadOptionsDO(getSID(), true);
		MAQueryInterface maQuery = FlowExportUtilities.buildPublishQuery(
				sid, "GLOBAL_CONTACT_RULE", true, null, null, user,
				contextName, libStatement, uploadOptions, objectID,
				objectName, objectFolder, entityHashMap);
		taskSequence.add(maQuery);

		return taskSequence;
	}
	
	/**
	 * Method for building the task sequence to be run relative to publishing.
	 * @param sid session identifier
	 * @param campaign campaign interface (flow methods) to publish (may be null for some delete publish mode(s))
	 * @param campaignDeletionData campaign data object needed for supporting delete publish operation.
	 * @param publishMode publishing mode -- can be PublishCampaign or PublishCampaignDelete or PublishCommunicationExport.
	 * @param cleanPublish true means data will be wiped before publishing.
	 * @return TaskSequence task sequence defining the publishing.
	 * @throws ApplicationException
	 */
	private TaskSequence buildPublishTaskSequence( SID sid 
										 	     , CampaignInterface campaign
										 	     , CampaignDO campaignDeletionData
												 , String publishMode
												 , boolean cleanPublish
												 ) throws ApplicationException 
		{
		// A null mode becomes the text "null" so the equals checks below cannot throw. It then
		// falls through to the CodingException, whose message shows "null".
		if (publishMode==null)
			{
			publishMode="null";
			}
		
		String publishPurpose = "CAMPAIGN";
		
		boolean publishCampaign = false;
		boolean publishCampaignDelete = false;
		boolean publishCommunicationExport = false;
		boolean publishCampaignBasicOnly = false;
		Long executeCommSK = null;
		String publishType = "";
	
		if (publishMode.equals("PublishCampaign"))
			{
			publishCampaign = true;
			publishPurpose = "CAMPAIGN";
			}
		else if(publishMode.equals("PublishCampaignDelete"))
			{
			publishCampaignDelete = true;
			publishPurpose = "CAMPAIGN_DELETION";
			}
		else if(publishMode.equals("PublishCommunicationExport"))
			{
			publishCommunicationExport = true;
			publishPurpose = "COMMUNICATION_EXPORT";
			}
		else
			{
			throw new CodingException("Unexpected publish mode " + publishMode);
			}

		// These set a flag on this instance, and nothing here resets it, so it also applies to
		// later calls on the same instance.
		if (isForceCommOrReplyDeletionPublish())
			{
			// Publishing deletions only needs the basic campaign information if the version is already published:
			setPublishCampaignBasicOnlyIfPossible(true);
			}
		
		if (isForcePackageDeletionPublish())
			{
			setPublishCampaignBasicOnlyIfPossible(true);
			}

		TaskSequence taskSequence = new TaskSequence(sid, TaskType.TASK_TYPE_NOEVENT);
		
		MAUser user = MASessionHelper.getMAUser(sid);
		if (user==null)
			{
			String errMess = "Publish called with null user";
			getLog().error("Publish called with null user");
			throw new CodingException("Publish called with null user");
			}
		
		detectBusinessContextSwitch(user);

		boolean publishForExecChanged = false;
		FlowMethods flow = null;
		CampaignDO campDO = null;

		if (publishCampaignDelete)
			{
			campDO = campaignDeletionData;
			}
		else
			{
			// For every mode except delete, campaign must be non-null: both
			// getFlowMethods(campaign) and campaign.getCampRefData() dereference it.
			flow = getFlowMethods(campaign);
			try
				{
				campDO = campaign.getCampRefData();
				if (cleanPublish)
					{
					campDO.setPublishAll(true);
					campDO.setForcePublishAll(true);
					}
				else
					{
					// Can publish the campaign basic info only if requested and only if the current version is already published.
					publishCampaignBasicOnly = isPublishCampaignBasicOnlyIfPossible() && campDO.isThisVersionPublished();

					// A publish for execution publishes everything; the publish all flag is restored at the end:
					if (campDO.isPublishForExecution() && !isTestPublish())
						{
						campDO.setPublishAll(true);
						publishForExecChanged = true;
						}
					}
				
				}
			catch (RemoteException re )
				{
				throw new ApplicationException(re);
				}
			}
		
        BusinessContextDO businessContext = MASessionHelper.getMASession(sid).getBusinessContext();
        
        // In delete mode campaign may be null. In that case _treatmentUniverse keeps whatever an
        // earlier call on this instance left in it.
        if (campaign != null)
        	{
        	_treatmentUniverse = getTreatmentUniverse(campDO, businessContext);
        	}
        
        String flowType = campDO.getFlowType();
		boolean outbound = "maFlow".equals(flowType);
		boolean markDeploy = campDO.isMarkDeployPublish();

		if (!StringUtil.isEmpty(campDO.getCode()))
			{
			taskSequence.addProperty("campaign_code", campDO.getCode());
			}

		PublishedObjectsIndexDO publishedObjectsIndex = campDO.getPublishedObjects();
		List<ExportDO> exportDOList = ExportHelper.getExportDOsForPublish();
		List<Object> publishValues = new ArrayList<Object>();
	
		boolean forceNew = publishedObjectsIndex.isNewCampaign();
		
		if(forceNew)
			campDO.setPublishState(2);
		// Publish states seen here: a new campaign is forced to 2, and 0 (not yet published) is
		// raised to 1 and forces a campaign publish. A delete always uses 1. The resulting value
		// is therefore never 0.
		int initialCampaignPublishStatus = campDO.getPublishState();
		boolean forceCampaignPublish = false;  // set when the campaign was not yet published
		if (initialCampaignPublishStatus == 0) 
			{
			initialCampaignPublishStatus = 1;
			forceCampaignPublish = true;
			}
		if (publishCampaignDelete)
			{
			initialCampaignPublishStatus = 1;
			}
		
		Long campaignSK = campDO.getSurrogateKeyNbr();
		FlowExportUtilities.markObjectStart(campDO, publishValues, campaignSK, null, initialCampaignPublishStatus);
		
		buildPublishFlatObject(campDO, exportDOList, sid, publishValues, false, null, null, publishedObjectsIndex, initialCampaignPublishStatus);
		writeStartAndEndDate(campDO, publishValues);
		setFlowKeyValuePairNoCompare(publishValues, "LAST_MODIFIED_DTTM");
		setFlowKeyValuePairNoCompare(publishValues, "RUN_DTTM");
		List<StatusDO> campaignStatusList = publishCampaignStatus(campDO, publishValues, initialCampaignPublishStatus);
		
		// Let's set a flag here to denote whether or not you are deleting this version:
		setDeletedFlag(publishValues, publishCampaignDelete);

		setVersionValues(flow, publishValues, campDO);
		
		String contextName = businessContext.getName();
		FlowExportUtilities.addValueToPublishValues(contextName, "BUSINESS_CONTEXT_NM", "String", publishValues);
		String folderPath = getRelativeFolderPath(campDO.getFolder(), businessContext);
		FlowExportUtilities.addValueToPublishValues(folderPath, "CAMPAIGN_FOLDER_TXT", "String", publishValues);
		setCampaignTypeCode(campDO, publishValues);
		
		Long groupSKL = campDO.getParentGroupSurrogateKeyNbr();
		String groupSK = FlowExportUtilities.getSKString(groupSKL);
		FlowExportUtilities.addValueToPublishValues(groupSK, "CAMPAIGN_GROUP_SK", "String", publishValues);

		// Snapshot of the value count after the campaign-level values. A test publish compares
		// against it at 623: if exactly one more value was added, the publish is skipped.
		int campPublishSize = publishValues.size();
		boolean campCodeChanged =false;
		if (publishCampaign && !publishCampaignBasicOnly)
			{
			publishVersionChangeLog(sid, exportDOList, campDO, publishValues, publishedObjectsIndex, forceNew);
			publishContainedCustomPages(sid, campDO, publishedObjectsIndex, publishValues, false);
			campCodeChanged = publishCodeChanges(publishValues, campDO);
			}

		// Statuses of the published communications:
		List<StatusDO> communicationStatusList = new ArrayList<StatusDO>();

		List<?> commReplyList = null;
		// If possible will limit publish to the forced communications:
		List<CommunicationDO> forcedComms = new ArrayList<CommunicationDO>();
		ForcedOccurrenceInfo forcedOccurrenceInfo = new ForcedOccurrenceInfo(campDO);
		CampaignOptimizeSummaryDO campOptimizeSummary = null;
		if (publishCampaign && !publishCampaignBasicOnly)
			{
			try
				{
				if (outbound)
					{
					commReplyList = campaign.getAllCommunications();
					if (commReplyList != null)
						{
						for (int commIndex=0; commIndex<commReplyList.size(); commIndex++)
							{
							CommunicationDO commDO = (CommunicationDO) commReplyList.get(commIndex);
							if (forcedOccurrenceInfo.isCommunicationMatch(commDO))
								{
								forcedComms.add(commDO);
								}
							}
						// If no communication matches the forced occurrence, the full list is kept
						// and every communication is published.
						if (!forcedComms.isEmpty())
							{
							commReplyList = forcedComms;
							}
						}
					if ( campDO.getOptimizable() )
						{
						// Then let's see if we need optimization summary information for any communication -- this can be determined
						// either by determining a new execution launch that will be happening or just that we are publishing for execution:
						Long commSK = getExecuteCommSK(campDO, commReplyList, forcedOccurrenceInfo);
						if (campDO.isPublishForExecution() || (commSK != null && commSK > 0) ) 
							{
							campOptimizeSummary = campaign.getOptimizeSummary();
							}
						
						}
					}
				else
					{
					List<ReplyNodeDataDO> replyNodeList = flow.getAllReplyNodes();
					if( replyNodeList != null )
						{
						List<ReplyNodeDataDO> replyList = new ArrayList<ReplyNodeDataDO>();
						// The standard reply dummy is added to this copy, not to the list returned
						// by getAllReplyNodes.
						Iterator<ReplyNodeDataDO> it = replyNodeList.iterator();
						while (it.hasNext())
							{
							replyList.add(it.next());
							}

						StandardReplyDO standardReply = flow.getStandardReply();
						
						// Replace null package codes with the stored package codes:
						AudienceDoSkHelper.replaceNullPackageCodes(getSID(), standardReply);
				
						if (standardReplyOK(standardReply))
							{
							// Add a reply node standing for the standard reply:
							ReplyNodeDataDO dummyReply = createStandardReplyNodeData(standardReply, sid);
							replyList.add(dummyReply);
							}
						else if (standardReply!=null)
							{
							// A standard reply that is not OK and has no definition has its last
							// publish record cleared.
							if (standardReply.getDefinition() == null) 
								clearLastStandardReplyPublish(standardReply);
							}
						
						commReplyList = replyList;
						}
					}
				}
			catch (RemoteException re )
				{
				// Clear publish information of the campaign because the publishing did not occur:
				if(campDO!=null)
					{
					// The flags are cleared so a failed read does not leave the campaign looking
					// as if this publish had happened.
					campDO.clearPublishFlags();
					campDO.setExecutionPublishDone(false);
					campDO.setForceIncrementalPublish(false);
					}
				throw new ApplicationException(re);
				}
			
			// Publish the response objects of the communications or replies:
			publishResponses(commReplyList, publishValues, publishedObjectsIndex, sid);
			
			List<List<CellRateData>> campaignCellDataPairs = null;
			if (outbound)
				{
				campaignCellDataPairs = publishCommunications(commReplyList, null, communicationStatusList, forceNew, 
													          campDO, publishValues, campaignSK, exportDOList, sid, flow, 
													          campOptimizeSummary, forcedOccurrenceInfo, initialCampaignPublishStatus);
				publishType = "";
				// A positive execute surrogate key selects "PreExec" even when publishAll is set.
				// The order of checks gives PreExec precedence over Full, and Full over
				// Incremental.
				executeCommSK = getExecuteCommSK(campDO, commReplyList, forcedOccurrenceInfo);
				if (executeCommSK != null && executeCommSK > 0) 
					{
					publishType = "PreExec";
					}
				else if (campDO.isPublishForExecution()) 
					{
					publishType = "PreExec";
					}
				else if (campDO.isPublishAll()) 
					{
					publishType = "Full";
					}
				else 
					{
					publishType = "Incremental";
					}
				}
			else
				{
				if (campDO.isPublishForExecution()) 
					{
					publishType = "PreExec";
					}
				else if (campDO.isPublishAll()) 
					{
					publishType = "Full";
					}
				else 
					{
					publishType = "Incremental";
					}
				// Publish inbound cells:
				campaignCellDataPairs = publishReplyNodes(commReplyList, forceNew, campDO, publishValues, campaignSK, exportDOList, sid, flow, campCodeChanged, initialCampaignPublishStatus);
				// flow is non-null here, because it is only null in delete mode.
				publishAddStagedTreatmentsNodes(flow.getAllAddStagedTreatmentsNodes(), campDO, publishValues, sid);
				}

			List<Long> publishedMarketingCellSKs = new ArrayList<Long>();
			// campaignCellDataPairs must be non-null here, since both publishCommunications and
			// publishReplyNodes results are iterated without a check. Only the first entry of each
			// non-null pair is used, so an empty pair throws.
			Iterator<List<CellRateData>> cellIt = campaignCellDataPairs.iterator();
			while (cellIt.hasNext())
				{
				List<CellRateData> pair = cellIt.next();
				if (pair!=null)
					{
					CellRateData dateData = pair.get(0);
					MarketingCellNodeDataDO campaignCell = dateData.getCellDataDO();

					// Skip dangling cells:
					if (!isCellDangler(campaignCell, flow))
						{
						publishCodeChanges(publishValues, (BaseDO) campaignCell);
						Long cellSK = campaignCell.getSurrogateKeyNbr();
						// publishCodeChanges above runs before this duplicate check, so it runs
						// again for a cell that already appeared in an earlier pair. The cell's
						// own values are added only once per surrogate key.
						if (publishedMarketingCellSKs.contains(cellSK))
							{
							// Marketing cell already published:
							continue;
							}
						if(forceNew)
							((NodeDataDO) campaignCell).setPublishState(2);

						// Always 2, so the setPublished branch at 452 always runs for each newly
						// published cell.
						int initialCellPublishState = 2;
						FlowExportUtilities.markObjectStart((NodeDataDO) campaignCell, publishValues, cellSK, campaignSK, initialCellPublishState);

						MarketingCellNodeDataDO marketingCell = campaignCell;
						String marketingCellCode = marketingCell.getCode();
			 			FlowExportUtilities.addValueToPublishValues(marketingCellCode, "MARKETING_CELL_CD", "String", publishValues);
			 			String marketingCellDesc = marketingCell.getNodeDescription();
			 			FlowExportUtilities.addValueToPublishValues(marketingCellDesc, "MARKETING_CELL_DESC", "String", publishValues);
			 			String marketingCellName = marketingCell.getNodeName();
			 			FlowExportUtilities.addValueToPublishValues(marketingCellName, "MARKETING_CELL_NM", "String", publishValues);
		
			 			addControlGroupTypeCd(campaignCell, flow, publishValues);

			 			FlowExportUtilities.markObjectEnd(campaignCell, publishValues, initialCellPublishState);
			 			if (initialCellPublishState!=0)
			 				{
				 			// New style control group cells are not marked deep published:
			 				((NodeDataDO) campaignCell).setPublished();
			 				// Net effect: any cell that is a new-style control group is marked
			 				// published but never deep published. The standard reply's own cell is
			 				// also marked deep published, but only when the dummy input cell
			 				// matches it by surrogate key.
			 				if (!isStandardReplyDummyInputCell(campaignCell) && !isControlGroupNewStyle(campaignCell))
			 					{
			 					((NodeDataDO) campaignCell).setDeepPublished();
			 					}
			 				else if(isStandardReplyDummyInputCell(campaignCell) && !isControlGroupNewStyle(campaignCell))
			 					{
			 					((NodeDataDO) campaignCell).setDeepPublished();
			 					// Also mark the standard reply's own cell deep published:
			 					if (flow!=null 
			 							&& flow.getStandardReply()!=null 
			 							&& flow.getStandardReply().getCellSK()!=null 
			 							&& _standardReplyInputCell!=null 
			 							&& flow.getStandardReply().getCellSK().equals(_standardReplyInputCell.getSurrogateKeyNbr()))
			 						{
				 					flow.getStandardReply().getCellNodeData().setDeepPublished();
			 						}
			 					}
			 				}
			 			publishedMarketingCellSKs.add(cellSK);
			 			}
					}
				}
			}
 		else if (publishCommunicationExport)
			{
 			// Here our only job is to limit the flattened communication occurrence information to just that one occurrence
 			// associated with the communication export publish -- need to match the communication and the occurrence:
			List<CommunicationDO> commList = new ArrayList<CommunicationDO>();
			List<Integer> occurrenceNumbersExported = new ArrayList<Integer>();
			
			try
				{
				// Get all comms, and then for all matching the export - pick up only the exported occurrence number:
				if (outbound)
					{
					List<CommunicationDO> allComms = campaign.getAllCommunications();
					if (!forcedComms.isEmpty())
						{
						commList = forcedComms;
						}
					Iterator<CommunicationDO> it = allComms.iterator();
					while (it.hasNext())
						{
						CommunicationDO thisComm = it.next();
						if (thisComm!=null)
							{
							// Now see if there is an export for this occurrence:
							Iterator<?> nextIt = _communicationOccurrenceExportData.iterator();
							while (nextIt.hasNext())
								{
								Object nextExp = nextIt.next();
								if (nextExp!=null)
									{
									if (nextExp instanceof CommunicationExportPublishData)
										{
										CommunicationExportPublishData commExpPubData = (CommunicationExportPublishData) nextExp;
										if (thisComm.getId().equals(commExpPubData.getCommunication().getId()))
											{
											// A match -- need to publish this communication (and later below) only the exported occurrence:
											commList.add(thisComm);
											// The occurrence ID is narrowed with intValue(), so a
											// value outside the int range would wrap.
											Integer sequence = new Integer(commExpPubData.getOccurrenceID().intValue());
											occurrenceNumbersExported.add(sequence);
											break;
											}
										}
									}
								}
							}
						}
					}
				commReplyList = commList;
				}
			catch (RemoteException re )
				{
				// Clear publish information of the campaign because the publishing did not occur:
				if(campDO!=null)
					{
					campDO.clearPublishFlags();
					campDO.setExecutionPublishDone(false);
					campDO.setForceIncrementalPublish(false);
					}
				throw new ApplicationException(re);
				}
			
			// Publish the matched communications with only their exported occurrences:
			if (outbound)
				{
				publishCommunications(commReplyList, occurrenceNumbersExported, communicationStatusList, false, campDO, publishValues,
						              campaignSK, exportDOList, sid, flow, campOptimizeSummary, forcedOccurrenceInfo, initialCampaignPublishStatus);
				}
			}

		if (publishCampaign)
			{
			// The last argument is always true, since a status of 0 was already raised to 1.
			publishTreatmentOldVersions(campDO, publishValues, initialCampaignPublishStatus != 0);
			}

		if (publishCampaign) 
			{
			boolean publishAnyCommOrReplyDeletions = isForceCommOrReplyDeletionPublish();
			boolean publishAnyPackageDeletions = isForcePackageDeletionPublish();
			
			// Deletions are published when forced or when more than the basic campaign information was published:
			publishAnyCommOrReplyDeletions |= !publishCampaignBasicOnly;
			publishAnyPackageDeletions |= !publishCampaignBasicOnly;
				
			// Deletions are not added when the publish is clean, because the data is wiped before
			// publishing.
			if (!isCleanPublish(this, campDO, getPreviousCampStatus(), getLog()))
				{
				if (publishAnyCommOrReplyDeletions)
					{
					List<DeletedNodeDataDO> deletedCommOrReplyList = getDeletedCommOrReplyList();
					publishDeletedCommOrReplyList(publishValues, deletedCommOrReplyList);
					}
				if (publishAnyPackageDeletions)
					{
					List<DeletedPackageDO> deletedPackageDOList = getDeletedPackageDOList();
					publishDeletedCellPackages(publishValues, deletedPackageDOList);
					
					// Deleted packages are dropped from the communications' published package maps
					// so they are not treated as still published.
					removePublishedPackageSKsFromMapOnComm(commReplyList, deletedPackageDOList);
					}
				}
			}

		// The campaign is marked finished only after all deletions were added.
		FlowExportUtilities.markObjectEnd(campDO, publishValues, initialCampaignPublishStatus);
		
		// Campaign statuses are not published; communication statuses are published when present:
		if (publishCampaign && !publishCampaignBasicOnly)
			{
			boolean publishCampStatusses = false;
			boolean publishComStatusses = (communicationStatusList!=null && communicationStatusList.size()>0);
			if (publishCampStatusses)
				{
				publishCampaignStatusObjects(businessContext, campaignStatusList, publishValues, publishedObjectsIndex, 2);
				}
			if (publishComStatusses)
				{
				publishCommunicationStatusObjects(businessContext, communicationStatusList, publishValues, publishedObjectsIndex, 2);
				}
			}

		// The campaign's own reporting library takes precedence; the business context libref is
		// the fallback.
		String lib = (campDO.getReportingLibrary()!=null) ? campDO.getReportingLibrary() : businessContext.getReportingLibref();
		String libStatement = getLibStatement(sid, lib);
		if (libStatement==null)
			{
			StringBuffer errBuff = new StringBuffer("For business context ");
			errBuff.append(contextName);
			errBuff.append(" with lib ref ");
			errBuff.append(lib);
			errBuff.append(" the lib ref statement could not be found.");
	           
			throw new ApplicationException(errBuff.toString());
			}
			
		// The campaign is marked published before change detection, even when doPublish turns out
		// false below.
		campDO.setPublished();

		// Map of the publish entities, used to check whether anything changed since the last publish:
		HashMap<String, List<List<FlowKeyValuePair>>> entityHashMap = buildPublishEntityHashMap(sid, publishValues);

		boolean doPublish = true;
		
		// With publishAll set, the query is always built. Otherwise it is built only when the
		// entity map shows new data.
		boolean incremental = !campDO.isPublishAll();
		if (incremental)
			{
			doPublish = newPublishDataFound(entityHashMap);
			if (isTestPublish())
				{
				if (forceCampaignPublish && !campCodeChanged && publishValues.size()==(campPublishSize+1))
					{
					// Only one value was added after the campaign information, so skip publishing:
					doPublish = false;
					}
				}
			}
		if (doPublish)
			{
			List<String> precursorTasks = new ArrayList<String>(0);
			// The history deletes are chained. Each query added takes the previous one's name as
			// its only precursor, and a null query is simply skipped, so the chain links to the
			// last query actually added. The publish query built at 676 receives whatever
			// precursorTasks holds at that point: empty when no delete query was added.
			if (cleanPublish && markDeploy)
				{
				// Flow RDM: delete the history data first
				if (campDO.isFlowRDM() && !"decisionTreatmentCampaign".equals(campDO.getDecisionCampaignType()))
					{
					Map<String, String> historyTablesMap = getAllHistoryTablesMap(getSID());
					MAQueryInterface ptQuery = buildDeletePTQuery(getSID(), campDO, historyTablesMap, precursorTasks);
					if (ptQuery!=null) 
						{
						taskSequence.add(ptQuery);
						precursorTasks = new ArrayList<String>(1);
						precursorTasks.add(ptQuery.getName());
						}
					MAQueryInterface rhQuery = buildDeleteRHQuery(getSID(), campDO, historyTablesMap, precursorTasks);
					if (rhQuery!=null)
						{
						taskSequence.add(rhQuery);
						precursorTasks = new ArrayList<String>(1);
						precursorTasks.add(rhQuery.getName());
						}
					MAQueryInterface chQuery = buildDeleteCHQuery(getSID(), campDO, historyTablesMap, precursorTasks);
					if (chQuery!=null)
						{
						taskSequence.add(chQuery);
						precursorTasks = new ArrayList<String>(1);
						precursorTasks.add(chQuery.getName());
						}
					}
				}
			
			String solutionTable = null;
			CampaignGroupDO campaignGroupDO = getCampaignGroupDO(campDO);
			if (campaignGroupDO != null)
				{
				// A solution table is passed only for groups doing treatment optimization that
				// have optimization data.
				if (campaignGroupDO.getOptimizationData() != null && campaignGroupDO.isTreatmentOptimization())
					solutionTable = campaignGroupDO.getOptimizationData().getMoSolutionTable();
				getLog().debug("buildPublishTaskSequence(CampaignInterface) purpose: "+publishPurpose+", campaignGroup: " + campaignGroupDO.getName() + ", solutionTable: "+solutionTable);
				}

			String objectID = campDO.getId();
			String objectName = campDO.getName();
			FolderDO objectFolder = campDO.getFolder();
			UploadOptionsDO uploadOptions = DataPatternManager.getInstance().getUploadOptionsDO(getSID(), true);
			MAQueryInterface maQuery = FlowExportUtilities.buildPublishQuery(sid, publishPurpose, cleanPublish, executeCommSK, publishType, user, 
		            						  	  					   			 contextName, libStatement, uploadOptions, objectID, objectName, 
																   			 objectFolder, precursorTasks, entityHashMap, solutionTable);
			
			taskSequence.add(maQuery);

			if (!isTestPublish())
				{
				_lastEntityHashMap = entityHashMap;
				}
			}
		
		// The restore runs only on normal return. Any exception thrown after publishAll was set at
		// 200, such as the missing lib statement at 607, leaves publishAll true on campDO.
		if (publishForExecChanged)
			{
			if (campDO!=null)
				{
				// Restore the publish all flag set for the execution publish:
				campDO.setPublishAll(false);
				}
			}
		
		return taskSequence;
		}

	/**
	 * Publishes the treatments, cell packages, response joins and packages of the
	 * audiences of a communication or reply node.
	 * @return true if anything was published
	 * @throws ApplicationException
	 */
	@Override
	protected boolean buildPublishCellPackageTreatments(CampaignDO campDO, NodeDataDO nodeDataDO, 
			List<?> cellsThisComm,
			List<Integer> occurrenceNumbers, int initialCampaignPublishState, SID sid, FlowMethods flow, CommOptimizeSummaryDO commOptimizeSummary,
			List<Object> publishValues, PublishedObjectsIndexDO publishedObjectsIndex, HashMap<String, List<String>> publishedPkgs) 
	throws ApplicationException
	{
		boolean updated = false;
		String channelCode = null;
		List<AudienceDO> audienceList = null;
		List<ResponseListItemDO> responses = null;
		
		if (nodeDataDO instanceof CommunicationDO){
			CommunicationDO commDO = (CommunicationDO) nodeDataDO;
			channelCode = commDO.getChannelCd();
			audienceList = commDO.getAudienceList();
			responses = commDO.getResponseList();			
		}
		else if (nodeDataDO instanceof  ReplyNodeDataDO) {
			ReplyNodeDataDO replyDO = (ReplyNodeDataDO)nodeDataDO;
			channelCode = replyDO.getChannelCd();
			audienceList = replyDO.getAudienceList();
			responses = replyDO.getResponseList();
			// Reply nodes have exactly one occurrence, so the caller's list is replaced by [1].
			// The reply UDFs use the same number.
			occurrenceNumbers = new ArrayList<Integer>();
			occurrenceNumbers.add(new Integer(1));
		}
		else{
			StringBuffer errMess = new StringBuffer();
			errMess.append("NodeDataDO object is unexpected class ");
			errMess.append(nodeDataDO.getClass().getName());
			getLog().error(errMess);				
			throw new ApplicationException(errMess.toString());								
		}
				
		// With no occurrence numbers, a communication node publishes nothing and the method
		// returns false.
		if (occurrenceNumbers != null){
			for(Integer occurrenceNumber : occurrenceNumbers) {
				//--------------------------------------------
				//  Adjust package occurrence sequence numbers
				//to ensure sequential and equivalent numbers
				//---------------------------------------------
				if ((nodeDataDO instanceof  CommunicationDO)){
					checkAddDummyOccurence((CommunicationDO)nodeDataDO, sid, occurrenceNumber);
				}  else if (nodeDataDO instanceof ReplyNodeDataDO) {
					_audienceDOSKHelper.updatePackageOccurrenceSKs(sid , occurrenceNumber.intValue(), audienceList);
				}
			}		
			if (audienceList != null)
			{
				Iterator<AudienceDO> audienceIt = audienceList.iterator();
				while (audienceIt.hasNext())
				{
					AudienceDO audienceDO = audienceIt.next();
					if (audienceDO != null)
					{
						audienceDO.synchronizeSequenceNumbers();
						int initialPackagePublishState = 0;
						boolean forcePackagePublish = false;
						PackageDO packageDO = audienceDO.getPackageDO();
						
						if (packageDO != null)
						  {
							initialPackagePublishState = audienceDO.getDeepPublishState();
							
							// if the campaign is being published, force publishing even if the package is unchanged
							if (initialCampaignPublishState== 2)
							{
							   initialPackagePublishState = 2;
							   forcePackagePublish = true;
							}
						   }
						
						List<TreatmentDO> treatmentList = audienceDO.getTreatmentList();

						treatmentList= defaultTreatmentIfNoneSet( treatmentList, sid);
						setPublishVersionInfoFromUniverse(treatmentList);

						List<String> treatmentHashVals = new ArrayList<String>();
						
						HashMap<Integer, Integer> occurencesStatus = new  HashMap<Integer, Integer>();
						
						Iterator<TreatmentDO> treatmentIt = treatmentList.iterator();
						while (treatmentIt.hasNext())
						{
							TreatmentDO objTreatmentDO = treatmentIt.next();
							if (objTreatmentDO != null)
							{								
								int treatmentSeqNumber = objTreatmentDO.getSequenceNo();
								boolean isNullTreatment = false;
								// set default treatementSeqNumber to 0 to signify default treatment.
								if (TreatmentDO.isNotTreatment(objTreatmentDO)){
									treatmentSeqNumber =  0;
									isNullTreatment  =true;
								}
								//the treatment object within package is only one that can have altered type (originally written to UDA as dynamic from outbound and within pkg occurrence interactive from inbound)
								//use its master version as parameter to the package to ensure correct export.
								TreatmentDO treatmentDO =  getTreatmentFromUniverse(objTreatmentDO);
								// honour treatment's publish deep flag as set in the universe's version
								if (treatmentDO != null &&  (treatmentDO.getDeepPublishState() > objTreatmentDO.getDeepPublishState())){
									objTreatmentDO.setPublishState(treatmentDO.getDeepPublishState());
								}								
								// An execution publish is needed only once per treatment. Test
								// publishes never count as execution.
								boolean execPublish = (!isTestPublish() && campDO != null && campDO.isPublishForExecution() && 
										!objTreatmentDO.isExecPublished());								
								int initialTreatmentPublishState = objTreatmentDO.getDeepPublishState();
								if ( initialTreatmentPublishState != 0 ||
										execPublish)
								{	
									TreatmentDO trDO = objTreatmentDO;									
									// when publishing all, publish the universe's version of the treatment
									if (campDO.isPublishAll() &&  campDO.isPublishOnly())
									{
										trDO =	treatmentDO;									
									} 
									publishTreatment(trDO, campDO, channelCode, publishValues, publishedObjectsIndex, sid);
									if (treatmentDO != null)
										treatmentDO.setDeepPublished();
									updated = true;
								}
								
								for(Integer occurrenceNumber : occurrenceNumbers) {
									int cellPackagePublishState = audienceDO.getDeepPublishState(occurrenceNumber.intValue());
									int packagePublishState = audienceDO.getPublishState();		
									cellPackagePublishState = FlowExportUtilities.resolvePublishState(cellPackagePublishState, packagePublishState);							
									// make sure we publish a package event if content unchanged to make sure that the treatment is published.
									
									if (cellPackagePublishState == 0 && isNullTreatment )
									{
										cellPackagePublishState =    initialPackagePublishState;
										occurencesStatus.put (occurrenceNumber,  new Integer(cellPackagePublishState));
									}

								if (cellPackagePublishState != 0)
								{									
									forcePackagePublish = true;
									boolean duppedTreatment = false;
									if (objTreatmentDO.isDynamic())
									{
									//	check for dynamic treatments for duplication
									//	only one dynamic treatment with same supplemental treatment parameter values can be published for each package
									
										String treatmentHashVal = HashValueGenerator.generateTreatmentHashValue(objTreatmentDO);
										// A blank or null hash never counts as a duplicate. The
										// hash list is rebuilt for each audience, so duplicates
										// are only detected within one package.
										if (treatmentHashVal != null  && !treatmentHashVal.trim().equals(""))
										{
											//check for duplicates (hash codes collision) only on same treatment publish in same interaction
											if (!treatmentHashVals.contains(treatmentHashVal)){											
												treatmentHashVals.add(treatmentHashVal);
											}
											else duppedTreatment = true;
										}
									}
									if (!duppedTreatment)
									{								
										Long cellPackageSK = audienceDO.getPackageSurrogateKeyNbr(occurrenceNumber.intValue());
										int cpSeq = treatmentSeqNumber;							 
										
										String campaignType = CampaignDOHelper.getCampaignType(campDO);
										// Decision campaigns publish no package treatments, but
										// the occurrence still counts as updated.
										if( !campaignType.equals("decisionTreatmentCampaign") && 
											      !campaignType.equals("decisionCampaign") )
										{
													publishPackageTreatment(packageDO, cellPackageSK, treatmentDO, cpSeq,
												publishValues, publishedObjectsIndex, 
												2, publishedPkgs);
										}
									} // publish package treatment
									// Set even when the treatment was a duplicate or the campaign
									// type skipped the package treatment.
									updated = true;
								} // has publish state
								} 
							}
						} // published treatments
						
						Iterator<Integer> occurrenceIt = occurrenceNumbers.iterator();
						// -1 marks the response state as unresolved. It is resolved from the
						// responses at the first occurrence and reused for the rest.
						int responsesPublishState = -1;
						while (occurrenceIt.hasNext()) {								
							Integer next = occurrenceIt.next();
							if (next != null) {
								int occurrenceNumber = next.intValue();
								
								if (!BaseDO.isValidPublishState(responsesPublishState)) {									
									responsesPublishState = FlowExportUtilities.resolvePublishState(responses);  
								}
								
								int cellPackagePublishState = audienceDO.getPublishState(occurrenceNumber);
								cellPackagePublishState = FlowExportUtilities.resolvePublishState(cellPackagePublishState, responsesPublishState);
								int packagePublishState = audienceDO.getPublishState();
								cellPackagePublishState = FlowExportUtilities.resolvePublishState(cellPackagePublishState, packagePublishState);
								// Re-applies the state saved for null treatments above, so those
								// occurrences are not skipped when their own state is 0.
								Integer savedStatus =  occurencesStatus.get(new Integer(occurrenceNumber));
								if (savedStatus != null){
									cellPackagePublishState= FlowExportUtilities.resolvePublishState(cellPackagePublishState, savedStatus.intValue());
								}
								if (cellPackagePublishState != 0){	
									if (cellsThisComm != null){
										Iterator<?> cellIt = cellsThisComm.iterator();
										while (cellIt.hasNext()){
											Object nextCell = cellIt.next();
											if (nextCell != null && nextCell instanceof MarketingCellNodeDataDO) {
												MarketingCellNodeDataDO cell = (MarketingCellNodeDataDO) nextCell;
												// Only the cell that owns this audience gets its
												// cell package and response join published.
												if (cell.getNodeId().equals(audienceDO.getNodeID())) {
													
													//	force publish of the package if the cell package publish state is not none.
													if (cellPackagePublishState != 0)
														{
														forcePackagePublish = true;
														}
												
														
													CellOptimizeSummaryDO cellOptimizeSummary = null;
													if (commOptimizeSummary != null) {
														cellOptimizeSummary = commOptimizeSummary.getCellOptimizeSummaryDO(audienceDO.getNodeID());
													}
													publishCellPackageAndResponseJoin(sid, flow, audienceDO, cellOptimizeSummary, campDO, nodeDataDO, cell,
														packageDO, occurrenceNumber, responses, publishValues,
														publishedObjectsIndex, cellPackagePublishState, publishedPkgs);												
												}
											}
										}
									}
									// The occurrence is marked published even when no matching
									// cell was found.
									audienceDO.setPublished(occurrenceNumber);
									updated = true;								
								} 
							}
						}						
						
						// The package is published when any cell package had a nonzero state, when
						// the campaign is being published, or when the package itself had changed.
						if (packageDO != null
									&& (forcePackagePublish ||
									   (initialPackagePublishState != 0)))
						{						
							// The package is marked as publishing only around the publish call and
							// reset to 0 afterwards. A later pass then treats it as unchanged
							// unless something forces it again.
							packageDO.setPublishState(2);
							publishPackage(campDO, packageDO, channelCode, publishValues, publishedObjectsIndex, publishedPkgs);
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
	 * Iterate through all the UDFs and publish those with a SAS Tag.
	 * @param treatment
	 * @param sid
	 * @param publishValues
	 * @throws ApplicationException
	 */
	private boolean buildPublishTreatmentUDFs(TreatmentDO treatment, SID sid, List<Object> publishValues, PublishedObjectsIndexDO publishedObjectsIndex, boolean forceUDFpublish) 
	throws ApplicationException
	{
		boolean updated = false;
		if (treatment != null)
		{
			List<FieldInfoDO> udfs = treatment.getPublishUserDefinedFields();
			// A null or empty UDF list publishes nothing and returns false.
			if (udfs != null && udfs.size() > 0)
			{
				int treatmentDeepPublishState  = treatment.getDeepPublishState();
				for (FieldInfoDO udf : udfs)
				{
					String sasTag = udf.getTag();
					// Only tagged UDFs get a tag publish, but all of them are passed to
					// publishUDFs.
					if (sasTag != null)
					{
						publishTreatmentUDFTag(udf, sid, publishValues, publishedObjectsIndex, treatment.getSurrogateKeyNbr(), treatmentDeepPublishState);
					}
				}
				List<AdditionalUDFData> additionalValuesDontTakeTypePrefix = null;
				List<AdditionalUDFData> additionalValuesTakeTypePrefix = null;
				updated = publishUDFs(sid, treatment, treatment.getSurrogateKeyNbr(), udfs, additionalValuesTakeTypePrefix, additionalValuesDontTakeTypePrefix, publishValues, publishedObjectsIndex, forceUDFpublish);
			}
		}
		return updated;
	}


	/**
	 * Publishes the Communication Definition's UDFs for the given occurrence.
	 * @param commDO
	 * @param occurrenceNumber
	 * @param exportDOList
	 * @return true if anything was published
	 * @throws ApplicationException
	 */
	private boolean buildPublishCommunicationUDFs(CommunicationDO commDO, int occurrenceNumber, List<ExportDO> exportDOList, SID sid, List<Object> publishValues, PublishedObjectsIndexDO publishedObjectsIndex, boolean forceUDFpublish) 
	throws ApplicationException
	{
		boolean updated = false;
		
		CommunicationDefinitionDO commDefDO = commDO.getCommunicationDefinition();
		if (commDefDO != null)
		{
			List<FieldInfoDO> udfs = commDefDO.getPublishUserDefinedFields();
			if (udfs != null && udfs.size() > 0)
			{
				// we need to find the primary key value for the sequence number of the Interactive Occurrence
				List<AdditionalUDFData> additionalItems = new ArrayList<AdditionalUDFData>();
				AdditionalUDFData audfData = new AdditionalUDFData("COMMUNICATION_OCCURRENCE_NO", new Integer(occurrenceNumber));
				additionalItems.add( audfData );
				Long commOccurrSK = commDO.getSurrogateKeyNbr(occurrenceNumber);
				updated = publishUDFs(sid, commDO, commOccurrSK, udfs, null, additionalItems, publishValues, publishedObjectsIndex, forceUDFpublish);
				
			}
		}
		return updated;
	}
	
	private boolean buildPublishReplyUDFs(ReplyNodeDataDO reply, List<ExportDO> exportDOList, SID sid, List<Object> publishValues, PublishedObjectsIndexDO publishedObjectsIndex, boolean forceUDFpublish) 
	throws ApplicationException
	{
		boolean updated = false;
		ReplyDefinitionDO definition = reply.getDefinition();
		if (definition != null)
		{
			List<FieldInfoDO> udfs = definition.getPublishUserDefinedFields();
			if (udfs != null && udfs.size() > 0)
			{
				List<AdditionalUDFData> additionalItems = new ArrayList<AdditionalUDFData>();
				// Always occurrence 1, matching the single occurrence used for reply nodes.
				AdditionalUDFData audfData = new AdditionalUDFData("COMMUNICATION_OCCURRENCE_NO", new Integer(1));
				additionalItems.add( audfData );
				Long sk = reply.getSurrogateKeyNbr();
				updated = publishUDFs(sid, reply, sk, udfs, null, additionalItems, publishValues, publishedObjectsIndex, forceUDFpublish);				
			}
		}
		return updated;
	}

	/**
	 * Publishes the deletion of a campaign.
	 * @throws ApplicationException
	 */
	public void publishCampaignDeletion()
	throws ApplicationException
	{
		// The deletion data must be set before this call; otherwise the call fails without
		// publishing.
		if (_campaignDeletionData == null)
		{
			String errMess = "Campaign deletion data has not been set.";
			getLog().error(errMess);
			throw new ApplicationException(errMess);
		}
		TaskSequence ts = buildPublishTaskSequence(getSID(), null,  _campaignDeletionData, "PublishCampaignDelete", false);

		// Stored-process errors are handled even when execution throws. Post-publish actions run
		// only on success.
		try{
			executeTaskSequence(ts);
		}finally {
			handleStpException(ts);
		}		
		doPostPublishActivties();
	}

	
	/**
	 * Publishes the deletion of a campaign group and then publishes each of its published campaigns.
	 * @throws ApplicationException
	 */
	public void publishCampaignGroupDeletion()
	throws ApplicationException
	{
		if (_campaignGroup == null)
		{
			String errMess = "Campaign data has not been set.";
			getLog().error(errMess);
			throw new ApplicationException(errMess);
		}
		if (_groupCampaigns == null){
			// Campaigns of the group are loaded here only if none were supplied.
			_groupCampaigns = getCampaignConcises(_campaignGroup);
		}
		TaskSequence ts = buildPublishTaskSequence(getSID(), _campaignGroup, _groupCampaigns, true);

		try{
		executeTaskSequence(ts);
		}finally{
		handleStpException(ts);
		}
		// After the group deletion, each published campaign of the group is republished on its
		// own.
		List<CampaignInfo> publishedCampaigns = getPublishedCampaigns(_groupCampaigns);
		Iterator<CampaignInfo> campIt = publishedCampaigns.iterator();
		while (campIt.hasNext())
		{	CampaignInfo campaignInfo = campIt.next();
			// pass an empty group so that no group details are applied to the campaign
			CampaignGroupDO dummyGroup = new CampaignGroupDO();
			dummyGroup.setName(null);
			dummyGroup.setFolder(null);
			dummyGroup.setSurrogateKeyNbr(null);
			publishCampaign(getSID(), campaignInfo, dummyGroup, true, false);
			
		}
		doPostPublishActivties();
	}

	
	/**
	 * Publishes the deletion of a treatment, rolling back the version history on failure.
	 * @throws ApplicationException
	 */
	public void publishTreatmentDeletion()
	throws ApplicationException
	{
		if (_deletedTreatmentConcise == null)
		{
			String errMess = "Deleted Treatment data has not been set.";
			getLog().error(errMess);
			throw new ApplicationException(errMess);
		}

		TaskSequence ts =  null;
		try{
		     ts = buildPublishTaskSequence(getSID(), _deletedTreatmentConcise, "PublishTreatmentDelete");
			
		if (ts == null)
		{
				String errMess = "No publish tasks produced";
				getLog().error(errMess);
				throw new ApplicationException(errMess);
			}

		try{
			executeTaskSequence(ts);
		}finally {
			handleStpException(ts);	
		}
		}catch (ApplicationException ae){
			rollBackVersionHistory();
			throw ae;
		
		}	
		doPostPublishActivties();
	}

	public void publishCommunicationExports()
	throws ApplicationException
	{
		if (_communicationOccurrenceExportData == null)
		{
			String errMess = "Communication occurrence export data has not been set.";
			getLog().error(errMess);
			throw new ApplicationException(errMess);
		}
		// save the current version state at this stage for possible later rollback;
		setVersionHistory();
	
		TaskSequence ts = null;
		try{
			CampaignDO campDO = null;
			
			try {
				campDO = _campaign.getCampRefData();
			} catch (RemoteException re) {
				// The remote failure is wrapped so the outer handler still rolls back the version
				// history.
				throw new ApplicationException(re);
			} 
			
			FlowMethods flow = getFlowMethods(_campaign);
			if (!isTestPublish())
			{
				// Publish state is archived only for real publishes, so restorePublishState is
				// only meaningful then.
				archivePublishState(campDO, flow);
			}
			setForcePackagePublishIfExecution(campDO);
			ts = buildPublishTaskSequence(getSID(), _campaign, null, "PublishCommunicationExport", false);
			
			if (ts == null)
			{
				String errMess = "No publish tasks produced";
				getLog().error(errMess);
				throw new ApplicationException(errMess);
			}
			// property telling the tasks to run the post process export inline
			ts.addProperty( "postProcessInline", "postProcessInline");			
			try{
				executeTaskSequence(ts);
			} finally {
				// handleStpException runs even when execution throws. Only a database connection
				// error restores the archived publish state, and only outside test publishes,
				// because nothing was archived otherwise.
				try{					
					handleStpException(ts);
				} catch (ApplicationException ae)
				{
					if ( !isTestPublish() && ErrorCode.DATABASE_CONNECTION_ERROR.equals(ae.getErrorCode()))					{
					 	restorePublishState(campDO, flow);
					}
					throw ae;
				}
			}	
			// The rollback cache is cleared only after the tasks succeeded. Post-publish actions
			// run only when nothing threw.
			clearVersionRollBackCache();				
		}catch (ApplicationException ae){

			rollBackVersionHistory();	
			throw ae;
		} 	
		doPostPublishActivties();
	}
	
	/**
	 * Publishes the associated campaign large object and all
	 * referenced objects, if necessary.
	 */
	public boolean publishCampaign(boolean saveCampaign) throws ApplicationException {
		boolean dataWritten = false;
		
		if (_campaign == null) {
			String errMess = "Campaign data has not been set.";
			getLog().error(errMess);
			throw new ApplicationException(errMess);
		}
		
		// get reference data
		CampaignDO campDO = null;		
		try {
			campDO = _campaign.getCampRefData();
		} catch (RemoteException re) {
			throw new ApplicationException(re);
		}
		
		// The clone is taken before any publish flag is changed, so that when nothing was written
		// or saved, the check below can put the campaign's reference data back exactly as it was
		// loaded.
		CampaignDO originalCampaignDO = (CampaignDO) campDO.fullClone();
		
		FlowMethods flow = getFlowMethods(_campaign);
		// Captured before publishing so the flow-modified state can be restored when the publish
		// leaves the campaign unchanged.
		boolean campaignModifiedAtStart = flow.isFlowModified();
		
		boolean campaignChangedOrDataWritten = false;		
		
		if (!isTestPublish()) {
			// The archive taken here is what restorePublishState falls back to after a database
			// connection failure. Test publishes take none and never restore.
			archivePublishState(campDO, flow);
		}
		
		setForcePackagePublishIfExecution(campDO);

		if (isCampaignManualPublish()) {
			// If campaign has not been published, force publish all
			if (!campDO.isCurrentVersionPublished()) {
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
			
			// Do not attempt to publish campaign group containing this
			// campaign if this is a test publish or if the campaign
			// is being removed from group:
			if (isTestPublish()) {
				// A test publish never publishes a containing group. groupConcise also stays null
				// because the lookup below is skipped.
				group = null;
			}
			// When members are being removed, id, name, sk and folder stay null for setGroupInfo.
			if (!isRemovedMembers()) {
				if (group == null && !isTestPublish()) {
					groupConcise = getContainingConciseGroup(campDO);
					if (groupConcise != null) {
						groupPublished = groupConcise.isGroupPublished();
						id = groupConcise.getId();
						name = groupConcise.getName();
						sk = groupConcise.getSurrogateKeyNbr();
						folder = groupConcise.getFolder();
						// The concise info may lack a surrogate key. The group is then loaded to
						// get one, and sk stays null if loading fails.
						if (sk == null) {
							group = loadCampaignGroup(id, folder, true);
							if (group != null) {
								sk = group.getSurrogateKeyNbr();
							}
						}
					}
				} else if (!isTestPublish()) {
					groupPublished = group.isGroupPublished();
					id = group.getId();
					name = group.getName();
					sk = group.getSurrogateKeyNbr();
					folder = group.getFolder();
				}
			}
			
			setGroupInfo(campDO, id, name, sk, folder);
			
			// Only do "chain publish" if not a test and is campaigns
			if (_allowChainedPublish && (group != null || groupConcise != null) && !groupPublished) {
				
				boolean groupWriteAccess = false;
				CampaignGroupDO loadedGroup = loadCampaignGroup(id, folder, false);
					
				if (loadedGroup != null) {
					group = loadedGroup;
					groupWriteAccess = ! group.isReadOnly();
				}
				
				if (group != null) {
					try {
						List<CampaignDO> tmpList = new ArrayList<CampaignDO>();
						tmpList.add(campDO);
	
						// The group publish receives only this campaign in its campaign list.
						Publisher groupPublisher = new Publisher(getSID(),group,tmpList,false, this);
						groupPublisher.publishCampaignGroup(false);
						
						// Saving and releasing happen only when the loaded group is writable. A
						// read-only or unloaded group is neither saved nor released.
						if (groupWriteAccess) {
							// Save campaign group, as it may be changed
							saveCampaignGroup(group);
						}
						
					} catch (ApplicationException ae) {
						// Clear publish flags to attempt a full redo
						// during next publish.
						if (campDO != null) {
							campDO.clearPublishFlags();
							campDO.setExecutionPublishDone(false);
							campDO.setForceIncrementalPublish(false);
						}
						throw ae;
					} finally {
						if (groupWriteAccess) {
							releaseCampaignGroup(group);
						}
					}
				}
			}
		
			String flowType = campDO.getFlowType();
			boolean inbound = "ibFlow".equals(flowType);
			
			// Do not chain publish inbound flow campaigns if this a test.
			// Otherwise chain publish treatment campaigns, if any:
			if (inbound && !isTestPublish()) {
				List<CampaignConciseInfoDO> cciDOList = getAllMemberTreatmentCampaigns(flow, getSID());
				// Reply nodes are checked only for publish-all or execution publishes.
				boolean checkReplyNodes = campDO.isPublishAll() || campDO.isPublishForExecution();
				List<CampaignConciseInfoDO> filtCciDOList = filterPublishedCampaigns(getSID(),cciDOList, checkReplyNodes );
				
				if (!filtCciDOList.isEmpty()) {
					List<CampaignInfo> campaignsToPublish = getCampsToPublish(filtCciDOList);
					publishCampaigns(getSID(), campaignsToPublish, _campaignGroup, false, false);
				}			
			}

			TaskSequence ts = null;
			
			try {
				// Decide whether a clean publish is needed
				boolean doCleanPublish = isCleanPublish(this, campDO, getPreviousCampStatus(), getLog());
				
				if (doCleanPublish) {
					campDO.setPublishAll(true);
					campDO.setForcePublishAll(true);
				}
				
				// Publish the actual campaign
				ts = buildPublishTaskSequence( getSID(), _campaign, null, "PublishCampaign", doCleanPublish);
				if (ts == null) {
					String errMess = "No publish tasks produced";
					getLog().error(errMess);
					throw new ApplicationException(errMess);
				}
		
				boolean publishDone = false;
				try {
					// Call method to indicate that data writable tables will be written during publish for this campaign
					PublishStoredProcessData.setDataWritten(campDO.getId(), false);
							
					executeTaskSequence(ts);
				} finally {
	
					// Call method to look for campaign id in list of data writable tables.  Remove if it exists.  Return true if it does.
					dataWritten = PublishStoredProcessData.removeDataWritten(campDO.getId());
					getLog().debug("Data written status for " + campDO.getId() + " : " + dataWritten);
					
					try { 
						handleStpException(ts); 
					} catch (ApplicationException ae) {
						// Only a database connection failure outside a test publish restores the
						// archived state. Other failures keep the current state and only clear the
						// flags below.
						if (!isTestPublish() && ErrorCode.DATABASE_CONNECTION_ERROR.equals(ae.getErrorCode())) {
							restorePublishState(campDO, flow);
						}
						throw ae;
					}
				}
				
				campaignChangedOrDataWritten |= dataWritten;
				
			    // Version history, the up-to-date status and the campaign save are skipped for
			    // test publishes.
			    publishDone = !isTestPublish();
				if (publishDone) {
					// publish version history
					setVersionHistory();
					
					// Set object last published status
					setPublishedCampaignUptoDate();
					
					try {
						// Re-get reference data to include any campaign detail buckets that might have changed:
						campDO = _campaign.getCampRefData();
						boolean writeAccess = !campDO.isReadOnly();
						// Set last publish date
						campDO.setPublishDate();
						// Set published on save flag:
						campDO.setPublishedOnSave( isPublishedCampaignUptoDate() );
						
						// set new campaign false
						campDO.getPublishedObjects().setNewCampaign(false);
						
						// Clear Rollback cache
						campDO.clearVersionRollBackCache();
						
						if (saveCampaign && writeAccess) {
							campDO.setPublishAll(false);
							// Compared against the stored reference data before updateCampRefData
							// overwrites it.
							checkExecutionStatus(campDO, _campaign.getCampRefData());
							_campaign.updateCampRefData(campDO);
							if (_campaign instanceof Campaign) {
								((Campaign) _campaign).saveCampaign(Boolean.valueOf(false),true);
							} else {
								_campaign.saveCampaign();
							}
							campaignChangedOrDataWritten = true;
						}
					} catch (RemoteException re) {
						throw new ApplicationException(re);
					}
				}
			} catch (ApplicationException ae) {
				// Clear publish flags to attempt a full redo
				// during next publish.
				if (campDO != null) {
					campDO.clearPublishFlags();
					campDO.setExecutionPublishDone(false);
					campDO.setForceIncrementalPublish(false);
				}
				rollBackVersionHistory();
				throw ae;
			}
			
			// A test publish clears its transient post-publish data and deleted-node state instead
			// of running post-publish activities.
			if ( ! isTestPublish() ) {	
				doPostPublishActivties();
			} else {
				// Clear out transient data post-publish activities
				// that happen for every publish:
				campaignChangedOrDataWritten = false;
				clearPostPublishActivities();
				restoreDeletedNodePublishState();
			}
			
			// Test publishes force this path. Flag changes made while publishing then do not stick
			// unless data was written or the campaign was saved.
			if (!campaignChangedOrDataWritten) {
				try {
					checkExecutionStatus(originalCampaignDO, _campaign.getCampRefData());
					
					// Reset campaign reference data back to original retrieved state:
					_campaign.updateCampRefData(originalCampaignDO);
					
					// Reset flow modified state to initial state
					if (!isReadOnlyCampaign(campDO)) {
						flow.setFlowModified(campaignModifiedAtStart);
					}
				} catch (RemoteException re) {
					throw new ApplicationException(re);
				}
			}
		} finally {
			// Always undoes setForcePackagePublishIfExecution, even when publishing fails.
			clearForcePackagePublishIfExecution();
		}
	
		// Reports only whether data-writable tables were written, not whether the campaign was
		// saved.
		return dataWritten;
	}
	
	/*
	 * Publish campaign group
	 */
	public void publishCampaignGroup(boolean incremental) throws ApplicationException {
		
		if (_campaignGroup == null) {
			String errMess = "Campaign data has not been set.";
			getLog().error(errMess);
			throw new ApplicationException(errMess);
		}
				
		if (!isTestPublish()) {
			_campaignGroup.archivePublishState();
		}
		
		// When group publish is suppressed, the group's tasks and published flags are skipped, but
		// chained campaign publish and post-publish activities still run.
		if (!isSupressGroupPublish()) {
			// Publish the campaign group
			TaskSequence ts = buildPublishTaskSequence( getSID(), _campaignGroup, _groupCampaigns, false);
			try {
				executeTaskSequence(ts);
			} finally {
				try { 
					handleStpException(ts); 
				} catch (ApplicationException ae) {
					if (!isTestPublish() && ErrorCode.DATABASE_CONNECTION_ERROR.equals(ae.getErrorCode())) {
						// Recovery from the archive happens only after a database connection
						// failure outside a test publish.
						_campaignGroup.recoverPublishStateFromArchive();
					}
					throw ae;
				}
			}
			
			// Set published flags
			_campaignGroup.setDeepPublished();
			_campaignGroup.setGroupPublished(true);
			
			if (_campaignGroup.isExecutionPublish()) {
				_campaignGroup.setGroupExecutionPublished(true);
			}
		}
		
		if (_allowChainedPublish) {
			List<CampaignInfo> campaignsToPublish = getCampsToPublishFromGroupPublish(_campaignGroup, _groupCampaigns);
			publishCampaigns(getSID(), campaignsToPublish, _campaignGroup, false, false);
		}
		
		// Do post-publish activities
		doPostPublishActivties();
	}

	public void publishTreatmentCampaignSet(String reportingLibref) throws ApplicationException {
		
		if (_treatmentCampaignSetDO == null) {
			String errMess = "Treatment campaign set data has not been set.";
			getLog().error(errMess);
			throw new ApplicationException(errMess);
		}
		
		// Save initial "set published" status:
		boolean archiveSetPublished = _treatmentCampaignSetDO.isSetPublished();
		// Save initial "last published members"
		List<Long> archiveLastPublishedMembers = _treatmentCampaignSetDO.getLastPublishedMembers();
		
		if (!isTestPublish()) {
			_treatmentCampaignSetDO.archivePublishState();
		}
		
		// Republish any treatment campaigns that have not been published
		List<CampaignConciseInfoDO> campsToPublish = new ArrayList<CampaignConciseInfoDO>();
		List<Long> campaignSKs = new ArrayList<Long>();
		// Every member's surrogate key goes to the set's task sequence, but only members whose
		// current version is unpublished are republished first.
		if (_treatmentCampaignConcises != null && _treatmentCampaignConcises.size() > 0) {
			for (CampaignConciseInfoDO concise : _treatmentCampaignConcises) {
				Long sk = concise.getSurrogateKeyNbr();
				campaignSKs.add(sk);
				if (!concise.isThisVersionPublished()) {
					campsToPublish.add(concise);
				}
			}
		}
		
		if (campsToPublish.size() > 0) {
			List<CampaignInfo> campaignsToPublish = getCampsToPublish(campsToPublish);
			publishCampaigns(getSID(), campaignsToPublish, _campaignGroup, false, false);
		}
		
		// Publish the treatment campaign set			
		TaskSequence ts = buildPublishTaskSequence( getSID(), _treatmentCampaignSetDO, campaignSKs, 
				"PublishTreatmentCampaignSet", reportingLibref );
		
		try {
			executeTaskSequence(ts);
		} finally {
			try { 
				handleStpException(ts); 
			} catch (ApplicationException ae) {
				if (!isTestPublish() && ErrorCode.DATABASE_CONNECTION_ERROR.equals(ae.getErrorCode())) {
					_treatmentCampaignSetDO.recoverPublishStateFromArchive();
					// Restore initial "Set Published" state
					_treatmentCampaignSetDO.setSetPublished(archiveSetPublished);
					_treatmentCampaignSetDO.setLastPublishedMembers(archiveLastPublishedMembers);
				}
				throw ae;
			}
		}
		
		// Set published flags
		_treatmentCampaignSetDO.setSetPublished(true);
		_treatmentCampaignSetDO.setPublishedMarkedForDeployment( _treatmentCampaignSetDO.getMarkedForDeployment() );
		
		// Do post-publish activities
		doPostPublishActivties();
	}
	
	/**
	 * No publish state is archived here, so a failure is thrown without any restore.
	 */
	public void publishTreatmentCampaignSetDelete(String reportingLibref) throws ApplicationException {
		
		if (_treatmentCampaignSetDO == null) {
			String errMess = "Treatment campaign set data has not been set.";
			getLog().error(errMess);
			throw new ApplicationException(errMess);
		}
		
		// Publish the treatment campaign set deletion data			
		TaskSequence ts = buildPublishTaskSequence( getSID(), _treatmentCampaignSetDO, null, 
				"PublishTreatmentCampaignSetDelete", reportingLibref );
		try {
			executeTaskSequence(ts);
		} finally {
			handleStpException(ts);
		}
		
		// Do post-publish activities
		doPostPublishActivties();
	}
	
	public void publishGlobalContactRule(String reportingLibref) throws ApplicationException {
		
		if (_globalContactRuleDO == null) {
			String errMess = "Global contact rule data has not been set.";
			getLog().error(errMess);
			throw new ApplicationException(errMess);
		}
		
		if (!isTestPublish()) {
			_globalContactRuleDO.archivePublishState();
		}
		// Publish the global contact rule	
		TaskSequence ts = buildPublishTaskSequence( getSID(), _globalContactRuleDO, 
				"PublishGlobalContactRule", reportingLibref  );
		try {
			executeTaskSequence(ts);
		} finally {
			try {
				handleStpException(ts);
			} catch (ApplicationException ae) {
				if (!isTestPublish()) {
					if ( ErrorCode.DATABASE_CONNECTION_ERROR.equals(ae.getErrorCode() )) {
						_globalContactRuleDO.recoverPublishStateFromArchive();
					}
				}
														
				throw ae;
			}			
		}
	}
	
	public void publishGlobalContactRuleDelete(String reportingLibref) throws ApplicationException {
		
		if (_globalContactRuleDO == null) {
			String errMess = "Global contact rule data has not been set.";
			getLog().error(errMess);
			throw new ApplicationException(errMess);
		}
		
		// Publish the global contact rule deletion data			
		TaskSequence ts = buildPublishTaskSequence( getSID(), _globalContactRuleDO, 
				"PublishGlobalContactRuleDelete", reportingLibref );
		try {
			executeTaskSequence(ts);
		} finally {
			handleStpException(ts);
		}
		
		// Do post-publish activities
		doPostPublishActivties();
	}
	
	private Double getExpectedResponseRate(NodeDataDO nodeDataDO) {
	    return getResponseRate(nodeDataDO, true);
	}

	private Double getActualResponseRate(NodeDataDO nodeDataDO) {
	    return getResponseRate(nodeDataDO, false);
	}

	private Double getResponseRate(NodeDataDO nodeDataDO, boolean expected) {
	    // -1 is returned unless an expected rate is requested and at least one selected item has a
	    // non-negative rate. Otherwise the selected rates are summed, so selected 10 and 5 plus an
	    // unselected 20 gives 15.0.
	    Double returnValue = new Double(-1);
	    if (expected && nodeDataDO != null) {    
	        List<ResponseListItemDO> responseList = null;
	        if (nodeDataDO instanceof CommunicationDO) {
	            CommunicationDefinitionDO communicationDefinition = ((CommunicationDO) nodeDataDO).getCommunicationDefinition();
	            if (communicationDefinition != null) {
	                responseList = communicationDefinition.getResponseList();
	            }
	        } else if (nodeDataDO instanceof ReplyNodeDataDO) {
	            ReplyDefinitionDO replyDefinition = ((ReplyNodeDataDO) nodeDataDO).getDefinition();
	            if (replyDefinition != null) {
	                responseList = replyDefinition.getResponseList();
	            }
	        }    
	        double total = 0;
	        boolean rateSet = false;
	        if (responseList != null) {
	            Iterator<ResponseListItemDO> it = responseList.iterator();
	            while (it.hasNext()) {
	                ResponseListItemDO response = (ResponseListItemDO) it.next();
	                if (response != null) {
                        int responseRate;
                        if (expected) {
                            responseRate = response.getExpectedResponseRate();
                        } else {
                            responseRate = 0;
                        }
	                    // Unselected items and negative rates add nothing and do not count as a
	                    // set rate.
	                    if (response.isSelected() && responseRate >= 0) {
	                        rateSet = true;
	                        total += responseRate;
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
	
	private void addResponseRatesToPublishValues(List<Object> publishValues, Double expectedResponseRate, 
	        Double actualResponseRate) {
	    FlowExportUtilities.addValueToPublishValues(expectedResponseRate, "FORECAST_RESPONSE_RT", "Double", publishValues);
	}

    private void setVersionValues(FlowMethods flowMethods, List<Object> publishValues, CampaignDO campDO) {
        // put in the Version Number
        Integer version = CampaignHelper.getMaxVersionIndex(campDO);
        boolean current = true;
        FlowExportUtilities.addValueToPublishValues(version, "CAMPAIGN_VERSION_NO", "Integer", publishValues);
        // Keeps the pair just appended, which relies on addValueToPublishValues adding at the end
        // of the list.
        _campaignVersionFlowKeyValuePair = (FlowKeyValuePair) publishValues.get(publishValues.size() - 1);
        // put the Deployment Version Number
        try {
            if (flowMethods != null && flowMethods.getCIFlow() != null) {
                FlowDO flowDO = flowMethods.getCIFlow().getFlowDO();
                if (flowDO != null) {
                    // Only inbound flows carry a deployment version. Other flow types publish
                    // null.
                    if ("ibFlow".equals(flowDO.getFlowType())) {
                        FlowExportUtilities.addValueToPublishValues(flowDO.getMarkedForDeploymentVersion(), "DEPLOYMENT_VERSION_NO", "Integer", publishValues);
                    } else {
                        FlowExportUtilities.addValueToPublishValues(null, "DEPLOYMENT_VERSION_NO", "Integer", publishValues);
                    }
                } else {
                    log.debug("Not a FlowDO, DEPLOYMENT_VERSION_NO set to NULL");
                    FlowExportUtilities.addValueToPublishValues(null, "DEPLOYMENT_VERSION_NO", "Integer", publishValues);
                }
            }
        } catch (Throwable t) {
            log.trace("Problem retrieving flowDO for campaign.", t);
            FlowExportUtilities.addValueToPublishValues(null, "DEPLOYMENT_VERSION_NO", "Integer", publishValues);
        }
        // put in the Current Flag
        FlowExportUtilities.addValueToPublishValues(current, "CURRENT_VERSION_FLG", "String", publishValues);
    }
    
	private void publishVersionChangeLog(SID sid, List<ExportDO> exportDOList, CampaignDO campDO, 
			List<Object> publishValues, PublishedObjectsIndexDO publishedObjectsIndex, boolean forceNew ) throws ApplicationException  {
		
		VersionHistoryDO versionHistoryDO = campDO.getVersionHistory();
		if (versionHistoryDO != null) {
			List<VersionEntryDO> versionEntries = versionHistoryDO.getVersionEntries();
			if (versionEntries != null) {
				Long campaignSK = campDO.getSurrogateKeyNbr();
				for(Iterator<VersionEntryDO> versionIt = versionEntries.iterator(); versionIt.hasNext(); ) {
					VersionEntryDO entry = versionIt.next();
					if (entry != null) {
						// With forceNew, every entry gets publish state 2, so the zero check below
						// skips none of them and the whole history is republished.
						if (forceNew) {
							entry.setPublishState(2);
						}
						
						// Entries whose publish state value is 0 are left out of the change log.
						if (entry.getPublishStateValue() != 0) {
							int publishStatus = entry.getPublishState();
							buildPublishFlatObject(entry, exportDOList, sid,
									publishValues, null, campaignSK, publishedObjectsIndex, publishStatus);
							String fieldName = "CHANGE_TYPE_CD";
							String changeTypeCd = "_NV";
							FlowExportUtilities.addValueToPublishValues(changeTypeCd, fieldName, "String", publishValues);
							// Move the change type value in front of the previously added value
							Object lastValue = publishValues.remove(publishValues.size() - 1);
							publishValues.add(publishValues.size() - 1, lastValue);
							entry.setPublished();
						} // if entry not published
					} // if entry != null
				} // for
			} // versionEntries != null
		} // versionHistoryDO != null
	} // publishVersionChangeLog

	private void setCommunicationOccurrenceValues(List<Object> publishValues, int occurrence, String occurrenceStatusID ) {
        FlowExportUtilities.addValueToPublishValues(new Integer(occurrence), "COMMUNICATION_OCCURRENCE_NO", "Integer", publishValues);
        // The status id is passed through verifyCommunicationStatusId before it is published.
        occurrenceStatusID = verifyCommunicationStatusId(occurrenceStatusID);
        FlowExportUtilities.addValueToPublishValues(occurrenceStatusID, "COMMUNICATION_STATUS_CD", "String", publishValues);
	}

    /**
     * Turns the flat publishValues stream into a map from entity name to a list of rows, where
     * each row is a list of key/value pairs that starts with the id pair. Instances with the same
     * entity name are appended to the same list, and nesting is tracked on ObjectStack. Elements
     * that are not FlowKeyValuePair are ignored. Example: [start CAMPAIGN, id C1, NM=X, start
     * PACKAGE, id 5, CD=P, end PACKAGE, end CAMPAIGN] gives CAMPAIGN -> [[id C1, NM X]] and
     * PACKAGE -> [[id 5, CD P]].
     */
    private HashMap<String,List<List<FlowKeyValuePair>>> buildPublishEntityHashMap(SID sid,List<Object> publishValues) throws ApplicationException {
        HashMap<String,List<List<FlowKeyValuePair>>> entityHashMap = new HashMap<String,List<List<FlowKeyValuePair>>>();
        ObjectStack objectStack = new ObjectStack();
        List<List<FlowKeyValuePair>> entityList = null;
        String entityName = null;
        List<FlowKeyValuePair> rowList = null;

        for(int kvpi=0; kvpi<publishValues.size(); kvpi++) {
            Object next = publishValues.get(kvpi);
            if (next instanceof FlowKeyValuePair) {
                FlowKeyValuePair fkvp = (FlowKeyValuePair)next;
                if (fkvp instanceof ObjectMarker) {
                    ObjectMarker marker = (ObjectMarker)fkvp;
                    if (marker.isStart()) {
                        entityName = marker.getEntityNameFull();
                        List<List<FlowKeyValuePair>> entityObject = entityHashMap.get(entityName);
                        if (entityObject==null) {
                            entityObject = new ArrayList<List<FlowKeyValuePair>>();
                            entityHashMap.put(entityName, entityObject);
                        }
                        entityList = entityObject;
                        rowList = new ArrayList<FlowKeyValuePair>();
                        entityList.add(rowList);
                        String id=null,idName=null;
                        
                        // The element right after a start marker is consumed here as the instance
                        // id, so the loop never reads it as an ordinary value. It must be a
                        // non-marker pair with an ExportFieldKeyDO key and a String value, or the
                        // publish fails below.
                        kvpi++;
                        //find and add id                        
                        if (publishValues.size()>kvpi) {
                            // An element in the id position that is not a FlowKeyValuePair fails
                            // this cast instead of being ignored, as it would be elsewhere in the
                            // loop.
                            FlowKeyValuePair idfkvp = (FlowKeyValuePair)publishValues.get(kvpi);
                            if (idfkvp instanceof ObjectMarker) {
                                StringBuffer errMess = new StringBuffer("Value after an object marker is an object marker ");
                                getLog().error(errMess);
                                throw new ApplicationException(errMess.toString());
                            }
                            Object idKey = idfkvp.getKey();
                            Object idObject = idfkvp.getValue();
                            if ( (idKey!=null) && (idKey instanceof ExportFieldKeyDO) && (idObject!=null) && (idObject instanceof String)) {
                                id = (String)idObject;
                                idName = FlowExportUtilities.getKeyValue(idKey);
                            }
                        }                        
                        
                        if ( (id==null) || (idName==null) ) {
                            StringBuffer errMess = new StringBuffer("Failed to find id for instance of entity ");
                            errMess.append(entityName);
                            getLog().error(errMess);
                            throw new ApplicationException(errMess.toString());
                        }
                        objectStack.push(entityName, id);  //add id to object stack

                        ExportFieldKeyDO idKey = new ExportFieldKeyDO(idName);
                        FlowKeyValuePair idPair = new FlowKeyValuePair(idKey,id);
                        // The id pair stays in the row, but it is flagged not to be published when
                        // its name looks like an id field.
                        if (ExportHelper.looksLikeIDField(idName)) idPair.setSuppressPublish(true);
                        rowList.add(idPair); //add id to row list
                        
                    } else { //marker not start
                        String entityToLeave = marker.getEntityNameFull();
                        // Markers must nest like brackets. An end marker must name the entity on
                        // top of the stack, so start A, start B, end A throws here.
                        String entityLeft = objectStack.popType();
                        boolean match = ((entityToLeave!=null)&&(entityToLeave.equals(entityLeft)));
                        if (!match) {
                            StringBuffer errMess = new StringBuffer ("Expected to leave entity ");
                            errMess.append(entityToLeave);
                            errMess.append(" but left entity ");
                            errMess.append(entityLeft);
                            getLog().error(errMess);
                            throw new ApplicationException(errMess.toString());
                        }
                        entityHashMap.put(entityName,entityList);
                        
                        // After leaving a nested entity, later values go back to the enclosing
                        // entity. Its current row is taken to be the last row added under that
                        // entity name.
                        entityName = objectStack.peekTopType();

                        // With no enclosing entity left on the stack, entityList and rowList are
                        // not reassigned.
                        if (entityName!=null && !entityName.equals("") ) {

                            List<List<FlowKeyValuePair>> entityObject = entityHashMap.get(entityName);
                            if (entityObject==null) {
                                StringBuffer errMess = new StringBuffer ("Unwinding to ");
                                errMess.append(entityToLeave);
                                errMess.append(" into ");
                                errMess.append(entityName);
                                errMess.append(" but no data was found.");
                                getLog().error(errMess);
                                throw new ApplicationException(errMess.toString());
                            }
                              
                            entityList = entityObject;
                            rowList = null;
                            int topOffset = entityList.size()-1;
                            if (topOffset>=0) rowList = (List<FlowKeyValuePair>)entityList.get(topOffset);
                        }
                        
                    }
                } else {
                    // A value that appears before any start marker has no row to go into.
                    if (rowList==null) {
                        StringBuffer errMess = new StringBuffer ("rowList is null for entity ");
                        errMess.append(entityName);
                        getLog().error(errMess);
                        throw new ApplicationException(errMess.toString());
                    }
                    Object key = fkvp.getKey();
                    boolean canCompare = fkvp.getCanCompare();
                    boolean suppress = fkvp.isSuppressPublish();
                    Object keyString = FlowExportUtilities.getKeyValue(key);
                    if (keyString==null) {
                        StringBuffer errMess = new StringBuffer("null key for value in instance of ");
                        errMess.append(entityName);
                        getLog().error(errMess);
                        throw new ApplicationException(errMess.toString());
                    }
                    
                    String sValue = ExportHelper.convertValueToStringTrim(fkvp.getValue());
                    // Order matters here. A null first gets the type-based replacement, and only a
                    // "" result then gets the empty-value substitution. So a null numeric field
                    // ends up as ".", while a null String field goes through getEmptyValueFor.
                    if (sValue==null) {
                        //null value: substitute a type-dependent replacement
                        sValue = replaceNullStringFor(fkvp);
                    } 
                    if ((sValue!=null)&&(sValue.equals(""))) {
                        //empty value: substitute a type-dependent empty value
                        sValue = getEmptyValueFor(fkvp);
                    } 
                    
                    // A new pair is built so that the row holds the trimmed string form while
                    // keeping the original key, suppress flag, compare flag and tag attributes.
                    FlowKeyValuePair thisValuePair = new FlowKeyValuePair(key,sValue);
                    thisValuePair.setSuppressPublish(suppress);
                    thisValuePair.setCanCompare(canCompare);
                    thisValuePair.setTagAttributes(fkvp.getTagAttributes());
                    
                    rowList.add(thisValuePair); //add row to row list
                }
            }
        }       
        
        return entityHashMap;
    }

    /**
     * A key that is not an ExportFieldKeyDO has no return type, so the class name stays "" and the
     * result is "".
     */
    private String replaceNullStringFor(FlowKeyValuePair kvp) {
        String className = "";
        if (kvp!=null) {
            Object key = kvp.getKey();
            if (key instanceof ExportFieldKeyDO) {
                className = ((ExportFieldKeyDO)key).getFieldReturnType();
            }
        }
        return replaceNullStringFor(className);
    }

    /**
     * Only the simple class name counts, and case is ignored. "java.lang.Integer" -> "INTEGER" and
     * "java.util.Date" -> "DATE" both give ".". "java.lang.String", "Short" or a null name give
     * "".
     */
    private String replaceNullStringFor(String className) {
        String returnVal = "";
        if (className!=null) {
            int pos = className.lastIndexOf(".");
            if (pos>=0) className = className.substring(pos+1);
            className=className.toUpperCase();
            if ( className.equals("INT")||className.equals("LONG")||className.equals("INTEGER")||
                 className.equals("DOUBLE")||className.equals("FLOAT")|| className.endsWith("DATE") ) 
            { 
                returnVal = "."; 
            } 
        }
        return returnVal;
    }
    
    /**
     * Without an ExportFieldKeyDO key there is no field type to look up, so "" is returned.
     */
    private String getEmptyValueFor(FlowKeyValuePair fkvp) {
        String returnVal = "";
        if (fkvp!=null) {
            Object key = fkvp.getKey();
            if (key instanceof ExportFieldKeyDO) {
                String fieldReturnType = ((ExportFieldKeyDO)key).getFieldReturnType();
                returnVal = getEmptyValueFor(fieldReturnType);
            }
        }
        return returnVal;
    }    

    /**
     * Collects the responses of communications and reply definitions, removes duplicates by
     * surrogate key, and writes each one as a response object with its channel codes nested
     * inside. Communication responses need both requiresPublish and isSelected; reply responses
     * only need requiresPublish.
     */
    private void publishResponses(List<?> commOrReplyList, List<Object> publishValues, PublishedObjectsIndexDO publishedObjectsIndex, SID sid) throws ApplicationException {
        // collect responses from communication and reply definitions
        List<ResponseListItemDO> responses = new ArrayList<ResponseListItemDO>();
        List<Long> responseSKs = new ArrayList<Long>();
        if (commOrReplyList!=null) {
            
            Iterator<?> commIt = commOrReplyList.iterator();
            while (commIt.hasNext()) {
                Object next = commIt.next();
                if (next!=null) {
                    List<ResponseListItemDO> theseResponses = null;
                    boolean responseRequiresSelection = false;
                    if (next instanceof CommunicationDO) {
                        CommunicationDefinitionDO def = ((CommunicationDO)next).getCommunicationDefinition();
                        if (def!=null) {
                            theseResponses = def.getResponseList();
                            responseRequiresSelection = true;
                        }
                    }
                    else if (next instanceof ReplyNodeDataDO) {
                        ReplyDefinitionDO def = ((ReplyNodeDataDO)next).getDefinition();
                        if (def!=null) {
                            theseResponses = def.getResponseList();
                        }
                    }
                    if (theseResponses!=null) {
                        Iterator<ResponseListItemDO> responseIt = theseResponses.iterator();
                        while (responseIt.hasNext()) {
                            ResponseListItemDO thisResponse = responseIt.next();
                            if (thisResponse!=null) {
                                boolean doThisResponse = thisResponse.requiresPublish();  //only publish responses that require it
                                if (responseRequiresSelection) { //communication responses must also be selected
                                    doThisResponse &= thisResponse.isSelected();
                                }
                                if (doThisResponse) {
                                    Long responseSK = thisResponse.getSurrogateKeyNbr();
                                    // Responses without a surrogate key are dropped. For a
                                    // repeated key, the first occurrence wins.
                                    if ( (responseSK!=null)&&(!responseSKs.contains(responseSK) )) {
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
        String responseChannelResponseEntityName = ExportHelper.getPublishTableNameFor(ResponseChannelCode.class);

        String responseKeyFieldName = "RESPONSE_CD";
        String responseChannelCodeFieldName = "RESPONSE_CHANNEL_CD";
        
        //publish responses
        Iterator<ResponseListItemDO> responseIt = responses.iterator();
        while(responseIt.hasNext()) {
            ResponseListItemDO response = responseIt.next();
            String responseCode = response.getCode();
            String responseName = response.getName();
            int responsePublishState = response.getPublishState();
            Long responseSK = response.getSurrogateKeyNbr();
            String responseSKString = FlowExportUtilities.getSKString(responseSK);
             
            // The response code is the instance id, so buildPublishEntityHashMap receives it under
            // RESPONSE_CD.
            FlowExportUtilities.markObjectStart(responseEntityName, responseCode,responseKeyFieldName, publishValues,null,null, responsePublishState);
            FlowExportUtilities.addValueToPublishValues(responseSKString,"RESPONSE_SK","String", publishValues);
            FlowExportUtilities.addValueToPublishValues(responseName,"RESPONSE_NM","String", publishValues);
            
            //publish the response's channel codes
            List<ResponseChannelCode> responseChannels = getCurrentChannelCodeList(response);
            if (responseChannels!=null) {
                Iterator<ResponseChannelCode> channelIt = responseChannels.iterator();
                while(channelIt.hasNext()) {
                    ResponseChannelCode rccObj = (ResponseChannelCode)channelIt.next();
                    if (rccObj!=null) {
                        int rccPublishState = rccObj.getPublishState();
                        // Channel codes with publish state 0 are skipped and keep their
                        // unpublished state.
                        if (rccPublishState!=0) {
                            String code = rccObj.getCode();
                            String channelCode = rccObj.getChannelCode();
                            boolean channelCodeOk = (channelCode!=null)&&(channelCode.trim().length()>0);
                            boolean codeOk = (code!=null)&&(code.trim().length()>0);
            
                            if (!channelCodeOk) {
                               StringBuffer errBuf = new StringBuffer("Publisher.publishResponses() null or empty channel code for channel code ");
                               errBuf.append(channelCode);
                                getLog().error(errBuf.toString());
                            }
            
                            if (!codeOk) {
                               StringBuffer errBuf = new StringBuffer("Publisher.publishResponses() null or empty channel response code for channel code ");
                               errBuf.append(channelCode);
                               errBuf.append(" in response ");
                               errBuf.append(response.getName());
                               getLog().error(errBuf.toString());
                            }
            
                            // A channel code with a blank code or a blank channel code is only
                            // logged. It is not written and not marked published.
                            if (codeOk&&channelCodeOk) {
                            
                                // The channel-code object opens and closes before the response's
                                // end marker, so it nests under the response row.
                                FlowExportUtilities.markObjectStart(responseChannelResponseEntityName, channelCode, responseChannelCodeFieldName, publishValues,null, null,rccPublishState);                        
                                FlowExportUtilities.addValueToPublishValues(responseSKString,"RESPONSE_SK","String",publishValues);
                                FlowExportUtilities.addValueToPublishValues(code,"RESPONSE_CHANNEL_RESPONSE_CD","String",publishValues);                        
                                FlowExportUtilities.markObjectEnd(responseChannelResponseEntityName, publishValues, rccPublishState);
                                rccObj.setPublished();
                                
                            }
            
                        }
                    }
                }
            }
            
            FlowExportUtilities.markObjectEnd(responseEntityName, publishValues,  responsePublishState);        
            
            // The response is marked published only after its end marker has been added.
            response.setPublished();  //set response as published
        }
        
    }

    /**
     * Any other campaign type still adds CAMPAIGN_TYPE_CD, with a null flag.
     */
    private void setCampaignTypeCode(CampaignDO campaign, List<Object> publishValues) {
        String flag = null;
        String campaignType = CampaignDOHelper.getCampaignType(campaign);
        if ("selectionCampaign".equals(campaignType)) {
            flag = "O";
        } else if ("decisionCampaign".equals(campaignType)) {
            flag = "I";
        } else if ("decisionTreatmentCampaign".equals(campaignType)) {
            flag = "T";
        }
        FlowExportUtilities.addValueToPublishValues(flag, "CAMPAIGN_TYPE_CD", "String", publishValues);
    }
    
    private void publishPackage(CampaignDO campDO, PackageDO packageDO, String channel, List<Object> publishValues, PublishedObjectsIndexDO publishedObjectsIndex, HashMap<String,List<String>> publishedPkgs) throws ApplicationException
    {
        // Writes a package at most once per publish. publishedPkgs holds the surrogate-key strings
        // already written, under "CI_PACKAGE". A package with publish state 0 is not written.
        if ((packageDO!=null)&&(packageDO.getPublishState()!=0)) {
            int publishState = packageDO.getPublishState();
            Long packageSK = packageDO.getSurrogateKeyNbr();
             
            List<String> publishedPkgSKs = null; 
            if ((publishedPkgs!=null)&&(packageSK!=null)) {
                
                publishedPkgSKs = publishedPkgs.get("CI_PACKAGE");
                if (publishedPkgSKs==null){
                    publishedPkgSKs = new ArrayList<String>();
                    publishedPkgs.put("CI_PACKAGE", publishedPkgSKs);
                }
                
            }
            
            // publishedPkgSKs is non-null only when packageSK is non-null, so toString is reached
            // only with a key. With no index map or no key, the package is always written.
            if ( (publishedPkgSKs==null)||(!publishedPkgSKs.contains(packageSK.toString())) ) {
        
                if ((publishedPkgSKs!=null)&&(packageSK!=null)) publishedPkgSKs.add(packageSK.toString());
            
                String skString = FlowExportUtilities.getSKString(packageSK);
                String entityName  = "PACKAGE";
                String idKeyName   = "PACKAGE_SK";
                FlowExportUtilities.markObjectStart(entityName, skString, idKeyName, publishValues,null,null, publishState);        
                String packageCD = packageDO.getPackageCode();            
                String keyName     = "PACKAGE_CD";
                FlowExportUtilities.addValueToPublishValues(packageCD,keyName,"String",publishValues);

                // Treatment campaigns get no CHANNEL_CD. campDO and its campaign type must not be
                // null here.
                if (!campDO.getCampaignType().equals("treatmentCampaign")) {
                    String channelCD = channel;
                    String keyNameCC   = "CHANNEL_CD";
                    FlowExportUtilities.addValueToPublishValues(channelCD,keyNameCC,"String",publishValues);
                }
                
                // Start and end markers must carry the same entity name, or
                // buildPublishEntityHashMap rejects the end marker.
                FlowExportUtilities.markObjectEnd(packageDO, publishValues, publishState);    
            }//end block if package not published as part of this publish
        }//end if publish state of package is not NONE
    }    
    

    
    //Publish a treatment, its markers, and attributes
    private boolean publishTreatment(TreatmentDO treatmentDO, CampaignDO campDO, String channelCode, List<Object> publishValues, PublishedObjectsIndexDO publishedObjectsIndex, SID sid) throws ApplicationException {
        // Returns true only when this call wrote the treatment. The exec-published and
        // deep-published flags are updated either way.
        boolean treatmentPublished = false;
                
        //Make treatment non-null
        if (treatmentDO==null) {                          
            String userId = MASessionHelper.getMAUser(sid).getUserId();                      
            // A null treatment is replaced by the synthetic not-treatment for the session user.
            treatmentDO = TreatmentDO.getNotTreatment(userId);                     
        }                        
        // treatment channel code should be null for synthetic NOT_TREATMENT. 
        if (TreatmentDO.isNotTreatment(treatmentDO)) {
        	channelCode=null;
        }
        
        int initialTreatmentPublishState = treatmentDO.getPublishState();
        int treatmentDeepPublishState    = treatmentDO.getDeepPublishState();
        boolean alreadyPublished = isObjetPublished(treatmentDO);
        boolean execPublished = false;
        
        //publish treatments referenced by campaigns for execution once each
        if ( !(isTestPublish()) && (campDO!=null) && (campDO.isPublishForExecution()) && !(treatmentDO.isExecPublished())) {
        	// State 2 forces a full write: the treatment is published even when its deep state was
        	// 0, and its UDF markers are forced through forceUDFpublish. Because execPublished is
        	// set afterwards, this happens once per treatment.
        	initialTreatmentPublishState=2;
        	treatmentDeepPublishState = 2;
        	execPublished=true;
        }

        // Skipped when the treatment was already written during this publish, or when its deep
        // state is 0 (unchanged).
        if (!(alreadyPublished || treatmentDeepPublishState == 0)) { //don't publish treatments published as part of this publish, or treatments that have not changed.

            //publish:        
            //1) treatment attributes
            //2) treatment contact rules
            //3) treatment attribute markers
            Long treatmentSK = treatmentDO.getSurrogateKeyNbr();

            // Attributes, contact rules and UDF markers must all be added between these two
            // markers so that they nest under the treatment.
            FlowExportUtilities.markObjectStart(treatmentDO, publishValues, treatmentSK, null, treatmentDeepPublishState);
            
            //1 - Treatment attributes
            writeTreatmentPublishValues(treatmentDO, publishValues);
            
            //2 - treatment contact rules          
            publishContactRules(treatmentDO, sid, publishValues, publishedObjectsIndex, treatmentDeepPublishState);
            
            //3 - treatment attribute markers
            boolean forceUDFpublish = (initialTreatmentPublishState==2)?true:false;
            buildPublishTreatmentUDFs(treatmentDO, sid, publishValues, publishedObjectsIndex, forceUDFpublish);     
         
            FlowExportUtilities.markObjectEnd(treatmentDO, publishValues, treatmentDeepPublishState);
            
            treatmentPublished = true;
            
            //Make note that treatment is part of this publish
            setObjectPublished(treatmentDO);
            
        }//end block if treatment entity not already published
        
        //We set the execPublished flag back if this object has been published for execution
        if (execPublished) {
        	// Set even when the treatment was skipped because it was already written in this
        	// publish.
        	treatmentDO.setExecPublished(true);
        }
    
        //Mark the treatment as deep published
        treatmentDO.setDeepPublished();
        
        return treatmentPublished;
    }

    //Publish old treatment versions on behalf of a campaign
    private void publishTreatmentOldVersions(CampaignDO campaignDO, List<Object> publishValues, boolean doPublish) throws ApplicationException {
        // Runs only when doPublish is set. The list is cleared afterwards, so old versions are
        // written once. They are always written with state 2, with attributes only and no contact
        // rules or UDF markers.
        if (campaignDO!=null && publishValues!=null && doPublish) {
        	List<TreatmentDO> oldVersionTreatments = campaignDO.getOldVersionTreatments();
        	if (oldVersionTreatments!=null) {
				for (TreatmentDO oldTreatment : oldVersionTreatments) {
					if (oldTreatment!=null) {
						
						//Look for the matching treatment in the treatment universe
						//and take over its publish version
						TreatmentDO treatmentInUniverse = findTreatment(campaignDO.getTreatmentUniverse(), oldTreatment);				
						if (treatmentInUniverse!=null) {
		        			// An old version takes the publish version of the matching treatment
		        			// in the universe. Unmatched ones keep their own version.
		        			oldTreatment.setRealVersionForPublish(treatmentInUniverse.getRealVersionForPublish()); 
		            	} 						
						
						//Publish old versions of treatments
						Long treatmentSK = oldTreatment.getSurrogateKeyNbr();
						// Old versions without a surrogate key are not written.
						if (treatmentSK!=null) {
							FlowExportUtilities.markObjectStart(oldTreatment, publishValues, treatmentSK, null, 2);
							writeTreatmentPublishValues(oldTreatment, publishValues);
							FlowExportUtilities.markObjectEnd(oldTreatment, publishValues, 2);
						}
					}
				}
        	}
        	//Old versions are published only once
        	campaignDO.setOldVersionTreatments(null);
        } 
    }
    
    //Writes attributes for the treatment publish
    private void writeTreatmentPublishValues(TreatmentDO treatmentDO, List<Object> publishValues)
    {
        if ((treatmentDO!=null)&&(publishValues!=null)) {
            String treatmentCD = treatmentDO.getCode();
            FlowExportUtilities.addValueToPublishValues(treatmentCD,        "TREATMENT_CD", "String", publishValues);
            
            String treatmentName = treatmentDO.getName();
            FlowExportUtilities.addValueToPublishValues(treatmentName,      "TREATMENT_NM", "String", publishValues);

            String treatmentDescription = treatmentDO.getDescription();
            FlowExportUtilities.addValueToPublishValues(treatmentDescription,      "TREATMENT_DESC", "String", publishValues);  
                        
            Date startDate = treatmentDO.getStartDate();
            Date endDate = treatmentDO.getEndDate();

            FlowExportUtilities.addValueToPublishValues(startDate,          "START_DTTM",           "Date",   publishValues);
            FlowExportUtilities.addValueToPublishValues(endDate,            "END_DTTM",             "Date",   publishValues);
            
            Long userVersion = new Long(treatmentDO.getUserVersion()); 
            FlowExportUtilities.addValueToPublishValues(userVersion,        "TREATMENT_VERSION_NO", "Long",   publishValues);
            
            LinkDO assetLinkDO = treatmentDO.getAssetLink();
            String treatmentReferenceTxt = null;
            String treatmentReferenceURL = null;
            if (assetLinkDO!=null) {
            	treatmentReferenceTxt = assetLinkDO.getLabel();
            	treatmentReferenceURL = assetLinkDO.getLink();
            }
            FlowExportUtilities.addValueToPublishValues(treatmentReferenceTxt, "TREATMENT_REFERENCE_TXT", "String",publishValues);
            FlowExportUtilities.addValueToPublishValues(treatmentReferenceURL, "TREATMENT_REFERENCE_URL", "String",publishValues);
            
            // Both flags are written with type "String", not as booleans.
            Boolean deleted = new Boolean(treatmentDO.isDeletedForPublish());
            FlowExportUtilities.addValueToPublishValues(deleted, "DELETED_FLG", "String", publishValues);
            Boolean current_version = treatmentDO.isCurrentVersion();
            FlowExportUtilities.addValueToPublishValues(current_version, "CURRENT_VERSION_FLG", "String", publishValues);
        }
    }

    //Write contact rules for the treatment publish
    private void publishContactRules(TreatmentDO treatment, SID sid, List<Object> publishValues, PublishedObjectsIndexDO publishedObjectsIndex, int treatmentDeepPublishState) throws ApplicationException
    {
        if (treatment!=null) {
            List<ContactRuleDO> contactRules = treatment.getContactRules();
            if (contactRules!=null && contactRules.size()>0) {
                ContactRuleDO contactRule;
                for (Iterator<ContactRuleDO> iterator = contactRules.iterator(); iterator.hasNext();) {
                    contactRule = iterator.next();
                    // Each rule is published with the treatment's surrogate key and deep publish
                    // state, so it follows the treatment's change state.
                    publishContactRule(contactRule, sid, publishValues, false, treatment.getSurrogateKeyNbr(), treatmentDeepPublishState);
                }
            }
        }
    }
    

	private void publishContactRule(ContactRuleDO contactRule, SID sid, List<Object> publishValues, boolean deletedFlag, Long treatmentSK, int treatmentDeepPublishState) 
	throws ApplicationException {
		
		// The contact rule is identified by its own SK, and the owning treatment is recorded as
		// TREATMENT_SK.
		FlowExportUtilities.markObjectStart(ContactRuleDO.class.getName(), contactRule.getSurrogateKey().toString(), publishValues,
				contactRule.getSurrogateKey(), null, treatmentDeepPublishState);	
		
		FlowExportUtilities.addValueToPublishValues(contactRule.getName(), "CONTACT_RULE_NM", "String", publishValues);
		FlowExportUtilities.addValueToPublishValues(treatmentSK, "TREATMENT_SK", "String", publishValues);
		setTreatmentContactRuleTypeCode(contactRule, publishValues);
		setTreatmentContactRuleIntervalCode(contactRule, publishValues);
		FlowExportUtilities.addValueToPublishValues(contactRule.getIntervalPeriods(), "CONTACT_RULE_PERIOD", "Integer", publishValues);
		FlowExportUtilities.addValueToPublishValues(contactRule.getFrequency(), "CONTACT_RULE_FREQUENCY", "Integer", publishValues);
		FlowExportUtilities.addValueToPublishValues(contactRule.getChannelCd(), "CHANNEL_CD", "String", publishValues);
		// Published rows carry the caller's deleted flag. The cell package publish below always
		// passes false.
		setDeletedFlag(publishValues, deletedFlag);
		
		
		FlowExportUtilities.markObjectEnd(contactRule, publishValues, treatmentDeepPublishState);

	}
	
	private void publishTreatmentUDFTag(FieldInfoDO customDetail, SID sid, List<Object> publishValues, PublishedObjectsIndexDO publishedObjectsIndex, Long treatmentSK, int treatmentDeepPublishState) 
	throws ApplicationException {
		
		// The UDF tag row is keyed by the field name under UDF_NM, with the treatment SK as its
		// parent.
		FlowExportUtilities.markObjectStart("CI_TREATMENT_UDF_TAG", customDetail.getName(), "UDF_NM", publishValues,
				null, treatmentSK, treatmentDeepPublishState);	
		FlowExportUtilities.addValueToPublishValues(customDetail.getTag().getName(), "UDF_TAG_NM", "String",    publishValues);	

		FlowExportUtilities.markObjectEnd("CI_TREATMENT_UDF_TAG", publishValues, treatmentDeepPublishState);
		
	}
	
	
	private void publishPackageTreatment(PackageDO packageDO, Long cellPackageSK, TreatmentDO treatmentDO, int treatmentSeqNumber, List<Object> publishValues, PublishedObjectsIndexDO publishedObjectsIndex, int packageTreatmentInitialPublishState, HashMap<String, List<String>> publishedPkgs) 
		throws ApplicationException {
		// A publish state of 0 skips the package/treatment join entirely, as does a null package
		// or treatment.
		if (packageDO != null && treatmentDO != null && packageTreatmentInitialPublishState != 0) {

			Long packageSKL = packageDO.getSurrogateKeyNbr();
			String contributingCellPackageSK = FlowExportUtilities.getSKString(cellPackageSK);
			Long treatmentSKL = treatmentDO.getSurrogateKeyNbr();
			String treatmentSK = FlowExportUtilities.getSKString(treatmentSKL);
			String entityName = "CI_PACKAGE_X_TREATMENT";
			String idKeyName = "PACKAGE_ID";
			String id = "Dummy value";
			// The key joins the package SK string, a literal S, the treatment SK string, the
			// contributing cell package SK string and the sequence number. For example, 10, 20, 30
			// and sequence 1 give 10S20301. The same treatment in a different slot or cell package
			// therefore gets its own row.
			String key = FlowExportUtilities.getSKString(packageSKL)+"S"+treatmentSK+contributingCellPackageSK+treatmentSeqNumber;
			List<String> publishedPkgTrmt = null;
			if (publishedPkgs != null) {
				 publishedPkgTrmt = publishedPkgs.get("CI_PACKAGE_X_TREATMENT");
				if (publishedPkgTrmt == null) {
					publishedPkgTrmt = new ArrayList<String>();
					publishedPkgs.put("CI_PACKAGE_X_TREATMENT", publishedPkgTrmt);
				}
			}
			
			// When publishedPkgs is null nothing is tracked, so every call publishes the join
			// again. With a map, a key already seen in this publish is skipped.
			if (publishedPkgTrmt == null || !publishedPkgTrmt.contains(key)) {
				
				if (publishedPkgTrmt != null)
					publishedPkgTrmt.add(key);
			
				FlowExportUtilities.markObjectStart(entityName, id, idKeyName, publishValues,
						packageSKL, null, packageTreatmentInitialPublishState);
				
				FlowExportUtilities.addValueToPublishValues(treatmentSK, "TREATMENT_SK", "String", publishValues);
				FlowExportUtilities.addValueToPublishValues(contributingCellPackageSK, "CONTRIBUTING_CELL_PACKAGE_SK", "String", publishValues);
				Integer sequenceNumber = new Integer(treatmentSeqNumber);
				FlowExportUtilities.addValueToPublishValues(sequenceNumber, "SEQUENCE_NO", "Integer", publishValues);
				FlowExportUtilities.addValueToPublishValues("S", "PACKAGE_HASH_VAL", "String", publishValues);
	
				FlowExportUtilities.markObjectEnd(entityName, publishValues, packageTreatmentInitialPublishState);
	
				// The package and treatment are flagged only when the join row was actually
				// written, not for duplicates or a zero publish state.
				packageDO.setPublished();
				treatmentDO.setPublished();
			}
		}
	}
	
	
	private void publishCellPackageAndResponseJoin(SID sid, FlowMethods flow, AudienceDO audienceDO, CellOptimizeSummaryDO cellOptimizeSummary, CampaignDO campaignDO, NodeDataDO nodeDataDO, MarketingCellNodeDataDO marketingCell, PackageDO packageDO, int occurrenceNumber, List<ResponseListItemDO> responses, List<Object> publishValues, PublishedObjectsIndexDO publishedObjectsIndex, int cellPackagePublishState, HashMap<String, List<String>> publishedPkgs) 
	throws ApplicationException {

		// If any required input is missing, or the publish state is 0, the method returns without
		// publishing anything.
		if (cellPackagePublishState != 0 && nodeDataDO != null && audienceDO != null && publishValues != null && publishedObjectsIndex != null) {
	

			Long commOrReplySKL = null;
			
			String code = null;
			String name = null;
			String channelCode = null;
			String subjectName = null;
			Integer subjectCode = null;
			String responseTrackingCode = null;
			
			if (nodeDataDO instanceof CommunicationDO) {
				CommunicationDO comm = ((CommunicationDO) nodeDataDO);
				// A communication has one surrogate key per occurrence, so the occurrence number
				// picks it. A reply has a single key.
				commOrReplySKL = comm.getSurrogateKeyNbr(occurrenceNumber);
				
				code = comm.getCode();
				name = comm.getName();
				channelCode = comm.getChannelCd();
				subjectName = getSubjectName(sid, comm);
		
				// A failed subject lookup is logged at debug and swallowed, so publishing
				// continues. subjectCode then stays null, and no response tracking code is built.
				try {
					SubjectDO subject = DataPatternManager.getInstance().getSubject(getSID(), getSubjectID(nodeDataDO));
					if (subject != null) {
						subjectCode = subject.getCode();
					}
				}
				catch (NullPointerException npe) {
					log.debug("Null datapatternmanager", npe);
				}
				catch (ApplicationException ae) {
					log.debug("Caught application exception trying to determine subject for communication: " + comm.getName(), ae);
				}
			}
			else if (nodeDataDO instanceof ReplyNodeDataDO) {
				ReplyNodeDataDO reply = (ReplyNodeDataDO) nodeDataDO;
				commOrReplySKL = reply.getSurrogateKeyNbr();
				
				code = reply.getNodeCode();
				name = reply.getNodeName();
				channelCode = reply.getChannelCd();
				subjectName = getSubjectName(reply);
				subjectCode = reply.getSubjectCode();
			}
			
			else {
				// Any node type other than communication or reply is logged and aborts the publish
				// with an ApplicationException.
				StringBuilder errMess = new StringBuilder();
				errMess.append("NodeDataDO object is unexpected class ");
				errMess.append(nodeDataDO.getClass().getName());
				getLog().error(errMess);
				throw new ApplicationException(errMess.toString());
			}
		
	
			boolean publishCICellPackage = true;
			boolean publishResponseCellPackage = publishCICellPackage;
	
			if (!publishResponseCellPackage) {
				// We still may decide to publish if any of the responses is published 
				int responsesPublishState = FlowExportUtilities.resolvePublishState(responses);
				if (responsesPublishState != 0) {
					publishResponseCellPackage = true;
				}
			}
			
		
			if (publishResponseCellPackage || publishCICellPackage) {
	
	
				// The cell package SK is taken per occurrence, matching the communication SK
				// chosen above.
				Long cellPackageSK = audienceDO.getPackageSurrogateKeyNbr(occurrenceNumber);
				List<String> publishedCellPkgSKs = null;
				if (publishedPkgs != null && cellPackageSK != null) {
					publishedCellPkgSKs = publishedPkgs.get("CI_CELL_PACKAGE");
					if (publishedCellPkgSKs == null) {
						publishedCellPkgSKs = new ArrayList<String>();
						publishedPkgs.put("CI_CELL_PACKAGE", publishedCellPkgSKs);
					}

					if (cellPackageSK != null && subjectCode != null &&  !subjectCode.equals("sAsSubjectNotDefined")) {
						BusinessContextDO bcdo    = MASessionHelper.getMASession(sid).getBusinessContext();
						NumberFormat f = NumberFormat.getInstance(Locale.ROOT);
						f.setGroupingUsed(false);
				        f.setMinimumIntegerDigits(2);
						// Response tracking code is the cell package SK, then the business context
						// display code, then the subject code padded to at least two digits. For
						// example, SK 1234, display code AB and subject code 5 give 1234AB05.
						responseTrackingCode = cellPackageSK.toString() + bcdo.getDisplayCode() + f.format(subjectCode);
					}
				}
				 
				// Each cell package SK is published once per shared publishedPkgs map. With no map
				// or no SK, the list stays null and the object is always published. The null check
				// short-circuits before cellPackageSK.toString().
				if (publishCICellPackage && (publishedCellPkgSKs == null || !publishedCellPkgSKs.contains(cellPackageSK.toString()))) {
					
					if (publishedCellPkgSKs != null && cellPackageSK != null)
						publishedCellPkgSKs.add(cellPackageSK.toString());
					
					// Every value added until markObjectEnd belongs to this cell package object,
					// so the start and end calls must stay paired around these adds.
					FlowExportUtilities.markObjectStart(audienceDO, publishValues, cellPackageSK, null, cellPackagePublishState);

					Long campaignSKL = campaignDO.getSurrogateKeyNbr();
					String campaignSK = FlowExportUtilities.getSKString(campaignSKL);
					FlowExportUtilities.addValueToPublishValues(campaignSK, "CAMPAIGN_SK", "String", publishValues);

					String commOrReplySK = FlowExportUtilities.getSKString(commOrReplySKL);
					FlowExportUtilities.addValueToPublishValues(commOrReplySK, "COMMUNICATION_SK", "String", publishValues);
					Integer occurrenceInteger = new Integer(occurrenceNumber);
					FlowExportUtilities.addValueToPublishValues(occurrenceInteger, "COMMUNICATION_OCCURRENCE_NO", "Integer", publishValues);
					
					
					// fixSKs runs before the marketing cell SK is read, so the SK published below
					// is the one after that call.
					fixSKs(marketingCell, sid);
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
	
					Long packageSKL = packageDO.getSurrogateKeyNbr();
					String packageSK = FlowExportUtilities.getSKString(packageSKL);
					FlowExportUtilities.addValueToPublishValues(packageSK, "PACKAGE_SK", "String", publishValues);
					
					String campaignCode = campaignDO.getCode();
					FlowExportUtilities.addValueToPublishValues(campaignCode, "CAMPAIGN_CD", "String", publishValues);
					
					String campaignName = campaignDO.getName();
					FlowExportUtilities.addValueToPublishValues(campaignName, "CAMPAIGN_NM", "String", publishValues);
					
					// The same node code also fills CAMPAIGN_CELL_CD below.
					FlowExportUtilities.addValueToPublishValues(code, "COMMUNICATION_CD", "String", publishValues);
					
					FlowExportUtilities.addValueToPublishValues(name, "COMMUNICATION_NM", "String", publishValues);
					
					// Code
					FlowExportUtilities.addValueToPublishValues(code, "CAMPAIGN_CELL_CD", "String", publishValues);
					
					// Name
					String campaignCellName = marketingCell.getNodeName();
					FlowExportUtilities.addValueToPublishValues(campaignCellName, "CAMPAIGN_CELL_NM", "String", publishValues);
					
					// Description
					String campaignCellDesc = marketingCell.getNodeDescription();
					FlowExportUtilities.addValueToPublishValues(campaignCellDesc, "CAMPAIGN_CELL_DESC", "String", publishValues);
		
					String packageCode = packageDO.getPackageCode();
					FlowExportUtilities.addValueToPublishValues(packageCode, "PACKAGE_CD", "String", publishValues);

					// Mark the package as published for execution when this is a real execution publish
					if (!isTestPublish() && campaignDO.isPublishForExecution()) {
						packageDO.setExecPublished(true);
					}
						
					// Only if not doing a treatment campaign
					if (!campaignDO.getCampaignType().equals("treatmentCampaign")) {
						FlowExportUtilities.addValueToPublishValues(channelCode, "CHANNEL_CD", "String", publishValues);				
					}					
					
					FlowExportUtilities.addValueToPublishValues(subjectName, "SUBJECT_TYPE_NM", "String", publishValues);
					
					addPublishedCountsValues(audienceDO, cellOptimizeSummary, publishValues);
					
					setDeletedFlag(publishValues, false);
					
					// A missing tracking code is published as an empty string, not as null.
					FlowExportUtilities.addValueToPublishValues((responseTrackingCode != null) ? responseTrackingCode : "", "RESPONSE_TRACKING_CD", "String", publishValues);
					
					FlowExportUtilities.markObjectEnd(audienceDO, publishValues, cellPackagePublishState);
				}
				
				// Check if this campaign is Control Group (New) style or not.  If it is then don't produce any CI_RESPONSE_X_CELL_PACKAGE objects.
				boolean isControlGroupNewStyle = isControlGroupNewStyle(marketingCell);
	
				if (publishResponseCellPackage && responses != null && !isControlGroupNewStyle) {
	
					String responseCellPackageEntityName = "CI_RESPONSE_X_CELL_PACKAGE";
	
					Iterator<ResponseListItemDO> responseIt = responses.iterator();
					while (responseIt.hasNext()) {
						ResponseListItemDO response = responseIt.next();
						if (response != null) {
							// Reply nodes publish every response. Communication nodes publish only
							// the selected ones.
							boolean doThisResponse = response.isSelected() || (nodeDataDO instanceof ReplyNodeDataDO);

							if (doThisResponse) {
								int responsePublishState = response.getPublishState();
								// The join row's publish state combines the response's state with
								// the cell package's state. A result of 0 skips the response.
								int joinPublishState = FlowExportUtilities.resolvePublishState(responsePublishState, cellPackagePublishState);
			
								if (joinPublishState != 0) {
	
									String responseTypeCode = response.getUserResponseTypeCode();
									String responseCode = response.getCode();
									int expectedResponseRate = response.getExpectedResponseRate();
	
									// Responses without a code produce no join row.
									if (responseCode != null && responseCode.length() > 0) {
		
										// The row id is the response type code, the response code
										// and the cell package SK run together. For example, type
										// ACC, code R1 and SK 1234 give ACCR11234.
										String dummyId = responseTypeCode + responseCode + cellPackageSK;
										String dummyIdKeyName = "ID";
	
										FlowExportUtilities.markObjectStart(responseCellPackageEntityName, dummyId, dummyIdKeyName, publishValues,
										null, null, joinPublishState);		
		
										FlowExportUtilities.addValueToPublishValues(cellPackageSK, "CELL_PACKAGE_SK", "String", publishValues);
										Long responseSK = response.getSurrogateKeyNbr();
										String responseSKString = FlowExportUtilities.getSKString(responseSK);
										FlowExportUtilities.addValueToPublishValues(responseSKString, "RESPONSE_SK", "String", publishValues);
										FlowExportUtilities.addValueToPublishValues(responseTypeCode, "RESPONSE_TYPE_CD", "String", publishValues);
										Integer expIntObj = null;
										// -1 marks an unknown expected response rate
										if (expectedResponseRate != -1) expIntObj = new Integer(expectedResponseRate);
										FlowExportUtilities.addValueToPublishValues(expIntObj, "ESTIMATED_RESPONSE_RT", "Integer", publishValues);
										
										FlowExportUtilities.markObjectEnd(responseCellPackageEntityName, publishValues, joinPublishState);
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
	 * Maps the rule type to its code. A null or unrecognised type still adds CONTACT_RULE_TYPE_CD,
	 * with a null value.
	 */
	private void setTreatmentContactRuleTypeCode(ContactRuleDO contactPolicy, List<Object> publishValues) {
		String flag = null;
		
		String contactPolicyType = contactPolicy.getType();
		if ("contact".equals(contactPolicyType)) {
			flag = "_CT";
		}
		else if ("presented".equals(contactPolicyType)) {
			flag = "_PR";
		}
		else if ("responseAny".equals(contactPolicyType)) {
			flag = "_RP";
		}
		else if ("responseAccepted".equals(contactPolicyType)) {
			flag = "_RA";
		}
		else if ("responseRejected".equals(contactPolicyType)) {
			flag = "_RR";
		}
		
		FlowExportUtilities.addValueToPublishValues(flag, "CONTACT_RULE_TYPE_CD", "String", publishValues);
		
	}
	
	/**
	 * Maps the interval unit to its code. A null or unrecognised unit still adds
	 * CONTACT_RULE_INTERVAL_CD, with a null value.
	 */
	private void setTreatmentContactRuleIntervalCode(ContactRuleDO contactPolicy, List<Object> publishValues) {
		String flag = null;
		
		String contactPolicyIntervalUnits = contactPolicy.getIntervalUnits();
		if ("none".equals(contactPolicyIntervalUnits)) {
			flag = "_NO";
		}
		else if ("hour".equals(contactPolicyIntervalUnits)) {
			flag = "_HR";
		}
		else if ("day".equals(contactPolicyIntervalUnits)) {
			flag = "_DY";
		}
		else if ("week".equals(contactPolicyIntervalUnits)) {
			flag = "_WK";
		}
		else if ("month".equals(contactPolicyIntervalUnits)) {
			flag = "_MN";
		}
		
		FlowExportUtilities.addValueToPublishValues(flag, "CONTACT_RULE_INTERVAL_CD", "String", publishValues);
		
	}

    /**
     * Publish communications for export.
     * @param commList list of communications to publish
     * @param exportOccurrenceNumbers export occurrence numbers that match the communications
     * @param communicationStatusList collects the statuses that require publishing
     * @param forceNew true if force publish
     * @param campDO used for getting data and used as a holder for cached data
     * @param publishValues global vars passed to this method to write to
     * @param campaignSK campaign surrogate key
     * @param exportDOList used to create the global vars
     * @param sid the caller's security id
     * @param flow used to obtain additional flow information
     * @return a list of lists of CellRateData objects, one list per campaign cell found.
     * @throws ApplicationException if there is an application exception
     */
    private List<List<CellRateData>> publishCommunications(List<?> commList, List<Integer> exportOccurrenceNumbers, 
            List<StatusDO> communicationStatusList, boolean forceNew, CampaignDO campDO, List<Object> publishValues, 
            Long campaignSK, List<ExportDO> exportDOList, SID sid, final FlowMethods flow, 
            CampaignOptimizeSummaryDO campOptimizeSummary, ForcedOccurrenceInfo forcedOccurrenceInfo, int initialCampaignPublishStatus) throws ApplicationException {

        // Runs before any communication is read, so the package force setting applies to every
        // communication in this call.
        setForcePackagePublishIfExecution(campDO);
        List<List<CellRateData>> campaignCellDataPairs = new ArrayList<List<CellRateData>>();
        
        updatePackagePublishStatusOnCellChange(commList, flow);
        // forcePublishAll is switched off at the top of each communication while its occurrence
        // number is resolved and a dummy occurrence may be added, then set back to this saved
        // value before the publish state is read. A communication skipped by the continue below
        // returns to the next iteration with the flag still off.
        boolean trueForcePublishAll = CampaignDO.isForcePublishAll();  // hold value of forcePublishAll for later reset
        
        if (commList!=null){
            List<String> publishedJoins = new ArrayList<String>();
            // Post-execution mode needs exactly one export occurrence number per communication,
            // matched by list index. An empty communication list or a size mismatch falls back to
            // the next-usable-occurrence path.
            boolean postExecutionPublish = commList.size()>0 && exportOccurrenceNumbers!=null && exportOccurrenceNumbers.size()==commList.size();
            PublishedObjectsIndexDO publishedObjectsIndex = campDO.getPublishedObjects();
            HashMap<String, List<String>> publishedPkgs = new HashMap<String, List<String>>();

            // Make sure the Test Split Control Group joins get created.
            updateTestSplitControlGroup (commList, campDO, flow, _holdoutProcessedCommIDs);
            // Cell node IDs already put into the return value, shared across all communications so
            // each marketing cell or sibling is listed once. Control group cells are added without
            // this check.
            List<String> campaignCellIDs = new ArrayList<String>();
            // Problems from all communications are collected here so they are reported together.
            ProblemReport pr = null;
    		MAConfigBean maConfig = WebAppContext.getMAConfigBean();
    		// Channel definitions are loaded once per call and reused for every communication.
    		List<ChannelDefinitionDO> allChannels = maConfig.getAllChannelDefinitions(sid);
     
            for (int commIndex=0; commIndex<commList.size(); commIndex++){
            	campDO.setForcePublishAll(false);
                List<Integer> occurrenceNumbersPublished = new ArrayList<Integer>();
                boolean doStatusSearch = false;
                boolean updateCommunication = false;
                CommunicationDO commDO = (CommunicationDO)commList.get(commIndex);
                
                if (forcedOccurrenceInfo != null){
                	forcedOccurrenceInfo.checkForCurrentOccurrenceMatch(commDO);
                }
                if (commDO != null && !commDO.isStaging()){
                   AudienceDoSkHelper.replaceNullPackageCodes(sid, commDO);
                }
                List<Object> campaignCellsThisComm = new ArrayList<Object>();
                boolean campaignCellsThisCommCollected = false;
                
                if (forceNew) {
                    // Force-new sets state 2 on the communication here, and on the resolved
                    // occurrence below once its number is final.
                    commDO.setPublishState(2);
                    updateCommunication = true;
                }

                String commID = commDO.getId();
                int currentOccurrenceNumber = 1;
                
                if (postExecutionPublish){
                    int sequenceToFind = exportOccurrenceNumbers.get(commIndex).intValue();
                    currentOccurrenceNumber = sequenceToFind;
                    
                    // currentOccurrenceNumber can be set to 0 in the case of a dummy occurrence of a Communication.
                    if (currentOccurrenceNumber < 1) currentOccurrenceNumber = 1;
                    commDO.updatePublishStateOfOccurrence(sequenceToFind);
                } else {
                   // Outside post-execution mode, a communication is processed only for an
                   // execution publish, or for a publish-all that is also publish-only.
                   if (!campDO.isPublishForExecution() && !(campDO.isPublishAll() && campDO.isPublishOnly())) {
                       continue;
                   }
                   currentOccurrenceNumber = commDO.getNextUsableOccurrenceNumber();
                   
                   if (currentOccurrenceNumber < 1) currentOccurrenceNumber = 1; // this is for dummy occurrence
                }
                
                int forceOccurrenceNumber = -1;
                if (forcedOccurrenceInfo!= null && forcedOccurrenceInfo.isForced()){
                    String forceCommId = forcedOccurrenceInfo.getCommunicationId();
                    forceOccurrenceNumber = getForcedOccurrenceNumber(forcedOccurrenceInfo, commDO, campDO.isPublishForExecution());
                    // A forced number of -1 means no forced occurrence applies. It replaces the
                    // current occurrence only for the forced communication's ID.
                    if (forceCommId.equals(commID) && forceOccurrenceNumber > -1 && forceOccurrenceNumber != currentOccurrenceNumber){
                        currentOccurrenceNumber = forceOccurrenceNumber;
                    }
                }
                // Must run before getOccurrenceOrDummy so that the occurrence for this number
                // exists.
                checkAddDummyOccurence(commDO, sid, currentOccurrenceNumber);
                
                boolean collectCampaignCells = true;
                OccurenceDO thisOccurrence = commDO.getExecutionHistoryDO().getOccurrenceOrDummy(currentOccurrenceNumber); // this is for dummy occurrence
                campDO.setForcePublishAll(trueForcePublishAll);
                if (forceNew) {
                    commDO.setPublishState(currentOccurrenceNumber,2);
                }
                // Saved before resolution so that a changed state at the end marks the
                // communication for update.
                int initialOccurrencePublishState = commDO.getPublishState(currentOccurrenceNumber);
                int resolvedOccurrencePublishState = 0;
                
                boolean doThisOne = false;
                
                // Limit the definition's getters to the selected responses while the publish state is resolved
                if ( commDO.getCommunicationDefinition() != null ) {
                    // Selected-responses mode is limited to the resolution step. It is reset just
                    // after, on every path, before any values are published.
                    commDO.getCommunicationDefinition().setSelectedResponsesOnly(true);
                }
                boolean occurrenceChange = thisOccurrence.requiresDeepPublish() || 
                    commDO.requiresDeepPublish(currentOccurrenceNumber);
                if (occurrenceChange) doThisOne = true;
                
                
                boolean forceThisOccurrence = false;
                if (forcedOccurrenceInfo!= null){
                    forceThisOccurrence = forcedOccurrenceInfo.isForcedOccurrenceMatch(commDO, thisOccurrence);
                }
                
                if (forceThisOccurrence) doThisOne = true;
                
                if (doThisOne) {
                    //Since doThisOne is true, we are going to publish. Get the correct publish state.
                    if (forceThisOccurrence) {
                        // A forced occurrence skips resolution against the communication, UDFs and
                        // audiences, and publishes with state 2.
                        resolvedOccurrencePublishState = 2;
                    }
                    else {
                        // Get communication publish state.
                        resolvedOccurrencePublishState = commDO.getDeepPublishState();
    
                        // Get occurrence publish state and resolve with communication.
                        int occurrencePublishState = thisOccurrence.getDeepPublishState();
                        // States are combined in a fixed order: communication, then occurrence,
                        // then user-defined fields, then audiences.
                        resolvedOccurrencePublishState = FlowExportUtilities.resolvePublishState (resolvedOccurrencePublishState, occurrencePublishState);
                         
                        // Get udf publish state and resolve with above.
                        
                        List<FieldInfoDO> udfs = null;
                        CommunicationDefinitionDO def = commDO.getCommunicationDefinition();
                        if (def!=null) {
                            udfs = def.getUserDefinedFields();
                        }
                        resolvedOccurrencePublishState = FlowExportUtilities.resolvePublishState (resolvedOccurrencePublishState, udfs );
    
                      //get audience publish state and resolve with the above
                        List<AudienceDO> audienceList = commDO.getAudienceList();
                        resolvedOccurrencePublishState = FlowExportUtilities.resolvePublishState (resolvedOccurrencePublishState, audienceList, currentOccurrenceNumber);
                       
                    }
                    // If this communication requires deep publish but the resolved state is do-not-publish,
                    // then override with the add state.
                    if (commDO.requiresDeepPublish(currentOccurrenceNumber) && resolvedOccurrencePublishState == 0) {
                        resolvedOccurrencePublishState = 1;
                    }
                    // A resolved state of 0 means this occurrence is not published.
                    if ( resolvedOccurrencePublishState == 0 ) {
                        doThisOne = false;
                    }
                }
                // Reset the DO getter methods to cancel the selected responses
                if ( commDO.getCommunicationDefinition() != null ) {
                    commDO.getCommunicationDefinition().setSelectedResponsesOnly(false);
                }
                
                // When nothing is published, the resolved state is 0, so this writes 0 over any
                // state set earlier for the occurrence, including the value 2 from forceNew. A
                // forced occurrence updates only the communication's per-occurrence state, not the
                // occurrence object.
                if (forceThisOccurrence) {
                    commDO.setPublishState(currentOccurrenceNumber,resolvedOccurrencePublishState);
                } else {
                    thisOccurrence.setPublishState(resolvedOccurrencePublishState);
                    commDO.setPublishState(currentOccurrenceNumber,resolvedOccurrencePublishState);
                }
                if (doThisOne) {
                    campDO.setForcePublishAll(trueForcePublishAll);
                    String statusID = thisOccurrence.getStatusId();
                    // The occurrence ID is the communication ID with the occurrence number
                    // appended. For example, "ab" and occurrence 3 give "ab3".
                    String occurrenceId = commDO.getId()+currentOccurrenceNumber;
                    Long occurrenceSK = commDO.getSurrogateKeyNbr(currentOccurrenceNumber);
                    String className = commDO.getClass().getName();

                    // Everything added to publishValues between markObjectStart and markObjectEnd
                    // belongs to this occurrence, so the order of the add calls below matters.
                    FlowExportUtilities.markObjectStart (className, occurrenceId, publishValues, occurrenceSK, campaignSK, resolvedOccurrencePublishState);

                    buildPublishFlatObject (commDO, exportDOList, sid, publishValues, false, null, null, publishedObjectsIndex, resolvedOccurrencePublishState);

                    // please mark that this is a new occurrence (rather than deleted)
                    setDeletedFlag (publishValues, false);

                    // add the export date if the occurrence has been exported.
                    Date exportDate = null;
                    // EXPORT_DTTM is published as null for an occurrence that has not been
                    // exported.
                    if (thisOccurrence.isExported()) {
                        exportDate = thisOccurrence.getExportDate();
                    }
                    FlowExportUtilities.addValueToPublishValues(exportDate, 
                            "EXPORT_DTTM","Date",publishValues);
                    String subjectName = getSubjectName (sid, commDO);
                    FlowExportUtilities.addValueToPublishValues(subjectName, 
                            "SUBJECT_TYPE_NM","String",publishValues);
                    publishValues.add (_campaignVersionFlowKeyValuePair);

                    setCommunicationOccurrenceValues(publishValues, currentOccurrenceNumber, statusID);
                    //adding the expected and actual response rates
                    Double expectedResponseRate = getExpectedResponseRate(commDO);
                    Double actualResponseRate = getActualResponseRate(commDO);
					addResponseRatesToPublishValues(publishValues, expectedResponseRate, actualResponseRate);
                    //adding the recurrence type
					addRecurrenceTypeToPublishValues(commDO, publishValues);
	                //adding Budget Unit Usage Amount
                    addBudgetUnitUsageAmount(commDO, publishValues);
	                //adding Budget Unit Cost Amount
                    addBudgetUnitCostAmount(commDO, publishValues);
					
                    // Reset to true for each communication, so cells are gathered at most once per
                    // communication.
                    if (collectCampaignCells) {
                        // Get the graph node data object for this communication
                        LinkedNodeDO commLinked = null;
                        Object maybeLinked = flow.getLinkedNode (commID);
                        commLinked = (LinkedNodeDO)maybeLinked;
                        
                        List<?> inputNodes = commLinked.getInputNodes();
                        List<MarketingCellNodeDataDO> marketingCells = getMarketingCellNodes(flow, inputNodes);
                        // Dangling hold-out cells from A/B split nodes are appended after the
                        // direct input cells.
                        List<MarketingCellNodeDataDO> danglers = getFirstCellDanglerHoldOutsFromABSplitNodes(flow, marketingCells);
                        marketingCells.addAll(danglers);
    
                        Iterator<MarketingCellNodeDataDO> marketingCellIterator = marketingCells.iterator();
                        while (marketingCellIterator.hasNext()) {
                            MarketingCellNodeDataDO marketingCellNodeDataDO = marketingCellIterator.next();
    
                            // add the cell to the return value if it has not been added yet
                            String cellID = ((CellNodeDataDO)marketingCellNodeDataDO).getNodeId();
                            
                            if (!campaignCellIDs.contains(cellID)){
                                campaignCellIDs.add(cellID);
                                List<CellRateData> rateDataList = new ArrayList<CellRateData>();
                                // put the cell with the expected response rate into the list
                                CellRateData rateData = new CellRateData(marketingCellNodeDataDO, expectedResponseRate); 
                                rateDataList.add(rateData);
                                // put the list of cell rate data objects into the campaign list.
                                campaignCellDataPairs.add(rateDataList);
                            }
    
                            // handle control cell joins and updates
                            List<CellNodeDataDO> controlGroupMarketingCells = getControlGroupMarketingCells(commDO,  campDO, marketingCellNodeDataDO, marketingCells, flow);
                            
                            for (CellNodeDataDO controlGroupMarketingCell : controlGroupMarketingCells) {
                                if (isControlGroupNewStyle (controlGroupMarketingCell)) {
                                    List<CellRateData> rateDataList = new ArrayList<CellRateData>();
                                    
                                    // -1 is the rate used for cells where an expected response
                                    // rate does not apply, such as control, test split and sibling
                                    // cells.
                                    CellRateData rateData = new CellRateData(controlGroupMarketingCell, new Double(-1)); 
                                    rateDataList.add(rateData);
                                    // put the list of cell rate data objects into the campaign list.
                                    campaignCellDataPairs.add(rateDataList);
                                }
                                
                            }
                            
                            
                            // Marks this communication's cells as collected so the fallback below
                            // is skipped.
                            campaignCellsThisCommCollected = true;
                            campaignCellsThisComm.add(marketingCellNodeDataDO);
    
                            // publishedJoins is shared by all communications in this call.
                            publishControlGroupMarketingCellJoins (flow, marketingCellNodeDataDO, controlGroupMarketingCells, publishedJoins, publishValues);
    
                            // handle champion challenger
                            List<MarketingCellNodeDataDO> challengers = new ArrayList<MarketingCellNodeDataDO>();
                            boolean isCellFromChampionChallenger = isChampionOrChallengerCell(flow, marketingCellNodeDataDO, true);
                            boolean isCellFromChallengerChalleger = false;
                            // A cell is checked for challenger-challenger only when it is not
                            // champion-challenger.
                            if (!isCellFromChampionChallenger) {
                                isCellFromChallengerChalleger = isChallengerChallengerCell (flow, marketingCellNodeDataDO, true);
                            }
                            if (isCellFromChampionChallenger || isCellFromChallengerChalleger) {
                                // find the other siblings of this cell
                                List<MarketingCellNodeDataDO> siblings = getABTestNodeSiblings(flow, marketingCellNodeDataDO, false, true);
                                //Remove any dangling test split cells from the list of siblings since their packages need not be processed below.
                                siblings = dropDanglingTestSplitCells(siblings, marketingCells, flow);
                                // add each sibling to the return value once
                                if (siblings != null) {
                                    for (MarketingCellNodeDataDO mcndDO : siblings) {
                                        if (mcndDO == null) continue;
                                        String sibCellID = ((CellNodeDataDO)mcndDO).getNodeId();
                                        if (!campaignCellIDs.contains(sibCellID)){
                                            campaignCellIDs.add(sibCellID);
                                            List<CellRateData> rateDataList = new ArrayList<CellRateData>();
                                            CellRateData rateData = new CellRateData(mcndDO, new Double(-1)); 
                                            rateDataList.add(rateData);
                                            campaignCellDataPairs.add(rateDataList);
                                        }
                                    }
                                }
                                
                                MarketingCellNodeDataDO champion = getChampion (flow, siblings);
                                challengers = getChallengers (flow, siblings);
                                publishChampionChallengerJoins (controlGroupMarketingCells, champion, challengers, publishedJoins, publishValues);
                            }
                        }
                        //Now having checked for controlGroupMarketingCells and/or ChampionChallenger, 
                        //we've marked the cells as being part of the campaign.
                        //don't have to do it over and over.
                        collectCampaignCells = false;
                    }
                    // UDFs are force-published except in post-execution publishing.
                    boolean forceUDFpublish = (postExecutionPublish) ? false : true;
                    if (buildPublishCommunicationUDFs (commDO, currentOccurrenceNumber, exportDOList, sid, publishValues, publishedObjectsIndex, forceUDFpublish)) {
                        updateCommunication = true;
                    }
                    // always publish the staged flag, even if comm def was not updated.
                    FlowExportUtilities.addValueToPublishValues(commDO.isStaging(), 
                            "STAGED_FLG","String",publishValues);
                    FlowExportUtilities.markObjectEnd (commDO, publishValues, resolvedOccurrencePublishState);                        
                    
                    // mark the occurrence and the communication as published
                    thisOccurrence.setDeepPublished();
                    commDO.setPublished(currentOccurrenceNumber);
                    // Any change from the starting state forces a communication update.
                    if (commDO.getPublishState(currentOccurrenceNumber) != initialOccurrencePublishState) {
                        updateCommunication = true;
                    }
                    occurrenceNumbersPublished.add (new Integer(currentOccurrenceNumber));
                    // Statuses are published only for communications that published an occurrence.
                    doStatusSearch = true;
                    // pass the communication code changes up to the combined export object, for communication object level updating
                    publishCodeChanges (publishValues, commDO);
               
                    // publish the removal of the packages deleted from the forced occurrence
                    if (!isCleanPublish(this, campDO, getPreviousCampStatus(), getLog()) && 
                            currentOccurrenceNumber == forceOccurrenceNumber) {
                        List<Long> deletedPackageSKs = commDO.getDeletedPublishedPackageDOs(currentOccurrenceNumber);
                        // publish the deleting of these packageDOs here
                        List<DeletedPackageDO> deletedPackageDOs = publishDeletedCellPackages(publishValues, currentOccurrenceNumber, deletedPackageSKs);
                        commDO.removePublshedPackageSKsFromMap(Integer.valueOf(currentOccurrenceNumber), deletedPackageSKs);
                        if (!isReadOnlyCampaign(campDO)) {
                            // remove the deleted packages from the flow
                            removePublishedPackageDOsFromFlow(deletedPackageDOs);
                        }                    
                    }
                    commDO.markPackagesPublished(currentOccurrenceNumber);
                }
                campDO.setForcePublishAll(trueForcePublishAll);
                // When no occurrence was published, the highest used occurrence stands in for
                // package treatments. If there is none, the list stays empty.
                if (occurrenceNumbersPublished.isEmpty()){
                    Integer currentOccrrence = commDO.getHighestUsedOccurrenceNumber();
                    if (currentOccrrence != null){
                        occurrenceNumbersPublished.add(currentOccrrence);
                    }
                }
                // collect the campaign cells to set the campaign cell treatment state so that we don't have to go looking for them in the CI_PACKAGE section when
                // processing the packages
                if (!campaignCellsThisCommCollected) {
                    // Get the graph node data object for this communication
                    LinkedNodeDO commLinked = null;
                    Object maybeLinked = flow.getLinkedNode (commID);
                    commLinked = (LinkedNodeDO)maybeLinked;
                    
                    List<?> inputNodes = commLinked.getInputNodes();
                    Iterator<?> inputIterator = inputNodes.iterator();
                    while (inputIterator.hasNext()) {
                        Object next = inputIterator.next();
                        if (next instanceof NodeDO) {
                            NodeDO cellNodeDO = (NodeDO)next;
                            if (MarketingCellNodeDataDOHelper.isPotentialCDMMarketingCellNode(cellNodeDO)) {
                                String cellID = cellNodeDO.getId();
                                NodeDataDO cellNodeDataDO = null;
                                cellNodeDataDO = flow.getNodeData(cellID);
                                campaignCellsThisComm.add(cellNodeDataDO);
                            }
                        } //instance of node do
                    } //for input nodes
                }
                CommOptimizeSummaryDO commOptimizeSummary = null;
                // Null when there is no campaign optimize summary.
                if (campOptimizeSummary != null) commOptimizeSummary = campOptimizeSummary.getCommOptimizeSummaryDO(commID);
                
                if (buildPublishCellPackageTreatments (campDO, commDO,
                        campaignCellsThisComm, occurrenceNumbersPublished, initialCampaignPublishStatus, sid, flow, commOptimizeSummary, 
                        publishValues, publishedObjectsIndex, publishedPkgs)) {
                    updateCommunication = true;
                }
                
                if (updateCommunication) {
                    // Control cell package treatments run only when the communication is being
                    // updated, and always with state 2.
                    buildPublishControlCellpackageTreatments(campDO, commDO, campaignCellsThisComm, occurrenceNumbersPublished, 2, 
                            sid, flow, commOptimizeSummary, publishValues, publishedObjectsIndex, publishedPkgs);
                }
                
                if (doStatusSearch) {
                    if (communicationStatusList!=null) {
                        CommunicationDefinitionDO def = commDO.getCommunicationDefinition();
                        if (def!=null){
                            List<StatusDO> thisStatusList = def.getStatusList();
                            if (thisStatusList!=null){
                                Iterator<StatusDO> it = thisStatusList.iterator();
                                while (it.hasNext()) {
                                    StatusDO thisStatus = (StatusDO) it.next();
                                    if (thisStatus!=null){
                                        if ( thisStatus.requiresPublish() ) {
                                            // A status is published once, and only with a valid
                                            // ID. Duplicates and invalid IDs are still marked
                                            // published.
                                            if (!containsStatusObject (communicationStatusList, thisStatus )) {
                                                if (isValidStatusId (thisStatus.getId())) {
                                                    communicationStatusList.add (thisStatus);
                                                }
                                            }
                                            thisStatus.setPublished();
                                        }
                                    }
                                }    // of -- status list iterator
                            }
                        }        
                    }
                } // of status loop
                if (updateCommunication) {
                    setResponseLineItemsState (commDO, 0);
                    //Have to validate that the dummy occurrence has been cleared.
                    if (occurrenceNumbersPublished!=null){
                        // Each published occurrence is rechecked so that any dummy occurrence left
                        // for it is cleared.
                        for (Integer seqNum : occurrenceNumbersPublished){
                            checkAddDummyOccurence(commDO, sid, seqNum);
                        }
                    }    
                    // setPublished runs in selected-responses mode and the mode is reset
                    // afterwards, the same way as in state resolution above.
                    if ( commDO.getCommunicationDefinition() != null ) {
                        commDO.getCommunicationDefinition().setSelectedResponsesOnly(true);
                    }                    
                    commDO.setPublished (occurrenceNumbersPublished);
                    if ( commDO.getCommunicationDefinition() != null ) {
                        commDO.getCommunicationDefinition().setSelectedResponsesOnly(false);
                    }                    
                }
                
                // publishedPkgs is cleared only after the loop, so this list also holds packages
                // published for earlier communications in this call. The channel check therefore
                // runs for every later communication once any package has been published.
                List<String> publishedPkgSKs = publishedPkgs.get ("CI_PACKAGE");
                if (publishedPkgSKs != null && !publishedPkgSKs.isEmpty()) {
                      ChannelDefinitionDO cdDO = ChannelCodesHelper.getChannelDefWithCode(allChannels, commDO.getChannelCd());
                      // A package published under an unknown channel is reported as a missing
                      // definition when the communication has none, or else as a missing channel,
                      // with the channel code as the argument.
                      if(cdDO == null) {
                    	  MAProblem problem = null;
                    	  if (commDO.getCommunicationDefinition() == null){
                    		  problem = new MAProblem ("userException",
        			            ErrorCode.MISSING_COMM_DEF,
                                commDO.getNodeId(),
                                commDO.getNodeName(),
	                            campDO.getName());
                    		  getLog().error("Definition was not found for communication: " + commDO.getNodeName() + " and campaign: " + campDO.getName() + " - Package SKs: " + publishedPkgSKs);
                    	  }
                    	  else {
                    	      String[] args = new String[1];
                    	      args[0] = commDO.getChannelCd();
                    		  problem = new MAProblem ("userException",
        			            ErrorCode.CHANNEL_NOT_FOUND,
                                commDO.getNodeId(),
                                commDO.getNodeName(),
                                args,
	                            campDO.getName());
                    	      getLog().error("Channel code was not found: " + commDO.getChannelCd() + " for communication: " + commDO.getNodeName() + " and campaign: " + campDO.getName() + " - Package SKs: " + publishedPkgSKs);
                    	  }
			              pr = ProblemReport.addProblem(problem, pr);
                      }
                }
            }
            
            publishedPkgs.clear(); // this should be the publish package wrapper map
           
            // Problems are thrown only after every communication is processed. By then
            // publishValues and the communication publish states have already been changed.
            if (ProblemReport.hasProblems(pr)) {
    			// report the problems collected during the publish
            	throw new UserException (pr);
    		}

        }
        // Empty when commList is null or no cell was found.
        return campaignCellDataPairs;
        
    }
    //----------------------------------------------------- END OF INNER CLASS "CellRateData"

    // Returns a list of lists of CellRateData
    private List<List<CellRateData>> publishReplyNodes(List<?> replyList, boolean forceNew, CampaignDO campDO, 
    		List<Object> publishValues, Long campaignSK, List<ExportDO> exportDOList, SID sid, FlowMethods flow,
    		boolean campCodeChanged, int initialCampaignPublishStatus) throws ApplicationException {

    	// List-of-cells for all replies.
        List<List<CellRateData>> campaignCellDataPairs = new ArrayList<List<CellRateData>>();

        // This runs before any reply is examined, so the publish states read below already reflect
        // cell changes.
        updatePackagePublishStatusOnCellChange(replyList, flow);
        
        List<TreatmentCampaignSetDescriptor> treatmentCampaignSetDescriptors = new ArrayList<TreatmentCampaignSetDescriptor>();

    	if (replyList != null) {
    		List<String> publishedJoins = new ArrayList<String>();
    		PublishedObjectsIndexDO publishedObjectsIndex = campDO.getPublishedObjects();

    		HashMap<String,List<String>> publishedPkgs = new HashMap<String,List<String>>();
    		ProblemReport pr = null;

            MAConfigBean maConfig = WebAppContext.getMAConfigBean();
            List<ChannelDefinitionDO> allChannels = maConfig.getAllChannelDefinitions(sid);

    		Iterator<?> replyIterator = replyList.iterator();

    		while(replyIterator.hasNext()) {

    			boolean updateReply = false;
    			ReplyNodeDataDO replyDO = (ReplyNodeDataDO)replyIterator.next();

    			if (replyDO != null) {
                    
                    // If any audiences have null package codes, replace them.
                    AudienceDoSkHelper.replaceNullPackageCodes(getSID(), replyDO);

                    if (replyDO != null) {
                        // Descriptors are gathered for every non-null reply, whether or not it is
                        // published, and handed to the queued post-publish activity.
                        List<TreatmentCampaignSetDescriptor> thisTreatmentCampaignSetDescriptors = getTreatmentCampaignSetDescriptors(replyDO.getAudienceList());
                        treatmentCampaignSetDescriptors.addAll(thisTreatmentCampaignSetDescriptors);
                    }

			 		List<Object> campaignCellsThisReply = new ArrayList<Object>();
			 		
                    // This must come before getDeepPublishState is read below, so that a forced
                    // publish is treated as new (state 2) throughout the rest of this reply.
                    if (forceNew) {
                        replyDO.setPublishState(2);                    	
                    }

                    // Publish states as used here: 0 is nothing to publish, 1 is changes and 2 is
                    // new. The state only moves upward in the steps below: 0 can become 1, and 2
                    // stays 2.
                    int replyPublishState = replyDO.getDeepPublishState();
                    boolean forceUDFpublish = (replyPublishState == 2);

                    // If this object is not being published but its UDFs, packages or treatments have changes, publish its changes
                    if (replyPublishState == 0) {
                        if (FlowExportUtilities.communicationOrReplyHasUDFChanges(replyDO)
                                        		|| FlowExportUtilities.communicationOrReplyHasPackageOrTreatmentChanges(replyDO)) {
                            replyPublishState = 1;
                            replyDO.setPublishState(1);
                        }
                    }

                    boolean publishCellPackage = false;
                    
                    // any reply in a flow undergoing a Code change MUST have all package/treatment relationships published.
                    if (campCodeChanged) {
                    	if (replyPublishState == 0) {
                        	replyPublishState = 1;
                            replyDO.setPublishState(1);
                    	}
                        publishCellPackage = true;
                    }

                    // Any object whose CODE has been published at least once and has changed since its
                    // last publish MUST have the relationships re-published
                    if ((replyDO.isCodeEverBeenPublished()) && (replyDO.isCodeChangeUnpublished())) {
                        publishCellPackage = true;
                    }

                    // If any of the package/treatment relationships need to be re-published, find all related audiences
                    // and give them the same publish state (new vs. changes)
                    if ((publishCellPackage) || (replyPublishState == 2)) {
                        // For any packages directly tied to this node, set the audience publish state UNLESS
                        // already set.
                    	if ((replyDO != null) && (replyDO.getAudienceList() != null)) {
                            
                    		// Audiences inherit "new" only when the reply itself is new. Any other
                    		// trigger (code change or unpublished code) marks them as changes.
                    		int usePublishState = 1;
                            if (replyPublishState == 2) {
                                usePublishState = 2;                    			
                            }
                            
                            // The reply's own state is raised only when it is still 0 and actually
                            // has audiences. A reply with an empty audience list keeps its state.
                            if ((replyDO.getPublishState() == 0) && (replyDO.getAudienceList().size() > 0)) {
                                replyDO.setPublishState(usePublishState);                                    		
                            }
                            
                            List<AudienceDO> auList = replyDO.getAudienceList();
                            Iterator<AudienceDO> it = auList.iterator();

                            while(it.hasNext()) {
                                AudienceDO auObj = (AudienceDO)it.next();
 	                      		
                                if (auObj != null) {
                                	// Occurrence 1 matches the COMMUNICATION_OCCURRENCE_NO of 1
                                	// written for the reply below. Only audiences still at 0 are
                                	// set, so an audience already marked new is never lowered to
                                	// changes.
                                	Integer replyOccurrence = new Integer(1);
                                	if (auObj.getPublishState(replyOccurrence.intValue()) == 0) {
                                		auObj.setPublishState(replyOccurrence, usePublishState);
                                    }                            	
                                }
                            } // Next package object.
                        } 
                    }
                    
                    // ---------------------------------------------------------------------------------------------------------
                    // If the reply object itself has changes, store basic Communication reply data.
                    // ---------------------------------------------------------------------------------------------------------

                    if (replyPublishState != 0) {

                		Long replySK = replyDO.getSurrogateKeyNbr();
                		String replyId = replyDO.getNodeId();
                        String className = replyDO.getClass().getName();

                        // Every value added between markObjectStart and markObjectEnd belongs to
                        // this one reply record. Values for joins, UDFs or packages must not be
                        // added inside this span.
                        FlowExportUtilities.markObjectStart(className, replyId, publishValues, replySK, campaignSK, replyPublishState);
                        setDeletedFlag(publishValues, false);

                        FlowExportUtilities.addValueToPublishValues(new Integer(1), "COMMUNICATION_OCCURRENCE_NO",
                                "Integer", publishValues);
                        addDummyColumnsForReplyPublish(publishValues);
		        		publishValues.add(_campaignVersionFlowKeyValuePair);

                        String subjectName = getSubjectName(replyDO);
                        FlowExportUtilities.addValueToPublishValues(subjectName, "SUBJECT_TYPE_NM", "String", publishValues);
                        
                        Double expectedResponseRate = getExpectedResponseRate(replyDO);
                        Double actualResponseRate = getActualResponseRate(replyDO);
                        addResponseRatesToPublishValues(publishValues, expectedResponseRate, actualResponseRate);
                        
                        String code = replyDO.getNodeCode();
		        		FlowExportUtilities.addValueToPublishValues(code, "COMMUNICATION_CD", "String", publishValues);
		
		        		// If this is NOT a test publish, avoid re-publishing the code again unless/until it changes again.
				        if (!isTestPublish()) {
				        	replyDO.setCodeChangeUnpublished(false);   	
				        }
		
		        		String description = replyDO.getNodeDescription();
                        FlowExportUtilities.addValueToPublishValues(description, "COMMUNICATION_DESC", "String", publishValues);
                        
                        String nodeName = replyDO.getNodeName();
		        		FlowExportUtilities.addValueToPublishValues(nodeName, "COMMUNICATION_NM", "String", publishValues);

		        		// The channel is not published for treatment campaigns.
		        		if(!campDO.getCampaignType().equals("treatmentCampaign")) {
					        String channel = null;
					        ChannelDefinitionDO cdDO = ChannelCodesHelper.getChannelDefWithCode(allChannels, replyDO.getChannelCd());
					        if (cdDO != null) {
					        	channel = DefaultNodeDefinitions.getLabelForDefaultChannelDefinition(cdDO);
					        }
					        FlowExportUtilities.addValueToPublishValues(channel, "CHANNEL", "String", publishValues);
		        		}

		        		Boolean updateContactHistory = new Boolean(replyDO.isUpdateContactHistory());
                        FlowExportUtilities.addValueToPublishValues(updateContactHistory, "UPDATE_CONTACT_HISTORY_FLG", 
                                "String", publishValues);
		                
		        		// Set to true if this reply is the flow's Standard Reply.
		        		// For non-standard replies, set to false.
		        		Boolean standardReply = false;
		        		// With no standard reply in the flow, every reply gets false.
		        		if (flow.getStandardReply() != null) {
		        			standardReply = replyDO.getSurrogateKeyNbr().equals(flow.getStandardReply().getSurrogateKeyNbr());
		        		}
                        
                        FlowExportUtilities.addValueToPublishValues(standardReply, "STANDARD_REPLY_FLG", "String", publishValues);

                        addRecurrenceTypeToPublishValues(replyDO, publishValues);

		                String statusCd = getReplyStatusCode(campDO, replyDO);
                        FlowExportUtilities.addValueToPublishValues(statusCd, "COMMUNICATION_STATUS_CD", "String", publishValues);
                        
                        // Walk backward from this reply to find any and all cells tied to it.
                        List<?> inputNodes = new ArrayList<Object>();

                        // Handle "Standard Reply" Dummy node.
                        if (isStandardReplyDummy(replyDO)) {
                        	List<CellRateData> rateDataList = new ArrayList<CellRateData>();
                        	CellRateData rateData = new CellRateData (_standardReplyInputCell, expectedResponseRate);
                        	rateDataList.add(rateData);
                            campaignCellDataPairs.add(rateDataList);
                            campaignCellsThisReply.add(_standardReplyInputCell);
                        }
                        else {
                        	// Normal Reply case.
                            inputNodes = flow.getUpstreamCellNodeDOs(replyId);

                            // Publish the champion/challenger joins for cells arising from an A/B test.
                            List<MarketingCellNodeDataDO> marketingCells = getMarketingCellNodes(flow, inputNodes);

                            Iterator<MarketingCellNodeDataDO> marketingCellIterator = marketingCells.iterator();

                            while (marketingCellIterator.hasNext()) {
                                MarketingCellNodeDataDO marketingCellNodeDataDO = marketingCellIterator.next();

                                // Find the sibling cells of the A/B test, pick the champion and the challengers
                                // and publish their joins.

                                List<MarketingCellNodeDataDO> challengers = new ArrayList<MarketingCellNodeDataDO>();

                                boolean isCellFromChampionChallenger = isIBChampionOrChallengerCell(flow, marketingCellNodeDataDO, true);
                                boolean isCellFromChallengerChalleger = false;
                                if (!isCellFromChampionChallenger) {
                                	isCellFromChallengerChalleger = isIBChallengerChallengerCell(flow, marketingCellNodeDataDO, true);
                                }      

                                // publishedJoins is created once per call, outside the reply loop,
                                // so it spans every reply. Cells reached from several replies
                                // therefore pass the same list.
                                if ((isCellFromChampionChallenger) || (isCellFromChallengerChalleger)) {
                                    List<MarketingCellNodeDataDO> siblings = getIBABTestNodeSiblings(flow, marketingCellNodeDataDO, false, true);
                                    // Siblings are trimmed to those among this reply's marketing
                                    // cells before the champion and challengers are picked.
                                    siblings = dropDanglingTestSplitCells(siblings, marketingCells, flow);
                                    MarketingCellNodeDataDO champion = getIBChampion(flow, siblings);
                                    challengers = getIBChallengers(flow, siblings);

                                    publishChampionChallengerJoins(null, champion, challengers, publishedJoins, publishValues);
                                }
                            }

                            Iterator<?> inputIterator = inputNodes.iterator();

                            while (inputIterator.hasNext()) {

                                Object next = inputIterator.next();
                                
                                if (next != null) {
                                    if (next instanceof NodeDO) {
                                        NodeDO cellNodeDO = (NodeDO)next;
                                        // we only associate real cells with a report
                                        if (cellNodeDO.getNodeType() == 56) {
                                        	
                                            String cellID = cellNodeDO.getId();
                                            CellNodeDataDO cellNodeDataDO = null;
                                            cellNodeDataDO = (CellNodeDataDO) flow.getNodeData(cellID);
                                            // Each cell gets its own one-element list. A cell
                                            // reached from two replies appears twice in the
                                            // result, each time with that reply's expected rate.
                                            List<CellRateData> rateDataList = new ArrayList<CellRateData>();
                                            CellRateData rateData = new CellRateData (cellNodeDataDO, expectedResponseRate);
                                            rateDataList.add(rateData);
                                            campaignCellDataPairs.add(rateDataList);
                                            campaignCellsThisReply.add(cellNodeDataDO);
                                            
                                        }
                                    }
                                }
                            }
                        }

                        // always republish user dfs for a changed reply even if none of the audiences
                        // or treatments are changed
                        if (buildPublishReplyUDFs(replyDO, exportDOList, sid, publishValues, publishedObjectsIndex, forceUDFpublish)) {
                            updateReply = true;
                        }

                        FlowExportUtilities.addValueToPublishValues(Boolean.FALSE, "STAGED_FLG", "String", publishValues);
		        		FlowExportUtilities.markObjectEnd(replyDO, publishValues, replyPublishState);
		        		replyDO.setPublished();

                        // if the publish state is different, the reply needs to be updated
                        if (replyDO.getPublishState() != replyPublishState) {
			           		updateReply = true;
                        }
                    	
			        	// Export all treatments, treatment/package joins, and package definitions for ALL packages
			        	// tied to ALL cells associated with this reply.
                        if (buildPublishCellPackageTreatments(campDO, replyDO, campaignCellsThisReply, null, initialCampaignPublishStatus, sid, flow, null, publishValues, publishedObjectsIndex, publishedPkgs)) {
			        		updateReply = true;
			        	}

                        // Does the reply UDF or report require re-publication?
		        		if (replyPublishState != 0) {
		        			updateReply = true;
		        			replyDO.setPublished();
		        		}

			        	// Reply object itself plus any dependents have been successfully published
	        			if (updateReply) {
                            if (!isStandardReplyDummy(replyDO)) {
                                replyDO.setDeepPublished();
                            }
			        		// If this is the special "hidden" Standard Reply, change its status here.
		        			else {
		        				// For the dummy reply, the flow's real Standard Reply is also
		        				// marked deep-published, but only when their surrogate keys match.
		        				// A null key on the flow's reply skips this step.
		        				replyDO.setDeepPublished();
		        				if (flow != null) {
		        					if (flow.getStandardReply() != null) {
		        						if (flow.getStandardReply().getSurrogateKeyNbr() != null) {
		        							if (flow.getStandardReply().getSurrogateKeyNbr().equals(replyDO.getSurrogateKeyNbr())) {
		        								flow.getStandardReply().setDeepPublished();
		        							}
		        						}
		        					}
		        				}
		        			}
	        			}
            		}

                    // if this reply has any packages, then it needs a valid channel code
                    List<String> publishedPkgSKs = publishedPkgs.get("CI_PACKAGE");
                    if (publishedPkgSKs != null && !publishedPkgSKs.isEmpty()) {

                        ChannelDefinitionDO cdDO = ChannelCodesHelper.getChannelDefWithCode(allChannels, replyDO.getChannelCd());
                        if (cdDO == null) {
                            MAProblem problem = null;
                            // A missing definition and an unknown channel code are reported under
                            // different error codes, so the user is told which of the two to fix.
                            if (replyDO.getDefinition() == null) {
                                String[] args = { replyDO.getNodeName() };
                                problem = new MAProblem("userException", ErrorCode.NO_REPLY_DEFINITION, replyDO.getNodeId(), replyDO.getNodeName(), args, campDO.getName());
                                getLog().error("Definition was not found for reply: " + replyDO.getNodeName() + " and campaign: " + campDO.getName() + " - Package SKs: " + publishedPkgSKs);
                            } else {
                                String[] args = { replyDO.getChannelCd() };
                                problem = new MAProblem("userException", ErrorCode.CHANNEL_NOT_FOUND, replyDO.getNodeId(), replyDO.getNodeName(), args, campDO.getName());
                                getLog().error("Channel code was not found: " + replyDO.getChannelCd() + " for reply: " + replyDO.getNodeName() + " and campaign: " + campDO.getName() + " - Package SKs: " + publishedPkgSKs);
                            }
                            pr = ProblemReport.addProblem(problem, pr);
                        }
                    }
                }
    		}

    		// Problems from every reply are collected first and thrown together here, so one bad
    		// channel code does not hide the others. When this throws, no post-publish activity is
    		// queued for the campaign.
    		publishedPkgs.clear();
	    	if (ProblemReport.hasProblems(pr)) {
	    		throw new UserException(pr);
	    	}
    	}
    	
    	// This runs even when replyList is null, in which case the queued activity gets an empty
    	// descriptor list. campDO must be non-null here even in that case.
    	Long usedByCampSK = campDO.getSurrogateKeyNbr();
    	PostPublishActivity activity = new DoTreatmentCampaignSetPublish(getSID(), usedByCampSK, treatmentCampaignSetDescriptors, null);
    	addPostPublishActivity(activity);

        return campaignCellDataPairs;
    }

    // AddStagedTreatmentNodes
    // Publishing the treatment data only without building relationships.
    private void publishAddStagedTreatmentsNodes(List<AddStagedTreatmentsNodeDataDO> astList, CampaignDO campDO, List<Object> publishValues, SID sid) throws ApplicationException {

        // A null list publishes nothing.
        if (astList == null) {
            return;
        }

        PublishedObjectsIndexDO publishedObjectsIndex = campDO.getPublishedObjects();

        for (AddStagedTreatmentsNodeDataDO astNode : astList) {
          List<AudienceDO> audienceList = astNode.getStagingAudienceList();
          if (audienceList != null) {
            Iterator<AudienceDO> audienceIt = audienceList.iterator();
            while (audienceIt.hasNext()) {
                AudienceDO audienceDO = audienceIt.next();
                if (audienceDO != null) {
                    // Sequence numbers are synchronized before the treatment list is read and
                    // published.
                    audienceDO.synchronizeSequenceNumbers();
                    List<TreatmentDO> treatmentList = audienceDO.getTreatmentList();
                    setPublishVersionInfoFromUniverse(treatmentList);
                    if (treatmentList != null) {
                        Iterator<TreatmentDO> treatmentIt = treatmentList.iterator();
                        while (treatmentIt.hasNext()) {
                            TreatmentDO objTreatmentDO = treatmentIt.next();
                            if (objTreatmentDO != null) {
                                TreatmentDO treatmentDO = getTreatmentFromUniverse(objTreatmentDO);
                                // The universe copy's state is only used to raise the local
                                // treatment's state, never to lower it.
                                if ((treatmentDO != null) && (treatmentDO.getDeepPublishState() > objTreatmentDO.getDeepPublishState())) {
                                    objTreatmentDO.setPublishState(treatmentDO.getDeepPublishState());
                                }
                                // the treatment is also published if it has not yet been
                                // execution-published for this campaign
                                boolean execPublish = (!isTestPublish() && campDO != null && campDO.isPublishForExecution() && !objTreatmentDO.isExecPublished());
                                int initialTreatmentPublishState = objTreatmentDO.getDeepPublishState();
                                // if nothing to do, continue
                                if (initialTreatmentPublishState == 0 && !execPublish) {
                                    continue;
                                }
                                TreatmentDO trDO = objTreatmentDO;
                                // Only when both publishAll and publishOnly are set is the
                                // universe copy published in place of the node's own treatment.
                                if (campDO.isPublishAll() && campDO.isPublishOnly()) {
                                    trDO = treatmentDO;
                                }
                                publishTreatment(trDO, campDO, astNode.getChannelCd(), publishValues, publishedObjectsIndex, sid);
                                // The universe copy is marked deep-published so it is not
                                // published again through another path.
                                if (treatmentDO != null) {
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
     * Returns null when sid or lib is null, or when the lookup throws an ApplicationException.
     */
    private String getLibStatement(SID sid, String lib) {
    	String statement = null;
    	if (sid != null && lib != null) {
	    	try {
	    		MAConfigBean maConfigLocal = WebAppContext.getMAConfigBean();
	    		statement = maConfigLocal.getLibRefStatement(sid, lib);
	    	} catch (ApplicationException ae) {
	    		log.error("Lookup of the lib ref statement failed for lib ref " + lib, ae);
	    	}
    	}
    	return statement;
    }
    
    /* 
	 * Publishing of Statuses allowed only if in certain set.
	 * This method will return the statuses which need to be published.
	 */

    private List<StatusDO> publishCampaignStatus(CampaignDO campDO, List<Object> publishValues, int publishStatus) {
    	List<StatusDO> statusList = new ArrayList<StatusDO>();
    	// Only deal with this if publishing needed.
    	if (publishStatus != 0) {
	    	// This default is written only if getCampaignStatus throws.
	    	String statusCode = "1_3";
			try {
				statusCode = campDO.getCampaignStatus();
			} catch (ApplicationException e) { }

	        // If it exists, get array of allowed Status objects and add to the list of objects to publish.
			CampaignDefinitionDO def = campDO.getDefinition();
			if (def != null) {
		        List<StatusDO> availableStatusList = def.getStatusList();
		        if (availableStatusList != null) {
		        	Iterator<StatusDO> it = availableStatusList.iterator();
		        	while (it.hasNext()) {
		        		StatusDO nextStatus = it.next();
		        		if (nextStatus != null) {
		        			if (nextStatus.requiresPublish()) {
				        		String id = nextStatus.getId();
				        		String name = nextStatus.getName();
				        		if (isValidStatusId(id)) {		        		
					        		// The returned statuses are new objects carrying only the id
					        		// and the name.
					        		StatusDO newOne = new StatusDO();
					        		newOne.setId(id);
					        		newOne.setName(name);
				        			statusList.add(newOne);
				        		}
		        			}
		        			// Every non-null status is marked published, including ones that did
		        			// not require it and ones whose id was rejected.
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
     * Statuses are matched by id only. A null list, a null status or a null id gives false.
     */
    private boolean containsStatusObject(List<StatusDO> statusList, StatusDO thisStatus) {
    	
    	boolean contains = false;

		if ((statusList != null) && (thisStatus != null)) {
    		String testId = thisStatus.getId();
    		if (testId != null) {
	    		Iterator<StatusDO> it = statusList.iterator();
	    		while(it.hasNext()) {
	    			StatusDO next = it.next();
	    			if (next != null) {
	    				if (testId.equals(next.getId())) {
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
     * The id must be exactly three characters. For example, "_32" passes, while "_3" and "_320"
     * fail.
     */
    boolean isValidStatusId(String id) {
    	return ((id != null) && (id.length() == 3));
    }
    
	/* 
	 * Publishing of Statuses allowed only if in certain set.
	 * This method replaces an invalid or excluded ID with "_32".
	 */
    private String verifyCommunicationStatusId(String id) {
    	// ID not present, or "_XX" or "_30": replace with "_32"
    	if (!isValidStatusId(id) || ("_XX".equals(id)) || ("_30".equals(id))) {
    		id = "_32";
    	}
    	
    	return id;
    }

    private void detectBusinessContextSwitch(MAUser user) {
        if (user != null) {
        	detectBusinessContextSwitch(user.getBusinessContext().getName());
        }
    }

    private void detectBusinessContextSwitch (String context) {
        // A null context always counts as a switch, and the next non-null context after it counts
        // as one too, so each of those calls runs setNotTreatmentNull again.
        if ((context == null) || (!context.equals(_publishContextName))) {
            _publishContextName = context;
            setNotTreatmentNull();
        }
    }

	// Check if last publish data contains this pass data, which means no new
	// publish data generated
	// Return true, if thisEntityHashMap doesn't have new data
	@SuppressWarnings("unused")
	private boolean lastPublishContainsThisPublish(
			HashMap<String, List<List<FlowKeyValuePair>>> thisEntityHashMap) {

		// True only when both maps exist and every row of every table in this pass matches a row
		// of the same table in the last publish. An empty map for this pass gives true when a last
		// map exists.
		boolean contains = false;

		// Check if last entity has value
		if (thisEntityHashMap != null && _lastEntityHashMap != null) {
			contains = true;
		}

		// Table names of this pass that are also in the last publish
		List<String> thisKeyList = new ArrayList<String>();

		if (contains) {

			// No new table of data in this pass comparing to last one
			Set<String> lastKeySet = _lastEntityHashMap.keySet();
			Set<String> thisKeySet = thisEntityHashMap.keySet();

			List<String> lastKeyList = new ArrayList<String>();
			Iterator<String> lastKeyIterator = lastKeySet.iterator();
			while (lastKeyIterator.hasNext()) {
				lastKeyList.add(lastKeyIterator.next());
			}

			Iterator<String> thisKeyIterator = thisKeySet.iterator();
			while (thisKeyIterator.hasNext()) {
				String thisKey = thisKeyIterator.next();

				// Check if this key is a Pseudo Table Name
				for (String pseudoTableName : PublishConst.PUBLISH_PSEUDO_TABLES) {
					if (pseudoTableName.equals(thisKey)) {
						contains = false;

						break;
					}
				}

				if (!contains) {
					break;
				}

				// A table not in the last publish also means new data.
				if (!lastKeyList.contains(thisKey)) {
					contains = false;

					break;
				}

				thisKeyList.add(thisKey);
			}
		}

		if (contains) {

			// Check if last entity contains this entity (or same) as follows:
			// 1) Every table name surely in both this and last entity
			// 2) Every table's data contains every row of data from this pass
			// 2.1) For every row, sort its FKVP list
			// 2.2) Join the unique strings of the comparable FKVPs of every row
			// 2.3) Compare these row strings of this pass with those of last one

			Iterator<String> keyIterator = thisKeyList.iterator();
			while (keyIterator.hasNext() && contains) {
				String key = keyIterator.next();

				List<List<FlowKeyValuePair>> thisRowsList = thisEntityHashMap
						.get(key);
				if (getLog().isDebugEnabled()) {
                    getLog().debug("lastPublishContainsThisPublish(): Start synchronized on Thread: " + Thread.currentThread().getName());
                }
				List<List<FlowKeyValuePair>> lastRowsList = null;
				// The map is static and shared by every Publisher, so a table's rows are copied
				// under its lock and compared outside it; the row lists inside the copy are still
				// the cached objects.
				synchronized (_lastEntityHashMap) {
					if (_lastEntityHashMap.get(key) == null) {
						lastRowsList = null;
					} else {
						lastRowsList = new ArrayList<List<FlowKeyValuePair>>(
								_lastEntityHashMap.get(key));
					}
				}
				if (getLog().isDebugEnabled()) {
                    getLog().debug("lastPublishContainsThisPublish(): End synchronized on Thread: " + Thread.currentThread().getName());
                }

				// A table mapped to null on either side counts as new data.
				if (thisRowsList == null || lastRowsList == null) {
					contains = false;

					break;
				}

				List<String> lastRowIds = new ArrayList<String>();
				Iterator<List<FlowKeyValuePair>> lastRowsIterator = lastRowsList
						.iterator();
				while (lastRowsIterator.hasNext()) {
					List<FlowKeyValuePair> lastRowList = lastRowsIterator
							.next();
					// Null rows are skipped on both sides and never cause a mismatch.
					if (lastRowList == null)
						continue;

					String thisRowId = null;

					StringBuffer idBuff = new StringBuffer();

					// Clone and sort list as needed, while keeping order of original FKVP list
					List<FlowKeyValuePair> lastRowListCopy = new ArrayList<FlowKeyValuePair>(
							lastRowList);
					// Sorting a copy keeps the cached row's own pair order, while the row id
					// depends only on which comparable pairs the row holds, not on their order.
					Collections.sort(lastRowListCopy);

					// Get each last row's FKVP id, then compare
					Iterator<FlowKeyValuePair> lastRowIterator = lastRowListCopy
							.iterator();
					while (lastRowIterator.hasNext()) {
						FlowKeyValuePair fkvp = lastRowIterator.next();

						// Only compare those valid FKVPs
						if (fkvp != null && fkvp.getCanCompare()) {
							idBuff.append(fkvp.getUniqueString());
						}
					}

					thisRowId = idBuff.toString();
					lastRowIds.add(thisRowId);
				}

				// For every this row, compare with last Entity Hash Map data in the same table
				Iterator<List<FlowKeyValuePair>> thisRowsIterator = thisRowsList
						.iterator();
				while (thisRowsIterator.hasNext()) {
					List<FlowKeyValuePair> thisRowList = thisRowsIterator
							.next();
					if (thisRowList == null)
						continue;

					String thisRowId = null;
					StringBuffer idBuff = new StringBuffer();

					// Unlike the cached rows, this pass's row is sorted in place, so the caller's
					// row list is reordered.
					Collections.sort(thisRowList);

					// Get this row's FKVP id, then compare
					Iterator<FlowKeyValuePair> thisRowIterator = thisRowList
							.iterator();
					while (thisRowIterator.hasNext()) {
						FlowKeyValuePair fkvp = thisRowIterator.next();

						// Only compare those valid FKVPs
						if (fkvp != null && fkvp.getCanCompare()) {
							idBuff.append(fkvp.getUniqueString());
						}
					}

					thisRowId = idBuff.toString();
					// Rows match by id membership only, so duplicate or reordered rows in this
					// pass still count as already published.
					if (!lastRowIds.contains(thisRowId)) {
						contains = false;

						break;
					}
				}
			}
		}

		return contains;
	}

	// Check if new publish data found, return true if at least one new
	// row detected
	@SuppressWarnings("unused")
	private boolean newPublishDataFound(
			HashMap<String, List<List<FlowKeyValuePair>>> entityHashMap) {

		return !lastPublishContainsThisPublish(entityHashMap);
	}

	// If specified standard reply found, then set DELETED_FLG to Y in SR
	// publish cache data.
	private void clearLastStandardReplyPublish(StandardReplyDO srDO) {

		// Edits the cached rows in place. Nothing happens without a cache, a reply surrogate key
		// or a CI_COMMUNICATION table.
		if (_lastEntityHashMap == null) {
			return;
		}

		if (srDO == null || srDO.getSurrogateKeyNbr() == null) {
			return;
		}

		Long sk = srDO.getSurrogateKeyNbr();

		List<List<FlowKeyValuePair>> commList = _lastEntityHashMap
				.get("CI_COMMUNICATION");

		if (commList == null) {
			return;
		}

		boolean foundMatch = false;
		Iterator<List<FlowKeyValuePair>> coIt = commList.iterator();
		while (coIt.hasNext()) {
			List<FlowKeyValuePair> fkvpList = coIt.next();

			if (fkvpList == null) {
				continue;
			}

			FlowKeyValuePair dltFlgFkvp = null;
			Iterator<FlowKeyValuePair> fkvpIt = fkvpList.iterator();
			while (fkvpIt.hasNext()) {
				FlowKeyValuePair fkvp = fkvpIt.next();
				if (fkvp == null) {
					continue;
				}

				try {
					String fkvpKey = FlowExportUtilities.getKeyValue(fkvp);

					String skKeyName = "COMMUNICATION_SK";
					// Within a row, DELETED_FLG may come before or after COMMUNICATION_SK, so the
					// flag pair is remembered and set to Y only once both have been seen.
					if (!foundMatch && skKeyName.equals(fkvpKey)) {
						Object skObj = fkvp.getValue();
						if (skObj != null && !skObj.toString().trim().equals("")
								&& sk.equals(Long.parseLong(skObj.toString()))) {
							foundMatch = true;
						}
					} else {
						String dltFlgKeyName = "DELETED_FLG";
						if (dltFlgKeyName.equals(fkvpKey)) {
							dltFlgFkvp = fkvp;
						}
					}
				} catch (Exception e) {
					// A failure on one pair, such as a key value that is not a number, is logged
					// and that pair skipped; the scan goes on.
					getLog().warn("Unexpected key/value in last publish cached data", e);
				}
				if (foundMatch && dltFlgFkvp != null) {
					dltFlgFkvp.setValue("Y");
					break;
				}
			}

			// Only the first row with the matching key is changed; if that row has no DELETED_FLG,
			// the search still stops with nothing set.
			if (foundMatch) {
				break;
			}

		}
	}

	// Set a FlowKeyValuePair to no compare condition, looking for same one
	// name key FKVP from deep back of list
	private void setFlowKeyValuePairNoCompare(List<Object> publishValues,
			String keyName) {

		if (publishValues != null && publishValues.size() > 0) {
			// The probe carries only the key, so the pair is found by its key name.
			ExportFieldKeyDO dummyKey = new ExportFieldKeyDO(keyName);
			FlowKeyValuePair dummyFkvp = new FlowKeyValuePair(dummyKey, null);

			// Searches from the end so the most recently added pair with that key is the one
			// excluded from comparison; earlier pairs with the same key keep their setting.
			for (int i = publishValues.size() - 1; i >= 0; i--) {
				Object next = publishValues.get(i);

				if (next != null && next instanceof FlowKeyValuePair) {
					FlowKeyValuePair thisFkvp = (FlowKeyValuePair) next;

					if (thisFkvp.compareTo(dummyFkvp) == 0) {
						thisFkvp.setCanCompare(false);

						break;
					}
				}

			}

		}
	}

	////////////////////////////////////////////////////////////////////////////////////
	//
	// Version History
	//
	////////////////////////////////////////////////////////////////////////////////////

	/**
	 * Updates publish version info with the current user's name
	 * 
	 * @throws ApplicationException
	 * 
	 */
	@SuppressWarnings("unused")
	private void setVersionHistory() throws ApplicationException {
		try {
			MAUser user = MASessionHelper.getMASession(getSID()).getMAUser();
			String userName = user.getDisplayableUserName();
			CampaignDO camp = _campaign.getCampRefData();
			// Read-only campaigns are left untouched.
			if (camp != null && !camp.isReadOnly()) {
				camp.setPublishVersionInfo(userName);
				checkExecutionStatus(camp, _campaign.getCampRefData());
				_campaign.updateCampRefData(camp);
			}
		} catch (RemoteException re) {
			throw new ApplicationException(re);
		}
	}

	/**
	 * Clear version rollback cache
	 * 
	 * @throws ApplicationException
	 * 
	 */
	private void clearVersionRollBackCache() throws ApplicationException {
		try {
			_campaign.getCampRefData().clearVersionRollBackCache();
		} catch (RemoteException re) {
			throw new ApplicationException(re);
		}
	}

	/**
	 * Rollback most recent version info of the campaign. Errors are ignored.
	 */
	private void rollBackVersionHistory() {
		// Any failure, not only a remote one, is swallowed.
		try {
			_campaign.getCampRefData().rollBackVersion();
		} catch (Exception e) {
			// ignored
		}
	}

	private boolean isTrackingPresentedTreatments(NodeDataDO nodeDataDO) {
		boolean returnValue = false;

		// Only reply nodes with a definition can report true.
		if (nodeDataDO != null && nodeDataDO instanceof ReplyNodeDataDO) {

			ReplyNodeDataDO replyData = (ReplyNodeDataDO) nodeDataDO;

			if (replyData.getDefinition() != null) {
				returnValue = replyData.getDefinition().isTrackingPresentedTreatments();
			}
		}

		return returnValue;
	}

	////////////////////////////////////////////////////////////////////////////////////
	//
	// Standard Reply
	//
	////////////////////////////////////////////////////////////////////////////////////

	private ReplyNodeDataDO createStandardReplyNodeData(
			StandardReplyDO standardReply, SID sid)
			throws ApplicationException {

		ReplyNodeDataDO reply = null;

		// Reset first so a null reply leaves no input cell from an earlier call.
		_standardReplyInputCell = null;

		if (standardReply != null) {
			// SKs are fixed before the reply SK is read and remembered for isStandardReplyDummy.
			fixSKs(standardReply, sid);

			_standardReplySK = standardReply.getSurrogateKeyNbr();
			try {
				reply = createReplyNodeFromStandardReply(standardReply, _campaign.getCampRefData());
			} catch (RemoteException re) {
				throw new ApplicationException(re);
			}

			// Dummy input cell
			_standardReplyInputCell = new CellNodeDataDO();
			_standardReplyInputCell.setSurrogateKeyNbr(standardReply.getCellSK());
			((CellNodeDataDO) _standardReplyInputCell).setNodeType(56);
			((CellNodeDataDO) _standardReplyInputCell).setNodeCode(standardReply.getCellCode());
			_standardReplyInputCell.setCellAvailableForLinking(standardReply.isCellAvailableForLinking());
			((CellNodeDataDO) _standardReplyInputCell).setNodeName(standardReply.getName());

			// Dummy audience
			PackageDO pack = standardReply.getPackageDO();
			if (pack != null) {

				List<AudienceDO> audienceList = new ArrayList<AudienceDO>();

				AudienceDO audience = new AudienceDO();

				// The package SK is the node id of both the dummy audience and the dummy input
				// cell, which ties the two together.
				String dummyCellId = pack.getSurrogateKeyNbr().toString();

				audience.setNodeID(dummyCellId);
				((NodeDataDO) _standardReplyInputCell).setNodeId(dummyCellId);
				audience.setPackageDO(pack);
				audience.setPackageCode(pack.getPackageCode());
				audience.setCellCode(standardReply.getCellCode());
				audience.setTreatmentList(standardReply.getTreatmentList());
				audience.setPackageSurrogateKeyNbr(pack.getSurrogateKeyNbr());
				// The audience publish state merges the treatment list's state with the package's.
				int treatmentPublishState = getTreatmentListPublishState(standardReply.getTreatmentList());
				int audiencePublishState = FlowExportUtilities.resolvePublishState(treatmentPublishState,
						pack.getPublishState());
				audience.setPublishState(audiencePublishState);

				audienceList.add(audience);

				reply.setAudienceList(audienceList);

			}

			if (standardReply.getCellNodeData() != null) {
				((CellNodeDataDO) _standardReplyInputCell).setPublishState(standardReply.getCellNodeData()
						.getPublishState());
			}

			reply.setPublishState(standardReply.getPublishState());

		}

		return reply;
	}

	/**
	 * Given a StandardReplyDO - construct and return a ReplyNodeDataDO (does
	 * NOT set node references)
	 * 
	 * @param standardReply
	 *            - SR value object
	 * @param campDO
	 *            - the campaign CampaignDO value object to be used to calculate
	 *            a standardReplyID
	 * 
	 * @return reply - the constructed ReplyNodeDataDO Object
	 */
	public static ReplyNodeDataDO createReplyNodeFromStandardReply(
			StandardReplyDO standardReply, CampaignDO campDO) {

		if (standardReply == null)
			return null;

		ReplyNodeDataDO reply = new ReplyNodeDataDO();

		reply.setSurrogateKeyNbr(standardReply.getSurrogateKeyNbr());

		ReplyDefinitionDO definition = standardReply.getDefinition();

		reply.setDefinition(definition);

		reply.setEventReply(standardReply.getEventReply());
		reply.setUpdateContactHistory(standardReply
				.isUpdateContactHistory());
		reply.setContactHistoryVariables(standardReply
				.getContactHistoryVariables());
		reply.setSubjectVariables(standardReply.getSubjectVariables());
		reply.setTrackingPresentedTreatmentsEnabled(standardReply
				.isTrackingPresentedTreatments());

		String replyName = standardReply.getName();

		reply.setNodeName(replyName);
		reply.setNodeDescription(standardReply.getDescription());
		reply.setNodeCode(standardReply.getReplyCode());

		reply.setContactHistoryMapped(standardReply.isContactHistoryMapped());
		reply.setChannelCodesUpdated(standardReply.isChannelCodesUpdated());

		Long campSK = null;

		if (campDO != null)
			campSK = campDO.getSurrogateKeyNbr();

		// The node id is derived from the reply and the campaign SK, which is null when no
		// campaign is given.
		String dummyId = getDummyStandardReplyID(standardReply, campSK);

		reply.setNodeId(dummyId);
		reply.setPublishState(standardReply.getPublishState());

		return reply;
	}

	private boolean isStandardReplyDummy(ReplyNodeDataDO replyDO) {

		boolean isStandard = false;

		if (replyDO != null) {
			if (replyDO.getSurrogateKeyNbr() != null) {
				// A reply is the standard-reply dummy when its SK equals the one remembered by
				// createStandardReplyNodeData.
				if (replyDO.getSurrogateKeyNbr().equals(_standardReplySK)) {
					isStandard = true;
				}
			}
		}

		return isStandard;

	}

	/**
	 * Determine whether SR object is good: it has a definition, a name, a cell
	 * code, a reply code and a surrogate key
	 */
	private boolean standardReplyOK(StandardReplyDO reply) {

		// Empty strings fail the check just as nulls do.
		boolean ok = false;

		if (reply != null) {

			ReplyDefinitionDO def = reply.getDefinition();
			String name = reply.getName();
			String cellCode = reply.getCellCode();
			String replyCode = reply.getReplyCode();
			Long sk = reply.getSurrogateKeyNbr();

			ok = (def != null && name != null && name.length() > 0
					&& cellCode != null && cellCode.length() > 0
					&& replyCode != null && replyCode.length() > 0 && sk != null);
		}

		return ok;
	}

	////////////////////////////////////////////////////////////////////////////////////
	//
	// Misc.
	//
	////////////////////////////////////////////////////////////////////////////////////

	// get relative path of a folder
	private String getRelativeFolderPath(FolderDO folder, BusinessContextDO context) {
		String path = null;
		if (folder != null && context != null) {
			String fullPath = folder.getFullPathName();
			String root = context.getRootDataFolderPath();
			// Skips the root plus one separator. For root "\R" and full path "\R\A\B", lengthToGo
			// is 3 and the result is "A\B"; a folder equal to the root gives "\".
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

	private void writeStartAndEndDate(CampaignDO campaignDO,
			List<Object> publishValues) {
		if (campaignDO != null && publishValues != null) {
			Date startDate = null;
			Date endDate = null;

			// RDM flows publish their processing dates, other campaigns their start and end dates.
			// A missing date is left out of the values.
			if (campaignDO.isFlowRDM()) {
				LocalDateTimeDTO processingStartDate = campaignDO
						.getProcessingStartDate();
				if (processingStartDate != null) {
					startDate = (Date) DateUtil
							.convertLocalDateTimeDTOToDate((LocalDateTimeDTO) processingStartDate);
				}
				LocalDateTimeDTO processingEndDate = campaignDO
						.getProcessingEndDate();
				if (processingEndDate != null) {
					endDate = (Date) DateUtil
							.convertLocalDateTimeDTOToDate((LocalDateTimeDTO) processingEndDate);
				}
			} else {
				startDate = campaignDO.getStartDate();
				endDate = campaignDO.getEndDate();
			}

			if (startDate != null) {
				FlowExportUtilities.addValueToPublishValues(startDate,
						"START_DTTM", "Date",
						publishValues);
			}
			if (endDate != null) {
				FlowExportUtilities.addValueToPublishValues(endDate,
						"END_DTTM", "Date",
						publishValues);
			}

		}
	}

	@Override
	protected TreatmentDO getTreatmentFromUniverse(TreatmentDO treatment)
			throws ApplicationException {

		TreatmentDO treatmentFound = treatment;

		if (treatment != null) {

			// Non-treatment entries pass through unchanged; real treatments are replaced by the
			// universe instance with the same id.
			if (TreatmentDO.isNotTreatment(treatment)) {
				treatmentFound = treatment;
			} else {
				treatmentFound = null;

				String id = treatment.getId();
				if (_treatmentUniverse != null && id != null) {
					Iterator<TreatmentDO> it = _treatmentUniverse.iterator();

					while (it.hasNext()) {
						TreatmentDO next = it.next();
						if (next != null) {

							if (id.equals(next.getId())) {
								treatmentFound = next;

								break;
							}
						}
					}
				}

				// Also thrown when the universe is not loaded or the treatment has no id.
				if (treatmentFound == null) {
					StringBuffer buf = new StringBuffer(
							"Unable to find Treatment in Campaign Treatemnt Universe with code <");
					buf.append(id);
					buf.append(">");
					throw new ApplicationException(buf.toString());
				}
			}

		}

		return treatmentFound;
	}

	private String getCampaignGroupTypeCd(CampaignGroupDO campaignGroup,
			List<?> groupCampaigns) {
		// Three-character code with "_" where nothing applies: first "O" for a positive scenario
		// id, second "I" when the first campaign is an ibFlow or "O" for any other, third always
		// "_". Scenario 3 with an ibFlow first campaign gives "OI_".
		String cd1 = "_";
		String cd2 = "_";
		String cd3 = "_";

		if (campaignGroup != null) {

			int scenarioID = campaignGroup.getScenarioId();

			if (scenarioID > 0) {
				cd1 = "O";
			}

			if (groupCampaigns != null && groupCampaigns.size() > 0
					&& groupCampaigns.get(0) != null) {

				Object camp = groupCampaigns.get(0);
				String flowType = null;
				if (camp instanceof CampaignConciseInfoDO) {
					flowType = ((CampaignConciseInfoDO) camp).getFlowType();
				} else if (camp instanceof CampaignDO) {
					flowType = ((CampaignDO) camp).getFlowType();

				}
				// Only the group's first campaign decides the flow type.
				if (flowType != null && flowType.equals("ibFlow")) {
					cd2 = "I";
				} else {
					cd2 = "O";
				}
			}
		}

		return cd1 + cd2 + cd3;
	}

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

			Boolean object = (Boolean) _publishedIds.get(id);
			if (object != null) {
				published = object.booleanValue();
			}
		}

		return published;
	}

	private String getId(BaseDO baseDO) throws CodingException {
		String id = null;

		// Only TreatmentDO ids are tracked and any other type is a coding error; null gives a null
		// id, so it is never recorded and reads as unpublished.
		if (baseDO != null) {
			if (baseDO instanceof TreatmentDO) {
				id = ((TreatmentDO) baseDO).getId();
			} else {
				throw new CodingException("Unexpected class "
						+ baseDO.getClass().getName());
			}
		}

		return id;
	}

	private List<TreatmentDO> getTreatmentUniverse(CampaignDO campDO,
			BusinessContextDO businessContext) throws ApplicationException {

		List<TreatmentDO> treatmentUniverse = null;

		if (campDO != null && businessContext != null) {

			// Null when the campaign, the context or the campaign's universe is missing; an empty
			// universe gives an empty list.
			List<TreatmentDO> thisUniverse = campDO.getTreatmentUniverse();
			if (thisUniverse != null) {

				treatmentUniverse = new ArrayList<TreatmentDO>();

				if (thisUniverse.size() > 0) {

					boolean useExternalTreatments = businessContext
							.isUseExternalTreatmentList();

					List<TreatmentDO> externalTreatments = getExternalTreatments();

					Iterator<TreatmentDO> thisUniIt = thisUniverse.iterator();

					while (thisUniIt.hasNext()) {
						TreatmentDO thisTreatment = thisUniIt.next();

						if (thisTreatment != null) {

							boolean deleted = false;

							long realVersion = thisTreatment.getRealVersion();

							TreatmentConciseInfoDO concise = getTreatmentConcise(thisTreatment
									.getId());

							// The version comes from the treatment's concise info, else from the
							// external list when the context uses one; a treatment found in
							// neither is flagged deleted in the business context.
							if (concise != null) {
								realVersion = concise.getRealVersion();
							} else {
								if (useExternalTreatments) {

									TreatmentDO externalTreatment = findTreatment(
											externalTreatments, thisTreatment);
									if (externalTreatment != null) {
										realVersion = externalTreatment
												.getRealVersion();
									} else {
										deleted = true;
									}
								} else {
									deleted = true;
								}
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

	private TreatmentDO findTreatment(List<TreatmentDO> treatments,
			TreatmentDO treatment) {
		TreatmentDO found = null;

		if (treatments != null && treatment != null && treatment.getId() != null) {
			String id = treatment.getId();
			Iterator<TreatmentDO> it = treatments.iterator();
			while (it.hasNext()) {
				TreatmentDO thisTreatment = it.next();

				if (thisTreatment != null && id.equals(thisTreatment.getId())) {

					found = thisTreatment;
					break;
				}
			}

		}

		return found;
	}

	private TreatmentInterface getTreatmentInterface()
			throws ApplicationException {

		// Created on first use and reused for the life of this Publisher.
		if (_treatmentInterface == null) {

			MAUser user = MASessionHelper.getMAUser(getSID());

			try {
				_treatmentInterface = TreatmentFactory.getInstance()
						.getBusinessInterfaceImpl(user);
			} catch (RemoteException re) {
				throw new ApplicationException(re);
			}
		}

		return _treatmentInterface;
	}
	
	/**
     * Load the concise treatment data for the given treatment ID.
     *
     * @param id the treatment ID to load.
     *
     * @throws ApplicationException if a problem is encountered.
     */
    private TreatmentConciseInfoDO getTreatmentConcise(String id)
    throws ApplicationException {
    	
    	try {
    		// RemoteException is wrapped so callers only deal with ApplicationException.
    		return getTreatmentInterface().getConciseTreatment(getSID(), id);
    	} catch (RemoteException re) {
    		throw new ApplicationException(re);
    	}
    	
    }
	
	/**
     * Get all the external treatments, if the business context uses an external treatment list.
     *
     * @return treatments all non-null external treatments.
     *
     * @throws ApplicationException if a problem is encountered.
     */
    private List<TreatmentDO> getExternalTreatments()
                throws ApplicationException {
            List<TreatmentDO> treatments = new ArrayList<TreatmentDO>();
            BusinessContextDO businessContext = (MASessionHelper.getMASession(getSID())).getBusinessContext();
            // Without an external treatment list the result is an empty list, never null. Null
            // entries from the service are dropped.
            if ((businessContext.isUseExternalTreatmentList())) {
                try {
                    List<TreatmentDO> list = getTreatmentInterface().getExternalTreatments(getSID());
                    if (list != null) {
                        Iterator<TreatmentDO> it = list.iterator();
                        while (it.hasNext()) {
                            TreatmentDO next = it.next();
                            if (next != null) {
                                treatments.add(next);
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
	 * Get the max publish state of the treatments.  The states are defined as such:<br/>
	 * 0 - never published<br/>
	 * 1 - previously published
	 * 2 - republish needed
	 * 
	 * @param treatmentList treatments to check
	 * @return the highest publish state found
	 */
	private int getTreatmentListPublishState(List<TreatmentDO> treatmentList) {
		
		int retState = 0;
		// A null list yields 0, which is the never-published state.
		if(treatmentList == null) {
			return retState;
		}
		
		Iterator<TreatmentDO> it = treatmentList.iterator();
		while(it.hasNext()) {
			
			Object next = it.next();
			// The instanceof test also skips null entries.
			if(next instanceof TreatmentDO) {
				TreatmentDO nextTreatment = (TreatmentDO)next;
				// 2 is the highest state, so once it is reached no later treatment can raise the
				// result.
				if(nextTreatment != null && nextTreatment.getPublishState() > retState) {
					retState = nextTreatment.getPublishState();
				}
			}
			
			if(retState == 2) {
				break;
			}
		}
		
		return retState;
	}
	
	private void publishContainedCustomPages(SID sid, LockableDO container,
			PublishedObjectsIndexDO publishedObjectsIndex, List<Object> publishValues,
			boolean forcePublish) throws ApplicationException {
		
		if(container != null && publishValues != null) {
			
			List<CustomDetailPageDO> customDetailPages = null;
			
			if(container instanceof CampaignGroupDO) {
				customDetailPages = ((CampaignGroupDO)container).getDefinition().getCustomDetailPages();
			} else if(container instanceof CampaignDO) {
				customDetailPages = ((CampaignDO)container).getDefinition().getCustomDetailPages();
			} else {
				// Custom detail pages are read only from campaign groups and campaigns. Any other
				// container type is a coding error.
				throw new CodingException("Unexpected container class <" + container.getClass().getName() + ">");
			}
			
			if(customDetailPages != null) {
				
				if(customDetailPages.size() > 0) {
					
					Iterator<CustomDetailPageDO> it = customDetailPages.iterator();
					while(it.hasNext()) {
						
						CustomDetailPageDO next = it.next();
						
						if(next != null) {
							// The cast assumes both accepted container types also implement
							// SurrogateKey.
							CustomDetailPublishInfo info = new CustomDetailPublishInfo((SurrogateKey)container, next);
							publishCustomDetail(sid, info, forcePublish, publishedObjectsIndex, publishValues);
						}
						
					}
				}
			}
		}
		
	}

	private void publishCustomDetail(SID sid, CustomDetailPublishInfo info, boolean forcePublish,
			PublishedObjectsIndexDO publishedObjectsIndex, List<Object> publishValues) throws ApplicationException {
		
		// A missing info object is logged and skipped instead of failing the publish.
		if(info == null) {
			getLog().warn("Custom details not published (Pulish info not specified)");
			return;
		}
		
		int publishStateToUse;
		if(forcePublish) {
			// Forcing publish acts like "republish needed" (2), the highest state.
			publishStateToUse = 2;
		} else {
			publishStateToUse = info.getDeepPublishState();
		}
		
		// A deep publish state of 0 skips the page completely. Any other state, or forcePublish,
		// writes the page record with state 2.
		if(publishStateToUse != 0) {
			
			int publishState = 2;
			
			String tableName = info.getPageTableName();
			Long containerSK = info.getContainerSK();
			String id = info.getId();
			
			FlowExportUtilities.markObjectStart(tableName, id,
				 publishValues, null, containerSK, publishState);
			
			String label = info.getLabel();
			FlowExportUtilities.addValueToPublishValues(label, 
					"PAGE_NM", "String", publishValues);
			
			//The page is complete unless a required field has no resolved value
			boolean complete = true;
			List<FieldInfoDO> fieldDOs = info.getUserDefinedFields();
			if(fieldDOs != null) {
				for (FieldInfoDO fiDO : fieldDOs) {
					if(fiDO != null && fiDO.isRequired() && (fiDO.getResolvedValue() == null)) {
						complete = false;
						break;
					}
				}
			}
			
			FlowExportUtilities.addValueToPublishValues(complete, 
					"PAGE_STATUS_FLG", "String", publishValues);
			
			//Export the page user-defined fields (associated directly with page)
			List<FieldInfoDO> udfs = info.getUserDefinedFields();
            // The prefixed list is left null. The page name is passed as an unprefixed extra
            // value, so each UDF row carries PAGE_NM.
            List<AdditionalUDFData> additionaItemsPrefix = null;
            List<AdditionalUDFData> additionaItemsNoPrefix = new ArrayList<AdditionalUDFData>();
            AdditionalUDFData audfData = new AdditionalUDFData("PAGE_NM", label);
            additionaItemsNoPrefix.add(audfData);
			publishUDFs(sid, info, info.getContainerSK(), udfs, additionaItemsPrefix,
            		additionaItemsNoPrefix, publishValues, publishedObjectsIndex, forcePublish);
			
			// This closes the record opened above with the same table name and state. Every row
			// written in between belongs to this page.
			FlowExportUtilities.markObjectEnd(tableName, publishValues, publishState);
			
			// The page is marked published only after its record and UDFs were all written. An
			// exception earlier leaves the mark unset.
			info.setDeepPublished();
			
		}
		
	}

	/**
     * Publish the optimization scenario associated with the campaign group,
     * if it has one.  Note, there could be nulls in the scenario info data.
     *
     * @param sid
     * @param campaignGroup
     * @param publishedObjectsIndex
     * @param publishValues
     * @param forcePublish
     * @throws ApplicationException
     */
    private void publishOptimizationScenario(SID sid, CampaignGroupDO campaignGroup,
    		PublishedObjectsIndexDO publishedObjectsIndex,
			List<Object> publishValues,boolean forcePublish)
             throws ApplicationException {

		Integer scenarioId = campaignGroup.getScenarioId();
		// A null or non-positive scenario ID means no scenario, and nothing is written. The
		// individual scenario fields may still be null and are written as they are.
		if(scenarioId != null && scenarioId.intValue() > 0) {
			
			Integer scenarioVersionNo = campaignGroup.getScenarioVersionNum();
			String scenarioName = campaignGroup.getScenarioName();
			String scenarioDescription = campaignGroup.getScenarioDescription();
			Date scenarioOptDate = campaignGroup.getMostRecentOptimizationDate();
			String scenarioOwner = campaignGroup.getScenarioOwner();
			
			//Marketing optimization details, always published
			int publishState = 2;
			
			String entityName = "MO_OPTIMIZATION_SCENARIO";
			// The same SK string is written again on the link row, so the scenario row and the
			// group link row refer to the same scenario.
			String moOptimSKString = FlowExportUtilities.getSKString(scenarioId.intValue());
			FlowExportUtilities.markObjectStart(entityName, 
					moOptimSKString, "MO_OPT_SCENARIO_SK", 
					publishValues, null, null, publishState);
			FlowExportUtilities.addValueToPublishValues(scenarioVersionNo, 
			"MO_OPT_SCENARIO_VERSION_NO", "Integer", publishValues);
			FlowExportUtilities.addValueToPublishValues(scenarioName, 
			"MO_OPT_SCENARIO_NM", "String", publishValues);
			FlowExportUtilities.addValueToPublishValues(scenarioDescription, 
			"MO_OPT_SCENARIO_DESC", "String", publishValues);
			FlowExportUtilities.addValueToPublishValues(scenarioOptDate, 
			"MO_OPT_SCENARIO_RUN_DTTM", "Date", publishValues);
			FlowExportUtilities.addValueToPublishValues(scenarioOwner, 
			"MO_OPT_SCENARIO_OWNER_NM", "String", publishValues);
			FlowExportUtilities.markObjectEnd(entityName, 
					publishValues, publishState);
			
			//Link the campaign group to the scenario
			entityName = "CI_CAMP_GRP_X_MO_OPT_SCENARIO";
			String idKeyName = "CAMPAIGN_GROUP_ID";
			// The link row takes a fixed ID. The campaign group is identified by campGroupSK,
			// which is passed alongside it.
			String id = "Dummy value";
			Long campGroupSK = campaignGroup.getSurrogateKeyNbr();
			FlowExportUtilities.markObjectStart(entityName, 
					id, idKeyName, 
					publishValues, campGroupSK, null, publishState);
			FlowExportUtilities.addValueToPublishValues(moOptimSKString, 
			"MO_OPT_SCENARIO_SK", "Integer", publishValues);
			FlowExportUtilities.markObjectEnd(entityName, 
					publishValues, publishState);
			
		}
		
    }
    
    /**
     * Get a list of concise campaign info for the campaigns associated
     * with the given group.
     *
     * @param group group to get list for.
     *
     * @return list of concise campaign info.
     *
     * @throws ApplicationException if a problem is encountered.
     */
    private List<CampaignConciseInfoDO> getCampaignConcises(CampaignGroupDO group)
    throws ApplicationException {

        List<CampaignConciseInfoDO> camps = new ArrayList<CampaignConciseInfoDO>();

        //Create a list of the campaign IDs and retrieve a list of CampaignInfoDO.
        List<String> campIds = new ArrayList<String>();

        if(group != null) {

            //Get the list of associations and retrieve the campaign IDs.
            List<AssociationDO> associations = group.getAssociationList();
            if(associations != null) {

                Iterator<AssociationDO> it = associations.iterator();
                while(it.hasNext()) {
                	
                	AssociationDO next = it.next();
                	if(next != null) {
                		
                		String id = next.getReferencedObjectId();
                		if(id != null) {
                			campIds.add(id);
                		}
                		
                	}

                }

            }

        }

      //Get the campaign manager business logic object
        MAUser user = MASessionHelper.getMAUser(getSID());
        try {
        	
        	CampaignManagerInterface campMgr = CampaignManagerFactory.getInstance().getBusinessInterfaceImpl(user);
    		// With a null group or no associations, the manager is still called, with an empty ID
    		// list. The result never contains nulls and is never null.
    		List<CampaignConciseInfoDO> matching = campMgr.getCampaignsConciseInfo(getSID(), campIds);
    		if(matching != null) {
    			Iterator<CampaignConciseInfoDO> it = matching.iterator();
    			while(it.hasNext()) {
    				
    				CampaignConciseInfoDO next = it.next();
    				if(next != null) {
    					camps.add(next);
    				}
    				
    			}
    		}
        	
        } catch (RemoteException re) {
        	throw new ApplicationException(re);
        }

        return camps;

    }
    
    private List<CampaignInfo> getCampsToPublish(List<CampaignConciseInfoDO> campaigns) {
        
        List<CampaignInfo> camps = new ArrayList<CampaignInfo>();
                
        if(campaigns != null && campaigns.size() > 0) {
            
            Iterator<CampaignConciseInfoDO> it = campaigns.iterator();
            while(it.hasNext()) {
                String name = null;
                FolderDO folder = null;
                String id = null;
                boolean thisVersionPublished = false;
                boolean requiresPublish = false;
                
                CampaignConciseInfoDO camp = it.next();
                if(camp != null) {
                	thisVersionPublished = camp.isThisVersionPublished();
                	requiresPublish = camp.requiresPublish();
                	name = camp.getName();
                	folder = camp.getFolderDO();
                	id = camp.getId();
                }
                
                // A campaign is chosen if this version was never published or if it is flagged as
                // needing publish. Null entries and entries missing a name, folder or ID are
                // dropped.
                boolean doPublish = (!thisVersionPublished || requiresPublish);
                
                if(doPublish && (name != null) && (folder != null) && (id != null)) {                          
                    
                    CampaignInfo ci = new CampaignInfo(name, folder, id);
                    camps.add(ci);
                    
                } 
                
            }
            
        }
        
        return camps;
        
    }
    
    private List<CampaignInfo> getCampsToPublishFromGroupPublish(
    		CampaignGroupDO group, List<?> groupCampaigns) {
        
        List<CampaignInfo> camps = new ArrayList<CampaignInfo>();
                
        // A null group or an empty list gives an empty result. The list may mix full and concise
        // campaign objects.
        if(groupCampaigns != null && groupCampaigns.size() > 0 && group != null) {
            
        	Long groupSK = group.getSurrogateKeyNbr();
            Iterator<?> it = groupCampaigns.iterator();
            while(it.hasNext()) {
                String name = null;
                FolderDO folder = null;
                String id = null;
                Long parentSk = null;
                boolean thisVersionPublished = false;
                boolean requiresPublish = false;
                
                Object next = it.next();  
                if(next instanceof CampaignDO) {
                	CampaignDO camp = (CampaignDO)next;
                	parentSk = camp.getParentGroupSurrogateKeyNbr();
                	thisVersionPublished = camp.isThisVersionPublished();
                	requiresPublish = camp.requiresPublish();
                	name = camp.getName();
                	folder = camp.getFolder();
                	id = camp.getId();
                } else if(next instanceof CampaignConciseInfoDO) {
                	CampaignConciseInfoDO camp = ((CampaignConciseInfoDO)next);
                	parentSk = camp.getParentGroupSurrogateKeyNbr();
                	thisVersionPublished = camp.isThisVersionPublished();
                	requiresPublish = camp.requiresPublish();
                	name = camp.getName();
                	folder = camp.getFolderDO();
                	id = camp.getId();
                }
                // A campaign is republished if this version was never published, if its recorded
                // parent group is not this group, if it is flagged as needing publish, or if
                // manual publish is on. Elements of neither accepted type leave the name null and
                // are skipped.
                boolean doPublish = (!thisVersionPublished || !groupSK.equals(parentSk) || requiresPublish || isCampaignManualPublish());
                
                if(doPublish && (name != null) && (folder != null) && (id != null)) {                          
                    
                    CampaignInfo ci = new CampaignInfo(name, folder, id);
                    camps.add(ci);
                    
                }
                
            }
            
        }
        
        return camps;
        
    }
    
    /**
     * Get the concise campaign group for the given campaign.
     *
     * @param campDO parent campaign DO (could have current changes).
     *
     * @return campaign group this campaign is associated with.
     *
     * @throws ApplicationException if a problem is encountered.
     */
    private CampaignGroupConciseInfoDO getContainingConciseGroup(CampaignDO campDO)
    throws ApplicationException {


        CampaignGroupConciseInfoDO group = null;

        // Null is returned when the campaign or its ID is null, or when the campaign belongs to no
        // group.
        if(campDO != null && campDO.getId() != null) {

            //Use the campaign ID to get the association.
            String campId = campDO.getId();
            PersistenceSessionDO psdo = (MASessionHelper.getMASession(getSID())).getPersistenceSessionDO();
            CampaignPersistenceManager campPersistor = new CampaignPersistenceManager(psdo);
            AssociationDO association = campPersistor.getCampGroupAssocWithCamp(campId);

            if(association != null) {

                //Get the concise campaign group from the concise assoc DO.
                String groupId = association.getDefiningObjectId();
                group = getCampaignGroupConcise(groupId);

            }

        }

        return group;

    }

    /**
     * Load the campaign group from the campaign group service business logic object.
     *
     * @param groupId the ID of the campaign group to load.
     * @param folder the folder that the campaign group is stored under.
     * @param readOnly whether the group is loaded read-only.
     *
     * @return loaded campaign group.
     *
     * @throws ApplicationException if a problem is encountered.
     */
    private CampaignGroupDO loadCampaignGroup(String groupId, FolderDO folder,
    		boolean readOnly)
    throws ApplicationException {

        CampaignGroupDO group = null;

        // A null group ID returns null without calling the service.
        if(groupId != null) {
            CampaignGroupServiceBean cgsl = WebAppContext.getCampaignGroupServiceBean();
            group = cgsl.loadCampaignGroup(getSID(), groupId, folder, readOnly, false);
            getLog().debug("Loaded campaign group with ID: " + groupId + " Folder: " + folder
            		+ " needed RO: " + readOnly);
        }
        return group;

    }
    
    private CampaignGroupDO getCampaignGroupDO(CampaignDO campDO) throws ApplicationException {
    	
    	CampaignGroupDO campaignGroupDO = null;
    	
    	PersistenceSessionDO psdo = (MASessionHelper.getMASession(getSID())).getPersistenceSessionDO();
        CampaignPersistenceManager campPersistor = new CampaignPersistenceManager(psdo);
        // campDO must be non-null. A campaign with no group association returns null and does not
        // fail.
        AssociationDO parentGrpAssoc = campPersistor.getCampGroupAssocWithCamp(campDO.getId());
        if(parentGrpAssoc == null) {
        	return null;
        }
        String campaignGroupId = parentGrpAssoc.getDefiningObjectId();
        String campaignGroupName = parentGrpAssoc.getDefiningObjectName();
        
        //Use fastLoadCampaignGroup so that business model objects are NOT loaded
        
        try {
        	CampaignGroupPersistenceManager persistor = new CampaignGroupPersistenceManager(psdo);
        	// If the fast load fails, the problem is logged with the group name and rethrown under
        	// the group-not-loaded error code, with the original exception kept as the cause.
        	campaignGroupDO = persistor.fastLoadCampaignGroup(getSID(), campaignGroupId);
        } catch(ApplicationException e) {
        	String campaignName = campDO.getName();  
        	String campaignId = campDO.getId();
        	String args[] = new String[] {
        		campaignGroupName, 
        	};
        	MAProblem prob = new MAProblem("userException", ErrorCode.MAMO_ASSOC_CAMPAIGN_GROUP_NOT_LOADED, 
        			campaignId, campaignName, args); 
        	getLog().error(ErrorCodeHelper.getErrorMessage(prob.getErrorCode(), args));
        	throw new ApplicationException(prob.getErrorCode(), e);
        }
        
        return campaignGroupDO;
    	
    }

    /**
     * Use the group ID to get the campaign group concise info.
     *
     * @param groupId ID of the campaign group to get data for.
     *
     * @return concise group information.
     *
     * @throws ApplicationException if a problem is encountered.
     */
    private CampaignGroupConciseInfoDO getCampaignGroupConcise(String groupId)
    throws ApplicationException {
    	
    	PersistenceSessionDO psdo = (MASessionHelper.getMASession(getSID())).getPersistenceSessionDO();
    	CampaignGroupPersistenceManager campGrpPersistor = new CampaignGroupPersistenceManager(psdo);
    	// Because of the cast through Object, the type is checked only at run time. A result of
    	// another type throws ClassCastException.
    	CampaignGroupConciseInfoDO cgConcise = (CampaignGroupConciseInfoDO)(Object)campGrpPersistor.getConciseByID(groupId);
    	return cgConcise;

    }

    /**
     * Release the campaign group
     *
     * @param group group to release.
     *
     * @throws ApplicationException if a problem is encountered.
     */
    private void releaseCampaignGroup(CampaignGroupDO group)
    throws ApplicationException {

        CampaignGroupServiceBean cgsl = WebAppContext.getCampaignGroupServiceBean();
        // group must be non-null.
        String groupId = group.getId();
        cgsl.releaseCampaignGroup(getSID(), groupId);

    }

    /**
     * Save the campaign group.
     *
     * @param group group to save.
     *
     * @throws ApplicationException if a problem is encountered.
     */
    private void saveCampaignGroup(CampaignGroupDO group)
    throws ApplicationException {

		// Null and read-only groups are skipped silently, so a read-only load is never saved.
		if(group != null && !group.isReadOnly()) {
			CampaignGroupServiceBean cgsl = WebAppContext.getCampaignGroupServiceBean();
			cgsl.saveCampaignGroup(getSID(), group);
		}

    }

    
    /**
     * Publish a set of campaigns
     *
     * @param campaignsToPublish list of CampaignInfo items to publish.
     * @param containingGroup the CampaignGroup that contains the campaigns getting published
     *
     * @throws ApplicationException if a problem is encountered.
     */
    private void publishCampaigns(SID sid, List<CampaignInfo> campaignsToPublish, 
    		CampaignGroupDO containingGroup, boolean incremental, boolean publishGroups)
    throws ApplicationException {
        if(campaignsToPublish != null && campaignsToPublish.size() > 0) {
            Iterator<CampaignInfo> it = campaignsToPublish.iterator();
            while(it.hasNext()) {
            	CampaignInfo nextInfo = it.next();
            	
            	// Campaigns are published one at a time. An exception stops the rest of the list.
            	publishCampaign(sid, nextInfo, containingGroup, incremental, publishGroups);
            	
            } 
        }
    }
    
    /**
     * @param sid session id to use.
     * @param campaignInfo name, folder & id object
     * @param containingGroup the CampaignGroup that contains the campaigns getting published
     * @throws ApplicationException
     */
    private void publishCampaign(SID sid, CampaignInfo campaignInfo, CampaignGroupDO containingGroup, boolean incremental, boolean publishGroups)
    throws ApplicationException {
    	
    	CampaignInterface ci = null;
    	boolean writeAccess = false;
    	FolderDO folder = null;
    	String id = null;
    	
    	if (campaignInfo != null) {
    		folder = campaignInfo.getFolder();
    		id = campaignInfo.getId();
    	}
    	
    	PersistenceSessionDO psdo = (MASessionHelper.getMASession(sid)).getPersistenceSessionDO();
    	CampaignPersistenceManager campPersistor = new CampaignPersistenceManager(psdo);
    	// The lock state is read before the campaign is loaded for update, so it shows whether
    	// this user already held the lock before this publish. The finally block uses it to choose
    	// how to give the lock back.
    	boolean currentUserHasCampLock = campPersistor.isObjectOutForUpdateByUser(id);
    	
        try {
            if (folder != null && id != null) {
                MAUser user = MASessionHelper.getMAUser(sid);
                CampaignManagerInterface campMgr = CampaignManagerFactory.getInstance().getBusinessInterfaceImpl(user);

                //Load the campaign.              
                writeAccess = false;
                boolean readOnly = false;
                ci = campMgr.loadCampaign(getSID(), id, folder, readOnly);
                if(ci != null) {
                    CampaignDO camp = ci.getCampRefData();
                    // writeAccess follows the loaded data's read-only flag, even though the
                    // campaign was requested writable. Only a writable load leads to a lock
                    // release in the finally block.
                    writeAccess = (camp.isReadOnly()) ? false : true;
                    boolean diagramPublish = true;
                    //check if campaign should not be published with no communications
        			if("maFlow".equals(camp.getFlowType())) {
        				FlowDO flowDO = (ci.getFlow() == null)?null:ci.getFlow().getFlowDOBrief();
        				if(flowDO != null && flowDO.isDoNotPublishWhenNoComms()) {
        					List<CommunicationDO> allComms = ci.getAllCommunications();
        					if(allComms == null || allComms.isEmpty()) {
        						diagramPublish = false;
        						if(getLog().isDebugEnabled()) {
        			            	StringBuilder sb = new StringBuilder();
        	        				sb.append("Publish is disabled on campaign ");
        	        				sb.append(camp.getName());
        	        				sb.append(" because it does not have communications and is set to not publish without communications");
        	        				getLog().debug(sb);
        	        			}
        					}
        				}
        			}
        			if(diagramPublish) {
        				// The package publish flag is set before the full-publish flags, so a
        				// non-incremental run adds to it and does not replace it.
        				setForcePackagePublishIfExecution(camp);
        				if(!incremental) {
    	                		camp.setForcePublishAll(true);
    	                		camp.setPublishAll(true);
        						//Only add our implicit publish entry if there is no package entry already
        						if(!camp.isPublishForExecution() && isAddManualPublishHistory() && 
        								"maFlow".equals(camp.getFlowType())) {
        							CampaignStateMachine.getInstance().appendPublishEntry(getMAUser().getDisplayableUserName(), camp.getVersionHistory());
        						}
            			}
            			// The nested Publisher takes this instance and the containing group, and
            			// it performs the actual campaign publish.
            			Publisher publisher = new Publisher(getSID(), ci, containingGroup, publishGroups, this);
            			publisher.publishCampaign(writeAccess);
        			}
                }
            } 
            	
        } catch (ApplicationException ae) {
        	throw ae;
        } catch (RemoteException re) {
        	throw new ApplicationException(re);
        } finally {
        	
        	//Close the campaign (release the lock).
    		if(writeAccess && (ci != null)) {
    			try {
    				// If the user held the lock before this publish, only the persisted object is
    				// released. Otherwise the campaign interface that this method loaded is
    				// closed.
    				if(currentUserHasCampLock) {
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
	 * Accepts a mix of CampaignDO and CampaignConciseInfoDO; other element types are ignored.
	 */
	private List<CampaignInfo> getPublishedCampaigns(List<?> campaigns) {

		List<CampaignInfo> publishedCamps = new ArrayList<CampaignInfo>();
		
		if (campaigns != null) {
			Iterator<?> it = campaigns.iterator();
			while (it.hasNext()) {
				Object next = it.next();
				String name = null;
				String id = null;
				FolderDO folder = null;
				boolean published = false;
				if (next instanceof CampaignDO) {
					CampaignDO camp = (CampaignDO)next;
					published = camp.isThisVersionPublished();
					if (published) {
						name = camp.getName();
						id = camp.getId();
						folder = camp.getFolder();
					}
				} else if (next instanceof CampaignConciseInfoDO) {
					CampaignConciseInfoDO camp = (CampaignConciseInfoDO)next;
					published = camp.isThisVersionPublished();
					if (published) {
						name = camp.getName();
						id = camp.getId();
						folder = camp.getFolderDO();						
					}
				}
				// Only published campaigns with a name, id and folder all present are kept.
				if ( name != null && id != null && folder != null) {
					CampaignInfo info = new CampaignInfo(name, folder, id);
					publishedCamps.add(info);
				}
			}
		}
		return publishedCamps;
	}
	
	/**
	 * Marks the published campaign as up to date.
	 */
	private void setPublishedCampaignUptoDate() {
		setPublishedCampaignUptoDate(true);
	}
	
	/**
	 * Sets whether the published campaign is up to date.
	 */
	@SuppressWarnings("unused")
	private void setPublishedCampaignUptoDate(boolean publishedCampaignUptoDate ) {
		_publishedCampaignUptoDate = publishedCampaignUptoDate;
	}
	
	/**
	 * Returns true if the publisher considers the published campaign up to date.
	 */
	public boolean isPublishedCampaignUptoDate() {
		return _publishedCampaignUptoDate;
	}
	
	/**
	 * Sets the state on each selected response of the communication's definition, skipping null
	 * entries; a null communication, definition or list does nothing.
	 */
	private void setResponseLineItemsState(CommunicationDO communication, int publishState) {

		if (communication != null) {

			CommunicationDefinitionDO def = communication.getCommunicationDefinition();

			if (def != null) {

				List<ResponseListItemDO> responses = def.getSelectedResponseList();

				if (responses != null) {

					Iterator<?> it = responses.iterator();
					while (it.hasNext()) {
						ResponseListItemDO next = (ResponseListItemDO) it.next();
						if (next != null) {
							next.setPublishState(publishState);
						}
					}

				}

			}

		}

	}

	/**
	 * Returns null when there is no communication, no subject id, or no matching subject. Each
	 * call looks the subject up remotely.
	 */
	private String getSubjectName(SID sid, CommunicationDO communication) throws ApplicationException {
		String subjectName = null;
		if (communication != null) {
			String subjectId = communication.getSubjectID();
			if (subjectId != null) {
				DataPatternManagerBean dpml = WebAppContext.getDataPatternManagerBean();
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
	 * A null campaign is ignored; otherwise all four parent group fields are overwritten,
	 * including with nulls.
	 */
	private void setGroupInfo(CampaignDO campDO, String id, String name, Long sk, FolderDO folder) {

		if (campDO != null) {
			campDO.setParentGroupFolder(folder);
			campDO.setParentGroupId(id);
			campDO.setParentGroupName(name);
			campDO.setParentGroupSurrogateKeyNbr(sk);
		}
	}


	/**
	 * Copies the control flags from another publisher.
	 */
	private void setOtherControlValues(Publisher other) {
		// Only these four flags are copied; a null publisher leaves them unchanged.
		if (other != null) {
			setSupressGroupPublish(other.isSupressGroupPublish());
			setPublishCampaignBasicOnlyIfPossible(other.isPublishCampaignBasicOnlyIfPossible());
			setRemovedMembers(other.isRemovedMembers());
			setCampaignManualPublish(other.isCampaignManualPublish());
		}
	}

	
	private void addPublishedCountsValues(AudienceDO audienceDO, CellOptimizeSummaryDO cellOptimizeSummary, List<Object> publishValues) {

		if (publishValues != null) {

			Integer maxTreatmentCnt = null;
			//TODO Need to know where we get the value
			FlowExportUtilities.addValueToPublishValues(maxTreatmentCnt, "MAX_TREATMENT_CNT", "Integer", publishValues);

			Long preOptimizedCnt = null;
			// An initial count of -1 is treated like a missing count and published as null.
			if (cellOptimizeSummary != null && cellOptimizeSummary.getInitialCount() != null && cellOptimizeSummary.getInitialCount().longValue() != -1) {
				preOptimizedCnt = cellOptimizeSummary.getInitialCount();
			}
			FlowExportUtilities.addValueToPublishValues(preOptimizedCnt, "TOTAL_PREOPTIMIZED_CONTACT_CNT", "Long", publishValues);

		}

	}
	
	/**
	 * Get the list of possible responses. The list is assumed not to change during the
	 * execution of the publisher, so the list is cached locally.
	 * @throws ApplicationException upon a remote error loading the responses. 
	 */
	private List<ResponseListItemDO> getResponses() throws ApplicationException {
		
		if (_currentResponses == null) {
			// The cache is set to an empty list before the remote call, so if loading fails, later
			// calls return the empty list and do not retry.
			_currentResponses = new ArrayList<ResponseListItemDO>();
			MAUser user;
			try {
				user = MASessionHelper.getMAUser(getSID());
				MAConfigInterface config = MAConfigFactory.getInstance().getBusinessInterfaceImpl(user);
				List<ResponseListItemDO> responses = config.getResponseList(user.getSessionId());
				if (responses != null) {
					Iterator<?> it = responses.iterator();
					while (it.hasNext()) {
						ResponseListItemDO next = (ResponseListItemDO)it.next();
						if (next != null) {
							_currentResponses.add(next);
						}
					}
				}
			} catch (RemoteException re) {
				throw new ApplicationException(re);
			}
		}
		
		return _currentResponses;
	}



	/**
	 * Returns a list of response channel codes for the current response.
	 */
	private List<ResponseChannelCode> getCurrentChannelCodeList(ResponseListItemDO response) throws ApplicationException {

	
		List<ResponseChannelCode> channelCodeList = new ArrayList<ResponseChannelCode>();
		if (response != null) {
			String responseCode = response.getCode();
			if (responseCode != null && responseCode.length()>0) {
				List<ResponseListItemDO> responses = getResponses();
				Iterator<ResponseListItemDO> rit = responses.iterator();
				while (rit.hasNext()) {
					ResponseListItemDO thisResponse = rit.next();
					// The first cached response with an equal code is used. Its channel codes are
					// loaded into the cached object, so later lookups reuse them.
					if (responseCode.equals(thisResponse.getCode())) {
						populateChannelCodeList(thisResponse);
						List<?> foundList = thisResponse.getChannelCodeList();
						if (foundList != null) {
							Iterator<?> it = foundList.iterator();
							while (it.hasNext()) {
								Object next = it.next();
								// Entries of any other type in the channel code list are skipped.
								if (next instanceof ResponseChannelCode) {
									channelCodeList.add((ResponseChannelCode)next);
								}
							}
								
						}
						//found response code. we can break out now
						break;
					}
				}					
			}
		}
		// Never null; empty when the response is null, has no code, or is not found.
		return channelCodeList;
	}

	/**
	 * Loads the channel code list of the response if it has not been loaded yet.
	 * @throws ApplicationException upon a remote error loading the response.
	 */
	private void populateChannelCodeList(ResponseListItemDO thisResponse) throws ApplicationException { 
		if (thisResponse != null 
				&& thisResponse.getCode() != null 
				&& thisResponse.getChannelCodeList() == null) {
			MAUser user;
			try {
				user = MASessionHelper.getMAUser(getSID());
				MAConfigInterface config = MAConfigFactory.getInstance().getBusinessInterfaceImpl(user);
				ResponseListItemDO fullResponse = config.loadResponse(getSID(), thisResponse.getId(), true);
				List<Object> channelCodeList = fullResponse.getChannelCodeList();
				// A null channel code list marks a response as not yet loaded. Storing an empty
				// list stops an empty response from being reloaded on every call.
				if (channelCodeList == null) {
					channelCodeList = new ArrayList<Object>();
				}
				thisResponse.setChannelCodeList(channelCodeList);
			} catch (RemoteException re) {
				throw new ApplicationException(re);
			}
		}
	}


	
	/**
	 * Keeps the map's order: one descriptor per package surrogate key, in first-seen order.
	 */
	private List<TreatmentCampaignSetDescriptor> getTreatmentCampaignSetDescriptors(List<AudienceDO> audienceList) {
		List<TreatmentCampaignSetDescriptor> list = new ArrayList<TreatmentCampaignSetDescriptor>();
		Map<Long, TreatmentCampaignSetDescriptor> trMap = getTreatmentCampaignSetDescriptorMap(audienceList);
		list.addAll(trMap.values());
		return list;
		
	}


	private Map<Long, TreatmentCampaignSetDescriptor> getTreatmentCampaignSetDescriptorMap(List<AudienceDO> audienceList) {
		Map<Long, TreatmentCampaignSetDescriptor> trMap = new LinkedHashMap<Long, TreatmentCampaignSetDescriptor>();
		if (audienceList != null) {
			Iterator<?> it = audienceList.iterator();
			while (it.hasNext()) {
				AudienceDO audience = (AudienceDO)it.next();
				
				// Only audiences with a selected arbitration group and a named treatment campaign
				// set contribute; the folder may still be null.
				if (audience != null && audience.isArbitrationGroupSelected()) {
					ArbitrationGroupDO arbitrationGroup = audience.getArbitrationGroup();
					if ( arbitrationGroup != null ) {
						String name = arbitrationGroup.getTreatmentCampaignSetName();
						if (name != null ) {
							FolderDO folder = arbitrationGroup.getTreatmentCampaignSetFolder();
							// Descriptors are keyed by the audience's package surrogate key. A
							// later audience with the same key replaces the earlier descriptor,
							// but the key keeps its first-seen position.
							trMap.put(audience.getPackageSurrogateKeyNbr(1), new TreatmentCampaignSetDescriptor(folder, name));
						}
					}
				}
			}
		}
		return trMap;
	}


	private void publishTreatmentCampaignSets(SID sid, Long usedByCampSK, List<TreatmentCampaignSetDescriptor> treatmentCampaignSetDetails, String reportingLibref) throws ApplicationException {
		if (treatmentCampaignSetDetails != null) {
			//dedupe the list first
			Iterator<TreatmentCampaignSetDescriptor> it = treatmentCampaignSetDetails.iterator();
			List<TreatmentCampaignSetDescriptor> uniqueList = new ArrayList<TreatmentCampaignSetDescriptor>();
			while(it.hasNext()) {
				TreatmentCampaignSetDescriptor detail = it.next();
				// Duplicates are found with the descriptor's equals, keeping the first occurrence
				// and its order.
				if (detail != null && !uniqueList.contains(detail)) {
					uniqueList.add(detail);
				}
			}
			
			//publish the treatmentCampaignSets
			it = uniqueList.iterator();
			while (it.hasNext()) {
				TreatmentCampaignSetDescriptor detail = it.next();
				if (detail != null) {
					// Publishing from this list never deletes a set.
					boolean delete = false;
					publishTreatmentCampaignSet(sid, usedByCampSK, detail, delete, reportingLibref);
				}
			}
		}
	}


	private void publishTreatmentCampaignSet(SID sid, Long usedByCampaignSK, TreatmentCampaignSetDescriptor setDescriptor, boolean delete, String reportingLibref) throws ApplicationException {
		if (sid != null && setDescriptor != null) {
			
			MAUser user = MASessionHelper.getMAUser(sid);
			TreatmentCampaignSet campSet = null;
			String setName = setDescriptor.getName();
			boolean campSetLoaded = false;
			String setId = null;
			try {
				campSet = TreatmentCampaignSetFactory.getInstance().getBusinessInterfaceImpl(user);
				setId = getTreatmentCampaignSetIdFromDescriptor(sid, campSet, setDescriptor);
				// A set being deleted is loaded read-only, so it is not locked for editing.
				boolean readOnly = delete;
				TreatmentCampaignSetDO treatmentCampaignSetDO = campSet.load(sid, setId, readOnly, false);
				// The set is locked for editing only when it was loaded for writing, i.e. when not
				// deleting. The finally block releases it only in that case and only if the load
				// returned.
				campSetLoaded = !readOnly;
				boolean alreadyMarkedSetPublished = treatmentCampaignSetDO.isSetPublished();
				boolean markedForDeployment = treatmentCampaignSetDO.getMarkedForDeployment();
				// A set that was never saved has no surrogate key. Saving and reloading gives it
				// one before the child publisher and the export rows use it.
				if (treatmentCampaignSetDO.getSurrogateKeyNbr() == null && !delete) {
					campSet.save(sid, treatmentCampaignSetDO);
					//reload it
					treatmentCampaignSetDO = campSet.load(sid, setId, false, false);
				}
				List<CampaignConciseInfoDO> campsConcise = null;
				// Member campaigns are needed only for a normal publish; a delete passes null.
				if (! delete) {
					campsConcise = campSet.getMemberCampaigns(sid, treatmentCampaignSetDO);
				}
				Publisher publisher = new Publisher(sid, treatmentCampaignSetDO, usedByCampaignSK, campsConcise);
				if (delete) {
					publisher.publishTreatmentCampaignSetDelete(reportingLibref);
				} else if (! markedForDeployment) {
					publisher.publishTreatmentCampaignSet(reportingLibref);
					//on its first publish, mark the set as published and save it.
					if ( ! alreadyMarkedSetPublished ) {
						treatmentCampaignSetDO.setSetPublished(true);
						treatmentCampaignSetDO.setPublishedMarkedForDeployment(treatmentCampaignSetDO.getMarkedForDeployment());
						campSet.save(sid,  treatmentCampaignSetDO);
					}
				}
			} catch (RemoteException re) {
				throw new ApplicationException(re);
			} finally {
				// A failed release is logged and not rethrown, so it cannot hide an earlier
				// exception.
				if (campSet != null && campSetLoaded) {
					try {
						campSet.release(sid, setId);
					} catch (ApplicationException ae) {
						String msg = "Error encountered releasing treatment campiagn set:" + setName + " id" + setId;
						getLog().debug(msg);
						getLog().dumpStack(ae, "warn");
					}
				}
			
			}
		}

	}


	private String getTreatmentCampaignSetIdFromDescriptor(SID sid, TreatmentCampaignSet set, TreatmentCampaignSetDescriptor setDescriptor) throws ApplicationException {
		String id = null;
		if (setDescriptor != null) {
			List<TreatmentCampaignSetConciseInfoDO> allConcises = getTreatmentCampaignSetConcises(sid, set);
			Iterator<?> iterator = allConcises.iterator();
			while (iterator.hasNext()) {
				TreatmentCampaignSetConciseInfoDO concise = (TreatmentCampaignSetConciseInfoDO)iterator.next();
				TreatmentCampaignSetDescriptor test = new TreatmentCampaignSetDescriptor(concise);
				// The first concise whose descriptor equals the given one supplies the id. Sets
				// created after the concise cache was filled are not found.
				if (setDescriptor.equals(test)) {
					id = concise.getId();
					break;
				}
			}
		}
		// Null when no set matches the descriptor.
		return id;
	}
	/**
	 * get and cache all of the concises
	 * @throws ApplicationException
	 */
	private List<TreatmentCampaignSetConciseInfoDO> getTreatmentCampaignSetConcises(SID sid, TreatmentCampaignSet set) throws ApplicationException {
		if (_treatmentCampaignSetsConcise == null) {
			// The cache is assigned before the remote call, so a failed load leaves an empty list
			// that later calls return without retrying. Only the first call's sid and set are
			// used.
			_treatmentCampaignSetsConcise = new ArrayList<TreatmentCampaignSetConciseInfoDO>();
			@SuppressWarnings("unchecked") List<TreatmentCampaignSetConciseInfoDO> list = set.getTreatmentCampaignSets(sid);
			if (list != null) {
				Iterator<?> it = list.iterator();
				while (it.hasNext()) {
					TreatmentCampaignSetConciseInfoDO concise = (TreatmentCampaignSetConciseInfoDO) it.next();
					if (concise != null) {
						_treatmentCampaignSetsConcise.add(concise);
					}
				}
			}
		}
		return _treatmentCampaignSetsConcise;
	}


	private void buildPublishTreatmentCampaignSet(SID sid, List<Object> publishValues, TreatmentCampaignSetDO treatmentCampaignSetDO, boolean deleted, int initialPublishState) throws ApplicationException {

		// A publish state of 0 emits nothing for the set.
		if (0 != initialPublishState) {

			// Unboxing means the set must already have a surrogate key; a null key throws here.
			long treatmentCampaignSetSK = treatmentCampaignSetDO.getSurrogateKeyNbr();
			FlowExportUtilities.markObjectStart(treatmentCampaignSetDO, publishValues, Long.valueOf(treatmentCampaignSetSK), null, initialPublishState);

			String name = treatmentCampaignSetDO.getName();
			FlowExportUtilities.addValueToPublishValues(name, "TREATMENT_CAMP_SET_NM", "String", publishValues);
			
			String description = treatmentCampaignSetDO.getDescription();
			FlowExportUtilities.addValueToPublishValues(description, "TREATMENT_CAMP_SET_DESC", "String", publishValues);

			BusinessContextDO businessContext = MASessionHelper.getMASession(sid).getBusinessContext();
			String folderTxt = getRelativeFolderPath(treatmentCampaignSetDO.getFolder(), businessContext);
			FlowExportUtilities.addValueToPublishValues(folderTxt, "TREATMENT_CAMP_SET_FOLDER_TXT", "String", publishValues);

			String whoModified = treatmentCampaignSetDO.getWhoModified();
			FlowExportUtilities.addValueToPublishValues(whoModified, "LAST_MODIFIED_BY_USER_NM", "String", publishValues);

			// The status code depends only on the deployment flag at build time.
			boolean markedForDeployment = treatmentCampaignSetDO.getMarkedForDeployment();
			if (markedForDeployment) {
				FlowExportUtilities.addValueToPublishValues("__D", "TREAT_CAMP_SET_STATUS_CD", "String", publishValues);
			} else {
				FlowExportUtilities.addValueToPublishValues("__N", "TREAT_CAMP_SET_STATUS_CD", "String", publishValues);
			}

			Date lastModified = treatmentCampaignSetDO.getDateModified();
			FlowExportUtilities.addValueToPublishValues(lastModified, "LAST_MODIFIED_DTTM", "Date", publishValues);

			//Flag whether this is deleted or not.
			setDeletedFlag(publishValues, deleted);
			
			
			FlowExportUtilities.markObjectEnd(treatmentCampaignSetDO, publishValues, 2);
		}

	}

	private void buildTreatCampSetCampJoin(TreatmentCampaignSetDO treatmentCampaignSetDO, List<Long> campaignSKs, List<Object> publishValues) throws ApplicationException {
		
		// Every join row, current or deleted, uses publish state 2.
		int publishState = 2;
		if (treatmentCampaignSetDO != null && campaignSKs != null && campaignSKs.size() > 0) {
			/* Publish a join entry for each current member campaign. */

			Long treatCampSetSKL = treatmentCampaignSetDO.getSurrogateKeyNbr();
			String treatCampSetSKS = FlowExportUtilities.getSKString(treatCampSetSKL);

			Iterator<?> it = campaignSKs.iterator();
			while (it.hasNext()) {
				Long campaignSK = (Long)it.next();
				String entityName = "CI_TREAT_CAMP_SET_X_CAMPAIGN";
				String idKeyName = "CAMPAIGN_ID";
				String id = "Dummy value";
				// Each join row is keyed by the campaign surrogate key; the id string is only a
				// placeholder.
				FlowExportUtilities.markObjectStart(entityName, id, idKeyName, publishValues, campaignSK, null, publishState);
				FlowExportUtilities.addValueToPublishValues(treatCampSetSKS, "TREATMENT_CAMPAIGN_SET_SK", "String", publishValues);
				
				//flag whether this is deleted or not.
				setDeletedFlag(publishValues, false);

				FlowExportUtilities.markObjectEnd(entityName, publishValues, publishState);
				
			}

		}

		// Members from the last publish that are not in campaignSKs get a join row flagged
		// deleted. A null or empty campaignSKs marks every previous member deleted.
		if (treatmentCampaignSetDO != null && treatmentCampaignSetDO.getLastPublishedMembers() != null) {
			/* Publish the joins of previously published members that are no longer members as deleted. */

			Long treatCampSetSKL = treatmentCampaignSetDO.getSurrogateKeyNbr();
			String treatCampSetSKS = FlowExportUtilities.getSKString(treatCampSetSKL);
			List<Long> lastPublishedMembers = treatmentCampaignSetDO.getLastPublishedMembers();
			if (lastPublishedMembers != null) {
				Iterator<?> it = lastPublishedMembers.iterator();
				while (it.hasNext()) {
					Long campaignSK = (Long)it.next();
					boolean alreadyPublished = false;
					if (campaignSKs != null && campaignSKs.contains(campaignSK)) {
						alreadyPublished = true;
					}
					if (! alreadyPublished) {
						String entityName = "CI_TREAT_CAMP_SET_X_CAMPAIGN";
						String idKeyName = "CAMPAIGN_ID";
						String id = "Dummy delete";
						FlowExportUtilities.markObjectStart(entityName, id, idKeyName, publishValues, campaignSK, null, publishState);
						FlowExportUtilities.addValueToPublishValues(treatCampSetSKS, "TREATMENT_CAMPAIGN_SET_SK", "String", publishValues);
						
						//flag whether this is deleted or not.
						setDeletedFlag(publishValues, true);

						FlowExportUtilities.markObjectEnd(entityName, publishValues, publishState);
					}
				}
			}

		}
		
		// Whatever is passed in becomes the baseline for the next publish. A null list means the
		// next publish emits no delete rows for these members.
		if (treatmentCampaignSetDO != null) {
			//remember these as the previously published members.
			treatmentCampaignSetDO.setLastPublishedMembers(campaignSKs);
		}
		
	}




	/**
	 * Add a PostPublishActivity object to the list of objects that should have thier run 
	 * method called on them.
	 */
	private void addPostPublishActivity(PostPublishActivity activity) {
		// Null activities are dropped, so every queued entry can be run.
		if (activity != null) {
			_postPublishActivities.add(activity);
		}
	}
	
	/**
	 * returns true if there are post publish activities to be run. Else returns false.
	 */
	private boolean hasPostPublishActivity() {
		return _postPublishActivities.size() > 0;
	}
	
	private void clearPostPublishActivities() {
		_postPublishActivities.clear();
	}
	
	private PostPublishActivity getNextPostPublishActivity() {
		PostPublishActivity returnValue = null;
		if (_postPublishActivities.size() > 0) {
			// Removing from the head gives first-in, first-out order.
			returnValue = _postPublishActivities.remove(0);
		}
		return returnValue;
	}
	
	/**
	 * run the postPublishAcitivies.
	 * @throws ApplicationException in case there is a problem.
	 */
	private void doPostPublishActivties() throws ApplicationException {
		// Each activity is removed before it runs, so activities queued while running are picked
		// up in the same loop. If one throws, the rest stay queued.
		while (hasPostPublishActivity())  {
			PostPublishActivity activity = getNextPostPublishActivity();
			activity.run();
		}
	}

    private List<Object> getCampaignData(CampaignConciseInfoDO cciDO, CampaignManagerInterface campMgr) throws ApplicationException {
      Map<String, List<Object>>  campaigns = FlowContext.getCampaigns();
      List<Object> campaignData = null;
      try {
        // The cache is read only when it holds entries, but a loaded result is stored whenever the
        // map exists, even if it is empty.
        if (campaigns != null && !campaigns.isEmpty()) campaignData = campaigns.get(cciDO.getId());
        boolean useStorage = campaigns != null;
        if (campaignData == null) {
          campaignData = campMgr.fastLoadCampaignData(getSID(), cciDO.getId(), cciDO.getFolderDO());
          
          if (useStorage) {
            CampaignDO campDO = (CampaignDO)campaignData.get(0);
            if (campDO != null && campDO.getTreatmentUniverse() != null) {
                for (TreatmentDO treat : campDO.getTreatmentUniverse()) {
                    // Prompt values are cleared before the data is cached. The same list is also
                    // returned, so the caller sees the cleared values too.
                    treat.setPromptValues(null);
                }
            }
            campaigns.put(cciDO.getId(), campaignData);
            // Writes the map back so that later lookups in the same flow context find this
            // campaign.
            FlowContext.setCampaigns(campaigns);
          }
        }
      }
      catch (UserException e) {
          // A version-check failure is rethrown under the treatment-campaign error code. The same
          // exception object is kept.
          if (e.getErrorCode().equals(ErrorCode.FASTLOAD_VERSION_CHECK_FAILED)) {
              e.setErrorCode(ErrorCode.FASTLOAD_VERSION_CHECK_FAILED_FOR_TREATMENT_CAMPAIGN);
          }
          throw e;
      }
      catch (RemoteException re) { throw new ApplicationException(re); }

        return campaignData;
    }

    private FlowMethods getFlowMethods(CampaignInterface cif) throws ApplicationException {
        FlowMethods flow = null;
        try { flow = new FlowMethods(cif); }
        catch (Exception e) {
            // ApplicationException is rethrown as is so that it is not wrapped twice.
            if (e instanceof ApplicationException) throw (ApplicationException)e;
            throw new ApplicationException(e);
        }
        return flow;
    }


/**
 * Function that returns a list of packages beginning with number 1 of the
 * given audiences that have assigned treatments.
 * @param audienceList List of AudienceDO objects from the flow contribution
 * @return Map where the key is the Long surrogate key of the package with
 * no duplicates and the value is the list of TreatmentDO objects assigned
 * to the package with no duplicates.
 */
    private Map<Long, List<TreatmentDO>> getTreatmentLists(SID sid, List<AudienceDO> audienceList, boolean includeNotTreatment, CampaignUniverseTreatments cuvt) throws ApplicationException {
        Map<Long, List<TreatmentDO>> trMap = new HashMap<Long, List<TreatmentDO>>();
        if (audienceList == null) return trMap;
        // These keys are shared across all audiences. A treatment is therefore kept only under the
        // first package that lists it.
        List<Long> trSKList = new ArrayList<Long>();
        for (AudienceDO aDO : audienceList) {
            // Only audiences with publish state 0 are taken. Their sequence numbers are
            // synchronized before the first package key is read.
            if (aDO != null && aDO.getPublishStateValue() == 0) {
                aDO.synchronizeSequenceNumbers();
                Long pkgSK = aDO.getPackageSurrogateKeyNbr(new Integer(1).intValue());
                // Audiences without a first package are skipped and are not recorded in the
                // universe.
                if (pkgSK == null) continue;
                // The cell package is recorded even if none of its treatments end up in the
                // returned map.
                cuvt.addCellPackageSKs(pkgSK);
                List<TreatmentDO> trList = new ArrayList<TreatmentDO>();
                List<TreatmentDO> trDOs = aDO.getTreatmentList();
                trDOs = defaultTreatmentIfNoneSet(trDOs, sid);
                for (TreatmentDO trDO : trDOs) {
                    if (trDO != null && trDO.getSurrogateKeyNbr() != null && !trSKList.contains(trDO.getSurrogateKeyNbr())) {
                        // A rejected not-treatment is not added to the seen-key list, so it can
                        // still be taken by a later call that includes not-treatments.
                        if (includeNotTreatment || !(TreatmentDO.isNotTreatment(trDO))) {
                            trSKList.add(trDO.getSurrogateKeyNbr());
                            trList.add(trDO);
                        }
                    }
                }
                // Packages whose treatment list ends up empty are left out of the map.
                if (!trList.isEmpty() && pkgSK != null) trMap.put(pkgSK, trList);
            }
        }
        return trMap;
    }


/**
 * Function that returns the position numbers in the campaign for assigned
 * treatments.
 * @param trSetMap Map of lists of treatments associated with a treatment campaign set
 * where the key is the treatment campaign set surrogate key
 * and the value is a map of lists of TreatmentDO objects using the first package
 * surrogate key of the cell as the key.
 * @param trPriMap Map of priority numbers where the key is the campaign set surrogate
 * key and the value is the order number for the set.
 * @return Map where the key is the key of trSetMap and the value is the highest
 * treatment sequence number used in the campaign.
 */
    private Map<Long, Integer> getUsedTreatmentSeqNbrs(Map<Long, Map<Long, List<TreatmentDO>>> trSetMap, Map<Long, Integer> trPriMap) {
        Map<Long, Integer> setCPXTSKs = new HashMap<Long, Integer>();
        if (trSetMap != null) {
            for (Long sk : trSetMap.keySet()) {
                if (sk != null && trSetMap.get(sk) != null) {
                    int priNum = 1;
                    // A set with no priority entry defaults to priority 1.
                    if (trPriMap != null && trPriMap.get(sk) != null) priNum = trPriMap.get(sk).intValue();
                    Map<Long, List<TreatmentDO>> trInSet = trSetMap.get(sk);
                    if (trInSet != null) {
                        for (Map.Entry<Long, List<TreatmentDO>> trEntry : trInSet.entrySet()) {
                            Long contribSK = trEntry.getKey();
                            List<TreatmentDO> trList = trEntry.getValue();
                            if (trList != null) {
                                // The position is looked up once per contribution key and shared
                                // by all of its treatments.
                                int pos = getTreatmentPosition(contribSK);
                                for (TreatmentDO tDO : trList) {
                                    // Sequence numbers are 1-based and the priority is 1-based, so
                                    // subtracting 2 makes the lowest case zero-based. Example:
                                    // priority 2, treatment sequence 3 and position 4 give 2 + 3 +
                                    // 4 - 2 = 7.
                                    int useSeq = priNum + tDO.getSequenceNo() + pos - 2;
                                    // Only the highest sequence reached per set is kept.
                                    if (setCPXTSKs.get(sk) == null || setCPXTSKs.get(sk) < useSeq) setCPXTSKs.put(sk, useSeq);
                                }
                            }
                        }
                    }
                }
            }
        }
        return setCPXTSKs;
    }


    private boolean isRealTreatmentInSet(List<Integer> occurrenceNumbers, Map<Long, Map<Long, List<TreatmentDO>>> trSetMap, AudienceDO audienceDO, boolean isNullTreatment) {
        boolean foundTreatmentInSet = false;
        // Only null treatments are checked. For anything else the result is always false.
        if (isNullTreatment && trSetMap != null) {
            // occurrenceNumbers must be non-null here. The result is true if any occurrence's cell
            // package has a non-empty entry in the map.
            for (Integer occurrenceNumber : occurrenceNumbers) {
                Long cellPackageSK = audienceDO.getPackageSurrogateKeyNbr(occurrenceNumber.intValue());
                Map<Long, List<TreatmentDO>> trInSet = trSetMap.get(cellPackageSK);
                if (trInSet != null && !trInSet.isEmpty()) {
                    foundTreatmentInSet = true;
                }
            }
        }
        return foundTreatmentInSet;
    }


/**
 * Function that returns a map of campaign set priority values.
 * @param replyDO ReplyNodeDataDO class from which to get treatment campaign sets
 * @return a map whose key is the surrogate key of the audience's first package
 * and the value is the arbitration group priority
 */
    private Map<Long, Integer> getTreatmentSetPriorityMap(ReplyNodeDataDO replyDO) {
        Map<Long, Integer> trMap = new HashMap<Long, Integer>();
        if (replyDO != null) {
            List<AudienceDO> audienceList = replyDO.getAudienceList();
            if (audienceList != null) {

                for (Iterator<AudienceDO> it = audienceList.iterator(); it.hasNext();) {
                    AudienceDO audience = it.next();

                    if (audience != null && audience.isArbitrationGroupSelected()) {
                        ArbitrationGroupDO arbitrationGroup = audience.getArbitrationGroup();
                        if (arbitrationGroup != null) {
                            String name = arbitrationGroup.getTreatmentCampaignSetName();
                            int priority = arbitrationGroup.getPriority();
                            // The priority is stored only when a set name is present. Audiences
                            // sharing a first package overwrite earlier entries, and the key may
                            // be null.
                            if (name != null) trMap.put(audience.getPackageSurrogateKeyNbr(new Integer(1).intValue()), new Integer(priority));
                        }
                    }
                }
            }
        }
        return trMap;
    }

/**
 * Function that returns the correct treatment from the campaign treatment universe.
 * @param cpsk cell package surrogate key for which to get the campaign universe treatment
 * @param trDO TreatmentDO object to get from the universe
 * @return TreatmentDO object
 * @throws com.ralnoro.analytics.crm.error.client.ApplicationException
 */
    private TreatmentDO getTreatmentFromCampaignUniverse(Long cpsk, TreatmentDO trDO) throws ApplicationException {
        if (_campaignTreatmentUniverse != null && cpsk != null && trDO != null) {
            TreatmentDO univTrDO = null;
            // The first universe that resolves the treatment is used and later ones are ignored.
            for (CampaignUniverseTreatments cuvt : _campaignTreatmentUniverse) {
                univTrDO = cuvt.getTreatmentFromUniverse(cpsk, trDO);
                if (univTrDO != null) break;
            }
            // Valid inputs that match no universe produce an ApplicationException. Missing inputs
            // fall through to the UserException below.
            if (univTrDO == null) throw new ApplicationException("Could not find treatment from campaign set universe: Name=" + trDO.getName() + " ID=" + trDO.getId() + " cell package=" + cpsk);
            return univTrDO;
        }
        throw new UserException("Invalid options for finding treatment from universe: " + _campaignTreatmentUniverse + " - " + cpsk + " - " + trDO);
    }

/**
 * Function that returns the correct campaign position for a package.
 * @param cpsk cell package surrogate key for which to get the position.
 * @return integer value or -1 if cpsk is not available
 */
    private int getTreatmentPosition(Long cpsk) {
        if (_campaignTreatmentUniverse != null && cpsk != null) {
            String campSetId = null;
            int campPos = 0;
            for (CampaignUniverseTreatments cuvt : _campaignTreatmentUniverse) {
                campPos = cuvt.getCampaignPosition(cpsk);
                // The first universe entry that reports a positive position wins. If none does,
                // the last value looked up is returned with no offset added.
                if (campPos > 0) {
                    campSetId = cuvt.getCampaignSetId();
                    break;
                }
            }
            int prevPosTrCnt = 0;
            if (campPos > 0 && campSetId != null) {
                for (CampaignUniverseTreatments cuvt : _campaignTreatmentUniverse) {
                    if (campSetId.equals(cuvt.getCampaignSetId())) {
                        int currPos = cuvt.getCampaignPosition();
                        // Each earlier position in the same set adds its treatment count minus
                        // one. Example: the package is at position 3, position 1 has 3 treatments
                        // and position 2 has 2, so the result is 3 + (3-1) + (2-1) = 6.
                        if (currPos > 0 && currPos < campPos) prevPosTrCnt = prevPosTrCnt + cuvt.getTreatmentAssignmentsCount() - 1;
                    }
                }
            }
            return campPos + prevPosTrCnt;
        }
        // -1 is returned only when there is no treatment universe or no package key. An unknown
        // key does not return -1.
        return -1;
    }

    /**
     * Public method that returns a list of a List of campaigns groups that have been selected in a
     * List of AudienceDO contributions.
     * @param sid security identifier
     * @param audienceList a list of AudienceDO contributions
     * @return a List of CampaignConciseInfo objects that are selected for packages in the audience
     * @throws com.ralnoro.analytics.crm.error.client.ApplicationException
     */
    public List<CampaignConciseInfoDO> getMemberTreatmentCampaigns(SID sid, List<AudienceDO> audienceList) throws ApplicationException {
        List<CampaignConciseInfoDO> cciDOList = new ArrayList<CampaignConciseInfoDO>();
        List<TreatmentCampaignSetDescriptor> trSetList = getTreatmentCampaignSetDescriptors(audienceList);
        MAUser user = MASessionHelper.getMAUser(sid);
        for (TreatmentCampaignSetDescriptor tcsd : trSetList) {
            TreatmentCampaignSet campSet = null;
            // A fresh business interface is obtained for each descriptor.
            try { campSet = TreatmentCampaignSetFactory.getInstance().getBusinessInterfaceImpl(user); }
            catch (RemoteException re) { throw new ApplicationException(re); }
            if (campSet != null) {
                String setId = getTreatmentCampaignSetIdFromDescriptor(sid, campSet, tcsd);
                TreatmentCampaignSetDO tcsDO = campSet.load(sid, setId, true, false);
                List<CampaignConciseInfoDO> campList = getMemberCampaignConcises(tcsDO);
                // Merging by ID keeps a campaign shared by several sets only once.
                cciDOList = getMergedList(cciDOList, campList);
            }
        }
        return cciDOList;
    }


    public List<CampaignConciseInfoDO> getAllMemberTreatmentCampaigns(FlowMethods flow, SID sid) throws ApplicationException {
        List<CampaignConciseInfoDO> cciDOList = new ArrayList<CampaignConciseInfoDO>();
        List<ReplyNodeDataDO> replyNodeList = flow.getAllReplyNodes();
        if (replyNodeList != null) {
            List<CampaignConciseInfoDO> campList;

            // Reply nodes are merged first, so their campaigns keep their place ahead of
            // staged-treatment campaigns.
            for (Iterator<ReplyNodeDataDO> it = replyNodeList.iterator(); it.hasNext();) {
                ReplyNodeDataDO rnDO = it.next();

                if (rnDO != null) {
                  campList = getMemberTreatmentCampaigns(sid, rnDO.getAudienceList());
                  cciDOList = getMergedList(cciDOList, campList);
                }
            }
        }
        List<AddStagedTreatmentsNodeDataDO> astNodeList = flow.getAllAddStagedTreatmentsNodes();
        if (astNodeList != null) {
            List<CampaignConciseInfoDO> campList;

          for (Iterator<AddStagedTreatmentsNodeDataDO> it = astNodeList.iterator(); it.hasNext();) {
              AddStagedTreatmentsNodeDataDO astDO = it.next();

                if (astDO != null) {
                  campList = getMemberTreatmentCampaigns(sid, astDO.getStagingAudienceList());
                  cciDOList = getMergedList(cciDOList, campList);
                }
            }
        }
        return cciDOList;
    }


/**
 * Function that returns a new list holding list 1 and the entries of list 2
 * whose IDs are not already in it.
 * @param list1 List of CampaignConciseInfoDO objects or null
 * @param list2 List of CampaignConciseInfoDO objects or null
 * @return List of merged CampaignConciseInfoDO objects
 */
    private List<CampaignConciseInfoDO> getMergedList(List<CampaignConciseInfoDO> list1, List<CampaignConciseInfoDO> list2) {
        List<CampaignConciseInfoDO> cciDOList = new ArrayList<CampaignConciseInfoDO>();
        boolean found;
        // The order of list1 is preserved, and neither input list is modified.
        if (list1 != null) cciDOList.addAll(list1);
        if (list2 != null) {

            for (Iterator<CampaignConciseInfoDO> it = list2.iterator(); it.hasNext();) {
                CampaignConciseInfoDO ccid2 = it.next();

                found = false;

                // Matching against the growing result also removes duplicate IDs within list2. A
                // null entry in list2 never matches, so it is always added.
                for (Iterator<CampaignConciseInfoDO> it2 = cciDOList.iterator(); it2.hasNext();) {
                    CampaignConciseInfoDO ccid1 = it2.next();

                    if (ccid1 != null && ccid2 != null && ccid1.getId().equals(ccid2.getId())) {
                        found = true;
                        break;
                    }
                }
                if (!found) cciDOList.add(ccid2);
            }
        }
        return cciDOList;
    }

/**
 * Function that returns a list of only those campaigns that are not already published.
 * @param sid security identifier
 * @param cciDOList List of CampaignConciseInfoDO objects to filter
 * @param checkReplyNodes if TRUE then check first that all reply nodes and add staged
 * treatment nodes are deep published
 * @return List of CampaignConciseInfoDO objects that are still not published and
 * have some or all of their nodes not published
 * @throws com.ralnoro.analytics.crm.error.client.ApplicationException
 */
    private List<CampaignConciseInfoDO> filterPublishedCampaigns(SID sid, List<CampaignConciseInfoDO> cciDOList, boolean checkReplyNodes) throws ApplicationException {
        // A null input gives null, while an empty input gives an empty list.
        if (cciDOList == null) return null;
        List<CampaignConciseInfoDO> retList = new ArrayList<CampaignConciseInfoDO>();
        try {
            MAUser user = MASessionHelper.getMAUser(sid);
            CampaignManagerInterface campMgr = CampaignManagerFactory.getInstance().getBusinessInterfaceImpl(user);

            for (Iterator<CampaignConciseInfoDO> it = cciDOList.iterator(); it.hasNext();) {
                CampaignConciseInfoDO cciDO = it.next();

                // Campaigns already marked for deployment are never returned.
                if (cciDO != null && !isCampaignMarkedForDeployment(cciDO)) {
                    if (cciDO != null && cciDO.getId() != null) {
                        List<Object> campaignData = getCampaignData(cciDO, campMgr);
                        if (campaignData != null) {
                            CampaignDO camp = getCampaignDO(campaignData);
                            // A nonzero publish state is kept directly. State 0 is kept only when
                            // reply-node checking is on and some nodes are not deep published.
                            if (camp.getPublishStateValue() != 0) {
                                retList.add(cciDO);
                            }
                            else if (checkReplyNodes){
                                StandardReplyDO standardReply = getStandardReplyDO(campaignData);
                                List<ReplyNodeDataDO> replyList = getAllReplyNodes(campaignData);
                                List<AddStagedTreatmentsNodeDataDO> astList = getAllAddStagedTreatmentsNodes(campaignData);
                                if (!checkReplyNodesAddStagedTreatmentNodesDeepPublished(replyList, standardReply, astList, sid)) {
                                    retList.add(cciDO);
                                }
                            }
                        }
                    }
                }
            }
        }
        catch (RemoteException re) { throw new ApplicationException(re); }
        return retList;
    }

/**
 * Function that returns a list of DeletedNodeDataDO objects in the flow.
 * @return list of DeletedNodeDataDO objects
 * @throws com.ralnoro.analytics.crm.error.client.ApplicationException
 */
    private List<DeletedNodeDataDO> getDeletedCommOrReplyList() throws ApplicationException {
        // The result stays null when the flow has no deleted-node list, so callers must check for
        // null.
        List<DeletedNodeDataDO> deletedList = null;
        FlowMethods flow = getFlowMethods(_campaign);
        List<DeletedNodeDataDO> list = flow.getDeletedNodeDataDOList();
        if (list != null) {
            deletedList = new ArrayList<DeletedNodeDataDO>();

            for (Iterator<DeletedNodeDataDO> it = list.iterator(); it.hasNext();) {
                DeletedNodeDataDO thisOne = it.next();

                if (thisOne != null) deletedList.add(thisOne);
            }
        }
        return deletedList;
    }

/**
 * Function that returns a list of the DeletedPackageDO objects in the flow.
 * @return list of DeletedPackageDO objects
 * @throws com.ralnoro.analytics.crm.error.client.ApplicationException
 */
    private List<DeletedPackageDO> getDeletedPackageDOList() throws ApplicationException {
        // Unlike the deleted-node list, this result is never null.
        List<DeletedPackageDO> deletedList = new ArrayList<DeletedPackageDO>();
        FlowMethods flow = getFlowMethods(_campaign);
        List<DeletedPackageDO> list = flow.getDeletedPackageList();
        if (list != null) {

            for (Iterator<DeletedPackageDO> it = list.iterator(); it.hasNext();) {
                DeletedPackageDO deleted = it.next();

                if (null != deleted) {
                    deletedList.add(deleted);
                }
            }
        }
        return deletedList;
    }

/**
 * Function that removes the packageDOs in the flow that have already been published.
 * @param deletedPackageDOs the list of published packageDOs to check against
 * @throws com.ralnoro.analytics.crm.error.client.ApplicationException
 */
    private void removePublishedPackageDOsFromFlow(List<DeletedPackageDO> deletedPackageDOs) throws ApplicationException {
        if (deletedPackageDOs != null) {
            // The flow list is fetched with nulls already dropped, so writing it back also removes
            // null entries from the flow.
            List<DeletedPackageDO> flowPkgs = getDeletedPackageDOList();
            // Matches are collected first and removed afterwards, so the list being iterated is
            // never changed during the loop.
            List<DeletedPackageDO> toDelete = new ArrayList<DeletedPackageDO>();

            for (Iterator<DeletedPackageDO> it = deletedPackageDOs.iterator(); it.hasNext();) {
                DeletedPackageDO deletedPackageDO = it.next();

                //iterate through the list and find ones that have already been
                //published. remove them from flowPkgs
                for (Iterator<DeletedPackageDO> it1 = flowPkgs.iterator(); it1.hasNext();) {
                    DeletedPackageDO flowPkg = it1.next();

                     if (deletedPackageDO != null && flowPkg != null) {
                         if (deletedPackageDO.getCellPackageSK() == flowPkg.getCellPackageSK()) {
                             toDelete.add(flowPkg);
                         }
                     }
                 }


            }

            for (DeletedPackageDO delDO : toDelete) {
                flowPkgs.remove(delDO);
            }
            // A new FlowMethods over the same campaign stores the reduced list.
            FlowMethods flow = getFlowMethods(_campaign);
            flow.setDeletedPackageDOList(flowPkgs);
        }
    }

    private void restoreDeletedNodePublishState() throws ApplicationException {
        List<DeletedNodeDataDO> deletedList = getDeletedCommOrReplyList();
        if (deletedList != null) {

            for (Iterator<DeletedNodeDataDO> it = deletedList.iterator(); it.hasNext();) {
                DeletedNodeDataDO dndDO = it.next();

                // -1 means there is no archived state, and those nodes keep their current state.
                if (dndDO != null && dndDO.getArchivedPublishState() != -1) {
                    dndDO.setPublishState(dndDO.getArchivedPublishState());
                }
            }
        }
    }

	/**
	 * Method to publish the add of a channel in the ChannelDefinitionDO and execution MDM tables.
	 * @throws ApplicationException
	 */
	public void publishChannelAdd() throws ApplicationException {
		//Do null checks
		if (_channelDefinitionDO == null || _channelDefinitionDO.getChannelCd() == null || _channelDefinitionDO.getName()== null) {
			StringBuilder stb=new StringBuilder();
			stb.append("Null or malformed ChannelDefinitionDO passed to Publisher#publishChannelAdd");
			if (_channelDefinitionDO != null) {
				stb.append(": ");
				stb.append(_channelDefinitionDO.toString());
			}
			getLog().error(stb);
			throw new PublicationException(stb.toString());
		}
		//Start timer
		StopWatch timer = null;
		// The timer exists only when debug or info logging is on. The info message at the end
		// relies on this, because info being enabled means the timer was created.
		if (getLog().isDebugEnabled() || getLog().isInfoEnabled()) {
			timer = new StopWatch();
			timer.start();
		}
		//Build Task Sequence
		TaskSequence ts = null;

		if (getLog().isDebugEnabled()) {
			StringBuilder stb=new StringBuilder();
			stb.append("Starting to build task sequence for adding channel ");
			stb.append(_channelDefinitionDO.getChannelCd());
			stb.append(" - ");
			stb.append(_channelDefinitionDO.getName());
			getLog().debug(stb);
		}

		//Save contexts that were successfully published for reporting back to GUI
		List<String> completedBCs = new ArrayList<String>();
		HashMap<String, List<BusinessContextDO>> contextsMap = getContextsHashMap(_channelDefinitionDO.getName());
		Set<String> keys = contextsMap.keySet();
		// There is one publish per distinct library statement. Contexts that share a statement
		// share the target table, so the first context that succeeds covers the whole group.
		// HashMap order decides which group is tried first.
		for (String key : keys) {
			String libStatement = key;
			List<BusinessContextDO> contexts = contextsMap.get(key);
			if (contexts != null && contexts.size() > 0) {
				SecurityManagerInterface secMgr = WebAppContext.getSecurityManagerBean();

				boolean published = false;
				for (BusinessContextDO context : contexts) {
					String thisContextName = context.getName();
					try {
						// The business context is switched on the SID before the sequence is
						// built, so the query runs under that context.
						secMgr.switchBusinessContext(getSID(), context.getId());
						ts = buildPublishTaskSequence(getSID(), _channelDefinitionDO, libStatement, thisContextName, "PublishChannelAdd");
						// An empty sequence does not count as published. If every context in the
						// group yields an empty sequence, the group is reported as failed.
						if (ts.size() <= 0) continue; //Continue with next context
						try {
							executeTaskSequence(ts);
						}
						finally {
							//Handle stored process exceptions in the Task Sequence, even if an exception occurred
							handleStpException(ts);
						}
						completedBCs.add(thisContextName);
						published = true;
						break; //Done
					}
					catch (ApplicationException ae) {
						continue;
					}
					catch (RemoteException re)
					{
						continue;
					}
				}
				// Every context in this group failed. The exception names all of them, and groups
				// after this one are never attempted.
				if (published == false ) {
					StringBuilder buf = new StringBuilder();
					boolean isFirst = true;
					for (BusinessContextDO context : contexts) {
						if (isFirst == false) buf.append(",");
						isFirst = false;
						buf.append(context.getName());
					}
					//Failed to publish channel for the first "usable" context
					String args[] = {_channelDefinitionDO.getChannelCd(), _channelDefinitionDO.getName(), buf.toString() };
					String failMsg = ErrorCodeHelper.getErrorMessage(
							ErrorCode.ADD_CHANNEL_PUBLISH_FAILED, args);
					getLog().warn(failMsg);
					PublicationException pe = new PublicationException(failMsg);
					// Groups that already succeeded are attached as partial status, so the caller
					// can tell what was written. For example, if groups A and B succeed and C
					// fails, the status lists "A, B".
					if (completedBCs.isEmpty() == false) {
						buf.setLength(0);
						isFirst = true;
						for (String bc:completedBCs) {
							if (isFirst == false) buf.append(", ");
							isFirst = false;
							buf.append(bc);
						}
						
						//The success message lists the completed contexts now held in buf
						String[] successArgs = {_channelDefinitionDO.getChannelCd(), _channelDefinitionDO.getName(), buf.toString() };
						String successMsg = ErrorCodeHelper.getErrorMessage(
								ErrorCode.ADD_CHANNEL_PUBLISH_SUCCEEDED, successArgs);
						pe.addPartialStatus(successMsg);
					}
					throw pe;
				}
			}
		}
		if (getLog().isInfoEnabled()) {

			StringBuilder stb=new StringBuilder();
			stb.append("Published row to CI_CHANNEL table for ");
			stb.append(completedBCs.size());
			stb.append("/");
			// The denominator counts every business context, including those skipped in
			// getContextsHashMap. Three contexts with one skipped and two groups published reads
			// "2/3".
			stb.append((_bcDOList == null) ? 0 : _bcDOList.size());
			stb.append(" BCs for channel definition ");
			stb.append(_channelDefinitionDO.getChannelCd());
			stb.append(" / ");
			stb.append(_channelDefinitionDO.getName());
			stb.append(" which took ");
			stb.append(timer.toString());
			getLog().info(stb);
		}

		// Post-publish work runs only after every group published. A failure here keeps the
		// completed contexts as partial status, because their rows are already written.
		try {
			doPostPublishActivties();
		}
		//Catch all ApplicationException as generated by doPostPublishActivties calls
		//Annotate as being partially successful and then rethrow
		catch (ApplicationException ae) {
			PublicationException pe = new PublicationException(ae);
			if (completedBCs.isEmpty() == false) {
				StringBuilder buf = new StringBuilder();
				boolean isFirst = true;
				for (String bc : completedBCs) {
					if (isFirst == false) buf.append(", ");
					isFirst = false;
					buf.append(bc);
				}
				String[] args = {_channelDefinitionDO.getChannelCd(), _channelDefinitionDO.getName(), buf.toString() };
				String successMsg = ErrorCodeHelper.getErrorMessage(ErrorCode.ADD_CHANNEL_PUBLISH_SUCCEEDED, args);
				pe.addPartialStatus(successMsg);
			}
			throw pe;
		}
	}

	/**
	 * Set up a task sequence that publishes the add of a channel to the CI_CHANNEL table
	 * @param sid
	 * @param channelDefinitionDO
	 * @param libStatement
	 * @param contextName
	 * @param publishMode
	 * @throws ApplicationException
	 */
	private TaskSequence buildPublishTaskSequence(SID sid, ChannelDefinitionDO channelDefinitionDO,
			String libStatement, String contextName, String publishMode)  throws ApplicationException {

		TaskSequence taskSequence = new TaskSequence(sid, TaskType.TASK_TYPE_NOEVENT);

		// "PublishChannelAdd" is the only supported mode. Anything else is treated as a coding
		// error.
		if (!"PublishChannelAdd".equals(publishMode)) {
			throw new CodingException("Unexpected publish mode " + publishMode);
		}

		MAUser user = MASessionHelper.getMAUser(sid);
		if (user == null) {
			String errMess = "Publish called with null user";
			getLog().error("Publish called with null user");
			throw new CodingException("Publish called with null user");
		}

		List<Object> publishValues = new ArrayList<Object>();
		ChannelDefinitionDO dummyChannel = new ChannelDefinitionDO();

		//Load channel definition table - CI_CHANNEL
		FlowExportUtilities.markObjectStart("CI_CHANNEL", channelDefinitionDO.getChannelCd(),
				"CHANNEL_CD", publishValues, null, null, 2);
		//Channel Name
		FlowExportUtilities.addValueToPublishValues(channelDefinitionDO.getName(), "CHANNEL_NM", "String", publishValues);
		//Channel Description- use a default
		String chnDescDefault = channelDefinitionDO.getName() + " Channel";
		FlowExportUtilities.addValueToPublishValues(chnDescDefault, "CHANNEL_DESC", "String", publishValues);

		FlowExportUtilities.markObjectEnd(dummyChannel, publishValues, 2);


		HashMap<String, List<List<FlowKeyValuePair>>> entityHashMap = buildPublishEntityHashMap(sid, publishValues);

		String objectID = channelDefinitionDO.getId();
		String objectName = channelDefinitionDO.getName();

		FolderDO objectFolder = null;
		MAQueryInterface maQuery = FlowExportUtilities.buildPublishQuery(sid,
				"CHANNEL", false, //hard code for channel
				null, null, user, contextName, libStatement, null, objectID, objectName, objectFolder, entityHashMap);

		taskSequence.add(maQuery);
		return taskSequence;
	}

	/**
	 * Determine surrogate key to use in Inbound when publishing executions
	 * @param campDO
	 * @param commList
	 * @param forcedOccurrenceInfo
	 * @return
	 * @throws ApplicationException
	 */
	private Long getExecuteCommSK(CampaignDO campDO, List<?> commList, ForcedOccurrenceInfo forcedOccurrenceInfo)
	throws ApplicationException
	{
		// Returns null when any input is null, when no CommunicationDO has the forced id, or when
		// the occurrence number is not positive. Entries that are not CommunicationDO are ignored.
		Long sk = null;
		if (campDO != null && commList != null && forcedOccurrenceInfo != null && forcedOccurrenceInfo.getCommunicationId() != null)
		{
			String forcedCommId = forcedOccurrenceInfo.getCommunicationId();
			for (Object obj : commList)
			{
				if (obj instanceof CommunicationDO) {
					CommunicationDO communicationDO = (CommunicationDO) obj;
					// This check runs for every CommunicationDO up to and including the first
					// match with a positive sequence number. Entries after that match are never
					// checked.
					forcedOccurrenceInfo.checkForCurrentOccurrenceMatch(communicationDO);
					if (forcedCommId.equals(communicationDO.getId())) {
						int sequenceNumber = getForcedOccurrenceNumber(forcedOccurrenceInfo, communicationDO, campDO.isPublishForExecution());
						if (sequenceNumber > 0) {
							sk = communicationDO.getSurrogateKeyNbr(sequenceNumber);
							break;
						}
					}
				}
			}
		}
		return sk;
	}

	/**
	 * Returns the test/split cells that match a marketing cell or are themselves marketing cells
	 * @param absiblings
	 * @param marketingCells
	 * @param flow
	 * @return
	 * @throws ApplicationException
	 */
	private List<MarketingCellNodeDataDO> dropDanglingTestSplitCells(
			List<MarketingCellNodeDataDO> absiblings, List<MarketingCellNodeDataDO> marketingCells, FlowMethods flow)
	throws ApplicationException {
		// Returns an empty list when either input list is null. Cells or ids that are null are
		// dropped. Cells whose id matches a marketing cell come first, followed by unmatched cells
		// that isMarketingCell accepts.
		List<MarketingCellNodeDataDO> splitCells = new ArrayList<MarketingCellNodeDataDO>();
		if (marketingCells != null && absiblings != null) {
			ArrayList<String> marketingCellIds = new ArrayList<String>();
			List<MarketingCellNodeDataDO> danglers = new ArrayList<MarketingCellNodeDataDO>();
			for (MarketingCellNodeDataDO marketingCell: marketingCells) {
				if (marketingCell != null) {
					String id = marketingCell.getNodeId();
					if (id != null) {
						marketingCellIds.add(id);
					}
				}
			}
			for (MarketingCellNodeDataDO absibling : absiblings) {
				if (absibling != null) {
					String id = absibling.getNodeId();
					if (id != null) {
						if (marketingCellIds.contains(id)) {
							splitCells.add(absibling);
						}
						else {
							danglers.add(absibling);
						}
					}
				}
			}
			for (MarketingCellNodeDataDO absibling :  danglers) {
				if (isMarketingCell(absibling, flow)) {
					splitCells.add(absibling);
				}
			}
		}
		return splitCells;
	}
	/**
	 * This is a method to build up the list of contexts that a channel
	 * will be published to.  it will return a HashMap of the library statements
	 * mapped to a list of BusinessContextDOs.
	 *
	 * @param channelName
	 * @return
	 */
	private HashMap<String, List<BusinessContextDO>> getContextsHashMap(String channelName) {

		//Take the list of contexts and their reporting lib id's
		//and build a map keyed by library statement with value of a list of contexts
		HashMap<String, List<BusinessContextDO>> contextsMap = new HashMap<String, List<BusinessContextDO>>();
		// A null context list yields an empty map. publishChannelAdd then publishes nothing but
		// still runs the post-publish step.
		if (_bcDOList != null) {
			for (BusinessContextDO bcDO : _bcDOList) {
				String contextName = bcDO.getName();
				String lib = bcDO.getReportingLibref();
				// A context without a reporting libref, or whose lib statement cannot be resolved,
				// is skipped with a warning. It is never tried for publishing.
				if (lib == null || (lib.length() == 0)) {
					//Reporting lib ref is not defined - channels cannot be added for this BC
					//TODO NLS
					StringBuffer errBuff = new StringBuffer("For business context ");
					errBuff.append(contextName);
					errBuff.append(" the reporting lib ref is not defined.");
					errBuff.append(" The channel ");
					errBuff.append(channelName);
					errBuff.append(" will not be added to the CI_Channel table for this BC");

					getLog().warn(errBuff);
				}
				else
				{
					String libStatement = getLibStatement(getSID(), lib);
					if (libStatement == null || (libStatement.length() == 0)) {
						//TODO NLS
						StringBuffer errBuff = new StringBuffer("For business context ");
						errBuff.append(contextName);
						errBuff.append(" with reporting lib ref ");
						errBuff.append(lib);
						errBuff.append(" the lib ref statement could not be found. Channel ");
						errBuff.append(channelName);
						errBuff.append(" will not be added to the CI_Channel table for this BC");

						getLog().warn(errBuff);
					}
					else {
						// Contexts with the same lib statement are kept in their original list
						// order, which sets the order they are tried in.
						List<BusinessContextDO> contextList = contextsMap.get(libStatement);
						if (contextList == null) {
							contextList = new ArrayList<BusinessContextDO>();
						}
						//Save this BC
						contextList.add(bcDO);
						contextsMap.put(libStatement, contextList);
					}
				}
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
	 * Returns true if any package or treatment under the standard reply, the reply audiences or
	 * the staging audiences is not execution-published. The staged-treatment list is examined only
	 * when replyDOs or sReplyDO is non-null.
	 */
	public static boolean requireExecPublish(List<ReplyNodeDataDO> replyDOs,
			StandardReplyDO sReplyDO, List<AddStagedTreatmentsNodeDataDO> astDOs) {
		boolean pubRequired = false;
		if (replyDOs != null || sReplyDO != null) {
			//for each reply node and standard reply, check the package and the
			//treatments under the audience for a pending execution publish
			if (sReplyDO != null && sReplyDO.getDefinition() != null) {
				// A missing package leaves the result unchanged, and the treatments are still
				// checked.
				pubRequired = ( sReplyDO.getPackageDO() != null ? !sReplyDO.getPackageDO().isExecPublished() : pubRequired );
				pubRequired = ( !pubRequired ? requireExecPublish(sReplyDO.getTreatmentList()) : pubRequired );
			}
			if (pubRequired == false && replyDOs != null) {
				for (ReplyNodeDataDO rndo: replyDOs) {
					if (rndo != null && rndo.getAudienceList() != null) {
						List<AudienceDO> audoList = rndo.getAudienceList();
						for (AudienceDO audo: audoList) {
							if (audo == null) continue;
							pubRequired = (audo.getPackageDO() != null ? !audo.getPackageDO().isExecPublished() : pubRequired );
							pubRequired = ( !pubRequired ? requireExecPublish(audo.getTreatmentList()) : pubRequired );
							if (pubRequired) break;
						}
						if (pubRequired) break;
					}
				}
			}
			if (pubRequired == false && astDOs != null) {
				for (AddStagedTreatmentsNodeDataDO astDO: astDOs) {
					if (astDO != null && astDO.getStagingAudienceList() != null) {
						List<AudienceDO> audoList = astDO.getStagingAudienceList();
						for (AudienceDO audo: audoList) {
							if (audo == null) continue;
							pubRequired = (audo.getPackageDO() != null ? !audo.getPackageDO().isExecPublished() : pubRequired );
							pubRequired = ( !pubRequired ? requireExecPublish(audo.getTreatmentList()) : pubRequired );
							if (pubRequired) break;
						}
						if (pubRequired) break;
					}
				}
			}
		}
		return pubRequired;
	}

	/**
	 * Null treatments are skipped. A null or empty list means no execution publish is needed.
	 */
	private static boolean requireExecPublish(List<TreatmentDO> trDOList) {
		boolean pubRequired = false;
		if (trDOList != null) {
			for (TreatmentDO trDO: trDOList) {
				pubRequired = (trDO != null ? !trDO.isExecPublished() : pubRequired );
				if (pubRequired) break;
			}
		}
		return pubRequired;
	}



	/**
	 * Any non-zero publish state on a reply node, or on one of its audiences, means a publish is
	 * needed. A null list means none is.
	 */
	public boolean requirePublish(List<ReplyNodeDataDO> replyDOs) {
		boolean pubRequired = false;

		if (replyDOs == null) {
			return pubRequired;
		}
		for (ReplyNodeDataDO rndo: replyDOs) {
			if (rndo == null) continue;
			if (rndo.getPublishStateValue() != 0) {
				pubRequired = true;
				break;
			}
			List<AudienceDO> audoList = rndo.getAudienceList();
			if (audoList != null) {
				for (AudienceDO audo: audoList) {
					if (audo == null) continue;
					pubRequired =  (audo.getPublishStateValue() != 0);
					if (pubRequired) break;
				}
				if (pubRequired) break;
			}
		}
		return pubRequired;
	}

	public boolean checkReplyNodesAddStagedTreatmentNodesDeepPublished(List<ReplyNodeDataDO> replyList,
			StandardReplyDO standardReply, List<AddStagedTreatmentsNodeDataDO> astList,
			SID sid)
	throws ApplicationException
	{

		//if standard reply treatments or standard reply treatment changes, response lists need to be publish
		if ((standardReply != null && standardReply.getDefinition() != null)
				&& standardReply.getPublishStateValue() != 0)
		{
			return false;
		}

		boolean published = true;

		if (replyList != null) {
			// This cheap state check runs before the session and persistence manager are created
			// for the deep check.
			if (requirePublish(replyList)) return false;

			MAUser user = MASessionHelper.getMAUser(sid);
			PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
			CampaignPersistenceManager  campPersistor = new CampaignPersistenceManager(psdo);

			// Each reply node's audiences are reduced to a treatment set map. The first set that
			// is not deep published ends the check with false.
			for (ReplyNodeDataDO rndDO : replyList) {
				if (rndDO != null) {
					Map<Long, TreatmentCampaignSetDescriptor> trMap = getTreatmentCampaignSetDescriptorMap(rndDO.getAudienceList());
					published = checkTreatmentSetReplyNodesDeepPublished(campPersistor, user, sid, trMap);
					if (published == false) {
						return false;
					}
				}
			}
		}

		if (astList != null) {
			MAUser user = MASessionHelper.getMAUser(sid);
			PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
			CampaignPersistenceManager  campPersistor = new CampaignPersistenceManager(psdo);

			for (AddStagedTreatmentsNodeDataDO astDO : astList) {
				// Unlike the reply loop above, entries here are not null-checked before use.
				Map<Long, TreatmentCampaignSetDescriptor> trMap = getTreatmentCampaignSetDescriptorMap(astDO.getStagingAudienceList());
				published = checkTreatmentSetReplyNodesDeepPublished(campPersistor, user, sid, trMap);
				if (published == false) {
					return false;
				}
			}
		}

		//both lists (if any) have been deep published
		return true;
	}
	
	/**
	 * Loads each treatment campaign set that is not marked for deployment and checks
	 * its member campaigns that are not marked for deployment: if any standard reply
	 * or reply node requires publish, the sets are not published.
	 * 
	 * @param campPersistor        campaign persistence manager
	 * @param user                 the current MA user
	 * @param sid                  session id
	 * @param trMap                Map of TreatmentCampaignSet descriptors
	 * @return boolean             true if nothing requires publish, otherwise false
	 * @throws ApplicationException
	 */
	private boolean checkTreatmentSetReplyNodesDeepPublished(
			CampaignPersistenceManager campPersistor, MAUser user, SID sid,
			Map<Long, TreatmentCampaignSetDescriptor> trMap) throws ApplicationException {

		// Starts true, so an empty map, or one whose sets are all skipped, reports that nothing
		// requires publish.
		boolean published = true;
		for (Map.Entry<Long, TreatmentCampaignSetDescriptor> entry : trMap
				.entrySet()) {
			TreatmentCampaignSetDescriptor tcsDesc = entry.getValue();

			TreatmentCampaignSet campSet = null;
			String setId = null;
			boolean campSetLoaded = false;
			try {
				campSet = TreatmentCampaignSetFactory
						.getInstance().getBusinessInterfaceImpl(user);
				setId = getTreatmentCampaignSetIdFromDescriptor(sid, campSet,
						tcsDesc);
				TreatmentCampaignSetDO tcsDO = campSet.load(sid, setId, true,
						false);
				// A set that could not be loaded, or is already marked for deployment, is skipped
				// without checking its members.
				if (tcsDO == null || tcsDO.getMarkedForDeployment()) {

					// Just dont add
				} else {
					List<CampaignConciseInfoDO> cciDOList = getMemberCampaignConcises(tcsDO);

					// A set with no member list is skipped, and the next set is checked.
					if (cciDOList == null)
						continue;
					CampaignManagerInterface campMgr = CampaignManagerFactory
							.getInstance().getBusinessInterfaceImpl(user);
					
					for (CampaignConciseInfoDO cciDO : cciDOList) {
						if (cciDO == null)
							continue;

						// Members already marked for deployment are left out of the check.
						if (isCampaignMarkedForDeployment(cciDO))
							continue;

						List<Object> campaignData = getCampaignData(cciDO, campMgr);

						if (campaignData == null)
							continue;

						// Check if the reply node require publish
						// and standard reply
						StandardReplyDO standardReply = getStandardReplyDO(campaignData);
						
						// Reply nodes are checked only when no standard reply is in effect: none
						// found, no definition, or a publish state of zero. Any other standard
						// reply counts as requiring publish and ends the whole check at once.
						if (standardReply == null
								|| standardReply.getDefinition() == null
								|| standardReply.getPublishStateValue() == 0) {
							List<ReplyNodeDataDO> replyList = getAllReplyNodes(campaignData);
							// The first campaign that needs publish returns false at once; later
							// campaigns and sets are not examined.
							published = !requirePublish(replyList);
							if (!published)
								return published;
						} else {
							published = false;
							return published;
						}
					}
				}
			} catch (RemoteException re) {
				// Remote failures are rethrown as ApplicationException, so callers handle a single
				// exception type.
				throw new ApplicationException(re);
			} finally {
				if ((campSet != null) && campSetLoaded)
					try {
						campSet.release(sid, setId);
					} catch (ApplicationException ae) {
						getLog().debug(
								"Error releasing treatment campaign set:"
										+ tcsDesc.getName() + " id" + setId);
						getLog().dumpStack(ae, "warn");
					}
			}
		}
		return published;

	}

	/**
	 * Check if the campaign is marked for deployment.
	 * @param cciDO
	 * @return true if marked for deployment otherwise false
	 */
	private boolean isCampaignMarkedForDeployment(CampaignConciseInfoDO cciDO) {
		// Comparison is exact and case-sensitive. Any other deployment type, including null,
		// counts as not marked.
		boolean engineMarkedForDeployment = "engine".equals(cciDO
				.getDeploymentType());
		boolean batchMarkedForDeployment = "batch".equals(cciDO
				.getDeploymentType());
		boolean engineBatchMarkedForDeployment = "enginebatch".equals(cciDO
				.getDeploymentType());

		return (engineMarkedForDeployment || batchMarkedForDeployment || engineBatchMarkedForDeployment);
	}
	
	public boolean isAddManualPublishHistory() {
		return _addManualPublishHistory;
	}

	public void setAddManualPublishHistory(boolean addManualPublishHistory) {
		this._addManualPublishHistory = addManualPublishHistory;
	}

	public boolean isCampaignManualPublish() {
		return _campaignManualPublish;
	}

	public void setCampaignManualPublish(boolean campaignManualPublish) {
		this._campaignManualPublish = campaignManualPublish;
	}
	
	public boolean isRemovedMembers() {
		return _removedMembers;
	}


	public void setRemovedMembers(boolean removedMembers) {
		this._removedMembers = removedMembers;
	}


	/**
	 * Returns the first CampaignDO in the list, or null when the list is null or holds none.
	 */
	private CampaignDO getCampaignDO(List<?> campaignData)
	{
		CampaignDO cdo = null;
		CampaignDO campaign = null;
		if(campaignData != null)
		{
			for(Iterator<?> it = campaignData.iterator(); it.hasNext();)
			{
				Object obj = it.next();
				if(obj instanceof CampaignDO)
				{
					cdo = (CampaignDO)obj;
					break;
				}
			}
			campaign = cdo;
		}
		return campaign;
	}
	
	/**
	 * Never returns null; a null list, or one without reply nodes, gives an empty list.
	 */
	private List<ReplyNodeDataDO> getAllReplyNodes(List<?> campaignData)
	{
		List<ReplyNodeDataDO> replyNodes = new ArrayList<ReplyNodeDataDO>();
		if(campaignData != null)
		{
			for(Iterator<?> it = campaignData.iterator(); it.hasNext();)
			{
				Object obj = it.next();
				if(obj instanceof ReplyNodeDataDO)
				{
					ReplyNodeDataDO reply = (ReplyNodeDataDO)obj; 
					replyNodes.add(reply);
				}
			}
		}
		return replyNodes;
	}
	
	
	private List<AddStagedTreatmentsNodeDataDO> getAllAddStagedTreatmentsNodes(List<?> campaignData)
	{
		List<AddStagedTreatmentsNodeDataDO> astNodes = new ArrayList<AddStagedTreatmentsNodeDataDO>();
		if(campaignData != null)
		{
			for(Iterator<?> it = campaignData.iterator(); it.hasNext();)
			{
				Object obj = it.next();
				if(obj instanceof AddStagedTreatmentsNodeDataDO)
				{
					AddStagedTreatmentsNodeDataDO astNode = (AddStagedTreatmentsNodeDataDO)obj; 
					astNodes.add(astNode);
				}
			}
		}
		return astNodes;
	}
	
	/**
	 * The first StandardReplyDO found is used and any later ones are ignored; null when none is
	 * present.
	 */
	private StandardReplyDO getStandardReplyDO(List<?> campaignData)
	{
		StandardReplyDO standardReply = null;
		if(campaignData != null)
		{
			for(Iterator<?> it = campaignData.iterator(); it.hasNext();)
			{
				Object obj = it.next();
				if(obj instanceof StandardReplyDO)
				{
					standardReply = (StandardReplyDO)obj; 
					break;
				}
			}
		}
		return standardReply;
	}
	
	
	/**
	 * Creates a map of the history table names to keys. Includes comma separated lists of the
	 * CH, RH and PTH tables, and the subject ids and id column names of the mapped subjects.
	 * 
	 * @param sid 	session id
	 * 
	 * @return  Map<String,String>  map with table names, subject ids and id columns by key
	 */
	private Map<String,String> getAllHistoryTablesMap(SID sid) throws ApplicationException
	{
		// AllCHTables, AllRHTables and AllPTHTables hold comma-joined table names without library
		// prefix. The SubjectID and ColumnID keys are overwritten by each later subject with a
		// non-blank table, so they end up holding the last such subject's values.
		Map<String,String> tablesMap = new HashMap<String,String>();
		DataPatternManagerBean dpmb = WebAppContext
				.getDataPatternManagerBean();
		String chTable;
		String rhTable;
		String ptTable;
		List<SubjectDO> sbjDOs = dpmb.getSubjects(sid);
		if (sbjDOs != null) {
			for (SubjectDO sbjDO : sbjDOs) {
				if (sbjDO != null) {
					chTable = dpmb.getContactHistoryTable(sid, sbjDO.getId());
					
					addTableName(tablesMap,"AllCHTables",chTable);
					if (chTable != null && !chTable.trim().equals("")) {
						List<VarInfoDO> idVars = dpmb.getSubjectVariableList(getSID(), sbjDO.getId());
						String idColName = getIDColName(idVars);
						// getIDColName returns "" for a subject with no ID variables, so the
						// subject id is stored only when there is at least one name. The column id
						// is stored either way, even when blank.
						if (idColName != null && !idColName.trim().equals("")) {
							tablesMap.put("CHSubjectID", sbjDO.getId());
						}
						tablesMap.put("CHColumnID", idColName);						
					}
					rhTable = dpmb.getResponsesTable(sid, sbjDO.getId());
					addTableName(tablesMap, "AllRHTables", rhTable);
					if (rhTable != null && !rhTable.trim().equals("")) {
						List<VarInfoDO> idVars = dpmb.getSubjectVariableList(getSID(), sbjDO.getId());
						String idColName = getIDColName(idVars);
						if (idColName != null && !idColName.trim().equals("")) {
							tablesMap.put("RHSubjectID", sbjDO.getId());
						}
						tablesMap.put("RHColumnID", idColName);
					}					
					ptTable = dpmb.getPresentedTreatmentTable(sid, sbjDO.getId());
					addTableName(tablesMap, "AllPTHTables", ptTable);
					if (ptTable != null && !ptTable.trim().equals("")) {
						List<VarInfoDO> idVars = dpmb.getSubjectVariableList(getSID(), sbjDO.getId());
						String idColName = getIDColName(idVars);
						if (idColName != null && !idColName.trim().equals("")) {
							tablesMap.put("PTSubjectID", sbjDO.getId());
						}
						tablesMap.put("PTColumnID", idColName);
					}
				}
			}
		}
		getLog().debug("History mapped tables: "+tablesMap);
		return tablesMap;
	}
	
	

	/**
	 * Extract a list of column names to a delimited list
	 *  
	 * @param subjVars 
	 * 
	 * @return String list of column names delimited with spaces
	 * 
	 * @throws ApplicationException 
	 */
	public String getIDColName(List<VarInfoDO> subjVars) throws ApplicationException {
        // Each name is followed by one space, so ["ID","HH"] gives "ID HH " with a trailing space;
        // an empty list gives "". A null list throws, and a null name appends the text "null".
        StringBuffer subjCols = new StringBuffer();
        Iterator<VarInfoDO> iter = subjVars.iterator();
        while (iter.hasNext()) {
            final VarInfoDO vido = iter.next();
            String sasVarName = vido.getSasName();
            subjCols.append(sasVarName).append(" ");
        }
        return subjCols.toString();
	}

	/**
	 * Add a table name to the Map
	 * 
	 * @param map   Map<String,String>  map to add table names
	 * @param key   	key
	 * @param table 	table name to add
	 * 
	 */
	private void addTableName(Map<String,String> map, String key, String table) {

		// A null map or key, or a null or blank table, adds nothing.
		if ((map == null) || (key == null) || (table == null) || table.trim().equals("")) {
			return;
		}
		String tableName = table.trim();
		// Only the text after the last dot is kept, so "lib.ch" becomes "ch". A name with a
		// leading dot (".ch", index 0) or a trailing dot ("lib.") is kept whole.
		int dotIdx = tableName.lastIndexOf('.');
		if ((dotIdx > 0) && (! tableName.endsWith("."))) {
			tableName = tableName.substring(dotIdx+1); 
		}
		String currTables = map.get(key);
		if (currTables != null) {
			// Names are appended without removing duplicates: adding "ch" twice gives "ch,ch".
			currTables = currTables+","+tableName;
		} else {
			currTables = tableName;
		}
		map.put(key, currTables);
	}

	/**
	 * Check if any subject has been mapped for contact history
	 * @param sid 		session id
	 * @return boolean  true if mapped subjects found, otherwise false
	 * @throws ApplicationException
	 */
	private boolean isAnyCHMapped(SID sid) throws ApplicationException {

		boolean isMapped = false;
		DataPatternManagerBean dpmb = WebAppContext
				.getDataPatternManagerBean();
		String chTable;
		List<SubjectDO> sbjDOs = dpmb.getSubjects(sid);
		if (sbjDOs != null) {
			for (SubjectDO sbjDO : sbjDOs) {
				if (sbjDO != null) {
					chTable = dpmb.getContactHistoryTable(sid, sbjDO.getId());
					if (chTable != null && !chTable.trim().equals("")) {
						// The first subject whose contact history is mapped wins; its metadata is
						// kept in _subjMeta and the search stops.
						isMapped = ContactHistoryHelper.isContactHistoryMapped(
								sid, sbjDO.getId());
						if (isMapped) {
							_subjMeta = dpmb.getSubjectMetaData(sid, sbjDO.getId());
							break;
						}

					}
				}

			}
		}
		return isMapped;
	}

	private boolean isAnyRHMapped(SID sid) throws ApplicationException {

		boolean isMapped = false;
		DataPatternManagerBean dpmb = WebAppContext
				.getDataPatternManagerBean();
		String rhTable;
		List<SubjectDO> sbjDOs = dpmb.getSubjects(sid);
		if (sbjDOs != null) {
			for (SubjectDO sbjDO : sbjDOs) {
				if (sbjDO != null) {
					rhTable = dpmb.getResponsesTable(sid, sbjDO.getId());
					if (rhTable != null && !rhTable.trim().equals("")) {
						// _subjMeta is replaced for every subject that has metadata, mapped or
						// not, so after a false result it holds the last subject looked at.
						SubjectMetaData subjMeta = dpmb.getSubjectMetaData(getSID(), sbjDO.getId());
						if (subjMeta != null) {
							_subjMeta = subjMeta;
							isMapped = (subjMeta.getResponsesTable() != null && subjMeta.getResponsesTableLibname() != null);
							if (isMapped) {
								break;
							}
						}
						
					}
				}
			}

		}
		
		return isMapped;

	}

	private boolean isAnyPTMapped(SID sid) throws ApplicationException {

		boolean isMapped = false;
		DataPatternManagerBean dpmb = WebAppContext
				.getDataPatternManagerBean();
		String rhTable;
		List<SubjectDO> sbjDOs = dpmb.getSubjects(sid);
		if (sbjDOs != null) {
			for (SubjectDO sbjDO : sbjDOs) {
				if (sbjDO != null) {
					rhTable = dpmb.getPresentedTreatmentTable(sid, sbjDO.getId());
					if (rhTable != null && !rhTable.trim().equals("")) {
						SubjectMetaData subjMeta = dpmb.getSubjectMetaData(getSID(), sbjDO.getId());
						if (subjMeta != null) {
							_subjMeta = subjMeta;
							isMapped = (subjMeta.getPresentedTreatmentsTable() != null && subjMeta.getPresentedTreatmentsTableLibname() != null);
							if (isMapped) {
								break;
							}							
						}
					}
				}
			}

		}
		
		return isMapped;

	}
	
	private MAQueryInterface buildDeleteCHQuery(SID sid, CampaignDO campDO, Map<String,String> tablesMap, List<String> precursorTasks) throws ApplicationException {

		// Each delete query builder returns null when the history is not mapped for any subject or
		// publish is not available. Callers must allow for a null query.
		getLog().debug("buildDeleteCHQuery called with: "+campDO.getName());

		//check if ch is mapped for any subject
		if ( ! isAnyCHMapped(sid)) {
			if (getLog().isInfoEnabled()) {
				StringBuffer msg = new StringBuffer(80);
				msg.append("Attempted contact history update ");
				msg.append(campDO.getName());
				msg.append(" but contact history is not mapped for any subject");
				getLog().info(msg);
			}
			return null;
		}

		//check if tasks should add to crm libref
		BusinessContextDO context =  MASessionHelper.getMASession(sid).getBusinessContext();
		// Without a reporting libref in the business context, no query is built.
		if ( ! context.isPublishAvailable() ) {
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
		String idColName = tablesMap.get("CHColumnID");
		String chTables = tablesMap.get("AllCHTables");
		// The campaign must have a surrogate key; a null key throws here when it is unboxed.
		String campSKSt = Long.toString(campDO.getSurrogateKeyNbr().longValue());
		MAQueryInterface maQuery = FlowExportUtilities.buildPublishClearCHQuery(sid, userId, chTables, campSKSt, campDO.getId(), 
				campDO.getCode(), campDO.getStartDate(), campDO.getLastDeployDate(), idColName, _subjMeta,"UPOP", precursorTasks);
		return maQuery;

	}
	
	private MAQueryInterface buildDeleteRHQuery(SID sid, CampaignDO campDO, Map<String,String> tablesMap, List<String> precursorTasks) throws ApplicationException {

		getLog().debug("buildDeleteRHQuery called with: "+campDO.getName());

		//check if rh is mapped for any subject
		if ( ! isAnyRHMapped(sid)) {
			if (getLog().isInfoEnabled()) {
				StringBuffer msg = new StringBuffer(80);
				msg.append("Attempted response history update ");
				msg.append(campDO.getName());
				msg.append(" but response history is not mapped for any subject");
				getLog().info(msg);
			}
			return null;
		}

		//check if tasks should add to crm libref
		BusinessContextDO context =  MASessionHelper.getMASession(sid).getBusinessContext();
		if ( ! context.isPublishAvailable() ) {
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
		MAQueryInterface maQuery = FlowExportUtilities.buildPublishClearRHQuery(sid, userId, rhTables, campSKSt, campDO.getId(), 
				campDO.getCode(), idSubjName, _subjMeta, "UPOP", precursorTasks);
		return maQuery;
	}

	private MAQueryInterface buildDeletePTQuery(SID sid, CampaignDO campDO, Map<String,String> tablesMap, List<String> precursorTasks) throws ApplicationException {

		getLog().debug("buildDeletePTQuery called with: "+campDO.getName());

		//check if presented treatments are mapped for any subject
		if ( ! isAnyPTMapped(sid)) {
			if (getLog().isInfoEnabled()) {
				StringBuffer msg = new StringBuffer(80);
				msg.append("Attempted presented treatments update ");
				msg.append(campDO.getName());
				msg.append(" but presented treatments is not mapped for any subject");
				getLog().info(msg);
			}
			return null;
		}

		//check if tasks should add to crm libref
		BusinessContextDO context =  MASessionHelper.getMASession(sid).getBusinessContext();
		if ( ! context.isPublishAvailable() ) {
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
		MAQueryInterface maQuery = FlowExportUtilities.buildPublishClearPTQuery(sid, userId, ptTables, campSKSt, campDO.getId(), 
				campDO.getCode(), idSubjName, _subjMeta, "UPOP", precursorTasks);
		return maQuery;
	}

	
	
	/**
	 * Collect the non-null nodes of the publishable node types in the flow
	 */
	private List<NodeDataDO> getPublishableNodes(FlowMethods flow) throws ApplicationException {
        List<NodeDataDO> nodes = new ArrayList<NodeDataDO>();
        // Nodes are gathered type by type, in the order of PUBLISHABLE_NODE_TYPES. A null flow
        // gives an empty list, and each node list returned by the flow must not be null.
        int[] nodeTypes = PublishConst.PUBLISHABLE_NODE_TYPES;
        for (final int nodeType : nodeTypes) {
        	if (flow != null) {
        		List<NodeDataDO> theseNodes = flow.getNodeList(nodeType);
        		for (NodeDataDO thisNode : theseNodes) {
                    if (thisNode != null) {
                       nodes.add(thisNode);
                    }
        		}
        	}
        }
        return nodes;
        
	}
	//************************************************
	//publish 
	//************************************************
	
	/**
	 * Save the nodes publish state for restoring in the case of an exception
	 * @throws ApplicationException 
	 * 
	 */
	private void archivePublishState(CampaignDO campDO, FlowMethods flow) throws ApplicationException {
        // Archive and restore cover the same objects: the campaign, its publishable nodes, and the
        // standard reply of an inbound flow. Keep the two methods matching so a restore undoes
        // exactly what was archived.
        campDO.archivePublishState();
        List<NodeDataDO> nodesToUpdate = getPublishableNodes(flow);
        for (NodeDataDO nddo : nodesToUpdate) {
        	nddo.archivePublishState();
        }
        if ((flow != null) && (flow.isInbound()) && (flow.getStandardReply() != null)) {
        	flow.getStandardReply().archivePublishState();
        }
	}
	
	/**
	 * restore the nodes publish state for in the case of an exception
	 */
	private void restorePublishState(CampaignDO campDO, FlowMethods flow)  throws ApplicationException {
        // Mirrors archivePublishState step for step.
        campDO.recoverPublishStateFromArchive();
        List<NodeDataDO> nodesToUpdate = getPublishableNodes(flow);
        for (NodeDataDO nddo : nodesToUpdate) {
        	nddo.recoverPublishStateFromArchive();
        }
        if ((flow != null) && (flow.isInbound()) && (flow.getStandardReply() != null)) {
        	flow.getStandardReply().recoverPublishStateFromArchive();
        }
	}
	
	/**
	 * Check if execution published state matching betwen versions, if not log it.
	 * @param newDO
	 * @param oldDO
	 */
	private void checkExecutionStatus(CampaignDO newDO, CampaignDO oldDO){

		if (newDO == null || oldDO == null) {
			
			getLog().warn("Invalid campaign object: "+newDO+" - "+oldDO);

			return;
		}
		
		boolean versionMatched = newDO.getCurrentVersionNumber() == oldDO.getCurrentVersionNumber();
		boolean execPublishMatched = newDO.isExecutionPublished() == oldDO.isExecutionPublished();

		// Only a mismatch within the same version is logged; different versions may differ in
		// execution publish state without a log entry.
		if(versionMatched && !execPublishMatched) {
			getLog().debug(
					"Execution published in version not matching: "
							+ newDO.getId() + " - "
							+ newDO.getCurrentVersionNumber() + " - "
							+ newDO.isExecutionPublished());
			showStackTrace(newDO.getId(),getLog());
		}
		return;
	}}
