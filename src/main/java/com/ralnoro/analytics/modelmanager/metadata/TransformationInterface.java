package com.ralnoro.analytics.modelmanager.metadata;

import com.ralnoro.analytics.modelmanager.core.types.Frequency;
import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

/**
 * The public interface to <code>Transformation</code> objects. A <code>Transformation</code> is an object that scores one or more models.
 */
public interface TransformationInterface
{

    /**
     * The key for the date when this object was last transformed.
     */
    public static final String KEY_LAST_TRANSFORMED_DATE = "LastTransformedDate";

    /**
     * The key for the user's logon name who last transformed this object.
     */
    public static final String KEY_LAST_TRANSFORMED_BY = "LastTransformedBy";

    /**
     * The key to retrieve the transformation frequency property.
     */
    public static final String KEY_TRANSFORMATION_FREQUENCY = "TransformationFrequency";

    /**
     * The key for the name of the Transformation Server that scored this object.
     */
    public static final String KEY_SERVER_NAME = "ServerName";

    /**
     * The key for SAS code contained in every scoring task executed before the model is scored.
     */
    public static final String KEY_PRE_CODE = "PreCode";

    /**
     * The key for SAS code contained in every scoring task executed when the model is scored.
     */
    public static final String KEY_TRANSFORMATION_CODE = "TransformationCode";

    /**
     * The key for SAS code contained in every scoring task executed after the model is scored.
     */
    public static final String KEY_POST_CODE = "PostCode";

    /**
     * The key for the Log from the latest run of the scoring services associated with a particular object.
     */
    public static final String KEY_TASK_CODE_LOG = "TaskCodeLog";

    /**
     * The key for the output (listing) from the latest run of the scoring services.
     */
    public static final String KEY_TASK_CODE_OUTPUT = "TaskCodeOutput";

    /**
     * The key for all of the code executed by a scoring task (pre-score code, score code, and post-score code).
     * 
     */
    public static final String KEY_TASK_CODE = "TaskCode";

    /**
     * Both markers are SAS block comments, so they have no effect when the code runs. Each ends in
     * a newline so that appended text starts on a fresh line. Code that searches for a marker must
     * match the exact text, including the spacing inside the comment.
     */
    public final static String startSMMGenerated = "/* Start of SMM Generated Code */\n";
    public final static String endSMMGenerated = "/* End of SMM Generated Code */\n";
    /**
     * Interface fields are implicitly public, static and final, so every implementing class shares
     * this one value.
     */
    public final static String emptyString = "";
    /**
     * File names for the pre-score, score and post-score code. They follow the before, during and
     * after order described for KEY_PRE_CODE, KEY_TRANSFORMATION_CODE and KEY_POST_CODE.
     */
    public final static String postScoreCodeFilename = "postScoreCode.sas";
    public final static String preScoreCodeFilename = "preScoreCode.sas";
    public final static String scoreCodeFilename = "score.sas";
    /**
     * The task code file holds all of the code a scoring task runs, as described for
     * KEY_TASK_CODE.
     */
    public final static String taskCodeFilename = "taskCode.sas";
    /**
     * The .log and .lst extensions are the usual SAS names for the log and the listing output,
     * matching KEY_TASK_CODE_LOG and KEY_TASK_CODE_OUTPUT.
     */
    public final static String taskCodeLogFilename = "taskCode.log";
    public final static String taskCodeOutputFilename = "taskCode.lst";

    /**
     * Get the local properties associated with this object.
     * 
     * @return Properties as strings in a Map.
     * @throws RemoteException thrown if remote system has a problem
     * @throws ServiceException thrown if an error occurs on the server
     */
    Map getProperties() throws RemoteException, ServiceException;

    /**
     * Updates properties in a Model Manager object
     * 
     * @param mmProperties Map containing the properties to be updated. The keys are strings and the values are objects or Strings. Uses the <code>MMFolderInterface</code> properties to set. This is not definitive.
     * @throws RemoteException  - thrown if remote system has a problem
     * @throws ServiceException - thrown if an error occurs on the server
     */
    void setProperties(Map<String, Object> mmProperties) throws RemoteException, ServiceException;

    /**
     * Gets the user who last transformed this object.
     * 
     * @return the user
     * @throws RemoteException - thrown if remote system has a problem
     */
    String getLastTransformedBy() throws RemoteException;

