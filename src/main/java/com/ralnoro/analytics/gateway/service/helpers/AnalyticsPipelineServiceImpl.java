/*
 * Manages analytics pipelines through folders. Each pipeline has a folder under its project
 * folder, and that folder holds a member pointing at the pipeline resource, plus one subfolder per
 * component. Creation posts the pipeline, then builds its folder, the pipeline member and the
 * component folders. Lookups go the other way: they list the project's subfolders, pick one by
 * folder id or by its pipelineId property, then follow the link of the pipeline or job member.
 * Every remote request passes through call, which turns URI and HTTP status failures into resource
 * exceptions.
 */
package com.ralnoro.analytics.gateway.service.helpers;

import com.ralnoro.analytics.commons.utils.AuditHelper;
import com.ralnoro.analytics.commons.utils.ExceptionBuilder;
import com.ralnoro.analytics.commons.utils.ExceptionMapper;
import com.ralnoro.analytics.commons.utils.LinkPredicates;
import com.ralnoro.analytics.commons.utils.LinkUtils;
import com.ralnoro.analytics.commons.utils.RestLinkUtil;
import com.ralnoro.analytics.components.representations.AnalyticsComponent;
import com.ralnoro.analytics.flows.representations.Flow;
import com.ralnoro.analytics.gateway.representations.ErrorCode;
import com.ralnoro.analytics.gateway.representations.PipelineResourceWrapper;
import com.ralnoro.analytics.pipeline.representations.Pipeline;
import com.ralnoro.analytics.pipeline.representations.PipelineSwimLane;
import com.ralnoro.commons.rest.exceptions.ResourceException;
import com.ralnoro.commons.rest.exceptions.http.NotFoundException;
import com.ralnoro.commons.rest.exceptions.http.ServerErrorException;
import com.ralnoro.commons.rest.representations.Link;
import com.ralnoro.commons.rest.representations.ResourceSummary;
import com.ralnoro.commons.rest.util.LinkBuilder;
import com.ralnoro.folders.representations.Folder;
import com.ralnoro.folders.representations.Member;
import com.ralnoro.jobexecution.representations.Job;
import com.ralnoro.jobexecution.representations.JobRequest;

import java.net.URISyntaxException;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.annotation.Nonnull;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpMethod;
import org.springframework.stereotype.Component;
import org.springframework.web.client.HttpStatusCodeException;

/**
 * The pipelines of analytics projects. Each pipeline has a folder under its project's folder;
 * the pipeline itself, its flow and its last job are members of that folder and live in the
 * analytics pipelines, flows and job execution services.
 */
@Component
public class AnalyticsPipelineServiceImpl implements AnalyticsPipelineService {

    /**
     * Content type that marks the job member in a pipeline folder; it is also requested when that
     * job is fetched.
     */
    private static final String JOB_MEDIA_TYPE = "application/vnd.sas.job.execution.job";
    /**
     * Content type given to each component member that createPipeline adds to a component folder.
     */
    private static final String COMPONENT_MEDIA_TYPE = "application/vnd.sas.analytics.component";

    @Autowired
    private FolderServiceHelper folderServiceHelper;

    @Autowired
    private JobExecutionServiceHelper jobExecutionServiceHelper;

    @Autowired
    private ComponentFolderFactory componentFolderFactory;

    @Autowired
    private RestLinkUtil restLinkUtil;

    /**
     * Taken from the shared static holder rather than injected, so it is already set when the
     * object is constructed.
     */
    private AuditHelper auditHelper = AuditHelperLocal.getInstance();

