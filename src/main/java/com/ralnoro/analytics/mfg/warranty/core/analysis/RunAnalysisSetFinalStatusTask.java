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
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.WorkspaceFlag;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Date;

/**
 * Set the final status of the analysis run based on the outcome
 * of the job, and update the Analysis record accordingly.
 */
public class RunAnalysisSetFinalStatusTask extends BaseSqlTask {
	
	/** Inter-task result identifier for the overall execution status Boolean. */
	public static final String ITRNAME_EXECUTION_STATUS = "itrName_ExecutionStatus";
	
	/** Inter-task result identifier for a project workspace composite data selection, if any. */
	public static final String ITRNAME_FILTER = "itrName_Filter"; 	
	
	AnalysisRunContextInterface _context;
	private ID _analysisId;
	private ID _parentDataSelectionId;


	/**
	 * Constructor.
	 *
	 * @param si The session information object.
	 * @param context Encapsulates run-time execution state for the analysis.
	 */
	public RunAnalysisSetFinalStatusTask(SessionInfo si, 
			AnalysisRunContextInterface context) {
		super(si);
		// super(si) must come first, so these null checks run after the base constructor has
		// already received si.
		if (si == null) throw new IllegalArgumentException(
				"Analysis post-process SessionInfo object");
		if (context == null) throw new IllegalArgumentException(
				"Analysis post-process AnalysisRunContextInterface object");
		
		this._context = context;
		this._analysisId = context.getAnalysisId();
		this._parentDataSelectionId = context.getParentDataSelectionId();
	}
	
	/**
	 * Tag the task as a cleanup task.
	 * This task should always execute so that it can capture and
	 * return the success/fail status for the analysis.
	 * The value stored as an inter task result under ITRNAME_EXECUTION_STATUS
	 * will be true if the job was successful, false otherwise.
	 */
	@Override
	public boolean getIsCleanupTask() {
		// Always true: this task must run even after earlier tasks fail, because it records the
		// outcome.
		return true;
	}
	
	/**
	 * Perform the analysis post-processing work.
	 * @param dbx The database connection to use.
	 * @return Object Always null.
	 * @throws WarrantyException For any errors that occurred.
	 * @throws QueuingException For errors related to status/queue management.
	 */
	@Override
	protected Object doExecute(Connection dbx) throws WarrantyException,
		QueuingException {
		
		// Starts as false, so if post-processing throws, the finally block still records a failed
		// run.
		boolean analysisRunSuccessful = false;
	
		try {
			analysisRunSuccessful = doAnalysisPostProcessing(dbx);
		}
		finally {
			// This runs in finally so later tasks always find a status Boolean under
			// ITRNAME_EXECUTION_STATUS, even when an exception is still propagating.
			super.insertInterTaskResult
					(ITRNAME_EXECUTION_STATUS, new Boolean(analysisRunSuccessful));
		}
		
		return null;
	}


