/*
 * Keeps a node's output cell nodes in step with its line items: it creates a cell for each line
 * item without a live one, passes name, code and linking changes on to existing cells, and deletes
 * them. The owning node's type (16, 7 or 54, 13 or 100) picks which line item class each item is
 * cast to. Creation runs through createCell, which skips names already in the flow, and then
 * createOutputCellForLineItem, which builds the cell, writes its id and code back into the line
 * item, adds it to the flow and links it both ways. All state is read through the CIFlow and
 * CINode given to the constructor.
 */
package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.flow.client.CellNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.CodeNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.CodeNodeLineItemDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.PrioritizeNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.PrioritizeNodeLineItemDO;
import com.ralnoro.analytics.crm.flow.client.SplitNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.SplitNodeLineItemDO;
import com.ralnoro.analytics.crm.flow.inbound.IBCellNode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * CellHelper is responsible for special functionality with respect to
 * Cell output nodes, for example, code, split and prioritize nodes.
 */
public class CellHelper extends NodeHelper implements CellInterface {
	
	public CellHelper(CIFlow ciFlow,CINode ciNode) {
		super(ciFlow,ciNode);
	}

	/**
	 * A null or empty list does nothing. Each item is cast by the owning node's type, so the list
	 * must hold that type's line item class. Items whose cell id is null, or whose id no longer
	 * resolves in the flow, are skipped without any report.
	 */
	public void updateOutputCellsFromLineItems(List lineItems, boolean cellLinkAvailabilityChanged, boolean availableForLinking)
	throws ApplicationException {
		if (lineItems == null) {
			return;
		}
		Iterator i = lineItems.iterator();
		while (i.hasNext()) {
			String cellID = null;
			String cellName = null;
			String cellCode = null;
			
			// 16: prioritize, 7/54: split, 13/100: code
			if (getNodeType() == 16) {
				PrioritizeNodeLineItemDO lido = (PrioritizeNodeLineItemDO)i.next();
				cellID = lido.getOutputCellId();
				cellName = lido.getOutputCellName();
				cellCode = lido.getOutputCellCode();

			} else if (getNodeType() == 7
					|| getNodeType() == 54) {
				SplitNodeLineItemDO lido = (SplitNodeLineItemDO)i.next();
				cellID = lido.getCellId();
				cellName = lido.getGroupName();
				cellCode = lido.getCellCode();

			} else if (getNodeType() == 13
					|| getNodeType() == 100) {
				CodeNodeLineItemDO lido = (CodeNodeLineItemDO)i.next();
				cellID = lido.getCellId();
				cellName = lido.getCellName();
				cellCode = lido.getCellCode();
			} else {
				// For any other node type the method returns at the first item, so no cell is
				// updated.
				return;
			}
			if (cellID != null) {
				CINode outputNode = getCIFlow().getNodeReference(cellID);
				if (outputNode != null) {
					// The cast depends only on whether the cell is an MANode; every other cell is
					// treated as an IBCellNode.
					if (outputNode instanceof MANode) {
						((MACellNode)outputNode).acceptLineItemUpdates(cellName,cellCode,cellLinkAvailabilityChanged,availableForLinking);						
					} else {
						((IBCellNode)outputNode).acceptLineItemUpdates(cellName,cellCode,cellLinkAvailabilityChanged, availableForLinking);
					}
				}
			}
		}
	}

