package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.client.CINodeID;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.flow.client.CIFlowID;
import com.ralnoro.analytics.crm.flow.client.NodeGroupDO;
import com.ralnoro.analytics.crm.flow.client.SplitNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.TestSplitNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBTestSplitNodeDataDO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Wrapper class around the list of CINodeClipboardEntry(s).
 * This container class (CICopyPasteClipboard) also holds the Business Context and the Node Group Filters. 
 *
 */


public class CICopyPasteClipboard implements Serializable
{
	/**
	 * @serialVersionUID
	 */
	private static final long serialVersionUID = 2L;
	
	private ProblemReport _problemReport;
	
	/**
	 * copied communications
	 */
	private List<CINodeClipboardEntry> _CINodeClipboardEntryList;
	
	/**
	 * The FlowID of the Communication Flow 
	 * from which this clipboard was generated
	 */
	private CIFlowID _copiedFromFlowID;
	
	private String _businessContextID;
	
	private List<NodeGroupDO> _nodeGroupDOList;
	
	/**
	 * There is one record per flow and requested paste point. pasteCount starts at 0, so the first
	 * paste at a point gets no offset.
	 */
	private class CampaignPasteRecord implements Serializable{
		private static final long serialVersionUID = 1L;
		CIFlowID ciFlowID;
		int pasteCount;
		XYLocation pasteLocation;


		public CampaignPasteRecord(CIFlowID ciFlowID, int x, int y) {
			this.ciFlowID = ciFlowID;
			this.pasteCount = 0;
			this.pasteLocation = new XYLocation(x, y);
		}
		
		//accessor and modification method
		public int getPasteCount(){
			return this.pasteCount;
		}

		public void incrementPasteCount(){
			this.pasteCount++;
		}
		
		
		@Override
		public boolean equals(Object o) {
			// A record with a null flow ID is never equal to anything, not even itself. Lookups go
			// through getCampaignPasteRecord rather than this method.
			if(!(o instanceof CampaignPasteRecord)) 
				return false;
			CampaignPasteRecord cpr = (CampaignPasteRecord) o;
			if(getCIFlowID() == null || cpr.getCIFlowID() == null) 
				return false;
			if(getCIFlowID().equals(cpr.getCIFlowID()) 
					&& this.pasteLocation.equals(cpr.getPasteLocation()))
				return true;
			return false;
		}

		/**
		 * @return the ciFlowID
		 */
		public CIFlowID getCIFlowID() {
			return ciFlowID;
		}
		
		public XYLocation getPasteLocation(){
			return this.pasteLocation;
		}
	}
	//measure how many times and where we have pasted 
	private List<CampaignPasteRecord> campaignPasteHistory;
	/**
	 * This is the step added for each repeated paste at the same point: x grows by it and y
	 * shrinks by it.
	 */
	private XYLocation jitter;

	
	private String campaignDefinitionID;
	private boolean _isAutoGrouping;
		
	
	/**
	 * Constructor
	 */
	public CICopyPasteClipboard(
		ProblemReport problemReport, 
		List<CINodeClipboardEntry> CINodeClipboardEntryList, 
		CIFlowID copiedFromFlowID, 
		String campaignDefinitionID,
		String businessContextID,
		List<NodeGroupDO> nodeGroupDOList,
		int xJitter, int yJitter)
		throws ApplicationException
	{
		_problemReport = problemReport;
		_CINodeClipboardEntryList = CINodeClipboardEntryList;
		_copiedFromFlowID = copiedFromFlowID;
		_businessContextID = businessContextID;
		
		// The jitter is fixed at construction and has no setter.
		jitter = new XYLocation(xJitter, yJitter);
		
		campaignPasteHistory = new ArrayList<CampaignPasteRecord>(); 
		
		// Each NodeGroupDO is cloned, so the clipboard does not hold the caller's instances.
		setNodeGroupDOList(nodeGroupDOList);
		setCampaignDefinitionID(campaignDefinitionID);
	}
	
