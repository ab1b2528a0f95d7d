package com.ralnoro.analytics.crm.rdm;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.inbound.client.MethodInfoDO;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.ma.client.EnvironmentDataDO;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigBean;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.security.ejb.MASessionInterface;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.metadata.remote.AssociationList;
import com.ralnoro.metadata.remote.CMetadata;
import com.ralnoro.metadata.remote.Column;
import com.ralnoro.metadata.remote.Extension;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MiningResult;
import com.ralnoro.metadata.remote.RelationalTable;
import com.ralnoro.metadata.remote.Text;
import com.ralnoro.metadata.remote.Tree;
import com.ralnoro.analytics.ph.common.jaxb.ActivityMethodDefinitionType;
import com.ralnoro.analytics.ph.common.jaxb.ActivityMethodSummaryType;
import com.ralnoro.analytics.ph.common.jaxb.DataStepPackage;
import com.ralnoro.analytics.ph.common.jaxb.DataStepTypes;
import com.ralnoro.analytics.ph.common.jaxb.DataStepVariable;
import com.ralnoro.analytics.ph.common.jaxb.DataTypes;
import com.ralnoro.analytics.ph.common.jaxb.NamedObjectType;
import com.ralnoro.analytics.ph.common.jaxb.ObjectFactory;
import com.ralnoro.analytics.ph.common.jaxb.ParameterDefinitionType;
import com.ralnoro.analytics.ph.common.jaxb.PropertyType;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.OMIRepositoryInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.PathUrl;

import java.io.InputStream;
import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.rmi.PortableRemoteObject;

public class ModelMetadataRetriever implements Serializable{
	
	private static final long serialVersionUID = 7882000706144636331L;
	
	private static final String MODELMETADA_CONFIG_FILE = "ModelMetaDataLocation.properties";
	private static final String MODELMETADA_NOMODELUUID = "AbsentModelUUID_";
	
	private final ObjectFactory _factory = new ObjectFactory();
	
	private SID _sid;
	private Log _logger = null;
	private String _modelPath;
	private String _mmName = "Model Manager Mid-Tier 12.1";

	public static final String PROJECT_UUID = "ProjectUUID";
	public static final String MODEL_UUID = "ModelUUID";
	
	public static final String PROJECT_UPDATED = "ProjectUpdated";

	public static final String PROJECT_OWNER = "Owner";
	public static final String PROJECT_DESCRIPTION = "Description";
	
	private static final String REPORT_MODEL_NAME = "ProjectName";
	private static final String REPORT_MODEL_VERSION	= "VersionName";
	
	public ModelMetadataRetriever(SID sid, String modelSmrPath) {
		_sid = sid;
		// A null path is resolved immediately from the environment, which needs the session ID set
		// on the line before.
		_modelPath = modelSmrPath == null ? getModelPublishedPathFromEnvironment() : modelSmrPath;
	}
	
	public ModelMetadataRetriever(){
		//Intentionally blank
	}
	
	/**
	 * 
	 * @return Getting Log
	 */
	protected Log getLogger() {
		// Created on first use. With the no-argument constructor the SID passed to the logging
		// service is null.
		if (_logger == null) {
			LoggingService ls = LoggingService.getInstance();
			String className = this.getClass().getName();
			_logger = ls.getLog(_sid, className);
		}
		return _logger;
	}
	
