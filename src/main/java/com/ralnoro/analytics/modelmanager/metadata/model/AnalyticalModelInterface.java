package com.ralnoro.analytics.modelmanager.metadata.model;

import com.ralnoro.analytics.modelmanager.core.FileDescriptor;
import com.ralnoro.analytics.modelmanager.core.types.ModelType;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.analytics.modelmanager.metadata.Variable;
import com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface;
import com.ralnoro.io.InputStreamAdapter;
import com.ralnoro.io.ReaderAdapter;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.ContentInterface;
import com.ralnoro.services.information.metadata.PhysicalTableInterface;
import com.ralnoro.services.information.metadata.SASLibraryInterface;
import com.ralnoro.services.publish.ResultPackageInterface;

import java.rmi.RemoteException;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Defines the analytical modeling interface.
 */
public interface AnalyticalModelInterface extends MMFolderInterface {

    /**
     * The role of a model in its version: the champion, a challenger, or neither.
     */
    enum Role { CHAMPION, CHALLENGER, PLAIN }
	/**
	 * MODEL_TYPE and ANALYTICALMODEL_TYPE hold the same text, ModelType.ANALYTICAL.toString().
	 * Code may compare against either name, so if one is changed the other must change with it.
	 * Neither is a compile-time constant, so neither can be used as a switch case label or an
	 * annotation value.
	 */
	public static final String MODEL_TYPE = ModelType.ANALYTICAL.toString();
	public static final String ANALYTICALMODEL_TYPE = ModelType.ANALYTICAL
			.toString();

	/**
	 * Fields of an interface are implicitly public, static and final, so these keys are visible to
	 * every implementation and caller even without the public modifier. They are string literals
	 * and therefore compile-time constants, which the compiler copies into each class that uses
	 * them. Changing a key's text takes effect only after those classes are recompiled.
	 */
	static final String KEY_INPUT_DS = "ScoreInputDS";
	/**
	 * Each key's text is the string that is stored and looked up. Code that spells the text out by
	 * hand instead of using the constant stays correct only while the two agree.
	 */
	static final String KEY_OUTPUT_DS = "ScoreOutputDS";
	static final String KEY_RESPONSE_DS = "ResponseDS";
	static final String KEY_TEST_DS = "TestDS";
	static final String KEY_TRAIN_DS = "TrainDS";

	/**
	 * These three keys name date-valued entries. The typed Date getters and setters further down
	 * work with Date objects rather than with strings.
	 */
	static final String KEY_MODEL_TRAINED_DATE = "ModelTrainedDate";
	static final String KEY_EXPIRATION_DATE = "ExpirationDate";
	static final String KEY_PUBLISHED_DATE = "PublishedDate";

	/**
	 * These keys describe the model itself: its tool, modeler, label, target and so on. The
	 * constant names do not always repeat the key text, so always go by the string value.
	 */
	static final String KEY_ALGORITHM = "Algorithm";
	static final String KEY_FUNCTION = "Function";
	static final String KEY_TOOL = "Tool";
	static final String KEY_COPIED_FROM = "CopiedFrom";
	static final String KEY_TEMPLATE = "Template";
	static final String KEY_LABEL = "Label";
	static final String KEY_SCORE_CODE_TYPE = "ScoreCodeType";
	static final String KEY_MODELER = "Modeler";
	static final String KEY_TOOL_VERSION = "ToolVersion";
	static final String KEY_RATING = "Rating";
	static final String KEY_SUBJECT = "Subject";
	static final String KEY_TRAIN_DATA_DATE = "TrainDataDate";
	static final String KEY_TRAIN_DATA_RECORD_COUNT = "TrainDataRecordCount";
	/**
	 * This constant holds the text "TrainDataSize". Lookups match on that string, not on the
	 * constant's name.
	 */
	static final String KEY_TRAIN_DATE_SIZE = "TrainDataSize";
	static final String KEY_TARGET_VARIABLE = "TargetVariable";
	static final String KEY_TARGET_EVENT = "TargetEvent";
	/**
	 * The key text is "MaxNumOfClusters". It is declared here on the base interface, so it is
	 * visible to every model type, including the non-clustering ones.
	 */
	static final String KEY_MAX_NUM_OF_CLUSTERS = "MaxNumOfClusters";

