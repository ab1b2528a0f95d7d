package com.ralnoro.analytics.crm.flow.inbound;
import com.ralnoro.analytics.crm.cm.client.InboundAssetsFactory;
import com.ralnoro.analytics.crm.cm.client.InboundAssetsInterface;
import com.ralnoro.analytics.crm.custdata.client.CustdataResources;
import com.ralnoro.analytics.crm.custdata.client.DataPatternDO;
import com.ralnoro.analytics.crm.custdata.client.DiscreteValueDO;
import com.ralnoro.analytics.crm.custdata.client.DiscreteVarDataDO;
import com.ralnoro.analytics.crm.custdata.client.VarDataDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.CIFlow;
import com.ralnoro.analytics.crm.flow.CINode;
import com.ralnoro.analytics.crm.flow.client.IBFlowInterface;
import com.ralnoro.analytics.crm.flow.ejb.FlowContext;
import com.ralnoro.analytics.crm.flow.inbound.client.AssignmentNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.CrossTableNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.DataPatternContextDO;
import com.ralnoro.analytics.crm.flow.inbound.client.EventDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableValueDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IdentifierDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.StandardReplyDO;
import com.ralnoro.analytics.crm.flow.inbound.client.StartNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.SubDiagramNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.generation.FlowValidator;
import com.ralnoro.analytics.crm.flow.inbound.generation.InboundRDMFlow;
import com.ralnoro.analytics.crm.flow.inbound.generation.NestedTestFlow;
import com.ralnoro.analytics.crm.flow.inbound.generation.RDMFlowGenerator;
import com.ralnoro.analytics.crm.rdm.BatchSimulationStatusUpdateInterface;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.variables.VarHelper;
import com.ralnoro.rtdm.designserver.jaxb.FlowDefinition;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import org.apache.commons.lang.time.StopWatch;

/**
 * Inbound flow that caches variable info per data pattern context and generates and validates the
 * runtime flow.
 */
public class IBFlow extends CIFlow implements NestedTestFlow, IBFlowInterface, BatchSimulationStatusUpdateInterface {
	/**
	 * Map of variable IDs to VarInfoDO objects.
	 */
	private Map<String, VarInfoDO> _varMap = null;

	/**
	 * List of the contexts that have already been processed and cached in _varMap
	 */
	private List<String> _contextsInCache = new ArrayList<String>();

	/**
	 * The FlowDefinition
	 */
	private FlowDefinition _runtimeFlow = null;

	/**
	 * Name prefix set for the current thread while the flow is being validated.
	 */
	public static ThreadLocal<String> prependName = new ThreadLocal<String>();

	@Override
	public List<DataPatternDO> getDataPatterns(SID sid, DataPatternContextDO context)
			throws ApplicationException {
		// The watch is never stopped, so its logged value is the time elapsed so far.
		StopWatch myWatch = new StopWatch();
		myWatch.start();
		DataPatternFactory dataPatternFactory = new DataPatternFactory(sid, this, context, getLog());
		List<DataPatternDO> dataPatterns = dataPatternFactory.createDataPatterns();

		// Only unfiltered requests fill the shared cache. Filtered results would leave it partial,
		// so they are returned without being cached.
		if (context.getDataPatternFilter() == null) {
			if (_varMap == null)
				_varMap = new HashMap<String, VarInfoDO>();

			// Entries are keyed by variable id and are never cleared, so a later context
			// overwrites an earlier entry with the same id.
			setupDPList(dataPatterns, _varMap);
			// Keep track of which contexts have been cached so that they do not have to be cached again.
			if (_contextsInCache == null)
				_contextsInCache = new ArrayList<String>();

			// The context is marked only after setupDPList succeeds. If that throws, the context
			// stays unmarked and is loaded again on the next lookup.
			if (!_contextsInCache.contains(context.getContextNodeId()))
				_contextsInCache.add(context.getContextNodeId());
		}

		if (getLog().isDebugEnabled()) {
			getLog().debug("Total time to get inbound data patterns: " + myWatch);
		}
		return dataPatterns;
	}

	// check if there is an IBReply node on every possible path through the
	// flow.
	public Boolean hasReply() throws ApplicationException {
		// A null list returns false. An empty list returns true, because no terminal node fails
		// the check.
		List terminalNodeIDList = getCompleteTerminalNodeIDList();
		if (terminalNodeIDList != null) {
			Iterator terminalNodeIterator = terminalNodeIDList.iterator();
			while (terminalNodeIterator.hasNext()) {
				String terminalNodeID = (String) terminalNodeIterator.next();
				IBNode terminalNode = getIBNodeReference(terminalNodeID);
				// An unknown terminal node id is an error, not a false result.
				if (terminalNode == null) {
					StringBuilder stb = new StringBuilder(80);
					stb.append("Unable to find node ");
					stb.append(terminalNodeID);
					getLog().error(stb);
					throw new ApplicationException(stb.toString());
				} else if (terminalNode.getNodeType() != 52) {
					getLog().debug("No reply node found after node ID: " + terminalNode.getNodeID());
					return false;
				}
			}
			return true;
		} else
			return false;

	}

