package com.ralnoro.analytics.mfg.warranty.core.analysis;

import com.ralnoro.analytics.mfg.warranty.core.persistence.IDHelper;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseSqlTask;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.analysis.AnalysisReader;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.analysis.AnalysisWriter;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.dview.MetadataCache;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.filter.DataFilterReader;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.filter.DataFilterWriter;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.Analysis;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AnalysisStatus;
import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.ErrorCode;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.CompositeDataSelection;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataFilterType;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.FilterSubset;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.SubsettingDataFilter;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.AnalysisBatchType;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;
import com.ralnoro.apps.session.server.Logger;
import com.ralnoro.services.logging.LoggerInterface;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;

/**
 * Helper subflow for prepping up an analysis request. The filter subset to use
 * for the analysis is resolved and stored on the run context, and the analysis
 * status is set to submitted.
 * 
 * A filter subset is accepted if it is ready, or if its status is error,
 * submitted or updating. One with a version is preferred; otherwise the first
 * accepted one is used.
 * 
 */
public class RunAnalysisPrepTask extends BaseSqlTask {

	private static LoggerInterface LOGGER = Logger.getLogger(RunAnalysisPrepTask.class.getName());

	public AnalysisRunContextInterface _context;
	
	/* 
	 * optional listener notified when the analysis is ready to submit
	 */
	public AnalysisRunListenerInterface _listener;

	/**
	 * Create a prep work unit.
	 * 
	 * @param si 					A SessionInfo object, which must not be null.
	 * @param context 				An AnalysisRunContextInterface object, which MUST have a 
	 *         						valid analysis ID set into it.
	 * @param listener 				An AnalysisRunListenerInterface object.
	 */
	public RunAnalysisPrepTask(SessionInfo si, AnalysisRunContextInterface context, AnalysisRunListenerInterface listener) {
		super(si);
		if(context == null) {
			throw new IllegalArgumentException("null context");
		}
		_context = context;
		_listener = listener;
	}
		
