package com.ralnoro.analytics.mfg.warranty.core.persistence.sql.filter;

import com.ralnoro.analytics.mfg.warranty.core.persistence.IDHelper;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.SmartObjectInfo;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.DomainObjectHandler;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.SQLUtil;
import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.ErrorCode;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.CompositeDataSelection;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataFilter;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataFilterDescriptor;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataFilterType;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Data Filter destructor
 *
 */
public class DataFilterDestructor extends DomainObjectHandler {
	
	
	/**
	 * Constructor
	 * @param sqlUtil SQLUtil instance
	 * @param dbx database connection
	 */
	public DataFilterDestructor(SQLUtil sqlUtil, Connection dbx) {
		super(sqlUtil, dbx);
	}

	
	/**
	 * Deletes a data filter
	 * @param fid ID of DataFilter to delete
	 * @param deletedFilterSmartObjectInfo List to hold SmartObjectInfo for deleted filters. Null is accepted.
	 * If non-null, SmartObjectInfo for any deleted filter in the filter workspace is added to the list
	 */
	public void deleteDataFilter(ID fid, Collection deletedFilterSmartObjectInfo) throws WarrantyException {
		// A null ID is rejected, but an ID that reads back as no filter is silently ignored, so
		// deleting an already-deleted filter is a no-op.
		if(fid == null) throw new IllegalArgumentException("null data filter ID");
		DataFilter f = getDataFilterReader().readDataFilter(fid);
		if(f != null) {
			this.deleteDataFilter(f, deletedFilterSmartObjectInfo);
		}
	}
	
	
	/**
	 * Deletes a data filter
	 * @param f DataFilter to delete
	 * @param deletedFilterSmartObjectInfo List to hold SmartObjectInfo for deleted filters. Null is accepted.
	 * If non-null, SmartObjectInfo for any deleted filter in the filter workspace is added to the list
	 */
	public void deleteDataFilter(DataFilter f, Collection deletedFilterSmartObjectInfo) throws WarrantyException {
		// 1. handle self reference, deletion and propagation if composite
		if(DataFilterType.isCompositeDataSelectionType(f.getType()) && ((CompositeDataSelection) f).getSubsetDataSelectionComponentId() != null) {
			// A composite with a subset component is removed as a whole subtree instead. That path
			// clears the subset ID before calling back here, so the call does not loop. Returning
			// avoids deleting the composite row a second time.
			deleteDataFilterComponents(f.getId(), deletedFilterSmartObjectInfo);
			return;
		}
		
		ID pbocId = null;
		String sqlKey;
		if(f.getType().equals(DataFilterType.PRODUCT)) {
			// Dependent filters are unlinked before the row they point at is removed.
			clearBasedOnDataFilterLinkage(f.getId()); // clear any based on linkage
			sqlKey = "userdl.delete.PSC";
			
			// check if there is an associated PBOC
			List idList = new ArrayList(1);
			idList.add(f.getId());
			// The build option component is looked up before the filter row is deleted. Only the
			// first returned identifier is used.
			idList = this.getDataFilterReader().getProductBuildOptionIdentifiers(idList);
			if(idList != null && !idList.isEmpty()) {
				pbocId = (ID) idList.get(0);
			}
		}
		else if(f.getType().equals(DataFilterType.CLAIM)) {
			clearBasedOnDataFilterLinkage(f.getId()); // clear any based on linkage
			sqlKey = "userdl.delete.ESC";
		}
		else if(f.getType().equals(DataFilterType.SIMPLE)) {
			clearBasedOnDataFilterLinkage(f.getId()); // clear any based on linkage
			sqlKey = "userdl.delete.SDS";
		}
		else if(f.getType().equals(DataFilterType.COMPLEX)) {
			clearBasedOnDataFilterLinkage(f.getId()); // clear any based on linkage
			sqlKey = "userdl.delete.CDS";
		}
		else if(f.getType().equals(DataFilterType.SUBSETTING)) {
			clearBasedOnDataFilterLinkage(f.getId()); // clear any based on linkage
			sqlKey = "userdl.delete.SUBSETTING";
		}
		else {
			// An unknown type throws before any linkage is cleared or SQL runs.
			throw new IllegalArgumentException("unknown data filter type: " + f.getType());
		}
		
		Statement stmt = null;
		try {
			stmt = getSQLUtil().executeStatement(getSqlConnection(), sqlKey, null, "userdl.where.ID.eq", new Object[] {f.getId()});
		}
		catch (SQLException e) {
			throw new WarrantyException(ErrorCode.SQL_ERROR, "Problem deleting data filter: " + f.getId(), e);
		}
		finally {
			// stmt may still be null here if executeStatement threw.
			getSQLUtil().closeStatement(stmt);
		}
		
		// delete child tables 
		if(f.getType().equals(DataFilterType.PRODUCT)) {
			// Child tables are dropped only after the main row delete succeeded. SIMPLE and
			// COMPLEX filters have no child tables to drop.
			deleteDataSelectionChildTable(f.getId());
			
			// delete the product build options filter associated with the product filter
			if(pbocId != null) {
				deleteProductBuildOptionComponent(pbocId);
			}
		}
		else if(f.getType().equals(DataFilterType.CLAIM)) {
			deleteDataSelectionChildTable(f.getId());
		}
		else if(f.getType().equals(DataFilterType.SUBSETTING)) {
			deleteSubettingDataFilterChildTables(f.getId());
		}
		
		// Reported only after every delete for this filter succeeded, and only for filters in the
		// filter workspace.
		if(deletedFilterSmartObjectInfo != null && f.isInFilterWorkspace()) {
			deletedFilterSmartObjectInfo.add(SmartObjectInfo.dataFilter2SmartObjectInfo(f));
		}
		
	}

	
	/**
	 * Deletes a data filter sub tree
	 * @param filterId ID of DataFilter component to delete.
	 * @param deletedFilterSmartObjectInfo List to hold SmartObjectInfo for deleted filters. Null is accepted.
	 * If non-null, SmartObjectInfo for any deleted filter in the filter workspace is added to the list
	 */
	public void deleteDataFilterComponents(ID filterId, Collection deletedFilterSmartObjectInfo) throws WarrantyException {
		// The type comes from the ID alone, so leaves are deleted without reading the composite.
		// Deletion is depth-first: components go before the composite that holds them.
		DataFilterType dataFilterType = IDHelper.getDataFilterTypeFromFilterId(filterId);
		if(DataFilterType.isDataSelectionType(dataFilterType) || DataFilterType.SUBSETTING.equals(dataFilterType)) { 
			// terminate recursion when data selection or subsetting data filter is reached
			deleteDataFilter(filterId, deletedFilterSmartObjectInfo);
		}
		else {
			DataFilter f = this.getDataFilterReader().readDataFilter(filterId);
			List componentIds = ((CompositeDataSelection) f).getDataFilterIds();
			for(int i = 0, len = componentIds.size(); i  < len; i++) {
				ID compId = (ID) componentIds.get(i);
				deleteDataFilterComponents(compId, deletedFilterSmartObjectInfo);
			}
			
			// The subset component goes after the regular components. Its ID is then cleared on
			// the in-memory filter, so the deleteDataFilter call below takes the plain path
			// instead of recursing back here.
			ID sufCompId = ((CompositeDataSelection) f).getSubsetDataSelectionComponentId();
			if(sufCompId != null) {
				deleteDataFilterComponents(sufCompId, deletedFilterSmartObjectInfo);
				((CompositeDataSelection) f).setSubsetDataSelectionComponentId(null);
			}
			
			deleteDataFilter(f, deletedFilterSmartObjectInfo);
		}
	}

	
	/**
	 * Deletes the given product build options component and the corresponding options set and consolidated options set
	 * in the product build options table
	 * @param pbocId Id of PBOC in FWDL PRODUCT_BUILD_OPTIONS_COMPONENT table
	 */
	public void deleteProductBuildOptionComponent(ID pbocId) throws WarrantyException {
		if(pbocId == null || !IDHelper.isPBOCId(pbocId)) {
			throw new IllegalArgumentException("Null or invalid product build option component identifier: " + pbocId);
		}
		
		Statement stmt = null;
		try {
			// delete from FWDL:product build option component table
			stmt = getSQLUtil().executeStatement(getSqlConnection(), "userdl.delete.PBOC", new Object[] {pbocId}, null, null);
			// Closed and nulled so the finally block closes only the second statement.
			getSQLUtil().closeStatement(stmt);
			stmt = null;
			
			// FWDAT:delete product build options child table
			String sql = getSQLUtil().getChildTableSQL(pbocId, "userdl.drop.PBO_ChildTable");
			// The drop SQL is built from the component ID and runs on a plain statement.
			stmt = getSqlConnection().createStatement();
			stmt.executeUpdate(sql);
		}
		catch (SQLException e) {
			throw new WarrantyException(ErrorCode.SQL_ERROR, "Problem deleting product build options component: " + pbocId, e);
		}
		finally {
			getSQLUtil().closeStatement(stmt);
		}
	}

	
	/**
	 * Deletes subsetting data filter child tables
	 * @param sufId subsetting data filter Id
	 */
	private void deleteSubettingDataFilterChildTables(ID sufId) throws WarrantyException {
		Statement stmt = null;
		
		try {
			stmt = getSqlConnection().createStatement();
			// Both drops share one statement, so a failure in the first skips the second.
			getSQLUtil().executeSql(stmt, "userdl.drop.Subsetting_DrillInfo", new Object[] {sufId}, false);
			getSQLUtil().executeSql(stmt, "userdl.drop.Subsetting_DataTypeOptions", new Object[] {sufId}, false);
		}
		catch (SQLException e) {
			throw new WarrantyException(ErrorCode.SQL_ERROR, "Problem deleting subsetting data filter child tables: " + sufId, e);
		}
		finally {
			getSQLUtil().closeStatement(stmt);
		}
	}

	
	/**
	 * Deletes the data selection child table. Used for product and claim data selection.
	 * @param fid ID of data selection
	 */
	private void deleteDataSelectionChildTable(ID fid) throws WarrantyException {
		Statement stmt = null;
		try {
			// The child table name is derived from the filter ID.
			String sql = getSQLUtil().getChildTableSQL(getSQLUtil().createDSChildTableName(fid), "userdl.drop.PorESC_attributes");
			stmt = getSQLUtil().executePreparedStatement(getSqlConnection(), sql, null, null, null, true);
		}
		catch (SQLException e) {
			throw new WarrantyException(ErrorCode.SQL_ERROR, "Problem deleting data selection child table: " + fid, e);
		}
		finally {
			getSQLUtil().closeStatement(stmt);
		}
	}

	
	/**
	 * Checks for and breaks any based on data filter linkage. 
	 * WARNING: nested based on linkage is not propagated when the base data filter is deleted!
	 * @param fid data filter ID
	 */
	private void clearBasedOnDataFilterLinkage(ID fid) throws WarrantyException {
		ArrayList fids = new ArrayList(1);
		fids.add(fid);
		clearBasedOnDataFilterLinkage(IDHelper.getDataFilterTypeFromFilterId(fid), fids);
	}

	
	private void clearBasedOnDataFilterLinkage(DataFilterType basedOnDSFType, Collection basedOnDSIds) throws WarrantyException {
		String selectSql = null, updateSql = null;
		// Types with no mapping leave both keys null, and nothing is done.
		if(DataFilterType.PRODUCT.equals(basedOnDSFType)) {
			selectSql = "userdl.select.PSC.ID";
			updateSql = "userdl.update.PSC_Linkage";
		}
		else if(DataFilterType.CLAIM.equals(basedOnDSFType)) {
			selectSql = "userdl.select.ESC.ID";
			updateSql = "userdl.update.ESC_Linkage";
		}
		else if(DataFilterType.SIMPLE.equals(basedOnDSFType)) {
			selectSql = "userdl.select.SDS.ID";
			updateSql = "userdl.update.SDS_Linkage";
		}
		else if(DataFilterType.COMPLEX.equals(basedOnDSFType)) {
			selectSql = "userdl.select.CDS.ID";
			updateSql = "userdl.update.CDS_Linkage";
		}
		else if(DataFilterType.SUBSETTING.equals(basedOnDSFType)) {
			selectSql = "userdl.select.SUBSETTING.ID";
			updateSql = "userdl.update.SUBSETTING_Linkage";
		}
		
		if(selectSql != null) {
			Statement stmt = null;
			try {
				// find any data filters based on the one being deleted
				stmt = getSQLUtil().executeStatement(getSqlConnection(), selectSql, null, "userdl.where.WSLINK.in", new Object[] {basedOnDSIds});
				ResultSet rs = stmt.getResultSet();
				ArrayList idsToDelete = new ArrayList();
				while(rs.next()) {
					ID id = getSQLUtil().getIdColumnValue(rs, 1);
					// Rows with a null ID are skipped.
					if(id != null) {
						idsToDelete.add(id);
					}
				}
				
				// break them up
				if(updateSql != null && !idsToDelete.isEmpty()) {
					// The loop has finished reading rs, so the select statement can be closed
					// before the update reuses the variable.
					getSQLUtil().closeStatement(stmt);
					stmt = null;
					// One update sets the link to null for all dependent filters at once.
					stmt = getSQLUtil().executeStatement(getSqlConnection(), updateSql, new Object[] {null}, "userdl.where.ID.in", new Object[] {idsToDelete});
					Iterator itr = idsToDelete.iterator();
					while(itr.hasNext()) {
						ID id = (ID) itr.next();
						// Each dependent filter is re-read after the update, so the fired events
						// carry the cleared linkage.
						DataFilterDescriptor f = getDataFilterDescriptorReader().readDataFilterDescriptor(id);
						getDataFilterWriter().fireUpdateEvents(f); // fire events
					}
				}
			}
			catch (SQLException e) {
				throw new WarrantyException(ErrorCode.SQL_ERROR, "Problem breaking linkage to : " + basedOnDSIds, e);
			}
			finally {
				getSQLUtil().closeStatement(stmt);
			}
		}
	}
}