	/*
	 * Method sets up the data pattern structure.
	 */

	private void setupDPList(List dataPatterns, Map<String, VarInfoDO> varInfoMap)
			throws ApplicationException {
		if (dataPatterns != null) {
			Iterator iter = dataPatterns.iterator();
			while (iter.hasNext()) {
				Object obj = iter.next();
				if (obj instanceof DataPatternDO)
					setupDP((DataPatternDO) obj, varInfoMap);
				else
					throw new ApplicationException("Invalid object type in the data pattern list.");
			}
		}
	}

	/*
	 * Method sets up the data pattern structure.
	 */

	private void setupDP(DataPatternDO dataPatternDO, Map<String, VarInfoDO> varInfoMap)
			throws ApplicationException {
		if (dataPatternDO != null && dataPatternDO.getChildren() != null) {
			Iterator it = dataPatternDO.getChildren().iterator();
			while (it.hasNext()) {
				Object obj = it.next();
				if (obj instanceof DataPatternDO) {
					setupDP((DataPatternDO) obj, varInfoMap);
				} else if (obj instanceof VarInfoDO) {
					VarInfoDO varInfoDO = (VarInfoDO) obj;
					// A variable with a null id is stored under the null key. getVarInfoFromCache
					// rejects a null id, so such an entry is never returned.
					varInfoMap.put(buildMappingId(varInfoDO), varInfoDO);

				} else
					throw new ApplicationException("Invalid object type in the data pattern.");
			}
		}
	}

	// get matching VarInfoDO object.
	public VarInfoDO getVarInfo(String varInfoId, DataPatternContextDO context)
			throws ApplicationException {
		// With a filter, a fresh temporary map is built on every call and nothing is cached. No
		// upstream visibility check is applied on this path.
		if (context.getDataPatternFilter() != null) {
			List<DataPatternDO> dataPatterns = this.getDataPatterns(this.getSID(), context);
			Map<String, VarInfoDO> tmpMap = new HashMap<String, VarInfoDO>();
			setupDPList(dataPatterns, tmpMap);
			return tmpMap.get(varInfoId);
		} else {

			// If cache has not been filled, then get the data patterns for the current context.
			if (_varMap == null)
				getDataPatterns(this.getSID(), context);
			// If the context is not in the cache, then get the patterns for this context.
			else if (_contextsInCache == null || !_contextsInCache.contains(context.getContextNodeId()))
				getDataPatterns(this.getSID(), context);

			return getVarInfoFromCache(varInfoId, context);	
		}
	}
	
	public VarInfoDO getVarInfoFromCache (String varInfoId, DataPatternContextDO context )
			throws ApplicationException{
		if (_varMap != null && null != varInfoId) {
			try {
				VarInfoDO varInfoDO = (VarInfoDO) _varMap.get(varInfoId);
				if (varInfoDO == null)
					return null;
				// A cached variable is returned only when its source is visible from this context.
				// The cache holds variables from every context processed so far, so this check is
				// what keeps out variables from other branches.
				List<String> upstreamNodes = DataPatternHelper.getGuaranteedInputNodes(this, context.getContextNodeId());
				if (context.getDataPatternContext() instanceof StandardReplyDO) {
					// For a standard reply, the first node that triggers the reply and everything
					// guaranteed upstream of it also count as visible sources.
					String nodeId = DataPatternHelper.getFirstNodeIdToTriggerStandardReply(this, this.getStartNode());
					if (nodeId != null) {
						if (upstreamNodes == null)
							upstreamNodes = new ArrayList<String>();
						upstreamNodes.add(nodeId);
						upstreamNodes.addAll(DataPatternHelper.getGuaranteedInputNodes(this, nodeId));
					}
				}
				// A null source node id is tested before the third clause, so the .equals call
				// there never runs on a null id. The variable is visible if its source node is
				// guaranteed upstream, has no source, is the standard reply context for a standard
				// reply, or is the context node itself.
				if ((upstreamNodes != null && upstreamNodes.contains(varInfoDO.getSourceNodeId()))
						|| (varInfoDO.getSourceNodeId() == null)
						|| ((context.getDataPatternContext() instanceof StandardReplyDO) && (varInfoDO
								.getSourceNodeId().equals("standardReplyContext")))
						|| ((context.getContextNodeId() != null) && (context.getContextNodeId()
								.equals(varInfoDO.getSourceNodeId())))) {
					return varInfoDO;
				}
			} catch (Exception ignore) {
				return null;
			}
		}
		return null;
	}

