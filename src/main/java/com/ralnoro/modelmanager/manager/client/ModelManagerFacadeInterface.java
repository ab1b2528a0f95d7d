package com.ralnoro.modelmanager.manager.client;

import com.ralnoro.analytics.modelmanager.ModelTemplate;
import com.ralnoro.analytics.modelmanager.dto.IndbInfoDTO;
import com.ralnoro.analytics.modelmanager.dto.PublishToHadoopDTO;
import com.ralnoro.analytics.modelmanager.metadata.TableDTO;
import com.ralnoro.modelmanager.domain.CreateMultiVersionUnderProjectGroupResultDTO;
import com.ralnoro.modelmanager.domain.DatasetDTO;
import com.ralnoro.modelmanager.domain.LibraryDTO;
import com.ralnoro.modelmanager.domain.MetadataDTO;
import com.ralnoro.modelmanager.domain.ModelDTO;
import com.ralnoro.modelmanager.domain.PerformanceDataDTO;
import com.ralnoro.modelmanager.domain.PerformanceMonitorTaskDTO;
import com.ralnoro.modelmanager.domain.ProjectGroupDTO;
import com.ralnoro.modelmanager.domain.ProjectIndicatorsDTO;
import com.ralnoro.modelmanager.domain.PublishModelToDatabaseDTO;
import com.ralnoro.modelmanager.domain.PublishResultDTO;
import com.ralnoro.modelmanager.domain.PublishResultsDTO;
import com.ralnoro.modelmanager.domain.PublishSegmentModelToMetadataRepositoryDTO;
import com.ralnoro.modelmanager.domain.PublishSegmentModelToSMRResultDTO;
import com.ralnoro.modelmanager.domain.PublishToChannelDTO;
import com.ralnoro.modelmanager.domain.UserPropertyDTO;
import com.ralnoro.modelmanager.manager.FileAndBytesWrapper;
import com.ralnoro.modelmanager.manager.dto.ChampionInfoDTO;
import com.ralnoro.modelmanager.manager.dto.ReportPropertyDTO;
import com.ralnoro.modelmanager.manager.dto.ReportTemplateDTO;
import com.ralnoro.services.ServiceException;

import java.io.IOException;
import java.rmi.RemoteException;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This is the public interface to Model Manager services running in a web
 * application server.
 */
public interface ModelManagerFacadeInterface {

    /**
     * Interface fields are implicitly public, static and final. Because each is set from a string
     * literal, it is a compile-time constant copied into every class that reads it, so changing a
     * value needs those classes recompiled too. The name PROJECCT_TAG is spelled as declared here;
     * its value is "PROJECT".
     */
    public static String PROJECCT_TAG = "PROJECT";

    /**
     * Upper-case tag value; code comparing against it must use exactly "VERSION".
     */
    public static String VERSION_TAG = "VERSION";

    /**
     * The value is plural, "DOCUMENTS", unlike the singular project and version tags.
     */
    public static String DOCUMENTS_TAG = "DOCUMENTS";

    /**
     * The DOCATTRIBUTE_* values are camel-case or lower-case attribute names, unlike the
     * upper-case tags above. Any key lookup must match that exact case.
     */
    public static String DOCATTRIBUTE_DOCID = "documentId";

    /**
     * The value is "documentName", kept separate from the "label" attribute below, so the two can
     * differ.
     */
    public static String DOCATTRIBUTE_DOCNAME = "documentName";

    /**
     * The value is the plain attribute name "clickable"; how it is read is left to the code that
     * consumes it.
     */
    public static String DOCATTRIBUTE_CLICKABLE = "clickable";

    /**
     * The constant name DOCATTRIBUTE_LABLE stands as declared; its value is "label".
     */
    public static String DOCATTRIBUTE_LABLE = "label";

    /**
     * This service gets the parent of a metadata based on the metadata id.
     * 
     * @param metadataId metadata id
     * @return metadata bean
     * @throws ServiceException
     * @throws RemoteException
     */
    public MetadataDTO getParent(String metadataId) throws RemoteException, ServiceException;

    /**
     * This service gets metadata for the given metadata id.
     * 
     * @param metadataId the metadata id
     * @return The metadata of the given ID
     * @throws ServiceException
     * @throws RemoteException
     */
    public MetadataDTO getmetadataDTO(String metadataId) throws RemoteException, ServiceException;

