package com.ralnoro.analytics.crm.flow;
import com.ralnoro.analytics.crm.client.SubstVariableDO;
import com.ralnoro.analytics.crm.cm.client.ChampionChallengerConfigDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationVO;
import com.ralnoro.analytics.crm.cm.client.ControlGroupConfigDO;
import com.ralnoro.analytics.crm.cm.client.OptimizationResponseMap;
import com.ralnoro.analytics.crm.cm.client.ReportExportConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.client.CIFlowInterface;
import com.ralnoro.analytics.crm.flow.client.FlowDO;
import com.ralnoro.analytics.crm.flow.client.LinkNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.MATableStats;
import com.ralnoro.analytics.crm.flow.client.MemberTableDO;
import com.ralnoro.analytics.crm.flow.client.NodeConciseInfoDO;
import com.ralnoro.analytics.crm.flow.client.ReportLinkNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.BatchProcessDO;
import com.ralnoro.analytics.crm.flow.inbound.client.EventDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ExternalTestCasesDO;
import com.ralnoro.analytics.crm.flow.inbound.client.StandardReplyDO;
import com.ralnoro.analytics.crm.flow.test.FlowTest;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigBean;
import com.ralnoro.analytics.crm.notification.client.NotificationContext;
import com.ralnoro.analytics.crm.notification.client.NotificationDO;
import com.ralnoro.analytics.crm.notification.client.NotificationEventDO;
import com.ralnoro.analytics.crm.notification.client.NotificationResources;
import com.ralnoro.analytics.crm.persistence.client.DefaultNodeDefinitions;
import com.ralnoro.analytics.crm.report.ejb.MAReportManagerBean;
import com.ralnoro.analytics.crm.schedule.Scheduler;
import com.ralnoro.analytics.crm.schedule.client.ScheduleDO;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.task.ejb.TaskSequence;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;

/**
 * Default implementations for flow operations. Operations that apply to only one kind of flow
 * throw IllegalStateException here. Queries return a neutral value such as null, false, -1 or an
 * empty list, and subclasses override what they support.
 */
public abstract class CIFlow implements CIFlowInterface, FlowEventListener {

	/**
	 * The dynamic execution and link-referenced flags exist only on interactive flows, so both
	 * getters and setters throw here.
	 */
	public void setCommDynamicForExecuteComm(Boolean commDynamicForExecuteComm) throws ApplicationException
	{
        // By default, we do not have this setting at the inbound level -- this is specific to interactive flows
        throw new IllegalStateException("Tried to set communication dynamic execution flag on an inbound flow");
	}	
	
    public Boolean isCellsDynamicWhenRefdByLink() throws ApplicationException {
        // By default, we do not have this setting at the inbound level -- this is specific to interactive flows
        throw new IllegalStateException("Tried to get cell dynamic when referenced by link flag on an inbound flow");
    }

    public void setCellsDynamicWhenRefdByLink(Boolean cellsDynamicWhenRefdByLink) throws ApplicationException {
        // By default, we do not have this setting at the inbound level -- this is specific to interactive flows
        throw new IllegalStateException("Tried to set cell dynamic when referenced by link flag on an inbound flow");
    }

    public Boolean isCommDynamicForExecuteComm() throws ApplicationException {
		// By default, we do not have this setting at the inbound level -- this is specific to interactive flows
		throw new IllegalStateException("Tried to get communication dynamic execution flag on an inbound flow");
	}

    /**
     * Returns a fixed marker instead of throwing, so callers always get a non-null subject id.
     */
    public String getCommunicationSubjectID() throws ApplicationException {
    	// By default, we do not have this setting at the inbound level -- this is specific to interactive flows
   	    return "sAsSubjectNotDefined";
    }

    public void deleteAllTables() throws ApplicationException {
        throw new IllegalStateException("Tried to delete tables on an inbound flow");
    }

    public void updateTables(List<String> tables) throws ApplicationException {
        throw new IllegalStateException("Tried to update tables on an inbound flow");
    }

