/*
 * Keeps a node's output cells in step with the cell line items of its node data. It creates a cell
 * node for each line item that has none, pushes line-item changes into existing cells, deletes
 * cells no longer backed by an item, and copies cell names and codes back into the items. Each
 * line item points at its cell through its target node ID. Each new cell is added to the flow,
 * linked to the owning node as input and output, and laid out relative to it. updateCellExistence
 * drives the full reconciliation, makeLineItemCellNamesUnique settles item names, and the two
 * validate methods report line items lacking cell codes.
 */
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
 * Works on the flow and node given to the constructor through inherited accessors, and every cell
 * lookup goes through the flow by node ID.
 */
public class CellHelper extends NodeHelper implements CellInterface {

	public CellHelper(CIFlow flow, CINode node) {
		super(flow, node);
	}

	/**
	 * Forwards each line item to the cell its target node ID names, passing both flags through
	 * unchanged. Items without an ID, or whose ID no longer resolves in the flow, are skipped
	 * without notice.
	 */
	@Override
	public void updateOutputCellsFromLineItems(List<? extends CellLineItem> lineItems, boolean cellLinkAvailabilityChanged, boolean availableForLinking) throws ApplicationException {
		if ( lineItems == null ) return;
		for (CellLineItem li : lineItems) {
			final String cellID = li.getTargetNodeID();
			if (cellID != null) {
				final CINode outputNode = getCIFlow().getNodeReference(cellID);
				if (outputNode != null) {
					if (outputNode instanceof MANode) {
						((MACellNode)outputNode).acceptLineItemUpdates(li, cellLinkAvailabilityChanged, availableForLinking);
					} else {
						((IBCellNode)outputNode).acceptLineItemUpdates(li, cellLinkAvailabilityChanged, availableForLinking);
					}
				}
			}
		}
	}

	/**
	 * Kills every output cell of the given node and continues past IDs that no longer resolve.
	 * Each missing ID is recorded as a DELETE_MISSING_CELL problem and logged. The report passed
	 * in is returned with any new problems added through ProblemReport.addProblem.
	 */
	@Override
	public ProblemReport deleteOutputCells(final CINode node, ProblemReport problemReport) throws ApplicationException {
		if ( node != null ) {
			final List<String> lstOutputNodes = node.getOutputNodeIDList();
			final List<String> outNodes = new ArrayList< String >();
			
			// copy the list, since deleting the cells changes it
			for (Iterator< String > i = lstOutputNodes.listIterator(); i.hasNext();) {
				outNodes.add(i.next() );
			}
			
			for (Iterator<String> i = outNodes.iterator(); i.hasNext();) {
				final String outputNodeID = i.next();
				final CINode outputNode = getCIFlow().getNodeReference(outputNodeID  );
				if (outputNode != null) {
					outputNode.killMe();
				} else {
					final Serializable[] args = { outputNodeID };
                    final MAProblem problem = new MAProblem("userException", ErrorCode.DELETE_MISSING_CELL, node.getNodeID(), node.getNodeName(), args);
                    problemReport = ProblemReport.addProblem(problem, problemReport);
					getLog().warn("Unable to find cell " + outputNodeID + " while deleting output cells");
				}
			}
			// Clear table prov line item to cell references
			if (!( node instanceof MAPrioritizeNode ) ) {
				if ( node instanceof MACellGeneratingNode ) {
					final List<? extends CellLineItem> lineItemList = ((MACellGeneratingNode)node).getTableProvidingLineItems();
					if ( null != lineItemList ) {
						for ( CellLineItem lineItem : lineItemList) {
							lineItem.setTargetNodeID( null );
						}
					}
				}
			}
		}

        return problemReport;
	}

	/**
	 * Same as the two-argument form with layoutNewOnly false, so nothing is excluded from the
	 * relayout.
	 */
	@Override
	public boolean createOutputCellsFromLineItems(CellLineItemProvider nodeData) throws ApplicationException {
		return createOutputCellsFromLineItems( nodeData, false );
	}

