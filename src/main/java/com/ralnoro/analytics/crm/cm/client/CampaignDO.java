/*
 * Holds the state of one campaign and derives its status, schedule, publish and version answers
 * from that state. Schedule calls go through the attached CampaignDefinitionDO, so the definition
 * must be set before any of them. Occurrence status comes from the _occurences list, while a
 * separate status-change list backs getCurrentCampaignStatus. Publish requests are flags that the
 * persistence lists exclude, and clearPublishFlags or initVersionHistory reset them.
 * setPublishVersionInfo copies the current version entry before changing it, so rollBackVersion
 * can restore it until clearVersionRollBackCache drops the copy.
 */
package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.client.ImageDO;
import com.ralnoro.analytics.crm.client.LockableDO;
import com.ralnoro.analytics.crm.client.PublishCodeChange;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.export.client.PublishedObjectsIndexDO;
import com.ralnoro.analytics.crm.flow.client.CampaignExecutionHistoryDO;
import com.ralnoro.analytics.crm.flow.client.ScheduleDateDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.client.HasFolder;
import com.ralnoro.analytics.crm.ma.client.HasImage;
import com.ralnoro.analytics.crm.ma.client.UserAndGroupDO;
import com.ralnoro.analytics.crm.schedule.client.OccurenceDO;
import com.ralnoro.analytics.crm.schedule.client.OccurrenceIdentifierDO;
import com.ralnoro.analytics.crm.schedule.client.ScheduleActionRecordDO;
import com.ralnoro.analytics.crm.schedule.client.ScheduleDO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class CampaignDO extends LockableDO implements SurrogateKey, HasFolder, PublishCodeChange, HasImage
{
    private static final long serialVersionUID = 27L;

    private String _code = "";
    private Date _dateModified = new Date();
    /**
     * Request-time flag only. Its property name is in fieldsToNotPersist, so it is not stored with
     * the campaign, and it starts false on every new instance.
     */
    private boolean _dateModifiedCorrect = false;
    private Date _dateCreated = new Date();
    private String _owner = "";
    private String _modifiedUser = "";
    private boolean _shared = true;
    private boolean _hasDiagram = false;
    private boolean _hasCells = false;
    private boolean _hasAudience = false;
    private boolean _hasCommunications = false;
    private boolean _hasCellRefs = false;
    private boolean _saved = false;
    /**
     * Starts true and is read and written only through getIsScheduleUsed and setIsScheduleUsed.
     * The schedule-type checks further down read _scheduleType instead, not this flag.
     */
    private boolean _isScheduleUsed = true;
    private FolderDO _folder = null;
    /**
     * Raw list, exposed as-is by getUserRoles. getUserUIRole does not read this field; it takes
     * the roles list as a parameter.
     */
    private List _userRoles = new ArrayList();

    //schedule info
    private List _occurences;
    /**
     * Changes go through setLastRunDate, which passes the old and new dates to checkFieldPublish
     * before the field is replaced. It is also one of the names in fieldsToPublish.
     */
    private Date _lastRunDate = null;
    /**
     * Boxed so that the Long setter can store a caller's value directly. Both getTotalCount and
     * getCount unbox this same field, so they always agree.
     */
    private Long _totalCount = new Long(0);
    /**
     * Both dates default to the moment of construction. They are this object's own dates and are
     * separate from the schedule's dates, which getScheduledStartDate reads through the
     * definition.
     */
    private Date _startDate = new Date();
    private Date _endDate = new Date();
    private String _scheduleFlowId = "";
    private String _scheduleUUID = "";

    /**
     * Working value only. Its name is listed in fieldsToNotPersist, so it is never stored with the
     * campaign.
     */
    private String _tempScheduleMD5Sum = "";

    /**
     * Read and written only through its accessors in this class. No method here derives it from
     * _scheduleFlowId.
     */
    private String _parentScheduleFlowId = "";
    private Date _groupScheduleSyncDate;
    private ApprovalStepDO _approvalStep;
    /**
     * Defaults to "maFlow", so a new campaign answers true to isFlowMA and false to isFlowRDM. The
     * static getCampaignType maps this default to "selectionCampaign".
     */
    private String _flowType = "maFlow";

    // Versioning
    private VersionHistoryDO _versionHistory = new VersionHistoryDO();
    /**
     * Holds the clone that saveVersionHistory makes of the current version entry. Null means no
     * copy is pending, which lets the next publish take a fresh one. Kept out of persistence.
     */
    private VersionEntryDO _lastVersionEntry = null;

    /**
     * Only stored and returned. Nothing in this class sets it as a side effect of
     * migrateApprovalHistory54.
     */
    private boolean _versionHistoryMigrated = false;
    // Business Context
    private String _businessContextId = null;

    //SAS_EV_CLIENT_ONLY_START

    // publish flags
    private boolean _publishOnly = false;
    /**
     * These publish request flags, together with the force flags below, all appear in
     * fieldsToNotPersist. They therefore describe one save or publish request, not the stored
     * campaign.
     */
    private boolean _publishAll = false;
    private boolean _publishForExecution = false;
    private boolean _forceCleanPublish = false;
    private boolean _suppressPublishOnSave = false;
    private boolean _forceIncrementalPublish = false;
    boolean _executionPublishDone = false;
    /**
     * Null means no occurrence is forced. clearPublishFlags puts it back to null.
     */
    private OccurrenceIdentifierDO _forceOccurrenceDetails = null;
    private boolean _saveForExecution = false;

    //SAS_EV_CLIENT_ONLY_STOP

    //definition Map
    private CampaignDefinitionDO _definition;
    private boolean _standaloneDiagram = false;

    //SAS_EV_CLIENT_ONLY_START
    private PublishedObjectsIndexDO _publishedObjects = new PublishedObjectsIndexDO();
    private Date _publishDate = null;
    /**
     * Starts true. Both isRequiresCampaignPublish and requiresCampaignPublish return this same
     * field.
     */
    private boolean _requiresCampaignPublish = true;

    // optimization information
    private int _minNumOffers = -1;
    /**
     * The offer-count and budget bounds all start at -1 until they are set. toCampaignDetailsVO
     * and updateDO copy them to and from the details VO unchanged.
     */
    private int _maxNumOffers = -1;
    private double _minBudget = -1.0;
    private double _maxBudget = -1.0;

    private String _optimizationMethod = null;

    /**
     * Holds one of the OPTIMIZE_ constants and starts at OPTIMIZE_NOT_READY.
     * isReadyForOptimization compares against it with the constant first, so a null status reads
     * as not ready rather than throwing.
     */
    private String _optimizeStatus = OPTIMIZE_NOT_READY;

    /**
     * A non-null _parentGroupId is what makes isMemberOfGroup true. It also feeds
     * isGroupScheduleUsed; the group name and folder play no part in either answer.
     */
    private String _parentGroupName = null;
    private String _parentGroupId = null;
    private Long _parentGroupSurrogateKeyNbr = null;
    private FolderDO _parentGroupFolder = null;

    private boolean _thisVersionPublished = false; // is the current version of the campaign published?

    // used to track campaigns in an optimize group
    private boolean _memberOfOptimizeGroup = false;
    private boolean _optimizable = false;
    /**
     * Used only for inbound flows. The static getCampaignType returns this value as the campaign
     * type when the flow type is "ibFlow".
     */
    private String _decisionCampaignType = "decisionCampaign";

    /**
     * Both OPTIMIZE_READY and OPTIMIZE_PENDING make isReadyForOptimization return true. The other
     * three constants make it false.
     */
    public static final String OPTIMIZE_NOT_READY = "optimizeNotReady";
    public static final String OPTIMIZE_READY = "optimizeReady";
    public static final String OPTIMIZE_PENDING = "optimizePending";
    public static final String OPTIMIZE_FAILED = "optimizeFailed";
    public static final String OPTIMIZE_COMPLETE = "optimizeComplete";

    public static final String PRIORITY_OPTIMIZATION_WITH_SCENARIO = "priority_optimization_with_scenario";
    public static final String PRIORITY_OPTIMIZATION_WITHOUT_SCENARIO = "priority_optimization_without_scenario";
    public static final String ANALYTICAL_OPTIMIZATION = "analytical_optimization";

    // Constants for Treatment Lookup
    public static final String ALL = "CannedFilter1";
    public static final String IOWN = "CannedFilter2";
    public static final String ICANEDIT = "CannedFilter3";
    public static final String ICANNOTEDIT = "CannedFilter4";
    public static final String ICANVIEWINPORTAL = "CannedFilter5";
    public static final String ICANAPPROVE = "CannedFilter6";

    /**
     * Changes go through setSurrogateKeyNbr, which calls handleSurrogateKeyChange while this field
     * still holds the old key.
     */
    private Long _surrogateKeyNbr;

    /**
     * Set and read independently of _surrogateKeyNbr. No method in this class copies one field
     * into the other.
     */
    private Long _surrogateKeyNbrSaved;

    //Treatment Universe
    private List<TreatmentDO> _treatmentUniverse;

    private boolean _optimizationReadOnly;

    /**
     * Property names, written without the leading underscore, of fields that only describe a
     * request in progress. getFieldsToNotPersist appends them to the parent's list.
     */
    private static List<String> fieldsToNotPersist= Arrays.asList("dateModifiedCorrect",
                                                                  "lastVersionEntry",
                                                                  "publishOnly",
                                                                  "publishAll",
                                                                  "publishForExecution",
                                                                  "forceOccurrenceDetails",
                                                                  "forceCleanPublish",
                                                                  "suppressPublishOnSave",
                                                                  "saveForExecution",
                                                                  "tempScheduleMD5Sum",
                                                                  "executionPublishDone",
                                                                  "forceIncrementalPublish");

    /**
     * Returns complete list of fields not to persist for this DO and parent DOs
     */
    @Override
    public List<String> getFieldsToNotPersist() {
        // The names are appended to whatever list the parent returns, and that same list is
        // returned. It must therefore be a modifiable list.
        List<String> list = super.getFieldsToNotPersist();
        list.addAll(CampaignDO.fieldsToNotPersist);
        return list;
    }

    /**
     * The subset of properties that a concise copy of the campaign carries, such as code, dates,
     * owner, folder, optimization bounds, keys and publish state.
     */
    private static List<String> fieldsInConciseDO= Arrays.asList("code", "dateModified", "owner", "modifiedUser",
                                                                            "folder", "lastRunDate", "totalCount", "startDate",
                                                                            "endDate", "flowType", "businessContextId",
                                                                            "minNumOffers", "maxNumOffers", "minBudget",
                                                                            "maxBudget", "optimizeStatus",
                                                                            "optimizationMethod", "parentGroupSurrogateKeyNbr",
                                                                            "thisVersionPublished", "optimizable",
                                                                            "surrogateKeyNbr",
                                                                            "publishDate", "decisionCampaignType");

    /**
     * Returns complete list of fields in the concise versions of the DO (and its super classes)
     */
    @Override
    public List<String> getFieldsInConciseDO()  {
        // Same pattern as getFieldsToNotPersist: this class's names go onto the list the parent
        // returns, and that list is returned.
        List<String> list = super.getFieldsInConciseDO();
        list.addAll(CampaignDO.fieldsInConciseDO);
        return list;
    }


    /**
     * Some of these names, such as approvalDate, approvalUser and statusName, have no field here.
     * They are derived by getters from the approval step and the occurrence status.
     */
    private static List<String> fieldsAvailableForExport = Arrays.asList("name", "code", "description", "dateModified",
            														  "owner", "modifiedUser", "startDate",
            													      "endDate", "minBudget", "maxBudget",
            													      "minNumOffers", "maxNumOffers",
            													      "approvalDate", "approvalUser", "statusName");

    public static List<String> getFieldsAvailableForExport() {
        // Returns a fresh ArrayList each time. Callers may add to or remove from it without
        // touching the shared list, which Arrays.asList has made fixed-size.
        return new ArrayList<String>(fieldsAvailableForExport);
    }

    /**
     * Like the export list, this includes derived names; approvalDate and approvalUser come from
     * the approval step through ApprovalHelper.
     */
    private static List<String> fieldsToPublish= Arrays.asList("name", "code", "description", "dateModified",
                                                                            "owner", "modifiedUser",
                                                                            "minBudget", "maxBudget",
                                                                            "minNumOffers", "maxNumOffers",
                                                                            "approvalDate", "approvalUser",
                                                                            "lastRunDate");
    public static List<String> getFieldsToPublish() {
        // Returns a modifiable copy on every call, so the shared fixed-size list stays unchanged.
        return new ArrayList<String>(fieldsToPublish);
    }
    // SAS_EV_CLIENT_ONLY_STOP

    public CampaignDO() {
        super();
        // Every construction marks the object as a campaign. The id constructor chains through
        // this(), so it gets the same type before its id is set.
        setObjectType("campaign");
    }

    public CampaignDO(String id) {
        this();
        setId(id);
    }

    public CampaignDefinitionDO getDefinition() {
        return _definition;
    }

    public void setDefinition(CampaignDefinitionDO def) {
        _definition = def;
    }

    public String getCode() {
        return _code;
    }

    public void setCode(String code) {
        checkForPublishableCodeChange(_code, code); // must be checked before modifying value
        _code = code;
    }

    public Date getDateCreated() {
        return _dateCreated;
    }


    public void setDateCreated(Date createDate) {
        _dateCreated = createDate;
    }

    public Date getDateModified() {
        return _dateModified;
    }

    public void setDateModified(Date dateModified) {
        _dateModified = dateModified;
    }


    public void setDateModifiedCorrect(boolean dateModifiedCorrect) {
        _dateModifiedCorrect = dateModifiedCorrect;
    }

    public boolean isDateModifiedCorrect() {
        return _dateModifiedCorrect;
    }

    public boolean getDateModifiedCorrect() {
        return _dateModifiedCorrect;
    }

    public String getModifiedUser() {
        return _modifiedUser;
    }


    public void setModifiedUser(String modifiedUser) {
        _modifiedUser = modifiedUser;
    }


    public String getOwner() {
        return _owner;
    }


    public void setOwner(String owner) {
        _owner = owner;
    }


    public boolean isShared() {
        return _shared;
    }

    public void setShared(boolean flag) {
        _shared = flag;
    }

    /**
     * This Boolean overload unboxes its argument, so passing null throws a NullPointerException.
     * The other Boolean setters in this class behave the same way.
     */
    public void setShared(Boolean value) {
        _shared = value.booleanValue();
    }

    /**
     * Alias of setShared(boolean); it writes the same field.
     */
    public void setIsShared(boolean flag) {
        _shared = flag;
    }


    public boolean getHasDiagram() {
        return _hasDiagram;
    }


    public void setHasDiagram(boolean flag) {
        _hasDiagram = flag;
    }

    public void setHasDiagram(Boolean value) {
        _hasDiagram = value.booleanValue();
    }

    public boolean getHasAudience() {
        return _hasAudience;
    }

    public void setHasAudience(boolean flag) {
        _hasAudience = flag;
    }

    public void setHasAudience(Boolean value) {
        _hasAudience = value.booleanValue();
    }



    public boolean getHasCells() {
        return _hasCells;
    }

    public void setHasCells(boolean flag) {
        _hasCells = flag;
    }

    public void setHasCells(Boolean value) {
        _hasCells = value.booleanValue();
    }

    public boolean getIsScheduleUsed() {
        return _isScheduleUsed;
    }

    public void setIsScheduleUsed(boolean flag) {
        _isScheduleUsed = flag;
    }


    public void setHasCellRefs(Boolean value) {
        _hasCellRefs = value.booleanValue();
    }

    public boolean getHasCommunications() {
        return _hasCommunications;
    }

    public void setHasCommunications(boolean flag) {
        _hasCommunications = flag;
    }

    public void setHasCommunications(Boolean value) {
        _hasCommunications = value.booleanValue();
    }



    public boolean getHasCellRefs() {
        return _hasCellRefs;
    }

    public void setHasCellRefs(boolean flag) {
        _hasCellRefs = flag;
    }

    public boolean isSaved() {
        return _saved;
    }

    public void setSaved(boolean saved) {
        _saved = saved;
    }

    public void setSaved(Boolean value) {
        _saved = value.booleanValue();
    }

    public FolderDO getFolder() {
        return _folder;
    }

    public void setFolder(FolderDO folder) {
        // The old and new folders are passed to checkFieldPublish before the field is replaced, so
        // the check still sees the previous value.
        checkFieldPublish("change publish state", _folder, folder);
        _folder = folder;
    }

    public List getUserRoles() {
        // Returns the live list, not a copy. Changes a caller makes to it change this campaign.
        return _userRoles;
    }


    public void setUserRoles(List userRoles) {
        _userRoles = userRoles;
    }


    public ScheduleDO getSchedule() {
        // The schedule lives in the definition, not in this object. Calling this without a
        // definition throws a NullPointerException.
        return _definition.getSchedule();
    }


    public void setSchedule(ScheduleDO schedule) {
        // Replaces the definition's schedule but leaves _occurences untouched.
        // setScheduleAndOccurrences rebuilds both together.
        _definition.setSchedule(schedule);
    }


    public List getOccurences() {
        return _occurences;
    }


    public void setOccurences(List occurences) {
        _occurences = occurences;
    }


    public Date getLastRunDate() {
        return _lastRunDate;
    }


    public void setLastRunDate(Date lastRunDate) {
        // Same order as setFolder: checkFieldPublish sees the old date before the field takes the
        // new one.
        checkFieldPublish("change publish state", _lastRunDate, lastRunDate);
        _lastRunDate = lastRunDate;
    }


    public long getTotalCount() {
        // Unboxes _totalCount, so the result is the same number that getCount returns.
        return _totalCount.longValue();
    }

    public long getCount() {
        return _totalCount.longValue();
    }


    public void setTotalCount(long totalCount) {
        _totalCount = new Long(totalCount);
    }


    public void setTotalCount(Long totalCount) {
        _totalCount = totalCount;
    }


    public void setStartDate(Date startDate) {
        _startDate = startDate;
    }


    public Date getStartDate() {
        return _startDate;
    }


    public void setEndDate(Date endDate) {
        _endDate = endDate;
    }


    public Date getEndDate() {
        return _endDate;
    }


    @Override
    public String toString() {
        StringBuffer buf = new StringBuffer();

        // The label printed before the id is fixed text. Only id, name, code, description and
        // owner are included.
        buf.append("\nCampaignDescriptionDO: ").append(getId()).append("\n");
        buf.append("name = ").append(getName()).append("\n");
        buf.append("code = ").append(getCode()).append("\n");
        buf.append("description = ").append(getDescription()).append("\n");
        buf.append("owner = ").append(getOwner()).append("\n");

        return buf.toString();
    }


    /**
     * Rebuilds the occurrence list from a schedule and a status id, then stores the schedule on
     * the definition. The definition must already be set.
     */
    public void setScheduleAndOccurrences(ScheduleDO schedule, String campStatusId) {
        if (campStatusId == null) {
            // A null status is swapped for the fixed default id before the list is built. This is
            // why fixupSchedule can pass null and still get a status.
            campStatusId = "__0";
        }
        // CampaignHelper builds the occurrences, but only the first one is kept. After this call
        // _occurences always holds exactly one element.
        List theOccurences = CampaignHelper.createOccurenceList(schedule, campStatusId);

        _occurences = new ArrayList();
        _occurences.add(theOccurences.get(0));
        // The schedule is stored only after the occurrence list has been built. A failure while
        // building therefore leaves the previous schedule in place.
        _definition.setSchedule(schedule);
    }


    // Returns the first occurrence of the campaign that has not been exported yet

    public OccurenceDO getCurrentOccurrence() {
        if (_occurences == null || _occurences.size() == 0) {
            throw new IllegalStateException("no occurrences");
        }

        OccurenceDO current = null;
        int len = _occurences.size();
        for (int i = 0; i < len; i++) {
            OccurenceDO occur = (OccurenceDO) _occurences.get(i);

            if (occur.isExported() == false) {
                current = occur;
                break;
            }
        }

        return current;
    }


    public String getStatusId() {
        // getCurrentOccurrence throws when the list is empty, so this method needs at least one
        // occurrence to exist.
        OccurenceDO current = getCurrentOccurrence();

        if (current == null) {
            // When every occurrence is exported, the status is taken from the last one. For
            // example, with [exported A, exported B], B's status id is returned.
            current = (OccurenceDO) _occurences.get(_occurences.size() - 1);
        }

        return current.getStatusId();
    }


    /**
     * Looks the current occurrence's status id up in the definition's status list and returns that
     * status's name, or null when no status has the id.
     */
    public String getStatusName() {
        String rval = null;

        String id = getStatusId();
        for (Iterator it = _definition.getStatusList().iterator(); it.hasNext();) {
            StatusDO status = (StatusDO) it.next();
            if (status.getId().equals(id)) {
                rval = status.getName();
            }
        }

        return rval;
    }

    /**
     * Same lookup as getStatusName, but it returns the StatusDO itself and stops at the first
     * status whose id matches.
     */
    public StatusDO getStatus() {
        StatusDO rval = null;

        String id = getStatusId();
        for (Iterator it = _definition.getStatusList().iterator(); it.hasNext();) {
            StatusDO status = (StatusDO) it.next();
            if (status.getId().equals(id)) {
                rval = status;
                break;
            }
        }

        return rval;
    }

    public void setOptimizable(boolean optimizable) {
        this._optimizable = optimizable;
    }

    public boolean getOptimizable() {
        return _optimizable;
    }

    /**
     * A pending optimization still counts as ready, so a campaign stays optimizable while a run is
     * pending.
     */
    public boolean isReadyForOptimization() {
        // constants first so a null optimize status does not throw
        return OPTIMIZE_READY.equals(_optimizeStatus) || OPTIMIZE_PENDING.equals(_optimizeStatus);
    }

    public void setOptimizeStatus(String optimizeStatus) {
        this._optimizeStatus = optimizeStatus;
    }

    public String getOptimizeStatus() {
        return _optimizeStatus;
    }

    public String getOptimizationMethod() {
        return _optimizationMethod;
    }

    public void setOptimizationMethod(String method) {
        this._optimizationMethod = method;
    }

    public double getMinBudget() {
        return _minBudget;
    }

    public void setMinBudget(double minBudget) {
        this._minBudget = minBudget;
    }

    public double getMaxBudget() {
        return _maxBudget;
    }

    public void setMaxBudget(double maxBudget) {
        this._maxBudget = maxBudget;
    }

    public int getMinNumOffers() {
        return _minNumOffers;
    }

    public void setMinNumOffers(int minNumOffers) {
        this._minNumOffers = minNumOffers;
    }

    public int getMaxNumOffers() {
        return _maxNumOffers;
    }

    public void setMaxNumOffers(int maxNumOffers) {
        this._maxNumOffers = maxNumOffers;

    }


    public String getScheduleFlowId() {
        return _scheduleFlowId;
    }


    public void setScheduleFlowId(String scheduleFlowId) {
        _scheduleFlowId = scheduleFlowId;
    }

    /** Sets the scheduler flow and records the action (such as flowSubmitted) in the schedule's history. */
    public void setScheduleFlowId(String scheduleFlowId, String user, String action, Date date) {
        // The id is stored first, then the action is recorded with that same id on the schedule.
        // The schedule must exist, since addScheduleAction calls it without a null check.
        setScheduleFlowId(scheduleFlowId);
        addScheduleAction(new ScheduleActionRecordDO(user, action, date, scheduleFlowId));
    }


    public String getParentScheduleFlowId() {
        return _parentScheduleFlowId;
    }


    public void setParentScheduleFlowId(String schedFlowId) {
        _parentScheduleFlowId = schedFlowId;
    }


    public Date getGroupScheduleSyncDate() {
        return _groupScheduleSyncDate;
    }

    public void setGroupScheduleSyncDate(Date syncDate) {
        _groupScheduleSyncDate = syncDate;
    }



    /**
     * All approval answers come from ApprovalHelper working on _approvalStep, which may be null.
     * isApprovalProcessUsed tells whether a step is attached at all.
     */
    public boolean isApproved() {
        return ApprovalHelper.isApproved(_approvalStep);
    }

    public ApprovalEntryDO getLatestApprovalEntry() {

        return ApprovalHelper.getLatestApprovalEntry(_approvalStep);
    }

    public String getApprovalUser()
    {
        return ApprovalHelper.getApprovalUser(_approvalStep);
    }

    public Date getApprovalDate()
    {
        return ApprovalHelper.getApprovalDate(_approvalStep);
    }

    public boolean isApprovalProcessUsed() {
        return _approvalStep != null;
    }

    public void setApprovalStep(ApprovalStepDO step) {
        _approvalStep = step;
    }

    public ApprovalStepDO getApprovalStep() {
        return _approvalStep;
    }

    public boolean isStandaloneDiagram() {
        return _standaloneDiagram;
    }

    public void setStandaloneDiagram(boolean standaloneDiagram) {
        _standaloneDiagram = standaloneDiagram;
    }

    public String getFlowType() {
        return _flowType;
    }

    public boolean isFlowRDM() {
        // The null check lets a campaign whose flow type was set to null answer false instead of
        // throwing. isFlowMA does the same.
        return getFlowType() != null && getFlowType().equals("ibFlow");
    }

    public boolean isFlowMA() {
        return getFlowType() != null && getFlowType().equals("maFlow");
    }

    public boolean isMemberOfGroup() {
        // Membership depends only on the parent group id; a group name or folder without an id
        // does not count.
        return this.getParentGroupId() != null;
    }

    public String getParentGroupName() {
        return _parentGroupName;
    }

    public void setParentGroupName(String groupName) {
        this._parentGroupName = groupName;
    }

    public String getParentGroupId() {
        return _parentGroupId;
    }

    public void setParentGroupId(String groupId) {
        // checkFieldPublish sees the old group id before it is replaced, the same as for the
        // folder and the parent group key.
        checkFieldPublish("change publish state", _parentGroupId, groupId);
        this._parentGroupId = groupId;
    }

    public boolean isMemberOfOptimizeGroup() {
        return _memberOfOptimizeGroup;
    }

    public boolean getMemberOfOptimizeGroup() {
        return _memberOfOptimizeGroup;
    }

    public void setMemberOfOptimizeGroup(boolean isOptMember) {
        _memberOfOptimizeGroup = isOptMember;
    }

    /**
     *  Does nothing; the approval state is derived from the approval step.
     */
    public void setApproved(boolean approved) {
    }


    public void setFlowType(String flowType) {
        _flowType = flowType;
    }

    /**
     * Set Method for the PublishDate DO
     *
     * @param date
     */

    public void setPublishDate(Date date) {
        // The date is held by the published-objects index. Replacing that index through
        // setPublishedObjects or initVersionHistory also replaces the date.
        _publishedObjects.setPublishDate(date);
    }

    public void setPublishDate() {
        // The no-argument form leaves the choice of date to the index itself.
        _publishedObjects.setPublishDate();
    }

    /**
     * Get Method for the Publish date
     *
     * @return - Date
     */
    public Date getPublishDate() {
        // Returns null when no index is attached, instead of throwing.
        if (_publishedObjects != null) {
            return _publishedObjects.getPublishDate();
        } else {
            return null;
        }
    }

//SAS_EV_CLIENT_ONLY_START
     public void setPublishOnly(boolean publishOnly) {
        this._publishOnly = publishOnly;
    }

    /**
     *  Method for the Publish Only flag
     *
     * @return  boolean    true if should only publish
     */
    public boolean getPublishOnly() {
        return _publishOnly;
    }


    /**
     * This sets the saveForExecution flag on this campaignDO.  If true,
     *     means the campaign is being saved right before executing.  Otherwise,
     *     it's just a regular save.
     *
     * @param saveForExecution
     */
    public void setSaveForExecution(boolean saveForExecution)
    {
        _saveForExecution = saveForExecution;
    }

    /**
     * This returns the saveForExecution flag.  If true,
     *     means the campaign is being saved right before executing.  Otherwise,
     *     it's just a regular save.
     */
    public boolean getSaveForExecution()
    {
        return _saveForExecution;
    }


    /**
     *  Method for the Publish Only flag
     *
     * @return  boolean    true if should only publish
     */
    public boolean isPublishOnly() {
        return _publishOnly;
    }

    // Version related methods
    public VersionHistoryDO getVersionHistory() {
        return _versionHistory;
    }


    public void setVersionHistory(VersionHistoryDO versionHistory) {
        _versionHistory = versionHistory;
    }

    public PublishedObjectsIndexDO getPublishedObjects() {
        return _publishedObjects;
    }

    public void setPublishedObjects(PublishedObjectsIndexDO publishedObjects) {
        _publishedObjects = publishedObjects;
    }

    // surrogate key methods
    public Long getSurrogateKeyNbr() {
        return _surrogateKeyNbr;
    }


    /**
     * Always throws IllegalArgumentException whatever the argument. Callers must use the
     * no-argument getter.
     */
    public Long getSurrogateKeyNbr(int occurrenceID) throws IllegalArgumentException {

        throw new IllegalArgumentException("CampaignSK does not (yet) have an occurrenceID, use the parameterless version of the getter");
    }


    public void setSurrogateKeyNbr(Long surrogateKeyNbr) {
        // handleSurrogateKeyChange gets the new key and the old key while the field still holds
        // the old one. Assigning first would make both arguments equal.
        handleSurrogateKeyChange(surrogateKeyNbr, _surrogateKeyNbr);
        _surrogateKeyNbr = surrogateKeyNbr;
    }

    public void setSurrogateKeyNbr(long surrogateKeyNbr) {
        // Boxes the primitive and goes through the Long setter, so the change handling runs here
        // too.
        setSurrogateKeyNbr(new Long(surrogateKeyNbr));
    }

    /**
     * Returns the status id of the first occurrence of the campaign,
     * or null if the campaign has no occurrences.
     *
     * @return the status id of the campaign as a whole
     */
    public String getCampaignStatus() {
        // Reads the first occurrence whether or not it has been exported. This differs from
        // getStatusId, which prefers the first unexported occurrence, and from
        // getCurrentCampaignStatus, which reads the status-change list.
        String returnVal = null;
        
        List occurrences = getOccurences();
        
        if(occurrences!=null && occurrences.isEmpty()==false) {
        
        OccurenceDO occur = (OccurenceDO)occurrences.get(0);

        returnVal = occur.getStatusId();
        }

        return returnVal;
    }
    
    /**
     * Sets the status of the campaign as a whole by rebuilding the occurrences
     * of the current schedule with the given status.
     * 
     * @param status
     */
    public void setCampaignStatus(String status) {
        
        // Rebuilds the occurrences from the current schedule, so every existing occurrence is
        // replaced by a single one with the given status. A null status gets the default id, and a
        // definition is required.
        ScheduleDO currentSchedule = getSchedule();
        
        setScheduleAndOccurrences(currentSchedule, status);
        
        
    }


	public void setPublishAll(boolean publishAll) {
		this._publishAll = publishAll;
	}


	public boolean getPublishAll() {
		return _publishAll;
	}

	public boolean isPublishAll() {
		return _publishAll;
	}

	// more version related methods
	public void setPublishVersionInfo(String user, Date date) throws ApplicationException {
		// The copy must be taken before the entry below is changed, so that rollBackVersion can
		// put back the pre-publish state. If a copy is already pending, it is kept.
		saveVersionHistory();
		VersionEntryDO version = getCurrentVersion();
		if (version != null) {
			version.setPublished(true);
			// Whether this counts as a full publish comes from the force-publish-all setting at
			// the moment of publishing.
			boolean fullPublish = isForcePublishAll();
			version.setFullPublished(fullPublish);
			version.setPublishedBy(user);
			version.setDatePublished(date);
			// The first publish date is written only once. Later publishes update only the latest
			// publish date and user.
			if (version.getDateFirstPublished() == null) {
				version.setDateFirstPublished(date);
			}
			// set execution published for execution
			if (isPublishForExecution()) {
				version.setExecutionPublished(true);
			}
		}
	}

	public void setPublishVersionInfo(String user) throws ApplicationException {
		setPublishVersionInfo(user, new Date());
	}

	public VersionEntryDO getCurrentVersion() {
		VersionEntryDO version = null;
		// Returns null when no version history is attached. Every method here that reads the
		// current version handles that case.
		if (_versionHistory != null) {
			version = _versionHistory.getCurrentVersionEntryDO();
		}
		return version;
	}

	public boolean isCurrentVersionPublished() {
		boolean published = false;
		VersionEntryDO version = getCurrentVersion();
		if (version != null) {
			published = version.isPublished();
		}
		return published;
	}

	/** Whether the current version is both published and published for execution. */
	public boolean isCampaignCombinedStatePublished() {
		// Both marks live on the same current version entry; with no version history this returns
		// false.
		return isCurrentVersionPublished() && isCurrentVersionExecutionPublished();
	}

	/**
	 * Carries the approval step's history into the version history as migration entries, oldest
	 * first: a request becomes status 2_1, a rejection 2_2, a completed approval 2_3, any other
	 * entry 1_3.
	 * @return the last entry added, or null when there is no approval history.
	 */
	public VersionEntryDO migrateApprovalHistory54() {
		// Returns null early when there is no approval step or it has no history. Otherwise the
		// return value is the entry made for the last approval record.
		VersionEntryDO last = null;
		if (_approvalStep == null || _approvalStep.getApprovalHistory() == null) {
			return null;
		}
		for (Object o : _approvalStep.getApprovalHistory()) {
			ApprovalEntryDO entry = (ApprovalEntryDO) o;
			String statusId = ApprovalEntryDO.APPROVAL_REQUESTED.equals(entry.getStatus()) ? "2_1"
					: ApprovalEntryDO.APPROVAL_REJECTED.equals(entry.getStatus()) ? "2_2"
					: ApprovalEntryDO.APPROVAL_COMPLETE.equals(entry.getStatus()) ? "2_3" : "1_3";
			// Each record is appended to this campaign's version history in the order the approval
			// history lists them. The returned entry is kept so its creation date can be adjusted.
			last = CampaignStateMachine.appendMigrationEntry(entry.getApproverUserId(), getVersionHistory(), null, statusId);
			// When the approval record has a change date, the new entry takes that date in place
			// of whatever creation date it was given.
			if (entry.getDateStatusChanged() != null) {
				last.setDateCreated(entry.getDateStatusChanged());
			}
		}
		return last;
	}

	public boolean isCurrentVersionFullPublished() {
	    boolean published = false;
	    VersionEntryDO version= getCurrentVersion();
	    if (version != null) {
	        published = version.isFullPublished();
	    }
	    return published;
	}

	public boolean isCurrentVersionExecutionPublished() {
		boolean executionPublished = false;
		VersionEntryDO version = getCurrentVersion();
		if (version != null) {
			executionPublished = version.isExecutionPublished();
		}
		return executionPublished;
	}

	/**
	 * Skips null elements and any object that is not a VersionEntryDO, and stops at the first
	 * published entry. With no history or no entries it returns false.
	 */
	public boolean isAnyVersionPublished() {
		boolean published = false;
		if (_versionHistory != null) {
			List entries = _versionHistory.getVersionEntries();
			if (entries != null) {
				for (Iterator it = entries.iterator(); it.hasNext();) {
					Object next = it.next();
					if (next != null) {
						if (next instanceof VersionEntryDO) {
							VersionEntryDO version = (VersionEntryDO) next;
							if (version.isPublished()) {
								published = true;
								break;
							}
						}
					}
				}

			}
		}
		return published;
	}

	private void saveVersionHistory() throws ApplicationException {
		VersionEntryDO versionEntry = getCurrentVersion();
		// A copy is taken only when none is pending. Repeated publishes before
		// clearVersionRollBackCache keep the state from before the first of them.
		if (versionEntry != null && _lastVersionEntry == null) {
			try {
				_lastVersionEntry = (VersionEntryDO) versionEntry.clone();
			} catch (CloneNotSupportedException cnse) {
				// The clone failure is wrapped in ApplicationException, so callers of
				// setPublishVersionInfo only handle that one checked type.
				throw new ApplicationException(cnse);
			}
		}
	}

	public void clearVersionRollBackCache() {
		_lastVersionEntry = null;
	}

	public void rollBackVersion() {
		// Does nothing unless a copy is pending. After restoring, the copy is dropped, so a second
		// call has no effect until the next publish.
		if (_versionHistory != null && _lastVersionEntry != null) {
			List entries = _versionHistory.getVersionEntries();
			if (entries != null && entries.size() > 0) {
				int entriesSize = entries.size();
				// The last entry is replaced, not the entry found by getCurrentVersion. For
				// example, entries [v1, v2] with a copy taken from v2 become [v1, copy].
				entries.set(entriesSize - 1, _lastVersionEntry);
			}
			clearVersionRollBackCache();
		}
	}

	public void setPublishForExecution(boolean publishForExecution) {
		this._publishForExecution = publishForExecution;
	}

	public boolean getPublishForExecution() {
		return _publishForExecution;
	}

	public boolean isPublishForExecution() {
		return _publishForExecution;
	}

	/**
	 * Resets the request flags and the forced occurrence, but leaves force-clean,
	 * suppress-on-save, force-incremental and execution-publish-done as they are.
	 * initVersionHistory with true resets those as well.
	 */
	public void clearPublishFlags() {
		_publishOnly = false;
		_publishAll = false;
		_publishForExecution = false;

		setForcePublishAll(false);
		setForceOccurrenceDetails(null);

	}

	public void setPublishedOnSave(boolean publishedOnSave) {
		// Stored on the published-objects index, so the index must not be null when this or either
		// getter runs.
		_publishedObjects.setPublishedOnSave(publishedOnSave);
	}

	public boolean getPublishedOnSave() {
		return _publishedObjects.getPublishedOnSave();
	}

	public boolean isPublishedOnSave() {
		return _publishedObjects.getPublishedOnSave();
	}

	public void setForceOccurrenceDetails(OccurrenceIdentifierDO forceOccurrenceDetails) {
		_forceOccurrenceDetails = forceOccurrenceDetails;
	}

	public OccurrenceIdentifierDO getForceOccurrenceDetails() {
		return _forceOccurrenceDetails;
	}

	public String getBusinessContextId() {
		return _businessContextId;
	}

	public void setBusinessContextId(String id) {
		_businessContextId = id;
	}

	public void setLastVersionEntry(VersionEntryDO version) {
		// do nothing
	}

	public VersionEntryDO getLastVersionEntry() {
		return null;
	}

	/*
	 *  List of TreatmentDO Objects defining the universe of available treatments
	 */
	public List<TreatmentDO> getTreatmentUniverse() {
		return _treatmentUniverse;
	}
	/**
	 * Validates every element before anything is stored. The list arrives with a generic type, but
	 * it is checked at run time as well. Null is accepted and clears the universe.
	 */
	public void setTreatmentUniverse(List<TreatmentDO> treatmentUniverse) throws IllegalArgumentException {
		if (treatmentUniverse != null) {
			for (Iterator iter = treatmentUniverse.iterator(); iter.hasNext();) {
				Object something = iter.next();
				// Throws for a non-TreatmentDO element, and separately for a TreatmentDO whose
				// isValid is false. Either way the previous universe stays in place.
				if (!(something instanceof TreatmentDO)) {
					throw new IllegalArgumentException("List of treatments in setTreatmentUniverse contains an element that is not a TreatmentDO: " + something.getClass().getName());
				} else if (!((TreatmentDO)something).isValid()) {
					throw new IllegalArgumentException("List of treatments in setTreatmentUniverse contains an element that is not a valid TreatmentDO");
				}
			}
		}
		// Stores the caller's list itself, not a copy, so later changes to that list change the
		// universe.
		_treatmentUniverse = treatmentUniverse;
	}
	/**
	 * Null is ignored and an invalid treatment throws. The universe list is created on first use,
	 * and a treatment whose id is already present is skipped.
	 */
	public void addTreatmentToUniverse(TreatmentDO treatmentDO) throws IllegalArgumentException {
		if (treatmentDO != null) {
			if (!treatmentDO.isValid()) {
				throw new IllegalArgumentException("Attempt to add invalid TreatmentDO " + treatmentDO.getName() + " to valid treaments list for campaign " + getName());
			}

			String newTreatmentId = treatmentDO.getId();
			if (getTreatmentUniverse() == null) {
				setTreatmentUniverse(new ArrayList<TreatmentDO>());
			}
			for (Iterator iter = getTreatmentUniverse().iterator(); iter.hasNext();) {
				// Duplicates are found by id only. For example, with A and B in the universe,
				// adding another object with id B returns with nothing added.
				if (newTreatmentId.equals(((TreatmentDO)iter.next()).getId())) {
					return;
				}
			}
			// not in universe so add it
			getTreatmentUniverse().add(treatmentDO);
		}
	}
	/**
	 * A null treatment or one without an id is ignored; otherwise removal goes by id.
	 */
	public void removeTreatmentFromUniverse(TreatmentDO treatmentToBeDeleted) {
		if (treatmentToBeDeleted != null && treatmentToBeDeleted.getId() != null) {
			removeTreatmentFromUniverse(treatmentToBeDeleted.getId());
		}
	}
	/**
	 * Removes only the first treatment with a matching id, then returns. A null id or a null
	 * universe leaves everything unchanged.
	 */
	public void removeTreatmentFromUniverse(String treatmentToBeDeleted) {
		if (treatmentToBeDeleted != null && getTreatmentUniverse() != null) {
			for (Iterator iter = getTreatmentUniverse().iterator(); iter.hasNext();) {
				if (treatmentToBeDeleted.equals(((TreatmentDO)iter.next()).getId())) {
					iter.remove();
					return;
				}
			}
		}
	}
	public void setOptimizationReadOnly(boolean readOnly) {
		_optimizationReadOnly = readOnly;
	}
	public boolean isOptimizationReadOnly() {
		return _optimizationReadOnly;
	}
	public void setSurrogateKeyNbrSaved(Long surrogateKeyNbrSaved) {
		this._surrogateKeyNbrSaved = surrogateKeyNbrSaved;
	}

	public Long getSurrogateKeyNbrSaved() {
		return _surrogateKeyNbrSaved;
	}

	public void setParentGroupSurrogateKeyNbr(Long parentGroupSurrogateKeyNbr) {
		checkFieldPublish("change publish state", _parentGroupSurrogateKeyNbr, parentGroupSurrogateKeyNbr);
		_parentGroupSurrogateKeyNbr = parentGroupSurrogateKeyNbr;
	}

	public Long getParentGroupSurrogateKeyNbr() {
		return _parentGroupSurrogateKeyNbr;
	}

	public void setParentGroupFolder(FolderDO parentGroupFolder) {
		_parentGroupFolder = parentGroupFolder;
	}

	public FolderDO getParentGroupFolder() {
		return _parentGroupFolder;
	}

	public void setRequiresCampaignPublish(boolean requiresCampaignPublish) {
		_requiresCampaignPublish = requiresCampaignPublish;
	}

	public boolean isRequiresCampaignPublish() {
		return _requiresCampaignPublish;
	}

	public boolean requiresCampaignPublish() {
		return _requiresCampaignPublish;
	}

	/**
	 * Makes the schedule usable from now on and rebuilds the occurrences with the default status.
	 * There are three cases: no schedule gets a default one; an end date in the past also gets a
	 * default one; otherwise a start date that is null or past becomes now.
	 */
	public void fixupSchedule() {
		ScheduleDO campSchedule = getSchedule();

		Date now = new Date();
		if (null == campSchedule) {
			campSchedule = CampaignHelper.createDefaultSchedule(null);
		} else {

			// With today as the reference, an end date of yesterday takes this branch. The old
			// schedule is dropped, and its start date is not adjusted.
			if (campSchedule.getEndDate() != null && campSchedule.getEndDate().compareTo(now) < 0) {
				// current end date is in the past, use a default schedule
				campSchedule = CampaignHelper.createDefaultSchedule(null);
			} else if (null == campSchedule.getStartDate() || campSchedule.getStartDate().compareTo(now) < 0) {
				// For example, a start date of last week with an end date next month keeps the end
				// date and moves the start to now.
				campSchedule.setStartDate(now);
			}
		}

		// A null status here means setScheduleAndOccurrences assigns its default status id. Any
		// status the occurrences had before is lost.
		setScheduleAndOccurrences(campSchedule, null);
	}

	public void setThisVersionPublished(boolean thisVersionPublished) {
		_thisVersionPublished = thisVersionPublished;
	}

	public boolean isThisVersionPublished() {
		return _thisVersionPublished;
	}

	@Override
	protected List getPublishableDOs() {
		// Adds the definition to the parent's list of publishable objects, so the definition is
		// handled along with the campaign.
		List allContained = super.getPublishableDOs();
		allContained.add(_definition);
		return allContained;
	}

	/**
	 * Ensures a version history exists and clears versions entries if necessary.
	 * @param clearVersions
	 */
	public void initVersionHistory(Boolean clearVersions) {

		// A version history is created when none is attached, so the steps below can rely on one.
		VersionHistoryDO vh = getVersionHistory();
		if (vh == null) {
			vh = new VersionHistoryDO();
			setVersionHistory(vh);
		}
		// The Boolean argument is unboxed here, so passing null throws a NullPointerException.
		if (clearVersions) {
			vh.setVersionEntries(new ArrayList<VersionEntryDO>());

			// Clearing also starts a fresh published-objects index and resets every publish flag.
			// The previous publish date and published-on-save value are lost with the old index.
			PublishedObjectsIndexDO index = new PublishedObjectsIndexDO();
			setPublishedObjects(index);
			setPublishAll(false);
			setPublishForExecution(false);
			setPublishOnly(false);
			setForceCleanPublish(false);
			setThisVersionPublished(false);
			setSuppressPublishOnSave(false);
			setExecutionPublishDone(false);
			setForceIncrementalPublish(false);
		}
		//if there are no current versions, make sure we have an initial version
		List entries = vh.getVersionEntries();
		// A cleared or empty history always gets one initial version, attributed to the current
		// owner.
		if (entries == null ||  entries.isEmpty()) {
			vh.createNewVersion(getOwner(), CmResources.getResource("VersionHistory.initialVersion.txt"));
		}
	}

	public String getDecisionCampaignType() {
        return _decisionCampaignType;
    }

    public void setDecisionCampaignType(String decisionFlowType) {
        this._decisionCampaignType = decisionFlowType;
    }

	/**
	 * Returns null for a null field name. A null step id selects the brief's field; otherwise the
	 * field is looked up within the given step. Both paths need a definition.
	 */
	public FieldInfoDO getUserDefinedField(String stepId, String fieldName) {
		if (fieldName == null) {
			return null;
		}
		if (stepId == null) {
			return getDefinition().getBriefUserDefinedField(fieldName);
		} else {
			return getDefinition().getUserDefinedField(stepId, fieldName);
		}
	}

	// Checks whether the given treatment in the universe defines a custom detail with the given name
	public boolean isTreatmentCustomDetailDefined(String customDetailName, String treatmentID) {
		// False for a null name, a null treatment id, or no universe. Otherwise true only if some
		// treatment in the universe has that id and defines the detail.
		if (customDetailName == null || treatmentID == null || getTreatmentUniverse() == null) {
			return false;
		}
		for (Iterator iter = getTreatmentUniverse().iterator(); iter.hasNext();) {
			TreatmentDO treatmentDO = (TreatmentDO) iter.next();
			if (treatmentID.equals(treatmentDO.getId()) && treatmentDO.isCustomDetailDefined(customDetailName)) {
				return true;
			}
		}
		return false;
	}
	// Returns the custom detail with the given name of the given treatment in the universe
	public FieldInfoDO getTreatmentCustomDetail(String customDetailName, String treatmentID) {
		// Same matching as isTreatmentCustomDetailDefined, but it returns the detail of the first
		// treatment that matches, or null.
		if (customDetailName == null || treatmentID == null || getTreatmentUniverse() == null) {
			return null;
		}
		for (Iterator iter = getTreatmentUniverse().iterator(); iter.hasNext();) {
			TreatmentDO treatmentDO = (TreatmentDO) iter.next();
			if (treatmentID.equals(treatmentDO.getId()) && treatmentDO.isCustomDetailDefined(customDetailName)) {
				return treatmentDO.getCustomDetailByName(customDetailName);
			}
		}
		return null;
	}
	
	/**
	 * Membership is by id only, so two distinct objects with the same id count as the same
	 * treatment.
	 */
	public boolean isTreatmentInCampaignUniverse(String treatmentID){
		if (getTreatmentUniverse() == null || treatmentID == null) {
			return false;
		}
		for (Iterator iter = getTreatmentUniverse().iterator(); iter.hasNext();) {
			TreatmentDO treatmentDO = (TreatmentDO) iter.next();
			if (treatmentID.equals(treatmentDO.getId())) {
				return true;
			}
		}
		return false;
	}
	
	public TreatmentDO getTreatmentDOFromUniverse(String id){
		TreatmentDO universeTreatmentDO = null; 
		// Scans the whole universe rather than stopping at a match, and returns null for a null id
		// or no universe.
		if(id!=null && getTreatmentUniverse()!=null){
			for (Iterator iter = getTreatmentUniverse().iterator(); iter.hasNext();) {
				TreatmentDO treatmentDO = (TreatmentDO) iter.next();
				if(id.equals(treatmentDO.getId())){
					universeTreatmentDO = treatmentDO;
				}
			}
		}
		return universeTreatmentDO;
	}

	public void setScheduleUUID(String _scheduleUUID) {
		this._scheduleUUID = _scheduleUUID;
	}

	public String getScheduleUUID() {
		return _scheduleUUID;
	}

    public String getTempScheduleMD5Sum()
    {
        return _tempScheduleMD5Sum;
    }

    public void setTempScheduleMD5Sum( String tempScheduleMD5Sum )
    {
        this._tempScheduleMD5Sum = tempScheduleMD5Sum;
    }

    // Return the current Version Entry
    public VersionEntryDO getCurrentVersionEntry()
    {
        // Same result as getCurrentVersion: null without a version history, else the history's
        // current entry.
        if (getVersionHistory() == null) {
            return null;
        }
        return getVersionHistory().getCurrentVersionEntryDO();
        }

   // return the current Reporting version number
   public int getCurrentReportingVersionNumber()
   {
      if (getVersionHistory() == null) {
         return 0;
      }
      // The reporting number is the history's highest version index, which may differ from the
      // index of the current entry returned by getCurrentVersionNumber.
      return getVersionHistory().getMaxVersionIndex();
    }

    // This sets the force clean publish flag
    public void setForceCleanPublish(boolean forceCleanPublish) {
        this._forceCleanPublish = forceCleanPublish;

    }

    // This is a method to determine the force cleanup publish flag
    public boolean isForceCleanPublish() {
    	return _forceCleanPublish;
    }

    // This sets the suppress publish flag on campaign save
    public void setSuppressPublishOnSave(boolean suppressPublishOnSave) {
        this._suppressPublishOnSave = suppressPublishOnSave;
    }

    /**
     * Return the suppress publish on save flag
     */
    public boolean isSuppressPublishOnSave() {
        return _suppressPublishOnSave;
    }

    /**
     * set the versionHistoryMigrated value
     */
    public void setVersionHistoryMigrated(boolean versionHistoryMigrated) {
        _versionHistoryMigrated = versionHistoryMigrated;
    }

    /**
     * @return boolean true if the version history was migrated
     */
    public boolean isVersionHistoryMigrated() {
        return _versionHistoryMigrated;
    }

    public void setExecutionPublishDone(boolean executionPublishDone) {
        this._executionPublishDone = executionPublishDone;
    }

    /**
     * @return boolean true if the execution publish is done
     */
    public boolean isExecutionPublishDone() {
        return _executionPublishDone;             
    }

    public void setForceIncrementalPublish(boolean forceIncrementalPublish) {
        this._forceIncrementalPublish = forceIncrementalPublish;
    }

    /**
     * determines whether an incremental publish is required
     * @return true if an incremental publish is required
     */
    public boolean isForceIncrementalPublish() {
    	return _forceIncrementalPublish;
    }

    //SAS_EV_CLIENT_ONLY_STOP

	// members the session cycle's callers read and write
	private ControlGroupConfigDO _controlGroupConfigDO;
	private boolean _automaticLayoutNeeded;
	private List<String> _currentScoreColumnNames;
	private String _deploymentType;
	/**
	 * Zero until set, and only stored and returned by this class.
	 */
	private int _executionClientType;
	/**
	 * This campaign-level flag is separate from the current version entry's execution-published
	 * mark that isCurrentVersionExecutionPublished reads.
	 */
	private boolean _executionPublished;
	private boolean _hidden;
	private ImageDO _image;
	private Date _lastClearLiveCountsDate;
	private Date _lastDeployDate;
	private Date _lastOptimizedDate;
	private Date _lastSavedDate;
	private Date _lastScheduleSyncDate;
	private boolean _markDeployPublish;
	private int _maxNumContacts;
	private Long _mostRecentExecutionTime;
	private String _reportingLibrary;
	/**
	 * Compared against the ScheduleDO type constants by the is...ScheduleUsed methods. A null or
	 * unknown value matches none of them.
	 */
	private String _scheduleType;
	private ScheduleDO _submittedScheduleManagerScheduleDO;
	private ScheduleDO _currentScheduleManagerScheduleDO;
	private boolean _migratedDiagram;
	private boolean _openAsReadOnly;
	private boolean _attachments;
	private boolean _controlGroupEnabled;
	private int _activationState;
	private String _campaignType;

	public ControlGroupConfigDO getControlGroupConfigDO()
	{
		return _controlGroupConfigDO;
	}

	public void setControlGroupConfigDO(ControlGroupConfigDO value)
	{
		_controlGroupConfigDO = value;
	}

	public boolean getAutomaticLayoutNeeded()
	{
		return _automaticLayoutNeeded;
	}

	public void setAutomaticLayoutNeeded(boolean value)
	{
		_automaticLayoutNeeded = value;
	}

	public List<String> getCurrentScoreColumnNames()
	{
		return _currentScoreColumnNames;
	}

	public void setCurrentScoreColumnNames(List<String> value)
	{
		_currentScoreColumnNames = value;
	}

	public String getDeploymentType()
	{
		return _deploymentType;
	}

	public void setDeploymentType(String value)
	{
		_deploymentType = value;
	}

	public int getExecutionClientType()
	{
		return _executionClientType;
	}

	public void setExecutionClientType(int value)
	{
		_executionClientType = value;
	}

	public boolean isExecutionPublished()
	{
		return _executionPublished;
	}

	public void setExecutionPublished(boolean value)
	{
		_executionPublished = value;
	}

	public boolean getHidden()
	{
		return _hidden;
	}

	public void setHidden(boolean value)
	{
		_hidden = value;
	}

	public ImageDO getImage()
	{
		return _image;
	}

	public void setImage(ImageDO value)
	{
		_image = value;
	}

	public Date getLastClearLiveCountsDate()
	{
		return _lastClearLiveCountsDate;
	}

	public void setLastClearLiveCountsDate(Date value)
	{
		_lastClearLiveCountsDate = value;
	}

	public Date getLastDeployDate()
	{
		return _lastDeployDate;
	}

	public void setLastDeployDate(Date value)
	{
		_lastDeployDate = value;
	}

	public Date getLastOptimizedDate()
	{
		return _lastOptimizedDate;
	}

	public void setLastOptimizedDate(Date value)
	{
		_lastOptimizedDate = value;
	}

	public Date getLastSavedDate()
	{
		return _lastSavedDate;
	}

	public void setLastSavedDate(Date value)
	{
		_lastSavedDate = value;
	}

	public Date getLastScheduleSyncDate()
	{
		return _lastScheduleSyncDate;
	}

	public void setLastScheduleSyncDate(Date value)
	{
		_lastScheduleSyncDate = value;
	}

	public boolean isMarkDeployPublish()
	{
		return _markDeployPublish;
	}

	public void setMarkDeployPublish(boolean value)
	{
		_markDeployPublish = value;
	}

	public int getMaxNumContacts()
	{
		return _maxNumContacts;
	}

	public void setMaxNumContacts(int value)
	{
		_maxNumContacts = value;
	}

	public Long getMostRecentExecutionTime()
	{
		return _mostRecentExecutionTime;
	}

	public void setMostRecentExecutionTime(Long value)
	{
		_mostRecentExecutionTime = value;
	}

	public String getReportingLibrary()
	{
		return _reportingLibrary;
	}

	public void setReportingLibrary(String value)
	{
		_reportingLibrary = value;
	}

	public String getScheduleType()
	{
		return _scheduleType;
	}

	public void setScheduleType(String value)
	{
		_scheduleType = value;
	}

	public ScheduleDO getSubmittedScheduleManagerScheduleDO()
	{
		return _submittedScheduleManagerScheduleDO;
	}

	public void setSubmittedScheduleManagerScheduleDO(ScheduleDO value)
	{
		_submittedScheduleManagerScheduleDO = value;
	}

	public ScheduleDO getCurrentScheduleManagerScheduleDO()
	{
		return _currentScheduleManagerScheduleDO;
	}

	public void setCurrentScheduleManagerScheduleDO(ScheduleDO value)
	{
		_currentScheduleManagerScheduleDO = value;
	}

	public boolean isMigratedDiagram()
	{
		return _migratedDiagram;
	}

	public void setMigratedDiagram(boolean value)
	{
		_migratedDiagram = value;
	}

	public boolean isOpenAsReadOnly()
	{
		return _openAsReadOnly;
	}

	public void setOpenAsReadOnly(boolean value)
	{
		_openAsReadOnly = value;
	}

	/**
	 * Named as a question but it returns the stored flag; setAttachments is the only writer.
	 */
	public boolean hasAttachments()
	{
		return _attachments;
	}

	public void setAttachments(boolean value)
	{
		_attachments = value;
	}

	public boolean isControlGroupEnabled()
	{
		return _controlGroupEnabled;
	}

	public void setControlGroupEnabled(boolean value)
	{
		_controlGroupEnabled = value;
	}

	public int getActivationState()
	{
		return _activationState;
	}

	public void setActivationState(int value)
	{
		_activationState = value;
	}

	public String getCampaignType()
	{
		return _campaignType;
	}

	public void setCampaignType(String value)
	{
		_campaignType = value;
	}

	/** The campaign's status changes, oldest first: who, the new status id, and the action. */
	private List<ApprovalEntryDO> _campaignStatusHistory;
	private CampaignExecutionHistoryDO _campaignExecutionHistoryDO;
	private String _userUIRole;
	private List<TreatmentDO> _oldVersionTreatments;

	/**
	 * Records a change of the campaign's status: the user, the new status id and the action that
	 * led to it. The status appended last is the campaign's current status.
	 */
	public void appendHistoryEntry(String user, String statusId, String action)
	{
		// The list is created on the first status change, so a campaign with no changes can keep a
		// null list.
		if (_campaignStatusHistory == null) {
			_campaignStatusHistory = new ArrayList<ApprovalEntryDO>();
		}
		ApprovalEntryDO entry = new ApprovalEntryDO(user, statusId, action);
		// The index is the list size before adding, so entries get 0, 1, 2 and so on, each
		// matching its position in the list.
		entry.setEntryIndex(_campaignStatusHistory.size());
		_campaignStatusHistory.add(entry);
	}

	/** @return the status changes of the campaign, oldest first (never null). */
	public List getApprovalHistory()
	{
		// Creates the list on first use and returns the live list, so callers that add to it
		// change the history directly.
		if (_campaignStatusHistory == null) {
			_campaignStatusHistory = new ArrayList<ApprovalEntryDO>();
		}
		return _campaignStatusHistory;
	}

	/** @return the id of the campaign's current status, or null before its first status change. */
	public String getCurrentCampaignStatus()
	{
		if (_campaignStatusHistory == null || _campaignStatusHistory.isEmpty()) {
			return null;
		}
		// The current status is the last entry's status. For example, after appending statuses X
		// and then Y, this returns Y.
		return _campaignStatusHistory.get(_campaignStatusHistory.size() - 1).getStatus();
	}

	public String getCurrentCampaignStatusId()
	{
		return getCurrentCampaignStatus();
	}

	/** @return the name of the current status in the definition's status list, or null. */
	public String getCampaignStatusName()
	{
		// The name comes from the status-change list, not from the occurrences. This can differ
		// from getStatusName, which reads the current occurrence.
		String id = getCurrentCampaignStatus();
		if (id == null || _definition == null || _definition.getStatusList() == null) {
			return null;
		}
		for (Iterator it = _definition.getStatusList().iterator(); it.hasNext();) {
			StatusDO status = (StatusDO) it.next();
			if (id.equals(status.getId())) {
				return status.getName();
			}
		}
		return null;
	}

	public CampaignExecutionHistoryDO getCampaignExecutionHistoryDO()
	{
		return _campaignExecutionHistoryDO;
	}

	public void setCampaignExecutionHistoryDO(CampaignExecutionHistoryDO history)
	{
		_campaignExecutionHistoryDO = history;
	}

	public void resetCampaignExecutionHistory()
	{
		_campaignExecutionHistoryDO = null;
	}

	public boolean isCampaignScheduleUsed()
	{
		// The constant is on the left, so a null schedule type gives false instead of throwing.
		return ScheduleDO.SCHEDULE_TYPE_CAMPAIGN.equals(getScheduleType());
	}

	public boolean isCommScheduleUsed()
	{
		return ScheduleDO.SCHEDULE_TYPE_COMM.equals(getScheduleType());
	}

	public boolean isManualScheduleUsed()
	{
		return ScheduleDO.SCHEDULE_TYPE_MANUAL.equals(getScheduleType());
	}

	/** @return true when the campaign runs on the schedule of its campaign group. */
	public boolean isGroupScheduleUsed()
	{
		// For example, a campaign with a parent group id and no schedule type, or an unknown one,
		// uses the group schedule. Once the type is campaign, communication or manual, it does
		// not.
		return _parentGroupId != null && !isCampaignScheduleUsed() && !isCommScheduleUsed() && !isManualScheduleUsed();
	}

	/** @return the start of the campaign's own schedule, or null when it has none. */
	public Date getScheduledStartDate()
	{
		ScheduleDO schedule = getSchedule();
		// Returns null when the definition has no schedule, but a definition must still be
		// attached for getSchedule to run.
		return schedule != null ? schedule.getStartDate() : null;
	}

	public boolean isScheduleCurrentlySubmitted()
	{
		// Calls getSchedule twice; both calls read the same definition, so the null check holds
		// for the second call.
		return getSchedule() != null && getSchedule().isScheduleCurrentlySubmitted();
	}

	public void addScheduleAction(ScheduleActionRecordDO action)
	{
		// No null check, so it throws when the definition has no schedule. The null-checked
		// getters below do not throw in that case.
		getSchedule().addScheduleAction(action);
	}

	/** Forgets the actions recorded on the campaign's schedule. */
	public void resetScheduleActionHistory()
	{
		if (getSchedule() != null) {
			// Sets the action list to null rather than emptying it, and does nothing when there is
			// no schedule.
			getSchedule().setScheduleActionList(null);
		}
	}

	public Date getDateSentToScheduler()
	{
		// These schedule getters fall back to null or 0 when the definition has no schedule.
		return getSchedule() != null ? getSchedule().getDateSentToScheduler() : null;
	}

	public String getScheduleRecurrenceType()
	{
		return getSchedule() != null ? getSchedule().getRecurrenceType() : null;
	}

	public int getNumberScheduledOccurrences()
	{
		// With no schedule this is 0, the same value as a schedule with no occurrences.
		return getSchedule() != null ? getSchedule().getNumberScheduledOccurrences() : 0;
	}

	public int getRemainingScheduledOccurrences(Date date)
	{
		return getSchedule() != null ? getSchedule().getRemainingScheduledOccurrences(date) : 0;
	}

	public Date getLastScheduledExecutionDate()
	{
		return getSchedule() != null ? getSchedule().getLastScheduledExecutionDate() : null;
	}

	public void setCurrentScheduleDates(List<ScheduleDateDO> dates)
	{
		// Like addScheduleAction, this needs an existing schedule and throws without one.
		getSchedule().setCurrentScheduleDates(dates);
	}

	/** @return true when the campaign has treatments to assign. */
	public boolean isTreatmentsAvailable()
	{
		// A null universe and an empty one both count as having no treatments.
		return _treatmentUniverse != null && !_treatmentUniverse.isEmpty();
	}

	/** @return the brief of the campaign's definition, or null without a definition. */
	public CampaignBriefDO getCampaignBrief()
	{
		// Unlike getSchedule, this checks the definition for null first.
		return _definition != null ? _definition.getBriefData() : null;
	}

	/** @return the index of the current version, or 0 without a version history. */
	public int getCurrentVersionNumber()
	{
		VersionEntryDO version = getCurrentVersion();
		// Returns 0 without a version history or current entry.
		return version != null ? version.getVersionIndex() : 0;
	}

	public int getVersionHistorySize()
	{
		// Counts every element in the entries list; nulls are included in the count.
		if (_versionHistory == null || _versionHistory.getVersionEntries() == null) {
			return 0;
		}
		return _versionHistory.getVersionEntries().size();
	}

	/** @return true when any version of the campaign was published for execution. */
	public boolean isCurrentVersionEverExecutionPublished()
	{
		// Despite its name, this checks every version, not only the current one. The first
		// execution-published entry ends the scan, and null elements are skipped.
		if (_versionHistory != null && _versionHistory.getVersionEntries() != null) {
			for (VersionEntryDO version : _versionHistory.getVersionEntries()) {
				if (version != null && version.isExecutionPublished()) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * @return the role of the user in this campaign: the role set for it, else "editor" when the
	 * user (or a group) may edit, "viewer" when it may only read, null when it is not listed.
	 */
	public String getUserUIRole(List userRoles, String userName)
	{
		// A role set through setUserUIRole overrides the roles list and user name completely.
		if (_userUIRole != null) {
			return _userUIRole;
		}
		String role = null;
		if (userRoles != null) {
			for (Object o : userRoles) {
				UserAndGroupDO ug = (UserAndGroupDO) o;
				// Entries are matched by exact name. Edit wins at once, while read only records
				// viewer and keeps scanning. For example, [bob: read, bob: edit] gives editor for
				// bob.
				if (userName != null && userName.equals(ug.getName())) {
					if (ug.hasEdit()) {
						return "editor";
					}
					if (ug.hasRead()) {
						role = "viewer";
					}
				}
			}
		}
		return role;
	}

	public void setUserUIRole(String role)
	{
		_userUIRole = role;
	}

	/** The treatments of the previous version that are no longer in the campaign. */
	public List<TreatmentDO> getOldVersionTreatments()
	{
		return _oldVersionTreatments;
	}

	public void setOldVersionTreatments(List<TreatmentDO> treatments)
	{
		_oldVersionTreatments = treatments;
	}

	public void addOldVersionTreatment(TreatmentDO treatment)
	{
		// Created on first add, so the getter returns null until then.
		if (_oldVersionTreatments == null) {
			_oldVersionTreatments = new ArrayList<TreatmentDO>();
		}
		_oldVersionTreatments.add(treatment);
	}

	/** The processing messages of the campaign, oldest first. */
	private ArrayList<CampaignMessageDO> _campaignMessages;

	public List<CampaignMessageDO> getCampaignMessages()
	{
		// Created on first use, so this getter never returns null. After resetCampaignMessages the
		// next call starts a new empty list.
		if (_campaignMessages == null) {
			_campaignMessages = new ArrayList<CampaignMessageDO>();
		}
		return _campaignMessages;
	}

	public void resetCampaignMessages()
	{
		// Clearing to null, not emptying, means lists handed out earlier keep their old messages.
		_campaignMessages = null;
	}

	/**
	 * The campaign type that a flow type and a decision campaign type make: "selectionCampaign" for
	 * an outbound flow, the decision campaign type ("decisionCampaign" or
	 * "decisionTreatmentCampaign") for an inbound flow, else null.
	 */
	public static String getCampaignType(String flowType, String decisionCampaignType)
	{
		// Constant-first comparisons, so a null flow type falls through to null.
		if ("maFlow".equals(flowType)) {
			return "selectionCampaign";
		}
		if ("ibFlow".equals(flowType)) {
			return decisionCampaignType;
		}
		return null;
	}

	/**
	 * The flow type and the decision campaign type of a campaign type (the reverse of
	 * getCampaignType), or null for a type that is none of the three.
	 */
	public static List<String> getFlowTypeAndDescisionCampaignType(String campaignType)
	{
		if ("selectionCampaign".equals(campaignType)) {
			// The returned lists come from Arrays.asList, so callers cannot add to or remove from
			// them.
			return Arrays.asList("maFlow", "decisionCampaign");
		}
		if ("decisionCampaign".equals(campaignType) || "decisionTreatmentCampaign".equals(campaignType)) {
			return Arrays.asList("ibFlow", campaignType);
		}
		return null;
	}

	/** The period the campaign processes (a decision campaign's start and end), or null. */
	private com.ralnoro.ci.services.common.util.LocalDateTimeDTO _processingStartDate;
	private com.ralnoro.ci.services.common.util.LocalDateTimeDTO _processingEndDate;
	/** Whether a document of the campaign is made each time it executes, and how. */
	private boolean _documentOnExecute;
	private CreateDocumentDO _createDocumentDO;

	public com.ralnoro.ci.services.common.util.LocalDateTimeDTO getProcessingStartDate()
	{
		return _processingStartDate;
	}

	public void setProcessingStartDate(com.ralnoro.ci.services.common.util.LocalDateTimeDTO date)
	{
		_processingStartDate = date;
	}

	public com.ralnoro.ci.services.common.util.LocalDateTimeDTO getProcessingEndDate()
	{
		return _processingEndDate;
	}

	public void setProcessingEndDate(com.ralnoro.ci.services.common.util.LocalDateTimeDTO date)
	{
		_processingEndDate = date;
	}

	public boolean isDocumentOnExecute()
	{
		return _documentOnExecute;
	}

	public void setDocumentOnExecute(boolean documentOnExecute)
	{
		_documentOnExecute = documentOnExecute;
	}

	public CreateDocumentDO getCreateDocumentDO()
	{
		return _createDocumentDO;
	}

	public void setCreateDocumentDO(CreateDocumentDO createDocumentDO)
	{
		_createDocumentDO = createDocumentDO;
	}

	/**
	 * How the campaign's control groups are sized: by its own control group settings, else by its
	 * brief's, else -1 (unset).
	 */
	public int getControlGroupSizingType()
	{
		// The campaign's own settings win over the brief's. For example, a campaign with no
		// control group config and a brief answers with the brief's sizing type; with neither it
		// answers SIZE_UNSET.
		if (_controlGroupConfigDO != null) {
			return _controlGroupConfigDO.getSizingType();
		}
		CampaignBriefDO brief = getCampaignBrief();
		return brief != null ? brief.getControlGroupSizingType() : ControlGroupConfigDO.SIZE_UNSET;
	}

	/**
	 * the campaign as the client's details view shows it: its own fields, its definition's
	 * settings and check list, the flow's id and type, its folder below the root folder path. The
	 * pages, the user's role and the invalid node types (an empty set here) are the caller's; no
	 * field of the VO is decided by the user and groups given.
	 */
	public CampaignDetailsVO toCampaignDetailsVO(String flowId, com.ralnoro.analytics.crm.flow.client.FlowDO flowDO,
			String rootFolderPath, String userName, List<String> groups)
	{
		// Builds a new VO on each call, so later changes to the campaign do not reach VOs already
		// returned.
		CampaignDetailsVO vo = new CampaignDetailsVO();
		// The parent class's updateLockableVO runs first on the same VO, before this class's own
		// fields are copied.
		updateLockableVO(vo);
		vo.hidden = getHidden();
		vo.saved = isSaved();
		vo.dateModified = getDateModified();
		vo.whoModified = getModifiedUser();
		vo.code = getCode();
		vo.dateCreated = getDateCreated();
		vo.owner = getOwner();
		// The folder's path is expressed against the given root folder path. A campaign without a
		// folder leaves the VO folder null.
		vo.folder = getFolder() == null ? null : getFolder().toFolderVO(rootFolderPath);
		vo.image = getImage() == null ? null : getImage().toVO();
		vo.flowId = flowId;
		// The flow's type wins when a flow is given; otherwise the campaign's stored flow type is
		// used.
		vo.flowType = flowDO != null ? flowDO.getFlowType() : getFlowType();
		vo.doNotPublishWhenNoComms = flowDO != null && flowDO.isDoNotPublishWhenNoComms();
		// This is the instance getter for the stored _campaignType field, not the static mapping
		// from flow type.
		vo.campaignType = getCampaignType();
		CampaignDefinitionDO def = getDefinition();
		if (def != null) {
			// The code is editable exactly when the definition does not take its code setting from
			// the business context.
			vo.codeEditable = !def.isCodeSettingFromBC();
			vo.definitionId = def.getId();
			vo.definitionName = def.getName();
			vo.definitionFolderPathName = def.getFolder() == null ? null : def.getFolder().getFullPathName();
			vo.cellsDynamicWhenRefdByLink = def.isCellsDynamicWhenRefdByLink();
			vo.commDynamicForExecuteComm = def.isCommDynamicForExecuteComm();
			vo.forceExecutionAllSQLNodes = def.isForceExecutionAllSQLNodes();
			vo.restrictedCampaign = def.isRestrictedCampaign();
			vo.optimizationCampaign = def.isOptimizationCampaign();
			vo.approvalCampaign = def.isApprovalCampaign();
			vo.checklist = def.getCheckListInfo() == null ? null : def.getCheckListInfo().getCheckList();
			// Each definition status becomes its own data VO. Without a status list,
			// supportedStatuses stays unset.
			if (def.getStatusList() != null) {
				vo.supportedStatuses = new ArrayList<StatusVO>();
				for (Object status : def.getStatusList()) {
					vo.supportedStatuses.add(((StatusDO) status).toDataVO());
				}
			}
		}
		vo.invalidNodeTypes = new java.util.HashSet<Integer>();
		vo.minNumOffers = getMinNumOffers();
		vo.maxNumOffers = getMaxNumOffers();
		vo.minBudget = getMinBudget();
		vo.maxBudget = getMaxBudget();
		vo.optimizationMethod = getOptimizationMethod();
		vo.optimizeStatus = getOptimizeStatus();
		// Status is looked up only when occurrences exist, because getStatus goes through
		// getCurrentOccurrence, which throws on an empty or null list.
		vo.status = getOccurences() == null || getOccurences().isEmpty() || getStatus() == null ? null : getStatus().toDataVO();
		// The label comes from the status-change list, so it can name a different status than the
		// occurrence-based status above.
		vo.statusLabel = getCampaignStatusName();
		vo.thisVersionPublished = isThisVersionPublished();
		vo.startDate = getStartDate();
		vo.endDate = getEndDate();
		vo.processingStartDate = getProcessingStartDate();
		vo.processingEndDate = getProcessingEndDate();
		vo.lastRunDate = getLastRunDate();
		vo.lastDeployDate = getLastDeployDate();
		vo.lastClearLiveCountsDate = getLastClearLiveCountsDate();
		vo.lastScheduleSyncDate = getLastScheduleSyncDate();
		vo.activationState = getActivationState();
		vo.isApproved = isApproved();
		vo.memberOfGroup = isMemberOfGroup();
		vo.memberOfOptimizationGroup = isMemberOfOptimizeGroup();
		vo.automaticLayoutNeeded = getAutomaticLayoutNeeded();
		vo.documentOnExecute = isDocumentOnExecute();
		// Document details are converted only when a CreateDocumentDO is set.
		vo.documentDetails = getCreateDocumentDO() == null ? null : getCreateDocumentDO().toVO();
		return vo;
	}

	/**
	 * takes back what the client's details view edits (name, description, code, image, dates,
	 * offer and budget limits, the optimization method, the document settings); the flow keeps the
	 * campaign's name, as a campaign's flow does.
	 */
	public void updateDO(com.ralnoro.analytics.crm.flow.client.FlowDO flowDO, CampaignDetailsVO vo)
		throws com.ralnoro.ci.services.common.error.CIException
	{
		// The parent's updateDO takes its part of the VO first, then the campaign-specific fields
		// follow.
		updateDO(vo);
		// Goes through setCode, so the publishable code-change check sees the old code before it
		// is replaced.
		setCode(vo.code);
		setImage(ImageDO.toImageDO(vo.image));
		setStartDate(vo.startDate);
		setEndDate(vo.endDate);
		setProcessingStartDate(vo.processingStartDate);
		setProcessingEndDate(vo.processingEndDate);
		setMinNumOffers(vo.minNumOffers);
		setMaxNumOffers(vo.maxNumOffers);
		setMinBudget(vo.minBudget);
		setMaxBudget(vo.maxBudget);
		setOptimizationMethod(vo.optimizationMethod);
		setAutomaticLayoutNeeded(vo.automaticLayoutNeeded);
		setDocumentOnExecute(vo.documentOnExecute);
		// When the VO has no document details, the current CreateDocumentDO is kept rather than
		// cleared.
		if (vo.documentDetails != null) {
			setCreateDocumentDO(CreateDocumentDO.createDO(vo.documentDetails));
		}
		// The flow is renamed only when both a flow and a name are given, so a null name never
		// blanks the flow's name.
		if (flowDO != null && vo.name != null) {
			flowDO.setName(vo.name);
		}
	}
}