    public void deleteTables(List<String> tables) throws ApplicationException {
        throw new IllegalStateException("Tried to delete tables on an inbound flow");
    }

    public void buildCampaignInputQueries(TaskSequence maTasks, List exportDOList, ExportCccInfo cccInfo, List exportCccIdMap) throws ApplicationException {
        throw new IllegalStateException("Tried to build campaign input queries on an inbound flow");
    }

    public void exportCampaign(TaskSequence maTasks, List exportDOList, ExportCccInfo cccInfo, List exportCccIdMap) throws ApplicationException
	{
        throw new IllegalStateException("Tried to export campaign on an inbound flow");
	}

    /**
     * null means the flow has no table for the node.
     */
    public MemberTableDO getNodeTable(String nodeID) throws ApplicationException {
        return null;
    }

    /**
     * null for any flow that is not an MA flow.
     */
    public MemberTableDescriptor getNodeTableDescriptor(String userID, String nodeID, Boolean async, TaskSequence maTasks) throws ApplicationException
	{
        if (isMAFlow()) {
            // Relies on isMAFlow() being true only for MAFlow instances; otherwise this cast
            // throws ClassCastException. The extra false argument selects the overload that takes
            // one more flag.
            return (((MAFlow)this).getNodeTableDescriptor(userID, nodeID, async, maTasks, false));
        }
        return (null);
	}

    public void updateCommunicationStatus(String commId, List occurrences) throws ApplicationException {
        throw new IllegalStateException("Tried to update communication status on an inbound flow");
    }

    public void updateCommunicationSchedule(String commId, ScheduleDO schedule) throws ApplicationException {
        throw new IllegalStateException("Tried to update communication schedule on an inbound flow");
    }

    public void updateCommunications(List commList) throws ApplicationException {
        throw new IllegalStateException("Tried to update communications on an inbound flow");
    }

    /**
     * Standard reply, batch process, test cases, subdiagrams and event data exist only on inbound
     * flows, so these defaults throw.
     */
    public StandardReplyDO refreshStandardReply(StandardReplyDO reply) throws ApplicationException {
        throw new IllegalStateException("Tried to refresh standard reply on an outbound flow");
    }

    public void setStandardReply(StandardReplyDO reply) throws ApplicationException
    {
		throw new IllegalStateException("Tried to set standard reply on an outbound flow");
    }

    public StandardReplyDO getStandardReply() throws ApplicationException
    {
		throw new IllegalStateException("Tried to get standard reply on an outbound flow");
    }

    public StandardReplyDO getStandardReplyCopy(String flowId, String campaignId, FolderDO folder) throws ApplicationException {
        throw new IllegalStateException("Tried to get standard reply on an outbound flow");
    }

    public BatchProcessDO getBatchProcess() throws ApplicationException
    {
		throw new IllegalStateException("Tried to get batch process on an outbound flow");
    }

    public void setBatchProcess(BatchProcessDO batchProcess) throws ApplicationException
	{
		throw new IllegalStateException("Tried to set batch process on an outbound flow");
    }

    public List getExternalCalcVars(String flowId, String campaignId) throws ApplicationException{
        throw new IllegalStateException("Tried to get list of test cases on an outbound flow");
    }

    public List getExternalTestCases(String flowId, String campaignId, FolderDO folder) throws ApplicationException{
        throw new IllegalStateException("Tried to get list of test cases on an outbound flow");
    }

    public ExternalTestCasesDO getExternalTestCasesFromTable(String flowId, String tableLibrary, String tableName) throws ApplicationException{
        throw new IllegalStateException("Tried to get list of test cases on an outbound flow");
    }

    public List getSubDiagramsRecursively() throws ApplicationException{
        throw new IllegalStateException("Tried to get list of subdiagrams on outbound flow");
    }

    public List fixupSelectedTestCases(List testCases)  throws ApplicationException {
        throw new IllegalStateException("Tried to get list of test cases on an outbound flow");
    }

