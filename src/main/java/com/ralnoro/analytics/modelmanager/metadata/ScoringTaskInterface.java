package com.ralnoro.analytics.modelmanager.metadata;

import com.ralnoro.analytics.modelmanager.core.types.ScoringTaskType;
import com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.PhysicalTableInterface;
import com.ralnoro.services.information.metadata.SASLibraryInterface;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

/**
 * The public interface to <code>ScoringTask</code> objects. <br>
 */
public interface ScoringTaskInterface extends MMFolderInterface, TransformationInterface
{
    /**
     * The metadata type representing a ScoringTask.
     */
    public static final String SCORINGTASK_TYPE = "ScoringTask";

    /**
     * The key for the logical name of the input data set for the scoring task.
     */
    public final static String KEY_INPUT_DS_KEY = "InputDSKey";
    /**
     * Key for the name of the input table, returned by getInputDSName. It is separate from
     * KEY_INPUT_DS_KEY, which holds the column name or the logical library.dataset name. The
     * string is the property key itself, so changing it changes which entry in the getProperties
     * and setProperties map is read and written. Keys are matched exactly, case included.
     */
    public final static String KEY_INPUT_DS_NAME = "InputDSName";
    /**
     * Key for the input column mapping that getInputDSMap returns, with model column names as keys
     * and data set column names as values. setInputDataMap fills it and clearInputDataMap empties
     * it. The mapping has to be set before setInputDS is called. Once it is cleared, setInputDS
     * may be called with no mapping at all. findInputDataMapEntry looks up one model column in
     * this map.
     */
    public final static String KEY_INPUT_DS_MAP = "InputDSMap";

    /**
     * The key for the library used to define the MM_MODEL libref.
     */
    public static final String KEY_MM_MODEL_LIBSTMT = "MmModel";

    /**
     * The key that specifies that library where the input dataset resides (libref).
     */
    public static final String KEY_MM_SOURCE_LIBREF = "MmSourceLibRef";

    /**
     * The key that specifies the SAS code to assign the MM_SOURCE libref.
     */
    public static final String KEY_MM_SOURCE_LIBSTMT = "MmSourceLibStmt";

    /**
     * The key that specifies that target library where the output dataset will be created (libref).
     */
    public static final String KEY_MM_TARGET_LIBREF = "MmTargetLibRef";

    /**
     * The key that specifies the SAS code to assign the MM_TARGET libref.
     */
    public static final String KEY_MM_TARGET_LIBSTMT = "MmTargetLibStmt";

    /**
     * The key for the notes field in the local properties
     */
    public static final String KEY_NOTES = "Notes";

    /**
     * The key for the logical name of the output data set for the scoring task.
     */
    public final static String KEY_OUTPUT_DS_KEY = "OutputDSKey";
    /**
     * Key for the name of the output table, returned by getOutputDSName. KEY_OUTPUT_DS_KEY is
     * separate and may name only the column that receives the score, as opposed to a whole output
     * data set. getOutputDBTableName is declared separately from this key.
     */
    public final static String KEY_OUTPUT_DS_NAME = "OutputDSName";
    /**
     * Key for the output column mapping, filled by setOutputDataMap and emptied by
     * clearOutputDataMap. Like the input mapping, it has to be set before setOutputDS. The
     * documentation gives getOutputDSMap's direction as data set column to model column, the
     * reverse of the input map, so check the direction before reading entries from both maps in
     * the same way.
     */
    public final static String KEY_OUTPUT_DS_MAP = "OutputDSMap";

    /**
     * The key for the type of task. Maps directly to ScoringTaskType.
     */
    public static final String KEY_SCORING_TASK_TYPE = "ScoringTaskType";
    
    /**
     * The key for the type of task execution.
     */
    public static final String KEY_SCORING_TASK_EXECUTION_TYPE = "ScoringTaskExecutionType";

