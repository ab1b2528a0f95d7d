package com.ralnoro.analytics.forecasting.project;

import com.ralnoro.analytics.forecasting.rmi.RemoteSessionToolkit;
import com.ralnoro.analytics.forecasting.util.ConversionUtility;
import com.ralnoro.analytics.forecasting.util.MVAUtility;
import com.ralnoro.analytics.forecasting.util.StreamUtility;
import com.ralnoro.apps.session.RemoteSession;
import com.ralnoro.iom.SAS.IFileService;
import com.ralnoro.iom.SASIOMDefs.GenericError;

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.List;

/**
 * Structure of on-disk files and subdirs of a forecasting project
 */
public abstract class ProjectLayout {

    /**
     * This libref points at the project base only while setStage or getStage runs and is cleared
     * in their finally blocks, so those two calls must not overlap in one session.
     */
    private static final String TEMP_LIBREF_NAME = "_tmplib";

    // Actions
    public static final int ACTION_CREATE = 1;
    public static final int ACTION_DIAGNOSE = 2;
    public static final int ACTION_FIT = 3;
    public static final int ACTION_SELECT = 4;
    public static final int ACTION_FORECAST = 5;

    /**
     * Maps each action to its batch file prefix; there is no entry for an update action.
     */
    private static final HashMap<Integer,String> ACTION_MAP;

    static {
        ACTION_MAP = new HashMap<Integer,String>();
        ACTION_MAP.put(ACTION_CREATE, "CREATE_PROJECT");
        ACTION_MAP.put(ACTION_DIAGNOSE, "DIAGNOSE_PROJECT");
        ACTION_MAP.put(ACTION_FIT, "FIT_MODELS");
        ACTION_MAP.put(ACTION_SELECT, "SELECT_MODELS");
        ACTION_MAP.put(ACTION_FORECAST, "FORECAST_MODELS");
    }

    /**
     * File name is prefix plus postfix: ACTION_FIT with importData true gives
     * "FIT_MODELS_IMPORT_DATA.sas", false gives "FIT_MODELS_DO_NOT_IMPORT_DATA.sas".
     */
    private static String POSTFIX_IMPORT = "_IMPORT_DATA.sas";
    private static String POSTFIX_NO_IMPORT = "_DO_NOT_IMPORT_DATA.sas";

    // Base names
    private static final String PREFERENCES_BASE = "preferences";
    private static final String HIERARCHY_BASE = "hierarchy";
    private static final String FILTERS_BASE = "filters";
    /**
     * The stage is kept as a one-row data set "stage" with a single numeric variable "status" in
     * the project base directory.
     */
    private static final String STAGE_DATASET_NAME = "stage";
    private static final String STAGE_VARIABLE_NAME = "status";

    // File names
    private static final String LIBRARY_DECLARATIONS_FILE = "libraries_declaration.sas";

    /** Returns path name for location where preferences are stored. */
    public static String getPreferencesLocation(final String base)
    {
        return ConversionUtility.extendPath(base, PREFERENCES_BASE, null, true);
    }

    /** Returns path name for location where hierarchy data is stored. */
    public static String getHierarchyLocation(final String base)
    {
        return ConversionUtility.extendPath(base, HIERARCHY_BASE, null, true);
    }

    /** Returns path name for location where filter data is stored. */
    public static String getFiltersLocation(final String base)
    {
        return ConversionUtility.extendPath(base, FILTERS_BASE, null, true);
    }

    /**
     * Creates basic directory structure for a project.
     *
     * @param fs remote IFileService object
     * @param base base directory path
     *
     * @throws RemoteException if something went wrong on the server
     */
    public static void createSkeleton(IFileService fs, String base)
        throws RemoteException
    {
        // The base path is created first because the MakeDirectory calls below create the
        // subdirectories inside it.
        StreamUtility.createPath(fs, base);

        try {
            // These names must match the ones used by getHierarchyLocation, getPreferencesLocation
            // and getFiltersLocation.
            fs.MakeDirectory(base, HIERARCHY_BASE);
            fs.MakeDirectory(base, PREFERENCES_BASE);
            fs.MakeDirectory(base, FILTERS_BASE);

        } catch (GenericError e) {
            throw new RemoteException("Failed to create project skeleton at " +
                                      base + ".", e);
        }
    }