    public EventDataDO getEvent() throws ApplicationException
    {
		throw new IllegalStateException("Tried to get RDM event on an outbound flow");
    }

    public long getLinkedCellCount(String nodeId, Boolean forceCount) throws ApplicationException {
        // -1 means no count is available for this flow.
        return -1L;
    }


    public void updateOptimizationData(SID sid, OptimizationResponseMap moResultMap) throws ApplicationException {
        throw new IllegalStateException("Tried to update optimization data on an inbound flow");
    }

    public void updateOccurrenceStatus(String nodeID, List occurrenceList) throws ApplicationException {
        throw new IllegalStateException("Tried to update occurrence status on an inbound flow");
    }

    public List sortNodeIDsForExecution(List communicationIDList) throws ApplicationException {
        throw new IllegalStateException("Tried to sort node IDs for execution on an inbound flow");
    }

    public LinkNodeDataDO setLinkNodeCell(String linkNodeId, NodeConciseInfoDO cellNode) throws ApplicationException {
        throw new IllegalStateException("Tried to set link node cell on an inbound flow");
    }

    public ReportLinkNodeDataDO setReportLinkNodeReportExport(String reportLinkNodeId, ReportExportConciseInfoDO reportExportConcise) throws ApplicationException {
        throw new IllegalStateException("Tried to set report link node report export on an inbound flow");
    }

    @Deprecated
    public CommunicationDO setCommDef(String nodeId, CommunicationDefinitionDO channelDef) throws ApplicationException
	{
		throw new IllegalStateException("Tried to set communication channel definition on an inbound flow");
	}

    public CommunicationVO setCommDef(String nodeId, CommunicationDefinitionDO channelDef, CommunicationDO communicationDO) throws ApplicationException {
        throw new IllegalStateException("Tried to set communication channel definition on an inbound flow");
    }

    public void scheduleFlow() throws ApplicationException
	{
		throw new IllegalStateException("Tried to schedule an inbound flow");
	}

    public void runFlowSync() throws ApplicationException {
        throw new IllegalStateException("Tried to execute synchronously an inbound flow");
    }

    public void runNodeSync(String nodeID) throws ApplicationException {
        throw new IllegalStateException("Tried to execute a node synchronously on an inbound flow");
    }

    public void runNodesSync(List nodeIDs) throws ApplicationException {
        throw new IllegalStateException("Tried to execute a list of nodes synchronously on an inbound flow");
    }

    public void runNodes(List nodeIDs) throws ApplicationException {
        throw new IllegalStateException("Tried to execute a list of nodes asynchronously on an inbound flow");
    }

    public void runNode(String nodeID) throws ApplicationException {
        throw new IllegalStateException("Tried to execute a node asynchronously on an inbound flow");
    }

    public void executeTerminalNodes(List nodeIDs) throws ApplicationException {
        throw new IllegalStateException("Tried to execute a node asynchronously on an inbound flow");
    }

    public Boolean markNodesWithoutTablesAsDirty() throws ApplicationException {
        // false means no node was marked.
        return false;
    }

    public abstract void handleTreatmentChangeInNodes(TreatmentDO oldTreatment, TreatmentDO newTreatment, Set<String> nodeIDs) throws ApplicationException;

    public Boolean isNodeDirty(String nodeID) throws ApplicationException {
        throw new IllegalStateException("Tried to check if node is dirty on an inbound flow");
    }

    public List getNodeTableList() throws ApplicationException {
        // Non-MA flows get a new empty list on each call, never null.
        if (isMAFlow()) {
            return (getTableFactory().getNodeTableList());
        }
        return (new ArrayList<MemberTableDO>());
    }

    /**
     * Always a new empty list here.
     */
    public List<MATableStats> getNodeTableStats() throws ApplicationException {
        // Return an empty list
        return (new ArrayList<MATableStats>(0));
    }

    public List getNodeExecutionAttributeList(String nodeID) throws ApplicationException {
        return (new ArrayList<>());
    }