	/**
	 * Does nothing.
	 * @param CINodeClipboardEntry
	 */
	public void addCINodeClipboardEntry(CINodeClipboardEntry CINodeClipboardEntry)
	{
	}
	
	/**
	 * Returns the list of CINodeClipboardEntry(s).
	 * @return List CINodeClipboardEntryList
	 */
	public List<CINodeClipboardEntry> getCINodeClipboardEntryList()
	{
		return _CINodeClipboardEntryList;
	}
	
	/**
	 * Sets the list of CINodeClipboardEntry(s).
	 * @param List CINodeClipboardEntryList
	 */
	public void setCINodeClipboardEntryList(List<CINodeClipboardEntry> CINodeClipboardEntryList)
	{
		_CINodeClipboardEntryList = CINodeClipboardEntryList;
	}
	
	/**
	 * Returns the problem report.
	 * @return _problemReport
	 */
	public ProblemReport getProblemReport()
	{
		return _problemReport;
	}
	
	/**
	 * Returns the BC.
	 * @return _businessContextID
	 */
	public String getBcID()
	{
		return _businessContextID;
	}
	
	/**
	 * Sets the Business Context ID.
	 * @param bcID
	 */
	public void setBusinessContextID(String bcID)
	{
		_businessContextID = bcID;
	}	
	
	/**
	 * Returns the list of Node Group Filters that were active when the nodes were copied to the clipboard.
	 * @return _nodeGroupDOList
	 */
	public List<NodeGroupDO> getNodeGroupDOList()
	{
		return _nodeGroupDOList;
	}
	
	/**
	 * Sets the list of Node Group Filters that were active when the nodes were copied to the clipboard.
	 * @param nodeGroupDOList
	 * @throws  ApplicationException
	 */
	public void setNodeGroupDOList(List<NodeGroupDO> nodeGroupDOList)
		throws ApplicationException
	{
		//make sure to make a local copy of the NodeGroupDO classes in the List
		List<NodeGroupDO> cloneNodeGroupDOList = null;
		
		if (nodeGroupDOList != null) {
			// A null input leaves the list null, not empty.
			cloneNodeGroupDOList = new ArrayList<NodeGroupDO>(nodeGroupDOList.size());
		
			
			for (NodeGroupDO nodeGroupDO: nodeGroupDOList) {
				try {
					cloneNodeGroupDOList.add((NodeGroupDO)nodeGroupDO.clone());
				} catch (CloneNotSupportedException cne) {
					// A NodeGroupDO that cannot be cloned aborts the whole copy with an
					// ApplicationException naming the group.
					throw new ApplicationException("Unable to clone NodeGroupDO for node group" + nodeGroupDO.getGroupName());
				}
			}
		}

		_nodeGroupDOList = cloneNodeGroupDOList;
	}

	/**
	 * Returns the number of valid nodes in the clipboard.
	 * @return count
	 */
	public int getNumberValidNodesInClipboard()
	{
		int count = 0;
		// The count is 0 when the entry list is null. Hidden nodes and nodes not valid to
		// paste are left out.
		if (getCINodeClipboardEntryList() != null) {
			for (CINodeClipboardEntry entry: getCINodeClipboardEntryList())
			{
				//We don't want to increment the entryCount if the node shouldn't be drawn
				if (entry.isValidToPaste() == true && entry.getNodeDO().isHiddenNode() == false)
				{
					count += 1;
				}	
			}
		}
		
		return count;
	}
	
