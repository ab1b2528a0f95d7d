package com.ralnoro.analytics.eminer.metadata;

import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.RelationalTable;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;

import java.rmi.RemoteException;
import java.util.Map;

/**
 * This is the main extension point to the SAS Enterprise Miner metadata types. There are several variations preceded with 
 * <code>EM</code> throughout.
 */
public interface EMMiningResultInterface extends MetadataInterface
{
	// static fields
	
	/**
	 * A constant denoting the current version of <code>MiningResult</code> that these classes 
	 * are compatible with. 
	 */
	public static final String MININGRESULT_USAGEVERSION="1.0";
	
	/**
	 * A constant denoting the current public type of <code>MiningResult</code> that these classes 
	 * are compatible with. Note that this is the type defined in the base Foundation Metadata Model  
	 */
	public static final String MININGRESULT_PUBLICTYPE="MiningResult";
	
	// miningResult text attributes
	
	/** Name attribute for Score Code associated with a Mining Result */
	public final static String NAME_SCORECODE = "Score Code";

	/** Name attribute for Macro Code associated with a Mining Result */
	public final static String NAME_MACROCODE = "Macro Code";

	/** Name attriubte for Format Code associated with a Mining Result */
	public final static String NAME_FORMATCODE = "Format Code";

	/** Name attribute for EM Deciles Data associated with a Mining Result */
	public final static String NAME_DECILESDATA = "EM Deciles Data";
	
	/** Name attribute for EM Classification Data associated with a Mining Result */
	public final static String NAME_CLASSIFICATION = "EM Classification Data";
	
	/** Name attribute for Batch Code associated with a Mining Result */
	public final static String NAME_BATCHCODE = "Batch Code";
	
	/** Name attribute for Credit Exchange Stat Table */
	public final static String NAME_CREDITEXCHANGESTAT = "Credit Exchange StatTable";
	
	/** Name attribute for Credit Exchange Mapping Table */
	public final static String NAME_CREDITEXCHANGEMAPPING = "Credit Exchange Mapping Table";
	
	/** Name attribute for PMML information associated with a Mining Result */
	public final static String NAME_PMML = "SAS PMML";
	
	// miningResult textStore attributes
	
	/** Name attribute for the spk associated with a Mining Result */
	public final static String NAME_SPK = "spk";
	
	// script association text hint role roles
	
	/** Role for Score Code Text Hint */
	public final static String TEXTROLE_SCORE = "Score";
	
	/** Role for Macro Code text hint */
	public final static String TEXTROLE_MACRO = "Macro";
	
	/** Role for Format Code text hint */
	public final static String TEXTROLE_FORMAT = "Format";
	
	/** Role for Mining report text hint */
	public final static String TEXTROLE_ASSESSMENT = "Assessment";
	
	/** Role for Batch Code text hint */
	public final static String TEXTROLE_BATCH = "Batch";
	
	/** Role for statistics to be used (Credit Exchange) */
	public final static String TEXTROLE_STAT = "Stat";
	
	/** Role for mapping information to be used (Credit Exchange) */
	public final static String TEXTROLE_MAPPING = "Mapping";
	
	/** Role for PMML information */
	public final static String TEXTROLE_PMML = "PMML";
	
	// text store text types
	
	/** XML text type for use with score codes */
	public final static String TEXTTYPE_XML = "XML";
	
	// miningResult extension attributes
	
	/** Extension attribute to track EM version on a mining result */
	public final static String EXT_VERSION_EM = "EMVersion";
	
	/** Extension attribute to track tool version on a mining result */
	public final static String EXT_VERSION_TOOL = "ToolVersion";
	
	/** Extension attribute to track developer on a mining result */
	public final static String EXT_DEVELOPER = "Developer";
	
	/** Extension attribute for the node description on a mining result */
	public final static String EXT_NODEDESCRIPTION = "NodeDescription";
	
	/** Extension attribute for the node ID on a mining result */
	public final static String EXT_NODEID = "NodeId";
	
	/** Extension attribute for the result ID for a mining result */
	public final static String EXT_RESULTID = "ID";
	
	/** Extension attribute for the run time on a mining result */
	public final static String EXT_TIME = "Time";
	
	/** Extension attribute for the mining result KEY attribute */
	public final static String EXT_KEY = "Key";
	
