package com.ralnoro.analytics.crm.flow.inbound;

import com.ralnoro.analytics.crm.cm.client.FieldInfoTagDO;
import com.ralnoro.analytics.crm.cm.client.InboundAssetsFactory;
import com.ralnoro.analytics.crm.cm.client.InboundAssetsInterface;
import com.ralnoro.analytics.crm.cm.client.ReplyDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.custdata.client.CustdataResources;
import com.ralnoro.analytics.crm.custdata.client.DataPatternDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerLocal;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerLocalFactory;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.inbound.client.DataPatternContextDO;
import com.ralnoro.analytics.crm.flow.inbound.client.DataPatternFilterDO;
import com.ralnoro.analytics.crm.flow.inbound.client.DataPatternFilterDO.Filter;
import com.ralnoro.analytics.crm.flow.inbound.client.EventDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBGlobalVariableConciseInfoDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IdentifierDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ReplyNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.StandardReplyDO;
import com.ralnoro.analytics.crm.flow.inbound.client.StartNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TestCaseDO;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.security.ejb.MASessionInterface;
import com.ralnoro.analytics.crm.util.StopWatch;
import com.ralnoro.analytics.crm.variables.VarHelper;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Builds the data pattern categories for one flow and context, then hands them to the data pattern
 * manager. It holds state across one call (filter flags, the identifiers list, the upstream lists)
 * that later categories read from earlier ones.
 */
public class DataPatternFactory {
	
	private SID _sid;
	private IBFlow _flow;
	private DataPatternContextDO _context;
	private Log _log;

	private List _identifiersList;
	
	private boolean _getEventVariables;
	private boolean _getStartNodeInputVariables;
	private boolean _getGlobalVariables;
	private boolean _getUpstreamNodes;
	private boolean _getIdentifiers;
	private boolean _getMarketingCell;
	private boolean _getCampaign;
	private boolean _getCampaignCustomDetails;
	private boolean _getCampaignCustomDetailTags;
	private boolean _getReply;
	private boolean _getReplyCustomDetails;
	private boolean _getReplyCustomDetailTags;
	private boolean _getPackage;
	private boolean _getPackageCustomDetails;
	private boolean _getPackageCustomDetailTags;
	private boolean _getImplicitProcesses;
	private boolean _getCalculatedVariables;
	private boolean _getTodaysDateAndTime;
	
    private List<IBVariableDO> _upstreamAvailableVariables;
    private List<ProcessDO> _upstreamProcesses;

	/* Constructors */
	public DataPatternFactory(SID sid, IBFlow flow, DataPatternContextDO context, Log log) {
		_sid = sid;
		_flow = flow;
		_context = context; 
		_log = log;
	}
	
	/* methods */
	
	/**
	 * This is the entry point to the DataPatternFactory
	 */
	public List<DataPatternDO> createDataPatterns() throws ApplicationException {
		
		DataPatternFilterDO dataPatternFilter = getContext().getDataPatternFilter();
		
		// Flags are only ever switched on, never cleared, so a second call on the same instance
		// keeps the flags of the first. A non-null filter with no entries turns nothing on, which
		// differs from a null filter, where everything is fetched.
		if (dataPatternFilter != null) {
			for (Filter filter : dataPatternFilter.getFilter()) {

				if (filter.equals(Filter.EVENT)) { setGetEventVariables(true); }
				if (filter.equals(Filter.GLOBAL_VARIABLES)) { setGetGlobalVariables(true); }
				if (filter.equals(Filter.UPSTREAM_NODES)) { setGetUpstreamNodes(true); }
				if (filter.equals(Filter.IDENTIFIERS)) { setGetIdentifiers(true); }
				if (filter.equals(Filter.MARKETING_CELL)) { setGetMarketingCell(true); }
				if (filter.equals(Filter.CAMPAIGN)) { setGetCampaign(true); }
				if (filter.equals(Filter.CAMPAIGN_CUSTOM_DETAILS)) { setGetCampaignCustomDetails(true); }
				if (filter.equals(Filter.CAMPAIGN_CUSTOM_DETAIL_TAGS)) { setGetCampaignCustomDetailTags(true); }
				if (filter.equals(Filter.REPLY)) { setGetReply(true); }
				if (filter.equals(Filter.REPLY_CUSTOM_DETAILS)) { setGetReplyCustomDetails(true); }
				if (filter.equals(Filter.REPLY_CUSTOM_DETAIL_TAGS)) { setGetReplyCustomDetailTags(true); }
				if (filter.equals(Filter.PACKAGE)) { setGetPackage(true); }
				if (filter.equals(Filter.PACKAGE_CUSTOM_DETAILS)) { setGetPackageCustomDetails(true); }
				if (filter.equals(Filter.PACKAGE_CUSTOM_DETAIL_TAGS)) { setGetPackageCustomDetailTags(true); }
				if (filter.equals(Filter.IMPLICIT_PROCESSES)) { setGetImplicitProcesses(true); }
				if (filter.equals(Filter.CALCULATED_VARIABLES)) { setGetCalculatedVariables(true); }
				if (filter.equals(Filter.TODAYS_DATE_AND_TIME)) { setGetTodaysDateAndTime(true); }
				if (filter.equals(Filter.START_NODE_INPUT_VARIABLES)) { setGetStartNodeInputVariables(true); }
			}
		} else {
			// If there is no data pattern filter, then bring back everything!
			setAllCategoryFiltersToTrue();
		}
		
		return getDataPatterns();
	}
	
