/*
 * Adds marketing-automation behaviour to the generic flow. It builds and loads the node diagram,
 * copies it with fresh IDs, and runs single nodes, node lists, communications and whole campaigns.
 * It also tracks which calculated items its nodes reference. Execution requests are validated and
 * turned into TaskSequence objects by asking each node to run against a sequence to fill;
 * orderExecutableList merges and sorts them, and executeTasksParallel hands them to
 * TaskManagerHelper synchronously or asynchronously. Most public methods first check the read-only
 * flag on the brief FlowDO, and those that touch many nodes hold message-proxy mode 1 until a
 * finally block flushes it. The map from calculated-item references to node IDs is shared state,
 * locked by synchronizing on the map; updateNode, removeNode, refreshNodeData and
 * prepareFlowForSave keep it in step and tell the data pattern manager which items the session
 * references.
 */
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
import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionDO;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemDO;
import com.ralnoro.analytics.crm.custdata.client.MAQueryInterface;
import com.ralnoro.analytics.crm.custdata.client.VarDataDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerLocal;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerLocalFactory;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.flow.client.LinkNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeConciseInfoDO;
import com.ralnoro.analytics.crm.security.CapabilityHelper;
import com.ralnoro.analytics.crm.task.client.TaskType;
import com.ralnoro.analytics.crm.task.ejb.TaskManagerHelper;
import com.ralnoro.analytics.crm.task.ejb.TaskSequence;
import com.ralnoro.analytics.crm.util.MAUtil;
import com.ralnoro.analytics.crm.util.StopWatch;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.client.UUID;
import com.ralnoro.analytics.crm.cm.client.ReportExportConciseInfoDO;
import com.ralnoro.analytics.crm.custdata.ejb.MAResultData;
import com.ralnoro.analytics.crm.custdata.ejb.StoredProcessData;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.flow.client.ReportLinkNodeDataDO;
import com.ralnoro.analytics.crm.schedule.Scheduler;
import com.ralnoro.analytics.crm.schedule.client.OccurenceDO;
import com.ralnoro.analytics.crm.schedule.client.OccurrenceIdentifierDO;
import com.ralnoro.analytics.crm.task.ejb.TaskComparator;
import com.ralnoro.analytics.crm.util.SystemCheck;
import java.util.Collections;
import java.util.Date;
import java.util.TreeSet;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import java.util.HashSet;
import com.ralnoro.analytics.crm.cm.client.CampaignHelper;
import com.ralnoro.analytics.crm.cm.client.OptimizationResponseMap;
import com.ralnoro.analytics.crm.export.client.ExportDO;
import com.ralnoro.analytics.crm.flow.client.MemberTableDO;
import com.ralnoro.analytics.crm.security.client.MAUserPermissions;
import com.ralnoro.analytics.crm.cm.client.StatisticalCalculatorDO;
import com.ralnoro.analytics.crm.cm.client.StatisticalCalculatorResultsDO;
import com.ralnoro.analytics.crm.custdata.client.DataPatternManagerFactory;
import com.ralnoro.analytics.crm.custdata.client.DataPatternManagerInterface;
import com.ralnoro.analytics.crm.custdata.datapattern.CalculatedItemMigrationHelper;
import com.ralnoro.analytics.crm.custdata.datapattern.InformationMapContextInterface;
import com.ralnoro.analytics.crm.custdata.datapattern.TaskDPVarProvider;
import com.ralnoro.analytics.crm.flow.inbound.client.DataPatternContextDO;
import java.rmi.RemoteException;
import com.ralnoro.analytics.crm.cm.client.CheckListItemDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.flow.client.ReportOptionsDO;
import com.ralnoro.analytics.crm.notification.ejb.NotificationHelper;
import com.ralnoro.analytics.crm.report.client.MAReportDO;
import com.ralnoro.analytics.crm.task.ejb.Task;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemUtil;
import com.ralnoro.analytics.crm.custdata.datapattern.DataPatternManager;
import com.ralnoro.analytics.crm.flow.client.MATableStats;
import com.ralnoro.analytics.crm.cm.client.DeletedCommunicationDO;
import com.ralnoro.analytics.crm.flow.client.CommunicationSKHelper;

/**
 * Implements MAFlowInterface on top of CIFlow. Node lookups throughout go through
 * getMANodeReference, which returns null for unknown IDs but throws when an ID names a node that
 * is not an MANode, so the casts in this class rely on that check.
 */