	private String getModelPublishedPathFromEnvironment() {
		String retVal = null;
		// get from environment variable
		MAConfigBean maconfig = WebAppContext.getMAConfigBean();
		try {
			EnvironmentDataDO env = maconfig.getSystemEnvironment(_sid);
			String path = env.getModelsPublishedPath();
			// A blank path counts as unset, so the lookup falls through to the properties file.
			if (path != null && path.trim().length() > 0) {
				retVal = path;
			}
		} catch (ApplicationException aex) {
			getLogger().error("Unable to retrieve model published path from environment variables - using default path", aex);
		}
		// The path is resolved in this order: environment data, then the key in
		// ModelMetaDataLocation.properties, then the built-in default. The default is also used
		// when the file is missing or fails to load.
		if (retVal == null) {
			// read from config file
			Properties properties = new Properties();
			InputStream in = null;
			try {
				  in = this.getClass().getResourceAsStream(MODELMETADA_CONFIG_FILE);
				  if (in != null) {
					  properties.load(in);
				  }
				  retVal = properties.getProperty("rtdm.design.models.lookup.path.txt", "Shared Data/Model Manager/Publish/Projects/Design");
			}
			catch (Exception e) {
					//Default "Shared Data/Model Manager/Publish/Projects/Design"
					retVal = "Shared Data/Model Manager/Publish/Projects/Design";
			}
			finally {
				if (in != null) {
					try { in.close(); } catch (Exception ignored) { }
				}
			}
		}
		return retVal;
	}

	public String getModelPath() {
		// Resolved lazily for instances built with the no-argument constructor, where no path was
		// given.
		if (_modelPath == null) {
			_modelPath = getModelPublishedPathFromEnvironment();
		}
		return _modelPath;
	}

	/**
	 * Returns the definition for the first model in the folder whose ProjectUUID matches, or null
	 * if none matches. Column read failures for the matched model come out as ApplicationException
	 * through the catches below.
	 */
	public ActivityMethodDefinitionType getMethodDetails(String projectUUID, String modelUUID) throws ApplicationException, RemoteException {
		//Avoid attempting to read a missing modelUUID
		modelUUID = getModelUUID(modelUUID);
		MASessionInterface session = MASessionHelper.getMASession(_sid);
		OMIRepositoryInterface omiRepository = (OMIRepositoryInterface)session.getRepository(session.getOMRRepositoryName());
		try {
			List<MiningResult> models = getModels(omiRepository);
			// walk through the models until found the one with the correct matching value
			Iterator<MiningResult> itr = models.iterator();
			MiningResult thisEntity = null;
			ActivityMethodDefinitionType retVal = null;
			Map<String,String> metadata;
			String propVal;
			
			while(itr.hasNext()) {
				thisEntity = itr.next();
				// process the current model entity
				
				retVal = _factory.createActivityMethodDefinitionType();

				// A fresh definition is built for each model because extractMetadata adds
				// properties and a name to it. Reusing one object would mix properties from
				// earlier models into the result.
				metadata = new HashMap<String,String>();
				try {
					metadata = extractMetadata(thisEntity,retVal);
				} catch (Exception e){
					getLogger().error("Unable to retrieve basic data for Mining Result Object. Check SAS Metadata Respository for corrupted Mining Results Objects. Continuing to process other Mining Result Objects.", e);
					//Note: do not throw an exception so that we check the remaining Mining Result Objects.  This is a defensive.
					continue;
				}
				
				propVal = metadata.get(PROJECT_UUID);
				if (propVal!=null && propVal.equals(projectUUID)) {
					
					if (modelUUID != null) {
						String modelUUIDPropVal = metadata.get(MODEL_UUID);
						// A model is skipped only when both UUIDs are present and differ. A model
						// with no ModelUUID extension matches any requested model UUID, so for
						// such projects the first model in folder order wins.
						if (modelUUIDPropVal != null && !modelUUIDPropVal.equals(modelUUID)){
							continue;
						}
					}
					
					// found our match
					Column[] inputCols = getColumnsFromTableList(thisEntity.getTransformationSources());
					columnsToRDMInputParameters(inputCols,retVal.getInputParameters());

					Column[]  outputCols = getColumnsFromTableList(thisEntity.getTransformationTargets());
					columnsToRDMInputParameters(outputCols,retVal.getOutputParameters());
					
					return retVal;
				}
			}
			return null;
		} catch (RemoteException e) {
			throw new ApplicationException("Scoring activity: Unable to retrieve method details for project UID \"" + projectUUID+"\"." , e);
		} catch (ServiceException e) {
			throw new ApplicationException("Scoring activity: Unable to retrieve method details for project UID \"" + projectUUID+"\"." , e);
		} catch (MdException e) {
			throw new ApplicationException("Scoring activity: Unable to retrieve method details for project UID \"" + projectUUID+"\"." , e);
        } catch (RuntimeException e) {
            throw new ApplicationException("Scoring activity: Unable to retrieve method details for project UID \"" + projectUUID+"\"." , e);
        }catch (Exception e) {
			throw new ApplicationException(e);
		}
		
	}

