/*
 * Implements the data mining provider's side of pipeline handling on top of an analytics gateway
 * service. It fills in pipeline create requests, post-processes created, read and updated
 * pipelines and components, and serves component results, code, variable metadata and score code.
 * Most public methods first validate their arguments and fetch the pipeline through
 * analyticsPipelineService. They then find a component by its swim lane index from
 * EnumerationGroupPipelinePolicy and delegate to helper beans, turning failures into localized
 * BadRequest, NotFound or ServerError exceptions that carry a numeric code. postCreateHandler
 * marks the pipeline folder CREATING and finishes component link updates on a worker thread, which
 * sets READY on success or CREATING_PROVIDER_ERROR on the failures it catches.
 */
package com.ralnoro.analytics.datamining.provider.service;

import com.github.fge.jsonpatch.JsonPatch;
import com.ralnoro.analytics.commons.representations.RevisionTrackingResource;
import com.ralnoro.analytics.commons.representations.results.Report;
import com.ralnoro.analytics.commons.representations.results.ReportCollection;
import com.ralnoro.analytics.commons.utils.AuditHelper;
import com.ralnoro.analytics.commons.utils.LinkPredicates;
import com.ralnoro.analytics.commons.utils.RestLinkUtil;
import com.ralnoro.analytics.components.representations.AnalyticsComponent;
import com.ralnoro.analytics.components.representations.ComponentState;
import com.ralnoro.analytics.datamining.commons.enumerations.EnumerationGroupImpute;
import com.ralnoro.analytics.datamining.commons.enumerations.EnumerationGroupLevel;
import com.ralnoro.analytics.datamining.commons.enumerations.EnumerationGroupOrder;
import com.ralnoro.analytics.datamining.commons.enumerations.EnumerationGroupRole;
import com.ralnoro.analytics.datamining.commons.enumerations.EnumerationGroupTransform;
import com.ralnoro.analytics.datamining.commons.representations.MetadataComponentVariableMetadata;
import com.ralnoro.analytics.datamining.commons.representations.MetadataComponentVariableMetadataList;
import com.ralnoro.analytics.datamining.commons.representations.VariableMetadata;
import com.ralnoro.analytics.datamining.models.representations.ModelComparison;
import com.ralnoro.analytics.datamining.provider.LogMessages;
import com.ralnoro.analytics.datamining.provider.MessageKey;
import com.ralnoro.analytics.datamining.provider.enumerations.EnumerationGroupPipelinePolicy;
import com.ralnoro.analytics.datamining.provider.model.mapper.CompareSettingsToReportMapper;
import com.ralnoro.analytics.datamining.provider.model.mapper.MetadataNodeReportToVariableMetadataMapper;
import com.ralnoro.analytics.datamining.provider.model.mapper.ModelComparisonTableToChampionReportTable;
import com.ralnoro.analytics.datamining.provider.model.mapper.VariableMetadataToReportMapper;
import com.ralnoro.analytics.datamining.provider.representations.CompareSettings;
import com.ralnoro.analytics.datamining.provider.representations.ComponentCode;
import com.ralnoro.analytics.datamining.provider.representations.EnsembleRequest;
import com.ralnoro.analytics.datamining.provider.service.helpers.AdvisorHelper;
import com.ralnoro.analytics.datamining.provider.service.helpers.CasSessionServiceHelper;
import com.ralnoro.analytics.datamining.provider.service.helpers.ComponentServiceHelper;
import com.ralnoro.analytics.datamining.provider.service.helpers.FoldersServiceHelper;
import com.ralnoro.analytics.datamining.provider.service.helpers.ModelServiceHelper;
import com.ralnoro.analytics.datamining.provider.service.helpers.PartitionHelper;
import com.ralnoro.analytics.datamining.provider.service.helpers.PipelineJsonPatchValidator;
import com.ralnoro.analytics.datamining.provider.service.helpers.PipelineResourceHelper;
import com.ralnoro.analytics.datamining.provider.service.helpers.PipelineServiceHelper;
import com.ralnoro.analytics.datamining.provider.service.helpers.ProjectServiceHelper;
import com.ralnoro.analytics.datamining.provider.service.helpers.ResourceExceptionSupplierFactory;
import com.ralnoro.analytics.datamining.provider.service.helpers.ResultServiceHelper;
import com.ralnoro.analytics.datamining.provider.util.MethodArgumentValidator;
import com.ralnoro.analytics.datamining.provider.util.ZipFileBuilder;
import com.ralnoro.analytics.gateway.representations.PipelineResourceWrapper;
import com.ralnoro.analytics.gateway.representations.ProjectStatus;
import com.ralnoro.analytics.gateway.service.helpers.AnalyticsPipelineService;
import com.ralnoro.analytics.gateway.service.helpers.ComponentFolderFactory;
import com.ralnoro.analytics.gateway.service.helpers.ProjectStatusService;
import com.ralnoro.analytics.pipeline.representations.Pipeline;
import com.ralnoro.analytics.pipeline.representations.PipelinePolicy;
import com.ralnoro.analytics.pipeline.representations.PipelineSwimLane;
import com.ralnoro.analytics.pipeline.representations.PipelineTemplate;
import com.ralnoro.commons.logging.Logger;
import com.ralnoro.commons.logging.LoggerFactory;
import com.ralnoro.commons.rest.exceptions.ResourceException;
import com.ralnoro.commons.rest.exceptions.http.BadRequestException;
import com.ralnoro.commons.rest.exceptions.http.NotFoundException;
import com.ralnoro.commons.rest.exceptions.http.ServerErrorException;
import com.ralnoro.commons.rest.representations.Link;
import com.ralnoro.commons.rest.util.LinkBuilder;
import com.ralnoro.datatables.representations.Table;
import com.ralnoro.folders.representations.Ancestor;
import com.ralnoro.folders.representations.Folder;
import com.ralnoro.jobexecution.representations.Job;
import com.ralnoro.jobexecution.representations.JobRequest;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.core.task.TaskExecutor;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.security.concurrent.DelegatingSecurityContextExecutor;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;
import org.springframework.web.client.HttpStatusCodeException;

/**
 * Spring implementation of the data mining pipeline service.
 */
@Service
public class DataMiningPipelineServiceImpl implements DataMiningPipelineService
{
    /**
     * Passed into the methodArgumentValidator calls as well as used on the error paths here, so
     * argument failures are logged under this class too.
     */
    private final Logger logger = LoggerFactory.getLogger( getClass() );

    /**
     * Runs the post-create component link updates off the request thread. postCreateHandler wraps
     * it in a DelegatingSecurityContextExecutor on each call, so the submitted task runs with the
     * caller's security context.
     */
    @Autowired
    private TaskExecutor taskExecutor;

    @Autowired
    private AuditHelper auditHelper;

    @Autowired
    private ComponentServiceHelper componentServiceHelper;

    @Autowired
    private PipelineServiceHelper pipelineServiceHelper;

    /**
     * Source of every pipeline and single-node wrapper read in this class. Callers pass true or
     * false as the third getPipeline argument, depending on the method.
     */
    @Autowired
    private AnalyticsPipelineService analyticsPipelineService;

    /**
     * Validates and rewrites client JSON patches against the project folder, and builds the
     * connection patch used for ensemble components.
     */
    @Autowired
    private PipelineJsonPatchValidator pipelineJsonPatchValidator;

    @Autowired
    private MethodArgumentValidator methodArgumentValidator;

    @Autowired
    private ResultServiceHelper resultServiceHelper;

    @Autowired
    private PipelineResourceHelper pipelineResourceHelper;

    @Autowired
    private ModelServiceHelper modelServiceHelper;

    @Autowired
    private ModelComparisonTableToChampionReportTable modelComparisonTableToChampionReportTable;

    @Autowired
    private CompareSettingsToReportMapper compareSettingsToReportMapper;

    @Autowired
    private VariableMetadataService variableMetadataService;

    @Autowired
    private FoldersServiceHelper foldersServiceHelper;

    /**
     * Builds the suppliers handed to Optional.orElseThrow. At each call here the arguments are the
     * exception class, client message key, log message, numeric code and remediation key, followed
     * by two argument lists, the first of which may be null.
     */
    @Autowired
    private ResourceExceptionSupplierFactory resourceExceptionSupplierFactory;

    /**
     * Writes the CREATING, READY and CREATING_PROVIDER_ERROR statuses onto the pipeline folder
     * during and after pipeline creation.
     */
    @Autowired
    private ProjectStatusService projectStatusService;

    @Autowired
    private ComponentFolderFactory componentFolderFactory;

    @Autowired
    private RestLinkUtil restLinkUtil;

    @Autowired
    private MetadataNodeReportToVariableMetadataMapper metadataNodeReportToVariableMetadataMapper;

    @Autowired
    private ProjectServiceHelper projectServiceHelper;

    @Autowired
    private VariableMetadataToReportMapper variableMetadataToReportMapper;

    /**
     * Supplies the link templates this provider works with. These are the isDirty template used
     * after create, and the per-project set whose rels preUpdateHandler strips before an update.
     */
    @Autowired
    private DataMiningLinkTemplateProvider dataMiningLinkTemplateProvider;

    @Autowired
    private PartitionHelper partitionHelper;

    @Autowired
    private ProjectService projectService;

    @Autowired
    private CasSessionServiceHelper casSessionServiceHelper;

    /**
     * Runs the job that applies variable metadata changes for a manage variables component.
     * updateComponentMetadata requires the returned job to be in the completed state.
     */
    @Autowired
    private AdvisorHelper advisorHelper;


    /**
     * Key under which preRunHandler stores the project's server id in the job request arguments.
     */
    private static final String CAS_SERVER_ID_ARGUMENT = "casServerId";
    /**
     * Name of the library that copyAstore copies astore tables into. It is also inserted into the
     * comment prepended to the score code.
     */
    private static final String DOWNLOAD_CASLIB = "Models";


    /**
     * Completes a pipeline create request in place and returns the same object. A derivedFrom link
     * or policy link sent by the client is kept; when one is missing, it is copied from the self
     * link of the default data mining template or policy. A GET link with rel
     * globalPropertiesSetupCode pointing to the project's flowProperties URI is appended in every
     * case. A default template or policy without a self link fails with ServerErrorException code
     * 16531.
     */
    @Override
    public Pipeline augmentPipelineRequest( String projectId, Pipeline pipelineToCreate )
            throws BadRequestException, NotFoundException, ServerErrorException
    {
        // A null or empty projectId, or a null request, fails as BadRequestException before any
        // link is read or added, so the request is not changed on those failures.
        methodArgumentValidator.checkParameterForNullOrEmpty( BadRequestException.class, logger, "projectId", projectId );
        methodArgumentValidator.checkParameterForNull( BadRequestException.class, logger, "pipelineToCreate", pipelineToCreate );

        // check for template link
        Link derivedFromLink = pipelineToCreate.getLinks().stream()
                .filter( LinkPredicates.hasRel( "derivedFrom" ) ).findFirst().orElse( null );

        // if not found -> add default data mining pipeline template
        if( derivedFromLink == null )
        {
            logger.debug( "No pipeline template specified for request.  Adding the default pipeline template" );
            // Only reached when no derivedFrom link was found. Since only the first matching link
            // is ever considered, any extra derivedFrom links in the request are left as they are.
            PipelineTemplate defaultTemplate = pipelineServiceHelper.getDefaultDataMiningPipelineTemplate();

            // check that the default template has a self link (which is used as the derivedFrom link)
            Link defaultTemplateSelfLink = defaultTemplate.getLinks().stream().filter( LinkPredicates.hasRel( "self" ) )
                    .findFirst().orElseThrow( resourceExceptionSupplierFactory.build(
                            ServerErrorException.class,
                            MessageKey.RESOURCE_LINK_NOT_FOUND,
                            LogMessages.RESOURCE_LINK_NOT_FOUND,
                            16531,
                            MessageKey.REMEDIATION_CONTACT_SUPPORT,
                            Arrays.asList( defaultTemplate.getName(), "self" ),
                            Arrays.asList( defaultTemplate.getId(), "self" ) ) );

            // self link to derivedLink so it can be added to the pipeline create request
            derivedFromLink = new Link();
            // The self link's properties are copied into a fresh Link, so changing the rel below
            // does not alter the template's own self link object.
            BeanUtils.copyProperties( defaultTemplateSelfLink, derivedFromLink );
            derivedFromLink.setRel("derivedFrom");
            // getLinks() must return a mutable list here, because the new link is added to it
            // directly.
            pipelineToCreate.getLinks().add( derivedFromLink );
        }
        else
        {
            logger.debug( "Pipeline create request is using template {}", derivedFromLink.getUri() );
        }


        // check for policy link
        Link policyLink = pipelineToCreate.getLinks().stream()
                .filter( LinkPredicates.hasRel( "policy" ) )
                .findFirst().orElse( null );

        // if not found -> add data mining policy
        if( policyLink == null )
        {
            logger.debug( "No policy link specified on the create request.  Adding a link to the data mining policy" );
            // Same pattern as the template. The policy's self link becomes the request's policy
            // link, and a missing self link raises ServerErrorException with the policy's name and
            // id.
            PipelinePolicy dataMiningPipelinePolicy = pipelineServiceHelper.getDataMiningPipelinePolicy();

            Link pipelinePolicySelfLink =
                    dataMiningPipelinePolicy.getLinks().stream().filter( LinkPredicates.hasRel( "self" ) )
                            .findFirst().orElseThrow( resourceExceptionSupplierFactory.build(
                                    ServerErrorException.class,
                                    MessageKey.RESOURCE_LINK_NOT_FOUND,
                                    LogMessages.RESOURCE_LINK_NOT_FOUND,
                                    16531,
                                    MessageKey.REMEDIATION_CONTACT_SUPPORT,
                                    Arrays.asList( dataMiningPipelinePolicy.getName(), "self" ),
                                    Arrays.asList( dataMiningPipelinePolicy.getId(), "self" ) ) );

            policyLink = new Link();
            // Copied rather than reused, so setting the rel to policy leaves the policy's own self
            // link untouched.
            BeanUtils.copyProperties(pipelinePolicySelfLink, policyLink);
            policyLink.setRel("policy");
            pipelineToCreate.getLinks().add(policyLink);
        }
        else
        {
            logger.debug( "Pipeline create request is using policy {}", policyLink.getUri() );
        }

        // add link to GET flow properties
        String flowPropertiesJobDefUri = "/dataMining/projects/" + projectId + "/flowProperties";
        // Worked example: projectId p1 gives a GET link to /dataMining/projects/p1/flowProperties
        // with rel globalPropertiesSetupCode and the job definition response type.
        Link flowPropertiesLink =
                LinkBuilder.builder( flowPropertiesJobDefUri, HttpMethod.GET, "globalPropertiesSetupCode" )
                .responseType( "application/vnd.sas.job.definition" ).create();
        pipelineToCreate.getLinks().add( flowPropertiesLink );
        logger.info( LogMessages.PIPELINE_REQUEST_AUGMENTED, pipelineToCreate.getName(), projectId );

        // The same instance the caller passed in, now carrying the added links.
        return pipelineToCreate;
    }


