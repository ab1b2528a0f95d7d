/*
 * Server-side entry point for editing, saving, executing and closing campaign and diagram flows,
 * keyed by FlowStateID. Each opened flow is held as a FlowBeanState (SID, Campaign, CIFlow) in the
 * cache owned by MAConfigBean. The initDiagram and initCampaign methods create and register these
 * states; most other public methods resolve one through initFlowState and then delegate to its
 * CIFlow (an MAFlow or IBFlow) or to its Campaign. Those delegating methods catch every exception,
 * pass it to SystemCheck.handleExceptionForEJB with the campaign's session ID, and otherwise
 * return a fallback such as null, false or zero. The key is derived from the flow's id, name and
 * folder, so save-as operations re-register the state under a new key, while the close methods
 * release it. Campaign execution is forked to the security executor service, and the calling
 * thread waits on a semaphore until the background run hands the user session back.
 */
package com.ralnoro.analytics.crm.flow.ejb;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.cm.Campaign;
import com.ralnoro.analytics.crm.cm.CampaignDefinitionHelper;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemDO;
import com.ralnoro.analytics.crm.custdata.client.VarDataDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.ejb.LogAwareBean;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.CIFlow;
import com.ralnoro.analytics.crm.flow.FlowBeanState;
import com.ralnoro.analytics.crm.flow.MAFlow;
import com.ralnoro.analytics.crm.flow.client.FlowBeanInterface;
import com.ralnoro.analytics.crm.flow.client.FlowDO;
import com.ralnoro.analytics.crm.flow.client.FlowStateID;
import com.ralnoro.analytics.crm.flow.client.NodeDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeGroupDO;
import com.ralnoro.analytics.crm.flow.client.SelectNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.IBFlow;
import com.ralnoro.analytics.crm.ma.FlowBeanStateHelper;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigBean;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistencemanagers.UserPreferencesCache;
import com.ralnoro.analytics.crm.prefs.client.ObjectRefDO;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.util.StopWatch;
import com.ralnoro.analytics.crm.util.SystemCheck;
import java.util.Date;
import java.util.List;
import com.ralnoro.analytics.crm.flow.client.LinkedNodeDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataVO;
import java.util.Map;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationVO;
import com.ralnoro.analytics.crm.cm.client.OptimizationResponseMap;
import com.ralnoro.analytics.crm.cm.client.ReportExportConciseInfoDO;
import com.ralnoro.analytics.crm.flow.MACommunicationNode;
import com.ralnoro.analytics.crm.flow.MANode;
import com.ralnoro.analytics.crm.flow.client.LinkNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.MATableStats;
import com.ralnoro.analytics.crm.flow.client.NodeConciseInfoDO;
import com.ralnoro.analytics.crm.flow.client.ReportLinkNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.BatchProcessDO;
import com.ralnoro.analytics.crm.flow.inbound.client.EventDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.StandardReplyDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TestCaseDO;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.flow.ForkCampCommExecution;
import com.ralnoro.analytics.crm.flow.inbound.client.ExternalTestCasesDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TreatmentCampaignSetConciseInfoDO;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.ejb.MASessionInterface;
import java.util.HashMap;
import java.util.concurrent.Semaphore;
import com.ralnoro.analytics.crm.flow.ExportCccInfo;
import com.ralnoro.analytics.crm.flow.MemberTableDescriptor;
import com.ralnoro.analytics.crm.flow.client.MemberTableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.DataPatternContextDO;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.schedule.client.ScheduleDO;
import com.ralnoro.analytics.crm.task.ejb.TaskSequence;
import com.ralnoro.analytics.crm.cm.client.StatisticalCalculatorDO;
import com.ralnoro.analytics.crm.cm.client.StatisticalCalculatorResultsDO;
import com.ralnoro.analytics.crm.flow.client.NoteDO;
import com.ralnoro.analytics.crm.flow.client.ReportOptionsDO;
import com.ralnoro.analytics.crm.report.client.MAReportDO;
import com.ralnoro.analytics.crm.client.CINodeID;
import com.ralnoro.analytics.crm.client.CIReferenceDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDO;
import com.ralnoro.analytics.crm.cm.client.CampaignOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.DeletedPackageDO;
import com.ralnoro.analytics.crm.flow.client.CopySet;
import com.ralnoro.analytics.crm.flow.client.DeletedNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.PasteResults;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.notification.client.NotificationDO;
import java.io.Serializable;
import java.util.ArrayList;
import com.ralnoro.analytics.crm.client.BaseVO;
import com.ralnoro.analytics.crm.cm.client.CampaignScheduleVO;
import com.ralnoro.analytics.crm.cm.client.ChampionChallengerConfigDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationOccurrenceListVO;
import com.ralnoro.analytics.crm.cm.client.ControlGroupConfigDO;
import com.ralnoro.analytics.crm.cm.client.ExecuteCampaignVO;
import com.ralnoro.analytics.crm.cm.client.ExecuteOccurrenceVO;
import com.ralnoro.analytics.crm.flow.client.HistogramValueVO;
import com.ralnoro.analytics.crm.flow.client.NodeLinkVO;
import com.ralnoro.analytics.crm.flow.client.SelectCriteriaVO;
import java.rmi.RemoteException;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.flow.client.CampaignExecutionHistoryDO;
import com.ralnoro.analytics.crm.flow.client.NodeVO;
import com.ralnoro.analytics.crm.flow.client.SelectNodeSelectCriteriaVO;
import com.ralnoro.analytics.crm.flow.inbound.client.ReplyNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.VariableModifierDO;

/**
 * Declares no instance fields of its own. All per-flow data lives in FlowBeanState objects held by
 * MAConfigBean, which is reached through WebAppContext, so consecutive calls with the same
 * FlowStateID see the same state whichever bean instance serves them. Almost every public method
 * follows one pattern: resolve the state, delegate, catch everything, and return a fallback.
 */
public class FlowBean extends LogAwareBean implements FlowBeanInterface {

	/**
	 * Serialization version for this bean; instances serialized under a different value cannot be
	 * read back into this class.
	 */
	private static final long serialVersionUID = 5L;
	
	public static final String DISABLE_EXPORT_ADAPTER_KEY = "com.ralnoro.analytics.crm.flow.ejb.FlowBean.skipEA";

	
	/**
	 * Initialize information in interface, main entry point for other methods in class
	 * @param flowStateID
	 * @return FlowBeanState - the interface's brains
	 * @throws ApplicationException, UserException
	 */
	public FlowBeanState initFlowState(FlowStateID flowStateID) throws ApplicationException {		
		// A null key is a caller error rather than an expired flow. It is therefore logged and
		// raised as ApplicationException, instead of the UserException used below for keys that
		// are simply unknown.
		if (flowStateID == null) {
			StringBuffer stb = new StringBuffer();
			stb.append("Null FlowStateID in request to FlowBean");
			
			getLog().error(stb);
			throw new ApplicationException(stb);
		}

		MAConfigBean maConfig = WebAppContext.getMAConfigBean();

		// Lookup in the shared cache. Null here means no state is registered under this key, for
		// example after closeFlow, closeCampaign, closeCampaignAndFreeResources or a save-as has
		// released it.
		FlowBeanState flowBeanState = maConfig.getFlowBeanState(flowStateID);
		if (flowBeanState == null) {
			StringBuffer stb = new StringBuffer();
			stb.append("Invalid FlowStateID in request to FlowBean: ");
			stb.append(flowStateID);
			
			getLog().error(stb);
			// The message that names the bad key goes only to the log; the client receives just
			// the error code NONEXISTENT_FLOW_STATE.
			throw new UserException(ErrorCode.NONEXISTENT_FLOW_STATE);
		}
		// Every successful lookup stamps the state, so its last-referenced time records the most
		// recent call that resolved it. Internal re-entries, such as setFlowDO calling
		// getCampRefData, stamp it again.
		flowBeanState.setTimeLastReferenced(new Date());
		return flowBeanState;
	}


	/**
	 * Updates the flow state cache (MAConfigBean) to use the new flowStateId that results
	 * from doing a save as on the flow.
	 * 
	 * @param flowBeanState	Flow bean state after campaign save as
	 * @param oldFlowStateID	The old flow state id
	 * @return New FlowStateID
	 * @throws ApplicationException an ApplicationException
	 */
	private FlowStateID updateFlowStateOnSaveAs(FlowBeanState flowBeanState, FlowStateID oldFlowStateID) throws ApplicationException {
		// Computed from the flow after the save-as, so the id, name and folder that make up the
		// key already describe the new copy. getFlowStateID throws UserException
		// OBJECT_DOES_NOT_EXIST if the state has no CIFlow.
		FlowStateID newFlowStateID = getFlowStateID(flowBeanState);
		// Checked after the new key is built but before the cache is touched, so a null old key
		// fails with nothing registered or released.
		if (oldFlowStateID == null) {
			StringBuffer stb = new StringBuffer();
			stb.append("Unable to find old stateID when updating flow state cache on saveAs");
			getLog(getSID(flowBeanState)).error(stb);
			throw new ApplicationException(stb);
        }
		MAConfigBean maConfig = WebAppContext.getMAConfigBean();
		
		// Registers under the new key before the old one is released, so the open flow is never
		// absent from the cache between the two steps.
		maConfig.addFlowBeanState(newFlowStateID, (FlowBeanState)flowBeanState.shallowCopy());
		
		// From here on, calls made with the old key fail in initFlowState with
		// NONEXISTENT_FLOW_STATE, so callers must switch to the returned key.
		maConfig.releaseFlowBeanState(oldFlowStateID);
		
		return newFlowStateID;
	}


	/**
	 * Get the data variable description for a variable.  Using this function to locate
	 * variabledata methods will prevent the FlowBean from becoming too large.
	 * @param sid		- 
	 * @param varId
	 * @return			- VarInfoDO object	
	 * @throws ApplicationException
	 */
	public static VarInfoDO getVarInfoDO(SID sid, String varId) throws ApplicationException {
		// Static helper that needs no flow state: it goes straight to the data pattern manager
		// bean for the given session and variable id.
		return WebAppContext.getDataPatternManagerBean().getVarInfo(sid, varId);
	}
	
	/**
	 * Get the data variable data for a variable.  Using this function to locate
	 * variabledata methods will prevent the FlowBean from becoming too large.
	 * <br>
	 * Performance note: if more than one thread must asynchronously generate
	 * variable data requests, the first must set force = true, and the remaining
	 * should set force = false.  Otherwise, the subsequent calls will block
	 * until the first completes, potentially much longer than what is desired.
	 * @param sid
	 * @param snddo - node information
	 * @param force - true=>rebuild data
	 * @return  VarDataDO object (may be one of several classes, which can be differentiated by looking at the isNumeric() method)
	 * @throws ApplicationException
	 */
	public static VarDataDO getVariableData(SID sid, SelectNodeDataDO snddo, Boolean force) throws ApplicationException {
		VarDataDO vdo = null;

		// The rule "Any" uses the manager overload without rule and force, so force has no effect
		// in that case. Any other rule string is passed through together with force.
		// getSelectedRule() must not return null, since equals is called on it.
		if ( snddo.getSelectedRule().equals("Any")){
			vdo = WebAppContext.getDataPatternManagerBean().getVarData(sid, snddo.getVarInfoId(), snddo.getSubjectID());
		} else {
			vdo= WebAppContext.getDataPatternManagerBean().getVarData(sid, snddo.getVarInfoId(), snddo.getSubjectID() ,snddo.getSelectedRule(),force);
		}
		return vdo;
	}
	
	/**
	 * Get the date variable data for a variable.  Using this function to locate
	 * variabledata methods will prevent the FlowBean from becoming too large.
	 * @param sid
	 * @param varId
	 * @param subjectId
	 * @return  VarDataDO object (may be one of several classes, which can be differentiated by looking at the isNumeric() method)
	 * @throws ApplicationException
	 */
	public static VarDataDO getDateVariableData(SID sid, String varId, String dateType, String subjectId) throws ApplicationException {
		// Date variant: dateType and subjectId are passed through unchanged to the data pattern
		// manager, with no rule and no force flag.
		return WebAppContext.getDataPatternManagerBean().getDateVarData(sid, varId, dateType, subjectId);
	}
	/**
	 * Get the date variable data for a variable.  Using this function to locate
	 * variabledata methods will prevent the FlowBean from becoming too large.
	 * @param sid
	 * @param varId
	 * @param subjectId
	 * @return  VarDataDO object (may be one of several classes, which can be differentiated by looking at the isNumeric() method)
	 * @throws ApplicationException
	 */
	public static VarDataDO getDateVariableData(SID sid, String varId, String dateType, String subjectId, String rule,Boolean force ) throws ApplicationException {
		// Same as the overload above but forwards a rule and the force flag, matching the
		// rule-based branch of getVariableData.
		return WebAppContext.getDataPatternManagerBean().getDateVarData(sid, varId, dateType, subjectId,rule,force);
	}
	
	/**
	 * Get the data variable description for a variable.  Using this function to locate
	 * variabledata methods will prevent the FlowBean from becoming too large.
	 * @param sid
	 * @param varId
	 * @return VarInfoDO object
	 * @throws ApplicationException
	 */
	public static VarInfoDO getVariableInfo(SID sid, String varId) throws ApplicationException {
		// Same lookup as getVarInfoDO under a second name; both return exactly what the data
		// pattern manager returns.
		return getVarInfoDO(sid, varId);
	}
	
	//******************************************************************
	// The initialization of the diagram
	//******************************************************************
	
	/**
	 * Diagram Loader for new diagram
	 * @param sid
	 * @throws ApplicationException
	 */
	public FlowStateID initDiagram(SID sid) throws ApplicationException { 
		// A new diagram with no flow type given is a selection diagram, the "maFlow" type.
		return initDiagram(sid, "maFlow");
	}
	
	public FlowStateID initDiagram(SID sid, String flowType) throws ApplicationException {
		// The state starts without a campaign, so getCamp returns null for it and getSessionId
		// reports a null session when errors are handled for this diagram.
		FlowBeanState state = new FlowBeanState();
		state.setCampaign(null);
		state.setSid(sid);

		if (getLog(sid).isDebugEnabled()) {
			getLog(sid).debug("initializing diagram, sid:" + sid.asString() + " ,flowType:" + flowType);
		}

		// Only the exact string "maFlow" gives an MAFlow; every other value gives an IBFlow.
		// flowType must not be null, since equals is called on it.
		if (flowType.equals("maFlow")) {
			MAFlow maFlow = new MAFlow(sid);
			// Only the selection diagram is flagged to clean up member tables on exit; the inbound
			// branch sets no such flag.
			maFlow.setCleanupMemberTablesOnExit(true);
			state.setCiflow(maFlow);
		} else {
			state.setCiflow(new IBFlow(sid));
		}

		// Notifications are loaded before the state is registered, so the first client call with
		// the returned key already sees them.
		state.getCiflow().loadConfiguredNotifications();

		MAConfigBean maConfig = WebAppContext.getMAConfigBean();

		// Registers directly, without the duplicate-key check that createAndAddFlowState performs.
		// The key comes from the new flow's id, name and folder together with the SID.
		maConfig.addFlowBeanState(getFlowStateID(state), state);

		// The returned key is what the client must pass to every later call for this diagram.
		return getFlowStateID(state);
	}

	/**
	 * Diagram Loader for saved diagram.
	 * @param sid
	 * @param flowID id of flow
	 * @param folder
	 * @param readOnly
	 * @throws ApplicationException
	 * @throws UserException
	 */
	public FlowStateID initDiagram(SID sid, String flowID, FolderDO folder, Boolean readOnly, Boolean updateMRU)
	throws ApplicationException, UserException {
		startTimer();

		// Opening a saved diagram always loads the diagram, cleans up tables on exit and marks the
		// campaign as not executing; only readOnly and updateMRU come from the caller.
		return initCampaign(sid,  flowID, folder, readOnly, Boolean.valueOf(true), Boolean.valueOf(true) /*cleanup on exit*/, Boolean.valueOf(false)/*notExecuting*/, updateMRU);
	}

	/**
	 * Campaign Loader for a campaign that is not executing
	 * @param sid
	 * @param campId campaign id
	 * @param folder null is allowed
	 * @param readOnly make read only?
	 * @param loadDiagram load diagram?
	 * @param cleanupTablesOnExit
	 * @throws ApplicationException
	 */
	public FlowStateID initCampaign(SID sid, String campId, FolderDO folder, Boolean readOnly, Boolean loadDiagram
			, Boolean cleanupTablesOnExit, Boolean updateMRU) throws ApplicationException {
		// Same as the main loader with executing fixed to false. Unlike the six-argument overload,
		// exceptions from loading are not caught here and reach the caller directly.
		return initCampaign(sid, campId, folder, readOnly, loadDiagram, cleanupTablesOnExit, Boolean.valueOf(false)/*notExecuting*/, updateMRU);
	}
	
	/**
	 * Campaign Loader with cleanup on exit
	 * @param sid
	 * @param campId campaign id
	 * @param folder null is allowed
	 * @param readOnly make read only?
	 * @param loadDiagram Load the diagram?
	 * @throws ApplicationException
	 */
	public FlowStateID initCampaign(SID sid, String campId, FolderDO folder, Boolean readOnly, Boolean loadDiagram, Boolean updateMRU)  throws ApplicationException {
		FlowStateID flowStateID = null; 

		try {
			// Table cleanup on exit is on and executing is off; the caller chooses readOnly,
			// loadDiagram and updateMRU.
			flowStateID = initCampaign(sid, campId, folder, readOnly, loadDiagram, Boolean.valueOf(true)/*cleanup on exit*/, Boolean.valueOf(false)/*notExecuting*/, updateMRU);
		} catch 	(Exception e) {
			// If handleExceptionForEJB returns instead of throwing, the method returns null, which
			// the caller must treat as a failed open.
			SystemCheck.handleExceptionForEJB(sid, "Exception retrieving FlowState", e);
		}

		return flowStateID;
	}

	/**
	 * Campaign Loader
	 * @param sid
	 * @param campId campaign id
	 * @param folder null is allowed
	 * @param readOnly make read only?
	 * @param loadDiagram load diagram?
	 * @param cleanupTablesOnExit
	 * @throws ApplicationException
	 */
	public FlowStateID initCampaign(SID sid, String campId, FolderDO folder, Boolean readOnly, Boolean loadDiagram
			, Boolean cleanupTablesOnExit, Boolean executing, Boolean updateMRU)
	throws ApplicationException {

		FlowBeanState flowBeanState = null;
		// The watch starts before the campaign is built, so the logged load time covers loading,
		// state registration and definition migration, but not the recently-used update that
		// follows the log.
		StopWatch myWatch = startTimer();

		// The long message is built only when debug logging is on, so normal opens do no string
		// work for it.
		if (getLog(sid).isDebugEnabled()) {
			StringBuffer stb = new StringBuffer(120);
			stb.append("Starting to load campaign with ID ");
			stb.append(campId);
			stb.append(" for SID ");
			stb.append(sid.asString());
			stb.append(" from folder ");
			if (folder == null) {
				stb.append("null");
			} else {
				stb.append(folder.getFullPathName());
				stb.append(" - ");
				stb.append(folder.getName());
			}
			stb.append(", readOnly: ");
			stb.append(readOnly);
			stb.append(", loadDiagram: ");
			stb.append(loadDiagram);
			stb.append(", cleanupTablesOnExit: ");
			stb.append(cleanupTablesOnExit);
			stb.append(", executing: ");
			stb.append(executing);
			
			getLog(sid).debug(stb);
		}

		// Builds the campaign with flags taken from the Boolean arguments, which are unboxed here
		// and so must not be null; tracking is always off on this path.
		Campaign campaign = new Campaign(sid, campId, folder, readOnly.booleanValue(), executing.booleanValue(), cleanupTablesOnExit.booleanValue(), false /*isTracking*/);

		// Get the diagram and retrieve the reference data
		CIFlow ciFlow = campaign.getIBFlow();
		// An inbound diagram takes precedence; the selection diagram is used only when the
		// campaign has no IB flow.
		if (ciFlow == null) {
			ciFlow = campaign.getMAFlow();
		}

		// Check user lock on campaign.  Maybe another user has the same campaign selected
		// in read-write mode.
		if (ciFlow != null) {
			// Copies the campaign's read-only flag and lock owner onto the flow summary, so the
			// client can show whether another user holds the edit lock.
			ciFlow.getFlowDOBrief().setReadOnly(campaign.getCampaignDO().isReadOnly());
			ciFlow.getFlowDOBrief().setLockedBy(campaign.getCampaignDO().getLockedBy());
		}
	
		try {
			// createAndAddFlowState throws CAMPAIGN_ALREADY_OPEN when a state is already cached
			// under the same key. On that or any other failure flowBeanState stays null, and, if
			// nothing later throws, the method ends by returning null.
			flowBeanState = createAndAddFlowState(sid, campaign, ciFlow);
		} catch 	(Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Exception retrieving FlowState", e);
			
		}

		// Set the flow as modified if the CampaignDefinition is of an older version.
		// This will not save the flow immediately, but after the flow is saved
		// for other reasons the campaign will also be saved.
		CampaignDO campaignData = ciFlow.getCampRefData();
		// A local switch set to true, so the migration block below runs on every load.
		boolean debugDoCampaignDefMigration = true;
		if (debugDoCampaignDefMigration) {
			// The modified flag and last-modified user and date are captured before migration, so
			// they can be put back afterwards and a campaign that was only opened does not look
			// edited.
			boolean wasModified = ciFlow.isModified();
			FlowDO flowDO = ciFlow.getFlowDOBrief();
			Date lastModDate = (flowDO != null) ? flowDO.getLastModDate() : null;
			String lastModUser = (flowDO != null) ? flowDO.getLastModUser() : null;
			
			CampaignDefinitionDO def = campaignData.getDefinition();
			// Migrate the campaign definition.  If this changes anything, then the definition will be flagged as modified.
			MAConfigBean maConfig = WebAppContext.getMAConfigBean();
			// getCamp tolerates a null state and returns null, which is what migrateCampDef
			// receives if registration failed above.
			CampaignInterface ci = getCamp(flowBeanState);
			def = CampaignDefinitionHelper.migrateCampDef(ci, maConfig, def, sid);
			// Now tell the Flow about the changed campaign data.
			// updateCampRefData,  typically called by save, will set flow dirty, so call setFlowModified to prevent this action.
			ciFlow.updateCampRefData(campaignData);
			// Restores the flag captured before migration. Example: a flow loaded with
			// isModified() false stays false after updateCampRefData, but the migrated definition
			// is still written at the next save for other reasons.
			ciFlow.setFlowModified(wasModified);
			// If the flow was not modified before, restore its last modification user and date
			if (!wasModified) {
				ciFlow.setModifiedUserAndDate(lastModUser, lastModDate);
			}
		}

		// The load time is logged at info level with a prefix of the form "Campaign <name> (<id>)
		// loaded in ", followed by the watch's own text.
		if (getLog(sid).isInfoEnabled()) {
			if (ciFlow != null) {
				StringBuffer buffer = new StringBuffer();
				buffer.append("Campaign ");
				buffer.append(campaignData.getName());
				buffer.append(" (");
				buffer.append(campaignData.getId());
				buffer.append(") loaded in ");						
				stopTimer(flowBeanState, myWatch, buffer.toString(), Boolean.valueOf(true));
			}
		}

		// Add the campaign to the user's recently used objects
		if (updateMRU && campaign.isShouldUpdateMRU()) {
			// Reached only when updateMRU, which is unboxed and must not be null, and the
			// campaign's isShouldUpdateMRU() are both true.
			CampaignDO campDO = ciFlow.getCampRefData();
			if (campDO != null) {
				// The entry carries the business context name, campaign id, name and folder, and
				// the type "campaign", and is added for the user of this session's persistence
				// data.
				PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
				BusinessContextDO bcDO 	= psdo.getBusinessContext();
				ObjectRefDO objRef	= new ObjectRefDO(bcDO.getName(), campDO.getId(), campDO.getName(), campDO.getFolder(), "campaign");
				UserPreferencesCache.getInstance().addObject(psdo.getMAUser(), objRef);
			}

		}

		// A failed registration yields null rather than an exception, provided the handler above
		// did not rethrow.
		if (flowBeanState == null) {
			return null;
		}
		return getFlowStateID(flowBeanState);
	}


	
	
	/**
	 * Campaign Loader for temp campaign.
	 * @param sid The current session ID
	 * @param definition The desired campaign definition
	 * @throws ApplicationException
	 */
	public FlowStateID initCampaign(SID sid, CampaignDefinitionDO definition)
	throws ApplicationException {		
		// A temporary campaign is built only from its definition, so without one there is nothing
		// to open.
		if (definition == null) {
			throw new ApplicationException("No campaign definition specified.");
		}

		// Built from the definition alone, with no stored campaign id or folder.
		Campaign campaign = new Campaign(sid, definition);
		
        // A definition without a diagram type is patched in place to "maFlow", so the caller's
        // definition object is changed as a side effect; the warning is logged only when warn is
        // enabled.
        if (definition.getFlowType() == null) {
        	definition.setFlowType("maFlow");
			if (getLog(sid).isWarnEnabled()) {
				StringBuffer errMess = new StringBuffer();
				errMess.append("Campaign Definition with no Diagram Type: ");
				errMess.append(definition.getName());
				errMess.append(", defaulting to selection diagram");
				
				getLog(sid).warn(errMess);
			}
		}
		
		CIFlow ciFlow = null;
		// The flow type selects the diagram: "ibFlow" takes the IB flow and "maFlow" the MA flow.
		// Any other value leaves ciFlow null, and getFlowStateID then throws UserException
		// OBJECT_DOES_NOT_EXIST during registration.
		if ( definition.getFlowType().equals("ibFlow")){
		    // Get an IB flow instead
			ciFlow = campaign.getIBFlow();
		}
		else if ( definition.getFlowType().equals("maFlow")){
			// Get the diagram and retrieve the reference data
			ciFlow = campaign.getMAFlow();
			// The cast lets the three execution flags stored in the definition be copied onto the
			// flow before the state is registered.
			MAFlow maFlow = (MAFlow)ciFlow;
	
			maFlow.setCellsDynamicWhenRefdByLink(definition.isCellsDynamicWhenRefdByLink());
			maFlow.setCommDynamicForExecuteComm(definition.isCommDynamicForExecuteComm());
			maFlow.setForceExecutionAllSQLNodes(definition.isForceExecutionAllSQLNodes());
		}
		
		// No try block here, so a duplicate open or any other registration failure propagates to
		// the caller as an exception.
		FlowBeanState flowBeanState = createAndAddFlowState(sid, campaign, ciFlow);
		return getFlowStateID(flowBeanState);
	}



