/*
 * Prepares a stored-process run that builds a usage summary table of the filter subsets owned by
 * one user. The constructor fixes a unique table name in the WORK library.
 * defineJustInTimeInterTaskResults stores the module name, owner, library and table as
 * stored-process parameters, and also stores the qualified library.table name under its own
 * inter-task key. removeJustAfterTimeInterTaskResults removes the four parameters afterward.
 */
package com.ralnoro.analytics.mfg.warranty.core.filter;

import com.ralnoro.analytics.mfg.warranty.core.Configuration;
import com.ralnoro.analytics.mfg.warranty.core.persistence.IDHelper;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseSynchronousStoredProcessTask;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.UserIdentity;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;

/**
 * A Task to create a usage summary table of the filter subsets of a given owner.
 * 
 * 
 */

public class CreateFilterSubsetUsageSummaryTableStPTask extends BaseSynchronousStoredProcessTask {
    private static final String MODULE_PARAM_NAME = "s_module";
    private static final String FSOWNER_PARAM_NAME = "p_fsOwner";
    private static final String LIB_PARAM_NAME = "p_libName";
    private static final String TABLE_PARAM_NAME = "p_tableName";
    private static final String [] STP_PARAM_NAMES = { MODULE_PARAM_NAME, FSOWNER_PARAM_NAME, LIB_PARAM_NAME,
    TABLE_PARAM_NAME }; 
    private static final String MODULE_PARAM_VALUE = "UTIL_GETFILTERCOUNT";
    private static final String LIB_PARAM_VALUE = "WORK";
    private static final String TABLE_NAME_PREFIX = "FSU";
    private UserIdentity _fsOwner;
    private String _tableName;
    private String _itcParam;
    
    /**
     * Constructor
     * 
     * @param si session info
     * @param fsOwner Owner of filter subsets to summarize
     * 
     */
    public CreateFilterSubsetUsageSummaryTableStPTask( SessionInfo si, UserIdentity fsOwner ) {
        super( si, Configuration.SAS_DRIVER_PROGRAM_STORED_PROCESS_PATH.getValue(), STP_PARAM_NAMES );
        if ( fsOwner == null ) {
            throw new IllegalArgumentException ( "null fsOwner" );
        }
        _fsOwner = fsOwner;
        // The name is generated once per task, so every call to defineJustInTimeInterTaskResults
        // on this instance names the same table.
        _tableName =  IDHelper.generateUniqueInternalIdentifier( TABLE_NAME_PREFIX );
        // Qualified name built as library, dot, table; for example, a table name T gives WORK.T.
        StringBuffer sb = new StringBuffer( LIB_PARAM_VALUE );
        sb.append(".");
        sb.append ( _tableName );
        _itcParam = sb.toString();
    }

    
    public void defineJustInTimeInterTaskResults() throws QueuingException {
        insertInterTaskResult ( MODULE_PARAM_NAME, MODULE_PARAM_VALUE );
        insertInterTaskResult ( FSOWNER_PARAM_NAME, _fsOwner.getInternalRep() );
        insertInterTaskResult ( LIB_PARAM_NAME, LIB_PARAM_VALUE );
        insertInterTaskResult( TABLE_PARAM_NAME, _tableName );
        // Unlike the four parameters above, this entry is not removed by
        // removeJustAfterTimeInterTaskResults, so it stays after the run.
        insertInterTaskResult( "itcFilterSubsetUsageSummaryTableName", _itcParam );
    }

    public void removeJustAfterTimeInterTaskResults() {
        try {
            // An exception from any removal is logged rather than thrown, and it skips the
            // removals that follow it.
            removeInterTaskResult( MODULE_PARAM_NAME );
            removeInterTaskResult( FSOWNER_PARAM_NAME );
            removeInterTaskResult( LIB_PARAM_NAME );
            removeInterTaskResult( TABLE_PARAM_NAME );
        } catch ( Exception e ) {
            _logger.error ( "Failed to remove after-execution inter-task results: " + e.getLocalizedMessage() );
        }
    }
    
}
