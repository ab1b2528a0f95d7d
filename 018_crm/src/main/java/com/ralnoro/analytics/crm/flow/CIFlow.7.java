package com.ralnoro.analytics.crm.flow;
import com.ralnoro.analytics.crm.client.SubstVariableDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.OptimizationResponseMap;
import com.ralnoro.analytics.crm.cm.client.ReportExportConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.StatisticalCalculatorDO;
import com.ralnoro.analytics.crm.cm.client.StatisticalCalculatorResultsDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.client.CIFlowInterface;
import com.ralnoro.analytics.crm.flow.client.LinkNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.MATableStats;
import com.ralnoro.analytics.crm.flow.client.MemberTableDO;
import com.ralnoro.analytics.crm.flow.client.NodeConciseInfoDO;
import com.ralnoro.analytics.crm.flow.client.ReportLinkNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.SelectNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.BranchNode;
import com.ralnoro.analytics.crm.flow.inbound.IBFilterNode;
import com.ralnoro.analytics.crm.flow.inbound.client.EventDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessDO;
import com.ralnoro.analytics.crm.flow.inbound.client.StandardReplyDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TestCaseDO;
import com.ralnoro.analytics.crm.flow.test.FlowTest;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigLocal;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigLocalFactory;
import com.ralnoro.analytics.crm.notification.client.NotificationContext;
import com.ralnoro.analytics.crm.notification.client.NotificationDO;
import com.ralnoro.analytics.crm.notification.client.NotificationEventDO;
import com.ralnoro.analytics.crm.schedule.client.ScheduleDO;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.task.ejb.TaskSequence;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Base class for all flows. Most operations here are defaults that throw IllegalStateException or
 * return null, an empty list, false or -1. A flow type that supports an operation must override
 * it; calling an unoverridden default fails at run time, not at compile time.
 */
abstract public class CIFlow implements CIFlowInterface, FlowEventListener {

	// NODES
	public SelectNodeDataDO setFilterNodeVar(String nodeId, String varInfoId, String groupId)
			throws ApplicationException {

		// The read-only check runs before the flow is marked modified, so a rejected edit is
		// checked first.
		if (getFlowDOBrief().isReadOnly()) {
			String debugTxt =
					"User tried to change filter node variable in readonly diagram";
			logAndThrowReadOnlyViolationException(debugTxt);
		}

		setFlowModified(true);

		// Only these four node types accept a filter variable, tested in this order. A missing
		// node or any other node type falls through to the UserException below.
		CINode node = getNodeReference(nodeId);
		if (node != null) {
			if (node instanceof MASelectNode) {
				return ((MASelectNode) node).setFilterNodeVar(varInfoId, groupId);
			} else if (node instanceof MASplitNode) {
				return ((MASplitNode) node).setFilterNodeVar(varInfoId, groupId);
			} else if (node instanceof IBFilterNode) {
				return ((IBFilterNode) node).setFilterNodeVar(varInfoId, groupId);
			} else if (node instanceof BranchNode) {
				return ((BranchNode) node).setFilterNodeVar(varInfoId, groupId);
			}
		}
		// Reached both when the ID is unknown and when the node is of an unsupported type; the log
		// text does not tell the two apart.
		getLog().error("Unable to find setFilterNodeVar node ID: " + nodeId);
		throw new UserException(ErrorCode.INVALID_FILTER_NODE_VAR);
	}
		
	// LINKED FLOWS
	public CIFlow getLinkedFlow(String linkedFlowID) throws ApplicationException {
		// Linked flows are looked up under this flow's initial flow ID, not its own ID, so every
		// flow launched from the same initial flow shares one set of entries.
		return getMASession().getLinkedCIFlow(getInitialFlowID(), linkedFlowID);
	}

	public void removeLinkedFlow(LinkedFlowMapKey key) throws ApplicationException {
		getMASession().removeLinkedFlow(key);
	}