    /**
     * Gatekeeper for client JSON patches on a pipeline. It loads the project folder and the
     * pipeline, and refuses patches to internal pipelines with BadRequestException code 16747.
     * Otherwise it returns whatever patch the validator produces, which may differ from the one
     * that was sent. Lookup failures from the folder factory or the pipeline service are not
     * caught here.
     */
    @Override
    public JsonPatch updateJsonPatchRequest( String projectId, String pipelineId, JsonPatch jsonPatch )
            throws BadRequestException, ServerErrorException, NotFoundException
    {
        // get the project folder so that it can be used to validate the patch
        Folder projectFolder = componentFolderFactory.getProjectFolder( projectId );

        // Loaded after the folder, so a missing project fails before the pipeline is read.
        Pipeline pipeline = analyticsPipelineService.getPipeline( projectId, pipelineId, true );

        // Internal pipelines cannot be patched. The pipeline's name goes into the client message
        // and its id into the log line.
        if( pipelineResourceHelper.isInternalPipeline( pipeline ) )
        {
            BadRequestException toThrow = new BadRequestException(
                    auditHelper.getClientLocaleMessage( MessageKey.ERROR_UPDATE_INTERNAL_PIPELINE,
                            new Object[]{ pipeline.getName() } ), 16747,
                    auditHelper.getClientLocaleMessage( MessageKey.REMEDIATION_CONTACT_SUPPORT ) );
            logger.error( LogMessages.ERROR_UPDATE_INTERNAL_PIPELINE, pipeline.getId(), toThrow );
            throw toThrow;
        }

        // The validator's returned patch is what the caller should apply in place of the original
        // jsonPatch.
        return pipelineJsonPatchValidator.validateAndTransformPatch( jsonPatch, projectFolder, pipeline );

    }


    /**
     * Overload for normal component results; pipelineCompareResults is always false here.
     */
    @Override
    public ReportCollection getComponentResults( String projectId, String pipelineId, String componentId )
            throws NotFoundException, ServerErrorException, BadRequestException
    {
        return getComponentResults( projectId, pipelineId, componentId, false );
    }


    /**
     * Returns results for one completed component, with the path chosen by its swim lane. Data
     * lane components have no results and are rejected. Assessment lane components get comparison
     * reports rebuilt across the model components of the pipeline. Every other lane reads stored
     * results from resultServiceHelper, passing pipelineCompareResults through. A component found
     * in no swim lane is reported as NotFoundException.
     */
    @Override
    public ReportCollection getComponentResults( String projectId, String pipelineId, String componentId,
                                                 boolean pipelineCompareResults )
            throws NotFoundException, ServerErrorException, BadRequestException
    {
        // Read on every call; the component's lane and status are taken from this copy, not from
        // anything the caller holds.
        Pipeline pipeline = analyticsPipelineService.getPipeline( projectId, pipelineId, true );

        // get the swim lane index of the swim lane that the component is in
        Optional<Integer> optionalIndex = pipelineResourceHelper.getSwimLaneIndex( pipeline, componentId );

        // An absent index means no swim lane holds componentId. The component is reported as not
        // found with code 16420, with its pipeline, project and id in the log.
        if( !optionalIndex.isPresent() )
        {
            NotFoundException e = new NotFoundException(
                    auditHelper.getClientLocaleMessage( MessageKey.ERROR_SWIMLANE_INDEX_NOT_FOUND ), 16420,
                    auditHelper.getClientLocaleMessage( MessageKey.REMEDIATION_CONTACT_SUPPORT ) );
            logger.error( LogMessages.ERROR_ADD_NODE_REFERENCE_NODE_NOT_FOUND,
                    new Object[]{ pipelineId, projectId, componentId, e } );
            throw e;
        }

        // Safe to unbox, because the empty case threw above.
        int index = optionalIndex.get();

        // results are not available for components in the data swim lane
        if( index == EnumerationGroupPipelinePolicy.DATA.getIndex() )
        {
            BadRequestException e = new BadRequestException(
                    auditHelper.getClientLocaleMessage( MessageKey.ERROR_DATA_COMPONENT_RESULTS ), 16421,
                    auditHelper.getClientLocaleMessage( MessageKey.REMEDIATION_CONTACT_SUPPORT ) );
            logger.error( LogMessages.ERROR_DATA_COMPONENT_RESULTS, e );
            throw e;
        }

        // get the component to check for a completed state
        AnalyticsComponent component = pipeline.getSwimLanes().get( index ).getComponents().get( componentId );

        // Only COMPLETED passes. Unlike getComponentMetadata, this method rejects a MODIFIED
        // component.
        if( !component.getStatus().equals( ComponentState.COMPLETED ) )
        {
            BadRequestException e = new BadRequestException(
                    auditHelper.getClientLocaleMessage( MessageKey.ERROR_INVALID_NODE_STATE ), 16422,
                    auditHelper.getClientLocaleMessage( MessageKey.REMEDIATION_CONTACT_SUPPORT ) );
            logger.error( LogMessages.ERROR_COMPONENT_NOT_COMPLETED, componentId, e );
            throw e;
        }

        ReportCollection results;
        // check if the component is the assessment compare model node
        if( index == EnumerationGroupPipelinePolicy.ASSESSMENT.getIndex() )
        {
            // The assessment lane's results are not read from the component. They are generated
            // from the models in the supervised learning and post-processing lanes of the same
            // pipeline.
            results = generateModelCompareResults( projectId, pipeline );
        }
        else
        {
            results = resultServiceHelper.getResults( componentId, pipelineCompareResults );
        }

        return results;
    }

    /**
     * Maps a component URI to its pipeline node by walking folder ancestry rather than searching
     * pipelines. Ancestors are read nearest first: index 0 is the component's folder, 1 the
     * pipeline folder and 2 the project folder. Fewer than three ancestors means the component is
     * outside a project, which fails with ServerErrorException. With three or more, getNode is
     * called, and any ResourceException it throws is rethrown as ServerErrorException code 16420.
     */
    @Override
    public PipelineResourceWrapper getPipelineFromComponentUri( String componentUri )
            throws ServerErrorException, BadRequestException
    {
        // An empty URI is reported as ServerErrorException here, not as a bad request. This is the
        // same exception type the method throws for its own failure checks.
        methodArgumentValidator.checkParameterForNullOrEmpty( ServerErrorException.class, logger,
                "componentUri", componentUri );

        // get the folder ancestry of the component
        Optional<Ancestor> optionalComponentAncestor = foldersServiceHelper.getResourceParent( componentUri );

        // if the optional ancestor is not present, or if there are not any ancestors, the component is not in a
        // folder
        if (( !optionalComponentAncestor.isPresent() ) || ( optionalComponentAncestor.get().getAncestors().size() == 0 ))
        {
            logger.debug( "Component {} is not in a folder", componentUri );
            ServerErrorException e = new ServerErrorException(
                    auditHelper.getClientLocaleMessage( MessageKey.ERROR_COMPONENT_NOT_PART_OF_DATAMINING_PROJECT ),
                    16450, auditHelper.getClientLocaleMessage( MessageKey.REMEDIATION_CONTACT_SUPPORT ) );
            logger.error( LogMessages.ERROR_COMPONENT_NOT_PART_OF_DATAMINING_PROJECT, componentUri, e );
            throw e;
        }
        else if( optionalComponentAncestor.get().getAncestors().size() <= 2 )
        {
            // if the there are only one or two ancestors, there is no project folder
            logger.debug( "Component {} is in a folder, but is not part of a data mining project", componentUri );
            ServerErrorException e = new ServerErrorException(
                    auditHelper.getClientLocaleMessage( MessageKey.ERROR_COMPONENT_NOT_PART_OF_DATAMINING_PROJECT ),
                    16420, auditHelper.getClientLocaleMessage( MessageKey.REMEDIATION_CONTACT_SUPPORT ) );
            logger.error( LogMessages.ERROR_COMPONENT_NOT_PART_OF_DATAMINING_PROJECT, componentUri, e );
            throw e;
        }

        logger.debug( "Component {} may be part of a data mining project", componentUri );
        // The component id comes from its folder's name; the pipeline folder is named after the
        // pipeline, so the pipeline and the project are named by their folders' ids.
        Folder projectFolder = optionalComponentAncestor.get().getAncestors().get( 2 );
        Folder pipelineFolder = optionalComponentAncestor.get().getAncestors().get( 1 );
        Folder componentFolder = optionalComponentAncestor.get().getAncestors().get( 0 );
        // Worked example: ancestors [component folder named c7, pipeline folder with id pf,
        // project folder with id pr, ...] lead to getNode(pr, pf, c7). Any folders past index 2
        // are ignored.
        String componentId = componentFolder.getName();
        String pipelineId = pipelineFolder.getId();
        String projectId = projectFolder.getId();

        // Any ResourceException from getNode becomes a ServerErrorException, with the original
        // kept as its cause.
        try
        {
            PipelineResourceWrapper wrapper = analyticsPipelineService.getNode( projectId, pipelineId, componentId );
            return wrapper;
        }
        catch( ResourceException e )
        {
            ServerErrorException serverErrorException = new ServerErrorException(
                    auditHelper.getClientLocaleMessage( MessageKey.CANNOT_FIND_COMPONENT_IN_PROJECT ), 16420,
                    auditHelper.getClientLocaleMessage( MessageKey.REMEDIATION_CONTACT_SUPPORT ), e );
            logger.error( LogMessages.CANNOT_FIND_COMPONENT_IN_PROJECT,
                    new Object[]{ componentId, pipelineId, projectId, serverErrorException } );
            throw serverErrorException;
        }
    }

    /**
     * Runs after the gateway has created a pipeline. It checks the lane count, marks the pipeline
     * folder CREATING, and hands a copy of the pipeline to a worker thread. That thread adds
     * provider links to each component and sets the folder READY. The created pipeline is returned
     * at once, before those links exist. Failures before the hand-off throw ServerErrorException
     * to the caller; failures on the worker thread are logged and, where updatePipelineComponents
     * catches them, recorded in the folder status.
     */
    @Override
    public Pipeline postCreateHandler( String projectId, Pipeline createdPipeline )
            throws ServerErrorException
    {
        methodArgumentValidator.checkParameterForNullOrEmpty( ServerErrorException.class,
                logger, "projectId", projectId );
        methodArgumentValidator.checkParameterForNull( ServerErrorException.class,
                logger, "createdPipeline", createdPipeline );
        methodArgumentValidator.checkParameterForNullOrEmptyList( ServerErrorException.class,
                logger, "createdPipeline.swimLanes", createdPipeline.getSwimLanes() );

        // Lane positions come from EnumerationGroupPipelinePolicy, and the worker's lane lookups
        // are by index. For that reason, any lane count other than the policy's is refused with
        // code 16460.
        if( createdPipeline.getSwimLanes().size() != EnumerationGroupPipelinePolicy.getSwimLaneCount() )
        {
            ServerErrorException e = new ServerErrorException(
                    auditHelper.getClientLocaleMessage( MessageKey.ERROR_INVALID_PIPELINE_BAD_SWIM_LANE_COUNT ), 16460,
                    auditHelper.getClientLocaleMessage( MessageKey.REMEDIATION_CONTACT_SUPPORT ) );
            logger.error( LogMessages.ERROR_INVALID_PIPELINE_BAD_SWIM_LANE_COUNT, createdPipeline.getId(), e );
            throw e;
        }

        // get the pipeline folder so that the project status can be updated
        Folder pipelineFolder;
        try
        {
            // The folder is fetched here, on the request thread, so a missing folder fails the
            // create call itself rather than the background work.
            pipelineFolder = componentFolderFactory.getPipelineFolder( projectId, createdPipeline.getId() );
        }
        catch( ResourceException e )
        {
            ServerErrorException serverErrorException = new ServerErrorException(
                    auditHelper.getClientLocaleMessage( MessageKey.ERROR_RETRIEVING_PIPELINE_FOLDER,
                            new Object[]{ createdPipeline.getName() } ), 16492,
                    auditHelper.getClientLocaleMessage( MessageKey.REMEDIATION_CONTACT_SUPPORT ), e );
            logger.error( LogMessages.ERROR_RETRIEVING_PIPELINE_FOLDER, createdPipeline.getId(),
                    serverErrorException );
            throw serverErrorException;
        }

        // mark the pipeline folder as creating
        Folder updatedPipelineFolder = updateProjectStatus( pipelineFolder, ProjectStatus.CREATING, null );

        // Capture a copy of the pipeline so it can be updated asynchronously
        Pipeline pipelineCopy = new Pipeline();
        // BeanUtils.copyProperties makes a shallow copy, so the copy shares the swim lane list and
        // lane objects with createdPipeline. This is why the worker builds new lane objects
        // instead of editing the existing ones, and replaces the lane list only on the copy.
        BeanUtils.copyProperties(createdPipeline, pipelineCopy);

        // get the client's LocalContext, so it can be set on the thread for which this will execute
        Locale clientLocale = LocaleContextHolder.getLocale();
        // LocaleContextHolder is bound to the thread. The locale captured above on the request
        // thread is set again inside the task, so the worker thread sees the same
        // LocaleContextHolder locale as the request.
        logger.debug( "The request thread's locale is {}", clientLocale.toString() );

        // Kick off the component updates as an asynchronous call, so the create will exit quickly.  Any problem
        // that occurs in the asynchronous call is logged.
        new DelegatingSecurityContextExecutor( taskExecutor ).execute(() -> {
            // Only ResourceException is caught, and it is logged. The worker has no caller to
            // rethrow to, so the folder status written by updatePipelineComponents is the visible
            // outcome.
            try {
                // update the current thread's locale with the original request's locale
                LocaleContextHolder.setLocale(clientLocale);

                // update the pipeline components with the appropriate link information
                updatePipelineComponents(projectId, pipelineCopy, updatedPipelineFolder);
            } catch (ResourceException e) {
                logger.error( LogMessages.ERROR_ASYNC_PROCESS, e );
            }
        });

        // return the pipeline immediately
        return createdPipeline;
    }


