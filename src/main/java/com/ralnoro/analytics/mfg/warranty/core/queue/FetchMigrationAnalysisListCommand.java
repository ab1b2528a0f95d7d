package com.ralnoro.analytics.mfg.warranty.core.queue;

import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseCommand;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.MigratedAnalysisInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.queue.jdbc.TaskJdbcSql;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.List;

/**
 * A job task creation command for collecting the set of available
 * migration analysis objects, to display to the user as a pick list.
 */
public class FetchMigrationAnalysisListCommand extends BaseCommand {
    
    /**
     * This key links the two tasks: the first stores a Boolean under it, and the second runs only
     * when that Boolean is true.
     */
    private static final String ITRNAME_DATASET_EXISTS = "itrName_MigrationDatasetExists";
    /**
     * Only VARCHAR columns are read as text; every other type, including fixed-width CHAR, is read
     * with getInt.
     */
    private static final int TEXT_COLUMN_TYPE = 12; // java.sql.Types.VARCHAR
    
    /**
     * This list will contain, once the tasks have run, a list of
     * MigratedAnalysisInfo objects.
     */
    private List _migrationObjects = new ArrayList();
    
    
    public FetchMigrationAnalysisListCommand(SessionInfo si) {
        super(si);
    }

    @Override
    protected List preprocess() throws WarrantyException {
        
        // The existence check must come first, because the fetch task's run condition reads its
        // result.
        List tasks = new ArrayList();
        
        //the migration object dataset may not yet exist. We need to
        //figure that out first, then we can try to retrieve the list of
        //available migration objects. If the migration objects dataset does
        //not exist, this would normally result in a sql error. In that case,
        //we'd rather quietly recover, and return an empty list of migration objects.
        
        //task 1: use the dictionary table to determine if the migration objects table exists
        tasks.add(new FetchMigrationDatasetExistsTask());
        
        //task 2: fetch the migration objects table contents
        tasks.add(new FetchMigrationAnalysisObjectsTask()); // run this only when ITRNAME_DATASET_EXISTS is true
        
        return tasks;
    }

    @Override
    protected Object postprocess(JobInterface job) throws WarrantyException {
        // This list stays empty when the migration dataset does not exist.
        return _migrationObjects;
    }
    
    private class FetchMigrationDatasetExistsTask extends TaskJdbcSql {

        public FetchMigrationDatasetExistsTask() {
            super(null, 3);
        }
        
        public String getSql() {
            // dictionary.tables stores libname and memname in uppercase, so the literals must be
            // uppercase to match.
            return "select count(*) from dictionary.tables where libname='USERDL' and memname = 'MIGRATION_OBJECTS'";
        }
        
        public void handleResultSet(ResultSet rs) {
            try {
                // No row, or a count of 0, records false so the fetch task is skipped.
                if (rs.next()) {
                    int count = rs.getInt(1);
                    insertInterTaskResult(ITRNAME_DATASET_EXISTS, new Boolean(count > 0));
                }
                else {
                    insertInterTaskResult(ITRNAME_DATASET_EXISTS, new Boolean(false));
                }
            }
            catch (Exception e) {
                setExecutionError(e);
            }
        }
    }
    
    private class FetchMigrationAnalysisObjectsTask extends TaskJdbcSql {
        
        public FetchMigrationAnalysisObjectsTask() {
            super(null, 3);
            
            //set the task to automatically run only when the dataset with migration objects
            //exists.
            setTaskRunConditionName(ITRNAME_DATASET_EXISTS);
        }

        public String getSql() {
            return "select * from userdl.migration_objects order by filter_subset_id";
        }
        
        public void handleResultSet(ResultSet rs) {
            try {
                
                //Here we code to some assumptions about the structure of the 
                //result set.
                //
                //The fixed columns are:
                // FILTER_SUBSET_ID (string), LOCALE (string), ATYPE (string),
                // OWNER (string), PROCESSED_FLAG (0/1), ERROR_FLAG (0/1)
                // set of zero or more columns named s_xxx. These columns may
                //    be of type character, or numeric. Note, numeric columns
                //    will not be represented fully accurately. (their values
                //    will be displayed as integers).
                
                ResultSetMetaData rsm = rs.getMetaData();
                
                //Record the metadata of all columns named s_, so that as the rows are parsed we'll
                //only be assembling the zero or more s_column values, as strings.
                List columnNamesCaredAbout = new ArrayList();
                // This list runs parallel to columnNamesCaredAbout; entry i of each describes the
                // same column.
                List isStringColumnValue = new ArrayList();
                
                int columnCount = rsm.getColumnCount();
                for (int i = 1; i <= columnCount; i++) { //columns are numbered starting at 1, not 0
                    String colName = rsm.getColumnName(i);
                    // The prefix match ignores case, so both s_region and S_REGION are kept under
                    // the name the metadata reports.
                    if (colName.toUpperCase().startsWith("S_")) {
                        columnNamesCaredAbout.add(colName); // sas colnames are case-insensitive
                        
                        int colType = rsm.getColumnType(i);
                        isStringColumnValue.add(new Boolean(colType == TEXT_COLUMN_TYPE));
                    }
                }
                
                while (rs.next()) {
                    // A null fixed column makes trim throw; the error is recorded and objects
                    // added so far stay in the list.
                    String filterSubsetId = rs.getString("filter_subset_id").trim();
                    String locale = rs.getString("locale").trim();
                    String analysisType = rs.getString("atype").trim();
                    String owningUserUniqueName = rs.getString("owner").trim();
                    int processed_flag = rs.getInt("processed_flag");
                    int error_flag = rs.getInt("error_flag");
                    
                    MigratedAnalysisInfo ai = new MigratedAnalysisInfo(filterSubsetId, locale, analysisType, owningUserUniqueName,
                            processed_flag != 0, error_flag != 0);
                    _migrationObjects.add(ai);
                    
                    //loop through all the columns whose name starts with s_, use the earlier-gathered
                    //metadata to capture all the information we care about.
                    for (int i = 0; i < columnNamesCaredAbout.size(); i++) {
                        String colName = (String) columnNamesCaredAbout.get(i);
                        boolean isString = ((Boolean) isStringColumnValue.get(i)).booleanValue();
                        
                        // Numeric values lose any fraction, so 2.7 becomes 2. SQL NULL gives
                        // getInt's 0 ("0"), while a null text value stays null.
                        String value = isString ? rs.getString(colName) : "" + rs.getInt(colName);
                        ai.addColumnValue(colName, value);
                    }
                }
            }
            catch (Exception e) {
                setExecutionError(e);
            }
        }
    }
}