	public String buildMappingId(VarInfoDO varDO) {
		if (null != varDO && null != varDO.getId()) {
			String itemID = varDO.getId();
			return itemID;
		}
		return null;
	}

	// Builds the data pattern context for the node and looks the variable up in it
	public VarInfoDO getVarInfo(String varInfoId, String nodeId) throws ApplicationException {
		if (nodeId == null)
			return null;
		DataPatternContextDO context;
		// These three ids are context names rather than node ids. Both globalContext and
		// errorAssignments resolve to the start node's data.
		if (nodeId.equals("standardReplyContext")) {
			context = new DataPatternContextDO(getStandardReply());
		} else if (nodeId.equals("globalContext")) {
			context = new DataPatternContextDO(getStartNode().getNodeDataDO());
		} else if (nodeId.equals("errorAssignments")) {
			context = new DataPatternContextDO(getStartNode().getNodeDataDO());
		} else {
			IBNode ibNode = (IBNode)getIBNodeReference(nodeId);
			// Nodes of these three types build the context from their node data. Every other node
			// builds it from its id.
			if (ibNode.getNodeType() == 58 || ibNode.getNodeType() == 100
					|| ibNode.getNodeType() == 52) {
				context = new DataPatternContextDO(ibNode.getNodeDataDO());
			} else {
				context = new DataPatternContextDO(nodeId);
			}
		}
		VarInfoDO varInfo = getVarInfo(varInfoId, context);
		if (varInfo == null) {
			varInfo = getVarInfo(varInfoId, context);
		}
		return varInfo;
	}

	@Override
	public VarInfoDO getVarInfo(SID sid, String varInfoId, String nodeId) throws ApplicationException {
		return getVarInfo(varInfoId, nodeId);
	}

	/*
	 * Returns the data of a boolean variable, or the possible values of an output variable
	 * of the variable's source node together with the missing value.
	 */
	public VarDataDO getVarData(String varInfoId, String subjectId, String nodeId)
			throws ApplicationException {

		VarInfoDO varInfoDO = getVarInfo(varInfoId, nodeId);
		if (varInfoDO == null) {
			return null;
		} else if ("Boolean".equals(varInfoDO.getSubType())) {
			return VarHelper.getBooleanVarData(varInfoDO, false);
		}
		else if (varInfoDO.getSourceNodeId() != null) {
			IBNode ibNode = (IBNode)getNodeReference(varInfoDO.getSourceNodeId());
			List<IBVariableDO> outputVars = ibNode.getNodeOutputVars(); 
			if (outputVars != null) {
				for (IBVariableDO outputVar : outputVars) {
					// Output variables are matched by name on the source node. Null is returned
					// when there is no match or the match has no possible values.
					if ((varInfoDO.getName().equals(outputVar.getName())) && (outputVar.getPossibleValues() != null)) {
						DiscreteVarDataDO varData = new DiscreteVarDataDO();
						List<DiscreteValueDO> values = new ArrayList<DiscreteValueDO>();
						boolean missingValueFound = false;
						for (IBVariableValueDO possibleValue : outputVar.getPossibleValues()) {
							DiscreteValueDO value = new DiscreteValueDO();
							if (possibleValue != null) {
								value.setValue(possibleValue.getValue());
								value.setFormattedValue(possibleValue.getValue().toString());
							} else {
								// a null possible value stands for the missing value
								value.setValue(null);
								String formattedMISSING=CustdataResources.getResource("Missing.name.txt");
								value.setFormattedValue(formattedMISSING);
								missingValueFound=true;
							}
							values.add(value);
						}
						// Add the missing value if the list does not have it yet
						if (!missingValueFound) {
							DiscreteValueDO value = new DiscreteValueDO();
							value.setValue(null);
							String formattedMISSING=CustdataResources.getResource("Missing.name.txt");
							value.setFormattedValue(formattedMISSING);
							values.add(value);
						}
						varData.setValueList(values);
						return varData;
					}
				}				
			}
		}		
		return null;
	}

	@Override
	public VarDataDO getVarData(SID sid, String varInfoId, String subjectId, String nodeId)
			throws ApplicationException {
		return getVarData(varInfoId, subjectId, nodeId);
	}