    /**
     * Adds provider links to a component the gateway has just read. The pipeline is loaded with
     * third argument false to find the component's swim lane. A supervised learning component
     * counts as having a model when modelServiceHelper finds at least one model for it. That flag,
     * together with true and null, is passed to addDataMiningComponentLinks, whose result is
     * returned. Every argument failure here is ServerErrorException, not BadRequestException.
     */
    @Override
    public AnalyticsComponent postReadHandler( String projectId, String pipelineId, String componentId,
                                               AnalyticsComponent analyticsComponent )
            throws ServerErrorException, BadRequestException, NotFoundException
    {
        methodArgumentValidator.checkParameterForNullOrEmpty( ServerErrorException.class,
                logger, "projectId", projectId );
        methodArgumentValidator.checkParameterForNullOrEmpty( ServerErrorException.class,
                logger, "pipelineId", pipelineId );
        methodArgumentValidator.checkParameterForNullOrEmpty( ServerErrorException.class,
                logger, "componentId", componentId );
        methodArgumentValidator.checkParameterForNull( ServerErrorException.class,
                logger, "analyticsComponent", analyticsComponent );

        Pipeline pipeline;
        try {

            // A pipeline that cannot be read fails the read hook with code 16467, rather than the
            // component being returned without links.
            pipeline = analyticsPipelineService.getPipeline( projectId, pipelineId, false );
        }
        catch( ResourceException e )
        {
            ServerErrorException serverErrorException = new ServerErrorException(
                    auditHelper.getClientLocaleMessage( MessageKey.ERROR_RETRIEVING_PIPELINE ), 16467,
                    auditHelper.getClientLocaleMessage( MessageKey.REMEDIATION_CONTACT_SUPPORT ), e );
            logger.error( LogMessages.ERROR_RETRIEVING_PIPELINE, new Object[]{ pipelineId, projectId, serverErrorException } );
            throw serverErrorException;
        }

        // Stays false for every lane except supervised learning; the model lookup is only made for
        // that lane.
        boolean hasModel = false;
        Optional<Integer> optionalSwimLaneIndex = pipelineResourceHelper.getSwimLaneIndex( pipeline, analyticsComponent );

        // A component that no lane holds cannot be linked, so it fails with code 16420 instead of
        // being returned unchanged.
        if( ! optionalSwimLaneIndex.isPresent() )
        {
            ServerErrorException serverErrorException = new ServerErrorException(
                    auditHelper.getClientLocaleMessage( MessageKey.CANNOT_FIND_COMPONENT_IN_PROJECT ), 16420,
                    auditHelper.getClientLocaleMessage( MessageKey.REMEDIATION_CONTACT_SUPPORT ));
            logger.error( LogMessages.CANNOT_FIND_COMPONENT_IN_PROJECT,
                    new Object[]{ componentId, pipelineId, projectId, serverErrorException } );
            throw serverErrorException;
        }


        // check if the component is in the modeling swim lane
        if( optionalSwimLaneIndex.get() == EnumerationGroupPipelinePolicy.SUPERVISED_LEARNING.getIndex() )
        {
            // check whether the component has any models
            hasModel = modelServiceHelper.findModelsForComponent( componentId ).size() > 0;
        }

        // add appropriate links to the component
        return pipelineResourceHelper.addDataMiningComponentLinks( projectId, pipeline, analyticsComponent, hasModel,
                                                                   true, null );
    }

    /**
     * Prepares a component before the gateway stores an update, and mutates and returns that same
     * object. Updates to components of internal pipelines are refused. Otherwise, every link whose
     * rel appears among the project's data mining link templates is stripped, so links with those
     * rels are not sent back with the update. A savedata component's outputCaslib is then changed
     * from a URI to a name.
     */
    @Override
    public AnalyticsComponent preUpdateHandler( String projectId, String pipelineId, String componentId,
                                                AnalyticsComponent analyticsComponent )
            throws ServerErrorException
    {
        methodArgumentValidator.checkParameterForNullOrEmpty( ServerErrorException.class, logger, "projectId", projectId );
        methodArgumentValidator.checkParameterForNullOrEmpty( ServerErrorException.class, logger, "pipelineId", pipelineId );
        methodArgumentValidator.checkParameterForNullOrEmpty( ServerErrorException.class, logger, "componentId", componentId );
        methodArgumentValidator.checkParameterForNull( ServerErrorException.class, logger, "analyticsComponent", analyticsComponent );

        Pipeline pipeline = analyticsPipelineService.getPipeline( projectId, pipelineId, false );

        // Same rule and code 16747 as updateJsonPatchRequest, applied here to component updates.
        if( pipelineResourceHelper.isInternalPipeline( pipeline ) )
        {
            BadRequestException toThrow = new BadRequestException(
                    auditHelper.getClientLocaleMessage( MessageKey.ERROR_UPDATE_INTERNAL_PIPELINE,
                            new Object[]{ pipeline.getName() } ), 16747,
                    auditHelper.getClientLocaleMessage( MessageKey.REMEDIATION_CONTACT_SUPPORT ) );
            logger.error( LogMessages.ERROR_UPDATE_INTERNAL_PIPELINE, pipeline.getId(), toThrow );
            throw toThrow;
        }

        // get the set of all relations defined through the component data mining link templates
        Set<String> linkRelationSet = dataMiningLinkTemplateProvider.getDataMiningComponentLinkTemplates( projectId )
                .stream().map( Link::getRel ).distinct().collect( Collectors.toSet() );

        // filter out the dataMining links using relation set and only add non-data mining links to list
        List<Link> linksToKeep = analyticsComponent.getLinks().stream().filter( link -> !linkRelationSet.contains
                ( link.getRel() ) ).collect( Collectors.toList());

        // reset the components links using the linksToKeep list
        analyticsComponent.getLinks().clear();
        // The list is cleared and refilled in place rather than replaced, so it must be the
        // component's own mutable list. Example: template rels {isDirty, context} and component
        // links [self, isDirty] leave [self].
        analyticsComponent.getLinks().addAll( linksToKeep );

        // Exact, case-sensitive match on the classification; other components keep their
        // properties unchanged.
        if ("savedata".equals(analyticsComponent.getClassification())) {
            logger.debug( "Component {} is a save data component in the pre-update handler.", analyticsComponent.getId() );
            analyticsComponent = updateSaveDataComponentCaslib(analyticsComponent);
        }
        else
        {
            logger.debug( "Component {} is not a save data component in the pre-update handler.", analyticsComponent.getId() );
        }

        return analyticsComponent;
    }


    /**
     * Replaces the inputs of an ensemble component with the given model components, storing the
     * change as a JSON patch. The ensemble must sit in the post-processing lane with
     * classification ensemble. Every requested id must be a component of the supervised learning
     * lane, and any other id fails the whole request. After the patch is applied, the ensemble is
     * marked modified and the updated pipeline is returned with provider pipeline links added.
     */
    @Override
    public Pipeline updateEnsembleConnections( String projectId, String pipelineId, String ensembleComponentID,
                                               EnsembleRequest ensembleRequest )
            throws BadRequestException, NotFoundException, ServerErrorException
    {
        methodArgumentValidator.checkParameterForNullOrEmpty( BadRequestException.class, logger, "projectId", projectId );
        methodArgumentValidator.checkParameterForNullOrEmpty( BadRequestException.class, logger, "pipelineId", pipelineId );
        methodArgumentValidator.checkParameterForNullOrEmpty( BadRequestException.class, logger, "ensembleComponentID",
                ensembleComponentID );
        methodArgumentValidator.checkParameterForNull( BadRequestException.class, logger, "ensembleRequest", ensembleRequest );
        methodArgumentValidator.checkParameterForNullOrEmptyList( BadRequestException.class, logger,
                "ensembleRequest.componentIds", ensembleRequest.getComponentIds() );

        // Read with the third argument false. Its update link and etag are used later by
        // updatePipeline.
        Pipeline pipeline = analyticsPipelineService.getPipeline( projectId, pipelineId, false );

        // Checked before lanes are indexed by policy position, so the index-based get calls below
        // have every policy lane available.
        if( pipeline.getSwimLanes().size() != EnumerationGroupPipelinePolicy.getSwimLaneCount() )
        {
            ServerErrorException toThrow = new ServerErrorException(
                    auditHelper.getClientLocaleMessage( MessageKey.ERROR_INVALID_PIPELINE_BAD_SWIM_LANE_COUNT ), 16460,
                    auditHelper.getClientLocaleMessage( MessageKey.REMEDIATION_CONTACT_SUPPORT ) );
            logger.error( LogMessages.ERROR_INVALID_PIPELINE_BAD_SWIM_LANE_COUNT,  pipelineId, toThrow );
            throw toThrow;
        }

        // Looked up only in the post-processing lane. An id that exists elsewhere in the pipeline
        // is treated the same as a missing one.
        AnalyticsComponent ensembleComponent = pipeline.getSwimLanes().get( EnumerationGroupPipelinePolicy
                .POST_PROCESSING.getIndex() ).getComponents().get( ensembleComponentID );

        if( ensembleComponent == null ||
                !"ensemble".equals( ensembleComponent.getClassification() ) )
        {
            BadRequestException toThrow = new BadRequestException(
                    auditHelper.getClientLocaleMessage( MessageKey.ERROR_MODIFY_ENSEMBLE_CONNECTION_NOT_ENSEMBLE_MODEL ),
                    16646, auditHelper.getClientLocaleMessage( MessageKey.REMEDIATION_CONTACT_SUPPORT ) );
            logger.error( LogMessages.ERROR_MODIFY_ENSEMBLE_CONNECTION_NOT_ENSEMBLE_MODEL, ensembleComponentID, toThrow );
            throw toThrow;
        }

        Map<String, AnalyticsComponent> supervisedLearningComponentsMap =
                pipeline.getSwimLanes().get( EnumerationGroupPipelinePolicy.SUPERVISED_LEARNING.getIndex() ).getComponents();

        // Worked example: requesting [m1, x9] against a supervised learning lane holding m1 and m2
        // yields [x9]. That list is logged before BadRequestException code 16647 is thrown.
        List<String> nonModellingComponents = ensembleRequest.getComponentIds().stream()
                                                              .filter( componentId -> !( supervisedLearningComponentsMap
                                                              .containsKey( componentId ) ) )
                                                              .collect( Collectors.toList() );
        if( nonModellingComponents.size() > 0 )
        {
            BadRequestException toThrow = new BadRequestException(
                    auditHelper.getClientLocaleMessage( MessageKey.ERROR_ATTEMPT_TO_ENSEMBLE_NON_MODELING_COMPONENT ),
                    16647, auditHelper.getClientLocaleMessage( MessageKey.REMEDIATION_CONTACT_SUPPORT ) );
            logger.error( LogMessages.ERROR_ATTEMPT_TO_ENSEMBLE_NON_MODELING_COMPONENT, nonModellingComponents, toThrow );
            throw toThrow;
        }

        // The validator builds a patch that sets the ensemble's input connections to exactly these
        // ids. The pipeline read above supplies the current state and, through updatePipeline, its
        // etag.
        JsonPatch jsonPatch = pipelineJsonPatchValidator.setInputConnections( projectId, pipeline, ensembleComponentID,
                ensembleRequest.getComponentIds() );

        // updatePipeline
        Pipeline updatedPipeline = updatePipeline( pipeline, projectId, jsonPatch );
        // ensembleComponent comes from the pipeline read before the patch. It is marked modified
        // only after the patch succeeded, so a failed patch leaves its state alone.
        componentServiceHelper.markComponentAsModified( ensembleComponent );
        updatedPipeline = pipelineResourceHelper.addDataMiningPipelineLinks( updatedPipeline, projectId );

        return updatedPipeline;
    }


    /**
     * Returns the variable metadata of a manage variables component, without target and partition
     * variables. The component must have classification managevariables and be COMPLETED or
     * MODIFIED. Both checks use the node returned by getNode; the metadata itself comes from the
     * component's stored results.
     */
    @Override
    public MetadataComponentVariableMetadataList getComponentMetadata( String projectId, String pipelineId,
                                                                       String metadataComponentId )
            throws BadRequestException, NotFoundException, ServerErrorException
    {
        methodArgumentValidator.checkParameterForNullOrEmpty( BadRequestException.class, logger, "projectId", projectId );
        methodArgumentValidator.checkParameterForNullOrEmpty( BadRequestException.class, logger, "pipelineId", pipelineId );
        methodArgumentValidator.checkParameterForNullOrEmpty( BadRequestException.class, logger, "componentId", metadataComponentId );

        PipelineResourceWrapper wrapper = getPipelineResourceWrapper( projectId, pipelineId, metadataComponentId );
        AnalyticsComponent component = wrapper.getAnalyticsComponent();

        if( !"managevariables".equals( component.getClassification() ) )
        {
            BadRequestException toThrow = new BadRequestException(
                    auditHelper.getClientLocaleMessage( MessageKey.ERROR_COMPONENT_NOT_METADATA_COMPONENT ), 16681,
                    auditHelper.getClientLocaleMessage( MessageKey.METADATA_COMPONENT_REMEDIATION ) );
            logger.error( LogMessages.ERROR_COMPONENT_NOT_METADATA_COMPONENT, metadataComponentId, toThrow );
            throw toThrow;
        }

        // the manage variables component must be in the COMPLETED or MODIFIED state
        if( ( component.getStatus() != ComponentState.COMPLETED ) &&
            ( component.getStatus() != ComponentState.MODIFIED ) )
        {
            BadRequestException toThrow = new BadRequestException(
                    auditHelper.getClientLocaleMessage( MessageKey.ERROR_COMPONENT_NOT_COMPLETED ), 16422,
                    auditHelper.getClientLocaleMessage( MessageKey.COMPONENT_NOT_COMPLETE_REMEDIATION ) );
            logger.error( LogMessages.ERROR_COMPONENT_NOT_COMPLETED, metadataComponentId, toThrow );
            throw toThrow;
        }

        // Passing false drops variables whose role is TARGET or PARTITION from the returned list.
        return getComponentMetadata( projectId, pipelineId, metadataComponentId, false );
    }

    /**
     * Writes a completed modeling component's score code files into an open zip writer. Each
     * non-empty file becomes a zip entry under its own name. Each empty one is taken as an astore
     * reference, copied to the Models library and left out of the zip. When at least one astore
     * was found, a comment listing them is prepended to dmcas_epscorecode.sas. The writer is not
     * closed here.
     */
    @Override
    public void addComponentScoreCodeToZipFile( String projectId, Pipeline pipeline, AnalyticsComponent component,
                                                ZipFileBuilder.ZipFileWriter zipFileWriter )
            throws BadRequestException, ServerErrorException, NotFoundException
    {
        methodArgumentValidator.checkParameterForNullOrEmpty( BadRequestException.class, logger, "projectId", projectId );
        methodArgumentValidator.checkParameterForNull( BadRequestException.class, logger, "pipeline", pipeline );
        methodArgumentValidator.checkParameterForNull( BadRequestException.class, logger, "component", component );
        methodArgumentValidator.checkParameterForNull( BadRequestException.class, logger, "zipFileWriter", zipFileWriter );

        // score code is only available for a completed component
        if( !ComponentState.COMPLETED.equals( component.getStatus() ) )
        {
            BadRequestException toThrow = new BadRequestException(
                    auditHelper.getClientLocaleMessage( MessageKey.ERROR_COMPONENT_NOT_COMPLETED ), 16422,
                    auditHelper.getClientLocaleMessage( MessageKey.COMPONENT_NOT_COMPLETE_REMEDIATION ) );
            logger.error( LogMessages.ERROR_COMPONENT_NOT_COMPLETED, component.getId(), toThrow );
            throw toThrow;
        }

        // The component type is checked after its state. A completed non-modeling component fails
        // with code 16727, naming the component.
        if( !pipelineResourceHelper.isModelingComponent( component ) )
        {
            BadRequestException toThrow = new BadRequestException(
                    auditHelper.getClientLocaleMessage( MessageKey.ERROR_NON_MODELING_COMPONENT,
                            new Object[]{ component.getName() } ), 16727,
                    auditHelper.getClientLocaleMessage( MessageKey.REMEDIATION_CONTACT_SUPPORT ) );
            logger.error( LogMessages.ERROR_NON_MODELING_COMPONENT, component.getId(), toThrow );
            throw toThrow;
        }


        // Filled as a side effect of peek below. The terminal collect pulls every element through
        // peek, so once the map exists, every empty entry has been copied and listed. An exception
        // from copyAstore stops the stream before any zip entry is written.
        List<String> astoreList = new ArrayList<>();
        Map<String, ByteArrayResource> scoreCodeResources =
                resultServiceHelper.getScoreCodeResources( component.getId() ).entrySet().stream().peek( entry ->
                {
                    ByteArrayResource bytes = entry.getValue();
                    // A zero-length array marks the entry as an astore table name rather than
                    // code. The same length test is repeated in the filter, so those entries do
                    // not reach the zip.
                    if( bytes.getByteArray().length == 0 )
                    {
                        logger.debug( "found empty byte array for {}, assuming it is an astore reference.  Will " +
                                        "attempt to copy astore to Models CASLIB.", entry.getKey() );
                        copyAstore( projectId, entry.getKey() );
                        astoreList.add( entry.getKey() );
                    }
                    else
                    {
                        logger.debug( "adding {} to zip file content", entry.getKey() );
                    }
                }).filter( entry -> entry.getValue().getByteArray().length > 0 )
                .collect( Collectors.toMap( Map.Entry::getKey, Map.Entry::getValue ));


        // Entry order in the zip follows the collected map's key set, which the code does not
        // sort.
        scoreCodeResources.keySet().forEach( fileName -> {
            logger.debug( "Creating file entry for {} in zip file", fileName );
            // Matches the name case-insensitively, and only applies when at least one astore was
            // found; without astores, the file is copied byte for byte like the others. Example:
            // astoreList [t1] gives DMCAS_EPSCORECODE.SAS a prepended comment naming t1.
            if( fileName.equalsIgnoreCase( "dmcas_epscorecode.sas" ) && !astoreList.isEmpty() )
            {
                byte[] resultBytes = addCommentToScoreCode( astoreList, scoreCodeResources.get( fileName )
                        .getByteArray() );
                zipFileWriter.writeByteEntry( fileName, resultBytes );
            }
            else
            {
                logger.debug( "copying scorecode file {} to zip file without comments.", fileName );
                zipFileWriter.writeByteEntry( fileName, scoreCodeResources.get( fileName ).getByteArray() );
            }

        } );
    }


