package com.ralnoro.analytics.mfg.warranty.core.report;

import com.ralnoro.analytics.mfg.warranty.core.analysis.CopyAnalysisDefinitionTask;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseSqlTask;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.Analysis;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AnalysisStatus;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AutoUpdateType;
import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;

import java.sql.Connection;
import java.util.Date;

/**
 * Abstract base class to hold common code for persisting report copy and persisting EI workspace copy
 * 
 */
public abstract class PersistReportCopyAbstractBaseAbstractTask extends BaseSqlTask {

    /**
     * name of ITR to retrieve ID of newly copied report.
     */
    public static final String ITRNAME_COPIED_REPORT_ID = "copiedReportId";


    //these are the incoming versions of the data
    protected Analysis _analysisOriginal;
    protected ID _originalAnalysisId;  

    protected ID _newReportId;
    protected Analysis _analysisCopy;

    /**
     * standard ctor
     */
    public PersistReportCopyAbstractBaseAbstractTask(SessionInfo si) {
        super(si);
    }

    @Override
    public String getResultName() {
        // The returned _newReportId is published under copiedReportId, which
        // PersistReportCopyCommand.postprocess reads.
        return ITRNAME_COPIED_REPORT_ID;
    }


    @Override
    protected Object doExecute(Connection dbx) throws WarrantyException, QueuingException {

        try {
        	// Order matters: the originals are read first, the copy is adjusted next, and only
        	// then are database and metadata changes written. Any failure, checked or not, ends as
        	// one WarrantyException.
        	retrieveOriginalCopies(dbx);
        	doAnalysisCopyOperations(dbx);        //this does the logical part of modifying the data

            persistReportChanges(dbx);

            persistMetadataServerChanges(dbx);

        } catch (Exception e) {
            throw new WarrantyException("Failed to execute Persist Report Copy task", e);
        }

        // This class never assigns _newReportId, so null is returned unless a subclass sets it.
        return _newReportId;
    }


    /**
     * retrieve a copy of the original query objects
     * @param dbx
     * @throws WarrantyException
     */
    protected void retrieveOriginalCopies(Connection dbx) throws WarrantyException {

        try {

            // An earlier task must have published the original Analysis under its class name; a
            // missing one ends in a NullPointerException, wrapped below.
            _analysisOriginal = (Analysis) getInterTaskResult(Analysis.class.getName());
         	ID a_id = _analysisOriginal.getAnalysisId();
         	_originalAnalysisId = a_id;
            
            // CopyAnalysisDefinitionTask's result must hold at least two entries: [0] the original
            // analysis ID and [1] the copied Analysis.
            Object[] interTaskResult = (Object[]) getInterTaskResult(CopyAnalysisDefinitionTask.class.getName());
            if (interTaskResult == null || interTaskResult.length < 2) {
                throw new IllegalArgumentException("invalid interTaskResult array: " + interTaskResult);
            }

            ID testOriginalAnalysisId = (ID)interTaskResult[0];
            _analysisCopy = (Analysis)interTaskResult[1];

            
            // Stops the copy if the fetch task and the copy task worked on different analyses.
            if (!testOriginalAnalysisId.equals(_originalAnalysisId)) {
                throw new IllegalStateException("Predecessor tasks provided different original analysis objects");
            }

            // The copy must already carry its own analysis and data filter IDs before anything is
            // persisted.
            if (_analysisCopy == null || _analysisCopy.getAnalysisId() == null || _analysisCopy.getDataFilterId() == null) {
                throw new IllegalArgumentException("invalid analysisCopy inter-task result: " + _analysisCopy);
            }


        } catch (Exception e) {
            throw new WarrantyException("Failed to retrieve original copies of objects", e);
        }
    }


    //ABSTRACT METHODS THAT ALLOW US TO SHARE CODE FOR COPY MODE
    /**
     * persist the report copy changes
     */
    protected abstract void persistReportChanges(Connection dbx) throws WarrantyException;



    /**
     * changes to the MetaData Server also will be done in mode specific implementations
     * @throws WarrantyException 
     */
    protected abstract void persistMetadataServerChanges(Connection dbx) throws WarrantyException;

    /**
     *  changes to the Analysis table objects are pretty common
     * @throws WarrantyException 
     */
    protected void doAnalysisCopyOperations(Connection dbx) throws WarrantyException {
    	
        try {

            if (_analysisOriginal==null ) {
                throw new IllegalStateException("Original analysis ID must be present to do analysis copy operations");
            }


            // With 3 remaining auto-updates on the original, the copy gets 2. At 0 or below, the
            // copy keeps whatever counter it already has.
            int counter = _analysisOriginal.getAutoUpdateCounter();
            if (counter >0) {
                _analysisCopy.setAutoUpdateCounter(counter - 1);
            }


            // The copy starts as NOT_READY and is linked back to the original through its
            // previous-instance ID.
            _analysisCopy.setStatus(AnalysisStatus.NOT_READY);
            _analysisCopy.setAutoUpdateType(_analysisCopy.getAutoUpdateType());
            Date now = new Date();
            _analysisCopy.setModifiedDate(now);

            _analysisCopy.setPreviousInstanceId(_originalAnalysisId);
            // The original is frozen as STATIC with a zero counter, so only the copy carries
            // auto-update forward.
            _analysisOriginal.setAutoUpdateType(AutoUpdateType.STATIC);
	        _analysisOriginal.setAutoUpdateCounter(0);
   
        } catch (Exception e) {
            throw new WarrantyException("Failed to do analysis copy operations", e);
        }
        
    }


}