	/** Extension attribute for the result mining model ModelNodeID setting */
	public final static String EXT_MODELNODEID = "ModelNodeID";
	
	/** Extension attribute for the result mining model algorithm */
	public final static String EXT_MININGALGORITHM = "MiningAlgorithm";
	
	/** Extension attribute for the result mining model function (regression, 
	 * classification, etc) */
	public final static String EXT_MININGFUNCTION = "MiningFunction";

	// target attributes
	
	/** Attribute key for target name */
	public final static String TARGET_NAME = "Name";
	
	/** Attribute key for target sasScale */
	public final static String TARGET_SASSCALE = "SASScale";
	
	/** Attribute key for target sasColumnType */
	public final static String TARGET_SASCOLUMNTYPE = "SASColumnType";
	
	/** Attribute key for target SASFormat */
	public final static String TARGET_SASFORMAT = "SASFormat";
	
	/** Attribute key for target sortOrder */
	public final static String TARGET_SORTORDER = "SortOrder";
	
	/** Name associated with the Input Table associated with a Mining Result */
	public final static String TABLE_INPUT = "InputTable";
	
	/** Name associated with the Output Table associated with a Mining Result */
	public final static String TABLE_OUTPUT = "OutputTable";
	
	/** Name associated with the Target Table associated with a Mining Result */
	public final static String TABLE_TARGET = "TargetTable";
	
	/** Name associated with the Training Table associated with a Mining Result */
	public final static String TABLE_TRAINING = "TrainingTable";
	
	/** Name associated with the Transformation Sources Table */
	public final static String TABLE_TRANSFORMATIONSOURCES = "TransformationSources";
	
	/** Name associated with the Transformation Targets Table */
	public final static String TABLE_TRANSFORMATIONTARGETS = "TransformationTargets";
	

	
	/**
     * Provide the Mining Algorithm (Decision Tree, Neural Network, 
     * etc) that was used to create this model
     *
     * @return String that is the Mining Algorithm value that was used to create this model.
     * @throws RemoteException
     * @throws ServiceException
     */
    String getMiningAlgorithm () throws RemoteException, ServiceException;
    
    /**
     * Provide the Mining Function (regression, classification, 
     * etc) that was used to create this model
     *
     * @return String that is the Mining Function value that was used to create this model.
     * @throws RemoteException
     * @throws ServiceException
     */
    String getMiningFunction () throws RemoteException, ServiceException;
	
	/**
	 * Return the SAS Publictype associated with this object
	 * 
	 * @return Returns the publictype
	 * @throws RemoteException 
	 * @throws ServiceException 
	 */
	String getPublicType() throws RemoteException, ServiceException;
	
	/**
     * Return the Enterprise Miner workspace name for the specified model metadata
     *
     * @return the Enterprise Miner workspace name for the specified model metadata
     * @throws RemoteException
     * @throws ServiceException
     */
	String getWorkspaceName() throws RemoteException, ServiceException;
	
	/**
	 * Return the SAS/ARM ID for this object and return this value
	 * 
	 * @return String containing Enterprise Miner Metadata-generated ID for this miningResult
	 * @throws RemoteException 
	 * @throws ServiceException 
	 */
	String getId() throws RemoteException, ServiceException;
	
	/**
	 * Return the SAS/ARM creation time
	 * 
	 * @return Time of creation of this type during the SAS/ARM load udpate
	 * @throws RemoteException 
	 * @throws ServiceException 
	 */
	String getCreateTime() throws RemoteException, ServiceException;
	
	/**
	 * Return the SAS/ARM modification time
	 * 
	 * @return Time of last modification of this type during the SAS/ARM load udpate
	 * @throws RemoteException 
	 * @throws ServiceException 
	 */
	String getModifyTime() throws RemoteException, ServiceException;
	
	/**
	 * Return the associated project model key for this mining result
	 * 
	 * @return String containing the Enterprise Miner workspace ID that this Mining Result corresponds to
	 * @throws RemoteException 
	 * @throws ServiceException 
	 */
	String getModelKey() throws RemoteException, ServiceException;
	
	/**
	 * Return the version of SAS EM that was generating the script
	 * 
	 * @return String containing the Enterprise Miner tool version
	 * @throws RemoteException 
	 * @throws ServiceException 
	 */
	String getToolVersion() throws RemoteException, ServiceException;
	
