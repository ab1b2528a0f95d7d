package com.ralnoro.analytics.mfg.warranty.core.persistence.sql.filter;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.core.RemoteWarrantyAnalysisApplicationImpl;
import com.ralnoro.analytics.mfg.warranty.core.persistence.IDHelper;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.SmartObjectInfo;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.DomainObjectHandler;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.SQLUtil;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.dview.MetadataReader;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.dview.OptionsTableEntry;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.project.ProjectNodeDescriptorReader;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.ErrorCode;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIType;
import com.ralnoro.analytics.mfg.warranty.coreapi.event.client.ProjectNodeEvent;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.ComplexDataFilter;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.CompositeDataSelection;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataFilter;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataSelection;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataSelectionAttribute;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataSelectionType;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataSource;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataType;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.FilterSubset;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.SimpleDataFilter;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.SubsettingDataFilter;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.WorkspaceFlag;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.ProjectNodeDescriptor;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Writes data filters, each to the table of its type, as {@link DataFilterReader} reads them, and
 * the date and time of the last ETL that a subsetting data filter's subset was made from
 * (USERDL.SUBSETTING).
 */
public class DataFilterWriter extends DomainObjectHandler {

	public DataFilterWriter(SQLUtil sqlUtil, Connection dbx) {
		super(sqlUtil, dbx);
	}

	/** Sets the ETL date and time of a subsetting data filter */
	public void updateETLDateAndTime(ID fid, Date etlDateTime) throws WarrantyException {
		if (fid == null) throw new IllegalArgumentException("null data filter ID");
		update(fid, etlDateTime);
	}

	/** Clears the ETL date and time of a subsetting data filter, so that its subset is made again */
	public void resetETLDateAndTime(ID fid) throws WarrantyException {
		if (fid == null) throw new IllegalArgumentException("null data filter ID");
		update(fid, null);
	}

	private void update(ID fid, Date etlDateTime) throws WarrantyException {
		Statement stmt = null;
		try {
			stmt = getSQLUtil().executeStatement(getSqlConnection(), "userdl.update.SUBSETTING.ETLDateTime",
					new Object[] { etlDateTime }, "userdl.where.ID.eq", new Object[] { fid });
		}
		catch (SQLException e) {
			throw new WarrantyException(ErrorCode.SQL_ERROR, "Problem writing ETL date of data filter: " + fid, e);
		}
		finally {
			getSQLUtil().closeStatement(stmt);
		}
	}

	/**
	 * Saves a new data filter: it is given an ID of its type, its owner (when not set) is the
	 * session user, its created and modified dates are now; a data selection's attributes that
	 * hold values or exclude them are kept in its child table.
	 * @param f	the data filter
	 * @param smartObjInfo	gets the smart object information of the filter when it is in the filter workspace
	 * @return the filter's ID
	 */
	public ID persistDataFilter(DataFilter f, Collection smartObjInfo) throws WarrantyException {
		if (f == null) throw new IllegalArgumentException("null data filter");
		f.setId(IDHelper.newFilterId(f.getType()));
		if (f.getOwner() == null && getSessionInfo() != null) {
			f.setOwner(getSessionInfo().getUserIdentity());
		}
		Date now = new Date();
		f.setCreatedDate(now);
		f.setModifiedDate(now);
		insert(f);
		if (smartObjInfo != null && f.isInFilterWorkspace()) {
			smartObjInfo.add(SmartObjectInfo.dataFilter2SmartObjectInfo(f));
		}
		return f.getId();
	}

	/**
	 * Saves a copy of a data filter in a workspace: a clone of it in that workspace (its components
	 * are the same), owned by the session user, with a new ID of its type.
	 * @param f	the data filter
	 * @param wsFlag	the workspace of the copy
	 * @param uniqueName	true when the copy's name is not forced (no file says how a copy is named:
	 * 	the copy keeps the filter's name)
	 * @param smartObjInfo	gets the smart object information of the copy when it is in the filter workspace
	 * @param flag	passed false by every caller, named by no file
	 * @return the copy's ID
	 */
	public ID copyDataFilter(DataFilter f, WorkspaceFlag wsFlag, boolean uniqueName, Collection smartObjInfo,
			boolean flag) throws WarrantyException {
		if (f == null) throw new IllegalArgumentException("null data filter");
		DataFilter copy = (DataFilter) f.clone(wsFlag);
		if (getSessionInfo() != null) {
			copy.setOwner(null);
		}
		return persistDataFilter(copy, smartObjInfo);
	}

