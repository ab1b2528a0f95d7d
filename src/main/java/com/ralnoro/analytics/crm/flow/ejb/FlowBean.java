package com.ralnoro.analytics.crm.flow.ejb;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.client.CINodeID;
import com.ralnoro.analytics.crm.client.CIReferenceDO;
import com.ralnoro.analytics.crm.cm.Campaign;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.OptimizationResponseMap;
import com.ralnoro.analytics.crm.cm.client.ReportExportConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.StatisticalCalculatorDO;
import com.ralnoro.analytics.crm.cm.client.StatisticalCalculatorResultsDO;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemDO;
import com.ralnoro.analytics.crm.custdata.client.VarDataDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerLocalFactory;
import com.ralnoro.analytics.crm.ejb.AbstractSessionBean;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.CIFlow;
import com.ralnoro.analytics.crm.flow.ExportCccInfo;
import com.ralnoro.analytics.crm.flow.FlowBeanState;
import com.ralnoro.analytics.crm.flow.FlowUtility;
import com.ralnoro.analytics.crm.flow.MAFlow;
import com.ralnoro.analytics.crm.flow.MANode;
import com.ralnoro.analytics.crm.flow.MemberTableDescriptor;
import com.ralnoro.analytics.crm.flow.client.CopySet;
import com.ralnoro.analytics.crm.flow.client.DeletedNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.FlowDO;
import com.ralnoro.analytics.crm.flow.client.FlowStateID;
import com.ralnoro.analytics.crm.flow.client.LinkNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.LinkedNodeDO;
import com.ralnoro.analytics.crm.flow.client.MATableStats;
import com.ralnoro.analytics.crm.flow.client.MemberTableDO;
import com.ralnoro.analytics.crm.flow.client.NodeConciseInfoDO;
import com.ralnoro.analytics.crm.flow.client.NodeDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeGroupDO;
import com.ralnoro.analytics.crm.flow.client.NoteDO;
import com.ralnoro.analytics.crm.flow.client.PasteResults;
import com.ralnoro.analytics.crm.flow.client.ReportLinkNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.ReportOptionsDO;
import com.ralnoro.analytics.crm.flow.client.SelectNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.IBFlow;
import com.ralnoro.analytics.crm.flow.inbound.client.DataPatternContextDO;
import com.ralnoro.analytics.crm.flow.inbound.client.EventDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.StandardReplyDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TestCaseDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TreatmentCampaignSetConciseInfoDO;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigLocal;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigLocalFactory;
import com.ralnoro.analytics.crm.notification.client.NotificationDO;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistencemanagers.UserPreferencesCache;
import com.ralnoro.analytics.crm.prefs.client.ObjectRefDO;
import com.ralnoro.analytics.crm.report.client.MAReportDO;
import com.ralnoro.analytics.crm.schedule.client.ScheduleDO;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.MAUserPermissions;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.security.ejb.MASessionInterface;
import com.ralnoro.analytics.crm.task.ejb.TaskSequence;
import com.ralnoro.analytics.crm.util.StopWatch;
import com.ralnoro.analytics.crm.util.SystemCheck;
import com.ralnoro.services.session.SessionContextInterface;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

//
// This session bean serves as a conduit between the client-side Flow object and
// the CIFlow object used internally to execute various operations, e.g. lock,
// unlock, close, save, etc.
//
public class FlowBean extends AbstractSessionBean implements FlowLocal
{
	private static final long serialVersionUID = 4L;
	/**
	 * Holds the state of the flow being served only for the length of one call. Each public
	 * operation binds it through initFlowState and clears it again in its finally block. A pooled
	 * bean instance therefore carries nothing from one client's flow to the next. The long-lived
	 * copies live in the MAConfig cache, keyed by FlowStateID.
	 */
	private FlowBeanState _flowBeanState = null;

	// Key used to specify that export adapter should be skipped (optimize processing)
	public static final String DISABLE_EXPORT_ADAPTER_KEY = "com.ralnoro.analytics.crm.flow.ejb.FlowBean.skipEA";


	public FlowBeanState getFlowBeanState()
	{
		return _flowBeanState;
	}

	public void setFlowBeanState(FlowBeanState flowBeanState)
	{
		_flowBeanState = flowBeanState;
	}

	// Finds the proper FlowBeanState (which holds the object we need to service
	// this request) in the configuration Bean.
	public void initFlowState(FlowStateID flowStateID) throws ApplicationException
	{
		// A null ID is reported as an ApplicationException. A non-null ID with no cached state
		// becomes a UserException with NONEXISTENT_FLOW_STATE, so the client can tell a malformed
		// request from a flow that is no longer, or never was, in the cache.
		if(flowStateID==null)
		{
			StringBuffer stb = new StringBuffer();
			stb.append("Null FlowStateID in request to FlowBean");
			getLog().error(stb);
			throw new ApplicationException(stb);
		}

		MAConfigLocal maConfig = MAConfigLocalFactory.getMAConfig();

		FlowBeanState flowBeanState = maConfig.getFlowBeanState(flowStateID);

		if(flowBeanState==null)
		{
			StringBuffer stb = new StringBuffer();
			stb.append("Invalid FlowStateID in request to FlowBean: ");
			stb.append(flowStateID);
			getLog().error(stb);
			throw new UserException(ErrorCode.NONEXISTENT_FLOW_STATE);
		}
		// Every operation routed through here refreshes this timestamp on the cached state,
		// read-only queries included.
		flowBeanState.setTimeLastReferenced(new Date());
		setFlowBeanState(flowBeanState);
	}

	private FlowStateID updateFlowStateOnSaveAs(FlowStateID oldFlowStateID) throws ApplicationException
	{
		// The new ID is built from the flow's id, name and folder as they stand now. This must run
		// after the save-as has changed them; called before the save, it would be built from the
		// old values. It also needs the bean state still bound.
		FlowStateID newFlowStateID = getFlowStateID(); //new flowStateID

		// remove the old FlowStateID
		if(oldFlowStateID == null)
		{
			StringBuffer stb = new StringBuffer();
			stb.append("Unable to find old stateID when updating flow state cache on saveAs");
			getLog().error(stb);
			throw new ApplicationException(stb);
		}

		MAConfigLocal maConfig = MAConfigLocalFactory.getMAConfig();

		//Shallow copy the flow state bean
		FlowBeanState flowBeanState = getFlowBeanState().shallowCopy();

		// The copy is registered under the new ID before the old entry is released. The flow is
		// never missing from the cache between the two calls.
		maConfig.addFlowBeanState(newFlowStateID, flowBeanState);
		maConfig.releaseFlowBeanState(oldFlowStateID);

		return newFlowStateID;
	}
	/**
	 * Get the symbol table info for the specified session and Var Info id.
	 * @param sid - session id
	 * @param varId - Var Info id
	 * @return the metadata for the specified Var Info id.
	 */
	public static VarInfoDO getVarInfoDO(SID sid, String varId) throws ApplicationException
	{
		return DataPatternManagerLocalFactory.getDataPatternManager().getVarInfo(sid, varId);
	}

	/**
	 * Get the variable data for the specified Var Info id and subject from the current flow.
	 * @param sid - session id
	 * @param varId - Var Info id
	 * @param subjectId - subject id
	 * @return the VarDataDO, or null on error
	 * @ejb.interface-method
	 */
	public VarDataDO getVariableData(SID sid, String varId, String subjectId) throws ApplicationException
	{
		try
		{
			// The node id is passed as null. If the handler returns, the caller gets null.
			return getCIFlow().getVarData(sid, varId, subjectId, null);
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(getSessionId(), "Error getting variable data.", e);
		}
		return null;
	}

	/**
	 * Gets Var parameters to create the VarDataDO
	 * @param sid
	 * @param snddo SelectNodeDataDO that holds the parameters
	 * @return VarDataDO which contains the data requested
	 * @throws ApplicationException
	 */
	public static VarDataDO getVariableData(SID sid, SelectNodeDataDO snddo, Boolean force) throws ApplicationException
	{
		// if it is any then use old API otherwise new
		VarDataDO vdo = null;
		// Only the literal rule "Any" uses the call without rule and force. Any other rule,
		// including a differently cased "any", goes through the rule-aware call. The selected rule
		// must not be null. force is unboxed only on the second path, so it may be null for "Any".
		if (snddo.getSelectedRule().equals("Any"))
		{
			vdo = DataPatternManagerLocalFactory.getDataPatternManager().getVarData(sid, snddo.getVarInfoId(), snddo.getSubjectID());
		}
		else
		{
			vdo = DataPatternManagerLocalFactory.getDataPatternManager().getVarData(sid,
					snddo.getVarInfoId(), snddo.getSubjectID(), snddo.getSelectedRule(), force.booleanValue());
		}
		return vdo;
	}

	/**
	 * Get the data for a date-type execution pattern.
	 *
	 * @param sid - session id
	 * @param varId - Var Info id
	 * @param dateType - DayofMonth, DayofWeek, etc.
	 * @param subjectId - subject id
	 * @return the data matching the specified date type and variable
	 * @ejb.interface-method
	 */
	public static VarDataDO getDateVariableData(SID sid, String varId, String dateType, String subjectId) throws ApplicationException
	{
		return DataPatternManagerLocalFactory.getDataPatternManager().getDateVarData(sid, varId, dateType, subjectId);
	}

	/**
	 * Get the data for a date-type execution pattern using the given rule.
	 *
	 * @param sid - session id
	 * @param varId - Var Info id
	 * @param dateType - DayofMonth, DayofWeek, etc.
	 * @param subjectId - subject id
	 * @param rule - the selection rule
	 * @param force - force the data to be retrieved again
	 * @return the data matching the specified date type and variable
	 * @ejb.interface-method
	 */
	public static VarDataDO getDateVariableData(SID sid, String varId, String dateType, String subjectId,
	                                            String rule, Boolean force) throws ApplicationException
	{
		// force is unboxed here, so a null force throws a NullPointerException.
		return DataPatternManagerLocalFactory.getDataPatternManager().getDateVarData(sid, varId, dateType, subjectId, rule, force.booleanValue());
	}

	/**
	 * Get the variable metadata for the specified session and Var Info id.
	 * @param sid - session id
	 * @param varId - Var Info id
	 * @return the metadata for the specified Var Info id.
	 */
	public static VarInfoDO getVariableInfo(SID sid, String varId) throws ApplicationException
	{
		return getVarInfoDO(sid, varId);
	}

	/**
	 * Creates a selection flow.
	 * Resets currently referenced FlowBeanState object.
	 *
	 * @param sid - session id
	 * @return A new FlowStateID which corresponds to the newly created currently-referenced FlowBeanState and session id.
	 * @ejb.interface-method
	 */
	public FlowStateID initDiagram(SID sid) throws ApplicationException
	{
		return initDiagram(sid, "maFlow");
	}

	/**
	 * Creates a flow with the desired flow type.
	 * Resets currently referenced FlowBeanState object.
	 *
	 * @param sid - session id
	 * @param flowType - type of flow to be created. "maFlow" creates a selection flow, anything else an inbound flow.
	 * @return A new FlowStateID which corresponds to the newly created currently-referenced FlowBeanState and session id.
	 * @ejb.interface-method
	 */
	public FlowStateID initDiagram(SID sid, String flowType) throws ApplicationException
	{
		// Cleared first so nothing from an earlier call on this instance ends up in the new state.
		// The campaign stays null because a diagram created here is not tied to one.
		setFlowBeanState(null);
		FlowBeanState state = new FlowBeanState();
		state.setCampaign(null);
		state.setSid(sid);
		setFlowBeanState(state);

		if(getLog(sid).isDebugEnabled())
		{
			getLog().debug("initializing diagram, sid:"+sid.asString()+" ,flowType:"+flowType);
		}

		// Create a new flow based on the flowType passed in.
		if(flowType.equals("maFlow"))
		{
			state.setCiflow(new MAFlow(sid));
			// Selection diagrams created this way always clean up their member tables on exit.
			// Campaign loading passes its own cleanupTablesOnExit to the Campaign instead.
			getMAFlow().setCleanupMemberTablesOnExit(true);
		}
		else
		{
			state.setCiflow(new IBFlow(sid));
		}

		// Read in any notifications.
		if(null != getCIFlow())
		{
			getCIFlow().loadConfiguredNotifications();
		}

		MAConfigLocal maConfig = MAConfigLocalFactory.getMAConfig();
		// getFlowStateID reads the flow and SID from the bean state, so the state must be bound
		// before it is called. The state stays bound when this method returns.
		maConfig.addFlowBeanState(getFlowStateID(), state);

		return getFlowStateID();
	}

	/**
	 * Opens a flow with the given flow id and location, set the bean context so that the flow is accessable.
	 *
	 * @param sid - session id
	 * @param flowID - id of existing flow
	 * @param folder - folder containing the flow
	 * @param readOnly - should flow be read-only
	 * @param updateMRU - should the flow MRU be updated with this open.
	 *
	 * @ejb.interface-method
	 */
	public FlowStateID initDiagram(SID sid, String flowID, FolderDO folder, Boolean readOnly, Boolean updateMRU)
		throws ApplicationException, UserException
	{
		StopWatch myWatch = startTimer();
		setFlowBeanState(null);

		//Create the CIReferenceDO
		com.ralnoro.analytics.crm.client.CIReferenceDO ciReferenceDO = null;
		if(folder != null)
		{
			// The lookup key carries the placeholder name "initializing"; with no folder, an empty
			// folder string is used. This key differs from the one getFlowStateID would build,
			// which uses the real name and a null folder name when there is none.
			ciReferenceDO = new CIReferenceDO(flowID, "flow", /*Name*/ "initializing", folder.toString());
		}
		else
		{
			ciReferenceDO = new CIReferenceDO(flowID, "flow", /*Name*/ "initializing", /*Folder*/"");
		}
		if(ciReferenceDO == null)
		{
			StringBuffer errMess = new StringBuffer(80);
			errMess.append("Unable to create a CIReferenceDO for flowID:");
			errMess.append(flowID);
			errMess.append(", folder:");
			if(folder!=null)
			{
				errMess.append(folder.toString());
			}
			else
			{
				errMess.append("NULL");
			}
			getLog().error(errMess);
			throw new ApplicationException(errMess);
		}

		FlowStateID flowStateID = new FlowStateID(ciReferenceDO, sid);

		//See if FlowBeanState already exists
		FlowBeanState state = null;
		setFlowBeanState(state);
		MAConfigLocal maConfig = MAConfigLocalFactory.getMAConfig();
		// An existing state for the same key is reused as is. In that case readOnly only takes
		// effect when the flow is actually loaded in this call.
		state = maConfig.getFlowBeanState(flowStateID);

		CIFlow flow = null;
		if(state == null)
		{
			//Locate and remove any linked flows for the initial flow in this session.
			state = new FlowBeanState();
			// Linked flows are cleared only when the flow is loaded here, not when an already
			// cached state is reused.
			MASessionHelper.getMASession(sid).removeLinkedFlowsForInitialFlow(flowID);

			//Create the new flow.
			String flowType = FlowUtility.getFlowType(sid, flowID, folder);

			// A flow whose type cannot be determined is loaded as a selection flow.
			if(flowType==null || flowType.equals("maFlow"))
			{
				flow = new MAFlow(sid, flowID, folder, readOnly);
			}
			else
			{
				flow = new IBFlow(sid, flowID, folder, readOnly);
			}

			state.setCiflow(flow);
			state.setCampaign(null);
			state.setSid(sid);
			maConfig.addFlowBeanState(flowStateID, state);
		}
		// The real name is put on the reference only after the lookup and the add, both of which
		// used the placeholder name.
		ciReferenceDO.setName(getFlowName());
		setFlowBeanState(state);

		stopTimer(myWatch, "Diagram " + getCIFlow().getFlowName() + " loaded in ");

		// Read in any notifications.
		if(null != getCIFlow())
		{
			//process the loading of the configured notifications (if any) only.
			getCIFlow().loadConfiguredNotifications();

			//Save the flow if loading found changes that need to be saved.
			if(getCIFlow().isNeedsSavePostLoad())
			{
				// This save runs on every open, including when a cached state was reused, whenever
				// loading reports changes that need saving.
				getCIFlow().saveFlow();
			}
		}

		//If update MRU is set and the flow was created here,
		//add this diagram to the MRU
		if(updateMRU && flow!=null)
		{
			FlowDO flowDO = flow.getFlowDO();

			PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
			BusinessContextDO bcDO = psdo.getBusinessContext();
			ObjectRefDO objRef = new ObjectRefDO(bcDO.getName(), flowDO.getId(), flowDO.getName(),
												 flowDO.getFolder(), "diagram");
			UserPreferencesCache.getInstance().addObject(psdo.getMAUser(), objRef);
		}
		// Like the other init methods, this leaves the new state bound on the bean. The next
		// operation's initFlowState replaces it.
		return flowStateID;
	}

	/**
	 * Opens campaign with the given campaign id and location, set the bean context so that the campaign is accessable.
	 *
	 * @param sid - session id
	 * @param campaignID - id of existing campaign
	 * @param folder - folder containing the campaign
	 * @param readOnly - should campaign be read-only
	 * @param loadDiagram - should the diagram be loaded
	 * @param updateMRU - should the MRU be updated or not.
	 *
	 * @ejb.interface-method
	 */
	public FlowStateID initCampaign(SID sid, String campaignID, FolderDO folder, Boolean readOnly, Boolean loadDiagram,
		Boolean updateMRU) throws ApplicationException
	{
		return initCampaign(sid, campaignID, folder, readOnly, loadDiagram, /*cleanupTablesOnExit*/ true, updateMRU);
	}

	/**
	 * Opens campaign with the given campaign id and location, set the bean context so that the campaign is accessable.
	 *
	 * @param sid - session id
	 * @param campaignID - id of existing campaign
	 * @param folder - folder containing the campaign
	 * @param readOnly - should campaign be read-only
	 * @param loadDiagram - should the diagram be loaded
	 * @param cleanupTablesOnExit - should all references to tables resources be cleared out on campaign exit(closeCampaign)
	 * @param updateMRU - should the MRU be updated with this campaign instance
	 *
	 * @ejb.interface-method
	 */
	public FlowStateID initCampaign(SID sid, String campaignID, FolderDO folder, Boolean readOnly,
	                                Boolean loadDiagram, Boolean cleanupTablesOnExit, Boolean updateMRU)
		throws ApplicationException
	{
		return initCampaign(sid, campaignID, folder, readOnly, loadDiagram, cleanupTablesOnExit, /*executing*/ false,
		                    updateMRU);
	}