    /**
     * This service gets a list of the SAS library that are available on the
     * current compute context.
     * 
     * @return the list of SAS library beans
     * @throws RemoteException, ServiceException
     */
    public List<LibraryDTO> listLibraries() throws RemoteException, ServiceException;

    /**
     * This service creates an output table in the given library. The table will
     * be metadatamized and its metadata returned.
     * 
     * @param outLibraryName The output library name of the table to be created
     * @param outName The output table name of the table to be created
     * @param outvariables The columns of the table
     * @return The metadata of the created table
     * @throws RemoteException, ServiceException
     */
    public TableDTO createOutputTable(String outLibraryName, String outName,
            List<Object> outvariables) throws RemoteException, ServiceException;

    /**
     * This service imports a model from the metadata server.
     * 
     * @param modelMetadataUri indicates the path to the model xml file.
     * @param modelName the model name
     * @param projectId id of the project in which the model will be added
     * @return the meta data uri
     */
    public String importModelFromMetadataServer(String modelMetadataUri, String modelName,
            String projectId);

    /**
     * This service imports a model from the metadata server.
     * 
     * @param file indicates the path to the model xml file.
     * @param modelName the model name
     * @param fileName model file name
     * @param projectId id of the project in which the model will be added
     * @return the meta data uri
     */
    public String importModelFromEMSPK(byte[] file, String fileName, String modelName,
            String projectId);

    /**
     * This service imports a model from the Model template.
     * 
     * @param file indicates the path to the model xml file.
     * @param fileName model file name
     * @param modelName the model name
     * @param projectId id of the project in which the model will be added
     * @return the meta data uri
     */
    public String importModelFromPMML(byte[] file, String fileName, String modelName,
            String projectId);

    /**
     * This service returns whether the the given componentId is defined in one
     * template XML file which is included in template based MM or not. 1.) If
     * yes, the template content will be returned 2.) If not, FujiConstants.NO
     * will be returned.
     * 
     * @param componentId the component ids
     * @return whether it is template based or not
     */
    public String getComponentTemplateXMLFile(String componentId);

    /**
     * This service get the HD path from UUID.
     * 
     * @param uuid the text
     * @return the file name
     */
    public String getSbipPathfromUUID(String uuid);

    /**
     * This service (i.e.) gets the list of model occurring in a given version
     * from the metadata server.
     * 
     * @param versionId the version id
     * @return the list of modelDTO(s)
     */
    public List<ModelDTO> getModelList(String versionId);

    /**
     * This service will load the data for a given meta data.
     * 
     * @param metaDataId the metadata id
     * @param tableId the table id
     * @return data The data with names and defaults
     * @throws RemoteException, ServiceException
     */
    public DatasetDTO getPerformanceData(String metaDataId, String tableId) throws RemoteException,
            ServiceException, SQLException;

    /**
     * This service gets the PerformanceMonitorTaskDTO object for a given
     * version Id.
     * 
     * @param versionId the version id
     * @return The <code>PerformanceMonitorTaskDTO</code> object
     * @throws RemoteException, ServiceException
     */

    public PerformanceMonitorTaskDTO getPerformanceMonitorTaskDTOFromVersion(String versionId)
            throws RemoteException, ServiceException;

    /**
     * This service gets the <code>PerformanceDataDTO</code> object for a given
     * version Id.
     * 
     * @param versionId the version id
     * @return the PerformanceDataDTO
     * @throws RemoteException, ServiceException
     */
    public PerformanceDataDTO getPerformanceDataDTOFromVersion(String versionId)
            throws RemoteException, ServiceException;

    /**
     * This service (i.e.) gets the number of rows.
     * 
     * @param metaId the metadata id
     * @param startRow the start row index
     * @param endRow the end row index
     * @return the dataset
     */
    public DatasetDTO fetchDataInRows(String metaId, int startRow, int endRow)
            throws RemoteException, ServiceException, SQLException;

    /**
     * This service (i.e.) deletes an object.
     * 
     * @param uri the object to be deleted (used to type-specific delete service
     *        provided by the corresponding MiniApp)
     * @return "Success" if Successful, otherwise error message if Failed
     */
    public String deleteObjectById(String uri);

    /**
     * This service gets the full meta data for Champion model. It is usually
     * act as root.
     * 
     * @param versionId version uri
     * @return ChampionInfoDTO
     * @throws RemoteException, ServiceException
     */
    public ChampionInfoDTO getProjectChampionModelInfoFromVersion(String versionId)
            throws RemoteException, ServiceException;