	@Override
	public ProblemReport validate(SID sid) throws ApplicationException {
		ProblemReport pr = null;
		try {
			// end() sits in finally, so the context is closed even when validation throws.
			FlowContext.begin();
			pr = validateFlow(sid);
		} finally {
			FlowContext.end();
		}
		return pr;
	}

	private ProblemReport validateFlow(SID sid) throws ApplicationException {
		ProblemReport problemReport = null;
		// An already validated flow is skipped entirely, and null is returned.
		if (!isValidated()) {
			MASessionHelper.getMASession(sid);
			try {
				problemReport = isDiagramReady(null);
				// The runtime flow is generated only when the diagram is ready.
				if (ProblemReport.noProblems(problemReport)) {
					finishTesting(sid);
					try {
						// Set prepend name for this thread while the runtime flow is generated
						IBFlow.prependName.set("_" + getId());
						// Create an arbitration event in case it gets used
						createArbitrationEvent();
						try {
							RDMFlowGenerator generator = new InboundRDMFlow(this, getSID());
							_runtimeFlow = generator.generate(true);
							FlowValidator validator = new FlowValidator(_runtimeFlow, sid);
							ProblemReport validationProblems = validator.validate();
							if (ProblemReport.hasProblems(validationProblems)) {
								// The generic generation-failure problem is added before the
								// validator's own problems.
								problemReport = ProblemReport.addProblem(new MAProblem(null, null, null, null, new UserException(
										ErrorCode.DIAGRAM_GENERATION_FAILED)), problemReport);
								problemReport = ProblemReport.addAll(validationProblems, problemReport);
								setIsValidated(false);
							} else
								setIsValidated(true);
						} catch (IllegalArgumentException e) {
							problemReport = ProblemReport.addProblem(new MAProblem(null, null, null, null, new UserException(
									ErrorCode.DIAGRAM_GENERATION_FAILED)), problemReport);
							setIsValidated(false);
						}
					} finally {
						IBFlow.prependName.remove();
					}
					// remove the arbitration event
					deleteArbitrationEvent(true);
					deleteTreatmentSetEvents();
				}
				// This runs on every unvalidated pass, even when the diagram is not ready. Its
				// warnings are attached to the nodes rather than added to the report.
				getIdentifierMismatchIssues(sid);
			} catch (RemoteException re) {
				StringBuffer errMess = new StringBuffer();
				errMess.append("Remote exception trying to retrieve inbound data patterns for flowID: ");
				errMess.append(this.getId());
				getLog().error(errMess.toString(), re);
				throw new ApplicationException(errMess.toString(), re);
			}						
		}
		return problemReport;
	}
	
