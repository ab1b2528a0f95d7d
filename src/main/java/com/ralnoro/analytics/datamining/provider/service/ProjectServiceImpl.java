package com.ralnoro.analytics.datamining.provider.service;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.ralnoro.analytics.commons.representations.results.Report;
import com.ralnoro.analytics.commons.representations.results.ReportCollection;
import com.ralnoro.analytics.commons.utils.AuditHelper;
import com.ralnoro.analytics.commons.utils.FilterBuilder;
import com.ralnoro.analytics.commons.utils.LinkPredicates;
import com.ralnoro.analytics.commons.utils.RestLinkUtil;
import com.ralnoro.analytics.components.representations.AnalyticsComponent;
import com.ralnoro.analytics.datamining.commons.representations.MetadataComponentVariableMetadataList;
import com.ralnoro.analytics.datamining.provider.LogMessages;
import com.ralnoro.analytics.datamining.provider.MessageKey;
import com.ralnoro.analytics.datamining.provider.exception.LogProcessingException;
import com.ralnoro.analytics.datamining.provider.model.DataTableWithSourceWrapper;
import com.ralnoro.analytics.datamining.provider.model.mapper.CompareSettingsToReportMapper;
import com.ralnoro.analytics.datamining.provider.representations.ArchivedProject;
import com.ralnoro.analytics.datamining.provider.representations.CompareSettings;
import com.ralnoro.analytics.datamining.provider.representations.ProjectJobMap;
import com.ralnoro.analytics.datamining.provider.representations.SASCodeDebugSettings;
import com.ralnoro.analytics.datamining.provider.service.helpers.CasSessionServiceHelper;
import com.ralnoro.analytics.datamining.provider.service.helpers.ClassificationCutoffSettingsHelper;
import com.ralnoro.analytics.datamining.provider.service.helpers.DataPlansHelper;
import com.ralnoro.analytics.datamining.provider.service.helpers.DebugSettingsHelper;
import com.ralnoro.analytics.datamining.provider.service.helpers.FileClientService;
import com.ralnoro.analytics.datamining.provider.service.helpers.FlowPropertiesHelper;
import com.ralnoro.analytics.datamining.provider.service.helpers.FoldersServiceHelper;
import com.ralnoro.analytics.datamining.provider.service.helpers.JobServiceHelper;
import com.ralnoro.analytics.datamining.provider.service.helpers.PartitionSettingsHelper;
import com.ralnoro.analytics.datamining.provider.service.helpers.PreferencesHelper;
import com.ralnoro.analytics.datamining.provider.service.helpers.ProjectCompareSettingsService;
import com.ralnoro.analytics.datamining.provider.service.helpers.ProjectServiceHelper;
import com.ralnoro.analytics.datamining.provider.service.helpers.ResourceExceptionSupplierFactory;
import com.ralnoro.analytics.datamining.provider.service.helpers.ResultServiceHelper;
import com.ralnoro.analytics.datamining.provider.service.helpers.SamplingSettingsHelper;
import com.ralnoro.analytics.datamining.provider.util.MethodArgumentValidator;
import com.ralnoro.analytics.gateway.model.mappers.ProjectFolderToAnalyticsProjectMapper;
import com.ralnoro.analytics.gateway.representations.AnalyticsProject;
import com.ralnoro.analytics.gateway.representations.ProjectStatus;
import com.ralnoro.analytics.pipeline.representations.Pipeline;
import com.ralnoro.casmanagement.server.representations.CasServer;
import com.ralnoro.commons.logging.Logger;
import com.ralnoro.commons.logging.LoggerFactory;
import com.ralnoro.commons.rest.exceptions.http.BadRequestException;
import com.ralnoro.commons.rest.exceptions.http.NotFoundException;
import com.ralnoro.commons.rest.exceptions.http.ServerErrorException;
import com.ralnoro.commons.rest.representations.Link;
import com.ralnoro.commons.rest.util.LinkBuilder;
import com.ralnoro.data.plans.representations.Plan;
import com.ralnoro.datasources.representations.Source;
import com.ralnoro.folders.representations.Folder;
import com.ralnoro.folders.representations.Member;
import com.ralnoro.jobexecution.representations.Job;
import com.ralnoro.jobs.representations.JobDefinition;
import com.ralnoro.preferences.representations.Preference;
import com.ralnoro.svcs.file.representations.FileResource;

import java.io.IOException;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.commons.lang.BooleanUtils;
import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.http.HttpMethod;
import org.springframework.stereotype.Service;
import org.springframework.web.client.HttpStatusCodeException;

/**
 * Implementation of a {@link ProjectService}.
 */
@Service
public class ProjectServiceImpl implements ProjectService
{
    /**
     * Logger for this class.
     */
    private final Logger logger = LoggerFactory.getLogger( getClass() );

    /**
     * A helper for generating audit log entries.
     */
    @Autowired
    private AuditHelper auditHelper;

    @Autowired
    private RestLinkUtil restLinkUtil;

    @Autowired
    private FileClientService fileClientService;

    /**
     * The service to use for dealing with SAS Folders.
     */
    @Autowired
    private FoldersServiceHelper foldersServiceHelper;

    @Autowired
    private FlowPropertiesHelper flowPropertiesHelper;

    @Autowired
    private MethodArgumentValidator methodArgumentValidator;
    
    @Autowired
    private CasSessionServiceHelper casSessionServiceHelper;

    /**
     * All compare settings reads and updates are delegated here.
     */
    @Autowired
    private ProjectCompareSettingsService projectCompareSettingsService;
    
    @Autowired
    private ResourceExceptionSupplierFactory resourceExceptionSupplierFactory;
    
    @Autowired
    private ResultServiceHelper resultServiceHelper;
    
    /** The mapper to Compare Settings to Report */
    @Autowired
    private CompareSettingsToReportMapper compareSettingsToReportMapper;
    
    /** The Object Mapper for JSON */
    @Autowired
    private ObjectMapper objectMapper;
    
    @Autowired
    private PreferencesHelper preferencesHelper;
    
    @Autowired
    private DebugSettingsHelper debugSettingsHelper;
    
    @Autowired
    private ProjectServiceHelper projectServiceHelper;
    
    /**
     * Used only to check whether a project has a partition report when its links are
     * post-processed.
     */
    @Autowired
    private PartitionJobProviderServiceImpl partitionJobProviderServiceImpl;
    
    @Autowired
    private DataMiningLinkTemplateProvider dataMiningLinkTemplateProvider;
    
    @Autowired
    private ProjectFolderToAnalyticsProjectMapper projectFolderToAnalyticsProjectMapper;
    
    @Autowired
    private VariableMetadataService variableMetadataService;
    
    @Autowired
    private DataPlansHelper dataPlansHelper;
    
    @Autowired
    private PartitionSettingsHelper partitionSettingsHelper;
    
    @Autowired
    private SamplingSettingsHelper samplingSettingsHelper;
    
    @Autowired
    private ClassificationCutoffSettingsHelper classificationCutoffSettingsHelper;
    
    @Autowired
    private DataMiningPipelineService dataMiningPipelineService;
    
    @Autowired
    private JobServiceHelper jobServiceHelper;
    
    /**
     * Builds the folder member filter used to find imported model logs.
     */
    @Autowired
    private FilterBuilder filterBuilder;