	/**
	 * Calls createCell for each line item whose target ID is null or does not resolve, and returns
	 * true once any such item was seen. It returns true even if createCell then found a node with
	 * that name. A null provider or null item list returns false. With layoutNewOnly, the IDs of
	 * cells that already existed are passed to the layout as exclusions.
	 */
	@Override
	public boolean createOutputCellsFromLineItems(CellLineItemProvider nodeData, boolean layoutNewOnly) throws ApplicationException {

		if ( null == nodeData || null == nodeData.getCellLineItems() ) {
			return false;
		}
		boolean created = false;
		final List<String> layoutExclude = new ArrayList<String>();
		for (CellLineItem li : nodeData.getCellLineItems()) {
			final String cellID = li.getTargetNodeID();
			if (cellID != null && getCIFlow().getNodeReference(cellID) != null) {
				// there is already a cell
				if ( layoutNewOnly ) layoutExclude.add(cellID);
			} else {
				// create cell
				createCell(li, nodeData.isOutputCellsAvailableForLinking() );
				created = true;
			}
		}
		
		if (created) {
			// Falls back to an empty direction when the flow or its brief is missing, and
			// NodePositionHelpers.direction chooses the layout helper from it.
			String layoutDirection = (null!=getCIFlow() && null!=getCIFlow().getFlowDOBrief() ) ? getCIFlow().getFlowDOBrief().getLayoutDirection() : "";
			NodePositionHelper npm = NodePositionHelpers.direction(layoutDirection);
			npm.layoutNodesRelative(getCINode(),  getCIFlow().getNodeReferenceList(), layoutExclude);
		}
		return created;
	}

	/**
	 * If the flow already has a node named like the item's target, only a debug message is logged
	 * and the item is left untouched. Otherwise the new cell's ID is stored on the item. A
	 * prioritize line item also gets a fresh member table if it has none.
	 */
	private void createCell(CellLineItem lineItemDO, boolean availableForLinking) throws ApplicationException {

		CINode testNode = getCIFlow().getCINodeByName( lineItemDO.getTargetNodeName() );
		if( null != testNode ) { // cell exists
			getLog().debug("Warning - attempted to generate new cell for already existing cell " + lineItemDO.getTargetNodeName() );
		} else {
			testNode = createOutputCellForLineItem( lineItemDO, availableForLinking );
			lineItemDO.setTargetNodeID(testNode.getNodeID() );

			if ( lineItemDO instanceof PrioritizeNodeLineItemDO) {
				if ( null == lineItemDO.getMemberTableDO() ) {
					lineItemDO.setMemberTableDO( getCIFlow().getNewMemberTableDO() );
				}
			}
		}
	}

