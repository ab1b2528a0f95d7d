/*
 * Answers project-level questions by combining the folder service, the pipeline service, REST
 * links and the current user from the security context. Project state lives in the project
 * folder's string properties (shared, readOnlySharing, lockHolder, lockTimeout, projectStatus,
 * dataUri). Most checks read these properties from a folder the caller passes in, or from one that
 * getProjectFolder fetches. Pipelines are found by listing the project's pipeline-typed folders
 * and converting each one. Failures become localized ServerErrorException, NotFoundException or
 * BadRequestException instances, which are logged before they are thrown.
 */
package com.ralnoro.analytics.datamining.provider.service.helpers;

import com.ralnoro.analytics.commons.utils.AuditHelper;
import com.ralnoro.analytics.commons.utils.FilterBuilder;
import com.ralnoro.analytics.commons.utils.LinkPredicates;
import com.ralnoro.analytics.commons.utils.RestLinkUtil;
import com.ralnoro.analytics.components.representations.AnalyticsComponent;
import com.ralnoro.analytics.datamining.provider.LogMessages;
import com.ralnoro.analytics.datamining.provider.MessageKey;
import com.ralnoro.analytics.datamining.provider.util.MethodArgumentValidator;
import com.ralnoro.analytics.gateway.FolderLifecycleStatus;
import com.ralnoro.analytics.gateway.representations.AnalyticsProject;
import com.ralnoro.analytics.gateway.representations.ProjectStatus;
import com.ralnoro.analytics.gateway.service.helpers.AnalyticsPipelineService;
import com.ralnoro.analytics.gateway.service.helpers.ComponentFolderFactory;
import com.ralnoro.analytics.pipeline.representations.Pipeline;
import com.ralnoro.commons.logging.Logger;
import com.ralnoro.commons.logging.LoggerFactory;
import com.ralnoro.commons.rest.exceptions.ResourceException;
import com.ralnoro.commons.rest.exceptions.http.BadRequestException;
import com.ralnoro.commons.rest.exceptions.http.NotFoundException;
import com.ralnoro.commons.rest.exceptions.http.ServerErrorException;
import com.ralnoro.commons.rest.representations.Link;
import com.ralnoro.commons.rest.util.LinkBuilder;
import com.ralnoro.datatables.representations.Table;
import com.ralnoro.folders.representations.Folder;
import com.ralnoro.jobexecution.representations.Job;

import java.net.URISyntaxException;
import java.time.Instant;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpMethod;
import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;
import org.springframework.web.client.HttpStatusCodeException;

/**
 * Spring singleton with field-injected collaborators and no per-call state, so each method depends
 * only on its arguments, the remote services and the current user.
 */
@Component
public class ProjectServiceHelperImpl implements ProjectServiceHelper {

    @Autowired private AnalyticsPipelineService analyticsPipelineService;
    @Autowired private MethodArgumentValidator methodArgumentValidator;
    @Autowired private ComponentFolderFactory componentFolderFactory;
    @Autowired private FilterBuilder filterBuilder;
    @Autowired private ComponentServiceHelper componentServiceHelper;
    @Autowired private AuditHelper auditHelper;
    /**
     * Decides which components of a pipeline carry a model; getProjectPipelinesWithModels may ask
     * it twice about the same pipeline.
     */
    @Autowired private PipelineResourceHelper pipelineResourceHelper;
    @Autowired private RestLinkUtil restLinkUtil;
    /**
     * Produces the exception suppliers handed to Optional.orElseThrow when a REST call returns no
     * body or a required link is absent.
     */
    @Autowired private ResourceExceptionSupplierFactory resourceExceptionSupplierFactory;
    /**
     * Used only by getProjectDataTable, to turn the project's dataUri into table information.
     */
    @Autowired private CasSessionServiceHelper casSessionServiceHelper;
    /**
     * Supplies the current user name as an Optional; an empty result counts as an unknown user in
     * the lock and write checks.
     */
    @Autowired private SecurityHelper securityHelper;

