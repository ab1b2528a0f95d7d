package com.ralnoro.analytics.mfg.warranty.core.persistence.sql.project;

import com.ralnoro.analytics.mfg.warranty.core.persistence.IDHelper;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.DomainObjectHandler;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.SQLUtil;
import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.ErrorCode;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.FilterSubset;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.ProjectNodeDescriptor;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.ProjectNodeType;
import com.ralnoro.analytics.mfg.warranty.coreapi.util.client.Tree;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * Deletes a project node subtree, or a whole project hierarchy, bottom-up, then removes the data
 * filters and analyses those nodes referenced.
 */
public class ProjectNodeDestructor extends DomainObjectHandler {

	
	public ProjectNodeDestructor(SQLUtil sqlUtil, Connection dbx) {
		super(sqlUtil, dbx);
	}
	

	// Deletes the given node (or the whole project hierarchy when nodeId is null) together with its
	// data filters and analyses. Returns true if an orphaned data filter was found.
	public boolean deleteProjectNode(ID projectId, ID nodeId, Collection idsOfDeletedAnalyses) throws WarrantyException {
		
		if (projectId == null || !IDHelper.isProjectId(projectId) ) {
			throw new IllegalArgumentException("invalid projectId id: " + projectId);
		}
		
		// The full hierarchy is read even for a single node, because the subtree to delete is cut
		// out of it.
		Tree projectHierarchy = getProjectNodeDescriptorReader().readProjectHierarchy( projectId, null);
		boolean filterSubsetOrphaned = false;
		Tree hierarchyToDelete = null;
		ProjectNodeDescriptor root = (ProjectNodeDescriptor)projectHierarchy.getRoot();
		// Top-level data nodes are the direct children of the root.
		int nTopLevelDataNodes = projectHierarchy.getChildCount(root);
		if (nodeId == null) {
			// Delete the entire project workspace.
			hierarchyToDelete = projectHierarchy;
			
			// Is there at least one orphaned data filter out of the data filters used by top-level data nodes.
			for (int i=0; i < nTopLevelDataNodes; i++) {
				ProjectNodeDescriptor dataNode = (ProjectNodeDescriptor)projectHierarchy.getChild(root, i);
				// Only childless data nodes are checked. A filter subset counts as orphaned when
				// it has an ID and a non-empty version. The loop stops at the first one found.
				if (projectHierarchy.getChildCount(dataNode) == 0) {
					FilterSubset fs = getDataFilterReader().readFilterSubset(dataNode.getDefinitionId());
					if (fs != null && fs.getId() != null && !getSQLUtil().isNullOrEmpty(fs.getVersion()) ) {
						filterSubsetOrphaned = true;
						break;
					}
				}
			} // data nodes
		}
		else if (ProjectNodeType.DATA_NODE.equals(IDHelper.getProjectNodeTypeFromProjectNodeId(nodeId))) {	
			// Delete a top-level data node and its subtree.
			for (int i=0; i < nTopLevelDataNodes; i++) {
				ProjectNodeDescriptor dataNode = (ProjectNodeDescriptor)projectHierarchy.getChild(root, i);
				if (dataNode.getNodeId().equals(nodeId)) {
					hierarchyToDelete = projectHierarchy.subTree(dataNode);
					// The break is reached only for a childless match. A matching data node with
					// children lets the loop run on over the remaining siblings.
					if (projectHierarchy.getChildCount(dataNode) == 0) {
						FilterSubset fs = getDataFilterReader().readFilterSubset(dataNode.getDefinitionId());
						if (fs != null && fs.getId() != null && !getSQLUtil().isNullOrEmpty(fs.getVersion()) ) {
							filterSubsetOrphaned = true;
						}
					
						break;
					}
				}
			} // data nodes
		}
		
		// Fallback when nodeId is not a data node or was not found at top level. If nothing
		// matches here either, nothing is deleted and false is returned.
		if (nodeId != null && hierarchyToDelete == null) {
			// Delete any other type of node and its sub-hierarchy.
			List nodes = projectHierarchy.asList();
			int nNodes = nodes.size();
			for (int i=0; i < nNodes; i++) {
				ProjectNodeDescriptor node = (ProjectNodeDescriptor)nodes.get(i);
				if (node.getNodeId().equals(nodeId)) {
					hierarchyToDelete = projectHierarchy.subTree(node);
					break;
				}
			}
		}
		
		
		// Build lists of nodes to delete and data filters to delete along with the nodes.
		ArrayList idsOfNodesToDelete = new ArrayList();
		ArrayList idsOfDataFiltersToDelete = new ArrayList();
		if (hierarchyToDelete != null) {
			List nodes = hierarchyToDelete.breadthFirstListing();
			// Reverse the list, so as to delete the items bottom-up.
			Collections.reverse(nodes);
			final int len = nodes.size();
			for (int i=0; i < len; i++) {
				ProjectNodeDescriptor node = (ProjectNodeDescriptor)nodes.get(i);
				// Only data and analysis nodes are collected. Nodes of other types are not deleted
				// by this method.
				if (node.getNodeType().equals(ProjectNodeType.DATA_NODE)) {
					idsOfNodesToDelete.add(node.getNodeId());
					idsOfDataFiltersToDelete.add(node.getDefinitionId());
				}
				else if (node.getNodeType().equals(ProjectNodeType.ANALYSIS_NODE)) {
					idsOfNodesToDelete.add(node.getNodeId());
					// Also collect the IDs of the deleted analyses for the caller.
					idsOfDeletedAnalyses.add(node.getDefinitionId());
				}
			}
		}
		
		// Bulk delete the node hierarchy.
		if (!idsOfNodesToDelete.isEmpty() ) {
			Statement stmt = null;
			try {
				stmt = getSQLUtil().executeStatement( getSqlConnection(), "userdl.delete.PROJECT_NODE", null, "userdl.where.NODEID.in", new Object[] {idsOfNodesToDelete} );
			}
			catch (SQLException e) {
				throw new WarrantyException(ErrorCode.SQL_ERROR, "Problem deleting project node: " + nodeId, e);
			}
			finally {
				getSQLUtil().closeStatement(stmt);
			}
		}
		
		// Now cleanup the data filters.
		final int len = idsOfDataFiltersToDelete.size();
		for (int i=0; i < len; i++) {
			ID dataFilterId = (ID)idsOfDataFiltersToDelete.get(i);
			// A fresh set is used for each filter, and its contents are discarded.
			HashSet deletedFilterSmartObjectInfo = new HashSet();
			getDataFilterDestructor().deleteDataFilterComponents(dataFilterId, deletedFilterSmartObjectInfo);
		}
		
		// Finally cleanup the analyses.
		Iterator itr = idsOfDeletedAnalyses.iterator();
		while (itr.hasNext()) {
			ID analysisId = (ID)itr.next();
			getAnalysisDestructor().deleteAnalysis(analysisId);
		}
			
		return filterSubsetOrphaned;
	}
	
	
	
}
