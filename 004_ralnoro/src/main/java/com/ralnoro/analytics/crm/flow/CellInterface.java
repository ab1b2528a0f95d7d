package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.flow.client.CellLineItem;
import com.ralnoro.analytics.crm.flow.client.CellLineItemProvider;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;

import java.util.List;

/**
 * Operations that keep a node's cell line items and its output cells in step.
 */
public interface CellInterface {
	
	/**
	 * Supplies replacement names when a cell name clashes. It may be called repeatedly with the
	 * same base name until an acceptable name comes back.
	 */
	public interface NewNameProvider {
		/**
		 * Generates a new name for a cell, based on the given name.
		 * @param oldName old name which is the base of the new name.
		 * @return new name; must differ between calls with the same input.
		 * @throws ApplicationException
		 */		

		String getNewName( String oldName ) throws ApplicationException;
	}

	public void updateOutputCellsFromLineItems(List<? extends CellLineItem> lineItems, boolean cellLinkAvailabilityChanged, boolean availableForLinking) throws ApplicationException;

	/**
	 * Returns the report with any missing-cell problems added. The report passed in may be null.
	 */
	public ProblemReport deleteOutputCells(CINode node, ProblemReport problemReport) throws ApplicationException;

	public boolean createOutputCellsFromLineItems(CellLineItemProvider nodeData) throws ApplicationException;
	
	public boolean createOutputCellsFromLineItems(CellLineItemProvider nodeData, boolean layoutNewOnly)throws ApplicationException;

	public CINode createOutputCellForLineItem(CellLineItem lineItemDO, boolean availableForLinking) throws ApplicationException;

	public String getNodeCode() throws ApplicationException;

	public void updateLineItemsFromOutputCells(NodeDataDO nodeData) throws ApplicationException;
	
	/**
	 * oldNodeDataDO may be null, which is treated as a change in link availability.
	 */
	public void updateCellExistence(CellLineItemProvider newNodeDataDO, CellLineItemProvider oldNodeDataDO) throws ApplicationException;
	
	/**
	 * Gives the cells of the line items names that are unique.
	 * @param newNodeDataDO
	 * @param oldNodeDataDO may be null.
	 * @param newNameProvider
	 * @throws ApplicationException 
	 */
	void makeLineItemCellNamesUnique(CellLineItemProvider newNodeDataDO, CellLineItemProvider oldNodeDataDO, NewNameProvider newNameProvider) throws ApplicationException;

	public <T extends NodeDataDO & CellLineItemProvider> ProblemReport validateLineItemsExecutable(T nodeData, boolean logExceptions, ProblemReport problemReport) throws ApplicationException;

	/**
	 * Flags line items that target a cell but lack a cell code.
	 */
	public <T extends NodeDataDO & CellLineItemProvider> ProblemReport validateLineItemsCellCodeDefined(T nodeData, boolean logExceptions, ProblemReport problemReport) throws ApplicationException;
}