	/**
	 * Builds the cell node for one line item and registers it in the flow. It links the cell both
	 * ways to this helper's node and writes the chosen cell code and new node ID back onto the
	 * line item.
	 */
	@Override
	public CINode createOutputCellForLineItem( final CellLineItem lineItemDO, boolean availableForLinking) throws ApplicationException {
		final String cellName = lineItemDO.getTargetNodeName();
		String cellCode = lineItemDO.getCellCode();

		CINodeFactory cinf = new CINodeFactory();
		CINode node = null;
		// Depending on the type of the flow, make an MACell or IBCell
		if ( "maFlow".equals( getCIFlow().getFlowType() ) ) {
			node = cinf.createCINode(10, getCIFlow());
			node.setNodeState(0);
		}
		else {
			node = cinf.createCINode(56, getCIFlow());
			node.setNodeState(100);
		}

		node.setNodeName( cellName );

		// The factory must hand back a node whose data is a CellNodeDataDO, or this cast throws
		// ClassCastException.
		CellNodeDataDO cnddo = (CellNodeDataDO)node.getNodeDataDO();
		BusinessContextDO bcDO = getCIFlow().getMASession().getBusinessContext();
		// An explicit code on the line item wins. A null or whitespace-only code is replaced by
		// the node's code only when the business context enables auto-generation. Otherwise the
		// blank code stays, and validateLineItemsCellCodeDefined later reports it because the
		// target ID is set just below.
		if (bcDO.isAutoGenerateCellCodes() && (cellCode == null || cellCode.trim().length() == 0)) {
			cellCode = node.getNodeCode();
		}
		lineItemDO.setCellCode(cellCode);
		lineItemDO.setTargetNodeID(node.getNodeID());

		cnddo.setNodeCode(cellCode);

		cnddo.setCellAvailableForLinking( availableForLinking );

		/* If the control group was overridden, copy its settings to the cell */
		if (lineItemDO.isOverrideControlGroup()) {
			cnddo.setControlGroup( lineItemDO.isControlGroupEnabled() );
			cnddo.setControlGroupType( lineItemDO.getControlGroupType() );
		}
		node.setNodeDataDO(cnddo);

		getCIFlow().addNode(node);

		// Link output node to input
		node.addInputNode(getNodeId());

		// Link input node to output
		final CINode ciNode = getCINode();
		ciNode.addOutputNode(node.getNodeID());
        return node;
	}

	/**
	 * Copies each live cell's current name and code back into its line item and skips items with a
	 * blank target ID. Items whose ID no longer resolves are collected by name. After all other
	 * items are updated, they are reported together in one logged ApplicationException. Node data
	 * that is not a CellLineItemProvider raises a CodingException.
	 */
	@Override
	public void updateLineItemsFromOutputCells(NodeDataDO nodeData) throws ApplicationException {
		if ( null == nodeData ) return;
		if ( ! (nodeData instanceof CellLineItemProvider) ) {
			throw new CodingException("Unexpected class doesn't implement CellLineItemProvider: " + nodeData.getClass().getName() );
		}
		final List<? extends CellLineItem> lineItems = ((CellLineItemProvider)nodeData).getCellLineItems();
		StringBuilder missingCellNodes = new StringBuilder( 128 );
		if ( null != lineItems && ! lineItems.isEmpty() ) {
			for ( CellLineItem li : lineItems ) {
				if ( MAUtil.isStringAllBlank(li.getTargetNodeID()) ) continue;
				CINode node = getCIFlow().getNodeReference( li.getTargetNodeID() );
				if ( null == node ) {
					if ( missingCellNodes.length() > 0 ) missingCellNodes.append( ", ");
					missingCellNodes.append( li.getTargetNodeName() );
				} else {
					li.setTargetNodeName( node.getNodeName() );
					li.setCellCode( node.getNodeCode() );
				}
			}
			if ( missingCellNodes.length() > 0 ) {
				// Example: missing items named A and B give the message "Unable to find cell for
				// line items A, B".
				missingCellNodes.insert(0, "Unable to find cell for line items " );
				final String errMess = missingCellNodes.toString();
				getLog().error( errMess );
				throw new ApplicationException( errMess );
			}
		}
	}