	/**
	 * Retrieves the method information relating to the specified model
	 * 
	 * @param projectUUID	The project uuid identifying the model
	 * @param modelUUID		The model uuid identifying the model
	 * @param inputParameters		A list of input parameters
	 * @param outputParameters		A list of output parameters
	 * @return MethodInfoDO
	 * @throws ApplicationException
	 * @throws RemoteException
	 */
	public MethodInfoDO getMethodInfo(String projectUUID, String modelUUID,  
			List<ParameterDefinitionType> inputParameters, 
			List<ParameterDefinitionType> outputParameters)
	throws ApplicationException, RemoteException {

		//Avoid attempting to read a missing modelUUID
		modelUUID = getModelUUID(modelUUID);

		@SuppressWarnings("unused")
		String dateModified = null, modifiedBy = null, description = null, reportModelName = null, reportModelVersion = null;
		String scoreCode = null;

		MASessionInterface session = MASessionHelper.getMASession(_sid);	
		OMIRepositoryInterface omiRepository = (OMIRepositoryInterface) session.getRepository(session.getOMRRepositoryName());
		List<MiningResult> models = new ArrayList<MiningResult>();
		//Attempt to get the models. 
		try {
			//retrieve all models
			models = getModels(omiRepository);
		} catch (Exception e) {
			throw new ApplicationException("Unable to retrieve models from the SAS Metadata Repository", e);
		}
		
		MiningResult thisEntity = null;
		ActivityMethodDefinitionType retVal = null;
		Map<String,String> metadata = null;
		String propVal;
		//Iterate for each Model
		for(Iterator<MiningResult> itr = models.iterator(); itr.hasNext();) {
			thisEntity = itr.next();
			// process the current model entity
			retVal = _factory.createActivityMethodDefinitionType();
			
			metadata = new HashMap<String,String>();
			try {
				metadata = extractMetadata(thisEntity,retVal);
			} catch (Exception e){
				getLogger().error("Unable to retrieve basic data for Mining Result Object. Check SAS Metadata Respository for corrupted Mining Results Objects. Continuing to process other Mining Result Objects.", e);
				//Note: do not throw an exception so that we check the remaining Mining Result Objects.  This is a defensive.
				continue;
			}
			
			propVal = metadata.get(PROJECT_UUID);
			if (propVal!=null && propVal.equals(projectUUID)) {
				// found a match
				if (modelUUID != null) {
					String modelUUIDPropVal = metadata.get(MODEL_UUID);
					if (modelUUIDPropVal != null && !modelUUIDPropVal.equals(modelUUID)){
						continue;
					}
				}
				
				//
				// Input and Output
				//
				
				//Inputs - Attempt to get Inputs
				if (inputParameters != null) {
					try { 
						Column[] inputColumns = getColumnsFromTableList(thisEntity.getTransformationSources());
						columnsToScoringParameters(inputColumns,retVal.getInputParameters());
						//Add the transformed list to the calling method list
						inputParameters.addAll(retVal.getInputParameters());
					} catch (Exception e) {
						//Unable to retrieve "Transformation Sources" "	
						throw new ApplicationException(
								"Unable to retrieve input columns for Model \""+
								retVal.getDisplayName()+ "\" with project UID \""+
								retVal.getName()+"\". Republish Model from Model Manager.", 
								e);
					}
				}
				//Outputs - Attempt to get Outpits
				if (outputParameters != null) {
					try {
						Column[] outputColumns = getColumnsFromTableList(thisEntity.getTransformationTargets());
						columnsToScoringParameters(outputColumns,retVal.getOutputParameters());
						//Add the transformed list to the calling method list
						outputParameters.addAll(retVal.getOutputParameters());					
					} catch (Exception e) {
						//Unable to retrieve "Transformation Targets" Opertation
						throw new ApplicationException(
								"Unable to retrieve output columns for Model \""+
								retVal.getDisplayName()+"\" with project UID \""+
								retVal.getName()+"\". Republish Model from Model Manager.", 
								e);
				
					}
				}

				//
				// Score Code
				//
				try { 
					Text sc = thisEntity.getSourceCode();
					// The score code is the "StoredText" attribute of the source code Text object.
					// A missing Text or attribute is reported as a model that must be republished.
					scoreCode = (String)sc.getAttrs().get("StoredText");
				} catch (Exception e) {
					//No source code found. We cant rate this model. Model needs republishing.
					throw new ApplicationException("Unable to retrieve Score code for Model \""+retVal.getDisplayName()+"\" with project UID \""+retVal.getName()+"\". Republish Model from Model Manager.", e);
				} 
            
				//
				//Parse the metadata 
				//
				reportModelName		     = metadata.get(REPORT_MODEL_NAME);   
				reportModelVersion		 = metadata.get(REPORT_MODEL_VERSION);   // Version Name
            
				dateModified             = metadata.get(PROJECT_UPDATED);        // UPDATED_DATE
				modifiedBy               = metadata.get(PROJECT_OWNER);          // Owner
				description				 = metadata.get(PROJECT_DESCRIPTION);    // Description
            
				//Return Model Details
				return new MethodInfoDO(
						scoreCode, 
						reportModelName, 
						reportModelVersion,
						RDMDesignTimeHelper.getDateModified(dateModified),
						modifiedBy,
						getModelPath(),
						"",
						description);
			}
		}
		return null;
	}
	