    /**
     * For a given project ID, find out what the URI is to the CAS library where the project save data will be saved.
     * 
     * @param projectId
     * 		The project ID.
     * @return
     * 		The URI to the CAS library where project save data will be saved, returned in the form of a String.  It is possible for this
     * 		to return null if no cas library was assigned.
     * 
     * @throws BadRequestException
     * 		If the parameter is null or an empty string.
     * @throws NotFoundException
     * 		If a folder with that project ID cannot be found.
     */
    @Override
    public String getProjectSaveDataCasLibUri( String projectId ) throws BadRequestException, NotFoundException
    {
        methodArgumentValidator.checkParameterForNullOrEmpty( BadRequestException.class, logger, "projectId", projectId );

        Folder projectFolder = projectServiceHelper.getProjectFolder( projectId );

        return getProjectSaveDataCasLibUri( projectFolder );
    }

    /**
     * For a folder associated with a project, find out what the URI is to the CAS library where the project save data will be saved.
     * 
     * @param projectFolder
     * 		The folder.
     * @return
     * 		The URI to the CAS library where project save data will be saved, returned in the form of a String.  It is possible for this
     * 		to return null if no cas library was assigned.
     * 
     * @throws BadRequestException
     * 		If the parameter is null.
     */
    @Override
    public String getProjectSaveDataCasLibUri( Folder projectFolder ) throws BadRequestException
    {
        methodArgumentValidator.checkParameterForNull( BadRequestException.class, logger, "projectFolder", projectFolder );

        String saveDataCasLibUri = null;

        if( projectFolder.getProperties() != null )
        {
            // Returns null when the property is missing. The warning below fires for a missing
            // property as well as a missing property map.
            saveDataCasLibUri = projectFolder.getProperties().get( "saveDataCasLibUri" );
        }
        else
        {
            logger.debug( "No properties for project folder {}", projectFolder.getId() );
        }

        if( saveDataCasLibUri == null )
        {
            logger.warn( LogMessages.NO_PROJECT_SAVE_DATA_CAS_LIB, projectFolder.getId() );
        }

        return saveDataCasLibUri;
    }
    
    /**
     * For a folder associated with a project, find out what the name is of the CAS library where the project save data will be saved.
     * 
     * @param projectFolder
     * 		The folder.
     * @return
     * 		The name of the CAS library where project save data will be saved.  It is possible for this
     * 		to return null if no cas library was assigned.
     * 
     * @throws BadRequestException
     * 		If the parameter is null.
     * @throws NotFoundException
     * 		If a folder with that project ID cannot be found.
     */
    @Override
    public String getProjectSaveDataCasLibName( Folder projectFolder ) throws BadRequestException, NotFoundException
    {      
        methodArgumentValidator.checkParameterForNull( BadRequestException.class, logger, "projectFolder", projectFolder );

        String saveDataCasLibName = null;

        if( projectFolder.getProperties() != null )
        {
            // A missing name logs the same warning message as a missing URI.
            saveDataCasLibName = projectFolder.getProperties().get( "saveDataCasLibName" );
        }
        else
        {
            logger.debug( "No properties for project folder {}", projectFolder.getId() );
        }

        if( saveDataCasLibName == null )
        {
            // The name and the URI are stored together by setProjectSaveDataCasLibUri, so a
            // missing name usually goes with a missing URI.
            logger.warn( LogMessages.NO_PROJECT_SAVE_DATA_CAS_LIB, projectFolder.getId() );
        }

        return saveDataCasLibName;
    }

    /**
     * Set the URI of the CAS library where project save data will be saved into the project folder.
     * 
     * @param projectId
     * 		The project ID.
     * @param projectSaveDataCasLibUri
     * 		The URI of the CAS library where project save data will be saved.
     * @return
     * 		The new URI of the CAS library where project save data will be saved, returned in the form of a String.
     * 
     * @throws NotFoundException
     * 		If a folder with that project ID cannot be found.
     * @throws BadRequestException
     * 		If any of the parameters are null.
     * @throws ServerErrorException 
     *      If an unexpected error occurs while trying to make a request to another service.
     */
    @Override
    public String setProjectSaveDataCasLibUri( String projectId, String projectSaveDataCasLibUri )
            throws BadRequestException, NotFoundException, ServerErrorException
    {
        methodArgumentValidator.checkParameterForNullOrEmpty( BadRequestException.class, logger, "projectId", projectId );
        methodArgumentValidator.checkParameterForNullOrEmpty( BadRequestException.class, logger, "projectSaveDataCasLibUri", projectSaveDataCasLibUri );

        Folder projectFolder = projectServiceHelper.getProjectFolder( projectId );
        logger.debug( "The cas lib URI for save data is:" + projectSaveDataCasLibUri );
        // Get the source for the specified cas lib URI
        Source casLibSource = casSessionServiceHelper.getCasLibSource( projectSaveDataCasLibUri );
        // Validate the source type is caslib
        if( !"caslib".equals( casLibSource.getType() ) )
        {
            BadRequestException e = new BadRequestException( auditHelper.getClientLocaleMessage( MessageKey.SAVE_DATA_URI_IS_NOT_CAS_LIB ),
                    16534, auditHelper.getClientLocaleMessage( MessageKey.SAVE_DATA_URI_IS_NOT_CAS_LIB_REMEDIATION ) );
            logger.error( LogMessages.SAVE_DATA_URI_IS_NOT_CAS_LIB, new Object[] { projectSaveDataCasLibUri, casLibSource.getType(), e } );
            throw e;
        }

        logger.debug( "Source {} is a cas library", projectSaveDataCasLibUri );
        
        Map<String, String> folderProperties = projectFolder.getProperties();

        folderProperties.put( "saveDataCasLibUri", projectSaveDataCasLibUri );
        // The caslib name is stored next to the URI, so getProjectSaveDataCasLibName can answer
        // without another call to look up the source.
        folderProperties.put( "saveDataCasLibName", casLibSource.getName() );

        // Refresh the project folder before updating it
        projectFolder = projectServiceHelper.getProjectFolder( projectId );

        // The two new entries are applied to the refreshed folder's property map, so values changed
        // on the stored folder between the two fetches are kept.
        Map<String, String> refreshedProperties = projectFolder.getProperties();
        refreshedProperties.put( "saveDataCasLibUri", folderProperties.get( "saveDataCasLibUri" ) );
        refreshedProperties.put( "saveDataCasLibName", folderProperties.get( "saveDataCasLibName" ) );
        projectFolder.setProperties( refreshedProperties );

        Folder updatedFolder = foldersServiceHelper.updateFolder( projectFolder );

        // The returned URI is read from the folder the update call returned, not from the
        // argument.
        return updatedFolder.getProperties().get( "saveDataCasLibUri" );
    }

    /**
     * Get the properties for the flow definition associated with the specified project.
     *
     * @param projectId
     *     The ID of the project.
     * @return
     *     The properties for the flow definition.
     *
     * @throws ServerErrorException
     *     If an unexpected error occurs while trying to make a request to another service.
     * @throws NotFoundException
     *     If a folder with that project ID cannot be found, or if the flow definition cannot be found in the project folder.
     * @throws BadRequestException
     *     If the projectId is null or an empty string.
     */
    @Override
    public JobDefinition getGlobalFlowProperties(String projectId) throws ServerErrorException, NotFoundException, BadRequestException
    {
        // No argument check is made here before the folder lookup.
        return flowPropertiesHelper.getFlowDefinitionProperties( projectServiceHelper.getProjectFolder( projectId ) );
    }
    