	/**
	 * Reconciles cells against newClip's line items. Existing output cells are indexed by ID, and
	 * each non-virtual item either claims its cell or is queued for creation. Unclaimed cells are
	 * killed, claimed cells get updates, and queued items get new cells followed by a relayout.
	 * oldClip only serves to tell whether link availability changed.
	 */
	@Override
	public void updateCellExistence(CellLineItemProvider newClip, CellLineItemProvider oldClip) throws ApplicationException {
		boolean markDirty = false;

		// Only output IDs that resolve to a node enter the map, so dangling IDs are ignored and
		// never deleted here.
		Map<String, CINode> outputNodeMap = new HashMap<String, CINode>();
		final List<String> nodes = getCINode().getOutputNodeIDList();
		if ( null != nodes && ! nodes.isEmpty() ) {
			for ( String nodeid : nodes ) {
				CINode node = getCIFlow().getNodeReference(nodeid);
				if ( null == node ) continue;
				outputNodeMap.put( nodeid, node );
			}
		}

		// newClip must be non-null, since it is dereferenced without a check.
		List<? extends CellLineItem> lineItems = newClip.getCellLineItems();
		List<CellLineItem> newLineItems = null;
		List<CellLineItem> existingLineItems = null;
		// A null item list removes every cell through deleteOutputCells, whose problems are logged
		// rather than thrown.
		if( null == lineItems ) {
			// no line items, so no cells
			if ( ! outputNodeMap.isEmpty() ) {
				ProblemReport deleteReport = deleteOutputCells(getCINode(), null);
				if ( null != deleteReport ) {
					getLog().warn("Problems deleting output cells of node " + getNodeId() + ": " + deleteReport);
				}
				outputNodeMap.clear();
				markDirty = true;
			}
		} else {
			for ( CellLineItem li : lineItems ) {
				// Virtual items never claim a node, so a cell still pointing at a virtual item
				// stays in the map and is killed below.
				if (li.isVirtualCell()) {
					continue;
				}
				// Removing the claimed ID stops two items with the same target ID from sharing a
				// cell. The second finds no entry and is queued for a new cell.
				CINode node = outputNodeMap.get(li.getTargetNodeID() );
				if ( null == node ) {
					// We have a line item without a painted node.
					if ( null == newLineItems ) newLineItems = new ArrayList<CellLineItem>();
					newLineItems.add(li);
				} else {
					// the node is available for use.
					outputNodeMap.remove( li.getTargetNodeID() );
					if ( null == existingLineItems ) existingLineItems = new ArrayList<CellLineItem>();
					existingLineItems.add( li );
				}
			}
		}

		// Anything still in the map is a node without a line item. Out it goes.
		if ( ! outputNodeMap.isEmpty() ) {
			markDirty = true;
			for ( CINode nodeToDelete : outputNodeMap.values() ) {
				nodeToDelete.killMe();
			}
			outputNodeMap.clear();
		}

		// Update the cells that already exist, then create the missing ones.
		boolean linkAvailablilityChanged = ( oldClip == null ) || (newClip.isOutputCellsAvailableForLinking() != oldClip.isOutputCellsAvailableForLinking() );
		if ( null != existingLineItems ) {
			updateOutputCellsFromLineItems( existingLineItems, linkAvailablilityChanged, newClip.isOutputCellsAvailableForLinking() );
		}
		boolean createdNode = false;
		if ( null != newLineItems ) {
			for ( CellLineItem li : newLineItems ) {
				if (li.isVirtualCell()) {
					continue;
				}
				createOutputCellForLineItem( li, newClip.isOutputCellsAvailableForLinking() );
				createdNode = true;
			}
			markDirty = true;
		}

		if ( createdNode ) {
			String layoutDirection = (null!=getCIFlow() && null!=getCIFlow().getFlowDOBrief() ) ? getCIFlow().getFlowDOBrief().getLayoutDirection() : "";
			NodePositionHelper npm = NodePositionHelpers.direction(layoutDirection);
			// Unlike createOutputCellsFromLineItems, no exclusion list is passed here, so every
			// node is laid out relative to this one.
			npm.layoutNodesRelative(getCINode(), getCIFlow().getNodeReferenceList());
		}

		// Done. Post a message to the UI and propagate selected delivery links to the new cells
		if (markDirty) {
			if (getCINode() instanceof MANode) {
				// This conditional is here because it's possible we're here because of cycle comp. If that
				// is the case, the node may already have a refreshed (modified) nodedatado(i.e. the delivery cells)
				if (((MANode)getCINode()).isDirty() == false && getCINode().getRefreshedNodeDataDO() == null) {
					((MANode)getCINode()).markDirty();
				}
			}
			// refresh the node in the UI
			getCINode().signalUI(102);
		}
		// This runs after the UI signal, so the new cells get the same link-availability update
		// the claimed cells received earlier.
		if (null != newLineItems) {
			//Churn output accepts the newly created fixed delivery cells as input. We need to set
			//them properly before comp starts.
			updateOutputCellsFromLineItems( newLineItems, linkAvailablilityChanged, newClip.isOutputCellsAvailableForLinking() );
		}
	}