    /**
     * Retrieves the method information relating to the specified model
     * 
     * @param projectUUID The project uuid identifying the model
     * @param modelUUID The model uuid identifying the model
     * @return MethodInfoDO
     * @throws ApplicationException
     * @throws RemoteException
     */
    public MethodInfoDO getMethodInfo(String projectUUID, String modelUUID) throws ApplicationException, RemoteException {
        // A null project UUID can never equal a model's ProjectUUID, so this returns null without
        // scanning the repository.
        if (projectUUID==null) {
            return null;
        }
        return getMethodInfo(projectUUID,modelUUID,(List<ParameterDefinitionType>)null,(List<ParameterDefinitionType>)null);
    }


	/**
	 * Builds the data step method for the specified model and fills in its method information.
	 * 
	 * @param projectUUID The project uuid identifying the model
	 * @param modelUUID The model uuid identifying the model
	 * @param methodInfoDO The method information to fill in
	 * @return method, or null if no matching model was found
	 * @throws ApplicationException
	 */
	public DataStepPackage.DataStepMethod getDataStepMethod(
			String projectUUID,
			String modelUUID,
			MethodInfoDO methodInfoDO) 
	throws ApplicationException {

		//Avoid attempting to read a missing modelUUID
		modelUUID = getModelUUID(modelUUID);
		
		MASessionInterface session = MASessionHelper.getMASession(_sid);
		String dateModified, modifiedBy, description, reportModelName, reportModelVersion;

		//Attempt to get the models
		List<MiningResult> models = new ArrayList<MiningResult>();
		try { 
			//retrieve all models
			OMIRepositoryInterface omiRepository = (OMIRepositoryInterface)session.getRepository(session.getOMRRepositoryName());
			models = getModels(omiRepository);
		} catch (Exception e) {
			throw new ApplicationException("Unable to retrieve models from the SAS Metadata Repository", e);
		}
		
		MiningResult thisEntity = null;
		Column[] cols = null;
		// The method object is created once and reused across the loop. extractMetadata overwrites
		// its name for every model that has a ProjectUUID, so the returned object carries the
		// matching model's name. Input and output are filled only for the match.
		DataStepPackage.DataStepMethod method = new DataStepPackage.DataStepMethod();
		method.setInput(new DataStepPackage.DataStepVariables());
		method.setOutput(new DataStepPackage.DataStepVariables());
		Map<String,String> metadata;
		String propVal;
		//Iterate each Model
		for(Iterator<MiningResult> itr = models.iterator(); itr.hasNext();) {
			thisEntity = itr.next();
			
			metadata = new HashMap<String,String>();
			try {
				metadata = extractMetadata(thisEntity,method);
			} catch (Exception e) {
				getLogger().error("Unable to retrieve basic data for Mining Result Object. Check SAS Metadata Respository for corrupted Mining Results Objects. Continuing to process other Mining Result Objects.", e);
				//Note: do not throw an exception so that we check the remaining Mining Result Objects.  This is a defensive.
				continue;
			}
			
			propVal = metadata.get(PROJECT_UUID);
			if (propVal!=null && propVal.equals(projectUUID)) {
				// found a match
				
				if (modelUUID != null) {
					String modelUUIDPropVal = metadata.get(MODEL_UUID);
					if (modelUUIDPropVal != null && !modelUUIDPropVal.equals(modelUUID)){
						continue;
					}
				}
				
				try {
					cols = getColumnsFromTableList(thisEntity.getTransformationSources());
					// The count is set to the number of columns. The variables that follow are
					// indexed 0 to count-1 in column order.
					method.getInput().setCount(cols.length);
					columnsToScoringParameters2(cols, method.getInput().getDataStepVariable());
				}catch (Exception e) {
					//No source columns found. Cant rate this model. Model needs republishing.
					throw new ApplicationException("Unable to retrieve input columns for Model \"" + projectUUID+"\". Republish Model from Model Manager.", e);
				}
				try {
					Column[]  outputCols = getColumnsFromTableList(thisEntity.getTransformationTargets());
					method.getOutput().setCount(outputCols.length);
					columnsToScoringParameters2(outputCols,method.getOutput().getDataStepVariable());
				}catch (Exception e) {
					//No source columns found. Cant rate this model. Model needs republishing.
					throw new ApplicationException("Unable to retrieve output columns for Model \"" + projectUUID+"\". Republish Model from Model Manager.", e);
				}
				try {
					Text sc = thisEntity.getSourceCode();
					String scoreCode = (String)sc.getAttrs().get("StoredText");
					method.setDataStepCode(scoreCode);
                    methodInfoDO.setScoreCode(scoreCode);
				}catch (Exception e) {
					//No source code found. Cant rate this model. Model needs republishing.
					throw new ApplicationException("Unable to retrieve Score code for Model \"" + projectUUID+"\". Republish Model from Model Manager.", e);
				}

				//Get the Metadata elements
				reportModelName		     = metadata.get(REPORT_MODEL_NAME);
				reportModelVersion		 = metadata.get(REPORT_MODEL_VERSION);   // Version Name
				dateModified             = metadata.get(PROJECT_UPDATED);        // UPDATED_DATE
				modifiedBy               = metadata.get(PROJECT_OWNER);          // Owner
				description              = metadata.get(PROJECT_DESCRIPTION);    // Description
				//Add them to the do objects
				methodInfoDO.setReportModelName(reportModelName);
				methodInfoDO.setReportModelVersion(reportModelVersion);
				methodInfoDO.setModelManagerDateModelModified(RDMDesignTimeHelper.getDateModified(dateModified));
				methodInfoDO.setModelManagerModelModifiedUser(modifiedBy);
				methodInfoDO.setModelManagerModelDescription(description);
				
				return method;
			}
		}
		return null;
		
	}
	