    /**
     * Reads the code text of a code component. The pipeline is loaded through getPipline, which
     * turns lookup failures into ServerErrorException. A component id not in the pipeline is
     * NotFoundException code 16634, and any classification other than sascode is
     * BadRequestException code 16635.
     */
    @Override
    public ComponentCode getComponentCode( String projectId, String pipelineId, String componentId )
        throws BadRequestException, NotFoundException, ServerErrorException
    {
        methodArgumentValidator.checkParameterForNullOrEmpty( BadRequestException.class, logger, "projectId", projectId );
        methodArgumentValidator.checkParameterForNullOrEmpty( BadRequestException.class, logger, "pipelineId", pipelineId );
        methodArgumentValidator.checkParameterForNullOrEmpty( BadRequestException.class, logger, "componentId", componentId );

        Pipeline pipeline = getPipline( projectId, pipelineId );

        AnalyticsComponent component =
                pipelineResourceHelper.getComponent( pipeline, componentId ).orElseThrow(
                        resourceExceptionSupplierFactory.build(
                                NotFoundException.class,
                                MessageKey.CANNOT_FIND_COMPONENT_IN_PROJECT,
                                LogMessages.CANNOT_FIND_COMPONENT_IN_PROJECT,
                                16634,
                                MessageKey.REMEDIATION_CONTACT_SUPPORT,
                                null,
                                Arrays.asList( componentId, pipelineId, projectId ) ) );

        if( !"sascode".equals( component.getClassification() ) )
        {
            BadRequestException toThrow =
                    new BadRequestException(
                            auditHelper.getClientLocaleMessage( MessageKey.ERROR_NOT_A_CODE_COMPONENT ),
                            16635,
                            auditHelper.getClientLocaleMessage( MessageKey.REMEDIATION_CONTACT_SUPPORT ) );
            logger.error( LogMessages.ERROR_NOT_A_CODE_COMPONENT, componentId, toThrow );
            throw toThrow;
        }

        // Delegates to the private overload, which reads the sasCode component property.
        return getComponentCode( component );
    }


    /**
     * Replaces the code text of a code component and persists it. The same lookup and
     * classification checks as getComponentCode run first. The new text is written into the
     * existing componentProperties map under sasCode, leaving other properties as they were, and
     * the component is saved through componentServiceHelper. The returned ComponentCode is read
     * back from the saved component, not from the request.
     */
    @Override
    public ComponentCode updateComponentCode( String projectId, String pipelineId, String componentId,
                                              ComponentCode updatedCode )
            throws BadRequestException, NotFoundException, ServerErrorException
    {
        methodArgumentValidator.checkParameterForNullOrEmpty( BadRequestException.class, logger, "projectId", projectId );
        methodArgumentValidator.checkParameterForNullOrEmpty( BadRequestException.class, logger, "pipelineId", pipelineId );
        methodArgumentValidator.checkParameterForNullOrEmpty( BadRequestException.class, logger, "componentId", componentId );
        methodArgumentValidator.checkParameterForNull( BadRequestException.class,  logger, "updatedCode", updatedCode );
        // Only null is rejected here; an empty string passes this check.
        methodArgumentValidator.checkParameterForNull( BadRequestException.class,  logger, "updatedCode.code", updatedCode.getCode() );

        Pipeline pipeline = getPipline( projectId, pipelineId );

        AnalyticsComponent component =
            pipelineResourceHelper.getComponent( pipeline, componentId ).orElseThrow(
                resourceExceptionSupplierFactory.build(
                    NotFoundException.class,
                    MessageKey.CANNOT_FIND_COMPONENT_IN_PROJECT,
                    LogMessages.CANNOT_FIND_COMPONENT_IN_PROJECT,
                    16634,
                    MessageKey.REMEDIATION_CONTACT_SUPPORT,
                    null,
                    Arrays.asList( componentId, pipelineId, projectId ) ) );

        if( !"sascode".equals( component.getClassification() ) )
        {
            BadRequestException toThrow =
                new BadRequestException(
                    auditHelper.getClientLocaleMessage( MessageKey.ERROR_NOT_A_CODE_COMPONENT ),
                    16635,
                    auditHelper.getClientLocaleMessage( MessageKey.REMEDIATION_CONTACT_SUPPORT ) );
            logger.error( LogMessages.ERROR_NOT_A_CODE_COMPONENT, componentId, toThrow );
            throw toThrow;
        }

        Map<String, Object> componentProperties = component.getComponentProperties();

        // No properties map is created for a code component that has none, so nothing is saved and
        // the call fails with code 16636.
        if( componentProperties == null )
        {
            ServerErrorException toThrow = new ServerErrorException(
                    auditHelper.getClientLocaleMessage( MessageKey.ERROR_MISSING_COMPONENT_PROPERTIES ), 16636,
                    auditHelper.getClientLocaleMessage( MessageKey.REMEDIATION_CONTACT_SUPPORT ) );
            logger.error( LogMessages.ERROR_MISSING_COMPONENT_PROPERTIES, componentId, toThrow );
            throw toThrow;
        }

        // put overwrites any previous sasCode value. The map is then set back, so the change
        // travels with the component passed to updateComponent.
        componentProperties.put( "sasCode", updatedCode.getCode() );
        component.setComponentProperties( componentProperties );

        AnalyticsComponent updatedComponent = componentServiceHelper.updateComponent( component );

        return getComponentCode( updatedComponent );
    }

    /**
     * Deletes a pipeline through the gateway's REST endpoint. A delete link on the pipeline is
     * used only if its URI is non-empty and starts with /analyticsGateway. Otherwise a DELETE link
     * is built; for example, project p1 and pipeline pl2 give
     * /analyticsGateway/projects/p1/pipelines/pl2. The fallback link is built on every call,
     * because orElse takes an already-built value. URI syntax errors and HTTP status errors both
     * become ServerErrorException.
     */
    @Override
    public void deletePipelineThroughGateway( Pipeline pipelineToDelete, String projectId )
            throws BadRequestException, ServerErrorException
    {
        methodArgumentValidator.checkParameterForNull( BadRequestException.class, logger,
                "pipelineToDelete", pipelineToDelete );
        methodArgumentValidator.checkParameterForNullOrEmpty( BadRequestException.class,
                logger, "projectId", projectId );

        // check for a "delete" pipeline link.
        Link deleteLink = pipelineToDelete.getLinks().stream()
                .filter( LinkPredicates.hasRel( "delete" ) )
                .filter( link -> !StringUtils.isEmpty( link.getUri() ) &&
                        link.getUri().startsWith( "/analyticsGateway" ) )
                .findFirst()
                .orElse( LinkBuilder.builder(
                        ( new StringBuilder().append( "/analyticsGateway/projects/" )
                                .append( projectId )
                                .append( "/pipelines" )
                                .append( "/" ).append( pipelineToDelete.getId() ) ).toString(),
                        HttpMethod.DELETE, "delete" ).create() );

        try
        {
            // Called with no body, response type or headers, matching the argument order used in
            // updatePipeline. The return value is ignored.
            restLinkUtil.executeRestLink( deleteLink, null, null, null );
        }
        catch( URISyntaxException e )
        {
            // The client message includes the input, reason and index reported by
            // URISyntaxException. Code 16411 is shared with updatePipeline.
            ServerErrorException serverErrorException = new ServerErrorException(
                    auditHelper.getClientLocaleMessage( MessageKey.ERROR_URI_SYNTAX_GARBLED, new Object[] {
                            e.getInput(), e.getReason(), e.getIndex() } ), 16411, auditHelper.getClientLocaleMessage(
                    MessageKey.REMEDIATION_CONTACT_SUPPORT ), e );
            logger.error( LogMessages.ERROR_URI_SYNTAX_GARBLED, new Object[] { e.getInput(), e.getReason(),
                    e.getIndex(), serverErrorException } );
            throw serverErrorException;
        }
        catch( HttpStatusCodeException e )
        {
            // Any HTTP error status surfaced as HttpStatusCodeException becomes code 16754, with
            // the pipeline's name in the message.
            ServerErrorException serverErrorException = new ServerErrorException(
                    auditHelper.getClientLocaleMessage( MessageKey.ERROR_DELETING_PIPELINE,
                            new Object[] { pipelineToDelete.getName() } ), 16754, auditHelper.getClientLocaleMessage(
                    MessageKey.REMEDIATION_CONTACT_SUPPORT ), e );
            logger.error( LogMessages.ERROR_DELETING_PIPELINE, pipelineToDelete.getId(), serverErrorException );
            throw serverErrorException;
        }
    }

    /**
     * Extracts the sasCode property into a ComponentCode. A missing properties map raises
     * ServerErrorException code 16636. A missing or null sasCode value yields a ComponentCode
     * whose code was never set, and a non-string value is converted with toString.
     */
    private ComponentCode getComponentCode( AnalyticsComponent component )
            throws ServerErrorException
    {
        Map<String, Object> componentProperties = component.getComponentProperties();

        if( componentProperties == null )
        {
            ServerErrorException toThrow = new ServerErrorException(
                  auditHelper.getClientLocaleMessage( MessageKey.ERROR_MISSING_COMPONENT_PROPERTIES ), 16636,
                  auditHelper.getClientLocaleMessage( MessageKey.REMEDIATION_CONTACT_SUPPORT ) );
            logger.error( LogMessages.ERROR_MISSING_COMPONENT_PROPERTIES, component.getId(), toThrow );
            throw toThrow;
        }


        Object sasCode = componentProperties.get( "sasCode" );

        ComponentCode componentCode = new ComponentCode();

        if ( sasCode != null )
        {
            componentCode.setCode( sasCode.toString() );
        }

        return componentCode;
    }

    /**
     * Reads the component's stored results with the pipeline compare flag false, then maps them.
     * includeTarget decides whether target and partition variables stay in the list.
     */
    private MetadataComponentVariableMetadataList getComponentMetadata( String projectId, String pipelineId,
                                                                    String metadataComponentId , boolean includeTarget )
            throws NotFoundException, ServerErrorException, BadRequestException
    {
        ReportCollection componentReports = resultServiceHelper.getResults( metadataComponentId, false );
        return mapComponentMetadataReports( projectId, pipelineId, metadataComponentId, includeTarget,
                                            componentReports.getItems() );
    }

    /**
     * Builds the variable metadata list from two reports in the component's results. The report
     * named metadata is required, and a missing one raises ServerErrorException code 16593;
     * metadata_trans is optional. The data of both reports goes to
     * metadataNodeReportToVariableMetadataMapper. When metadata_trans is absent, a new Report() is
     * used and its getData() is passed instead.
     */
    private MetadataComponentVariableMetadataList mapComponentMetadataReports( String projectId, String pipelineId,
                                                                 String metadataComponentId, boolean includeTarget,
                                                                 List<Report> reportList )
            throws ServerErrorException
    {
        // Only the first report named metadata is used.
        Report metadataReport = reportList.stream().filter(report -> "metadata".equals(report.getName())).findFirst()
                .orElseThrow(resourceExceptionSupplierFactory.build(ServerErrorException.class,
                        MessageKey.METADATA_NOT_FOUND_IN_RESULTS, LogMessages.METADATA_NOT_FOUND_IN_RESULTS, 16593,
                        MessageKey.REMEDIATION_CONTACT_SUPPORT,
                        null, Collections.singletonList(metadataComponentId)));

        Report overrideReport = reportList.stream().filter(report -> "metadata_trans".equals(report.getName()))
                .findFirst().orElse(new Report());

        List<MetadataComponentVariableMetadata> metadataComponentVariableMetadata =
                metadataNodeReportToVariableMetadataMapper.apply(metadataReport.getData(), overrideReport.getData() );

        // Worked example: variables y (TARGET), _Part (PARTITION) and x (another role) all come
        // back when includeTarget is true, and only x when it is false.
        if ( includeTarget )
        {
            logger.debug( "Including target and partition variables in metadata collection for component {} in " +
                          "pipeline {} in project {}", metadataComponentId, pipelineId, projectId );
        }
        else
        {
            logger.debug( "Filtering target and partition variables from metadata collection for component {} in " +
                          "pipeline {} in project {}", metadataComponentId, pipelineId, projectId );
            metadataComponentVariableMetadata = metadataComponentVariableMetadata.stream().filter( variable ->
                      ( ( EnumerationGroupRole.TARGET != variable.getRole() ) &&
                        ( EnumerationGroupRole.PARTITION != variable.getRole() ) ) )
                                                    .collect( Collectors.toList() );
        }

        MetadataComponentVariableMetadataList variableMetadataCollection =
                                        new MetadataComponentVariableMetadataList();

        variableMetadataCollection.setVariableMetadataList( metadataComponentVariableMetadata );
        return variableMetadataCollection;
    }