	/**
	 * Gives each line item a name that is non-blank, not given to another item in this call, and
	 * not reserved by a different item. Unless an old item held the name, it must also not be
	 * taken by a flow node or audience control group. Items whose ID and name match oldClip, and
	 * items that own their reservation, keep their names, while others ask nameProvider until a
	 * free name appears. Only the items' names change, and no cell is renamed here.
	 */
	@Override
	public void makeLineItemCellNamesUnique( CellLineItemProvider newClip, CellLineItemProvider oldClip, NewNameProvider nameProvider) throws ApplicationException {
		
		if ( null == newClip ) throw new CodingException("null newClip");
		if ( null == nameProvider ) throw new CodingException("null suffixProvider");

		Set<String> usedNames = new HashSet<String>();
		final Set<String> namesToBeReused = new HashSet<String>();

		// We may get a list of cell line item with repeated names - load all unique ones up into a map starting with BLANK names
		Map<String, CellLineItem> reservedNewNames = new HashMap<String, CellLineItem>( );
		// Works on a copy, so iter.remove below leaves the provider's own list untouched.
		List< CellLineItem > itemsToProcess = ((null == newClip.getCellLineItems())?(new ArrayList<CellLineItem>(0 )):(new ArrayList<CellLineItem>(newClip.getCellLineItems())));

		MAUtil.makeCollectionContainNoNulls(itemsToProcess );

		if ( null != oldClip && null != oldClip.getCellLineItems() ) {
			Map<String, String> oldItemNames = new HashMap<String, String>();
			for ( CellLineItem oldItem : oldClip.getCellLineItems() ) {
				if ( MAUtil.isStringAllBlank(oldItem.getTargetNodeID()) ) {
					// Problem. This wouldn't get matched to its new matchup
				} else {
					oldItemNames.put( oldItem.getTargetNodeID(), oldItem.getTargetNodeName() );
				}
			}
			// An item keeps its name when its target ID is set and its name equals the old name
			// for that ID. The matched entry is removed, so the old names left over are those
			// freed by renames or deletions.
			for ( CellLineItem newItem : itemsToProcess ) {
				if ( ! MAUtil.isStringAllBlank(newItem.getTargetNodeID())  && newItem.getTargetNodeName().equals( oldItemNames.get( newItem.getTargetNodeID() ) ) ) {
					// hit - first reserve the names of items we don't need to touch
					oldItemNames.remove( newItem.getTargetNodeID() );
					reservedNewNames.put( newItem.getTargetNodeName(), newItem );
				}
			}
			// at this point oldItemNames contains names that can be re-used if we need to edit them
			namesToBeReused.addAll( oldItemNames.values() );
		}

		// Pre-load some of the new names. This is necessary to handle different line items with the same name. You don't get to keep a name if you don't own it. :-)
		for ( Iterator<CellLineItem> iter = itemsToProcess.iterator(); iter.hasNext(); ) {
			CellLineItem li = iter.next();
			if ( MAUtil.isStringAllBlank(li.getTargetNodeID()) ) {
				// just reserve its new name, then we have at least a chance of getting  a different one if that changed
				if ( ! MAUtil.isStringAllBlank( li.getTargetNodeName() ) && ! reservedNewNames.containsKey(li.getTargetNodeName())  ) {
					reservedNewNames.put(li.getTargetNodeName(), li);
				}
			} else {
				final CellLineItem reservedItem = reservedNewNames.get(li.getTargetNodeName());
				if ( null == reservedItem ) {
					reservedNewNames.put(li.getTargetNodeName(), li);
				} else {
					if ( li == reservedItem ) {
						// same object exactly - we don't need to touch it
						usedNames.add( li.getTargetNodeName() );
						iter.remove();
					}
				}
			}
		}
		
		for ( CellLineItem li : itemsToProcess ) {
			String lastName = li.getTargetNodeName();
			// Each candidate is asked for from the item's original name, not the last candidate.
			// That is why the provider must return a different name on each call with the same
			// input. A null result, or one equal to the previous candidate, raises a
			// CodingException.
			while( MAUtil.isStringAllBlank(lastName)
				|| usedNames.contains( lastName )
				||	null != reservedNewNames.get(lastName) && li != reservedNewNames.get(lastName)
				||	!namesToBeReused.contains( lastName ) && ! isNodeNameUnique(lastName)) {
					
					String newName = nameProvider.getNewName( li.getTargetNodeName() );
					if ( null == newName ) throw new CodingException("suffixProvider.addNextSuffix must not return null!");
					if ( newName.equals(lastName) ) throw new CodingException("suffixProvider.addNextSuffix must return different names on multiple calls with the same input");
					lastName = newName;
			}

			li.setTargetNodeName(lastName);
			usedNames.add( lastName );
		}

	}

