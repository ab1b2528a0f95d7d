package com.ralnoro.analytics.mfg.warranty.core.persistence.sql.filter;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.core.persistence.IDHelper;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.DomainObjectHandler;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.SQLUtil;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.dview.DataSelectionAttributeMetadataReader;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.dview.MetadataReader;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.ErrorCode;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.ComplexDataFilter;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.CompositeDataSelection;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataFilter;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataFilterType;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataSelection;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataSelectionType;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataSource;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataType;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DrillType;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.FilterSubset;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.SimpleDataFilter;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.SubsettingDataFilter;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.WorkspaceFlag;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Reads data filters, each from the table of its type: product and claim data selections
 * (USERDL.PSC, ESC; the values of a selection's attributes in its child table DS_&lt;id&gt;),
 * simple (SDS), complex (CDS) and subsetting (SUBSETTING) filters. The date and time of the last
 * ETL that a subsetting data filter's subset was made from is kept on its row.
 */
public class DataFilterReader extends DomainObjectHandler {

	public DataFilterReader(SQLUtil sqlUtil, Connection dbx) {
		super(sqlUtil, dbx);
	}

	/**
	 * @param fid	ID of a subsetting data filter
	 * @return the date and time of the ETL its subset was last made from, or null (none yet, or no such filter)
	 */
	public Date readETLDateAndTime(ID fid) throws WarrantyException {
		if (fid == null) throw new IllegalArgumentException("null data filter ID");
		Statement stmt = null;
		try {
			stmt = getSQLUtil().executeStatement(getSqlConnection(), "userdl.select.SUBSETTING.ETLDateTime", null,
					"userdl.where.ID.eq", new Object[] { fid });
			ResultSet rs = stmt.getResultSet();
			return rs.next() ? getSQLUtil().getDateColumnValue(rs, 1) : null;
		}
		catch (SQLException e) {
			throw new WarrantyException(ErrorCode.SQL_ERROR, "Problem reading ETL date of data filter: " + fid, e);
		}
		finally {
			getSQLUtil().closeStatement(stmt);
		}
	}

	/**
	 * Reads a data filter, its type taken from its ID.
	 * @return the data filter, or null if there is none of this ID
	 */
	public DataFilter readDataFilter(ID fid) throws WarrantyException {
		if (fid == null) throw new IllegalArgumentException("null data filter ID");
		DataFilterType ftype = IDHelper.getDataFilterTypeFromFilterId(fid);
		if (ftype == null) throw new IllegalArgumentException("not a data filter ID: " + fid);
		List filters = readDataFilters(ftype, "userdl.where.ID.eq", new Object[] { fid });
		return filters.isEmpty() ? null : (DataFilter) filters.get(0);
	}

	/**
	 * Reads the data filter of a type that has a name among the session user's data filters.
	 * @return the data filter, or null if the user has none of this name
	 */
	public DataFilter readDataFilter(DataFilterType ftype, String name) throws WarrantyException {
		if (ftype == null || name == null) throw new IllegalArgumentException("null data filter type or name");
		List filters = readDataFilters(ftype, "userdl.where.NAME.OWNER.eq",
				new Object[] { name, getSessionInfo().getUserIdentity() });
		return filters.isEmpty() ? null : (DataFilter) filters.get(0);
	}

	/**
	 * Reads a data filter and the data filters it is made of, down to its data selections: the
	 * filter first, each component followed by its own components, the subset component last.
	 * @return the data filters, empty if there is none of this ID
	 */
	public Collection readDataFilterComponents(ID fid) throws WarrantyException {
		List components = new ArrayList();
		addDataFilterComponents(fid, components);
		return components;
	}

	private void addDataFilterComponents(ID fid, List components) throws WarrantyException {
		DataFilter f = readDataFilter(fid);
		if (f == null) {
			return;
		}
		components.add(f);
		if (f instanceof CompositeDataSelection) {
			CompositeDataSelection composite = (CompositeDataSelection) f;
			for (Iterator itr = composite.getDataFilterIds().iterator(); itr.hasNext();) {
				ID componentId = (ID) itr.next();
				if (componentId != null) {
					addDataFilterComponents(componentId, components);
				}
			}
			if (composite.getSubsetDataSelectionComponentId() != null) {
				addDataFilterComponents(composite.getSubsetDataSelectionComponentId(), components);
			}
		}
	}

	/**
	 * The filter subset of a data filter: that of a simple, complex or subsetting data filter.
	 * @return its filter subset, or null (no such filter, or a data selection)
	 */
	public FilterSubset readFilterSubset(ID fid) throws WarrantyException {
		if (fid == null) throw new IllegalArgumentException("null data filter ID");
		DataFilter f = readDataFilter(fid);
		if (f instanceof CompositeDataSelection) {
			return ((CompositeDataSelection) f).getFilterSubsetInformation();
		}
		if (f instanceof SubsettingDataFilter) {
			return ((SubsettingDataFilter) f).getFilterSubsetInformation();
		}
		return null;
	}

	/**
	 * Whether every data selection and subsetting data filter among a data filter's components is
	 * accessible to the session user (as the filter workspace judges a data filter accessible).
	 */
	public boolean setAccessibilityOnFilterComponents(Collection components) throws WarrantyException {
		for (Iterator itr = components.iterator(); itr.hasNext();) {
			Object component = itr.next();
			if ((component instanceof DataSelection && !((DataSelection) component).isAccessible())
					|| (component instanceof SubsettingDataFilter && !((SubsettingDataFilter) component).isAccessible())) {
				return false;
			}
		}
		return true;
	}

	/**
	 * The simple or complex data filter that has a subsetting data filter as its subset data
	 * selection component.
	 * @return the data filter, or null if none has it
	 */
	public DataFilter getDataFilterWithSubsettingDataFilterComponent(ID subsettingFilterId) throws WarrantyException {
		if (subsettingFilterId == null) throw new IllegalArgumentException("null data filter ID");
		List filters = readDataFilters(DataFilterType.SIMPLE, "userdl.where.SUBSET_COMP_ID.eq", new Object[] { subsettingFilterId });
		if (filters.isEmpty()) {
			filters = readDataFilters(DataFilterType.COMPLEX, "userdl.where.SUBSET_COMP_ID.eq", new Object[] { subsettingFilterId });
		}
		return filters.isEmpty() ? null : (DataFilter) filters.get(0);
	}

	/** The table of the data filters of a type */
	/**
	 * The product build option components of product data selections (of those that have one).
	 * @param productDataSelectionIds	IDs of product data selections
	 * @return the IDs of their product build option components
	 */
	public List getProductBuildOptionIdentifiers(List productDataSelectionIds) throws WarrantyException {
		List pbocIds = new ArrayList();
		for (Iterator itr = productDataSelectionIds.iterator(); itr.hasNext();) {
			DataFilter f = readDataFilter((ID) itr.next());
			if (f instanceof DataSelection && ((DataSelection) f).getProductBuildOptionComponentId() != null) {
				pbocIds.add(((DataSelection) f).getProductBuildOptionComponentId());
			}
		}
		return pbocIds;
	}

	/**
	 * The values of an attribute in a subsetting data filter's drill information: no table keeps a
	 * subsetting filter's drill information (USERDL.SUBSETTING keeps its drill type alone), so
	 * there are none to read.
	 */
	public String readDrillInformationAttributeValues(ID dataFilterId, ID attributeId, boolean isMergedAttribute,
			List copiedDrillIndices) throws WarrantyException {
		throw new WarrantyException("No table keeps the drill information of subsetting data filter " + dataFilterId);
	}

	public static String tableOf(DataFilterType ftype) {
		if (DataFilterType.PRODUCT.equals(ftype)) return "PSC";
		if (DataFilterType.CLAIM.equals(ftype)) return "ESC";
		if (DataFilterType.SIMPLE.equals(ftype)) return "SDS";
		if (DataFilterType.COMPLEX.equals(ftype)) return "CDS";
		if (DataFilterType.SUBSETTING.equals(ftype)) return "SUBSETTING";
		throw new IllegalArgumentException("unknown data filter type: " + ftype);
	}

	private List readDataFilters(DataFilterType ftype, String whereKey, Object[] whereArgs) throws WarrantyException {
		List filters = new ArrayList();
		Statement stmt = null;
		try {
			stmt = getSQLUtil().executeStatement(getSqlConnection(), "userdl.select." + tableOf(ftype), null,
					whereKey, whereArgs);
			ResultSet rs = stmt.getResultSet();
			while (rs.next()) {
				filters.add(loadDataFilter(ftype, rs));
			}
		}
		catch (SQLException e) {
			throw new WarrantyException(ErrorCode.SQL_ERROR, "Problem reading data filter: " + ftype + " "
					+ java.util.Arrays.asList(whereArgs), e);
		}
		finally {
			getSQLUtil().closeStatement(stmt);
		}
		// the attributes of data selections are read once their rows are
		for (Iterator itr = filters.iterator(); itr.hasNext();) {
			Object f = itr.next();
			if (f instanceof DataSelection) {
				readDataSelectionAttributes((DataSelection) f);
			}
		}
		return filters;
	}

	/** A data filter of a row of its type's select (the columns in the order of the SQL files) */
	private DataFilter loadDataFilter(DataFilterType ftype, ResultSet rs) throws SQLException, WarrantyException {
		SQLUtil sql = getSQLUtil();
		WorkspaceFlag wsFlag = sql.getWorkspaceFlagColumnValue(rs, 8);
		DataFilter f;
		if (DataFilterType.isDataSelectionType(ftype)) {
			DataSelection ds = new DataSelection(DataFilterType.PRODUCT.equals(ftype) ? DataSelectionType.PRODUCT
					: DataSelectionType.CLAIM, wsFlag);
			DataSource dataSource = readDataSource(sql.getIdColumnValue(rs, 10));
			if (dataSource != null) {
				ds.setDataSource(dataSource);
				ID dataTypeId = sql.getIdColumnValue(rs, 11);
				if (dataTypeId != null) {
					ds.setDataType(new MetadataReader(sql, getSqlConnection()).getDataType(dataSource, dataTypeId));
				}
			}
			ds.setSystemDefault(sql.getBooleanColumnValue(rs, 12));
			ds.setProductBuildOptionComponentId(sql.getIdColumnValue(rs, 13));
			f = ds;
		}
		else {
			int col;
			if (DataFilterType.SIMPLE.equals(ftype)) {
				SimpleDataFilter sf = new SimpleDataFilter(wsFlag);
				sf.setProductDataSelectionId(sql.getIdColumnValue(rs, 10));
				sf.setClaimDataSelectionId(sql.getIdColumnValue(rs, 11));
				f = sf;
				col = 12;
			}
			else if (DataFilterType.COMPLEX.equals(ftype)) {
				ComplexDataFilter cf = new ComplexDataFilter(wsFlag);
				cf.setDataFilterIds(sql.getIdListColumnValue(rs, 10));
				f = cf;
				col = 11;
			}
			else {
				String drillType = sql.getStringColumnValue(rs, 10);
				f = new SubsettingDataFilter(wsFlag, DrillType.getDrillTypeFromInternalRepresentation(drillType));
				col = 11;
			}
			List dataSources = readDataSources(sql.getIdListColumnValue(rs, col));
			f.setDataSources(dataSources);
			f.setDataTypes(readDataTypes(dataSources, sql.getIdListColumnValue(rs, col + 1)));
			boolean hasOptionsTable = sql.getBooleanColumnValue(rs, col + 2);
			ID subsetComponentId = sql.getIdColumnValue(rs, col + 3);
			ID filterSubsetId = sql.getIdColumnValue(rs, col + 4);
			String filterSubsetVersion = sql.getStringColumnValue(rs, col + 5);
			double filterSubsetSize = rs.getDouble(col + 6);
			Date warehouseRefreshDate = sql.getDateColumnValue(rs, col + 7);
			Date etlRefreshDate = sql.getDateColumnValue(rs, col + 8);
			if (f instanceof CompositeDataSelection) {
				CompositeDataSelection cds = (CompositeDataSelection) f;
				cds.setSubsetDataSelectionComponentId(subsetComponentId);
				cds.setFilterSubsetId(filterSubsetId);
				cds.setFilterSubsetVersion(filterSubsetVersion);
				cds.setSize(filterSubsetSize);
				cds.setWarehouseRefreshDate(warehouseRefreshDate);
				cds.setETLRefreshDate(etlRefreshDate);
				if (f instanceof SimpleDataFilter) {
					((SimpleDataFilter) f).setHasFilterOptionsTable(hasOptionsTable);
				}
				else {
					((ComplexDataFilter) f).setHasFilterOptionsTable(hasOptionsTable);
				}
			}
			else {
				SubsettingDataFilter suf = (SubsettingDataFilter) f;
				suf.setFilterSubsetId(filterSubsetId);
				suf.setFilterSubsetVersion(filterSubsetVersion);
				suf.setSize(filterSubsetSize);
				suf.setWarehouseRefreshDate(warehouseRefreshDate);
				suf.setETLRefreshDate(etlRefreshDate);
				suf.setHasFilterOptionsTable(hasOptionsTable);
			}
		}
		f.setId(sql.getIdColumnValue(rs, 1));
		f.setName(sql.getStringColumnValue(rs, 2));
		f.setDescription(sql.getStringColumnValue(rs, 3));
		f.setOwner(sql.getUserIdentityColumnValue(rs, 4));
		f.setFilterSubsetOwner(sql.getUserIdentityColumnValue(rs, 5));
		f.setCreatedDate(sql.getDateColumnValue(rs, 6));
		f.setModifiedDate(sql.getDateColumnValue(rs, 7));
		f.setBasedOnDataSelectionId(sql.getIdColumnValue(rs, 9));
		return f;
	}

	/** The values of a data selection's attributes, from its child table, on its data type's attributes */
	private void readDataSelectionAttributes(DataSelection ds) throws WarrantyException {
		List entries = new ArrayList();
		Statement stmt = null;
		try {
			String sql = getSQLUtil().getChildTableSQL(getSQLUtil().createDSChildTableName(ds.getId()),
					"userdl.select.PorESC_attributes");
			stmt = getSQLUtil().executePreparedStatement(getSqlConnection(), sql, null, null, null, true);
			ResultSet rs = stmt.getResultSet();
			while (rs.next()) {
				entries.add(new DataSelectionAttributeEntry(getSQLUtil().getIdColumnValue(rs, 1),
						getSQLUtil().getStringColumnValue(rs, 2), getSQLUtil().getBooleanColumnValue(rs, 3),
						getSQLUtil().getLogicalOperatorColumnValue(rs, 4)));
			}
		}
		catch (SQLException e) {
			throw new WarrantyException(ErrorCode.SQL_ERROR, "Problem reading data selection attributes: " + ds.getId(), e);
		}
		finally {
			getSQLUtil().closeStatement(stmt);
		}
		ds.setInputFields(new DataSelectionAttributeMetadataReader(getSQLUtil(), getSqlConnection())
				.readDataSelectionAttributes(ds.getDataType(), entries));
	}

	private DataSource readDataSource(ID dataSourceId) throws WarrantyException {
		return (dataSourceId == null) ? null : new MetadataReader(getSQLUtil(), getSqlConnection()).getDataSource(dataSourceId);
	}

	private List readDataSources(List dataSourceIds) throws WarrantyException {
		if (dataSourceIds.isEmpty()) {
			return new ArrayList(0);
		}
		return new MetadataReader(getSQLUtil(), getSqlConnection()).getDataSources(dataSourceIds);
	}

	/** The data types of these IDs among the data sources' data types */
	private List readDataTypes(List dataSources, List dataTypeIds) throws WarrantyException {
		List dataTypes = new ArrayList();
		if (dataTypeIds.isEmpty()) {
			return dataTypes;
		}
		MetadataReader reader = new MetadataReader(getSQLUtil(), getSqlConnection());
		for (Iterator itr = dataSources.iterator(); itr.hasNext();) {
			dataTypes.addAll(reader.getDataTypes((DataSource) itr.next(), dataTypeIds));
		}
		return dataTypes;
	}

	/** The IDs of the data types of data filters, as their rows keep them */
	static List dataTypeIds(Collection dataTypes) {
		List ids = new ArrayList();
		for (Iterator itr = (dataTypes == null) ? null : dataTypes.iterator(); itr != null && itr.hasNext();) {
			DataType dt = (DataType) itr.next();
			if (dt != null && !ids.contains(dt.getId())) {
				ids.add(dt.getId());
			}
		}
		return ids;
	}
}