	/**
	 * Set all flags to true so all data patterns categories are retrieved.
	 */
	private void setAllCategoryFiltersToTrue() {
		setGetEventVariables(true);
		setGetGlobalVariables(true);
		setGetUpstreamNodes(true);
		setGetIdentifiers(true);
		setGetMarketingCell(true);
		setGetCampaign(true);
		setGetCampaignCustomDetails(true);
		setGetCampaignCustomDetailTags(true);
		setGetReply(true);
		setGetReplyCustomDetails(true);
		setGetReplyCustomDetailTags(true);
		setGetPackage(true);
		setGetPackageCustomDetails(true);
		setGetPackageCustomDetailTags(true);
		setGetImplicitProcesses(true);
		setGetCalculatedVariables(true);
		setGetTodaysDateAndTime(true);
		setGetStartNodeInputVariables(true);
	}
	
	/**
	 * Order matters here. initialize() clears the upstream state. getUpstreamNodesCategory() must
	 * run before getImplicitProcessesCategory(), because the latter reads the upstream variables
	 * and processes the former records. getIdentifiersCategory() runs last so it sees the
	 * identifiers added by the event, upstream, global and input variable categories.
	 */
	private List<DataPatternDO> getDataPatterns() throws ApplicationException {
		
		initialize();

		// Get data pattern category values associated with the start node or standard reply
		EventDataDO event = getEventData();
		// When the context is the start node data itself, use its event
		if (getContext().getDataPatternContext() instanceof StartNodeDataDO) {
			StartNodeDataDO snddo = (StartNodeDataDO) getContext().getDataPatternContext();
			// This override ignores the event filter. getEventData() returns null when event
			// variables are off, but a start node context still supplies its event here, so
			// implicit processes see that event either way.
			event = snddo.getEvent();
		}
		Map eventVars = getEventVariablesCategory(event, getLog());
		// Must stay ahead of the implicit process call below. It fills in the upstream processes
		// and available variables that the lookup uses to pick identifiers and to skip explicitly
		// connected processes.
		Map<IBNode, List<IBVariableDO>> upstreamOutputVariables = getUpstreamNodesCategory();
		Map processVars = getImplicitProcessesCategory(getSID(), event, getProcess(), getLog());
		
		Map campReplyCellPackageVars = getCampReplyCellPackageCategories();
		List<VarInfoDO> calcVars = getCalculatedVariablesCategory();
		List<IBGlobalVariableConciseInfoDO> globalVars = getGlobalVariablesCategory();
		DataPatternDO todaysDateAndTime = getTodaysDateAndTimeCategory();
		List inputVariables = getInputVariablesCategory();
		// Built last on purpose: its children come from the identifiers list that the earlier
		// category calls append to.
		DataPatternDO identifierVars = getIdentifiersCategory();

		// Call down to EJB layer
		DataPatternManagerLocal dpml = DataPatternManagerLocalFactory.getDataPatternManager();
		
		// Any category whose filter flag is off arrives here as null.
		List<DataPatternDO> dataPatterns = dpml.getIBDataPatterns(getSID(),
				getFlow().getId(),
				upstreamOutputVariables,
				eventVars, processVars,				
				calcVars,
				campReplyCellPackageVars,
				globalVars,
				identifierVars,
				todaysDateAndTime,
				inputVariables);
		
		return dataPatterns;
	}
	
