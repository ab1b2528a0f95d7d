/*
 * Builds the parameters for a stored-process run that copies a filter subset from one data
 * selection to another. defineJustInTimeInterTaskResults reads a source and target data selection
 * ID pair that an earlier task stored under this class's name. It creates a new filter subset ID
 * of the source's filter type, then stores the module name and the three IDs as inter-task results
 * under the names in STP_PARAM_NAMES. removeJustAfterTimeInterTaskResults deletes those four
 * entries again, and doHandleResults does nothing with the run's results.
 */
package com.ralnoro.analytics.mfg.warranty.core.filter;

import com.ralnoro.analytics.mfg.warranty.core.Configuration;
import com.ralnoro.analytics.mfg.warranty.core.persistence.IDHelper;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseSynchronousStoredProcessTask;
import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataFilterType;
import com.ralnoro.analytics.mfg.queue.storedproc.Result;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;
import com.ralnoro.analytics.mfg.queueapi.client.RunningException;

/**
 *
 * Does all persistence-related work needed to copy a filter subset to another dataset selection.
 *
 */

public class CopyFilterSubsetTask extends BaseSynchronousStoredProcessTask {
    private static final String MODULE_PARAM_NAME = "s_module";
    private static final String MODULE_PARAM_VALUE = "UTIL_COPYFILTERSUBSET";
    private static final String SOURCE_DATASELECTION_ID_PARAM_NAME = "p_sourceDSID";
    private static final String TARGET_DATASELECTION_ID_PARAM_NAME = "p_targetDSID";
    private static final String NEW_FILTERSUBSET_ID_PARAM_NAME = "p_newFSID";
    /**
     * These are the same four names that defineJustInTimeInterTaskResults inserts and
     * removeJustAfterTimeInterTaskResults removes, and they are handed to the base constructor.
     */
    private static final String [] STP_PARAM_NAMES = {
        MODULE_PARAM_NAME, SOURCE_DATASELECTION_ID_PARAM_NAME, TARGET_DATASELECTION_ID_PARAM_NAME,
             NEW_FILTERSUBSET_ID_PARAM_NAME };

    /**
     * Constructor
     *
     * @param si session info
     */
    public CopyFilterSubsetTask( SessionInfo si ) {
        super( si, Configuration.SAS_STP_DRIVER_PROGRAM_STORED_PROCESS_PATH.getValue(), STP_PARAM_NAMES );
    }

    public String getResultName() {
         return "itcParamIgnore";
    }

    public void defineJustInTimeInterTaskResults() throws QueuingException {
        // Expects an ID array stored under this class's name, with the source at index 0 and the
        // target at index 1; extra elements are ignored, and a stored value of another type fails
        // the cast.
        ID [] interTaskResult = ( ID [] ) getInterTaskResult ( CopyFilterSubsetTask.class.getName() );
        // When the array is null or shorter than two, holds a null ID, or the source yields no
        // filter type, nothing is inserted and the method returns without error.
        if ( interTaskResult != null && interTaskResult.length >= 2 ) {
            ID sourceDataSelectionId = interTaskResult [ 0 ];
            ID targetDataSelectionId = interTaskResult [ 1 ];
            if ( sourceDataSelectionId != null && targetDataSelectionId != null ) {
                DataFilterType ftype =
                            IDHelper.getDataFilterTypeFromFilterId( sourceDataSelectionId );
                if ( ftype != null ) {
                    // The new subset ID takes its type from the source selection, not the target.
                    ID newFilterSubsetId =
                         IDHelper.newFilterSubsetId( ftype );
                    insertInterTaskResult ( MODULE_PARAM_NAME, MODULE_PARAM_VALUE );
                    insertInterTaskResult ( SOURCE_DATASELECTION_ID_PARAM_NAME,
                        sourceDataSelectionId.getInternalRep() );
                    insertInterTaskResult ( TARGET_DATASELECTION_ID_PARAM_NAME,
                            targetDataSelectionId.getInternalRep() );
                    insertInterTaskResult ( NEW_FILTERSUBSET_ID_PARAM_NAME,
                            newFilterSubsetId.getInternalRep() );
                }
            }
        }

    }

    public void removeJustAfterTimeInterTaskResults() {
        try {
            removeInterTaskResult( MODULE_PARAM_NAME );
            removeInterTaskResult( SOURCE_DATASELECTION_ID_PARAM_NAME );
            removeInterTaskResult( TARGET_DATASELECTION_ID_PARAM_NAME );
            removeInterTaskResult ( NEW_FILTERSUBSET_ID_PARAM_NAME );
        } catch ( Exception e ) {
            _logger.error ( "Failed to remove after-execution inter-task results: " + e.getLocalizedMessage() );
        }
    }

    public void doHandleResults( Result [] results ) throws RunningException {
        return;
    }



}