    /**
     * Gets the date when this object was last transformed.
     * 
     * @return the date
     * @throws RemoteException - thrown if remote system has a problem
     */
    Long getLastTransformedDate() throws RemoteException;

    /**
     * Gets the frequency with which this object should be scored.
     * 
     * @return the frequency
     * @throws RemoteException - thrown if remote system has a problem
     */
    Frequency getFrequency() throws RemoteException;

    /**
     * Gets the SAS code that will be run along with all other tasks in the Transformation.
     * 
     * @return the SAS code.
     * @throws RemoteException - thrown if remote system has a problem
     * @throws ServiceException - thrown if an error occurs on the server
     */
    String getSASCode() throws RemoteException, ServiceException;

    /**
     * Gets the SAS log from the last time this Transformation ran.
     * 
     * @return the SAS log
     * @throws RemoteException - thrown if remote system has a problem
     * @throws ServiceException - thrown if an error occurs on the server
     */
    String getSASLog() throws RemoteException, ServiceException;

    /**
     * Gets the SAS output from the last time this Transformation ran.
     * 
     * @return the SAS output
     * @throws RemoteException - thrown if remote system has a problem
     * @throws ServiceException - thrown if an error occurs on the server
     */
    String getSASOutput() throws RemoteException, ServiceException;

    /**
     * Gets the <code>AnalyticalModel</code>s represented by this transformation.
     * 
     * @return a List of <code>AnalyticalModel</code>s
     * @throws RemoteException  - thrown if remote system has a problem
     * @throws ServiceException - thrown if an error occurs on the server
     */
    List getModels() throws RemoteException, ServiceException;

    /**
     * Sets the <code>AnalyticalModel</code>s represented by this transformation
     * 
     * @param models the <code>AnalyticalModel</code>s associated with this transformation
     * @throws RemoteException  - thrown if remote system has a problem
     * @throws ServiceException - thrown if an error occurs on the server
     */
    void setModels(List models) throws RemoteException, ServiceException;

    /**
     * Gets the ids of the models this transformation represents.
     * 
     * @return the ids of the models that this transformation represents
     * @throws RemoteException - thrown if remote system has a problem
     */
    List getModelIds() throws RemoteException;

    /**
     * Gets the names of the models that this transforms represents.
     * 
     * @return the names of the models that this transformation represents.
     * @throws RemoteException  - thrown if remote system has a problem
     * @throws ServiceException - thrown if an error occurs on the server
     */
    List getModelNames() throws RemoteException, ServiceException;

    /**
     * Gets the name of the server that ran this transformation
     * 
     * @return the name of the server that ran this transformation
     * @throws RemoteException - thrown if remote system has a problem
     */
    String getServerName() throws RemoteException;

    /**
     * Generates SAS code for this Transform.
     * 
     * @return a String of SAS code
     * @throws RemoteException  - thrown if remote system has a problem
     * @throws ServiceException - thrown if an error occurs on the server
     */
    String generateCode() throws RemoteException, ServiceException;

    /**
     * Gets the SAS code that will be run before running a model in the transformation.
     *
     * @return the SAS code.
     * @throws RemoteException  - thrown if remote system has a problem
     * @throws ServiceException - thrown if an error occurs on the server
     */
    String getPreCode() throws RemoteException, ServiceException;

    /**
     * Sets the SAS code that will be run before running a model in the transformation
     * 
     * @param code the SAS code
     * @throws RemoteException  - thrown if remote system has a problem
     * @throws ServiceException - thrown if an error occurs on the server
     */
    void setPreCode(String code) throws RemoteException, ServiceException;

    /**
     * Gets the SAS code that will run each time a model runs in the transformation
     * 
     * @return the SAS code
     * @throws RemoteException  - thrown if remote system has a problem
     * @throws ServiceException - thrown if an error occurs on the server
     */
    List getTransformationCode() throws RemoteException, ServiceException;

    /**
     * Gets the SAS Code that will be run after running a model in the transformation
     * @return the SAS code
     * @throws RemoteException  - thrown if remote system has a problem
     * @throws ServiceException - thrown if an error occurs on the server
     */
    String getPostCode() throws RemoteException, ServiceException;

    /**
     * Sets the SAS code that will be run after running a model in the transformation.
     *
     * @param code the SAS code
     * @throws RemoteException  - thrown if remote system has a problem
     * @throws ServiceException - thrown if an error occurs on the server
     */
    void setPostCode(String code) throws RemoteException, ServiceException;
}