	/**
	 * Get the event variables.  Only events with variables will be returned.
	 */
	private Map<String, List<IBVariableDO>> getEventVariablesCategory(EventDataDO eventDataDO, Log log) throws ApplicationException {
		
		// If we don't need to get event variables, return now
		if (!isGetEventVariables()) { return null; }
		
		/* Do not return the event variables for a Decision Treatment Campaign Flow.
		 */
		if (getFlow().getDecisionCampaignType().equals("decisionTreatmentCampaign")) {
			return null;
		}

        StopWatch myWatch = startTimer();

		Map<String, List<IBVariableDO>> eventVars = null;
		
		if (eventDataDO != null) {
			eventVars = new HashMap<String, List<IBVariableDO>>();
			
			Object dataPatternContext = getContext().getDataPatternContext();
			List<IBVariableDO> vars = null;
			// A test case reads the event's reply variables; every other context reads its request
			// variables.
			if (dataPatternContext instanceof TestCaseDO) {
				vars = eventDataDO.getReplyVars();
			} else {
				vars = eventDataDO.getRequestVars();
			}
			// A single entry keyed by the event name. When there is no event the map stays null.
			eventVars.put(eventDataDO.getName(), vars);			
		}

		stopTimer(myWatch, "Time to get event variables: ", false);
		
		List identifiers = DataPatternHelper.getIdentifiers(eventVars);
		setIdentifiersList(DataPatternHelper.addIdentifiersToList(identifiers, getIdentifiersList()));
		
		return eventVars;
	}
	
	
	/**
	 * Decision campaign flows do not return input variables
	 * @return List<IBVariableDO>
	 */
	private List<IBVariableDO> getInputVariablesCategory() throws ApplicationException {
		
		// If we don't need to get start node input variables, return now
		if (!isGetStartNodeInputVariables()) { return null; }
		
		/* Do not return the start node input variables for a Decision Campaign Flow.
		 */
		if (getFlow().getDecisionCampaignType().equals("decisionCampaign")) {
			return null;
		}
	
		List<IBVariableDO> inputVars = getFlow().getStartNodeInputVariables();
		List identifiers = DataPatternHelper.getIdentifiers(inputVars);
		setIdentifiersList(DataPatternHelper.addIdentifiersToList(identifiers, getIdentifiersList()));
		
		return inputVars;
	}
	
	/**
	 * Get global variables categories.
	 */
	private List<IBGlobalVariableConciseInfoDO> getGlobalVariablesCategory() throws ApplicationException {
		
		// If we don't need to get global variables, return now
		if (!isGetGlobalVariables()) { return null; }
		
		try {
			InboundAssetsInterface inboundAssets = InboundAssetsFactory.getInstance().getBusinessInterfaceImpl(MASessionHelper.getMAUser(getSID()));

			MASessionInterface session = MASessionHelper.getMASession(getSID());
			// The session attribute takes precedence. The remote list is fetched only when the
			// attribute is absent, and this code does not store it back into the session.
			List<IBGlobalVariableConciseInfoDO> globalVars = (List<IBGlobalVariableConciseInfoDO>) session.getAttribute("GlobalVars");			
			if (globalVars == null) {
				globalVars = inboundAssets.getGlobalVariables(getSID());
			}
			
			List identifiers = DataPatternHelper.getIdentifiers(globalVars);
			setIdentifiersList(DataPatternHelper.addIdentifiersToList(identifiers, getIdentifiersList()));
			
			return globalVars;

		} catch (RemoteException re) {
			StringBuffer errMess = new StringBuffer();
            errMess.append("Remote exception trying to global variables");
            getLog().error(errMess.toString(), re);
            throw new ApplicationException(errMess.toString(), re);
		}
	}

	/**
	 * Get variables from implicit processes.
	 */
	private Map<String, List<IBVariableDO>> getImplicitProcessesCategory(SID sid, EventDataDO eventDataDO, ProcessDO currentProcess, Log log) throws ApplicationException {
		// If we don't need to get implicit processes, return now
		if (!isGetImplicitProcesses()) { return null; }

		StopWatch myWatch = startTimer();
		    	
		Map<String, List<IBVariableDO>> processVars = new HashMap<String, List<IBVariableDO>>();

			// Implicit process list consist of any process that does not have 
			// an explicit connecttion from the current flow via a guaranteed connectivity
			// i.e. any upstream path ending at the context node without connecting via 
			// an IBProcess node.
			List<IdentifierDO> identifiers = DataPatternHelper.getIdentifiers(getUpstreamAvailableVariables());
			// Calls the global category again, which repeats the session or remote lookup and
			// appends the global identifiers to the identifiers list a second time. It returns
			// null when the global filter is off, and then global identifiers play no part in the
			// process search.
			List globalIdentifiers = DataPatternHelper.getIdentifiers(getGlobalVariablesCategory());
			identifiers = addIdentifiers(identifiers, globalIdentifiers);
			
			List<IBVariableDO> startNodeVars = null;
			// A decision treatment campaign uses the start node input variables where other flows
			// use the event request variables. This matches the event category, which returns
			// nothing for that campaign type.
			if (getFlow().getDecisionCampaignType().equals("decisionTreatmentCampaign")) {
				startNodeVars = getFlow().getStartNodeInputVariables();
			} else if (eventDataDO != null) {
				// Otherwise, treat the start node as an event. 
				startNodeVars = eventDataDO.getRequestVars();
			}
			
			if (startNodeVars != null) {
				List startNodeIdentifiers = DataPatternHelper.getIdentifiers(startNodeVars);
				identifiers = addIdentifiers(identifiers, startNodeIdentifiers);
			}
			
			try {
				InboundAssetsInterface inboundAssets = InboundAssetsFactory.getInstance().getBusinessInterfaceImpl(MASessionHelper.getMAUser(sid));
				List<ProcessDO> processes = inboundAssets.getProcesses(sid, identifiers);
				if (processes != null)
				{
					Iterator<ProcessDO> iter = processes.iterator();
					while (iter.hasNext()) {
						ProcessDO process = iter.next();

						// Determine if Explicit process is used earlier in the flow.  If
						// it is, do not return it as an 'implicit' process.
						boolean processUsedExplicitlyUpstream = false;
						// Membership uses ProcessDO.equals(), so a process found on an upstream
						// process node counts as explicit and is left out.
						if ( (getUpstreamProcesses() != null) && (getUpstreamProcesses().contains(process)) ) {
							processUsedExplicitlyUpstream = true;
						}
												
						if (!processUsedExplicitlyUpstream) {
							// don't return variables of the current process.  
							if (!process.equals(currentProcess)) {
								// Keyed by process name, so when two processes share a name only
								// the last one seen remains. The context node's own process is
								// excluded; when getProcess() gave null, nothing is excluded on
								// that ground.
								processVars.put(process.getName(), process.getOutputVariableList());
							}
						}
					}
				}
			} catch (RemoteException e) {
		        StringBuffer errMess = new StringBuffer();
    	        errMess.append("Remote exception trying to get implicit process when building data patterns.");
        	    log.error(errMess.toString(), e);
            	throw new ApplicationException(errMess.toString(), e);
		    }
		    
		    stopTimer(myWatch, "Time to get implicit processes: ", false);

		    return processVars;
	}

