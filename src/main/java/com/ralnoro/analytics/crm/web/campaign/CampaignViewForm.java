package com.ralnoro.analytics.crm.web.campaign;

import com.ralnoro.analytics.crm.cm.client.StatusDO;
import com.ralnoro.analytics.crm.cm.client.VersionEntryDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.schedule.client.ScheduleDO;
import com.ralnoro.analytics.crm.web.BaseForm;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * The campaign as the web application's campaign actions show it and read it back (the views
 * send it as XML, which the actions read into this form).
 */
public class CampaignViewForm extends BaseForm {
    private static final long serialVersionUID = 1L;

    private List allUsersAndGroups;
    private List approvalHistory;
    private boolean approvalProcessUsed;
    private String campDefName;
    private CampaignGroupBasicDO campaignGroupBasicDO;
    private List cellNodes;
    private List checkList;
    private String code;
    private boolean codeEditable;
    private List communications;
    private long count;
    private VersionEntryDO currentVersion;
    private Date dateCreated;
    private Date dateModified;
    private String definition;
    private String description;
    private List documents;
    private Date endDate;
    private FolderDO folder;
    private String fullFolderPath;
    private String groupName;
    private List<String> groupsWhoCanApprove;
    private boolean hasPermissionsToApprove;
    private boolean iCanEdit;
    private String id;
    private boolean iOwn;
    private boolean isScheduleUsed;
    private String lastModifiedBy;
    private List<StatusDO> manualStateList;
    private double maxBudget;
    private int maxNumOffers;
    private boolean memberOfOptimizeGroup;
    private double minBudget;
    private int minNumOffers;
    private boolean MOInstalled;
    private String name;
    private List notificationsList;
    private List<Boolean> optionsList;
    private Boolean outOfSync;
    private String owner;
    private boolean persistStatus;
    private List<String> problemReportList;
    private boolean readyForOptimization;
    private String relativeFolderPath;
    private String scenarioName;
    private boolean scenarioRun;
    private Date scenarioRunDate;
    private ScheduleDO schedule;
    private List selections;
    private Date startDate;
    private StatusDO status;
    private boolean statusChangeable;
    private Map treatmentCommMap;
    private List treatmentList;
    private List udfList;
    private List userRoles;
    private List<String> usersWhoCanApprove;

    public List getAllUsersAndGroups() {
        return allUsersAndGroups;
    }

    public void setAllUsersAndGroups(List allUsersAndGroups) {
        this.allUsersAndGroups = allUsersAndGroups;
    }

    public List getApprovalHistory() {
        return approvalHistory;
    }

    public void setApprovalHistory(List approvalHistory) {
        this.approvalHistory = approvalHistory;
    }

    public boolean isApprovalProcessUsed() {
        return approvalProcessUsed;
    }

    public void setApprovalProcessUsed(boolean approvalProcessUsed) {
        this.approvalProcessUsed = approvalProcessUsed;
    }

    public String getCampDefName() {
        return campDefName;
    }

    public void setCampDefName(String campDefName) {
        this.campDefName = campDefName;
    }

    public CampaignGroupBasicDO getCampaignGroupBasicDO() {
        return campaignGroupBasicDO;
    }

    public void setCampaignGroupBasicDO(CampaignGroupBasicDO campaignGroupBasicDO) {
        this.campaignGroupBasicDO = campaignGroupBasicDO;
    }

    public List getCellNodes() {
        return cellNodes;
    }

    public void setCellNodes(List cellNodes) {
        this.cellNodes = cellNodes;
    }

    public List getCheckList() {
        return checkList;
    }

