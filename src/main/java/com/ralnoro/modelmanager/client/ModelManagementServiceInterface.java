/*
 * Declares the client-side contract for a remote model management service. It covers publishing
 * models to repositories, databases, channels and cluster targets; running project, reporting,
 * scoring and aggregated-report tasks; reading templates, libraries, tables and datasets; and
 * querying publish history, configuration and user details. Most methods declare RemoteException
 * and ServiceException, so callers must handle transport failure and service failure as separate
 * checked cases. Several DTO types connect the methods into paths, for example an IndbInfoDTO read
 * from getDatabaseConfigurationInfo can feed the connectivity, name-check and delete calls. The
 * interface holds no state and fixes no call order of its own.
 */
package com.ralnoro.modelmanager.client;

import com.ralnoro.analytics.modelmanager.ExecutionStatus;
import com.ralnoro.analytics.modelmanager.core.AuthorizationException;
import com.ralnoro.analytics.modelmanager.core.SummaryDetail;
import com.ralnoro.analytics.modelmanager.core.UDFPublishException;
import com.ralnoro.analytics.modelmanager.FolderTemplateManager;
import com.ralnoro.analytics.modelmanager.ModelTemplate;
import com.ralnoro.analytics.modelmanager.core.template.ReportTemplate;
import com.ralnoro.analytics.modelmanager.core.template.TemplateFactoryException;
import com.ralnoro.analytics.modelmanager.dto.BuildInfoDTO;
import com.ralnoro.analytics.modelmanager.dto.HPPInfoDTO;
import com.ralnoro.analytics.modelmanager.dto.IndbInfoDTO;
import com.ralnoro.analytics.modelmanager.dto.PublishToHadoopDTO;
import com.ralnoro.analytics.modelmanager.dto.ColumnDTO;
import com.ralnoro.analytics.modelmanager.metadata.TableDTO;
import com.ralnoro.analytics.modelmanager.server.AuthenticationEntry;
import com.ralnoro.analytics.modelmanager.server.AuthenticationFilter;
import com.ralnoro.analytics.modelmanager.server.ConfigurationReadException;
import com.ralnoro.analytics.modelmanager.util.XMLParseException;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.modelmanager.domain.DatasetDTO;
import com.ralnoro.modelmanager.domain.ExecutionLog;
import com.ralnoro.modelmanager.domain.FolderDTO;
import com.ralnoro.modelmanager.domain.IdentityDTO;
import com.ralnoro.modelmanager.domain.LibraryDTO;
import com.ralnoro.modelmanager.domain.MMChannelDTO;
import com.ralnoro.modelmanager.domain.MMHistoryDTO;
import com.ralnoro.modelmanager.domain.MMHistoryFilter;
import com.ralnoro.modelmanager.domain.MetadataDTO;
import com.ralnoro.modelmanager.domain.PublishModelToDatabaseDTO;
import com.ralnoro.modelmanager.domain.PublishResultDTO;
import com.ralnoro.modelmanager.domain.PublishSegmentModelToMetadataRepositoryDTO;
import com.ralnoro.modelmanager.domain.PublishSegmentModelToSMRResultDTO;
import com.ralnoro.modelmanager.domain.RegisterPmmlModelLog;
import com.ralnoro.modelmanager.domain.ResultsetInfo;
import com.ralnoro.modelmanager.domain.TemplateDTO;
import com.ralnoro.modelmanager.ws.client.job.types.MmJobDTO;
import com.ralnoro.modelmanager.ws.client.job.types.MmJobStatus;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.FilterInterface;
import com.ralnoro.services.information.RepositoryDef;
import com.ralnoro.services.webdav.DAVException;

import java.io.UnsupportedEncodingException;
import java.rmi.RemoteException;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;

/**
 * Client interface for ModelManagementServices invocation.
 */
public interface ModelManagementServiceInterface {

    /**
     * Declares only ServiceException and no RemoteException, unlike most members, so a caller has
     * no checked transport failure to handle here.
     */
    FolderTemplateManager getFolderTemplateManager() throws ServiceException;

    /**
     * Declares RemoteException alone, so service-level failures cannot surface here as a checked
     * ServiceException.
     */
    String getUserName() throws RemoteException;

    List<RepositoryDef> getRepositoryDefs() throws RemoteException, ServiceException;

    /**
     * Takes the same AuthenticationFilter type as getAuthenticationEntry below; this form returns
     * every entry as a list, while the other returns a single AuthenticationEntry.
     */
    List<AuthenticationEntry> getAuthenticationEntries(AuthenticationFilter filter) throws RemoteException, ServiceException;

