package com.ralnoro.analytics.crm.flow.inbound;
import com.ralnoro.analytics.crm.cm.Publisher;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerBean;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.CIFlow;
import com.ralnoro.analytics.crm.flow.CINode;
import com.ralnoro.analytics.crm.flow.client.FlowDO;
import com.ralnoro.analytics.crm.flow.client.IBFlowInterface;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableValueDO;
import com.ralnoro.analytics.crm.flow.inbound.generation.FlowValidator;
import com.ralnoro.analytics.crm.flow.inbound.generation.InboundRDMFlow;
import com.ralnoro.analytics.crm.flow.inbound.generation.NestedTestFlow;
import com.ralnoro.analytics.crm.flow.inbound.generation.RDMFlowGenerator;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.rdm.BatchSimulationStatusUpdateInterface;
import com.ralnoro.analytics.crm.rdm.RDMDesignTimeFactory;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.rtdm.designserver.jaxb.FlowDefinition;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class IBFlow extends CIFlow 
implements NestedTestFlow, IBFlowInterface, BatchSimulationStatusUpdateInterface {

    //Local cache of VarInfoDO objects, keyed by mapping id
	private Map<String, VarInfoDO> _varMap = null;
	private boolean _isValidated = false;
	private FlowDefinition _runtimeFlow = null;
	private boolean _haveAlreadyDoneRDMRunTimeGeneration = false;

	private static ThreadLocal<Set<String>> generatedFlowNames;

	public static ThreadLocal<String> prependName = new ThreadLocal<>();


	@Override
	public ProblemReport startTesting(SID sid) throws ApplicationException {
		ProblemReport problemReport = null;
		// Generation runs only when the flow has changed or nothing has been generated since the
		// last finishTesting. Otherwise nothing is regenerated or published, and the returned
		// report is null.
		if (this.isFlowModified() || !_haveAlreadyDoneRDMRunTimeGeneration) {

			// Set before generating, so a failure part way through still leaves the flag set.
			// finishTesting then deletes what was created and clears it.
			_haveAlreadyDoneRDMRunTimeGeneration = true;
			Set<FlowReference> flowReferences = new LinkedHashSet<FlowReference>();

			try {
				// prependName is thread-local and holds "_" plus the flow id (id "123" gives
				// "_123") while generation runs. The finally removes it so later work on the same
				// thread does not see it.
				prependName.set("_" + this.getId());

				createArbitrationEvent();
				// The generated runtime flow is reused until finishTesting clears it, so
				// validation runs only on a fresh generation.
				if (_runtimeFlow == null) {
					RDMFlowGenerator generator = new InboundRDMFlow(this, sid);
					_runtimeFlow = generator.generate(true);
					FlowValidator validator = new FlowValidator(_runtimeFlow, sid);
					validator.validate();

				}

				// The LinkedHashSet keeps insertion order, so this flow's own reference comes
				// before any found in nested flows.
				FlowReference flowReference = new FlowReference(this.getId(), this.getVersionNumber());
				flowReference.setRunTimeFlow(_runtimeFlow);
				flowReferences.add(flowReference);
				cacheFlow(_runtimeFlow);
				try {
					problemReport = getFlowReferencesRecursively(flowReferences, this.getName());
				}
				finally {
					// The references are stored even if the recursive walk throws, so
					// finishTesting can still find the events to delete.
					generatedFlowNames.remove();
					setFlowReferences(flowReferences);
				}

			}
			finally {
				prependName.remove();
			}

			if (isPublishAvailable()) {

				// The flag is captured before publishing so it can be restored afterwards. The
				// check below still reads the live flag.
				boolean flowModified = isFlowModified();
				CampaignInterface campaign = getCampaign();

				if (null != campaign)
				{
					boolean execPublish = requireExecPublish(sid, campaign);

					// Publish when the flow changed, when the campaign's combined state is not yet
					// published, or when requireExecPublish asks for it.
					if (this.isFlowModified() || !getCampaignDO().isCampaignCombinedStatePublished() || execPublish) {
						getCampaignDO().setPublishForExecution(true);
						Publisher publisher = new Publisher(sid, campaign, null, true);

						publisher.publishCampaign(false);
						getCampaignDO().setPublishForExecution(false);
						setResetTestCaseResults(false);
						setIsValidated(true);
					}
				}
				setFlowModified(flowModified); // restore the modified flag as it was before publishing for testing

			}
		}

		// When the walk reports problems, the test session is torn down at once so generated
		// events do not stay on the design server.
		if (ProblemReport.hasProblems(problemReport))
			finishTesting(sid);
		return problemReport;
	}

	@Override
	public void finishTesting(SID sid) throws ApplicationException {
		// Events are deleted only when a generation happened and a runtime flow exists. Names
		// starting "_AE_" or "_TS_" go into a set, so each event is deleted once even if several
		// references share it.
		if (_haveAlreadyDoneRDMRunTimeGeneration && _runtimeFlow != null) {
			// collect the arbitration and treatment set events created for the referenced flows
			Set<String> arbitrationEventNames = new HashSet<String>();
			for (Object o : getFlowReferences()) {
				FlowReference reference = (FlowReference)o;
				if (reference.getRuntimeFlow() != null) {
					String eventName = reference.getRuntimeFlow().getEventName();
					if (eventName.startsWith("_AE_")) {
						arbitrationEventNames.add(eventName);
					}
					if (eventName.startsWith("_TS_")) {
						arbitrationEventNames.add(eventName);
					}

				}
			}
			for (String eventName : arbitrationEventNames) {
				ArbitrationEvent eventIO = new ArbitrationEvent();
				this.getLog().info("Removing arbitration event [" + eventName
						+ "] from the design server as testing has finished.");
				eventIO.delete(getSID(), eventName);
			}

		}
		// These deletions run whether or not the block above ran.
		deleteArbitrationEvent(true);
		deleteTreatmentSetEvents();

		// Clearing both makes the next startTesting regenerate from scratch.
		_runtimeFlow = null;
		_haveAlreadyDoneRDMRunTimeGeneration = false;
	} // endfinishTesting()

	/**
	 * Get CalculatedItemDO associated with a given VarInfoDO.
	 * 
	 * @param varInfoDO
	 *            VarInfoDO objects which we are looking for CalculatedItemDO
	 *            associated with it.
	 * @return The found CalculatedItemDO
	 * @throws ApplicationException
	 */
	@SuppressWarnings("unchecked")
	public CalculatedItemDO getCalculatedItemDO(VarInfoDO varInfoDO) throws ApplicationException {
		if (varInfoDO == null) {
			return null;
		}

		return getCalculatedItemDO(varInfoDO.getId());
	}

	/**
	 * Get CalculatedItemDO associated with a given IBVariableValueDO.
	 * 
	 * @param value
	 *            IBVariableValueDO object which we are looking for
	 *            CalculatedItemDO associated with it.
	 * @return The found CalculatedItemDO
	 * @throws ApplicationException
	 */
	@SuppressWarnings("unchecked")
	public CalculatedItemDO getCalculatedItemDO(IBVariableValueDO value) throws ApplicationException {
		if (value == null) {
			return null;
		}

		return getCalculatedItemDO(value.getVarInfoId());
	}

	protected CalculatedItemDO getCalculatedItemDO(String id) throws ApplicationException {
		List calcList = getFlowDOBrief().getCalculatedDataItemList();

		if (calcList == null || calcList.isEmpty() || id == null) {
			return null;
		}

		for (Object o : calcList) {
			CalculatedItemDO calc = (CalculatedItemDO)o;

			// Matched against the qualified id, not getId.
			if (id.equals(calc.getQualifiedId())) {
				return calc;
			}
		}

		return null;
	}
	/**
	 * @throws ApplicationException
	 */
	@Override
	public CalculatedItemDO getCalculatedItemDO(SID sid, VarInfoDO varInfoDO) throws ApplicationException  {
		return getCalculatedItemDO(varInfoDO);
	}

	// =========================================================================================================
	// Create helpers
	// =========================================================================================================
	/**
	 * Not implemented; always throws.
	 * 
	 * @param sid
	 *            the security identification
	 * @param flowID
	 *            flow id
	 * @param folder
	 * @param readOnly
	 * @param flowDO
	 * @param nodes
	 * @param campID
	 *            the campaign id
	 * 
	 * @throws ApplicationException
	 * @throws UserException
	 */
	public void doCreateDiagramFromCampaign(SID sid, String flowID, FolderDO folder, Boolean readOnly, FlowDO flowDO, List nodes, String campID) throws ApplicationException, UserException {
		throw new ApplicationException("NOT IMPLEMENTED YET");
	}

	// =========================================================================================================
	// Entity Bean Data Modification Methods
	// =========================================================================================================
	/**
	 * Create a new VarInfoDO (VarInfo) and add the corresponding CalculatedItemDO
	 * into the corresponding FlowDO's Calculated Item list.
	 * 
	 * @param calculatedItemDO
	 *            this is the calculated variable object that is used to create the
	 *            variable
	 * @return VarInfoDO
	 * @throws ApplicationException
	 */
	@Override
	public VarInfoDO createCalculatedDataItem(CalculatedItemDO calculatedItemDO) throws ApplicationException {
		if (calculatedItemDO == null) {
			String errMess = "Null input to createCalculatedDataItem";

			getLog().error(errMess);
			throw new CodingException(errMess);
		}
		Map<String, String> mappedIDs = new HashMap<String, String>();
		List<CalculatedItemDO> calcList = getFlowDOBrief().getCalculatedDataItemList();

		if (calcList == null) {
			calcList = new ArrayList<CalculatedItemDO>();
			getFlowDOBrief()
					.setCalculatedDataItemList(calcList);
		}

		// An item with an id is an update. The stored entry with the same id is removed, and the
		// new one is added below. A rename maps "calculatedDataItems.old" to
		// "calculatedDataItems.new" so references can be rewritten. An item without an id is new,
		// and its name must not already be in use.
		if (calculatedItemDO.getId() != null) {
			String calcVarVariablesPrefix = "calculatedDataItems";


			for (Iterator<CalculatedItemDO> i = calcList.iterator(); i.hasNext();) {
				CalculatedItemDO cido = (CalculatedItemDO)i.next();

				if (cido.getId().equals(calculatedItemDO.getId())) {
					i.remove();
					// just in case assign node ID to cido before it is removed from the list
					calculatedItemDO.setNodeId(cido.getNodeId());
					if (!cido.getName().equals(calculatedItemDO.getName())) {
						// renamed: map the old reference id to the new one

						mappedIDs.put(calcVarVariablesPrefix + "." + cido.getName(), calcVarVariablesPrefix + "." + calculatedItemDO.getName());
					}
				}
			}

		}
		else {
			//check for dups
			for (CalculatedItemDO cido : calcList) {
				if (cido.getName().equals(calculatedItemDO.getName())) {
					String[] args = { cido.getName() };
					throw new UserException(ErrorCode.CALC_VAR_NAME_IN_USE, args);
				}
			}
		}

		VarInfoDO vido = null;

		// Look up the VarInfoDO for this calculated variable
		DataPatternManagerBean dpml = WebAppContext.getDataPatternManagerBean();

		vido = dpml.getVarInfoDOForIBCalculatedVariable(calculatedItemDO, getId());
		// The id is always taken from the returned VarInfoDO, so a new item gets its id here.
		calculatedItemDO.setId(vido.getId());
		calcList.add(calculatedItemDO);

		// Add the mapping info
		if (_varMap != null) {
			String id = buildMappingId(vido);
			_varMap.put(id, vido);
		}

		if (!mappedIDs.isEmpty()) {
			List<CINode> nodes = getNodeReferenceList();
			// StandardReply is appended so its references are rewritten along with the nodes.
			nodes.add(new StandardReply(this));

			for (CINode ciNode : nodes) {
				if (null == ciNode || !(ciNode instanceof IBNode)) {
					continue;
				}

				boolean hadUpdates = ((IBNode)ciNode).updateReferencedItemIDs(new HashMap<String, String>(),
						mappedIDs);
				if (hadUpdates) {
					ciNode.signalNodeTextChanged();
				}
			}

			for (CalculatedItemDO calcVar : getCalculatedItemDefinitionList()) {
				List<String> variablesReferenced = CalculatedItemDO.getReferencedIdsFromExpression(calcVar
						.getExpression());

				String newExpression = calcVar.getExpression();
				for (String varInfoId : variablesReferenced) {
					if (mappedIDs.containsKey(varInfoId)) {
						// References are written as <<id>>. Renaming "score" to "score2" turns
						// "<<calculatedDataItems.score>> + 1" into "<<calculatedDataItems.score2>>
						// + 1".
						newExpression = newExpression.replace("<<"+varInfoId+">>", "<<"+mappedIDs.get(varInfoId)+">>");
					}
				}
				calcVar.setExpression(newExpression);
			}

		}

		return vido;
	}

	@Override
	public Boolean isDupCalcVarName(String calcVarName) throws ApplicationException {
		List<CalculatedItemDO> calcList = getFlowDOBrief().getCalculatedDataItemList();

		if (calcList != null) {
			for (CalculatedItemDO cido : calcList) {
				if (cido.getName().equals(calcVarName)) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public List<CalculatedItemDO> importCalculatedVariables(String nodeId, List<CalculatedItemDO> calcVars) throws ApplicationException{
		// Ids are cleared so each imported item is created as a new one and takes this node's
		// scope.
		for(CalculatedItemDO calcVar:calcVars){
			calcVar.setNodeId(nodeId);
			calcVar.setId(null);
		}

		// "standardReplyContext" has no IBNode, so no node DO is passed and no node state is
		// updated.
		if (nodeId.equals("standardReplyContext")) {
			return createPastedCalcVars(calcVars, null, nodeId, new HashMap<String, String>());
		}
		IBNode node = (IBNode) getNodeReference(nodeId);
		
		List<CalculatedItemDO> importedCalcVars = createPastedCalcVars(calcVars, node.getNodeDO(), nodeId, new HashMap<String, String>());
		// Node state is recomputed after the imported items are added.
		node.setNodeState(node.updateNodeState());
		return importedCalcVars;
	}
	// =========================================================================================================
	// Get Helpers
	// =========================================================================================================
	/**
	 * @param nodeIds
	 * @return calculated items scoped to any of the given nodes, or null if none
	 */
	public List<CalculatedItemDO> getCalculatedItemDOsForNodes(List<String> nodeIds) {
		if ((nodeIds == null) || nodeIds.isEmpty()) {
			return null;
		}

		// Stays null unless at least one node has items, so callers get null rather than an empty
		// list.
		List<CalculatedItemDO> calculatedItems = null;

		for (Iterator<String> iter = nodeIds.iterator(); iter.hasNext();) {
			String nodeId = iter.next();
			List<CalculatedItemDO> calculatedItemsForNode = getCalculatedItemDOsForNode(nodeId);

			if ((calculatedItemsForNode != null) && !calculatedItemsForNode.isEmpty()) {
				if (calculatedItems == null) {
					calculatedItems = new ArrayList<CalculatedItemDO>();
				}

				calculatedItems.addAll(calculatedItemsForNode);
			}
		}

		return calculatedItems;
	}

	/**
	 * Full list of calculated item DO objects scoped to the given node. Identifies
	 * items where the scoped nodeID of the CalculatedItemDO matches given nodeId.
	 * 
	 * The returned items are the ones held in the underlying FlowDO, not copies.
	 * 
	 * @param nodeId
	 *            Node id of the node for which the calculated item DOs are scoped
	 *            to
	 * @return List of referenced calculated item DOs
	 */
	public List getCalculatedItemDOsForNode(String nodeId) {
		return getCalculatedItemDOsForNode(nodeId, getFlowDOBrief());
	}
	
	public static List<CalculatedItemDO> getCalculatedItemDOsForNode(String nodeId, FlowDO flowDO) {
		List<CalculatedItemDO> calculatedDataItems = null;

		if (nodeId == null) {
			return null;
		}

		// As a side effect, a missing list is replaced by an empty one on the flow DO. The method
		// returns null when no item is scoped to the node.
		List<CalculatedItemDO> calcList = flowDO.getCalculatedDataItemList();
		if (calcList == null) {
			calcList = new ArrayList<CalculatedItemDO>();
			flowDO
					.setCalculatedDataItemList(calcList);
		}

	
		for (Iterator i = calcList.iterator(); i.hasNext();) {
			CalculatedItemDO cido = (CalculatedItemDO)i.next();

			if ((cido.getNodeId() != null) && cido.getNodeId().equals(nodeId)) {
				if (calculatedDataItems == null) {
					calculatedDataItems = new ArrayList<CalculatedItemDO>();
				}

				calculatedDataItems.add(cido);
			}
		}

		return calculatedDataItems;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ralnoro.analytics.crm.flow.CIFlow#deleteCalculatedDataItem(java.lang.String)
	 */
	@Override
	public void deleteCalculatedDataItem(String varInfoID) throws ApplicationException {
		if (varInfoID == null) {
			throw new CodingException("Null input to deleteCalculatedDataItem");
		}

		// The cached VarInfoDO is dropped before the base class removes the item.
		if (_varMap != null) {
			_varMap.remove(varInfoID);
		}

		super.deleteCalculatedDataItem(varInfoID);
	}
	// =========================================================================================================
	// Diagram Helpers
	// =========================================================================================================

	protected static IBFlow loadDiagramViaCampaign(SID sid, String campaignID, FolderDO flowFolder)
			throws ApplicationException {

		// Fails unless the campaign loads and its flow is an IBFlow.
		CIFlow flow = CIFlow.loadCIFlowViaCampaign(sid, campaignID, flowFolder);
		IBFlow ibflow = null;
		if (flow == null) {
			throw new ApplicationException("Unable to load campaign " + campaignID);
		}
		else {
			if (flow instanceof IBFlow) {
				ibflow = (IBFlow)flow;
			}
			else {
				throw new ApplicationException(
						"Attempt to load a campaign's flow as an IBFlow when its flow is an MAFlow.  Campaign " + campaignID);
			}
		}
		return ibflow;
	}

	public static IBFlow loadFlowViaCampaign(SID sid, String campaignID, FolderDO flowFolder)
			throws ApplicationException {
		return (IBFlow)loadDiagramViaCampaign(sid, campaignID, flowFolder);
	}

	@Override
	protected void registerCalculatedItems() throws ApplicationException {

	}
	@Override
	public ProblemReport validateExpression(SID sid, CalculatedItemDO testDO) throws ApplicationException {
		// Get variableDOs for the expression
		List availableVariables = getVarInfoDOsFromExpression(testDO.getExpression(), testDO.getNodeId());
		WebAppContext.getMAConfigBean();
		ProblemReport validationProblems = null;
		if (testDO.hasId()) // if hasId, it is an existing Calc var, so check it for cyclical references
		{
			validationProblems = checkForCalcItemLoop(testDO, validationProblems);
		}

		// Problems from the loop check and from expression validation are merged into one report.
		validationProblems = ProblemReport.addAll(RDMDesignTimeFactory.getInstance().validate(getSID(), testDO.getExpression(), availableVariables,
				testDO.getCalculatedItemType()), validationProblems);
		return validationProblems;
	}

	public List getVarInfoDOsFromExpression(String expression, String nodeId) throws ApplicationException {
		List varInfoDOs = null;
		List varInfoIDs = getVarInfoIDsFromExpression(expression);

		if (varInfoIDs != null) {
			for (Iterator iter = varInfoIDs.iterator(); iter.hasNext();) {
				String varInfoId = (String)iter.next();
				VarInfoDO varInfoDO = getVarInfo(getSID(), varInfoId, nodeId);

				// Stops at the first id that cannot be resolved, so the result holds only the ids
				// resolved before it. The result is null when there are no references or the first
				// one fails.
				if (varInfoDO == null) {
					getLog().error("Unable to find VarInfoDO for variable id: " + varInfoId);
					break;
				}

				if (varInfoDOs == null) {
					varInfoDOs = new ArrayList();
				}

				varInfoDOs.add(varInfoDO);
			}
		}

		return varInfoDOs;
	}

	public List getVarInfoIDsFromExpression(String expression) throws ApplicationException {
		List varInfoIDs = null;

		// Find variables with regular expression
		Pattern p = Pattern.compile("<<.*?>>");
		Matcher m = p.matcher(expression);

		while (m.find()) {
			String varInfoId = m.group();

			// Only the surrounding delimiters are stripped. The result is null when the expression
			// has no references.
			varInfoId = varInfoId.replaceAll("^<<|>>$", "");
			if (varInfoIDs == null) {
				varInfoIDs = new ArrayList();
			}

			varInfoIDs.add(varInfoId);
		}

		return varInfoIDs;
	}
	/**
	 * fetch all reply node IDs for node
	 * 
	 * @return the reply node ids, or null if there are none
	 */
	@SuppressWarnings("unchecked")
	public List getAllReplyIDs() throws ApplicationException {
		if (getLog().isDebugEnabled()) {
			StringBuffer stb = new StringBuffer(80);

			stb.append("campBean: retrieving all reply nodes for campaign (");
			stb.append(getCampaignID());
			stb.append("): ");
			stb.append(getCampaignName());
			getLog().debug(stb);
		}

		List allNodes = getNodeReferenceList();
		List comms = null;
		Iterator itr = allNodes.listIterator();

		while (itr.hasNext()) {
			// Every node reference is cast to IBNode, so any other node type here throws
			// ClassCastException.
			IBNode ibNode = (IBNode)itr.next();

			if (ibNode.getNodeType() == 52) {
				if (comms == null) {
					comms = new ArrayList();
				}

				comms.add(ibNode.getNodeDO().getId());
			}
		}

		return comms;
	}

	/**
	 * fetch all reply node references for node
	 * 
	 * @return the reply node references
	 * @throws ApplicationException
	 */
	@Override
	@SuppressWarnings("unchecked")
	public List getAllReplyReferences() throws ApplicationException {
		if (getLog().isDebugEnabled()) {
			StringBuffer stb = new StringBuffer();

			stb.append(" retrieving list of references to all reply nodes for campaign (");
			stb.append(getId());
			stb.append("): ");
			stb.append(getCampaignName());
			getLog().debug(stb);
		}

		List replyRefs = new ArrayList();
		List replyNodeIDList = getAllReplyIDs();

		if ((replyNodeIDList != null) && (replyNodeIDList.size() > 0)) {
			Iterator itr = replyNodeIDList.listIterator();

			for (; itr.hasNext();) {
				String nodeID = (String)itr.next();
				IBNode ibNode = this.getIBNodeReference(nodeID);

				replyRefs.add(ibNode);
			}
		}

		return replyRefs;
	}

	@SuppressWarnings("unchecked")
	public List<AddStagedTreatmentsNode> getAllAddStagedTreatmentsNodes() throws ApplicationException {
		List allNodes = getNodeReferenceList();
		List<AddStagedTreatmentsNode> astList = new ArrayList<AddStagedTreatmentsNode>();

		for (CINode ciNode : (List<CINode>)allNodes) {
			if (ciNode.getNodeType() == 65) {
				astList.add((AddStagedTreatmentsNode)ciNode);
			}
		}

		return astList;
	}

	@Override
	public ProblemReport getFlowReferencesRecursively(Set<FlowReference> flowReferences, String flowName)
			throws ApplicationException {
		ProblemReport problemReport = null;
		List nodeTypes = Arrays.asList(new Integer[] { new Integer(55),
				new Integer(56), new Integer(52), new Integer(60)
				, new Integer(61) });
		// With no nodes of these types the method returns null at once, and the standard reply is
		// not walked either.
		List nodeIds = getNodesOfType(nodeTypes);

		if (nodeIds == null) {
			return null;
		}

		// The walk stops at the first nested flow that reports problems, and that report is
		// returned.
		for (int i = 0; i < nodeIds.size(); i++) {
			String nodeId = (String)nodeIds.get(i);
			CINode ciNode = getCINodeLocal(nodeId);

			if (ciNode instanceof NestedTestFlow) {
				NestedTestFlow nestedFlow = (NestedTestFlow)ciNode;

				problemReport = nestedFlow.getFlowReferencesRecursively(flowReferences, flowName);
				if (ProblemReport.hasProblems(problemReport)) {
					break;//no point continuing
				}
			}
		}
		//Now do the same for standard Reply
		if (ProblemReport.noProblems(problemReport)) {
			// The standard reply is walked only when no problems were found, and its own report is
			// not kept.
			StandardReply standardReply = new StandardReply(this);
			standardReply.getFlowReferencesRecursively(flowReferences, flowName);
		}

		return problemReport;
	}

	@Override
	public String getDeploymentStatus() throws ApplicationException {
		FlowDO flowDO = this.getFlowDOBrief();
		if (flowDO != null) {
			return flowDO.getDeploymentStatus();
		}
		return null;
	}

	public void setDeploymentStatus(String deploymentStatus) throws ApplicationException {
		FlowDO flowDO = this.getFlowDOBrief();
		if (flowDO != null) {
			flowDO.setDeploymentStatus(deploymentStatus);
		}
	}

	public int getMarkedForDeploymentVersion() throws ApplicationException {
		FlowDO flowDO = this.getFlowDOBrief();
		if (flowDO != null) {
			return flowDO.getMarkedForDeploymentVersion();
		}
		// Returns -1 when there is no flow DO.
		return -1;
	}

	public void setMarkedForDeploymentVersion(int markedForDeploymentVersion) throws ApplicationException {
		FlowDO flowDO = this.getFlowDOBrief();
		if (flowDO != null) {
			flowDO.setMarkedForDeploymentVersion(markedForDeploymentVersion);
			// The campaign's version history is kept in step with the flow DO.
			getCampaignDO().getVersionHistory().setMarkedForDeploymentVersion(markedForDeploymentVersion);
		}
	}

	public void setDeployedDSFlowName(String deployedDSFlowName) throws ApplicationException {
		FlowDO flowDO = this.getFlowDOBrief();
		if (flowDO != null) {
			flowDO.setDeployedDSFlowName(deployedDSFlowName);
		}
	}

	public Boolean isValidated() {
		return _isValidated;
	}

	public void setIsValidated(Boolean isValidated) {
		this._isValidated = isValidated;
	}
	@Override
	public void setFlowModified(Boolean mod) throws  ApplicationException{		
		// Marking the flow modified clears the validated flag; clearing the modified flag leaves
		// it unchanged.
		if(mod ) {
			setIsValidated(false);
			}		
		super.setFlowModified(mod);
	}
}