public class MAFlow 
extends CIFlow
implements MAFlowInterface {

	private static final long serialVersionUID = 3L;	
	/**
	 * Filled from the brief FlowDO's list in doCreateDiagramFromDatastore and replaced by a new
	 * empty list in flowCreationSetup; getCommTableList returns this same list object, not a copy.
	 */
	private List _commTableList;	// the list of communication tables for the flow
	public static final String DISABLE_EXPORT_ADAPTER_KEY =
		"com.ralnoro.analytics.crm.flow.ejb.FlowBean.skipEA";

	/** keeps track of whether the flow is clean for asynchronous execution */
	private volatile Boolean _asyncExecutionClean = Boolean.TRUE;
	
	/**
	 * Null means the option was never set; isCleanupMemberTablesOnExit reads null as false, and
	 * freeResources deletes potentially orphaned tables only when it reads true.
	 */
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
		// The base constructor must run first so the brief FlowDO exists before a default name is
		// written into it and the flow type is set.
		super(sid);
		// create a default name
		MAConfigLocal maConfig = MAConfigLocalFactory.getMAConfig();
		FlowDO flowDO = this.getFlowDOBrief();
		// The configuration supplies the next default flow name for this session; setName later
		// overwrites only the brief FlowDO's name.
		flowDO.setName(maConfig.getNextFlowName(sid));
		this.getFlowDOBrief().setFlowType("maFlow");
	}

	/**
	 * Creates new instance of MAFlow.
	 * 
	 */
	public MAFlow(SID sid, Campaign campaign)
			throws ApplicationException {
		// Same default naming as the single-argument constructor, followed by campaign-specific
		// setup of the FlowDO.
		super(sid);
		// create a default name
		MAConfigLocal maConfig = MAConfigLocalFactory.getMAConfig();
		FlowDO flowDO = this.getFlowDOBrief();
		flowDO.setName(maConfig.getNextFlowName(sid));
		this.getFlowDOBrief().setFlowType("maFlow");
		// setup the flow based on the campaign
		flowDOCampaignSetup(campaign);
		// flowDOCampaignSetup does nothing when the campaign or the brief FlowDO is null, so a
		// null campaign leaves the default name and type unchanged.
		this.setCampaign(campaign);
	}

	/**
	 * Creates new instance of MAFlow.
	 * 
	 */
	public MAFlow(SID sid, String flowID, FlowDO flowDO, List nodes, Boolean readOnly, Campaign campaign) 
	throws ApplicationException {
		// Node list and FlowDO come from the caller, so unlike the two constructors above no
		// default name is generated here.
		super(sid, flowID, flowDO, nodes, readOnly, campaign);
		// setup the flow based on the campaign
		flowDOCampaignSetup(campaign);
		// The flow type is written again after the campaign setup, which also writes it when a
		// campaign is present, so the type ends as maFlow either way.
		this.getFlowDOBrief().setFlowType("maFlow");
	}

	/**
	 * Creates new instance of MAFlow.
	 * 
	 */
	public MAFlow(SID sid, String flowID, FolderDO folder, Boolean readOnly)  
	throws ApplicationException {
		// After the base class loads the flow by ID, migrateFlow runs on the loaded FlowDO, so
		// every flow opened through this constructor passes the calculated-item migration check
		// before it is used.
		super(sid, flowID, folder, readOnly);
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
		// The node factory must be installed before the root node is created, because the root is
		// built through getMANodeFactory and a missing factory would fail the cast chain.
		setMANodeFactory(mnf);
		// setup the node name generator
		setDefaultNodeNameGenerator(new DefaultNodeNameGenerator(this));
		// create the root node
		MARootNode rootNode = (MARootNode) getMANodeFactory().createMANode(null,
				1002, "ROOT", this, null, null);

		// The root becomes the head node before the base class builds the rest of the diagram, and
		// is later the starting point of most graph walks in this class.
		setHeadNode(rootNode);

		super.doCreateDiagram(sid);

		// create a default schedule
		ScheduleDO campSchedule = FlowUIHelper.createDefaultDiagramSchedule(getFlowDOBrief().getLastModDate());
		// The default diagram schedule is derived from the FlowDO's last modification date and
		// stored on the brief FlowDO before the table mapping is updated from it.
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
		// Validator and node factory are installed before the base loader processes the stored
		// nodes; after loading, the communication table list, table mapping and calculated-item
		// reference map are rebuilt from the loaded FlowDO, in that order.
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

		// A name generator is created only if none exists, so one already installed by
		// doCreateDiagram is kept rather than replaced.
		if (this.getDefaultNodeNameGenerator() == null) {
			setDefaultNodeNameGenerator(new DefaultNodeNameGenerator(this));
		}
		
		// Starts the flow with an empty communication table list regardless of any list held
		// before.
		setCommunicationTableList(new ArrayList());
	}

	/**
	 * Performs clean up of resources when we no longer have any references to the objects
	 */
	public void freeResources() {
		// Each cleanup step has its own catch, so a failure in one step is logged and the next
		// step still runs; super.freeResources is reached even if an exception escapes the inner
		// handlers.
		try {
			// Table deletion and cached calculated-item cleanup need the brief FlowDO; releasing
			// calculated-item references below runs even when it is null.
			if (getFlowDOBrief() != null) {
				try {
					// Orphaned tables are deleted only when cleanup on exit was requested, and
					// whether deletion is asynchronous follows the session setting from
					// MASessionHelper.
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
			
			// Releases this session's references to every calculated item the flow refers to,
			// through the data pattern manager, so they are no longer held for this flow.
			try {
				// release the calculated item references
				freeCalcItemReferences();
			} catch (Exception g) {
				this.getLog().error("Problem releasing calculated items: ", g);
			}
		} catch (Exception e) {
			this.getLog().error("Problem freeing resources", e);
		}
		
		// The base class cleanup runs last, after every step above has been attempted, whatever
		// their outcome.
		super.freeResources();
	}

	/**
	 * Updates and reassigns all unique values to ensure absoluted uniqueness
	 * 
	 */
	public void updateUniqueValues() throws ApplicationException {
		// With node-ID fixup requested, every node gets a new ID and every stored reference to a
		// node ID is translated; with it false, nodes keep their IDs and only their other unique
		// values are refreshed.
		boolean updateNodeIDs = getFlowDOBrief().getFixupStatus().isNeedsNodeIDFixup(); 
		// Schedule fixup only applies to flows without a campaign, as the check below enforces.
		boolean clearSchedule = getFlowDOBrief().getFixupStatus().isNeedsScheduleFixup(); 
		
		// save the old id
		String oldFlowID = this.getFlowID();

		// The old flow ID captured just above is passed to the calculated-item cloning after the
		// base class has assigned new unique values.
		super.updateUniqueValues();
		
		// For a plain diagram needing schedule fixup, the schedule flow ID is emptied and
		// fixupSchedule called, so the copy carries no link to the original's schedule flow.
		if (this.getCampaignDO() == null)
		{			
			if (clearSchedule)
			{
				// clear the schedule
				FlowDO flowDO = getFlowDOBrief();

				flowDO.setScheduleFlowId("");
				flowDO.fixupSchedule();
			}  
		}

		// The root node is updated first, with no calculated-item map; the loop below skips root
		// nodes because this step has already handled it.
		MARootNode rootNode = (MARootNode) getHeadNode();
		
		// store the old root node id
		String oldRootNodeID = rootNode.getNodeID();
		
		// update the root node's unique values
		rootNode.updateUniqueValues(updateNodeIDs, null);
						
		// Node maps are keyed by node ID, so the root is removed under its old ID and added back
		// under the new one; the flow also receives a new UUID, which the message proxy must be
		// given so its messages carry the new flow ID.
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
		
		// The same node list is walked for the ID update pass and for the reference fixup pass
		// below.
		List allNodes = getNodeReferenceList();
				
		// Maps each old node ID to its new one; it stays empty when IDs are not being replaced,
		// which the fixup pass relies on by not running at all.
		Map nodeIdMap = new HashMap();
		
		if (updateNodeIDs) {
			nodeIdMap.put(oldRootNodeID, rootNode.getNodeID());
		}
		
		// Clones every calculated item under a new ID before nodes are updated, so each node can
		// rewrite its references through calcIDMap; the map is null when the flow has no
		// calculated item list.
		Map calcIDMap = updateCalculatedItemList(oldFlowID);

		// update the unique values
		
		for (int i = 0; i < allNodes.size(); i++) {

			MANode node = (MANode) allNodes.get(i);
			
			// root node already updated
			if (!(node instanceof MARootNode)) {	
				// The old ID must be read before updateUniqueValues replaces it, or the map entry
				// and the maps keyed by node ID could not be updated.
				String oldId = node.getNodeID();
				// update the node's unique values
				node.updateUniqueValues(updateNodeIDs, calcIDMap);
			
				if (updateNodeIDs) {
					removeNodeFromMaps(oldId);
					addNode(node);		
					nodeIdMap.put(oldId, node.getNodeID());
				}
			}
		}
		
		// now fix up all parent/child node references if we have to
		if (updateNodeIDs) {
			// Second pass: every node now has its new ID, so parent and child lists and the
			// node-type-specific references can all be translated through nodeIdMap.
			for (int i = 0; i < allNodes.size(); i++) { 
				MANode node = (MANode) allNodes.get(i);
				
				// Each parent ID is replaced in place; an ID not present in nodeIdMap becomes null
				// because HashMap.get returns null for a missing key.
				List ins = node.getInputNodeIDList();
				
				if (ins.size() > 0) {
					// fix up parent ids
					for (int j = 0; j < ins.size(); j++) {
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
				// The switch translates node IDs stored inside node data; node types not listed
				// keep no such references that this pass updates.
				switch(nodeType) {
				case 4:
				case 5:
				case 6:
					// Logic node line items each name another node; an unmapped or null node ID
					// aborts the copy with a CodingException rather than leaving a dangling
					// reference.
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
									throw new CodingException("Unable to find new nodeID to match old nodeID when saving copy of logic node");
								}
							} else {
								throw new CodingException("Encountered null NodeID in LogicNodeLineItemDO");
							}
						}
					}
					
					break;
					
				case 7:

					// The split-on node ID is translated on both the node and its stored split-on
					// data so the two stay equal.
					MASplitNode splitNode = (MASplitNode) node;
					SplitNodeDataDO snddo = (SplitNodeDataDO) splitNode.getNodeDataDO();
					String oldID = splitNode.getSplitOnNodeID();
					if (oldID != null) {
						String newID = (String) nodeIdMap.get(oldID);
						splitNode.setSplitOnNodeID(newID);
						NodeDataDO splitOnNodeDataDO = snddo.getSplitOnNodeDataDO();
						splitOnNodeDataDO.setNodeId(newID);
						// resolve the calculated item ID on nodes split on
						// calculated items when a flow is copied
						if (calcIDMap != null && splitOnNodeDataDO instanceof SelectNodeDataDO) {
							// When the split-on data selects a variable and calculated items were
							// cloned, the variable reference is pointed at the clone's ID; an ID
							// missing from calcIDMap leaves the reference as it was.
							SelectNodeDataDO splitOnSelectNodeDataDO = (SelectNodeDataDO) splitOnNodeDataDO;
							String newVarInfoID = (String) calcIDMap.get(splitOnSelectNodeDataDO.getVarInfoId());
							if (newVarInfoID != null && null != splitOnSelectNodeDataDO.getVarRefDO()) {	
								splitOnSelectNodeDataDO.getVarRefDO().setVarInfoId(newVarInfoID);
							}
						}
					}
					// Each line item whose cell is mapped gets its new cell ID, a fresh member
					// table, and actual count and percent of -1; the split type decides which
					// required bound is cleared, counts clearing the required percent and percents
					// clearing the required count.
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
							     lido.setMemberTableDO(this.getNewMemberTableDO());	
									 lido.setActualCount(-1L);
									 lido.setActualPercent(-1d);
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
					// Limit line items keep their old cell ID when it is not mapped, but their
					// actual count, percent and total are reset to -1 in every case; limitBy
					// decides whether the required percent or the required count is cleared.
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
							lido.setActualCount(-1L);
							lido.setActualPercent(-1);
							lido.setTotalCount(-1L);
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
					// Input and output cells are translated separately, and a cell's count is
					// reset to -1 only when its ID was found in the map.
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
					// Audience entries record the upstream node they take members from; each is
					// translated, and becomes null if the old ID is not in nodeIdMap.
					MACommunicationNode commNode = (MACommunicationNode) node;
					List audienceList = ((CommunicationDO) commNode.getNodeDataDO() ).getAudienceList();
					Iterator it = audienceList.iterator();
					while (it.hasNext()) {
						AudienceDO ado = (AudienceDO)it.next();
						String upstreamNodeID = ado.getNodeID();
						String newID = (String)nodeIdMap.get(upstreamNodeID);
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
					
					// Cell scores are keyed by cell node ID, so the map is rebuilt under new keys;
					// scores for cells missing from nodeIdMap are dropped. Example: scores {oldA:
					// 5, gone: 3} with only oldA mapped to newA become {newA: 5}.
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
						// The refinement list has two levels: each input descriptor is translated
						// directly, and the refinement nodes listed under it are translated or
						// removed.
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
									
									// A refinement node with no new ID is removed through the
									// iterator, which is the permitted way to drop an element
									// while walking a list.
									if (newNodeID == null) {
										if (this.getLog().isDebugEnabled()) {
											StringBuffer stb = new StringBuffer(80);
											stb.append("During SaveAs, unable to find a refinement node in the old->new id map. ");
											stb.append(refDO.toString());
											this.getLog().debug(stb);
										}
										inputRefIterator.remove();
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
					// Only stored-procedure code nodes with at least one output cell hold cell
					// line items; each mapped cell gets its new ID and actual count and percent of
					// -1, while an unmapped cell is logged as a warning and left unchanged.
					MACodeNode codeNode = (MACodeNode) node;
					CodeNodeDataDO cnddo = (CodeNodeDataDO)codeNode.getNodeDataDO();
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
					// Export node data holds a refinement list of input descriptors, each with its
					// own list of refinement nodes; both levels are translated through nodeIdMap,
					// with each translation logged at debug level.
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
		
		// After fixup every non-root node is marked not dirty and, when IDs were replaced, asked
		// to translate any other node IDs it holds through the same map.
		List nodeList = getNodeReferenceList(); // get a reference to all nodes
	
		// unmark the nodes
		Iterator i = nodeList.iterator();
		
		while (i.hasNext()) {
			MANode maNode = (MANode)i.next();
			
			// skip the root node
			if (maNode.getNodeType() != 1002){
				maNode.markDirty(false);
				
				// update cross-node references
				if (updateNodeIDs) {
					maNode.updateUniqueCrossNodeValues(nodeIdMap);
				}
			}	
		}	
		
		// register the calculated items
		registerCalculatedItems();
		
		// Node group membership is translated with the same old-to-new map, and only when node IDs
		// actually changed.
		if (updateNodeIDs) {
			updateNodeGroupMap(nodeIdMap);
		}
		
		// unfreeze the flow
		unFreezeFlow();
	
	}

   /**
    * Clones the flow's calculated items, then rewrites every expression so references to old IDs
    * name the clones. Example: with {oldA: newA}, an expression oldA * 2 becomes newA * 2.
    * replaceAll treats each old ID as a regular expression, and every mapped ID is applied to
    * every expression, so the cost is items times IDs.
    */
   private Map updateCalculatedItemList(String oldFlowID) throws ApplicationException {
      Map calcIDMap = generateNewCalcItems(oldFlowID);
      // Now search for calculated items in calculated item expressions, replace them
      if (calcIDMap != null) {
         Iterator calcItemIter = this.getCalculatedItemDefinitionList().iterator();
         while (calcItemIter.hasNext()) {
            CalculatedItemDO calcItemDO = (CalculatedItemDO) calcItemIter.next();
            if (calcItemDO.getExpression() != null) {
               Iterator oldCalcItemIDIterator = calcIDMap.keySet().iterator();
               while (oldCalcItemIDIterator.hasNext()) {
                  String oldCalcItemID = (String) oldCalcItemIDIterator.next();
                  String newID = (String) calcIDMap.get(oldCalcItemID);
                  String oldExpression = calcItemDO.getExpression();
                  String newExpression = oldExpression.replaceAll(oldCalcItemID,newID);
                  calcItemDO.setExpression(newExpression);
               }
            }
         }
      }
      // Null when the flow had no calculated item list; updateUniqueValues then skips
      // calculated-item translation in split nodes.
      return calcIDMap;
   }

   /**
    * Each item is cloned, its ID cleared so the data pattern manager assigns a new one on
    * creation, and the new qualified ID recorded against the old one; the brief FlowDO's item list
    * is then replaced by the list of clones.
    */
   private Map generateNewCalcItems(String oldFlowID) throws ApplicationException {
      // Save each calculated item in this new flow
      Map calcItemUUIDMap = null;
      if (this.getCalculatedItemDefinitionList() != null) {
         DataPatternManagerLocal dpml = DataPatternManagerLocalFactory.getDataPatternManager();
         calcItemUUIDMap = new HashMap(this.getCalculatedItemDefinitionList().size());
         List newCalcItemList = new ArrayList(this.getCalculatedItemDefinitionList().size());
         Iterator calcItemIter = this.getCalculatedItemDefinitionList().iterator();
         while (calcItemIter.hasNext()) {
            CalculatedItemDO calcItemDO = (CalculatedItemDO) calcItemIter.next();
            String oldID = calcItemDO.getQualifiedId();

            // Clone DO, save using EJB layer
            CalculatedItemDO newCalcItemDO = null;
            // A clone failure is logged with the flow name and rethrown as an ApplicationException
            // carrying the original as cause.
            try {
               // Clone the dataobject - want to save it...
               newCalcItemDO = (CalculatedItemDO) calcItemDO.clone();
            } catch (CloneNotSupportedException cnse) {
               StringBuffer errMess = new StringBuffer(120);
               errMess.append("Error cloning CalculatedItemDO during 'save as' in Flow ");
               errMess.append(getFlowName());
               errMess.append(" - ");
               errMess.append(cnse.getMessage());

               getLog().error(errMess);
               throw new ApplicationException(errMess.toString(), cnse);
            }

            // Null out the calculated item DO id
            newCalcItemDO.setId(null);

            // Save item via DP
            VarInfoDO vido = dpml.createCalculatedItem(getMASession().getSessionId(), newCalcItemDO,
                                                       getId());

            // Copy in new item id
            newCalcItemDO.setId(vido.getId());

            // Add clone to list
            newCalcItemList.add(newCalcItemDO);

            // Read after setId so the map value is the clone's new qualified ID, not the old one.
            String newID = newCalcItemDO.getQualifiedId();
            calcItemUUIDMap.put(oldID, newID);
         }
         // Synch the flow brief's calculated item list to the cloned list.
         this.getFlowDOBrief().setCalculatedDataItemList(newCalcItemList);
      }
      return calcItemUUIDMap;
   }

   /**
    * True until the brief FlowDO has been saved at least once.
    */
   public Boolean getNewFlow() throws ApplicationException {
      return !getFlowDOBrief().isSaved();
   }


   @Override
   public FlowDO getFlowDO() throws ApplicationException {
      // The summary flags are recomputed from the current nodes on every call rather than read
      // from stored values, so each call walks every node.
      FlowDO flowDO = super.getFlowDO();
      if (flowDO != null) {
         // For campaigns the at-least-one flags start false and the all flags start true; each
         // communication can then only raise an at-least-one flag or lower an all flag.
         if (isFlowCampaign()) {
            flowDO.setAtLeastOneCommunicationExecutable(false);
            flowDO.setAtLeastOneCommunicationExecuted(false);
            flowDO.setAtLeastOneCommunicationExported(false);
            flowDO.setAllCommunicationsExecuted(true);
            flowDO.setAllCommunicationsExported(true);
            flowDO.setAllCommunicationsExecutable(true);
            flowDO.setReadyForExecution(true);
         }
         Boolean foundAtLeastOneCommunication = false;
         Boolean allCommunicationsExecutable = true;
         // Starting, assume completed, set to false if a node not executed.
         flowDO.setExecutionCompleted(true);

         // Executing becomes true if any node of any type reports that it is executing.
         flowDO.setExecuting(false);
         Iterator iter = getNodeReferenceList().iterator();
         while (iter.hasNext()) {
            MANode maNode = (MANode) iter.next();
            if (maNode.isExecuting()) {
               flowDO.setExecuting(true);
            }

            if (isFlowCampaign() && maNode.getNodeType() == 101) {
               MACommunicationNode maCommNode = (MACommunicationNode) maNode;
               CommunicationDO cdo = null;

               // The UI form of the node data carries the executable and occurrence flags read
               // below; when it is null this communication changes no flag.
               cdo = (CommunicationDO) maCommNode.getNodeDataDOForUI();

               if (cdo != null) {
                  foundAtLeastOneCommunication = true;
                  if (!cdo.isExecutable()) {
                     flowDO.setReadyForExecution(false);
                     allCommunicationsExecutable = false;
                  }

                  if (!cdo.isAllOccurrencesExecuted()) {
                     flowDO.setExecutionCompleted(false);
                  }

                  if (cdo.isExecutable()) {
                     flowDO.setAtLeastOneCommunicationExecutable(true);
                  } else {
                     flowDO.setAllCommunicationsExecutable(false);
                  }

                  if (cdo.isAtLeastOneOccurrenceExecuted()) {
                     flowDO.setAtLeastOneCommunicationExecuted(true);
                  } else {
                     flowDO.setAllCommunicationsExecuted(false);
                  }

                  if (cdo.isAtLeastOneOccurrenceExported()) {
                     flowDO.setAtLeastOneCommunicationExported(true);
                  } else {
                     flowDO.setAllCommunicationsExported(false);
                  }
               }

            }
         }
         // Campaign readiness needs at least one communication and all of them executable.
         // Example: two communications, one not executable, give readyForExecution false,
         // atLeastOneCommunicationExecutable true and allCommunicationsExecutable false.
         if (isFlowCampaign()) {
            if (!foundAtLeastOneCommunication) {  // If flow has no communications, then everything is false!
               flowDO.setReadyForExecution(false);
               flowDO.setExecutionCompleted(false);
               flowDO.setAllCommunicationsExecuted(false);
               flowDO.setAllCommunicationsExported(false);
               flowDO.setAllCommunicationsExecutable(false);

            }
            if (foundAtLeastOneCommunication && allCommunicationsExecutable) {
               flowDO.setReadyForExecution(true);
            } else {
               flowDO.setReadyForExecution(false);
            }

         } else { // Not campaign - ready if there is a visible executable non-root node
            // A plain diagram is ready when some non-root node is executable and not hidden; with
            // only the root present the node loop is skipped and readiness stays false.
            flowDO.setReadyForExecution(false);
            List nodes = getNodeReferenceList();
            if (nodes.size() > 1) {
               iter = nodes.iterator();
               while (iter.hasNext()) {
                  MANode maNode = (MANode) iter.next();
                  if (maNode instanceof MARootNode) {
                     continue; // ignore root nodes
                  }
                  if (maNode.isExecutable() && !maNode.isHiddenNode()) {
                     flowDO.setReadyForExecution(true);
                     break;
                  }
               }
            }
         }
      }
      return flowDO;
   }


   @Override
   public void addNodeLink(String fromNodeID, String toNodeID) throws ApplicationException {
      // Delegates with pasteInProgress false, so the structural link rules in the three-argument
      // version are enforced.
      addNodeLink(fromNodeID, toNodeID, false);
   }

   @Override
   public void addNodeLink(String fromNodeID, String toNodeID, boolean pasteInProgress) throws ApplicationException {
      // Proxy mode 1 is held for the whole link change and reset by flushAndResetMode in finally,
      // even when a rule rejects the link.
      try {
         getMessageProxy().setMode(1);
         MANode upstreamNode = getMANodeReference(fromNodeID);
         MANode downstreamNode = getMANodeReference(toNodeID);

         // Links touching an executing node are refused before any structural rule is checked.
         if (downstreamNode.isExecuting() || upstreamNode.isExecuting()) {
            getLog().warn("Attempt to link to an executing node rebuffed");
            throw new UserException(ErrorCode.ADD_LINK_RUNNING_NODE);
         }

         StringBuffer nodeDetails = new StringBuffer(80);

         // Outside a paste, no node may be added downstream of a split, report or prioritize node;
         // the logged message names both ends of the rejected link.
         if (!pasteInProgress &&
            (upstreamNode.getNodeType() == 7 ||
             upstreamNode.getNodeType() == 201 ||
             upstreamNode.getNodeType() == 16)) {
            nodeDetails.append("User tried to add a node downstream from a Split, Prioritize or Report node - ");
            nodeDetails.append("upstream node name: ");
            nodeDetails.append(upstreamNode.getNodeName());
            nodeDetails.append(", upstream node id: ");
            nodeDetails.append(upstreamNode.getNodeID());
            nodeDetails.append(", downstream node name: ");
            nodeDetails.append(downstreamNode.getNodeName());
            nodeDetails.append(", downstream node id: ");
            nodeDetails.append(downstreamNode.getNodeID());
            getLog().error(nodeDetails);
            throw new UserException(ErrorCode.INVALID_UPSTREAM_NODE);
         }
         // Outside a paste, a response node may not feed a communication node; the details are
         // assembled only when warn logging is on, but the exception is thrown either way.
         if (!pasteInProgress &&
               upstreamNode.getNodeType() == 12 && downstreamNode.getNodeType() == 101) {
            if (getLog().isWarnEnabled()) {
               nodeDetails.append("User tried to connect a response node as an input to a communication node - ");
               nodeDetails.append("upstream node name: ");
               nodeDetails.append(upstreamNode.getNodeName());
               nodeDetails.append(", upstream node id: ");
               nodeDetails.append(upstreamNode.getNodeID());
               nodeDetails.append(", downstream node name: ");
               nodeDetails.append(downstreamNode.getNodeName());
               nodeDetails.append(", downstream node id: ");
               nodeDetails.append(downstreamNode.getNodeID());
               getLog().warn(nodeDetails);
            }
            throw new UserException(ErrorCode.INVALID_LINK);
         }


         // The link is made only after every rule passes, and the downstream node is then
         // signalled dirty because its input has changed.
         super.addNodeLink(fromNodeID, toNodeID, pasteInProgress);
         signalNodesDirty(downstreamNode);
      }
      finally {
         getMessageProxy().flushAndResetMode();
      }
   }

   public VarDataDO getVariableData(SelectNodeDataDO snddo) throws ApplicationException {
      // Looks up the variable data for the select node's variable and subject through MAUtil
      // within this session.
      return MAUtil.getVariableData(getSessionId(), snddo.getVarInfoId(), snddo.getSubjectID());
   }

   @Override
   public CommunicationDO setCommDef(String nodeID, CommunicationDefinitionDO channelDef) throws ApplicationException {
      // Read-only flows are rejected before the flow is marked modified.
      if (getFlowDOBrief().isReadOnly()) {
         logAndThrowReadOnlyViolationException("User tried to set communication definition in readonly diagram");
      }
      setFlowModified(true);

      // Based on current node type call node method
      CommunicationDO cdo = null;
      // Both a missing node and a non-communication node are treated as programming errors and
      // raised as CodingException rather than user errors.
      MANode man = this.getMANodeReference(nodeID);
      if (man != null) {
         if (man.getNodeType() != 101) {
            StringBuffer errMsg = new StringBuffer();
            errMsg.append("Attempt to set Communication Definition for a node that isn't a communication - ");
            errMsg.append("node with ID: ");
            errMsg.append(man.getNodeID());
            errMsg.append(" and node name: ");
            errMsg.append(man.getNodeName());

            getLog().error(errMsg.toString());
            throw new CodingException(errMsg.toString());
         } else {
            cdo = ((MACommunicationNode) man).setCommDef(channelDef);
         }
      } else {
         StringBuffer errMsg = new StringBuffer();
         errMsg.append("Attempt to set Communication Definition for a null node - ");
         errMsg.append("node with ID: ");
         errMsg.append(nodeID);

         getLog().error(errMsg);
         throw new CodingException(errMsg.toString());
      }
      return cdo;
   }

   /**
    * Records whether the node is to run synchronously or asynchronously, then calls the
    * seven-argument executeNode with exports off, no occurrence and no forced SQL counts. An
    * unknown ID does nothing here.
    */
   private void executeNode(String nodeID,
                            Boolean async, TaskSequence maTasks) throws ApplicationException {
      if (getFlowDOBrief().isReadOnly()) {
         logAndThrowReadOnlyViolationException("User tried to execute node in readonly diagram");
      }
      MANode man = getMANodeReference(nodeID);
      if (man != null) {
         // A node whose ancestor is executing is refused as a user error before any state is
         // changed.
         if (man.isAncestorExecuting())
            throw new UserException(ErrorCode.ANCESTOR_EXECUTING);
         try {
            man.setRunState(async);
            executeNode(nodeID, async, maTasks, false, null, null, false);
         } catch (ApplicationException ae) {
            // For an asynchronous request that fails, the node's runnable state is reset so it
            // does not remain marked as running; the exception is then rethrown.
            if (async) {   // If trying to execute asynchronously, reset run state if exception occurs
               man.resetNodesRunnable();
            }
            throw ae;
         }

      }
   }

   /**
    * Dispatches to the node's run method: communication nodes receive the occurrence and execution
    * type, every other listed type uses the generic run, and an unlisted type or unknown ID is a
    * CodingException. When a TaskSequence is passed, running adds the node's work to it.
    */
   private void executeNode(String nodeID,
                            Boolean async,
                            TaskSequence maTasks,
                            Boolean produceExports,
                            String occurrenceID,
                            String executionType, Boolean forceSQLCounts) throws ApplicationException {

      if (getFlowDOBrief().isReadOnly()) {
         logAndThrowReadOnlyViolationException("User tried to execute node in readonly diagram");
      }
      MANode man = getMANodeReference(nodeID);
      if (man != null) {
         // The run-requested flag is set for any found node before dispatch, including one whose
         // type then turns out to be unlisted.
         man.setRunRequested(true);
         int nodeType = man.getNodeType();
         switch (nodeType) {
         case 1:
         case 2:
         case 4:
         case 5:
         case 6:
         case 7:
         case 8:
         case 10:
         case 11:
         case 12:
         case 13:
         case 14:
         case 15:
         case 16:
         case 17:
         case 18:
         case 100:
         case 201:
            man.run(getUserName(), async, maTasks, forceSQLCounts, produceExports);
            break;
         // async, produceExports and forceSQLCounts must be non-null here, because they are
         // unboxed for the communication node's run signature.
         case 101:
            ((MACommunicationNode) man).run(getUserName(), async.booleanValue(), maTasks, produceExports.booleanValue(), occurrenceID, executionType, forceSQLCounts.booleanValue());
            break;
         default: {
            StringBuffer errMsg = new StringBuffer();
            errMsg.append("In Flow.executeNode(), encountered unimplemented node type:").append(nodeType);
            getLog().error(errMsg.toString());
            throw new CodingException(errMsg.toString());
         }
         }
      } else {
         StringBuffer errMsg = new StringBuffer();
         errMsg.append("In Flow.executeNode, tried to execute a nonexistent node: ").append(nodeID);

         getLog().error(errMsg.toString());
         throw new CodingException(errMsg.toString());
      }
   }

   @Override
   public void runNodeSync(String nodeID) throws ApplicationException {
      if (getFlowDOBrief().isReadOnly()) {
         logAndThrowReadOnlyViolationException("User tried to run node (sync) in readonly diagram");
      }
      setFlowModified(true);
      // Passes async false and a null TaskSequence, so the node is asked to run directly rather
      // than to collect tasks.
      executeNode(nodeID, false, null);
   }

   @Override
   public void runNode(String nodeID) throws ApplicationException {
      if (getFlowDOBrief().isReadOnly()) {
         logAndThrowReadOnlyViolationException("User tried to run node in readonly diagram");
      }
      try {
         // Proxy mode 1 is held for the whole request and reset by flushAndResetMode in finally,
         // whether the run succeeds or throws.
         getMessageProxy().setMode(1);
         setFlowModified(true);
         MANode maNode = this.getMANodeReference(nodeID);
         if (maNode.isAncestorExecuting())
            throw new UserException(ErrorCode.ANCESTOR_EXECUTING);
         maNode.setRunRequested(true);
         // Communication nodes are marked dirty before running; other node types keep their
         // current dirty state.
         if (maNode instanceof MACommunicationNode)
            maNode.markDirty(true);
         // A node already in a task sequence is not queued again, so in that case the request ends
         // without running anything.
         if (!maNode.isInTaskSequence()) {
            StopWatch myWatch = startTimer();
            String nodeReference = maNode.getNodeName() + "(" + nodeID + ")";
            if (getLog().isInfoEnabled()) {
               getLog().info("Started task sequence for node " + nodeReference);
            }
            TaskSequence maTasks = new TaskSequence(this.getSessionId(), TaskType.TASK_TYPE_FLOW);
            executeNode(nodeID, true, maTasks);
            // An empty sequence means the node produced no work; its running locks are released
            // and the request fails with an ApplicationException naming the node.
            if (maTasks.isEmpty()) { // At least one task was created?
               maNode.unlockRunningNodes();
               StringBuffer errMess = new StringBuffer();
               errMess.append("Error executing node asynchronously - no TaskSequence produced, node ");
               errMess.append(maNode.getNodeName());
               getLog().error(errMess);
               throw new ApplicationException(errMess.toString());
            } else {
               // Execute the list
               executeTasksParallel(maTasks, false);
               stopTimer(myWatch, "Time running node " + nodeReference + ": ", true);
            }
         }
      }
      finally {
         getMessageProxy().flushAndResetMode();
      }
   }

   @Override
   public void runFlowSync() throws ApplicationException {
      // Licence, user session and the execute capability are checked before the read-only test, so
      // an unlicensed or unauthorised user fails first.
      this.assertMALicenseValid();
      MASessionHelper.getMAUser(getSID());
      CapabilityHelper.requireCapability(getName(), "MAExecuteCampaign", getLog(), getSID());

      if (this.getFlowDOBrief().isReadOnly()) {
         logAndThrowReadOnlyViolationException("User tried to run (sync) readonly diagram");
      }
      // Mark all nodes as dirty
      List executableNodes = getMostDistantExecutableNodes((MANode) this.getHeadNode());
      // Starts from the most distant executable nodes reachable from the head node; any of them
      // with an executing ancestor stops the run before nodes are marked.
      this.validateListHasNoExecutingAncestors(executableNodes);
      // Every node is marked dirty before a synchronous run of the whole flow, and forced SQL
      // counts follow the flow's own setting.
      if (executableNodes != null && !executableNodes.isEmpty()) {
         this.markAllNodesDirty();
         runNodesSync(executableNodes, this.isForceExecutionAllSQLNodes());
      }
   }

   /**
    * Clears the in-task-sequence mark on every node; executeTasksParallel calls this once the
    * sequence is prepared, so later requests such as runNode are not skipped because of a sequence
    * that has already been handed off.
    */
   private void clearAllTaskSequenceFlags() throws ApplicationException {
      List nodes = this.getNodeReferenceList();
      Iterator i = nodes.listIterator();
      while (i.hasNext()) {
         MANode node = (MANode) i.next();
         node.markNotInTaskSequence();
      }
   }

   /**
    * Prepares a built sequence and hands it to the task manager: drops redundant count tasks,
    * records session, flow and node names as properties, locks ancestors of nodes run immediately,
    * installs a FlowPostProcessor, then runs it. With isPseudoSync true the call waits and throws
    * the sequence's problem report as a UserException.
    */
   private void executeTasksParallel(TaskSequence maTasks, Boolean isPseudoSync) throws ApplicationException {
      removeSpuriousCountTasks(maTasks);
      QueryPropMap propMap = new QueryPropMap();
      propMap.put("MASessionId", getMASession().getSessionId());
      propMap.put("MAFlowId", getId());
      Iterator i = maTasks.iterator();
      while (i.hasNext()) {
         MAQueryInterface maQ = (MAQueryInterface) i.next();
         // Tasks are named by node ID; a name that is not a node of this flow is labelled Linked
         // Cell in the property map.
         String nodeID = maQ.getName(); // This is node id
         MANode maNode = this.getMANodeReference(nodeID);
         String nodeName = "";
         if (maNode == null) {
            nodeName = "Linked Cell";
         } else {
            nodeName = this.getMANodeReference(nodeID).getNodeName();
         }
         propMap.put(nodeID, nodeName);
         // The sequence takes the name of the node of its last task.
         if (!i.hasNext()) {
            maTasks.setName(nodeName);
         }

         if (maNode != null) {
            if (maNode.isRunRequestedImmediate()) {
               maNode.markAncestorsLocked();
            }
         }
      }
      maTasks.addAllProperties(propMap);
      // Sequence flags are cleared and the flow marked clean for asynchronous execution just
      // before the sequence is submitted.
      clearAllTaskSequenceFlags();
      this.setAsyncExecutionClean(true);
      FlowPostProcessor fpp = new FlowPostProcessor(this.getSID(), this);
      maTasks.setPostProcessor(fpp);
      maTasks.setTargetId(getId());
      // Write out the task load using utility method
      FlowUtility.logTaskSequence(maTasks, this, getLog());

      if (isPseudoSync) {
         TaskManagerHelper.executeSync(getSID(), maTasks);
         if (maTasks.isProblem())
            throw new UserException(maTasks.getProblemReport());
      } else {
         TaskManagerHelper.executeAsync(getSID(), maTasks);
      }
   }

   /**
    * Used by postCreate so a newly created flow does not start out flagged as executing.
    */
   private void setFlowNotExecuting() throws ApplicationException {
      getFlowDOBrief().setExecuting(false);
   }

   @Override
   public void runNodes(List nodeIDs) throws ApplicationException {
      try {
         getMessageProxy().setMode(1);
         // A null or empty list is only logged; the finally still resets the proxy mode.
         if (nodeIDs == null || nodeIDs.size() == 0) {
            if (getLog().isWarnEnabled()) {
               getLog().warn("FlowBean.runNodes called with empty list of nodes to be executed");
            }
            return;
         }

         // Executing ancestors are checked before anything is marked, then communication nodes in
         // the list are marked dirty.
         this.validateListHasNoExecutingAncestors(nodeIDs);
         markCommDescendantsDirty(nodeIDs);
         // A plain node run: no exports, no forced SQL counts, no occurrence and no existing
         // sequence.
         TaskSequence taskSequence = orderExecutableList(nodeIDs, false, false, null, null);
         // On an empty result each bad ID is logged at warn level and every found node has its
         // running locks released before the failure is thrown.
         if (taskSequence.isEmpty()) {
            StringBuffer errMess = new StringBuffer();
            // Issue error message for invalid list nodes
            Iterator iter = nodeIDs.iterator();
            while (iter.hasNext()) {
               String nodeID = (String) iter.next();
               MANode maNode = this.getMANodeReference(nodeID);
               if (maNode == null) { // Check for bad list entry
                  if (getLog().isWarnEnabled()) {
                     errMess.append("FlowBean.runNodes called with invalid nodeID in list of nodes to be executed: ");
                     errMess.append(nodeID);
                     getLog().warn(errMess);
                     errMess.setLength(0);
                  }
               } else
                  maNode.unlockRunningNodes(); // This node didn't run...
            }
            errMess.append("Error executing list of node asynchronously - no TaskSequence produced");
            getLog().error(errMess);
            throw new ApplicationException(errMess.toString());
         }
         // Run-requested flags are set only once the sequence is known to be non-empty.
         FlowUtility.markNodesRunRequested(this, getLog(), nodeIDs);
         // Execute the list asynchronously
         executeTasksParallel(taskSequence, false);

      }
      finally {
         getMessageProxy().flushAndResetMode();
      }
   }

   @Override
   public void runNodesSync(List nodeIDs) throws ApplicationException {
      runNodesSync(nodeIDs,false);
   }

   /**
    * Synchronous list run that reports Started, Successful or Failure notifications; any Throwable
    * is logged along with the sequence built so far and rethrown, wrapped in an
    * ApplicationException if it is not one already.
    */
   public void runNodesSync(List nodeIDs, Boolean forceSQLCounts) throws ApplicationException {
      TaskSequence taskSequence = null;
      try {
         getMessageProxy().setMode(1);
         this.sendInstantNotification("Execution", "Started", null);
         if (nodeIDs == null || nodeIDs.size() == 0) {
            if (getLog().isWarnEnabled()) {
               getLog().warn("FlowBean.runNodes called with empty list of nodes to be executed");
            }
            return;
         }
         this.validateListHasNoExecutingAncestors(nodeIDs);
         taskSequence = orderExecutableList(nodeIDs, false, forceSQLCounts, null, null);
         if (taskSequence.isEmpty()) {
            StringBuffer errMess = new StringBuffer();
            errMess.append("Error executing list of node synchronously - no TaskSequence produced");
            getLog().error(errMess);
            throw new ApplicationException(errMess.toString());
         }
         // true makes executeTasksParallel wait for completion and raise the sequence's problems
         // as a UserException.
         executeTasksParallel(taskSequence, true);
         this.sendInstantNotification("Execution", "Successful", null);
      }
      catch (Throwable t) {
         this.sendInstantNotification("Execution", "Failure", t.getMessage());
         // Write out the task load using utility method
         FlowUtility.logTaskSequence(taskSequence, this, getLog());

         if (t instanceof ApplicationException)
            throw (ApplicationException) t;
         else
            throw new ApplicationException(t);
      }

      finally {
         getMessageProxy().flushAndResetMode();
      }
   }

   @Override
   public LinkNodeDataDO setLinkNodeCell(String linkNodeId, NodeConciseInfoDO cellNode) throws ApplicationException {
      if (getFlowDOBrief().isReadOnly()) {
         logAndThrowReadOnlyViolationException("User tried to change link node cell assignment in readonly diagram");
      }
      setFlowModified(true);
      MANode maNode = this.getMANodeReference(linkNodeId);
      // Only link nodes accept a cell assignment; any other node type is a coding error.
      if (maNode.getNodeType() != 11) {
         StringBuffer errMsg = new StringBuffer();
         errMsg.append("setLinkNodeCell called on a node that isn't a link node - node name: ");
         errMsg.append(maNode.getNodeName());
         errMsg.append(", node id:").append(linkNodeId);

         getLog().error(errMsg.toString());
         throw new CodingException(errMsg.toString());
      } else {
         LinkNodeDataDO lnddo = ((MALinkNode) maNode).setLinkNodeCell(cellNode);
         return lnddo;
      }
   }

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.flow.client.MAFlowInterface#setReportLinkNodeReportExport(java.lang.String, com.ralnoro.analytics.crm.cm.client.ReportExportConciseInfoDO)
	 */
	@Override
	public ReportLinkNodeDataDO setReportLinkNodeReportExport(
			String reportLinkNodeId, ReportExportConciseInfoDO reportExportConcise) throws ApplicationException {
		
		if (getFlowDOBrief().isReadOnly()) {
			logAndThrowReadOnlyViolationException("User tried to change report link node report export assignment in readonly diagram");
		}
		setFlowModified(true);

		MANode maNode = getMANodeReference(reportLinkNodeId);

		// 18 is the report link node type
		if (maNode.getNodeType() != 18) {
			StringBuffer errMsg = new StringBuffer();
			errMsg.append("setReportLinkNodeReportExport called on a node that isn't a report link node");
			errMsg.append(" - node name: ").append(maNode.getNodeName());
			errMsg.append(", node id:").append(reportLinkNodeId);
			getLog().error(errMsg.toString());
			throw new CodingException(errMsg.toString());
		}

		ReportLinkNodeDataDO lnddo = ((MAReportLinkNode) maNode).setReportLinkNodeReportExport(reportExportConcise);

		return lnddo;
	}

	/**
	 * Checks that the node is a report link node; always returns null.
	 */
	public ReportLinkNodeDataDO setReportLinkNodeReportExport(String reportLinkNodeId, NodeConciseInfoDO cellNode) throws ApplicationException {

		if (getFlowDOBrief().isReadOnly()) {
			logAndThrowReadOnlyViolationException("User tried to change report link node report export assignment in readonly diagram");
		}
		setFlowModified(true);

		MANode maNode = getMANodeReference(reportLinkNodeId);

		if (maNode.getNodeType() != 18) {
			StringBuffer errMsg = new StringBuffer();
			errMsg.append("setReportLinkNodeReportExport called on a node that isn't a report link node");
			errMsg.append(" - node name: ").append(maNode.getNodeName());
			errMsg.append(", node id:").append(reportLinkNodeId);
			getLog().error(errMsg.toString());
			throw new CodingException(errMsg.toString());
		}
		// No report export is assigned here; after the read-only and type checks the method
		// returns null, though the flow has already been marked modified.
		ReportLinkNodeDataDO rlnddo = null;
		return rlnddo;
	}

	/**
	 * @param ctl the communication table list
	 */
	private void setCommunicationTableList(List ctl) {
		this.setCommTableList(ctl);
	}

	/**
	 * Get the member table descriptor of the node
	 * @param nodeID
	 * @return
	 * @throws ApplicationException
	 */
	public MemberTableDescriptor getNodeTableDescriptor(String userID, String nodeID, Boolean async, TaskSequence maTasks, Boolean forceExecution) throws ApplicationException {
		MemberTableDescriptor memberTableDescriptor = null;

		MANode man=getMANodeReference(nodeID);
		
		if (man!=null) {
			// The node builds its own member table descriptor, with false as the final option; an
			// unknown node is a user exception.
			memberTableDescriptor = man.getMemberTableDescriptor(userID, nodeID, async, maTasks, forceExecution, false);
		} else {
			StringBuffer errMsg = new StringBuffer();
			errMsg.append("No Node Data Object for node ").append(nodeID);
			getLog().error(errMsg.toString());
			throw SystemCheck.createUserException(getSID(), errMsg.toString());
		}
		
		return memberTableDescriptor;
	}
	
	/**
	 * Mark dirty all nodes that are not dirty but whose member table
	 * does not exist, and return true if any nodes were so marked.
	 * 
	 * @return
	 * @throws ApplicationException
	 */
	@Override
	public Boolean markNodesWithoutTablesAsDirty() throws ApplicationException {
		// A node is marked only if it is clean and names a member table that assertTableExists
		// reports missing; nodes without a table name are left alone. Example: three clean nodes,
		// one of whose tables was dropped, marks that one node and returns true.
		Boolean rv = false;

		List nodes = getNodeReferenceList();
		int nNodes = nodes.size();

		for (int i = 0; i < nNodes; i++) {
			MANode node = (MANode)nodes.get(i);
			if (!node.isDirty()) {
				String memberTable = node.getMemberTableName();
				if (memberTable != null && !node.assertTableExists(memberTable)) {
					node.markDirty();
					rv = true;
				}
			}
		}

		return rv;
	}
	
	/**
	 * return the linked cell state
	 * @param nodeID
	 * @return
	 * @throws ApplicationException
	 */
	public int getLinkedCellState(String nodeID) throws ApplicationException {
		MANode maNode = getMANodeReference(nodeID);
		if (maNode==null) {
			StringBuffer errMsg = new StringBuffer();
			errMsg.append("Unable to find node in FlowBean: ").append(nodeID);
			getLog().error(errMsg.toString());
			throw new CodingException(errMsg.toString());
		}
		return maNode.getNodeState();
	}

	/**
	 * return a long with the linked cell count
	 * @param nodeID
	 * @return
	 * @throws ApplicationException
	 */
	@Override
	public long getLinkedCellCount(String nodeID, Boolean forceCount) throws ApplicationException {
		MANode maNode = getMANodeReference(nodeID);
		if (maNode==null) {
			StringBuffer errMsg = new StringBuffer();
			errMsg.append("Unable to find node in FlowBean: ").append(nodeID);
			getLog().error(errMsg.toString());
			throw new CodingException(errMsg.toString());
		}
		// The count comes from MarketingCellNodeCoreHelper for this user, with the remaining
		// options fixed to null or false.
		return MarketingCellNodeCoreHelper.getCountForLink(maNode, this.getUser(), null, false, null, false);
	}
	
	/**
	 * return whether node is dirty
	 * @param nodeID
	 * @return
	 * @throws ApplicationException
	 */
	@Override
	public Boolean isNodeDirty(String nodeID) throws ApplicationException {
		MANode maNode = getMANodeReference(nodeID);
		if (maNode==null) {
			StringBuffer errMsg = new StringBuffer();
			errMsg.append("Unable to find node in FlowBean: ").append(nodeID);
			getLog().error(errMsg.toString());
			throw SystemCheck.createUserException(getSID(), errMsg);
		}
		return maNode.isDirty();
	}

	/**
	 * Execute the communication specified in commNodeID within campaign/flow.
	 * Publish for execution and execute flow from communication.
	 * @param commNodeID String representing Communication Node ID 
	 * @param occurrenceID
	 * @param async Boolean representing intention to execute asynchronously or not
	 * @return void
	 */
	public void flowExecuteCommunication(String commNodeID, String occurrenceID, Boolean async, String executionType, TaskSequence maTasks) throws ApplicationException { 
			
		// Start timing activity and log start time
		StopWatch myWatch = startTimer();
		// Everything from the modify check to the terminal-node run is inside one try, so any
		// failure unlocks the nodes already placed in maTasks before the exception leaves.
		try {
			
		    // Modify rights and licence are checked before the flow is marked modified.
		    assertCanModify();
		    assertMALicenseValid();
		    
			if (getFlowDOBrief().isReadOnly()) {
				logAndThrowReadOnlyViolationException("User tried to execute communication in readonly diagram");
			}
			setFlowModified(true);
			
			MANode commNode = getMANodeReference(commNodeID);
			if (commNode == null) {
				StringBuffer errMsg = new StringBuffer();
				errMsg.append("Attempt to execute nonexistent communication node:").append(commNodeID);
				getLog().error(errMsg.toString());
				throw SystemCheck.createUserException(getSID(), errMsg);
			}
			// 101 is the communication node type
			if (commNode.getNodeType() != 101) {

				StringBuffer errMsg = new StringBuffer();
				errMsg.append("Attempt to execute/export non-communication node - node name: ");
				errMsg.append(commNode.getNodeName());
				errMsg.append(", node id: ").append(commNode.getNodeID());
				getLog().error(errMsg.toString());
				throw SystemCheck.createUserException(getSID(), errMsg);
			}


			//validate calculated item in the communication node, including any dependent calculated items
			ProblemReport problemReport = null;
			// Calculated items the communication depends on are validated first, so a removed item
			// fails the request before anything is published.
			problemReport = commNode.validateDependentCalcItems(problemReport, commNode.getNodeDataDO(), null);
			if (ProblemReport.hasProblems(problemReport)) {
				throw new UserException(problemReport);
			}

			commNode.setRunRequested(true);

			List terminalExecNodeList = null;
			// The occurrence is published and the node run when it is not already in a sequence,
			// or always for a synchronous call; otherwise terminalExecNodeList stays null and only
			// the terminal-node step below runs.
			if (!commNode.isInTaskSequence() || !async) {
				OccurrenceIdentifierDO occurrenceIdentifier = new OccurrenceIdentifierDO(commNodeID, occurrenceID);
				List occurrenceDetails = new ArrayList();
				occurrenceDetails.add(occurrenceIdentifier);
				getCampaign().publishForExecution(occurrenceDetails);


				// With dynamic communication execution, the communication's ancestors are marked
				// dirty for execution before it runs.
				if (isCommDynamicForExecuteComm()){
					//We reach here only if dynamic comm is used
					commNode.markAncestorsDirtyForExecutionBase();
				}

				//Now execute the flow, including the communication node
				executeNode(commNodeID, async, maTasks, Boolean.valueOf(true), occurrenceID, executionType, isForceExecutionAllSQLNodes());
				//Terminal nodes to execute for this communication
				terminalExecNodeList = getCommunicationExecutionNodeList(commNode.getNodeID());
			}

			if(getLog().isDebugEnabled()) {
				if (terminalExecNodeList != null && terminalExecNodeList.size()>0) {
					Iterator iter = terminalExecNodeList.iterator();
					StringBuffer stb = new StringBuffer();
					stb.append("Terminal nodes (except for comm node) for execution of campaign ");
					stb.append(this.getCampaignName());
					stb.append(", Communication ");
					stb.append(commNode.getNodeName());
					
					getLog().debug(stb);
					stb.setLength(0);
		
					while (iter.hasNext()) {
						String termNodeID = (String) iter.next();
						if(termNodeID != null) {
							CINode ciNode = getNodeReference(termNodeID);
							if(ciNode!=null) {
								stb.append("     ");
								stb.append(termNodeID);
								stb.append(" : ");
								stb.append(ciNode.getNodeName());
								getLog().debug(stb);
								stb.setLength(0);
							}
						}
					}
					
					getLog().debug(stb);
				}
			}
			
			// executeTerminalNodeList returns at once when both the list and maTasks are empty, so
			// a request that collected nothing does no further work there.
			executeTerminalNodeList(terminalExecNodeList, Boolean.valueOf(true), isForceExecutionAllSQLNodes(), occurrenceID, maTasks);
		}
		catch (Throwable t) {
			// ApplicationExceptions pass through unchanged; any other Throwable is logged with the
			// flow name and replaced by an ApplicationException built from that message.
			unlockAllNodesInTaskSequence(maTasks);
			if (t instanceof ApplicationException) {
				throw (ApplicationException)t;
			}
			StringBuffer errMess = new StringBuffer(120);
			errMess.append("non-MA Exception while executing communication in campaign/diagram ");
			errMess.append(getName());
			errMess.append(t.getMessage());
			getLog().error(errMess, t);
			throw new ApplicationException(errMess);
		}
		// Timing is logged only when execution completes without an exception.
		stopTimer(myWatch, "Executed occurence " + occurrenceID + "for communication " + commNodeID + " in ", true);
	}	

	/***
	 * Creates a schedule flow for the diagram, replacing any existing one.
	 * @throws ApplicationException
	 */
	@Override
	public void deployFlow() throws ApplicationException {

		// Requires the mark-for-deployment capability before anything is changed.
		CapabilityHelper.requireCapability(this.getName(), "MAMarkForDeployment", getLog(), this.getSID());
	
		Scheduler scheduler = new Scheduler();
		
		// An existing schedule flow is deleted and its ID cleared before a new one is created, so
		// a diagram keeps at most one schedule flow.
		if (this.getFlowDOBrief().getScheduleFlowId().length() > 0) {
			List scheduleFlows = new ArrayList();
			scheduleFlows.add(this.getFlowDOBrief().getScheduleFlowId());
			this.getFlowDOBrief().setScheduleFlowId("");
			scheduler.deleteScheduledFlows(getSID(), scheduleFlows);
		} 
		
		// A fresh schedule UUID is assigned on every deployment, unlike scheduleFlow, which keeps
		// a non-empty one.
		this.getFlowDOBrief().setScheduleUUID(new UUID().getUUID());

		String scheduleFlowId = scheduler.createScheduleFlowForDiagram(getSID(), this.getFlowDOBrief());

		// Only a successful creation stores the new ID, queues the notification and saves the
		// flow; otherwise the schedule flow ID stays empty.
		if (scheduleFlowId != null) {
			this.getFlowDOBrief().setScheduleFlowId(scheduleFlowId);
			this.addPendingNotification("Schedule", "SendToAdmin");
			this.saveFlow();
		}

		return;
	}
	
	/***
	 * Get count from campaign/flow by calculating sum of count from communication nodes directly downstream of campaign source nodes.
	 * @throws ApplicationException
	 * @return long The total count of records coming from all
     *              communication nodes that are directly downstream of source nodes.
	 */	
	@Override
	public long getCampaignCount() throws ApplicationException {
		
		// -1 stands for no count; it is replaced by the first non-negative count and added to
		// after that.
		long totalCount = -1;
		
        List nodeList = getNodeReferenceList();
        Iterator i = nodeList.iterator();
		MANode man = null;
		while (i.hasNext()) {
			man = (MANode) i.next();
			// Should not occur
			if (man == null)
			{
				String errMsg = "Flowbean.executeFlow: Null manode from FlowSession node list";
				getLog().error(errMsg);
				throw new CodingException(errMsg);
			}	
			// Counts communication nodes that have one valid input and none of whose inputs has a
			// campaign node upstream.
			if ((man.getNodeType() == 101) && (man.hasOneValidInput()))
			{
				Iterator iter = man.getInputNodeIDList().iterator();
				Boolean initialCommunication = true;
				while( (iter.hasNext()) && (initialCommunication == true) )
				{
					MANode inputNode = getMANodeReference((String)iter.next());
					// The loop over inputs stops at the first one that has a campaign node
					// upstream.
					initialCommunication = initialCommunication && !inputNode.isCampaignNodeUpstream();
				}
				if (initialCommunication)
				{
		            // Example: qualifying nodes with counts 100, -1 and 50 give 150; if every
		            // count is negative the result stays -1.
		            long nodeCount = man.getTotalCount();
		            if (nodeCount >= 0) {
		            	if (totalCount == -1) {
		            		totalCount = nodeCount;
		            	} else {
		            		totalCount += nodeCount;
		            	}
		            }
				}
			}
		}	
		
		return totalCount;
	}

	
	/**
	 * Load up (or reload) the node from its dataDO
	 * @param node
	 * @throws ApplicationException
	 */
	@Override
	protected void loadBeanAttributesFromDOs (CINode node) throws ApplicationException 
	{
		super.loadBeanAttributesFromDOs(node);

		// Set up MA-specific data elements
		NodeDataDO nodeDataDO = node.getNodeDataDO();
		
		// Communication nodes restore their unplanned-session flag; select nodes other than export
		// and split nodes rebuild their line items from the cached selected items.
		if (node instanceof MACommunicationNode) {
			((MACommunicationNode)node).setStartedSessionUnplanned(((CommunicationDO)nodeDataDO).getStartedSessionUnplanned());
		} else if (!(node instanceof MAExportNode) && !(node instanceof MASplitNode) && node instanceof MASelectNode) {
			((MASelectNode)node).createLineItemsFromSelectedItemsCache((SelectNodeDataDO)nodeDataDO);
		}
	}

	/**
	 * Strip off any node IDs that have a descendant node also in the list.
	 * Return a list of the terminal node IDs.
	 * 
	 * @param nodeIDs
	 * @return
	 * @throws ApplicationException
	 */
	private List identifyTerminalNodes(List nodeIDs) throws ApplicationException {
		// Example: with [A, B, C] where B is in A's output tree and C is unrelated, A is dropped
		// and [B, C] returned. An unknown ID is a CodingException.
		List terminalNodes = new ArrayList();

		//pare down nodeIDs to only include terminal nodes
		Iterator iter2 = nodeIDs.iterator();
		while (iter2.hasNext())
		{	
			String thisNodeID = (String) iter2.next();
			MANode thisNode = getMANodeReference(thisNodeID);
			
			if (thisNode == null) {
				StringBuffer errMsg = new StringBuffer();
				errMsg.append("unable to find one of the nodes to be executed in a multi-select 'update counts': ");
				errMsg.append(thisNodeID);
				getLog().error(errMsg.toString());
				throw new CodingException(errMsg.toString());
			}
			
			Set outputTree = thisNode.buildOutputNodeTree();
			boolean isTerminal = true;
			// A node with no outputs is terminal without scanning the list.
			if (!outputTree.isEmpty()) {
				Iterator iter3 = nodeIDs.iterator();
				while (iter3.hasNext() && isTerminal) {
					String otherNodeID = (String) iter3.next();
					if (outputTree.contains(otherNodeID)) {
						isTerminal = false;
					}
				}
			}
			
			if (isTerminal) {
				terminalNodes.add(thisNodeID);
			}
		}
		
		return terminalNodes;
	}	

	/**
	 * @param nodeID
	 * @param produceExports
	 * @param forceSQLCounts
	 * @param occurrenceID
	 * @return the new task sequence, or null if the node is already in one or no tasks were generated
	 * @throws ApplicationException
	 */
	private TaskSequence createTaskSequence(String nodeID, Boolean produceExports, Boolean forceSQLCounts, String occurrenceID, Set dirtyNodes, Set ancestorNodes)
		throws ApplicationException {
		
		// A node already in a sequence gets none; otherwise a new sequence is filled by running
		// the node asynchronously, carrying the caller's dirty and ancestor sets as properties so
		// every sequence built in one round shares the same sets.
		MANode maNode = this.getMANodeReference(nodeID);
		if (!maNode.isInTaskSequence()) {
			TaskSequence maTasks = new TaskSequence(getSessionId(), TaskType.TASK_TYPE_FLOW);
			maTasks.addProperty("dirtyNodes", dirtyNodes);
			maTasks.addProperty("ancestorNodes", ancestorNodes);
			// calling executeNode generates the task sequence
			this.executeNode(nodeID, Boolean.valueOf(true), maTasks, produceExports, occurrenceID, null, forceSQLCounts);
			if (!maTasks.isEmpty()) {
				return maTasks;
			}
		}
		return null;

	}

	/**
	 * @param taskSequences
	 * @param unExecutedTasks
	 * @param produceExports
	 * @param forceSQLCounts
	 * @param occurrenceID
	 * @return
	 * @throws ApplicationException
	 */
	private List createListofTaskSequences(List taskSequences, List unExecutedTasks, Boolean produceExports, Boolean forceSQLCounts, String occurrenceID) throws ApplicationException {
		// Only sequences added after this index are searched below, since the list passed in may
		// already hold earlier sequences.
		int newTaskSequenceStart = taskSequences.size();
		
		List terminalNodes = this.identifyTerminalNodes(unExecutedTasks);
		
		// Build up task sequences from the terminal nodes
		Set dirtyNodes = new TreeSet();
		// These two sets are shared by every sequence created for the terminal nodes in this call.
		Set ancestorNodes = new TreeSet();
		Iterator iter = terminalNodes.iterator();
		while (iter.hasNext()) {
			TaskSequence newTaskSequence = createTaskSequence((String) iter.next(), produceExports, forceSQLCounts, occurrenceID, dirtyNodes, ancestorNodes);
			if (newTaskSequence != null) {
				taskSequences.add(newTaskSequence);
			}
		}
		
		// subList is a view backed by taskSequences and is used before the recursive call appends
		// more sequences.
		List newTaskSequences = taskSequences.subList(newTaskSequenceStart, taskSequences.size());
		
		// A requested node counts as covered when some task in the new sequences names it as its
		// task node.
		Iterator nodeIter = unExecutedTasks.iterator();
		List foundNodes = new ArrayList(unExecutedTasks.size());
		while (nodeIter.hasNext()) {
			String targetTask = (String) nodeIter.next();
			Iterator newTasksIter = newTaskSequences.iterator();
			while (newTasksIter.hasNext()) {
				TaskSequence taskSequence = (TaskSequence) newTasksIter.next();
				Iterator taskSequenceIter = taskSequence.iterator();
				while (taskSequenceIter.hasNext()) {
					MAQueryInterface maQuery = (MAQueryInterface) taskSequenceIter.next();
					if (targetTask.equals(maQuery.getTaskNodeID())) {
						if (!foundNodes.contains(targetTask)) {
							foundNodes.add(targetTask);
						}
					}
				}
			}
		}
		// Nodes not covered by the new task sequences get sequences of their own
		if (unExecutedTasks.size() > foundNodes.size()) {
			// The uncovered nodes alone are passed back into this method, which appends any
			// further sequences to the same list.
			List newUnexecutedTasks = new ArrayList(unExecutedTasks.size() - foundNodes.size());
			iter = unExecutedTasks.iterator();
			while (iter.hasNext()) {
				String taskID = (String) iter.next();
				if (!foundNodes.contains(taskID)) {
					newUnexecutedTasks.add(taskID);
				}
			}
			taskSequences = createListofTaskSequences(taskSequences, newUnexecutedTasks, produceExports, forceSQLCounts, occurrenceID);
		}
		
		return taskSequences;
	}

	/**
	 * Concatenates the sequences from last to first. Example: [S0, S1, S2] yields S2's tasks, then
	 * S1's, then S0's, so a caller-supplied sequence at index 0 comes last before sorting.
	 */
	private TaskSequence taskSequenceFromListOfTaskSequences(List taskSequences) throws ApplicationException {
		TaskSequence newTaskSequence = new TaskSequence(getSessionId(), TaskType.TASK_TYPE_FLOW);

		// Start with the last task sequence and work back to the first
		for (int i = taskSequences.size() - 1; i >= 0; i--) {
			TaskSequence taskSequence = (TaskSequence) taskSequences.get(i);
			Iterator iter = taskSequence.iterator();
			while (iter.hasNext()) {
				newTaskSequence.add((MAQueryInterface) iter.next());
			}
		}
		return newTaskSequence;
	}
	
	/**
	 * Calls the nodes' updateOccurrenceStatus method
	 * @param nodeID nodeId of the comm node whose status is to be updated
	 * @param occurrenceList List of OccurenceDO's
	 * @throws ApplicationException
	 */
	@Override
	public void updateOccurrenceStatus(String nodeID, List occurrenceList) throws ApplicationException {

		// A null ID, an unknown node and a non-communication node are all CodingExceptions; only a
		// communication node receives the occurrence list.
		if(nodeID == null) {
			String errMsg = "null NodeID";
			getLog().error(errMsg);
			throw new CodingException(errMsg);
		}
		
		MANode maNode = getMANodeReference(nodeID);
		
		if(maNode == null) {
			StringBuffer errMsg = new StringBuffer();
			errMsg.append("Unable to locate node ").append(nodeID);
			getLog().error(errMsg.toString());
			throw new CodingException(errMsg.toString());
		}

		if(!(maNode instanceof MACommunicationNode)) {
			StringBuffer errMsg = new StringBuffer();
			errMsg.append("Attempt to update occurrence status on a non-communication node");
			errMsg.append(" - node name: ").append(maNode.getNodeName());
			errMsg.append(", node id: ").append(maNode.getNodeID());
			getLog().error(errMsg.toString());
			throw new CodingException(errMsg.toString());
		}

		((MACommunicationNode) maNode).updateOccurrenceStatus(occurrenceList);
		
	}
	
	/**
	 * Update the contact history table for the specified communication node and
	 * occurrences. If the communication has dynamic treatment and the business context
	 * has a non-empty reporting libref, update the dynamic treatment tables as well.
	 * 
	 * @param nodeID
	 * @param occurrences
	 * @param updateStatusOnly
	 * @param async
	 * @throws ApplicationException
	 */
	public void updateContactHistory(String nodeID, List occurrences, Boolean updateStatusOnly, Boolean async) throws ApplicationException {
		
		MANode maNode = getMANodeReference(nodeID);
		if (maNode == null) {
			String errMsg = "Unable to locate node: " + nodeID;
			getLog().error(errMsg);
			throw new CodingException(errMsg);
		}
		if (!(maNode instanceof MACommunicationNode)) {
			String errMsg = "Attempt to update contact history on a non-communication node"
							 + " - node name: " + maNode.getNodeName() + ", node id: " + maNode.getNodeID();
			getLog().error(errMsg);
			throw new CodingException(errMsg);
		}
		// One sequence collects the node's own work, when it is dirty or has no member table, and
		// the contact-history queries built below.
		TaskSequence taskSeq = new TaskSequence(this.getMASession().getSessionId(), TaskType.TASK_TYPE_FLOW);
		if (maNode.isDirty() || maNode.getMemberTableName() == null) {
			this.executeNode(nodeID, async, taskSeq);
		}
		// For a synchronous call, any tasks added by running the node are discarded, so only the
		// contact-history queries execute.
		if (!async) {
			taskSeq.clear();
		}
		// updateStatusOnly selects which of the two action codes is passed to every query.
		String actionCode = updateStatusOnly.booleanValue() ? "USTA" : "UPOP";
		
		Iterator iter = occurrences.iterator();
		while (iter.hasNext()) {
			OccurenceDO occur = (OccurenceDO) iter.next();
			// Without an export date, use a copy stamped with the current date
			OccurenceDO tempOccur = null;
			// An occurrence without an export date is copied and the copy stamped with the current
			// time, so the caller's object keeps its null date.
			if (occur.getExportDate() == null) {
				tempOccur = new OccurenceDO(occur);
				tempOccur.setExportDate(new java.util.Date());
			} else {
				tempOccur = occur;
			}
			
			MACommunicationNode commNodeDO = (MACommunicationNode) maNode;
			MAQueryInterface maQuery = commNodeDO.updateContactHistory(tempOccur, actionCode, "OLUPDATE", null);
			if (maQuery != null) {
				taskSeq.add(maQuery);
			}

			// update the dynamic treatment tables.
			CommunicationDO commDO = (CommunicationDO) commNodeDO.getNodeDataDO();
			// Dynamic-treatment tables are updated only when the business context has a non-empty
			// reporting libref.
			if (commDO.hasDynamicTreatment()) {
				BusinessContextDO context = this.getMASession().getBusinessContext();
				String reportingLibRef = context.getReportingLibref();
				boolean reportingLibRefSet = reportingLibRef != null && reportingLibRef.length() > 0;
				
				if (reportingLibRefSet) {			
					MAQueryInterface updateDTQuery = commNodeDO.updateDynamicTreatmentTables(tempOccur, null);
					if (updateDTQuery != null) {
						taskSeq.add(updateDTQuery);
					}
				}
			}

		}
		// Asynchronous calls hand the sequence to the task manager; synchronous calls run each
		// query in order and stop at the first failed result with the stored-process exception.
		if (async) {
			this.executeTasksParallel(taskSeq, Boolean.valueOf(false));
		} else {
			Iterator taskIter = taskSeq.iterator();
			while (taskIter.hasNext()) {
				MAQueryInterface maQuery = (MAQueryInterface) taskIter.next();
				maQuery.execute();
				MAResultData maResultData = ((StoredProcessData) maQuery.getStoredProcess().getData()).getResultInstance(); 
				if (!maResultData.getResultsOK()) {
					String errMsg = "Contact History Stored Process Failed.";
					getLog().error(errMsg);
					throw FlowUtility.getStoredProcessException(maResultData, getLog());
				}
			}
		}
	}
	
	/**
	 * Sorts a list of nodeIDs into execution order using a TaskComparator.
	 */
	@Override
	public List sortNodeIDsForExecution(List taskList) throws ApplicationException {

		// Sorts in place with a TaskComparator built over the same list and returns that list;
		// orderExecutableList passes a TaskSequence and casts the result back.
		Collections.sort(taskList, new TaskComparator(this.getSID(), taskList));
		
		return taskList; 
	}
	
	/***
	 * Retrieve the group descriptions for the given node
	 * @param nodeID the nodeID of the node that we want group descriptions for
	 * @throws ApplicationException
	 * @return List that contains the group descriptions
	 */
	public List getNodeGroupDescription(String nodeID) throws ApplicationException {

		MANode maNode = getMANodeReference(nodeID);
		
		// Get the group descriptions from the node
		return maNode.getNodeGroupDescriptions();
	}
	
   
	/**
	 * Checks whether a link from one node to another is valid for this flow.
	 * From node and To Node must be MANode instances. Links from the head node
	 * are always accepted; otherwise the subjects of both nodes must be
	 * compatible in both directions.
	 *  
	 * @param fromCINode Node linked from
	 * @param toCINode Node linked to
	 * @throws ApplicationException if either node is not an MANode
	 */
	@Override
	public Boolean isLinkValid(final CINode fromCINode, final CINode toCINode) throws ApplicationException {
		MANode  fromNode = null;
		MANode toNode = null;

		// Both ends must be MANodes; anything else raises an ApplicationException rather than
		// returning false.
		if (fromCINode instanceof MANode && toCINode instanceof MANode) {
			fromNode = (MANode)fromCINode;
			toNode = (MANode)toCINode;	
			Boolean linksOK = true;
			String rootNode = getHeadNodeID();
			
			// Links out of the head node skip the subject checks. Otherwise the downstream node
			// must accept the upstream subject, and only then is the reverse direction checked.
			if (!fromNode.getNodeID().equals(rootNode)) {	
	        	String upstreamSubject = fromNode.getAcceptableSubject("sAsSubjectNotDefined", false);
				if (!toNode.canAcceptInputSubject(upstreamSubject)) {
					linksOK = false;
				}
				if (linksOK) {
					String downstreamSubject = toNode.getAcceptableSubject("sAsSubjectNotDefined", true); 
	
					if (!fromNode.canAcceptOutputSubject(downstreamSubject)) {
						linksOK = false;
	                }
				}
			}
			 
			return (linksOK);
		}
		else {
			StringBuffer errMess = new StringBuffer();
			errMess.append("attempt to link two nodes that are not MANodes");
			errMess.append(", From node Name is ");
			errMess.append(fromCINode.getNodeName());
			errMess.append(", To node Name is ");
			errMess.append(toCINode.getNodeName());
			getLog().error(errMess);
			throw new ApplicationException(errMess.toString());
		}
	}
	
    /**
     * Returns the execution attribute list of a node.
     * @param nodeID String identifying node
     * @return the node's execution attributes, or an empty list if the node is not found
     */
    @Override
    public List getNodeExecutionAttributeList(final String nodeID) throws ApplicationException {

        MANode maNode = getMANodeReference(nodeID);
        if (maNode == null) {
            return (new ArrayList());
        } 
        else {
            return (maNode.getNodeExecutionAttributeList());
        }
    }

	/**
	 * Builds and sorts the task sequence needed to execute the given nodes.
	 * If a non-empty TaskSequence is passed in, it is placed at the head of
	 * the list of task sequences before the per-node sequences are added.
	 * 
	 * @param nodeIDs List of strings containing node IDs of nodes to be
	 *                executed
	 * @param produceExports passed on when creating the task sequences
	 * @param forceSQLCounts passed on when creating the task sequences
	 * @param occurrenceID occurrence to be executed
	 * @param maTasks TaskSequence to be merged in
	 * @return the sorted TaskSequence, or maTasks if no node IDs were given
	 * @throws ApplicationException if anything goes wrong
	 */
	public TaskSequence orderExecutableList(final List<String> nodeIDs, final Boolean produceExports, 
			                                final Boolean forceSQLCounts, final String occurrenceID, final TaskSequence maTasks) throws ApplicationException {
    	
    	// The read-only check comes before the empty-list test, so a read-only flow fails even for
    	// an empty list.
    	StopWatch myWatch = startTimer();
    	if (getFlowDOBrief().isReadOnly()) {
    		logAndThrowReadOnlyViolationException("User tried to run list of nodes in readonly diagram");
    	}
    	// With no nodes there is nothing to add, and the supplied maTasks, possibly null, is
    	// returned unchanged.
    	if (nodeIDs == null || nodeIDs.size() == 0) {
    		return maTasks;
    	}

    	// First, check whether all nodes selected exist and can be run
        ProblemReport problemReport = null;
        Set<String> traversedNodes = null;
        Iterator iter = nodeIDs.iterator();
        while (iter.hasNext()) {
        	String nodeID = (String)iter.next();
        	MANode selNode = getMANodeReference(nodeID);
  
        	if (selNode == null) {
        		throw new ApplicationException("Unable to find node " + nodeID);
        	}
        	else {
        		// Hidden nodes skip the state and calculated-item checks; a visible node in state
        		// 5, 2 or 1 is refused as not runnable.
        		if (!selNode.isHiddenNode()) {
        			int currentState = selNode.getNodeDO().getNodeState();
        			if (currentState == 5 ||
        					currentState == 2 ||
        					currentState == 1) {
        				throw new UserException(ErrorCode.NODE_NOT_RUNNABLE);
        			}
        			
        			// Validate nodes for dependant items in calc nodes and throw
 				// exception if any of the items were removed.
        			traversedNodes = selNode.initIfNull(traversedNodes);
        			// traversedNodes is created by the first visible node and passed to every
        			// later validation; problems from all nodes accumulate in one report thrown
        			// together.
        			problemReport = selNode.validateDependentCalcItems(problemReport, selNode.getNodeDataDO(), traversedNodes);        			
        		}
        	}
        }
        
        if (ProblemReport.hasProblems(problemReport)) {
        	throw new UserException(problemReport);
        }
        
        splitTimer(myWatch, "OET - completed missing node check");
        // Now, mark all nodes as running and signal the change
        iter = nodeIDs.iterator();
        // Nodes are put into state 1 and their text refreshed only after every check passes, so a
        // rejected request changes no node state.
        while (iter.hasNext()) {
        	String nodeID = (String)iter.next();
        	MANode selNode = getMANodeReference(nodeID);
        	selNode.getNodeDO().setNodeState(1);
        	selNode.signalNodeTextChanged(); 
        }
        
        splitTimer(myWatch, "OET - completed marking nodes running");
    	setFlowModified(true);
    	
    	// list to hold task sequences
    	List taskSequences = new ArrayList();
    	
    	// If passed TaskSequence is instantiated and has at least one entry,
    	// add it at head of list
    	if (maTasks != null && maTasks.size() > 0) {
    		// A caller's non-empty sequence is placed first in the list and so ends up last once
    		// the list is merged.
    		taskSequences.add(maTasks);
    	}
    	
    	TaskSequence taskSequence = null;
    	// Any ApplicationException from building, merging or sorting releases the running locks of
    	// every requested node before it is rethrown.
    	try {
    	
    		// Add list of task sequences for each node we have been passed to existing list
    		taskSequences = createListofTaskSequences(taskSequences,nodeIDs,produceExports,forceSQLCounts, occurrenceID);
    		splitTimer(myWatch, "OET - Created list of TaskSequences: ");
    		// Now, join list into a unified TaskSequence
    		taskSequence = taskSequenceFromListOfTaskSequences(taskSequences);
    		splitTimer(myWatch, "OET - Merged list of TaskSequences: ");
			// Extra dependencies between the merged tasks are computed before the sequence is
			// sorted.
			taskSequence.calculateAdditionalDependencies();
    		splitTimer(myWatch, "OET - calculated additional task dependencies: ");
    		try {
    			taskSequence = (TaskSequence)sortNodeIDsForExecution(taskSequence);
    		}
    		catch (ApplicationException ae) {
    			// A sort failure logs the merged sequence before the outer catch unlocks the
    			// nodes.
    			FlowUtility.logTaskSequence(taskSequence, this, getLog());
    			throw ae;
    		}
    		splitTimer(myWatch, "OET - Sorted NodeIDs for Execution: ");
    	
    		stopTimer(myWatch, "Created Task Sequence in ", false);
    		return taskSequence;
    	}
    	catch (ApplicationException e) {
    		 // There was a problem, so unlock any nodes we were processing
            Iterator unlockIter = nodeIDs.iterator();
            while (unlockIter.hasNext()) {
            	String nodeID = (String)unlockIter.next();
    			MANode selNode = getMANodeReference(nodeID);
    			selNode.unlockRunningNodes();
    		}	
    		throw (e);
		}
	}
    
	/**
	 * 
	 * Search a list of strings for a specified key
	 * 
	 * @param list
	 * @param key
	 * @return TRUE if the list contains a string equal to the key otherwise FALSE
	 */
    protected static Boolean searchListForString(List list, String key) {

        // A null list or key gives false; every element must be a non-null String, because equals
        // is called on it.
        if ((list == null) || (key == null)) {
            return (false);
        }
        for (Iterator i = list.iterator(); i.hasNext(); ) {
            String s = (String)i.next();

            if (s.equals(key)) {
                return (true);
            }
        }
        return (false);
    }

    @Override
    public void updateCommunicationSchedule(final String commId, final ScheduleDO schedule) throws ApplicationException {
        // Requires modify rights; an equal schedule returns early, leaving the node, campaign
        // dates and modified flag untouched.
        assertCanModify();
        CommunicationDO commData = getCommunication(commId);
        ScheduleDO currSchedule = commData.getSchedule();
        // Nothing to do if the schedule is unchanged
        if (currSchedule != null && currSchedule.equals(schedule)) {
            return;
        }
        if (getLog().isDebugEnabled()) {
            StringBuffer stb = new StringBuffer();
            stb.append("campBean: updating schedule for communication ");
            stb.append(commId);
            stb.append(" in campaign ");
            stb.append(getCampaignID());
            getLog().debug(stb);
        }
        // The node data is updated and the campaign's start and end dates are recomputed from
        // every communication's schedule.
        commData.setScheduleAndOccurrences(schedule);
        updateNode(commData);
        updateCampaignStartAndEndDates();
        setFlowModified(true);
    }

    @Override
    public void updateCommunicationStatus(final String commId, final List occurrences) throws ApplicationException {
        assertCanModify();
        if (getLog().isDebugEnabled()) {
            StringBuffer stb = new StringBuffer();
            stb.append("campBean: updating communication status for communication ");
            stb.append(commId);
            stb.append(" in campaign ");
            stb.append(getCampaignName());
            getLog().debug(stb);
        }
        updateOccurrenceStatus(commId, occurrences);
        setFlowModified(true);
    }

    @Override
    public void updateContactHistory(final String commId, final List occurrences, final Boolean updateStatusOnly)
            throws ApplicationException {
        assertCanModify();
        if (getLog().isDebugEnabled()) {
            StringBuffer stb = new StringBuffer();
            stb.append("campBean: updating contact history for campaign (");
            stb.append(getCampaignID());
            stb.append("): ");
            stb.append(getCampaignName());
            getLog().debug(stb);
        }
        // Always runs synchronously, and the campaign is saved afterwards.
        updateContactHistory(commId, occurrences, updateStatusOnly, Boolean.valueOf(false));
        saveCampaign();
    }

    /**
     * @return the UI data objects of all communication nodes in the campaign
     */
    public List getAllCommunications() throws ApplicationException {
        if (getLog().isDebugEnabled()) {
            StringBuffer stb = new StringBuffer();
            stb.append(" retrieving all communications for campaign (");
            stb.append(getId());
            stb.append("): ");
            stb.append(getCampaignName());
            getLog().debug(stb);
        }
        List comms = new ArrayList();
        // Returns an empty list when there are no communications, while getAllCommunicationIDs
        // returns null in that case.
        List commNodeIDList = getAllCommunicationIDs();
        if (commNodeIDList != null && commNodeIDList.size() > 0) {
            Iterator itr = commNodeIDList.listIterator();
            while (itr.hasNext()) {
                String nodeID = (String)itr.next();
                MANode maNode = getMANodeReference(nodeID);
                comms.add(((MACommunicationNode)maNode).getNodeDataDOForUI(true));
            }
        }
        return comms;
    }

    /**
     * @return the node references of all communication nodes in the campaign
     */
    @Override
    public List getAllCommunicationReferences() throws ApplicationException {
        if (getLog().isDebugEnabled()) {
            StringBuffer stb = new StringBuffer();
            stb.append(" retrieving list of references to all communication nodes for campaign (");
            stb.append(getId());
            stb.append("): ");
            stb.append(getCampaignName());
            getLog().debug(stb);
        }
        List comms = new ArrayList();
        List commNodeIDList = getAllCommunicationIDs();
        if (commNodeIDList != null && commNodeIDList.size() > 0) {
            Iterator itr = commNodeIDList.listIterator();
            while (itr.hasNext()) {
                String nodeID = (String)itr.next();
                MANode maNode = getMANodeReference(nodeID);
                comms.add(maNode);
            }
        }
        return comms;
    }

    @Override
    public void updateCommunications(final List commList) throws ApplicationException {
        assertCanModify();
        Iterator iter = commList.iterator();
        while (iter.hasNext()) {
            CommunicationDO comm = (CommunicationDO)iter.next();
            updateNode(comm);
        }
    }

    public CommunicationDO getCommunication(final String commId) throws ApplicationException {
        if (getLog().isDebugEnabled()) {
            StringBuffer stb = new StringBuffer();
            stb.append("campBean: retrieving communication ");
            stb.append(commId);
            stb.append(" for campaign (");
            stb.append(getCampaignID());
            stb.append("): ");
            stb.append(getCampaignName());
            getLog().debug(stb);
        }
        // commId must name a communication node; other node data would fail the cast.
        CommunicationDO node = (CommunicationDO)getNodeData(commId);
        return node;
    }

    /**
     * Executes the current occurrence of a communication.
     */
    public void flowExecuteCommunication(final String commId, final Boolean async) throws ApplicationException {
        // Runs the communication's current occurrence; export problems and an executing ancestor
        // are collected into one report before anything runs.
        StopWatch myWatch = startTimer();
        assertCanModify();
        assertMALicenseValid();
        MANode maNode = getMANodeReference(commId);
        if (maNode == null) {
            throw new ApplicationException("Unable to find node " + commId);
        }
        ProblemReport pr = getCommunicationExportIssues(commId);
        if (maNode.isAncestorExecuting()) {
            pr = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.ANCESTOR_EXECUTING, commId,
                    maNode.getNodeName()), pr);
        }
        if (ProblemReport.hasProblems(pr)) {
            throw new UserException(pr);
        }
        if (getLog().isDebugEnabled()) {
            StringBuffer stb = new StringBuffer();
            stb.append("campBean: executing communication ");
            stb.append(commId);
            stb.append(" for campaign (");
            stb.append(getCampaignID());
            stb.append("): ");
            stb.append(getCampaignName());
            getLog().debug(stb);
        }
        CommunicationDO commData = getCommunication(commId);
        // Flag 1 asks whether at least one occurrence of the communication is executable.
        if (!getFlagValue(Integer.valueOf(1), commData)) {
            String msg = "Communication " + commData.getName() + " is not executable.";
            getLog().error(msg);
            throw SystemCheck.createUserException(getSID(), msg);
        }
        OccurenceDO currentOccurrence = commData.getCurrentOccurrence();
        int occurSeqNo = currentOccurrence.getSequenceNumber();
        // Delegates to the sequence-number overload, which publishes the occurrence, runs it and
        // saves the campaign on success.
        flowExecuteCommunication(commId, occurSeqNo, async.booleanValue());
        StringBuffer stb = new StringBuffer(80);
        stb.append("Executed (");
        // Prefixing a turns the text into async; without it the message reads sync.
        if (async) {
            stb.append("a");
        }
        stb.append("sync) occurrence ");
        stb.append(occurSeqNo);
        stb.append(" for communication ");
        stb.append(commId);
        stb.append(" in ");
        stopTimer(myWatch, stb.toString(), true);
    }

    /**
     * Executes a communication occurrence as a flow task sequence.
     * @return TRUE if the communication node ended in state 3 or 4
     */
    public Boolean flowExecuteCommunicationParallel(final String commNodeID, final String occurrenceID, final Boolean async)
            throws ApplicationException {
        if (getFlowDOBrief().isReadOnly()) {
            logAndThrowReadOnlyViolationException("User tried to execute communication in readonly diagram");
        }
        MANode maNode = getMANodeReference(commNodeID);
        if (maNode == null) {
            StringBuffer errMsg = new StringBuffer();
            errMsg.append("Unable to locate communication node ").append(commNodeID);
            getLog().error(errMsg.toString());
            throw new CodingException(errMsg.toString());
        }
        if (maNode.isAncestorExecuting()) {
            throw new UserException(ErrorCode.ANCESTOR_EXECUTING);
        }
        // A new sequence is filled and run through the five-argument flowExecuteCommunication,
        // which is always given async true and the execution type ExecByCB.
        TaskSequence maTasks = new TaskSequence(getSessionId(), TaskType.TASK_TYPE_FLOW);
        flowExecuteCommunication(commNodeID, occurrenceID, Boolean.valueOf(true), "ExecByCB", maTasks);
        // The result is true when the node ends in state 3 or 4, which the caller uses to decide
        // whether to save.
        int nodeState = maNode.getNodeState();
        return nodeState == 3 || nodeState == 4;
    }

    /**
     * Executes the given occurrence of a communication and saves the campaign
     * if execution succeeded.
     */
    public void flowExecuteCommunication(final String commId, final int occurrSeqNo, final boolean async) throws ApplicationException {
        StopWatch myWatch = startTimer();
        assertCanModify();
        assertMALicenseValid();
        MANode maNode = getMANodeReference(commId);
        if (maNode == null) {
            throw new ApplicationException("Unable to find node " + commId);
        }
        ProblemReport pr = getCommunicationExportIssues(commId);
        if (maNode.isAncestorExecuting()) {
            pr = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.ANCESTOR_EXECUTING, commId,
                    maNode.getNodeName()), pr);
        }
        if (ProblemReport.hasProblems(pr)) {
            throw new UserException(pr);
        }
        if (getLog().isDebugEnabled()) {
            StringBuffer stb = new StringBuffer();
            stb.append("campBean: executing occurrence ");
            stb.append(occurrSeqNo);
            stb.append(" of communication ");
            stb.append(commId);
            stb.append(" for campaign (");
            stb.append(getCampaignID());
            stb.append("): ");
            stb.append(getCampaignName());
            getLog().debug(stb);
        }
        OccurrenceIdentifierDO details = new OccurrenceIdentifierDO(commId, Integer.valueOf(occurrSeqNo));
        List occurrenceDetails = new ArrayList();
        occurrenceDetails.add(details);
        // The occurrence is published for execution before the executable check, so it is
        // published even if that check then fails.
        getCampaign().publishForExecution(occurrenceDetails);
        // The three-argument getFlagValue reads occurrence-level flags, so flag 1 here checks that
        // the occurrence is exportable.
        if (!getFlagValue(1, commId, occurrSeqNo)) {
            throw SystemCheck.createUserException(getSID(), "Communication not executable");
        }
        MACommunicationNode commNode = (MACommunicationNode)getMANodeReference(commId);
        // Dynamic execution marks the communication's ancestors dirty for execution; otherwise
        // only the communication is marked dirty, with a new traversal set.
        if (isCommDynamicForExecuteComm()) {
            if (commNode == null) {
                StringBuffer errMess = new StringBuffer();
                errMess.append("Unable to find communication node with nodeID ");
                errMess.append(commId);
                getLog().error(errMess);
                throw new ApplicationException(errMess);
            }
            commNode.markAncestorsDirtyForExecutionBase();
        } else {
            commNode.markDirty(true, true, new HashSet());
        }
        String occurId = Integer.toString(occurrSeqNo);
        // The campaign is saved, with publish-on-save turned off, only when the node ended in
        // state 3 or 4.
        if (flowExecuteCommunicationParallel(commId, occurId, async)) {
            getCampaign().getCampaignDO().setPublishedOnSave(false);
            saveCampaign();
        }
        stopTimer(myWatch, "Executed occurence " + occurId + "for communication " + commId + " in ", true);
    }

    public void saveCampaign() throws ApplicationException {
        // A flow without a campaign cannot be saved this way and raises an ApplicationException.
        if (getCampaign() != null) {
            getCampaign().saveCampaign();
            return;
        }
        StringBuffer errMess = new StringBuffer();
        errMess.append("Attempt to save open campaign from within Flow, cannot locate campaign.");
        getLog().error(errMess);
        throw new ApplicationException(errMess);
    }

	@Override
  public boolean getFlagValue(final int flag) throws ApplicationException {

    return (getFlagValue(new Integer(flag)));
  }
  
  @Override
  public Boolean getFlagValue(final Integer flag)
      throws ApplicationException {
    
    // Reads the recomputed FlowDO, so each call walks every node; getFlagValues calls this once
    // per flag.
    FlowDO flowData = (FlowDO) getFlowDO();

    Boolean flagValue;
    // 1: executable, 3: executed
    switch (flag.intValue()) {
    case 1:
      flagValue = flowData.isAtLeastOneCommunicationExecutable();
      break;
    case 3:
      flagValue = flowData.isAtLeastOneCommunicationExecuted();
      break;
    default:
      throw new CodingException("unknown flag: " + flag);
    }

    if (getLog().isDebugEnabled()) {
      StringBuffer stb = new StringBuffer();

      stb.append("campaign (");
      stb.append(getCampaignID());
      stb.append("): [");
      stb.append(getCampaignName());
      stb.append("] flag(");
      stb.append(flag);
      stb.append(")=");
      stb.append(flagValue);
      getLog().debug(stb);
    }
    return flagValue;
  }

  @Override
  public boolean getFlagValue(final int flag, final int occurSeqNo)
  throws ApplicationException {
    return getFlagValue(new Integer(flag), new Integer(occurSeqNo)); 
  }
  
  @Override
  public Boolean getFlagValue(final Integer flag, final Integer occurSeqNo)
  throws ApplicationException {
    return getFlagValue(flag);
  }
  
  @Override
  public boolean getFlagValue(final int flag, final String commId)
      throws ApplicationException {

    return (getFlagValue(new Integer(flag), commId));
  }

  @Override
  public Boolean getFlagValue(final Integer flag, final String commId)
      throws ApplicationException {
    
    CommunicationDO commData = getCommunication(commId);
    return getFlagValue(flag, commData);
  }
  
  @Override
  public boolean getFlagValue(final int flag, final String commId, final int occurSeqNo)
  throws ApplicationException {
    return getFlagValue(new Integer(flag), commId, new Integer(occurSeqNo)); 
  }

  @Override
  public Boolean getFlagValue(final Integer flag, final String commId, final Integer occurSeqNo)
  throws ApplicationException {
	  
    // The occurrence is looked up by sequence number, and an unknown number is a user exception
    // from findOccurrence.
    CommunicationDO commData = getCommunication(commId);
    OccurenceDO occurData = findOccurrence(commData, occurSeqNo);
    if (occurData != null) {
      return getFlagValue(flag, commData, occurData);
    } else {
      return false;
    }
  }

  /**
   * Boxes each int; a null array gives null.
   */
  private Integer[] wrapPrimitiveIntArray(final int[] input) {
	if (input == null) {
		return null;
    }

    Integer [] returnArray = new Integer[input.length];
    for (int i = 0; i < input.length; ++i) {
    	returnArray[i] = new Integer(input[i]);
    }

    return returnArray;
  }

  /**
   * Unboxes each element; every element must be non-null.
   */
  private boolean[] unwrapObjBoolArray(final Boolean [] input) {
    if (input == null) {
      return null;
	}

    boolean [] returnArray = new boolean[input.length];
    for (int i = 0; i < input.length; ++i) {
      returnArray[i] = input[i].booleanValue();
    }

    return returnArray;
  }

  @Override
  public boolean[] getFlagValues(final int[] flags)
  throws ApplicationException {
    boolean[] returnVals;
    // A null flag array returns null here, while the Integer overloads read flags.length and so
    // need a non-null array.
    if (flags == null) {
      returnVals = null;
    } else {
      Integer [] integerFlags = wrapPrimitiveIntArray(flags);
      Boolean [] returnValBigBool = getFlagValues(integerFlags);
      returnVals = unwrapObjBoolArray(returnValBigBool);
    }
    return returnVals;
  }
  
  @Override
  public Boolean [] getFlagValues(final Integer[] flags)
  throws ApplicationException {
    int len = flags.length;
    Boolean [] flagValues = new Boolean[len];
    for (int i = 0; i < len; ++i) {
      flagValues[i] = getFlagValue(flags[i]);
    }
    return flagValues;
  }

  @Override
  public boolean[] getFlagValues(final int[] flags, final int occurSeqNo)
  throws ApplicationException {
	boolean[] returnVals;
	if (flags == null) {
		returnVals = null;
	} else {
		Integer [] integerFlags = wrapPrimitiveIntArray(flags);
		Boolean [] returnValBigBool = getFlagValues(integerFlags, new Integer(occurSeqNo));
    returnVals = unwrapObjBoolArray(returnValBigBool);
	}
	return returnVals; 
  }

  @Override
  public Boolean [] getFlagValues(final Integer[] flags, final Integer occurSeqNo)
  throws ApplicationException {
    int len = flags.length;
    Boolean [] flagValues = new Boolean[len];
    for (int i = 0; i < len; ++i) {
      flagValues[i] = getFlagValue(flags[i], occurSeqNo);
    }
    return flagValues;
  }
  
  @Override
  public boolean[] getFlagValues(final int[] flags, final String commId)
  throws ApplicationException {
    boolean[] returnVals;
    if (flags == null) {
      returnVals = null;
    } else {
      Integer [] integerFlags = wrapPrimitiveIntArray(flags);
      Boolean [] returnValBigBool = getFlagValues(integerFlags, commId);
      returnVals = unwrapObjBoolArray(returnValBigBool);
    }
    return returnVals; 
  }
  
  @Override
  public Boolean [] getFlagValues(final Integer[] flags, final String commId)
  throws ApplicationException {
    int len = flags.length;
    Boolean [] flagValues = new Boolean[len];
    for (int i = 0; i < len; ++i) {
      flagValues[i] = getFlagValue(flags[i], commId);
    }
    return flagValues;
  }
  
  @Override
  public boolean[] getFlagValues(final int[] flags, final String commId, final int occurSeqNo)
  throws ApplicationException {
	boolean[] returnVals;
	if (flags == null) {
		returnVals = null;
	} else {
		Integer [] integerFlags = wrapPrimitiveIntArray(flags);
		Boolean [] returnValBigBool = getFlagValues(integerFlags, commId, new Integer(occurSeqNo));
    returnVals = unwrapObjBoolArray(returnValBigBool);
	}
	return returnVals; 
  }
  
  @Override
  public Boolean [] getFlagValues(final Integer[] flags, final String commId, final Integer occurSeqNo)
  throws ApplicationException {
    int len = flags.length;
    Boolean [] flagValues = new Boolean[len];
    for (int i = 0; i < len; ++i) {
      flagValues[i] = getFlagValue(flags[i], commId, occurSeqNo);
    }
    return flagValues;
  }

  /**
   * Communication-level flags: 1 reads at least one executable occurrence and 3 at least one
   * executed occurrence; any other value is a coding error.
   */
  private Boolean getFlagValue(final Integer flag, final CommunicationDO commData)
      throws ApplicationException {
    
    Boolean flagValue;
    // 1: executable, 3: executed
    switch (flag.intValue()) {
    case 1:
      flagValue = commData.isAtLeastOneOccurrenceExecutable();
      break;
    case 3:
      flagValue = commData.isAtLeastOneOccurrenceExecuted();
      break;
    default:
      throw new CodingException("unknown flag: " + flag);
    }

    if (getLog().isDebugEnabled()) {
      StringBuffer stb = new StringBuffer(80);

      stb.append("getFlagValue: communication ");
      stb.append(commData.getId());
      stb.append(" for campaign (");
      stb.append(getCampaignID());
      stb.append("): [");
      stb.append(getCampaignName());
      stb.append("] flag(");
      stb.append(flag);
      stb.append(")=");
      stb.append(flagValue);
      getLog().debug(stb);
    }
    return flagValue;
  }
	
	/**
	 * Methods for execution callback and scheduling
	 */
	
	private Boolean getFlagValue(Integer flag, CommunicationDO commData, OccurenceDO occurData) throws ApplicationException
	{
		// Occurrence-level flags: 1 reads exportable and 3 reads exported; any other value is a
		// coding error.
		Boolean flagValue;
		switch (flag.intValue()) {
			case 1: // exportable
				flagValue = occurData.isExportable();
				break;
			case 3: // exported
				flagValue = occurData.isExported();
				break;
			default:
				throw new CodingException("unknown flag: " + flag);	
		}
		if (getLog().isDebugEnabled())
		{
			StringBuffer stb = new StringBuffer();
			stb.append("campBean: occurrence ");
			stb.append(occurData.getSequenceNumber());
			stb.append(" of communication ");
			stb.append(commData.getId());
			stb.append(" for campaign (");
			stb.append(getCampaignID());
			stb.append("): [");
			stb.append(getCampaignName());
			stb.append("] flag(");
			stb.append(flag);
			stb.append(")=");
			stb.append(flagValue);
			getLog().debug(stb);
		}
		return flagValue;
	}

	private OccurenceDO findOccurrence(CommunicationDO commData, int occurSeqNo) throws ApplicationException
	{	
		// An unknown sequence number is reported as a user exception naming the communication and
		// campaign.
		OccurenceDO occurData = CampaignHelper.findOccurrence(commData.getOccurences(), occurSeqNo);
		if (occurData == null)
		{
			StringBuffer errMess = new StringBuffer();
			errMess.append("invalid occurrence: ");
			errMess.append(occurSeqNo);
			errMess.append(" of communication ");
			errMess.append(commData.getId());
			errMess.append(" in campaign (");
			errMess.append(getCampaignID());
			errMess.append("): ");
			errMess.append(getCampaignName());
			getLog().error(errMess);
			throw SystemCheck.createUserException(getSID(), errMess);
		}
		return occurData;
	}

	/**
	 * finds earliest start date and latest end date on this campaigns communications. 
	 * @throws ApplicationException 
	 */
	 
	private void updateCampaignStartAndEndDates() throws ApplicationException
	{
		// Earliest start and latest end over all communication schedules. Example: starts on days
		// 5 and 2 and ends on days 9 and 12 give a campaign from day 2 to day 12.
		Date campStartDate = null;
		Date campEndDate = null;
		List commDataList = getAllCommunications();
		if (commDataList != null)
		{
			int len = commDataList.size();
			for (int i=0;i<len;i++)
			{
				CommunicationDO commData = (CommunicationDO)commDataList.get(i);
				ScheduleDO commSchedule = commData.getSchedule();
				Date commStartDate = commSchedule.getStartDate();
				Date commEndDate = commSchedule.getEndDate();
				// The first schedule seeds both bounds; later schedules can only widen them.
				if (campStartDate == null && campEndDate == null)
				{
					campStartDate = commStartDate;
					campEndDate = commEndDate;
				}
				else
				{
					if (campStartDate.compareTo(commStartDate) > 0)
						campStartDate = commStartDate;
					if (campEndDate.compareTo(commEndDate) < 0)
						campEndDate = commEndDate;
				}
			}
		}
		// With no communications the campaign runs from its creation date to a default end date
		// derived from that date.
		if (campStartDate == null || campEndDate == null) {
			getCampaignDO().setStartDate(getCampaignDO().getDateCreated());
			getCampaignDO().setEndDate(CampaignHelper.createDefaultEndDate(getCampaignDO().getDateCreated()));		
		} else {
			getCampaignDO().setStartDate(campStartDate);
			getCampaignDO().setEndDate(campEndDate);	
		}
	}

    @Override
    public void setName(String campName) throws ApplicationException {
        getFlowDOBrief().setName(campName);
    }
     
    @Override
    public void attemptFlowResurrection() throws ApplicationException {
        ProblemReport pr = null;
        // The validator is given flag 0 and asked to validate and repair the brief FlowDO against
        // this flow.
        MAFlowValidator fv = new MAFlowValidator(getLog());
        fv.setFlag(0);
        fv.validateAndRepair(getFlowDOBrief(), this, pr);       
        getFlowDO().setWarningErrorMessage(pr);
      
    }
    
    /**
     * Exports every communication of the campaign.
     *
     * @param maTasks - task sequence
     * @param exportDOList - list of all exports to execute
     * @param cccInfo - common export properties
     * @param exportCccIdMap - list of common export service IDs
     * @throws ApplicationException
     */
    @Override
    public void exportCampaign(TaskSequence maTasks, List exportDOList, ExportCccInfo cccInfo, List exportCccIdMap) throws ApplicationException {
    	// The licence is checked first; a null export list is only logged at debug level.
    	assertMALicenseValid();
        if (exportDOList == null) {
            String errMess = "exportCampaign called with an empty ExportDO List.";
            getLog().debug(errMess);
            return;
        }

        List communicationNodeList = getAllCommunications();
        if (communicationNodeList != null) {
            Iterator commNodeIterator = communicationNodeList.iterator();

            while (commNodeIterator.hasNext()) {
                CommunicationDO communicationDO = (CommunicationDO) commNodeIterator.next();
                // Every export in the list is applied to every communication node, each adding its
                // work to maTasks.
                MACommunicationNode maCommNode = (MACommunicationNode) getMANodeReference(communicationDO.getNodeId());

                Iterator exportDOIterator = exportDOList.iterator();
                while (exportDOIterator.hasNext()) {
                    ExportDO exportDO = (ExportDO) exportDOIterator.next();
                     FlowExportUtilities.exportNode(exportDO, maCommNode, maTasks, cccInfo,
                            exportCccIdMap, null, false, null, null,
                            null, isForceExecutionAllSQLNodes(), true, null,
                            FlowUtility.getListExportDelimiterValue(getSID()));
                }
            }
        }
    }
    
 
    @Override
    public void buildCampaignInputQueries(TaskSequence maTasks, List exportDOList, ExportCccInfo cccInfo,
            List exportCccIdMap)
    throws ApplicationException {
        if (exportDOList == null) {
            String errMess = "exportCampaign called with an empty ExportDO List.";
            getLog().debug(errMess);
            return;
        }

        List communicationNodeList = getAllCommunications();
        if (communicationNodeList != null) {
            Iterator commNodeIterator = communicationNodeList.iterator();

            while (commNodeIterator.hasNext()) {
                CommunicationDO communicationDO = (CommunicationDO) commNodeIterator.next();
                MACommunicationNode maCommNode = (MACommunicationNode) getMANodeReference(communicationDO.getNodeId());

                Iterator exportDOIterator = exportDOList.iterator();
                while (exportDOIterator.hasNext()) {
                    ExportDO exportDO = (ExportDO) exportDOIterator.next();
                    // Input queries are built only when cccInfo is supplied; with it null the
                    // loops do nothing.
                    if (cccInfo != null)
                    {
                        FlowExportUtilities.buildNodeInputQueries(
                            exportDO, maTasks, cccInfo,
                            exportCccIdMap, maCommNode,
							isForceExecutionAllSQLNodes(), true, null,
                            FlowUtility.getListExportDelimiterValue(getSID()));
                    }
                }
            }
        }
    }
  
    
    @Override
    public void updateOptimizationData(SID sid, OptimizationResponseMap moResultMap) throws ApplicationException {
       FlowOptimizationHelper.updateOptimizationData(sid, moResultMap, this);
    }
  
    public void markAllNodesDirty()  throws ApplicationException 
    {
    	markAllNodesDirty(Boolean.valueOf(false));
    }
    
    public void markAllNodesDirty(Boolean forExecution)  throws ApplicationException 
    {
		// If the caller already holds manual caching on the proxy, this method neither sets nor
		// flushes the mode, leaving that to the caller.
		Boolean needsFlush = !getMessageProxy().isManualCaching();
		try {
			if (needsFlush) getMessageProxy().setMode(1);
			
			List nodes = this.getNodeReferenceList();
			if (nodes != null) {
				Iterator iter = nodes.iterator();
				while (iter.hasNext()) {
					MANode maNode = (MANode) iter.next();
					if (maNode instanceof MARootNode)
						continue;
					// Already-dirty nodes are not marked again, but every non-root node is flagged
					// as run-requested.
					if (!maNode.isDirty())
						maNode.markDirty(false, forExecution.booleanValue());
					maNode.setRunRequested(true);
				}
			}
		} finally {
			if (needsFlush)
				getMessageProxy().flushAndResetMode();
		}
    }
        
    public void resetTableCache() 
    {
    	if (getLog().isDebugEnabled())
    		getLog().debug("Clearing table cache");
    	
    	try
    	{
    		if (getLog().isDebugEnabled())
    			getLog().debug("Delete currently orphaned tables prior to clearing table cache");
    		// Orphaned tables are deleted before the cache is cleared; an exception in either step
    		// is logged and not rethrown.
    		getTableFactory().deletePotentiallyOrphanedTables(MASessionHelper.isTableCleanUpAsync());
    	
			if (getLog().isDebugEnabled())
				getLog().debug("remove all table names from the table cache");
			getTableFactory().clearCache();
		} 
		catch (Exception e) 
		{
			getLog().error("Problem deleting orphaned tables", e);	
		}
    }
   
    /**
     * Retrieve the subjectID from the first communication node
     */
    @Override
    public String getCommunicationSubjectID() throws ApplicationException {
        // Uses the first communication in node-list order; a flow without communications is a user
        // error.
        List communications = getAllCommunications();
        if (communications == null || communications.isEmpty()) {
            StringBuffer stb = new StringBuffer(120);
            stb.append("getCommunicationSubjectID() called on campaign ");
            stb.append(getCampaignName());
            stb.append("/ flow ");
            stb.append(getFlowDOBrief().getName());
            stb.append(" which has no communications");
            getLog().error(stb);
            throw SystemCheck.createUserException(getSID(), stb);
        }

        CommunicationDO commDO = (CommunicationDO) communications.get(0);
        if (commDO == null) {
            StringBuffer stb = new StringBuffer(120);
            stb.append("Unable to retrieve CommDO for communication ");
            stb.append(communications.get(0));
            stb.append(" in campaign ");
            stb.append(getCampaignName());
            stb.append("/ flow ");
            stb.append(getFlowDOBrief().getName());

            getLog().error(stb);
            throw SystemCheck.createUserException(getSID(), stb);
        }
        String subjectID = commDO.getSubjectID();

        return subjectID;
    }

    /**
     * Executes the list of terminal node IDs, or an explicit TaskSequence
     * 
     * @param terminalNodeIDList can be null.  If both this and maTasks are null or empty, nothing is executed.
     * @param maTasks can be null.  If null, the tasks are built from the nodes 
     * in the terminalNodeIDList.
     */
    public void executeTerminalNodeList(List terminalNodeIDList, Boolean produceExports, 
    								Boolean forceExecution,  String occurrenceID,  TaskSequence maTasks)
    throws ApplicationException {
    	
    	StopWatch myWatch = startTimer();

    	if (   (terminalNodeIDList == null || terminalNodeIDList.size() == 0)
         	&& (maTasks == null || maTasks.size() == 0))
    		return;
    	   	
		// Only campaign flows can run a terminal node list; a plain diagram has no campaign ID.
		if (getCampaignID() == null)
		{
			StringBuffer errMess = new StringBuffer();
			errMess.append("executeComunicationList() called on a diagram - ");
			errMess.append(getFlowDOBrief().getName());
			errMess.append("/");
			errMess.append(getFlowID());
			getLog().error(errMess);
			throw new ApplicationException(errMess);
		}

		if (terminalNodeIDList != null && terminalNodeIDList.size() != 0)
			validateCommunicationNodeListForExecution(terminalNodeIDList);

		splitTimer(myWatch,"complete validating comm node list for execution");

		TaskSequence taskSequence = null;
		try {
			// If orderExecutableList throws, taskSequence is still null, so the unlock step
			// extracts no IDs.
			taskSequence = orderExecutableList(terminalNodeIDList, produceExports,
					forceExecution, occurrenceID, maTasks);
		} catch (ApplicationException ae) {
			unlockAllNodesInTaskSequence(taskSequence);
			throw ae;
		}
		splitTimer(myWatch,"built TaskSequence");
		
		// An empty merged sequence raises CodingException naming the terminal list.
		if (!taskSequence.isEmpty())
		{									
			try
			{
				sendInstantNotification("Execution", "Started", null);
				// Runs synchronously, so problems surface here and are reported as a Failure
				// notification before being rethrown.
				executeTasksParallel(taskSequence, true);
			} 			
			catch (ApplicationException ae)
			{
				stopTimer(myWatch,"Executed list of communications (with errors) in ", true);
				sendInstantNotification("Execution", "Failure", ae.getMessage());        	
				throw ae;		
			}      
			
			try {
				// Pre-publish Execution
				getCampaign().getCampaignDO().setPublishedOnSave(false);
				boolean autoPublish = getMASession().getBusinessContext().isPublishOnCampaignSave();
				if (!autoPublish)
					getCampaign().getCampaignDO().setPublishForExecution(true);

				splitTimer(myWatch,"Completed execution, start save");
				addPendingNotification("Execution", "Successful");
				
				saveCampaign();
			}
			catch (Exception e)
			{
				sendInstantNotification("Execution", "Failure", e.getMessage());

				if (e instanceof ApplicationException)
					throw (ApplicationException)e;
				else
					throw new ApplicationException(e);
			}
		}
		else
		{
			StringBuffer errMsg = new StringBuffer();
			errMsg.append("Empty task list trying to List of communications ");
			errMsg.append(String.valueOf(terminalNodeIDList));
			getLog().error(errMsg.toString());
			throw new CodingException(errMsg.toString());
		}



		stopTimer(myWatch,"Executed and saved list of communications in ", true);
    }

	public void flowExecuteCampaign() throws ApplicationException {
		
        StopWatch myWatch = startTimer();
       	// validate that the campaign can be executed
		ProblemReport pr = null;
		// Every validation problem is collected before anything runs and thrown together as one
		// UserException.
		pr = validateCampaignExecutable(pr);
		if (ProblemReport.hasProblems(pr))
			throw new UserException(pr);
        
		try {
			getMessageProxy().setMode(1);
	        
	        // No terminal nodes means nothing runs; only a warning is logged.
	        List terminalExecNodeList = getCampaignExecutionNodeList();
	        if (terminalExecNodeList == null || terminalExecNodeList.size() == 0)
	        {
	        	if (getLog().isWarnEnabled())
	        	{
	        		StringBuffer errMess = new StringBuffer();
	        		errMess.append("executeCampaign called on campaign ");
	        		errMess.append(getCampaignName());
	        		errMess.append("/");
	        		errMess.append(getCampaignID());
	        		errMess.append(" but it contained no executable nodes");
	        		getLog().warn(errMess);
	        	}
	        	return;
	        }
	        
	        splitTimer(myWatch,"built terminal node list ");
	        
	        {
	        	// Only mark all nodes dirty if the data is not optimized.
		        if (!isOptimizedData())
		        	markAllNodesDirty(Boolean.valueOf(true));
	        }
	        splitTimer(myWatch,"marked all nodes dirty ");
	        
	        // Set the last run date on the campaign
	        getCampaign().setLastRunDate(new java.util.Date());
	        
	        // The last run date is set and the campaign published for execution before any node is
	        // run.
	        getCampaign().publishForExecution(null);
	        
	        splitTimer(myWatch," Pre-execution publish completed");
	       
			
			// A null task sequence makes executeTerminalNodeList build all the work from the
			// terminal list.
			executeTerminalNodeList(terminalExecNodeList, Boolean.valueOf(true),
					this.isForceExecutionAllSQLNodes(), null, null);
			
		}
		finally
		{
			getMessageProxy().flushAndResetMode();
		}

		stopTimer(myWatch,"Executed all communications for " + getFlowDOBrief().getName() +" in ", true);
	}
	
    private void validateCommunicationNodeListForExecution(List commNodeIDList)
            throws ApplicationException {
        // Unknown IDs and nodes in state 2 are collected into one message separated by semicolons
        // and reported together as a CodingException; an empty list is also an error.
        ProblemReport problemReport = null;
        Set<String> traversedNodes = null;
        StringBuffer errMess = null;
        if (commNodeIDList != null && commNodeIDList.size() != 0) {
           
                Iterator inputListIter = commNodeIDList.iterator();

                while (inputListIter.hasNext()) {
                    //check that the node is known
                    String nodeID = (String) inputListIter.next();
                    MANode maNode = getMANodeReference(nodeID);
                    if (maNode == null) {
                        if (errMess == null) {
                            errMess = new StringBuffer();
                        } else
                            errMess.append(";");

                        errMess.append("Unable to find  node ");
                        errMess.append(nodeID);
                        continue;
                    }
                    // validate the status.
                                                
	                    if (maNode.getNodeState() == 2) 
	                    {
	                        if (errMess == null)
	                            errMess = new StringBuffer();
	                        else
	                            errMess.append(";");
	                        errMess.append("Node ");
	                        errMess.append(nodeID);
	                        errMess.append(" (");
	                        errMess.append(maNode.getNodeName());
	                        errMess.append(") is not ready for execution");
	                        errMess.append(maNode.getNodeType()); 
	                    }
                    }       
        }
        else {
            errMess = new StringBuffer();
            errMess.append("Empty Commmunication node list");
        }
        if (errMess != null) {
            getLog().error(errMess);
            throw new CodingException(errMess.toString());
        }
        
        if (com.ralnoro.analytics.crm.error.client.ProblemReport.hasProblems(problemReport))
            throw new UserException(problemReport);
    }
    
	/**
	 * Retrieves the list of node IDs of all communications in the
	 * campaign.
	 * 
	 * @return returns null if no communications available
	 * @throws ApplicationException
	 */
	public List getAllCommunicationIDs() throws ApplicationException {
		if (getLog().isDebugEnabled()) {
			StringBuffer stb = new StringBuffer(80);
			stb.append("campBean: retrieving all communications for campaign (");
			stb.append(getCampaignID());
			stb.append("): ");
			stb.append(getCampaignName());
			getLog().debug(stb);
		}
		// The list is created on first match, so a flow with no communication nodes gets null
		// rather than an empty list.
		List allNodes = this.getNodeReferenceList();
		List comms = null;
		Iterator itr = allNodes.listIterator();
		while (itr.hasNext()) {
			MANode maNode = (MANode) itr.next();
			// 101: communication node
			if (maNode.getNodeType() == 101) {
				if (comms == null)
					comms = new ArrayList();
				comms.add(maNode.getNodeDO().getId());
			}
		}
		return comms;
	}

	/**
	 * Retrieves the list of Communication Node IDs that are at the
	 * top level of the flow, i.e. that do not have a parent Communication node
	 */

	public List<String> getTopLevelCommunicationIDList() throws ApplicationException {

		List<String> topLevelComms = null;

		List<String> candidateList = getAllCommunicationIDs();
		
		// Null when there are no communications at all; otherwise a list, possibly empty, of those
		// with no communication ancestor.
		if (candidateList == null)
			return null;

		int candidateListLength = candidateList.size();
		topLevelComms = new ArrayList<String>(candidateListLength);
		for (String candidateID : candidateList)
		{
			CINode ciNode = getNodeReference(candidateID);
			if (ciNode != null)
			{
				if (ciNode instanceof MACommunicationNode)
				{
					if(!((MACommunicationNode) ciNode).hasCommAncestor())
						topLevelComms.add(candidateID);
				}	
			}
		}
		return topLevelComms;
	}

	
	@Override
	public void scheduleFlow() throws ApplicationException
	{
		// Like deployFlow it replaces any existing schedule flow, but keeps a non-empty schedule
		// UUID and submits the schedule when creating it.
		CapabilityHelper.requireCapability(getName(), "MAScheduleCampaign", getLog(), getSID());
		String scheduleFlowId = null;
		Scheduler scheduler = new Scheduler();
		if (getFlowDOBrief().getScheduleFlowId().length() > 0){
			List scheduleFlows = new ArrayList();
			scheduleFlows.add(getFlowDOBrief().getScheduleFlowId());			
			getFlowDOBrief().setScheduleFlowId("");
			scheduler.deleteScheduledFlows(getSID(), scheduleFlows);	
		}
		if (getFlowDOBrief().getScheduleUUID().equals(""))
    		getFlowDOBrief().setScheduleUUID(new UUID().getUUID());
		scheduleFlowId = scheduler.createScheduleFlowForDiagramAndSubmit(getSID(), getFlowDOBrief());
		if (scheduleFlowId != null){
			getFlowDOBrief().setScheduleFlowId(scheduleFlowId);
			addPendingNotification("Schedule", "SendToSoftware");
			saveFlow();
		}
	}

	@Override
	public MAUserPermissions getMAUserPermissions() {
		if (getCampaign() != null)
			return getCampaign().getMAUserPermissions();
		return null;
	}

	/**
	 * Holds the temporary tables created during segmentation execution
	 * so that exports can retrieve them later on.
	 */
    public List getCommTableList() {
        return _commTableList;
    }

    protected void setCommTableList(List tableList) {
        this._commTableList = tableList;
    }
    
	@Override
	protected void postCreate() throws ApplicationException {

		super.postCreate();

		// A newly created flow is marked not executing once base post-creation is done.
		this.setFlowNotExecuting();
	}
	
	protected Boolean isAsyncExecutionClean(){
		// The field is volatile, so a value written by one thread is seen by others; it starts
		// TRUE and executeTasksParallel sets it true before each submission.
		return _asyncExecutionClean.booleanValue();
    }
	public void setAsyncExecutionClean(boolean clean){
		_asyncExecutionClean=clean;
	}
	
	public void setAsyncExecutionClean(Boolean clean){
		_asyncExecutionClean=clean;
	}	
	
	/**
	 * Collects the refinement node DOs of the terminal nodes that are refinement candidates
	 * @return null if there are none
	 */
	
	protected List getNonBranchRefinementNodes() throws ApplicationException
	{
		// Null when no terminal node is a refinement candidate; an unknown terminal ID aborts with
		// an ApplicationException.
		List nonBranchRefinementNodes = null;
		List terminalNodeIDList = getCompleteTerminalNodeIDList();
		if (terminalNodeIDList != null)
		{
			Iterator terminalNodeIterator = terminalNodeIDList.iterator();
			while (terminalNodeIterator.hasNext())
			{
				String terminalNodeID = (String)terminalNodeIterator.next();
				MANode terminalNode = getMANodeReference(terminalNodeID);
				if (terminalNode == null)
				{	
					StringBuffer stb = new StringBuffer(80);
					stb.append("Unable to find node ");
					stb.append(terminalNodeID);
					getLog().error(stb);
					throw new ApplicationException(stb.toString());
				}
				else if (terminalNode.isNodeRefinementCandidate())
				{
					if (nonBranchRefinementNodes == null)
						nonBranchRefinementNodes = new ArrayList();
					nonBranchRefinementNodes.add(terminalNode.getRefinementNodeDO(false));							
				}
			}	
		}
		return nonBranchRefinementNodes;
	}
	
	public String getNextProcessNodeGeneratedCellSuffix()
	{
		return getFlowDOBrief().getNextProcessNodeGeneratedCellSuffix();
	}
	
	public String getNextPrioritizationSuffix()
    throws ApplicationException
    {
        return getFlowDOBrief().getNextPrioritizationSuffix();	
    }	
	
	public MANode getMANodeReference(String nodeID) throws ApplicationException
	{	
		// Null for unknown IDs, while a known node that is not an MANode is an error;
		// getMANodeNotNull also rejects missing IDs.
		CINode ciNode = getNodeReference(nodeID);
		if (ciNode == null)
			return null;
		if (!(ciNode instanceof MANode))
		{
			StringBuffer errMess = new StringBuffer();
			errMess.append("MANode requested, but node type not MANode");
			if (ciNode !=null)
			{
				errMess.append(" on node ");
				errMess.append(ciNode.getNodeName());
			}
			errMess.append(" in Campaign/Diagram ");
			errMess.append(getFlowName());
			getLog().error(errMess);
			throw new ApplicationException(errMess.toString());			
		}
		return(MANode)ciNode;
	}
	
	public MANode getMANodeNotNull(String nodeID) throws ApplicationException
	{	
		CINode node = getNodeReference(nodeID);
        if (node == null){
        	StringBuffer errMess = new StringBuffer(40);
        	errMess.append("Can't find node ").append(nodeID);
			getLog().error(errMess.toString());
			throw new ApplicationException(errMess.toString());	
        }
        if (!(node instanceof MANode)){
        	StringBuffer errMess = new StringBuffer(40);
        	errMess.append("Requested reference to node ").append(node.getNodeName());
        	errMess.append(" as an MANode but it is not an MANode");
			getLog().error(errMess.toString());
			throw new ApplicationException(errMess.toString());			
		}		
		return(MANode)node;
	}
	
	@Override
	public MemberTableDO getNodeTable(String nodeID) throws ApplicationException
	{
		MemberTableDO nodeTable = null;
		MANode maNode = this.getMANodeReference(nodeID);
		if (maNode != null)
		{
			if (getLog().isDebugEnabled())
			{
				StringBuffer stb = new StringBuffer(80);
				stb.append("In getNodeTable, flow id: ");
				stb.append(getId());
				stb.append(", calling getMemberTable on node name: ");
				stb.append(maNode.getNodeName());
				stb.append(", node id: ");
				stb.append(maNode.getNodeID());
				getLog().debug(stb);
			}
			nodeTable = maNode.getMemberTableDO();
			return nodeTable;
		}
		else
		{
			StringBuffer errMsg = new StringBuffer();
			errMsg.append("No Node Data Object for node ");
			errMsg.append(nodeID);
			getLog().error(errMsg);
			throw SystemCheck.createUserException(getSID(), errMsg);
		}
	}
	
	public void setMANodeFactory(MANodeFactory maNodeFactory) {
		setCINodeFactory(maNodeFactory);
	}

	public MANodeFactory getMANodeFactory() {
		return (MANodeFactory) getCINodeFactory();
	}

	public MANode getNodeLocal(String nodeID) throws ApplicationException {
		return (MANode) super.getCINodeLocal(nodeID);
	}

	public MANode getNodeByName(String nodeName) throws ApplicationException {
		return (MANode) getCINodeByName(nodeName);
	}

    @Override
    protected void flowDOCampaignSetup(final Campaign campaign) throws ApplicationException {

        // Only set up the flow when both the campaign and the flowDO are present.
        if (campaign != null && getFlowDOBrief() != null) {
            // The flow type is set before the base campaign setup runs.
            getFlowDOBrief().setFlowType("maFlow");
            super.flowDOCampaignSetup(campaign);
        }
    }

    @Override
    public NodeDataDO refreshNodeData(final NodeDataDO nodeData, final Boolean updateCounts) throws ApplicationException {
        // The node is found through the ID stored in the supplied data; an unknown ID falls
        // through to the user exception at the end.
        final MANode maNode = getMANodeReference(nodeData.getNodeId());

        if (maNode != null) {
            final NodeDataDO revNodeDataDO;
            Set<VarRefDO> beforeRefresh = null;

            try {
                InformationMapContextInterface ctxt = null;

                // For a count refresh, a task variable provider is stored in the session for the
                // duration of the refresh, and the node's calculated-item references are captured
                // so they can be compared afterwards.
                if (updateCounts) {
                    ctxt = new TaskDPVarProvider(getSessionId());
                    getMASession().setAttribute("SYNC_EXECUTION_CONTEXT", ctxt);
                    beforeRefresh = getCalcItemReferences(maNode);
                }

                if (maNode.isAncestorExecuting()) {
                    throw new UserException(ErrorCode.ANCESTOR_EXECUTING);
                }

                final int nodeType = maNode.getNodeType();

                // Node types whose dependent calculated items are validated before a count refresh.
                switch (nodeType) {
                    // Listed types validate dependent calculated items before a count refresh,
                    // types 11 and 18 refresh without it, and any other type is a user error.
                    case 1:
                    case 2:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                    case 10:
                    case 12:
                    case 13:
                    case 14:
                    case 16:
                    case 17:
                    case 100:
                    case 101:
                    {
                        if (updateCounts) {
                            final ProblemReport problemReport = maNode.validateDependentCalcItems(null, nodeData, null);

                            if (ProblemReport.hasProblems(problemReport)) {
                                throw new UserException(problemReport);
                            }
                        }
                        break;
                    }

                    // Nodes that don't need validation before refreshing (and need to fall through to
                    //  the refresh at the bottom of the method).
                    case 11:
                    case 18:
                    {
                        break;
                    }

                    // Any other node type is unexpected here.
                    default:
                    {
                        final StringBuffer errMsg = new StringBuffer();
                        errMsg.append("Unexpected Node Type in Flow.refreshNodeData: ").append(Integer.toString(nodeType));

                        getLog().error(errMsg.toString());
                        throw SystemCheck.createUserException(getSID(), errMsg);
                    }
                }

                // The node refreshes its own data, which may change which calculated items it
                // references.
                revNodeDataDO = maNode.refreshNodeData(nodeData, getUserName(), updateCounts);
            } finally {
                // Runs on success or failure, so the session attribute is always removed and the
                // node's references are resynced even after a failed refresh.
                if (updateCounts) {
                    getMASession().removeAttribute("SYNC_EXECUTION_CONTEXT");

                    final Set<VarRefDO> afterRefresh = getCalcItemReferences(maNode);

                    updateCalcItemReferences(maNode.getCINodeID(), beforeRefresh, afterRefresh);
                }
            }

            return revNodeDataDO;
        }

        final StringBuffer errMsg = new StringBuffer();
        errMsg.append("Nonexistent Node: ").append(nodeData.getNodeId());

        getLog().error(errMsg.toString());
        throw SystemCheck.createUserException(getSID(), errMsg);
    }

    @Override
    public Boolean isCommDynamicForExecuteComm() throws ApplicationException {
        if (getFlowDOBrief() != null) {
            return getFlowDOBrief().isCommDynamicForExecuteComm();
        }

        return false;
    }

    @Override
    public void setCellsDynamicWhenRefdByLink(final Boolean cellsDynamicWhenRefdByLink) throws ApplicationException {
        if (getFlowDOBrief() != null) {
            getFlowDOBrief().setCellsDynamicWhenRefdByLink(cellsDynamicWhenRefdByLink);
        }
    }

    @Override
    public void setCommDynamicForExecuteComm(final Boolean commDynamicForExecuteComm) throws ApplicationException {
        if (getFlowDOBrief() != null) {
            getFlowDOBrief().setCommDynamicForExecuteComm(commDynamicForExecuteComm);
        }
    }

    public List getCampaignExecutionNodeList() throws ApplicationException {
        // UniqueStringList collects candidate IDs; removeAncestors then keeps only those with no
        // descendant among them.
        UniqueStringList usualSuspects = new UniqueStringList();
        final List allNodes = getNodeReferenceList();

        if (allNodes != null) {
            final Iterator iter = allNodes.iterator();

            while (iter.hasNext()) {
                final MANode maNode = (MANode) iter.next();

                // Nodes below a multistage communication are left out of campaign execution.
                if (maNode.isExecutable() && !maNode.hasMultistageCommAncestor()) {
                    final int nodeType = maNode.getNodeType();

                    switch (nodeType) {
                        // A child node might link to it, so accept it if available for linking.
                        case 10:
                        case 11:
                        case 18: {
                            if (((MarketingCellNode) maNode).isCellAvailableForLinking()) {
                                usualSuspects.add(maNode.getNodeID());
                            }
                            break;
                        }

                        case 13:
                        case 15:
                        case 100: { // Leaf Node
                            if (maNode.isLeafNode()) {
                                usualSuspects.add(maNode.getNodeID());
                            }
                            break;
                        }
                        // Top-level communications are always added; when nothing downstream is a
                        // communication, their executable downstream terminals are added too.
                        case 101: {
                            if (!maNode.hasCommAncestor()) {
                                if (!maNode.hasCommDescendant()) {
                                    final UniqueStringList downstreamTerminals = getExecutableDownstreamTerminalNodes(maNode);

                                    if (downstreamTerminals != null) {
                                        usualSuspects.addAll(downstreamTerminals);
                                    }
                                }

                                // Add the nodeID of the node itself.
                                usualSuspects.add(maNode.getNodeID());
                            }
                            break;
                        }

                        default:
                    }
                }
            }
        }

        // Null when nothing qualifies.
        if (usualSuspects.size() == 0) {
            return null;
        } else {
            final List returnList = removeAncestors(usualSuspects);

            return returnList;
        }
    }

    public List getCommunicationExecutionNodeList(final String commNodeID) throws ApplicationException {
        if (commNodeID == null) {
            StringBuffer errMess = new StringBuffer(120);
            errMess.append("Null communicationID passed to Flow.getCommunicationExecutionNodeList in Flow ");
            errMess.append(getName());
            getLog().error(errMess);
            throw new ApplicationException(errMess);
        }

        UniqueStringList usualSuspects = new UniqueStringList();

        final MANode maNode = getMANodeReference(commNodeID);

        if (maNode == null) {
            StringBuffer errMess = new StringBuffer(120);
            errMess.append("Unable to find communication node for nodeID ");
            errMess.append(commNodeID);
            errMess.append(" passed to Flow.getCommunicationExecutionNodeList in Flow ");
            errMess.append(getName());
            getLog().error(errMess);
            throw new ApplicationException(errMess);
        }

        if (!(maNode instanceof MACommunicationNode)) {
            StringBuffer errMess = new StringBuffer(120);
            errMess.append("nodeID ");
            errMess.append(commNodeID);
            errMess.append(" passed to Flow.getCommunicationExecutionNodeList in Flow ");
            errMess.append(getName());
            errMess.append(" is not a communication node.");
            getLog().error(errMess);
            throw new ApplicationException(errMess);
        }

        // Only a communication with no communication ancestor or descendant contributes terminals;
        // any other yields null.
        if (!maNode.hasCommAncestor() && !maNode.hasCommDescendant()) {
            final UniqueStringList downstreamTerminals = getExecutableDownstreamTerminalNodes(maNode);

            if (downstreamTerminals != null) {
                usualSuspects.addAll(downstreamTerminals);
            }
        }

        if (usualSuspects.size() == 0) {
            return null;
        } else {
            final List returnList = removeAncestors(usualSuspects);

            return returnList;
        }
    }

    @Override
    public void resetDiagram() throws ApplicationException {
        setFlowModified(true);
        markAllNodesDirty();
    }

    @Override
    public List getDataPatterns(final SID sid, final DataPatternContextDO context) throws ApplicationException {
        try {
            final DataPatternManagerInterface dpMgr = DataPatternManagerFactory.getInstance().getBusinessInterfaceImpl(getMAUser());

            return dpMgr.getDataPatterns(sid, getFlowID());
        } catch (RemoteException e) {
            final StringBuffer errMess = new StringBuffer();

            errMess.append("Error retrieving data patterns for flow ID: "); //$NON-NLS-1$
            errMess.append(getFlowID());

            getLog().error(errMess.toString());
            throw new ApplicationException(errMess.toString());
        }
    }

    @Override
    public VarInfoDO getVarInfo(final SID sid, final String varInfoId, final String nodeId) throws ApplicationException {
        // Load variable info through the local data pattern manager.
        final DataPatternManagerLocal dpMgr = DataPatternManagerLocalFactory.getDataPatternManager();

        return dpMgr.getVarInfo(sid, varInfoId);
    }

    @Override
    public VarDataDO getVarData(final SID sid, final String varInfoId, final String subjectId, final String nodeId) throws ApplicationException {
        try {
            final DataPatternManagerInterface dpMgr = DataPatternManagerFactory.getInstance().getBusinessInterfaceImpl(getMAUser());

            return dpMgr.getVarData(sid, varInfoId, subjectId);
        } catch (RemoteException e) {
            final StringBuffer errMess = new StringBuffer();

            errMess.append("Error retrieving Variable Data for ID: "); //$NON-NLS-1$
            errMess.append(varInfoId);

            getLog().error(errMess.toString());
            throw new ApplicationException(errMess.toString());
        }
    }

    /*
     * When building a list of the terminal nodes of all the ancestor graphs to a
     * particular node, or of all the descendant graphs from the node, it's possible
     * that the terminal nodes generated by one graph will include nodes that are
     * intermediate nodes in another. For execution purposes, we only want to include
     * *leaf* nodes for execution; we don't want to execute a child node and a parent
     * of it. So we must remove parents and keep only children.
     */
    private List removeAncestors(final List nodeIDList) throws ApplicationException {
        // Example: [A, B, C] where C is a descendant of A keeps [B, C]. Every candidate is checked
        // against every other ID, so the cost grows with the square of the list size; lists of
        // zero or one entry are returned as given.
        if (nodeIDList != null && nodeIDList.size() > 1) {
            final List terminalNodeList = new ArrayList(nodeIDList.size());

            final Iterator outerIter = nodeIDList.iterator();

            while (outerIter.hasNext()) {
                Boolean candidateHasDescendants = false;
                final String candidateNodeID = (String) outerIter.next();
                final CINode candidateNode = getNodeReference(candidateNodeID);

                if (candidateNode == null) {
                    StringBuffer errMess = new StringBuffer(120);
                    errMess.append(" Unable to find node with nodeID ");
                    errMess.append(candidateNodeID);
                    errMess.append(" when removing ancestors from execution node start list for diagram or campaign ");
                    errMess.append(getName());

                    getLog().error(errMess);
                    throw SystemCheck.createUserException(getSID(), errMess);
                }

                final Iterator innerIter = nodeIDList.iterator();

                while (innerIter.hasNext()) {
                    final String comparisonNodeID = (String) innerIter.next();

                    if (!candidateNodeID.equals(comparisonNodeID) && candidateNode.isNodeMyDescendant(comparisonNodeID)) {
                        candidateHasDescendants = true;
                    }
                }

                if (!candidateHasDescendants) {
                    terminalNodeList.add(candidateNodeID);
                }
            }

            return terminalNodeList;
        } else {
            return nodeIDList;
        }
    }

    public Boolean isForceExecutionAllSQLNodes() throws ApplicationException {
        if (getFlowDOBrief() != null) {
            return getFlowDOBrief().isForceExecutionAllSQLNodes();
        }

        return false;
    }

    public void setForceExecutionAllSQLNodes(final Boolean forceExecutionAllSQLNodes) throws ApplicationException {
        if (getFlowDOBrief() != null) {
            getFlowDOBrief().setForceExecutionAllSQLNodes(forceExecutionAllSQLNodes);
        }
    }

    /**
     * Depth-first walk over outputs: an executable leaf is collected and anything else is
     * descended into; response nodes and everything below them are skipped. Example: A to B to C,
     * with C an executable leaf, gives [C]. Returns null when nothing is found.
     */
    private UniqueStringList getExecutableDownstreamTerminalNodes(final MANode maNode) throws ApplicationException {
        UniqueStringList downstreamTerminals = null;

        if (maNode != null) {
            final List downstreams = maNode.getOutputNodeIDList();

            if (downstreams != null) {
                final Iterator iter = downstreams.iterator();

                while (iter.hasNext()) { // Iterate over all outputs for a given node, and
                    // gather terminal nodes
                    final String nodeID = (String) iter.next(); // NodeID of one of the downstream nodes
                    if (nodeID != null) {
                        final MANode downstreamNode = (MANode) getNodeReference(nodeID);

                        // Response nodes are skipped for execution.
                        if (downstreamNode != null && !(downstreamNode instanceof MAResponseNode)) {
                            // A leaf that is not executable is descended into, which adds nothing.
                            if (downstreamNode.isLeafNode() && downstreamNode.isExecutable()) {
                                if (downstreamTerminals == null) {
                                    downstreamTerminals = new UniqueStringList();
                                }

                                downstreamTerminals.add(nodeID);
                            } else {
                                final List nextGeneration = getExecutableDownstreamTerminalNodes(downstreamNode);

                                if (nextGeneration != null) {
                                    if (downstreamTerminals == null) {
                                        downstreamTerminals = new UniqueStringList();
                                    }

                                    downstreamTerminals.addAll(nextGeneration);
                                }
                            }
                        }
                    }
                }
            }
        }

        return downstreamTerminals;
    }

    /**
     * Same walk as getExecutableDownstreamTerminalNodes, but a node also stops the descent when
     * isLeafOrVirtualLeafNode reports true.
     */
    private UniqueStringList getMostDistantExecutableNodes(final MANode maNode) throws ApplicationException {
        UniqueStringList downstreamTerminals = null;

        if (maNode != null) {
            final List downstreams = maNode.getOutputNodeIDList();

            if (downstreams != null) {
                final Iterator iter = downstreams.iterator();

                while (iter.hasNext()) { // Iterate over all outputs for a given node, and
                    // gather terminal nodes
                    final String nodeID = (String) iter.next(); // NodeID of one of the downstream nodes
                    if (nodeID != null) {
                        final MANode downstreamNode = (MANode) getNodeReference(nodeID);

                        // Response nodes are skipped for execution.
                        if (downstreamNode != null && !(downstreamNode instanceof MAResponseNode)) {
                            if (downstreamNode.isLeafOrVirtualLeafNode() && downstreamNode.isExecutable()) {
                                if (downstreamTerminals == null) {
                                    downstreamTerminals = new UniqueStringList();
                                }

                                downstreamTerminals.add(nodeID);
                            } else {
                                final List nextGeneration = getMostDistantExecutableNodes(downstreamNode);

                                if (nextGeneration != null) {
                                    if (downstreamTerminals == null) {
                                        downstreamTerminals = new UniqueStringList();
                                    }

                                    downstreamTerminals.addAll(nextGeneration);
                                }
                            }
                        }
                    }
                }
            }
        }

        return downstreamTerminals;
    }

    @Override
    public void migrateFlow() throws ApplicationException {
        final FlowDO flowDO = getFlowDOBrief();

        final String ver = flowDO.getVersionNumber();

        // Migration runs for every version except exactly 5.1, including a null version.
        if ("5.3".equals(ver) || !"5.1".equals(ver)) {
            migrateFlowBasedCalculatedItems(flowDO, false);
            super.migrateFlow();
        } else {
            if (getLog().isDebugEnabled()) {
                final StringBuffer stb = new StringBuffer(80);

                stb.append("Diagram ");
                stb.append(getName());
                stb.append(" already at version 5.1, no migration performed.");

                getLog().debug(stb);
            }
        }
    }

    public void migrateFlowBasedCalculatedItems(final FlowDO flowDO, final boolean force) {
        // A null FlowDO or an empty item list does nothing. Otherwise references are synced, nodes
        // rewritten by the helper, references synced again, session items released and the item
        // list emptied; any failure keeps the old list and records a warning problem.
        if (null == flowDO) {
            return;
        }

        ProblemReport pr = null;

        try {
            if (flowDO.getCalculatedDataItemList() != null && !flowDO.getCalculatedDataItemList().isEmpty()) {
                try {
                    setFlowModified(true);

                    // References are refreshed before and after the helper so the map matches the
                    // node data both before and after rewriting.
                    updateAllCalcItemReferences();

                    final CalculatedItemMigrationHelper helper
                            = new CalculatedItemMigrationHelper(getSID(), getLog(), flowDO.getCalculatedDataItemList(),
                                    CalculatedItemMigrationHelper.Type.UPDATE_NODES, getNodeReferenceList());

                    helper.migrateCalculatedItems();

                    updateAllCalcItemReferences();

                    // Release all user created calc items.
                    DataPatternManagerLocalFactory.getDataPatternManager().releaseCalculatedItems(getSID(), null);

                    flowDO.setCalculatedDataItemList(new ArrayList(0));
                } catch (Exception e) {
                    getLog().error("Unable to migrate calculated items, continuing with old style references.", e);

                    final MAProblem problem = new MAProblem("userException", ErrorCode.CALCITEM_UNABLETOMIGRATE, getId(),
                            getName());
                    pr = ProblemReport.addProblem(problem, pr);
                }
            }

        } finally {

            // Problems are added to the flow's warning message rather than thrown, so loading
            // continues.
            if (ProblemReport.hasProblems(pr)) {
                try {
                    setWarningErrorMessage(ProblemReport.addAll(pr, getWarningErrorMessage()));
                } catch (ApplicationException e) {
                    getLog().error("Unable to add migrateFlow() problems: ", e);
                }
            }
        }
    }

    @Override
    public CalculatedItemDO getCalculatedItemDO(final SID sid, final VarInfoDO varInfoDO) throws ApplicationException {
        try {
            final DataPatternManagerInterface dpMgr = DataPatternManagerFactory.getInstance().getBusinessInterfaceImpl(getMAUser());

            return dpMgr.getCalculatedItemDO(sid, varInfoDO, getFlowID());
        } catch (RemoteException e) {
            final StringBuffer errMess = new StringBuffer();

            errMess.append("Error retrieving Calculated Data Item for ID: "); //$NON-NLS-1$
            errMess.append(varInfoDO.getId());

            getLog().error(errMess.toString());
            throw new ApplicationException(errMess.toString());
        }
    }

    @Override
    public Boolean isCellsDynamicWhenRefdByLink() {
        final FlowDO flowDO = getFlowDOBrief();

        if (flowDO != null) {
            return flowDO.isCellsDynamicWhenRefdByLink();
        }

        if (getLog().isDebugEnabled()) {
            final StringBuffer errMess = new StringBuffer(80);

            errMess.append("isCellsDynamicWenRefByLink() called on diagram/campaign ");
            errMess.append(getName());
            errMess.append(" but no FlowDO exists.");

            getLog().debug(errMess);
        }

        return false;
    }

    @Override
    public VarInfoDO createCalculatedDataItem(final CalculatedItemDO calculatedItemDO) throws ApplicationException {
        if (calculatedItemDO == null) {
            final String errMess = "Null input to createCalculatedDataItem";

            getLog().error(errMess);
            throw new CodingException(errMess);
        }

        // The brief FlowDO's item list is created on first use.
        List calcList = getFlowDOBrief().getCalculatedDataItemList();
        final VarInfoDO vido;

        if (calcList == null) {
            calcList = new ArrayList();
            getFlowDOBrief().setCalculatedDataItemList(calcList);
        }
        // Replace any existing calculated item with the same ID.

        if (calculatedItemDO.getId() != null) {
            // An item with an existing ID replaces the stored one, and the diagram is then scanned
            // from the head node for uses of that ID.
            Iterator i = calcList.iterator();
            while (i.hasNext()) {
                CalculatedItemDO cido = (CalculatedItemDO) i.next();
                // Stored items must have non-null IDs, because equals is called on them.
                if (cido.getId().equals(calculatedItemDO.getId())) {
                    i.remove();

                    final MANode node = (MANode) getHeadNode(); // Top of the diagram graph

                    // Check the diagram for uses of this calculated data item.
                    node.checkForCalculatedDataItems(node, calculatedItemDO.getId());

                }
            }
        }

        final DataPatternManagerLocal dpml = DataPatternManagerLocalFactory.getDataPatternManager();
        // The data pattern manager creates the item for this session and flow; the returned ID is
        // written back into the caller's object before it is stored.
        vido = dpml.createCalculatedItem(getMASession().getSessionId(), calculatedItemDO, getId());
        calculatedItemDO.setId(vido.getId());
        calcList.add(calculatedItemDO);

        return vido;
    }

    @Override
    public void deleteCalculatedDataItem(final String varInfoID) throws ApplicationException {
        if (varInfoID == null) {
            throw new CodingException("Null input to deleteCalculatedDataItem");
        }

        final DataPatternManagerLocal dpml = DataPatternManagerLocalFactory.getDataPatternManager();

        // Deleted from the data pattern manager first, then from the flow by the base class.
        final VarInfoDO vido = dpml.getVarInfo(getMASession().getSessionId(), varInfoID);

        dpml.deleteCalculatedItem(getMASession().getSessionId(), vido, getId());

        super.deleteCalculatedDataItem(varInfoID);
    }

    // Loads a campaign's flow and returns it as an MAFlow.
    protected static MAFlow loadDiagramViaCampaign(SID sid, String campaignID, FolderDO flowFolder) throws ApplicationException {
        final CIFlow flow = CIFlow.loadCIFlowViaCampaign(sid, campaignID, flowFolder);

        if (flow == null) {
            throw new ApplicationException("Unable to load campaign " + campaignID);
        }

        if (!(flow instanceof MAFlow)) {
            throw new ApplicationException(
                    "Attempt to load a campaign's flow as an MAFlow when its flow is an IBFlow.  Campaign " + campaignID);
        }

        return (MAFlow) flow;
    }

    // Checks an existing calculated item for reference loops, then validates its expression.
    @Override
    public ProblemReport validateExpression(final SID sid, final CalculatedItemDO testDO) throws ApplicationException {
        try {
            ProblemReport validationProblems = null;

            // Only an item that already has an ID can form a loop; if the loop check finds
            // problems, the expression itself is not validated.
            if (testDO.hasId()) {
                validationProblems = checkForCalcItemLoop(testDO, validationProblems);
            }

            if (null == validationProblems) {
                final DataPatternManagerInterface dpMgr = DataPatternManagerFactory.getInstance().getBusinessInterfaceImpl(getMAUser());
                validationProblems = dpMgr.validateExpression(sid, testDO);
            }

            return validationProblems;

        } catch (RemoteException e) {
            final StringBuffer errMess = new StringBuffer();

            errMess.append("Error validating calculated data item expression: "); //$NON-NLS-1$
            errMess.append(testDO.getExpression());

            getLog().error(errMess.toString());
            throw new ApplicationException(errMess.toString());
        }
    }

    private void assertMALicenseValid() throws ApplicationException {
        MAConfigLocal config = MAConfigLocalFactory.getMAConfig();

        // setInitCheck with key MA is the licence test; failure is raised as a user exception.
        if (!config.setInitCheck(getSID(), "MA")) {
            StringBuffer errMess = new StringBuffer();

            errMess.append("License check failed executing campaign ");
            errMess.append(getCampaignName());

            getLog().error(errMess);
            throw new UserException(ErrorCode.INVALID_LICENSE);
        }
    }

    @Override
    public void deleteAllTables() throws ApplicationException {
        getTableFactory().deleteAllTables(false);
    }

    @Override
    public StatisticalCalculatorResultsDO calculateStatistics(final StatisticalCalculatorDO statDO) throws ApplicationException {
        final StatisticalCalculator calc = new StatisticalCalculator(getSID(), statDO);
        return calc.getCalculatedStatisticalValues();
    }

    /**
     * Returns the IDs of all cell nodes (node type 10) in this flow, or null
     * if there are none.
     */
    public List getAllMACellNodeIDs() throws ApplicationException {

        List allNodes = getNodeReferenceList();
        // Created on first match, so the result is null when the flow has no type 10 nodes.
        List cells = null;
        Iterator itr = allNodes.listIterator();
        while (itr.hasNext()) {
            MANode maNode = (MANode) itr.next();
            if (maNode.getNodeType() == 10) {
                if (cells == null)
                    cells = new ArrayList();
                cells.add(maNode.getNodeDO().getId());
            }
        }

        if (getLog().isDebugEnabled()) {
            StringBuffer stb = new StringBuffer(80);
            stb.append("Retrieving all cell node IDs for flow (");
            stb.append(getFlowID());
            stb.append("): ");
            stb.append(getFlowName());
            stb.append(" : ");
            if (cells != null) {
                stb.append(cells.toString());
            }
            getLog().debug(stb);
        }

        return cells;
    }


    /**
     * Returns a ArrayList/null of all the Cells in this flow (as MACellNode's).  
     * The cell node ID's are obtained from getAllMACellNodeIDs().
     *  
     * @return a ArrayList/null of all the Cells in this flow (as MACellNodes).  
     * @throws ApplicationException 
     */
    public List getAllMACellNodeRefList() throws ApplicationException {

        List cellIDList = getAllMACellNodeIDs();
        List cellRefList = null;

        if (cellIDList != null && cellIDList.size() > 0) {
            cellRefList = new ArrayList(cellIDList.size());
            Iterator iter = cellIDList.iterator();
            while (iter.hasNext()) {
                String cellNodeID = (String) iter.next();
                if (cellNodeID != null) {
                    CINode ciNode = getNodeReference(cellNodeID);
                    // Every ID from getAllMACellNodeIDs must resolve to an MACellNode; anything
                    // else aborts with an ApplicationException.
                    if (ciNode instanceof MACellNode) {
                        cellRefList.add((MACellNode) ciNode);
                    }
                    else {
                        StringBuffer errMess = new StringBuffer(80);
                        errMess.append("Invalid node type found in cellID list in Flow ");
                        errMess.append(getFlowName());
                        errMess.append(": Cell type ");
                        errMess.append(ciNode.getNodeType());
                        getLog().error(errMess);
                        throw new ApplicationException(errMess);
                    }
                }
                else {
                    StringBuffer errMess = new StringBuffer(80);
                    errMess.append("Invalid node type or null found in cellID list in Flow ");
                    errMess.append(getFlowName());
                    errMess.append(": Cell NodeID ");
                    errMess.append(cellNodeID);
                    getLog().error(errMess);
                    throw new ApplicationException(errMess);
                }
            }
        }
        return cellRefList;
    }


    /**
     * Returns a List<MarketingCellNode>/null of all the Marketing Cells in this flow.
     *
     * @return a List<MarketingCellNode>/null of all the Marketing Cells in this flow.
     * @throws ApplicationException
     */
    public List<MarketingCellNode> getAllMarketingCellNodeRefList() throws ApplicationException {

        List cellIDList = getAllMACellNodeIDs();
        List<MarketingCellNode> cellRefList = null;

        if (cellIDList != null && cellIDList.size() > 0) {
            cellRefList = new ArrayList(cellIDList.size());
            Iterator iter = cellIDList.iterator();
            while (iter.hasNext()) {
                String cellNodeID = (String) iter.next();
                if (cellNodeID != null) {
                    CINode ciNode = getNodeReference(cellNodeID);
                    // Every cell ID must resolve to a MarketingCellNode; anything else aborts with
                    // an ApplicationException.
                    if (ciNode instanceof MarketingCellNode) {
                        cellRefList.add((MarketingCellNode) ciNode);
                    }
                    else {
                        StringBuffer errMess = new StringBuffer(80);
                        errMess.append("Invalid node type found in MarketingCellID list in Flow ");
                        errMess.append(getFlowName());
                        errMess.append(": Cell type ");
                        errMess.append(ciNode.getNodeType());
                        getLog().error(errMess);
                        throw new ApplicationException(errMess);
                    }
                }
                else {
                    StringBuffer errMess = new StringBuffer(80);
                    errMess.append("Null found in MarketingCellID list in Flow ");
                    errMess.append(getFlowName());
                    getLog().error(errMess);
                    throw new ApplicationException(errMess);
                }
            }
        }
        return cellRefList;
    }

    /***
     * Removes each '_C' count task from the task sequence whose base task is
     * also in the sequence, since that task will compute the count.
     */
    private void removeSpuriousCountTasks(TaskSequence taskSequence)
            throws ApplicationException {
        if (taskSequence == null)
            return;
        // collect the base names of all count tasks
        List countOnlyTasks = new ArrayList();
        // Pass one collects base names: a name containing _C after its first character contributes
        // the text before the first _C.
        Iterator iter = taskSequence.iterator();
        while (iter.hasNext()) {
            Task task = (Task) iter.next();
            String fullName = task.getName();
            if (fullName == null)
                continue;
            int trailer = fullName.indexOf("_C");
            if (trailer > 0) {
                countOnlyTasks.add(fullName.substring(0, fullName.indexOf("_C")));
            }
        }
        Iterator countOnlyTaskIterator = countOnlyTasks.iterator();
        List tasksToRemove = new ArrayList(countOnlyTasks.size());
        // keep only the count tasks whose base task is present in the sequence
        while (countOnlyTaskIterator.hasNext()) {
            // Pass two keeps only the bases that exactly match some task name in the sequence.
            String countTaskName = (String) countOnlyTaskIterator.next();
            if (countTaskName == null)
                continue;
            Iterator fullListIter = taskSequence.iterator();
            while (fullListIter.hasNext()) {
                if (countTaskName.equals(((Task) fullListIter.next()).getName())) {
                    tasksToRemove.add(countTaskName);
                    break;
                }
            }
        }
        // remove the tasks!!
        Iterator removeTaskIter = tasksToRemove.iterator();
        // Pass three removes the first task named base plus _C. Example: tasks N1, N1_C, N2_C give
        // bases N1 and N2; only N1 exists as a task, so N1_C is removed and N2_C stays.
        while (removeTaskIter.hasNext()) {
            String nameOfTaskToRemove = ((String) removeTaskIter.next()).concat("_C");
            Iterator fullTaskSequenceIter = taskSequence.iterator();
            while (fullTaskSequenceIter.hasNext()) {
                Task task = (Task) fullTaskSequenceIter.next();
                if (nameOfTaskToRemove.equals(task.getName())) {
                    if (getLog().isDebugEnabled()) {
                        StringBuffer stb = new StringBuffer(120);
                        stb.append("Removing Task ");
                        stb.append(task.getName());
                        stb
                                .append(" from TaskSequence since count will be computed by another task");
                        getLog().debug(stb);
                    }
                    fullTaskSequenceIter.remove();
                    break;
                }
            }
        }
    }

    /**
     * Unlocks the nodes contained in the passed task sequence, reporting
     * nodes that cannot be found as problems on the task sequence.
     */
    protected void unlockAllNodesInTaskSequence(TaskSequence taskSequence)
            throws ApplicationException {
       // by default, missing nodes are reported.
       unlockAllNodesInTaskSequence(taskSequence, true);
    }

    /**
     * Unlocks the nodes contained in the passed task sequence by resetting
     * them to runnable.  If errorIfMissing is set, nodes that cannot be found
     * are logged and added as problems to the task sequence.
     */
    protected void unlockAllNodesInTaskSequence(TaskSequence taskSequence, boolean errorIfMissing)
            throws ApplicationException {

        // IDs come from task names; the traversal set is created by the first found node and
        // shared with every later reset.
        List nodesInSequence = extractIDsFromTaskSequence(taskSequence);

        if (nodesInSequence != null) {
            Set<String> traversedNodes = null;
            Iterator nodeIter = nodesInSequence.iterator();
            while (nodeIter.hasNext()) {
                String nodeID = (String) nodeIter.next();
                MANode maNode = getMANodeReference(nodeID);
                if (maNode != null) {
                    if (getLog().isDebugEnabled()) {
                        StringBuffer stb = new StringBuffer();
                        stb.append("Unlocking node ");
                        stb.append(maNode.getNodeName());
                        stb.append("/");
                        stb.append(maNode.getNodeID());
                        getLog().debug(stb);
                    }
                    if (null == traversedNodes) {
                        traversedNodes = maNode.getInitialTraversedNodes(false);
                    }
                    maNode.resetNodesRunnable(traversedNodes);
                } else if (errorIfMissing){
                    // Missing nodes are reported only when errorIfMissing is true, and the problem
                    // is attached to the sequence rather than thrown.
                    StringBuffer stb = new StringBuffer();
                    stb.append("In FlowPostProcessor, unable to find node ");
                    stb.append(nodeID);
                    getLog().error(stb);
                    // associate the error with the taskSequence
                    taskSequence.addProblem(
                            new MAProblem(null, nodeID, null, null, new ApplicationException(stb.toString())));
                }
            }
        }
    }


    private List extractIDsFromTaskSequence(List taskSequence) {
        List idList = new ArrayList();
        if (taskSequence != null) {
            // Consecutive tasks of the same node give one entry; the comparison is only with the
            // previous ID, so non-adjacent tasks of a node list it again. Example: bases A, A, B,
            // A give [A, B, A]. Null bases are skipped.
            String lastID = "";
            Iterator i = taskSequence.iterator();
            while (i.hasNext()) {
                Task task = (Task) i.next();
                String nodeID = MANode.getNodeIDBase(task.getName());
                if (lastID.equals(nodeID) == false && nodeID != null) {
                    lastID = nodeID;
                    idList.add(nodeID);
                }
            }
        }
        return idList;
    }


    /**
     * Marks all communication nodes in a flow as dirty unless they are
     * optimized.  This method does not do any locking or synchronizing on
     * its own.
     *
     */
    private void dirtyAllCommunicationNodes() throws ApplicationException {

        Set dirtyNodes = null;
        // One traversal set, taken from the first communication node, is shared by every mark.
        List commList = getNodeReferenceList(101);
        if (commList != null && commList.size() > 0) {
            Iterator commIter = commList.iterator();
            while (commIter.hasNext()) {
                MACommunicationNode commNode = (MACommunicationNode) commIter.next();
                if (null == dirtyNodes) {
                    dirtyNodes = commNode.getInitialTraversedNodes(false);
                }
                commNode.markDirtyIfNotOptimized(dirtyNodes);
            }
        }
    }
    
    /**
     * Sums the total counts of the input nodes of the specified node.
     * Input nodes without a count are skipped; returns -1 if none has a count.
     */
    @Override
    public long getInputNodeCount(String nodeID) throws ApplicationException {
    	// Example: inputs with counts 40 and -1 give 40; when no input has a count the result
    	// stays -1.
    	long totalCount=-1;
    	MANode maNode = getMANodeReference(nodeID);
    	List inputNodeIDList = maNode.getInputNodeIDList();
    	if (inputNodeIDList!=null) {
    		Iterator iter = inputNodeIDList.iterator();
    		while (iter.hasNext()) {
    			String inputNodeID = (String) iter.next();
    			MANode inputNode = getMANodeReference(inputNodeID);
    			long nodeCount = inputNode.getTotalCount();
    			if (nodeCount>=0) {
    				if (totalCount==-1)
    					totalCount = nodeCount;
    				else
    					totalCount+=nodeCount;
    			}
    		}
    	}
    	return totalCount;
    }


    /**
     * Marks dirty the ancestors of all cells in this flow that are available
     * for linking.  With a TaskSequence, each flow is handled only once per
     * sequence.
     *
     * If the taskSequence is null, all ancestors coming into cells are marked
     * dirty.
     */
    protected void dirtyAncestorsForLinkRef(TaskSequence taskSequence)
            throws ApplicationException {

        if (taskSequence != null) {

            // The sequence's clearedFlowList property records flows already handled, so when
            // several flows share one sequence each flow's cells are processed once.
            List clearedFlowList = (List) taskSequence.getProperty("clearedFlowList");
            if (clearedFlowList == null) {
                // haven't marked anything in any flows yet, so add an
                // entry right now for this flow!
                clearedFlowList = new ArrayList(3);
                taskSequence.addProperty("clearedFlowList",
                        clearedFlowList);
            }
            else {
                // if we've already cleared this flow, don't do it again.
                if (isStringInList(getFlowID(), clearedFlowList)) {
                    return;
                }
            }
            // mark this flow as having been cleared
            clearedFlowList.add(getFlowID());

            // now get the cells for THIS flow
            List cellRefList = getNodeReferenceList(99);
            // Nodes returned for type 99 are treated as marketing cell nodes, and only those
            // available for linking have their ancestors marked dirty.
            if (cellRefList != null) {
                Iterator iter = cellRefList.iterator();
                while (iter.hasNext()) {
                    MarketingCellNode cellNode = (MarketingCellNode) iter.next();
                    if (cellNode != null && cellNode.isCellAvailableForLinking()) {
                        ((MANode) cellNode).markAncestorsDirty(taskSequence);
                    } // if
                } // while
            } // if
        }
        else {
            // Without a sequence there is no record of handled flows, so every call marks the
            // ancestors of every linkable cell.
            List cellRefList = getNodeReferenceList(99);
            if (cellRefList != null) {
                Iterator iter = cellRefList.iterator();
                while (iter.hasNext()) {
                    MarketingCellNode cellNode = (MarketingCellNode) iter.next();
                    if (cellNode != null && cellNode.isCellAvailableForLinking()) {
                        ((MANode) cellNode).markAncestorsDirty(null);
                    } // if
                } // while
            } // if
        } // if
    }

    /**
     * Executes the Dirty marking for execution on the collection of passed in nodes.
     *
     * @param terminalExecNodeList
     * @throws ApplicationException
     */
    private void markDirtyForExecution(List terminalExecNodeList)
            throws ApplicationException {
        // terminalExecNodeList is the list of nodes for which we need to
        // dirty their ancestors.
        Iterator iter = terminalExecNodeList.iterator();
        // stb used for debug logging
        StringBuffer stb = new StringBuffer();

        if (getLog().isDebugEnabled()) {
            stb.append("Terminal nodes for execution of campaign ");
            stb.append(getCampaignName());
            getLog().debug(stb);
            stb.setLength(0);
        }
        // Both traversal sets are created once, from the first found node, and shared by every
        // mark in the loop.
        Set hitAncestorNodes = null;
        Set dirtyNodes = null;
        while (iter.hasNext()) {
            String termNodeID = (String) iter.next();
            if (termNodeID != null) {
                MANode maNode = getMANodeReference(termNodeID);
                if (maNode != null) {
                    if (null == dirtyNodes) {
                        dirtyNodes = maNode.getInitialTraversedNodes(false);
                    }
                    if (null == hitAncestorNodes) {
                        hitAncestorNodes = maNode.getInitialTraversedNodes(false);
                    }
                    if (getLog().isDebugEnabled()) {
                        stb.append("     ");
                        stb.append(termNodeID);
                        stb.append(" : ");
                        stb.append(maNode.getNodeName());
                        getLog().debug(stb);
                        stb.setLength(0);
                    }
                    if (maNode instanceof MACommunicationNode
                            || maNode instanceof MAExportNode) {
                        // get quasi-terminal nodes from comm nodes and export nodes:
                        // the ancestors of the selected refinement nodes they feed
                        // are marked before the node itself.
                        List refNodeIDList = ((MAExportBaseNode) maNode).getSelectedRefinementNodeIDList();
                        if (refNodeIDList != null) {
                            Iterator refNodeIDIter = refNodeIDList.iterator();
                            while (refNodeIDIter.hasNext()) {
                                String refNodeID = (String) refNodeIDIter.next();
                                if (refNodeID != null) {
                                    MANode refNode = getMANodeReference(refNodeID);
                                    if (refNode != null) {
                                        refNode.markAncestorsDirtyForExecution(hitAncestorNodes, dirtyNodes);
                                    }
                                }
                            }
                        }
                    }
                    // The terminal node's own ancestors are marked after those of the refinement
                    // nodes it feeds.
                    maNode.markAncestorsDirtyForExecution(hitAncestorNodes, dirtyNodes);
                }
            }
        }
        getLog().debug(stb);
    }

     @Override
     public ProblemReport reloadSetup(ProblemReport problemReport)
         throws ApplicationException {
        problemReport = super.reloadSetup(problemReport);
        // Loop through all calculated data items for this Flow and ensure that all
        // temp data items have been removed
        List calcItemList = this.getFlowDOBrief().getCalculatedDataItemList();
        // Each of the flow's calculated items that the data pattern manager still knows in this
        // session is deleted there; lookup or delete failures are ignored and the next item is
        // tried.
        if (calcItemList != null && calcItemList.size() > 0) {
           DataPatternManagerLocal dpml = DataPatternManagerLocalFactory.getDataPatternManager();
           Iterator calcItemIter = calcItemList.iterator();
           while (calcItemIter.hasNext()) {
              CalculatedItemDO calcDO = (CalculatedItemDO) calcItemIter.next();
              try {
                 VarInfoDO vido = dpml.getVarInfo(
                    this.getMASession().getSessionId(), calcDO.getId());
                 if (vido != null) {
                        dpml.deleteCalculatedItem(this.getMASession().getSessionId(),
                        vido, this.getId());
                 }
              } catch (ApplicationException ae) {
              }
           }
        }
        return problemReport;
    }


    public Date getLastRunDate() {
        Date returnDate = null;
        if (this.getFlowDOBrief() != null) {
            returnDate = this.getFlowDOBrief().getLastRunDate();
        }
        return returnDate;
    }

    public void setLastRunDate(Date lastRunDate) {
        if (getFlowDOBrief() != null) {
            getFlowDOBrief().setLastRunDate(lastRunDate);
        }
    }


    @Override
    public ProblemReport getCommunicationExportIssues(String nodeID) throws ApplicationException {
        // Null, unknown and non-communication IDs are ApplicationExceptions; for a communication
        // the UI form of its data is checked for exportability.
        if (nodeID  == null) {
            StringBuffer stb = new StringBuffer(80);
            stb.append("Null nodeID passed to Flow#validateNodeExportable(String nodeID) in Flow ");
            stb.append(getName());
            getLog().error(stb);
            throw new ApplicationException(stb);
        }
        MANode maNode = getMANodeReference(nodeID);
        if (maNode == null) {
            StringBuffer stb = new StringBuffer(80);
            stb.append("Unable to find node ");
            stb.append(nodeID);
            stb.append(" in Flow#validateNodeExportable(String nodeID) for Flow ");
            stb.append(getName());
            getLog().error(stb);
            throw new ApplicationException(stb);
        }
        if ( !(maNode instanceof MACommunicationNode)) {
            StringBuffer stb = new StringBuffer(80);
            stb.append("Flow#validateNodeExportable(String nodeID) called for node ");
            stb.append(maNode.getNodeName());
            stb.append(", which is NOT a communication node in Flow ");
            stb.append(getName());
            getLog().error(stb);
            throw new ApplicationException(stb);
        }
        return ((MACommunicationNode) maNode).validateNodeIsExportable((CommunicationDO) maNode.getNodeDataDOForUI(), true, true);
    }
    
    /* (non-Javadoc)
     * @see com.ralnoro.analytics.crm.flow.client.MAFlowInterface#handleTreatmentChangeInNodes(com.ralnoro.analytics.crm.cm.client.TreatmentDO, com.ralnoro.analytics.crm.cm.client.TreatmentDO)
     */
    @Override
    public void handleTreatmentChangeInNodes(TreatmentDO newTreatmentDO, TreatmentDO origTreatmentDO) throws ApplicationException {
    	// Every communication node receives both the new and the original treatment and handles
    	// the change itself.
    	if (getAllCommunicationReferences()!=null) {
    		Iterator commIter = getAllCommunicationReferences().iterator();
    		while (commIter.hasNext()) {
    			MACommunicationNode commNode = (MACommunicationNode) commIter.next();
    			commNode.handleTreatmentChangeInNodes(newTreatmentDO, origTreatmentDO);
    		}
    	}
    }
    
    // no flow events are handled at this level
    public void handleEvent(FlowEvent event) throws ApplicationException {
    }

	public Boolean isCleanupMemberTablesOnExit() {
		if (null == _cleanupMemberTablesOnExit) {
			return false;
		}
		else {
			return _cleanupMemberTablesOnExit;
		}
	}


	public void setCleanupMemberTablesOnExit(Boolean cleanupMemberTablesOnExit) {
		_cleanupMemberTablesOnExit = cleanupMemberTablesOnExit;
	}

	@Override
	public MAReportDO createReport(ReportOptionsDO reportOptionsDO)
	  throws ApplicationException {
	  return super.createReport(reportOptionsDO);
	}
	 
	 @Override
	 public MAReportDO updateReport(ReportOptionsDO reportOptionsDO, MAReportDO report)
	 		throws ApplicationException {
	 		 return super.updateReport(reportOptionsDO, report);
	 }
	

	public ProblemReport validateAllCommsHaveUnusedOccurrences() throws ApplicationException {
		// The report starts empty, so the result is never null; each communication contributes at
		// most one problem.
		ProblemReport problemReport = new ProblemReport();
        List allCommNodes = getAllCommunicationReferences();
        if (allCommNodes != null) {
            Iterator commNodeIter = allCommNodes.iterator();
            while (commNodeIter.hasNext()) {
                MACommunicationNode maCommNode = (MACommunicationNode)commNodeIter.next();
                MAProblem maProblem = maCommNode.validateHasUnusedOccurrence();
                if (maProblem != null) {
                	ProblemReport.addProblem(maProblem, problemReport);
                }
            }
        }
        return problemReport;
	}

	public boolean validateCommHasUnusedOccurrence(String nodeID) throws ApplicationException {

		CINode ciNode = getNodeReference(nodeID);
		if (ciNode == null) {
            StringBuffer stb = new StringBuffer();
            stb.append("Unable to find requested comm node (");
            stb.append(nodeID);
            stb.append(") in campaign ");
			stb.append(getCampaignName());
            getLog().error(stb);
            throw new ApplicationException(stb);
		}

		if (!(ciNode instanceof MACommunicationNode)) {
            StringBuffer stb = new StringBuffer();
            stb.append("Node ");
            stb.append(ciNode.getNodeName());
            stb.append(") in campaign ");
			stb.append(getCampaignName());
            stb.append(" is not a communication node but we've been asked to validate that it has an unused occurrence");
            getLog().error(stb);
            throw new ApplicationException(stb);
		}

		MACommunicationNode maCommNode = (MACommunicationNode)ciNode;

		// True when the node reports no problem about unused occurrences.
		return (maCommNode.validateHasUnusedOccurrence() == null);
		
	}

	@Override
	public void loadConfiguredNotifications() throws ApplicationException {
        // Campaigns use the campaign event filter and their checklist items, diagrams the diagram
        // filter and no checklist items; the flow's list is merged with the business context
        // default and stored back.
        NotificationHelper.Filter filter =
            isFlowCampaign().booleanValue() ?
            NotificationHelper.Filter.EVENTS_CAMPAIGN_SELECTION :
            NotificationHelper.Filter.EVENTS_DIAGRAM_SELECTION;
        List notifications = getFlowDOBrief().getConfiguredNotifications();
        List<CheckListItemDO> clItems =
            isFlowCampaign().booleanValue() ? getCampaignDefinition().getCheckListItems() : null;
        notifications =
            NotificationHelper.mergeNotificationLists(
                    getMASession().getBusinessContext().getNotificationDefault(),
                    notifications, clItems, filter);
        getFlowDOBrief().setConfiguredNotifications(notifications);
	}

	/**
	 * Throws if a node in the list cannot be found or has an executing ancestor.
	 * @throws ApplicationException
	 */
	private void validateListHasNoExecutingAncestors(List<String> nodeIDList) throws ApplicationException {
	    
		// A null list is accepted and does nothing.
		if (nodeIDList == null) {
			return;
		}
		
		for (String nodeID : nodeIDList) {
		    MANode maNode = getMANodeReference(nodeID);
		    
            if (maNode == null) {
                StringBuffer errMess = new StringBuffer();
                errMess.append("Invalid NodeID:");
                errMess.append(nodeID);
                getLog().error(errMess);
                throw new ApplicationException(errMess);
            }
            
            if (maNode.isAncestorExecuting() == true) {
            	throw new UserException(ErrorCode.ANCESTOR_EXECUTING);
            }
		}
	}
	@Override
	public ProblemReport validate(SID sid) throws ApplicationException
	{
		// Timing covers the whole validation and is logged in finally.
		StopWatch timer = startTimer();
		try
		{
			ProblemReport problems = null;

			String headNodeID = getHeadNodeID();

			// Nodes are visited in depth order; the repair pass skips the head node, non-MA nodes,
			// hidden nodes and, in campaigns, communication nodes.
			List<CINode> nodes = getDepthSortedNodeReferences();

			// First, verify that all calculated items of this flow are still valid.
			problems = validateCalculatedItems(problems);

			Set<String> nodesToMark = new HashSet<>( );

			for ( CINode node : nodes )
			{
				if(headNodeID.equals(node.getNodeID())) continue;
				if(!(node instanceof MANode)) continue;

				MANode maNode = (MANode)node;

				if(null == maNode || maNode.isHiddenNode() || (isFlowCampaign() && maNode.getNodeType( ) == 101)) continue;

				// Invalid variable references are repaired, and nodes that need a dirty mark are
				// added to nodesToMark.
				problems = maNode.repairInvalidVarInfoIDs( problems, nodesToMark );

				// Nodes whose state changes when updated are collected to be marked dirty.
				if(maNode.updateNodeState() != maNode.getNodeState())
				{
					nodesToMark.add( maNode.getNodeID( ) );
				}
			}

			// Mark the collected nodes dirty and flag the flow as modified.
			if(!nodesToMark.isEmpty())
			{
				// One set of marked nodes is shared by every markDirty call in this loop.
				Set<String> markedNodes = new HashSet<>( );
				for ( String nodeid : nodesToMark )
				{
					MANode node = getMANodeReference( nodeid );
					if(null != node) node.markDirty( true, false, markedNodes );
				}
				setFlowModified( true );
				nodesToMark = null;
			}

			// For campaigns, nodes is replaced by the communication nodes, so the per-node
			// validation below covers only communications.
			if(isFlowCampaign( ))
			{
				nodes = getNodeReferenceList( 101 );

				if(isReadOnly( ))
				{
					problems = ProblemReport.addProblem( new MAProblem( "userException", ErrorCode.EXECUTE_READ_ONLY, getName( ), null ), problems );
				}

				if(null == nodes || nodes.isEmpty( ))
				{
					problems = ProblemReport.addProblem( new MAProblem( "userException", ErrorCode.EXECUTE_NO_COMMUNICATIONS, getName( ), null ), problems );
				}

				if(isApprovalProcessUsed( ) && !getCampaignDO( ).isApproved( ))
				{
					problems = ProblemReport.addProblem( new MAProblem( "userException", ErrorCode.CAMPAIGN_NOT_APPROVED, getName( ), null ), problems );
				}
			}
			else // Make sure that at least something got connected to the Initial Node...
			{
				// For a diagram nodes still holds every node, and a flow containing nothing but
				// the root is an error.
				boolean hasOnlyRoot = true;

				if(null != nodes)
				{
					for ( CINode node : nodes )
					{
						if(node.getNodeType( ) != 1002)
						{
							hasOnlyRoot = false;
							break;
						}
					}
				}

				if(hasOnlyRoot)
				{
					problems = ProblemReport.addProblem( new MAProblem( "userException", ErrorCode.EXECUTE_NO_NODES, getName( ), null ), problems );
				}
			}

			if(null != nodes)
			{
				List<MAProblem> probList;
				ProblemReport tmpProblems;
				Set<String> traversedNodes = null;

				for ( CINode node : nodes )
				{
					if(headNodeID.equals(node.getNodeID())) continue;

					if(null != node && !node.isHiddenNode( ))
					{
						// Communications report export issues, deduplicated and filtered; other
						// nodes report their UI validation problems.
						if(node.getNodeType( ) == 101)
						{
							tmpProblems = getCommunicationExportIssues( node.getNodeID( ) );
							tmpProblems = deduplicateAndFilter( node, tmpProblems );
							problems = ProblemReport.addAll( tmpProblems, problems );
						}
						else
						{
							tmpProblems = node.validateNodeForUI( node.getNodeDataDO( ), true, true, null );

							if(null != tmpProblems)
							{
								probList = tmpProblems.getProblemList( );

								// If any problem is EXECUTE_PREV_NOT_READY the report is rebuilt
								// without those problems; otherwise it is kept as it is.
								boolean createFilteredProblems = false;
								for ( MAProblem prob : probList )
								{
									if(null != prob && ErrorCode.EXECUTE_PREV_NOT_READY.equals(prob.getErrorCode()))
									{
										createFilteredProblems = true;
										break;
									}
								}

								if(createFilteredProblems)
								{
									tmpProblems = null;

									for ( MAProblem prob : probList )
									{
										if(null != prob && !ErrorCode.EXECUTE_PREV_NOT_READY.equals(prob.getErrorCode()))
										{
											tmpProblems = ProblemReport.addProblem( prob, tmpProblems );
										}
									}
								}

								if(null != tmpProblems) problems = ProblemReport.addAll( tmpProblems, problems );
							}
						}
					}
				}
			}

			return problems;
		}
		finally
		{
			stopTimer( timer, "Time taken validating: ", false );
		}
	}

	// Drops repeated error codes and CAMPAIGN_NOT_APPROVED, and drops
	// EXECUTE_PREV_NOT_READY when the node is an initial node.
	ProblemReport deduplicateAndFilter( CINode node, ProblemReport problems ) throws ApplicationException
	{
		// If there were no problems to begin with, obviously nothing can be filtered out.
		if(null == problems) return null;

		ProblemReport rv = null;
		MAProblem problem;

		List<MAProblem> probList = problems.getProblemList( );
		if(null != probList)
		{
			// usedCodes holds error-code keys already added and starts with CAMPAIGN_NOT_APPROVED,
			// so that code is always dropped. Example: codes X, X, EXECUTE_PREV_NOT_READY on an
			// initial node, then no code, yield X and the problem without a code.
			Set<String> usedCodes = new HashSet<>( probList.size( ) );
			ErrorCode code;
			boolean include;
			// CAMPAIGN_NOT_APPROVED is reported separately, so it is always filtered out here.
			usedCodes.add( ErrorCode.CAMPAIGN_NOT_APPROVED.getKey( ) );

			for ( Iterator<MAProblem> itr = probList.iterator( ); itr.hasNext( ); )
			{
				problem = itr.next( );
				include = true;
				code = problem.getErrorCode( );
				// Problems without a code are added without filtering.
				if(code == null)
				{
					getLog().debug( "Unable to determine Error Code! Adding error without filtering." );
				}

				if(null != code)
				{
					if(usedCodes.contains( code.getKey( ) ))
					{
						include = false;
					}
					else if(ErrorCode.EXECUTE_PREV_NOT_READY.getKey().equals(code.getKey()) && node.isInitialNode( ))
					{
						// Initial nodes do not report EXECUTE_PREV_NOT_READY.
						include = false;
					}
				}

				if(include)
				{
					if(null != code) usedCodes.add( code.getKey( ) );
					rv = ProblemReport.addProblem( problem, rv );
				}
			}
		}

		return rv;
	}

	public boolean isExecutionInProgress() throws ApplicationException
	{
		// Asks the head node whether it or any node below it is executing.
		return ((MANode)getHeadNode()).isNodeOrChildExecuting();
	}

	public List getAllMASplitNodeRefList () throws ApplicationException
	{
		List splitIDList = getAllMASplitNodeIDs();
		List splitRefList = null;

		if (splitIDList != null && splitIDList.size() > 0)
		{
			splitRefList = new ArrayList( splitIDList.size() );
			Iterator iter = splitIDList.iterator();
			String splitNodeID;
			CINode ciNode;

			while ( iter.hasNext() )
			{
				splitNodeID = (String) iter.next();
				if ( splitNodeID != null)
				{
					ciNode = getNodeReference( splitNodeID );
					if ( ciNode instanceof MASplitNode )
					{
						splitRefList.add( (MASplitNode)ciNode );
					}
					else
					{
						StringBuffer errMess = new StringBuffer( 80 );
						errMess.append( "Invalid node type found in splitID list in Flow " );
						errMess.append( getFlowName( ) );
						errMess.append( ": Split type " );
						errMess.append( ciNode.getNodeType() );
						getLog().error( errMess );
						throw new ApplicationException( errMess );
					}
				}
				else
				{
					StringBuffer errMess = new StringBuffer( 80 );
					errMess.append( "Invalid node type or null found in splitID list in Flow " );
					errMess.append( getFlowName( ) );
					errMess.append( ": Split NodeID " );
					errMess.append( splitNodeID );
					getLog().error( errMess );
					throw new ApplicationException( errMess );
				}
			}
		}

		return splitRefList;
	}

	public List getAllMASplitNodeIDs() throws ApplicationException
	{
		List allNodes = getNodeReferenceList();
		List splits = null;

		for(Iterator itr = allNodes.listIterator(); itr.hasNext(); )
		{
			MANode maNode = (MANode)itr.next();

			// Type 7 nodes are collected, created on first match, so the result is null when there
			// are none.
			if(maNode.getNodeType() == 7)
			{
				if(splits == null) splits = new ArrayList();
				splits.add(maNode.getNodeDO().getId());
			}
		}

		if(getLog().isDebugEnabled())
		{
			StringBuffer stb = new StringBuffer( 80 );
			stb.append( "Retrieving all split node IDs for flow (" );
			stb.append( getFlowID( ) );
			stb.append( "): " );
			stb.append( getFlowName( ) );
			stb.append( " : " );
			if(splits != null) stb.append( splits.toString( ) );
			getLog().debug( stb );
		}

		return splits;
	}

	/**
	 * Returns true if a flow includes a communication node that is configured to run against
	 * optimized data, false otherwise.
	 *
	 * @return boolean
	 */
	public boolean isOptimizedData() throws ApplicationException
	{
		// getAllCommunicationReferences returns an empty list rather than null, so a flow without
		// communications returns false.
		List<MACommunicationNode> commNodeList = getAllCommunicationReferences();
		for(MACommunicationNode commNode : commNodeList)
		{
			if(commNode.isOptimizedData()) return true;
		}

		return false;
	}

	/**
	 * This will verify that the all calculated items maintained by this MAFlow, (along with any referred items)
	 * exist.
	 *
	 * @param problemReport The report to add any encountered problems to, or null if no report is started yet.
	 * @return The provided problem report, or a newly initialized one to which the problem was added.
	 * @throws ApplicationException If the attempt to check for valid items failed in such a way that the check itself cannot continue.
	 */
	public ProblemReport validateCalculatedItems( ProblemReport problemReport ) throws ApplicationException
	{
		// Items are read from the recomputed FlowDO.
		List<CalculatedItemDO> calcItems = getFlowDO( ).getCalculatedDataItemList( );

		if(null != calcItems && !calcItems.isEmpty( ))
		{
			VarInfoDO varDO;
			List<CalculatedItemDO> badItems = new ArrayList<>( calcItems.size( ) );
			DataPatternManagerLocal dpml = DataPatternManagerLocalFactory.getDataPatternManager();

			// An item is bad if its VarInfo is not valid or cannot be fetched at all.
			for(CalculatedItemDO item : calcItems)
			{
				try
				{
					varDO = dpml.getVarInfo( getSessionId( ), item.getId( ) );
					if(!varDO.isValid( )) badItems.add( item );
				}
				catch ( Exception e )
				{
					getLog( ).error( "Error acquiring varInfo for validation:", e );
					badItems.add( item );
				}
			}

			if(!badItems.isEmpty( ))
			{
				String flowName = getName( );
				String flowID = getId( );

				StringBuilder builder = null;
				List<String> cRegularItems = new ArrayList<>( );
				List<CalculatedItemDO> badCalcItems = new ArrayList<>( );

				// itemsById both sorts the bad items and recognises which invalid references are
				// this flow's own calculated items.
				CalculatedItemUtil.ListComparator itemsById = new CalculatedItemUtil.ListComparator( calcItems, true );

				Collections.sort( badItems, itemsById );

				List<String> refIDs;
				List<String> invalidIDs;
				CalculatedItemDO calcItem;
				boolean issueGenericMessage;

				for(CalculatedItemDO item : badItems)
				{
					issueGenericMessage = true;

					try
					{
						// For each bad item its direct references are checked; invalid ones are
						// split into plain IDs and this flow's calculated items, sorted, and
						// listed in one CALCULATED_ITEM_MISSING_REFERENCE problem.
						refIDs = item.getDirectlyReferencedIDs( );
						if(null != refIDs && !refIDs.isEmpty())
						{
							invalidIDs = new ArrayList<>( refIDs.size( ) );

							for(String id : refIDs)
							{
								try
								{
									varDO = dpml.getVarInfo( getSessionId( ), id );
									if(!varDO.isValid( )) invalidIDs.add( id );
								}
								catch(Exception e)
								{
									invalidIDs.add( id );
								}
							}

							if(null != invalidIDs && !invalidIDs.isEmpty( ))
							{
								cRegularItems.clear( );
								badCalcItems.clear( );

								// Split the invalid references into regular items and calculated items of this flow:
								for(String id : invalidIDs)
								{
									calcItem = itemsById.getItemByID( id );
									if(null == calcItem)
									{
										cRegularItems.add( id );
									}
									else
									{
										badCalcItems.add( calcItem );
									}
								}

								Collections.sort( cRegularItems, new CalculatedItemUtil.BaseStringComparator( ) );
								Collections.sort( badCalcItems, new CalculatedItemUtil.ListComparator( ) );

								// One builder is reused across items and cleared before each use.
								if(null == builder)
								{
									builder = new StringBuilder( 512 );
								}
								else
								{
									builder.setLength( 0 );
								}

								for(String id : cRegularItems)
								{
									if(builder.length( ) > 0) builder.append( ", " );

									builder.append( id );
								}

								for(CalculatedItemDO badItem : badCalcItems)
								{
									if(builder.length( ) > 0) builder.append( ", " );

									builder.append( badItem.toDisplayStringID( ) );
								}

								String[] args = { item.toDisplayStringID( ), builder.toString( ) };
								problemReport = ProblemReport.addProblem( new MAProblem( "userException",
										ErrorCode.CALCULATED_ITEM_MISSING_REFERENCE, flowID, flowName, args ), problemReport );

								issueGenericMessage = false;
							}
						}
					}
					catch ( Exception e )
					{
						getLog( ).error( "Error explaining Calculated Item validation failure: ", e );
					}

					// An item with no identified broken reference, or whose explanation failed,
					// gets the generic check-the-log problem instead.
					if(issueGenericMessage)
					{
						String[] args = { item.toDisplayStringID( ) };
						problemReport = ProblemReport.addProblem( new MAProblem( "userException",
								ErrorCode.CALCULATED_ITEM_INVALID_CHECKLOG, flowID, flowName, args ), problemReport );
					}
				}
			}
		}

		return problemReport;
	}

	/**
	 * Checks whether this campaign can be executed: it must be modifiable, the license must be valid,
	 * it must contain communications and executable nodes, the user must have the execute capability
	 * and no execution may be in progress. Export issues of the top level communications are added too.
	 *
	 * @param pr An existing report to which problems found may be added.
	 * @return The same ProblemReport instance passed in, or a new instance holding every problem found in this flow.
	 * @throws ApplicationException If a low level exception occurs, not indicative of a problem in this flow.
	 */
	public ProblemReport validateCampaignExecutable( ProblemReport pr ) throws ApplicationException
	{
		// Each check records a problem and continues rather than throwing, so the caller receives
		// every reason at once.
		try
		{
			assertCanModify( );
		}
		catch ( ApplicationException ae )
		{
			MAProblem maProblem = new MAProblem( "userException", ErrorCode.EXECUTE_READ_ONLY, getId(), getName() );
			pr = ProblemReport.addProblem( maProblem, pr );
			if(getLog().isWarnEnabled())
			{
				StringBuffer errMess = new StringBuffer();

				errMess.append("executeCampaign called on READ ONLY campaign ");
				errMess.append(getCampaignName());

				getLog().warn(errMess);
			}
		}

		try
		{
			assertMALicenseValid( );
		}
		catch ( ApplicationException ae )
		{
			MAProblem maProblem = new MAProblem( "userException", ErrorCode.INVALID_LICENSE, getId(), getName() );
			pr = ProblemReport.addProblem( maProblem, pr );
			if(getLog().isWarnEnabled())
			{
				StringBuffer errMess = new StringBuffer();

				errMess.append("executeCampaign called on campaign ");
				errMess.append(getCampaignName());
				errMess.append(" but the customer does not have a valid SAS license for Marketing Automation");

				getLog().warn(errMess);
			}
		}

		// Only top-level communications are checked for export issues.
		List<String> commIdList = getTopLevelCommunicationIDList( );

		if( null != commIdList && commIdList.size( ) > 0 )
		{
			for ( String commId : commIdList )
			{
				pr = ProblemReport.addAll( getCommunicationExportIssues(commId), pr );
			}
		}
		else
		{
			MAProblem maProblem = new MAProblem( "userException", ErrorCode.EXECUTE_NO_COMMUNICATIONS, getId(), getName() );
			pr = ProblemReport.addProblem( maProblem, pr );
			if(getLog().isWarnEnabled())
			{
				StringBuffer errMess = new StringBuffer();

				errMess.append("executeCampaign called on campaign ");
				errMess.append(getCampaignName());
				errMess.append(" but it contained no communication nodes");

				getLog().warn(errMess);
			}

		}

		List terminalExecNodeList = getCampaignExecutionNodeList();

		if(null == terminalExecNodeList || terminalExecNodeList.size( ) == 0)
		{
			MAProblem maProblem = new MAProblem( "userException", ErrorCode.NO_EXECUTABLE_TERMINAL_NODES, getId(), getName() );
			pr = ProblemReport.addProblem( maProblem, pr );
			if(getLog().isWarnEnabled())
			{
				StringBuffer errMess = new StringBuffer();

				errMess.append("executeCampaign called on campaign ");
				errMess.append(getCampaignName());
				errMess.append(" but it contained no executable nodes");

				getLog().warn(errMess);
			}
		}

		try
		{
			CapabilityHelper.requireCapability(getName(), "MAExecuteCampaign", getLog(), getSID());
		}
		catch ( ApplicationException ae )
		{
			// The capability failure is recorded with its exception rather than an error code.
			MAProblem maProblem = new MAProblem( getId(), getName(), null, null, ae );
			pr = ProblemReport.addProblem( maProblem, pr );
			if(getLog().isWarnEnabled())
			{
				StringBuffer errMess = new StringBuffer();

				errMess.append("executeCampaign called on campaign ");
				errMess.append(getCampaignName());
				errMess.append(" but it user ");
				errMess.append(getMAUser().getUserName( ));
				errMess.append(" does not have permission to execute this campaign.");

				getLog().warn(errMess);
			}
		}

		if(isExecutionInProgress())
		{
			MAProblem maProblem = new MAProblem( "userException", ErrorCode.EXEC_CAMP_COMM_NODES_EXECUTING, getId(), getName() );
			pr = ProblemReport.addProblem( maProblem, pr );
			if(getLog().isWarnEnabled())
			{
				StringBuffer errMess = new StringBuffer();

				errMess.append("In campaign ");
				errMess.append(getName());
				errMess.append(", user ");
				errMess.append(getUserName());
				errMess.append(" tried to execute campaign while some nodes were being executed");

				getLog().warn(errMess);
			}
		}

		return pr;
	}

	/**
	 * Marks every node except the root node dirty after the flow has been loaded.
	 */
	@Override
	protected void fixupAfterLoad() throws ApplicationException
	{
		List<MANode> MAnodes = getNodeReferenceList( );
		if(MAnodes != null)
		{
			for ( MANode maNode : MAnodes )
			{
				if ( maNode instanceof MARootNode ) continue;

				maNode.markDirty( false, false );
			}
		}
	}

	/**
	 * Returns the statistics entry of each node table of this flow.
	 */
	@Override
	public List<MATableStats> getNodeTableStats() throws ApplicationException
	{
		Map<String, String> tableToNodeID = new HashMap<>( );

		// The table factory fills tableToNodeID; a subject ID is filled only when the table's node
		// ID resolves to a node.
		getTableFactory().getNodeTableList(tableToNodeID);
		List<MATableStats> stats = new ArrayList<>( );
		for(Map.Entry<String, String> entry : tableToNodeID.entrySet())
		{
			String tableName = entry.getKey();
			String nodeID = entry.getValue();

			String subjectID = null;

			if (nodeID != null)
			{
				MANode node = getMANodeReference(nodeID);

				if(null != node) subjectID = node.getSubjectID( );
			}

			MATableStats tableStats = new MATableStats(tableName, subjectID, nodeID);
			stats.add(tableStats);
		}
		return stats;
	}

	/**
	 * Returns true if the most recent occurrence of every first level communication finished
	 * successfully and none of those communications is in node state 2.
	 *
	 * @return boolean
	 * @throws ApplicationException
	 */
	public boolean isAllFirstLevelCommsSucceeded() throws ApplicationException
	{
		String executionStatus;
        MACommunicationNode commNode;
        CommunicationDO commDO;
        OccurenceDO odo;
        boolean success = true;

        // Communications with a multistage communication ancestor are skipped; the first remaining
        // one with no executed occurrence, a latest status other than _11, or node state 2 makes
        // the result false. No communications gives true.
        List<MACommunicationNode> commList = getNodeReferenceList(101);
        if (commList != null)
        {
            for (Iterator<MACommunicationNode> itrOfComm = commList.iterator(); itrOfComm.hasNext();)
            {
                commNode = itrOfComm.next();

                // Not a top level node, and has a parent communication node - not first level comm
                if (commNode.hasMultistageCommAncestor())
                    continue;

                commDO = (CommunicationDO) commNode.getNodeDataDO();
                odo = commDO.getMostRecentlyExecutedOccurrence();
                if (odo == null)
                {
                    success = false;
                break;
                }

                executionStatus = odo.getStatusId();
                if ("_11".equals(executionStatus)
                    && 2 != commNode.getNodeState())
                    continue;

                success = false;
                break;
            }
        }
		return success;
	}

	// Rebuilds the calculated item references of all nodes in this flow.
	public void updateAllCalcItemReferences( ) throws ApplicationException
	{
		// The timer exists only when debug logging is on.
		StopWatch timing = getLog( ).isDebugEnabled( ) ? new StopWatch( ) : null;
		if( null != timing ) timing.start( );

		// Inverts the item-to-nodes map into node-to-items so each node's previous references can
		// be found. Example: {A: [n1, n2], B: [n1]} becomes {n1: {A, B}, n2: {A}}.
		Map<CINodeID, Set<VarRefDO>> existingReferences = new HashMap<>( );
		Set<VarRefDO> entries;

		for( Map.Entry<VarRefDO, Set<CINodeID>> entry : getNodeIDsByCalcItemID( ).entrySet( ) )
		{
			for( CINodeID nodeID : entry.getValue( ) )
			{
				VarRefDO calcItemRef = entry.getKey( );

				entries = existingReferences.get( nodeID );
				if( null == entries )
				{
					entries = new HashSet<>( );
					existingReferences.put( nodeID, entries );
				}

				entries.add( calcItemRef );
			}
		}

		List<CINode> nodes = getNodeReferenceList( );
		Set<VarRefDO> oldRefs, newRefs;
		CINodeID nodeID;

		if( null != nodes )
		{
			// Each node's current data is compared with its old references, and its entry is
			// removed from the inverted map once handled.
			for( CINode n : nodes )
			{
				nodeID = new CINodeID( n.getNodeID( ) );

				oldRefs = existingReferences.get( nodeID );
				newRefs = getCalcItemReferences( n.getNodeDataDO( ) );

				updateCalcItemReferences( nodeID, oldRefs, newRefs );

				existingReferences.remove( nodeID );
			}
		}

		for( Map.Entry<CINodeID, Set<VarRefDO>> entry : existingReferences.entrySet( ) )
		{
			// Some node existed that either does not exist anymore, or is not in the Nodes list:
			updateCalcItemReferences( entry.getKey( ), entry.getValue( ), null );
		}

		if( null != timing )
		{
			timing.stop( );
			getLog().debug( "Time taken updating calculated item references: " + timing.toString( ) );
		}
	}

	/**
	 * Releases the session references of this flow to all of its referenced calculated items.
	 */
	public void freeCalcItemReferences( ) throws ApplicationException
	{
		Map<VarRefDO, Set<CINodeID>> nodeIDsByCalcItemID = getNodeIDsByCalcItemID( );
		// false tells the data pattern manager to release the session's references, as the removal
		// branch of updateCalcItemReferences does.
		Set<String> itemIDs = new HashSet<>( nodeIDsByCalcItemID.size( ) * 2 );

		// Copy the IDs while holding the lock; the DataPatternManager call is made outside of it.
		synchronized( nodeIDsByCalcItemID )
		{
			for( VarRefDO ref : nodeIDsByCalcItemID.keySet( ) )
			{
				itemIDs.add( ref.getVarInfoId( ) );
			}
		}

		if( !itemIDs.isEmpty( ) )
		{
			DataPatternManager.getInstance( ).updateSessionCalcItemReferences( getSessionId( ), getFlowID( ), itemIDs, false );
		}
	}
/**
    * Internal function that is used to update the calculated item references maps
    * @param nodeID the ID of the node within this flow that is being updated
    * @param before the list of calculated items referenced by the node prior to the update
    * @param after the list of calculated items referenced by the node after the update
    * @throws ApplicationException if unable to register a reference to a calculated item.
    */
    public void updateCalcItemReferences(CINodeID nodeID, Set<VarRefDO> before, Set<VarRefDO> after)
                    throws ApplicationException {
        // With no before, everything after is added; with no after, everything before is removed;
        // otherwise set differences are taken. Example: before {A, B}, after {B, C} gives removed
        // {A}, added {C}.
        Set<VarRefDO> removed = null;
        Set<VarRefDO> added = null;
        
        if (null == before || before.isEmpty()) {               
            if (null != after && !after.isEmpty()) added = after;
        } else if (null == after || after.isEmpty()) {
           removed = before;
        } else {
            for (VarRefDO item : before) {
                if (!after.contains(item)) {
                    if (null == removed) removed = new HashSet<VarRefDO>();
                    removed.add(item);
                } 
            }
            for (VarRefDO item : after) {
                if (!before.contains(item)) {
                    if (null == added) added = new HashSet<VarRefDO>();
                    added.add(item);
                }
            }
        }       
        
        final Map<VarRefDO, Set<CINodeID>> nodeIDsByCalcItemID = getNodeIDsByCalcItemID();

        // The map is locked for every change and for the session notifications, so the map and the
        // session's registered references change together.
        synchronized(nodeIDsByCalcItemID) {
            if (null != added) {
                try {
                    Iterator<VarRefDO> iter = added.iterator();
                    while (iter.hasNext()) {
                        // An item not yet in the map gets a new node set keyed by a clone of the
                        // reference; an item other nodes already use is dropped from added, so
                        // only items new to the flow are announced.
                        VarRefDO item = iter.next();
                        Set<CINodeID> nodes = nodeIDsByCalcItemID.get(item);
                        if (null == nodes || nodes.isEmpty()) {
                            nodes = new HashSet<CINodeID>();
                            nodeIDsByCalcItemID.put((VarRefDO)item.clone(), nodes);
                        } else {
                            iter.remove();
                        }
                        nodes.add(nodeID);
                    }
                } catch (CloneNotSupportedException e) {
                    throw new CodingException(e);
                }
            }
            
            if (null != removed) {
                Iterator<VarRefDO> iter = removed.iterator();
                while (iter.hasNext()) {
                    // The node is removed from each item's set; an item left with no nodes leaves
                    // the map and stays in removed, while one still used elsewhere is dropped from
                    // removed.
                    VarRefDO item = iter.next();
                    Set<CINodeID> nodes = nodeIDsByCalcItemID.get(item);
                    if (null != nodes) {
                        nodes.remove(nodeID);
                        if (nodes.isEmpty()) nodes = null;
                    }
                    if (null == nodes) {
                        nodeIDsByCalcItemID.remove(item);
                    } else {
                        iter.remove();
                    }
                }
            }

            // true registers and false releases the session's references to the listed item IDs.
            if (null != added && !added.isEmpty()) {
                Set<String> itemIDs = new HashSet<String>(added.size() * 2);
                for (VarRefDO ref : added) itemIDs.add(ref.getVarInfoId());
                DataPatternManager.getInstance().updateSessionCalcItemReferences(getSessionId(), getFlowID(), itemIDs, true);
            }
            if (null != removed && !removed.isEmpty()) {
                Set<String> itemIDs = new HashSet<String>(removed.size() * 2);
                for (VarRefDO ref : removed) itemIDs.add(ref.getVarInfoId());
                DataPatternManager.getInstance().updateSessionCalcItemReferences(getSessionId(), getFlowID(), itemIDs, false);
            }

        }

        //We have to check for existing dummy varinfo and create if necessary.
        if (null != after && !after.isEmpty()) {
            // The after set is passed to the dummy VarInfo check outside the lock.
            List<VarRefDO> itemsToCheck = new ArrayList<VarRefDO>(after);
            DataPatternManager.getInstance().createDummyVarInfoDO(getSID(), getFlowID(), itemsToCheck);
        }
    }

    /**
     * Get a set of VarRefDOs that represent the Calculated Items referenced by the specified node.
     * @param nodeData the node to get the references for.
     * @return the set for the specified node. 
     */
    public Set<VarRefDO> getCalcItemReferences(NodeDataDO nodeData) throws ApplicationException {
    	final Set<VarRefDO> rv = new HashSet<VarRefDO>();
    	// Null data gives an empty set, never null.
    	if (null == nodeData) return rv;
    	
    	List<VarRefDO> referencedItems = nodeData.getReferencedVarRefDO();

    	//Comm Nodes and Mail Revisions can reference varinfo in their scoring stuff.  Include
    	//that in the returned results.
        if (nodeData instanceof CommunicationDO) {
        	// Communication data adds its score variable references to the ordinary ones; with
        	// neither list present, nothing is checked.
        	List<VarRefDO> combinedItems = new ArrayList<VarRefDO>();
        	if (null != referencedItems) combinedItems.addAll(referencedItems);

        	referencedItems = ((CommunicationDO)nodeData).getScoreVarRefDO();
        	if (null != referencedItems) combinedItems.addAll(referencedItems);
        	
        	referencedItems = combinedItems.isEmpty() ? null : combinedItems;
        }

    	if (null == referencedItems) return rv;
		// Only references whose VarInfo is a calculated item are kept; a lookup failure leaves
		// that reference out without any log.
		for (VarRefDO ref : referencedItems) {
		    try {
		        VarInfoDO varInfo = getVarInfo(getSID(), ref.getVarInfoId(), null);
		        if (null != varInfo && varInfo.isCalculatedItem()) rv.add(ref);
		    } catch (Exception e) {}
    	}
    	return rv;
    }

    /**
     * Get a set of VarRefDOs that represent the Calculated Items referenced by the specified node.
     * @param ciNode the ciNode to get the references for.
     * @return the set for the specified node. 
     */
    public Set<VarRefDO> getCalcItemReferences(CINode ciNode) throws ApplicationException {
    	Set<VarRefDO> rv = new HashSet<VarRefDO>();
		if (null == ciNode) return rv;
		// Both the current and the refreshed node data are scanned, so a reference in either
		// counts.
		NodeDataDO targetDO = ciNode.getNodeDataDO();
		if (null != targetDO) rv.addAll(getCalcItemReferences(targetDO));
		targetDO = ciNode.getRefreshedNodeDataDO();
		if (null != targetDO) rv.addAll(getCalcItemReferences(targetDO));
		return rv;
    }


    /**
     * Get the Map of Calculated Item references to informs we need to keep up to date.
     * @return the new or in place Map.
     */
    private synchronized Map<VarRefDO, Set<CINodeID>> getNodeIDsByCalcItemID() {
        // Synchronized lazy creation makes concurrent first callers share one map; later access is
        // locked by synchronizing on the map itself.
        if (null == _nodeIDsByCalcItemID) _nodeIDsByCalcItemID = new HashMap<VarRefDO, Set<CINodeID>>();
        return _nodeIDsByCalcItemID;
    }
    
    @Override
    public void updateNode(CINode ciNode, NodeDataDO nodeData) throws ApplicationException {
    	// References are captured before the update and compared in finally, so the map is
    	// resynced even if the base update throws.
    	Set<VarRefDO> beforeUpdate = getCalcItemReferences(ciNode);
        try {
            super.updateNode(ciNode, nodeData);
        } finally {
            if (null != ciNode) {
            	Set<VarRefDO> afterUpdate = getCalcItemReferences(ciNode);
                updateCalcItemReferences(ciNode.getCINodeID(), beforeUpdate, afterUpdate);
            }
        }
    }
    
    @Override
    public void prepareFlowForSave(FlowDO flowDO) throws ApplicationException {
        super.prepareFlowForSave(flowDO);
        // References are rebuilt from all nodes first; each saved entry is the unqualified form of
        // a referenced VarInfo ID.
        updateAllCalcItemReferences();
        final Map<VarRefDO, Set<CINodeID>> referencedItems = getNodeIDsByCalcItemID();
        List<String> calculatedItemsReferenced = new ArrayList<String>(referencedItems.size());
        for (VarRefDO ref: referencedItems.keySet()) {
            String varId = MAUtil.getUnqualifiedCalcItemId(ref.getVarInfoId());
            calculatedItemsReferenced.add(varId);
        }
        flowDO.setCalculatedItemsReferenced(calculatedItemsReferenced);
    }   

    @Override
    public void removeNode(String nodeID) throws ApplicationException {
       super.removeNode(nodeID);
        // References are dropped only if the node is really gone after the base removal; its items
        // are found by scanning the map for its ID.
        if (null == getNodeReference(nodeID)) {
            Set<VarRefDO> before = new HashSet<VarRefDO>();
            CINodeID ciNodeID = new CINodeID(nodeID);
            for (Map.Entry<VarRefDO, Set<CINodeID>> entry : getNodeIDsByCalcItemID().entrySet()) {
                if (entry.getValue() != null && entry.getValue().contains(ciNodeID)) {
                    before.add(entry.getKey());
                }
            }
            if (!before.isEmpty()) {
                updateCalcItemReferences(ciNodeID, before, null);
            }    
        } 
              
    }
    
    /**
     * Gets a list of calculated items that are referenced by this flow (and, by extension,
     * are "in use" therein.)
     * @return the list
     * @throws ApplicationException if troubles arise.
     */
    public List<CalculatedItemDO> getAllReferencedBCCalculatedItems() throws ApplicationException {
        Map<VarRefDO, Set<CINodeID>> nodeIDsByCalcItemID = getNodeIDsByCalcItemID();
        Set<VarRefDO> items = null;
        // Keys are copied under the lock so the data pattern manager call runs without holding it.
        synchronized(nodeIDsByCalcItemID) {items = new HashSet<VarRefDO>(nodeIDsByCalcItemID.keySet());}
        
        List<CalculatedItemDO> allItemsList = DataPatternManager.getInstance().getCalculatedItems(getSID());
        List<CalculatedItemDO> returnItems = new ArrayList<CalculatedItemDO>((null == allItemsList) ? 0 : allItemsList.size());
        
        if (null != allItemsList) {
            Map<String, CalculatedItemDO> allItemMap = new HashMap<String, CalculatedItemDO>();
            for (CalculatedItemDO item : allItemsList) allItemMap.put(item.getQualifiedId(), item);
            for (VarRefDO i : items) {
                CalculatedItemDO cdo = allItemMap.get(i.getVarInfoId());
                if (null == cdo) continue;
                // Each referenced item and, recursively, the items it references are collected
                // once each.
                getAllReferencedBCCalcItemsHelper(cdo, allItemMap, returnItems);
            }
        }
        return returnItems;
    }
    
    private void getAllReferencedBCCalcItemsHelper(CalculatedItemDO target, Map<String, CalculatedItemDO> allItemMap, List<CalculatedItemDO> outputList) {
        // Removing an item from allItemMap as it is added marks it visited, so shared and circular
        // references stop the recursion. Example: A refers to B and B to A gives [A, B].
        if (null == target) return;
        if (!allItemMap.containsKey(target.getQualifiedId())) return;
        outputList.add(target);
        allItemMap.remove(target.getQualifiedId());
        List<String> refIds = target.getCalculatedItemsReferenced();
        if (null != refIds) for (String id : refIds) getAllReferencedBCCalcItemsHelper(allItemMap.get(id), allItemMap, outputList);
    }

   
    public void addNodeToDeletedNodeDataDOList(CommunicationDO communicationDO) throws ApplicationException {
    	
    	 if (communicationDO == null) {
             return;
         }
    	
    	 // The list is created on first use; each entry pairs the communication data with its
    	 // highest published occurrence from CommunicationSKHelper.
    	 if (getDeletedNodeDataDOList() == null) {
             setDeletedNodeDataDOList(new ArrayList<>());
         }
    	
    	 int maxOccurrencePublished = CommunicationSKHelper.getMaxPublishedOccurrence(communicationDO);
    	 getDeletedNodeDataDOList().add(new DeletedCommunicationDO(communicationDO, maxOccurrencePublished));
    }
    
    /**
     * check if the target campaign or comm exists (or at least that we have visibility to it)
     * @param nodeID the ID of the link node
     * @return true if the link node exists and its target has no problems
     * @throws ApplicationException
     */
    public boolean isLinkTargetViewable(CINodeID nodeID) throws ApplicationException{
    	boolean result = true;
    	MANode  maNode = getMANodeReference(nodeID.getUuid());
    	MALinkNode linkNode = null;
    	if (maNode != null){
    		// Any node found under this ID is cast to MALinkNode; a missing node gives false.
    		linkNode = (MALinkNode)maNode;
    		ProblemReport pr = new ProblemReport();
    		pr = linkNode.doesTargetExist(pr);
    		if (ProblemReport.hasProblems(pr)){
    			result  = false;
    		}
    	}else
    		result = false;
    	return result;
    }
    
    // Marks the given nodes dirty when they are communication nodes (node type 101).
    private void  markCommDescendantsDirty(List<String> nodeIds) throws ApplicationException{
    	// A null list is accepted; unknown IDs are skipped.
    	if (nodeIds == null) {
            return;
        }
        
         for (String nodeID: nodeIds) {
        	 MANode  maNode = getMANodeReference(nodeID);
        	 if (maNode != null && maNode.getNodeType()==101){
        		 maNode.markDirty(true);
             }
         }
    }}
