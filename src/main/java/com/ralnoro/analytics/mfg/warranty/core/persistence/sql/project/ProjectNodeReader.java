package com.ralnoro.analytics.mfg.warranty.core.persistence.sql.project;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.DomainObjectHandler;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.SQLUtil;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.dview.MetadataReader;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AnalysisType;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.ErrorCode;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.ProjectNodeStatus;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.ProjectNodeType;

import com.ralnoro.analytics.mfg.warranty.core.persistence.IDHelper;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.analysis.AnalysisReader;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataFilterDescriptor;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.AnalysisNode;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.DataNode;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.ProjectNode;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.ProjectNodeDescriptor;
import java.sql.ResultSet;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Reads the nodes of project workspaces (USERDL.PROJECT_NODE; an analysis node's analysis is
 * its definition, a row of USERDL.ANALYSIS).
 */
public class ProjectNodeReader extends DomainObjectHandler {

	public ProjectNodeReader(SQLUtil sqlUtil, Connection dbx) {
		super(sqlUtil, dbx);
	}

	/** The number of nodes of a type in a project */
	public int countProjectNodes(ID projectId, ProjectNodeType nodeType) throws WarrantyException {
		return count("userdl.count.PROJECT_NODE.type", new Object[] { projectId, nodeType }, projectId);
	}

	/** The number of analysis nodes of a project whose analysis is of a type */
	public int countAnalysisNodes(ID projectId, AnalysisType analysisType) throws WarrantyException {
		return count("userdl.count.PROJECT_ANALYSIS_NODE.analysisType",
				new Object[] { projectId, ProjectNodeType.ANALYSIS_NODE, analysisType.getInternalRepresentation() }, projectId);
	}

	private int count(String sqlKey, Object[] args, ID projectId) throws WarrantyException {
		Statement stmt = null;
		try {
			stmt = getSQLUtil().executeStatement(getSqlConnection(), sqlKey, args, null, null);
			Integer count = getSQLUtil().getCountValue(stmt.getResultSet());
			return (count == null) ? 0 : count.intValue();
		}
		catch (SQLException e) {
			throw new WarrantyException(ErrorCode.SQL_ERROR, "Problem counting nodes of project: " + projectId, e);
		}
		finally {
			getSQLUtil().closeStatement(stmt);
		}
	}

	/**
	 * The status of a data node from its data filter's dates: not ready without a data filter;
	 * outdated in its definition when the data filter it is based on changed after its own;
	 * outdated in its data when a data source it reads was refreshed (warehouse or ETL) after the
	 * node's data was; else ready.
	 * @param defId	ID of the node's data filter, or null
	 * @param dataFilterModDate	when the node's data filter last changed
	 * @param basedOnDataFilterModDate	when the data filter it is based on last changed
	 * @param warehouseRefreshDate	the warehouse refresh that the node's data is of
	 * @param etlRefreshDate	the ETL that the node's data is of
	 * @param dataSourceIds	IDs of the data sources the node reads
	 */
	public ProjectNodeStatus determineDataNodeStatus(ID defId, Date dataFilterModDate, Date basedOnDataFilterModDate,
			Date warehouseRefreshDate, Date etlRefreshDate, List dataSourceIds) throws WarrantyException {
		if (defId == null) {
			return ProjectNodeStatus.NOT_READY;
		}
		if (basedOnDataFilterModDate != null && dataFilterModDate != null
				&& basedOnDataFilterModDate.after(dataFilterModDate)) {
			return ProjectNodeStatus.OUTDATED_DEF;
		}
		if (dataSourceIds != null && (warehouseRefreshDate != null || etlRefreshDate != null)) {
			MetadataReader reader = new MetadataReader(getSQLUtil(), getSqlConnection());
			for (Iterator itr = dataSourceIds.iterator(); itr.hasNext();) {
				ID dataSourceId = (ID) itr.next();
				if (isAfter(reader.getWarehouseRefreshDate(dataSourceId), warehouseRefreshDate)
						|| isAfter(reader.getETLRefreshDate(dataSourceId), etlRefreshDate)) {
					return ProjectNodeStatus.OUTDATED_DATA;
				}
			}
		}
		return ProjectNodeStatus.READY;
	}

	private static boolean isAfter(Date refreshed, Date nodeDate) {
		return refreshed != null && nodeDate != null && refreshed.after(nodeDate);
	}