	/**
	 * Maps a SAS column type to a data step variable type.
	 * 
	 * @param sasType SAS column type ("N" for numeric)
	 * @return DOUBLE for numeric columns, otherwise CHAR
	 */
	private DataStepTypes SASTypeToDataStepType(String sasType) {		
		// Only the exact value "N" is numeric. Null or any other code maps to CHAR.
		if (sasType!=null && sasType.equals("N")) { // Numeric
			return DataStepTypes.DOUBLE;
		} else {
			return DataStepTypes.CHAR; // Default is character
		}
	}
	
	/**
	 * The result is keyed by ModelUUID, or by a placeholder key when a model has none. Models
	 * without a ProjectUUID are left out. If two models share a ModelUUID, the later one replaces
	 * the earlier.
	 */
	public Map<String, ActivityMethodSummaryType> getMethodSummaries() throws ApplicationException, RemoteException {
		MASessionInterface session = MASessionHelper.getMASession(_sid);
		OMIRepositoryInterface omiRepository = (OMIRepositoryInterface)session.getRepository(session.getOMRRepositoryName());
		Map<String, ActivityMethodSummaryType> retVal = new HashMap<String, ActivityMethodSummaryType>();
		try {
			int i = 0;
			List<MiningResult> models = getModels(omiRepository);
			Iterator<MiningResult> itr = models.iterator();
			MiningResult thisEntity = null;
			ActivityMethodSummaryType thisResult = null;
			Map<String,String> metadata = null;
			while(itr.hasNext()) {
				i++;
				thisEntity = itr.next();
				// process the current model entity
				
				thisResult = _factory.createActivityMethodSummaryType();
				// Unlike the lookup methods, a failure reading one model's metadata here is not
				// skipped. It aborts the whole summary as an ApplicationException.
				metadata = extractMetadata(thisEntity,thisResult);
				
				if (metadata.get(PROJECT_UUID)==null) {
					getLogger().warn("Scoring activity: Ignoring model "+thisEntity.getName()+". Model has no "+PROJECT_UUID);
					continue;
				}else if (metadata.get(MODEL_UUID)==null) {
					getLogger().warn("Scoring activity: Model "+thisEntity.getName()+". Model has no "+MODEL_UUID);
					//It is possible that the model uuid is not present.
					retVal.put(MODELMETADA_NOMODELUUID + Integer.toString(i), thisResult);
					continue;
				}

				retVal.put(metadata.get(MODEL_UUID), thisResult);

			}
			return retVal;
		} catch (RemoteException e) {
			throw new ApplicationException("Scoring activity: Unable to retrieve method summaries." , e);
		} catch (ServiceException e) {
			throw new ApplicationException("Scoring activity: Unable to retrieve method summaries." , e);
		} catch (MdException e) {
			throw new ApplicationException("Scoring activity: Unable to retrieve method summaries." , e);
        } catch (RuntimeException e) {
            throw new ApplicationException("Scoring activity: Unable to retrieve method summaries." , e);
        }catch (Exception e) {
			throw new ApplicationException(e);
		}			
	}
	