	public ProblemReport deleteOutputCells(CINode ciNode, ProblemReport problemReport) throws ApplicationException {
		if (ciNode != null) {
			List<String> lstOutputNodes = ciNode.getOutputNodeIDList();
			List<String> outNodes = new ArrayList<String>();
			// The IDs are copied into a separate list first, so the kill loop does not walk the
			// node's own output list while cells are removed.
			Iterator<String> i = lstOutputNodes.listIterator();
			while (i.hasNext()) {
				outNodes.add(i.next());
			}
			i = outNodes.iterator();
			while (i.hasNext()) {
				String outputNodeID = i.next();
				CINode outputNode = getCIFlow().getNodeReference(outputNodeID);
				if (outputNode != null) {
					outputNode.killMe();
				} else {
					// A listed cell that is missing is recorded against the owning node and
					// logged. Deletion then goes on with the remaining IDs.
					Serializable[] args = {outputNodeID};
					problemReport = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.DELETE_MISSING_CELL, 
							ciNode.getNodeID(), ciNode.getNodeName(), args), problemReport);
					getLog().warn("Unable to find cell "+outputNodeID+" while deleting output cells");
				}
			}
			// Clearing the line items' cell ids lets a later createOutputCellsFromLineItems build
			// fresh cells. Prioritize line items keep their output cell id. Code nodes clear their
			// output-cell items, and every other node is read as split data.
			if (!(ciNode instanceof MAPrioritizeNode)) {
				//No links associated with prioritize, so no need to update them.
				if (ciNode instanceof MACodeNode) {
					CodeNodeDataDO snddo = (CodeNodeDataDO)ciNode.getNodeDataDO();
					List<CodeNodeLineItemDO> lineItemList = snddo.getOutputCellLineItems();
					if (lineItemList != null) {
						Iterator<CodeNodeLineItemDO> k = lineItemList.iterator();
						while (k.hasNext()) {
							CodeNodeLineItemDO lido = k.next();
							lido.setCellId(null);
						}
					}
				} else {
					SplitNodeDataDO snddo = (SplitNodeDataDO)ciNode.getNodeDataDO();
					List<SplitNodeLineItemDO> lineItemList = snddo.getLineItems();
					if (lineItemList != null) {
						Iterator<SplitNodeLineItemDO> k = lineItemList.iterator();
						while (k.hasNext()) {
							SplitNodeLineItemDO lido = k.next();
							lido.setCellId(null);
						}
					}
				}
			}
		}
		// A null ciNode returns the given report unchanged. Otherwise the result is whatever
		// addProblem produced, or the input report if nothing was missing.
		return problemReport;
	}

	/**
	 * A cell is created for each line item whose id is null or no longer found in the flow.
	 * Example: split items with ids null, "c7" (present) and "c9" (gone) produce two new cells,
	 * for the first and third items. Type 100 reaches the code branch only because its data is a
	 * CodeNodeDataDO.
	 */
	public void createOutputCellsFromLineItems(NodeDataDO nodeData) throws ApplicationException {
		if (getNodeType() == 16) {
			PrioritizeNodeDataDO pnddo = (PrioritizeNodeDataDO)nodeData;
			List lineItems = pnddo.getLineItems();
			if (lineItems != null) {
				Iterator i = lineItems.iterator();
				while (i.hasNext()) {
					PrioritizeNodeLineItemDO lido = (PrioritizeNodeLineItemDO)i.next();
					String cellID = lido.getOutputCellId();
					if (cellID == null) {
						createCell(lido,pnddo.isOutputCellsAvailableForLinking());
					} else {
						if (getCIFlow().getNodeReference(cellID) == null) {
							createCell(lido,pnddo.isOutputCellsAvailableForLinking());
						}
					}
				}
			}
		} else if (getNodeType() == 7
				|| getNodeType() == 54) {
			SplitNodeDataDO snddo = (SplitNodeDataDO)nodeData;
			List lineItems = snddo.getLineItems();
			if (lineItems != null) {
				Iterator i = lineItems.iterator();
				while (i.hasNext()) {
					SplitNodeLineItemDO lido = (SplitNodeLineItemDO)i.next();
					String cellID = lido.getCellId();
					if (cellID == null) {
						createCell(lido,snddo.isOutputCellsAvailableForLinking());
					} else {
						if (getCIFlow().getNodeReference(cellID) == null) {
							createCell(lido,snddo.isOutputCellsAvailableForLinking());
						}
					}
				}
			}
		} else if (getNodeType() == 13
				|| nodeData instanceof CodeNodeDataDO) {
			CodeNodeDataDO cnddo = (CodeNodeDataDO)nodeData;
			List lineItems = cnddo.getOutputCellLineItems();
			if (lineItems != null) {
				Iterator i = lineItems.iterator();
				while (i.hasNext()) {
					CodeNodeLineItemDO lido = (CodeNodeLineItemDO)i.next();
					String cellID = lido.getCellId();
					if (cellID == null) {
						createCell(lido,cnddo.isOutputCellsAvailableForLinking());
					} else {
						if (getCIFlow().getNodeReference(cellID) == null) {
							createCell(lido,cnddo.isOutputCellsAvailableForLinking());
						}
					}
				}
			}
		}
	}

	/**
	 * If any node already has the line item's name, only a debug message is written, and the item
	 * keeps its null or stale id.
	 */
	private void createCell(BaseDO lineItemDO, boolean availableForLinking) throws ApplicationException {
		if (lineItemDO instanceof PrioritizeNodeLineItemDO) {
			PrioritizeNodeLineItemDO pnlido = (PrioritizeNodeLineItemDO)lineItemDO;
			CINode testNode = getCIFlow().getCINodeByName(pnlido.getOutputCellName());
			if (testNode != null) {
				getLog().debug("Warning - attempted to generate new cell for already existing cell "+pnlido.getOutputCellName());
			} else {
				CINode node = createOutputCellForLineItem(pnlido,availableForLinking);
				// Storing the new node's id here lets later update and create calls resolve this
				// cell instead of building another one.
				pnlido.setOutputCellId(node.getNodeID());
				String outputCellTableName = pnlido.getOutputCellMemberTableName();
				// Only prioritize items get a new member table from the flow, and only when no
				// table name is set yet.
				if (outputCellTableName == null) {
					pnlido.setOutputCellMemberTableDO(getCIFlow().getNewMemberTableDO());
				}
			}
		} else if (lineItemDO instanceof SplitNodeLineItemDO) {
			SplitNodeLineItemDO snlido = (SplitNodeLineItemDO)lineItemDO;
			CINode testNode = getCIFlow().getCINodeByName(snlido.getGroupName());
			if (testNode != null) {
				getLog().debug("Warning - attempted to generate new cell for already existing cell "+snlido.getGroupName());
			} else {
				CINode node = createOutputCellForLineItem(snlido, availableForLinking);
				snlido.setCellId(node.getNodeID());
			}
		} else if (lineItemDO instanceof CodeNodeLineItemDO) {
			CodeNodeLineItemDO cnlido = (CodeNodeLineItemDO)lineItemDO;
			CINode testNode = getCIFlow().getCINodeByName(cnlido.getCellName());
			if (testNode != null) {
				getLog().debug("Warning - attempted to generate new cell for already existing cell "+cnlido.getCellName());
			} else {
				CINode node = createOutputCellForLineItem(cnlido, availableForLinking);
				cnlido.setCellId(node.getNodeID());
			}
		}
	}


	/**
	 * Types 7, 16, 13 and 100 get a type 10 cell in state 0. Type 54 gets a type 56 cell in state
	 * 100.
	 */
	public CINode createOutputCellForLineItem(BaseDO lineItemDO, boolean availableForLinking) throws ApplicationException {
		String cellName = null;
		String cellCode = null;
	
		CINodeFactory cinf = new CINodeFactory();
		CINode node = null;
		if (lineItemDO instanceof PrioritizeNodeLineItemDO) {
			PrioritizeNodeLineItemDO lido = (PrioritizeNodeLineItemDO)lineItemDO;
			cellName = lido.getOutputCellName();
			cellCode = lido.getOutputCellCode();
		} else if (lineItemDO instanceof SplitNodeLineItemDO) {
			SplitNodeLineItemDO lido = (SplitNodeLineItemDO)lineItemDO;
			cellName = lido.getGroupName();
			cellCode = lido.getCellCode();
		} else if (lineItemDO instanceof CodeNodeLineItemDO) {
			CodeNodeLineItemDO lido = (CodeNodeLineItemDO)lineItemDO;
			cellName = lido.getCellName();
			cellCode = lido.getCellCode();
		}
		// Node type 54 gets a type 56 cell; the other cell-producing types get a type 10 cell
		if (getCINode().getNodeType() == 7 || getCINode().getNodeType() == 16
				|| getCINode().getNodeType() == 13 || getCINode().getNodeType() == 100) {
			node = cinf.createCINode(10, getCIFlow());
			node.setNodeState(0);
		} else if (getCINode().getNodeType() == 54) {
			node = cinf.createCINode(56, getCIFlow());
			node.setNodeState(100);
		}
		node.setNodeName(cellName);
		CellNodeDataDO cnddo = (CellNodeDataDO)node.getNodeDataDO();
		BusinessContextDO bcDO = getCIFlow().getMASession().getBusinessContext();
		if (bcDO.isAutoGenerateCellCodes()) {
			if (cellCode == null || cellCode.trim().length() == 0) {
				cellCode = node.getNodeCode();
			}
		}
		if (lineItemDO instanceof PrioritizeNodeLineItemDO) {
			PrioritizeNodeLineItemDO lido = (PrioritizeNodeLineItemDO)lineItemDO;
			lido.setOutputCellCode(cellCode);
		} else if (lineItemDO instanceof SplitNodeLineItemDO) {
			SplitNodeLineItemDO lido = (SplitNodeLineItemDO)lineItemDO;
			lido.setCellCode(cellCode);
		} else if (lineItemDO instanceof CodeNodeLineItemDO) {
			CodeNodeLineItemDO lido = (CodeNodeLineItemDO)lineItemDO;
			lido.setCellCode(cellCode);
			// Only code line items get the cell id set here. createCell sets it for the other
			// kinds, and sets it again for code items.
			lido.setCellId(node.getNodeID());
		}
		cnddo.setNodeCode(cellCode);
		cnddo.setCellAvailableForLinking(availableForLinking);
		node.setNodeDataDO(cnddo);
		// The cell is added to the flow before linking. The two link calls make this node the
		// cell's input and list the cell among this node's outputs, which is the list
		// deleteOutputCells later reads.
		getCIFlow().addNode(node);
		node.addInputNode(this.getNodeId());
		CINode ciNode = this.getCINode();
		ciNode.addOutputNode(node.getNodeID());
		return node;
	}

}
