package com.ralnoro.analytics.crm.flow.inbound;

import com.ralnoro.analytics.crm.custdata.datapattern.LibraryHelper;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessDO;
import com.ralnoro.analytics.crm.security.client.SID;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * This class uses the process objects from the process definition to create
 * variables for the flow. This is necessary to handle the general IO process types,
 * which must have the GIO variables (see constants below) registered as inputs
 * and contain the user defined variables as well.
 * 
 * Example: if a user creates a general IO process to read table1 for VAR1 == VAR1
 * the following inputs must be present in the flow in addition to VAR1 == VAR1:
 * <code> 
 * library name = "SOMELIB"                <- G_IO_libraryName
 * table name = "TABLE1"                   <- G_IO_tableName
 * key names = "VAR1"                      <- G_IO_keyNames
 * key types = "double"                    <- G_IO_keyTypes
 * column names = {"COLUMN1", "COLUMN2"}   <- G_IO_columnNames
 * column types = { "double", "string" }   <- G_IO_columnTypes
 * </code>
 * This Class will identify DataProcesses that require GIO parameters/methods
 * and construct the necessary IBVariables.  When the process is not a GIO
 * process the method and activity are drawn from the ProcessDO. 
 */
public class ProcessVariableHelper {

    // Names of system properties used to override default methods and activities
    // For InsertIO, UpdateIO, ReadIO
    private static final String SAS_RTDM_DATAPROCESS_UPDATE_METHOD = "sas.rtdm.dataprocess.update.method";
    private static final String SAS_RTDM_DATAPROCESS_UPDATE_ACTIVITY = "sas.rtdm.dataprocess.update.activity";
    private static final String SAS_RTDM_DATAPROCESS_INSERT_METHOD = "sas.rtdm.dataprocess.insert.method";
    private static final String SAS_RTDM_DATAPROCESS_INSERT_ACTIVITY = "sas.rtdm.dataprocess.insert.activity";
    private static final String SAS_RTDM_DATAPROCESS_READ_METHOD = "sas.rtdm.dataprocess.read.method";
    private static final String SAS_RTDM_DATAPROCESS_READ_ACTIVITY = "sas.rtdm.dataprocess.read.activity";
    
    // default methods and activities
    private static final String PROCESS_GENERAL_IO_READ_METHOD = "SCReadTable";
    private static final String PROCESS_GENERAL_IO_INSERT_METHOD = "SCInsertIntoTable";
    private static final String PROCESS_GENERAL_IO_UPDATE_METHOD = "SCUpdateTable";
    
    private static final String PROCESS_GENERAL_IO_READ = "GeneralIORead";
    private static final String PROCESS_GENERAL_IO_UPDATE_INSERT = "GeneralIOWrite";
    
    // GIO Variables
    private static final String GENERAL_IO_COL_NAMES_INPUT_VAR = "G_IO_columnNames";
    private static final String GENERAL_IO_KEY_NAMES_INPUT_VAR = "G_IO_keyNames";
    private static final String GENERAL_IO_KEY_TYPES_INPUT_VAR = "G_IO_keyTypes";
    private static final String GENERAL_IO_LIBRARY_NAME_INPUT_VAR = "G_IO_libraryName";
    private static final String GENERAL_IO_TABLE_NAME_INPUT_VAR = "G_IO_tableName";
    private static final String GENERAL_IO_COL_TYPES_INPUT_VAR = "G_IO_columnTypes";
    private static final String GENERAL_IO_KEY_NAME_INPUT_VAR = "G_IO_keyName";
    private static final String GENERAL_IO_KEY_TYPE_INPUT_VAR = "G_IO_keyType";
    private static final String GENERAL_IO_KEY_VALUE_INPUT_VAR = "G_IO_keyValue";
    private static final String GENERAL_IO_DB_TYPE_INPUT_VAR = "G_IO_db_type";
    private static final String GENERAL_IO_WHERE_CLAUSE_VAR = "G_IO_Where_Clause";
    private static final String GENERAL_IO_COLUMNS_TO_READ_VAR = "G_IO_Columns_To_Read";
    private static final String GENERAL_IO_RESULT_TABLE_VAR = "G_IO_Result_Table";
    