	/**
	 * Saves a copy of a data filter in a workspace, as {@link #copyDataFilter(DataFilter, WorkspaceFlag,
	 * boolean, Collection, boolean)} does; lastFlag (passed by the analysis copy) changes nothing in it.
	 */
	public ID copyDataFilter(DataFilter f, WorkspaceFlag wsFlag, boolean uniqueName, Collection smartObjInfo,
			boolean flag, boolean lastFlag) throws WarrantyException {
		return copyDataFilter(f, wsFlag, uniqueName, smartObjInfo, flag);
	}

	/**
	 * Saves a copy of an emerging issue alert's data filter in a workspace, as
	 * {@link #copyDataFilter(DataFilter, WorkspaceFlag, boolean, Collection, boolean)} does.
	 */
	public ID copyEIDataFilter(DataFilter f, WorkspaceFlag wsFlag, EIType eiType, Collection smartObjInfo,
			boolean flag) throws WarrantyException {
		return copyDataFilter(f, wsFlag, false, smartObjInfo, flag);
	}

	/** Saves the changed definition of a data filter: see {@link #updateDataFilterDefinition(DataFilter, Collection)} */
	public void saveDataFilterDefinitionChanges(DataFilter f, Collection deletedFilterSmartObjectInfo) throws WarrantyException {
		updateDataFilterDefinition(f, deletedFilterSmartObjectInfo);
	}

	/** Saves a data filter's definition under its ID: see {@link #updateDataFilterDefinition(DataFilter, Collection)} */
	public void updateDataFilterDefinitionInPlace(DataFilter f, Collection deletedFilterSmartObjectInfo) throws WarrantyException {
		updateDataFilterDefinition(f, deletedFilterSmartObjectInfo);
	}

	/** Clears the filter subset of a simple, complex or subsetting data filter */
	public void clearFilterSubsetInformation(ID fid) throws WarrantyException {
		writeFilterSubset(fid, new FilterSubset());
	}

	/** A subsetting data filter takes the filter subset of the data filter it subsets */
	public void updateSubsettingFilterSubsetInformation(ID subsettingFilterId, ID parentFilterId) throws WarrantyException {
		FilterSubset fs = getDataFilterReader().readFilterSubset(parentFilterId);
		writeFilterSubset(subsettingFilterId, (fs == null) ? new FilterSubset() : fs);
	}

	/** A subsetting data filter is no longer based on the data filter it subsets */
	public void breakSubsettingDataFilterLinkage(ID subsettingFilterId) throws WarrantyException {
		write("userdl.update.SUBSETTING_Linkage", new Object[] { null }, subsettingFilterId);
	}

	/** A data filter takes the filter subset (ID, version, size, refresh dates) of the data selection it is based on */
	public void setFilterSubsetInformation(CompositeDataSelection f) throws WarrantyException {
		FilterSubset fs = (f.getBasedOnDataSelectionId() == null) ? null
				: getDataFilterReader().readFilterSubset(f.getBasedOnDataSelectionId());
		if (fs != null) {
			f.setFilterSubsetInformation(fs);
		}
	}

	/** Sets the subset data selection component (a subsetting data filter) of a simple or complex data filter */
	public void updateSubsettingFilterId(ID fid, ID subsettingFilterId) throws WarrantyException {
		write("userdl.update." + DataFilterReader.tableOf(IDHelper.getDataFilterTypeFromFilterId(fid)) + ".subsetComponent",
				new Object[] { subsettingFilterId }, fid);
	}

	private void writeFilterSubset(ID fid, FilterSubset fs) throws WarrantyException {
		write("userdl.update." + DataFilterReader.tableOf(IDHelper.getDataFilterTypeFromFilterId(fid)) + ".filterSubset",
				new Object[] { fs.getId(), fs.getVersion(), new Double(fs.getSize()), fs.getWarehouseRefresh(), fs.getETLRefresh() }, fid);
	}

	private void write(String sqlKey, Object[] values, ID fid) throws WarrantyException {
		Statement stmt = null;
		try {
			stmt = getSQLUtil().executeStatement(getSqlConnection(), sqlKey, values, "userdl.where.ID.eq", new Object[] { fid });
		}
		catch (SQLException e) {
			throw new WarrantyException(ErrorCode.SQL_ERROR, "Problem writing data filter: " + fid, e);
		}
		finally {
			getSQLUtil().closeStatement(stmt);
		}
	}