	/**
	 * Synchronized so that concurrent calls on one instance do not interleave the refresh and
	 * member listing of the shared folder.
	 */
	@SuppressWarnings("unchecked")
	private synchronized List<MiningResult> getModels(OMIRepositoryInterface omiRepository) 
	throws ApplicationException, RemoteException, ServiceException, MdException 
	{
		List<MiningResult> models;

		getLogger().debug("Scoring activity: Loading models from "+getModelPath());
		
		PathUrl url = new PathUrl("SBIP://"+omiRepository.getISName()+"/"+getModelPath()+"(Folder)");
		FolderInterface baseFolder = (FolderInterface)omiRepository.getObjectByPath(url);
		if (baseFolder==null) {
			// folder does not exist
			throw new ApplicationException("Scoring activity: OMR path \""+getModelPath()+"\" does not exist");
		} else {
			
			//
			// Reread this folder just to make sure we have the latest data
			//
			baseFolder.refresh();
			
			// Remote metadata objects must be narrowed rather than cast directly. Only direct
			// members of type "MiningResult" are kept; subfolders and other objects are not
			// searched.
			Tree folderObject = (Tree)PortableRemoteObject.narrow(baseFolder.getRepositoryEntity(),Tree.class);
			models = new ArrayList<MiningResult>();
			for (CMetadata member : (java.util.List<CMetadata>) folderObject.getMembers()) {
				if (member.getCMetadataType().equals("MiningResult")){
					models.add((MiningResult)member);
				}
			}
		}
		return models;
	}
	
	
	private Map<String,String> extractMetadata(MiningResult result, NamedObjectType method) throws RemoteException, MdException {
		
		Map<String,String> retVal = new HashMap<String,String>();
		
		AssociationList extensions = result.getExtensions();
		
		Extension e = null;

		// Create the Metadata Property
		PropertyType prop;

		String dt = result.getMetadataUpdated();
		
		// ProjectUpdated from the metadata timestamp is put first. An extension with the same name
		// is put later and overwrites it in the returned map.
		if (dt!=null) {
			prop = _factory.createPropertyType();

			prop.setName(PROJECT_UPDATED);
			prop.setValue(dt);
			method.getProperties().add(prop);
			retVal.put(PROJECT_UPDATED, dt);
		}

		for (Iterator it = extensions.iterator(); it.hasNext(); ) {
			e =(Extension) it.next();
			String propName = e.getName();
			String propValue = e.getValue();
			retVal.put(propName, propValue);
			// ProjectUUID becomes the method name and is kept out of the property list, but it
			// still goes into the returned map. The map keeps the last value per name. Every
			// extension is still added as a separate property, so duplicate names show up more
			// than once in the properties.
			if (PROJECT_UUID.equals(propName)) { // Note: Do not add to metadata list
				method.setName(propValue);
			} else {
				prop = _factory.createPropertyType();
				prop.setName(propName);
				prop.setValue(propValue);
				method.getProperties().add(prop);
			}
		}

		method.setDisplayName(result.getName());
		method.setDescription(result.getDesc());
		return retVal;
	}
	
