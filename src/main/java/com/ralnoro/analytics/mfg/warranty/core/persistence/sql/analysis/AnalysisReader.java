/*
 * Loads analysis records from the userdl schema through keyed SQL run by the inherited helper and
 * connection. Single and batch reads share loadAnalysis, which maps one result row by column
 * position into an Analysis and resolves its analysis and warranty types either from MetadataCache
 * or from the inherited metadata lookups. Only readAnalysis also reads the analysis' options child
 * table, keeps its shown entries and turns them into input fields through
 * AnalysisOptionMetadataReader. Every query closes its statement in a finally block and wraps
 * SQLException in WarrantyException with SQL_ERROR.
 */
package com.ralnoro.analytics.mfg.warranty.core.persistence.sql.analysis;

import com.ralnoro.analytics.mfg.warranty.core.analysis.AnalysisRunContextInterface;
import com.ralnoro.analytics.mfg.warranty.core.persistence.IDHelper;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.SQLUtil;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.dview.AnalysisOptionMetadataReader;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.dview.MetadataCache;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.dview.MetadataReader;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.Analysis;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AnalysisExecutionType;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AnalysisStatus;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AnalysisType;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AutoUpdateType;
import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.WarrantyType;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.ErrorCode;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.AnalysisBatchType;
import com.ralnoro.analytics.mfg.queue.jobmgmt.QueueUtil;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AnalysisReader extends MetadataReader {

	public AnalysisReader(SQLUtil sqlUtil, Connection dbx) {
		super(sqlUtil, dbx);
	}
	
	/**
	 * A null or non-analysis ID makes the batch read throw IllegalArgumentException, and no
	 * matching row gives null. Options are not loaded here, unlike in readAnalysis.
	 */
	public Analysis readAnalysisRecord(ID analId, boolean loadWithCache) throws WarrantyException {
		List analIds = new ArrayList(1);
		analIds.add(analId);
		List records = readAnalysisRecords(analIds, loadWithCache);
		
		if (records != null && !records.isEmpty())
			return (Analysis) records.get(0);
		else
			return null;
	}
	
	
	/**
	 * All IDs are checked before any SQL runs, so one bad entry fails the whole call. Results
	 * follow the result set order, which this code does not sort, and carry no input fields.
	 */
	public List readAnalysisRecords(List analIds, boolean loadWithCache) throws WarrantyException {
		if (analIds == null)
			throw new IllegalArgumentException("null analIds");

		int len = analIds.size();
		for (int i = 0; i < len; i++) {
			ID id = (ID) analIds.get(i);
			
			if (id == null || !IDHelper.isAnalysisId(id))
				throw new IllegalArgumentException("invalid analIds: " + analIds);
		}
		
		List analyses = new ArrayList(analIds.size());
		Statement stmt = null;
		
		try {
			// The ID list is passed as the argument of the IN clause that is appended to the
			// select.
			stmt = getSQLUtil().executeStatement(getSqlConnection(),
	 							   				 "userdl.select.ANALYSIS",
	 							   				 null,
	 							   				 "userdl.where.ID.in",
	 							   				 new Object[] { analIds });
			ResultSet rs = stmt.getResultSet();

			while (rs.next()) {
				Analysis analysis = loadAnalysis(rs, loadWithCache);
				analyses.add(analysis);
			}
		}
		catch (SQLException e) {
			throw new WarrantyException(ErrorCode.SQL_ERROR,
					   					"Problem fetching analyses: " + analIds,
					   					e);
		}
		finally {
			getSQLUtil().closeStatement(stmt);
		}

		return analyses;
	}
	
	
	/**
	 * Fills each context's analysis type name from column 4 of its row; a context whose ID matches
	 * no row keeps its type unchanged.
	 */
	public void updateRunContextsWithAnalysisTypes(List runContexts) throws WarrantyException
	{
		if (runContexts == null || runContexts.size() == 0)
			throw new IllegalArgumentException("null or empty run contexts");
		
		List analIds = new ArrayList();
		int len = runContexts.size();
		for (int i = 0; i < len; i++) {
			AnalysisRunContextInterface rc = (AnalysisRunContextInterface) runContexts.get(i);
			ID id = rc.getAnalysisId();
			
			if (id == null || !IDHelper.isAnalysisId(id))
				throw new IllegalArgumentException("invalid analId: " + id);
			else 
				analIds.add(id);
		}
		
		Statement stmt = null;
		
		try {
			stmt = getSQLUtil().executeStatement(getSqlConnection(),
					 							 "userdl.select.ANALYSIS",
					 							 null,
					 							 "userdl.where.ID.in",
					 							 new Object[] {analIds });
			ResultSet rs = stmt.getResultSet();
			while( rs.next() )
			{
				ID analId = getSQLUtil().getIdColumnValue(rs, 1);
				String aTypeMetaName = getSQLUtil().getStringColumnValue(rs, 4);
				int len1 = runContexts.size();
				// Scans all contexts for each row and stops at the first match, so when two
				// contexts share an ID only the first is updated.
				for (int i = 0; i < len1; i++) {
					AnalysisRunContextInterface rc = (AnalysisRunContextInterface) runContexts.get(i);
					ID id = rc.getAnalysisId();
					if( id.equals(analId) ) {
						rc.setAnalysisType(aTypeMetaName);
						break;
					}
				}
			}
		}
		catch (SQLException e) {
			throw new WarrantyException(ErrorCode.SQL_ERROR,
					   					"Problem fetching information about analyses: " + analIds,
					   					e);
		}
		finally {
			getSQLUtil().closeStatement(stmt);
		}
	}
	
	
	/**
	 * Returns an empty list when there are no rows.
	 */
	public List readAllAvailableAnalysisIds() throws WarrantyException  {
		
		List analIds = new ArrayList();
		Statement stmt = null;
		
		try {
			String sql = "userdl.allAnalysisIds.ANALYSIS";
			stmt = getSQLUtil().executeStatement(getSqlConnection(),
					 							 sql,
					 							 null,
					 							 null,
					 							 null);
			ResultSet rs = stmt.getResultSet();
			
			while (rs.next()) {
				ID analId = getSQLUtil().getIdColumnValue(rs, 1);
				analIds.add(analId);
			}
		}
		catch (SQLException e) {
			throw new WarrantyException(ErrorCode.SQL_ERROR,
					   					"Problem fetching analysis IDs",
					   					e);
		}
		finally {
			getSQLUtil().closeStatement(stmt);
		}
		
		return analIds;
	}
	
	

	/**
	 * Uses the cache only when MetadataCache reports that caching is active.
	 */
	public Analysis readAnalysis(ID analId) throws WarrantyException {
		return readAnalysis(analId, MetadataCache.isCachingActive());
	}

	
	/**
	 * Returns null when no row matches; otherwise it also loads the shown options as input fields.
	 */
	public Analysis readAnalysis(ID analId, boolean loadWithCache) throws WarrantyException {
		Analysis analysis = null;
		Statement stmt = null;
		
		if (analId == null)
			throw new IllegalArgumentException("null analysis ID");
		long startRS = -1L;

		try {
			stmt = getSQLUtil().executeStatement(getSqlConnection(),
					 							 "userdl.select.ANALYSIS",
					 							 null,
					 							 "userdl.where.ID.eq",
					 							 new Object[] { analId });
			
			// Taken after execution, so the recorded SQLTime covers reading and mapping the row,
			// not running the query; it is written only when a row is found.
			startRS = System.currentTimeMillis();

			ResultSet rs = stmt.getResultSet();

			if (rs.next()) {
				analysis = loadAnalysis(rs, loadWithCache);
				// Closed and nulled before the options queries so that the finally block does not
				// close it again.
				stmt.close();
				stmt = null;

				long finish = System.currentTimeMillis();
				QueueUtil.writeTimingsToSummaryIndex("SQLTime", -1L, startRS, finish);
				List optionTableEntries = readAnalysisOptionEntries(analId);
				
				AnalysisOptionMetadataReader reader = new AnalysisOptionMetadataReader(getSQLUtil(), getSqlConnection());
				List options = reader.readAnalysisOptions(analysis.getAnalysisType(), 
						 		 							 analysis.getWarrantyType(),
						 		 							 optionTableEntries,
						 		 							 false,			
						 		 							 loadWithCache
						 		 							 );
				
				analysis.setInputFields(options);
			}
		}
		catch (SQLException e) {
			throw new WarrantyException(ErrorCode.SQL_ERROR,
					   					"Problem fetching analysis: " + analId,
					   					e);
		}
		finally {
			getSQLUtil().closeStatement(stmt);
		}

		return analysis;
	}
	
	
	/**
	 * Reads columns 1 to 14 of the current row in a fixed order; the caller positions the cursor,
	 * and the select must keep this column layout.
	 */
	private Analysis loadAnalysis(ResultSet rs, boolean loadWithCache) throws WarrantyException, SQLException
	{
		ID analId = getSQLUtil().getIdColumnValue(rs, 1);
		Date crtDate = getSQLUtil().getDateColumnValue(rs, 2);
		Date modDate = getSQLUtil().getDateColumnValue(rs, 3);
		String aTypeMetaName = getSQLUtil().getStringColumnValue(rs, 4);
		AnalysisType aType;
		WarrantyType wrtyType;
		String wrtyTypeStr;

		// Both branches read column 5; only the lookup source differs, the MetadataCache singleton
		// versus this reader's inherited getAnalysisType and getWarrantyType.
		if (loadWithCache) {
			aType = MetadataCache.instance().getAnalysisType(getSQLUtil(), getSqlConnection(), aTypeMetaName);
			wrtyTypeStr = getSQLUtil().getStringColumnValue(rs, 5);
			wrtyType = MetadataCache.instance().getWarrantyType(getSQLUtil(), getSqlConnection(), wrtyTypeStr);
		}
		else {
			aType = getAnalysisType(aTypeMetaName);
			wrtyTypeStr = getSQLUtil().getStringColumnValue(rs, 5);
			wrtyType = getWarrantyType(wrtyTypeStr);
		}

		AnalysisExecutionType eType = getSQLUtil().getAnalysisExecutionTypeColumnValue(rs, 6);
		AnalysisStatus status = getSQLUtil().getAnalysisStatusColumnValue(rs, 7);
		ErrorCode ec = null;

		// Column 7 holds the status and is read again for the error code only when the status is
		// ERROR; any other status leaves the error null.
		if (AnalysisStatus.ERROR.equals(status))
			ec = getSQLUtil().getAnalysisErrorCodeColumnValue(rs, 7);

		ID dataFilterId = getSQLUtil().getIdColumnValue(rs, 8);
		double size = rs.getDouble(9);
		AutoUpdateType autoType = getSQLUtil().getAutoUpdateTypeColumnValue(rs, 10);
		// Read as a double and truncated to int, so 3.0 gives 3.
		int updateCounter = (int) rs.getDouble(11);
		ID previousId = getSQLUtil().getIdColumnValue(rs, 12);
		AnalysisBatchType batchType = getSQLUtil().getAnalysisBatchTypeColumnValue(rs, 13);
		Locale locale = getSQLUtil().getLocaleColumnValue(rs, 14);
		
		Analysis analysis = new Analysis();
		analysis.setAnalysisId(analId);
		analysis.setAnalysisType(aType);
		analysis.setWarrantyType(wrtyType);
		analysis.setCreatedDate(crtDate);
		analysis.setDataFilterId(dataFilterId);
		analysis.setStatus(status);
		analysis.setBatchType(batchType);
		analysis.setError(ec);
		analysis.setExecutionType(eType);
		analysis.setModifiedDate(modDate);
		analysis.setSize(size);
		analysis.setAutoUpdateType(autoType);
		analysis.setAutoUpdateCounter(updateCounter);
		analysis.setPreviousInstanceId(previousId);
		analysis.setLocale(locale);
		
		return analysis;
		
	}
	
	/**
	 * Reads the shown option entries from the analysis' options child table.
	 */
	protected List readAnalysisOptionEntries(ID analId) throws WarrantyException {
		// Stays empty when the child table has no shown rows.
		ArrayList analOptEntries = new ArrayList(0);
		Statement stmt = null;
		long startRS = -1;
		
		try {
			String sql = "userdl.select.Analaysis_options";
			// The child table belongs to one analysis, so its name comes from the ID and is filled
			// into the keyed template.
			sql = getSQLUtil().getChildTableSQL(getSQLUtil().createAOChildTableName(analId), sql);
			stmt = getSQLUtil().executeStatement(getSqlConnection(), sql, null, null, null);
			startRS = System.currentTimeMillis();
			ResultSet rs = stmt.getResultSet();
	
			while (rs.next()) {
				ID id = getSQLUtil().getIdColumnValue(rs, 1);
				String valueString = getSQLUtil().getStringColumnValue(rs, 2);
				String showHide = getSQLUtil().getStringColumnValue(rs, 3);
				
				// Only rows whose flag is S in either case are kept, so every entry built here
				// shows and hidden rows are skipped.
				if (AnalysisOptionEntry.SHOW.equalsIgnoreCase(showHide)) {
					AnalysisOptionEntry analOptEntry = new AnalysisOptionEntry(id, valueString, showHide); 
					analOptEntries.add(analOptEntry);
				}
			}
		}
		catch (SQLException e) {
			throw new WarrantyException(ErrorCode.SQL_ERROR,
					   					"Problem fetching analysis options: " + analId,
					   					e);
		}
		finally {
			// Timing is written even when the query fails; startRS stays -1 if execution threw
			// before it was set.
			getSQLUtil().closeStatement(stmt);
			long finish = System.currentTimeMillis();
			QueueUtil.writeTimingsToSummaryIndex("SQLTime", -1L, startRS, finish);
		}
		
		return analOptEntries;
	}
}