    /**
     * This service gets full list of Champion models’ DTO(s) of Champion models
     * from the given version.
     * 
     * @param versionId the version id
     * @return the list of Champion model DTO(s)
     */
    public List<PublishModelToDatabaseDTO> getAllChampionAndChallengerModelList(String versionId);

    /**
     * This service gets list of Champion models’ DTO(s) of Champion model from
     * the given version.
     * 
     * @param versionId the version id
     * @return the list of Champion and challenger models' DTO(s)
     */
    public List<PublishModelToDatabaseDTO> getChampionAndChallengerModelAllType(String versionId);

    /**
     * This service retrieves database configuration information.
     * 
     * @return IndbInfoDTO database configuration information
     */
    public IndbInfoDTO getDatabaseConfigurationInfo();

    /**
     * This service adds the user defined property.
     * 
     * @param objectUri corresponding object uri
     * @param userDefinedProperties the property map
     * @return updated UserDefinedPropertyDTO
     * @throws RemoteException, ServiceException
     */
    public List<UserPropertyDTO> addUserDefinedProperties(String objectUri,
            Map<String, String> userDefinedProperties) throws RemoteException, ServiceException;

    /**
     * This service removes the user defined property.
     * 
     * @param objectUri corresponding object uri
     * @param userDefinedPropertyNames List<String> list of user defined property
     *        names
     * @return List<UserDefinedPropertyDTO> the original list after deletion
     * @throws RemoteException, ServiceException
     */
    public List<UserPropertyDTO> deleteUserDefinedProperties(String objectUri,
            List<String> userDefinedPropertyNames) throws RemoteException, ServiceException;

    /**
     * This service gets Champion model's DTO info from the given project.
     * 
     * @param projectId project object uri
     * @return ChampionInfoDTO
     * @throws RemoteException, ServiceException
     */
    public ChampionInfoDTO getProjectChampionModelInfoFromProject(String projectId)
            throws RemoteException, ServiceException;

    /**
     * This service (i.e.) publishes the models to the metadata server.
     * publishModels is used to publish each published models to metadata
     * repository.
     * 
     * @param publishModels the models to be published
     * @param folderPath path of the folder where the model will be persisted
     *        within the metadata repository.
     * @param overwrite flag used to indicate whether or not model overwrite or
     *        duplication is permitted.
     * @param projectId the project id
     * @return map with key represented as either champion or challenger
     *         presented. value is list anthologized (successfully published and
     *         failed to publish) models
     */
    public Map<String, List<PublishModelToDatabaseDTO>> publishModelToMetadataServer(
            List<PublishModelToDatabaseDTO> publishModels, String folderPath, boolean overwrite,
            String projectId);

    /**
     * This service verifies whether the EPCode publish name is unique and
     * doesn't conflict with other published scoring assets in the repository or
     * the table.
     * 
     * @param models the models
     * @param libraryName the library name
     * @param schemaName the schema name
     * @param tableName the table name
     * @param projectId the project id
     * @param userId the user
     * @param database indb info
     * @return the error message of the validation result. If there is not error,
     *         return null
     * @throws Exception throws exception
     */
    public Map<String, String> verifyEPPublishName(List<PublishModelToDatabaseDTO> models,
            String libraryName, String schemaName, String tableName, String projectId,
            String userId, IndbInfoDTO database, boolean toAppend) throws Exception;

    /**
     * This service (i.e.) publishes the models to database.
     * 
     * @param libraryName library name
     * @param models the models
     * @param overwrite boolean
     * @param userId the user
     * @param projectId proejct
     * @param versionId the version id
     * @param ebdinfomap the database info map
     * @param schemaName the schema name
     * @return models
     */

    public List<PublishModelToDatabaseDTO> publishModelsToDatabase(String projectId,
            String versionId, String libraryName, List<PublishModelToDatabaseDTO> models,
            boolean overwrite, String userId, Map<String, String> ebdinfomap, boolean toAppend,
            String schemaName);

    /**
     * This service (i.e.) publishes the models to a specified hadoop.
     * 
     * @param models the model(s) to be published
     * @param publishToHadoopDTO publish to hadoop declaration
     * @param libraryName library name
     * @return models
     * @throws RemoteException, ServiceException
     */
    public List<PublishModelToDatabaseDTO> publishModelsToHadoop(String libraryName,
            List<PublishModelToDatabaseDTO> models, PublishToHadoopDTO publishToHadoopDTO,
            String userId) throws RemoteException, ServiceException;

