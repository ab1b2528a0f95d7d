package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.client.CINodeID;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.flow.client.CIFlowID;
import com.ralnoro.analytics.crm.flow.client.NodeGroupDO;
import com.ralnoro.analytics.crm.flow.client.SplitNodeDataDO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class CICopyPasteClipboard implements Serializable {
	private static final long serialVersionUID = 1L;

	/** the ProblemReport for node descriptor if any */
	private ProblemReport _problemReport;

	/** a List for a multiple nodes copy/paste descriptor */
	private List<CINodeClipboardEntry> _CINodeClipboardEntryList;

	/** the flow id of the flow this is copied from */
	private CIFlowID _copiedFromFlowID;

	/* the Business Context ID for the copy from flow */
	private String _businessContextID;

	/* the List of NodeGroupDO representing Node Groups in the flow if any */
	private List<NodeGroupDO> _nodeGroupDOList;

	private Set<CampaignPasteRecord> campaignPasteHistory;

	private XYLocation jitter;

	private String campaignDefinitionID;

	/**
	 * One record per flow and requested paste point, counting the repeat pastes there. Records
	 * with a null flow ID are never equal to anything.
	 */
	private class CampaignPasteRecord implements Serializable {
		private static final long serialVersionUID = 1L;

		CIFlowID ciFlowID;

		int pasteCount;

		XYLocation pasteLocation;

		public CampaignPasteRecord(CIFlowID ciFlowID, int x, int y) {
			this.ciFlowID = ciFlowID;
			this.pasteCount = 0;
			this.pasteLocation = new XYLocation(x, y);
		}

		public int getPasteCount() {
			return this.pasteCount;
		}

		public void incrementPasteCount() {
			this.pasteCount++;
		}

		@Override
		public boolean equals(Object o) {
			if (!(o instanceof CampaignPasteRecord))
				return false;
			CampaignPasteRecord cpr = (CampaignPasteRecord) o;

			if (getCIFlowID() == null || cpr.getCIFlowID() == null)
				return false;

			return getCIFlowID().equals(cpr.getCIFlowID())
					&& pasteLocation.equals(cpr.getPasteLocation());
		}

		public CIFlowID getCIFlowID() {
			return ciFlowID;
		}

		public XYLocation getPasteLocation() {
			return pasteLocation;
		}
	}

	/**
	 * Construct a CICopyPasteClipboard.
	 * 
	 * @param problemReport
	 *            a ProblemReport if any, where there are one or more error
	 *            parsing the flow that is copied from
	 * @param CINodeClipboardEntryList
	 *            a List of CINodeClipboardEntry what this object
	 *            represents.
	 * @param copiedFromFlowID
	 * @param campaignDefinitionID
	 * @param businessContextID
	 *            the Business Context ID for the flow being copied from.
	 * @param nodeGroupDOList
	 *            the node groups of the flow; each one is cloned
	 * @param xJitter
	 * @param yJitter
	 * @throws ApplicationException
	 */
	public CICopyPasteClipboard(ProblemReport problemReport,
			List<CINodeClipboardEntry> CINodeClipboardEntryList,
			CIFlowID copiedFromFlowID, String campaignDefinitionID,
			String businessContextID, List<NodeGroupDO> nodeGroupDOList,
			int xJitter, int yJitter) throws ApplicationException {
		_problemReport = problemReport;
		_CINodeClipboardEntryList = CINodeClipboardEntryList;
		_copiedFromFlowID = copiedFromFlowID;
		_businessContextID = businessContextID;
		jitter = new XYLocation(xJitter, yJitter);
		campaignPasteHistory = new HashSet<CampaignPasteRecord>();
		// Can throw ApplicationException when a node group cannot be cloned.
		setNodeGroupDOList(nodeGroupDOList);
		setCampaignDefinitionID(campaignDefinitionID);
	}

	/**
	 * Does nothing; entries are supplied through the constructor or
	 * setCINodeClipboardEntryList().
	 */
	public void addCINodeClipboardEntry(
			CINodeClipboardEntry CINodeClipboardEntry) {
	}

	public List<CINodeClipboardEntry> getCINodeClipboardEntryList() {
		return _CINodeClipboardEntryList;
	}

	public void setCINodeClipboardEntryList(
			List<CINodeClipboardEntry> CINodeClipboardEntryList) {
		_CINodeClipboardEntryList = CINodeClipboardEntryList;
	}

	public ProblemReport getProblemReport() {
		return _problemReport;
	}

	/**
	 * getBcID
	 */
	public String getBcID() {
		return _businessContextID;
	}

	/**
	 * setBusinessContextID
	 */
	public void setBusinessContextID(String bcID) {
		_businessContextID = bcID;
	}

	public List<NodeGroupDO> getNodeGroupDOList() {
		return _nodeGroupDOList;
	}

	/**
	 * Stores clones of the given node groups.
	 *
	 * @param nodeGroupDOList
	 */
	public void setNodeGroupDOList(List<NodeGroupDO> nodeGroupDOList)
			throws ApplicationException {
		// A null list stays null. Otherwise the clipboard keeps its own list of clones rather than
		// the caller's objects. The field is assigned only after every clone succeeds, so a
		// failure leaves the previous list in place.
		List<NodeGroupDO> cloneNodeGroupDOList = null;
		if (nodeGroupDOList != null) {
			cloneNodeGroupDOList = new ArrayList<NodeGroupDO>(
					nodeGroupDOList.size());
			for (NodeGroupDO nodeGroupDO : nodeGroupDOList) {
				try {
					cloneNodeGroupDOList.add((NodeGroupDO) nodeGroupDO.clone());
				}
				catch (CloneNotSupportedException cne) {
					throw new ApplicationException(
							"Unable to clone NodeGroupDO for node group"
									+ nodeGroupDO.getGroupName());
				}
			}
		}
		_nodeGroupDOList = cloneNodeGroupDOList;
	}

	public int getNumberValidNodesInClipboard() {
		int count = 0;
		if (getCINodeClipboardEntryList() != null) {
			for (CINodeClipboardEntry e : getCINodeClipboardEntryList()) {
				// An entry with node data must also have a NodeDO, since its hidden flag is read
				// here. Hidden nodes are not counted.
				if (e.isValidToPaste() && !e.getNodeDO().isHiddenNode()) {
					count++;
				}
			}
		}
		return count;
	}

	public CIFlowID getCopiedFromFlowID() {
		return _copiedFromFlowID;
	}

	/**
	 * Returns the location for a paste at x, y into the given flow, shifted
	 * by the jitter once for every earlier paste at the same spot.
	 */
	public XYLocation getPasteLocation(CIFlowID ciFlowID, int x, int y)
			throws ApplicationException {
		if (ciFlowID == null) {
			throw new ApplicationException(
					"Null FlowID for CINodeClipboard#addPasteHistoryMapEntry");
		}
		// The history is recreated if null, so the lookup and add below always have a set.
		if (campaignPasteHistory == null) {
			campaignPasteHistory = new HashSet<CampaignPasteRecord>();
		}
		CampaignPasteRecord campaignPasteRecord = getCampaignPasteRecord(
				ciFlowID, x, y);
		if (campaignPasteRecord != null) {
			campaignPasteRecord.incrementPasteCount();
		}
		else {
			// The record is keyed by the requested x and y, not by the shifted location returned,
			// so repeated pastes at the same point keep stacking.
			campaignPasteRecord = new CampaignPasteRecord(ciFlowID, x, y);
			campaignPasteHistory.add(campaignPasteRecord);
		}

		// pasteCount starts at 0, so the first paste at a spot comes back unshifted and each
		// repeat moves one more jitter step. For example, with jitter (10, 20), the third paste at
		// (100, 50) has count 2 and gives (120, 90).
		return new XYLocation(x
				+ (jitter.getX() * campaignPasteRecord.getPasteCount()), y
				+ (jitter.getY() * campaignPasteRecord.getPasteCount()));
	}

	private CampaignPasteRecord getCampaignPasteRecord(CIFlowID ciFlowID,
			int x, int y) {
		if (campaignPasteHistory == null) {
			return null;
		}
		// Records are found by this scan of flow ID and coordinates, not by a set lookup.
		Iterator<CampaignPasteRecord> iter = campaignPasteHistory.iterator();
		while (iter.hasNext()) {
			CampaignPasteRecord campaignPasteRecord = iter.next();
			if (ciFlowID.equals(campaignPasteRecord.getCIFlowID())
					&& x == campaignPasteRecord.getPasteLocation().getX()
					&& y == campaignPasteRecord.getPasteLocation().getY()) {
				return campaignPasteRecord;
			}
		}

		return null;
	}

	/**
	 * Read-only: reports the repeat count without recording a paste. Returns 0 for a point never
	 * pasted at.
	 */
	public int getpasteCount(CIFlowID ciFlowID, int x, int y) {
		if (getCampaignPasteRecord(ciFlowID, x, y) == null) {
			return 0;
		}
		return getCampaignPasteRecord(ciFlowID, x, y).getPasteCount();
	}

	public boolean isContainsNode(CINodeID ciNodeID) {
		// A null ID or a missing entry list simply means the node is not contained.
		if (ciNodeID == null) {
			return false;
		}
		List<CINodeClipboardEntry> entryList = getCINodeClipboardEntryList();
		if (entryList == null) {
			return false;
		}
		for (CINodeClipboardEntry ciNodeClipboardEntry : entryList) {
			if (ciNodeID.equals(ciNodeClipboardEntry.getNodeID())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Finds the output cells of copied split nodes that split on a previous
	 * node which is not part of the clipboard. Returns null if there are none.
	 */
	public List<CINodeID> findAbandonedSplitCells() {
		// Stays null until the first abandoned cell is found, so callers get null, not an empty
		// list, when there are none.
		List<CINodeID> abandonedCellList = null;

		// if the clipboard entry list is missing, return null
		if (getCINodeClipboardEntryList() == null) {
			return abandonedCellList;
		}

		for (CINodeClipboardEntry clipboardEntry : getCINodeClipboardEntryList()) {
			// Entries of type 7 must carry SplitNodeDataDO, or this cast fails. Entries without a
			// NodeDO report -1 and are skipped.
			if (7 == clipboardEntry.getNodeType()) {
				// split node: check the split type and the splitOnNodeID
				SplitNodeDataDO spnddo = (SplitNodeDataDO) clipboardEntry
						.getNodeDataDO();
				if ("previousNode".equals(spnddo
						.getSplitType())) {
					// Output cells are abandoned only when the node split on is not in the
					// clipboard. Each output node ID is expected to be a String.
					if (null != spnddo.getSplitOnNodeID()
							&& !isContainsNode(new CINodeID(spnddo
									.getSplitOnNodeID()))) {
						if (null != spnddo.getOutputNodes()) {
							for (Object generatedCellID : spnddo
									.getOutputNodes()) {
								if (null == abandonedCellList) {
									abandonedCellList = new ArrayList<CINodeID>();
								}
								abandonedCellList.add(new CINodeID(
										(String) generatedCellID));
							}
						}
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

}
