package com.ralnoro.analytics.mfg.warranty.core.persistence.sql.project;

import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.DomainObjectHandler;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.SQLUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.ErrorCode;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.ProjectDescriptor;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * Inserts and updates project workspace descriptor rows.
 */
public class ProjectWriter extends DomainObjectHandler {

	public ProjectWriter(SQLUtil sqlUtil, Connection dbx) {
		super(sqlUtil, dbx);
	}
	
	
	/**
	 * Saves descriptor information about a newly created project.
	 * @param project	Descriptor to persist
	 * @throws WarrantyException	Can be thrown if there is a problem writing to the database.
	 */
	public void persistProjectDescriptor(ProjectDescriptor project) throws WarrantyException {
		// A null descriptor or null ID fails with an unchecked IllegalArgumentException before any
		// database work, not with a WarrantyException.
		if (project == null || project.getId() == null) throw new IllegalArgumentException ("null project descriptor or ID" + project);
		PreparedStatement stmt = null;
		try {
			// Values bind by position to userdl.insert.PROJECT_WORKSPACE. Owner and created date
			// are written only here.
			stmt = getSQLUtil().executePreparedStatement(
					this.getSqlConnection(),
						"userdl.insert.PROJECT_WORKSPACE",
				   new Object[] { project.getId(), 
								  project.getName(),
								  project.getDescription(),
								  project.getOwner(),
								  project.getCreatedDate(),
								  project.getCompletionDate()
				   }, null, null, false
			);
		}
		catch (SQLException e) {
			throw new WarrantyException(ErrorCode.SQL_ERROR, "Problem saving project descriptor: " + project, e);
		}
		finally {
			getSQLUtil().closeStatement(stmt);
		}
	}

	
	/**
	 * Updates the descriptor information for a project.
	 * @param project	Updated descriptor information about the project.  Its ID cannot be null.
	 * @throws WarrantyException	Thrown if a problem occurs accessing the database
	 */
	public void updateProjectDescriptor(ProjectDescriptor project) throws WarrantyException {
		if (project == null || project.getId() == null) throw new IllegalArgumentException ("null project descriptor or ID" + project);
		PreparedStatement stmt = null;
		try {
			// Only name, description and completion date are updated, so owner and created date
			// never change after insert.
			stmt = getSQLUtil().executePreparedStatement(
					getSqlConnection(),
						"userdl.update.PROJECT_WORKSPACE",
					new Object[] { project.getName(),
								   project.getDescription(),
								   project.getCompletionDate(),
								   
								   // Where 
								   project.getId()	
					}, null, null, false);
		}
		catch (SQLException e) {
			throw new WarrantyException(ErrorCode.SQL_ERROR, "Problem updating proejct descriptor: " + project, e);			
		}
		finally {
			getSQLUtil().closeStatement(stmt);
		}
	}
}