	//***********************************************************************************************
	//  Scrum driver methods
	//***********************************************************************************************
	
	/**
	 * 
	 * Got a new link between two nodes, add to the flow data object.
	 * @param nodeOutID node out ID
	 * @param nodeInID  node in ID
	 * @param flowStateID State of the calling client.
	 * @throws ApplicationException 
	 */
	public void addNodeLink( String nodeOutID, String nodeInID, FlowStateID flowStateID ) throws ApplicationException {	
		// Declared outside the try so the catch block can still pass the campaign's session to the
		// handler. It stays null when initFlowState itself fails, and getSessionId(null) then
		// gives null.
		FlowBeanState flowBeanState= null;
		
		try { 

			flowBeanState = initFlowState(flowStateID);
			CIFlow ciFlow = flowBeanState.getCiflow();

			// A state without a CIFlow makes the call a silent no-op rather than an error; most
			// methods that change the flow share this behaviour.
			if (ciFlow != null) {
				ciFlow.addNodeLink(nodeOutID, nodeInID);
			}

		} catch ( Exception e )	{
			SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error adding link between nodes.", e);
		}
	}

	/**
	 * 
	 * Multiple inputs to an existing node.  Add to the flow data object.
	 * @param nodeInIDs array of input node ID strings
	 * @param nodeOutID the output node id string
	 * @param flowStateID - k string, Flow key in the session hashtable
	 * @throws ApplicationException 
	 */
	public void addNodeLinks(String[] nodeInIDs, String nodeOutID, FlowStateID  flowStateID) throws ApplicationException {	
		FlowBeanState flowBeanState= null;
		try { 

			flowBeanState = initFlowState(flowStateID);
			CIFlow ciFlow = flowBeanState.getCiflow();

			if (ciFlow != null) {
				// Unlike addNodeLink, the array of IDs comes first and the single node ID second;
				// both are passed to the flow unchanged.
				ciFlow.addNodeLinks(nodeInIDs, nodeOutID);
			}

		} catch ( Exception e )	{
			SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error adding link between nodes.", e);
		}
	}

	/**
	 * 
	 * Called when user selects New Revision for a campaign that is flagged as corrupt. Allows it to be marked as edited and
	 * duplicate nodes to be removed.
	 * @param flowStateID
	 * @throws ApplicationException 
	 */
	public void attemptFlowResurrection( FlowStateID flowStateID ) throws ApplicationException {
		FlowBeanState flowBeanState= null;
		try 
		{
			flowBeanState = initFlowState(flowStateID);
			CIFlow ciFlow = flowBeanState.getCiflow();

			if (ciFlow != null) {
				// The repair itself is left entirely to the flow; this layer only resolves the
				// state and reports failures.
				ciFlow.attemptFlowResurrection();
			}

		} catch ( Exception e )	{
			SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error attempting repairs to flow.", e);
		}

	}

	/**
	 * 
	 * closeFlow - cleanup when Flow disappears from the client at close, network glitch
	 * or something wrong in EJB.
	 * @param flowStateID - k string, Flow key in the session hashtable
     * @throws ApplicationException 
	 */
	public void closeFlow(FlowStateID flowStateID ) throws ApplicationException  {
		FlowBeanState flowBeanState = null;
		try {
		    // The flow state may already be gone, e.g. when multiple windows are open and the
		    // flow has been closed on another window.  There is nothing left to close then.
			if ( !FlowBeanStateHelper.isFlowBeanStateValid(flowStateID) ) {		
				return;
			}
			
			// initFlowState checks again and throws if the state vanished between the validity
			// check above and this lookup; that exception is reported by the catch.
			flowBeanState = initFlowState(flowStateID);
			CIFlow ciFlow = flowBeanState.getCiflow();

			if (ciFlow != null) {
				// The flow is closed before its state is released, so closeFlow runs while the
				// state is still reachable. A state without a CIFlow is left registered.
				ciFlow.closeFlow();
    			MAConfigBean maConfig = WebAppContext.getMAConfigBean();
    			maConfig.releaseFlowBeanState(flowStateID);
			}
		} catch ( Exception e )	{
			SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error closing flow.", e);
		}
	}


	//***********************************************************************************************
	// Flow methods
	//***********************************************************************************************


	/**
	 * 
	 * New nodes are added by copying a node (dialog into a node) and adding it to the current flow.	
	 * @param nodeData information about the new node we're getting
	 * @param flowStateID - k string, Flow key in the session hashtable
	 * @throws ApplicationException 
	 */
	public NodeDO copyAndAddNode(NodeDataDO nodeData, FlowStateID flowStateID) throws ApplicationException {
		NodeDO node = null;
		FlowBeanState flowBeanState = null;
		try { 
			flowBeanState = initFlowState(flowStateID);
			CIFlow ciFlow = flowBeanState.getCiflow();

			if (ciFlow != null) {
				// Returns the node created from the dialog data; null if the state has no flow, or
				// after a handled error when the handler does not rethrow.
				node = ciFlow.copyAndAddNode(nodeData);
			}
		} catch ( Exception e )	{
			SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error during copy and add node.", e);
		}

		return node; 
	}


	
	/**
	 * Empty nodes are added when we create one copy-paste-fashion from the a dialog
	 * @param nodeTypeName id of the node definition
	 * @param flowStateID - k string, Flow key in the session hashtable
	 * @throws ApplicationException 
	 */
	public NodeDO createAndAddNode(String nodeTypeName, FlowStateID flowStateID) throws ApplicationException {
		// passes in 0,0 as x,y
		return createAndAddNode(nodeTypeName, flowStateID, 0, 0);
	}

	/**
	 * Empty nodes are added when we create one copy-paste-fashion from the a dialog
	 * @param nodeTypeName id of the node definition
	 * @param flowStateID - k string, Flow key in the session hashtable
	 * @param x horizontal position of the node
	 * @param y vertical position of the node
	 * @throws ApplicationException 
	 */
	public NodeDO createAndAddNode(String nodeTypeName, FlowStateID flowStateID, int x, int y) throws ApplicationException {
		NodeDO node = null;
		FlowBeanState flowBeanState = null;
		try { 
			flowBeanState = initFlowState(flowStateID);
			CIFlow ciFlow = flowBeanState.getCiflow();

			if (ciFlow != null) {
				// The position is passed through as given; the two-argument overload supplies 0,0.
				node = ciFlow.createAndAddNode(nodeTypeName, x, y);
			}
		} catch ( Exception e )	{
			SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error during copy and add node.", e);
		}

		return node; 

	}

	/**
	 * Empty nodes are added when we create one copy-paste-fashion from the a dialog
	 * @param nodeType type of the new node
	 * @param flowStateID - k string, Flow key in the session hashtable
	 * @throws ApplicationException 
	 */
	public NodeDO createAndAddNode(int nodeType, FlowStateID flowStateID) throws ApplicationException {
		NodeDO node = null;
		FlowBeanState flowBeanState = null;
		try { 
			flowBeanState = initFlowState(flowStateID);
			CIFlow ciFlow = flowBeanState.getCiflow();

			if (ciFlow != null) {
				// This overload takes a numeric node type and passes no position, leaving
				// placement to the flow.
				node = ciFlow.createAndAddNode(nodeType);
			}
		} catch ( Exception e )	{
			SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error during copy and add node.", e);
		}

		return node; 
	}
	
	
	/**
	 * Adds a new calculated data item and returns the persisted data. If there are multiple references to this method you
	 * *must* insure that the CalculatedItemDO referenced by vdo editState is set to 'false'
	 * @return a VarInfoDO that indicates how the data should be interpretted.
	 * @throws ApplicationException
	 */
	public VarInfoDO createCalculatedDataItem(CalculatedItemDO calculatedItemDO, FlowStateID flowStateID ) throws ApplicationException {
		VarInfoDO variable = null;
		FlowBeanState flowBeanState = null;

		try { 
			flowBeanState = initFlowState(flowStateID);
			CIFlow ciFlow = flowBeanState.getCiflow();

			if (ciFlow != null) {
				// The flow persists the new item and returns its variable description; see the
				// editState requirement in the method comment when several references exist.
				variable = ciFlow.createCalculatedDataItem(calculatedItemDO);
			}

		} catch ( Exception e )	{
			SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error creating calculated data item.", e);
		}

		return variable;		
	}

	/**
	 * Imports any calculated variables found in a sample. This is only valid for ma flows.	An imported calculated variable
	 * will reuse an existing calculated var if it exactly the same, or it will add the new var. The resulting array of vars
	 * should be carefully processed by the client. When a new var is created the waterMarkVar for the calc var should be
	 * updated to include the variable.
	 * 
	 * @param waterMarkVar The subject selection var of a MA node
	 * @param calcVars All the calc vars that could be associated with the sample.
	 * @param flowStateID The flowState
	 * @return A list of CalculatedItemDO objects. For new vars the 'id' is null and the 'mamType' indicates whether the var
	 *         is a new var or moved var. If mamType is null, then the 'id' is not null and indicates a referenced var.
	 * @throws ApplicationException
	 */
	public List<CalculatedItemDO> importCalculatedVariables(String waterMarkVar, List<CalculatedItemDO> calcVars, FlowStateID flowStateID)
	throws ApplicationException {
		List<CalculatedItemDO> newCalcVars = null;
		FlowBeanState flowBeanState = null;

		try {
			flowBeanState = initFlowState(flowStateID);
			CIFlow ciFlow = flowBeanState.getCiflow();

			if (ciFlow != null) {
				// Returns the flow's result list as is; null means there was no flow or an error
				// was handled.
				newCalcVars = ciFlow.importCalculatedVariables(waterMarkVar, calcVars);
			}

		} catch ( Exception e )	{
			SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error creating calculated data item.", e);
		}

		return newCalcVars;		
	}

	/**
	 * Create a node group from a list of node IDs
	 * @param nodeIDList list of nodes to be added
	 * @return the new node group
	 * @throws ApplicationException 
	 */
	public NodeGroupDO createNodeGroup(List nodeIDList, FlowStateID flowStateID) throws ApplicationException {
		NodeGroupDO nodeGroup = null;
		FlowBeanState flowBeanState = null;
		try { 
			flowBeanState = initFlowState(flowStateID);
			CIFlow ciFlow = flowBeanState.getCiflow();

			if (ciFlow != null) {
				// The raw List is passed on without checks; its elements must be whatever the flow
				// accepts as node IDs.
				nodeGroup = ciFlow.createNodeGroup(nodeIDList);
			}
		} catch ( Exception e )	{
			SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error creating node group.", e);
		}

		return nodeGroup; 
	}

	/**
	 * Deletes a calculated data item
	 * @param varInfoID
	 * @throws ApplicationException
	 */

	public void deleteCalculatedDataItem(String varInfoID,FlowStateID flowStateID) throws ApplicationException {
		FlowBeanState flowBeanState = null;
		try {
			flowBeanState = initFlowState(flowStateID);
			CIFlow ciFlow = flowBeanState.getCiflow();

			if (ciFlow != null) {
				// Whether the item is still referenced is not checked here;
				// isCalculatedDataItemInUse answers that separately.
				ciFlow.deleteCalculatedDataItem(varInfoID);
			}

		} catch ( Exception e )	{
			SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error deleting calculated data item.", e);
		}
	}
	
	/**
	 * Return a 'minimal' copy of the flow DO - no nodes or links, just required active actions
	 * @param flowStateID State of the request object
	 * @return
	 * @throws ApplicationException 
	 */
	public FlowDO getFlowDOForActions(FlowStateID flowStateID) throws ApplicationException {
		FlowDO flowDO = null;
		FlowBeanState flowBeanState = null;
		
		try {
			flowBeanState = initFlowState(flowStateID);
            // Early return inside the try: a missing flow yields null without reaching the
            // handler.
            if (flowBeanState.getCiflow() == null) {
                return null;
            }
			flowDO = flowBeanState.getCiflow().getFlowDOForActions(); 

		} catch ( Exception e )	{
			SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error getting flow data.", e);
		}
		return flowDO;
	}

	/**
	 * Get the Flow data object from the current flow on the client.  If the flow is a campaign, then the contents of the
	 * flewDO will be merged with the contents of the Campaign Data.
	 * @param flowStateID State of the client's flow on the server
	 * @return
	 * @throws ApplicationException 
	 */
	public FlowDO getFlowDO(FlowStateID flowStateID) throws ApplicationException {
		FlowDO flow = null;
		FlowBeanState flowBeanState= null;

		try { 

			flowBeanState = initFlowState(flowStateID);
			CIFlow ciFlow = flowBeanState.getCiflow();

			if (ciFlow != null) {
				// The merge with campaign data described in the method comment happens inside the
				// flow's getFlowDO, not here.
				flow = ciFlow.getFlowDO();
			}

		} catch ( Exception e )	{
			SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error getting flow data.", e);
		}

		return flow;	
	}

	/**
	 * Get the Flow data object from the current flow on the client.  If the flow is a campaign, then the contents of the
	 * flewDO will be merged with the contents of the Campaign Data.  This is a brief version.
	 * @param flowStateID State of the client's flow on the server
	 * @return
	 * @throws ApplicationException 
	 */
	public FlowDO getFlowDOBrief(FlowStateID flowStateID) throws ApplicationException {
		FlowDO flow = null;
		FlowBeanState flowBeanState= null;

		try { 
			flowBeanState = initFlowState(flowStateID);
			CIFlow ciFlow = flowBeanState.getCiflow();

			if (ciFlow != null) {
				// getNewFlow calls this method and reads isSaved() from its result.
				flow = ciFlow.getFlowDOBrief();
			}

		} catch ( Exception e )	{
			SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error getting flow brief.", e);
		}

		return flow;	
	}

	/**
	 * get Flow type
	 * @param flowStateID State of the client's flow on the server
	 * @return
	 * @throws ApplicationException 
	 */
	public String getFlowType(FlowStateID flowStateID) throws ApplicationException {
		String type = null;
		FlowBeanState flowBeanState= null;

		try { 
			flowBeanState = initFlowState(flowStateID);
			CIFlow ciFlow = flowBeanState.getCiflow();

			if (ciFlow != null) {
				type = ciFlow.getFlowType();
			}

		} catch ( Exception e )	{
			SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error getting flow type.", e);
		}

		return type;	
	}

	/**
	 * Returns the flow's id, null when there is no flow, and null after a handled exception.
	 */
	public String getId(FlowStateID flowStateID)
		throws ApplicationException {

		FlowBeanState flowBeanState = null;
		try {
			flowBeanState = initFlowState(flowStateID);
			String id = null;

			CIFlow ciFlow = flowBeanState.getCiflow();
			if (ciFlow != null) {
				id = ciFlow.getId();
			}
			return id;
		}
		catch (Exception e) {
			SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error getting flow id.", e);
			return null;
		}
	}

	/**
	 * Returns the flow's linked flows as a raw List. A missing flow and a handled failure both
	 * give null, so callers cannot tell them apart.
	 */
	public java.util.List getLinkedFlows(FlowStateID flowStateID)
		throws ApplicationException {

		FlowBeanState flowBeanState = null;

		try {
			flowBeanState = initFlowState(flowStateID);
	
			CIFlow ciFlow = flowBeanState.getCiflow();
			if (ciFlow == null) {
				return null;
			}
			return ciFlow.getLinkedFlows();
		}
		catch (Exception e) {
			SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error getting linked flows.", e);
			return null;
		}
	}

	/**
	 * Looks up a linked node through the flow; null for a missing flow or after a handled error.
	 */
	public LinkedNodeDO getLinkedNode(String nodeID, FlowStateID flowStateID)
		throws ApplicationException {

		FlowBeanState flowBeanState = null;
		
		try {
			flowBeanState = initFlowState(flowStateID);
			
			CIFlow ciFlow = flowBeanState.getCiflow();
			if (ciFlow == null) {
				return null;
			}
			return ciFlow.getLinkedNode(nodeID);
		}
		catch (Exception e) {
			SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error getting linked node.", e);
			return null;
		}
	}

	public NodeDO getNode(String nodeId, FlowStateID flowStateID)
		throws ApplicationException {

		FlowBeanState flowBeanState = null;
		
		try {
			flowBeanState = initFlowState(flowStateID);
			
			CIFlow ciFlow = flowBeanState.getCiflow();
			if (ciFlow == null) {
				return null;
			}
			return ciFlow.getNode(nodeId);
		}
		catch (Exception e) {
			// The node ID is part of the error text, so a failure can be traced to the node that
			// was requested.
			SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error getting node with id " + nodeId + ".", e);
			return null;
		}
	}

	public java.util.List getNodeAttributeList(String nodeId, FlowStateID flowStateID)
		throws ApplicationException {

		FlowBeanState flowBeanState = null;

		try {
			flowBeanState = initFlowState(flowStateID);
			
			CIFlow ciFlow = flowBeanState.getCiflow();
			if (ciFlow == null) {
				return null;
			}
			return ciFlow.getNodeAttributeList(nodeId);
		}
		catch (Exception e) {
			SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error getting node attributes.", e);
			return null;
		}
	}

	/**
	 * Returns the flow's data object for one node; the node ID again appears in the error text on
	 * failure.
	 */
	public NodeDataDO getNodeData(String nodeId, FlowStateID flowStateID)
		throws ApplicationException {

		FlowBeanState flowBeanState = null;

		try {
			flowBeanState = initFlowState(flowStateID);
			
			CIFlow ciFlow = flowBeanState.getCiflow();
			if (ciFlow == null) {
				return null;
			}
			return ciFlow.getNodeData(nodeId);
		}
		catch (Exception e) {
			SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error getting node data for node " + nodeId + ".", e);
			return null;
		}
	}

	public NodeGroupDO getNodeGroup(String groupID, FlowStateID flowStateID)
		throws ApplicationException {

		FlowBeanState flowBeanState = null;

		try {
			flowBeanState = initFlowState(flowStateID);
			
			CIFlow ciFlow = flowBeanState.getCiflow();
			if (ciFlow == null) {
				return null;
			}
			return ciFlow.getNodeGroup(groupID);
		}
		catch (Exception e) {
			SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error getting node group.", e);
			return null;
		}
	}

	public java.util.List getNodeGroups(FlowStateID flowStateID)
		throws ApplicationException {

		FlowBeanState flowBeanState = null;

		try {
			flowBeanState = initFlowState(flowStateID);
			
			CIFlow ciFlow = flowBeanState.getCiflow();
			if (ciFlow == null) {
				return null;
			}
			return ciFlow.getNodeGroups();
		}
		catch (Exception e) {
			SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error getting node groups.", e);
			return null;
		}
	}

	/**
	 * nodeType is a boxed Integer passed straight to the flow, so what a null type means is
	 * decided there.
	 */
	public java.util.List getNodeList(Integer nodeType, FlowStateID flowStateID)
		throws ApplicationException {

		FlowBeanState flowBeanState = null;

		try {
			flowBeanState = initFlowState(flowStateID);
			
			CIFlow ciFlow = flowBeanState.getCiflow();
			if (ciFlow == null) {
				return null;
			}
			return ciFlow.getNodeList(nodeType);
		}
		catch (Exception e) {
			SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error getting nodes.", e);
			return null;
		}
	}

	/**
	 * Returns the flow's root node as a LinkedNodeDO, or null for a missing flow or a handled
	 * failure.
	 */
	public LinkedNodeDO getRootNode(FlowStateID flowStateID)
		throws ApplicationException {

		FlowBeanState flowBeanState = null;

		try { 
			flowBeanState = initFlowState(flowStateID);
			
			CIFlow ciFlow = flowBeanState.getCiflow();
			if (ciFlow == null) {
				return null;
			}
			return ciFlow.getRootNode();
		}
		catch (Exception e) {
			SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error getting root node.", e);
			return null;
		}
	}

	/**
	 * Returns the raw Map of user-defined fields for the node, or null for a missing flow or a
	 * handled failure.
	 */
	public Map getUserDefinedFields(String nodeID, FlowStateID flowStateID)
		throws ApplicationException {
		
		FlowBeanState flowBeanState = null;

		try {
			flowBeanState = initFlowState(flowStateID);
			
			CIFlow ciFlow = flowBeanState.getCiflow();
			if (ciFlow == null) {
				return null;
			}
			return ciFlow.getUserDefinedFields(nodeID);
		}
		catch (Exception e) {
			SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error getting user defined fields.", e);
			return null;
		}
	}

	/**
	 * Returns false both when the item is unused and when there is no flow or a handled error, so
	 * false alone does not prove the item is free to delete.
	 */
	public Boolean isCalculatedDataItemInUse(String varInfoID, FlowStateID flowStateID)
		throws ApplicationException {

		FlowBeanState flowBeanState = null;

		try {
			flowBeanState = initFlowState(flowStateID);
			
			CIFlow ciFlow = flowBeanState.getCiflow();
			if (ciFlow != null) {
				return ciFlow.isCalculatedDataItemInUse(varInfoID);
			}
		}
		catch (Exception e) {
			SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error seeing if calculated item is in use.", e);
		}
		return false;
	}

	/**
	 * As with the other Boolean checks here, false is also the answer for a missing flow or a
	 * handled error.
	 */
	public Boolean isDiagramEmpty(FlowStateID flowStateID)
		throws ApplicationException {

		FlowBeanState flowBeanState = null;

		try {
			flowBeanState = initFlowState(flowStateID);
			
			CIFlow ciFlow = flowBeanState.getCiflow();
			if (ciFlow != null) {
				return ciFlow.isDiagramEmpty();
			}
		}
		catch (Exception e) {
			SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error seeing if diagram is empty.", e);
		}
		return false;
	}

	/**
	 * False for a missing flow or a handled error, the same value the flow gives for a diagram
	 * that cannot run.
	 */
	public Boolean isExecutable(FlowStateID flowStateID)
		throws ApplicationException {

		FlowBeanState flowBeanState = null;

		try {
			flowBeanState = initFlowState(flowStateID);
			
			CIFlow ciFlow = flowBeanState.getCiflow();
			if (ciFlow != null) {
				return ciFlow.isExecutable();
			}
		}
		catch (Exception e) {
			SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error seeing if is executable.", e);
		}
		return false;
	}

	/**
	 * Reports the flow's modified flag; initCampaign restores this flag after definition
	 * migration, so opening a campaign alone does not set it.
	 */
	public Boolean isFlowModified(FlowStateID flowStateID)
		throws ApplicationException {

		FlowBeanState flowBeanState = null;

		try {
			flowBeanState = initFlowState(flowStateID);
			
			CIFlow ciFlow = flowBeanState.getCiflow();
			if (ciFlow != null) {
				return ciFlow.isFlowModified();
			}
		}
		catch (Exception e) {
			SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error seeing if flow is modified.", e);
		}
		return false;
	}

	/**
	 * False for a missing flow or a handled error, which callers read the same as a name that is
	 * already taken.
	 */
	public Boolean isNodeNameUnique(String nodeName, String nodeID, FlowStateID flowStateID)
	throws ApplicationException {
		
		FlowBeanState flowBeanState = null;

		try {
			flowBeanState = initFlowState(flowStateID);
			
			CIFlow ciFlow = flowBeanState.getCiflow();
			if (ciFlow != null) {
				return ciFlow.isNodeNameUnique(nodeName, nodeID);
			}
		}
		catch (Exception e) {
			SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error seeing if node name is unique.", e);
		}
		return false;
	}

	public void notifyCampaignBriefChanged(FlowStateID flowStateID)
		throws ApplicationException {

		FlowBeanState flowBeanState = null;

		try {
			flowBeanState = initFlowState(flowStateID);
	
			CIFlow ciFlow = flowBeanState.getCiflow();
			if (ciFlow != null) {
				ciFlow.notifyCampaignBriefChanged();
			}
		}
		catch (Exception e) {
			SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error notifying campaign brief changed.", e);
		}
	}

	/**
	 * Four refreshNodeData overloads follow. Each resolves the state and passes its arguments to
	 * the matching flow overload, returning null for a missing flow or a handled error.
	 */
	public NodeDataDO refreshNodeData(NodeDataDO nodeData, Boolean updateCounts, FlowStateID flowStateID)
		throws ApplicationException {

		FlowBeanState flowBeanState = null;

		try {
			flowBeanState = initFlowState(flowStateID);
	
			CIFlow ciFlow = flowBeanState.getCiflow();
			if (ciFlow == null) {
				return null;
			}
			// updateCounts is forwarded as given; the two-argument overload leaves the choice to
			// the flow.
			return ciFlow.refreshNodeData(nodeData, updateCounts);
		}
		catch (Exception e) {
			SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error refreshing node data.", e);
			return null;
		}
	}

	public NodeDataDO refreshNodeData(NodeDataDO nodeData, FlowStateID flowStateID)
		throws ApplicationException {

		FlowBeanState flowBeanState = null;

		try {
			flowBeanState = initFlowState(flowStateID);
	
			CIFlow ciFlow = flowBeanState.getCiflow();
			if (ciFlow == null) {
				return null;
			}
			return ciFlow.refreshNodeData(nodeData);
		}
		catch (Exception e) {
			SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error refreshing node data.", e);
			return null;
		}
	}

	public NodeDataVO refreshNodeData(NodeDataVO nodeDataVO, String refreshType, FlowStateID flowStateID)
		throws ApplicationException {

		FlowBeanState flowBeanState = null;

		try {
			flowBeanState = initFlowState(flowStateID);
	
			CIFlow ciFlow = flowBeanState.getCiflow();
			if (ciFlow == null) {
				return null;
			}
			// The VO variants return a NodeDataVO; refreshType, and refreshID in the next
			// overload, are passed through without being interpreted here.
			return ciFlow.refreshNodeData(nodeDataVO, refreshType);
		}
		catch (Exception e) {
			SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error refreshing node data.", e);
			return null;
		}
	}

