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

/**
 * Server facade for flow diagrams. Each client flow is held as a FlowBeanState in the MAConfigBean
 * cache under a FlowStateID. Public methods look the state up through initFlowState, delegate to
 * its CIFlow, and pass failures to SystemCheck.handleExceptionForEJB.
 */
public class FlowBean extends LogAwareBean implements FlowBeanInterface {

	private static final long serialVersionUID = 5L;
	
	public static final String DISABLE_EXPORT_ADAPTER_KEY = "com.ralnoro.analytics.crm.flow.ejb.FlowBean.skipEA";

	
	/**
	 * Initialize information in interface, main entry point for other methods in class
	 * @param flowStateID
	 * @return FlowBeanState - the interface's brains
	 * @throws ApplicationException, UserException
	 */
	public FlowBeanState initFlowState(FlowStateID flowStateID) throws ApplicationException {		
		// Null and unknown IDs fail differently. A null ID raises an ApplicationException, while
		// an unregistered ID raises a UserException with NONEXISTENT_FLOW_STATE.
		if (flowStateID == null) {
			StringBuffer stb = new StringBuffer();
			stb.append("Null FlowStateID in request to FlowBean");
			
			getLog().error(stb);
			throw new ApplicationException(stb);
		}

		MAConfigBean maConfig = WebAppContext.getMAConfigBean();

		FlowBeanState flowBeanState = maConfig.getFlowBeanState(flowStateID);
		if (flowBeanState == null) {
			StringBuffer stb = new StringBuffer();
			stb.append("Invalid FlowStateID in request to FlowBean: ");
			stb.append(flowStateID);
			
			getLog().error(stb);
			throw new UserException(ErrorCode.NONEXISTENT_FLOW_STATE);
		}
		// Every delegating method goes through here, so each call refreshes the last-referenced
		// time of its state.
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
		FlowStateID newFlowStateID = getFlowStateID(flowBeanState);
		// The old ID is checked after the new one is derived but before the cache is touched, so a
		// null old ID leaves the cache unchanged.
		if (oldFlowStateID == null) {
			StringBuffer stb = new StringBuffer();
			stb.append("Unable to find old stateID when updating flow state cache on saveAs");
			getLog(getSID(flowBeanState)).error(stb);
			throw new ApplicationException(stb);
        }
		MAConfigBean maConfig = WebAppContext.getMAConfigBean();
		
		// The state is registered under the new ID before the old ID is released, so it can be
		// found under some ID at every step. The object stored is the result of shallowCopy, not
		// flowBeanState itself.
		maConfig.addFlowBeanState(newFlowStateID, (FlowBeanState)flowBeanState.shallowCopy());
		
		// From here on, a lookup with the old ID fails in initFlowState with
		// NONEXISTENT_FLOW_STATE.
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

		// "Any" uses the three-argument lookup, so force has no effect for that rule. A null
		// selected rule throws NullPointerException.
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
		// Same lookup as getVarInfoDO under another name.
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
		// The overload without a type always creates an MA flow.
		return initDiagram(sid, "maFlow");
	}
	
