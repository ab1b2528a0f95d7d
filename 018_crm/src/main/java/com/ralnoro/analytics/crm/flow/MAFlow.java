package com.ralnoro.analytics.crm.flow;
import com.ralnoro.analytics.crm.client.CINodeID;
import com.ralnoro.analytics.crm.cm.Campaign;
import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.OptimizeDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.client.CodeNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.CodeNodeLineItemDO;
import com.ralnoro.analytics.crm.flow.client.ExportNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.FlowConst;
import com.ralnoro.analytics.crm.flow.client.FlowDO;
import com.ralnoro.analytics.crm.flow.client.FlowUIHelper;
import com.ralnoro.analytics.crm.flow.client.InputNodeDescriptorDO;
import com.ralnoro.analytics.crm.flow.client.LimitNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.LimitNodeLineItemDO;
import com.ralnoro.analytics.crm.flow.client.LogicNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.LogicNodeLineItemDO;
import com.ralnoro.analytics.crm.flow.client.MAFlowInterface;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.PrioritizeNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.PrioritizeNodeLineItemDO;
import com.ralnoro.analytics.crm.flow.client.RefinementNodeDO;
import com.ralnoro.analytics.crm.flow.client.SelectNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.SplitNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.SplitNodeLineItemDO;
import com.ralnoro.analytics.crm.flow.client.VarRefDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigLocal;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigLocalFactory;
import com.ralnoro.analytics.crm.schedule.client.ScheduleDO;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MAFlow 
extends CIFlow
implements MAFlowInterface {

	/**
	 * Changing this value makes previously serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = 3L;	
	private List _commTableList;	// the list of communication tables for the flow
	public static final String DISABLE_EXPORT_ADAPTER_KEY =
		"com.ralnoro.analytics.crm.flow.ejb.FlowBean.skipEA";

	/** keeps track of whether the flow is clean for asynchronous execution */
	private volatile Boolean _asyncExecutionClean = Boolean.TRUE;
	
	private Boolean _cleanupMemberTablesOnExit;
	
	/**
	 * Node IDs keyed by calculated item.
	 */
	private Map<VarRefDO, Set<CINodeID>> _nodeIDsByCalcItemID;
	

	/**
	 * Creates new instance of MAFlow.
	 * 
	 */
	public MAFlow(SID sid) throws ApplicationException {
		super(sid);
		// create a default name
		MAConfigLocal maConfig = MAConfigLocalFactory.getMAConfig();
		// The default name is taken from the next flow name in the configuration for this sid.
		FlowDO flowDO = this.getFlowDOBrief();
		flowDO.setName(maConfig.getNextFlowName(sid));
		this.getFlowDOBrief().setFlowType("maFlow");
	}

	/**
	 * Creates new instance of MAFlow.
	 * 
	 */
	public MAFlow(SID sid, Campaign campaign)
			throws ApplicationException {
		super(sid);
		// create a default name
		MAConfigLocal maConfig = MAConfigLocalFactory.getMAConfig();
		FlowDO flowDO = this.getFlowDOBrief();
		flowDO.setName(maConfig.getNextFlowName(sid));
		// The type and name are set before the campaign setup, which may read them.
		this.getFlowDOBrief().setFlowType("maFlow");
		// setup the flow based on the campaign
		flowDOCampaignSetup(campaign);
		this.setCampaign(campaign);
	}

	/**
	 * Creates new instance of MAFlow.
	 * 
	 */
	public MAFlow(SID sid, String flowID, FlowDO flowDO, List nodes, Boolean readOnly, Campaign campaign) 
	throws ApplicationException {
		// The campaign setup runs before the flow type is set, so it sees the type the superclass
		// left.
		super(sid, flowID, flowDO, nodes, readOnly, campaign);
		// setup the flow based on the campaign
		flowDOCampaignSetup(campaign);
		this.getFlowDOBrief().setFlowType("maFlow");
	}

	/**
	 * Creates new instance of MAFlow.
	 * 
	 */
	public MAFlow(SID sid, String flowID, FolderDO folder, Boolean readOnly)  
	throws ApplicationException {
		super(sid, flowID, folder, readOnly);
		// The flow type is set before migrateFlow(), so the migration sees it as "maFlow".
		this.getFlowDOBrief().setFlowType("maFlow");
		// check/fix the flowDO attributes
		migrateFlow();
	}

	/**
	 * Creates the diagram nodes.
	 * 
	 */
	public void doCreateDiagram(SID sid) throws ApplicationException {
		// setup the node factory
		MANodeFactory mnf = new MANodeFactory();
		// The factory must be set before the root node is created, because getMANodeFactory()
		// supplies it.
		setMANodeFactory(mnf);
		// setup the node name generator
		setDefaultNodeNameGenerator(new DefaultNodeNameGenerator(this));
		// create the root node
		MARootNode rootNode = (MARootNode) getMANodeFactory().createMANode(null,
				1002, "ROOT", this, null, null);

		// The head node must be set before super.doCreateDiagram() runs.
		setHeadNode(rootNode);

		super.doCreateDiagram(sid);

		// create a default schedule
		ScheduleDO campSchedule = FlowUIHelper.createDefaultDiagramSchedule(getFlowDOBrief().getLastModDate());
		// The default schedule is derived from the flow's last modification date.
		getFlowDOBrief().setSchedule(campSchedule);

		// update the table mapping from the flowDO
		this.updateTableMapping(getFlowDOBrief());

		// update the table factory
		this.getTableFactory().update();

	}

	/**
	 * Creates diagram nodes based on the specified flow data.
	 * 
	 */
	public void doCreateDiagramFromDatastore(SID sid, String flowID,
			FolderDO folder, Boolean readOnly, FlowDO flowDO, List nodes, Boolean cleanupTableOnExit)
	throws ApplicationException, UserException {

		// setup the validator
		setFlowValidator(new MAFlowValidator(getLog()));

		// setup the node factory
		MANodeFactory maNodeFactory = new MANodeFactory();
		// The validator and node factory must be in place before super loads the nodes. The steps
		// below read the flow DO that the load fills.
		setMANodeFactory(maNodeFactory);

		// load the nodes
		super.doCreateDiagramFromDatastore(sid, flowID, folder, readOnly,
				flowDO, nodes, cleanupTableOnExit);
		
		// sets the communication table list from the flowDO
		this.setCommTableList(getFlowDOBrief().getCommTableList());

		// update the table mapping from the flowDO
		this.updateTableMapping(getFlowDOBrief());
		
		// update the calculated items reference list
		updateAllCalcItemReferences();
		
	}
	
	/**
	 * Convenience method setup Flow for campagin
	 * 
	 * @param campaign
	 */
	protected void flowCreationSetup(SID sid, Campaign campaign)
	throws ApplicationException {

		// An existing name generator is kept. A new one is created only when none is set.
		if (this.getDefaultNodeNameGenerator() == null) {
			setDefaultNodeNameGenerator(new DefaultNodeNameGenerator(this));
		}
		
		// Every flow set up here starts with an empty communication table list.
		setCommunicationTableList(new ArrayList());
	}

	/**
	 * Performs clean up of resources when we no longer have any references to the objects
	 */
	public void freeResources() {
		// Each cleanup step has its own catch, so a failure in one step does not stop the later
		// steps. super.freeResources() runs even after an exception.
		try {
			if (getFlowDOBrief() != null) {
				try {
					// Table deletion runs only when member table cleanup is requested. Its failure
					// is logged and the cached calc items are still deleted.
					if (this.isCleanupMemberTablesOnExit()) {
						try {
							this.getTableFactory().deletePotentiallyOrphanedTables(MASessionHelper.isTableCleanUpAsync());
						} catch (Exception f) {
							this.getLog().error(
								"Problem deleting orphaned tables", f);
						}
					}
					// clean up the cached calc items
					this.deleteCachedCalcItems();
				} catch (ApplicationException e) {
					this.getLog().error("Application Exception cleaning up dpm cached calc items during shutdown: " + e.getMessage());
				}
			} 
			
			// Calculated item references are released even when there is no flow DO.
			try {
				// release the calculated item references
				freeCalcItemReferences();
			} catch (Exception g) {
				this.getLog().error("Problem releasing calculated items: ", g);
			}
		} catch (Exception e) {
			this.getLog().error("Problem freeing resources", e);
		}
		
		super.freeResources();
	}

	/**
	 * Updates and reassigns all unique values to ensure absoluted uniqueness
	 * 
	 */
	public void updateUniqueValues() throws ApplicationException {
		// Both fixup flags are read once, before any IDs change. Every later branch follows these
		// two values.
		boolean updateNodeIDs = getFlowDOBrief().getFixupStatus().isNeedsNodeIDFixup(); 
		boolean clearSchedule = getFlowDOBrief().getFixupStatus().isNeedsScheduleFixup(); 
		
		// save the old id
		String oldFlowID = this.getFlowID();

		super.updateUniqueValues();
		
		if (this.getCampaignDO() == null)
		{			
			if (clearSchedule)
			{
				// clear the schedule
				FlowDO flowDO = getFlowDOBrief();

				// The schedule is cleared only for flows without a campaign that need schedule
				// fixup.
				flowDO.setScheduleFlowId("");
				flowDO.fixupSchedule();
			}  
		}

		// The head node must be an MARootNode, or this cast throws ClassCastException.
		MARootNode rootNode = (MARootNode) getHeadNode();
		
		// store the old root node id
		String oldRootNodeID = rootNode.getNodeID();
		
		// update the root node's unique values
		rootNode.updateUniqueValues(updateNodeIDs, null);
						
		// The node is removed under its old ID before being added again, so the lookup maps never
		// keep both the old and the new key.
		if (updateNodeIDs) {
			// remove ye old entry
			removeNodeFromMaps(oldRootNodeID);
			// put it back in with the new id
			addNode(rootNode);
			// create new id for the flow
			setId(this.getUuidGenerator().getUUID());
			// update the messaging proxy with the new id
			this.getMessageProxy().setFlowID(this.getId());
		}			
		
		List allNodes = getNodeReferenceList();
				
		Map nodeIdMap = new HashMap();
		
		// nodeIdMap is filled only when node IDs are regenerated. Otherwise it stays empty and the
		// reference fixup below is skipped.
		if (updateNodeIDs) {
			nodeIdMap.put(oldRootNodeID, rootNode.getNodeID());
		}
		
		// Uses the flow ID read before super.updateUniqueValues(). The result may be null, which
		// the split-node branch checks for.
		Map calcIDMap = updateCalculatedItemList(oldFlowID);

		// update the unique values
		
		for (int i = 0; i < allNodes.size(); i++) {

			MANode node = (MANode) allNodes.get(i);
			
			// root node already updated
			if (!(node instanceof MARootNode)) {	
				String oldId = node.getNodeID();
				// update the node's unique values
				node.updateUniqueValues(updateNodeIDs, calcIDMap);
			
				if (updateNodeIDs) {
					// Same remove-then-add order as the root node, and the old-to-new pair is
					// recorded for the reference fixup pass.
					removeNodeFromMaps(oldId);
					addNode(node);		
					nodeIdMap.put(oldId, node.getNodeID());
				}
			}
		}
		
		// now fix up all parent/child node references if we have to
		if (updateNodeIDs) {
			// This second pass needs nodeIdMap to be complete, so it cannot be merged into the
			// loop above: a node may refer to another node that comes later in the list.
			for (int i = 0; i < allNodes.size(); i++) { 
				MANode node = (MANode) allNodes.get(i);
				
				List ins = node.getInputNodeIDList();
				
				if (ins.size() > 0) {
					// fix up parent ids
					for (int j = 0; j < ins.size(); j++) {
						// An ID with no entry in nodeIdMap is replaced by null in the list.
						ins.set(j, nodeIdMap.get(ins.get(j)));
					}
					
					node.setInputNodes(ins);
				}
				
				List outs = node.getOutputNodeIDList();
				
				if (outs.size() > 0) {
					// fix up child ids
					for (int j = 0; j < outs.size(); j++) {
						outs.set(j, nodeIdMap.get(outs.get(j)));
					}

					node.setOutputNodes(outs);
				}
				
				int nodeType = node.getNodeType();
				// Cases are grouped by the node class each type code is cast to. A type code
				// paired with the wrong class throws ClassCastException.
				switch(nodeType) {
				case 4:
				case 5:
				case 6:
					MALogicNode logicNode = (MALogicNode) node;
					LogicNodeDataDO lnddo = (LogicNodeDataDO) logicNode.getNodeDataDO();
					List lineItems = lnddo.getLineItems();
					if (lineItems != null) {		
						Iterator iter = lineItems.iterator();
						while(iter.hasNext()) {
							LogicNodeLineItemDO lineItem = (LogicNodeLineItemDO) iter.next();	
							String oldID = lineItem.getNodeId();
							if (oldID != null) {
								String newID = (String) nodeIdMap.get(oldID);
								if (newID != null) {
									lineItem.setNodeId(newID);
								} else {
									// Logic node line items are strict: an unmapped or null ID
									// aborts with CodingException, unlike the other node types.
									throw new CodingException("Unable to find new nodeID to match old nodeID when saving copy of logic node");
								}
							} else {
								throw new CodingException("Encountered null NodeID in LogicNodeLineItemDO");
							}
						}
					}
					
					break;
					
				case 7:

					MASplitNode splitNode = (MASplitNode) node;
					SplitNodeDataDO snddo = (SplitNodeDataDO) splitNode.getNodeDataDO();
					String oldID = splitNode.getSplitOnNodeID();
					if (oldID != null) {
						String newID = (String) nodeIdMap.get(oldID);
						// Becomes null when the split-on node is not in nodeIdMap.
						splitNode.setSplitOnNodeID(newID);
						NodeDataDO splitOnNodeDataDO = snddo.getSplitOnNodeDataDO();
						splitOnNodeDataDO.setNodeId(newID);
						// resolve the calculated item ID on nodes split on
						// calculated items when a flow is copied
						if (calcIDMap != null && splitOnNodeDataDO instanceof SelectNodeDataDO) {
							SelectNodeDataDO splitOnSelectNodeDataDO = (SelectNodeDataDO) splitOnNodeDataDO;
							String newVarInfoID = (String) calcIDMap.get(splitOnSelectNodeDataDO.getVarInfoId());
							if (newVarInfoID != null && null != splitOnSelectNodeDataDO.getVarRefDO()) {	
								splitOnSelectNodeDataDO.getVarRefDO().setVarInfoId(newVarInfoID);
							}
						}
					}
					lineItems = snddo.getLineItems();
					if (lineItems != null) {		
						// Count=-1 and Percent=-1 reset the actual values
						Iterator li = lineItems.iterator();
						while (li.hasNext()) {
							SplitNodeLineItemDO lido = (SplitNodeLineItemDO)li.next();	
							String oldCellNodeID = lido.getCellId();
							String newCellNodeID = (String) nodeIdMap.get(oldCellNodeID);
							if (newCellNodeID != null) {
								lido.setCellId(newCellNodeID);
							     // Only line items whose cell was remapped get a fresh member
							     // table and reset values. Unmapped items keep their old values.
							     lido.setMemberTableDO(this.getNewMemberTableDO());	
									 lido.setActualCount(-1L);
									 lido.setActualPercent(-1d);
									 // getSplitType() must not be null. The bound of the unused
									 // mode is cleared so only the chosen mode's requirement
									 // remains.
									 if (snddo.getSplitType().equals("counts")) {
										lido.setRequiredPercent(FlowConst.UNSET_BOUND);
									}
									
									if (snddo.getSplitType().equals("percents")) {
										lido.setRequiredCount(FlowConst.UNSET_BOUND);
									} 
									}
								}

						}

					break;
				case 8:
					MALimitNode limitNode = (MALimitNode) node;
					LimitNodeDataDO lnddo1 = (LimitNodeDataDO) limitNode.getNodeDataDO();
					List lineItems1 = lnddo1.getLineItems();
					if (lineItems1 != null) {		
						Iterator li = lineItems1.iterator();
						while(li.hasNext()) {
							LimitNodeLineItemDO lido = (LimitNodeLineItemDO) li.next();	
							String oldInputCellID = lido.getCellId();
							String newInputCellID = (String) nodeIdMap.get(oldInputCellID);
							if (newInputCellID != null) {
								lido.setCellId(newInputCellID);
							}
							// Unlike the split node, limit counts are reset whether or not the
							// cell ID was remapped.
							lido.setActualCount(-1L);
							lido.setActualPercent(-1);
							lido.setTotalCount(-1L);
							// getLimitBy() must not be null. The requirement of the unused mode is
							// reset to -1.
							if (lnddo1.getLimitBy().equals("count")) {
								lido.setRequiredPercent(-1);
							}
							if (lnddo1.getLimitBy().equals("percent")) {
								lido.setRequiredCount(-1L);
							}
						}
					}
					break;
				case 16:
					MAPrioritizeNode prioritizeNode = (MAPrioritizeNode) node;
					PrioritizeNodeDataDO pnddo = (PrioritizeNodeDataDO) prioritizeNode.getNodeDataDO();
					List lineItems2 = pnddo.getLineItems();
					if (lineItems2 != null) {		
						Iterator li = lineItems2.iterator();
						while(li.hasNext()) {
							PrioritizeNodeLineItemDO lido = (PrioritizeNodeLineItemDO) li.next();	
							String oldInputCellID = lido.getInputCellId();
							String newInputCellID = (String) nodeIdMap.get(oldInputCellID);
							if (newInputCellID != null) {
								lido.setInputCellId(newInputCellID);
								// The count is reset only when the matching cell ID was remapped.
								lido.setInputCellCount(-1l);
							}
							String oldOutputCellID = lido.getOutputCellId();
							String newOutputCellID = (String) nodeIdMap.get(oldOutputCellID);
							if (newOutputCellID != null) {
								lido.setOutputCellId(newOutputCellID);
								lido.setOutputCellCount(-1l);
							}
						}
					}
					break;
					
				case 101:
					MACommunicationNode commNode = (MACommunicationNode) node;
					List audienceList = ((CommunicationDO) commNode.getNodeDataDO() ).getAudienceList();
					Iterator it = audienceList.iterator();
					while (it.hasNext()) {
						AudienceDO ado = (AudienceDO)it.next();
						String upstreamNodeID = ado.getNodeID();
						String newID = (String)nodeIdMap.get(upstreamNodeID);
						// Set to null when the upstream node is not in nodeIdMap.
						ado.setNodeID(newID);
						if (getLog().isDebugEnabled()) {
							StringBuffer stb = new StringBuffer(80);
							stb.append("During SaveAs, translating AudienceDO node with old ID ");
							stb.append(upstreamNodeID);
							stb.append(" to new ID ");
							stb.append(newID);
							getLog().debug(stb);
						}
					}
					
					
					CommunicationDO commDO = (CommunicationDO)commNode.getNodeDataDO();
					OptimizeDO optData = commDO.getOptimizeData();
					
					// getOptimizeData() must not be null. Scores keyed by an ID missing from
					// nodeIdMap are dropped, because the rebuilt map replaces the old one.
					Map cellScoreMap = optData.getCellScores();
					
					Map newCellScoreMap = new HashMap();
					
					Iterator keys = cellScoreMap.entrySet().iterator();
					
					while (keys.hasNext()) {
						Map.Entry entry = (Map.Entry)keys.next();
						if (nodeIdMap.containsKey(entry.getKey())) {
							newCellScoreMap.put(nodeIdMap.get(entry.getKey()), entry.getValue());
						}
					}
					
					// add the cell scores back in 
					optData.setCellScores(newCellScoreMap);
					
					// process refinement node list
					List refinementList = commDO.getRefinementNodeList();
					
					/*
					 * Our list structure looks like this:
					 * 
					 * Ref InputNodeDescriptorDO
					      Ref RefinementNodeDO 1
					      Ref RefinementNodeDO 2
					 */
					
					if (refinementList != null) {
						Iterator refIterator = refinementList.iterator();
						
						while (refIterator.hasNext()) {
							InputNodeDescriptorDO inputNode =  (InputNodeDescriptorDO)refIterator.next();
							String inputNodeID = inputNode.getNodeID();
							String newInputNodeID = (String)nodeIdMap.get(inputNodeID);
							inputNode.setNodeID(newInputNodeID);
							
							if (getLog().isDebugEnabled()) {
								StringBuffer stb = new StringBuffer(80);
								stb.append("During SaveAs, translating refinement input node with old ID ");
								stb.append(inputNodeID);
								stb.append(" to new ID ");
								stb.append(newInputNodeID);
								getLog().debug(stb);
								stb.setLength(0);
							}
							
							List inputNodeRefinementList = inputNode.getRefinementNodeList();
							
							if (inputNodeRefinementList != null) {
								Iterator inputRefIterator = inputNodeRefinementList.iterator();
								
								while (inputRefIterator.hasNext()) {
									RefinementNodeDO refDO = (RefinementNodeDO)inputRefIterator.next();
									String oldNodeID = refDO.getNodeID();
									String newNodeID = (String)nodeIdMap.get(oldNodeID);
									
									if (newNodeID == null) {
										if (this.getLog().isDebugEnabled()) {
											StringBuffer stb = new StringBuffer(80);
											stb.append("During SaveAs, unable to find a refinement node in the old->new id map. ");
											stb.append(refDO.toString());
											this.getLog().debug(stb);
											inputRefIterator.remove();
										}
									} else {
										refDO.setNodeID(newNodeID);
										
										if (getLog().isDebugEnabled()) {
											StringBuffer stb = new StringBuffer(80);
											stb.append("During SaveAs, translating refinement node with old ID ");
											stb.append(oldNodeID);
											stb.append(" to new ID ");
											stb.append(newNodeID);
											getLog().debug(stb);
										}																												
									}
								}
							}							
						}
					}
					
					// update response map
					commNode.regenerateResponseMap();
					
					break;

				case 13:
				case 100:
					MACodeNode codeNode = (MACodeNode) node;
					CodeNodeDataDO cnddo = (CodeNodeDataDO)codeNode.getNodeDataDO();
					// Only stored-process code nodes with at least one output cell have cell IDs
					// to remap. An unmapped cell is logged and left unchanged.
					if (null != cnddo && cnddo.getType().equals("storedProc")) {
						if (null != cnddo.getStoredProcDetail() && cnddo.getStoredProcDetail().getNumberOfOutputCells() > 0) {
							List<CodeNodeLineItemDO> cellLineItems = cnddo.getOutputCellLineItems();
							if (cellLineItems != null) {
								for (CodeNodeLineItemDO lido : cellLineItems) {
									String oldCellID = lido.getCellId();
									String newCellID = (String)nodeIdMap.get(oldCellID);
									if (newCellID != null) {
										getLog().debug("Changing the ProcessNode Line Item cell id. Old:- '" + oldCellID + "' New:- '" + newCellID + "'");
										lido.setCellId(newCellID);
										lido.setActualCount(-1L);
										lido.setActualPercent(-1d);										
									} else {
										getLog().warn("No new cell id found for old cell id: '" + oldCellID + "'");
									}
								}
							}
						}
					}
					break;
				case 15:
					ExportNodeDataDO inputNodeExportNodeDataDO = (ExportNodeDataDO)node.getNodeDataDO();
					List inputNodeRefinementList = inputNodeExportNodeDataDO.getRefinementNodeList();
					if (inputNodeRefinementList != null) {
						Iterator inputRefIterator = inputNodeRefinementList.iterator();
						
						while (inputRefIterator.hasNext()) {
							InputNodeDescriptorDO inputNodeDescriptorDO = (InputNodeDescriptorDO)inputRefIterator.next();
							String oldInputNodeID = inputNodeDescriptorDO.getNodeID();
							String newInputNodeID = (String)nodeIdMap.get(oldInputNodeID);
							
							if (newInputNodeID == null) {
								if (getLog().isDebugEnabled()) {
									StringBuffer stb = new StringBuffer(80);
									stb.append("During SaveAs, unable to find a refinement node list input node in the old->new id map. ");
									stb.append(inputNodeDescriptorDO.toString());
									this.getLog().debug(stb);
									inputRefIterator.remove();
								}
							} else {
								inputNodeDescriptorDO.setNodeID(newInputNodeID);
								
								if (getLog().isDebugEnabled()) {
									StringBuffer stb = new StringBuffer(80);
									stb.append("During SaveAs, translating refinement node's InputNodeDescriptorDO with old ID ");
									stb.append(oldInputNodeID);
									stb.append(" to new ID ");
									stb.append(newInputNodeID);
									getLog().debug(stb);
								}
							}
							
							// The descriptor's own refinement list is processed whether or not the
							// descriptor's ID was mapped.
							if (inputNodeDescriptorDO.getRefinementNodeList() != null) {
								Iterator refinementListIterator = 
									inputNodeDescriptorDO.getRefinementNodeList().iterator();
								
								while (refinementListIterator.hasNext()) {
									RefinementNodeDO refDO = 
										(RefinementNodeDO)refinementListIterator.next();
									
									String oldRefNodeID = refDO.getNodeID();
									String newRefNodeID = (String)nodeIdMap.get(oldRefNodeID);
									
									if (newRefNodeID == null) {
										if (this.getLog().isDebugEnabled()) {
											StringBuffer stb = new StringBuffer(80);
											stb.append("During SaveAs, unable to find a refinement node in the old->new id map. ");
											stb.append(refDO.toString());
											this.getLog().debug(stb);
											refinementListIterator.remove();
										}
									} else {
										refDO.setNodeID(newRefNodeID);
										
										if (getLog().isDebugEnabled()) {
											StringBuffer stb = new StringBuffer(80);
											stb.append("During SaveAs, translating refinement node with old ID ");
											stb.append(oldRefNodeID);
											stb.append(" to new ID ");
											stb.append(newRefNodeID);
											getLog().debug(stb);
										}																												
									}
								}							
							}							
						}
					} 
					break;
							
				}
			}										
				
		}	
		
		List nodeList = getNodeReferenceList(); // get a reference to all nodes
	
		// unmark the nodes
		Iterator i = nodeList.iterator();
		
		while (i.hasNext()) {
			MANode maNode = (MANode)i.next();
			
			// skip the root node
			if (maNode.getNodeType() != 1002){
				// Every node except the root is marked not dirty.
				maNode.markDirty(false);
				
				// update cross-node references
				if (updateNodeIDs) {
					// Cross-node values are updated only after every node has its new ID, so
					// nodeIdMap is complete here.
					maNode.updateUniqueCrossNodeValues(nodeIdMap);
				}
			}	
		}	
		
		// register the calculated items
		registerCalculatedItems();
		
		if (updateNodeIDs) {
			// Group membership is keyed by node ID, so it is rewritten with the same old-to-new
			// map.
			updateNodeGroupMap(nodeIdMap);
		}
		
		// unfreeze the flow
		unFreezeFlow();
	
	}

}