	public NodeDataVO refreshNodeData(NodeDataVO nodeDataVO, String refreshType, String refreshID, FlowStateID flowStateID)
		throws ApplicationException {
		
		FlowBeanState flowBeanState = null;

		try {
			flowBeanState = initFlowState(flowStateID);
	
			CIFlow ciFlow = flowBeanState.getCiflow();
			if (ciFlow == null) {
				return null;
			}
			return ciFlow.refreshNodeData(nodeDataVO, refreshType, refreshID);
		}
		catch (Exception e) {
			SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error refreshing node data.", e);
			return null;
		}
	}

	public void removeNode(String nodeID, FlowStateID flowStateID)
		throws ApplicationException {

		FlowBeanState flowBeanState = null;

		try {
			flowBeanState = initFlowState(flowStateID);
	
			CIFlow ciFlow = flowBeanState.getCiflow();
			if (ciFlow != null) {
				// Delegated whole to the flow; a missing flow makes it a no-op.
				ciFlow.removeNode(nodeID);
			}
		}
		catch (Exception e) {
			SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error removing node.", e);
		}
	}

	public void removeNodeGroup(String groupID, FlowStateID flowStateID)
		throws ApplicationException {

		FlowBeanState flowBeanState = null;

		try {
			flowBeanState = initFlowState(flowStateID);
	
			CIFlow ciFlow = flowBeanState.getCiflow();
			if (ciFlow != null) {
				ciFlow.removeNodeGroup(groupID);
			}
		}
		catch (Exception e) {
			SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error removing node group.", e);
		}
	}

	public void removeNodeLink(String fromNodeId, String toNodeId, FlowStateID flowStateID)
		throws ApplicationException {

		FlowBeanState flowBeanState = null;

		try {
			flowBeanState = initFlowState(flowStateID);
	
			CIFlow ciFlow = flowBeanState.getCiflow();
			if (ciFlow != null) {
				ciFlow.removeNodeLink(fromNodeId, toNodeId);
			}
		}
		catch (Exception e) {
			SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error removing node link.", e);
		}
	}

	public void removeNodeLinks(String[] fromNodeIds, String toNodeId, FlowStateID flowStateID)
		throws ApplicationException {

		FlowBeanState flowBeanState = null;

		try {
			flowBeanState = initFlowState(flowStateID);
	
			CIFlow ciFlow = flowBeanState.getCiflow();
			if (ciFlow != null) {
				ciFlow.removeNodeLinks(fromNodeIds, toNodeId);
			}
		}
		catch (Exception e) {
			SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error removing node link.", e);
		}
	}

	public List saveFlow(FlowStateID flowStateID)
		throws ApplicationException {

		FlowBeanState flowBeanState = null;
		try {
			flowBeanState = initFlowState(flowStateID);
	
			CIFlow ciFlow = flowBeanState.getCiflow();
			// Saving without a flow is an error here, unlike the getters that return null. The
			// ApplicationException thrown below is caught by this method's own catch and goes to
			// the handler like any other failure.
			if (ciFlow == null) {
				StringBuffer errMess = new StringBuffer(80);
				errMess.append("saveFlow called before a Flow has been created");
				getLog(getSID(flowBeanState)).error(errMess);
				throw new ApplicationException(errMess);
			}
			// Returns whatever list the flow's save produces; null after a handled failure when
			// the handler returns.
			return ciFlow.saveFlow();
		}
		catch (Exception e) {
			SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error saving flow.", e);
			return null;
		}
	}

	public void saveFlow(String flowId, FlowStateID flowStateID)
		throws ApplicationException {

		FlowBeanState flowBeanState = null;

		try {
			flowBeanState = initFlowState(flowStateID);
			
			CIFlow ciFlow = flowBeanState.getCiflow();
			if (ciFlow == null) {
				StringBuffer errMess = new StringBuffer(80);
				errMess.append("saveFlow called before a Flow has been created");
				getLog(getSID(flowBeanState)).error(errMess);
				throw new ApplicationException(errMess);
			}
			// Overload that names the flow id to save and returns nothing to the caller.
			ciFlow.saveFlow(flowId);
		}
		catch (Exception e) {
			SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error saving flow.", e);
		}
	}

	public FlowStateID saveFlowAs(FlowStateID oldFlowStateID)
		throws ApplicationException {

		// Starts as the old key, so a failed save-as returns the unchanged key the client already
		// holds.
		FlowStateID flowStateID = oldFlowStateID;
		FlowBeanState flowBeanState = null;

		try {
			flowBeanState = initFlowState(flowStateID);
	
			CIFlow ciFlow = flowBeanState.getCiflow();
			if (ciFlow == null) {
				StringBuffer errMess = new StringBuffer(80);
				errMess.append("saveFlowAs called before a Flow has been created");
				getLog(getSID(flowBeanState)).error(errMess);
				throw new ApplicationException(errMess);
			}
			// The flow takes on its new identity here, while the cache still holds it only under
			// the old key until the next step.
			ciFlow.saveFlowAs();
	
			// Re-keys the cache by registering under the key built from the renamed flow and
			// releasing the old one. This step is skipped if the save-as above threw.
			flowStateID = updateFlowStateOnSaveAs(flowBeanState, oldFlowStateID);
		}
		catch (Exception e) {
			SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error saving flow.", e);
		}
		return flowStateID;
	}

	public FlowStateID saveFlowAs(String flowId, String newName, FolderDO folder, FlowStateID oldFlowStateID)
		throws ApplicationException {

		FlowStateID flowStateID = oldFlowStateID;
		FlowBeanState flowBeanState = null;

		try {
			flowBeanState = initFlowState(flowStateID);
	
			CIFlow ciFlow = flowBeanState.getCiflow();
			if (ciFlow == null) {
				StringBuffer errMess = new StringBuffer(80);
				errMess.append("saveFlowAs called before a Flow has been created");
				getLog(getSID(flowBeanState)).error(errMess);
				throw new ApplicationException(errMess);
			}
			// Saves under a new name and folder; the new key reflects both, since the key is built
			// from them.
			ciFlow.saveFlowAs(flowId, newName, folder);
	
			// flowStateID still equals oldFlowStateID at this point, so this is the same re-key as
			// in the other overloads.
			flowStateID = updateFlowStateOnSaveAs(flowBeanState, flowStateID);
		}
		catch (Exception e) {
			SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error saving flow as " + newName + ".", e);
		}
		return flowStateID;
	}

	public FlowStateID saveFlowAs(String flowId, String newName, FolderDO folder, Boolean retainCodes, FlowStateID oldFlowStateID)
		throws ApplicationException {
		
		FlowStateID flowStateID = oldFlowStateID;
		FlowBeanState flowBeanState = null;

		try {
			flowBeanState = initFlowState(flowStateID);
	
			CIFlow ciFlow = flowBeanState.getCiflow();
			if (ciFlow == null) {
				StringBuffer errMess = new StringBuffer(80);
				errMess.append("saveFlowAs called before a Flow has been created");
				getLog(getSID(flowBeanState)).error(errMess);
				throw new ApplicationException(errMess);
			}
			// retainCodes is a boxed Boolean forwarded to the flow without being unboxed here.
			ciFlow.saveFlowAs(flowId, newName, folder, retainCodes);
	
			flowStateID = updateFlowStateOnSaveAs(flowBeanState, oldFlowStateID);
		}
		catch (Exception e) {
			SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error saving flow as " + newName + ".", e);
		}
		return flowStateID;
	}

	public FlowStateID saveFlowAs(String flowId, FlowStateID oldFlowStateID)
		throws ApplicationException {
		
		FlowStateID flowStateID = oldFlowStateID;
		FlowBeanState flowBeanState = null;
		
		try {
			flowBeanState = initFlowState(flowStateID);
	
			CIFlow ciFlow = flowBeanState.getCiflow();
			if (ciFlow == null) {
				StringBuffer errMess = new StringBuffer(80);
				errMess.append("saveFlowAs called before a Flow has been created");
				getLog(getSID(flowBeanState)).error(errMess);
				throw new ApplicationException(errMess);
			}
			ciFlow.saveFlowAs(flowId);
	
			// Same re-key as the other save-as overloads; only the flow call differs by taking
			// just the flow id.
			flowStateID = updateFlowStateOnSaveAs(flowBeanState, oldFlowStateID);
		}
		catch (Exception e) {
			SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error saving flow.", e);
		}
		return flowStateID;
	}

	public void setFlowDO(FlowDO flowDO, FlowStateID flowStateID)
		throws ApplicationException {

		FlowBeanState flowBeanState = null;

		try {
			flowBeanState = initFlowState(flowStateID);
			CIFlow ciFlow = flowBeanState.getCiflow();
			if (ciFlow == null) {
				StringBuffer errMess = new StringBuffer(80);
				errMess.append("setFlowDO called before a Flow has been created");
				getLog(getSID(flowBeanState)).error(errMess);
				throw new ApplicationException(errMess);
			}
			// Replaces the flow data first, then mirrors its description into the campaign
			// reference data.
			ciFlow.setFlowDO(flowDO);

			// Goes through the public getCampRefData, which resolves the state again; if it
			// returns null, or flowDO is null, the description is not synced.
			CampaignDO campaign = getCampRefData(flowStateID);
			if (campaign != null && flowDO != null) {
				// Only the description is copied here; updateCampRefData then pushes the whole
				// CampaignDO back to the flow through the public method, resolving the state once
				// more.
				campaign.setDescription(flowDO.getDescription());
				updateCampRefData(campaign, flowStateID);
			}
		}
		catch (Exception e) {
			SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error setting flow data.", e);
		}
	}

	public NodeDO setNodeLocation(String nodeId, Integer x, Integer y, FlowStateID flowStateID) 
		throws ApplicationException {

		FlowBeanState flowBeanState = null;
		try {
			flowBeanState = initFlowState(flowStateID);
			
			CIFlow ciFlow = flowBeanState.getCiflow();
			if (ciFlow == null) {
				StringBuffer errMess = new StringBuffer(80);
				errMess.append("setNodeLocation called before a Flow has been created");
				getLog(getSID(flowBeanState)).error(errMess);
				throw new ApplicationException(errMess);
			}
			// Returns the node with its updated position; null after a handled failure.
			return ciFlow.setNodeLocation(nodeId, x, y);
		}
		catch (Exception e) {
			SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error setting node location.", e);
			return null;
		}
	}
    public void updateNode(NodeDataDO nodeData, FlowStateID flowStateID) throws ApplicationException {
        FlowBeanState flowBeanState = null;
        try {
            flowBeanState = initFlowState(flowStateID);
            CIFlow ciFlow = flowBeanState.getCiflow();
            if (ciFlow == null)
            {
                StringBuffer errMess = new StringBuffer(80);
                errMess.append("updateNode called before a Flow has been created");
                getLog(getSID(flowBeanState)).error(errMess);
                throw new ApplicationException(errMess);
            }
            
            try {
                // Opens a flow context around the node update; the finally block ends it even if
                // the update throws, so the context is always closed.
                FlowContext.begin();
                
                ciFlow.updateNode(nodeData);
            } finally {
                FlowContext.end();
            }

        } catch (Exception e) {
            // Null-safe name lookup for the message, since nodeData itself may be the cause of the
            // failure.
            String nodeName = nodeData == null ? "unknown" : nodeData.getNodeName();
            SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error updating node " + nodeName, e);
        }
    }

    public void cancelUpdateNode(String nodeId, FlowStateID flowStateID) throws ApplicationException {
        FlowBeanState flowBeanState = null;
        String nodeName = nodeId;
        try {
            flowBeanState = initFlowState(flowStateID);
            CIFlow ciFlow = flowBeanState.getCiflow();
            if (ciFlow == null)
            {
                StringBuffer errMess = new StringBuffer(80);
                errMess.append("cancleUpdateNode called before a Flow has been created");
                getLog(getSID(flowBeanState)).error(errMess);
                throw new ApplicationException(errMess);
            }
            // Discards pending changes for the node inside the flow; nothing is returned.
            ciFlow.cancelUpdateNode(nodeId);
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error cancelling update for node " + nodeId, e);
        }
    }
    
    public void updateNodeGroup(NodeGroupDO group, FlowStateID flowStateID) throws ApplicationException {
        FlowBeanState flowBeanState = null;
        try {
            flowBeanState = initFlowState(flowStateID);
            CIFlow ciFlow = flowBeanState.getCiflow();
            if (ciFlow == null)
            {
                StringBuffer errMess = new StringBuffer(80);
                errMess.append("updateNodeGroup called before a Flow has been created");
                getLog(getSID(flowBeanState)).error(errMess);
                throw new ApplicationException(errMess);
            }
            ciFlow.updateNodeGroup(group);
        } catch (Exception e) {
            // Same null-safe naming as updateNode, using the group name.
            String groupName = group == null ? "unknown" : group.getGroupName();
            SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error updating node group " + groupName + ".", e);
        }
    }
    public void deployFlow(FlowStateID flowStateID) throws ApplicationException {
        FlowBeanState flowBeanState = null;
        try {
            flowBeanState = initFlowState(flowStateID);
            // No null check on the flow here: a state without a CIFlow fails with an exception
            // that the catch passes to the handler. Many methods below share this shape.
            flowBeanState.getCiflow().deployFlow();
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error deploying flow to scheduler.", e);
        }
    }

    public long getCampaignCount(FlowStateID flowStateID) throws ApplicationException {
        FlowBeanState flowBeanState = null;
        try {
            flowBeanState = initFlowState(flowStateID);
            return flowBeanState.getCiflow().getCampaignCount();
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error getting campaign count.", e);
            // Minus one is returned after a handled failure.
            return -1;
        }
    }

    public List getNodeExecutionAttributeList(String nodeID, FlowStateID flowStateID) throws ApplicationException {
        FlowBeanState flowBeanState = null;
        try {
            flowBeanState = initFlowState(flowStateID);
            return flowBeanState.getCiflow().getNodeExecutionAttributeList(nodeID);
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error getting node execution attributes.", e);
            return null;
        }
    }

    public List getNodeTableList(FlowStateID flowStateID) throws ApplicationException {
        FlowBeanState flowBeanState = null;
        try {
            flowBeanState = initFlowState(flowStateID);
            // Returns the flow's table list as a raw List, or null after a handled failure.
            return flowBeanState.getCiflow().getNodeTableList();
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error getting node table list.", e);
            return null;
        }
    }

    public List<MATableStats> getNodeTableStats(FlowStateID flowStateID) throws ApplicationException {
        FlowBeanState flowBeanState = null;
        try {
            flowBeanState = initFlowState(flowStateID);
            // Returns per-table statistics from the flow, or null after a handled failure.
            return flowBeanState.getCiflow().getNodeTableStats();
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error getting node table list.", e);
            return null;
        }
    }

    public Boolean isNodeDirty(String nodeID, FlowStateID flowStateID) throws ApplicationException {
        FlowBeanState flowBeanState = null;
        try {
            flowBeanState = initFlowState(flowStateID);
            // False after a handled failure, so an error reads as a node that is not dirty.
            return flowBeanState.getCiflow().isNodeDirty(nodeID);
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error seeing if node is dirty.", e);
            return false;
        }
    }

    public Boolean markNodesWithoutTablesAsDirty(FlowStateID flowStateID) throws ApplicationException {
        FlowBeanState flowBeanState = null;
        try {
            flowBeanState = initFlowState(flowStateID);
            // Returns the flow's answer; false after a handled failure.
            return flowBeanState.getCiflow().markNodesWithoutTablesAsDirty();
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error marking nodes without tables as dirty.", e);
            return false;
        }
    }

    public void runNode(String nodeID, FlowStateID flowStateID) throws ApplicationException {
        FlowBeanState flowBeanState = null;
        try {
            flowBeanState = initFlowState(flowStateID);
            flowBeanState.getCiflow().runNode(nodeID);
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error running node.", e);
        }
    }

    public void runNodes(List nodeIDs, FlowStateID flowStateID) throws ApplicationException {
        FlowBeanState flowBeanState = null;
        try {
            flowBeanState = initFlowState(flowStateID);
            // runNodes and runNodesSync take the same raw List of IDs and differ only in the flow
            // method they call.
            flowBeanState.getCiflow().runNodes(nodeIDs);
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error running list of nodes.", e);
        }
    }

    public void runNodesSync(List nodeIDs, FlowStateID flowStateID) throws ApplicationException
    {
        FlowBeanState flowBeanState = null;
        try {
            flowBeanState = initFlowState(flowStateID);
            // Synchronous variant: the flow's runNodesSync is used instead of runNodes.
            flowBeanState.getCiflow().runNodesSync(nodeIDs);
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error running list of nodes synchronous.", e);
        }
    }
    
    public void runNodeSync(String nodeID, FlowStateID flowStateID) throws ApplicationException {
        FlowBeanState flowBeanState = null;
        try {
            flowBeanState = initFlowState(flowStateID);
            flowBeanState.getCiflow().runNodeSync(nodeID);
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error running node synchronous.", e);
        }
    }    

    public void executeTerminalNodes(List<String> nodeIDs, FlowStateID flowStateID) throws ApplicationException {
    	// A null list returns at once, before the state is resolved or its timestamp touched.
    	if(nodeIDs == null) {
    		return;
    	}
    	FlowBeanState flowBeanState = null;
        try {
            flowBeanState = initFlowState(flowStateID);
            
            // Only a single-ID request is examined for communication nodes; lists of two or more,
            // and an empty list, go straight to the flow.
            if(nodeIDs.size() == 1) {
	            // The single-node path needs a campaign with a selection diagram, so a
	            // diagram-only state fails here with a logged ApplicationException.
	            Campaign camp = flowBeanState.getCampaign();
	            if(camp == null) {
	            	StringBuilder stb = new StringBuilder();
	            	stb.append("Unable to find campaign in FlowBean#executeTerminalNodes");
	            	getLog(getSID(flowBeanState)).error(stb);
	                throw new ApplicationException(stb);
	            }
	        	MAFlow maFlow = camp.getMAFlow();
	        	if(maFlow == null) {
	            	StringBuilder stb = new StringBuilder();
	            	stb.append("Unable to find MAFlow for campaign ");
	            	stb.append(camp.getName());
	            	stb.append(" in FlowBean#executeTerminalNodes");
	            	getLog(getSID(flowBeanState)).error(stb);
	                throw new ApplicationException(stb);
	        	}
	        	// Resolves the MANode object so that its runtime type decides the route below.
	        	MANode maNode = maFlow.getMANodeReference(nodeIDs.get(0));
	        	if(maNode == null) {
	            	StringBuilder stb = new StringBuilder();
	            	stb.append("Unable to find node ");
	            	stb.append(nodeIDs.get(0));
	            	stb.append(" in FlowBean#executeTerminalNodes");
	            	getLog(getSID(flowBeanState)).error(stb);
	                throw new ApplicationException(stb);
	        	}
	        	//if the node is a communication node, then run the executeCommunication method
	        	//otherwise runs the regular executeTerminalNodes
	        	if(maNode instanceof MACommunicationNode) {
	            	// A communication node goes through executeCommunication with async set to
	            	// true, which forks the run and waits on its semaphore, instead of through the
	            	// flow's terminal-node execution.
	            	executeCommunication(nodeIDs.get(0), Boolean.TRUE, flowStateID);	        		
	        	} else {
	            	flowBeanState.getCiflow().executeTerminalNodes(nodeIDs);        		
	        	}
            } else {
            	// Every request that is not a single ID, including an empty list, is handed to the
            	// flow as is.
            	flowBeanState.getCiflow().executeTerminalNodes(nodeIDs);
            }
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error executing node.", e);
        }    	
    }
    
    public void runFlowSync(FlowStateID flowStateID) throws ApplicationException {
        FlowBeanState flowBeanState = null;
        try {
            flowBeanState = initFlowState(flowStateID);
            // Runs the whole flow through the flow's synchronous method; nothing is returned.
            flowBeanState.getCiflow().runFlowSync();
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error running flow synchronous.", e);
        }

    }
    
    public void scheduleFlow(FlowStateID flowStateID) throws ApplicationException
    {
        FlowBeanState flowBeanState = null;
        try {
            flowBeanState = initFlowState(flowStateID);
            flowBeanState.getCiflow().scheduleFlow();
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error scheduling flow.", e);
        }
    }

    @Deprecated
    public CommunicationDO setCommDef(String nodeId, CommunicationDefinitionDO channelDef, FlowStateID flowStateID) throws ApplicationException {
        FlowBeanState flowBeanState = null;
        try {
            flowBeanState = initFlowState(flowStateID);
            // Deprecated overload returning a CommunicationDO; the overload below also takes the
            // CommunicationDO to apply and returns a CommunicationVO.
            return flowBeanState.getCiflow().setCommDef(nodeId, channelDef);
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error setting communication definition.", e);
            return null;
        }
    }

    public CommunicationVO setCommDef(String nodeId, CommunicationDefinitionDO channelDef, 
    		CommunicationDO communicationDO, FlowStateID flowStateID) throws ApplicationException {
        FlowBeanState flowBeanState = null;
        try {
            flowBeanState = initFlowState(flowStateID);
            return flowBeanState.getCiflow().setCommDef(nodeId, channelDef, communicationDO);
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error setting communication definition.", e);
            return null;
        }
    }
    public SelectNodeDataDO setFilterNodeVar(String nodeId, String varInfoId, String subjectId, FlowStateID flowStateID) throws ApplicationException {
        FlowBeanState flowBeanState = null;
        try {
            flowBeanState = initFlowState(flowStateID);
            CIFlow ciFlow = flowBeanState.getCiflow();
            // Returns null when there is no flow, like the getters, instead of letting the call
            // fail.
            if (ciFlow == null)
            	return null;
            else
            	return ciFlow.setFilterNodeVar(nodeId, varInfoId, subjectId);
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error setting select node variable.", e);
            return null;
        }
    }	

    public LinkNodeDataDO setLinkNodeCell(String linkNodeId, NodeConciseInfoDO cellNode, FlowStateID flowStateID) throws ApplicationException {
        FlowBeanState flowBeanState = null;
        try {
            flowBeanState = initFlowState(flowStateID);
            return flowBeanState.getCiflow().setLinkNodeCell(linkNodeId, cellNode);
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error setting link node cell.", e);
            return null;
        }
    }	

    public ReportLinkNodeDataDO setReportLinkNodeReportExport(String reportLinkNodeId,
            ReportExportConciseInfoDO reportExportConcise, FlowStateID flowStateID) throws ApplicationException {
        FlowBeanState flowBeanState = null;
        try {
            flowBeanState = initFlowState(flowStateID);
            return flowBeanState.getCiflow().setReportLinkNodeReportExport(reportLinkNodeId, reportExportConcise);
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error setting report link node report export.", e);
            return null;
        }
    }	

    public List sortNodeIDsForExecution(List communicationIDList, FlowStateID flowStateID) throws ApplicationException {
        FlowBeanState flowBeanState = null;
        try {
            flowBeanState = initFlowState(flowStateID);
            // Returns the communication IDs in the order the flow chooses for execution; null
            // after a handled failure.
            return flowBeanState.getCiflow().sortNodeIDsForExecution(communicationIDList);
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error sorting nodes for execution.", e);
            return null;
        }
    }

    public void updateOccurrenceStatus(String nodeID, List occurrenceList, FlowStateID flowStateID) throws ApplicationException {
        FlowBeanState flowBeanState = null;
        try {
            flowBeanState = initFlowState(flowStateID);
            flowBeanState.getCiflow().updateOccurrenceStatus(nodeID, occurrenceList);
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error updating communication occurence status.", e);
        }
    }

    public void updateOptimizationData(SID sid, OptimizationResponseMap moResultMap, FlowStateID flowStateID) throws ApplicationException
    {
        FlowBeanState flowBeanState = null;
        try {
            flowBeanState = initFlowState(flowStateID);
            // The sid argument is passed on as given and is independent of the SID stored in the
            // flow state.
            flowBeanState.getCiflow().updateOptimizationData(sid, moResultMap);
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error updating optimization data.", e);
        }
    }
    
    public long getLinkedCellCount(String nodeId, Boolean forceCount, FlowStateID flowStateID) throws ApplicationException {
        FlowBeanState flowBeanState = null;
        try {
            flowBeanState = initFlowState(flowStateID);
            // forceCount is forwarded; zero after a handled failure, which callers cannot tell
            // apart from an empty cell.
            return flowBeanState.getCiflow().getLinkedCellCount(nodeId, forceCount);
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error getting linked cell count.", e);
            return 0;
        }
    }

    public EventDataDO getEvent(FlowStateID flowStateID) throws ApplicationException {
        FlowBeanState flowBeanState = null;
        try {
            flowBeanState = initFlowState(flowStateID);
            // The event, standard reply, batch process and test-case methods that follow are plain
            // pass-throughs to the flow, each returning null or doing nothing after a handled
            // failure.
            return flowBeanState.getCiflow().getEvent();
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error getting event.", e);
            return null;
        }
    }

    public StandardReplyDO getStandardReply(FlowStateID flowStateID) throws ApplicationException {
        FlowBeanState flowBeanState = null;
        try {
            flowBeanState = initFlowState(flowStateID);
            return flowBeanState.getCiflow().getStandardReply();
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error getting standard reply.", e);
            return null;
        }
    }

    public StandardReplyDO getStandardReplyCopy(FlowStateID flowStateID, String flowId, String campaignId, FolderDO folder) throws ApplicationException {
        FlowBeanState flowBeanState = null;
        try {
            flowBeanState = initFlowState(flowStateID);
            return flowBeanState.getCiflow().getStandardReplyCopy(flowId, campaignId, folder);
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error getting standard reply copy.", e);
            return null;
        }
    }

    public void setStandardReply(StandardReplyDO reply, FlowStateID flowStateID) throws ApplicationException {
        FlowBeanState flowBeanState = null;
        try {
            flowBeanState = initFlowState(flowStateID);
            flowBeanState.getCiflow().setStandardReply(reply);
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error setting standard reply.", e);
        }
    }

    public StandardReplyDO refreshStandardReply(StandardReplyDO reply, FlowStateID flowStateID) throws ApplicationException {
        FlowBeanState flowBeanState = null;
        try {
            flowBeanState = initFlowState(flowStateID);
            // Returns the reply as refreshed by the flow; null after a handled failure.
            return flowBeanState.getCiflow().refreshStandardReply(reply);
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error refreshing standard reply.", e);
            return null;
        }
    }

    public BatchProcessDO getBatchProcess(FlowStateID flowStateID) throws ApplicationException {
        FlowBeanState flowBeanState = null;
        try {
            flowBeanState = initFlowState(flowStateID);
            return flowBeanState.getCiflow().getBatchProcess();
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error getting batch process.", e);
            return null;
        }
    }