    /**
     * Get the project reports, plus a report for the project compare settings so that they can be rendered for the compare
     * verticals retrain.
     * 
     * @param projectId
     *      The ID of the project for which to retrieve information.  This paramter is required.
     * @return The list of reports for the provided project ID combined with a report for the provided project compare settings.
     * 
     * @throws BadRequestException
     *      If any of the argument values are null or an empty string.
     * @throws ServerErrorException
     *      If an error occurred mapping the compare settings to a report.
     * @throws NotFoundException 
     *      If a project is not found with the provided ID.
     */
    @Override
    public ReportCollection getCompareContextReports( String projectId ) 
            throws BadRequestException, NotFoundException, ServerErrorException
    {
        methodArgumentValidator.checkParameterForNullOrEmpty( BadRequestException.class, logger, "projectId", projectId );
        
        logger.debug( "Request reports for project {}", projectId );
        ReportCollection projectReportCollection = resultServiceHelper.getResults(projectId);
        
        // The items are copied because the compare settings report is appended to the list.
        List<Report> projectReports = new ArrayList<>(projectReportCollection.getItems());
        logger.debug("Found {} reports for project {}", projectReports.size(), projectId);
        
        logger.debug("Create project compare settings report for project {}", projectId);
        // Per its contract, this may create and save compare settings when the project has none,
        // so this read can write.
        CompareSettings projectCompareSettings = getProjectCompareSettings(projectId);
        // The compare settings report is always added last.
        Report compareSettingsReport = compareSettingsToReportMapper.apply(projectCompareSettings, false);
        
        projectReports.add(compareSettingsReport);
        
        ReportCollection compareContextReportCollection = new ReportCollection();
        
        compareContextReportCollection.setItems(projectReports);
        // The count covers the project reports plus the appended compare settings report. For
        // example, 3 project reports give a count of 4.
        compareContextReportCollection.setCount((long)projectReports.size());
        
        return compareContextReportCollection;
    }
    
    /**
     * Get the data plan associated with the specified project.  Returns an empty optional if there is no plan associated
     * with this project.
     * 
     * @param projectId 
     *      the ID of the project.
     *      
     * @return
     *      The plan object.  Empty if there is no plan associated with this project.
     * @throws BadRequestException 
     *      If the projectId is null or an empty string or if an error occurs when attempting to retrieve
     *      information for the project.
     * @throws NotFoundException 
     *      If the project is not found.
     * @throws ServerErrorException
     *      If an unexpected error occurs.
     */
    @Override
    public Optional<Plan> getDataPlan(String projectId)
        throws BadRequestException, NotFoundException, ServerErrorException
    {
        methodArgumentValidator.checkParameterForNullOrEmpty( BadRequestException.class, logger, "projectId", projectId,
                16484, MessageKey.PROJECT_ID_NOT_FOUND_REMEDIATION);
        
        Optional<String> contents = getProjectFileContents( projectId, "dataPlanFile" );
        Optional<Plan> result = Optional.empty();
        
        // A project with no plan file yields an empty Optional. Only a plan file that exists but
        // cannot be parsed is an error.
        if( contents.isPresent() )
        {
            try
            {
                // The file contents must be JSON that maps onto Plan. Any IOException becomes a
                // ServerErrorException with code 16690.
                Plan plan = objectMapper.readValue( contents.get(), Plan.class );
                result = Optional.of(plan);
            }
            catch( IOException e )
            {
                ServerErrorException toThrow = new ServerErrorException( auditHelper.getClientLocaleMessage( MessageKey.ERROR_FAILED_TO_PARSE_PLAN_FILE ),
                        16690, auditHelper.getClientLocaleMessage( MessageKey.REMEDIATION_CONTACT_SUPPORT ), e);
                logger.error( LogMessages.ERROR_FAILED_TO_PARSE_PLAN_FILE, projectId, toThrow );
                throw toThrow;
            }
        }
        else
        {
            logger.debug( "getDataPlan: there is no plan file for project {}.", projectId );
        }
        
        return result;
    }
    
    /**
     * Retrieve the project compare settings from the specified project.  If there are no existing compare settings, 
     * a new object is created, lazy-saved to the project, and returned.
     * 
     * @param projectId
     *      The ID of the project.
     * 
     * @throws NotFoundException
     *      If the project could not be found.
     * @throws ServerErrorException
     *      If an unexpected internal error has occurred.
     *      
     * @return 
     *      A valid compare settings object, possibly newly created and lazy-saved.
     */
    @Override
    public CompareSettings getProjectCompareSettings( String projectId)
            throws NotFoundException, ServerErrorException
    {
        return projectCompareSettingsService.getProjectCompareSettings(projectId);
    }
    
    /**
     * Updates the stored CompareSettings for the specified project. If the project does not yet have stored CompareSettings,
     * then they that object is created and lazy-saved. The provided CompareSettings are returned, for convenience.
     * 
     * @param projectId
     *      The ID of the project
     * @param compareSettings
     *      The new compare settings, whose values provided replace 
     *      the existing compare settings.
     *      
     * @throws NotFoundException 
     *      If the project ID is not found
     * @throws BadRequestException 
     *      If the project ID is null or an empty string or the compare settings are null.
     * @throws ServerErrorException 
     *      If an unexpected error has occurred.
     */
    @Override
    public CompareSettings updateProjectCompareSettings(String projectId, CompareSettings compareSettings)
        throws NotFoundException, BadRequestException, ServerErrorException
    {
        return projectCompareSettingsService.updateProjectCompareSettings(projectId, compareSettings);
    }
    
    /**
     * Get the content links of the logs of the project jobs and of the imported model logs in the project folder.
     * Each job log link is titled with the display name mapped to its job.
     */
    @Override
    public List<Link> getLogfileLinkList( String projectId )
            throws BadRequestException, NotFoundException, ServerErrorException
    {
    	methodArgumentValidator.checkParameterForNullOrEmpty( BadRequestException.class, logger, "projectId", projectId,
    			16484, MessageKey.PROJECT_ID_NOT_FOUND_REMEDIATION);
    	
        Folder projectFolder = projectServiceHelper.getProjectFolder( projectId );
    	ProjectJobMap projectJobMap = getProjectJobMap(projectFolder);
    	Map<String, MessageKey> logFileLinkNameMap = new HashMap<>();
        logFileLinkNameMap.put("advisorJob", MessageKey.ADVISOR_LOG_LINK_TITLE);
        logFileLinkNameMap.put("partitionJob", MessageKey.PARTITION_LOG_LINK_TITLE);
        logFileLinkNameMap.put("retrainingMacroJob", MessageKey.RETRAINING_MACRO_LOG_LINK_TITLE);
        logFileLinkNameMap.put("batchRetrainingJobMemberName", MessageKey.BATCH_RETRAIN_LOG_LINK_TITLE);
        logFileLinkNameMap.put("initiateRetrainingJobMemberName", MessageKey.INITIATE_BATCH_RETRAIN_LOG_LINK_TITLE);
        
        // Links follow the iteration order of the job map, which toMap does not define. Imported
        // model logs are appended after all job logs.
        List<Link> projectLogList = 
        	projectJobMap.getProjectJobMap().keySet().stream()
        	    .map( (String jobNameKey) -> {
        	    	String jobDisplayName = jobNameKey;
        	    	
        	    	// Job member names without an entry in the title map use the raw member name
        	    	// as the link title.
        	    	if (logFileLinkNameMap.containsKey(jobNameKey)) {
        	    		jobDisplayName = auditHelper.getClientLocaleMessage(logFileLinkNameMap.get(jobNameKey));
        	    		logger.debug("Using name {} for job name {}", jobDisplayName, jobNameKey);
        	    	} else {
        	    		logger.debug("No mapping for job name {} -- using the name", jobDisplayName);
        	    	}
        	    	Link link = null;
                    try {
                        // A job whose log has no content link is logged and dropped, so one bad
                        // log does not fail the whole list.
                        link = getLogContentsLink( projectJobMap.getProjectJobMap().get(jobNameKey), jobDisplayName, jobNameKey, projectId);
                    } catch (LogProcessingException e) {
                        logger.warn(LogMessages.PROJECT_NO_JOB_LOG_FOUND, jobNameKey, projectId);
                    }
                    return link;
        	    })
        	    .filter(Objects::nonNull)
        	    .collect(Collectors.toList());
        
        // Imported model log links are appended after the job log links.
        projectLogList.addAll(findImportedModelLogs(projectFolder));
        
        return projectLogList;  
    }
    
