/*
 * Bundles what an export needs to know about one cell: a member table descriptor, the cell node's
 * data object, a refinement where clause and an optional treatment optimize summary. The cell
 * getters read through to the cell node data and return null when no cell data was given. Only the
 * table descriptor and the summary can be replaced after construction.
 */
package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.cm.client.TreatmentOptimizeSummaryDO;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.flow.client.MarketingCellNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;

/*
 *  Holds export information about a cell node
 */

public class CellExportInfo
{

	private MemberTableDescriptor _tableDescriptor;
	private MarketingCellNodeDataDO _cellNodeDataDO;
	private String _refinementWhereClause;
	/**
	 * The constructor never sets this, so it stays null until setTreatOptSumDO is called.
	 */
	private TreatmentOptimizeSummaryDO _treatOptSumDO;

    /**
     * The arguments are kept as given, nulls included; a null cell data object makes every cell
     * getter return null.
     */
    public CellExportInfo( MemberTableDescriptor tableDescriptor,
                           MarketingCellNodeDataDO cellNodeDataDO,
                           String refinementWhereClause ) throws CodingException
    {
        _tableDescriptor = tableDescriptor;
        _cellNodeDataDO = cellNodeDataDO;
        _refinementWhereClause = refinementWhereClause;
    }

    public MemberTableDescriptor getTableDescriptor()
    {
        return _tableDescriptor;
    }

    public String getCellCode()
    {
    	if(_cellNodeDataDO==null)
    		return null;
    	else
    		return _cellNodeDataDO.getNodeCode();
    }

    public String getCellDescription()
    {
    	if(_cellNodeDataDO==null)
    		return null;
    	else
    		return _cellNodeDataDO.getNodeDescription();
    }

    public String getCellName()
    {
    	if(_cellNodeDataDO==null)
    		return null;
    	else
    		return _cellNodeDataDO.getNodeName();
    }

    public void setTableDescriptor( MemberTableDescriptor tableDescriptor )
    {
        _tableDescriptor = tableDescriptor;
    }

    public String getRefinementWhereClause()
    {
        return _refinementWhereClause;
    }

    public String getCellNodeID()
    {
        if(_cellNodeDataDO == null)
            return null;
        return ((NodeDataDO) _cellNodeDataDO).getNodeId();
    }

    public Boolean getCellControlGroup()
    {
        if(_cellNodeDataDO == null)
            return null;
        // A Boolean rather than a boolean, so that null can mean there is no cell data, as
        // distinct from false.
        return _cellNodeDataDO.isControlGroup() ? Boolean.TRUE : Boolean.FALSE;
    }

    public String getControlGroupType()
    {
        if(_cellNodeDataDO == null)
            return null;
        return _cellNodeDataDO.getControlGroupType();

    }

	public TreatmentOptimizeSummaryDO getTreatOptSumDO() {
		return _treatOptSumDO;
	}

	public void setTreatOptSumDO(TreatmentOptimizeSummaryDO _treatOptSumDO) {
		this._treatOptSumDO = _treatOptSumDO;
	}

}