    public void setBatchProcess(BatchProcessDO batchProcess, FlowStateID flowStateID) throws ApplicationException {
        FlowBeanState flowBeanState = null;
        try {
            flowBeanState = initFlowState(flowStateID);
            flowBeanState.getCiflow().setBatchProcess(batchProcess);
        } catch(Exception e) {
            SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error setting batch process.", e);
        }
    }

    public TestCaseDO createTestCase(FlowStateID flowStateID) throws ApplicationException {
        FlowBeanState flowBeanState = null;
        try {
            flowBeanState = initFlowState(flowStateID);
            return flowBeanState.getCiflow().createTestCase();
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error creating test case.", e);
            return null;
        }
    }

    public List getTestCases(FlowStateID flowStateID) throws ApplicationException {
        FlowBeanState flowBeanState = null;
        try {
            flowBeanState = initFlowState(flowStateID);
            return flowBeanState.getCiflow().getTestCases();
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error getting test cases.", e);
            return null;
        }
    }

    public List getTestBatchJobs(FlowStateID flowStateID) throws ApplicationException
    {
        FlowBeanState flowBeanState = null;
        try {
            flowBeanState = initFlowState(flowStateID);
            return flowBeanState.getCiflow().getTestBatchJobs();
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error getting test batch jobs.", e);
            return null;
        }
    }

    public List<CalculatedItemDO> getExternalCalcVars(FlowStateID flowStateID, String flowId, String campaignId) throws ApplicationException {
    	FlowBeanState flowBeanState = null;
    	try {
    		flowBeanState = initFlowState(flowStateID);
    		return flowBeanState.getCiflow().getExternalCalcVars(flowId, campaignId);
    	} catch (Exception e) {
    		SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error getting test cases from external flow",e);
    		return null;
    	}
    }

    public List getExternalTestCases(FlowStateID flowStateID, String flowId,String campaignId, FolderDO folder) throws ApplicationException {
        FlowBeanState flowBeanState = null;
        try {
            flowBeanState = this.initFlowState( flowStateID );
            return flowBeanState.getCiflow().getExternalTestCases(flowId,campaignId ,folder);
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB( this.getSessionId(flowBeanState), "Error getting test cases from external flow", e);
            return null;
        }
    }

    
    public ExternalTestCasesDO getExternalTestCasesFromTable(FlowStateID flowStateID, String flowId, String libName, String tableName) throws ApplicationException {
        FlowBeanState flowBeanState = null;
        try {
            flowBeanState = this.initFlowState( flowStateID );
            // libName and tableName are forwarded unchanged to read test cases from a table.
            return flowBeanState.getCiflow().getExternalTestCasesFromTable(flowId, libName, tableName);
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB( this.getSessionId(flowBeanState), "Error getting test cases from dataset", e);
            return null;
        }
    }
    
    
    public List getSubDiagramsRecursively( FlowStateID flowStateID ) throws ApplicationException {
    	List retVal = null;
        FlowBeanState flowBeanState = null;
        try {
            flowBeanState = this.initFlowState( flowStateID);
            // retVal stays null after a handled failure.
            retVal = flowBeanState.getCiflow().getSubDiagramsRecursively();
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB( this.getSessionId(flowBeanState), "Error updating report.", e);
        }
        return retVal;
    }
    
    public List fixupSelectedTestCases(FlowStateID flowStateID, List cases) throws ApplicationException {
        FlowBeanState flowBeanState = null;
        try {
            flowBeanState = this.initFlowState( flowStateID );
            return flowBeanState.getCiflow().fixupSelectedTestCases(cases);
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB( this.getSessionId(flowBeanState), "Error getting test cases from external flow", e);
            return null;
        }
    }
    
    public void updateTestCases(List testCases, FlowStateID flowStateID) throws ApplicationException {
        FlowBeanState flowBeanState = null;
        try {
            flowBeanState = this.initFlowState(flowStateID);
            flowBeanState.getCiflow().updateTestCases(testCases);
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB( this.getSessionId(flowBeanState), "Error updating test cases.", e);
        }
    	
    }
    
    public void updateBatchJobs(List testBatchJobs,FlowStateID flowStateID) throws ApplicationException {
    	FlowBeanState flowBeanState = null;
    	try
    	{
             flowBeanState = this.initFlowState(flowStateID);
             // The flow method called is updateTestBatchJobs.
             flowBeanState.getCiflow().updateTestBatchJobs(testBatchJobs);
    	}
    	catch(Exception e)
    	{
    		SystemCheck.handleExceptionForEJB( this.getSessionId(flowBeanState), "Error updating test cases.", e);
        }
    }



	public TestCaseDO runTestCase(TestCaseDO testCase, FlowStateID flowStateID) throws ApplicationException {
		FlowBeanState flowBeanState = null;
		try {
		    flowBeanState = this.initFlowState( flowStateID );
		    return flowBeanState.getCiflow().runTestCase(testCase);
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(this.getSessionId(flowBeanState), "Error running test case.", e);
			return null;
		}
	}


	public List<TestCaseDO> runTestCases(List<TestCaseDO> testCases, FlowStateID flowStateID) throws ApplicationException {
		FlowBeanState flowBeanState = null;
		try {
		    flowBeanState = this.initFlowState( flowStateID );
		    return flowBeanState.getCiflow().runTestCases(testCases);
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(this.getSessionId(flowBeanState), "Error running test cases.", e);
			return null;
		}
	}
	
	public void runTestBatchJob(List batchJobs, FlowStateID flowStateID) throws ApplicationException
	{
		FlowBeanState flowBeanState = null;
		try{
			flowBeanState = this.initFlowState( flowStateID );
			flowBeanState.getCiflow().runTestBatchJob(batchJobs);	
				
			
		}
		catch (Exception e)
		{
			SystemCheck.handleExceptionForEJB(this.getSessionId( flowBeanState), "Error running test cases.", e);
		}
	}
	
    public void closeCampaign(FlowStateID flowStateID) throws ApplicationException 
    {
        FlowBeanState flowBeanState = null;                
		try {
	        // A key already released, for instance by another window, ends the call quietly
	        // instead of raising NONEXISTENT_FLOW_STATE.
	        if ( !FlowBeanStateHelper.isFlowBeanStateValid(flowStateID)){
	            return;
	        }
	        flowBeanState = this.initFlowState(flowStateID);
	        // A diagram-only state has no campaign, so the dereference below throws and the outer
	        // catch reports it.
	        Campaign campaign = getCamp(flowBeanState);
	        
			// Refresh the session ID since we might need to mess with the session after the calling 
			// session has been asynchronously destroyed.
			SID oldSID = campaign.getSessionId();
			// Records whether the acquire succeeded, so the finally block never releases a permit
			// this thread did not take.
			boolean semaphoreAcquired = false;
			try
			{
				campaign.getSharedCleanupSemaphore().acquire();							// pick up the campaign object's common semaphore
				// If background execution is in progress, the close is skipped entirely and the
				// state stays registered; only the semaphore is taken and returned.
				semaphoreAcquired = true;
				if (  !campaign.isBackgroundExecutionInProgress() )					 	// if nobody else is controlling the object (i.e. running execution in a separate thread)
				{
					try // try to take over the CampaignExecutor's m/a session
					{				
						// Rebinds the campaign to the session looked up by its own SID before
						// closing, as the comment above describes.
						campaign.setMASession(MASessionHelper.getMASession(oldSID));
						// Closes the campaign, frees the flow's resources and releases the flow
						// state, all while this thread holds the shared cleanup semaphore.
						closeCampaignAndFreeResources(campaign, flowStateID, flowBeanState);
					}
					catch(Exception e)
					{
						// A failed close is reported here; the semaphore is still released by the
						// finally block.
						SystemCheck.handleExceptionForEJB(this.getSessionId(flowBeanState), "Error closing campaign.", e);
					}
				}					
			}
			catch ( InterruptedException e)
			{
				// The wrapped interruption passes through the finally block and then reaches the
				// outer catch, which hands it to the handler.
				throw new ApplicationException( e );  // nothing the user can fix at this level, log it and give up				
			}
			finally
			{
				if (semaphoreAcquired)
				{
					campaign.getSharedCleanupSemaphore().release();		// release the semaphore
				}
			}
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB( this.getSessionId( flowBeanState), "closeCampaign" ,e);
		}
    }

    public Boolean isPublishAvailable(FlowStateID flowStateID) throws ApplicationException {
        FlowBeanState flowBeanState = null;
        try {
            flowBeanState = this.initFlowState( flowStateID );
            // getCamp returns null for a diagram without a campaign; the resulting failure is
            // reported and false returned if the handler returns.
            return getCamp(flowBeanState).isPublishAvailable();
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB( this.getSessionId( flowBeanState ), "Error seeing if publish is available.", e);
            return false;
        }
    	
    }
	
    public void publish(FlowStateID flowStateID) throws ApplicationException {
        FlowBeanState flowBeanState = null;
        try {
            flowBeanState = this.initFlowState( flowStateID );
            // The context is opened after the state lookup but closed in finally, so end() runs on
            // every path, including a failed lookup.
            FlowContext.begin();
            getCamp(flowBeanState).publish();
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB( this.getSessionId( flowBeanState ), "Error publishing.", e);
        } finally {
            FlowContext.end();
        }    	
    }

    public void publish(String reportingLibrary, FlowStateID flowStateID) throws ApplicationException {
        FlowBeanState flowBeanState = null;
        try {
            flowBeanState = this.initFlowState( flowStateID );
            FlowContext.begin();
            // Same as publish but forwards reportingLibrary to the campaign; the context bracket
            // is identical.
            getCamp(flowBeanState).publish( reportingLibrary );
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB( this.getSessionId( flowBeanState ), "Error publishing.", e);
        } finally {
            FlowContext.end();
        }
    }

    public void publishClean(FlowStateID flowStateID) throws ApplicationException {
        FlowBeanState flowBeanState = null;
        try {
            flowBeanState = this.initFlowState( flowStateID );
            FlowContext.begin();
            getCamp(flowBeanState).publishClean();
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB( this.getSessionId( flowBeanState ), "Error publishing.", e);
        } finally {
            FlowContext.end();
        }    	
    }
    
    public void publish( Boolean incremental, FlowStateID flowStateID ) throws ApplicationException {
        FlowBeanState flowBeanState = null;
        try {
            flowBeanState = this.initFlowState( flowStateID );
            FlowContext.begin();
            // incremental is a boxed Boolean forwarded to the campaign's matching overload.
            getCamp(flowBeanState).publish( incremental );
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB( this.getSessionId( flowBeanState ), "Error publishing.", e);
        } finally {
            FlowContext.end();
        }     	
    }
    
    public void publishForExecution(List occurrenceDetails, FlowStateID flowStateID) throws ApplicationException {
    	FlowBeanState flowBeanState = null;
    	try {
            flowBeanState = this.initFlowState( flowStateID );
            // Unlike the publish variants, no flow context is opened around this call.
            getCamp(flowBeanState).publishForExecution( occurrenceDetails );
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB(this.getSessionId(flowBeanState), "Error publishing for execution.", e);
    	}    		
    }
    
    public void deployCampaign( FlowStateID flowStateID ) throws ApplicationException {
    	FlowBeanState flowBeanState = null;
    	try {
            flowBeanState = this.initFlowState( flowStateID );
            getCamp(flowBeanState).deployCampaign();
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB(this.getSessionId(flowBeanState), "Error deploying campaign to scheduler.", e);
    	}      	
    }

    public void deployCommunication( String commId, FlowStateID flowStateID ) throws ApplicationException {
    	FlowBeanState flowBeanState = null;
    	try {
            flowBeanState = this.initFlowState( flowStateID );
            getCamp(flowBeanState).deployCommunication(commId);
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB(this.getSessionId(flowBeanState), "Error deploying communication to scheduler.", e);
    	}      	
    }

     /**
      * Executes the whole campaign: no communication ID, async true, no occurrence and no
      * deoptimization flag.
      */
     public void executeCampaign(FlowStateID flowStateID ) throws ApplicationException
    {
         try {
             executeCampaignOrCommunicationInBackground( flowStateID, null, true, null, null );
         } catch (Exception e) {
             // No state variable exists in this method, so the SID is read from the key itself for
             // error reporting.
             SystemCheck.handleExceptionForEJB( flowStateID.getSid(), "executeCampaign(flowStateID)", e);
         }        
     }

     /**
      * Same as the one-argument form but forwards failDeoptimizedCampaigns to the background run.
      */
     public void executeCampaign(FlowStateID flowStateID, Boolean failDeoptimizedCampaigns ) throws ApplicationException
    {
         try {
             executeCampaignOrCommunicationInBackground( flowStateID, null, true, null, failDeoptimizedCampaigns );
         } catch (Exception e) {
             SystemCheck.handleExceptionForEJB( flowStateID.getSid(), "executeCampaign(flowStateID)", e);
         }        
     }


    /**
     * Runs one communication. async is forwarded to the executor, but the calling thread blocks
     * until the run finishes whatever its value.
     */
    public void executeCommunication( String commId, Boolean async, FlowStateID flowStateID) throws ApplicationException
    {
    	try {
    		executeCampaignOrCommunicationInBackground(flowStateID, commId, async, null, null );
    	} catch (Exception e) {
    		SystemCheck.handleExceptionForEJB( flowStateID.getSid(), "executeCommunication()", e);
    	}
    }

    public void executeCommunication(String commId, Boolean async, Boolean failDeoptimized, FlowStateID flowStateID ) throws ApplicationException
    {
        try {
            executeCampaignOrCommunicationInBackground(flowStateID, commId, async, null, failDeoptimized );
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB( flowStateID.getSid(), "executeCommunication()", e);
        }        
    }

     /**
      * occurSeqNo selects a single occurrence of the communication; no deoptimization flag is
      * passed.
      */
     public void executeCommunication(String commId, Integer occurSeqNo, Boolean async, FlowStateID flowStateID) throws ApplicationException
     {
         try {
             executeCampaignOrCommunicationInBackground(flowStateID, commId, async, occurSeqNo, null );
         } catch (Exception e) {
             SystemCheck.handleExceptionForEJB( flowStateID.getSid(), "executeCommunication(occurrSeqNo)", e);
         }
     }

    /**
     * Forks a campaign or communication run and waits for it; a null communicationID means the
     * whole campaign. The calling thread hands the user session to a ForkCampCommExecution on the
     * security executor, blocks on a one-permit semaphore until the executor releases it, then
     * takes the session back under the campaign's shared cleanup semaphore and rethrows any
     * exception the background run stored.
     */
    private void executeCampaignOrCommunicationInBackground(FlowStateID flowStateID, String communicationID, boolean async, Integer occurrence, Boolean failDeoptimizedCampaigns) throws ApplicationException
    {

        // Declared before the try so the catch and finally blocks can restore the session and
        // release semaphores whichever step failed.
        FlowBeanState flowBeanState = null;
        Semaphore executionDone = null;
        Campaign campaign = null;
        SID userSessionSID = null;
        MASessionInterface userSessionInterface = null;
        // Set only once the shared cleanup semaphore has actually been acquired, so finally never
        // releases a permit this thread does not hold.
        boolean cleanupSemaphoreHeld = false;

        try 
        {
            /////////////////////////////
            //
            // Kickoff the execution in its own thread
            // Fork the campaign execution request to the security executor service so that all long running execution
            // requests are queued in the service rather than the pool of application threads provided by the app server.
            //
            //////////////////////////////
            flowBeanState = this.initFlowState(flowStateID);
            campaign = getCamp(flowBeanState);				// pick up the campaign from the session		
            userSessionSID = campaign.getSessionId();       // hang on to the SID since we're going to need it later after the execution returns
            userSessionInterface = campaign.getMASession(); // hang on to the user session object so we can hand it over to the background thread

            // now that we've hung on to the user session, set the user session values into the campaign object
            campaign.setUserSessionSID(userSessionSID);
            // Stores the user session on the campaign so the background thread can pick it up and
            // hand it back when done.
            campaign.setUserSessionInterface(userSessionInterface);

            if ( getLog(userSessionSID).isDebugEnabled() )
            {
                StringBuilder stb = new StringBuilder();
                stb.append("sending execution of campaign ");
                stb.append(campaign.getName());
                stb.append(" to background session");
                getLog(userSessionSID).debug(stb);
            }

            // Start the background thread that will execute the campaign.
            //
            // Once the background thread starts up, it will pick up the original user session's SID from the
            // campaign object and take over the user session from this thread.
            // Since this thread is in control of the user session SID, it will then block, waiting for the background
            // thread to complete, and the FlowBean instance that is hanging around for this thread will be inaccessable
            // to execution requests from the WebUI.  Once the background thread completes, it will hand control back
            // to this thread by initializing the user session interface from the SID in the campaign and releasing the
            // execution semaphore.

            // first, set up the semaphore that this thread requires to manage the thread that will be forked to do execution
            executionDone = new Semaphore(1);
            // The executor receives the campaign, the run parameters, the semaphore to release on
            // completion, and the flow key and state.
            ForkCampCommExecution executor =
                    new ForkCampCommExecution( campaign, communicationID, async, occurrence, failDeoptimizedCampaigns, executionDone, flowStateID, flowBeanState );
            
            try 
            {
               // Worked trace: new Semaphore(1) has one permit. This acquire takes it (0 left), so
               // the acquire after forking blocks until the executor releases it (back to 1), and
               // that acquire then takes it again (0).
               executionDone.acquire();   // make sure the lock is down before starting the thread
            } 
            catch (InterruptedException ie )
            {
                throw new ApplicationException("Exception trying to acquire TaskSequence Execution Semaphore prior to starting execution", ie);
            }
            // Queues the executor on the security executor service under the campaign's SID; this
            // thread continues at once to the wait below.
            WebAppContext.getSecurityExecutorService().execute( campaign.getSID(), executor ); // fork the execution to a separate thread
        // now this thread has to wait until the execution has completed
        if ( getLog(userSessionSID).isDebugEnabled() )
        {
            StringBuilder stb = new StringBuilder();
            stb.append("waiting for completion of background session execution of campaign ");
            stb.append(campaign.getName());
            getLog(userSessionSID).debug(stb);
        }
        try 
        {

            // async only affects the executor; this thread waits here in every case.
            executionDone.acquire();      // this will block until the TaskSequence execution semaphore is available

            // Now we're back from the forked execution and have to take the user session back from the execution handler thread so that we
            // can keep using the semaphore in the campaign object to guard against accessing the campaign's memory structures in other threads

            campaign.getSharedCleanupSemaphore().acquire();   // pick up the campaign object's common semaphore
            cleanupSemaphoreHeld = true;
            // Rebinds the campaign to the session found under the user SID captured before the
            // fork.
            campaign.setMASession(MASessionHelper.getMASession( userSessionSID ));               // take over the CampaignExecutor's m/a session

            if ( getLog(userSessionSID).isDebugEnabled() )
            {
                StringBuilder stb = new StringBuilder();
                stb.append("User session received control back from background session execution of campaign ");
                stb.append(campaign.getName());
                getLog(userSessionSID).debug(stb);
            }
            // A failure stored by the background run is rethrown in this thread, so the outer
            // catch reports it to the caller's session like a local failure.
            if (campaign.getBackgroundException() != null)
            {
                throw campaign.getBackgroundException();
            }            
        }
        catch ( InterruptedException ie )
        {
           // Wrapped so it falls through to the outer catch together with every other failure in
           // this method.
           throw new ApplicationException("Exception trying to acquire TaskSequence Execution Semaphore after execution completed", ie);
        }

        } catch (Exception e) {
            // Both the campaign and its SID must have been obtained; otherwise there is no session
            // to restore.
            if ( userSessionSID != null && campaign != null )
            {
                campaign.setMASession(MASessionHelper.getMASession( userSessionSID ));   // take over the CampaignExecutor's m/a session if we can   
            }
            if ( executionDone != null && executionDone.availablePermits() > 0 )
            {
                executionDone.release();   // release the user session and execution semaphores if we still hold them
            }
            // Reported last, after the session has been handed back and the execution semaphore
            // released where needed.
            SystemCheck.handleExceptionForEJB( this.getSessionId(flowBeanState), "Error executing campaign.", e);
        } finally {
            // clean up the mess in case we had to come here without being called back from the thread that's running the campaign execution
            if ( userSessionSID != null && campaign != null )
            {
                // Repeated from the catch so the handover also happens on success and on paths the
                // catch did not cover.
                campaign.setMASession(MASessionHelper.getMASession( userSessionSID ));   // take over the CampaignExecutor's m/a session
            }
            if ( executionDone != null && executionDone.availablePermits() > 0 )
            {
                executionDone.release();   // release the user session and execution semaphores
            }
            // Pairs with the acquire of the shared cleanup semaphore after the wait. It is
            // released only when that acquire succeeded.
            if ( cleanupSemaphoreHeld && campaign != null && campaign.getSharedCleanupSemaphore() != null )  // clean up after the thread if something really bad did happen
            {
                campaign.getSharedCleanupSemaphore().release();		             // release the semaphore
            }
        }
    }

    /**
     * Runs a list of communications directly on the campaign in the calling thread, without the
     * fork and semaphore handover used by executeCommunication.
     */
    public void executeCommunicationList(List commIdList, Boolean runUpstreamNodes, FlowStateID flowStateID) throws ApplicationException
    {
        FlowBeanState flowBeanState = null;
        try {
            flowBeanState = this.initFlowState(flowStateID);
            getCamp(flowBeanState).executeCommunicationList(commIdList, runUpstreamNodes );
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB(this.getSessionId(flowBeanState), "Error executing list of communications.", e);
        }        
    }
    
    public List getAllCommunications(FlowStateID flowStateID) throws ApplicationException {
        FlowBeanState flowBeanState = null;
        try {
            flowBeanState = this.initFlowState( flowStateID );
            CIFlow ciFlow = flowBeanState.getCiflow();
            // The flow check only decides between null and the campaign lookup; the communications
            // come from the campaign, which must exist.
            if (ciFlow == null) {
                return null;
            }
            
            return flowBeanState.getCampaign().getAllCommunications();
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB( this.getSessionId( flowBeanState), "Error getting all communications.", e);
            return null;
        }
    }

    public Boolean areTreatmentsOutOfSync(List currentTreatments, FlowStateID flowStateID) throws ApplicationException {
        FlowBeanState flowBeanState = null;
        try {
            flowBeanState = this.initFlowState( flowStateID );
            CIFlow ciFlow = flowBeanState.getCiflow();
            // Returns Boolean null, not false, when there is no flow or campaign, so callers must
            // handle three outcomes.
            if (ciFlow == null || ciFlow.getCampaign() == null) {
                return null;
            }

            return ciFlow.getCampaign().areTreatmentsOutOfSync(currentTreatments);
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB( this.getSessionId(flowBeanState), "Error getting campaign reference data with BC Treatment Info.", e);
            return null;
        }
    }
    
    public CampaignDO getCampRefData(FlowStateID flowStateID) throws ApplicationException {
        FlowBeanState flowBeanState = null;
        try {
            flowBeanState = this.initFlowState( flowStateID );
            // Reads the CampaignDO held by the flow; getCampaignStatus, setCampaignStatus and
            // setFlowDO all go through this method.
            return flowBeanState.getCiflow().getCampRefData();
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB( this.getSessionId(flowBeanState), "Error getting campaign reference data.", e);
            return null;
        }
    }

    public int getTreatmentCampaignUsageCount(FlowStateID flowStateID) throws ApplicationException {
        FlowBeanState flowBeanState = null;
        try {
            flowBeanState = this.initFlowState( flowStateID );
            // Zero after a handled failure.
            return flowBeanState.getCampaign().getTreatmentCampaignUsageCount();
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB( this.getSessionId(flowBeanState), "Error getting usage count.", e);
            return 0;
        }
    }

    public List<TreatmentCampaignSetConciseInfoDO> getTreatmentCampaignUsage(FlowStateID flowStateID) throws ApplicationException {
        FlowBeanState flowBeanState = null;
        try {
            flowBeanState = this.initFlowState( flowStateID );
            return flowBeanState.getCampaign().getTreatmentCampaignUsage();
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB( this.getSessionId(flowBeanState), "Error getting referencing treatment campaign sets.", e);
            return null;
        }
    }

    public CommunicationDO getCommunication(String commId, FlowStateID flowStateID) throws ApplicationException {
        FlowBeanState flowBeanState = null;
        try {
            flowBeanState = this.initFlowState( flowStateID );
            return flowBeanState.getCampaign().getCommunication(commId);
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB( this.getSessionId(flowBeanState), "Error getting campaign.", e);
            return null;
        }
    }
    
    public Boolean saveWillTriggerPublish(FlowStateID flowStateID) throws ApplicationException {
        Boolean returnValue = false;
        FlowBeanState flowBeanState = null;
        try {
            flowBeanState = this.initFlowState( flowStateID );
            if ( flowBeanState.getCampaign() != null ){
                // A state without a campaign leaves the answer at false.
                returnValue = flowBeanState.getCampaign().saveWillTriggerPublish();
            }
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB( this.getSessionId(flowBeanState), "Error testing if campaign has unpublished changes.", e);
        }

        return returnValue;
    }
    
    public Boolean getDisplayInPortal(FlowStateID flowStateID) throws ApplicationException {
        FlowBeanState flowBeanState = null;
        try {
            flowBeanState = this.initFlowState( flowStateID );
            return flowBeanState.getCiflow().getDisplayInPortal();
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB( this.getSessionId(flowBeanState), "Error getting display in portal flag.", e);
            return false;
        }
    }

    public Boolean isCampaignModified(FlowStateID flowStateID) throws ApplicationException {
        Boolean bool = null;
        FlowBeanState flowBeanState = null;
        try {
            flowBeanState = this.initFlowState(flowStateID );
            Campaign campaign = getCamp(flowBeanState);
            // bool stays null after a handled failure, so callers may receive Boolean null.
            bool = campaign.isCampaignModified();
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB( this.getSessionId(flowBeanState), "Error seeing if campaign is modified.", e);
        }
        return bool;
    }