    @Override
    public @Nonnull Pipeline createPipeline(@Nonnull String projectId, @Nonnull Pipeline pipeline) {
        // The pipeline is posted first, because its name, id, self link and swim lanes from the
        // response are all needed to build the folders.
        Link create = LinkBuilder.builder(Pipeline.COLLECTION_BASE_URI, HttpMethod.POST, "createPipeline")
                .type(Pipeline.MEDIA_TYPE_BASE_VALUE).responseType(Pipeline.MEDIA_TYPE_BASE_VALUE).create();
        // An empty response body is treated as a failed creation and reported with the pipeline
        // name and the project id.
        Pipeline created = call(create, pipeline, Pipeline.class).orElseThrow(() -> new ServerErrorException(
                auditHelper.getClientLocaleMessage(MessageKey.UNABLE_TO_CREATE_PIPELINE_IN_PROJECT_FMT, pipeline.getName(), projectId)));
        Folder pipelineFolder = new Folder();
        pipelineFolder.setName(created.getName());
        pipelineFolder.getProperties().put("containerMediaType", Pipeline.MEDIA_TYPE_BASE_VALUE);
        // The folder is created under the address made of the folders endpoint plus projectId, so
        // projectId must be the project folder's id. The returned folder, which carries the server
        // id and links, replaces the local one.
        pipelineFolder = folderServiceHelper.createFolder(pipelineFolder, FolderServiceHelper.FOLDER_SERVICE_FOLDERS_ENDPOINT + "/" + projectId);
        // Adds the pipeline member and copies name, description and pipelineId onto the folder. It
        // must come after creation, because it needs the created pipeline's self link and id.
        syncPipelineFolderWithPipeline(projectId, pipelineFolder, created);
        // each component of the pipeline stands in a folder of its own (named by its id) in the pipeline folder
        for (PipelineSwimLane swimLane : created.getSwimLanes()) {
            // Components come from the created pipeline's swim lanes. A pipeline with no lanes, or
            // with empty component maps, gets no component folders.
            for (AnalyticsComponent component : swimLane.getComponents().values()) {
                // Each component folder is created under the new pipeline folder, addressed by the
                // pipeline folder's id.
                Folder componentFolder = componentFolderFactory.createAnalyticsComponentFolder(
                        FolderServiceHelper.FOLDER_SERVICE_FOLDERS_ENDPOINT + "/" + pipelineFolder.getId(), component);
                // A component without a self link throws here, after the pipeline, its folder and
                // any earlier component folders have already been created.
                Link self = component.findLink("self").orElseThrow(() -> new ServerErrorException(
                        auditHelper.getClientLocaleMessage(MessageKey.NO_SELF_LINK_FOUND_ON_COMPONENT_TXT)));
                // The member points the component folder at the component resource through the
                // component's self URI, with the child relation.
                Member member = new Member(self.getUri(), "child");
                member.setName(component.getName());
                member.setContentType(COMPONENT_MEDIA_TYPE);
                folderServiceHelper.addMember(componentFolder, member);
            }
        }
        return created;
    }

    @Override
    public void syncPipelineFolderWithPipeline(@Nonnull String projectId, @Nonnull Folder pipelineFolder, @Nonnull Pipeline pipeline) {
        // The self link is required even when the member already exists, so a pipeline without one
        // fails before anything is changed.
        Link self = pipeline.findLink("self").orElseThrow(() -> new ServerErrorException(
                auditHelper.getClientLocaleMessage(MessageKey.NO_SELF_LINK_FOUND_ON_PIPELINE_TXT)));
        // The member is added only when the folder has no member with the pipeline content type,
        // so repeated syncs add no duplicates.
        if (!findMember(pipelineFolder, Pipeline.MEDIA_TYPE_BASE_VALUE).isPresent()) {
            Member member = new Member(self.getUri(), "child");
            member.setName(pipeline.getName());
            member.setContentType(Pipeline.MEDIA_TYPE_BASE_VALUE);
            folderServiceHelper.addMember(pipelineFolder, member);
        }
        // Name, pipelineId property and description are copied onto the folder on every call and
        // written back in one update. getPipelineFolder later matches on that pipelineId property.
        pipelineFolder.setName(pipeline.getName());
        pipelineFolder.getProperties().put("pipelineId", pipeline.getId());
        pipelineFolder.setDescription(pipeline.getDescription());
        folderServiceHelper.updateFolder(pipelineFolder);
    }

    @Override
    public @Nonnull List<ResourceSummary> getProjectPipelines(@Nonnull String projectId) {
        // A null filter means that only the project's direct subfolders are selected.
        return getProjectPipelines(projectId, null);
    }

    @Override
    public @Nonnull List<ResourceSummary> getProjectPipelines(@Nonnull String projectId, String filter) {
        // Each pipeline folder becomes a summary whose id is the folder id, not the pipeline id,
        // together with the folder's audit fields and links. getPipelineFolder accepts either id,
        // so these summary ids resolve back to the same folder.
        return getPipelineFolders(projectId, filter).stream().map(folder -> {
            ResourceSummary summary = new ResourceSummary(folder.getId(), folder.getName(), Pipeline.MEDIA_TYPE_BASE_VALUE);
            summary.setDescription(folder.getDescription());
            summary.setCreatedBy(folder.getCreatedBy());
            summary.setCreationTimeStamp(folder.getCreationTimeStamp());
            summary.setModifiedBy(folder.getModifiedBy());
            summary.setModifiedTimeStamp(folder.getModifiedTimeStamp());
            summary.setLinks(folder.getLinks());
            return summary;
        }).collect(Collectors.toList());
    }

    @Override
    public @Nonnull List<Folder> getPipelineFolders(@Nonnull String projectId) {
        return getPipelineFolders(projectId, null);
    }