	/**
	 * Opens campaign with the given campaign id and location, set the bean context so that the campaign is accessable.
	 *
	 * @param sid - session id
	 * @param campaignID - id of existing campaign
	 * @param folder - folder containing the campaign
	 * @param readOnly - should campaign be read-only
	 * @param loadDiagram - should the diagram be loaded
	 * @param cleanupTablesOnExit - should all references to tables resources be cleared out on campaign exit(closeCampaign)
	 * @param executing - Indicate that this campaign is already being executed.
	 * @param updateMRU - update the Most Recently Used list
	 * @ejb.interface-method
	 */
	public FlowStateID initCampaign(SID sid, String campaignID, FolderDO folder, Boolean readOnly,
	                                Boolean loadDiagram, Boolean cleanupTablesOnExit, Boolean executing,
	                                Boolean updateMRU)
		throws ApplicationException
	{
		StopWatch myWatch = startTimer();
		setFlowBeanState(null);

		// The bean state is null at this point, so getLog() resolves through a null SID.
		if(getLog().isDebugEnabled())
		{
			StringBuffer stb = new StringBuffer(120);
			stb.append("Starting to load campaign with ID ");
			stb.append(campaignID);
			stb.append(" for SID ");
			stb.append(sid.asString());
			stb.append(" from folder ");
			if(folder==null)
			{
				stb.append("null");
			} else
			{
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
			getLog().debug(stb);
		}

		// Create new campaign object
		Campaign campaign = new Campaign(sid, campaignID, folder, readOnly.booleanValue(),
		                                 cleanupTablesOnExit.booleanValue());
		// The bean state was just cleared, so this sets nothing. The campaign reaches the cached
		// state only through createAndAddFlowState at the end.
		setCampaign(campaign);

		//
		// Use the campaign's inbound diagram, or its selection diagram if there is none.
		//
		setCIFlow(campaign.getIBFlow());

		if(getCIFlow()==null)
		{
			setCIFlow(campaign.getMAFlow());
		}

		// Carry the campaign's read-only and lock state over to the flow brief.
		if(getCIFlow() != null)
		{
			getCIFlow().getFlowDOBrief().setReadOnly(campaign.getCampaignDO().isReadOnly());
			getCIFlow().getFlowDOBrief().setLockedBy(campaign.getCampaignDO().getLockedBy());
		}

		// The load time is reported only when info logging is on and a flow exists. Otherwise the
		// watch is never stopped or logged.
		if(getLog().isInfoEnabled() && getCIFlow() != null)
		{
			//////
			// Stop the timer, logging an info statement.
			//////
			CampaignDO campaignData = getCIFlow().getCampRefData();
			StringBuffer buffer = new StringBuffer();
			buffer.append("Campaign ");
			buffer.append(campaignData.getName());
			buffer.append(" (");
			buffer.append(campaignData.getId());
			buffer.append(") loaded in ");
			stopTimer(myWatch, buffer.toString(), true);
		}

		//If the updateMRU flag wasn't set true, we don't want to perform this work
		if(updateMRU)
		{
			CampaignDO campDO = getCampRefData();
			// With no flow there is no campaign reference data, and the MRU entry is skipped.
			if(campDO!=null)
			{
				PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
				BusinessContextDO bcDO = psdo.getBusinessContext();
				ObjectRefDO objRef = new ObjectRefDO(bcDO.getName(), campDO.getId(), campDO.getName(),
				                                     campDO.getFolder(), "campaign");
				UserPreferencesCache.getInstance().addObject(psdo.getMAUser(), objRef);
			}
		}

		// The state stored in the cache is a new object holding the campaign, the SID and the
		// chosen flow. It replaces the partial state built above.
		return createAndAddFlowState(sid, campaign, getCIFlow());
	}

	/**
	 * Create a new campaign, using the specified definition.
	 *
	 * @param sid
	 * @param definition - the campaign definition to be used
	 *
	 * @ejb.interface-method
	 */
	public FlowStateID initCampaign(SID sid, CampaignDefinitionDO definition) throws ApplicationException
	{
		setFlowBeanState(null);

		if(definition == null)
		{
			throw new ApplicationException("No campaign definition specified.");
		}

		// Create new campaign object
		Campaign campaign = new Campaign(sid, definition);
		this.setCampaign(campaign);

		// See what type of Flow we have, so we use the correct one.
		// If we don't have a flow type, default it to selection diagram, but warn the user.
		if(definition.getFlowType() == null)
		{
			// The default is written back into the caller's definition object, so the definition
			// reads "maFlow" afterwards.
			definition.setFlowType("maFlow");
			if(getLog().isWarnEnabled())
			{
				StringBuffer errMess = new StringBuffer();
				errMess.append("Campaign Definition with no Diagram Type: ");
				errMess.append(definition.getName());
				errMess.append(", defaulting to selection diagram");
				getLog().warn(errMess);
			}
		}

		// With a flow type other than "ibFlow" or "maFlow", no flow is set. The bean state then
		// stays null until createAndAddFlowState builds one holding a null flow.
		if(definition.getFlowType().equals("ibFlow"))
		{
			this.setCIFlow(campaign.getIBFlow());
		}
		else if(definition.getFlowType().equals("maFlow"))
		{
			this.setCIFlow(campaign.getMAFlow());
		}

		return createAndAddFlowState(sid, campaign, getCIFlow());
	}

	/**
	 * This creates and adds the link between the two node IDs provided.
	 *
	 * @param fromNodeId - source node
	 * @param toNodeId - target node
	 *
	 * @ejb.interface-method
	 */
	public void addNodeLink(String fromNodeId, String toNodeId, FlowStateID flowStateID)
		throws ApplicationException
	{
		try
		{
			// Every per-flow operation follows the same pattern: bind the cached state, act on its
			// flow, report any failure through SystemCheck, and always clear the bean state in
			// finally. When no flow is bound, this call does nothing.
			initFlowState(flowStateID);

			if(getCIFlow()!= null)
			{
				getCIFlow().addNodeLink(fromNodeId, toNodeId);
			}
		}
		catch(Exception e)
		{
			// The handler runs before finally clears the state, so getSessionId() still sees the
			// bound campaign. The session id is null for plain diagrams, and also when
			// initFlowState itself failed. This order of catch and finally is shared by every
			// operation below.
			SystemCheck.handleExceptionForEJB(getSessionId(), "Error adding link between nodes.", e);
		}
		finally
		{
			clearBeanFlowState();
		}
	}

	/**
	 * This creates and adds links from each of the given nodes to the target node.
	 *
	 * @param fromNodeIds - source nodes
	 * @param toNodeId - target node
	 *
	 * @ejb.interface-method
	 */
	public void addNodeLinks(String[] fromNodeIds, String toNodeId, FlowStateID flowStateID)
		throws ApplicationException
	{
		try
		{
			initFlowState(flowStateID);

			if(getCIFlow()!= null)
			{
				getCIFlow().addNodeLinks(fromNodeIds, toNodeId);
			}
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(getSessionId(), "Error adding link between nodes.", e);
		}
		finally
		{
			clearBeanFlowState();
		}
	}

	/**
	 * Attempts to repair the currently referenced flow.
	 *
	 * @throws ApplicationException
	 *
	 * @ejb.interface-method
	 */
	public void attemptFlowResurrection(FlowStateID flowStateID)
		throws ApplicationException
	{
		try
		{
			initFlowState(flowStateID);

			if(getCIFlow() != null)
			{
				getCIFlow().attemptFlowResurrection();
			}
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(getSessionId(), "Error attempting repairs to flow.", e);
		}
		finally
		{
			clearBeanFlowState();
		}
	}

	/**
	 * Close the currently referenced open flow.
	 *
	 * @ejb.interface-method
	 */
	public void closeFlow(FlowStateID flowStateID) throws ApplicationException
	{
		try
		{
			initFlowState(flowStateID);

			if(getCIFlow() != null)
			{
				// The cached state is released only when there is a flow and closeFlow returned
				// normally. An exception from closeFlow leaves the entry in the cache.
				getCIFlow().closeFlow();

				// Now remove cached flow state object from config bean.
				MAConfigLocal maConfig = MAConfigLocalFactory.getMAConfig();
				maConfig.releaseFlowBeanState(flowStateID);
			}
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(getSessionId(), "Error closing flow.", e);
		}
		finally
		{
			clearBeanFlowState();
		}
	}

	/**
	 * Adds a new node of the same type as the one being copied to the currently opened Flow.
	 *
	 * @param nodeData NodeDataDO that contains the data for the new Node and the projected layout information
	 *
	 * @return returns the cloned node.
	 *
	 * @ejb.interface-method
	 */
	public NodeDO copyAndAddNode(NodeDataDO nodeData, FlowStateID flowStateID) throws ApplicationException
	{
		try
		{
			initFlowState(flowStateID);

			if(getCIFlow()==null) return null;

			return getCIFlow().copyAndAddNode(nodeData);
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(getSessionId(), "Error during copy and add node.", e);

			return null;
		}
		finally
		{
			clearBeanFlowState();
		}
	}

	/**
	 * Creates a node from the given node definition and adds it to the currently opened flow.
	 *
	 * @return the new NodeDO.
	 *
	 * @ejb.interface-method
	 */
	public NodeDO createAndAddNode(String nodeDefId, FlowStateID flowStateID) throws ApplicationException
	{
		try
		{
			initFlowState(flowStateID);

			if(getCIFlow()==null) return null;

			return getCIFlow().createAndAddNode(nodeDefId);
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(getSessionId(), "Error during copy and add node.", e);

			return null;
		}
		finally
		{
			clearBeanFlowState();
		}
	}

	/**
	 * Will create a Calculated Item, given a CalculatedItemDO and add it to the flow.
	 * @param calculatedItemDO CalculatedItemDO to be added to the flow.
	 * @return The newly created calculated item, VarInfoDO.
	 *
	 * @ejb.interface-method
	 */
	public VarInfoDO createCalculatedDataItem(CalculatedItemDO calculatedItemDO, FlowStateID flowStateID) throws ApplicationException
	{
		try
		{
			initFlowState(flowStateID);

			if(getCIFlow()==null) return null;

			return getCIFlow().createCalculatedDataItem(calculatedItemDO);
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(getSessionId(), "Error creating calculated data item.", e);
		}
		finally
		{
			clearBeanFlowState();
		}
		return null;
	}

	/**
	 * Creates a NodeGroupDO with the given node ID list and adds it to the flow.
	 * @param nodeIDList List of strings that hold the node IDs
	 * @return Reference to the newly created NodeGroupDO
	 *
	 * @ejb.interface-method
	 */
	public NodeGroupDO createNodeGroup(List nodeIDList, FlowStateID flowStateID) throws ApplicationException
	{
		try
		{
			initFlowState(flowStateID);

			if(getCIFlow()==null) return null;

			return getCIFlow().createNodeGroup(nodeIDList);
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(getSessionId(), "Error creating node group.", e);
		}
		finally
		{
			clearBeanFlowState();
		}
		return null;
	}

	/**
	 * Deletes the given calculated data item from the flow.
	 * @param varInfoID VarInfoID of calculated item
	 *
	 * @ejb.interface-method
	 */
	public void deleteCalculatedDataItem(String varInfoID, FlowStateID flowStateID) throws ApplicationException
	{
		try
		{
			initFlowState(flowStateID);

			if(getCIFlow()==null) return;
			getCIFlow().deleteCalculatedDataItem(varInfoID);
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(getSessionId(), "Error deleting calculated data item.", e);
		}
		finally
		{
			clearBeanFlowState();
		}
	}

	/**
	 * Get a version of the FlowDO that is full of node data and link data.
	 *
	 * @return the FlowDO, or null if there is no flow.
	 *
	 * @ejb.interface-method
	 */
	public FlowDO getFlowDO(FlowStateID flowStateID) throws ApplicationException
	{
		try
		{
			initFlowState(flowStateID);

			if (getCIFlow()==null) return null;
			return getCIFlow().getFlowDO();
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(getSessionId(), "Error getting flow data.", e);
		}
		finally
		{
			clearBeanFlowState();
		}
		return null;
	}

	/**
	 * Get the brief version of the FlowDO.
	 *
	 * @return the brief FlowDO, or null if there is no flow.
	 *
	 * @ejb.interface-method
	 */
	public FlowDO getFlowDOBrief(FlowStateID flowStateID) throws ApplicationException
	{
		try
		{
			initFlowState(flowStateID);
			if (getCIFlow()==null) return null;
			return getCIFlow().getFlowDOBrief();
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(getSessionId(), "Error getting flow brief.", e);
		}
		finally
		{
			clearBeanFlowState();
		}
		return null;
	}

	/**
	 * Get the flow type for the existing flow.
	 *
	 * @return the flow type, or null if there is no flow.
	 *
	 * @ejb.interface-method
	 */
	public String getFlowType(FlowStateID flowStateID) throws ApplicationException
	{
		try
		{
			initFlowState(flowStateID);
			if (getCIFlow()==null) return null;
			return getCIFlow().getFlowType();
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(getSessionId(), "Error getting flow type.", e);
		}
		finally
		{
			clearBeanFlowState();
		}
		return null;
	}

	/**
	 * Get the id for the currently open Flow.
	 *
	 * @return the id for the currently open Flow or null if there is no flow.
	 *
	 * @ejb.interface-method
	 */
	public String getId(FlowStateID flowStateID) throws ApplicationException
	{
		try
		{
			initFlowState(flowStateID);
			return getId();
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(getSessionId(), "Error getting flow id.", e);
		}
		finally
		{
			clearBeanFlowState();
		}
		return null;
	}

	private String getId() throws ApplicationException
	{
		String id = null;

		if (getCIFlow()!=null)
		{
			id = getCIFlow().getId();
		}
		return id;
	}

	/**
	 * Get the list of currently loaded linked flows for the currently loaded flow.
	 *
	 * @return the List of linked flows.
	 *
	 * @ejb.interface-method
	 */
	public List getLinkedFlows(FlowStateID flowStateID) throws ApplicationException
	{
		try
		{
			initFlowState(flowStateID);

			if (getCIFlow()==null) return null;
			return getCIFlow().getLinkedFlows();
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(getSessionId(), "Error getting linked flows.", e);
		}
		finally
		{
			clearBeanFlowState();
		}
		return null;
	}
	/**
	 * Get the LinkedNodeDO by node ID.
	 *
	 * @param nodeID Node ID of the linked node to retrieve
	 * @return the LinkedNodeDO
	 *
	 * @ejb.interface-method
	 */
	public LinkedNodeDO getLinkedNode(String nodeID, FlowStateID flowStateID) throws ApplicationException
	{
		try
		{
			initFlowState(flowStateID);

			if(getCIFlow() == null)
				return null;

			return getCIFlow().getLinkedNode(nodeID);
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(getSessionId(), "Error getting linked node.", e);
		}
		finally
		{
			clearBeanFlowState();
		}
		return null;
	}

	/**
	 * Gets the node with the specified node ID.
	 *
	 * @return the NodeDO
	 * @ejb.interface-method
	 */
	public NodeDO getNode(String nodeId, FlowStateID flowStateID) throws ApplicationException
	{
		try
		{
			initFlowState(flowStateID);
			if (getCIFlow()==null) return null;
			return getCIFlow().getNode(nodeId);
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(getSessionId(), "Error getting node with id " + nodeId + ".", e);
		}
		finally
		{
			clearBeanFlowState();
		}
		return null;
	}

	/**
	 * Get the node attributes for the specified node Id.
	 *
	 * @param nodeId - node id to get the attribute list from
	 * @return List of node attributes, or null if there is no flow.
	 *
	 * @ejb.interface-method
	 */
	public List getNodeAttributeList(String nodeId, FlowStateID flowStateID) throws ApplicationException
	{
		try
		{
			initFlowState(flowStateID);
			if (getCIFlow()==null) return null;
			return getCIFlow().getNodeAttributeList(nodeId);
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(getSessionId(), "Error getting node attributes.", e);
		}
		finally
		{
			clearBeanFlowState();
		}
		return null;
	}

	/**
	 * Get the NodeDataDO for the specified node id.
	 *
	 * @param nodeId - node id
	 * @return The NodeDataDO containing the data.
	 *
	 * @ejb.interface-method
	 */
	public NodeDataDO getNodeData(String nodeId, FlowStateID flowStateID) throws ApplicationException
	{
		try
		{
			initFlowState(flowStateID);
			if (getCIFlow()==null) return null;
			return getCIFlow().getNodeData(nodeId);
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(getSessionId(), "Error getting node data for node " + nodeId + ".", e);
		}
		finally
		{
			clearBeanFlowState();
		}
		return null;
	}

	/**
	 * Gets the specified NodeGroupDO
	 * @param groupID
	 * @return NodeGroupDO matching groupID
	 *
	 * @ejb.interface-method
	 */
	public NodeGroupDO getNodeGroup(String groupID, FlowStateID flowStateID) throws ApplicationException
	{
		try
		{
			initFlowState(flowStateID);
			if (getCIFlow()==null) return null;
			return getCIFlow().getNodeGroup(groupID);
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(getSessionId(), "Error getting node group.", e);
		}
		finally
		{
			clearBeanFlowState();
		}
		return null;
	}

	/**
	 * Gets a list of NodeGroupDO present in the flow.
	 * @return List of NodeGroupDO
	 *
	 * @ejb.interface-method
	 */
	public List getNodeGroups(FlowStateID flowStateID) throws ApplicationException
	{
		try
		{
			initFlowState(flowStateID);
			if (getCIFlow()==null) return null;
			return getCIFlow().getNodeGroups();
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(getSessionId(), "Error getting node groups.", e);
		}
		finally
		{
			clearBeanFlowState();
		}
		return null;
	}

	/**
	 * Gets a list of nodes of the given type.
	 *
	 * @param nodeType - the node type to filter by
	 * @return List of nodes
	 *
	 * @ejb.interface-method
	 */
	public List getNodeList(Integer nodeType, FlowStateID flowStateID) throws ApplicationException
	{
		try
		{
			initFlowState(flowStateID);
			if (getCIFlow()==null) return null;
			return getCIFlow().getNodeList(nodeType);
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(getSessionId(), "Error getting nodes.", e);
		}
		finally
		{
			clearBeanFlowState();
		}
		return null;
	}

	/**
	 * Gets the root node of the flow.
	 *
	 * @return LinkedNodeDO that represents the root node and its links.
	 *
	 * @ejb.interface-method
	 */
	public LinkedNodeDO getRootNode(FlowStateID flowStateID) throws ApplicationException
	{
		try
		{
			initFlowState(flowStateID);
			if (getCIFlow()==null) return null;
			return getCIFlow().getRootNode();
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(getSessionId(), "Error getting root node.", e);
		}
		finally
		{
			clearBeanFlowState();
		}
		return null;
	}

	/**
	 * Get the user defined fields for the specified node.
	 *
	 * @param nodeID - node id to locate the user defined fields from
	 * @return Map of user defined fields.
	 *
	 * @ejb.interface-method
	 */
	public Map getUserDefinedFields(String nodeID, FlowStateID flowStateID) throws ApplicationException
	{
		try
		{
			initFlowState(flowStateID);
			if (getCIFlow()==null) return null;
			return getCIFlow().getUserDefinedFields(nodeID);
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(getSessionId(), "Error getting user defined fields.", e);
		}
		finally
		{
			clearBeanFlowState();
		}
		return null;
	}

	/**
	 * Checks to see if calculated item is in use.
	 * @param varInfoID VarInfoID for the calculated item to verify
	 * @return Whether the item is in use
	 *
	 * @ejb.interface-method
	 */
	public Boolean isCalculatedDataItemInUse(String varInfoID, FlowStateID flowStateID) throws ApplicationException
	{
		try
		{
			initFlowState(flowStateID);
			if (getCIFlow()!=null)
			return getCIFlow().isCalculatedDataItemInUse(varInfoID);
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(getSessionId(), "Error seeing if calculated item is in use.", e);
		}
		finally
		{
			clearBeanFlowState();
		}
		// false is returned both when no flow is bound and after a handled error.
		return false;
	}

	/**
	 * Will determine if the flow is empty, contains no nodes.
	 *
	 * @return True if the flow has no nodes.
	 *
	 * @ejb.interface-method
	 */
	public Boolean isDiagramEmpty(FlowStateID flowStateID) throws ApplicationException
	{
		try
		{
			initFlowState(flowStateID);
			if (getCIFlow()!=null)
			return getCIFlow().isDiagramEmpty();
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(getSessionId(), "Error seeing if diagram is empty.", e);
		}
		finally
		{
			clearBeanFlowState();
		}
		return false;
	}

	/**
	 * Check to see if this flow is executable.
	 *
	 * @return true if it is executable.
	 *
	 * @ejb.interface-method
	 */
	public Boolean isExecutable(FlowStateID flowStateID) throws ApplicationException
	{
		try
		{
			initFlowState(flowStateID);
			if (getCIFlow()!=null)
			return getCIFlow().isExecutable();
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(getSessionId(), "Error seeing if is executable.", e);
		}
		finally
		{
			clearBeanFlowState();
		}
		return false;
	}

	/**
	 * Check to see if this flow has been modified.
	 *
	 * @return Boolean
	 *
	 * @ejb.interface-method
	 */
	public Boolean isFlowModified(FlowStateID flowStateID) throws ApplicationException
	{
		try
		{
			initFlowState(flowStateID);
			if (getCIFlow()!=null)
			return getCIFlow().isFlowModified();
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(getSessionId(), "Error seeing if flow is modified.", e);
		}
		finally
		{
			clearBeanFlowState();
		}
		return false;
	}

	/**
	 * Checks to see if node name is unique (excluding the node with the specified ID).
	 * @param nodeName - Name of node
	 * @param nodeID - ID of node.
	 * @return True if node is unique
	 *
	 * @ejb.interface-method
	 */
	public Boolean isNodeNameUnique(String nodeName, String nodeID, FlowStateID flowStateID) throws ApplicationException
	{
		try
		{
			initFlowState(flowStateID);
			if (getCIFlow()!=null)
				return getCIFlow().isNodeNameUnique(nodeName, nodeID);
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(getSessionId(), "Error seeing if node name is unique.", e);
		}
		finally
		{
			clearBeanFlowState();
		}
		return false;
	}

	/**
	 * Notifies the flow that the campaign brief has changed.
	 *
	 * @ejb.interface-method
	 */
	public void notifyCampaignBriefChanged(FlowStateID flowStateID) throws ApplicationException
	{
		try
		{
			initFlowState(flowStateID);
			if (getCIFlow()!=null)
			getCIFlow().notifyCampaignBriefChanged();
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(getSessionId(), "Error notifying campaign brief changed.", e);
		}
		finally
		{
			clearBeanFlowState();
		}
	}

	/**
	 * Refreshes the provided node data, optionally updating the counts.
	 *
	 * @return the refreshed NodeDataDO.
	 * @ejb.interface-method
	 */
	public NodeDataDO refreshNodeData(NodeDataDO nodeData, Boolean updateCounts, FlowStateID flowStateID)
		throws ApplicationException
	{
		try
		{
			initFlowState(flowStateID);
			if (getCIFlow()==null) return null;
			return getCIFlow().refreshNodeData(nodeData, updateCounts);
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(getSessionId(), "Error refreshing node data.", e);
		}
		finally
		{
			clearBeanFlowState();
		}
		return null;
	}

	/**
	 * Refreshes the provided node data.
	 *
	 * @return the refreshed NodeDataDO.
	 * @ejb.interface-method
	 */
	public NodeDataDO refreshNodeData(NodeDataDO nodeData, FlowStateID flowStateID) throws ApplicationException
	{
		try
		{
			initFlowState(flowStateID);
			if (getCIFlow()==null) return null;
			return getCIFlow().refreshNodeData(nodeData);
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(getSessionId(), "Error refreshing node data.", e);
		}
		finally
		{
			clearBeanFlowState();
		}
		return null;
	}

	/**
	 * Removes the specified node in the currently opened flow.
	 *
	 * @param nodeID - the id of the node to be removed.
	 * @ejb.interface-method
	 */
	public void removeNode(String nodeID, FlowStateID flowStateID) throws ApplicationException
	{
		try
		{
			initFlowState(flowStateID);
			if (getCIFlow()!=null)
			getCIFlow().removeNode(nodeID);
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(getSessionId(), "Error removing node.", e);
		}
		finally
		{
			clearBeanFlowState();
		}
	}

	/**
	 * Removes node group with the specified group ID from the flow.
	 * @param groupID
	 *
	 * @ejb.interface-method
	 */
	public void removeNodeGroup(String groupID, FlowStateID flowStateID) throws ApplicationException
	{
		try
		{
			initFlowState(flowStateID);
			if (getCIFlow()!=null)
			getCIFlow().removeNodeGroup(groupID);
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(getSessionId(), "Error removing node group.", e);
		}
		finally
		{
			clearBeanFlowState();
		}
	}

	/**
	 * Removes the link between the two node described by their node IDs.
	 * @param fromNodeId
	 * @param toNodeId
	 *
	 * @ejb.interface-method
	 */
	public void removeNodeLink(String fromNodeId, String toNodeId, FlowStateID flowStateID) throws ApplicationException
	{
		try
		{
			initFlowState(flowStateID);
			if (getCIFlow()!=null)
			getCIFlow().removeNodeLink(fromNodeId, toNodeId);
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(getSessionId(), "Error removing node link.", e);
		}
		finally
		{
			clearBeanFlowState();
		}
	}

	/**
	 * Removes the link from the nodes specified in an array of from nodes to the to node specified.
	 * @param fromNodeIds - the array of nodes
	 * @param toNodeId
	 *
	 * @ejb.interface-method
	 */
	public void removeNodeLinks(String[] fromNodeIds, String toNodeId, FlowStateID flowStateID) throws ApplicationException
	{
		try
		{
			initFlowState(flowStateID);
			if (getCIFlow()!=null)
			getCIFlow().removeNodeLinks(fromNodeIds, toNodeId);
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(getSessionId(), "Error removing node link.", e);
		}
		finally
		{
			clearBeanFlowState();
		}
	}

	/**
	 * Save the flow currently open.
	 *
	 * @return List with the results of the save.
	 *
	 * @ejb.interface-method
	 */
	public List saveFlow(FlowStateID flowStateID) throws ApplicationException
	{
		try
		{
			initFlowState(flowStateID);
			// The missing flow is thrown inside the try, so it reaches the same handler as any
			// other failure. If the handler returns, the caller gets null.
			if (getCIFlow()==null)
			{
				StringBuffer errMess = new StringBuffer(80);
				errMess.append("saveFlow called before a Flow has been created");
				getLog(this.getSID()).error(errMess);
				throw new ApplicationException(errMess);
			}

			return getCIFlow().saveFlow();
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(getSessionId(), "Error saving flow.", e);
		}
		finally
		{
			clearBeanFlowState();
		}
		return null;
	}

	/**
	 * Save the currently open flow with the given id.
	 *
	 * @param flowId - the id of the flow to be saved.
	 * @ejb.interface-method
	 */
	public void saveFlow(String flowId, FlowStateID flowStateID) throws ApplicationException
	{
		try
		{
			initFlowState(flowStateID);
			if (getCIFlow()==null)
			{
				StringBuffer errMess = new StringBuffer(80);
				errMess.append("saveFlow called before a Flow has been created");
				getLog(this.getSID()).error(errMess);
				throw new ApplicationException(errMess);
			}

			getCIFlow().saveFlow(flowId);
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(getSessionId(), "Error saving flow.", e);
		}
		finally
		{
			clearBeanFlowState();
		}
	}

	/**
	 * Save the currently open flow as a different name.
	 *
	 * @ejb.interface-method
	 */
	public FlowStateID saveFlowAs(FlowStateID oldFlowStateID) throws ApplicationException
	{
		// Starts as the old ID so that, if the save or the re-keying fails and the handler
		// returns, the caller still gets back the ID it came in with.
		FlowStateID flowStateID = oldFlowStateID;
		try
		{
			initFlowState(flowStateID);
			if (getCIFlow()==null)
			{
				StringBuffer errMess = new StringBuffer(80);
				errMess.append("saveFlowAs called before a Flow has been created");
				getLog(this.getSID()).error(errMess);
				throw new ApplicationException(errMess);
			}

			// Save first. The replacement key is computed from the flow as it stands after the
			// save, so swapping these two steps would key the state on the old id, name and
			// folder.
			getCIFlow().saveFlowAs();
			flowStateID = updateFlowStateOnSaveAs(oldFlowStateID);
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(getSessionId(), "Error saving flow.", e);
		}
		finally
		{
			clearBeanFlowState();
		}
		return flowStateID;
	}

	/**
	 * Save the currently open flow as a different name.
	 *
	 * @param flowId - the id of the flow to be saved.
	 * @param newName - the name of the flow
	 * @param folder - the folder to place it in.
	 * @ejb.interface-method
	 */
	public FlowStateID saveFlowAs(String flowId, String newName, FolderDO folder, FlowStateID oldFlowStateID)
		throws ApplicationException
	{
		FlowStateID flowStateID = oldFlowStateID;
		try
		{
			initFlowState(flowStateID);
			if (getCIFlow()==null)
			{
				StringBuffer errMess = new StringBuffer(80);
				errMess.append("saveFlowAs called before a Flow has been created");
				getLog(this.getSID()).error(errMess);
				throw new ApplicationException(errMess);
			}

			getCIFlow().saveFlowAs(flowId, newName, folder);
			flowStateID = updateFlowStateOnSaveAs(flowStateID);
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(getSessionId(), "Error saving flow as " + newName + ".", e);
		}
		finally
		{
			clearBeanFlowState();
		}
		return flowStateID;
	}

	/**
	 * Save the currently open flow as a different name.
	 *
	 * @param flowId - the id of the flow to be saved.
	 * @param newName - the name of the flow
	 * @param folder - the folder to place it in.
	 * @param retainCodes - whether to strip lk codes or not
	 *
	 * @ejb.interface-method
	 */
	public FlowStateID saveFlowAs(String flowId, String newName, FolderDO folder, Boolean retainCodes, FlowStateID oldFlowStateID)
		throws ApplicationException
	{
		FlowStateID flowStateID = oldFlowStateID;
		try
		{
			initFlowState(flowStateID);
			if (getCIFlow()==null)
			{
				StringBuffer errMess = new StringBuffer(80);
				errMess.append("saveFlowAs called before a Flow has been created");
				getLog(this.getSID()).error(errMess);
				throw new ApplicationException(errMess);
			}

			getCIFlow().saveFlowAs(flowId, newName, folder, retainCodes);
			flowStateID = updateFlowStateOnSaveAs(oldFlowStateID);
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(getSessionId(), "Error saving flow as " + newName + ".", e);
		}
		finally
		{
			clearBeanFlowState();
		}
		return flowStateID;
	}

	/**
	 * Save the currently open flow as a different flow.
	 *
	 * @param flowId - the id of the flow to be saved.
	 * @ejb.interface-method
	 */
	public FlowStateID saveFlowAs(String flowId, FlowStateID oldFlowStateID) throws ApplicationException
	{
		FlowStateID flowStateID = oldFlowStateID;
		try
		{
			initFlowState(oldFlowStateID);
			if (getCIFlow()==null)
			{
				StringBuffer errMess = new StringBuffer(80);
				errMess.append("saveFlowAs called before a Flow has been created");
				getLog(this.getSID()).error(errMess);
				throw new ApplicationException(errMess);
			}
			getCIFlow().saveFlowAs(flowId);
			flowStateID = updateFlowStateOnSaveAs(oldFlowStateID);
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(getSessionId(), "Error saving flow.", e);
		}
		finally
		{
			clearBeanFlowState();
		}
		return flowStateID;
	}

	/**
	 * Accept the flow DO from the client and set it as the back end flow data.
	 *
	 * @param flowDO - valid FlowDO set by the client.
	 * @ejb.interface-method
	 */
	public void setFlowDO(FlowDO flowDO, FlowStateID flowStateID) throws ApplicationException
	{
		try
		{
			initFlowState(flowStateID);
			if (getCIFlow()==null)
			{
				StringBuffer errMess = new StringBuffer(80);
				errMess.append("setFlowDO called before a Flow has been created");
				getLog(this.getSID()).error(errMess);
				throw new ApplicationException(errMess);
			}

			getCIFlow().setFlowDO(flowDO);
			// Keep the campaign description in sync with the flow; the CampaignDO can be null.
			CampaignDO campaign = getCampRefData(flowStateID);

			// The getCampRefData call above binds and then clears the bean state itself, and
			// updateCampRefData does the same. After them the bean holds no state, so the error
			// handler below reports with a null session id.
			if( campaign != null && flowDO != null )
			{
				campaign.setDescription(flowDO.getDescription());
				updateCampRefData(campaign, flowStateID);
			}
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(getSessionId(), "Error setting flow data.", e);
		}
		finally
		{
			clearBeanFlowState();
		}
	}

	/**
	 * Sets the location on the specified node.
	 *
	 * @param nodeId - node id
	 * @return the updated NodeDO.
	 * @ejb.interface-method
	 */
	public NodeDO setNodeLocation(String nodeId, Integer x, Integer y, FlowStateID flowStateID)
		throws ApplicationException
	{
		try
		{
			initFlowState(flowStateID);
			if (getCIFlow()==null)
			{
				StringBuffer errMess = new StringBuffer(80);
				errMess.append("setNodeLocation called before a Flow has been created");
				getLog(this.getSID()).error(errMess);
				throw new ApplicationException(errMess);
			}

			return getCIFlow().setNodeLocation(nodeId, x, y);
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(getSessionId(), "Error setting node location.", e);
		}
		finally
		{
			clearBeanFlowState();
		}
		return null;
	}

	/**
	 * Updates the node in the flow with the data being passed in.
	 *
	 * @param nodeData - complete and valid NodeDataDO.
	 * @ejb.interface-method
	 */
	public void updateNode(NodeDataDO nodeData, FlowStateID flowStateID) throws ApplicationException
	{
		try
		{
			initFlowState(flowStateID);
			if (getCIFlow()==null)
			{
				StringBuffer errMess = new StringBuffer(80);
				errMess.append("updateNode called before a Flow has been created");
				getLog(this.getSID()).error(errMess);
				throw new ApplicationException(errMess);
			}

			getCIFlow().updateNode(nodeData);
		}
		catch(Exception e)
		{
			String nodeName = (nodeData == null) ? "unknown" : nodeData.getNodeName();
			SystemCheck.handleExceptionForEJB(getSessionId(), "Error updating node " + nodeName, e);
		}
		finally
		{
			clearBeanFlowState();
		}
	}

	/**
	 * Updates the provided node group DO in the enclosed flow object.
	 * @param group - NodeGroupDO to update
	 *
	 * @ejb.interface-method
	 */
	public void updateNodeGroup(NodeGroupDO group, FlowStateID flowStateID) throws ApplicationException
	{
		try
		{
			initFlowState(flowStateID);
			if (getCIFlow()==null)
			{
				StringBuffer errMess = new StringBuffer(80);
				errMess.append("updateNodeGroup called before a Flow has been created");
				getLog(this.getSID()).error(errMess);
				throw new ApplicationException(errMess);
			}

			getCIFlow().updateNodeGroup(group);
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(getSessionId(), "Error updating node group " + group.getGroupName() + ".", e);
		}
		finally
		{
			clearBeanFlowState();
		}
	}

	/**
	 * Deploys this flow to the scheduler.
	 *
	 * @exception ApplicationException - thrown when an error occured during scheduling.
	 * @ejb.interface-method
	 */
	public void deployFlow(FlowStateID flowStateID) throws ApplicationException
	{
		try
		{
			initFlowState(flowStateID);
			// There is no null check here. With no flow bound, the call fails with a
			// NullPointerException that is reported like any other error. The same holds for the
			// other operations that call the flow or campaign directly.
			getCIFlow().deployFlow();
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(getSessionId(), "Error deploying flow to scheduler.", e);
		}
		finally
		{
			clearBeanFlowState();
		}
	}

	/**
	 * Get the number of campaigns this flow is used in.
	 *
	 * @return the count, or -1 on error.
	 * @ejb.interface-method
	 */
	public long getCampaignCount(FlowStateID flowStateID) throws ApplicationException
	{
		try
		{
			initFlowState(flowStateID);
			return getCIFlow().getCampaignCount();
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(getSessionId(), "Error getting campaign count.", e);
		}
		finally
		{
			clearBeanFlowState();
		}
		return -1;
	}
	/**
	 * Get all the available execution attributes for the specified node Id.
	 *
	 * @param nodeID - node id
	 * @return List of execution attributes
	 * @ejb.interface-method
	 */
	public List getNodeExecutionAttributeList(String nodeID, FlowStateID flowStateID) throws ApplicationException
	{
		try
		{
			initFlowState(flowStateID);
			return getCIFlow().getNodeExecutionAttributeList(nodeID);
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(getSessionId(), "Error getting node execution attributes.", e);
		}
		finally
		{
			clearBeanFlowState();
		}
		return null;
	}
	/**
	 * Get a list of node tables of this diagram/campaign.
	 *
	 * @return List of node tables.
	 * @ejb.interface-method
	 */
	public List getNodeTableList(FlowStateID flowStateID) throws ApplicationException
	{
		try
		{
			initFlowState(flowStateID);
			return getCIFlow().getNodeTableList();
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(getSessionId(), "Error getting node table list.", e);
		}
		finally
		{
			clearBeanFlowState();
		}
		return null;
	}

	/**
	 * Get a list of MATableStats pertaining to the node output tables of this diagram/campaign.
	 *
	 * @return List of MATableStats.
	 * @ejb.interface-method
	 */
	public List<MATableStats> getNodeTableStats(FlowStateID flowStateID) throws ApplicationException
	{
		try
		{
			initFlowState(flowStateID);
			return getCIFlow().getNodeTableStats();
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(getSessionId(), "Error getting node table list.", e);
		}
		finally
		{
			clearBeanFlowState();
		}
		return null;
	}


	/**
	 * Check if a node is considered dirty.
	 *
	 * @return Boolean
	 * @ejb.interface-method
	 */
	public Boolean isNodeDirty(String nodeID, FlowStateID flowStateID) throws ApplicationException
	{
		try
		{
			initFlowState(flowStateID);
			return getCIFlow().isNodeDirty(nodeID);
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(getSessionId(), "Error seeing if node is dirty.", e);
		}
		finally
		{
			clearBeanFlowState();
		}
		return false;
	}

	/**
	 * Marks as dirty any node in the flow that doesn't have table data.
	 *
	 * @return Boolean
	 * @ejb.interface-method
	 */
	public Boolean markNodesWithoutTablesAsDirty(FlowStateID flowStateID) throws ApplicationException
	{
		try
		{
			initFlowState(flowStateID);
			return getCIFlow().markNodesWithoutTablesAsDirty();
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(getSessionId(), "Error marking nodes without tables as dirty.", e);
		}
		finally
		{
			clearBeanFlowState();
		}
		return false;
	}
	/**
	 * Runs the specified node.
	 *
	 * @param nodeID - the id of node to execute
	 * @ejb.interface-method
	 */
	public void runNode(String nodeID, FlowStateID flowStateID) throws ApplicationException
	{
		try
		{
			initFlowState(flowStateID);
			getCIFlow().runNode(nodeID);
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(getSessionId(), "Error running node.", e);
		}
		finally
		{
			clearBeanFlowState();
		}
	}

	/**
	 * Executes a list of nodes within the flow.
	 * @param nodeIDs
	 *
	 * @ejb.interface-method
	 */
	public void runNodes(List nodeIDs, FlowStateID flowStateID) throws ApplicationException
	{
		try
		{
			initFlowState(flowStateID);
			getCIFlow().runNodes(nodeIDs);
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(getSessionId(), "Error running list of nodes.", e);
		}
		finally
		{
			clearBeanFlowState();
		}
	}

	/**
	 * Runs a list of nodes synchronously.
	 * @param nodeIDs
	 *
	 * @ejb.interface-method
	 */
	public void runNodesSync(List nodeIDs, FlowStateID flowStateID) throws ApplicationException
	{
		try
		{
			initFlowState(flowStateID);
			getCIFlow().runNodesSync(nodeIDs);
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(getSessionId(), "Error running list of nodes synchronous.", e);
		}
		finally
		{
			clearBeanFlowState();
		}
	}

	/**
	 * Executes a single node synchronously.
	 * @param nodeID
	 * @ejb.interface-method
	 */
	public void runNodeSync(String nodeID, FlowStateID flowStateID) throws ApplicationException
	{
		try
		{
			initFlowState(flowStateID);
			getCIFlow().runNodeSync(nodeID);
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(getSessionId(), "Error running node synchronous.", e);
		}
		finally
		{
			clearBeanFlowState();
		}
	}

	/**
	 * Execute the flow synchronously.
	 *
	 * @throws ApplicationException
	 * @ejb.interface-method
	 */
	public void runFlowSync(FlowStateID flowStateID) throws ApplicationException
	{
		try
		{
			initFlowState(flowStateID);
			getCIFlow().runFlowSync();
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(getSessionId(), "Error running flow synchronous.", e);
		}
		finally
		{
			clearBeanFlowState();
		}
	}
	/**
	 * Schedules this flow with the scheduler.
	 *
	 * @exception ApplicationException - thrown when an error occured during scheduling.
	 * @ejb.interface-method
	 */
	public void scheduleFlow(FlowStateID flowStateID) throws ApplicationException
	{
		try
		{
			initFlowState(flowStateID);
			getCIFlow().scheduleFlow();
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(getSessionId(), "Error scheduling flow.", e);
		}
		finally
		{
			clearBeanFlowState();
		}
	}

	/**
	 * Sets the communication definition on the indicated node.
	 *
	 * @param nodeId - node id to set this information on
	 * @param channelDef - new communication data for the node.
	 * @ejb.interface-method
	 */
	public CommunicationDO setCommDef(String nodeId, CommunicationDefinitionDO channelDef, FlowStateID flowStateID)
		throws ApplicationException
	{
		try
		{
			initFlowState(flowStateID);
			return getCIFlow().setCommDef(nodeId, channelDef);
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(getSessionId(), "Error setting communication definition.", e);
		}
		finally
		{
			clearBeanFlowState();
		}
		return null;
	}

	/**
	 * Specify the variable info and the subject on a selection diagram filter node.
	 *
	 * @param nodeId - node id
	 * @param varInfoId - the variable id
	 * @param subjectId - the subject id
	 * @return SelectNodeDataDO of the new node data.
	 * @ejb.interface-method
	 */
	public SelectNodeDataDO setFilterNodeVar(String nodeId, String varInfoId, String subjectId,
	                                         FlowStateID flowStateID) throws ApplicationException
	{
		try
		{
			initFlowState(flowStateID);
			if(getCIFlow() == null) return null;

			return getCIFlow().setFilterNodeVar(nodeId, varInfoId, subjectId);
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(getSessionId(), "Error setting select node variable.", e);
		}
		finally
		{
			clearBeanFlowState();
		}
		return null;
	}

	/**
	 * Specifies the target cell for the link node.
	 *
	 * @param linkNodeId - node id of the link node.
	 * @param cellNode - NodeConciseInfoDO that describes the reference cell.
	 * @ejb.interface-method
	 */
	public LinkNodeDataDO setLinkNodeCell(String linkNodeId, NodeConciseInfoDO cellNode, FlowStateID flowStateID)
		throws ApplicationException
	{
		try
		{
			initFlowState(flowStateID);
			return getCIFlow().setLinkNodeCell(linkNodeId, cellNode);
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(getSessionId(), "Error setting link node cell.", e);
		}
		finally
		{
			clearBeanFlowState();
		}
		return null;
	}


	/**
	 * Set the specified node's report export.
	 *
	 * @param reportLinkNodeId - node id
	 * @param reportExportConcise - the report export to reference
	 *
	 * @return the ReportLinkNodeDataDO
	 *
	 * @ejb.interface-method
	 */
	public ReportLinkNodeDataDO setReportLinkNodeReportExport(String reportLinkNodeId, ReportExportConciseInfoDO reportExportConcise,
														FlowStateID flowStateID) throws ApplicationException
	{
		try
		{
			initFlowState(flowStateID);
			return getCIFlow().setReportLinkNodeReportExport(reportLinkNodeId, reportExportConcise);
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(getSessionId(), "Error setting report link node report export.", e);
		}
		finally
		{
			clearBeanFlowState();
		}
		return null;
	}

	/**
	 * Sorts the given node IDs in the order of execution.
	 *
	 * @param communicationIDList - List of nodeIDs, with no duplicates.
	 *
	 * @return Sorted List of node Ids.
	 * @ejb.interface-method
	 */
	public List sortNodeIDsForExecution(List communicationIDList, FlowStateID flowStateID) throws ApplicationException
	{
		try
		{
			initFlowState(flowStateID);
			return getCIFlow().sortNodeIDsForExecution(communicationIDList);
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(getSessionId(), "Error sorting nodes for execution.", e);
		}
		finally
		{
			clearBeanFlowState();
		}
		return null;
	}
	/**
	 * Applies the occurrence status changes to the specified communication node.
	 *
	 * @param nodeID - communication node id.
	 * @param occurrenceList - the list of occurrence status changes.
	 * @ejb.interface-method
	 */
	public void updateOccurrenceStatus(String nodeID, List occurrenceList, FlowStateID flowStateID)
		throws ApplicationException
	{
		try
		{
			initFlowState(flowStateID);
			getCIFlow().updateOccurrenceStatus(nodeID, occurrenceList);
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(getSessionId(), "Error updating communication occurence status.", e);
		}
		finally
		{
			clearBeanFlowState();
		}
	}

	/**
	 * @param moResultMap
	 * @throws ApplicationException
	 */
	public void updateOptimizationData(SID sid, OptimizationResponseMap moResultMap, FlowStateID flowStateID)
		throws ApplicationException
	{
		try
		{
			initFlowState(flowStateID);
			getCIFlow().updateOptimizationData(sid, moResultMap);
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(getSessionId(), "Error updating optimization data.", e);
		}
		finally
		{
			clearBeanFlowState();
		}
	}

	/**
	 * Get the linked cell count for the specified node.
	 *
	 * @param forceCount - should the count be recalculated.
	 *
	 * @return Count, or 0 on error.
	 * @ejb.interface-method
	 */
	public long getLinkedCellCount(String nodeId, Boolean forceCount, FlowStateID flowStateID)
		throws ApplicationException
	{
		try
		{
			initFlowState(flowStateID);
			return getCIFlow().getLinkedCellCount(nodeId, forceCount);
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(getSessionId(), "Error getting linked cell count.", e);
		}
		finally
		{
			clearBeanFlowState();
		}
		return 0;
	}

	/**
	 * Get the flow event.
	 *
	 * @return EventDataDO.
	 * @ejb.interface-method
	 */
	public EventDataDO getEvent(FlowStateID flowStateID) throws ApplicationException
	{
		try
		{
			initFlowState(flowStateID);
			return getCIFlow().getEvent();
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(getSessionId(), "Error getting event.", e);
		}
		finally
		{
			clearBeanFlowState();
		}
		return null;
	}

	/**
	 * Get the flow StandardReplyDO.
	 *
	 * @return StandardReplyDO.
	 * @ejb.interface-method
	 */
	public StandardReplyDO getStandardReply(FlowStateID flowStateID) throws ApplicationException
	{
		try
		{
			initFlowState(flowStateID);
			return getCIFlow().getStandardReply();
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(getSessionId(), "Error getting standard reply.", e);
		}
		finally
		{
			clearBeanFlowState();
		}
		return null;
	}

	/**
	 * Set the flow StandardReplyDO.
	 *
	 * @param reply
	 * @ejb.interface-method
	 */
	public void setStandardReply(StandardReplyDO reply,FlowStateID flowStateID) throws ApplicationException
	{
		try
		{
			initFlowState(flowStateID);
			getCIFlow().setStandardReply(reply);
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(getSessionId(), "Error setting standard reply.", e);
		}
		finally
		{
			clearBeanFlowState();
		}
	}

	/**
	 * Refresh the flow standardReply.
	 *
	 * @param reply - standardReply in flow
	 * @return an updated StandardReplyDO.
	 * @ejb.interface-method
	 */
	public StandardReplyDO refreshStandardReply(StandardReplyDO reply, FlowStateID flowStateID)
		throws ApplicationException
	{
		try
		{
			initFlowState(flowStateID);
			return getCIFlow().refreshStandardReply(reply);
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(getSessionId(), "Error refreshing standard reply.", e);
		}
		finally
		{
			clearBeanFlowState();
		}
		return null;
	}

	/**
	 * Add a new test case to the flow.
	 *
	 * @return TestCaseDO of the newly added TestCaseDO
	 * @ejb.interface-method
	 */
	public TestCaseDO createTestCase(FlowStateID flowStateID) throws ApplicationException
	{
		try
		{
			initFlowState(flowStateID);
			return getCIFlow().createTestCase();
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(getSessionId(), "Error creating test case.", e);
		}
		finally
		{
			clearBeanFlowState();
		}
		return null;
	}

	/**
	 * Get all test cases for the flow.
	 *
	 * @return the test cases
	 * @ejb.interface-method
	 */
	public List getTestCases(FlowStateID flowStateID) throws ApplicationException
	{
		try
		{
			initFlowState(flowStateID);
			return getCIFlow().getTestCases();
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(getSessionId(), "Error getting test cases.", e);
		}
		finally
		{
			clearBeanFlowState();
		}
		return null;
	}

	/**
	 * Update existing TestCases on the Server.
	 *
	 * @param testCases List of TestCaseDO that represent the test cases to be updated
	 *
	 * @ejb.interface-method
	 */
	public void updateTestCases(List testCases, FlowStateID flowStateID) throws ApplicationException
	{
		try
		{
			initFlowState(flowStateID);
			getCIFlow().updateTestCases(testCases);
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(getSessionId(), "Error updating test cases.", e);
		}
		finally
		{
			clearBeanFlowState();
		}
	}

	/**
	 * Run the test case for the flow.
	 *
	 * @param testCase - test case to run
	 * @return TestCaseDO with the results of the run
	 * @ejb.interface-method
	 */
	public TestCaseDO runTestCase(TestCaseDO testCase, FlowStateID flowStateID) throws ApplicationException
	{
		try
		{
			initFlowState(flowStateID);
			return getCIFlow().runTestCase(testCase);
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(getSessionId(), "Error running test case.", e);
		}
		finally
		{
			clearBeanFlowState();
		}
		return null;
	}

	/**
	 * Will perform a release of the Campaign resources used, session resources and cleanup.
	 *
	 * @ejb.interface-method
	 */
	public void closeCampaign(FlowStateID flowStateID) throws ApplicationException
	{
		try
		{
			initFlowState(flowStateID);
			// With no campaign bound nothing is closed or released, so a plain diagram's state
			// stays cached after this call.
			if (getCamp()!=null)
			{
				getCamp().getId();
				// Closing gets its own try so that a failure in closeCampaign still reaches the
				// finally that releases the cached state.
				try
				{
					getCamp().closeCampaign();
				}
				catch(Exception e)
				{
					SystemCheck.handleExceptionForEJB(getSessionId(), "Error closing campaign.", e);
				}
				finally
				{
					try
					{
						MAConfigLocal maConfig = MAConfigLocalFactory.getMAConfig();

						// When table cleanup is asynchronous and the CIFlow is still there,
						// free up the resources for the flow.
						if(MASessionHelper.isTableCleanUpAsync() && getCIFlow() != null)
						{
							getCIFlow().freeResources();
						}

						//Set the flowState to null prior to releasing it, so the bean keeps no reference to it.
						setFlowBeanState(null);
						// Released under the same ID the caller passed in, after the bean's own
						// reference was dropped.
						maConfig.releaseFlowBeanState(flowStateID);
					}
					catch(Exception e)
					{
						SystemCheck.handleExceptionForEJB(getSessionId(), "Unable to release state for campaign.", e);
					}
				}
			}
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(getSessionId(), "Unable to obtain Flow state to release the campaign.", e);
		}
		finally
		{
			clearBeanFlowState();
		}
	}

	/**
	 * Check to see if publish is available.
	 *
	 * @return boolean
	 * @ejb.interface-method
	 */
	public Boolean isPublishAvailable(FlowStateID flowStateID) throws ApplicationException
	{
		try
		{
			initFlowState(flowStateID);
			// getCamp() is null for plain diagrams. The resulting exception goes to the handler,
			// and false is returned if the handler returns.
			return getCamp().isPublishAvailable();
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(getSessionId(), "Error seeing if publish is available.", e);
		}
		finally
		{
			clearBeanFlowState();
		}
		return false;
	}

	/**
	 * Clean publish of the campaign.
	 * @ejb.interface-method
	 */
	public void publishClean(FlowStateID flowStateID) throws ApplicationException
	{
		try
		{
			initFlowState(flowStateID);
			getCamp().publishClean();
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(getSessionId(), "Error publishing.", e);
		}
		finally
		{
			clearBeanFlowState();
		}
	}

	/**
	 * Publish with all the information for this campaign pushed to the database.
	 *
	 * @ejb.interface-method
	 */
	public void publish(FlowStateID flowStateID) throws ApplicationException
	{
		try
		{
			initFlowState(flowStateID);
			getCamp().publish();

		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(getSessionId(), "Error publishing.", e);
		}
		finally
		{
			clearBeanFlowState();
		}
	}

	/**
	 * Publish with all the information for this campaign pushed to the database.
	 *
	 * @ejb.interface-method
	 */
	public void publish(Boolean publishInitials, FlowStateID flowStateID) throws ApplicationException
	{
		try
		{
			initFlowState(flowStateID);
			getCamp().publish(publishInitials);

		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(getSessionId(), "Error publishing.", e);
		}
		finally
		{
			clearBeanFlowState();
		}
	}

	/**
	 * Publish what is going to be executed for the given occurrences.
	 *
	 * @ejb.interface-method
	 */
	public void publishForExecution(List occurrenceDetails, FlowStateID flowStateID) throws ApplicationException
	{
		try
		{
			initFlowState(flowStateID);
			getCamp().publishForExecution(occurrenceDetails);
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(getSessionId(), "Error publishing for execution.", e);
		}
		finally
		{
			clearBeanFlowState();
		}
	}

	/**
	 * Deploys the campaign to the scheduler.
	 *
	 * @exception ApplicationException - thrown when an error occurred during scheduling.
	 * @ejb.interface-method
	 */
	public void deployCampaign(FlowStateID flowStateID) throws ApplicationException
	{
		try
		{
			initFlowState(flowStateID);
			getCamp().deployCampaign();
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(getSessionId(), "Error deploying campaign to scheduler.", e);
		}
		finally
		{
			clearBeanFlowState();
		}
	}

	/**
	 * Deploys a single communication to the scheduler.
	 *
	 * @param commId - communication to deploy, this would be the node ID
	 * @exception ApplicationException - thrown when an error occurred during scheduling.
	 * @ejb.interface-method
	 */
	public void deployCommunication(String commId, FlowStateID flowStateID) throws ApplicationException
	{
		try
		{
			initFlowState(flowStateID);
			getCamp().deployCommunication(commId);
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(getSessionId(), "Error deploying communication to scheduler.", e);
		}
		finally
		{
			clearBeanFlowState();
		}
	}

	/**
	 * Execute campaign.
	 *
	 * @ejb.interface-method
	 */
	public void executeCampaign(FlowStateID flowStateID) throws ApplicationException
	{
		try
		{
			initFlowState(flowStateID);
			getCampaign().executeCampaign();
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(getSessionId(), "Error executing campaign.", e);
		}
		finally
		{
			clearBeanFlowState();
		}
	}

	/**
	 * Execute a single communication.
	 *
	 * @param commId - node id of the communication to run.
	 * @param async - if run asynchronously
	 * @ejb.interface-method
	 */
	public void executeCommunication(String commId, Boolean async, FlowStateID flowStateID) throws ApplicationException
	{
		try
		{
			initFlowState(flowStateID);
			getCampaign().executeCommunication(commId,async);
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(getSessionId(), "Error executing communication.", e);
		}
		finally
		{
			clearBeanFlowState();
		}
	}

	/**
	 * Execute a single occurrence of a communication.
	 *
	 * @param commId - node id of the communication to run.
	 * @param occurSeqNo - the occurrence to run
	 * @param async - if it should be run asynchronously
	 * @ejb.interface-method
	 */
	public void executeCommunication(String commId, Integer occurSeqNo, Boolean async, FlowStateID flowStateID)
		throws ApplicationException
	{
		try
		{
			initFlowState(flowStateID);
			getCampaign().executeCommunication(commId, occurSeqNo, async);
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(getSessionId(), "Error executing communication.", e);
		}
		finally
		{
			clearBeanFlowState();
		}
	}

	/**
	 * Executes a list of communications.
	 * @param commIdList - list of String node ids representing the communications to run.
	 * @param runUpstreamNodes - true if must always run upstream, else false.
	 * @ejb.interface-method
	 */
	public void executeCommunicationList(List commIdList, Boolean runUpstreamNodes, FlowStateID flowStateID)
		throws ApplicationException
	{
		try
		{
			initFlowState(flowStateID);
			getCampaign().executeCommunicationList(commIdList, runUpstreamNodes);
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(getSessionId(), "Error executing list of communications.", e);
		}
		finally
		{
			clearBeanFlowState();
		}
	}

	/**
	 * Gets all communications in the campaign.
	 * @return a list of all communications.
	 * @ejb.interface-method
	 */
	public List getAllCommunications(FlowStateID flowStateID) throws ApplicationException
	{
		try
		{
			initFlowState(flowStateID);
			if (getCIFlow()==null) return null;
			return getCampaign().getAllCommunications();
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(getSessionId(), "Error getting all communications.", e);
		}
		finally
		{
			clearBeanFlowState();
		}
		return null;
	}

	/**
	 * Tests to see if the campaign's treatments are as up to date as they can be.
	 * @param currentTreatments List of treatments in the current local cache.
	 * @return Returns null if it could not be tested, false if they are current
	 *         and true if they are out-of-date.
	 * @ejb.interface-method
	 */
	public Boolean areTreatmentsOutOfSync(List currentTreatments, FlowStateID flowStateID) throws ApplicationException
	{
		try
		{
			initFlowState(flowStateID);
			// Both the flow and its campaign must be present; a plain diagram yields null.
			if (getCIFlow()==null || getCIFlow().getCampaign()==null) return null;
			return getCIFlow().getCampaign().areTreatmentsOutOfSync(currentTreatments);
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(getSessionId(), "Error getting campaign reference data with BC Treatment Info.", e);
		}
		finally
		{
			clearBeanFlowState();
		}
		return null;
	}

	/**
	 * Get Campaign reference data to be accessed by the Flow object.
	 *
	 * @return Campaign reference data if the campaign reference is not null
	 * @ejb.interface-method
	 */
	public CampaignDO getCampRefData(FlowStateID flowStateID) throws ApplicationException
	{
		try
		{
			initFlowState(flowStateID);
			return getCampRefData();
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(getSessionId(), "Error getting campaign reference data.", e);
		}
		finally
		{
			clearBeanFlowState();
		}
		return null;
	}

	/**
	 * Get the number of open treatment campaign sets that reference the currently loaded campaign.
	 *
	 * @return number of referencing campaigns.
	 * @ejb.interface-method
	 */
	public int getTreatmentCampaignUsageCount(FlowStateID flowStateID) throws ApplicationException
	{
		try
		{
			initFlowState(flowStateID);
			return getCampaign().getTreatmentCampaignUsageCount();
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(getSessionId(), "Error getting usage count.", e);
		}
		finally
		{
			clearBeanFlowState();
		}
		// Zero is also returned after a handled error, so it cannot be told apart from no usage.
		return 0;
	}

	/**
	 * Get the List of Lightweight TreatmentCampaignSets that are open and using this campaign as a treatment.
	 *
	 * @return the List of TreatmentCampaignSetConciseInfoDO
	 * @ejb.interface-method
	 */
	public List<TreatmentCampaignSetConciseInfoDO> getTreatmentCampaignUsage(FlowStateID flowStateID)
		throws ApplicationException
	{
		try
		{
			initFlowState(flowStateID);
			return getCampaign().getTreatmentCampaignUsage();
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(getSessionId(), "Error getting referencing treatment campaign sets.", e);
		}
		finally
		{
			clearBeanFlowState();
		}
		return null;
	}

	private CampaignDO getCampRefData() throws ApplicationException
	{
		if (getCIFlow()!=null)
		{
			// null when no flow is bound, so every caller must allow for a missing campaign
			// reference.
			return getCIFlow().getCampRefData();
		}
		else
		{
			return null;
		}
	}

	/**
	 * Get the communication for the specified communication node id.
	 *
	 * @param commId - a communication node.
	 *
	 * @return the CommunicationDO with the data requested.
	 * @ejb.interface-method
	 */
	public CommunicationDO getCommunication(String commId, FlowStateID flowStateID)
		throws ApplicationException
	{
		try
		{
			initFlowState(flowStateID);
			return getCampaign().getCommunication(commId);
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(getSessionId(), "Error getting campaign.", e);
		}
		finally
		{
			clearBeanFlowState();
		}
		return null;
	}

	/**
	 * Gets the current value of displayInPortal.
	 *
	 * @return Boolean signifying display or not.
	 * @ejb.interface-method
	 */
	public Boolean getDisplayInPortal(FlowStateID flowStateID) throws ApplicationException
	{
		try
		{
			initFlowState(flowStateID);
			return getCIFlow().getDisplayInPortal();
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(getSessionId(), "Error getting display in portal flag.", e);
		}
		finally
		{
			clearBeanFlowState();
		}
		return false;
	}

	/**
	 * Gets a flag value for the given occurrence.
	 *
	 * @param flag - the integer value of the flag.
	 * @param occurSeqNo - the occurrence
	 * @return Boolean for the relevant flag.
	 *
	 * @ejb.interface-method
	 */
	public Boolean getFlagValue(Integer flag, Integer occurSeqNo, FlowStateID flowStateID) throws ApplicationException
	{
		try
		{
			initFlowState(flowStateID);
			return getCIFlow().getFlagValue(flag, occurSeqNo);
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(getSessionId(), "Error getting flag " + flag + " value for occurrence " + occurSeqNo + ".", e);
		}
		finally
		{
			clearBeanFlowState();
		}
		return false;
	}

	/**
	 * Gets a flag value for the given communication and occurrence.
	 *
	 * @param flag - the integer value of the flag.
	 * @param commId - the node in question
	 * @param occurSeqNo - the occurrence
	 * @return Boolean for the relevant flag.
	 *
	 * @ejb.interface-method
	 */
	public Boolean getFlagValue(Integer flag, String commId, Integer occurSeqNo, FlowStateID flowStateID)
		throws ApplicationException
	{
		try
		{
			initFlowState(flowStateID);
			return getCIFlow().getFlagValue(flag, commId, occurSeqNo);
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(getSessionId(), "Error getting flag " + flag + " value for communication " + commId + " occurrence " + occurSeqNo + ".", e);
		}
		finally
		{
			clearBeanFlowState();
		}
		return false;
	}

	/**
	 * Gets a flag value for the given communication.
	 *
	 * @param flag - the integer value of the flag.
	 * @param commId - the node in question
	 * @return Boolean for the relevant flag.
	 *
	 * @ejb.interface-method
	 */
	public Boolean getFlagValue(Integer flag, String commId, FlowStateID flowStateID) throws ApplicationException
	{
		// Defaults to FALSE, so a failed lookup reads as the flag being off.
		Boolean b = Boolean.FALSE;
		try
		{
			initFlowState(flowStateID);
			b = getCIFlow().getFlagValue(flag, commId);
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(getSessionId(), "Error getting flag " + flag + " value for communication " + commId + " occurrence " + ".", e);
		}
		finally
		{
			clearBeanFlowState();
		}
		return b;
	}

	/**
	 * Gets a flag value for the flow.
	 *
	 * @param flag - the integer value of the flag.
	 * @return Boolean for the relevant flag.
	 *
	 * @ejb.interface-method
	 */
	public Boolean getFlagValue(Integer flag, FlowStateID flowStateID) throws ApplicationException
	{
		// Same default as above: a handled error reads as the flag being off.
		Boolean bool = Boolean.FALSE;
		try
		{
			initFlowState(flowStateID);
			bool = getCIFlow().getFlagValue(flag);
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(getSessionId(), "Error getting flag value.", e);
		}
		finally
		{
			clearBeanFlowState();
		}
		return bool;
	}

	/**
	 * Get the array of Booleans for flags that are requested.
	 *
	 * @param flags - the flag IDs to request.
	 * @param occurSeqNo - the occurrence
	 * @return Boolean[] that matches the requested flags.
	 * @ejb.interface-method
	 */
	public Boolean[] getFlagValues(Integer[] flags, Integer occurSeqNo, FlowStateID flowStateID)
		throws ApplicationException
	{
		try
		{
			initFlowState(flowStateID);
			return getCIFlow().getFlagValues(flags, occurSeqNo);
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(getSessionId(), "Error getting flag values.", e);
		}
		finally
		{
			clearBeanFlowState();
		}
		return null;
	}

	/**
	 * Get the array of Booleans for flags with an occurrence that are requested.
	 *
	 * @param flags - the flag IDs to request.
	 * @param commId - the node in question
	 * @param occurSeqNo - the occurrence
	 * @return Boolean[] that matches the requested flags.
	 * @ejb.interface-method
	 */
	public Boolean[] getFlagValues(Integer[] flags, String commId, Integer occurSeqNo, FlowStateID flowStateID)
		throws ApplicationException
	{
		try
		{
			initFlowState(flowStateID);
			return getCIFlow().getFlagValues(flags, commId, occurSeqNo);
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(getSessionId(), "Error getting flag values.", e);
		}
		finally
		{
			clearBeanFlowState();
		}
		return null;
	}

	/**
	 * Get the array of Booleans for flags of a node that are requested.
	 *
	 * @param flags - the flag IDs to request.
	 * @param commId - the node in question
	 * @return Boolean[] that matches the requested flags.
	 * @ejb.interface-method
	 */
	public Boolean[] getFlagValues(Integer[] flags, String commId, FlowStateID flowStateID)
		throws ApplicationException
	{
		try
		{
			initFlowState(flowStateID);
			return getCIFlow().getFlagValues(flags, commId);
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(getSessionId(), "Error getting flag values.", e);
		}
		finally
		{
			clearBeanFlowState();
		}
		return null;
	}

	/**
	 * Get the array of Booleans for flags that are requested.
	 *
	 * @param flags - the flag IDs to request.
	 * @return Boolean[] that matches the requested flags.
	 * @ejb.interface-method
	 */
	public Boolean[] getFlagValues(Integer[] flags, FlowStateID flowStateID) throws ApplicationException
	{
		try
		{
			initFlowState(flowStateID);
			return getCIFlow().getFlagValues(flags);
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(getSessionId(), "Error getting flags.", e);
		}
		finally
		{
			clearBeanFlowState();
		}
		return null;
	}

	/**
	 * Returns whether the campaign can be executed.
	 *
	 * @return <code>Boolean</code> with true if campaign can be executed, false otherwise.
	 *
	 * @ejb.interface-method
	 */
	public Boolean isCampaignExecutable(FlowStateID flowStateID) throws ApplicationException
	{
		Boolean bool = Boolean.FALSE;
		try
		{
			initFlowState(flowStateID);
			// flag 1 is the executable flag
			bool = getCIFlow().getFlagValue(1);
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(getSessionId(), "Error seeing if campaign is executable.", e);
		}
		finally
		{
			clearBeanFlowState();
		}
		return bool;
	}

	/**
	 * Determines whether the campaign has any new data that needs to be saved.
	 *
	 * @return true if campaign has new data that needs to be saved.
	 *
	 * @ejb.interface-method
	 */
	public Boolean isCampaignModified(FlowStateID flowStateID) throws ApplicationException
	{
		// Unlike the other Boolean queries, this starts as null, so a handled error returns null
		// rather than false.
		Boolean bool = null;
		try
		{
			initFlowState(flowStateID);
			bool = getCamp().isCampaignModified();
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(getSessionId(), "Error seeing if campaign is modified.", e);
		}
		finally
		{
			clearBeanFlowState();
		}
		return bool;
	}

	/**
	 * Save the currently open campaign.
	 *
	 * @ejb.interface-method
	 */
	public void saveCampaign(FlowStateID flowStateID) throws ApplicationException
	{
		try
		{
			initFlowState(flowStateID);
			getCamp().saveCampaign();
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(getSessionId(), "Error saving campaign.", e);
		}
		finally
		{
			clearBeanFlowState();
		}
	}

	/**
	 * Save the currently open campaign with the given id.
	 *
	 * @param campId - the campaign ID to save.
	 * @ejb.interface-method
	 */
	public void saveCampaign(String campId, FlowStateID flowStateID) throws ApplicationException
	{
		try
		{
			initFlowState(flowStateID);
			getCamp().saveCampaign(campId);
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(getSessionId(), "Error saving campaign with id " + campId + ".", e);
		}
		finally
		{
			clearBeanFlowState();
		}
	}

	/**
	 * Save the currently open campaign with the new name specified.
	 *
	 * @param newName - new name for the campaign being saved.
	 * @param folder - folder to place the saved campaign
	 * @ejb.interface-method
	 */
	public FlowStateID saveCampaignAs(String newName, FolderDO folder, FlowStateID oldFlowStateID)
		throws ApplicationException
	{
		FlowStateID flowStateID = oldFlowStateID;
		try
		{
			initFlowState(oldFlowStateID);
			getCamp().saveCampaignAs(newName, folder);
			// The campaign is saved under its new name and folder before the cache entry is
			// re-keyed, for the same reason as with flows.
			flowStateID = updateFlowStateOnSaveAs(flowStateID);
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(getSessionId(), "Error saving campaign as " + newName + ".", e);
		}
		finally
		{
			clearBeanFlowState();
		}
		return flowStateID;
	}

	/**
	 * Save the currently open campaign with the name provided and place it in the folder.
	 *
	 * @param campId - the campaign ID
	 * @param newName - new name for the campaign being saved.
	 * @param folder - folder to place the saved campaign
	 * @ejb.interface-method
	 */
	public FlowStateID saveCampaignAs(String campId, String newName, FolderDO folder, FlowStateID oldFlowStateID)
		throws ApplicationException
	{
		FlowStateID flowStateID = oldFlowStateID;
		try
		{
			initFlowState(oldFlowStateID);
			getCamp().saveCampaignAs(campId, newName, folder);
			flowStateID = updateFlowStateOnSaveAs(flowStateID);
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(getSessionId(), "Error saving campaign as " + newName + ".", e);
		}
		finally
		{
			clearBeanFlowState();
		}
		return flowStateID;
	}

	/**
	 * Save the currently open campaign as a different name.
	 *
	 * @param campId - the id of the campaign to be saved.
	 * @param newName - the name of the campaign
	 * @param folder - the folder to place it in.
	 * @param retainCodes - whether to strip lk codes or not
	 *
	 * @ejb.interface-method
	 */
	public FlowStateID saveCampaignAs(String campId, String newName, FolderDO folder, Boolean retainCodes, FlowStateID oldFlowStateID)
		throws ApplicationException
	{
		FlowStateID flowStateID = oldFlowStateID;
		try
		{
			initFlowState(oldFlowStateID);
			getCamp().saveCampaignAs(campId, newName, folder, retainCodes);
			flowStateID = updateFlowStateOnSaveAs(flowStateID);
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(getSessionId(), "Error saving campaign as " + newName + ".", e);
		}
		finally
		{
			clearBeanFlowState();
		}
		return flowStateID;
	}

	/**
	 * Perform the automatic save of the campaign.
	 *
	 * @ejb.interface-method
	 */
	public void doAutomaticSave(FlowStateID flowStateID) throws ApplicationException
	{
		try
		{
			initFlowState(flowStateID);
			getCamp().doAutomaticSave();
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(getSessionId(), "Error during automactic save.", e);
		}
		finally
		{
			clearBeanFlowState();
		}
	}

	/**
	 * Schedules the currently opened campaign to run.
	 *
	 * @exception ApplicationException - thrown when an error occured during scheduling.
	 * @ejb.interface-method
	 */
	public void scheduleCampaign(FlowStateID flowStateID) throws ApplicationException
	{
		try
		{
			initFlowState(flowStateID);
			getCamp().scheduleCampaign();
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(getSessionId(), "Error scheduling campaign.", e);
		}
		finally
		{
			clearBeanFlowState();
		}
	}

	/**
	 * Schedules the specified communication to run.
	 *
	 * @exception ApplicationException - thrown when an error occured during scheduling.
	 * @ejb.interface-method
	 */
	public void scheduleCommunication(String commId, FlowStateID flowStateID) throws ApplicationException
	{
		try
		{
			initFlowState(flowStateID);
			getCamp().scheduleCommunication(commId);
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(getSessionId(), "Error scheduling communication.", e);
		}
		finally
		{
			clearBeanFlowState();
		}
	}

	/**
	 * Sets the current value of displayInPortal.
	 *
	 * @param bool Boolean signifying display or not.
	 * @ejb.interface-method
	 */
	public void setDisplayInPortal(Boolean bool, FlowStateID flowStateID) throws ApplicationException
	{
		try
		{
			initFlowState(flowStateID);
			getCIFlow().setDisplayInPortal(bool);
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(getSessionId(), "Error setting display in portal.", e);
		}
		finally
		{
			clearBeanFlowState();
		}
	}

	/**
	 * Updates the campaign reference data held by the flow.
	 *
	 * @ejb.interface-method
	 */
	public void updateCampRefData(CampaignDO data, FlowStateID flowStateID) throws ApplicationException
	{
		try
		{
			initFlowState(flowStateID);
			getCIFlow().updateCampRefData(data);
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(getSessionId(), "Error updating campaign reference data.", e);
		}
		finally
		{
			clearBeanFlowState();
		}
	}

	/**
	 * Updates the status of the specified checklist item.
	 *
	 * @param checkListId - id of the checklist item.
	 * @param status - the new status.
	 *
	 * @ejb.interface-method
	 */
	public void updateCheckListItemStatus(String checkListId, String status, FlowStateID flowStateID)
		throws ApplicationException
	{
		try
		{
			initFlowState(flowStateID);
			getCIFlow().updateCheckListItemStatus(checkListId, status);
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(getSessionId(), "Error updating campaign checklist item status.", e);
		}
		finally
		{
			clearBeanFlowState();
		}
	}

	/**
	 * Update all of the communications passed in to this Flow.
	 *
	 * @exception ApplicationException
	 *
	 * @ejb.interface-method
	 */
	public void updateCommunications(List commList, FlowStateID flowStateID) throws ApplicationException
	{
		try
		{
			initFlowState(flowStateID);

			if(getCIFlow() != null)
			{
				getCIFlow().updateCommunications(commList);
			}
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(getSessionId(), "Error updating commmunications.", e);
		}
		finally
		{
			clearBeanFlowState();
		}
	}

	/**
	 * Updates a schedule of a communication.
	 * @param schedule - A ScheduleDO with the new information.
	 * @ejb.interface-method
	 */
	public void updateCommunicationSchedule(String commId, ScheduleDO schedule, FlowStateID flowStateID)
		throws ApplicationException
	{
		try
		{
			initFlowState(flowStateID);
			if(getCIFlow() != null)
			{
				getCIFlow().updateCommunicationSchedule(commId, schedule);
			}
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(getSessionId(), "Error updating communication schedule.", e);
		}
		finally
		{
			clearBeanFlowState();
		}
	}

	/**
	 * Updates the occurrences described in the <code>List</code> for the given communication.
	 *
	 * @param occurrences - the occurrences to update.
	 * @ejb.interface-method
	 */
	public void updateCommunicationStatus(String commId, List occurrences, FlowStateID flowStateID)
		throws ApplicationException
	{
		try
		{
			initFlowState(flowStateID);
			if(getCIFlow() != null)
			{
				getCIFlow().updateCommunicationStatus(commId, occurrences);
			}
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(getSessionId(), "Error updating communication status.", e);
		}
		finally
		{
			clearBeanFlowState();
		}
	}

	/**
	 * Updates the contact history for the given communication occurrences.
	 *
	 * @exception ApplicationException
	 *
	 * @ejb.interface-method
	 */
	public void updateContactHistory(String commId, List occurrences, Boolean updateStatusOnly, FlowStateID flowStateID)
		throws ApplicationException
	{
		try
		{
			initFlowState(flowStateID);
			if(getCIFlow() != null)
			{
				getCIFlow().updateContactHistory(commId, occurrences, updateStatusOnly);
			}
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(getSessionId(), "Error updating contact history.", e);
		}
		finally
		{
			clearBeanFlowState();
		}
	}

	/**
	 * True if the flow brief reports the flow as not saved.
	 *
	 * @return If the opened flow is new, as in never been saved.
	 *
	 * @ejb.interface-method
	 */
	public Boolean getNewFlow(FlowStateID flowStateID) throws ApplicationException
	{
		try
		{
			initFlowState(flowStateID);
			// getFlowDOBrief(flowStateID) binds and clears the bean state on its own. With no flow
			// it returns null, and calling isSaved() on it throws a NullPointerException that goes
			// to the handler.
			return !getFlowDOBrief(flowStateID).isSaved();
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(getSessionId(), "Error getting new flow flag.", e);
		}
		finally
		{
			clearBeanFlowState();
		}
		return false;
	}

	/**
	 * Gets the MemberTableDescriptor for the specified node.
	 *
	 * @param nodeID - node ID
	 * @return The MemberTableDescriptor for the specified node.
	 * @ejb.interface-method
	 */
	public MemberTableDescriptor getNodeTableDescriptor(String userID, String nodeID, Boolean async, TaskSequence maTasks, FlowStateID flowStateID)
		throws ApplicationException
	{
		try
		{
			initFlowState(flowStateID);
			return getCIFlow().getNodeTableDescriptor(userID, nodeID, async, maTasks);
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(getSessionId(), "Error getting node attributes.", e);
		}
		finally
		{
			clearBeanFlowState();
		}
		return null;
	}

	/**
	 * Get the table DO for the specified node.
	 * @return MemberTableDO
	 * @ejb.interface-method
	 */
	public MemberTableDO getNodeTable(String nodeID, FlowStateID flowStateID) throws ApplicationException
	{
		try
		{
			initFlowState(flowStateID);
			return getCIFlow().getNodeTable(nodeID);
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(getSessionId(), "Error getting node table.", e);
		}
		finally
		{
			clearBeanFlowState();
		}
		return null;
	}

	/**
	 * Exports the campaign.
	 *
	 * @ejb.interface-method
	 */
	public void exportCampaign(TaskSequence maTasks, List exportDOList, ExportCccInfo exportCccInfo,
					List exportCccIdMap, FlowStateID flowStateID)
		throws ApplicationException
	{
		try
		{
			initFlowState(flowStateID);
			getCIFlow().exportCampaign(maTasks, exportDOList, exportCccInfo, exportCccIdMap);
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(getSessionId(), "Error exporting campaign.", e);
		}
		finally
		{
			clearBeanFlowState();
		}
	}

	/**
	 * Builds the queries that would be used to install a campaign.
	 *
	 * @ejb.interface-method
	 */
	public void buildCampaignInputQueries(TaskSequence maTasks, List exportDOList, ExportCccInfo exportCccInfo,
	   List exportCccIdMap, FlowStateID flowStateID) throws ApplicationException
	{
		try
		{
			initFlowState(flowStateID);
			getCIFlow().buildCampaignInputQueries(maTasks, exportDOList, exportCccInfo, exportCccIdMap);
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(getSessionId(), "Error building input queries.", e);
		}
		finally
		{
			clearBeanFlowState();
		}
	}

	/**
	 * Deletes _ALL_ of the tables in the currently opened flow.
	 *
	 * @ejb.interface-method
	 */
	public void deleteAllTables(FlowStateID flowStateID) throws ApplicationException
	{
		try
		{
			initFlowState(flowStateID);
			if (getCIFlow()!= null)
				getCIFlow().deleteAllTables();
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(getSessionId(), "Error deleting tables.", e);
		}
		finally
		{
			clearBeanFlowState();
		}
	}

	/**
	 * Returns the communication subject ID of the flow.
	 */
	public String getCommunicationSubjectID(FlowStateID flowStateID) throws ApplicationException
	{
		try
		{
			initFlowState(flowStateID);
			return getCIFlow().getCommunicationSubjectID();
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(getSessionId(), "Error getting communication subject.", e);
		}
		finally
		{
			clearBeanFlowState();
		}
		return null;
	}
	/**
	 * Get the orphaned tables residing in the campaign.
	 *
	 * @return List of the orphaned tables
	 * @ejb.interface-method
	 */
	public List getOrphanedTables(FlowStateID flowStateID) throws ApplicationException
	{
		try
		{
			initFlowState(flowStateID);
			return getCIFlow().getOrphanedTables();
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(getSessionId(), "Error getting orphaned table list.", e);
		}
		finally
		{
			clearBeanFlowState();
		}
		return null;
	}

	/**
	 * Get the SID stored in the bean's state.
	 */
	private SID getSID()
	{
		SID sid = null;
		if(getFlowBeanState() != null)
		{
			sid = getFlowBeanState().getSID();
		}
		return sid;
	}

	/**
	 * Gets the log for the SID in the bean's state.
	 */
	@Override
	protected Log getLog()
	{
		// Logs go to the logger of the bound flow's session. With no bound state, the SID passed
		// is null.
		return getLog(getSID());
	}

	private StopWatch startTimer()
	{
		StopWatch watch = new StopWatch();
		// Reset before start, so the watch measures only this load.
		watch.reset();
		watch.start();
		return watch;
	}

	private void stopTimer(StopWatch watch, String title)
	{
		this.stopTimer(watch, title, false);
	}

	private void stopTimer(StopWatch watch, String title, Boolean infoLevel)
	{
		watch.stop();
		// infoLevel is unboxed. The two-argument overload always passes false, so it logs at debug
		// level.
		if(infoLevel)
		{
			getLog(this.getSID()).info(title+watch.toString());
		}
		else
		{
			getLog(this.getSID()).debug(title+watch.toString());
		}
	}

	/**
	 * Method used to get the reference property.
	 *
	 * @ejb.interface-method
	 */
	public Campaign getCamp(FlowStateID flowStateID) throws ApplicationException
	{
		// There is no catch here, so failures such as an unknown FlowStateID reach the caller
		// directly. finally still clears the state. getCampaignName, getMASession, setMASession
		// and getMAUser behave the same way.
		Campaign campaign = null;
		try
		{
			initFlowState(flowStateID);
			campaign = getCamp();
		}
		finally
		{
			clearBeanFlowState();
		}
		return campaign;
	}

	private Campaign getCamp() throws ApplicationException
	{
		Campaign campaign = null;
		if(getFlowBeanState() != null)
		{
			campaign = getFlowBeanState().getCampaign();
		}
		return campaign;
	}

	/**
	 * Method used to set the reference property.
	 */
	private void setCampaign(Campaign campaign)
	{
		if(getFlowBeanState() != null)
		{
			getFlowBeanState().setCampaign(campaign);
		}
	}

	public String getFlowName(FlowStateID flowStateID) throws ApplicationException
	{
		String flowName = null;
		try
		{
			initFlowState(flowStateID);
			if(getCIFlow() != null)
			{
				flowName = getCIFlow().getFlowName();
			}
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(getSessionId(), "Error getting flow name.", e);
		}
		finally
		{
			clearBeanFlowState();
		}
		return flowName;
	}

	private String getFlowName() throws ApplicationException
	{
		String flowName = null;
		try
		{
			if(getCIFlow() != null)
			{
				flowName = getCIFlow().getFlowName();
			}
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(getSessionId(), "Error getting flow name.", e);
		}
		return flowName;
	}
	/**
	 * Method used to get the reference property.
	 *
	 * @ejb.interface-method
	 */
	public CIFlow getCIFlow(FlowStateID flowStateID) throws ApplicationException
	{
		try
		{
			initFlowState(flowStateID);
			return getCIFlow();
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(getSessionId(), "Error getting CIFlow Reference: ", e);
		}
		finally
		{
			clearBeanFlowState();
		}
		return null;
	}

	private CIFlow getCIFlow() throws ApplicationException
	{
		CIFlow ciFlow = null;
		if(getFlowBeanState() != null)
		{
			ciFlow = getFlowBeanState().getCiflow();
		}
		return ciFlow;
	}

	/**
	 * Validates that the campaign is ready to be optimized.
	 *
	 * @ejb.interface-method
	 */
	public void validateReadyToOptimize(FlowStateID flowStateID) throws ApplicationException
	{
		try
		{
			initFlowState(flowStateID);
			if(getCampaign() != null)
			{
				this.getCampaign().validateReadyToOptimize();
			}
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(getSessionId(), "Error validating ready to optimize.", e);
		}
		finally
		{
			clearBeanFlowState();
		}
	}
	/**
	 * Determines if cells referenced by link nodes should be set as dynamic.
	 *
	 * @ejb.interface-method
	 */
	public Boolean isCellsDynamicWhenRefdByLink(FlowStateID flowStateID) throws ApplicationException
	{
		Boolean bool = Boolean.FALSE;
		try
		{
			initFlowState(flowStateID);

			if(getCIFlow() != null)
			{
				try
				{
					// The inner catch reports failures of the flow call itself. The outer one
					// reports failures in binding the state, each with its own message. Either way
					// the method returns FALSE.
					bool = getCIFlow().isCellsDynamicWhenRefdByLink();
				}
				catch(Exception e)
				{
					SystemCheck.handleExceptionForEJB(getSessionId(), "Error seeing if linked cells dynamic.", e);
				}
			}
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(getSessionId(), "Unable to obtain Flow state when checking to see if linked cells dynamic.", e);
		}
		finally
		{
			clearBeanFlowState();
		}
		return bool;
	}

	/**
	 * Determines if communications should be set as dynamic for execute communication.
	 *
	 * @ejb.interface-method
	 */
	public Boolean isCommDynamicForExecuteComm(FlowStateID flowStateID) throws ApplicationException
	{
		if(getCIFlow() != null)
		{
			try
			{
				initFlowState(flowStateID);
				return getCIFlow().isCommDynamicForExecuteComm();
			}
			catch(Exception e)
			{
				SystemCheck.handleExceptionForEJB(getSessionId(), "Error seeing if communication is dynamic.", e);
			}
			finally
			{
				clearBeanFlowState();
			}
		}
		return false;
	}

	/**
	 * Sets whether cells referenced by link nodes are dynamic.
	 */
	public void setCellsDynamicWhenRefdByLink(Boolean cellsDynamicWhenRefdByLink, FlowStateID flowStateID)
	throws ApplicationException
	{
		try
		{
			initFlowState(flowStateID);
			if(getCIFlow() != null)
			{
				getCIFlow().setCellsDynamicWhenRefdByLink(cellsDynamicWhenRefdByLink);
			}
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(getSessionId(), "Error setting cells to dynamic.", e);
		}
		finally
		{
			clearBeanFlowState();
		}
	}
	/**
	 * Sets whether communications are dynamic for execute communication.
	 */
	public void setCommDynamicForExecuteComm(Boolean commDynamicForExecuteComm, FlowStateID flowStateID)
	throws ApplicationException
	{
		try
		{
			initFlowState(flowStateID);
			if(getCIFlow() != null)
			{
				getCIFlow().setCommDynamicForExecuteComm(commDynamicForExecuteComm);
			}
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(getSessionId(), "Error setting communication to dynamic.", e);
		}
		finally
		{
			clearBeanFlowState();
		}
	}

	/**
	 * Reset the diagram.
	 *
	 * @ejb.interface-method
	 */
	public void resetDiagram(FlowStateID flowStateID) throws ApplicationException
	{
		try
		{
			initFlowState(flowStateID);
			if(getCIFlow() != null)
			{
				getCIFlow().resetDiagram();
			}
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(getSessionId(), "Error resetting diagram.", e);
		}
		finally
		{
			clearBeanFlowState();
		}
	}

	/**
	 * Resets the campaign; same as resetting the diagram.
	 *
	 * @ejb.interface-method
	 */
	public void resetCampaign(FlowStateID flowStateID) throws ApplicationException
	{
		resetDiagram(flowStateID);
	}

	/**
	 * Given a loaded flow, get the list of available data patterns.
	 *
	 * @ejb.interface-method
	 */
	public List getDataPatterns(SID session, DataPatternContextDO patternContext, FlowStateID flowStateID) throws ApplicationException
	{
		try
		{
			initFlowState(flowStateID);
			if(getCIFlow() == null)
			{
				return null;
			}
			else
			{
				return getCIFlow().getDataPatterns(session, patternContext);
			}
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(getSessionId(), "Error getting data patterns.", e);
		}
		finally
		{
			clearBeanFlowState();
		}
		return null;
	}

	/**
	 * Gets the variable info from the flow.
	 *
	 * @ejb.interface-method
	 */
	public VarInfoDO getVarInfo(SID session, String varInfoId, String nodeId, FlowStateID flowStateID)
		throws ApplicationException
	{
		try
		{
			initFlowState(flowStateID);
			if(getCIFlow() == null)
			{
				return null;
			}
			else
			{
				return getCIFlow().getVarInfo(session, varInfoId, nodeId);
			}
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(getSessionId(), "Error getting variable info.", e);
		}
		finally
		{
			clearBeanFlowState();
		}
		return null;
	}

	/**
	 * Gets the variable data from the flow.
	 *
	 * @ejb.interface-method
	 */
	public VarDataDO getVarData(SID session, String varInfoId, String subjectId, String nodeId, FlowStateID flowStateID)
		throws ApplicationException
	{
		try
		{
			initFlowState(flowStateID);
			if(getCIFlow() == null)
			{
				return null;
			}
			else
			{
				return getCIFlow().getVarData(session, varInfoId, subjectId, nodeId);
			}
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(getSessionId(), "Error getting variable data.", e);
		}
		finally
		{
			clearBeanFlowState();
		}
		return null;
	}

	/**
	 * Validates the flow and reports problems back to the GUI.
	 * @param sid
	 * @param flowStateID
	 * @return ProblemReport of the problems found
	 * @throws ApplicationException
	 *
	 * @ejb.interface-method
	 */
	public ProblemReport validate(SID sid, FlowStateID flowStateID) throws ApplicationException
	{
		try
		{
			initFlowState(flowStateID);
			if(getCIFlow() == null)
			{
				return null;
			}
			else
			{
				return getCIFlow().validate(sid);
			}
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(getSessionId(), "Error validating diagram.", e);
		}
		finally
		{
			clearBeanFlowState();
		}
		return null;
	}

	/**
	 * Marks the flow as ready to deploy.
	 * @param sid
	 * @param flowStateID
	 * @return ProblemReport of the problems found
	 * @throws ApplicationException
	 *
	 * @ejb.interface-method
	 */
	public ProblemReport markReadyToDeploy(SID sid, FlowStateID flowStateID) throws ApplicationException
	{
		ProblemReport pr = null;
		try
		{
			initFlowState(flowStateID);
			if(getCIFlow() != null)
			{
				try
				{
					// Same split as above: the inner catch covers the flow call, the outer one
					// covers binding the state, and pr stays null on either failure.
					pr = getCIFlow().markReadyToDeploy(sid);
				}
				catch(Exception e)
				{
					SystemCheck.handleExceptionForEJB(getSessionId(), "Error marking ready to deploy.", e);
				}
			}
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(getSessionId(), "Unable to retrieve Flow state marking Flow ready to deploy.", e);
		}
		finally
		{
			clearBeanFlowState();
		}
		return pr;
	}

	/**
	 * Starts testing mode.
	 * @param sid
	 * @param flowStateID
	 * @return ProblemReport of the problems found
	 * @throws ApplicationException
	 *
	 * @ejb.interface-method
	 */
	public ProblemReport startTesting(SID sid, FlowStateID flowStateID) throws ApplicationException
	{
		ProblemReport pr = null;
		try
		{
			initFlowState(flowStateID);
			if(getCIFlow() != null)
			{
				pr = getCIFlow().startTesting(sid);
			}
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(getSessionId(), "Error starting testing mode.", e);
		}
		finally
		{
			clearBeanFlowState();
		}
		return pr;
	}

	/**
	 * Finishes testing mode.
	 * @param sid
	 * @param flowStateID
	 * @throws ApplicationException
	 *
	 * @ejb.interface-method
	 */
	public void finishTesting(SID sid, FlowStateID flowStateID) throws ApplicationException
	{
		try
		{
			initFlowState(flowStateID);
			if(getCIFlow() != null)
			{
				getCIFlow().finishTesting(sid);
			}
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(getSessionId(), "Error finishing testing mode.", e);
		}
		finally
		{
			clearBeanFlowState();
		}
	}

	/**
	 * Gets the calculated item for the given variable.
	 * @param varInfoDO - the variable
	 * @return The CalculatedItemDO for the variable.
	 * @ejb.interface-method
	 */
	public CalculatedItemDO getCalculatedItemDO(SID session, VarInfoDO varInfoDO, FlowStateID flowStateID)
		throws ApplicationException
	{
		try
		{
			initFlowState(flowStateID);
			if(getCIFlow() == null)
			{
				return null;
			}
			else
			{
				return getCIFlow().getCalculatedItemDO(session, varInfoDO);
			}
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(getSessionId(), "Error getting calculated item data.", e);
		}
		finally
		{
			clearBeanFlowState();
		}
		return null;
	}

	/**
	 * Creates a report.
	 * @param reportOptionsDO - the type of report and other options required for building the report.
	 * @return The MAReportDO for the built report.
	 * @ejb.interface-method
	 * @throws ApplicationException
	 */
	public MAReportDO createReport(ReportOptionsDO reportOptionsDO, FlowStateID flowStateID)
		throws ApplicationException
	{
		MAReportDO maReportDO = null;
		try
		{
			initFlowState(flowStateID);
			maReportDO = getCIFlow().createReport(reportOptionsDO);
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(getSessionId(), "Error creating report.", e);
		}
		finally
		{
			clearBeanFlowState();
		}
		return maReportDO;
	}

	/**
	 * Updates the report.
	 * @param reportOptionsDO - the type of report and other options required for building the report.
	 * @return The MAReportDO for the built report, null if none was constructed.
	 * @ejb.interface-method
	 * @throws ApplicationException
	 */
	public MAReportDO updateReport(ReportOptionsDO reportOptionsDO, MAReportDO report, FlowStateID flowStateID)
		throws ApplicationException
	{
		MAReportDO maReportDO = null;
		try
		{
			initFlowState(flowStateID);
			maReportDO = getCIFlow().updateReport(reportOptionsDO, report);
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(getSessionId(), "Error updating report.", e);
		}
		finally
		{
			clearBeanFlowState();
		}
		return maReportDO;
	}

	/**
	 * Validates the expression of the calculated item.
	 * @param sid
	 * @param flowStateID
	 * @return The returned ProblemReport of errors
	 * @throws ApplicationException
	 *
	 * @ejb.interface-method
	 */
	public ProblemReport validateExpression(SID sid, CalculatedItemDO calcItemDO, FlowStateID flowStateID)
		throws ApplicationException
	{
		ProblemReport resultDO = null;
		try
		{
			initFlowState(flowStateID);
			resultDO = getCIFlow().validateExpression(sid, calcItemDO);
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(getSessionId(), "Error validating expression.", e);
		}
		finally
		{
			clearBeanFlowState();
		}
		return resultDO;
	}

	/**
	 * Retrieves the list of user roles.
	 * @param flowStateID
	 * @return The List of user roles.
	 * @throws ApplicationException
	 *
	 * @ejb.interface-method
	 */
	public List getUserRoles(FlowStateID flowStateID)
		throws ApplicationException
	{
		List userRoles = null;
		try
		{
			initFlowState(flowStateID);
			userRoles = getCIFlow().getUserRoles();
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(getSessionId(), "Error getting user roles.", e);
		}
		finally
		{
			clearBeanFlowState();
		}
		return userRoles;
	}

	/**
	 * Sets the list of user roles.
	 * @param userRoles
	 * @param flowStateID
	 * @throws ApplicationException
	 *
	 * @ejb.interface-method
	 */
	public void setUserRoles(List userRoles, FlowStateID flowStateID)
		throws ApplicationException
	{
		try
		{
			initFlowState(flowStateID);
			getCIFlow().setUserRoles(userRoles);
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(getSessionId(), "Error setting user roles.", e);
		}
		finally
		{
			clearBeanFlowState();
		}
	}

	/**
	 * @return the deployment status of the flow, or null if there is no flow.
	 *
	 * @ejb.interface-method
	 */
	public String getDeploymentStatus(FlowStateID flowStateID)  throws ApplicationException
	{
		String deploymentStatus = null;
		try
		{
			initFlowState(flowStateID);

			if(getCIFlow() != null)
			{
				deploymentStatus = getCIFlow().getDeploymentStatus();
			}
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(getSessionId(), "Error getting deployment status.", e);
		}
		finally
		{
			clearBeanFlowState();
		}
		return deploymentStatus;
	}

	/**
	 * @return the campaign status of the campaign reference data.
	 *
	 * @ejb.interface-method
	 */
	public String getCampaignStatus(FlowStateID flowStateID)  throws ApplicationException
	{
		String campaignStatus = null;
		try
		{
			initFlowState(flowStateID);
			// null when no flow is bound or the flow has no campaign reference data.
			campaignStatus = getCampRefData() == null ? null : getCampRefData().getCampaignStatus();
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(getSessionId(), "Error getting campaign status.", e);
		}
		finally
		{
			clearBeanFlowState();
		}
		return campaignStatus;
	}

	/**
	 * Sets the campaign status on the campaign reference data.
	 * @param campaignStatus the new status.
	 *
	 * @ejb.interface-method
	 */
	public void setCampaignStatus(String campaignStatus, FlowStateID flowStateID) throws ApplicationException
	{
		try
		{
			initFlowState(flowStateID);
			CampaignDO campaignDO = getCampRefData();
			// Without campaign reference data the new status is silently dropped.
			if(campaignDO != null)
			{
				campaignDO.setCampaignStatus(campaignStatus);
			}
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(getSessionId(), "Error setting campaign status.", e);
		}
		finally
		{
			clearBeanFlowState();
		}
	}

	/**
	 * Calculates the statistics described by the statistical calculator.
	 *
     * @param statDO object encapsulates all inputs for calculation.
     * @return the results of the calculation.
     * @ejb.interface-method
	 */
	 public StatisticalCalculatorResultsDO calculateStatistics(StatisticalCalculatorDO statDO, FlowStateID flowStateID)
	 throws ApplicationException
	 {
		try
	    {
			initFlowState(flowStateID);
			if(getCIFlow() == null)
			{
				return null;
			}
			else
			{
				return getCIFlow().calculateStatistics(statDO);
			}
	    }
    	catch(Exception e)
    	{
			SystemCheck.handleExceptionForEJB(getSessionId(), "Error calculating size statistics.", e);
    	}
		finally
		{
			clearBeanFlowState();
		}
		return null;
	 }

	/**
	 * Get the currently assigned MASession that is currently loaded.
	 *
	 * @return the MASession
	 *
	 * @ejb.interface-method
	 */
	public MASessionInterface getMASession(FlowStateID flowStateID) throws ApplicationException
	{
		MASessionInterface session = null;
		try
		{
			initFlowState(flowStateID);
			if(this.getCamp() != null)
			{
				session = getCamp().getMASession();
			}
		}
		finally
		{
			clearBeanFlowState();
		}
		return session;
	}

	/**
	 * Set the MASession for the campaign.
	 *
	 * @param session
	 * @throws ApplicationException
	 *
	 * @ejb.interface-method
	 */
	public void setMASession(MASessionInterface session, FlowStateID flowStateID) throws ApplicationException
	{
		try
		{
			initFlowState(flowStateID);
			if(this.getCamp() != null)
			{
				getCamp().setMASession(session);
			}
		}
		finally
		{
			clearBeanFlowState();
		}
	}

	/**
	 * Get the currently assigned MAUser that is currently loaded.
	 *
	 * @return the MAUser
	 *
	 * @ejb.interface-method
	 */
	public MAUser getMAUser(FlowStateID flowStateID) throws ApplicationException
	{
		MAUser maUser = null;
		try
		{
			initFlowState(flowStateID);
			if(this.getCamp() != null)
			{
				maUser = getCamp().getMAUser();
			}
		}
		finally
		{
			clearBeanFlowState();
		}
		return maUser;
	}

	/**
	 * Get the user name of the campaign's user.
	 *
	 * @return String representation of the user name.
	 * @throws ApplicationException
	 */
	private String getUserName() throws ApplicationException
	{
		String userName = null;
		// Only the campaign presence is checked; its MAUser is used directly.
		if(this.getCamp() != null)
		{
			userName = getCamp().getMAUser().getUserName();
		}
		return userName;
	}

	/**
	 * Get the MAUserPermissions of the campaign.
	 *
	 * @return the MAUserPermissions.
	 * @throws ApplicationException
	 */
	private MAUserPermissions getMAUserPermissions() throws ApplicationException
	{
		MAUserPermissions mAUserPermissions = null;
		if(this.getCamp() != null)
		{
			mAUserPermissions = getCamp().getMAUserPermissions();
		}
		return mAUserPermissions;
	}

	/**
	 * Get the SessionContext of the campaign.
	 * @return local SessionContext
	 * @throws ApplicationException
	 */
	private SessionContextInterface getSessionContext() throws ApplicationException
	{
		SessionContextInterface sessionContextInterface = null;
		if(this.getCamp() != null)
		{
			sessionContextInterface = getCamp().getSessionContext();
		}
		return sessionContextInterface;
	}
	/**
	 * Get the local SessionId for the Campaign.
	 * @return SID for this campaign
	 * @throws ApplicationException
	 */
	private SID getSessionId() throws ApplicationException
	{
		// Used by every error report. It returns null for plain diagrams, which carry no campaign,
		// and whenever no state is bound.
		if(this.getCamp() == null)
		{
			return null;
		}
		else
		{
			return this.getCamp().getSessionId();
		}
	}

	/**
	 * Gets the name of the campaign.
	 *
	 * @ejb.interface-method
	 */
	public String getCampaignName(FlowStateID flowStateID) throws ApplicationException
	{
		String campName = null;
		try
		{
			initFlowState(flowStateID);
			if(getCampaignName() != null)
			{
				campName = getCampaignName();
			}
		}
		finally
		{
			clearBeanFlowState();
		}
		return campName;
	}

	/**
	 * Gets the name of the campaign, or null if there is no campaign.
	 *
	 * @return the Campaign.name property.
	 * @throws ApplicationException
	 */
	public String getCampaignName() throws ApplicationException
	{
		if(this.getCamp() == null)
		{
			return null;
		}
		else
		{
			return this.getCamp().getName();
		}
	}

	/**
	 * Sets the name of the campaign.
	 * @ejb.interface-method
	 */
	public void setCampaignName(String name, FlowStateID flowStateID) throws ApplicationException
	{
		try
		{
			initFlowState(flowStateID);
			if(getCamp() != null)
			{
				getCamp().setName(name);
			}
			else
			{
				if(getLog(getSID()).isWarnEnabled())
				{
					StringBuffer errMess = new StringBuffer();
					errMess.append("Attempt to set campaign name to '");
					errMess.append(name);
					errMess.append("' but FlowBean doesn't yet have a campaign associated with it");
					getLog(getSID()).warn(errMess);
				}
			}
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(getSessionId(), "Error setting campaign name.", e);
		}
		finally
		{
			clearBeanFlowState();
		}
	}

	/**
	 * get the node reference from the selection flow.
	 * @param nodeID - node ID
	 */
	public MANode getMANodeReference(String nodeID, FlowStateID flowStateID) throws ApplicationException
	{
		try
		{
			initFlowState(flowStateID);
			if(getCIFlow() == null)
			{
				return null;
			}
			else
			{
				// The cast assumes a selection flow. For an inbound flow it throws
				// ClassCastException, which is handled like any other failure.
				return ((MAFlow)getCIFlow()).getMANodeReference(nodeID);
			}
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(getSessionId(), "Error getting node reference.", e);
		}
		finally
		{
			clearBeanFlowState();
		}
		return null;
	}

	/**
	 * get the local reference of the MAFlow if this instance is a MAFlow
	 *	null if the instantiated flow is an Ibflow.
	 *
	 * @ejb.interface-method
	 */
	public MAFlow getMAFlow(FlowStateID flowStateID) throws ApplicationException
	{
		MAFlow maFlow = null;
		try
		{
			initFlowState(flowStateID);
			maFlow = getMAFlow();
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(getSessionId(), "Error getting node reference.", e);
		}
		finally
		{
			clearBeanFlowState();
		}
		return maFlow;
	}

	/**
	 * get the local reference of the MAFlow if this instance is a MAFlow
	 *	null if the instantiated flow is an Ibflow.
	 */
	private MAFlow getMAFlow() throws ApplicationException
	{
		MAFlow maFlow = null;
		if(getCIFlow()!= null && getCIFlow() instanceof MAFlow)
		{
			maFlow = (MAFlow)getCIFlow();
		}
		return maFlow;
	}

	/**
	 * get the local reference of the IBFlow if this instance is an IBFlow
	 *	null if the instantiated flow is a MAFlow.
	 *
	 * @ejb.interface-method
	 */
	public IBFlow getIBFlow(FlowStateID flowStateID) throws ApplicationException
	{
		IBFlow ibFlow = null;
		try
		{
			initFlowState(flowStateID);
			ibFlow = getIBFlow();
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(getSessionId(), "Error getting local reference to IBFlow.", e);
		}
		finally
		{
			clearBeanFlowState();
		}
		return ibFlow;
	}
	/**
	 * get the local reference of the IBFlow if this instance is an IBFlow.
	 *	null if the instantiated flow is a MAFlow.
	 */
	private IBFlow getIBFlow() throws ApplicationException
	{
		IBFlow ibFlow = null;
		if(getCIFlow()!= null && getCIFlow() instanceof IBFlow)
		{
			ibFlow = (IBFlow)getCIFlow();
		}
		return ibFlow;
	}

	/**
	 * Creates a note and adds it to the diagram.
	 * @param x - coordinate for note location.
	 * @param y - coordinate for note location.
	 *
	 * @return the new NoteDO.
	 * @ejb.interface-method
	 */
	public NoteDO createNote(Integer x, Integer y, FlowStateID flowStateID) throws ApplicationException
	{
		try
		{
			initFlowState(flowStateID);
			return getCIFlow().createNote(x, y);
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(getSessionId(), "Error creating note.", e);
		}
		finally
		{
			clearBeanFlowState();
		}
		return null;
	}

	/**
	 * Gets the list of notes.
	 * @return List of NoteDO objects or null.
	 * @ejb.interface-method
	 */
	public List getAllNotes(FlowStateID flowStateID) throws ApplicationException
	{
		try
		{
			initFlowState(flowStateID);
			return getCIFlow().getAllNotes();
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(getSessionId(), "Error getting notes.", e);
		}
		finally
		{
			clearBeanFlowState();
		}
		return null;
	}

	/**
	 * Removes a note.
	 * @param noteId
	 *
	 * @ejb.interface-method
	 */
	public void removeNote(String noteId, FlowStateID flowStateID) throws ApplicationException
	{
		try
		{
			initFlowState(flowStateID);
			getCIFlow().removeNote(noteId);
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(getSessionId(), "Error removing note.", e);
		}
		finally
		{
			clearBeanFlowState();
		}
	}

	/**
	 * Updates a note.
	 * @param note
	 *
	 * @ejb.interface-method
	 */
	public void updateNote(NoteDO note, FlowStateID flowStateID) throws ApplicationException
	{
		try
		{
			initFlowState(flowStateID);
			getCIFlow().updateNote(note);
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(getSessionId(), "Error updating note.", e);
		}
		finally
		{
			clearBeanFlowState();
		}
	}

	/**
	 * Gets the number of nodes that are input to this node.
	 * @param nodeId
	 * @return the number of input nodes, or 0 on error.
	 *
	 * @ejb.interface-method
	 */
	public long getInputNodeCount(String nodeId, FlowStateID flowStateID) throws ApplicationException
	{
		try
		{
			initFlowState(flowStateID);
			return getCIFlow().getInputNodeCount(nodeId);
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(getSessionId(), "Error getting input node count for node " +
															nodeId + ".", e);
		}
		finally
		{
			clearBeanFlowState();
		}
		return 0;
	}

	/**
	 * Local method used to find the id of the current flow.
	 */
	private String getFlowID() throws ApplicationException
	{
		if(getCIFlow() == null)
		{
			return null;
		}
		else
		{
			return getCIFlow().getId();
		}
	}

	/**
	 * Validates the communication node in question is executable.
	 *
	 * @param nodeID - node Id of the communication cell.
	 * @return problems that prevent execution.
	 *
	 * @ejb.interface-method
	 */
	public ProblemReport validateNodeExecutable(String nodeID, FlowStateID flowStateID) throws ApplicationException
	{
		ProblemReport pr = null;
		try
		{
			initFlowState(flowStateID);
			pr = getCIFlow().validateNodeExecutable(nodeID);
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(getSessionId(), "error validating node executability for node " +
															nodeID + ".", e);
		}
		finally
		{
			clearBeanFlowState();
		}
		return pr;
	}

	/**
	 * Gets the export issues of the communication node in question.
	 *
	 * @param nodeID - node Id of the communication cell.
	 * @return problems that prevent export.
	 *
	 * @ejb.interface-method
	 */
	public ProblemReport getCommunicationExportIssues(String nodeID, FlowStateID flowStateID)
		throws ApplicationException
	{
		ProblemReport pr = null;
		try
		{
			initFlowState(flowStateID);
			pr = getCIFlow().getCommunicationExportIssues(nodeID);
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(getSessionId(), "Error getting communication export issues " +
															"for node " + nodeID + ".", e);
		}
		finally
		{
			clearBeanFlowState();
		}
		return pr;
	}

	/**
	 * Gets the export issues of the communications in the campaign.
	 *
	 * @return problems that prevent export.
	 *
	 * @ejb.interface-method
	 */
	public ProblemReport getCampaignExportIssues(FlowStateID flowStateID) throws ApplicationException
	{
		ProblemReport pr = null;
		try
		{
			initFlowState(flowStateID);
			pr = getCIFlow().getCampaignExportIssues();
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(getSessionId(), "Error getting campaign export issues.", e);
		}
		finally
		{
			clearBeanFlowState();
		}
		return pr;
	}

	/**
	 * Initializes the campaign's version history.
	 *
	 * @param clearHistory - true if the history should be cleared.
	 * @throws ApplicationException
	 *
	 * @ejb.interface-method
	 */
	public void initVersionHistory(Boolean clearHistory, FlowStateID flowStateID) throws ApplicationException
	{
		try
		{
			initFlowState(flowStateID);
			if(getCamp() != null)
				getCamp().initVersionHistory(clearHistory);
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(getSessionId(), "Error initializing version history.", e);
		}
		finally
		{
			clearBeanFlowState();
		}
	}

	/**
	 * Gets a list of all nodes that have an output for any of a list of treatments.
	 *
	 * @param treatmentDOList - treatments to filter by
	 * @return List containing any nodes whose output includes any of the passed in treatments
	 *
	 * @ejb.interface-method
	 */
	public List getNodesAffectedByTreatments(List treatmentDOList, FlowStateID flowStateID)
		throws ApplicationException
	{
		List returnList = null;
		try
		{
			initFlowState(flowStateID);
			if(getCamp() != null)
			{
				try
				{
					returnList = getCamp().getNodesAffectedByTreatments(treatmentDOList);
				}
				catch(Exception e)
				{
					// This inner failure is reported through the handler overload without a
					// session id.
					SystemCheck.handleExceptionForEJB("Exception getting list of comms affected by treatments", e);
				}
			}
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(getSessionId(), "Error retrieving list of nodes affected by treatments.", e);
		}
		finally
		{
			clearBeanFlowState();
		}
		return returnList;
	}

	/**
	 * Gets the updated treatments from the business context.
	 *
	 * @param currentTreatments - the current cache of treatments.
	 * @return List of updated treatments.
	 *
	 * @ejb.interface-method
	 */
	public List getUpdatedTreatmentsFromBC(List currentTreatments, FlowStateID flowStateID) throws ApplicationException
	{
		List updatedTreatmentList = null;
		try
		{
			initFlowState(flowStateID);
			if(getCamp() != null)
			{
				try
				{
					updatedTreatmentList = getCamp().getUpdatedTreatmentsFromBC(currentTreatments);
				}
				catch(Exception e)
				{
					SystemCheck.handleExceptionForEJB("Exception getting updates to Treatment list", e);
				}
			}
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB("Exception retrieving updated treatments from " +
			                                           "business context:", e);
		}
		finally
		{
			clearBeanFlowState();
		}
		return updatedTreatmentList;
	}

	/**
	 * Method used to set the CIFlow property.
	 */
	private void setCIFlow(CIFlow ciFlow)
	{
		// A state created here has no SID and no campaign. createAndAddFlowState later replaces it
		// with a complete one.
		if(getFlowBeanState() == null)
		{
			setFlowBeanState(new FlowBeanState());
		}
		getFlowBeanState().setCiflow(ciFlow);
	}

	private Campaign getCampaign()
	{
		if(getFlowBeanState() != null)
		{
			return getFlowBeanState().getCampaign();
		}
		return null;
	}

	/**
	 * Produces the FlowStateID for the CIFlow that is opened.
	 *
	 * @return the FlowStateID
	 * @throws ApplicationException
	 *
	 * @ejb.interface-method
	 */
	public FlowStateID getFlowStateID() throws ApplicationException
	{
		CIFlow ciFlow = this.getCIFlow();
		String folderName = null;
		if(ciFlow != null)
		{
			// The folder name stays null when there is no flow, no brief or no folder. For
			// example, a flow with id F and name N in folder D, bound under SID S, yields the key
			// for (F, "flow", N, D.toString()) with S. After a save-as to name M, the name part
			// becomes M.
			FlowDO flowDO = ciFlow.getFlowDOBrief();
			if(flowDO != null)
			{
				FolderDO folderDO = flowDO.getFolderDO();
				if(folderDO != null)
				{
					folderName = folderDO.toString();
				}
			}
		}

		// Both id and name are null when no flow is bound. The SID comes from the bound state, so
		// this must run while a state is bound.
		CIReferenceDO ciReferenceDO = new CIReferenceDO(this.getId(), "flow",
		                                                this.getFlowName(), folderName);
		return new FlowStateID(ciReferenceDO, getSID());
	}

	/**
	 * Retrieves a list of all of the existing notifications for the flow.
	 *
	 * @return List of notifications.
	 *
	 * @ejb.interface-method
	 */
	public List getAllNotifications(FlowStateID flowStateID) throws ApplicationException
	{
		List notificationList = null;
		try
		{
			initFlowState(flowStateID);
			notificationList = getCIFlow().getAllNotifications();
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(getSessionId(), "Error getting notifications.", e);
		}
		finally
		{
			clearBeanFlowState();
		}
		return notificationList;
	}

	/**
	 * Call to update the notifications in the backend.
	 *
	 * @param notifications List of notifications.
	 * @ejb.interface-method
	 */
	public void updateNotifications(List notifications, FlowStateID flowStateID)
		throws ApplicationException
	{
		try
		{
			initFlowState(flowStateID);
			getCIFlow().updateNotifications(notifications);
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(getSessionId(), "Error updating notifications.", e);
		}
		finally
		{
			clearBeanFlowState();
		}
	}

	/**
	 * return the NotificationDO of the specified type from the CI flow
	 * @param type
	 *
	 * @ejb.interface-method
	 */
	public NotificationDO getNotification(String type, FlowStateID flowStateID)
		throws ApplicationException
	{
		 try
		 {
			initFlowState(flowStateID);
			return getCIFlow().getNotification(type);
		 }
		 catch(Exception e)
		 {
			SystemCheck.handleExceptionForEJB(getSessionId(), "Error getting notification.", e);
		 }
		 finally
		 {
			 clearBeanFlowState();
		 }
		 return null;
	}

	/**
	 * update the provided NotificationDO in the flow.
	 * @param notification client side representation of the NotificationDO
	 *
	 * @ejb.interface-method
	 */
	public void updateNotification(NotificationDO notification, FlowStateID flowStateID) throws ApplicationException
	{
		try
		{
			initFlowState(flowStateID);
			getCIFlow().updateNotification(notification);
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(getSessionId(), "Error updating notification.", e);
		}
		finally
		{
			clearBeanFlowState();
		}
	}

	/**
	* return the CampaignOptimizeSummaryDO of the campaign.
	* @return CampaignOptimizeSummaryDO
	* @ejb.interface-method
	*/
	public CampaignOptimizeSummaryDO getOptimizeSummary(FlowStateID flowStateID) throws ApplicationException
	{
		CampaignOptimizeSummaryDO campaignOptimizeSummaryDO = null;
		try
		{
			initFlowState(flowStateID);
			if(getCampaign() != null)
			{
				campaignOptimizeSummaryDO = getCampaign().getOptimizeSummary();
			}
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(getSessionId(), "Error getting Optimize Summary.", e);
		}
		finally
		{
			clearBeanFlowState();
		}
		return campaignOptimizeSummaryDO;
	}

	/**
	 * set the CampaignOptimizeSummaryDO of the campaign.
	 * @param optSummary
	 *
	 * @ejb.interface-method
	 */
	public void setOptimizeSummary(CampaignOptimizeSummaryDO optSummary, FlowStateID flowStateID)
		throws ApplicationException
	{
		try
		{
			initFlowState(flowStateID);
			if(getCampaign() != null)
			{
				getCampaign().setOptimizeSummary(optSummary);
			}
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(getSessionId(), "Error in set Optimize Summary.", e);
		}
		finally
		{
			clearBeanFlowState();
		}
	}

	/**
	 * Creates a new FlowBeanState for the passed in campaign and flow, makes it the current
	 * local FlowBeanState and adds it to the config bean under its FlowStateID.
	 *
	 * @param campaign
	 * @throws ApplicationException
	 */
	private FlowStateID createAndAddFlowState(SID sid, Campaign campaign, CIFlow ciFlow) throws ApplicationException
	{
		MAConfigLocal maConfig = MAConfigLocalFactory.getMAConfig();
		FlowBeanState state = new FlowBeanState();
		state.setCampaign(campaign);
		state.setSid(sid);
		state.setCiflow(ciFlow);
		// The state must be bound before getFlowStateID, which reads the flow and SID from it. The
		// key is computed twice from the same bound state: once to store the state and once for
		// the caller.
		setFlowBeanState(state);
		maConfig.addFlowBeanState(getFlowStateID(), state);
		return getFlowStateID();
	}

	/**
     * Prepares the diagram for deletion.
     *
     * @param session object
     * @param deleteTables true if tables should be deleted.
     * @throws ApplicationException
     *
     * @ejb.interface-method
     */
	public void prepareForDeletion(SID session, Boolean deleteTables, FlowStateID flowStateID) throws ApplicationException
	{
		try
		{
			initFlowState(flowStateID);
			getCIFlow().prepareForDeletion(session, deleteTables);
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(getSessionId(), "Error preparing Flow for deletion.", e);
		}
		finally
		{
			clearBeanFlowState();
		}
	}

	/**
	 * Validates that all communications in the campaign have unused occurrences.
	 *
	 * @return ProblemReport that represents the issues found.
	 *
	 * @throws ApplicationException
	 *
	 * @ejb.interface-method
	 */
	public ProblemReport validateAllCommsHaveUnusedOccurrences(FlowStateID flowStateID) throws ApplicationException
	{
		// Always non-null. Callers get an empty report when nothing was found, and also after a
		// handled error.
		ProblemReport problemReport = new ProblemReport();
		try
		{
			initFlowState(flowStateID);

			// A missing campaign is thrown inside the try, so it is reported through the handler,
			// and the caller receives the empty report.
			if(getCamp() == null)
			{
				StringBuffer errMess = new StringBuffer();
				errMess.append("validateAllCommsHaveUnusedOccurrences called on a FlowBean that has no Campaign object");
				getLog().error(errMess);
				throw new ApplicationException(errMess);
			}
			else if(!this.isFlowSelection())
			{
				ProblemReport.addProblem(new MAProblem("userException", ErrorCode.EXECUTE_INBOUND, null, null),
				                         problemReport);
			}
			else
			{
				ProblemReport.addAll(this.getCamp().validateAllCommsHaveUnusedOccurrences(), problemReport);
			}
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(getSessionId(),
			                                           "Error validating comms have unexecuted occurrences", e);
		}
		finally
		{
			clearBeanFlowState();
		}
		return problemReport;
	}

	private boolean isFlowSelection() throws ApplicationException
	{
		// True only when the bound flow is an MAFlow; false when no flow is bound.
		return this.getMAFlow() != null;
	}

	private boolean isFlowDecision() throws ApplicationException
	{
		return this.getIBFlow() != null;
	}

	/**
	 * Validates that the specified communication node has an occurrence that
	 * has not yet been executed.
	 *
	 * @return boolean - true if comm has a valid unexecuted occurrence
	 * @param nodeID - the communication to validate
	 * @throws ApplicationException
	 *
	 * @ejb.interface-method
	 */
	public boolean validateCommHasUnusedOccurrence(String nodeID, FlowStateID flowStateID)
		throws ApplicationException
	{
		boolean commHasUnusedOccurrences = false;

		try
		{
			initFlowState(flowStateID);

			// Both guard branches throw CodingException inside the try. They are reported through
			// the handler, and the method returns false.
			if(nodeID == null)
			{
				StringBuffer errMess = new StringBuffer();
				errMess.append("validateCommHasUnusedOccurrence called with null nodeID in campaign ");
				errMess.append(this.getCampaignName());

				getLog().error(errMess);
				throw new CodingException(errMess.toString());
			}
			else if(!this.isFlowSelection())
			{
				StringBuffer errMess = new StringBuffer();
				errMess.append("validateCommHasUnusedOccurrence called on a decision campaign ");
				errMess.append(this.getCampaignName());
				getLog().error(errMess);
				throw new CodingException(errMess.toString());
			}
			else
			{
				commHasUnusedOccurrences = this.getMAFlow().validateCommHasUnusedOccurrence(nodeID);
			}
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(getSessionId(),
			                                           "Error validating that a communication has an unexecuted occurrence.", e);
		}
		finally
		{
			clearBeanFlowState();
		}
		return commHasUnusedOccurrences;
	}

	/**
	 * Changes the status of the campaign.
	 * @param campDO
	 *
	 * @exception ApplicationException
	 *
	 * @ejb.interface-method
	 */
	public CampaignDO changeCampaignStatus(CampaignDO campDO, FlowStateID flowStateID)
		throws ApplicationException
	{
		try
		{
			initFlowState(flowStateID);

			if(getCampaign() == null)
			{
				return null;
			}
			else
			{
				return getCampaign().changeCampaignStatus(campDO);
			}
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(getSessionId(), "Error changing campaign status.", e);
		}
		finally
		{
			clearBeanFlowState();
		}
		return null;
	}

	/**
	 * Gets the edit lock on the open campaign.
	 *
	 * @exception ApplicationException
	 * @ejb.interface-method
	 */
	public boolean lockThisCampaignForEdit(CampaignDO campDO, FlowStateID flowStateID) throws ApplicationException
	{
		try
		{
			initFlowState(flowStateID);

			// false both when no campaign is bound and after a handled error, so the caller cannot
			// tell them apart.
			if(getCampaign() == null)
			{
				return false;
			}
			else
			{
				return getCampaign().lockThisCampaignForEdit(campDO);
			}
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(getSessionId(),
					"Error trying to get the edit lock on the open campaign.", e);
		}
		finally
		{
			clearBeanFlowState();
		}
		return false;
	}

	/**
	 * Releases the edit lock on the open campaign.
	 *
	 * @exception ApplicationException
	 *
	 * @ejb.interface-method
	 */
	public boolean unlockThisCampaignForEdit(CampaignDO campDO, FlowStateID flowStateID) throws ApplicationException
	{
		boolean bool = false;
		try
		{
			initFlowState(flowStateID);

			if(getCampaign() != null)
			{
				bool = getCampaign().unlockThisCampaignForEdit(campDO);
			}
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(getSessionId(),
					"Error trying to release the edit lock on the open campaign.", e);
		}
		finally
		{
			clearBeanFlowState();
		}
		return bool;
	}

	/**
	 * Update the read-only state of the currently open flow.
	 *
	 * @param state - true if read-only.
	 *
	 * @ejb.interface-method
	 */
	public void setReadOnly(Boolean state, FlowStateID flowStateID) throws ApplicationException
	{
		try
		{
			initFlowState(flowStateID);
			getCIFlow().setReadOnly(state);
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(getSessionId(), "Error updating read-only status.", e);
		}
		finally
		{
			clearBeanFlowState();
		}
	}

//--------
//-- General utility methods
	private void clearBeanFlowState()
	{
		// Both the flow state and the inherited session context are dropped. The next request on
		// this instance starts with no flow, no campaign and no SID until initFlowState binds a
		// state again.
		this._flowBeanState = null;
		_sessionContext = null;
	}

	/**
	 * add nodes to the selection list ready for copying.
	 *
	 * @return Number of nodes copied
	 */
	public int copySelectionList(CopySet copy, FlowStateID flowStateID)
		throws ApplicationException
	{
		// Stays zero when the copy fails, so a failure reads as nothing copied.
		int nbrCopied = 0;
		try
		{
			initFlowState(flowStateID);
			nbrCopied = getCIFlow().copySelectionList(copy);
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(getSessionId(), "Exception copying nodes.", e);
		}
		finally
		{
			clearBeanFlowState();
		}
		return nbrCopied;
	}

	/**
	 * paste nodes to the flow.
	 *
	 * @return PasteResults
	 */
	public PasteResults pasteCopyClipboard(int x, int y, FlowStateID flowStateID)
		throws ApplicationException
	{
		PasteResults pasteResults = null;
		try
		{
			initFlowState(flowStateID);
			pasteResults = getCIFlow().pasteCopyClipboard(x, y);
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(getSessionId(), "Exception pasting nodes.", e);
		}
		finally
		{
			clearBeanFlowState();
		}
		return pasteResults;
	}

	/**
	 * Gets the input variables of the start node.
	 *
	 * @return List of IBVariableDO objects, null if there is no flow
	 * @throws ApplicationException
	 *
	 * @ejb.interface-method
	 */
	public List<IBVariableDO> getStartNodeInputVariables(FlowStateID flowStateID) throws ApplicationException
	{
		try
		{
			initFlowState(flowStateID);
			if(getCIFlow() == null)
			{
				return null;
			}
			else
			{
				return getCIFlow().getStartNodeInputVariables();
			}
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(getSessionId(), "Error getting start node input variables.", e);
		}
		finally
		{
			clearBeanFlowState();
		}
		return null;
	}

	/**
	 * Gets all referenced business context calculated items.
	 *
	 * @return List of CalculatedItemDO objects, empty list if there is no selection flow.
	 *
	 * @ejb.interface-method
	 */
	public List<CalculatedItemDO> getAllReferencedBCCalculatedItems(FlowStateID flowStateID)
		throws ApplicationException
	{
		try
		{
			initFlowState(flowStateID);
			// Only selection flows hold business context calculated items. Inbound flows fall
			// through to the empty list.
			if(getMAFlow() != null)
			{
				return getMAFlow().getAllReferencedBCCalculatedItems();
			}
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(getSessionId(), "Error getting all referenced BC calculated items.", e);
		}
		finally
		{
			clearBeanFlowState();
		}

		//Return an empty list rather than null when there is no selection flow or an error occurred.
		return new ArrayList<CalculatedItemDO>(0);
	}

	//<editor-fold defaultstate="collapsed" desc="Deletion & Validation">
	/**
	 * Deletes the arbitration event of the inbound flow.
	 *
	 * @throws ApplicationException
	 *
	 * @ejb.interface-method
	 */
	public void deleteArbitrationEvent(FlowStateID flowStateID) throws ApplicationException
	{
		try
		{
			initFlowState(flowStateID);
			// Only inbound flows have an arbitration event; for selection flows this does nothing.
			if(this.getIBFlow() != null)
			{
				getIBFlow().deleteArbitrationEvent();
			}
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(getSessionId(), "Error deleting arbitration event.",
			                                           e);
		}
		finally
		{
			clearBeanFlowState();
		}
	}
	//</editor-fold>

	//<editor-fold defaultstate="collapsed" desc="Deleted Node Data...">
	/**
	 * Fetch the list of deleted node data that's stored with the flow instance.
	 *
	 * @param - the FlowStateID object to identify this flow instance
	 * @return - the list of deleted node data for this instance.
	 * @exception com.ralnoro.analytics.crm.error.client.ApplicationException when we can't fetch the list.
	 *
	 * @ejb.interface-method
	 */
	public List<DeletedNodeDataDO> getDeletedNodeDataDOList(FlowStateID flowStateID) throws ApplicationException
	{
		try
		{
			initFlowState(flowStateID);
			if(getCIFlow() == null)
			{
				return null;
			}
			else
			{
				return getCIFlow().getDeletedNodeDataDOList();
			}
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(getSessionId(), "Error deleting arbitration event.",
			                                           e);
		}
		finally
		{
			clearBeanFlowState();
		}
		return null;
	}
	//</editor-fold>


	/**
	 * Get the List of CINodeID objects that represent the nodes with hidden changes.
	 *
	 * @return - List of CINodeID or null.
	 *
	 * @ejb.interface-method
	 */
	public List<CINodeID> getHiddenChangeNodeIDs(FlowStateID flowStateID) throws ApplicationException
	{
		try
		{
			initFlowState(flowStateID);
			if(getCIFlow() == null)
			{
				return null;
			}
			else
			{
				return getCIFlow().getHiddenChangeNodeIDs();
			}
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(getSessionId(), "Error retrieving list of node warning messages.", e);
		}
		finally
		{
			clearBeanFlowState();
		}
		return null;
	}

	/**
	 * Remove all warning messages for the flow and its nodes.
	 *
	 * @ejb.interface-method
	 */
	public void clearNodeWarningMessages(FlowStateID flowStateID) throws ApplicationException
	{
		try
		{
			initFlowState(flowStateID);
			if(getCIFlow() != null)
			{
				getCIFlow().clearNodeWarningMessages();
			}
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(getSessionId(), "Error clearing all warning messages for all nodes.", e);
		}
		finally
		{
			clearBeanFlowState();
		}
	}

	/**
	 * Get the warning messages of all nodes.
	 *
	 * @return the ProblemReport with the warning messages
	 *
	 * @ejb.interface-method
	 */
	public ProblemReport getAllNodeWarningMessages(FlowStateID flowStateID) throws ApplicationException
	{
		try
		{
			initFlowState(flowStateID);
			if(getCIFlow() == null)
			{
				return null;
			}
			else
			{
				return getCIFlow().getAllNodeWarningMessages();
			}
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(getSessionId(), "Error clearing all warning messages for all nodes.", e);
		}
		finally
		{
			clearBeanFlowState();
		}
		return null;
	}

	/**
	 * Clear the warning messages for the given node.
	 *
	 * @param ciNodeID - the node instance to use
	 *
	 * @ejb.interface-method
	 */
	public void clearWarningMessagesForNode(FlowStateID flowStateID, CINodeID ciNodeID) throws ApplicationException
	{
		try
		{
			initFlowState(flowStateID);
			if(getCIFlow() != null)
			{
				getCIFlow().clearWarningMessagesForNode(ciNodeID);
			}
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(getSessionId(), "Error clearing list of node warning messages for node " +
				ciNodeID.getUuid() + ".", e);
		}
		finally
		{
			clearBeanFlowState();
		}
	}

	/**
	 * @return List of calculated item definitions found in the flow.
	 *
	 * @ejb.interface-method
	 */
	public List getCalculatedItemDefinitionList(FlowStateID flowStateID) throws ApplicationException
	{
		try
		{
			initFlowState(flowStateID);
			if(getCIFlow() == null)
			{
				return null;
			}
			else
			{
				return getCIFlow().getCalculatedItemDefinitionList();
			}
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(getSessionId(), "Error getting calculated item data.", e);
		}
		finally
		{
			clearBeanFlowState();
		}
		return null;
	}

	/**
	 * Test determine if a link node target is viewable via the viewer.
	 *
	 * @param ciNodeID
	 * @ejb.interface-method
	 */
	public boolean isLinkTargetViewable(FlowStateID flowStateID, CINodeID ciNodeID) throws ApplicationException
	{
		try
		{
			initFlowState(flowStateID);
			if(getCIFlow() == null)
			{
				return false;
			}
			else
			{
				return getCIFlow().isLinkTargetViewable(ciNodeID);
			}
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(getSessionId(), "Error clearing list of node warning messages for node " +
				ciNodeID.getUuid() + ".", e);
		}
		finally
		{
			clearBeanFlowState();
		}
		return false;
	}

	/**
	 * Verifies the scores referenced by the proposed optimize summary.
	 *
	 * @param proposedOptSummary - proposed summary data object.
	 *
	 * @ejb.interface-method
	 */
	public ProblemReport validateReferencedScores(FlowStateID flowStateID,
	                                              CampaignOptimizeSummaryDO proposedOptSummary) throws ApplicationException
	{
		try
		{
			initFlowState(flowStateID);
			CampaignInterface camp = this.getCampaign();
			// Without a campaign there is nothing to check against, so null is returned rather
			// than an empty report.
			if(null == camp)
			{
				return null;
			}
			else
			{
				return camp.validateReferencedScores(proposedOptSummary);
			}
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(getSessionId(), "Error in updateReferencedCalcItems.", e);
		}
		finally
		{
			clearBeanFlowState();
		}
		return null;
	}

	/**
	 * Validates potential schedule conflicts of the campaign.
	 * @param prIn - problem Report to add to.
	 *
	 * @ejb.interface-method
	 */
	public ProblemReport validatePotentialScheduleConflicts(FlowStateID flowStateID, ProblemReport prIn)
		throws ApplicationException
	{
		try
		{
			initFlowState(flowStateID);
			CampaignInterface camp = this.getCampaign();
			if(null == camp)
			{
				// Without a campaign the incoming report is passed back unchanged. The same
				// happens after a handled error.
				return prIn;
			}
			else
			{
				return camp.validatePotentialScheduleConflicts(prIn);
			}
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(getSessionId(), "Error in updateReferencedCalcItems.", e);
		}
		finally
		{
			clearBeanFlowState();
		}
		return prIn;
	}
	/**
	 * Checks whether the flow is ready to be deployed.
	 *
	 * @param sid
	 * @param flowStateID
	 * @return ProblemReport of the issues found
	 * @throws ApplicationException
	 *
	 * @ejb.interface-method
	 */
	public ProblemReport checkDeployAvailable(SID sid, FlowStateID flowStateID) throws ApplicationException
	{
		ProblemReport pr = null;
		try
		{
			initFlowState(flowStateID);
			if(getCIFlow() != null)
			{
				try
				{
					pr = getCIFlow().checkDeployAvailable(sid);
				}
				catch(Exception e)
				{
					SystemCheck.handleExceptionForEJB(getSessionId(), "Error checking flow ready to be deployed.", e);
				}
			}
		}
		catch(Exception e)
		{
			SystemCheck.handleExceptionForEJB(getSessionId(), "Unable to check flow ready to be deployed.", e);
		}
		finally
		{
			clearBeanFlowState();
		}
		return pr;
	}

	/**
	 * The bean is held directly as its own local object (no container made it), so no home
	 * stands behind it.
	 */
	public javax.ejb.EJBLocalHome getEJBLocalHome()
	{
		throw new javax.ejb.EJBException("No home created this flow bean.");
	}

	/**
	 * A session object has no primary key.
	 */
	public Object getPrimaryKey()
	{
		throw new javax.ejb.EJBException("A session object has no primary key.");
	}

	public void remove()
	{
		ejbRemove();
	}

	public boolean isIdentical(javax.ejb.EJBLocalObject obj)
	{
		return obj == this;
	}
};