    // GIO Variable Names
    private static final String COLUMN_NAMES_VAR = "column names";
    private static final String COLUMN_TYPES_VAR = "column types";
    private static final String KEY_TYPES_VAR = "key types";
    private static final String KEY_NAMES_VAR = "key names";
    private static final String TABLE_VAR = "table";
    private static final String LIBRARY_VAR = "library";
    private static final String DB_TYPE = "db type";
    
    private static SID _sid = null;
    
    private ProcessVariableHelper() { }
    
    /**
     * Picks the helper by process type: 2 is read, 3 is update, 4 is insert, and anything else
     * passes the ProcessDO through. InsertIOProcess keeps the sid of its own getHelper call to
     * resolve the library engine.
     */
    public static ProcessVariableHelperInterface getHelper(ProcessDO process, SID sid) {
        _sid = sid;
        
        // determine which type of process to construct to get the input variables
        // and give it the process object
        switch (process.getProcessType()) {
        case 2:
            return new ReadIOProcess(process);
        case 3:
            return new UpdateIOProcess(process);
        case 4:
            InsertIOProcess insert = new InsertIOProcess(process);
            insert._sid = sid;
            return insert;
        default:
            return new DefaultProcess(process);
        }
    }
    
    
    /**
     * Returns the method, activity and variable lists of the ProcessDO unchanged. No GIO variables
     * are added.
     */
    private static class DefaultProcess implements ProcessVariableHelperInterface {
        ProcessDO _process;
        public DefaultProcess(ProcessDO process) {
            _process = process;
        }
        public String getMethodName() {
            return _process.getPhysicalName();
        }
        public String getActivityName() {
            return _process.getPhysicalActivityName();
        }
        public List getInputVariableList() {
            return _process.getInputVariableList();
        }
        public List getOutputVariableList() {
            return _process.getOutputVariableList();
        }
    }
    