	/**
	 * Merges newIdentifiers into identifiers and skips any already present by equals(). The first
	 * list is modified in place and returned; a new list is made only when it is null. Example:
	 * [A, B] merged with [B, C] gives [A, B, C], in that order.
	 */
	private List<IdentifierDO> addIdentifiers(
			List<IdentifierDO> identifiers, List<IdentifierDO> newIdentifiers) {
		
		// Perform simple check to see if we have actual data to work with
		if ((newIdentifiers == null) || (newIdentifiers.isEmpty())) {
			return identifiers;
		}
		
		// Preserve the existing list
		Iterator iter = newIdentifiers.iterator();
		while (iter.hasNext()) {
			IdentifierDO identifier = (IdentifierDO) iter.next();
			if (identifiers == null) {
				identifiers = new ArrayList<IdentifierDO>();
			}
			if (!identifiers.contains(identifier)) {
				identifiers.add(identifier);
			}
		}
		
		return identifiers;
	}

	/**
	 * Get the campaign, reply, cell and package categories.
	 */
	private Map getCampReplyCellPackageCategories() throws ApplicationException {
	
		// Stays null unless at least one folder is non-empty, so callers get null rather than an
		// empty map. The keys are "campaign", "package", "cell" and "reply".
		Map campReplyCellPackageVars = null;

		// Get all custom detail tags once
	    MASessionInterface session = MASessionHelper.getMASession(getSID());
		// Tags are read once and shared by the campaign, package and reply folders. The session
		// copy is used when present; otherwise they are fetched and not cached here.
		List fieldTags = (List) session.getAttribute("CustomDetailTags");
		if (fieldTags == null) {
			fieldTags = DataPatternHelper.getCustomDetailTags(getSID(), getLog());
		}
		
		// Get campaign and package variables if there is a campaign associated with the flow
		if (getFlow().getCampaignID() != null) {
			// Get the campaign variables category
			List campaignVariables =  getCampaignVariablesCategory(fieldTags);

			// Get the package variables category
			List packageVariables = getPackageCategory(fieldTags);
			
			if ((campaignVariables != null) && (!campaignVariables.isEmpty())) {
				if (campReplyCellPackageVars == null) {
					campReplyCellPackageVars = new HashMap();
				}
				campReplyCellPackageVars.put("campaign", campaignVariables);
			}
			if ((packageVariables != null) && (!packageVariables.isEmpty())) {
				if (campReplyCellPackageVars == null) {
					campReplyCellPackageVars = new HashMap();
				}
				campReplyCellPackageVars.put("package", packageVariables);
			}
		}
		
		// Get reply and cell variables if the context is a reply
		if (getContext().isReply()) {
			// Get the marketing cell category
			List marketingCellVariables = getMarketingCellCategory();
			
			// Get reply variables
			List replyVariables = getReplyCategory(fieldTags);
			
			if ((marketingCellVariables != null) && (!marketingCellVariables.isEmpty())) {
				if (campReplyCellPackageVars == null) {
					campReplyCellPackageVars = new HashMap();
				}
				campReplyCellPackageVars.put("cell", marketingCellVariables);
			}
			if ((replyVariables != null) && (!replyVariables.isEmpty())) {
				if (campReplyCellPackageVars == null) {
					campReplyCellPackageVars = new HashMap();
				}
				campReplyCellPackageVars.put("reply", replyVariables);
			}
		}
		return campReplyCellPackageVars;
	}

