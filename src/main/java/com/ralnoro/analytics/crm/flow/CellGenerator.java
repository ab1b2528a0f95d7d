package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.client.CINodeID;
import com.ralnoro.analytics.crm.error.client.ApplicationException;

import java.util.List;

/**
 * Interface for node data which can generate cells, e.g. Segment.
 *
 */
public interface CellGenerator {

	/**
	 * Validate given cell to see if it can be copied.
	 * @param outputCellID the uuid of the cell to verify
	 * @param banishedCellList the list of banished cells
	 * @return the copy description for the cell
	 */
	public NodeCopyDescription validateCellIsCopyable(CINodeID outputCellID, List<CINodeID> banishedCellList) throws ApplicationException;
}
