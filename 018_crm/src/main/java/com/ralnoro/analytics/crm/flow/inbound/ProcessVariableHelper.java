/*
 * Supplies, for one data process node, the method name, activity name and input and output
 * variable lists that its runtime call uses. getHelper chooses an implementation from the process
 * type code. Read, update and insert processes get table I/O helpers. These build their input
 * lists from generated parameter variables (library reference, table, key and column names and
 * types) plus some of the process's own variables. Any other type is passed through unchanged. The
 * SID given to getHelper is copied into each table I/O helper, which uses it to turn the library
 * name into a libref through LibraryHelper.
 */
package com.ralnoro.analytics.crm.flow.inbound;

import com.ralnoro.analytics.crm.custdata.datapattern.LibraryHelper;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessDO;
import com.ralnoro.analytics.crm.security.client.SID;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ProcessVariableHelper
{
    // GeneralIO
    private static final String SAS_RTDM_DATAPROCESS_UPDATE_METHOD = "sas.rtdm.dataprocess.update.method";
    private static final String SAS_RTDM_DATAPROCESS_UPDATE_ACTIVITY = "sas.rtdm.dataprocess.update.activity";
    private static final String SAS_RTDM_DATAPROCESS_INSERT_METHOD = "sas.rtdm.dataprocess.insert.method";
    private static final String SAS_RTDM_DATAPROCESS_INSERT_ACTIVITY = "sas.rtdm.dataprocess.insert.activity";
    private static final String SAS_RTDM_DATAPROCESS_READ_METHOD = "sas.rtdm.dataprocess.read.method";
    private static final String SAS_RTDM_DATAPROCESS_READ_ACTIVITY = "sas.rtdm.dataprocess.read.activity";
    private static final String PROCESS_GENERAL_IO_READ_METHOD = "SCReadTable";
    private static final String PROCESS_GENERAL_IO_INSERT_METHOD = "SCInsertIntoTable";
    private static final String PROCESS_GENERAL_IO_UPDATE_METHOD = "SCUpdateTable";
    private static final String PROCESS_GENERAL_IO_READ = "GeneralIORead";
    private static final String PROCESS_GENERAL_IO_UPDATE_INSERT = "GeneralIOWrite";
    /**
     * The G_IO_ values become the physical names of the generated variables, while the short
     * lowercase names further down ("table", "key names", ...) become their display names in
     * createIBVar.
     */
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

    @SuppressWarnings("unused")
    private static final String GENERAL_IO_WHERE_CLAUSE_VAR = "G_IO_Where_Clause";
    @SuppressWarnings("unused")
    private static final String GENERAL_IO_COLUMNS_TO_READ_VAR = "G_IO_Columns_To_Read";
    @SuppressWarnings("unused")
    private static final String GENERAL_IO_RESULT_TABLE_VAR = "G_IO_Result_Table";
    private static final String COLUMN_NAMES_VAR = "column names";
    private static final String COLUMN_TYPES_VAR = "column types";
    private static final String KEY_TYPES_VAR = "key types";
    private static final String KEY_NAMES_VAR = "key names";
    private static final String TABLE_VAR = "table";
    private static final String LIBRARY_VAR = "library";
    private static final String DB_TYPE = "db type";

    /**
     * Set by every getHelper call. Each helper keeps its own SID from its getHelper call and uses
     * that one when it builds its input list.
     */
    private static SID _sid = null;

    // Not instantiable
    private ProcessVariableHelper() {}

    public static ProcessVariableHelperInterface getHelper(ProcessDO anodeproc, SID sid)
    {
        _sid = sid;
        // Codes 2, 3 and 4 select read, update and insert helpers; every other code falls to
        // DefaultProcess.
        switch (anodeproc.getProcessType()) {
            case 2:
            {
                ReadIOProcess helper = new ReadIOProcess(anodeproc);
                // This sets the helper's own private _sid, which shadows the outer static field
                // inside the nested class. Without it, getInputVariableList would pass a null SID
                // to LibraryHelper.
                helper._sid = sid;
                return helper;
            }
            case 3:
            {
                UpdateIOProcess helper = new UpdateIOProcess(anodeproc);
                helper._sid = sid;
                return helper;
            }
            case 4:
            {
                InsertIOProcess helper = new InsertIOProcess(anodeproc);
                helper._sid = sid;
                return helper;
            }
            default:
            {
                // DefaultProcess gets no SID because it never resolves a library.
                return new DefaultProcess(anodeproc);
            }
        }
    }

    /**
     * Pure pass-through: each getter returns the wrapped ProcessDO's own physical names and
     * variable lists.
     */
    private static class DefaultProcess implements ProcessVariableHelperInterface
    {
        ProcessDO _process = null;

        public DefaultProcess(ProcessDO process)
        {
            _process = process;
        }

        public String getMethodName()
        {
            return _process.getPhysicalName();
        }

        public String getActivityName()
        {
            return _process.getPhysicalActivityName();
        }

        public List getInputVariableList()
        {
            return _process.getInputVariableList();
        }

        public List getOutputVariableList()
        {
            return _process.getOutputVariableList();
        }
    }

    /**
     * Update call input is built in this order: libref, table, one key (value, name, type),
     * parallel column name and type lists from the update variables, then the update variables
     * themselves. No outputs are produced.
     */
    private static class UpdateIOProcess implements ProcessVariableHelperInterface
    {
        /**
         * Both names are read from system properties once, when this nested class is initialized,
         * so later property changes are not seen. The activity default is shared with
         * InsertIOProcess.
         */
        private static final String updateActivity = System.getProperty(SAS_RTDM_DATAPROCESS_UPDATE_ACTIVITY,PROCESS_GENERAL_IO_UPDATE_INSERT);

        private static final String updateMethod = System.getProperty(SAS_RTDM_DATAPROCESS_UPDATE_METHOD,PROCESS_GENERAL_IO_UPDATE_METHOD);

        private ProcessDO _process = null;

        private SID _sid = null;

        public UpdateIOProcess(ProcessDO process)
        {
            _process = process;
        }

        public String getActivityName()
        {
            return updateActivity;
        }

        public String getMethodName()
        {
            return updateMethod;
        }

        public List getInputVariableList() throws ApplicationException
        {
            List rval = new ArrayList();
            
          // Converts the process's library name into a libref using this helper's SID; an
          // ApplicationException from LibraryHelper propagates to the caller.
          String libref  = LibraryHelper.getLibRefFromLibraryName(_sid, _process.getLibName());
          rval.add(createIBVar(LIBRARY_VAR,GENERAL_IO_LIBRARY_NAME_INPUT_VAR,1,libref));
          rval.add(createIBVar(TABLE_VAR,GENERAL_IO_TABLE_NAME_INPUT_VAR,1,_process.getTableName()));
          if (_process.getCriteriaVariableList().size() > 1)
          { 
              // TODO: Catch size and do something
          }
          // Only the first criteria variable becomes the key. The list must hold at least one
          // element, since List.get(0) throws IndexOutOfBoundsException on an empty list.
          IBVariableDO keyVariable = (IBVariableDO) _process.getCriteriaVariableList().get(0);
         
          String keyName = keyVariable.getName();
          String keyType = processVarTypeForFlowTypeVar(keyVariable.getType());
          
          // The key value keeps the criteria variable's own name and type code, so its value
          // reaches the call with its original type, whereas the key name and key type are passed
          // as strings under code 1.
          rval.add(createIBVar(keyName,GENERAL_IO_KEY_VALUE_INPUT_VAR,keyVariable.getType(),keyVariable.getValue()));
          rval.add(createIBVar(KEY_NAMES_VAR,GENERAL_IO_KEY_NAME_INPUT_VAR,1,keyName)); 
          rval.add(createIBVar(KEY_TYPES_VAR,GENERAL_IO_KEY_TYPE_INPUT_VAR,1,keyType)); 
          
          // The name and type lists stay index-aligned. For example, update variables AMOUNT (type
          // 3) and CITY (type 1) give ["AMOUNT","CITY"] and ["double","string"].
          List columnNames = new ArrayList();
          List columnTypes = new ArrayList();
          for (Iterator variables = _process.getUpdateVariableList().iterator(); variables.hasNext();)
          {
              IBVariableDO variable = (IBVariableDO) variables.next();
              columnNames.add(variable.getName());
              columnTypes.add(processVarTypeForFlowTypeVar(variable.getType()));
          }
          rval.add(createIBVar(COLUMN_NAMES_VAR,GENERAL_IO_COL_NAMES_INPUT_VAR,6,columnNames));
          rval.add(createIBVar(COLUMN_TYPES_VAR,GENERAL_IO_COL_TYPES_INPUT_VAR,6,columnTypes));
          // The update variables are appended after the generated ones, so their values also reach
          // the call.
          rval.addAll(_process.getUpdateVariableList());
          
         return rval; 
        }
        
        /**
         * A fresh empty list is returned on each call, so callers may modify it without affecting
         * the process.
         */
        public List getOutputVariableList()
        {
            return new ArrayList();
        }

    }

    /**
     * Like the update helper, but it uses no key and adds the library's engine as the db type.
     * Columns come from the insert variable list, while the variables appended at the end are the
     * process's input variable list.
     */
    private static class InsertIOProcess implements ProcessVariableHelperInterface
    {
        private static final String insertActivity = System.getProperty(SAS_RTDM_DATAPROCESS_INSERT_ACTIVITY,PROCESS_GENERAL_IO_UPDATE_INSERT);

        private static final String insertMethod = System.getProperty(SAS_RTDM_DATAPROCESS_INSERT_METHOD,PROCESS_GENERAL_IO_INSERT_METHOD);

        private ProcessDO _process = null;

        private SID _sid = null;

        public InsertIOProcess(ProcessDO process)
        {
            _process = process;
        }

        public String getActivityName()
        {
            return insertActivity;
        }

        public List getInputVariableList() throws ApplicationException
        {
            List rval = new ArrayList();
            
            
            String libref  = LibraryHelper.getLibRefFromLibraryName(_sid, _process.getLibName());
            // Libref and engine are looked up separately from the same library name, so two
            // LibraryHelper calls are made, and either may throw.
            String engine  = LibraryHelper.engineFromLibraryName(_sid, _process.getLibName());
            rval.add(createIBVar(LIBRARY_VAR,GENERAL_IO_LIBRARY_NAME_INPUT_VAR,1,libref));
            rval.add(createIBVar(TABLE_VAR,GENERAL_IO_TABLE_NAME_INPUT_VAR,1,_process.getTableName()));
            rval.add(createIBVar(DB_TYPE,GENERAL_IO_DB_TYPE_INPUT_VAR,1,engine));

            List columnNames = new ArrayList();
            List columnTypes = new ArrayList();
            for (Iterator variables = _process.getInsertVariableList().iterator(); variables.hasNext();)
            {
                IBVariableDO variable = (IBVariableDO) variables.next();
                columnNames.add(variable.getName());
                columnTypes.add(processVarTypeForFlowTypeVar(variable.getType()));
            }
            rval.add(createIBVar(COLUMN_NAMES_VAR,GENERAL_IO_COL_NAMES_INPUT_VAR,6,columnNames));
            rval.add(createIBVar(COLUMN_TYPES_VAR,GENERAL_IO_COL_TYPES_INPUT_VAR,6,columnTypes));
            rval.addAll(_process.getInputVariableList());
            
            return rval;
        }

        public String getMethodName()
        {
            return insertMethod;
        }

        public List getOutputVariableList()
        {
            return new ArrayList();
        }

    }

    /**
     * Read call input is built in this order: the process's own input variables, then libref,
     * table, column names taken from the output variables, and parallel key name and type lists
     * covering every criteria variable.
     */
    private static class ReadIOProcess implements ProcessVariableHelperInterface
    {
        
        private static final String readActivity = System.getProperty(SAS_RTDM_DATAPROCESS_READ_ACTIVITY,PROCESS_GENERAL_IO_READ);

        private static final String readMethod = System.getProperty(SAS_RTDM_DATAPROCESS_READ_METHOD,PROCESS_GENERAL_IO_READ_METHOD);

        private ProcessDO _process = null;

        private SID _sid = null;

        public ReadIOProcess(ProcessDO process)
        {
            _process = process;
        }

        public String getMethodName()
        {
            return readMethod;
        }

        public String getActivityName()
        {
            return readActivity;
        }
        
        public List getInputVariableList() throws ApplicationException
        {
            List rval = new ArrayList();
            // The process inputs go first here, unlike update and insert, which append their
            // process variables at the end.
            rval.addAll(_process.getInputVariableList());
            
            String libref  = LibraryHelper.getLibRefFromLibraryName(_sid, _process.getLibName());
            rval.add(createIBVar(LIBRARY_VAR,GENERAL_IO_LIBRARY_NAME_INPUT_VAR,1,libref));
            rval.add(createIBVar(TABLE_VAR,GENERAL_IO_TABLE_NAME_INPUT_VAR,1,_process.getTableName()));
            List names = new ArrayList();
            for (Iterator variables = _process.getOutputVariableList().iterator(); variables.hasNext();)
            {
                IBVariableDO variable = (IBVariableDO) variables.next();
                // Column names use each output variable's physical name, whereas key names below
                // use getName.
                names.add(variable.getPhysicalName());
            }
            IBVariableDO columnNames = createIBVar(COLUMN_NAMES_VAR,GENERAL_IO_COL_NAMES_INPUT_VAR,6,names);
            rval.add(columnNames);
            
            List keyNames = new ArrayList();
            List keyTypes = new ArrayList();
            // Every criteria variable becomes a key, not just the first. An empty criteria list
            // yields empty key name and type lists rather than an exception.
            for (Iterator criteriaVariables = _process.getCriteriaVariableList().iterator(); criteriaVariables.hasNext();)
            {
                IBVariableDO variable = (IBVariableDO) criteriaVariables.next();
                keyNames.add(variable.getName()); 
                keyTypes.add(processVarTypeForFlowTypeVar(variable.getType()));
            }
            // Keys are sent as lists under the plural G_IO_keyNames and G_IO_keyTypes, whereas the
            // update helper sends one key under the singular names.
            rval.add(createIBVar(KEY_NAMES_VAR,GENERAL_IO_KEY_NAMES_INPUT_VAR,6,keyNames));
            rval.add(createIBVar(KEY_TYPES_VAR,GENERAL_IO_KEY_TYPES_INPUT_VAR,6,keyTypes));

            return rval;
        }

        public List getOutputVariableList()
        {
            // Returned unchanged; this is the same list whose physical names became the requested
            // column names.
            return _process.getOutputVariableList();
        }
    }

    /**
     * Builds a generated parameter variable. Display name, physical name, type code and value come
     * from the arguments, and the level is derived from the same type code through setLevelByType.
     */
    private static IBVariableDO createIBVar(String name, String physicalName, int type, Object value)
    {
        IBVariableDO ibVariable = new IBVariableDO();
        ibVariable.setName(name);
        ibVariable.setType(type);
        ibVariable.setLevelByType(type);
        ibVariable.setPhysicalName(physicalName);
        ibVariable.setValue(value);
        return ibVariable;
    }
    
    /**
     * Maps a flow variable type code to the type word placed in the column and key type lists: 0
     * gives "integer", 3 gives "double" and 4 gives "date".
     */
    private static String processVarTypeForFlowTypeVar(int flowType)
    {
        String rval = null;
        switch (flowType)
        {
            case 0:
            {
                rval = "integer";
                break;
            }
            case 4:
            {
                rval = "date";
                break;
            }
            case 3:
            {
                rval = "double";
                break;
            }
            // Every other code, such as 1, yields "string", so an unrecognised code never produces
            // null.
            default:
            {
                rval = "string";
            }
        }
        return rval;
    }

   

}
