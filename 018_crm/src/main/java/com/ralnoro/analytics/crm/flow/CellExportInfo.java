/*
 * Bundles what is needed to export one marketing cell: a member table descriptor, the cell's node
 * data and a refinement where clause. The cell getters read from the node data and return null
 * when no node data was given, so callers must handle null rather than expect a failure.
 */
package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.flow.client.MarketingCellNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;

public class CellExportInfo {
	private MemberTableDescriptor _tableDescriptor;
	private MarketingCellNodeDataDO _cellNodeDataDO;
	private String _refinementWhereClause;
	
	/**
	 * Stores the three values as given, with no checks, so any of them may be null.
	 */
	public CellExportInfo(MemberTableDescriptor tableDescriptor, MarketingCellNodeDataDO cellNodeDataDO, String refinementWhereClause) 
	throws CodingException {
		_tableDescriptor = tableDescriptor;
		_cellNodeDataDO = cellNodeDataDO;
		_refinementWhereClause = refinementWhereClause;
	}
		
	public MemberTableDescriptor getTableDescriptor() {
		return _tableDescriptor;
	}
	
	public String getCellCode() {
		if ( _cellNodeDataDO == null )
			return null;
		return _cellNodeDataDO.getNodeCode();
	}
	
	public String getCellDescription() {
		if ( _cellNodeDataDO == null )
			return null;
		return _cellNodeDataDO.getNodeDescription();
	}
	
	public String getCellName() {
		if ( _cellNodeDataDO == null )
			return null;
		return _cellNodeDataDO.getNodeName();
	}
	
	/**
	 * Only the table descriptor can be replaced after construction.
	 */
	public void setTableDescriptor(MemberTableDescriptor tableDescriptor) {
		_tableDescriptor = tableDescriptor;
	}
	
	public String getRefinementWhereClause() {
		return _refinementWhereClause;
	}
	
	public String getCellNodeID() {
		if ( _cellNodeDataDO == null )
			return null;
		return ((NodeDataDO)_cellNodeDataDO).getNodeId();
	}
	
	/**
	 * Returns a Boolean so that null can mean there is no cell data, which is distinct from FALSE.
	 */
	public Boolean getCellControlGroup() {
		if ( _cellNodeDataDO == null )
			return null;
		return _cellNodeDataDO.isControlGroup() ? Boolean.TRUE : Boolean.FALSE;
	}
}
