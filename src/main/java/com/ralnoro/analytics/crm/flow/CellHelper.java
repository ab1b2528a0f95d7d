package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.flow.client.CellLineItem;
import com.ralnoro.analytics.crm.flow.client.CellLineItemProvider;
import com.ralnoro.analytics.crm.flow.client.CellNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.PrioritizeNodeLineItemDO;
import com.ralnoro.analytics.crm.flow.client.SplitNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.IBCellNode;
import com.ralnoro.analytics.crm.util.MAUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This is a helper class to the CINode containing cell-specific logic from data objects related
 * to cells.
 *
 */
public class CellHelper 
   extends NodeHelper
   implements CellInterface 
{	
	public CellHelper(CIFlow ciFlow, CINode ciNode) {
		super(ciFlow, ciNode);
	}

	/**
	 * Update all output cells from a list of cell line items.
	 */
	public void updateOutputCellsFromLineItems(List<? extends CellLineItem> lineItems, boolean cellLinkAvailabilityChanged ,boolean availableForLinking)
		throws ApplicationException
	{
		if(lineItems==null)
			return;
		
		for(CellLineItem li : lineItems){
			String cellID = li.getTargetNodeID();
			if(cellID != null){
				CINode outputNode = getCIFlow().getNodeReference(cellID);	
				if(outputNode != null) {
					// Any MANode target must be an MACellNode and any other target an IBCellNode,
					// or the cast throws ClassCastException.
					if(outputNode instanceof MANode)
						((MACellNode)outputNode).acceptLineItemUpdates(li, cellLinkAvailabilityChanged ,availableForLinking);
					else
						// If we're not an MANode then we must be an IBCellNode.
						((IBCellNode)outputNode).acceptLineItemUpdates(li, cellLinkAvailabilityChanged ,availableForLinking);
				}
			}
		}
	}
	
	/**
	 * Delete all output cells of the given node
	 */
	 
	public ProblemReport deleteOutputCells(CINode ciNode, ProblemReport problemReport) 
	   throws ApplicationException
	{								
		if(ciNode != null){
			// Delete the output nodes.
			List<String> lstOutputNodes = ciNode.getOutputNodeIDList();
			// Works on a copy of the output IDs so that killing cells inside the loop cannot
			// disturb the iteration.
			List<String> outNodes = new ArrayList<String>();
			Iterator<String> i = lstOutputNodes.listIterator();
			while(i.hasNext()){
				outNodes.add(i.next());
			}
			i = outNodes.iterator();
			while(i.hasNext()){
				String outputNodeID = i.next();
				CINode outputNode = getCIFlow().getNodeReference(outputNodeID);
				if (outputNode != null){					
					outputNode.killMe(); 
					continue;
				}
				// A missing cell is reported and logged, and deletion goes on with the remaining
				// cells. The caller must use the returned report.
				Serializable[] args = { outputNodeID };
				problemReport = ProblemReport.addProblem(
						new MAProblem("userException", ErrorCode.DELETE_MISSING_CELL,
								ciNode.getNodeID(), ciNode.getNodeName(), args), problemReport);
				getLog().warn("Unable to find cell " + outputNodeID + " while deleting output cells");
			}

			// Clearing the targets lets createOutputCellsFromLineItems build fresh cells for these
			// line items later. Prioritize nodes keep their targets.
			if (!(ciNode instanceof MAPrioritizeNode) && (ciNode instanceof MACellGeneratingNode)) {
				List<? extends CellLineItem> lineItemList = ((MACellGeneratingNode) ciNode).getTableProvidingLineItems();
				if(null != lineItemList) {
					for(CellLineItem lineItem : lineItemList) {
						lineItem.setTargetNodeID(null);
					}
				}
			}
		}
		
		// return the modified problem report...
		return problemReport;
	}
	
	
	/**
	 * Create output cells for given cell provider, based on the current contents of the line items.
	 * @param nodeData data object with the cell line item collection to which to add output cells; will have target cell UUID updated with
	 * the uuid corresponding to the created cell
	 * @return true if any new cells were created, otherwise false.
	 * @throws ApplicationException on error
	 */
	public boolean createOutputCellsFromLineItems(CellLineItemProvider nodeData) throws ApplicationException
	{
		// Iterate over our line items. Create output nodes for any that don't have an existing target node.
		if(null == nodeData || null == nodeData.getCellLineItems()) {
			// A null provider or null line item list creates nothing.
			return false;
		}
		boolean created = false;
		for (CellLineItem li : nodeData.getCellLineItems()) {
			String cellID = li.getTargetNodeID();
			// A line item whose target is set but absent from the flow gets a new cell, as does
			// one with no target.
			if (cellID != null) {
				if (getCIFlow().getNodeReference(cellID) != null) {
					continue;
				}
			}
			
			createCell(li, nodeData.isOutputCellsAvailableForLinking());
			created = true;
		}
		
		if (created) {
			//layout the created output cells.
			String layoutDirection = 
				( null != getCIFlow() && null != getCIFlow().getFlowDOBrief()) ? 
					getCIFlow().getFlowDOBrief().getLayoutDirection()
					: "";
			
			// Layout runs once after all new cells exist. A missing flow brief falls back to an
			// empty direction.
			NodePositionHelper npm = NodePositionHelpers.direction(layoutDirection);
			npm.layoutNodesRelative(getCINode(), getCIFlow().getNodeReferenceList());
		}
		return created;
		
	}

	/**
	 * Generate a cell for a line item unless a node with the line item's target name already exists.
	 * Add the target uuid to the line item.
	 *
	 */
	private void createCell(CellLineItem lineItemDO, boolean availableForLinking) throws ApplicationException
	{			
		CINode testNode = getCIFlow().getCINodeByName(lineItemDO.getTargetNodeName());
		// On a name clash no cell is made and the line item's target is left unchanged; only a
		// debug message records it.
		if (testNode != null) {
			//checking to make sure uniqueness of node name
			/* We should not get to this the name should be verified before
			 * it gets here.  The problem is we might have createOutputCell 
			 * called from various locations with no verification on the 
			 * namespace.  This could result in us entering the else below
			 * and a cell will get created 
			 */
			getLog().debug("Warning - attempted to generate new cell for already existing cell " + lineItemDO.getTargetNodeName());
		} else {
			testNode = createOutputCellForLineItem(lineItemDO, availableForLinking) ;
			lineItemDO.setTargetNodeID(testNode.getNodeID()) ;
			// Prioritize line items get a new member table only when they have none.
			if (lineItemDO instanceof PrioritizeNodeLineItemDO) {
				// Give the line item its own MemberTableDO if it has none.
				if (null == lineItemDO.getMemberTableDO()) {
					lineItemDO.setMemberTableDO(getCIFlow().getNewMemberTableDO());
				}
			}
		}
	}
	
		
	/**
	 * Create the output cell for a line item object.  The output cell will be linked
	 * to its source node.
	 * 
	 *	 @param lineItemDO line item for which we are creating an output cell
	 *   @param availableForLinking initial available for linking setting of the cell
	 *   @return a cell whose uuid matches the targetNodeID associated with a particular LineItem
	 */
	public CINode createOutputCellForLineItem(CellLineItem lineItemDO, boolean availableForLinking) throws ApplicationException
	{
		// Create and name output cell. Set its cell code to the one in line item.
		String cellName = lineItemDO.getTargetNodeName();
		String cellCode = lineItemDO.getCellCode();
		CINodeFactory cinf = new CINodeFactory();
		CINode node = null;
		
		// Any flow type other than exactly "maFlow" takes the second branch.
		if("maFlow".equals(getCIFlow().getFlowType())) {
			node=cinf.createCINode(10, getCIFlow());
			node.setNodeState(0);
		} else {
			node=cinf.createCINode(56, getCIFlow()); 
			node.setNodeState(100);
		}
			node.setNodeName(cellName);
			CellNodeDataDO cnddo = (CellNodeDataDO)node.getNodeDataDO();
			BusinessContextDO bcDO = getCIFlow().getMASession().getBusinessContext();
			// A blank code is replaced by the node's own code only with auto-generation on.
			// Otherwise a blank code is kept, and validateLineItemsExecutable will report it.
			if (bcDO.isAutoGenerateCellCodes()) {
				if (cellCode == null || cellCode.trim().length() == 0) {
					cellCode = node.getNodeCode();
				}
			}
			// The line item and the cell data get the same code and target ID, so later lookups by
			// target ID find this cell.
			lineItemDO.setCellCode(cellCode);
			lineItemDO.setTargetNodeID(node.getNodeID());
			cnddo.setNodeCode(cellCode);
			cnddo.setCellAvailableForLinking(availableForLinking);
			
			// Without an override the cell keeps the control group settings the factory gave it.
			if(lineItemDO.isOverrideControlGroup()) {
				cnddo.setControlGroup(lineItemDO.isControlGroupEnabled());
				cnddo.setControlGroupType(lineItemDO.getControlGroupType());
			}
			node.setNodeDataDO(cnddo);
			getCIFlow().addNode(node);
			
			// Link it as the output of the source node, and the
			// source node as its input.
			node.addInputNode(getNodeId());
			CINode ciNode = getCINode();
			ciNode.addOutputNode(node.getNodeID());
		
		return node;
	}	

	/**
	 * Update line items from cell information in linked nodes.
	 * @param nodeData a data object implementing CellLineItemProvider
	 * @throws ApplicationException on error
	 */
	public void updateLineItemsFromOutputCells(NodeDataDO nodeData)
		throws ApplicationException
	{
		if(null == nodeData) {
			return;
		}
		else if (! (nodeData instanceof CellLineItemProvider)) {
			throw new CodingException("Unexpected class doesn't implement CellLineItemProvider: " + nodeData.getClass().getName());
		}
		
		List<? extends CellLineItem> lineItems = ((CellLineItemProvider) nodeData).getCellLineItems();
		StringBuilder missingCellNodes = new StringBuilder(128);
		if(null != lineItems && ! lineItems.isEmpty()) {
			for(CellLineItem li : lineItems) {
				if(MAUtil.isStringAllBlank(li.getTargetNodeID())) {
					continue;
				}
				CINode node = getCIFlow().getNodeReference(li.getTargetNodeID());
				// Missing cells are collected and reported together in one exception after the
				// loop, so items with found cells have already been updated.
				if(null == node) {
					if(missingCellNodes.length() > 0) {
						missingCellNodes.append(", ");
					}
					missingCellNodes.append(li.getTargetNodeName());
					continue;
				}
				// The cell's current name and code overwrite the line item's.
				li.setTargetNodeName(node.getNodeName());
				li.setCellCode(node.getNodeCode());

			}
			if(missingCellNodes.length() > 0) {
				missingCellNodes.insert(0, "Unable to find cell for line items ");
				String errMess = missingCellNodes.toString();
				getLog().error(errMess);
				throw new ApplicationException(errMess);
			}
		}
	}

	/**
	 * Update (if needed) output cells for new and former node data objects,
	 * and mark node dirty if appropriate.
	 * @param newClip an object of type {@link CellLineItemProvider}
	 * @param oldClip an object of type {@link CellLineItemProvider} or null
	 * @throws ApplicationException on error
	 */
	public void updateCellExistence(CellLineItemProvider newClip, CellLineItemProvider oldClip)
		throws ApplicationException
	{
		boolean markDirty = false;
		Map<String, CINode> outputNodeMap = new HashMap<String, CINode> ();
		List<String> nodes = getCINode().getOutputNodeIDList();
		if(null != nodes && !nodes.isEmpty()) {
			for(String nodeid : nodes) {
				CINode node = getCIFlow().getNodeReference(nodeid);
				if(null == node) {
					continue;
				}
				outputNodeMap.put(nodeid, node);
			}
		}
		// newClip must not be null; oldClip may be.
		List<? extends CellLineItem> lineItems = newClip.getCellLineItems();
		List<CellLineItem> newLineItems = null;
		List<CellLineItem> existingLineItems = null;
		if(null == lineItems) {
			if(! outputNodeMap.isEmpty()) {
				ProblemReport deleteReport = deleteOutputCells(getCINode(), null);
				if(null != deleteReport) {
					getLog().warn("Problems deleting output cells of node " + getNodeId() + ": " + deleteReport);
				}
				outputNodeMap.clear();
				markDirty = true;
			}
		}
		else for(CellLineItem li : lineItems) {
			// Virtual line items never get a cell, and a cell matched only by a virtual item is
			// deleted below.
			if(li.isVirtualCell()) {
				continue;
			}
			// A target not among the node's current outputs, including a null target, means a new
			// cell is needed.
			CINode node = outputNodeMap.get(li.getTargetNodeID());
			if(null == node) {
				if(null == newLineItems) {
					newLineItems = new ArrayList<CellLineItem>();
				}
				newLineItems.add(li);
			}
			else {
				// Removing matches leaves only orphaned output cells in the map.
				outputNodeMap.remove(li.getTargetNodeID());
				if(null == existingLineItems) {
					existingLineItems = new ArrayList<CellLineItem>();
				}
				existingLineItems.add(li);
			}
		}
		if(! outputNodeMap.isEmpty()) {
			markDirty = true;
			for(CINode nodeToDelete : outputNodeMap.values()) {
				nodeToDelete.killMe();
			}
			outputNodeMap.clear();
		}
		
		// With no former settings, link availability counts as changed.
		boolean linkAvailablilityChanged = oldClip==null ? 
				true 
				: newClip.isOutputCellsAvailableForLinking() != oldClip.isOutputCellsAvailableForLinking();
		
		// update existing cells
		if(null != existingLineItems) {
			updateOutputCellsFromLineItems(existingLineItems, linkAvailablilityChanged ,  newClip.isOutputCellsAvailableForLinking());
		}
		
		boolean createdNode = false;
		
		// generate new nodes
		if(null != newLineItems) {
			// generate a new node
			for(CellLineItem li : newLineItems) {
				if(li.isVirtualCell()) {
					continue;
				}
				createOutputCellForLineItem(li, newClip.isOutputCellsAvailableForLinking());
				createdNode = true;
			}
			markDirty = true;
		}
		
		//layout the created nodes
		if (createdNode){
			String layoutDirection = 
				(null != getCIFlow() && null != getCIFlow().getFlowDOBrief()) ? 
						getCIFlow().getFlowDOBrief().getLayoutDirection() 
						: "";
			NodePositionHelper npm = NodePositionHelpers.direction(layoutDirection);
			npm.layoutNodesRelative(getCINode(), getCIFlow().getNodeReferenceList());
		}
		
		if(markDirty) {
			// Only a clean MANode with no refreshed data object is marked dirty; the UI is
			// signalled either way.
			if (getCINode() instanceof MANode && !((MANode)getCINode()).isDirty() && null == getCINode().getRefreshedNodeDataDO()) {
				((MANode)getCINode()).markDirty();
			}
			getCINode().signalUI(102);
		}
		
		if(null != newLineItems) {
			// update the newly created cells from their line items before computation starts
            updateOutputCellsFromLineItems(newLineItems, linkAvailablilityChanged,newClip.isOutputCellsAvailableForLinking());
		}
	}

	/**
	 * Update the line items so that each names a cell which is unique in the flow model.
	 * 
	 * @param newClip line item collection to alter in this process
	 * @param oldClip line item collection previously applied to this process, if any, otherwise null
	 * @param nameProvider provides new names for line items whose cell names are not unique
	 * @throws ApplicationException on error
	 */
	public void makeLineItemCellNamesUnique(CellLineItemProvider newClip, CellLineItemProvider oldClip, NewNameProvider nameProvider)
		throws ApplicationException
	{
		if(null == newClip) {
			throw new CodingException("null newClip");
		}
		if(null == nameProvider) {
			throw new CodingException("null suffixProvider");
		}
		Set<String> usedNames = new HashSet<String>();
		Set<String> namesToBeReused = new HashSet<String>();
		Map<String, CellLineItem> reservedNewNames = new HashMap<String, CellLineItem>();

		// If any line item entries have the same name and target as old entries, reserve the names.
		List<CellLineItem> itemsToProcess = null == newClip.getCellLineItems() ? new ArrayList<CellLineItem>(0)
				: new ArrayList<CellLineItem>(newClip.getCellLineItems());
		// Works on a copy so removals here leave the provider's list untouched; null entries are
		// dropped.
		MAUtil.makeCollectionContainNoNulls(itemsToProcess);
		if(null != oldClip && null != oldClip.getCellLineItems()) {
			Map<String, String> oldItemNames = new HashMap<String, String>();
			for(CellLineItem oldItem : oldClip.getCellLineItems()) {
				if( ! MAUtil.isStringAllBlank(oldItem.getTargetNodeID())) {
					oldItemNames.put(oldItem.getTargetNodeID(), oldItem.getTargetNodeName());
				}
			}
			for(CellLineItem newItem : itemsToProcess) {
				if(MAUtil.isStringAllBlank(newItem.getTargetNodeID())) {
					continue;
				}
				// A linked item that kept both its target and its old name reserves that name for
				// itself.
				if(newItem.getTargetNodeName().equals(oldItemNames.get(newItem.getTargetNodeID()))) {
					oldItemNames.remove(newItem.getTargetNodeID());
					reservedNewNames.put(newItem.getTargetNodeName(), newItem);
				}
			}
			// Old names no longer held by their items may be reused even though those cells still
			// carry them in the flow. If target X moves from "A" to "B", another item may take
			// "A".
			namesToBeReused.addAll(oldItemNames.values());
		}
		
		Iterator<CellLineItem> iter = itemsToProcess.iterator();
		// reserve the names of the lines; a linked line holding its reserved name is removed from processing
		// and its name is marked as used.
		// unlinked lines may have blank names
		while(iter.hasNext()) {
			CellLineItem li = iter.next();
			if(MAUtil.isStringAllBlank(li.getTargetNodeID())) {
				if( ! MAUtil.isStringAllBlank(li.getTargetNodeName()) && ! reservedNewNames.containsKey(li.getTargetNodeName())) {
					reservedNewNames.put(li.getTargetNodeName(), li);
				}
				continue;
			}
			CellLineItem reservedItem = reservedNewNames.get(li.getTargetNodeName());
			if(null == reservedItem) {
				reservedNewNames.put(li.getTargetNodeName(), li);
				continue;
			}
			// An item that reserved its own unchanged name keeps it and needs no renaming. A
			// linked item whose name another item reserved first stays in the list to be renamed.
			if(li == reservedItem) {
				usedNames.add(li.getTargetNodeName());
				iter.remove();
			}
		}
		
		// if any line item entry has a blank name, a name already in the flow, or a name used by an earlier entry, generate a new similar name
		for(CellLineItem li : itemsToProcess) {
			String lastName = li.getTargetNodeName();
			// Renaming is needed for a blank name, one taken by an earlier item, one reserved by
			// another item, or one already in the flow and not reusable.
			while(MAUtil.isStringAllBlank(lastName) || usedNames.contains(lastName)
					|| (null != reservedNewNames.get(lastName) && li != reservedNewNames.get(lastName))
					|| (! (namesToBeReused.contains(lastName) || getCIFlow().isNodeNameUnique(lastName)))) {
				// The provider always gets the original name, so it must vary its answer between
				// calls; repeating the previous candidate throws.
				String newName = nameProvider.getNewName(li.getTargetNodeName());
				if(null == newName) {
					throw new CodingException("suffixProvider.addNextSuffix must not return null!");
				}
				else if(newName.equals(lastName)) {
					throw new CodingException(
							"suffixProvider.addNextSuffix must return different names on multiple calls with the same input");
				}
				lastName = newName;
			}
			li.setTargetNodeName(lastName);
			// Later items cannot take this name.
			usedNames.add(lastName);
		}
	}
	
	/**
	 * Flags at most once a line item that targets a cell but has no cell code, with
	 * SPLIT_CELL_CODE_NULL for split nodes. Exceptions during the check are caught and only logged
	 * when logExceptions is set, and the report gathered so far is returned.
	 */
	@Override
	public <T extends NodeDataDO & CellLineItemProvider> ProblemReport validateLineItemsCellCodeDefined(T nodeData, boolean logExceptions, ProblemReport problemReport) throws ApplicationException {
		if ( null == nodeData || null == nodeData.getCellLineItems() ) return problemReport;
		
		try {
			LOOP: for ( CellLineItem li : nodeData.getCellLineItems() ) {
				if( li != null) {
					boolean cellCodeSetOK = false;
					String cellCode = li.getCellCode();
					String cellId = li.getTargetNodeID();

					boolean codeSet = ( cellCode != null && cellCode.trim().length() > 0 );
					boolean idSet = ( cellId != null && cellId.trim().length() > 0 );
					// For example, a blank code with ID "c1" fails, while a blank code with no ID
					// passes.
					cellCodeSetOK = codeSet || ! idSet;
					
					if( ! cellCodeSetOK) {
						if (problemReport == null ) {
							problemReport = new ProblemReport();
						}
						MAProblem problem = null;
						String nodeName = nodeData.getNodeName();
						Serializable[] args = new Serializable[]{nodeName};
						if ( nodeData instanceof SplitNodeDataDO ) problem = new MAProblem("userException", ErrorCode.SPLIT_CELL_CODE_NULL, nodeData.getNodeId(), nodeName, args);
						else problem = new MAProblem("userException", ErrorCode.NODE_CELL_CODE_NULL, nodeData.getNodeId(), nodeName, args);
						
						problemReport.addProblem( problem );	
						break LOOP;
					}
				}
			}
		} catch ( Exception e ) {
			if( logExceptions ) {
				StringBuffer buf = new StringBuffer("Exception testing cell codes for ");
				buf.append(nodeData.getClass().getSimpleName() );
				buf.append(" name = ");
				buf.append(nodeData.getNodeName() );
				buf.append(" id = ");
				buf.append(nodeData.getNodeId() );
				getLog().error(buf.toString(),e);
			}
		}

		return problemReport;
	}

	/**
	 * Validate that a node collection providing cell line items is executable.
	 * @param nodeData a node data object implementing both NodeDataDO and CellLineItemProvider
	 * @param problemReport problem report to which to add errors found, or null
	 * @return problemReport after any additional problems encountered
	 * @throws ApplicationException on error
	 */
	public <T extends NodeDataDO & CellLineItemProvider> ProblemReport validateLineItemsExecutable(
			T nodeData, boolean logExceptions, ProblemReport problemReport) 
			throws ApplicationException
	{
		if(null == nodeData || null == nodeData.getCellLineItems()) {
			return problemReport;
		}
		for (CellLineItem li : nodeData.getCellLineItems()) {
			if (MAUtil.isStringAllBlank(li.getCellCode())) {
				MAProblem problem = new MAProblem("userException", ErrorCode.NODE_CELL_CODE_NULL,  
						nodeData.getNodeId(), nodeData.getNodeName(), new Serializable[] {getNodeName()});
				problemReport = ProblemReport.addProblem(problem, problemReport);
				// Only the first blank cell code is reported, so at most one problem is added per
				// call.
				break;
			}
		}
		return problemReport;
	}
	
}