    private List<Link> findImportedModelLogs(Folder projectFolder) {
        
        // Only folder members whose content type contains application/vnd.sas.file and whose name
        // contains the "-----ImportedModelLog-----" marker are listed.
        String filter = filterBuilder.buildAndFilter(
                filterBuilder.buildContainsFilter("contentType", "application/vnd.sas.file", true),
                filterBuilder.buildContainsFilter("name", "-----ImportedModelLog-----", true));
        List<Member> folderLogMembers = foldersServiceHelper.getFolderMembersWithFilter(projectFolder, filter);
                
        return folderLogMembers.stream()
            .map(member -> LinkBuilder.builder(member.getUri(), HttpMethod.GET, "self")
                    .type(member.getContentType()).create())
            .map(link -> {
                FileResource logFile = null;
                try {
                    // URI syntax and HTTP status failures skip that one file. An empty response
                    // body gives null, which is also dropped.
                    logFile = restLinkUtil.executeRestLink(link, null, FileResource.class, null).orElse(null);
                } catch (URISyntaxException | HttpStatusCodeException e) {
                    logger.warn(LogMessages.ERROR_RETRIEVING_LOG_FILE_RESOURCE, link.getUri(), e);
                }
                if (logFile == null) {
                    logger.debug("Unable to retrieve log file {} in project {}", link.getUri(), projectFolder.getId());
                }
                return logFile;
            })
            .filter(Objects::nonNull)
            .map(fileResource -> {
                // A file resource without a "content" link is logged and left out of the result.
                Link contentLink = fileResource.getLinks().stream().filter(LinkPredicates.hasRel("content"))
                        .findFirst().orElse(null);
                if (contentLink == null) {
                    logger.warn(LogMessages.RESOURCE_LINK_NOT_FOUND, fileResource.getId(), "content");
                } else {
                    // The link title is taken from the file resource's description, not from its
                    // name.
                    contentLink.setTitle(fileResource.getDescription());
                }
                return contentLink;
            })
            .filter(Objects::nonNull)
            .collect(Collectors.toList());
    }
    
    @Override
	public ProjectJobMap getProjectJobMap(String projectId) throws BadRequestException, NotFoundException, ServerErrorException {
		methodArgumentValidator.checkParameterForNullOrEmpty( BadRequestException.class, logger, "projectId", projectId );
		return getProjectJobMap(projectServiceHelper.getProjectFolder( projectId ));
	}
    
	@Override
	public ProjectJobMap getProjectJobMap(Folder projectFolder) throws BadRequestException, NotFoundException, ServerErrorException {
		methodArgumentValidator.checkParameterForNull( BadRequestException.class, logger, "projectFolder", projectFolder );
		
		// The project status is read before the job members, so the status and the jobs come from
		// two separate reads.
		ProjectStatus projectStatus = projectServiceHelper.getProjectStatus(projectFolder);
		List<Member> folderJobMembers = foldersServiceHelper.getFolderMembersByContentType(projectFolder, "application/vnd.sas.job.execution.job");
		
		// Collectors.toMap throws IllegalStateException if two job members share a name, and
		// NullPointerException on a null value. fetchJobForMember never returns null. Each member
		// costs one REST call, and any failure aborts the whole map.
		Map<String, Job> projectJobMap = folderJobMembers.stream().collect(Collectors.toMap(Member::getName, this::fetchJobForMember));
			
		ProjectJobMap rv = new ProjectJobMap();
		rv.setProjectJobMap(projectJobMap);
		rv.setProjectStatus(projectStatus);
		return rv;
	}
    