    public long getCampaignCount() throws ApplicationException {
        // -1 means no count is available for this flow.
        return -1L;
    }

    public void deployFlow() throws ApplicationException
	{
		throw new IllegalStateException("Tried to create a schedule for an inbound flow");
	}

    public Boolean isExecutable() throws ApplicationException
    {
        // Only MA flows can be executable.
        if (isMAFlow()) {
            return (isFlowExecutable());
        }
        return (false);
    }
    
    public String getFlowType() throws ApplicationException {
    	if(this.isMAFlow()) {
    		// These strings are compared elsewhere, for example against "maFlow" in
    		// prepareForDeletion, and are passed to FlowTest, so they must stay in step.
    		return "maFlow";
    	} else {
    		return "ibFlow";
    	}
    }

    public abstract void applyDefaultToExistingControlGroups(ControlGroupConfigDO defaultConfig) throws ApplicationException;
    public abstract void applyDefaultToExistingChampionChallengers(ChampionChallengerConfigDO defaultConfig) throws ApplicationException;

    /**
     * A null brief is ignored. During migration the stored user is left unchanged.
     */
    private void setLastModifiedUser(String user) throws ApplicationException {
        if (getFlowDOBrief() != null) {
            MAConfigBean config = WebAppContext.getMAConfigBean();
            if (!config.isMigrationInProgress(getSID())) {
                // only update the last modify user when NOT in the middle of migration
                getFlowDOBrief().setLastModUser(user);
            }
        }
    }

    /**
     * A null brief is ignored.
     */
    private void setLastModifiedDate(Date date) throws ApplicationException {
        if (getFlowDOBrief() != null) {
            getFlowDOBrief().setLastModDate(date);
        }
    }

	// the proxy for handling UI messages
	private transient FlowUIMessageProxy _flowMessageProxy = null;

	/**
	 * The field is transient, so after deserialization it is null and a new proxy is built on the
	 * next call. Synchronized so concurrent first calls create only one proxy.
	 */
	public synchronized FlowUIMessageProxy getMessageProxy() throws ApplicationException {
		if (null == _flowMessageProxy) {
			_flowMessageProxy = new FlowUIMessageProxy(getSID(), getId());
		}
		return _flowMessageProxy;	
	}

	// Convert int array to Integer array; returns null for a null input
	private static Integer[] intArrayToIntegerArray(int[] flags) {
		Integer[] oFlags = null;

		if (flags != null) {
			oFlags = new Integer[flags.length];
			for (int i = 0; i < flags.length; i++) {
				oFlags[i] = new Integer(flags[i]);
			}
		}

		return (oFlags);

	}

	/**
	 * A null input gives null. A null element throws NullPointerException on unboxing.
	 */
	private static boolean[] bigBooleanArrayToLittleBooleanArray(Boolean[] bigB) {
		boolean[] littleB = null;
		if (bigB != null) {
			littleB = new boolean[bigB.length];
			for (int i=0; i < bigB.length; i++) {
				littleB[i] = bigB[i].booleanValue();
			}
		}
		return (littleB);
	}

	// Flow object for testing
	private FlowTest flowTest = null;

	// Lazy Load Only! get the flow test object
	private FlowTest getFlowTest() throws ApplicationException{
		if (flowTest == null){
			flowTest = new FlowTest(getSID(), getId(), getFlowType());
		}
		return flowTest;
	}

	/**
	 * Returns null, not an empty list, when nothing is configured. Callers get clones, so editing
	 * them, including the subject variable refresh below, leaves the stored notifications
	 * unchanged.
	 */
	public List getAllNotifications() throws ApplicationException {
        List<NotificationDO> notifs = getFlowDOBrief().getConfiguredNotifications();
        if (null == notifs) {
            return null;
        }
        List<NotificationDO> cloneList;

        try {
            cloneList = new ArrayList<NotificationDO>(notifs.size());
            // Clone, so that we do not inadvertently change the original by changing the copy.
            for (NotificationDO notif : notifs) {
                cloneList.add(notif.clone());
            }
        }
        catch (CloneNotSupportedException e) {
            // CloneNotSupportedException is turned into an unchecked CodingException, so callers
            // need not handle it.
            throw new CodingException(e);
        }
        notifs = cloneList;

        for (NotificationDO notif : notifs) {
            updateTemporarySubjectVariables(notif);
        }

        return notifs;
	}

