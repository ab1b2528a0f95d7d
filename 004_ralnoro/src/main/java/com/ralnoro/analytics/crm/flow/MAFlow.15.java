package com.ralnoro.analytics.crm.flow;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CustomDetailPageDO;
import com.ralnoro.analytics.crm.custdata.client.MAQueryInterface;
import com.ralnoro.analytics.crm.custdata.client.StoredProcessInterface;
import com.ralnoro.analytics.crm.custdata.ejb.ExportStoredProcessData;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.export.client.ExportDefinitionLineItemDO;
import com.ralnoro.analytics.crm.flow.client.FlowDO;
import com.ralnoro.analytics.crm.flow.client.LinkNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.MAFlowInterface;
import com.ralnoro.analytics.crm.flow.client.MultiSelectNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.TableBackupDO;
import com.ralnoro.analytics.crm.flow.ejb.FlowContext;
import com.ralnoro.analytics.crm.ma.staging.CampaignExportStagingData;
import com.ralnoro.analytics.crm.ma.staging.CommunicationExportStagingData;
import com.ralnoro.analytics.crm.ma.staging.MAStagingManager;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistencemanagers.FlowPersistenceManager;
import com.ralnoro.analytics.crm.security.ejb.MASessionInterface;
import com.ralnoro.analytics.crm.task.ejb.TaskSequence;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MAFlow extends CIFlow implements MAFlowInterface {
	// ***************************** variable definitions **********************
	private Date _flowValidTime = null; // indicates when the campaign definition was validated. 
	private Date _requestTime = null;

	@Override
	public boolean checkHasSelectNodesUsingCustomDetails(String customDetailPageId) throws ApplicationException {
		// 17 is the select node type
		List<Integer> nodeTypes = Arrays.asList(new Integer(17));
		List<String> nodeIds = getNodesOfType(nodeTypes);
		String customDetailPage = null;
		CampaignDefinitionDO campDef = getCampaignDefinition();
		if (campDef != null) {
			List<CustomDetailPageDO> customDetailPageDOs = campDef.getCustomDetailPages();
			if (customDetailPageDOs != null) {
				for (CustomDetailPageDO pageDO:customDetailPageDOs) {
					// The page id is matched to find its label, and the select nodes are then
					// checked by that label, not by the id.
					if (pageDO.getPageId() != null  &&  pageDO.getPageId().equals(customDetailPageId)) {
						customDetailPage = pageDO.getPageLabel();
						break;
					}
				}
			}
		}
		// False when there is no campaign definition, no page with this id, or no select nodes.
		if (nodeIds != null  &&  customDetailPage != null) {
			for (String nodeId:nodeIds) {
				// Assumes every node of type 17 is an MAMultiSelectNode.
				MAMultiSelectNode node = ((MAMultiSelectNode)getMANodeReference(nodeId));
				if (node.containsCustomDetailsOrTags(customDetailPage)) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public List<NodeDataDO> updateSelectNodesWithCampaignAttributeValues(String attribId) throws ApplicationException {
		List<Integer> nodeTypes = Arrays.asList(new Integer(17));
		List<String> nodeIds = getNodesOfType(nodeTypes);
		MultiSelectNodeDataDO updatedNodeDO = null;
		List<NodeDataDO> selectNodeData = new ArrayList<NodeDataDO>();
		getCampaignDO();
		if (nodeIds != null) {
			for (String nodeId:nodeIds) {
				MAMultiSelectNode node = ((MAMultiSelectNode)getMANodeReference(nodeId));
				if (node.containsCampaignAttribute(attribId)) {
					selectNodeData.add(node.updateNodeDataWithCampaignAttributeValues(attribId));
				}
			}
		}
		// Never null; empty when no select node uses the attribute.
		return selectNodeData;
	}

	@Override
	public boolean checkHasSelectNodesUsingCampaignAttribute(String attribId) throws ApplicationException {
		List<Integer> nodeTypes = Arrays.asList(new Integer(17));
		List<String> nodeIds = getNodesOfType(nodeTypes);
		CampaignDO campDO = getCampaignDO();
		// Without a campaign DO the answer is false even if a select node uses the attribute.
		if (campDO != null  &&  nodeIds != null) {
			for (String nodeId:nodeIds) {
				MAMultiSelectNode node = ((MAMultiSelectNode)getMANodeReference(nodeId));
				if (node.containsCampaignAttribute(attribId)) {
					return true;
				}
			}
		}
		return false;
	}

	// builds the export table name, optionally prefixed with the output location
	private String getExportTableName(ExportStoredProcessData stpData, boolean addLoc) {
		// A blank output name gives null; otherwise a non-blank location is prefixed with a dot,
		// for example "OUTLIB" and "CUST" give "OUTLIB.CUST".
		if (stpData == null  || stpData.getOutputName() == null  ||  stpData.getOutputName().trim().equals("")) return null;
		String outName = stpData.getOutputName();
		String outLoc  = stpData.getOutputLocation();
		StringBuilder tableName = new StringBuilder();
		if (addLoc  &&  outLoc != null  &&  !outLoc.trim().equals("")) {
			tableName.append(outLoc);
			tableName.append(".");
		}
		tableName.append(outName);
		return tableName.toString();
	}
	/**
	 * Names are trimmed and kept once each, first occurrence first, so " ID", "ID " and "NAME"
	 * give ID and NAME; null and blank names are skipped.
	 */
	private List<String> getExportColumnNames(ExportStoredProcessData stpData) throws ApplicationException {
		List<String> columnNames = new ArrayList<String>();
		if (stpData == null || stpData.getExportDefinition() == null || stpData.getExportDefinition().getLineItems() == null) return columnNames;
		List lineItems = stpData.getExportDefinition().getLineItems();
		for (Object lineItem:lineItems) {
			if (lineItem == null) continue;
			ExportDefinitionLineItemDO edliDO = (ExportDefinitionLineItemDO)lineItem;
			String columnName = edliDO.getOutputColumnName();
			if (columnName == null || columnName.trim().equals("") || columnNames.contains(columnName.trim())) continue;
			columnNames.add(columnName.trim());
		}
		return columnNames;
	}
	/**
	 * Returns null when there is no task sequence, otherwise a list that may be empty; only query
	 * tasks with a node_id whose node is a staging communication node and whose stored process
	 * data is export data are kept.
	 */
	private List<CommunicationExportStagingData> getStagingData(TaskSequence maTasks) throws ApplicationException {
		if (maTasks == null) {
			if (getLog().isDebugEnabled()) {
				getLog().debug("Task sequence is not available for staging: " + getCampaignName()  );
			}
			return null;
		}
		List<CommunicationExportStagingData> stagingDataList = new ArrayList<CommunicationExportStagingData>();
		try {
			for (Object task:maTasks) {
				if (task == null || !(task instanceof MAQueryInterface)) continue;
				
				MAQueryInterface maQuery = (MAQueryInterface)task;
				Map queryProps = maQuery.getProperties();
				if (maQuery.getStoredProcess() == null || queryProps == null || queryProps.get("node_id") == null) continue;
				
				String nodeId = queryProps.get("node_id").toString();
				MANode maNode = (MANode)getMANodeReference(nodeId);
				if (maNode == null || !(maNode instanceof MACommunicationNode) || !((MACommunicationNode)maNode).isStaging()) continue;
				
				StoredProcessInterface maSP = maQuery.getStoredProcess();
				Object spdObj = maSP.getData();
				if (spdObj != null && spdObj instanceof ExportStoredProcessData) {
					ExportStoredProcessData spd = (ExportStoredProcessData)spdObj;
					String tableName = getExportTableName(spd, true);
					List<String> columnNames = getExportColumnNames(spd);
					CommunicationExportStagingData stagingData = new CommunicationExportStagingData(nodeId, tableName, columnNames);
					stagingDataList.add(stagingData);
				}
			}
			if (stagingDataList.isEmpty() && getLog().isDebugEnabled()) {
				getLog().debug("Staging data for " + getCampaignName() + " is empty.");
			}
		} catch (Exception e) {
			getLog().error("Error getting staging data from task sequence " + stagingDataList.size(), e);
		}
		return stagingDataList;
	}

	/**
	 * A null list stages nothing, but an empty list still stages a campaign record with no
	 * communications.
	 */
	private void processStaging(List<CommunicationExportStagingData> stagingDataList, boolean execOk) throws ApplicationException {
		if (stagingDataList == null) return;
		String bcCode = null;
		String reportingLib = null;
		try {
			for (CommunicationExportStagingData stagingData:stagingDataList) {
				MACommunicationNode commNode = (MACommunicationNode)getMANodeReference(stagingData.getCommNodeId());
				stagingData.setCommunicationDO(commNode.getCommunicationDO());
			}
			bcCode = getContext() != null ? getContext().getDisplayCode() : null;			
			String campLib = getCampaignDO()!=null ? getCampaignDO().getReportingLibrary() : null;
			String bcLib = getContext() != null ? getContext().getReportingLibref() : null;
			// The campaign's reporting library wins over the context libref, for example "CAMPLIB"
			// over "BCLIB"; both stay null if the lookups above fail.
			reportingLib = campLib != null ? campLib : bcLib;
		} catch (Exception e) {
			getLog().error("Error processing staging data: " + stagingDataList, e);
		}
		CampaignExportStagingData campExpData = new CampaignExportStagingData(getCampaignID(), getCampaignName(), stagingDataList, bcCode, execOk);
		campExpData.setReportingLib(reportingLib);
		MAStagingManager.getInstance().stageTreatments(getSID(), campExpData);
	}

	/**
	 * postSave
	 *
	 * after persisting this flow, create the REST calls for deleted marketing cells and clear the deleted node list.
	 * Also, we get the flowDOBrief and clear out the standard reply, test cases, test batch jobs and batch process
	 * cached on it.
	 *
	 * @throws ApplicationException
	 */
	@Override
	public void postSave() throws ApplicationException {
		// The REST calls are built from the deleted node list before it is cleared, so these two
		// steps must stay in this order.
		super.postSave();
		createRESTCallsForDeletedMarketingCells();
		setDeletedNodeDataDOList(null);
		FlowDO flowDO = getFlowDOBrief();
		flowDO.setStandardReply(null);
		flowDO.setTestCases(null);
		flowDO.setTestBatchJobs(null);
		flowDO.setBatchProcess(null);
	}

	/**
	 * @return the latest validation date and time indicating when this campaign was valid 
	 */
	public Date getFlowValidTime() {
		return _flowValidTime;
	}

	public Date getFlowValidTimeMinusYearIfNull() {
		Date flowValidTime = _flowValidTime;
		
		if (flowValidTime == null) {
			// The long suffix is needed because 31,536,000,000 ms does not fit in an int; the year
			// is always 365 days, and the computed date is not stored.
			long offset = 365L * 24L * 3600L * 1000L; // one year in milliseconds
			Date now = new Date();
			long time = now.getTime();
			time = time - offset;
			flowValidTime = new Date(time);			
		}
		return flowValidTime;
	}
	
	/**
	 * set the date and time indicating when this campaign was validated 
	 */
	public void setFlowValidTime(Date flowValidTime) {
		this._flowValidTime = flowValidTime;
	}

	/**
	 * set the date and time to now indicating this campaign was validated at this date and time 
	 */
	public void setFlowValidTime() {
		setFlowValidTime(new Date());
	}

	/**
	 * set the request time to now 
	 */
	public void setRequestTime() {
		setRequestTime(null);
	}

	/**
	 * set the request time, or now if none is given 
	 */
	public void setRequestTime(Date requestTime) {
		// A null argument means now, which is how the no-argument overload sets the current time.
		if (requestTime == null) {
			requestTime = new Date();
		}
		this._requestTime = requestTime;
	}
	
	/**
	 * returns the time this request was received by this flow for updating communications as needed 
	 * @return the request time, set to now if it was not set
	 */
	public Date getRequestTime() {
		// The first read fixes the request time, so later reads within this flow return the same
		// instant until it is set again.
		if (_requestTime == null) {
			_requestTime = new Date();
		}
		return _requestTime;
	}
	
	/**
	 * re-establish the links of the link nodes upstream of the given nodes when link nodes are to run with
	 * the latest data. 
	 * @param downstreamNodeIds a list of node ids whose upstream link nodes are relinked. 
	 * @param communicationId the node id used when no downstream node ids are given; if both are null,
	 * all communication nodes are used. 
	 */
	public void doLinkNodeCurrentChecks(List downstreamNodeIds, String communicationId) throws ApplicationException {
		getMAUser();
		if (isRunLinkNodeLatest()) {
			List<MALinkNode> allLinkNodes = getAllLinkNodes();
			if (allLinkNodes.size() > 0) {
				List<String> nodeIds = new ArrayList<String>();
				// A non-null list wins even when empty, and an empty list relinks nothing; the
				// communication id is used only when the list is null, and all communication ids
				// only when both are null.
				if (downstreamNodeIds != null) {
					for (Object obj:downstreamNodeIds) {
						if (obj instanceof String) {
							String id = ((String)obj).trim();
							if (!nodeIds.contains(id)) {
								nodeIds.add((String)obj);
							}
						}
					}
				}
				else if (communicationId != null) {
					nodeIds.add(communicationId);
				}
				else {
					List<String> commIds = getAllCommunicationIDs();
					if (commIds != null) {
						for (String commId:commIds) {
							if (commId != null) {
								nodeIds.add(commId);
							}
						}
					}					
				}
				List<MALinkNode> linkNodes = getAllLinkNodes(nodeIds);
				if (linkNodes.size() > 0) {
					for (MALinkNode linkNode:linkNodes) {
						LinkNodeDataDO lnddo = (LinkNodeDataDO)linkNode.getNodeDataDO();
						linkNode.getInitialScenario();
						linkNode.isInitialLimitLoading();
						linkNode.reEstablishLink(null, this);
					}
				}
			}
		}
		return;
	}
	
	/**
	 * iterate through all nodes and return a list that are link nodes only could be zero size if none found 
	 * @return list of all link nodes
	 * @throws ApplicationException
	 */
	private List<MALinkNode> getAllLinkNodes() throws ApplicationException {
		List<MALinkNode> linkNodes = new ArrayList<MALinkNode>();
		List<CINode> allNodes = getNodeReferenceList();
		Iterator itr = allNodes.listIterator();
		while(itr.hasNext()) {
			MANode maNode = (MANode)itr.next();
			if (maNode instanceof MALinkNode) {
				linkNodes.add((MALinkNode)maNode);
			}
		}	
		return linkNodes;
	}
	
	/**
	 * iterate through all upstream nodes and return a list that are link nodes only could be zero size if none found 
	 * @param downStreamNodes the ids of the nodes whose upstream link nodes are collected 
	 * @return the link nodes upstream of, or among, the given nodes
	 * @throws ApplicationException
	 */
	private List<MALinkNode> getAllLinkNodes(List<String> downStreamNodes) throws ApplicationException {
		List<MALinkNode> linkNodes = new ArrayList<MALinkNode>();
		boolean doSearch = false;
		
		if (downStreamNodes != null && downStreamNodes.size() > 0 ) {
			List<MALinkNode> allLinkNodes = getAllLinkNodes();
			doSearch = allLinkNodes.size() > 0;
		}
		if (doSearch) {
			List<MANode> allNodes = getMANodeReferenceList();
			
			List<String> nodeIdsToTest = new ArrayList<String>();
			nodeIdsToTest.addAll(downStreamNodes);
			int numNodeIdsToTest = nodeIdsToTest.size();
			int loopCount = 0;
			// Each pass takes the first pending id and removes it and every node upstream of it
			// from the pending list, so a later id that is already upstream of an earlier one is
			// not walked again; the list shrinks by at least one per pass, so the bound of the
			// original size plus one is always enough.
			do {
				if (nodeIdsToTest.size() <= 0) return linkNodes;
				String nodeId = nodeIdsToTest.get(0);
				// An id that matches no node throws ApplicationException instead of being skipped.
				MANode thisNode = findNode(allNodes, nodeId, true);
				List<MANode> upstream = getUpstreamNodes(thisNode, null, null);
				// The node itself is included, so a link node named directly in the list is
				// returned as well as those above it.
				upstream.add(thisNode);
				
				// remove all input nodes from next test list
				for (CINode node:upstream) {
					String nodeIdToGo = node.getNodeID();
					if (nodeIdToGo != null) {
						int indexToGo = nodeIdsToTest.indexOf(nodeIdToGo);
						if (indexToGo >= 0) {
							nodeIdsToTest.remove(indexToGo);
						}
					}
				}
				
				// add all new link nodes to the return collection if not already there
				for (CINode node:upstream) {
					if (node instanceof MALinkNode) {
						String thisNodeId = node.getNodeID();
						boolean add = false;
						if (thisNodeId != null) {
							add = true;
							for (CINode check:linkNodes) {
								if (thisNodeId.equals(check.getNodeID())) add = false;
							}
						}
						if (add) {
							linkNodes.add((MALinkNode)node);
						}
					}			
				}
			} while (++loopCount <= numNodeIdsToTest);
		}		
		return linkNodes;
	}
	

	/**
	 * Nodes that are not MANode are left out, and a null reference list gives an empty list.
	 */
	private List<MANode> getMANodeReferenceList() {
		List<MANode> list = new ArrayList<MANode>();
		List<CINode> allNodes = getNodeReferenceList();
		if (allNodes != null) {
			for (CINode ciNode:allNodes) {
				if (ciNode instanceof MANode) {
					list.add((MANode)ciNode);
				}
			}
		}
		return list;
	}
	
	/**
	 * Collects all ancestors by following input ids depth first; soFar carries the results through
	 * the recursion, and the returned copy keeps only the first node for each id.
	 */
	private List<MANode> getUpstreamNodes(MANode thisNode, List<MANode> soFar, List<MANode> allNodes) throws ApplicationException {
		if (soFar == null) {
			soFar = new ArrayList<MANode>();
		}
		if (thisNode != null) {
			List<String> inputNodeIds = thisNode.getInputNodeIDList();
			if (inputNodeIds != null && inputNodeIds.size() > 0) {
				if (allNodes == null) {
					allNodes = getMANodeReferenceList();
				}
				List<MANode> inputNodes = new ArrayList<MANode>();
				for (String nodeId:inputNodeIds) {
					// An input id with no matching node throws, which aborts the whole search.
					CINode inputNode = findNode(allNodes, nodeId, true);
					if (inputNode instanceof MANode) {
						inputNodes.add((MANode)inputNode);
					}
				}
				soFar.addAll(inputNodes);
				for (MANode node:inputNodes) {
					// Ancestors are recomputed for each input, so a node reachable by two paths is
					// walked twice; the duplicates are removed on return.
					soFar = getUpstreamNodes(node, soFar, allNodes);
				}
			}
		}
		List<MANode> upstream = new ArrayList<MANode>();
		upstream.addAll(soFar);	
		upstream = getUniqueList(upstream);
		return upstream;
	}
	
	/**
	 * Returns the first node with a matching id; null is returned only when exceptionOnNotFound is
	 * false.
	 */
	private MANode findNode(List<MANode> nodes, String nodeId, boolean exceptionOnNotFound) throws ApplicationException {
		MANode found = null;
		if (nodes != null && nodeId != null) {
			for (MANode node:nodes) {
				if (node != null && nodeId.equals(node.getNodeID())) {
					found = node;
					break;
				}
			}
		}		
		if (found == null && exceptionOnNotFound) {
			String msg = "The MANode id " + nodeId + " was not found in the list";
			throw new ApplicationException(msg);
		}
		return found;
	}
	
	/**
	 * Keeps the first node seen for each id in input order and drops null nodes and nodes with a
	 * null id.
	 */
	private List<MANode> getUniqueList(List<MANode> inList) {
		// clean up the list
		List<MANode> outList = new ArrayList<MANode>();
		if (inList != null) {
			List<String> ids = new ArrayList<String>();
			for (MANode node:inList) {
				if (node != null) {
					String id = node.getNodeID();
					if (id != null && !ids.contains(id)) {
						ids.add(id);
						outList.add(node);
					}
				}
			}
		}
		return outList;
	}	
	
	
	/**
	 * closeLinkedFlow
	 * 
	 * Close the specified Linked Flow.  Its currently loaded as a linked flow.  Only remove the one that was passed:
	 * it is removed from the user session, closed and removed from the linked flow list.
	 * 
	 * @param flowIdToGo
	 * @return the tables deleted while closing the linked flow
	 * @throws ApplicationException
	 */
	public List<String> closeLinkedFlow(String flowIdToGo) throws ApplicationException {
		List<String> tablesDeleted = new ArrayList<String>();
		if (flowIdToGo != null) {
			boolean okToRemove = false;
			try {
				// An exception from this check is logged and treated as not allowed, so nothing is
				// closed.
				okToRemove = isRunLinkNodeLatest();
			}
			catch (Exception err) {
				try {
					String msg = "Error while testing if closeLinkedFlow(" + flowIdToGo + ") can run";
					getLog().error(msg, err);
				}
				catch (Exception iErr){}
			}
			// When not allowed, the call only logs and returns an empty list.
			if (!okToRemove) {
				try {
					String msg = "closedLinkedFlow (" + flowIdToGo  + " where not CI Studio and com.ralnoro.ci.alwaysrunlinknode.latest";
					getLog().error(msg);
				}
				catch (Exception err) {}	
			}
			else {
				try {
					FlowDO flowDOBrief = getFlowDOBrief();
					String flowName = null;
					if (flowDOBrief != null) {
						flowName = flowDOBrief.getName();
					}
					String msg = "Attempting to close top level linked flow id = " + flowIdToGo + " from campaign " + flowName;
					getLog().debug(msg);
					PersistenceSessionDO psDO = getMASession().getPersistenceSessionDO();
					new FlowPersistenceManager(psDO);
					boolean foundAndRemoved = false;
					if (flowDOBrief != null) {
						List linkedFlows = getLinkedFlowList();
						if (linkedFlows != null) {
							// find this linked flow's DO
							for (int linkedFlowIndex = 0; linkedFlowIndex < linkedFlows.size(); linkedFlowIndex++) {
								Object flowLocalObj = linkedFlows.get(linkedFlowIndex);
								if (flowLocalObj instanceof MAFlow) {
									MAFlow flowLocal = (MAFlow)flowLocalObj;
									String thisFlowId = flowLocal.getFlowID();
									if (thisFlowId.equals(flowIdToGo)) {
										// remove from session 
										LinkedFlowMapKey key = new LinkedFlowMapKey(getInitialFlowID(), flowLocal.getId());
										MASessionInterface userSession = FlowContext.getDelegatingSession(getSID());
										if (userSession != null) {
											Set linkedFlows2 = userSession.getLinkedFlowKeySet();
											linkedFlows2.size();
										}
										if (userSession != null) {
											userSession.removeLinkedFlow(key);
										}
										else {
											// Without a delegating session the key is removed from
											// this flow's own session and the missing session is
											// logged.
											getMASession().removeLinkedFlow(key);
											getLog().error("User session not found while unloading linked flow id = " + flowIdToGo + " name = " + flowName);
										}

										// remove from flow
										tablesDeleted = flowLocal.closeFlow(true);
										
										// remove from collection 
										linkedFlows.remove(linkedFlowIndex);

										foundAndRemoved = true;
										break;
									}
								}
							}
						}
					}
					else {
						getLog().error("FlowDOBrief for flow id " + flowIdToGo + " not found");
					}
					if (!foundAndRemoved) {
						getLog().error("The attempt to close and remove the individual linked flow " + flowIdToGo + " did not succeed"); 
					}
				}
				catch (Exception err) {
					getLog().error("Problem finding or freeing linked flow " + flowIdToGo, err);
				}
			}
		}	
		return tablesDeleted;
	}

	/**
	 * return the table backups held by the flow DO, or null if there is no flow DO
	 * 
	 * @param clean passed on to the flow DO when getting the table backups
	 * @return the list of table backups
	 */
	private List<TableBackupDO> getTableBackupDOs(boolean clean) {
		// Null when there is no flow DO, which callers must tell apart from an empty list.
		List<TableBackupDO> list = null;
		FlowDO flowDO = getFlowDOBrief();
		if (flowDO != null) {
			list = flowDO.getTableBackups(clean);
		}
		return list;
	}
	
	private void setTableBackupDOs(List<TableBackupDO> tableBackupDOs) {
		FlowDO flowDO = getFlowDOBrief();
		if (flowDO != null) {
			flowDO.setTableBackups(tableBackupDOs);
		}
	}

	/**
	 * remove this table backup DO for the given node id from the flow DO
	 */
	public void removeTableBackupDO(TableBackupDO backupToGo, String nodeId) {
		if (backupToGo != null) {
			FlowDO flowDO = getFlowDOBrief();
			flowDO.removeTableBackup(backupToGo, nodeId);
		}
	}
	
}
