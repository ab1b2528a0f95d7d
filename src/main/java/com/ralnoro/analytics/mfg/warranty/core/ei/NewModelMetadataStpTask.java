/*
 * Runs the driver stored process with module EWS_UPDATEMETA to add, update or delete the metadata
 * of one new-model analysis. The constructor rejects null inputs. The analysis ID's internal
 * representation and the operation's string form are inserted as parameters just before the run,
 * and all three values are removed just after it. The stored process's results are ignored. The
 * task reports its result under a name that marks it as ignorable.
 */
package com.ralnoro.analytics.mfg.warranty.core.ei;

import com.ralnoro.analytics.mfg.warranty.core.Configuration;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseSynchronousStoredProcessTask;
import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.queue.storedproc.Result;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;
import com.ralnoro.analytics.mfg.queueapi.client.RunningException;

/**
 * 
 * Update the new model metadata.
 * 
 * @see NewModelMetadataStpTaskOperation for accepted operands
 * 
 */


public class NewModelMetadataStpTask extends BaseSynchronousStoredProcessTask
{ 
	private static final String MODULE_PARAM_NAME = "s_module";
	private static final String MODULE_PARAM_VALUE = "EWS_UPDATEMETA";  // new model metadata module
	private static final String ANALYSISID_PARAM_NAME = "s_analysisid";
	private static final String OPERATION_PARAM_NAME = "s_action";

	/**
	 * Every name here is given a value in defineJustInTimeInterTaskResults and removed afterwards.
	 */
	private static final String[] STP_PARAM_NAMES = {
		MODULE_PARAM_NAME, ANALYSISID_PARAM_NAME, OPERATION_PARAM_NAME
	};
    
    private ID _newModelAnalysisId;
    private NewModelMetadataStpTaskOperation _operation;

	
    public NewModelMetadataStpTask(SessionInfo si, ID newModelAnalysisId, NewModelMetadataStpTaskOperation operation)
    {
        super(si, Configuration.SAS_STP_DRIVER_PROGRAM_STORED_PROCESS_PATH.getValue(), STP_PARAM_NAMES);  

        // Both checks happen at construction, so the later toString and getInternalRep calls
        // cannot hit a null.
        if (newModelAnalysisId == null)
        {
            throw new IllegalArgumentException("null newModelAnalysisId");
        }

        if (operation == null)
        {
            throw new IllegalArgumentException("null operation");
        }

        _newModelAnalysisId = newModelAnalysisId;
        _operation = operation;
    }
    
    
    public void defineJustInTimeInterTaskResults() throws QueuingException
    {
        insertInterTaskResult(MODULE_PARAM_NAME, MODULE_PARAM_VALUE);
        insertInterTaskResult(ANALYSISID_PARAM_NAME, _newModelAnalysisId.getInternalRep());
        // The operation is passed as its string form, for example "UPDATE".
        insertInterTaskResult(OPERATION_PARAM_NAME, _operation.toString());
    }
    

    /**
     * Remove the inter task results after executing the stored process.
     */
    public void removeJustAfterTimeInterTaskResults()
    {
		// Removal failures are logged only. If one removal throws, the removals after it are
		// skipped.
		try {        	
			removeInterTaskResult(MODULE_PARAM_NAME);
			removeInterTaskResult(ANALYSISID_PARAM_NAME);
            removeInterTaskResult(OPERATION_PARAM_NAME);
		}
		catch (Exception e) {
	        // Suppress exception
            //
            _logger.error("Failed to remove after-execution inter-task results: " + e.getLocalizedMessage());        			
		}
    }
    

    /**
     * Return the result name for this task.
     */
    public String getResultName() 
    {
        // Result name that marks this task's output as ignorable.
        return "itcParamIgnore";
    }
    

    /**
     * Do nothing with the results
     */
    public void doHandleResults(Result[] results) throws RunningException 
    {
    }

    
    
}