	/**
	 * These are the item names under which a model keeps its variable lists. MiningModel fetches
	 * its input and output variable content by passing INPUTVAR_XML and OUTPUTVAR_XML to getItem.
	 * Renaming either value means items stored under the old name are no longer found.
	 */
	static final String INPUTVAR_XML = "inputvar.xml";
	static final String OUTPUTVAR_XML = "outputvar.xml";
	static final String TARGETVAR_XML = "targetvar.xml";

	/**
	 * SCORE_SAS names the item that MiningModel.getSourceCodeAsString reads as text. POSTCODE_SAS
	 * names the item that holds post-scoring code.
	 */
	static final String SCORE_SAS = "score.sas";
	static final String POSTCODE_SAS = "smmpostcode.sas";

	/**
	 * Both values contain spaces and mixed case, so compare them with equals and keep the exact
	 * spelling.
	 */
	public static final String SASPROGRAM = "SAS Program";
	public static final String SASDATASTEP = "Data Step";
	/**
	 * These are file names of SAS data sets. The .sas7bdat suffix is the SAS data set file format,
	 * so the files hold binary table data, not text.
	 */
	public static final String MODELINPUT_SAS = "modelinput.sas7bdat";
	public static final String MODELOUTPUT_SAS = "modeloutput.sas7bdat";
	public static final String TARGET_SAS = "target.sas7bdat";