    AuthenticationEntry getAuthenticationEntry(AuthenticationFilter filter) throws RemoteException, ServiceException;

    /**
     * Keyed by a project group id, whereas the reporting, scoring and aggregated-report variants
     * below are keyed by a task id; all of them return an ExecutionLog.
     */
    ExecutionLog execute(String projectgroupid) throws RemoteException, ServiceException;

    ExecutionLog executeReportingTask(String taskId) throws RemoteException, ServiceException;

    /**
     * Takes the same project group id that execute takes and answers with a plain boolean.
     */
    boolean containsReportFiles(String projectgroupid) throws RemoteException, ServiceException;

    // Execute scoring request
    ExecutionLog executeScoringTask(String taskId) throws RemoteException, ServiceException;

    /**
     * Returns the MmJobDTO for a job id; the next method takes that same id together with an
     * MmJobStatus and returns an MmJobDTO again.
     */
    MmJobDTO getScoringJobCode(String jobID) throws RemoteException, ServiceException;
    MmJobDTO updateScoringJobLog(String jobID, MmJobStatus status) throws RemoteException, ServiceException;
    // Aggregrate report
    ExecutionLog executeAggregatedReportTask(String taskId) throws ServiceException, RemoteException;

    // Publish Model to Repository
    MetadataDTO publish(String type, String name, RepositoryDef repository, String authHeaer, boolean overwrite) throws RemoteException, ServiceException;

    /**
     * One of five publish overloads. This one takes only the DTO, so any destination must come
     * from inside modelDTO; the next two add a repository and folder, or a folder path string.
     */
    MetadataDTO publish(MetadataDTO modelDTO) throws RemoteException, ServiceException;

    MetadataDTO publish(MetadataDTO modelDTO, RepositoryDef repository, FolderDTO folderDTO) throws RemoteException, ServiceException;

    MetadataDTO publish(MetadataDTO modelDTO, String folderPath) throws RemoteException, ServiceException;

    /**
     * The batch overload takes a list of PublishModelToDatabaseDTO plus a library name and type,
     * and returns a list of MetadataDTO instead of a single one.
     */
    List<MetadataDTO> publish(List<PublishModelToDatabaseDTO> models, String libName, String type) throws RemoteException, ServiceException;

    /**
     * The returned DTO list has the same element type that checkSegmentModelsDuplicateMiningResult
     * and publishSegmentModelToMetadataRepository take, so its output can be passed straight to
     * both of them.
     */
    List<PublishSegmentModelToMetadataRepositoryDTO> retriveSegmengProjectChampionModels(String projectId, FilterInterface filterInterface) throws RemoteException, ServiceException;

    /**
     * Also declares MdException, which the two checkDuplicateMiningResult overloads further down
     * declare as well.
     */
    boolean checkSegmentModelsDuplicateMiningResult(String projectId, List<PublishSegmentModelToMetadataRepositoryDTO> models) throws RemoteException, ServiceException, MdException;

    /**
     * Takes the segment model list plus a target location URI and returns a result DTO for the
     * segment publish.
     */
    List<PublishSegmentModelToSMRResultDTO> publishSegmentModelToMetadataRepository(List<PublishSegmentModelToMetadataRepositoryDTO> models, String targetLocationUri) throws RemoteException, ServiceException;

    boolean miningResultExist(String projectId, String modelName) throws RemoteException, ServiceException;

    /**
     * Unlike the publish overloads, this method returns an ExecutionStatus rather than a
     * MetadataDTO. It takes source and target MetadataDTO objects, a string parameter map, an
     * overwrite flag and an auth header.
     */
    ExecutionStatus publishModelToChannel(MetadataDTO sourceMdDTO, MetadataDTO filterTarget, String name, Map<String, String> parameters, boolean overwrite, String authHeader) throws RemoteException, ServiceException;

    List<MMChannelDTO> getChannels() throws RemoteException, ServiceException;
    /**
     * Takes a list of participant names and a type string and returns a list of String.
     */
    List<String> filterParticipantsOnType(List<String> participantNames, String typeOfParticipant) throws RemoteException, ServiceException;

    List<IdentityDTO> getParticipants() throws RemoteException, ServiceException;
    List<String> getModelAlgorithms() throws RemoteException, ServiceException;


