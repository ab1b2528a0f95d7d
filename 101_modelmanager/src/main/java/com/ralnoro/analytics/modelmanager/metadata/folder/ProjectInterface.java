package com.ralnoro.analytics.modelmanager.metadata.folder;

import com.ralnoro.analytics.modelmanager.core.types.ProjectState;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.analytics.modelmanager.metadata.Variable;
import com.ralnoro.io.InputStreamAdapter;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.ContentInterface;
import com.ralnoro.services.information.metadata.PhysicalTableInterface;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

/**
 *  ProjectInterface is the interface to the metadata object that represents the Model Manager
 *  Project.  <br><br>
 *
 *  Model Manager metadata object adapters substitute for the
 *  com.ralnoro.services.information.metadata.DefaultSASMetadataObjectAdapter object returned by the
 *  MetadataService and UnrestrictedMetadataService ModelService APIs.<br><br>
 *
 *  Instances of ProjectInterface should be created using Model Manager's
 *  ModelManagerAdapterFactory. This factory class ensures that only one instance of the
 *  adapter is ever created for a given metadata object, in same way that only one instance
 *  of a Java.io.File is created to represent a single file. Doing so ensures that changes to
 *  a ProjectInterface object are properly reflected in all other references to the same
 *  metadata object.
 *
 *  @see ModelManagerAdapterFactory
 *
 */

public interface ProjectInterface extends MMFolderInterface {

    /**
     * Type name for a project folder. It must stay distinct from the other folder type names in
     * this package ("Report", "Resource", "Task", "Template", "UserDefined"), because the type
     * string is what tells one kind of folder from another.
     */
    public static final String PROJECT_TYPE = "Project";

    /**
     * The KEY_ constants are the string names under which project properties are stored. Each
     * constant's value, not its Java name, is the stored key. Changing a value means entries saved
     * under the old text no longer match.
     */
    public static final String KEY_STATE = "State";          // Property key for project active/inactive/retired status
    public static final String KEY_PURPOSE = "Purpose";      // Property key for project purpose
    public static final String KEY_FUNCTION = "Function";    // Property key for Project Function
    /**
     * The stored key is "DefaultChannel", although the constant is named KEY_CHANNEL. Code that
     * reads the properties map directly must use this exact text.
     */
    public static final String KEY_CHANNEL = "DefaultChannel";
    /**
     * The stored key is "DefaultVersion", although the constant is named KEY_VERSION. It names a
     * property and is not itself a version value.
     */
    public static final String KEY_VERSION = "DefaultVersion";
    /**
     * Name of the property that holds the classification target variable. The stored text uses the
     * short form "ClassTargetVar".
     */
    public static final String KEY_CLASS_TARGET_VAR = "ClassTargetVar";
    /**
     * "ClassTargetEvent" is a prefix of "ClassTargetEventValues", declared next. A prefix or
     * startsWith match on this key also hits that one, so compare whole keys.
     */
    public static final String KEY_CLASS_TARGET_EVENT = "ClassTargetEvent";
    /**
     * Holds the list of target event values, while the key above holds a single event value. Keep
     * the two apart when reading or writing.
     */
    public static final String KEY_CLASS_TARGET_EVENT_VALUES = "ClassTargetEventValues";
    /**
     * The role keys name properties. The FUNCTION_ constants below are values, not keys, even
     * though the words "Prediction" and "Classification" appear in both.
     */
    public static final String KEY_EVENT_PROBABILITY_ROLE = "EventProbabilityRole";
    public static final String KEY_PREDICTION_ROLE = "PredictionRole";
    /**
     * The stored text is "ClassificationRole", in full, whereas the target keys above use the
     * short form "ClassTarget".
     */
    public static final String KEY_CLASSIFICATION_ROLE = "ClassificationRole";
    public static final String KEY_SEGMENT_ROLE = "SegmentRole";
    public static final String KEY_SCORECARD_ROLE = "ScorecardRole";
    /**
     * Key for the interested party of the project. It stays distinct from the other keys in this
     * list.
     */
    public static final String KEY_INTERESTED_PARTY = "InterestedParty";
    /**
     * Project-level input data set key. It is separate from KEY_SCORING_TASK_INPUT_DS, so setting
     * one does not set the other.
     */
    public static final String KEY_PROJECT_INPUT_DS = "ProjectInputDS";
    public static final String KEY_PROJECT_OUTPUT_DS = "ProjectOutputDS";
    /**
     * The stored text starts with "Score", not "ScoringTask". The constant name and the key
     * differ.
     */
    public static final String KEY_SCORING_TASK_INPUT_DS = "ScoreInputDS";
    /**
     * The stored text is "ScoreOutputDS". It is the scoring-task counterpart of
     * KEY_PROJECT_OUTPUT_DS and is a separate entry.
     */
    public static final String KEY_SCORING_TASK_OUTPUT_DS = "ScoreOutputDS";
    /**
     * The stored key is "ResponseDS". The space before the semicolon has no effect on the value.
     */
    public static final String KEY_RESPONSE_DS = "ResponseDS" ;
    public static final String KEY_TEST_DS = "TestDS";
    /**
     * "TrainDS" and "TestDS" differ by only two letters. Check which one is meant when adding or
     * reading a data set key.
     */
    public static final String KEY_TRAIN_DS = "TrainDS";