    /**
     * Export an archive of a project in JSON format.  The following items are exported and will be 
     * part of the resulting project archive:
     * <ol>
     * <li>Project variable metadata</li>
     * <li>The Data Plan of the project</li>
     * <li>Project SAS Code Debug Settings</li>
     * <li>Partition settings</li>
     * <li>Sampling settings</li>
     * <li>Classification cutoff settings</li>
     * <li>Project compare settings</li>
     * <li>A map of the variable metadata objects for all manage variables components</li>
     * </ol>
     * 
     * @param projectId
     *      The ID of the project to be archived (export).
     * @throws ServerErrorException 
     *      If an unexpected internal error has occurred.
     * @throws NotFoundException 
     *      If the project ID could not be found.
     * @throws BadRequestException 
     *      If an error occurred when parsing the request.
     */
    @Override
    public String exportProject(String projectId)
            throws ServerErrorException, NotFoundException, BadRequestException
    {
        methodArgumentValidator.checkParameterForNullOrEmpty( BadRequestException.class, logger, "projectId", projectId);
        
        logger.debug("Creating project archive for project {}", projectId);
        
        logger.debug("Retrieving project.");
        Folder projectFolder = projectServiceHelper.getProjectFolder(projectId); 
        AnalyticsProject project = projectFolderToAnalyticsProjectMapper.apply(projectFolder);
        ArchivedProject archivedProject = new ArchivedProject();

        logger.debug("Retrieving project variable metadata.");
        archivedProject.setVariableMetadata(variableMetadataService.getProjectVariableMetadata(projectId));
        
        logger.debug("Setting project data plan.");
        // The data plan stays null in the archive unless the project's provider-specific
        // properties hold a non-empty dataPlansUri.
        archivedProject.setDataPlan(null);
        Optional<Link> dataPlanLink = buildResourceLink(project.getProviderSpecificProperties(), 
                "dataPlansUri", "application/vnd.sas.data.plan");
        if (dataPlanLink.isPresent()) {
            logger.debug("Data plan URI is present.  Retrieving the data plan");
            archivedProject.setDataPlan(dataPlansHelper.getPlan(dataPlanLink.get()));
        } else {
            logger.debug("Data plan URI is not present.");
        }
        
        logger.debug("Retrieving project SAS code debug settings.");
        archivedProject.setSasCodeDebugSettings(getProjectDebugOptions(projectFolder));
        
        logger.debug("Retrieving project partition settings.");
        archivedProject.setPartitionSettings(partitionSettingsHelper.getProjectPartitionSettings(projectFolder));
        
        logger.debug("Retrieving project sampling settings.");
        archivedProject.setSamplingSettings(samplingSettingsHelper.getProjectSamplingSettings(projectFolder));
        
        logger.debug("Retrieving project classification cutoff settings.");
        archivedProject.setClassificationCutoffSettings(classificationCutoffSettingsHelper.getProjectClassificationCutoffSettings(projectFolder));
    
        logger.debug("Retrieving project compare settings.");
        // Per its contract, this may create and save compare settings for a project that has none,
        // so exporting can write to the project.
        archivedProject.setCompareSettings(projectCompareSettingsService.getProjectCompareSettings(projectId));
        
        // Retrieve all manage variables components and create a map of metadata
        logger.debug("Retrieving list of saveData and manageVariable components");
        Map<String, MetadataComponentVariableMetadataList> manageVariableComponentMap = new HashMap<>();
        List<AnalyticsComponent> projectComponents = null;
        
        List<Pipeline> pipelines = projectServiceHelper.getProjectPipelines(projectId);
        for(Pipeline pipeline : pipelines) {
            logger.debug("Checking components of pipeline {} for saveData and manageVariable components", pipeline.getId());
            
            // Only components classified exactly "managevariables" are kept. The comparison is
            // case-sensitive, and the list is rebuilt for each pipeline.
            projectComponents = pipeline.getSwimLanes().stream()
                .flatMap(pipelineSwimLane -> pipelineSwimLane.getComponents().entrySet().stream())
                .map(Map.Entry::getValue)
                .filter(component -> "managevariables".equals(component.getClassification()))
                .collect(Collectors.toList());
            
            for(AnalyticsComponent component : projectComponents) {
                if("managevariables".equals(component.getClassification())) {
                    logger.debug("Retrieving component metadata for component {}", component.getId());
                    
                    // The key joins pipeline name and component name with the literal separator
                    // "'@!~!@'". For example, pipeline "P1" and component "MV" give "P1'@!~!@'MV".
                    String componentKey = pipeline.getName() + "'@!~!@'" + component.getName();
                    logger.debug("Component key will be {}", componentKey);
                    
                    // Two manage-variables components with the same pipeline name and component
                    // name produce the same key, and the later one replaces the earlier one in the
                    // map.
                    manageVariableComponentMap.put(componentKey, 
                        dataMiningPipelineService.getComponentMetadata(projectId, pipeline.getId(), component.getId()));
                } else {
                    logger.debug("Component was included in the list of save data and manage variables components, but has classification of {}", 
                        component.getClassification());
                }
            }
        }
        archivedProject.setVariableMetadataComponentMap(manageVariableComponentMap);
        
        // Convert the project archive into a String, output the String
        String archivedProjectString = null;
        ObjectMapper mapper = new ObjectMapper();
        mapper.getFactory().configure(JsonGenerator.Feature.ESCAPE_NON_ASCII, true);
        try {
            logger.debug("Converting project archive to String");
            archivedProjectString = mapper.writeValueAsString(archivedProject); 
        } catch (JsonProcessingException e) {
            ServerErrorException serverErrorException = new ServerErrorException(
                auditHelper.getClientLocaleMessage(MessageKey.ERROR_ARCHIVING_PROJECT_JSON_MAPPER),
                    16746, 
                    auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);
            logger.error( LogMessages.ERROR_ARCHIVING_PROJECT_JSON_MAPPER, projectId, serverErrorException );
            throw serverErrorException;
        }

        logger.debug("Returning project archive String: {}", archivedProjectString);
        return archivedProjectString;
    }

    /**
     * Given a job folder member, retrieve the associated job.
     *
     * @param member the folder member associated with the job we want to search for.
     * @return the job that this member is a pointer to.
     */
    private Job fetchJobForMember( Member member ) throws ServerErrorException {

        Link jobLink = LinkBuilder.builder( member.getUri(), HttpMethod.GET, "self" )
                .type( "application/vnd.sas.job.execution.job" ).create();

        Job job = null;
        try
        {
            // An empty response body becomes a ServerErrorException with code 16472, so this
            // method never returns null. getProjectJobMap relies on that because toMap rejects
            // null values.
            job = restLinkUtil.executeRestLink(jobLink, null, Job.class, null)
                .orElseThrow( resourceExceptionSupplierFactory.build( ServerErrorException.class,
                        MessageKey.ERROR_EMPTY_RESPONSE_BODY_RETURNED_BY_SERVICE, LogMessages.ERROR_METHOD_RETURNS_NULL, 16472,
                        MessageKey.REMEDIATION_CONTACT_SUPPORT, Collections.singletonList( member.getName() ),
                        Arrays.asList( jobLink.getMethod(), jobLink.getUri() ) ) );
        }
        catch( URISyntaxException e )
        {
            // A malformed member URI is reported as a server error with code 16411, carrying the
            // input, reason and index from the URISyntaxException.
            ServerErrorException toThrow = new ServerErrorException( 
                    auditHelper.getClientLocaleMessage(MessageKey.ERROR_URI_SYNTAX_GARBLED, e.getInput(), e.getReason(), e.getIndex() ),
                    16411, auditHelper.getClientLocaleMessage( MessageKey.REMEDIATION_CONTACT_SUPPORT ), e );
            logger.error( LogMessages.ERROR_URI_SYNTAX_GARBLED, e.getInput(), e.getReason(), e.getIndex(), toThrow );
            throw toThrow;
        }
        catch( HttpStatusCodeException e )
        {
            // Any HTTP error status from the job service is reported as a server error with code
            // 16641.
            ServerErrorException toThrow = new ServerErrorException( 
                    auditHelper.getClientLocaleMessage(MessageKey.ERROR_FINDING_JOB),
                    16641, auditHelper.getClientLocaleMessage( MessageKey.REMEDIATION_CONTACT_SUPPORT ), e );
            logger.error( LogMessages.ERROR_FINDING_JOB, jobLink.getUri(), toThrow );
            throw toThrow;
        }
        return job;
    }
    
    private Link getLogContentsLink( Job job, String title, String logType, String projectId ) throws LogProcessingException, ServerErrorException
    {
        FileResource jobLogFile = jobServiceHelper.getJobLog( job, projectId );
        
        // Next look for the "content" link.
        Link logContentsLink = jobLogFile.getLinks().stream().filter( LinkPredicates.hasRel( "content" ) )
                .findFirst().orElse( null );
        
        // The title is set on the link object taken from the log file's own link list, and that
        // object is what the caller receives.
        if( logContentsLink != null )
        {  
            logContentsLink.setTitle(title);

            logger.debug( "Adding the {} link {} to the list of links to be returned.", logType, logContentsLink.toString() );
        }
        else
        {
            // Throwing LogProcessingException lets getLogfileLinkList drop this one job instead of
            // failing.
            LogProcessingException e = new LogProcessingException( auditHelper.getClientLocaleMessage( MessageKey.ERROR_JOB_LOG_LINK_NOT_FOUND ) );
            logger.error( LogMessages.ERROR_JOB_LOG_LINK_NOT_FOUND, jobLogFile.getId(), projectId, e );
            throw e;
        }
        
        return logContentsLink;
    }
    
