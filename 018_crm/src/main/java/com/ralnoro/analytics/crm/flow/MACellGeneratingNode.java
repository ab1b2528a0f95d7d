/*
 * Manages nodes whose output is a set of cell nodes described by line items. The line-item type is
 * chosen by subclass: prioritize and code nodes have their own, and every other subclass is
 * handled as a split node. After execution, each line item's count and member table are pushed to
 * its output cell, and releaseOutputTable detaches those tables again. A subject change breaks
 * mismatching links upstream and among the generated outputs. The current query ID is cleared
 * whenever the node leaves a task sequence.
 */
package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.flow.client.CodeNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.CodeNodeLineItemDO;
import com.ralnoro.analytics.crm.flow.client.MemberTableDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.PrioritizeNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.PrioritizeNodeLineItemDO;
import com.ralnoro.analytics.crm.flow.client.SplitNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.SplitNodeLineItemDO;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class MACellGeneratingNode extends MANonSQLNode
implements CellGenerator {
	/**
	 * ID of the query this node is currently tied to; reset to null by markNotInTaskSequence.
	 */
	private String _currentQueryID = null;


	public MACellGeneratingNode(int nodeType, MAFlow maFlow, String nodeID) throws ApplicationException {
		super(nodeType, maFlow, nodeID);
	}



	/**
	 * A null ID is ignored, an ID that resolves to no node throws ApplicationException, and a
	 * found node is told to kill itself.
	 */
	public void removeOutputCell(String cellId) throws ApplicationException {
		if (cellId != null) {
			MANode outputCell = getMAFlow().getMANodeReference(cellId);
			if (outputCell != null) {
				outputCell.killMe();
			} else {
				throw new ApplicationException("Unable to find output cell " + cellId);
			}
		}
	}

	/**
	 * clear the member tables of all output cell line items of this node
	 * @throws ApplicationException
	 */
	protected void releaseOutputTable() throws ApplicationException {

		// The instanceof checks here and inside the loop run in the same order, so each cast
		// matches the list it came from.
		List lineItems = null;
		if (this instanceof MAPrioritizeNode) {
			PrioritizeNodeDataDO pnndo = (PrioritizeNodeDataDO)getNodeDataDO();
			lineItems = pnndo.getLineItems();
		} else if (this instanceof MACodeNode) {
			CodeNodeDataDO cnndo = (CodeNodeDataDO)getNodeDataDO();
			lineItems = cnndo.getOutputCellLineItems();
		} else {
			SplitNodeDataDO snndo = (SplitNodeDataDO)getNodeDataDO();
			lineItems = snndo.getLineItems();
		}

		// A null line-item list leaves nothing to clear.
		if (lineItems != null) {
			Iterator i = lineItems.iterator();
			while (i.hasNext()) {
				if (this instanceof MAPrioritizeNode) {
					PrioritizeNodeLineItemDO lido = (PrioritizeNodeLineItemDO)i.next();
					lido.setOutputCellMemberTableDO(null);
				} else if (this instanceof MACodeNode){
					CodeNodeLineItemDO lido = (CodeNodeLineItemDO)i.next();
					lido.setMemberTableDO(null);
				} else {
					SplitNodeLineItemDO lido = (SplitNodeLineItemDO)i.next();
					lido.setMemberTableDO(null);
				}
			}
		}
	}

	// pass the counts and member tables of the line items on to the output cells
	public void updateOutputCellCounts(NodeDataDO nddo) throws ApplicationException {
		MANode outputNode = null;
		MemberTableDO memberTableDO = null;
		List lineItems = null;
		long count = -1;
		// Records split cell IDs already reported, so split line items that share one cell report
		// to it only once.
		List groupCellIds = new ArrayList();
		if (this instanceof MAPrioritizeNode) {
			lineItems = ((PrioritizeNodeDataDO)nddo).getLineItems();
		} else if (this instanceof MACodeNode) {
			lineItems = ((CodeNodeDataDO)nddo).getOutputCellLineItems();
		} else {
			lineItems = ((SplitNodeDataDO)nddo).getLineItems();
		}

		if (lineItems != null) {
			Iterator i = lineItems.iterator();
			while (i.hasNext()) {
				if (this instanceof MAPrioritizeNode) {
					PrioritizeNodeLineItemDO lineItem = (PrioritizeNodeLineItemDO)i.next();
					outputNode = getMAFlow().getMANodeReference(lineItem.getOutputCellId());
					// Prioritize counts are read from the line item and sent through the cell's
					// prioritize-specific method; code and split counts come from getTotalCount
					// for the cell ID.
					count = lineItem.getOutputCellCount();
					memberTableDO = lineItem.getOutputCellMemberTableDO();
					((MACellNode)outputNode).acceptCountFromPrioritize(getNodeID(), count);
				} else if (this instanceof MACodeNode) {
					CodeNodeLineItemDO lineItem = (CodeNodeLineItemDO)i.next();
					outputNode = getMAFlow().getMANodeReference(lineItem.getCellId());

					count = getTotalCount(lineItem.getCellId());
					memberTableDO = lineItem.getMemberTableDO();
					outputNode.acceptCountFromUpstream(getNodeID(), count);
				} else {
					SplitNodeLineItemDO lineItem = (SplitNodeLineItemDO)i.next();
					// With split items for cells A, A, B, cell A is updated on the first item and
					// B on the third; the second item skips this block, so the two lines after the
					// branches reuse the node and table from the first item.
					if (!groupCellIds.contains(lineItem.getCellId())) {
						outputNode = getMAFlow().getMANodeReference(lineItem.getCellId());
						count = getTotalCount(lineItem.getCellId());
						memberTableDO = lineItem.getMemberTableDO();
						outputNode.acceptCountFromUpstream(getNodeID(), count);
						groupCellIds.add(lineItem.getCellId());
					}
				}
				// Runs for every line item, attaching the item's member table, without a precursor
				// task list, to the output cell found above.
				memberTableDO.setPrecursorTaskList((List)null);
				outputNode.setMemberTableDO(memberTableDO);
			}
		}
	}

	// override default handling of counts since the counts are taken from the line items

	protected void propagateExecutionUpdate(String nodeID, long totalCount) throws ApplicationException {
		// The nodeID and totalCount arguments are ignored; counts come from the line items of this
		// node's current data.
		updateOutputCellCounts(getNodeDataDO());

	}

	// clear the current query before delegating to the parent

	public void markNotInTaskSequence() throws ApplicationException {
		setCurrentQueryID(null);
		super.markNotInTaskSequence();
	}

	public String getCurrentQueryID() {
		return _currentQueryID;
	}

	public void setCurrentQueryID(String currentQueryID) {
		_currentQueryID = currentQueryID;
	}

	protected boolean breakLinksOnTreeSubjectMismatch(String subjectID) throws ApplicationException {
		// One TraversedSubjectNodes instance is shared by the input pass and the output pass.
		MANode.TraversedSubjectNodes traversedNodes = new TraversedSubjectNodes(subjectID);
		boolean brokenLinks = false;
		// Both passes always run; the result is true if either one broke a link.
		if (breakLinksOnInputTreeSubjectMismatch(traversedNodes)) {
			brokenLinks = true;
		}

		if (breakGeneratedLinksOnOutputTreeSubjectMismatch(traversedNodes)) {
			brokenLinks = true;
		}

		return brokenLinks;
	}

	protected boolean breakGeneratedLinksOnOutputTreeSubjectMismatch(TraversedSubjectNodes traversedNodes) throws ApplicationException {
		boolean brokenLinks = false;
		// step through output nodes and let each break its links that mismatch the subject
		Iterator iter = getOutputNodeIDList().iterator();

		while (iter.hasNext()) {
			MANode node = getMAFlow().getMANodeReference((String)iter.next());
			// Output IDs that do not resolve to a node are skipped.
			if (null != node) {
				if  (node.breakLinksOnOutputTreeSubjectMismatch(traversedNodes)) {
					brokenLinks = true;
				}
			}
		}
		return brokenLinks;
	}



    @Override
    public ProblemReport sanityCheck(ProblemReport problemReport)
            throws ApplicationException {
        // Adds no checks beyond the superclass.
        problemReport = super.sanityCheck(problemReport);
        return problemReport;
    }
}
