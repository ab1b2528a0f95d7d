/*
 * Deletes an analysis through the SQL helper and connection inherited from DomainObjectHandler.
 * deleteAnalysis first runs the keyed delete with the ID as its one parameter, then drops that
 * analysis' options child table, whose name is derived from the same ID. Each step closes its own
 * statement in a finally block and wraps any SQLException in a WarrantyException with SQL_ERROR.
 */
package com.ralnoro.analytics.mfg.warranty.core.persistence.sql.analysis;

import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.DomainObjectHandler;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.SQLUtil;
import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.ErrorCode;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

public class AnalysisDestructor extends DomainObjectHandler {

	public AnalysisDestructor(SQLUtil sqlUtil, Connection dbx) {
		super(sqlUtil, dbx);
	}

	public void deleteAnalysis(ID analId) throws WarrantyException {
		if (analId == null)
			throw new IllegalArgumentException("null analysis id");
		
		Statement stmt = null;
		
		try {
			// Runs only after the null check, and a failure here throws before the child table
			// drop is reached.
			stmt = getSQLUtil().executeStatement(getSqlConnection(),
					 							 "userdl.delete.ANALYSIS",
					 							 new Object[] { analId },
					 							 null,
					 							 null);
		}
		catch (SQLException e) {
			throw new WarrantyException(ErrorCode.SQL_ERROR,
					   					"Problem deleting analysis: " + analId,
					   					e);
		}
		finally {
			super.getSQLUtil().closeStatement(stmt);
		}
		
		// also drop the analysis' options child table
		deleteAnalysisOptions(analId);
	}
	
	
	private void deleteAnalysisOptions(ID analId) throws WarrantyException {
		Statement stmt = null;
		
		try {
			// Fills the table name built from the ID into the keyed drop template; the statement
			// then runs with no parameters.
			String sql = super.getSQLUtil().getChildTableSQL(super.getSQLUtil().createAOChildTableName(analId), "userdl.drop.Analaysis_options");
			stmt = getSQLUtil().executeStatement(getSqlConnection(),
	 							 				 sql,
	 							 				 null,
	 							 				 null,
	 							 				 null);
		}
		catch (SQLException e) {
			throw new WarrantyException(ErrorCode.SQL_ERROR,
					   					"Problem deleting analysis options: " + analId,
					   					e);
		}
		finally {
			super.getSQLUtil().closeStatement(stmt);
		}		
	}
}