	/**
	 * Get Upstream nodes categories.
	 * Note: an Implicit Process may also be returned as an upstream node.
	 * However, if the Process is picked up as an upstream node, then 
	 * only return the upstream nodes, and do not return the Process 
	 * as an implicit process.  
	 * 
	 */
	private Map<IBNode, List<IBVariableDO>> getUpstreamNodesCategory() throws ApplicationException {
		
		// These are read before the flag check, and after initialize() they are null. When the
		// upstream filter is off they stay null, so the implicit process step finds no upstream
		// identifiers and excludes no upstream processes.
		List<ProcessDO> upstreamProcesses = getUpstreamProcesses();
		List<IBVariableDO> upstreamAvailableVariables = getUpstreamAvailableVariables();

		// If we don't need to get upstream variables, return now
		if (!isGetUpstreamNodes()) { return null; }

		String targetNodeId = getContext().getContextNodeId();
		// For a standard reply the context node id is replaced by the first node that triggers the
		// reply, searched from the start node.
		if (getContext().getDataPatternContext() instanceof StandardReplyDO) {
			// Use the first node that triggers the standard reply as the target
			targetNodeId = DataPatternHelper.getFirstNodeIdToTriggerStandardReply(getFlow(), getFlow().getStartNode());
		}
		
		Map<IBNode, List<IBVariableDO>> upstreamOutputVariables = new HashMap();
		
		// Picks up only variables from upstream nodes that
		// always travel to the context node
		List<String> upstreamNodes = DataPatternHelper.getGuaranteedInputNodes(getFlow(), targetNodeId);
		
		if (upstreamNodes != null) {
			Iterator<String> it = upstreamNodes.iterator();
			while (it.hasNext()) {
				String upstreamNodeId = (String) it.next();
				IBNode upstreamNode = getFlow().getIBNodeReference(upstreamNodeId);

				// Upstream nodes of these two types must carry ProcessNodeDataDO data, or the cast
				// throws. They still fall through to the output variable steps below.
				if ((upstreamNode.getNodeType() == 58) ||
					(upstreamNode.getNodeType() == 100)) {
					ProcessNodeDataDO pnddo = (ProcessNodeDataDO) upstreamNode.getNodeDataDO();
					ProcessDO process = pnddo.getProcess();
					if (process != null) {
						if (upstreamProcesses == null) {
							upstreamProcesses = new ArrayList<ProcessDO>();
						}
						upstreamProcesses.add(process);
					}
				}
				
				// Nodes of type 56 contribute no output variables
				if (upstreamNode.getNodeType() == 56) {
					continue;
				}

				// Only non-empty output lists become map entries, so a node without outputs gets
				// no key.
				List<IBVariableDO> nodeOutputVars = upstreamNode.getNodeOutputVars();
				if (nodeOutputVars!=null && nodeOutputVars.size()>0) {
					upstreamOutputVariables.put(upstreamNode, nodeOutputVars);
				}

				// Unlike the map above, an empty list is also appended here. It adds nothing, but
				// it creates the available variables list if none exists yet.
				List<IBVariableDO> availableVariables = upstreamNode.getNodeOutputVars();
				if (availableVariables != null) {
					if (upstreamAvailableVariables == null) {
						upstreamAvailableVariables = new ArrayList<IBVariableDO>();
					}
						upstreamAvailableVariables.addAll(availableVariables);
				}
			}
			
			// Set only when a guaranteed-input list came back; otherwise the upstream state stays
			// as it was read at the top of the method.
			setUpstreamProcesses(upstreamProcesses);
			setUpstreamAvailableVariables(upstreamAvailableVariables);
		}

		// add identifiers to the list
		List identifiers = DataPatternHelper.getIdentifiers(upstreamOutputVariables);
		setIdentifiersList(DataPatternHelper.addIdentifiersToList(identifiers, getIdentifiersList()));
		
		return upstreamOutputVariables;
	}
	
	/**
	 * Get Marketing Cell categories.
	 */
	private List getMarketingCellCategory() throws ApplicationException {

		// If we don't need to get Marketing Cell categories, return now
		if (!isGetMarketingCell()) { return null; }

		List marketingCellVariables = null;

		IBNode ibNode = getNode();
		if (ibNode!=null) {
			if (DataPatternHelper.isAncestorCellNode(getFlow(), ibNode)) {
				marketingCellVariables = DataPatternHelper.getMarketingCellFolder(getFlow().getCampaignID());
			}
		} else if (getContext().getDataPatternContext() instanceof StandardReplyDO) {
			// The context is based on a standard reply, so get the marketing cell.  
			marketingCellVariables = DataPatternHelper.getMarketingCellFolder(getFlow().getCampaignID());
		}
		
		return marketingCellVariables;
	}
	