    // Values of the project model function
    public static final String FUNCTION_CLASSIFICATION = "classification";
    /**
     * Function values are all lower case. String.equals is case-sensitive, so "Prediction" would
     * not match. getModelFunction may return null, so call equals on the constant:
     * FUNCTION_PREDICTION.equals(value).
     */
    public static final String FUNCTION_PREDICTION = "prediction";
    /**
     * The three values are the full set declared here. A stored function outside them matches none
     * of the constants.
     */
    public static final String FUNCTION_SEGMENTATION = "segmentation";

    /**
     * Returns the properties map for the project metadata object.
     * Use this map to add, remove or read properties.
     * <p>
     * @return the properties map
     * @exception RemoteException  when there is a network problem
     * @exception ServiceException  any Model Manager process errors from request handling
     */
    public Map getProperties()
        throws RemoteException, ServiceException;

    /**
     * Replaces the properties map for the project metadata object.
     * @param properties a map of the project properties
     * @exception RemoteException  when there is a network problem
     * @exception ServiceException  any Model Manager process errors from request handling
     */
    public void setProperties(Map properties)
        throws RemoteException, ServiceException;

    /**
     * Returns the State of the project.  Possible values are "active", "inactive" or "retired".
     * @return the project state
     * @throws RemoteException when there is a network problem.
     * @throws ServiceException any Model Manager process errors from request handling
     */
    public ProjectState getProjectState()
        throws RemoteException, ServiceException;

    /**
     * Returns true if the project state is active, false otherwise.
     * @return true if the project state is active, false otherwise.
     * @throws RemoteException when there is a network problem.
     * @throws ServiceException any Model Manager process errors from request handling
     */
    public boolean isActive()
        throws RemoteException, ServiceException;

    /**
     * Returns true if the project state is inactive, false otherwise.
     * @return true if the project state is inactive, false otherwise.
     * @throws RemoteException when there is a network problem.
     * @throws ServiceException any Model Manager process errors from request handling
     */
    public boolean isInactive()
        throws RemoteException, ServiceException;

    /**
     * Returns true if the project state is retired, false otherwise.
     */
    public boolean isRetired()
       throws RemoteException, ServiceException;

    /**
     * Changes the State of Project.
     * @param state the new state of the project
     * @throws RemoteException when there is a network problem.
     * @throws ServiceException any Model Manager process errors from request handling
     *
     * @see isRetired, isInactive, isActive, setProjectActive, setProjectInactive, setProjectRetired
     */
    public void setProjectState(ProjectState state)
        throws RemoteException, ServiceException;

    /**
     * Convenience method to set the state of the project as ACTIVE.
     * @throws RemoteException when there is a network problem.
     * @throws ServiceException any Model Manager process errors from request handling.
     *
     * @see isRetired, isInactive, isActive, setProjectActive, setProjectInactive, setProjectRetired
     */
    public void setProjectActive()
        throws RemoteException, ServiceException;

    /**
     * Convenience method to set the state of the project as INACTIVE.
     * @throws RemoteException when there is a network problem.
     * @throws ServiceException any Model Manager process errors from request handling.
     */
    public void setProjectInctive()
        throws RemoteException, ServiceException;