    /**
     * Get the contents of the specified file in the project folder.  The project folder will be determined from the project's ID.
     * 
     * <p>If the specified file was not found, an empty optional will be returned.
     * 
     * @param projectId
     *      the ID of the project.
     * @param fileName
     *      the name of the file whose contents are to be returned.
     *      
     * @return
     *      The contents of the file if it exists, an empty optional if not.
     * @throws NotFoundException 
     *      If the project is not found.
     * @throws BadRequestException 
     *      If the projectId is null or an empty string.
     * @throws ServerErrorException
     *      If an unexpected error occurs.
     */
    private Optional<String> getProjectFileContents(String projectId, String fileName)
        throws NotFoundException, BadRequestException, ServerErrorException
    {
        logger.debug( "Get the folder for project id {}.", projectId );
        Folder projectFolder = projectServiceHelper.getProjectFolder( projectId );
        
        // A null folder is reported as NotFoundException with code 16489.
        if( projectFolder == null )
        {
            NotFoundException e = new NotFoundException( auditHelper.getClientLocaleMessage( MessageKey.PROJECT_NOT_FOUND ),
                    16489, auditHelper.getClientLocaleMessage( MessageKey.REMEDIATION_CONTACT_SUPPORT ) );
            logger.error( LogMessages.PROJECT_NOT_FOUND, projectId, e );
            throw e;
        }
        
        logger.debug( "Get the folder member for project id {}.", projectId );
        // The file is looked up by exact member name in the project folder, for example
        // "dataPlanFile".
        Member member = foldersServiceHelper.getFolderMemberByName( projectFolder, fileName );
        
    	Optional<String> optionalContent = Optional.empty();
    	
        if( member == null )
        {
            logger.debug( "No {} for project id {}.", fileName, projectId );
        }
        else
        {
            FileResource fileResource = fileClientService.getFileResource( member.getUri() );     

            ByteArrayResource fileContentBytes = fileClientService.getFileContents( fileResource );
    
            String contents = null;
            if( fileContentBytes != null )
            {
                // The bytes are decoded as UTF-8, independent of the host's default charset.
                contents = new String( fileContentBytes.getByteArray(), StandardCharsets.UTF_8 );
    
                logger.debug( "Got {} [{}] for project id {}, ", fileName, contents, projectId );
            }
            else
            {
                logger.debug( "No {} for project id {}.", fileName, projectId );
            }
            
            // Missing file contents give an empty Optional rather than an error, the same as a
            // missing member.
            optionalContent = Optional.ofNullable(contents);
        }
                
        logger.debug("returning {} {}", fileName, optionalContent);
        return optionalContent;
    }
    
    /**
     * Apply the provided debug options to the specified project and store them as properties of the project folder.
     * 
     * @param debugOptions
     *      The debug options to apply. Required.
     * @param projectId
     *      The ID of the project. Required.
     * @return
     *      The debug settings retrieved from the newly-updated project properties.
     * @throws BadRequestException
     *      If debugOptions or projectId is null.
     * @throws ServerErrorException
     *      If an unexpected error occurred.
     * @throws NotFoundException 
     *      If the project is not found.
     */
    @Override
    public SASCodeDebugSettings setProjectDebugOptions(SASCodeDebugSettings debugOptions, String projectId)
            throws BadRequestException, ServerErrorException, NotFoundException
    {
        methodArgumentValidator.checkParameterForNull( BadRequestException.class, logger, "debugOptions", debugOptions );
        methodArgumentValidator.checkParameterForNullOrEmpty( BadRequestException.class, logger, "projectId", projectId );
        
        Folder projectFolder = projectServiceHelper.getProjectFolder(projectId);
                
        Map<String, String> projectProperties = projectFolder.getProperties();
        
        // A null flag is stored as "false", and all four keys are always written. After this call,
        // reads for this project take the project properties and never fall back to user
        // preferences.
        projectProperties.put("DEBUG_CONFIGURATION_PROPERTY_ID", Boolean.toString(
                BooleanUtils.toBooleanDefaultIfNull(debugOptions.getMPrintEnabled(), Boolean.FALSE.booleanValue())));
        projectProperties.put("RESOLVE_MACRO_VARIABLES_CONFIGURATION_PROPERTY_ID", Boolean.toString(
                BooleanUtils.toBooleanDefaultIfNull(debugOptions.getSymbolGenEnabled(), Boolean.FALSE.booleanValue())));
        projectProperties.put("ADD_TIMINGS_AND_HEADERS_CONFIGURATION_PROPERTY_ID", Boolean.toString(
                BooleanUtils.toBooleanDefaultIfNull(debugOptions.getInfoEnabled(), Boolean.FALSE.booleanValue())));
        projectProperties.put("RETAIN_TEMPORARY_TABLES_CONFIGURATION_PROPERTY_ID", Boolean.toString(
                BooleanUtils.toBooleanDefaultIfNull(debugOptions.getDetailsEnabled(), Boolean.FALSE.booleanValue())));
        
        projectFolder.setProperties(projectProperties);

        foldersServiceHelper.updateFolder(projectFolder);
        
        // The result is read back through a fresh folder fetch, so it reflects what was stored
        // rather than the passed object.
        return getProjectDebugOptions(projectId);
    }
    
    /**
     * Retrieve and return the project debug option properties.
     * 
     * @param projectId
     *      The ID of the project.
     * @return
     *      The debug options currently associated with the project.
     * @throws BadRequestException
     *      If the projectId is null
     * @throws NotFoundException
     *      If an error occurs while retrieving the project folder.
     */
    @Override
    public SASCodeDebugSettings getProjectDebugOptions(String projectId)
            throws BadRequestException, NotFoundException
    {
        methodArgumentValidator.checkParameterForNullOrEmpty( BadRequestException.class, logger, "projectId", projectId );
        
        Folder projectFolder = null;
        try 
        {
        	projectFolder = projectServiceHelper.getProjectFolder(projectId);
        }
        catch(NotFoundException ex) 
        {
            // A missing project is logged and reported to the caller as a NotFoundException.
            logger.error( LogMessages.ERROR_CANNOT_RETRIEVE_PROJECT_FOLDER, projectId, ex);
            throw ex;
        }
        
        return getProjectDebugOptions(projectFolder);
    }

    /**
     * Retrieve and return the debug properties associated with the specified project.
     * @param projectFolder
     *     The {@link Folder} object of the project. Cannot be null.
     * @return  
     *     The debug properties associated with the project
     * @throws BadRequestException
     *     If projectFolder is null
     */
    @Override
    public SASCodeDebugSettings getProjectDebugOptions(Folder projectFolder) throws BadRequestException
    {
        methodArgumentValidator.checkParameterForNull( BadRequestException.class, logger, "projectFolder", projectFolder );

        SASCodeDebugSettings debugSettings = null;
        
        Optional<SASCodeDebugSettings> debugSettingsOptional = getOptionalProjectDebugOptions(projectFolder);
        
        if(debugSettingsOptional.isPresent()) 
        {
            debugSettings = debugSettingsOptional.get();
        } 
        else 
        {
            logger.debug("No project properties found.  The debug settings will be returned from user preferences.");
            // The fallback to user preferences applies only when none of the four debug keys is in
            // the project properties.
            debugSettings = readDebugOptionsFromUserPreferences();
        }
        
        return debugSettings;
    }