	public CIFlowID getCopiedFromFlowID() {
		return this._copiedFromFlowID;
	}

	
	/**
	 * This updates information about where the last paste occurred
	 * and returns the offset paste location.
	 * 
	 * @param ciFlowID
	 * @param x
	 * @param y
	 * @throws ApplicationException
	 */
	public XYLocation getPasteLocation(CIFlowID ciFlowID, int x, int y) throws ApplicationException {
		if (ciFlowID == null) 
			throw new ApplicationException("Null FlowID for CINodeClipboard#addPasteHistoryMapEntry");
		
		// The history is recreated here if absent, so this method can run even when the list is
		// missing.
		if(campaignPasteHistory == null)
			campaignPasteHistory = new ArrayList<CampaignPasteRecord>();
		
		
		// With jitter (10,10) and three pastes at (100,200), the results are (100,200), (110,190)
		// and (120,180).
		CampaignPasteRecord campaignPasteRecord = getCampaignPasteRecord(ciFlowID, x, y);
		if(campaignPasteRecord != null) {
			campaignPasteRecord.incrementPasteCount();
		} else {
			campaignPasteRecord = new CampaignPasteRecord(ciFlowID, x, y);
			campaignPasteHistory.add(campaignPasteRecord);
		}
		return new XYLocation(x + jitter.getX() * campaignPasteRecord.getPasteCount(), y 
				- jitter.getY() * campaignPasteRecord.getPasteCount());
	}
	
	//Finds the paste record for the flow and location
	private CampaignPasteRecord getCampaignPasteRecord(CIFlowID ciFlowID, int x, int y) {
		if(campaignPasteHistory == null)
			return null;
		
		for(CampaignPasteRecord campaignPasteRecord : campaignPasteHistory) {
			// Records match on the requested coordinates, not the offset ones returned, so
			// repeated pastes at one point keep stepping.
			if(ciFlowID.equals(campaignPasteRecord.getCIFlowID()) 
						&& x == campaignPasteRecord.getPasteLocation().getX() 
						&& y == campaignPasteRecord.getPasteLocation().getY())
				return campaignPasteRecord;
		}
		return null;
	}
	
	/**
	 * 
	 * Determine how many times we have pasted into the flow at this location.
	 * 
	 * @param ciFlowID
	 * @param x
	 * @param y
	 * @return
	 * 
	 */
	public int getpasteCount(CIFlowID ciFlowID, int x, int y) {
		// This does not record a paste, and it returns 0 for a flow or point never pasted to.
		if(getCampaignPasteRecord(ciFlowID, x, y) == null)
			return 0;
		else
			return getCampaignPasteRecord(ciFlowID, x, y).getPasteCount();
	}
	
	
	
	/**
	 * Is this nodeID in the paste list?
	 * 
	 * @param ciNodeID
	 * @return
	 */
	public boolean isContainsNode(CINodeID ciNodeID) {
		if (ciNodeID == null) {
			return false;
		}
		
		List<CINodeClipboardEntry> entryList = getCINodeClipboardEntryList();
		if (entryList == null) {
			return false;
		}
		
		for(CINodeClipboardEntry ciNodeClipboardEntry : entryList) {
			if (ciNodeID.equals(ciNodeClipboardEntry.getNodeID())) {
				return true;
			}
		}

		return false;
	}
	
	
	
	/**
	 * Find any "previous node" split cells that would not be copied together as part of the copy/paste process.
	 * 
	 * @return a list of "previous node" split cells that have children that are NOT in the cell (for the paste process)
	 */
	public List<CINodeID> findAbandonedSplitCells() {
		// The result is null rather than empty when there are no entries or nothing qualifies.
		List<CINodeID> abandonedCellList = null;
		if (this.getCINodeClipboardEntryList() == null) {
			return abandonedCellList;			
		}
		
		for(CINodeClipboardEntry clipboardEntry : this.getCINodeClipboardEntryList()) {
			// node type 7: split node
			if(7 == clipboardEntry.getNodeType()) {
				// Every type 7 entry must carry a SplitNodeDataDO, and output nodes must be
				// Strings, or the casts fail. All outputs of a previousNode split are listed,
				// whether or not they are on the clipboard.
				SplitNodeDataDO spnddo = (SplitNodeDataDO) clipboardEntry.getNodeDataDO();
				if("previousNode".equals(spnddo.getSplitType())) {
					if(spnddo.getOutputNodes() != null) {
						for(Object generatedCellID : spnddo.getOutputNodes()) {
							if(abandonedCellList == null) {
								abandonedCellList = new ArrayList<CINodeID>();
							}
							abandonedCellList.add(new CINodeID((String) generatedCellID));
						}
					}
				}
			}
		}
		
		return abandonedCellList;
	}
	
	
	