    /**
     * This service returns the list of all champion and challenger models.
     * 
     * @param versionId the version of the project
     * @param requireBinFile - boolean
     * @return a list of champion and challenger models
     */
    public List<PublishModelToDatabaseDTO> getAllChampionAndChallengerByVersion(String versionId,
            boolean requireBinFile);

    /**
     * This service verifies whether the UDF publish names are unique and don't
     * conflict with other published scoring assets in the repositories.
     * 
     * @param models the models
     * @param tableName the table(s) name
     * @param libraryName the library name
     * @param projectId the proejct id
     * @param userId the user
     */
    public Map verifyUDFPublishName(String libraryName, List<PublishModelToDatabaseDTO> models,
            String tableName, String schemaName, String filename, String projectId, String userId);

    /**
     * This service verifies whether the output settings in train config settings
     * are same with EMM.
     * 
     * @param models the models
     * @return boolean is same ot not
     * @throws RemoteException, ServiceException
     */
    public boolean verifyModelsOutput(List<ModelDTO> models) throws RemoteException,
            ServiceException;

    /**
     * This service adds the model. This service takes input from the create
     * model UI forms.
     * 
     * @param template the model template
     * @param projectId the project id
     * @param versionId the version id
     * @param inputModelName the model name
     * @param fields the fields
     * @param inputFiles the Input model files
     * @return model objectBeanId
     */
    public String addModel(ModelTemplate template, String projectId, String versionId,
            String inputModelName, Map fields, FileAndBytesWrapper[] inputFiles);

    /**
     * This service updates the list of model from type ModelManagerProxy
     * taking into account the required changes pertaining to version, model
     * id, the abstract model. The actual update process is spanned using
     * ServiceSPI layer.
     * 
     * @param modelId the model id
     * @param inputModelFile the model files
     * @return The metadata collection
     */
    public List<MetadataDTO> updateModel(String modelId, FileAndBytesWrapper[] inputModelFile);

    /**
     * Call service to get model's publishResults
     * 
     * @param modelId metaDataId
     * @return List<PublishResultsDto>
     * @throws RemoteException, ServiceException
     */
    List<PublishResultsDTO> getPublishResults(final String modelId) throws RemoteException,
            ServiceException;

    /**
     * Get the publishToChannelDTO of a model
     * 
     * @param modelId metaDataId
     * @return PublishToChannelDTO
     * @throws RemoteException, ServiceException
     */
    PublishToChannelDTO getPublishToChannelDTO(final String modelId) throws RemoteException,
            ServiceException;

    /**
     * Calls service to publish the model to another channel
     * 
     * @param publishToChannelDTO publishToChannelDTO is necessary to publish
     *            model to message channel
     * @throws RemoteException, ServiceException
     * @return List<PublishResultDTO> the publish results
     */
    List<PublishResultDTO> publishModelToChannel(final PublishToChannelDTO publishToChannelDTO)
            throws RemoteException, ServiceException;

    /**
     * This service gets the list of reports(generated through adhoc) from the
     * metadata server of the given version.
     * 
     * @param versionId in which the reports will be retrieved
     * @return the list of metadata bean
     * @throws RemoteException, ServiceException
     */
    public List<MetadataDTO> getReportsFromVersion(String versionId) throws RemoteException,
            ServiceException;

    /**
     * This service gets the list of models for both given version and project.
     * 
     * @param versionId the version metadata id
     * @return the map over (project, version) to the list of models
     */
    public Map<String, List<ModelDTO>> getModelsForBothVersionAndProjectByVersionId(String versionId);

    /**
     * This service creates reports from the metadata repository of the given
     * version. This service invokes createReportFromAbstractModel service with
     * the abstractModelBean as null
     * 
     * @param models the list of publish model assets. If it is empty, it means
     *            creating a non-model report.
     * @param reportName defines the name of the report.
     * @param currentVersion encapsulates the current version bean.
     * @param currentProject encapsulates the current project bean.
     * @param reportTemplate encapsulates the report template in which the report will be
     *            generated.
     * @param reportNameWithPrefix
     * @return the message (error message will get prefixed with exception message)
     */
    public String createReport(List<MetadataDTO> models, String reportName, String currentVersion,
            String currentProject, ReportTemplateDTO reportTemplate, String reportNameWithPrefix,
            String userName, List<ReportPropertyDTO> properties);