	/**
	 * Removes all linked flows for this flow stored in the session map.
	 * @param initialFlowID - ID of initial flow that launched 0 or more linked flows.
	 * @throws ApplicationException
	 */
	@Override
	public void removeLinkedFlowsFromSessionMap(String initialFlowID) throws ApplicationException {
		// Goes through MASessionHelper with this flow's SID and removes by the given initial flow
		// ID. Passing this flow's own ID clears nothing unless it is itself the initial flow.
		MASessionHelper.getMASession(getSID()).removeLinkedFlowsForInitialFlow(initialFlowID);
	}

	// FLOW EVENTS
	private FlowEventManager _flowEventManager = null;

	public FlowEventManager getFlowEventManager() {
		// Created lazily on first use and not synchronized. If setFlowEventManager later replaces
		// the manager, listeners registered on the old one no longer receive events fired through
		// this flow.
		if (_flowEventManager == null) {
			_flowEventManager = new FlowEventManager();
		}
		return _flowEventManager;
	}

	public void setFlowEventManager(FlowEventManager flowEventManager) {
		_flowEventManager = flowEventManager;
	}

	public void register(FlowEventListener listener) {
		getFlowEventManager().register(listener);
	}

	public void remove(FlowEventListener listener) {
		getFlowEventManager().remove(listener);
	}

	public void fire(String action) throws ApplicationException {
		getFlowEventManager().fire(action);
	}

	public void fire(String nodeId, String action) throws ApplicationException {
		getFlowEventManager().fire(nodeId, action);
	}

	public void fire(String nodeId, String action, EventDataDO event) throws ApplicationException {
		getFlowEventManager().fire(nodeId, action, event);
	}

	public void fire(
			String nodeId,
			String action,
			TreatmentDO updatedTreatment,
			TreatmentDO originalTreatment) throws ApplicationException {
		getFlowEventManager().fire(nodeId, action, updatedTreatment, originalTreatment);
	}
	
	public void fire(String nodeId, String action, ProcessDO process)
			throws ApplicationException {
		getFlowEventManager().fire(nodeId, action, process);
	}

	public abstract void handleTreatmentChangeInNodes(
			TreatmentDO updatedTreatment,
			TreatmentDO originalTreatment)
			throws ApplicationException;

	public ProblemReport validateNodeExecutable(String nodeID) throws ApplicationException {
		// A null ID is rejected up front so the error names this flow, instead of failing inside
		// the node lookup.
		if (nodeID == null) {
			StringBuffer errMess = new StringBuffer(80);
			errMess.append("Null nodeID passed to Flow#validateNodeExecutable(String nodeID) in Flow ");
			errMess.append(getName());
			getLog().error(errMess);
			throw new ApplicationException(errMess);
		}

		CINode ciNode = getNodeReference(nodeID);
		if (ciNode == null) {
			StringBuffer errMess = new StringBuffer(80);
			errMess.append("Unable to find node ");
			errMess.append(nodeID);
			errMess.append(" in Flow#validateNodeExecutable(String nodeID) for Flow ");
			errMess.append(getName());
			getLog().error(errMess);
			throw new ApplicationException(errMess);
		}

		// Validates against the node's current data object, not against data supplied by the
		// caller.
		return ciNode.validateNodeIsExecutable(ciNode.getNodeDataDO(), true, true, null);
	}

	public ProblemReport getCampaignExportIssues() throws ApplicationException {
		return getCampaign().getCampaignExportIssues(false);
	}

	/**
	 * Return the custom attributes of the campaign (if any)
	 * @return Map of custom attribute nodeId to name, or null if there is no campaign.
	 */
	public Map getCampaignCustomDetailsForDataPicker() {
		// A null result means the flow has no campaign, which is different from a campaign with no
		// custom details.
		if (getCampaign() != null) {
			return getCampaign().getCustomDetailsForDataPicker();
		}
		return null;
	}

