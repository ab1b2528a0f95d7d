package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.client.CINodeID;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.flow.client.CellLineItem;
import com.ralnoro.analytics.crm.flow.client.CellLineItemProvider;
import com.ralnoro.analytics.crm.flow.client.MemberTableDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.util.MAUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A cell generator whose line items each carry a target node ID, an actual count and a member
 * table that is handed on to that target.
 */
public abstract class MACellGeneratingNode extends MANonSQLNode implements CellGenerator, PastePostReconnectionUpdate {

	
	/** This (local) field holds the id of the most recent query that was made by this node.
	 */
	private String _currentQueryID = null;

	public MACellGeneratingNode(int nodeType, MAFlow maFlow, String nodeID)
			throws ApplicationException {
		super(nodeType, maFlow, nodeID);
	}

	/**
	 * Remove the output cell with the given id by killing its node.
	 * Nothing is done if the id is null.
	 *
	 * @param cellId id of the output cell
	 * @throws ApplicationException if the output cell can not be found
	 */ 
	public void removeOutputCell(String cellId) throws ApplicationException{
		// A null id is a no-op. An id that is not in the flow throws instead of being ignored.
		if(cellId!=null){
			MANode outputCell = this.getMAFlow().getMANodeReference(cellId);
			if (outputCell==null){
				throw new ApplicationException("Unable to find output cell "+cellId);
			}
			outputCell.killMe();
		}
	}
	/**
	 * this version also releases the tables held by the line items
	 */
	@Override
	protected void releaseOutputTable() throws ApplicationException {
		// Line-item tables are dropped before the node's own table is released. A null list or
		// null items are skipped.
		List<? extends CellLineItem> lineItems = getTableProvidingLineItems();
		if (lineItems!=null) {
			for (CellLineItem i : lineItems) {
				if (null != i) {
					// release the table not only in this node but ask the assoc cell as well
					i.setMemberTableDO((MemberTableDO)null);
				}
			}
		}

		super.releaseOutputTable();
	}

	/**
	 * Each target node is updated once, from its first line item. Example: items A->c1, B->c1,
	 * C->c2 give c1 A's count and table, and c2 C's.
	 */
	public void updateOutputCellCounts(NodeDataDO nddo, boolean updateState) throws ApplicationException {
		MANode outputNode = null;
		MemberTableDO memberTableDO=null;

		List<? extends CellLineItem> lineItems = getTableProvidingLineItems();
		long count = -1;
		Set<String> groupCellIds = new HashSet<String>();

		if (lineItems!=null) {
			for (CellLineItem li : lineItems) {
				// Unlike releaseOutputTable, this loop skips no nulls. Every item must be non-null
				// and its target node must exist in the flow.
				if (!groupCellIds.contains(li.getTargetNodeID())) {
					outputNode = this.getMAFlow().getMANodeReference(li.getTargetNodeID());
					// The line item's own count is used unless isUseLineItemCountForUpdate is
					// overridden to return false.
					count = isUseLineItemCountForUpdate()? li.getActualCount() : getTotalCount( li.getTargetNodeID() );
					memberTableDO = li.getMemberTableDO();
					outputNode.acceptCountFromUpstream(getNodeID(),count);
					groupCellIds.add(li.getTargetNodeID());
					
					if (null != memberTableDO) {
						// The table reaches the output cell with no precursor tasks attached.
						memberTableDO.setPrecursorTaskList((List<String>)null);
					}
					outputNode.setMemberTableDO(memberTableDO); //sets to null if memberTableD0 is null
		}
			}
		}
		// Execution updates pass false, so only explicit callers propagate a state change.
		if (updateState) {
			propagateNodeStateChange(this.getNodeID(), this.getNodeState());
		}
	}

	  protected void updateControlGroupInformation()  throws ApplicationException {
		    List<CellLineItem> items=getTableProvidingLineItems();
		    if (null == items) {
		    	return;
		    }
		    for (CellLineItem li : items) {
		    	// Items with null or blank targets are skipped, and only MACellNode targets
		    	// receive the control-group update.
		    	if (null == li || MAUtil.isStringAllBlank(li.getTargetNodeID())) {
		    		continue;
		    	}
		    	MANode node =getNodeReference(li.getTargetNodeID());
		    	if (node instanceof MACellNode) {
		    		((MACellNode)node).acceptControlGroupUpdate(li, null);
		    	}

		    }
	  }
	  
	@Override
	protected void propagateExecutionUpdate(String nodeID, long totalCount)
			throws ApplicationException {
		// The node ID and total count arguments are ignored; counts always come from the line
		// items.
		updateOutputCellCounts(getNodeDataDO(), false);
	}

	@Override
	public void markNotInTaskSequence() throws ApplicationException {
		//cells produced by this node no longer have a source of control action if this node is not
		//in the task plan
		setCurrentQueryID(null);
		//apply action to this node
		super.markNotInTaskSequence();
	}
	public String getCurrentQueryID() {
		return _currentQueryID;
	}

	public void setCurrentQueryID(String currentQueryID) {
		_currentQueryID = currentQueryID;
	}
	
	@Override
	protected boolean breakLinksOnTreeSubjectMismatch( String subjectID ) throws ApplicationException {
		// does it match the input node subject list?
		// make sure our prototype still cuts it...(could be a problem with cycles in the tree!
		TraversedSubjectNodes traversedNodes = new TraversedSubjectNodes( subjectID );
		boolean brokenLinks = false;
		// remove bad links to our inputs:
		if ( breakLinksOnInputTreeSubjectMismatch( traversedNodes )){
			brokenLinks = true;
		}
		if ( breakGeneratedLinksOnOutputTreeSubjectMismatch( traversedNodes ) ){
			brokenLinks = true;
		}
		
		return brokenLinks;
	}
	