	private Map<String,String> extractMetadata(MiningResult result, DataStepPackage.DataStepMethod method) throws RemoteException, MdException {
		
		Map<String,String> retVal = new HashMap<String,String>();
		
		AssociationList extensions = result.getExtensions();
		
		Extension e = null;
		
		String dt = result.getMetadataUpdated();
		
		if (dt!=null) {
			PropertyType prop = _factory.createPropertyType();
			prop.setName(PROJECT_UPDATED);
			prop.setValue(dt);
			retVal.put(PROJECT_UPDATED, dt);
		}

		for (Iterator it = extensions.iterator(); it.hasNext(); ) {
			e =(Extension) it.next();
			String propName = e.getName();
			String propValue = e.getValue();
			retVal.put(propName, propValue);
			// This variant only records the name and fills the map. No properties are added to the
			// data step method.
			if (PROJECT_UUID.equals(propName)) {
				method.setName(propValue);
			}
		}
		
		return retVal;

	}
	
	
	private void columnsToRDMInputParameters(Column[] columns, List<ParameterDefinitionType> inputParams) throws RemoteException 
	{
		for (int ndx=0;ndx<columns.length;ndx++) {
			Column curCol = columns[ndx];
			ParameterDefinitionType paramDef = _factory.createParameterDefinitionType();
			paramDef.setName(curCol.getName());
			paramDef.setDisplayName(curCol.getName());
			paramDef.setDescription(curCol.getDesc());
			paramDef.setType(SASTypeToRDMType(curCol.getSASColumnType()));
			paramDef.setRequired(true);
			inputParams.add(paramDef);
		}
	}
	
	private void columnsToScoringParameters(Column[] columns, List<ParameterDefinitionType> inputParams) 
	throws RemoteException 
	{
		for (int ndx=0;ndx<columns.length;ndx++) {
			Column curCol = columns[ndx];
			ParameterDefinitionType paramDef = _factory.createParameterDefinitionType();
			paramDef.setName(curCol.getName());
			paramDef.setDisplayName(curCol.getName());
			paramDef.setDescription(curCol.getDesc());
			paramDef.setType(SASTypeToRDMType(curCol.getSASColumnType()));
			// The column length is passed as its decimal string, for example length 8 becomes "8".
			// This is the only difference from columnsToRDMInputParameters.
			paramDef.getDefaultValues().add(curCol.getSASColumnLength()+"");
			paramDef.setRequired(true);
			inputParams.add(paramDef);
		}
	}
	
