/*
 * Holds the settings needed to export one cell: its member table, cell name and refinement where
 * clause come from a CellExportInfo, and the caller supplies the ids, append group, package hash
 * and tracking code. The constructor fills every field through the public setters, and any field
 * can be replaced later. No value is checked, so the caller arguments may be null.
 */
package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.flow.client.MemberTableDO;

public class ExportTableDescriptor {

	private MemberTableDO _tableDO;
    private Integer _cccId;
    private Integer _appendGroup;
    private String _nodeName;
    /**
     * Stored as the raw string from the export info; it is never parsed or validated here.
     */
    private String _refWhereClause;
    private Long _cellPackageSK;
    private Long _trackingCode;
    private String _packageHashValue;

	    
	/**
	 * cellExportInfo and its table descriptor must be non-null, because the constructor calls
	 * methods on both; the other arguments are stored as given.
	 */
	public ExportTableDescriptor(CellExportInfo cellExportInfo, Integer cccId, Integer appendGroup, Long cellPackageSK, Long trackingCode, String packageHashValue) {
		setTableDO(cellExportInfo.getTableDescriptor().getMemberTableDO());
		setCccId(cccId);
		setAppendGroup(appendGroup);
		// The node name is the cell name from cellExportInfo, not a separate argument.
		setNodeName(cellExportInfo.getCellName());
		setCellPackageSK(cellPackageSK);
		setRefWhereClause(cellExportInfo.getRefinementWhereClause());
		setTrackingCode(trackingCode);
		setPackageHashValue(packageHashValue);
	}
	
	    
    /**
	 * @return the appendGroup
	 */
	public Integer getAppendGroup() {
		return _appendGroup;
	}
	/**
	 * @param appendGroup the appendGroup to set
	 */
	public void setAppendGroup(Integer appendGroup) {
		this._appendGroup = appendGroup;
	}
	/**
	 * @return the cccId
	 */
	public Integer getCccId() {
		return _cccId;
	}
	/**
	 * @param cccId the cccId to set
	 */
	public void setCccId(Integer cccId) {
		this._cccId = cccId;
	}
	/**
	 * @return the tableDO
	 */
	public MemberTableDO getTableDO() {
		return _tableDO;
	}
	/**
	 * @param tableDO the tableDO to set
	 */
	public void setTableDO(MemberTableDO tableDO) {
		this._tableDO = tableDO;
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
	public Long getTrackingCode() {
		return _trackingCode;
	}
	public void setTrackingCode(Long trackingCode) {
		_trackingCode = trackingCode;
	}
	public String getPackageHashValue() {
		return _packageHashValue;
	}
	public void setPackageHashValue(String packageHashValue) {
		_packageHashValue = packageHashValue;
	}
	
	
}