    /**
     * This service verifies the report .This will return the result without any
     * exception
     * 
     * @param modelBeans the model bean
     * @param reportTemplateBean the report template bean
     * @throws ServiceException
     * @throws RemoteException
     */
    public void verifyReport(ReportTemplateDTO reportTemplateBean, List<MetadataDTO> modelBeans)
            throws RemoteException, ServiceException;

    /**
     * This service creates the adhoc report execution   
     * 
     * @return Url path of generated SAS report
     */
    public String executeAdHocReport(String reportName, String currentReportTemplate);

    /**
     * This service gets model XMLBean(s) based on its parent model object ids,
     * finally points to the report stored under metadata server.
     * 
     * @param reportName the report name
     * @param version the version object of the model
     * @param modelName the model name
     * @param projectId
     * @return the report
     */
    public String createAdHocReport(List<MetadataDTO> models, String reportName, String version,
            String modelName, String projectId);

    /**
     * This service gets the root directory of dashboard designer.It is useful
     * during transfer of zips from client to server.; it is the responsibility
     * of the client to put the files under that directory on the server side,
     * obviously, the server has to provide service to let the client know the
     * exact root URL.
     * 
     * @return the dashboard designer directory
     * @throws ServiceException
     * @throws RemoteException
     */
    public String getDashboardReporRoottURL() throws RemoteException, ServiceException;

    /**
     * This service gets all projects' Indicators information.
     * 
     * @param userId the user
     * @return the Indicators information for all project
     */
    public List<ProjectIndicatorsDTO> queryAllProjectsIndicator(String userId)
            throws RemoteException, ServiceException;

    /**
     * This service deletes projects' Indicators information.
     * 
     * @param indicatorsInfo projects to be deleted
     * @param userId the user
     * @return the ids of Indicators to be deleted
     * @throws RemoteException, ServiceException
     */
    public String deleteProjectIndicators(ProjectIndicatorsDTO indicatorsInfo, String userId)
            throws ServiceException, RemoteException;

    /**
     * This service gets the report templates of the version from the metadata server.
     * 
     * @param configLoc
     * @return ReportTemplateDTO
     */
    public List<ReportTemplateDTO> getReportTemplatesByVersionId(String configLoc);

    /**
     * This service gets all the documents from version.
     * 
     * @param versionUri version metadata id
     * @return the list of metadata beans.
     */
    public List<MetadataDTO> getDocumentFromVersion(String versionUri) throws RemoteException,
            ServiceException;

    /**
     * This service gets the document folders from project.
     * 
     * @param projectId the project id
     * @return the document folders
     */
    public String getDocumentFoldersFromProject(String projectId) throws ServiceException,
            IOException;

    /**
     * Retrieves information descriptions of supported encoding from the
     * configuration file.
     * 
     * @return list of encoding(charset) for models
     */
    public Set<String> getEncodingList();

    /**
     * Retrieves the supported in-database types.
     * 
     * @return list of supported in-database types
     */
    public List<String> getInDatabaseSupport();

    /**
     * Check model's uniqueness
     * 
     * @param models the models to be checked
     * @param projectId the project id in this version
     * @return The exist models map
     */
    public Map<String, List<PublishModelToDatabaseDTO>> checkModelUUIDExist(
            List<PublishModelToDatabaseDTO> models, String projectId);

    /**
     * Check model's Name uniqueness through model object Id
     * 
     * @param modelName the model to check
     * @return exists or not
     */
    public boolean checkModelExist(String modelName);

    /**
     * Check default NDS exist
     * 
     * @param defaultNDS NDS
     * @return true, exists <br>
     *         fasle, does not exist
     */
    public boolean checkDefaultNDS(String defaultNDS);

    /**
     * Gets the scoring code of a model.
     * 
     * @param modelId the model id
     * @return the scoring code
     */
    public String getModelScoringCode(String modelId) throws RemoteException, ServiceException;

    /**
     * This service gets the control data
     * 
     * @param modelUri the model uri
     * @return control data, if it does not exist, return null
     */
    public DatasetDTO getControlData(String modelUri) throws RemoteException, ServiceException;

    /**
     * This service will load the table meta data for a given table uri.
     * 
     * @param dataUri the data uri
     * @return data The data with names and defaults
     * @throws RemoteException, ServiceException
     */
    public TableDTO getTableMetadata(String dataUri) throws RemoteException, ServiceException;