    private static class UpdateIOProcess implements ProcessVariableHelperInterface {
        /**
         * These properties are read once, when the class is first loaded, so later changes to the
         * system properties are not seen. Update and insert share the default activity
         * GeneralIOWrite but have separate methods.
         */
        private static final String updateActivity = System.getProperty(SAS_RTDM_DATAPROCESS_UPDATE_ACTIVITY, PROCESS_GENERAL_IO_UPDATE_INSERT);
        private static final String updateMethod = System.getProperty(SAS_RTDM_DATAPROCESS_UPDATE_METHOD, PROCESS_GENERAL_IO_UPDATE_METHOD);
        private ProcessDO _process;
        public UpdateIOProcess(ProcessDO process) {
            _process = process;
        }
        public String getActivityName() {
            return updateActivity;
        }
        public String getMethodName() {
            return updateMethod;
        }
        /**
         * Input order is library, table, key value, key name, key type, column names, column
         * types, and then the update variables themselves. At least one criteria variable is
         * required, because get(0) on an empty list throws IndexOutOfBoundsException.
         */
        public List getInputVariableList() throws ApplicationException {
            List rval = new ArrayList();

            rval.add(createIBVar(LIBRARY_VAR, GENERAL_IO_LIBRARY_NAME_INPUT_VAR, 1, _process.getLibName()));
            rval.add(createIBVar(TABLE_VAR, GENERAL_IO_TABLE_NAME_INPUT_VAR, 1, _process.getTableName()));
            
            // only the first criteria variable is used as the key
            if (_process.getCriteriaVariableList().size() > 1) { }
            
            // cache off the value used to set G_IO_keyValue
            // the value assigned to the GIO variable depends on this item (i.e. type, significance, etc.)
            // the CODE argument to the GIO is invariant, but the data type is not...
            // G_IO_keyName arg is simply the name of the column in the db table
            //   used for selecting the ROW to UPDATE!  Similar to a primary key.
            //   Not necessarily the name used to access the value in memory
            IBVariableDO keyVariable = _process.getCriteriaVariableList().get(0);
            // The key value variable keeps the criteria variable's own name and type. The other
            // GIO inputs are strings (type 1) or lists (type 6).
            String keyName = keyVariable.getName();
            // The type code becomes a type name, so a criteria variable of type 3 gives "double".
            String keyType = processVarTypeForFlowTypeVar(keyVariable.getType());
            rval.add(createIBVar(keyName, GENERAL_IO_KEY_VALUE_INPUT_VAR, keyVariable.getType(), keyVariable.getValue()));
            
            // Update passes one key as scalars under G_IO_keyName and G_IO_keyType. Read passes
            // lists under G_IO_keyNames and G_IO_keyTypes.
            rval.add(createIBVar(KEY_NAMES_VAR, GENERAL_IO_KEY_NAME_INPUT_VAR, 1, keyName));
            rval.add(createIBVar(KEY_TYPES_VAR, GENERAL_IO_KEY_TYPE_INPUT_VAR, 1, keyType));
            
          
            // Names and types are filled in the same loop, so entry i of one list always describes
            // entry i of the other.
            List columnNames = new ArrayList();
            List columnTypes = new ArrayList();
            Iterator variables = _process.getUpdateVariableList().iterator();
            while (variables.hasNext()) {
                IBVariableDO variable = (IBVariableDO) variables.next();
                columnNames.add(variable.getName());
                columnTypes.add(processVarTypeForFlowTypeVar(variable.getType()));
            }
            // Type 6 is the code used here for every list-valued GIO input.
            rval.add(createIBVar(COLUMN_NAMES_VAR, GENERAL_IO_COL_NAMES_INPUT_VAR, 6, columnNames));
            rval.add(createIBVar(COLUMN_TYPES_VAR, GENERAL_IO_COL_TYPES_INPUT_VAR, 6, columnTypes));
            
            // now add the original inputs to this node
            rval.addAll(_process.getUpdateVariableList());

            return rval;
        }
        public List getOutputVariableList() {
            return new ArrayList();
        }
    }

    
    private static class InsertIOProcess implements ProcessVariableHelperInterface {
        /**
         * Like update, these are read once at class load. Only the method default differs from
         * update.
         */
        private static final String insertActivity = System.getProperty(SAS_RTDM_DATAPROCESS_INSERT_ACTIVITY, PROCESS_GENERAL_IO_UPDATE_INSERT);
        private static final String insertMethod = System.getProperty(SAS_RTDM_DATAPROCESS_INSERT_METHOD, PROCESS_GENERAL_IO_INSERT_METHOD);
        private ProcessDO _process;
        private SID _sid;
        public InsertIOProcess(ProcessDO process) {
            _process = process;
        }
        public String getActivityName() {
            return insertActivity;
        }

        /**
         * Input order is library, table, db type, column names, column types, and then the
         * process's input variables. Column names and types come from the insert variable list,
         * but the variables appended at the end come from getInputVariableList.
         */
        public List getInputVariableList() throws ApplicationException {
            List rval = new ArrayList();
            
            // The engine of the library is passed as G_IO_db_type. It is resolved with the sid
            // given to getHelper for this helper.
            String engine = LibraryHelper.engineFromLibraryName(_sid, _process.getLibName());
            
            rval.add(createIBVar(LIBRARY_VAR, GENERAL_IO_LIBRARY_NAME_INPUT_VAR, 1, _process.getLibName()));
            rval.add(createIBVar(TABLE_VAR, GENERAL_IO_TABLE_NAME_INPUT_VAR, 1, _process.getTableName()));
            
            rval.add(createIBVar(DB_TYPE, GENERAL_IO_DB_TYPE_INPUT_VAR, 1, engine));
          
            // read column names and types into two lists in order to register G_IO inputs
            // the orders of these two arrays must align!
            List columnNames = new ArrayList();
            List columnTypes = new ArrayList();
            Iterator variables = _process.getInsertVariableList().iterator();
            while (variables.hasNext()) {
                IBVariableDO variable = (IBVariableDO) variables.next();
               
                columnNames.add(variable.getName());
                columnTypes.add(processVarTypeForFlowTypeVar(variable.getType()));
            }
            
            rval.add(createIBVar(COLUMN_NAMES_VAR, GENERAL_IO_COL_NAMES_INPUT_VAR, 6, columnNames));
            
            rval.add(createIBVar(COLUMN_TYPES_VAR, GENERAL_IO_COL_TYPES_INPUT_VAR, 6, columnTypes));
            
            // now add the original inputs to this node
            rval.addAll(_process.getInputVariableList());
            
            return rval;
        }
        public String getMethodName() {
            return insertMethod;
        }
        public List getOutputVariableList() {
            return new ArrayList();
        }
    }
    