	/**
	 * Perform post-processing operations on the analysis before
	 * setting the final analysis status. This includes dealing 
	 * with the parent and child filter relationships and 
	 * updating filter object metadata.
	 * @param dbx The database connection to use.
	 * @return Whether or not the analysis completed successfully.
	 * @throws WarrantyException For any errors that occur.
	 * @throws QueuingException For errors related to status/queue management.
	 */
	private boolean doAnalysisPostProcessing
		(Connection dbx)
			throws WarrantyException,
				QueuingException {
				
		// Stays FALSE unless the record is read, no fatal error is found and the stored status is
		// READY.
		Boolean success = Boolean.FALSE;
		AnalysisReader analReader = new AnalysisReader(super.getSQLUtil(), dbx);
		
		// Read the Analysis record.
		Analysis analysisRecord = 
				analReader.readAnalysisRecord(this._analysisId, MetadataCache.isCachingActive());
		
		if (analysisRecord != null) {
			
			// Make the analysis available to subsequent tasks.
			super.insertInterTaskResult(Analysis.class.getName(), analysisRecord);
		
			// Handle parent/child filter relationships.
			ID dataFilterId = analysisRecord.getDataFilterId();
			DataFilterType ftype = IDHelper.getDataFilterTypeFromFilterId(dataFilterId);
			DataFilterWriter filterWriter = new DataFilterWriter(super.getSQLUtil(), dbx);
			
			// A subsetting filter is linked only when a parent selection id exists and that id is
			// of a composite data selection type.
			if (DataFilterType.SUBSETTING.equals(ftype)) {
				if ((this._parentDataSelectionId != null) && 
					DataFilterType.isCompositeDataSelectionType(
						IDHelper.getDataFilterTypeFromFilterId(this._parentDataSelectionId))
				) {
					filterWriter.updateSubsettingFilterSubsetInformation
							(dataFilterId, this._parentDataSelectionId);
					Boolean isParentDataFilterOutdatedByDefinition = 
									this._context.isParentDataFilterOutdatedByDefinition();
					// Boolean.TRUE.equals treats a null answer from the context the same as "not
					// outdated", so the link is kept.
					if (Boolean.TRUE.equals(isParentDataFilterOutdatedByDefinition)) {
						// The parent filter definition is outdated; break the
						// link between the parent and the child, in effect
						// making the child a free-standing filter.
						filterWriter.breakSubsettingDataFilterLinkage(dataFilterId);
					}
				}
			}
			else if (DataFilterType.isCompositeDataSelectionType(ftype)) {
			
				DataFilterReader filterReader = 
					new DataFilterReader(super.getSQLUtil(), dbx);
				CompositeDataSelection f = 
					(CompositeDataSelection)filterReader.readDataFilter(dataFilterId);
					
				// Subset information is filled in only once: a version that is already set is left
				// unchanged on later runs.
				if ((f.getBasedOnDataSelectionId() != null) &&
					super.getSQLUtil().isNullOrEmpty(f.getFilterSubsetVersion())
				) {
					// Based on a parent data selection and no subset version
					// yet, so fill in the subset size and version information.
					filterWriter.setFilterSubsetInformation(f);
					filterWriter.saveDataFilterDefinitionChanges
								(f, new ArrayList() /* no smart obj info */);
				}
				
				// Only project workspace selections are published under ITRNAME_FILTER; for other
				// filters that result is never inserted.
				if (WorkspaceFlag.PROJECT_WORKSPACE_DN.equals(f.getWorkspaceFlag())) {
					super.insertInterTaskResult(ITRNAME_FILTER, f);
				}
			}
		
			// Check for failures in the analysis such as a failure
			// to produce a result.
			boolean hasFatalError = scanJobTerminationErrorsForFatalError();
			AnalysisStatus runStat = analysisRecord.getStatus(); 

			// Both conditions must hold: a READY status with a fatal termination error is still
			// forced to ERROR.
			if (!hasFatalError && AnalysisStatus.READY.equals(runStat)) {
				success = Boolean.TRUE;
			}
			else {
				// Failure status, make sure the status is error.
				analysisRecord.setStatus(AnalysisStatus.ERROR);
				
				// An error already on the record is kept; the generic code is used only when none
				// is present.
				if (analysisRecord.getError() == null) {
					// We don't have specific error information already,
					// so store a generic "analysis failed to execute" error.
					analysisRecord.setError(ErrorCode.RUN_ANALYSIS_ERROR);
				}
			}
		
			// Update the last modified timestamp.
			analysisRecord.setModifiedDate(new Date());
		
			// Update the analysis record.
			AnalysisWriter analWriter = new AnalysisWriter(super.getSQLUtil(), dbx);
			// Written on both the success and failure paths, so the ERROR status and new modified
			// date are persisted either way.
			analWriter.updateAnalysisRecord(analysisRecord);
		}
		else {
			// The analysis record could not be read; mark the status as error.
			AnalysisWriter analWriter = new AnalysisWriter(super.getSQLUtil(), dbx);
			// Without a record there is no error code to keep, so only the status and date are
			// written by id, with null in the last argument.
			analWriter.updateAnalysisStatus(this._analysisId, AnalysisStatus.ERROR, new Date(), null);
		}
		
		return success.booleanValue();	// Exit point.

	} // End method doAnalysisPostProcessing


}	// End class RunAnalysisSetFinalStatusTask