    /**
     * Convenience method to set the state of the project as RETIRED.
     * @throws RemoteException when there is a network problem.
     * @throws ServiceException any Model Manager process errors from request handling.
     *
     * @see isRetired, isInactive, isActive, setProjectActive, setProjectInactive, setProjectRetired
     */
    public void setProjectRetired()
        throws RemoteException, ServiceException;

    /**
     * Returns the project purpose statement.
     * @return The project purpose statement.
     * @throws RemoteException when there is a network problem.
     * @throws ServiceException any Model Manager process errors from request handling.
     */
    public String getPurpose()
        throws RemoteException, ServiceException;

    /**
     * Sets the Project purpose statement.
     * @param purpose the project purpose statement.
     * @throws RemoteException when there is a network problem.
     * @throws ServiceException any Model Manager process errors from request handling.
     */
    public void setPurpose(String purpose)
        throws RemoteException, ServiceException;

    /**
     * Returns the model function for the project, such as "classification", "prediction" or "segmentation".
     * @return A String indicating the model function of the project or null if the function is not defined.
     * @throws RemoteException when there is a network problem.
     * @throws ServiceException any Model Manager process errors from request handling.
     */
    public String getModelFunction()
        throws RemoteException, ServiceException;

    /**
     * Returns the default channel of the project.
     * @return A String indicating the default channel of the project.
     * @throws RemoteException when there is a network problem.
     * @throws ServiceException any Model Manager process errors from request handling.
     */
    public String getDefaultChannel()
        throws RemoteException, ServiceException;

    /**
     * Returns the name of the target variable for Classification Projects.
     * @return the name of the target variable for the project. Returns null if the name of the target variable is not defined.
     * @throws RemoteException when there is a network problem.
     * @throws ServiceException any Model Manager process errors from request handling.
     */
    public String getTargetVariable()
        throws RemoteException, ServiceException;

    /**
     * Returns the target event value for Classification Projects.
     * @return the target event value for the project.  Returns null if the target event value is not defined.
     * @throws RemoteException when there is a network problem.
     * @throws ServiceException any Model Manager process errors from request handling.
     */
    public String getTargetEventValue()
        throws RemoteException, ServiceException;

    /**
     * Returns the list of target event values for Classification Projects.
     * @return the target event value list for the project.  Returns null if the target event value list is not defined.
     * @throws RemoteException when there is a network problem.
     * @throws ServiceException any Model Manager process errors from request handling.
     */
    public String getClassificationTargetValues()
        throws RemoteException, ServiceException;

    /**
     * Returns a string containing the name and libref of the project input data set, in that order.
     * Returns null if the project input data set is not defined.
     * @return a string containing the name and libref of the project input data set, in that order.
     *
     * @throws RemoteException when there is a network problem.
     * @throws ServiceException any Model Manager process errors from request handling.
     * @see ModelManagerServices.registerModel, updateModelInputDS
     */
    public String getProjectIDS()
        throws RemoteException, ServiceException;


    /**
     * Returns a string containing the name and libref of the project output data set, in that order.
     * Returns null if the project output data set is not defined.
     * @return a string containing the name and libref of the project output data set, in that order.
     *
     * @throws RemoteException when there is a network problem.
     * @throws ServiceException any Model Manager process errors from request handling.
     * @see ModelManagerServices.registerModel, updateModelOutputDS
     */
    public String getProjectODS()
        throws RemoteException, ServiceException;

    /**
     * Returns a string containing the name and libref of the default input data set, in that order,
     * for ModelTasks. Returns null if the default input data set is not defined.
     * @return a string containing the name and libref of the default input data set, in that order,
     * for ModelTasks.
     *
     * @throws RemoteException when there is a network problem.
     * @throws ServiceException any Model Manager process errors from request handling.
     * @see ModelManagerServices.updateProjectDefaultIDS, updateProjectDefaultODS, updateProjectDefaultTDS,
     * updateProjectDefaultRDS, updateProjectDefaultNDS
     */
    public String getDefaultIDS()
        throws RemoteException, ServiceException;