    public void setCheckList(List checkList) {
        this.checkList = checkList;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public boolean isCodeEditable() {
        return codeEditable;
    }

    public void setCodeEditable(boolean codeEditable) {
        this.codeEditable = codeEditable;
    }

    public List getCommunications() {
        return communications;
    }

    public void setCommunications(List communications) {
        this.communications = communications;
    }

    public long getCount() {
        return count;
    }

    public void setCount(long count) {
        this.count = count;
    }

    public VersionEntryDO getCurrentVersion() {
        return currentVersion;
    }

    public void setCurrentVersion(VersionEntryDO currentVersion) {
        this.currentVersion = currentVersion;
    }

    public Date getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(Date dateCreated) {
        this.dateCreated = dateCreated;
    }

    public Date getDateModified() {
        return dateModified;
    }

    public void setDateModified(Date dateModified) {
        this.dateModified = dateModified;
    }

    public String getDefinition() {
        return definition;
    }

    public void setDefinition(String definition) {
        this.definition = definition;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List getDocuments() {
        return documents;
    }

    public void setDocuments(List documents) {
        this.documents = documents;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public FolderDO getFolder() {
        return folder;
    }

    public void setFolder(FolderDO folder) {
        this.folder = folder;
    }

    public String getFullFolderPath() {
        return fullFolderPath;
    }

    public void setFullFolderPath(String fullFolderPath) {
        this.fullFolderPath = fullFolderPath;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public List<String> getGroupsWhoCanApprove() {
        return groupsWhoCanApprove;
    }

    public void setGroupsWhoCanApprove(List<String> groupsWhoCanApprove) {
        this.groupsWhoCanApprove = groupsWhoCanApprove;
    }

    public boolean isHasPermissionsToApprove() {
        return hasPermissionsToApprove;
    }

    public void setHasPermissionsToApprove(boolean hasPermissionsToApprove) {
        this.hasPermissionsToApprove = hasPermissionsToApprove;
    }

    public boolean isICanEdit() {
        return iCanEdit;
    }

    public void setICanEdit(boolean iCanEdit) {
        this.iCanEdit = iCanEdit;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isIOwn() {
        return iOwn;
    }

    public void setIOwn(boolean iOwn) {
        this.iOwn = iOwn;
    }

    public boolean getIsScheduleUsed() {
        return isScheduleUsed;
    }

    public void setIsScheduleUsed(boolean isScheduleUsed) {
        this.isScheduleUsed = isScheduleUsed;
    }

    public String getLastModifiedBy() {
        return lastModifiedBy;
    }

    public void setLastModifiedBy(String lastModifiedBy) {
        this.lastModifiedBy = lastModifiedBy;
    }

    public List<StatusDO> getManualStateList() {
        return manualStateList;
    }

    public void setManualStateList(List<StatusDO> manualStateList) {
        this.manualStateList = manualStateList;
    }

    public double getMaxBudget() {
        return maxBudget;
    }

    public void setMaxBudget(double maxBudget) {
        this.maxBudget = maxBudget;
    }

    public int getMaxNumOffers() {
        return maxNumOffers;
    }

    public void setMaxNumOffers(int maxNumOffers) {
        this.maxNumOffers = maxNumOffers;
    }

    public boolean isMemberOfOptimizeGroup() {
        return memberOfOptimizeGroup;
    }

    public void setMemberOfOptimizeGroup(boolean memberOfOptimizeGroup) {
        this.memberOfOptimizeGroup = memberOfOptimizeGroup;
    }

    public double getMinBudget() {
        return minBudget;
    }

    public void setMinBudget(double minBudget) {
        this.minBudget = minBudget;
    }

    public int getMinNumOffers() {
        return minNumOffers;
    }

    public void setMinNumOffers(int minNumOffers) {
        this.minNumOffers = minNumOffers;
    }

    public boolean isMOInstalled() {
        return MOInstalled;
    }

    public void setMOInstalled(boolean MOInstalled) {
        this.MOInstalled = MOInstalled;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List getNotificationsList() {
        return notificationsList;
    }

    public void setNotificationsList(List notificationsList) {
        this.notificationsList = notificationsList;
    }

    public List<Boolean> getOptionsList() {
        return optionsList;
    }

    public void setOptionsList(List<Boolean> optionsList) {
        this.optionsList = optionsList;
    }

    public Boolean getOutOfSync() {
        return outOfSync;
    }

    public void setOutOfSync(Boolean outOfSync) {
        this.outOfSync = outOfSync;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public boolean isPersistStatus() {
        return persistStatus;
    }

    public void setPersistStatus(boolean persistStatus) {
        this.persistStatus = persistStatus;
    }

    public List<String> getProblemReportList() {
        return problemReportList;
    }

    public void setProblemReportList(List<String> problemReportList) {
        this.problemReportList = problemReportList;
    }

    public boolean isReadyForOptimization() {
        return readyForOptimization;
    }

    public void setReadyForOptimization(boolean readyForOptimization) {
        this.readyForOptimization = readyForOptimization;
    }

    public String getRelativeFolderPath() {
        return relativeFolderPath;
    }

    public void setRelativeFolderPath(String relativeFolderPath) {
        this.relativeFolderPath = relativeFolderPath;
    }

    public String getScenarioName() {
        return scenarioName;
    }

    public void setScenarioName(String scenarioName) {
        this.scenarioName = scenarioName;
    }

    public boolean isScenarioRun() {
        return scenarioRun;
    }

    public void setScenarioRun(boolean scenarioRun) {
        this.scenarioRun = scenarioRun;
    }

    public Date getScenarioRunDate() {
        return scenarioRunDate;
    }

    public void setScenarioRunDate(Date scenarioRunDate) {
        this.scenarioRunDate = scenarioRunDate;
    }

    public ScheduleDO getSchedule() {
        return schedule;
    }

    public void setSchedule(ScheduleDO schedule) {
        this.schedule = schedule;
    }

    public List getSelections() {
        return selections;
    }

    public void setSelections(List selections) {
        this.selections = selections;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public StatusDO getStatus() {
        return status;
    }

    public void setStatus(StatusDO status) {
        this.status = status;
    }

    public boolean isStatusChangeable() {
        return statusChangeable;
    }

    public void setStatusChangeable(boolean statusChangeable) {
        this.statusChangeable = statusChangeable;
    }

    public Map getTreatmentCommMap() {
        return treatmentCommMap;
    }

    public void setTreatmentCommMap(Map treatmentCommMap) {
        this.treatmentCommMap = treatmentCommMap;
    }

    public List getTreatmentList() {
        return treatmentList;
    }

    public void setTreatmentList(List treatmentList) {
        this.treatmentList = treatmentList;
    }

    public List getUDFList() {
        return udfList;
    }

    public void setUDFList(List udfList) {
        this.udfList = udfList;
    }

    public List getUserRoles() {
        return userRoles;
    }

    public void setUserRoles(List userRoles) {
        this.userRoles = userRoles;
    }

    public List<String> getUsersWhoCanApprove() {
        return usersWhoCanApprove;
    }

    public void setUsersWhoCanApprove(List<String> usersWhoCanApprove) {
        this.usersWhoCanApprove = usersWhoCanApprove;
    }
}