    /**
     * Retrieve the project debug option properties as an optional object.
     * 
     * @param projectFolder
     *      The {@link Folder} object.  Required.
     * @return
     *      The debug options currently associated with the project. 
     * @throws BadRequestException
     *      If the projectFolder is null.
     */
    @Override
    public Optional<SASCodeDebugSettings> getOptionalProjectDebugOptions(Folder projectFolder)
        throws BadRequestException
    {
        methodArgumentValidator.checkParameterForNull( BadRequestException.class, logger, "projectFolder", projectFolder );
        
        SASCodeDebugSettings debugSettings = null;
        
        if(projectFolder != null) 
        {
            Map<String, String> projectProperties = projectFolder.getProperties();
            
            // If any one of the four keys is present, the project settings win over user
            // preferences. Keys that are absent are passed to the helper as null.
            if(projectProperties != null && 
                (projectProperties.containsKey("DEBUG_CONFIGURATION_PROPERTY_ID") ||
                projectProperties.containsKey("RESOLVE_MACRO_VARIABLES_CONFIGURATION_PROPERTY_ID") ||
                projectProperties.containsKey("ADD_TIMINGS_AND_HEADERS_CONFIGURATION_PROPERTY_ID") ||
                projectProperties.containsKey("RETAIN_TEMPORARY_TABLES_CONFIGURATION_PROPERTY_ID"))) 
            {
                String debugConfiguration = projectProperties.get("DEBUG_CONFIGURATION_PROPERTY_ID");
                String macroVariablesConfiguration = projectProperties.get("RESOLVE_MACRO_VARIABLES_CONFIGURATION_PROPERTY_ID");
                String addTimingsConfiguration = projectProperties.get("ADD_TIMINGS_AND_HEADERS_CONFIGURATION_PROPERTY_ID");
                String retainTemporaryTablesConfiguration = projectProperties.get("RETAIN_TEMPORARY_TABLES_CONFIGURATION_PROPERTY_ID");
                
                debugSettings = debugSettingsHelper.buildSASCodeDebugSettings(debugConfiguration, macroVariablesConfiguration, 
                    addTimingsConfiguration, retainTemporaryTablesConfiguration);
            
            } 
            else 
            {
                logger.debug("No project properties found.  Optional will be returned for project debug settings.");
            }
        }
        
        return Optional.ofNullable(debugSettings);
    }

    
    /**
     * Refresh and cache the CAS connection information for the CAS server associated with the provided project.
     * 
     * @param projectFolder 
     *      the folder for this project.
     *      
     * @return
     *      The updated project folder.
     * @throws BadRequestException 
     *      if the projectFolder parameter is null.
     * @throws ServerErrorException 
     *      if an unexpected error occurs.
     */
    @Override
    public Folder refreshCachedCasInformation(Folder projectFolder) throws BadRequestException, ServerErrorException
    {
        methodArgumentValidator.checkParameterForNull( BadRequestException.class, logger, "projectFolder", projectFolder );
        
        String cachedCasServerId = projectFolder.getProperties().get("projectCasServerId");
        String dataUri = projectFolder.getProperties().get("dataUri");
        CasServer casServer = null;
        Map<String, String> cachedCasConnectionProperties = new HashMap<>();
        
        // An empty cached server ID means the server has not been resolved yet, so it is derived
        // from the project's data table at dataUri. With neither value present, a
        // ServerErrorException with code 16548 is thrown.
        if(StringUtils.isEmpty(cachedCasServerId)) 
        {
            // check for a data uri
            if (StringUtils.isEmpty(dataUri)) {
                
                ServerErrorException toThrow = new ServerErrorException( auditHelper.getClientLocaleMessage(MessageKey.ERROR_PROJECT_DATA_NOT_FOUND, projectFolder.getName()),
                    16548, 
                    auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT));
                
                logger.error(LogMessages.ERROR_PROJECT_DATA_NOT_FOUND, projectFolder.getId(), toThrow);
                
                throw toThrow;
            }
            
            logger.debug("Cas server id is not yet cached for project {}.  Collect information from data table {}", projectFolder.getId(), dataUri);
            DataTableWithSourceWrapper projectDataSourceWrapper = casSessionServiceHelper.getTableAndSourceInformation(dataUri);
            casServer = projectDataSourceWrapper.getSource();
            // projectSourceCasLibName and projectSourceTableName are written only on this
            // first-resolution path. Later refreshes by cached ID leave the stored values as they
            // are.
            cachedCasConnectionProperties.put("projectSourceCasLibName", 
                    (String) projectDataSourceWrapper.getDataTable().getAttributes().get("caslibId"));
            cachedCasConnectionProperties.put("projectSourceTableName", projectDataSourceWrapper.getDataTable().getName());
        } 
        else 
        {
            logger.debug("Refreshing connection information for cas server {} in project {}", cachedCasServerId, projectFolder.getId());
            casServer = casSessionServiceHelper.getCASServerInfo(cachedCasServerId);
        }

        // The value cached under projectCasServerId is the server's name. A later call passes that
        // cached value to getCASServerInfo, so the name and the lookup key have to stay the same
        // thing.
        cachedCasConnectionProperties.put("projectCasServerId", casServer.getName());
        cachedCasConnectionProperties.put("projectCasHostName", casServer.getHost());
        // The backup host is stored only when the server reports one. Because putAll below never
        // removes keys, a backup host cached by an earlier refresh stays in the folder when the
        // server no longer reports one.
        if(!StringUtils.isEmpty(casServer.getBackupHost())) 
        {
            cachedCasConnectionProperties.put("projectCasBackupHostName", casServer.getBackupHost());
        }
        cachedCasConnectionProperties.put("projectCasRestPort", Integer.toString(casServer.getRestPort()));
        cachedCasConnectionProperties.put("projectCasPort", Integer.toString(casServer.getPort()));
        