    /**
     * Returns an array, whereas getRepositoryDefs returns a List of the same RepositoryDef type.
     */
    RepositoryDef[] getPublishRepositoryDefs() throws RemoteException, ServiceException;

    /**
     * The return type is a raw List, so its element type is unchecked and callers must cast each
     * element.
     */
    List getBIPRootFolders(RepositoryDef rep) throws RemoteException, ServiceException;

    /**
     * Like getModelFunctionTemplates and getModelFunctions, this declares only ServiceException.
     */
    ModelTemplate getModelTemplate(String templateName) throws ServiceException;

    List<ModelTemplate> getModelFunctionTemplates(String functionName) throws ServiceException;

    ReportTemplate getReportTemplate(String templateName) throws RemoteException, ServiceException;

    List<ReportTemplate> getReportTemplates() throws RemoteException, ServiceException;

    /**
     * Narrows getReportTemplates to a single project id; getReportTemplateNames below returns only
     * strings instead of ReportTemplate objects.
     */
    List<ReportTemplate> getReportTemplatesByProjectId(String projectId) throws RemoteException, ServiceException;

    List<String> getReportTemplateNames() throws RemoteException, ServiceException;

    /**
     * The only member that declares UDFPublishException, so a caller must handle that failure
     * apart from the usual remote and service exceptions.
     */
    String publishUDF(String libName, String templateName, boolean createEEUdf, String col, Map<String, String> udfModelMap, boolean overWrite) throws RemoteException, ServiceException, UDFPublishException;

    List<String> publishModelsToDatabase(String format, List<PublishModelToDatabaseDTO> models, boolean createEEUdf, String schemaName, Map<String, String> udfModelMap, boolean overWrite) throws RemoteException, ServiceException;

    /**
     * Like validateEPName, getUdfDatabasePrefixCounterList and getDatabaseSchemaNames, this takes
     * the docDirectory, resourceDir and resourcePath strings, so callers pass the same three
     * locations to each of them.
     */
    int validateUDFName(String libName, String templateName, boolean createEEUdf, String col, String docDirectory,
        String resourceDir, String db2UDFPermission, String resourcePath, String udfName, String epName)
        throws RemoteException, ServiceException;

    /**
     * Returns an int, as validateUDFName does; its parameters are a subset of that method's
     * parameters.
     */
    int validateEPName(String libName, String templateName, String docDirectory,
            String resourceDir, String resourcePath,
            String epName) throws RemoteException, ServiceException;

    /**
     * Takes the same PublishToHadoopDTO type as checkModelNameWithHadoop, so one instance can
     * serve for the name check and for the publish.
     */
    List<String> publishModelsToHadoop(String format, List<PublishModelToDatabaseDTO> models, PublishToHadoopDTO sasCodePublishInfo) throws RemoteException, ServiceException;

    /**
     * The IndbInfoDTO parameter is the type that getDatabaseConfigurationInfo returns and that
     * testConnectivity and deletePublishedModels take.
     */
    List<String> checkModelNameUniquenessForEP(List<String> modelNames,
            IndbInfoDTO indbInfoDTO) throws RemoteException,
        ServiceException;

    List<String> checkModelNameWithHadoop(List<String> modelNames,
        PublishToHadoopDTO publishToHadoopDTO) throws RemoteException,
        ServiceException;

    /**
     * Returns a string-to-string map, as does validatePublishModelNamesForUdf; the Udf form also
     * declares ClassNotFoundException.
     */
    Map<String, String> validatePublishModelNamesForEmbeddedProcess(
        List<String> modelNames, String documentType, String resourceDir,
        String resourcePath, String docDirectory, String udfName)
        throws RemoteException, ServiceException;

    /**
     * Validate Published UDF Model Name
     *
     * @throws java.rmi.RemoteException
     * @throws com.ralnoro.services.ServiceException
     */
    Map<String, String> validatePublishModelNamesForUdf(String database, List<String> modelNames, List<String> modelIds,
        List<String> modelFunctionNames, String udfName, String model, String docDirectory, String resourceDir, String resourcePath)
        throws RemoteException, ServiceException, ClassNotFoundException;

    /**
     * Besides the three shared location strings, this takes an int udfVersion and returns a list
     * of String.
     */
    List<String> getUdfDatabasePrefixCounterList(String udfName, String database,
            String docDirectory, String resourceDir, String resourcePath,
            int udfVersion) throws RemoteException, ServiceException;