	private void columnsToScoringParameters2(Column[] columns,List<DataStepVariable> list) throws RemoteException {
		for (int ndx=0;ndx<columns.length;ndx++) {
			Column curCol = columns[ndx];
			DataStepVariable var = _factory.createDataStepVariable();
			var.setName(curCol.getName());
			var.setType(SASTypeToDataStepType(curCol.getSASColumnType()));
			var.setLength(curCol.getSASColumnLength());
			// The index is the column's position in the table, starting at 0.
			var.setIndex(ndx);
			list.add(var);
		}
	}
	
	/**
	 * Maps a SAS column type to an RDM data type.
	 * 
	 * @param sasType SAS column type ("N" for numeric)
	 * @return FLOAT for numeric columns, otherwise STRING
	 */
	private DataTypes SASTypeToRDMType(String sasType) {		
		// Same rule as the data step mapping: only "N" gives FLOAT, and everything else, including
		// null, gives STRING.
		if (sasType!=null && sasType.equals("N")) { // Numeric
			return DataTypes.FLOAT;
		} else {
			return DataTypes.STRING; // Default is String
		}
	}
	
	/**
	 * 
	 * @param tableList
	 * @return Column array
	 * @throws RemoteException
	 * @throws MdException
	 */
	private Column[] getColumnsFromTableList(AssociationList tableList) 
	throws RemoteException, MdException {
		Column[] result = null;

		// Only the first table in the association list is read, and any further tables are
		// ignored. A table with a null column list yields an empty array rather than null, so
		// callers can always use length.
		RelationalTable rTable = (RelationalTable)PortableRemoteObject.narrow(tableList.get(0),RelationalTable.class);
		AssociationList colList = rTable.getColumns();
		
		if (colList!=null) {
			result = new Column[colList.size()];
			for (int ndx=0;ndx<colList.size();ndx++) {
				result[ndx] = (Column)PortableRemoteObject.narrow(colList.get(ndx),Column.class);
			}
		} else {
			result = new Column[0];
		}
		return result;
		
	}
	
	/**
	 * A ServiceException from the lookup means the path is invalid and returns false. Remote and
	 * session errors still propagate.
	 */
	public static boolean validateModelPath(SID sid, String modelPath) 
	throws ApplicationException, RemoteException {
		boolean ok = false;
        MASessionInterface session = MASessionHelper.getMASession(sid);
        OMIRepositoryInterface omiRepository = (OMIRepositoryInterface)session.getRepository(session.getOMRRepositoryName());
        PathUrl url = new PathUrl("SBIP://"+omiRepository.getISName()+"/"+modelPath+"(Folder)");
		try {
			FolderInterface baseFolder = (FolderInterface)omiRepository.getObjectByPath(url);
			ok = baseFolder!=null;
		} catch (ServiceException svex) {
			// ok = false
		}
		return ok;
	}
	
	public String getModelManagerName(){
		
		String name = _mmName; //Default
		

		Properties properties = new Properties();
		InputStream in = null;
		
		try {
			  //Attempt to load a property file
			  in = this.getClass().getResourceAsStream(MODELMETADA_CONFIG_FILE);
			  if (in != null) {
				  properties.load(in);
			  }
			  //Read the property values
			  name = properties.getProperty("rtdm.design.models.modelmanager.name.txt", name);
		}
		catch (Exception e) {
				//Cannot read the property value
		}
		finally {
			if (in != null) {
				try { in.close(); } catch (Exception ignored) { }
			}
		}
		return name;
	}
	
	//Validation for "AbsentModelUUID_"
	private String getModelUUID(String modelUUID){
		// A model UUID that begins with "AbsentModelUUID_" is a placeholder key made by
		// getMethodSummaries, not a real UUID, so it maps to null here. The caller then matches on
		// project UUID alone. Null stays null, and any other value is returned unchanged.
		String validateModelUUID = null;
		if (modelUUID == null){
			validateModelUUID = null;
		}
		else if (!modelUUID.startsWith(MODELMETADA_NOMODELUUID)){
			validateModelUUID = modelUUID;
		}
		return validateModelUUID;
	}
	
}