    /**
     * The key for the number of observations to be scored.
     */
    public static final String KEY_NUMBER_OF_OBS = "NumberOfObs";


    
	/**
	 * Get the local properties associated with this object.
	 * 
	 * @return Properties as strings in a Map.
	 * @throws RemoteException
	 *             Thrown if remote system has a problem.
	 * @throws ServiceException
	 *             Thrown if an error occurs on the server.
	 */
    Map getProperties() throws RemoteException, ServiceException;

	/**
	 * Updates properties in a Scoring Task
	 * 
	 * @param mmProperties
	 *            Map containing the properties to be updated. The keys are
	 *            strings and the values are objects or Strings. Uses the
	 *            <code>ScoringTaskInterface</code> properties to set. This is
	 *            not definitive.
	 * @throws RemoteException
	 *             Thrown if remote system has a problem.
	 * @throws ServiceException
	 *             Thrown if an error occurs on the server.
	 */
    void setProperties(Map mmProperties) throws RemoteException, ServiceException;

    /**
     * The task's scheduling properties (the JES_ and JF_ entries that its schedule writes); empty until it is scheduled.
     */
    Map<String, String> getSchedulingProperties() throws RemoteException;

    /**
     * Keeps the scheduling properties of the task's schedule.
     */
    void updateSchedulingProperties(Map<String, String> schedulingProperties) throws RemoteException, ServiceException;

    /**
     * Define a map of the input data set columns to the Model Manager columns. Must be called before calling {@link #setInputDS(SASLibraryInterface, PhysicalTableInterface)}.
     * @param mmColumns list of strings identifying the model columns to do the mapping to
     * @param dsColumns list of strings identifying the dataset columns to do the mapping from
     * @throws RemoteException Thrown if remote system has a problem.
     * @throws ServiceException Thrown if an error occurs on the server.
     * @see #setInputDS(SASLibraryInterface, PhysicalTableInterface)
     * @see #clearInputDataMap()
     */
    void setInputDataMap(List mmColumns, List dsColumns) throws RemoteException, ServiceException;
    
    /**
     * Defines a mapping of the output data set columns to the Model Manager columns. Must be called before calling {@link #setOutputDS(SASLibraryInterface, PhysicalTableInterface)}.
     * @param mmColumns list of strings identifying the model columns to do the mapping to
     * @param dsColumns list of strings identifying the dataset columns to do the mapping from
     * @throws RemoteException Thrown if remote system has a problem.
     * @throws ServiceException Thrown if an error occurs on the server.
     * @see #setOutputDS(SASLibraryInterface, PhysicalTableInterface)
     * @see #clearOutputDataMap()
     */
    void setOutputDataMap(List mmColumns, List dsColumns) throws RemoteException, ServiceException;
    
    /**
     * Clears the input data set column mapping stored locally on the scoring task. After this is cleared, a re-mapping can be done, or a call to 
     * {@link #setInputDS(SASLibraryInterface, PhysicalTableInterface)} can be made without mapping.
     * @throws RemoteException Thrown if remote system has a problem.
     * @throws ServiceException Thrown if an error occurs on the server.
     * @see #setInputDataMap(List, List)
     */
    void clearInputDataMap() throws RemoteException, ServiceException;
    
    /**
     * Clears the output data set column mapping stored locally on the scoring task. After this is cleared, a re-mapping can be done, or a call to 
     * {@link #setOutputDS(SASLibraryInterface, PhysicalTableInterface)} can be made without mapping.
     * @throws RemoteException Thrown if remote system has a problem.
     * @throws ServiceException Thrown if an error occurs on the server.
     * @see #setOutputDataMap(List, List)
     */
    void clearOutputDataMap() throws RemoteException, ServiceException;
    
    /**
     * Give the model column name find the column that is mapped to it in the data set.
     * @param columnName the model column name to look for
     * @return the column from the data set that maps to the model column input.
     * @throws RemoteException Thrown if remote system has a problem.
     */
    String findInputDataMapEntry(String columnName) throws RemoteException; 
    