    // get db prefix counter
    String getDBPrefixCounter(String model, String prefix, String database, String tableName, String splitter) throws RemoteException, ServiceException;

    /**
     * Also declares ClassNotFoundException, which only this method and
     * validatePublishModelNamesForUdf declare.
     */
    List<String> getDatabaseSchemaNames(String libName, String docDirectory,
            String resourceDir, String resourcePath, String dataType)
            throws RemoteException, ServiceException, ClassNotFoundException;

    ResultsetInfo openSasDataset(String libName) throws RemoteException,
            ServiceException;

    /**
     * Declares the broad Exception, as getColumns does, so a caller must catch Exception itself;
     * both methods are keyed by the same id string.
     */
    TableDTO getPhysicalTableDTO(String id) throws Exception;

    Map<String, ColumnDTO> getColumns(String id) throws Exception;

    /**
     * The only member that declares SQLException. It takes a start row, a row count and an
     * ascending flag along with the library and dataset names.
     */
    DatasetDTO readLocalSasDataset(String libName, String dataSetName, String name_label, int startRow, int rowCount, boolean asc) throws ServiceException,
        RemoteException, SQLException;

    ResultsetInfo getPhysicalTableData(String tableDTOId) throws RemoteException, ServiceException;

    ResultsetInfo getScoringTaskData(String projectGroupId) throws RemoteException, ServiceException;

    /**
     * The capitalised name stands as declared; it answers with a boolean for a model name and a
     * project group id.
     */
    boolean ModelHaveSameFunctionNameWithProject(String modelName, String projectGroupId) throws RemoteException, ServiceException;

    /**
     * Overloaded. This form takes a folder MetadataDTO and returns a MetadataDTO, while the next
     * form takes an auth header and returns only a boolean.
     */
    MetadataDTO importModelFromMetadataServer(String modelName, MetadataDTO folderMD, String projectGroupId) throws RemoteException, ServiceException;

    boolean importModelFromMetadataServer(String modelName, String projectGroupId, String authHeader) throws RemoteException, ServiceException;

    /**
     * Takes raw document bytes, as addPMMLModel does, so the same byte array can be checked first
     * and then registered.
     */
    boolean checkPMMLModelHaveSameFunctionNameWithProject(byte[] documentContent, String projectGroupId) throws RemoteException, ServiceException;

    RegisterPmmlModelLog addPMMLModel(String documentName, byte[] documentContent, String projectGroupId, String authHeader) throws RemoteException, ServiceException;

    /*
     *
     * Get Model Function names
     */
    List<String> getModelFunctions() throws ServiceException;

    LibraryDTO getSASLibraryDTO(String libName) throws RemoteException, ServiceException;
    /**
     * Declares no checked exceptions, unlike its neighbours getSASLibraryDTO and
     * getSASLibraryDTOs.
     */
    String getLibrefStatement(String libName);

    List<LibraryDTO> getSASLibraryDTOs() throws ServiceException, RemoteException;

    /**
     * The columns parameter is a List of Object, so its element type is not enforced at compile
     * time.
     */
    TableDTO createDataSource(String libName, String dsName, List<Object> columns) throws RemoteException, ServiceException;

    /**
     * Declares seven checked exceptions, more than any other member; deleteTemplate shares
     * ConfigurationReadException and DAVException with it.
     */
    void uploadTemplate(byte[] templateContent, String fileName, String authHeader,
            String destFldPath, boolean overwrite) throws RemoteException,
        ServiceException, ConfigurationReadException, DAVException, TemplateFactoryException, XMLParseException, UnsupportedEncodingException;

    /**
     * The basicInfoOnly flag is passed through to the service together with the project group id.
     */
    SummaryDetail getSummaryDetail(String projectGroupId,
            boolean basicInfoOnly) throws ServiceException, RemoteException;

    List<String> getInDatabaseSupport() throws RemoteException, ServiceException;

    String getUserDisplayName() throws ServiceException, RemoteException;
    String getUserPersonName() throws ServiceException, RemoteException;

    /**
     * This and the two methods below declare no checked exceptions and return a plain String.
     */
    String getMMWorkflowURL();

    String getCASLogonURL();
    String getLogicalWorkspaceServerName();

    String getDashboardWorkDir() throws RemoteException, ServiceException;
    /**
     * Returns an array of String, as getReportFormat does.
     */
    String[] getDashboardStyle() throws RemoteException, ServiceException;

    boolean getDashboardIndicatorOverride() throws RemoteException, ServiceException;

