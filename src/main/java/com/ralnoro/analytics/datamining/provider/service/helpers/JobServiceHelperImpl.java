/*
 * Wraps the REST calls this provider makes about jobs: listing job definitions by filter, fetching
 * the single analytics flow definition, reading a job by URI, polling a running job until it
 * leaves the incomplete states, filing a job into a project folder and fetching a job's log file.
 * Each call first finds the link it needs, either by relation on an API root or resource or by
 * building one from a URI, and then runs it through restLinkUtil. URI syntax and HTTP status
 * failures are turned into localized exceptions with numeric codes and logged before being
 * rethrown. monitorJobCompletion waits for monitorJob to finish polling before it reloads the job.
 */
package com.ralnoro.analytics.datamining.provider.service.helpers;

import com.ralnoro.analytics.commons.utils.AuditHelper;
import com.ralnoro.analytics.commons.utils.FilterBuilder;
import com.ralnoro.analytics.commons.utils.LinkPredicates;
import com.ralnoro.analytics.commons.utils.RestLinkUtil;
import com.ralnoro.analytics.datamining.provider.LogMessages;
import com.ralnoro.analytics.datamining.provider.MessageKey;
import com.ralnoro.analytics.datamining.provider.exception.LogProcessingException;
import com.ralnoro.analytics.datamining.provider.util.MethodArgumentValidator;
import com.ralnoro.analytics.gateway.service.helpers.ComponentFolderFactory;
import com.ralnoro.commons.logging.Logger;
import com.ralnoro.commons.logging.LoggerFactory;
import com.ralnoro.commons.rest.exceptions.http.BadRequestException;
import com.ralnoro.commons.rest.exceptions.http.ServerErrorException;
import com.ralnoro.commons.rest.representations.Link;
import com.ralnoro.commons.rest.util.LinkBuilder;
import com.ralnoro.folders.representations.Folder;
import com.ralnoro.folders.representations.Member;
import com.ralnoro.jobexecution.representations.Job;
import com.ralnoro.jobs.representations.JobDefinition;
import com.ralnoro.jobs.representations.JobDefinitionCollection;
import com.ralnoro.svcs.file.representations.FileResource;

import java.net.URISyntaxException;
import java.util.Arrays;
import java.util.Collections;
import java.util.Optional;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpMethod;
import org.springframework.stereotype.Service;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.HttpStatusCodeException;

/**
 * Registered as a Spring service, so one shared instance holds the injected helpers; none of its
 * methods changes a field, so concurrent calls share no mutable state here.
 */
@Service
public class JobServiceHelperImpl implements JobServiceHelper {

    private Logger logger = LoggerFactory.getLogger(this.getClass());

    @Autowired
    private RestLinkUtil restLinkUtil;
    
    @Autowired
    private AuditHelper auditHelper;

    @Autowired
    private ResourceExceptionSupplierFactory resourceExceptionSupplierFactory;

    @Autowired
    private MethodArgumentValidator methodArgumentValidator;
    
    /**
     * Upper bound on state reads in monitorJob, taken from max.job.polling.attempts with 600 as
     * the default. With the one-second sleep below, the default allows about 600 seconds, roughly
     * ten minutes, of waiting before monitorJob returns a state that may still be incomplete.
     * Because the loop is do-while, a value of 0 or less still yields one read.
     */
    @Value("${max.job.polling.attempts:600}")
    int MAX_ATTEMPTS;
    
    /**
     * Each pass sleeps before it reads the state, so the first read comes at least this many
     * milliseconds after polling starts.
     */
    long JOB_SLEEP_INTERVAL = 1000L;  // Sleep for 1 second in job status polling loop
    
    @Autowired
    private FilterBuilder filterBuilder;
        
    @Autowired
    private ApiHelper apiHelper;
    
    @Autowired
    private FoldersServiceHelper foldersServiceHelper;
    