	public FlowStateID initDiagram(SID sid, String flowType) throws ApplicationException {
		FlowBeanState state = new FlowBeanState();
		state.setCampaign(null);
		state.setSid(sid);

		if (getLog(sid).isDebugEnabled()) {
			getLog(sid).debug("initializing diagram, sid:" + sid.asString() + " ,flowType:" + flowType);
		}

		// The comparison is exact, so any other non-null string, including "ibFlow", gives an IB
		// flow. A null flowType throws NullPointerException.
		if (flowType.equals("maFlow")) {
			MAFlow maFlow = new MAFlow(sid);
			// Only new MA diagrams are set to clean up member tables on exit. IB flows keep
			// whatever their default is.
			maFlow.setCleanupMemberTablesOnExit(true);
			state.setCiflow(maFlow);
		} else {
			state.setCiflow(new IBFlow(sid));
		}

		// Notifications are loaded before the state is registered, so the cached state already
		// carries them.
		state.getCiflow().loadConfiguredNotifications();

		MAConfigBean maConfig = WebAppContext.getMAConfigBean();

		// The ID is derived from the state itself rather than generated here.
		maConfig.addFlowBeanState(getFlowStateID(state), state);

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

		// A saved diagram always loads the diagram, cleans up tables on exit and is opened as not
		// executing.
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
		// This overload always loads the campaign as not executing.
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
			// Same load with cleanup on exit and not executing. Exceptions go to
			// handleExceptionForEJB, and if it returns without throwing, null is returned.
			flowStateID = initCampaign(sid, campId, folder, readOnly, loadDiagram, Boolean.valueOf(true)/*cleanup on exit*/, Boolean.valueOf(false)/*notExecuting*/, updateMRU);
		} catch 	(Exception e) {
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
		StopWatch myWatch = startTimer();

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

		// The Boolean arguments are unboxed here, so a null readOnly, executing or
		// cleanupTablesOnExit throws NullPointerException. Tracking is always off on this path.
		Campaign campaign = new Campaign(sid, campId, folder, readOnly.booleanValue(), executing.booleanValue(), cleanupTablesOnExit.booleanValue(), false /*isTracking*/);

		// Get the diagram and retrieve the reference data
		CIFlow ciFlow = campaign.getIBFlow();
		// An IB flow takes precedence. The MA flow is used only when the campaign has no IB flow.
		if (ciFlow == null) {
			ciFlow = campaign.getMAFlow();
		}

		// Check user lock on campaign.  Maybe another user has the same campaign selected
		// in read-write mode.
		if (ciFlow != null) {
			ciFlow.getFlowDOBrief().setReadOnly(campaign.getCampaignDO().isReadOnly());
			ciFlow.getFlowDOBrief().setLockedBy(campaign.getCampaignDO().getLockedBy());
		}
	
		try {
			flowBeanState = createAndAddFlowState(sid, campaign, ciFlow);
		} catch 	(Exception e) {
			SystemCheck.handleExceptionForEJB(sid, "Exception retrieving FlowState", e);
			
		}

		// Set the flow as modified if the CampaignDefinition is of an older version.
		// This will not save the flow immediately, but after the flow is saved
		// for other reasons the campaign will also be saved.
		CampaignDO campaignData = ciFlow.getCampRefData();
		// This flag is always true, so the definition migration runs on every load.
		boolean debugDoCampaignDefMigration = true;
		if (debugDoCampaignDefMigration) {
			// These three values are read before updateCampRefData runs, because after that call
			// the flow reports itself as modified. A null brief flow gives a null user and date.
			boolean wasModified = ciFlow.isModified();
			FlowDO flowDO = ciFlow.getFlowDOBrief();
			Date lastModDate = (flowDO != null) ? flowDO.getLastModDate() : null;
			String lastModUser = (flowDO != null) ? flowDO.getLastModUser() : null;
			
			CampaignDefinitionDO def = campaignData.getDefinition();
			// Migrate the campaign definition.  If this changes anything, then the definition will be flagged as modified.
			MAConfigBean maConfig = WebAppContext.getMAConfigBean();
			CampaignInterface ci = getCamp(flowBeanState);
			def = CampaignDefinitionHelper.migrateCampDef(ci, maConfig, def, sid);
			// Now tell the Flow about the changed campaign data.
			// updateCampRefData,  typically called by save, will set flow dirty, so call setFlowModified to prevent this action.
			ciFlow.updateCampRefData(campaignData);
			ciFlow.setFlowModified(wasModified);
			// If the flow was not modified before, restore its last modification user and date
			if (!wasModified) {
				ciFlow.setModifiedUserAndDate(lastModUser, lastModDate);
			}
		}

		// The load time is reported only when info logging is on and a flow was found.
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
			CampaignDO campDO = ciFlow.getCampRefData();
			if (campDO != null) {
				PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
				BusinessContextDO bcDO 	= psdo.getBusinessContext();
				// The recently used entry is keyed by the session's business context name and
				// tagged with the type "campaign".
				ObjectRefDO objRef	= new ObjectRefDO(bcDO.getName(), campDO.getId(), campDO.getName(), campDO.getFolder(), "campaign");
				UserPreferencesCache.getInstance().addObject(psdo.getMAUser(), objRef);
			}

		}

		// A null state here means no flow state was created and registered for this load.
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
		// A null definition is rejected before any Campaign is built.
		if (definition == null) {
			throw new ApplicationException("No campaign definition specified.");
		}

		Campaign campaign = new Campaign(sid, definition);
		
        // A definition without a flow type is changed in place to "maFlow", so the caller's object
        // changes too. The default applies even when the warning is not logged.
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
		// Any flow type other than "ibFlow" or "maFlow" leaves ciFlow null. The state is still
		// registered, and the delegating methods below then do nothing or return null for it.
		if ( definition.getFlowType().equals("ibFlow")){
		    // Get an IB flow instead
			ciFlow = campaign.getIBFlow();
		}
		else if ( definition.getFlowType().equals("maFlow")){
			// Get the diagram and retrieve the reference data
			ciFlow = campaign.getMAFlow();
			// Only MA flows take these execution switches from the definition. IB flows get none
			// of them.
			MAFlow maFlow = (MAFlow)ciFlow;
	
			maFlow.setCellsDynamicWhenRefdByLink(definition.isCellsDynamicWhenRefdByLink());
			maFlow.setCommDynamicForExecuteComm(definition.isCommDynamicForExecuteComm());
			maFlow.setForceExecutionAllSQLNodes(definition.isForceExecutionAllSQLNodes());
		}
		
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
		// flowBeanState is declared outside the try so the handler can report its session. If
		// initFlowState itself throws, getSessionId receives null.
		FlowBeanState flowBeanState= null;
		
		try { 

			flowBeanState = initFlowState(flowStateID);
			CIFlow ciFlow = flowBeanState.getCiflow();

			// A state without a flow makes this call a silent no-op. The same holds for every
			// method below that checks ciFlow, and those with a result return null.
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
			
			flowBeanState = initFlowState(flowStateID);
			CIFlow ciFlow = flowBeanState.getCiflow();

			// The cache entry is released only for states that have a flow, and only after
			// closeFlow returns. If closeFlow throws, the state stays registered.
			if (ciFlow != null) {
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
            // A state without a flow returns null directly, without going through the exception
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



}