    private static class ReadIOProcess implements ProcessVariableHelperInterface {
        private static final String readActivity = System.getProperty(SAS_RTDM_DATAPROCESS_READ_ACTIVITY, PROCESS_GENERAL_IO_READ);
        private static final String readMethod = System.getProperty(SAS_RTDM_DATAPROCESS_READ_METHOD, PROCESS_GENERAL_IO_READ_METHOD);
        private ProcessDO _process;
        public ReadIOProcess(ProcessDO process) {
            _process = process;
        }
        public String getMethodName() {
            return readMethod;
        }
        public String getActivityName() {
            return readActivity;
        }
        /**
         * Unlike update and insert, read puts the process inputs first and the GIO variables after
         * them. An empty criteria list gives empty key name and key type lists rather than an
         * error.
         */
        public List getInputVariableList() throws ApplicationException {
            List rval = new ArrayList();
            
            rval.addAll(_process.getInputVariableList());
       
            rval.add(createIBVar(LIBRARY_VAR, GENERAL_IO_LIBRARY_NAME_INPUT_VAR, 1, _process.getLibName()));
            rval.add(createIBVar(TABLE_VAR, GENERAL_IO_TABLE_NAME_INPUT_VAR, 1, _process.getTableName()));
            
            // build list of strings for names of columns to read
            List names = new ArrayList();
            Iterator variables = _process.getOutputVariableList().iterator();
            while (variables.hasNext()) {
                IBVariableDO variable = (IBVariableDO) variables.next();
                // The physical name is used for the columns to read, while the key names below use
                // getName.
                names.add(variable.getPhysicalName());
            }
          
            IBVariableDO columnNames = createIBVar(COLUMN_NAMES_VAR, GENERAL_IO_COL_NAMES_INPUT_VAR, 6, names);
            rval.add(columnNames);
          
            // for the key names/types create a list for the names and a list for the types
            List keyNames = new ArrayList();
            List keyTypes = new ArrayList();
            Iterator criteriaVariables = _process.getCriteriaVariableList().iterator();
            while (criteriaVariables.hasNext()) {
                IBVariableDO variable = (IBVariableDO) criteriaVariables.next();
                keyNames.add(variable.getName());
                keyTypes.add(processVarTypeForFlowTypeVar(variable.getType()));
            }
            // Keys go in as lists (type 6), in criteria order, with types aligned by index.
            rval.add(createIBVar(KEY_NAMES_VAR, GENERAL_IO_KEY_NAMES_INPUT_VAR, 6, keyNames));
            
            rval.add(createIBVar(KEY_TYPES_VAR, GENERAL_IO_KEY_TYPES_INPUT_VAR, 6, keyTypes));
            
            return rval;
        }
        /**
         * Read maps results back to the process outputs. Update and insert always return a new
         * empty list.
         */
        public List getOutputVariableList() {
            return _process.getOutputVariableList();
        }
    }

    
    /**
     * Builds a GIO variable. The level is derived from the same type code as the type.
     */
    private static IBVariableDO createIBVar(String name, String physicalName, int type, Object value) {
        IBVariableDO variable = new IBVariableDO();
        variable.setName(name);
        variable.setType(type);
        variable.setLevelByType(type);
        variable.setPhysicalName(physicalName);
        variable.setValue(value);
        return variable;
    }

    /**
     * Converts an inbound flow variable type into a process variable type name.
     */
    private static String processVarTypeForFlowTypeVar(int flowType) {
        // Codes 0, 3 and 4 map to integer, double and date. Every other code, including 1 and 6 as
        // used above, maps to "string".
        String rval;       
        switch(flowType) {
        case 0:
            rval = "integer";
            break;
        case 3:
            rval = "double";
            break;
        case 4:
            rval = "date";
            break;
        default:
            rval = "string";
        }
        return rval;
    }
}