	/**
	 * Resolves the filter subset for the analysis, updates the analysis status
	 * and notifies the listener.
	 */
	@Override
	protected Object doExecute(Connection dbx) throws WarrantyException,
			QueuingException {		

		AnalysisReader analReader = new AnalysisReader(this.getSQLUtil(),dbx);
		// Reads the analysis record fresh at prep time; the metadata caching setting is passed
		// along.
		Analysis analysis = analReader.readAnalysisRecord(_context.getAnalysisId(),MetadataCache.isCachingActive());
		// The filter type comes from the form of the filter id itself.
		DataFilterType ftype = IDHelper.getDataFilterTypeFromFilterId(analysis.getDataFilterId());
		ID filterSubsetId = null;
		if(DataFilterType.isCompositeDataSelectionType(ftype)) {
		
			DataFilterReader filterReader = new DataFilterReader(getSQLUtil(),dbx);
			CompositeDataSelection f = (CompositeDataSelection) filterReader.readDataFilter(analysis.getDataFilterId());
			
			FilterSubset fs = f.getFilterSubsetInformation();
			filterSubsetId = fs.getId();
			// Looks for a subset only when the selection is based on another one, its subset id is
			// missing or equals its own id, and it has no version. Otherwise the current subset id
			// is kept.
			if((f.getBasedOnDataSelectionId() != null) && 
					(filterSubsetId == null || filterSubsetId.equals(f.getId())) &&
					(getSQLUtil().isNullOrEmpty(fs.getVersion()))) {
				
				String sql;
				// SIMPLE selections use the SDS query; every other composite type uses the CDS
				// query.
				if(DataFilterType.SIMPLE.equals(ftype)) {
					sql = "userdl.select.ANALYSIS.SDS.FilterSubset";
				}
				else {
					sql = "userdl.select.ANALYSIS.CDS.FilterSubset";
				}
				
				Statement stmt = null;
				try {
					
					// Query parameters are the base selection id and this selection's modified
					// date.
					stmt = getSQLUtil().executeStatement(dbx, sql, new Object[]{f.getBasedOnDataSelectionId(), f.getModifiedDate()},null,null);
					ResultSet rs = stmt.getResultSet();
					ArrayList fsIds = null; 
					// Cleared so that a non-null fs after the loop means a versioned subset was
					// found.
					fs = null;
					while(rs.next() == true) {

					    AnalysisStatus fsAnalStatus = getSQLUtil().getAnalysisStatusColumnValue(rs, 1);
						ID fsId= getSQLUtil().getIdColumnValue(rs, 2);
						String fsVersion = getSQLUtil().getStringColumnValue(rs, 3);
						double fsSize = rs.getDouble(4);
						java.util.Date fsRefreshDate = getSQLUtil().getDateColumnValue(rs, 5);
						java.util.Date etlRefreshDate = getSQLUtil().getDateColumnValue(rs, 6);
						
						// Rows accepted: READY with a non-null id, or any row whose status is
						// ERROR, SUBMITTED or UPDATING.
						if(((fsId != null) && //be sure there is something	
							(AnalysisStatus.READY.equals(fsAnalStatus))) ||  //prefer a ready status
							(AnalysisStatus.ERROR.equals(fsAnalStatus)) ||
							(AnalysisStatus.SUBMITTED.equals(fsAnalStatus)) ||
							(AnalysisStatus.UPDATING.equals(fsAnalStatus))) {
							// The first accepted row with a version wins and ends the scan, so row
							// order from the query decides ties.
							if(!getSQLUtil().isNullOrEmpty(fsVersion)) {
								//use the first filter subset that has a version
								filterSubsetId = fsId; 
								fs = new FilterSubset(fsId, fsVersion, fsSize, fsRefreshDate, etlRefreshDate);
								break;
							}
							else {
								//remember it in case no version exists
								if(fsIds == null) {
									fsIds = new ArrayList();	
								}
								// Unversioned candidates are kept in query order, for use only if
								// no versioned row turns up.
								fsIds.add(fsId);							
							}
						}
					}
					
					// The statement is closed before the writes below. Setting stmt to null keeps
					// finally from closing it again.
					getSQLUtil().closeStatement(stmt);
					stmt = null;
					if(fs != null) {
						//a filter subset with a version was found - use it
						f.setFilterSubsetInformation(fs);
						DataFilterWriter filterWriter = new DataFilterWriter(getSQLUtil(),dbx);
						filterWriter.saveDataFilterDefinitionChanges(f,new ArrayList(0));
					}
					else if((fsIds != null) && (!fsIds.isEmpty())) {
						//no version found - put the first candidate's id on the filter, without version or size
						filterSubsetId = (ID) fsIds.get(0);
						f.setFilterSubsetId(filterSubsetId);
						f.setFilterSubsetVersion(null);
						f.setSize(0.0);
						f.setWarehouseRefreshDate(null);
						f.setETLRefreshDate(null);
						DataFilterWriter filterWriter = new DataFilterWriter(getSQLUtil(),dbx);
						filterWriter.saveDataFilterDefinitionChanges(f,new ArrayList(0));
					}					
				}
				catch(SQLException e) {
					// SQL errors are logged and rethrown, so the analysis is not marked submitted
					// without a resolved filter subset.
					LOGGER.error("", e);
					throw new WarrantyException(ErrorCode.SQL_ERROR, "Problem finding the filter subset for analysis: " + _context.getAnalysisId(), e);
				}
				finally {
					getSQLUtil().closeStatement(stmt);
				}
			}
			
		}
		else if(DataFilterType.SUBSETTING.equals(ftype)) {
			
			DataFilterReader filterReader = new DataFilterReader(getSQLUtil(),dbx);
			SubsettingDataFilter f = (SubsettingDataFilter) filterReader.readDataFilter(analysis.getDataFilterId());
			
			// Subsetting filters carry their subset id directly, so no lookup is needed.
			filterSubsetId = f.getFilterSubsetId();
		}
	
		
		//save off filter subset information that is needed by the rest of the job flow
		_context.setFilterSubsetId(filterSubsetId);

		//remember the locale to write results for
		_context.setIntendedLocaleForResults(analysis.getLocale());
		
		//updates the analysis status to Submitted
		AnalysisWriter analWriter = new AnalysisWriter(getSQLUtil(),dbx);
	   	// Status moves to SUBMITTED, stamped with the current time, before the listener is told.
	   	analWriter.updateAnalysisStatus(analysis.getAnalysisId(),AnalysisStatus.SUBMITTED,new java.util.Date(),analysis.getLocale());
	   	
	   	AnalysisBatchType batchType = _context.getBatchTypeToSet(); 
	   	// The batch type is written only when the context supplies one; otherwise the stored value
	   	// is left as is.
	   	if(batchType != null) {
	   		analWriter.updateAnalysisBatchType(analysis.getAnalysisId(),batchType);
	   	}
	   	
		//notify the listener that the analysis is ready to be submitted
		if(_listener != null) {
			// Called only after the status update, so the listener sees a SUBMITTED analysis.
			_listener.readyToSubmit(getSessionInfo(),_context);
		}
		
		return null;
	}
}