	protected boolean breakGeneratedLinksOnOutputTreeSubjectMismatch(
			MANode.TraversedSubjectNodes traversedNodes
	) throws ApplicationException {
		boolean brokenLinks = false;
		Iterator iter = getOutputNodeIDList().iterator();
		while (iter.hasNext()){
			MANode node = getMAFlow().getMANodeReference( (String) iter.next());
			// can be null in a Paste operation or during duplication.
			if ( node != null ){
				if ( node.breakLinksOnOutputTreeSubjectMismatch( traversedNodes )){
					brokenLinks = true;
				}
			}
		}
		return brokenLinks;
	}

	@Override
	public ProblemReport sanityCheck(ProblemReport problemReport) throws ApplicationException {
		problemReport = super.sanityCheck(problemReport);
		return problemReport;
	}

	public abstract <T extends CellLineItem> List<T> getTableProvidingLineItems() throws ApplicationException ;

	boolean isUseLineItemCountForUpdate(){
		return true;
	}
	
	boolean acceptAddOutputNode(String cellId, String outputNodeId) throws ApplicationException{
		return true;
	}

	protected void resetActualCellCounts( CellLineItemProvider provider) throws ApplicationException {
		if (null == provider || null == provider.getCellLineItems()) {
			return;
		}
		for (CellLineItem li : provider.getCellLineItems()){
			// Every item's count becomes -1L. A null provider or item list is a no-op, but
			// individual items must be non-null.
			li.setActualCount(-1L);
		}
		
	}
	
	/**
     * Returns a list containing the name of each result table associated with the node.
     *
     * Note that while ideally the names would be 'sorted' to match an output cell list, this is assurance is not provided.
     * @return List of String  - may not be null
     * @throws ApplicationException
     */
    @Override
    public List<String> getPersistentTableNames () throws ApplicationException{
    	// Lists every non-null line-item table without checking that it exists.
    	return getPersistentTableNames(false);
    }
    
    protected List<String> getPersistentTableNames(boolean checkExists) throws ApplicationException{
    	List<String> rv = new ArrayList<String>();

    	List<? extends CellLineItem> lineItems = getTableProvidingLineItems();
    	if (lineItems != null) {
    		for(CellLineItem li : lineItems){
    			MemberTableDO mtdo = li.getMemberTableDO();
    			// With checkExists, only tables reporting isExists are listed. The result is never
    			// null, only possibly empty.
    			if (null != mtdo && (!checkExists || mtdo.isExists()) ) {
   					rv.add(mtdo.getTableName());
   				}
    		}
    	}
    	
    	return rv;
    }

    /**
     * Default position - do nothing
     * @throws ApplicationException
     */
    protected void updateLineItemFieldsAfterPaste() throws ApplicationException {
	}
    
	@Override
    public ProblemReport pastePostReconnectionUpdate(
    		CINodeClipboardEntry nodeEntry, 
    		List<CINodeClipboardEntry>  nodeEntryList, 
    		int xOffset, 
    		int yOffset,
    		Map<CINodeID,CINodeID>  old2NewNodeIDMap,
    		String  campaignDefinitionID ) throws ApplicationException {
		updateLineItemFieldsAfterPaste();
		// This paste hook always returns null and records no problems.
		return null;
	}

	
	/**
	 * Old clipboard entries for this node's output cells are removed before new descriptors are
	 * built, so createSingleCopyPasteDescriptor sees the clipboard without them. The new entries
	 * are only returned, not added to currentClipboard.
	 */
	protected List<CINodeClipboardEntry> removeAndAddAutogeneratedCellsToBuffer(
			List<CINodeID> copySetNodes, 
			List<CINodeClipboardEntry> currentClipboard  ) 
			throws ApplicationException {

		List<CINodeClipboardEntry>generatedNodeCopyDescriptionList=new ArrayList<CINodeClipboardEntry>();
		
		List<String> outputNodeIDList = getOutputNodeIDList();
		
		// Collect the IDs of the generated output cells and drop their existing clipboard entries
		HashSet<String> outputCellIDs=new HashSet<String>();
		for (String outputNodeID : outputNodeIDList) {
			outputCellIDs.add(outputNodeID);
		}

		Iterator<CINodeClipboardEntry> clipboardIterator=currentClipboard.iterator();
		while (clipboardIterator.hasNext()) {
			CINodeClipboardEntry clipboardEntry=clipboardIterator.next();
			if( outputCellIDs.contains(clipboardEntry.getNodeID()) ) {
				clipboardIterator.remove();
			}
		}
		
		// Build a copy descriptor for each generated output cell that still exists
		for(String outputNodeID : outputNodeIDList) {
			CINode ciNode = getCIFlow().getNodeReference(outputNodeID);
			// Output IDs with no node in the flow are skipped and produce no entry.
			if( ciNode != null ) {
				CINodeClipboardEntry generatedNodeClipboardEntry =ciNode.createSingleCopyPasteDescriptor(copySetNodes, currentClipboard);
				if (generatedNodeClipboardEntry != null) {
					generatedNodeCopyDescriptionList.add(generatedNodeClipboardEntry);
				}
			}
		}
		return generatedNodeCopyDescriptionList;
	}

}