    /**
     * Get the selected project group data and its dependencies
     * 
     * @param projectGroupId ProjectGroupDTO
     * @return the project group data map
     * @throws RemoteException, ServiceException
     */
    public Map<String, Object> getProjectGroupData(String projectGroupId, String name, String folderPath) throws RemoteException, ServiceException;

    /**
     * CRUD Project Group list in metadata repository
     * 
     * @param projectGroup the object to be persisted
     * @param folderPath the folder path to store project group object in
     *            metadata repository
     * @return the updatedProjectGroupDTO
     * @throws RemoteException, ServiceException
     */
    public MetadataDTO createProjectGroup(ProjectGroupDTO projectGroup, String folderPath)
            throws RemoteException, ServiceException;

    /**
     * This service gets the project groups mining results of given
     * project group URI. This service used to provide project group level Champs
     * to projects in order to publish them SMR.
     * 
     * @return the mining results
     * @throws RemoteException, ServiceException
     */
    public List<PublishSegmentModelToMetadataRepositoryDTO> getPortfolioModelsForPublishingToSMR(
            String portfolioUri) throws RemoteException, ServiceException;

    /**
     * This service published project group mining results found using 
     * ProjectGroupDTOManager#getPortfolioModelsForPublishingToSMR
     * to SMR. Also, it stores the model Ids in ProjectGroup object model
     * 
     * @param models the mining results
     * @param folderPath - The path of folder which is created or selected
     * @return the result of the published models to metadata server
     * @throws RemoteException, ServiceException
     */
    public List<PublishSegmentModelToSMRResultDTO> publishPortfoliToSMR(
            final List<PublishSegmentModelToMetadataRepositoryDTO> models,
            final String folderPath) throws RemoteException, ServiceException;

    /**
     * This service checks whether the mining result is duplicate against the
     * metadata repository.
     * 
     * @param models published segment models
     * @param parentId the parent metadata id
     * 
     * @return the duplicated segment models
     * @throws RemoteException, ServiceException
     */
    public List<PublishSegmentModelToMetadataRepositoryDTO> checkDuplicatedMiningResult(
            final List<PublishSegmentModelToMetadataRepositoryDTO> models, final String parentId)
            throws RemoteException, ServiceException;

    /**
     * This service save performance monitor task to the given project group.
     * 
     * @param projectGroupId project group id
     * @param performanceMonitorTask
     */
    public void savePerformanceMonitorTaskForProjectGroup(String projectGroupId,
            PerformanceMonitorTaskDTO performanceMonitorTask);

    /**
     * This service persists all model references from the given models to the
     * version metadata repository.
     * 
     * @param projectGroupId project group id
     * @param performanceMonitorTask
     * @return the models
     */
    public List<PublishModelToDatabaseDTO> executePerformanceMonitorTaskForProjectGroup(
            String projectGroupId, PerformanceMonitorTaskDTO performanceMonitorTask);

    /**
     * Validate the project group data.
     * 
     * @param projectGroup ProjectGroupDTO
     * @throws RemoteException, ServiceException
     */
    public void validateProjectGroupData(String projectGroup, String name, String folderPath,
            String ename) throws RemoteException, ServiceException;

    /**
     * Create new versions for the given project group.
     * 
     * @param projectGroupId the ProjectGroupDTO's id
     * @return a map of (ProjectGroupDTO, ProjectDTO, VersionDTO) with key "PortfolioVersion"
     *         and "Errors"
     * @throws RemoteException, ServiceException
     */
    public Map<String, CreateMultiVersionUnderProjectGroupResultDTO> createVersionForProjectGroup(
            String projectGroupId, String ename) throws RemoteException, ServiceException;

    /**
     * This service attach formate file to version
     * 
     * @param versionId the version metadata id
     * @param fileName the new uploaded file
     * @return the metadata of the attached file
     * @throws ServiceException 
     * @throws RemoteException 
     */
    public MetadataDTO attachFormateFile(String versionId, String fileName, String folderId) throws ServiceException, RemoteException;

    /**
     * This service gets the preScriptCode of the cycle's results.
     * 
     * @param modelId the cycle's metadata id
     * @return the firstTwoScript
     */
    public String getPreCode(String modelId, String userId) throws RemoteException, ServiceException;

    /**
     * This service gets the postScriptCode of the cycle's results.
     * 
     * @param modelId the cycle's metadata id
     * @return the lastFourScript
     */
    public String getPostCode(String modelId, String userId) throws RemoteException, ServiceException;

}
