package com.ralnoro.analytics.factoryminer.services.util;

import com.ralnoro.analytics.factoryminer.persistence.entity.ModelEntity;
import com.ralnoro.analytics.factoryminer.services.SettingService;
import com.ralnoro.analytics.factoryminer.services.common.FactoryMinerException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * The class allows some standard file locations to be accessed.
 * 
 */
@Component
public class WSFileLocationUtil {
	
	public static final String SAS_MODEL_DIRECTORY_NAME			= "Models";
	public static final String SAS_EXPORT_DIRECTORY_NAME		= "Exports";
	
	public static final String SAS_LOG_FILE_NAME		= "DMWB.log";
	public static final String SAS_SCORE_FILE_NAME		= "score.sas";
	public static final String SAS_SCORE_XML_FILE_NAME	= "score.xml";
	public static final String SAS_OPTIMIZED_SCORE_FILE_NAME	= "optimizescore.sas";
	public static final String SAS_ASTORE_SCORE_FILE_NAME = "aStore.sas";
	public static final String SAS_MODELSTORE_FILE_NAME = "score.sasast";
	
	@Autowired
	private SettingService settingService;
	
	/**
	 * Accesses the path in which the model exports are held.
	 * 
	 * @param modelEntity
	 * @return file location for export files
	 * @throws FactoryMinerException
	 */
	public String locateModelExportsDirectory(ModelEntity modelEntity ) throws FactoryMinerException {
		// Exports are not nested under the segment parent, so model 42 in "/fm/P1" gives
		// "/fm/P1/Exports/42".
		StringBuffer path = new StringBuffer(locateProjectDirectoryPath(modelEntity.getProject().getName()));
		path.
				append('/').
				append(SAS_EXPORT_DIRECTORY_NAME).
				append('/').
				append(modelEntity.getId());
		return path.toString();
	}
			
	/**
	 * Locates the path of a file in the model's directory.
	 * 
	 * @param modelEntity
	 * @param fileName
	 * @return the file path
	 * @throws FactoryMinerException
	 */
	public String locateModelFilePath(ModelEntity modelEntity, String fileName) throws FactoryMinerException {
		StringBuffer path = locateSegmentDirectoryPath(modelEntity);
		// With the example above, model 42 and "score.sas" give "/fm/P1/Models/7/42/score.sas".
		path.append(modelEntity.getId()).append('/').append(fileName);
		return path.toString();
	}

	/**
	 * Locates the model's directory.
	 * 
	 * @param modelEntity
	 * @return the model directory path
	 * @throws FactoryMinerException
	 */
	public String locateModelPath(ModelEntity modelEntity) throws FactoryMinerException {
		StringBuffer path = locateSegmentDirectoryPath(modelEntity);
		path.append(modelEntity.getId());
		return path.toString();
	}

	/**
	 * Performs the work to locate the project directory's full path.
	 * Does not check that the directory exists.
	 * 
	 * @param projectName
	 * @return the project directory path
	 * @throws FactoryMinerException
	 */
	public String locateProjectDirectoryPath(String projectName) throws FactoryMinerException {
		String path = settingService.getDefaultProjectPath();
		// The default path is joined as is, so one ending in "/" gives a doubled separator. A null
		// project name is appended as "null".
		StringBuffer fullPath = new StringBuffer(path).append("/").append(projectName);
		
		return fullPath.toString();
	}

	/**
	 * Locates model or segmentedModel directory.
	 * 
	 * @param modelEntity
	 * @return the directory path, ending with a separator
	 * @throws FactoryMinerException
	 */
	private StringBuffer locateSegmentDirectoryPath(ModelEntity modelEntity) throws FactoryMinerException {
		// Example: default project path "/fm", project "P1" and a segment parent with segment id 7
		// give "/fm/P1/Models/7/". Without a parent the result is "/fm/P1/Models/". The trailing
		// separator lets callers append the model id directly.
		StringBuffer path = new StringBuffer(locateProjectDirectoryPath(modelEntity.getProject().getName()));
		path.append("/").append(SAS_MODEL_DIRECTORY_NAME).append("/");
		if ( modelEntity.getSegmentParent() != null ) {
			path.append(modelEntity.getSegmentParent().getSegmentId()).append("/");
		}
		return path;
	}
}
