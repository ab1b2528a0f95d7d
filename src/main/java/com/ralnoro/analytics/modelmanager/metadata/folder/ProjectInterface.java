package com.ralnoro.analytics.modelmanager.metadata.folder;

import com.ralnoro.analytics.modelmanager.core.types.ProjectState;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.analytics.modelmanager.metadata.ScoringTaskInterface;
import com.ralnoro.analytics.modelmanager.metadata.Variable;
import com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface;
import com.ralnoro.io.InputStreamAdapter;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.ContentInterface;
import com.ralnoro.services.information.metadata.PhysicalTableInterface;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

/**
 * Represents a Project folder in SAS Model Manager
 * 
 * @see MMFolderInterface
 */
public interface ProjectInterface
    extends MMFolderInterface 
{
    /**
     * The node type for Project folders
     */
    public static final String PROJECT_TYPE =
        "Project";

    /**
     * The operation state of this project
     */   
    public static final String KEY_STATE =
        "State";
        
    /**
     * The purpose of this project
     */   
    public static final String KEY_PURPOSE =
        "Purpose";
        
    /**
     * The function/goal of this project
     */
    public static final String KEY_FUNCTION =
        "Function";

   /**
     * The Default model channel for the project
     */   
    public static final String KEY_CHANNEL =
        "DefaultChannel";

    /**
     * The default model version (that is used for Scoring)
     */
    public static final String KEY_VERSION =
        "DefaultVersion";
    
    /**
     * The delegate target variable for the model project
     */
    public static final String KEY_CLASS_TARGET_VAR =
         "ClassTargetVar";
    
    /**
     * The delegate target event for the model project
     */
    public static final String KEY_CLASS_TARGET_EVENT =
        "ClassTargetEvent";
    
    /**
     * The delegate target event values for the model project
     */
    public static final String KEY_CLASS_TARGET_EVENT_VALUES =
        "ClassTargetEventValues";
    
    /**
     * The KEY_EVENT_PROBABILITY_ROLE property stores the role in the
     * association list that contains event probability.
     */
    public static final String KEY_EVENT_PROBABILITY_ROLE =
        "EventProbabilityRole";

    /**
     * The KEY_PREDICTION_ROLE property stores the role in the
     * association list that contains prediction.
     */
    public static final String KEY_PREDICTION_ROLE =
        "PredictionRole";

    /**
     * The KEY_CLASSIFICATION_ROLE property stores the role in the
     * association list that contains the resulting classifications.
     */
    public static final String KEY_CLASSIFICATION_ROLE =
        "ClassificationRole";

    /**
     * The KEY_SEGMENT_ROLE property stores the role in the
     * association list that contains segments.
     */
    public static final String KEY_SEGMENT_ROLE =
        "SegmentRole";

    /**
     * The KEY_SCORECARD_ROLE property stores the role in the
     * association list that contains scorecards.
     */
    public static final String KEY_SCORECARD_ROLE =
        "ScorecardRole";

    /**
     * The interested party for the project
     */
    public static final String KEY_INTERESTED_PARTY =
        "InterestedParty";
    
    /**
     * The project input data source
     */
    public static final String KEY_PROJECT_INPUT_DS =
        "ProjectInputDS";
    
    /**
     * The project output data source
     */
    public static final String KEY_PROJECT_OUTPUT_DS =
        "ProjectOutputDS";

    /**
     * The default score input data source
     */
    public static final String KEY_SCORING_TASK_INPUT_DS =
        "ScoreInputDS";
    
    /**
     * The default score output data source
     */
    public static final String KEY_SCORING_TASK_OUTPUT_DS = 
        "ScoreOutputDS";
    
    /**
     * The default response data source
     */
    public static final String KEY_RESPONSE_DS =
        "ResponseDS";
    
    /**
     * The test data source for the project
     */
    public static final String KEY_TEST_DS =
        "TestDS";
    
    /**
     * The training data source for the project
     */
    public static final String KEY_TRAIN_DS =
        "TrainDS";

    /**
     * Property that refers to the fully qualified name of the DBMSTABLE
     */
    public static final String KEY_DBMSTABLE =
        "DbmsTable";

    /**
     * Property that refers to the fully qualified name of the Scoring input DBMSTABLE
     */
    public static final String KEY_SCORINGINPUTTABLE =
        "ScoringInputTable";

    /**
     * Name of the rowset/table id which has associated values that refers 
     * to the key variables used to filter and/or sort input scoring datastep views.
     *
     * Key Type Values
     *     <ul><li>0=Variables are defined
     *         <li>1=User supplies Where/SQL filter</li>
     *     </ul>
     */
    public static final String KEY_TABLEKEY =
        "TableKey";

    /**
     * Property name "KeyType". The 0 and 1 key type values are listed on KEY_TABLEKEY above. The
     * code does not show which of the two keys stores them.
     */
    public static final String KEY_TYPE =
        "KeyType";

    /**
     * Property name "PreCode". Like the other KEY_ constants, it is only the key string. Renaming
     * it changes which stored property is read or written.
     */
    public static final String KEY_PRECODE =
        "PreCode";

    /**
     * Property name "BusinessContext". As with the neighbouring keys, the string value is the
     * contract, not the field name.
     */
    public static final String KEY_BUSINESSCONTEXT =
        "BusinessContext";


    /**
     * Function for classification projects
     */
    public static final String FUNCTION_CLASSIFICATION =
        "classification";
        
    /**
     * Function for prediction projects
     */
    public static final String FUNCTION_PREDICTION =
        "prediction";
        
    /**
     * Function for segmentation projects
     */
    public static final String FUNCTION_SEGMENTATION =
        "segmentation";
    
    /**
     * Function for analytical projects
     */
    public static final String FUNCTION_ANALYTICAL =
        "analytical";

    /**
     * Name of the score.xml translation table.  This document contains the
     * metadata about the model.
     */
    public static final String UDF_TRANSLATION_XML =
        "Score.xml";

    /**
     * Name of the score.xml UDF c code file.  This document contains c code
     * required for calculating the modeled variables.
     */
    public static final String UDF_C_CODE = 
        "UDFCode.c";
    
    /**
     * Property that refers to the name of the scoring function
     */
    public static final String UDF_FUNCTION_NAME =
        "ScoringFunctionName";
   
    /**
     * If no function prefix is set, call the function this: "mm_out"
     */
    public static final String UDF_DEFAULT_FUNCNAME =
        "mm_out";
   
    /**
     * If UDFCounter is non-zero, append the value of UDFCounter to the 
     * default function, and try again.
     */
    public static final String UDF_COUNTER =
        "UDFCounter";
    
    /**
     * The property that represents the function prefix.  This
     * value is optionally set by the user.  Accordingly, there will be times
     * that this value has not been set.
     */
    public static final String UDF_PREFIX =
        "ScoringFunctionPrefix";
    
    /**
     * The property that represents the Challenger model ID
     */
    public static final String KEY_CHALLENGERMODEL_ID =
        "ChallengerModelID";
    
    /**
     * Key indicating the target variable level
     * values are <br><code><ul>
     * <li> binary</li>
     * <li> nominal</li>
     * <li> interval</li>
     * </ul></code>
     */
    public static final String KEY_TARGET_VAR_LEVEL =
        "ClassTargetLevel";

    /**
     *  Key indicating whether the metadata for this object is locked
     * to avoid collisions between users on the same object
     */
    public static final String KEY_PROJECT_METADATA_LOCK =
            "MetadataLock";

    /**
     * Value indicating that the project metadata is not locked
     */
    public static final String IS_NOT_METADATA_LOCKED =
            "0";

    /**
     * Value indicating that the project metadata is locked
     */
    public static final String IS_METADATA_LOCKED  =
            "1";

    /**
     * Return all of the properties associated with this project
     * 
     * @return properties
     * @throws RemoteException
     * @throws ServiceException
     */
    @Override
    @SuppressWarnings("unchecked")
    Map<String,Object> getProperties(
        )
        throws RemoteException, ServiceException;

    /**
     * Set properties on the project
     * 
     * @param properties
     * The properties to set.
     * 
     * @throws RemoteException
     * @throws ServiceException
     */
    @Override
    @SuppressWarnings("unchecked")
    void setProperties (
        final Map<String, Object> properties
        )
        throws RemoteException, ServiceException;

    /**
     * Get the state of this object
     * 
     * @return ProjectState
     * 
     * @throws RemoteException
     * @throws ServiceException
     * 
     * @see ProjectState
     */
    ProjectState getProjectState(
        )
        throws RemoteException, ServiceException;   
    
    /**
     * Return {@code true} if this object is active.
     * 
     * @return {@code true} if active, false otherwise
     * @throws RemoteException
     * @throws ServiceException
     * 
     * @see ProjectState
     */
    boolean isActive(
        )
        throws RemoteException, ServiceException;
    
    /**
     * Return {@code true} if this object is inactive.
     * 
     * @return {@code true} if inactive, false otherwise
     * @throws RemoteException
     * @throws ServiceException
     * 
     * @see ProjectState
     */
    boolean isInactive(
        )
        throws RemoteException, ServiceException;
    
    /**
     * Return {@code true} if this object is retired.
     * 
     * @return {@code true} if retired, false otherwise
     * @throws RemoteException
     * @throws ServiceException
     * 
     * @see ProjectState
     */  
    boolean isRetired(
        )
         throws RemoteException, ServiceException;

    /**
     * Set this projects state to active
     * 
     * @throws RemoteException
     * @throws ServiceException
     * 
     * @see ProjectState
     */    
    void setStateToActive(
        )
         throws RemoteException, ServiceException;

    /**
     * Set this projects state to inactive.
     * 
     * @throws RemoteException
     * @throws ServiceException
     * 
     * @see ProjectState
     */    
    void setStateToInctive(
        )
         throws RemoteException, ServiceException;

    /**
     * Set this projects state to retired.
     * 
     * @throws RemoteException
     * @throws ServiceException
     * 
     * @see ProjectState
     */    
    void setStateToRetired(
        )
        throws RemoteException, ServiceException;
    
    /**
     * Gets the metadata purpose associated with this project
     * 
     * @return the purpose property
     * @throws RemoteException
     * @throws ServiceException
     */
    String getPurpose(
        )
        throws RemoteException, ServiceException;
    
    /**
     * Sets the metadata purpose associated with this project
     * 
     * @param purpose the value to set the purpose to
     * @throws RemoteException
     * @throws ServiceException
     */
    void setPurpose(
        final String purpose
        )
        throws RemoteException, ServiceException;

    /**
     * Sets the metadata lock associated with this project
     * @param lock true or false for whether this project's metadata is locked
     * @throws RemoteException
     * @throws ServiceException
     */
    void setMetadataLocked(boolean lock)
        throws RemoteException, ServiceException;

    /**
     * Gets the function/goal of the project
     * 
     * @return the {@code String} indicating the function/goal 
     * of the project
     * @throws RemoteException
     * @throws ServiceException
     */
    String getModelFunction(
        )
        throws RemoteException, ServiceException;
    
    /**
     * Gets the default model channel (i.e. the channel
     * that is used for model scoring.)
     * 
     * @return the {@code String} representation of this 
     * projects metadata property that indicates the default
     * model channel.
     * @throws RemoteException
     * @throws ServiceException
     */
    String getDefaultChannel(
        )
        throws RemoteException, ServiceException;
    
    /**
     * Gets the target variable associated with models used
     * by this project.
     * 
     * @return the {@code String} representation of this 
     * projects metadata property that indicates the name
     * of the target variable.
     * @throws RemoteException
     * @throws ServiceException
     */
    String getTargetVariable(
        )
        throws RemoteException, ServiceException;
    
    /**
     * Gets the target event value of an event project.
     * 
     * @return the {@code String} representation of this 
     * projects metadata property that indicates the target
     * event value (i.e. the value to be predicted - for 
     * an event project).
     * @throws RemoteException
     * @throws ServiceException
     */
    String getTargetEventValue(
        )
        throws RemoteException, ServiceException;
    
    /**
     * A classification project may have more than 
     * one target event (i.e. an csv string array of 
     * possible values.)
     * 
     * @return a comma delimited list of classification
     * values
     * 
     * @throws RemoteException
     * @throws ServiceException
     * 
     * @see ProjectInterface#KEY_CLASS_TARGET_EVENT_VALUES
     */
    
    String getClassificationTargetValues(
        )
        throws RemoteException, ServiceException;

    /**
     * The project input data source table rowset property
     * 
     * @return a CSV list of name value pairs where the name is the
     * rowset name and the value is the metadata id.
     * 
     * @throws RemoteException
     * @throws ServiceException
     * 
     * @see ProjectInterface#KEY_PROJECT_INPUT_DS
     */
    String getProjectIDS()
        throws RemoteException, ServiceException;

    /**
     * The project output data source table rowset property
     * 
     * @return a CSV list of name value pairs where the name is the
     * rowset name and the value is the metadata id.
     * 
     * @throws RemoteException
     * @throws ServiceException
     * 
     * @see ProjectInterface#KEY_PROJECT_OUTPUT_DS
     */
    String getProjectODS()
        throws RemoteException, ServiceException;

    /**
     * The default scoring task input data source table 
     * rowset property
     * 
     * @return a CSV list of name value pairs where the name
     * is the rowset name and the value is the metadata id.
     * 
     * @throws RemoteException
     * @throws ServiceException
     */
    String getDefaultIDS()
        throws RemoteException, ServiceException;

    /**
     * The default scoring task output data source table
     * for this project.
     * 
     * @return a CSV list of name value pairs where the name
     * is the rowset name and the value is the metadata id.
     * 
     * @throws RemoteException
     * @throws ServiceException
     * 
     * @see ProjectInterface#KEY_SCORING_TASK_OUTPUT_DS
     */
    String getDefaultODS()
         throws RemoteException, ServiceException;

    /**
     * Get the default ResponseDS table uri
     * 
     * @return the metadata URI and recordset where the
     * response metrics are stored
     * 
     * @throws RemoteException, ServiceException
     */
    String getDefaultRDS()
         throws RemoteException, ServiceException;

    /**
     * Return the default TestDS table URI
     *
     * @return the SAS Metadata URI for table
     * containing test dataset for this project.
     *
     * @throws RemoteException, ServiceException
     */
    String getDefaultTDS(
        )
        throws RemoteException, ServiceException;

/**
     * Return the default TrainDS table URI
     *
     * @return the SAS Metadata URI for table
     * containing training dataset for this project.
     *
     * @throws RemoteException, ServiceException
     */
    String getDefaultNDS(
        )
        throws RemoteException, ServiceException;
    
    /**
     * Gets the default scoring version (the scoring version
     * is the version that will be used for model scoring)
     * 
     * @return the default scoring version for this project
     * @throws RemoteException
     * @throws ServiceException
     */
    VersionInterface getDefaultScoringVersion(
        )
        throws RemoteException, ServiceException;

    /**
     * Gets the champion model of this project.
     * 
     * @return the champion model
     * 
     * @throws RemoteException
     * @throws ServiceException
     */
    AnalyticalModelInterface getChampionModel(
        )
        throws RemoteException, ServiceException;
    
    /**
     * Sets the default scoring version (the scoring version
     * is the version that will be used for model scoring)
     * 
     * @param version the version to use as the default scoring version
     * @throws RemoteException
     * @throws ServiceException
     */
    void setDefaultScoringVersion(
        final VersionInterface version
        )
        throws RemoteException, ServiceException;

    /**
     * Clear the default scoring version for this project
     * if it refers to the given version.
     * 
     * @param version the version to unset as the default version
     * 
     * @throws RemoteException
     * @throws ServiceException
     */
    void unsetDefaultScoringVersion(
        final VersionInterface version
        )
        throws RemoteException, ServiceException;
    
    /**
     * Gets all model versions associated with this project
     * 
     * @return versions associated with this project
     * @throws RemoteException
     * @throws ServiceException
     */
    List<VersionInterface> getVersions()
        throws ServiceException, RemoteException;
    
    /**
     * Gets all scoring tasks associated with this project
     * 
     * @return scoring tasks associated with this project
     * @throws RemoteException
     * @throws ServiceException
     */
    List<ScoringTaskInterface> getScoringTasks()
        throws ServiceException, RemoteException;
    
    /**
     * Associate a stream with this project as the project input.
     *    
     * @param inputStream the stream to associate with this project
     * @return the ContentInterface for this project
     * @throws RemoteException
     * @throws ServiceException
     */
    ContentInterface addProjectInput(
        final InputStreamAdapter inputStream
        ) throws RemoteException, ServiceException;
    
    /**
     * Associate a stream with this project as the project output.
     * 
     * @param outputStream the stream to associate with this project
     * @return the ContentInterface for this project
     * @throws RemoteException
     * @throws ServiceException
     */
    ContentInterface addProjectOutput(
       final InputStreamAdapter outputStream
       )  throws RemoteException, ServiceException;

    /**
     * Add a table to the Project_Input_Variables links 
     *
     * @param table the table to add
     *
     * @return an instanceof a content interface
     *
     * @throws RemoteException
     * @throws ServiceException
     */
    ContentInterface addProjectInputVars(
        final PhysicalTableInterface table
        )  throws RemoteException, ServiceException;

    /**
     * Add input variables to the Project_Input_Variables links
     *
     * @param inputVars metadataid name value pairs
     *
     * @return an instanceof a content interface
     *
     * @throws RemoteException
     * @throws ServiceException
     */
    ContentInterface addProjectInputVars(
            final List<Map<String,String>> inputVars
            ) throws RemoteException, ServiceException;

    /**
     * Add a table to the Project_Output_Variables links
     *
     * @param table the table to add
     *
     * @return an instanceof a content interface
     *
     * @throws RemoteException
     * @throws ServiceException
     */
    ContentInterface addProjectOutputVars(
            final PhysicalTableInterface table
            ) throws RemoteException, ServiceException;

    /**
     * Add output variables to the Project_Output_Variables links
     *
     * @param outputVars metadataid name value pairs
     *
     * @return an instanceof a content interface
     *
     * @throws RemoteException
     * @throws ServiceException
     */
    ContentInterface addProjectOutputVars(
            final List<Map<String,String>> outputVars
            ) throws RemoteException, ServiceException;


    /**
     * Get the processed project input variables as an array of
     * variables.
     * 
     * @return the modeling variables associated with this project
     * 
     * @throws RemoteException, ServiceException
     */
    Variable[] getProjectInputVars(
            )
            throws RemoteException, ServiceException;

    /**
     * Get the processed project output variables as an array of
     * variables.
     * 
     * @return the output variables associated with this project
     * 
     * @throws RemoteException, ServiceException
     */
    Variable[] getProjectOutputVars(
       )
       throws RemoteException, ServiceException;
    
    /**
     * Gets the project input variables content
     * 
     * @return the ContentInterface that represents the 
     * input variables associated with this project.
     * @throws RemoteException
     * @throws ServiceException
     */
    ContentInterface getProjectInputAsStream(
        )
        throws RemoteException, ServiceException;
    
    /**
     * Gets the project output variables content
     *  
     * @return the ContentInterface that represents the 
     * output variables associated with this project.
     * @throws RemoteException
     * @throws ServiceException
     */
    ContentInterface getProjectOutputAsStream(
        )
        throws RemoteException, ServiceException;
    
    /**
     * Gets the score code of this project as a {@code String}.
     *     
     * @return the score code as a {@code String}
     * @throws RemoteException
     * @throws ServiceException
     */
    String getScoreCodeAsString(
        )
        throws RemoteException, ServiceException;
    
    /**
     * Set the project role map
     * 
     * @param roleMap the roles to associate with this project
     * 
     * @throws RemoteException
     * @throws ServiceException
     */
    void setProjectRoleMap(
        final Map<String,String> roleMap
        ) throws RemoteException, ServiceException;
    
    /**
     * Gets the project role map
     * 
     * @return the project role map
     * 
     * @throws RemoteException
     * @throws ServiceException
     */
    @SuppressWarnings ("unchecked")
    Map<String,String> getProjectRoleMap(
        )
        throws RemoteException, ServiceException;
    
    /**
     * Gets the c code associated with this project
     * 
     * @return the c code associated with this project
     * @throws RemoteException
     * @throws ServiceException
     */
    String getUDFCodeAsString(
        )
        throws RemoteException, ServiceException;
    
    /**
     * Sets the Challenger model for this {@code Project}
     * 
     * @param model the model to set as the challenger model
     * 
     * @throws RemoteException
     * @throws ServiceException
     */
    void setChallengerModel(
        final AnalyticalModelInterface model
        )
        throws RemoteException, ServiceException;
    
    /**
     * Gets the Challenger model for this {@code Project}
     * 
     * @return the challenger model 
     * 
     * @throws RemoteException
     * @throws ServiceException
     */
    AnalyticalModelInterface getChallengerModel(
        )
        throws RemoteException, ServiceException;
    
    /**
     * Returns {@code true} if this {@code Project} 
     * owns a <b>Performance Monitors</b> {@code Folder},
     * {@code false} otherwise.
     * 
     * @return true if the Performance Monitors folder
     * exists, false otherwise
     * 
     * @throws RemoteException, ServiceException
     */
    public boolean hasPerformanceMonitorFolder(
        )
        throws RemoteException, ServiceException;
    
    /**
     * Gets the Performance Monitor folder.
     * 
     * @return the {@code Performance Monitor} {@code Folder}
     * 
     * @throws RemoteException, ServiceException
     */
    public PerformanceMonitorInterface getPerformanceMonitorFolder(
        )
        throws RemoteException, ServiceException;

    /**
     * Returns whether this project owns a retrain folder, in the same way
     * hasPerformanceMonitorFolder reports on the Performance Monitors folder.
     */
    public boolean hasRetrainFolder()
        throws RemoteException, ServiceException;
    
    /**
     * Gets the retrain folder of this project. hasRetrainFolder answers whether one exists.
     */
    public ModelRetrainInterface getRetrainFolder()
        throws RemoteException, ServiceException;

    /**
     * Updates the project definition.
     * 
     * @param projectProps key,value pairs of project properties
     * @param inputVars input variable definitions
     * @param outputVars output variable definitions
     * 
     * @throws RemoteException, ServiceException
     */
    void updateProjectDefinition(
        final Map<String,String> projectProps,
        final List<Map<String,String>> inputVars,
        List<Map<String,String>> outputVars
        )
        throws RemoteException, ServiceException;

    /**
     * Return the target variable level
     * @return a string representation of the level
     *
     * @throws RemoteException
     * @throws ServiceException
     */
    String getTargetVarLevel(
        )
        throws RemoteException, ServiceException;

    /**
     * Returns a String with a zero in the string if the metadata for
     * this project is not locked or 1 if the project metadata is locked.
     * @return The string of a zero or one
     *
     * @throws RemoteException
     * @throws ServiceException
     */
    String getMetadataLocked()
            throws RemoteException, ServiceException;

    /**
     * Returns the project's prediction role variable.
     * @return the name of the variable in the prediction role
     *
     * @throws RemoteException
     * @throws ServiceException
     */
    String getPredictionRole()
            throws RemoteException, ServiceException;
}