    String[] getReportFormat() throws RemoteException, ServiceException;

    /*
     * Get dashboard table observation limitation
     */
    int getTableObsLimitation() throws RemoteException, ServiceException;

    boolean isMetadatUsedWhenPublishScoring() throws RemoteException, ServiceException;

    /**
     * Get all Publish Model under Project History according to condition /parapmeters
     * @param projectGroupId     The project group
     * @param publishType        Publish Model / Scoring / Monitoring etc
     * @param publishTarget     Target Model publish to
     * @param userId                    Model publish user
     * @return                                 List of Model publishing history
     * @throws RemoteException
     * @throws ServiceException
     */
    List<MMHistoryDTO> getAllPublishModelsHistoryUnderProject(String projectGroupId, String publishType, String publishTarget, String userId) throws RemoteException, ServiceException;

    /*
     * Get MM History data according to MMHistory Filter
     */
    List<MMHistoryDTO> getMMHistories(MMHistoryFilter mmHistoryFilter) throws RemoteException, ServiceException;

    /**
     * Returns the same TemplateDTO list type as getSasFiles and getAllXMLTemplateAndSasFiles.
     */
    List<TemplateDTO> getTemplates() throws RemoteException, ServiceException;
    /*
     * Get sas file(s) for remote user
     */
    List<TemplateDTO> getSasFiles() throws RemoteException, ServiceException;

    List<TemplateDTO> getAllXMLTemplateAndSasFiles() throws RemoteException, ServiceException;

         /*
          * Validate and parse XML template for remote user
          */
    void validateXMLTemplate(String xmlContent) throws ServiceException, RemoteException, XMLParseException;

    MetadataDTO getHomeFolder() throws ServiceException, RemoteException;

    String getMMUserRole() throws ServiceException, RemoteException ;

    /**
     * Takes a varargs login name, so a caller may pass none, one or several names; with none, the
     * array is empty rather than null.
     */
    List<String> getMMUserCapabilities(String... loginName) throws ServiceException, RemoteException;


    /* check for remote role alive status */
    boolean isInitialized();

    /**
     * Declares no checked exceptions, as do init, getDatabaseConfigurationInfo,
     * getHPPerformanceInfo and isHPDAInstalled.
     */
    BuildInfoDTO getBuildInfo();

    void deleteTemplate(String fldPath) throws ConfigurationReadException, ServiceException, RemoteException, DAVException;

    void init();

    /**
     * Overloaded by destination. This form takes a path string, and the next takes a folder
     * MetadataDTO; both return a boolean.
     */
    boolean checkDuplicateMiningResult(String miningResultName, String destinationPath) throws RemoteException, ServiceException, MdException;

    boolean checkDuplicateMiningResult(String miningResultName, MetadataDTO folderMD) throws RemoteException, ServiceException, MdException;

    IndbInfoDTO getDatabaseConfigurationInfo();

    HPPInfoDTO getHPPerformanceInfo();

    MetadataDTO getProjectByVersionUUID(String versionUUID) throws RemoteException, ServiceException;

    /* Check HP Data Access installation or not  */
    boolean isHPDAInstalled();

    /* Check model publish connection  */
    void testConnectivity(IndbInfoDTO indb) throws RemoteException, ServiceException;

    /**
     * Overloaded. This form takes an IndbInfoDTO and a deleteTable flag, while the next takes a
     * string parameter map; both return a list of PublishResultDTO.
     */
    List<PublishResultDTO> deletePublishedModels(List<MMHistoryDTO> historyDTOs, IndbInfoDTO indbInfoDTO, boolean deleteTable) throws RemoteException, ServiceException;

    List<PublishResultDTO> deletePublishedModels(List<MMHistoryDTO> historyDTOs, Map<String,String> params) throws RemoteException, ServiceException;

    /**
     * Also declares AuthorizationException, which no other member declares.
     */
    boolean deletePerformanceTableData(String dataLocationUri) throws RemoteException, ServiceException, AuthorizationException;
    /**
     * read a table in a library
     * @param dataLocationUri
     */
    DatasetDTO readTableInLibrary(String dataLocationUri);

    /**
     * Returns void, so any outcome reaches the caller only as a thrown exception.
     */
    void checkVariableNameLength(String metadataUri, boolean dbtype, String indb, List<String> tablenames) throws RemoteException, ServiceException;

    /** Reloads the server's cache of the repository (the client calls it after a restore). */
    void reloadMmCache() throws RemoteException;
}