	/**
	 * Saves a data filter's definition in place: its record (and a data selection's attributes) is
	 * written again under its ID, its modified date now. No data filter is removed by it, so nothing
	 * is added to deletedFilterSmartObjectInfo.
	 */
	public void updateDataFilterDefinition(DataFilter f, Collection deletedFilterSmartObjectInfo) throws WarrantyException {
		if (f == null || f.getId() == null) throw new IllegalArgumentException("null data filter or data filter ID");
		f.setModifiedDate(new Date());
		Statement stmt = null;
		try {
			stmt = getSQLUtil().executeStatement(getSqlConnection(), "userdl.delete." + DataFilterReader.tableOf(f.getType()),
					null, "userdl.where.ID.eq", new Object[] { f.getId() });
			getSQLUtil().closeStatement(stmt);
			stmt = null;
			if (f instanceof DataSelection) {
				stmt = getSQLUtil().executePreparedStatement(getSqlConnection(), getSQLUtil().getChildTableSQL(
						getSQLUtil().createDSChildTableName(f.getId()), "userdl.drop.PorESC_attributes"), null, null, null, true);
			}
		}
		catch (SQLException e) {
			throw new WarrantyException(ErrorCode.SQL_ERROR, "Problem updating the definition of data filter: " + f, e);
		}
		finally {
			getSQLUtil().closeStatement(stmt);
		}
		insert(f);
	}

	/**
	 * Tells the mid tier's clients that a data filter (a DataFilter or DataFilterDescriptor) was
	 * updated: the clients know no data filter event, so each project data node on it is
	 * reported updated.
	 */
	public void fireUpdateEvents(Object f) throws WarrantyException {
		List dataNodes = new ArrayList();
		new ProjectNodeDescriptorReader(getSQLUtil(), getSqlConnection()).readAllReferencingDataNodes(f, dataNodes);
		for (Iterator itr = dataNodes.iterator(); itr.hasNext();) {
			ProjectNodeDescriptor node = (ProjectNodeDescriptor) itr.next();
			RemoteWarrantyAnalysisApplicationImpl.getInstance().postEvent(new ProjectNodeEvent(getSessionInfo(),
					node.getProjectId(), node.getNodeId(), ProjectNodeEvent.EVENT_TYPE_UPDATE,
					getSessionInfo().getUserIdentity()));
		}
	}

	/** Writes a data filter's record in the table of its type, and a data selection's attributes */
	private void insert(DataFilter f) throws WarrantyException {
		List values = new ArrayList();
		values.add(f.getId());
		values.add(f.getName());
		values.add(f.getDescription());
		values.add(f.getOwner());
		values.add(f.getFilterSubsetOwner());
		values.add(f.getCreatedDate());
		values.add(f.getModifiedDate());
		values.add(f.getWorkspaceFlag());
		values.add(f.getBasedOnDataSelectionId());
		if (f instanceof DataSelection) {
			DataSelection ds = (DataSelection) f;
			values.add((ds.getDataSource() == null) ? null : ds.getDataSource().getId());
			values.add((ds.getDataType() == null) ? null : ds.getDataType().getId());
			values.add(Boolean.valueOf(ds.isSystemDefault()));
			values.add(ds.getProductBuildOptionComponentId());
		}
		else {
			boolean hasOptionsTable;
			if (f instanceof SimpleDataFilter) {
				SimpleDataFilter sf = (SimpleDataFilter) f;
				values.add(sf.getProductDataSelectionId());
				values.add(sf.getClaimDataSelectionId());
				hasOptionsTable = sf.getHasFilterOptionsTable();
			}
			else if (f instanceof ComplexDataFilter) {
				values.add(((ComplexDataFilter) f).getDataFilterIds());
				hasOptionsTable = ((ComplexDataFilter) f).getHasFilterOptionsTable();
			}
			else {
				values.add(((SubsettingDataFilter) f).getDrillType().getInternalRepresentation());
				hasOptionsTable = ((SubsettingDataFilter) f).getHasFilterOptionsTable();
			}
			values.add(dataSourceIds(f.getDataSources()));
			values.add(DataFilterReader.dataTypeIds(f.getDataTypes()));
			values.add(Boolean.valueOf(hasOptionsTable));
			if (f instanceof CompositeDataSelection) {
				CompositeDataSelection cds = (CompositeDataSelection) f;
				values.add(cds.getSubsetDataSelectionComponentId());
				values.add(cds.getFilterSubsetId());
				values.add(cds.getFilterSubsetVersion());
				values.add(new Double(cds.getSize()));
				values.add(cds.getWarehouseRefreshDate());
				values.add(cds.getETLRefreshDate());
			}
			else {
				SubsettingDataFilter suf = (SubsettingDataFilter) f;
				values.add(null);
				values.add(suf.getFilterSubsetId());
				values.add(suf.getFilterSubsetVersion());
				values.add(new Double(suf.getSize()));
				values.add(suf.getWarehouseRefreshDate());
				values.add(suf.getETLRefreshDate());
			}
		}
		PreparedStatement stmt = null;
		try {
			stmt = getSQLUtil().executePreparedStatement(getSqlConnection(),
					"userdl.insert." + DataFilterReader.tableOf(f.getType()), values.toArray(), null, null, false);
			getSQLUtil().closeStatement(stmt);
			stmt = null;
			if (f instanceof DataSelection) {
				persistDataSelectionAttributes((DataSelection) f);
			}
		}
		catch (SQLException e) {
			throw new WarrantyException(ErrorCode.SQL_ERROR, "Problem saving data filter: " + f, e);
		}
		finally {
			getSQLUtil().closeStatement(stmt);
		}
	}

