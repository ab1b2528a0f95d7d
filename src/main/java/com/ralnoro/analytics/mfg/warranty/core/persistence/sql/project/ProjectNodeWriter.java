package com.ralnoro.analytics.mfg.warranty.core.persistence.sql.project;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.core.persistence.IDHelper;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.DomainObjectHandler;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.analysis.AnalysisWriter;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.filter.DataFilterReader;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.filter.DataFilterWriter;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.SQLUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.ErrorCode;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataFilter;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataSelection;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataSelectionType;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataSource;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.SimpleDataFilter;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.SubsettingDataFilter;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.WorkspaceFlag;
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

	/**
	 * Saves a data node's simple data filter, with its product and event selections, in the filter
	 * workspace under the names given; the node's filter and its selections are then based on
	 * (linked to) the saved ones.
	 * @param createdFilterSmartObjectInfo	gets the smart object information of the saved filters
	 * @return the IDs of the saved simple filter, product selection and event selection
	 */
	public ID[] saveDataNodeAsSimpleFilter(ID projectId, ID dataNodeId, String simpleFilterName,
			String productSelectionName, String eventSelectionName, Collection createdFilterSmartObjectInfo,
			Collection deletedFilterSmartObjectInfo) throws WarrantyException {
		DataFilter nodeFilter = readNodeFilter(projectId, dataNodeId);
		if (!(nodeFilter instanceof SimpleDataFilter)) {
			throw new WarrantyException("The data filter of data node " + dataNodeId + " is not a simple data filter");
		}
		SimpleDataFilter sf = (SimpleDataFilter) nodeFilter.clone(WorkspaceFlag.FILTER_WORKSPACE);
		ID psId = saveComponentAs(sf.getProductDataSelectionId(), productSelectionName, createdFilterSmartObjectInfo);
		ID esId = saveComponentAs(sf.getClaimDataSelectionId(), eventSelectionName, createdFilterSmartObjectInfo);
		sf.setProductDataSelectionId(psId);
		sf.setClaimDataSelectionId(esId);
		ID sfId = saveAs(sf, simpleFilterName, nodeFilter.getId(), createdFilterSmartObjectInfo);
		return new ID[] { sfId, psId, esId };
	}

	/** Saves a data node's subsetting data filter in the filter workspace under a name, the node's filter then based on it */
	public ID saveDataNodeAsSubsettingFilter(ID projectId, ID dataNodeId, String filterName,
			Collection createdFilterSmartObjectInfo, Collection deletedFilterSmartObjectInfo) throws WarrantyException {
		DataFilter nodeFilter = readNodeFilter(projectId, dataNodeId);
		if (!(nodeFilter instanceof SubsettingDataFilter)) {
			throw new WarrantyException("The data filter of data node " + dataNodeId + " is not a subsetting data filter");
		}
		return saveAs((DataFilter) nodeFilter.clone(WorkspaceFlag.FILTER_WORKSPACE), filterName, nodeFilter.getId(),
				createdFilterSmartObjectInfo);
	}

	/** Saves the product selection of a data node's simple data filter in the filter workspace under a name */
	public ID saveDataNodeAsProductSelection(ID projectId, ID dataNodeId, String filterName,
			Collection createdFilterSmartObjectInfo, Collection deletedFilterSmartObjectInfo) throws WarrantyException {
		return saveComponentAs(simpleNodeFilter(projectId, dataNodeId).getProductDataSelectionId(), filterName,
				createdFilterSmartObjectInfo);
	}

	/** Saves the event selection of a data node's simple data filter in the filter workspace under a name */
	public ID saveDataNodeAsEventSelection(ID projectId, ID dataNodeId, String filterName,
			Collection createdFilterSmartObjectInfo, Collection deletedFilterSmartObjectInfo) throws WarrantyException {
		return saveComponentAs(simpleNodeFilter(projectId, dataNodeId).getClaimDataSelectionId(), filterName,
				createdFilterSmartObjectInfo);
	}

	/**
	 * Replaces a data node's data filter by a copy of a filter workspace data filter, based on it;
	 * the node's former data filter is deleted.
	 * @param deletedFilterSmartObjectInfo	gets the smart object information of the filters deleted
	 */
	public void replaceDataFilter(ID projectId, ID dataNodeId, ID fwsDataFilterId, Collection deletedFilterSmartObjectInfo)
			throws WarrantyException {
		DataNode node = readNode(projectId, dataNodeId);
		DataFilter source = getDataFilterReader().readDataFilter(fwsDataFilterId);
		if (source == null) {
			throw new WarrantyException("No data filter of ID " + fwsDataFilterId);
		}
		DataFilter copy = (DataFilter) source.clone(WorkspaceFlag.PROJECT_WORKSPACE_DN);
		copy.setOwner(null);
		copy.setBasedOnDataSelectionId(source.getId());
		replaceNodeFilter(node, copy, deletedFilterSmartObjectInfo);
	}

	/**
	 * Resets a data node: its data filter is replaced by a new simple data filter of the same name
	 * on a data source, with new product and event selections of that source (their first data
	 * types, no attribute values); the node's former data filter is deleted.
	 */
	public void resetDataNode(ID projectId, ID dataNodeId, DataSource dataSource, Collection deletedFilterSmartObjectInfo)
			throws WarrantyException {
		DataNode node = readNode(projectId, dataNodeId);
		DataFilterWriter filterWriter = getDataFilterWriter();
		DataSelection ps = filterWriter.newDataSelectionObject(dataSource, DataSelectionType.PRODUCT, null,
				WorkspaceFlag.PROJECT_WORKSPACE_COMP);
		DataSelection es = filterWriter.newDataSelectionObject(dataSource, DataSelectionType.CLAIM, null,
				WorkspaceFlag.PROJECT_WORKSPACE_COMP);
		SimpleDataFilter sf = new SimpleDataFilter(WorkspaceFlag.PROJECT_WORKSPACE_DN);
		sf.setProductDataSelectionId(filterWriter.persistDataFilter(ps, null));
		sf.setClaimDataSelectionId(filterWriter.persistDataFilter(es, null));
		sf.setDataSources(java.util.Collections.singletonList(ps.getDataSource()));
		sf.setDataTypes(java.util.Arrays.asList(new Object[] { ps.getDataType(), es.getDataType() }));
		DataFilter former = (node.getDataFilterId() == null) ? null : getDataFilterReader().readDataFilter(node.getDataFilterId());
		sf.setName((former == null) ? node.getName() : former.getName());
		replaceNodeFilter(node, sf, deletedFilterSmartObjectInfo);
	}

	private void replaceNodeFilter(DataNode node, DataFilter newFilter, Collection deletedFilterSmartObjectInfo)
			throws WarrantyException {
		ID formerId = node.getDataFilterId();
		node.setDataFilterId(getDataFilterWriter().persistDataFilter(newFilter, null));
		updateProjectNodeDefinition(node);
		if (formerId != null) {
			getDataFilterDestructor().deleteDataFilter(formerId, deletedFilterSmartObjectInfo);
		}
	}

	private DataNode readNode(ID projectId, ID dataNodeId) throws WarrantyException {
		DataNode node = new ProjectNodeReader(getSQLUtil(), getSqlConnection()).readDataNode(dataNodeId);
		if (node == null) {
			throw new IllegalArgumentException("no data node of ID " + dataNodeId + " in project " + projectId);
		}
		return node;
	}

	private DataFilter readNodeFilter(ID projectId, ID dataNodeId) throws WarrantyException {
		DataNode node = readNode(projectId, dataNodeId);
		DataFilter f = (node.getDataFilterId() == null) ? null : getDataFilterReader().readDataFilter(node.getDataFilterId());
		if (f == null) {
			throw new WarrantyException("Data node " + dataNodeId + " has no data filter");
		}
		return f;
	}

	private SimpleDataFilter simpleNodeFilter(ID projectId, ID dataNodeId) throws WarrantyException {
		DataFilter f = readNodeFilter(projectId, dataNodeId);
		if (!(f instanceof SimpleDataFilter)) {
			throw new WarrantyException("The data filter of data node " + dataNodeId + " is not a simple data filter");
		}
		return (SimpleDataFilter) f;
	}

	/** Saves a copy of a node filter's data selection in the filter workspace, the selection then based on it */
	private ID saveComponentAs(ID dataSelectionId, String name, Collection createdFilterSmartObjectInfo)
			throws WarrantyException {
		DataFilter ds = (dataSelectionId == null) ? null : getDataFilterReader().readDataFilter(dataSelectionId);
		if (ds == null) {
			throw new WarrantyException("No data selection of ID " + dataSelectionId);
		}
		return saveAs((DataFilter) ds.clone(WorkspaceFlag.FILTER_WORKSPACE), name, ds.getId(), createdFilterSmartObjectInfo);
	}

	/** Saves a filter workspace copy under a name, owned by the session user; the filter it was copied from is based on it */
	private ID saveAs(DataFilter copy, String name, ID copiedFilterId, Collection createdFilterSmartObjectInfo)
			throws WarrantyException {
		copy.setName(name);
		copy.setOwner(null);
		copy.setBasedOnDataSelectionId(null);
		ID wsId = getDataFilterWriter().persistDataFilter(copy, createdFilterSmartObjectInfo);
		Statement stmt = null;
		try {
			stmt = getSQLUtil().executeStatement(getSqlConnection(), "userdl.update."
					+ DataFilterReader.tableOf(copy.getType()) + "_Linkage", new Object[] { wsId }, "userdl.where.ID.eq",
					new Object[] { copiedFilterId });
		}
		catch (SQLException e) {
			throw new WarrantyException(ErrorCode.SQL_ERROR, "Problem linking data filter " + copiedFilterId + " to " + wsId, e);
		}
		finally {
			getSQLUtil().closeStatement(stmt);
		}
		return wsId;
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