	/**
	 * Return the developer associated with this script
	 * 
	 * @return String containing the SAS EM developer
	 * @throws RemoteException 
	 * @throws ServiceException 
	 */
	String getDeveloper() throws RemoteException, ServiceException;
	
	/**
	 * Return the node description associated with the internal node this miningResult 
	 * represents
	 * 
	 * @return String containing the Enterprise Miner Node Description associated with this miningResult
	 * @throws RemoteException 
	 * @throws ServiceException 
	 */
	String getNodeDescription() throws RemoteException, ServiceException;
	
	/**
	 * Return the node ID associated with the internal node this miningResult
	 * represents
	 * 
	 * @return String containing the Enterprise Miner Node ID associated with this miningResult
	 * @throws RemoteException 
	 * @throws ServiceException 
	 */
	String getNodeId() throws RemoteException, ServiceException;
	
	/**
	 * Return the miningResult ID (different from the SAS/ARM ID) associated 
	 * with the internal node this miningResult represents
	 * 
	 * @return String containing the Enterprise Miner Result ID
	 * @throws RemoteException 
	 * @throws ServiceException 
	 */
	String getResultId() throws RemoteException, ServiceException;
	
	/**
	 * Return the time of creation of this resultID that was extracted from 
	 * the packet within the XML file itself
	 * 
	 * @return String containing the ResultID creation time
	 * @throws RemoteException 
	 * @throws ServiceException 
	 */
	String getResultTime() throws RemoteException, ServiceException;
	
	/**
	 * Return the SAS Miner Metadata-generated key associated with this 
	 * miningResult object
	 * 
	 * @return String containing the EM Metadata unique key for this Result
	 * @throws RemoteException 
	 * @throws ServiceException 
	 */
	String getKey() throws RemoteException, ServiceException;
	
	/**
	 * Return an EMTextStoreDTO object containing metadata information associated with the 
	 * Source Code for the miningResult 
	 *
	 * @return EMTextStoreDTO object containing metadata information associated with the 
	 * Source Code for the specified Model 
	 * @throws RemoteException
	 * @throws ServiceException
	 * @throws MdException 
	 */
	EMTextStoreDTO getSourceCode() throws RemoteException,
			ServiceException, MdException;
	
	/**
	 * Return an EMTextStoreDTO object containing metadata information associated with the 
	 * macros for use within  the miningResult
	 * 
	 * @return EMTextStoreDTO object containing metadata information associated with the 
	 * macro code for the specified Model
	 * @throws RemoteException
	 * @throws ServiceException
	 * @throws MdException 
	 */
	EMTextStoreDTO getMacroCode() throws RemoteException,
			ServiceException, MdException;
	
	/**
	 * Return an EMTextStoreDTO object containing metadata information associated with the 
	 * misc batch code for the miningResult
	 * 
	 * @return EMTextStoreDTO object containing metadata information associated with 
	 * the batch code for the mining result
	 * @throws RemoteException
	 * @throws ServiceException
	 * @throws MdException 
	 */
	EMTextStoreDTO getBatchCode() throws RemoteException,
			ServiceException, MdException;
	
	/**
	 * Return an EMTextStoreDTO object containing metadata information associated with the 
	 * miningResults associated with miningResult
	 * 
	 * @return EMTextStoreDTO object containing metadata information associated with 
	 * a specified miningResult
	 * @throws RemoteException
	 * @throws ServiceException
	 * @throws MdException 
	 */
	EMTextStoreDTO getMiningReportName() throws RemoteException,
			ServiceException, MdException;
	
	/**
	 * Return a collection of Maps containing metadata information associated with 
	 * the target variables used 
	 * 
	 * @throws MdException 
	 * @throws ServiceException 
	 * @throws RemoteException 
	 * @return Array of Maps denoting target variables
	 */
	Map[] getTargets() throws RemoteException,
			ServiceException, MdException;
	
	/**
	 * Return an EMTextStoreDTO object containing metadata information associated with 
	 * PMML data for this model 
	 * 
	 * @throws MdException 
	 * @throws ServiceException 
	 * @throws RemoteException 
	 * @return EMTextStoreDTO object denoting PMML data for this model
	 */
	EMTextStoreDTO getPMML() throws RemoteException,
			ServiceException, MdException;
	
