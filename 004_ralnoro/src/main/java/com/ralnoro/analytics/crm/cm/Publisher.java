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
import java.util.Map;
import java.util.Stack;

import org.apache.log4j.Logger;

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
     * Static, so this is shared by every Publisher instance in the class loader, not per publish.
     */
    private static String _publishContextName = null;
    /**
     * Static and shared across instances, like the context name above.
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

   
}