	public TestCaseDO createTestCase() throws ApplicationException {
		throw new IllegalStateException("Tried to create test case on an outbound flow");
	}

	/**
	 * Returns an empty list rather than throwing, unlike the create, update and run test case
	 * defaults. Listing test cases is therefore safe on any flow.
	 */
	public List getTestCases() throws ApplicationException {
		return new ArrayList();		
	}

	public void updateTestCases(List testCases) throws ApplicationException {
		throw new IllegalStateException("Tried to update test cases on an outbound flow");
	}

	public TestCaseDO runTestCase(TestCaseDO testCase) throws ApplicationException {
		throw new IllegalStateException("Tried to run test case on an outbound flow");
	}
	
	public ProblemReport getCommunicationExportIssues(String nodeID) throws ApplicationException {
		return null;
	}

	/**
	 *
	 * @param statDO StatisticalCalculatorDO containing table stats to be calculated and other
	 *               info needed for the calculation
	 * @return StatisticalCalculatorResultsDO holding the calculated statistics
	 * @throws ApplicationException
	 */
	public StatisticalCalculatorResultsDO calculateStatistics(StatisticalCalculatorDO statDO)
			throws ApplicationException {
		throw new IllegalStateException("Tried to invoke statistical calculator on an inbound flow");
	}
	
	public String getDeploymentStatus() throws ApplicationException {
		throw new IllegalStateException("Tried to get deployment status on an outbound flow");
	}

	public void finishTesting(SID sid) throws ApplicationException {
		throw new IllegalStateException("Tried to finish test case on an outbound flow");
	}

	public ProblemReport startTesting(SID sid) throws ApplicationException {
		return null;
	}

	public ProblemReport markReadyToDeploy(SID sid) throws ApplicationException {
		return null;
	}
	
	public ProblemReport validate(SID sid) throws ApplicationException {
		return null;
	}

	public void resetDiagram() throws ApplicationException {
		throw new IllegalStateException("Tried to reset a diagram on an inbound flow");		
	}

	public void setCommDynamicForExecuteComm(Boolean commDynamicForExecuteComm)
			throws ApplicationException {
		throw new IllegalStateException("Tried to set communication dynamic execution flag on an inbound flow");
	}

	public Boolean isCellsDynamicWhenRefdByLink() throws ApplicationException {
		throw new IllegalStateException("Tried to get cell dynamic when referenced by link flag on an inbound flow");
	}

	public void setCellsDynamicWhenRefdByLink(Boolean cellsDynamicWhenRefdByLink)
			throws ApplicationException {
		throw new IllegalStateException("Tried to set cell dynamic when referenced by link flag on an inbound flow");
	}

	public Boolean isCommDynamicForExecuteComm() throws ApplicationException {		
		throw new IllegalStateException("Tried to get communication dynamic execution flag on an inbound flow");		
	}

	public String getCommunicationSubjectID() throws ApplicationException {		
		// Fixed marker string returned when a subclass does not override this; it is not a real
		// subject ID.
		return "sAsSubjectNotDefined";		
	}

	public void deleteAllTables() throws ApplicationException {
		throw new IllegalStateException("Tried to delete tables on an inbound flow");		
	}
	
	public void buildCampaignInputQueries(
			TaskSequence maTasks,
			List exportDOList,
			ExportCccInfo cccInfo,
			List exportCccIdMap) throws ApplicationException {
		throw new IllegalStateException("Tried to build campaign input queries on an inbound flow");
	}
	
	public void exportCampaign(
			TaskSequence maTasks,
			List exportDOList,
			ExportCccInfo cccInfo,
			List exportCccIdMap) throws ApplicationException {
		throw new IllegalStateException("Tried to export campaign on an inbound flow");		
	}

	public MemberTableDO getNodeTable(String nodeID) throws ApplicationException {
		return null;
	}