	/**
	 * Get Reply categories.
	 */
	private List getReplyCategory(List fieldTags) throws ApplicationException {

		// If we don't need to get Reply categories, return now
		if (!isGetReply()) { return null; }

		List replyVariables = null;
		// Don't get Reply variables if we are building up
		// data patterns to populate treatment's reply variables
		if (!getContext().isUseForTreatmentVariableAssignment())	  {
	    	   // isGetReply() is always true at this point because of the check above.
	    	   replyVariables = DataPatternHelper.getReplyFolder(getSID(), getReplyDefinition(), fieldTags, getLog(), 
	    			   								isGetReply(), isGetReplyCustomDetails(), isGetReplyCustomDetailTags());
		}

		return replyVariables;
	}
	
	/**
	 * Get Packages category.
	 */
	private List<Object> getPackageCategory(List<FieldInfoTagDO> fieldTags) throws ApplicationException {

		List<Object> packageVars = null;

		// Get package variables if a reply is associated with the node or if we are
		// in a Test Case.
		if ( (getContext().isReply()) || (getContext().isTestCase()) )	{
			List<TreatmentDO> treatmentsToDisplay = null;
			
			Object dataPatternContext = getContext().getDataPatternContext();
			if (dataPatternContext instanceof StandardReplyDO) {
				treatmentsToDisplay = ((StandardReplyDO) dataPatternContext).getTreatmentList();
			} else if (dataPatternContext instanceof TestCaseDO) {
				// There may or may not be selected treatments for this test case.
				treatmentsToDisplay = getContext().getSelectedTreatments();
			} else {
				// Any context that is neither a standard reply nor a test case is looked up as a
				// reply node, so getReplyNodeDataDO must be able to resolve it.
				ReplyNodeDataDO rnddo = getFlow().getReplyNodeDataDO(dataPatternContext);
				treatmentsToDisplay = rnddo.getTreatmentsToDisplay();
			}
			
			packageVars = DataPatternHelper.getPackageFolder(getSID(), treatmentsToDisplay, getContext(), fieldTags, getLog(), 
					isGetPackage(), isGetPackageCustomDetails(), isGetPackageCustomDetailTags());
		}
		
		return packageVars;
	}
	
	/**
	 * Get Campaign variable categories.
	 */
	private List getCampaignVariablesCategory(List fieldTags) throws ApplicationException {
		// There is no flag check here. The three campaign flags go to the helper, so it is called
		// even when all three are off.
		return DataPatternHelper.getCampaignFolder(getFlow().getCampaign(), getSID(), fieldTags, getLog(), 
				isGetCampaign(), isGetCampaignCustomDetails(), isGetCampaignCustomDetailTags());
	}

	/**
	 * Get Identifiers category.
	 */
	private DataPatternDO getIdentifiersCategory() throws ApplicationException {

		// If we don't need to get Identifiers category, return now
		if (!isGetIdentifiers()) { return null; }

		DataPatternDO identifiersDpDO = new DataPatternDO("identifiers");
		identifiersDpDO.setName(CustdataResources.getResource("tree.folderName.identifiers.txt"));
		identifiersDpDO.setDescription(CustdataResources.getResource("tree.folderDescription.identifiers.txt"));
		identifiersDpDO.setChildren(VarHelper.convert(identifiersDpDO, getIdentifiersList(), null, null, true));
		
		return identifiersDpDO;
	}

	/**
	 * Get Calculated variables categories.
	 */
	private List<VarInfoDO> getCalculatedVariablesCategory() throws ApplicationException {

		// If we don't need to get Calculated variable categories, return now
		if (!isGetCalculatedVariables()) { return null; }

		List<VarInfoDO> calcVars = null;
				
		// only show Calculated Values if there is a context node or a Standard Reply
		Object dataPatternContext = getContext().getDataPatternContext(); 
		String nodeId = getContext().getContextNodeId();
		// Calculated items need a context node id or a standard reply; otherwise the result is
		// null.
		if ( (nodeId != null) || (dataPatternContext instanceof StandardReplyDO) ) {
			calcVars = DataPatternHelper.getCalculatedItemsFolder(getContext(), getFlow(), getSID(), getLog());
    	}
		
		return calcVars;
	}
	
	/**
	 * Get Today's Date and Time category.
	 */
	private DataPatternDO getTodaysDateAndTimeCategory() {
		// If we don't need to get Today's Date and Time, return now
		if (!isGetTodaysDateAndTime()) { return null; }
		
		DataPatternDO dateTimeDpDO = new DataPatternDO("dateAndTime");
		dateTimeDpDO.setName(CustdataResources.getResource("tree.folderName.dateAndTime.txt"));
		dateTimeDpDO.setDescription(CustdataResources.getResource("tree.folderDescription.dateAndTime.txt"));
		
		List<VarInfoDO> children = new ArrayList<VarInfoDO>();
		// The folder has a single child, and its name and description use the same resource key.
		VarInfoDO today = new VarInfoDO("DateAndTime.today");
		today.setName(CustdataResources.getResource("tree.folderItem.todaysDateAndTime.txt"));
		today.setDescription(CustdataResources.getResource("tree.folderItem.todaysDateAndTime.txt"));
		today.setArray(false);
		today.setType("Date");
		today.setSubType("Date");
		today.setLevel("Interval");
		today.setSource("TodaysDateAndTime");
		today.setSourceName(null);
		today.setMetadata("None");
		today.setDataPattern(dateTimeDpDO);
		
		children.add(today);
		dateTimeDpDO.setChildren(children);

		return dateTimeDpDO;
	}