    public void saveCampaign(FlowStateID flowStateID) throws ApplicationException 
    {
        FlowBeanState flowBeanState = null;
        ProblemReport pr = null;
        try 
        {
            flowBeanState = this.initFlowState(flowStateID);
            Campaign campaign = getCamp(flowBeanState);
            // Opens the flow context before the save; the finally block below clears the context's
            // campaign map and ends it.
            FlowContext.begin();
            // Begin event processing context
            MAUser mauser = campaign.getMAUser();
            if (mauser != null && mauser.getClientType() == 12 )// client type 12: suppress node changed events during the save
            {
                FlowContext.setNodeChangedEventSuppressed(true);
            }            
                campaign.saveCampaign();  
                // The problem report is read only after a save that returned normally, so a
                // throwing save leaves pr null and no UserException follows.
                pr = campaign.getProblemReport();
            } catch (Exception e) 
            {
            SystemCheck.handleExceptionForEJB( this.getSessionId(flowBeanState), "Error saving campaign.", e);
            } finally 
            {
                // End event processing context
                FlowContext.setCampaigns(new HashMap<>());
                FlowContext.end();

        	// Let the front end know about any problems reported during the save.
        	if (null != pr && ProblemReport.hasProblems(pr))
            {
        		// Thrown from the finally block, so problems found by a successful save reach the
        		// caller as a UserException carrying the report.
        		throw new UserException(pr);
            }     
            }
	}

    public void saveCampaign( String campId, FlowStateID flowStateID ) throws ApplicationException {
        FlowBeanState flowBeanState = null;
        try {
            flowBeanState = this.initFlowState(flowStateID);
            Campaign campaign = getCamp(flowBeanState);
            // Saves under the given campaign id; no flow context is opened here, unlike the
            // one-argument saveCampaign.
            campaign.saveCampaign(campId);
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB( this.getSessionId(flowBeanState), "Error saving campaign with id " + campId + ".", e);
        }
    }

    public FlowStateID saveCampaignAs(String newName,
                                      FolderDO folder,
                                      FlowStateID stateID) throws ApplicationException {

        FlowBeanState fbs = null;

        // Starts as the current key so a failed save-as returns it unchanged.
        FlowStateID retFlowStateID = stateID;

        try {

            fbs = initFlowState(stateID);

            Campaign camp = getCamp(fbs);

            // The campaign takes a new name and folder here, which changes the key that
            // getFlowStateID builds.
            camp.saveCampaignAs(newName, folder);

            // Same re-key as for flows: the new key is registered, then the old key released.
            retFlowStateID = updateFlowStateOnSaveAs(fbs, stateID);
        }
        catch (Exception e) {

            SystemCheck.handleExceptionForEJB(getSessionId(fbs), "Error saving campaign as " + newName + ".", e);
        }

        return retFlowStateID;
    }

    public FlowStateID saveCampaignAs(String campId,
                                      String newName,
                                      FolderDO folder,
                                      FlowStateID stateID) throws ApplicationException {

        FlowBeanState fbs = null;

        FlowStateID retFlowStateID = stateID;

        try {

            fbs = initFlowState(stateID);

            Campaign camp = getCamp(fbs);

            camp.saveCampaignAs(campId, newName, folder);

            // Identical re-key; this overload also names the campaign id to save as.
            retFlowStateID = updateFlowStateOnSaveAs(fbs, stateID);
        }
        catch (Exception e) {

            SystemCheck.handleExceptionForEJB(getSessionId(fbs), "Error saving campaign as " + newName + ".", e);
        }

        return retFlowStateID;
    }

    public FlowStateID saveCampaignAs(String campId,
                                      String newName,
                                      FolderDO folder,
                                      Boolean retainCodes,
                                      FlowStateID stateID) throws ApplicationException {

        FlowBeanState fbs = null;

        FlowStateID retFlowStateID = stateID;

        try {

            fbs = initFlowState(stateID);

            Campaign camp = getCamp(fbs);

            camp.saveCampaignAs(campId, newName, folder, retainCodes);

            // retainCodes is forwarded to the campaign; the re-key step is the same as in the
            // other overloads.
            retFlowStateID = updateFlowStateOnSaveAs(fbs, stateID);
        }
        catch (Exception e) {

            SystemCheck.handleExceptionForEJB(getSessionId(fbs), "Error saving campaign as " + newName + ".", e);
        }

        return retFlowStateID;
    }

    /**
     * Perform an "automatic save" of the current campaign.
     * 
     * @param stateID The current reference to stateful information for this
     *  client's campaign.
     */
    public void doAutomaticSave(FlowStateID stateID) throws ApplicationException {

        FlowBeanState fbs = null;

        try {

            fbs = initFlowState(stateID);

            Campaign camp = getCamp(fbs);

            // The campaign decides what an automatic save writes; failures are reported like any
            // other.
            camp.doAutomaticSave();
        }
        catch (Exception e) {

            SystemCheck.handleExceptionForEJB(getSessionId(fbs), "Error during automactic save.", e);
        }
    }

    public void scheduleCampaign(FlowStateID stateID) throws ApplicationException {

        FlowBeanState fbs = null;

        try {

            fbs = initFlowState(stateID);

            Campaign camp = getCamp(fbs);

            camp.scheduleCampaign();
        }
        catch (Exception e) {

            SystemCheck.handleExceptionForEJB(getSessionId(fbs), "Error scheduling campaign.", e);
        }
    }

    public void scheduleCommunication(String nodeID, FlowStateID stateID) throws ApplicationException {

        FlowBeanState fbs = null;

        try {

            fbs = initFlowState(stateID);

            Campaign camp = getCamp(fbs);

            camp.scheduleCommunication(nodeID);
        }
        catch (Exception e) {

            SystemCheck.handleExceptionForEJB(getSessionId(fbs), "Error scheduling communication.", e);
        }
    }
    //____________________ Display Campaign Detail ________________________//

    public void setDisplayInPortal(Boolean displayInPortal, FlowStateID stateID) throws ApplicationException {

        FlowBeanState fbs = null;

        try {

            fbs = initFlowState(stateID);

            fbs.getCiflow().setDisplayInPortal(displayInPortal);
        }
        catch (Exception e) {

            SystemCheck.handleExceptionForEJB(getSessionId(fbs), "Error setting display in portal.", e);
        }
    }

    //____________________ Update Campaign Properties ________________________//

    public void updateCampRefData(CampaignDO campPropsDO, FlowStateID stateID) throws ApplicationException {

        FlowBeanState fbs = null;

        try {

            fbs = initFlowState(stateID);

            // Replaces the flow's campaign reference data; setFlowDO calls this to push the synced
            // description.
            fbs.getCiflow().updateCampRefData(campPropsDO);
        }
        catch (Exception e) {

            SystemCheck.handleExceptionForEJB(getSessionId(fbs), "Error updating campaign reference data.", e);
        }
    }

    public void updateCheckListItemStatus(String name, String statusValue, FlowStateID stateID)
            throws ApplicationException {

        FlowBeanState fbs = null;

        try {

            fbs = initFlowState(stateID);

            fbs.getCiflow().updateCheckListItemStatus(name, statusValue);
        }
        catch (Exception e) {

            SystemCheck.handleExceptionForEJB(getSessionId(fbs), "Error updating campaign checklist item status.", e);
        }
    }

    //____________________ General ________________________

    public void updateCommunications(List commList, FlowStateID stateID) throws ApplicationException {

        FlowBeanState fbs = null;

        try {

            fbs = initFlowState(stateID);

            CIFlow ciFlow = fbs.getCiflow();

            if (ciFlow != null) {

                ciFlow.updateCommunications(commList);
            }
        }
        catch (Exception e) {

            SystemCheck.handleExceptionForEJB(getSessionId(fbs), "Error updating commmunications.", e);
        }
    }

    public void updateCommunicationSchedule(String nodeID, ScheduleDO schedule, FlowStateID stateID)
            throws ApplicationException {

        FlowBeanState fbs = null;

        try {

            fbs = initFlowState(stateID);

            CIFlow ciFlow = fbs.getCiflow();

            if (ciFlow != null) {

                ciFlow.updateCommunicationSchedule(nodeID, schedule);
            }
        }
        catch (Exception e) {

            SystemCheck.handleExceptionForEJB(getSessionId(fbs), "Error updating communication schedule.", e);
        }
    }

    public void updateCommunicationStatus(String nodeID, List occurrences, FlowStateID stateID)
            throws ApplicationException {

        FlowBeanState fbs = null;

        try {

            fbs = initFlowState(stateID);

            CIFlow ciFlow = fbs.getCiflow();

            if (ciFlow != null) {

                ciFlow.updateCommunicationStatus(nodeID, occurrences);
            }
        }
        catch (Exception e) {

            SystemCheck.handleExceptionForEJB(getSessionId(fbs), "Error updating communication status.", e);
        }
    }

    public Boolean getNewFlow(FlowStateID stateID) throws ApplicationException {

        FlowBeanState fbs = null;

        try {

            fbs = initFlowState(stateID);

            // Goes through the public getFlowDOBrief, which resolves the state again. A null brief
            // makes isSaved() throw, and the catch then yields false.
            return !getFlowDOBrief(stateID).isSaved();
        }
        catch (Exception e) {

            SystemCheck.handleExceptionForEJB(getSessionId(fbs), "Error getting new flow flag.", e);

            return false;
        }
    }

    public MemberTableDescriptor getNodeTableDescriptor(String userID,
                                                        String nodeID,
                                                        Boolean asyncComm,
                                                        TaskSequence taskSequence,
                                                        FlowStateID stateID) throws ApplicationException {

        FlowBeanState fbs = null;

        try {

            fbs = initFlowState(stateID);

            // All arguments, including the task sequence, are forwarded to the flow unchanged.
            return fbs.getCiflow().getNodeTableDescriptor(userID, nodeID, asyncComm, taskSequence);
        }
        catch (Exception e) {

            SystemCheck.handleExceptionForEJB(getSessionId(fbs), "Error getting node attributes.", e);

            return null;
        }
    }
    
    public MemberTableDO getNodeTable(String nodeID, FlowStateID stateID) throws ApplicationException {

        FlowBeanState fbs = null;

        try {

            fbs = initFlowState(stateID);

            return fbs.getCiflow().getNodeTable(nodeID);
        }
        catch (Exception e) {

            SystemCheck.handleExceptionForEJB(getSessionId(fbs), "Error getting node table.", e);
            return null;
        }
    }

    /**
     * The interface method on FlowBean called by the client to cause output data
     * of the campaign to be generated.
     */
    public void exportCampaign(TaskSequence taskSequence, List exportDOList,
            ExportCccInfo excInfo, List exportCccIdMap, FlowStateID stateID) throws ApplicationException {

        FlowBeanState fbs = null;

        try {

            fbs = initFlowState(stateID);

            // The task sequence, export list, export info and id map are passed straight to the
            // flow.
            fbs.getCiflow().exportCampaign(taskSequence, exportDOList, excInfo, exportCccIdMap);
        }
        catch (Exception e) {

            SystemCheck.handleExceptionForEJB(getSessionId(fbs), "Error exporting campaign.", e);
        }
    }

    /**
     * Build outbound queries without actually exporting.
     */
    public void buildCampaignInputQueries(TaskSequence taskSequence, List exportDOList,
            ExportCccInfo excInfo, List exportCccIdMap, FlowStateID stateID) throws ApplicationException {

        // start & close a new flow context around the call
        FlowContext.begin();

        // The flow context was opened before the state lookup, and the finally below ends it on
        // every path, including a failed lookup.
        FlowBeanState fbs = null;

        try {

            fbs = initFlowState(stateID);

            fbs.getCiflow().buildCampaignInputQueries(taskSequence, exportDOList, excInfo, exportCccIdMap);
        }
        catch (Exception e) {

            SystemCheck.handleExceptionForEJB(getSessionId(fbs), "Error building input queries.", e);
        }
        finally {

            FlowContext.end();
        }
    }

    public void deleteAllTables(FlowStateID stateID) throws ApplicationException {

        FlowBeanState fbs = null;

        try {

            fbs = initFlowState(stateID);

            CIFlow ciFlow = fbs.getCiflow();

            if (ciFlow != null) {

                ciFlow.deleteAllTables();
            }
        }
        catch (Exception e) {

            SystemCheck.handleExceptionForEJB(getSessionId(fbs), "Error deleting tables.", e);
        }
    }

    public void deleteTables(List<String> tables, FlowStateID stateID) throws ApplicationException {

        FlowBeanState fbs = null;

        try {

            fbs = initFlowState(stateID);

            CIFlow ciFlow = fbs.getCiflow();

            if (ciFlow != null) {

                // This overload takes the list before the key; the overload with the key first
                // further down does the same delegation.
                ciFlow.deleteTables(tables);
            }
        }
        catch (Exception e) {

            SystemCheck.handleExceptionForEJB(getSessionId(fbs), "Error deleting list of tables.", e);
        }
    }

    public String getCommunicationSubjectID(FlowStateID stateID) throws ApplicationException {

        FlowBeanState fbs = null;

        try {

            fbs = initFlowState(stateID);

            return fbs.getCiflow().getCommunicationSubjectID();
        }
        catch (Exception e) {

            SystemCheck.handleExceptionForEJB(getSessionId(fbs), "Error getting communication subject.", e);

            return null;
        }
    }

    public List getOrphanedTables(FlowStateID stateID) throws ApplicationException {

        FlowBeanState fbs = null;

        try {

            fbs = initFlowState(stateID);

            return fbs.getCiflow().getOrphanedTables();
        }
        catch (Exception e) {

            SystemCheck.handleExceptionForEJB(getSessionId(fbs), "Error getting orphaned table list.", e);

            return null;
        }
    }

    /**
     * Null-safe: a null state gives a null SID, which getLog then receives.
     */
    private SID getSID(FlowBeanState fbs) {

        if (fbs != null) {

            return fbs.getSID();
        }

        return null;
    }

    /**
     * Logger chosen by the state's SID, which is null when there is no state.
     */
    protected Log getLog(FlowBeanState fbs) {

        return getLog(getSID(fbs));
    }

    /**
     * Resets before starting so the watch measures only from this call.
     */
    private StopWatch startTimer() {

        StopWatch myTimer = new StopWatch();

        myTimer.reset();
        myTimer.start();

        return myTimer;
    }

    /**
     * Debug-level variant of the timer log.
     */
    private void stopTimer(FlowBeanState fbs,
                           StopWatch myTimer,
                           String logString) {

        stopTimer(fbs, myTimer, logString, Boolean.valueOf(false));
    }

    private void stopTimer(FlowBeanState fbs,
                           StopWatch myTimer,
                           String logString,
                           Boolean infoLevel) {

        // Stops the watch and appends its text to the given prefix; infoLevel is unboxed and must
        // not be null.
        myTimer.stop();

        if (infoLevel.booleanValue()) {

            getLog(getSID(fbs)).info(logString + myTimer.toString());
        }
        else {

            getLog(getSID(fbs)).debug(logString + myTimer.toString());
        }
    }

    /**
     * Public lookup without a try block, so an unknown key propagates as the UserException from
     * initFlowState.
     */
    public Campaign getCamp(FlowStateID stateID) throws ApplicationException {

        Campaign camp = null;

        FlowBeanState fbs = initFlowState(stateID);

        camp = getCamp(fbs);

        return camp;
    }

    /**
     * Null-safe helper used throughout; it returns null for a null state or for a diagram-only
     * state.
     */
    private Campaign getCamp(FlowBeanState fbs) throws ApplicationException {

        Campaign c = null;

        if (fbs != null) {

            c = fbs.getCampaign();
        }

        return c;
    }

    /**
     * Null-safe setter; a null state makes the call a no-op.
     */
    private void setCampaign(FlowBeanState fbs, Campaign camp) {

        if (fbs != null) {

            fbs.setCampaign(camp);
        }
    }

    public String getFlowName(FlowStateID stateID) throws ApplicationException {

        String campaignName = null;

        FlowBeanState fbs = null;

        try {

            fbs = initFlowState(stateID);

            CIFlow ciFlow = fbs.getCiflow();

            if (ciFlow != null) {

                campaignName = ciFlow.getFlowName();
            }
        }
        catch (Exception e) {

            SystemCheck.handleExceptionForEJB(getSessionId(fbs), "Error getting flow name.", e);
        }

        return campaignName;
    }

    /**
     * Takes an already resolved state and does not refresh its timestamp; fbs must not be null.
     */
    private String getFlowName(FlowBeanState fbs) throws ApplicationException {

        String campaignName = null;

        try {

            CIFlow ciFlow = fbs.getCiflow();

            if (ciFlow != null) {

                campaignName = ciFlow.getFlowName();
            }
        }
        catch (Exception e) {

            SystemCheck.handleExceptionForEJB(getSessionId(fbs), "Error getting flow name.", e);
        }

        return campaignName;
    }

    /**
     * Returns the CIFlow object held by the cached state, the same object the other methods
     * delegate to.
     */
    public CIFlow getCIFlow(FlowStateID stateID) throws ApplicationException {

        FlowBeanState fbs = null;

        try {

            fbs = initFlowState(stateID);

            return fbs.getCiflow();
        }
        catch (Exception e) {

            SystemCheck.handleExceptionForEJB(getSessionId(fbs), "Error getting CIFlow Reference: ", e);
        }

        return null;
    }

    public void validateReadyToOptimize(FlowStateID stateID) throws ApplicationException {

        FlowBeanState fbs = null;

        try {

            fbs = initFlowState(stateID);

            // Validation is skipped without error when there is no campaign.
            Campaign camp = getCamp(fbs);

            if (camp != null) {

                camp.validateReadyToOptimize();
            }
        }
        catch (Exception e) {

            SystemCheck.handleExceptionForEJB(getSessionId(fbs), "Error validating ready to optimize.", e);
        }
    }

    /**
     * Determines if cells that are referenced by a link should be forced to dynamic.
     */
    public Boolean isCellsDynamicWhenRefdByLink(FlowStateID stateID) throws ApplicationException {

        // Defaults to FALSE, so any failure or missing flow answers "not dynamic".
        Boolean isCellsDynamicWhenRefdByLink = Boolean.FALSE;

        FlowBeanState fbs = null;

        try {

            fbs = initFlowState(stateID);

            CIFlow ciFlow = fbs.getCiflow();

            if (ciFlow != null) {

                // The inner try reports a failure of the flow call with its own message, separate
                // from a failed state lookup handled by the outer catch.
                try {

                    isCellsDynamicWhenRefdByLink = ciFlow.isCellsDynamicWhenRefdByLink();
                }
                catch (Exception e) {

                    SystemCheck.handleExceptionForEJB(getSessionId(fbs), "Error seeing if linked cells dynamic.", e);
                }
            }
        }
        catch (Exception e) {

            SystemCheck.handleExceptionForEJB(getSessionId(fbs), "Unable to obtain Flow state when checking " +
                "to see if linked cells dynamic.", e);
        }

        return isCellsDynamicWhenRefdByLink;
    }


    /**
     * Determines if the communication should be forced to dynamic when it is executed.
     */
    public Boolean isCommDynamicForExecuteComm(FlowStateID stateID) throws ApplicationException {

        FlowBeanState fbs = null;

        try {

            fbs = initFlowState(stateID);

            CIFlow ciFlow = fbs.getCiflow();

            if (ciFlow != null) {

                // False for a missing flow or a handled failure.
                return ciFlow.isCommDynamicForExecuteComm();
            }
        }
        catch (Exception e) {

            SystemCheck.handleExceptionForEJB(getSessionId(fbs), "Error seeing if communication is dynamic.", e);
        }

        return false;
    }

    /**
     * Sets whether cells that are referenced by a link should be forced to dynamic.
     */
    public void setCellsDynamicWhenRefdByLink(Boolean setting, FlowStateID stateID) throws ApplicationException {

        FlowBeanState fbs = null;

        try {

            fbs = initFlowState(stateID);

            CIFlow ciFlow = fbs.getCiflow();

            if (ciFlow != null) {

                ciFlow.setCellsDynamicWhenRefdByLink(setting);
            }
        }
        catch (Exception e) {

            SystemCheck.handleExceptionForEJB(getSessionId(fbs), "Error setting cells to dynamic.", e);
        }
    }


    /**
     * Sets whether the communication should be forced to dynamic when it is executed.
     */
    public void setCommDynamicForExecuteComm(Boolean setting, FlowStateID stateID) throws ApplicationException {

        FlowBeanState fbs = null;

        try {

            fbs = initFlowState(stateID);

            CIFlow ciFlow = fbs.getCiflow();

            if (ciFlow != null) {

                ciFlow.setCommDynamicForExecuteComm(setting);
            }
        }
        catch (Exception e) {

            SystemCheck.handleExceptionForEJB(getSessionId(fbs), "Error setting communication to dynamic.", e);
        }
    }

    public void resetDiagram(FlowStateID stateID) throws ApplicationException {

        FlowBeanState fbs = null;

        try {

            fbs = initFlowState(stateID);

            CIFlow ciFlow = fbs.getCiflow();

            if (ciFlow != null) {

                ciFlow.resetDiagram();
            }
        }
        catch (Exception e) {

            SystemCheck.handleExceptionForEJB(getSessionId(fbs), "Error resetting diagram.", e);
        }
    }

    public void resetExportPreviewTables(String taskNodeId, FlowStateID stateID) throws ApplicationException {

        FlowBeanState fbs = null;

        try {

            fbs = initFlowState(stateID);

            // The cast below expects a selection diagram; an IB flow raises ClassCastException,
            // which the catch reports.
            CIFlow ciFlow = fbs.getCiflow();

            if (ciFlow != null) {
                ((MAFlow) ciFlow).resetExportPreviewTables(taskNodeId);
            }
        }
        catch (Exception e) {

            SystemCheck.handleExceptionForEJB(getSessionId(fbs), "Error resetting export preview tables.", e);
        }
    }

    public void resetCampaign(FlowStateID stateID) throws ApplicationException {

        // Resetting a campaign is the same operation as resetting its diagram.
        resetDiagram(stateID);
    }

    public List getDataPatterns(SID sid, DataPatternContextDO context, FlowStateID stateID) throws ApplicationException {

        FlowBeanState fbs = null;

        try {

            fbs = initFlowState(stateID);

            CIFlow ciFlow = fbs.getCiflow();

            if (ciFlow == null) {
                return null;
            }

            // The sid argument is passed on independently of the state's own SID, as in
            // getVarInfo, getVarData and validate.
            return ciFlow.getDataPatterns(sid, context);
        }
        catch (Exception e) {

            SystemCheck.handleExceptionForEJB(getSessionId(fbs), "Error getting data patterns.", e);
        }

        return null;
    }

    public VarInfoDO getVarInfo(SID sid, String varInfoId, String nodeId, FlowStateID stateID) throws ApplicationException {

        FlowBeanState fbs = null;

        try {

            fbs = initFlowState(stateID);

            CIFlow ciFlow = fbs.getCiflow();

            if (ciFlow == null) {
                return null;
            }

            return ciFlow.getVarInfo(sid, varInfoId, nodeId);
        }
        catch (Exception e) {

            SystemCheck.handleExceptionForEJB(getSessionId(fbs), "Error getting variable info.", e);
        }

        return null;
    }

    public VarDataDO getVarData(SID sid,
                                String varId,
                                String custId,
                                String nodeId,
                                FlowStateID stateID) throws ApplicationException {

        FlowBeanState fbs = null;

        try {

            fbs = initFlowState(stateID);

            CIFlow ciFlow = fbs.getCiflow();

            if (ciFlow == null) {
                return null;
            }

            return ciFlow.getVarData(sid, varId, custId, nodeId);
        }
        catch (Exception e) {

            SystemCheck.handleExceptionForEJB(getSessionId(fbs), "Error getting variable data.", e);
        }

        return null;
    }

    public ProblemReport validate(SID sid, FlowStateID stateID) throws ApplicationException {

        FlowBeanState fbs = null;

        try {

            fbs = initFlowState(stateID);

            CIFlow ciFlow = fbs.getCiflow();

            if (ciFlow == null) {
                return null;
            }

            return ciFlow.validate(sid);
        }
        catch (Exception e) {

            SystemCheck.handleExceptionForEJB(getSessionId(fbs), "Error validating diagram.", e);
        }

        return null;
    }