    /**
     * Applies variable metadata changes to a manage variables component. Normally the component's
     * classification and state are checked, its current metadata is loaded with targets included,
     * and getUpdateVariable compares each submitted variable to it. On import, those checks are
     * skipped and each submitted entry with new values is converted directly. If any change
     * remains, advisorHelper runs a job on the project folder that must end completed, and each
     * COMPLETED component directly connected from this one is marked modified.
     */
    @Override
    public MetadataComponentVariableMetadataList updateComponentMetadata( String projectId, String pipelineId,
                                              String metadataComponentId,
                                              MetadataComponentVariableMetadataList updatedMetadata,
                                              boolean updateOnImport)
            throws BadRequestException, NotFoundException, ServerErrorException
    {
        methodArgumentValidator.checkParameterForNullOrEmpty( BadRequestException.class, logger, "projectId", projectId );
        methodArgumentValidator.checkParameterForNullOrEmpty( BadRequestException.class, logger, "pipelineId", pipelineId );
        methodArgumentValidator.checkParameterForNullOrEmpty( BadRequestException.class, logger, "metadataComponentId",
                                                              metadataComponentId );
        methodArgumentValidator.checkParameterForNull( BadRequestException.class, logger, "updatedMetadata", updatedMetadata );
        methodArgumentValidator.checkParameterForNullOrEmptyList( BadRequestException.class, logger,
                "updatedMetadata.variableMetadataList", updatedMetadata.getVariableMetadataList() );

        // get the component to validate the component state
        PipelineResourceWrapper wrapper = getPipelineResourceWrapper( projectId, pipelineId, metadataComponentId);
        AnalyticsComponent component = wrapper.getAnalyticsComponent();

        MetadataComponentVariableMetadataList updatedComponentMetadataCollection = null;
        logger.debug( "Component metadata is being updated for component {} in pipeline {} in project {}",
                      component.getId(), pipelineId, projectId );

        if ( !updateOnImport )
        {
            logger.debug( "Component metadata update is not part of a project import" );
            if (!"managevariables".equals(component.getClassification())) {
                BadRequestException toThrow = new BadRequestException(
                        auditHelper.getClientLocaleMessage(MessageKey.ERROR_COMPONENT_NOT_METADATA_COMPONENT), 16681,
                        auditHelper.getClientLocaleMessage(MessageKey.METADATA_COMPONENT_REMEDIATION));
                logger.error(LogMessages.ERROR_COMPONENT_NOT_METADATA_COMPONENT, metadataComponentId, toThrow);
                throw toThrow;
            }


            logger.debug( "Component {} is a manageVariables component.", component.getId() );

            // the manage variables component must be in the COMPLETED or MODIFIED state
            if ((component.getStatus() != ComponentState.COMPLETED) &&
                    (component.getStatus() != ComponentState.MODIFIED)) {
                BadRequestException toThrow = new BadRequestException(
                        auditHelper.getClientLocaleMessage(MessageKey.ERROR_COMPONENT_NOT_COMPLETED), 16422,
                        auditHelper.getClientLocaleMessage(MessageKey.COMPONENT_NOT_COMPLETE_REMEDIATION));
                logger.error(LogMessages.ERROR_COMPONENT_NOT_COMPLETED, metadataComponentId, toThrow);
                throw toThrow;
            }

            // Current metadata is loaded with target and partition variables included. That way, a
            // submitted target variable is found and rejected by getUpdateVariable as a target
            // change, rather than being reported as an unknown variable.
            logger.debug( "Component {} status is {}, and metadata update will proceed",
                          component.getId(), component.getStatus() );

            // Get the metadata associated with the component to use during validation
            updatedComponentMetadataCollection = getComponentMetadata( projectId, pipelineId, metadataComponentId, true );
        }
        else {
            logger.debug( "Metadata update is part of an imported project - validations will be skipped." );
            // On import, the submitted list serves as the current metadata. It is also what this
            // method returns on that path.
            updatedComponentMetadataCollection = updatedMetadata;
        }

        // create a map using the metadata property name as the key
        Map<String, MetadataComponentVariableMetadata> currentMetadataMap =
                updatedComponentMetadataCollection.getVariableMetadataList().stream()
                        .collect( Collectors.toMap( VariableMetadata::getName, Function.identity() ) );

        // create a variable that will be used to hold variables with updates
        List<VariableMetadata> variablesWithUpdates = null;

        // find the metadata that has an update
        if ( !updateOnImport )
        {
            // Each submitted variable is matched to current metadata by exact name through the map
            // built above, where duplicate names make Collectors.toMap throw
            // IllegalStateException. Unknown names and target changes throw. Variables with no
            // effective change map to null and are dropped.
            variablesWithUpdates = updatedMetadata.getVariableMetadataList().stream()
                    .map( metadataComponentVariableMetadata ->
                            getUpdateVariable( currentMetadataMap.get( metadataComponentVariableMetadata.getName() ),
                                    metadataComponentVariableMetadata,
                                    metadataComponentId ) )
                    .filter( Objects::nonNull )
                    .collect( Collectors.toList() );
        }
        else {
            // Import path: null entries are skipped, and entries with no new values map to null
            // and are dropped. No comparison with existing metadata is made.
            variablesWithUpdates = updatedMetadata.getVariableMetadataList().stream()
                    .filter( Objects::nonNull )
                    .map( this::mapMetadataComponentVariableMetadataToVariableMetadata )
                    .filter( Objects::nonNull )
                    .collect( Collectors.toList() );
        }

        logger.debug( "There are {} variables with updates.", variablesWithUpdates.size() );

        // When nothing changed, no job runs and no component is marked, so an all-unchanged
        // request does nothing beyond the reads above.
        if( variablesWithUpdates.size() == 0 )
        {
            logger.debug( "There are no modifications in the update request for metadata component {} in pipeline " +
                          "{} in project {}", metadataComponentId, pipelineId, projectId );
        }
        else
        {
            // The project folder here comes from projectServiceHelper, and is passed to the job
            // together with the import flag.
            Folder projectFolder = projectServiceHelper.getProjectFolder( projectId );

            Job updateJob = advisorHelper.updateComponentMetadata( projectFolder, metadataComponentId,
                                variablesWithUpdates, updateOnImport );

            // The job's state string is compared with the name of Job.State.completed. Any other
            // state raises ServerErrorException code 16761, naming the component and the project
            // folder.
            if( !Job.State.completed.name().equals( updateJob.getState() ) )
            {
                ServerErrorException serverErrorException = new ServerErrorException(
                        auditHelper.getClientLocaleMessage( MessageKey.ERROR_JOB_STATE_NOT_COMPLETE_MANAGE_VARIABLES,
                                new Object[]{ component.getName(), projectFolder.getName() } ),
                        16761,
                        auditHelper.getClientLocaleMessage( MessageKey.REMEDIATION_CONTACT_SUPPORT ) );
                logger.error( LogMessages.ERROR_JOB_STATE_MANAGE_VARIABLES,
                        new Object[]{ updateJob.getId(), updateJob.getState(), metadataComponentId, projectId, serverErrorException } );
                throw serverErrorException;
            }
            else
            {
                // Only connections whose from end is this component are followed, so just its
                // direct successors are marked. Components further downstream, and successors not
                // in the COMPLETED state, are left as they are. Connections whose to end is not
                // found in the pipeline are skipped.
                logger.debug( "Update variable metadata job {} completed successfully for component {} in project " +
                              "{}.", updateJob.getId(), metadataComponentId, projectId );

                // update the associated nodes that are completed to the modified state
                wrapper.getPipelineResource().getConnections().values().stream()
                        // filter for connections that have an element that is the metadata node
                        .filter( pipelineConnection -> pipelineConnection.getFrom().equals( metadataComponentId ) )
                        // get the associated analytics component
                        .map( pipelineConnection -> pipelineResourceHelper.getComponent(
                                wrapper.getPipelineResource(), pipelineConnection.getTo() ) )
                        .filter( Optional::isPresent )
                        .map( Optional::get )
                        // filter for components that are in the COMPLETED state
                        .filter( analyticsComponent -> analyticsComponent.getStatus() == ComponentState.COMPLETED )
                        // mark all of the components that are completed to visually indicate that the components
                        // results may no longer be valid after the changes to the metadata node
                        .forEach( analyticsComponent ->
                                componentServiceHelper.markComponentAsModified( analyticsComponent ) );
            }
        }
        // Worked example: a normal request with two real changes returns a fresh read without
        // targets. A normal request with no changes returns the metadata loaded for comparison,
        // which still includes target and partition variables. An import returns the submitted
        // list.
        return ( !updateOnImport && variablesWithUpdates.size() != 0 ) ? getComponentMetadata( projectId, pipelineId,
                                   metadataComponentId, false ) : updatedComponentMetadataCollection ;
    }

    /**
     * Converts one imported entry into an update using only its new values. It counts as an update
     * when both new limits are set, or when any of new impute, level, order, role or transform is
     * set; a single new limit on its own does not count. Example: only newLowerLimit 0.0 returns
     * null, while newRole plus newLowerLimit 0.0 returns an update with lower limit 0.0 and upper
     * limit null.
     */
    private VariableMetadata mapMetadataComponentVariableMetadataToVariableMetadata(
                                               MetadataComponentVariableMetadata componentMetadata )
    {
        VariableMetadata variableMetadata = null;
        boolean containsUpdate = false;
        if( ( ( componentMetadata.getNewLowerLimit() != null ) && ( componentMetadata.getNewUpperLimit() != null ) ) ||
            ( componentMetadata.getNewImpute() != null ) ||
            ( componentMetadata.getNewLevel() != null ) ||
            ( componentMetadata.getNewOrder() != null ) ||
            ( componentMetadata.getNewRole() != null ) ||
            ( componentMetadata.getNewTransform() != null ) )
        {
            logger.debug( "The component metadata contains an update because at least one of the new properties is " +
                          "not null." );
            containsUpdate = true;
        }
        else
        {
            logger.debug( "The component metadata does not contain an update because all of the new properties are " +
                          "null." );
        }

        if ( containsUpdate )
        {
           // Every new value is copied whether or not it is null, so unset properties go into the
           // job's list as null.
           variableMetadata = new VariableMetadata();
           variableMetadata.setLowerLimit( componentMetadata.getNewLowerLimit() );
           variableMetadata.setUpperLimit( componentMetadata.getNewUpperLimit() );
           variableMetadata.setImputationMethod( componentMetadata.getNewImpute() );
           variableMetadata.setLevel( componentMetadata.getNewLevel() );
           variableMetadata.setOrder( componentMetadata.getNewOrder() );
           variableMetadata.setRole( componentMetadata.getNewRole() );
           variableMetadata.setTransformationMethod( componentMetadata.getNewTransform() );

           // Identity fields come from the imported entry itself, since this path has no current
           // metadata to take them from.
           variableMetadata.setName( componentMetadata.getName() );
           variableMetadata.setUpperCaseName( componentMetadata.getUpperCaseName() );
           variableMetadata.setFormat( componentMetadata.getFormat() );
           variableMetadata.setType( componentMetadata.getType() );
        }

        return variableMetadata;
    }

    /**
     * Computes the update for one submitted variable against its current metadata, or returns null
     * when nothing changes. The checks run in order: unknown variable (16682), current role TARGET
     * (16683), new role TARGET (16684), new role PARTITION (16762). Role, level, order, impute,
     * transform and both limits then each go through getNewValue. Any non-null result is set on a
     * new VariableMetadata, whose name, upper-case name, format and type come from the current
     * entry.
     */
    private VariableMetadata getUpdateVariable( MetadataComponentVariableMetadata currentMetadataVariable,
                                                MetadataComponentVariableMetadata newMetadataVariable,
                                                String componentId )
                                                throws BadRequestException
    {
        // throw an exception if variable is not in the current metadata
        if ( currentMetadataVariable == null )
        {
            BadRequestException toThrow = new BadRequestException(
                    auditHelper.getClientLocaleMessage( MessageKey.ERROR_VARIABLE_NOT_FOUND_IN_METADATA,
                            new Object[] { newMetadataVariable.getName() } ), 16682,
                    auditHelper.getClientLocaleMessage( MessageKey.ERROR_VARIABLE_NOT_FOUND_IN_METADATA_REMEDIATION ) );
            logger.error( LogMessages.ERROR_VARIABLE_NOT_FOUND_IN_METADATA,
                    new Object[] { newMetadataVariable.getName(), componentId, toThrow } );
            throw toThrow;
        }

        // throw an exception if attempting to change existing target
        if ( currentMetadataVariable.getRole() == EnumerationGroupRole.TARGET )
        {
            // Any submitted entry for a variable whose current role is TARGET fails, even if every
            // new value in it is null or unchanged. Clients must therefore leave the target
            // variable out of the request.
            BadRequestException toThrow = new BadRequestException(
                    auditHelper.getClientLocaleMessage( MessageKey.ERROR_METADATA_COMPONENT_MODIFY_EXISTING_TARGET,
                            new Object[] { newMetadataVariable.getName() } ), 16683,
                    auditHelper.getClientLocaleMessage(
                            MessageKey.ERROR_METADATA_COMPONENT_MODIFY_EXISTING_TARGET_REMEDIATION ) );
            logger.error( LogMessages.ERROR_METADATA_COMPONENT_MODIFY_EXISTING_TARGET,
                    new Object[] { newMetadataVariable.getName(), componentId, toThrow } );
            throw toThrow;
        }

        // throw an exception if attempting to set a target
        if ( newMetadataVariable.getNewRole() == EnumerationGroupRole.TARGET )
        {
            BadRequestException toThrow = new BadRequestException(
                    auditHelper.getClientLocaleMessage( MessageKey.ERROR_METADATA_COMPONENT_SET_NEW_TARGET,
                            new Object[] { newMetadataVariable.getName() } ), 16684,
                    auditHelper.getClientLocaleMessage( MessageKey.ERROR_METADATA_COMPONENT_SET_NEW_TARGET_REMEDIATION ) );
            logger.error( LogMessages.ERROR_METADATA_COMPONENT_SET_NEW_TARGET,
                    new Object[] { newMetadataVariable.getName(), componentId, toThrow } );
            throw toThrow;
        }

        // throw an exception if attempting to set a partition
        if ( newMetadataVariable.getNewRole() == EnumerationGroupRole.PARTITION )
        {
            BadRequestException toThrow = new BadRequestException(
                    auditHelper.getClientLocaleMessage( MessageKey.ERROR_METADATA_COMPONENT_SET_NEW_PARTITION,
                            new Object[] { newMetadataVariable.getName() } ), 16762,
                    auditHelper.getClientLocaleMessage( MessageKey.ERROR_METADATA_COMPONENT_SET_NEW_TARGET_REMEDIATION ) );
            logger.error( LogMessages.ERROR_METADATA_COMPONENT_SET_NEW_PARTITION,
                          new Object[] { newMetadataVariable.getName(), componentId, toThrow } );
            throw toThrow;
        }

        VariableMetadata updatedVariableMetadata = new VariableMetadata();

        // for the name, format and type properties, just grab the value from the existing metadata variable
        updatedVariableMetadata.setName( currentMetadataVariable.getName() );
        updatedVariableMetadata.setUpperCaseName( currentMetadataVariable.getUpperCaseName() );
        updatedVariableMetadata.setFormat( currentMetadataVariable.getFormat() );
        updatedVariableMetadata.setType( currentMetadataVariable.getType() );

        // Set when any property below yields a value. Properties that yield null stay unset on the
        // result rather than being copied from the current entry.
        boolean variableContainsUpdate = false;

        // check if the role needs to be updated, and get the new role
        EnumerationGroupRole newRole = getNewValue(
                currentMetadataVariable.getRole(),
                currentMetadataVariable.getNewRole(),
                newMetadataVariable.getNewRole(),
                currentMetadataVariable.getName(), "role" );

        // if the new role is not null, an update is needed
        if ( newRole != null )
        {
            variableContainsUpdate = true;
            updatedVariableMetadata.setRole( newRole );
        }


        // check if the level needs to be updated, and get the new level
        EnumerationGroupLevel newLevel = getNewValue(
                currentMetadataVariable.getLevel(),
                currentMetadataVariable.getNewLevel(),
                newMetadataVariable.getNewLevel(),
                currentMetadataVariable.getName(), "level" );

        // if the new level is not null, an update is needed
        if ( newLevel != null )
        {
            variableContainsUpdate = true;
            updatedVariableMetadata.setLevel( newLevel );
        }


        // check if the order needs to be updated, and get the new order
        EnumerationGroupOrder newOrder = getNewValue(
                currentMetadataVariable.getOrder(),
                currentMetadataVariable.getNewOrder(),
                newMetadataVariable.getNewOrder(),
                currentMetadataVariable.getName(), "order" );

        // if the new order is not null, an update is needed
        if ( newOrder != null )
        {
            variableContainsUpdate = true;
            updatedVariableMetadata.setOrder( newOrder );
        }

        // check if the impute needs to be updated, and get the new impute
        EnumerationGroupImpute newImpute = getNewValue(
                currentMetadataVariable.getImputationMethod(),
                currentMetadataVariable.getNewImpute(),
                newMetadataVariable.getNewImpute(),
                currentMetadataVariable.getName(), "impute" );

        // if the new impute is not null, an update is needed
        if ( newImpute != null )
        {
            variableContainsUpdate = true;
            updatedVariableMetadata.setImputationMethod( newImpute );
        }


        // check if the transform needs to be updated, and get the new transform
        EnumerationGroupTransform newTransform = getNewValue(
                currentMetadataVariable.getTransformationMethod(),
                currentMetadataVariable.getNewTransform(),
                newMetadataVariable.getNewTransform(),
                currentMetadataVariable.getName(), "transform" );

        // if the new transform is not null, an update is needed
        if ( newTransform != null )
        {
            variableContainsUpdate = true;
            updatedVariableMetadata.setTransformationMethod( newTransform );
        }

        // check if the lower limit needs to be updated, and get the new lower limit
        Double newLowerLimit = getNewValue(
                currentMetadataVariable.getLowerLimit(),
                currentMetadataVariable.getNewLowerLimit(),
                newMetadataVariable.getNewLowerLimit(),
                currentMetadataVariable.getName(), "lowerLimit" );

        // if the new lower limit is not null, an update is needed
        if ( newLowerLimit != null )
        {
            // Worked example: a calculated lower limit of 0.0, no current override and a new
            // override of 1.5 give 1.5. The result then carries lowerLimit 1.5, while the upper
            // limit stays null unless it changes too.
            variableContainsUpdate = true;
            updatedVariableMetadata.setLowerLimit( newLowerLimit );
        }

        // check if the upper limit needs to be updated, and get the new upper limit
        Double newUpperLimit = getNewValue(
                currentMetadataVariable.getUpperLimit(),
                currentMetadataVariable.getNewUpperLimit(),
                newMetadataVariable.getNewUpperLimit(),
                currentMetadataVariable.getName(), "upperLimit" );

        // if the new upper limit is not null, an update is needed
        if ( newUpperLimit != null )
        {
            variableContainsUpdate = true;
            updatedVariableMetadata.setUpperLimit( newUpperLimit );
        }

        // A null return makes updateComponentMetadata drop this variable from the job's list.
        return variableContainsUpdate ? updatedVariableMetadata : null;
    }

