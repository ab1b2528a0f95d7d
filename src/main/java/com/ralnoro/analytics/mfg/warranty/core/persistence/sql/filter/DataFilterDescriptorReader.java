package com.ralnoro.analytics.mfg.warranty.core.persistence.sql.filter;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.core.filter.DataFilterAttributeFilter;
import com.ralnoro.analytics.mfg.warranty.core.persistence.IDHelper;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.DomainObjectHandler;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.SQLUtil;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.project.ProjectNodeDescriptorReader;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.report.ReportDescriptorReader;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.ErrorCode;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.CompositeDataSelection;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataFilter;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataFilterDescriptor;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataFilterType;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.SubsettingDataFilter;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.WorkspaceFlag;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Reads the descriptors of data filters.
 */
public class DataFilterDescriptorReader extends DomainObjectHandler {

	public DataFilterDescriptorReader(SQLUtil sqlUtil, Connection dbx) {
		super(sqlUtil, dbx);
	}

	/**
	 * The IDs of a list that are IDs of data filters of one type (the type that an ID names), in
	 * the list's order; the list is left as it is.
	 */
	public Collection filterListByDataFilterType(Collection dataFilterIds, DataFilterType type) {
		Collection ids = new ArrayList();
		for (Iterator itr = dataFilterIds.iterator(); itr.hasNext();) {
			ID id = (ID) itr.next();
			if (type.equals(IDHelper.getDataFilterTypeFromFilterId(id))) {
				ids.add(id);
			}
		}
		return ids;
	}

	/**
	 * The descriptor of a data filter.
	 * @return the descriptor, or null if there is no data filter of this ID
	 */
	public DataFilterDescriptor readDataFilterDescriptor(ID fid) throws WarrantyException {
		DataFilter f = new DataFilterReader(getSQLUtil(), getSqlConnection()).readDataFilter(fid);
		if (f == null) {
			return null;
		}
		DataFilterDescriptor d = new DataFilterDescriptor(f.getWorkspaceFlag());
		d.setId(f.getId());
		d.setType(f.getType());
		d.setName(f.getName());
		d.setDescription(f.getDescription());
		d.setOwner(f.getOwner());
		d.setDataSources(f.getDataSources());
		d.setDataTypes(f.getDataTypes());
		d.setCreatedDate(f.getCreatedDate());
		d.setModifiedDate(f.getModifiedDate());
		d.setBasedOnDataSelectionId(f.getBasedOnDataSelectionId());
		if (f instanceof CompositeDataSelection) {
			CompositeDataSelection cds = (CompositeDataSelection) f;
			d.setSubsetDataSelectionComponentId(cds.getSubsetDataSelectionComponentId());
			d.setFilterSubsetId(cds.getFilterSubsetId());
			d.setFilterSubsetVersion(cds.getFilterSubsetVersion());
			d.setSize(cds.getSize());
			d.setWarehouseRefreshDate(cds.getWarehouseRefreshDate());
			d.setETLRefreshDate(cds.getETLRefreshDate());
		}
		else if (f instanceof SubsettingDataFilter) {
			SubsettingDataFilter suf = (SubsettingDataFilter) f;
			d.setFilterSubsetId(suf.getFilterSubsetId());
			d.setFilterSubsetVersion(suf.getFilterSubsetVersion());
			d.setSize(suf.getSize());
			d.setWarehouseRefreshDate(suf.getWarehouseRefreshDate());
			d.setETLRefreshDate(suf.getETLRefreshDate());
		}
		return d;
	}

	/** What refers to a data filter: see {@link #referencedBy(ID)} */
	public Collection referencedBy(DataFilter f) throws WarrantyException {
		return referencedBy(f.getId());
	}

	/** What refers to a data filter: see {@link #referencedBy(ID)} */
	public Collection referencedBy(DataFilterDescriptor f) throws WarrantyException {
		return referencedBy(f.getId());
	}

	/**
	 * What refers to a data filter: the descriptors of the data filters that hold it as a
	 * component or that are based on it, the descriptors of the projects whose data nodes run on
	 * it or on a filter based on it (for a data selection: on a simple filter that holds it), and
	 * the descriptors of the reports whose analysis runs on it or on a filter based on it.
	 */
	public Collection referencedBy(ID fid) throws WarrantyException {
		if (fid == null) throw new IllegalArgumentException("null data filter ID");
		List referencing = new ArrayList(componentOf(fid));
		for (Iterator itr = findDataFiltersBasedOnAnother(fid).iterator(); itr.hasNext();) {
			Object d = itr.next();
			if (!referencing.contains(d)) {
				referencing.add(d);
			}
		}
		referencing.addAll(new ProjectNodeDescriptorReader(getSQLUtil(), getSqlConnection()).readReferencingDataNodes(fid, false, true));
		referencing.addAll(new ReportDescriptorReader(getSQLUtil(), getSqlConnection()).readReferencingReportDescriptors(fid));
		return referencing;
	}