    private List<Folder> getPipelineFolders(String projectId, String filter) {
        // Selects folders whose parent is the project folder. A caller filter f is combined with
        // it as and(parentFilter,f).
        String pipelineFilter = folderServiceHelper.buildSubfolderFilter(projectId);
        if (filter != null) {
            pipelineFilter = "and(" + pipelineFilter + "," + filter + ")";
        }
        return folderServiceHelper.findFoldersWithCustomFilter(pipelineFilter);
    }

    @Override
    public @Nonnull Pipeline getPipeline(@Nonnull String projectId, @Nonnull String pipelineId, boolean includeContent) {
        // Resolves the folder first and then reads the pipeline through that folder's member link.
        // A folder that lacks the pipeline member is therefore reported as not found.
        return getPipelineFromFolder(getPipelineFolder(projectId, pipelineId));
    }

    @Override
    public void cancelJobInPipeline(@Nonnull String pipelineId, @Nonnull String jobId) throws ResourceException {
        // Cancelling is a PUT of the plain-text state name to the job's state resource. The
        // response body is read as a string and discarded.
        Link cancel = LinkBuilder.builder("/jobExecution/jobs/" + jobId + "/state", HttpMethod.PUT, "cancel")
                .type("text/plain").create();
        call(cancel, Job.State.canceled.name(), String.class);
    }

    @Override
    public @Nonnull Pipeline getPipelineFromFolder(@Nonnull Folder folder) {
        // Two different misses both become not found with the folder error code: the folder has no
        // pipeline member, or following the member's link returns no body.
        Member member = findMember(folder, Pipeline.MEDIA_TYPE_BASE_VALUE).orElseThrow(() -> new NotFoundException(
                auditHelper.getClientLocaleMessage(MessageKey.COULD_NOT_FIND_PIPELINE_FMT, folder.getName()), ErrorCode.FOLDER_NOT_FOUND.code));
        // The member's URI is used directly as the address of the GET.
        Link get = LinkBuilder.builder(member.getUri(), HttpMethod.GET, "pipeline").type(Pipeline.MEDIA_TYPE_BASE_VALUE).create();
        return call(get, null, Pipeline.class).orElseThrow(() -> new NotFoundException(
                auditHelper.getClientLocaleMessage(MessageKey.COULD_NOT_FIND_PIPELINE_FMT, folder.getName()), ErrorCode.FOLDER_NOT_FOUND.code));
    }

    @Override
    public @Nonnull Job getJobFromFolder(@Nonnull Folder folder) {
        // Follows the same path as for the pipeline (find the member, then GET its URI), but these
        // not-found errors carry no error code.
        Member member = findMember(folder, JOB_MEDIA_TYPE).orElseThrow(() -> new NotFoundException(
                auditHelper.getClientLocaleMessage(MessageKey.COULD_NOT_FIND_JOB_RESOURCE_FOR_PIPELINE_FMT, folder.getName())));
        Link get = LinkBuilder.builder(member.getUri(), HttpMethod.GET, "job").type(JOB_MEDIA_TYPE).create();
        return call(get, null, Job.class).orElseThrow(() -> new NotFoundException(
                auditHelper.getClientLocaleMessage(MessageKey.COULD_NOT_FIND_JOB_RESOURCE_FOR_PIPELINE_FMT, folder.getName())));
    }

    @Override
    public @Nonnull PipelineResourceWrapper getNode(@Nonnull String projectId, @Nonnull String canvasId, @Nonnull String nodeId) {
        // canvasId is resolved as either a folder id or a pipeline id, the pipeline is loaded, and
        // then nodeId is looked up among its components. Each step throws not found on a miss.
        Folder pipelineFolder = getPipelineFolder(projectId, canvasId);
        Pipeline pipeline = getPipelineFromFolder(pipelineFolder);
        PipelineResourceWrapper wrapper = new PipelineResourceWrapper();
        wrapper.setPipelineFolder(pipelineFolder);
        wrapper.setPipelineResource(pipeline);
        wrapper.setAnalyticsComponent(findComponent(pipeline, nodeId).orElseThrow(() -> new NotFoundException(
                auditHelper.getClientLocaleMessage(MessageKey.RESOURCE_NOT_FOUND_FMT, nodeId))));
        return wrapper;
    }

    @Override
    public @Nonnull AnalyticsComponent getComponent(@Nonnull String projectId, @Nonnull String canvasId, @Nonnull String nodeId) {
        return getNode(projectId, canvasId, nodeId).getAnalyticsComponent();
    }

    @Override
    public @Nonnull Job runPipeline(@Nonnull Folder pipeline, @Nonnull JobRequest jobRequest) throws ResourceException {
        // The job request is submitted as the caller built it, for example by getJobRequest.
        return jobExecutionServiceHelper.submitJobRequest(jobRequest);
    }