    /**
     * Keyed to the runtime class through getClass(), so a subclass would log under its own name.
     */
    private final Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * Lists the project's pipeline folders, narrowed by a filter that filterBuilder builds from
     * the folderLifecycleStatus property and the DELETING status name, then loads a Pipeline from
     * each folder in listing order. Loading fails fast: the first folder that cannot be read
     * aborts the whole stream, so callers get either every pipeline or an exception, never a
     * partial list. A project with no matching folders yields an empty list.
     */
    @Override
    public List<Pipeline> getProjectPipelines(String projectId) throws BadRequestException, ServerErrorException {
        methodArgumentValidator.checkParameterForNullOrEmpty(BadRequestException.class, logger, "projectId", projectId);
        final List<Folder> pipelineFolderList = componentFolderFactory.listComponentFoldersOfType(projectId,
                "application/vnd.sas.analytics.pipeline", filterBuilder.buildNonEqualityFilter(
                        "properties.folderLifecycleStatus",
                        FolderLifecycleStatus.DELETING.name(), false));
        logger.debug("{} pipeline folders retrieved for project {}", pipelineFolderList.size(), projectId);
        final List<Pipeline> pipelines = pipelineFolderList.stream().map(folder -> {
            Pipeline pipeline = null;
            try {
                pipeline = analyticsPipelineService.getPipelineFromFolder(folder);
            } catch (ResourceException ex) {
                // The ResourceException is kept as the cause and the folder name goes into the
                // client message; throwing it from the lambda passed to map is possible only
                // because ServerErrorException is an unchecked exception.
                ServerErrorException toThrow = new ServerErrorException(
                        auditHelper.getClientLocaleMessage(MessageKey.ERROR_GETTING_PIPELINE_FROM_FOLDER,
                                folder.getName()),
                        16665,
                        auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), ex);
                logger.error(LogMessages.ERROR_GETTING_PIPELINE_FROM_FOLDER, folder.getName(), projectId,
                        toThrow);
                throw toThrow;
            }
            return pipeline;
        }).collect(Collectors.toList());
        logger.debug("{} pipelines retrieved for project {}", pipelines.size(), projectId);
        return pipelines;
    }

    /**
     * Marks every component of the given pipelines as modified, collecting failures instead of
     * stopping at the first one. Components from every swim lane of every pipeline are gathered
     * into a map keyed by each swim lane's component key; Collectors.toMap throws
     * IllegalStateException when one key appears twice, so keys must be unique across all given
     * pipelines. Each component is then passed to componentServiceHelper: a ServerErrorException
     * records the component id and leaves a null in the result list, while any other exception
     * propagates at once.
     */
    @Override
    public void markAllProjectComponentsAsModified(String projectId, List<Pipeline> pipelines)
            throws BadRequestException, ServerErrorException {
        methodArgumentValidator.checkParameterForNullOrEmpty(BadRequestException.class, logger, "projectId", projectId);
        methodArgumentValidator.checkParameterForNullOrEmptyList(BadRequestException.class, logger, "pipelines",
                pipelines);
        logger.debug("Marking components in {} pipelines of project {} as modified", pipelines.size(), projectId);
        final List<String> componentsWithErrors = new ArrayList<String>();
        final List<AnalyticsComponent> components = pipelines.stream()
                .flatMap(pipeline -> pipeline.getSwimLanes().stream()).collect(Collectors.toList()).stream()
                .flatMap(pipelineSwimLane -> pipelineSwimLane.getComponents().entrySet().stream())
                .collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue)).values().stream().map(component -> {
                    AnalyticsComponent updatedComponent = null;
                    try {
                        updatedComponent = componentServiceHelper.markComponentAsModified(component);
                    } catch (ServerErrorException ex) {
                        componentsWithErrors.add(component.getId());
                    }
                    return updatedComponent;
                }).collect(Collectors.toList());
        // One aggregated error covers every failure: if components c1 and c7 fail, the message
        // carries "c1,c7", and it is thrown only after every component has been attempted; this
        // method does not undo the components that were updated.
        if (!componentsWithErrors.isEmpty()) {
            String componentsWithErrorsStr = String.join(",", componentsWithErrors);
            // Log the error and throw an exception
            ServerErrorException toThrow = new ServerErrorException(auditHelper.getClientLocaleMessage(
                    MessageKey.PROJECT_COMPONENTS_NOT_MARKED_MODIFIED, componentsWithErrorsStr),
                    16659,
                    auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT));
            logger.error(LogMessages.PROJECT_COMPONENTS_NOT_MARKED_MODIFIED, projectId, componentsWithErrorsStr,
                    toThrow);
            throw toThrow;
        }
        // Reached only when nothing failed, so components.size() equals the number of distinct
        // component keys.
        logger.debug("Marked {} components in {} pipelines of project {} as modified",
                components.size(), pipelines.size(), projectId);
    }

    /**
     * Reads the project folder's dataUri property and hands it to casSessionServiceHelper to get
     * the table. A null folder from componentFolderFactory is reported as ServerErrorException,
     * and a missing dataUri property is passed on as null.
     */
    @Override
    public Table getProjectDataTable(String projectId) throws ServerErrorException, BadRequestException {
        methodArgumentValidator.checkParameterForNullOrEmpty(BadRequestException.class, logger, "projectId", projectId);
        final Folder projectFolder = componentFolderFactory.getProjectFolder(projectId);
        if (projectFolder == null) {
            final ServerErrorException e = new ServerErrorException(
                    auditHelper.getClientLocaleMessage(MessageKey.PROJECT_NOT_FOUND),
                    16432,
                    auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT));
            logger.error(LogMessages.PROJECT_NOT_FOUND, projectId, e);
            throw e;
        }
        String dataUri = projectFolder.getProperties().get("dataUri");
        logger.debug("Project data uri is:{}", dataUri);
        return casSessionServiceHelper.getDataTableInfo(dataUri);
    }

    /**
     * Returns only the pipelines in which pipelineResourceHelper finds at least one component with
     * a model. The anyMatch pass stops at the first such pipeline. When it finds none, an
     * immutable empty list is returned and the filter pass is skipped; otherwise the filter pass
     * asks the helper again for every pipeline. Example: with three pipelines where only the
     * second holds a model, anyMatch makes two lookups and the filter makes three, and the result
     * has one element.
     */
    @Override
    public List<Pipeline> getProjectPipelinesWithModels(String projectId)
            throws BadRequestException, ServerErrorException {
        methodArgumentValidator.checkParameterForNullOrEmpty(BadRequestException.class, logger, "projectId", projectId);
        List<Pipeline> pipelinesWithModels;
        List<Pipeline> pipelines = getProjectPipelines(projectId);
        boolean anyPipelinesWithModels = pipelines.stream()
                .anyMatch(pipeline -> !pipelineResourceHelper.getComponentsWithModel(projectId, pipeline).isEmpty());
        if (!anyPipelinesWithModels) {
            pipelinesWithModels = Collections.emptyList();
        } else {
            pipelinesWithModels = pipelines.stream()
                    .filter(pipeline -> !pipelineResourceHelper.getComponentsWithModel(projectId, pipeline).isEmpty())
                    .collect(Collectors.toList());
        }
        logger.debug("Project {} has {} pipelines and {} of them contain models",
                projectId, pipelines.size(), pipelinesWithModels.size());
        return pipelinesWithModels;
    }

    /**
     * Fetches the project resource through a GET self link under the analyticsGateway path, with
     * projectId concatenated into the path as given. An empty response body becomes
     * ServerErrorException through the supplier factory. A malformed URI becomes
     * ServerErrorException carrying the input, reason and index of the syntax error. An
     * HttpStatusCodeException from the call becomes ServerErrorException with the status exception
     * as its cause, so callers see a single exception type.
     */
    @Override
    public AnalyticsProject getProjectRepresentation(String projectId) throws ServerErrorException {
        AnalyticsProject project = null;
        final Link projectLink = LinkBuilder
                .builder("/analyticsGateway//projects/" + projectId,
                        HttpMethod.GET, "self")
                .type("application/vnd.sas.analytics.project").create();
        try {
            project = restLinkUtil.executeRestLink(projectLink, null, AnalyticsProject.class, null).orElseThrow(
                    resourceExceptionSupplierFactory.build(ServerErrorException.class,
                            MessageKey.ERROR_EMPTY_RESPONSE_BODY_RETURNED_BY_SERVICE,
                            LogMessages.ERROR_EMPTY_RESPONSE_BODY_RETURNED_BY_SERVICE,
                            16472,
                            MessageKey.REMEDIATION_CONTACT_SUPPORT,
                            Collections.singletonList("analyticsGateway"),
                            Collections.singletonList("analyticsGateway")));
        } catch (URISyntaxException e) {
            final ServerErrorException toThrow = new ServerErrorException(
                    auditHelper.getClientLocaleMessage(MessageKey.ERROR_URI_SYNTAX_GARBLED,
                            e.getInput(), e.getReason(), e.getIndex()),
                    16411,
                    auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);
            logger.error(LogMessages.ERROR_URI_SYNTAX_GARBLED, e.getInput(),
                    e.getReason(), e.getIndex(), toThrow);
            throw toThrow;
        } catch (HttpStatusCodeException e) {
            final ServerErrorException toThrow = new ServerErrorException(
                    auditHelper.getClientLocaleMessage(MessageKey.ERROR_GETTING_PROJECT_REPRESENTATION),
                    16738,
                    auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);
            logger.error(LogMessages.ERROR_GETTING_PROJECT_REPRESENTATION, projectId, toThrow);
            throw toThrow;
        }
        return project;
    }

    /**
     * Looks up the project folder and translates the factory's NotFoundException into one with a
     * localized project-not-found message and the original as cause; other exceptions from the
     * factory propagate unchanged.
     */
    @Override
    public Folder getProjectFolder(String projectId) throws NotFoundException, ServerErrorException {
        methodArgumentValidator.checkParameterForNullOrEmpty(ServerErrorException.class, logger, "projectId", projectId);
        Folder projectFolder;
        try {
            projectFolder = componentFolderFactory.getProjectFolder(projectId);
        } catch (NotFoundException e) {
            final NotFoundException notFoundException = new NotFoundException(
                    auditHelper.getClientLocaleMessage(MessageKey.PROJECT_NOT_FOUND),
                    16493,
                    auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);
            logger.error(LogMessages.PROJECT_NOT_FOUND, projectId, notFoundException);
            throw notFoundException;
        }
        return projectFolder;
    }

    /**
     * A project is read-only only when both the shared and readOnlySharing properties parse as
     * true. Boolean.parseBoolean accepts "true" in any letter case and treats every other value,
     * including a missing one, as false. Example: shared="TRUE" and readOnlySharing="yes" give
     * true and false, so the project is not read-only. Passing a folder saves a lookup; null makes
     * the method fetch the folder by projectId.
     */
    @Override
    public boolean isProjectReadOnly(final String projectId, Folder projectFolder)
            throws NotFoundException, ServerErrorException {
        methodArgumentValidator.checkParameterForNullOrEmpty(ServerErrorException.class, logger, "projectId", projectId);
        boolean isReadOnly = false;
        Folder project = projectFolder;
        if (null == projectFolder) {
            project = getProjectFolder(projectId);
        }
        final Map<String, String> properties = project.getProperties();
        final Boolean shared = Boolean.parseBoolean(properties.getOrDefault("shared",
                Boolean.FALSE.toString()));
        final Boolean readOnly = Boolean.parseBoolean(properties.getOrDefault("readOnlySharing",
                Boolean.FALSE.toString()));
        if (shared && readOnly) {
            logger.debug("Project {} is read-only.  Both shared and readOnly are set to true", projectId);
            isReadOnly = true;
        } else {
            logger.debug("Project {} is not read-only.  Its shared flag is {} and its readOnlyFlag is {}",
                    projectId, shared, readOnly);
        }
        return isReadOnly;
    }

    /**
     * A project is locked only when three conditions all hold: lockHolder is non-empty, the
     * current user is unknown or differs from the holder, and lockTimeout parses with
     * Instant.parse as an ISO-8601 instant still in the future. A lock held by the current user
     * never blocks that user. A missing, unparseable or past timeout is treated as no lock.
     */
    @Override
    public boolean isProjectLocked(String projectId, Folder projectFolder) throws NotFoundException, ServerErrorException {
        methodArgumentValidator.checkParameterForNullOrEmpty(ServerErrorException.class, logger, "projectId", projectId);
        boolean isLocked = false;
        Folder project = projectFolder;
        if (null == projectFolder) {
            project = getProjectFolder(projectId);
        }
        final Map<String, String> properties = project.getProperties();
        final String lockedBy = properties.get("lockHolder");
        if (!StringUtils.isEmpty(lockedBy)) {
            logger.debug("Project {} is locked by {}.", projectId, lockedBy);
            final Optional<String> currentUserName = securityHelper.getCurrentUserName();
            if (currentUserName.isPresent() && currentUserName.get().equals(lockedBy)) {
                logger.debug("Project {} is locked by the current user.", projectId);
            } else {
                if (currentUserName.isPresent()) {
                    logger.debug("The current user is {}, which is different than the locking user", currentUserName.get());
                } else {
                    logger.debug("The current user could not be determined.");
                }
                Instant lockTimeout = null;
                final String timeoutInstantString = properties.get("lockTimeout");
                try {
                    // A parse failure is logged as a warning and leaves lockTimeout null, which
                    // the branch below treats as not locked rather than as an error.
                    lockTimeout = null == timeoutInstantString ? null : Instant.parse(timeoutInstantString);
                } catch (DateTimeParseException e) {
                    logger.warn(LogMessages.FAILED_TO_MAP_LOCK_TIMEOUT_FROM_FOLDER_PROPERTY,
                            timeoutInstantString, "lockTimeout", projectId, e);
                }
                if (null == lockTimeout) {
                    logger.debug("Lock timeout could not be determined.");
                } else if (lockTimeout.isAfter(Instant.now())) {
                    logger.debug("Lock timeout is after the current time.");
                    isLocked = true;
                } else {
                    logger.debug("Lock timeout has expired.");
                }
            }

        } else {
            logger.debug("Project {} lockedBy property is not set.", projectId );
        }
        logger.debug("Returning {} for isLocked check for project {}", isLocked, projectId);
        return isLocked;
    }

    /**
     * Runs the checks in a fixed order and stops at the first that denies writing: read-only, then
     * locked by another user with a live timeout, then unknown current user, then ownership. The
     * folder is resolved once and handed to both helper checks, so they do not fetch it again.
     */
    @Override
    public boolean isProjectWritableByCurrentUser(String projectId, Folder projectFolder)
            throws NotFoundException, ServerErrorException {
        methodArgumentValidator.checkParameterForNullOrEmpty(ServerErrorException.class, logger, "projectId", projectId);
        boolean isWritable = true;
        Folder project = projectFolder;
        if (null == projectFolder) {
            project = getProjectFolder(projectId);
        }
        if (isProjectReadOnly(projectId, project)) {
            logger.debug("Project {} is not writable by the current user because it is read-only.", projectId);
            isWritable = false;
        } else if (isProjectLocked(projectId, project)) {
            logger.debug("Project {} is not writable by the current user because it is locked.", projectId);
            isWritable = false;
        } else {
            final Optional<String> currentUser = securityHelper.getCurrentUserName();
            if (!currentUser.isPresent()) {
                isWritable = false;
                logger.debug("Project {} is not writable by the current user because the current user cannot be determined.",
                        projectId);
            } else {
                // Last check - the current user must be the owner or must be the lock holder
                final Map<String, String> properties = project.getProperties();
                final Boolean shared = Boolean.parseBoolean(properties.getOrDefault("shared",
                        Boolean.FALSE.toString()));
                // If it is shared, then only the lock holder can write
                if (shared) {
                    // The current user must match the recorded lockHolder even when that lock has
                    // expired. A shared project with no lockHolder gives null here, which never
                    // equals a user name, so no user can write to it.
                    final String lockedBy = properties.get("lockHolder");
                    if (currentUser.get().equals(lockedBy)) {
                        logger.debug("Project {} is writable by the current user, {}, because the user is also the project lock holder.",
                                projectId, currentUser.get());
                    } else {
                        // Not the lock holder - cannot write
                        isWritable = false;
                        logger.debug("Project {} is not writable by the current user, {}, because the lockedBy user is {}",
                                projectId, currentUser.get(), lockedBy);
                    }
                } else {
                    // Not shared - so only the owner can write
                    final String projectOwner = project.getCreatedBy();
                    // Ownership comes from the folder's createdBy value and is compared with the
                    // exact, case-sensitive String.equals.
                    if (currentUser.get().equals(projectOwner)) {
                        logger.debug("Project {} is writable because the current user {} is the project owner.",
                                projectId, projectOwner);
                    }  else {
                        isWritable = false;
                        logger.debug("Project {} is not writable because the current user, {}, and the project owner, {}, are not the same.",
                                projectId, currentUser.get(), projectOwner);
                    }

                }
            }
        }
        return isWritable;
    }

    /**
     * Sends the project to its first link whose rel is update and returns the representation the
     * service sends back, not the argument. The project, its id and a non-empty link list are
     * checked first. A project that has links but no update link fails with BadRequestException
     * naming the project and the missing rel. Empty bodies, malformed URIs and
     * HttpStatusCodeException are turned into ServerErrorException in the same way as in
     * getProjectRepresentation.
     */
    @Override
    public AnalyticsProject updateProject(AnalyticsProject project) throws NotFoundException, BadRequestException,
            ServerErrorException {
        methodArgumentValidator.checkParameterForNull(BadRequestException.class, logger, "project", project);
        methodArgumentValidator.checkParameterForNullOrEmpty(BadRequestException.class, logger, "project.id", project.getId());
        methodArgumentValidator.checkParameterForNullOrEmptyList(BadRequestException.class, logger, "project.links", project.getLinks());
        final Link projectUpdateLink = project.getLinks().stream()
                .filter(LinkPredicates.hasRel("update")).findFirst()
                .orElseThrow(resourceExceptionSupplierFactory.build(BadRequestException.class,
                        MessageKey.RESOURCE_LINK_NOT_FOUND, LogMessages.RESOURCE_LINK_WITH_ID_NOT_FOUND,
                        16415,
                        MessageKey.REMEDIATION_CONTACT_SUPPORT,
                        Arrays.asList(project.getName(), "update"),
                        Arrays.asList(project.getName(), "update")));
        AnalyticsProject result = null;
        try {
            result = restLinkUtil.executeRestLink(projectUpdateLink, project, AnalyticsProject.class, null).orElseThrow(
                    resourceExceptionSupplierFactory.build(ServerErrorException.class,
                            MessageKey.ERROR_EMPTY_RESPONSE_BODY_RETURNED_BY_SERVICE,
                            LogMessages.ERROR_EMPTY_RESPONSE_BODY_RETURNED_BY_SERVICE,
                            16472,
                            MessageKey.REMEDIATION_CONTACT_SUPPORT,
                            Collections.singletonList("analyticsGateway"),
                            Collections.singletonList("analyticsGateway")));
        } catch (URISyntaxException e) {
            final ServerErrorException toThrow = new ServerErrorException(
                    auditHelper.getClientLocaleMessage(MessageKey.ERROR_URI_SYNTAX_GARBLED,
                            e.getInput(), e.getReason(), e.getIndex()),
                    16411,
                    auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);
            logger.error(LogMessages.ERROR_URI_SYNTAX_GARBLED, e.getInput(),
                    e.getReason(), e.getIndex(), toThrow);
            throw toThrow;
        } catch (HttpStatusCodeException e) {
            final ServerErrorException toThrow = new ServerErrorException(
                    auditHelper.getClientLocaleMessage(MessageKey.ERROR_GETTING_PROJECT_REPRESENTATION),
                    16535,
                    auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);
            logger.error(LogMessages.ERROR_UPDATING_PROJECT, project.getId(), toThrow);
            throw toThrow;
        }
        return result;
    }

    /**
     * Maps the folder's projectStatus property to the ProjectStatus constant of the same name.
     * Each way this can fail is reported as NotFoundException with its own error code: the
     * properties map is absent, the property is absent, or the value names no constant.
     * Enum.valueOf matches names exactly, so a value that differs from a constant only in letter
     * case is rejected.
     */
    @Override
    public ProjectStatus getProjectStatus(Folder projectFolder)
            throws NotFoundException,BadRequestException {
        methodArgumentValidator.checkParameterForNull(BadRequestException.class, logger, "projectFolder", projectFolder);
        ProjectStatus projectStatus = null;
        final Map<String, String> projectProperties = projectFolder.getProperties();
        if (projectProperties != null) {
            final String statusKey = projectProperties.get("projectStatus");
            if (statusKey != null) {
                try {
                    projectStatus = ProjectStatus.valueOf(statusKey);
                } catch (IllegalArgumentException ex) {
                    final NotFoundException notFoundException = new NotFoundException(
                            auditHelper.getClientLocaleMessage(MessageKey.PROJECT_STATUS_KEY_MISSING),
                            16485,
                            auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT),
                            ex);
                    logger.error(LogMessages.PROJECT_STATUS_KEY_MISSING, projectFolder.getId(), notFoundException);
                    throw notFoundException;
                }
            } else {
                final NotFoundException e = new NotFoundException(
                        auditHelper.getClientLocaleMessage(MessageKey.PROJECT_STATUS_NOT_FOUND),
                        16486,
                        auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT));
                logger.error(LogMessages.PROJECT_STATUS_NOT_FOUND, projectFolder.getId(), e);
                throw e;
            }
        } else {
            final NotFoundException e = new NotFoundException(
                    auditHelper.getClientLocaleMessage(MessageKey.PROJECT_PROPERTIES_NOT_FOUND),
                    16487,
                    auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT));
            logger.error(LogMessages.PROJECT_PROPERTIES_NOT_FOUND, projectFolder.getId(), e);
            throw e;
        }

        return projectStatus;
    }

    /**
     * Reports whether any pipeline folder, listed with the same lifecycle filter as
     * getProjectPipelines, has a job whose state is running or pending. A NotFoundException from
     * getJobFromFolder means the pipeline has no job, so it maps to null and is filtered out.
     * anyMatch stops at the first running or pending job, so later folders are not queried.
     * Job.State.valueOf needs the state string to be an exact constant name, otherwise it throws
     * IllegalArgumentException.
     */
    @Override
    public boolean isAnyPipelineRunning(String projectId)
            throws BadRequestException, ServerErrorException {
        methodArgumentValidator.checkParameterForNullOrEmpty(BadRequestException.class, logger, "projectId", projectId);
        final List<Folder> pipelineFolderList = componentFolderFactory.listComponentFoldersOfType(projectId,
                "application/vnd.sas.analytics.pipeline", filterBuilder.buildNonEqualityFilter(
                        "properties.folderLifecycleStatus",
                        FolderLifecycleStatus.DELETING.name(), false));
        logger.debug("{} pipeline folders found for project {}", pipelineFolderList.size(), projectId);
        final boolean isRunning = pipelineFolderList.stream().map(pipelineFolder -> {
                Job pipelineJob = null;
                try {
                    pipelineJob = analyticsPipelineService.getJobFromFolder(pipelineFolder);
                } catch (NotFoundException e) {
                    // No job exists for this pipeline
                    logger.debug("No job found for pipeline {}", pipelineFolder.getName());
                }
                return pipelineJob;
        }).filter(Objects::nonNull).anyMatch(job -> Job.State.running == Job.State.valueOf(job.getState()) ||
                Job.State.pending == Job.State.valueOf(job.getState()));
        logger.debug("The check to see if any pipeline is running returned {} for project {}", isRunning, projectId);
        return isRunning;
    }

}
