package com.ralnoro.analytics.mfg.warranty.core.persistence.sql.project;

import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.DomainObjectHandler;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.SQLUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.ErrorCode;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.ProjectDescriptor;
import com.ralnoro.analytics.mfg.queue.jobmgmt.QueueUtil;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Collection;
import java.util.HashSet;

/**
 * Reads project workspace descriptors and counts them for the session user.
 */
public class ProjectReader extends DomainObjectHandler {

	public ProjectReader(SQLUtil sqlUtil, Connection dbx) {
		super(sqlUtil, dbx);
	}

	/**
	 * Fetch all project descriptors.
	 * @return	Collection<ProjectDescriptor>.  Never null, but may be empty.
	 * @throws WarrantyException	Can be thrown if there is a problem accessing the database.
	 */
	public Collection readProjectDescriptors() throws WarrantyException {
		// A HashSet drops row order, and descriptors equal under ProjectDescriptor.equals collapse
		// into one.
		HashSet projects = new HashSet();
		Statement stmt = null;
		// Stays -1 when the query fails, and that value is what gets passed to the timing record.
		long startRS = -1;		
		try {
			stmt = getSQLUtil().executeStatement(getSqlConnection(), "userdl.select.PROJECT_WORKSPACE", null, null, null);
			startRS = System.currentTimeMillis();
			ResultSet rs = stmt.getResultSet();
			while (rs.next()) {
				ProjectDescriptor project = loadProjectDescriptor(rs);
				projects.add(project);
			}
		}
		catch (SQLException e) {
			throw new WarrantyException(ErrorCode.SQL_ERROR, "Problem fetching project descriptors: ", e);		
		}
		finally {
			getSQLUtil().closeStatement(stmt);
			long finish = System.currentTimeMillis();
			QueueUtil.writeTimingsToSummaryIndex("SQLTime", -1, startRS, finish);
		} 
		return projects;
	}
	
	
	/**
	 * Fetch specific project descriptors.
	 * @param projectIds	IDs of the projects to fetch
	 * @return	Collection<ProjectDescriptor> requested. Never null, but may be empty.
	 * @throws WarrantyException	Can be thrown if there is a problem accessing the database.
	 */
	public Collection readProjectDescriptors(Collection projectIds) throws WarrantyException {
		HashSet projects = new HashSet();
		// Null or empty input returns an empty set without querying, so no empty IN list is ever
		// issued.
		if (projectIds == null || projectIds.isEmpty()) return projects;
		Statement stmt = null;
		long startRS = -1;			
		try {
			// The whole ID collection is passed as the single parameter of the IN clause.
			stmt = getSQLUtil().executeStatement(getSqlConnection(), "userdl.select.PROJECT_WORKSPACE", null, "userdl.where.ID.in", new Object[] {projectIds});
			startRS = System.currentTimeMillis();
			ResultSet rs = stmt.getResultSet();
			while (rs.next()) {
				ProjectDescriptor project = loadProjectDescriptor(rs);
				projects.add(project);
			}
		}
		catch (SQLException e) {
			throw new WarrantyException(ErrorCode.SQL_ERROR, "Problem fetching project descriptors: " + projectIds, e);		
		}
		finally {
			getSQLUtil().closeStatement(stmt);
			long finish = System.currentTimeMillis();
			QueueUtil.writeTimingsToSummaryIndex("SQLTime", -1, startRS, finish);
		} 
		return projects;
	}
	
	
	/**
	 * Fetch the number of projects for the session user. 
	 * @return	Number of projects counted
	 * @throws WarrantyException	Can be thrown if there is a problem accessing the database.
	 */
	public Integer countProjectDescriptors() throws WarrantyException {
		Statement stmt = null;
		// Unlike the reads above, no SQLTime timing is recorded here.
		try {
			// The session user's identity is the only statement parameter.
			stmt = getSQLUtil().executeStatement(getSqlConnection(), "userdl.count.PROJECT_WORKSPACE", new Object[] {getSessionInfo().getUserIdentity()}, null, null);
			ResultSet rs = stmt.getResultSet();
			// The return happens inside try, and finally still closes the statement.
			Integer count = getSQLUtil().getCountValue(rs);
			return count;
		}
		catch (SQLException e) {
			throw new WarrantyException(ErrorCode.SQL_ERROR, "Problem counting project descriptors for user: " + getSessionInfo().getUserIdentity(), e);
		}
		finally {
			getSQLUtil().closeStatement(stmt);
		}
	}
	
	
	// Load information from the table row the result set is currently positioned on.
	private ProjectDescriptor loadProjectDescriptor(ResultSet rs) throws SQLException {
		// Column positions 1 to 6 must match the column order of userdl.select.PROJECT_WORKSPACE.
		ProjectDescriptor project = new ProjectDescriptor();
		project.setId( getSQLUtil().getIdColumnValue(rs, 1) );
		project.setName( getSQLUtil().getStringColumnValue(rs, 2));
		project.setDescription( getSQLUtil().getStringColumnValue(rs, 3) );
		project.setOwner (getSQLUtil().getUserIdentityColumnValue(rs, 4) );
		project.setCreatedDate (getSQLUtil().getDateColumnValue( rs, 5 ) );
		project.setCompletionDate (getSQLUtil().getDateColumnValue( rs, 6 ) );
		return project;
	}
	
}