    @Override
    public @Nonnull JobRequest getJobRequest(@Nonnull Folder folder, String currentJobName) {
        // The flow is located from the pipeline's links, not the folder's, and then fetched. The
        // job takes the caller's name and uses the flow name as its description.
        Flow flow = getFlow(getPipelineFromFolder(folder).getLinks());
        JobRequest jobRequest = new JobRequest();
        jobRequest.setName(currentJobName);
        jobRequest.setDescription(flow.getName());
        // flowUri carries the flow's self URI, or null when the flow has no self link.
        jobRequest.getArguments().put("flowUri", flow.findLink("self").map(Link::getUri).orElse(null));
        return jobRequest;
    }

    @Override
    public @Nonnull Flow getFlow(@Nonnull List<Link> folderMemberLinks) {
        // Only the first link with the flow relation is followed, and a copy of it is what gets
        // executed.
        Link flowLink = folderMemberLinks.stream().filter(LinkPredicates.hasRel(Pipeline.REL_FLOW)).findFirst()
                .orElseThrow(() -> new NotFoundException(auditHelper.getClientLocaleMessage(MessageKey.NO_FLOW_LINK_FOUND_ON_PIPELINE_TXT)));
        // A missing flow link and an empty response raise the same not-found message.
        return call(LinkUtils.copy(flowLink), null, Flow.class).orElseThrow(() -> new NotFoundException(
                auditHelper.getClientLocaleMessage(MessageKey.NO_FLOW_LINK_FOUND_ON_PIPELINE_TXT)));
    }

    @Override
    public @Nonnull Flow getFlowFromPipeline(@Nonnull String projectId, @Nonnull String pipelineId) throws ResourceException {
        Pipeline pipeline = getPipeline(projectId, pipelineId, false);
        return getFlow(pipeline.getLinks());
    }

    @Override
    public @Nonnull Job getJobPromPipeline(@Nonnull String projectId, @Nonnull String pipelineId) throws ResourceException {
        // Reads the job through the pipeline folder's job member, so the result is whichever job
        // that folder currently references.
        return getJobFromFolder(getPipelineFolder(projectId, pipelineId));
    }

    /** The pipeline's folder is named by the pipeline folder's id or by the pipeline's own id. */
    @Override
    public @Nonnull Folder getPipelineFolder(@Nonnull String projectId, @Nonnull String pipelineId) {
        // Lists every subfolder of the project and returns the first match. If the given id
        // matches one folder's id and another folder's pipelineId property, the service's list
        // order decides which is returned.
        return getPipelineFolders(projectId).stream()
                .filter(folder -> pipelineId.equals(folder.getId()) || pipelineId.equals(folder.getProperties().get("pipelineId")))
                .findFirst()
                .orElseThrow(() -> new NotFoundException(
                        auditHelper.getClientLocaleMessage(MessageKey.COULD_NOT_FIND_PIPELINE_FMT, pipelineId), ErrorCode.FOLDER_NOT_FOUND.code));
    }

    /**
     * Scans the swim lanes in order and returns the component from the first lane whose map holds
     * nodeId. An id repeated across lanes therefore resolves to the earliest lane.
     */
    private Optional<AnalyticsComponent> findComponent(Pipeline pipeline, String nodeId) {
        for (PipelineSwimLane swimLane : pipeline.getSwimLanes()) {
            if (swimLane.getComponents().containsKey(nodeId)) {
                return Optional.of(swimLane.getComponents().get(nodeId));
            }
        }
        return Optional.empty();
    }

    /**
     * Lists direct members with no query options and returns the first one with exactly that
     * content type. Because equals is called on the argument, a member whose content type is null
     * never matches.
     */
    private Optional<Member> findMember(Folder folder, String contentType) {
        return folderServiceHelper.findMembers(folder, null, false).getItems().stream()
                .filter(member -> contentType.equals(member.getContentType()))
                .findFirst();
    }

    /**
     * Executes a link with an optional body and returns the parsed response as an Optional. A
     * malformed URI becomes an invalid-link error that carries the bad input, an HTTP error status
     * becomes a resource exception, and any other exception passes through unchanged.
     */
    private <T> Optional<T> call(Link link, Object body, Class<T> type) {
        try {
            return restLinkUtil.executeRestLink(link, body, type, null);
        } catch (URISyntaxException e) {
            throw ExceptionMapper.convert(ExceptionBuilder.builder()
                    .message(auditHelper.getClientLocaleMessage(MessageKey.INVALID_LINK_URI_FMT, e.getInput()))
                    .cause(e)
                    .errorCode(ErrorCode.INVALID_LINK.code)
                    .build());
        } catch (HttpStatusCodeException e) {
            throw ExceptionMapper.newResourceException(e);
        }
    }
}