    /**
     * Reads contents of the library declarations file.
     *
     * @param ss remote SAS session
     * @param base base directory path
     *
     * @return contents of the file
     *
     * @throws IOException if something went wrong on the server
     */
    public static String readLibraryDeclarations(RemoteSession ss, String base)
        throws IOException
    {
        return StreamUtility.readFileContents(ss,
                ConversionUtility.extendPath(base, LIBRARY_DECLARATIONS_FILE, null, false), null);
    }

    /**
     * Returns name of a batch file corresponding to the specified action.
     *
     * @param action action ID
     * @param importData indicates whether the batch code will import new data;
     *                   otherwise new data will be read directly from server files
     *
     * @throws IllegalArgumentException if wrong action is passed
     */
    private static String getBatchFileName(final int action,
                                                  final boolean importData)
    {
        String prefix = ACTION_MAP.get(action);
        // An action with no map entry gives null here and is turned into IllegalArgumentException
        // rather than a "null..." file name.
        if (prefix == null) {
            throw new IllegalArgumentException("Invalid action code: " + action);
        }
        return prefix + (importData ? POSTFIX_IMPORT : POSTFIX_NO_IMPORT);
    }

    /**
     * Reads contents of the batch file corresponding to the specified action.
     *
     * @param ss remote SAS session
     * @param base base directory path
     * @param action action ID
     * @param importData indicates whether the batch code will import new data;
     *                   otherwise new data will be read directly from server files
     *
     * @return contents of the file
     *
     * @throws IOException if something went wrong on the server
     */
    public static String readBatchCode(RemoteSession ss, String base,
                                       final int action,
                                       final boolean importData)
        throws IOException
    {
        return StreamUtility.readFileContents(ss,
                ConversionUtility.extendPath(base, getBatchFileName(action, importData), null, false), null);
    }

    public static void setStage(RemoteSession ss, String base,
                                       final int stage)
                    throws RemoteException
    {
        StringBuffer code = new StringBuffer();
        
        
        // For stage 3 this builds "data _tmplib.stage; status = 3; run;", which replaces the data
        // set each time.
        code.append("data ").append(TEMP_LIBREF_NAME).append(".").append(STAGE_DATASET_NAME).append("; ");
        code.append(STAGE_VARIABLE_NAME).append(" = ").append(stage).append("; run;\n");
        // This is assigned outside the try block, so if the assignment fails nothing is cleared;
        // once it succeeds, the finally block clears it even when the submit throws.
        MVAUtility.assignLibref(ss, TEMP_LIBREF_NAME, base);
        try {
            RemoteSessionToolkit.submitSASCode(ss, code.toString());
        }
        finally {
            MVAUtility.clearLibref(ss, TEMP_LIBREF_NAME);
        }
            
    }
           
    public static int getStage(RemoteSession ss, String base)
                    throws RemoteException
    {       
        StringBuffer query = new StringBuffer();
        
        query.append("select ").append(STAGE_VARIABLE_NAME).append(" from ").append(TEMP_LIBREF_NAME).append(".").append(STAGE_DATASET_NAME);
        MVAUtility.assignLibref(ss, TEMP_LIBREF_NAME, base);
        try {
            List<Object[]> resultsList = MVAUtility.submitSQLQuery(ss, query.toString());
            // Exactly one row is accepted; a missing data set result, zero rows or several rows
            // all fail.
            if (resultsList==null || resultsList.size() != 1) {
                throw new RemoteException("Invalid results returned from SQL query.");
            }
            // The cast expects the numeric column to arrive as Double; intValue drops any
            // fraction, so 41.0 gives 41.
            return ((Double) resultsList.get(0)[0]).intValue();
        }
        finally {
            MVAUtility.clearLibref(ss, TEMP_LIBREF_NAME);
        }
    }
}
