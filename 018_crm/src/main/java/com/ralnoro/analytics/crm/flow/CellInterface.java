package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;

import java.util.List;

/**
 * CellInterface defines the methods that 
 * can be implemented by any Cell node type.
 * 
 */
public interface CellInterface {
	
	/**
	 * Update the output cell properties for the node represented by this helper.
	 * @param lineItems
	 * List of line item DO data objects, used to update output cell properties
	 * @param cellLinkAvailabilityChanged
	 * Flag indicates whether the cell available for linking flag has changed since the last saved value
	 * @param availableForLinking
	 * current availableForLinking value
	 * @throws ApplicationException for any anticipated error
	 */
	public void updateOutputCellsFromLineItems(List lineItems, boolean cellLinkAvailabilityChanged, boolean availableForLinking)
	throws ApplicationException;

	/**
	 * Delete the output cells for the node represented by this helper.
	 * @param ciNode
	 * @param problemReport
	 * Any exception encountered
	 * @return problem report
	 * 				A problem to be displayed to the UI
	 */
	public ProblemReport deleteOutputCells(CINode ciNode, ProblemReport problemReport) throws ApplicationException;
	
	/**
	 * Create output cells from the line items configured
	 * @param nodeDataDO
	 * @throws ApplicationException for any anticipated error
	 */
	public void createOutputCellsFromLineItems(NodeDataDO nodeDataDO) throws ApplicationException; 
	
	/**
	 * Create an output cell for the provided line item DO
	 * @param lineItemDO
	 * @param availableForLinking
	 * @return output cell node
	 * @throws ApplicationException for any anticipated error
	 */
	public CINode createOutputCellForLineItem(BaseDO lineItemDO, boolean availableForLinking) throws ApplicationException;


	/**
	 * Returns a code for a given Cell
	 * @return code of a cell
	 * @throws ApplicationException
	 */
	public String getNodeCode() throws ApplicationException;
	
}