    /**
     * Replaces the whole configured list with the argument and marks the flow modified.
     */
    public void updateNotifications(List notifications) throws ApplicationException {
        getFlowDOBrief().setConfiguredNotifications(notifications);
        setFlowModified(true);
    }

	/**
	 * Returns a refreshed clone of the first notification whose type matches, or null if none
	 * does. type must not be null.
	 */
	public NotificationDO getNotification(String type) throws ApplicationException {
		List<NotificationDO> notifs = getFlowDOBrief().getConfiguredNotifications();
        if (null != notifs) {
            for (NotificationDO ndo : notifs) {
                if (type.equals(ndo.getType())) {
                    try {
                        NotificationDO rdo = ndo.clone();
                        updateTemporarySubjectVariables(rdo);
                        return (rdo);
                    }
                    catch (CloneNotSupportedException e) {
                        // This should not happen
                        throw new CodingException(e);
                    }
                }
            }
        }
		return null;
	}

    // We have subject variables that are based on other variables. When we send
    // out notifications, the description needs to be the latest at the time of sending out the
    // notification. As this may change after the user configured the notifications, this
    // task will make sure that all temporary subject variables are updated for later use in
    // notifications.
	private void updateTemporarySubjectVariables(NotificationDO ndo) throws ApplicationException {
        // A notification with no events needs no variable refresh.
        if (null == ndo.getEvents()) {
            return;
        }

        NotificationContext context = getDefaultNotificationContext();
        context.setDescriptionOnVariables();

        for (NotificationEventDO event : ndo.getEvents()) {
            NotificationContext curContext = context;
            // Use the original context, except for checklist status changes. For each one, our
            //   substitution variable is unique, so need a fresh context.
            if ("Checkliststatuschange".equals(event.getNotificationName()) &&
                    "Userdefined".equals(event.getNotificationType())) {

                curContext = getDefaultNotificationContext();
                SubstVariableDO val = new SubstVariableDO("%USERITEM%", event.getName());
                curContext.addSubjectVariable("%USERITEM%", val);
            }

            // Initialize to make sure that all temporary subject variables (if any) have updated descriptions.
            if (context != curContext) {
                curContext.setDescriptionOnVariables();
            }
            getNotificationHelper();
            curContext.setUserSubstitutionVariables(event);
        }
    }


	/**
	 * Matching uses equals(), not type: every element equal to the argument is replaced in place,
	 * otherwise it is appended. A null list is created first. The list is written back and the
	 * flow is marked modified in both cases.
	 */
	public synchronized void updateNotification(NotificationDO notification) throws ApplicationException {
		List<NotificationDO> notifs = getFlowDOBrief().getConfiguredNotifications();
        if (null != notifs && notifs.contains(notification)) {
            ListIterator<NotificationDO> iter = notifs.listIterator();
            while (iter.hasNext()) {
                NotificationDO ndo = iter.next();
                if (ndo.equals(notification)) {
                    iter.set(notification);
                }
            }
		}
		else {
			if (null == notifs) {
				notifs = new ArrayList<NotificationDO>();
			}
			notifs.add(notification);
        }
        getFlowDOBrief().setConfiguredNotifications(notifs);
        setFlowModified(true);
	}

	public abstract void loadConfiguredNotifications() throws ApplicationException;