	/**
	 * The descriptors of the data filters that hold a data filter as a component: simple filters
	 * their data selections, complex filters any of their components, composite filters their
	 * subset component.
	 */
	public Collection componentOf(ID fid) throws WarrantyException {
		if (fid == null) throw new IllegalArgumentException("null data filter ID");
		List ids = new ArrayList();
		Statement stmt = null;
		try {
			stmt = getSQLUtil().executeStatement(getSqlConnection(), "userdl.select.SDS.ID.componentOf",
					new Object[] { fid }, null, null);
			addIds(stmt.getResultSet(), ids);
			getSQLUtil().closeStatement(stmt);
			stmt = null;
			stmt = getSQLUtil().executeStatement(getSqlConnection(), "userdl.select.CDS.ID.componentOf",
					new Object[] { "%," + fid.getInternalRep() + ",%", fid }, null, null);
			addIds(stmt.getResultSet(), ids);
		}
		catch (SQLException e) {
			throw new WarrantyException(ErrorCode.SQL_ERROR, "Problem reading the data filters holding: " + fid, e);
		}
		finally {
			getSQLUtil().closeStatement(stmt);
		}
		return readDataFilterDescriptors(ids);
	}

	/** The descriptors of the data filters (of any type) that are based on a data filter */
	public Collection findDataFiltersBasedOnAnother(ID fid) throws WarrantyException {
		if (fid == null) throw new IllegalArgumentException("null data filter ID");
		List ids = new ArrayList();
		Statement stmt = null;
		try {
			String[] tables = { "PSC", "ESC", "SDS", "CDS", "SUBSETTING" };
			List basedOn = new ArrayList(1);
			basedOn.add(fid);
			for (int i = 0; i < tables.length; i++) {
				stmt = getSQLUtil().executeStatement(getSqlConnection(), "userdl.select." + tables[i] + ".ID", null,
						"userdl.where.WSLINK.in", new Object[] { basedOn });
				addIds(stmt.getResultSet(), ids);
				getSQLUtil().closeStatement(stmt);
				stmt = null;
			}
		}
		catch (SQLException e) {
			throw new WarrantyException(ErrorCode.SQL_ERROR, "Problem reading the data filters based on: " + fid, e);
		}
		finally {
			getSQLUtil().closeStatement(stmt);
		}
		return readDataFilterDescriptors(ids);
	}

	/**
	 * The descriptors of the data filters of the types, scope and name of an attribute filter: the
	 * caller's workspace scope reads the caller's data filters in the filter workspace, the
	 * caller's namespace and the across-workspaces scopes read the caller's data filters, the
	 * across-namespaces scope reads the data filters of every owner in the filter workspace; a
	 * name keeps those of that name.
	 */
	public List readDataFilterDescriptors(DataFilterAttributeFilter af) throws WarrantyException {
		String whereKey;
		Object[] whereArgs;
		Object owner = getSessionInfo().getUserIdentity();
		if (DataFilterAttributeFilter.CONFINE_TO_CALLER_WORKSPACE.equals(af.getScope())) {
			whereKey = "userdl.where.WS_FLAG.OWNER.eq";
			whereArgs = new Object[] { WorkspaceFlag.FILTER_WORKSPACE, owner };
		}
		else if (DataFilterAttributeFilter.SEARCH_ACROSS_NAMESPACES.equals(af.getScope())) {
			whereKey = "userdl.where.WS_FLAG.eq";
			whereArgs = new Object[] { WorkspaceFlag.FILTER_WORKSPACE };
		}
		else {
			whereKey = "userdl.where.OWNER.eq";
			whereArgs = new Object[] { owner };
		}
		List ids = new ArrayList();
		Statement stmt = null;
		try {
			for (Iterator itr = af.getDataFilterTypes().iterator(); itr.hasNext();) {
				stmt = getSQLUtil().executeStatement(getSqlConnection(),
						"userdl.select." + DataFilterReader.tableOf((DataFilterType) itr.next()) + ".ID", null, whereKey, whereArgs);
				addIds(stmt.getResultSet(), ids);
				getSQLUtil().closeStatement(stmt);
				stmt = null;
			}
		}
		catch (SQLException e) {
			throw new WarrantyException(ErrorCode.SQL_ERROR, "Problem reading the data filters of: " + af, e);
		}
		finally {
			getSQLUtil().closeStatement(stmt);
		}
		List descriptors = readDataFilterDescriptors(ids);
		if (af.getFilterName() != null) {
			for (Iterator itr = descriptors.iterator(); itr.hasNext();) {
				if (!af.getFilterName().equals(((DataFilterDescriptor) itr.next()).getName())) {
					itr.remove();
				}
			}
		}
		return descriptors;
	}

	/** The descriptors of the data filters of some IDs, in their order; an ID of no data filter is left out */
	public List readDataFilterDescriptors(Collection ids) throws WarrantyException {
		List descriptors = new ArrayList();
		for (Iterator itr = ids.iterator(); itr.hasNext();) {
			DataFilterDescriptor d = readDataFilterDescriptor((ID) itr.next());
			if (d != null) {
				descriptors.add(d);
			}
		}
		return descriptors;
	}

	private void addIds(ResultSet rs, List ids) throws SQLException {
		while (rs.next()) {
			ID id = getSQLUtil().getIdColumnValue(rs, 1);
			if (id != null && !ids.contains(id)) {
				ids.add(id);
			}
		}
	}
}