    /**
     * Decides the value to send for one property from its calculated value, current override and
     * requested override; null means no update. No requested override with an existing one gives
     * the calculated value, removing the override. No requested override and no existing one gives
     * null, as does a requested override equal to the calculated value. Otherwise the requested
     * override is returned. Example with calculated 5.0: current 3.0 and requested null give 5.0;
     * current null and requested 7.0 give 7.0; requested 5.0 gives null.
     */
    private <T> T getNewValue( T calculatedValue, T currentOverrideValue, T newOverrideValue,
                                   String variableName, String propertyName )
    {
        T newValue = null;

        // newOverrideValue will be null if the current value is being removed
        if ( newOverrideValue == null )
        {
            if ( currentOverrideValue != null )
            {
                logger.debug( "Removing override {} for property {} in variable {}",
                              currentOverrideValue, propertyName, variableName );

                // if the current override is not null, and the new override is null, reset the value to the
                // calculatedValue so the override can be removed
                newValue = calculatedValue;
            }
            else
            {
                logger.debug( "No override for property {} in variable {}", propertyName, variableName );
            }
        }
        else if( newOverrideValue.equals( calculatedValue ) )
        {
            logger.debug( "Property {} in variable {} is already set to {}", propertyName, variableName, newOverrideValue );
        }
        else
        {
            logger.debug( "Variable {} contains an update to {} from {} to {}", variableName, propertyName,
                          calculatedValue, newOverrideValue );
            newValue = newOverrideValue;
        }

        return newValue;
    }

    /**
     * Prepares a run job for a project. The project must have a variable with role target, as
     * checked through variableMetadataService; otherwise the run is refused with
     * BadRequestException code 16443. The project folder's cached information is refreshed.
     * contextName and CAS_SERVER_ID_ARGUMENT entries are then written into the request,
     * overwriting those two keys while keeping any others. The same JobRequest object is changed
     * and returned.
     */
    @Override
    public JobRequest preRunHandler( String projectId, JobRequest jobRequest )
            throws BadRequestException, ServerErrorException
    {
        methodArgumentValidator.checkParameterForNullOrEmpty(BadRequestException.class, logger, "projectId", projectId);
        methodArgumentValidator.checkParameterForNull(BadRequestException.class, logger, "jobRequest", jobRequest);

        logger.debug( "Getting variable list for project id {}.", projectId );
        // Checked before the project folder is touched, so a project without a target is refused
        // without refreshing anything.
        if( !variableMetadataService.isProjectTargetDefined( projectId ))
        {
            // In order to run a project, there must be at least one variable with a role of 'target'
            // prevent the build link from being executed if there is no target
            BadRequestException toThrow = new BadRequestException(
                    auditHelper.getClientLocaleMessage( MessageKey.TARGET_NOT_DEFINED ), 16443,
                    auditHelper.getClientLocaleMessage( MessageKey.TARGET_NOT_DEFINED_REMEDIATION ) );
            logger.error( LogMessages.TARGET_NOT_DEFINED, projectId, toThrow );
            throw toThrow;
        }

        // retrieve the current project folder
        Folder projectFolder = projectServiceHelper.getProjectFolder( projectId );

        // Refresh the cache attributes
        projectFolder = projectService.refreshCachedCasInformation( projectFolder );

        // retrieve the cas server ID from the folder properties
        String casServerId =  projectFolder.getProperties().get( "projectCasServerId" );

        // retrieve any job request arguments if they exist, otherwise create a new hashmap for the arguments
        Map<String, String> jobRequestArguments =
                jobRequest.getArguments() != null ? jobRequest.getArguments() : new HashMap<>();

        // Refers to the caller's own request, not a copy. A request without arguments gets the new
        // map created above, which is set on it below.
        JobRequest updatedJobRequest = jobRequest;

        // add the context name and cas server id to the job request arguments
        jobRequestArguments.put( "contextName", "Data Mining compute context" );
        // Example: arguments {a: 1} become {a: 1, contextName: Data Mining compute context, plus
        // this key holding the folder's projectCasServerId property}. If the refreshed folder has
        // no such property, the stored value is null.
        jobRequestArguments.put( CAS_SERVER_ID_ARGUMENT, casServerId );

        // add the updated arguments to the job request and return
        updatedJobRequest.setArguments( jobRequestArguments );
        return updatedJobRequest;
    }

    /**
     * Keeps the modeling system attribute of code components in line with their lane after a
     * pipeline update: false in the pre-processing lane, true in the supervised learning lane.
     * Mismatching components are saved one at a time through componentServiceHelper. The pipeline
     * argument is returned as it is; components fetched or saved inside are not put back into it.
     */
    @Override
    public Pipeline postUpdateHandler( Pipeline pipeline )
            throws BadRequestException, ServerErrorException
    {
        methodArgumentValidator.checkParameterForNull( BadRequestException.class, logger, "pipeline", pipeline );

        // Checked first because updateSwimLaneCodeComponents indexes lanes by policy position. A
        // mismatch raises BadRequestException code 16434 here, whereas postCreateHandler uses
        // ServerErrorException.
        if( pipeline.getSwimLanes().size() != EnumerationGroupPipelinePolicy.getSwimLaneCount() )
        {
            BadRequestException e = new BadRequestException(
              auditHelper.getClientLocaleMessage( MessageKey.ERROR_INVALID_PIPELINE_BAD_SWIM_LANE_COUNT),  16434,
              auditHelper.getClientLocaleMessage( MessageKey.REMEDIATION_CONTACT_SUPPORT));
            logger.error( LogMessages.ERROR_INVALID_PIPELINE_BAD_SWIM_LANE_COUNT, pipeline.getId(), e );
            throw e;
        }


        // Check the components in the pre-processing swim lane of this pipeline, and make sure the modeling attribute
        // is set to false.
        updateSwimLaneCodeComponents( pipeline, EnumerationGroupPipelinePolicy.PRE_PROCESSING.getIndex(), false );

        // Check the components in the supervised learning swim lane of this pipeline, and make sure the modeling
        // attribute is set to true.
        updateSwimLaneCodeComponents( pipeline, EnumerationGroupPipelinePolicy.SUPERVISED_LEARNING.getIndex(),
                true );

        return pipeline;
    }

    /**
     * Tells whether a component needs to run, based on its classification. A data component needs
     * a run unless partitionHelper reports the partition as already run, and any ServerError or
     * BadRequest from that check also counts as needing a run. Ensemble and compare components
     * never need one. All others ask resultServiceHelper, passing predNodeId through; predNodeId
     * is not validated here.
     */
    @Override
    public Boolean isRunNeeded( String projectId, String pipelineId, String componentId, String predNodeId )
        throws BadRequestException, NotFoundException, ServerErrorException
    {
        methodArgumentValidator.checkParameterForNullOrEmpty( BadRequestException.class, logger, "projectId", projectId );
        methodArgumentValidator.checkParameterForNullOrEmpty( BadRequestException.class, logger, "pipelineId", pipelineId );
        methodArgumentValidator.checkParameterForNullOrEmpty( BadRequestException.class, logger, "componentId", componentId );

        Pipeline pipeline = analyticsPipelineService.getPipeline( projectId, pipelineId, true );

        AnalyticsComponent componentToCheck =
              pipelineResourceHelper.getComponent(pipeline, componentId).orElseThrow(
                          resourceExceptionSupplierFactory.build(
                                  NotFoundException.class,
                                  MessageKey.CANNOT_FIND_COMPONENT_IN_PROJECT,
                                  LogMessages.CANNOT_FIND_COMPONENT_IN_PROJECT,
                                  16634,
                                  MessageKey.REMEDIATION_CONTACT_SUPPORT,
                                  null,
                                  Arrays.asList(componentId, pipelineId, projectId)));

        Boolean runNeeded = false;

        // Exact classification match; a data component never reaches resultServiceHelper.
        if ( "data".equals( componentToCheck.getClassification() ) )
        {
            logger.debug( "Checking run status of data component {} in pipeline {} in project {}",
                          componentId, pipeline, projectId );

            try
            {
                // Negated, so a partition that has already run means no run is needed. The second
                // argument is passed as true.
                runNeeded = !partitionHelper.isPartitionAlreadyRun( projectId, true );
            }
            catch( ServerErrorException ex )
            {
                // allow the component to be run when an exception occurs while checking whether a partition
                // has already been run
                runNeeded = true;
                logger.debug( "An error occurred while checking if partition was already run for project {} since " +
                              "partition table details could not be retrieved. Data component " +
                              "{} will need to be run.", projectId, componentId, ex );
            }
            catch( BadRequestException ex )
            {
                // allow the component to be run when an exception occurs while checking whether a partition
                // has already been run
                runNeeded = true;
                logger.debug( "An error occurred while checking if partition was already run for project {} since " +
                              "the request to verify if partition was already run is invalid. Data component " +
                              "{} will need to be run.", projectId, componentId, ex );
            }
        }
        else if ( "ensemble".equals( componentToCheck.getClassification() ) ||
                  "compare".equals( componentToCheck.getClassification() )  )
        {
            logger.debug( "Component {} in pipeline {} in project {} is a {} component and does not need to " +
                          "be rerun", componentId, pipelineId, projectId, componentToCheck.getClassification() );
            runNeeded = false;
        }
        else
        {
            runNeeded = resultServiceHelper.isRunNeeded( projectId, pipelineId, componentId, predNodeId );
        }

        return runNeeded;
    }

    /**
     * For each code component in one lane, saves the component with its modeling system attribute
     * set to the expected value when the attribute is missing or different. A component with no
     * system attributes is only a summary, so the full representation is fetched first. Example
     * with expected true: modeling false or missing is set to true and saved, while modeling true
     * is skipped.
     */
    private void updateSwimLaneCodeComponents( Pipeline pipeline, int swimLaneIndexToCheck,
                                                 boolean expectedModellingValue ) throws ServerErrorException
    {
        pipeline.getSwimLanes().get( swimLaneIndexToCheck ).getComponents().values().stream()
                // filter for the components that are SAS code components
                .filter( component -> "sascode".equals( component.getClassification() ) )
                // If the current component contains only collection member level elements, then a get on the
                // component resource needs to be done to get the full component.
                .map( component -> {
                    // Null system attributes are the only signal used to decide that a full fetch
                    // is needed.
                    if( component.getSystemAttributes() == null )
                    {
                        logger.debug( "Only have a summary for component {}.  Need to fetch the whole " +
                                "representation" );
                        component = componentServiceHelper.fetchComponent( component );
                    }
                    return component;
                } )
                .filter( component ->
                {
                    // The value stored under modeling is cast to Boolean. A null value counts as a
                    // mismatch, so the attribute gets written.
                    Boolean currentModellingValue = (Boolean) component.getSystemAttributes().get( "modeling" );
                    return currentModellingValue == null ||
                            currentModellingValue.booleanValue() != expectedModellingValue;
                } )
                .forEach( component -> {
                    component.getSystemAttributes().put( "modeling", expectedModellingValue );
                    // Each mismatching component is saved with its own call, and a failure stops
                    // the remaining components in the lane.
                    componentServiceHelper.updateComponent( component );
                } );
    }