	private IBNode getNode() throws ApplicationException {
		
		IBNode ibNode = null;
		
		String nodeId = getContext().getContextNodeId();
		if (nodeId != null) {
			ibNode = getFlow().getIBNodeReference(nodeId);
		}
		
		return ibNode;
	}
	
	/**
	 * Resolves the event. Standard replies and test cases use the start node's event, a context
	 * node of type 51 supplies its own, and any other node falls back to the start node's. Returns
	 * null when event variables are off, when there is no start node, or when there is neither a
	 * node id nor a standard reply or test case.
	 */
	private EventDataDO getEventData() throws ApplicationException {

		// If we don't need to get event variables, return now
		if (!isGetEventVariables()) { return null; }
		
		EventDataDO eventDataDO = null;
		
		Object dataPatternContext = getContext().getDataPatternContext();
		String nodeId = getContext().getContextNodeId();

		if ( (dataPatternContext instanceof StandardReplyDO) || (dataPatternContext instanceof TestCaseDO) ) {
			// Get associated start node event for a Standard Reply or Test Case
			StartNode startNode = getFlow().getStartNode();
			if (startNode != null) {
				StartNodeDataDO snddo = (StartNodeDataDO) startNode.getNodeDataDO();
				eventDataDO = snddo.getEvent();
			}
		} else if (nodeId != null) {
			IBNode ibNode = getFlow().getIBNodeReference(nodeId);
			if (ibNode.getNodeType() == 51) {
				// Type 51 nodes are cast to StartNode, so that type must be backed by StartNode.
				eventDataDO = ((StartNode) ibNode).getEventDO();
			} else {
				// The context is not a start node, so get associated start node event
				StartNode startNode = getFlow().getStartNode();
				if (startNode != null) {
					StartNodeDataDO snddo = (StartNodeDataDO) startNode.getNodeDataDO();
					eventDataDO = snddo.getEvent();
				}
			}
		}
		
		return eventDataDO;
	}

	/**
	 * Only a standard reply or a context node of type 52 yields a definition; anything else passes
	 * null to the reply folder helper.
	 */
	private ReplyDefinitionDO getReplyDefinition() throws ApplicationException {

		ReplyDefinitionDO replyDefinition = null;
		
		Object dataPatternContext = getContext().getDataPatternContext();
		if (dataPatternContext instanceof StandardReplyDO) {
			replyDefinition = ((StandardReplyDO) dataPatternContext).getDefinition();
		} else {
			String nodeId = getContext().getContextNodeId();
			if (nodeId != null) {
				IBNode ibNode = getFlow().getIBNodeReference(nodeId);
				if (ibNode.getNodeType() == 52) {
					ReplyNodeDataDO rnddo = getFlow().getReplyNodeDataDO(dataPatternContext);
					replyDefinition = rnddo.getDefinition();
				}
			}
		}
		
		return replyDefinition;
	}

    /**
     * Returns the process of the context node when that node is one of the two process node types,
     * and null otherwise.
     */
    private ProcessDO getProcess() throws ApplicationException {

    	ProcessDO process = null;

    	String nodeId = getContext().getContextNodeId();
    	if (nodeId != null) {
	    	IBNode ibNode = getFlow().getIBNodeReference(nodeId);
    		if ( (ibNode.getNodeType() == 58) ||
    			 (ibNode.getNodeType() == 100) ) {

    			Object dataPatternContext = getContext().getDataPatternContext();
    			// Casts the data pattern context, not the node's data. When the context node is a
    			// process node, the context object must therefore be a ProcessNodeDataDO, or a
    			// ClassCastException is thrown.
    			ProcessNodeDataDO pnddo = (ProcessNodeDataDO) dataPatternContext;
    			process = pnddo.getProcess();
	        }
    	}
    	
        return process;
    }

	private StopWatch startTimer() {
		StopWatch watch = new StopWatch();
		// Reset before start so the reading covers only this step.
		watch.reset();
	    watch.start();
		return watch;
	}
	
	/**
	 * infoLevel is a Boolean and is unboxed, so null would throw. Every caller here passes false,
	 * so timings are logged at debug level.
	 */
	private void stopTimer(StopWatch watch, String title, Boolean infoLevel) {
		watch.stop();
		if (infoLevel) {
			getLog().info(title+watch.toString());
		} else {
			getLog().debug(title+watch.toString());			
		}
	}
	
	/* Getters and setters */
	