	/**
	 * Makes a new (not yet saved) data selection in a workspace: for a data type, on that type and
	 * its data source; else of a data selection type, on the data source given (the first data
	 * source when none is) and on the first data type of that source for the selection type.
	 */
	public DataSelection newDataSelectionObject(DataSource dataSource, DataSelectionType dsType, DataType dataType,
			WorkspaceFlag wsFlag) throws WarrantyException {
		MetadataReader metadata = new MetadataReader(getSQLUtil(), getSqlConnection());
		if (dataType != null) {
			dsType = dataType.getDataSelectionType();
			dataSource = dataType.getDataSource();
		}
		else {
			if (dataSource == null) {
				List sources = metadata.getDataSources(null);
				if (sources.isEmpty()) throw new WarrantyException("No data source for a new data selection");
				dataSource = (DataSource) sources.get(0);
			}
			List dataTypes = metadata.getDataTypes(dataSource, dsType);
			if (dataTypes.isEmpty()) throw new WarrantyException("No data type of " + dsType + " for data source " + dataSource);
			dataType = (DataType) dataTypes.get(0);
		}
		DataSelection ds = new DataSelection(dsType, wsFlag);
		ds.setDataSource(dataSource);
		ds.setDataType(dataType);
		return ds;
	}

	/** Saves a data filter's name and description, and its modified date (now) */
	public void updateDataFilterDescription(DataFilter f) throws WarrantyException {
		if (f == null || f.getId() == null) throw new IllegalArgumentException("null data filter or data filter ID");
		f.setModifiedDate(new Date());
		PreparedStatement stmt = null;
		try {
			stmt = getSQLUtil().executePreparedStatement(getSqlConnection(),
					"userdl.update." + DataFilterReader.tableOf(f.getType()) + ".description",
					new Object[] { f.getName(), f.getDescription(), f.getModifiedDate(), f.getId() }, null, null, false);
		}
		catch (SQLException e) {
			throw new WarrantyException(ErrorCode.SQL_ERROR, "Problem saving the description of data filter: " + f, e);
		}
		finally {
			getSQLUtil().closeStatement(stmt);
		}
	}

	/** The child table of a data selection, one row an attribute with values or an exclusion */
	private void persistDataSelectionAttributes(DataSelection ds) throws SQLException {
		String table = getSQLUtil().createDSChildTableName(ds.getId());
		PreparedStatement stmt = getSQLUtil().executePreparedStatement(getSqlConnection(),
				getSQLUtil().getChildTableSQL(table, "userdl.create.PorESC_attributes"), null, null, null, true);
		getSQLUtil().closeStatement(stmt);
		stmt = null;
		try {
			String insertSql = getSQLUtil().getChildTableSQL(table, "userdl.insert.PorESC_attributes");
			List attributes = ds.getInputFields();
			for (Iterator itr = (attributes == null) ? null : attributes.iterator(); itr != null && itr.hasNext();) {
				DataSelectionAttribute attr = (DataSelectionAttribute) itr.next();
				if (!attr.hasCurrentValuesOrNoCurrentValuesButKeepWhenNoCurrentValues() && !attr.getExclusionFlag()) {
					continue;
				}
				List values = OptionsTableEntry.handleStoringInputFieldValues(attr.getType(), attr.getCurrentValues());
				Object[] args = new Object[] { attr.getId(), joinValues(values), Boolean.valueOf(attr.getExclusionFlag()),
						(attr.getLogicalOperator() == null) ? null : attr.getLogicalOperator().getInternalRepresentation() };
				if (stmt == null) {
					stmt = getSQLUtil().executePreparedStatement(getSqlConnection(), insertSql, args, null, null, true);
				}
				else {
					getSQLUtil().executePreparedStatement(stmt, args, null);
				}
			}
		}
		finally {
			getSQLUtil().closeStatement(stmt);
		}
	}

	private static List dataSourceIds(Collection dataSources) {
		List ids = new ArrayList();
		for (Iterator itr = (dataSources == null) ? null : dataSources.iterator(); itr != null && itr.hasNext();) {
			DataSource source = (DataSource) itr.next();
			if (source != null && !ids.contains(source.getId())) {
				ids.add(source.getId());
			}
		}
		return ids;
	}

	private static String joinValues(List values) {
		StringBuffer sb = new StringBuffer();
		for (Iterator itr = values.iterator(); itr.hasNext();) {
			Object value = itr.next();
			sb.append(value == null ? "" : value.toString());
			if (itr.hasNext()) {
				sb.append(',');
			}
		}
		return sb.toString();
	}
}
