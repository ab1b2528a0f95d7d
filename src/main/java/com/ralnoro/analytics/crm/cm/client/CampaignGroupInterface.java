package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.client.CITreeNodeDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.ma.client.AgentTableDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.client.TableConciseDO;
import com.ralnoro.analytics.crm.notification.client.NotificationMgmtInterface;
import com.ralnoro.analytics.crm.schedule.client.ScheduleDO;

import java.beans.PropertyChangeListener;
import java.rmi.RemoteException;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Provides access to a CampaignGroup business object.
 */
public interface CampaignGroupInterface
    extends NotificationMgmtInterface {
    /**
     * Listeners added through addPropertyChangeListener can compare event names against this
     * constant. Any code that uses the literal string instead must be kept in step with it.
     */
    public static final String PROP_MODIFIED = "modified";

    /**
     * This is the property name for the member list. Compare against this constant, not the
     * literal string.
     */
    public static final String PROP_MEMBERS = "members";

    public String getId();

    public String getName();

    /**
     * setName and setFolder declare no ApplicationException, unlike most setters here. So an
     * implementation cannot report a rejected name or folder through a checked exception.
     */
    public void setName(String value);

    public String getDescription();

    public void setDescription(String value) throws ApplicationException;

    public String getCode();

    public void setCode(String value) throws ApplicationException;

    public String getScheduleUUID();

    public void setScheduleUUID(String value) throws ApplicationException;

    public String getOwner();

    public Date getCreationDate();

    public Date getDateModified();

    public String getWhoModified();

    public FolderDO getFolder();

    public void setFolder(FolderDO value);

    public double getMinBudget();

    /**
     * The budget and offer-count setters declare ApplicationException, so a value may be rejected.
     * Callers must handle that.
     */
    public void setMinBudget(double minBudget) throws ApplicationException;

    public double getMaxBudget();

    public void setMaxBudget(double maxBudget) throws ApplicationException;

    public int getMinNumOffers();

    public void setMinNumOffers(int minNumOffers) throws ApplicationException;

    public int getMaxNumOffers();

    public void setMaxNumOffers(int maxNumOffers) throws ApplicationException;

    /**
     * This takes a raw List, so element types are not checked at compile time.
     */
    public void setBriefUserDefinedFields(List fields) throws ApplicationException;

    public boolean isModified();

    public boolean isSaved();

    /**
     * isReadOnly and getReadOnly are separate methods. Implementations decide whether they report
     * the same flag.
     */
    public boolean isReadOnly();

    public String getLockedBy();

    public CampaignGroupDefinitionDO getGroupDefinition();

    // accessors for the read-only flag
    public boolean getReadOnly();

    /**
     * This is the only setter for the read-only state, and it declares no checked exception.
     */
    public void setReadOnly(boolean value);

    /**
     * Includes accessors and mutators for the associations, as well as methods
     * for adding associations
     */
    public List getMembers();

    /**
     * This is a separate method from setMembers and addMembers, which each return their own
     * report.
     */
    public ProblemReport getMembersProblemReport();

    public List<CampaignConciseInfoDO> getPotentialMembers();

    /**
     * setMembers takes a raw List, while addMembers requires CampaignConciseInfoDO elements. Both
     * return a ProblemReport and can still throw ApplicationException.
     */
    public ProblemReport setMembers(List members) throws ApplicationException;

    public ProblemReport addMembers(List<CampaignConciseInfoDO> members) throws ApplicationException;

    /**
     * Updates the status of the checklist item with the specified id to the
     * specified value.
     */
    public void updateCheckListItemStatus(String id, String value) throws ApplicationException;

    /**
     * Updates the fields of the checklist item with the specified id with the
     * values given in the list.
     */
    public void updateCheckListItemFields(String id, List value) throws ApplicationException;

    /**
     * Saves the campaign group.
     */
    public void save(String modifiedBy)
        throws java.rmi.RemoteException, ApplicationException;

    /**
     * Saves the campaign group with the new name, code and folder.
     */
    public void saveAs(String name, String code, FolderDO folder)
        throws java.rmi.RemoteException, ApplicationException;

    /**
     * @param overwrite
     *            if true, overwrites the item with the same name and code if
     *            exists
     */
    public void saveAs(String name, String code, FolderDO folder, Boolean overwrite)
        throws java.rmi.RemoteException, ApplicationException;

    /**
     * This declares RemoteException as well as ApplicationException, so callers must handle a
     * failure in either.
     */
    public void close() throws RemoteException, ApplicationException;

    public void addPropertyChangeListener(PropertyChangeListener listener);

    public void removePropertyChangeListener(PropertyChangeListener listener);

    /**
     * Sets the optimization status.
     */
    public void setOptimizeStatus(String value) throws ApplicationException;

    public String getOptimizeStatus();

    /**
     * This takes no summary, unlike validateReadyToOptimize, which checks a given
     * OptimizeSummaryDO and returns reasons.
     */
    public boolean isReadyForOptimization();

    public OptimizeSummaryDO getOptimizeSummary();

    /**
     * Updates the optimization summary.
     */
    public void updateOptimizeSummary(OptimizeSummaryDO value) throws ApplicationException;

    /**
     * The outer map is keyed by a String, each inner map by another String, and each inner entry
     * holds a list of FieldInfoDO.
     */
    public Map<String, Map<String, List<FieldInfoDO>>> getCommunicationUdfsMap()
        throws java.rmi.RemoteException, ApplicationException;

    /**
     * Starts the optimization process for this campaign group on the
     * optimization server.
     * 
     * @return A problem report which contains the reasons if this method could
     *         not be started
     */
    public ProblemReport runOptimization()
        throws java.rmi.RemoteException, ApplicationException;

    /**
     * Starts the optimization process for this CampaignGroup on the optimization
     * server. If forceOptimize is true, will force optimize regardless if it is
     * ready to optimize.
     * 
     * @return A problem report which contains the reasons if this method cannot
     *         be started
     */
    public ProblemReport runOptimization(boolean forceOptimize)
        throws java.rmi.RemoteException, ApplicationException;

    /**
     * Validates whether or not campaign group is ready for the optimization.
     * 
     * @return A problem report which contains reasons why Campaign Group is not
     *         ready for optimization
     */
    public ProblemReport validateReadyToOptimize(OptimizeSummaryDO summary);

    /**
     * Whether this campaign group is available for publishing.
     */
    public boolean isPublishAvailable()
        throws ApplicationException, RemoteException;

    public void publish(boolean isNew)
        throws ApplicationException, RemoteException;

    public CITreeNodeDO getGroupTree();

    /**
     * Campaigns that belong to this campaign group are sequentially executed in
     * order specified by a campaign group execution request.
     * 
     * 
     * @param request
     *            The input campaign group execution request that specifies an
     *            ordered set of campaigns to be executed and the expected
     *            behavior after each execution
     * 
     * 
     * @return The result of campaign group execution that contains information
     *         about already executed campaigns
     */
    public CampaignGroupExecutionResultDO execute(CampaignGroupExecutionRequestDO request)
        throws ApplicationException, RemoteException;

    /**
     * Campaigns that belong to this campaign group are sequentially executed in
     * order specified by a campaign group execution request. If user overrides
     * campaign-group schedule, then use of force flag is needed.
     * 
     * 
     * @param request
     *            The input campaign group execution request that specifies an
     *            ordered set of campaigns to be executed and the expected
     *            behavior after each execution
     * 
     * @param force
     *            Flag for over-riding existing campaign group schedule
     * 
     * @return The result of campaign group execution that contains information
     *         about already executed campaigns
     */
    public CampaignGroupExecutionResultDO execute(CampaignGroupExecutionRequestDO request,
                                                  boolean force)
        throws ApplicationException, RemoteException;

    // ---- group and campaign schedule info
    public ScheduleDO getGroupSchedule();

    public void setGroupSchedule(ScheduleDO sched);

    /**
     * The schedule infos and date lists in this block use raw Map and List types with no
     * compile-time element types.
     */
    public Map getCampaignScheduleInfos();

    public void setCampaignScheduleInfos(Map campaignScheds);

    public List getCampaignExecutedDates(String campaignId);

    public List getOptimizationRunDates();

    // ---- end group and campaign schedule info

    /**
     * Deploys the group schedule as a schedule flow.
     * 
     * @param onlyReadyForDeployment
     *            Set only the members that are ready for deployment.
     * 
     * @param listOfMemberCampaignsToBeDeployed
     *            List of memberCampaignIDs that are
     *            selected to be deployed.
     * 
     * @return A problem report which contains the flow(s) which are not ready to
     *         be deployed
     */
    public ProblemReport deploy(boolean onlyReadyForDeployment,
                                List<String> listOfMemberCampaignsToBeDeployed)
        throws java.rmi.RemoteException, ApplicationException;

    /**
     * Schedules the group schedule as a schedule flow.
     * 
     * @param onlyReadyForDeployment
     *            Set only the members that are ready for deployment.
     * 
     * @param listOfMemberCampaignsToBeDeployed
     *            List of memberCampaignIDs that are
     *            selected to be deployed.
     * 
     * @return A problem report which contains the flow(s) which are not ready to
     *         be scheduled
     */
    public ProblemReport schedule(boolean onlyReadyForDeployment,
                                  List<String> listOfMemberCampaignsToBeDeployed)
        throws java.rmi.RemoteException, ApplicationException;

    /**
     * Existence and submission are queried separately: here for the group flow, and below per
     * campaign id.
     */
    public boolean groupScheduleFlowExists()
        throws java.rmi.RemoteException, ApplicationException;

    public boolean groupScheduleFlowSubmitted()
        throws java.rmi.RemoteException, ApplicationException;

    public boolean campaignScheduleFlowExists(String campaignId)
        throws java.rmi.RemoteException, ApplicationException;

    public boolean campaignScheduleFlowSubmitted(String campaignId)
        throws java.rmi.RemoteException, ApplicationException;

    public List getUserRoles();

    /**
     * Setting roles can fail with ApplicationException, while getUserRoles cannot.
     */
    public void setUserRoles(List value) throws ApplicationException;

    public ProblemReport updateReferencedCalcItems(OptimizeSummaryDO summary)
        throws java.rmi.RemoteException, ApplicationException;

    /**
     * This returns a plain boolean and declares no checked exception, unlike
     * updateReferencedCalcItems just above.
     */
    public boolean hasMaxConstraint(OptimizeSummaryDO summary);

    // for async processing:
    // registers the handler to be called after an async call completes
    public void registerAsyncHandler(AsyncCallHandler resultHandler);

    public List getAllNotifications() throws ApplicationException, RemoteException;

    public void updateNotifications(List notifications) throws ApplicationException, RemoteException;

    /**
     * The group's data object as it now stands (with unsaved changes).
     */
    public CampaignGroupDO getCampaignGroupDO();

    /** Whether the group is an optimization group (false before it has data). */
    public boolean isOptimizationGroup();

    /** Whether the group optimizes treatments (false before it has data). */
    public boolean isTreatmentOptimization();

    /** Marks the group as changed since it was saved, or not. */
    public void setModified(boolean modified);

    /** Validates the group and its optimization data on the server. */
    public ProblemReport validateGroup() throws ApplicationException;

    public OptimizationCustomDetailData getCustomDetailsForOptimization() throws ApplicationException, RemoteException;

    public OptimizationCustomDetailData getCustomDetailTagsForOptimization() throws ApplicationException, RemoteException;

    /** The customer attributes of the group's optimization subject (null without an optimization summary). */
    public List<VarInfoDO> getCustomerAttributes() throws ApplicationException, RemoteException;

    /** The optimization tables of the member campaigns. */
    public List<TableConciseDO> getOptimizationTables() throws ApplicationException, RemoteException;

    /** The agent tables that hold the given customer attributes. */
    public List<AgentTableDO> getAvailableAgentTables(List<VarInfoDO> attributes) throws ApplicationException,
        RemoteException;

    /** Marks an optimization group as out of step with its members' data, or not. */
    public void setOutOfSync(boolean outOfSync);

    /** Records the key of the client that may keep this group's session open. */
    public void setSessionAllowedToClose(String key) throws ApplicationException, RemoteException;

    /** Whether the client holding the key may keep this group's session open (true while none is recorded). */
    public boolean isSessionAllowedToClose(String key) throws ApplicationException, RemoteException;

    /**
     * Adds to the report a problem for each of the campaigns that is open in a client; returns the
     * report, which may be null.
     */
    public ProblemReport checkCampaignsNotOpen(Collection<String> campaignIDs, ProblemReport pr) throws RemoteException, ApplicationException;
}