	private IBFlow getFlow() { return _flow; }
	private SID getSID() { return _sid; }
	private Log getLog() { return _log; }
	private DataPatternContextDO getContext() { return _context; }
	private boolean isGetEventVariables() { return _getEventVariables; }
	private void setGetEventVariables(boolean getEventVariables) { this._getEventVariables = getEventVariables; }
	private boolean isGetStartNodeInputVariables() { return _getStartNodeInputVariables; }
	private void setGetStartNodeInputVariables(boolean getStartNodeInputVariables) { this._getStartNodeInputVariables = getStartNodeInputVariables; }
	private boolean isGetGlobalVariables() { return _getGlobalVariables; }
	private void setGetGlobalVariables(boolean getGlobalVariables) { this._getGlobalVariables = getGlobalVariables; }
	private boolean isGetUpstreamNodes() { return _getUpstreamNodes; }
	private void setGetUpstreamNodes(boolean getUpstreamNodes) { this._getUpstreamNodes = getUpstreamNodes; }
	private boolean isGetIdentifiers() { return _getIdentifiers; }
	private void setGetIdentifiers(boolean getIdentifiers) { this._getIdentifiers = getIdentifiers; }
	private boolean isGetMarketingCell() { return _getMarketingCell; }
	private void setGetMarketingCell(boolean getMarketingCell) { this._getMarketingCell = getMarketingCell; }
	private boolean isGetCampaign() { return _getCampaign; }
	private void setGetCampaign(boolean getCampaign) { this._getCampaign = getCampaign; }
	private boolean isGetCampaignCustomDetails() { return _getCampaignCustomDetails; }
	private void setGetCampaignCustomDetails(boolean getCampaignCustomDetails) { this._getCampaignCustomDetails = getCampaignCustomDetails; }
	private boolean isGetCampaignCustomDetailTags() { return _getCampaignCustomDetailTags; }
	private void setGetCampaignCustomDetailTags(boolean getCampaignCustomDetailTags) { this._getCampaignCustomDetailTags = getCampaignCustomDetailTags; }
	private boolean isGetReply() { return _getReply; }
	private void setGetReply(boolean getReply) { this._getReply = getReply; }
	private boolean isGetReplyCustomDetails() { return _getReplyCustomDetails; }
	private void setGetReplyCustomDetails(boolean getReplyCustomDetails) { this._getReplyCustomDetails = getReplyCustomDetails; }
	private boolean isGetReplyCustomDetailTags() { return _getReplyCustomDetailTags; }
	private void setGetReplyCustomDetailTags(boolean getReplyCustomDetailTags) { this._getReplyCustomDetailTags = getReplyCustomDetailTags; }
	private boolean isGetPackage() { return _getPackage; }
	private void setGetPackage(boolean getPackage) { this._getPackage = getPackage; }
	private boolean isGetPackageCustomDetails() { return _getPackageCustomDetails; }
	private void setGetPackageCustomDetails(boolean getPackageCustomDetails) { this._getPackageCustomDetails = getPackageCustomDetails; }
	private boolean isGetPackageCustomDetailTags() { return _getPackageCustomDetailTags; }
	private void setGetPackageCustomDetailTags(boolean getPackageCustomDetailTags) { this._getPackageCustomDetailTags = getPackageCustomDetailTags; }
	private boolean isGetImplicitProcesses() { return _getImplicitProcesses; }
	private void setGetImplicitProcesses(boolean getImplicitProcesses) { this._getImplicitProcesses = getImplicitProcesses; }
	private boolean isGetCalculatedVariables() { return _getCalculatedVariables; }
	private void setGetCalculatedVariables(boolean getCalculatedVariables) { this._getCalculatedVariables = getCalculatedVariables; }
	private boolean isGetTodaysDateAndTime() { return _getTodaysDateAndTime; }
	private void setGetTodaysDateAndTime(boolean getTodaysDateAndTime) { this._getTodaysDateAndTime = getTodaysDateAndTime; }
	private List getIdentifiersList() { return _identifiersList; }
	private void setIdentifiersList(List identifiersList) { this._identifiersList = identifiersList; }
	
	/**
	 * Must run before any category: it registers the flow's calculated items and clears the
	 * upstream lists left by an earlier call.
	 */
	private void initialize() throws ApplicationException {
    	// Initialize member variables

    	// Register the calculated items of the flow
    	getFlow().registerCalculatedItems();
    	
		setUpstreamAvailableVariables(null);
		setUpstreamProcesses(null);		
	}

    /* Upstream variable helper methods */
	
    private List<IBVariableDO> getUpstreamAvailableVariables() { return _upstreamAvailableVariables; }
    private List<ProcessDO> getUpstreamProcesses() { return _upstreamProcesses; }
    private void setUpstreamAvailableVariables(List<IBVariableDO> vars) { this._upstreamAvailableVariables = vars; }
    private void setUpstreamProcesses(List<ProcessDO> processes) { this._upstreamProcesses = processes; }
}
