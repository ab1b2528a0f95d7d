package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.client.Associations;
import com.ralnoro.analytics.crm.client.CIReferenceDO;
import com.ralnoro.analytics.crm.client.LockableDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.flow.client.VarRefDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.notification.client.NotificationDO;
import com.ralnoro.analytics.crm.schedule.client.ScheduleActionRecordDO;
import com.ralnoro.analytics.crm.schedule.client.ScheduleDO;
import com.ralnoro.analytics.crm.schedule.client.ScheduleInfoInterface;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The campaign group contains a list of associated campaigns and a group definition.  The
 * group definition contains the mappings of the data used by all campaigns within a group.
 */
public class CampaignGroupDO
    extends LockableDO
    implements SurrogateKey, Associations {

    /**
     * Changing this value stops previously serialized instances from deserializing.
     */
    private static final long serialVersionUID = 17L;

    /**
     * Date modified.
     */
    private Date _dateModified;

    /**
     * Date of the save operation that published the campaign group.
     */
    private Date _datePublishSave = null;

    /**
     * Indicates that this group is publishing
     */
    private boolean _beingPublished = false;

    /**
     * Date last run
     */
    private Date _lastRunDate;

    /**
     * Owner
     */
    private String _owner = "";

    /**
     * Who modified.
     */
    private String _whoModified = "";

    /**
     * List of campaign IDs (campId) contained in this group.
     */
    private List<String> _members;

    /**
     * List of published campaign IDs (campId) contained in this group.
     */
    private List<String> _publishedMembers;

    /**
     * Summary of Optimization Process.
     */
    private OptimizeSummaryDO _optimizationData = new OptimizeSummaryDO();

    /**
     * The campaign group definition.
     */
    private CampaignGroupDefinitionDO _definition;
    private List _customDetailPages;

    /**
     * Subject Id (mappedId), stored in uppercase.
     */
    private String _subjectId = "";
    
    /**
     * Subject (mappedDescription) as defined in the schema.
     */
    private String _subject = ""; 

    /**
     * Scenario Id
     */
    private int _scenarioId = -1;

    /**
     * Scenario Name
     */
    private String _scenarioName = "";

    /**
     * Scenario Description
     */
    private String _scenarioDescription = "";

    /**
     * Scenario Date
     */
    private Date _scenarioRunDate = null;

    /**
     * Scenario Version Number
     */
    private Integer _scenarioVersionNum = null;

    /**
     * Scenario Owner
     */
    private String _scenarioOwner = null;

    /**
     * Project Name
     */
    private String _projectName = "";

    /**
     * Project Description
     */
    private String _projectDescription = "";

    /**
     * Root data folder
     */
    private FolderDO _rootDataFolder;

    /**
     * Folder of the group
     */
    private FolderDO _folder;

    /**
     * Internal id
     */
    private String _code = "";

    /**
     * Flag indicating that work has been sent to MO.
     */
    private boolean _sentToMO = false;

    /**
     * Status of a lights out optimization.
     */
    private String _lightsOutOptimizationStatus;

    /**
     * This is a list of PermissionDO's that indicate the permissions that a user has on
     * the group.
     */
    private List _userRoles = new ArrayList();

    /**
     * Surrogate Key.
     */
    private Long _surrogateKeyNbr;

    /**
     * Indicates that this group is published
     */
    private boolean _groupPublished = false;

    /**
     * Indicates that a group execution publish has occured.
     */
    private boolean _groupExecutionPublished = false;

    /**
     * True if the group's metadata needs to be published.  I.e, definition, name, etc
     */
    private boolean _executionPublish = false;

    /**
     * Used during auto campaign group publish.
     */
    private boolean _allowAutoPublish = false;

    /**
     * Campaign group execution checking list.
     */
    private List<MAProblem> _maProblems = new ArrayList<MAProblem>();

    /**
     * The schedule of the group.
     */
    private ScheduleDO _schedule;

    /**
     * The time stamp indicated when the schedule for the group was last modified.
     */
    private Date _scheduleModifiedDate;

    /**
     * The id of the SAS Flow Manager flow schedule for this group.
     */
    private String _scheduleFlowId = null;

    /**
     * Date when this object was created.
     */
    private Date _creationDate = null;

    /**
     * List of associations for this group
     */
    private List<AssociationDO> _associationList;

    /**
     * This is a list of notifications.
     */
    private List<NotificationDO> _configuredNotifications = null;
    /**
     * TreeMap keeps keys in natural order and rejects null keys. The map is listed as not
     * persisted.
     */
    private Map<String, Object> _notificationSavedStatus = new TreeMap<String, Object>();

    /**
     * This is a list of the calculated items referenced by this group.
     */
    private List<String> _calculatedItemsReferenced;

    /**
     * This indicates that a given campaign group needs to be scanned
     * for calculated items referenced in order to populate the
     * _calculatedItemsReferenced field.
     */
    private boolean _upgradeOfCalcItemsNeeded = true;

    /**
     * Schedule UUID.
     */
    private String _scheduleUUID = "";

    /**
     * MD5 representation of temporary schedule.
     */
    private String _tempScheduleMD5Sum = "";

    /**
     * Fields of this class that are not persisted.
     */
    private static List<String> fieldsToNotPersist = Arrays.asList(new String[] {
        "beingPublished",
        "allowAutoPublish",
        "associationList" ,
        "notificationSavedStatus",
        "tempScheduleMD5Sum"});

    /**
     * @return the fields of the superclass and of this class that are not persisted
     */
    @Override
    public List<String> getFieldsToNotPersist()
    {
        // The superclass list is extended in place, so it must be modifiable. The static list here
        // is fixed-size from Arrays.asList and is only read, never added to. Entries are field
        // names without the leading underscore, so renaming a field means updating its string.
        List<String> list = super.getFieldsToNotPersist();
        list.addAll(fieldsToNotPersist);
        return list;
    }

    /**
     * Fields of this class that belong in a ConciseInfo object
     */
    private static List<String> fieldsInConciseDO = Arrays.asList(new String[] {"owner", "subjectId", "subject", "scenarioId",
        "rootDataFolder", "optimizeStatus", "folder", "code",
        "lightsOutOptimizationStatus", "groupPublished", "dateModified", "whoModified"});
    /**
     * "optimizeStatus" has no field in this class. It is served by getOptimizeStatus, which reads
     * it from the optimization data, so the names follow accessor properties rather than fields.
     */
    @Override
    public List<String> getFieldsInConciseDO()
    {
        List<String> list = super.getFieldsInConciseDO();
        list.addAll(fieldsInConciseDO);
        return list;
    }
    
    /**
     * Constructor.
     * @param id  The group id.
     * @param def The campaign group definition.
     */
    public CampaignGroupDO(String id, CampaignGroupDefinitionDO def) {
        // This must run first so the object type and creation date are set. The definition is then
        // assigned before setCheckListItems, because that call writes through _definition and
        // would throw a NullPointerException on null. The def argument must not be null.
        this();
        setId(id);
        _definition = def;
        // This overwrites the creation date set by this() with a slightly later time.
        _creationDate = new Date();
        // This reads the definition's own check list items and writes them back to the same
        // definition.
        setCheckListItems(def.getCheckListItems());
    }

    /**
     * Constructor
     */
    public CampaignGroupDO() {
        super();
        // The type string matches the one used for group references in createAssociationList.
        setObjectType("campaignGroup");
        _creationDate = new Date();
    }

    /**
     * @return The date the group was created.
     */
    public Date getCreationDate() {
        return _creationDate;
    }

    /**
     * Sets the date created.
     * @param date The date the group was created.
     */
    public void setCreationDate(Date date) {
        this._creationDate = date;
    }

    /**
     * @return the dateModified
     */
    public Date getDateModified() {
        return _dateModified;
    }

    /**
     * @param modDate the dateModified to set
     */
    public void setDateModified(Date modDate) {
        _dateModified = modDate;
    }

    /**
     * @return the user who modified the group
     *
     */
    public String getWhoModified() {
        return _whoModified;
    }

    /**
     * @param whoModified the user who modified the group
     */
    public void setWhoModified(String whoModified) {
        _whoModified = whoModified;
    }

    /**
     * @return Returns the List of Check List Items.
     */
    public List getCheckListItems() {
        // This delegates to the definition and throws when none is set, for example after the
        // no-argument constructor.
        return _definition.getCheckListItems();
    }

    /**
     * @param checkListItems The List of Check List Items to set.
     */
    public void setCheckListItems(List checkListItems) {
        _definition.setCheckListItems(checkListItems);
    }

    /**
     * @return <code>true</code> if this group contains Optimization, <code>false</code> otherwse.
     */
    public boolean isOptimizationGroup() {
        return _definition.isOptimizationGroup();
    }

    /**
     * @return True if the optimization data is for a "priority optimization" group.  False for a
     * regular optimization group.
     */
    public boolean isPriorityOptimization() {
        // Unlike getOptimizationMethod, this has no null check, so it throws after
        // setOptimizationData(null).
        return getOptimizationData().isPriorityOptimization();
    }

    /**
     * Sets the Optimize Summary DO.
     * @param opt The OptimizeSummaryDO.
     */
    public void setOptimizationData(OptimizeSummaryDO opt) {
        _optimizationData = opt;
    }

    /**
     * @return The Optimize Summary DO.
     */
    public OptimizeSummaryDO getOptimizationData() {
        return _optimizationData;
    }

    /**
     * Accessor to get the Optimization Method Used.
     * @return the optimization method, or null if there is no optimization data
     */
    public String getOptimizationMethod() {
        return null != _optimizationData ? _optimizationData.getOptimizationMethod() : null;
    }

    /**
     * @return false if the optimization method is priority optimization without a scenario, true otherwise
     */
    public boolean isMOSignallingNeeded() {
        // Matching is case-insensitive. With no optimization data the method is null,
        // equalsIgnoreCase(null) is false, and the result is true.
        return !"priority_optimization_without_scenario".equalsIgnoreCase(getOptimizationMethod());
    }

    /**
     * Clears the optimization elements.
     */
    public void clearOptimization() {
        getOptimizationData().clearOptimization();
    }

    /**
     * @return Returns the definition.
     */
    public CampaignGroupDefinitionDO getDefinition() {
        return _definition;
    }

    /**
     * @param def The definition to set.
     */
    public void setDefinition(CampaignGroupDefinitionDO def) {
        _definition = def;
    }

    /**
     * The group as the client shows it. The custom detail pages are left to the caller, which
     * converts their values.
     */
    public CampaignGroupVO toVO(String rootFolderPath, boolean isMOInstalled) {
        CampaignGroupVO vo = new CampaignGroupVO();
        updateLockableVO(vo);
        if (_definition != null) {
            vo.campGroupDefId = _definition.getId();
            vo.campGroupDefName = _definition.getName();
        }
        if (rootFolderPath != null && getFolder() != null) {
            vo.folder = getFolder().toFolderVO(rootFolderPath);
        }
        vo.owner = getOwner();
        vo.code = getCode();
        vo.optimizationGroup = isOptimizationGroup();
        vo.scenariosSupported = isMOInstalled && isOptimizationGroup();
        vo.optimizeStatus = getOptimizeStatus();
        vo.lastOptimizationDate = getMostRecentOptimizationDate();
        vo.minNumOffers = getMinNumOffers();
        vo.maxNumOffers = getMaxNumOffers();
        vo.minBudget = getMinBudget();
        vo.maxBudget = getMaxBudget();
        if (getCheckListItems() != null) {
            vo.checklist = new ArrayList<CheckListStepVO>();
            for (Object item : getCheckListItems()) {
                vo.checklist.add(((CheckListItemDO) item).toStepVO());
            }
        }
        return vo;
    }

    /**
     * Takes the client's edits of the group: name, description, code, offer counts and budgets.
     * The custom detail pages are left to the caller.
     */
    public void updateFromVO(CampaignGroupVO vo) {
        updateDO(vo);
        setCode(vo.code);
        setMinNumOffers(vo.minNumOffers);
        setMaxNumOffers(vo.maxNumOffers);
        setMinBudget(vo.minBudget);
        setMaxBudget(vo.maxBudget);
    }

    /** The group's custom detail pages with its values (CustomDetailPageDO entries; null: none). */
    public List getCustomDetailPages() {
        return _customDetailPages;
    }

    public void setCustomDetailPages(List customDetailPages) {
        _customDetailPages = customDetailPages;
    }

    /**
     * The member names of a concise group: one entry for each member's info string, in order;
     * none for null.
     */
    public static List<String> getMemberNames(List<String> memberRefInfo) {
        return memberRefInfo == null ? new ArrayList<String>(0) : new ArrayList<String>(memberRefInfo);
    }

    /**
     * @param mems The members to set.
     */
    public void setMembers(List<String> mems) {
        _members = mems;
    }

    /**
     * @return Returns the members.
     */
    public List<String> getMembers() {
        // The fallback is a fresh list on each call, so adding to it does not change the group.
        // Once members are set, the stored list itself is returned, and edits to it reach the
        // group.
        if (_members == null) {
            return new ArrayList(0);
        }
        return _members;
    }

    /**
     * @param mems The members to set.
     */
    public void setPublishedMembers(List<String> mems) {
        _publishedMembers = mems;
    }

    /**
     * @return Returns the members.
     */
    public List<String> getPublishedMembers() {
        // This follows the same rule as getMembers: a fresh empty list while unset, otherwise the
        // stored list itself.
        if (_publishedMembers == null) {
            return new ArrayList(0);
        }
        return _publishedMembers;
    }

    public int getScenarioId() {
        return _scenarioId;
    }

    public void setScenarioId(int id) {
        _scenarioId = id;
    }

    public String getScenarioName() {
        return _scenarioName;
    }

    public void setScenarioName(String scenarioName) {
        _scenarioName = scenarioName;
    }

    public String getScenarioDescription() {
        return _scenarioDescription;
    }

    public void setScenarioDescription(String scenarioDescription) {
        _scenarioDescription = scenarioDescription;
    }

    /**
     * @return Returns the scenario Owner
     */
    public String getScenarioOwner() {
        return _scenarioOwner;
    }

    /**
     * @param scenarioOwner The scenario Owner to set.
     */
    public void setScenarioOwner(String scenarioOwner) {
        _scenarioOwner = scenarioOwner;
    }

    public String getProjectName() {
        return _projectName;
    }

    public void setProjectName(String name) {
        _projectName = name;
    }

    public String getProjectDescription() {
        return _projectDescription;
    }

    public void setProjectDescription(String description) {
        _projectDescription = description;
    }

    /**
     * @return Returns the scenarioRunDate.
     */
    public Date getScenarioRunDate() {
        return _scenarioRunDate;
    }

    /**
     * @param scenarioRunDate The scenarioRunDate to set.
     */
    public void setScenarioRunDate(Date scenarioRunDate) {
        _scenarioRunDate = scenarioRunDate;
    }

    /**
     * @return the scenarioVersionNum
     */
    public Integer getScenarioVersionNum() {
        return _scenarioVersionNum;
    }

    /**
     * @param scenarioVersionNum the scenarioVersionNum to set
     */
    public void setScenarioVersionNum(Integer scenarioVersionNum) {
        _scenarioVersionNum = scenarioVersionNum;
    }

    /**
     * @return the subjectId
     */
    public String getSubjectId() {
        return _subjectId;
    }

    /**
     * The id is converted to uppercase. Null and the undefined-subject marker are ignored.
     *
     * @param id the subjectId to set
     */
    public void setSubjectId(String id) {
        // The marker is compared case-sensitively before upper-casing. Null and the marker leave
        // the previous id unchanged. toUpperCase uses the default locale; for example
        // "customer_id" becomes "CUSTOMER_ID".
        if (null != id && !"sAsSubjectNotDefined".equals(id)) {
            _subjectId = id.toUpperCase();
        }
    }

    /**
     * @return the subject
     */
    public String getSubject() {
        return _subject;
    }

    /**
     * @param sub the subject to set
     */
    public void setSubject(String sub) {
        _subject = sub;
    }

    /**
     * @return A list of Sring s of all Subject Id's used in optimization data.
     */
    public List<String> getAllSubjectIdList() {

        OptimizeSummaryDO optSumDO = getOptimizationData();
        if (optSumDO == null) {
            return new ArrayList<String>(0);
        }

        return optSumDO.getAllSubjectIdList();
    }

    /**
     * @return A list of all VarRefDO s of all scores used in optimization data.
     */
    public List<VarRefDO> getAllScores() {

        OptimizeSummaryDO optSumDO = getOptimizationData();
        if (optSumDO == null) {
            return new ArrayList<VarRefDO>(0);
        }

        return optSumDO.getAllScores();
    }

    /**
     * @param folder The folder to set.
     */
    public void setFolder(FolderDO folder) {
        _folder = folder;
    }

    /**
     * @return Returns the folder.
     */
    public FolderDO getFolder() {
        return _folder;
    }

    /**
     * @param path The rootDataFolder to set.
     */
    public void setRootDataFolder(FolderDO path) {
        _rootDataFolder = path;
    }

    /**
     * @return Returns the rootDataFolder.
     */
    public FolderDO getRootDataFolder() {
        return _rootDataFolder;
    }

    /**
     * @return Returns the path for this DO.
     */
    public String getShortFolderPath() {
        String ret;
        if (_rootDataFolder != null) {
            // With a root folder the path is relative to the root through chopPrefix; without one
            // the full path is returned. _folder must be set in both cases.
            ret = FolderDO.chopPrefix(_rootDataFolder.getFullPathName(), _folder.getFullPathName());
        } else {
            ret = _folder.getFullPathName();
        }
        return ret;
    }

    /**
     * @param calculatedItemsReferenced list of calculated items referenced by the group
     */
    public void setCalculatedItemsReferenced(List<String> calculatedItemsReferenced) {
        _calculatedItemsReferenced = calculatedItemsReferenced;
    }

    /**
     * @return list of calculated items referenced by the group or null if there are none
     */
    public List<String> getCalculatedItemsReferenced() {
        return _calculatedItemsReferenced;
    }

    /**
     * A campaign group is fully optimized if every communication of every campaign
     * in the optimization data is optimized.
     * @return true if the group is fully optimized
     */
    public boolean isFullyOptimized() {

        // There is no null check on the optimization data here. An empty campaign list, or
        // campaigns without communications, count as fully optimized.
        OptimizeSummaryDO optSumDO = getOptimizationData();

        for (CampaignOptimizeSummaryDO campOptSum : optSumDO.getCampaignList()) { // iterate over campaigns and get channel summary

            for (CommOptimizeSummaryDO commOptSumDO : campOptSum.getCommunicationList()) {
                if (!commOptSumDO.isOptimized()) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * @return true if the group is fully optimized.
     */
    public boolean isOptimized() {
        return isFullyOptimized();
    }

    /**
     * @return true if every communication of the specified campaign is optimized.
     */
    public boolean isOptimized(String campId) {

        // This returns true when no campaign matches the id, and also when the matching campaign
        // has no communications. campId must not be null.
        OptimizeSummaryDO optSumDO = getOptimizationData();

        for (CampaignOptimizeSummaryDO campOptSum : optSumDO.getCampaignList()) { // iterate over campaigns and get channel summary
            if (!campId.equals(campOptSum.getCampaignId()) ) {
                continue;
            }
            for (CommOptimizeSummaryDO commOptSumDO : campOptSum.getCommunicationList()) {
                if (!commOptSumDO.isOptimized()) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * @return true if the status is "optimizeReady".
     */
    public boolean isReadyForOptimization() {
        // The comparison is exact and case-sensitive; a null status gives false.
        return "optimizeReady".equals(getOptimizeStatus());
    }

    /**
     * Sets the optimization status code.
     *
     * @param optimizeStatus the status.
     */
    public void setOptimizeStatus(String optimizeStatus) {
        // The status lives in the optimization data, which must not be null here.
        _optimizationData.setOptimizeStatus(optimizeStatus);
    }

    /**
     * @return the lightsOutOptimizationStatus.
     */
    public String getLightsOutOptimizationStatus() {
        return _lightsOutOptimizationStatus;
    }

    /**
     * Set the lights out optimization status.
     * @param optimizeStatus the status.
     */
    public void setLightsOutOptimizationStatus(String optimizeStatus) {
        _lightsOutOptimizationStatus = optimizeStatus;
    }

    /**
     * The user roles the current user has for this group.
     * @return the userRoles
     */
    public List getUserRoles() {
        return _userRoles;
    }

    /**
     * Sets the user roles the current user has for this group.
     *
     * @param userRoles the userRoles to set
     */
    public void setUserRoles(List userRoles) {
        _userRoles = userRoles;
    }

    /**
     * The optimization status code, as held by the optimize summary.
     *
     * @return the status.
     */
    public String getOptimizeStatus() {
        return _optimizationData.getOptimizeStatus();
    }

    /**
     * Accesor for the internal code (for debugging)
     * @return the internal code
     */
    public String getCode() {
        return _code;
    }

    /**
     * Accessor for the internal code (for debugging)
     * @param code the internal code
     */
    public void setCode(String code) {
        _code = code;
    }

    /**
     * Accessor to get the minimum budget constraint..
     * @return the minimum budget
     */
    public double getMinBudget() {
        return _optimizationData.getMinBudget();
    }

     /**
     * Accessor to set the minimum budget constraint..
     * @param minBudget the minimum budget
     */
    public void setMinBudget(double minBudget) {
        _optimizationData.setMinBudget(minBudget);
    }

    /**
     * Accessor to get the maximum budget constraint..
     * @return the maximum budget
     */
    public double getMaxBudget() {
        return _optimizationData.getMaxBudget();
    }

    /**
     * Accessor to set the maximum budget constraint..
     * @param maxBudget the maximum budget
     */
    public void setMaxBudget(double maxBudget) {
        _optimizationData.setMaxBudget(maxBudget);
    }

    /**
     * Accessor to get the minimum number of offers constraint.
     * @return the minimum number of offers
     */
    public int getMinNumOffers() {
        return _optimizationData.getMinNumOffers();
    }

    /**
     * Accessor to set the minimum number of offers constraint.
     * @param minNumOffers the minimum number of offers
     */
    public void setMinNumOffers(int minNumOffers) {
        _optimizationData.setMinNumOffers(minNumOffers);
    }

    /**
     * Accessor to get the maximum number of offers constraint.
     * @return the maximum number of offers
     */
    public int getMaxNumOffers() {
        return _optimizationData.getMaxNumOffers();
    }

    /**
     * Accessor to set the maximum number of offers constraint.
     * @param maxNumOffers the maximum number of offers
     */
     public void setMaxNumOffers(int maxNumOffers) {
         _optimizationData.setMaxNumOffers(maxNumOffers);
    }

    /**
     * Accessor to get the list of current channel-based selections and the specified
     * capacity and/or constraint limits.
     * @return list of DO's
     */
    public List<ChannelConstraintsDO> getChannelConstraintsList() {
        return _optimizationData.getChannelConstraintsList();
    }

    /**
     * Accessor to set the list of current channel-based selections and the specified
     * capacity and/or constraint limits.
     * @param channelConstraints list of DO's
     */
     public void setChannelConstraintsList(List<ChannelConstraintsDO> channelConstraints) {
         _optimizationData.setChannelConstraintsList(channelConstraints);
    }

     /**
      * Returns a list of ChannelConstraintsDO for all communications used, as held by the optimization data.
      *
      * @return List of ChannelConstraintsDO representing all communications used
      */
     public List<ChannelConstraintsDO> getUsedChannelConstraintsList() throws ApplicationException {
         return _optimizationData.getUsedChannelConstraintsList();
     }

    /**
     * @return the surrogate key
     */
    public Long getSurrogateKeyNbr() {
        return _surrogateKeyNbr;
    }

    /**
     * Not supported in campaign group.
     *
     * @throws IllegalArgumentException in all cases
     */
    public Long getSurrogateKeyNbr(int occurrenceID) throws IllegalArgumentException {
        // SurrogateKey requires this overload, but a group has a single key, so it always throws.
        throw new IllegalArgumentException("Campaign group does not have an occurrenceID, use the parameterless version of the getter");
    }

    /**
     * @param surrogateKeyNbr the surrogate key to set
     */
    public void setSurrogateKeyNbr(Long surrogateKeyNbr) {
        // The change handler runs before the field is assigned, so it receives the new key and the
        // old one; swapping the two lines would hand it the new key twice.
        handleSurrogateKeyChange(surrogateKeyNbr, _surrogateKeyNbr);
        _surrogateKeyNbr = surrogateKeyNbr;
    }

    /**
     * @param surrogateKeyNbr the surrogate key to set
     */
    public void setSurrogateKeyNbr(long surrogateKeyNbr) {
        setSurrogateKeyNbr(new Long(surrogateKeyNbr));
    }

    /**
     * @return Returns the groupPublished.
     */
    public boolean isGroupPublished() {
        return _groupPublished;
    }

    /**
     * @param published The groupPublished to set.
     */
    public void setGroupPublished(boolean published) {
        _groupPublished = published;
    }

    /**
     * @return the _groupExecutionPublished
     */
    public boolean isGroupExecutionPublished() {
        return _groupExecutionPublished;
    }

    /**
     * @param groupExecutionPublished the _groupExecutionPublished to set
     */
    public void setGroupExecutionPublished(boolean groupExecutionPublished) {
        this._groupExecutionPublished = groupExecutionPublished;
    }

    /**
     * @return the _executionPublish
     */
    public boolean isExecutionPublish() {
        return _executionPublish;
    }

    /**
     * @param executionPublish the _executionPublish to set
     */
    public void setExecutionPublish(boolean executionPublish) {
        this._executionPublish = executionPublish;
    }

    /**
     * @return the _allowAutoPublish flag
     */
    public boolean isAllowAutoPublish() {
        return _allowAutoPublish;
    }

    /**
     * @param allowAutoPublish the group's auto publish flag
     */
    public void setAllowAutoPublish(boolean allowAutoPublish) {
        this._allowAutoPublish = allowAutoPublish;
    }

    /**
     * @param ec the list of error conditions
     */
    public void setMaProblems(List<MAProblem> ec) {
        _maProblems = ec;
    }

    /**
     * @return the list of error conditions
     */
    public List<MAProblem> getMaProblems() {
        return _maProblems;
    }

    /**
     * @param owner the owner to set
     */
    public void setOwner(String owner) {
        _owner = owner;
    }

    /**
     * @return the owner
     */
    public String getOwner() {
        return _owner;
    }

    /**
     * @param lastRunDate the lastRunDate to set
     */
    public void setLastRunDate(Date lastRunDate) {
        _lastRunDate = lastRunDate;
    }

    /**
     * @return the last run date
     */
    public Date getLastRunDate() {
        return _lastRunDate;
    }

    /**
     * @param sentToMO the status indicating work was sent to MO
     */
    public void setSentToMO(boolean sentToMO) {
        _sentToMO = sentToMO;
    }

    /**
     * @return the status indicating work was sent to MO
     */
    public boolean isSentToMO() {
        return _sentToMO;
    }

    /**
     * @return List of DO's which are members of this DO (indirectly) and require publishment
     */
    @Override
    @SuppressWarnings("unchecked")
    protected List getPublishableDOs() {
        // Only the definition is returned, not the member campaigns. If no definition is set, the
        // list holds a single null.
        List contained = new ArrayList();
        contained.add(_definition);
        return contained;
    }

    /**
     * @return the schedule assigned to the campaign group or a new default schedule
     * if none has been set.
     */
    public ScheduleDO getSchedule() {
        if (_schedule == null) {
            // The default schedule is stored on first access, so later calls return the same
            // instance. After setSchedule(null), the next get creates a new default.
            _schedule = CampaignHelper.createDefaultSchedule(null);
        }

        return _schedule;
    }

    /**
     * Use the getter to ensure that there is always a schedule.
     *
     * @param schedule the schedule of the group.
     */
    public void setSchedule(ScheduleDO schedule) {
        this._schedule = schedule;
    }

    /**
     * @return Returns the scheduleModifiedDate.
     */
    public Date getScheduleModifiedDate() {
        return _scheduleModifiedDate;
    }

    /**
     * @param modDate The scheduleModifiedDate to set.
     */
    public void setScheduleModifiedDate(Date modDate) {
            _scheduleModifiedDate = modDate;
        }

    /**
     * @return the scheduleFlowId
     */
    public String getScheduleFlowId() {
        return _scheduleFlowId;
    }

    /**
     * @param scheduleFlowId the scheduleFlowId to set
     */
    public void setScheduleFlowId(String scheduleFlowId) {
        _scheduleFlowId = scheduleFlowId;
    }

    /** Sets the scheduler flow and records the action (such as flowSubmitted) in the schedule's history. */
    public void setScheduleFlowId(String scheduleFlowId, String user, String action, Date date) {
        setScheduleFlowId(scheduleFlowId);
        addScheduleAction(new ScheduleActionRecordDO(user, action, date, scheduleFlowId));
    }

    /**
     * @param notification The notification object list
     */
    public void setConfiguredNotifications(List<NotificationDO> notification) {
        _configuredNotifications = notification;
    }

    /**
     * @return The configured NotificationDO object list
     */
    public List<NotificationDO> getConfiguredNotifications() {
        return _configuredNotifications;
    }

    /**
     * Sets the saved status of the notifications
     * @param status The saved status map
     */
    public void setNotificationSavedStatus(Map<String, Object> status) {
        _notificationSavedStatus = status;
    }

    /**
     * @return The saved status map of the notifications
     */
    public Map<String, Object> getNotificationSavedStatus() {
        return _notificationSavedStatus;
    }

    /**
     * @param campId The campaign Id whose scheduleFlowId is sought
     * @return The scheduleFlowId, or null if not found.
     */
    public String getCampaignScheduleFlowId(String campId) {
        String rval = null;

        CampaignOptimizeSummaryDO camp = getCampaign(campId);
        if (camp != null) {
            rval = camp.getScheduleFlowId();
        }

        return rval;
    }

    /**
     * @param campId The campaign Id whose scheduleFlowId is set
     * @param scheduleFlowId the new scheduleFlowId to set. Nothing happens if the campaign is not found.
     */
    public void setCampaignScheduleFlowId(String campId, String scheduleFlowId) {
        CampaignOptimizeSummaryDO camp = getCampaign(campId);

        if (camp != null) {
            camp.setScheduleFlowId(scheduleFlowId);
        }
    }

    /**
     * Returns the schedule info associated with the specified campId
     * @param campId the id of the campaign whose schedule info is needed
     * @return the schedule info object associated with the specified campaign
     */
    public ScheduleInfoInterface getCampaignScheduleInfo(String campId) {

        CampaignOptimizeSummaryDO campOptDO = getCampaign(campId);

        if (campOptDO == null) {
            return null;
        } else {
            return campOptDO.getScheduleInfo();
        }
    }

    /**
     * Returns the campaign optimize summary DO with the specified campID or null if there is no campaign with that id
     * @param campId the id of the campaign to find
     * @return the campaign optimize summary DO for the specified campId
     */
    public CampaignOptimizeSummaryDO getCampaign(String campId) {
        // The scan stops at the first campaign with a matching id. rval is never reassigned, so
        // reaching the end always returns null. campId must not be null.
        CampaignOptimizeSummaryDO rval = null;

        if (_optimizationData != null) {
            Iterator iter = _optimizationData.getCampaignList().iterator();
            while (iter.hasNext()) {
                CampaignOptimizeSummaryDO camp = (CampaignOptimizeSummaryDO) iter.next();
                if (campId.equals(camp.getCampaignId())) {
                    return camp;
                }
            }
        }

        return rval;
    }

    /**
     * Removes the schedule flow IDs of the group and of all its campaigns.
     */
    public void clearAllScheduleFlowIDs() {
        // The group's own flow id is cleared even when there is no optimization data.
        setScheduleFlowId(null);
        if (null != _optimizationData && null != _optimizationData.getCampaignList()) {
            for (CampaignOptimizeSummaryDO campDO : _optimizationData.getCampaignList()) {
                campDO.setScheduleFlowId(null);
            }
        }
    }

    /**
     * @return all the schedule flow IDs associated with this group including all sub-campaigns
     */
    public List<String> getAllScheduleFlowIDs() {
        // This returns null, not an empty list, when there is no optimization data and the group
        // has no flow id. Campaign ids come first in list order and the group id comes last; null
        // and empty ids are skipped. For example, with 3 campaigns of which 2 have ids, plus a
        // group id, the result holds 3 entries in a list sized for 4.
        List<String> rv = null;

        if (null != _optimizationData && null != _optimizationData.getCampaignList()) {
            rv = new ArrayList<String>(_optimizationData.getCampaignList().size() + 1);
            for (CampaignOptimizeSummaryDO campDO : _optimizationData.getCampaignList()) {
                if (null != campDO.getScheduleFlowId() && !"".equals(campDO.getScheduleFlowId())) {
                    rv.add(campDO.getScheduleFlowId());
                }
            }
        }
        if (null != getScheduleFlowId() && !"".equals(getScheduleFlowId())) {
            if (null == rv) {
                rv = new ArrayList<String>(1);
            }
            rv.add(getScheduleFlowId());
        }

        return rv;
    }

    /**
     * Clears the scenario details and the MO related optimization data of this group.
     */
    public void clearAllMOReferences() {
        // These values match the field defaults (-1, "", null), returning the scenario fields to
        // their initial state.
        setScenarioName("");
        setScenarioId(-1);
        setScenarioOwner(null);
        setScenarioVersionNum(null);
        setScenarioDescription("");

        if (null != _optimizationData) {
            _optimizationData.setLatestOptimizationMethodUsedByMO(null);
            // The optimized campaign list is reset to an empty list rather than null.
            _optimizationData.setOptimizedCampaignList(new ArrayList());
            _optimizationData.setScenarioName(null);
        }
    }

    /**
     * @return the associationList
     */
    public List<AssociationDO> getAssociationList() {
        return _associationList;
    }

    /**
     * @param associationList the associationList to set
     */
    public void setAssociationList(List<AssociationDO> associationList) {
        this._associationList = associationList;
    }

    /**
     * Set the date of the save operation that published the campaign group.
     * @param datePublishSave the last successful publish save
     */
    public void setDatePublishSave(Date datePublishSave) {
        _datePublishSave = datePublishSave;
    }

    /**
     * The date this group was last published
     * @return the date of the save operation that published the group
     */
    public Date getDatePublishSave() {
        return _datePublishSave;
    }

    /**
     * A flag indicating if the group is busy publishing
     * @param beingPublished the beingPublished to set
     */
    public void setBeingPublished(boolean beingPublished) {
        _beingPublished = beingPublished;
    }

    /**
     * A flag indicating if the group is busy publishing
     * @return the beingPublished
     */
    public boolean isBeingPublished() {
        return _beingPublished;
    }

    /**
     * Determines if there has been a save after the last publish.
     * @return true if a save has occurred since last publish.
     */
    public boolean isSavedSincePublish() {
        boolean savedSincePub = false;
        Date dateSave = getDateModified();
        Date datePublishSave = getDatePublishSave();

        // without a modification date the group has not been saved yet
        if (dateSave != null) {
            // A group that was never published counts as saved since publish. Only a strictly
            // later modification time counts; equal timestamps give false.
            if (datePublishSave == null) {
                savedSincePub = true;
            } else if (dateSave.getTime() > datePublishSave.getTime()) {
                savedSincePub = true;
            }
        }
        return savedSincePub;
    }

    /**
     * Creates the list of direct associations between this group and its member campaigns.
     *
     * @param members List of campaign ids directly associated with this group
     * @throws ApplicationException
     */
    public void createAssociationList(List<String> members) throws ApplicationException {

        List<AssociationDO> associationList = new ArrayList<AssociationDO>();

        // A null or empty member list yields an empty list, never null. It also returns before the
        // folder is read, so a group without a folder is accepted here.
        if (null == members || members.isEmpty()) {
            setAssociationList(associationList);
            return;
        }

        // Past the early return the group folder is required; a null folder throws.
        String groupFolderStr = getFolder().toPersistableString();

        // add for each campaign associated to
        for (int i = 0; i < members.size(); i++) {
            String campId = members.get(i);
            // A member missing from the optimization data still gets an association, with an empty
            // name and folder. A member listed twice gets two associations.
            CampaignOptimizeSummaryDO campSum = getCampaign(campId);

            String campName, campFolderStr;
            if (campSum != null) {
                campName = campSum.getCampaignName();
                // A campaign found in the summary must have a folder, or this throws.
                campFolderStr = campSum.getFolder().toPersistableString();
            } else {
                campName = "";
                campFolderStr = "";
            }
            
            CIReferenceDO campRef = new CIReferenceDO(campId, "campaign", campName, campFolderStr );
            // The group reference is rebuilt for every member with the same values. The
            // association runs from group to campaign, marked "direct".
            CIReferenceDO groupRef = new CIReferenceDO(getId(), "campaignGroup", getName(), groupFolderStr);
            AssociationDO assoc = new AssociationDO(groupRef, campRef, "direct");
            associationList.add(assoc);
        }

        setAssociationList(associationList);
    }

    /**
     * @return true if the calculated items referenced need to be scanned; otherwise false
     */
    public boolean isUpgradeOfCalcItemsNeeded() {
        return _upgradeOfCalcItemsNeeded;
    }

    /**
     * @param b true if the calculated items referenced need to be scanned;
     *            otherwise false
     */
    public void setUpgradeOfCalcItemsNeeded(boolean b) {
        _upgradeOfCalcItemsNeeded = b;
    }

    /**
     * @return the _scheduleUUID
     */
    public String getScheduleUUID() {
        return _scheduleUUID;
    }

    /**
     * @param scheduleUUID the _scheduleUUID to set
     */
    public void setScheduleUUID(String scheduleUUID) {
        this._scheduleUUID = scheduleUUID;
    }

    /**
     * @param _tempScheduleMD5Sum the temp MD5 sum to set.
     */
    public void setTempScheduleMD5Sum(String _tempScheduleMD5Sum) {
        this._tempScheduleMD5Sum = _tempScheduleMD5Sum;
    }

    /**
     * Getter for _tempScheduleMD5Sum staged for saving to a schedule.
     * @return  Checksum of the temporary schedule.
     */
    public String getTempScheduleMD5Sum() {
        return _tempScheduleMD5Sum;
    }

    // members the session cycle's callers read and write
    private boolean _anyComponentScheduled;
    private boolean _attachments;
    private boolean _channelCodesUpdated;
    private ScheduleDO _currentScheduleManagerScheduleDO;
    private ScheduleDO _submittedScheduleManagerScheduleDO;
    private Date _lastScheduleSyncDate;
    private boolean _noLoadSinceImport;
    private boolean _optimizationGroup;
    private boolean _outOfSync;
    private List<CampaignConciseInfoDO> _viewableMemberCampaigns;

    public boolean isAnyComponentScheduled()
    {
        return _anyComponentScheduled;
    }

    public void setAnyComponentScheduled(boolean value)
    {
        _anyComponentScheduled = value;
    }

    public boolean containsAttachments()
    {
        return _attachments;
    }

    public void setAttachments(boolean value)
    {
        _attachments = value;
    }

    public boolean isChannelCodesUpdated()
    {
        return _channelCodesUpdated;
    }

    public void setChannelCodesUpdated(boolean value)
    {
        _channelCodesUpdated = value;
    }

    public ScheduleDO getCurrentScheduleManagerScheduleDO()
    {
        return _currentScheduleManagerScheduleDO;
    }

    public void setCurrentScheduleManagerScheduleDO(ScheduleDO value)
    {
        _currentScheduleManagerScheduleDO = value;
    }

    public ScheduleDO getSubmittedScheduleManagerScheduleDO()
    {
        return _submittedScheduleManagerScheduleDO;
    }

    public void setSubmittedScheduleManagerScheduleDO(ScheduleDO value)
    {
        _submittedScheduleManagerScheduleDO = value;
    }

    public Date getLastScheduleSyncDate()
    {
        return _lastScheduleSyncDate;
    }

    public void setLastScheduleSyncDate(Date value)
    {
        _lastScheduleSyncDate = value;
    }

    public boolean isNoLoadSinceImport()
    {
        return _noLoadSinceImport;
    }

    public void setNoLoadSinceImport(boolean value)
    {
        _noLoadSinceImport = value;
    }

    public boolean getOptimizationGroup()
    {
        return _optimizationGroup;
    }

    public void setOptimizationGroup(boolean value)
    {
        _optimizationGroup = value;
    }

    public boolean isOutOfSync()
    {
        return _outOfSync;
    }

    public void setOutOfSync(boolean value)
    {
        _outOfSync = value;
    }

    public List<CampaignConciseInfoDO> getViewableMemberCampaigns()
    {
        return _viewableMemberCampaigns;
    }

    public void setViewableMemberCampaigns(List<CampaignConciseInfoDO> value)
    {
        _viewableMemberCampaigns = value;
    }

    private boolean _treatmentOptimization;
    private ProblemReport _loadWarnings;
    private List<CampaignConciseInfoDO> _corruptMembers;
    private List<CIReferenceDO> _memberCIReferences;
    private Long _mostRecentExecutionTime;

    /**
     * @return true when the group optimizes at treatment level (not only at communication level).
     */
    public boolean isTreatmentOptimization()
    {
        return _treatmentOptimization;
    }

    public void setTreatmentOptimization(boolean value)
    {
        _treatmentOptimization = value;
    }

    /**
     * @return true while the group's schedule is with the scheduler.
     */
    public boolean isScheduleCurrentlySubmitted()
    {
        return getSchedule().isScheduleCurrentlySubmitted();
    }

    public String getScheduleType()
    {
        return getSchedule().getScheduleType();
    }

    public String getScheduleRecurrenceType()
    {
        return getSchedule().getRecurrenceType();
    }

    public Date getDateSentToScheduler()
    {
        return getSchedule().getDateSentToScheduler();
    }

    public int getNumberScheduledOccurrences()
    {
        return getSchedule().getNumberScheduledOccurrences();
    }

    public int getRemainingScheduledOccurrences(Date date)
    {
        return getSchedule().getRemainingScheduledOccurrences(date);
    }

    public Date getLastScheduledExecutionDate()
    {
        return getSchedule().getLastScheduledExecutionDate();
    }

    /** Records an action on the group's schedule. */
    public void addScheduleAction(ScheduleActionRecordDO action)
    {
        getSchedule().addScheduleAction(action);
    }

    /**
     * @return the last time the group was optimized, or null when it never was.
     */
    public Date getMostRecentOptimizationDate()
    {
        return _optimizationData != null ? _optimizationData.getLastRunDate() : null;
    }

    public Long getMostRecentExecutionTime()
    {
        return _mostRecentExecutionTime;
    }

    public void setMostRecentExecutionTime(Long millis)
    {
        _mostRecentExecutionTime = millis;
    }

    /**
     * @return the optimization summaries of the member campaigns (empty without optimization data).
     */
    public List<CampaignOptimizeSummaryDO> getCampaignOptimizeSummaryDOList()
    {
        if (_optimizationData == null || _optimizationData.getCampaignList() == null) {
            return new ArrayList<CampaignOptimizeSummaryDO>();
        }
        return _optimizationData.getCampaignList();
    }

    /**
     * Sets the schedule information of a member campaign. Nothing happens when the campaign is not
     * in the optimization data.
     */
    public void setCampaignScheduleInfo(String campId, ScheduleInfoInterface scheduleInfo)
    {
        CampaignOptimizeSummaryDO camp = getCampaign(campId);
        if (camp != null) {
            camp.setScheduleInfo(scheduleInfo);
        }
    }

    /**
     * Clears the optimization of the campaigns named.
     */
    public void unOptimizeCampaigns(List<String> campIds)
    {
        if (campIds == null) {
            return;
        }
        for (String campId : campIds) {
            CampaignOptimizeSummaryDO camp = getCampaign(campId);
            if (camp != null) {
                camp.clearOptimization();
            }
        }
    }

    /**
     * @return the ids of the member campaigns that the user may view.
     */
    public List<String> getViewableMemberCampaignIDs()
    {
        List<String> ids = new ArrayList<String>();
        if (_viewableMemberCampaigns != null) {
            for (CampaignConciseInfoDO camp : _viewableMemberCampaigns) {
                ids.add(camp.getId());
            }
        }
        return ids;
    }

    public void addViewableMemberCampaign(CampaignConciseInfoDO camp)
    {
        if (_viewableMemberCampaigns == null) {
            _viewableMemberCampaigns = new ArrayList<CampaignConciseInfoDO>();
        }
        _viewableMemberCampaigns.add(camp);
    }

    public void removeCampaignFromViewableList(String campId)
    {
        if (_viewableMemberCampaigns == null) {
            return;
        }
        for (Iterator<CampaignConciseInfoDO> it = _viewableMemberCampaigns.iterator(); it.hasNext();) {
            if (campId.equals(it.next().getId())) {
                it.remove();
            }
        }
    }

    /**
     * @return the concise information of the viewable member campaign with the given id, or null.
     */
    public CampaignConciseInfoDO getViewableCampaignInfo(String campId)
    {
        if (_viewableMemberCampaigns != null) {
            for (CampaignConciseInfoDO camp : _viewableMemberCampaigns) {
                if (camp.getId() != null && camp.getId().equals(campId)) {
                    return camp;
                }
            }
        }
        return null;
    }

    /**
     * Records a member campaign that could not be loaded (corrupt or deleted).
     */
    public void addInvalidMemberCampaign(CampaignConciseInfoDO camp)
    {
        if (_corruptMembers == null) {
            _corruptMembers = new ArrayList<CampaignConciseInfoDO>();
        }
        _corruptMembers.add(camp);
    }

    public boolean containsCorruptMembers()
    {
        return _corruptMembers != null && !_corruptMembers.isEmpty();
    }

    /** @return the member campaigns that could not be loaded (never null). */
    public List<CampaignConciseInfoDO> getCorruptMembers()
    {
        return _corruptMembers != null ? _corruptMembers : new ArrayList<CampaignConciseInfoDO>();
    }

    public void setCorruptMembers(List<CampaignConciseInfoDO> members)
    {
        _corruptMembers = members;
    }

    /** Adds a warning to report when the group is opened. */
    public void addLoadWarning(MAProblem problem)
    {
        if (_loadWarnings == null) {
            _loadWarnings = new ProblemReport();
        }
        _loadWarnings.addProblem(problem);
    }

    /** @return the warnings of the last load, or null when there were none. */
    public ProblemReport getLoadWarnings()
    {
        return _loadWarnings;
    }

    /**
     * Rebuilds the references to the member campaigns from the optimization data.
     */
    public void updateMemberCIReferencesFromOptData()
    {
        List<CIReferenceDO> refs = new ArrayList<CIReferenceDO>();
        for (CampaignOptimizeSummaryDO camp : getCampaignOptimizeSummaryDOList()) {
            refs.add(new CIReferenceDO(camp.getCampaignId(), "Campaign", camp.getCampaignName()));
        }
        _memberCIReferences = refs;
    }

    public List<CIReferenceDO> getMemberCIReferences()
    {
        return _memberCIReferences;
    }

    /** The MO input data last made for this optimization group (null when none was or it was cleared). */
    private MOMAInputDataForCoreDO _lastMomaInputDataForMO;

    public MOMAInputDataForCoreDO getLastMomaInputDataForMO()
    {
        return _lastMomaInputDataForMO;
    }

    public void setLastMomaInputDataForMO(MOMAInputDataForCoreDO lastMomaInputDataForMO)
    {
        _lastMomaInputDataForMO = lastMomaInputDataForMO;
    }
}