	/**
	 * Find any testSplit cells that would not be copied together as part of the copy/paste process.
	 * 
	 * @return a list of testSplit cells that have children that are NOT in the cell (for the paste process)
	 */
	public List<CINodeID> findAbandonedTestSplitCells() {
		List<CINodeID> abandonedCellList = null;
		if (getCINodeClipboardEntryList() == null) {
			return abandonedCellList;			
		}
		
		for(CINodeClipboardEntry clipboardEntry : getCINodeClipboardEntryList()) {
			// node type 19: test split node
			if(19 == clipboardEntry.getNodeType()) {
				// Every type 19 entry must carry a TestSplitNodeDataDO. Unlike split nodes, every
				// test split adds its outputs, with no split type filter.
				TestSplitNodeDataDO tsnddo = (TestSplitNodeDataDO) clipboardEntry.getNodeDataDO();
				if(tsnddo.getOutputNodes() != null) {
					for(Object generatedCellID : tsnddo.getOutputNodes()) {
						if(abandonedCellList == null) {
							abandonedCellList = new ArrayList<CINodeID>();
						}
						abandonedCellList.add(new CINodeID((String) generatedCellID));
					}
				}
			}    
			
		}
		
		return abandonedCellList;
	}
	
	
	
	
	
	/**
	 * Find any inbound TestSplit cells that would not be copied together as part of the copy/paste process.
	 * 
	 * @return a list of inbound testSplit cells that have children that are NOT in the cell (for the paste process)
	 */
	public List<CINodeID> findAbandonedIBTestSplitCells() {
		List<CINodeID> abandonedCellList = null;
		if (getCINodeClipboardEntryList() == null) {
			return abandonedCellList;			
		}
		
		for(CINodeClipboardEntry clipboardEntry : getCINodeClipboardEntryList()) {
			// node type 63: inbound test split node
			if(63 == clipboardEntry.getNodeType()) {
				// Every type 63 entry must carry an IBTestSplitNodeDataDO, with String output node
				// IDs.
				IBTestSplitNodeDataDO tsnddo = (IBTestSplitNodeDataDO) clipboardEntry.getNodeDataDO();
				if(tsnddo.getOutputNodes() != null) {
					for(Object generatedCellID : tsnddo.getOutputNodes()) {
						if(abandonedCellList == null) {
							abandonedCellList = new ArrayList<CINodeID>();
						}
						abandonedCellList.add(new CINodeID((String) generatedCellID));
					}
				}
			}    
			
		}
		
		return abandonedCellList;
	}
	
	
	
	
	
	
	
	
	

	public String getCampaignDefinitionID() {
		return campaignDefinitionID;
	}

	public void setCampaignDefinitionID(String campaignDefinitionID) {
		this.campaignDefinitionID = campaignDefinitionID;
	}
	
	/**
	 * @return true if this paste/clipboard is acting like an autogrouper.
	 */
	public boolean isAutoGrouping() {
		return _isAutoGrouping;
	}
	
	/**
	 * @return true if this paste/clipboard is acting like an autogrouper.
	 */
	public boolean getAutoGrouping() {
		// This returns the same flag as isAutoGrouping.
		return _isAutoGrouping;
	}
	

	/**
	 * @param isAutoGrouping to set
	 */
	public void setAutoGrouping(boolean isAutoGrouping) {
		_isAutoGrouping = isAutoGrouping;
	}
	
}