	public void getIdentifierMismatchIssues(SID sid) throws ApplicationException, RemoteException {
		// The session comes from the flow's own SID, while the identifiers are fetched with the
		// caller's sid.
		MAUser user = MASessionHelper.getMASession(getSID()).getMAUser();
		InboundAssetsInterface inboundAssets = 
				InboundAssetsFactory.getInstance().getBusinessInterfaceImpl(user);
		List<IdentifierDO> globalIdentifiers = inboundAssets.getIdentifiers(sid);				
		List<CINode> nodes = getDepthSortedNodeReferences(); 
		
		for (CINode node: nodes) {
			if (node.getNodeType() == 51) {
				StartNodeDataDO startNodeDataDO = (StartNodeDataDO)node.getNodeDataDO();
				EventDataDO eventDO = startNodeDataDO.getEvent();
				if (eventDO != null) {
					if (eventDO.getRequestVars() != null) {
						for (IBVariableDO requestVar : eventDO.getRequestVars()) {
							if (requestVar.getIdentifier() != null) {
								checkIdentifierMismatch(globalIdentifiers ,requestVar.getIdentifier(),node);
							}
						}
					}
					if (eventDO.getReplyVars() != null) {
						for (IBVariableDO replyVar : eventDO.getReplyVars()) {
							if (replyVar.getIdentifier() != null) {
								checkIdentifierMismatch(globalIdentifiers, replyVar.getIdentifier(),node);
							}
						}
					}
				}
				if (startNodeDataDO != null && startNodeDataDO.getInputVariables() != null) {
					for (IBVariableDO inputVar : startNodeDataDO.getInputVariables()) {
						if (inputVar.getIdentifier() != null) {
							checkIdentifierMismatch(globalIdentifiers, inputVar.getIdentifier(),node);
						}
					}
				}				
			}
			else if (node.getNodeType() == 58) {
				ProcessNodeDataDO processNodeDataDO = (ProcessNodeDataDO)node.getNodeDataDO();
				if (processNodeDataDO.getProcess() != null) {
					if (processNodeDataDO.getProcess().getInputVariableList() != null) {
						for (IBVariableDO inputVar : processNodeDataDO.getProcess().getInputVariableList()) {
							if (inputVar.getIdentifier() != null) {
								checkIdentifierMismatch(globalIdentifiers, inputVar.getIdentifier(),node);
							}
						}
					}
					
					// When a datagrid identifier is set, it alone is checked and the process
					// output variables are skipped.
					if (processNodeDataDO.getProcess().getDatagridIdentifier() != null) {
						checkIdentifierMismatch(globalIdentifiers, processNodeDataDO.getProcess().getDatagridIdentifier(),node);
						continue;
					}
					else {
						if (processNodeDataDO.getProcess().getOutputVariableList() != null) {
							for (IBVariableDO outputVar : processNodeDataDO.getProcess().getOutputVariableList()) {
								if (outputVar.getIdentifier() != null) {
									checkIdentifierMismatch(globalIdentifiers, outputVar.getIdentifier(),node);
								}
							}
						}
					}				
				}				
			}				
			else if (node.getNodeType() == 55) {
				SubDiagramNodeDataDO subDiagramNodeDataDO = (SubDiagramNodeDataDO)node.getNodeDataDO();
				if (subDiagramNodeDataDO.getSubdiagramEvent() != null) {
					if (subDiagramNodeDataDO.getSubdiagramEvent().getRequestVars() != null) {
						for (IBVariableDO requestVar : subDiagramNodeDataDO.getSubdiagramEvent().getRequestVars()) {
							if (requestVar.getIdentifier() != null) {
								checkIdentifierMismatch(globalIdentifiers, requestVar.getIdentifier(),node);
							}
						}
					}
					if (subDiagramNodeDataDO.getSubdiagramEvent().getReplyVars() != null) {
						for (IBVariableDO replyVar : subDiagramNodeDataDO.getSubdiagramEvent().getReplyVars()) {
							if (replyVar.getIdentifier() != null) {
								checkIdentifierMismatch(globalIdentifiers, replyVar.getIdentifier(),node);
							}
						}
					}
				}
			}
			else if (node.getNodeType() == 62) {
				CrossTableNodeDataDO crossTableNodeDataDO = (CrossTableNodeDataDO)node.getNodeDataDO();
				if(crossTableNodeDataDO.getOutputVariable() != null && crossTableNodeDataDO.getOutputVariable().getIdentifier() != null){
					IdentifierDO identifier = crossTableNodeDataDO.getOutputVariable().getIdentifier();					
					checkIdentifierMismatch(globalIdentifiers, identifier, node);
				}
			}
			else if (node.getNodeType() == 67) {
				AssignmentNodeDataDO assignmentNodeDataDO = (AssignmentNodeDataDO)node.getNodeDataDO();
				if(assignmentNodeDataDO.getAssignments() != null){
					for (IBVariableDO assignment : assignmentNodeDataDO.getAssignments()) {
						if(assignment.getIdentifier() != null){
							IdentifierDO identifier = assignment.getIdentifier();
							checkIdentifierMismatch(globalIdentifiers, identifier, node);
						}
					}
				}
			}
		}		
	}

	private void checkIdentifierMismatch(List<IdentifierDO> globalIdentifiers, IdentifierDO identifier, CINode node) {
		// Matching is by name only. A node gets one warning for each global identifier that has
		// the same name but a different type.
		for (IdentifierDO globalIdentifier : globalIdentifiers) {
			if (globalIdentifier.getName().equals(identifier.getName())) {
				// A node without a node DO has nowhere to hold the warning, so it is skipped.
				if (globalIdentifier.getType() != identifier.getType() && node.getNodeDO() != null) {
					String[] args = new String[1];
					args[0] = identifier.getName(); 
					node.getNodeDO().addWarningMessage(new MAProblem("validationWarning", 
							ErrorCode.IDENTIFIER_MISMATCH, node.getNodeID(), node.getNodeName(), 
							args) );					
				}												
			}
		}
	}
	
	public ProblemReport validateSubFlow(SID sid, String flowName) throws ApplicationException {
		// sid and flowName are not used; the flow's own name is passed.
		return isDiagramReady(this.getName());
	}
	@Override
	public ProblemReport markForDeployment(SID sid) throws ApplicationException {
		ProblemReport pr = null;
		try {
			// Bracketed by FlowContext the same way as validate.
			FlowContext.begin();
			pr = deployFlow(sid);
		} finally {
			FlowContext.end();
		}
		return pr;
	}
}