	/**
	 * Reads a data node: its data filter (the node's definition) and its type, the node's status
	 * (as its descriptor has it) and the warehouse and ETL refreshes that its data filter's data
	 * is of.
	 * @return the node, or null if there is no data node of this ID
	 */
	public DataNode readDataNode(ID nodeId) throws WarrantyException {
		Object[] row = readNodeRow(nodeId, ProjectNodeType.DATA_NODE);
		if (row == null) {
			return null;
		}
		ID projectId = (ID) row[0];
		ID defId = (ID) row[3];
		DataNode node = new DataNode(nodeId, projectId, (String) row[1], (ID) row[2]);
		node.setDataFilterId(defId);
		if (defId != null) {
			node.setDataFilterType(IDHelper.getDataFilterTypeFromFilterId(defId));
			DataFilterDescriptor filter = getDataFilterDescriptorReader().readDataFilterDescriptor(defId);
			if (filter != null) {
				node.setWarehouseRefreshDate(filter.getWarehouseRefreshDate());
				node.setETLRefreshDate(filter.getETLRefreshDate());
			}
		}
		ProjectNodeDescriptor descriptor = new ProjectNodeDescriptorReader(getSQLUtil(), getSqlConnection())
				.readProjectNodeDescriptor(projectId, nodeId);
		node.setStatus((descriptor != null) ? descriptor.getStatus() : ProjectNodeStatus.NOT_READY);
		return node;
	}

	/**
	 * Reads an analysis node with its analysis (the node's definition).
	 * @return the node, or null if there is no analysis node of this ID
	 */
	public AnalysisNode readAnalysisNode(ID nodeId) throws WarrantyException {
		Object[] row = readNodeRow(nodeId, ProjectNodeType.ANALYSIS_NODE);
		if (row == null) {
			return null;
		}
		ID defId = (ID) row[3];
		AnalysisNode node = new AnalysisNode(nodeId, (ID) row[0], (ID) row[2], (String) row[1]);
		node.setAnalysisId(defId);
		if (defId != null) {
			node.setAnalysis(new AnalysisReader(getSQLUtil(), getSqlConnection()).readAnalysis(defId));
		}
		return node;
	}

	/**
	 * The name of a copy of a node: the node's name followed by one more than the highest number
	 * that follows that name among the names of its project's nodes ("Claims" gives "Claims 1",
	 * then "Claims 2"), as report copies are named.
	 */
	public String createProjectNodeCopyName(ProjectNode node) throws WarrantyException {
		String baseName = (node.getName() == null) ? "" : node.getName();
		int lastVal = 0;
		Statement stmt = null;
		try {
			stmt = getSQLUtil().executeStatement(getSqlConnection(), "userdl.select.PROJECT_NODE", null,
					"userdl.where.PROJECTID.eq", new Object[] { node.getProjectId() });
			ResultSet rs = stmt.getResultSet();
			while (rs.next()) {
				String name = getSQLUtil().getStringColumnValue(rs, 4);
				if (name != null && name.startsWith(baseName + " ")) {
					try {
						lastVal = Math.max(lastVal, Integer.parseInt(name.substring(baseName.length() + 1).trim()));
					}
					catch (NumberFormatException e) {
						// not a copy's name
					}
				}
			}
		}
		catch (SQLException e) {
			throw new WarrantyException(ErrorCode.SQL_ERROR, "Problem reading the nodes of project: " + node.getProjectId(), e);
		}
		finally {
			getSQLUtil().closeStatement(stmt);
		}
		return baseName + " " + (lastVal + 1);
	}

	/** A node's project, name, parent and definition, if the node is of the type */
	private Object[] readNodeRow(ID nodeId, ProjectNodeType nodeType) throws WarrantyException {
		if (nodeId == null) throw new IllegalArgumentException("null project node ID");
		Statement stmt = null;
		try {
			stmt = getSQLUtil().executeStatement(getSqlConnection(), "userdl.select.PROJECT_NODE", null,
					"userdl.where.NODEID.eq", new Object[] { nodeId });
			ResultSet rs = stmt.getResultSet();
			if (!rs.next() || !nodeType.equals(getSQLUtil().getProjectNodeTypeColumnValue(rs, 3))) {
				return null;
			}
			return new Object[] { getSQLUtil().getIdColumnValue(rs, 1), getSQLUtil().getStringColumnValue(rs, 4),
					getSQLUtil().getIdColumnValue(rs, 6), getSQLUtil().getIdColumnValue(rs, 7) };
		}
		catch (SQLException e) {
			throw new WarrantyException(ErrorCode.SQL_ERROR, "Problem reading project node: " + nodeId, e);
		}
		finally {
			getSQLUtil().closeStatement(stmt);
		}
	}
}
