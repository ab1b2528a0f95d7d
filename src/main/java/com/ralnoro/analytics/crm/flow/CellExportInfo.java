package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.cm.client.TreatmentOptimizeSummaryDO;

import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.flow.client.MarketingCellNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;

/**
 * Holds the member table descriptor, the cell node data and the refinement where clause of a cell to export.
 */
public class CellExportInfo {
	private MemberTableDescriptor _tableDescriptor;
	private MarketingCellNodeDataDO _cellNodeDataDO;
	private String _refinementWhereClause;
	
	/**
	 * Arguments are kept as given. cellNodeDataDO may be null; every cell accessor then returns
	 * null instead of throwing.
	 */
	public CellExportInfo(MemberTableDescriptor tableDescriptor, MarketingCellNodeDataDO cellNodeDataDO, String refinementWhereClause ) 
			throws CodingException
	{
		_tableDescriptor = tableDescriptor;
		_cellNodeDataDO = cellNodeDataDO;
		_refinementWhereClause = refinementWhereClause;
	}

	/**
	 * @return the member table descriptor
	 */
	public MemberTableDescriptor getTableDescriptor() {
		return _tableDescriptor;
	}

	/**
	 * @return the code associated with the cell node from which this member table information comes
	 */
	public String getCellCode() {
		if (_cellNodeDataDO==null)
			return null;
		return _cellNodeDataDO.getNodeCode();
	}
	
	/**
	 * @return the description associated with the cell node from which this member table information comes
	 */
	public String getCellDescription() {
		if (_cellNodeDataDO==null)
			return null;
		return _cellNodeDataDO.getNodeDescription();
	}


	/**
	 * @return the name associated with the cell node from which this member table information comes
	 */
	public String getCellName() {
		if (_cellNodeDataDO==null)
			return null;
		return _cellNodeDataDO.getNodeName();
	}

	/**
	 * Replace the table descriptor.
	 * @param tableDescriptor the new table descriptor
	 */
	public void setTableDescriptor(MemberTableDescriptor tableDescriptor) {
		// Only the table descriptor can change after construction; the cell data and where clause
		// stay fixed.
		_tableDescriptor = tableDescriptor;
	}

	/**
	 * @return the refinement where clause
	 */
	public String getRefinementWhereClause() {
		return _refinementWhereClause;
	}

	/**
	 *@return cell node id in this member table
	 */
	public String getCellNodeID() {
		if (_cellNodeDataDO==null)
			return null;
		return ((NodeDataDO)_cellNodeDataDO).getNodeId();
	}
	
	/**
	 * Three states: null without cell data, otherwise TRUE or FALSE from the cell's control group
	 * flag.
	 */
	public Boolean getCellControlGroup() {
		if (_cellNodeDataDO==null) {
			return null;
		}
		return _cellNodeDataDO.isControlGroup() ? Boolean.TRUE : Boolean.FALSE;
	}
	
	public String getControlGroupType() {
		if (_cellNodeDataDO==null) {
			return null;
		}
		return _cellNodeDataDO.getControlGroupType();
	}

	private TreatmentOptimizeSummaryDO _treatOptSumDO;

	public TreatmentOptimizeSummaryDO getTreatOptSumDO() {
		return _treatOptSumDO;
	}

	public void setTreatOptSumDO(TreatmentOptimizeSummaryDO _treatOptSumDO) {
		this._treatOptSumDO = _treatOptSumDO;
	}
}