    /**
     * Returns a string containing the name and libref of the default output data set, in that order,
     * for Project ModelTasks. Returns null if the default output data set is not defined.
     * @return a string containing the name and libref of the default output data set, in that order,
     * for Project ModelTasks.
     *
     * @throws RemoteException when there is a network problem.
     * @throws ServiceException any Model Manager process errors from request handling.
     * @see ModelManagerServices.updateProjectDefaultIDS, updateProjectDefaultODS, updateProjectDefaultTDS,
     * updateProjectDefaultRDS, updateProjectDefaultNDS
     */
    public String getDefaultODS()
        throws RemoteException, ServiceException;

    /**
     * Returns a string containing the name and libref of the default response data set, in that order,
     * for Project ModelTasks.  Returns null if the default response data set is not defined.
     * @return a string containing the name and libref of the default response data set, in that order,
     * for Project ModelTasks.
     *
     * @throws RemoteException when there is a network problem.
     * @throws ServiceException any Model Manager process errors from request handling.
     * @see ModelManagerServices.updateProjectDefaultIDS, updateProjectDefaultODS, updateProjectDefaultTDS,
     * updateProjectDefaultRDS, updateProjectDefaultNDS
     */
    public String getDefaultRDS()
        throws RemoteException, ServiceException;

    /**
     * Returns a string containing the name and libref of the default test data set, in that order,
     * for Project ModelTasks. Returns null if the default test data set is not defined.
     * @return a string containing the name and libref of the default test data set, in that order,
     * for Project ModelTasks.
     *
     * @throws RemoteException when there is a network problem.
     * @throws ServiceException any Model Manager process errors from request handling.
     * @see ModelManagerServices.updateProjectDefaultIDS, updateProjectDefaultODS, updateProjectDefaultTDS,
     * updateProjectDefaultRDS, updateProjectDefaultNDS
     */
    public String getDefaultTDS()
        throws RemoteException, ServiceException;

    /**
     * Returns a string containing the name and libref of the default train data set, in that order,
     * for Project ModelTasks. Returns null if the default train data set is not defined.
     * @return a string containing the name and libref of the default train data set, in that order,
     * for Project ModelTasks.
     *
     * @throws RemoteException when there is a network problem.
     * @throws ServiceException any Model Manager process errors from request handling.
     * @see ModelManagerServices.updateProjectDefaultIDS, updateProjectDefaultODS, updateProjectDefaultTDS,
     * updateProjectDefaultRDS, updateProjectDefaultNDS
     */
    public String getDefaultNDS()
        throws RemoteException, ServiceException;

    /**
     * Returns a VersionInterface object representing the DefaultScoringVersion of the project.
     * @return a VersionInterface object representing the DefaultScoringVersion of the project.
     * @throws RemoteException when there is a network problem.
     * @throws ServiceException any Model Manager process errors from request handling.
     */
    public VersionInterface getDefaultScoringVersion()
        throws RemoteException, ServiceException;

    /**
     * Sets the default version to use for scoring a project.
     * @param version the version to use for scoring a project.
     * @throws RemoteException when there is a network problem.
     * @throws ServiceException any Model Manager process errors from request handling.
     */
    public void setDefaultScoringVersion(VersionInterface version)
        throws RemoteException, ServiceException;

    /**
     * Returns all standard Model Manager Version subfolders found beneath the
     * project.
     * @return a List which contains all of the Version subfolders.
     *
     * @throws RemoteException when there is a network problem.
     * @throws ServiceException any Model Manager process errors from request handling.
     */
    public List getVersions()
        throws ServiceException, RemoteException;

    /**
     * Returns all standard Model Manager scoring task subfolders found beneath the project.
     * @return a List which contains all of the standard scoring task subfolders.
     *
     * @throws RemoteException when there is a network problem.
     * @throws ServiceException any Model Manager process errors from request handling.
     */
    public  List getScoringTasks() throws ServiceException, RemoteException;



     /**
     * Adds a PhysicalTableInterface that points to the project input data table to
     * the project metadata tree. If the project uses an existing data table found
     * in the metadata repository, this PhysicalTableInterface points to that
     * data table.
     *
     * @param istreamA  an @see InputStreamAdapter connected to the project input data.
     * @return  if successful, a ContentInterface that is the metadata representation of the
     *          input data's table.
     *
     * @throws RemoteException when there is a network problem.
     * @throws ServiceException any Model Manager process errors from request handling.
     *
     * @see PhysicalTableInterface, addProjectOutput
     */
     public ContentInterface addProjectInput(InputStreamAdapter istreamA)
     throws RemoteException, ServiceException;