	/**
	 * A name is unique only if no flow node has it and the flow reports no clash with an audience
	 * control group.
	 */
	private boolean isNodeNameUnique(String nodeName) throws ApplicationException {
		if ( getCIFlow().getCINodeByName( nodeName ) != null ) return false;
		if ( ! getCIFlow().isNameUniqueToAudienceControlGroups(nodeName) ) return false;
		return true;
	}

	/**
	 * Adds at most one NODE_CELL_CODE_NULL problem, for the first item with a blank cell code.
	 * Unlike validateLineItemsCellCodeDefined, this applies whether or not the item has a target
	 * ID.
	 */
	@Override
	public <T extends NodeDataDO & CellLineItemProvider> ProblemReport validateLineItemsExecutable( T nodeData, boolean logExceptions, ProblemReport problemReport ) throws ApplicationException {
        if ( null != nodeData && null != nodeData.getCellLineItems() ) {
            for ( CellLineItem li : nodeData.getCellLineItems() ) {
                if ( MAUtil.isStringAllBlank( li.getCellCode() ) ) {
                    final MAProblem problem = new MAProblem("userException", ErrorCode.NODE_CELL_CODE_NULL,
                    		nodeData.getNodeId(), nodeData.getNodeName(), new Serializable[] { getNodeName() });
   		            problemReport = ProblemReport.addProblem(problem, problemReport);
   		            break;
                }
            }
        }
        return problemReport;
	}

	/**
	 * Flags only the first item whose cell code is blank while its target ID is set. Split node
	 * data gets SPLIT_CELL_CODE_NULL and all other data gets NODE_CELL_CODE_NULL.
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
					// Example: a null code with an ID set fails and adds a problem. A null code
					// with a blank ID passes, and any non-blank code passes.
					cellCodeSetOK = codeSet || ! idSet;
					
					if( ! cellCodeSetOK) {
						// The report is created only when a problem is found, so a caller passing
						// null gets null back when every item passes.
						if (problemReport == null ) {
							problemReport = new ProblemReport();
						}
						MAProblem problem = null;
						String nodeName = nodeData.getNodeName();
						Serializable[] args = new Serializable[]{nodeName};
						if ( nodeData instanceof SplitNodeDataDO ) problem = new MAProblem("userException", ErrorCode.SPLIT_CELL_CODE_NULL, args);
						else problem = new MAProblem("userException", ErrorCode.NODE_CELL_CODE_NULL, args);
						
						problemReport.addProblem( problem );	
						break LOOP;
					}
				}
			}
		} catch ( Exception e ) {
			// Any exception thrown while checking is swallowed and logged only when logExceptions
			// is true. The report built so far is still returned.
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

}
