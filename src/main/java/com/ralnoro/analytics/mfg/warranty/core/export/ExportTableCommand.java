/*
 * Exports a table to a file on the WebDAV server and returns that file's DAV path. preprocess
 * builds an ordered task list. It may first create temporary datasets and read table metadata,
 * then defines the file path and builds the export SQL, either paged or ad hoc. It then writes a
 * one-time credential into SAS work, runs a synchronous stored process and finally grants the user
 * privileges on the file. The tasks share the outer command's fields, mainly _toExport and
 * _exportFileDAVPath, and pass values through inter-task results keyed by name. postprocess wraps
 * the recorded path in an ExportResult.
 */
package com.ralnoro.analytics.mfg.warranty.core.export;

import com.ralnoro.analytics.mfg.queue.QueueManager;
import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.queue.jobmgmt.QueueUtil;
import com.ralnoro.analytics.mfg.queue.misc.AppCon;
import com.ralnoro.analytics.mfg.queue.misc.IDHelper;
import com.ralnoro.analytics.mfg.queue.task.TaskInterface;
import com.ralnoro.analytics.mfg.queue.wsps.TaskWspsSas;
import com.ralnoro.analytics.mfg.queueapi.client.OneTimeUseCredentialInfo;
import com.ralnoro.analytics.mfg.queueapi.client.QueueClientUtil;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;
import com.ralnoro.analytics.mfg.warranty.core.Configuration;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseCommand;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseJavaTask;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseSqlTask;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseSynchronousStoredProcessTask;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.SQLUtil;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.table.TableExporter;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.table.TableMetadataReader;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.ExportResult;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.DefaultLibraryDescriptor;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.DefaultTableDescriptor;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.ExportAdhocTableOptions;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.ExportPagedTableOptions;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.ExportTableOptions;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.LibraryDescriptor;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableColumnMetadata;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableMetadata;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class ExportTableCommand extends BaseCommand  {
	
	// Parameter names.
    private static final String MODULE_PARAM_NAME = "s_module";
    private static final String EXPORT_TYPE_PARAM_NAME = "p_exportType";
    private static final String SQL_PARAM_NAME = "p_sql";
    private static final String DAV_URL = "p_davurl";
    /**
     * Order of the stored process parameters; each name is also the inter-task result key its
     * value is stored under, with p_davurl filled by the path task and the other three filled just
     * before the stored process runs.
     */
    private static final String STP_PARAM_NAMES[] = {MODULE_PARAM_NAME, EXPORT_TYPE_PARAM_NAME, SQL_PARAM_NAME, DAV_URL};
    
    // Known STP module.
    private static final String MODULE_PARAM_VALUE = "ANL_EXPORTEXCEL";
    
    /**
     * Its concrete type picks the SQL task in preprocess, and GetTableMetadataTask may fill in its
     * table metadata when none was supplied.
     */
    private ExportTableOptions _toExport;
    /**
     * Null when the two-argument constructor is used.
     */
    private StringHolder _analysisTypeHolder;
    /**
     * Null when the two-argument constructor is used; preprocess then skips dataset generation,
     * but GetTableMetadataTask still reads library and table names from it.
     */
    private CSVExtractInfo _extractInfo;
    /**
     * A fresh context per command, handed only to the dataset generation task.
     */
    private PDFExportContext _exportContext = new PDFExportContext();
    
    /**
     * Null until DefineDAVPathForExportFileTask runs; read afterwards by the grant task and by
     * postprocess.
     */
    private String _exportFileDAVPath;
    
    /**
     * Rejects null options; the holder and extract info stay null with this constructor.
     */
    public ExportTableCommand( SessionInfo si, ExportTableOptions toExport ) {
        super( si );
        if( toExport == null ) {
            throw new IllegalArgumentException( "null TableExportOptions" );
        }
        _toExport = toExport;
    }

    /**
     * Both extra arguments are required here, and the options are checked first by the delegated
     * constructor.
     */
    public ExportTableCommand( SessionInfo si, ExportTableOptions toExport, StringHolder analysisTypeHolder, CSVExtractInfo extractInfo ) {
        
        this( si, toExport );
        
        if ( analysisTypeHolder == null ) {
            throw new IllegalArgumentException( "null analysis type holder" );
        }
        
        if ( extractInfo == null ) {
            throw new IllegalArgumentException( "null CSVExtractInfo" );
        }
        
        _analysisTypeHolder = analysisTypeHolder;
        _extractInfo = extractInfo;

    }

    @Override
    protected List<TaskInterface> preprocess() throws WarrantyException {
        
        // The capacity is only a starting size; up to seven tasks may be added.
        ArrayList<TaskInterface> tasks = new ArrayList<TaskInterface>( 1 );
        
        // Dataset generation is queued first so the datasets exist before the metadata query reads
        // the library and table named by the extract info.
        if ( _extractInfo != null && _extractInfo.isGeneratedDataset() ) {
            tasks.add( new GenerateTemporaryDatasetsFromExtractedXMLDataTask( _exportContext, _analysisTypeHolder, _extractInfo ) );            
        }
        
        // Metadata is read from the database only when the caller did not supply it.
        if ( _toExport.getTableMeta() == null ) {
            tasks.add( new GetTableMetadataTask( getSessionInfo() ) );
        }
        
        // The path must be defined before the stored process and the grant task, which both depend
        // on it.
        tasks.add( new DefineDAVPathForExportFileTask() );
        
        // Any options that are not paged must be ExportAdhocTableOptions, because the ad hoc task
        // casts them.
        if( _toExport instanceof ExportPagedTableOptions ) {
            tasks.add( new ExportPagedTableTask() );
        }
        else {
            tasks.add( new ExportAdhocTableTask( getSessionInfo() ) );
        }
       
        tasks.add( new PutUserCredentialToWork() ); // Needed by WebDAV at time table is generated. 
        // Runs after the SQL task, since it reads that task's SQL result when its parameters are
        // filled in.
        tasks.add( new ExportTableStoredProcessTask( getSessionInfo() ) );
        // Last in the list, after the stored process has produced the file at the DAV path.
        tasks.add( new GrantPrivsToLoggedInUserForDAVExportFileTask() );
        
        return tasks;
        
    }

    @Override
    protected Object postprocess( JobInterface job ) throws WarrantyException {
        Object result = null;
        try {
            
            // The result holds only the DAV path recorded by the path task; no file content is
            // read here.
            ExportResult exportResult = new ExportResult( this._exportFileDAVPath );
            exportResult.setExportFileDAVPath( _exportFileDAVPath );
            
            result = exportResult;
            
        }
        catch( Exception e ) {
            // Any failure while building the result surfaces as a WarrantyException.
            throw new WarrantyException( "Failed to read exported result from constructed DAV path", e );
        }
        return result;
    }
    
    /*********************** PRIVATE TASKS ************************/
    private class DefineDAVPathForExportFileTask extends BaseJavaTask {
        public DefineDAVPathForExportFileTask() {
            super(null);
        }

        @Override
        protected Object doExecute()  throws WarrantyException, QueuingException {
            
            QueueManager qm = AppCon.getQueueManager();
            // The base URL comes from the queue manager's configuration; when it is null the task
            // fails with an IllegalStateException instead of producing a malformed path.
            String davURL = qm.getDAVServerUrl();
            if ( davURL == null ) {
                throw new IllegalStateException( "Failed to find the DAV server base URL. Check configuration to make sure WebDAV is defined in the local services deployment." );
            }

            // A unique identifier keeps concurrent exports from writing to the same file; the path
            // is base URL, then the configured DAV location, then the identifier, then
            // "_TempExport.", then the export type's string form.
            String exportId = IDHelper.generateUniqueInternalIdentifier();
            _exportFileDAVPath = davURL + Configuration.WARRANTY_DAV_LOCATION.getValue() + exportId + "_TempExport" + "." + _toExport.getExportType();
            
            // Save in the shared temporary memory for the for-parent command to later retrieve it and return to the user, and 
            // in a place we can also get at later from other tasks.
            insertInterTaskResult( DAV_URL, _exportFileDAVPath );
            
            // The path travels through the field and the inter-task result, so the task returns
            // nothing.
            return null;
        }
    }

    private class GrantPrivsToLoggedInUserForDAVExportFileTask extends BaseJavaTask {
        public GrantPrivsToLoggedInUserForDAVExportFileTask() {
            super(null);
        }

        @Override
        protected Object doExecute()  throws WarrantyException, QueuingException {
            QueueManager qm = AppCon.getQueueManager();
            // The user is taken from the owning job's execution context; this runs only after the
            // stored process has written the file.
            qm.grantFullPrivsToUserForDAVFile( _exportFileDAVPath, getOwningJob().getExecContext() );
            return null;
        }
    }

    private class ExportPagedTableTask extends BaseJavaTask {
        public ExportPagedTableTask() {
            super(null);
        }
        
        // Just save the SQL out of this task for use by outer command.
        public String getResultName() {
            // Same name as in the ad hoc task, so the stored process task finds the SQL under one
            // key whichever task produced it.
            return "itcExportTableSql";
        }
        
        @Override
        protected Object doExecute()  throws WarrantyException, QueuingException {
            // The SQL is built only from the paged options; no database connection is used here.
            String sql = TableExporter.createQuerySQL( new SQLUtil( ExportTableCommand.this.getSessionInfo(), this ), _toExport );
            return sql;
        }
    }

    private class ExportAdhocTableTask extends BaseSqlTask {
        public ExportAdhocTableTask(SessionInfo si) {
            super(si);
        }
        
        // Just save the SQL out of this task to later be passed to a stored process.
        @Override
        public String getResultName() {
            return "itcExportTableSql";
        }
        
        @Override
        protected Object doExecute( Connection dbx ) throws WarrantyException {
            // The cast requires ad hoc options; exportTable runs against the task's connection,
            // and only the SQL from its result is kept.
            TableExporter exporter = new TableExporter( getSQLUtil(), dbx, (ExportAdhocTableOptions)_toExport );
            TableExporter.ExportedTableInfo eti = exporter.exportTable();
            return eti.sql;
        }
    }
    
    private class ExportTableStoredProcessTask extends BaseSynchronousStoredProcessTask {
        public ExportTableStoredProcessTask(SessionInfo si) {
            // The stored process path comes from configuration, and the parameter names fix which
            // inter-task results it receives.
            super( si, Configuration.SAS_DRIVER_PROGRAM_STORED_PROCESS_PATH.getValue(), STP_PARAM_NAMES );
        }

        /**
         * Fills the module, export type and SQL parameters just before execution; the SQL is read
         * under the key returned by the SQL tasks' getResultName and is also written to the job
         * log.
         */
        public void defineJustInTimeInterTaskResults() throws QueuingException {
            
            // Module
            insertInterTaskResult( MODULE_PARAM_NAME, MODULE_PARAM_VALUE );
            
            // Export Type
            String exportTypeCode = _toExport.getExportType().toString();
            insertInterTaskResult( EXPORT_TYPE_PARAM_NAME, exportTypeCode );
            
            // SQL
            String sql = (String)getInterTaskResult( "itcExportTableSql" );
            getOwningJob().logJobComment( "SQL for Table Export: " + sql );
            insertInterTaskResult( SQL_PARAM_NAME, sql );
        }

        /**
         * Removes only the three parameters added just in time; p_davurl stays. Failures are
         * logged and not rethrown.
         */
        public void removeJustAfterTimeInterTaskResults() {
            try {
                removeInterTaskResult( MODULE_PARAM_NAME );
                removeInterTaskResult( EXPORT_TYPE_PARAM_NAME );
                removeInterTaskResult( SQL_PARAM_NAME );
            }
            catch( Exception e ) {
                this._logger.error( "Failed to remove after-execution inter-task results: " + e.getLocalizedMessage() );
            }
        }
    }
    
    private class PutUserCredentialToWork extends TaskWspsSas {    
        public PutUserCredentialToWork() {
            super( "PutUserCredentialToWork", null );
        }
        
        /**
         * Returns a SAS data step that creates work.whoami holding the id and password of a fresh
         * one-time credential. Because this method declares no checked exception, a credential
         * failure is recorded on the task and then rethrown unchecked.
         */
        public String[] getSasCode() {
            OneTimeUseCredentialInfo userCred = null;
            try { 
                userCred = getOwningJob().generateOneTimeUseCredentialForUser(); 
            }
            catch( Exception e ) {
                super.setExecutionError( e );
                throw new RuntimeException( "Failed to generate one-time use credential for SAS PDF generation and DAV insertion", e );
            }
            String code[] = {
                        "data work.whoami;",
                        "  id='" + userCred.getId() + "';",
                        "  pw='" + userCred.getPw() + "';",
                        "run;"
                     };
            return code;
        }
    }
    
    
    private class GetTableMetadataTask extends BaseSqlTask {
        
        protected GetTableMetadataTask(SessionInfo si) {
            super(si);
        }

        @Override
        protected Object doExecute( Connection dbx ) throws WarrantyException, QueuingException {
            
            // Requires _extractInfo to be set, since the library and table names come from it.
            String libName = _extractInfo.getLibraryName();
            String tableName = _extractInfo.getDataArtifactName();
            
            // Three timestamps are taken: start, startRS after the query returns, and finish in
            // the finally block. startRS stays -1 if the query fails.
            long start = System.currentTimeMillis();
            long startRS = -1;
            
            Statement stmt = null;
            
            try {
                
                // The library and table names are used as both name and label.
                LibraryDescriptor lib = new DefaultLibraryDescriptor( libName, libName ); 
                DefaultTableDescriptor td = new DefaultTableDescriptor( lib, tableName, tableName );
                
                TableMetadataReader tableMetaReader = new TableMetadataReader( getSQLUtil(), dbx );
                
                // For example, a library WORK and a table CLAIMS produce " SELECT * FROM
                // WORK.CLAIMS".
                StringBuffer sqlBuf = new StringBuffer(" SELECT ");
                sqlBuf.append( "*" );
                sqlBuf.append( " FROM " );
                sqlBuf.append( libName );
                sqlBuf.append( "." );
                sqlBuf.append( tableName );
                
                String sql = sqlBuf.toString();
               getSQLUtil().logSql( sql );
                
                stmt = dbx.createStatement();
                // The returned result set is not kept; it is fetched again through getResultSet.
                stmt.executeQuery( sql );
                
                startRS = System.currentTimeMillis();
                
                ResultSet rs = stmt.getResultSet();
                // On an empty table no metadata is built, so the options keep whatever table
                // metadata they already had.
                if( rs.next() ) {
                    // Metadata is built from the first row only.
                    TableMetadata tm = tableMetaReader.createTableMetadataFromResultSet( td, rs, false );
                    PDFTableMetadata pdfTm = _extractInfo.getPdfTableMetadata();
                    
                    List<TableColumnMetadata> orderedColumnMeta = null;
                    // When the PDF lists columns they set the display order, matched by name
                    // regardless of case; otherwise the table's own column order is kept.
                    if( pdfTm.getColumnCount() > 0 ) {
    
                        // If we got this from the PDF, we enforce an ordering rule from the PDF.
                        // This ordering rule will be pretty flexible when it comes to column capitalization.
                        orderedColumnMeta = deriveColumnMetadataDisplayOrder( pdfTm, tm );    
                    }
                    else {
                        // Otherwise don't reorder anything.
                        orderedColumnMeta = tm.getColumnMetadata();    
                    }
                    
                    // Table fields that the user does not want to see in a PDF are suppressed.
                    if( pdfTm.hasHiddenColumns() && pdfTm.getColumnCount() > 0 ) {
                        // Hidden flags are copied only when the PDF lists columns and marks some
                        // as hidden.
                        transferHiddenColumnMetadata( tm, pdfTm );
                    }
                    else {
                        // This order array is replaced in the next step by one built from
                        // orderedColumnMeta and each column's visible flag.
                        markAllColumnsAsVisible( tm );
                    }
                    setTableColumnOrderAndVisibility( orderedColumnMeta, tm );
                    dumpColumnMetadataToLog( tm ); 
                    
                    // Set only after ordering and visibility have been applied to the metadata.
                    _toExport.setTableMeta( tm );        
                }
            }
            catch( Exception e ) {
               // Errors, including the IllegalArgumentException thrown by the matching helpers,
               // are recorded on the task rather than rethrown, and the finally block still closes
               // the statement.
               setExecutionError( e );
            }
            finally {
                getSQLUtil().closeStatement( stmt );
                long finish = System.currentTimeMillis();
                // Records the SQL timing in the summary index from the three timestamps.
                QueueUtil.writeTimingsToSummaryIndex( "SQLTime", start, startRS, finish );
            }
            return null;
        }
        
        
        /**
         * Builds the list in PDF column order, matching each PDF column to a table column while
         * ignoring case; an unmatched PDF column throws. Table columns missing from the PDF are
         * dropped, so PDF [VIN, Model] against table [model, vin, cost] gives [vin, model].
         */
        private List<TableColumnMetadata> deriveColumnMetadataDisplayOrder( PDFTableMetadata pdfTm, TableMetadata tm ) {
            
            List<TableColumnMetadata> tableColumnMeta = tm.getColumnMetadata();
            List<TableColumnMetadata> orderedColumnMeta = new ArrayList<TableColumnMetadata>();
            
            int cnt = pdfTm.getColumnCount();
            for( int orderIdx = 0; orderIdx < cnt; ++orderIdx )  {
                TableColumnMetadata tcmFound = null;
                String pdfColName = pdfTm.getColumn( orderIdx );
                for( TableColumnMetadata tcm : tableColumnMeta ) {
                    String colName = tcm.getName();
                    if( pdfColName.equalsIgnoreCase(  colName ) ) {
                        tcmFound = tcm;
                        break;
                    }
                }
                if( tcmFound == null ) {
                    throw new IllegalArgumentException( "Failed to match PDF column in table metadata: [" + pdfColName + "]" );
                }
                orderedColumnMeta.add( tcmFound );
            }
            
            return orderedColumnMeta;
        }
        
        /**
         * Logs the ordered visible columns when an order has been set, or otherwise every column,
         * wrapped in pre tags for the job log.
         */
        private void dumpColumnMetadataToLog( TableMetadata tm ) {
            
            boolean hasVisibilityInfo = true;
            
            // Null means no order and visibility array has been set on the metadata.
            List<TableColumnMetadata> columns = tm.getColumnMetadataOrderAndVisibility();
            
            if ( columns == null ) {
                hasVisibilityInfo = false;
                columns = tm.getColumnMetadata();

            }
            
            StringBuffer sb = new StringBuffer();
            sb.append( "<br><pre>" );
            sb.append( "Table Metadata " )
                .append( ( hasVisibilityInfo ? "(has visibility info)" : "(does not have visibility info)" ) )
                .append( QueueClientUtil.EL );
            sb.append( "  Visible Columns and Order for Table: " ).append( tm.getTableDescriptor().getName() ).append( QueueClientUtil.EL );
            
            // Numbering starts at 1 because the counter is incremented before each line is
            // written.
            int columnNumber = 0;
            for ( TableColumnMetadata tcm : columns ) {
                ++columnNumber;
                sb.append( "    Column" ).append( columnNumber ).append( ": " ).append( tcm.getName() ).append( " - " ).append( tcm.getLabel()).append( QueueClientUtil.EL );
            }
            
            sb.append( "  End Table Metadata" ).append( QueueClientUtil.EL );
            sb.append( "</pre><br>" );
            
            getOwningJob().logJobComment( sb.toString() );
        }
        
        
        /**
         * Each table column must match a PDF column by name, ignoring case, or an
         * IllegalArgumentException lists both sets of names. Matched columns are marked invisible
         * when the PDF hides them and are otherwise left unchanged. PDF columns with no table
         * column are ignored here.
         */
        private void transferHiddenColumnMetadata( TableMetadata tm, PDFTableMetadata pdfTm ) throws WarrantyException {
            
            // Comma-separated name lists built only for the error message.
            StringBuffer colNames = new StringBuffer();
            StringBuffer pdfColNames = new StringBuffer();
            
            List<TableColumnMetadata> colMetas = tm.getColumnMetadata();
            for( TableColumnMetadata tcm : colMetas ) {
                String colName = tcm.getName();
                // build buffer for logging
                if( colNames.length() > 0 ) {
                    colNames.append( ", " );
                }
                colNames.append( colName );
            }
            
            for( int i = 0, cnt = pdfTm.getColumnCount(); i < cnt; ++i ) {
                // build buffer for logging
                if( pdfColNames.length() > 0 ) {
                    pdfColNames.append( ", " );
                }
                pdfColNames.append( pdfTm.getColumn( i ) );
            }
            
            // Match column names up and set their visible flag as dictated by the PDF.
            for( TableColumnMetadata tcm : colMetas ) {
                boolean isMatchedByName = false;
                String colName = tcm.getName();
                for( int i = 0, cnt = pdfTm.getColumnCount(); i < cnt; ++i ) {
                    String pdfColName = pdfTm.getColumn( i );
                    
                    if( pdfColName.equalsIgnoreCase( colName ) ) {
                        isMatchedByName = true;
                        if( pdfTm.isColumnHidden( i ) ) {
                            tcm.setIsVisible( false );
                        }
                        break;
                    }
                }
                if ( ! isMatchedByName ) {
                    StringBuffer errorMessage = new StringBuffer();
                    errorMessage.append( "Failed to find matching PDF table metadata column for table metadata column=[" )
                        .append( colName )
                        .append( "]" );
                    errorMessage.append( ", Columns: " ).append( colNames.toString() );
                    errorMessage.append( ", PDF Columns: " ).append( pdfColNames.toString() );
                    
                    String message = errorMessage.toString();
                    throw new IllegalArgumentException( message );
                }

            }
        }
        
        /**
         * Counts the visible columns first to size the array, then fills it with their column
         * indexes in display order. For example, ordered [vin idx 2 visible, model idx 1 hidden,
         * cost idx 3 visible] gives [2, 3].
         */
        private void setTableColumnOrderAndVisibility( List<TableColumnMetadata> orderedColumnMeta, TableMetadata tm ) {
            
            // Collect the indexes of the visible columns in display order.
            int visibleColumnCount = 0;
            for( TableColumnMetadata tcm : orderedColumnMeta ) {
                if ( tcm.isVisible() ) {
                    ++visibleColumnCount;
                }
            }
            
            int visibleColumnIdx = 0;
            int[] visibleColumns = new int[visibleColumnCount];
            for( TableColumnMetadata tcm : orderedColumnMeta ) {
                if ( tcm.isVisible() ) {
                    visibleColumns[visibleColumnIdx++] = tcm.getColumnIndex();
                }
            }
            tm.setColumnOrderAndVisibility( visibleColumns );
        }
        
        /**
         * Builds an array of every column index in table order; the isVisible flags themselves are
         * not changed.
         */
        private void markAllColumnsAsVisible( TableMetadata tm ) {
            List<TableColumnMetadata> colMetas = tm.getColumnMetadata();
           
            int visibleColumnIdx = 0;
            int[] visibleColumns = new int[colMetas.size()];
            
            for( TableColumnMetadata tcm : colMetas ) {
                visibleColumns[visibleColumnIdx++] = tcm.getColumnIndex();
            } 
            tm.setColumnOrderAndVisibility( visibleColumns );
            
        }

        
    }
    
}