     /**
     * Adds a PhysicalTableInterface reference to the project metadata tree.
     * This PhysicalTableInterface points to the project output data
     * set to be stored as a Metadata object. If this data set's metadata is
     * stored in the metadata repository, this physical table references that
     * metadata.
     *
     *
     * @param ostreamA an @see InputStreamAdapter connected to the
     *        project output data.
     * @return  if successful, a ContentInterface that is the metadata representation of the
     *          output data's table.
     *
     * @throws RemoteException when there is a network problem.
     * @throws ServiceException any Model Manager process errors from request handling.
     *
     * @see PhysicalTableInterface, addProjectInput
     */
      public ContentInterface addProjectOutput(InputStreamAdapter ostreamA)
     throws RemoteException, ServiceException;

     /**
     * Adds the project input data set metadata, represented by a PhysicalTableInterface, to the project tree.
     *
     * @param ate A PhysicalTableInterface object holding the metadata for an SAS table.
     * @return  if successful, a ContentInterface that is the metadata representation of the
     *          input data's table.
     *
     * @throws RemoteException when there is a network problem.
     * @throws ServiceException any Model Manager process errors from request handling.
     */
     public ContentInterface addProjectInputVars(PhysicalTableInterface ate)
     throws RemoteException, ServiceException;

     /**
     * Adds the project output data set metadata, represented by a PhysicalTableInterface, to the project tree.
     *
     * @param ate A PhysicalTableInterface object holding the metadata for an SAS data table.
     * @return  if successful, a ContentInterface that is the metadata representation of the
     *          output data's table.
     *
     * @throws RemoteException when there is a network problem.
     * @throws ServiceException any Model Manager process errors from request handling.
     */
     public ContentInterface addProjectOutputVars(PhysicalTableInterface ate)
     throws RemoteException, ServiceException;

    /**
     * Returns an array of Variable objects.
     * @return  an array of Variable objects.
     *
     * @throws RemoteException when there is a network problem.
     * @throws ServiceException any Model Manager process errors from request handling.
     * @see Variable
     */
    public Variable[] getProjectInputVars()
     throws RemoteException, ServiceException;

     /**
     * Returns an array of Variable objects.
     * @return  an array of Variable objects.
     *
     * @throws RemoteException when there is a network problem.
     * @throws ServiceException any Model Manager process errors from request handling.
     * @see Variable
     */
     public Variable[] getProjectOutputVars()
     throws RemoteException, ServiceException;

    /**
     *  Returns the content object for the project input data set.
     *  @return  a ContentInterface object for the project input data set.
     *
     * @throws RemoteException when there is a network problem.
     * @throws ServiceException any Model Manager process errors from request handling.
     */
     public ContentInterface getProjectInputAsStream()
         throws RemoteException, ServiceException;

     /**
     *  Returns the content object for the project output data set.
     *  @return  a ContentInterface object for the project output data set.
     *
     * @throws RemoteException when there is a network problem.
     * @throws ServiceException any Model Manager process errors from request handling.
     */
    public ContentInterface getProjectOutputAsStream()
         throws RemoteException, ServiceException;

    /**
     * Returns the score code as a String object.
     * @return the score code as a String object
     *
     * @exception RemoteException if a connection or communication problem occurred
     * @exception ServiceException any Model Manager process errors from request handling
     */
    public String getScoreCodeAsString()
        throws RemoteException, ServiceException;



    /**
     * Set the map of roles to the metadata.
     * @param map the map of roles.
     * @throws RemoteException  when there is a network problem
     * @throws ServiceException any Model Manager process errors from request handling.
     */
     public void setProjectRoleMap(Map map)
     throws RemoteException, ServiceException;

    /**
     * Returns the map of roles.
     * @return the map of roles.
     * @throws RemoteException  when there is a network problem
     * @throws ServiceException any Model Manager process errors from request handling.
     */
    public Map getProjectRoleMap()
    throws RemoteException, ServiceException;

}