        // The folder is fetched again so the update goes against its current stored state. putAll
        // keeps every other stored property and overwrites only the cache keys built above.
        projectFolder = projectServiceHelper.getProjectFolder(projectFolder.getId());
        Map<String, String> projectFolderProperties = projectFolder.getProperties();
        projectFolderProperties.putAll(cachedCasConnectionProperties);
        projectFolder.setProperties(projectFolderProperties);
        return foldersServiceHelper.updateFolder( projectFolder );
    }

    /**
     * Read the user SAS code debug options settings from user preferences for
     * data mining.
     * 
     * @return
     * 		The SAS code debug settings retrieved from the user preferences.  If preferences are not found, a 
     * 		SAS code debug settings object with null values will be returned.
     */
    private SASCodeDebugSettings readDebugOptionsFromUserPreferences()
    {
        SASCodeDebugSettings debugSettings = null;

        try
        {
            // Only preferences whose id starts with DATAMINING_LOGGING are requested. Ids outside
            // the four debug ids are ignored by the converter.
            List<Preference> preferences = preferencesHelper.getUserPreferences("startsWith(id, 'DATAMINING_LOGGING')");
            debugSettings = convertDebugOptionsPreferencesToDebugOptions(preferences);
        } 
        catch (ServerErrorException toCatch)
        {
            // A preferences service failure is not propagated. The caller gets a settings object
            // with null fields instead.
            logger.warn( LogMessages.ERROR_FINDING_DEBUG_OPTIONS_IN_PREFERENCES, toCatch);
            logger.debug( "Blank SAS Code Debug Settings will be returned because there was an error retrieving them from preferences.");
            debugSettings = new SASCodeDebugSettings();
        }

        return debugSettings;
    }

    /**
     * Convert preferences to debug options.
     * @param preferencesList
     * 		A list of preferences that potentially includes any or all of the following: DATAMINING_LOGGING_ENABLE_DEBUG, 
     * 		DATAMINING_LOGGING_RESOLVE_MACRO_VARIABLES, DATAMINING_LOGGING_ADD_TIMINGS_AND_HEADERS, 
     * 		DATAMINING_LOGGING_RETAIN_TEMPORARY_TABLES.
     * @return
     * 		The SAS code debug settings from the preferences.  If there are no debug preferences, a 
     *      SAS code debug settings object with null values will be returned.
     */
    private SASCodeDebugSettings convertDebugOptionsPreferencesToDebugOptions(List<Preference> preferencesList)
    {
        SASCodeDebugSettings debugSettings = null;
        String mprintEnabledStr = null;
        String resolveMacroVarsStr = null;
        String addTimingsAndHeadersStr = null;
        String retrainTempTablesStr = null;

        // With no preferences at all, the helper is not called and every field of the returned
        // settings is null.
        if (preferencesList != null && !preferencesList.isEmpty())
        {
            for (Preference preference : preferencesList)
            {
                // If the same id appears more than once, the last value in the list wins.
                switch (preference.getId()) {
                case "DATAMINING_LOGGING_ENABLE_DEBUG":
                    mprintEnabledStr = preference.getValue();
                    break;

                case "DATAMINING_LOGGING_RESOLVE_MACRO_VARIABLES":
                    resolveMacroVarsStr = preference.getValue();
                    break;

                case "DATAMINING_LOGGING_ADD_TIMINGS_AND_HEADERS":
                    addTimingsAndHeadersStr = preference.getValue();
                    break;

                case "DATAMINING_LOGGING_RETAIN_TEMPORARY_TABLES":
                    retrainTempTablesStr = preference.getValue();
                    break;

                default:
                	logger.debug( "Ignoring preference id {} that is not related to debug options.", preference.getId() );
                    break;
                }
            }

            debugSettings = debugSettingsHelper.buildSASCodeDebugSettings(mprintEnabledStr, resolveMacroVarsStr, 
                    addTimingsAndHeadersStr, retrainTempTablesStr);
        } 
        else
        {
            logger.debug( "No preferences related to debug settings were found.  Default debug settings will be returned" );
            debugSettings = new SASCodeDebugSettings();
        }
        return debugSettings;
    }
    
    /**
     * This method builds a link to a URI in the source data objects.  The properties object must contain a key called key, and that value of that key
     * must contain a non null/non empty value.
     * 
     * @param properties
     *      The source properties.
     * @param key
     *      The key of the source properties field to check.
     * @param mediaType
     *      The media type to set in the link if applicable.
     *      
     * @return 
     *      Returns an optional link object if the resource associated with the key can be found in the supplied properties, otherwise returns an empty optional.
     * @throws BadRequestException 
     *      If any of the parameters are null.
     */
    @Override
    public Optional<Link> buildResourceLink( Map<String, String> properties, String key, String mediaType )
            throws BadRequestException
    {
        methodArgumentValidator.checkParameterForNull( BadRequestException.class, logger, "properties", properties );
        methodArgumentValidator.checkParameterForNullOrEmpty( BadRequestException.class, logger, "key", key );
        methodArgumentValidator.checkParameterForNullOrEmpty( BadRequestException.class, logger, "mediaType", mediaType );
        
        Optional<Link> result = Optional.empty();
        
        if(properties == null) 
        {
            logger.debug( "buildResourceLink: The list of properties is null.  Returning empty." );
        }
        else 
        {
            String uri = properties.get( key );
        
            // A missing or empty value for the key gives an empty Optional, not an error.
            if(StringUtils.isEmpty( uri )) 
            {
                logger.debug( "buildResourceLink: resource key {} has null or empty value.  Returning empty string.", key );
            }
            else 
            {
                logger.debug( "buildResourceLink: building resource link for URI: {}", uri);
                
                // The link is always a GET with rel "self". The media type passed in becomes its
                // type.
                Link modelLink = new Link( HttpMethod.GET.name(), "self", uri );
                modelLink.setType( mediaType );
                result = Optional.of(modelLink);
            }
        }
        
        return result;
    }
    
    /**
     * Find the Job that represents the advisor node.
     * 
     * @param projectId 
     *      The project for which job information will be returned.
     *      
     * @return
     *      The job associated with the advisorNode job, if it exists.
     * @throws BadRequestException 
     *      If the projectId is null or an empty string or if an error occurs when attempting to retrieve
     *      information for the project.
     * @throws NotFoundException 
     *      If the project is not found.
     * @throws ServerErrorException
     *      If an unexpected error occurs.
     */
    @Override
    public Optional<Job> getOptionalAdvisorJob(String projectId)
            throws BadRequestException, NotFoundException, ServerErrorException
    {
        methodArgumentValidator.checkParameterForNullOrEmpty( BadRequestException.class, logger, "projectId", projectId,
                16484, MessageKey.PROJECT_ID_NOT_FOUND_REMEDIATION);

    	ProjectJobMap jobMap = getProjectJobMap(projectId);

    	Optional<Job> optionalAdvisorJob = Optional.empty();

    	if(jobMap != null && jobMap.getProjectJobMap() != null)
    	{
        	// The advisor job is the folder member named "advisorJob". An empty Optional means the
        	// project has no member of that name.
        	optionalAdvisorJob = Optional.ofNullable(jobMap.getProjectJobMap().get(
    			"advisorJob"));
    	}
    	return optionalAdvisorJob;
    }

    /**
     * A method to process an {@link AnalyticsProject} after it has been read
     * from the underlying data store. A processed {@link AnalyticsProject} is
     * returned containing updated data mining specific links and attributes.
     *
     * @param project
     * @return AnalyticsProject with updated data mining specific links and
     * attributes
     */
    @Override
    public AnalyticsProject processProjectPostRead( AnalyticsProject project ) throws BadRequestException {

        methodArgumentValidator.checkParameterForNull( BadRequestException.class, logger, "project", project );

    	List<String> removeLinksList = new ArrayList<String>();
    	
    	// Each check below makes remote calls. A plan file that exists but cannot be parsed makes
    	// getDataPlan throw, and that failure propagates out of this method.
    	if (!getDataPlan(project.getId()).isPresent()) { 
    		removeLinksList.add("dataPlan");
        }
    	if (!partitionJobProviderServiceImpl.checkForPartitionReport(project.getId())) { 
    		removeLinksList.add("partitionReport");
        }
    	// While any pipeline of the project is running, both retraining links are removed.
    	if (projectServiceHelper.isAnyPipelineRunning(project.getId())) {
    		removeLinksList.add("initiateRetraining");
    		removeLinksList.add("batchRetraining");
    	}

    	// The link list is cleared and refilled in place, so the project keeps the same list
    	// instance. It is touched only when something is to be removed.
    	if (removeLinksList.size() > 0) {  
	    	List<Link> updatedLinks = dataMiningLinkTemplateProvider.removeLinks(project.getLinks(), removeLinksList);
	    	project.getLinks().clear();
	    	project.getLinks().addAll(updatedLinks);
	    }
    	
        return project;
    }

}