    /**
     * Give the model column name find the column that is mapped to it in the data set.
     * @param columnName the model column name to look for
     * @return the column from the dataset that maps to the model column input.
     * @throws RemoteException Thrown if remote system has a problem.
     */
    String findOutputDataMapEntry(String columnName) throws RemoteException; 
    
    /**
     * Gets the input data set mapping.
     * @return the map of model column names to data set column names
     * @throws RemoteException Thrown if remote system has a problem.
     */
    Map getInputDSMap() throws RemoteException;

    /**
     * Gets the output data set column mapping. 
     * @return the map of data set column names to model column names.
     * @throws RemoteException Thrown if remote system has a problem.
     */
    Map getOutputDSMap() throws RemoteException;
    
    /**
     * Returns the name of the output table.
     * @return the name of the output table.
     * @throws RemoteException Thrown if remote system has a problem.
     */
    String getOutputDBTableName() throws RemoteException;
    
    /**
     * Links a data set to a scoring task
     * @param inputLib the library where the data set resides
     * @param inputDS the data set for this library
     * @throws RemoteException Thrown if remote system has a problem.
     * @throws ServiceException Thrown if an error occurs on the server.
     * @see #setInputDataMap(List, List)
     */
    void setInputDS(SASLibraryInterface inputLib, PhysicalTableInterface inputDS) throws RemoteException, ServiceException;

    /**
     * Links a data set to a scoring task
     * @param outputLib the library where the data set resides
     * @param outputDS the data set for this library
     * @throws RemoteException Thrown if remote system has a problem.
     * @throws ServiceException Thrown if an error occurs on the server.
     * @see #setOutputDataMap(List, List)
     */
    void setOutputDS(SASLibraryInterface outputLib, PhysicalTableInterface outputDS) throws RemoteException, ServiceException;
    
    /**
     * Gets the time this object was created in the metadata subsystem.
     * 
     * @return the time that this object was created in the metadata subsystem
     * @throws RemoteException
     *             - thrown if remote system has a problem
     */
    Long getCreationDate() throws RemoteException;

	/**
	 * Return the identifier specifing the location (column name or logical
	 * library.dataset name) where the input data set resides.
	 * 
	 * @return logical name of the input data set
	 * @throws RemoteException
	 *             Thrown if remote system has a problem.
	 */
	String getInputDSKey() throws RemoteException;

    /**
     * Returns the name of the input table.
     * @return the name of the input table.
     * @throws RemoteException - thrown if remote system has a problem
     */
    String getInputDSName() throws RemoteException;
    
    /**
     * Get the SAS code assigning the library where the model is stored as defined by {@link #KEY_MM_MODEL_LIBSTMT}.
     * @return the SAS code that assigns the model library.
     * @throws RemoteException Thrown if remote system has a problem.
     * @see #KEY_MM_MODEL_LIBSTMT
     */
    String getMmModelLibStmt() throws RemoteException;
    
    /**
     * Get the libref for the library where the input data set for scoring resides as defined by {@link #KEY_MM_SOURCE_LIBREF}.
     * @return the libref
     * @throws RemoteException Thrown if remote system has a problem.
     * @see #KEY_MM_SOURCE_LIBREF
     */
    String getMmSourceLibRef() throws RemoteException;

	/**
	 * Get the SAS code assigning the library where the input data set for
	 * scoring resides as defined by {@link #KEY_MM_SOURCE_LIBSTMT}.
	 * 
	 * @return the SAS code that assigns the source library.
	 * @throws RemoteException
	 *             Thrown if remote system has a problem.
	 * @see #KEY_MM_SOURCE_LIBSTMT
	 */
    String getMmSourceLibStmt() throws RemoteException;

    
    /**
     * Get the libref for the library where the scored data set will be created as defined by {@link #KEY_MM_TARGET_LIBREF}. This library should be writable.
     * @return the libref
     * @throws RemoteException Thrown if remote system has a problem.
     * @see #KEY_MM_TARGET_LIBREF
     */
    String getMmTargetLibRef() throws RemoteException;