	/**
	 * Steps run in order: reports, scheduled flows, then tables. A read-only flow throws before
	 * anything is deleted.
	 */
	public void prepareForDeletion(SID sid, Boolean deleteTables) throws ApplicationException {

        if (getLog().isDebugEnabled()) {
            getLog().debug("Preparing Flow " + getFlowName() + " for deletion");
        }

        FlowDO flowDO = getFlowDOBrief();

        // check the flow status and fail if flow status is readonly.
        if(!isReadOnly()){
            // Report cleanup failures are logged and swallowed so schedules and tables are still
            // removed; scheduler and table failures propagate instead.
            try {
                // Delete any reports that are associated with this diagram
                MAReportManagerBean reportMgr = WebAppContext.getMAReportManagerBean();
                reportMgr.deleteReports(sid, getFlowID(), "flow");
            }
            catch (Exception e) {
                getLog().error("The following error occurred while trying to delete any reports " +
                        "that are associated with this diagram.  If such reports exist, they will have to be deleted " +
                        "manually with the Business Report Manager plugin in SMC.", e);
            }

            // Remove any scheduled flows.
            if (getFlowDOBrief().getScheduleFlowId() != null && getFlowDOBrief().getScheduleFlowId().length() > 0) {
                List scheduleFlowIds = new ArrayList();
                scheduleFlowIds.add(getFlowDOBrief().getScheduleFlowId());
                Scheduler scheduler = new Scheduler();
                scheduler.deleteScheduledFlows(sid, scheduleFlowIds);
            }

            // Remove tables if needed (only MA flows).
            if (deleteTables && flowDO.getFlowType().equals("maFlow")) {
                deleteAllTables();
            }
	    } else {
            throw new UserException(ErrorCode.READ_ONLY_VIOLATION);
    	  }
	}

    /**
     * Delegates with no communication, so the schedule category falls back to the campaign
     * schedule.
     */
    public void addPendingNotification(String category, String type) throws ApplicationException {
        addPendingNotification(category, type, (CommunicationDO) null);
    }

    /**
     * Does nothing while the notification system is disabled. category must not be null.
     */
    public void addPendingNotification(String category, String type, CommunicationDO commDO) throws ApplicationException {
        boolean notificationsEnabled = getMASession().getBusinessContext().isNotificationSystemEnabled();
        if (notificationsEnabled) {
            NotificationContext context = getDefaultNotificationContext();
            // Category type of Schedule comes from the UI, and requires special processing
            // Other categories are handled using NotificationResources.
            if (category.equals("Schedule")) {
                // With no communication the campaign schedule is used and the target reads as the
                // entire campaign. Otherwise the communication's own schedule, name and node label
                // are used.
                if (commDO == null) {
                    getNotificationHelper().getScheduleInformation(getCampaign().getSchedule(), context);
                    final String msg = NotificationResources.getResource("Notification.target.entireCampaign");
                    context.addTemplateSubstVariable("TARGET", msg);
                }
                else {
                    getNotificationHelper().getScheduleInformation(commDO.getSchedule(), context);
                    String nodeLabel = DefaultNodeDefinitions.getClientLabelForDefaultNode(commDO.getNodeType(), "");
                    final String msg = NotificationResources.getResource("Notification.target.singleNode", new Object[]{commDO.getName(), nodeLabel});
                    context.addTemplateSubstVariable("TARGET", msg);
                }
            }
            // For every other case handled by resources,
            else {
                getNotificationHelper().getCustomMessage(category, type, context,this,null);
            }

            addPendingNotification(category, type, context);
        }
    }

    /**
     * Repeats the enabled check because callers may reach this overload directly with a prebuilt
     * context.
     */
    public synchronized void addPendingNotification(String category, String type, NotificationContext context) throws ApplicationException {
        boolean notificationsEnabled = getMASession().getBusinessContext().isNotificationSystemEnabled();
        if (notificationsEnabled) {
            List<NotificationDO> notifs = getFlowDOBrief().getConfiguredNotifications();
            getNotificationHelper().addPendingNotification(notifs, category, type, context);
        }
    }

    /**
     * Same as the five-argument form, with null as the last argument.
     */
    public synchronized void sendInstantNotification(String category, String type, String errorMsg, ApplicationException ae) throws ApplicationException {
        sendInstantNotification(category, type, errorMsg, ae, null);
    }
}
