package com.ralnoro.analytics.mfg.warranty.core.persistence.sql.project;

import com.ralnoro.analytics.mfg.warranty.core.persistence.IDHelper;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.DomainObjectHandler;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.SQLUtil;
import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.ErrorCode;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Collection;

/**
 * Removes a project workspace row after first removing the project's whole node hierarchy, data
 * filters and analyses.
 */
public class ProjectDestructor extends DomainObjectHandler {

	public ProjectDestructor(SQLUtil sqlUtil, Connection dbx) {
		super(sqlUtil, dbx);
	}
			
	/**
	 * Delete a project and all of its nodes, including their data filters and analyses.
	 * 
	 * @param projectId			Id of the project to delete
	 * @param idsOfDeletedAnalyses	Collection<ID> to accept the IDs of the analyses deleted along with the project.
	 * @return boolean		<b>true</b> if a top-level data node without children had a versioned filter subset.
	 * @throws WarrantyException		Can be thrown if there is a problem deleting the project or its sub-components.
	 */
	public boolean deleteProject(ID projectId, Collection idsOfDeletedAnalyses) throws WarrantyException {
		// The ID is validated before any database work, so a bad ID deletes nothing.
		if (projectId == null || !IDHelper.isProjectId(projectId) ) {
			throw new IllegalArgumentException("invalid project ID: " + projectId);
		}
		
		// Nodes go first. If this throws, its WarrantyException propagates as is and the workspace
		// row below is left in place.
		boolean filterSubsetsOrphaned = getProjectNodeDestructor().deleteProjectNode(projectId, null, idsOfDeletedAnalyses);
			
		Statement stmt = null;
		try {
			stmt = getSQLUtil().executeStatement(getSqlConnection(), "userdl.delete.PROJECT_WORKSPACE", new Object[] {projectId}, null, null );
		}
		catch (SQLException e) {
			throw new WarrantyException(ErrorCode.SQL_ERROR, "Problem deleting project: " + projectId, e);
		}
		finally {
			getSQLUtil().closeStatement(stmt);
		}
			
		return filterSubsetsOrphaned;
	}
	
}
