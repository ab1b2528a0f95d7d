/*
 * Replaces the stored default values of analysis options for one warranty type and analysis type.
 * One statement first clears every existing default for that pair. Then a prepared update runs
 * once per option, storing its current values after converting them to stored form. The prepared
 * statement is created for the first option and re-executed with new arguments for the rest.
 */
package com.ralnoro.analytics.mfg.warranty.core.persistence.sql.dview;

import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.DomainObjectHandler;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.SQLUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AnalysisOption;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AnalysisType;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.WarrantyType;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.ErrorCode;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;

/**
 * Data access class for managing metadata related to analysis options
 */
public class AnalysisOptionMetadataWriter extends DomainObjectHandler {
	
	public AnalysisOptionMetadataWriter(SQLUtil sqlUtil, Connection dbx) {
		super(sqlUtil, dbx);
	}	
	
	
	/** 
	 * Update the default values for the given options
	 * @param wrtyType
	 * @param analType
	 * @param options
	 * @throws WarrantyException
	 */
	public void updateDefaultValues(WarrantyType wrtyType, AnalysisType analType, List options) throws WarrantyException {
		//first clear all the default values
		clearDefaultValues(wrtyType, analType);
		
		// The clear has already run, so a null or empty list leaves the pair with no default
		// values.
		if (options == null || options.isEmpty()) {
			//nothing to do
			return;			
		}
		
		//loop through the options and update the default values in the backend
		PreparedStatement stmt = null;
		try {
			int len = options.size();
			for (int i=0; i<len; i++) {
				AnalysisOption attr = (AnalysisOption) options.get(i);
				
				// Each option's current values become its defaults, and the option's own warranty
				// and analysis types go into the update rather than the method arguments.
				List defaultValues = OptionsTableEntry.handleStoringInputFieldValues(attr.getType(), attr.getCurrentValues());
				
				Object[] args = new Object[] {
					defaultValues,
					attr.getWarrantyType(),
					attr.getAnalysisType(),				
					attr.getId()
				};

				// Only the first option creates the statement; later ones re-run it, and finally
				// closes it once.
				if (stmt == null) {
					//create the statement
					stmt = getSQLUtil().executePreparedStatement(getSqlConnection(),
							"parmsl.update.analysisOptionDefaultValues", args, null, null, false);
				} else {
					//re-execute it
					getSQLUtil().executePreparedStatement(stmt, args, null);
				}
			}
			
		} catch (SQLException e) {
			throw new WarrantyException(ErrorCode.SQL_ERROR, 
				"Problem updating default values for data selection attributes: " + options, e);
		} finally {
			getSQLUtil().closeStatement(stmt);
		}
	}


	private void clearDefaultValues(WarrantyType wrtyType, AnalysisType analType) throws WarrantyException {
		Statement stmt = null;
		try {
			// The pair is passed in the argument slot rather than a WHERE clause key.
			stmt = getSQLUtil().executeStatement(getSqlConnection(),
					"parmsl.clear.analysisOptionDefaultValues", 
					new Object[] {wrtyType, analType}, null, null);
		} catch (SQLException e) {
			throw new WarrantyException(ErrorCode.SQL_ERROR, 
					"Problem clearing default values for : " + wrtyType + ", " + analType, e);
		} finally {
			getSQLUtil().closeStatement(stmt);
		}
	}
}