	/**
	 * Return a Map containing metadata information associated with the 
	 * SAS table(s) used for training the model associated with the miningResult
	 * 
	 * @return Map object containing metadata information associated with the 
	 * SAS table(s) used for training the model associated with the miningResult
	 * @throws RemoteException
	 * @throws ServiceException
	 * @throws MdException 
	 */
	Map getTrainingTable() throws RemoteException,
			ServiceException, MdException;
	
	/**
	 * Return a Map containing metadata information associated with the 
	 * SAS table(s) used as input for the model associated with the miningResult
	 * 
	 * @return Map object containing the input table associated with the mining result
	 * @throws RemoteException
	 * @throws ServiceException
	 * @throws MdException 
	 */
	Map getInputTable() throws RemoteException,
			ServiceException, MdException;
	
	/**
	 * Return a Map containing metadata information associated with the 
	 * SAS table(s) used as output for the model associated with the miningResult
	 * 
	 * @return Map object containing the output table associated with the mining result
	 * @throws RemoteException
	 * @throws ServiceException
	 * @throws MdException 
	 */
	Map getOutputTable() throws RemoteException,
			ServiceException, MdException;
	
	/**
	 * Return a Map containing the metadata for the target stats associated with this mining 
	 * results
	 * 
	 * @return Map object containing the statistics associated with the mining result
	 * @throws RemoteException
	 * @throws ServiceException
	 * @throws MdException 
	 */
	Map getTargetStat() throws RemoteException,
			ServiceException, MdException;
	
	/**
	 * Return a RelationalTable object containing metadata for the target table used within 
	 * this model
	 * 
	 * @return RelationalTable object containing the target table
	 * @throws RemoteException
	 * @throws ServiceException
	 * @throws MdException 
	 */
	RelationalTable getTargetTable() throws RemoteException,
			ServiceException, MdException;
	
	/**
	 * Add attribute information to a miningResut
	 * 
	 * @param attributes a Map of attributes to add
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	void addEMAttributes(Map attributes) throws RemoteException,
			ServiceException;
	
	/**
	 * Add an object that the miningResult is related to
	 * 
	 * @param ri the repository to use
	 * @param margs a Map containing the name/value pair of the item you 
	 * want to add to the miningResult 
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	void addEMExtension(RepositoryInterface ri,
			Map margs) throws RemoteException,
			ServiceException;
	
	/**
	 * Add EMBase miningReportName elements to the miningResult 
	 * 
	 * @param ri the repository to use
	 * @param nodeIDValue EM Model Node ID to add
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	void addEMMiningReports(RepositoryInterface ri,
			String nodeIDValue) throws RemoteException,
			ServiceException;
	
	/**
	 * Add EMBase repositoryTableDefinition elements to this miningResult
	 * 
	 * @param ri the repository to use
	 * @param nodeIDValue EM Model Node ID to add
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	void addEMSourceCode(RepositoryInterface ri,
			String nodeIDValue) throws RemoteException,
			ServiceException;
	
	/**
	 * Add EMTextStore elements to the miningResult
	 * 
	 * @param ri the repository to use
	 * @param nodeIDValue EM Model Node ID to add
	 * @param notePersonalName personal name for the note
	 * @param noteName name of the note
	 * @param noteFamilyName family name for the note
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	void addEMNotes(RepositoryInterface ri, String nodeIDValue,
			String notePersonalName, String noteName,
			String noteFamilyName) throws RemoteException, ServiceException;
	
	/**
	 * Add EMBase RelationalTable elements to the miningResult
	 * 
	 * @param relTable the target table you wish to add to the miningResult 
	 * @throws RemoteException
	 */
	void addEMTargetTable(RelationalTable relTable) throws RemoteException;
	
	/**
	 * Add EMBase RelationalTable elements to the miningResult
	 * 
	 * @param relTable the input table you wish to add to the miningResult 
	 * @throws RemoteException
	 */
	void addEMInputTable(RelationalTable relTable) throws RemoteException;
	
	/**
	 * Add EMBase RelationalTable elements to the miningResult
	 * 
	 * @param relTable the output table you wish to add to the miningResult 
	 * @throws RemoteException
	 */
	void addEMOutputTable(RelationalTable relTable) throws RemoteException;
	
}
