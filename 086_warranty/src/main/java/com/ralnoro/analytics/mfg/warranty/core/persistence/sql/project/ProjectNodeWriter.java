package com.ralnoro.analytics.mfg.warranty.core.persistence.sql.project;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.core.persistence.IDHelper;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.DomainObjectHandler;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.analysis.AnalysisWriter;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.SQLUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.ErrorCode;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataFilter;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.AnalysisBatchType;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.AnalysisNode;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.DataNode;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.ProjectNode;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.ProjectNodeType;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Collection;

/**
 * Writes the nodes of project workspaces (USERDL.PROJECT_NODE) and the analyses of analysis nodes.
 */
public class ProjectNodeWriter extends DomainObjectHandler {

	public ProjectNodeWriter(SQLUtil sqlUtil, Connection dbx) {
		super(sqlUtil, dbx);
	}

	/**
	 * Sets when the analyses of some analysis nodes of a project run (now, later, ...).
	 * @param projectId	the project
	 * @param analNodeIds	IDs of its analysis nodes
	 * @param batchType	when their analyses run
	 */
	public void updateStatusOfAnalysisNodes(ID projectId, Collection analNodeIds, AnalysisBatchType batchType)
			throws WarrantyException {
		if (analNodeIds == null || analNodeIds.isEmpty()) {
			return;
		}
		Statement stmt = null;
		try {
			stmt = getSQLUtil().executeStatement(getSqlConnection(), "userdl.update.PROJECT_ANALYSIS_NODE.batchType",
					new Object[] { batchType, projectId, ProjectNodeType.ANALYSIS_NODE, analNodeIds }, null, null);
		}
		catch (SQLException e) {
			throw new WarrantyException(ErrorCode.SQL_ERROR, "Problem updating analysis nodes of project: " + projectId, e);
		}
		finally {
			getSQLUtil().closeStatement(stmt);
		}
	}

	/** Saves a node's description: its name and the node it is under */
	public void updateProjectNodeDescription(ProjectNode node) throws WarrantyException {
		if (node == null || node.getNodeId() == null) throw new IllegalArgumentException("null project node or ID: " + node);
		update("userdl.update.PROJECT_NODE.description", new Object[] { node.getName(), node.getParentId(), node.getNodeId() }, node);
	}

	/** Saves a node's definition: a data node's data filter, an analysis node's analysis */
	public void updateProjectNodeDefinition(ProjectNode node) throws WarrantyException {
		if (node == null || node.getNodeId() == null) throw new IllegalArgumentException("null project node or ID: " + node);
		ID defId;
		if (node instanceof DataNode) {
			defId = ((DataNode) node).getDataFilterId();
		}
		else if (node instanceof AnalysisNode) {
			defId = ((AnalysisNode) node).getAnalysisId();
		}
		else {
			throw new IllegalArgumentException("unknown project node type: " + node);
		}
		update("userdl.update.PROJECT_NODE.definition", new Object[] { defId, node.getNodeId() }, node);
	}

	/**
	 * Refreshes a data node's definition from the data filter that the node's filter is based on:
	 * the node's filter takes that filter's definition (keeping its ID, name, owner, workspace and
	 * link), so its definition is no longer outdated.
	 * @param deletedFilterSmartObjectInfo	gets the smart object information of filters that the refresh removes
	 */
	public void refreshDataNodeDefinition(ID projectId, ID dataNodeId, Collection deletedFilterSmartObjectInfo)
			throws WarrantyException {
		DataNode node = new ProjectNodeReader(getSQLUtil(), getSqlConnection()).readDataNode(dataNodeId);
		if (node == null || node.getDataFilterId() == null) {
			throw new IllegalArgumentException("no data node of ID " + dataNodeId + " in project " + projectId);
		}
		DataFilter nodeFilter = getDataFilterReader().readDataFilter(node.getDataFilterId());
		DataFilter source = (nodeFilter == null || nodeFilter.getBasedOnDataSelectionId() == null) ? null
				: getDataFilterReader().readDataFilter(nodeFilter.getBasedOnDataSelectionId());
		if (source == null) {
			throw new WarrantyException("The data filter of data node " + dataNodeId + " is based on no data filter");
		}
		DataFilter refreshed = (DataFilter) source.clone(nodeFilter.getWorkspaceFlag());
		refreshed.setId(nodeFilter.getId());
		refreshed.setName(nodeFilter.getName());
		refreshed.setOwner(nodeFilter.getOwner());
		refreshed.setCreatedDate(nodeFilter.getCreatedDate());
		refreshed.setBasedOnDataSelectionId(source.getId());
		getDataFilterWriter().updateDataFilterDefinition(refreshed, deletedFilterSmartObjectInfo);
	}

	/**
	 * Saves a new data node under its parent (none: a top-level data node) in its project: it is
	 * given a new ID and the next number in its project.
	 * @return the node's ID
	 */
	public ID persistProjectNode(DataNode node) throws WarrantyException {
		if (node == null) throw new IllegalArgumentException("null data node");
		return insert(node, node.getDataFilterId());
	}

	/**
	 * Saves a new analysis node and its analysis (given an ID when it has none), under its data
	 * node: the node is given a new ID and the next number in its project.
	 * @return the node's ID
	 */
	public ID persistProjectNode(AnalysisNode node) throws WarrantyException {
		if (node == null) throw new IllegalArgumentException("null analysis node");
		if (node.getAnalysis() != null) {
			new AnalysisWriter(getSQLUtil(), getSqlConnection()).persistAnalysis(node.getAnalysis());
			node.setAnalysisId(node.getAnalysis().getAnalysisId());
		}
		return insert(node, node.getAnalysisId());
	}

	private ID insert(ProjectNode node, ID defId) throws WarrantyException {
		ID nodeId = IDHelper.newProjectNodeId(node.getNodeType());
		Statement stmt = null;
		try {
			stmt = getSQLUtil().executeStatement(getSqlConnection(), "userdl.select.PROJECT_NODE.maxSeqNo",
					new Object[] { node.getProjectId() }, null, null);
			Integer maxSeqNo = getSQLUtil().getCountValue(stmt.getResultSet());
			getSQLUtil().closeStatement(stmt);
			stmt = null;
			Integer seqNo = new Integer((maxSeqNo == null) ? 1 : maxSeqNo.intValue() + 1);
			stmt = getSQLUtil().executePreparedStatement(getSqlConnection(), "userdl.insert.PROJECT_NODE",
					new Object[] { node.getProjectId(), nodeId, node.getNodeType(), node.getName(), seqNo,
							node.getParentId(), defId }, null, null, false);
		}
		catch (SQLException e) {
			throw new WarrantyException(ErrorCode.SQL_ERROR, "Problem saving project node: " + node, e);
		}
		finally {
			getSQLUtil().closeStatement(stmt);
		}
		node.setNodeId(nodeId);
		return nodeId;
	}

	private void update(String sqlKey, Object[] args, ProjectNode node) throws WarrantyException {
		Statement stmt = null;
		try {
			stmt = getSQLUtil().executeStatement(getSqlConnection(), sqlKey, args, null, null);
		}
		catch (SQLException e) {
			throw new WarrantyException(ErrorCode.SQL_ERROR, "Problem updating project node: " + node, e);
		}
		finally {
			getSQLUtil().closeStatement(stmt);
		}
	}
}