    /**
     * Applies a JSON patch to a pipeline through its own update link, using the first link with
     * rel update that accepts application/json-patch; without one, the call fails with code 16531.
     * The pipeline's etag goes into an If-Match header, so under standard HTTP rules the patch
     * applies only if the pipeline is unchanged since it was read. A rejection arrives as
     * HttpStatusCodeException and becomes code 16648. An empty response body raises code 16472.
     */
    private Pipeline updatePipeline( Pipeline pipelineToUpdate, String projectId, JsonPatch jsonPatch )
            throws ServerErrorException
    {
        // check for a "update" link with when the media type is json patch.
        Link pipelinePatchLink = pipelineToUpdate.getLinks().stream()
                .filter( LinkPredicates.hasRel( "update" ) )
                .filter( LinkPredicates.acceptsMediaType( "application/json-patch" ) )
                .findFirst().orElseThrow( resourceExceptionSupplierFactory.build( ServerErrorException.class,
                        MessageKey.RESOURCE_LINK_NOT_FOUND, LogMessages.RESOURCE_LINK_NOT_FOUND,16531,
                        MessageKey.REMEDIATION_CONTACT_SUPPORT,
                        Arrays.asList( pipelineToUpdate.getName(), "update" ),
                        Arrays.asList(  pipelineToUpdate.getId(), "update" ) ) );


        // construct the additional headers with the pipeline's etag
        HttpHeaders additionalHeaders = new HttpHeaders();
        // The etag is taken from the pipeline object the caller read, so the read and the patch
        // must use that same object.
        additionalHeaders.add( HttpHeaders.IF_MATCH, pipelineToUpdate.getEtag() );

        try
        {
            // The patch is sent as the body, and the response is read as a Pipeline.
            Pipeline updatedPipeline = restLinkUtil.executeRestLink( pipelinePatchLink, jsonPatch,
                    Pipeline.class, additionalHeaders ).orElseThrow( resourceExceptionSupplierFactory.build
                    ( ServerErrorException.class,
                            MessageKey.ERROR_EMPTY_RESPONSE_BODY_RETURNED_BY_SERVICE,
                            LogMessages.ERROR_EMPTY_RESPONSE_BODY_RETURNED_BY_SERVICE,16472,
                            MessageKey.REMEDIATION_CONTACT_SUPPORT,
                            Collections.singletonList( "pipelines" ),
                            Collections.singletonList( pipelinePatchLink.getUri() ) ) );

            return updatedPipeline;
        }
        catch( URISyntaxException e )
        {
            ServerErrorException toThrow = new ServerErrorException(
                    auditHelper.getClientLocaleMessage( MessageKey.ERROR_URI_SYNTAX_GARBLED, new Object[]{
                        e.getInput(), e.getReason(), e.getIndex() } ), 16411,
                    auditHelper.getClientLocaleMessage( MessageKey.REMEDIATION_CONTACT_SUPPORT ), e );
            logger.error( LogMessages.ERROR_URI_SYNTAX_GARBLED,
                new Object[]{ e.getInput(), e.getReason(), e.getIndex(), toThrow } );
            throw toThrow;
        }
        catch( HttpStatusCodeException e )
        {
            ServerErrorException toThrow = new ServerErrorException(
                    auditHelper.getClientLocaleMessage( MessageKey.ERROR_UPDATE_PIPELINE,
                        new Object[]{ pipelineToUpdate.getName() } ), 16648,
                    auditHelper.getClientLocaleMessage( MessageKey.REMEDIATION_CONTACT_SUPPORT ), e );
            logger.error( LogMessages.ERROR_UPDATE_PIPELINE,
                    new Object[]{ pipelineToUpdate.getId(), projectId, toThrow } );
            throw toThrow;
        }
    }

    /**
     * The worker-thread half of pipeline creation. It builds an isDirty link for this pipeline
     * from its template and a context link for the project, then fetches all components of all
     * lanes in one collection call. It adds the right link to each component and saves it, puts
     * the new lanes on the pipeline copy, and sets the pipeline folder READY. Each failure it
     * catches sets the folder to CREATING_PROVIDER_ERROR with the client message before
     * rethrowing.
     */
    private Pipeline updatePipelineComponents( String projectId, Pipeline createdPipeline, Folder pipelineFolder )
            throws ServerErrorException
    {
        // ------------------------------------- Create Links for a Pipeline --------------------------------------

        // Build the isDirty link for this pipeline from its template
        Link isDirtyLinkTemplate = dataMiningLinkTemplateProvider.getComponentIsDirtyLinkTemplate();

        Link isDirtyLink = new Link();
        // Copied into a new Link, so the placeholders below are replaced on this pipeline's link
        // only and the template stays unchanged.
        BeanUtils.copyProperties( isDirtyLinkTemplate, isDirtyLink );

        // set the uri and href on the link
        isDirtyLink.setUri( isDirtyLink.getUri()
                .replace( "{projectId}", projectId )
                .replace( "{pipelineId}", createdPipeline.getId() ) );
        // Worked example: a template URI of /x/{projectId}/y/{pipelineId} with project p1 and
        // pipeline pl2 becomes /x/p1/y/pl2. The href gets the same replacement.
        isDirtyLink.setHref( isDirtyLink.getHref()
                .replace( "{projectId}", projectId )
                .replace( "{pipelineId}", createdPipeline.getId() ) );

        // context link
        String contextUri = "/dataMining/projects/" + projectId + "/compareContext";
        // Context link for assessment lane components: a GET on
        // /dataMining/projects/{projectId}/compareContext that returns a collection of reports.
        Link contextLink = LinkBuilder.builder( contextUri, HttpMethod.GET, "context" )
                .type( "application/vnd.sas.collection" )
                .itemType( "application/vnd.sas.analytics.report" ).create();

        // Keyed by isDirty and context, the names addLinksToComponent looks up. A missing key
        // leaves the components of that lane unchanged.
        Map<String, Link> linkMap = new HashMap<>();
        linkMap.put( "context", contextLink );
        linkMap.put( "isDirty", isDirtyLink);

        // Collects the ids from every lane into one list. parallelStream still keeps encounter
        // order in the collected list, and the fetch result's size is checked against this list's
        // size.
        List<String> componentIds = createdPipeline.getSwimLanes().parallelStream()
                .map( pipelineSwimLane -> pipelineSwimLane.getComponents().keySet() )
                .flatMap( Collection::stream )
                .collect( Collectors.toList() );

        Map<String, AnalyticsComponent> fullComponentMap;
        logger.debug( "Fetch components {} for pipeline {}", componentIds, createdPipeline.getId() );
        try
        {
            // Fetches all components in one request, then re-keys the result by id so each lane
            // entry can be swapped for its full representation. Duplicate ids in the result make
            // Collectors.toMap throw IllegalStateException.
            fullComponentMap = componentServiceHelper.getComponentCollection( componentIds ).getItems().stream()
                    .collect( Collectors.toMap( RevisionTrackingResource::getId, Function.identity() ) );
        }
        catch( ResourceException e )
        {
            String msg = auditHelper.getClientLocaleMessage( MessageKey.ERROR_RETRIEVING_COMPONENTS, new
                    Object[]{} );
            ServerErrorException serverErrorException = new ServerErrorException( msg, 16457,
                    auditHelper.getClientLocaleMessage( MessageKey.REMEDIATION_CONTACT_SUPPORT ), e );
            logger.error( LogMessages.ERROR_RETRIEVING_COMPONENT_COLLECTION, componentIds, serverErrorException );

            // The status is recorded before the exception is thrown, so the folder reflects the
            // failure.
            projectStatusService.updateProjectStatus( pipelineFolder,
                    ProjectStatus.CREATING_PROVIDER_ERROR, msg );

            throw serverErrorException;
        }

        // Worked example: 5 ids requested but 4 components returned fails with code 16465 and a
        // message built from 4 and 5. The folder is set to CREATING_PROVIDER_ERROR.
        if( fullComponentMap.size() != componentIds.size() )
        {
            String msg = auditHelper.getClientLocaleMessage( MessageKey.ERROR_INCORRECT_COLLECTION_COUNT_RETURNED,
                    new Object[] {fullComponentMap.size(), componentIds.size()  } );
            ServerErrorException e = new ServerErrorException( msg, 16465,
                    auditHelper.getClientLocaleMessage( MessageKey.REMEDIATION_CONTACT_SUPPORT ) );
            logger.error( LogMessages.ERROR_INCORRECT_COLLECTION_COUNT_RETURNED,
                    new Object[]{ fullComponentMap.size(), componentIds.size(), e } );

            updateProjectStatus( pipelineFolder, ProjectStatus.CREATING_PROVIDER_ERROR, msg );

            throw e;
        }

        logger.debug( "Update the components in pipeline {}", createdPipeline.getId() );
        // Iterate through all components in the pipeline and add the needed link(s)
        List<PipelineSwimLane> updatedSwimLanes;
        try
        {
            // addLinksToComponent saves each component as it goes. If one fails, components
            // handled earlier keep their new links while the folder is set to
            // CREATING_PROVIDER_ERROR.
            updatedSwimLanes = createdPipeline.getSwimLanes().stream().map(pipelineSwimLane ->
            {

                Map<String, AnalyticsComponent> newMap = pipelineSwimLane.getComponents().values()
                        .stream().map(analyticsComponent ->
                        {

                            // get the full component to add the links onto
                            AnalyticsComponent fullComponent = fullComponentMap.get(analyticsComponent.getId());

                            // The lane entry is used only for its id; links are added to the full
                            // component fetched above.
                            return addLinksToComponent(createdPipeline, linkMap, fullComponent);

                        }).collect(Collectors.toMap(RevisionTrackingResource::getId, Function.identity()));

                // Sets the new map on a new lane object, so the lanes shared with the pipeline
                // returned from postCreateHandler are not changed.
                PipelineSwimLane updatedSwimLane = new PipelineSwimLane();
                // copyProperties copies the lane's other fields onto the new lane before its
                // component map is replaced.
                BeanUtils.copyProperties(pipelineSwimLane, updatedSwimLane);
                updatedSwimLane.setComponents(newMap);
                return updatedSwimLane;

            }).collect(Collectors.toList());
        }
        catch( ServerErrorException e )
        {
            String msg = auditHelper.getClientLocaleMessage( MessageKey.ERROR_POST_CREATE_PIPELINE,
                    new Object[]{ createdPipeline.getName() } );
            ServerErrorException serverErrorException = new ServerErrorException( msg, 16473,
                    auditHelper.getClientLocaleMessage( MessageKey.REMEDIATION_CONTACT_SUPPORT ), e );
            logger.error( LogMessages.ERROR_POST_CREATE_PIPELINE, createdPipeline.getId(), serverErrorException );

            updateProjectStatus( pipelineFolder, ProjectStatus.CREATING_PROVIDER_ERROR, msg );

            throw serverErrorException;
        }

        // update the pipeline swim lanes with the updated components
        createdPipeline.setSwimLanes( updatedSwimLanes );

        // READY is written only after every component in every lane has been handled without an
        // exception.
        updateProjectStatus( pipelineFolder, ProjectStatus.READY, null );

        logger.info( LogMessages.INFO_SUCCESSFULLY_UPDATED_NEW_PIPELINE, createdPipeline.getId() );

        return createdPipeline;
    }

    /**
     * Picks the link to add from the component's lane: isDirty for the data, pre-processing and
     * supervised learning lanes, context for the assessment lane, and none for any other lane,
     * such as post-processing. A component whose lane is not found, or whose link is missing from
     * linkMap, is returned unchanged and not saved. Otherwise updateComponentLinks saves it, and
     * that result is returned.
     */
    private AnalyticsComponent addLinksToComponent( Pipeline createdPipeline, Map<String, Link> linkMap,
                                                 AnalyticsComponent fullComponent )
            throws ServerErrorException
    {
        methodArgumentValidator.checkParameterForNull( ServerErrorException.class, logger, "createdPipeline",
                createdPipeline);
        methodArgumentValidator.checkParameterForNull( ServerErrorException.class, logger, "linkMap", linkMap );
        methodArgumentValidator.checkParameterForNull( ServerErrorException.class, logger, "fullComponent",
                fullComponent);

        // get the swim lane index for the component so the correct links can be applied
        Optional<Integer> optionalSwimLaneIndex = pipelineResourceHelper.getSwimLaneIndex( createdPipeline,
                fullComponent );

        AnalyticsComponent updatedComponent;

        // Make sure the appropriate swim lane was found
        if( optionalSwimLaneIndex.isPresent() )
        {
            // get the index into the swim lane list associated with the policy
            int swimLaneIndex = optionalSwimLaneIndex.get();

            // if templated components are in the data, pre-processing or supervised swim lanes just add an isdirty link
            if( ( swimLaneIndex == EnumerationGroupPipelinePolicy.DATA.getIndex() ) ||
                    ( swimLaneIndex == EnumerationGroupPipelinePolicy.PRE_PROCESSING.getIndex() ) ||
                    ( swimLaneIndex == EnumerationGroupPipelinePolicy.SUPERVISED_LEARNING.getIndex() ) )
            {
                // A null isDirty link skips the save entirely, so the component keeps its current
                // links.
                Link isDirtyLink = linkMap.get( "isDirty" );
                if ( isDirtyLink == null )
                {
                    logger.debug( "An isDirty link was not provided to add to component {}", fullComponent.getId() );
                    updatedComponent = fullComponent;
                }
                else
                {
                    logger.debug( "Add an isDirty link to component {}", fullComponent.getId() );
                    updatedComponent = updateComponentLinks( fullComponent, Collections.singletonList( isDirtyLink ) );
                }
            }
            // if a templated component is in the assessment swim lane, just use the context link
            else if( swimLaneIndex == EnumerationGroupPipelinePolicy.ASSESSMENT.getIndex() )
            {
                Link contextLink = linkMap.get( "context" );
                if ( contextLink == null )
                {
                    logger.debug( "A context link was not provided to add to component {}", fullComponent.getId() );
                    updatedComponent = fullComponent;
                }
                else
                {
                    logger.debug( "Adding a context link to component {}", fullComponent.getId() );
                    updatedComponent = updateComponentLinks( fullComponent, Collections.singletonList( contextLink ) );
                }
            }
            else
            {
                // Components in the post-processing lane, or in any lane index other than the four
                // listed, are returned as fetched, without a save.
                logger.debug( "Component {} was not in a valid swim lane.  Just return the component",
                        fullComponent.getId() );
                updatedComponent = fullComponent;
            }
        }
        else
        {
            logger.debug( "Unable to find the swim lane for component {} -- returning the component without update",
                    fullComponent.getId() );
            updatedComponent = fullComponent;
        }

        return updatedComponent;
    }

    /**
     * Replaces links by rel and saves the component. Existing links whose rel matches any new link
     * are removed and the new links are appended. The component's own link list is then refilled
     * in place before componentServiceHelper.updateComponent, whose result is returned. Example:
     * existing [self, isDirty(old)] plus [isDirty(new)] gives [self, isDirty(new)]. An empty
     * linksToAdd raises ServerErrorException.
     */
    private AnalyticsComponent updateComponentLinks( AnalyticsComponent analyticsComponent, List<Link> linksToAdd )
            throws ServerErrorException
    {
        methodArgumentValidator.checkParameterForNull( ServerErrorException.class,
                logger, "analyticsComponent", analyticsComponent  );
        methodArgumentValidator.checkParameterForNullOrEmptyList( ServerErrorException.class, logger,
                "linksToAdd", linksToAdd );

        // get a set of the names of the links to add to the component
        Set<String> newRelSet = linksToAdd.stream().map( Link::getRel ).collect( Collectors.toSet() );

        // filter out any links that would have a name conflict
        List<Link> updatedLinks = analyticsComponent.getLinks().stream()
                .filter( link -> !newRelSet.contains( link.getRel() ) ).collect( Collectors.toList() );

        // add the new links to the list that will become the components links after the update
        updatedLinks.addAll( linksToAdd );

        logger.debug( "Add {} links to component {}", newRelSet, analyticsComponent.getId() );

        // clear the components list of links
        analyticsComponent.getLinks().clear();
        analyticsComponent.getLinks().addAll( updatedLinks );

        logger.debug( "Update component {}", analyticsComponent.getId() );

        // update the component to save the new links
        return componentServiceHelper.updateComponent( analyticsComponent );
    }