	/**
	 * Get the SAS code assigning the library where the scored data set will be
	 * created as defined by {@link #KEY_MM_TARGET_LIBSTMT}. This library should
	 * be writable.
	 * 
	 * @return the SAS code that assigns the target library.
	 * @throws RemoteException
	 *             Thrown if remote system has a problem.
	 * @see #KEY_MM_TARGET_LIBSTMT
	 */
    String getMmTargetLibStmt() throws RemoteException;
    
    /**
     * Gets the annotations
     * 
     * @return the annotations
     * @throws RemoteException - thrown if remote system has a problem
     */
    String getNotes() throws RemoteException;

	/**
	 * Gets the column that the score data should be written to or entire output
	 * data set.
	 * 
	 * @return the column that the score data should be written to or entire
	 *         output data set
	 * @throws RemoteException
	 *             - thrown if remote system has a problem
	 */
	String getOutputDSKey() throws RemoteException;

    /**
     * Returns the name of the output table.
     * @return the name of the output table.
     * @throws RemoteException - thrown if remote system has a problem
     */
    String getOutputDSName() throws RemoteException;

	/**
	 * Gets the scoring task type. It specifies whether the scored data set
	 * should be entirely new or only contain a new column and existing columns.
	 * 
	 * @return the types that specifies whether the scored data set should be
	 *         entirely new or only contain a new column and existing columns
	 * @throws RemoteException
	 *             - thrown if remote system has a problem
	 */
    ScoringTaskType getScoringTaskType() throws RemoteException;

	/**
	 * Gets the scoring task execution type.
	 * 
	 * @return the scoring task execution type
	 * @throws RemoteException
	 *             - thrown if remote system has a problem
	 */
    ScoringTaskType getScoringTaskExecutionType() throws RemoteException;

    /**
     * Gets the number of observations that were scored.
     * @return the number of observations scored.
     * @throws RemoteException thrown if remote system has a problem
     */
    String getNumberOfObs() throws RemoteException;

    /**
     * Gets the model associated with this object
     * @return the model
     * @throws RemoteException - thrown if remote system has a problem
     * @throws ServiceException - thrown is an error occurs while retrieving the metadata
     */
    AnalyticalModelInterface getModel() throws RemoteException, ServiceException;
    
    /**
     * Sets the model for this scoring task.
     * @param model the model to associate with the scoring task
     * @throws RemoteException - thrown if remote system has a problem
     * @throws ServiceException - thrown is an error occurs while retrieving the metadata
     */
    void setModel(AnalyticalModelInterface model) throws RemoteException, ServiceException;
    
    /**
     * Returns the metadata id of the model this object transforms
     * @return the id of the model
     * @throws RemoteException - thrown if remote system has a problem
     * @throws ServiceException - thrown is an error occurs while retrieving the metadata
     */
    String getModelId() throws RemoteException, ServiceException;

    /**
     * Gets the name of the model
     * @return the name of the model
     * @throws RemoteException - thrown if remote system has a problem
     */
    String getModelName() throws RemoteException;

    
    /**
     * Generates just the pre-code assignments.
     * @return the SAS code
     * @throws RemoteException  thrown if remote system has a problem
     * @throws ServiceException  thrown is an error occurs while retrieving the metadata
     */
    String generatePreCodeAssignments() throws RemoteException, ServiceException;

    /**
     * The pre code as {@link #getPreCode()} gives it, with the user's part as the named version of its file holds it.
     * @param versionName the name of a previous version of the file; null for the current one
     */
    String getPreCode(String versionName) throws RemoteException, ServiceException;

    /**
     * The post code as {@link #getPostCode()} gives it, with the user's part as the named version of its file holds it.
     * @param versionName the name of a previous version of the file; null for the current one
     */
    String getPostCode(String versionName) throws RemoteException, ServiceException;
}