	/**
	 * Retrieves the default Input table for this model. If the model does not
	 * have an input table, the create parameter can be set to true to create a
	 * default empty table.
	 * 
	 * @param create
	 *            Whether a default table should be made in case one does not
	 *            exist
	 * @return The TableID of the Input Table
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public String getDefaultIDS(boolean create) throws RemoteException,
			ServiceException;

	/**
	 * Retrieves the default Output table for this model. If the model does not
	 * have an output table, the create parameter can be set to true to create a
	 * default empty table.
	 * 
	 * @param create
	 *            Whether a default table should be made in case one does not
	 *            exist
	 * @return The TableID of the Output Table
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public String getDefaultODS(boolean create) throws RemoteException,
			ServiceException;

	/**
	 * Retrieves the default Response table for this model. If the model does
	 * not have an response table, the create parameter can be set to true to
	 * create a default empty table.
	 * 
	 * @param create
	 *            Whether a default table should be made in case one does not
	 *            exist
	 * @return The TableID of the Response Table
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public String getDefaultRDS(boolean create) throws RemoteException,
			ServiceException;

	/**
	 * Retrieves the default Test table for this model. If the model does not
	 * have an test table, the create parameter can be set to true to create a
	 * default empty table.
	 * 
	 * @param create
	 *            Whether a default table should be made in case one does not
	 *            exist
	 * @return The TableID of the Test Table
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public String getDefaultTDS(boolean create) throws RemoteException,
			ServiceException;

	/**
	 * Retrieves the default Score Output table for this model. If the model
	 * does not have a score output table, the create parameter can be set to
	 * true to create a default empty table.
	 * 
	 * @param create
	 *            Whether a default table should be made in case one does not
	 *            exist
	 * @return The TableID of the Score Output Table
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public String getDefaultNDS(boolean create) throws RemoteException,
			ServiceException;

	/**
	 * Retrieves the function for this model.
	 * 
	 * @return The function
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public String getModelFunction() throws RemoteException, ServiceException;

	/**
	 * Sets the modeling function.
	 * 
	 * @param function
	 *            A modeling function
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public void setModelFunction(String function) throws RemoteException,
			ServiceException;

	/**
	 * Retrieves the algorithm for this model.
	 * 
	 * @return The Algorithm
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public String getModelAlgorithm() throws RemoteException, ServiceException;

	/**
	 * Sets the modeling algorithm.
	 * 
	 * @param algorithm
	 *            A modeling algorithm
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public void setModelAlgorithm(String algorithm) throws RemoteException,
			ServiceException;

	/**
	 * Retrieves the modeling tool.
	 * 
	 * @return The modeling tool
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public String getModelTool() throws RemoteException, ServiceException;

	/**
	 * Sets the mapping between the model variables and the project variables.
	 * 
	 * @param m
	 *            A mapping object
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public void setModelProjectVarMap(Map m) throws RemoteException,
			ServiceException;

	/**
	 * Retrieves the mapping between the model variables and the project variables.
	 * 
	 * @return The mapping object
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public Map getModelProjectVarMap() throws RemoteException, ServiceException;

	/**
	 * Sets the modeling tool.
	 * 
	 * @param tool
	 *            A modeling tool
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public void setModelTool(String tool) throws RemoteException,
			ServiceException;

	/**
	 * Retrieves the label for this model.
	 * 
	 * @return The Label
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public String getModelLabel() throws RemoteException, ServiceException;

	/**
	 * Retrieves the name of the user that was marked as the modeler.
	 * 
	 * @return Name of modeler
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public String getModeler() throws RemoteException, ServiceException;
	
	/**
	 * Retrieves the input variables for the model.
	 * 
	 * @return Array of variable objects
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public Variable[] getModelInput() throws RemoteException, ServiceException;

	/**
	 * Retrieves the output variables for the model.
	 * 
	 * @return Array of variable objects
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public Variable[] getModelOutput() throws RemoteException, ServiceException;

	/**
	 * Retrieves the target variables for the model.
	 * 
	 * @return Array of variable objects
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public Variable[] getModelTarget() throws RemoteException, ServiceException;

	/**
	 * Retrieves the properties for the model.
	 * 
	 * @return Map containing the properties key, value pair
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public Map getProperties() throws RemoteException, ServiceException;

	/**
	 * Sets the properties for the model
	 * 
	 * @param properties
	 *            Map containing the properties key, value pair
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public void setProperties(Map properties) throws RemoteException,
			ServiceException;

	/**
	 * Retrieves the source code as a String for this model.
	 * 
	 * @return The source code represented as a String
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public String getSourceCodeAsString() throws RemoteException,
			ServiceException;

	/**
	 * Retrieves the input variables of the model.
	 * 
	 * @return A content object of the input variables
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public ContentInterface getModelInputAsStream() throws RemoteException,
			ServiceException;

	/**
	 * Retrieves the output variables of the model.
	 * 
	 * @return A content object of the output variables
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public ContentInterface getModelOutputAsStream() throws RemoteException,
			ServiceException;

	/**
	 * Retrieves the target variables of the model.
	 * 
	 * @return A content object of the target variables
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public ContentInterface getModelTargetAsStream() throws RemoteException,
			ServiceException;

	/**
	 * Retrieves the scoring code for this model stored as a file in the MM.
	 * 
	 * @return A content object
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public ContentInterface getScoreCode() throws RemoteException,
			ServiceException;

	/**
	 * Generates the pre-scoring code for the model.
	 * 
	 * @return Model code
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public String generatePreCode() throws RemoteException, ServiceException;

	/**
	 * Generates the post-scoring code for the model.
	 * 
	 * @return Model code
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public String generatePostCode() throws RemoteException, ServiceException;

	/**
	 * Retrieves the postscoring code for this model stored as a file in the MM.
	 * 
	 * @return A content object
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public ContentInterface getModelPostCodeAsStream() throws RemoteException,
			ServiceException;

	/**
	 * Retrieves the scoring code type.
	 * 
	 * @return The type of code
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public String getScoreCodeType() throws RemoteException, ServiceException;

	/**
	 * Adds the binary file name to the model.
	 * 
	 * @param binarycode
	 *            Binary document to add
	 * @param name
	 *            File name of the document
	 * @return A content object
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public ContentInterface addModelBinaryDoc(InputStreamAdapter binarycode, String name)
			throws RemoteException, ServiceException;

	/**
	 * Retrieves the model document from the model
	 * 
	 * @param name
	 *            Model file
	 * @return A content object
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public ContentInterface getModelDocument(String name)
			throws RemoteException, ServiceException;

	/**
	 * Adds binary document to the model with the specified key.
	 * 
	 * @param binarycode
	 *            Binary document to add
	 * @param name
	 *            Model document user key
	 * @return A content object
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public ContentInterface addUserBinaryDoc(InputStreamAdapter binarycode,
			String name) throws RemoteException, ServiceException;

	/**
	 * Adds the text document to the model with the specified key.
	 * 
	 * @param binarycode
	 *            Text document to add
	 * @param name
	 *            Model document user key
	 * @return A content object
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public ContentInterface addUserTextDoc(ReaderAdapter binarycode, String name)
			throws RemoteException, ServiceException;

	/**
	 * Retrieves the model document from the model
	 * 
	 * @param name
	 *            Model file
	 * @return A content object
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public ContentInterface getUserDocument(String name)
			throws RemoteException, ServiceException;

	/**
	 * Adds the score code to the model.
	 * 
	 * @param reader
	 *            the Reader to read in the text
	 * @return A content object
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public ContentInterface addScoreCode(ReaderAdapter reader)
			throws RemoteException, ServiceException;

	/**
	 * Adds the list of model input variables.
	 * 
	 * @param input
	 *            Stream of model input variables representation
	 * @return A content object
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	ContentInterface addModelInput(InputStreamAdapter input)
			throws RemoteException, ServiceException;

	/**
	 * Adds the list of model output variables.
	 * 
	 * @param output
	 *            Stream of model output variables representation
	 * @return A content object
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	ContentInterface addModelOutput(InputStreamAdapter output)
			throws RemoteException, ServiceException;

	/**
	 * Adds the list of model target variables.
	 * 
	 * @param target
	 *            Stream of model target variables representation
	 * @return A content object representation of the target variable
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public ContentInterface addModelTarget(InputStreamAdapter target)
			throws RemoteException, ServiceException;

	/**
	 * Adds a text document with the given name to the model.
	 * 
	 * @param reader
	 *            the Reader to read in the text
	 * @param name
	 *            File name of the document
	 * @return A content object
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public ContentInterface addModelTextDoc(ReaderAdapter reader, final String name)
			throws RemoteException, ServiceException;

	/**
	 * Generates the score code for the given sas table.
	 * 
	 * @param modelDataTable
	 *            The table metadata object you expect to be used by the score
	 * @return the score code
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public String generateScoreCode(PhysicalTableInterface modelDataTable)
			throws RemoteException, ServiceException;

	/**
	 * Generates a score code for the given model data table. You can override
	 * the output dataset name through the output variables and a custom
	 * variable mapping between the model data and model.
	 * 
	 * @param modelDataTable
	 *            The table metadata object you expect to be used by the score
	 * @param varMap
	 *            A map with the model data table variable names as the key, and
	 *            the actual model variables's name as the value for the
	 *            group-by variables.
	 * @return the score code
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public String generateScoreCode(PhysicalTableInterface modelDataTable,
			Map varMap) throws RemoteException, ServiceException;

	/**
	 * Generates a score code for the given model data table. You can override
	 * the output dataset name through the output variables and a custom
	 * variable mapping between the model data and model.
	 * 
	 * @param modelDataTable
	 *            The table metadata object you expect to be used by the score
	 * @param varMap
	 *            A map with the model data table variable names as the key, and
	 *            the actual model variables's name as the value for the
	 *            group-by variables.
	 * @param properties
	 *            The score options properties as the key, and value within the
	 *            map.
	 * @return the score code
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public String generateScoreCode(PhysicalTableInterface modelDataTable,
			Map varMap, Map properties) throws RemoteException, ServiceException;

	/**
	 * Generates the score code for the given sas table.
	 * 
	 * @param modelDataTable
	 *            the input dataset
	 * @param modelOutputTable
	 *            the output dataset
	 * @return the score code
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public String generateScoreCode(PhysicalTableInterface modelDataTable,
			PhysicalTableInterface modelOutputTable) throws RemoteException,
			ServiceException;

	/**
	 * Generates a score code for the given model data table. You can override
	 * the output dataset name through the output variables and a custom
	 * variable mapping between the model data and model.
	 * 
	 * @param modelDataTable
	 *            the input dataset
	 * @param mapModelDSTonModelinModelDS
	 *            A map with the model data table variable names as the key, and
	 *            the actual model variables's name as the value.
	 * @param modelOutputTable
	 *            the output dataset name
	 * @param mapModelDSTonModelinModelDS1
	 *            A map with the model data table variable names as the key, and
	 *            the actual model output variables's name as the value that you
	 *            want set to override the existing or add new variable names.
	 * @return the score code
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public String generateScoreCode(PhysicalTableInterface modelDataTable,
			Map mapModelDSTonModelinModelDS, PhysicalTableInterface modelOutputTable,
			Map mapModelDSTonModelinModelDS1) throws RemoteException,
			ServiceException;

	/**
	 * Generates the score code for the given table
	 * 
	 * @param table
	 *            the model data table that you want to bind
	 * @param folder
	 *            the SAS library to use
	 * @return the score code
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public String generateScoreCode(PhysicalTableInterface table, SASLibraryInterface folder)
			throws RemoteException, ServiceException;

	/**
	 * Indicates if this is the model declared as the current champion model for
	 * this project that is is assigned to.
	 * 
	 * @return boolean flag
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public boolean isChampion()
			throws RemoteException, ServiceException;
	
	/**
	 * Indicates if this is model is published.
	 * 
	 * @return boolean flag
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public boolean isPublished()
			throws RemoteException, ServiceException;
	
	/**
	 * 
	 * @return Returns the Model Result Package Interface associated with this Model
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public ResultPackageInterface generateResultPackage() throws RemoteException, ServiceException;
	
	/**
	 * Adds a ContentInterface of a file to the ModelContent folder for this file, based on the file descriptor and using the
	 * provided java.io.Reader object to write the actual file contents.
	 *  NOTE:  It is the caller's responsibility to stream in the contents from the LOCAL file using that reader. The REMOTE file contents will 
	 *  NOT be loaded to the local file.
	 * 
	 * @param fd the file descriptor that describes this file
	 * @param fileContents the local java.io.Reader local file contents that need to be written to the MM file
	 * 
	 * @return
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public ContentInterface addFileElement(final FileDescriptor fd, final ReaderAdapter fileContents, final boolean streamContent) 
			throws RemoteException, ServiceException;
	
	/**
	 * Adds a ContentInterface of a file to the ModelContent folder for this file, based on the file descriptor and using the
	 * provided input stream to write the actual file contents.
	 *  NOTE:  It is the caller's responsibility to stream in the contents from the LOCAL file using that stream. The REMOTE file contents will 
	 *  NOT be loaded to the local file.
	 * 
	 * @param fd the file descriptor that describes this file
	 * @param fileContents the local input stream file contents that need to be written to the MM file
	 * 
	 * @return
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public ContentInterface addFileElement(final FileDescriptor fd, final InputStreamAdapter fileContents, final boolean streamContent) 
			throws RemoteException, ServiceException;
	
	/**
	 * This getter returns a String, while setCopyFrom takes a model object. A set followed by a
	 * get therefore gives back text that refers to the source model, not the model instance that
	 * was passed in.
	 */
	public String getCopyFrom()
			throws RemoteException, ServiceException;
	