    @Autowired
    private ComponentFolderFactory componentFolderFactory;

    
    @Override
    public JobDefinitionCollection getJobDefinitions(String filter)
            throws ServerErrorException {
        // A null or empty filter is rejected with ServerErrorException rather than
        // BadRequestException, so callers see it as a server-side failure.
        methodArgumentValidator.checkParameterForNullOrEmpty(ServerErrorException.class, logger, "filter", filter);
        
        // get the Job definitions link from the service's API
        Link collectionLink = apiHelper.getAPI("/jobDefinitions").getLinks().stream()
           .filter(LinkPredicates.hasRel("job-definitions")).findFirst()
           .orElseThrow(resourceExceptionSupplierFactory.build(ServerErrorException.class, 
                   MessageKey.SERVICE_LINK_NOT_FOUND, LogMessages.SERVICE_LINK_NOT_FOUND, 16509, MessageKey.REMEDIATION_CONTACT_SUPPORT,
                   Arrays.asList("/jobDefinitions", "job-definitions"),
                   Arrays.asList("/jobDefinitions", "job-definitions")));
        
        // The filter is sent as a URI parameter of the collection request; only this one value is
        // added under the key.
        MultiValueMap<String,String> uriParameters = new LinkedMultiValueMap<>();
        uriParameters.add("filter", filter);
        
        JobDefinitionCollection jobDefinitionCollection = null;
        
        try {
            // An absent response body becomes error 16472 naming the collection link's URI, so a
            // call that returns normally never returns null.
            jobDefinitionCollection = restLinkUtil.executeRestLink(collectionLink, null, JobDefinitionCollection.class, null, uriParameters)
                    .orElseThrow(resourceExceptionSupplierFactory.build(ServerErrorException.class, MessageKey.ERROR_EMPTY_RESPONSE_BODY_RETURNED_BY_SERVICE, LogMessages.ERROR_EMPTY_RESPONSE_BODY_RETURNED_BY_SERVICE,
                                16472, MessageKey.REMEDIATION_CONTACT_SUPPORT,
                                Collections.singletonList("/jobDefinitions"), 
                                Collections.singletonList(collectionLink.getUri())));
         } catch (URISyntaxException e) {
             // A malformed link URI becomes error 16411, with the unparsable input, the reason and
             // the index passed to both the client message and the log entry.
             ServerErrorException serverErrorException = new ServerErrorException(auditHelper.getClientLocaleMessage(MessageKey.ERROR_URI_SYNTAX_GARBLED, e.getInput(), e.getReason(), e.getIndex()),  16411,
                     auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);
             logger.error(LogMessages.ERROR_URI_SYNTAX_GARBLED, e.getInput(), e.getReason(), e.getIndex(), serverErrorException);
             throw serverErrorException;
         } catch (HttpStatusCodeException e) {
             // Any HTTP error status from the definitions call becomes error 16482; the filter is
             // logged so the failing query can be traced.
             ServerErrorException serverErrorException = new ServerErrorException(
                     auditHelper.getClientLocaleMessage(MessageKey.ERROR_LISTING_JOB_DEFINITIONS), 16482,
                     auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT));
             logger.error(LogMessages.ERROR_LISTING_JOB_DEFINITIONS, filter, serverErrorException);        
             throw serverErrorException;
         }
         return jobDefinitionCollection;
    } 
    
    
    @Override
    public JobDefinition getAnalyticsFlowJobDefinition() throws ServerErrorException {

        // Builds an equality filter on the id field for one fixed job definition id and reuses
        // getJobDefinitions, so its link lookup and error mapping apply here too.
        String flowDefinitionIdFilter = this.filterBuilder.buildEqualityFilter("id", "801d5009-3b33-41c1-b7e4-b33f77248ede", true);
        JobDefinitionCollection jobDefinitionCollection = this.getJobDefinitions(flowDefinitionIdFilter);
        // Exactly one match is required. For example, zero matches yields a message with count 0
        // against the expected "1", and two matches yields count 2; either way no definition is
        // returned.
        if (jobDefinitionCollection.getItems().size() != 1) {
            ServerErrorException e = new ServerErrorException(auditHelper.getClientLocaleMessage(MessageKey.ERROR_INCORRECT_COLLECTION_COUNT_RETURNED, 
                    jobDefinitionCollection.getItems().size(), "1"), 16465, auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT));
            logger.error(LogMessages.ERROR_INCORRECT_COLLECTION_COUNT_RETURNED, 
                    jobDefinitionCollection.getItems().size(), "1", e);
            throw e;
        }
        return jobDefinitionCollection.getItems().get(0);
    }

    
    @Override
    public Job monitorJobCompletion(Job job) throws ServerErrorException, BadRequestException {
        // A null job is treated as a client error here, unlike the filter check in
        // getJobDefinitions.
        methodArgumentValidator.checkParameterForNull(BadRequestException.class, logger, "job", job);

        // Blocks the calling thread until polling stops; the returned state may still be
        // incomplete if MAX_ATTEMPTS was reached, or null if the thread was interrupted before the
        // first read, and the job is reloaded in every case.
        String jobState = this.monitorJob(job);
        
        logger.debug(String.format("Job with id { %s } completed with status { %s }", job.getId(), jobState));
        
        // retrieve the job
        Job updatedJob = null;
        // monitorJob returns only the state string, so the job's self link is followed to fetch
        // its current representation; a job with no self link raises error 16436.
        Link jobSelfLink = job.getLinks().stream().filter(LinkPredicates.hasRel("self")).findFirst()
                .orElseThrow(resourceExceptionSupplierFactory.build(ServerErrorException.class, 
                        MessageKey.RESOURCE_LINK_NOT_FOUND, LogMessages.RESOURCE_LINK_NOT_FOUND, 16436, MessageKey.REMEDIATION_CONTACT_SUPPORT,
                        Arrays.asList(job.getId(), "self"),
                        Arrays.asList(job.getId(), "self")));
        
        try {
            updatedJob = restLinkUtil.executeRestLink(jobSelfLink, null, Job.class, null).get();
        } catch (URISyntaxException e) {
            ServerErrorException toThrow = new ServerErrorException(auditHelper.getClientLocaleMessage(MessageKey.ERROR_URI_SYNTAX_GARBLED, e.getInput(), e.getReason(), e.getIndex()),  16411,
                    auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);
            logger.error(LogMessages.ERROR_URI_SYNTAX_GARBLED, e.getInput(), e.getReason(), e.getIndex(), toThrow);
            throw toThrow;
        } catch (HttpStatusCodeException e) {
            // HTTP errors while reloading map to 16516, the same code used for failures while
            // polling the state.
            ServerErrorException toThrow = new ServerErrorException(auditHelper.getClientLocaleMessage(MessageKey.ERROR_MONITORING_COMPUTE_JOB), 16516,
                    auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);
            logger.error(LogMessages.ERROR_MONITORING_COMPUTE_JOB, job.getId(), toThrow);
            throw toThrow;
        }
        
        logger.debug(String.format("Updated compute job with id { %s } and state { %s } received.", updatedJob.getId(), updatedJob.getState()));
        
        return updatedJob;
    }
    
    
    @Override
    public boolean isJobRunning(String jobUri) throws ServerErrorException, BadRequestException {
        methodArgumentValidator.checkParameterForNullOrEmpty(BadRequestException.class, logger, "jobUri", jobUri);

        boolean isJobRunning = false;
        Optional<Job> optionalJob = this.getJob(jobUri);
        
        // if the job was found, check its state
        if (optionalJob.isPresent()) {
            Job job = optionalJob.get();
            // Only running and pending count as running; the state string is parsed with
            // Job.State.valueOf, so it has to match a constant name exactly, including case.
            isJobRunning = Job.State.running == Job.State.valueOf(job.getState()) ||
                    Job.State.pending == Job.State.valueOf(job.getState());
        logger.debug("isJobRunning evaluated to {} for the  job {}", isJobRunning, jobUri);
        }
        else {
            logger.debug("job with uri not found {}", jobUri);
        }
        return isJobRunning;
    }

    
    @Override
    public Optional<Job> getJob(String jobUri) throws ServerErrorException, BadRequestException {
        methodArgumentValidator.checkParameterForNullOrEmpty(BadRequestException.class, logger, "jobUri", jobUri);
        
        // The bare job URI is wrapped in a GET link with rel self and the job media type, so it
        // can go through restLinkUtil like a link found on a resource.
        Link jobResourceLink = LinkBuilder.builder(jobUri, HttpMethod.GET, "self").type("application/vnd.sas.job.execution.job").create();
        
        Optional<Job> optionalJob = null;
        try {
            // The Optional from restLinkUtil is passed on as it is rather than turned into an
            // error; isJobRunning treats an empty one as a job that is not running.
            optionalJob = restLinkUtil.executeRestLink(jobResourceLink, null, Job.class, null);
        } catch (URISyntaxException e) {
            ServerErrorException toThrow = new ServerErrorException(auditHelper.getClientLocaleMessage(MessageKey.ERROR_URI_SYNTAX_GARBLED, e.getInput(), e.getReason(), e.getIndex()),  16411,
                    auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);
            logger.error(LogMessages.ERROR_URI_SYNTAX_GARBLED, e.getInput(), e.getReason(), e.getIndex(), toThrow);
            throw toThrow;
        }
        catch (HttpStatusCodeException e) {
            // HTTP errors map to 16676 and log the URI of the job that was asked for.
            ServerErrorException toThrow = new ServerErrorException(auditHelper.getClientLocaleMessage(MessageKey.ERROR_MONITORING_COMPUTE_JOB), 16676,
                    auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);
            logger.error(LogMessages.ERROR_GETTING_JOB_STATE, jobResourceLink.getUri(), toThrow);
            throw toThrow;
        }
        
        return optionalJob;
    }


    @Override
    public Folder addJobToProject(Job jobToAdd, Folder projectFolder, String jobName, String jobDescription)
            throws BadRequestException, ServerErrorException {
        
        // All four arguments are required, and the name and description must also be non-empty.
        methodArgumentValidator.checkParameterForNull(BadRequestException.class, logger, "jobToAdd", jobToAdd);
        methodArgumentValidator.checkParameterForNull(BadRequestException.class, logger, "projectFolder", projectFolder);
        methodArgumentValidator.checkParameterForNullOrEmpty(BadRequestException.class, logger, "jobName", jobName);
        methodArgumentValidator.checkParameterForNullOrEmpty(BadRequestException.class, logger, "jobDescription", jobDescription);
                
        // The self link is checked before the folder is touched because its URI becomes the new
        // member's target; a job without one raises 16531 and leaves the folder unchanged.
        Link jobSelfLink = jobToAdd.getLinks().stream().filter(LinkPredicates.hasRel("self")).findFirst()
                .orElseThrow(resourceExceptionSupplierFactory.build(ServerErrorException.class, 
                        MessageKey.RESOURCE_LINK_NOT_FOUND, LogMessages.RESOURCE_LINK_NOT_FOUND, 16531, MessageKey.REMEDIATION_CONTACT_SUPPORT,
                        Arrays.asList(jobName, "self"),
                        Arrays.asList(jobToAdd.getId(), "self")));
        
        // check if job already exists in the project and delete it if it does
        Member jobToAddMember = foldersServiceHelper.getFolderMemberByName(projectFolder, jobName);
        // A member with the same name is deleted before the add, so the job replaces it rather
        // than sitting beside it under the same name.
        if(jobToAddMember != null) {
            logger.debug("{} already exists in the project folder  for project {}. This member will be removed and new job member will be added to the folder.", jobName, projectFolder.getId());
            foldersServiceHelper.deleteFolderMember(projectFolder, jobToAddMember);
        }else {
            logger.debug("{} job member does not exist in the project folder for project {}", jobName, projectFolder.getId());
        }
        
        // add job to project folder
        Member createdMember = foldersServiceHelper.addMemberToFolder(projectFolder, jobToAdd,jobSelfLink.getUri(),"child", jobName, jobDescription, "application/vnd.sas.job.execution.job+json");
        logger.debug("Project job member {} created.", createdMember.getId());
        
        // The folder is reloaded by id rather than returning projectFolder, so the result reflects
        // the delete and the add just made.
        return componentFolderFactory.getProjectFolder(projectFolder.getId());

    }
    

    @Override
    public FileResource getJobLog(Job job, String projectId) throws LogProcessingException {
        // Problems here are reported as LogProcessingException, and the argument checks are
        // written out by hand instead of going through methodArgumentValidator.
        String METHOD_NAME = "getJobLog";
        if(job == null) {
            LogProcessingException toThrow = new LogProcessingException(auditHelper.getClientLocaleMessage(MessageKey.ERROR_PARAMETER_CANNOT_BE_NULL, "job"));
            logger.error(LogMessages.ERROR_METHOD_ARGUMENT_CANNOT_BE_EMPTY, "job", METHOD_NAME, toThrow);
            throw toThrow;
        }
        // StringUtils.isEmpty rejects null and the empty string but accepts a blank value such as
        // a single space.
        if(StringUtils.isEmpty(projectId)) {
            LogProcessingException toThrow = new LogProcessingException(auditHelper.getClientLocaleMessage(MessageKey.ERROR_PARAMETER_CANNOT_BE_NULL, "projectId"));
            logger.error(LogMessages.ERROR_METHOD_ARGUMENT_CANNOT_BE_EMPTY, "projectId", METHOD_NAME, toThrow);
            throw toThrow;
        }
        
        // A missing log link is not routed through the supplier factory; it raises
        // LogProcessingException like the other log failures.
        Link jobLogLink = job.getLinks().stream().filter(LinkPredicates.hasRel("log")).findFirst()
                .orElse(null);
        
        if(jobLogLink == null) {
            LogProcessingException e = new LogProcessingException(auditHelper.getClientLocaleMessage(MessageKey.ERROR_JOB_LOG_LINK_NOT_FOUND));
            logger.error(LogMessages.ERROR_JOB_LOG_LINK_NOT_FOUND, job.getId(), projectId, e);
            throw e;
        }
        
        FileResource jobLogFile = null;
        try {                
            // An empty response body still raises the ServerErrorException built by the supplier,
            // not a LogProcessingException, so callers can receive either type.
            jobLogFile = restLinkUtil.executeRestLink(jobLogLink, null, FileResource.class, null)
                    .orElseThrow(resourceExceptionSupplierFactory.build(ServerErrorException.class, MessageKey.ERROR_EMPTY_RESPONSE_BODY_RETURNED_BY_SERVICE, LogMessages.ERROR_EMPTY_RESPONSE_BODY_RETURNED_BY_SERVICE,
                                16472, MessageKey.REMEDIATION_CONTACT_SUPPORT,
                                Collections.singletonList("files"), 
                                Collections.singletonList(jobLogLink.getUri())));
        } catch (URISyntaxException e) {
            // URI and HTTP failures keep the original exception as cause; no numeric code is
            // attached to LogProcessingException here.
            LogProcessingException toThrow = new LogProcessingException(auditHelper.getClientLocaleMessage(MessageKey.ERROR_URI_SYNTAX_GARBLED, e.getInput(), e.getReason(), e.getIndex()), e);
            logger.error(LogMessages.ERROR_URI_SYNTAX_GARBLED, e.getInput(), e.getReason(), e.getIndex(), toThrow);
            throw toThrow;  
        } catch (HttpStatusCodeException e) {
            LogProcessingException toThrow = new LogProcessingException(auditHelper.getClientLocaleMessage(MessageKey.ERROR_RETRIEVING_JOB_LOG), e);
            logger.error(LogMessages.ERROR_RETRIEVING_JOB_LOG, projectId, jobLogLink.getUri(), toThrow);
            throw toThrow;
        }
        
        return jobLogFile;
    }
        

    /**
     * Polls the job's "state" link until the state is no longer in incompleteStates or
     * MAX_ATTEMPTS polls have run, or the thread is interrupted. Returns the last state read, which
     * may still be incomplete, or null if interrupted before the first poll.
     */
    private String monitorJob(Job job) throws ServerErrorException {
        
        // Poll until the job is complete or exceeds the max number of polling attempts
        String jobState = null;
        // Counts completed state reads; it is compared with MAX_ATTEMPTS only after each read.
        int attemptCount = 0;
        do {
            try {
                    
                // Sleeping before every read, the first one included, gives the job time to change
                // state; with the 1000 ms interval, N reads take at least N seconds.
                Thread.sleep(JOB_SLEEP_INTERVAL);
                
            } catch (InterruptedException e) {
                // sleep interrupted; keep the interrupt status and stop polling
                logger.debug("Job Monitor sleep interrupted", e);
                // Restoring the interrupt flag lets code further up the stack still see the
                // interrupt; the break leaves jobState at the last value read.
                Thread.currentThread().interrupt();
                break;
            }
            
            // The state link is looked up again on every pass from the same job object; a job
            // without one raises 16438 on the first pass.
            Link jobStateLink = job.getLinks().stream().filter(LinkPredicates.hasRel("state")).findFirst()
                    .orElseThrow(resourceExceptionSupplierFactory.build(ServerErrorException.class, 
                            MessageKey.RESOURCE_LINK_NOT_FOUND, LogMessages.RESOURCE_LINK_NOT_FOUND, 16438, MessageKey.REMEDIATION_CONTACT_SUPPORT,
                            Arrays.asList(job.getId(), "state"),
                            Arrays.asList(job.getId(), "state")));
            logger.debug("Job state link uri is:" + jobStateLink.getUri());
            
            try {
                // The state arrives as a plain string body and is then tested against
                // incompleteStates in the loop condition.
                jobState = restLinkUtil.executeRestLink(jobStateLink, null, String.class, null).get();
            } catch (URISyntaxException e) {
                ServerErrorException toThrow = new ServerErrorException(auditHelper.getClientLocaleMessage(MessageKey.ERROR_URI_SYNTAX_GARBLED, e.getInput(), e.getReason(), e.getIndex()),  16411,
                        auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);
                logger.error(LogMessages.ERROR_URI_SYNTAX_GARBLED, e.getInput(), e.getReason(), e.getIndex(), toThrow);
                throw toThrow;
            }
            catch (HttpStatusCodeException e) {
                ServerErrorException toThrow = new ServerErrorException(auditHelper.getClientLocaleMessage(MessageKey.ERROR_MONITORING_COMPUTE_JOB), 16516,
                        auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);
                logger.error(LogMessages.ERROR_MONITORING_COMPUTE_JOB, job.getId(), toThrow);
                throw toThrow;
            }
            
            // Reached only after a successful read, so an interrupted pass is not counted. For
            // example, a job that reports an incomplete state on reads 1 and 2 and a finished
            // state on read 3 leaves the loop with attemptCount 3 and that finished state.
            attemptCount++;
        } while  (incompleteStates.contains(jobState) && attemptCount < MAX_ATTEMPTS);
        
        logger.debug("Job with id" + job.getId() + " completed with a final state of:" + jobState);
        
        return jobState;
    }   

}