	public MemberTableDescriptor getNodeTableDescriptor(
			String userID,
			String nodeID,
			Boolean async,
			TaskSequence maTasks) throws ApplicationException {
		// Delegates to the MAFlow overload with the extra Boolean set to false. Non-MA flows get
		// null, not an exception.
		if ((isMAFlow())) {
			return ((MAFlow) this).getNodeTableDescriptor(userID, nodeID, async, maTasks, Boolean.valueOf(false));
		} else
			return null;
	}

	public void updateContactHistory(String commId, List occurrences, Boolean updateStatusOnly) throws ApplicationException {
		throw new IllegalStateException("Tried to update contact history for a communication on an inbound flow");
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

	public boolean isCampaignExecutable() throws ApplicationException {
		if ((isMAFlow())) {
			// Reads flag 1 through getFlagValue(int), which forwards to the Integer overload.
			// MAFlow must override getFlagValue(Integer), or this call reaches the throwing
			// default. Non-MA flows always report false.
			return ((MAFlow) this).getFlagValue(1);
		} else {
			return false;
		}
	}

	public Boolean[] getFlagValues(Integer[] flags) throws ApplicationException {
		throw new IllegalStateException("Tried to get campaign flag values on an inbound flow");
	}
	
	/** Get flag values.
	 *  @deprecated Rather than using primitive int/boolean use Integer/Boolean objects, otherwise pass in null.
	 */
	@Deprecated
	public boolean[] getFlagValues(int[] flags) throws ApplicationException {
		// A null flags array passes through as null and yields a null result. A null element in
		// the returned Boolean[] throws NullPointerException during unboxing.
		return bigBooleanArrayToLittleBooleanArray(getFlagValues(intArrayToIntegerArray(flags)));
	}

	public Boolean[] getFlagValues(Integer[] flags, String commId) throws ApplicationException {
		throw new IllegalStateException("Tried to get communication flag values on an inbound flow");
	}

	/** Get flag values.
	 *  @deprecated Rather than using primitive int/boolean use Integer/Boolean objects, otherwise pass in null.
	 */
	@Deprecated
	public boolean[] getFlagValues(int[] flags, String commId) throws ApplicationException
	{
		return bigBooleanArrayToLittleBooleanArray(getFlagValues(intArrayToIntegerArray(flags), commId));
	}

	public Boolean[] getFlagValues(Integer[] flags, String commId, Integer occurSeqNo) throws ApplicationException {
		throw new IllegalStateException("Tried to get communication occurrence flag values on an inbound flow");
	}

	/** Get flag values.
	 *  @deprecated Rather than using primitive int/boolean use Integer/Boolean objects, otherwise pass in null.
	 */
	@Deprecated
	public boolean[] getFlagValues(int[] flags, String commId, int occurSeqNo) throws ApplicationException
	{
		return bigBooleanArrayToLittleBooleanArray(getFlagValues(intArrayToIntegerArray(flags), commId, new Integer(occurSeqNo)));
	}

	public Boolean[] getFlagValues(Integer[] flags, Integer occurSeqNo) throws ApplicationException {
		throw new IllegalStateException("Tried to get campaign occurrence flag values on an inbound flow");
	}

	/** Get flag values.
	 *  @deprecated Rather than using primitive int/boolean use Integer/Boolean objects, otherwise pass in null.
	 */
	@Deprecated
	public boolean[] getFlagValues(int[] flags, int occurSeqNo) throws ApplicationException
	{
		return bigBooleanArrayToLittleBooleanArray(getFlagValues(intArrayToIntegerArray(flags), new Integer(occurSeqNo)));
	}

	public Boolean getFlagValue(Integer flag) throws ApplicationException {
		throw new IllegalStateException("Tried to get campaign flag value on an inbound flow");
	}

	/** Get flag value.
	 */
	public boolean getFlagValue(int flag) throws ApplicationException
	{
		// Unboxes the result, so an override that returns null makes this throw
		// NullPointerException.
		return getFlagValue(new Integer(flag)).booleanValue();
	}

	public Boolean getFlagValue(Integer flag, String commId) throws ApplicationException {
		throw new IllegalStateException("Tried to get communication flag value on an inbound flow");
	}

	/** Get flag value.
	 *  @deprecated Rather than using primitive int/boolean use Integer/Boolean objects, otherwise pass in null.
	 */
	@Deprecated
	public boolean getFlagValue(int flag, String commId) throws ApplicationException
	{
		return getFlagValue(new Integer(flag), commId).booleanValue();
	}

	public Boolean getFlagValue(Integer flag, String commId, Integer occurSeqNo) throws ApplicationException {
		throw new IllegalStateException("Tried to get communication occurrence flag value on an inbound flow");
	}

	/** Get flag value.
	 *  @deprecated Rather than using primitive int/boolean use Integer/Boolean objects, otherwise pass in null.
	 */
	@Deprecated
	public boolean getFlagValue(int flag, String commId, int occurSeqNo) throws ApplicationException
	{
		return getFlagValue(new Integer(flag), commId, new Integer(occurSeqNo)).booleanValue();
	}

	public Boolean getFlagValue(Integer flag, Integer occurSeqNo) throws ApplicationException {
		throw new IllegalStateException("Tried to get campaign occurrence flag value on an inbound flow");
	}

	/** Get flag value.
	 *  @deprecated Rather than using primitive int/boolean use Integer/Boolean objects, otherwise pass in null.
	 */
	@Deprecated
	public boolean getFlagValue(int flag, int occurSeqNo) throws ApplicationException
	{
		return getFlagValue(new Integer(flag), new Integer(occurSeqNo)).booleanValue();
	}

	public StandardReplyDO refreshStandardReply(StandardReplyDO reply)
			throws ApplicationException {

		throw new IllegalStateException("Tried to refresh standard reply on an outbound flow");		
	}

	public void setStandardReply(StandardReplyDO reply)
			throws ApplicationException {
		throw new IllegalStateException("Tried to set standard reply on an outbound flow");
	}

	public StandardReplyDO getStandardReply() throws ApplicationException {
		throw new IllegalStateException("Tried to get standard reply on an outbound flow");
	}

	public EventDataDO getEvent() throws ApplicationException {
		throw new IllegalStateException("Tried to get RDM event on an outbound flow");
	}
	
	@Override
	public long getLinkedCellCount(String nodeId, Boolean forceCount)
			throws ApplicationException {
		// Returns -1 and never a real count. Counts are zero or more, so a negative value marks
		// "no count available".
		return -1;
	}

	// FLOW TEST
	private FlowTest flowTest = null;

	private FlowTest getFlowTest() throws ApplicationException {
		if (flowTest == null) {
			flowTest = new FlowTest(getSID(), getId(), getFlowType());
		}
		return flowTest;
	}

	public void updateOptimizationData(
			SID sid,
			OptimizationResponseMap moResultMap) throws ApplicationException {
		throw new IllegalStateException("Tried to update optimization data on an inbound flow");
	}

	public void updateOccurrenceStatus(String nodeID, List occurrenceList) throws ApplicationException {
		throw new IllegalStateException("Tried to update occurrence status on an inbound flow");		
	}

	public List sortNodeIDsForExecution( List communicationIDList )
		throws ApplicationException
	{
		throw new IllegalStateException("Tried to sort node IDs for execution on an inbound flow");
	}
		
	/**
	 * Save the data changes for a Link node
	 * @param linkNodeId
	 * @param newCell
	 * @return
	 * @throws ApplicationException
	 */
	public LinkNodeDataDO setLinkNodeCell(String linkNodeId, NodeConciseInfoDO newCell)
			throws ApplicationException {
		throw new IllegalStateException("Tried to set link node cell on an inbound flow");
	}

	public ReportLinkNodeDataDO setReportLinkNodeReportExport(String reportLinkNodeId, ReportExportConciseInfoDO newReport) throws ApplicationException {
		throw new IllegalStateException("Tried to set report link node report export on an inbound flow");
	}

	/**
	 * Sets the communication channel on an execute communication node
	 * @param nodeId
	 * @param newChannel
	 * @return
	 * @throws ApplicationException
	 */
	public CommunicationDO setCommDef(String nodeId, CommunicationDefinitionDO newChannel) throws ApplicationException {
		throw new IllegalStateException("Tried to set communication channel definition on an inbound flow");
	}

	public Boolean markNodesWithoutTablesAsDirty() throws ApplicationException {
		return Boolean.FALSE;
	}
	
	/**
	 * Null in gives null out. Each element is unboxed, so any null element throws
	 * NullPointerException.
	 */
	private static boolean[] bigBooleanArrayToLittleBooleanArray(Boolean[] bigB)
	{
		boolean[] littleB = null;
		if (bigB != null)
		{
			littleB = new boolean[bigB.length];
			for (int i=0; i < bigB.length; i++)
				littleB[i] = bigB[i].booleanValue();
		}
		return littleB;
	}

	/**
	 * Null in gives null out, so the boxed overloads receive null rather than an empty array.
	 */
	private static Integer[] intArrayToIntegerArray(int[] flags)
	{
		Integer[] oFlags = null;
		if (flags != null)
		{
			oFlags = new Integer[flags.length];
			for (int i=0; i < flags.length; i++)
				oFlags[i] = new Integer(flags[i]);
		}
		return oFlags;
	}

	public Boolean isNodeDirty(String nodeID) throws ApplicationException {
		throw new IllegalStateException("Tried to check if node is dirty on an inbound flow");
	}

	public void scheduleFlow() throws ApplicationException {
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

	public List getNodeTableList() throws ApplicationException {
    	// MA flows list their tables from the table factory. Other flows get a new empty list,
    	// never null.
    	if(isMAFlow()) {
    		return getTableFactory().getNodeTableList();
    	}
    	else
    		return new ArrayList<Object>();
	}
	
	public List<MATableStats> getNodeTableStats() throws ApplicationException
	{
		// Capacity 0 because this default always returns an empty list.
		return new ArrayList<MATableStats>(0);
	}

	public List getNodeExecutionAttributeList(String nodeID) throws ApplicationException {
		return new ArrayList();
	}

	public long getCampaignCount() throws ApplicationException {
		return -1 ;
	}

	public void deployFlow() throws ApplicationException {
		throw new IllegalStateException("Tried to create a schedule for an inbound flow");
	}
	
	/**
	 * Indicates if the flow is ready to be run.
	 * @return
	 */
	public Boolean isExecutable() throws ApplicationException {
		// Only MA flows can report as executable; every other flow is always FALSE.
		if ((isMAFlow())) {
			return isFlowExecutable();
		} else {
			return Boolean.FALSE;
		}
	}

	/**
	 * Indicates the type of flow this object represents.
	 * @return
	 */
	public String getFlowType() throws ApplicationException {
		// These two strings are the only values this returns, and they are keyed on isMAFlow
		// alone.
		if ((isMAFlow())) {
			return "maFlow";
		} else {
			return "ibFlow";
		}
	}

	private void setLastModifiedUser(String user) throws ApplicationException {
		
		if (getFlowDOBrief() != null)
		{
	    	// The last modified user is left unchanged while a migration is in progress.
			MAConfigLocal config = MAConfigLocalFactory.getMAConfig();
			if (!config.isMigrationInProgress(getSID()))
			{
				getFlowDOBrief().setLastModUser(user);
			}
		}
	}
	
	private void setLastModifiedDate(Date date) throws ApplicationException {
		if (getFlowDOBrief() != null)
		{
			getFlowDOBrief().setLastModDate(date);
		}
	}

	public List getAllNotifications() throws ApplicationException 
	{
		// Assumes the flow brief is non-null, unlike the last-modified setters. When no
		// notifications are configured this returns null, not an empty list.
		List<NotificationDO> notifs = this.getFlowDOBrief().getConfiguredNotifications();
		
		if (null == notifs)
			return null;
		
		List<NotificationDO> cloneList;
		try {
			// Work on clones so the configured notifications themselves are not changed
			cloneList = new ArrayList<NotificationDO>(notifs.size());
			for(NotificationDO notif : notifs)
				cloneList.add(notif.clone());
		} catch (CloneNotSupportedException e) {
			// Notifications are expected to support clone, so a CloneNotSupportedException is
			// treated as a coding error rather than a user error.
			throw new CodingException(e);
		}
		// From here on only the clones are touched, so updating subject variables never alters the
		// configured notifications.
		notifs = cloneList;

		// Update the variable's displayed name so we can handle any Variable Name changes
		for(NotificationDO notif : notifs)
			updateTemporarySubjectVariables(notif);
		
		return notifs;
	}
	
	public void updateNotifications(List notifications) throws ApplicationException 
	{
		// Marks the flow modified so the new notification list is treated as a change to the flow.
		getFlowDOBrief().setConfiguredNotifications(notifications);
		setFlowModified(true);
	}
	
	/**
	 * Return a copy of the notification configuration for the given type, with its
	 * subject variables updated.
	 * @param type
	 * @return
	 */
	public NotificationDO getNotification(String type) throws ApplicationException 
	{
		// Returns the first notification whose type matches; later entries of the same type are
		// never returned. A null type throws NullPointerException once any notification is
		// configured. The result is null when no type matches or none are configured.
		List<NotificationDO> notifs = this.getFlowDOBrief().getConfiguredNotifications();
		
		if (null != notifs)
			for(NotificationDO ndo : notifs)
				if (type.equals(ndo.getType()))
				{
					try {
						NotificationDO rdo = ndo.clone();
						updateTemporarySubjectVariables(rdo);
						return rdo;
					}
					catch (CloneNotSupportedException e) { throw new CodingException(e); }
				}
		
		return null;
	}	

	// Update the variable's displayed name so we can handle any Variable Name changes
	private void updateTemporarySubjectVariables(NotificationDO ndo) throws ApplicationException
	{
		if (null == ndo.getEvents())
			return; 
		
		// One shared context is built and described once, then reused for every ordinary event.
		NotificationContext context = this.getDefaultNotificationContext();
		context.setDescriptionOnVariables();
		
		for(NotificationEventDO event : ndo.getEvents())
		{
			NotificationContext curContext = context;
			
			// Carry on the current context unless this is an item on the userdefined checkliststatuschange event.
			if ("Checkliststatuschange".equals(event.getNotificationName()) && "Userdefined".equals(event.getNotificationType()))
			{
				// A user-defined checklist item gets its own fresh context with %USERITEM% set to
				// the item's name. This keeps one item's name out of the shared context used by
				// the other events.
				curContext = this.getDefaultNotificationContext();
				SubstVariableDO val = new SubstVariableDO("%USERITEM%", event.getName());
				curContext.addSubjectVariable("%USERITEM%", val);
			}
			
			// Only a fresh context needs its descriptions set here, because the shared one was
			// already set before the loop.
			if (context != curContext)
				curContext.setDescriptionOnVariables();
			
			// Copy the name over to the event
			this.getNotificationHelper();
			curContext.setUserSubstitutionVariables(event);
		}
	}

	private transient FlowUIMessageProxy _flowMessageProxy = null;

	/**
	 * Synchronized so concurrent callers build only one proxy. The field is transient, so after
	 * deserialization it starts null and is rebuilt from the current SID and flow ID on first use.
	 */
	public synchronized FlowUIMessageProxy getMessageProxy()
		throws ApplicationException
	{
		if(null == _flowMessageProxy)
			_flowMessageProxy = new FlowUIMessageProxy(getSID(), getId());
		return _flowMessageProxy;
	}
}