	/**
	 * This takes the source model as an object, not as a name. Callers need a live
	 * AnalyticalModelInterface reference to record where this model was copied from.
	 */
	public void setCopyFrom(AnalyticalModelInterface amf)
			throws RemoteException, ServiceException;
	
	/**
	 * java.util.Date is mutable, and this interface does not say whether the returned object is
	 * shared with the model. Treat it as read-only and change the date through setExpirationDate.
	 */
	public Date getExpirationDate()
			throws RemoteException, ServiceException;

	/**
	 * The value is a full Date, so a time of day is carried along with the calendar date.
	 */
	public void setExpirationDate(Date d)
			throws RemoteException, ServiceException;
	
	/**
	 * As with the expiration date, treat the returned Date as read-only. Use setPublishedDate to
	 * change it.
	 */
	public Date getPublishedDate()
			throws RemoteException, ServiceException;
	
	public void setPublishedDate(Date d)
			throws RemoteException, ServiceException;
	
	/**
	 * Retrieves the model versions for which there are scoring Tasks as a list of maps of name value pairs.
	 * Each map contains the following:
	 * "dataSetName" = String, the name (with LibRef) of the data set used for scoring (in member1.uuid|library1.uuid format)
	 * "dataSourceType" = String, the type name of the data source used for scoring (SASFolder or Database)
	 * @return List of maps of name value pairs
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public List getScoringTaskInfo() throws RemoteException, ServiceException;
	
	/**
	 * Reloads the model internally based on the model folder
	 * 
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public void refreshModelMeta() throws RemoteException, ServiceException;
	
	/**
	 * Retrieves the name of the template used to generate the model. Returns null
	 * if the model was not created from a template.
	 * 
	 * @return String template name
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public String getModelTemplateName() throws RemoteException, ServiceException;
	
	/**
	 * Maps the model variable names to the project variable names.
	 * 
	 * @return Map
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public Map mapModelVarToProjectVar() throws RemoteException, ServiceException;
	
	/**
	 * This method returns nothing. A model that does not fit the given project can be reported
	 * only by throwing ServiceException or RemoteException.
	 */
	public void validateModelForProject(ProjectInterface project) throws RemoteException, ServiceException;
	
	/**
	 * This sets the score code from a String already held in memory. addScoreCode takes a
	 * ReaderAdapter and returns the created content object instead.
	 */
	public void setScorecode(String _scoreCodeText)
			throws RemoteException, ServiceException;
}