	public String getDeployedDSFlowName(SID sid, FlowStateID flowStateID) throws ApplicationException {
		String retVal = null;
		FlowBeanState flowBeanState = null;
		try {
			flowBeanState = initFlowState(flowStateID);
			CIFlow ciFlow = (CIFlow)flowBeanState.getCiflow();
			if ( ciFlow != null ) {
				// Nested try: a failure of the flow call gets its own message, while a failed
				// state lookup falls to the outer catch.
				try {
					retVal = ciFlow.getDeployedDSFlowName(sid);
				} catch (Exception e) {
					SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState),
						"Error getting deployed runtime flow name",e);
				}
			}
				
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState),
					"Error getting deployed runtime flow nam",e);
		}
		return retVal;	
	}
	
	public ProblemReport markForDeployment(SID sid, FlowStateID flowStateID) throws ApplicationException {
		ProblemReport pr = null;
		FlowBeanState flowBeanState = null;
		try {
			flowBeanState = initFlowState(flowStateID);
			CIFlow ciFlow = (CIFlow)flowBeanState.getCiflow();
			if ( ciFlow != null ) {
				try {
					// Returns the flow's problem report; null if there is no flow or after a
					// handled failure.
					pr = ciFlow.markForDeployment(sid);
				} catch (Exception e) {
					SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState),
						"Error marking ready to deploy.", e);
				}
			}
			
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState),
					"Unable to retrieve Flow state marking Flow ready to deploy.",e);
		}
		return pr;	
	}
	

	public Map refreshRemoteCounts(SID sid, String protocol, String id, String port,
			String authDomain, String login, String password, boolean useInternalURLs,
			FlowStateID flowStateID) throws ApplicationException {

		Map retVal = null;
		FlowBeanState flowBeanState = null;
		try {
			flowBeanState = initFlowState(flowStateID);
			CIFlow ciFlow = (CIFlow)flowBeanState.getCiflow();
			if ( ciFlow != null ) {
				try {
					// Connection details, including login and password, are passed straight
					// through to the flow and are not logged here.
					retVal = ciFlow.refreshRemoteCounts(sid, protocol, id, port, authDomain, login, password, useInternalURLs);
				} catch (Exception e) {
					SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState),
						"Error getting remote counts",e);
				}
			}
			
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState),
					"Error getting live counts",e);
		}
		return retVal;
	}
	
	public Map refreshLiveCounts(SID sid,
			java.util.Date newClearLiveCountsDate,
			FlowStateID flowStateID) throws ApplicationException {

		Map retVal = null;
		FlowBeanState flowBeanState = null;
		try {
			flowBeanState = initFlowState(flowStateID);
			CIFlow ciFlow = (CIFlow)flowBeanState.getCiflow();
			if ( ciFlow != null ) {
				try {
					// newClearLiveCountsDate is forwarded as given to the flow.
					retVal = ciFlow.refreshLiveCounts(sid, newClearLiveCountsDate);
				} catch (Exception e) {
					SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState),
						"Error getting live counts",e);
				}
			}
			
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState),
					"Error getting live counts",e);
		}
		return retVal;
	}
	
	public int getLiveCountsState(SID sid, FlowStateID flowStateID) throws ApplicationException {
		int retVal = 0;
		FlowBeanState flowBeanState = null;
		try {
			flowBeanState = initFlowState(flowStateID);
			CIFlow ciFlow = (CIFlow)flowBeanState.getCiflow();
			if ( ciFlow != null ) {
				try {
					// Zero after a missing flow or a handled failure.
					retVal = ciFlow.getLiveCountsState(sid);
				} catch (Exception e) {
					SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState),
						"Error getting live counts state",e);
				}
			}
			
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState),
					"Error getting live counts state",e);
		}
		return retVal;
	}
	
	public ProblemReport startTesting(SID sid, FlowStateID flowStateID) throws ApplicationException {
		ProblemReport pr = null;
		FlowBeanState flowBeanState = null;
		try {
			flowBeanState = initFlowState(flowStateID);
			CIFlow ciFlow = (CIFlow)flowBeanState.getCiflow();
			if ( ciFlow != null ) {
				// Returns the problem report from starting test mode; null if there is no flow.
				pr = ciFlow.startTesting(sid);
			}
			
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState),
					"Error starting testing mode.",e);
		}
		return pr;	
	}
	
	public void finishTesting(SID sid, FlowStateID flowStateID) throws ApplicationException {
		FlowBeanState flowBeanState = null;
		try {
			flowBeanState = initFlowState(flowStateID);
			CIFlow ciFlow = (CIFlow)flowBeanState.getCiflow();
			if ( ciFlow != null ) {
				ciFlow.finishTesting(sid);
			}
			
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState),
					"Error finishing testing mode.",e);
		}
	}
	
	public CalculatedItemDO getCalculatedItemDO(SID sid, 
			VarInfoDO varInfoDO, FlowStateID flowStateID) throws ApplicationException {
		CalculatedItemDO result = null;
		FlowBeanState flowBeanState = null;
		try {
			flowBeanState = initFlowState(flowStateID);
			CIFlow ciFlow = (CIFlow)flowBeanState.getCiflow();
			if ( ciFlow == null ) {
				return null;
			}
			result = ciFlow.getCalculatedItemDO(sid, varInfoDO);
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState),
					"Error getting calculated item data.",e);
		}
		return result;
	}
	
	public MAReportDO createReport(ReportOptionsDO reportOptionsDO, FlowStateID flowStateID) throws ApplicationException {
		MAReportDO maReportDO = null;
		FlowBeanState flowBeanState = null;
		try {	
			flowBeanState = initFlowState(flowStateID);
			CIFlow ciFlow = (CIFlow)flowBeanState.getCiflow();
			if ( ciFlow != null ) {
				maReportDO = ciFlow.createReport(reportOptionsDO);
			}
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState),
					"Error creating report.",e);
		}
		return maReportDO;	
	}
	
	public MAReportDO updateReport(ReportOptionsDO reportOptionsDO, MAReportDO report, FlowStateID flowStateID) throws ApplicationException {
		MAReportDO maReportDO = null;
		FlowBeanState flowBeanState = null;
		try {
			flowBeanState = initFlowState(flowStateID);	
			maReportDO = ((CIFlow) flowBeanState.getCiflow()).updateReport(reportOptionsDO, report);
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState),
							"Error updating report.",e);
		}
		return maReportDO;	
	}
	
	public ProblemReport validateExpression(SID sid, CalculatedItemDO testDO, FlowStateID flowStateID) throws ApplicationException {
		ProblemReport resultDO = null;
		FlowBeanState flowBeanState = null;
		try {
			flowBeanState = initFlowState(flowStateID);			
			resultDO = ((CIFlow) flowBeanState.getCiflow()).validateExpression(sid, testDO);
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState),
							"Error validating expression.",e);
		}
		return resultDO;
		
	}
	
	public Boolean isDupCalcVarName(String calcVarName, FlowStateID flowStateID) throws ApplicationException {
		// Starts as false, so a failure answers "not a duplicate".
		Boolean resultDO = new Boolean(false);
		FlowBeanState flowBeanState = null;
		try {
			flowBeanState = initFlowState(flowStateID);
			resultDO = ((CIFlow) flowBeanState.getCiflow()).isDupCalcVarName(calcVarName);
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState),
							"Error is isDupCalcVarName.",e);
		}
		return resultDO;
	}
	
	public List getUserRoles(FlowStateID flowStateID) throws ApplicationException {
		List userRoles = null;
		FlowBeanState flowBeanState = null;
		try {
			flowBeanState = initFlowState(flowStateID);
			userRoles = ((CIFlow) flowBeanState.getCiflow()).getUserRoles();
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState),
					"Error getting user roles.",e);
		}
		return userRoles;

	}
	
	public void setUserRoles(List userRoles, FlowStateID flowStateID) throws ApplicationException {
		FlowBeanState flowBeanState = null;
		try {
			flowBeanState = initFlowState(flowStateID);
			((CIFlow) flowBeanState.getCiflow()).setUserRoles(userRoles);
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState),
					"Error setting user roles.",e);
		}
	}
	
	public String getDeploymentStatus(FlowStateID flowStateID) throws ApplicationException {
		String deploymentStatus = null;
		FlowBeanState flowBeanState = null;
		try {
			flowBeanState = initFlowState(flowStateID);
			CIFlow ciFlow = (CIFlow)flowBeanState.getCiflow();
			if ( ciFlow != null ) {
				deploymentStatus = ciFlow.getDeploymentStatus();
			}
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState),
					"Error getting deployment status.",e);
		}
		return deploymentStatus;
	}
	
	public String getCampaignStatus(FlowStateID flowStateID) throws ApplicationException {
		String campaignStatus = null;
		FlowBeanState flowBeanState = null;
		try {
			flowBeanState = initFlowState(flowStateID);
			// Reads the reference data through the public getCampRefData, which resolves the state
			// once more.
			CampaignDO campaignDO = getCampRefData(flowStateID);
			campaignStatus = (campaignDO == null ? null : campaignDO.getCampaignStatus());
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState),
					"Error getting campaign status.",e);
		}
		return campaignStatus;
	}
	
	public void setCampaignStatus(String campaignStatus, FlowStateID flowStateID) throws ApplicationException {
		FlowBeanState flowBeanState = null;
		try {
			flowBeanState = initFlowState(flowStateID);
			CampaignDO campaignDO = getCampRefData(flowStateID);
			if ( campaignDO != null ) {
				// Sets the status on the object getCampRefData returned; no updateCampRefData call
				// follows.
				campaignDO.setCampaignStatus(campaignStatus);
			}
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState),
					"Error setting campaign status.",e);
		}
	}
	
	public StatisticalCalculatorResultsDO calculateStatistics(StatisticalCalculatorDO statDO, 
			FlowStateID flowStateID) throws ApplicationException {
		StatisticalCalculatorResultsDO result = null;
		FlowBeanState flowBeanState = null;
		try {
			flowBeanState = initFlowState(flowStateID);
			CIFlow ciFlow = (CIFlow)flowBeanState.getCiflow();
			if ( ciFlow == null ) {
				return null;
			}
			result = ciFlow.calculateStatistics(statDO);
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState),
					"Error calculating size statistics.",e);
		}
		return result;
	}
	
	public MASessionInterface getMASession(FlowStateID flowStateID) throws ApplicationException {
		MASessionInterface session = null;
		// The session and user accessors have no try block, so lookup failures propagate to the
		// caller; a diagram-only state gives null.
		Campaign campaign = getCamp(flowStateID);
		if ( campaign != null ) {
			session =  campaign.getMASession();
		}
		return session;
	}
	
	public void setMASession(MASessionInterface session, FlowStateID flowStateID) throws ApplicationException {
		Campaign campaign = getCamp(flowStateID);
		if ( campaign != null ) {
			campaign.setMASession(session);
		}
	}
	
	public MAUser getMAUser(FlowStateID flowStateID) throws ApplicationException {
		MAUser maUser = null;
		Campaign campaign = getCamp(flowStateID);
		if ( campaign != null ) {
			maUser =  campaign.getMAUser();
		}
		return maUser;
	}

	/**
	 * The session for error reporting comes from the campaign, not the state's SID, so
	 * diagram-only states report with a null session.
	 */
	private SID getSessionId(FlowBeanState flowBeanState) throws ApplicationException {
		if ( flowBeanState == null ) {
			return null;
		}
		Campaign campaign = flowBeanState.getCampaign();
		if ( campaign == null ) {
			return null;
		}
		return campaign.getSessionId();
	}

	public String getCampaignName(FlowStateID flowStateID) throws ApplicationException {
		String campName = null;
		// No try block: an unknown key propagates, and a diagram-only state gives null.
		FlowBeanState flowBeanState = initFlowState(flowStateID);
		Campaign campaign = flowBeanState.getCampaign();
		if ( campaign != null ) {
			campName = campaign.getName();
		}
		return campName;
	}

	public void setCampaignName(String name, FlowStateID flowStateID) throws ApplicationException {
		FlowBeanState flowBeanState = null;
		try {
			flowBeanState = initFlowState(flowStateID);
			// Without a campaign the name is not stored anywhere; only a warning is logged, and
			// only when warn is enabled.
			if ( getCamp(flowBeanState) != null ) {
				getCamp(flowBeanState).setName(name);
			} else {
				if ( getLog(getSID(flowBeanState)).isWarnEnabled() ) {
					StringBuffer errMess = new StringBuffer();
					errMess.append("Attempt to set campaign name to '");
					errMess.append(name);
					errMess.append("' but FlowBean doesn't yet have a campaign associated with it");
					getLog(getSID(flowBeanState)).warn(errMess);
				}
			}
		} catch (Exception e) {
				SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState),
						"Error setting campaign name.",e);
		}
	}

	public MANode getMANodeReference(String nodeID, FlowStateID flowStateID) throws ApplicationException {
		MANode result = null;
		FlowBeanState flowBeanState = null;
		try {
			flowBeanState = initFlowState(flowStateID);
			Object getCIFlow = flowBeanState.getCiflow();
			if ( getCIFlow == null ) {
				return null;
			}
			// Cast to MAFlow: an IB flow fails with ClassCastException, which the catch reports.
			result = ((MAFlow)getCIFlow).getMANodeReference(nodeID);
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState),
					"Error getting node reference.",e);
		}
		return result;
	}
	

	public MAFlow getMAFlow(FlowStateID flowStateID) throws ApplicationException {
		MAFlow maFlow = null;
		FlowBeanState flowBeanState = null;
		try {
			flowBeanState = initFlowState(flowStateID);
			maFlow = getMAFlow(flowBeanState);
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState),
					"Error getting node reference.",e);
		}
		return maFlow;
	}
	
	private MAFlow getMAFlow(FlowBeanState flowBeanState) throws ApplicationException {
		MAFlow maFlow = null;
		Object ciFlow = flowBeanState.getCiflow();
		// Type-checked, unlike the casts elsewhere: an IB flow or no flow yields null instead of
		// an exception.
		if ( ciFlow == null || !(ciFlow instanceof MAFlow) ) {
			return maFlow;
		}
		maFlow = (MAFlow)ciFlow;
		return maFlow;
	}
	
	public IBFlow getIBFlow(FlowStateID flowStateID) throws ApplicationException {
		IBFlow ibFlow = null;
		FlowBeanState flowBeanState = null;
		try {
			flowBeanState = initFlowState(flowStateID);
			ibFlow = getIBFlow(flowBeanState);
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState),
					"Error getting local reference to IBFlow.",e);
		}
		return ibFlow;
	}

	private IBFlow getIBFlow(FlowBeanState flowBeanState) throws ApplicationException {
		IBFlow ibFlow = null;
		Object ciFlow = flowBeanState.getCiflow();
		// Mirror of getMAFlow for inbound diagrams: anything but an IBFlow yields null.
		if ( ciFlow == null || !(ciFlow instanceof IBFlow) ) {
			return ibFlow;
		}
		ibFlow = (IBFlow)ciFlow;
		return ibFlow;
	}

	public com.ralnoro.analytics.crm.flow.client.NoteDO createNote(Integer x, Integer y, FlowStateID flowStateID) throws ApplicationException {
		FlowBeanState flowBeanState = null;
		try {
			flowBeanState = initFlowState(flowStateID);
			return ((CIFlow) flowBeanState.getCiflow()).createNote(x, y);
			
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState),
					"Error creating note.",e);
		}
		return null;
	}

	public java.util.List getAllNotes(FlowStateID flowStateID) throws ApplicationException {
		FlowBeanState flowBeanState = null;
		try {
			flowBeanState = initFlowState(flowStateID);
			return ((CIFlow) flowBeanState.getCiflow()).getAllNotes();
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState),
					"Error getting notes.",e);
		}
		return null;
	}

	public void removeNote(String noteId, FlowStateID flowStateID) throws ApplicationException {
		FlowBeanState flowBeanState = null;
		try {
			flowBeanState = initFlowState(flowStateID);
			((CIFlow) flowBeanState.getCiflow()).removeNote(noteId);
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState),
					"Error removing note.",e);
		}
	}

	public void updateNote(NoteDO note, FlowStateID flowStateID) throws ApplicationException {
		FlowBeanState flowBeanState = null;
		try {
			flowBeanState = initFlowState(flowStateID);
			((CIFlow) flowBeanState.getCiflow()).updateNote(note);
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState),
					"Error updating note.",e);
		}
	}

	
	public long getInputNodeCount(String nodeID, FlowStateID flowStateID) throws ApplicationException {
		FlowBeanState flowBeanState = null;
		try {
			flowBeanState = initFlowState(flowStateID);
			// 0L after a handled failure.
			return ((CIFlow) flowBeanState.getCiflow()).getInputNodeCount(nodeID);
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState),
					"Error getting input node count for node " + nodeID + ".",e);
		}
		return 0L;
	}

	public ProblemReport validateNodeExecutable(String nodeID, FlowStateID flowStateID) throws ApplicationException {
		ProblemReport pr = null;
		FlowBeanState flowBeanState = null;
		try {
			flowBeanState = initFlowState(flowStateID);
			pr = ((CIFlow) flowBeanState.getCiflow()).validateNodeExecutable(nodeID);
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState),
					"error validating node executability for node " + nodeID + ".",e);
		}
		return pr;
	}

	public ProblemReport getCommunicationExportIssues(String nodeID, FlowStateID flowStateID) throws ApplicationException {
		ProblemReport pr = null;
		FlowBeanState flowBeanState = null;
		try {
			flowBeanState = initFlowState(flowStateID);
			pr = ((CIFlow) flowBeanState.getCiflow()).getCommunicationExportIssues(nodeID);
			
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState),
					"Error getting communication export issues for node " + nodeID + ".",e);
		}
		return pr;
		
	}

	public ProblemReport getCampaignExportIssues(FlowStateID flowStateID) throws ApplicationException {
		ProblemReport pr = null;
		FlowBeanState flowBeanState = null;
		try {
			flowBeanState = initFlowState(flowStateID);
			pr = ((CIFlow) flowBeanState.getCiflow()).getCampaignExportIssues();
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState),
					"Error getting campaign export issues.",e);
		}
		return pr;
	}

	public void initVersionHistory(Boolean clearVersions, FlowStateID flowStateID) throws ApplicationException {
		FlowBeanState flowBeanState = null;
		try {
			flowBeanState = initFlowState(flowStateID);
			if ( getCamp(flowBeanState) != null ) {
				// clearVersions is forwarded; nothing happens without a campaign.
				getCamp(flowBeanState).initVersionHistory(clearVersions);
			}
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState),
					"Error initializing version history.",e);
		}
	}

	public List getNodesAffectedByTreatments(List treatmentDOList, FlowStateID flowStateID) throws ApplicationException {
		List returnList = null;
		FlowBeanState flowBeanState = null;
		try {
			flowBeanState = initFlowState(flowStateID);
			if ( getCamp(flowBeanState) != null ) {
				// The inner failure is reported without a session ID, unlike the outer one.
				try {
					returnList = getCamp(flowBeanState).getNodesAffectedByTreatments(treatmentDOList);
				} catch (Exception e) {
					 SystemCheck.handleExceptionForEJB("Exception getting list of comms affected by treatments", e);
				}
			}
			
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState),
					"Error retrieving list of nodes affected by treatments.",e);
		}
		return returnList;
	}
   /**
    * Retrieves updates from the business context for the given treatments of
    * the open campaign.
    *
    * @param currentTreatments a list of existing treatments for which updates
    * should be retrieved.
    * @return the updated treatments, or null if there is no campaign or an
    * error occurred.
    */
   @SuppressWarnings("unchecked")
   public List getUpdatedTreatmentsFromBC(List currentTreatments, FlowStateID flowStateID)
         throws ApplicationException
   {
      List updatedTreatmentList = null;
      FlowBeanState flowBeanState = null;

      try
      {
         flowBeanState = initFlowState(flowStateID);
         if (getCamp(flowBeanState) != null)
         {
            try
            {
               updatedTreatmentList = getCamp(flowBeanState)
                     .getUpdatedTreatmentsFromBC(currentTreatments);
            }
            catch (Exception e)
            {
               SystemCheck.handleExceptionForEJB("Exception getting updates to Treatment list", e);
            }
         }
      }
      catch (Exception e)
      {
         // Both failures in this method are reported without a session ID.
         SystemCheck.handleExceptionForEJB(
               "Exception retrieving updated treatments from business context:", e);
      }
      return updatedTreatmentList;
   }

   /**
    * Private lookup without a try block; it returns null only for a state without a campaign,
    * since a missing state already throws.
    */
   private Campaign getCampaign(FlowStateID flowStateID) throws ApplicationException
   {
      FlowBeanState flowBeanState = initFlowState(flowStateID);
      Campaign camp = (flowBeanState == null) ? null : flowBeanState.getCampaign();
      return camp;
   }

   public FlowStateID getFlowStateID(FlowBeanState state) throws ApplicationException
   {
      // A key can only be built for a state that has a flow; without one the method throws
      // OBJECT_DOES_NOT_EXIST, which createAndAddFlowState relies on to reject a missing diagram.
      CIFlow ciFlow = state.getCiflow();
      if (ciFlow != null)
      {

         // The folder is optional: without a brief or a folder the reference carries a null folder
         // name.
         String folderName = null;
         FlowDO flowDO = ciFlow.getFlowDOBrief();
         if (flowDO != null)
         {
            FolderDO folderDO = flowDO.getFolderDO();
            if (folderDO != null)
            {
               folderName = folderDO.toString();
            }
         }

         // The key combines flow id, flow name and folder text with the state's SID. Renaming or
         // moving a flow therefore changes its key, which is why save-as re-registers the state.
         CIReferenceDO ciReferenceDO = new CIReferenceDO(ciFlow.getId(), ciFlow.getName(),
               folderName);
         return new FlowStateID(ciReferenceDO, state.getSID());
      }
      else
      {
         throw new UserException(ErrorCode.OBJECT_DOES_NOT_EXIST);
      }
   }

   @SuppressWarnings("unchecked")
   public List getAllNotifications(FlowStateID flowStateID) throws ApplicationException
   {
      List notificationList = null;
      FlowBeanState flowBeanState = null;

      try
      {
         flowBeanState = initFlowState(flowStateID);
         notificationList = flowBeanState.getCiflow().getAllNotifications();
      }
      catch (Exception e)
      {
         SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState),
               "Error getting notifications.", e);
      }
      return notificationList;
   }

   public void updateNotifications(List notifications, FlowStateID flowStateID)
         throws ApplicationException
   {
      FlowBeanState flowBeanState = null;

      try
      {
         flowBeanState = initFlowState(flowStateID);
         flowBeanState.getCiflow().updateNotifications(notifications);
      }
      catch (Exception e)
      {
         SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState),
               "Error updating notifications.", e);
      }
   }

   public NotificationDO getNotification(String type, FlowStateID flowStateID)
         throws ApplicationException
   {
      NotificationDO notification = null;
      FlowBeanState flowBeanState = null;
      try
      {
         flowBeanState = initFlowState(flowStateID);
         notification = flowBeanState.getCiflow().getNotification(type);
      }
      catch (Exception e)
      {
         SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState),
               "Error getting notification.", e);
      }
      return notification;
   }

   public void updateNotification(NotificationDO notification, FlowStateID flowStateID)
         throws ApplicationException
   {
      FlowBeanState flowBeanState = null;

      try
      {
         flowBeanState = initFlowState(flowStateID);
         flowBeanState.getCiflow().updateNotification(notification);
      }
      catch (Exception e)
      {
         SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState),
               "Error updating notification.", e);
      }
   }

   public CampaignOptimizeSummaryDO getOptimizeSummary(FlowStateID flowStateID)
         throws ApplicationException
   {
      CampaignOptimizeSummaryDO campaignOptimizeSummaryDO = null;
      FlowBeanState flowBeanState = null;

      try
      {
         flowBeanState = initFlowState(flowStateID);
         if (getCamp(flowBeanState) != null)
         {
            campaignOptimizeSummaryDO = getCamp(flowBeanState).getOptimizeSummary();
         }
      }
      catch (Exception e)
      {
         SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState),
               "Error getting Optimize Summary.", e);
      }
      return campaignOptimizeSummaryDO;
   }

   public void setOptimizeSummary(CampaignOptimizeSummaryDO optSummary, FlowStateID flowStateID)
         throws ApplicationException
   {
      FlowBeanState flowBeanState = null;
      try
      {
         flowBeanState = initFlowState(flowStateID);
         if (getCamp(flowBeanState) != null)
         {
            getCamp(flowBeanState).setOptimizeSummary(optSummary);
         }
      }
      catch (Exception e)
      {
         SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error in set Optimize Summary.", e);
      }
   }

   @SuppressWarnings("unchecked")
   private FlowBeanState createAndAddFlowState(SID sid, Campaign campaign, CIFlow ciFlow)
         throws ApplicationException
   {
      // The state is assembled first so its key can be computed and checked before anything is
      // registered.
      MAConfigBean maConfigBean = WebAppContext.getMAConfigBean();
      FlowBeanState flowBeanState = new FlowBeanState();
      flowBeanState.setCampaign(campaign);
      flowBeanState.setSid(sid);
      flowBeanState.setCiflow(ciFlow);
      // getFlowStateID throws if ciFlow is null, so a state without a diagram is never registered
      // through this method.
      FlowBeanState flowBeanStateAlreadyExist = maConfigBean.getFlowBeanState(getFlowStateID(flowBeanState));
      if (flowBeanStateAlreadyExist != null)
      {
         // The log message names the campaign if there is one, otherwise the diagram.
         StringBuilder stb = new StringBuilder(100);
         stb.append("Illegal attempt to open ");
         if (campaign != null)
         {
            stb.append("campaign ");
            stb.append(campaign.getName());
         }
         else if (ciFlow != null)
         {
            stb.append("diagram ");
            stb.append(ciFlow.getName());
         }
         else
         {
            stb.append("null campaign/diagram");
         }
         stb.append(" that is already open");
         getLog(sid).error(stb);
         // ciFlow is non-null here, getFlowStateID rejects a missing diagram
         Serializable[] args = { campaign != null ? campaign.getName() : ciFlow.getName() };
         // The user-facing error carries the campaign or diagram name as its single argument.
         throw new UserException(ErrorCode.CAMPAIGN_ALREADY_OPEN, args);
      }

      // Registered only after the duplicate check; the same state object is returned to the
      // caller.
      maConfigBean.addFlowBeanState(getFlowStateID(flowBeanState), flowBeanState);
      return flowBeanState;
   }

   public void prepareForDeletion(SID sid, Boolean deleteTables, FlowStateID flowStateID)
         throws ApplicationException
   {
      FlowBeanState flowBeanState = null;
      try
      {
         flowBeanState = initFlowState(flowStateID);
         flowBeanState.getCiflow().prepareForDeletion(sid, deleteTables);
      }
      catch (Exception e)
      {
         SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState),
               "Error preparing Flow for deletion.", e);
      }
   }

   private boolean isFlowSelection(FlowBeanState flowBeanState) throws ApplicationException
   {
      // True when the state holds a selection diagram.
      return (getMAFlow(flowBeanState) != null);
   }

   private boolean isFlowDecision(FlowBeanState flowBeanState) throws ApplicationException
   {
      // True when the state holds an inbound diagram.
      return (getIBFlow(flowBeanState) != null);
   }

   public CampaignDO changeCampaignStatus(CampaignDO campDO, FlowStateID flowStateID)
         throws ApplicationException
   {
      FlowBeanState flowBeanState = null;
      CampaignDO campaignDO = null;
      try
      {
         flowBeanState = initFlowState(flowStateID);
         if (getCamp(flowBeanState) == null)
         {
            // Without a campaign the status is not changed and null is returned.
            return campaignDO;
         }
         else
         {
            campaignDO = getCamp(flowBeanState).changeCampaignStatus(campDO);
         }
      }
      catch (Exception e)
      {
         SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState),
               "Error changing campaign status.", e);
      }
      return campaignDO;
   }

   public boolean lockThisCampaignForEdit(CampaignDO campDO, FlowStateID flowStateID)
         throws ApplicationException
   {
      FlowBeanState flowBeanState = null;
      try
      {
         flowBeanState = initFlowState(flowStateID);
         if (getCamp(flowBeanState) == null)
         {
            // Without a campaign no lock is taken and false is returned.
            return false;
         }
         else
         {
            return getCamp(flowBeanState).lockThisCampaignForEdit(campDO);
         }
      }
      catch (Exception e)
      {
         SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState),
               "Error trying to get the edit lock on the open campaign.", e);
         return false;
      }
   }

   public boolean unlockThisCampaignForEdit(CampaignDO campDO, FlowStateID flowStateID)
         throws ApplicationException
   {
      boolean bool = false;
      FlowBeanState flowBeanState = null;
      try
      {
         flowBeanState = initFlowState(flowStateID);
         if (getCamp(flowBeanState) != null)
         {
            bool = getCamp(flowBeanState).unlockThisCampaignForEdit(campDO);
         }
      }
      catch (Exception e)
      {
         SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState),
               "Error trying to release the edit lock on the open campaign.", e);
      }
      return bool;
   }

   public void setReadOnly(Boolean readOnly, FlowStateID flowStateID) throws ApplicationException
   {
      FlowBeanState flowBeanState = null;
      try
      {
         flowBeanState = initFlowState(flowStateID);
         // Campaign first, then flow: for a diagram-only state the first call fails and the flow's
         // flag is left unchanged.
         flowBeanState.getCampaign().setReadOnly(readOnly);
         flowBeanState.getCiflow().setReadOnly(readOnly);
      }
      catch (Exception e)
      {
         SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState),
               "Error updating read-only status.", e);
      }
   }

   public int copySelectionList(CopySet copySet, FlowStateID flowStateID)
         throws ApplicationException
   {
      int nbrCopied = 0;
      FlowBeanState flowBeanState = null;
      try
      {
         flowBeanState = initFlowState(flowStateID);
         // Returns the number of items the flow copied; zero after a handled failure.
         nbrCopied = flowBeanState.getCiflow().copySelectionList(copySet);
      }
      catch (Exception e)
      {
         SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Exception copying nodes.", e);
      }
      return nbrCopied;
   }

   public PasteResults pasteCopyClipboard(int x, int y, FlowStateID flowStateID)
         throws ApplicationException
   {
      PasteResults pasteResults = null;
      FlowBeanState flowBeanState = null;
      try
      {
         flowBeanState = initFlowState(flowStateID);
         pasteResults = flowBeanState.getCiflow().pasteCopyClipboard(x, y);
      }
      catch (Exception e)
      {
         SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Exception pasting nodes.",
               e);
      }
      return pasteResults;
   }

   public List<IBVariableDO> getStartNodeInputVariables(FlowStateID flowStateID)
         throws ApplicationException
   {
      FlowBeanState flowBeanState = null;
      try
      {
         flowBeanState = initFlowState(flowStateID);
         CIFlow ciFlow = flowBeanState.getCiflow();
         if (ciFlow == null)
         {
            return null;
         }
         else
         {
            return ciFlow.getStartNodeInputVariables();
         }
      }
      catch (Exception e)
      {
         SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState),
               "Error getting start node input variables.", e);
      }
      return null;
   }

   public List<CalculatedItemDO> getAllReferencedBCCalculatedItems(FlowStateID flowStateID)
         throws ApplicationException
   {
      FlowBeanState flowBeanState = null;
      try
      {
         flowBeanState = initFlowState(flowStateID);
         if (getMAFlow(flowBeanState) != null)
         {
            return getMAFlow(flowBeanState).getAllReferencedBCCalculatedItems();
         }
      }
      catch (Exception e)
      {
         SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState),
               "Error getting all referenced BC calculated items.", e);
      }
      // Returns an empty list, not null, for IB diagrams, missing flows and handled failures.
      return new ArrayList<CalculatedItemDO>(0);
   }

   public void deleteArbitrationEvent(FlowStateID flowStateID) throws ApplicationException
   {
      FlowBeanState flowBeanState = null;
      try
      {
         flowBeanState = initFlowState(flowStateID);
         // Only inbound diagrams have arbitration events; other states are left alone.
         if (getIBFlow(flowBeanState) != null)
         {
            getIBFlow(flowBeanState).deleteArbitrationEvent();
         }
      }
      catch (Exception e)
      {
         SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState),
               "Error deleting arbitration event.", e);
      }
   }

   public List<DeletedNodeDataDO> getDeletedNodeDataDOList(FlowStateID flowStateID)
         throws ApplicationException
   {
      FlowBeanState flowBeanState = null;
      try
      {
         flowBeanState = initFlowState(flowStateID);
         CIFlow ciFlow = flowBeanState.getCiflow();
         if (ciFlow == null)
         {
            return null;
         }
         else
         {
            return ciFlow.getDeletedNodeDataDOList();
         }
      }
      catch (Exception e)
      {
         SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState),
               "Error retrieving deleted node data.", e);
         return null;
      }
   }

   public List<DeletedPackageDO> getDeletedPackageDOList(FlowStateID flowStateID)
         throws ApplicationException
   {
      FlowBeanState flowBeanState = null;
      try
      {
         flowBeanState = initFlowState(flowStateID);
         CIFlow ciFlow = flowBeanState.getCiflow();
         if (ciFlow == null)
         {
            return null;
         }
         else
         {
            return ciFlow.getDeletedPackageDOList();
         }
      }
      catch (Exception e)
      {
         SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState),
               "Error retrieving deleted package data.", e);
         return null;
      }
   }

   public List<CINodeID> getHiddenChangeNodeIDs(FlowStateID flowStateID)
         throws ApplicationException
   {
      FlowBeanState flowBeanState = null;
      try
      {
         flowBeanState = initFlowState(flowStateID);
         CIFlow ciFlow = flowBeanState.getCiflow();
         if (ciFlow == null)
         {
            return null;
         }
         else
         {
            return ciFlow.getHiddenChangeNodeIDs();
         }
      }
      catch (Exception e)
      {
         SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState),
               "Error retrieving list of node warning messages.", e);
         return null;
      }
   }

   public void clearNodeWarningMessages(FlowStateID flowStateID, boolean clearValidationWarningOnly)
         throws ApplicationException
   {
      FlowBeanState flowBeanState = null;
      try
      {
         flowBeanState = initFlowState(flowStateID);
         CIFlow ciFlow = flowBeanState.getCiflow();
         if (ciFlow != null)
         {
            ciFlow.clearNodeWarningMessages(clearValidationWarningOnly);
         }
      }
      catch (Exception e)
      {
         SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState),
               "Error clearing all warning messages for all nodes.", e);
      }
   }

   public ProblemReport getAllNodeWarningMessages(FlowStateID flowStateID)
         throws ApplicationException
   {
      FlowBeanState flowBeanState = null;
      try
      {
         flowBeanState = initFlowState(flowStateID);
         CIFlow ciFlow = flowBeanState.getCiflow();
         if (ciFlow == null)
         {
            return null;
         }
         else
         {
            return ciFlow.getAllNodeWarningMessages();
         }
      }
      catch (Exception e)
      {
         SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState),
               "Error clearing all warning messages for all nodes.", e);
         return null;
      }
   }

   public void clearWarningMessagesForNode(FlowStateID flowStateID, CINodeID ciNodeID)
         throws ApplicationException
   {
      FlowBeanState flowBeanState = null;
      try
      {
         flowBeanState = initFlowState(flowStateID);
         CIFlow ciFlow = flowBeanState.getCiflow();
         if (ciFlow != null)
         {
            ciFlow.clearWarningMessagesForNode(ciNodeID);
         }
      }
      catch (Exception e)
      {
         SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState),
               "Error clearing list of node warning messages for node " + ciNodeID.getUuid() + ".", e);
      }
   }

   public List getCalculatedItemDefinitionList(FlowStateID flowStateID)
         throws ApplicationException
   {
      FlowBeanState flowBeanState = null;
      try
      {
         flowBeanState = initFlowState(flowStateID);
         CIFlow ciFlow = flowBeanState.getCiflow();
         if (ciFlow == null)
         {
            return null;
         }
         else
         {
            return ciFlow.getCalculatedItemDefinitionList();
         }
      }
      catch (Exception e)
      {
         SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState),
               "Error getting calculated item data.", e);
         return null;
      }
   }

   public boolean isLinkTargetViewable(FlowStateID flowStateID, CINodeID ciNodeID)
         throws ApplicationException
   {
      FlowBeanState flowBeanState = null;
      try
      {
         flowBeanState = initFlowState(flowStateID);
         CIFlow ciFlow = flowBeanState.getCiflow();
         if (ciFlow == null)
         {
            return false;
         }
         else
         {
            return ciFlow.isLinkTargetViewable(ciNodeID);
         }
      }
      catch (Exception e)
      {
         SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState),
               "Error clearing list of node warning messages for node " + ciNodeID.getUuid() + ".", e);
         return false;
      }
   }

   /** 
    * Validates the scores referenced by the proposed optimize summary
    * against the open campaign.
    * 
    * @return ProblemReport - the problems found, or null if there is no campaign or an error occurred
    *
    */
   public ProblemReport validateReferencedScores(FlowStateID flowStateID, CampaignOptimizeSummaryDO proposedSummaryDO)
         throws ApplicationException
   {
      FlowBeanState flowBeanState = null;
      try
      {
         flowBeanState = initFlowState(flowStateID);
         CampaignInterface camp = getCamp(flowBeanState);
         // No campaign means nothing to validate; null is returned instead of an empty report.
         if (null == camp)
         {
            // No campaign: nothing to check
            return null;
         }
         return camp.validateReferencedScores(proposedSummaryDO);
      }
      catch (Exception e)
      {
         SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error in updateReferencedCalcItems.", e);
        return null;
      }
   }

   /** 
    * Checks the open campaign for potential schedule conflicts.
    * 
    * @return ProblemReport - the report from the campaign, or pr unchanged if there is no campaign or an error occurred
    *
    */
   public ProblemReport validatePotentialScheduleConflicts(FlowStateID flowStateID,
         Boolean failDeopt, ProblemReport pr) throws ApplicationException
   {
      FlowBeanState flowBeanState = null;
      try
      {
         flowBeanState = initFlowState(flowStateID);
         CampaignInterface camp = getCamp(flowBeanState);
         if (null == camp)
         {
            // No campaign: nothing to check
            return pr;
         }
         // The caller's report comes back unchanged for a missing campaign and after a handled
         // failure, otherwise whatever the campaign returns.
         return camp.validatePotentialScheduleConflicts(failDeopt, pr);
      }
      catch (Exception e)
      {
         SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState),
               "Error in validatePotentialScheduleConflicts.", e);
         return pr;
      }
   }

   /**
    * Get the CampaignGroupDO associated with this Flow
    * @return the campaign group, or null if there is no campaign or an error occurred
    * @throws ApplicationException
    */
   public CampaignGroupDO getCampaignGroupDO(FlowStateID flowStateID) throws ApplicationException
   {
      FlowBeanState flowBeanState = null;
      CampaignGroupDO cgDO = null;
      try
      {
         flowBeanState = initFlowState(flowStateID);
         CampaignInterface camp = getCamp(flowBeanState);
         if (null != camp)
         {
            cgDO = camp.getCampaignGroupDO();
         }
      }
      catch (Exception e)
      {
         SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error in getCampaignGroupDO.", e);
      }
      return cgDO;
   }

   /**
    * Checks whether the diagram can be deployed, given the deployment
    * status of the subdiagrams on its canvas.
    * @param sid the session passed on to the diagram check
    * @return ProblemReport with the problems found, or null if there is no diagram or an error occurred
    */
   public ProblemReport checkDeployAvailable(SID sid, FlowStateID flowStateID)
         throws ApplicationException
   {
      FlowBeanState flowBeanState = null;
      try
      {
         flowBeanState = initFlowState(flowStateID);
         CIFlow ciFlow = flowBeanState.getCiflow();
         if (ciFlow == null)
         {
            return null;
         }
         else
         {
            return ciFlow.checkDeployAvailable(sid);
         }
      }
      catch (Exception e)
      {
         SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState),
               "Error checking subdiagram deployment status", e);
         return null;
      }
   }

   public NodeDataVO toNodeDataVO(SID sid, FlowStateID flowStateID, NodeDataDO nodeDataDO)
         throws ApplicationException
   {
      FlowBeanState flowBeanState = null;
      try
      {
         flowBeanState = initFlowState(flowStateID);
         CIFlow ciFlow = flowBeanState.getCiflow();
         // No null check on the flow; a failure is reported and null returned.
         return ciFlow.toNodeDataVO(sid, nodeDataDO);
      }
      catch (Exception e)
      {
         SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error in toNodeDataVO.", e);
         return null;
      }
   }

   public NodeDataDO updateNodeDataDO(SID sid, FlowStateID flowStateID, NodeDataVO nodeDataVO)
         throws ApplicationException
   {
      FlowBeanState flowBeanState = null;
      try
      {
         flowBeanState = initFlowState(flowStateID);
         CIFlow ciFlow = flowBeanState.getCiflow();
         return ciFlow.updateNodeDataDO(sid, nodeDataVO);
      }
      catch (Exception e)
      {
         SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error in updateNodeDataDO.",
               e);
         return null;
      }
   }

    @Override
    public SelectCriteriaVO getSelectCriteriaMetadata(FlowStateID flowStateID, String nodeId, SelectCriteriaVO orderby) throws ApplicationException, RemoteException {
        FlowBeanState flowBeanState = null;
        try {
            flowBeanState = initFlowState(flowStateID);
            return flowBeanState.getCiflow().getSelectCriteriaMetadata(nodeId, orderby);
        } catch (Exception ex) {
            SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Exception getting selection criteria metadata.", ex);
        }

        return null;
    }

    @Override
    public SelectCriteriaVO createSelectCriteria(FlowStateID flowStateID, String nodeId, String dataItemId, String categoryId) throws ApplicationException, RemoteException {
        FlowBeanState flowBeanState = null;
        try {
            flowBeanState = initFlowState(flowStateID);
            return flowBeanState.getCiflow().createSelectCriteria(nodeId, dataItemId, categoryId);
        } catch (Exception ex) {
            SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Exception creating selection criteria.", ex);
        }

        return null;
    }

    @Override
    public List<HistogramValueVO> getHistogramMetadata(FlowStateID flowStateID, String nodeId, SelectCriteriaVO selCritVO) throws ApplicationException, RemoteException {
        FlowBeanState flowBeanState = null;
        try {
            flowBeanState = initFlowState(flowStateID);
            return flowBeanState.getCiflow().getHistogramMetadata(nodeId, selCritVO);
        } catch (Exception ex) {
            SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Exception getting histogram data.", ex);
        }

        // An empty list rather than null is returned after a handled failure.
        return new ArrayList<>();
    }

    @Override
    public SelectCriteriaVO runSelectCriteria(FlowStateID flowStateID, String nodeId, SelectCriteriaVO selCritVO) throws ApplicationException, RemoteException {
        FlowBeanState flowBeanState = null;
        try {
            flowBeanState = initFlowState(flowStateID);
            return flowBeanState.getCiflow().runSelectCriteria(nodeId, selCritVO);
        } catch (Exception ex) {
            SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Exception running selection criteria.", ex);
        }

        // After a handled failure the caller's criteria object is returned as passed in.
        return selCritVO;
    }

    /**
     * Get the id of a comm node which can be executed on its own.
     * @param flowStateID Flow identification.
     * @return Communication node id, or null if it could not be retrieved.
     * @throws ApplicationException
     */
    @Override
    public String getExecuteSingleCommID(FlowStateID flowStateID) throws ApplicationException {
        FlowBeanState flowBeanState = null;
        try {
            flowBeanState = initFlowState(flowStateID);
            // The campaign accessors from here on call getCampaign() without a null check; a
            // diagram-only state fails and the handler is called.
            return flowBeanState.getCampaign().getExecuteSingleCommID();
        } catch (Exception ex) {
            SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error getting execute single comm id.", ex);
        }

        return null;
    }

    /**
     * Set the id of a comm node which can be executed on its own.
     * @throws ApplicationException
     */
    @Override
    public void setExecuteSingleCommID(FlowStateID flowStateID, String commID) throws ApplicationException {
        FlowBeanState flowBeanState = null;
        try {
            flowBeanState = initFlowState(flowStateID);
            flowBeanState.getCampaign().setExecuteSingleCommID(commID);
        } catch (Exception ex) {
            SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error setting execute single comm id.", ex);
        }
    }

    /**
     * Update the counts on a communications node.
     * @param commNodeId The id of the communication node.
     * @throws ApplicationException
     */
    @Override
    public void updateCountsOnCommunication(FlowStateID flowStateID, String commNodeId) throws ApplicationException {
        FlowBeanState flowBeanState = null;
        try {
            flowBeanState = initFlowState(flowStateID);
            flowBeanState.getCampaign().updateCountsOnCommunication(commNodeId);
        } catch (Exception ex) {
            String value = "Error updating counts on a comm node with ID " + commNodeId;
            SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), value, ex);
        }
    }

    /**
     * Returns the scheduled flow id of the campaign.
     * @return The scheduled flow id.
     */
    @Override
    public String getScheduleFlowId(FlowStateID flowStateID) throws ApplicationException {
        FlowBeanState flowBeanState = null;
        try {
            flowBeanState = initFlowState(flowStateID);
            return flowBeanState.getCampaign().getScheduleFlowId();
        } catch (Exception ex) {
            SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error retrieving scheduled flow ID", ex);
        }

        return null;
    }

    /**
     * Returns the scheduled start date of the campaign.
     * @return scheduledStartDate
     */
    @Override
    public Date getScheduledStartDate(FlowStateID flowStateID) throws ApplicationException {
        FlowBeanState flowBeanState = null;
        try {
            flowBeanState = initFlowState(flowStateID);
            return flowBeanState.getCampaign().getScheduledStartDate();
        } catch (Exception ex) {
            SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error retrieving scheduled start date ", ex);
        }

        return null;
    }

    @Override
    /**
     * Returns the scheduled end date of the campaign.
     * @return scheduledEndDate
     */
    public Date getScheduledEndDate(FlowStateID flowStateID) throws ApplicationException {
        FlowBeanState flowBeanState = null;
        try {
            flowBeanState = initFlowState(flowStateID);
            return flowBeanState.getCampaign().getScheduledEndDate();
        } catch (Exception ex) {
            SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error retrieving scheduled end date ", ex);
        }

        return null;
    }

    @Override
    public String getCampaignId(FlowStateID flowStateID) throws ApplicationException {
        FlowBeanState flowBeanState = null;
        try {
            flowBeanState = initFlowState(flowStateID);
            return flowBeanState.getCampaign().getCampaignId();
        } catch (Exception ex) {
            SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error retrieving campaign ID ", ex);
        }

        return null;
    }

    @Override
    public String getCampaignCode(FlowStateID flowStateID) throws ApplicationException {
        FlowBeanState flowBeanState = null;
        try {
            flowBeanState = initFlowState(flowStateID);
            return flowBeanState.getCampaign().getCampaignCode();
        } catch (Exception ex) {
            SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error retrieving campaign code", ex);

        }

        return null;
    }

    /**
     * Returns all communication references of the campaign.
     * @return allCommunicationRefs
     * @throws ApplicationException
     */
    @Override
    public List<MACommunicationNode> getAllCommunicationReferences(FlowStateID flowStateID) throws ApplicationException {
        FlowBeanState flowBeanState = null;
        try {
            flowBeanState = initFlowState(flowStateID);
            return flowBeanState.getCampaign().getAllCommunicationReferences();
        } catch (Exception ex) {
            SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error retrieving communication reference list", ex);
        }

        return null;
    }

    @Override
    public String getCurrentCampaignStatusId(FlowStateID flowStateID) throws ApplicationException {
        FlowBeanState flowBeanState = null;
        try {
            flowBeanState = initFlowState(flowStateID);
            return flowBeanState.getCampaign().getCurrentCampaignStatusId();
        } catch (Exception ex) {
            SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error retrieving campaign status", ex);
        }

        return null;
    }

    @Override
    public void addCampaignStatus(FlowStateID flowStateID, String value) throws ApplicationException {
        FlowBeanState flowBeanState = null;
        try {
            flowBeanState = initFlowState(flowStateID);
        } catch (Exception ex) {
            SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error adding a new campaign status", ex);
        }
    }

    @Override
    public String getCampaignStatusName(FlowStateID flowStateID) throws ApplicationException {
        FlowBeanState flowBeanState = null;
        try {
            flowBeanState = initFlowState(flowStateID);
            return flowBeanState.getCampaign().getCampaignStatusName();
        } catch (Exception ex) {
            SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error retrieving campaign status name", ex);
        }

        return null;
    }

    @Override
    public boolean isCommunicationExecutable(FlowStateID flowStateID, String communicationID) throws ApplicationException {
        FlowBeanState flowBeanState = null;
        try {
            flowBeanState = initFlowState(flowStateID);
            return flowBeanState.getCampaign().isCommunicationExecutable(communicationID);
        } catch (Exception ex) {
            SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error checking for communication node executability", ex);
        }

        return false;
    }

    @Override
    public boolean isCampaignScheduleUsed(FlowStateID flowStateID) throws ApplicationException {
        FlowBeanState flowBeanState = null;
        try {
            flowBeanState = initFlowState(flowStateID);
            return flowBeanState.getCampaign().isCampaignScheduleUsed();
        } catch (Exception ex) {
            SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error determining whether campaign scheduling is used ", ex);
        }

        return false;
    }

    @Override
    public boolean isCommScheduleUsed(FlowStateID flowStateID) throws ApplicationException {
        FlowBeanState flowBeanState = null;
        try {
            flowBeanState = initFlowState(flowStateID);
            return flowBeanState.getCampaign().isCommScheduleUsed();
        } catch (Exception ex) {
            SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error determining whether communication scheduling is used ", ex);
        }

        return false;
    }

    @Override
    public ProblemReport deleteCampaignOccurrenceList(FlowStateID flowStateID, List<CommunicationOccurrenceListVO> commOccurVOList, ProblemReport problemReport) throws ApplicationException {
        FlowBeanState flowBeanState = null;
        try {
            flowBeanState = initFlowState(flowStateID);
            // Returns null after a handled failure, even though a report was passed in.
            return flowBeanState.getCampaign().deleteCampaignOccurrenceList(commOccurVOList, problemReport);
        } catch (Exception ex) {
            SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error deleting list of communication occurrences", ex);
        }

        return null;
    }

    /**
     * Closes the campaign, then frees the flow resources and releases the flow state, also when closing fails.
     * @throws com.ralnoro.analytics.crm.error.client.ApplicationException
     */
    public static void closeCampaignAndFreeResources(Campaign campaign, FlowStateID flowStateID, FlowBeanState flowBeanState) throws ApplicationException {
        // Static so it can be called without a bean instance; closeCampaign calls it while holding
        // the campaign's shared cleanup semaphore.
        try {
            campaign.closeCampaign();
        } catch (Exception ex) {
            // Wrapped, and the finally block still frees resources and releases the state.
            throw new ApplicationException("Error closing campaign.", ex);
        } finally {
            try {
                // If this cleanup itself throws, its ApplicationException replaces any close
                // failure already in flight.
                MAConfigBean maConfig = WebAppContext.getMAConfigBean();

                // flowBeanState must not be null; a state without a flow skips freeResources but
                // is still released.
                if(null != flowBeanState.getCiflow()) {
                    flowBeanState.getCiflow().freeResources();
                }

                // After release the key is unknown to initFlowState, and the client must reopen
                // the campaign to continue.
                maConfig.releaseFlowBeanState(flowStateID);
            } catch (Exception ex) {
                throw new ApplicationException("Unable to release state for campaign.", ex);
            }
        }
    }

    @Override
    public void addLinks(FlowStateID flowStateID, List<NodeLinkVO> links) throws ApplicationException {
        FlowBeanState flowBeanState = null;
        try {
            flowBeanState = initFlowState(flowStateID);
            if (null != flowBeanState.getCiflow()) {
                flowBeanState.getCiflow().addLinks(links);
            }
        } catch (Exception ex) {
            SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState),"addLinks",ex);
        }
    }

    @Override
    public void removeDiagramObjects(FlowStateID flowStateID, List<? extends BaseVO> objs) throws ApplicationException {
        FlowBeanState flowBeanState = null;
        try {
            flowBeanState = initFlowState(flowStateID);
            if (null != flowBeanState.getCiflow()) {
                flowBeanState.getCiflow().removeDiagramObjects(objs);
            }
        } catch (Exception ex) {
            SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState),"removeDiagramObjects",ex);
        }
    }

    @Override
    public ProblemReport getWarningsForRemovalOfDiagramObjects(FlowStateID flowStateID, List<? extends BaseVO> objs) throws ApplicationException {
        FlowBeanState flowBeanState = null;
        try {
            flowBeanState = initFlowState(flowStateID);
            if (null == flowBeanState.getCiflow()) return null;

            return flowBeanState.getCiflow().getWarningsForRemovalOfDiagramObjects(objs);
        } catch (Exception ex) {
            SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState),"getWarningsForRemovalOfDiagramObjects", ex);
        }

        return null;
    }

    @Override
    public ProblemReport getWarningsForUpdateNodeData(FlowStateID flowStateID, NodeDataDO nodeData) throws ApplicationException {
        FlowBeanState flowBeanState = null;
        try {
            flowBeanState = initFlowState(flowStateID);
            if(null == flowBeanState.getCiflow()) return null;

            return flowBeanState.getCiflow().getWarningsForUpdateNodeData(nodeData);
        } catch (Exception ex) {
            SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "getWarningsForUpdateNodeData", ex);
        }

        return null;
    }

    @Override
    public void updateTables(FlowStateID flowStateID, List<String> tableList) throws ApplicationException {
        FlowBeanState flowBeanState = null;
        try {
            flowBeanState = initFlowState(flowStateID);
            if (null != flowBeanState.getCiflow()) {
                flowBeanState.getCiflow().updateTables(tableList);
            }
        } catch (Exception ex) {
            SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "updateTables", ex);
        }
    }

    @Override
    public void deleteTables(FlowStateID flowStateID, List<String> tableList) throws ApplicationException {

        FlowBeanState flowBeanState = null;
        try {
            flowBeanState = initFlowState(flowStateID);
            if (null != flowBeanState.getCiflow()) {
                flowBeanState.getCiflow().deleteTables(tableList);
            }
        } catch (Exception ex) {
            SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "deleteTables", ex);
        }
    }

    @Override
    public void redirectLinks(FlowStateID flowStateID, List<NodeLinkVO> linksDelete, List<NodeLinkVO> linksAdd) throws ApplicationException {

        FlowBeanState flowBeanState = null;
        try {
            flowBeanState = initFlowState(flowStateID);
            if (null != flowBeanState.getCiflow()) {
                flowBeanState.getCiflow().redirectLinks(linksDelete, linksAdd);
            }
        } catch (Exception ex) {
            SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "redirectLinks", ex);
        }
    }

    @Override
    public boolean isManualScheduleUsed(FlowStateID flowStateID) throws ApplicationException {
        FlowBeanState flowBeanState = null;
        try {
            flowBeanState = initFlowState(flowStateID);
            return flowBeanState.getCampaign().isManualScheduleUsed();
        } catch (Exception ex) {
            SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error checking whether manual scheduling is used", ex);
        }

        // Returns true after a handled failure, whereas the other schedule checks return false.
        return true;
    }

    @Override
    public String getScheduleType(FlowStateID flowStateID) throws ApplicationException {
        FlowBeanState flowBeanState = null;
        try {
            flowBeanState = initFlowState(flowStateID);
            return flowBeanState.getCampaign().getScheduleType();
        } catch (Exception ex) {
            SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error checking whether manual scheduling is used", ex);
        }

        return null;
    }

    @Override
    public ScheduleDO getSchedule(FlowStateID flowStateID) throws ApplicationException {

        FlowBeanState flowBeanState = null;
        try {
            flowBeanState = initFlowState(flowStateID);
            return flowBeanState.getCampaign().getSchedule();
        } catch (Exception ex) {
            SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error retrieving schedule", ex);
        }

        return null;
    }

    @Override
    public void removeSchedules(FlowStateID flowStateID, List<String> commIds) throws ApplicationException {
        FlowBeanState flowBeanState = null;
        try {
            flowBeanState = initFlowState(flowStateID);
            flowBeanState.getCampaign().removeSchedules(commIds);
        } catch (Exception ex) {
            SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error removing schedules", ex);
        }
    }

    @Override
    public void sendSchedules(FlowStateID flowStateID, List<String> commIds, Boolean sendAdmin) throws ApplicationException {
        FlowBeanState flowBeanState = null;
        try {
            flowBeanState = initFlowState(flowStateID);
            flowBeanState.getCampaign().sendSchedules(commIds, sendAdmin);
        } catch (Exception ex) {
            SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error sending schedules", ex);
        }
    }

    @Override
    public ExecuteCampaignVO getActualAndPlannedExecutions(FlowStateID flowStateID, String selectedCommID,
                                                           Date centerDate, String interval, String windowType) throws ApplicationException {
        FlowBeanState flowBeanState = null;
        try {
            flowBeanState = initFlowState(flowStateID);
            // Forwards the selected communication, centre date, interval and window type
            // unchanged.
            return flowBeanState.getCampaign().getActualAndPlannedExecutions(selectedCommID, centerDate, interval, windowType);
        } catch (Exception ex) {
            SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error retrieving actual and planned executions", ex);
        }

        return null;
    }

    @Override
    public List<ExecuteOccurrenceVO> getExecutionHistory(FlowStateID flowStateID, Date beginDate, Date endDate, Integer maxOccurrencesToReturn) throws ApplicationException {
        FlowBeanState flowBeanState = null;
        try {
            flowBeanState = initFlowState(flowStateID);
            // maxOccurrencesToReturn is forwarded as a boxed Integer.
            return flowBeanState.getCampaign().getExecutionHistory(beginDate, endDate, maxOccurrencesToReturn);
        } catch (Exception ex) {
            SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error retrieving Execution History", ex);
        }

        return null;
    }

    @Override
    public void deleteExecutionOccurrence(FlowStateID flowStateID, String commId, int occurrence) throws ApplicationException {
        FlowBeanState flowBeanState = null;
        try {
            flowBeanState = initFlowState(flowStateID);
            flowBeanState.getCampaign().deleteExecutionOccurrence(commId, occurrence);
        } catch (Exception ex) {
            SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error deleting execution occurrence", ex);
        }
    }

    @Override
    public void deleteExecutionOccurrenceList(FlowStateID flowStateID, List<CommunicationOccurrenceListVO> commOccurVOList) throws ApplicationException {
        FlowBeanState flowBeanState = null;
        try {
            flowBeanState = initFlowState(flowStateID);
            flowBeanState.getCampaign().deleteExecutionOccurrenceList(commOccurVOList);
        } catch (Exception ex) {
            SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error deleting execution occurrence List", ex);
        }
    }

    @Override
    public List<CampaignScheduleVO> getSchedules(FlowStateID flowStateID) throws ApplicationException {
        FlowBeanState flowBeanState = null;
        try {
            flowBeanState = initFlowState(flowStateID);
            return flowBeanState.getCampaign().getSchedules();
        } catch (Exception ex) {
            SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error getting schedule list", ex);
        }

        return null;
    }

    public void applyDefaultToExistingControlGroups(FlowStateID flowStateId,ControlGroupConfigDO controlGroupDO) throws ApplicationException {
        FlowBeanState flowBeanState = null;
        try {
            flowBeanState = initFlowState(flowStateId);
            Campaign campaign = flowBeanState.getCampaign();
            campaign.applyDefaultToExistingControlGroups(controlGroupDO);
        } catch(Exception e) {
            SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState),"Exception copying nodes.", e);
        }
    }

    public void applyDefaultToExistingChampionChallengers(FlowStateID flowStateId,ChampionChallengerConfigDO config) throws ApplicationException{
    	FlowBeanState flowBeanState = null;
    	try {
    		flowBeanState = initFlowState(flowStateId);
    		Campaign campaign = flowBeanState.getCampaign();
    		campaign.applyDefaultToExistingChampionChallengers(config);
    	} catch(Exception e) {
    		SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState),"Exception copying nodes.", e);
    	}
    }
	

	/**
	 * Update schedules.
	 *
	 * @param flowStateID the flow state id
	 * @param schedules   A List of CampaignScheduleVO objects.
	 */
	public void updateSchedules(final FlowStateID flowStateID, final List<CampaignScheduleVO> schedules)
			throws ApplicationException { 
		FlowBeanState flowBeanState = null;
		try {
			flowBeanState = initFlowState(flowStateID);

			flowBeanState.getCampaign().updateSchedules(schedules);
		} catch (final Exception e) {
			SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error updating schedules", e);
		}
	}

	/**
	 * Wrapper for Campaign.validateAudienceList().
	 *
	 * @param flowStateID   the flow state id
	 * @param retainCodes the retain codes
	 * @return the list
	 */
	public List<Object> validateAudienceList(final FlowStateID flowStateID, final boolean retainCodes)
			throws ApplicationException { 
		FlowBeanState flowBeanState = null;
		try {
			flowBeanState = initFlowState(flowStateID);

			return flowBeanState.getCampaign().validateAudienceList(retainCodes);
		} catch (final Exception e) {

			SystemCheck
					.handleExceptionForEJB(getSessionId(flowBeanState), "Error validating audience list", e);
		}
		return null;
	}

	/**
	 * Wrapper for CiflowINterface.getAnnotationXmlForFlex().
	 *
	 * @param flowStateID the flow state id
	 * @return the annotation xml for flex
	 */
	public String getAnnotationXmlForFlex(final FlowStateID flowStateID) throws ApplicationException { 

		String result = null;

		FlowBeanState flowBeanState = null;
		try {
			flowBeanState = initFlowState(flowStateID);
			result = flowBeanState.getCiflow().getAnnotationXmlForFlex();
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error getting annotation XML for flex.", e);
		}

		return result;
	}

	/**
	 * Wrapper for CiflowINterface.setAnnotationXmlForFlex().
	 *
	 * @param flowStateID   the flow state id
	 * @param annotationXml the annotation xml
	 */
	public void setAnnotationXmlForFlex(final FlowStateID flowStateID, final String annotationXml)
			throws ApplicationException { 

		FlowBeanState flowBeanState = null;
		try {
			flowBeanState = initFlowState(flowStateID);

			flowBeanState.getCiflow().setAnnotationXmlForFlex(annotationXml);
		} catch (final Exception e) {

			SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error setting annotation XML for flex.", e);
		}
	}

	/**
	 * Wrapper for CiflowINterface.autoLayoutOutputNodes().
	 * 
	 * @param flowStateID
	 * @param sourceNodeID
	 * @return List<NodeVO>
	 */
	public List<NodeVO> autoLayoutOutputNodes(final FlowStateID flowStateID, final String sourceNodeID)
			throws ApplicationException { 
		FlowBeanState flowBeanState = null;
		try {
			flowBeanState = initFlowState(flowStateID);
			return flowBeanState.getCiflow().autoLayoutOutputNodes(sourceNodeID);
		} catch (final Exception e) {
			SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error setting annotation XML for flex.", e);
		}
		return null;
	}

	/**
	 * Determines whether an execution is in progress.
	 *
	 * @param flowStateID the flow state id
	 * @return the value  
	 */
	public boolean isBackgroundExecutionInProgress(final FlowStateID flowStateID) throws ApplicationException { 
        boolean bExecuting = false;
        FlowBeanState flowBeanState = null;
        try {
        	flowBeanState = initFlowState(flowStateID);
            // False after a handled failure, which reads as "not executing".
            bExecuting = flowBeanState.getCampaign().isBackgroundExecutionInProgress();
        } catch (final Exception e) {            
            SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error setting annotation XML for flex.", e);
        }        
        return bExecuting;
    }

    /**
     * Get campaign execution key.
     * @param flowStateID the flow state id
     * @return execution key
     */
    public String getCampaignExecutionKey(FlowStateID flowStateID) throws ApplicationException {
    	FlowBeanState flowBeanState = null;
        // Empty string, not null, after a handled failure.
        String key = "";
        try {
        	flowBeanState = initFlowState(flowStateID);
            key = flowBeanState.getCampaign().getCampaignExecutionKey();
        } catch (final Exception e) {            
            SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error setting annotation XML for flex.", e);
        }
        return key;
    }

    public void syncSchedule(final FlowStateID flowStateID, final String externalId, final String guid)
			throws ApplicationException { 
		FlowBeanState flowBeanState = null;
		try {
			flowBeanState = initFlowState(flowStateID);
			// externalId and guid are forwarded unchanged to the campaign.
			flowBeanState.getCampaign().syncSchedule(externalId, guid);
		} catch (final Exception e) {
			SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error syncing schedule with Schedule Manager.", e);
		}
	}


	/**
	 * Ensures the campaign of the given flow state can be modified, throwing an
	 * appropriate exception if not.
	 * 
	 * @throws ApplicationException
	 *             if the campaign cannot be modified
	 */
	public void assertCanModify(FlowStateID flowStateID) throws ApplicationException { 

    	FlowBeanState flowBeanState = null;
		try {
			flowBeanState = initFlowState(flowStateID);
			// The campaign throws when it cannot be modified; the caller sees that only if
			// handleExceptionForEJB rethrows.
			flowBeanState.getCampaign().assertCanModify();
		} catch ( Exception e ) {
			SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error in assertCanmodify()", e);
		}

	}

	public void scheduleDeployCampaign(final FlowStateID flowStateID) throws ApplicationException { 
		FlowBeanState flowBeanState = null;
		try {
			flowBeanState = initFlowState(flowStateID);
			flowBeanState.getCampaign().scheduleDeployCampaign();
		} catch (final Exception e) {
			SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error in assertCanmodify()", e);
		}
	}

	public void scheduleDeployCommunication(final FlowStateID flowStateID, final String nodeId)
			throws ApplicationException { 
		FlowBeanState flowBeanState = null;
		try {
			flowBeanState = initFlowState(flowStateID);
			flowBeanState.getCampaign().scheduleDeployCommunication(nodeId);
		} catch (final Exception e) {
			SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error in assertCanmodify()", e);
		}
	}

	public boolean isGroupScheduleUsed(final FlowStateID flowStateID) throws ApplicationException { 
		FlowBeanState flowBeanState = null;
		try {
			flowBeanState = initFlowState(flowStateID);
			return flowBeanState.getCampaign().isGroupScheduleUsed();
		} catch (final Exception e) {
			SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error in assertCanmodify()", e);
		}
		return false;

	}

	/**
	 * @return a node name unique within the flow, or the desired name on error
	 */
	public String makeNameUnique(final FlowStateID flowStateID, final String desiredNodeName, final int nodeType)
			throws ApplicationException { 
		FlowBeanState flowBeanState = null;
		try {
			flowBeanState = initFlowState(flowStateID);
			// After a handled failure the desired name is returned unchanged.
			return flowBeanState.getCiflow().makeNameUnique(desiredNodeName, nodeType);
		} catch (final Exception e) {
			SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error in makeNameUnique()", e);
		}
		return desiredNodeName;
	}

	public List<SelectNodeSelectCriteriaVO> getUpstreamSelectNodeSelectCriteria(final FlowStateID flowStateID,
			final String splitNodeId) throws ApplicationException {
		FlowBeanState flowBeanState = null;
		try {
			flowBeanState = initFlowState(flowStateID);
			return flowBeanState.getCiflow().getUpstreamSelectNodeSelectCriteria(splitNodeId);
		} catch (final Exception e) {
			SystemCheck
					.handleExceptionForEJB(getSessionId(flowBeanState), "Error in getUpstreamSelectNodeSelectCriteria()", e);
		}
		// An empty list after a handled failure.
		return new ArrayList<SelectNodeSelectCriteriaVO>();
	}

	public void setCampaignClosing(final FlowStateID flowStateID, final boolean campaignClosing)
			throws ApplicationException { 
		FlowBeanState flowBeanState = null;
		try {
			flowBeanState = initFlowState(flowStateID);
			flowBeanState.getCampaign().setCampaignClosing(campaignClosing);
		} catch (final Exception e) {
			SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error in getUpstreamSelectNodeSelectCriteria()", e);
		}
	}

	public void setCampaignCleanupRunnable(final FlowStateID flowStateID, final Runnable cleanup)
			throws ApplicationException { 
		FlowBeanState flowBeanState = null;
		try {
			flowBeanState = initFlowState(flowStateID);
			// The runnable is stored on the campaign as given; this method does not run it.
			flowBeanState.getCampaign().setCampaignCleanupRunnable(cleanup);
		} catch (final Exception e) {
			SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error in getUpstreamSelectNodeSelectCriteria()", e);
		}
	}

	public CampaignExecutionHistoryDO getCampaignExecutionHistoryDO(final FlowStateID flowStateID)
			throws ApplicationException { 
		FlowBeanState flowBeanState = null;
		try {
			flowBeanState = initFlowState(flowStateID);
			return flowBeanState.getCampaign().getCampaignExecutionHistoryDO();
		} catch (final Exception e) {
			SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error in getExecutionHistoryDO()", e);
		}
		return null;
	}

	public void addIdentifierAssignments(final FlowStateID flowStateID, final BaseDO nodeData)
			throws ApplicationException { 
		FlowBeanState flowBeanState = null;
		try {
			flowBeanState = initFlowState(flowStateID);
			if (getIBFlow(flowBeanState) != null) {
				// Only inbound diagrams take identifier assignments; other states ignore the call.
				getIBFlow(flowBeanState).addIdentifierAssignments(nodeData);
			}
		} catch (final Exception e) {
			SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error in addIdentifierAssignments()", e);
		}
	}

	public List<IBVariableDO> removeDeletedIdentifiers(final FlowStateID flowStateID, final BaseDO nodeData)
			throws ApplicationException { 
		FlowBeanState flowBeanState = null;
		try {
			flowBeanState = initFlowState(flowStateID);
			if (getIBFlow(flowBeanState) == null) {
				return null;
			}
			return getIBFlow(flowBeanState).removeDeletedIdentifiers(nodeData);
		} catch (final Exception e) {
			SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error in remove deleted Identifiers()", e);

		}
		return null;
	}

	public List<IBVariableDO> addIdentifierAssignments(final FlowStateID flowStateID, final String nodeId,
			final List<IBVariableDO> variables) throws ApplicationException { 
		FlowBeanState flowBeanState = null;
		try {
			flowBeanState = initFlowState(flowStateID);
			if (getIBFlow(flowBeanState) == null) {
				return null;
			}
			// This overload returns the updated variable list; null for states that are not
			// inbound.
			return getIBFlow(flowBeanState).addIdentifierAssignments(nodeId, variables);
		} catch (final Exception e) {
			SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error in addIdentifierAssignments()", e);
		}
		return null;
	}

	public Boolean batchDeploymentExists(final FlowStateID flowStateID) throws ApplicationException { 
		FlowBeanState flowBeanState = null;
		try {
			flowBeanState = initFlowState(flowStateID);
			if (getIBFlow(flowBeanState) != null) {
				return getIBFlow(flowBeanState).batchDeploymentExists();
			}
		} catch (final Exception e) {
			SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error in batchDeploymentExists()", e);
		}
		// FALSE for states that are not inbound and after a handled failure.
		return Boolean.FALSE;
	}

	public ProblemReport deleteCampaignExecutionOccurrences(final FlowStateID flowStateID,
			final ProblemReport emptyProblemReport) throws ApplicationException { 

		FlowBeanState flowBeanState = null;
		try {
			flowBeanState = initFlowState(flowStateID);
			if (getMAFlow(flowBeanState) == null) {
				return emptyProblemReport;
			}
			// States that are not selection diagrams get the passed-in report back unchanged.
			return getMAFlow(flowBeanState).deleteCampaignExecutionOccurrences(emptyProblemReport);
		} catch (final Exception e) {
			SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState),
					"Error removing execution occurrences from campaign group interface", e);
		}
		return emptyProblemReport;
	}

	public ReplyNodeDataDO getDownstreamReplyNode(final FlowStateID flowStateID, final String nodeId)
			throws ApplicationException {
		FlowBeanState flowBeanState = null;
		try {
			flowBeanState = initFlowState(flowStateID);
			if (getIBFlow(flowBeanState) == null) {
				return null;
			}
			return getIBFlow(flowBeanState).getDownstreamReplyNode(nodeId);
		} catch (final Exception e) {
			SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error in hasDownstreamReplyNode()", e);

		}
		return null;

	}

	public void setSessionAllowedToClose(final FlowStateID flowStateID, final String sid)
			throws ApplicationException {
		FlowBeanState flowBeanState = null;
		try {
			flowBeanState = initFlowState(flowStateID);
			Campaign camp = getCamp(flowBeanState);
			// sid is a plain String here, not an SID, and is handed to the campaign as given.
			camp.setSessionAllowedToClose(sid);
		} catch (final Exception e) {
			SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error in setSessionAllowedToClose()", e);
		}
	}

	public boolean isSessionAllowedToClose(final FlowStateID flowStateID, final String sid)
			throws ApplicationException {
		FlowBeanState flowBeanState = null;
		try {
			flowBeanState = initFlowState(flowStateID);
			Campaign camp = getCamp(flowBeanState);
			return camp.isSessionAllowedToClose(sid);
		} catch (final Exception e) {
			SystemCheck
					.handleExceptionForEJB(getSessionId(flowBeanState), "Error in isSessionAllowedToClose()", e);
		}
		return false;
	}

	public void signalClosingToActiveSession(final FlowStateID flowStateID) throws ApplicationException {
		FlowBeanState flowBeanState = null;
		try {
			flowBeanState = initFlowState(flowStateID);
			Campaign camp = getCamp(flowBeanState);
			camp.signalClosingToActiveSession();
		} catch (final Exception e) {
			SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error in signalClosingToActiveSession()", e);
		}
	}

	public void cancelAllNodeRefresh(final FlowStateID flowStateID) throws ApplicationException,
			RemoteException { 
		FlowBeanState flowBeanState = null;
		try {
			flowBeanState = initFlowState(flowStateID);
			CampaignInterface camp = getCamp(flowBeanState);
			// Goes through CampaignInterface; a diagram-only state fails and is reported.
			camp.cancelAllNodeRefresh();
		} catch (final Exception e) {
			SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error in cancelAllNodeRefresh()", e);
		}
	}

	public void setClientModified(final FlowStateID flowStateID, final boolean modified)
			throws ApplicationException, RemoteException { 
		FlowBeanState flowBeanState = null;
		try {
			flowBeanState = initFlowState(flowStateID);
			CampaignInterface camp = getCamp(flowBeanState);
			camp.setClientModified(modified);
		} catch (final Exception e) {
			SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error in cancelAllNodeRefresh()", e);
		}
	}

	public boolean isClientModified(final FlowStateID flowStateID) throws ApplicationException,
			RemoteException { 
		FlowBeanState flowBeanState = null;
		try {
			flowBeanState = initFlowState(flowStateID);
			CampaignInterface camp = getCamp(flowBeanState);
			return camp.isClientModified();
		} catch (final Exception e) {
			SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error in cancelAllNodeRefresh()", e);
		}
		return false;
	}

	public void purgeDecisionServicesAssets(final FlowStateID flowStateID) throws ApplicationException,
			RemoteException {
		FlowBeanState flowBeanState = null;
		try {
			flowBeanState = initFlowState(flowStateID);
			if (getIBFlow(flowBeanState) != null) {
				getIBFlow(flowBeanState).purgeDecisionServicesAssets();
			}
		} catch (final Exception e) {
			SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error in purgeDecisionServicesAssets()", e);
		}
	}

	public List<String> listDecisionServicesAssets(final FlowStateID flowStateID) throws ApplicationException,
			RemoteException {
		FlowBeanState flowBeanState = null;
		try {
			flowBeanState = initFlowState(flowStateID);
			if (getIBFlow(flowBeanState) == null) {
				return null;
			}
			return getIBFlow(flowBeanState).listDecisionServicesAssets();
		} catch (final Exception e) {
			SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error in listDecisionServicesAssets()", e);
		}
		return null;
	}

	/**
	 * @param producerNodeID node id
	 * @return the communication export issues, or null on error
	 */
	public ProblemReport getExportExecutionIssues(final String producerNodeID, final FlowStateID flowStateID)
			throws ApplicationException {

		ProblemReport pr = null;
		FlowBeanState flowBeanState = null;
		try {
			flowBeanState = initFlowState(flowStateID);

			// Same flow call as getCommunicationExportIssues but without the CIFlow cast.
			pr = flowBeanState.getCiflow().getCommunicationExportIssues(producerNodeID);

		} catch (final Exception e) {
			SystemCheck
					.handleExceptionForEJB(getSessionId(flowBeanState), "Error getting communication export issues for node " + producerNodeID + ".", e);
		}
		return pr;

	}

	public void updateInputVariableAssignments(final VariableModifierDO variableModifier,
			final FlowStateID flowStateID) throws ApplicationException {
		FlowBeanState flowBeanState = null;
		try {
			flowBeanState = initFlowState(flowStateID);
			flowBeanState.getCiflow().updateInputVariableAssignments(variableModifier);
		} catch (final Exception e) {
			SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState),
					"Error updating input variable assignments", e);
		}
	}

	public List<NodeDataDO> updateSelectNodesWithCustomDetailAndTagValues(final FlowStateID flowStateID,
			final String customDetailPage) throws ApplicationException {
		FlowBeanState flowBeanState = null;
		try {
			flowBeanState = initFlowState(flowStateID);
			if (getMAFlow(flowBeanState) == null) {
				return null;
			}
			return getMAFlow(flowBeanState).updateSelectNodesWithCustomDetailAndTagValues(customDetailPage);
		} catch (final Exception e) {
			SystemCheck
					.handleExceptionForEJB(getSessionId(flowBeanState), "Error in updateSelectNodesWithCustomDetailAndTagValues()", e);
		}
		return null;
	}

	public boolean checkHasSelectNodesUsingCustomDetails(final FlowStateID flowStateID, final String customDetailPage)
			throws ApplicationException {
		FlowBeanState flowBeanState = null;
		try {
			flowBeanState = initFlowState(flowStateID);
			if (getMAFlow(flowBeanState) == null) {
				return false;
			}
			return getMAFlow(flowBeanState).checkHasSelectNodesUsingCustomDetails(customDetailPage);
		} catch (final Exception e) {
			SystemCheck
					.handleExceptionForEJB(getSessionId(flowBeanState), "Error in updateSelectNodesWithCustomDetailAndTagValues()", e);
		}
		return false;
	}

	public List<NodeDataDO> updateSelectNodesWithCampaignAttributeValues(final FlowStateID flowStateID, final String attribId) throws ApplicationException {
		FlowBeanState flowBeanState = null;
		try {
			flowBeanState = initFlowState(flowStateID);
			if (getMAFlow(flowBeanState) == null) {
				return null;
			}
			return getMAFlow(flowBeanState).updateSelectNodesWithCampaignAttributeValues(attribId);
		} catch (final Exception e) {
			SystemCheck
					.handleExceptionForEJB(getSessionId(flowBeanState), "Error in updateSelectNodesWithCampaignAttributeValues()", e);
		}
		return null;
	}

	public boolean checkHasSelectNodesUsingCampaignAttribute(final FlowStateID flowStateID, final String selectedAttribute)
			throws ApplicationException {
		FlowBeanState flowBeanState = null;
		try {
			flowBeanState = initFlowState(flowStateID);
			if (getMAFlow(flowBeanState) == null) {
				return false;
			}
			return getMAFlow(flowBeanState)
					.checkHasSelectNodesUsingCampaignAttribute(selectedAttribute);
		} catch (final Exception e) {
			SystemCheck
					.handleExceptionForEJB(getSessionId(flowBeanState), "Error in checkHasSelectNodesUsingCampaignAttribute()", e);
		}
		return false;
	}

	public void setCampaignScheduled(FlowStateID flowStateID) throws ApplicationException {
		FlowBeanState flowBeanState = null;
		try {
			flowBeanState = initFlowState(flowStateID);

			// The flow receives the key itself, not the resolved state.
			flowBeanState.getCiflow()
					.setCampaignScheduled(flowStateID);

		} catch ( Exception e ) {
			SystemCheck
					.handleExceptionForEJB(getSessionId(flowBeanState), "Error setCampaignScheduled", e);
		}
	}

	public void setCampaignScheduleRemoved(FlowStateID flowStateID) throws ApplicationException {
		FlowBeanState flowBeanState = null;
		try {
			flowBeanState = initFlowState(flowStateID);

			// Counterpart of setCampaignScheduled, also passing the key to the flow.
			flowBeanState.getCiflow()
					.setCampaignScheduleRemoved(flowStateID);

		} catch ( Exception e ) {
			SystemCheck
					.handleExceptionForEJB(getSessionId(flowBeanState), "Error setCampaignScheduleRemoved", e);
		}		
	}}
