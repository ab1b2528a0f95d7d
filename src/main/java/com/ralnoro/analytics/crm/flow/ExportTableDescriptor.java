/*
 * Carries one exported cell table and the values that tag its rows (CCC id, append group, package
 * SK, tracking code, package hash value and marketing cell id) for handing to the stored process.
 * The constructor reads the member table, cell name, refinement where clause, cell node id and
 * manual control group flag from a CellExportInfo, and takes the other values as arguments. After
 * construction, callers can swap in a different member table with setTableDO and attach an
 * optional optimized membership flag table. The two table-name getters return null when the
 * matching table is absent.
 */
package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.flow.client.MemberTableDO;

/**
 * Export table information used to pass data to the stored process
 */
public class ExportTableDescriptor {

	/**
	 * Starts as the member table from the cell's table descriptor; setTableDO can later replace
	 * it, for example with a control group table.
	 */
	private MemberTableDO _tableDO;
	// cccId for these table rows.
	private Integer _cccId;
	private Integer _appendGroup;
	private String _nodeName;
	private String _refWhereClause;
	private Long _cellPackageSK;
	private String _trackingCode;
	private String _packageHashValue;
	private String _marketingCellID;
	
	//default this to false
	private boolean _forNonVisualControlGroup = false;
	//default this to false
    private boolean _forManualControlGroup = false;
    
    /**
     * contains the optimized treatment membership flag table.
     */
    private MemberTableDO _tableWithMOFlags;

	/**
	 * The cellExportInfo and its table descriptor must be non-null, because the first statement
	 * dereferences both; null arguments for the SK, tracking code or hash value are simply stored.
	 */
	public ExportTableDescriptor (CellExportInfo cellExportInfo, Integer cccId, Integer appendGroup, Long cellPackageSK, String trackingCode, String packageHashValue) {
		
		setTableDO(cellExportInfo.getTableDescriptor().getMemberTableDO());
		setCccId(cccId);
		setAppendGroup(appendGroup);
		setNodeName(cellExportInfo.getCellName());
		setCellPackageSK(cellPackageSK);
		setRefWhereClause(cellExportInfo.getRefinementWhereClause());
		setTrackingCode(trackingCode);
		setPackageHashValue(packageHashValue);
		setMarketingCellID(cellExportInfo.getCellNodeID());
		
		// A null control group flag on the cell is stored as false rather than unboxed, so no
		// NullPointerException occurs here.
		if(cellExportInfo.getCellControlGroup() != null)
		    setForManualControlGroup(cellExportInfo.getCellControlGroup());
        else
            setForManualControlGroup(false);
	}

	public Integer getAppendGroup() {
		return _appendGroup;
	}

	public void setAppendGroup(Integer appendGroup) {
		_appendGroup = appendGroup;
	}
	
	public Integer getCccId() {
		return _cccId;
	}

	public void setCccId(Integer cccId) {
		_cccId = cccId;
	}

	public MemberTableDO getTableDO() {
		return _tableDO;
	}

	public void setTableDO(MemberTableDO tableDO) {
		_tableDO = tableDO;
	}

	public String getNodeName() {
		return _nodeName;
	}

	public void setNodeName(String nodeName) {
		_nodeName = nodeName;
	}

	public String getRefWhereClause() {
		return _refWhereClause;
	}

	public void setRefWhereClause(String refWhereClause) {
		_refWhereClause = refWhereClause;
	}

	public Long getCellPackageSK() {
		return _cellPackageSK;
	}

	public void setCellPackageSK(Long cellPackageSK) {
		_cellPackageSK = cellPackageSK;
	}
	
	public String getTrackingCode() {
		return _trackingCode;
	}

	public void setTrackingCode(String trackingCode) {
		_trackingCode = trackingCode;
	}

	public String getPackageHashValue() {
		return _packageHashValue;
	}

	public void setPackageHashValue(String packageHashValue) {
		_packageHashValue = packageHashValue;
	}	
	
	 public String getMarketingCellID() {
	        return _marketingCellID;
	    }
	    
	    public void setMarketingCellID( String marketingCellID) {
	        _marketingCellID = marketingCellID;
	    }
	
	public boolean isForNonVisualControlGroup()
	{
		return _forNonVisualControlGroup;
	}
	public void setForNonVisualControlGroup(boolean forNCG)
	{
		_forNonVisualControlGroup = forNCG;
	}
	
	/**
	 * @return Returns the _forManualControlGroup.
	 */
	public boolean isForManualControlGroup() {
		return _forManualControlGroup;
	}
	
	/**
	 * @param manualControlGroup The _forManualControlGroup to set.
	 */
	public void setForManualControlGroup(boolean manualControlGroup) {
		_forManualControlGroup = manualControlGroup;
	}
	/**
	 * Gives null instead of failing when no member table is set.
	 */
	public String getMemberTableName(){
		return getTableDO()==null ?null: getTableDO().getTableName();
	}

    /**
     * @param tableWithMOFlags the optimized treatment membership flag table, may be null
     */
    public void setTableWithMOFlags(MemberTableDO tableWithMOFlags)
    {
        this._tableWithMOFlags = tableWithMOFlags;
    }
    
    /**
     * Null when no optimized flag table was attached (setTableWithMOFlags never called or given
     * null), so callers must handle a null name.
     */
    public String getTableNameWithMOFlags()
    {
        if (null == this._tableWithMOFlags)
        {
            return null;
        }
        return this._tableWithMOFlags.getTableName();
    }
}
