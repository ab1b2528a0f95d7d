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
}