    /**
     * Builds the assessment lane's report collection. The models are every component of the
     * supervised learning lane, plus the modeling components of the post-processing lane, keyed by
     * id with display names made unique. Comparison results for those ids give a champion table
     * and a compare settings report, and resultServiceHelper adds aggregate reports. The list is
     * ordered champion, aggregates, settings, with order values numbered from 0.
     */
    private ReportCollection generateModelCompareResults( String projectId, Pipeline pipeline )
            throws BadRequestException, NotFoundException, ServerErrorException
    {
        methodArgumentValidator.checkParameterForNullOrEmpty( BadRequestException.class, logger, "projectId", projectId );
        methodArgumentValidator.checkParameterForNull( BadRequestException.class, logger, "pipeline", pipeline );
        methodArgumentValidator.checkParameterForNullOrEmptyList( BadRequestException.class, logger,
                "pipeline.swimLanes", pipeline.getSwimLanes() );

        // Checked before lanes are indexed by policy position. A wrong count raises
        // BadRequestException code 16434.
        if( pipeline.getSwimLanes().size() != EnumerationGroupPipelinePolicy.getSwimLaneCount() )
        {
            BadRequestException e = new BadRequestException(
                    auditHelper.getClientLocaleMessage( MessageKey.ERROR_INVALID_PIPELINE_BAD_SWIM_LANE_COUNT ), 16434,
                    auditHelper.getClientLocaleMessage( MessageKey.REMEDIATION_CONTACT_SUPPORT ) );
            logger.error( LogMessages.ERROR_INVALID_PIPELINE_BAD_SWIM_LANE_COUNT, pipeline.getId(), e );
            throw e;
        }

        // Get the names of the models from the supervised learning or modeling post-processing components
        // Map id to model name
        Map<String, String> componentIdNameMap = pipeline.getSwimLanes().get(
                EnumerationGroupPipelinePolicy.SUPERVISED_LEARNING.getIndex() ).getComponents().values().stream()
                .collect( Collectors.toMap( RevisionTrackingResource::getId, RevisionTrackingResource::getName ) );

        // Post-processing components are added only when isModelingComponent accepts them. If an
        // id were repeated across lanes, putAll would keep the post-processing name.
        componentIdNameMap.putAll( pipeline.getSwimLanes().get( EnumerationGroupPipelinePolicy.POST_PROCESSING
                .getIndex() ).getComponents().values().stream()
                .filter( component -> pipelineResourceHelper.isModelingComponent( component ) )
                .collect( Collectors.toMap( RevisionTrackingResource::getId, RevisionTrackingResource::getName )
        ));

        // Verify that the model name is unique and update the name if necessary.
        // Map componentId to uniqueModelName
        Set<String> modelNames = new HashSet<>();
        // Names are de-duplicated in the map's iteration order, which the code does not fix, so
        // which of two equal names gets a suffix can vary. Example: three components all named
        // Forest become Forest, Forest (1) and Forest (2).
        Map<String, String> componentIdUniqueNameMap = componentIdNameMap.entrySet().stream().collect(
                Collectors.toMap( Map.Entry::getKey, entry ->
                {
                    String name = createUniqueModelName( entry.getValue(), modelNames );
                    // Each chosen name is recorded before the next entry is handled, so later
                    // entries see it; this relies on the stream being sequential.
                    modelNames.add( name );
                    return name;
                }  ) );

        // Get the compare results for the models
        ModelComparison modelComparisonTable = modelServiceHelper.getPipelineCompareResults(
                projectId, new ArrayList<>( componentIdUniqueNameMap.keySet() ) );

        //Generate a champion report for model comparison.
        Report championModelTableReport = modelComparisonTableToChampionReportTable.apply( modelComparisonTable,
                variableMetadataService.getProjectVariableMetadata( projectId ) );

        // Get the compare settings from the comparison properties
        CompareSettings compareSettings = CompareSettings.fromMap( modelComparisonTable.getComparisonProperties() );
        // Get the compare properties Report
        Report modelComparePropertiesReport = compareSettingsToReportMapper.apply( compareSettings, true );


        // Generate the aggregate reports
        ReportCollection aggregateReports =
                resultServiceHelper.generateAggregateReports( componentIdUniqueNameMap );

        List<Report> modelCompareReports = new ArrayList<>();

        // first champion table, then the aggregate reports, then properties table
        modelCompareReports.add( championModelTableReport );
        // The aggregate reports go between the champion table and the settings report.
        modelCompareReports.addAll( aggregateReports.getItems() );
        modelCompareReports.add( modelComparePropertiesReport );

        // associate an order to the report so the order will remain consistent within this list
        AtomicInteger order = new AtomicInteger( 0 );
        // Worked example: one champion, three aggregate and one settings report get orders 0, 1,
        // 2, 3 and 4. The counter is an AtomicInteger because a lambda cannot change a local int.
        modelCompareReports = modelCompareReports.stream()
                .peek( item -> item.setOrder( order.getAndIncrement() ) )
                .collect( Collectors.toList() );

        // create the report collection
        ReportCollection modelCompareReportCollection = new ReportCollection();
        modelCompareReportCollection.setItems( modelCompareReports );

        return modelCompareReportCollection;
    }

    /**
     * Returns baseName if unused; otherwise returns the first free name of the form baseName (n),
     * counting from 1. Example: with Tree and Tree (1) taken, Tree gives Tree (2). The set is only
     * read; the caller records the result.
     */
    private String createUniqueModelName( String baseName, Set names )
    {
        String name = null;

        // Check if the name already exists, if it does add an index and keep adding to the index if necessary
        if( names.contains( baseName ) )
        {
            // Numbering starts at 1, so the first duplicate of Tree is Tree (1), never Tree (0).
            int i = 1;
            // Append the index to the end of the base name
            name = String.format( "%s (%d)", baseName, i );

            // Keep trying to form a unique name until it is unique
            while( names.contains( name ) )
            {
                name = String.format( "%s (%d)", baseName, ++i );
            }
        }
        else
        {
            name = baseName;
        }

        return name;
    }

    /**
     * Loads a pipeline with third argument true. Any ResourceException is rethrown as
     * ServerErrorException code 16467, with the original as its cause.
     */
    private Pipeline getPipline( String projectId, String pipelineId )
        throws ServerErrorException
    {
        try
        {
            Pipeline pipeline = analyticsPipelineService.getPipeline( projectId, pipelineId, true );
            return pipeline;
        }
        catch( ResourceException e )
        {
            ServerErrorException serverErrorException = new ServerErrorException(
                auditHelper.getClientLocaleMessage( MessageKey.ERROR_RETRIEVING_PIPELINE ), 16467,
                auditHelper.getClientLocaleMessage( MessageKey.REMEDIATION_CONTACT_SUPPORT ), e );
            logger.error(
                LogMessages.ERROR_RETRIEVING_PIPELINE, new Object[] { pipelineId, projectId, serverErrorException } );
            throw serverErrorException;
        }
    }

    /**
     * Loads a single node wrapper for a component. Any ResourceException becomes
     * ServerErrorException code 16420, so a missing component reaches callers here as a server
     * error.
     */
    private PipelineResourceWrapper getPipelineResourceWrapper( String projectId, String pipelineId, String componentId )
            throws ServerErrorException
    {
        try
        {
            PipelineResourceWrapper wrapper = analyticsPipelineService.getNode( projectId, pipelineId, componentId );
            return wrapper;
        }
        catch( ResourceException e )
        {
            ServerErrorException serverErrorException = new ServerErrorException(
                    auditHelper.getClientLocaleMessage( MessageKey.CANNOT_FIND_COMPONENT_IN_PROJECT ), 16420,
                    auditHelper.getClientLocaleMessage( MessageKey.REMEDIATION_CONTACT_SUPPORT ), e );
            logger.error( LogMessages.CANNOT_FIND_COMPONENT_IN_PROJECT,
                    new Object[] { componentId, pipelineId, projectId, serverErrorException } );
            throw serverErrorException;
        }
    }

    /**
     * Writes a status onto the pipeline folder and returns the updated folder. A ResourceException
     * becomes ServerErrorException code 16466, naming the folder. Because the method declares no
     * exceptions, ServerErrorException must be unchecked.
     */
    private Folder updateProjectStatus( Folder folderToUpdate, ProjectStatus projectStatus, String msg )
    {
        try
        {
            Folder updatedFolder = projectStatusService.updateProjectStatus( folderToUpdate, projectStatus, msg );
            return updatedFolder;
        }
        catch( ResourceException e )
        {
            ServerErrorException serverErrorException = new ServerErrorException( auditHelper
                    .getClientLocaleMessage( MessageKey.ERROR_UPDATING_PROJECT_STATUS,
                            new Object[] { folderToUpdate.getName() } ), 16466, auditHelper
                    .getClientLocaleMessage( MessageKey.REMEDIATION_CONTACT_SUPPORT ), e );
            logger.error( LogMessages.ERROR_UPDATING_PROJECT_STATUS,
                    folderToUpdate.getId(), serverErrorException );
            throw serverErrorException;
        }
    }


    /**
     * Converts a savedata component's outputCaslib from a data source URI to a name. Only values
     * starting with / are treated as URIs; the name of the data source that
     * casSessionServiceHelper finds is stored back into the same properties map. Other values, and
     * components without the property or without a properties map, are returned unchanged.
     */
    private AnalyticsComponent updateSaveDataComponentCaslib( AnalyticsComponent component ) throws
            ServerErrorException
    {

        // get component properties if they exist
        Map <String, Object> properties = component.getComponentProperties();

        if( ( properties != null ) && ( properties.containsKey( "outputCaslib" ) ) )
        {
            String outputCaslib = properties.getOrDefault( "outputCaslib" , "" ).toString();
            logger.debug( "The {} property of the component is {}", "outputCaslib", outputCaslib );
            // A leading slash is the only test used to tell a URI from a name.
            if (outputCaslib.startsWith("/"))
            {
                String caslibName = casSessionServiceHelper.getDataSource(outputCaslib).getName();
                logger.debug( "Setting {} property of component to {}", "outputCaslib", caslibName );
                properties.put( "outputCaslib" , caslibName );
                component.setComponentProperties( properties );
            }
        }
        else {
            logger.debug( "The component has no {} property", "outputCaslib" );
        }
        return component;
    }
    /**
     * Copies one astore table from the project's library into the DOWNLOAD_CASLIB library. The
     * table is looked up at the project library URI plus /tables/ plus the table name; for
     * example, library URI L and table t1 give L/tables/t1. Its serverId and caslibId attributes
     * say where to copy from. A table without attributes raises ServerErrorException code 16541.
     */
    private void  copyAstore( String projectId, String tableName ) throws ServerErrorException
    {
        final String CAS_SERVER_ID_KEY = "serverId";
        final String CAS_LIB_ID_KEY = "caslibId";
        Folder projectFolder = componentFolderFactory.getProjectFolder( projectId );
        String projectCasLibUri =  partitionHelper.getProjectCasLibUri( projectFolder );
        String tableUri = projectCasLibUri + "/tables/" + tableName;
        Table astoreTable = casSessionServiceHelper.getDataTableInfo( tableUri );
        if ( astoreTable.getAttributes() != null && !astoreTable.getAttributes().isEmpty())
        {
            // Both attribute values are cast to String; a missing key gives null, which is passed
            // on as it is.
            String serverId = (String) astoreTable.getAttributes().get( CAS_SERVER_ID_KEY );
            String caslibId = (String) astoreTable.getAttributes().get( CAS_LIB_ID_KEY );
            // The table is copied under its own name into DOWNLOAD_CASLIB; the last two arguments
            // are passed as null and true.
            casSessionServiceHelper.copyCasTable( serverId, caslibId, astoreTable.getName(),
                                                  DOWNLOAD_CASLIB, null, true );
        } else {
            ServerErrorException e = new ServerErrorException(
                    auditHelper.getClientLocaleMessage( MessageKey.ERROR_TABLE_MISSING_EXPECTED_ATTRIBUTES ), 16541,
                    auditHelper.getClientLocaleMessage( MessageKey.REMEDIATION_CONTACT_SUPPORT ) );
            logger.error( LogMessages.ERROR_TABLE_MISSING_EXPECTED_ATTRIBUTES, e );
            throw e;
        }
    }

    /**
     * Prepends a block comment naming the copied astores to the score code bytes. With astores t1
     * and t2 and messages M1 and M2, the prefix is an opening marker line, then lines for M1 and
     * M2 and indented lines for t1 and t2, then a closing marker line. The original bytes follow
     * unchanged.
     */
    private byte[] addCommentToScoreCode( List<String> astoreList, byte[] codeBytes )
    {
        logger.debug( "prefixing the score code with a comment pointing to location of the astores." );
        String messageLine1 = auditHelper.getClientLocaleMessage( MessageKey.EPSCORECODE_COMMENT1,
                                                                   new Object[]{DOWNLOAD_CASLIB} );
        String messageLine2 = auditHelper.getClientLocaleMessage( MessageKey.EPSCORECODE_COMMENT2 );
        StringBuilder astoreComment = new StringBuilder();
        final String COMMENT_HEADER_TEMPLATE = "/*\n * %s\n * %s\n";
        final String COMMENT_LIST_ITEM_TEMPLATE = " *   %s";
        final String COMMENT_FOOTER_TEMPLATE = "\n */\n";

        astoreComment.append( String.format( COMMENT_HEADER_TEMPLATE, messageLine1, messageLine2 ) );
        // Astore lines are joined with newlines, and the footer starts with its own newline, so no
        // blank line follows the last astore line.
        String astores = astoreList.stream()
                .map( item -> String.format( COMMENT_LIST_ITEM_TEMPLATE, item ) )
                .collect( Collectors.joining( "\n" ) );

        astoreComment.append( astores );
        astoreComment.append( COMMENT_FOOTER_TEMPLATE );
        // getBytes() with no argument uses the platform default charset, so the message text is
        // encoded in that charset while the code bytes stay as they were.
        byte[] commentBytes = astoreComment.toString().getBytes();
        // The result is sized exactly for both parts: the comment is copied first, then the code
        // at offset commentBytes.length.
        byte[] resultBytes = new byte[commentBytes.length + codeBytes.length];
        System.arraycopy( commentBytes, 0, resultBytes, 0, commentBytes.length );
        System.arraycopy( codeBytes, 0, resultBytes, commentBytes.length, codeBytes.length );

        return resultBytes;
    }
}
